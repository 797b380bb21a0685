/*
 * Base for a business backed by a package from the pitaya_new service. update() requests a package
 * update and a check, and query() runs the business only after a check has succeeded and set
 * updated. One instance per subclass is cached in a static map. Results from the callbacks
 * (configValue, updated, costTime, queryResult, retryCount, pendingRetry) sit in volatile fields
 * shared with later callers. Both operations are gated by an integer switch in the app settings.
 */
package com.lorradex.pitaya;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.app.AppContext;
import com.lorradex.log.Logger2;
import com.lorradex.base.MainHandler;
import com.lorradex.core.AutoService;
import com.lorradex.iconload.EventReporter;
import com.lorradex.pitayaapi.ClearClickListener;
import com.lorradex.pitayaapi.EventContext;
import com.lorradex.pitayaapi.PitayaError;
import com.lorradex.pitayaapi.UpdateListener;
import com.lorradex.plugin.PluginInfo;
import com.lorradex.report.ReportUtil;
import com.lorradex.service.PitayaService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ul.JSONException;
import ul.JSONObject;

@Metadata(value = {0, 1, 833, 23})
public abstract class BusinessTask<T> {
    /**
     * 推雅框架业务名
     */
    public abstract String getBusinessName();

    /**
     * 业务开关的键
     */
    public abstract String getSettingKey();

    // Hook called first in the update callback with its success flag, before the timing and
    // version fields are written; it does nothing by default.
    public void onUpdateResult(boolean success) {
    }

    // Hook called from the check callback after the retry handling and before the report is built;
    // it does nothing by default.
    public void onQueried(boolean success) {
    }

    /**
     * 当前包版本
     */
    public volatile String configValue;
    /**
     * 当前包版本
     */
    public String getConfigValue() {
        return configValue;
    }

    /**
     * 包已更新
     */
    public volatile boolean updated = false;
    /**
     * 包已更新
     */
    public boolean isUpdated() {
        return updated;
    }

    /**
     * 查询耗时
     */
    public volatile long costTime = -1;
    /**
     * 查询是否成功
     */
    public volatile boolean queryResult = false;
    /**
     * 重试次数
     */
    public volatile int retryCount = 0;
    /**
     * 待执行重试
     */
    public volatile Runnable pendingRetry;


    // Holds per-subclass singletons created lazily by getInstance. It is a concurrent map so the
    // unlocked first lookup can run while another thread inserts.
    public static final Map<Class<? extends BusinessTask>, BusinessTask> instances = new ConcurrentHashMap<>();

