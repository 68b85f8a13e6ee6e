package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ChangeTrackingCollector(
  val state: Ref.ObjectRef<IntArray?>,
  val collector: FlowCollector<Set<String>>,
  val keys: Array<String>,
  val indexes: IntArray,
) : FlowCollector<IntArray> {
  override suspend fun emit(value: IntArray) {
    collectChanged(value)
  }

  /**
   * data is stored by reference, so changing the array after emit alters the next comparison.
   */
  suspend fun collectChanged(data: IntArray) {
    val last: Ref.ObjectRef<IntArray?> = state

    // if state is empty, just pass data to callback as is
    if (last.element == null) {
      // The first array reports every key as changed.
      collector.emit(keys.toSet())
    } else {
      // collect keys for updated entries
      var i = 0
      val diff = ArrayList<String>()
      for (key in keys) {
        val previous = requireNotNull(last.element)
        // keys and indexes pair by position. Each index must be valid in both arrays, and indexes
        // must be at least as long as keys.
        val index = indexes[i++]
        // Only the listed positions are compared. Changes elsewhere emit nothing, but the state is
        // still replaced.
        if (previous[index] != data[index]) {
          diff.add(key)
        }
      }

      // emit only if we have any updates
      if (diff.isNotEmpty()) {
        collector.emit(diff.toSet())
      }
    }

    // remember the latest state
    state.element = data
  }
}
