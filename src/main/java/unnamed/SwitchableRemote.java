/*
 * Media source that takes title and artist from the alternate metadata when useAlternate is set,
 * and from the base response otherwise. isAlternate reports that flag.
 */
package unnamed;

public final class SwitchableRemote extends BaseMediaSource {
    public final boolean useAlternate;
    public final AlternateMetadata alternate;

    public SwitchableRemote(PlayerResponse response, ClockAdapter clock, boolean useAlternate, AlternateMetadata alternate) {
        super(response, clock);
        this.useAlternate = useAlternate;
        this.alternate = alternate;
    }

    @Override
    public final String getTitle() throws MediaException {
        // The flag is fixed at construction, so one instance never mixes the two sources.
        return this.useAlternate ? this.alternate.alternateTitle() : super.getTitle();
    }

    @Override
    public final String getArtist() throws MediaException {
        return this.useAlternate ? this.alternate.alternateArtist() : super.getArtist();
    }

    @Override
    public final boolean isAlternate() {
        return this.useAlternate;
    }
}
