package unnamed;

import android.content.Context;

/** The app's API server as a screen reaches it: the base URL that the /v1/... paths go to. */
public final class ApiEnvironment {
    public final String baseUrl;

    public ApiEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ApiEnvironment from(Context context) {
        return new ApiEnvironment(ApiClient.SERVER.baseUrl(context));
    }
}
