/*
 * Keeps feature configs and feature listener lists in a singleton, and drives periodic refresh of
 * each feature on a Handler tied to MainThreadHandler's looper. Each message with what 1 carries a
 * feature key. Handling it refreshes that feature in CacheStore and schedules the next message, so
 * refreshes repeat until scheduleRefresh declines. putFeatureConfigs stores configs, schedules
 * their refresh and posts a reload of their persisted buckets through HttpUtil. On app start,
 * every persistent feature is reloaded on a background thread unless the tracker is suspended.
 */
package com.lorradex.strategy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorradex.lifecycle.AppLifecycle;
import com.lorradex.log.Logger2;
import com.lorradex.meta.Metadata;
import com.lorradex.model.BucketSettings;
import com.lorradex.model.FeatureConfig;
import com.lorradex.model.FeatureListener;
import com.lorradex.runtime.MainThreadHandler;
import com.lorradex.thread.BackgroundExecutor;
import com.lorradex.tracker.ActivityTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Metadata(value = {0, 1, 793, 21})
public class TabRegistry {
    
    public static TabRegistry instance;
    
    // Stays null when MainThreadHandler has no handler. Scheduling and cancelling then do nothing.
    public Handler handler;
    
    public AppLifecycle.Listener appStateListener = new AppLifecycle.Listener() {
        @Override
        public void onResume() {
        }
        
        @Override
        public void onPause() {
        }
        
        @Override
        public void onStop() {
        }
        
        // The only lifecycle callback that acts. It iterates the concurrent map on a background
        // thread while other threads may still be adding configs.
        @Override
        public void onStart() {
            ActivityTracker tracker = ActivityTracker.getInstance();
            if (tracker.isSuspended()) {
                return;
            }
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Set<String> keys = featureConfigs.keySet();
                    for (String key : keys) {
                        FeatureConfig config = featureConfigs.get(key);
                        if (config != null && config.getSettings() != null && config.getSettings().isPersistent()) {
                            CacheStore.getInstance().reloadFeature(key);
                        }
                    }
                }
            });
        }
    };
    
    public Map<String, FeatureConfig> featureConfigs = new ConcurrentHashMap();
    
    // Keyed by the caller's string. Setting a null or empty list removes the entry.
    public Map<String, List<FeatureListener>> listeners = new ConcurrentHashMap();
    
    public static TabRegistry getInstance() {
        if (instance == null) {
            synchronized (TabRegistry.class) {
                if (instance == null) {
                    instance = new TabRegistry();
                }
            }
        }
        return instance;
    }
    
    private TabRegistry() {
        if (MainThreadHandler.getHandler() != null) {
            handler = new Handler(MainThreadHandler.getHandler().getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        Object obj = msg.obj;
                        if (obj instanceof String) {
                            String str = (String) obj;
                            // Refreshes first and then reschedules. A feature whose config was
                            // removed or whose interval dropped to 0 therefore stops repeating
                            // after this run.
                            CacheStore.getInstance().refreshFeature(str);
                            FeatureConfig fc = getFeatureConfig(str);
                            if (fc != null) {
                                scheduleRefresh(fc);
                            }
                        }
                    }
                }
            };
        }
        // The listener is registered once, when the singleton is created.
        ActivityTracker.getInstance().getLifecycle().register(appStateListener);
    }
    
    // Skips scheduling when the tracker is suspended, when the interval is missing or not
    // positive, and for the "session" type. The interval is in seconds, so 30 gives a delay of
    // 30000 ms.
    private void scheduleRefresh(FeatureConfig config) {
        if (config == null || handler == null) {
            return;
        }
        ActivityTracker tracker = ActivityTracker.getInstance();
        if (tracker.isSuspended()) {
            return;
        }
        BucketSettings settings = config.getSettings();
        if (settings == null || settings.getRefreshInterval() <= 0) {
            return;
        }
        if ("session".equals(settings.getType())) {
            return;
        }
        String key = config.getKey();
        // Drops a pending refresh for this key object before queuing a new one, so rescheduling
        // replaces that message instead of adding a second one.
        handler.removeMessages(1, key);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = key;
        handler.sendMessageDelayed(message, settings.getRefreshInterval() * 1000);
    }
    
    // Removes pending refreshes for all keys, not just one.
    private void cancelPendingRefresh() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(1);
    }
    
    // Returns a copy, so callers cannot change the map through it.
    public List<FeatureConfig> getFeatureConfigs() {
        return new ArrayList(featureConfigs.values());
    }
    
    public void setListeners(String str, List<FeatureListener> list) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (list == null || list.isEmpty()) {
            listeners.remove(str);
        } else {
            listeners.put(str, list);
        }
    }
    
    // Flattens all listener lists into one new list. The order follows the map's iteration order.
    public List<FeatureListener> getListeners() {
        List<FeatureListener> result = new ArrayList();
        Collection<List<FeatureListener>> values = listeners.values();
        for (List<FeatureListener> list : values) {
            if (list != null && !list.isEmpty()) {
                result.addAll(list);
            }
        }
        return result;
    }
    
    public FeatureConfig getFeatureConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return featureConfigs.get(key);
    }
    
    // key is only checked for emptiness. All pending refreshes are cancelled first, including
    // those for configs not in this list, and those stop refreshing until they are scheduled
    // again. Configs absent from the list stay in the map.
    public void putFeatureConfigs(String key, List<FeatureConfig> list) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cancelPendingRefresh();
        if (list != null) {
            for (FeatureConfig config : list) {
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getKey())) {
                        featureConfigs.put(config.getKey(), config);
                        scheduleRefresh(config);
                        loadFeatureFromLocal(config);
                    }
                }
            }
        }
    }
    
    // Runs later on the main handler, and only for persistent features with a positive bucket size
    // and start time.
    private void loadFeatureFromLocal(final FeatureConfig config) {
        if(MainThreadHandler.getHandler()==null){
            return ;
        }
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(config==null|| config.getSettings()==null) return ;
                    if(!config.getSettings().isPersistent())  return ;
                    String key=config.getKey() ;
                    BucketSettings bs2=config.getSettings() ;
                    long cacheTime=bs2.getBucketSize() ;
                    long cacheStartTime= bs2.getStartTime() ;
                    if(cacheTime<=0||cacheStartTime<=0||TextUtils.isEmpty(key)) return ;
                    // This gives the current bucket index. For example, a start time of 1000, a
                    // bucket size of 60 and a current time of 1300 seconds give (1300-1000)/60 =
                    // 5. Buckets below 5 are deleted, and buckets from 5 upward, across all
                    // groups, are restored.
                    long lastCacheKey= ((System.currentTimeMillis()/1000) -cacheStartTime)/cacheTime;
                    HttpUtil.deleteExpired(key,lastCacheKey);
                    List<HttpUtil.FeatureBucket> list=HttpUtil.query(key,null,lastCacheKey,-1);
                    if(list!=null &&!list.isEmpty()){
                        CacheStore.getInstance().restoreFromLocal(config,list);
                    }
                } catch (Throwable e) {
                    Logger2.error("Tmee_TTFeatureSettings","loadFeatureFromLocal error",e);
                }
            }
        });
    }
    
    
}
