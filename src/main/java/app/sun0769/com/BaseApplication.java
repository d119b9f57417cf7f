/*
 * Starts the app process: it loads a stored user JSON from private preferences into static fields,
 * reads SIM info and screen size, configures the global image loader, applies a saved locale
 * override, installs itself as the default uncaught-exception handler and sends push-notification
 * taps to a detail screen. Other screens read and write its public statics (user identity, update
 * flags, menu list, shared animations), so that state is shared across the whole process. A
 * lifecycle callback keeps the list of live activities that exit() finishes before killing the
 * process. The crash path shows a toast, waits three seconds and then calls exit().
 */
package app.sun0769.com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import app.sun0769.com.frame.detailform;
import app.sun0769.com.index.vo.UserVo;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.mapapi.MKGeneralListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SIMCardInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UpdateResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements the uncaught-exception handler itself, so that onCreate can install this instance as
 * the process default.
 */
public class BaseApplication extends Application implements
		Thread.UncaughtExceptionHandler {
	private static String TAG = LogUtil.makeLogTag(BaseApplication.class);
	/**
	 * Filled by getDisplayMetrics during onCreate and left at 0 until then.
	 */
	public static int      screenWidth, screenHeight;
	/**
	 * The last user parsed by getStrToUser, or null until a non-empty stored JSON parses.
	 */
	public static UserVo   uv;
	public static UserVo   H5data;
	public static SIMCardInfo mSIMCard = null; 
    public int mImageType = -1;
    public String mImagePath;
    public double mLatitude;
    public double mLongitude;
    public String mLocation;
    public FinalBitmap mHeadBitmap = null;
    public FinalBitmap mAlbumBitmap = null;
    public FinalBitmap mPhotoBitmap = null;
    public FinalBitmap mNearByBitmap = null;
    /**
     * Start empty. getStrToUser and getH5data overwrite them with the values of whichever user
     * object they parsed last.
     */
    public static String uid = "";
    public static String username = "";
    public static String token = "";
    public static String email = "";
    public static String phone = "";
    public static String nickname = "";
    /**
     * A placeholder until getH5data replaces it with the current local time.
     */
    public static String logintime = "2014-11-30 18:30";
    /**
     * Shared by loadAnim and lodaRightAnim; each call replaces these objects and binds their
     * listeners to the view it was given.
     */
    public static Animation mAnim,mRightAnim,mLeftAnim,mRightAnim_m;
    /**
     * Set first so that getDisplayMetrics, the push handler and the toasts, all of which read it,
     * find it set.
     */
    public static Context context;
	private SharedPreferences mSettings;
	public final static String CACHE = "/sdcard/sunshineForAndroid/Cache/";
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.d(TAG, "项目启动.....");
		LogUtil.d(TAG, "版本号 ： 0509 ， 版本时间 ：2014-05-03  00:58");
		LogUtil.DBG = BuildConfig.DEBUG;
		context = getApplicationContext();

		// Parses any stored user JSON whatever the autoSave flag is; the flag check below only
		// decides whether to parse it a second time.
		initUser();
		
		mSIMCard = new SIMCardInfo(getApplicationContext());
		
	    getDisplayMetrics();
	    
		initImageLoader(getApplicationContext());
		
        // Kept so that uncaughtException can pass a crash on when handleException declines it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        
		SharedPreferences setLanPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String localeTag = setLanPrefs.getString("set_locale", "");
		// An empty tag means no override. Any tag beginning with "zh", such as "zh_TW", becomes
		// Locale.CHINA, while any other tag, such as "en", is used as the language of a new
		// Locale.
		if (null != localeTag && !localeTag.equals("")) {
			Locale locale;
			if (localeTag.startsWith("zh")) {
				locale = Locale.CHINA;
			} else {
				locale = new Locale(localeTag);
			}
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(
					config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		// getAppContext returns null, and getAppResources throws, until this assignment runs.
		instance = this;
		mSettings = getSharedPreferences("sin180.com", Context.MODE_PRIVATE);
		// 判断是否需要保存信息
		String saveUIf = mSettings.getString("autoSave", "");
		// Only the exact value "900" triggers the second parse, which reads the same key that
		// initUser has already read.
		if (!TextUtils.isEmpty(saveUIf) && "900".equals(saveUIf)){
			String jsonuser = mSettings.getString("UserInfoObjJson", "");
			getStrToUser(jsonuser);
		}
		
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		//程序在后台时会弹出notification的消息，点击后该方法会被调用
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {			
			@Override
	        public void dealWithCustomAction(Context context, UMessage msg) {
				Intent it = new Intent();
			    Bundle bundle = new Bundle();
			    bundle.putString("url", msg.custom);
			    it.putExtras(bundle);
			    it.setClass(context, detailform.class);
			    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(it);
	        }
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		// Every activity is registered as it is created, so that exit() can finish them all, and
		// dropped when it is destroyed.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				addActivity(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}
		});
	}
	
	/**
	 * Process-wide flags with plain static accessors and no synchronization; isupdate starts false
	 * and upinfo starts null.
	 */
	private static boolean iswifi;
	private static boolean isupdate=false;
	private static UpdateResponse upinfo=null;

	public static boolean getIswifi() {
		return iswifi;
	}
	public static void setIswifi(boolean iswifi) {
		BaseApplication.iswifi = iswifi;
	}
	public static boolean getIsupdate() {
		return isupdate;
	}
	public static void setIsupdate(boolean isupdate) {
		BaseApplication.isupdate = isupdate;
	}
	public static UpdateResponse getUpinfo() {
		return upinfo;
	}
	public static void setUpinfo(UpdateResponse upinfo) {
		BaseApplication.upinfo = upinfo;
	}
	
	private static BaseApplication instance;
	public static Context getAppContext() {
		return instance;
	}
	public static Resources getAppResources() {
		return instance.getResources();
	}

	// 全局初始化ImageLoader
	public static void initImageLoader(Context context) {
		// Runs loader threads two steps below normal priority, caches one size per image in
		// memory, names disk files by hash code, caps the memory cache at 2 * 1024 * 1024 =
		// 2,097,152 bytes with frequency-based eviction, and serves the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();

		ImageLoader.getInstance().init(config);
	}

	public void getDisplayMetrics() {
		// Reads the static context, so it depends on onCreate having set context first.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public void initUser() {
		// Assigns mSettings here because initUser runs before onCreate reaches its own assignment.
		mSettings = getSharedPreferences("sin180.com", Context.MODE_PRIVATE);
		String user = mSettings.getString("UserInfoObjJson", "");
		LogUtil.d(TAG, "user info read");
		if (!TextUtils.isEmpty(user)){
			getStrToUser(user);
		}else{
			LogUtil.d(TAG, "user is null ");
		}
	}
	
	/**
	 * Fills uv and copies its uid, username, token, email and phone into the statics. Null or empty
	 * input changes nothing. Parse errors are printed and swallowed, and uv may already be replaced
	 * when a later getter throws.
	 */
	public static void getStrToUser(String user){
		if (!TextUtils.isEmpty(user)){
			try {
				LogUtil.d(TAG, "user info parsing");
				Gson gson = new Gson();
				uv = gson.fromJson(user, new TypeToken<UserVo>(){}.getType());
				uid = uv.getUid();
				username = uv.getUsername();
				token = uv.getToken();
				email = uv.getMail();
				phone = uv.getPhone();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Works like getStrToUser but fills H5data, and also stamps logintime on success. A parse
	 * failure is printed and leaves logintime unchanged.
	 */
	public static void getH5data(String data){
		if (!TextUtils.isEmpty(data)){
			try {
				LogUtil.d(TAG, "data received");
				Gson gson = new Gson();
				H5data = gson.fromJson(data, new TypeToken<UserVo>(){}.getType());
				uid = H5data.getUid();
				username = H5data.getUsername();
				token = H5data.getToken();
				email = H5data.getMail();
				phone = H5data.getPhone();
				Time t=new Time();
				t.setToNow(); // 取得系统时间。
				int year = t.year;
				// Time.month counts from 0, so the 1 is added to give calendar months 1 to 12.
				int month = t.month+1;
				int date = t.monthDay;
				int hour = t.hour; // 0-23
				int minute = t.minute;
				int second = t.second;
				// Nothing is zero-padded, and seconds are read but not used; for example, 5 March
				// 2014 at 09:07 gives "2014-3-5 9:7".
				logintime = year+"-"+month+"-"+date+" "+hour+":"+minute;
				LogUtil.d(TAG, "hehehehe");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Holds every activity passed to addActivity until it is destroyed, so that exit() can finish
     * them.
     */
    private static List<Activity> activityList = new LinkedList<Activity>(); 
    /**
     * Called for every activity by the lifecycle callback. There is no duplicate check, so an
     * extra manual call adds a second entry, which exit() then skips because that activity is
     * already finishing.
     */
    public static void addActivity(Activity a) {  
        activityList.add(a);  
    } 
	
	/**
	 * Finishes every listed activity that is not already finishing, then kills the current
	 * process. The process is killed straight after the finish calls.
	 */
	public static void exit() {  
        for(Activity act:activityList) {  
            if(!act.isFinishing()){  
                act.finish();  
            }  
        }  
        LogUtil.d(TAG, "杀死线程，退出应用。");
        int pid = android.os.Process.myPid();
        if(pid!=0){
        	android.os.Process.killProcess(pid); 
        }
    }
    
	/**
	 * Loads two animations without starting them. The right_alpha fade shows v while it runs and
	 * hides it at the end; the nav_right slide hides v while it runs and shows it at the end.
	 */
	public static  void lodaRightAnim(final View v,Context mContext) {
		mRightAnim_m = AnimationUtils.loadAnimation(mContext, R.anim.right_alpha);
		mRightAnim_m.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.INVISIBLE);
			}
		});
		
		mRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.nav_right);
		mRightAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Loads the same show-while-running and hide-while-running pairs as lodaRightAnim, using
	 * alpha, nav_left and nav_right. It also replaces any mRightAnim that lodaRightAnim set.
	 */
	public static  void loadAnim(final View v,Context mContext) {
		mAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha);
		mAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.INVISIBLE);
			}
		});
		
		mLeftAnim = AnimationUtils.loadAnimation(mContext, R.anim.nav_left);
		mLeftAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.VISIBLE);
			}
		});
		
		mRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.nav_right);
		mRightAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.VISIBLE);
			}
		});
		// Only mAnim is attached to v; the two slide animations are left for callers to start.
		v.setAnimation(mAnim);
	}
    
    
    /**
     * 用来接收baidu map发送的KEY错误信息
     */
    public static class MyGeneralListener implements MKGeneralListener {
    	
        @Override
        public void onGetNetworkState(int iError) {
            // 2: network connection error
            if (iError == 2) {
                Toast.makeText(BaseApplication.context, "您的网络出错啦！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
        }
    }
    
    /**
     * Captured in onCreate before this instance replaces it as the default handler.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
	@Override
	public void uncaughtException( Thread thread, Throwable ex ){
        // Passes the crash on only when ex is null and a previous handler exists. A null ex with
        // no previous handler still goes through the sleep-and-exit branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }else {
            //Sleep to wait any Toast to finish.
            try {
            	ex.printStackTrace();
				LogUtil.e( TAG, "sleep : ", ex );
				Thread.sleep(3000);
				// If the sleep is interrupted, the error is logged and exit() is not called.
				exit();
			} catch (InterruptedException e) {
				LogUtil.e( TAG, "Error : ", e );
			}
        }
	}
	
	private boolean handleException( Throwable ex ){
        if (ex == null) {
                return false;
        }
        // Uses a new thread with its own Looper because a Toast needs a looper thread.
        // Looper.loop() blocks that thread until the process is killed.
        new Thread() {
                @Override
                public void run() {
                		Looper.prepare();
                        Toast.makeText(context, "抱歉，程序异常错误，即将退出应用！", Toast.LENGTH_LONG).show(); 
                        Looper.loop();
                }
        }.start();
        return true;
	}
	
	/**
	 * Shared menu list, null until a caller passes one to setListdata.
	 */
	public static List<Leftmenu> listdata = null;
	public static List<Leftmenu> getListdata() {
		return listdata;
	}
	public static void setListdata(List<Leftmenu> listdata) {
		BaseApplication.listdata = listdata;
	}

}
