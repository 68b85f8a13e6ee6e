/*
 * Flow stage that forwards an upstream flow's values in one of three ways: by collecting it
 * directly in the caller's context, by running it in a merged context, or by handing off to
 * ChannelFlow's channel-based path. withContextAndCapacity returns a copy over the same upstream
 * with new settings. collectTo feeds upstream into a send scope through an EmitAdapter. Each path
 * turns any result other than the suspension marker into Unit2.INSTANCE.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class TransformFlow extends ChannelFlow {

    public final SourceFlow upstream;

    public TransformFlow(SourceFlow upstream, CoroutineContext context, int capacity, OverflowMode mode) {
        super(context, capacity, mode);
        this.upstream = upstream;
    }

    @Override // unnamed.ChannelFlow
    public final Object collectTo(SendScope scope, Dispatcher2 cb) {
        EmitAdapter emitTo = new EmitAdapter(scope);
        Object result = this.upstream.collect(emitTo, cb);
        return result == CoroutineSuspended.COROUTINE_SUSPENDED ? result : Unit2.INSTANCE;
    }
    @Override // unnamed.ChannelFlow
    public final ChannelFlow withContextAndCapacity(CoroutineContext newContext, int newCapacity, OverflowMode mode) {
        return new TransformFlow(this.upstream, newContext, newCapacity, mode);
    }

    @Override // unnamed.ChannelFlow
    public final Object collect(FlowSink sink, Dispatcher2 cb) {
        // The shortcuts apply only when capacity is -3; every other capacity goes straight to
        // super.collect.
        if (this.capacity == -3) {
            CoroutineContext executor = cb.getExecutor();
            Boolean valueOf = Boolean.FALSE;
            StringFold foldOp = new StringFold(2);
            CoroutineContext targetContext = this.context;
            // When the fold over the stored context yields true, the two contexts are combined by
            // mergeCoroutineContext; otherwise the stored context is simply added onto the
            // caller's.
            CoroutineContext mergedContext =
                    ((Boolean) targetContext.fold(valueOf, foldOp)).booleanValue()
                            ? Mp4Utils.mergeCoroutineContext(executor, targetContext, false)
                            : executor.plus(targetContext);
            // Same context: collect the upstream directly
            if (PlayerUtils.equalsNullable(mergedContext, executor)) {
                Object result = this.upstream.collect(sink, cb);
                return result == CoroutineSuspended.COROUTINE_SUSPENDED ? result : Unit2.INSTANCE;
            }
            ContextKey key = ContextKey.kind5;
            // When the merged and caller contexts share the kind5 element, upstream runs in the
            // merged context with no channel. Sinks that are not an EmitAdapter or NoOpSink are
            // first wrapped in a ContextSwitchingSink bound to the caller's context.
            if (PlayerUtils.equalsNullable(mergedContext.get(key), executor.get(key))) {
                CoroutineContext executor2 = cb.getExecutor();
                FlowSink sinkWithCompletedIfNeeded = !(sink instanceof EmitAdapter) && !(sink instanceof NoOpSink) ? new ContextSwitchingSink(sink, executor2) : sink;
                SuspendBlock block = new SuspendBlock(this, null, 2);
                Object result2 = MediaUtils3.runInContext(mergedContext, sinkWithCompletedIfNeeded, MathUtils.contextMarker(mergedContext), block, cb);
                return result2 == CoroutineSuspended.COROUTINE_SUSPENDED ? result2 : Unit2.INSTANCE;
            }
        }
        Object result3 = super.collect(sink, cb);
        return result3 == CoroutineSuspended.COROUTINE_SUSPENDED ? result3 : Unit2.INSTANCE;
    }

    @Override
    public final String toString() {
        return this.upstream + " -> " + super.toString();
    }
}
