/*
 * Builds and wires a player's helpers in one step: a message dispatcher on the player's looper,
 * four timed helpers each given its own delay, and a listener added to the player's listener list.
 * Each helper receives this object, which is how it reaches the player, the service handle, the
 * handler factory and the other helpers.
 */
package unnamed;

public final class PlayerComponents {
    public final PlayerImpl host;
    public final HandlerFactory resources;
    public final ServiceHandle settings;

    public final Period queue;


    public final PlaybackPositionTracker router;
    public final ProgressTracker controller;
    public final PlayerComponentsListener listener;
    public final MessageDispatcher messenger;
    public final PlaybackStateTicker observer;
    public final PlaybackPositionPoller monitor;

    public PlayerComponents(
            PlayerImpl player,
            ServiceHandle serviceHandle,
            HandlerFactory handlerFactory, int progressTrackerDelayMillis, int playbackPositionTrackerDelay, int playPositionPollerInterval, int playbackStateTickerDelay) {
        this.host = player;
        this.settings = serviceHandle;
        this.resources = handlerFactory;

        this.queue = new Period();


        // Created before the four timed helpers, which receive this while construction is still
        // running and so already find messenger set.
        this.messenger = handlerFactory.createHandler(player.looper, new MessageCallback(this, 3));

        this.controller = new ProgressTracker(this, progressTrackerDelayMillis);
        this.router = new PlaybackPositionTracker(this, playbackPositionTrackerDelay);
        this.monitor = new PlaybackPositionPoller(this, playPositionPollerInterval);
        this.observer = new PlaybackStateTicker(this, playbackStateTickerDelay);


        PlayerComponentsListener componentListener = new PlayerComponentsListener(this);
        this.listener = componentListener;

        // Registered last, so every field is assigned before the player can call the listener from
        // this thread.
        player.listeners.add(componentListener);
    }
}
