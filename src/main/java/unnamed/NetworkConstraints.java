/*
 * Immutable value describing when background work may run: network type and optional
 * NetworkRequest, charging, idle, battery and storage flags, and content-URI trigger delays and
 * set. DEFAULT requires none of these. equals and hashCode cover every field, and toString prints
 * all but the request.
 */
package unnamed;

import android.net.NetworkRequest;

import java.util.Set;

public final class NetworkConstraints {
    /**
     * Shared instance from the no-argument constructor.
     */
    public static final NetworkConstraints DEFAULT = new NetworkConstraints();
    /**
     * getNetworkRequest casts the held object, so the holder's request must be a NetworkRequest or
     * null.
     */
    public final NetworkRequestHolder networkRequestHolder;
    public final NetworkType networkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    /**
     * Delays are in milliseconds; DEFAULT sets both to -1.
     */
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set contentUriTriggers;

    public NetworkConstraints() {
        // The holder wraps null, so DEFAULT has no NetworkRequest, no network type requirement and
        // an empty trigger set.
        this(new NetworkRequestHolder(null), NetworkType.NOT_REQUIRED, false, false, false, false, -1L, -1L, EmptySet.INSTANCE);
    }

    public NetworkConstraints(NetworkRequestHolder networkRequestHolder, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkRequestHolder = networkRequestHolder;
        this.networkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    /**
     * Copies each field by assignment, so the new value shares the same holder and trigger set
     * objects as other.
     */
    public NetworkConstraints(NetworkConstraints other) {
        PlayerUtils.requireNotNullParameter(other, "other");
        this.requiresCharging = other.requiresCharging;
        this.requiresDeviceIdle = other.requiresDeviceIdle;
        this.networkRequestHolder = other.networkRequestHolder;
        this.networkType = other.networkType;
        this.requiresBatteryNotLow = other.requiresBatteryNotLow;
        this.requiresStorageNotLow = other.requiresStorageNotLow;
        this.contentUriTriggers = other.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    public final NetworkRequest getNetworkRequest() {
        return (NetworkRequest)this.networkRequestHolder.request;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class check; since the class is final, this behaves like instanceof apart from
        // rejecting null.
        if (other != null && NetworkConstraints.class.equals(other.getClass())) {
            NetworkConstraints that = (NetworkConstraints)other;
            if (this.requiresCharging != that.requiresCharging) {
                return false;
            }
            if (this.requiresDeviceIdle != that.requiresDeviceIdle) {
                return false;
            }
            if (this.requiresBatteryNotLow != that.requiresBatteryNotLow) {
                return false;
            }
            if (this.requiresStorageNotLow != that.requiresStorageNotLow) {
                return false;
            }
            if (this.contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) {
                return false;
            }
            if (this.contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) {
                return false;
            }
            // Requests are compared through the values the holders wrap, so two holders with equal
            // requests, or both null, match.
            if (!PlayerUtils.equalsNullable(this.getNetworkRequest(), that.getNetworkRequest())) {
                return false;
            }
            if (this.networkType != that.networkType) {
                return false;
            }
            return PlayerUtils.equalsNullable(this.contentUriTriggers, that.contentUriTriggers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier hash over the same fields as equals. Each long folds its high 32 bits
        // into the low ones: -1 gives (int)(0xFFFFFFFF00000000) = 0.
        int result = this.networkType.hashCode();
        result = result * 31 + (this.requiresCharging ? 1 : 0);
        result = result * 31 + (this.requiresDeviceIdle ? 1 : 0);
        result = result * 31 + (this.requiresBatteryNotLow ? 1 : 0);
        result = result * 31 + (this.requiresStorageNotLow ? 1 : 0);
        result = result * 31 + (int)(this.contentTriggerUpdateDelayMillis ^ this.contentTriggerUpdateDelayMillis >>> 32);
        result = result * 31 + (int)(this.contentTriggerMaxDelayMillis ^ this.contentTriggerMaxDelayMillis >>> 32);
        // Unlike equals, hashCode requires networkType and contentUriTriggers to be non-null.
        result = result * 31 + this.contentUriTriggers.hashCode();
        NetworkRequest request = this.getNetworkRequest();
        // A null request contributes 0.
        return result * 31 + (request != null ? request.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Constraints{requiredNetworkType=" + this.networkType + ", requiresCharging=" + this.requiresCharging + ", requiresDeviceIdle=" + this.requiresDeviceIdle + ", requiresBatteryNotLow=" + this.requiresBatteryNotLow + ", requiresStorageNotLow=" + this.requiresStorageNotLow + ", contentTriggerUpdateDelayMillis=" + this.contentTriggerUpdateDelayMillis + ", contentTriggerMaxDelayMillis=" + this.contentTriggerMaxDelayMillis + ", contentUriTriggers=" + this.contentUriTriggers + ", }";
    }
}
