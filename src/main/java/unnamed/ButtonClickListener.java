/*
 * Forwards every click on the attached view to ListModeHolder.handleClick and ignores the view
 * argument.
 */
package unnamed;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
		@Override
		public final void onClick(final View it) {
			ListModeHolder.handleClick();
		}

	}
