/*
 * Value class that pairs a package name with a rustore flag. Equality, hashing and toString all
 * use both fields.
 */
package unnamed;

public final class ApplicationInfo {
    public final String packageName;
    public final boolean rustore;

    public ApplicationInfo(String str, boolean z) {
        this.packageName = str;
        this.rustore = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationInfo)) {
            return false;
        }
        ApplicationInfo applicationInfo = (ApplicationInfo) obj;
        // packageName must not be null, or equals and hashCode throw a NullPointerException.
        return this.packageName.equals(applicationInfo.packageName) && this.rustore == applicationInfo.rustore;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a package name with hash h
        // and rustore true hashes to 31h + 1231.
        return Boolean.hashCode(this.rustore) + (this.packageName.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Application(packageName=" + this.packageName + ", rustore=" + this.rustore + ")";
    }
}
