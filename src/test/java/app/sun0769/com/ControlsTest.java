/*
 * Uses widgets and base classes directly, the way a caller would: the ScrollImage banner with its
 * ImageScrollView pages and PageControlView dots, two list adapters, the guide overlays of
 * BasicFragmentActivity, BasicActivity and BasicFragment, and BaseApplication's shared animations.
 * The nested activity and fragment classes are test hosts that set guide images over a bare
 * content frame. The static helpers read state back: overlay visibility in the window's content
 * frame, the resource a drawable was made from, and the current dot. They also send synthetic
 * touches and move the main looper's clock.
 */
package app.sun0769.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.sun0769.com.index.ViewFlowAdapter;
import app.sun0769.com.index.adapter.SquaredAdapter;
import app.sun0769.com.index.vo.SquaredVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmetra.android.bean.AdBean;
import com.solmetra.android.widget.ImageScrollView;
import com.solmetra.android.widget.PageControlView;
import com.solmetra.android.widget.ScrollImage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The maker's controls that no screen uses yet, used as a caller would. */
public class ControlsTest extends AppTestSupport {
	/**
	 * Picture address prefix for the rows below; the waits check that pictures under it replace
	 * their placeholders.
	 */
	static final String PIC = "http://app.portal.example:8080/portalsrv/pic/";

