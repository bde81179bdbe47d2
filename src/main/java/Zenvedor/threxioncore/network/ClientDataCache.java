/*
 * Client-side singleton that holds the definitions received from the server, keyed by id, and
 * swaps the whole set on each sync.
 */
package Zenvedor.threxioncore.network;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.Definition;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 客户端数据缓存 - 存储从服务端同步的定义数据
 */
public final class ClientDataCache {

    public static final ClientDataCache INSTANCE = new ClientDataCache();

    /**
     * Always an immutable snapshot: the volatile reference is replaced, never modified, so readers
     * see either the old full set or the new one.
     */
    private volatile Map<PropertyId, Definition> definitions = Map.of();

    private ClientDataCache() {
    }

    /** 替换全部定义 */
    public void replace(List<Definition> defs) {
        // A later definition with an equal id replaces an earlier one, and a null list empties the
        // cache. Map.copyOf does not keep this LinkedHashMap's iteration order.
        Map<PropertyId, Definition> map = new LinkedHashMap<>();
        if (defs != null) {
            for (Definition d : defs) {
                map.put(d.getId(), d);
            }
        }
        definitions = Map.copyOf(map);
    }

    /** 获取指定 ID 的定义 */
    public Optional<Definition> getDefinition(PropertyId id) {
        return Optional.ofNullable(definitions.get(id));
    }

    /** 获取全部定义 */
    public Collection<Definition> getDefinitions() {
        return definitions.values();
    }

    /** 缓存内定义数量 */
    public int size() {
        return definitions.size();
    }
}
