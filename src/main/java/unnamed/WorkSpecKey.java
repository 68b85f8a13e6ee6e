/*
 * Pairs a tag with a work spec id. Both are checked non-null before either field is set.
 */
package unnamed;

public final class WorkSpecKey {
    public final String tag;
    public final String workSpecId;

    public WorkSpecKey(String tag, String workSpecId) {
        PlayerUtils.requireNotNullParameter(tag, "tag");
        PlayerUtils.requireNotNullParameter(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
