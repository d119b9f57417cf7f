/*
 * Displays a fixed list of ten law titles. onCreate binds the titles array to the ListView through
 * an ArrayAdapter. onStart and onStop report each visible period to the NBSApplicationStateMonitor
 * singleton.
 */
package app.sun0769.com.disclose;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class DiscloseLawActivity extends Activity {
	private ListView lawListview1;
	/**
	 * titles and contents are paired by index. Both arrays must keep the same length, because the
	 * loop reads contents[i] for every index of titles.
	 */
	String[] titles = {"相关法律1","相关法律2","相关法律3","相关法律4","相关法律5","基本法律1","基本法律2","基本法律3","基本法律4","基本法律5"};
	String[] contents = {"相关法律1.......","相关法律2......","相关法律3.......","相关法律4........","相关法律5...","基本法律1.....","基本法律2......","基本法律3.......","基本法律4......","基本法律5......"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_law);
		lawListview1 = (ListView) findViewById(R.id.lawListview1);
		// simple_list_item_1 renders each string as one text row, so the list shows the titles
		// only, in array order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,titles);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(int i=0;i<titles.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("law", titles[i]);
			map.put("lawcontent", contents[i]);
			data.add(map);
		}
		lawListview1.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStarted here pairs with activityStopped in onStop, so the monitor gets one start
		// and one stop call for each visible period of this screen.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
	
	

}
