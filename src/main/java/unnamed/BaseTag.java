package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.versionedparcelable.ParcelImpl;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.LegalActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of unrelated classes told apart by their tag, and static helpers: the Instagram media
 * lookup, SQL on a connection.
 */
public abstract class BaseTag {
    public final int tag;

    public BaseTag(int tag) {
        this.tag = tag;
    }

    /** Opens a legal text (a raw resource) under its title in the legal screen. */
    public static void openLegalDocument(Activity activity, int title, int document) {
        activity.startActivity(new Intent(activity, LegalActivity.class).putExtra("title", title).putExtra("document", document));
    }

    /** The session token a compat session's answer carries (parcelled under SESSION_TOKEN2), or null. */
    public static TokenPayload readPayload(Bundle bundle) {
        bundle.setClassLoader(ParcelImpl.class.getClassLoader());
        ParcelImpl parcel = bundle.getParcelable("android.support.v4.media.session.SESSION_TOKEN2");
        return parcel == null ? null : new TokenPayload(parcel.fields);
    }

    /** value itself; a negative value fails, naming it. */
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /** Runs one SQL statement on the connection. */
    public static void execSql(SqlConnection connection, String sql) {
        PreparedSqlStatement statement = connection.F(sql);
        try {
            statement.C();
        } finally {
            statement.close();
        }
    }

    /** The rows the connection's last insert, update or delete changed. */
    public static int changedRows(SqlConnection connection) {
        PreparedSqlStatement statement = connection.F("SELECT changes()");
        try {
            statement.C();
            return (int) statement.getLong(0);
        } finally {
            statement.close();
        }
    }

    /**
     * Looks the post or story of an Instagram link up with the signed-in session. Every item of a
     * carousel that has video versions adds them, one per height, numbered by item from 1.
     */
    public static MediaPost fetchMedia(InstagramSession session, String url) {
        String mediaId = InstagramMedia.mediaId(url);
        if (mediaId == null) {
            throw new ResolverException(R.string.instagram_unavailable);
        }
        if (session == null) {
            throw new ResolverException(R.string.instagram_login_required, new Object[0], null, "instagram_login_required");
        }
        JSONObject item;
        try {
            item = InstagramAccount.INSTANCE.fetchMediaInfo(session, mediaId);
        } catch (LoginRequiredException e) {
            throw new ResolverException(R.string.instagram_login_required, new Object[0], e, "instagram_login_required");
        }
        if (item == null) {
            throw new ResolverException(R.string.instagram_unavailable);
        }
        JSONArray carousel = item.optJSONArray("carousel_media");
        List<JSONObject> parts = new ArrayList<>();
        if (carousel == null) {
            parts.add(item);
        } else {
            for (int i = 0; i < carousel.length(); i++) {
                JSONObject part = carousel.optJSONObject(i);
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        ArrayList<SourceVideo> videos = new ArrayList<>();
        for (int index = 0; index < parts.size(); index++) {
            JSONObject part = parts.get(index);
            JSONArray versions = part.optJSONArray("video_versions");
            if (versions == null) {
                continue;
            }
            double seconds = part.optDouble("video_duration");
            Long duration = seconds > 0 ? Long.valueOf(Math.round(seconds)) : null;
            Boolean hasAudio = part.has("has_audio") ? Boolean.valueOf(part.optBoolean("has_audio")) : null;
            HashSet<Integer> heights = new HashSet<>();
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.optJSONObject(i);
                String videoUrl = version != null ? version.optString("url") : "";
                if (!HttpUtils.isSecureUrl(videoUrl) || !heights.add(version.optInt("height"))) {
                    continue;
                }
                int width = version.optInt("width");
                videos.add(new SourceVideo(videoUrl, version.optInt("height"), null, duration, hasAudio, width > 0 ? Integer.valueOf(width) : null, index + 1));
            }
        }
        if (videos.isEmpty()) {
            throw new ResolverException(R.string.instagram_unavailable);
        }
        JSONObject caption = item.optJSONObject("caption");
        return new MediaPost(HttpUtils.cleanText(caption != null ? caption.optString("text") : null), videos);
    }
}
