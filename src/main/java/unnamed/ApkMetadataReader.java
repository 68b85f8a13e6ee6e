/*
 * Copies an .apk or .apks file named by a content or file URI into a temporary file in the app
 * cache, has PackageManager parse it, and passes its label, package name and version to
 * Logger.parseRelease as a JSON object. For .apks input, verifyAndCopyArchive first extracts
 * base.apk into a second temporary file, checking every entry name with isSafeZipEntryName. Size
 * is capped at 256 MiB three times: by the provider-reported size, by copyLimited while streaming,
 * and by the archive entry header. Any rejection or exception returns null, and the finally block
 * deletes whichever temporary files were created.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public final class ApkMetadataReader 
{
    /**
     * Shared instance; the class declares no fields, so sharing it carries no state between calls.
     */
    public static final ApkMetadataReader INSTANCE = new ApkMetadataReader();

    /**
     * When archiveExtension is non-null it must pass MediaUtil.isValidId and must equal the parsed
     * package name, or the method returns null.
     */
    public final PlayAppDetails parseApkMetadata(Context context, String uri, String fileName, String archiveExtension) {
        File metaFile = null;
        File archiveFile = null;
        try {
            if (archiveExtension != null && !MediaUtil.isValidId(archiveExtension)) {
                return null;
            }
            // Takes the text after the last dot and lower-cases it, so "Base.APKS" gives "apks"; a
            // name without a dot gives "", which is rejected.
            String f = StringUtils.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
            if (!f.equals("apk") && !f.equals("apks")) {
                return null;
            }
            Uri parse = Uri.parse(uri);
            if (!PlayerUtils.equalsNullable(parse.getScheme(), "content")
                    && !PlayerUtils.equalsNullable(parse.getScheme(), "file")) {
                return null;
            }
            // Ask the provider for the size first; a failed query is not fatal.
            Object sizeResult;
            try {
                Cursor cursor = context.getContentResolver().query(parse, new String[]{"_size"}, null, null, null);
                if (cursor == null) {
                    sizeResult = null;
                } else {
                    try {
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            sizeResult = cursor.getLong(0);
                        } else {
                            sizeResult = null;
                        }
                    } catch (Throwable th) {
                        Closeables.closeFinally(cursor, th);
                        throw th;
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
                sizeResult = ResultUtils.createFailure(th);
            }
            // A failure wrapper or a missing size both leave length null, so the early check is
            // skipped and only the copy limit in copyLimited applies.
            Long length = (Long) (sizeResult instanceof Failure2 ? null : sizeResult);
            if (length != null && length > 268435456L) {
                return null;
            }
            // The temporary file keeps the source extension and is created before the stream is
            // opened, so the finally block removes it even when openInputStream returns null.
            metaFile = File.createTempFile("application-metadata-", ".".concat(f), context.getCacheDir());
            InputStream input = context.getContentResolver().openInputStream(parse);
            if (input == null) {
                return null;
            }
            try {
                FileOutputStream output = new FileOutputStream(metaFile);
                try {
                    copyLimited(input, output);
                } catch (Throwable th) {
                    Closeables.closeFinally(output, th);
                    throw th;
                }
                output.close();
            } catch (Throwable th) {
                Closeables.closeFinally(input, th);
                throw th;
            }
            input.close();
            File apkFile;
            // An .apks file is treated as a zip; only its base.apk entry is handed to
            // PackageManager.
            if (f.equals("apks")) {
                archiveFile = File.createTempFile("application-metadata-base-", ".apk", context.getCacheDir());
                if (!verifyAndCopyArchive(this, metaFile, archiveFile)) {
                    return null;
                }
                apkFile = archiveFile;
            } else {
                apkFile = metaFile;
            }
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 request only the basic package fields needed below.
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            if (packageArchiveInfo == null) {
                return null;
            }
            String packageName = packageArchiveInfo.packageName;
            if (packageName == null || !MediaUtil.isValidId(packageName) || (archiveExtension != null && !packageName.equals(archiveExtension))) {
                return null;
            }
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            if (applicationInfo == null) {
                return null;
            }
            // getPackageArchiveInfo leaves these paths unset, and loadLabel needs them to find the
            // label resources in the copied file.
            applicationInfo.sourceDir = apkFile.getAbsolutePath();
            applicationInfo.publicSourceDir = apkFile.getAbsolutePath();
            Object fail;
            try {
                CharSequence charSequenceInvoke = applicationInfo.loadLabel(packageManager);
                fail = charSequenceInvoke != null ? charSequenceInvoke.toString() : null;
            } catch (Throwable err) {
                fail = ResultUtils.createFailure(err);
            }
            String label = (String) (fail instanceof Failure2 ? null : fail);
            // Fall back to the package name when the label is blank, too long or has control characters.
            if (label != null) {
                if (StringUtils.isBlank(label) || label.length() > 512) {
                    label = null;
                } else {
                    for (int i = 0; i < label.length(); i++) {
                        // Any control character, such as a newline or tab, discards the whole
                        // label.
                        if (Character.isISOControl(label.charAt(i))) {
                            label = null;
                            break;
                        }
                    }
                }
            }
            if (label == null) {
                label = packageName;
            }
            long j2;
            // From API 28 getLongVersionCode also carries the high version bits; older releases
            // only have the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                j2 = packageArchiveInfo.getLongVersionCode();
            } else {
                j2 = packageArchiveInfo.versionCode;
            }
            String versionName = packageArchiveInfo.versionName;
            // A missing versionName is stored as an empty string, so the JSON always has all four
            // keys.
            return Logger.parseRelease(archiveExtension, new JSONObject().put("title", label).put("packageName", packageName).put("versionName", versionName != null ? versionName : "").put("versionCode", j2));
        } catch (Exception e) {
            return null;
        } finally {
            if (archiveFile != null) {
                archiveFile.delete();
            }
            if (metaFile != null) {
                metaFile.delete();
            }
        }
    }

    // Extracts base.apk from an .apks archive into target and checks its size and CRC.
    public static boolean verifyAndCopyArchive(ApkMetadataReader reader, File archive, File target) {
        ZipFile zipFile;
        try {
            long size = archive.length();
            // Accepts 1 to 268435456 bytes inclusive, so an empty archive or one over 256 MiB is
            // refused before it is opened.
            if (1L > size || size >= 268435457L) {
                return false;
            }
            zipFile = new ZipFile(archive);
        } catch (Exception e) {
            return false;
        }
        try {
            boolean verified = false;
            try {
                // Names are stored lower-cased with Locale.ROOT, so "Base.apk" and "base.apk"
                // count as duplicates.
                Set<String> names = new LinkedHashSet<>();
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                ZipEntry baseEntry = null;
                boolean safe = true;
                int i = 0;
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Reject archives with too many entries, unsafe names or case-insensitive duplicates.
                    if (++i > 256 || !isSafeZipEntryName(entry.getName())
                            || !names.add(entry.getName().toLowerCase(Locale.ROOT))) {
                        safe = false;
                        break;
                    }
                    // The match is exact and case-sensitive; since duplicates already fail, at
                    // most one entry can be chosen.
                    if (PlayerUtils.equalsNullable(entry.getName(), "base.apk") && !entry.isDirectory()) {
                        baseEntry = entry;
                    }
                }
                if (safe && baseEntry != null) {
                    long jGetSize = baseEntry.getSize();
                    // ZipEntry reports -1 for an unknown size or CRC, so an entry without both
                    // header values is refused.
                    if (1L <= jGetSize && jGetSize <= 268435456L && baseEntry.getCrc() >= 0L) {
                        CRC32 crc32 = new CRC32();
                        CheckedInputStream input = new CheckedInputStream(zipFile.getInputStream(baseEntry), crc32);
                        long jCopyLimited;
                        try {
                            FileOutputStream output = new FileOutputStream(target);
                            try {
                                jCopyLimited = copyLimited(input, output);
                            } catch (Throwable th) {
                                Closeables.closeFinally(output, th);
                                throw th;
                            }
                            output.close();
                        } catch (Throwable th) {
                            Closeables.closeFinally(input, th);
                            throw th;
                        }
                        input.close();
                        // Both the copied byte count and the computed CRC32 must equal the header
                        // values; a truncated or altered entry yields false.
                        verified = jCopyLimited == baseEntry.getSize() && crc32.getValue() == baseEntry.getCrc();
                    }
                }
            } catch (Throwable th) {
                Closeables.closeFinally(zipFile, th);
                throw th;
            }
            zipFile.close();
            return verified;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts relative names with forward slashes and at most 512 characters, e.g. "lib/base.apk"
     * and "dir/" pass, while "/x", "a\\b", "c:x", "a//b", "./a", "../a" and "/" fail.
     */
    public static boolean isSafeZipEntryName(String string) {
        if (string.length() != 0 && string.length() <= 512 && !StringUtils.startsWith(string, '/')) {
            for (int i = 0; i < string.length(); i++) {
                char charAt = string.charAt(i);
                if (Character.isISOControl(charAt) || charAt == '\\' || charAt == ':') {
                    return false;
                }
            }
            // Stripping one trailing slash lets directory entries pass without producing an empty
            // final segment.
            String trimmed = StringUtils.removeSuffix(string, "/");
            if (trimmed.length() > 0) {
                List list = StringUtils.split(trimmed, new char[]{'/'}, 6);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String part = (String) iterator.next();
                    // Empty, "." or ".." segments from the split are refused, so a name cannot
                    // climb out of its directory or hide a double slash.
                    if (part.length() == 0 || part.equals(".") || part.equals("..")) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    // Copies at most 256 MiB and fails if the stream holds more.
    public static long copyLimited(InputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[65536];
        long copied = 0L;
        // The interrupt flag is checked before each read; once set, the loop ends with an
        // IOException.
        while (!Thread.currentThread().isInterrupted()) {
            // remaining is how many more bytes may still be written before the limit.
            long remaining = 268435456L - copied;
            // Requesting up to one byte past the limit exposes an oversized stream: with copied at
            // 268435456 the request is 1 byte, and any byte read exceeds remaining 0.
            int read = inputStream.read(buffer, 0, (int) Math.min(65536, 268435457L - copied));
            if (read < 0) {
                return copied;
            }
            if (read != 0) {
                long readLength = read;
                if (readLength > remaining) {
                    throw new IOException("Application archive is too large");
                }
                fileOutputStream.write(buffer, 0, read);
                copied += readLength;
                continue;
            }
            // A zero-length read makes no progress, so one blocking single-byte read decides
            // whether the stream has ended.
            int singleByte = inputStream.read();
            if (singleByte < 0) {
                return copied;
            }
            if (remaining == 0L) {
                throw new IOException("Application archive is too large");
            }
            fileOutputStream.write(singleByte);
            copied += 1L;
        }
        throw new IOException("Archive metadata read interrupted");
    }

}
