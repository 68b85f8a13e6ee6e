package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

// The media player overlay: scrims over the picture, a top bar (close, brand, title, background
// toggle, audio / subtitle pickers, menu) and a bottom bar (position, timeline, duration, the
// transport row, speed, A / B repeat, aspect and PiP), plus a lock button.
public final class PlayerControls
{
	public final MediaPlayerActivity activity;
	public final PlayerActions callbacks;
	// The compact layout seeks instead of changing items and drops the title, track pickers,
	// rotation, aspect and lock controls.
	public final boolean compact;
	public final FrameLayout root;
	public final LinearLayout topContainer, controls;

	public final View topShade, bottomShade;
	public final LinearLayout topRow, titleBox, playbackButtons, rotateBox, sideButtons;
	public final FrameLayout bottomBar;
	public final ImageView playPauseButton, previousButton, nextButton, backgroundButton, abRepeatButton, lockButton;
	public final TextView titleView, positionView, durationView, speedButton;
	public final TimelineView timeline;
	public Boolean showRotate;
	public boolean locked;
	public Boolean pendingLock;


	public static final int cardColor = ThemeColor.card.getDark();
	public static final int accentColor = ThemeColor.accentFill.getDark();

	/**
	 * Children are added to root in drawing order: the scrims first so they sit beneath the bars,
	 * and the lock button last so it sits above the bottom bar.
	 */
	public PlayerControls (MediaPlayerActivity activity, String title, PlayerActions callbacks, ScrubListener scrubListener, boolean pipAvailable, boolean compact, boolean canToggleBackground)
	{
		this.activity = activity;
		this.callbacks = callbacks;
		this.compact = compact;
		root = new FrameLayout(activity);
		topShade = createShade(R.id.player_top_shade);
		bottomShade = createShade(R.id.player_bottom_shade);
		topContainer = new LinearLayout(activity);
		topRow = new LinearLayout(activity);
		titleBox = new LinearLayout(activity);
		controls = new LinearLayout(activity);
		bottomBar = new FrameLayout(activity);
		playbackButtons = new LinearLayout(activity);
		rotateBox = new LinearLayout(activity);
		sideButtons = new LinearLayout(activity);

		playPauseButton = createIconButton(R.drawable.ic_player_play, R.string.player_play, callbacks.playPause);
		// In the compact layout the transport buttons seek instead of moving between items.
		previousButton = compact ? createIconButton(R.drawable.ic_player_replay10, R.string.player_seek_back, new ControlsAction(this, 0)) : createIconButton(R.drawable.ic_player_previous, R.string.player_previous, new ControlsAction(this, 1));
		// ControlsAction indices 0 and 2 belong to the compact seek buttons, and 1 and 3 to
		// previous and next; only one button of each pair is ever created.
		nextButton = compact ? createIconButton(R.drawable.ic_player_forward10, R.string.player_seek_forward, new ControlsAction(this, 2)) : createIconButton(R.drawable.ic_player_next, R.string.player_next, new ControlsAction(this, 3));
		if (canToggleBackground)
		{
			backgroundButton = createIconButton(R.drawable.ic_player_headphones, R.string.player_background, callbacks.background);
			backgroundButton.setId(R.id.player_background);
		}
		else
			backgroundButton = null;

		abRepeatButton = createIconButton(R.drawable.ic_player_ab_repeat, R.string.player_ab_repeat, callbacks.abRepeat);
		abRepeatButton.setId(R.id.player_ab_repeat);
		// While locked the rest of the chrome stays hidden (see setControlsVisible).
		lockButton = createIconButton(R.drawable.ic_player_unlock, R.string.player_lock, callbacks.lock);
		ImageView rotateButton = createIconButton(R.drawable.ic_player_rotate, R.string.player_rotate, callbacks.rotate);
		// The title wraps to at most three lines.
		titleView = createTextView(buildTitle(title), 16);

		titleView.setId(R.id.player_title);
		titleView.setMaxLines(3);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, dp(2), 0, 0);

