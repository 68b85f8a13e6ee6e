package unnamed

/** State of a download record; key is what the record stores under "state". */
enum class DownloadState(val key: String) {
    QUEUED("queued"),
    RUNNING("running"),
    PAUSED("paused"),
    DONE("done"),
    FAILED("failed"),
    CANCELLED("cancelled"),
    MISSING("missing");

    /** The record names a saved file (a finished one, or one whose file has gone). */
    val hasSavedFile: Boolean
        get() = this == DONE || this == MISSING

    fun isUnfinished(): Boolean = this == QUEUED || this == RUNNING || this == PAUSED

    companion object
}
