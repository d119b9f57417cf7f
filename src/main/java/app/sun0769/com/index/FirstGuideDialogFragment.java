/*
 * Shows a three-page first-run guide in a ViewPager. initView inflates the pages into viewList,
 * and an inline PagerAdapter adds and removes those same View objects as the user swipes. When the
 * last page is instantiated and comeInBtn is still null, the come_in button is looked up and wired
 * to this activity. Clicking it stores isFirstIn = true in preferences, starts MainActivity and
 * finishes the guide.
 */
package app.sun0769.com.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.sun0769.com.BasicActivity;
import app.sun0769.com.R;
import app.sun0769.com.util.PreferencesUtil;

import com.solmetra.android.widget.SelectPicPopupWindowGuide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideDialogFragment extends BasicActivity implements View.OnClickListener{
	
	/**自定义弹出框 */
	private SelectPicPopupWindowGuide menuWindow; 
	
	/**layout布局加载器 */
	private LayoutInflater mInflater; 
	
	/**展现的页面 */
	private ViewPager viewPager;
	
	/**需要展现的组件 */
	private List<View> viewList = new ArrayList<View>();
	
	/**可能用到的View */
	private View mView;
	
	/**最后一个界面会出现进入 */
	private Button comeInBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_guide_fragment);
		// mInflater must be set before initView, which uses it to inflate every page.
		mInflater=LayoutInflater.from(this);
		
		initView();
		
		//友盟推送sdk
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

	private void initView(){
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Inflating with a null parent returns a bare page that the pager adds to its container
		// later. lp makes it fill the pager.
		View oneView=mInflater.inflate(R.layout.first_guide_one, null);
		oneView.setLayoutParams(lp);
		viewList.add(oneView);
		
		View twoView=mInflater.inflate(R.layout.first_guide_two, null);
		viewList.add(twoView);
		
		View threeView=mInflater.inflate(R.layout.first_guide_three, null);
		threeView.setLayoutParams(lp);
		viewList.add(threeView);

		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
		
	}
	
	private PagerAdapter pagerAdapter=new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages serve as their own keys, so a key matches its page by identity.
			return arg0==arg1;
		}
		
		@Override
		public void startUpdate(View container) {}
		
		// Older View-based overload: adds the page at index 0 but does not wire the button.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(viewList.get(position), 0);
			return viewList.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position), 0);
			// With three pages the last is index 2. The null check means the listener is wired
			// once, even when that page is destroyed and instantiated again.
			if (position == viewList.size() - 1&& comeInBtn==null ) {
				comeInBtn=(Button) container.findViewById(R.id.come_in);
				comeInBtn.setOnClickListener(FirstGuideDialogFragment.this);
			}
			
			return viewList.get(position);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return viewList == null ? 0 : viewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Pages are kept in viewList rather than recreated, so removing the view here lets
			// instantiateItem add the same instance back later.
			container.removeView(viewList.get(position));
		}
	};
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {  
		  
        public void onClick(View v) {  
            switch (v.getId()) {  
            case R.id.btn111:
            	Toast.makeText(FirstGuideDialogFragment.this, "测试！！!", Toast.LENGTH_SHORT).show();
            	Intent intent=new Intent(FirstGuideDialogFragment.this,MainActivity.class);
           	 startActivity(intent);
            	FirstGuideDialogFragment.this.finish();
                
                
                break;  
            }  
         }  
    };  

	@Override
	public void onClick(View v) {
		
		// Stores isFirstIn = true before opening MainActivity. Finishing removes the guide, so
		// back does not return to it.
		PreferencesUtil.setBoolean(this, "isFirstIn", true);
		
		Intent intent=new Intent(FirstGuideDialogFragment.this,MainActivity.class);
		 startActivity(intent);
		this.finish();
		
	}
	
}