		positionView = createTextView("00:00", 14);

		positionView.setId(R.id.player_position);
		durationView = createTextView("00:00", 14);

		// The playback speed label, which is also a button.
		speedButton = createTextView("1X", 15);
		speedButton.setId(R.id.player_speed);
		speedButton.setGravity(Gravity.CENTER);
		speedButton.setMaxLines(1);
		speedButton.setTypeface(Typeface.DEFAULT_BOLD);
		speedButton.setContentDescription(speedButton.getContext().getString(R.string.player_speed));
		// Borderless with the same circular ripple as the icon buttons.
		speedButton.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.argb(75, 255, 255, 255)), null, new CircleDrawable()));
		speedButton.setFocusable(true);
		speedButton.setOnClickListener(new ClickRelay(this, 11));

		timeline = new TimelineView(activity, 0);
		timeline.setId(R.id.player_timeline);
		timeline.setPlayedColor(accentColor);
		timeline.setScrubberColor(accentColor);
		timeline.setBufferedColor(Color.argb(180, 255, 255, 255));
		timeline.setUnplayedColor(Color.argb(95, 255, 255, 255));
		timeline.scrubListeners.add(scrubListener);
		// Scrims behind the top and bottom bars.
		root.addView(topShade, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(64), Gravity.TOP));
		root.addView(bottomShade, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(96), Gravity.BOTTOM));
		topContainer.setOrientation(LinearLayout.VERTICAL);
		topContainer.setMinimumHeight(dp(64));
		topContainer.setPadding(dp(8), dp(4), dp(8), dp(6));
		// Consume taps on the bar itself.
		topContainer.setClickable(true);
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		// Close button on the left.
		topRow.addView(createIconButton(R.drawable.ic_player_back, R.string.player_close, callbacks.close), createLayoutParams(48, 56));
		// A brand row (app mark and wordmark) with the title below it.
		titleBox.setOrientation(LinearLayout.VERTICAL);
		titleBox.setPadding(dp(8), 0, dp(8), 0);
		LinearLayout brandRow = new LinearLayout(titleBox.getContext());
		brandRow.setGravity(Gravity.CENTER_VERTICAL);
		ImageView brandMark = new ImageView(brandRow.getContext());
		brandMark.setId(R.id.player_app_icon);
		brandMark.setImageResource(R.drawable.ic_hedgehog_mark);
		brandMark.setScaleType(ImageView.ScaleType.FIT_CENTER);
		brandMark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		brandRow.addView(brandMark, createLayoutParams(28, 28));
		TextView brandName = createTextView(brandRow.getContext().getString(R.string.player_brand), 12);
		brandName.setId(R.id.player_brand);
		brandName.setMaxLines(1);
		brandName.setGravity(Gravity.CENTER_VERTICAL);
		// Auto-size the wordmark between 9sp and 12sp.
		brandName.setAutoSizeTextTypeUniformWithConfiguration(9, 12, 1, TypedValue.COMPLEX_UNIT_SP);

		// Zero width with weight 1 gives the wordmark whatever is left of the row after the 28dp
		// mark and its 6dp margin.
		LinearLayout.LayoutParams brandNameParams = new LinearLayout.LayoutParams(0, dp(28), 1);

		brandNameParams.leftMargin = dp(6);

		brandRow.addView(brandName, brandNameParams);
		titleBox.addView(brandRow, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 28));

		// The compact layout shows no title.
		if (!compact)
		{
			titleBox.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		topRow.addView(titleBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (backgroundButton != null)
			topRow.addView(backgroundButton, createLayoutParams(48, 56));

		// Audio and subtitle pickers only in the full layout.
		if (!compact)
		{
			View audioButton = createIconButton(R.drawable.ic_player_audio, R.string.player_audio_tracks, callbacks.audio);
			audioButton.setId(R.id.player_audio_tracks);
			topRow.addView(audioButton, createLayoutParams(48, 56));
			View subtitleButton = createIconButton(R.drawable.ic_player_subtitles, R.string.player_subtitles, callbacks.subtitles);
			subtitleButton.setId(R.id.player_subtitles);
			topRow.addView(subtitleButton, createLayoutParams(48, 56));
		}
		View menuButton = createIconButton(R.drawable.ic_player_settings, R.string.player_settings, callbacks.settings);
		menuButton.setId(R.id.player_menu);
		topRow.addView(menuButton, createLayoutParams(48, 56));
		topContainer.addView(topRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(topContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		// Bottom bar, anchored to the bottom: a position / timeline / duration row above the button row.
		controls.setId(R.id.player_controls);

		controls.setOrientation(LinearLayout.VERTICAL);
		controls.setPadding(dp(8), 0, dp(8), dp(4));
		// Consume taps on the bar itself.
		controls.setClickable(true);
		LinearLayout progressRow = new LinearLayout(activity);
		progressRow.setGravity(Gravity.CENTER_VERTICAL);
		progressRow.addView(positionView, createLayoutParams(56, 40));
		progressRow.addView(timeline, new LinearLayout.LayoutParams(0, dp(40), 1));
		progressRow.addView(durationView, createLayoutParams(56, 40));
		controls.addView(progressRow, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
		// Playback row: previous / play-pause / next, centred in the bottom bar.
		playbackButtons.setGravity(Gravity.CENTER);
		previousButton.setId(R.id.player_previous);
		playbackButtons.addView(previousButton, createLayoutParams(52, 52));
		playPauseButton.setId(R.id.player_play_pause);
		playPauseButton.setPadding(dp(6), dp(6), dp(6), dp(6));
		playbackButtons.addView(playPauseButton, createLayoutParams(56, 52));
		nextButton.setId(R.id.player_next);
		playbackButtons.addView(nextButton, createLayoutParams(52, 52));
		bottomBar.addView(playbackButtons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(52), Gravity.CENTER));
		// Rotation group, anchored to the left so the playback row stays centred.
		if (!compact)
		{
			rotateButton.setId(R.id.player_rotate);
			rotateBox.addView(rotateButton, createLayoutParams(44, 52));
		}

		FrameLayout.LayoutParams rotateBoxParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(52), Gravity.BOTTOM | Gravity.START);

		// The bottom bar sits inside controls, which has 8dp left padding, so this 44dp margin
		// starts the rotation group 52dp from the edge. The lock button spans 8dp + 44dp = 52dp,
		// so the rotation group starts just where the lock button ends.
		rotateBoxParams.leftMargin = dp(44);

		bottomBar.addView(rotateBox, rotateBoxParams);
		// Speed, A / B repeat, then aspect and PiP when available, anchored to the right.
		sideButtons.addView(speedButton, createLayoutParams(60, 52));
		sideButtons.addView(abRepeatButton, createLayoutParams(44, 52));
		if (!compact)
		{
			View aspectButton = createIconButton(R.drawable.ic_player_aspect, R.string.player_aspect, callbacks.aspect);
			aspectButton.setId(R.id.player_aspect);
			sideButtons.addView(aspectButton, createLayoutParams(44, 52));
		}
		if (pipAvailable)
		{
			View pipButton = createIconButton(R.drawable.ic_player_pip, R.string.player_pip, callbacks.pip);
			pipButton.setId(R.id.player_pip);
			sideButtons.addView(pipButton, createLayoutParams(44, 52));
		}
		bottomBar.addView(sideButtons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(52), Gravity.BOTTOM | Gravity.END));
		controls.addView(bottomBar, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 52));
		root.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Lock button at the bottom left, full layout only.
		lockButton.setId(R.id.player_lock);
		if (!compact)
		{
			// Added to root rather than the bottom bar, so it stays on screen while locking hides
			// the bars.
			FrameLayout.LayoutParams lockBoxParams = new FrameLayout.LayoutParams(dp(44), dp(52), Gravity.BOTTOM | Gravity.START);

			lockBoxParams.leftMargin = dp(8);

			lockBoxParams.bottomMargin = dp(4);

			root.addView(lockButton, lockBoxParams);
		}
		// Layout listeners on the root and both bars.
		root.addOnLayoutChangeListener(new ToolbarLayoutListener(this, 0));
		controls.addOnLayoutChangeListener(new ToolbarLayoutListener(this, 1));
		topContainer.addOnLayoutChangeListener(new ToolbarLayoutListener(this, 2));
		// Previous / next start enabled only in the compact layout.
		setNavigationEnabled(compact, compact);
	}

	/**
	 * Converts dp to pixels, rounding to nearest; for example 10dp at density 2.75 is 27.5 + 0.5,
	 * truncated to 28px.
	 */
	public int dp (int value)
	{
		return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** An icon-only white button with a circular ripple. **/
	public ImageView createIconButton (int iconRes, int labelRes, ValueProvider action)
	{
		ImageView button = new ImageView(activity);
		button.setImageResource(iconRes);
		button.setImageTintList(ColorStateList.valueOf(Color.WHITE));
		button.setContentDescription(button.getContext().getString(labelRes));
		// At 10dp of padding on each side, a 48x56dp slot leaves the icon 28x36dp.
		button.setPadding(dp(10), dp(10), dp(10), dp(10));
		button.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.argb(75, 255, 255, 255)), null, new CircleDrawable()));
		button.setFocusable(true);
		button.setOnClickListener(new IndexedClickListener(12, action));
		return button;
	}

	/**
	 * The size is in sp. The one-pixel drop shadow keeps white text readable over bright video.
	 */
	public TextView createTextView (CharSequence text, float sizeInSp)
	{
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextSize(sizeInSp);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setShadowLayer(dp(2), 0, 1, Color.BLACK);
		return view;
	}

	// The formatted title with the format's own prefix (trailing whitespace trimmed) in the accent colour.
	public SpannableString buildTitle (String trackTitle)
	{
		// Formatting the same resource with an empty title yields the prefix that the format
		// places around the title.
		String track = activity.getString(R.string.player_title_named, trackTitle);
		String brand = activity.getString(R.string.player_title_named, "");
		CharSequence prefix = "";
		// Scans back from the end for the last non-whitespace character; if the whole prefix is
		// whitespace or empty, the prefix stays empty.
		for (int index = brand.length() - 1; index >= 0; index--)
		{
			if (!StringHelpers.isWhitespace(brand.charAt(index)))
			{
				prefix = brand.subSequence(0, index + 1);
				break;
			}
		}
		// The span covers only the leading prefix, so this assumes the format puts the title after
		// it. With a hypothetical format "Brand: %s", the prefix is "Brand:" and characters 0 to 6
		// take the accent colour. An empty prefix gives a zero-length span.
		int accentLength = prefix.toString().length();
		SpannableString value = new SpannableString(track);

		value.setSpan(new ForegroundColorSpan(accentColor), 0, accentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return value;
	}

	// Width and height in dp; a negative width is passed through as a layout constant.
	public LinearLayout.LayoutParams createLayoutParams (int width, int height)
	{
		// Negative widths such as MATCH_PARENT or WRAP_CONTENT pass through unscaled; the height
		// is always converted from dp.
		return new LinearLayout.LayoutParams((width >= 0) ? dp(width) : width, dp(height));
	}

	/** Shows the background-playback toggle's state: accent-tinted while on, dim white while off. **/
	public void updateBackgroundButton (boolean on)
	{
		if (backgroundButton != null)
		{
			backgroundButton.setImageTintList(ColorStateList.valueOf(on ? accentColor : Color.WHITE));
			backgroundButton.setAlpha(on ? 1 : 0.5f);
			backgroundButton.setSelected(on);
			// setStateDescription exists only from API 30 (R); older versions get the tint, alpha
			// and selected state alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				backgroundButton.setStateDescription(activity.getString(on ? R.string.player_background_on : R.string.player_background_off));
		}
	}

	/** Locks (true) or unlocks (false) the player; while locked the bars stay hidden. **/
	public void setLocked (boolean on)
	{
		// locked must be assigned before setControlsVisible runs, because that method reads it to
		// keep the bars hidden.
		locked = on;
		lockButton.setImageResource(on ? R.drawable.ic_player_lock : R.drawable.ic_player_unlock);
		// Describes the action a tap will take, so a locked player is announced as "unlock".
		lockButton.setContentDescription(activity.getString(locked ? R.string.player_unlock : R.string.player_lock));
		lockButton.setSelected(locked);
		setControlsVisible(true);
	}

	/** Enables the previous / next buttons, dimming a disabled one. **/
	public void setNavigationEnabled (boolean hasPrevious, boolean hasNext)
	{
		previousButton.setEnabled(hasPrevious);
		previousButton.setAlpha(hasPrevious ? 1f : 0.35f);
		nextButton.setEnabled(hasNext);
		nextButton.setAlpha(hasNext ? 1f : 0.35f);
	}

	/** Sets the two time labels, touching a TextView only when its text changes. **/
	public void setTimes (String position, String duration)
	{
		// Skipping identical text avoids a needless setText and relayout when the same times are
		// set repeatedly.
		if (!PlayerUtils.equalsNullable(positionView.getText().toString(), position))
			positionView.setText(position);

		if (!PlayerUtils.equalsNullable(durationView.getText().toString(), duration))
			durationView.setText(duration);
	}

	// A translucent scrim in the dark background colour.
	public View createShade (int id)
	{
		View view = new View(activity);
		view.setId(id);

		int b = ThemeColor.background.getDark();
		// Alpha 200 of 255, about 78% opaque, in the theme's dark background colour.
		view.setBackground(new ColorDrawable(Color.argb(200, Color.red(b), Color.green(b), Color.blue(b))));
		view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		return view;
	}

	// Shows or hides the chrome: the bars and top scrim stay hidden while locked; the lock button
	// shows only in the full layout.
	public void setControlsVisible (boolean visible)
	{
		int chrome = (visible && !locked) ? View.VISIBLE : View.GONE;

		topContainer.setVisibility(chrome);

		controls.setVisibility(chrome);
		topShade.setVisibility(chrome);
		// The bottom scrim follows only visible, so it stays behind the lock button while the
		// player is locked.
		bottomShade.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The lock button is never added in the compact layout, so toggling it there has no
		// visible effect.
		lockButton.setVisibility((visible && !compact) ? View.VISIBLE : View.GONE);

		updateLayoutHeights();
	}

	// Each scrim matches its bar's measured height (or a default before layout); while locked the
	// bottom scrim shrinks to 64dp.
	public void updateLayoutHeights ()
	{
		// Before the first layout the heights are 0, so a default is used: 52 + 44 = 96dp, or
		// 148dp when showRotate is TRUE. A null showRotate counts as false.
		Integer bottomToolbarHeight = (controls.getHeight() > 0) ? controls.getHeight() : dp(52 + (Boolean.TRUE.equals(showRotate) ? 52 : 0) + 44);
		Integer topToolbarHeight = (topContainer.getHeight() > 0) ? topContainer.getHeight() : dp(64);
		FrameLayout.LayoutParams topShadeParams = (topShade.getLayoutParams() instanceof FrameLayout.LayoutParams params) ? params : null;
		if (topShadeParams != null && (topShadeParams.height != topToolbarHeight))
		{
			topShadeParams.height = topToolbarHeight;
			topShade.setLayoutParams(topShadeParams);
		}

		// This comes after the measured height is read, so the 64dp scrim around the lock button
		// overrides it.
		if (locked)
			bottomToolbarHeight = dp(64);

		FrameLayout.LayoutParams bottomShadeParams = (bottomShade.getLayoutParams() instanceof FrameLayout.LayoutParams params) ? params : null;
		if (bottomShadeParams != null && bottomShadeParams.height != bottomToolbarHeight)
		{
			bottomShadeParams.height = bottomToolbarHeight;
			bottomShade.setLayoutParams(bottomShadeParams);
		}
	}
}
