package unnamed;

public final class SlotTable {
    public int index;
    public final er owner;
    public final Object[] slots;
    public final SlotEntry[] values;

    /**
     * Both arrays have length i and start out filled with null.
     */
    public SlotTable(int i, er context) {
        this.owner = context;
        this.slots = new Object[i];
        this.values = new SlotEntry[i];
    }
}
