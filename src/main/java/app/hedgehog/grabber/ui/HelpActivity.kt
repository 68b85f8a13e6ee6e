/*
 * Builds the help screen from code: FAQ tab buttons with collapsible question cards, a support
 * card with the support email, and a diagnostics row with a line naming the last sent report. The
 * selected tab index and the set of expanded "<tab>:<index>" keys are the shared state.
 * populateFaq reads both to rebuild the FAQ, and onSaveInstanceState and onCreate carry them
 * across recreation. onResume registers this activity with DiagnosticsDialogHelper through a weak
 * reference, and onPause clears that registration only if it still points here.
 */
package app.hedgehog.grabber.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.hedgehog.grabber.R
import unnamed.ActivityAction
import unnamed.ButtonVariant
import unnamed.DiagnosticsDialogHelper
import unnamed.HelpButtonClickListener
import unnamed.MultiTypeHolder
import unnamed.ThemeColor
import unnamed.ThemeColors
import java.lang.ref.WeakReference

class HelpActivity : BaseActivity() {

    // ── State ────────────────────────────────────────────────────────────────
    @JvmField var faqTab = TAB_GENERAL
    @JvmField val expandedItems = mutableSetOf<String>()   // "<tab>:<index>"
    private lateinit var diagnosticReceipt: TextView

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the bundle is null, so the General tab is selected and no FAQ item is
        // expanded.
        faqTab = savedInstanceState?.getInt("faq_tab") ?: TAB_GENERAL
        val savedExpanded = savedInstanceState?.getStringArrayList("faq_expanded") ?: emptyList<String>()
        expandedItems.addAll(savedExpanded)

        val holder = MultiTypeHolder(this, R.string.settings_help)
        // The views below are added straight to this column, while the support card comes from
        // holder.createCard.
        val col = holder.second as LinearLayout

        // ── FAQ ──────────────────────────────────────────────────────────────
        holder.addSectionHeader(R.string.help_faq)

