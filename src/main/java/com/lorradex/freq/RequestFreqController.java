/*
 * Decides whether an ad request that falls under a debug-flag frequency limit is blocked, let
 * through or checked asynchronously, and reports a feature snapshot of each decision.
 * tryCallExempt is the entry point: it counts the request, resolves whether a limit applies, and
 * then takes one of two paths. With pitaya enabled, it starts a pitaya run and hands an
 * ExemptCallback to the listener. Otherwise it decides on the spot from a strategy calculation or
 * local check plus a hash-bucket exploration draw, and fails the request with code -8 when nothing
 * exempts it. ExemptCallback applies the same exploration logic to the pitaya result each time
 * check is called. The singleton's recent-request counter and the static once-only report flags
 * and block counter are shared by both paths.
 */
package com.lorradex.freq;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorradex.app.AppContext;
import com.lorradex.bundle.EventContext;
import com.lorradex.callback.ReqCheckCallback;
import com.lorradex.config.SdkSettings;
import com.lorradex.device.DeviceInfo2;
import com.lorradex.error.ErrorCodes;
import com.lorradex.event.EventInterceptor;
import com.lorradex.strategy.CacheStore;
import com.lorradex.loader.AdLoader;
import com.lorradex.model.AdConfig;
import com.lorradex.iconload.EventReporter;
import com.lorradex.iconload.SlidingWindowCounter;
import com.lorradex.pitaya.PitayaEngine;
import com.lorradex.pitaya.PitayaTask;
import com.lorradex.ratio.RatioConfig;
import com.lorradex.core.AutoService;
import com.lorradex.stats.DropStats;
import com.lorradex.strategy.StrategyCalculator;
import com.lorradex.trace.RequestInfo;
import com.adsdk.model.Trace2;
import com.lorradex.tracker.ActivityTracker;
import com.lorradex.util.HashUtils;
import com.lorradex.log.Logger2;

import util.DebugUtils;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ul.JSONObject;
import ul.a_2;
import ul.b_2;

/**
 * 广告请求频控管理器
 *
 * @ClassName: RequestFreqController
 * @Description: 广告请求频控管理器，统一处理接口调用降级与上报
 */
public class RequestFreqController {

    private static final String TAG = "TMe_exempt";

    /**
     * Single shared instance. The constructor is private, so every caller and every ExemptCallback
     * reports through this object and its recentRequests counter.
     */
    public static final RequestFreqController INSTANCE = new RequestFreqController();
    /**
     * Incremented in tryCallExempt only when pitaya or a strategy name is configured. Its count is
     * sent as req_times_10s in both the pitaya parameters and the drop snapshot.
     */
    public SlidingWindowCounter recentRequests = new SlidingWindowCounter(10);
    /**
     * 直接频控的上报标记，避免重复上报
     */
    public static final AtomicBoolean reportDirectFlag = new AtomicBoolean(false);
    /**
     * 中介频控的上报标记，避免重复上报
     */
    public static final AtomicBoolean reportMediationFlag = new AtomicBoolean(false);
    /**
     * 被频控拦截的请求次数统计
     */
    public static final AtomicInteger callCount = new AtomicInteger(0);

    /**
     * Deferred decision handed to the listener when pitaya is enabled. It is created before the
     * pitaya run starts and receives the result through setPitayaResult from the engine callback.
     * It resolves the block decision each time check is called, and each kind of report is sent at
     * most once per instance.
     */
    public static final class ExemptCallback implements ReqCheckCallback {

        public final RequestFreqController owner;
        public final AdConfig adRequest;
        public final Trace2 requestConfig;
        public final int adSlotType;
        /**
         * Slot type 4 is reported as 3; other values pass unchanged.
         */
        public final int slotTypeNormalized;
        public final boolean mediationFlag;
        public final double ecpm;
        /**
         * Receives the strategy name from settings, not a rit; reportOnce sends nothing while it
         * is empty.
         */
        public final String ritId;
        /**
         * Holds the request id from requestConfig, which is the key hashed for the exploration
         * bucket.
         */
        public final String strategyId;
        public final String ritName;
        /**
         * 1 when the request's retryCount is 2, else 0, matching req_stage in the pitaya
         * parameters.
         */
        public final int freqStage;
        public final TabRegistry checkResult;
        /**
         * Set first in the constructor, before the pitaya run starts, so both pitayaWaitMs and the
         * check elapsed time measure from callback creation.
         */
        public final long startTime;

        /**
         * Null until the pitaya engine answers. It is volatile because the result arrives from the
         * engine callback while check may run on another thread.
         */
        public volatile HttpUtil pitayaResult;
        /**
         * Exploration decision computed lazily by getCachedDecision, and only after a result
         * without need-pass has arrived.
         */
        public volatile ExplorationDecision cachedDecision;
        /**
         * -1 until a result arrives; check copies it onto the result as the SDK wait time.
         */
        public long pitayaWaitMs = -1L;

        /**
         * Each of these three flags gates one report (the block report, the drop snapshot and the
         * timing event), so repeated check calls send each at most once.
         */
        public final AtomicBoolean networkReported = new AtomicBoolean(false);
        public final AtomicBoolean callbackReported = new AtomicBoolean(false);
        public final AtomicBoolean eventReported = new AtomicBoolean(false);
        /**
         * Collects desc and elapsed time from every check call; it is sent as a string with the
         * timing event.
         */
        public final JSONObject eventParams = new JSONObject();

