package app.hedgehog.grabber.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.hedgehog.grabber.R;
import unnamed.ActionTarget;
import unnamed.ActivityAction2;
import unnamed.BasePlayerController;
import unnamed.BitmapDecodeTask;
import unnamed.BoolRef;
import unnamed.ConnectionHolder;
import unnamed.DelayedTask;
import unnamed.DialogFadeInListener;
import unnamed.DispatchTask2;
import unnamed.ElementValue;
import unnamed.Format;
import unnamed.MathUtils;
import unnamed.MediaEntry;
import unnamed.IndexedClickListener;
import unnamed.LayoutChangeHandler;
import unnamed.MediaItem;
import unnamed.MediaPlayerCallback;
import unnamed.MediaSourceBase;
import unnamed.MediaPlayerLayoutListener;
import unnamed.MultiTypeHolder;
import unnamed.OnScrubListener;
import unnamed.Orientation;
import unnamed.Pair3;
import unnamed.PlaybackParams;
import unnamed.PlaybackSpeedView;
import unnamed.PlayerActions;
import unnamed.PlayerBuilder;
import unnamed.PlayerClickListener;
import unnamed.PlayerControls;
import unnamed.PlayerGestureListener;
import unnamed.PlayerGestureState;
import unnamed.PlayerInfoCallback;
import unnamed.PlayerImpl;
import unnamed.RequestBuilder;
import unnamed.TrackGroupInfo;
import unnamed.TrackSelectionAction;
import unnamed.TrackSelectionState;
import unnamed.TrackSelectorParameters;
import unnamed.PlayerMenuAction;
import unnamed.PlayerQueue;
import unnamed.PlayerTouchListener;
import unnamed.PlaylistTokenStore;
import unnamed.ScrubListener;
import unnamed.SeekClickListener;
import unnamed.SeekHintView;
import unnamed.Snapshot2;
import unnamed.SynchronizedLazy;
import unnamed.ThemeColor;
import unnamed.TimelineView;
import unnamed.Transformer;
import unnamed.ValueProvider;
import unnamed.VideoPlayerView;
import unnamed.TimeCodes;
import unnamed.ViewUpdateTask;

/**
 * The player screen: plays the file of its intent (data uri, "title", "audio") or the playlist
 * stashed under "player_playlist_token", with the overlay controls, gestures, speed boost, A-B
 * repeat and a remembered position. StreamPlayerActivity and PrivatePlayerActivity change where
 * the media comes from through the hooks below.
 */
public class MediaPlayerActivity extends BaseActivity {
    // Static fields that the merged lambdas read to make sure this class is initialized.
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_CONSTANT = 0;
    public static final int initToken = 0;
    public static final int instanceMarker = 0;
    public static final int playerState = 0;
    public static final int instanceCount = 0;
    public static final int defaultIndex = 0;
    public static final int dialogBackgroundColor = ThemeColor.card.getDark();
    /** The speeds of the speed dialog's preset chips. */
    public static final float[] speedPresets = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    /** Saved positions per media location, kept while the process lives. */
    public static final LinkedHashMap<String, Long> savedPositions = new LinkedHashMap<>();

    public FrameLayout frame;
    public VideoPlayerView playerView;
    public ExoPlayer player;
    public PlayerControls chrome;
    public PlaybackSpeedView boostPanel;
    public SeekHintView seekFeedbackView;
    public TextView feedbackView;
    public TextView resumeNoticeView;
    public TextView errorView;
    // The audio layout: artwork beside or above the title and the file's details.
    public LinearLayout audioLayout;
    public ImageView artworkView;
    public LinearLayout audioInfoLayout;
    public TextView titleView;
    public TextView subtitleView;
    /** The artwork's side in px, as the layout last sized it. */
    public int mediaWidth;
    public int thumbnailToken;
    /** The A-B panel: the two points of the repeat, above the bottom bar. */
    public LinearLayout abPanel;
    public TextView abStartView;
    public TextView abEndView;
    public AlertDialog dialog;
    public PlayerQueue playlist;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ViewUpdateTask resumeNoticeHider = new ViewUpdateTask(this, 0);
    public final ViewUpdateTask controlsHider = new ViewUpdateTask(this, 1);
    public final ViewUpdateTask feedbackHider = new ViewUpdateTask(this, 2);
    /** Every 500 ms: keeps the A-B repeat and refreshes the times. */
    public final DelayedTask positionUpdater = new DelayedTask(this, 6);
    public final SynchronizedLazy gestureHelper = new SynchronizedLazy(new PlayerMenuAction(this, 0));
    /** A-B repeat: first is A, second is B, in ms; either may be unset. */
    public final MultiTypeHolder abRange = new MultiTypeHolder();
    /** Locations of playlist entries found missing; previous and next pass over them. */
    public final Set<String> excludedLocations = new HashSet<>();

