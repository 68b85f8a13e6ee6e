package unnamed;

/** Makes the selection infos of one track group's tracks, one per track. */
public interface TrackInfoFactory {
    ImageLoader buildItems(int rendererIndex, SessionState group, int[] formatSupport);
}
