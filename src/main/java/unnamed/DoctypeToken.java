/*
 * Doctype token holding a name, public and system identifier buffers, a further buffer, a string
 * and a flag. process resets every one of them, and both inherited positions, so a single instance
 * can be reused for the next token. toString renders only the name inside a doctype tag.
 */
package unnamed;

public final class DoctypeToken extends TypedEntry {
    public final TokenBuffer forceQuirks;
    public final TokenBuffer name;
    public final TokenBuffer publicIdBuffer;
    public String publicId = null;
    public boolean systemId = false;
    public final TokenBuffer systemIdBuffer;

    @Override
    public final void process() {
        // Both inherited position fields return to -1 alongside the buffer clears.
        this.position = -1;
        this.previous = -1;
        this.name.clear();
        this.publicId = null;
        this.publicIdBuffer.clear();
        this.systemIdBuffer.clear();
        this.forceQuirks.clear();
        this.systemId = false;
    }

    public DoctypeToken() {
        // Passes 1 to TypedEntry; each of the four buffers is created with capacity argument 14.
        super(1);
        this.name = new TokenBuffer(14);
        this.publicIdBuffer = new TokenBuffer(14);
        this.systemIdBuffer = new TokenBuffer(14);
        this.forceQuirks = new TokenBuffer(14);
    }

    @Override
    public final String toString() {
        return "<!doctype " + this.name.build() + ">";
    }
}
