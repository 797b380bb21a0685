package app.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

public final class AlarmDates {

    /**
     * Reads the days of the reply json (AlarmCenter.Body.Date, a list of entries with a time)
     * into a map of day to true. Returns null when the source string, the AlarmCenter object or
     * Body.Date is absent, and also on a parse failure. A new map is returned only once Date
     * passes the type check below.
     */
    public static HashMap getAlarmDates(String json) {
        HashMap alarmEventGetMap = null;
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                return null;
            }
            JSONObject alarmCenter = root.getJSONObject("AlarmCenter");

            if (alarmCenter == null) {
                return null;
            }
            
            // A missing Body also returns null, because the map is only created inside this
            // branch.
            if(alarmCenter.containsKey("Body")){
                JSONObject bodyJsonMap  = alarmCenter.getJSONObject("Body");
                if(!bodyJsonMap.containsKey("Date")){
                    return null;
                }
                Object object = bodyJsonMap.get("Date");
                if(object == null){
                    return null;
                }
                // Date is accepted only when it is a JSON array. Any other value type gives null.
                if(!(object instanceof JSONArray)){
                    return null;
                }
                
                alarmEventGetMap = new HashMap();
                List<AlarmEntry> list = JSON.parseArray(bodyJsonMap.getString("Date"), AlarmEntry.class);
                for (AlarmEntry alarmEntry : list) {
                    String time = alarmEntry.time;
                    if (!TextUtils.isEmpty(time)) {
                        alarmEventGetMap.put(time, true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return alarmEventGetMap;
    }

    public final static class AlarmEntry {
        public String time;
    }
}
