/*
 * Shows a static forgot-password screen with a back control and no other behaviour. onCreate
 * inflates the layout, sets the header title, hides the second header label and makes the
 * ll_weather container finish the activity when tapped. The lifecycle callbacks report page entry
 * and exit to MobclickAgent and PassParameter, and activity start and stop to the application
 * state monitor.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import symeto.appdataanalysis.entity.PassParameter;

@NBSInstrumented public class UserForgerPassActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_weather;
    private Button top_back;
    private TextView textView1,textView2;
    private PassParameter parameter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_pass);
        initView();
        PushAgent.getInstance(this).onAppStart();
        // parameter has to be created here, because onResume and onPause both use it and onCreate
        // always runs before them.
        parameter = new PassParameter(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The entry and exit calls use the same page name, so a rename must change both calls.
        parameter.entryPageParameter("UserForgerPassActivity","进入忘记密码页面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        parameter.exitPageParameter("UserForgerPassActivity","离开忘记密码页面");
    }
    public void initView(){
        textView1 = (TextView)findViewById(R.id.textView1);
        textView1.setText("找回密码");
        textView2 = (TextView)findViewById(R.id.textView2);
        // The header's second label is removed from the layout, so only the title set above shows.
        textView2.setVisibility(View.GONE);
        ll_weather=(LinearLayout)findViewById(R.id.ll_weather);
        // This is the only view registered with onClick, and onClick finishes the activity when it
        // is tapped.
        ll_weather.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_weather:
                 this.finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted();

    }

    @Override
    protected void onStop() {
        super.onStop();
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped();
    }

}
