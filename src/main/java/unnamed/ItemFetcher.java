/*
 * Fetches a browse continuation page from InnerTube and turns it into playlist entries plus the
 * next token. fetchNext calls browse to build a web-client request and post it. collect then walks
 * the parsed answer recursively, filling the item list and a two-slot array with the first
 * continuation token and owner name. text flattens InnerTube text objects for both.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads YouTube lists through InnerTube's browse endpoint as the web client, in the language and
 * country set in CommonUtils.
 */
public final class ItemFetcher {
    /** Continuation tokens carry their list, so one fetcher serves every link. */
    public ItemFetcher createRequest(String browseId) {
        // No per-list state is kept, so the id is ignored and the same fetcher is returned.
        return this;
    }

    public PageResult fetchNext(Page page) throws IOException, ExtractionError {
        ArrayList items = new ArrayList();
        String[] found = new String[2];
        collect(browse("continuation", page.token), items, found);
        // No continuationCommand in the answer means this was the last page, so the result carries
        // no next page.
        return new PageResult(items, found[0] != null ? new Page(found[0], "browse") : null);
    }

    /** The browse answer to a request carrying value under key. */
    public static PlayerResponse browse(String key, String value) throws IOException, ExtractionError {
        // An unset locale or country falls back to its default.
        LocaleInfo localization = CommonUtils.fontCache != null ? CommonUtils.fontCache : LocaleInfo.DEFAULT;
        Country country = CommonUtils.pendingError != null ? CommonUtils.pendingError : Country.DEFAULT;
        ClientInfo client = new ClientInfo("WEB", "2.20260120.01.00");
        InnertubeRequest builder = new InnertubeRequest(client, new DeviceInfo("DESKTOP", null, null, null, null, -1));
        // client is the same object held by builder, so these fields reach the context built from
        // builder below.
        client.clientDetails = YoutubeHelper.webClientDetails();
        HashMap headers = YoutubeHelper.webHeaders();
        client.visitorData = YoutubeHelper.fetchVisitorData(builder, localization, country, headers, "https://www.youtube.com/youtubei/v1/");
        InnertubeRequest body = YoutubeHelper.buildContext(localization, country, builder);
        body.put(value, key);
        byte[] bytes = ResolverHelpers.toJson((PlayerResponse) body.json).getBytes(StandardCharsets.UTF_8);
        return JsonParsing.parseObject(YoutubeHelper.responseBody(IoHelpers.postBytes(
                "https://www.youtube.com/youtubei/v1/browse?prettyPrint=false", headers, bytes, localization)));
    }

    /**
     * Walks an answer in document order: each playlistVideoRenderer becomes a RelatedItem; found
     * gets the first continuation token [0] and the first owner name [1].
     */
    public static void collect(Object node, List items, String[] found) {
        if (node instanceof List) {
            for (Object child : (List) node) {
                collect(child, items, found);
            }
        } else if (node instanceof PlayerResponse) {
            for (Map.Entry<String, Object> entry : ((PlayerResponse) node).entrySet()) {
                Object value = entry.getValue();
                // Lists and scalars go back through collect; scalars match neither branch and are
                // dropped.
                if (!(value instanceof PlayerResponse)) {
                    collect(value, items, found);
                    continue;
                }
                PlayerResponse object = (PlayerResponse) value;
                // A matched key is not descended into, so tokens or renderers nested inside a
                // playlistVideoRenderer or an owner object are not seen.
                switch (entry.getKey()) {
                    case "playlistVideoRenderer":
                        String id = object.getString("videoId", null);
                        long length;
                        try {
                            // A missing or non-numeric lengthSeconds gives a length of 0 instead
                            // of failing the page.
                            length = Long.parseLong(object.getString("lengthSeconds", "0"));
                        } catch (NumberFormatException e) {
                            length = 0;
                        }
                        items.add(new RelatedItem(id != null ? "https://www.youtube.com/watch?v=" + id : null, text(object.getObject("title")), length));
                        break;
                    case "continuationCommand":
                        // Only the first token in document order is kept; later ones are ignored.
                        if (found[0] == null) found[0] = object.getString("token", null);
                        break;
                    case "videoOwnerRenderer":
                        if (found[1] == null) found[1] = text(object.getObject("title"));
                        break;
                    case "ownerText":
                        if (found[1] == null) found[1] = text(object);
                        break;
                    default:
                        collect(object, items, found);
                }
            }
        }
    }

    /** A text object's simpleText, else its runs joined; null when it has neither. */
    public static String text(PlayerResponse text) {
        String simple = text.getString("simpleText", null);
        // A runs array with no usable entries gives an empty string, not null.
        if (simple != null || !text.has("runs")) {
            return simple;
        }
        StringBuilder joined = new StringBuilder();
        // Runs that are not objects are skipped, and a run without text adds nothing.
        for (Object run : text.getArray("runs")) {
            if (run instanceof PlayerResponse) {
                joined.append(((PlayerResponse) run).getString("text", ""));
            }
        }
        return joined.toString();
    }
}