    public boolean active;
    public boolean resumed;
    public boolean started;
    public boolean controlsLocked;
    public boolean controlsPinned;
    public boolean hideWhilePaused;
    public boolean pinchMode;
    public boolean boostActive;
    public boolean speedBoosted;
    public float boostStartX;
    public float playbackSpeed = 1f;
    public boolean playWhenReady = true;
    public long startPosition;
    public long resumePosition;
    public Long pendingSeek;
    public long seekStartPosition;
    public long touchStartPosition;
    public boolean wasPlayingBeforeSeek;
    // Playlist steps: each request gets the next token; a result for an older token is dropped.
    public int entryLoadToken;
    public int entryLoadCount;
    public boolean loadingEntry;
    /** The video's size and rotation are being read; each read has its generation. */
    public boolean preparing;
    public boolean prepared;
    public int loadGeneration;
    public boolean ready;
    public boolean released;
    public boolean playerReady;
    public boolean surfaceReady = true;
    public boolean resumePending;
    public boolean resumeShown;
    public boolean playbackEnded;
    public boolean errorHandled;
    public boolean tracksApplied;
    /** The tracks picked for the current entry. */
    public final TrackSelectionState pendingSelection = new TrackSelectionState();
    /** The player is attached to the screen with the source it plays. */
    public boolean playerAttached;
    public MediaSourceBase currentSource;
    /** The player is being released; the screen stays open. */
    public boolean releasePending;
    /** The formats playing now, as the tracks report them. */
    public Format videoFormat;
    public Format audioFormat;
    public String subtitleTrack;
    public long lastSeekTime;
    public boolean uiReady;
    /** The orientation the user chose with the rotate button, and the one the video suggests. */
    public Orientation manualOrientation;
    public Orientation videoOrientation;
    /** The picture's resize mode, as VideoPlayerView takes it. */
    public int resizeMode;
    /** The A-B button was pressed and waits for the points. */
    public boolean abRepeatArmed;
    public boolean wasPlayingBeforePip;
    public boolean enteringPip;

    /** A drag on the timeline seeks like a drag on the picture. */
    public final ScrubListener scrubListener = new ScrubListener() {
        @Override
        public void onScrubStart(TimelineView timeline, long positionMs) {
            PlayerImpl impl = (PlayerImpl) player;
            if (impl == null) {
                return;
            }
            seekStartPosition = impl.getCurrentPosition();
            wasPlayingBeforeSeek = impl.isPlaying();
            impl.pause();
            mainHandler.removeCallbacks(controlsHider);
            pendingSeek = positionMs;
            updateTransportUi();
        }

        @Override
        public void onScrubMove(TimelineView timeline, long positionMs) {
            if (pendingSeek != null) {
                pendingSeek = positionMs;
                updateScrubPosition(positionMs);
            }
        }

        @Override
        public void onScrubStop(TimelineView timeline, long positionMs, boolean canceled) {
            if (pendingSeek != null) {
                pendingSeek = positionMs;
                endScrub(!canceled, true);
            }
        }
    };

    /** The listener of the player: refreshes the transport and A-B repeat on each change. */
    public final OnScrubListener playerListener = new OnScrubListener() {
        @Override
        public void onPlayerEvent(int state) {
            if (state == 3) {
                ready = true;
                playerReady = true;
                preparing = false;
            }
            playbackEnded = state == 4;
            // "Return to the list": the player closes when playback ends.
            if (playbackEnded && getSharedPreferences("hedgehog_settings", 0).getBoolean("player_return_to_list", true)) {
                finish();
            }
            updateTransportUi();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updateTransportUi();
        }
    };

    /** The media this screen plays first: the intent's data and title. */
    public MediaEntry readMediaEntry() {
        Uri data = getIntent().getData();
        String title = getIntent().getStringExtra("title");
        return new MediaEntry(data == null ? "" : data.toString(), title == null ? "" : title, false);
    }

    public boolean isAudioOnly() {
        return getIntent().getBooleanExtra("audio", false);
    }

    /** Where the entry is read from; null when it may not be played here. */
    public Uri toContentUri(MediaEntry entry) {
        return entry.location.isEmpty() ? null : Uri.parse(entry.location);
    }

    public boolean isRemotePlayback() {
        return false;
    }

    /** Whether the media is known, so that the player can start. */
    public boolean supportsPlaybackService() {
        return true;
    }

    public boolean supportsPictureInPicture() {
        return true;
    }

    /** Whether this screen may play on in the background (its button shows whether the setting is on). */
    public boolean supportsBackgroundPlayback() {
        return true;
    }

    /** The "player_background" setting, where this screen allows background playback. */
    public boolean backgroundPlaybackOn() {
        return supportsBackgroundPlayback() && getSharedPreferences("hedgehog_settings", 0).getBoolean("player_background", true);
    }

    public void onPlayerAttached(ExoPlayer player) {
    }

    public void configurePlayer(PlayerBuilder builder) {
    }

    /** Hands the media of the current entry to the player, starting at startPositionMs. */
    public void prepareMedia(PlayerImpl player, ElementValue item, long startPositionMs) {
        player.setMediaItemListFromPosition(Collections.singletonList(item), 0, startPositionMs);
    }

