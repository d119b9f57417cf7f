/*
 * Shows a login form, restores the saved user name, password and checkbox states from the
 * "sin180.com" preferences each time the screen resumes, and posts the typed credentials to the
 * checklogin endpoint. login() validates the fields, and loginUser() builds an anonymous listener.
 * That listener both launches the HttpDataTask and handles its result. On success it rewrites the
 * stored preferences according to the two checkboxes, hands the user JSON to BaseApplication and
 * closes the screen. Other buttons open registration, password recovery or the terms. Latitude and
 * Longitude are static, so every instance shares them, and a request sends whatever they hold at
 * that moment (0.0 until a location callback sets them).
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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

import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/***
 * 登录界面
 *
 */
@NBSInstrumented
public class UserLoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private String TAG = LogUtil.makeLogTag(UserLoginActivity.class);
    private static int LOCATION_COUTNS = 0;
    private static double Latitude = 0.0;
    private static double Longitude = 0.0;
    private LocationClient locationClient = null;
    private static final int UPDATE_TIME = 60000;//一分钟定一次位
    private PassParameter parameter;

    private TextView textView1, textView2;
    private LinearLayout ll_weather;
    private Button forgetpass;
    private Button mButLogin, mButRegister, butBack;
    private Button login_visitor;
    private EditText loginNameEdit;
    private EditText passwrodEdit;
    private CheckBox mSaveBox;
    private CheckBox mAutoLoginBox;
    private TextView mTerms;
    private ImageButton mButBack;
    private String username;
    private String password;
    boolean isSavePassword;
    boolean isAutoLogin;
    /**
     * Assigned only in onResume; onTaskComplete later calls mSettings.edit(), so it relies on
     * onResume having run before a login reply arrives.
     */
    SharedPreferences mSettings;
    SharedPreferences.Editor mEditor;
    /**
     * Rebuilt on every loginUser() call, replacing any earlier listener.
     */
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        initView();
        PushAgent.getInstance(this).onAppStart();
        // Created after initView; onResume and onPause both use it, and onResume always follows
        // onCreate, so it is set by then.
        parameter = new PassParameter(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        parameter.exitPageParameter("MainActivity", "离开主页面");
    }

    private void locationInit() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(2);
        option.setProdName("10086");
        //设置发起定位请求的间隔时间为60s
        option.setScanSpan(UPDATE_TIME);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
            /**定位请求回调接口
             * @param location 定位结果
             */
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    Longitude = location.getLongitude();
                    Latitude = location.getLatitude();
                }
            }
        });
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each key defaults to "" when absent, so an empty string here means nothing was stored
        // under that key.
        mSettings = this.getSharedPreferences("sin180.com", MODE_PRIVATE);
        String userID = mSettings.getString("userID", "");
        String userPwd = mSettings.getString("userPWD", "");
        String savePwd = mSettings.getString("autoSave", "");
        String autoLogin = mSettings.getString("autoLOGIN", "");
        LogUtil.d(TAG, "userID="+userID+",savePwd="+savePwd+",autoLogin="+autoLogin);
        // "900" is the flag the success handler writes under autoSave when the save-password box
        // was ticked; only then are the name, checkbox and password restored.
        if (!TextUtils.isEmpty(savePwd) && "900".equals(savePwd)) {
            loginNameEdit.setText(userID);
            mSaveBox.setChecked(true);
            passwrodEdit.setText(userPwd);
        }

        // "901" only ticks the auto-login box here; nothing on this screen starts a login from it.
        if (!TextUtils.isEmpty(autoLogin) && "901".equals(autoLogin)) {
            mAutoLoginBox.setChecked(true);
        }
        // Fills the name field whenever a user ID was stored, even without a saved password; the
        // block below repeats the password restore but skips setText when the stored password is
        // empty.
        if (!"".equals(userID)) {
            loginNameEdit.setText(userID);
        }
        if ("900".equals(savePwd)) {
            mSaveBox.setChecked(true);
            if (!"".equals(userPwd)) {
                passwrodEdit.setText(userPwd);
            }
        }
        MobclickAgent.onResume(this);
        parameter.entryPageParameter("MainActivity", "进入主页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client only if one was created and started; it is then dropped so a later call
        // finds null.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and stops, e.g. "  abc12 " trims
     * to "abc12", length 5, so error_password is shown. The trimmed values stay in the fields
     * because the request listener reads them later.
     */
    private void login() {
        username = loginNameEdit.getText().toString().trim();
        password = passwrodEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.error_username_empty,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.error_password_empty,
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.error_password,
                    Toast.LENGTH_SHORT).show();
        } else {
            loginUser();
        }
    }

    private void initView() {
        forgetpass = (Button) findViewById(R.id.forgetpass);
        forgetpass.setOnClickListener(this);
        mButLogin = (Button) findViewById(R.id.login_in);
        mButLogin.setOnClickListener(this);
        login_visitor = (Button) findViewById(R.id.login_visitor);
        login_visitor.setOnClickListener(this);
        mButRegister = (Button) findViewById(R.id.login_registered);
        mButRegister.setOnClickListener(this);
        loginNameEdit = (EditText) findViewById(R.id.editText1);
        passwrodEdit = (EditText) findViewById(R.id.editText2);
        mTerms = (TextView) findViewById(R.id.tv_terms);
        mTerms.setOnClickListener(this);
        //保存密码
        mSaveBox = (CheckBox) findViewById(R.id.login_save_password);
        mSaveBox.setOnCheckedChangeListener(this);
        //自动登录
        mAutoLoginBox = (CheckBox) findViewById(R.id.login_auto_in);
        mAutoLoginBox.setOnCheckedChangeListener(this);
        ll_weather=(LinearLayout) findViewById(R.id.ll_weather);
        ll_weather.setOnClickListener(this);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText("登录");
        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setVisibility(View.GONE);
    }

    /**
     * 登录注册用户
     */
    private void loginUser() {
        // The listener reads username and password from the fields that login() set just before
        // this call.
        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
            @Override
            public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
                // 准备post数据
                if (param == null) {
                    // With a null map a fresh one is made; DefMap runs first, so the puts below
                    // overwrite any default under the same key.
                    param = new HashMap<String, Object>();
                }
                BaseNetMap.DefMap(param);
                param.put("username", username);
                param.put("password", password);
                param.put("longitude", UserLoginActivity.Longitude);
                param.put("latitude", UserLoginActivity.Latitude);
                // Passes the listener itself as the callback target, together with the same task
                // id.
                HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
                httpPostTask.execute();
            }

            @Override
            public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
                LogUtil.d(TAG, "result >>>>>>" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // optString returns "" for a missing key, so it is the emptiness test that
                        // rejects a reply without checklogin; success must also be true.
                        if (json.optBoolean("success") && json.optString("checklogin") != null && !"".equals(json.optString("checklogin", ""))) {
                            Toast.makeText(UserLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                            //自动关闭键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(passwrodEdit.getWindowToken(), 0);
                            }
                            // getJSONObject throws if checklogin is not an object; the catch below
                            // then shows "请求失败". friendid and token are copied from the top level
                            // into the user object.
                            JSONObject jsonuser = json.getJSONObject("checklogin");
                            jsonuser.put("friendid", json.optString("getfriendid", ""));
                            jsonuser.put("token", json.optString("token", ""));
                            Log.v("UserInfo返回的Json数据", jsonuser.toString());
                            mEditor = mSettings.edit();
                            // userID is always replaced with the typed name. userPWD is cleared
                            // and rewritten only when the save box is ticked, with autoSave set to
                            // "900" or removed to match. Nothing reaches storage until commit().
                            mEditor.remove("UserInfoObjJson");
                            mEditor.remove("userID");
                            mEditor.putString("userID", username);
                            mEditor.remove("userPWD");
                            if (mSaveBox.isChecked()) {//保存密码
                                mEditor.putString("userPWD", password);
                                mEditor.putString("autoSave", "900");
                            } else {
                                mEditor.remove("autoSave");
                            }
                            // The user JSON is kept only together with the "901" auto-login flag;
                            // unticking removes the flag, and the JSON was already removed above.
                            if (mAutoLoginBox.isChecked()) {//自动登录
                                mEditor.putString("UserInfoObjJson", jsonuser.toString());
                                mEditor.putString("autoLOGIN", "901");
                            } else {
                                mEditor.remove("autoLOGIN");
                            }
                            mEditor.commit();
                            //登陆成功转换为全局用户变量
                            BaseApplication.getStrToUser(jsonuser.toString());
                            BaseApplication.getH5data(jsonuser.toString());
                            finish();
                        } else {
                            Toast.makeText(UserLoginActivity.this, "用户名或者密码不对", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(UserLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSinException(int asyncTaskId, SinException e) {
                LogUtil.d(TAG, "SinException >>>>" + e.getMessage());
                Toast.makeText(UserLoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        };
        // Task id 2000 and a null map; lauchNewHttpTask builds the parameters itself.
        asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://app.example:8080/appsrv/user/checklogin", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This layout acts as the back control and just closes the screen.
            case R.id.ll_weather:
                finish();
                break;
            case R.id.login_in:
                // The toast appears before validation, so it shows even when login() then rejects
                // the input.
                Toast.makeText(this, "正在登录...", Toast.LENGTH_SHORT).show();
                login();
                break;
            case R.id.login_registered:
                intRegView();
                break;
            case R.id.forgetpass:
                Intent intent_forgetpass = new Intent(this, UserForgerPassActivity.class);
                startActivity(intent_forgetpass);
                break;
            case R.id.tv_terms:
                startActivity(new Intent(this,TermsActivity.class));
                break;
            default:
                break;
        }
    }

    private void intRegView() {
        Intent intent = new Intent(this, UserRegisteredActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
