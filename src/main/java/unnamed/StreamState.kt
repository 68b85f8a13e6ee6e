package unnamed

/** In-memory progress of one job of DownloadService, shown in its notification. */
data class StreamState(
    val id: String,
    val title: String,
    val order: Long,
    val state: DownloadState,
    val progress: Int,
    val errorMessage: String?,
    val speed: Double?,
    val sizeBytes: Long?,
    val segments: List<Any>,
) {
    companion object {
        /** copy for Java callers: a set bit of mask keeps the item's value (bit n = constructor argument n). */
        @JvmStatic
        fun copy(
            item: StreamState,
            title: String?,
            state: DownloadState?,
            progress: Int,
            errorMessage: String?,
            speed: Double?,
            sizeBytes: Long?,
            segments: List<Any>?,
            mask: Int,
        ) = StreamState(
            item.id,
            if (mask and 2 != 0) item.title else title!!,
            item.order,
            if (mask and 8 != 0) item.state else state!!,
            if (mask and 16 != 0) item.progress else progress,
            if (mask and 32 != 0) item.errorMessage else errorMessage,
            if (mask and 64 != 0) item.speed else speed,
            if (mask and 128 != 0) item.sizeBytes else sizeBytes,
            if (mask and 256 != 0) item.segments else segments!!,
        )
    }
}
