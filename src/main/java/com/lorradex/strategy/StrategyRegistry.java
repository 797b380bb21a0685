/*
 * Caches StrategyConfig objects in a process-wide singleton map keyed by strategy id and version.
 * putConfigs fills the map. The first getConfig on an empty map asks AppContext to load
 * strategies, passing whether the plugin-update strategy was requested, and then looks up the key.
 */
package com.lorradex.strategy;

import android.text.TextUtils;

import com.lorradex.app.AppContext;
import com.lorradex.meta.Metadata;
import com.lorradex.model.StrategyConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Metadata(value = {0, 1, 793, 91})
public class StrategyRegistry {

    public static StrategyRegistry instance;

    // Keys have the form "id_version", built by buildKey.
    public final Map<String, StrategyConfig> configs = new ConcurrentHashMap<>();

    public static StrategyRegistry getInstance() {
        if (instance == null) {
            synchronized (StrategyRegistry.class) {
                if (instance == null) {
                    instance = new StrategyRegistry();
                }
            }
        }
        return instance;
    }

    private StrategyRegistry() {
    }

    // For example, ("s1", 3) gives "s1_3".
    private static String buildKey(String strategyId, int version) {
        return strategyId + "_" + version;
    }

    public StrategyConfig getConfig(String strategyId, int version) {
        if (TextUtils.isEmpty(strategyId)) {
            return null;
        }
        if (configs == null || configs.size() == 0) {
            // Loading happens only when the map is empty. A miss on a non-empty map just returns
            // null.
            AppContext.getInstance().loadStrategies("c_s_s_plugin_up".equals(strategyId));
        }
        return configs.get(buildKey(strategyId, version));
    }

    // strategyId is only checked for emptiness. Entries are keyed by each config's own id and
    // version. An existing entry with the same key is replaced, and nothing is ever removed.
    public void putConfigs(String strategyId, List<StrategyConfig> strategyConfigs) {
        if (TextUtils.isEmpty(strategyId)) {
            return;
        }
        if (strategyConfigs == null || strategyConfigs.isEmpty()) {
            return;
        }
        Iterator<StrategyConfig> strategyConfigIterator = strategyConfigs.iterator();
        while (true) {
            if (!strategyConfigIterator.hasNext()) {
                return;
            }
            StrategyConfig strategyConfig = strategyConfigIterator.next();
            if (strategyConfig != null) {
                if (!TextUtils.isEmpty(strategyConfig.getId())) {
                    String strategyIdKey = buildKey(strategyConfig.getId(), strategyConfig.getVersion());
                    configs.put(strategyIdKey, strategyConfig);
                }
            }
        }
    }


}
