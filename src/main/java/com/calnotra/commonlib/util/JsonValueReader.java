/*
 * Looks up key in jsonText and returns the "value" field of what is stored there:
 * {"k":{"value":"x"}} gives "x" for k. Empty text or key yields "".
 */
package com.calnotra.commonlib.util;

import android.text.TextUtils;

public class JsonValueReader {

	private static JsonValueReader instance;
	private String jsonText;

	public static JsonValueReader getInstance() {
		if (instance == null) {
			instance = new JsonValueReader();
		}
		return instance;
	}

	/**
	 * 获取与key对应的String值
	 */
	public String getStringValue(String key) {
		try {
			if (!TextUtils.isEmpty(jsonText) && !TextUtils.isEmpty(key))
				return JsonUtils
						.getJsonString(JsonUtils.getJsonString(jsonText, key),
								"value");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
