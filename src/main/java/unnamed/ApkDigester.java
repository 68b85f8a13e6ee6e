/*
 * Computes a SHA-256 hash-tree root over 4096-byte pages. computeDigest chains the signing block,
 * a second section and a patched copy of the EOCD, and works out the size of every tree level. It
 * then fills one buffer from the bottom level up, and each level is produced by digestChunks
 * hashing the level below it. digestChunks splits its input into 4194304-byte chunks for the
 * shared pool and waits on a Phaser before writing the page digests in order.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Phaser;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ApkDigester implements AutoCloseable {
    public static final int MAX_THREADS = Math.min(32, Runtime.getRuntime().availableProcessors());
    /**
     * Equal core and maximum sizes keep the pool fixed. With only four queue slots,
     * CallerRunsPolicy makes the submitting thread hash a chunk itself when the queue is full,
     * which bounds how many chunk buffers are alive at once.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_THREADS, MAX_THREADS, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(4), new ThreadPoolExecutor.CallerRunsPolicy());
    public final byte[] prefix;
    public final MessageDigest digest;

    public ApkDigester(byte[] prefix) throws NoSuchAlgorithmException {
        this.prefix = prefix;
        this.digest = MessageDigest.getInstance("SHA-256");
    }

    /**
     * Returns a view of bytes [start, end) that shares content with byteBuffer. Setting the limit
     * before the position lets any start up to end succeed, whatever the duplicate's old limit
     * was.
     */
    public static ByteBuffer sliceBuffer(ByteBuffer byteBuffer, int start, int end) {
        ByteBuffer duplicate = byteBuffer.duplicate();
        ((Buffer) duplicate).position(0);
        ((Buffer) duplicate).limit(end);
        ((Buffer) duplicate).position(start);
        return duplicate.slice();
    }

    // Hashes the section page by page in parallel and writes the page digests in order.
    public final void digestChunks(DataSection signingBlock, ByteSink sink) throws IOException {
        long totalSize = signingBlock.size();
        int pageCount = (int) ((totalSize + 4095) / 4096);
        byte[][] pageDigests = new byte[pageCount][];
        Phaser phaser = new Phaser(1);
        int pageIndex = 0;
        long chunkLength;
        for (long offset = 0; offset < totalSize; offset += chunkLength) {
            int chunkSize = (int) (Math.min(offset + 4194304, totalSize) - offset);
            chunkLength = chunkSize;
            int chunkPages = (int) ((chunkLength + 4095) / 4096);
            // The buffer is rounded up to whole pages and freshly zero-filled, so a short last
            // page is padded with zeros.
            ByteBuffer chunk = ByteBuffer.allocate(chunkPages * 4096);
            signingBlock.copyTo(chunkSize, offset, chunk);
            ((Buffer) chunk).rewind();
            ChunkHashTask task = new ChunkHashTask(this, chunk, pageIndex, pageDigests, phaser);
            // The task is registered before execute, so the phaser counts it before it can arrive.
            phaser.register();
            this.executor.execute(task);
            pageIndex += chunkPages;
        }
        // The phaser started with one party for this thread. This call blocks until every
        // registered task has also arrived, and only then are the digests read.
        phaser.arriveAndAwaitAdvance();
        for (int page = 0; page < pageCount; page++) {
            byte[] pageDigest = pageDigests[page];
            sink.write(pageDigest, 0, pageDigest.length);
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // After shutdown the pool accepts no new tasks, so the digester cannot be used after
        // close.
        this.executor.shutdownNow();
    }

    public final byte[] computeDigest(DataSection signingBlock, DataSection switchTo, ByteBufferDataSource eocd) throws IOException {
        int eocdLength = eocd.length;
        if (signingBlock.size() % 4096 != 0) {
            throw new IllegalStateException("APK Signing Block size not a multiple of 4096: " + signingBlock.size());
        }
        long signingBlockSize = signingBlock.size();
        ByteBuffer eocdCopy = ByteBuffer.allocate(eocdLength);
        eocdCopy.order(ByteOrder.LITTLE_ENDIAN);
        eocd.copyTo(eocdLength, 0L, eocdCopy);
        ((Buffer) eocdCopy).flip();
        Mp4Utils.putUint32LE(eocdCopy, signingBlockSize);
        ChainedDataSection dataSection = new ChainedDataSection(new DataSection[]{signingBlock, switchTo, new ByteBufferDataSource(eocdCopy, true)});
        MessageDigest messageDigest = this.digest;
        int digestLength = messageDigest.getDigestLength();
        ArrayList arrayList = new ArrayList();
        long levelSize = dataSection.totalSize;
        // size of each tree level, rounded up to whole pages, from the bottom up
        do {
            levelSize = ((levelSize + 4095) / 4096) * digestLength;
            arrayList.add(Long.valueOf(((levelSize + 4095) / 4096) * 4096));
        } while (levelSize > 4096);
        // Levels are laid out top first: the example gives offsets [0, 4096, 86016] and an
        // 86016-byte tree. Math.toIntExact throws if a level exceeds the int range.
        int[] levelOffsets = new int[arrayList.size() + 1];
        levelOffsets[0] = 0;
        for (int level = 0; level < arrayList.size(); level++) {
            int next = level + 1;
            levelOffsets[next] = Math.toIntExact(((Long) arrayList.get((arrayList.size() - level) - 1)).longValue()) + levelOffsets[level];
        }
        ByteBuffer tree = ByteBuffer.allocate(levelOffsets[levelOffsets.length - 1]);
        for (int level = levelOffsets.length - 2; level >= 0; level--) {
            int start = levelOffsets[level];
            int next = level + 1;
            ByteSink sink = new BufferSink(sliceBuffer(tree, start, levelOffsets[next]));
            // Only the bottom level reads the chained sections; higher levels read the level
            // already written after them. The ternary also stops levelOffsets[level + 2] from
            // being read out of range at the bottom level.
            DataSection levelInput = level == levelOffsets.length + (-2) ? dataSection : new ByteBufferDataSource(sliceBuffer(tree.asReadOnlyBuffer(), levelOffsets[next], levelOffsets[level + 2]), true);
            digestChunks(levelInput, sink);
            // For the example's top level, 20 pages * 32 = 640 bytes, so 3456 zero bytes complete
            // the page.
            int remainder = (int) ((((levelInput.size() + 4095) / 4096) * digestLength) % 4096);
            if (remainder > 0) {
                sink.write(new byte[4096 - remainder], 0, 4096 - remainder);
            }
        }
        ByteBuffer rootPage = sliceBuffer(tree.asReadOnlyBuffer(), 0, 4096);
        messageDigest.reset();
        // A null prefix means the top page is hashed alone.
        byte[] salt = this.prefix;
        if (salt != null) {
            messageDigest.update(salt);
        }
        messageDigest.update(rootPage);
        return messageDigest.digest();
    }
}
