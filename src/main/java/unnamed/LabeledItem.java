/*
 * A Marker base that keeps a label string and returns it as its text form.
 */
package unnamed;

public abstract class LabeledItem implements Marker {
  public final String label;

  public LabeledItem(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
