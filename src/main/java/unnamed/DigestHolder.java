package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.webkit.CookieManager;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/**
 * A holder merged from several small classes, each made by its own constructor. The one taking an
 * expected size and an ordered flag collects elements into the set values.
 */
public final class DigestHolder {
    public Object values;
    /** The preferences that the one taking SharedPreferences writes through putAll. */
    public Object prefs;

    public DigestHolder(int expectedSize, boolean ordered) {
        this.values = ordered ? new LinkedHashSet(expectedSize) : new HashSet(expectedSize);
    }

    public DigestHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The comments of a Vorbis comment header, each "KEY=value". */
    public DigestHolder(String[] comments) {
        this.values = comments;
    }

    /** Writes every pair in one commit; a null value removes its key. */
    public final void putAll(Map map) {
        SharedPreferences.Editor editor = ((SharedPreferences) prefs).edit();
        for (Map.Entry entry : (Iterable<Map.Entry>) map.entrySet()) {
            if (entry.getValue() == null) editor.remove((String) entry.getKey());
            else editor.putString((String) entry.getKey(), (String) entry.getValue());
        }
        editor.commit();
    }

    public final void addAll(List list) {
        ((HashSet) values).addAll(list);
    }

    /** A WebView profile (the incognito one) or, from getInstance, the profile store. */
    public Object value;

    public DigestHolder(ProfileBoundaryInterface profile) {
        this.value = profile;
    }

    /** The op reorderer of an adapter helper, which it holds in value. */
    public DigestHolder(Object helper) {
        this.value = helper;
    }

    public final CookieManager cookieManager() {
        return ((ProfileBoundaryInterface) value).getCookieManager();
    }

    /** Feeds every digest of values the same bytes. */
    public DigestHolder(MessageDigest[] digests) {
        this.values = digests;
    }

    public final void updateRange(byte[] bytes, int offset, int length) {
        for (MessageDigest digest : (MessageDigest[]) values) digest.update(bytes, offset, length);
    }

    /** Each digest reads the buffer from its position to its limit; the buffer itself is left as it was. */
    public final void update(ByteBuffer buffer) {
        for (MessageDigest digest : (MessageDigest[]) values) digest.update(buffer.duplicate());
    }

    /** Read by each web message port before it is made. */
    public static Object sharedState;
    /** The port of a posted web message. */
    public WebMessagePortBoundaryInterface boundary;

    public DigestHolder() {
    }

    /** The messenger of a legacy media browser that connected to the browser service. */
    public Object messenger;

    /** Sends the children of a media id to the browser (message 3, version 1). */
    public final void onLoadChildren(String mediaId, List list, Bundle options) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("data_media_item_id", mediaId);
        data.putBundle("data_options", options);
        if (list != null) {
            data.putParcelableArrayList("data_media_item_list", list instanceof ArrayList ? (ArrayList) list : new ArrayList(list));
        }
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = 1;
        message.setData(data);
        ((Messenger) messenger).send(message);
    }
}
