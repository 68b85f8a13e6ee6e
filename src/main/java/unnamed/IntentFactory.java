package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.hedgehog.grabber.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Common base of several small result types: the states of a work operation (ResultState,
 * Failure), the free-download check results and others. Its static helpers read database
 * statements and resolver config values.
 */
public abstract class IntentFactory {

    /**
     * The index of the named result column; a name that the statement lacks throws.
     */
    public static int columnIndex(PreparedSqlStatement statement, String name) {
        int count = statement.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }

    /** Copies input to output through a buffer of bufferSize bytes; returns the bytes copied. */
    /** Work spec columns stored as ordinals. */
    public static WorkState workState(int value) {
        return WorkState.values()[value];
    }

    public static BackoffPolicy backoffPolicy(int value) {
        return BackoffPolicy.values()[value];
    }

    public static OutOfQuotaPolicy outOfQuotaPolicy(int value) {
        return OutOfQuotaPolicy.values()[value];
    }

    public static NetworkType networkType(int value) {
        return NetworkType.values()[value];
    }

    /**
     * A stored network request: the count of transport types and each, then the same for the
     * capabilities. No blob is no request.
     */
    public static NetworkRequestHolder networkRequest(byte[] blob) {
        if (blob == null || blob.length == 0) {
            return new NetworkRequestHolder(null);
        }
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(blob))) {
            android.net.NetworkRequest.Builder builder = new android.net.NetworkRequest.Builder();
            for (int n = in.readInt(); n > 0; n--) {
                builder.addTransportType(in.readInt());
            }
            for (int n = in.readInt(); n > 0; n--) {
                builder.addCapability(in.readInt());
            }
            return new NetworkRequestHolder(builder.build());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stored content URI triggers: their count, then each URI and whether descendants count. */
    public static java.util.LinkedHashSet contentUriTriggers(byte[] blob) {
        java.util.LinkedHashSet triggers = new java.util.LinkedHashSet();
        if (blob == null || blob.length == 0) {
            return triggers;
        }
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(blob))) {
            for (int n = in.readInt(); n > 0; n--) {
                triggers.add(new ContentUriTrigger(Uri.parse(in.readUTF()), in.readBoolean()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return triggers;
    }

    public static long copyStream(java.io.InputStream input, java.io.OutputStream output, int bufferSize) throws java.io.IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0;
        for (int read; (read = input.read(buffer)) >= 0; copied += read) {
            output.write(buffer, 0, read);
        }
        return copied;
    }

    /**
     * A number of the resolver config section; a missing or non-numeric one fails as config
     * unavailable.
     */
    public static long getLongField(String key, JSONObject config) {
        Object value = config.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new ResolverException(R.string.resolver_config_unavailable);
        }
    }

    /**
     * A (request, answer) pair of commands from the resolver config section: an array of two hex
     * numbers.
     */
    public static Pair3 getPair(String key, JSONObject config) {
        JSONArray pair = config.optJSONArray(key);
        try {
            if (pair != null && pair.length() == 2) {
                return new Pair3((int) Long.parseLong(pair.getString(0), 16), (int) Long.parseLong(pair.getString(1), 16));
            }
        } catch (JSONException | NumberFormatException e) {
            // A malformed pair fails like a missing one.
        }
        throw new ResolverException(R.string.resolver_config_unavailable);
    }

    /** The languages of the given tags, each named in itself, sorted by that name. */
    public static java.util.ArrayList<LanguageOption> parseLanguages(java.util.List<String> tags) {
        java.util.ArrayList<LanguageOption> options = new java.util.ArrayList<>();
        for (String tag : tags) {
            java.util.Locale locale = java.util.Locale.forLanguageTag(tag);
            String name = locale.getDisplayName(locale);
            options.add(new LanguageOption(tag, name.isEmpty() ? tag : name.substring(0, 1).toUpperCase(locale) + name.substring(1)));
        }
        options.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        return options;
    }

    public static java.util.ArrayList<LanguageOption> sortTags(java.util.List<String> tags) {
        return parseLanguages(tags);
    }

    /**
     * The offered tag for a language tag: the same tag, else the first with the same language;
     * null when none matches.
     */
    public static String pickLanguage(String tag, java.util.List<String> offered) {
        if (tag == null || tag.isEmpty()) return null;
        if (offered.contains(tag)) return tag;
        String language = java.util.Locale.forLanguageTag(tag).getLanguage();
        for (String candidate : offered) {
            if (!candidate.isEmpty() && java.util.Locale.forLanguageTag(candidate).getLanguage().equals(language)) return candidate;
        }
        return null;
    }

    public static String matchLanguageTag(String tag, java.util.List<String> offered) {
        return pickLanguage(tag, offered);
    }

    /**
     * The intent that opens a file in the player screen (named, as the screen comes in with the
     * player): the file's uri, its title and whether it is audio.
     */
    public static Intent createPlayerIntent(Context context, Uri uri, String title, boolean audio) {
        return new Intent().setClassName(context, "app.hedgehog.grabber.ui.MediaPlayerActivity").setData(uri)
                .putExtra("title", title).putExtra("audio", audio).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * The videos of a Threads post, read from the "video_versions" lists embedded in its page: one
     * per height for each media item, numbered from 1, with the first caption as title.
     */
    public static MediaPost resolveSource(String url) {
        String page;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copyStream(in, out, 8192);
                page = out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new ResolverException(R.string.threads_unavailable, new Object[0], e, null);
        }
        ArrayList<SourceVideo> videos = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        int item = 0;
        for (int at = page.indexOf("\"video_versions\":"); at >= 0; at = page.indexOf("\"video_versions\":", at + 1)) {
            Object value;
            try {
                value = new JSONTokener(page.substring(at + 17)).nextValue();
            } catch (JSONException e) {
                continue;
            }
            if (!(value instanceof JSONArray) || ((JSONArray) value).length() == 0) {
                continue;
            }
            JSONArray versions = (JSONArray) value;
            HashSet<Integer> heights = new HashSet<>();
            boolean added = false;
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.optJSONObject(i);
                String videoUrl = version != null ? version.optString("url") : "";
                if (!videoUrl.startsWith("https://") || !heights.add(version.optInt("height")) || !seen.add(videoUrl)) {
                    continue;
                }
                if (!added) {
                    added = true;
                    item++;
                }
                int width = version.optInt("width");
                videos.add(new SourceVideo(videoUrl, version.optInt("height"), null, null, null, width > 0 ? Integer.valueOf(width) : null, item));
            }
        }
        if (videos.isEmpty()) {
            throw new ResolverException(R.string.threads_unavailable);
        }
        String title = null;
        int caption = page.indexOf("\"caption\":{");
        if (caption >= 0) {
            try {
                title = ((JSONObject) new JSONTokener(page.substring(caption + 10)).nextValue()).optString("text", null);
            } catch (JSONException | ClassCastException e) {
                title = null;
            }
        }
        return new MediaPost(title, videos);
    }
}
