/*
 * Runs one of four jobs, chosen by kind, split between a worker thread and the UI thread of a
 * BrowserActivity. Kind 0 resolves a page through a VideoSite and kind 2 resolves an Embed; each
 * logs any failure and posts the result back with runOnUiThread, kind 0 as a new kind 1 task and
 * kind 2 as a ControllerTask. Kind 1 applies a page result to the tab: it stores found media and
 * starts a download, or picks an error message, a login prompt or extraction of videos already
 * found. The default branch fetches up to 20 pages in parallel, merges and filters their choices,
 * and posts the list to a DispatchTask4. The index and tab state pass unchanged through each hop,
 * and kind 1 uses the index to drop results the found button no longer matches.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class PageLoadTask implements Runnable {
    /**
     * Selects the branch in run: 0 resolves a page, 1 applies a page result, 2 resolves an embed,
     * and any other value runs the multi-page fetch.
     */
    public final int kind;
    public final BrowserActivity activity;
    /**
     * Holds a VideoSite for kinds 0 and 1, an Embed for kind 2, and the list of page URLs for the
     * default branch; run casts it to whichever of these its kind expects.
     */
    public final Object extra;
    public final String url;
    /**
     * Page text for kinds 0 and 2, the resolve result or failure object for kind 1, and the map
     * given to every MediaFetchCallable in the default branch.
     */
    public final Object payload;
    /**
     * Carried unchanged to the UI-thread task; kind 1 checks it against the found button through
     * matchesType.
     */
    public final int index;
    public final BrowserTab2 state;
    /**
     * The list of items already found for kinds 0 to 2, or, in the default branch, the map whose
     * per-page value is copied into each choice.
     */
    public final Object items;

    /**
     * General constructor: the caller chooses kind, so extra, payload and items must have the
     * types that kind's branch casts them to.
     */
    public PageLoadTask(BrowserActivity activity, Object extra, String url, String payload, int index, BrowserTab2 state, List items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.extra = extra;
        this.url = url;
        this.payload = payload;
        this.index = index;
        this.state = state;
        this.items = items;
    }

    /**
     * Builds the kind 1 task that kind 0 posts to the UI thread, with the resolve result as
     * payload and the site in extra.
     */
    public PageLoadTask(BrowserActivity activity, int index, Object payload, BrowserTab2 state, String url, List items, VideoSite site) {
        this.kind = 1;
        this.activity = activity;
        this.index = index;
        this.payload = payload;
        this.state = state;
        this.url = url;
        this.items = items;
        this.extra = site;
    }

    /**
     * Builds a default-branch task with kind 3: extra is the page list, payload the map shared by
     * every fetch, items the map of per-page values.
     */
    public PageLoadTask(List extra, BrowserActivity activity, LinkedHashMap payload, LinkedHashMap items, String url, BrowserTab2 state, int index) {
        this.kind = 3;
        this.extra = extra;
        this.activity = activity;
        this.payload = payload;
        this.items = items;
        this.url = url;
        this.state = state;
        this.index = index;
    }

    @Override
    public final void run() {
        // One try wraps the whole body, so any throwable, including checked ones such as
        // URISyntaxException from new URI, leaves run unchanged through sneakyThrow.
        try {
            int kind = this.kind;
            String url = this.url;
            int index = this.index;
            ErrorInfo2 info = null;
            Object items = this.items;
            Object payload = this.payload;
            Object extra = this.extra;
            switch (kind) {
                case 0:
                    BrowserActivity activity = this.activity;
                    VideoSite site = (VideoSite) extra;
                    String pageUrl = this.url;
                    String text = (String) payload;
                    List list = (List) items;
                    Set loginIds = BrowserActivity.loginErrorIds;
                    // A failed config refresh is caught and its failure object discarded, so page
                    // resolution still goes ahead.
                    try {
                        Context applicationContext = activity.getApplicationContext();
                        PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                        ResolverHelpers.refreshResolverConfig(applicationContext);
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                    Object result;
                    // result ends up as either the value from resolvePage or a failure object
                    // wrapping what it threw; kind 1 tells the two apart.
                    try {
                        result = site.resolvePage(pageUrl, text);
                    } catch (Throwable e) {
                        result = ResultUtils.createFailure(e);
                    }
                    Throwable pageFailure = ResultUtils.exceptionOrNull(result);
                    if (pageFailure != null) {
                        HedgehogGrabberHelper.logErrorWithDefaults("parse", pageUrl, pageFailure, null, 8);
                    }
                    // Hands the result to the UI thread as a kind 1 task, keeping the same index
                    // and state and adding the page URL and the list of items already found.
                    activity.runOnUiThread(new PageLoadTask(activity, this.index, result, this.state, pageUrl, list, site));
                    return;

                case 1:
                    List foundItems = (List) items;
                    VideoSite pageSite = (VideoSite) extra;
                    BrowserActivity host = this.activity;
                    StreamHolder holder = host.foundButton;
                    // A null foundButton is reported through throwUninitialized instead of being
                    // dereferenced.
                    if (holder == null) {
                        PlayerUtils.throwUninitialized("foundButton");
                        throw null;
                    }
                    // Drops the result when the holder no longer matches this task's index, or
                    // when the activity is finishing or destroyed, so a stale page result never
                    // touches the tab.
                    if (!holder.matchesType(index) || host.isFinishing() || host.isDestroyed()) {
                        return;
                    }
                    StreamHolder currentHolder = host.foundButton;
                    if (currentHolder != null) {
                        // The found button is reset before the result is applied, on success and
                        // on failure alike.
                        currentHolder.reset();
                        boolean isFailure = payload instanceof Failure2;
                        BrowserTab2 tab = this.state;
                        // Any payload that is not a Failure2 is taken as the VideoInfo: it is stored
                        // with the URL on the tab, and downloadCurrent runs.
                        if (!isFailure) {
                            tab.resolvedMedia = (VideoInfo) payload;
                            tab.resolvedPageUrl = url;
                            host.updateFoundButton(tab);
                            host.downloadCurrent();
                        }
                        Throwable resolveFailure = ResultUtils.exceptionOrNull(payload);
                        if (resolveFailure != null) {
                            boolean isResolverError = resolveFailure instanceof ResolverException;
                            ResolverException errorCode = (ResolverException) (isResolverError ? resolveFailure : null);
                            // tab.resolveError keeps only ResolverExceptions whose messageId is in
                            // freeLimitIds; every other failure clears it to null.
                            if (errorCode == null || !BrowserActivity.freeLimitIds.contains(errorCode.messageRes)) {
                                errorCode = null;
                            }
                            tab.resolveError = errorCode;
                            tab.resolvedPageUrl = url;
                            host.updateFoundButton(tab);
                            // Login handling looks at every ResolverException, not only the
                            // free-limit ones; forRequirement maps its messageId to a login
                            // target, and info stays null for any other kind of failure.
                            ResolverException loginError = (ResolverException) (isResolverError ? resolveFailure : null);
                            if (loginError != null) {
                                ErrorInfo2 loginType = LoginTypes.vkLogin;
                                info = LoginTypes.forRequirement(loginError.messageRes);
                            }
                            // Branch order matters: a free-limit error wins only when nothing was
                            // found on the page or for the tab; after that come a login target,
                            // then direct login errors, then extraction of found videos, then the
                            // unavailable message.
                            if (errorCode != null && foundItems.isEmpty() && host.getVideoUrls(tab).isEmpty()) {
                                int messageId = errorCode.messageRes;
                                // free_limit_reached opens the upsell instead of a plain message;
                                // any other free-limit id is shown formatted with the exception's
                                // formatArgs.
                                if (messageId == R.string.free_limit_reached) {
                                    ((ProGate) host.premiumLazy.getValue()).showUpsell(R.string.free_limit_reached);
                                } else {
                                    Object[] args = errorCode.formatArgs;
                                    String string = host.getString(messageId, Arrays.copyOf(args, args.length));
                                    PlayerUtils.requireNotNullNamed(string, "getString(...)");
                                    HedgehogGrabberHelper.showMessage(host, string);
                                }
                            } else if (info != null) {
                                ResolverException resolverError = (ResolverException) resolveFailure;
                                int errorMessageId = resolverError.messageRes;
                                Object[] errorArgs = resolverError.formatArgs;
                                String errorMessage = host.getString(errorMessageId, Arrays.copyOf(errorArgs, errorArgs.length));
                                PlayerUtils.requireNotNullNamed(errorMessage, "getString(...)");
                                String actionLabel = host.getString(info.labelRes);
                                PlayerUtils.requireNotNullNamed(actionLabel, "getString(...)");
                                // The message's action runs an IntentLauncher for the login target
                                // and this page URL.
                                HedgehogGrabberHelper.showMessageWithAction(host, errorMessage, actionLabel, new IntentLauncher(host, info, url, 0));
                            } else {
                                // A resolver error whose id is in loginErrorIds but that has no
                                // login target is shown as a plain message, and handling stops
                                // there.
                                if (isResolverError) {
                                    Set directIds = BrowserActivity.loginErrorIds;
                                    ResolverException directError = (ResolverException) resolveFailure;
                                    int directMessageId = directError.messageRes;
                                    if (directIds.contains(directMessageId)) {
                                        Object[] directArgs = directError.formatArgs;
                                        String directMessage = host.getString(directMessageId, Arrays.copyOf(directArgs, directArgs.length));
                                        PlayerUtils.requireNotNullNamed(directMessage, "getString(...)");
                                        HedgehogGrabberHelper.showMessage(host, directMessage);
                                        return;
                                    }
                                }
                                // When items were found on the page or videos are known for the
                                // tab, the failure is not shown and extraction runs on those
                                // instead.
                                if (!foundItems.isEmpty() || !host.getVideoUrls(tab).isEmpty()) {
                                    host.extractVideos(tab, foundItems, url);
                                    return;
                                }
                                // Last resort: the site's unavailable message, with a login action
                                // when forUrl gives a login target for the URL, otherwise as a
                                // long toast.
                                ErrorInfo2 loginErrorForUrl = LoginTypes.forUrl(host, url);
                                if (loginErrorForUrl != null) {
                                    String unavailableMessage = host.getString(pageSite.getUnavailable());
                                    PlayerUtils.requireNotNullNamed(unavailableMessage, "getString(...)");
                                    String loginLabel = host.getString(loginErrorForUrl.labelRes);
                                    PlayerUtils.requireNotNullNamed(loginLabel, "getString(...)");
                                    HedgehogGrabberHelper.showMessageWithAction(host, unavailableMessage, loginLabel, new IntentLauncher(host, loginErrorForUrl, url, 1));
                                    return;
                                }
                                Toast.makeText(host, pageSite.getUnavailable(), 1).show();
                                return;
                            }
                        }
                        return;
                    }
                    // Reached only when foundButton turned null between the two reads above.
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;

                case 2:
                    BrowserActivity embedActivity = this.activity;
                    Embed embed = (Embed) extra;
                    String embedText = (String) payload;
                    List embedItems = (List) items;
                    Set embedLoginIds = BrowserActivity.loginErrorIds;
                    // As in kind 0, a failed config refresh is swallowed and resolving goes on.
                    try {
                        Context applicationContext = embedActivity.getApplicationContext();
                        PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                        ResolverHelpers.refreshResolverConfig(applicationContext);
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                    Object sources;
                    try {
                        RegexPattern iframePattern = EmbedResolver.iframePattern;
                        // A null or blank URL is passed to resolveSources as null.
                        sources = EmbedResolver.resolveSources(embed, url == null || StringUtils.isBlank(url) ? null : url);
                    } catch (Throwable e) {
                        sources = ResultUtils.createFailure(e);
                    }
                    Throwable embedFailure = ResultUtils.exceptionOrNull(sources);
                    if (embedFailure != null) {
                        // The failure is logged with the payload text as its context.
                        HedgehogGrabberHelper.logErrorWithDefaults("parse", embedText, embedFailure, null, 8);
                    }
                    // Posts sources, whether a value or a failure object, to a ControllerTask on
                    // the UI thread with the index, state, payload text and items.
                    embedActivity.runOnUiThread(new ControllerTask(embedActivity, this.index, sources, this.state, embedText, embedItems));
                    return;

                default:
                    ArrayList pages = (ArrayList) extra;
                    LinkedHashMap map = (LinkedHashMap) payload;
                    LinkedHashMap pageValues = (LinkedHashMap) items;
                    Set pageLoginIds = BrowserActivity.loginErrorIds;
                    // Only the first 20 pages are fetched; any later ones are ignored.
                    Iterable steps = CollectionUtils.take(pages, 20);
                    ArrayList tasks = new ArrayList(ListUtils.collectionSize(steps));
                    Iterator it = steps.iterator();
                    BrowserActivity browser = this.activity;
                    BrowserTab2 state = this.state;
                    while (it.hasNext()) {
                        String page = (String) it.next();
                        // One MediaFetchCallable per page, all sharing the same map, value map,
                        // URL, activity and state.
                        tasks.add(new MediaFetchCallable(map, page, pageValues, this.url, browser, state));
                    }
                    Object invokeResult;
                    try {
                        // invokeAll blocks this worker until every task finishes or 25 seconds
                        // pass; tasks still running then are cancelled. Futures come back in task
                        // order, so futures.get(i) below belongs to the i-th page.
                        invokeResult = browser.workerPool.invokeAll(tasks, 25L, TimeUnit.SECONDS);
                    } catch (Throwable e) {
                        invokeResult = ResultUtils.createFailure(e);
                    }
                    // If invokeAll itself throws, futures becomes an empty list. Each futures.get below
                    // sits inside a try, so a missing index falls back per page like any other
                    // failure.
                    if (ResultUtils.exceptionOrNull(invokeResult) != null) {
                        invokeResult = EmptyList.INSTANCE;
                    }
                    List futures = (List) invokeResult;
                    ArrayList perPage = new ArrayList(ListUtils.collectionSize(steps));
                    Iterator iterator = steps.iterator();
                    int i = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        int next = i + 1;
                        if (i < 0) {
                            ArrayUtils.throwIndexOverflow();
                            throw null;
                        }
                        String page = (String) iterator.next();
                        Object pageResult;
                        try {
                            // get yields the page's list of choices; a cancelled or failed task
                            // throws here and becomes a failure object instead.
                            pageResult = (List) ((Future) futures.get(i)).get();
                        } catch (Throwable e) {
                            pageResult = ResultUtils.createFailure(e);
                        }
                        Throwable fetchFailure = ResultUtils.exceptionOrNull(pageResult);
                        if (fetchFailure != null) {
                            HedgehogGrabberHelper.logErrorWithDefaults("parse", page, fetchFailure, null, 8);
                        }
                        // A failed page still yields one choice, built by directChoice, so no page
                        // drops out of the list.
                        if (ResultUtils.exceptionOrNull(pageResult) != null) {
                            pageResult = CollectionUtils.singletonListOf(browser.directChoice(page));
                        }
                        Iterable pageChoices = (Iterable) pageResult;
                        ArrayList copies = new ArrayList(ListUtils.collectionSize(pageChoices));
                        for (Choice originalChoice : (Iterable<Choice>) pageChoices) {
                            // Each choice is copied through copy$default, passing the page's entry
                            // from pageValues, which is null when the map has no entry for that
                            // page.
                            copies.add(Choice.copy$default(originalChoice, null, null, (String) pageValues.get(page), 12287));
                        }
                        perPage.add(copies);
                        i = next;
                    }
                    // Flattened choices keep page order, and within a page the order the fetch
                    // returned.
                    List<Choice> choices = ListUtils.flatten(perPage);
                    // URIs of each choice that names a variant; playlist links are checked against
                    // these below.
                    ArrayList variantUris = new ArrayList();
                    Iterator variantIt = choices.iterator();
                    while (variantIt.hasNext()) {
                        Choice choice = (Choice) variantIt.next();
                        String variantLink = choice.variantUrl;
                        URI uri = variantLink != null ? URI.create(variantLink) : null;
                        if (uri != null) {
                            variantUris.add(uri);
                        }
                    }
                    // Every track of every choice; a choice without a variant whose url is one of
                    // these tracks is dropped.
                    ArrayList allTracks = new ArrayList();
                    Iterator trackIt = choices.iterator();
                    while (trackIt.hasNext()) {
                        Helpers.addAll(allTracks, ((Choice) trackIt.next()).tracks);
                    }
                    Set seen = CollectionUtils.toSet(allTracks);
                    // The url, not the variantUrl, of each choice that has a variant,
                    // deduplicated, forms the pool for the host-and-path check.
                    ArrayList match = new ArrayList();
                    for (Choice candidate : choices) {
                        if (candidate.variantUrl != null) {
                            match.add(candidate);
                        }
                    }
                    ArrayList matchUris = new ArrayList(ListUtils.collectionSize(match));
                    Iterator matchIt = match.iterator();
                    while (matchIt.hasNext()) {
                        matchUris.add(new URI(((Choice) matchIt.next()).url));
                    }
                    List<URI> matchPool = CollectionUtils.distinct(matchUris);
                    ArrayList filtered = new ArrayList();
                    // Drops playlist entries that duplicate an already known variant stream.
                    choiceLoop: for (Choice item : choices) {
                        String variant = item.variantUrl;
                        String link = item.url;
                        // Choices with a variantUrl skip every check and are always kept; only
                        // choices without one are filtered.
                        if (variant == null) {
                            // A variant-less link already listed as a track of some choice falls
                            // to the else branch below and is dropped.
                            if (!seen.contains(link)) {
                                URI linkUri = new URI(link);
                                Set linkExtensions = PathUtils.mediaExtensions;
                                String linkPath = linkUri.getPath();
                                if (linkPath == null) {
                                    linkPath = "";
                                }
                                if (StringUtils2.endsWith(PathUtils.lastSegment(linkPath), ".m3u8", false)) {
                                    String namePath = linkUri.getPath();
                                    if (namePath == null) {
                                        namePath = "";
                                    }
                                    String fileName = StringUtils.substringAfterLast(namePath, '/', namePath);
                                    // Long generated names: 24 or more letters, digits,
                                    // underscores or dashes, then an optional .mp4, then .m3u8. A
                                    // name of 24 such characters plus .m3u8 matches, but
                                    // index.m3u8 (5 characters) does not, so shared generic names
                                    // never count as the same file.
                                    Pattern compile = Pattern.compile("[A-Za-z0-9_-]{24,}(?:\\.mp4)?\\.m3u8");
                                    PlayerUtils.requireNotNullNamed(compile, "compile(...)");
                                    boolean matches = compile.matcher(fileName).matches();
                                    if (!variantUris.isEmpty()) {
                                        Iterator variantUriIt = variantUris.iterator();
                                        while (variantUriIt.hasNext()) {
                                            URI variantUri = (URI) variantUriIt.next();
                                            Set variantExtensions = PathUtils.mediaExtensions;
                                            String variantPath = variantUri.getPath();
                                            if (variantPath == null) {
                                                variantPath = "";
                                            }
                                            if (StringUtils2.endsWith(PathUtils.lastSegment(variantPath), ".m3u8", false)) {
                                                // A variant URI identical to the link drops the
                                                // link.
                                                if (linkUri.equals(variantUri)) {
                                                    continue choiceLoop;
                                                }
                                                // Otherwise, a long generated file name that is the
                                                // same under a different path also drops it, e.g.
                                                // /a/X.m3u8 against /b/X.m3u8 where X is such a
                                                // name.
                                                if (matches) {
                                                    String variantNamePath = variantUri.getPath();
                                                    if (variantNamePath == null) {
                                                        variantNamePath = "";
                                                    }
                                                    String variantFileName = StringUtils.substringAfterLast(variantNamePath, '/', variantNamePath);
                                                    if (fileName.equals(variantFileName)) {
                                                        continue choiceLoop;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached by links the variant check kept: an .m3u8 link is
                                // dropped when some pool URI other than itself is also an .m3u8
                                // and hostAndPath gives the same value for both.
                                URI hlsUri = new URI(link);
                                Set hlsExtensions = PathUtils.mediaExtensions;
                                String hlsPath = hlsUri.getPath();
                                if (hlsPath == null) {
                                    hlsPath = "";
                                }
                                if (StringUtils2.endsWith(PathUtils.lastSegment(hlsPath), ".m3u8", false)) {
                                    String hostPath = ResolverHelpers.hostAndPath(hlsUri);
                                    if (hostPath != null && !matchPool.isEmpty()) {
                                        for (URI poolUri : matchPool) {
                                            if (!PlayerUtils.equalsNullable(poolUri, hlsUri)) {
                                                Set poolExtensions = PathUtils.mediaExtensions;
                                                String poolPath = poolUri.getPath();
                                                if (poolPath == null) {
                                                    poolPath = "";
                                                }
                                                if (StringUtils2.endsWith(PathUtils.lastSegment(poolPath), ".m3u8", false) && PlayerUtils.equalsNullable(ResolverHelpers.hostAndPath(poolUri), hostPath)) {
                                                    continue choiceLoop;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                        filtered.add(item);
                    }
                    // Posts the filtered choices to a DispatchTask4 on the UI thread with the
                    // original index and state.
                    browser.runOnUiThread(new DispatchTask4(browser, index, filtered, state));
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchecked: T is inferred as an unchecked type at the call site and
     * the cast is erased, so checked exceptions pass without a throws clause. The method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
