/*
 * Gathers stateless static helpers that read compressed-audio headers, name ASN.1 tags and JVM
 * stack-map verification types, parse HLS playlists and an XML-like document, and build an Android
 * share-reminder dialog, plus five abstract compare-and-set style hooks left to subclasses. Bit
 * and byte readers are passed in and advanced by each call, so callers position them first and
 * must expect them moved even when a call reports failure. tryReadFlacFrame reads a frame header
 * in its layout order and hands the reader to getBlockSize partway through, and
 * readVorbisCommentHeader relies on checkVorbisHeader to consume the packet type and magic bytes.
 * The playlist parser carries state from tag lines forward to the next URI line and uses
 * parseAttributeMap for attribute lists, while the dialog code composes small builders that all
 * size views through the same dp rounding. The only shared state is the static final tables, which
 * no method here writes.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.RemoteException;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declared abstract because of the five abstract hooks at the end; every other member is static
 * and is called without an instance.
 */
public abstract class MediaParsingUtils {

    /**
     * Thirteen letter–number pairs whose letters run C through O in order and whose numbers
     * strictly increase.
     */
    public static final ZipEndRecord[] charRanks = new ZipEndRecord[] {
            new ZipEndRecord('C', 2), new ZipEndRecord('D', 3), new ZipEndRecord('E', 4), new ZipEndRecord('F', 7),
            new ZipEndRecord('G', 8), new ZipEndRecord('H', 10), new ZipEndRecord('I', 13), new ZipEndRecord('J', 15),
            new ZipEndRecord('K', 18), new ZipEndRecord('L', 20), new ZipEndRecord('M', 22), new ZipEndRecord('N', 23),
            new ZipEndRecord('O', 25)
    };

    public static final SortKeyComparator sortKeyComparator = new SortKeyComparator(2);

    /**
     * Ordered layer I, layer II, then the general MPEG audio type.
     */
    public static final String[] mpegMimeTypes = new String[] {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};

    /**
     * MPEG-1 sample rates in Hz, indexed by the two-bit sample rate field (index 3 is rejected by
     * getMpegFrameSize); MPEG-2 halves and MPEG-2.5 quarters the looked-up value.
     */
    public static final int[] mpegSampleRates = new int[] {44100, 48000, 32000};

    /**
     * Bitrates in bits per second for MPEG-1 layer I, indexed by bitrateIndex - 1 because index 0
     * (free format) and 15 are rejected before lookup, leaving 14 usable entries.
     */
    public static final int[] bitratesV1L1 = new int[] {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};

    public static final int[] bitratesV2L1 = new int[] {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};

    /**
     * MPEG-1 layer II bitrates, indexed by bitrateIndex - 1.
     */
    public static final int[] bitratesV1L2 = new int[] {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};

    /**
     * MPEG-1 layer III bitrates, indexed by bitrateIndex - 1.
     */
    public static final int[] bitratesV1L3 = new int[] {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};

    /**
     * One table shared by layers II and III of MPEG-2 and MPEG-2.5, indexed by bitrateIndex - 1.
     */
    public static final int[] bitratesV2L2L3 = new int[] {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};

    // Reads a value stored in up to three fields; each following field is only present when the previous one is all ones.
    public static int readEscapedBits(BitArray bitArray, int firstBits, int secondBits, int thirdBits) {
        // Widths must be at most 31 so that 1 << width stays a positive int and the all-ones
        // maxima below are valid.
        PlayerUtils.checkArgumentFlag(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31);
        int firstMax = (1 << firstBits) - 1;
        int secondMax = (1 << secondBits) - 1;
        // Computes the largest total the three fields can produce before anything is read; the
        // result is discarded, so this line matters only for what checkedAdd3 does with that sum.
        MediaUtils.checkedAdd3(MediaUtils.checkedAdd3(firstMax, secondMax), 1 << thirdBits);
        // Each stage returns -1 when too few bits remain; results are otherwise never negative, so
        // -1 is unambiguous. Bits already read by earlier stages stay consumed.
        if (bitArray.bitsAvailable() < firstBits) {
            return -1;
        }
        int bits = bitArray.readBits(firstBits);
        // Example with widths 5, 8, 16: a first field of 12 returns 12; a first field of 31 and
        // second of 10 returns 41; 31 then 255 continues, returning 286 plus the 16-bit third
        // field.
        if (bits == firstMax) {
            if (bitArray.bitsAvailable() < secondBits) {
                return -1;
            }
            int secondValue = bitArray.readBits(secondBits);
            bits += secondValue;
            if (secondValue == secondMax) {
                if (bitArray.bitsAvailable() < thirdBits) {
                    return -1;
                }
                return bits + bitArray.readBits(thirdBits);
            }
        }
        return bits;
    }

