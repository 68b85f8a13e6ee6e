/*
 * Value record of an optional completion time, duration in seconds and resolution. Equality,
 * hashing and text are all field by field, and each field may be null.
 */
package unnamed;

public final class HistoryDetails {
    public final Long completedAt;
    public final Long durationSeconds;
    public final String resolution;

    public HistoryDetails(Long completedAt, Long durationSeconds, String resolution) {
        this.completedAt = completedAt;
        this.durationSeconds = durationSeconds;
        this.resolution = resolution;
    }

    /**
     * Compares all three fields in order through PlayerUtils.equalsNullable and stops at the first
     * mismatch.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryDetails)) {
            return false;
        }
        HistoryDetails historyDetails = (HistoryDetails) obj;
        if (!PlayerUtils.equalsNullable(this.completedAt, historyDetails.completedAt)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.durationSeconds, historyDetails.durationSeconds)) {
            return false;
        }
        return PlayerUtils.equalsNullable(this.resolution, historyDetails.resolution);
    }

    /**
     * Combines the fields as (h(completedAt) * 31 + h(durationSeconds)) * 31 + h(resolution),
     * using 0 for null fields, so an all-null record hashes to 0.
     */
    public final int hashCode() {
        Long completed = this.completedAt;
        int iHashCode = (completed == null ? 0 : completed.hashCode()) * 31;
        Long duration = this.durationSeconds;
        int iHashCode2 = (iHashCode + (duration == null ? 0 : duration.hashCode())) * 31;
        String str = this.resolution;
        return iHashCode2 + (str != null ? str.hashCode() : 0);
    }

    /**
     * Produces HistoryDetails(completedAt=..., durationSeconds=..., resolution=...); a null Long
     * field prints as null through StringBuilder.append.
     */
    public final String toString() {
        return Strings.appendClosing(
                new StringBuilder("HistoryDetails(completedAt=")
                        .append(this.completedAt)
                        .append(", durationSeconds=")
                        .append(this.durationSeconds)
                        .append(", resolution="),
                this.resolution,
                ")");
    }
}