        val tabStrip = LinearLayout(this).apply { isBaselineAligned = false }
        col.addView(tabStrip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = holder.dpToPx(14)
        })

        val faqContainer = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        col.addView(faqContainer)

        // The FAQ is built only after both the tab strip and the container exist, because each tab
        // button's listener is handed both of them so it can rebuild them later.
        populateFaq(tabStrip, faqContainer, holder)

        // ── Support ──────────────────────────────────────────────────────────
        holder.addSectionHeader(R.string.help_support)
        holder.createCard().apply {
            val emailValue = getString(R.string.support_email)
            addView(holder.buildTextView(17, emailValue, true).apply {
                setTextColor(ThemeColors.accentColor())
                setTextIsSelectable(true)
            })
            addView(LinearLayout(this@HelpActivity).apply {
                gravity = Gravity.CENTER_VERTICAL
                isBaselineAligned = false
                val copyLabel = getString(R.string.help_copy)
                addView(ThemeColors.createButton(context, copyLabel, ButtonVariant.SECONDARY).also {
                    it.setOnClickListener { copySupportEmail() }
                }, LinearLayout.LayoutParams(0, holder.dpToPx(48), 1f))
                val writeLabel = getString(R.string.help_write)
                addView(ThemeColors.createButton(context, writeLabel, ButtonVariant.PRIMARY).also {
                    it.setOnClickListener {
                        // A mailto: URI with ACTION_SENDTO is answered only by apps that handle
                        // email addresses, and the address comes prefilled.
                        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))))
                    }
                }, LinearLayout.LayoutParams(0, holder.dpToPx(48), 1f).apply {
                    leftMargin = holder.dpToPx(10)
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = holder.dpToPx(16)
            })
            val proHintText = getString(R.string.help_pro_hint)
            addView(holder.buildTextView(14, proHintText, false).apply {
                setTextColor(ThemeColors.secondaryTextColor())
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = holder.dpToPx(14)
            })
        }

        // ── Diagnostics ──────────────────────────────────────────────────────
        holder.addClickableRow(R.string.diagnostics_send, ActivityAction(this@HelpActivity, 1))
        val diagHint = getString(R.string.diagnostics_hint)
        col.addView(holder.buildTextView(14, diagHint, false).apply {
            setTextColor(ThemeColors.secondaryTextColor())
        })
        // The receipt starts empty; showLastReport fills it in or hides it.
        diagnosticReceipt = holder.buildTextView(13, "", false).apply {
            setTextColor(ThemeColors.secondaryTextColor())
            setTextIsSelectable(true)
            setPadding(0, holder.dpToPx(12), 0, 0)
        }
        col.addView(diagnosticReceipt)
        // This must run after diagnosticReceipt is assigned, since it is lateinit and
        // showLastReport writes to it.
        showLastReport()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("faq_tab", faqTab)
        // The set is copied into an ArrayList because putStringArrayList takes that type.
        outState.putStringArrayList("faq_expanded", ArrayList(expandedItems))
        super.onSaveInstanceState(outState)
    }

    // ── FAQ ──────────────────────────────────────────────────────────────────

    private fun populateFaq(tabStrip: LinearLayout, faqContainer: LinearLayout, holder: MultiTypeHolder) {
        // The strip and container are cleared so that repeat calls, such as after a tab click,
        // rebuild them instead of appending.
        tabStrip.removeAllViews()
        for ((index, resId) in listOf(R.string.help_general, R.string.help_pro).withIndex()) {
            var buttonLabel = getString(resId)
            // Only the selected tab is drawn as PRIMARY. With faqTab = 1 the second (Pro) button
            // is primary and General is secondary.
            val variant = if (faqTab == index) ButtonVariant.PRIMARY else ButtonVariant.SECONDARY
            val tabButton = ThemeColors.createButton(this, buttonLabel, variant)
            val params = LinearLayout.LayoutParams(0, holder.dpToPx(48), 1f)
            // The left margin goes only on buttons after the first, so the 10dp gap appears
            // between buttons, not before the first one.
            if (index > 0) params.leftMargin = holder.dpToPx(10)
            tabStrip.addView(tabButton, params)
            tabButton.setOnClickListener(HelpButtonClickListener(this, index, tabStrip, faqContainer, holder))
        }

        // Any faqTab other than TAB_GENERAL selects the Pro arrays.
        val (questionArray, answerArray) = if (faqTab == TAB_GENERAL) {
            R.array.faq_general_q to R.array.faq_general_a
        } else {
            R.array.faq_pro_q to R.array.faq_pro_a
        }

        faqContainer.removeAllViews()
        val questions = resources.getStringArray(questionArray).toList()
        val answers = resources.getStringArray(answerArray).toList()
        // Unequal array lengths throw IllegalArgumentException here, because zip would otherwise
        // silently drop the unmatched entries.
        require(questions.size == answers.size) { "FAQ questions and answers must be paired" }
        questions.zip(answers).forEachIndexed { index, (question, answer) ->
            val key = "$faqTab:$index"
            val answerView = holder.buildTextView(15, answer, false).apply {
                setTextColor(ThemeColors.currentPalette().colorOf(ThemeColor.bodyText))
                setPadding(0, holder.dpToPx(12), 0, 0)
                // The initial visibility and chevron angle come from expandedItems, so items
                // opened before recreation open again.
                visibility = if (expandedItems.contains(key)) View.VISIBLE else View.GONE
            }
            val chevron = ImageView(this).apply {
                setImageResource(R.drawable.ic_chevron_down)
                imageTintList = ColorStateList.valueOf(ThemeColors.accentColor())
                scaleType = ImageView.ScaleType.CENTER
                // The chevron is decorative; the card's click handler carries the action.
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                rotation = if (expandedItems.contains(key)) 180f else 0f
            }
            faqContainer.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(holder.dpToPx(16), holder.dpToPx(14), holder.dpToPx(16), holder.dpToPx(14))
                background = ThemeColors.roundedBackground(context, ThemeColors.cardColor(), 16, ThemeColors.cardBorderColor())
                addView(LinearLayout(this@apply.context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    minimumHeight = holder.dpToPx(40)
                    addView(
                        holder.buildTextView(16, question, true),
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    )
                    addView(chevron, LinearLayout.LayoutParams(holder.dpToPx(28), holder.dpToPx(28)).apply {
                        leftMargin = holder.dpToPx(8)
                    })
                })
                addView(answerView)
                setOnClickListener {
                    // Each click flips this item's key in expandedItems, so the state saved in
                    // onSaveInstanceState matches what is on screen.
                    val nowExpanded = !expandedItems.contains(key)
                    if (nowExpanded) expandedItems.add(key) else expandedItems.remove(key)
                    answerView.visibility = if (nowExpanded) View.VISIBLE else View.GONE
                    chevron.animate().rotation(if (nowExpanded) 180f else 0f).setDuration(200).start()
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = holder.dpToPx(10)
            })
        }
    }

    // ── Support ──────────────────────────────────────────────────────────────

    private fun copySupportEmail() {
        val supportEmail = getString(R.string.support_email)
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The email is used both as the clip's label and as its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(supportEmail, supportEmail))
    }

    // ── Lifecycle support ────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        // Holding the activity weakly lets the helper reach it without keeping a finished activity
        // alive.
        DiagnosticsDialogHelper.activityRef = WeakReference(this)
        DiagnosticsDialogHelper.updateDiagnosticsUi()
    }

    override fun onPause() {
        // Teardown happens only if the helper still points at this activity, so another registered
        // instance keeps its dialog.
        if (DiagnosticsDialogHelper.activityRef.get() == this) {
            DiagnosticsDialogHelper.progressDialog?.dismiss()
            DiagnosticsDialogHelper.progressDialog = null
            DiagnosticsDialogHelper.activityRef.clear()
        }
        super.onPause()
    }

    // ── Diagnostics ──────────────────────────────────────────────────────────

    fun showLastReport() {
        // The receipt shows only if a report id was stored under "last_report_id"; with none, the
        // view is emptied and hidden.
        val prefs = getSharedPreferences("diagnostics", MODE_PRIVATE)
        val lastId = prefs.getString("last_report_id", null)
        diagnosticReceipt.text = if (lastId != null) getString(R.string.diagnostics_last, lastId) else ""
        diagnosticReceipt.visibility = if (lastId != null) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * 0 matches the position of help_general in the tab list that populateFaq builds.
         */
        const val TAB_GENERAL = 0

        @JvmStatic
        fun populateFaq(tabStrip: LinearLayout, activity: HelpActivity, faqContainer: LinearLayout, holder: MultiTypeHolder) =
            activity.populateFaq(tabStrip, faqContainer, holder)

    }
}
