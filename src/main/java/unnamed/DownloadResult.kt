package unnamed

/** A saved download: its content or file uri, name, size, type and duration in seconds. */
data class DownloadResult(
    val uri: String,
    val fileName: String,
    val sizeBytes: Long,
    val mimeType: String?,
    val duration: Long?,
)
