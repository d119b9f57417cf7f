/*
 * Shows a four-day weather forecast fetched over HTTP once, when the screen is created. The parsed
 * JSON fills four rows of text views and one icon per row. The day1 temperature is also saved in
 * the "setting" preferences. onCreate must bind the views in initView before initData starts the
 * request, because the response callback writes into those fields. The lifecycle hooks report page
 * entry, exit, start and stop to the analytics and monitoring agents.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * 
 *天气信息
 *
 */
@NBSInstrumented
public class WeatherActivity extends Activity implements OnClickListener {
	/**
	 * Log tag used by the request callbacks when a URL is empty or a request fails.
	 */
	private String TAG = LogUtil.makeLogTag(WeatherActivity.class);
	private Button mBtnBack;
	/**
	 * Each day row has four text views. For day1, item1 is the date, item2 the temperature, item3
	 * the wind and item4 the update time. For days 2 to 4, item3 is the weather text and item4 is
	 * the wind.
	 */
	private TextView day1_item1;
	private TextView day1_item2;
	private TextView day1_item3;
	private TextView day1_item4;
	private TextView day2_item1;
	private TextView day2_item2;
	private TextView day2_item3;
	private TextView day2_item4;
	private TextView day3_item1;
	private TextView day3_item2;
	private TextView day3_item3;
	private TextView day3_item4;
	private TextView day4_item1;
	private TextView day4_item2;
	private TextView day4_item3;
	private TextView day4_item4;
	/**
	 * Icon views for each day, filled by setWeather from the numeric "ico" code.
	 */
	private ImageView day1_item5;
	private ImageView day2_item5;
	private ImageView day3_item5;
	private ImageView day4_item5;
	private TextView textView1;
	private TextView textView2;
	private LinearLayout layout;
	
	/**
	 * The "setting" preferences file, plus one editor created in onCreate; pJson uses the editor
	 * to store the latest day1 temperature under the key "weather".
	 */
	private SharedPreferences sharedPreferences;
	private Editor editor;
	
