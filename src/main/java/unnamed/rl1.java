package unnamed;

/** A producer scope that takes values through k. */
public interface rl1 extends sl1 {
    void k(mq value);
}
