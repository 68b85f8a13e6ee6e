package unnamed

/** How a licence call ended: a licence stored from the answer, a refusal, or no usable answer. */
sealed class LicenseResult

class LicenseSuccess(
    @JvmField val license: Subscription,
    @JvmField val moved: Boolean,
    @JvmField val alreadyRedeemed: Boolean,
) : LicenseResult()

class LicenseError(@JvmField val error: String?, @JvmField val message: String?) : LicenseResult()

object LicenseNone : LicenseResult()
