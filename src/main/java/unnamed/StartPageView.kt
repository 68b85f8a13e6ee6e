/*
 * Builds the browser start page and rebuilds its grid of saved tiles. The constructor makes a
 * vertical column inside a scroll view: a hidden incognito icon, a greeting, a hidden incognito
 * hint, the tile grid and a hint line. reloadTiles reads the stored tiles and gives each one a
 * letter face coloured by its host. It puts an add tile first while there are fewer than eight
 * tiles and lays everything out in rows of four. The add tile opens showTileDialog for a new tile.
 * Saving from that dialog goes through DispatchTask3.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.BrowserActivity
import java.net.URI

class StartPageView(
    @JvmField val activity: BrowserActivity,
    @JvmField val repository: ActivityAction2,
    @JvmField val listener: Predicate2,
) {
    /**
     * Set in init rather than at declaration. The properties declared above init are already built
     * when reloadTiles runs from inside it, and pendingRefresh is still null at that point.
     */
    @JvmField val rootScrollView: ScrollView
    val tilesContainer = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
    }
    val hintView = TextView(activity).apply {
        setText(R.string.browser_tile_hint)
        textSize = 12f
        gravity = Gravity.CENTER
        setTextColor(ThemeColors.secondaryTextColor())
    }
    @JvmField val incognitoIcon = ImageView(activity).apply {
        setImageResource(R.drawable.ic_browser_incognito)
        imageTintList = ColorStateList.valueOf(ThemeColors.secondaryTextColor())
        scaleType = ImageView.ScaleType.FIT_CENTER
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        visibility = View.GONE
    }
    @JvmField val greetingView = TextView(activity)
    @JvmField val incognitoHintView = TextView(activity).apply {
        setText(R.string.browser_incognito_hint)
        textSize = 14f
        gravity = Gravity.CENTER
        setTextColor(ThemeColors.secondaryTextColor())
        visibility = View.GONE
    }
    /**
     * reloadTiles dismisses this if it is set, before it clears the tile views.
     */
    @JvmField var pendingRefresh: MenuPopup? = null

    init {
        rootScrollView = ScrollView(activity).apply {
            // Fill-viewport makes the frame as tall as the screen, so the CENTER gravity below
            // centres a short column vertically instead of pinning it to the top.
            isFillViewport = true
            isVerticalScrollBarEnabled = false
            background = HedgehogBackgroundDrawable(activity)
            addView(FrameLayout(activity).apply {
                addView(GreetingLayout(this@StartPageView, activity).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(
                        dpToPx(20),
                        dpToPx(24),
                        dpToPx(20),
                        dpToPx(24)
                    )
                    addView(
                        incognitoIcon,
                        LinearLayout.LayoutParams(dpToPx(72), dpToPx(72)).apply {
                            bottomMargin = dpToPx(8)
                        }
                    )
                    greetingView.apply {
                        setText(R.string.browser_start_greeting)
                        textSize = 26f
                        typeface = Typeface.DEFAULT_BOLD
                        gravity = Gravity.CENTER
                        includeFontPadding = true
                        setTextColor(ThemeColors.primaryTextColor())
                        // Accessibility headings exist only from API 28, so older devices skip
                        // this.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            isAccessibilityHeading = true
                        }
                    }
                    addView(
                        greetingView,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            bottomMargin = dpToPx(24)
                        }
                    )
                    addView(
                        incognitoHintView,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            bottomMargin = dpToPx(20)
                        }
                    )
                    addView(
                        tilesContainer,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    addView(hintView, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPx(10)
                    })
                    // Runs once here so the grid is filled on first display, after tilesContainer
                    // and hintView have been added to the column.
                    reloadTiles()
                }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                ))
            })
        }
    }

    /**
     * Wraps an icon and a one-line, end-ellipsized label in a clickable column. The label is
     * hidden from accessibility, so callers set contentDescription on the returned tile instead.
     */
    fun createTile(iconView: View, label: String): LinearLayout {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dpToPx(2), dpToPx(6), dpToPx(2), dpToPx(4))
            background = ThemeColors.rippleBackground(activity, true)
            isClickable = true
            isFocusable = true

            addView(iconView, LinearLayout.LayoutParams(dpToPx(56), dpToPx(56)))

            addView(TextView(activity).apply {
                text = label
                textSize = 12f
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(ThemeColors.primaryTextColor())
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dpToPx(6)
            })
        }
    }

    fun dpToPx(value: Int): Int {
        // Scales by the display density and rounds by adding 0.5 before truncating. At density
        // 2.75, 20 dp gives 55.5, which becomes 55.
        return (value * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * A null tileIndex means a new tile: the dialog gets the new title and an empty form.
     * Otherwise it gets the edit title and the tile's title and url.
     */
    fun showTileDialog(tileIndex: Int?, tile: DragPayload?) {
        // Despite its name, this field holds the tile's title and uses the name hint. addressInput
        // holds the url.
        val urlInput = createEditText(
            R.string.browser_tile_name,
            InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
            tile?.title.orEmpty()
        )
        val addressInput = createEditText(
            R.string.browser_tile_address,
            InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_URI),
            tile?.url.orEmpty()
        )

        val builder = ChoiceDialogBuilder(
            activity,
            activity.getString(if (tileIndex == null) R.string.browser_tile_new else R.string.browser_tile_edit)
        )
        builder.setInputView(urlInput)
        builder.addView(addressInput, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPx(10)
        })
        builder.addButton(activity.getString(R.string.cancel), ButtonVariant.SECONDARY) {}
        // Saving checks the address, stores the tile and reloads the grid.
        builder.addButton(activity.getString(R.string.settings_save), ButtonVariant.PRIMARY,
            DispatchTask3(addressInput, this, urlInput, tileIndex))
        // The keyboard opens with the dialog, and the window resizes so the two fields stay
        // visible above it.
        builder.dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        builder.show()
        (if (tileIndex == null) addressInput else urlInput).requestFocus()
    }

    fun createEditText(hintId: Int, inputType: Int, value: String): EditText {
        return EditText(activity).apply {
            setSingleLine(true)
            hint = activity.getString(hintId)
            setText(value)
            setInputType(inputType)
            textSize = 16f
            setTextColor(ThemeColors.primaryTextColor())
            setHintTextColor(ThemeColors.secondaryTextColor())
            // The same rounded field background with a 12 corner value is used for both fields of
            // the tile dialog.
            background = ThemeColors.roundedBackground(
                activity,
                ThemeColors.fieldBackgroundColor(),
                12,
                ThemeColors.strokeColor()
            )
            setPadding(
                dpToPx(14),
                dpToPx(12),
                dpToPx(14),
                dpToPx(12)
            )
        }
    }

    fun reloadTiles() {
        pendingRefresh?.dismiss()
        tilesContainer.removeAllViews()
        val tiles = HedgehogGrabberHelper.loadTiles(activity)
        val tileViews = tiles.mapIndexed { index, tile ->
            val rawName = tile.title.ifBlank { tile.url.toDisplayHost() }
            val domain = tile.url.toDisplayHost()
            // mod, unlike %, stays non-negative for a negative hashCode, so the index is always
            // between 0 and the size of TILE_COLORS minus one. Tiles with the same host always get
            // the same colour.
            val color = (TILE_COLORS[domain.hashCode().mod(TILE_COLORS.size)]() as Number).toInt()
            val tileFace = TextView(activity).apply {
                text = rawName.firstOrNull { it.isLetterOrDigit() }
                    ?.uppercase()
                    ?: "•"
                textSize = 22f
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                setTextColor(color)
                background = GradientDrawable().apply {
                    // The face background uses the same colour at alpha 46 of 255, a faint tint
                    // behind the full-colour letter.
                    setColor(Color.argb(46, Color.red(color), Color.green(color), Color.blue(color)))
                    cornerRadius = dpToPx(16).toFloat()
                }
            }
            createTile(tileFace, rawName).apply {
                contentDescription = rawName
                setOnClickListener(ClickDispatcher(this@StartPageView, tile, 6))
                // These three holders are created fresh for each tile and handed to the tile's
                // long-click and touch listeners, so those two listeners share them. touchSlop is
                // the platform's scaled distance a touch may move before it counts as a drag.
                val dragController = BoolRef()
                val dragStart = TouchAxis()
                val dragCurrent = TouchAxis()
                val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
                setOnLongClickListener(BrowserTileLongClickListener(dragController, this, this@StartPageView, tiles, index))
                setOnTouchListener(DragStartListener(dragController, dragStart, dragCurrent, touchSlop, this@StartPageView, rawName, tile, tileFace, index))
                setOnDragListener(DropTargetListener(index, tileFace, this@StartPageView))
            }
        }
        // The add tile goes before the stored tiles and appears only while there are fewer than
        // eight. With eight or more, the grid holds only the stored tiles.
        val allTileViews = listOfNotNull(if (tiles.size < 8) {
                createTile(
                    ImageView(activity).apply {
                        setImageResource(R.drawable.ic_browser_tab_add)
                        imageTintList = ColorStateList.valueOf(ThemeColors.accentColor())
                        scaleType = ImageView.ScaleType.CENTER
                        background = ThemeColors.roundedBackground(
                            activity,
                            ThemeColors.addTileBackgroundColor(),
                            16,
                            ThemeColors.strokeColor()
                        )
                    },
                    activity.getString(R.string.browser_tile_add)
                ).apply {
                    contentDescription = activity.getString(R.string.browser_tile_new)
                    setOnClickListener { showTileDialog(null, null) }
                }
            } else {
                null
            })
            .plus(tileViews)

        // Example: five stored tiles plus the add tile make six views, so the grid has one row of
        // four and one row of two.
        allTileViews.chunked(4).forEach { rowTileViews ->
            tilesContainer.addView(LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL

                // Each tile has zero width and weight 1, so the four columns share the row width
                // equally.
                rowTileViews.forEach { tileView ->
                    addView(tileView, LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    ))
                }

                // Empty weighted views fill out a short last row, so its tiles stay a quarter wide
                // instead of stretching.
                repeat(4 - rowTileViews.size) {
                    addView(View(activity), LinearLayout.LayoutParams(
                        0,
                        0,
                        1f
                    ))
                }
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = dpToPx(12)
            })
        }
        // The hint shows only when at least one stored tile exists. The add tile alone does not
        // count.
        hintView.visibility = if (tiles.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        // Tile colours are picked by the hash of the tile's host
        val TILE_COLORS: List<() -> Any?> = listOf(
            FeatureFlagSupplier(4)::getValue2,
            FeatureFlagSupplier(5)::getValue2,
            FeatureFlagSupplier(6)::getValue2,
            FeatureFlagSupplier(7)::getValue2,
            FeatureFlagSupplier(8)::getValue2,
            FeatureFlagSupplier(9)::getValue2,
            FeatureFlagSupplier(10)::getValue2,
            FeatureFlagSupplier(11)::getValue2,
            FeatureFlagSupplier(12)::getValue2,
            FeatureFlagSupplier(13)::getValue2
        )

        fun String.toDisplayHost(): String {
            return runCatching { URI(this).host }
                .getOrNull()
                ?.removePrefix("www.")
                ?: this
        }
    }
}
