package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerHolder {
  @Volatile
  private var choreographer: Choreographer? = null
  /**
   * Any failure while creating the handler leaves main null instead of failing initialization of
   * this object.
   */
  val main: HandlerDispatcher? = runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper())) }.getOrNull()

  // Creates an asynchronous handler: Handler.createAsync on SDK 28+, otherwise the async constructor
  fun createHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
      // Reflection failures propagate here and are absorbed by runCatching in main.
      val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
      return createAsync.invoke(null, looper) as Handler
    }

    val ctor =
      try {
        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
      } catch (e: NoSuchMethodException) {
        // no async constructor available, fall back to a plain handler
        return Handler(looper)
      }
    // The trailing true requests an asynchronous handler.
    return ctor.newInstance(looper, null, true)
  }
}
