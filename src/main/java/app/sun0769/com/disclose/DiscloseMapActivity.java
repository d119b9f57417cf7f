/*
 * Waits for one position from the location client, then fetches the first page of nearby
 * disclosures in a background task and lists them. The location callback stops the client and
 * starts the task. The task's rows are appended to the list the adapter reads, and the status line
 * then shows failure, none found, or the count. Tapping a row opens the detail screen with that
 * row's id string.
 */
package app.sun0769.com.disclose;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.sun0769.com.R;
import app.sun0769.com.util.HttpUrls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The disclosures near the user: once the location client gives a position, the nearest items are
 * listed, and a row opens its detail. (No map is drawn.)
 */
public class DiscloseMapActivity extends Activity implements BDLocationListener {
	private LocationClient locationClient;
	private TextView status;
	private ListView listView;
	/**
	 * Backing list for both the adapter and the row click handler; it is only filled in
	 * onPostExecute, so an adapter position indexes it directly.
	 */
	private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_map);
		status = (TextView) findViewById(R.id.nearby_status);
		status.setText("正在定位...");
		listView = (ListView) findViewById(R.id.nearby_list);
		// The adapter gets this same list object, so appending to it and notifying the adapter is
		// enough to show new rows.
		listView.setAdapter(new ContactAdapter(list, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DiscloseMapActivity.this, DiscloseIndexViewActivity.class);
				// Every value was stored with optString, so the id is already a String here.
				intent.putExtra("id", list.get(position).get("id").toString());
				startActivity(intent);
			}
		});
		findViewById(R.id.nearby_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping before fetching means one fix starts one request; each further update would
		// otherwise start another task and append its rows again.
		locationClient.stop();
		// Longitude goes first, matching params[0] and params[1] in doInBackground.
		new NearbyAsy().execute(location.getLongitude(), location.getLatitude());
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	protected void onDestroy() {
		// Stops the client here too, for the case where no fix arrived before the screen closed.
		locationClient.stop();
		super.onDestroy();
	}

	private class NearbyAsy extends AsyncTask<Double, Void, List<Map<String, Object>>> {

		@Override
		protected List<Map<String, Object>> doInBackground(Double... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("longitude", params[0]);
			map.put("latitude", params[1]);
			// Paging is fixed: only page 1, with 20 items, is ever asked for.
			map.put("pageNo", "1");
			map.put("pageSize", "20");
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			try {
				// A network failure, a non-200 status or malformed JSON all land in the catch
				// below.
				JSONArray array = new JSONObject(HttpUtil.postRequest(HttpUrls.DiscloseNearby, map))
						.getJSONArray("nearbylist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Map<String, Object> item = new HashMap<String, Object>();
					for (String key : new String[] { "id", "username", "title", "sourcedate", "logo" }) {
						// optString gives an empty string for a missing key instead of throwing,
						// so one incomplete entry doesn't fail the whole list.
						item.put(key, obj.optString(key));
					}
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Failure is signalled by null, not an empty list, so onPostExecute can tell a
				// failure apart from having no nearby items.
				return null;
			}
			return items;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> items) {
			if (items == null) {
				status.setText("加载失败");
				return;
			}
			// Appended to the adapter's list on the main thread, then the adapter is told to
			// redraw.
			list.addAll(items);
			((ContactAdapter) listView.getAdapter()).notifyDataSetChanged();
			status.setText(items.isEmpty() ? "附近暂无报料" : "附近" + items.size() + "条报料");
		}
	}
}
