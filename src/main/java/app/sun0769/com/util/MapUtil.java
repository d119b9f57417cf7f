/*
 * Reads a map entry as text, returning an empty string when the key is absent or maps to null.
 */
package app.sun0769.com.util;

import java.util.Map;

public class MapUtil {
	public static String getKeyValue(Map<String, Object> param, String key) {
		return (param.get(key) == null) ? "" : param.get(key).toString();
	}
}
