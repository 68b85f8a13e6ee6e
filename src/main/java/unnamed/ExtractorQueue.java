/*
 * Sends each item source to one of three child collectors and merges everything collected into one
 * read-only list. extract checks the source type in turn: entry sources go to primaryQueue, course
 * sources become a CourseItem built against secondaryQueue, media sources go to tertiaryQueue, and
 * any other type throws IllegalArgumentException. All three children share the queue's own source
 * id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExtractorQueue extends CollectorBase {
    public final SourceCollector primaryQueue;
    public final SourceCollector secondaryQueue;
    public final SourceCollector tertiaryQueue;

    public ExtractorQueue(int sourceId) {
        super(sourceId);
        this.primaryQueue = new SourceCollector(sourceId);
        this.secondaryQueue = new SourceCollector(sourceId);
        this.tertiaryQueue = new SourceCollector(sourceId);
    }

    @Override
    public final List getItems() {
        // The queue's own items come first, then primary, secondary and tertiary in that order;
        // each items field must be an ArrayList or the cast throws ClassCastException.
        ArrayList arrayList = new ArrayList<>(Collections.unmodifiableList((ArrayList) this.items));
        arrayList.addAll(Collections.unmodifiableList((ArrayList) this.primaryQueue.items));
        arrayList.addAll(Collections.unmodifiableList((ArrayList) this.secondaryQueue.items));
        arrayList.addAll(Collections.unmodifiableList((ArrayList) this.tertiaryQueue.items));
        return Collections.unmodifiableList(arrayList);
    }

    public final Object extract(ItemSource itemSource) throws ExtractionException {
        // The instanceof checks run in this order, so a source that is both an EntrySource and a
        // CourseSource goes to primaryQueue.
        if (itemSource instanceof EntrySource) {
            return this.primaryQueue.collectEntry((EntrySource) itemSource);
        }
        if (itemSource instanceof CourseSource) {
            CourseSource courseSource = (CourseSource) itemSource;
            // Course items take the secondary collector's source id, and read errors are added to
            // that same collector.
            CollectorBase collector = this.secondaryQueue;
            int sourceId = collector.sourceId;
            String url = courseSource.getUrl();
            JsonMap json = courseSource.json;
            String name = courseSource.getName();
            ItemInfo info = new CourseItem(url, 3, name, sourceId);
            // Failures while reading the fields are recorded on the collector
            try {
                // Each read has its own try block, so a failure here still lets items and
                // description be read.
                json.readInt(0, "followersCount");
            } catch (Exception e) {
                collector.addError(e);
            }
            try {
                info.items = courseSource.getItems();
            } catch (Exception e) {
                collector.addError(e);
            }
            try {
                json.readString("description", null);
            } catch (Exception e) {
                collector.addError(e);
            }
            return info;
        }
        if (!(itemSource instanceof MediaSource)) {
            throw new IllegalArgumentException("Invalid extractor type: " + itemSource);
        }
        return this.tertiaryQueue.collectMedia((MediaSource) itemSource);
    }
}
