/*
 * Lets the user type feedback and posts it to the server's feedback endpoint. onCreate binds the
 * views, then initData builds one listener that both starts HTTP tasks and receives their results.
 * Tapping send runs postFeedback, which checks the text, disables the send view and asks that
 * listener to start task 2000. The listener fills the request map and runs an HttpDataTask with
 * itself as callback, so onTaskComplete or onSinException later shows a toast and re-enables
 * sending. onStart and onStop report the screen's visibility to the NBS state monitor.
 */
package app.sun0769.com.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.util.HttpUrls;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private String TAG = LogUtil.makeLogTag(getClass());
	private Button mBack;
	private EditText mFeedbackContent, mFeedbackName, mFeedbackCall,
			mFeedbackLink;
	private TextView mSubmit;
	private String strFeedbackContent, strFeedbackName, strFeedbackCall,
			strFeedbackLink;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private TextView textView1;
	private TextView textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		init();
		initData();
	}

	private void init() {
		mBack = (Button) findViewById(R.id.top_back);
		mBack.setOnClickListener(this);

		mSubmit = (TextView) findViewById(R.id.textView2);
		mSubmit.setOnClickListener(this);
		mFeedbackContent = (EditText) findViewById(R.id.editText1);
		mFeedbackContent.setSingleLine(false);

		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("意见反馈");
		// This is the same view as mSubmit, so the send control gets its label here and the same
		// click listener a second time.
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("发送");
		textView2.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// hide the soft keyboard before leaving
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;

		case R.id.textView2:
			postFeedback();

			break;
		}

	}

	private void initData() {
		// The listener has to exist before the first tap on send, because postFeedback calls it
		// directly.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
										 Map<String, Object> param) {
				if (!TextUtils.isEmpty(url)) {
					if (param == null) {
						param = new HashMap<String, Object>();
					}
					// DefMap runs on the map first, and the feedback keys put afterwards replace
					// any entry it gave the same key.
					BaseNetMap.DefMap(param);
					if (asyncTaskId == 2000) {
						// username starts as the logged-in user's name and is overwritten when a
						// non-empty name was typed; with neither, the key is not sent.
						if (BaseApplication.uv != null) {
							param.put("username",
									BaseApplication.uv.getUsername());
						}
						param.put("type", "建议");
						param.put("mail", strFeedbackLink);
						param.put("context", strFeedbackContent);
						param.put("tel", strFeedbackCall);
						if (!TextUtils.isEmpty(strFeedbackName)) {
							param.put("username", strFeedbackName);
						}
					}
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
									   Map<String, Object> param, String result) {
				LogUtil.d(TAG, "result >>>>>>" + result);
				// An empty result, or any task id other than 2000, returns without a toast.
				if (!TextUtils.isEmpty(result)) {
					switch (asyncTaskId) {
					case 2000:
						try {
							JSONObject json = new JSONObject(result);
							// The server's falg field supplies the toast text; when it is absent
							// the default thank-you message is shown.
							String falg = json.optString("falg", "感谢你的意见！");
							Toast.makeText(FeedbackActivity.this, falg, Toast.LENGTH_SHORT)
									.show();

						} catch (Exception e) {

							e.printStackTrace();
						}

						// This runs after the try block, so sending is re-enabled even when the
						// reply is not valid JSON.
						mSubmit.setEnabled(true);
						return;
					}
				}

			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinException >>>>" + e.getMessage());
				Toast.makeText(FeedbackActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
				// A failed request re-enables the send view so the user can try again.
				mSubmit.setEnabled(true);
			}
		};
	}

	private void postFeedback() {
		strFeedbackContent = mFeedbackContent.getText().toString().trim();
		// The content is trimmed first, so text made only of whitespace counts as empty and
		// nothing is sent.
		if ("".equals(strFeedbackContent)) {
			Toast.makeText(this, "你认为我们哪些地方需要改进的呢？", Toast.LENGTH_SHORT).show();
			mFeedbackContent.requestFocus();
		}
		else {
			// Disabling the send view blocks a second submission until one of the callbacks
			// re-enables it.
			mSubmit.setEnabled(false);
			asyncTaskCompleteListener.lauchNewHttpTask(2000,
					HttpUrls.feedback, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStopped in onStop so the monitor sees both the start and the stop of
		// this screen.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
