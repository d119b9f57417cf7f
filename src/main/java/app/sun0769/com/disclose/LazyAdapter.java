/*
 * The constructor takes an activity and a row list but stores nothing.
 */
package app.sun0769.com.disclose;

import java.util.List;
import java.util.Map;

public class LazyAdapter {
	public LazyAdapter(DiscloseIndexActivity discloseIndexActivity, List<Map<String, Object>> data2) {
	}
}
