/*
 * Checks that StatusIcon.colorFor maps each DownloadState to the dark variant of a ThemeColor.
 * FAILED and MISSING share the danger tint, and CANCELLED shares the inactive tint with a null
 * state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each download state on the downloads list gets its own tint (dark palette, no settings). */
@RunWith(RobolectricTestRunner.class)
public class DownloadStateIconTest {
    @Test
    public void stateColours() {
        assertEquals(ThemeColor.success.getDark(), StatusIcon.colorFor(DownloadState.DONE));
        assertEquals(ThemeColor.paused.getDark(), StatusIcon.colorFor(DownloadState.PAUSED));
        assertEquals(ThemeColor.running.getDark(), StatusIcon.colorFor(DownloadState.RUNNING));
        assertEquals(ThemeColor.queued.getDark(), StatusIcon.colorFor(DownloadState.QUEUED));
        assertEquals(ThemeColor.danger.getDark(), StatusIcon.colorFor(DownloadState.FAILED));
        assertEquals(ThemeColor.danger.getDark(), StatusIcon.colorFor(DownloadState.MISSING));
        assertEquals(ThemeColor.inactive.getDark(), StatusIcon.colorFor(DownloadState.CANCELLED));
        // A null state must not throw; it falls to the inactive tint.
        assertEquals(ThemeColor.inactive.getDark(), StatusIcon.colorFor(null));
    }
}
