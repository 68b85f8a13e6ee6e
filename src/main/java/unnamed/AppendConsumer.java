/*
 * Appends a value to a StringSection's buffer, writing the section's prefix before every value
 * except the first, then clearing the first flag.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class AppendConsumer implements BiConsumer<StringSection, CharSequence> {
    @Override
    public final void accept(final StringSection section, final CharSequence value) {
        NullGuard.check(section.buffer);
        if (!section.first) {
            section.buffer.append(section.prefix);
        }
        section.buffer.append((Object) value);
        section.first = false;
    }
}
