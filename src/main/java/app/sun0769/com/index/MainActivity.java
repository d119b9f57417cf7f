/*
 * Main screen: a sliding-menu activity that hosts a content fragment in the middle with left and
 * right menu fragments. onCreate loads the channel rows from SQLite, sorts them and publishes them
 * through BaseApplication, then builds the menus. It also switches system brightness to manual
 * mode and starts push, update-check and statistics agents. switchContent() delays each fragment
 * change by 500 ms through a Timer, then hands it to the main-thread handler. onPause flushes any
 * change still pending, and onSaveInstanceState stores the current fragment so a recreated
 * activity can restore it.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.networkbench.agent.impl.NBSAppAgent;
import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.db.SQLHelper;
import com.solmetra.android.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * 首页
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	/**
	 * mContent is the fragment shown in R.id.main, or the one a pending switchContent call will
	 * show once its delay ends.
	 */
	private Fragment mContent, oldContent;

	private ImageView iv1, iv2;

	// 延时切换内容的定时器
	private Timer timer;
	private MyTimerTask mTimerTask;

	private int adTaskId = 1000;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private int screenBrightness = 0;
	private static String PIC = "/Pic";
	private File folder;
	private PopupWindow popViewExitNoticDialog;
	private View popContentView;
	private boolean is2CallBack = false;
	private String datapath;
	private String path;
	private WebView webview1;
	/**
	 * Replaced by initData with the channels sorted by sort; its first entry supplies the home
	 * page URL.
	 */
	private List<Leftmenu> listdata = new ArrayList<Leftmenu>();//所有用到的频道列表

	private PassParameter parameter;

	/**
	 * Fragment transactions must run on the main thread, so the timer thread only posts message 1
	 * and this handler commits the replacement with whatever mContent holds at that moment.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main, mContent).commit();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initData must run before initSlidingMenu, because the default home fragment takes its
		// URL from listdata.
		super.onCreate(savedInstanceState);

		// 从数据库读取频道数据
		initData();
		// 初始化左侧栏目
		initSlidingMenu(savedInstanceState);
		// 初始化首页顶部
		initView();
		// 初始化分享功能
		initShare();

		// 读取亮度开始
		sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// setlight writes through this editor, so it has to exist before that call.
		editor = sharedPreferences.edit();
		setlight();
		// 读取亮度结束

		//友盟推送功能
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		//检查更新
		UmengUpdateAgent.update(this);
		// The listener only stores the result through BaseApplication's static setters; status
		// codes other than 0, 1 and 2 are ignored.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
					case 0: // has update
						BaseApplication.setIsupdate(true);
						BaseApplication.setUpinfo(updateInfo);
						break;
					case 1: // has no update
						BaseApplication.setIsupdate(false);
						break;
					case 2: // none wifi
						BaseApplication.setIswifi(false);
						break;
				}
			}
		});
		
		//流量统计服务开启
		parameter = new PassParameter(MainActivity.this);
        // Started only here in onCreate, while onPause calls closeAppParameter on every pause.
        parameter.startAppParameter();
		
		//性能监测服务开启
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
		
	}

	/**
	 * Only logs the flag; nothing else is changed.
	 */
	public static void setUpdateAutoPopup(boolean updateAutoPopup){
		Log.v("@@@@@@@@@@@@@updateAutoPopup:", String.valueOf(updateAutoPopup));
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Stays true for the back and volume-down cases the method handles itself, so those events
		// do not reach the default dispatch.
		boolean result = true;
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The first back press only shows a toast and arms is2CallBack for 2500 ms. A second press
		// inside that window finishes the activity and ends the process. For example, presses at 0
		// ms and 1800 ms exit, while presses at 0 ms and 3000 ms only show the toast twice.
		if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// 会两次调用一次为action
			// down一次为up，屏蔽up防止两次提示
			if (!is2CallBack) {
				is2CallBack = true;
				Toast.makeText(MainActivity.this, "再按一次退出东莞阳光台！",
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
			} else {
				this.finish();
				System.exit(0);
			}
		} else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Steps the music stream one unit per key-down and shows the system volume UI; key-up
			// events fall through to the default dispatch.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
		} else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	/**
	 * Only acts when there is no connection: it shows a dialog whose positive button opens the
	 * system settings screen.
	 */
	public void setNet() {
		if (!AndroidUtil.checkInternetConnection(getApplicationContext())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络提示");
			builder.setMessage("当前网络不可用，请检查你的网络设置！");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	/**
	 * If the device is in automatic mode, this forces manual mode. It then stores the current
	 * system brightness, scaled from 0..255 to 0..1, under "liangdu".
	 */
	public void setlight() {

		try {
			int mode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);

			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {

				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}

		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			// If this setting is missing, screenBrightness keeps its previous value, which is 0 on
			// the first call.
			screenBrightness = Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		//换算为0~1的亮度值
		editor.putFloat("liangdu", screenBrightness * (1f / 255f));
		Log.v("系统liangdu", String.valueOf(screenBrightness * (1f / 255f)));
		editor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored key normally exists because onCreate's setlight writes it; the int
		// screenBrightness is only a fallback default.
		Float liangdu = sharedPreferences.getFloat("liangdu", screenBrightness);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.screenBrightness = liangdu;  
        Log.v("liangdu", liangdu.toString());
        getWindow().setAttributes(lp);  
		MobclickAgent.onResume(this);
		parameter.entryPageParameter("MainActivity", "进入主页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A choice still waiting out its 500 ms is committed now: after onStop its commit would
		// throw, and so would onSaveInstanceState's putFragment of a fragment not yet added.
		if (mTimerTask != null && mTimerTask.cancel() || handler.hasMessages(1)) {
			handler.removeMessages(1);
			handler.handleMessage(handler.obtainMessage(1));
		}
		parameter.exitPageParameter("MainActivity", "离开主页面");
		parameter.closeAppParameter();
	}

	// 初始化分享功能
	private void initShare() {

	}

	// 初始化左侧栏目
	private void initSlidingMenu(Bundle savedInstanceState) {
		// After recreation, the fragment saved by onSaveInstanceState takes priority over a fresh
		// home page.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		// 显示主页面
		if (mContent == null) {
			// With no channel rows the home fragment gets an empty URL; otherwise it uses the
			// first channel after sorting.
			if(listdata.size()<1){
			mContent = new New_home_activity("","首页");
			}else{
				mContent = new New_home_activity(listdata.get(0).getUrl(),"首页");
				
			}
		}
		// 菜单出入效果
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);

		// The layout has to be set before the replace so that R.id.main exists; the same applies
		// to R.id.left and R.id.right, which follow their own setBehindContentView and
		// setSecondaryMenu calls.
		setContentView(R.layout.main);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main, mContent).commit();
		setBehindContentView(R.layout.left);
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left, new HomeIndexLeftFragment()).commit();
		getSlidingMenu().setSecondaryMenu(R.layout.right);
		// 右侧栏目
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.right, new  HomeIndexRightFragment_new()).commit();
	}

	// 从数据库读取频道数据
	private void initData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// 打开数据库
		SQLiteDatabase db = new SQLHelper(MainActivity.this)
				.getReadableDatabase();
		// 查询channel表；
		Cursor cursor = db.query("channel", new String[] { "status", "sort",
				"code", "url", "remark", "model", "img2", "targetwintype",
				"customizable", "img1", "id" }, null, null, null, null, null);
		int cols_len = cursor.getColumnCount();
		Log.v("gggggggggg", Integer.toString(cols_len));
		// Each row becomes a column-name to string map, with null columns stored as "".
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cols_len; i++) {
				String cols_name = cursor.getColumnName(i);
				String cols_values = cursor.getString(cursor
						.getColumnIndex(cols_name));
				if (cols_values == null) {
					cols_values = "";
				}
				map.put(cols_name, cols_values);
			}
			list.add(map);
		}
		cursor.close();
		db.close();
		Log.v("ssssssssss", list.toString());

		List<Map<String, String>> cacheList = list;

		// 转换为频道对象并按sort排序
		List<Leftmenu> listyang = new ArrayList<Leftmenu>();
		List<Leftmenu> listyang2 = new ArrayList<Leftmenu>();
		List<Map<String, String>> maplist = cacheList;

		int count = maplist.size();
		for (int i = 0; i < count; i++) {
			Leftmenu navigate = new Leftmenu();
			// Integer.valueOf throws NumberFormatException on "", so status, sort, targetwintype,
			// customizable and id must be numeric in every row.
			navigate.setStatus(Integer.valueOf(maplist.get(i).get("status")));
			navigate.setSort(Integer.valueOf(maplist.get(i).get("sort")));
			navigate.setCode(maplist.get(i).get("code"));
			navigate.setUrl(maplist.get(i).get("url"));
			navigate.setRemark(maplist.get(i).get("remark"));
			navigate.setModel(maplist.get(i).get("model"));
			navigate.setImg2(maplist.get(i).get("img2"));
			navigate.setTargetwintype(Integer.valueOf(maplist.get(i).get(
					"targetwintype")));
			navigate.setCustomizable(Integer.valueOf(maplist.get(i).get(
					"customizable")));
			navigate.setImg1(maplist.get(i).get("img1"));
			navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
			listyang.add(navigate);
		}

		// Collections.sort is stable, so channels with equal sort values keep the order the query
		// returned them in.
		Collections.sort(listyang, new ToSort());
		for (Leftmenu mb : listyang) {
			listyang2.add(mb);
		}
		this.listdata = listyang2;
		Log.v("@@@@@@@@@@@@", String.valueOf(listdata.size()));
		// Other screens read the channel list through BaseApplication, so it is set again on every
		// onCreate.
		BaseApplication.setListdata(listdata);
	}

	private void initView() {
		iv1 = (ImageView) findViewById(R.id.top_weather);
		iv2 = (ImageView) findViewById(R.id.top_right);
		// The weather icon opens the left menu and the right icon opens the secondary right menu,
		// as dispatched in onClick.
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			getSlidingMenu().showSecondaryMenu(true);
			break;
		case R.id.top_weather:
			getSlidingMenu().showMenu(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换导航内容
	 */
	public void switchContent(Fragment fragment) {
		// The menu closes at once, while the fragment change waits for the timer.
		getSlidingMenu().showContent();

		mContent = fragment;

		// A daemon timer, so it does not keep the process alive.
		if (timer == null) timer = new Timer(true);

		// Cancelling the previous task means rapid choices collapse into the last one. For
		// example, choices at 0 ms and 200 ms commit only the second, at about 700 ms.
		if (timer != null && mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new MyTimerTask();
		timer.schedule(mTimerTask, 500);
	}

	/**
	 * 保存当前显示的内容Fragment
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "mContent" so initSlidingMenu can read it back from the restored bundle.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);

	}

	// 获取自动调整亮度的开关状态
	public static boolean isAutoBrightness(Activity act) {
		// Returns false when the mode cannot be read, after showing a toast.
		boolean automicBrightness = false;
		ContentResolver contentResolver = act.getContentResolver();
		try {
			automicBrightness = android.provider.Settings.System
					.getInt(contentResolver,
							Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			Toast.makeText(act, "无法获取亮度", Toast.LENGTH_SHORT).show();
		}

		return automicBrightness;
	}

	// 停止自动亮度调节
	public static void stopAutoBrightness(Activity activity) {
		// Writing system settings needs the app to hold permission to change them.
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	// 开启亮度自动调节
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * Runs on the Timer's thread, so it only sends message 1 to the main-thread handler.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	class ToSort implements Comparator<Leftmenu> {

		@Override
		public int compare(Leftmenu o1, Leftmenu o2) {
			Integer sort1 = o1.getSort();// 因为有可能为空，所以用Integer而不是int
			Integer sort2 = o2.getSort();

			// A null sort orders before any number, and two nulls or two equal numbers compare as
			// 0.
			if (sort1 == null && sort2 != null)
				return -1;
			else if (sort1 != null && sort2 == null)
				return 1;
			else if (sort1 != null && sort2 != null && sort1.intValue() != sort2.intValue())
				return sort1.compareTo(sort2);
			else
				return 0;
		}
	}

}
