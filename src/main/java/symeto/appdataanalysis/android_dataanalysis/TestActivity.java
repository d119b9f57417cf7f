/*
 * Reports app start through PassParameter when created, shows a menu from activity_test, and sends
 * demo data through getDataDemo when sendMessage is invoked with a View. onStart and onStop
 * forward visibility to the NBS state monitor.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import symeto.appdataanalysis.entity.PassParameter;

@NBSInstrumented
public class TestActivity extends Activity {
    
    /**
     * Set in onCreate; sendMessage relies on it being set first.
     */
    private PassParameter pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
	   // 应用启动数据统计  
		pass=new PassParameter(this);
		pass.startAppParameter();
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_test, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}
	
	public void sendMessage(View view){
		pass.getDataDemo();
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
