/*
 * Checks that the running app's signing certificate matches a fixed SHA-256 hash and caches the
 * answer for the process. The static block turns a hex string into the 32-byte hash.
 * isSignatureValid hashes each signer certificate reported by the PackageManager and compares the
 * hashes with it. When NativeIntegrity reports itself available, it must also match one of them.
 * Any error while reading or hashing certificates yields an empty list and so a false verdict.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import app.hedgehog.grabber.server.NativeIntegrity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.SlidingWindowKt;
import kotlin.text.CharsKt;

public abstract class SignatureVerifier {
    public static final byte[] releaseCertHash;

    // Cached result of the signature check.
    public static volatile Boolean cachedVerdict;

    static {
        String hex = "71651d6df130d8532dfc7a05933f42a46ee2a7501bb6abeab45d0faf6d3b1f68";
        // Validates the window size and step of 2 that are used to cut the string into pairs.
        SlidingWindowKt.checkWindowSizeStep(2, 2);
        ArrayList pairs = new ArrayList(32);
        int idx = 0;
        // Walks the 64 hex characters two at a time, giving 32 pairs; end is clamped so the last
        // pair cannot run past the string.
        while (idx >= 0) {
            if (idx >= 64) {
                break;
            } else {
                int end = idx + 2;
                if (end < 0 || end > 64) {
                    end = 64;
                }
                CharSequence pair = hex.subSequence(idx, end);
                PlayerUtils.requireNotNullParameter(pair, "it");
                pairs.add(pair.toString());
                idx += 2;
            }
        }
        ArrayList bytes = new ArrayList(ListUtils.sizeOf(pairs));
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            String pair = (String) it.next();
            CharsKt.checkRadix(16);
            // Each pair is read in base 16 and narrowed to a byte, so values above 127 wrap; e.g.
            // "ff" gives 255 and is stored as -1.
            bytes.add(Byte.valueOf((byte) Integer.parseInt(pair, 16)));
        }
        byte[] result = new byte[bytes.size()];
        Iterator it2 = bytes.iterator();
        int i = 0;
        while (it2.hasNext()) {
            result[i] = ((Number) it2.next()).byteValue();
            i++;
        }
        releaseCertHash = result;
    }

    // Accepts the app only if a signing certificate matches the release hash and, when the native check is available, the native check as well.
    public static boolean isSignatureValid(Context context) {
        Object sigs;
        Boolean cached = cachedVerdict;
        // A cached verdict, whether true or false, is returned without asking the PackageManager
        // again.
        if (cached != null) return cached;

        try {
            PackageManager pm = context.getPackageManager();
            Signature[] arrSigs;
            // From API 28 the signers come from signingInfo, and before that from the signatures
            // array; a missing array becomes empty rather than null.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 134217728);
                SigningInfo signingInfo = pi.signingInfo;
                arrSigs = signingInfo == null ? null : signingInfo.getApkContentsSigners();
                if (arrSigs == null) arrSigs = new Signature[0];
            } else {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 64);
                arrSigs = pi.signatures;
                if (arrSigs == null) arrSigs = new Signature[0];
            }
            ArrayList certHashes = new ArrayList(arrSigs.length);
            for (Signature sig : arrSigs) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The encoded bytes of each certificate are hashed with SHA-256 so they can be
                // compared with the fixed hash.
                certHashes.add(digest.digest(sig.toByteArray()));
            }
            sigs = certHashes;
        } catch (Throwable e) {
            sigs = ResultUtils.createFailure(e);
        }
        // A failure from the try block is replaced by an empty list, so neither check can match
        // and the verdict becomes false.
        if (sigs instanceof Failure2) sigs = EmptyList.INSTANCE;
        List hashes = (List) sigs;

        boolean javaMatch = false;
        if (!hashes.isEmpty()) {
            Iterator it = hashes.iterator();
            while (it.hasNext()) {
                // Arrays.equals compares contents, so one matching signer is enough.
                if (Arrays.equals((byte[]) it.next(), releaseCertHash)) {
                    javaMatch = true;
                    break;
                }
            }
        }
        // When the native check is unavailable this part counts as passed, so only the Java
        // comparison decides.
        boolean nativeMatch = true;
        if (NativeIntegrity.INSTANCE.getAvailable()) {
            nativeMatch = false;
            if (!hashes.isEmpty()) {
                Iterator it2 = hashes.iterator();
                while (true) {
                    if (!it2.hasNext()) break;
                    byte[] hash = (byte[]) it2.next();
                    if (NativeIntegrity.INSTANCE.matchesReleaseCert(hash)) {
                        nativeMatch = true;
                        break;
                    }
                }
            }
        }
        boolean chosen = false;
        if (javaMatch && nativeMatch) chosen = true;
        // The verdict is stored before returning, so later calls in the process reuse it.
        cachedVerdict = chosen;
        return chosen;
    }
}
