/*
 * One Comparator class whose kind picks among many unrelated orderings over byte arrays, pairs,
 * HLS variants, video options, history cards, media entries and more. compare casts both arguments
 * to the type its case expects, so arguments of any other type throw ClassCastException. Many
 * cases pass right before left to Comparators.compare, which reverses the order the left-first
 * cases give. Missing or unparseable numbers mostly fall back to zero.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class SortKeyComparator implements Comparator {
    /**
     * Shared instance for kind 0, the unsigned byte-array order.
     */
    public static final SortKeyComparator BYTE_ARRAYS = new SortKeyComparator(0);

    /** Selects which comparison {@link #compare} performs. */
    public final int kind;

    /**
     * Any kind outside 0 to 28 falls through to the default case, the right-first page-video
     * height order.
     */
    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                // Unsigned lexicographic order; on a common prefix the shorter array comes first
                byte[] leftBytes = (byte[]) left;
                byte[] rightBytes = (byte[]) right;
                int min = Math.min(leftBytes.length, rightBytes.length);
                for (int i = 0; i < min; i++) {
                    // Masking with 255 makes the bytes unsigned, so 0x80 against 0x01 gives 128 -
                    // 1 = 127 and 0x80 sorts after; a signed compare would put it first.
                    int diff = (leftBytes[i] & 255) - (rightBytes[i] & 255);
                    if (diff != 0) {
                        return diff;
                    }
                }
                // Lengths are non-negative ints, so this subtraction cannot overflow; {1, 2} sorts
                // before {1, 2, 0}.
                return leftBytes.length - rightBytes.length;
            }
            // Compares the Integer first elements with right passed first, reversing a left-first
            // compare; kinds 10, 11, 17 and 24 do exactly the same.
            case 1:
                return Comparators.compare((Integer) ((Pair3) right).first, (Integer) ((Pair3) left).first);
            // Character values lie in 0 to 65535, so the difference cannot overflow.
            case 2:
                return ((Character) ((ZipEndRecord) left).first).charValue() - ((Character) ((ZipEndRecord) right).first).charValue();
            case 3: {
                // Non-positive bandwidths count as unknown and sort last
                Long leftBandwidth = ((HlsVariant) left).bandwidth;
                if (leftBandwidth.longValue() <= 0L) {
                    leftBandwidth = null;
                }
                // For bandwidths 800 and 0, the keys become 800 and Long.MAX_VALUE.
                Long leftKey = leftBandwidth != null ? leftBandwidth.longValue() : Long.MAX_VALUE;
                Long rightBandwidth = ((HlsVariant) right).bandwidth;
                Long rightKey = rightBandwidth.longValue() > 0L ? rightBandwidth.longValue() : Long.MAX_VALUE;
                return Comparators.compare(leftKey, rightKey);
            }
            // Parses each Choice's resolution string and counts a missing or unparseable value as
            // 0; right is passed first, which reverses the order. Kind 6 is identical.
            case 4: {
                Integer rightResolution = NumberParser2.parseIntOrNull(((Choice) right).resolution);
                Integer rightKey = rightResolution != null ? rightResolution.intValue() : 0;
                Integer leftResolution = NumberParser2.parseIntOrNull(((Choice) left).resolution);
                return Comparators.compare(rightKey, leftResolution != null ? leftResolution.intValue() : 0);
            }
            case 5: {
                // Missing durations count as zero
                Comparable zero = 0L;
                Comparable leftDuration = ((Choice) left).durationSeconds;
                Comparable leftKey = leftDuration == null ? zero : leftDuration;
                Long rightDuration = ((Choice) right).durationSeconds;
                return Comparators.compare(leftKey, rightDuration != null ? rightDuration : zero);
            }
            case 6: {
                Integer rightResolution = NumberParser2.parseIntOrNull(((Choice) right).resolution);
                Integer rightKey = rightResolution != null ? rightResolution.intValue() : 0;
                Integer leftResolution = NumberParser2.parseIntOrNull(((Choice) left).resolution);
                return Comparators.compare(rightKey, leftResolution != null ? leftResolution.intValue() : 0);
            }
            // Kinds 7, 8, 12, 15 and 21 each pass right's field first, which reverses the order of
            // that field.
            case 7:
                return Comparators.compare(((BrowserTab2) right).lastUpdated, ((BrowserTab2) left).lastUpdated);
            case 8:
                return Comparators.compare(((BookmarkEntry) right).sortKey, ((BookmarkEntry) left).sortKey);
            // A three-way compare of the long times that returns 1, -1 or 0 without subtracting.
            case 9: {
                long leftTime = ((TimedEntry) left).time;
                long rightTime = ((TimedEntry) right).time;
                if (leftTime > rightTime) {
                    return 1;
                }
                return leftTime < rightTime ? -1 : 0;
            }
            case 10:
                return Comparators.compare((Integer) ((Pair3) right).first, (Integer) ((Pair3) left).first);
            case 11:
                return Comparators.compare((Integer) ((Pair3) right).first, (Integer) ((Pair3) left).first);
            case 12:
                return Comparators.compare(((Track) right).bandwidth, ((Track) left).bandwidth);
            // Maps each card's state through the switch-map table: entries 1 and 2 rank 0 and 1,
            // any other entry ranks 2, and the ranks are compared left first.
            case 13: {
                int[] stateOrder = StateAndUnitSwitchMaps.$SwitchMap$unnamed$State;
                int leftRank;
                // The table is indexed by the state's ordinal, so it has to cover every State
                // constant.
                switch (stateOrder[((HistoryCard) left).state.ordinal()]) {
                    case 1:
                        leftRank = 0;
                        break;
                    case 2:
                        leftRank = 1;
                        break;
                    default:
                        leftRank = 2;
                        break;
                }
                Integer leftKey = leftRank;
                int rightRank;
                switch (stateOrder[((HistoryCard) right).state.ordinal()]) {
                    case 1:
                        rightRank = 0;
                        break;
                    case 2:
                        rightRank = 1;
                        break;
                    default:
                        rightRank = 2;
                        break;
                }
                return Comparators.compare(leftKey, rightRank);
            }
            // A null height skips parsing, and null and unparseable heights both count as 0; right
            // is passed first. Kinds 20, 23, 27 and the default repeat this order.
            case 14: {
                String rightHeight = ((PageVideoOption) right).height;
                Integer rightParsed = rightHeight != null ? NumberParser2.parseIntOrNull(rightHeight) : null;
                Integer rightKey = rightParsed != null ? rightParsed.intValue() : 0;
                String leftHeight = ((PageVideoOption) left).height;
                Integer leftParsed = leftHeight != null ? NumberParser2.parseIntOrNull(leftHeight) : null;
                return Comparators.compare(rightKey, leftParsed != null ? leftParsed.intValue() : 0);
            }
            case 15:
                return Comparators.compare(((QualityOption) right).height, ((QualityOption) left).height);
            // Sites with a recyclerView come before those without, then immediate sites come
            // first, then higher velocity (right minus left), then smaller distance.
            case 16: {
                NativeCallSite leftSite = (NativeCallSite) left;
                NativeCallSite rightSite = (NativeCallSite) right;
                if ((leftSite.recyclerView == null) != (rightSite.recyclerView == null)) {
                    return leftSite.recyclerView != null ? -1 : 1;
                }
                boolean immediate = leftSite.immediate;
                if (immediate == rightSite.immediate) {
                    // With equal immediate flags, velocities 8 on the left and 5 on the right give
                    // 5 - 8 = -3, so the faster left site comes first.
                    int velocityDiff = rightSite.velocity - leftSite.velocity;
                    if (velocityDiff != 0) {
                        return velocityDiff;
                    }
                    int distanceDiff = leftSite.distance - rightSite.distance;
                    if (distanceDiff != 0) {
                        return distanceDiff;
                    }
                    return 0;
                }
                return immediate ? -1 : 1;
            }
            case 17:
                return Comparators.compare((Integer) ((Pair3) right).first, (Integer) ((Pair3) left).first);
            case 18: {
                // Compares the part after the last 'x' of a "WIDTHxHEIGHT" resolution
                String rightResolution = ((HlsVariant) right).resolution;
                // For 1920x1080 the key is 1080; a key that fails to parse counts as 0, and right
                // is passed first.
                Integer rightHeight = NumberParser2.parseIntOrNull(StringUtils.substringAfterLast(rightResolution, 'x', rightResolution));
                Integer rightKey = rightHeight != null ? rightHeight.intValue() : 0;
                String leftResolution = ((HlsVariant) left).resolution;
                Integer leftHeight = NumberParser2.parseIntOrNull(StringUtils.substringAfterLast(leftResolution, 'x', leftResolution));
                return Comparators.compare(rightKey, leftHeight != null ? leftHeight.intValue() : 0);
            }
            // A variant counts as having audio when hasMuxedAudio is set or an audioGroup is
            // present; the two booleans are compared left first.
            case 19: {
                HlsVariant leftVariant = (HlsVariant) left;
                Boolean leftHasAudio = leftVariant.hasMuxedAudio || leftVariant.audioGroup != null;
                HlsVariant rightVariant = (HlsVariant) right;
                return Comparators.compare(leftHasAudio, rightVariant.hasMuxedAudio || rightVariant.audioGroup != null);
            }
            case 20: {
                String rightHeight = ((PageVideoOption) right).height;
                Integer rightParsed = rightHeight != null ? NumberParser2.parseIntOrNull(rightHeight) : null;
                Integer rightKey = rightParsed != null ? rightParsed.intValue() : 0;
                String leftHeight = ((PageVideoOption) left).height;
                Integer leftParsed = leftHeight != null ? NumberParser2.parseIntOrNull(leftHeight) : null;
                return Comparators.compare(rightKey, leftParsed != null ? leftParsed.intValue() : 0);
            }
            case 21:
                return Comparators.compare(((Audio) right).isDefault, ((Audio) left).isDefault);
            case 22:
                // Left is passed first, so entries keep the order of their order field.
                return Comparators.compare(((OrderedEntry) left).order, ((OrderedEntry) right).order);
            case 23: {
                String rightHeight = ((PageVideoOption) right).height;
                Integer rightParsed = rightHeight != null ? NumberParser2.parseIntOrNull(rightHeight) : null;
                Integer rightKey = rightParsed != null ? rightParsed.intValue() : 0;
                String leftHeight = ((PageVideoOption) left).height;
                Integer leftParsed = leftHeight != null ? NumberParser2.parseIntOrNull(leftHeight) : null;
                return Comparators.compare(rightKey, leftParsed != null ? leftParsed.intValue() : 0);
            }
            case 24:
                return Comparators.compare((Integer) ((Pair3) right).first, (Integer) ((Pair3) left).first);
            case 25:
                // Long.compare with right first puts larger sizes first, for example 900 before
                // 300; kind 26 does the same with dates.
                return Long.compare(((MediaEntry2) right).size, ((MediaEntry2) left).size);
            case 26:
                return Long.compare(((MediaEntry2) right).date, ((MediaEntry2) left).date);
            case 27: {
                String rightHeight = ((PageVideoOption) right).height;
                Integer rightParsed = rightHeight != null ? NumberParser2.parseIntOrNull(rightHeight) : null;
                Integer rightKey = rightParsed != null ? rightParsed.intValue() : 0;
                String leftHeight = ((PageVideoOption) left).height;
                Integer leftParsed = leftHeight != null ? NumberParser2.parseIntOrNull(leftHeight) : null;
                return Comparators.compare(rightKey, leftParsed != null ? leftParsed.intValue() : 0);
            }
            case 28: {
                // Sorts by the number after the last '|' of string values, zero when absent
                Object leftValue = ((Map.Entry) left).getValue();
                String leftText = leftValue instanceof String ? (String) leftValue : null;
                // For the value a|b|42 the key is 42; values that are not strings and text that
                // fails to parse count as 0.
                Long leftNumber = leftText != null ? NumberParser2.parseLongOrNull(StringUtils.substringAfterLast(leftText, '|', leftText)) : null;
                Long leftKey = leftNumber != null ? leftNumber.longValue() : 0L;
                Object rightValue = ((Map.Entry) right).getValue();
                String rightText = rightValue instanceof String ? (String) rightValue : null;
                Long rightNumber = rightText != null ? NumberParser2.parseLongOrNull(StringUtils.substringAfterLast(rightText, '|', rightText)) : null;
                return Comparators.compare(leftKey, rightNumber != null ? rightNumber.longValue() : 0L);
            }
            default: {
                String rightHeight = ((PageVideoOption) right).height;
                Integer rightParsed = rightHeight != null ? NumberParser2.parseIntOrNull(rightHeight) : null;
                Integer rightKey = rightParsed != null ? rightParsed.intValue() : 0;
                String leftHeight = ((PageVideoOption) left).height;
                Integer leftParsed = leftHeight != null ? NumberParser2.parseIntOrNull(leftHeight) : null;
                return Comparators.compare(rightKey, leftParsed != null ? leftParsed.intValue() : 0);
            }
        }
    }
}
