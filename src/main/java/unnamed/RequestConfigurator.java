/*
 * A function object with three behaviours chosen by mode. Mode 0 prepares an HttpURLConnection as
 * a browser-like request with a Russian-first Accept-Language and an optional referer, and turns
 * it into a form POST expecting JSON when second is non-null. Mode 1 finds the next occurrence of
 * second inside first. Any other mode sets shorter timeouts, a caller-supplied or fallback user
 * agent, and an optional referer. Any throwable from the body is rethrown unchanged.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class RequestConfigurator implements UnaryFunction {
    public final int mode;
    /**
     * Meaning depends on mode: the referer in mode 0, the text being searched in mode 1, and the
     * user agent in the other modes.
     */
    public final String first;
    /**
     * In mode 0 any non-null value switches the request to POST. In mode 1 it is the string
     * searched for, and in the other modes it is the referer.
     */
    public final String second;

    public RequestConfigurator(String first, String second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.mode) {
                case 0:
                    HttpURLConnection httpURLConnection = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(httpURLConnection, "$this$open");
                    // Mode 0 allows 12 s to connect and 18 s to read, while the other modes allow
                    // 10 s for each.
                    httpURLConnection.setConnectTimeout(12000);
                    httpURLConnection.setReadTimeout(18000);
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 15; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
                    httpURLConnection.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.9");
                    String referer = this.first;
                    if (referer != null) {
                        httpURLConnection.setRequestProperty("Referer", referer);
                    }
                    if (this.second != null) {
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                        httpURLConnection.setRequestProperty("Accept", "application/json, text/plain, */*");
                        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    return Unit2.a;
                case 1:
                    String needle = this.second;
                    // obj is the index of the previous match, and the search resumes just past it.
                    // For example, previous index 1 with the needle "," gives start 2.
                    int start = ((Integer) obj).intValue() + needle.length();
                    int index = StringUtils.indexOf(this.first, needle, start, false, 4);
                    // A negative result becomes null rather than an Integer.
                    if (index < 0) {
                        return null;
                    }
                    return Integer.valueOf(index);
                default:
                    HttpURLConnection httpURLConnection2 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(httpURLConnection2, "$this$open");
                    httpURLConnection2.setConnectTimeout(10000);
                    httpURLConnection2.setReadTimeout(10000);
                    String userAgent = this.first;
                    if (userAgent == null) {
                        // Used only when first is null; an empty first is still sent as is.
                        userAgent = "Mozilla/5.0 (Android) HedgehogGrabber/1.0";
                    }
                    httpURLConnection2.setRequestProperty("User-Agent", userAgent);
                    // Referer is set only when StringUtils.isBlank(second) is false.
                    if (!StringUtils.isBlank(this.second)) {
                        httpURLConnection2.setRequestProperty("Referer", this.second);
                    }
                    return Unit2.a;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Пробрасывает проверяемые исключения (например, ProtocolException) без обёртки.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
