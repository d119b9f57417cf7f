/*
 * Runs the launch screen. On creation it starts the push service, finds the ad views and sends
 * three HTTP requests (weather, advertisement and channel list) that all report to one shared
 * listener. It also starts a one-second timer thread. The isAd flag ties these together: while it
 * is true the handler drops navigation messages 11 and 111, so an advertisement that arrives holds
 * the screen until a timer thread clears the flag. A navigation message that gets through
 * schedules openLoad one second later, which opens the main screen or the first-run guide
 * depending on a stored preference and then finishes this activity. Other results are stored as
 * they arrive: the first day's temperature goes into the "setting" preferences, and channels with
 * status 0 are inserted into a local "channel" table unless their id is already there.
 */
package app.sun0769.com.index;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.index.vo.AppInfo;
import app.sun0769.com.util.PreferencesUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.db.SQLHelper;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.AndroidUtil;
import com.solmetra.android.util.AppUpdateTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sin.push.client.ServiceManager;

/**
 * Splash activity. Request callbacks, timer threads and image callbacks all report back through
 * the handler field, so starting the next activity always happens on the main thread.
 */
@NBSInstrumented
public class LoadActivity extends FragmentActivity {
    protected final String TAG = LogUtil.makeLogTag(LoadActivity.class);

    /**
     * Set only when a version response holds at least one AppInfo. Each path that leaves this
     * screen (openLoad, initFirstGuide, back key) dismisses its dialog first when it exists.
     */
    AppUpdateTask appUpdateTask;
    private AsyncImgLoader asyncImageLoader;
    private SQLiteDatabase database;
    private SQLHelper helper;
    /**
     * Collects the channels with status 0 from the channel-list response. SQL reads this list; a
     * channel whose id is already in the table is not inserted again.
     */
    private List<Leftmenu> mImageList = new ArrayList<Leftmenu>();
    private List<Leftmenu> mImageList2 = new ArrayList<Leftmenu>();
    /**
     * While true, the handler ignores messages 11 and 111, keeping the ad on screen. It is set
     * when an ad picture URL arrives and cleared by openIndex's thread, the downloadPic callbacks
     * or the ad branch's exception path.
     */
    private boolean isAd=false;
    /**
     * Holds the element currently being written by SQL's loop.
     */
    private Leftmenu ListItem = null;
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
    private LinearLayout adLayout;
    private ImageView adImg;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_load);
        asyncImageLoader = new AsyncImgLoader(this);
        // The editor created from these preferences is kept so pJson can write the "weather" value
        // without reopening them.
        sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initService();
        // Views are looked up before any request is sent, so an ad response always finds adImg
        // set.
        initView();
        initNet();
        // Starts the first one-second timer. If an ad has already arrived by then, this timer
        // releases the screen, and the timer the ad branch starts later finds isAd false and does
        // nothing.
        openIndex();

    }


    /**
     * Waits one second on a background thread, then lets navigation continue only if an ad is
     * showing. Nothing is sent when isAd is false, because in that case a 111 message has already
     * been or will be sent elsewhere.
     */
    private void openIndex() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep just ends the wait early.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Clearing isAd before sending 11 matters: the handler drops any message while
                // isAd is true, so the order of these two lines decides whether navigation goes
                // ahead.
                if(isAd){
                    isAd=false;
                    handler.sendEmptyMessage(11);
                }
            }
        }).start();
    }


    /**
     * Created as a field of the activity, so its messages are handled on the main thread.
     * Background threads use it to get back there before opening the next screen.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Both codes act the same: openLoad runs one second after the message is handled. The
            // whole switch is skipped while an ad is on screen.
            if (!isAd) {
                switch (msg.what) {
                case 11:
                    // A fresh Handler made here also uses the main looper, so openLoad runs on the
                    // main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openLoad();
                        }
                    }, 1000);
                    break;
                case 111:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openLoad();
                        }
                    }, 1000);
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * Opens the first-run guide activity in place of the main screen and closes this one so back
     * does not return to it.
     */
    private void initFirstGuide() {
        try {
            // Any error from dismissing the update dialog is swallowed so the guide still opens.
            if (appUpdateTask != null) {
                appUpdateTask.disDialog();
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(this, FirstGuideDialogFragment.class);
        startActivity(intent);
        finish();
    }

    private void initView() {

        adLayout=(LinearLayout) findViewById(R.id.ad_layout);
        adImg=(ImageView) findViewById(R.id.ad_img);

    }

    private void initService() {
        // 初始化推送服务
        ServiceManager serviceManager = new ServiceManager(this);
        serviceManager.setNotificationIcon(R.drawable.icon);
        serviceManager.startService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the listener that sends requests and handles their results by id, then sends the
     * three start-up requests.
     */
    private void initNet() {
        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

            @Override
            public void lauchNewHttpTask(final int asyncTaskId, String url, Map<String, Object> param) {
                // A null map is replaced with an empty one so BaseNetMap.DefMap and the username
                // put always have a map to fill.
                if (null == param)
                    param = new HashMap<String, Object>();

                BaseNetMap.DefMap(param);
                if (asyncTaskId == 2001) {
                    // Request 2001 also carries the signed-in user's name, or an empty string when
                    // BaseApplication.uv is null.
                    param.put("username", (BaseApplication.uv != null) ? BaseApplication.uv.getUsername() : "");

                }

                // With an empty url no task starts, so no callback ever arrives for that id.
                if (!TextUtils.isEmpty(url)) {
                    HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
                    httpPostTask.execute();
                } else {
                    LogUtil.i(TAG, "url  is null ");
                }
            }

            @Override
            public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {

                // An empty body returns before any branch, so no navigation message is sent for
                // that response.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                Gson gson = new Gson();

                // Version check: a missing or empty list moves on with message 11, and malformed
                // JSON moves on with 111. Otherwise an AppUpdateTask is built from the first entry
                // only and is handed this handler.
                if (asyncTaskId == 2000) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonArr = json.optJSONArray("versioninfo");
                        if (null == jsonArr || TextUtils.isDigitsOnly(jsonArr.toString())) {
                            handler.sendEmptyMessage(11);
                            return;
                        }

                        List<AppInfo> appVos = gson.fromJson(jsonArr.toString(), new TypeToken<List<AppInfo>>() {
                        }.getType());
                        if (null == appVos || appVos.size() <= 0) {
                            handler.sendEmptyMessage(11);

                        } else {
                            appUpdateTask = new AppUpdateTask(LoadActivity.this, appVos.get(0), handler);
                        }

                    } catch (JSONException e) {
                        handler.sendEmptyMessage(111);
                        e.printStackTrace();
                    }
                } else if (asyncTaskId == 2001) {
                    LogUtil.d(TAG, result);
                }else if(asyncTaskId == 2002){
                   // Advertisement branch: a picture URL is needed under success true, then
                   // "Advertisment", then "os1img". Anything less leaves isAd false and sends 111.
                   try {
                       JSONObject json = new JSONObject(result);
                       if(json!= null){
                           if(json.optBoolean("success")){
                               JSONObject advertisement= json.optJSONObject("Advertisment");
                               if(advertisement!=null) {
                                  String entPicUrl = advertisement.optString("os1img", "");
                                   Log.v("广告图片：", entPicUrl);
                                   if (!TextUtils.isEmpty(entPicUrl)) {
                                       //加载图片
                                       asyncImageLoader.loadBitmap(entPicUrl, adImg);
                                       isAd = true;
                                       // The ad shows for a second from now, also when it came after openIndex's first second.
                                       openIndex();
                                       // This 111 is queued while isAd is true, so the handler
                                       // drops it unless the flag has been cleared by the time the
                                       // message is handled.
                                       handler.sendEmptyMessage(111);

                                   }
                               }
                           }
                       }
                       // No ad to show (success false, no ad, or no picture): move on as when the request fails.
                       if (!isAd) handler.sendEmptyMessage(111);

                   }catch (Exception e){
                       e.printStackTrace();
                       isAd=false;
                       handler.sendEmptyMessage(111);
                   }

                } else if (asyncTaskId == 2003) {

                    try {
                        JSONObject json = new JSONObject(result);

                        // Channel list: for statuses [0, 1, 0] the loop keeps the first and third
                        // entries, then SQL inserts any whose id is new. A missing array returns
                        // before SQL runs.
                        JSONArray jsonArr = json.optJSONArray("appModellist");
                        if (null == jsonArr || TextUtils.isDigitsOnly(jsonArr.toString())) {
                            return;
                        }

                        List<Leftmenu> allChannels = gson.fromJson(jsonArr.toString(), new TypeToken<List<Leftmenu>>() {
                        }.getType());

                        int count = allChannels.size();
                        for (int i = 0; i < count; i++) {
                            if (allChannels.get(i).getStatus() == 0) {
                                Log.v("3333333", allChannels.get(i).toString());
                                mImageList.add(allChannels.get(i));

                            }

                        }

                        SQL(mImageList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (asyncTaskId == 2004) {
                    try {
                        JSONObject json = new JSONObject(result);

                        // Parse errors from the body are caught here; pJson catches its own errors
                        // while reading fields.
                        pJson(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSinException(int asyncTaskId, SinException e) {
                LogUtil.d(TAG, "SinExce " + e.getMessage());
                handler.sendEmptyMessage(111);
            }
        };
        // The weather, advertisement and channel-list requests are sent one after another without
        // waiting; each result comes back to the listener above under its id.
        asyncTaskCompleteListener.lauchNewHttpTask(2004, "http://app.portal.example:8080/portalsrv/home/weather", null);
        asyncTaskCompleteListener.lauchNewHttpTask(2002, "http://app.portal.example:8080/portalsrv/home/advertis", null);
        asyncTaskCompleteListener.lauchNewHttpTask(2003, "http://app.portal.example:8080/portalsrv/model/getappModel", null);

    }



    @Override
    protected void onStart() {
        // The application state monitor is told before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
    }


    private void openLoad() {
        // Already moved on, or left with back: a later navigation message opens nothing more.
        if (isFinishing()) return;

        // A missing preference reads as false, which opens the first-run guide. Only a stored true
        // goes straight to MainActivity.
        boolean isFirstIn = PreferencesUtil.getBoolean(this, "isFirstIn", false);
        if (isFirstIn) {
            if (appUpdateTask != null) {
                appUpdateTask.disDialog();
            }
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            initFirstGuide();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses any update dialog and finishes this activity. The isFinishing check in
        // openLoad then stops a pending navigation from opening another screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appUpdateTask != null) {
                appUpdateTask.disDialog();
            }
            finish();
        }

        // The key still goes to the default handling after finish.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the ad picture with a listener. Each of the four callbacks clears isAd and sends 11,
     * onLoadingStarted included, so navigation is scheduled as soon as loading begins, and
     * openLoad may be scheduled more than once.
     */
    private void downloadPic(String entPicUrl) {
        if (!TextUtils.isEmpty(entPicUrl)) {

            asyncImageLoader.loadBitmap(entPicUrl, adImg, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    isAd=false;
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The ad area is shown only when a bitmap was actually decoded.
                        adLayout.setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) view;
                        // Each URI fades in only the first time it is shown; later loads of the
                        // same URI appear without the 500 ms animation.
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) {
                            FadeInBitmapDisplayer.animate(imageView, 500);
                            displayedImages.add(imageUri);
                        }
                    }
                    isAd=false;
                    handler.sendEmptyMessage(11);
                }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                isAd=false;
                handler.sendEmptyMessage(11);

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                isAd=false;
                handler.sendEmptyMessage(11);

            }
        });

    }

}

    /**
     * Static, so the URIs already faded in are kept across instances of this activity. It is
     * wrapped as synchronized because loader callbacks may touch it from several threads.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());



    /**
     * Writes the collected channels into the "channel" table, skipping any whose id is already
     * stored. It iterates mImageList.
     */
    public void SQL(List<Leftmenu> mList){
        helper = new SQLHelper(this);
        database = helper.getWritableDatabase();
        // One ContentValues object is reused; each insert puts all eleven keys again, so no value
        // from the previous row is carried over.
        ContentValues values = new ContentValues();
        int count = mImageList.size();
        for (int i = 0; i < count; i++) {
            ListItem = mImageList.get(i);
            ListItem.setStatus(mImageList.get(i).getStatus());
            ListItem.setSort(mImageList.get(i).getSort());
            ListItem.setCode(mImageList.get(i).getCode());
            ListItem.setUrl(mImageList.get(i).getUrl());
            ListItem.setRemark(mImageList.get(i).getRemark());
            ListItem.setModel(mImageList.get(i).getModel());
            ListItem.setImg2(mImageList.get(i).getImg2());
            ListItem.setTargetwintype(mImageList.get(i).getTargetwintype());
            ListItem.setCustomizable(mImageList.get(i).getCustomizable());
            ListItem.setImg1(mImageList.get(i).getImg1());
            ListItem.setId(mImageList.get(i).getId());

            Log.v("aaaaaaaaaaaaa", ListItem.getCode());
            // isexist opens its own helper and reads the whole id column for each item, so the
            // cost grows with the number of items times the number of rows.
            if (!isexist(ListItem.getId())) {

                values.put("status", ListItem.getStatus());
                values.put("sort", ListItem.getSort());
                values.put("code", ListItem.getCode());
                values.put("url", ListItem.getUrl());
                values.put("remark", ListItem.getRemark());
                values.put("model", ListItem.getModel());
                values.put("img2", ListItem.getImg2());
                values.put("targetwintype", ListItem.getTargetwintype());
                values.put("customizable", ListItem.getCustomizable());
                values.put("img1", ListItem.getImg1());
                values.put("id", ListItem.getId());
                database.insert("channel", null, values);

            }
        }
        // Closing the helper releases the writable database opened at the top.
        helper.close();
    }



    /**
     * Reports whether a database file exists at a fixed path under this package's data directory.
     */
    public boolean FILE() {
        File file = new File("/data/data/app.sun0769.com/databases/database.db");
        return file.exists();
    }

    /**
     * Stores the first day's temperature from weather.part2.day1 under "weather" in the "setting"
     * preferences.
     */
    private void pJson(JSONObject jsonObject) {
        try {
            JSONObject weather = jsonObject.optJSONObject("weather");

            // A missing "weather" or "part2" object makes a later call throw on null; the catch
            // below swallows it, and no value is stored.
            JSONObject part2 = weather.optJSONObject("part2");

            JSONObject day1 = part2.optJSONObject("day1");
            JSONObject day2 = part2.optJSONObject("day2");
            JSONObject day3 = part2.optJSONObject("day3");
            JSONObject day4 = part2.optJSONObject("day4");

            String gettime = weather.optString("gettime");
            if (day1 != null) {
                String temperature = day1.optString("temperature");
                editor.putString("weather", temperature);
                // commit writes synchronously, so the value is on disk before this method returns.
                editor.commit();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the "channel" table already has a row with this id. It reads every stored
     * id as a string, compares it with the id's decimal text and stops at the first match.
     */
    public boolean isexist(int id) {
        SQLHelper helper = new SQLHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("channel", new String[]{"id"}, null, null, null, null, null);

        int colNum = cursor.getColumnCount();

        String cols_name;
        String cols_values = null;
        HashMap<String, String> hmShop = new HashMap<String, String>();
        String idText = Integer.toString(id);
        Log.v("item的ID", idText);

        boolean flag = false;
        while (cursor.moveToNext()) {
            cols_name = cursor.getColumnName(0);
            cols_values = cursor.getString(cursor.getColumnIndex(cols_name));
            // For example, id 12 becomes "12" and matches a stored 12. An empty table leaves the
            // flag false.
            if (cols_values.equals(idText)) {
                Log.v("item的ID已存在数据库", "数据库里已经存在");
                flag = true;
                break;
            } else {
                Log.v("遍历ID", cols_values);
                flag = false;
            }
        }
        // The cursor and helper are closed on both outcomes before returning.
        cursor.close();
        helper.close();
        return flag;

    }


    /**
     * When no internet connection is found, shows a dialog: the positive button opens the system
     * settings screen and the negative button just closes the dialog.
     */
    public void setNet() {
        if (!AndroidUtil.checkInternetConnection(LoadActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("网络提示");
            builder.setMessage("当前网络不可用，请检查你的网络设置！");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The monitor is told after super.onStop has run, mirroring the order in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
