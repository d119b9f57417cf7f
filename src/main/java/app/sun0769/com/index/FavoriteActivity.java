/*
 * Shows the user's saved favorite news items. initdata loads NewsVo records from DbHelp with the
 * "1" argument into data, which backs a FavoriteNewsAdapter on a plain ListView. Tapping a row
 * opens New_detailsform with that item's URL, comment URLs, title, comment count and image URL as
 * intent extras. The ll_weather layout acts as the back control, and a Handler can push an error
 * text into the loading view.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.sun0769.com.R;
import app.sun0769.com.db.DbHelp;
import app.sun0769.com.frame.New_detailsform;
import app.sun0769.com.index.adapter.FavoriteNewsAdapter;
import app.sun0769.com.news.vo.NewsVo;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.widget.SinLoadingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.PassParameter;

/** 
* @ClassName: FavoriteActivity 
* @Description: 我的收藏界面
 */
@NBSInstrumented
public class FavoriteActivity extends Activity implements  View.OnClickListener, AdapterView.OnItemClickListener{
	private String TAG = LogUtil.makeLogTag(getClass());
	private TextView textView1,textView2;
	private LinearLayout ll_weather; //返回按钮
	private ListView sinPullTRlistView;
	/**
	 * data is both the adapter's list and the list onItemClick indexes, so a row position maps
	 * directly to data.get(position).
	 */
	private List<NewsVo> data=new ArrayList<NewsVo>();
    private FavoriteNewsAdapter objAdapter;
    private Button 	mBtnBack;
    private SinLoadingView sinDataLoading;
    private PassParameter parameter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_info);
        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      
        // initListView must run before initdata, which sets the adapter on the list view found
        // there.
        initView();
        initListView();
        initdata();
        PushAgent.getInstance(this).onAppStart();
  	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initListView(){
		
		sinDataLoading=(SinLoadingView) this.findViewById(R.id.data_loading);
		sinPullTRlistView=(ListView)findViewById(R.id.obj_list);
		sinPullTRlistView.setOnItemClickListener(this);
	}
	
	
	private void initdata() {

		// The returned list replaces the empty one from the field initializer and is the list
		// handed to the adapter.
		data = DbHelp.getFavoriteVo2Table(this, "1");
		DbHelp.getFavoriteVo2Table(this, "2");
		
		objAdapter=new FavoriteNewsAdapter(this, R.layout.favorite_news_list_item,data);//传入数据data
		sinPullTRlistView.setAdapter(objAdapter);
		objAdapter.notifyDataSetChanged();
	
	}
	
	public void initView(){
		ll_weather=(LinearLayout) findViewById(R.id.ll_weather);
		ll_weather.setOnClickListener(this);
		
		textView1=(TextView) findViewById(R.id.textView1);
		textView1.setText("我的收藏");
		
		textView2=(TextView) findViewById(R.id.textView2);
	
		// The second header text is hidden, so the header shows only the "我的收藏" title.
		textView2.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_weather:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//获取一个newsvo实例，并将其赋值为position位置的实例
		NewsVo news=data.get(position);

		Intent intent = new Intent();
		intent.setClass(this, New_detailsform.class);
		Bundle bundle = new Bundle();
		// The extras are gathered in a Bundle and attached with putExtras, so each key arrives at
		// the details screen as an intent extra.
		bundle.putString("url", news.getUrl());
		bundle.putString("commenturl", news.getCommenturl());//得到评论ID
		bundle.putString("sendcommenturl", news.getSendcommenturl());//得到发表评论接口
		bundle.putString("favtitle", news.getNewsTitle());//得到所收藏新闻标题
		bundle.putString("favcontent", news.getComments());//得到所收藏的评论数（看了多少）
		bundle.putString("favimage", news.getLogoUrl());//得到收藏图片地址
		intent.putExtras(bundle);
		startActivity(intent);
	
	}
	
	
	/**
	 * Runs on the thread that created the activity. For message code 1000001 it reads the
	 * "errinfo" string from the message data and passes it with status 1 to the loading view. Any
	 * exception thrown there is ignored, and other codes do nothing.
	 */
	public Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	switch (msg.what) {
	            case 1000001:
	                try {
	                	Bundle bundle=msg.getData();
	                    String err=bundle.getString("errinfo");
	                    
	                    sinDataLoading.onPost(1,err);
	                } catch (Exception e) {
	                }

	                break;
	            default:
	                break;
	        }
	     }
	};
	
	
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
