/*
 * Builds the pieces of YouTube InnerTube calls. buildContext turns a request's client and device
 * fields, a language and a country into a new InnertubeRequest whose json holds the context
 * object. fetchVisitorData posts that body to the visitor_id endpoint, lets responseBody reject
 * any status outside 200 to 299, and reads responseContext.visitorData from the answer. webHeaders
 * gives the browser-style headers for such posts.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Pieces of the YouTube InnerTube requests: the request context, visitor data, headers and answers. */
public final class YoutubeHelper {
    public static final Random random = new Random();

    /** The request body's context: client, device, language and country, visitor data. */
    public static InnertubeRequest buildContext(LocaleInfo localization, Country country, InnertubeRequest request) {
        ClientInfo client = request.client;
        DeviceInfo device = request.device;
        PlayerResponse clientJson = new PlayerResponse();
        clientJson.put("clientName", client.name);
        clientJson.put("clientVersion", client.version);
        putIfSet(clientJson, "clientScreen", client.clientDetails);
        putIfSet(clientJson, "platform", device.category);
        putIfSet(clientJson, "deviceMake", device.make);
        putIfSet(clientJson, "deviceModel", device.model);
        putIfSet(clientJson, "osName", device.osName);
        putIfSet(clientJson, "osVersion", device.osVersion);
        // A negative SDK version counts as unset and is left out; 0 and above are sent.
        if (device.androidSdkVersion >= 0) {
            clientJson.put("androidSdkVersion", device.androidSdkVersion);
        }
        // The language comes from the localization and the region from the country, as "hl" and
        // "gl".
        clientJson.put("hl", localization.getLocalizationCode());
        clientJson.put("gl", country.code);
        // Visitor data is only sent once the client holds some, so the request that fetches it
        // carries none.
        putIfSet(clientJson, "visitorData", client.visitorData);
        // The offset is fixed at 0 minutes, i.e. UTC.
        clientJson.put("utcOffsetMinutes", 0);
        PlayerResponse requestJson = new PlayerResponse();
        requestJson.put("internalExperimentFlags", new ResponseArray());
        requestJson.put("useSsl", true);
        PlayerResponse user = new PlayerResponse();
        user.put("lockedSafetyMode", false);
        PlayerResponse context = new PlayerResponse();
        context.put("client", clientJson);
        context.put("request", requestJson);
        context.put("user", user);
        // The context goes into a new request made from the same client and device; the request
        // passed in gets no context here, so callers must use the returned one.
        InnertubeRequest body = new InnertubeRequest(client, device);
        body.json.put("context", context);
        return body;
    }

    private static void putIfSet(PlayerResponse json, String key, String value) {
        if (value != null) {
            json.put(key, value);
        }
    }

    /** Asks InnerTube at baseUrl for the visitor data that later requests of this client carry. */
    public static String fetchVisitorData(InnertubeRequest request, LocaleInfo localization, Country country, Map headers, String baseUrl)
            throws IOException, ParseFailure {
        // The context is serialized to JSON and sent as UTF-8 bytes.
        byte[] body = ResolverHelpers.toJson(buildContext(localization, country, request).json).getBytes(StandardCharsets.UTF_8);
        PlayerResponse answer = JsonParsing.parseObject(responseBody(IoHelpers.postBytes(baseUrl + "visitor_id?prettyPrint=false", headers, body, localization)));
        String visitorData = answer.getObject("responseContext").getString("visitorData", null);
        // A missing and an empty value fail alike, so callers never get an empty string.
        if (visitorData == null || visitorData.isEmpty()) {
            throw new ParseFailure("Could not get visitorData");
        }
        return visitorData;
    }

    /** The WEB client asks for the watch page's answer. */
    public static String webClientDetails() {
        return "WATCH";
    }

    /** Headers of a request from the web player, each value a list. */
    public static HashMap webHeaders() {
        HashMap headers = new HashMap();
        // The map goes from a header name to a list of values, so each value is wrapped in a
        // one-item list.
        headers.put("Origin", Collections.singletonList("https://www.youtube.com"));
        headers.put("Referer", Collections.singletonList("https://www.youtube.com"));
        headers.put("X-YouTube-Client-Name", Collections.singletonList("1"));
        String userAgent = YoutubeExtractor.userAgent;
        // No User-Agent header is sent while YoutubeExtractor.userAgent is empty.
        if (!userAgent.isEmpty()) {
            headers.put("User-Agent", Collections.singletonList(userAgent));
        }
        return headers;
    }

    /** The body of an answer (status code, body) from postBytes; a failed status throws. */
    public static String responseBody(Pair3 response) throws IOException {
        // The pair holds the status as an Integer first and the body as a String second; 204
        // passes, while 301 or 404 throw IOException.
        int code = (Integer) response.first;
        if (code < 200 || code > 299) {
            throw new IOException("InnerTube answered HTTP " + code);
        }
        return (String) response.second;
    }
}
