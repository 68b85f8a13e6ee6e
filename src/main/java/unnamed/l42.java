package unnamed;

public final class l42 extends s42 {
    public final uz0 d;

    public l42() {
        super(4);
        this.d = new uz0(14);
    }

    @Override
    public final void f() {
        // Resetting marks b and c unset with -1 and clears the buffered text.
        this.b = -1;
        this.c = -1;
        this.d.I();
    }

    public final void g(char c) {
        this.d.n(c);
    }

    @Override
    public final String toString() {
        // Wraps the buffered text in HTML comment delimiters.
        return "<!--" + this.d.M() + "-->";
    }
}
