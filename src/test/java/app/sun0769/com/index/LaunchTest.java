package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import app.sun0769.com.R;

import java.util.Arrays;

import org.junit.Test;

public class LaunchTest extends HomeTestSupport {

	@Test
	public void firstLaunchStoresWeatherAndChannelsShowsTheAdAndOpensTheGuide() throws Exception {
		LoadActivity load = launch();
		next(load, FirstGuideDialogFragment.class);
		assertEquals("18℃/10℃", load.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("weather", ""));
		ImageView ad = load.findViewById(R.id.ad_img);
		assertNotNull(ad.getDrawable());
		assertTrue(ad.isShown());
		// status 1 channels (life, gov) are left out
		assertEquals(Arrays.asList("home", "news", "video", "custom"), channels(load));

		next(launch(), FirstGuideDialogFragment.class);
		assertEquals(Arrays.asList("home", "news", "video", "custom"), channels(load));
	}

	@Test
	public void guideEntersTheHomeFromItsThirdPageAndLaterLaunchesGoHome() throws Exception {
		FirstGuideDialogFragment guide = next(launch(), FirstGuideDialogFragment.class);
		ViewPager pager = guide.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		click(guide, R.id.come_in);
		next(guide, MainActivity.class);
		assertTrue(guide.isFinishing());

		next(launch(), MainActivity.class);
	}
}
