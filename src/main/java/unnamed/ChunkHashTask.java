/*
 * A worker that hashes the whole 4096-byte pages of one chunk with its own MessageDigest of the
 * digester's algorithm. It stores each page's digest at its page number in the shared array. It
 * always deregisters from the phaser, so whoever waits on the phaser can go on even when hashing
 * fails.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Phaser;

/**
 * Hashes each 4096-byte page of one chunk (prefixed with the digester's salt, if any) into
 * digests[firstPage + n], then leaves the phaser.
 */
public final class ChunkHashTask implements Runnable {
    public final ApkDigester digester;
    public final ByteBuffer chunk;
    public final int firstPage;
    public final byte[][] digests;
    public final Phaser phaser;

    public ChunkHashTask(ApkDigester digester, ByteBuffer chunk, int firstPage, byte[][] digests, Phaser phaser) {
        this.digester = digester;
        this.chunk = chunk;
        this.firstPage = firstPage;
        this.digests = digests;
        this.phaser = phaser;
    }

    @Override
    public void run() {
        try {
            MessageDigest md = MessageDigest.getInstance(digester.digest.getAlgorithm());
            // Integer division drops any tail shorter than 4096 bytes: a 10000-byte chunk gives 2
            // pages, and its last 1808 bytes are not hashed.
            int pages = chunk.capacity() / 4096;
            for (int i = 0; i < pages; i++) {
                if (digester.prefix != null) {
                    md.update(digester.prefix);
                }
                md.update(ApkDigester.sliceBuffer(chunk, i * 4096, (i + 1) * 4096));
                // digest() also resets md, so the next page starts afresh with the prefix.
                digests[firstPage + i] = md.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            // run cannot throw a checked exception, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        } finally {
            // Running in finally advances the phaser even when hashing throws; without it a thread
            // waiting on the phaser would block.
            phaser.arriveAndDeregister();
        }
    }
}
