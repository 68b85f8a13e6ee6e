package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.hedgehog.grabber.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ProGateAction;

/** A download that needs Pro offers it, and "Learn more" opens the Pro screen. */
@RunWith(RobolectricTestRunner.class)
public final class ProUpsellTest {
    private static View shownDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void wholeSeasonAndPremiumQualityOfferPro() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A series in its free season asks for Pro for the whole season, premium quality or not.
        new ProGateAction(true, true, home, true, null, null, "https://example.com/show", null, null, Collections.emptyList()).getValue2();
        assertNotNull(Screens.findText(shownDialog(), home.getString(R.string.free_season_pro)));
        Screens.tap(Screens.findText(shownDialog(), home.getString(R.string.pro_learn_more)));
        assertEquals(ProActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        new ProGateAction(true, false, home, true, null, null, "https://example.com/show", null, null, Collections.emptyList()).getValue2();
        assertNotNull(Screens.findText(shownDialog(), home.getString(R.string.free_quality_pro)));
    }
}
