/*
 * Drives the sign-in flows through the real screens under Robolectric: each test starts from
 * StartupActivity, types into fields by id, clicks, and then checks the next activity, the toasts,
 * the session in STContext and the account records in server.store. loginScreen and signedIn are
 * the shared entry points, and the other screen tests use signedIn to begin on the main screen as
 * a seeded user. The flags in MyDatabase2 must be written before the startup activity is built,
 * since they decide where the start goes. Toasts that depend on a server reply are awaited with
 * waitForToast, while those from checks the screen makes itself are asserted at once.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import in.srain.cube.communicate.Sender;

import stub.server.Store;

/** Job 2: sign in with name and password; forgotten password by SMS code; set or change the password. */
public class LoginTest extends AppTestCase {

	/** A later run with the login flag "0": the start opens the login screen, which connects. */
	private static LoginActivity loginScreen() {
		// With the welcome flag saved and the login flag "0", the start opens LoginActivity; the
		// device-user test below saves no login flag and instead goes through IntroductionActivity
		// to MainActivity.
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("0");
		Robolectric.buildActivity(StartupActivity.class).setup();
		LoginActivity login = nextActivity(LoginActivity.class);
		// Callers get the screen only after Sender's connect state reads 2, the state this wait
		// names the connection, so their sign-in goes out after that point.
		waitFor("the connection", () -> Sender.getInst().getConnectState() == 2);
		return login;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only fills the two fields and taps the button; it neither waits nor checks the outcome, so
	 * each caller follows it with waitForToast or nextActivity.
	 */
	private static void signIn(LoginActivity login, String name, String password) {
		type(login, R.id.userLoginName, name);
		type(login, R.id.userLoginPwd, password);
		click(login, R.id.userLoginButton);
	}

	/** From the start through the login screen to the main screen, signed in as a seeded user. */
	static MainActivity signedIn(String name, String password) {
		signIn(loginScreen(), name, password);
		return nextActivity(MainActivity.class);
	}

	private static void waitForToast(String text) {
		// Compares with the latest toast only, so the wait ends as soon as the newest toast
		// carries this text.
		waitFor("the toast " + text, () -> text.equals(lastToast()));
	}

	@Test
	public void seededUserSignsInAndReachesTheMainScreen() {
		// The seeded name 小明 with password 123456 signs in as user id 1.
		MainActivity main = signedIn("小明", "123456");
		assertEquals("登录成功", lastToast());
		assertEquals(1, STContext.getInst().userId);
		// loginScreen stored the login flag "0"; a successful sign-in leaves it at "1".
		assertEquals("1", MyDatabase2.getInst().getLoginFlag());
		assertTrue(STContext.getInst().helpUrl.startsWith(server.baseUrl()));
		assertTrue(main.findViewById(android.R.id.tabhost).isShown());
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		LoginActivity login = loginScreen();
		// Three attempts on the same screen in a row: a wrong password, an unknown name, then user
		// 2's phone number as the name, which signs in as user 2.
		signIn(login, "小明", "000000");
		waitForToast("密码错误");
		signIn(login, "无此人", "123456");
		waitForToast("用户名不存在");
		// the phone number serves as the login name too
		signIn(login, "13800000002", "654321");
		nextActivity(MainActivity.class);
		assertEquals(2, STContext.getInst().userId);
	}

	@Test
	public void resetBySmsCodeChangesThePasswordAndTheNewOneSignsIn() {
		LoginActivity login = loginScreen();
		click(login, R.id.ll_forget_pwd);
		ForgetPwdActivity forget = nextActivity(ForgetPwdActivity.class);
		type(forget, R.id.tv_phone, "12345");
		click(forget, R.id.tv_send_code);
		// 12345 is refused by the screen's own check, so the toast is asserted at once; the next
		// two numbers go to the server, hence the waits.
		assertEquals("手机输入有误，请检查", lastToast());
		type(forget, R.id.tv_phone, "13900000009");
		click(forget, R.id.tv_send_code);
		// 13900000009 is well formed but does not match a bound phone, so no code is sent;
		// 13800000003 is the number that gets account 3 its code.
		waitForToast("与绑定手机号码不符，请确认");
		type(forget, R.id.tv_phone, "13800000003");
		click(forget, R.id.tv_send_code);
		waitForToast("验证码已下发至您的手机，请注意查收");
		// The code is read straight from account 3's record in server.store.
		String code = server.store.account("3").smsCode;

		// Submitting with the code field still empty is refused on the screen.
		click(forget, R.id.btn_actionbar_r3);
		assertEquals("验证码不能为空", lastToast());
		// Picks a six-digit code sure to differ from the real one: if the real code is 000000 it
		// types 111111, otherwise 000000.
		type(forget, R.id.check_code, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.btn_actionbar_r3);
		waitForToast("验证码输入不正确，请确认输入");
		type(forget, R.id.check_code, code);
		click(forget, R.id.btn_actionbar_r3);

		// A correct code opens UpdatePwdActivity titled 密码重置, where only the new password and its
		// confirmation are typed, and saving goes on to MainActivity.
		UpdatePwdActivity reset = nextActivity(UpdatePwdActivity.class);
		assertEquals("密码重置", title(reset));
		type(reset, R.id.newPwd, "abcdef");
		type(reset, R.id.newPwdOk, "abcdef");
		click(reset, R.id.btn_actionbar_r3);
		nextActivity(MainActivity.class);
		// The new password must have reached the server's record for account 3.
		assertEquals("abcdef", server.store.account("3").user.getUserPassword());

		// A fresh start signs in as 老王: 111111 is refused and only the new password abcdef signs
		// in, as user id 3.
		LoginActivity again = loginScreen();
		signIn(again, "老王", "111111");
		waitForToast("密码错误");
		signIn(again, "老王", "abcdef");
		nextActivity(MainActivity.class);
		assertEquals(3, STContext.getInst().userId);
	}

	@Test
	public void deviceUserSetsThenChangesThePasswordWithTheChecksTheScreenMakes() {
		// Only the welcome flag is saved here, so the start runs through IntroductionActivity to
		// MainActivity, and the user id comes from a device login rather than a seeded account.
		MyDatabase2.getInst().saveWelFlag();
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		MainActivity main = nextActivity(MainActivity.class);
		waitFor("the device login", () -> STContext.getInst().userId != 0);
		// Keeps the account record itself so later asserts see the password exactly as the server
		// holds it.
		Store.Account account = server.store.account(String.valueOf(STContext.getInst().userId));
		MainScreenTest.tab(main, 4).getView().findViewById(R.id.ll_setting).performClick();
		SettingActivity setting = nextActivity(SettingActivity.class);

		// no password yet: initialise, without the old one
		click(setting, R.id.ll_update_pwd);
		UpdatePwdActivity init = nextActivity(UpdatePwdActivity.class);
		assertEquals("密码初始化", title(init));
		// With no password set, the screen is titled 密码初始化 and hides the old-password field.
		assertEquals(View.GONE, init.findViewById(R.id.oldPwd).getVisibility());
		type(init, R.id.newPwd, "abc");
		type(init, R.id.newPwdOk, "abc");
		click(init, R.id.btn_actionbar_r3);
		// abc has 3 characters and fails the 6-15 rule on the screen; abcdef has 6 and is accepted
		// by the server.
		assertEquals("密码长度为6-15位", lastToast());
		type(init, R.id.newPwd, "abcdef");
		type(init, R.id.newPwdOk, "abcdef");
		click(init, R.id.btn_actionbar_r3);
		waitForToast("修改成功");
		assertEquals("abcdef", account.user.getUserPassword());
		assertTrue(init.isFinishing());
		// Saving finishes the screen and the session's user is refreshed by a new login, so this
		// waits on STContext's copy of the password, not the server's.
		waitFor("the login again", () -> "abcdef".equals(STContext.getInst().user.getUserPassword()));

		// now a change: the old password is asked for and checked
		click(setting, R.id.ll_update_pwd);
		UpdatePwdActivity change = nextActivity(UpdatePwdActivity.class);
		assertEquals("修改密码", title(change));
		assertEquals(View.VISIBLE, change.findViewById(R.id.oldPwd).getVisibility());
		// Each row is old, new, confirmation and the expected toast; filling one more field per
		// row walks the screen's checks in order: old empty, new empty, confirmation empty, then a
		// mismatch. All are caught on the screen, so no waits.
		String[][] mistakes = { { "", "", "", "原密码不能为空" }, { "x", "", "", "新密码不能为空" },
				{ "x", "abcdefg", "", "再次输入密码" }, { "x", "abcdefg", "abcdefh", "两次输入的密码不相同" } };
		for (String[] m : mistakes) {
			type(change, R.id.oldPwd, m[0]);
			type(change, R.id.newPwd, m[1]);
			type(change, R.id.newPwdOk, m[2]);
			click(change, R.id.btn_actionbar_r3);
			assertEquals(m[3], lastToast());
		}
		// The confirmation now matches, but the old field still holds the x from the last row, so
		// the server refuses it and the stored password stays abcdef.
		type(change, R.id.newPwdOk, "abcdefg");
		click(change, R.id.btn_actionbar_r3);
		waitForToast("原密码输入有误，请重新输入");
		assertEquals("abcdef", account.user.getUserPassword());
		type(change, R.id.oldPwd, "abcdef");
		click(change, R.id.btn_actionbar_r3);
		waitForToast("修改成功");
		assertEquals("abcdefg", account.user.getUserPassword());

		// signed out, the login screen offers the account number, which signs in with the password
		click(setting, R.id.ll_quit);
		// Sign-out asks for confirmation; the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = nextActivity(LoginActivity.class);
		// The login screen pre-fills the name field with the account's user code, and that code
		// with the new password signs in as the same user.
		assertEquals(account.user.getUserCode(), ((EditText) login.findViewById(R.id.userLoginName)).getText().toString());
		type(login, R.id.userLoginPwd, "abcdefg");
		click(login, R.id.userLoginButton);
		nextActivity(MainActivity.class);
		// userId is an int while getUserId returns a string, hence the concatenation with "".
		assertEquals(account.user.getUserId(), STContext.getInst().userId + "");
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
	}
}
