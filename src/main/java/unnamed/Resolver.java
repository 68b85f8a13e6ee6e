/*
 * Turns ids and URLs into ResolvedCandidate links, routing id resolution through the abstract
 * resolve. getUrl with one argument calls resolve with an empty options list. With two it calls
 * resolveWithParams, which by default drops the extra string. The URL paths null-check the URL,
 * pass it to the parent class's fromUrl and wrap the result; createFromUrl first normalizes it and
 * takes its base.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public abstract class Resolver extends Comparators {
    public final ResolvedCandidate createFromId(String id, String options) throws MediaException {
        Objects.requireNonNull(id, "ID cannot be null");
        // The resolved string fills both of the link's first two values, and the raw id fills the
        // third.
        String resolvedId = getUrl(id, options);
        UrlLink candidate = new UrlLink(resolvedId, resolvedId, id);
        return new ResolvedCandidate(candidate);
    }

    public ResolvedCandidate createFromUrl(String url) throws MediaException {
        String normalizedUrl = UrlUtils.normalize(url);
        String urlParam = UrlUtils.baseUrl(normalizedUrl);
        // The null check runs on the normalized value, after normalize and baseUrl have already
        // received the input.
        Objects.requireNonNull(normalizedUrl, "URL may not be null");
        UrlLink resolved = super.fromUrl(normalizedUrl, urlParam);
        return new ResolvedCandidate(resolved);
    }

    public abstract String resolve(String identifier, ArrayList options) throws MediaException;

    public String resolveWithParams(String identifier, ArrayList options, String extra) throws MediaException {
        return resolve(identifier, options);
    }

    @Override
    public UrlLink fromUrl(String url) throws MediaException {
        // The one-argument fromUrl goes through createFromUrl, so overriding createFromUrl changes
        // both.
        return createFromUrl(url);
    }

    @Override
    public final UrlLink fromUrl(String url, String options) throws MediaException {
        Objects.requireNonNull(url, "URL may not be null");
        UrlLink resolved = super.fromUrl(url, options);
        return new ResolvedCandidate(resolved);
    }

    public String resolveOne(String id) throws MediaException {
        return getUrl(id);
    }

    @Override
    public final String getUrl(String identifier) throws MediaException {
        // Each call gets a new empty list, so nothing resolve adds to it carries over to other
        // calls.
        return resolve(identifier, new ArrayList(0));
    }

    @Override
    public final String getUrl(String identifier, String extra) throws MediaException {
        return resolveWithParams(identifier, new ArrayList(0), extra);
    }
}
