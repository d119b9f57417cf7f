/*
 * Tests the analytics library. Events are stored as AllData rows in the SqlImpl table while
 * offline and uploaded to the test collector, in row order, once online; delivered rows leave the
 * table. online() switches the shadow ConnectivityManager's active network. records() keeps only
 * the collector's records whose AUC is this device's code; received() turns each one into a kind
 * label, and rowTypes() lists the types of the rows still pending.
 */
package symeto.appdataanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.R;
import app.sun0769.com.index.MainActivity;
import app.sun0769.com.index.WeatherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import symeto.appdataanalysis.android_dataanalysis.TestActivity;
import symeto.appdataanalysis.dbhelper.SqlImpl;
import symeto.appdataanalysis.entity.AllData;
import symeto.appdataanalysis.entity.PassParameter;
import symeto.appdataanalysis.shareperence.BaseInfoModel;
import symeto.appdataanalysis.util.NSNumberUtil;

public class AnalyticsTest extends AppTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so these fields are bound to that test's
	 * application.
	 */
	private final SqlImpl table = new SqlImpl(app);

	private void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how offline is set; online uses a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** What the collector received from this device. */
	private List<JSONObject> records() throws Exception {
		JSONArray all = new JSONArray(server("/collector/received"));
		String device = new NSNumberUtil(app).getUniqueCode(app);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (device.equals(all.getJSONObject(i).optString("AUC"))) {
				mine.add(all.getJSONObject(i));
			}
		}
		return mine;
	}

	/** What the collector received from this device, each record told by the keys it carries. */
	private List<String> received() throws Exception {
		List<String> kinds = new ArrayList<String>();
		for (JSONObject r : records()) {
			// A buy record gives the part of AEBUY before "::"; AUN, AERR and AEVT are taken as
			// they are. Any other record gets a base (ACEVT, "APU " plus AACT and APU, or AIP)
			// followed by +AST if it has AST and +AET if not. For example, page "A","a" gives "APU
			// Aa+AST".
			String kind = r.has("AEBUY") ? r.getString("AEBUY").split("::")[0]
					: r.has("AUN") ? "AUN" : r.has("AERR") ? "AERR" : r.has("AEVT") ? "AEVT"
					: (r.has("ACEVT") ? "ACEVT" : r.has("APU") ? "APU " + r.getString("AACT") + r.getString("APU") : "AIP")
							+ (r.has("AST") ? "+AST" : "+AET");
			kinds.add(kind);
		}
		return kinds;
	}

	private List<Integer> rowTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (AllData row : table.searchAllData(AllData.class)) {
			types.add(row.getType());
		}
		return types;
	}

	private void waitForTypes(final int count) throws Exception {
		waitUntil(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rowTypes().size() >= count;
			}
		});
	}

	private void waitUntilDelivered(final List<String> expected) throws Exception {
		waitUntil("the collector to get " + expected, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// This only waits for the count; the exact comparison below then catches extra or
				// reordered records, and the empty table shows that every row was removed.
				return received().size() >= expected.size();
			}
		});
		assertEquals(expected, received());
		assertEquals(0, rowTypes().size());
	}

	@Test
	public void homeRecordsStartPagesAndCloseAndUploadsThemInOrderOnceOnline() throws Exception {
		online(false);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		waitForTypes(2);
		home.pause();
		List<Integer> types = rowTypes();
		// Waiting 2.5 s shows that nothing goes out and no row changes while offline.
		Thread.sleep(2500);
		assertEquals("nothing is sent while offline", 0, received().size());
		assertEquals(types, rowTypes());

		List<String> expected = new ArrayList<String>();
		// Expected kinds follow the stored row order: 1 and 2 are app start and end, 3 and 4 are
		// entering and leaving the home page.
		for (int type : types) {
			expected.add(type == 1 ? "AIP+AST" : type == 2 ? "AIP+AET"
					: type == 3 ? "APU MainActivity进入主页面+AST" : "APU MainActivity离开主页面+AET");
		}
		assertTrue(types.containsAll(Arrays.asList(1, 2, 3, 4)));
		online(true);
		waitUntilDelivered(expected);
	}

	@Test
	public void aRowStaysUntilTheCollectorAnswersOkAndEachTickSendsOne() throws Exception {
		PassParameter parameter = new PassParameter(app);
		parameter.entryPageParameter("A", "a");
		parameter.entryPageParameter("B", "b");
		android.os.Bundle settings = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String collector = settings.getString(NSNumberUtil.URL_KEY);
		try {
			// Port 1 is unreachable, so sending fails and both rows stay.
			settings.putString(NSNumberUtil.URL_KEY, "http://127.0.0.1:1/collector/analytics?");
			parameter.exectue();
			assertEquals("unreachable", 2, rowTypes().size());
			// The weather endpoint answers, but not the way the collector does, so the rows still
			// stay.
			settings.putString(NSNumberUtil.URL_KEY, "http://127.0.0.1:" + port + "/portalsrv/home/weather?");
			parameter.exectue();
			assertEquals("answered otherwise", 2, rowTypes().size());
		} finally {
			settings.putString(NSNumberUtil.URL_KEY, collector);
		}
		// With the real collector, one call sends only the first row: A/a is received and B/b
		// (type 3) remains.
		parameter.exectue();
		assertEquals(Arrays.asList("APU Aa+AST"), received());
		assertEquals(Arrays.asList(3), rowTypes());
	}

	@Test
	public void demoListRecordsEachEventAndTheyReachTheCollector() throws Exception {
		online(false);
		symeto.appdataanalysis.android_dataanalysis.MainActivity demo = Robolectric
				.buildActivity(symeto.appdataanalysis.android_dataanalysis.MainActivity.class).setup().get();
		waitForTypes(1);
		ListView list = demo.findViewById(R.id.listview);
		assertEquals(new NSNumberUtil(app).getUniqueCode(app), ((TextView) list.getAdapter().getView(0, null, list)).getText());
		// Each of items 1 to 20 records one event, giving row types 3 to 21 after the start row,
		// with the app end (2) written at position 7.
		for (int position = 1; position <= 20; position++) {
			shadowOf(list).performItemClick(position);
		}
		assertEquals(Arrays.asList(1, 3, 4, 5, 6, 7, 2, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21), rowTypes());
		online(true);
		waitUntilDelivered(Arrays.asList("AIP+AST", "APU MainActivity页面分析+AST", "APU MainActivity页面分析+AET",
				"AEVT", "ACEVT+AST", "ACEVT+AET", "AIP+AET", "AUN", "viewgoods", "addcartitem", "checkoutcart", "addorder",
				"addorderitem", "addorderpay", "addordercomplate", "delcartitem", "emptycart", "delorderitem",
				"delorderpay", "delorder", "AERR"));
		// The 21st record (index 20) carries the error text in AERR.
		assertEquals("error log", records().get(20).getString("AERR"));
	}

	/** The returning-user flag (ARC) of the records from the given one on. */
	private List<String> returnCounts(int from) throws Exception {
		List<String> counts = new ArrayList<String>();
		List<JSONObject> records = records();
		for (JSONObject r : records.subList(from, records.size())) {
			counts.add(r.getString("ARC"));
		}
		return counts;
	}

	/** A new run of the app, as in a new process: whether the user returns is decided anew. */
	private static void newRun() throws Exception {
		java.lang.reflect.Field returnCount = BaseInfoModel.class.getDeclaredField("returnCount");
		returnCount.setAccessible(true);
		// returnCount is a static field, so it is cleared on a null receiver; the next rows then
		// decide again whether the user returns.
		returnCount.set(null, null);
	}

	@Test
	public void aFirstRunsRowsAllSayNewUserAndALaterRunsSayReturning() throws Exception {
		online(true);
		newRun();
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(WeatherActivity.class).setup(); // a second screen
		// The first run sends an app start and two page records, and every one has ARC "0".
		waitUntil("the first run's start and two pages", () -> records().size() == 3 && rowTypes().isEmpty());
		assertEquals(Arrays.asList("0", "0", "0"), returnCounts(0));
		newRun();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil("the later run's rows", () -> records().size() == 5 && rowTypes().isEmpty());
		// The later run adds two records (5 in all), and both have ARC "1".
		assertEquals(Arrays.asList("1", "1"), returnCounts(3));
	}

	@Test
	public void demoButtonRowIsDealtWithAndLaterRowsStillArrive() throws Exception {
		online(false);
		ActivityController<TestActivity> demo = Robolectric.buildActivity(TestActivity.class).setup();
		waitForTypes(1);
		((android.view.ViewGroup) ((android.view.ViewGroup) demo.get().findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0).performClick();
		// Recreating the activity writes another start row, so the table becomes 1, 22, 1 after
		// the button's type 22 row.
		demo.recreate();
		waitForTypes(3);
		assertEquals(Arrays.asList(1, 22, 1), rowTypes());
		online(true);
		// Only the two starts arrive from this device, and the table ends empty, so the type 22
		// row leaves the table without any record of its own.
		waitUntilDelivered(Arrays.asList("AIP+AST", "AIP+AST"));
	}
}
