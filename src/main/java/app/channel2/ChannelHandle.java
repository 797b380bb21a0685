/*
 * Gathers unrelated static helpers plus two interface methods behind one class. These are a
 * classpath opener for the pinyin table, a resume helper that hands a task's failure or value to a
 * callback, a device-id request and a log upload, and a set factory. requestApdid builds a report
 * request and starts DataReportTask on a new thread. It then polls the static
 * DataReportClient.lastResult under APDID_LOCK and maps what arrives back into an ApdidResult. The
 * static reporter is read without a null check, so it must be set before a non-null request or a
 * non-blank log reaches requestApdid or submitLog.
 */
package app.channel2;

import androidx.lifecycle.q_2;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import continuation.CallContext;
import continuation.ResumeCallback;
import coroutine.DispatchedFrame;
import coroutine.EmptyState;
import coroutine.ResumableTask;
import coroutine.UndispatchedCompletion;
import coroutine.UndispatchedFlag;
import kotlin.Unit;
import factory.CardDelegateFactory;
import kotlinx.coroutines.internal.c_2;
import kotlinx.coroutines.internal.p_2;
import model.ApdidRequest;
import model.ApdidResult;
import outcome.Results;
import report.DataReportClient;
import report.DataReportTask;
import rpc.ApdidRpc;
import stackframe.CallFrame;
import ul.JSONObject;
import util.StringUtils;

public class ChannelHandle implements ApdidRpc, CardDelegateFactory {
    public static Class resourceClass;
    public static ChannelHandle instance;
    /**
     * Shared by requestApdid and submitLog; it supplies reportService and bugTrackService, and
     * either may be null.
     */
    public static DataReportClient reporter;
    /**
     * These three fields hold separate objects, so comparing any two with == gives false.
     */
    public static final ChannelHandle sharedInstance = new ChannelHandle();
    public static final ChannelHandle sharedInstance2 = new ChannelHandle();
    public static final ChannelHandle otherSharedInstance = new ChannelHandle();
    public static final q_2 COMPLETING_ALREADY = new q_2("COMPLETING_ALREADY", 6);
    public static final q_2 COMPLETING_WAITING_CHILDREN = new q_2("COMPLETING_WAITING_CHILDREN", 6);
    public static final q_2 COMPLETING_RETRY = new q_2("COMPLETING_RETRY", 6);
    public static final q_2 TOO_LATE_TO_CANCEL = new q_2("TOO_LATE_TO_CANCEL", 6);
    public static final q_2 SEALED = new q_2("SEALED", 6);
    public static final EmptyState EMPTY_STATE = new EmptyState();
    // Serialises device-id requests that share DataReportClient.lastResult.
    private static final Object APDID_LOCK = new Object();
    /**
     * Lowercase hexadecimal digit strings indexed by nibble value; for example, index 10 gives "a"
     * and index 15 gives "f".
     */
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public void setDebugMode(boolean enabled) {
        throw null;
    }

    public void setLogEnabled(boolean enabled) {
        throw null;
    }

    // Opens the bundled unicode-to-pinyin table; the class used for the lookup is cached.
    public static BufferedInputStream openPinyinDatabase() {
        Class cls = resourceClass;
        if (cls == null) {
            cls = ChannelHandle.class;
            resourceClass = ChannelHandle.class;
        }
        // The leading slash resolves the path from the classpath root, not relative to the
        // app/channel2 package.
        InputStream resourceAsStream = cls.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        // A missing resource makes getResourceAsStream return null, and the wrapper does not check
        // for it, so the problem only shows on the first read.
        return new BufferedInputStream(resourceAsStream);
    }

    /**
     * With undispatched true, delegate must be a c_2, or the cast throws ClassCastException. Its
     * field e is then resumed with thread context installed. With false, delegate itself is
     * resumed directly.
     */
    public static final void resume(ResumableTask task, ResumeCallback delegate, boolean undispatched) {
        // The state is taken once and the same snapshot feeds both findException and extractValue,
        // so the failure check and the value agree.
        Object state = task.takeState();
        Throwable exception = task.findException(state);
        Object result;
        if (exception != null) {
            result = Results.createFailure(exception);
        } else {
            result = task.extractValue(state);
        }
        if (undispatched) {
            c_2 dispatched = (c_2) delegate;
            ResumeCallback continuation = dispatched.e;
            CallContext context = continuation.getContext();
            // Installs the thread context for the resumed call and restores it afterwards.
            Object oldValue = p_2.b(context, dispatched.g);
            UndispatchedCompletion completion;
            if (oldValue != p_2.a_5) {
                completion = findUndispatchedCompletion(continuation, context);
            } else {
                completion = null;
            }
            try {
                dispatched.e.resume(result);
                Unit unit = Unit.INSTANCE;
            } finally {
                if (completion != null) {
                    throw null;
                }
                // This sits in finally so the earlier thread context comes back even if resume
                // throws.
                p_2.a(context, oldValue);
            }
        } else {
            delegate.resume(result);
        }
    }

