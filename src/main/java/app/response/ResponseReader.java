package app.response;

import a9.g_2;

import androidx.activity.k_2;
import androidx.activity.p_2;

import app.core.d_2;
import app.core.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import k1.i_2;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

/*
 * 响应读取器
 */
public final class ResponseReader {
    public final int kind;

    public Object sessionId, name, cache, value;
    public int retCode;
    
	public ResponseReader(int kind) {
		this.kind = kind;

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
				result.append("\n mode: ").append((g_2) sessionId);
				result.append("\n ecLevel: ").append((a9.e_2) name);
				result.append("\n version: ").append((a9.i_2) value);
				result.append("\n maskPattern: ").append(retCode);
				String matrix;
				if (cache == null) {
					matrix = "\n matrix: null\n";
				} else {
					result.append("\n matrix:\n");
					matrix = ((h8.b_2) cache).toString();
				}
				return k_2.c(result, matrix, ">>\n");
			}
			default:
			return super.toString();
		}
	}

  public static String encodeRequest(String _msgName, String _sId, Object _otherJsonObj) {
		e_2 kvp = new e_2();
		kvp.q(_msgName, "Name");
		kvp.q(_sId, "SessionID");
		if (_otherJsonObj != null) {
			kvp.q(_otherJsonObj, _msgName);
		}
		System.out.println("TTT------------>".concat(h1.a_2.m(kvp)));
		return h1.a_2.m(kvp);
  }

	/*
  * 解析响应的工具函数
  *       Ret < 0 时失败
  *       没有 Name 时，仅在 Ret = 100 时返回 true
  */
	public final boolean parseResponse(Class<?> c, String s) {
		if (p_2.C(s)) {
			return false;
		}
		try {
			e_2 msg = h1.a_2.i(s);
			if (msg == null) {
				return false;
			} else {
				if (msg.containsKey("Ret")) {
					retCode = msg.n("Ret");
				}
				if (retCode < 0) {
					value = null;
					return false;
				}
				name = msg.p("Name");
				sessionId = msg.p("SessionID");
				if ((String)name == null) {
					return retCode == 100;
				}
				((HashMap<String, String>) cache).put((String)name, (String)sessionId);
				Object obj = msg.get((String)name);
				if (obj == null) {
					return false;
				}

				if (obj.getClass().getName().equals("h1.b")) {
					if (msg.p((String)name).contains("null")) {
						List<Object> arrayList = new ArrayList<>();
						try {
							JSONArray array = new JSONObject(msg.a()).e((String)name);
							for (int i = 0; i < array.f(); i++) {
								if (!JSONObject.b.equals(array.g(i))) {
									arrayList.add(h1.a_2.j(c, array.a(i).toString()));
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
						String text = msg.p((String)name);
						h1.b_2 jSONArray;
						if (text == null) {
							jSONArray = null;
						} else {
							k1.a_2 parser = new k1.a_2(text, i_2.m);
							k1.c_2 lexer = parser.f;
							if (lexer.M() == 8) {
								lexer.nextToken();
								jSONArray = null;
							} else if (lexer.M() != 20) {
								jSONArray = new h1.b_2();
								parser.z(null, jSONArray);
								parser.r(jSONArray);
							} else {
								jSONArray = null;
							}
							parser.close();
						}
						if (jSONArray != null && !jSONArray.isEmpty()) {
							Object obj2 = jSONArray.get(0);
							if (obj2 != null && obj2.getClass().getName().equals("h1.b")) {
								value = h1.a_2.g(c, h1.a_2.m(obj2));
								return true;
							}
						}
						value = h1.a_2.g(c, msg.p((String)name));
						return true;
					}
				}
				value = obj.getClass().getName().equals("h1.e") ? h1.a_2.j(c, msg.p((String)name)) : msg.p((String)name);
				return true;
			}
		} catch (d_2 e2) {
			value = null;
			e2.printStackTrace();
			return false;
		}
	}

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
