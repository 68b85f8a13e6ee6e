/*
 * Runs a chain of processing stages whose objects sit in mFormattedBuffers, with mOutputBuffers[i]
 * holding the latest output of stage i. pump makes repeated passes over the chain. In each pass a
 * stage reads the output of the stage before it; stage 0 reads the caller's input, or i9.a when
 * that input is empty. The stage's c() result is stored as its new output. Passes repeat until one
 * pass neither consumes bytes nor leaves output pending. isFinished depends on mInputEnded and on
 * the last stage, while equals and hashCode look only at mAudioProcessors.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Цепочка аудио-стадий: каждая стадия читает output предыдущей и пишет в свой
 * выходной буфер, откуда читает следующая.
 */
public final class BufferChain {

    public final ImageLoader mAudioProcessors;
    public final ArrayList mFormattedBuffers;
    public ByteBuffer[] mOutputBuffers;
    public boolean mInputEnded;

    public BufferChain(ImageLoader audioProcessors) {
        mAudioProcessors = audioProcessors;
        mFormattedBuffers = new ArrayList();
        mOutputBuffers = new ByteBuffer[0];
        e9 inputFormat = e9.e;

        mInputEnded = false;
    }
    
    /**
     * @return The index of last stage.
     */
    public final int lastStageIndex() {
        // When there are no output buffers this returns -1.
        return mOutputBuffers.length - 1;
    }

    public final boolean isFinished() {
        // True only when all three hold: input has ended, the last stage's b() is true, and its
        // output buffer has been fully read.
        return mInputEnded && ((i9) mFormattedBuffers.get(lastStageIndex())).b()
                && !mOutputBuffers[lastStageIndex()].hasRemaining();
    }

    public final boolean hasStages() {
        return !mFormattedBuffers.isEmpty();
    }

    public final void pump(ByteBuffer input) {
        boolean madeProgress = true;
        while (madeProgress) {
            madeProgress = false;
            for (int i = 0; i < mOutputBuffers.length; i++) {
                if (mOutputBuffers[i].hasRemaining()) {
                    // Выход стадии[i] ещё не выбран следующей стадией.
                    continue;
                }

                i9 stage = (i9) mFormattedBuffers.get(i);
                if (stage.b()) {
                    // Стадия закончила работу: при пустом выходе уведомляем следующую.
                    if (!mOutputBuffers[i].hasRemaining() && i < lastStageIndex()) {
                        i9 nextStage = (i9) mFormattedBuffers.get(i + 1);
                        nextStage.e();
                    }
                    continue;
                }

                // For example, with three stages, stage 2 reads from mOutputBuffers[1], and stage
                // 0 falls back to i9.a once the caller's buffer is drained.
                ByteBuffer upstreamOutput = i > 0 ? mOutputBuffers[i - 1]
                        : input.hasRemaining() ? input : i9.a;
                // The remaining count is captured before g() so the bytes the stage consumed can
                // be measured afterwards.
                long upstreamRemaining = upstreamOutput.remaining();
                stage.g(upstreamOutput);  // передаём вход стадии (читает из upstreamOutput)
                mOutputBuffers[i] = stage.c();

                // A pass counts as progress if bytes were taken or output is waiting. For example,
                // upstream remaining dropping from 100 to 60 means 40 were consumed. A full pass
                // with neither ends the loop.
                madeProgress |=
                        (upstreamRemaining - upstreamOutput.remaining()) > 0 || mOutputBuffers[i].hasRemaining();
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BufferChain)) {
            return false;
        }

        ImageLoader otherStageFactories = ((BufferChain) other).mAudioProcessors;
        if (mAudioProcessors.size() != otherStageFactories.size()) {
            return false;
        }
        // Elements are compared by reference, so two chains are equal only when they hold the same
        // instances in the same order.
        for (int i = 0; i < mAudioProcessors.size(); i++) {
            if (mAudioProcessors.get(i) != otherStageFactories.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return mAudioProcessors.hashCode();
    }
}