    // Walks up the caller frames looking for an undispatched completion.
    public static final UndispatchedCompletion findUndispatchedCompletion(ResumeCallback continuation, CallContext context) {
        // Returns null at once unless the continuation is a CallFrame and the context holds
        // UndispatchedFlag.KEY.
        if (!(continuation instanceof CallFrame)) {
            return null;
        }
        if (context.get(UndispatchedFlag.KEY) == null) {
            return null;
        }
        CallFrame frame = (CallFrame) continuation;
        UndispatchedCompletion completion;
        // Climbs getCaller links and ends with null at a DispatchedFrame or when the caller is
        // null. It ends with a match at the first caller that is an UndispatchedCompletion. The
        // starting frame is never tested itself, only its callers.
        while (true) {
            if (!(frame instanceof DispatchedFrame)) {
                frame = frame.getCaller();
                if (frame != null) {
                    if (frame instanceof UndispatchedCompletion) {
                        completion = (UndispatchedCompletion) frame;
                        break;
                    }
                    continue;
                }
            }
            completion = null;
            break;
        }
        if (completion != null) {
            throw null;
        }
        return completion;
    }

    /**
     * Returns null when apdidRequest is null or no report result is available, and otherwise
     * returns a filled ApdidResult. InterruptedException from the polling sleep reaches the
     * caller.
     */
    public ApdidResult requestApdid(ApdidRequest apdidRequest) throws InterruptedException {
        DataReportRequest request = new DataReportRequest();
        ApdidResult apdidResult = null;
        if (apdidRequest == null) {
            request = null;
        } else {
            request.os = apdidRequest.os;
            request.rpcVersion = apdidRequest.rpcVersion;
            // bizType is always "1", and bizData gets exactly four keys copied from the request.
            request.bizType = "1";
            HashMap<String, String> bizData = new HashMap<>();
            request.bizData = bizData;
            bizData.put("apdid", apdidRequest.apdid);
            request.bizData.put("apdidToken", apdidRequest.apdidToken);
            request.bizData.put("umidToken", apdidRequest.umidToken);
            request.bizData.put("dynamicKey", apdidRequest.dynamicKey);
            request.deviceData = apdidRequest.deviceData;
        }

        DataReportClient client = reporter;
        DataReportResult result;
        if (request == null) {
            result = null;
        } else {
            synchronized (APDID_LOCK) {
                // When reportService is null, no thread starts and lastResult is returned as it
                // stands, which may be a value left by an earlier call.
                if (client.reportService != null) {
                    // This is cleared before the thread starts, so the loop below waits for this
                    // request's answer and not a leftover one.
                    DataReportClient.lastResult = null;
                    new Thread(new DataReportTask(client, request)).start();
                    // Polls every 50 ms for at most 300 seconds until the report thread stores a result.
                    for (int remaining = 300000; DataReportClient.lastResult == null && remaining >= 0; remaining -= 50) {
                        // remaining starts at 300000, drops by 50 and still passes at 0, so there
                        // can be up to 6001 sleeps, about 300.05 s. If time runs out, the result
                        // stays null.
                        Thread.sleep(50L);
                    }
                }
                result = DataReportClient.lastResult;
            }
        }

        ApdidResult response = new ApdidResult();
        if (result != null) {
            response.success = result.success;
            response.resultCode = result.resultCode;
            Map<String, String> resultData = result.resultData;
            if (resultData != null) {
                response.apdid = resultData.get("apdid");
                response.apdidToken = resultData.get("apdidToken");
                response.dynamicKey = resultData.get("dynamicKey");
                response.timeInterval = resultData.get("timeInterval");
                response.webrtcUrl = resultData.get("webrtcUrl");
                // extraInfo is always the empty string and is not read from resultData.
                response.extraInfo = "";
                String drmSwitch = resultData.get("drmSwitch");
                // drmSwitch is read by position: "101" gives first "1" and third "1", "10" sets
                // only the first, and a blank value sets neither.
                if (StringUtils.isNotBlank(drmSwitch)) {
                    if (drmSwitch.length() >= 1) {
                        response.drmSwitchFirst = "" + drmSwitch.charAt(0);
                    }
                    if (drmSwitch.length() >= 3) {
                        response.drmSwitchThird = "" + drmSwitch.charAt(2);
                    }
                }
                // An absent key leaves apseDegrade untouched, but a key mapped to null still
                // writes null.
                if (resultData.containsKey("apse_degrade")) {
                    response.apseDegrade = resultData.get("apse_degrade");
                }
            }
            apdidResult = response;
        }
        return apdidResult;
    }

    /**
     * Gives false for a blank log, a null bugTrackService, any Throwable from logCollect, or a
     * blank response. Otherwise it returns the value of a("success") on the parsed response, cast
     * to Boolean.
     */
    public boolean submitLog(String log) {
        DataReportClient client = reporter;
        if (!StringUtils.isBlank(log)) {
            BugTrackMessageService service = client.bugTrackService;
            if (service != null) {
                String response = null;
                try {
                    // The log goes through StringUtils.encode before sending, and a thrown error
                    // leaves response null.
                    response = service.logCollect(StringUtils.encode(log));
                } catch (Throwable ignored) {
                }
                if (!StringUtils.isBlank(response)) {
                    return (Boolean) new JSONObject(response).a("success");
                }
            }
        }
        return false;
    }

    @Override
    public Object create() {
        // Each call returns a new empty set that keeps insertion order.
        return new LinkedHashSet<>();
    }
}
