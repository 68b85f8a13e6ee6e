/*
 * Fits a media player's audio screen to the space it gets, or, in its other mode, passes height
 * changes of the watched view on to a panel task. In mode 0 each layout change reads the inner
 * size of the activity's frame and picks the orientation, margins and square artwork size. It
 * writes them into the existing layout params, then posts an AudioLayoutApplyTask to the audio
 * layout. In every other mode it posts a ViewUpdateTask to the activity's abPanel when the view's
 * height changes.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.hedgehog.grabber.ui.MediaPlayerActivity
import kotlin.math.min

class MediaPlayerLayoutListener(private val activity: MediaPlayerActivity, private val mode: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Mode is fixed at construction, so one instance only ever runs one of the two branches.
        when (mode) {
            0 -> {
                // Returns early while any of these views or the chrome is still null, so nothing
                // changes before the screen is built.
                val aLayout = activity.audioLayout ?: return
                val infoLayout = activity.audioInfoLayout ?: return
                val artwork = activity.artworkView ?: return
                val chromeStyle = activity.chrome ?: return
                
                val frame = activity.frame
                val frameWidth = frame.width - frame.paddingLeft - frame.paddingRight
                val frameHeight = frame.height - frame.paddingTop - frame.paddingBottom
                // A frame that has not been measured, or is all padding, gives no space to fit
                // into.
                if (frameWidth <= 0 || frameHeight <= 0) return
                
                val topGap = activity.dp(84)
                // Uses the measured controls height, and falls back to 150 dp only while that
                // height is still zero.
                val bottomGap = chromeStyle.controls.height
                    .takeIf { it > 0 } ?: activity.dp(150)
                val verticalSpace = frameHeight - topGap - bottomGap - aLayout.paddingTop - aLayout.paddingBottom
                val titleSpace = activity.dp(96)
                // In dp with no padding, an 800×400 frame with unmeasured controls gives
                // 400-84-150=166 of vertical space, below 96+200, so artwork and text sit side by
                // side at 166. A 400×800 frame gives min(566-96, 400)=400 in a vertical stack.
                val stackedAudioLayout = frameWidth > frameHeight &&
                    verticalSpace < titleSpace + activity.dp(200)
                val artworkSize = if (stackedAudioLayout) {
                    verticalSpace.coerceIn(
                        activity.dp(72),
                        activity.dp(280),
                    )
                } else {
                    min(verticalSpace - titleSpace, frameWidth - aLayout.paddingLeft - aLayout.paddingRight).coerceIn(
                        activity.dp(96),
                        activity.dp(400),
                    )
                }
                
                // These casts assume the audio layout sits in a FrameLayout and the artwork and
                // info views sit in a LinearLayout.
                val lp = aLayout.layoutParams as FrameLayout.LayoutParams
                val artp = artwork.layoutParams as LinearLayout.LayoutParams
                val infp = infoLayout.layoutParams as LinearLayout.LayoutParams
                val desiredOrientation = if (stackedAudioLayout) {
                    LinearLayout.HORIZONTAL
                } else {
                    LinearLayout.VERTICAL
                }
                
                // Apply only if the layout values changed
                if (aLayout.orientation != desiredOrientation ||
                    artp.width != artworkSize ||
                    lp.topMargin != topGap ||
                    lp.bottomMargin != bottomGap
                ) {
                    aLayout.orientation = desiredOrientation
                    lp.topMargin = topGap
                    lp.bottomMargin = bottomGap
                    artp.width = artworkSize
                    artp.height = artworkSize
                    if (stackedAudioLayout) {
                        infp.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        infp.weight = 0f
                        infp.topMargin = 0
                        infp.leftMargin = activity.dp(24)
                    } else {
                        infp.width = LinearLayout.LayoutParams.MATCH_PARENT
                        infp.weight = 0f
                        infp.topMargin = activity.dp(24)
                        infp.leftMargin = 0
                    }
                    val textAlignment = if (stackedAudioLayout) Gravity.START else Gravity.CENTER
                    activity.titleView?.gravity = textAlignment
                    activity.subtitleView?.gravity = textAlignment
                    
                    // mediaWidth is set before the placeholder is shown, and the placeholder is
                    // shown only when the artwork has a tint list.
                    activity.mediaWidth = artworkSize
                    if (artwork.imageTintList != null) {
                        activity.showAudioPlaceholder()
                    }

                    // Posting runs the apply task after the current layout pass instead of during
                    // it.
                    aLayout.post(
                        AudioLayoutApplyTask(
                            aLayout,
                            lp,
                            artwork,
                            artp,
                            infoLayout,
                            infp,
                            2,
                        )
                    )
                }
            }
            else -> {
                // Height changed: post a panel update
                if (bottom - top != oldBottom - oldTop) {
                    activity.abPanel.post(ViewUpdateTask(activity, 3))
                }
            }
        }
    }

}
