/*
 * Writes the per-sample key header for a chunk of samples into a SampleOutput. ChunkState holds
 * the chunk's key flags, run lengths and header bytes. index walks the samples, and runIndex and
 * runLength track progress through the runs. findEntry picks the key entry that both getFlags and
 * write depend on. While active is false, flags come from the SampleIndex instead and no key data
 * is written.
 */
package unnamed;

public final class ChunkWriter {
   public final ChunkState state;
   public final ByteReader headerBuffer;
   public int index;
   public int runIndex;
   public int runLength;
   public int flags;
   public boolean active;
   public final ByteReader scratch;
   public final ByteReader keyBuffer;
   public final SampleOutput writer;
   public SampleIndex context;
   public ChunkKey key;
   public TrackFormat keyInfo;
   public TrackFormat pendingKey;

   public ChunkWriter(SampleOutput output, SampleIndex index, ChunkKey key, TrackFormat keyInfo) {
      this.writer = output;
      this.context = index;
      this.key = key;
      this.keyInfo = keyInfo;
      this.state = new ChunkState();
      this.scratch = new ByteReader();
      this.headerBuffer = new ByteReader(1);
      this.keyBuffer = new ByteReader();
      // When the codecs are supported, the format is held in pendingKey and not sent yet. Only
      // when pendingKey stays null does the output receive keyInfo right away.
      if (IntentFactory.isSupported(keyInfo.codecs)) {
         this.pendingKey = keyInfo;
      }

      this.context = index;
      this.key = key;
      if (this.pendingKey == null) {
         output.format(this.keyInfo);
      }

      this.reset();
   }

   /**
    * The base flags come from context.flags when inactive, or become 1 when keyFlags marks the
    * sample. Bit 1073741824 is added whenever findEntry yields an entry.
    */
   public final int getFlags() {
      int sampleFlags;
      if (!this.active) {
         sampleFlags = this.context.flags[this.index];
      } else if (this.state.keyFlags[this.index]) {
         sampleFlags = 1;
      } else {
         sampleFlags = 0;
      }

      return this.findEntry() != null ? sampleFlags | 1073741824 : sampleFlags;
   }

   /**
    * state.keyEntry takes precedence over the track's keyEntries array, which is indexed by the
    * chunk key's index. A missing array, a missing entry or an invalid entry all give null.
    */
   public final KeyEntry findEntry() {
      if (this.active) {
         ChunkState state = this.state;
         ChunkKey chunkKey = state.key;
         String defaultName = Util.DEFAULT_NAME;
         int entryIndex = chunkKey.index;
         KeyEntry entry = state.keyEntry;
         if (entry == null) {
            KeyEntry[] entries = this.context.track.keyEntries;
            if (entries == null) {
               entry = null;
            } else {
               entry = entries[entryIndex];
            }
         }

         if (entry != null && entry.valid) {
            return entry;
         }
      }
      return null;
   }

   /**
    * Returns true while the current run continues. On reaching the run's length it moves to the
    * next run and returns false. With runLengths[0] = 3, three calls return true, true, then
    * false, leaving runIndex 1 and runLength 0.
    */
   public final boolean advance() {
      this.index++;
      if (!this.active) {
         return false;
      } else {
         this.runLength++;
         if (this.runLength == this.state.runLengths[this.runIndex]) {
            this.runIndex++;
            this.runLength = 0;
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Returns the number of bytes appended, or 0 when there is no key entry.
    */
   public final int write(int sampleSize, int clearSize) {
      KeyEntry entry = this.findEntry();
      if (entry == null) {
         return 0;
      } else {
         int length = entry.length;
         ChunkState state = this.state;
         ByteReader source;
         // A zero entry length means the key bytes come from entry.data, loaded into keyBuffer,
         // and their count becomes the length.
         if (length != 0) {
            source = state.headerBytes;
         } else {
            byte[] data = entry.data;
            String defaultName = Util.DEFAULT_NAME;
            int dataLength = data.length;
            source = this.keyBuffer;
            source.load(data, dataLength);
            length = data.length;
         }

         boolean subsample = state.hasSyncFlags && state.syncFlags[this.index];
         // The length is ORed into the same byte as the flag 128, so it must stay below 128.
         boolean extended = subsample || clearSize != 0;
         // the high bit marks that extra data follows the key
         this.headerBuffer.data[0] = (byte)((extended ? 128 : 0) | length);
         this.headerBuffer.setPosition(0);
         this.writer.appendData(this.headerBuffer, 1, 1);
         this.writer.appendData(source, length, 1);
         if (!extended) {
            return length + 1;
         } else {
            ByteReader payload = this.scratch;
            // Without the flag array, a single 8-byte block is built: a count of 1, a 16-bit clear
            // size and a 32-bit sample size. With length 8 the result is 8 + 9 = 17.
            if (!subsample) {
               payload.reserve(8);
               byte[] bytes = payload.data;
               bytes[0] = 0;
               bytes[1] = 1;
               bytes[2] = (byte)(clearSize >> 8 & 255);
               bytes[3] = (byte)(clearSize & 255);
               bytes[4] = (byte)(sampleSize >> 24 & 255);
               bytes[5] = (byte)(sampleSize >> 16 & 255);
               bytes[6] = (byte)(sampleSize >> 8 & 255);
               bytes[7] = (byte)(sampleSize & 255);
               this.writer.appendData(payload, 8, 1);
               return length + 9;
            } else {
               ByteReader headerBytes = state.headerBytes;
               // The count is read, and then the reader steps back two bytes so that the copied
               // block includes it. Three entries give 3 * 6 + 2 = 20 bytes.
               int count = headerBytes.readUnsignedShort();
               headerBytes.skipBytes(-2);
               int size = count * 6 + 2;
               if (clearSize != 0) {
                  payload.reserve(size);
                  byte[] bytes = payload.data;
                  headerBytes.readBytes(bytes, 0, size);
                  // clearSize is added to the first entry's 16-bit value in a scratch copy. For
                  // example, 10 plus 5 gives 15, and headerBytes itself is left untouched.
                  int adjusted = ((bytes[2] & 255) << 8 | bytes[3] & 255) + clearSize;
                  bytes[2] = (byte)(adjusted >> 8 & 255);
                  bytes[3] = (byte)(adjusted & 255);
               } else {
                  payload = headerBytes;
               }

               this.writer.appendData(payload, size, 1);
               return length + 1 + size;
            }
         }
      }
   }

   /**
    * Clears the per-chunk state and counters and leaves the writer inactive. keyInfo and
    * pendingKey are kept.
    */
   public final void reset() {
      ChunkState state = this.state;
      state.sampleCount = 0;
      state.startTime = 0L;
      state.startTimeSet = false;
      state.hasSyncFlags = false;
      state.dataPending = false;
      state.keyEntry = null;
      this.index = 0;
      this.runIndex = 0;
      this.runLength = 0;
      this.flags = 0;
      this.active = false;
   }
}
