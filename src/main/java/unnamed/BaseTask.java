package unnamed;

/**
 * Has no members of its own; everything comes from DecoderOutputBuffer.
 */
public abstract class BaseTask extends DecoderOutputBuffer {}
