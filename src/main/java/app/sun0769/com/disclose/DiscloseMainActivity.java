/*
 * Hosts four tabbed screens in one TabActivity and drives them from four image buttons instead of
 * the built-in tab indicators. initTab registers each child activity under a short tag, and
 * initView makes this class the click handler for all four buttons. onClick switches tabs by tag
 * and swaps all four button backgrounds so only the chosen one looks selected. onStart and onStop
 * report visibility to the NBSApplicationStateMonitor singleton.
 */
package app.sun0769.com.disclose;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DiscloseMainActivity extends TabActivity implements View.OnClickListener{
	private ImageView disclose_tab_zx;
	private ImageView disclose_tab_fj;
	private ImageView disclose_tab_ss;
	private ImageView disclose_tab_bl;
	/**
	 * Set in initTab; onClick uses it, and the click listeners are attached only after initTab has
	 * run, so it is never null when a button is pressed.
	 */
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	ImageView img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    //主窗体
		setContentView(R.layout.disclose_main); 
		//初始化选项卡
		initTab();
		//初始化按钮
		initView();  
	}
	
	private void initView(){
		disclose_tab_zx = (ImageView) findViewById(R.id.disclose_tab_zx);
		disclose_tab_fj = (ImageView) findViewById(R.id.disclose_tab_fj);
		disclose_tab_ss = (ImageView) findViewById(R.id.disclose_tab_ss);
		disclose_tab_bl = (ImageView) findViewById(R.id.disclose_tab_bl);
		disclose_tab_zx.setOnClickListener(this);
		disclose_tab_fj.setOnClickListener(this);
		disclose_tab_ss.setOnClickListener(this);
		disclose_tab_bl.setOnClickListener(this);
	}

	private void initTab() {
		// Runs after setContentView, so getTabHost works on the host from the disclose_main
		// layout.
		tabHost = this.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("bl").setIndicator("bl").setContent(new Intent(DiscloseMainActivity.this, DisclosePullActivity.class)));//tab、内容
		tabHost.addTab(tabHost.newTabSpec("zx").setIndicator("zx").setContent(new Intent(DiscloseMainActivity.this, DiscloseIndexActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("fj").setIndicator("fj").setContent(new Intent(DiscloseMainActivity.this, DiscloseMapActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("ss").setIndicator("ss").setContent(new Intent(DiscloseMainActivity.this, DiscloseSelectActivity.class)));
		// Index 0 is the "bl" tab, the first one added, so DisclosePullActivity is shown first.
		tabHost.setCurrentTab(0);//设置默认选择第一个按钮
	}

	@Override
	public void onClick(View v) {
		// Each case selects the tab whose tag matches the button and resets all four backgrounds.
		// At rest the icons use zx2, fj1, ss2 and bl1, and the clicked one switches to zx1, fj2,
		// ss1 or bl2; clicking fj, for example, gives zx2, fj2, ss2, bl1.
		switch(v.getId()){
		case R.id.disclose_tab_zx:
			tabHost.setCurrentTabByTag("zx");
			disclose_tab_zx.setBackgroundResource(R.drawable.zx1);
			disclose_tab_fj.setBackgroundResource(R.drawable.fj1);
			disclose_tab_ss.setBackgroundResource(R.drawable.ss2);
			disclose_tab_bl.setBackgroundResource(R.drawable.bl1);
			break;
		case R.id.disclose_tab_fj:
			tabHost.setCurrentTabByTag("fj");
			disclose_tab_zx.setBackgroundResource(R.drawable.zx2);
			disclose_tab_fj.setBackgroundResource(R.drawable.fj2);
			disclose_tab_ss.setBackgroundResource(R.drawable.ss2);
			disclose_tab_bl.setBackgroundResource(R.drawable.bl1);
			break;
		case R.id.disclose_tab_ss:
			tabHost.setCurrentTabByTag("ss");
			disclose_tab_zx.setBackgroundResource(R.drawable.zx2);
			disclose_tab_fj.setBackgroundResource(R.drawable.fj1);
			disclose_tab_ss.setBackgroundResource(R.drawable.ss1);
			disclose_tab_bl.setBackgroundResource(R.drawable.bl1);
			break;
		case R.id.disclose_tab_bl:
			tabHost.setCurrentTabByTag("bl");
			disclose_tab_zx.setBackgroundResource(R.drawable.zx2);
			disclose_tab_fj.setBackgroundResource(R.drawable.fj1);
			disclose_tab_ss.setBackgroundResource(R.drawable.ss2);
			disclose_tab_bl.setBackgroundResource(R.drawable.bl2);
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
