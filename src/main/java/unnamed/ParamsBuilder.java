package unnamed;

/**
 * Collects elements into an array and builds an immutable list from them.
 */
public final class ParamsBuilder extends BaseArrayBuilder
{
	public ParamsBuilder (int capacity)
	{
		super(capacity);
	}
	@Override
	public ArrayBuilder add (Object element)
	{
		appendElement(element);
		return this;
	}

	public ParamsBuilder addAll (Iterable elements)
	{
		for (Object element : elements) appendElement(element);
		return this;
	}

	/**
	 * Sets forceCopy, then hands the current size and backing array to ImageLoader.ofArray.
	 */
	public ArrayBackedList build ()
	{
		forceCopy = true;
		return ImageLoader.ofArray(size, contents);
	}
}
