/*
 * Gives the replacement text for one matched template identifier, using the values of a single
 * segment. The identifier comes from capture group 1. RepresentationID and Bandwidth return the
 * stored strings, identifiers starting with Number are formatted from segmentNumber, and every
 * other identifier is formatted from segmentTime.
 */
package unnamed;

public final class SegmentTemplateResolver implements Transformer {
    public final String representationId;
    public final String bandwidth;
    public final long segmentNumber;
    public final long segmentTime;

    public SegmentTemplateResolver(String str, String str2, long j, long j2) {
        this.representationId = str;
        this.bandwidth = str2;
        this.segmentNumber = j;
        this.segmentTime = j2;
    }

    @Override
    public final Object transform(Object obj) {
        MatchResult matchResult = (MatchResult) obj;
        PlayerUtils.requireNotNullParameter(matchResult, "match");
        // Group 1 is expected to hold the identifier found between the template delimiters.
        String str = (String) ((MatchGroupList) matchResult.getGroupValues()).get(1);
        if (PlayerUtils.equalsNullable(str, "RepresentationID")) {
            String str2 = this.representationId;
            // Throws when the template asks for a representation id but none was supplied. The
            // bandwidth branch below does the same.
            PlayerUtils.requireNotNull(str2);
            return str2;
        }
        if (PlayerUtils.equalsNullable(str, "Bandwidth")) {
            String str3 = this.bandwidth;
            PlayerUtils.requireNotNull(str3);
            return str3;
        }
        if (StringUtils2.startsWith(str, "Number", false)) {
            return PlayerUtils.formatWithTemplate(this.segmentNumber, str);
        }
        // Anything not matched above, such as Time or an identifier that is not known, uses
        // segmentTime.
        return PlayerUtils.formatWithTemplate(this.segmentTime, str);
    }
}
