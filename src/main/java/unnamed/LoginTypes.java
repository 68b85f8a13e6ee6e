/*
 * Decides which login, if any, must happen before content can be fetched. Five ErrorInfo2
 * constants each pair a login activity with its action string and a number, and loginTypeIds
 * collects their requestCode values. forRequirement maps a "login required" string resource to the
 * matching constant. forUrl recognizes the platform from the URL and returns that platform's
 * constant only when it has no active session. Both methods return null otherwise.
 */
package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BoostyLoginActivity;
import app.hedgehog.grabber.ui.GetCourseLoginActivity;
import app.hedgehog.grabber.ui.InstagramLoginActivity;
import app.hedgehog.grabber.ui.SponsrLoginActivity;
import app.hedgehog.grabber.ui.VkLoginActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.Set;

public abstract class LoginTypes {

    public static final ErrorInfo2 vkLogin = new ErrorInfo2(VkLoginActivity.class, R.string.vk_login_action, 821);
    
    public static final ErrorInfo2 instagramLogin = new ErrorInfo2(InstagramLoginActivity.class, R.string.instagram_login_action, 822);
    
    public static final ErrorInfo2 boostyLogin = new ErrorInfo2(BoostyLoginActivity.class, R.string.boosty_login_action, 823);
    
    public static final ErrorInfo2 sponsrLogin = new ErrorInfo2(SponsrLoginActivity.class, R.string.sponsr_login_action, 824);
    
    public static final ErrorInfo2 getCourseLogin = new ErrorInfo2(GetCourseLoginActivity.class, R.string.getcourse_login_action, 825);

    public static final Set loginTypeIds;

    /**
     * Both VK requirement strings, plain and donut, map to vkLogin; any resource not listed here
     * returns null.
     */
    public static ErrorInfo2 forRequirement(final int requirementRes) {
        if (requirementRes != R.string.vk_login_required && requirementRes != R.string.vk_donut_login_required) {
            if (requirementRes == R.string.instagram_login_required) return instagramLogin;
            if (requirementRes == R.string.boosty_login_required) return boostyLogin;
            if (requirementRes == R.string.sponsr_login_required) return sponsrLogin;
            if (requirementRes == R.string.getcourse_login_required) return getCourseLogin;
            return null;
        }
        return vkLogin;
    }

    public static ErrorInfo2 forUrl(final Context context, final String url) {
        PlayerUtils.requireNotNullParameter(url, "url");
        Object host;
        try {
            final URI uri = new URI(StringUtils.trim(url).toString());
            host = uri.getHost();
        } 
        catch (Throwable e) {
            // A parse error is caught and kept as a failure value, so the URL-based checks below
            // still run.
            host = ResultUtils.createFailure(e);
        }
        // A failure value yields a null hostName, and that null is what the Boosty and Sponsr host
        // checks receive.
        final String hostName = (String) ((host instanceof Failure2) ? null : host);
        ErrorInfo2 interruption;
        // Checks run in this order, and the first platform that recognizes the URL decides the
        // result. A URL matched by the VK parser is never tested against the later platforms.
        if (UrlParser.parseVideoIds(url) != null) {
            interruption = VkApiClient.hasSession() ? null : vkLogin;
        }
        else if (
                InstagramMedia.extractShortcode(url) != null ||
                InstagramMedia.extractStoryId(url) != null
        ) {
            interruption = InstagramAccount.isLoggedIn() ? null : instagramLogin;
        }
        else if (BoostySession.isBoostyHost(hostName)) {
            interruption = BoostySession.isLoggedIn() ? null : boostyLogin;
        }
        else if (SponsrAuth.isSponsrHost(hostName)) {
            interruption = SponsrAuth.isSignedIn(context) ? null : sponsrLogin;
        }
        else if (LessonUrls.isGetCourseUrl(url)) {
            final String uri = SchoolStore.httpsOrigin(url);
            // If no https origin can be derived, the GetCourse login is requested regardless of
            // any stored accounts.
            interruption = (uri != null && SchoolStore.INSTANCE.hasSchoolAccount(context, uri)) ? null : getCourseLogin;
        }
        else interruption = null;
        return interruption;
    }

    static {
        // Runs after the five constants above because static initializers execute in textual
        // order.
        final Iterable source = ArrayUtils.asList(new ErrorInfo2[]{vkLogin, instagramLogin, boostyLogin, sponsrLogin, getCourseLogin});
        final ArrayList collection = new ArrayList(ListUtils.sizeOf(source));
        for (final Object element : source) {
            collection.add(((ErrorInfo2) element).requestCode);
        }
        loginTypeIds = CollectionUtils.toSet(collection);
    }

}
