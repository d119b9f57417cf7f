/*
 * Lets a signed-in user change the bound phone number: one button asks the server to text a code
 * to the typed number (task 2001), and the finish button sends the number, the typed password and
 * that code for the change (task 2000). The stored user name and password are read first, then the
 * views and the shared request listener are set up. Both requests go through the same listener,
 * which builds parameters by id and reports each reply or failure with a toast; a successful
 * change closes the screen.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

@NBSInstrumented
public class UserUpdateInfoActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_weather;
	private TextView textView1;
	private TextView textView2;
	SharedPreferences mSettings;
	SharedPreferences.Editor mEditor;
	private String TAG = LogUtil.makeLogTag(getClass());
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	/**
	 * phone_str is set only when a code is requested, and the change request sends that saved
	 * value, so a code must be requested before saving or the mobile entry is null.
	 */
	private String phone_str, mail_str, username, password, smscode;
	private EditText phone, mail, yanzhengma, pass_et;
	private Button callsms;
	
	private PassParameter parameter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personals_info_update);
		// Runs before the listener exists so username and password are set for any later request;
		// saveInfo replaces password with the typed one.
		initUserdata();
		initView();
		initNet();
		PushAgent.getInstance(this).onAppStart();
		
		parameter = new PassParameter(this);

	}

	
	/**
	 *@功能描述  : 当页面显示时调用
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    parameter.entryPageParameter("UserUpdateInfoActivity", "进入个人信息修改界面");
	}

	/**
	 *@功能描述  : 当页面关闭时调用
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    parameter.exitPageParameter("UserUpdateInfoActivity", "离开个人信息修改界面");
	}

	
	/**
	 *@功能描述  : 取得用户的用户名密码
	 */
	public void initUserdata(){
		username = BaseApplication.uv.getUsername();
		password = BaseApplication.uv.getPassWord();
	}
	
	
	public void initView() {

		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("修改资料");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("完成");
		textView2.setOnClickListener(this);
		ll_weather = (LinearLayout) findViewById(R.id.ll_weather);
		ll_weather.setOnClickListener(this);

		phone = (EditText) findViewById(R.id.phone);
		// The number held in BaseApplication.phone is shown only as a hint; the field itself
		// starts empty.
		phone.setHint(BaseApplication.phone);
		callsms = (Button) findViewById(R.id.callsms);
		callsms.setOnClickListener(this);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		pass_et = (EditText) findViewById(R.id.pass_et);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_weather:
			finish();
			break;
		case R.id.textView2:
			saveInfo();
			break;
		case R.id.callsms:
			// 获取短信验证码
			phone_str = phone.getText().toString();
			if (TextUtils.isEmpty(phone_str)) {
				Toast.makeText(UserUpdateInfoActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			asyncTaskCompleteListener
			.lauchNewHttpTask(2001,
					"http://api.example:8080/appsrv/user/callsms", null);
			break;
		}
	}

	/**
	 *@功能描述 : 提交修改的手机号，由服务器校验密码和短信验证码
	 */
	private void saveInfo() {

		String yanzhengma_str = yanzhengma.getText().toString().trim();
		String pass = pass_et.getText().toString().trim();

		// The password is checked before the code; only when both are non-empty does the change
		// request start.
		if (TextUtils.isEmpty(pass)) {
			Toast.makeText(UserUpdateInfoActivity.this, "请输入密码！",
					Toast.LENGTH_SHORT).show();

		}

		else {
			if (TextUtils.isEmpty(yanzhengma_str)) {
				Toast.makeText(UserUpdateInfoActivity.this, "请输入手机验证码！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Stored in fields because lauchNewHttpTask reads these and not the views.
				smscode = yanzhengma_str;
				password = pass;
				asyncTaskCompleteListener
						.lauchNewHttpTask(
								2000,
								"http://api.example:8080/appsrv/user/editMobile",
								null);

			}

		}

	}

	/**
	 *@功能描述 : 网络数据处理
	 */
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// An empty URL starts nothing and gets no callback, only a log line.
				if (!TextUtils.isEmpty(url)) {
					if (param == null) {
						param = new HashMap<String, Object>();
					}
					BaseNetMap.DefMap(param);
					// 2000 sends uid, name, password, phone and code; 2001 sends only the phone.
					if (asyncTaskId == 2000) {// 绑定手机
						param.put("uid", BaseApplication.uid);
						param.put("username", username);
						param.put("password", password);
						param.put("mobile", phone_str);
						param.put("smscode", smscode);

					} if (asyncTaskId == 2001) {
						param.put("mobile", phone_str);

					}

					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				} else {
					LogUtil.d(TAG, "url  is null");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				if (!TextUtils.isEmpty(result)) {
					Gson g = new Gson();

					if (asyncTaskId == 2000) {// 绑定手机号

						try {

							JSONObject json = new JSONObject(result);
							Log.v("绑定手机结果：", json.toString());
							// optString turns a JSON boolean true into "true", so a boolean or a
							// string success both count; any other value, or none, shows the
							// failure toast.
							if (json.optString("success").equals("true")) {
								Toast.makeText(UserUpdateInfoActivity.this,
										"修改成功！", Toast.LENGTH_SHORT).show();
								finish();

							} else {
								Toast.makeText(UserUpdateInfoActivity.this,
										"修改失败！", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							// Parse errors are only printed; no toast shows in that case.
							e.printStackTrace();
						}

					}if (asyncTaskId == 2001) {// 获取短信验证码

						try {
							JSONObject json = new JSONObject(result);
							String success = json.optString("success");

							if (success.equals("true")) {
								Toast.makeText(UserUpdateInfoActivity.this,
										"请留意短信...", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(UserUpdateInfoActivity.this,
										"获取验证码失败！", Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinException >>>>" + e.getMessage());
				// Any failed id other than 2000 is reported as a failed code request.
				Toast.makeText(UserUpdateInfoActivity.this, asyncTaskId == 2000 ? "修改失败！"
						: "获取验证码失败！", Toast.LENGTH_SHORT).show();
			}

		};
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
