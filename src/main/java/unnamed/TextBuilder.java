package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * One node of a timed-text document: a text run ("text"), a line break ("br"), an image ("image",
 * by imageId) or an element holding children ("p" is a paragraph). It shows from startTimeUs to
 * endTimeUs (-1: unbounded) in its region; an empty regionId takes the parent's.
 */
public final class TextBuilder {
    public final String tag;
    public final String text;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String[] styleIds;
    public final String regionId;
    public final String imageId;
    public final ArrayList<TextBuilder> children = new ArrayList<>();
    // Where this node's text begins and ends in each region's text, as the last collectText left it.
    public final HashMap<String, Integer> starts = new HashMap<>();
    public final HashMap<String, Integer> ends = new HashMap<>();

    public TextBuilder(String tag, String text, long startTimeUs, long endTimeUs, String[] styleIds, String regionId, String imageId) {
        this.tag = tag;
        this.text = text;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.styleIds = styleIds;
        this.regionId = regionId;
        this.imageId = imageId;
    }

    public final boolean isActive(long timeUs) {
        return (startTimeUs == -1 || startTimeUs <= timeUs) && (endTimeUs == -1 || timeUs < endTimeUs);
    }

    public final void collectEventTimes(TreeSet out, boolean descendsPNode) {
        boolean isP = "p".equals(tag);
        if (descendsPNode || isP || "image".equals(tag)) {
            if (startTimeUs != -1) {
                out.add(startTimeUs);
            }
            if (endTimeUs != -1) {
                out.add(endTimeUs);
            }
        }
        for (TextBuilder child : children) {
            child.collectEventTimes(out, descendsPNode || isP);
        }
    }

    /** Adds (region, imageId) for each image shown at timeUs. */
    public final void collectImages(long timeUs, String regionId, ArrayList out) {
        String region = this.regionId.isEmpty() ? regionId : this.regionId;
        if (!isActive(timeUs)) {
            return;
        }
        if ("image".equals(tag)) {
            if (imageId != null) {
                out.add(new android.util.Pair(region, imageId));
            }
            return;
        }
        for (TextBuilder child : children) {
            child.collectImages(timeUs, region, out);
        }
    }

    /** Appends the text shown at timeUs to the cue of its region, one line per paragraph. */
    public final void collectText(long timeUs, boolean descendsPNode, String regionId, TreeMap regionOutputs) {
        starts.clear();
        ends.clear();
        String region = this.regionId.isEmpty() ? regionId : this.regionId;
        if (!isActive(timeUs) || "image".equals(tag)) {
            return;
        }
        if ("text".equals(tag)) {
            if (descendsPNode) {
                textOf(regionOutputs, region).append(text);
            }
            return;
        }
        if ("br".equals(tag)) {
            if (descendsPNode) {
                textOf(regionOutputs, region).append('\n');
            }
            return;
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) regionOutputs.entrySet()) {
            starts.put((String) entry.getKey(), ((TextItem) entry.getValue()).text.length());
        }
        boolean isP = "p".equals(tag);
        for (TextBuilder child : children) {
            child.collectText(timeUs, descendsPNode || isP, region, regionOutputs);
        }
        if (isP) {
            textOf(regionOutputs, region).append('\n');
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) regionOutputs.entrySet()) {
            ends.put((String) entry.getKey(), ((TextItem) entry.getValue()).text.length());
        }
    }

    /** Sets the spans of this node's styles (style id to CharacterStyle) over the text it added. */
    public final void applyStyles(long timeUs, Map styles, HashMap regions, String regionId, TreeMap regionOutputs) {
        if (!isActive(timeUs)) {
            return;
        }
        String region = this.regionId.isEmpty() ? regionId : this.regionId;
        for (Map.Entry<String, Integer> entry : ends.entrySet()) {
            Integer start = starts.get(entry.getKey());
            int from = start != null ? start : 0;
            int to = entry.getValue();
            TextItem item = (TextItem) regionOutputs.get(entry.getKey());
            if (item == null || from >= to || styleIds == null) {
                continue;
            }
            for (String id : styleIds) {
                Object style = styles.get(id);
                if (style instanceof CharacterStyle) {
                    ((SpannableStringBuilder) item.text).setSpan(CharacterStyle.wrap((CharacterStyle) style), from, to, 33);
                }
            }
        }
        for (TextBuilder child : children) {
            child.applyStyles(timeUs, styles, regions, region, regionOutputs);
        }
    }

    private static SpannableStringBuilder textOf(TreeMap regionOutputs, String region) {
        TextItem item = (TextItem) regionOutputs.get(region);
        if (item == null) {
            item = new TextItem();
            item.text = new SpannableStringBuilder();
            regionOutputs.put(region, item);
        }
        return (SpannableStringBuilder) item.text;
    }
}
