/*
 * Tracks session timing as stored records of three kinds and as static running totals rebuilt from
 * them. createRecord builds one record stamped with the current session key and launch time and
 * inserts it through SessionStore. recountActive reads back the records for the session key, sorts
 * them, and resets the static totals from them. totalSpan and totalActiveTime then add the live
 * pause or run interval, taken from HttpUtil timestamps, to those stored totals. All totals are
 * shared statics, so each recount replaces what earlier calls left.
 */
package com.lorradex.timing;

import com.lorradex.annotations.Metadata;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Aggregation: session spans, active time, and segment records per tracked event.
 */
@Metadata(data = {0, 1, 88, 39})
public class SessionRecord implements Comparable {
    // Sum of the accumulated values of type 3 records from the last non-empty recount.
    public static long activeMillis = 0;
    
    public static int KIND_IDLE = 0x01;
    
    public static int defaultCount = 1;
    
    public static int pendingCount = 0;
    
    public static int activeCount = 0;
    
    // Holds the same value, 2, as KIND_SUSPEND, so type 2 records take the KIND_SUSPEND branches.
    public static int KIND_RESUME = 0x02;
    
    public static int KIND_ACTIVE = 0x03;
    
    // Sum of clampedDelta over type 2 records from the last non-empty recount.
    public static long sumSpan = 0;
    
    public long accumulated;
    
    public long createdTime;
    
    public long endTime;
    
    public long lastTime;
    
    public long startTime;
    
    public static int KIND_SUSPEND = 0x02;
    
    public long ident;
    
    public static long totalSpan() {
        return sumSpan + pendingElapsed();
    }
    
    // The pause check runs before the zero check, so a resume time of 0 with a later pause time
    // still gives 0. For example, launch 1000, resume 0, no pause, now 5000 gives 4000.
    public static long currentElapsed() {
        long currentTime = System.currentTimeMillis();
        long beginTime = HttpUtil.getInstance().getResumeTime();
        long answer = currentTime - beginTime;
        if (HttpUtil.getInstance().getPauseTime() > beginTime) {
            return 0;
        }
        if (beginTime == 0) {
            answer = System.currentTimeMillis() - HttpUtil.getInstance().getLaunchTime();
        }
        return answer;
    }
    
    public long batchId;
    
    public int type;
    
    // Gives 0 when a resume came after the pause or no pause was recorded. Otherwise it returns
    // the time since the pause, for example pause 3000, now 7000 gives 4000.
    public static long pendingElapsed() {
        long startTime = HttpUtil.getInstance().getPauseTime();
        if (HttpUtil.getInstance().getResumeTime() > startTime) {
            return 0;
        }
        long result = System.currentTimeMillis() - startTime;
        if (startTime == 0) {
            result = 0;
        }
        return result;
    }
    
    public static int activeCountOrOne() {
        if (activeCount == 0) {
            return 1;
        }
        return activeCount;
    }

    /**
     * Span counted for a suspend record, limited by a six-day cutoff before {@code now}.
     */
    private static long clampedDelta(SessionRecord item, long now) {
        // Six days is 518,400,000 ms. If created minus end is at least the cutoff, the stored end
        // time is counted as is. Otherwise only created minus the cutoff counts, floored at 0.
        long sixDays = 1000L * 60 * 60 * 24 * 6;
        long expire = now - sixDays;
        long lastRun = item.getCreatedTime();
        long want = lastRun - item.getEndTime();
        if (want >= expire) {
            return item.getEndTime();
        }
        long result = lastRun - expire;
        if (result < 0) {
            return 0l;
        }
        return result;
    }
    
    public static long totalActiveTime() {
        return activeMillis + currentElapsed();
    }
    
