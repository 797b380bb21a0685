package search;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * What app.playback.PlaybackCalendarPresenter asks for a month: the channel ("*": all), the
 * file type, a keyword and the year and month; map collects the days that have records or
 * alarms (day → true).
 */
public final class SearchParams {
    public String channel;
    public String type;
    public String keyword;
    public int year;
    public int month;
    public final HashMap<Object, Boolean> map = new HashMap<>();

    /** The body of the device's "OPSCalendar" command: the search under the command's name. */
    public String toJson() {
        JSONObject search = new JSONObject(true);
        search.put("Channel", channel);
        search.put("Type", type);
        search.put("Keyword", keyword);
        search.put("Year", year);
        search.put("Month", month);
        JSONObject body = new JSONObject(true);
        body.put("Name", "OPSCalendar");
        body.put("OPSCalendar", search);
        return body.toJSONString();
    }
}
