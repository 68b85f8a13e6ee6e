package unnamed;

import java.nio.ByteBuffer;

/** A scheme's block from the APK Signing Block, with where the ZIP sections around it lie. */
public final class SignatureInfo {
    public final ByteBuffer signatureBlock;
    public final long apkSigningBlockOffset;
    public final long centralDirOffset;
    public final long eocdOffset;
    public final ByteBuffer eocd;

    public SignatureInfo(ByteBuffer signatureBlock, long apkSigningBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocd) {
        this.signatureBlock = signatureBlock;
        this.apkSigningBlockOffset = apkSigningBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocd = eocd;
    }
}
