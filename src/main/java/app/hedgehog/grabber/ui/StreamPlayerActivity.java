/*
 * Plays a download's stream while it is still being fetched, with a full-screen status overlay
 * covering the player until playback first becomes ready. The base activity may ask whether the
 * playback service can be used while no stream info exists yet. In that case startPreparing hands
 * a DispatchTask4 to a single-thread executor, along with a fresh loadGeneration number. Once
 * streamInfo is set, prepareMedia caps the video height and builds an HTTP source with the job's
 * headers, user agent and cookie. It then installs one media source on the player.
 * updateStallOverlay hides the overlay at the first ready or ended state, and after that shows a
 * small label while the player buffers.
 */
package app.hedgehog.grabber.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.builders.MapBuilder;

import unnamed.ActionTask2;
import unnamed.Adapter;
import unnamed.BufferAllocator;
import unnamed.BufferConfig;
import unnamed.ButtonVariant;
import unnamed.ByteCountingListener;
import unnamed.ClockAdapter;
import unnamed.CompositeMediaSource;
import unnamed.ConnectionFactory;
import unnamed.TrackSelectorParameters;
import unnamed.TrackSelectorParametersBuilder;
import unnamed.ContextKey;
import unnamed.DefaultSourceFactory;
import unnamed.DelayedTask;
import unnamed.DispatchTask4;
import unnamed.DownloadJob;
import unnamed.DrmManager;
import unnamed.DrmProvider;
import unnamed.ElementValue;
import unnamed.ExtractorProvider;
import unnamed.Failure2;
import unnamed.HeaderStore;
import unnamed.IllegalEnumException;
import unnamed.KindedValue;
import unnamed.LegacyMediaSource;
import unnamed.LoadErrorPolicy;
import unnamed.MediaEntry;
import unnamed.MediaSourceBase;
import unnamed.NumberParser;
import unnamed.NumberParser2;
import unnamed.PlayerBuilder;
import unnamed.PlayerImpl;
import unnamed.PlayerUtils;
import unnamed.ProviderFactory;
import unnamed.ResultUtils;
import unnamed.StreamClickListener;
import unnamed.StreamPlayerListener;
import unnamed.StringUtils;
import unnamed.ThemeColors;
import unnamed.WebViewFactoryAdapter;

public final class StreamPlayerActivity extends MediaPlayerActivity {

    /**
     * Intent extra keys: the download id forms the media location, the title fills the overlay and
     * the entry, and the audio flag answers isAudioOnly.
     */
    private static final String EXTRA_DOWNLOAD_ID = "stream_download_id";
    private static final String EXTRA_TITLE = "stream_title";
    private static final String EXTRA_AUDIO = "stream_audio";
    public static final int VIEW_HOLDER_DETACHED = 0;

    public LinearLayout overlay;
    public ProgressBar progressBar;
    public TextView stageText;
    public TextView percentText;
    public TextView retryButton;
    public android.widget.TextView stallView;
    /**
     * Counter handed to ByteCountingListener through buildFactory; reset with lastProgress at each
     * prepareMedia.
     */
    public final AtomicLong positionCounter = new AtomicLong();
    public int lastProgress;

    /**
     * Null until preparation supplies the stream; while it is null, prepareMedia does nothing and
     * supportsPlaybackService returns false.
     */
    public KindedValue streamInfo;
    public boolean preparing;
    /**
     * Incremented for each preparation and in onDestroy; the value current when preparation starts
     * is passed to the task.
     */
    public int loadGeneration;
    /**
     * Set once playback first reaches ready or ended; nothing here clears it, so the overlay stays
     * hidden and showStage becomes a no-op.
     */
    public boolean overlayDismissed;
    public ExoPlayer player2;

    public final boolean remotePlayback = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so preparations run one after another; it is shut down with interruption
     * in onDestroy.
     */
    public final ExecutorService prepareExecutor = Executors.newSingleThreadExecutor();

