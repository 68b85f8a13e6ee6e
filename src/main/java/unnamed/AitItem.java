/*
 * Holds a control code and a URL in final fields as a Marker, and toString prints both, for
 * example Ait(controlCode=1,url=null).
 */
package unnamed;

public final class AitItem implements Marker {
    public final int controlCode;
    public final String url;

    public AitItem(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }
}
