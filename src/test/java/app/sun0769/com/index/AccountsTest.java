/*
 * Exercises the login, registration, user info, avatar, password and mobile change screens against
 * a server reached through server(), whose /appsrv/other/codes answer holds the captcha and SMS
 * codes it issued, so the tests can type them as a person would. Finished requests are detected
 * through log lines starting with "result >>>>>>", which answers counts before and after an
 * action. registerAndLogIn chains openRegister, enterName, the form fields and a login into one
 * fresh account per call. The outcome is checked in BaseApplication statics and in the sin180.com
 * preferences.
 */
package app.sun0769.com.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.sun0769.com.AppTestSupport;
import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestSupport {
	/**
	 * Grows with each generated name, so two names made in the same millisecond still differ.
	 */
	private static int count;

	private static UserLoginActivity openLogin() {
		return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
	}

	private static void logIn(UserLoginActivity login, String name, String pass) throws Exception {
		type(login, R.id.editText1, name);
		type(login, R.id.editText2, pass);
		click(login, R.id.login_in);
	}

	/** How many answers starting with head the app has logged. */
	private static long answers(String head) {
		// Counts every matching entry in the log, so callers compare counts taken before and after
		// an action instead of clearing the log.
		return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("result >>>>>>" + head)).count();
	}

	/** Opens registration from the login screen and waits for the verification picture. */
	private static UserRegisteredActivity openRegister() throws Exception {
		UserLoginActivity login = openLogin();
		click(login, R.id.login_registered);
		UserRegisteredActivity reg = next(login, UserRegisteredActivity.class);
		ImageView code = reg.findViewById(R.id.iv_verify_code);
		waitUntil("verification picture", () -> code.getDrawable() != null);
		return reg;
	}

	/** The code drawn in the picture of key (the register screen's when null), as a person reads it. */
	private static String captcha(String key) throws Exception {
		// With no key, the register screen's current key is read reflectively from its static
		// smscode field; the codes answer maps each key to the code drawn in its picture.
		if (key == null) {
			Field shown = UserRegisteredActivity.class.getDeclaredField("smscode");
			shown.setAccessible(true);
			key = (String) shown.get(null);
		}
		return new JSONObject(server("/appsrv/other/codes")).getJSONObject("captcha").getString(key);
	}

	/** Types the name and leaves the field, which asks the server whether it is taken. */
	private static void enterName(UserRegisteredActivity reg, String name) throws Exception {
		// The count is taken before typing so the wait below only passes on a new checkuser
		// answer; moving focus to the phone field is what starts the check.
		long before = answers("{\"checkuser\"");
		text(reg, R.id.login_name).requestFocus();
		type(reg, R.id.login_name, name);
		text(reg, R.id.login_phone).requestFocus();
		waitUntil("the name check", () -> answers("{\"checkuser\"") > before);
	}

	/** Registers a new user with password abc123 through the register screen and logs it in. */
	private static String registerAndLogIn() throws Exception {
		UserRegisteredActivity reg = openRegister();
		// Time plus counter keeps names unique across runs against the same server and within one
		// run.
		String name = "u" + System.currentTimeMillis() + "_" + count++;
		enterName(reg, name);
		type(reg, R.id.login_phone, "13912345678");
		type(reg, R.id.login_email, name + "@example.com");
		type(reg, R.id.login_pass, "abc123");
		type(reg, R.id.login_pass_confirm, "abc123");
		// captcha(null) reads the key the screen fetched last, so it is only right after
		// openRegister has waited for the picture.
		type(reg, R.id.login_verification, captcha(null));
		click(reg, R.id.login_registered);
		waitForToast("注册成功");
		// A successful registration closes the register screen, so a new login screen is opened
		// for the login.
		assertTrue(reg.isFinishing());
		UserLoginActivity login = openLogin();
		logIn(login, name, "abc123");
		waitForToast("登陆成功");
		return name;
	}

	@Test
	public void loginChecksItsFieldsThenLogsIn() throws Exception {
		UserLoginActivity login = openLogin();
		// The checks run in order: empty name, empty password, a password too short at five
		// characters, then a wrong one the server rejects, which leaves BaseApplication.uv null.
		logIn(login, "", "");
		waitForToast(login.getString(R.string.error_username_empty));
		logIn(login, "demo", "");
		waitForToast(login.getString(R.string.error_password_empty));
		logIn(login, "demo", "12345");
		waitForToast(login.getString(R.string.error_password));
		logIn(login, "demo", "654321");
		waitForToast("用户名或者密码不对");
		assertNull(BaseApplication.uv);
		// Ticking auto login makes the login store the user id and the user JSON, but with save
		// password off no password is kept and the JSON holds none.
		click(login, R.id.login_auto_in);
		logIn(login, "demo", "123456");
		waitForToast("登陆成功");
		SharedPreferences prefs = login.getSharedPreferences("sin180.com", 0);
		assertEquals("demo", prefs.getString("userID", ""));
		assertEquals("no password kept unless asked", "", prefs.getString("userPWD", ""));
		assertTrue(prefs.getString("UserInfoObjJson", "").contains("\"username\":\"demo\""));
		assertFalse(prefs.getString("UserInfoObjJson", "").contains("123456"));
		assertEquals("demo", BaseApplication.uv.getUsername());
		assertTrue(login.isFinishing());
		// The next login screen shows no password; ticking save password before logging in again
		// makes the third screen show 123456 with the box checked.
		UserLoginActivity again = openLogin();
		assertEquals("", text(again, R.id.editText2).getText().toString());
		click(again, R.id.login_save_password);
		logIn(again, "demo", "123456");
		waitForToast("登陆成功");
		UserLoginActivity third = openLogin();
		assertEquals("123456", text(third, R.id.editText2).getText().toString());
		assertTrue(((CheckBox) third.findViewById(R.id.login_save_password)).isChecked());
	}

	@Test
	public void loginOpensTermsAndForgotPasswordWhichClose() throws Exception {
		UserLoginActivity login = openLogin();
		click(login, R.id.tv_terms);
		TermsActivity terms = next(login, TermsActivity.class);
		click(terms, R.id.ll_weather);
		assertTrue(terms.isFinishing());
		click(login, R.id.forgetpass);
		UserForgerPassActivity forgot = next(login, UserForgerPassActivity.class);
		assertEquals("找回密码", text(forgot, R.id.textView1).getText().toString());
		click(forgot, R.id.ll_weather);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void registeredUserLogsIn() throws Exception {
		String name = registerAndLogIn();
		assertEquals(name, BaseApplication.uv.getUsername());
		// Without auto login the user JSON is not kept, though the user is logged in for this
		// process.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("sin180.com", 0).getString("UserInfoObjJson", ""));
	}

	@Test
	public void registerChecksItsForm() throws Exception {
		UserRegisteredActivity reg = openRegister();
		click(reg, R.id.tv_terms);
		next(reg, TermsActivity.class);
		// Clicking the picture fetches a second code; the test waits for the second valicode
		// answer and then pulls both keys from the log.
		click(reg, R.id.iv_verify_code);
		waitUntil("a second code", () -> answers("{\"success\":true,\"valicode\"") == 2);
		List<String> keys = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("result >>>>>>{\"success\":true,\"valicode\""))
				.map(l -> l.msg.replaceAll(".*\"valicode\":\"([^\"]+)\".*", "$1")).collect(Collectors.toList());
		// each answer's picture is drawn from its own code, which the answer does not carry: the pictures differ as the codes do
		JSONObject codes = new JSONObject(server("/appsrv/other/codes")).getJSONObject("captcha");
		// The first key's code is neither key, so the answer that carried the key did not carry
		// its code.
		assertFalse(keys.contains(codes.getString(keys.get(0))));
		assertEquals(codes.getString(keys.get(0)).equals(codes.getString(keys.get(1))), server("/appsrv/pic/" + keys.get(0)).equals(server("/appsrv/pic/" + keys.get(1))));
		// Each click reports the first rule still broken, in this order: empty name, then after
		// the taken name demo an empty password, a short confirmation, differing passwords and a
		// missing phone.
		click(reg, R.id.login_registered);
		waitForToast(reg.getString(R.string.error_username_empty));
		enterName(reg, "demo");
		waitForToast("帐号已经被占用 请换一个帐号");
		click(reg, R.id.login_registered);
		waitForToast(reg.getString(R.string.error_password_empty));
		type(reg, R.id.login_pass_confirm, "abc12");
		click(reg, R.id.login_registered);
		waitForToast(reg.getString(R.string.error_password));
		type(reg, R.id.login_pass_confirm, "abc123");
		click(reg, R.id.login_registered);
		waitForToast("密码不一致");
		type(reg, R.id.login_pass, "abc123");
		click(reg, R.id.login_registered);
		waitForToast("请输入手机号");
		// With the phone filled the form passes its local checks, but the name demo is still
		// taken, so the screen refuses again.
		type(reg, R.id.login_phone, "13912345678");
		click(reg, R.id.login_registered);
		waitForToast("帐号被占用 换一个吧");
		String name = "u" + System.currentTimeMillis() + "_" + count++;
		enterName(reg, name);
		// A wrong picture code on an otherwise valid form reaches the server and fails there.
		type(reg, R.id.login_verification, "x");
		click(reg, R.id.login_registered);
		waitForToast("注册失败"); // the server checks the picture's code
		// Clearing the shown toasts means the wait below needs a failure shown after this point.
		ShadowToast.reset();
		type(reg, R.id.login_verification, captcha(null));
		// A second key is fetched and the same name registered straight on the server with its
		// right code, so the screen's correct submission fails on a name taken after its check.
		String key = new JSONObject(server("/appsrv/user/validateCode")).getString("valicode");
		server("/appsrv/user/reguser?username=" + name + "&password=other1&valicode=" + key + "&verification=" + captcha(key)); // taken meanwhile
		click(reg, R.id.login_registered);
		waitForToast("注册失败");
		// A failed registration leaves the screen open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void userInfoShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
		// Clearing logintime first means the pattern check below proves this login set it.
		BaseApplication.logintime = ""; // the login stamps it
		UserLoginActivity login = openLogin();
		click(login, R.id.login_auto_in);
		logIn(login, "demo", "123456");
		waitForToast("登陆成功");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Year, month and day then hour and minute; month, day and time fields may have one or
		// more digits.
		assertTrue(text(info, R.id.logintime).getText().toString().matches("\\d{4}-\\d+-\\d+ \\d+:\\d+"));
		assertEquals("demo@example.com", text(info, R.id.email).getText().toString());
		assertEquals("demo", text(info, R.id.nickname).getText().toString());
		assertEquals("13800000000", text(info, R.id.phone).getText().toString());
		click(info, R.id.tv_update);
		next(info, UserUpdateInfoActivity.class);
		click(info, R.id.pass);
		next(info, UserPass.class);
		// Logging out opens the login screen, clears the user, closes the info screen and empties
		// uid, username and token.
		click(info, R.id.exitlogin);
		next(info, UserLoginActivity.class);
		assertNull(BaseApplication.uv);
		assertTrue(info.isFinishing());
		assertEquals("channel pages get no user", "", BaseApplication.uid + BaseApplication.username + BaseApplication.token);
		((BaseApplication) RuntimeEnvironment.getApplication()).initUser(); // a restart
		// Even after initUser runs again with auto login having been on, no user comes back, so
		// logging out also cleared what auto login stored.
		assertNull(BaseApplication.uv);
	}

	@Test
	public void avatarFromAlbumIsCroppedSavedAndSent() throws Exception {
		logIn(openLogin(), "demo", "123456");
		waitForToast("登陆成功");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.headimage);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[从相册选择, 拍照, 取消]", Arrays.toString(dialog.getItems()));
		// Item 1 starts a camera capture; when it returns, the next request for a result must take
		// the capture's output URI as its data.
		dialog.clickOnItem(1);
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				shadowOf(info).getNextStartedActivityForResult().intent.getData());
		click(info, R.id.headimage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Picking an album image starts the crop action; the crop hands back a 150 by 150 bitmap
		// in its data extra, which is saved as 1_avatar.png under sunshine/pic in external
		// storage.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitForToast("保存成功");
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "/sunshine/pic/1_avatar.png").exists());
	}

	@Test
	public void changePasswordChecksThenTheNewOneLogsIn() throws Exception {
		String name = registerAndLogIn();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.pass);
		UserPass pass = next(info, UserPass.class);
		// The checks run in order: empty new password, empty old password, a repeat that differs,
		// then a wrong old password rejected by the server; et_verification takes the new password
		// and et_newpass its repeat.
		click(pass, R.id.textView2);
		waitForToast("请输入新密码，密码不能为空。");
		type(pass, R.id.et_verification, "new456");
		click(pass, R.id.textView2);
		waitForToast("请输入旧密码。");
		type(pass, R.id.et_oldpass, "wrong1");
		type(pass, R.id.et_newpass, "new457");
		click(pass, R.id.textView2);
		waitForToast("两次密码不一致！");
		type(pass, R.id.et_newpass, "new456");
		click(pass, R.id.textView2);
		waitForToast("表示通过出错\t");
		type(pass, R.id.et_oldpass, "abc123");
		click(pass, R.id.textView2);
		waitForToast("修改成功");
		// A successful change logs the user out and closes the screen, and the account then logs
		// in with the new password.
		assertNull(BaseApplication.uv);
		assertTrue(pass.isFinishing());
		UserLoginActivity login = openLogin();
		logIn(login, name, "new456");
		waitForToast("登陆成功");
	}

	@Test
	public void changeMobileChecksThenInfoShowsTheNewMobile() throws Exception {
		registerAndLogIn();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.tv_update);
		UserUpdateInfoActivity update = next(info, UserUpdateInfoActivity.class);
		// Asking for the SMS needs a phone number first; the server then lists the code for
		// 13700001111 in its codes answer.
		click(update, R.id.callsms);
		waitForToast("请输入手机号码！");
		type(update, R.id.phone, "13700001111");
		click(update, R.id.callsms);
		waitForToast("请留意短信...");
		click(update, R.id.textView2);
		waitForToast("请输入密码！");
		// With a password but no SMS code the screen still stops locally; abc124 is wrong, which
		// only the server detects.
		type(update, R.id.pass_et, "abc124");
		click(update, R.id.textView2);
		waitForToast("请输入手机验证码！");
		String sms = new JSONObject(server("/appsrv/other/codes")).getJSONObject("sms").getString("13700001111");
		type(update, R.id.yanzhengma, sms);
		click(update, R.id.textView2);
		waitForToast("修改失败！"); // the server checks the password typed
		ShadowToast.reset();
		type(update, R.id.pass_et, "abc123");
		type(update, R.id.yanzhengma, "x");
		click(update, R.id.textView2);
		waitForToast("修改失败！"); // and the SMS code
		type(update, R.id.yanzhengma, sms);
		click(update, R.id.textView2);
		waitForToast("修改成功！");
		assertTrue(update.isFinishing());
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The new number reaches the info screen asynchronously, so the test waits for the phone
		// field to change.
		waitUntil("the new mobile", () -> "13700001111".equals(text(again, R.id.phone).getText().toString()));
	}
}
