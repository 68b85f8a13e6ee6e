/*
 * Describes an app release by title, package name, version name and version code, and rejects
 * invalid combinations at construction through Logger.isValidRelease, so no instance exists that
 * failed that check. toJson writes the four values under the keys listed in FIELDS, and equals and
 * hashCode use all four.
 */
package unnamed;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayAppDetails {
    /**
     * The key names toJson writes, in the same order.
     */
    public static final List FIELDS = ArrayUtils.asList(new String[]{"title", "packageName", "versionName", "versionCode"});
    
    public final String title;
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    public PlayAppDetails(String title, String packageName, String versionName, long versionCode) {
        this.title = title;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        // Fields are assigned before the check, but the throw keeps the object from reaching any
        // caller.
        if (!Logger.isValidRelease(title, packageName, versionName, versionCode)) {
            throw new IllegalArgumentException("Invalid application metadata");
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put returns the same object, so r and json are one instance and every key
        // lands in json.
        JSONObject r = json.put("title", title);
        r.put("packageName", packageName);
        r.put("versionName", versionName);
        r.put("versionCode", versionCode);
        PlayerUtils.requireNotNullNamed(json, "put(...)");
        return json;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlayAppDetails)) return false;
        PlayAppDetails p = (PlayAppDetails) other;
        if (!PlayerUtils.equalsNullable(title, p.title)) return false;
        if (!PlayerUtils.equalsNullable(packageName, p.packageName)) return false;
        if (!PlayerUtils.equalsNullable(versionName, p.versionName)) return false;
        return versionCode == p.versionCode;
    }

    @Override
    public final int hashCode() {
        // Fields combine in order with factor 31, and versionCode's hash is added last.
        int result = title.hashCode() * 31;
        result = Strings.addHash(Strings.addHash(result, 31, packageName), 31, versionName);
        return Long.hashCode(versionCode) + result;
    }

    @Override
    public final String toString() {
        return "PlayAppDetails(title=" + title + ", packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode + ")";
    }
}