	public static class Guided extends BasicFragmentActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(content(this));
			// Two guides set in this order: the later one is shown on top and the earlier one
			// stays hidden until the later one is tapped away ("hidden shown " in the test).
			setGuideResId(R.drawable.help_bl_add);
			setGuideResId(R.drawable.help_bl_fb);
		}
	}

	public static class GuidedScreen extends BasicActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(content(this));
			setGuideResId(R.drawable.help_bl_fb);
		}
	}

	public static class GuidedFragment extends BasicFragment {
		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			// Both guides are set in onCreate, before the fragment has a view; the host then shows
			// both at once ("shown shown ").
			setGuideResId(R.drawable.help_bl_add);
			setGuideResId(R.drawable.help_bl_fb);
		}
	}

	public static class FragmentHost extends FragmentActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(content(this));
			// The fragment is added into the frame with the same id that content() gives, so the
			// frame must be set as content first.
			getSupportFragmentManager().beginTransaction().add(R.id.sunshine_content_view, new GuidedFragment()).commit();
		}
	}

	static View content(Activity activity) {
		FrameLayout view = new FrameLayout(activity);
		// The frame gets the id the fragment transaction in FragmentHost needs as its container.
		view.setId(R.id.sunshine_content_view);
		return view;
	}

	/** Each child of the window's content frame after the content itself: its visibility. */
	static String overlays(Activity activity) {
		ViewGroup frame = activity.findViewById(android.R.id.content);
		StringBuilder out = new StringBuilder();
		// Starts at 1 because child 0 is the activity's own content view; every guide overlay is
		// added after it.
		for (int i = 1; i < frame.getChildCount(); i++) {
			out.append(frame.getChildAt(i).getVisibility() == View.VISIBLE ? "shown " : "hidden ");
		}
		return out.toString();
	}

	/** Leaves the screen and comes back to it, as after the home key. */
	static <T extends Activity> T restarted(ActivityController<T> controller) {
		// Every guide check starts from a screen that has been left and resumed once, through the
		// full pause, stop, restart and resume sequence.
		return controller.pause().stop().restart().resume().get();
	}

	static void tap(Activity activity, int overlay) {
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(overlay).performClick();
	}

	static int resource(ImageView view) {
		// Reads which resource id the shadow recorded as the drawable's source, so pictures can be
		// compared with R ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The index of the dot drawn as the current one (pointRes, as PageControlView says). */
	static int currentDot(PageControlView dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Returns the first dot drawn with info_cover_guide_point, or -1 when no dot uses it.
			if (resource((ImageView) dots.getChildAt(i)) == R.drawable.info_cover_guide_point) {
				return i;
			}
		}
		return -1;
	}

	static void touch(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at height 50. A large x change, such as 300 to 60, is a
		// swipe to the next page; equal x values, such as 100 to 100, are a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bannerPagesByItselfAndBySwipeMovingDotAndTitle() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollImage banner = new ScrollImage(activity, R.layout.scroll_image);
		activity.setContentView(banner, new ViewGroup.LayoutParams(320, 160));
		List<AdBean> ads = new Gson().fromJson("[{title:'一',os1img:'" + PIC + "ad.png'},{title:'二',os1img:'" + PIC
				+ "ch1.png'},{title:'三',os1img:'" + PIC + "ch2.png'}]", new TypeToken<List<AdBean>>() {}.getType());
		banner.setContentList(ads);
		final ImageScrollView pages = banner.findViewById(R.id.myImageScrollView);
		PageControlView dots = banner.findViewById(R.id.myPageControlView);
		TextView title = banner.findViewById(R.id.tv_title);
		assertEquals(3, pages.getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(3, dots.getChildCount());
		assertEquals("一", title.getText().toString());
		assertEquals(0, currentDot(dots));
		// The pictures load in the background; the wait lasts until no page still shows the
		// ad_def_bg placeholder.
		waitUntil("pictures", () -> {
			for (int i = 0; i < 3; i++) {
				if (resource((ImageView) pages.getChildAt(i)) == R.drawable.ad_def_bg) {
					return false;
				}
			}
			return true;
		});

		// With a 3000 ms period, each 3000 ms of looper time moves one page: positions 1, 2, then
		// back to 0. The scroll offset is page times 320, the banner width set above; for example,
		// page 2 scrolls to 640.
		banner.start(3000);
		String[] titles = { "二", "三", "一" };
		for (int i = 0; i < 3; i++) {
			idleFor(3000);
			int page = (i + 1) % 3;
			assertEquals(page, banner.getPosition());
			assertEquals(titles[i], banner.getItem().getTitle());
			assertEquals(titles[i], title.getText().toString());
			assertEquals(page, currentDot(dots));
			assertEquals(page * 320, pages.getScrollX());
		}
		banner.stop();
		// Three more periods pass after stop with no paging, so the position stays at 0.
		idleFor(9000);
		assertEquals(0, banner.getPosition());

		final int[] taps = { 0 };
		banner.setClickListener(v -> taps[0]++);
		// Swiping leftward from 300 to 60 moves from page 0 to page 1 and updates the title; the
		// tap after it reaches the click listener once.
		touch(banner, 300, 60);
		assertEquals(1, banner.getPosition());
		assertEquals("二", title.getText().toString());
		touch(banner, 100, 100);
		assertEquals(1, taps[0]);

		// With a single ad the dots are hidden, one page is left, and the position resets to 0.
		banner.setContentList(ads.subList(2, 3));
		assertEquals(View.GONE, dots.getVisibility());
		assertEquals(1, pages.getChildCount());
		assertEquals(0, banner.getPosition());
		assertEquals("三", banner.getItem().getTitle());
	}

	@Test
	public void adaptersBindTheirRows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The row is built with no recycled view and no parent; its texts, placeholder picture and
		// click toast are checked as the adapter makes them.
		View row = new ViewFlowAdapter(activity).getView(4, null, null);
		assertEquals("四川地震 |", texts(row));
		assertEquals(R.drawable.ad_def_bg, resource((ImageView) row.findViewById(R.id.imgView)));
		row.performClick();
		assertEquals("position : 1", ShadowToast.getTextOfLatestToast());

		// The second square has an empty picture address; the wait ends once the first row's
		// picture is set, and the second row's image then stays null.
		List<SquaredVo> squares = new Gson().fromJson("[{os1:'" + PIC + "ch3.png'},{os1:''}]",
				new TypeToken<List<SquaredVo>>() {}.getType());
		final ListView grid = new ListView(activity);
		activity.setContentView(grid);
		grid.setAdapter(new SquaredAdapter(activity, squares));
		waitUntil("picture", () -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
		assertNull(((ImageView) grid.getChildAt(1)).getDrawable());
	}

	@Test
	public void guideOverlaysShowUntilTappedOncePerClass() {
		Guided guided = restarted(Robolectric.buildActivity(Guided.class).setup());
		// Child 1 is the earlier guide (hidden) and child 2 the later one (shown). Tapping child 2
		// removes it and shows child 1; tapping that leaves none.
		assertEquals("hidden shown ", overlays(guided));
		tap(guided, 2);
		assertEquals("shown ", overlays(guided));
		tap(guided, 1);
		assertEquals("", overlays(guided));
		// A new instance of the same class shows no guide, so a dismissed guide is remembered per
		// class beyond the one activity.
		assertEquals("", overlays(Robolectric.buildActivity(Guided.class).setup().get()));

		GuidedScreen screen = restarted(Robolectric.buildActivity(GuidedScreen.class).setup());
		assertEquals("shown ", overlays(screen));
		tap(screen, 1);
		assertEquals("", overlays(screen));
		assertEquals("", overlays(Robolectric.buildActivity(GuidedScreen.class).setup().get()));

		FragmentHost host = restarted(Robolectric.buildActivity(FragmentHost.class).setup());
		// FragmentHost is a plain FragmentActivity, so both overlays come from the fragment;
		// tapping one leaves the other.
		assertEquals("shown shown ", overlays(host));
		tap(host, 2);
		assertEquals("shown ", overlays(host));
		assertEquals("", overlays(Robolectric.buildActivity(FragmentHost.class).setup().get()));
	}

	@Test
	public void animationsShowAndHideTheirView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder seen = new StringBuilder();
		View view = new View(activity) {
			@Override
			public void setVisibility(int visibility) {
				seen.append(visibility == VISIBLE ? "shown " : "hidden ");
				super.setVisibility(visibility);
			}
		};
		activity.setContentView(view);
		// loadAnim alone, once a draw is asked for and a second of looper time passes, shows and
		// then hides the view.
		BaseApplication.loadAnim(view, activity);
		view.invalidate();
		idleFor(1000);
		assertEquals("shown hidden ", seen.toString());
		seen.setLength(0);
		// The record covers both animations run one after the other; the split between them is not
		// checked.
		view.startAnimation(BaseApplication.mLeftAnim);
		idleFor(1000);
		view.startAnimation(BaseApplication.mRightAnim);
		idleFor(1000);
		assertEquals("hidden shown hidden shown ", seen.toString());
		seen.setLength(0);
		BaseApplication.lodaRightAnim(view, activity);
		view.startAnimation(BaseApplication.mRightAnim_m);
		idleFor(1000);
		view.startAnimation(BaseApplication.mRightAnim);
		idleFor(1000);
		assertEquals("shown hidden hidden shown ", seen.toString());
		// The animations are static fields; clearing them stops later tests from reusing ones
		// bound to this test's view.
		BaseApplication.mAnim = BaseApplication.mLeftAnim = BaseApplication.mRightAnim = BaseApplication.mRightAnim_m = null;
	}
}
