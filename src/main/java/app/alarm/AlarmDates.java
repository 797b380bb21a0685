package app.alarm;

import androidx.activity.p_2;

import app.core.DevInfoCodec;
import app.core.JsonException;
import app.core.JsonMap;

import java.util.HashMap;
import java.util.List;

public final class AlarmDates {

    /**
     * Returns null when the source string, the AlarmCenter object or Body.Date is absent, and also
     * on a parse failure. A new map is returned only once Date passes the type check below.
     */
    public static HashMap getAlarmDates() {
        HashMap alarmEventGetMap = null;
        try {
            String str = null;
            if (p_2.C(str)) {
                return null;
            }
            JsonMap parseObjectKV = DevInfoCodec.parseObject(str);
            if (parseObjectKV == null) {
                return null;
            }
            JsonMap dateMap = parseObjectKV.getJsonMap("AlarmCenter");

            if (dateMap == null) {
                return null;
            }
            
            // A missing Body also returns null, because the map is only created inside this
            // branch.
            if(dateMap.containsKey("Body")){
                JsonMap bodyJsonMap  = dateMap.getJsonMap("Body");
                if(!bodyJsonMap.containsKey("Date")){
                    return null;
                }
                Object object = bodyJsonMap.get("Date");
                if(object == null){
                    return null;
                }
                // Date is accepted only when its runtime class name is exactly "h1.b". Any other
                // value type gives null.
                if(!object.getClass().getName().equals("h1.b")){
                    return null;
                }
                
                alarmEventGetMap = new HashMap();
                List<AlarmEntry> list = DevInfoCodec.parseList(
                        AlarmEntry.class, bodyJsonMap.getString("Date"));
                for (AlarmEntry alarmEntry : list) {

                    // an entry's time is always null here
                    String time = null;
                    if (!p_2.C(time)) {
                        throw new NullPointerException();
                    }

                }
            }
        } catch (JsonException e) {
            e.printStackTrace();
            return null;
        }
        return alarmEventGetMap;
    }

    public final static class AlarmEntry {
    }
}
