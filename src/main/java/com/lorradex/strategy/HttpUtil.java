/*
 * Persists and reads FeatureBucket rows in the "tt_feature_bucket" table through DbHelper. save is
 * an upsert keyed on id. query selects by rule id with an optional group filter and an optional
 * bucket-key range, sorted by ascending bucket key. deleteExpired removes buckets older than a
 * given key. toContentValues and fromCursor use the same column names, so a saved row reads back
 * into the same fields.
 */
package com.lorradex.strategy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorradex.app.AppContext;
import com.lorradex.db.DbHelper;
import com.lorradex.log.Logger2;
import com.lorradex.meta.Metadata;

import java.util.ArrayList;
import java.util.List;

@Metadata(value = {0, 1, 793, 23})
public class HttpUtil {
    
    // One stored row for a rule, group, bucket and output name.
    @Metadata(value = {0, 1, 793, 126})
    public static class FeatureBucket {
        public String id;
        public String ruleId;
        public int ruleVersion;
        public String groupKey;
        public long bucketKey;
        public long bucketSize;
        public String asName;
        public double value;
        public String function;
        public long cnt;
        public String resultValue;
        public long timestamp;

        // For example, ("r1", "g", 5, "sum") gives "r1_g_5_sum". A null groupKey becomes the text
        // "null" through string concatenation.
        public static String generateId(String ruleId, String groupKey, long bucketKey, String asName) {
            return ruleId + "_" + groupKey + "_" + bucketKey + "_" + asName;
        }

        @Override
        public String toString() {
            return "id :" + id + " ruleId :" + ruleId + " ruleVersion :" + ruleVersion + " groupKey :" + groupKey + " bucketKey :" + bucketKey + " bucketSize :" + bucketSize + " asName :" + asName + " value :" + value + " function :" + function + " cnt :" + cnt + " resultValue :" + resultValue + " timestamp :" + timestamp;
        }
    }

    // The column names here must stay in step with fromCursor and with the filters in query and
    // deleteExpired.
    private static ContentValues toContentValues(FeatureBucket featureBucket) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", featureBucket.id);
        contentValues.put("rule_id", featureBucket.ruleId);
        contentValues.put("rule_version", Integer.valueOf(featureBucket.ruleVersion));
        contentValues.put("group_key", featureBucket.groupKey);
        contentValues.put("bucket_key", Long.valueOf(featureBucket.bucketKey));
        contentValues.put("bucket_size", Long.valueOf(featureBucket.bucketSize));
        contentValues.put("as_name", featureBucket.asName);
        contentValues.put("value", Double.valueOf(featureBucket.value));
        contentValues.put("function", featureBucket.function);
        contentValues.put("cnt", Long.valueOf(featureBucket.cnt));
        contentValues.put("result_value", featureBucket.resultValue);
        contentValues.put("timestamp", Long.valueOf(featureBucket.timestamp));
        return contentValues;
    }

    // An empty ruleId returns an empty list. A null groupKey matches any group, and a negative
    // bound turns that bound off. For example, query("r1", null, 10, -1) builds "rule_id=? AND
    // bucket_key>=?" with args ["r1", "10"].
    public static List<FeatureBucket> query(String ruleId, String groupKey, long minBucketKey, long maxBucketKey) {
        ArrayList<FeatureBucket> buckets = new ArrayList<>();
        if (TextUtils.isEmpty(ruleId)) {
            return buckets;
        }
        StringBuilder selection = new StringBuilder("rule_id=?");
        ArrayList<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(ruleId);
        if (groupKey != null) {
            selection.append(" AND group_key=?");
            selectionArgs.add(groupKey);
        }
        if (minBucketKey >= 0) {
            selection.append(" AND bucket_key>=?");
            selectionArgs.add(String.valueOf(minBucketKey));
        }
        if (maxBucketKey >= 0) {
            selection.append(" AND bucket_key<=?");
            selectionArgs.add(String.valueOf(maxBucketKey));
        }
        Cursor cursor = null;
        try {
            cursor = DbHelper.query(AppContext.getContext(), "tt_feature_bucket", null, selection.toString(), selectionArgs.toArray(new String[0]), null, null, "bucket_key ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    buckets.add(fromCursor(cursor));
                }
            }
        } catch (Throwable th) {
            Logger2.error("Tme_feature_center-FeaCacheDb", "query error", th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return buckets;
    }

    // The comparison is strict, so the bucket equal to bucketKey is kept. Returns DbHelper's
    // count, or 0 for an empty ruleId.
    public static int deleteExpired(String ruleId, long bucketKey) {
        if (TextUtils.isEmpty(ruleId)) {
            return 0;
        }
        return DbHelper.delete(AppContext.getContext(), "tt_feature_bucket", "rule_id=? AND bucket_key<?", new String[]{ruleId, String.valueOf(bucketKey)});
    }

    // Reads the cursor's current row by column name. The cursor must already be positioned on a
    // row.
    private static FeatureBucket fromCursor(Cursor cursor) {
        FeatureBucket featureBucket = new FeatureBucket();
        featureBucket.id = cursor.getString(cursor.getColumnIndex("id"));
        featureBucket.ruleId = cursor.getString(cursor.getColumnIndex("rule_id"));
        featureBucket.ruleVersion = cursor.getInt(cursor.getColumnIndex("rule_version"));
        featureBucket.groupKey = cursor.getString(cursor.getColumnIndex("group_key"));
        featureBucket.bucketKey = cursor.getLong(cursor.getColumnIndex("bucket_key"));
        featureBucket.bucketSize = cursor.getLong(cursor.getColumnIndex("bucket_size"));
        featureBucket.asName = cursor.getString(cursor.getColumnIndex("as_name"));
        featureBucket.value = cursor.getDouble(cursor.getColumnIndex("value"));
        featureBucket.function = cursor.getString(cursor.getColumnIndex("function"));
        featureBucket.cnt = cursor.getLong(cursor.getColumnIndex("cnt"));
        featureBucket.resultValue = cursor.getString(cursor.getColumnIndex("result_value"));
        featureBucket.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        return featureBucket;
    }

    // Rows without a ruleId or asName are ignored. A missing id is derived and written back into
    // the caller's object. If the update by id reports no rows changed, the row is inserted
    // instead.
    public static void save(FeatureBucket featureBucket) {
        if (featureBucket == null || TextUtils.isEmpty(featureBucket.ruleId) || TextUtils.isEmpty(featureBucket.asName)) {
            return;
        }
        if (TextUtils.isEmpty(featureBucket.id)) {
            featureBucket.id = FeatureBucket.generateId(featureBucket.ruleId, featureBucket.groupKey, featureBucket.bucketKey, featureBucket.asName);
        }
        ContentValues contentValues = toContentValues(featureBucket);
        if (DbHelper.update(AppContext.getContext(), "tt_feature_bucket", contentValues, "id=?", new String[]{featureBucket.id}) <= 0) {
            DbHelper.insert(AppContext.getContext(), "tt_feature_bucket", contentValues);
        }
    }
}
