package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs once the billing gate lets the page through: the items of segmentList from startIndex, at
 * most pageSize of them, are parsed into results, which go to callback.
 */
public final class UpsellPage implements ValueProvider {
    public final PageSource parser;
    public final List segmentList;
    public final MainActivity activity;
    public final ArrayList results;
    public final int startIndex;
    public final int pageSize;
    public final PageCallback callback;

    public UpsellPage(PageSource parser, List segmentList, MainActivity activity, ArrayList results, int startIndex, int pageSize, PageCallback callback) {
        this.parser = parser;
        this.segmentList = segmentList;
        this.activity = activity;
        this.results = results;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public Object getValue2() {
        int end = Math.min(segmentList.size(), startIndex + pageSize);
        for (int i = startIndex; i < end; i++) results.add(parser.parse(segmentList.get(i)));
        callback.onPage(results);
        return Unit2.INSTANCE;
    }
}