    public final DelayedTask progressUpdater = new DelayedTask(this, 10);
    public final StreamPlayerListener playerListener = new StreamPlayerListener(this);

    @Override public final MediaEntry readMediaEntry() {
        String downloadId = getIntent().getStringExtra(EXTRA_DOWNLOAD_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null id gives the location "stream:", which toContentUri parses as is.
        return new MediaEntry("stream:" + (downloadId == null ? "" : downloadId),
                title != null ? title : "", false);
    }
    @Override public final boolean isAudioOnly() {
        // Defaults to video when the extra is missing.
        return getIntent().getBooleanExtra(EXTRA_AUDIO, false);
    }
    @Override public final Uri toContentUri(MediaEntry entry) {
        return Uri.parse(entry.location);
    }
    @Override public final boolean isRemotePlayback() { return remotePlayback; }
    /**
     * Reports readiness only once stream info exists; the first call without it starts preparing,
     * and the preparing flag keeps later calls from starting another task.
     */
    @Override public final boolean supportsPlaybackService() {
        if (streamInfo != null) {
            return true;
        }
        if (!preparing) {
            startPreparing();
        }
        return false;
    }

    @Override public final void onPlayerAttached(ExoPlayer player) {
        ExoPlayer previous = player2;
        // Moves the listener from any previous player, so that only the current one reports back.
        if (previous != null) {
            ((PlayerImpl) previous).removeListener(playerListener);
        }
        player2 = player;
        ((PlayerImpl) player).addListener(playerListener);
        updateStallOverlay();
        // Removing first keeps a single pending progressUpdater when another player is attached.
        mainHandler.removeCallbacks(progressUpdater);
        mainHandler.post(progressUpdater);
    }
    @Override public final void configurePlayer(PlayerBuilder builder) {
        HashMap m = new HashMap<>();
        m.put(ContextKey.DEFAULT.name, 144_179_200);
        // These checks mirror the values passed to BufferConfig: both 6 s start thresholds must be
        // at least zero, the 30 s minimum buffer at least each threshold, and the 120 s maximum at
        // least the minimum.
        BufferConfig.assertGreaterOrEqual("bufferForPlaybackMs", 6000, "0", 0);
        BufferConfig.assertGreaterOrEqual("bufferForPlaybackAfterRebufferMs", 6000, "0", 0);
        BufferConfig.assertGreaterOrEqual("minBufferMs", 30_000,
                "bufferForPlaybackMs", 6_000);
        BufferConfig.assertGreaterOrEqual("minBufferMs", 30_000,
                "bufferForPlaybackAfterRebufferMs", 6_000);
        BufferConfig.assertGreaterOrEqual("maxBufferMs", 120_000,
                "minBufferMs", 30_000);
        BufferAllocator allocator = new BufferAllocator();
        BufferConfig c = new BufferConfig(allocator, 30_000, 30_000, 120_000, 120_000,
                6_000, 6_000, 6_000, 6_000, false, m);
        // The load control can only be replaced before the builder has built its player.
        PlayerUtils.checkState(!builder.buildCalled);
        builder.loadControlSupplier = new ProviderFactory(c, 2);
    }

    @Override public final void prepareMedia(PlayerImpl player,
            ElementValue upstream, long extraBytes) {
        KindedValue info = streamInfo;
        // Without stream info there is nothing to load yet.
        if (info == null) return;

        // Высота берётся из цифр в подписи качества (например, "720p").
        String resolution = info.payload.resolution;
        Integer height = null;
        // All digits are joined before parsing, so "720p" gives 720, "1080p60" gives 108060 and is
        // rejected, and "4K" gives 4 and is rejected; only values from 100 to 4400 cap the height.
        if (resolution != null) {
            StringBuilder digits = new StringBuilder();
            int length = resolution.length();
            for (int i = 0; i < length; i++) {
                char ch = resolution.charAt(i);
                if (Character.isDigit(ch)) {
                    digits.append(ch);
                }
            }
            Integer parsed = NumberParser2.parseIntOrNull(digits.toString());
            if (parsed != null && parsed >= 100 && parsed < 4401) {
                height = parsed;
            }
        }
        if (height != null) {
            // Ограничивается только высота, ширина остаётся без предела.
            TrackSelectorParameters filter = (TrackSelectorParameters) player.getTrackSelectionParameters();
            TrackSelectorParametersBuilder pinned = new TrackSelectorParametersBuilder(filter);
            pinned.maxWidth = Integer.MAX_VALUE;
            pinned.maxHeight = height;
            player.setTrackSelectionParameters(pinned.build());
        }

        // The counter and lastProgress restart for every new source, since the factory below feeds
        // this same counter.
        positionCounter.set(0);
        lastProgress = 0;
        DownloadJob job = info.payload;
        // buildFactory returns either the plain connection factory or a wrapper around it,
        // depending on the job.
        Adapter factory = buildFactory(job, positionCounter);
        MediaSourceBase source;
        // A separate audio URL is merged in only when the job is not audio-only; otherwise just
        // job.url is played.
        if (job.audioUrl != null && !job.audioOnly) {
            // Видео и отдельная аудиодорожка воспроизводятся как один источник.
            ExtractorProvider extractors = new ExtractorProvider();
            ProviderFactory extractorFactory = new ProviderFactory(extractors, 29);
            DrmProvider drmProvider = new DrmProvider(8);
            LoadErrorPolicy errorPolicy = new LoadErrorPolicy(16);
            // Both items are built from the same upstream item and share one data source factory,
            // so the same counter is passed to both loads.
            ElementValue videoItem = NumberParser.buildMediaItem(upstream, job, job.url, null);
            Objects.requireNonNull(videoItem.localConfig);
            DrmManager videoDrm = drmProvider.get(videoItem);
            LegacyMediaSource videoSource = new LegacyMediaSource(videoItem, factory,
                    extractorFactory, videoDrm, errorPolicy, 1048576, null);
            ElementValue audioItem = NumberParser.buildMediaItem(upstream, job, job.audioUrl, null);
            Objects.requireNonNull(audioItem.localConfig);
            DrmManager audioDrm = drmProvider.get(audioItem);
            MediaSourceBase[] sources = {videoSource, new LegacyMediaSource(audioItem, factory,
                    extractorFactory, audioDrm, errorPolicy, 1048576, null)};
            source = new CompositeMediaSource(true, sources);
        } else {
            DefaultSourceFactory sourceFactory = new DefaultSourceFactory(factory,
                    new ExtractorProvider());
            String mimeType = null;
            // HLS and DASH pass their MIME type with the item, progressive passes none, and any
            // other kind throws IllegalEnumException.
            switch (info.kind) {
                case HLS:
                    mimeType = "application/x-mpegURL";
                    break;
                case DASH:
                    mimeType = "application/dash+xml";
                    break;
                case PROGRESSIVE:
                    break;
                default:
                    throw new IllegalEnumException();
            }
            source = sourceFactory.createMediaSource(NumberParser.buildMediaItem(
                    upstream, job, job.url, mimeType));
        }
        // The player must be called on its application thread; the list holds the one source built
        // above.
        player.verifyApplicationThread();
        List list = Collections.singletonList(source);
        player.verifyApplicationThread();
        player.setMediaSourcesInternal(list, 0, extraBytes, false);
    }

    private Adapter buildFactory(DownloadJob job,
            AtomicLong counter) {
        // Accept and an optional Referer are put first, so matching keys in job.headers override
        // them.
        MapBuilder headers = new MapBuilder();
        headers.put("Accept", "*/*");
        if (!StringUtils.isBlank(job.referer)) {
            headers.put("Referer", job.referer);
        }
        headers.putAll(job.headers);
        Map built = headers.build();
        ConnectionFactory factory = new ConnectionFactory();
        if (counter != null) {
            factory.interceptor = new ByteCountingListener(counter);
        }
        // A fixed desktop browser user agent is used for youtubeMedia jobs; other jobs use their
        // own agent or the app default.
        factory.userAgent = job.youtubeMedia
                ? "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) "
                + "Gecko/20100101 Firefox/140.0"
                : (job.userAgent != null ? job.userAgent : "Mozilla/5.0 (Android) HedgehogGrabber/1.0");
        HeaderStore properties = factory.requestProperties;
        // The stored headers are replaced as a whole under the store's lock, with snapshot reset
        // at the same time.
        synchronized (properties) {
            properties.snapshot = null;
            ((HashMap) properties.values).clear();
            ((HashMap) properties.values).putAll(built);
        }
        factory.connectTimeout = 15_000;
        factory.readTimeout = 30_000;

        // youtubeMedia jobs return here, so their requests never get the cookie wrapper below.
        if (job.youtubeMedia) {
            return new WebViewFactoryAdapter(factory);
        }
        String cookieSite = job.cookie;
        if (StringUtils.isBlank(cookieSite)) {
            cookieSite = null;
        }
        // A blank cookie counts as none. With a cookie, the host of the trimmed job URL is needed,
        // and a URL that fails to parse or has no host falls back to the plain factory.
        if (cookieSite != null) {
            Object domain;
            try {
                domain = URI.create(StringUtils.trim(job.url).toString()).getHost();
            } catch (Throwable failure) {
                domain = ResultUtils.createFailure(failure);
            }
            String host = (String) (domain instanceof Failure2
                    ? null : domain);
            if (host != null) {
                return new ClockAdapter(factory, new ActionTask2(host, cookieSite, 24), 6);
            }
        }
        return factory;
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 14 dp is 38.5 + 0.5 = 39 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void startPreparing() {
        preparing = true;
        // This number goes with the task; onDestroy or a later call to this method moves
        // loadGeneration past it.
        final int gen = ++loadGeneration;
        showStage(R.string.stream_preparing);
        final Context app = getApplicationContext();
        final String downloadId = getIntent().getStringExtra(EXTRA_DOWNLOAD_ID);
        DispatchTask4 prepareTask =
                new DispatchTask4(this, downloadId, app, gen, 11);
        prepareExecutor.execute(prepareTask);
    }

    public final void showStage(int textRes) {
        // Does nothing before onCreate builds the overlay, or after playback has dismissed it.
        if (overlay == null || overlayDismissed) return;
        // Each stage resets the overlay to an indeterminate bar, with no percentage and no retry
        // button.
        overlay.setVisibility(View.VISIBLE);
        stageText.setText(getString(textRes));
        stageText.setTextColor(Color.parseColor("#B8C4CC"));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        percentText.setText("");
        retryButton.setVisibility(View.GONE);
    }

    public final void updateStallOverlay() {
        ExoPlayer player = this.player2;
        if (player == null) return;
        int state = ((PlayerImpl) player).getPlaybackState();
        // Before the first ready or ended state, buffering stays behind the overlay; after that
        // the overlay is gone for good, and the stall label shows while the player buffers.
        if (overlay == null) return;
        if (!overlayDismissed && (state == Player.STATE_READY
                || state == Player.STATE_ENDED)) {
            overlayDismissed = true;
            overlay.setVisibility(View.GONE);
        }
        stallView.setVisibility(
                overlayDismissed && state == Player.STATE_BUFFERING
                        ? View.VISIBLE : View.GONE);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may have finished the activity during its own onCreate; no views are
        // built then.
        if (isFinishing()) return;
        stallView = new android.widget.TextView(this);
        stallView.setTextColor(0xFFFFFFFF);
        stallView.setTextSize(14);
        stallView.setPadding(dpToPx(14), dpToPx(8), dpToPx(14), dpToPx(8));
        stallView.setBackground(ThemeColors.roundedBackground(this,
                Color.parseColor("#B3000000"), 12, null));
        stallView.setVisibility(View.GONE);
        // The stall label is added first, so the overlay, added later to the same frame, draws
        // over it.
        frame.addView(stallView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay = new LinearLayout(this);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        overlay.setBackgroundColor(0xFF000000);
        // Clickable so that touches on the overlay do not reach the views beneath it.
        overlay.setClickable(true);

        TextView title = new TextView(this);
        String titleText = getIntent().getStringExtra(EXTRA_TITLE);
        title.setText(titleText == null ? "" : titleText);
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(3);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        overlay.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        stageText = new TextView(this);
        stageText.setTextColor(Color.parseColor("#B8C4CC"));
        stageText.setTextSize(14);
        stageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams stageLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        stageLp.topMargin = dpToPx(22);
        overlay.addView(stageText, stageLp);

        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setIndeterminate(true);
        progressBar.setProgressTintList(
                android.content.res.ColorStateList.valueOf(ThemeColors.accentColor()));
        progressBar.setIndeterminateTintList(
                android.content.res.ColorStateList.valueOf(ThemeColors.accentColor()));
        progressBar.setProgressBackgroundTintList(
                android.content.res.ColorStateList.valueOf(
                        Color.parseColor("#33FFFFFF")));
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(
                dpToPx(240), dpToPx(6));
        barLp.topMargin = dpToPx(16);
        overlay.addView(progressBar, barLp);

        percentText = new TextView(this);
        percentText.setTextColor(ThemeColors.accentColor());
        percentText.setTextSize(13);
        percentText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pctLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pctLp.topMargin = dpToPx(8);
        overlay.addView(percentText, pctLp);

        TextView note = new TextView(this);
        note.setText(getString(R.string.stream_download_continues));
        note.setTextColor(Color.parseColor("#7F8C96"));
        note.setTextSize(12);
        note.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams noteLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        noteLp.topMargin = dpToPx(18);
        overlay.addView(note, noteLp);

        LinearLayout actions = new LinearLayout(this);
        actions.setGravity(Gravity.CENTER);

        retryButton = ThemeColors.createButton(this,
                getString(R.string.retry_download), ButtonVariant.PRIMARY);
        retryButton.setVisibility(View.GONE);
        // Retry starts hidden, and showStage hides it again for every stage.
        retryButton.setOnClickListener(new StreamClickListener(0, this));
        LinearLayout.LayoutParams retryLp = new LinearLayout.LayoutParams(
                dpToPx(140), dpToPx(42));
        retryLp.rightMargin = dpToPx(10);
        actions.addView(retryButton, retryLp);

        TextView close = ThemeColors.createButton(this,
                getString(R.string.stream_close), ButtonVariant.SECONDARY);
        close.setOnClickListener(new StreamClickListener(1, this));
        actions.addView(close, new LinearLayout.LayoutParams(
                dpToPx(140), dpToPx(42)));
        LinearLayout.LayoutParams actionsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        actionsLp.topMargin = dpToPx(28);
        overlay.addView(actions, actionsLp);

        frame.addView(overlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // startPreparing may have run before the overlay existed, when showStage returned without
        // effect; this shows the stage now.
        if (preparing) {
            showStage(R.string.stream_preparing);
        }
    }

    @Override public final void onDestroy() {
        // Incrementing first leaves any running task's generation behind the current one.
        loadGeneration++;
        mainHandler.removeCallbacks(progressUpdater);
        ExoPlayer player = this.player2;
        if (player != null) {
            ((PlayerImpl) player).removeListener(playerListener);
        }
        this.player2 = null;
        // Interrupts the worker and drops queued tasks before the base class is destroyed.
        prepareExecutor.shutdownNow();
        super.onDestroy();
    }
}
