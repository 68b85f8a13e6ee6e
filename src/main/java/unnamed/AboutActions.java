/*
 * Maps an integer action code to one step of the about screen, run when getValue2 is called. Code
 * 0 prepares DeviceRegistrar and starts a background task, codes 1 to 3 open the licenses, terms
 * and privacy documents, and any other code opens the offer document. Each branch returns the
 * shared Unit2 instance.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.AboutActivity;
import app.hedgehog.grabber.ui.LegalActivity;

public final class AboutActions implements ValueProvider {
  /**
   * Picks the branch in getValue2; values outside 0 to 3 fall through to the offer document.
   */
  public final int action;

  public final AboutActivity activity;

  public AboutActions(AboutActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public Object getValue2() {
    int n = this.action;
    Unit2 unit = Unit2.INSTANCE;
    AboutActivity activity = this.activity;
    switch (n) {
      case 0:
        // The app's services are prepared with the activity before the update check (TaskRunner2
        // kind 13) runs on their thread.
        int n1 = AboutActivity.DEFAULT_INT;
        DeviceRegistrar.getInstance(activity);
        DeviceRegistrar.runAsync(new TaskRunner2(activity, 13));
        return unit;
      case 1:
        int n2 = AboutActivity.DEFAULT_INT;
        RegexPattern licensesPattern = LegalActivity.HEADING_PATTERN;
        // Heading string and raw text resource are passed as a pair, so each document opens under
        // its own title.
        BaseTag.openLegalDocument(activity, R.string.settings_licenses, R.raw.media3_license);
        return unit;
      case 2:
        int n3 = AboutActivity.DEFAULT_INT;
        RegexPattern termsPattern = LegalActivity.HEADING_PATTERN;
        BaseTag.openLegalDocument(activity, R.string.settings_terms, R.raw.terms_of_use);
        return unit;
      case 3:
        int n4 = AboutActivity.DEFAULT_INT;
        RegexPattern privacyPattern = LegalActivity.HEADING_PATTERN;
        BaseTag.openLegalDocument(activity, R.string.settings_privacy, R.raw.privacy_policy);
        return unit;
      default:
        int n5 = AboutActivity.DEFAULT_INT;
        RegexPattern offerPattern = LegalActivity.HEADING_PATTERN;
        BaseTag.openLegalDocument(activity, R.string.settings_offer, R.raw.offer);
        return unit;
    }
  }
}
