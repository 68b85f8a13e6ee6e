package unnamed;

import java.util.List;

/** Sets accepted media items as the session's playlist, from its first item. */
public final class ItemsSetter {
    public final int kind;

    public ItemsSetter(int kind) {
        this.kind = kind;
    }

    public FrameSource apply(ControllerHost session, ControllerInfo controller, List items) {
        return session.setItems(controller, items, -1, 0L);
    }
}