    public MediaEntry currentEntry() {
        return (MediaEntry) playlist.items.get(playlist.currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaEntry entry = readMediaEntry();
        playlist = readPlaylist(entry);
        if (toContentUri(currentEntry()) == null) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        playerView = new VideoPlayerView(this);
        frame.addView(playerView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

        PlayerActions actions = new PlayerActions(new PlayerMenuAction(this, 5),
                action(14), new ActionTarget(1, this, MediaPlayerActivity.class, "navigate", "navigate(Z)V", 0, 0, 11),
                action(15), new PlayerMenuAction(this, 6), action(16), new PlayerMenuAction(this, 7),
                new PlayerMenuAction(this, 8), action(17), action(18), action(19),
                new ActionTarget(1, this, MediaPlayerActivity.class, "skipInPlaylist", "skipInPlaylist(Z)V", 0, 0, 12),
                action(20), action(21));
        actions.lockFlag = on -> {
            controlsLocked = on;
            chrome.setLocked(on);
        };
        actions.controlsFlag = this::setControlsVisible;
        chrome = new PlayerControls(this, currentEntry().title, actions, scrubListener,
                supportsPictureInPicture(), isAudioOnly(), supportsBackgroundPlayback());
        chrome.updateBackgroundButton(backgroundPlaybackOn());
        if (isAudioOnly()) {
            buildAudioLayout();
        }
        frame.addView(chrome.root, new FrameLayout.LayoutParams(-1, -1));
        abPanel = new LinearLayout(this);
        abPanel.setGravity(Gravity.CENTER);
        abPanel.setVisibility(View.GONE);
        abStartView = createLabel("A", 14f);
        abStartView.setPadding(dp(12), dp(6), dp(12), dp(6));
        abStartView.setOnClickListener(new IndexedClickListener(12, new PlayerMenuAction(this, 1)));
        abEndView = createLabel("B", 14f);
        abEndView.setPadding(dp(12), dp(6), dp(12), dp(6));
        abEndView.setOnClickListener(new IndexedClickListener(12, new PlayerMenuAction(this, 2)));
        TextView abDone = createLabel("\u2713", 16f);
        abDone.setPadding(dp(12), dp(6), dp(12), dp(6));
        abDone.setOnClickListener(new PlayerClickListener(this, 1));
        abPanel.addView(abStartView);
        abPanel.addView(abEndView);
        abPanel.addView(abDone);
        abPanel.setBackgroundColor(Color.argb(200, 0, 0, 0));
        frame.addView(abPanel, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        chrome.controls.addOnLayoutChangeListener(new MediaPlayerLayoutListener(this, 1));

        boostPanel = new PlaybackSpeedView(this, PlayerControls.cardColor);
        boostPanel.setVisibility(View.GONE);
        frame.addView(boostPanel, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        seekFeedbackView = new SeekHintView(this);
        frame.addView(seekFeedbackView, new FrameLayout.LayoutParams(-1, -1));
        feedbackView = overlayText();
        resumeNoticeView = overlayText();
        errorView = overlayText();
        errorView.setText(R.string.retry_download);
        errorView.setOnClickListener(new PlayerClickListener(this, 0));

        BoolRef dragArmed = new BoolRef();
        GestureDetector gestures = new GestureDetector(this, new PlayerGestureListener(dragArmed, this, frame));
        ScaleGestureDetector scale = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            PointF focus;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // A zoomed picture keeps its pivot; a new zoom grows about the fingers when
                // "player_zoom_point" is on, else about the centre.
                focus = playerView.getScaleX() > 1f ? new PointF(playerView.getPivotX(), playerView.getPivotY())
                        : getSharedPreferences("hedgehog_settings", 0).getBoolean("player_zoom_point", false)
                        ? new PointF(detector.getFocusX(), detector.getFocusY()) : null;
                return !controlsLocked;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyZoom(MathUtils.clamp(playerView.getScaleX() * detector.getScaleFactor(), 1f, 4f), 0f, 0f, focus);
                return true;
            }
        });
        frame.setOnTouchListener(new PlayerTouchListener(this, dragArmed, gestures, scale, new PlayerGestureState(ViewConfiguration.get(this).getScaledTouchSlop())));
        setContentView(frame);
        updatePlaylistNav();
        applyOrientation();
        setControlsVisible(true);
        uiReady = true;
    }

    /** Artwork (a placeholder until the file's picture loads) with the title and details. */
    private void buildAudioLayout() {
        audioLayout = new LinearLayout(this);
        audioLayout.setOrientation(LinearLayout.VERTICAL);
        audioLayout.setGravity(Gravity.CENTER);
        audioLayout.setPadding(dp(24), 0, dp(24), 0);
        artworkView = new ImageView(this);
        audioLayout.addView(artworkView, new LinearLayout.LayoutParams(dp(200), dp(200)));
        audioInfoLayout = new LinearLayout(this);
        audioInfoLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = createLabel(currentEntry().title, 18f);
        titleView.setGravity(Gravity.CENTER);
        subtitleView = createLabel("", 14f);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setAlpha(0.7f);
        audioInfoLayout.addView(titleView);
        audioInfoLayout.addView(subtitleView);
        audioLayout.addView(audioInfoLayout, new LinearLayout.LayoutParams(-1, -2));
        frame.addView(audioLayout, new FrameLayout.LayoutParams(-1, -1));
        frame.addOnLayoutChangeListener(new MediaPlayerLayoutListener(this, 0));
        showAudioPlaceholder();
        loadArtwork();
    }

    /** The headphones icon, tinted, in place of artwork. */
    public void showAudioPlaceholder() {
        artworkView.setImageResource(R.drawable.ic_player_headphones);
        artworkView.setImageTintList(ColorStateList.valueOf(PlayerControls.accentColor));
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = mediaWidth > 0 ? mediaWidth / 4 : dp(48);
        artworkView.setPadding(padding, padding, padding, padding);
        artworkView.setBackgroundColor(PlayerControls.cardColor);
    }

    /** Reads the picture embedded in the current file off the main thread and decodes it. */
    public void loadArtwork() {
        int token = ++thumbnailToken;
        Uri uri = toContentUri(currentEntry());
        android.content.Context context = getApplicationContext();
        executor.execute(() -> {
            byte[] picture = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                picture = retriever.getEmbeddedPicture();
            } catch (RuntimeException e) {
                // No readable picture: the placeholder stays.
            } finally {
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    // Nothing is held any more.
                }
            }
            if (picture != null) {
                new BitmapDecodeTask(this, picture, dp(400), token, artworkView).run();
            }
        });
    }

    private ActivityAction2 action(int kind) {
        return new ActivityAction2(0, this, MediaPlayerActivity.class, "playerAction", "playerAction()V", 0, 0, kind);
    }

    private TextView overlayText() {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(14), dp(8), dp(14), dp(8));
        view.setVisibility(View.GONE);
        frame.addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return view;
    }

    /** The playlist stashed under the intent's token, or the entry alone. */
    private PlayerQueue readPlaylist(MediaEntry entry) {
        String token = getIntent().getStringExtra("player_playlist_token");
        if (token != null) {
            synchronized (PlaylistTokenStore.cache) {
                Snapshot2 snapshot = (Snapshot2) ((LinkedHashMap) PlaylistTokenStore.cache.next).get(token);
                if (snapshot != null && snapshot.selectedIndex >= 0 && snapshot.selectedIndex < snapshot.entries.size()) {
                    return new PlayerQueue(new ArrayList(snapshot.entries), snapshot.selectedIndex);
                }
            }
        }
        List entries = new ArrayList();
        entries.add(entry);
        return new PlayerQueue(entries, 0);
    }

    /**
     * A Play while this screen lives (singleTask, as in picture-in-picture) starts it over with the
     * file it names: its intent (which the relaunch keeps) takes the new data and extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            getIntent().setData(intent.getData()).replaceExtras(intent);
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Back on screen: the playback service lets go of its session (keeping this screen's player,
        // which a new screen takes over when it plays this screen's entry).
        unnamed.ControllerRecord hosted = unnamed.PlaybackRegistry.pendingRecord;
        if (hosted != null) {
            ElementValue playing = hosted.a.player.player.getCurrentMediaItem();
            boolean takeOver = player == null && playing != null && currentEntry().location.equals(playing.id);
            unnamed.PlaybackRegistry.release(hosted, takeOver || hosted.a.player.player == player, true);
            if (takeOver) {
                attachPlayer((PlayerImpl) hosted.a.player.player);
                playerListener.onPlayerEvent(((PlayerImpl) player).getPlaybackState());
            }
        }
        if (player == null && supportsPlaybackService()) {
            beginPlayback();
        }
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.post(positionUpdater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        active = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        started = false;
        active = false;
        mainHandler.removeCallbacks(positionUpdater);
        if (player != null && !backgroundPlaybackOn()) {
            playWhenReady = ((PlayerImpl) player).getPlayWhenReady();
            ((PlayerImpl) player).setPlayWhenReady(false);
        } else if (player != null && !isChangingConfigurations() && ((PlayerImpl) player).getPlayWhenReady()) {
            // The sound goes on in the background: the playback service hosts a session of the player,
            // whose notification's tap brings this screen back, or a new one on the entry that plays.
            unnamed.MediaSessionState session = new unnamed.MediaSessionState(this, (PlayerImpl) player);
            Intent tap = new Intent(this, getClass()).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PlaylistTokenStore.stashPlaylist(tap, new PlayerQueue(playlist.items, playlist.currentIndex));
            session.pendingIntent = android.app.PendingIntent.getActivity(this, 0, tap,
                    android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
            unnamed.PlaybackRegistry.pendingRecord = new unnamed.ControllerRecord(session);
            startForegroundService(new Intent(this, PlaybackService.class));
        }
        savePlaybackPosition(player);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        savePlaybackPosition(player);
        releasePlayer();
        executor.shutdownNow();
        super.onDestroy();
    }

    /** Builds the player, hands it the current entry at the remembered position and plays. */
    /**
     * Audio plays at once; for a video the size and rotation are read first (off the main
     * thread), so that the screen turns to the video before it plays.
     */
    public void beginPlayback() {
        if (isAudioOnly() || prepared) {
            startPlayback();
        } else if (!preparing) {
            preparing = true;
            executor.execute(new DispatchTask2(++loadGeneration, this, toContentUri(currentEntry()), 8));
        }
    }

    /** The orientation that the video's size suggests, or null when it could not be read. */
    public void applyDetectedLayout(Orientation orientation) {
        videoOrientation = orientation;
        applyOrientation();
    }

    public void startPlayback() {
        prepareAndPlay(playWhenReady);
    }

    private void createPlayer() {
        PlayerBuilder builder = new PlayerBuilder(this);
        configurePlayer(builder);
        PlayerImpl created = (PlayerImpl) builder.build();
        created.setPlaybackParameters(new PlaybackParams(playbackSpeed, 1f));
        attachPlayer(created);
    }

    private void attachPlayer(PlayerImpl created) {
        player = created;
        created.addListener(playerListener);
        playerView.setPlayer(created);
        playerAttached = true;
        onPlayerAttached(created);
    }

    public void prepareAndPlay(boolean play) {
        if (player == null) {
            createPlayer();
        }
        PlayerImpl impl = (PlayerImpl) player;
        MediaEntry entry = currentEntry();
        Uri uri = toContentUri(entry);
        // The "player_resume" setting: never, or only for the first entry of a list.
        unnamed.PlayerResumeMode mode = unnamed.BrowserUtils.getPlayerResumeSetting(this);
        boolean resume = mode != unnamed.PlayerResumeMode.NO
                && !(entryLoadCount > 0 && unnamed.BrowserUtils.isResumeFirstOnly(this));
        Long saved = resume ? savedPositions.get(entry.location) : null;
        // With "ask" the entry starts over and the notice offers the saved position (once an entry).
        resumePending = mode == unnamed.PlayerResumeMode.ASK && !resumeShown && startPosition <= 0 && saved != null && saved > 0;
        long position = startPosition > 0 ? startPosition : saved != null && !resumePending ? saved : 0L;
        // The title goes with the item, for the playback notification.
        unnamed.ByteBuilder metadata = new unnamed.ByteBuilder(null);
        metadata.title = entry.title;
        ElementValue item = new ElementValue(entry.location, new MediaItem(uri, null, null, null,
                Collections.emptyList(), null, unnamed.ImageLoader.copyOf(Collections.emptyList()), -9223372036854775807L),
                new unnamed.DataSourceFactory(metadata));
        prepareMedia(impl, item, position);
        Object first = impl.items.isEmpty() ? null : impl.items.get(0);
        currentSource = first instanceof MediaSourceBase ? (MediaSourceBase) first : null;
        impl.prepare();
        impl.setPlayWhenReady(play);
        updateTransportUi();
        if (resumePending) {
            showResumeNotice(saved);
        }
    }

    /** Offers the saved position for a few seconds; a tap goes there. */
    public void showResumeNotice(long positionMs) {
        resumeShown = true;
        resumeNoticeView.setText(getString(R.string.player_resume_from, TimeCodes.formatDuration(positionMs, ':')));
        resumeNoticeView.setOnClickListener(view -> {
            resumePending = false;
            resumeNoticeView.setVisibility(View.GONE);
            if (player != null) {
                ((PlayerImpl) player).seekTo(positionMs);
            }
            updateTransportUi();
        });
        resumeNoticeView.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(resumeNoticeHider);
        mainHandler.postDelayed(resumeNoticeHider, 5000);
    }

    /** Keeps the position of the entry so that it resumes there; an ended entry starts over. */
    public void savePlaybackPosition(ExoPlayer exoPlayer) {
        // A stream of a running download has no place to resume from.
        if (exoPlayer == null || playlist == null || isRemotePlayback()) {
            return;
        }
        PlayerImpl impl = (PlayerImpl) exoPlayer;
        String location = currentEntry().location;
        if (impl.getPlaybackState() == 4) {
            savedPositions.remove(location);
        } else {
            savedPositions.put(location, impl.getCurrentPosition());
        }
    }

    public void releasePlayer() {
        PlayerImpl impl = (PlayerImpl) player;
        if (impl != null) {
            releasePending = true;
            impl.removeListener(playerListener);
            // A player that the playback service still hosts is released with its session there.
            unnamed.ControllerRecord hosted = unnamed.PlaybackRegistry.pendingRecord;
            if (hosted == null || hosted.a.player.player != impl) {
                impl.release();
            }
            player = null;
            playerView.setPlayer(null);
            playerAttached = false;
            currentSource = null;
            releasePending = false;
        }
    }

    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showMessage(String message) {
        showFeedback(message);
    }

    /** Shows a short text over the picture for two seconds. */
    public void showFeedback(String text) {
        feedbackView.setText(text);
        feedbackView.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(feedbackHider);
        mainHandler.postDelayed(feedbackHider, 2000);
    }

    /** Dialogs and the speed boost keep the controls from showing. */
    public boolean isInteractionBlocked() {
        return dialog != null || boostActive;
    }

    public void setControlsVisible(boolean visible) {
        chrome.setControlsVisible(visible);
        updateAbPanelLayout();
        if (visible) {
            resetControlsTimeout();
        } else {
            mainHandler.removeCallbacks(controlsHider);
        }
    }

    /** Hides the controls three seconds after the last interaction. */
    public void resetControlsTimeout() {
        mainHandler.removeCallbacks(controlsHider);
        mainHandler.postDelayed(controlsHider, 3000);
    }

    public void refreshControls() {
        updatePlaylistNav();
        updateTransportUi();
    }

    public void refreshControls(boolean resetTimeout) {
        refreshControls();
        if (resetTimeout) {
            resetControlsTimeout();
        }
    }

    /** The user's choice of orientation, else the video's; with neither the device decides. */
    public void applyOrientation() {
        Orientation orientation = manualOrientation != null ? manualOrientation : videoOrientation;
        setRequestedOrientation(orientation == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : orientation == Orientation.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** Scales and moves the picture, about focus (the centre when null). */
    public void applyZoom(float scale, float translationX, float translationY, PointF focus) {
        playerView.setPivotX(focus != null ? focus.x : playerView.getWidth() / 2f);
        playerView.setPivotY(focus != null ? focus.y : playerView.getHeight() / 2f);
        playerView.setScaleX(scale);
        playerView.setScaleY(scale);
        playerView.setTranslationX(translationX);
        playerView.setTranslationY(translationY);
    }

    public void updatePipUi() {
        boolean pip = enteringPip || isInPip();
        if (pip) {
            if (dialog != null) {
                dialog.dismiss();
            }
            chrome.setControlsVisible(false);
        }
    }

    public boolean canUsePip() {
        return supportsPictureInPicture() && !isAudioOnly();
    }

    /** Shown on another display than the device's own, as when the screen is cast. */
    public boolean isCasting() {
        android.view.Display display = getDisplay();
        return display != null && display.getDisplayId() != android.view.Display.DEFAULT_DISPLAY;
    }

    public boolean isInPip() {
        return isInPictureInPictureMode();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPip, newConfig);
        enteringPip = false;
        if (inPip) {
            updatePipUi();
        } else {
            setControlsVisible(true);
        }
    }

    public void updateBackgroundPlayback() {
        chrome.updateBackgroundButton(backgroundPlaybackOn());
    }

    /** Keeps the position within A..B once both points are set. */
    public void applyAbRepeat() {
        PlayerImpl impl = (PlayerImpl) player;
        Long start = (Long) abRange.first;
        Long end = (Long) abRange.second;
        if (impl != null && start != null && end != null) {
            long position = impl.getCurrentPosition();
            if (position >= end) {
                // Reaching B: the loop's callback, for this B, takes playback back to A.
                new MediaPlayerCallback(end, this, player).onPlayerEvent(0, null);
            } else if (position < start) {
                impl.seekTo(start);
            }
        }
        updateAbRepeatButton();
    }

    public static void enforceAbRepeat(MediaPlayerActivity activity) {
        activity.applyAbRepeat();
    }

    public void updateAbRepeatButton() {
        updateAbPanelLayout();
        boolean on = abRepeatArmed || abRange.first != null && abRange.second != null;
        chrome.abRepeatButton.setImageTintList(ColorStateList.valueOf(on ? PlayerControls.accentColor : Color.WHITE));
        chrome.abRepeatButton.setSelected(on);
        chrome.abRepeatButton.setContentDescription(getString(on ? R.string.player_ab_repeat_on : R.string.player_ab_repeat_off));
    }

    /** A white label of sizeSp for the player's dialogs. */
    public TextView createLabel(String text, float sizeSp) {
        return chrome.createTextView(text, sizeSp);
    }

    /** A row of a player dialog: the title, then trailing; a tap runs action. */
    public View createMenuRow(int titleRes, Integer detailRes, View trailing, ValueProvider action) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(16), dp(6), dp(16), dp(6));
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(createLabel(getString(titleRes), 15f));
        if (detailRes != null) {
            TextView detail = createLabel(getString(detailRes), 12f);
            detail.setAlpha(0.7f);
            texts.addView(detail);
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        if (trailing != null) {
            row.addView(trailing, new LinearLayout.LayoutParams(-2, -2));
        }
        if (action != null) {
            row.setOnClickListener(new IndexedClickListener(12, action));
        }
        return row;
    }

    /** A row with a switch; each change goes to onChange as a Boolean. */
    public View createSwitchRow(int titleRes, int detailRes, boolean checked, Transformer onChange) {
        Switch toggle = new Switch(this);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((button, isChecked) -> onChange.transform(isChecked));
        View row = createMenuRow(titleRes, detailRes, toggle, null);
        row.setOnClickListener(view -> toggle.toggle());
        return row;
    }

    /**
     * Shows a player dialog below the bar of the anchor (above the bottom bar unless top): the
     * controls stay up while it shows, and onDismiss runs when it goes.
     */
    public PlayerInfoCallback showAnchoredDialog(AlertDialog shown, int anchorId, boolean top, ValueProvider onDismiss) {
        if (dialog != null && dialog != shown) {
            dialog.dismiss();
        }
        dialog = shown;
        mainHandler.removeCallbacks(controlsHider);
        shown.setOnDismissListener(d -> {
            if (dialog == shown) {
                dialog = null;
            }
            if (onDismiss != null) {
                onDismiss.getValue2();
            }
            resetControlsTimeout();
        });
        boolean atTop = top || anchorId == R.id.player_menu;
        PlayerInfoCallback placement = new PlayerInfoCallback(this, shown, atTop);
        Window window = shown.getWindow();
        // The window stays transparent until DialogFadeInListener has placed it, so it never draws
        // in the wrong place.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 0.0f;
            window.setAttributes(attributes);
        }
        shown.show();
        if (window != null) {
            window.getDecorView().addOnLayoutChangeListener(new LayoutChangeHandler(placement, 1));
            window.getDecorView().getViewTreeObserver().addOnPreDrawListener(new DialogFadeInListener(this, shown, null, atTop, window));
        }
        placement.refreshLayout();
        return placement;
    }

    /**
     * Lists the tracks of trackType with entry 0 first (auto for audio, off for subtitles) and
     * hands the picked index to TrackSelectionAction.
     */
    public void showTrackSelector(int trackType) {
        PlayerImpl impl = (PlayerImpl) player;
        if (impl == null) {
            return;
        }
        boolean autoAudio = trackType == androidx.media3.common.C.TRACK_TYPE_TEXT;
        TrackSelectorParameters parameters = (TrackSelectorParameters) impl.getTrackSelectionParameters();
        ArrayList tracks = new ArrayList();
        List<String> labels = new ArrayList<>();
        labels.add(getString(autoAudio ? R.string.player_track_off : R.string.player_track_auto));
        int checked = !autoAudio || parameters.disabledTrackTypes.contains(trackType) ? 0 : -1;
        for (Object entry : impl.getCurrentTracks().entries) {
            TrackGroupInfo group = (TrackGroupInfo) entry;
            if (group.mediaTrackGroup.key != trackType) {
                continue;
            }
            RequestBuilder override = (RequestBuilder) parameters.overrides.get(group.mediaTrackGroup);
            for (int i = 0; i < group.mediaTrackGroup.length; i++) {
                Format format = (Format) group.mediaTrackGroup.formats[i];
                if (override != null && override.indices.contains(i)) {
                    checked = tracks.size() + 1;
                }
                tracks.add(new Pair3(group, i));
                String label = format.label != null ? format.label
                        : format.language != null ? new java.util.Locale(format.language).getDisplayName() : null;
                labels.add(label != null ? label : String.valueOf(tracks.size()));
            }
        }
        TrackSelectionAction action = new TrackSelectionAction(player, trackType, autoAudio, tracks, this);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.PlayerDialogTheme)
                .setTitle(autoAudio ? R.string.player_subtitles : R.string.player_audio_tracks)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (d, which) -> {
                    action.transform(which);
                    d.dismiss();
                })
                .create();
        showMenuDialog(this, dialog, autoAudio ? R.id.player_subtitles : R.id.player_audio_tracks);
    }

    public static void showMenuDialog(MediaPlayerActivity activity, AlertDialog dialog, int anchorId) {
        activity.showAnchoredDialog(dialog, anchorId, true, null);
    }

    public void updatePlaylistNav() {
        // The compact (audio) controls' buttons seek, so the playlist doesn't enable them.
        if (chrome.compact) {
            return;
        }
        int index = playlist.currentIndex;
        boolean hasPrevious = false;
        boolean hasNext = false;
        unnamed.PlayerSettingsToggle available = new unnamed.PlayerSettingsToggle(this, 0);
        for (int i = 0; i < playlist.items.size(); i++) {
            if (i != index && (Boolean) available.transform(playlist.items.get(i))) {
                hasPrevious |= i < index;
                hasNext |= i > index;
            }
        }
        chrome.setNavigationEnabled(!loadingEntry && hasPrevious, !loadingEntry && hasNext);
    }

    /** Play/pause icon, times and timeline from the player's state. */
    public void updateTransportUi() {
        PlayerImpl impl = (PlayerImpl) player;
        if (chrome == null) {
            return;
        }
        updatePlayPauseButton();
        long duration = impl == null ? -1 : impl.getDuration();
        long position = pendingSeek != null ? pendingSeek : impl == null ? 0 : impl.getCurrentPosition();
        chrome.setTimes(TimeCodes.formatDuration(Math.max(position, 0), ':'),
                TimeCodes.formatDuration(duration < 0 ? 0 : duration, ':'));
        chrome.timeline.setDuration(duration < 0 ? 0 : duration);
        chrome.timeline.setPosition(position);
        float speed = impl == null ? playbackSpeed : impl.getPlaybackParameters().speed;
        chrome.speedButton.setText(formatSpeed(speed) + "X");
    }

    /** The audio and subtitle pickers are usable only while the current tracks hold their type. */
    public void refreshTrackUi() {
        if (chrome == null) {
            return;
        }
        PlayerImpl impl = (PlayerImpl) player;
        int[] types = {androidx.media3.common.C.TRACK_TYPE_AUDIO, androidx.media3.common.C.TRACK_TYPE_TEXT};
        int[] buttons = {R.id.player_audio_tracks, R.id.player_subtitles};
        for (int i = 0; i < types.length; i++) {
            View button = chrome.root.findViewById(buttons[i]);
            if (button == null) {
                continue;
            }
            boolean present = false;
            if (impl != null) {
                for (Object entry : impl.getCurrentTracks().entries) {
                    present |= ((TrackGroupInfo) entry).mediaTrackGroup.key == types[i];
                }
            }
            button.setEnabled(present);
            button.setAlpha(present ? 1.0f : 0.4f);
        }
    }

    public void updatePlayPauseButton() {
        PlayerImpl impl = (PlayerImpl) player;
        boolean playing = impl != null && impl.getPlayWhenReady() && impl.getPlaybackState() != 4;
        chrome.playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : R.drawable.ic_player_play);
        chrome.playPauseButton.setContentDescription(getString(playing ? R.string.player_pause : R.string.player_play));
    }

    private static String formatSpeed(float speed) {
        return speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed);
    }

    /** The A-B panel shows while points are chosen, just above the visible bottom bar. */
    public void updateAbPanelLayout() {
        abPanel.setVisibility(abRepeatArmed ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) abPanel.getLayoutParams();
        int margin = (chrome.controls.getVisibility() == View.VISIBLE ? chrome.controls.getHeight() : 0) + dp(8);
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin;
            abPanel.setLayoutParams(params);
        }
    }

    /** The panel's labels show the points (or A / B while unset). */
    public void updateAbLabels() {
        Long start = (Long) abRange.first;
        Long end = (Long) abRange.second;
        abStartView.setText(start == null ? "A" : "A " + TimeCodes.formatDuration(start, ':'));
        abEndView.setText(end == null ? "B" : "B " + TimeCodes.formatDuration(end, ':'));
        updateAbPanelLayout();
        updateAbRepeatButton();
    }

    /** Ends the speed boost: the speed goes back to the chosen one. */
    public void hideBoostPanel() {
        if (!speedBoosted) {
            return;
        }
        speedBoosted = false;
        boostActive = false;
        boostPanel.setVisibility(View.GONE);
        if (player != null) {
            ((BasePlayerController) player).setPlaybackSpeed(playbackSpeed);
        }
        updateTransportUi();
    }

    /** Keeps where a drag seek started, so that it can be undone. */
    public void rememberScrubPosition() {
        resumePosition = seekStartPosition;
    }

    public void updateScrubPosition(long positionMs) {
        updateTransportUi();
    }

    /** Shows the target of a drag seek and how far it moves from fromMs. */
    public void showSeekFeedback(long positionMs, long fromMs, long durationMs) {
        long delta = positionMs - fromMs;
        String text = TimeCodes.formatDuration(positionMs, ':') + " (" + (delta < 0 ? "-" : "+")
                + TimeCodes.formatDuration(Math.abs(delta), ':') + ")";
        showFeedback(text);
    }

    /**
     * Ends a drag seek. With commit the player seeks to the target, else it stays; playback
     * resumes if it played before the drag when resume is set.
     */
    public void endScrub(boolean commit, boolean resume) {
        Long target = pendingSeek;
        if (target == null) {
            return;
        }
        pendingSeek = null;
        PlayerImpl impl = (PlayerImpl) player;
        if (impl != null) {
            if (commit) {
                impl.seekTo(target);
            }
            if (resume && wasPlayingBeforeSeek) {
                impl.play();
            }
        }
        wasPlayingBeforeSeek = false;
        updateTransportUi();
        resetControlsTimeout();
    }

    /** Places the dialog within the player; false when it can't be shown now. */
    public boolean positionDialog(AlertDialog alertDialog, Integer width, int maxWidthDp, boolean top) {
        Window window = alertDialog.getWindow();
        if (window == null || isFinishing() || isDestroyed()) {
            return false;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int limit = Math.min(dp(maxWidthDp), getResources().getDisplayMetrics().widthPixels);
        int placedWidth = width == null ? limit : Math.min(width, limit);
        int gravity = top ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        // Set only on a change: each set lays the window out again, and DialogFadeInListener places
        // it before every draw.
        if (params.width != placedWidth || params.gravity != gravity) {
            params.width = placedWidth;
            params.gravity = gravity;
            window.setAttributes(params);
        }
        return true;
    }

    /** A double tap seeks 10 s forward or back, within the media. */
    public static void seekByStep(MediaPlayerActivity activity, boolean forward) {
        PlayerImpl impl = (PlayerImpl) activity.player;
        if (impl == null || !impl.isCurrentWindowSeekable()) {
            return;
        }
        long target = impl.getCurrentPosition() + (forward ? 10000 : -10000);
        long duration = impl.getDuration();
        if (duration >= 0) {
            target = Math.min(target, duration);
        }
        impl.seekTo(Math.max(target, 0));
        activity.seekFeedbackView.leftSide = !forward;
        activity.showFeedback(activity.getString(forward ? R.string.player_seek_forward : R.string.player_seek_back));
        activity.updateTransportUi();
    }

    /** The seek buttons of the compact (audio) controls. */
    public static void skipInPlaylist(MediaPlayerActivity activity, boolean forward) {
        seekByStep(activity, forward);
        activity.resetControlsTimeout();
    }

    /** Something over the picture (a dialog, the speed boost) takes the interaction. */
    public boolean hasInteractionBlocker() {
        return isInteractionBlocked();
    }

    /** The speed of the player now: its parameters, else the chosen one. */
    public float currentSpeed() {
        return player != null ? ((PlayerImpl) player).getPlaybackParameters().speed : playbackSpeed;
    }

    /**
     * The speed slider or a button moved to progress (steps of 0.25 from 0.5, up to max): the
     * player takes the speed and the views follow.
     */
    public static void onSpeedChanged(int max, MediaPlayerActivity activity, int progress, TextView label, SeekBar seekBar,
            ConnectionHolder minus, ConnectionHolder plus, ArrayList presets) {
        float speed = 0.5f + MathUtils.clamp(progress, 0, max) * 0.25f;
        activity.playbackSpeed = speed;
        if (activity.player != null) {
            ((BasePlayerController) activity.player).setPlaybackSpeed(speed);
        }
        syncSpeedViews(max, minus, plus, seekBar, label, activity, presets);
        activity.updateTransportUi();
    }

    /** Slider, value, step buttons and preset chips show the current speed. */
    public static void syncSpeedViews(int max, ConnectionHolder minus, ConnectionHolder plus, SeekBar slider, TextView valueView,
            MediaPlayerActivity activity, ArrayList presets) {
        float speed = activity.currentSpeed();
        int step = MathUtils.clamp(Math.round((speed - 0.5f) / 0.25f), 0, max);
        if (slider.getProgress() != step) {
            slider.setProgress(step);
        }
        valueView.setText(formatSpeed(speed) + "X");
        if (minus.value != null) {
            ((View) minus.value).setEnabled(step > 0);
            ((View) minus.value).setAlpha(step > 0 ? 1f : 0.35f);
        }
        if (plus.value != null) {
            ((View) plus.value).setEnabled(step < max);
            ((View) plus.value).setAlpha(step < max ? 1f : 0.35f);
        }
        for (Object preset : presets) {
            Pair3 pair = (Pair3) preset;
            TextView chip = (TextView) pair.second;
            boolean selected = (Integer) pair.first == step;
            chip.setSelected(selected);
            chip.setTextColor(selected ? PlayerControls.accentColor : Color.WHITE);
        }
    }

    /** A button of the speed dialog that moves the speed by delta steps. */
    public static TextView createStepButton(MediaPlayerActivity activity, int max, TextView valueView, SeekBar slider,
            ConnectionHolder minus, ConnectionHolder plus, ArrayList presets, String text, int id, int descriptionRes, int delta) {
        TextView button = activity.createLabel(text, 22f);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setContentDescription(activity.getString(descriptionRes));
        button.setFocusable(true);
        button.setOnClickListener(new SeekClickListener(activity, delta, max, valueView, slider, minus, plus, presets));
        return button;
    }
}
