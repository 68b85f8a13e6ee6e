package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's whole-season button (kind 1): a Pro user gets every episode of the series queued
 * in the best quality the series offers, with each episode's first voice; others see the offer.
 */
public final class SeasonSelectAction implements ValueProvider {
    public final MainActivity activity;
    public final String url;
    public final VideoSeries series;
    public final int kind;

    public SeasonSelectAction(MainActivity activity, String url, VideoSeries series, int kind) {
        this.activity = activity;
        this.url = url;
        this.series = series;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        ProGate billing = new ProGate(activity);
        if (!billing.isPro()) {
            billing.showUpsell(R.string.free_season_pro);
            return Unit2.INSTANCE;
        }
        activity.ioExecutor.execute(() -> {
            // Heights come highest first; an episode that cannot be resolved is left without option.
            List heights = series.source.listQualities(url, series.episodes);
            String height = heights.isEmpty() ? null : (String) heights.get(0);
            BrowserTask resolve = new BrowserTask(series, null, height, url);
            ArrayList<Pair3> resolved = new ArrayList<>();
            for (Object episode : series.episodes) {
                resolved.add(new Pair3(episode, height == null ? null : resolve.transform(episode)));
            }
            activity.runOnUiThread(new DispatchRunnable3(activity, resolved, series, url, null, 1));
        });
        return Unit2.INSTANCE;
    }
}