        private ExemptCallback(RequestFreqController owner, AdConfig adRequest,
                               Trace2 requestConfig, int adSlotType, boolean mediationFlag, double ecpm, String ritId,
                               TabRegistry checkResult) {
            this.startTime = SystemClock.elapsedRealtime();
            this.owner = owner;
            this.adRequest = adRequest;
            this.requestConfig = requestConfig;
            this.adSlotType = adSlotType;
            this.slotTypeNormalized = adSlotType == 4 ? 3 : adSlotType;
            this.mediationFlag = mediationFlag;
            this.ecpm = ecpm;
            this.ritId = ritId;
            this.strategyId = requestConfig == null ? null : requestConfig.getRequestId();
            this.ritName = adRequest == null ? null : adRequest.getRit();
            this.freqStage = (requestConfig != null && requestConfig.retryCount == 2) ? 1 : 0;
            this.checkResult = checkResult;
        }

        /**
         * Writes the wait time before the volatile result, so a thread that sees the result in
         * check also sees the matching pitayaWaitMs.
         */
        public void setPitayaResult(HttpUtil result) {
            this.pitayaWaitMs = SystemClock.elapsedRealtime() - startTime;
            this.pitayaResult = result;
        }

        /**
         * Returns true when there is no result yet and desc is networkFinal, or when a result
         * without need-pass has an exploration draw that did not hit. On the first such call it
         * also records the exempt report, the drop stat and the block count. Any other desc with
         * no result returns false and sends only a timing entry, so a later call can still decide.
         */
        @Override
        public boolean check(String desc) {
            // Reads the volatile result once, so every step below sees the same value even if the
            // engine answers mid-call.
            HttpUtil snapshot = pitayaResult;
            long elapsedMs = SystemClock.elapsedRealtime() - startTime;
            reportEvent(strategyId, ritName, slotTypeNormalized, freqStage, desc, snapshot, pitayaWaitMs, elapsedMs);
            ExplorationDecision decision = getCachedDecision(snapshot);
            boolean shouldReport = shouldReport(desc, snapshot, decision);
            // Stamps the timings onto the result before reportOnce, so the drop snapshot can carry
            // sdk_wait_pitaya_ms and req_check_elapsed_ms.
            if (snapshot != null) {
                snapshot.setSdkWaitMs(pitayaWaitMs);
                snapshot.setCheckElapsedMs(elapsedMs);
            }
            reportOnce(desc, snapshot, decision, shouldReport);
            // The compare-and-set makes the block side effects happen once, even if check returns
            // true several times.
            if (shouldReport && networkReported.compareAndSet(false, true)) {
                INSTANCE.reportExempt(checkResult, ritName, "exempt_pitaya", null);
                DropStats.record(ritName);
                callCount.incrementAndGet();
            }
            return shouldReport;
        }

        /**
         * Returns null for no result or for need-pass, so shouldReport decides those cases without
         * exploration. Otherwise checkFrequency runs with the request id and its decision is kept
         * for later calls.
         */
        private ExplorationDecision getCachedDecision(HttpUtil result) {
            if (result == null || result.isNeedPass()) {
                return null;
            }
            ExplorationDecision decision = cachedDecision;
            if (decision != null) {
                return decision;
            }
            if (owner == null) {
                return null;
            }
            cachedDecision = owner.checkFrequency(adRequest, strategyId, false);
            return cachedDecision;
        }

        /**
         * Example: a null result with desc networkFinal gives true, a result with need-pass gives
         * false, and a result without need-pass whose exploration hit gives false.
         */
        private boolean shouldReport(String desc, HttpUtil result, ExplorationDecision decision) {
            if (result == null) {
                return TextUtils.equals("networkFinal", desc);
            }
            if (result.isNeedPass()) {
                return false;
            }
            return decision == null || !decision.isHit();
        }

        /**
         * Sends one drop snapshot per callback, and only once there is a result or desc is
         * networkFinal. requestSent is the inverse of shouldReport, and desc becomes check_stage.
         */
        private void reportOnce(String desc, HttpUtil result, ExplorationDecision decision, boolean shouldReport) {
            if (owner == null || adRequest == null || requestConfig == null || TextUtils.isEmpty(ritId)) {
                return;
            }
            boolean hasResult = result != null;
            boolean isNetworkFailure = result == null && TextUtils.equals("networkFinal", desc);
            if (!hasResult && !isNetworkFailure) {
                return;
            }
            if (!callbackReported.compareAndSet(false, true)) {
                return;
            }
            JSONObject strategyResult = hasResult ? result.getStrategyResult() : null;
            DropContext ctx = DropContext.ofWithKey(adRequest, requestConfig, adSlotType, ritId, strategyResult, !shouldReport,
                    decision, mediationFlag, ecpm, result, desc);
            owner.reportDropSnapshot(ctx);
        }

