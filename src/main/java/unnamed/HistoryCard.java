/*
 * Immutable value describing one history entry: identity, download state, file and status texts,
 * progress, a part list and several app-related flags. The constructor checks only details before
 * it assigns every field. equals, hashCode and toString each walk all seventeen fields in
 * declaration order, so two cards are equal exactly when every field matches, and equal cards hash
 * alike. equals dereferences id, uri, fileName, parts and displayTitle directly, so those must be
 * non-null. state, status, error, progress, packageName and supportLink are compared and hashed
 * with null allowed.
 */
package unnamed;

import java.util.List;

public final class HistoryCard {
    
    public final String id;

    public final String uri;
    
    public final DownloadState state;

    public final String fileName;

    public final String details;
    
    public final boolean audio;

    public final String status;

    public final String error;

    /**
     * A null progress hashes as 0 and is equal to another null progress.
     */
    public final Integer progress;

    public final boolean actionsVisible;

    /**
     * Declared as Object, but the constructor accepts only a List; equality and hashing use that
     * list's own equals and hashCode.
     */
    public final Object parts;

    public final boolean application;

    public final String displayTitle;

    public final String packageName;

    public final boolean ruStoreFallback;

    public final boolean deferred;

    public final String supportLink;

    public HistoryCard(final String id, final String uri, final DownloadState state, final String fileName, final String details, final boolean audio, final String status, final String error, final Integer progress, final boolean actionsVisible, final List parts, final boolean application, final String displayTitle, final String packageName, final boolean ruStoreFallback, final boolean deferred, final String supportLink) {
        super();
        PlayerUtils.requireNotNullParameter(details, "details");
        this.id = id;
        this.uri = uri;
        this.state = state;
        this.fileName = fileName;
        this.details = details;
        this.audio = audio;
        this.status = status;
        this.error = error;
        this.progress = progress;
        this.actionsVisible = actionsVisible;
        this.parts = parts;
        this.application = application;
        this.displayTitle = displayTitle;
        this.packageName = packageName;
        this.ruStoreFallback = ruStoreFallback;
        this.deferred = deferred;
        this.supportLink = supportLink;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof HistoryCard) {
                final HistoryCard card = (HistoryCard) other;
                // state is compared by identity, and the nullable strings and progress go through
                // PlayerUtils.equalsNullable. The chain stops at the first field that differs.
                if (id.equals(card.id) && uri.equals(card.uri) && state == card.state && fileName.equals(card.fileName) && PlayerUtils.equalsNullable(this.details, card.details) && audio == card.audio && PlayerUtils.equalsNullable(this.status, card.status) && PlayerUtils.equalsNullable(this.error, card.error) && PlayerUtils.equalsNullable(this.progress, card.progress) && actionsVisible == card.actionsVisible && parts.equals(card.parts) && application == card.application && displayTitle.equals(card.displayTitle) && PlayerUtils.equalsNullable(this.packageName, card.packageName) && ruStoreFallback == card.ruStoreFallback && deferred == card.deferred && PlayerUtils.equalsNullable(this.supportLink, card.supportLink)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Strings.combineHash folds in the fields that equals treats as non-null; the remaining
        // reference fields use inline null checks that add 0 for null.
        final int result = Strings.combineHash(id.hashCode() * 31, 31, uri);
        final DownloadState state = this.state;
        final int result2 = Strings.combineHash(Strings.combineHash((result + (state == null ? 0 : state.hashCode())) * 31, 31, fileName), 31, details);
        // Each step adds one field's hash to the running total and multiplies by 31.
        // Boolean.hashCode gives 1231 for true and 1237 for false, so with result2 of 0 and audio
        // true, result3 is 1231 * 31 = 38161.
        final int result3 = (Boolean.hashCode(audio) + result2) * 31;
        final String status = this.status;
        final int result4 = (result3 + (status == null ? 0 : status.hashCode())) * 31;
        final String error = this.error;
        final int result5 = (result4 + (error == null ? 0 : error.hashCode())) * 31;
        final Integer progress = this.progress;
        final int result6 = (result5 + (progress == null ? 0 : progress.hashCode())) * 31;
        final int result7 = (Boolean.hashCode(actionsVisible) + result6) * 31;
        final int result8 = (parts.hashCode() + result7) * 31;
        final int result9 = Strings.combineHash((Boolean.hashCode(application) + result8) * 31, 31, displayTitle);
        final String packageName = this.packageName;
        final int result10 = (result9 + (packageName == null ? 0 : packageName.hashCode())) * 31;
        final int result11 = (Boolean.hashCode(ruStoreFallback) + result10) * 31;
        final int result12 = (Boolean.hashCode(deferred) + result11) * 31;
        final String supportLink = this.supportLink;
        // supportLink is added last with no multiply after it, which closes the chain.
        return result12 + (supportLink != null ? supportLink.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces HistoryCard(id=..., uri=..., ...), listing every field in declaration order and
        // closing with a parenthesis.
        return Strings.appendField(StringFormat.startBuilder("HistoryCard(id=", id, ", uri=", uri, ", state=").append(state).append(", fileName=").append(fileName).append(", details=").append(details).append(", audio=").append(audio).append(", status=").append(status).append(", error=").append(error).append(", progress=").append(progress).append(", actionsVisible=").append(actionsVisible).append(", parts=").append(parts).append(", application=").append(application).append(", displayTitle=").append(displayTitle).append(", packageName=").append(packageName).append(", ruStoreFallback=").append(ruStoreFallback).append(", deferred=").append(deferred).append(", supportLink="), supportLink, ")");
    }

}
