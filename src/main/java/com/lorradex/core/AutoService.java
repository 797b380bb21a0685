/*
 * A process-wide entry point to a ServiceRegistry, created lazily as a singleton. apply works as a
 * single-method dispatcher chosen by the runtime type of its argument; any exception makes it
 * return null after the registered ReportListener is told. The static getService helpers look a
 * service up and, when none is found, ask the registry to create one.
 */
package com.lorradex.core;

import com.lorradex.annotations.Metadata;
import com.lorradex.config.SdkConstants;
import com.lorradex.init.SdkInitializer;
import com.lorradex.service.AdSdkInfo;

import java.util.Collections;
import java.util.function.Function;

@Metadata(version = {0, 1, 683, 72})
public final class AutoService implements Function<Object, Object> {
    public static final String TAG = "AutoService";
    public final ServiceRegistry registry;
    public int level;
    public static AutoService instance;

    private AutoService() {
        super();
        this.registry = new ServiceRegistry();
        this.level = SdkConstants.DEFAULT_LEVEL;
    }

    // null returns a read-only view of all registrations, and a String is looked up without
    // creation. An Integer returns level whatever its value. A Function is attached and then falls
    // through to resolve, as does any other type.
    @Override
    public Object apply(Object key) {
        try {
            if (key == null) {
                return Collections.unmodifiableMap(this.registry.getAll());
            } else if (key instanceof Function) {
                this.registry.attach(this, (Function) key);
            } else if (key instanceof String) {
                return this.registry.find(String.valueOf(key), null, false);
            } else if (key instanceof Integer) {
                return this.level;
            }

            return this.registry.resolve(key);
        } catch (Exception e) {
            ReportListener reporter = this.registry.getReporter();
            if (reporter != null) {
                String detail;
                if (key == null) {
                    detail = "";
                } else {
                    // Joins class name and value, so a Long key 5 gives "java.lang.Long 5"; a null
                    // key gives an empty detail.
                    detail = key.getClass().getName() + ' ' + key;
                }

                reporter.onException(0, detail, e);
            }

            return null;
        }
    }

    public void release() {
        this.registry.releaseAll();
    }

    public int getLevel() {
        return this.level;
    }

    public ChainStats getProvider(String key) {
        return this.registry.getStatsProvider().get(key);
    }

    public void setReporter(ReportListener reporter) {
        this.registry.setReporter(reporter);
    }

    public void initSdk() {
        SdkInitializer.init();
    }

    public static AdSdkInfo findFactory(String key){return getInstance().registry.get(key);}

    // Lazy initialisation: the unlocked read returns an instance that is already set, and the
    // locked re-check makes sure only one AutoService is constructed.
    public static AutoService getInstance(){
        AutoService current = instance;
        if (current != null) {
            return current;
        }

        synchronized (AutoService.class){
            if(instance == null){
                System.currentTimeMillis();
                instance = new AutoService();
                System.currentTimeMillis();
            }
        }

        return instance;
    }

    public static <T> T getService(String key) {
        return getServiceWith(key, (AdSdkInfo)null);
    }

    public static <T> T getServiceWith(String key, AdSdkInfo ext) {
        ServiceRegistry registry = getInstance().registry;
        Object found = registry.find(key, ext, true);
        // find runs with its last flag true here, unlike apply's String path, and a null result
        // falls back to create with the same key and ext. The unchecked cast means a wrong type
        // only shows up as ClassCastException at the caller's assignment.
        T service = found == null ? (T) registry.create(key, ext) : (T) found;
        return service;
    }
}
