/*
 * Maps a pair of (player response, (api key, client version)) to a stream of items for the
 * configured key. Each element of that entry is passed through a StreamItemMapper built from the
 * captured mapper, index and type plus the two client strings, and the results are filtered with
 * PredicateFilter(24). A null response, or one lacking the key, yields an empty stream.
 */
package unnamed;

import java.util.function.Function;
import java.util.stream.Stream;

public final class ItemStreamMapper implements Function {

    public final ItemStreamSource mapper;
    public final String type;
    public final String key;
    public final int index;

    public ItemStreamMapper(ItemStreamSource mapper, String type, String key, int index) {
        super();
        this.mapper = mapper;
        this.type = type;
        this.key = key;
        this.index = index;
    }

    @Override
    public Object apply(Object o) {
        Tuple pair = (Tuple) o;
        PlayerResponse resp = (PlayerResponse) pair.first;
        Tuple clientInfo = (Tuple) pair.second;
        String apiKey = (String) clientInfo.first;
        String clientVersion = (String) clientInfo.second;
        if (resp != null && resp.containsKey(key)) {
            return resp.get(key).toStream().map(new StreamItemMapper(mapper, index, type, apiKey, clientVersion)).filter(new PredicateFilter(24));
        }
        return Stream.empty();
    }
}
