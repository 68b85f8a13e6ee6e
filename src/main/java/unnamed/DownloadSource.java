/*
 * Serves as one holder for three unrelated jobs, picked by constructor, with all state in six
 * Object fields that each method casts back to the type its constructor stored. The entry
 * constructor makes it a ResourceSource whose openStream reads a file path or content URI. The
 * Period constructor backs updateSelection, which keeps a map from items to timelines that
 * addTrackIfPresent falls back on. The six-argument constructor backs downloadApks, which resolves
 * a manifest, downloads into a partial file, copies it into a MediaFileWriter and publishes it.
 * findMatchingPeriod and isMatchingPeriod are static and touch no fields.
 */
package unnamed;

import android.net.Uri;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class DownloadSource implements ResourceSource {
    /**
     * Each method casts these fields to the types only one constructor stores, so calling a method
     * on an instance built by another constructor can throw ClassCastException or
     * NullPointerException.
     */
    public final Object service;
    public Object fileName;
    public Object controller;
    public Object notifier;
    public Object resolver;
    public Object uriSource;

    /**
     * As downloadApks uses them: service is a DownloadService, fileName the partial-download name,
     * controller a ConnectionController, notifier a DownloadProgressUpdater, resolver a
     * SpeedUpdater and uriSource a DownloadCallback2.
     */
    public DownloadSource(Object service, Object fileName, Object controller, Object notifier, Object resolver, Object uriSource) {
        this.service = service;
        this.fileName = fileName;
        this.controller = controller;
        this.notifier = notifier;
        this.resolver = resolver;
        this.uriSource = uriSource;
    }

    /**
     * resolver keeps the entry for openStream, and uriSource keeps the panel whose activity's
     * content resolver opens non-file URIs.
     */
    public DownloadSource(MediaEntry2 entry, MediaLibraryPanel panel) {
        this.resolver = entry;
        this.uriSource = panel;
        this.fileName = entry.name;
        this.service = entry.mimeType;
        this.controller = entry.type;
        long size = entry.size;
        // a non-positive size means the size is unknown
        this.notifier = size <= 0L ? null : Long.valueOf(size);
    }

    /**
     * resolver, uriSource and notifier stay null until set from outside; updateSelection reads
     * them and replaces the empty map in controller.
     */
    public DownloadSource(Period period) {
        this.service = period;
        this.fileName = ArrayBackedList.EMPTY;
        this.controller = RegularImmutableMap.EMPTY;
    }

    /**
     * period is a scratch object filled by getPeriod. The first list item that matches wins; item2
     * is tried only when the list is empty, so a non-empty list with no match yields null. An
     * empty timeline gives a null period uid.
     */
    public static Item2 findMatchingPeriod(ComponentHost componentHost, ImageLoader imageLoader, Item2 item2, Period period) {
        Timeline timeline = componentHost.getCurrentTimeline();
        int periodIndex = componentHost.getCurrentPeriodIndex();
        Object uidOfPeriod = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        int nextAdGroupIndex = -1;
        if (!componentHost.isPlayingAd() && !timeline.isEmpty()) {
            // Content position in ms becomes µs and is made relative to the period: 5000 ms with
            // positionInWindowUs 1,000,000 looks up the ad group after 4,000,000 µs.
            nextAdGroupIndex = timeline.getPeriod(periodIndex, period, false).getAdGroupIndexAfterPositionUs(PlayerUtils.msToUs(componentHost.getContentPosition()) - period.positionInWindowUs);
        }
        for (int i = 0; i < imageLoader.size(); i++) {
            Item2 candidate = (Item2) imageLoader.get(i);
            if (isMatchingPeriod(candidate, uidOfPeriod, componentHost.isPlayingAd(), componentHost.getCurrentAdGroupIndex(), componentHost.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
                return candidate;
            }
        }
        if (imageLoader.isEmpty() && item2 != null && isMatchingPeriod(item2, uidOfPeriod, componentHost.isPlayingAd(), componentHost.getCurrentAdGroupIndex(), componentHost.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
            return item2;
        }
        return null;
    }

    /**
     * While an ad plays, group and index must both match. During content, the item must be a
     * non-ad item (group -1) with the same next ad group. item2.periodUid must not be null, since
     * equals is called on it.
     */
    public static boolean isMatchingPeriod(Item2 item2, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        Object itemUid = item2.periodUid;
        int itemAdGroupIndex = item2.adGroupIndex;
        if (itemUid.equals(periodUid)) {
            return (isPlayingAd && itemAdGroupIndex == adGroupIndex && item2.adIndexInAdGroup == adIndexInAdGroup) || (!isPlayingAd && itemAdGroupIndex == -1 && item2.nextAdGroupIndex == nextAdGroupIndex);
        }
        return false;
    }

    @Override // unnamed.ResourceSource
    public InputStream openStream() throws IOException {
        // Each call opens a new stream, which the caller must close.
        MediaLibraryPanel panel = (MediaLibraryPanel) this.uriSource;
        String uriString = ((MediaEntry2) this.resolver).uri;
        Uri parse = Uri.parse(uriString);
        // A URI with no scheme has a null getScheme(), so it fails this test and goes to the
        // content resolver.
        if (PlayerUtils.equalsNullable(parse.getScheme(), "file")) {
            String path = parse.getPath();
            if (path == null) {
                throw new IOException("No path");
            }
            return new FileInputStream(new File(path));
        }
        // ContentResolver.openInputStream can return null; that case becomes an IOException naming
        // the URI.
        InputStream openInputStream = panel.activity.getContentResolver().openInputStream(parse);
        if (openInputStream == null) {
            throw new IOException(StringConcat.concat("Cannot read ", uriString));
        }
        return openInputStream;
    }

    @Override // unnamed.ResourceSource
    public Long getSize() {
        // null means the size was unknown, because the entry constructor stores null for any size
        // of zero or less.
        return (Long) this.notifier;
    }

    @Override // unnamed.ResourceSource
    public MediaType getHash() {
        return (MediaType) this.controller;
    }

    /**
     * A null item is skipped. If the item's period is gone from the given timeline, the timeline
     * recorded for it by the previous updateSelection is reused. Items found in neither are left
     * out.
     */
    public void addTrackIfPresent(Config config, Item2 item2, Timeline timeline) {
        if (item2 != null) {
            if (timeline.getIndexOfPeriod(item2.periodUid) != -1) {
                config.put(item2, timeline);
                return;
            }
            Timeline knownTimeline = (Timeline) ((ImmutableMap) this.controller).get(item2);
            if (knownTimeline != null) {
                config.put(item2, knownTimeline);
            }
        }
    }

    @Override // unnamed.ResourceSource
    public String getPath() {
        return (String) this.service;
    }

    @Override // unnamed.ResourceSource
    public String getName() {
        return (String) this.fileName;
    }

    public DownloadResult downloadApks(String packageName, boolean fromRuStore) {
        try {
            // a changed generation after a failure means the download was paused
            int generation = ((ConnectionController) this.controller).getGeneration();
            try {
                ((ConnectionController) this.controller).ensureActive();
                // The partial file lives under the service's files directory in partial-downloads,
                // named by the fileName field.
                File file = new File(((DownloadService) this.service).getFilesDir(), "partial-downloads/".concat((String) this.fileName));
                FunctionAdapter functionAdapter = new FunctionAdapter(this, 0);
                ((DownloadProgressUpdater) this.notifier).invoke(((DownloadService) this.service).getString(fromRuStore ? R.string.rustore_resolving : R.string.play_resolving), 0);
                PlayAppDetails apkMetadata;
                File downloadedFile;
                if (fromRuStore) {
                    ApkRequest ruStoreManifest = MediaUtils2.fetchRuStoreManifest((DownloadService) this.service, packageName);
                    apkMetadata = new PlayAppDetails(ruStoreManifest.title, ruStoreManifest.packageName, ruStoreManifest.versionName, ruStoreManifest.versionCode);
                    ((DownloadCallback2) this.uriSource).invoke(apkMetadata, ruStoreManifest.packageName + "_" + ruStoreManifest.versionCode + ".apks", ruStoreManifest.totalSize);
                    downloadedFile = new UpdateDispatcher((ConnectionController) this.controller, new PipelineFunction(3), (SpeedUpdater) this.resolver, functionAdapter).downloadSplitApks(ruStoreManifest, file);
                } else {
                    PlayManifest playManifest = PlayLicenseChecker.checkLicense((DownloadService) this.service, packageName);
                    apkMetadata = new PlayAppDetails(playManifest.title, playManifest.packageName, playManifest.versionName, playManifest.versionCode);
                    ((DownloadCallback2) this.uriSource).invoke(apkMetadata, playManifest.packageName + "_" + playManifest.versionCode + "." + (playManifest.files.size() == 1 ? "apk" : "apks"), playManifest.size);
                    ConnectionController connectionController = (ConnectionController) this.controller;
                    downloadedFile = new ApkDownloader(connectionController, (SpeedUpdater) this.resolver, functionAdapter).assemble(playManifest, file);
                }
                ((ConnectionController) this.controller).ensureActive();
                String baseName = apkMetadata.packageName;
                long versionCode = apkMetadata.versionCode;
                String name = downloadedFile.getName();
                PlayerUtils.requireNotNullNamed(name, "getName(...)");
                // The final name keeps the downloaded file's real extension, so "x.apk" for
                // com.example version 42 becomes com.example_42.apk. It is reported again with the
                // real length.
                String extension = StringUtils.substringAfterLast(name, '.', "");
                String outputName = baseName + "_" + versionCode + "." + extension;
                ((DownloadCallback2) this.uriSource).invoke(apkMetadata, outputName, downloadedFile.length());
                ((DownloadProgressUpdater) this.notifier).invoke(((DownloadService) this.service).getString(R.string.play_saving), 95);
                String name2 = downloadedFile.getName();
                PlayerUtils.requireNotNullNamed(name2, "getName(...)");
                // Only the extension "apk" gets the package-archive type; "apks" and anything else
                // are saved as zip.
                String mimeType = StringUtils.substringAfterLast(name2, '.', "").equals("apk") ? "application/vnd.android.package-archive" : "application/zip";
                MediaFileWriter mediaFileWriter;
                // Holding the shared lock means no two writers are constructed at the same time
                // across threads.
                synchronized (MediaFileWriter.LOCK) {
                    mediaFileWriter = new MediaFileWriter((DownloadService) this.service, outputName, mimeType);
                }
                DownloadResult result;
                try {
                    FileInputStream fileInputStream = new FileInputStream(downloadedFile);
                    try {
                        // Copies in 64 KiB chunks, checking for cancellation before each read, so
                        // a cancel stops the copy within one chunk.
                        byte[] buffer = new byte[65536];
                        while (true) {
                            ((ConnectionController) this.controller).ensureActive();
                            int read = fileInputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            mediaFileWriter.stream.write(buffer, 0, read);
                        }
                    } catch (Throwable th) {
                        // Closes the input and attaches any close failure as suppressed before
                        // rethrowing, the same as try-with-resources; on success it is closed just
                        // after the loop.
                        MediaUtil.closeSuppressed(fileInputStream, th);
                        throw th;
                    }
                    fileInputStream.close();
                    ((ConnectionController) this.controller).ensureActive();
                    // The writer is published only after the whole copy and one last active check.
                    // A cancel raised earlier goes through the handler below, which closes the
                    // writer unpublished.
                    mediaFileWriter.publish();
                    String uri = mediaFileWriter.uri.toString();
                    PlayerUtils.requireNotNullNamed(uri, "toString(...)");
                    String savedName = mediaFileWriter.fileName;
                    long length = downloadedFile.length();
                    result = new DownloadResult(uri, savedName, length, null, null);
                } catch (Throwable th) {
                    MediaUtil.closeSuppressed(mediaFileWriter, th);
                    throw th;
                }
                mediaFileWriter.close();
                return result;
            } catch (DownloadCancelledException e) {
                throw e;
            } catch (Exception e) {
                if (((ConnectionController) this.controller).isCancelled()) {
                    throw new DownloadCancelledException();
                }
                if (((ConnectionController) this.controller).getGeneration() != generation) {
                    throw new IOException("Application download paused");
                }
                if (e instanceof ResolverException) {
                    throw e;
                }
                Object[] objArr = new Object[0];
                throw new ResolverException(fromRuStore ? R.string.rustore_download_failed : R.string.play_download_failed, objArr, null, null, 12);
            }
        } catch (Throwable th) {
            // Lets checked exceptions such as IOException escape unwrapped, even though the method
            // declares none.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * With an empty list, up to three single items are added, each skipped when equal to one
     * already tried. Otherwise every list item is added, plus notifier when the list lacks it.
     */
    public void updateSelection(Timeline timeline) {
        Config config = new Config(4);
        if (((ImageLoader) this.fileName).isEmpty()) {
            addTrackIfPresent(config, (Item2) this.resolver, timeline);
            if (!Objects.equals((Item2) this.uriSource, (Item2) this.resolver)) {
                addTrackIfPresent(config, (Item2) this.uriSource, timeline);
            }
            if (!Objects.equals((Item2) this.notifier, (Item2) this.resolver) && !Objects.equals((Item2) this.notifier, (Item2) this.uriSource)) {
                addTrackIfPresent(config, (Item2) this.notifier, timeline);
            }
        } else {
            for (int i = 0; i < ((ImageLoader) this.fileName).size(); i++) {
                addTrackIfPresent(config, (Item2) ((ImageLoader) this.fileName).get(i), timeline);
            }
            if (!((ImageLoader) this.fileName).contains((Item2) this.notifier)) {
                addTrackIfPresent(config, (Item2) this.notifier, timeline);
            }
        }
        // Assigned only after all additions, because addTrackIfPresent reads the previous map from
        // controller while the new one is built.
        this.controller = config.build(true);
    }

    /**
     * The cast to T is unchecked after erasure, so th is thrown as it is. The RuntimeException
     * return type only lets callers write "throw", and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
