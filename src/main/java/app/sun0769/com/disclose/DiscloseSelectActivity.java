/*
 * Searches disclosures by keyword and shows the results in a pull-to-refresh list, one page at a
 * time. A search click or a pull refresh resets to page one and clears the list, and load-more
 * advances the page number. Each of these then calls lauchNewHttpTask, which adds q, pageNo and
 * pageSize to the request and runs an HttpDataTask with the same listener as its callback.
 * onTaskComplete appends the parsed page to the data list and updates the adapter, while
 * onSinException steps the page number back. Tapping a row opens DiscloseIndexViewActivity with
 * that row's id.
 */
package app.sun0769.com.disclose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.sun0769.com.BasicActivity;
import app.sun0769.com.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;
import com.solmetra.android.widget.SinLoadingView;
import com.solmetra.android.widget.SinPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscloseSelectActivity extends BasicActivity {
	private ImageView backBtn;
	private EditText disselecteditText1 ;
	private Button disselectbutton1;
	private String TAG = LogUtil.makeLogTag(getClass());

	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private ContactAdapter objAdapter;
	private String searchStr;
	/**
	 * Page number, starting at 1. Load-more moves it forward and a failure steps it back.
	 */
	private int pageNo = 1;
	/**
	 * Rows requested per page. A reply with exactly this many rows means another page may follow.
	 */
	private int pageSize = 10;
	private SinLoadingView sinDataLoadingView;
	private SinPullToRefreshListView sinPullToRefreshListView;
	/**
	 * Set only by a pull refresh, so that completing the request ends the refresh animation.
	 */
	private boolean isRefresh;
	/**
	 * Rows from every loaded page, read both by the adapter and by row clicks.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discolse_select);
		disselecteditText1 = (EditText)findViewById(R.id.disselecteditText1);
		disselectbutton1 = (Button)findViewById(R.id.disselectbutton1);
		sinDataLoadingView = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
		sinDataLoadingView.setVisibility(View.GONE);
		sinPullToRefreshListView.setDividerHeight(0);
		backBtn = (ImageView) findViewById(R.id.baoliao_search_back);
		disselectbutton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search starts over, and clearing the rows first keeps the old results from
				// showing while page one loads.
				pageNo = 1;
				data.clear();
				if (objAdapter != null) objAdapter.notifyDataSetChanged();
				searchStr = disselecteditText1.getText().toString() ;
				asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://app.news-portal.example:8080/newssrv/exposure/search", null);
				
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
		initListView();
	}
	private void initData() {
		//========================================异步任务
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				LogUtil.d(TAG, "result >>>>> " + result);
				// An empty reply is ignored, so no rows are added and no views change.
				if (!TextUtils.isEmpty(result)) {
					 List<Map<String, Object>> temp;
					try {
						sinPullToRefreshListView.setLoadingGone();
						JSONObject jsonObject = new JSONObject(result);
						// The rows come under the soucelist key. A reply without it throws and
						// goes to the catch below.
						JSONArray jsonArray = jsonObject.getJSONArray("soucelist");
						Gson gson = new Gson();
						temp = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<Map<String, String>>>() {
								}.getType());

						data.addAll(temp);
						sinDataLoadingView.onPost(data,
								sinPullToRefreshListView);
						// The adapter is created on the first successful page and is only notified
						// after that.
						if (objAdapter == null) {
							objAdapter = new ContactAdapter(data,DiscloseSelectActivity.this);

							sinPullToRefreshListView.setAdapter(objAdapter);
						} else {
							objAdapter.notifyDataSetChanged();
						}
						// With pageSize 10, a page of 10 rows shows the load-more footer, while a
						// page of 7 hides it as the last page.
						sinPullToRefreshListView.setShowFooter(temp.size() == pageSize);

					} catch (JSONException e) {
						LogUtil.e(TAG, "JSONException >>>>> " + e.getMessage());
						// A reply without the result list (an error object, say) is a failed request.
						onSinException(asyncTaskId, new SinException(e));
					}
					if(isRefresh){
						sinPullToRefreshListView.onRefreshComplete();
						isRefresh = false;
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.e(TAG, "Exception >>>> " + e.getMessage());
				// The failure replaces the loading state; a failed next page can be asked again.
				sinDataLoadingView.onPost(1, e.getMessage());
				sinPullToRefreshListView.setShowFooter(!data.isEmpty());
				// Stepping back keeps load-more in step: if page 3 fails, pageNo returns to 2 and
				// the next load-more asks for page 3 again. Page 1 is never lowered.
				if (pageNo > 1) pageNo -= 1;
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				if (!TextUtils.isEmpty(url)) {
					sinDataLoadingView.setVisibility(View.VISIBLE);
					sinDataLoadingView.show(0);
					sinPullToRefreshListView.setLoading();
					// Every caller here passes null, so a fresh map is made for the query
					// parameters.
					if(param == null){
						param = new HashMap<String, Object>();
					}
					// searchStr holds whatever the last search click read, and it is null before
					// any click.
					param.put("q", searchStr);
					param.put("pageNo", pageNo);
					param.put("pageSize", pageSize);
					HttpDataTask dataTask = new HttpDataTask(
							getApplicationContext(), asyncTaskId, param, url,
							this);
					dataTask.execute();
				} else {
					LogUtil.e(TAG, "url is null");
				}
			}

		};

	}

	/**
	 * 
	 * 初始化下拉列表
	 */
	private void initListView() {
		sinPullToRefreshListView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						pageNo = 1;
						data.clear();
						if (objAdapter != null) objAdapter.notifyDataSetChanged();
						isRefresh = true;
						asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://app.news-portal.example:8080/newssrv/exposure/search", null);
					}

					@Override
					public void onLoadMore() {
						pageNo += 1;
						asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://app.news-portal.example:8080/newssrv/exposure/search", null);
					}
				});

		/**
		 * 设置listview item点击事件
		 */
		sinPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions are one ahead of data indexes, so position 1 maps to the
						// first row.
						Map<String, Object> map = data.get(position - 1);
						Intent intent = new Intent();
						intent.setClass(DiscloseSelectActivity.this, DiscloseIndexViewActivity.class);
						Bundle bundle = new Bundle();
						// The row's id goes to the detail screen as a string extra.
						bundle.putString("id", map.get("id").toString());
						intent.putExtras(bundle);

						startActivity(intent);
					}
				});

	}

}
