/*
 * Holds state for one of two uses, chosen by kind. For kind 0, toString prints a labeled dump of
 * QR-code fields (mode, error correction level, version, mask pattern and matrix) kept in the
 * generic sessionId, name, value, retCode and cache slots. parseResponse reads a fastjson reply,
 * records Ret, Name and SessionID, stores pairs in the cache map, and converts the payload under
 * Name into value for getValue.
 */
package app.response;

import androidx.activity.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 响应读取器
 */
public final class ResponseReader {
    public final int kind;

    public Object sessionId, name, cache, value;
    public int retCode;
    
	public ResponseReader(int kind) {
		this.kind = kind;

		// Kind 1 starts with retCode 0 and an empty HashMap in cache. Every other kind, including
		// 0, starts with retCode -1 and no map.
		switch (kind) {
			case 1:
		    cache = new HashMap<String, String>();
		    break;
			default:
			retCode = -1;
		}
	}

	@Override
	public final String toString() {
		switch (kind) {
			case 0: {
				StringBuilder result = new StringBuilder(200);
				result.append("<<");
				result.append("\n mode: ").append((Mode) sessionId);
				result.append("\n ecLevel: ").append((ErrorCorrectionLevel) name);
				result.append("\n version: ").append((Version) value);
				result.append("\n maskPattern: ").append(retCode);
				String matrix;
				if (cache == null) {
					matrix = "\n matrix: null\n";
				} else {
					result.append("\n matrix:\n");
					matrix = ((ByteMatrix) cache).toString();
				}
				return k_2.appendAll(result, matrix, ">>\n");
			}
			default:
			return super.toString();
		}
	}

  /**
   * Builds a JSON object with Name, SessionID and, if a payload is given, the payload under the
   * message name itself. Name X with payload p yields keys Name, SessionID and X. The result is
   * serialized once for the stdout print and once more for the return value.
   */
  public static String encodeRequest(String _msgName, String _sId, Object _otherJsonObj) {
		com.alibaba.fastjson.JSONObject kvp = new com.alibaba.fastjson.JSONObject();
		kvp.put("Name", _msgName);
		kvp.put("SessionID", _sId);
		if (_otherJsonObj != null) {
			kvp.put(_msgName, _otherJsonObj);
		}
		System.out.println("TTT------------>".concat(JSON.toJSONString(kvp)));
		return JSON.toJSONString(kvp);
  }

	/*
  * 解析响应的工具函数
  *       Ret < 0 时失败
  *       没有 Name 时，仅在 Ret = 100 时返回 true
  */
	public final boolean parseResponse(Class<?> c, String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		try {
			com.alibaba.fastjson.JSONObject msg = JSON.parseObject(s);
			if (msg == null) {
				return false;
			} else {
				// Without a Ret key the earlier retCode stays: a fresh kind-1 reader keeps 0 and
				// goes on, while other kinds keep -1 and return false.
				if (msg.containsKey("Ret")) {
					retCode = msg.getIntValue("Ret");
				}
				if (retCode < 0) {
					value = null;
					return false;
				}
				name = msg.getString("Name");
				sessionId = msg.getString("SessionID");
				if ((String)name == null) {
					return retCode == 100;
				}
				((HashMap<String, String>) cache).put((String)name, (String)sessionId);
				Object obj = msg.get((String)name);
				if (obj == null) {
					return false;
				}

				// Arrays whose text contains null are rebuilt with org.json so that JSON null
				// entries are dropped: [a, null, b] yields a two-element list of c.
				if (obj instanceof com.alibaba.fastjson.JSONArray) {
					if (msg.getString((String)name).contains("null")) {
						List<Object> arrayList = new ArrayList<>();
						try {
							JSONArray array = new JSONObject(msg.toJSONString()).getJSONArray((String)name);
							for (int i = 0; i < array.length(); i++) {
								if (!JSONObject.NULL.equals(array.opt(i))) {
									arrayList.add(JSON.parseObject(array.get(i).toString(), c));
								}
							}
							value = arrayList;
						} catch (JSONException e) {
							e.printStackTrace();
							return false;
						}
						return true;
					} else {
						// read the value as a list
						String text = msg.getString((String)name);
						com.alibaba.fastjson.JSONArray jSONArray = text == null ? null : JSON.parseArray(text);
						// If the first element is itself an array, only that inner array is
						// converted, so [[x, y], [z]] gives a list of x and y.
						if (jSONArray != null && !jSONArray.isEmpty()) {
							Object firstItem = jSONArray.get(0);
							if (firstItem instanceof com.alibaba.fastjson.JSONArray) {
								value = JSON.parseArray(JSON.toJSONString(firstItem), c);
								return true;
							}
						}
						value = JSON.parseArray(msg.getString((String)name), c);
						return true;
					}
				}
				// A JSON object becomes an instance of c, and any other value is kept as its
				// string, so a payload of 5 gives the value "5".
				value = obj instanceof com.alibaba.fastjson.JSONObject ? JSON.parseObject(msg.getString((String)name), c) : msg.getString((String)name);
				return true;
			}
		} catch (com.alibaba.fastjson.JSONException e) {
			value = null;
			e.printStackTrace();
			return false;
		}
	}

  /**
   * A non-negative index is appended in brackets, so Ch and 2 give Ch.[2]; a negative index
   * returns str unchanged.
   */
  public static String indexedKey(int i, String str) {
		if (i >= 0) {
    	return str + ".[" + i + "]";
  	} else {
			return str;
		}
  }

	/*
  * 获取结果值
  */
	public final Object getValue() {
		return value;
	}
}