    /**
     * Maps the four-bit block size code of a FLAC frame header to samples per block, or -1 for
     * code 0. Codes 6 and 7 read the size from the bytes that follow, so the reader must sit just
     * after the coded frame or sample number.
     */
    public static int getBlockSize(int blockSizeCode, ByteReader byteReader) {
        switch (blockSizeCode) {
            case 1: {
                return 192;

            }
            case 6: {
                // The stored value is the size minus one, so an 8-bit field covers 1 to 256
                // samples.
                return byteReader.readUnsignedByte() + 1;

            }
            case 7: {
                // A 16-bit field covers 1 to 65536 samples.
                return byteReader.readUnsignedShort() + 1;

            }
            case 2:
            case 3:
            case 4:
            case 5: {
                // Doubles from 576: code 2 gives 576, code 3 gives 1152, code 5 gives 4608.
                return 576 << (blockSizeCode - 2);

            }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // Doubles from 256: code 8 gives 256, code 10 gives 1024, code 15 gives 32768.
                return 256 << (blockSizeCode - 8);

            }
            default: {
                return -1;

            }
        }
    }

    /**
     * Reads a Vorbis comment packet: optional packet-type and magic check, a length-prefixed
     * vendor string that is read and dropped, then a counted list of length-prefixed UTF-8
     * comments, and optionally a trailing framing byte.
     */
    public static DigestHolder readVorbisCommentHeader(ByteReader byteReader, boolean checkHeader, boolean framingBit)
            throws DataParseException {
        if (checkHeader) {
            // Packet type 3 is required here; with shouldBeOptional false a mismatch throws
            // instead of returning false.
            checkVorbisHeader(3, byteReader, false);
        }
        final int vendorStringLen = (int) byteReader.readUint32();
        byteReader.readString(vendorStringLen, StandardCharsets.UTF_8);
        final long commentListLen = byteReader.readUint32();
        // Each comment needs at least its 4-byte length prefix, so a count larger than bytesLeft /
        // 4 cannot be satisfied; checking before allocating keeps a corrupt count from sizing a
        // huge array. For example, 40 bytes left allows at most 10 comments.
        if (commentListLen > byteReader.bytesLeft() / 4) {
            throw DataParseException.fromParseError("comment count exceeds remaining data: " + commentListLen, null);
        }
        final String[] comments = new String[(int) commentListLen];
        for (int i = 0; i < commentListLen; i++) {
            final int commentStringLen = (int) byteReader.readUint32();
            comments[i] = byteReader.readString(commentStringLen, StandardCharsets.UTF_8);
        }
        // When framingBit is requested, the byte after the last comment must have its lowest bit
        // set.
        if (framingBit && (byteReader.readUnsignedByte() & 1) == 0) {
            throw DataParseException.fromParseError("framing bit expected to be set", null);
        }
        return new DigestHolder(comments);
    }

    /**
     * Adds a full-width button 48dp tall with a caller-chosen top margin in dp; the click listener
     * receives both the dialog and the callback.
     */
    public static final void addButtonRow(
            LinearLayout linearLayout,
            Activity activity,
            Dialog dialog,
            int textResId,
            ButtonVariant variant,
            int topMarginDp,
            ValueProvider onClick) {
        String text = activity.getString(textResId);
        PlayerUtils.requireNotNullNamed(text, "getString(...)");
        TextView createButton = ThemeColors.createButton(activity, text, variant);
        createButton.setOnClickListener(new DismissClickListener(dialog, onClick, 0));
        // Same dp-to-pixel rounding as dpToPx: at density 2.75, 48dp gives 132 + 0.5, truncated to
        // 132 pixels.
        int px = (int) ((48 * activity.getResources().getDisplayMetrics().density) + 0.5f);
        // A width of -1 is MATCH_PARENT, so the button spans the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, px);
        layoutParams.topMargin = (int) ((topMarginDp * activity.getResources().getDisplayMetrics().density) + 0.5f);
        linearLayout.addView(createButton, layoutParams);
    }

    /**
     * Always consumes 3 and then 8 bits, then two presence flags, then 5 bits if the first flag is
     * set and 6 bits if the second is, so it advances between 13 and 24 bits.
     */
    public static void skipHeaderFields(BitArray bitArray) {
        bitArray.skipBits(3);
        bitArray.skipBits(8);
        boolean hasFirstField = bitArray.readBit();
        boolean hasSecondField = bitArray.readBit();
        if (hasFirstField) {
            bitArray.skipBits(5);
        }
        if (hasSecondField) {
            bitArray.skipBits(6);
        }
    }

    /**
     * Advances past a block whose layout depends on a two-bit mode: mode 0 is a fixed 6 bits,
     * while modes 1 to 3 first read an escaped count.
     */
    public static void skipPredictionData(BitArray bitArray) {
        int mode = bitArray.readBits(2);
        if (mode == 0) {
            bitArray.skipBits(6);
            return;
        }
        // The count uses the 5/8/16 escape scheme plus one; if readEscapedBits runs out of bits it
        // returns -1, which makes the count 0 and skips no entries.
        int count = readEscapedBits(bitArray, 5, 8, 16) + 1;
        if (mode == 1) {
            // Mode 1 entries are a fixed 7 bits each; mode 3 returns after the count without
            // skipping further.
            bitArray.skipBits(count * 7);
            return;
        }
        if (mode != 2) {
            return;
        }
        boolean bit = bitArray.readBit();
        // The flag picks the entry format: when set, values are taken as read from 7-bit and 8-bit
        // fields; when clear, 5-bit and 6-bit fields are multiplied by 5, so a 6-bit value of 36
        // becomes 180.
        int multiplier = bit ? 1 : 5;
        int smallBits = bit ? 7 : 5;
        int largeBits = 6;
        if (bit) {
            largeBits = 8;
        }
        for (int j = 0; j < count; j++) {
            int value;
            // A leading set bit marks a short entry: 7 bits are skipped and its value counts as 0,
            // so no extra bits follow it.
            if (bitArray.readBit()) {
                bitArray.skipBits(7);
                value = 0;
            } else {
                // Short-circuit order matters: the smallBits field is read only when the two-bit
                // field equals 3, and one extra bit follows only if that scaled field is nonzero.
                if (bitArray.readBits(2) == 3 && bitArray.readBits(smallBits) * multiplier != 0) {
                    bitArray.skipBit();
                }
                value = bitArray.readBits(largeBits) * multiplier;
                // Values 0 and 180 carry one bit fewer than any other value, both here and in the
                // check after the branch.
                if (value != 0 && value != 180) {
                    bitArray.skipBit();
                }
                bitArray.skipBit();
            }
            // For a value other than 0 or 180, a set bit here also advances j, so that entry uses
            // up the next slot of the count and the loop runs fewer times.
            if (value != 0 && value != 180 && bitArray.readBit()) {
                j++;
            }
        }
    }

    /**
     * Builds a readable name from a tag class and number; getTagClassName throws for classes
     * outside 0 to 3 before the number is examined.
     */
    public static String describeAsn1Tag(int tagClass, int tagNumber) {
        String typeName;
        String className = getTagClassName(tagClass);
        switch (tagNumber) {
            default: {
                // Tag numbers not listed below fall back to their hexadecimal form.
                typeName = "" + Integer.toHexString(tagNumber);
                break;
            }
            case 16: {
                typeName = "SEQUENCE";
                break;
            }
            case 6: {
                typeName = "OBJECT IDENTIFIER";
                break;
            }
            case 5: {
                typeName = "NULL";
                break;
            }
            case 4: {
                typeName = "OCTET STRING";
                break;
            }
            case 3: {
                typeName = "BIT STRING";
                break;
            }
            case 2: {
                typeName = "INTEGER";
                break;
            }
            case 24: {
                typeName = "GENERALIZED TIME";
                break;
            }
            case 23: {
                typeName = "UTC TIME";
                break;
            }
            case 17: {
                typeName = "SET";
                break;
            }
            case 1: {
                typeName = "BOOLEAN";
                break;
            }
        }
        // When the class name is empty, only the type name is returned and no separator is added.
        if (className.isEmpty()) {
            return typeName;
        }
        return Strings.joinWithSeparator(className, " ", typeName);
    }

    /**
     * Covers the four two-bit ASN.1 classes; tagClassToInt produces these same 0 to 3 codes from a
     * TagClass, and any other value throws.
     */
    public static String getTagClassName(int tagClass) {
        if (tagClass == 0) {
            return "UNIVERSAL";
        }
        if (tagClass == 1) {
            return "APPLICATION";
        }
        if (tagClass == 2) {
            return "";
        }
        if (tagClass == 3) {
            return "PRIVATE";
        }
        throw new IllegalArgumentException(Strings.formatWithPrefix(tagClass, "Unsupported type class: "));
    }

    /**
     * Builds a horizontal row of a checkbox and a label that takes the remaining width; the
     * checkbox reports changes through ToggleListener to onChecked.
     */
    public static LinearLayout createCheckboxRow(final Activity activity, CharSequence description, String contentDescription,
                                                 final Transformer onChecked) {
        final LinearLayout linearRow = new LinearLayout(activity);
        // Orientation 0 is LinearLayout.HORIZONTAL.
        linearRow.setOrientation(0);
        linearRow.setGravity(Gravity.CENTER_VERTICAL);
        final CheckBox cb = new CheckBox(activity);
        cb.setButtonTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
        cb.setContentDescription(contentDescription);
        cb.setOnCheckedChangeListener(new ToggleListener(onChecked, 1));
        linearRow.addView(cb);
        TextView label = new TextView(activity);
        label.setText(description);
        label.setTextSize(14f);
        label.setTextColor(ThemeColors.getTextColor());
        // LinkMovementMethod makes link spans in the description clickable; highlight color 0 is
        // transparent, so tapping a link leaves no highlight.
        label.setMovementMethod(LinkMovementMethod.getInstance());
        label.setHighlightColor(0);
        // Clicks on the label go to a listener holding the checkbox, so the text is tappable as
        // well as the box.
        label.setOnClickListener(new ConsentToggleClickListener(cb, 1));
        // Width 0 with weight 1 gives the label whatever width the checkbox leaves.
        linearRow.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return linearRow;
    }

    // Names a stack map frame verification type; object types are looked up in the constant pool.
    public static String getVerificationTypeName(int type, ConstantPool constantPool) {
        // Only the low byte is the tag; for object types the bits above hold a constant pool
        // index, the layout packTypeAndLength builds.
        int tag = type & 0xFF;
        switch (tag) {
            case 0:
                return "top";
            case 1:
                return "int";
            case 2:
                return "float";
            case 3:
                return "double";
            case 4:
                return "long";
            case 5:
                return "null";
            case 6:
                return "uninitialized_this";
            default:
                if (tag == 7) {
                    return getObjectTypeName(type, constantPool);
                }
                // Tag 8 is the last one named; any tag above it throws.
                if (tag != 8) {
                    throw new IllegalArgumentException("");
                }
                return "uninitialized";
        }
    }

    /**
     * Checks a Vorbis header start: one packet-type byte followed by the six ASCII bytes of
     * "vorbis". shouldBeOptional turns every failure into a false return instead of a
     * DataParseException.
     */
    public static boolean checkVorbisHeader(int expectedPacketType, ByteReader byteReader, boolean shouldBeOptional)
            throws DataParseException {
        // Seven bytes are the type byte plus the six magic bytes; with fewer, nothing is read.
        if (byteReader.bytesLeft() >= 7) {
            final int packetType = byteReader.readUnsignedByte();
            if (packetType != expectedPacketType) {
                if (shouldBeOptional) {
                    return false;
                }
                throw DataParseException.fromParseError(String.format("expected header type %s", ""
                        + Integer.toHexString(expectedPacketType)), null);
            } else {
                // Bytes are consumed as they are compared and the chain stops at the first
                // mismatch, so a failed check leaves the reader advanced by a varying number of
                // bytes.
                if (byteReader.readUnsignedByte() != 118 || byteReader.readUnsignedByte() != 111 || byteReader.readUnsignedByte() != 114 || byteReader.readUnsignedByte() != 98 || byteReader.readUnsignedByte() != 105 || byteReader.readUnsignedByte() != 115) {
                    if (shouldBeOptional) {
                        return false;
                    }
                    throw DataParseException.fromParseError("expected characters 'vorbis'", null);
                }
                return true;
            }
        } else {
            if (shouldBeOptional) {
                return false;
            }
            throw DataParseException.fromParseError("too short header: ".concat("" + byteReader.bytesLeft()), null);
        }
    }

    /**
     * If the context has no element for the key held in HedgehogGrabberHelper.kind13, the element
     * from JobFactory.createEmptyState() is added before the context is wrapped.
     */
    public static final ContextBoundScope createScope(CoroutineContext coroutineContext) {
        if (coroutineContext.get(HedgehogGrabberHelper.kind13) == null) {
            coroutineContext = coroutineContext.plus(JobFactory.createEmptyState());
        }
        return new ContextBoundScope(coroutineContext);
    }

    /**
     * Packs an object verification type: tag 7 in the low byte and the low 16 bits of the constant
     * pool index above it. Index 5 gives 5 << 8 | 7 = 1287, and getObjectTypeName reads the 5 back
     * with n >>> 8.
     */
    public static final int packTypeAndLength(int index) {
        return (index & 65535) << 8 | 7;
    }

    /**
     * Lays out a cancel button and the given action button side by side at equal weight, 48dp
     * tall, with an 8dp gap on the cancel button's right.
     */
    public static LinearLayout createButtonBar(Activity activity, Dialog dialog, TextView actionButton) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        String cancelText = activity.getString(R.string.cancel);
        PlayerUtils.requireNotNullNamed(cancelText, "getString(...)");
        TextView cancelButton = ThemeColors.createButton(activity, cancelText, ButtonVariant.SECONDARY);
        // The cancel listener is given the dialog; the action button arrives with its own listener
        // already set.
        cancelButton.setOnClickListener(new CancelClickListener(dialog, 1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, dpToPx(48, activity), 1f);
        layoutParams.rightMargin = dpToPx(8, activity);
        linearLayout.addView(cancelButton, layoutParams);
        linearLayout.addView(actionButton, new LinearLayout.LayoutParams(0, dpToPx(48, activity), 1f));
        return linearLayout;
    }

    /**
     * Each regex match contributes group 1 as key and group 2, with surrounding double quotes
     * removed, as value. LinkedHashMap keeps the attributes in source order; a repeated key keeps
     * its first position but takes the later value.
     */
    public static LinkedHashMap parseAttributeMap(String text) {
        MatchSequence matches = RegexPattern.match(new RegexPattern(""), text);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        MatchIterator iterator = new MatchIterator(matches);
        while (iterator.hasNext()) {
            MatchResult match = (MatchResult) iterator.next();
            linkedHashMap.put(((MatchGroupList) match.groups()).get(1), StringUtils.unquote((String) ((MatchGroupList) match.groups()).get(2), '\"'));
        }
        return linkedHashMap;
    }

    /**
     * If the stored opt-out flag is set, the callback runs at once and no dialog is shown;
     * otherwise the dialog is built and the callback is left to the action button's listener.
     */
    public static void showShareReminder(MainActivity mainActivity, ValueProvider valueProvider) {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("responsibility_prompts", 0);
        if (sharedPreferences.getBoolean("share_reminder_off", false)) {
            valueProvider.getValue2();
            return;
        }
        Dialog dialog = new Dialog(mainActivity);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before the dialog's
        // content is set.
        dialog.requestWindowFeature(1);
        LinearLayout title = createSectionLayout(mainActivity, R.string.share_prompt_title, R.string.share_prompt_text);

        // Shared between the checkbox listener and the action button listener, so the button's
        // handler sees whether the box was ticked.
        BoolRef dragArmed = new BoolRef();
        String dontShowText = mainActivity.getString(R.string.share_prompt_dont_show);
        PlayerUtils.requireNotNullNamed(dontShowText, "getString(...)");
        // The same string serves as both the visible label and the checkbox's content description.
        String dontShowDescription = mainActivity.getString(R.string.share_prompt_dont_show);
        PlayerUtils.requireNotNullNamed(dontShowDescription, "getString(...)");
        LinearLayout checkRow = createCheckboxRow(mainActivity, dontShowText, dontShowDescription,
                new FlagSetter(dragArmed, 0));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(-1, -2);
        checkParams.topMargin = dpToPx(14, mainActivity);
        title.addView(checkRow, checkParams);

        String downloadText = mainActivity.getString(R.string.share_download);
        PlayerUtils.requireNotNullNamed(downloadText, "getString(...)");
        TextView actionButton = ThemeColors.createButton(mainActivity, downloadText, ButtonVariant.PRIMARY);
        // The listener is handed the checkbox flag, the preferences, the dialog and the callback.
        actionButton.setOnClickListener(new ActionClickListener2(dragArmed, sharedPreferences, dialog, valueProvider, 2));
        LinearLayout buttonBar = createButtonBar(mainActivity, dialog, actionButton);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, -2);
        barParams.topMargin = dpToPx(18, mainActivity);
        title.addView(buttonBar, barParams);

        LinearLayout dialogLayout = HedgehogGrabberHelper.createDialogLayout(mainActivity);
        ScrollView scrollView = new ScrollView(mainActivity);
        // The scroll view lets the whole section, including the checkbox row and buttons, scroll
        // when the text exceeds the window height.
        scrollView.addView(title);
        dialogLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));
        HedgehogGrabberHelper.showDialogWindow(mainActivity, dialog, dialogLayout);
    }

    /**
     * Builds a title and a body text from string resources, both with a 1.1 line-spacing
     * multiplier; the body is 15sp in the muted color, 12dp below the title.
     */
    public static LinearLayout createSectionLayout(Activity activity, int headerResId, int respSub) {
        LinearLayout layout = Strings.createLayout(1, activity);
        String headerText = activity.getString(headerResId);
        PlayerUtils.requireNotNullNamed(headerText, "getString(...)");
        TextView headerTitle = ThemeColors.createTitle(activity, headerText);
        headerTitle.setLineSpacing(0.0f, 1.1f);
        layout.addView(headerTitle);
        String bodyText = activity.getString(respSub);
        PlayerUtils.requireNotNullNamed(bodyText, "getString(...)");
        int mutedTextColor = ThemeColors.mutedTextColor();
        TextView textView = new TextView(activity);
        textView.setText(bodyText);
        textView.setTextSize(15f);
        textView.setTextColor(mutedTextColor);
        textView.setLineSpacing(0.0f, 1.1f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dpToPx(12, activity);
        layout.addView(textView, layoutParams);
        return layout;
    }

    /**
     * Tries to parse a FLAC frame header at the reader's position and returns true only if it
     * agrees with the stream info and its CRC-8 matches. The reader is advanced in every case, and
     * positionHolder may be updated even when false is returned.
     */
    public static boolean tryReadFlacFrame(ByteReader byteReader, FlacStreamInfo flacStreamInfo, int frameStartMarker, PositionHolder positionHolder) {
        int position = byteReader.position;
        // Four header bytes: the top 16 bits hold the sync code and blocking-strategy bit, then
        // four bits each of block size code, sample rate code and channel code, three bits of
        // sample size code, and one reserved bit.
        final long uint64 = byteReader.readUnsignedInt();
        final long marker = uint64 >>> 16;
        if (marker == frameStartMarker) {
            // The lowest bit of the 16-bit marker is the blocking strategy; 1 means the coded
            // number is a sample number rather than a frame number.
            final int variableBlockSize = ((marker & 0x1L) == 0x1L) ? 1 : 0;
            final int blockSizeCode = (int) (uint64 >> 12 & 0xFL);
            final int sampleRateCode = (int) (uint64 >> 8 & 0xFL);
            final int channelCode = (int) (uint64 >> 4 & 0xFL);
            final int bitsPerSampleCode = (int) (uint64 >> 1 & 0x7L);
            final boolean reservedBit = (uint64 & 0x1L) == 0x1L;
            // Channel codes 0 to 7 mean code + 1 independent channels and must match the stream;
            // codes 8 to 10 are stereo modes and need a 2-channel stream; higher codes fail.
            // Sample size code 0 defers to the stream info, and the reserved bit must be clear.
            if (((channelCode > 7) ? (channelCode <= 10 && flacStreamInfo.channels == 2) : (channelCode == flacStreamInfo.channels - 1)) && (bitsPerSampleCode == 0 || bitsPerSampleCode == flacStreamInfo.bitsPerSampleCode) && !reservedBit) {
                long codedNumber;
                try {
                    codedNumber = byteReader.readCodedNumber();
                }
                catch (NumberFormatException e) {
                    return false;
                }
                // With fixed block sizes the coded number is a frame index, so it is scaled to a
                // sample position: frame 10 with a maximum block size of 4096 gives 40960.
                if (variableBlockSize == 0) {
                    codedNumber *= flacStreamInfo.maxBlockSize;
                }

                final long totalSamples = flacStreamInfo.totalSamples;
                // A total of 0 means the stream length is unknown, so the position cannot be
                // range-checked.
                if (totalSamples != 0L && codedNumber > totalSamples) {
                    return false;
                }
                positionHolder.position = codedNumber;

                // getBlockSize may read an 8- or 16-bit size here; this has to come after the
                // coded number and before any sample rate bytes, following the header layout.
                final int blockSize = getBlockSize(blockSizeCode, byteReader);
                final long totalSamples2 = flacStreamInfo.totalSamples;
                if (blockSize == -1) {
                    return false;
                }
                // Only the last frame may be shorter than the minimum block size.
                if ((totalSamples2 != 0L && codedNumber + blockSize < totalSamples2) && blockSize < flacStreamInfo.minBlockSize) {
                    return false;
                }
                if (blockSize > flacStreamInfo.maxBlockSize) {
                    return false;
                }
                final int sampleRate = flacStreamInfo.sampleRate;
                // Code 0 takes the rate from the stream info; 1 to 11 must equal the stored code;
                // 12 reads a byte in kHz; 13 reads 16 bits in Hz; 14 reads 16 bits in tens of Hz,
                // so 4410 means 44100; 15 fails.
                if (sampleRateCode != 0) {
                    if (sampleRateCode <= 11) {
                        if (sampleRateCode != flacStreamInfo.sampleRateCode) {
                            return false;
                        }
                    }
                    else if (sampleRateCode == 12) {
                        if (byteReader.readUnsignedByte() * 1000 != sampleRate) {
                            return false;
                        }
                    }
                    else {
                        if (sampleRateCode > 14) {
                            return false;
                        }
                        int unsignedShort = byteReader.readUnsignedShort();
                        if (sampleRateCode == 14) {
                            unsignedShort *= 10;
                        }
                        if (unsignedShort != sampleRate) {
                            return false;
                        }
                    }
                }
                // The CRC byte follows the last optional field; position still holds the frame
                // start, so the sum runs from the sync bytes up to just before this byte.
                final int expectedCrc = byteReader.readUnsignedByte();
                final int end = byteReader.position;
                final byte[] data = byteReader.data;
                int crc = 0;

                // CRC-8 over the header bytes, excluding the CRC byte itself.
                while (position < end - 1) {
                    crc = Util.crc8Table[(crc ^ (data[position] & 0xFF))];
                    ++position;
                }
                String defaultTag = Util.DEVICE_INFO;
                if (expectedCrc != crc) {
                    return false;
                }

                // A header that ends exactly at the end of the data is accepted without examining
                // a subframe.
                if (byteReader.bytesLeft() == 0) {
                    return true;
                }
                final int firstSubframeByte = byteReader.readUnsignedByte();
                // The top bit of the first subframe byte is a zero padding bit, so a set bit
                // rejects the frame.
                if ((firstSubframeByte & 0x80) != 0x0) {
                    return false;
                }
                final int subframeType = (firstSubframeByte & 0x7E) >> 1;
                // The six-bit subframe type accepts 0 and 1, 8 to 12, and 32 and above; types 2 to
                // 7 and 13 to 31 are reserved, so the frame is logged and rejected.
                if ((subframeType < 2 || subframeType > 7) && (subframeType < 13 || subframeType > 31)) {
                    return true;
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("Ignoring frame where first subframe has a reserved type: ");
                sb.append(subframeType);
                MediaUtils3.logInfo("FlacFrameReader", sb.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * Returns 0 when packageName is one of the packages sharing the uid, 1 when it is not listed
     * or is null, and 2 when the uid has no packages at all.
     */
    public static int checkPackagePermission(Context context, String packageName, int uid) {
        if (packageName != null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid != null && packagesForUid.length != 0) {
                for (String candidate : packagesForUid) {
                    if (candidate.equals(packageName)) {
                        return 0;
                    }
                }
                return 1;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Concatenates the arrays in argument order; lengths are summed as a long so a total past int
     * range is detected instead of wrapping. Lengths 3 and 2 give a 5-element array; no arguments
     * give an empty one.
     */
    public static long[] concatLongArrays(long[]... arrays) {
        long total = 0L;
        for (long[] arr : arrays) {
            total += arr.length;
        }
        int length = (int) total;
        // The condition is true only when casting the total to int lost nothing.
        PlayerUtils.checkArgumentLong("the total number of elements (%s) in the arrays must fit in an int", total, total == length);
        long[] longs = new long[length];
        int pos = 0;
        for (long[] arr : arrays) {
            System.arraycopy(arr, 0, longs, pos, arr.length);
            pos += arr.length;
        }
        return longs;
    }

    /**
     * Null is ignored and a RemoteException from disconnect is swallowed; other exceptions still
     * propagate.
     */
    public static void closeQuietly(RemoteCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.disconnect();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Finds the DownloadState whose key equals the JSON "state" value by a linear scan of the
     * entries, returning null when none match. optString yields an empty string rather than null
     * when the field is missing.
     */
    public static final DownloadState parseStreamState(JSONObject json) {
        PlayerUtils.requireNotNullParameter(json, "<this>");
        // Only touches the companion object; the result is not used.
        DownloadState.Companion.getClass();
        String key = json.optString("state");
        Iterator iterator = ((Iterable<?>) DownloadState.getEntries()).iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (PlayerUtils.equalsNullable(((DownloadState) next).getKey(), key)) {
                    return (DownloadState) next;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Adds 0.5 before truncating, rounding half up for non-negative values: 8dp at density 2.0
     * gives 16.5, then 16 pixels.
     */
    public static int dpToPx(int dp, Activity activity) {
        return (int) ((dp * activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Maps a field descriptor to the verification-type codes getVerificationTypeName reads: longer
     * descriptors become a packed object type with their constant pool index, and one-letter
     * primitives map to 1 (int family), 2 (float), 3 (double) or 4 (long).
     */
    public static final int getTypeSize(String descriptor, ConstantPool constantPool) {
        if (descriptor.length() != 1) {
            return packTypeAndLength(constantPool.findIndex(descriptor));
        }
        char charAt = descriptor.charAt(0);
        if (charAt == 'F') {
            return 2;
        }
        if (charAt != 'S' && charAt != 'Z' && charAt != 'I') {
            if (charAt == 'J') {
                return 4;
            }
            switch (charAt) {
                case 'B':
                case 'C':
                    break;
                case 'D':
                    return 3;
                default:
                    throw new IllegalArgumentException("");
            }
        }
        return 1;
    }

    // Returns the MPEG audio frame size in bytes for the given frame header, or -1 if the header is invalid.
    public static int getMpegFrameSize(int header) {
        // The mask keeps the top 11 bits and the constant is that same mask, so this passes only
        // when all 11 frame-sync bits are set.
        if ((header & ~0x1FFFFF) != -2097152) {
            return -1;
        }
        // Version 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5, and 1 is reserved.
        int version = header >>> 19 & 3;
        if (version == 1) {
            return -1;
        }
        // Layer bits 3, 2 and 1 mean layers I, II and III; 0 is reserved.
        int layer = header >>> 17 & 3;
        if (layer == 0) {
            return -1;
        }
        int bitrateIndex = header >>> 12 & 0xF;
        if (bitrateIndex == 0 || bitrateIndex == 15) {
            return -1;
        }
        int sampleRateIndex = header >>> 10 & 3;
        if (sampleRateIndex == 3) {
            return -1;
        }
        int sampleRate = mpegSampleRates[sampleRateIndex];
        if (version == 2) {
            sampleRate /= 2;
        } else if (version == 0) {
            sampleRate /= 4;
        }
        int padding = header >>> 9 & 1;
        if (layer == 3) {
            return ((version == 3 ? bitratesV1L1[bitrateIndex - 1] : bitratesV2L1[bitrateIndex - 1]) * 12 / sampleRate + padding) * 4;
        }
        int bitrate;
        if (version == 3) {
            if (layer == 2) {
                bitrate = bitratesV1L2[bitrateIndex - 1];
            } else {
                bitrate = bitratesV1L3[bitrateIndex - 1];
            }
        } else {
            bitrate = bitratesV2L2L3[bitrateIndex - 1];
        }
        if (version == 3) {
            // MPEG-1 layers II and III: 128000 bps at 44100 Hz gives 18432000 / 44100 = 417, plus
            // 1 when the padding bit is set.
            return bitrate * 144 / sampleRate + padding;
        }
        // For MPEG-2 and 2.5, layer III (layer bits 1) uses 72 because its frames hold half as
        // many samples; layer II keeps 144.
        return (layer == 1 ? 72 : 144) * bitrate / sampleRate + padding;
    }

    /**
     * Reverses packTypeAndLength: checks for tag 7 and looks up the constant pool entry whose
     * index is in the bits above the low byte.
     */
    public static final String getObjectTypeName(int n, ConstantPool constantPool) {
        if ((n & 0xFF) == 7) {
            return (String) constantPool.getString(n >>> 8);
        }
        throw new IllegalArgumentException("expecting object type");
    }

    /**
     * Folds the high 32 bits into the low 32, the same value Long.hashCode gives.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Counts the bits up to the highest set bit: 5 gives 3, 1 gives 1; zero and any negative input
     * give 0, because the loop never runs.
     */
    public static int bitLength(int value) {
        int bits = 0;
        while (value > 0) {
            bits++;
            value >>>= 1;
        }
        return bits;
    }

    /**
     * 3 and 4 are the tags getVerificationTypeName names double and long.
     */
    public static boolean isSpecialType(int value) {
        return value == 3 || value == 4;
    }

    /**
     * Returns the TagClass ordinal unchanged for ordinals 0 to 3, the class codes getTagClassName
     * accepts, and throws for any other.
     */
    public static int tagClassToInt(TagClass tagClass) {
        int ord = tagClass.ordinal();
        int res = 0;
        if (ord != 0) {
            res = 1;
            if (ord != 1) {
                res = 2;
                if (ord != 2) {
                    if (ord == 3) {
                        return 3;
                    }
                    throw new IllegalArgumentException("Unsupported tag class: " + tagClass);
                }
            }
        }
        return res;
    }

    /**
     * Maps an Asn1Type ordinal to its universal tag number, the numbers describeAsn1Tag names;
     * ordinals 0 and 1 and anything above 11 throw, and ordinals 5 and 6 both give 16.
     */
    public static int dataTypeToTag(Asn1Type type) {
        switch (type.ordinal()) {
            case 2: {
                return 2;
            }
            case 3: {
                return 6;
            }
            case 4: {
                return 4;
            }
            case 5:
            case 6: {
                return 16;
            }
            case 7: {
                return 17;
            }
            case 8: {
                return 3;
            }
            case 9: {
                return 23;
            }
            case 10: {
                return 24;
            }
            case 11: {
                return 1;
            }
            default: {
                throw new IllegalArgumentException("Unsupported data type: " + type);
            }
        }
    }

    public static String formatFloat(float value) {
        // Picks a format by whether the value has at most one decimal digit: 2.5 times 10 is 25
        // with no fraction, while 2.25 gives 22.5.
        if ((value * 10) % 1.0f == 0.0f) {
            return String.format(Locale.ROOT, "", value);
        }
        return String.format(Locale.ROOT, "", value);
    }

    /**
     * Initialises every parser field, then loops: each pass steps the tokenizer until it reports
     * done and processes the resulting token, until an end-of-input token has flushed all open
     * elements and the reader is closed.
     */
    public static XmlDocument parseDocument(String xml) {
        XmlParserState parser = new XmlParserState();
        StringReader stringReaderObj = new StringReader(xml);
        XmlParserConfig config = new XmlParserConfig(parser);
        // Calling getClass on a null object throws NullPointerException, so this and the similar
        // calls below fail fast if these config parts are missing.
        config.features.getClass();

        XmlDocument document = new XmlDocument();
        parser.document = document;
        document.config = config;

        parser.config = config;
        parser.encoding = config.encoding;
        XmlReader reader = new XmlReader(stringReaderObj);
        parser.reader = reader;

        config.settings.getClass();
        reader.pendingDecl = null;
        config.settings.getClass();

        parser.tokenizer = new XmlTokenizer(parser);
        // The open-element stack starts with room for 32 entries; a null stack later marks that
        // end-of-input handling has finished.
        parser.stack = new ArrayList(32);

        parser.buffer = config.createBuffer();

        // The start-tag state (kind 2) is also installed as the current token, so the first pass
        // does not see end of input.
        XmlStartState resolve = new XmlStartState(2, parser);
        parser.startTag = resolve;
        parser.currentToken = resolve;

        parser.baseUri = "";
        parser.parseMode = XmlParseMode.Initial;
        parser.originalMode = null;
        parser.baseUriSet = false;
        parser.headElement = null;
        parser.formElement = null;
        parser.formattingElements = new ArrayList();
        parser.templateModes = new ArrayList();
        parser.pendingTableText = new ArrayList();

        // The end-tag state uses kind 3.
        parser.endTag = new XmlEndState(3, parser);
        parser.framesetAllowed = true;
        parser.fosterInserts = false;

        while (true) {
            // Kind 7 marks the end of input; remaining open elements are flushed before closing the reader.
            if (parser.currentToken.kind == 7) {
                ArrayList stack = parser.stack;
                // Reached only on the pass after the stack was emptied and set to null; the reader
                // is closed once and the document returned.
                if (stack == null) {
                    XmlReader openReader = parser.reader;
                    if (openReader != null) {
                        openReader.close();
                        parser.reader = null;
                        parser.tokenizer = null;
                        parser.stack = null;
                    }
                    return parser.document;
                }
                // An empty stack is cleared so the next pass returns; otherwise pending elements
                // are flushed and the check repeats.
                if (stack.isEmpty()) {
                    parser.stack = null;
                } else {
                    parser.flushPending();
                }
                continue;
            }
            XmlTokenizer tokenizer = parser.tokenizer;
            XmlState pendingCharacters = tokenizer.pendingCharacters;
            // The pending-character token is the default result of this pass, replaced below when
            // no text was gathered.
            TypedEntry entry = pendingCharacters;
            // Runs the state machine one step at a time until a step sets done.
            while (!tokenizer.done) {
                tokenizer.machine.step(tokenizer, tokenizer.cursor);
            }
            // Without gathered text the fallback token is used instead, and done is cleared so the
            // tokenizer runs again on the next pass.
            if (!pendingCharacters.data.hasText()) {
                tokenizer.done = false;
                entry = tokenizer.fallback;
            }

            // Storing the token as current is what lets the next pass's kind-7 check see end of
            // input.
            parser.currentToken = entry;
            parser.enterState(entry);
            entry.process();
        }
    }

    /**
     * Walks the playlist line by line: tag lines update pending state, and each plain line becomes
     * either a variant (when stream attributes are pending) or a media segment carrying the
     * pending range, key, sequence number and duration.
     */
    public static HlsPlaylist parseHlsPlaylist(URI base, String body) {
        PlayerUtils.requireNotNullParameter(base, "base");
        PlayerUtils.requireNotNullParameter(body, "body");

        // Carriage returns are removed so CRLF text splits into the same lines as LF text.
        LineSequence playlist = StringUtils.lineSequence(StringUtils2.replace(StringUtils.withoutPrefix(body, ""), "\r", ""));

        List lines = SequenceUtils.toList(new MatchSequence(playlist, new LineSplitter(4), 6));
        // The first line must match the fixed playlist header; otherwise the input is rejected as
        // not HLS.
        if (!PlayerUtils.equalsNullable(CollectionUtils.firstElement(lines), "")) {
            throw new ResolverException(R.string.error_not_hls, new Object[0], null, null, 12);
        }

        List arrayListVariants = new ArrayList();
        List arrayListAudio = new ArrayList();
        List arrayListSegments = new ArrayList();

        boolean ended = false;

        // Sequence number for the next segment; it starts at 0 unless a media-sequence tag sets it
        // and rises by one per segment.
        long mediaSequence = 0;
        // Where a byte range without an explicit offset starts, and the URI that range must
        // repeat; both reset after a segment without a range.
        long nextLocalOffset = 0;
        SegmentKey currentKey = null;
        Map streamInfoAttrs = null;
        URI lastByteRangeUri = null;
        ByteRange pendingByteRange = null;
        boolean pendingByteRangeNoOffset = false;
        double defaultDuration = 0;
        double totalDuration = 0;
        // The single initialization segment; a second map tag is an error.
        HlsSegment currentMap = null;

        for (String line : (List<String>) lines) {
            if (line.length() == 0) {
                continue;
            }

            // Marks a finished playlist; parsing continues, so later lines are still read.
            if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
                continue;
            }
            // "#EXTINF:9.97,Title" gives header "9.97,Title" and duration 9.97; an unparseable
            // duration counts as 0. Every such line adds to totalDuration even if no segment
            // follows.
            if (StringUtils2.startsWith(line, "#EXTINF:", false)) {
                String header = StringUtils.substringAfter(line, ':', line);
                String durationStr = StringUtils.substringBefore(header, ',', header);
                Double durationParseValue = DoubleParser.parseDoubleOrNull(durationStr);

                if (durationParseValue != null) {
                    defaultDuration = durationParseValue.doubleValue();
                } else {
                    defaultDuration = 0.0;
                }

                totalDuration += defaultDuration;
                continue;
            }
            // Stream attributes are held until the next URI line, which becomes a variant instead
            // of a segment.
            if (StringUtils2.startsWith(line, "", false)) {
                streamInfoAttrs = parseAttributeMap(StringUtils.substringAfter(line, ':', line));
                continue;
            }
            if (StringUtils2.startsWith(line, "", false)) {
                LinkedHashMap map = parseAttributeMap(StringUtils.substringAfter(line, ':', line));
                // Only audio renditions with both a URI and a GROUP-ID are kept; other media lines
                // are ignored, and DEFAULT counts only when exactly YES.
                if (PlayerUtils.equalsNullable(map.get("TYPE"), "AUDIO") && map.get("URI") != null && map.get("GROUP-ID") != null) {
                    URI audioBase = base.resolve((String) MediaUtils2.getOrFail(map, "URI"));
                    PlayerUtils.requireNotNullNamed(audioBase, "resolve(...)");
                    String groupId = (String) MediaUtils2.getOrFail(map, "GROUP-ID");
                    String audioName = (String) map.get("NAME");

                    String audioNameSubstitute = audioName == null ? "" : audioName;

                    arrayListAudio.add(new Audio(audioBase, groupId, audioNameSubstitute, (String) map.get("LANGUAGE"), PlayerUtils.equalsNullable(map.get("DEFAULT"), "YES")));
                }
                continue;
            }
            if (StringUtils2.startsWith(line, "#EXT-X-MEDIA-SEQUENCE:", false)) {
                // Long.parseLong throws NumberFormatException on a malformed value, which is not
                // caught here.
                mediaSequence = Long.parseLong(StringUtils.substringAfter(line, ':', line));
                continue;
            }
            if (StringUtils2.startsWith(line, "", false)) {
                LinkedHashMap keyMap = parseAttributeMap(StringUtils.substringAfter(line, ':', line));
                // METHOD NONE clears the key for later segments; a missing METHOD or anything
                // other than AES-128 is treated as DRM and rejected.
                if (PlayerUtils.equalsNullable(keyMap.get("METHOD"), "NONE")) {
                    currentKey = null;
                }
                else if (!PlayerUtils.equalsNullable(keyMap.get("METHOD"), "AES-128")) {
                    throw new ResolverException(R.string.error_hls_drm, new Object[0], null, null, 12);
                }
                else {
                    String keyUri = (String) keyMap.get("URI");
                    if (keyUri == null) {
                        throw new ResolverException(R.string.error_hls_key_url, new Object[0], null, null, 12);
                    }
                    URI keyBase = base.resolve(keyUri);
                    PlayerUtils.requireNotNullNamed(keyBase, "resolve(...)");
                    String iv = (String) keyMap.get("");
                    // The key applies to every segment after this line until another key tag
                    // replaces or clears it.
                    currentKey = new SegmentKey(keyBase, iv);
                }
                continue;
            }
            if (StringUtils2.startsWith(line, "", false)) {
                if (currentMap != null) {
                    throw new ResolverException(R.string.error_hls_map_change, new Object[0], null, null, 12);
                }
                LinkedHashMap mapAttrs = parseAttributeMap(StringUtils.substringAfter(line, ':', line));
                String mapUriValue = (String) mapAttrs.get("URI");

                if (mapUriValue == null) {
                    throw new ResolverException(R.string.error_hls_map_url, new Object[0], null, null, 12);
                }

                URI mapUri = base.resolve(mapUriValue);

                // A map is refused while a key without an initialization vector is active.
                if (currentKey != null && currentKey.iv == null) {
                    throw new ResolverException(R.string.error_hls_map_iv, new Object[0], null, null, 12);
                }

                PlayerUtils.requireNotNull(mapUri);
                String mapByteRangeStr = (String) mapAttrs.get("BYTERANGE");
                ByteRange mapByteRange;
                if (mapByteRangeStr != null) {
                    // The range splits into at most two parts, length then optional offset;
                    // without an offset the map range starts at 0.
                    List parts = StringUtils.splitParts(mapByteRangeStr, new char[]{}, 2);
                    long length = Long.parseLong((String) parts.get(0));
                    String offsetStr = (String) CollectionUtils.getOrNull(1, parts);
                    long offset;
                    if (offsetStr != null) {
                        offset = Long.parseLong(offsetStr);
                    } else
                        offset = 0;
                    // Zero or negative lengths and negative offsets are rejected.
                    if (length <= 0L || offset < 0L) {
                        throw new ResolverException(R.string.error_hls_bad_range, new Object[0], null, null, 12);
                    }
                    mapByteRange = new ByteRange(offset, length);
                }
                else
                    mapByteRange = null;

                // The map takes the current key and sequence number with zero duration, and is
                // kept apart from the segment list.
                currentMap = new HlsSegment(
                        mapUri, mapByteRange,
                        currentKey, mediaSequence, 0.0);
                continue;
            }
            if (line.equals("#EXT-X-DISCONTINUITY")) {
                throw new ResolverException(R.string.error_hls_discontinuity, new Object[0], null, null, 12);
            }

            if (StringUtils2.startsWith(line, "#EXT-X-BYTERANGE:", false)) {

                String byteRangeAttr = StringUtils.substringAfter(line, ':', line);
                // Without an explicit offset, the range continues where the previous range ended.
                long offset = nextLocalOffset;
                // Remembered so the next segment line can check that the implicit offset refers to
                // the same resource.
                pendingByteRangeNoOffset = !StringUtils.containsChar(byteRangeAttr, '@');
                List parts = StringUtils.splitParts(byteRangeAttr, new char[]{}, 2);
                long length = Long.parseLong((String) parts.get(0));

                String offsetStr = (String) CollectionUtils.getOrNull(1, parts);
                if (offsetStr != null)
                    offset = Long.parseLong(offsetStr);

                // Same bounds as for the map range.
                if (length <= 0 || offset < 0)
                    throw new ResolverException(R.string.error_hls_bad_range, new Object[0], null, null, 12);

                pendingByteRange = new ByteRange(offset, length);
                continue;
            }
            if (StringUtils2.startsWith(line, "#EXT-X-SESSION-KEY:", false) ) {
                throw new ResolverException(R.string.error_hls_drm_session, new Object[0], null, null, 12);
            }
            // Any other tag or comment line is ignored.
            if (StringUtils.startsWithChar(line, '#')) {
                continue;
            }

            // Every remaining line is a URI, resolved against the playlist's own address.
            URI onlyUri = base.resolve(line);

            if (streamInfoAttrs != null) {
                boolean hasPrecise = false;
                String codecs = (String) streamInfoAttrs.get("CODECS");
                if (codecs != null) {
                    // Codecs are split on commas, trimmed and lower-cased; the first one starting
                    // with any listed prefix sets hasPrecise and ends both loops.
                    List codecList = StringUtils.splitParts(codecs, new char[]{','}, 6);
                    codecLoop:
                    for (Object codec : codecList) {
                        CharSequence sequence = StringUtils.trimToCharSequence((String) codec);

                        String lower = sequence.toString()
                                .toLowerCase(Locale.ROOT);
                        PlayerUtils.requireNotNullNamed(lower, "toLowerCase(...)");
                        List prefixes = CollectionUtils2.asListOf(new String[]{
                                "", "", "", "", "", ""
                        });
                        for (Object prefix : prefixes) {
                            if (StringUtils2.startsWith(lower, (String) prefix, false)) {
                                hasPrecise = true;
                                break codecLoop;
                            }
                        }
                    }
                }
                PlayerUtils.requireNotNull(onlyUri);
                // A missing or unparseable BANDWIDTH is stored as 0.
                long bandwidth = 0L;
                String bandwidthStr = (String) streamInfoAttrs.get("BANDWIDTH");
                if (bandwidthStr != null) {
                    Long bandwidthValue = NumberParser2.parseLongOrNull(bandwidthStr);
                    if (bandwidthValue != null) {
                        bandwidth = bandwidthValue.longValue();
                    }
                }
                String resolution = (String) streamInfoAttrs.get("RESOLUTION");
                String resolutionSubstitute = resolution == null ? "" : resolution;
                String audioGroupId = (String) streamInfoAttrs.get("AUDIO");
                String codecsValue = (String) streamInfoAttrs.get("CODECS");
                arrayListVariants.add(new HlsVariant(onlyUri, bandwidth, resolutionSubstitute, audioGroupId, hasPrecise, codecsValue));
                // Cleared so only the first URI after the stream tag becomes a variant; variant
                // lines leave sequence numbers and byte-range state untouched.
                streamInfoAttrs = null;
                continue;
            }

            if (pendingByteRange != null) {
                // An offset-less range needs the same URI as the previous ranged segment; after a
                // segment without a range, lastByteRangeUri is null, so such a range is always
                // rejected.
                if (pendingByteRangeNoOffset && !PlayerUtils.equalsNullable(onlyUri, lastByteRangeUri)) {
                    throw new ResolverException(R.string.error_hls_bad_segment_range, new Object[0], null, null, 12);
                }
                // The next implicit offset is this range's end: start 1000 and length 500 give
                // 1500.
                nextLocalOffset = pendingByteRange.start + pendingByteRange.length;
                lastByteRangeUri = onlyUri;
            } else {
                nextLocalOffset = 0L;
                lastByteRangeUri = null;
            }

            PlayerUtils.requireNotNull(onlyUri);
            arrayListSegments.add(new HlsSegment(onlyUri, pendingByteRange, currentKey, mediaSequence, defaultDuration));
            // Range and duration reset after each segment, while the key and sequence numbering
            // carry forward.
            mediaSequence++;
            pendingByteRange = null;
            defaultDuration = 0;
            pendingByteRangeNoOffset = false;
        }
        // A playlist must yield at least one variant or segment.
        if (arrayListVariants.isEmpty() && arrayListSegments.isEmpty()) {
            throw new ResolverException(R.string.error_hls_empty, new Object[0], null, null, 12);
        }
        // More than 50000 segments is refused.
        if (arrayListSegments.size() > 50000) {
            throw new ResolverException(R.string.error_hls_segments_limit, new Object[0], null, null, 12);
        }
        // currentMap is null when the playlist had no map tag.
        return new HlsPlaylist(arrayListVariants, arrayListAudio, arrayListSegments, currentMap, ended, totalDuration);
    }

    public abstract void onItemMoved(ThreadWaiter thread, ThreadWaiter item);

    public abstract void onThreadEvent(ThreadWaiter thread, Thread item);

    /**
     * This and casValue take an expected and a replacement value and return whether the update
     * happened, in compare-and-set form; subclasses supply the implementation.
     */
    public abstract boolean compareNodes(AbstractFuture future, FutureNode expect, FutureNode update);

    public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

    public abstract boolean swapItems(AbstractFuture value, ThreadWaiter expect, ThreadWaiter value0);

}