        /**
         * The parameters receive, in order, the request id, the rit, the normalized slot type and
         * the stage. strategyMs is the pitaya wait and requestMs is the elapsed time.
         */
        private void reportEvent(String apiName, String adName, int adCount, int retryCount, String desc,
                                 HttpUtil result, long strategyMs, long requestMs) {
            // Runs on every call, before the once-only gate, so the single event carries entries
            // from earlier calls that had no result. A failure here is ignored.
            try {
                eventParams.E(requestMs, desc);
            } catch (b_2 e) {
            }
            boolean hasResult = result != null;
            boolean isNetworkFailure = result == null && TextUtils.equals("networkFinal", desc);
            if (!hasResult && !isNetworkFailure) {
                return;
            }
            if (!eventReported.compareAndSet(false, true)) {
                return;
            }
            EventReporter.getInstance().reportCheckTiming(apiName, adName, adCount, retryCount,
                    result, strategyMs, eventParams.toString());
        }
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private RequestFreqController() {
    }

    /**
     * Reads m_e from the user-data entry named m_temp_info, which may be either a JSON object or a
     * JSON string. A missing, unparsable or NaN value yields 0, so callers never receive NaN.
     */
    private double getMediationEcpm(AdConfig request) {
        Object ecpmValue = findUserDataValue(request == null ? null : request.getUserData(), "m_temp_info");
        if (ecpmValue instanceof JSONObject) {
            double value = ((JSONObject) ecpmValue).r("m_e", Double.NaN);
            return Double.isNaN(value) ? 0d : value;
        }
        if (ecpmValue instanceof String) {
            try {
                double value = new JSONObject((String) ecpmValue)
                        .r("m_e", Double.NaN);
                return Double.isNaN(value) ? 0d : value;
            } catch (b_2 e) {
                Logger2.error(TAG, "getMediationSlotEcpm error:" + e.toString());
            }
        }
        return 0d;
    }

    /**
     * When mediation-all is off, the mediation report flag is cleared on every call, so
     * reportExempt can fire again for later limited requests; under mediation-all it stays set
     * after the first report. Returns a limited registry marked as mediation for all rits or for a
     * matching rit, and the empty registry otherwise.
     */
    private TabRegistry checkMediationPermission(String ritId) {
        if (!DebugFlags.isMediationAll()) {
            reportMediationFlag.getAndSet(false);
        }
        if (DebugFlags.isMediationAll() || DebugFlags.isMediationRit(ritId)) {
            return TabRegistry.of(true, DebugFlags.getMediationRit());
        }
        return TabRegistry.empty();
    }

    /**
     * Mirrors checkMediationPermission using the direct flags and returns a registry marked as not
     * mediation.
     */
    private TabRegistry resolveRitCheck(String ritId) {
        if (!DebugFlags.isDirectAll()) {
            reportDirectFlag.getAndSet(false);
        }
        if (DebugFlags.isDirectAll() || DebugFlags.isDirectRit(ritId)) {
            return TabRegistry.of(false, DebugFlags.getDirectRit());
        }
        return TabRegistry.empty();
    }

    /**
     * Example: retryCount 2 with a head ratio of 0.5 uses the mediation flags. retryCount 2 with a
     * ratio of 0, or any other retryCount, uses the direct flags.
     */
    private TabRegistry resolveCheck(String ritId, Trace2 config) {
        float hfRate = RatioConfig.getInstance().getHeadRatio();
        boolean checkMediation = config != null && config.retryCount == 2 && hfRate > 0;
        return checkMediation ? checkMediationPermission(ritId) : resolveRitCheck(ritId);
    }

    /**
     * Builds the callback before starting the pitaya run so that its start time precedes the run.
     * The callback is returned without waiting for onResult.
     */
    private ReqCheckCallback createAsyncCallback(AdConfig request, int adSlotType, Trace2 config,
                                                 boolean mediationFlag, double ecpm, TabRegistry checkResult, String ritId) {
        ExemptCallback callback = new ExemptCallback(this, request, config,
                adSlotType, mediationFlag, ecpm, ritId, checkResult);
        JSONObject params = buildPitayaParams(request, adSlotType, config, mediationFlag, ecpm);
        PitayaEngine.getInstance().run(params,
                new PitayaTask.Callback() {
                    @Override
                    public void onResult(HttpUtil httpUtil) {
                        callback.setPitayaResult(httpUtil);
                    }
                });
        return callback;
    }

    /**
     * Walks the entries parsed from userData, skipping null ones, and returns the value of the
     * first entry whose name equals targetKey. Empty inputs, no match or a parse error give null.
     */
    private Object findUserDataValue(String userData, String targetKey) {
        if (TextUtils.isEmpty(userData) || TextUtils.isEmpty(targetKey)) {
            return null;
        }
        try {
            a_2 array = new a_2(userData);
            for (int i = 0; i < array.f(); i++) {
                JSONObject item = array.k(i);
                if (item == null) {
                    continue;
                }
                String key = item.x("name");
                if (TextUtils.equals(targetKey, key)) {
                    return item.n("value");
                }
            }
        } catch (b_2 e) {
            Logger2.error(TAG, "findUserDataValue error:" + e.toString());
        }
        return null;
    }

