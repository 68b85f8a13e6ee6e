/*
 * An XML state whose text form wraps its data's string in a CDATA section.
 */
package unnamed;

public final class CdataText extends XmlState {

    @Override
    public final String toString() {
        return "<![CDATA[" + data.asString() + "]]>";
    }
}
