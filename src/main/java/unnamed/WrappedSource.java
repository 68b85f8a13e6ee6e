/*
 * Adds nothing to BaseSource; it only passes the CharMatcherBase input to its constructor.
 */
package unnamed;

public final class WrappedSource extends BaseSource
{
	public WrappedSource (CharMatcherBase input)
	{
		super(input);
	}
}
