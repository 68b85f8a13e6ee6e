/*
 * Connects a ReaderConfig to record processing: dispatch forwards each position and reader to the
 * config's sink, and apply filters StreamRecords using the config's flags.
 */
package unnamed;

public final class RecordFilter implements ValueMapper, RecordHandler {
    public final ReaderConfig owner;

    public RecordFilter(ReaderConfig readerConfig) {
        this.owner = readerConfig;
    }

    @Override // unnamed.RecordHandler
    public void dispatch(long j, ByteReader byteReader) {
        RecordSinks.process(j, byteReader, this.owner.sink);
    }

    @Override // unnamed.ValueMapper
    public Object apply(Object obj) {
        int flags;
        StreamRecord record = (StreamRecord) obj;
        ReaderConfig config = this.owner;
        // A null record never passes the filter.
        if (record != null) {
            flags = config.flags;
            // With flag 0x800 set, records without a codec name are dropped.
            if ((flags & 2048) == 0 || !CodecStringBuilder.isBlank(record.codecName)) {
                return record;
            }
        } else {
            config.getClass();
        }
        // Both a null input and a dropped record yield null.
        return null;
    }
}
