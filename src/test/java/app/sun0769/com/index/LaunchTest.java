package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestSupport {

	@Test
	public void firstLaunchOpensTheGuide() throws Exception {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		FirstGuideDialogFragment guide = next(load, FirstGuideDialogFragment.class);
		assertEquals("18℃/10℃", load.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("weather", ""));
	}
}
