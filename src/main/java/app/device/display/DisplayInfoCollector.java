/*
 * Keeps one shared record of display state: display count, connect and disconnect times, last
 * change time, a change flag, a source tag, and model and detail strings. toJson turns that record
 * into a JSONObject. The static helpers getDisplayModels and getDisplayDetails read fields from
 * Display objects through getFieldValue and build strings with repeated entries removed, which a
 * caller then stores with the setters. setDisplayCount stamps lastChangeTime only when the count
 * actually differs. toJson overwrites reportTime on every call.
 */
package app.device.display;

import android.text.TextUtils;
import android.view.Display;

import com.volcengine.mobsecBiz.matrix.pgla;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class DisplayInfoCollector {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static DisplayInfoCollector instance;
    private boolean changed;
    private long connectTime;
    private long disconnectTime;
    private String displayDetails;
    private String displayModels;
    /**
     * Starts at 1, so setDisplayCount(1) leaves lastChangeTime at 0 while setDisplayCount(2)
     * stamps it.
     */
    private int displayCount = 1;
    private long lastChangeTime;
    private long reportTime;
    private String sourceTag;

    private DisplayInfoCollector() {
    }

    /**
     * Per display, reads one field of the Display, then four fields of the resulting object,
     * joined by separator strings from pgla.a. Entries are separated from each other by another
     * pgla.a string. Returns null when nothing was collected or when anything throws, for example
     * on a null array.
     */
    public static String getDisplayDetails(Display[] displays) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Display display : displays) {
                StringBuilder stringBuilder2 = new StringBuilder();
                // If this read fails, o is null. The next getFieldValue calls then fail inside
                // their own try and return null, and StringBuilder appends the text "null" for
                // each of them.
                Object o = DisplayInfoCollector.getFieldValue(display, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                stringBuilder2.append(DisplayInfoCollector.getFieldValue(o, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0])));
                stringBuilder2.append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                stringBuilder2.append(DisplayInfoCollector.getFieldValue(o, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0])));
                stringBuilder2.append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                stringBuilder2.append(DisplayInfoCollector.getFieldValue(o, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0])));
                stringBuilder2.append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                stringBuilder2.append(DisplayInfoCollector.getFieldValue(o, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0])));
                // This is a substring test on the whole text so far, so an entry contained in
                // earlier output is dropped even when it is not an exact duplicate.
                if (stringBuilder.toString().contains(stringBuilder2.toString())) continue;
                if (stringBuilder.length() > 0) {
                    stringBuilder.append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                }
                stringBuilder.append(stringBuilder2);
            }
            // An empty result becomes null rather than an empty string.
            if (stringBuilder.length() > 0) {
                return stringBuilder.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Looks up, by reflection, a method of Class that takes one String, invokes it on the target's
     * class with fieldName, and reads the returned Field from target. A null target, an absent
     * field or any other Throwable gives null.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        try {
            // The field lookup method of Class is itself resolved reflectively.
            Method fieldLookup = Class.class.getDeclaredMethod((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), new Class[]{String.class});
            if (fieldLookup != null) {
                Field field = (Field) fieldLookup.invoke(target.getClass(), new Object[]{fieldName});
                if (field != null) {
                    // Without this, reading a non-public field throws IllegalAccessException, and
                    // the catch below would turn that into null.
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Collects the distinct non-null values of one Display field. Each value is followed by a
     * pgla.a separator, so a non-empty result ends with that separator. Uses the same substring
     * test for duplicates as getDisplayDetails.
     */
    public static String getDisplayModels(Display[] displays) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Display display : displays) {
                Object fieldValue = DisplayInfoCollector.getFieldValue(display, (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
                if (fieldValue == null) continue;
                if (stringBuilder.toString().contains(fieldValue.toString())) continue;
                stringBuilder.append(fieldValue);
                stringBuilder.append((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]));
            }
            if (stringBuilder.length() > 0) {
                return stringBuilder.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static DisplayInfoCollector getInstance() {
        if (instance == null) {
            instance = new DisplayInfoCollector();
        }
        return instance;
    }

    /**
     * True when any of connectTime, disconnectTime or lastChangeTime is positive. For example, 0,
     * 0, 0 gives false, and 0, 0, 1700 gives true.
     */
    public final boolean hasConnectionTime() {
        if (this.connectTime <= 0 && this.disconnectTime <= 0) {
            if (this.lastChangeTime <= 0) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final void markChanged() {
        this.changed = true;
    }

    public final void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
        // The last of setConnectTime and setDisconnectTime to run decides the sourceTag that
        // toJson reports.
        this.sourceTag = (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]);
    }

    public final void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
        this.sourceTag = (String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]);
    }

    public final void setDisplayCount(int displayCount) {
        if (this.displayCount != displayCount) {
            // Stored in whole seconds since the epoch, while reportTime below is kept in
            // milliseconds.
            this.lastChangeTime = System.currentTimeMillis() / 1000;
        }
        this.displayCount = displayCount;
    }

    public final void setDisplayDetails(String displayDetails) {
        this.displayDetails = displayDetails;
    }

    public final void setDisplayModels(String displayModels) {
        this.displayModels = displayModels;
    }

    /**
     * Writes the time, count, change flag (as 1 or 0) and source tag entries every time, and
     * models and details only when they are non-empty. The report time goes last. Returns null if
     * a put throws or the object ends up empty.
     */
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.connectTime);
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.disconnectTime);
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.displayCount);
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.lastChangeTime);
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.changed ? 1 : 0);
            // org.json removes a key when put is given null, so this entry is absent until one of
            // the time setters has run.
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.sourceTag);
            if (!TextUtils.isEmpty(this.displayModels)) {
                json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.displayModels);
            }

            if (!TextUtils.isEmpty(this.displayDetails)) {
                json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.displayDetails);
            }

            this.reportTime = System.currentTimeMillis();
            // reportTime is divided by 1000, so the JSON carries seconds to match lastChangeTime.
            json.put((String) pgla.a((int) 0x1000001, (int) 0, (long) 0L, (String) "", (byte[]) new byte[0]), this.reportTime / 1000);
            return json.length() > 0 ? json : null;
        } catch (Exception ignored) {
        }
        return null;
    }
}
