/*
 * Value object for a refusal: a code plus optional retry-after seconds, with field-by-field
 * equality, hashing and a readable toString.
 */
package unnamed;

public final class RefusedResponse extends MathUtils {
    public final String code;
    public final Long retryAfterSeconds;

    public RefusedResponse(String code, Long retryAfterSeconds) {
        this.code = code;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    /**
     * Leaves retryAfterSeconds null, the same as passing null to the other constructor.
     */
    public RefusedResponse(String code) {
        this.code = code;
        this.retryAfterSeconds = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefusedResponse)) {
            return false;
        }
        RefusedResponse refusedResponse = (RefusedResponse) o;
        if (!PlayerUtils.equalsNullable(this.code, refusedResponse.code)) {
            return false;
        }
        return PlayerUtils.equalsNullable(this.retryAfterSeconds, refusedResponse.retryAfterSeconds);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null code, since it is dereferenced here; a null retry adds 0. For code "x"
        // with no retry, the hash is "x".hashCode() * 31.
        int i = this.code.hashCode() * 31;
        Long l = this.retryAfterSeconds;
        return i + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final String toString() {
        return "Refused(code=" + this.code + ", retryAfterSeconds=" + this.retryAfterSeconds + ")";
    }
}
