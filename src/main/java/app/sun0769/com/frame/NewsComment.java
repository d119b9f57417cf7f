/*
 * A full-screen activity that shows the comment page named by the "commenturl" intent extra in a
 * WebView and turns the page's JavaScript alert() calls into navigation. Each alert message is
 * parsed as JSON, and its "form", "url" and "title" fields pick and fill the detail activity to
 * start. The canOpenForm flag is shared by the four launch methods and reset in onResume, so each
 * visit to this screen starts at most one detail activity. Brightness and a night-mode overlay
 * come from the "setting" preferences, and the lifecycle methods report page entry and exit to
 * analytics.
 */
package app.sun0769.com.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

@NBSInstrumented
public class NewsComment extends Activity implements View.OnClickListener {

    private Button back;
    /**
     * Written by the alert handler just before a launch method runs, so each launch uses the
     * values from the latest alert.
     */
    private String formUrl;
    private String formTitle;
    private String title;
    private String daxiao;
    private WebView web1;
    /**
     * Set false after any detail activity is started and set true again in onResume; a second
     * alert that arrives before this activity pauses starts nothing.
     */
    private boolean canOpenForm = true;
    private String commenturl;
    private SharedPreferences sharedPreferences;
    private TextView textView1,textView2,nighttv;
    private LinearLayout ll_weather;
    /**
     * Compared against the "form" field of the alert JSON to choose which activity to open.
     */
    private String DETAILSFORM = "detailsform";
    private String SHAREFORM = "shareform";
    private String DETAILSFORMCOMMENT = "detailsformcomment";
    private String NEWSDETAILSFORM = "newsdetailsform";
    private String IMAGEDETAILSFORM = "imagedetailsform";
    private String VIDEOFORM = "videoform";
    private boolean isnight;
    private PassParameter parameter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscomment);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sharedPreferences = getSharedPreferences("setting", Activity.MODE_PRIVATE);
        // The stored level is applied as this window's brightness only; with nothing stored, 0.05
        // is used, a very dim setting on the 0 to 1 scale.
        final Float liangdu = sharedPreferences.getFloat("liangdu", 0.05f);
        isnight=sharedPreferences.getBoolean("night", false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness =liangdu;
        Log.v("liangdu", liangdu.toString());
        getWindow().setAttributes(lp);

        Intent intent = getIntent();
        // Precondition: the launching intent must carry extras, because getExtras returns null
        // when it has none and the next call would then fail.
        Bundle bundle = intent.getExtras();
        commenturl = bundle.getString("commenturl");
        Log.v("commenturl",commenturl);

        // initView must run first: it reads isnight, set above, and it finds web1, which initData
        // loads into.
        initView();
        initData();


        PushAgent.getInstance(NewsComment.this).onAppStart();

        //统计参数
        parameter=new PassParameter(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Paired with the entry report in onResume so each visit is logged as one entry and one
        // exit.
        parameter.exitPageParameter("NewsComment","离开NewsComment模版");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the launch guard when the user comes back from a detail activity.
        canOpenForm = true;
        MobclickAgent.onResume(this);
        parameter.entryPageParameter("NewsComment","进入NewsComment模版");
    }

    private void initData() {
        web1.loadUrl(commenturl);
        web1.getSettings().setJavaScriptEnabled(true);
        web1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                try {
                    // A message that is not a JSON object throws here; the error is only printed,
                    // no activity starts, and the alert is still confirmed below.
                    JSONObject json = new JSONObject(message);
                    // optString gives an empty string for a missing key, so a missing "form"
                    // matches no branch and the page stays as it is.
                    String form = json.optString("form");
                    formUrl = json.optString("url");
                    formTitle = json.optString("title");
                    if (form.equals(DETAILSFORM)) {
                        detailform();
                    }

                    if (form.equals(NEWSDETAILSFORM)) {
                        newsdetailsform();
                    }
                    if (form.equals(IMAGEDETAILSFORM)) {
                        imagedetailsform();
                    }
                    if (form.equals(VIDEOFORM)) {
                        videoform();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Confirming releases the page's script, which waits on the alert; returning true
                // tells the WebView the alert was handled.
                result.confirm();
                return true;
            }
        });
    }

    private void initView() {
        nighttv = (TextView) findViewById(R.id.nighttv);
        if (isnight) {
            nighttv.setVisibility(View.VISIBLE);
            // Alpha 100 of 255 makes the overlay about 39% opaque, dimming the page without hiding
            // it.
            nighttv.getBackground().setAlpha(100);
        } else {
            nighttv.setVisibility(View.GONE);
        }
        back = (Button) findViewById(R.id.top_back);
        back.setOnClickListener(NewsComment.this);
        ll_weather = (LinearLayout) findViewById(R.id.ll_weather);
        ll_weather.setOnClickListener(NewsComment.this);
        textView1 = (TextView) findViewById(R.id.textView1);
        // This screen reuses the shared title bar: textView1 shows the fixed heading and textView2
        // is hidden.
        textView1.setText("网友评论");
        textView1.setOnClickListener(NewsComment.this);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setVisibility(View.GONE);
        web1 = (WebView) findViewById(R.id.webView1);
        web1.setVerticalScrollBarEnabled(false);
        web1.setHorizontalScrollBarEnabled(false);
    }
    /**
     * Starts the activity for the "detailsform" form with the url and title from the last alert;
     * when the guard is closed, it only logs.
     */
    public void detailform()
    {

        if (!canOpenForm)
        {
            Log.v("tttttttt","canOpenForm等于false");
        }
        else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", formUrl);
            bundle.putString("title", formTitle);
            intent.putExtras(bundle);
            // canOpenForm is set false after startActivity, so a second alert before onPause is
            // ignored.
            intent.setClass(this, detailform.class);
            startActivity(intent);
            canOpenForm = false;
        }
    }
    public void newsdetailsform() {
        if (canOpenForm)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", formUrl);
            bundle.putString("title", formTitle);
            intent.putExtras(bundle);
            intent.setClass(this, New_detailsform.class);
            startActivity(intent);
            canOpenForm = false;
        }
    }

    public void imagedetailsform() {
        if (canOpenForm)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", formUrl);
            bundle.putString("title", formTitle);
            intent.putExtras(bundle);
            intent.setClass(this, Image_detail.class);
            startActivity(intent);
            canOpenForm = false;
        }
    }

    /**
     * Unlike the other launch methods, only the url is passed; the video screen gets no title.
     */
    public void videoform() {
        if (canOpenForm)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", formUrl);
            intent.putExtras(bundle);
            intent.setClass(this, videoform.class);
            startActivity(intent);
            canOpenForm = false;
        }
    }


    @Override
    public void onClick(View v) {
        // The back button and the weather area both close this screen; any other view that was
        // registered does nothing here.
        switch (v.getId()) {
            case R.id.top_back:
            case R.id.ll_weather:
                finish();
                break;
        }
    }

    /**
     * With no connection, stops page loading and offers a dialog whose "设置" button opens the
     * system settings screen; with a connection it does nothing.
     */
    public void setNet() {
        if (!AndroidUtil.checkInternetConnection(this)) {
            web1.loadUrl(null);
            web1.stopLoading();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("网络提示");
            builder.setMessage("当前网络不可用，请检查你的网络设置！");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the performance agent that this activity started; onStop reports the matching
        // stop.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
