/*
 * Groups timestamped inputs into fixed time buckets and keeps one aggregated Bucket per bucket
 * index in outputs, passing each updated bucket to HttpUtil.flush. Four queues feed it: points are
 * combined by sum, min, max or avg, timestamps are counted, pendingPoints are kept for quantile,
 * and samples are appended as a sequence; each apply step changes a bucket only when the bucket's
 * aggregation string matches its kind. A bucket index is the millisecond time divided by 1000 and
 * then by intervalSeconds. setLastTimeAndFlush drains just the bucket of a newly reached time,
 * while evictExpired drops entries older than the retention window and then drains every queue
 * through flushBuckets. Queues and outputs are copy-on-write lists, so the loops that remove
 * entries while iterating walk a snapshot and do not fail.
 */
package com.lorradex.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lorradex.annotations.Metadata;
import com.lorradex.strategy.HttpUtil.Bucket;
import ul.JSONArray;
import ul.JSONObject;

@Metadata(value = {0, 1, 793, 39})
public class SeriesAggregator {
    public String name;
    public String owner;
    public String aggregation;
    // Width of each bucket in seconds; every bucket index divides by it, so a zero value makes
    // those divisions throw ArithmeticException.
    public long intervalSeconds;
    // Age limit in seconds: evictExpired compares it with entry times in milliseconds,
    // evictOldBuckets with bucket indices.
    public long retentionSeconds;
    // Gates evictOldBuckets and the flush path of setLastTimeAndFlush; evictExpired and the flush
    // it triggers run regardless.
    public boolean enabled;
    public String sourceKey;
    // Event times in milliseconds waiting for a count aggregation.
    public List<Long> timestamps = new CopyOnWriteArrayList<>();
    public Map<String, JSONObject> cache = new ConcurrentHashMap<>();
    public StringBuilder buffer = new StringBuilder();
    // One Bucket per bucket index, found by linear search in getOrCreateBucket and pruned by
    // evictOldBuckets.
    public List<Bucket> outputs = new CopyOnWriteArrayList<>();
    public double scale;
    // Highest bucket index flushed so far; setLastTimeAndFlush only drains a time whose bucket
    // lies above it.
    public long lastBucket = 0;

    // Values reduced by sum, min, max or avg.
    public List<Point2> points = new CopyOnWriteArrayList<>();
    // Values whose raw list is kept in quantile buckets.
    public List<Point2> pendingPoints = new CopyOnWriteArrayList<>();
    // Labelled entries appended to sequence buckets.
    public List<Sample> samples = new CopyOnWriteArrayList<>();
    public Object payload;
    public Object extra;
    public Boolean flagged;

    // Immutable queued entry holding a time in milliseconds, a label of any type kept as given,
    // and a numeric value.
    @Metadata(value = {0, 1, 793, 241})
    public static class Sample {
        public final long time;
        public final Object label;
        public final double value;

        public Sample(long time, Object label, double value) {
            this.time = time;
            this.label = label;
            this.value = value;
        }
    }

    // Immutable time/value pair; it has no equals override, so remove calls on the queues match it
    // by identity.
    @Metadata(value = {0, 1, 793, 33})
    public static class Point2 {
        public final long time;
        public final double value;

        public Point2(long time, double value) {
            this.time = time;
            this.value = value;
        }
    }


    // Last time passed to setLastTime or setLastTimeAndFlush; also the initial lastTime of buckets
    // created on the flush path.
    public long lastTime;
    public boolean running = true;

    // Null input yields the text of an empty array. Null samples are skipped, and a sample whose
    // value handling throws is left out entirely rather than written without a value.
    public static String serializeSamples(List<Sample> in) {
        JSONArray arr = new JSONArray();
        if (in != null) {
            for (Sample s : in) {
                if (s == null) continue;
                JSONArray item = new JSONArray();
                item.o(Long.valueOf(s.time));
                item.o(s.label);
                try {
                    Double v = s.value;
                    JSONObject.H(v);
                    item.o(v);
                } catch (Throwable ignored) {
                    continue;
                }
                arr.o(item);
            }
        }
        return arr.toString();
    }


