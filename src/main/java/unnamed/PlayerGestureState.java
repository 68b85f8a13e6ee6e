/*
 * Mutable gesture state for the player, read and written directly through public fields; only
 * startValue is fixed. New instances start in BRIGHTNESS mode, with scale and speed at 1.0 and
 * lastTime at -1.
 */
package unnamed;

public final class PlayerGestureState {
    public float deltaX;
    public float deltaY;
    public long startTime;
    public long lastTime;
    public boolean locked;
    public boolean active;
    public ControlKind mode;
    public final float startValue;
    public float progress;
    public float scale;
    public boolean muted;
    public boolean seeking;
    public float speed;

    public PlayerGestureState(float v) {
        this.startValue = v;
        this.mode = ControlKind.BRIGHTNESS;
        this.scale = 1.0f;
        this.speed = 1.0f;
        this.lastTime = -1;
    }
}
