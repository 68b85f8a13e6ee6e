/*
 * Checks up to four comparisons between posX/posY and lowX/lowY against outcome masks packed into
 * flags. matches() returns false at the first comparison whose outcome its group does not allow,
 * and true otherwise.
 */
package unnamed;

public final class BitFieldMatcher {
    public int flags;
    public int lowX;
    public int lowY;
    public int posX;
    public int posY;

    // Each 4-bit group of flags allows outcomes of one comparison: 1 greater, 2 equal, 4 less.
    public final boolean matches() {
        int flags = this.flags;
        int f2 = flags & 7;
        // A zero group skips this comparison, so flags of 0 always makes matches() return true.
        if (f2 != 0) {
            int posX = this.posX;
            int lowX = this.lowX;
            int signum = posX > lowX ? 1 : posX == lowX ? 2 : 4;
            if ((f2 & signum) == 0) {
                return false;
            }
        }
        // Bits 4 to 6 (mask 0x70) govern posX against lowY; for example, flags 0x20 passes only
        // when posX equals lowY.
        int f3 = (flags & 112) >> 4;
        if (f3 != 0) {
            int posX = this.posX;
            int lowY = this.lowY;
            int signum1 = posX > lowY ? 1 : posX == lowY ? 2 : 4;
            if ((f3 & signum1) == 0) {
                return false;
            }
        }
        // Bits 8 to 10 (mask 0x700) compare posY with lowX, and bits 12 to 14 (mask 0x7000)
        // compare posY with lowY.
        int f4 = (flags & 1792) >> 8;
        if (f4 != 0) {
            int posY = this.posY;
            int lowX = this.lowX;
            int signum2 = posY > lowX ? 1 : posY == lowX ? 2 : 4;
            if ((f4 & signum2) == 0) {
                return false;
            }
        }
        int f5 = (flags & 28672) >> 12;
        if (f5 != 0) {
            int posY = this.posY;
            int lowY = this.lowY;
            int signum3 = posY > lowY ? 1 : posY == lowY ? 2 : 4;
            if ((f5 & signum3) == 0) {
                return false;
            }
        }
        return true;
    }
}
