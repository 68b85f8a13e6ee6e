/*
 * Holds one video option: a required URL plus optional metadata such as height, byte size,
 * duration, audio flag, variant and dubbing URLs, audio name, user agent, headers, width and item
 * number and title. The mask constructor and copy() fill omitted values from defaults or an
 * existing instance and end in the full constructor, which rejects a null url, dubbingUrls or
 * headers. equals, hashCode and toString cover the same thirteen fields in declaration order, so
 * equal options hash alike.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PageVideoOption {

    public final String url;                         // обязательный
    /**
     * Kept as text, whereas width is an Integer.
     */
    public final String height;
    public final Long sizeBytes;                     // может быть неизвестен
    public final Long durationSeconds;
    public final Boolean hasAudio;
    public final String variantUrl;
    /**
     * Never null: the constructor rejects null, and the mask constructor puts EmptyMap here when
     * bit 64 is set (bit 512 does the same for headers).
     */
    public final Map dubbingUrls;
    public final String audioName;
    public final String userAgent;
    public final Map headers;
    public final Integer width;
    public final Integer itemNumber;
    public final String itemTitle;

    /**
     * Bits 8 to 4096 of i4 replace the matching argument with null, or with EmptyMap for the two
     * maps; url, height and sizeBytes have no bit. Example: i4 = 24 (8 | 16) leaves duration and
     * audio flag null.
     */
    public PageVideoOption(String url, String str2, Long l5, Long l6, Boolean bool, String str3, LinkedHashMap linkedHashMap, String str4, String str5, Map map, Integer num, Integer num2, String str6, int i4) {
        this(url, str2, l5, (i4 & 8) != 0 ? null : l6, (i4 & 16) != 0 ? null : bool, (i4 & 32) != 0 ? null : str3, (i4 & 64) != 0 ? EmptyMap.INSTANCE : linkedHashMap, (i4 & 128) != 0 ? null : str4, (i4 & 256) != 0 ? null : str5, (i4 & 512) != 0 ? EmptyMap.INSTANCE : map, (i4 & 1024) != 0 ? null : num, (i4 & 2048) != 0 ? null : num2, (i4 & 4096) != 0 ? null : str6);
    }

    public PageVideoOption(String url, String height, Long sizeBytes, Long durationSeconds, Boolean hasAudio, String variantUrl, Map dubbingUrls, String audioName, String userAgent, Map headers, Integer width, Integer itemNumber, String itemTitle) {
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(dubbingUrls, "dubbingUrls");
        PlayerUtils.requireNotNullParameter(headers, "headers");
        this.url = url;
        this.height = height;
        this.sizeBytes = sizeBytes;
        this.durationSeconds = durationSeconds;
        this.hasAudio = hasAudio;
        this.variantUrl = variantUrl;
        this.dubbingUrls = dubbingUrls;
        this.audioName = audioName;
        this.userAgent = userAgent;
        this.headers = headers;
        this.width = width;
        this.itemNumber = itemNumber;
        this.itemTitle = itemTitle;
    }

    /**
     * A set bit keeps the source's value and a clear bit takes the argument, even if it is null;
     * url, variantUrl, dubbingUrls and audioName are always copied. Example: i4 = 3870 sets every
     * bit but 4096, so only itemTitle changes, to str3.
     */
    public static PageVideoOption copy(PageVideoOption pageVideoOption, String str, Long l5, Long l6, Boolean bool, String str2, Map map, Integer num, Integer num2, String str3, int i4) {
        String str4 = pageVideoOption.url;
        String str5 = (i4 & 2) != 0 ? pageVideoOption.height : str;
        Long l7 = (i4 & 4) != 0 ? pageVideoOption.sizeBytes : l5;
        Long l8 = (i4 & 8) != 0 ? pageVideoOption.durationSeconds : l6;
        Boolean bool2 = (i4 & 16) != 0 ? pageVideoOption.hasAudio : bool;
        String str6 = pageVideoOption.variantUrl;
        Map map2 = pageVideoOption.dubbingUrls;
        String str7 = pageVideoOption.audioName;
        String str8 = (i4 & 256) != 0 ? pageVideoOption.userAgent : str2;
        Map map3 = (i4 & 512) != 0 ? pageVideoOption.headers : map;
        Integer num3 = (i4 & 1024) != 0 ? pageVideoOption.width : num;
        Integer num4 = (i4 & 2048) != 0 ? pageVideoOption.itemNumber : num2;
        String str9 = (i4 & 4096) != 0 ? pageVideoOption.itemTitle : str3;
        // headers may be the caller's map when bit 512 is clear, so this check can fail; the other
        // two come from an already checked instance.
        PlayerUtils.requireNotNullParameter(str4, "url");
        PlayerUtils.requireNotNullParameter(map2, "dubbingUrls");
        PlayerUtils.requireNotNullParameter(map3, "headers");
        return new PageVideoOption(str4, str5, l7, l8, bool2, str6, map2, str7, str8, map3, num3, num4, str9);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageVideoOption)) {
            return false;
        }
        PageVideoOption pageVideoOption = (PageVideoOption) obj;
        // Null-tolerant comparison field by field; maps use their own equals, so distinct map
        // instances with equal entries compare equal.
        if (!PlayerUtils.equalsNullable(this.url, pageVideoOption.url)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.height, pageVideoOption.height)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.sizeBytes, pageVideoOption.sizeBytes)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.durationSeconds, pageVideoOption.durationSeconds)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.hasAudio, pageVideoOption.hasAudio)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.variantUrl, pageVideoOption.variantUrl)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.dubbingUrls, pageVideoOption.dubbingUrls)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.audioName, pageVideoOption.audioName)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.userAgent, pageVideoOption.userAgent)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.headers, pageVideoOption.headers)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.width, pageVideoOption.width)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.itemNumber, pageVideoOption.itemNumber)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.itemTitle, pageVideoOption.itemTitle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain in declaration order, with 0 for each null optional field; url and
        // both maps are hashed directly, since the constructor keeps them non-null.
        int hash = this.url.hashCode() * 31;
        String str = this.height;
        int hash2 = (hash + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.sizeBytes;
        int hash3 = (hash2 + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.durationSeconds;
        int hash4 = (hash3 + (l2 == null ? 0 : l2.hashCode())) * 31;
        Boolean bool = this.hasAudio;
        int hash5 = (hash4 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.variantUrl;
        // Brackets here fold dubbingUrls in right after variantUrl, and below headers after
        // userAgent, keeping declaration order.
        int hash6 = (this.dubbingUrls.hashCode() + ((hash5 + (str2 == null ? 0 : str2.hashCode())) * 31)) * 31;
        String str3 = this.audioName;
        int hash7 = (hash6 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.userAgent;
        int hash8 = (this.headers.hashCode() + ((hash7 + (str4 == null ? 0 : str4.hashCode())) * 31)) * 31;
        Integer num = this.width;
        int hash9 = (hash8 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.itemNumber;
        int hash10 = (hash9 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str5 = this.itemTitle;
        return hash10 + (str5 != null ? str5.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String str = this.url;
        String str2 = this.height;
        Long l = this.sizeBytes;
        Long l2 = this.durationSeconds;
        Boolean bool = this.hasAudio;
        String str3 = this.variantUrl;
        Map map = this.dubbingUrls;
        String str4 = this.audioName;
        String str5 = this.userAgent;
        Map map2 = this.headers;
        Integer num = this.width;
        Integer num2 = this.itemNumber;
        String str6 = this.itemTitle;
        // Every field is named in declaration order, ending with itemTitle and ")".
        StringBuilder builder = StringFormat.newBuilder("PageVideoOption(url=", str, ", height=", str2, ", sizeBytes=");
        builder.append(l);
        builder.append(", durationSeconds=");
        builder.append(l2);
        builder.append(", hasAudio=");
        builder.append(bool);
        builder.append(", variantUrl=");
        builder.append(str3);
        builder.append(", dubbingUrls=");
        builder.append(map);
        builder.append(", audioName=");
        builder.append(str4);
        builder.append(", userAgent=");
        builder.append(str5);
        builder.append(", headers=");
        builder.append(map2);
        builder.append(", width=");
        builder.append(num);
        builder.append(", itemNumber=");
        builder.append(num2);
        builder.append(", itemTitle=");
        return Strings.finish(builder, str6, ")");
    }
}
