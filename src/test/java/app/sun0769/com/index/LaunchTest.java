/*
 * Tests what LoadActivity does on launch. On a first launch it stores the weather and channels,
 * shows the ad and opens FirstGuideDialogFragment; the guide's third page leads to MainActivity,
 * and later launches go straight home. Two more tests check that the launch still moves on when
 * the ad server has no ad or answers late. The leftOpen helper is also used by HomeTest.
 */
package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import app.sun0769.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LaunchTest extends HomeTestSupport {
	/** The databases and cursors that method opened and left open. */
	static long leftOpen(String method) {
		// Each CloseGuard error is a resource that was never closed; only the errors whose stack
		// trace names the method are counted, so 0 means that method left nothing open.
		return ShadowCloseGuard.getErrors().stream().filter(t -> Arrays.toString(t.getStackTrace()).contains(method)).count();
	}

	@Test
	public void firstLaunchStoresWeatherAndChannelsShowsTheAdAndOpensTheGuide() throws Exception {
		LoadActivity load = launch();
		next(load, FirstGuideDialogFragment.class);
		assertEquals(0, leftOpen("LoadActivity.isexist("));
		assertEquals("18℃/10℃", load.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("weather", ""));
		ImageView ad = load.findViewById(R.id.ad_img);
		assertNotNull(ad.getDrawable());
		assertTrue(ad.isShown());
		// status 1 channels (life, gov) are left out
		assertEquals(Arrays.asList("home", "news", "video", "custom"), channels(load));

		// A second launch still shows the guide and does not add channel rows twice.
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

		// Once the guide has been passed, a launch opens the home directly.
		next(launch(), MainActivity.class);
	}

	@Test
	public void launchMovesOnWhenTheAdServerHasNoAd() throws Exception {
		System.setProperty("portal.noAd", "true");
		try {
			next(launch(), FirstGuideDialogFragment.class);
		} finally {
			// The property is cleared even on failure, so later tests get the ad again.
			System.clearProperty("portal.noAd");
		}
	}

	@Test
	public void launchMovesOnWhenTheAdAnswersAfterTheFirstSecond() throws Exception {
		List<Runnable> requests = new ArrayList<Runnable>();
		// AsyncTask work is collected here instead of being run, so the test decides when the ad
		// request starts.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		LoadActivity load = launch();
		Thread.sleep(1200); // the ad is asked only once the launch's first second is over
		for (Runnable request : requests) {
			// Each collected request runs on its own thread, so the ad answers only after the
			// first second.
			new Thread(request).start();
		}
		next(load, FirstGuideDialogFragment.class);
	}
}