    /**
     * Builds the inputs for the strategy calculator: the rit and the normalized slot type, plus
     * ecpm only for a mediation request. A null request gives an empty object, and a failure
     * midway is logged with the partly filled object returned.
     */
    private JSONObject buildExemptParams(AdConfig request, int adSlotType, boolean mediationFlag, double ecpm) {
        JSONObject strategyParams = new JSONObject();
        if (request == null) {
            return strategyParams;
        }
        try {
            int normalizedSlotType = adSlotType == 4 ? 3 : adSlotType;
            strategyParams.E(request.getRit(), "rit");
            strategyParams.z(normalizedSlotType, "ad_slot_type");
            if (mediationFlag) {
                strategyParams.B("ecpm", ecpm);
            }
        } catch (b_2 e) {
            Logger2.error(TAG, "buildExemptStrategyParams error:" + e.toString());
        }
        return strategyParams;
    }

    /**
     * Builds the feature input for the pitaya run. req_stage is added only when there is a config,
     * and rit and ad_count only when there is a request. A failure at any step is logged and the
     * later keys are left out.
     */
    private JSONObject buildPitayaParams(AdConfig request, int adSlotType, Trace2 config,
                                         boolean mediationFlag, double ecpm) {
        JSONObject params = new JSONObject();
        try {
            if (config != null) {
                int stage = config.retryCount == 2 ? 1 : 0;
                params.z(stage, "req_stage");
            }
            if (request != null) {
                params.E(request.getRit(), "rit");
                params.z(request.getAdCount(), "ad_count");
            }
            int normalizedSlotType = adSlotType == 4 ? 3 : adSlotType;
            params.z(normalizedSlotType, "ad_slot_type");
            params.z(mediationFlag ? 1 : 0, "mediation_req_type");
            params.B("ecpm", ecpm);
            int reqTimes10s = recentRequests.count();
            params.z(reqTimes10s, "req_times_10s");
            // Runs the strategy_req_drop calculation and adds its session statistics to these
            // params.
            reportStrategyDrop(params, request, adSlotType, mediationFlag, ecpm);
            params.A(DeviceInfo2.collect(), "device");
        } catch (b_2 e) {
            Logger2.error(TAG, "build pitaya params error:" + e.toString());
        }
        return params;
    }

    /**
     * Sends at most one exempt event while the chosen flag stays set: the mediation flag for
     * mediation registries, the direct flag otherwise. The registry's own rit takes precedence
     * over the passed ritId when it is non-empty.
     */
    private void reportExempt(TabRegistry checkResult, String ritId, String reason, JSONObject feature) {
        if (checkResult == null || !checkResult.isLimited()) {
            return;
        }
        AtomicBoolean flag = checkResult.isMediation() ? reportMediationFlag : reportDirectFlag;
        if (!flag.compareAndSet(false, true)) {
            return;
        }
        String targetRitId = TextUtils.isEmpty(checkResult.getRit()) ? ritId : checkResult.getRit();
        if (TextUtils.isEmpty(targetRitId)) {
            return;
        }
        EventReporter.reportExempt(targetRitId, System.currentTimeMillis(),
                checkResult.isMediation(), reason, feature);
    }

    /**
     * Immutable record of one decision for reportDropSnapshot. Each of the three factories fixes
     * freqHit, hasPitayaCheck and checkStage for its path.
     */
    public static class DropContext {

        public final AdConfig adRequest;
        public final Trace2 requestConfig;
        public final int slotType;
        public final boolean freqHit;
        public final String strategyKey;
        public final JSONObject strategyResult;
        public final boolean requestSent;
        public final ExplorationDecision explorationDecision;
        public final boolean mediationRequest;
        public final double ecpm;
        public final HttpUtil callResult;
        public final boolean hasPitayaCheck;
        public final String checkStage;

        private DropContext(AdConfig adRequest, Trace2 config, int slotType,
                            boolean freqHit, String strategyKey, JSONObject strategyResult,
                            boolean requestSent, ExplorationDecision explorationDecision,
                            boolean mediationRequest, double ecpm, HttpUtil callResult,
                            boolean hasPitayaCheck, String checkStage) {
            this.adRequest = adRequest;
            this.requestConfig = config;
            this.slotType = slotType;
            this.freqHit = freqHit;
            this.strategyKey = strategyKey;
            this.strategyResult = strategyResult;
            this.requestSent = requestSent;
            this.explorationDecision = explorationDecision;
            this.mediationRequest = mediationRequest;
            this.ecpm = ecpm;
            this.callResult = callResult;
            this.hasPitayaCheck = hasPitayaCheck;
            this.checkStage = checkStage;
        }

        /**
         * Synchronous limited path: freqHit is true and the pitaya fields are unset.
         */
        private static DropContext of(AdConfig adRequest, Trace2 config, int slotType,
                                      String eventId, JSONObject strategyResult, boolean requestSent,
                                      ExplorationDecision explorationDecision, boolean mediationRequest, double ecpm,
                                      HttpUtil callResult) {
            return new DropContext(adRequest, config, slotType, true, eventId,
                    strategyResult, requestSent, explorationDecision, mediationRequest, ecpm, callResult, false, null);
        }

        /**
         * Pitaya path: freqHit and hasPitayaCheck are true, and the check description is kept as
         * checkStage.
         */
        private static DropContext ofWithKey(AdConfig adRequest, Trace2 config, int slotType,
                                             String eventId, JSONObject strategyResult, boolean requestSent,
                                             ExplorationDecision explorationDecision, boolean mediationRequest, double ecpm,
                                             HttpUtil callResult, String checkStage) {
            return new DropContext(adRequest, config, slotType, true, eventId,
                    strategyResult, requestSent, explorationDecision, mediationRequest, ecpm, callResult, true, checkStage);
        }

