/*
 * Decides for each ad whether a show may go ahead under a strategy-driven threshold, and keeps a
 * static map of ShowRecords keyed by ad key. start evaluates the threshold once from the ad and
 * its load info, which fixes result and effectiveThreshold. shouldShow and markShown then gate
 * each show through the showing and displayed flags. The ConcurrentHashMap of records is shared by
 * all instances, and reportShow removes an ad's record on the main handler and passes it to
 * EventReporter.
 */
package com.lorradex.adshow;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorradex.iconload.EventReporter;
import com.adsdk.model.AdMetrics;
import com.adsdk.model.AdModel;
import com.lorradex.thread.MainHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShowThresholdController {
    /**
     * Keyed by AdModel.getKey; putRecord filters out ads whose threshold is disabled, so only
     * enabled ads get entries.
     */
    public static final Map<String, ShowRecord> showRecords = new ConcurrentHashMap<>();
    public int effectiveThreshold;
    public boolean displayed;
    /**
     * Default threshold from the constructor, restored by reset and updateEffectiveThreshold.
     */
    public final int maxCount;
    public final ThresholdConfigParser parser = new ThresholdConfigParser();
    public ThresholdResult result = ThresholdResult.empty();
    public boolean showing;
    public boolean started;

    public ShowThresholdController(int i) {
        this.maxCount = i;
        this.effectiveThreshold = i;
    }

    /**
     * The started guard turns repeat calls into no-ops until reset; i is the ad slot type written
     * into the load info.
     */
    public void start(AdModel adModel, int i) {
        if (this.started) {
            return;
        }
        this.started = true;
        this.result = this.parser.checkThreshold(adModel, buildLoadInfo(adModel, i));
        updateEffectiveThreshold();
    }

    // the configured poll time only replaces the default when it is below 3000 ms
    private void updateEffectiveThreshold() {
        this.effectiveThreshold = this.maxCount;
        // Example: with maxCount 1000, an enabled poll time of 500 gives 500, while 5000 or a
        // disabled result keeps 1000.
        if (this.result.isEnabled() && this.result.getPollTime() > 0 && this.result.getPollTime() < 3000) {
            this.effectiveThreshold = this.result.getPollTime();
        }
    }

    public int getEffectiveThreshold() {
        return this.effectiveThreshold;
    }

    public boolean isThresholdEnabled() {
        return this.result.isEnabled();
    }

    public ShowRecord createRecord(boolean z) {
        if (!this.result.isEnabled()) {
            return ShowRecord.create();
        }
        return new ShowRecord(this.result.getPollTime(), this.result.getNeedDoubleCheck(), z ? 1 : 0);
    }

    /**
     * An existing record is changed in place, which is enough because the map holds that same
     * object. A new record goes through putRecord and may be dropped there. finished is only ever
     * set here, never cleared.
     */
    public void updateRecord(AdModel adModel, boolean z) {
        ShowRecord showRecordRecord = getRecord(adModel);
        if (showRecordRecord != null) {
            showRecordRecord.update(this.result.getPollTime(), this.result.getNeedDoubleCheck(), z ? 1 : 0);
            if (z) {
                showRecordRecord.finish();
                return;
            }
            return;
        }
        ShowRecord showRecordRecordCreateRecord = createRecord(z);
        if (z) {
            showRecordRecordCreateRecord.finish();
        }
        putRecord(adModel, showRecordRecordCreateRecord);
    }

    public void resetFlags() {
        this.showing = false;
        this.displayed = false;
    }

    /**
     * Unlike resetFlags, this also clears started, so the next start evaluates the config again.
     */
    public void reset() {
        this.started = false;
        this.result = ThresholdResult.empty();
        resetFlags();
        this.effectiveThreshold = this.maxCount;
    }

    public void finishRecord(AdModel adModel) {
        ShowRecord showRecordRecord = getRecord(adModel);
        if (showRecordRecord != null) {
            showRecordRecord.finish();
        }
    }

    // with double check enabled the first positive check is swallowed and only a later one counts
    public boolean shouldShow(boolean z, boolean z2, boolean z3) {
        if (!this.result.isEnabled()) {
            return z;
        }
        if (!z) {
            return false;
        }
        if (this.result.getNeedDoubleCheck() == 0) {
            return z3 || (!z2 && this.displayed);
        }
        // Trace with double check 1: the first call with z true sets showing and returns false.
        // After markShown sets displayed, a later call with z true and z2 false returns true.
        if (!this.showing) {
            this.showing = true;
            return false;
        }
        return !z2 && this.displayed;
    }

    /**
     * displayed is set only once; passing false also clears showing, so the next double-check pass
     * is swallowed again.
     */
    public void markShown(boolean z) {
        if (this.displayed) {
            return;
        }
        this.displayed = true;
        if (z) {
            return;
        }
        this.showing = false;
    }

    private AdLoadInfo buildLoadInfo(AdModel adModel, int i) {
        long jYj = adModel != null ? adModel.getLoadTime() : -1L;
        // Measured as elapsed realtime since getLoadTime; a missing ad or a negative load time
        // gives -1.
        long jElapsedRealtime = jYj > -1 ? SystemClock.elapsedRealtime() - jYj : -1L;
        return new AdLoadInfo(i, adModel != null ? AdMetrics.getRenderSequence(adModel) : 0, adModel != null ? AdMetrics.getRenderControl(adModel) : 0, adModel != null && adModel.isFromCache() ? 1 : 0, jElapsedRealtime);
    }

    private static String getAdKey(AdModel adModel) {
        return adModel != null ? adModel.getKey() : null;
    }

    public static ShowRecord getRecord(AdModel adModel) {
        String adKey = getAdKey(adModel);
        // A null or empty key never reaches the map, so an ad without a key has no record.
        if (TextUtils.isEmpty(adKey)) {
            return null;
        }
        return showRecords.get(adKey);
    }

    public static ShowRecord takeRecord(AdModel adModel) {
        String adKey = getAdKey(adModel);
        if (TextUtils.isEmpty(adKey)) {
            return null;
        }
        return showRecords.remove(adKey);
    }

    public static void putRecord(AdModel adModel, ShowRecord showRecord) {
        String adKey = getAdKey(adModel);
        if (TextUtils.isEmpty(adKey) || showRecord == null || !ThresholdConfigParser.isThresholdEnabled(adModel)) {
            return;
        }
        showRecords.put(adKey, showRecord);
    }

    public static void markFinished(AdModel adModel) {
        ShowRecord showRecordRecord = getRecord(adModel);
        if (showRecordRecord == null) {
            // A missing record is replaced by a default one, which putRecord still stores only for
            // threshold-enabled ads.
            showRecordRecord = ShowRecord.create();
        }
        showRecordRecord.markDoubleChecked();
        showRecordRecord.finish();
        putRecord(adModel, showRecordRecord);
    }

    // reports the stored record once, and only if that show has finished
    public static void reportShow(final AdModel adModel, final int i) {
        if (!ThresholdConfigParser.isThresholdEnabled(adModel)) {
            return;
        }
        Handler handlerV = MainHandler.getHandler();
        if (handlerV == null) {
            return;
        }
        // The lookup runs later on the main handler. Any Throwable in it is swallowed, and without
        // a handler nothing is reported.
        handlerV.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ShowRecord recordTakeRecord = ShowThresholdController.takeRecord(adModel);
                    if (recordTakeRecord == null) {
                        return;
                    }
                    if (!recordTakeRecord.isFinished()) {
                        return;
                    }
                    EventReporter.getInstance().reportShowRecord(adModel, i, recordTakeRecord);
                } catch (Throwable unused) {
                }
            }
        });
    }
}
