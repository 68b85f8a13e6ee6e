package unnamed;

/** The media items a controller asks to set, as the session's callback accepts them (a future list). */
public final class ItemTask implements SessionTask {
    public final ElementValue item;
    public final int kind;

    public ItemTask(ElementValue item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public Object execute(ControllerHost session, ControllerInfo controller, int sequence) {
        return MediaCallback.validateItems(ImageLoader.of(item));
    }
}
