/*
 * Immutable value key for a track; equals and hashCode use the same six fields, so equal keys hash
 * alike and can index maps or sets.
 */
package unnamed;

import android.text.TextUtils;

public final class TrackKey
{
	public final int width;
	public final int height;
	public final String id;
	public final String label;
	public final String language;
	public final String mimeType;
	@Override
	public boolean equals (Object o)
	{
		if (this == o)
		{
			return true;
		}
		if ((o == null) || (getClass() != o.getClass()))
		{
			return false;
		}

		TrackKey trackKey = (TrackKey) o;

		// TextUtils.equals treats two null strings as equal, matching hashCode's use of 0 for any
		// null field.
		return (width == trackKey.width) && (height == trackKey.height) && TextUtils.equals(id, trackKey.id) && TextUtils.equals(label, trackKey.label) && TextUtils.equals(language, trackKey.language) && TextUtils.equals(mimeType, trackKey.mimeType);
	}

	public TrackKey (String id, String label, String language, int width, String mimeType, int height)
	{
		this.width = width;
		this.height = height;
		this.id = id;
		this.label = label;
		this.language = language;
		this.mimeType = mimeType;
	}

	@Override
	public int hashCode ()
	{
		// Uses the usual 31 multiplier; width 1920 and height 1080 give 1920 * 31 + 1080 = 60600
		// before the four strings are folded in.
		int hash = (width * 31 + height);

		hash = hash * 31 + ((id != null) ? id.hashCode() : 0);
		hash = hash * 31 + ((label != null) ? label.hashCode() : 0);
		hash = hash * 31 + ((language != null) ? language.hashCode() : 0);
		hash = hash * 31 + ((mimeType != null) ? mimeType.hashCode() : 0);
		return hash;
	}
}
