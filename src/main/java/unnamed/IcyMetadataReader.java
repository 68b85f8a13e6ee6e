/*
 * Yields one IcyMetadataEntry per block, holding a copy of the raw bytes even when no text
 * decodes. The two decoders are fields reused across calls, so each is reset after use to leave it
 * ready for the next block.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataReader extends MediaUtil
{
	/**
	 * Flag 32 is DOTALL, so values may span lines; for StreamTitle='A';StreamUrl='b'; the lazy
	 * groups give two matches.
	 */
	public static final Pattern KEY_VALUE_PATTERN = Pattern.compile("(.+?)='(.*?)';", 32);

	public final CharsetDecoder utf8Decoder;
	public final CharsetDecoder latin1Decoder;
	public IcyMetadataReader ()
	{
		utf8Decoder = StandardCharsets.UTF_8.newDecoder();
		latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();
	}

	// Decodes an ICY metadata block (UTF-8, else Latin-1) into its stream title and URL.
	public EntryTimeline decodeWithBuffer (ElapsedTimer inputBuffer, ByteBuffer datalog)
	{
		final CharsetDecoder latin1Decoder = this.latin1Decoder;
		final CharsetDecoder utf8Decoder = this.utf8Decoder;
		String data = null;
		try
		{
			data = utf8Decoder.decode(datalog).toString();
		} catch (CharacterCodingException e)
		{
			// Reset and rewind first, or the Latin-1 decoder would start reading where UTF-8
			// stopped.
			utf8Decoder.reset();
			((Buffer) datalog).rewind();
			// The metadata isn't valid UTF-8, try Latin-1 instead
			try
			{
				data = latin1Decoder.decode(datalog).toString();
			} catch (CharacterCodingException e2)
			{
				// Neither charset decoded the data
			} finally
			{
				latin1Decoder.reset();
				((Buffer) datalog).rewind();
			}
		} finally
		{
			utf8Decoder.reset();
			((Buffer) datalog).rewind();
		}

		// The finally blocks rewound the buffer, so this copies every byte up to the limit.
		byte[] rawMetadata = new byte[datalog.limit()];
		datalog.get(rawMetadata);

		if (data == null)
		{
			return new EntryTimeline(new Marker[] {new IcyMetadataEntry(rawMetadata, null, null)});
		}

		Matcher matcher = KEY_VALUE_PATTERN.matcher(data);
		String streamTitle = null;
		String streamUrl = null;
		// Each search resumes at the previous match's end; a repeated key keeps its last value.
		for (int i = 0; matcher.find(i); i = matcher.end())
		{
			String key = matcher.group(1);
			String value = matcher.group(2);

			if (key != null)
			{
				switch (NumberParser.normalize(key))
				{
					case "streamtitle" ->
						{
							streamTitle = value;
						}
					case "streamurl" ->
						{
							streamUrl = value;
						}
					default ->
						{
						}
				}
			}
		}
		return new EntryTimeline(new Marker[] {new IcyMetadataEntry(rawMetadata, streamTitle, streamUrl)});
	}
}
