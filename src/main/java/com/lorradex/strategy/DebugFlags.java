/*
 * Runs configured strategies by evaluating expressions. calcStrategy chooses an AB version for a
 * strategy id and fetches the matching StrategyConfig from StrategyRegistry. runStrategy then
 * evaluates the config's dependency strategies recursively, runs its function expressions in order
 * against a shared context, and builds named outputs from the function results. apply is an
 * alternative entry point that dispatches on an action code stored in a SparseArray. Expression
 * and dependency failures are logged and skipped rather than thrown, so a strategy can come back
 * with only some of its outputs.
 */
package com.lorradex.strategy;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.activity.result.d_2;

import com.lorradex.api.StrategyCalculator;
import com.lorradex.app.AppContext;
import com.lorradex.core.ATSKeep;
import com.lorradex.device.DeviceInfo;
import com.lorradex.expr.ExpressionEngine;
import com.lorradex.meta.Metadata;
import com.lorradex.model.FunctionStep;
import com.lorradex.model.OutputDef;
import com.lorradex.model.StrategyConfig;
import com.lorradex.runtime.EnvInfo;
import com.lorradex.runtime.MainThreadHandler;

import util.DebugUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ul.JSONObject;

@Metadata(value = {0, 1, 793, 67})
@ATSKeep
public class DebugFlags implements StrategyCalculator, Function {
    // An empty expression yields null. Otherwise the expression is parsed, compiled and evaluated
    // against the context. Any Throwable is logged with the expression text and turned into null,
    // and every caller treats null as "write nothing for this name".
    private Object evalExpression(String expression, JSONObject context) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        try {
            return ExpressionEngine.compile(MainThreadHandler.parse(expression)).evaluate(context);
        } catch (Throwable th) {
            DebugUtils.logError(th, d_2.startBuilder("calcEL error:", expression, " "), "Tme_TTStrategyCalCenter");
            return null;
        }
    }

    // Runs the "c_s_s_plugin_up" strategy with the key stored under "pkg_name". It returns 0 for
    // an empty key, a null result or a failure building the params. For a non-null result it
    // returns result.d("update"), or 1 if that read throws.
    @Override
    public int checkPluginUpdate(String pluginKey) {
        if (TextUtils.isEmpty(pluginKey)) {
            return 0;
        }
        int update = 0;
        JSONObject params = new JSONObject();
        try {
            params.E(pluginKey, "pkg_name");
            JSONObject result = calcStrategy("c_s_s_plugin_up", params);
            if (result == null) {
                return 0;
            }
            update = 1;
            try {
                return result.d("update");
            } catch (Exception e) {
                return update;
            }
        } catch (Exception e2) {
            return 0;
        }
    }

    // The output expressions only see the function results, under the single name "results". They
    // cannot see params, env or device directly.
    private JSONObject buildOutputs(StrategyConfig strategyConfig, JSONObject results) {
        Object value;
        JSONObject outputs = new JSONObject();
        List<OutputDef> outputDefs = strategyConfig.getOutputs();
        if (outputDefs == null || outputDefs.isEmpty()) {
            return outputs;
        }
        try {
            JSONObject context = new JSONObject();
            context.E(results, "results");
            for (OutputDef outputDef : outputDefs) {
                if (outputDef != null) {
                    // A definition with an empty name or a null value is skipped without error.
                    if (!TextUtils.isEmpty(outputDef.getName()) && (value = evalExpression(outputDef.getExpression(), context)) != null) {
                        outputs.E(value, outputDef.getName());
                    }
                }
            }
            // If a later definition throws, the outputs written so far are still returned.
            return outputs;
        } catch (Throwable th) {
            DebugUtils.logError(th, new StringBuilder("generateOutputs error:"), "Tme_TTStrategyCalCenter");
            return outputs;
        }
    }

    // Fills results in place, one entry per function step that produced a non-null value.
    private void executeFunctions(StrategyConfig strategyConfig, JSONObject params, JSONObject dependResults, JSONObject results) {
        Object value;
        List<FunctionStep> functionSteps = strategyConfig.getFunctions();
        if (functionSteps == null || functionSteps.isEmpty()) {
            return;
        }
        try {
            JSONObject context = new JSONObject();
            context.E(params, "params");
            context.E(EnvInfo.collect(), "env");
            context.E(DeviceInfo.collect(), "device");
            // The merge order sets precedence. Feature values overwrite earlier results, which
            // overwrite dependency results, which overwrite the params, env and device entries
            // under the same names. A null dependResults, meaning the strategy has no
            // dependencies, is simply skipped.
            mergeInto(context, dependResults);
            mergeInto(context, results);
            mergeInto(context, CacheStore.getInstance().getFeatureValues());
            for (FunctionStep functionStep : functionSteps) {
                if (functionStep != null) {
                    if (!TextUtils.isEmpty(functionStep.getName()) && (value = evalExpression(functionStep.getExpression(), context)) != null) {
                        results.E(value, functionStep.getName());
                        // Each value is also written back into the context, so later steps can
                        // refer to earlier steps by name. For example, a step "b" can read the
                        // value of an earlier step "a" in the same pass.
                        context.E(value, functionStep.getName());
                    }
                }
            }
        } catch (Throwable th) {
            DebugUtils.logError(th, new StringBuilder("executeFunctions error:"), "Tme_TTStrategyCalCenter");
        }
    }

    // Returns null rather than an empty object when there are no dependencies. Each dependency is
    // computed with the same params and abVersions. When two dependencies output the same key, the
    // later one in the list wins.
    private JSONObject resolveDepends(StrategyConfig strategyConfig, JSONObject params, JSONObject abVersions) {
        List<String> dependIds = strategyConfig.getDependIds();
        if (dependIds == null || dependIds.isEmpty()) {
            return null;
        }
        JSONObject dependResults = new JSONObject();
        for (String dependId : dependIds) {
            if (!TextUtils.isEmpty(dependId)) {
                try {
                    mergeInto(dependResults, processAbStrategy(dependId, params, abVersions));
                } catch (Throwable th) {
                    DebugUtils.logError(th, d_2.startBuilder("resolveDependResults error dependId:", dependId, " "), "Tme_TTStrategyCalCenter");
                }
            }
        }
        return dependResults;
    }

    // The AB version is taken from abVersions first and from ActivityHolder.defaultVersions
    // second. A read failure leaves it at 0.
    private JSONObject processAbStrategy(String strategyId, JSONObject params, JSONObject abVersions) {
        int abVersion = 0;
        if (abVersions != null && abVersions.i(strategyId)) {
            try {
                abVersion = abVersions.d(strategyId);
            } catch (Exception e) {
            }
        }
        if (abVersion <= 0) {
            Map<String, Integer> map = ActivityHolder.defaultVersions;
            if (map.containsKey(strategyId)) {
                Integer num = map.get(strategyId);
                abVersion = num != null ? num.intValue() : 0;
                // A default entry that exists but is null or at most 0 skips evaluation entirely
                // and returns the stored fallback JSON instead.
                if (abVersion <= 0) {
                    return loadFallbackConfig(strategyId);
                }
            }
        }
        // The combined AB value is split by ActivityHolder into the config version used for lookup
        // and the AB info attached to the result.
        int version = ActivityHolder.versionOf(abVersion);
        int abInfo = ActivityHolder.abInfoOf(abVersion);
        StrategyConfig config = StrategyRegistry.getInstance().getConfig(strategyId, version);
        if (config == null) {
            return null;
        }
        try {
            JSONObject outputs = runStrategy(config, params, abVersions);
            if (outputs == null) {
                outputs = new JSONObject();
            }
            // The AB info is attached even when the strategy produced no outputs, so a found
            // config always returns a non-null object unless an exception occurs.
            outputs.E(abInfo, "s_ab_conf_info");
            return outputs;
        } catch (Throwable th) {
            DebugUtils.logError(th, new StringBuilder("processAbStrategy error:"), "Tme_TTStrategyCalCenter");
            return null;
        }
    }

    // Returns null when there is no fallback string for the id or when the string is not valid
    // JSON.
    private JSONObject loadFallbackConfig(String strategyId) {
        if (TextUtils.isEmpty(strategyId)) {
            return null;
        }
        String fallback = ActivityHolder.fallbackConfigs.get(strategyId);
        if (TextUtils.isEmpty(fallback)) {
            return null;
        }
        try {
            return new JSONObject(fallback);
        } catch (Throwable th) {
            return null;
        }
    }

    // The order is fixed: dependencies first, then functions, then outputs, because each stage
    // reads what the previous one produced.
    private JSONObject runStrategy(StrategyConfig strategyConfig, JSONObject params, JSONObject abVersions) {
        if (strategyConfig == null) {
            return null;
        }
        if (TextUtils.isEmpty(strategyConfig.getId())) {
            return null;
        }
        JSONObject dependResults = resolveDepends(strategyConfig, params, abVersions);
        JSONObject results = new JSONObject();
        executeFunctions(strategyConfig, params, dependResults, results);
        return buildOutputs(strategyConfig, results);
    }

    // Copies every key of source into target and overwrites existing keys. A key that fails to
    // copy is dropped silently, and the remaining keys are still copied.
    private void mergeInto(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        Iterator keys = source.k();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                target.E(source.n(key), key);
            } catch (Throwable th) {
            }
        }
    }

    // Index 0 holds the action code and indexes 1 to 3 hold the arguments. Action 1 returns the
    // boxed int from checkPluginUpdate, action 2 uses the app-wide AB versions, action 3 passes
    // index 3 as abVersions, and any other code returns null.
    @Override
    public Object apply(Object obj) {
        SparseArray sparseArray = (SparseArray) obj;
        int action = ((Integer) sparseArray.get(0)).intValue();
        if (action == 1) {
            return checkPluginUpdate((String) sparseArray.get(1));
        }
        if (action == 2) {
            return calcStrategy((String) sparseArray.get(1), (JSONObject) sparseArray.get(2));
        }
        if (action != 3) {
            return null;
        }
        return calcStrategy((String) sparseArray.get(1), (JSONObject) sparseArray.get(2), (JSONObject) sparseArray.get(3));
    }

    // Uses the app-wide AB versions from AppContext.
    @Override
    public JSONObject calcStrategy(String strategyId, JSONObject params) {
        if (TextUtils.isEmpty(strategyId)) {
            return null;
        }
        return processAbStrategy(strategyId, params, AppContext.getInstance().getAbVersions());
    }

    // Uses the caller's abVersions, which may be null. In that case only the default versions are
    // consulted.
    @Override
    public JSONObject calcStrategy(String strategyId, JSONObject params, JSONObject abVersions) {
        if (TextUtils.isEmpty(strategyId)) {
            return null;
        }
        return processAbStrategy(strategyId, params, abVersions);
    }
}
