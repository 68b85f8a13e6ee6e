package unnamed

/**
 * Match steps of the Facebook resolver, told apart by kind: 26 takes a script block's text, 27
 * turns a numeric character reference into its character and leaves any other match as it is.
 */
class IndexedLambda(private val kind: Int) : (kotlin.text.MatchResult) -> String {
    override fun invoke(match: kotlin.text.MatchResult): String = if (kind == 26) {
        match.groupValues[1]
    } else {
        match.groupValues.getOrNull(1)?.toIntOrNull()?.takeIf { Character.isValidCodePoint(it) }
            ?.let { String(Character.toChars(it)) } ?: match.value
    }
}
