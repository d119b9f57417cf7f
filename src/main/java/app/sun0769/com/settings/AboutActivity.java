/*
 * Shows a fixed title, the app name resource and the installed version name with a V in front. The
 * ll_weather control closes the screen.
 */
package app.sun0769.com.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.sun0769.com.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.textView1)).setText("关于我们");
		((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_app_version)).setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.ll_weather).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
