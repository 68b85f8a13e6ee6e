package unnamed

/** One MP4 box as read from its header: where it starts, its header length, its whole size and its type. */
class BoxHeader(val headerSize: Int, val offset: Long, val size: Long, val type: String) {
    /** The offset just past the box. */
    fun end(): Long = offset + size
}
