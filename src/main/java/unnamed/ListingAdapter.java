/*
 * Adds nothing to AbstractKeyedElement beyond a shared YoutubeExtractor in FACTORY.
 */
package unnamed;

public final class ListingAdapter extends AbstractKeyedElement
{
	public static final YoutubeExtractor FACTORY = new YoutubeExtractor();

	public ListingAdapter (Key2 key)
	{
		super(key);
	}
}
