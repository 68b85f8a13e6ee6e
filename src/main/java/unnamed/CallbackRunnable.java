package unnamed;

import android.graphics.Typeface;

// Either kind only requires the target to be set; the second constructor argument is unused.
public final class CallbackRunnable implements Runnable
{
	public final int kind;
	public final DispatchScope target;
	public CallbackRunnable (DispatchScope target, Typeface typeface)
	{
		kind = 0;
		this.target = target;
	}
	public CallbackRunnable (DispatchScope target, int value)
	{
		kind = 1;
		this.target = target;
	}
	@Override
	public void run ()
	{
		// Both branches only call target.getClass(), which throws NullPointerException when target
		// is null.
		switch (kind)
		{
			case 0:
			{
				target.getClass();
				return;
			}
			default:
			{
				target.getClass();
				return;
			}
		}
	}
}
