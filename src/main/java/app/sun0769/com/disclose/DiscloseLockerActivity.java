/*
 * Lists two hard-coded entries. Each entry is a map whose "nr", "mz" and "sj" values a
 * SimpleAdapter copies into three text views of the disclose_index_listview row layout. onStart
 * and onStop report the screen's visibility to the NBSApplicationStateMonitor singleton.
 */
package app.sun0769.com.disclose;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class DiscloseLockerActivity extends Activity{
	private ListView lockListview1;
	private ProgressBar bar;
	private TextView textView;
	/**
	 * Backs the adapter; rows appear in the order the maps are added to it.
	 */
	private List<Map<String, Object>> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_lockeractivity);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		lockListview1 = (ListView) findViewById(R.id.lockListview1);
		// A divider height of zero removes the line drawn between rows.
		lockListview1.setDividerHeight(0);
		data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nr", "东莞民生1");
		map.put("mz", "李小姐");
		map.put("sj", "2013-01-09");
		data.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("nr", "东莞民生2");
		map1.put("mz", "Tom");
		map1.put("sj", "2013-05-31");
		data.add(map1);
		// The from keys and to ids match by position: "nr" goes to blviewtextView1, "mz" to
		// blviewtextView2 and "sj" to blviewtextView3, so both arrays must keep the same order and
		// length.
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.disclose_index_listview, new String[]{"nr","mz","sj"}, new int[]{R.id.blviewtextView1,R.id.blviewtextView2,R.id.blviewtextView3});
		lockListview1.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
	
	

}
