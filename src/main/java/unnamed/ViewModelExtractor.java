/*
 * Function that picks one view-model object out of a PlayerResponse, chosen by a fixed kind.
 */
package unnamed;

import java.util.function.Function;

public final class ViewModelExtractor implements Function {
    public final int kind;
    
    public ViewModelExtractor(final int kind) {
        this.kind = kind;
    }
    @Override
    public final Object apply(final Object o) {
        final int kind = this.kind;
        final PlayerResponse playerResponse = (PlayerResponse)o;
        // Kind 0 yields the items of the badges array in the bottom overlay, kind 1 the badge view
        // model, and any other kind the list item view model; input that is not a PlayerResponse
        // fails the cast.
        switch (kind) {
            default: {
                return playerResponse.getObject("listItemViewModel");
            }
            case 1: {
                return playerResponse.getObject("thumbnailBadgeViewModel");
            }
            case 0:
                return playerResponse.getObject("thumbnailBottomOverlayViewModel").getArray("badges").items();
        }
    }
}
