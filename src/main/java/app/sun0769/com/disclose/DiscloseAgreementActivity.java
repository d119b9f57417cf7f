/*
 * Shows the disclosure agreement layout, and its back control closes the screen.
 */
package app.sun0769.com.disclose;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.sun0769.com.R;

/**
 * The agreement a disclosure is submitted under.
 */
public class DiscloseAgreementActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_agreement);
		// The activity is the back control's listener, so a tap runs onClick, which finishes
		// without checking which view was tapped.
		findViewById(R.id.agreement_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
