/*
 * Pulls elements one at a time from a segmented channel for a single receiver, suspending the
 * caller when no element is ready yet. receive takes a ticket from the channel's receiver counter,
 * maps it to a segment and cell, and asks updateCellReceive what the cell holds. The result is
 * then stored in state: an element, CLOSED, or the initial marker. A suspended call parks its
 * continuation in waiter until a sender or closure resumes it. notifyCancelled forwards cell
 * cancellation to that continuation.
 */
package unnamed;

public final class ChannelReceiver implements Closed {
	public final Channel channel;
	/**
	 * Continuation of a suspended receive; set before registering in a cell and cleared once an
	 * element or closure resolves it.
	 */
	public CancellableContinuation waiter;
	/**
	 * Holds UNINITIALIZED, CLOSED, or the element last fetched by receive.
	 */
	public Object state;

	@Override
	public final void notifyCancelled(Segment2 segment, int index) {
		// With no waiter registered there is nothing to notify, so the call is ignored.
		CancellableContinuation cancellablecontinuation = this.waiter;

		if (cancellablecontinuation != null) {
			cancellablecontinuation.notifyCancelled(segment, index);
		}
	}

	public ChannelReceiver(Channel channel) {
		this.channel = channel;
		this.state = ChannelConstants.UNINITIALIZED;
	}

	public final Object receive(Continuation continuation) {
		boolean hasNext = true;
		Object s = this.state;
		Symbol b = ChannelConstants.UNINITIALIZED;
		// Any other state means an element already fetched is still held, so the method returns
		// true without taking a new ticket.
		if ((s == b) || (s == ChannelConstants.CLOSED)) {
			final Channel sc = this.channel;
			ChannelSegment segment = (ChannelSegment) Channel.RECEIVE_SEGMENT_UPDATER.get(sc);

			while (true) {
				// Closure is checked before each ticket; it ends the iteration with false, or
				// rethrows the close cause if one exists.
				if (sc.isClosed(Channel.RECEIVERS_UPDATER.get(sc), true)) {
					this.state = ChannelConstants.CLOSED;
					final Throwable cause = sc.getCloseCause();

					if (cause != null) {
						int recoveryFlag = StackTraceRecovery.FLAG;
						throw sneakyThrow(cause);
					}

					hasNext = false;
					break;
				}

				final long i = Channel.RECEIVERS_COUNTER_UPDATER.getAndIncrement(sc);
				// A ticket maps to segment i / SEGMENT_SIZE and cell i % SEGMENT_SIZE; were the
				// size 32, ticket 70 would land in segment 2, cell 6.
				final long id = i / ChannelConstants.SEGMENT_SIZE;
				final int i2 = (int) (i % ChannelConstants.SEGMENT_SIZE);
				ChannelSegment channelSegment = segment;

				if (segment.id != id) {
					final Object o = sc.getOrCreateSegment(id, segment);

					// A null segment means this ticket cannot be served, so the loop takes a fresh
					// ticket.
					if (o == null) {
						continue;
					}

					channelSegment = (ChannelSegment) o;
				}

				final Object updateCellReceive = sc.updateCellReceive(channelSegment, i2, i, null);

				// No waiter was passed, so the cell cannot report that a waiter was resumed.
				if (updateCellReceive == ChannelConstants.RESUMED) {
					throw new IllegalStateException("unreachable");
				}

				if (updateCellReceive == ChannelConstants.RETRY) {
					// A ticket below the senders count lands in a cell some sender already
					// reached, so the segment is cleaned before retrying.
					if (i < sc.getSendersCount()) {
						channelSegment.cleanUp();
					}

					segment = channelSegment;
				} else if (updateCellReceive == ChannelConstants.SUSPEND) {
					// No element yet: register this receiver as the waiter and suspend.
					final CancellableContinuation orCreateCancellableContinuation = NumberParser.createCancellable(
							AppUtilsKt.getOrCreateScope(continuation));

					waiting:
					{
						try {
							this.waiter = orCreateCancellableContinuation;
							// The second attempt passes this receiver, so a sender arriving later
							// can resume the parked continuation.
							Object obj3 = sc.updateCellReceive(channelSegment, i2, i, this);
							if (obj3 == ChannelConstants.RESUMED) {
								// RESUMED means the cell now holds this receiver; the continuation
								// is resumed later by a sender or by closure.
								this.notifyCancelled(channelSegment, i2);
							} else {
								if (obj3 == ChannelConstants.RETRY) {
									if (i < sc.getSendersCount()) {
										channelSegment.cleanUp();
									}

									segment = (ChannelSegment) Channel.RECEIVE_SEGMENT_UPDATER.get(sc);

									while (true) {
										if (sc.isClosed(Channel.RECEIVERS_UPDATER.get(sc), true)) {
											final CancellableContinuation pending = this.waiter;
											PlayerUtils.requireNotNull(pending);
											// Waiter is cleared before resuming so a later
											// notifyCancelled does not reach a finished
											// continuation.
											this.waiter = null;
											this.state = ChannelConstants.CLOSED;
											Throwable cause2 = sc.getCloseCause();
											if (cause2 == null) {
												pending.resumeWith(Boolean.FALSE);
												break waiting;
											}
											pending.resumeWith(ResultUtils.createFailure(cause2));
											break waiting;
										}

										final long i3 = Channel.RECEIVERS_COUNTER_UPDATER.getAndIncrement(sc);
										final long id2 = i3 / ChannelConstants.SEGMENT_SIZE;
										final int i4 = (int) (i3 % ChannelConstants.SEGMENT_SIZE);
										ChannelSegment nextSegment = segment;

										if (segment.id != id2) {
											Object obj6 = sc.getOrCreateSegment(id2, segment);
											if (obj6 == null) {
												continue;
											}

											nextSegment = (ChannelSegment) obj6;
										}

										Object obj7 =
												sc.updateCellReceive(nextSegment, i4, i3, this);
										if (obj7 == ChannelConstants.RESUMED) {
											this.notifyCancelled(nextSegment, i4);
											break waiting;
										}

										if (obj7 == ChannelConstants.RETRY) {
											if (i3 < sc.getSendersCount()) {
												nextSegment.cleanUp();
											}
											segment = nextSegment;
										} else {
											if (obj7 == ChannelConstants.SUSPEND) {
												throw new IllegalStateException("unexpected");
											}

											nextSegment.cleanUp();
											// An element was taken without waiting, so it is
											// stored and the loop exits to resume with true.
											this.state = obj7;
											this.waiter = null;
											break;
										}
									}
								} else {
									channelSegment.cleanUp();
									this.state = obj3;
									this.waiter = null;
								}

								orCreateCancellableContinuation.resume(Boolean.TRUE, null);
							}
						} catch (Throwable throwable) {
							// Any failure while registering cancels the continuation before
							// propagating.
							orCreateCancellableContinuation.cancel();
							throw throwable;
						}
					}

					// Returns the continuation's result, whether it was resumed above or is still
					// pending.
					Object d = orCreateCancellableContinuation.getResult();
					Object suspended = CoroutineSuspended.COROUTINE_SUSPENDED;
					return d;
				} else {
					channelSegment.cleanUp();
					this.state = updateCellReceive;
					break;
				}
			}
		}
		return hasNext;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
