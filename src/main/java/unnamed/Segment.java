/*
 * Holds a source, a start and end value, and a mutable position that starts at 0; the constructor
 * stores high as start and low as end.
 */
package unnamed;

public final class Segment {

    public final Source source;
    
    public final long start;
    
    public final long end;
    
    public long position;
    
    public Segment(final Source source, final long high, final long low) {
        super();
        this.source = source;
        start = high;
        end = low;
    }
    
}