        /**
         * Request not limited: freqHit is false, there is no strategy result or exploration, and
         * requestSent is always true.
         */
        private static DropContext ofNoCall(AdConfig adRequest, Trace2 config, int slotType,
                                            String eventId, boolean mediationRequest, double ecpm,
                                            HttpUtil callResult) {
            return new DropContext(adRequest, config, slotType, false, eventId,
                    null, true, null, mediationRequest, ecpm, callResult, false, null);
        }
    }

    /**
     * Sends one req_drop_feature_snapshot event once shouldCallExempt allows it. The features are
     * built lazily in the interceptor from values copied into locals here, and every early return
     * sends nothing.
     */
    private void reportDropSnapshot(DropContext ctx) {
        if (ctx == null) {
            return;
        }
        AdConfig adRequest = ctx.adRequest;
        Trace2 config = ctx.requestConfig;
        String eventId = ctx.strategyKey;
        if (TextUtils.isEmpty(eventId) || adRequest == null || config == null) {
            return;
        }
        // freqHit is passed as the first argument. A limited request is reported unless its
        // exploration hit, in which case it needs the whitelist; an unlimited request needs the
        // whitelist and the sample draw.
        if (!shouldCallExempt(ctx.freqHit, ctx.explorationDecision, adRequest, config.getRequestId())) {
            return;
        }
        int slotType = ctx.slotType;
        JSONObject strategyResult = ctx.strategyResult;
        ExplorationDecision exploration = ctx.explorationDecision;
        // Computed for every snapshot, but sent only in the non-pitaya branch as dsl_need_pass.
        boolean exemptFreq = isNeedPass(strategyResult);
        boolean freqHit = ctx.freqHit;
        int reqTimes10s = recentRequests.count();
        String reqId = config.getRequestId();
        int adCount = adRequest.getAdCount();
        boolean isHeadRequest = config.retryCount == 2;
        // Example: ofNoCall gives 4 and a limited request whose exploration hit gives 3. Otherwise
        // a limited request that was sent gives 1, and one that was blocked gives 2.
        int decisionAction = resolveReqType(ctx.requestSent, exploration != null && exploration.isHit(), ctx.freqHit);
        boolean requestSent = ctx.requestSent;
        boolean mediationRequest = ctx.mediationRequest;
        double ecpm = ctx.ecpm;
        HttpUtil callResult = ctx.callResult;
        boolean hfEnabled = ctx.hasPitayaCheck;
        String checkStage = ctx.checkStage;
        EventReporter.getInstance().reportEvent("req_drop_feature_snapshot", adRequest.getRit(), reqId,
                slotType, new EventInterceptor() {
                    @Override
                    public JSONObject intercept(JSONObject event) {
                        JSONObject features = new JSONObject();

                        features.B("ecpm", ecpm);
                        features.z(isHeadRequest ? 1 : 0, "req_stage");
                        features.z(reqTimes10s, "req_times_10s");
                        features.z(adCount, "ad_count");
                        features.z(mediationRequest ? 1 : 0, "mediation_req_type");

                        // Pitaya branch: timings and package info come from the pitaya result and
                        // its extra params are merged in. pitaya_need_pass is written only when
                        // the strategy result's result object holds a non-empty need_pass.
                        if (hfEnabled) {
                            features.A("pitaya", "decision_source");
                            features.A(checkStage, "check_stage");
                            if (callResult != null) {
                                features.C("pkg_cost_ms", callResult.getPkgCostMs());
                                features.C("sdk_wait_pitaya_ms", callResult.getSdkWaitMs());
                                features.C("req_check_elapsed_ms", callResult.getCheckElapsedMs());

                                EventContext eventContext = callResult.getPackageInfo();
                                if (eventContext != null) {
                                    features.A(eventContext.getBusinessName(), "pitaya_business_name");
                                    features.A(eventContext.getPackageVersion(), "pitaya_package_version");
                                }

                                JSONObject responseJson = callResult.getExtraParams();
                                if (responseJson != null) {
                                    try {
                                        // A failing merge is reported under its own error name,
                                        // and the snapshot still goes out.
                                        copyAllKeys(features, responseJson);
                                    } catch (Exception e) {
                                        EventReporter.getInstance().reportErrorWithParams("p_req_drop_feature_snapshot", null, e);
                                    }
                                }
                                if (strategyResult != null) {
                                    JSONObject dslResult = strategyResult.v("result");
                                    if (dslResult != null) {
                                        String needPassValue = dslResult.x("need_pass");
                                        if (!TextUtils.isEmpty(needPassValue)) {
                                            features.z(callResult.isNeedPass() ? 1 : 0,
                                                    "pitaya_need_pass");
                                        }
                                    }
                                }
                            }
                        } else {
                            // Decision action 4 (not limited) leaves decision_source unset in the
                            // non-pitaya branch.
                            if (decisionAction != 4) {
                                features.A("dsl", "decision_source");
                            }
                            features.z(exemptFreq ? 1 : 0, "dsl_need_pass");
                            try {
                                fillSessionStats(features, strategyResult);
                                JSONObject featureEngineData = CacheStore.getInstance().getFeatureEngineData();
                                JSONObject adoptStratAckDataV2 = CacheStore.getInstance().getFeatureDataV2();
                                features.A(featureEngineData, "feature_engine_data");
                                features.A(adoptStratAckDataV2, "feature_data_v2");
                            } catch (Exception e) {
                                EventReporter.getInstance().reportErrorWithParams("b_req_drop_feature_snapshot", null, e);
                            }
                        }
                        features.A("1.1", "schema_version");
                        features.A(reqId, "client_request_id");
                        boolean isMediation = ActivityTracker.getInstance().isMediation();
                        features.z(isMediation ? 1 : 0, "is_mediation");
                        features.z(freqHit ? 1 : 0, "is_freq_hit");
                        features.z(decisionAction,
                                "decision_action");
                        features.z(requestSent ? 1 : 0,
                                "request_sent");
                        features.A(eventId, "strategy_id");
                        features.A(strategyResult, "strategy_result");
                        // When exploration is present but missed, the method returns early after
                        // writing exploration 0, so probability, salt and bucket are sent only for
                        // a hit.
                        if (exploration != null) {
                            features.z(exploration.isHit() ? 1 : 0,
                                    "exploration");
                            if (!exploration.isHit()) {
                                return features;
                            }
                            features.B("exploration_prob",
                                    exploration.getProbability());
                            features.A(exploration.getPolicySalt(),
                                    "policy_salt");
                            features.z(exploration.getBucket(),
                                    "exploration_bucket");
                        } else {
                            features.z(0, "exploration");
                        }
                        return features;
                    }
                });
    }

