/*
 * Lists the app's customizable channel modules and lets the user add each one to, or remove it
 * from, a local SQLite "channel" table. onCreate binds the list view, then initNet builds a
 * listener that both launches the HTTP request and receives its result. The JSON "appModellist"
 * array is parsed with Gson, entries whose customizable flag is 1 are copied into mImageList2, and
 * dataManager feeds them to the adapter. Tapping a row deletes or inserts that entry by id,
 * depending on what the adapter reports, and swaps the row's plus/minus icon. Back, by key or by
 * the top-left icon, starts MainActivity and finishes this screen.
 */
package app.sun0769.com.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.index.adapter.CustommenuAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.db.SQLHelper;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;
import com.solmetra.android.widget.SinLoadingView;
import com.solmetra.android.widget.SinPullToRefreshListView;
import com.solmetra.android.widget.SinPullToRefreshListView_leftmenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/** 
* @ClassName: CustomizableActivity 
* @Description: 定制栏目   
 */
@NBSInstrumented
public class CustomizableActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String TAG = LogUtil.makeLogTag(getClass());
	private AsyncImgLoader asyncImageLoader;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	
	/**
	 * Task id passed with the request and compared in onTaskComplete, so only the response to this
	 * request is parsed.
	 */
	private int adTaskId = 1000;
	private CustommenuAdapter custommenuadapter;
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinPullToRefreshListView_leftmenu sinPullTRlistView_leftmenu;
	private SlidingMenu side_drawer;
	private TextView title1;
	private ImageView iv1; // 返回按钮
	private ImageView  iv2;
	private ImageButton  ib;
	/**
	 * mImageList receives every parsed module, while mImageList2 keeps only those with
	 * customizable == 1. mImageList2 is what the adapter finally shows and what onItemClick
	 * indexes into.
	 */
	private List<Leftmenu> mImageList=new ArrayList<Leftmenu>();
	private List<Leftmenu> mImageList2 = new ArrayList<Leftmenu>();
	private List<Leftmenu> mImageList3 = new ArrayList<Leftmenu>();
	private List<Leftmenu> dataList = new ArrayList<Leftmenu>();
	private String CUSTOM = "custom";
	private String HOME = "home";
	/**
	 * helper and database are reopened on each tap in onItemClick, and the helper is closed at the
	 * end of that tap.
	 */
	private SQLHelper helper;
	private SQLiteDatabase database;
	private String choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizable);

		// initListView runs first so the list view exists when dataManager later attaches the
		// adapter to it.
		initListView();
		initNet();
		initView();
			//友盟推送sdk
		   	PushAgent.getInstance(this).onAppStart();
		   	// parameter is assigned here, and onResume and onPause rely on it being set.
		   	parameter = new PassParameter(CustomizableActivity.this);
	}
	private PassParameter parameter;

	    //进入页面
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	    parameter.entryPageParameter("CustomizableActivity", "进入定制界面");
	}

	//离开页面
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		parameter.exitPageParameter("CustomizableActivity", "退出定制界面");
	}


	private void initListView() {
		sinDataLoading = (SinLoadingView) this.findViewById(R.id.data_loading);
		sinPullTRlistView_leftmenu = (SinPullToRefreshListView_leftmenu) findViewById(R.id.obj_list);
		sinPullTRlistView_leftmenu.setOnItemClickListener(this);
		
	}

	
	
	@SuppressLint("NewApi")
	private void initView() {
		title1=(TextView) findViewById(R.id.title1);
		title1.setText("定制");
		iv1 = (ImageView) findViewById(R.id.top_weather);
		iv2=(ImageView) findViewById(R.id.top_right);
		ib=(ImageButton) findViewById(R.id.top_logo);
		iv2.setVisibility(View.INVISIBLE);
		ib.setVisibility(View.INVISIBLE);
		// setBackground needs API 16, which is why the method suppresses the NewApi lint check.
		iv1.setBackground(null);
		iv1.setImageResource(R.drawable.ygw_ico_back);
		iv1.setOnClickListener(this);
		
	}

	public void initNet() {

		custommenuadapter = new CustommenuAdapter(this, R.layout.leftmenu, mImageList);

		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				
				// A null parameter map is replaced with an empty one, so BaseNetMap.DefMap always
				// gets a map to work on.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);

				if (!TextUtils.isEmpty(url)) {
					// The task is given this listener together with asyncTaskId, which
					// onTaskComplete later compares against adTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {

				// A null or empty result is ignored and leaves the list unchanged.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();

					if (asyncTaskId == adTaskId) {
						JSONArray jsonArr;
						try {
							JSONObject json = new JSONObject(result);
							jsonArr = json.optJSONArray("appModellist");
							Log.v("pppppp", String.valueOf(jsonArr));
							
							// With no array, or an array whose text is all digits, parsing is
							// skipped, but dataManager still runs with whatever mImageList2
							// already holds.
							if (null == jsonArr || TextUtils.isDigitsOnly(jsonArr.toString())) {

							} else {
								// Gson maps each array element onto a Leftmenu through the
								// TypeToken's List<Leftmenu> type, and the result replaces
								// mImageList rather than being added to it.
								mImageList = gson.fromJson(jsonArr.toString(), new TypeToken<List<Leftmenu>>() {
								}.getType());
								int count=mImageList.size();
								// Matching entries are appended to mImageList2. For example, flags
								// 1, 0, 1 add the first and third modules, so list rows 1 and 2
								// map to them.
								for (int i=0;i<count;i++) {
									if(mImageList.get(i).getCustomizable()==1){
										mImageList2.add(mImageList.get(i));
									}
								}
							}
							
							dataManager(mImageList2, custommenuadapter);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} 
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

		};
		// Starts the single request for the module list, and passing null lets lauchNewHttpTask
		// create the parameter map.
		asyncTaskCompleteListener.lauchNewHttpTask(adTaskId, "http://app.portal.example:8080/portalsrv/model/getappModel", null);

	}

	private void dataManager(List<Leftmenu> tlist, CustommenuAdapter adapter1) {

		// The adapter is attached only on the first call, and later calls just swap its data and
		// refresh.
		if (sinPullTRlistView_leftmenu.getAdapter() == null) {

			sinPullTRlistView_leftmenu.setAdapter(adapter1);
		}

		adapter1.setData(tlist);

		adapter1.notifyDataSetChanged();

	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When isexist(position) is true the row is treated as already customized, so it is
		// removed. Otherwise it is added.
		if(custommenuadapter.isexist(position)) {
			Log.v("11111111111", "存在，即减号");
			helper = new SQLHelper(this);
			database = helper.getWritableDatabase();
			// Row positions run one ahead of mImageList2, so position - 1 selects the tapped
			// entry. For example, position 3 reads mImageList2.get(2).
			choose=Integer.toString(mImageList2.get(position - 1).getId());
			Log.v("custommenuadapter.isexist(position)==true", choose);
  			// The id string is bound to the ? placeholder, so every channel row with that id is
  			// deleted.
  			database.delete("channel", "id=?",new String[] { choose });
			
			//打印数据库
			Cursor cursor = database.query("channel",new String[]{"id"},null,null,null,null,null);
			while(cursor.moveToNext()) {
				String cols_name = cursor.getColumnName(0);
				String cols_values = cursor.getString(cursor.getColumnIndex(cols_name));
				Log.v("11111111111", cols_values);
				
			}
			cursor.close();
			Toast toast=Toast.makeText(this, "取消定制成功！", Toast.LENGTH_SHORT);
		    toast.show();
		    ImageView plus_img=(ImageView)view.findViewById(R.id.imageView3);
			// The icon switches to the plus image so the row shows it can be added again.
			plus_img.setImageResource(R.drawable.ygw_nav_dz_jia);
		}
		else {
			Log.v("222222222222222", "不存在");
			Toast toast=Toast.makeText(this, "定制成功！", Toast.LENGTH_SHORT);
		    toast.show();
		    ImageView plus_img=(ImageView)view.findViewById(R.id.imageView3);
		    plus_img.setImageResource(R.drawable.ygw_nav_dz_jian);
		    helper = new SQLHelper(this);
			database = helper.getWritableDatabase();
			ContentValues value = new ContentValues();
			Leftmenu ListItem = mImageList2.get(position-1);
		
			ListItem.setStatus(mImageList2.get(position-1).getStatus());
			ListItem.setSort(mImageList2.get(position-1).getSort());
			ListItem.setCode(mImageList2.get(position-1).getCode());
			ListItem.setUrl(mImageList2.get(position-1).getUrl());
			ListItem.setRemark(mImageList2.get(position-1).getRemark());
			ListItem.setModel(mImageList2.get(position-1).getModel());
			ListItem.setImg2(mImageList2.get(position-1).getImg2());
			ListItem.setTargetwintype(mImageList2.get(position-1).getTargetwintype());
			ListItem.setCustomizable(mImageList2.get(position-1).getCustomizable());
			ListItem.setImg1(mImageList2.get(position-1).getImg1());
			ListItem.setId(mImageList2.get(position-1).getId());

			// Each Leftmenu field goes into the column of the same name, including id, which the
			// delete branch later matches on.
			value.put("status", ListItem.getStatus());
			value.put("sort", ListItem.getSort());
			value.put("code", ListItem.getCode());
			value.put("url", ListItem.getUrl());
			value.put("remark", ListItem.getRemark());
			value.put("model", ListItem.getModel());
			value.put("img2", ListItem.getImg2());
			value.put("targetwintype", ListItem.getTargetwintype());
			value.put("customizable", ListItem.getCustomizable());
			value.put("img1", ListItem.getImg1());
			value.put("id", ListItem.getId());
			//用insert插入到数据库
			database.insert("channel", null, value);
			
		}
		// Both branches assign helper, so this closes the one opened for the current tap.
		helper.close();

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.top_weather:
			
			// Goes back by starting MainActivity and finishing this screen, rather than only
			// finishing.
			Intent intent = new Intent(CustomizableActivity.this, MainActivity.class);

			startActivity(intent);
			this.finish();
			break;

		default:
			break;

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled here. Returning true consumes it,
		// so the default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			Intent intent = new Intent(CustomizableActivity.this, MainActivity.class);

			startActivity(intent);

			this.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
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
