/*
 * Shows the terms layout under a fixed title. The ll_weather control is the only click target, and
 * it closes the screen.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.sun0769.com.R;

/**
 * The service terms.
 */
public class TermsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		((TextView) findViewById(R.id.textView1)).setText("服务条款");
		findViewById(R.id.ll_weather).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
