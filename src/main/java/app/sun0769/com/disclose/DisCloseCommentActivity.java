/*
 * Shows the comment list for one disclosure item and lets the user post a new comment on it. The
 * item id and title come from the launching intent and are kept in a map that both the list
 * requests and the comment submission read. Comments load page by page through an inner AsyncTask
 * that appends rows to one shared list backing a SimpleAdapter, with pull-to-refresh starting over
 * from page 1 and load-more asking for the next page. Comment text is edited in a popup dialog and
 * copied back into a text view, from which a separate listener-driven HTTP task posts it.
 */
package app.sun0769.com.disclose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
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
import com.solmetra.android.widget.DialogCallBack;
import com.solmetra.android.widget.PottingView;
import com.solmetra.android.widget.SinPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 爆料评论列表与提交
 */

@NBSInstrumented
public class DisCloseCommentActivity extends Activity implements View.OnClickListener{
	
	private ImageView finishIv;//关闭按钮
	private TextView commentTitlTv;//标题
	private TextView commentTxt;//获取编辑内容
	private Button commentSubmit;//提交评论
	private Button commentClear;//清空内容
	private PottingView pottingView;
	/**
	 * Filled by initData before any request starts; both the list request and the submit request
	 * read "id", and the submit request also reads "title".
	 */
	private Map<String, Object> discloseMap = new HashMap<String, Object>();//爆料id与标题
	/**
	 * The adapter is built on this same list instance, so refresh clears it in place rather than
	 * replacing it, and a notifyDataSetChanged call then shows the change.
	 */
	private List<Map<String, Object>> commentlist = new ArrayList<Map<String, Object>>();
	private int pageNo = 1;//当前页
	private int pageSize = 10;//每页显示10条数据
	private SinPullToRefreshListView listView;//评论列表
	/**
	 * True when the running load is a load-more; onPreExecute uses it to show the list's loading
	 * indicator.
	 */
	private boolean isMore;
	/**
	 * Set in onPostExecute when the page came back full, and then used to decide whether the list
	 * footer for loading more is shown.
	 */
	private boolean isFoot;
	private SimpleAdapter adapter;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	protected static final String TAG = null;
	
