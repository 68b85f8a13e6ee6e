/*
 * Checks two pure rules used by the browser: how address bar input becomes a URL or a search URL,
 * and which error kind a load error maps to. Input cases cover blank input, bare hosts with ports,
 * IPv4 and bracketed IPv6, explicit schemes, and inputs that must be searched instead. Error cases
 * check the same code with different descriptions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rules under the browser's address bar and error page. */
public class BrowserRulesTest {

    @Test
    public void addressBarInputOpensAddressesAndSearchesTheRest() {
        SearchEngine google = SearchEngine.GOOGLE;
        // Input that is blank after trimming gives null, so there is nothing to load.
        assertNull(UrlUtils2.resolveInput("   ", google));
        // Surrounding spaces are trimmed, and an address with no scheme gets https.
        assertEquals("https://example.com/a?b", UrlUtils2.resolveInput(" example.com/a?b ", google));
        // An explicit http scheme is kept exactly as typed, case included.
        assertEquals("HTTP://Example.com", UrlUtils2.resolveInput("HTTP://Example.com", google));
        assertEquals("https://localhost:8080", UrlUtils2.resolveInput("localhost:8080", google));
        assertEquals("https://[::1]:8080/x", UrlUtils2.resolveInput("[::1]:8080/x", google));
        assertEquals("https://10.0.0.1", UrlUtils2.resolveInput("10.0.0.1", google));
        // Inner spaces, other schemes, bad octets and ports, user info and bare words are searched.
        assertEquals("https://www.google.com/search?q=cats+%26+dogs", UrlUtils2.resolveInput("cats & dogs", google));
        assertEquals("https://yandex.ru/search/?text=ftp%3A%2F%2Fhost", UrlUtils2.resolveInput("ftp://host", SearchEngine.YANDEX));
        // The expected search URL is built by the engine itself, so these lines only check the
        // choice to search.
        assertEquals(google.search("10.0.0.256"), UrlUtils2.resolveInput("10.0.0.256", google));
        assertEquals(google.search("example.com:0"), UrlUtils2.resolveInput("example.com:0", google));
        assertEquals(google.search("a@example.com"), UrlUtils2.resolveInput("a@example.com", google));
        assertEquals(google.search("video"), UrlUtils2.resolveInput("video", google));
    }

    @Test
    public void loadErrorsAreSortedForTheErrorPage() {
        // An aborted load maps to null, so no error page is shown.
        assertNull(ErrorClassifier.classify(-6, "net::ERR_ABORTED", false));
        // Code -2 is sorted by its description: empty or disconnected gives OFFLINE, while a name
        // that didn't resolve gives NOT_FOUND.
        assertEquals(ErrorKind.OFFLINE, ErrorClassifier.classify(-2, "", false));
        assertEquals(ErrorKind.OFFLINE, ErrorClassifier.classify(-2, "net::ERR_INTERNET_DISCONNECTED", true));
        assertEquals(ErrorKind.NOT_FOUND, ErrorClassifier.classify(-2, "net::ERR_NAME_NOT_RESOLVED", true));
        assertEquals(ErrorKind.NO_RESPONSE, ErrorClassifier.classify(-8, "", true));
        assertEquals(ErrorKind.INSECURE, ErrorClassifier.classify(-11, "", true));
        assertEquals(ErrorKind.FAILED, ErrorClassifier.classify(-1, "", true));
        // The login screens report no-response and failures alike as unreachable.
        assertEquals(1, ResponseSwitchMap.$SwitchMap$unnamed$ErrorKind[ErrorKind.NO_RESPONSE.ordinal()]);
        assertEquals(2, ResponseSwitchMap.$SwitchMap$unnamed$ErrorKind[ErrorKind.FAILED.ordinal()]);
    }
}
