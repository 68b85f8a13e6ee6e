package unnamed;

/** Marsaglia's xorwow generator: five words of xorshift state plus a Weyl sequence (increment). */
public final class SeededRandom {
    public int s0;
    public int s1;
    public int s2;
    public int s3;
    public int s4;
    public int increment;

    public int step() {
        int t = s0 ^ (s0 >>> 2);
        s0 = s1;
        s1 = s2;
        s2 = s3;
        s3 = s4;
        s4 = t ^ (t << 1) ^ s3 ^ (s3 << 4);
        increment += 362437;
        return s4 + increment;
    }

    /** The top bits of the next value; 0 bits give 0. */
    public int randomBits(int bits) {
        return bits == 0 ? 0 : step() >>> (32 - bits);
    }

    /** Uniform in [0, 1), from 24 bits. */
    public float nextFraction() {
        return randomBits(24) / (float) (1 << 24);
    }
}
