/*
 * Robolectric tests of app-wide behaviour that starts outside a screen: a push notification click,
 * the WeChat share result screen, the release of a destroyed activity, and the uncaught-exception
 * handler. Each test runs with the back-end replacement started and the user fields cleared by
 * AppTestSupport.
 */
package app.sun0769.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.sun0769.com.frame.detailform;
import app.sun0769.com.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AppEventsTest extends AppTestSupport {

	@Test
	public void pushClickOpensThePageOfTheMessage() throws Exception {
		UMessage msg = new UMessage();
		// The message's custom field carries the page address; the test later checks that the
		// opened screen's WebView loaded exactly this string.
		msg.custom = "http://app.portal.example:8080/news/push.html";
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
				.dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		// The click handler is given the application context, so the started intent is read from
		// the application's shadow, not from an activity's.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(detailform.class.getName(), started.getComponent().getClassName());
		// The detail screen is built by hand from the captured intent, because the shadow only
		// records the start and does not launch it.
		detailform page = Robolectric.buildActivity(detailform.class, started).setup().get();
		assertEquals(msg.custom, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void shareResultIsShownAndClosesTheScreen() throws Exception {
		// The share result arrives as an error-code extra; ERR_OK must show the success toast and
		// finish the screen at once.
		ActivityController<WXEntryActivity> share = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK)).setup();
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(share.get().isFinishing());
		// A second result delivered to the same instance through newIntent must show its own
		// toast, here the one for a cancelled share.
		share.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedScreenIsNotKept() throws Exception {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		// Only a weak reference is kept, so the destroyed activity can be collected once the
		// controller lets go of it.
		WeakReference<Activity> closed = new WeakReference<>(screen.get());
		screen.pause().stop().destroy();
		screen = null;
		// Asks for garbage collection up to 20 times, 50 ms apart (about one second in all),
		// because a single System.gc() call need not collect the object.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}

	@Test
	public void uncaughtExceptionIsToldAndEndsTheApp() throws Exception {
		ShadowProcess.setPid(4321); // a device's pid; Robolectric's is 0, which exit() leaves alone
		detailform open = Robolectric.buildActivity(detailform.class, new Intent().putExtra("url", "about:blank")).setup().get();
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crash.setDaemon(true); // so is the thread that shows the toast and loops
		crash.start();
		// The uncaught exception is dispatched on the crashing thread before that thread ends, so
		// once join returns the handler has already been called.
		crash.join();
		assertEquals("抱歉，程序异常错误，即将退出应用！", ShadowToast.getTextOfLatestToast());
		assertTrue(open.isFinishing());
		assertTrue(ShadowProcess.wasKilled(4321));
	}
}
