/*
 * Holds one DRM scheme entry (scheme UUID, optional MIME type, license URL and raw init data) and
 * moves it across a Parcel. The main constructor rejects a null UUID or license URL and stores the
 * URL after MimeTypes.normalize. The Parcel constructor reads the fields in the order
 * writeToParcel writes them and does not normalize the URL. Equality compares all four fields, the
 * byte array by content, and hashCode is computed lazily and cached.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.C;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class DrmSchemeData implements Parcelable {
	public static final Creator<DrmSchemeData> CREATOR;
	public int cachedHash;
	public final UUID schemeUuid;
	public final String mimeType;
	public final String licenseUrl;
	public final byte[] data;

	static {
		CREATOR = new ParcelCreator(1);
	}

	public DrmSchemeData(final UUID uuid, final String mimeType, final String licenseUrl, final byte[] data) {
		super();
		final UUID requiredUuid = Objects.requireNonNull(uuid);
		this.schemeUuid = requiredUuid;
		this.mimeType = mimeType;
		final String requiredLicenseUrl = Objects.requireNonNull(licenseUrl);
		final String outputLicenseUrl = MimeTypes.normalize(requiredLicenseUrl);
		this.licenseUrl = outputLicenseUrl;
		this.data = data;
	}

	public DrmSchemeData(final Parcel parcel) {

		super();
		// The UUID is read as two longs, most significant first, matching writeToParcel; changing
		// the order on either side breaks the round trip.
		final long mostSigBits = parcel.readLong();
		final long leastSigBits = parcel.readLong();
		this.schemeUuid = new UUID(mostSigBits, leastSigBits);
		this.mimeType = parcel.readString();
		final String readLicenseUrl = parcel.readString();
		this.licenseUrl = readLicenseUrl;
		this.data = parcel.createByteArray();
	}

	public final boolean matchesScheme(final UUID p_scheme) {
		final UUID commonPsshSchemeUuid = C.COMMON_PSSH_UUID;
		final UUID schemeUuid = this.schemeUuid;
		// An entry under the common PSSH UUID matches any requested scheme; otherwise its UUID
		// must equal p_scheme.
		return commonPsshSchemeUuid.equals(schemeUuid) || p_scheme.equals(schemeUuid);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(final Object p_other) {
		final boolean b = p_other instanceof DrmSchemeData;

		boolean result = true;

		if (!b) {
			result = false;
			return result;
		}

		if (p_other == this) {
			return true;
		}

		final DrmSchemeData that = (DrmSchemeData) p_other;
		final String thisMimeType = this.mimeType;
		final String thatMimeType = that.mimeType;
		final boolean mimeTypeMatch = Objects.equals(thisMimeType, thatMimeType);
		if (!mimeTypeMatch) {
			return false;
		}

		final String thisLicense = this.licenseUrl;
		final String thatLicense = that.licenseUrl;
		final boolean licenseMatch = Objects.equals(thisLicense, thatLicense);
		if (!licenseMatch) {
			return false;
		}

		final boolean schemeMatch = Objects.equals(this.schemeUuid, that.schemeUuid);
		if (!schemeMatch) {
			return false;
		}

		result = Arrays.equals(this.data, that.data);
		return result;
	}

	@Override
	public final int hashCode() {
		// Zero also means "not yet computed", so a hash that really is zero is recomputed on every
		// call, giving the same result each time.
		if (this.cachedHash == 0) {
			final UUID uuidHash = this.schemeUuid;
			final int uuidHashCode = uuidHash.hashCode() * 31;
			final String mimeHash = this.mimeType;
			int finalHash;
			if (mimeHash == null) {
				finalHash = 0;
			} else {
				finalHash = mimeHash.hashCode();
			}
			// Chains with multiplier 31: the UUID hash times 31 plus the MIME hash (0 when null),
			// times 31; then StringHelpers.mixHash folds in the license URL and the data array
			// hash is added.
			final int licenseUrlHashCode = (uuidHashCode + finalHash) * 31;
			final int licenseUrlFinalHashCode = (StringHelpers.mixHash(licenseUrlHashCode, 31, this.licenseUrl));
			this.cachedHash = licenseUrlFinalHashCode + Arrays.hashCode(this.data);
		}

		return this.cachedHash;
	}

	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
		final UUID schemeUuid = this.schemeUuid;
		final long msb = schemeUuid.getMostSignificantBits();
		parcel.writeLong(msb);
		final long lsb = (schemeUuid).getLeastSignificantBits();
		parcel.writeLong(lsb);
		parcel.writeString(mimeType);
		parcel.writeString(licenseUrl);
		// writeByteArray also accepts null data, which createByteArray reads back as null.
		parcel.writeByteArray(data);
	}
}
