package unnamed;

/** One hedgehog of the background: position, size in px, rotation in degrees, mirrored or not. */
public final class HedgehogSprite {
    public final float x;
    public final float y;
    public final float size;
    public final float rotation;
    public final boolean mirrored;

    public HedgehogSprite(float x, float y, float size, float rotation, boolean mirrored) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }
}