    // Null entries are skipped and any value whose handling throws is dropped, so the result can
    // hold fewer values than the input.
    public static String serializeValues(List<Double> values) {
        JSONArray arr = new JSONArray();
        if (values != null) {
            for (Double v : values) {
                if (v == null) continue;
                try {
                    double d = v.doubleValue();
                    Double dv = Double.valueOf(d);
                    JSONObject.H(dv);
                    arr.o(dv);
                } catch (Throwable ignored) {
                }
            }
        }
        return arr.toString();
    }

    // Null or empty payload gives an empty list. An element that fails to read as a double becomes
    // 0, keeping positions aligned; if anything else throws, the list built so far is returned.
    public static List<Double> parseValues(String payload) {
        List<Double> out = new ArrayList<>();
        if (payload == null || payload.length() == 0) return out;
        try {
            JSONArray arr = new JSONArray(payload);
            for (int i = 0; i < arr.f(); i++) {
                double v = 0;
                try {
                    v = arr.b(i);
                } catch (Exception ignored) {
                }
                out.add(v);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    // Null or too-short entries are skipped. A time or value that fails to read falls back to 0,
    // and a time read as a Number is truncated with longValue.
    public static List<Sample> parseSamples(String payload) {
        List<Sample> out = new ArrayList<>();
        if (payload == null || payload.length() == 0) return out;
        try {
            JSONArray arr = new JSONArray(payload);
            for (int i = 0; i < arr.f(); i++) {
                JSONArray item = arr.j(i);
                if (item == null || item.f() < 3) continue;
                long time = 0;
                try {
                    Object t = item.a(0);
                    time = t instanceof Number ? ((Number) t).longValue() : (long) item.b(0);
                } catch (Exception ignored) {
                }
                Object label = item.g(1);
                double value = 0;
                try {
                    value = item.b(2);
                } catch (Exception ignored) {
                }
                out.add(new Sample(time, label, value));
            }
        } catch (Throwable ignored) {
        }
        return out;
    }


    // Returns null when the queue is empty. Returns an empty list when the head entry is null, and
    // that entry is removed from the queue.
    private List<Sample> takeFirstSamplesBucket() {
        if (samples == null || samples.isEmpty()) return null;
        List<Sample> bucket = new ArrayList<>();
        Sample first = samples.get(0);
        if (first == null) { samples.remove(first); return bucket; }
        // Groups by the head's bucket across the whole queue, not only a contiguous run: with
        // intervalSeconds 60, times 61000, 200000 and 90000 give indices 1, 3 and 1, so the first
        // and third are taken and 200000 stays queued.
        long bucketTime = first.time / 1000 / intervalSeconds;
        // Iterating the copy-on-write snapshot lets remove run inside the loop; remove deletes the
        // first equal element, which for Sample is this same object.
        for (Sample s : samples) {
            if (s == null) continue;
            if (s.time / 1000 / intervalSeconds == bucketTime) {
                bucket.add(s);
                samples.remove(s);
            }
        }
        return bucket;
    }

    // Returns null only when the queue is empty; otherwise a possibly empty list of the points
    // whose index equals bucketTime, each removed from pendingPoints while points of other buckets
    // stay queued.
    private List<Point2> takePendingPointsInBucket(long bucketTime) {
        if (pendingPoints == null || pendingPoints.isEmpty()) return null;
        List<Point2> pts = new CopyOnWriteArrayList<>();
        for (Point2 p : pendingPoints) {
            if (p == null) continue;
            if (p.time / 1000 / intervalSeconds == bucketTime) {
                pts.add(p);
                pendingPoints.remove(p);
            }
        }
        return pts;
    }


    // Acts only on sequence buckets: decodes the stored payload, appends the new samples in order
    // and re-encodes it. count is set to the total stored entries rather than incremented, and
    // lastTime only moves forward.
    private void mergeSequence(List<Sample> samples, Bucket bucket) {
        if (samples == null || samples.isEmpty() || bucket == null) return;
        if (!"sequence".equals(bucket.aggregation)) return;
        List<Sample> existing = parseSamples(bucket.payload);
        long last = bucket.lastTime;
        for (Sample s : samples) {
            if (s == null) continue;
            existing.add(s);
            if (s.time > last) last = s.time;
        }
        bucket.payload = serializeSamples(existing);
        bucket.count = existing.size();
        bucket.lastTime = last;
    }

    // Same grouping as takeFirstSamplesBucket over points; points has no null check and relies on
    // its field initializer.
    private List<Point2> takeFirstPointsBucket() {
        if (points.isEmpty()) return null;
        List<Point2> bucket = new ArrayList<>();
        Point2 first = points.get(0);
        if (first == null) { points.remove(first); return bucket; }
        long bucketTime = first.time / 1000 / intervalSeconds;
        for (Point2 p : points) {
            if (p == null) continue;
            if (p.time / 1000 / intervalSeconds == bucketTime) {
                bucket.add(p);
                points.remove(p);
            }
        }
        return bucket;
    }

    // Returns null for an empty queue, otherwise the points of bucketTime removed from the queue,
    // possibly none.
    private List<Point2> takePointsInBucket(long bucketTime) {
        if (points.isEmpty()) return null;
        List<Point2> bucket = new CopyOnWriteArrayList<>();
        for (Point2 p : points) {
            if (p == null) continue;
            if (p.time / 1000 / intervalSeconds == bucketTime) {
                bucket.add(p);
                points.remove(p);
            }
        }
        return bucket;
    }

    // Folds a batch into the bucket's running value and count. For avg the stored mean is weighted
    // by the old count: count 2 with value 5 plus points 8 and 11 gives (5*2+19)/4 = 7.25. An
    // unlisted aggregation such as count returns at the second switch before count or lastTime
    // change.
    private void applyPointAggregation(List<Point2> points, Bucket bucket) {
        if (points == null || points.isEmpty() || bucket == null) return;
        String agg = bucket.aggregation;
        if (agg == null) return;
        long newCount = 0;
        double sum = 0;
        // An empty bucket starts min/max from the extremes instead of its stored value
        double min = bucket.count <= 0 ? Double.POSITIVE_INFINITY : bucket.value;
        double max = bucket.count <= 0 ? Double.NEGATIVE_INFINITY : bucket.value;
        long count = bucket.count;
        long lastTime = bucket.lastTime;
        for (Point2 p : points) {
            if (p == null) continue;
            // Counted for every non-null point whatever the aggregation, so sum, min and max
            // buckets also track how many points they absorbed.
            newCount++;
            if (p.time > lastTime) lastTime = p.time;
            switch (agg) {
                case "sum":
                    sum += p.value;
                    break;
                case "min":
                    if (p.value < min) min = p.value;
                    break;
                case "max":
                    if (p.value > max) max = p.value;
                    break;
                case "avg":
                    sum += p.value;
                    break;
                default:
                    break;
            }
        }
        switch (agg) {
            case "sum":
                bucket.value += sum;
                break;
            case "min":
                // With an empty bucket and points 3 and 7, min resolves to 3 from the infinite
                // seed; a non-empty bucket holding 2 keeps 2.
                bucket.value = min;
                break;
            case "max":
                bucket.value = max;
                break;
            case "avg":
                long total = count + newCount;
                // The guard covers a batch of only nulls landing in an empty bucket, which would
                // otherwise divide 0 by 0.
                if (total > 0) bucket.value = (bucket.value * count + sum) / total;
                break;
            default:
                return;
        }
        bucket.count = count + newCount;
        bucket.lastTime = lastTime;
    }


    // Same grouping over timestamps. Long compares by value, so duplicates of one time each remove
    // one equal element as the snapshot visits them, and all end up removed.
    private List<Long> takeFirstTimestampsBucket() {
        if (timestamps == null || timestamps.isEmpty()) return null;
        List<Long> bucket = new ArrayList<>();
        Long first = timestamps.get(0);
        if (first == null) { timestamps.remove(first); return bucket; }
        long bucketTime = first / 1000 / intervalSeconds;
        for (Long t : timestamps) {
            if (t == null) continue;
            if (t / 1000 / intervalSeconds == bucketTime) {
                bucket.add(t);
                timestamps.remove(t);
            }
        }
        return bucket;
    }

    // Returns null for an empty queue, otherwise the samples of bucketTime removed from the queue,
    // possibly none.
    private List<Sample> takeSamplesInBucket(long bucketTime) {
        if (samples == null || samples.isEmpty()) return null;
        List<Sample> bucket = new CopyOnWriteArrayList<>();
        for (Sample s : samples) {
            if (s == null) continue;
            if (s.time / 1000 / intervalSeconds == bucketTime) {
                bucket.add(s);
                samples.remove(s);
            }
        }
        return bucket;
    }

    private List<Long> takeTimestampsInBucket(long bucketTime) {
        if (timestamps == null || timestamps.isEmpty()) return null;
        List<Long> bucket = new CopyOnWriteArrayList<>();
        for (Long t : timestamps) {
            if (t == null) continue;
            if (t / 1000 / intervalSeconds == bucketTime) {
                bucket.add(t);
                timestamps.remove(t);
            }
        }
        return bucket;
    }

    // Acts only on quantile buckets: the raw values are appended to the decoded payload list,
    // count grows by the non-null points added, and lastTime only moves forward.
    private void applyQuantile(List<Point2> points, Bucket bucket) {
        if (points == null || points.isEmpty() || bucket == null) return;
        if (!"quantile".equals(bucket.aggregation)) return;
        List<Double> existing = parseValues(bucket.payload);
        long last = bucket.lastTime;
        long added = 0;
        for (Point2 p : points) {
            if (p == null) continue;
            existing.add(p.value);
            added++;
            if (p.time > last) last = p.time;
        }
        bucket.payload = serializeValues(existing);
        bucket.count += added;
        bucket.lastTime = last;
    }

    // Buckets are matched by index alone, so all four queues share one Bucket per index and only
    // the apply call matching its aggregation changes it. A new bucket copies this aggregator's
    // settings and gets a random UUID id, state 0 and the given time as lastTime.
    private Bucket getOrCreateBucket(long bucketTime, long time) {
        for (Bucket b : outputs) {
            if (b.bucketTime == bucketTime) {
                return b;
            }
        }
        Bucket ob = new Bucket();
        ob.id = UUID.randomUUID().toString();
        ob.name = this.name;
        ob.owner = this.owner;
        ob.state = 0;
        ob.bucketTime = bucketTime;
        ob.intervalSeconds = this.intervalSeconds;
        ob.sourceKey = this.sourceKey;
        ob.aggregation = this.aggregation;
        ob.lastTime = time;
        outputs.add(ob);
        return ob;
    }

    // Acts only on count buckets; adds the number of non-null timestamps to count and advances
    // lastTime to the newest.
    private void applyCount(List<Long> timestamps, Bucket bucket) {
        if (timestamps == null || timestamps.isEmpty()) return;
        if (bucket == null) return;
        if (!"count".equals(bucket.aggregation)) return;
        long lastTime = bucket.lastTime;
        long count = 0;
        for (Long t : timestamps) {
            if (t == null) continue;
            count++;
            if (t > lastTime) {
                lastTime = t;
            }
        }
        bucket.count = bucket.count + count;
        bucket.lastTime = lastTime;
    }

    // Drains every queue bucket by bucket, publishing each aggregated bucket
    private void flushBuckets() {
        // Each pass takes the group sharing the head's bucket until the queue is empty; a null
        // head is removed and yields an empty list, and continue retries with the next head.
        while (!points.isEmpty()) {
            List<Point2> pts = takeFirstPointsBucket();
            if (pts == null || pts.isEmpty()) continue;
            long bucketTime = pts.get(0).time / 1000 / intervalSeconds;
            // Buckets created here start with the current wall-clock time as lastTime, unlike
            // setLastTimeAndFlush, which uses this.lastTime.
            long time = System.currentTimeMillis();
            Bucket bucket = getOrCreateBucket(bucketTime, time);
            applyPointAggregation(pts, bucket);
            HttpUtil.flush(bucket);
            // lastBucket only rises, so draining an older bucket here leaves it unchanged.
            if (bucketTime > lastBucket) lastBucket = bucketTime;
        }
        // Queues drain in a fixed order of points, timestamps, pendingPoints, samples; the same
        // bucket is flushed once for each queue holding entries for it.
        while ((timestamps != null && !timestamps.isEmpty())) {
            List<Long> ts = takeFirstTimestampsBucket();
            if (ts == null || ts.isEmpty()) continue;
            long bucketTime = ts.get(0) / 1000 / intervalSeconds;
            long time = System.currentTimeMillis();
            Bucket bucket = getOrCreateBucket(bucketTime, time);
            applyCount(ts, bucket);
            HttpUtil.flush(bucket);
            if (bucketTime > lastBucket) lastBucket = bucketTime;
        }
        while ((pendingPoints != null && !pendingPoints.isEmpty())) {
            List<Point2> pts = takeFirstPendingBucket();
            if (pts == null || pts.isEmpty()) continue;
            long bucketTime = pts.get(0).time / 1000 / intervalSeconds;
            long time = System.currentTimeMillis();
            Bucket bucket = getOrCreateBucket(bucketTime, time);
            applyQuantile(pts, bucket);
            HttpUtil.flush(bucket);
            if (bucketTime > lastBucket) lastBucket = bucketTime;
        }
        while ((samples != null && !samples.isEmpty())) {
            List<Sample> ss = takeFirstSamplesBucket();
            if (ss == null || ss.isEmpty()) continue;
            long bucketTime = ss.get(0).time / 1000 / intervalSeconds;
            long time = System.currentTimeMillis();
            Bucket bucket = getOrCreateBucket(bucketTime, time);
            mergeSequence(ss, bucket);
            HttpUtil.flush(bucket);
            if (bucketTime > lastBucket) lastBucket = bucketTime;
        }


    }

    // Same grouping as takeFirstPointsBucket, applied to pendingPoints for the quantile loop.
    private List<Point2> takeFirstPendingBucket() {
        if (pendingPoints == null || pendingPoints.isEmpty()) return null;
        List<Point2> bucket = new ArrayList<>();
        Point2 first = pendingPoints.get(0);
        if (first == null) { pendingPoints.remove(first); return bucket; }
        long bucketTime = first.time / 1000 / intervalSeconds;
        for (Point2 p : pendingPoints) {
            if (p == null) continue;
            if (p.time / 1000 / intervalSeconds == bucketTime) {
                bucket.add(p);
                pendingPoints.remove(p);
            }
        }
        return bucket;
    }

    // Removes output buckets at or below the index of now minus retentionSeconds. With now at
    // 10000 s, retention 3600 and interval 60, the limit is 6400/60 = 106, so buckets 0 through
    // 106 go. Does nothing while disabled.
    public void evictOldBuckets() {
        if (!enabled) return;
        long minTime = System.currentTimeMillis() / 1000;
        long minBucket = (minTime - retentionSeconds) / intervalSeconds;
        // outputs is copy-on-write, so removing inside the loop changes the list while the loop
        // reads its snapshot.
        for (Bucket b : outputs) {
            if (b.bucketTime <= minBucket) {
                outputs.remove(b);
            }
        }

    }

    // Drops queued entries older than the retention window, then flushes the rest
    public void evictExpired() {
        if (points != null && !points.isEmpty()) {
            // The cutoff is in milliseconds: with retention 300, anything timestamped more than
            // 300000 ms before now is dropped. Each queue recomputes it, so the four cutoffs can
            // differ by a few milliseconds.
            long cutoffTime = System.currentTimeMillis() - retentionSeconds * 1000;
            for (Point2 v : points) {
                if (v == null) continue;
                if (v.time < cutoffTime) {
                    points.remove(v);
                }
            }
        }
        if (timestamps != null && !timestamps.isEmpty()) {
            long cutoffTime = System.currentTimeMillis() - retentionSeconds * 1000;
            for (Long v : timestamps) {
                if (v == null) continue;
                if (v < cutoffTime) {
                    timestamps.remove(v);
                }
            }
        }
        if (pendingPoints != null && !pendingPoints.isEmpty()) {
            long cutoffTime = System.currentTimeMillis() - retentionSeconds * 1000;
            for (Point2 v : pendingPoints) {
                if (v == null) continue;
                if (v.time < cutoffTime) {
                    pendingPoints.remove(v);
                }
            }
        }
        if (samples != null && !samples.isEmpty()) {
            long cutoffTime = System.currentTimeMillis() - retentionSeconds * 1000;
            for (Sample v : samples) {
                if (v == null) continue;
                if (v.time < cutoffTime) {
                    samples.remove(v);
                }
            }
        }

        // Runs whether or not enabled is set and drains every remaining entry, not only those in
        // closed buckets.
        flushBuckets();
    }


    // Only prunes output buckets; queued entries are left alone, unlike evictExpired.
    public void evict() {
        evictOldBuckets();
    }


    public long getLastTime() {
        return this.lastTime;
    }

    // Records the time without flushing anything.
    public void setLastTime(long time) {
        setLastTimeAndFlush(time, false);
    }

    // When enabled and flush are both set and time falls in a bucket above lastBucket, prunes old
    // outputs and then drains only that bucket's entries from each queue; entries of other buckets
    // stay queued for flushBuckets. With interval 60 and lastBucket 4, time 310000 gives index 5
    // and drains, while 299000 gives 4 and does not. lastTime is recorded in every case.
    public void setLastTimeAndFlush(long time, boolean flush) {
        if (enabled && flush) {
            long bucketTime = time / 1000 / intervalSeconds;
            if (bucketTime > lastBucket) {
                evictOldBuckets();
                List<Point2> bucketPoints = takePointsInBucket(bucketTime);
                if (bucketPoints != null && !bucketPoints.isEmpty()) {
                    // Buckets created here take the previous lastTime, because this.lastTime is
                    // updated only at the end of the method.
                    Bucket bucket = getOrCreateBucket(bucketTime, this.lastTime);
                    applyPointAggregation(bucketPoints, bucket);
                    HttpUtil.flush(bucket);
                }
                List<Long> bucketTs = takeTimestampsInBucket(bucketTime);
                if (bucketTs != null && !bucketTs.isEmpty()) {
                    Bucket bucket = getOrCreateBucket(bucketTime, this.lastTime);
                    applyCount(bucketTs, bucket);
                    HttpUtil.flush(bucket);
                }
                List<Point2> bucketPending = takePendingPointsInBucket(bucketTime);
                if (bucketPending != null && !bucketPending.isEmpty()) {
                    Bucket bucket = getOrCreateBucket(bucketTime, this.lastTime);
                    applyQuantile(bucketPending, bucket);
                    HttpUtil.flush(bucket);
                }
                List<Sample> bucketSamples = takeSamplesInBucket(bucketTime);
                if (bucketSamples != null && !bucketSamples.isEmpty()) {
                    Bucket bucket = getOrCreateBucket(bucketTime, this.lastTime);
                    mergeSequence(bucketSamples, bucket);
                    HttpUtil.flush(bucket);
                }
                // Set even when no queue held entries for this bucket, so later calls whose time
                // maps to this index or below skip the drain.
                this.lastBucket = bucketTime;
            }
        }
        this.lastTime = time;

    }


}
