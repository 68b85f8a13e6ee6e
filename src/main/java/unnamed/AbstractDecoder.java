/*
 * Pools reusable input and output buffers around an abstract decode step. A caller takes one input
 * with dequeueInputBuffer, fills it and hands it back with releaseInputBuffer, which queues it.
 * dequeueOutputBuffer then decodes queued inputs whose time the position set by setPositionUs has
 * reached, and fills a pooled output buffer. Subclasses supply decode, hasDecodedPayload and
 * createDecodedPayload, which are called in that order on each input. flush returns every queued
 * and outstanding input to the pool.
 */
package unnamed;

import android.media.MediaCodec;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class AbstractDecoder implements BufferDecoder {

  public final ArrayDeque availableInputBuffers;
  public final ArrayDeque availableOutputBuffers;
  public final PriorityQueue pendingOutputBuffers;

  public PrioritizedTask currentInput;

  public long readPositionUs;
  public long outputStartTimeUs;
  public long nextOutputIndex;

  /**
   * Fixed pools of ten input buffers and two output buffers, each output owned by a
   * DispatchAdapter bound to this decoder; nothing here grows them.
   */
  public AbstractDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new PrioritizedTask());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      DispatchAdapter dispatch = new DispatchAdapter(this, 1);
      OwnerDispatchTask outputBuffer = new OwnerDispatchTask();
      outputBuffer.owner = dispatch;
      availableOutputBuffers.add(outputBuffer);
    }
    pendingOutputBuffers = new PriorityQueue<>();
    // This is the unset marker that releaseInputBuffer checks, so no input is dropped for being
    // early until setOutputStartTimeUs is called.
    outputStartTimeUs = -9223372036854775807L;
  }

  @Override
  public final void setPositionUs(long positionUs) {
    this.readPositionUs = positionUs;
  }

  @Override
  public final void setOutputStartTimeUs(long outputStartTimeUs) {
    this.outputStartTimeUs = outputStartTimeUs;
  }

  @Override
  public final Object dequeueInputBuffer() {
    // Only one input may be outstanding at a time; a second dequeue before releaseInputBuffer or
    // flush fails the state check.
    PlayerUtils.checkStateFlag(currentInput == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInput = (PrioritizedTask) availableInputBuffers.pollFirst();
    return currentInput;
  }

  @Override
  public DecoderOutputBuffer dequeueOutputBuffer() {
    // With no free output buffer, no input is consumed, so ready inputs stay queued until an
    // output buffer is available.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }

    // Pending inputs are ordered by time, end of stream last; the earliest is compared with the
    // read position.
    while (!pendingOutputBuffers.isEmpty()
        && ((PrioritizedTask) pendingOutputBuffers.peek()).timeUs
            <= readPositionUs) {
      PrioritizedTask pending = (PrioritizedTask) pendingOutputBuffers.poll();

      if (pending.hasFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
        DecoderOutputBuffer outputBuffer =
            (DecoderOutputBuffer) availableOutputBuffers.pollFirst();
        outputBuffer.setFlags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        releaseInputBufferInternal(pending);
        return outputBuffer;
      }

      // An input that decodes to no payload goes back to the pool, and the loop moves on to the
      // next ready input.
      decode(pending);

      if (hasDecodedPayload()) {
        MediaLibrary subtitle = createDecodedPayload();
        DecoderOutputBuffer outputBuffer =
            (DecoderOutputBuffer) availableOutputBuffers.pollFirst();
        outputBuffer.timeUs = pending.timeUs;
        outputBuffer.payload = subtitle;
        outputBuffer.outputTime = pending.timeUs;
        releaseInputBufferInternal(pending);
        return outputBuffer;
      }

      releaseInputBufferInternal(pending);
    }
    return null;
  }

  @Override
  public final void releaseInputBuffer(BaseState inputBuffer2) {
    // The argument must be the buffer handed out by the last dequeueInputBuffer.
    PlayerUtils.checkArgument(inputBuffer2 == currentInput);
    PrioritizedTask inputBuffer = (PrioritizedTask) inputBuffer2;
    // Buffers that end before the output start time are dropped, unless they end the stream.
    if (!inputBuffer.hasFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        && inputBuffer.timeUs != Long.MIN_VALUE
        && outputStartTimeUs != -9223372036854775807L
        && inputBuffer.timeUs < outputStartTimeUs) {
      // Example: with an output start of 1,000,000 us, a non-end input at 500,000 us goes straight
      // back to the pool, while one whose timeUs is Long.MIN_VALUE is always queued.
      releaseInputBufferInternal(inputBuffer);
    } else {
      // The counter behind this sequence is reset to zero by flush.
      inputBuffer.sequence = nextOutputIndex++;
      pendingOutputBuffers.add(inputBuffer);
    }
    currentInput = null;
  }

  @Override
  public void flush() {
    // Output buffers already handed to the caller are not reclaimed here.
    nextOutputIndex = 0;
    readPositionUs = 0;
    while (!pendingOutputBuffers.isEmpty()) {
      releaseInputBufferInternal((PrioritizedTask) pendingOutputBuffers.poll());
    }
    if (currentInput != null) {
      releaseInputBufferInternal(currentInput);
      currentInput = null;
    }
  }

  @Override
  public void release() {}

  /** Creates the payload decoded from the last decoded input buffer. */
  public abstract MediaLibrary createDecodedPayload();

  /** Returns whether a decoded payload is available. */
  public abstract boolean hasDecodedPayload();

  /** Decodes the given input buffer. */
  public abstract void decode(PrioritizedTask inputBuffer);

  private void releaseInputBufferInternal(PrioritizedTask inputBuffer) {
    // Cleared before it rejoins the pool that dequeueInputBuffer draws from.
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }
}
