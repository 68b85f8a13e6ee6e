package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;

import java.util.Comparator;
import java.util.Set;

/** Orders found videos (Choices), and movie qualities (QualityOptions) by kind 6; what it compares is chosen by kind. */
public final class ComparatorFunction implements Comparator {
    public final Object subject;
    public final int kind;

    public ComparatorFunction(Object subject, int kind) {
        this.subject = subject;
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                Choice left = (Choice) a;
                Choice right = (Choice) b;
                // Videos with sound rank above those whose sound is missing or not checked.
                String available = ((Context) subject).getString(R.string.audio_available);
                return Boolean.compare(available.equals(left.audio), available.equals(right.audio));
            }
            case 1:
            case 2: {
                // Then the bigger file.
                int first = ((Comparator) subject).compare(a, b);
                if (first != 0) {
                    return first;
                }
                Choice left = (Choice) a;
                Choice right = (Choice) b;
                long leftSize = left.sizeBytes != null ? left.sizeBytes : 0L;
                long rightSize = right.sizeBytes != null ? right.sizeBytes : 0L;
                return Long.compare(leftSize, rightSize);
            }
            case 3:
                // Clips marked as ads go last.
                return Boolean.compare(((Set) subject).contains(a), ((Set) subject).contains(b));
            case 6:
                // Movie qualities: the primary comparator already orders them by height.
                return ((Comparator) subject).compare(a, b);
            default: {
                // Then the taller quality first.
                int first = ((Comparator) subject).compare(a, b);
                if (first != 0) {
                    return first;
                }
                Integer leftHeight = StringUtils.toIntOrNull(((Choice) a).resolution);
                Integer rightHeight = StringUtils.toIntOrNull(((Choice) b).resolution);
                return Integer.compare(rightHeight != null ? rightHeight : 0, leftHeight != null ? leftHeight : 0);
            }
        }
    }
}
