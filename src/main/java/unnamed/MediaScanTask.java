/*
 * Finds the downloadable video choices for a page in two steps that share one class. Mode 0 takes
 * at most 20 declared formats and expands lookup entries by fetching and parsing their playlists.
 * It then drops repeated URLs, turns each format into Choices (from an .m3u8 list or from a single
 * video description), keeps the best choice per resolution, merges across formats by numeric
 * height and sorts the result. Mode 0 finishes by posting a mode 1 instance through runOnUiThread.
 * Mode 1 publishes the result to the activity only if the found button still belongs to the same
 * tab. Each failed format is logged and skipped, so one bad URL never drops the others.
 */
package unnamed;

import android.webkit.CookieManager;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MediaScanTask implements Runnable {

    // 0: scans the declared formats in the background, 1: publishes the found choices on the UI thread
    public final int mode;
    public final BrowserActivity activity;
    public final BrowserTab2 tab;
    public final List results;
    public final int tabId;
    public final String pageUrl;

    /**
     * Builds the mode 1 step. Here `results` holds finished Choices, and mode 0 creates it with
     * its sorted list.
     */
    public MediaScanTask(BrowserActivity activity, int tabId, BrowserTab2 tab, List results, String pageUrl) {
        this.mode = 1;
        this.activity = activity;
        this.tabId = tabId;
        this.tab = tab;
        this.results = results;
        this.pageUrl = pageUrl;
    }

    /**
     * Builds the mode 0 step. Here `results` holds declared video formats. Only the parameter
     * order tells it apart from the other constructor.
     */
    public MediaScanTask(List results, BrowserActivity activity, BrowserTab2 tab, String pageUrl, int tabId) {
        this.mode = 0;
        this.results = results;
        this.activity = activity;
        this.tab = tab;
        this.pageUrl = pageUrl;
        this.tabId = tabId;
    }

    @Override
    public final void run() {
        int i = this.mode;
        List list = this.results;
        switch (i) {
            case 0: {
                BrowserTab2 browserTab2 = this.tab;
                // Cookies are read from this tab's CookieManager separately for each URL requested
                // below.
                CookieManager cookieManager = browserTab2.cookies;
                EmptyList emptyList = EmptyList.INSTANCE;
                BrowserActivity browserActivity2 = this.activity;
                String str = this.pageUrl;
                ArrayList arrayList = new ArrayList();
                // only the first 20 declared formats are looked at
                Iterator it = CollectionUtils.take(list, 20).iterator();
                while (it.hasNext()) {
                    DeclaredVideoFormat declaredVideoFormat = (DeclaredVideoFormat) it.next();
                    String str2 = declaredVideoFormat.url;
                    List listFormats;
                    // A format that is not a lookup passes through as a one-item list. A lookup
                    // format is fetched and parsed into its own formats.
                    if (!declaredVideoFormat.isLookup) {
                        listFormats = CollectionUtils.singletonListOf(declaredVideoFormat);
                    } else {
                        Object objResult;
                        try {
                            String cookieHeader = "";
                            // `getCookie` returns null when the URL has no cookies, so the header
                            // falls back to an empty string.
                            String cookie = cookieManager.getCookie(str2);
                            if (cookie != null) {
                                cookieHeader = cookie;
                            }
                            HttpURLConnection connection = browserActivity2.openConnection(str2, str, cookieHeader, new PipelineFunction(9));
                            try {
                                int responseCode = connection.getResponseCode();
                                // The default is an empty list, so any response outside 200 to 299
                                // yields no formats and logs no error.
                                objResult = emptyList;
                                if (200 <= responseCode && responseCode < 300) {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    InputStream inputStream = connection.getInputStream();
                                    try {
                                        byte[] buffer = new byte[8192];
                                        // reading stops once more than 1000000 bytes arrived
                                        while (stream.size() <= 1000000) {
                                            // Each read adds up to 8192 bytes, so the buffer can
                                            // pass the limit by one chunk. For example, a
                                            // 1,500,000-byte body stops near 1,000,000 bytes plus
                                            // one chunk and fails the size check below.
                                            int read = inputStream.read(buffer);
                                            if (read < 0) {
                                                break;
                                            }
                                            stream.write(buffer, 0, read);
                                        }
                                    } catch (Throwable t) {
                                        // On a failed read the stream is closed with the error
                                        // attached, and the error is rethrown to the outer catch,
                                        // which turns it into a failure.
                                        Closeables.closeFinally(inputStream, t);
                                        throw t;
                                    }
                                    Closeables.closeFinally(inputStream, null);
                                    // an oversized playlist counts as empty
                                    if (stream.size() <= 1000000) {
                                        String text = stream.toString(TextCharsets.UTF_8.name());
                                        PlayerUtils.requireNotNullValue(text, "toString(...)");
                                        ArrayList arrayList2 = new ArrayList();
                                        // Lookup entries inside the fetched playlist are dropped,
                                        // so expansion goes only one level deep.
                                        for (Object obj2 : MediaUtils.parseVideoList(text)) {
                                            if (!((DeclaredVideoFormat) obj2).isLookup) {
                                                arrayList2.add(obj2);
                                            }
                                        }
                                        ArrayList arrayList3 = new ArrayList(ListUtils.sizeOf(arrayList2));
                                        for (Object obj3 : arrayList2) {
                                            DeclaredVideoFormat declaredVideoFormat2 = (DeclaredVideoFormat) obj3;
                                            // A child with no duration takes the parent's. For
                                            // example, a parent of 120 s and a child with null
                                            // give 120. URL, height and the lookup flag come from
                                            // the child.
                                            Long l = declaredVideoFormat2.durationSeconds;
                                            if (l == null) {
                                                l = declaredVideoFormat.durationSeconds;
                                            }
                                            String str3 = declaredVideoFormat2.url;
                                            Integer num = declaredVideoFormat2.height;
                                            boolean z = declaredVideoFormat2.isLookup;
                                            arrayList3.add(new DeclaredVideoFormat(str3, num, l, z));
                                        }
                                        objResult = arrayList3;
                                    }
                                }
                            } finally {
                                // The connection is disconnected on every path once it is open,
                                // including when reading fails.
                                connection.disconnect();
                            }
                        } catch (Throwable e) {
                            // Any throwable, including one from opening the connection, becomes a
                            // failure value here instead of ending the whole scan.
                            objResult = ResultUtils.createFailure(e);
                        }
                        Throwable error = ResultUtils.exceptionOrNull(objResult);
                        if (error != null) {
                            HedgehogGrabberHelper.logErrorWithDefaults("parse", str2, error, null, 8);
                        }
                        // After logging, a failure is treated as no formats, so this entry adds
                        // nothing.
                        if (objResult instanceof Failure2) {
                            objResult = emptyList;
                        }
                        listFormats = (List) objResult;
                    }
                    Helpers.addAll(arrayList, listFormats);
                }
                // Removes repeated URLs and keeps the first occurrence in its original order. For
                // example, the same URL listed directly and inside a playlist is scanned only
                // once.
                HashSet hashSet = new HashSet();
                ArrayList arrayList4 = new ArrayList();
                for (Object obj4 : arrayList) {
                    if (hashSet.add(((DeclaredVideoFormat) obj4).url)) {
                        arrayList4.add(obj4);
                    }
                }
                ArrayList arrayList5 = new ArrayList();
                for (Object obj : arrayList4) {
                    DeclaredVideoFormat declaredVideoFormat3 = (DeclaredVideoFormat) obj;
                    Object objG;
                    try {
                        String cookie = cookieManager.getCookie(declaredVideoFormat3.url);
                        if (cookie == null) {
                            cookie = "";
                        }
                        // A malformed URL throws here and is caught below, so only this format is
                        // skipped.
                        URI uri = new URI(declaredVideoFormat3.url);
                        String path = uri.getPath();
                        if (path == null) {
                            path = "";
                        }
                        // Only the path's last segment is checked, so a query string does not hide
                        // the .m3u8 ending (".../a.m3u8?t=1" still matches). Other URLs produce
                        // exactly one described choice.
                        Iterable choices = StringUtils2.endsWith(PathUtils.lastSegment(path), ".m3u8", false)
                                ? browserActivity2.fetchVideoList(declaredVideoFormat3.url, str, cookie)
                                : CollectionUtils.singletonListOf(browserActivity2.describeVideo(browserTab2, declaredVideoFormat3.url, str, cookie));
                        // Groups choices by their resolution text. LinkedHashMap keeps the groups
                        // in the order they first appear.
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        for (Object obj5 : choices) {
                            String str6 = ((Choice) obj5).resolution;
                            Object obj6 = linkedHashMap.get(str6);
                            if (obj6 == null) {
                                obj6 = new ArrayList();
                                linkedHashMap.put(str6, obj6);
                            }
                            ((List) obj6).add(obj5);
                        }
                        ArrayList arrayList6 = new ArrayList();
                        // keep the best choice of each resolution
                        for (Object group : linkedHashMap.values()) {
                            List list2 = (List) group;
                            ComparatorFunction byQuality = new ComparatorFunction(browserActivity2, 0);
                            Choice choiceBest = (Choice) CollectionUtils.maxWithOrNull(new ComparatorFunction(byQuality, 1), list2);
                            Choice choiceUpdated;
                            if (choiceBest != null) {
                                String str7 = choiceBest.resolution;
                                // A resolution equal to the localized "unknown" text counts as
                                // missing. It is replaced by the declared height when there is
                                // one. For example, "unknown" with height 720 becomes "720", and
                                // with no height the original text stays.
                                if (PlayerUtils.equalsNullable(str7, browserActivity2.getString(R.string.value_unknown))) {
                                    str7 = null;
                                }
                                if (str7 == null) {
                                    Integer num2 = declaredVideoFormat3.height;
                                    String string = num2 != null ? num2.toString() : null;
                                    str7 = string != null ? string : choiceBest.resolution;
                                }
                                // The declared duration takes priority, and the choice's own
                                // duration is used only when none is declared.
                                Long l3 = declaredVideoFormat3.durationSeconds;
                                if (l3 == null) {
                                    l3 = choiceBest.durationSeconds;
                                }
                                choiceUpdated = Choice.copy$default(choiceBest, str7, l3, null, 16123);
                            } else {
                                choiceUpdated = null;
                            }
                            if (choiceUpdated != null) {
                                arrayList6.add(choiceUpdated);
                            }
                        }
                        objG = arrayList6;
                    } catch (Throwable e) {
                        objG = ResultUtils.createFailure(e);
                    }
                    // An error is logged against this format's URL before the failure is turned
                    // into null.
                    Throwable error = ResultUtils.exceptionOrNull(objG);
                    if (error != null) {
                        HedgehogGrabberHelper.logErrorWithDefaults("parse", declaredVideoFormat3.url, error, null, 8);
                    }
                    if (objG instanceof Failure2) {
                        objG = null;
                    }
                    // A null list (a failed format) is left out, so later steps see only
                    // successful formats.
                    List listChoices = (List) objG;
                    if (listChoices != null) {
                        arrayList5.add(listChoices);
                    }
                }
                // Merges the per-format lists into one list so choices from different formats can
                // be compared.
                ArrayList listFlatten = ListUtils.flatten(arrayList5);
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                for (Object obj7 : listFlatten) {
                    Choice choice = (Choice) obj7;
                    // Numeric resolutions group by their integer value, so the same height found
                    // by two formats falls into one group. A non-numeric resolution uses the
                    // choice's URL as its key and merges only with choices of the same URL.
                    Integer numParseIntOrNull = NumberParser2.parseIntOrNull(choice.resolution);
                    String string2 = numParseIntOrNull != null ? numParseIntOrNull.toString() : null;
                    if (string2 == null) {
                        string2 = choice.url;
                    }
                    Object obj8 = linkedHashMap2.get(string2);
                    if (obj8 == null) {
                        obj8 = new ArrayList();
                        linkedHashMap2.put(string2, obj8);
                    }
                    ((List) obj8).add(obj7);
                }
                ArrayList arrayList8 = new ArrayList();
                for (Object group : linkedHashMap2.values()) {
                    List list3 = (List) group;
                    SortKeyComparator sortKeyComparator = new SortKeyComparator(5);
                    AudioAvailabilityComparator chainedComparator = new AudioAvailabilityComparator(sortKeyComparator, browserActivity2);
                    // Keeps one choice per group, picked by the audio-availability comparator
                    // chained onto SortKeyComparator(5). A group with no maximum adds nothing.
                    Choice choiceBest2 = (Choice) CollectionUtils.maxWithOrNull(new ComparatorFunction(chainedComparator, 2), list3);
                    if (choiceBest2 != null) {
                        arrayList8.add(choiceBest2);
                    }
                }
                // The chooser receives the survivors ordered by SortKeyComparator(4).
                List listSorted = CollectionUtils.sortedWith(arrayList8, new SortKeyComparator(4));
                // Passes the tab id on so the UI step can drop the result if the user has since
                // moved to another tab.
                browserActivity2.runOnUiThread(new MediaScanTask(browserActivity2, this.tabId, browserTab2, listSorted, str));
                return;
            }
            default: {
                BrowserActivity browserActivity3 = this.activity;
                StreamHolder streamHolder = browserActivity3.foundButton;
                // `foundButton` must be set before this step runs. `throwUninitialized` throws, so
                // the `throw null` after it never runs.
                if (streamHolder == null) {
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                }
                // The result is dropped when the button no longer matches this tab id or the
                // activity is finishing or destroyed, so a late scan never shows choices on the
                // wrong screen.
                if (streamHolder.matchesType(this.tabId) && !browserActivity3.isFinishing() && !browserActivity3.isDestroyed()) {
                    StreamHolder streamHolder2 = browserActivity3.foundButton;
                    if (streamHolder2 == null) {
                        PlayerUtils.throwUninitialized("foundButton");
                        throw null;
                    }
                    streamHolder2.reset();
                    List list4 = list;
                    // The choice count, including 0, is stored on the tab before
                    // `updateFoundButton` reads it.
                    this.tab.quality = Integer.valueOf(list4.size());
                    browserActivity3.updateFoundButton(this.tab);
                    if (!list4.isEmpty()) {
                        browserActivity3.showVideoChooser(list4);
                    } else {
                        // An empty result is logged as "empty_result" for the page URL, and a long
                        // toast tells the user no video was found.
                        HedgehogGrabberHelper.logErrorWithDefaults("parse", this.pageUrl, null, "empty_result", 4);
                        Toast.makeText(browserActivity3, R.string.no_video_found, 1).show();
                    }
                }
                return;
            }
        }
    }
}
