package unnamed;

// Forwards samples to the bound delegate; once a sample reaches startTimeUs, the delegate is
// switched to the discarding output.
public final class DelegatingTrackOutput implements SampleOutput
{
	public TrackFormat format;
	public SampleOutput delegate;
	public long startTimeUs;
	public final int trackId;
	public final TrackFormat upstreamFormat;
	public final NullTrackOutput buffer;
	public final UpstreamListener listener;

	/**
	 * Until startTimeUs is set, it is 0, so every sample from time 0 on goes to the discarding
	 * output.
	 */
	public DelegatingTrackOutput (int tempTrackId, int trackId, TrackFormat upstreamFormat, UpstreamListener listener)
	{
		this.trackId = trackId;
		this.upstreamFormat = upstreamFormat;
		this.buffer = new NullTrackOutput();
		this.listener = listener;
	}

	/**
	 * A startTimeUs of -9223372036854775807 disables the switch. Once switched, the delegate stays
	 * the discarding output for every later call.
	 */
	@Override
	public void sampleMetadata (long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData)
	{
		// Samples at or past the limit go to the discarding output.
		if ((startTimeUs != -9223372036854775807L) && (timeUs >= startTimeUs))
			delegate = buffer;
		delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
	}

	@Override
	public void sampleData (ByteReader data, int length, int part)
	{
		delegate.writeSampleData(length, data);
	}

	@Override
	public int readSampleData (ByteSource data, int length, boolean allowEndOfStream)
	{
		return delegate.readSampleInput(data, length, allowEndOfStream);
	}

	/**
	 * listener.getClass() throws if the listener is null. The upstream format is merged in when
	 * one is present, and the merged result is both stored and forwarded.
	 */
	@Override
	public void setFormat (TrackFormat sampleFormat)
	{
		listener.getClass();
		if (upstreamFormat != null)
		{
			sampleFormat = sampleFormat.merge(upstreamFormat);
		}
		format = sampleFormat;
		delegate.setFormat(sampleFormat);
	}
}