    /**
     * Copies every key of source onto target with its value; a null on either side does nothing.
     */
    private void copyAllKeys(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        Iterator<String> keys = source.k();
        while (keys.hasNext()) {
            String key = keys.next();
            target.A(source.n(key), key);
        }
    }

    /**
     * True whenever findUserDataValue returns anything for mediation_req_type; the value itself is
     * not inspected.
     */
    private boolean hasMediationType(AdConfig request) {
        Object mediationType = findUserDataValue(request == null ? null : request.getUserData(), "mediation_req_type");
        return mediationType != null;
    }

    /**
     * 按 policy_salt 计算桶号，按给定概率采样放行。
     */
    private boolean passesEcpmSample(String eventId, double probability) {
        // Example: probability 0.05 gives a threshold of 500, so buckets 0 to 499 pass. A
        // probability of 1.5 clamps to 10000, so every valid bucket passes.
        if (probability <= 0) {
            return false;
        }
        int bucket = getExplorationBucket(eventId,
                AppContext.getSettings().getPolicySalt());
        if (bucket < 0) {
            return false;
        }
        int threshold = (int) Math.max(0, Math.min(10000, probability * 10000));
        boolean passed = bucket < threshold;
        AppContext.getSettings().getPolicySalt();
        return passed;
    }

    /**
     * 根据事件标识与 policy_salt 计算 0~9999 的探索桶号。
     *
     * @param eventId    事件标识
     * @param policySalt 频控算法的 policy_salt
     * @return 桶号，失败时返回 -1
     */
    private int getExplorationBucket(String eventId, String policySalt) {
        // Takes the first eight hex characters of the hash of eventId#salt, which is at most
        // 0xFFFFFFFF and so fits in a long, and reduces it mod 10000. Example: a head of 0000ffff
        // is 65535, giving bucket 5535. A null salt is treated like an empty one, and an empty
        // eventId, an empty hash or any exception gives -1.
        if (TextUtils.isEmpty(eventId)) {
            return -1;
        }
        try {
            String raw = eventId + "#" + (policySalt == null ? "" : policySalt);
            String hex = HashUtils.hash(raw);
            if (TextUtils.isEmpty(hex)) {
                return -1;
            }
            String head = hex.substring(0, Math.min(8, hex.length()));
            long value = Long.parseLong(head, 16);
            return (int) (value % 10000);
        } catch (Throwable t) {
            DebugUtils.logError(t, new StringBuilder("getReqFreqExplorationBucket error:"), TAG);
            return -1;
        }
    }

