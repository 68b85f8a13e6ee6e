/*
 * Merges a run of BaseState buffers into this one by copying each incoming buffer's remaining
 * bytes onto its own data. It keeps the first merged buffer's sequence in sequence and the latest
 * one's in lastSequence. count and limit cap how many buffers join one run, so reset must run
 * before a new run starts.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AccumulatingBuffer extends BaseState {
   public int count;
   public int limit;
   public long lastSequence;

   public AccumulatingBuffer(int allocationSize, int padding) {
      super(allocationSize, padding);
   }

   @Override
   public final void reset() {
      super.reset();
      this.count = 0;
   }

   public final boolean appendBuffer(BaseState buffer) {
      Checks.checkArgument(!buffer.hasFlag(1073741824));
      Checks.checkArgument(!buffer.hasFlag(268435456));
      Checks.checkArgument(!buffer.hasFlag(4));
      // The count and size caps apply only after something has merged, so the first buffer that
      // passes the checks is taken whatever its size. For example, a position of 3,000,000 plus
      // 80,000 remaining gives 3,080,000, which exceeds 3,072,000 and returns false.
      if (this.hasData()) {
         if (this.count >= this.limit) {
            return false;
         }

         Buffer incoming = buffer.data;
         if (incoming != null) {
            Buffer current = this.data;
            if (current != null) {
               int position = current.position();
               if (incoming.remaining() + position > 3072000) {
                  return false;
               }
            }
         }
      }

      if (this.count++ == 0) {
         this.sequence = buffer.sequence;
         if (buffer.hasFlag(1)) {
            this.flags = 1;
         }
      }

      ByteBuffer incoming = buffer.data;
      if (incoming != null) {
         this.ensureCapacity(incoming.remaining());
         // ByteBuffer.put(ByteBuffer) moves the incoming position to its limit, so the source
         // buffer is consumed.
         this.data.put(incoming);
      }

      this.lastSequence = buffer.sequence;
      return true;
   }

   public final boolean hasData() {
      return this.count > 0;
   }
}
