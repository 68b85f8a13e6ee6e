/*
 * A SeekMap that also exposes a time adjustment, a base time and a rate.
 */
package unnamed;

public interface TimeSource extends SeekMap {

    long adjust(long timeUs);

    long baseTime();
    
    int rate();
    
}
