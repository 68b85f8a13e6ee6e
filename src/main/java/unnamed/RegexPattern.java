package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled regular expression with Kotlin-style find, match and replace. */
public final class RegexPattern {
    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    /** Case-insensitive matching takes Unicode case, as Kotlin's Regex does. */
    public RegexPattern(String pattern, kotlin.text.RegexOption option) {
        int flags = option.getValue();
        this.nativePattern = Pattern.compile(pattern, (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags);
    }

    /** The next match of matcher in input from index from, or null. */
    public static RegexMatch find(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatch(matcher, input) : null;
    }

    /** The first match anywhere in input, or null. */
    public RegexMatch find(CharSequence input) {
        return find(nativePattern.matcher(input), 0, input);
    }

    /** Every match in input, each search starting where the previous match ended. */
    public static MatchSequence findAll(RegexPattern pattern, CharSequence input) {
        ValueProvider first = () -> pattern.find(input);
        Transformer next = match -> ((MatchResult) match).next();
        return new MatchSequence(first, next, 3);
    }

    public static MatchSequence match(RegexPattern pattern, CharSequence input) {
        return findAll(pattern, input);
    }

    /** A match of the whole input, or null. */
    public RegexMatch matchEntire(CharSequence input) {
        Matcher matcher = nativePattern.matcher(input);
        return matcher.matches() ? new RegexMatch(matcher, input) : null;
    }

    public RegexMatch match(CharSequence input) {
        return matchEntire(input);
    }

    public boolean matches(CharSequence input) {
        return nativePattern.matcher(input).matches();
    }

    public boolean containsMatch(CharSequence input) {
        return nativePattern.matcher(input).find();
    }

    public boolean containsMatchIn(CharSequence input) {
        return containsMatch(input);
    }

    /** Every match replaced by the text that transform gives for it. */
    public String replace(CharSequence input, Transformer transform) {
        Matcher matcher = nativePattern.matcher(input);
        StringBuilder result = new StringBuilder();
        int end = 0;
        while (matcher.find()) {
            result.append(input, end, matcher.start());
            result.append((CharSequence) transform.transform(new RegexMatch(matcher, input)));
            end = matcher.end();
        }
        return result.append(input, end, input.length()).toString();
    }

    /** Every match replaced; $n in replacement names a group. */
    public String replace(CharSequence input, String replacement) {
        return nativePattern.matcher(input).replaceAll(replacement);
    }

    @Override
    public String toString() {
        return nativePattern.toString();
    }
}