	@Override
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_comment);
		
		//找到控件
		finishIv = (ImageView) findViewById(R.id.comment_finishIv);
		commentTitlTv = (TextView) findViewById(R.id.commentTitleTv);
		commentTxt = (TextView) findViewById(R.id.commentTxt);
		commentSubmit = (Button) findViewById(R.id.comment_submit);
		commentClear = (Button) findViewById(R.id.comment_clear);
		//评论列表
		listView = (SinPullToRefreshListView) findViewById(R.id.comment_list);
		//设置监听
		commentClear.setOnClickListener(this);
		finishIv.setOnClickListener(this);
		commentSubmit.setOnClickListener(this);
		commentTxt.setOnClickListener(this);
		// The first page request starts here, before the refresh listener, dialog and submit
		// listener are set; its result is delivered only after onCreate has returned.
		initData();
		
		//设置监听事件
		listView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and empties the rows first, so the new
                // first page is not appended after the old ones.
                pageNo = 1;
                isMore = false;
                commentlist.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                DiscloseCommentAsyncTask asyncTask = new DiscloseCommentAsyncTask();
                asyncTask.execute("http://app.news.example:8080/newssrv/exposure/commentlist");
            }

            @Override
            public void onLoadMore() {
                // The page number moves forward before the request; if the request comes back
                // empty, onPostExecute moves it back, so for example a failed page 3 is asked for
                // again as page 3.
                pageNo++;
                isMore = true;
                DiscloseCommentAsyncTask asyncTask = new DiscloseCommentAsyncTask();
                asyncTask.execute("http://app.news.example:8080/newssrv/exposure/commentlist");
            }
        });
		
		//提交评论
		pottingView = new PottingView(this, new DialogCallBack(){

			@Override
			public void dialogEnter(String content) {
				commentTxt.setText(content);
				
			}

			@Override
			public void dialogDismiss(String content) {
				commentTxt.setText(content);
			}
		});
		pottingView.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Copies the current comment text into the dialog's edit box each time the dialog
				// opens, so the user continues editing instead of starting from blank.
				EditText dialog_content = (EditText) pottingView.getWindow().findViewById(R.id.pl_content);
				dialog_content.setText(commentTxt.getText());
			}
		});
		
		initNet();
	}
	
	
	/**
	* @Description: 绑定title
	*/ 
	public void initData(){
		/*获取传递数据*/
		Bundle bundle = getIntent().getExtras();
		// getExtras must not be null here; a missing "id" or "title" extra becomes the string
		// "null" through String.valueOf.
		String discloseId = String.valueOf(bundle.get("id"));
		String title = String.valueOf(bundle.get("title"));
		discloseMap.put("id", discloseId);
		discloseMap.put("title", title);
		//显示title
		commentTitlTv.append(title);
		DiscloseCommentAsyncTask asyncTask = new DiscloseCommentAsyncTask();
		asyncTask.execute("http://app.news.example:8080/newssrv/exposure/commentlist");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_finishIv :
				finish();
				break;
			case R.id.commentTxt :
				pottingView.show();
				break;
			case R.id.comment_clear :
				commentTxt.setText(null);
				break;
			case R.id.comment_submit :
				// Empty text is caught here, so submit only ever sends non-empty content.
				if(TextUtils.isEmpty(commentTxt.getText())){
					Toast.makeText(DisCloseCommentActivity.this, "评论内容不能为空", Toast.LENGTH_LONG).show();
				}
				else{
					submit();
				}
				break;

			default :
				break;
		}
	}
	
	/**
	 * 
	* @ClassName: DiscloseCommentAsyncTask 
	 * @Description: 加载数据
	 */
	class DiscloseCommentAsyncTask extends AsyncTask<String, Void, String>{
		ProgressDialog diaolog;
		@Override
		protected String doInBackground(String... params) {
			// Stays null if the POST throws, and onPostExecute treats that the same as an empty
			// reply.
			String mresult = null;
			Map<String, Object>dataMap = new HashMap<String, Object>();
			// Module "2420" is also sent with comment submissions, so the list and the comment
			// refer to the same kind of item.
			dataMap.put("moduleId", "2420");
			dataMap.put("moduleItemId", discloseMap.get("id"));
			dataMap.put("pageNo", pageNo);
			dataMap.put("pageSize", pageSize);
			try {
				mresult = HttpUtil.postRequest(params[0],dataMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mresult;
		}
		
		@Override
		protected void onPreExecute() {
			diaolog = new ProgressDialog(DisCloseCommentActivity.this);
			diaolog.setMessage("正在加载...");
			// The dialog cannot be cancelled, so the screen stays blocked until one of the
			// onPostExecute branches dismisses it.
			diaolog.setCancelable(false);
			diaolog.show();
			listView.setLoadingGone();
			if (isMore) {
				listView.setLoading();
			}
			isFoot = false;
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			listView.onRefreshComplete();
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject json = new JSONObject(result);
					diaolog.dismiss();
					// A reply with success false shows a toast and returns early, leaving the
					// adapter, the footer and pageNo as they were.
					if(!json.optBoolean("success")){
						Toast.makeText(DisCloseCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray comments = json.optJSONObject("commentlist").optJSONArray("jsonObject");
					for(int i=0;i<comments.length();i++){
						Map<String, Object> temp = new HashMap<String, Object>();
						temp.put("id", comments.getJSONObject(i).optString("id"));
						temp.put("content", comments.getJSONObject(i).optString("content"));
						temp.put("nickname", comments.getJSONObject(i).optString("nickname"));
						temp.put("addDate", comments.getJSONObject(i).optString("addDate"));
						temp.put("ipAddress", comments.getJSONObject(i).optString("ipAddress"));
						temp.put("ip", comments.getJSONObject(i).optString("ip"));
						// Each row keeps six fields, but the adapter below binds only nickname,
						// addDate and content.
						commentlist.add(temp);
					}
					// A full page suggests more may follow: with pageSize 10, a reply with 10
					// comments shows the footer, and one with 7 hides it.
					isFoot = comments.length() == pageSize;
					
				} catch (JSONException e) {
					// After a parse error isFoot is still false, so the footer is hidden, while
					// any rows added before the error are still shown below.
					diaolog.dismiss();
					Toast.makeText(DisCloseCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
				// The adapter is created on the first reply with content and then reused, since it
				// reads the shared commentlist directly.
				if(adapter == null){
					adapter = new SimpleAdapter(DisCloseCommentActivity.this, commentlist, R.layout.disclose_comment_list, 
							new String[]{"nickname", "addDate", "content"}, new int[]{R.id.comment_nickname, R.id.comment_addDate,R.id.comment_content});
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				listView.setShowFooter(isFoot);
			} else {
				diaolog.dismiss();
				Toast.makeText(DisCloseCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				// The failed page is asked again by the next tap on the footer.
				if (pageNo > 1) pageNo--;
				listView.setLoadingGone();
			}
			
			super.onPostExecute(result);
		}
	}
	/**
	* @Description: 网络接口
	*/ 
	private void initNet(){
		// Requests made through this listener get their result back in its onTaskComplete or
		// onSinException, because HttpDataTask is given the listener itself as its callback.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {


			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				if (param == null) {
					param = new HashMap<String, Object>();
				}

				// Fields put here by BaseNetMap.DefMap are sent with every request, and the
				// task-specific fields below are added after them.
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					if (asyncTaskId == 1001) {
						param.put("moduleId", "2420");
						// A user who is not logged in posts as member "0" with the guest nickname,
						// so a comment can be sent without logging in.
						if (BaseApplication.uv == null) {
							param.put("memberId", "0");
							param.put("nickname", "游客");
						}else{
							param.put("memberId", BaseApplication.uv.getUid());
							param.put("nickname", BaseApplication.uv.getUsername());
						}
						param.put("moduleItemId", discloseMap.get("id"));
						param.put("ip", "");
						param.put("title", discloseMap.get("title"));
						// The text is read when the task is launched, so later edits in the dialog
						// do not change a request that is already sent.
						param.put("content", commentTxt.getText());
					}

					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (asyncTaskId == 1001) {
						try {
							JSONObject json = new JSONObject(result);
							LogUtil.d("DisCloseCommentActivity","er : "+json.toString());
							// On success the input is cleared and the server's own message is
							// shown; the list is not reloaded, so the new comment appears only
							// after a refresh.
							if(json.optBoolean("success")){
								String msg = json.optJSONObject("commentinfo").optString("msg");
								commentTxt.setText("");
								Toast.makeText(DisCloseCommentActivity.this, msg, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DisCloseCommentActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(DisCloseCommentActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
						}
						
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				LogUtil.d(TAG, "SinExce " + e.getMessage());
				Toast.makeText(DisCloseCommentActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
			}

		};
	}
	private void submit(){
		// Task id 1001 selects the comment fields in lauchNewHttpTask and the submit handling in
		// onTaskComplete; passing null makes the listener create a fresh parameter map.
		asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://app.news.example:8080/newssrv/exposure/comment", null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onStop report this activity's visibility to the monitoring agent so it can
		// track when the app is in the foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
