package unnamed;

/** A Pro plan offered on the Pro screen: prices are decimal texts. */
public final class PlanItem {
    public final String id;
    public final String title;
    public final int months;
    public final String price;
    public final String monthlyPrice;

    public PlanItem(String id, String title, int months, String price, String monthlyPrice) {
        this.id = id;
        this.title = title;
        this.months = months;
        this.price = price;
        this.monthlyPrice = monthlyPrice;
    }
}
