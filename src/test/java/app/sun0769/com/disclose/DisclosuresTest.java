/*
 * Drives the disclosure section end to end under Robolectric against the back-end replacement: the
 * tab hub DiscloseMainActivity, the paged list by type, search, nearby items, the detail screen,
 * comments, the report form, and two fixed lists. The helpers build a tab's screen from the intent
 * the hub's TabHost holds, read the pull-to-refresh list's header, footer and row maps, and send
 * synthetic touches. A network failure is made by pointing http.proxyPort at port 1, and each test
 * puts it back in finally, so later tests reach the server again. The main looper is moved forward
 * by waitUntil and idle.
 */
package app.sun0769.com.disclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.index.UserLoginActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DisclosuresTest extends AppTestSupport {

	/** Opens the hub, taps a tab button and builds the screen from the intent of the tab it selected. */
	static <T extends Activity> T tab(int button, Class<T> cls) {
		// A fresh hub is built on each call, so tests don't share tab state.
		DiscloseMainActivity main = Robolectric.buildActivity(DiscloseMainActivity.class).setup().get();
		click(main, button);
		// The selected tab spec's content is an intent, read through two shadows; the tab's screen
		// is then built on its own from that intent.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Row 0 (the refresh header) or the last row (the footer) of a pull-to-refresh list. */
	static TextView edge(ListView list, int position) {
		// The header and footer rows are view groups whose first child is the text; asking the
		// adapter for them by position builds them fresh.
		return (TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	static List<String> column(ListView list, String key) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only data rows are maps, so header and footer are skipped; a row that lacks the key
			// gives "null".
			if (list.getAdapter().getItem(i) instanceof Map) {
				out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)));
			}
		}
		return out;
	}

	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A 390 px drag down from the top, then release, pulls the header into its refreshing
		// state.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/**
	 * While the answer to the request just made is on its way, the user drags the list up; once the
	 * answer is queued, not yet handed over, a layout pass gives the list a new height, and the user
	 * drags it back.
	 */
	static void scrollAndLayOut(ListView list) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 50, 0));
		// Waits, up to 45 s, until AsyncTask's pool has finished every task it was handed. The
		// answer is then ready, but it isn't handed over until the main looper runs.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (long end = System.currentTimeMillis() + 45000; tasks.getCompletedTaskCount() < tasks.getTaskCount()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Making the list one pixel shorter forces a layout with a new height while the answer is
		// still waiting on the looper.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** Points the app's proxy at a closed port, as when the network is down, or back at the server. */
	static void network(boolean up) {
		System.setProperty("http.proxyPort", up ? String.valueOf(port) : "1");
	}

	static void tapMoreAndWait(ListView list) throws Exception {
		// The footer is read before the tap; its text returns to "加载更多" once the next page has
		// arrived.
		final TextView footer = edge(list, list.getCount() - 1);
		footer.performClick();
		scrollAndLayOut(list);
		waitUntil("next page", () -> "加载更多".equals(footer.getText().toString()));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void search(DiscloseSelectActivity select, String query) throws Exception {
		final View loading = select.findViewById(R.id.data_loading);
		type(select, R.id.disselecteditText1, query);
		click(select, R.id.disselectbutton1);
		scrollAndLayOut((ListView) select.findViewById(R.id.obj_list));
		// A search ends either with the loading view gone or with it saying "暂无数据" when nothing
		// matched.
		waitUntil("search answer", () -> loading.getVisibility() == View.GONE || texts(loading).equals("暂无数据|"));
	}

	/** The detail screen of the first search hit for query, opened by a tap on its row. */
	static DiscloseIndexViewActivity detail(String query) throws Exception {
		DiscloseSelectActivity select = tab(R.id.disclose_tab_ss, DiscloseSelectActivity.class);
		search(select, query);
		ListView list = select.findViewById(R.id.obj_list);
		// Position 1 is the first hit, because row 0 of the list is the refresh header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final DiscloseIndexViewActivity detail = next(select, DiscloseIndexViewActivity.class);
		waitUntil("detail", () -> text(detail, R.id.diviewtextView1).length() > 0);
		return detail;
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void hubButtonsSelectTheirTabsAndSwapPictures() {
		DiscloseMainActivity main = Robolectric.buildActivity(DiscloseMainActivity.class).setup().get();
		// The hub opens on the "bl" tab.
		assertEquals("bl", main.getTabHost().getCurrentTabTag());
		int[] buttons = { R.id.disclose_tab_zx, R.id.disclose_tab_fj, R.id.disclose_tab_ss, R.id.disclose_tab_bl };
		String[] tags = { "zx", "fj", "ss", "bl" };
		Class<?>[] screens = { DiscloseIndexActivity.class, DiscloseMapActivity.class, DiscloseSelectActivity.class,
				DisclosePullActivity.class };
		// pictures[i][j] is button j's background after button i is tapped. The tapped one shows
		// zx1, fj2, ss1 or bl2, and the others show zx2, fj1, ss2 or bl1; for example, after fj
		// the zx button shows zx2.
		int[][] pictures = { { R.drawable.zx1, R.drawable.fj1, R.drawable.ss2, R.drawable.bl1 },
				{ R.drawable.zx2, R.drawable.fj2, R.drawable.ss2, R.drawable.bl1 },
				{ R.drawable.zx2, R.drawable.fj1, R.drawable.ss1, R.drawable.bl1 },
				{ R.drawable.zx2, R.drawable.fj1, R.drawable.ss2, R.drawable.bl2 } };
		for (int i = 0; i < 4; i++) {
			click(main, buttons[i]);
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			assertEquals(screens[i].getName(), shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
			for (int j = 0; j < 4; j++) {
				assertEquals(tags[i] + " " + tags[j], pictures[i][j], background(main, buttons[j]));
			}
		}
	}

	@Test
	public void listPagesByTypeRefreshesAndOpensTheTappedRow() throws Exception {
		final DiscloseIndexActivity index = tab(R.id.disclose_tab_zx, DiscloseIndexActivity.class);
		final ListView list = index.findViewById(R.id.obj_list);
		final ViewGroup nav = index.findViewById(R.id.disclose_ct_nav);
		final View loading = index.findViewById(R.id.data_loading);
		waitUntil("types and first page", () -> nav.getChildCount() == 5 && loading.getVisibility() == View.GONE);
		assertEquals("全部|投诉|爆料|求助|", texts(nav));
		List<String> ids = column(list, "id");
		// The first page holds 10 rows with ids falling by one from the newest; for example,
		// newest 40 runs down to 31.
		int newest = Integer.parseInt(ids.get(0));
		assertEquals(10, ids.size());
		assertEquals(String.valueOf(newest - 9), ids.get(9));
		// Tabs tapped while the next page and a first page are on their way: only the last tab's
		// first page is shown.
		edge(list, list.getCount() - 1).performClick();
		nav.getChildAt(4).performClick();
		nav.getChildAt(0).performClick();
		waitUntil("reload", () -> loading.getVisibility() == View.GONE);
		assertEquals(ids, column(list, "id"));
		// Pages are loaded until the footer hides; then ids 1 to newest must all be present, so
		// the count equals newest and the last id is "1".
		while (edge(list, list.getCount() - 1).getVisibility() == View.VISIBLE) {
			tapMoreAndWait(list);
		}
		ids = column(list, "id");
		assertEquals(newest, ids.size());
		assertEquals("1", ids.get(newest - 1));

		nav.getChildAt(4).performClick();
		scrollAndLayOut(list);
		waitUntil("type 求助", () -> loading.getVisibility() == View.GONE);
		ids = column(list, "id");
		// The 求助 type ends with ids 12, 9, 6 and 3, every third id, checked at the tail of the
		// list.
		assertEquals(Arrays.asList("12", "9", "6", "3"), ids.subList(ids.size() - 4, ids.size()));

		String title = "新求助" + System.nanoTime();
		// The item is submitted straight to the server, so only the pull-to-refresh can bring it
		// into the list, where it must be the first row.
		server("/srv/exposure/submit?type=3&content=x&title=" + URLEncoder.encode(title, "UTF-8"));
		pull(list);
		// The header shows its refreshing text right after the pull, before the answer arrives.
		assertEquals("正在刷新...", edge(list, 0).getText().toString());
		scrollAndLayOut(list);
		waitUntil("refresh", () -> edge(list, 0).getVisibility() == View.GONE);
		assertEquals(title, column(list, "title").get(0));

		list.performItemClick(list.getChildAt(1), 1, 1);
		final DiscloseIndexViewActivity detail = next(index, DiscloseIndexViewActivity.class);
		waitUntil("detail", () -> title.equals(text(detail, R.id.diviewtextView1).getText().toString()));
	}

	@Test
	public void detailShowsItsItemAndGuideOnceAndOpensItsComments() throws Exception {
		DiscloseIndexViewActivity detail = detail("寻找走失的小狗");
		// Title, contact name, time and content are checked in layout order; an item with no
		// picture hides its image view.
		assertEquals("寻找走失的小狗|王女士|2026-11-05 18:05|长安镇走失一只白色小狗，有见到的请联系。|",
				texts(detail.findViewById(R.id.linearLayout1)));
		assertEquals(View.GONE, detail.findViewById(R.id.disclose_img).getVisibility());
		ViewGroup frame = detail.findViewById(android.R.id.content);
		// Two children: the content and the guide overlay. A tap removes the overlay, and a new
		// instance then opens without it.
		assertEquals(2, frame.getChildCount());
		frame.getChildAt(1).performClick();
		assertEquals(1, frame.getChildCount());
		DiscloseIndexViewActivity again = Robolectric.buildActivity(DiscloseIndexViewActivity.class, detail.getIntent())
				.setup().get();
		assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());

		click(detail, R.id.discloseComment);
		DisCloseCommentActivity comments = next(detail, DisCloseCommentActivity.class);
		assertEquals("评论：寻找走失的小狗", text(comments, R.id.commentTitleTv).getText().toString());
	}

	@Test
	public void commentsPageAndAreWrittenClearedAndSubmitted() throws Exception {
		// 21 comments are posted straight to the server so the list needs a third page; pages hold
		// 10 rows, as the sizes 10 and 20 below show.
		for (int i = 0; i < 21; i++) {
			server("/newssrv/exposure/comment?moduleItemId=9&content=old" + i);
		}
		DiscloseIndexViewActivity detail = detail("求助：钱包遗失");
		click(detail, R.id.discloseComment);
		final DisCloseCommentActivity comments = next(detail, DisCloseCommentActivity.class);
		final ListView list = comments.findViewById(R.id.comment_list);
		waitUntil("comments", () -> list.getAdapter() != null);
		assertEquals(10, column(list, "content").size());
		tapMoreAndWait(list);
		assertEquals(20, column(list, "content").size());
		tapMoreAndWait(list);
		assertTrue(column(list, "content").size() > 20);

		click(comments, R.id.comment_submit);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		TextView input = text(comments, R.id.commentTxt);
		// Tapping the read-only input opens an editing dialog; its enter button copies the text
		// back and closes it.
		input.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView field = dialog.findViewById(R.id.pl_content);
		field.setText("草稿");
		dialog.findViewById(R.id.pl_enter).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("草稿", input.getText().toString());
		click(comments, R.id.comment_clear);
		assertEquals("", input.getText().toString());
		// After clear, reopening the dialog shows an empty field, so the dialog follows the
		// input's text.
		input.performClick();
		idle();
		assertEquals("", field.getText().toString());
		final String said = "评论" + System.nanoTime();
		field.setText(said);
		// The close button also copies the field back into the input, as the assertion shows.
		dialog.findViewById(R.id.pl_close).performClick();
		assertEquals(said, input.getText().toString());

		click(comments, R.id.comment_submit);
		waitForToast("评论成功");
		// A successful submit empties the input.
		assertEquals("", input.getText().toString());
		// A refresh that fails still hides its header, so the list can be pulled again.
		network(false);
		try {
			pull(list);
			scrollAndLayOut(list);
			waitUntil("failed refresh ends", () -> edge(list, 0).getVisibility() == View.GONE);
		} finally {
			network(true);
		}
		pull(list);
		assertEquals("正在刷新...", edge(list, 0).getText().toString());
		waitUntil("new comment on top", () -> column(list, "content").indexOf(said) == 0);
		// The user fields were cleared before the test, so the comment is posted as the guest name
		// 游客.
		assertEquals("游客", column(list, "nickname").get(0));
	}

	@Test
	public void searchListsMatchesInPagesOrSaysNothingFound() throws Exception {
		DiscloseSelectActivity select = tab(R.id.disclose_tab_ss, DiscloseSelectActivity.class);
		ListView list = select.findViewById(R.id.obj_list);
		search(select, "红绿灯");
		// One match fits on one page, so the footer is hidden.
		assertEquals(Arrays.asList("南城路口红绿灯故障"), column(list, "title"));
		assertEquals(View.GONE, edge(list, list.getCount() - 1).getVisibility());
		search(select, "");
		assertEquals(10, column(list, "id").size());
		tapMoreAndWait(list);
		List<String> ids = column(list, "id");
		assertTrue(ids.size() > 10);
		// The second page goes on from the first with no gap: id 11 is id 10 minus one.
		assertEquals(Integer.parseInt(ids.get(9)) - 1, Integer.parseInt(ids.get(10)));
		search(select, "没有这样的报料");
		// With no matches, the list is hidden and the loading view says "暂无数据".
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("暂无数据|", texts(select.findViewById(R.id.data_loading)));
	}

	@Test
	public void aFailedSearchSaysWhyAndIsAskedAgain() throws Exception {
		DiscloseSelectActivity select = tab(R.id.disclose_tab_ss, DiscloseSelectActivity.class);
		final ListView list = select.findViewById(R.id.obj_list);
		final View loading = select.findViewById(R.id.data_loading);
		search(select, "");
		List<String> ids = column(list, "id");
		pull(list);
		scrollAndLayOut(list);
		waitUntil("refresh", () -> edge(list, 0).getVisibility() == View.GONE);
		network(false);
		try {
			tapMoreAndWait(list);
			// A failed load of more rows shows the no-network message in the loading view.
			assertEquals("无网络 请检查网络。|", texts(loading));
		} finally {
			network(true);
		}
		tapMoreAndWait(list);
		// After the network is back, tapping more again gets the page that failed, still without a
		// gap.
		assertEquals(Integer.parseInt(ids.get(9)) - 1, Integer.parseInt(column(list, "id").get(10)));
		network(false);
		try {
			// This pull has no scrollAndLayOut; the failed refresh must end with the header hidden
			// by itself.
			pull(list);
			waitUntil("failed refresh ends", () -> edge(list, 0).getVisibility() == View.GONE);
		} finally {
			network(true);
		}
	}

	@Test
	public void nearbyListsItemsAroundTheLocationAndOpensOne() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The fix is set as the last known GPS location before the tab opens, so the screen finds
		// it at start.
		here.setLongitude(113.735);
		here.setLatitude(23.01);
		shadowOf((LocationManager) BaseApplication.context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final DiscloseMapActivity map = tab(R.id.disclose_tab_fj, DiscloseMapActivity.class);
		final ListView list = map.findViewById(R.id.nearby_list);
		waitUntil("nearby", () -> list.getCount() > 0);
		List<String> titles = column(list, "title");
		assertEquals("道路施工噪音扰民", titles.get(0));
		assertTrue(titles.contains("南城路口红绿灯故障"));
		// An item far from this point is left out, and the status line counts the rows shown.
		assertFalse(titles.contains("地铁站新增出入口"));
		assertEquals("附近" + titles.size() + "条报料", text(map, R.id.nearby_status).getText().toString());
		// Position 0 is an item here, because the nearby list has no refresh header.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final DiscloseIndexViewActivity detail = next(map, DiscloseIndexViewActivity.class);
		waitUntil("detail", () -> "道路施工噪音扰民".equals(text(detail, R.id.diviewtextView1).getText().toString()));
	}

	@Test
	public void lawAndSampleListsShowTheirFixedRows() {
		ListView law = Robolectric.buildActivity(DiscloseLawActivity.class).setup().get().findViewById(R.id.lawListview1);
		assertEquals(10, law.getAdapter().getCount());
		assertEquals("相关法律1", law.getAdapter().getItem(0));
		assertEquals("基本法律5", law.getAdapter().getItem(9));
		ListView samples = Robolectric.buildActivity(DiscloseLockerActivity.class).setup().get()
				.findViewById(R.id.lockListview1);
		// The sample screen's rows are fixed texts, compared in the order they are laid out.
		assertEquals("东莞民生1|李小姐|2013-01-09|东莞民生2|Tom|2013-05-31|", texts(samples));
	}

	@Test
	public void submitAsksForLoginThenSendsTheFormWithItsPicture() throws Exception {
		DisclosePullActivity pull = tab(R.id.disclose_tab_bl, DisclosePullActivity.class);
		final Spinner types = pull.findViewById(R.id.msp1);
		waitUntil("types", () -> types.getAdapter() != null);
		assertEquals(3, types.getCount());
		assertEquals("求助", types.getItemAtPosition(2));
		final String title = "报料" + System.nanoTime();
		type(pull, R.id.met1, title);
		type(pull, R.id.mtv1, "内容");
		type(pull, R.id.met2, "测试人");
		type(pull, R.id.met3, "13800000000");
		types.setSelection(1);
		// The picture button opens a dialog; its positive button starts an ACTION_PICK for a
		// result. The picked uri is then sent to a crop request, whose result returns the bitmap
		// in the "data" extra.
		click(pull, R.id.mivp1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent pick = shadowOf(pull).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(pull).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = shadowOf(pull).getNextStartedActivityForResult().intent;
		assertEquals(photo, crop.getData());
		shadowOf(pull).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

		// With no user logged in, submitting asks to log in; the positive button opens the login
		// screen, where demo / 123456 logs in.
		click(pull, R.id.mbt1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你还没登录，请先登录后才能发布！", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		UserLoginActivity login = next(pull, UserLoginActivity.class);
		type(login, R.id.editText1, "demo");
		type(login, R.id.editText2, "123456");
		click(login, R.id.login_in);
		waitUntil("login", () -> BaseApplication.uv != null);

		// After login the report is sent; title and content are cleared while the contact is kept,
		// and the type goes back to the first entry.
		click(pull, R.id.mbt1);
		waitForToast("报料提交成功，等待审核");
		assertEquals("||测试人|13800000000|", text(pull, R.id.met1).getText() + "|" + text(pull, R.id.mtv1).getText() + "|"
				+ text(pull, R.id.met2).getText() + "|" + text(pull, R.id.met3).getText() + "|");
		assertEquals(0, types.getSelectedItemPosition());
		DiscloseIndexViewActivity detail = detail(title);
		assertEquals("测试人", text(detail, R.id.disindexVtextView1).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.disclose_img).getVisibility());
		DiscloseIndexActivity index = tab(R.id.disclose_tab_zx, DiscloseIndexActivity.class);
		final ListView list = index.findViewById(R.id.obj_list);
		waitUntil("list", () -> list.getAdapter() != null);
		assertEquals(title, column(list, "title").get(0));
		// Spinner entry 1 is sent as type 2, as the server's type=2 listing shows.
		assertTrue(server("/srv/exposure/index?type=2&pageSize=1").contains(title));

		// The next report, with no picture chosen, goes without one.
		type(pull, R.id.met1, title + "二");
		type(pull, R.id.mtv1, "内容");
		click(pull, R.id.mbt1);
		waitUntil("second report", () -> text(pull, R.id.met1).length() == 0);
		String newest = server("/srv/exposure/index?pageSize=1");
		// A report with no picture is stored with an empty logo field.
		assertTrue(newest.contains(title + "二") && newest.contains("\"logo\":\"\""));
	}

	@Test
	public void emptyFieldsAreNamedAndTheContactIsRemembered() throws Exception {
		final DisclosePullActivity pull = tab(R.id.disclose_tab_bl, DisclosePullActivity.class);
		waitUntil("types", () -> ((Spinner) pull.findViewById(R.id.msp1)).getAdapter() != null);
		idle();
		int[] fields = { R.id.met1, R.id.mtv1, R.id.met2, R.id.met3 };
		String[] messages = { "主题不能为空！", "内容不能为空！", "联系人不能为空！", "联系电话不能为空！" };
		// Each submit names the first empty field in form order; filling it brings up the message
		// for the next one.
		for (int i = 0; i < 4; i++) {
			click(pull, R.id.mbt1);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(pull, fields[i], "李四" + i);
		}
		click(pull, R.id.mbt1);
		// With every field filled but no user logged in, the login dialog is showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A new form comes back with the contact and phone filled in, so those two fields are
		// remembered across screens.
		DisclosePullActivity again = Robolectric.buildActivity(DisclosePullActivity.class).setup().get();
		assertEquals("李四2", text(again, R.id.met2).getText().toString());
		assertEquals("李四3", text(again, R.id.met3).getText().toString());
		// The agreement link opens DiscloseAgreementActivity.
		click(again, R.id.lawtextViewbc);
		next(again, DiscloseAgreementActivity.class);
	}
}
