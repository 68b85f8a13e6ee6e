/*
 * Extracts gapless playback values from iTunSMPB metadata into encoderDelay and encoderPadding.
 * parseGaplessInfo first tries comment frames described as "iTunSMPB", then DomainDescriptor
 * entries accepted by ItemPredicate(2); the first entry that parseSmpb accepts wins and sets both
 * fields.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Holds gapless playback information. */
public final class GaplessInfo {

  /**
   * Needs a leading space and three groups of 8 hex digits; the first group is skipped, and the
   * second and third are the delay and padding.
   */
  public static final Pattern SMPB_PATTERN =
      Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

  /** The encoder delay in samples, or -1 if unknown. */
  public int encoderDelay = -1;

  /** The end padding in samples, or -1 if unknown. */
  public int encoderPadding = -1;

  /**
   * Example: " 00000000 00000840 000001CC ..." gives delay 0x840 = 2112 and padding 0x1CC = 460,
   * and returns true. If both values are zero, or a value above 0x7FFFFFFF cannot be parsed as an
   * int, it returns false and the fields keep their values.
   */
  public final boolean parseSmpb(String xmlTrackValue) {
    Matcher matcher = SMPB_PATTERN.matcher(xmlTrackValue);
    if (matcher.find()) {
      try {
        int encoderDelay = Integer.parseInt(matcher.group(1), 16);
        int encoderPadding = Integer.parseInt(matcher.group(2), 16);
        if (encoderDelay > 0 || encoderPadding > 0) {
          this.encoderDelay = encoderDelay;
          this.encoderPadding = encoderPadding;
          return true;
        }
      } catch (NumberFormatException e) {
        // Do nothing.
      }
    }
    return false;
  }

  public final void parseGaplessInfo(EntryTimeline estimatedDurationUs) {
    // Try parsing gapless playback metadata out of comment frames first.
    estimatedDurationUs.getClass();
    ParamsBuilder comments = ImageLoader.builder();
    for (Marker entry : estimatedDurationUs.entries) {
      Marker bla = null;
      // isAssignableFrom also accepts subclasses of CommentFrame.
      if (CommentFrame.class.isAssignableFrom(entry.getClass())) {
        Marker it = (Marker) CommentFrame.class.cast(entry);
        if (((CommentFrame) it).description.equals("iTunSMPB")) {
          bla = it;
        }
      }
      if (bla != null) {
        comments.add(bla);
      }
    }

    for (Object comment : comments.build()) {
      CommentFrame commentFrame = (CommentFrame) comment;
      if (parseSmpb(commentFrame.text)) {
        return;
      }
    }

    // Try parsing gapless playback metadata out of other frames if no comment frame matched.
    estimatedDurationUs.getClass();
    ParamsBuilder bla1 = ImageLoader.builder();
    ItemPredicate content = new ItemPredicate(2);
    for (Marker entry : estimatedDurationUs.entries) {
      Marker l;
      if (DomainDescriptor.class.isAssignableFrom(entry.getClass())) {
        l = (Marker) DomainDescriptor.class.cast(entry);
        if (!content.apply(l)) {
          l = null;
        }
      } else {
        l = null;
      }
      if (l != null) {
        bla1.add(l);
      }
    }

    for (Object entry : bla1.build()) {
      DomainDescriptor domainDescriptor = (DomainDescriptor) entry;
      // For these entries, the SMPB text is read from the key field.
      if (parseSmpb(domainDescriptor.key)) {
        return;
      }
    }
  }
}
