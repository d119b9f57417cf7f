/*
 * Drives the account registration screen: it reads the form, checks it locally and posts it to the
 * server through one shared listener that builds each request and handles its reply by numeric
 * task id. Three ids are used: 903 fetches a picture verification code and its code number, 2003
 * asks whether the typed user name is free, and 2000 submits the registration. Replies write
 * shared state (smscode, isExist) that regUser checks before sending, so a picture code and a
 * successful name check must both have arrived first. A Handler holds a countdown for the code
 * button's label.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.util.PreferencesUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.net.AsyncImgLoader;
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
public class UserRegisteredActivity extends Activity implements
		View.OnClickListener {

	private TextView butVerifyCode;// 获取验证码
	/**
	 * Static, so the code number survives into later instances of this screen; set from a
	 * successful 903 reply, cleared when 903 fails, and sent as valicode with the registration.
	 */
	private static String smscode = "";// 图形验证码的编号
	private EditText login_phone, login_email, login_password, login_pass,
			login_name, login_nickname, login_verification;
	/**
	 * Filled from the form just before a request starts, because lauchNewHttpTask reads these
	 * fields and not the views.
	 */
	private String mobile, email, password, pass, username, verification;
	private Button butReg, butBack;
	private TextView textView1;
	private TextView textView2;
	private ImageView iv_verify_code; // 获取图形验证码
	private AsyncImgLoader asyncImageLoader;
	private LinearLayout ll_weather;

	private TextView mTvTerms;// 服务条款
	SharedPreferences mSettings;
	SharedPreferences.Editor mEditor;
	private String TAG = LogUtil.makeLogTag(UserRegisteredActivity.class);

	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	private PassParameter parameter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg);
		initView();
		// Must run after initView: initNet ends by requesting a picture code, and its reply draws
		// into iv_verify_code.
		initNet();
		PushAgent.getInstance(this).onAppStart();
		parameter = new PassParameter(this);

	}

	/**
	 * @功能描述 : 当页面显示时调用
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		parameter.entryPageParameter("UserRegisteredActivity", "进入注册页面");
	}

	/**
	 * @功能描述 : 当页面关闭时调用
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		parameter.exitPageParameter("UserRegisteredActivity", "离开注册页面");
	}

	private void initView() {

		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("注册帐号");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setVisibility(View.GONE);

		butVerifyCode = (TextView) findViewById(R.id.but_verify_code);
		butVerifyCode.setOnClickListener(this);
		iv_verify_code = (ImageView) findViewById(R.id.iv_verify_code);
		iv_verify_code.setOnClickListener(this);

		butReg = (Button) findViewById(R.id.login_registered);
		butReg.setOnClickListener(this);

		ll_weather = (LinearLayout) findViewById(R.id.ll_weather);
		ll_weather.setOnClickListener(this);

		mTvTerms = (TextView) findViewById(R.id.tv_terms);
		mTvTerms.setOnClickListener(this);

		login_phone = (EditText) findViewById(R.id.login_phone);
		login_email = (EditText) findViewById(R.id.login_email);
		login_password = (EditText) findViewById(R.id.login_pass_confirm);
		login_pass = (EditText) findViewById(R.id.login_pass);
		login_name = (EditText) findViewById(R.id.login_name);
		login_verification = (EditText) findViewById(R.id.login_verification);
		// Leaving a non-empty name field starts the 2003 name check; its reply sets isExist, which
		// regUser requires to be true.
		login_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.d(TAG, "lo : " + hasFocus);
				if (!hasFocus) {
					username = login_name.getText().toString().trim();
					if (!TextUtils.isEmpty(username)) {
						checkUser();
					}
				}
			}
		});

	}

	private void initNet() {

		asyncImageLoader = new AsyncImgLoader(this);
		// One listener serves every request of this screen: it builds the parameter map for an id,
		// starts an HttpDataTask with itself as callback, and the reply comes back to
		// onTaskComplete or onSinException with the same id.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// A null map is replaced so every id still has a map to hand to BaseNetMap.DefMap
				// and to fill.
				if (param == null) {
					param = new HashMap<String, Object>();
				}

				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					// 2000 sends the whole registration form and 2003 only the name; 903 adds
					// nothing beyond what BaseNetMap.DefMap put in.
					if (asyncTaskId == 2000) {
						param.put("email", email);
						param.put("mobile", mobile);
						param.put("password", password);
						param.put("username", username);
						param.put("valicode", smscode);
						param.put("verification", verification);
					} else if (asyncTaskId == 2003) {
						param.put("username", username);
					}
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				} else {
					// With an empty URL no request starts and no callback follows, only this log
					// line.
					LogUtil.i(TAG, "url  is null ");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				LogUtil.d(TAG, "result >>>>>>" + result);
				if (!TextUtils.isEmpty(result)) {
					if (asyncTaskId == 2000) {
						// Stays the failure text unless the reply reaches the success branch,
						// which returns before the toast below.
						String msg = "注册失败";
						try {
							JSONObject json = new JSONObject(result);
							// Failure when the reply has no reguser object and its code is not
							// 200; otherwise success needs reguser.result equal to "0".
							if (json.isNull("reguser")
									&& json.optInt("code") != 200) {
							} else {
								JSONObject reguser = json
										.optJSONObject("reguser");
								if (reguser.optString("result", "").equals("0")) {
									msg = "注册成功";
									Toast.makeText(UserRegisteredActivity.this,
											msg, Toast.LENGTH_SHORT).show();
									finish();
									return;
								}
							}
						} catch (Exception e) {
							// Any exception while reading the reply is only logged, and the
							// failure toast below still shows.
							LogUtil.e(TAG, e.getMessage());
						}
						Toast.makeText(UserRegisteredActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} else if (asyncTaskId == 903) {
						try {
							JSONObject json = new JSONObject(result);
							// Only a reply with success true loads a new picture; if valicode is
							// absent getString throws after the load has started, leaving smscode
							// and the verif_code time stamp unchanged.
							if (json.optBoolean("success", false)) {
								String img = json.optString("img");
								asyncImageLoader.loadBitmap(img,
										iv_verify_code);
								smscode = json.getString("valicode");
								PreferencesUtil.setString(
										UserRegisteredActivity.this,
										"verif_code",
										String.valueOf(System
												.currentTimeMillis()));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (asyncTaskId == 2003) {
						try {
							JSONObject json = new JSONObject(result);
							// A result other than "0" marks the name taken, "0" marks it free; a
							// reply without checkuser or result leaves isExist as it was.
							if (!json.isNull("checkuser")) {
								JSONObject checkUser = json
										.getJSONObject("checkuser");
								if (!checkUser.isNull("result")) {
									String checkResult = checkUser
											.getString("result");
									if (!"0".equals(checkResult)) {
										isExist = false;
										toastShow("帐号已经被占用 请换一个帐号");
									} else {
										isExist = true;
									}
								}
							}
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinException >>>>" + e.getMessage());
				if (asyncTaskId == 2000) {
					Toast.makeText(UserRegisteredActivity.this,
							"注册失败 错误：" + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				} else if (asyncTaskId == 903) {
					// A failed code fetch clears the code number, so regUser refuses to submit
					// until a new code arrives.
					smscode = "";
				}
			}

		};
		getVerifyCode();
	}

	/**
	 * 提交注册信息
	 */
	private void regUser() {
		username = login_name
				.getText().toString()
				.trim();
		password = login_password.getText().toString().trim();
		mobile = login_phone.getText().toString().trim();
		email = login_email.getText().toString().trim();
		pass = login_pass.getText().toString().trim();
		mobile = login_phone.getText()
				.toString().trim();
		verification = login_verification.getText().toString().trim();

		// Checks run in this order and stop at the first failure: empty name, empty password,
		// password under 6 characters, mismatch with the second password field, no code number,
		// empty phone.
		if (TextUtils.isEmpty(username)) {
			toastShow(getString(R.string.error_username_empty));
			return;
		} else if (TextUtils.isEmpty(password)) {
			toastShow(getString(R.string.error_password_empty));
			return;
		} else if (password.length() < 6) {
			toastShow(getString(R.string.error_password));
			return;
		} else if (!password.equals(pass)) {
			toastShow("密码不一致");
			return;
		} else if (TextUtils.isEmpty(smscode)) {
			toastShow("请获取验证码");
			return;
		} else if (TextUtils.isEmpty(mobile)) {
			toastShow("请输入手机号");
			return;
		}

		// isExist is false until a 2003 reply returns "0", so the name check must have finished
		// before the form is sent.
		if (isExist) {
			asyncTaskCompleteListener
					.lauchNewHttpTask(
							2000,
							"http://api.example:8080/appsrv/user/reguser",
							null);
		} else {
			Toast.makeText(this, "帐号被占用 换一个吧", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Both the code picture and its button fetch a new picture code; the back area closes the
		// screen.
		switch (v.getId()) {
		case R.id.ll_weather: {
			finish();
			break;
		}
		case R.id.login_registered:
			regUser();
			break;
		case R.id.tv_terms:
			Intent intent = new Intent(this, TermsActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_verify_code: {
			getVerifyCode();

			break;
		}
		case R.id.but_verify_code: {
			getVerifyCode();
			break;
		}
		default:
			break;
		}
	}

	private void toastShow(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True only after a name check answered "0"; set back to false when a later check reports the
	 * name taken.
	 */
	private boolean isExist;

	/**
	 * 服务器判断用户是否存在 用户名存在返回用户名已存在 用户名不存在可以注册
	 */
	private void checkUser() {
		// Re-reads the field so the check uses the current text whoever calls it.
		username = login_name.getText().toString().trim();
		if (!TextUtils.isEmpty(username)) {
			asyncTaskCompleteListener.lauchNewHttpTask(
					2003,
					"http://api.example:8080/appsrv/user/checkuser",
					null);
		}

	}

	/**
	 * 获取图形验证码
	 */
	private void getVerifyCode() {
		// Stores the typed phone in mobile; the 903 request itself adds no phone field.
		mobile = login_phone.getText().toString().trim();
		asyncTaskCompleteListener
				.lauchNewHttpTask(
						903,
						"http://api.example:8080/appsrv/user/validateCode",
						null);
	}

	/**
	 *            获取验证码按钮的60秒倒计时
	 */
	private Handler handler = new Handler() {
		// codeBeginTime disables the button and starts ticking; each codeTime tick lowers
		// timeCount and reschedules itself one second later; at zero codeEndTime resets the count
		// and re-enables the button. From 60 the label runs 59 down to 0, one step per second, and
		// the tick after that ends it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case codeTime: {
				if (timeCount > 0) {
					timeCount--;
					butVerifyCode.setText(timeCount + "秒后重新获取");
					handler.sendEmptyMessageDelayed(codeTime, 1000);
				} else {
					handler.sendEmptyMessageDelayed(codeEndTime, 0);
				}

				break;
			}
			case codeBeginTime: {
				butVerifyCode.setEnabled(false);
				handler.sendEmptyMessageDelayed(codeTime, 0);
				break;
			}
			case codeEndTime: {
				// Reset here so the next countdown starts at 60 again.
				timeCount = 60;
				butVerifyCode.setText("获取验证码");

				butVerifyCode.setEnabled(true);
				break;
			}

			default:
				break;
			}
		};
	};

	final int codeTime = 1000;
	final int codeBeginTime = 1001;
	final int codeEndTime = 1002;
	int timeCount = 60;

	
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
