/*
 * Builds, entirely in code, the screen for buying or entering a paid license, and rebuilds it
 * whenever its data changes. onCreate creates the toolbar and the scrolling column held in
 * contentLayout, then calls refreshContent. refreshContent clears that column and redraws it from
 * three sources: the stored license, the free-download counter and the loaded plans. The result is
 * a status card followed by either a deactivate block or a plan list with savings, pay, key and
 * promo blocks. Section helpers append straight to the same column, so call order is screen order.
 * Background requests go through runInBackground, one at a time, and onResume resumes a stored
 * pending payment check that onPause cancels.
 */
package app.hedgehog.grabber.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LicenseDeactivationTask;
import unnamed.CheckedChangeListener;
import unnamed.ValueProvider;
import unnamed.ConsentToggleClickListener;
import unnamed.PaymentCheckTask;
import unnamed.ButtonVariant;
import unnamed.Transformer;
import unnamed.HedgehogBackgroundDrawable;
import unnamed.DispatchingTask;
import unnamed.ActivateClickListener;
import unnamed.ActionClickListener;
import unnamed.InsetsListener;
import unnamed.ThemeColors;
import unnamed.HedgehogGrabberHelper;
import unnamed.PaymentStatusCallback;
import unnamed.ClickDispatcher;
import unnamed.ThemeColor;
import unnamed.PlanItem;
import unnamed.MediaUtils;
import unnamed.Subscription;
import unnamed.ActionCallback;
import unnamed.MapUtils;
import unnamed.DoubleParser;
import unnamed.DeviceRegistrar;
import unnamed.LinkSpan;
import unnamed.PlayerUtils;
import unnamed.ScaledDecimal;
import unnamed.EmptyMap;
import unnamed.LocaleHelper;
import unnamed.Pair3;

public final class ProActivity extends BaseActivity {
   /**
    * Used throughout as a literal zero for padding, widths, highlight colour and listener
    * arguments, so changing it changes all of those at once.
    */
   public static final int DEFAULT_VALUE = 0;

   /**
    * Bound to the main looper so posted work touches views on the UI thread; onPause drops
    * everything queued on it.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Collects every consent checkbox built by createConsentRow since the last refresh;
    * refreshContent empties it before rebuilding, otherwise boxes no longer on screen would stay
    * in the list.
    */
   public final ArrayList checkBoxes = new ArrayList<>();
   public LinearLayout contentLayout;
   /**
    * Null means the plan list has not arrived yet and shows a loading hint; an empty list shows an
    * unavailable hint and disables the pay button.
    */
   public List<PlanItem> plans;
   /**
    * Plan id compared against PlanItem.id to pick the highlighted row and the price shown on the
    * pay button; null matches no plan.
    */
   public String selectedPlan;
   /**
    * While true, runInBackground silently ignores new requests, so only one background request is
    * started at a time.
    */
   public boolean requestInFlight;
   /**
    * Initial checked state for every consent checkbox, so a rebuilt screen keeps the same state.
    */
   public boolean consentGiven;
   /**
    * Guards startPaymentCheck against a second concurrent check; onPause sets it back to false.
    */
   public boolean checkingPayment;

   /**
    * Turns a numeric price string into its shortest plain decimal form followed by a non-breaking
    * space and the ruble sign. For example, "299.00" strips to 2.99E+2, prints as "299" and
    * returns "299 ₽". If parseDecimal yields null, the input text is kept unchanged and only the
    * suffix is added.
    */
   public static String formatPrice(String str) {
      BigDecimal bigDecimal = DoubleParser.parseDecimal(str);
      if (bigDecimal != null) {
         // A zero of any scale is replaced by an unscaled zero with scale 0, so "0.00" always
         // prints as "0" rather than keeping its decimals.
         if (bigDecimal.signum() == 0) {
            bigDecimal = new BigDecimal(BigInteger.ZERO, 0);
         } else {
            bigDecimal = bigDecimal.stripTrailingZeros();
         }

         if (bigDecimal != null) {
            String plain = bigDecimal.toPlainString();
            if (plain != null) {
               str = plain;
            }
         }
      }

      return str.concat("\u00a0\u20bd");
   }

   /**
    * Appends a promo block to the content column: a code field, an email field prefilled from the
    * stored license email, a consent row and a redeem button. The redeem listener receives both
    * fields and mode 0, while the key block built in refreshContent uses mode 1.
    */
   public final void addPromoSection() {
      LinearLayout linearLayout = this.createSection(R.string.pro_promo_title);
      String string = this.getString(R.string.pro_promo_hint);
      PlayerUtils.requireNotNullNamed(string, "getString(...)");
      // Input type 4096 is combined with the text class in createInputField, giving a field that
      // capitalises every character.
      EditText editText = this.createInputField(4096, string);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.dpToPx(52));
      layoutParams.topMargin = this.dpToPx(4);
      linearLayout.addView(editText, layoutParams);
      string = this.getString(R.string.pro_promo_email_hint);
      PlayerUtils.requireNotNullNamed(string, "getString(...)");
      EditText editText2 = this.createInputField(32, string);
      // The "pro_license" preferences hold the email last used; the null guard keeps setText from
      // receiving null.
      string = this.getSharedPreferences("pro_license", 0).getString("email", "");
      String str = string;
      if (string == null) {
         str = "";
      }

