package unnamed;

/** How the player's audio is to be played; the player stand-in plays none and keeps DEFAULT. */
public final class AudioAttributesInfo {
    public static final AudioAttributesInfo DEFAULT = new AudioAttributesInfo();
}
