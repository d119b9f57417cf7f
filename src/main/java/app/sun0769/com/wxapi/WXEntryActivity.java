/*
 * Receives callbacks from the WeChat SDK after a share, shows a toast with the outcome, and then
 * closes itself. The SDK object created in onCreate is reused by onNewIntent, so every intent
 * delivered to the activity is passed to it. The SDK then calls back onReq or onResp on this
 * handler. Start and stop are reported to an app state monitor.
 */
package app.sun0769.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static String TAG = WXEntryActivity.class.getSimpleName();
	private IWXAPI api;
	
    @Override 
    protected void onCreate(Bundle arg0) { 
        super.onCreate(arg0); 
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    } 
    @Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onReq");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the intent just
		// handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	

	@Override
	public void onResp(BaseResp resp) {
		
		String result = "";
		switch (resp.errCode) {
		// A failed send falls through to the cancel branch and shows the same text, and any other
		// code leaves result empty.
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			
			
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功！";
			break;
		}
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
		this.finish();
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