    /**
     * Example: with entries r1 and banner:r2, a request with rit r1 matches, while rit r2 matches
     * only when its ad type is banner. A list holding only all matches every non-null request,
     * whereas all among other entries is compared like any other entry.
     */
    private boolean matchesExemptWhitelist(AdConfig request) {
        a_2 exemptArray = AppContext.getSettings().getExemptRits();
        if (exemptArray == null) {
            return false;
        }
        if (request != null && exemptArray.f() > 0) {
            if (exemptArray.f() == 1 && TextUtils.equals(exemptArray.l(0), "all")) {
                return true;
            }
            String ritName = request.getRit();
            String adType = request.getAdType();
            for (int i = 0; i < exemptArray.f(); i++) {
                String type = exemptArray.l(i);
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                if (TextUtils.equals(type, ritName)
                        || TextUtils.equals(type, adType + ":" + ritName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first argument is DropContext.freqHit. The unlimited case draws with the sample
     * probability, not the exploration probability, but uses the same bucket hashing.
     */
    private boolean shouldCallExempt(boolean mediationRequest, ExplorationDecision frequencyResult,
                                     AdConfig request, String eventId) {
        if (mediationRequest) {
            if (frequencyResult == null || !frequencyResult.isHit()) {
                return true;
            }
            return matchesExemptWhitelist(request);
        }
        if (!matchesExemptWhitelist(request)) {
            return false;
        }
        return passesEcpmSample(eventId, AppContext.getSettings().getSampleProb());
    }

    // 决策动作：4 未命中频控，3 命中探索，1 请求已发出，2 请求被拦截
    private int resolveReqType(boolean mediationRequest, boolean hasType, boolean hfEnabled) {
        // The arguments arrive as requestSent, exploration hit and freqHit. freqHit false takes
        // precedence over everything, then an exploration hit, then whether the request was sent.
        if (!hfEnabled) {
            return 4;
        }
        if (hasType) {
            return 3;
        }
        return mediationRequest ? 1 : 2;
    }

    /**
     * Runs the named strategy calculation, treating a failed need_pass read as false, and adds the
     * exploration decision only when need-pass is not set. If no calculator is registered, the
     * strategy result is null and need-pass keeps HttpUtil's own default.
     */
    private HttpUtil decideStrategy(AdConfig request, int adSlotType,
                                    boolean mediationFlag, String mediationInfo, double ecpm, String reqtId) {
        HttpUtil callResult = new HttpUtil();
        request.getRit();
        JSONObject strategyParams = buildExemptParams(request, adSlotType, mediationFlag, ecpm);
        JSONObject strategyResult = null;
        StrategyCalculator calculator = (StrategyCalculator) AutoService.getService("strategy");
        if (calculator != null) {
            strategyResult = calculator
                    .calculate(mediationInfo, strategyParams);
        }
        callResult.setStrategyResult(strategyResult);
        if (strategyResult != null) {
            boolean needPass = false;
            try {
                needPass = strategyResult.b("need_pass");
            } catch (Exception e) {
            }
            callResult.setNeedPass(needPass);
        }
        if (!callResult.isNeedPass()) {
            ExplorationDecision frequencyResult = checkFrequency(request, reqtId, isNeedPass(strategyResult));
            callResult.setDecision(frequencyResult);
        }
        return callResult;
    }

    /**
     * Checks that the key exists before reading it. A null result, an absent key or a failed read
     * all give false.
     */
    private boolean isNeedPass(JSONObject strategyResult) {
        if (strategyResult == null) {
            return false;
        }

        boolean needPass = false;
        boolean dslHasNeedPass = strategyResult.i("need_pass");
        if (dslHasNeedPass) {
            try {
                needPass = strategyResult.b("need_pass");
            } catch (Exception e) {
            }
        }
        return needPass;
    }

    /**
     * Returns true only when it has failed the request itself through apiCall.onError with code
     * -8. False means the request proceeds, including when a pitaya callback is pending on the
     * listener or after an exception, which is reported as req_freq.
     */
    public boolean tryCallExempt(RequestInfo outerInfo, AdConfig request,
                                 int adSlotType, AdLoader.Listener apiCall, Trace2 config,
                                 ClearClickListener listener) {
        long callStartTime = System.currentTimeMillis();
        try {
            boolean enableHf = AppContext.getSettings().isPitayaEnabled();
            String mediationInfo = AppContext.getSettings().getStrategyName();
            boolean hasMediationType = false;
            double ecpm = 0;
            // Counting and user-data parsing run only when some decision source is configured;
            // otherwise hasMediationType stays false and ecpm stays 0.
            if (enableHf || !TextUtils.isEmpty(mediationInfo)) {
                recentRequests.increment();
                hasMediationType = hasMediationType(request);
                ecpm = getMediationEcpm(request);
            }
            TabRegistry checkResult = resolveCheck(request.getRit(), config);
            if (checkResult.isLimited()) {
                // With pitaya, the request is marked passed now and the decision is deferred to
                // the callback set on the listener, so nothing is blocked here.
                if (enableHf) {
                    listener.setPassed(true);
                    ReqCheckCallback callback = createAsyncCallback(request,
                            adSlotType, config, hasMediationType, ecpm, checkResult, mediationInfo);
                    listener.setCallback(callback);
                    request.getRit();
                    config.putTiming("callExempt",
                            System.currentTimeMillis() - callStartTime, true);
                    return false;
                }
                HttpUtil callResult;
                // Without a strategy name, the local checker decides and no drop snapshot is sent.
                if (!TextUtils.isEmpty(mediationInfo)) {
                    callResult = decideStrategy(request, adSlotType, hasMediationType, mediationInfo, ecpm,
                            config.getRequestId());
                } else {
                    callResult = LocalFreqChecker.getInstance().check(request.getRit(),
                            request.getAdType());
                    request.getRit();
                }
                // The passed state mirrors need-pass only, so an exploration hit lets the request
                // through without marking it passed.
                listener.setPassed(callResult.isNeedPass());
                ExplorationDecision frequencyResult = callResult.getDecision();
                // Exempt when need-pass is set or the exploration draw hit; otherwise the request
                // is failed below.
                boolean exempt = callResult.isNeedPass() || (frequencyResult != null && frequencyResult.isHit());
                boolean sdkFrequency = !TextUtils.isEmpty(mediationInfo);
                if (sdkFrequency) {
                    DropContext ctx = DropContext.of(request, config, adSlotType, mediationInfo,
                            callResult.getStrategyResult(), exempt, frequencyResult, hasMediationType, ecpm, callResult);
                    reportDropSnapshot(ctx);
                }
                config.putTiming("callExempt",
                        System.currentTimeMillis() - callStartTime, true);
                if (!exempt) {
                    reportExempt(checkResult, request.getRit(), mediationInfo, callResult.getStrategyResult());
                    DropStats.record(request.getRit());
                    outerInfo.setErrorCode(-8);
                    apiCall.onError(-8,
                            ErrorCodes.getMessage(-8), outerInfo);
                    callCount.incrementAndGet();
                    return true;
                }
                return false;
            } else if (!TextUtils.isEmpty(mediationInfo)) {
                DropContext ctx = DropContext.ofNoCall(request, config, adSlotType, mediationInfo,
                        hasMediationType, ecpm, null);
                reportDropSnapshot(ctx);
            }
        } catch (Exception e) {
            EventReporter.getInstance().reportError("req_freq", e);
        }
        // Reached only by unlimited requests and after exceptions, since the limited paths record
        // callExempt timing and return early.
        config.putTiming("checkCallFreq",
                System.currentTimeMillis() - callStartTime, true);
        return false;
    }

    /**
     * Exploration draw for a limited request. It returns an empty decision when sdkFrequency is
     * true, an input is null or the request is off the whitelist. It returns a not-hit decision
     * when the probability is not positive or hashing fails, and otherwise hits when the bucket is
     * below probability times 10000, clamped to 0 through 10000.
     */
    private ExplorationDecision checkFrequency(AdConfig request, String eventId, boolean sdkFrequency) {
        if (sdkFrequency || request == null || eventId == null) {
            return ExplorationDecision.empty();
        }
        SdkSettings freqConfig = AppContext.getSettings();
        boolean inWhitelist = matchesExemptWhitelist(request);
        if (!inWhitelist) {
            return ExplorationDecision.empty();
        }

        double probability = freqConfig.getExplorationProb();
        if (probability <= 0) {
            return new ExplorationDecision(false, 0d, freqConfig.getPolicySalt(), -1);
        }
        int bucket = getExplorationBucket(eventId,
                freqConfig.getPolicySalt());
        if (bucket < 0) {
            return new ExplorationDecision(false, probability, freqConfig.getPolicySalt(), -1);
        }
        int threshold = (int) Math.max(0, Math.min(10000, probability * 10000));
        boolean explorationHit = bucket < threshold;
        String policySalt = freqConfig.getPolicySalt();
        return new ExplorationDecision(explorationHit, probability, policySalt, bucket);
    }

    /**
     * Adds the strategy_req_drop session statistics to the pitaya params; with no calculator
     * registered, only the -1 defaults are written.
     */
    private void reportStrategyDrop(JSONObject params, AdConfig request,
                                    int adSlotType, boolean mediationFlag, double ecpm) {
        if (params == null || request == null) {
            return;
        }
        JSONObject strategyParams = buildExemptParams(request, adSlotType, mediationFlag, ecpm);
        JSONObject strategyResult = null;
        StrategyCalculator calculator = (StrategyCalculator) AutoService.getService("strategy");
        if (calculator != null) {
            strategyResult = calculator
                    .calculate("strategy_req_drop", strategyParams);
        }
        fillSessionStats(params, strategyResult);
    }

    /**
     * Writes -1 defaults for six keys first, so they are present even without a strategy result,
     * then overwrites them from all_results and its ad_metri object where those hold values.
     * rit_session_error_code has no default and appears only when error_code exists.
     */
    private void fillSessionStats(JSONObject target, JSONObject strategyResult) {
        if (target == null) {
            return;
        }
        target.z(-1, "rit_session_hit_err_code");
        target.z(-1, "slot_session_load_start_cnt");
        target.z(-1, "slot_session_load_succ_cnt");
        target.z(-1, "slot_session_show_cnt");
        target.z(-1, "slot_session_fill_rate");
        target.z(-1, "slot_session_ssr");
        if (strategyResult == null) {
            return;
        }

        JSONObject allResults = strategyResult.v("all_results");
        if (allResults == null) {
            return;
        }
        Object hitValue = allResults.n("hit_error_code");
        if (hitValue != null) {
            target.A(hitValue, "rit_session_hit_err_code");
        }
        Object errValue = allResults.n("error_code");
        if (errValue != null) {
            target.A(errValue, "rit_session_error_code");
        }

        JSONObject adMetric = allResults.v("ad_metri");
        if (adMetric == null) {
            return;
        }
        Object loadStartCount = adMetric.n("load_start_cnt");
        if (loadStartCount != null) {
            target.A(loadStartCount, "slot_session_load_start_cnt");
        }
        Object loadSuccCount = adMetric.n("load_succ_cnt");
        if (loadSuccCount != null) {
            target.A(loadSuccCount, "slot_session_load_succ_cnt");
        }
        Object showCount = adMetric.n("show_cnt");
        if (showCount != null) {
            target.A(showCount, "slot_session_show_cnt");
        }
        Object fillRate = adMetric.n("fill_rate");
        if (fillRate != null) {
            target.A(fillRate, "slot_session_fill_rate");
        }
        Object ssr = adMetric.n("ssr");
        if (ssr != null) {
            target.A(ssr, "slot_session_ssr");
        }
    }

}
