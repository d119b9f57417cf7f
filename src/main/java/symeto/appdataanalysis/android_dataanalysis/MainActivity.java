/*
 * Builds a one-screen list whose rows each trigger one PassParameter reporting call, so each event
 * type can be fired by hand. onCreate reports app start, then fills the list with a generated
 * unique code followed by event labels. The click listener maps each row index to one call with
 * fixed sample arguments. onStart and onStop forward the activity's visibility to the NBS state
 * monitor.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import symeto.appdataanalysis.entity.PassParameter;
import symeto.appdataanalysis.util.NSNumberUtil;

/**
 * 模拟安卓应用
 */
@NBSInstrumented
public class MainActivity extends Activity {
    
    /**
     * Created in onCreate and used by the click listener, which only runs after onCreate has set
     * it.
     */
    private PassParameter passParameter;
    private NSNumberUtil numberUtil;
    private ListView lv;
    /**
     * Row labels whose indices are the positions the click listener tests, so inserting or
     * reordering a label shifts which call each row makes.
     */
    private String[] adapterData;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById below, or the list lookup returns null.
		setContentView(R.layout.main);
		
		//应用初始化
		passParameter=new PassParameter(this);
		// Runs on every onCreate, so a recreated activity, such as after rotation, reports app
		// start again.
		passParameter.startAppParameter();
		//生成唯一序列
		numberUtil=new NSNumberUtil(this);
		lv=(ListView)findViewById(R.id.listview);
		// Row 0 shows the code from getUniqueCode; no branch handles position 0, so tapping it
		// does nothing.
		adapterData=new String[] {
                numberUtil.getUniqueCode(this),
                "进入页面",
                "离开页面",
                "触发事件",
                "持续事件进入",
                "持续事件离开",
                "退出程序",
                "当前用户登录名称",
                "商品浏览 ",
                "购物车详情",
                "购物车确认",
                "订单确认",
                "订单商品详情 ",
                "订单支付 ",
                "订单完成 ",
                "购物车删除商品",
                "购物车清空商品",
                "删除订单商品",
                "取消订单支付",
                "删除订单 ",
                "用户发送错误信息",
                "自动发送错误信息"
                };
		// simple_list_item_1 shows each string as a single text row.
		ArrayAdapter<String> listAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,adapterData);
        lv.setAdapter(listAdapter); 
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long id) {

                // Positions 1 to 21 are tested in order, and any other position falls through with
                // no call. The string arguments are fixed samples, not real page, goods or order
                // data.
                if(position==1){
                    passParameter.entryPageParameter("MainActivity","页面分析");
                }else if(position==2){
                    passParameter.exitPageParameter("MainActivity","页面分析");
                }else if(position==3){
                    passParameter.eventAnalysisParameter("MainActivity","触发事件分析");
                }else if(position==4){
                    passParameter.persistEntryParameter("MainActivity","持续事件分析");
                }else if(position==5){
                    passParameter.persistExitParameter("MainActivity","持续事件分析");
                }else if(position==6){
                    passParameter.closeAppParameter();
                }else if(position==7){
                    passParameter.loginAccount("userName");
                }else if (position==8){
                	passParameter.appViewgoods("goodsid", "goodsname", "goodscode", "goodscate", "goodssubcate","goodsthreecate", "goodsbrand", "username", "referfer");
                }else if (position==9){
                	passParameter.appAddcartitem("goodsid", "goodsprice", "goodsnum", "username");
                }else if (position==10){
                	passParameter.appCheckoutcart();
                }else if (position==11){
                	passParameter.appAddorder("orderid", "ordertotal", "ordertax", "orderoffer", "ordernum", "username", "paymethod");
                }else if (position==12){
                	passParameter.appAddorderitem("orderid", "goodsid", "goodsprice", "goodsoffer", "goodsnum");
                }else if (position==13){
                	passParameter.appAddorderpay("orderid", "paymethod");
                }else if (position==14){
                	passParameter.appAddordercomplate("orderid");
                }else if (position==15){
                	passParameter.appDelcartitem("goodsid");
                }else if (position==16){
                	passParameter.appEmptycart();
                }else if (position==17){
                	passParameter.appDelorderitem("orderid", "goodsid");
                }else if (position==18){
                	passParameter.appDelorderpay("orderid");
                }else if (position==19){
                	passParameter.appDelorder("orderid");
                }else if (position==20){
                	passParameter.appReportError("error log");
                }else if (position==21){
                	// 故意抛出异常，测试自动发送错误信息
                	Log.e("", "自定义错误！");
                	String s="123";
                	// A 3-character string has no index 10, so substring throws
                	// StringIndexOutOfBoundsException; nothing here catches it, so it leaves the
                	// click handler on the UI thread.
                	s.substring(10);
                }

            }
        });	
		
	}
	
   @Override
    protected void onStart() {
        super.onStart();
        // super runs first, then the monitor is told this activity became visible; onStop mirrors
        // this, so the two calls must stay paired.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