	/**
	 * Does two jobs: it starts the HTTP task and receives its result, error or completion
	 * callbacks.
	 */
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	  
	/**
	 * Created at the end of onCreate; onResume and onPause call it, which is safe because onCreate
	 * always runs before them.
	 */
	private PassParameter parameter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_info);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The editor is obtained before initData so it already exists when the response is parsed.
		sharedPreferences=getSharedPreferences("setting", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		// Views must be bound first, because initData starts the request whose callback writes
		// into them.
		initView();
		initData();
		PushAgent.getInstance(this).onAppStart();
		parameter=new PassParameter(this);
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);     
	        //程序统计所用参数
	        parameter.entryPageParameter("WeatherActivity", "进入天气页面");
	    }
	 public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	        //程序统计所用参数
	        parameter.exitPageParameter("WeatherActivity", "离开天气页面");
	    }
	/**
	 * Builds the listener and starts a single request with task id 2000; only that id is parsed
	 * when the result arrives.
	 */
	private void initData() {
		asyncTaskCompleteListener= new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// A null map is replaced with an empty one so BaseNetMap.DefMap always receives a
				// map to work on.
				if(param==null){
				param=new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				// An empty URL only logs a message, and no callback follows.
				if (!TextUtils.isEmpty(url)) {
					// The listener passes itself to the task, so the result returns to
					// onTaskComplete with the same asyncTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId,
							param, url, this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url " + " is null ");
				}
				
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				// An empty result is ignored. Any id other than 2000 is dropped, and malformed
				// JSON is only printed, leaving the views unchanged.
				if (!TextUtils.isEmpty(result)) {
					switch (asyncTaskId){
					case 2000:
						try {
							JSONObject json=new JSONObject(result);

							pJson(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;							
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinExce "+e.getMessage());
			}
		};
		// The request is made once per onCreate; rotating or recreating the screen fetches again.
		asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://app.news-portal.example:8080/portalsrv/home/weather", null);
		
	}
	/**
	 * Expects {"weather":{"gettime":..,"part2":{"day1":{..},...,"day4":{..}}}}. If "weather" or
	 * "part2" is missing, optJSONObject returns null and the next call throws; the catch below
	 * swallows it and no row is filled. A missing day object skips only that row, and a missing
	 * field becomes "" through optString.
	 */
	private void pJson(JSONObject jsonObject) {
		try {
			JSONObject weatherJson =jsonObject.optJSONObject("weather");

			JSONObject part2=weatherJson.optJSONObject("part2");
			JSONObject day1=part2.optJSONObject("day1");
			JSONObject day2=part2.optJSONObject("day2");
			JSONObject day3=part2.optJSONObject("day3");
			JSONObject day4=part2.optJSONObject("day4");

			// optString returns "" rather than null for a missing key, so a missing time still
			// shows the "更新" suffix on its own.
			String gettime=weatherJson.optString("gettime");
			if(day1!=null){
				String temperature=day1.optString("temperature");
				String wind=day1.optString("wind");
				String date=day1.optString("date");
				String ico=day1.optString("ico");
				// commit writes synchronously on the main thread, and each successful response
				// overwrites the stored value.
				editor.putString("weather",temperature);
				editor.commit();
				// Only a non-empty, all-digit code selects an icon; otherwise the icon keeps its
				// previous background. A digit string too long for an int makes Integer.valueOf
				// throw, and the outer catch then stops all later rows.
				if(!TextUtils.isEmpty(ico)&&TextUtils.isDigitsOnly(ico)){
					setWeather(Integer.valueOf(ico),day1_item5);
				}
				day1_item1.setText(date);
				day1_item2.setText(temperature);
				day1_item3.setText(wind);
				day1_item4.setText(gettime==null?"":gettime+"更新");
			}
			if(day2!=null){
				String temperature=day2.optString("temperature");
				String weather=day2.optString("weather");
				String wind=day2.optString("wind");
				String date=day2.optString("date");
				String ico=day2.optString("ico");
				if(!TextUtils.isEmpty(ico)&&TextUtils.isDigitsOnly(ico)){
					setWeather(Integer.valueOf(ico),day2_item5);
				}
				day2_item1.setText(date);
				day2_item2.setText(temperature);
				day2_item3.setText(weather);
				day2_item4.setText(wind);
			}
			if(day3!=null){
				String temperature=day3.optString("temperature");
				String weather=day3.optString("weather");
				String wind=day3.optString("wind");
				String date=day3.optString("date");
				String ico=day3.optString("ico");
				if(!TextUtils.isEmpty(ico)&&TextUtils.isDigitsOnly(ico)){
					setWeather(Integer.valueOf(ico),day3_item5);
				}
				day3_item1.setText(date);
				day3_item2.setText(temperature);
				day3_item3.setText(weather);
				day3_item4.setText(wind);
			}
			if(day4!=null){
				String temperature=day4.optString("temperature");
				String weather=day4.optString("weather");
				String wind=day4.optString("wind");
				String date=day4.optString("date");
				String ico=day4.optString("ico");
				if(!TextUtils.isEmpty(ico)&&TextUtils.isDigitsOnly(ico)){
					setWeather(Integer.valueOf(ico),day4_item5);
				}
				day4_item1.setText(date);
				day4_item2.setText(temperature);
				day4_item3.setText(weather);
				day4_item4.setText(wind);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps codes 1 to 18 onto the table at index ico-1. Codes 1–5 give new_wea_w01, 6–8 give
	 * new_wea_w02 and 9–18 give new_wea_w03; for example, ico 6 reads weathers[5], which is w02.
	 */
	private void setWeather(int ico,ImageView imageView){
		int weathers[]={
				R.drawable.new_wea_w01,
				R.drawable.new_wea_w01,
				R.drawable.new_wea_w01,
				R.drawable.new_wea_w01,
				R.drawable.new_wea_w01,
				R.drawable.new_wea_w02,
				R.drawable.new_wea_w02, 
				R.drawable.new_wea_w02,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03,	
				R.drawable.new_wea_w03,
				R.drawable.new_wea_w03
		};
		// Codes of 0 or below, or above 18, are skipped, which keeps ico-1 inside the table's 18
		// entries; the view then keeps its old background.
		if(ico>0&&ico<=18){
			imageView.setBackgroundResource(weathers[ico-1]);
		}
		imageView.setScaleType(ScaleType.FIT_XY);
	}
	
	public void initView() {
		day1_item1 = (TextView) findViewById(R.id.day1_item1);
		day1_item2 = (TextView) findViewById(R.id.day1_item2);
		day1_item3 = (TextView) findViewById(R.id.day1_item3);
		day1_item4 = (TextView) findViewById(R.id.day1_item4);
		day1_item5 = (ImageView) findViewById(R.id.day1_item5);
		
		day2_item1 = (TextView) findViewById(R.id.day2_item1);
		day2_item2 = (TextView) findViewById(R.id.day2_item2);
		day2_item3 = (TextView) findViewById(R.id.day2_item3);
		day2_item4 = (TextView) findViewById(R.id.day2_item4);
		day2_item5 = (ImageView) findViewById(R.id.day2_item5);
		
		day3_item1 = (TextView) findViewById(R.id.day3_item1);
		day3_item2 = (TextView) findViewById(R.id.day3_item2);
		day3_item3 = (TextView) findViewById(R.id.day3_item3);
		day3_item4 = (TextView) findViewById(R.id.day3_item4);
		day3_item5 = (ImageView) findViewById(R.id.day3_item5);
		
		day4_item1 = (TextView) findViewById(R.id.day4_item1);
		day4_item2 = (TextView) findViewById(R.id.day4_item2);
		day4_item3 = (TextView) findViewById(R.id.day4_item3);
		day4_item4 = (TextView) findViewById(R.id.day4_item4);
		day4_item5 = (ImageView) findViewById(R.id.day4_item5);
		
		mBtnBack = (Button) findViewById(R.id.top_back);
		mBtnBack.setOnClickListener(this);
		// The update-time view is hidden here, so the time pJson writes to it never shows.
		day1_item4.setVisibility(android.view.View.GONE);
		layout=(LinearLayout)findViewById(R.id.layout);
		// Sets the background to alpha 50 out of 255, so it is mostly transparent.
		layout.getBackground().setAlpha(50);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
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
