/*
 * Pairs a content Uri with a flag for whether changes to its descendants also count, and compares
 * instances by both values.
 */
package unnamed

import android.net.Uri

class ContentUriTrigger
    (val uri: Uri, val triggerForDescendants: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Only an instance of exactly this class can be equal
        if (ContentUriTrigger::class.java != other?.javaClass) {
            return false
        }
        val that = other as ContentUriTrigger
        if (uri != that.uri) {
            return false
        }

        return (triggerForDescendants == that.triggerForDescendants)
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // Mixes both fields with the multiplier 31, so two instances that are equal by equals get
        // the same hash.
        result = 31 * result + triggerForDescendants.hashCode()
        return result
    }
}
