/*
 * Static helpers for the app language, date formatting, images and errors read from a
 * PlayerResponse, audio output capabilities and two accessibility node attributes. Language
 * handling splits at API level 33. From 33 the platform LocaleManager stores and applies the app
 * locales. Below it the tag sits under "language" in the "hedgehog_settings" preferences,
 * createLocalizedContext builds a context carrying it, and setLanguage recreates open screens.
 * getAppLocale reads through createLocalizedContext, so formatDate follows the chosen language on
 * both paths.
 */
package unnamed;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioProfile;
import android.os.Build;
import android.os.LocaleList;
import android.text.format.DateFormat;
import android.view.accessibility.AccessibilityNodeInfo;

import app.hedgehog.grabber.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

abstract public class LocaleHelper {
    public static void setLanguage(Context context, String language) {
        PlayerUtils.requireNotNullParameter(language, "tag");
        // Repeating the current choice does nothing, so screens are not recreated needlessly.
        // Below API 33 an empty tag is stored as is, which createLocalizedContext treats as
        // following the system locales.
        if (!getSavedLanguage(context).equals(language)) {
            if (Build.VERSION.SDK_INT >= 33) {
                ((LocaleManager) context.getSystemService(LocaleManager.class)).setApplicationLocales(LocaleList.forLanguageTags(language));
            }
            else {
                SharedPreferences prefs = context.getSharedPreferences("hedgehog_settings", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // apply() updates the in-memory preferences at once, so screens recreated just
                // below already read the new tag.
                editor.putString("language", language).apply();
                Iterable allScreens = (Iterable) CollectionUtils.toList(BaseActivity.screens);
                Collection destination = new ArrayList();

                // Only screens neither finishing nor destroyed are kept, so recreate is called on
                // live screens alone.
                for(Object element : allScreens) {
                    BaseActivity screen = (BaseActivity)element;
                    if (!screen.isFinishing() && !screen.isDestroyed()) {
                        destination.add(element);
                    }
                }

                Iterable screens = (Iterable) destination;

                // Older platforms only pick up the new locale on recreation
                for(Object element : screens) {
                    ((BaseActivity) element).recreate();
                }
            }
        }
    }


    /**
     * date is milliseconds since the epoch. The skeleton asks for day, full month name and
     * four-digit year, which getBestDateTimePattern orders and punctuates for the app locale
     * rather than the device default.
     */
    public static String formatDate(Activity context, long date) {
        PlayerUtils.requireNotNullParameter(context, "context");
        Locale locale = getAppLocale(context);
        String pattern = DateFormat.getBestDateTimePattern(locale, "dMMMMyyyy");
        String formatted = (new SimpleDateFormat(pattern, locale)).format(new Date(date));
        PlayerUtils.requireNotNullNamed(formatted, "format(...)");
        return formatted;
    }

    /**
     * Prefers the "avatars" array, keeping elements that pass ResponseFilter(5) and mapping each
     * through UrlMapper against baseUri. Only when that array is empty does it fall back to the
     * single "avatar" object, whose path is resolved against baseUri and whose width is read with
     * -1 as default. Every branch returns an unmodifiable list, and the list is empty when the
     * fallback has no path.
     */
    public static List loadAvatars(PlayerResponse response, String baseUri) {
        ResponseArray avatars = response.getArray("avatars");
        if (!TextChecks.isEmptyArray(avatars)) {
            return (List)avatars.stream().filter(new ResponseFilter(5)).map(new UrlMapper(baseUri, 2)).collect(Collectors.toUnmodifiableList());
        }

        PlayerResponse defaultAvatar = response.getObject("avatar");
        String path = defaultAvatar.getString("path", (String)null);
        if (StringUtils.isNullOrEmpty(path)) {
            return (List)Collections.emptyList();
        } else {
            String uri = Strings.resolve(baseUri, path);
            int width = defaultAvatar.getInt(-1, "width");
            ArrayList images = new ArrayList<>(1);
            images.add(new ImageInfo(uri, -1, width, 4));
            return Collections.unmodifiableList(images);
        }
    }


    /**
     * Maps each encoding to the union of channel masks from the direct-playback profiles reported
     * for these attributes, then wraps each pair in an AudioProfileInfo. The map is seeded with
     * encoding 2 and mask 12, so that entry exists even when no profile lists it. Profiles with
     * encapsulation type 1 are skipped, and only linear PCM or SUPPORTED_ENCODINGS formats count.
     * Masks merge as a set: {a, b} and {b, c} for one format yield {a, b, c}.
     */
    public static AudioOutputCapabilities buildAudioOutput(AudioManager manager, AudioAttributesHolder audioAttributes, ImageLoader baseList, List inputCodecs) {
        List<AudioProfile> profiles = manager.getDirectProfilesForAttributes(audioAttributes.getAudioAttributes());
        Object defaultCapabilities = AudioOutputCapabilities.DEFAULT;
        Map channelMasksByEncoding = (Map)(new HashMap());
        Integer defaultEncoding = 2;
        channelMasksByEncoding.put(defaultEncoding, new HashSet(Comparators.intListOf(12)));

        for(int i = 0; i < profiles.size(); ++i) {
            AudioProfile profile = profiles.get(i);
            int encapsulationType = profile.getEncapsulationType();
            if (encapsulationType != 1) {
                int format = profile.getFormat();
                Set masks;
                if (Util.isEncodingLinearPcm(format) || AudioOutputCapabilities.SUPPORTED_ENCODINGS.containsKey(format)) {
                    if (channelMasksByEncoding.containsKey(format)) {
                        masks = (Set)channelMasksByEncoding.get(format);
                        Objects.requireNonNull(masks);
                        masks.addAll(Comparators.intListOf(profile.getChannelMasks()));
                    } else {
                        Integer formatKey = format;
                        masks = (Set)(new HashSet(Comparators.intListOf(profile.getChannelMasks())));
                        channelMasksByEncoding.put(formatKey, masks);
                    }
                }
            }
        }

        ParamsBuilder builder = ImageLoader.builder();

        // HashMap iteration order is unspecified, so the order of profiles in the result is not
        // fixed.
        for (Map.Entry entry : (Set<Map.Entry>) channelMasksByEncoding.entrySet()) {
            Object defaultProfile = AudioProfileInfo.DEFAULT;
            int encoding = (Integer)entry.getKey();
            Set channelMasks = (Set)entry.getValue();
            builder.add(new AudioProfileInfo(encoding, channelMasks));
        }

        ArrayBackedList encodingProfiles = builder.build();
        return new AudioOutputCapabilities(encodingProfiles, baseList, inputCodecs);
    }

    /**
     * Returns the first device the platform lists for these attributes, or null when it lists
     * none.
     */
    public static AudioDeviceInfo getPreferredAudioDevice(AudioManager manager, AudioAttributesHolder audioAttributes) {
        List<AudioDeviceInfo> devices = manager.getAudioDevicesForAttributes(audioAttributes.getAudioAttributes());
        return devices.isEmpty() ? null : devices.get(0);
    }

    /**
     * Yields zero to two images: the thumbnail (tag 3) first, then the preview (tag 2). Each is
     * added only when its path is non-empty, with -1 for both sizes.
     */
    public static List loadPreviewImages(PlayerResponse response, String baseUri) {
        java.util.List images = new ArrayList(2);
        String path = response.getString("thumbnailPath", (String)null);
        if (!StringUtils.isNullOrEmpty(path)) {
            images.add(new ImageInfo(Strings.resolve(baseUri, path), -1, -1, 3));
        }

        path = response.getString("previewPath", (String) null);
        if (!StringUtils.isNullOrEmpty(path)) {
            images.add(new ImageInfo(Strings.resolve(baseUri, path), -1, -1, 2));
        }

        images = Collections.unmodifiableList(images);
        return images;
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo node) {
        return node.getUniqueId();
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo node) {
        return node.isTextSelectable();
    }

    /**
     * On API 33+ the context's own configuration is read; below it, the configuration built from
     * the stored tag. Locale.getDefault() covers a null first entry.
     */
    public static Locale getAppLocale(Context context) {
        PlayerUtils.requireNotNullParameter(context, "context");
        Context localizedContext = createLocalizedContext(context);
        Locale savedLocale = localizedContext.getResources().getConfiguration().getLocales().get(0);
        if (savedLocale == null) {
            savedLocale = Locale.getDefault();
            PlayerUtils.requireNotNullNamed(savedLocale, "getDefault(...)");
        }

        return savedLocale;
    }

    /**
     * An empty result means no explicit choice on both paths. From API 33 this is the app locales
     * as comma-separated tags; below it, the stored preference, with "" for a missing value.
     */
    public static String getSavedLanguage(Context context) {
        PlayerUtils.requireNotNullParameter(context, "context");
        String lang;
        if (Build.VERSION.SDK_INT >= 33) {
            lang = context.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags();
            PlayerUtils.requireNotNullNamed(lang, "toLanguageTags(...)");
            return lang;
        }
        else {
            SharedPreferences prefs = context.getSharedPreferences("hedgehog_settings", 0);
            lang = prefs.getString("language", "");
            if (lang == null)
                lang = "";
            return lang;
        }
    }

    /**
     * Throws only for a non-blank "error" field; a missing, empty or whitespace-only value passes.
     */
    public static void checkError(PlayerResponse response) throws ApiErrorException {
        String error = response.getString("error", (String)null);
        if (!StringUtils.isNullOrBlank(error)) {
            throw new ApiErrorException(error);
        }
    }

    /**
     * From API 33 the platform applies app locales itself, so the context comes back unchanged.
     * Below, the stored tag is parsed. An empty tag uses the system locales from
     * Resources.getSystem(), so the app follows the device language.
     */
    public static Context createLocalizedContext(Context context) {
        PlayerUtils.requireNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= 33)
            return context;
        SharedPreferences prefs = context.getSharedPreferences("hedgehog_settings", 0);
        String lang = prefs.getString("language", "");
        if (lang == null)
            lang = "";

        LocaleList locales;
        if (lang.length() == 0) {
            locales = Resources.getSystem().getConfiguration().getLocales();
        }
        else {
            locales = LocaleList.forLanguageTags(lang);
        }
        PlayerUtils.requireNotNull(locales);

        // Copying the current configuration keeps its other settings and leaves the original
        // context untouched; only the locales are replaced.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(locales);
        Context localizedContext = context.createConfigurationContext(configuration);
        PlayerUtils.requireNotNullNamed(localizedContext, "createConfigurationContext(...)");
        return localizedContext;
    }
}
