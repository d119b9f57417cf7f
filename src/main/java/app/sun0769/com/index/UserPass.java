/*
 * Lets a logged-in user change the password; the "完成" text view submits the form. savePass()
 * checks the three fields, then asks the listener built once in initNet() to post the username
 * from BaseApplication.uv with the new and old passwords. The reply's userinfo.result code is
 * turned into a toast. On code 0 the stored auto-login data and the global user are cleared and
 * the screen closes.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import com.google.gson.Gson;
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

/**
 * 用户登录成功后修改密码
 *
 */
@NBSInstrumented
public class UserPass extends Activity implements View.OnClickListener {
    private String TAG=LogUtil.makeLogTag(getClass());
    private EditText et_oldpass;
    private EditText et_newpass;
    private EditText et_verification;
    private Button back;

    private TextView textView1,textView2;
    private LinearLayout ll_weather;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;
    private PassParameter parameter;
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pass);
        initView();
        initData();
        // Must run in onCreate so asyncTaskCompleteListener is set before any click reaches
        // savePass().
        initNet();
        PushAgent.getInstance(this).onAppStart();// 推送消息获取的开始方法
        parameter = new PassParameter(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        parameter.entryPageParameter("UserPass", "进入修改密码界面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        parameter.exitPageParameter("UserPass", "离开修改密码界面");
    }
    private void initView() {
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_verification = (EditText) findViewById(R.id.et_verification);

        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText("资料修改");

        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setText("完成");
        textView2.setOnClickListener(this);
        ll_weather=(LinearLayout) findViewById(R.id.ll_weather);
        ll_weather.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * 修改密码判断
     */
    private void savePass() {
        // The confirmation field is checked first, then the old one. An empty new password can
        // only pass if the confirmation is also empty, which the first check rejects. No length
        // rule applies here, e.g. new "abc" with confirm "abd" shows "两次密码不一致！".
        String confirmPassword = et_verification.getText().toString();
        String newPassword = et_newpass.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            toastShow("请输入新密码，密码不能为空。");
        } else if (TextUtils.isEmpty(et_oldpass.getText())) {
            toastShow("请输入旧密码。");
        } else {
            if (!newPassword.equals(confirmPassword)) {
                toastShow("两次密码不一致！");
            } else {
                // A null map is passed; the listener fills it per task id.
                asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://app.example:8080/appsrv/user/editpassword", null);
            }
        }
    }

    private void toastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initNet() {
        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
            @Override
            public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
                // With an empty url the call only logs and sends nothing.
                if (!TextUtils.isEmpty(url)) {
                    if (param == null) {
                        param = new HashMap<String, Object>();
                    }
                    // 准备post数据
                    BaseNetMap.DefMap(param);
                    switch (asyncTaskId) {
                        case 2001:
                            // When uv is null, only the defaults from DefMap are sent, with no
                            // username or passwords.
                            if (BaseApplication.uv != null) {
                                param.put("username", BaseApplication.uv.getUsername());
                                // Values are read from the fields at send time and are not
                                // trimmed.
                                param.put("newpw", et_newpass.getText().toString());
                                param.put("oldpw", et_oldpass.getText().toString());
                            }
                            break;
                    }
                    HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
                    httpPostTask.execute();
                } else {
                    LogUtil.d(TAG,"url  is null");
                }
            }

            @Override
            public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    switch (asyncTaskId) {
                        case 2001:
                            try {
                                JSONObject json = new JSONObject(result);
                                // getBoolean throws when success is missing; the catch only prints
                                // the stack trace, so no toast appears.
                                if (json.getBoolean("success")) {
                                    String toastString = "修改失败";
                                    JSONObject userInfo = json.getJSONObject("userinfo");
                                    // Starts at -100 and keeps "修改失败" for any code not listed,
                                    // e.g. result 5 shows "修改失败".
                                    int tag = -100;
                                    if (userInfo != null) {
                                        tag = userInfo.optInt("result", -100);
                                        switch (tag) {
                                            case 0:
                                                toastString = "修改成功";
                                                break;
                                            case -1:
                                                toastString = "用户名不合法";
                                                break;
                                            case -2:
                                                toastString = "包含不允许注册的词语";
                                                break;
                                            case -20:
                                                toastString = "用户名为空";
                                                break;
                                            case -21:
                                                toastString = "旧密码为空";
                                                break;
                                            case -22:
                                                toastString = "新密码为空\t";
                                                break;
                                            case -3:
                                                toastString = "用户名已经存在";
                                                break;
                                            case -102:
                                                toastString = "表示通过出错\t";
                                                break;
                                        }
                                    }
                                    toastShow(toastString);
                                    // Only code 0 clears UserInfoObjJson and autoLOGIN, the keys
                                    // the login screen writes for auto-login. userID and userPWD
                                    // stay, and setting uv to null drops the global user.
                                    if (tag == 0) {
                                        mSettings = getSharedPreferences("sin180.com", MODE_PRIVATE);
                                        mEditor = mSettings.edit();
                                        mEditor.remove("UserInfoObjJson");
                                        mEditor.remove("autoLOGIN");
                                        mEditor.commit();
                                        BaseApplication.uv = null;
                                        finish();
                                    }
                                    // Runs even after finish() above, since finish() does not end
                                    // this method.
                                    LogUtil.d(TAG,userInfo.toString());
                                } else {
                                    toastShow("修改失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onSinException(int asyncTaskId, SinException e) {
                // Network errors are only logged; the user sees no toast.
                LogUtil.d(TAG,"SinException >>>>" + e.getMessage());
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weather:
                finish();
                break;
            // The title bar's right text view serves as the submit button.
            case R.id.textView2:
                savePass();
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
