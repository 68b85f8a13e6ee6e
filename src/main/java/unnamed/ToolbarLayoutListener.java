/*
 * Reacts to layout changes of player control views by reading and updating state on the shared
 * PlayerControls host. Kind 0 uses the new width to decide whether the bottom panel should be
 * stacked and whether the title should leave the top row. It applies layout changes only when
 * those flags flip, then always recomputes heights. Other kinds recompute heights only when a
 * view's height actually changed.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/// Layout listeners for the player controls: kind 0 reacts to width changes of the top row,
/// the other kinds recompute heights when a view's height changes.
public final class ToolbarLayoutListener implements View.OnLayoutChangeListener {
    public final int changeKind;
    public final PlayerControls host;

    public ToolbarLayoutListener(PlayerControls host, int changeKind) {
        this.changeKind = changeKind;
        this.host = host;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (changeKind) {
            case 0: {
                int width = right - left;
                PlayerControls t = host;
                int rotateWidth = t.dp(44) + t.rotateBox.getChildCount() * t.dp(44);
                int actionWidth = t.sideButtons.getChildCount() * t.dp(44) + t.dp(16);
                // The wider of the rotate group and the side-button group is counted twice, plus a
                // fixed dp(176) and the controls' horizontal padding. For example, with 2 rotate
                // children and 1 side button, the larger of 3×dp(44) and dp(44)+dp(16) is doubled.
                int requiredWidth = Math.max(rotateWidth, actionWidth) * 2 + t.dp(176) + t.controls.getPaddingLeft() + t.controls.getPaddingRight();

                // Too narrow for a single row: the bottom panel is stacked into two rows.
                boolean tooNarrow = width < requiredWidth;

                // Layout params are rebuilt only when the stacked state flips, so repeated layout
                // passes don't replace them each time.
                if (!PlayerUtils.equalsNullable(t.showRotate, tooNarrow)) {
                    t.showRotate = tooNarrow;
                    // Stacked mode doubles the bar height from 52 to 104 and pins the playback
                    // buttons to the top centre.
                    t.bottomBar.setLayoutParams(t.createLayoutParams(-1, tooNarrow ? 104 : 52));
                    t.playbackButtons.setLayoutParams(new FrameLayout.LayoutParams(-2, t.dp(52), tooNarrow ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
                }
                ViewGroup topRow = t.topRow;
                LinearLayout topText = t.topContainer;
                LinearLayout titleColumn = t.titleBox;
                TextView actionViews = t.titleView;
                if (!t.compact) {
                    List<View> children = new ArrayList<>();
                    for (int i : MathUtils.rangeOf(0, topRow.getChildCount())) {
                        children.add(topRow.getChildAt(i));
                    }
                    List<View> buttons = new ArrayList<>();
                    for (View v2 : children) {
                        if (v2 != titleColumn) {
                            buttons.add(v2);
                        }
                    }
                    int childWidth = width - topText.getPaddingLeft() - topText.getPaddingRight();
                    int occupied = buttons.size() * t.dp(48) + t.dp(16);
                    // The title is locked when less than dp(200) remains after reserving dp(48)
                    // per non-title child plus dp(16).
                    boolean lock = childWidth - occupied < t.dp(200);

                    if (!PlayerUtils.equalsNullable(t.pendingLock, lock)) {
                        t.pendingLock = lock;
                        // The title view is detached from its current parent first, since Android
                        // refuses to add a view that already has a parent.
                        ViewGroup parent = (actionViews.getParent() instanceof ViewGroup) ? (ViewGroup) actionViews.getParent() : null;
                        if (parent != null) {
                            parent.removeView(actionViews);
                        }
                        titleColumn.setPadding(t.dp(lock ? 4 : 8), 0, t.dp(lock ? 4 : 8), 0);
                        // When locked, the title moves into topContainer with margins and two
                        // lines; when unlocked, it goes back into the title column with three
                        // lines.
                        if (lock) {
                            actionViews.setMaxLines(2);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                            lp.leftMargin = t.dp(12);
                            lp.rightMargin = t.dp(12);
                            lp.topMargin = t.dp(2);
                            topText.addView(actionViews, lp);
                        } else {
                            actionViews.setMaxLines(3);
                            titleColumn.addView(actionViews, new LinearLayout.LayoutParams(-1, -2));
                        }
                    }
                }
                // Heights are recomputed on every kind-0 pass, even when neither flag changed.
                t.updateLayoutHeights();
                break;
            }
            case 1:
                // Only a height change triggers the update. For example, a move from top 0, bottom
                // 100 to top 10, bottom 110 keeps height 100 and is ignored.
                if ((bottom - top) != (oldBottom - oldTop)) {
                    host.updateLayoutHeights();
                }
                break;
            default:
                if ((bottom - top) != (oldBottom - oldTop)) {
                    host.updateLayoutHeights();
                }
                break;
        }
    }
}
