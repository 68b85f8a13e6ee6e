package unnamed;

public final class ResumingContinuation2 extends zq {
    public Object result;
    public int label;
    public ContinuationBody owner;
    public final ContinuationBody body;

    public ResumingContinuation2(ContinuationBody body, zq completion) {
        super(completion);
        this.body = body;
    }

    // stores the result, flags the label and re-enters the suspended function
    @Override
    public final Object o(Object result) {
        this.result = result;
        // The sign bit is ORed in, so the label's lower bits stay intact.
        this.label |= Integer.MIN_VALUE;
        return this.body.run(this);
    }
}
