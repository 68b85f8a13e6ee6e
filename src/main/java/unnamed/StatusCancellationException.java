/*
 * A CancellationException carrying an integer status, readable from the public code field.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class StatusCancellationException extends CancellationException
{
	public final int code;

	public StatusCancellationException (int code)
	{
		this.code = code;
	}
}