    /**
     * Recount active instances and session spans by scanning stored records.
     */
    public static void recountActive(int initialCount) {
        SessionStore dao = new SessionStore();
        // The session key is both the query argument and the time base passed to clampedDelta.
        long now = HttpUtil.getInstance().getSessionKey();
        List<SessionRecord> contents = dao.queryRecords(now);
        Collections.sort(contents);
        Set<Long> foundObjects = new HashSet<Long>();
        // With no records, activeMillis and sumSpan keep their old values, but activeCount is
        // still set below.
        if (contents != null && contents.isEmpty() == false) {
            activeMillis = 0;
            sumSpan = 0;
            Long totalSpans = 0L;
            activeCount = 0;
            Iterator<SessionRecord> iterator = contents.iterator();
            SessionRecord item = null;
            while (iterator.hasNext()) {
                item = iterator.next();
                if (item.getType() == KIND_SUSPEND) {
                    totalSpans += clampedDelta(item, now);
                } else if (item.getType() == KIND_ACTIVE) {
                    activeMillis += item.getAccumulated();
                } else if (item.getType() == KIND_IDLE) {
                    // Only idle records from this session key count, and duplicate idents collapse
                    // in the set.
                    if (item.startTime == now) {
                        foundObjects.add(item.getIdent());
                    }
                }
            }
            sumSpan = totalSpans;
        }
        activeCount = foundObjects.size();
        // Passing defaultCount (1) forces the count to 1 whatever the scan found.
        if (initialCount == defaultCount) {
            activeCount = 1;
        }
        dao.close();
    }
    
    // The endTime argument is used only for type 2 and accumulated only for type 3. Any other type
    // keeps the default 0 in those four fields.
    public static void createRecord(int type, long accumulated, long endTime) {
        SessionRecord result = new SessionRecord();
        long current = System.currentTimeMillis();
        long objectId = HttpUtil.getInstance().getLaunchTime();
        result.setStartTime(HttpUtil.getInstance().getSessionKey());
        result.setIdent(objectId);
        result.setType(type);
        result.setCreatedTime(current);
        if (type == KIND_IDLE) {
            result.setAccumulated(0l);
            result.setEndTime(0);
            result.setLastTime(0l);
            result.setBatchId(0l);
        } else if (type == KIND_SUSPEND) {
            result.setAccumulated(0l);
            result.setEndTime(endTime);
            result.setLastTime(0l);
            // The creation time becomes the batch id, which compareTo uses to order records within
            // a session.
            result.setBatchId(current);
        } else if (type == KIND_ACTIVE) {
            result.setAccumulated(accumulated);
            result.setEndTime(0);
            result.setLastTime(current);
            result.setBatchId(0l);
        }
        SessionStore store = new SessionStore();
        store.insert(result);
        store.close();
    }
    
    public long getBatchId() {
        return batchId;
    }
    
    @Override
    public int compareTo(Object aSession) {
        if (aSession == null) {
            return 1;
        }
        if (this.startTime != ((SessionRecord)aSession).startTime) {
            return this.startTime > ((SessionRecord)aSession).startTime ? 1 : -1;
        }
        if (this.batchId != ((SessionRecord)aSession).batchId) {
            return this.batchId > ((SessionRecord)aSession).batchId ? 1 : -1;
        }
        if (this.lastTime != ((SessionRecord)aSession).lastTime) {
            return this.lastTime > ((SessionRecord)aSession).lastTime ? 1 : -1;
        }
        return 0;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setStartTime(long value) {
        this.startTime = value;
    }
    
    public int getType() {
        return type;
    }
    
    public void setBatchId(long value) {
        this.batchId = value;
    }
    
    public long getEndTime() {
        return endTime;
    }
    
    public void setType(int value) {
        this.type = value;
    }
    
    public void setEndTime(long value) {
        this.endTime = value;
    }
    
    public void setLastTime(long value) {
        this.lastTime = value;
    }
    
    public long getLastTime() {
        return lastTime;
    }
    
    public void setIdent(long value) {
        this.ident = value;
    }
    
    public long getCreatedTime() {
        return createdTime;
    }
    
    public long getIdent() {
        return ident;
    }
    
    public void setCreatedTime(long value) {
        this.createdTime = value;
    }
    
    public long getAccumulated() {
        return accumulated;
    }
    
    public void setAccumulated(long value) {
        this.accumulated = value;
    }
    
    
}