    // Creates the instance for clazz through its no-argument constructor on first use, with a
    // double-checked lookup locked on the Class object. If reflection fails, the error is logged,
    // nothing is cached and null is returned, so a later call tries again.
    @SuppressWarnings({"unchecked", "SynchronizationOnLocalVariableOrMethodParameter"})
    public static <T extends BusinessTask> T getInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }

        BusinessTask instance = instances.get(clazz);
        if (instance == null) {
            synchronized (clazz) {
                instance = instances.get(clazz);
                if (instance == null) {
                    try {
                        instance = clazz.getDeclaredConstructor().newInstance();
                        instances.put(clazz, instance);
                    } catch (ReflectiveOperationException e) {
                        Logger2.error("PitayaBusiness", e.getMessage());
                    }
                }
            }
        }

        return clazz.cast(instance);
    }

    public void beforeUpdate() {
    }

    /**
     * 执行包更新
     */
    public void update() {
        if (!isEnabled()) {
            return;
        }

        PitayaService service = (PitayaService) AutoService.getService("pitaya_new");
        if (service == null) {
            return;
        }

        // Both listeners share this start time: the update callback stores its elapsed time in
        // costTime, and the check callback reports its own elapsed time as duration.
        final long startTime = System.currentTimeMillis();

        beforeUpdate();
        // The update and check requests are issued back to back, so their callbacks may arrive in
        // either order. The check report carries costTime and queryResult from whichever update
        // callback has already run, or -1 and false if none has.
        service.update(getBusinessName(), new UpdateListener() {
            @Override
            public void onResult(String bizName, boolean success, EventContext eventContext, PitayaError error) {
                onUpdateResult(success);

                costTime = System.currentTimeMillis() - startTime;
                queryResult = success;
                if (eventContext != null) {
                    configValue = eventContext.getVersion();
                    eventContext.getVersion();
                }

                if (error != null) {
                    Logger2.error("PitayaBusiness", "error : " + error.getCode() + " " + error.getSummary());
                }
            }
        });

        service.check(getBusinessName(), new UpdateListener() {
            @Override
            public void onResult(String bizName, boolean success, EventContext eventContext, PitayaError error) {
                // A successful check loads the package context, sets updated so query() may
                // proceed, and cancels any queued retry.
                if (success) {
                    if (eventContext != null) {
                        configValue = eventContext.getVersion();
                        eventContext.getVersion();
                        eventContext.load();
                    }

                    updated = true;

                    if (pendingRetry != null) {
                        MainHandler.getInstance().removeCallbacks(pendingRetry);
                    }
                    pendingRetry = null;
                } else {
                    // Retries only while no version has been recorded and fewer than five retries
                    // have been made; once configValue is set, later failures are not retried.
                    if (TextUtils.isEmpty(configValue) && retryCount < 5) {
                        // An already queued retry is removed and posted again rather than
                        // duplicated, so at most one retry runnable is pending.
                        Runnable runnable = pendingRetry;
                        if (runnable != null) {
                            MainHandler.getInstance().removeCallbacks(runnable);
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    update();
                                }
                            };
                        }

                        pendingRetry = runnable;
                        ++retryCount;
                        // The delay grows linearly with the retry count: 1 s, then 2 s, up to 5 s
                        // for the fifth retry. Each retry reruns all of update(), which issues new
                        // update and check requests.
                        MainHandler.getInstance().postDelayed(runnable, retryCount * 1000L);
                    }
                }

                onQueried(success);

                // Every check result, success or failure, is reported with timing, plugin code,
                // retry count and, when present, package and error details. A JSONException is
                // logged and the partly filled extra is still reported.
                JSONObject extra = new JSONObject();
                try {
                    extra.E(System.currentTimeMillis() - startTime, "duration");
                    extra.E(PluginInfo.getPluginCode(), "ext_plugin_code");
                    extra.E(success ? 1 : 0, "success");
                    extra.E(costTime, "query_cost_time");
                    extra.E(queryResult ? 1 : 0, "query_result");
                    extra.E(bizName, "biz_name");
                    extra.E(retryCount, "retry_count");
                    if (eventContext != null) {
                        extra.E(ReportUtil.packageInfo(eventContext), "package_info");
                    }
                    if (error != null) {
                        extra.E(ReportUtil.errorInfo(error), "error");
                    }
                } catch (JSONException e) {
                    Logger2.error("PitayaBusiness", e.getMessage());
                }

                EventReporter.getInstance().reportUpdate(extra);
            }
        });
    }

    /**
     * 业务是否开启/开关
     */
    public boolean isEnabled() {
        // Missing settings, a missing or unreadable key, or any exception while reading it count
        // as disabled; only the value 1 enables the business.
        JSONObject userSettings = AppContext.getInstance().getSettings();
        if (userSettings == null) {
            return false;
        }

        int value = 0;
        try {
            value = userSettings.d(getSettingKey());
        } catch (Throwable ignore) {
        }

        return value == 1;
    }

    /**
     * 解析业务结果
     */
    public abstract T parseResult(JSONObject result, EventContext eventContext);

    /**
     * 查询
     *
     * @param jsonSupplier 参数
     * @param callback     查询后回调
     */
    public void query(final JsonSupplier jsonSupplier, final ResultCallback<T> callback) {
        // Each precondition failure gives the callback its own code: -101 when the switch is off,
        // -102 when no check has succeeded, and -103 when there is no service.
        if (!isEnabled()) {
            if (callback != null) {
                callback.onFailure(-101, "settings is not enable", null);
            }
            return;
        }

        if (!isUpdated()) {
            if (callback != null) {
                callback.onFailure(-102, "package is not update", null);
            }
            return;
        }

        PitayaService service = (PitayaService) AutoService.getService("pitaya_new");
        if (service == null) {
            if (callback != null) {
                callback.onFailure(-103, "pitaya service is null", null);
            }
            return;
        }

        // A null supplier sends null parameters. The request is still made when callback is null,
        // but its result is then dropped.
        service.query(getBusinessName(), jsonSupplier != null ? jsonSupplier.getJson() : null, false, -1, new ClearClickListener() {
            @Override
            public void onResult(final String bizName, final boolean success, final long costTime, final PitayaError error, final JSONObject result, final EventContext eventContext) {
                if (callback == null) {
                    return;
                }

                // A service error becomes failure -104. Its extra holds the cost, business name,
                // error code, summary, domain and sub-code, plus package version, deployment, name
                // and extra when a context exists.
                if (error != null) {
                    int code = error.getCode();
                    String summary = error.getSummary();
                    String domain = error.getDomain();
                    int subCode = error.getSubCode();
                    JSONObject extra = new JSONObject();
                    try {
                        extra.C("cost_time", costTime);
                        extra.A(bizName, "business_name");
                        extra.z(code, "error_code");
                        extra.A(summary, "error_summary");
                        extra.A(domain, "error_domain");
                        extra.z(subCode, "error_sub_code");
                        if (eventContext != null) {
                            extra.A(eventContext.getVersion(), "package_version");
                            extra.A(eventContext.getDeployment(), "package_deployment");
                            extra.A(eventContext.getName(), "package_name");
                            extra.A(eventContext.getExtra(), "package_extra");
                        }
                    } catch (JSONException ignore) {
                    }

                    callback.onFailure(-104, "error not null", extra);
                } else {
                    // With no error, the subclass's parseResult decides the outcome: a non-null
                    // value goes to onSuccess with the service's cost time, and null becomes
                    // failure -105.
                    T t = parseResult(result, eventContext);
                    if (t != null) {
                        callback.onSuccess(t, costTime);
                    } else {
                        callback.onFailure(-105, "business return is null", null);
                    }
                }
            }
        });
    }
}
