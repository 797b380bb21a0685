/*
 * Joins the "w" value of the first "cw" entry of each element in the "ws" array into one string,
 * with a fixed no-match message as fallback.
 */
package com.ralnoto.sdk.tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {	
	public static String parseGrammarResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
			    // 转写结果词，默认使用第一个结果
			    JSONArray items = words.getJSONObject(i).getJSONArray
			    ("cw");
			    JSONObject obj = items.getJSONObject(0);
			    // A word containing nomatch stops parsing with earlier words kept, so "开" then a
			    // nomatch word gives "开没有匹配结果.". A parse error appends the same message.
			    if(obj.getString("w").contains("nomatch"))
			    {
			    	ret.append("没有匹配结果.");
			    	return ret.toString();
			    }
			    ret.append(obj.getString("w"));
			}				
		} catch (Exception e) {
			e.printStackTrace();
			ret.append("没有匹配结果.");
		} 
		return ret.toString();
	}
}
