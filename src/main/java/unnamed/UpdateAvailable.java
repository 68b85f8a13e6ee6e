package unnamed;

/** Update check result: a newer release that can be downloaded. */
public final class UpdateAvailable extends BaseTag {
    public final UpdateInfo releaseInfo;

    public UpdateAvailable(UpdateInfo releaseInfo) {
        super(3);
        this.releaseInfo = releaseInfo;
    }
}
