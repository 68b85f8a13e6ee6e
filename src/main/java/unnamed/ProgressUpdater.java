/*
 * Reports a download's progress when invoked with the bytes received and a nullable total. A new
 * positive total is stored in the shared progressState and passed to the callback. The byte count
 * is mapped linearly onto the range startValue to endValue. That value and a megabyte label go to
 * the holder's progressUpdater.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;

public final class ProgressUpdater implements Operation {
	public final ProgressHolder holder;
	public final int startValue;
	public final ConnectionHolder progressState;
	public final Transformer callback;
	public final int endValue;

	public ProgressUpdater(int startValue, ProgressHolder holder, ConnectionHolder progressState, Transformer callback, int endValue) {
		this.startValue = startValue;
		this.holder = holder;
		this.progressState = progressState;
		this.callback = callback;
		this.endValue = endValue;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Number newTotal;
		long bytes = ((Long) obj).longValue();
		Number total = (Long) obj2;
		if (total != null) {
			long longValue = total.longValue();
			ConnectionHolder progressState = this.progressState;
			if (longValue > 0) {
				Long stored = (Long) progressState.value;
				// The callback fires only when the total changes, so repeated calls with the same
				// total notify once; null or non-positive totals are never stored.
				if (stored == null || longValue != stored.longValue()) {
					newTotal = total;
				} else {
					newTotal = null;
				}
			} else {
				newTotal = null;
			}
			if (newTotal != null) {
				long longValue2 = newTotal.longValue();
				progressState.value = Long.valueOf(longValue2);
				Transformer callback = this.callback;
				if (callback != null) {
					callback.transform(longValue2);
				}
			}
		}
		// With a null or non-positive total, progress stays at startValue.
		int progress = this.startValue;
		if (total != null) {
			Number positiveTotal = Long.valueOf(total.longValue());
			if (!(positiveTotal.longValue() > 0)) {
				positiveTotal = null;
			}
			if (positiveTotal != null) {
				long longValue3 = positiveTotal.longValue();
				int end = this.endValue;
				// The product is computed in long before dividing, which avoids int overflow, and
				// the clamp keeps bytes beyond the total at endValue; e.g. start 10, end 90, 50 of
				// 200 bytes gives 80*50/200+10 = 30.
				progress = (int) MathUtils.clamp((((long) (end - progress)) * bytes) / longValue3 + ((long) progress), (long) progress, (long) end);
			}
		}
		ProgressHolder holder = this.holder;
		DownloadProgressUpdater updater = holder.progressUpdater;
		Context context = holder.context;
		// Integer division truncates, so 3,500,000 bytes shows as 3.
		String format = context.getString(R.string.progress_file, bytes / 1024 / 1024);
		PlayerUtils.requireNotNullNamed(format, "getString(...)");
		updater.invoke(format, progress);
		return Unit2.INSTANCE;
	}
}
