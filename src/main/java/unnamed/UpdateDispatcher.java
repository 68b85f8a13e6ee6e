/*
 * Plays one of several unrelated roles, chosen by which constructor built the instance, and every
 * role shares five untyped slots that each method casts to the types one particular constructor
 * stores. In the list role, addUpdateOp records ops in the postponed list.
 * dispatchFirstPassUpdates and applyOpsToPosition rewrite op positions against that list, and
 * applyPendingUpdates replays the postponed ops and then the pending ops to the callback before
 * returning them to the op pool. In the timeline role, a sorted array of event times answers index
 * lookups, and getItems builds image and text layout items for one time. In the download role,
 * downloadFile fetches store archives over HTTP and downloadSplitApks extracts and checks each
 * APK, then writes a single APK or a zipped set, checking for cancellation between steps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The CueTimeline overrides (signOf, getFirstOffset, getItems and getPriority) read the slots as
 * the TextBuilder constructor fills them.
 */
public final class UpdateDispatcher implements CueTimeline {

    // Each constructor fills these slots with its own collaborators.
    public final Object core;

    /**
     * Holds the pending op list in the list role, the ascending event-time array in the timeline
     * role, or the transformer that parses a part file into ApkInfo in the download role.
     */
    public final Object items;

    /**
     * Holds the postponed op list in the list role, the unmodifiable style map in the timeline
     * role, or the transformer that receives each downloaded chunk size in the download role.
     */
    public final Object entries;

    /**
     * Holds the ListCallback in the list role, the region style map in the timeline role, the
     * progress Operation in the download role, or a store source that is null on API level 28 and
     * above.
     */
    public final Object listener;

    /**
     * Holds the Base64 image map in the timeline role, or the transformer that opens an
     * HttpURLConnection for a URI in the download role.
     */
    public final Object support;

    /**
     * In the download role, core must be the controller that downloadFile and downloadSplitApks
     * use for cancellation checks and connection tracking; the connection opener is built here
     * rather than passed in.
     */
    public UpdateDispatcher(ConnectionController connectionController, Transformer updater, Transformer yandexDownloader, Operation eventListenerSet) {
        PipelineStepFunction pipelineStepFunction = new PipelineStepFunction(19);
        this.core = connectionController;
        this.items = updater;
        this.entries = yandexDownloader;
        this.listener = eventListenerSet;
        this.support = pipelineStepFunction;
    }

    /**
     * Builds three data sources from the application context with indices 0, 1 and 2, and builds
     * the store source only below API level 28.
     */
    public UpdateDispatcher(Context context, ApkDownloader apkDownloader) {
        Context applicationContext = context.getApplicationContext();
        ApkDataSource apkDataSource = new ApkDataSource(applicationContext, apkDownloader, 0);
        Context applicationContext2 = context.getApplicationContext();
        ApkDataSource apkDataSource2 = new ApkDataSource(applicationContext2, apkDownloader, 1);
        RuStoreSource ruStoreSource = null;
        if (Build.VERSION.SDK_INT < 28) {
            Context applicationContext3 = context.getApplicationContext();
            String sourceName = SourceConstants.NAME;
            ruStoreSource = new RuStoreSource(applicationContext3, apkDownloader);
        }
        Context applicationContext4 = context.getApplicationContext();
        ApkDataSource apkDataSource3 = new ApkDataSource(applicationContext4, apkDownloader, 2);
        this.core = context;
        this.items = apkDataSource;
        this.entries = apkDataSource2;
        this.listener = ruStoreSource;
        this.support = apkDataSource3;
    }

    /**
     * Collects the builder's event times into a TreeSet, which sorts them and drops duplicates,
     * then unboxes them into the ascending array that signOf and getFirstOffset read. For example,
     * collected times 5, 2 and 5 become [2, 5].
     */
    public UpdateDispatcher(TextBuilder textBuilder, HashMap styles, HashMap regions, HashMap images) {
        this.core = textBuilder;
        this.listener = regions;
        this.support = images;
        this.entries = Collections.unmodifiableMap(styles);
        TreeSet eventTimes = new TreeSet();
        textBuilder.collectEventTimes(eventTimes, false);
        int size = eventTimes.size();
        long[] times = new long[size];
        Iterator it = eventTimes.iterator();
        int index = 0;
        while (it.hasNext()) {
            times[index] = ((Long) it.next()).longValue();
            index++;
        }
        this.items = times;
    }

