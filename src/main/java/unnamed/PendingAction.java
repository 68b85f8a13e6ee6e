package unnamed;

import app.hedgehog.grabber.ui.MainActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Deferred action: getValue2 opens pageUrl through the activity's billing gate, handing it an
 * UpsellPage built from the stored fields, and returns Unit2.INSTANCE.
 */
public final class PendingAction implements ValueProvider {
    public final MainActivity activity;
    public final PageCallback callback;
    public final String pageUrl;
    public final int pageSize;
    public final PageSource parser;
    public final ArrayList results;
    public final List segmentList;
    public final int startIndex;

    public PendingAction(MainActivity activity, String pageUrl, PageSource parser, List segmentList, ArrayList results, int startIndex, int pageSize, PageCallback callback) {
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.parser = parser;
        this.segmentList = segmentList;
        this.results = results;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public Object getValue2() {
        MainActivity activity = this.activity;
        ProGate proGate = activity.getBilling();
        // The billing gate is fetched on each call, not at construction.
        UpsellPage upsellPage = new UpsellPage(this.parser, this.segmentList, activity, this.results, this.startIndex, this.pageSize, this.callback);
        proGate.openPage(this.pageUrl, upsellPage);
        return Unit2.INSTANCE;
    }
}