      editText2.setText(str);
      LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, this.dpToPx(52));
      layoutParams2.topMargin = this.dpToPx(8);
      linearLayout.addView(editText2, layoutParams2);
      linearLayout.addView(this.createConsentRow(), this.paramsWithMargin(12));
      str = this.getString(R.string.pro_promo_redeem);
      PlayerUtils.requireNotNullNamed(str, "getString(...)");
      View view = ThemeColors.createButton(this, str, ButtonVariant.SECONDARY);
      view.setOnClickListener(new ActivateClickListener(this, editText, editText2, DEFAULT_VALUE));
      layoutParams2 = new LinearLayout.LayoutParams(-1, this.dpToPx(48));
      layoutParams2.topMargin = this.dpToPx(12);
      linearLayout.addView(view, layoutParams2);
   }

   /**
    * Starts polling the payment status for paymentId at most once until checkingPayment is
    * cleared. A progress dialog is shown first, and that dialog is handed to the status callback
    * so the callback can own it. The check then runs through runInBackground, so it is dropped
    * when another request is already in flight.
    */
   public final void startPaymentCheck(String paymentId) {
      if (!this.checkingPayment) {
         this.checkingPayment = true;
         String message = this.getString(R.string.pro_payment_checking);
         PlayerUtils.requireNotNullNamed(message, "getString(...)");
         Dialog dialog = HedgehogGrabberHelper.showProgressDialog(
            this, message, new LicenseDeactivationTask(this, DEFAULT_VALUE)
         );
         this.runInBackground(
            new PaymentCheckTask(this, paymentId, 1), new PaymentStatusCallback(this, dialog, 10, paymentId)
         );
      }
   }

   /**
    * Full-width, wrap-content params with only a top margin in dp, the spacing used between
    * stacked blocks.
    */
   public final LinearLayout.LayoutParams paramsWithMargin(int topMarginDp) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = this.dpToPx(topMarginDp);
      return params;
   }

   /**
    * Builds a horizontal row holding a checkbox and a label. The label is built by appending text
    * pieces, two of which are clickable links to raw-resource legal texts. Each new box starts
    * from consentGiven and is registered in checkBoxes. Tapping the label outside a link is routed
    * to a listener that is given the checkbox.
    */
   public final LinearLayout createConsentRow() {
      LinearLayout row = new LinearLayout(this);
      // Orientation 0 is horizontal and gravity 16 centres the children vertically.
      row.setOrientation(0);
      row.setGravity(16);
      CheckBox checkBox = new CheckBox(this);
      checkBox.setChecked(this.consentGiven);
      checkBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.accent()));
      checkBox.setContentDescription(this.getString(R.string.pro_consent_description));
      checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, DEFAULT_VALUE));
      this.checkBoxes.add(checkBox);
      row.addView(checkBox);
      SpannableStringBuilder text = new SpannableStringBuilder(this.getString(R.string.pro_consent_prefix));
      // The start offset is captured before appending, so each span covers exactly the appended
      // link text. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, which keeps text typed at the edges out of
      // the link.
      int start = text.length();
      text.append(this.getString(R.string.pro_consent_offer));
      text.setSpan(new LinkSpan(this, R.string.legal_offer, R.raw.offer, 1), start, text.length(), 33);
      text.append(this.getString(R.string.pro_offer_policy_prefix));
      start = text.length();
      text.append(this.getString(R.string.pro_consent_policy));
      text.setSpan(
         new LinkSpan(this, R.string.settings_privacy, R.raw.privacy_policy, 1), start, text.length(), 33
      );
      text.append(this.getString(R.string.pro_offer_end));
      String plainText = text.toString();
      PlayerUtils.requireNotNullNamed(plainText, "toString(...)");
      // createTextView only takes a String, so it receives the plain text for styling and the
      // spanned text is set right after.
      TextView label = this.createTextView(plainText, 13.0F, false);
      label.setText(text);
      label.setTextColor(ThemeColors.textSecondary());
      // LinkMovementMethod is what routes taps to clickable spans; without it the links would be
      // inert. Highlight colour 0 is transparent, so a tapped link shows no highlight.
      label.setMovementMethod(LinkMovementMethod.getInstance());
      label.setHighlightColor(DEFAULT_VALUE);
      label.setOnClickListener(new ConsentToggleClickListener(checkBox, DEFAULT_VALUE));
      // Zero width with weight 1 lets the label take all the width left after the checkbox and
      // wrap inside it.
      row.addView(
         label, new LinearLayout.LayoutParams(DEFAULT_VALUE, -2, 1.0F)
      );
      return row;
   }

   /**
    * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 14 dp at density
    * 2.75 gives 38.5 + 0.5 = 39 px instead of truncating to 38.
    */
   public final int dpToPx(int dp) {
      return (int)(dp * this.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Builds a single-line, themed, rounded input. OR-ing with 1 (TYPE_CLASS_TEXT) turns the flag
    * or variation passed in, such as 4096 caps or 32 email, into a complete text input type.
    */
   public final EditText createInputField(int inputType, String hint) {
      EditText editText = new EditText(this);
      editText.setHint(hint);
      editText.setSingleLine(true);
      editText.setInputType(inputType | 1);
      editText.setTextSize(16.0F);
      editText.setTextColor(ThemeColors.textPrimary());
      editText.setHintTextColor(ThemeColors.textSecondary());
      editText.setBackground(
         ThemeColors.roundedBackground(this, ThemeColors.surface(), 14, ThemeColors.outline())
      );
      // Vertical padding is zero because callers give the field a fixed 52 dp height and the
      // single line is centred within it.
      editText.setPadding(
         this.dpToPx(14),
         DEFAULT_VALUE,
         this.dpToPx(14),
         DEFAULT_VALUE
      );
      return editText;
   }

   /**
    * Creates a vertical card with an accent-coloured, upper-cased title and appends it to
    * contentLayout with a 16 dp top gap before returning it. Callers then add their rows to the
    * returned card, so a section's position on screen is fixed by when this method is called.
    */
   public final LinearLayout createSection(int titleRes) {
      LinearLayout section = new LinearLayout(this);
      section.setOrientation(1);
      section.setPadding(
         this.dpToPx(14),
         this.dpToPx(14),
         this.dpToPx(14),
         this.dpToPx(16)
      );
      section.setBackground(
         ThemeColors.roundedBackground(this, ThemeColors.palette().color(ThemeColor.proIntro), 18, ThemeColors.palette().color(ThemeColor.proIntroBorder))
      );
      String title = this.getString(titleRes);
      PlayerUtils.requireNotNullNamed(title, "getString(...)");
      TextView titleView = this.createTextView(title, 13.0F, true);
      titleView.setTextColor(ThemeColors.accent());
      titleView.setAllCaps(true);
      titleView.setLetterSpacing(0.06F);
      titleView.setPadding(this.dpToPx(4), DEFAULT_VALUE, DEFAULT_VALUE, this.dpToPx(4));
      section.addView(titleView);
      LinearLayout content = this.contentLayout;
      // Throws when onCreate has not yet stored the column, so none of the builders may run before
      // onCreate.
      if (content == null) {
         PlayerUtils.throwUninitialized("content");
      }

      content.addView(section, this.paramsWithMargin(16));
      return section;
   }

   /**
    * Small secondary-colour caption with 4 dp side insets to line up with the section titles.
    */
   public final TextView createHintText(String text) {
      TextView hint = this.createTextView(text, 13.0F, false);
      hint.setTextColor(ThemeColors.textSecondary());
      hint.setPadding(
         this.dpToPx(4),
         DEFAULT_VALUE,
         this.dpToPx(4),
         DEFAULT_VALUE
      );
      return hint;
   }

   /**
    * Pill-shaped label: a GradientDrawable filled with the given colour and 10 dp corners behind
    * bold 12 sp text.
    */
   public final TextView createBadge(int backgroundColor, int textColor, String text) {
      TextView badge = this.createTextView(text, 12.0F, true);
      badge.setTextColor(textColor);
      badge.setPadding(
         this.dpToPx(8),
         this.dpToPx(2),
         this.dpToPx(8),
         this.dpToPx(3)
      );
      GradientDrawable background = new GradientDrawable();
      background.setColor(backgroundColor);
      background.setCornerRadius(ThemeColors.dp(this, 10));
      badge.setBackground(background);
      return badge;
   }

   /**
    * Rebuilds the whole column from scratch and may be called repeatedly; every view and listener
    * from the previous pass is discarded. A stored license that fails the validity check is
    * treated as absent. The unlimited plan stops after the status card. Any other valid license
    * gets deactivate and promo blocks, and no license gets the full purchase flow.
    */
   public final void refreshContent() {
      LinearLayout content = this.contentLayout;
      if (content == null) {
         PlayerUtils.throwUninitialized("content");
      }

      content.removeAllViews();
      this.checkBoxes.clear();
      Subscription license = MediaUtils.loadStoredLicense(this);
      if (license != null) {
         // Validity is checked against the current time in whole seconds since the epoch; the
         // expiry formatted below is multiplied by 1000 to get milliseconds.
         if (!MediaUtils.isLicenseValid(license, System.currentTimeMillis() / (long)1000)) {
            license = null;
         }
      }

      LinearLayout statusParent = this.contentLayout;
      if (statusParent == null) {
         PlayerUtils.throwUninitialized("content");
      }

      LinearLayout statusCard = new LinearLayout(this);
      statusCard.setOrientation(1);
      statusCard.setPadding(
         this.dpToPx(18),
         this.dpToPx(16),
         this.dpToPx(18),
         this.dpToPx(16)
      );
      statusCard.setBackground(
         ThemeColors.roundedBackground(this, ThemeColors.surface(), 18, ThemeColors.palette().color(ThemeColor.sectionBorder))
      );
      Pair3 status;
      if (license == null) {
         String title = this.getString(R.string.pro_status_free);
         // -1 is the default for a missing counter; any negative value becomes null, which shows
         // the general free-tier rules instead of a remaining count.
         int remaining = this.getSharedPreferences("free_downloads", 0).getInt("remaining", -1);
         Integer freeLeft = remaining;
         if (remaining < 0) {
            freeLeft = null;
         }

         String subtitle;
         if (freeLeft == null || (subtitle = this.getString(R.string.pro_free_left, freeLeft)) == null) {
            subtitle = this.getString(R.string.pro_free_rules);
            PlayerUtils.requireNotNullNamed(subtitle, "getString(...)");
         }

         status = new Pair3(title, subtitle);
      } else {
         Long expiresAt = license.expiresAt;
         // A dated subtitle appears only for a non-unlimited plan that has an expiry time; the
         // unlimited plan, or a license without expiresAt, reads as unlimited.
         if (!license.plan.equals("unlimited") && expiresAt != null) {
            String title = this.getString(R.string.pro_status_active);
            String subtitle = this.getString(
               R.string.pro_until, LocaleHelper.formatDate(this, 1000L * expiresAt)
            );
            status = new Pair3(title, subtitle);
         } else {
            String title = this.getString(R.string.pro_status_active);
            String subtitle = this.getString(R.string.pro_unlimited);
            status = new Pair3(title, subtitle);
         }
      }

      String statusTitle = (String)status.first;
      String statusSubtitle = (String)status.second;
      TextView statusTitleView = this.createTextView(statusTitle, 20.0F, true);
      if (license != null) {
         statusTitleView.setTextColor(ThemeColors.accent());
      }

      statusCard.addView(statusTitleView);
      TextView statusSubtitleView = this.createTextView(statusSubtitle, 14.0F, false);
      statusSubtitleView.setTextColor(ThemeColors.textSecondary());
      LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
      String selectedPrice = null;
      subtitleParams.topMargin = this.dpToPx(4);
      statusCard.addView(statusSubtitleView, subtitleParams);
      LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
      cardParams.topMargin = this.dpToPx(0);
      statusParent.addView(statusCard, cardParams);
      // An unlimited license shows only the status card; nothing below it is built.
      if (license != null && license.plan.equals("unlimited")) {
         return;
      }

      // A time-limited active license gets a deactivate button and its hint, then the promo block,
      // and returns before the plan list is built.
      if (license != null) {
         LinearLayout parent = this.contentLayout;
         if (parent == null) {
            PlayerUtils.throwUninitialized("content");
         }

         String deactivateLabel = this.getString(R.string.pro_deactivate);
         PlayerUtils.requireNotNullNamed(deactivateLabel, "getString(...)");
         View deactivateButton = ThemeColors.createButton(this, deactivateLabel, ButtonVariant.DANGER);
         deactivateButton.setOnClickListener(new ActionClickListener(this, 1));
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, this.dpToPx(48));
         buttonParams.topMargin = this.dpToPx(16);
         parent.addView(deactivateButton, buttonParams);
         parent = this.contentLayout;
         if (parent == null) {
            PlayerUtils.throwUninitialized("content");
         }

         String deactivateHint = this.getString(R.string.pro_deactivate_hint);
         PlayerUtils.requireNotNullNamed(deactivateHint, "getString(...)");
         parent.addView(this.createHintText(deactivateHint), this.paramsWithMargin(8));
         this.addPromoSection();
         return;
      }

      LinearLayout plansSection = this.createSection(R.string.pro_plans);
      List<PlanItem> planList = this.plans;
      if (planList == null) {
         String loading = this.getString(R.string.pro_plans_loading);
         PlayerUtils.requireNotNullNamed(loading, "getString(...)");
         plansSection.addView(this.createHintText(loading), this.paramsWithMargin(4));
      } else if (!planList.isEmpty()) {
         // The first plan with months == 1 is the baseline for savings; without one, or when its
         // price does not parse, no plan shows a saving.
         PlanItem monthlyPlan = null;
         for (PlanItem plan : planList) {
            if (plan.months == 1) {
               monthlyPlan = plan;
               break;
            }
         }

         // Savings of each multi-month plan compared with paying the monthly price every month
         BigDecimal monthlyPrice;
         Map savings;
         if (monthlyPlan != null && (monthlyPrice = DoubleParser.parseDecimal(monthlyPlan.price)) != null) {
            ArrayList candidates = new ArrayList<>();
            for (PlanItem plan : planList) {
               String priceText = plan.price;
               int months = plan.months;
               BigDecimal price = DoubleParser.parseDecimal(priceText);
               Pair3 candidate;
               if (price != null) {
                  // Saving is measured against paying the monthly price every month. For example,
                  // monthly 300 and a 12-month plan at 2400 give a full price of 3600 and a saving
                  // of (3600 − 2400) × 100 / 3600 = 33.33, rounded HALF_UP to 33 percent. Plans of
                  // one month, or plans not cheaper than the full price, get no candidate.
                  BigDecimal fullPrice = monthlyPrice.multiply(new BigDecimal(months));
                  if (months > 1 && price.compareTo(fullPrice) < 0) {
                     int percent = fullPrice.subtract(price)
                        .multiply(new BigDecimal(100))
                        .divide(fullPrice, 0, RoundingMode.HALF_UP)
                        .intValue();
                     String planId = plan.id;
                     // The rows later read its value as the undiscounted total, shown struck
                     // through, and its scale as the percent on the saving badge.
                     ScaledDecimal saving = new ScaledDecimal(fullPrice, percent);
                     candidate = new Pair3(planId, saving);
                  } else {
                     candidate = null;
                  }
               } else {
                  candidate = null;
               }

               if (candidate != null) {
                  candidates.add(candidate);
               }
            }

            ArrayList positiveSavings = new ArrayList<>();
            for (Object candidate : candidates) {
               // Drops candidates whose percent rounded to 0. For example, monthly 300 against 899
               // for three months gives 100 / 900 = 0.11, which rounds to 0, so that plan shows no
               // saving.
               if (((ScaledDecimal)((Pair3)candidate).second).scale > 0) {
                  positiveSavings.add(candidate);
               }
            }

            savings = MapUtils.toPairMap(positiveSavings);
         } else {
            savings = EmptyMap.INSTANCE;
         }

         // The plan with the largest saving is marked as the best deal
         Iterator entries = savings.entrySet().iterator();
         Object best;
         if (!entries.hasNext()) {
            best = null;
         } else {
            best = entries.next();
            if (entries.hasNext()) {
               int bestPercent = ((ScaledDecimal)((Map.Entry)best).getValue()).scale;
               do {
                  Object next = entries.next();
                  int percent = ((ScaledDecimal)((Map.Entry)next).getValue()).scale;
                  // The strict comparison keeps the earlier entry on a tie, so among equal savings
                  // the first one in the map's iteration order is best. With no savings at all,
                  // bestPlanId stays null and no row is marked.
                  if (bestPercent < percent) {
                     best = next;
                     bestPercent = percent;
                  }
               } while (entries.hasNext());
            }
         }

         Map.Entry bestEntry = (Map.Entry)best;
         String bestPlanId;
         if (bestEntry != null) {
            bestPlanId = (String)bestEntry.getKey();
         } else {
            bestPlanId = null;
         }

         for (PlanItem plan : planList) {
            String planId = plan.id;
            ScaledDecimal saving = (ScaledDecimal)savings.get(planId);
            boolean isBest = planId.equals(bestPlanId);
            LinearLayout row = new LinearLayout(this);
            int months = plan.months;
            // A row can be both selected and best: the selected styling wins for the background,
            // but the best-deal badge is still added.
            boolean isSelected = planId.equals(this.selectedPlan);
            row.setOrientation(0);
            row.setGravity(16);
            row.setPadding(
               this.dpToPx(16),
               this.dpToPx(16),
               this.dpToPx(16),
               this.dpToPx(16)
            );
            GradientDrawable rowBackground = new GradientDrawable();
            rowBackground.setCornerRadius((float)this.dpToPx(16));
            if (isSelected) {
               rowBackground.setColor(ThemeColors.palette().color(ThemeColor.proSelected));
               rowBackground.setStroke(this.dpToPx(2), ThemeColors.accent());
            } else if (isBest) {
               rowBackground.setColor(ThemeColors.palette().color(ThemeColor.proBest));
               rowBackground.setStroke(
                  this.dpToPx(1), ThemeColors.palette().color(ThemeColor.proBestBorder)
               );
            } else {
               rowBackground.setColor(ThemeColors.surface());
               rowBackground.setStroke(this.dpToPx(1), ThemeColors.palette().color(ThemeColor.proBorder));
            }

            row.setBackground(rowBackground);
            View radio = new View(this);
            GradientDrawable radioBackground = new GradientDrawable();
            // Shape 1 is an oval, drawn as a radio dot that is filled with the accent colour only
            // when selected and otherwise transparent with a border.
            radioBackground.setShape(1);
            radioBackground.setColor(isSelected ? ThemeColors.accent() : 0);
            radioBackground.setStroke(
               this.dpToPx(2), isSelected ? ThemeColors.accent() : ThemeColors.palette().color(ThemeColor.radioBorder)
            );
            radio.setBackground(radioBackground);
            LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(this.dpToPx(20), this.dpToPx(20));
            radioParams.rightMargin = this.dpToPx(14);
            row.addView(radio, radioParams);
            LinearLayout textColumn = new LinearLayout(this);
            textColumn.setOrientation(1);
            if (isBest) {
               String bestLabel = this.getString(R.string.pro_best_deal);
               PlayerUtils.requireNotNullNamed(bestLabel, "getString(...)");
               TextView bestBadge = this.createBadge(ThemeColors.primary(), ThemeColors.onPrimary(), bestLabel);
               LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(-2, -2);
               badgeParams.bottomMargin = this.dpToPx(6);
               textColumn.addView(bestBadge, badgeParams);
            }

            String planTitle = plan.title;
            // The plan's own title is kept only when the app locale is Russian. Otherwise, or when
            // the title is null, the label comes from the month plurals resource.
            if (!PlayerUtils.equalsNullable(LocaleHelper.getAppLocale(this).getLanguage(), "ru")) {
               planTitle = null;
            }

            if (planTitle == null) {
               planTitle = textColumn.getResources().getQuantityString(R.plurals.pro_plan_months, months, months);
               PlayerUtils.requireNotNullNamed(planTitle, "getQuantityString(...)");
            }

            textColumn.addView(this.createTextView(planTitle, 17.0F, true));
            // Only multi-month plans show a per-month price line, plus the struck-through full
            // price when they have a saving.
            if (months > 1) {
               LinearLayout monthlyRow = new LinearLayout(this);
               monthlyRow.setOrientation(0);
               monthlyRow.setGravity(16);
               String monthlyText = this.getString(R.string.pro_monthly, formatPrice(plan.monthlyPrice));
               PlayerUtils.requireNotNullNamed(monthlyText, "getString(...)");
               TextView monthlyView = this.createTextView(monthlyText, 13.0F, false);
               monthlyView.setTextColor(ThemeColors.textSecondary());
               monthlyRow.addView(monthlyView);
               if (saving != null) {
                  String oldPriceText = saving.value.toPlainString();
                  PlayerUtils.requireNotNullNamed(oldPriceText, "toPlainString(...)");
                  TextView oldPriceView = this.createTextView(formatPrice(oldPriceText), 13.0F, false);
                  oldPriceView.setTextColor(ThemeColors.palette().color(ThemeColor.oldPrice));
                  // Paint flag 16 is STRIKE_THRU_TEXT_FLAG, OR-ed in so the existing paint flags
                  // are kept.
                  oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | 16);
                  LinearLayout.LayoutParams oldPriceParams = new LinearLayout.LayoutParams(-2, -2);
                  oldPriceParams.leftMargin = this.dpToPx(8);
                  monthlyRow.addView(oldPriceView, oldPriceParams);
               }

               LinearLayout.LayoutParams monthlyParams = new LinearLayout.LayoutParams(-2, -2);
               monthlyParams.topMargin = this.dpToPx(2);
               textColumn.addView(monthlyRow, monthlyParams);
            }

            row.addView(
               textColumn, new LinearLayout.LayoutParams(DEFAULT_VALUE, -2, 1.0F)
            );
            LinearLayout priceColumn = new LinearLayout(this);
            priceColumn.setOrientation(1);
            // 8388613 is Gravity.END, which right-aligns the price and badge in left-to-right
            // layouts and mirrors in right-to-left ones.
            priceColumn.setGravity(8388613);
            TextView priceView = this.createTextView(formatPrice(plan.price), 21.0F, true);
            priceView.setSingleLine(true);
            priceView.setTextColor(ThemeColors.accent());
            priceColumn.addView(priceView, new LinearLayout.LayoutParams(-2, -2));
            if (saving != null) {
               String savingText = this.getString(R.string.pro_saving, saving.scale);
               PlayerUtils.requireNotNullNamed(savingText, "getString(...)");
               TextView savingBadge = this.createBadge(
                  ThemeColors.palette().color(ThemeColor.saving), ThemeColors.palette().color(ThemeColor.onSaving), savingText
               );
               LinearLayout.LayoutParams savingParams = new LinearLayout.LayoutParams(-2, -2);
               savingParams.topMargin = this.dpToPx(4);
               priceColumn.addView(savingBadge, savingParams);
            }

            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(-2, -2);
            priceParams.leftMargin = this.dpToPx(8);
            row.addView(priceColumn, priceParams);
            // Each row's listener receives its own plan; the tag 13 selects which action the
            // shared dispatcher class runs.
            row.setOnClickListener(new ClickDispatcher(this, plan, 13));
            plansSection.addView(row, this.paramsWithMargin(12));
         }
      } else {
         String unavailable = this.getString(R.string.pro_plans_unavailable);
         PlayerUtils.requireNotNullNamed(unavailable, "getString(...)");
         plansSection.addView(this.createHintText(unavailable), this.paramsWithMargin(4));
      }

      String emailHint = this.getString(R.string.pro_email_hint);
      PlayerUtils.requireNotNullNamed(emailHint, "getString(...)");
      EditText emailField = this.createInputField(32, emailHint);
      SharedPreferences preferences = this.getSharedPreferences("pro_license", 0);
      String storedEmail = preferences.getString("email", "");
      String email = storedEmail;
      if (storedEmail == null) {
         email = "";
      }

      emailField.setText(email);
      LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(-1, this.dpToPx(52));
      emailParams.topMargin = this.dpToPx(14);
      plansSection.addView(emailField, emailParams);
      plansSection.addView(this.createConsentRow(), this.paramsWithMargin(12));
      // The pay label includes a price only when selectedPlan matches a loaded plan. No selection,
      // or an id missing from the list, falls back to the plain label.
      if (planList != null) {
         PlanItem selected = null;
         for (PlanItem plan : planList) {
            if (plan.id.equals(this.selectedPlan)) {
               selected = plan;
               break;
            }
         }

         if (selected != null) {
            selectedPrice = formatPrice(selected.price);
         }
      }

      String payLabel;
      if (selectedPrice == null || (payLabel = this.getString(R.string.pro_pay, selectedPrice)) == null) {
         payLabel = this.getString(R.string.pro_pay_plain);
         PlayerUtils.requireNotNullNamed(payLabel, "getString(...)");
      }

      TextView payButton = ThemeColors.createButton(this, payLabel, ButtonVariant.PRIMARY);
      boolean enabled;
      // Paying is possible only once plans have loaded and at least one exists. A disabled button
      // is dimmed to 45% opacity because disabling alone does not change its look.
      if (planList != null && !planList.isEmpty()) {
         enabled = true;
      } else {
         enabled = false;
      }

      payButton.setEnabled(enabled);
      float alpha;
      if (payButton.isEnabled()) {
         alpha = 1.0F;
      } else {
         alpha = 0.45F;
      }

      payButton.setAlpha(alpha);
      // The pay listener receives the email field built in this pass, not the one in the key or
      // promo blocks.
      payButton.setOnClickListener(new ClickDispatcher(this, emailField, 14));
      LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(-1, this.dpToPx(50));
      payParams.topMargin = this.dpToPx(12);
      plansSection.addView(payButton, payParams);
      String payNote = this.getString(R.string.pro_pay_note);
      PlayerUtils.requireNotNullNamed(payNote, "getString(...)");
      plansSection.addView(this.createHintText(payNote), this.paramsWithMargin(8));
      // The key block is appended after the plan section and before the promo block, so it sits
      // between them on screen.
      LinearLayout keySection = this.createSection(R.string.pro_have_key);
      String keyText = this.getString(R.string.pro_key_email_hint);
      PlayerUtils.requireNotNullNamed(keyText, "getString(...)");
      EditText keyEmailField = this.createInputField(32, keyText);
      keyText = this.getSharedPreferences("pro_license", 0).getString("email", "");
      String keyEmail = keyText;
      if (keyText == null) {
         keyEmail = "";
      }

      keyEmailField.setText(keyEmail);
      keyText = this.getString(R.string.pro_key_hint);
      PlayerUtils.requireNotNullNamed(keyText, "getString(...)");
      EditText keyField = this.createInputField(4096, keyText);
      LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(-1, this.dpToPx(52));
      keyParams.topMargin = this.dpToPx(4);
      keySection.addView(keyEmailField, keyParams);
      keyParams = new LinearLayout.LayoutParams(-1, this.dpToPx(52));
      keyParams.topMargin = this.dpToPx(8);
      keySection.addView(keyField, keyParams);
      String activateLabel = this.getString(R.string.pro_activate);
      PlayerUtils.requireNotNullNamed(activateLabel, "getString(...)");
      View activateButton = ThemeColors.createButton(this, activateLabel, ButtonVariant.SECONDARY);
      // Mode 1 here versus 0 in addPromoSection is the only difference between the two activation
      // buttons' listeners.
      activateButton.setOnClickListener(new ActivateClickListener(this, keyEmailField, keyField, 1));
      LinearLayout.LayoutParams activateParams = new LinearLayout.LayoutParams(-1, this.dpToPx(48));
      activateParams.topMargin = this.dpToPx(12);
      keySection.addView(activateButton, activateParams);
      this.addPromoSection();
   }

   /**
    * Base text factory: applies the size in sp and the primary text colour. Bold is applied only
    * when requested; otherwise the platform default typeface is kept.
    */
   public final TextView createTextView(String text, float textSize, boolean bold) {
      TextView textView = new TextView(this);
      textView.setText(text);
      textView.setTextSize(textSize);
      textView.setTextColor(ThemeColors.textPrimary());
      if (bold) {
         textView.setTypeface(Typeface.DEFAULT_BOLD);
      }

      return textView;
   }

   /**
    * Starts task asynchronously with callback wrapped in a DispatchingTask tagged 11, after
    * attaching this activity to the shared limiter. The requestInFlight check and set happen on
    * the calling thread before dispatch, so a second call made meanwhile is ignored, not queued.
    */
   public final void runInBackground(ValueProvider task, Transformer callback) {
      if (!this.requestInFlight) {
         this.requestInFlight = true;
         DeviceRegistrar.getInstance(this);
         DeviceRegistrar.runAsync(new DispatchingTask(11, task, this, callback));
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The status bar takes the primary colour so it merges with the toolbar below it.
      this.getWindow().setStatusBarColor(ThemeColors.primary());
      LinearLayout root = new LinearLayout(this);
      root.setOrientation(1);
      root.setBackground(
         ThemeColors.screenBackground(root, null, 6)
      );
      root.setOnApplyWindowInsetsListener(new InsetsListener(2));
      LinearLayout toolbar = new LinearLayout(this);
      toolbar.setGravity(16);
      toolbar.setPadding(
         this.dpToPx(16),
         DEFAULT_VALUE,
         this.dpToPx(16),
         DEFAULT_VALUE
      );
      String text = this.getString(R.string.settings_back);
      PlayerUtils.requireNotNullNamed(text, "getString(...)");
      TextView backButton = this.createTextView(text, 28.0F, false);
      backButton.setTextColor(ThemeColors.onPrimary());
      backButton.setContentDescription(this.getString(R.string.settings_back_description));
      backButton.setGravity(17);
      backButton.setBackground(ThemeColors.selectableBackground(this, false));
      backButton.setOnClickListener(new ActionClickListener(this, DEFAULT_VALUE));
      // A 48 × 64 dp hit area for the back glyph; its listener is given mode 0, while the
      // deactivate button uses mode 1 of the same class.
      toolbar.addView(backButton, new LinearLayout.LayoutParams(this.dpToPx(48), this.dpToPx(64)));
      text = this.getString(R.string.pro_title);
      PlayerUtils.requireNotNullNamed(text, "getString(...)");
      TextView titleView = this.createTextView(text, 22.0F, true);
      titleView.setTextColor(ThemeColors.onPrimary());
      titleView.setPadding(this.dpToPx(8), DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
      toolbar.addView(titleView);
      root.addView(toolbar);
      LinearLayout contentColumn = new LinearLayout(this);
      contentColumn.setOrientation(1);
      contentColumn.setPadding(
         this.dpToPx(16),
         this.dpToPx(8),
         this.dpToPx(16),
         this.dpToPx(28)
      );
      // The column must be stored before refreshContent and the section helpers run, since they
      // throw when it is null.
      this.contentLayout = contentColumn;
      ScrollView scrollView = new ScrollView(this);
      scrollView.setBackground(new HedgehogBackgroundDrawable(this));
      LinearLayout content = this.contentLayout;
      if (content == null) {
         PlayerUtils.throwUninitialized("content");
      }

      scrollView.addView(content);
      // Zero height with weight 1 makes the scroll area fill all the height below the toolbar.
      root.addView(scrollView, new LinearLayout.LayoutParams(-1, DEFAULT_VALUE, 1.0F));
      this.setContentView(root);
      // The first build runs with plans still null, so the plan section starts with its loading
      // hint.
      this.refreshContent();
      Context applicationContext = this.getApplicationContext();
      DeviceRegistrar.getInstance(this);
      // After the first build, a task is started with the application context and this activity,
      // through the same limiter as runInBackground but without the requestInFlight guard.
      DeviceRegistrar.runAsync(new ActionCallback(applicationContext, this, 22));
   }

   @Override
   public final void onNewIntent(Intent intent) {
      PlayerUtils.requireNotNullParameter(intent, "intent");
      super.onNewIntent(intent);
      // Replaces the stored intent so later getIntent calls see the newest one rather than the
      // intent that first started the activity.
      this.setIntent(intent);
   }

   @Override
   public final void onPause() {
      super.onPause();
      // A null token removes every pending callback and message. Clearing checkingPayment then
      // lets the next onResume start a fresh check.
      this.handler.removeCallbacksAndMessages(null);
      this.checkingPayment = false;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A payment id left in the "pro_license" preferences means a payment is still pending, and
      // its check restarts each time the screen resumes.
      String pendingPayment = this.getSharedPreferences("pro_license", 0).getString("pending_payment", null);
      if (pendingPayment != null) {
         this.startPaymentCheck(pendingPayment);
      }
   }
}
