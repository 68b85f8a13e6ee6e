package unnamed

/** The event loop of each thread, made on first use. */
object EventLoops {
    private val loops = ThreadLocal<LocalEventLoop>()

    @JvmStatic
    fun current(): LocalEventLoop = loops.get() ?: LocalEventLoop().also { loops.set(it) }
}