    /**
     * core becomes the op pool used by obtainUpdateOp and recycleUpdateOps, items the pending ops,
     * and entries the postponed ops that addUpdateOp appends to.
     */
    public UpdateDispatcher(ListCallback listCallback) {
        this.core = new DatabaseErrorHandler(30, 7);
        this.items = new ArrayList();
        this.entries = new ArrayList();
        this.listener = listCallback;
        this.support = new DigestHolder(this);
    }

    // Accepts only relative paths without control characters, backslashes, colons or empty and dot segments.
    public static boolean isSafePath(String path) {
        // An empty path, a path longer than 512 characters, or a path that starts with a slash
        // fails before any character is scanned.
        if (path.length() <= 0 || path.length() > 512 || StringUtils.startsWith(path, '/')) {
            return false;
        }
        int length = path.length();
        for (int i = 0; i < length; i++) {
            char c = path.charAt(i);
            if (Character.isISOControl(c) || c == '\\' || c == ':') {
                return false;
            }
        }
        // One trailing slash is removed first, so a directory entry such as lib/ is judged by its
        // lib segment alone.
        List segments = StringUtils.split(StringUtils.removeSuffix(path, "/"), new char[]{'/'}, 6);
        if (segments.isEmpty()) {
            return true;
        }
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            String segment = (String) it.next();
            // For example, a/../b fails on its .. segment, while a/b.apk passes.
            if (segment.length() == 0 || segment.equals(".") || segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks each postponed op whose type is 8 (by its target c) or 1 (by each position in b up to
     * b + c - 1). Each position is carried through only the ops after it via findOffsetPosition(…,
     * index + 1), and the result is compared with the given position. For example, a type 1 op
     * with b=3 and c=2 tests positions 3 and 4.
     */
    public boolean hasPendingChangeFor(int position) {
        ArrayList postponed = (ArrayList) this.entries;
        int size = postponed.size();
        for (int index = 0; index < size; index++) {
            UpdateOp updateOp = (UpdateOp) postponed.get(index);
            int type = updateOp.a;
            if (type == 8) {
                if (findOffsetPosition(updateOp.c, index + 1) == position) {
                    return true;
                }
            } else if (type == 1) {
                int start = updateOp.b;
                int end = updateOp.c + start;
                int current = start;
                while (current < end) {
                    if (findOffsetPosition(current, index + 1) == position) {
                        return true;
                    }
                    current++;
                }
            }
        }
        return false;
    }

    /**
     * Postponed ops are only reported through onDispatch and then recycled. Pending ops are
     * reported and then applied by type. Both lists end empty, with their ops returned to the
     * pool.
     */
    public void applyPendingUpdates() {
        ListCallback listCallback = (ListCallback) this.listener;
        ArrayList postponed = (ArrayList) this.entries;
        int size = postponed.size();
        for (int index = 0; index < size; index++) {
            ((ListCallback) this.listener).onDispatch((UpdateOp) postponed.get(index));
        }
        recycleUpdateOps(postponed);
        ArrayList pending = (ArrayList) this.items;
        int pendingSize = pending.size();
        for (int index = 0; index < pendingSize; index++) {
            UpdateOp updateOp = (UpdateOp) pending.get(index);
            int type = updateOp.a;
            // Types 1, 2, 4 and 8 each reach their own callback path; a pending op of any other
            // type is neither reported nor applied, but it is still recycled.
            if (type != 1) {
                if (type != 2) {
                    if (type != 4) {
                        if (type == 8) {
                            listCallback.onDispatch(updateOp);
                            listCallback.offsetPositionsForMove(updateOp.b, updateOp.c);
                        }
                    } else {
                        listCallback.onDispatch(updateOp);
                        listCallback.markItemsUpdated(updateOp.b, updateOp.c);
                    }
                } else {
                    listCallback.onDispatch(updateOp);
                    int start = updateOp.b;
                    int count = updateOp.c;
                    RecyclerView recyclerView = listCallback.recyclerView;
                    // Type 2 passes true here, as dispatchFirstPassUpdate does, and adds count to
                    // d0.b. addUpdateOp passes false and leaves d0.b unchanged.
                    recyclerView.K(start, count, true);
                    recyclerView.g0 = true;
                    recyclerView.d0.b += count;
                }
            } else {
                listCallback.onDispatch(updateOp);
                listCallback.offsetPositionsForAdd(updateOp.b, updateOp.c);
            }
        }
        recycleUpdateOps(pending);
    }

    /**
     * Copies exactly expectedLength bytes in 65536-byte chunks and checks cancellation on core
     * before every read. A chunk larger than the bytes still allowed fails before it is written,
     * and a stream that ends early fails after EOF. For example, with expectedLength 100, reads of
     * 64 and then 40 fail on the second read, because 40 > 36.
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream, long expectedLength) throws IOException {
        byte[] buffer = new byte[65536];
        long copied = 0;
        while (true) {
            ((ConnectionController) this.core).ensureActive();
            int read = inputStream.read(buffer);
            if (read < 0) {
                break;
            }
            long count = read;
            if (count > expectedLength - copied) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            outputStream.write(buffer, 0, read);
            copied += count;
        }
        if (copied != expectedLength) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Returns the index that binarySearchCeil gives for id in the sorted event times when that
     * index is inside the array, and -1 when it falls past the end.
     */
    @Override
    public int signOf(long id) {
        long[] times = (long[]) this.items;
        int index = ArraySearch.binarySearchCeil(times, id, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * Splits one type 2 or type 4 op into runs whose positions stay contiguous once
     * applyOpsToPosition has rewritten them against the postponed ops, and dispatches each run.
     * For type 2, each following item slides into the same index, so every probe uses op.b (step
     * 0) and a run grows while the rewritten position is unchanged. For type 4, step is 1 and a
     * run grows while positions rise by one. For example, type 2 with b=5 and c=3 and no postponed
     * ops gives one run of 3 at 5.
     */
    public void dispatchFirstPassUpdates(UpdateOp op) {
        DatabaseErrorHandler pool = (DatabaseErrorHandler) this.core;
        int type = op.a;
        if (type == 1 || type == 8) {
            throw new IllegalArgumentException("should not dispatch add or move for pre layout");
        }
        int position = applyOpsToPosition(op.b, type);
        int offsetStart = op.b;
        int opType = op.a;
        int step = 0;
        if (opType != 2) {
            if (opType != 4) {
                // Types 1 and 8 were rejected above, so only an unknown type can reach this throw.
                throw new IllegalArgumentException("op should be remove or update." + op);
            }
            step = 1;
        }
        int count = 1;
        for (int i = 1; i < op.c; i++) {
            int updatedPosition = applyOpsToPosition(op.b + (step * i), op.a);
            int currentType = op.a;
            if (currentType == 2 ? updatedPosition == position : currentType == 4 && updatedPosition == position + 1) {
                count++;
            } else {
                UpdateOp splitOp = obtainUpdateOp(currentType, position, count);
                dispatchFirstPassUpdate(splitOp, offsetStart);
                pool.release(splitOp);
                // offsetStart advances only for type 4: after a run of type 2, the next items have
                // moved down to the same starting index.
                if (op.a == 4) {
                    offsetStart += count;
                }
                position = updatedPosition;
                count = 1;
            }
        }
        // op returns to the pool here, so callers must not use it after this call.
        pool.release(op);
        if (count > 0) {
            UpdateOp lastOp = obtainUpdateOp(op.a, position, count);
            dispatchFirstPassUpdate(lastOp, offsetStart);
            pool.release(lastOp);
        }
    }

    /**
     * Reports the op, then applies it at offsetStart rather than at op.b, because op.b holds the
     * rewritten position. Any type other than 2 or 4 throws, after onDispatch has already run.
     */
    public void dispatchFirstPassUpdate(UpdateOp op, int offsetStart) {
        ListCallback listCallback = (ListCallback) this.listener;
        listCallback.onDispatch(op);
        int type = op.a;
        if (type != 2) {
            if (type == 4) {
                listCallback.markItemsUpdated(offsetStart, op.c);
                return;
            }
            throw new IllegalArgumentException("only remove and update ops can be dispatched in first pass");
        }
        int count = op.c;
        RecyclerView recyclerView = listCallback.recyclerView;
        recyclerView.K(offsetStart, count, true);
        recyclerView.g0 = true;
        recyclerView.d0.b += count;
    }

    /**
     * Returns the event time at an index; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public long getFirstOffset(int position) {
        return ((long[]) this.items)[position];
    }

    // Downloads every archive, verifies the APKs inside and packs them into one .apk or .apks file.
    public File downloadSplitApks(ApkRequest request, File baseDir) {
        try {
            long versionCode = request.versionCode;
            String packageName = request.packageName;
            ConnectionController connectionController = (ConnectionController) this.core;
            // All temporary and output files live under a canonical rustore subdirectory that is
            // created when missing.
            File canonicalFile = new File(baseDir, "rustore").getCanonicalFile();
            if (!canonicalFile.isDirectory() && !canonicalFile.mkdirs()) {
                throw new IOException("RuStore storage unavailable");
            }
            ArrayList<Pair3> apks = new ArrayList<>();
            ArrayList<File> archiveFiles = new ArrayList<>();
            File outputFile = null;
            try {
                try {
                    Iterator it = request.archives.iterator();
                    // downloaded offsets the progress reports across archives. totalSize and
                    // entryCount accumulate over all archives, so the limits below apply to the
                    // whole request, not to each archive.
                    long downloaded = 0L;
                    long totalSize = 0L;
                    int archiveIndex = 0;
                    int entryCount = 0;
                    while (it.hasNext()) {
                        RuStoreArchive archive = (RuStoreArchive) it.next();
                        connectionController.ensureActive();
                        File archiveFile = new File(canonicalFile, "archive-" + archiveIndex + ".zip");
                        archiveFiles.add(archiveFile);
                        // Progress for this archive starts at the bytes of the archives before it,
                        // and request.totalSize is the denominator.
                        downloadFile(archive, archiveFile, downloaded, request.totalSize);
                        downloaded = archive.size + downloaded;
                        try (ZipFile zipFile = new ZipFile(archiveFile)) {
                            Set<String> names = new LinkedHashSet<>();
                            Enumeration enumeration = zipFile.entries();
                            while (enumeration.hasMoreElements()) {
                                connectionController.ensureActive();
                                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                                entryCount++;
                                // At most 512 entries are allowed across all archives, and every
                                // entry name must pass isSafePath before it is used in any file
                                // operation.
                                if (entryCount > 512 || !isSafePath(zipEntry.getName())) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                String lowerCase = zipEntry.getName().toLowerCase(Locale.ROOT);
                                // Names are compared in lower case, so a.apk and A.APK in the same
                                // archive collide; the set is rebuilt for each archive.
                                if (!names.add(lowerCase)) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                if (zipEntry.isDirectory()) {
                                    continue;
                                }
                                // The declared size must be known and must keep the running total
                                // within 4294967296 bytes. Written as a subtraction, the check
                                // avoids overflowing totalSize + size.
                                if (zipEntry.getSize() < 0L || zipEntry.getSize() > 4294967296L - totalSize) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                totalSize += zipEntry.getSize();
                                // Only names ending in .apk, in any case, are extracted; other
                                // files count only toward the size limits.
                                if (!StringUtils2.endsWith(zipEntry.getName(), ".apk", true)) {
                                    continue;
                                }
                                // At most 256 APKs are allowed, and each must have a positive
                                // declared size and a known CRC, which the copy and checksum steps
                                // below depend on.
                                if (apks.size() >= 256 || zipEntry.getSize() <= 0L || zipEntry.getCrc() < 0L) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                File partFile = new File(canonicalFile, "apk-" + apks.size() + ".part");
                                try {
                                    CRC32 crc = new CRC32();
                                    try (CheckedInputStream checkedInputStream = new CheckedInputStream(zipFile.getInputStream(zipEntry), crc)) {
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(partFile)) {
                                            // copyStream enforces the declared size exactly, while
                                            // the CheckedInputStream feeds every byte read into
                                            // crc.
                                            copyStream(checkedInputStream, fileOutputStream, zipEntry.getSize());
                                        }
                                    }
                                    if (crc.getValue() != zipEntry.getCrc()) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    // Every APK must match the requested package and version code.
                                    // Its attribute set must be non-empty, lie within the allowed
                                    // set and equal the sets of earlier APKs, and its split name
                                    // must differ from every earlier one.
                                    ApkInfo apkInfo = (ApkInfo) ((Transformer) this.items).transform(partFile);
                                    Collection attributes = apkInfo.attributes;
                                    if (!apkInfo.packageName.equals(packageName) || apkInfo.versionCode != versionCode) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    if (attributes.isEmpty() || !request.allowedAttributes.containsAll(attributes)) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    for (Pair3 apk : apks) {
                                        if (!((ApkInfo) apk.second).attributes.equals(attributes)) {
                                            throw new IllegalArgumentException("Failed requirement.");
                                        }
                                    }
                                    for (Pair3 apk : apks) {
                                        if (Objects.equals(((ApkInfo) apk.second).splitName, apkInfo.splitName)) {
                                            throw new IllegalArgumentException("Failed requirement.");
                                        }
                                    }
                                    apks.add(new Pair3(partFile, apkInfo));
                                } catch (Exception e) {
                                    // Only the failing part is deleted here; parts already in apks
                                    // are removed in the finally block.
                                    partFile.delete();
                                    throw e;
                                }
                            }
                        }
                        // Each archive is deleted once its entries are extracted; the finally
                        // block covers archives left behind by a failure.
                        archiveFile.delete();
                        archiveIndex++;
                    }
                    // Exactly one APK without a split name must be present.
                    int baseCount = 0;
                    for (Pair3 apk : apks) {
                        if (((ApkInfo) apk.second).splitName == null) {
                            baseCount++;
                        }
                    }
                    if (baseCount != 1) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The order of sorted decides the entry names in the bundle: the first element
                    // is written as base.apk and the rest as split_1.apk, split_2.apk and so on.
                    List sorted = CollectionUtils.sortedWith(apks, new ComparatorAdapter(new KindComparator(1), 10));
                    // For example, package com.example at version 42 with three APKs gives
                    // com.example_42.apks, and with one APK gives com.example_42.apk.
                    String fileName = packageName + "_" + versionCode + "." + (sorted.size() == 1 ? "apk" : "apks");
                    outputFile = new File(canonicalFile, fileName);
                    if (outputFile.exists() && !outputFile.delete()) {
                        throw new IOException("RuStore output unavailable");
                    }
                    if (sorted.size() == 1) {
                        // A lone APK is moved rather than copied, so the finally block finds no
                        // part file at its old path.
                        File singleFile = (File) ((Pair3) CollectionUtils.single(sorted)).first;
                        if (!singleFile.renameTo(outputFile)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } else {
                        // Every entry is stored uncompressed (method 0). Such entries need their
                        // size, compressed size and CRC set before putNextEntry, so each part is
                        // read once for the CRC and a second time to copy it.
                        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile), 8192))) {
                            int index = 0;
                            for (Object item : sorted) {
                                File apkFile = (File) ((Pair3) item).first;
                                connectionController.ensureActive();
                                CRC32 crc = new CRC32();
                                try (FileInputStream fileInputStream = new FileInputStream(apkFile)) {
                                    byte[] buffer = new byte[65536];
                                    while (true) {
                                        connectionController.ensureActive();
                                        int read = fileInputStream.read(buffer);
                                        if (read < 0) {
                                            break;
                                        }
                                        crc.update(buffer, 0, read);
                                    }
                                }
                                ZipEntry zipEntry = new ZipEntry(index == 0 ? "base.apk" : "split_" + index + ".apk");
                                zipEntry.setMethod(0);
                                zipEntry.setSize(apkFile.length());
                                zipEntry.setCompressedSize(apkFile.length());
                                zipEntry.setCrc(crc.getValue());
                                // A fixed time of 0 keeps the archive bytes independent of the
                                // file timestamps.
                                zipEntry.setTime(0L);
                                zipOutputStream.putNextEntry(zipEntry);
                                try (FileInputStream fileInputStream = new FileInputStream(apkFile)) {
                                    copyStream(fileInputStream, zipOutputStream, apkFile.length());
                                }
                                zipOutputStream.closeEntry();
                                index++;
                            }
                        }
                    }
                    // The finished output still goes through the catch blocks below, so a
                    // DownloadCancelledException thrown here deletes the output.
                    connectionController.ensureActive();
                } catch (DownloadCancelledException e) {
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    throw e;
                } catch (Exception e) {
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    throw new IOException("RuStore download verification failed");
                }
            } finally {
                // Runs on success and on failure, removing every temporary archive and part file;
                // only the output file survives.
                for (File archiveFile : archiveFiles) {
                    archiveFile.delete();
                }
                for (Pair3 apk : apks) {
                    ((File) apk.first).delete();
                }
            }
            return outputFile;
        } catch (Throwable t) {
            // rethrow lets checked exceptions leave a method that declares none.
            throw rethrow(t);
        }
    }

    /**
     * Tries up to six connections, following redirects by hand. Each connection comes from the
     * support transformer, is registered with the controller while in use, and is always
     * unregistered and disconnected in finally. Bytes are written to archiveFile only after a 200
     * response.
     */
    public void downloadFile(RuStoreArchive archive, File archiveFile, long downloadedBefore, long totalBytes) throws IOException, URISyntaxException {
        try {
            ConnectionController connectionController = (ConnectionController) this.core;
            URI uri = archive.url;
            long size = archive.size;
            for (int attempt = 0; attempt < 6; attempt++) {
                MediaUtil.toSafeUri(uri.toString());
                HttpURLConnection connection = (HttpURLConnection) ((Transformer) this.support).transform(uri);
                try {
                    // Redirects are followed manually so that every Location target passes through
                    // toSafeUri before it is connected.
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");
                    // Asking for identity encoding keeps the byte count comparable with
                    // archive.size; any other Content-Encoding is rejected below.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.setRequestProperty("User-Agent", "HedgehogGrabber");
                    connectionController.register(connection);
                    connectionController.ensureActive();
                    int responseCode = connection.getResponseCode();
                    if (CollectionUtils2.setOf(new Integer[]{301, 302, 303, 307, 308}).contains(responseCode)) {
                        // Attempts 0 to 4 may redirect, and a redirect on attempt 5 throws, so at
                        // most five hops are followed.
                        if (attempt >= 5) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        String location = connection.getHeaderField("Location");
                        if (location == null) {
                            throw new IOException("RuStore redirect unavailable");
                        }
                        // A relative Location is resolved against the current URI before it is
                        // checked.
                        uri = MediaUtil.toSafeUri(uri.resolve(location).toString());
                        continue;
                    }
                    if (responseCode != 200) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    long written = 0L;
                    // A declared Content-Length must equal the expected size; an unknown length
                    // (-1) is accepted, and the byte count is checked while reading.
                    if (connection.getContentLengthLong() >= 0 && connection.getContentLengthLong() != size) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String contentEncoding = connection.getHeaderField("Content-Encoding");
                    if (contentEncoding != null && !StringUtils.isBlank(contentEncoding) && !contentEncoding.equalsIgnoreCase("identity")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    try (InputStream inputStream = connection.getInputStream()) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(archiveFile)) {
                            byte[] buffer = new byte[65536];
                            while (true) {
                                // Cancellation is checked both before and after each blocking
                                // read.
                                connectionController.ensureActive();
                                int read = inputStream.read(buffer);
                                connectionController.ensureActive();
                                if (read < 0) {
                                    break;
                                }
                                long count = read;
                                // A chunk that would exceed the expected size fails before it is
                                // written, as in copyStream.
                                if (count > size - written) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                fileOutputStream.write(buffer, 0, read);
                                // entries gets the chunk size, and listener gets cumulative bytes
                                // across archives. For example, after 1000 bytes of earlier
                                // archives and 300 bytes of this one, it is called with 1300 and
                                // the request total.
                                written += count;
                                ((Transformer) this.entries).transform(count);
                                ((Operation) this.listener).invoke(downloadedBefore + written, totalBytes);
                            }
                        }
                    }
                    // A body shorter than expected fails here, even though no read overflowed.
                    if (written != size) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    return;
                } finally {
                    connectionController.unregister(connection);
                    connection.disconnect();
                }
            }
            throw new IOException("RuStore redirect limit");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds the layout items for one time: images first, in the order collectImages filled them,
     * then one item per text region in the TreeMap's key order.
     */
    @Override
    public List getItems(long time) {
        TextBuilder textBuilder = (TextBuilder) this.core;
        Map styles = (Map) this.entries;
        HashMap regions = (HashMap) this.listener;
        HashMap images = (HashMap) this.support;
        ArrayList imagePairs = new ArrayList();
        textBuilder.collectImages(time, textBuilder.regionId, imagePairs);
        TreeMap textItems = new TreeMap();
        textBuilder.collectText(time, false, textBuilder.regionId, textItems);
        textBuilder.applyStyles(time, styles, regions, textBuilder.regionId, textItems);
        ArrayList result = new ArrayList();
        for (Pair pair : (ArrayList<Pair>) imagePairs) {
            // The image map holds Base64 strings keyed by pair.second; pairs with no entry are
            // skipped.
            String encoded = (String) images.get(pair.second);
            if (encoded == null) {
                continue;
            }
            // Flag 0 is Base64.DEFAULT; undecodable bytes make decodeByteArray return null.
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            TextStyle textStyle = (TextStyle) regions.get(pair.first);
            // getClass serves as a null check: a region with no style throws NullPointerException.
            textStyle.getClass();
            result.add(new TextLayoutItem(null, null, null, bitmap, textStyle.line, 0, textStyle.lineAnchor, textStyle.position, 0, Integer.MIN_VALUE, -3.4028235E38f, textStyle.width, textStyle.height, false, -16777216, textStyle.verticalType, 0.0f, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) textItems.entrySet()) {
            TextStyle textStyle = (TextStyle) regions.get(entry.getKey());
            textStyle.getClass();
            TextItem textItem = (TextItem) entry.getValue();
            CharSequence text = textItem.text;
            text.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text covered by SpanMarker spans is removed before whitespace is normalised.
            for (SpanMarker spanMarker : builder.getSpans(0, builder.length(), SpanMarker.class)) {
                builder.replace(builder.getSpanStart(spanMarker), builder.getSpanEnd(spanMarker), "");
            }
            // Collapse runs of spaces.
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == ' ') {
                    // For example, in "a   b" the space at index 1 is kept and the two at indices
                    // 2 and 3 are deleted, giving "a b".
                    int end = i + 1;
                    int start = end;
                    while (end < builder.length() && builder.charAt(end) == ' ') {
                        end++;
                    }
                    int count = end - start;
                    if (count > 0) {
                        builder.delete(i, count + i);
                    }
                }
            }
            // Because runs are already single spaces, each step below removes at most one
            // character per place: a leading space, a space after a newline, a trailing space, a
            // space before a newline, and then one trailing newline.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // For example, "x\n y" becomes "x\ny"; the loop bound length - 1 keeps charAt(next) in
            // range.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == '\n') {
                    int next = i + 1;
                    if (builder.charAt(next) == ' ') {
                        builder.delete(next, i + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // For example, "x \ny" becomes "x\ny", because the space at i is deleted.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == ' ') {
                    int next = i + 1;
                    if (builder.charAt(next) == '\n') {
                        builder.delete(i, next);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Region geometry, size type and vertical type are copied onto the item before build,
            // so text placement follows its region's style.
            float line = textStyle.line;
            int lineType = textStyle.lineType;
            textItem.line = line;
            textItem.lineType = lineType;
            textItem.lineAnchor = textStyle.lineAnchor;
            textItem.position = textStyle.position;
            textItem.size = textStyle.width;
            float textSize = textStyle.textSize;
            int textSizeType = textStyle.textSizeType;
            textItem.textSize = textSize;
            textItem.textSizeType = textSizeType;
            textItem.verticalType = textStyle.verticalType;
            result.add(textItem.build());
        }
        return result;
    }

    /**
     * Carries a position forward through the postponed ops from startIndex on. For type 8, the
     * moved item jumps to c; any other position shifts down when b is before it and up when c is
     * at or before it. Type 2 ops that cover the position make it return -1. For example, 5
     * becomes 3 after type 2 with b=2 and c=2, becomes -1 after type 2 with b=4 and c=3, and
     * becomes 7 after type 1 with b=5 and c=2.
     */
    public int findOffsetPosition(int position, int startIndex) {
        ArrayList postponed = (ArrayList) this.entries;
        int size = postponed.size();
        int current = position;
        for (int index = startIndex; index < size; index++) {
            UpdateOp updateOp = (UpdateOp) postponed.get(index);
            int type = updateOp.a;
            if (type == 8) {
                int from = updateOp.b;
                if (from == current) {
                    current = updateOp.c;
                } else {
                    if (from < current) {
                        current--;
                    }
                    if (updateOp.c <= current) {
                        current++;
                    }
                }
            } else {
                int start = updateOp.b;
                if (start <= current) {
                    if (type == 2) {
                        int count = updateOp.c;
                        if (current < start + count) {
                            return -1;
                        }
                        current -= count;
                    } else if (type == 1) {
                        current += updateOp.c;
                    }
                }
            }
        }
        return current;
    }

    /**
     * Reports the number of distinct event times.
     */
    @Override
    public int getPriority() {
        return ((long[]) this.items).length;
    }

    /**
     * Reuses a pooled op when acquire returns one and otherwise allocates; all three fields are
     * overwritten either way, so no old values leak through.
     */
    public UpdateOp obtainUpdateOp(int cmd, int startPosition, int itemCount) {
        UpdateOp updateOp = (UpdateOp) ((DatabaseErrorHandler) this.core).acquire();
        if (updateOp == null) {
            UpdateOp created = new UpdateOp();
            created.a = cmd;
            created.b = startPosition;
            created.c = itemCount;
            return created;
        }
        updateOp.a = cmd;
        updateOp.b = startPosition;
        updateOp.c = itemCount;
        return updateOp;
    }

    /**
     * The op is appended to the postponed list before the callback runs, so an unknown type throws
     * while that op stays in the list.
     */
    public void addUpdateOp(UpdateOp op) {
        ListCallback listCallback = (ListCallback) this.listener;
        ((ArrayList) this.entries).add(op);
        int type = op.a;
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        throw new IllegalArgumentException("Unknown update op type for " + op);
                    }
                    listCallback.offsetPositionsForMove(op.b, op.c);
                    return;
                }
                listCallback.markItemsUpdated(op.b, op.c);
                return;
            }
            int start = op.b;
            int count = op.c;
            RecyclerView recyclerView = listCallback.recyclerView;
            // The first pass passes false here and, unlike applyPendingUpdates, does not add count
            // to d0.b.
            recyclerView.K(start, count, false);
            recyclerView.g0 = true;
            return;
        }
        listCallback.offsetPositionsForAdd(op.b, op.c);
    }

    /**
     * Returns every op to the pool and empties the list; getClass makes a null element throw
     * before any later op is released.
     */
    public void recycleUpdateOps(ArrayList ops) {
        int size = ops.size();
        for (int index = 0; index < size; index++) {
            UpdateOp updateOp = (UpdateOp) ops.get(index);
            updateOp.getClass();
            ((DatabaseErrorHandler) this.core).release(updateOp);
        }
        ops.clear();
    }

    /**
     * Walks the postponed ops from newest to oldest and maps the position back through each one.
     * At the same time, it shifts the bounds of ops that do not cover the position by one, so they
     * fit an incoming op of mode 1 or 2 placed before them. For example, with a postponed type 1
     * op b=2 c=3, position 6 in mode 2 becomes 3. A type 1 op with b=8 instead has its b lowered
     * to 7 and leaves 6 unchanged.
     */
    public int applyOpsToPosition(int position, int mode) {
        DatabaseErrorHandler pool = (DatabaseErrorHandler) this.core;
        ArrayList postponed = (ArrayList) this.entries;
        for (int index = postponed.size() - 1; index >= 0; index--) {
            UpdateOp updateOp = (UpdateOp) postponed.get(index);
            int type = updateOp.a;
            if (type == 8) {
                int from = updateOp.b;
                int to = updateOp.c;
                int low = from < to ? from : to;
                int high = to < from ? from : to;
                if (position < low || position > high) {
                    // A move entirely past the position is shifted, while a move before it is left
                    // alone.
                    if (position < from) {
                        if (mode == 1) {
                            updateOp.b = from + 1;
                            updateOp.c = to + 1;
                        } else if (mode == 2) {
                            updateOp.b = from - 1;
                            updateOp.c = to - 1;
                        }
                    }
                } else if (low == from) {
                    if (mode == 1) {
                        updateOp.c = to + 1;
                    } else if (mode == 2) {
                        updateOp.c = to - 1;
                    }
                    position++;
                } else {
                    if (mode == 1) {
                        updateOp.b = from + 1;
                    } else if (mode == 2) {
                        updateOp.b = from - 1;
                    }
                    position--;
                }
            } else {
                int start = updateOp.b;
                if (start <= position) {
                    if (type == 1) {
                        position -= updateOp.c;
                    } else if (type == 2) {
                        position += updateOp.c;
                    }
                } else if (mode == 1) {
                    updateOp.b = start + 1;
                } else if (mode == 2) {
                    updateOp.b = start - 1;
                }
            }
        }
        // Clean-up pass: the bound shifts above can leave a type 8 op whose from equals its to, or
        // whose to is negative, or another op with a count of 0 or less. Such ops are removed and
        // returned to the pool.
        for (int index = postponed.size() - 1; index >= 0; index--) {
            UpdateOp updateOp = (UpdateOp) postponed.get(index);
            if (updateOp.a == 8) {
                int to = updateOp.c;
                if (to == updateOp.b || to < 0) {
                    postponed.remove(index);
                    pool.release(updateOp);
                }
            } else if (updateOp.c <= 0) {
                postponed.remove(index);
                pool.release(updateOp);
            }
        }
        return position;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
