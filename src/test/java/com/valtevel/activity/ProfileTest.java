/*
 * Drives the profile screens of a fresh app under Robolectric. deviceUser and settings bring the
 * app to the settings screen. edit and shoot play the editor, camera and crop activities and hand
 * their results back by hand. The tests then compare three things: the screen, the session user in
 * STContext and the account that server.store holds. The first test changes every field, the
 * second gives each editor input its check must refuse and then logs out with no password set, and
 * the third binds a new phone through its SMS code and then logs out.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.User;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stub.server.Store;

/** Job 15: the mine tab, the settings screen and its editors, the phone, logout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

	/** A new device user (the introduction, then the main screen) on the mine tab. */
	static MainActivity deviceUser() {
		// The welcome flag is saved and no login flag is, so the startup screen goes to the
		// introduction and then to the main screen, the two screens nextActivity takes in turn.
		MyDatabase2.getInst().saveWelFlag();
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		MainActivity main = nextActivity(MainActivity.class);
		// The device login answers later, and a non-null user name shows that its reply has filled
		// the session user.
		waitFor("the device user", () -> STContext.getInst().user.getUserName() != null);
		return main;
	}

	static SettingActivity settings(MainActivity main) {
		// Tab 4 is the mine tab, and its settings row opens SettingActivity.
		MainScreenTest.tab(main, 4).getView().findViewById(R.id.ll_setting).performClick();
		return nextActivity(SettingActivity.class);
	}

	/** Opens a field's editor from its row, types (when given) and saves; the host hands back the result. */
	private static Activity edit(SettingActivity s, int row, Class<? extends Activity> editor, String typed) {
		// The row click starts the editor, and nextActivity hands back that started activity so
		// the test can drive it.
		click(s, row);
		Activity e = nextActivity(editor);
		// A null typed value saves the field as the editor opened it.
		if (typed != null) {
			((EditText) e.findViewById(R.id.et_text_input)).setText(typed);
		}
		// The right action-bar button saves, and an editor whose check refuses the input shows a
		// message and stays open.
		click(e, R.id.btn_actionbar_r3);
		if (e.isFinishing()) {
			// Robolectric does not carry an activity's result back to its caller, so the editor's
			// result code and intent are handed to the settings screen here. Without this, the new
			// value would never reach it.
			shadowOf(s).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		}
		// The editor is returned so that a caller can check whether it finished.
		return e;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** The camera (or the crop) writes a picture where the app asked; returns its bytes. */
	private static byte[] shoot(SettingActivity s, String action, int size) throws Exception {
		// The activity the app started for a result names, in its intent, the output uri that the
		// picture must be written to.
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		// The same start is also recorded on the application, and it is taken from there as well
		// so that a later look at the next started activity does not find the camera or crop
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, r.intent.getAction());
		// EXTRA_OUTPUT holds a file uri, and its path is where the app will read the picture from.
		File file = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The picture's folder may not exist yet in the test's file system.
		file.getParentFile().mkdirs();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The picture is a solid red square, size by size pixels, written as PNG so that its bytes
		// are fixed for the later comparison. PNG is lossless, so the quality of 100 has no
		// effect.
		Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		Files.write(file.toPath(), out.toByteArray());
		// The result is RESULT_OK with no data, so the app must find the picture at the path it
		// asked for.
		shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
		// The exact bytes written are returned so the caller can compare them with the uploaded
		// file.
		return out.toByteArray();
	}

	@Test
	public void eachFieldChangedInTheSettingsShowsThereAndOnTheMineTabAndIsStored() throws Exception {
		MainActivity main = deviceUser();
		SettingActivity s = settings(main);
		// The server account, looked up by the session user's id, is where the stored values are
		// checked.
		Store.Account account = server.store.account(STContext.getInst().user.getUserId());

		// avatar: the camera, then the crop, then the picture (PIC) becomes the user's (WD5)
		click(s, R.id.usericon);
		// The avatar click opens a popup window, and its take-photo button starts the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		// The camera is answered with a 64×64 picture, and the crop that follows is answered with
		// a 16×16 one.
		shoot(s, MediaStore.ACTION_IMAGE_CAPTURE, 64);
		byte[] cropped = shoot(s, "com.android.camera.action.CROP", 16);
		// Done once the server holds a picture url and the session user shows that same url.
		waitFor("the new picture", () -> account.user.getUserImageUrl() != null
				&& account.user.getUserImageUrl().equals(STContext.getInst().user.getUserImageUrl()));
		String url = account.user.getUserImageUrl();
		// The uploaded file's name is the text after the last slash of the url, so ".../a.png"
		// gives "a.png". Its bytes must be the cropped picture's, which shows that the crop's
		// output, not the camera's, is what gets uploaded.
		assertArrayEquals(cropped, server.store.readFile(url.substring(url.lastIndexOf('/') + 1)));
		// a gallery that hands back only the picked picture's uri: that picture becomes the user's
		click(s, R.id.usericon);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
		// The album button starts a picker for a result. The application's copy of that start is
		// taken as well, as in shoot.
		IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ByteArrayOutputStream picked = new ByteArrayOutputStream();
		Bitmap blue = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		blue.compress(Bitmap.CompressFormat.PNG, 100, picked);
		// Registering a stream for this content uri lets the app read the 24×24 blue PNG through
		// its content resolver.
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		shadowOf(s.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picked.toByteArray()));
		// The result carries only the uri as its data, with no file path.
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		// Waits for a url that differs from the camera picture's and is the same on the server and
		// in the session.
		waitFor("the picked picture", () -> !url.equals(account.user.getUserImageUrl())
				&& account.user.getUserImageUrl().equals(STContext.getInst().user.getUserImageUrl()));
		String pickedUrl = account.user.getUserImageUrl();
		assertArrayEquals(picked.toByteArray(), server.store.readFile(pickedUrl.substring(pickedUrl.lastIndexOf('/') + 1)));

		// Name, age and sign go through the same text editor, and each wait ends when the settings
		// row shows the typed value.
		edit(s, R.id.ll_user_name, UpdateTextActivity.class, "阿明");
		waitFor("the name", () -> "阿明".equals(text(s, R.id.tv_user_name)));
		edit(s, R.id.ll_user_age, UpdateTextActivity.class, "30");
		waitFor("the age", () -> "30".equals(text(s, R.id.tv_user_age)));
		edit(s, R.id.ll_user_sign, UpdateTextActivity.class, "爱说家乡话");
		waitFor("the sign", () -> "爱说家乡话".equals(text(s, R.id.tv_user_sign)));
		click(s, R.id.ll_user_sex);
		Activity sex = nextActivity(UpdateSexActivity.class);
		click(sex, R.id.rb_male);
		click(sex, R.id.btn_actionbar_r3);
		// The sex editor has radio buttons and no text field, so it is driven here rather than
		// through edit. Its result is handed back in the same way.
		shadowOf(s).receiveResult(sex.getIntent(), shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		waitFor("the sex", () -> "男".equals(text(s, R.id.tv_user_sex)));
		edit(s, R.id.ll_user_email, UpdateTextActivity.class, "ming@example.cn");
		waitFor("the email", () -> "ming@example.cn".equals(text(s, R.id.tv_user_email)));
		// A newly set email shows as not yet verified.
		assertEquals("未验证", text(s, R.id.tv_user_email_bind));

		click(s, R.id.ll_user_region_id);
		CitySelectActivity city = nextActivity(CitySelectActivity.class);
		AdapterView<?> lv = (AdapterView<?>) city.findViewById(R.id.city_query_listViewEx);
		// A one-element array lets the lambda record the index it finds, and -1 means nothing has
		// been found yet.
		int[] at = { -1 };
		waitFor("the cities", () -> {
			// If more than one row carries the city name, the loop keeps the last of them.
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if ("成都市".equals(((RegionBean) lv.getAdapter().getItem(i)).getRegionName())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// performItemClick is given a row view, so the adapter makes one for that position.
		lv.performItemClick(lv.getAdapter().getView(at[0], null, (ViewGroup) lv), at[0], 0);
		// The choice counts as done only when both the server account and the session user carry
		// the city name.
		waitFor("the city", () -> "成都市".equals(account.user.getUserRegionName()) && "成都市".equals(STContext.getInst().user.getUserRegionName()));
		assertEquals("成都市", text(s, R.id.user_region_id));
		saveScreen(s, "profile_settings");

		User u = account.user;
		// One joined string checks all six stored fields at once. The 1 is the value stored for
		// the male choice, and 510100 is the region id stored for the chosen city.
		assertEquals("阿明|30|爱说家乡话|1|ming@example.cn|510100", u.getUserName() + "|" + u.getUserAge() + "|" + u.getUserSign()
				+ "|" + u.getUserSex() + "|" + u.getUserEmail() + "|" + u.getUserRegionId());

		// Finishing the settings screen returns to the main screen, whose mine tab must show the
		// same values.
		s.finish();
		Fragment mine = MainScreenTest.tab(main, 4);
		assertEquals("阿明", text(mine, R.id.tv_username));
		assertEquals("30", text(mine, R.id.tv_userage));
		assertEquals("爱说家乡话", text(mine, R.id.tv_usersign));
		assertTrue(mine.getView().findViewById(R.id.tv_usersign).isShown());
		assertEquals("成都市", text(mine, R.id.tv_useraddress));
		assertTrue(mine.getView().findViewById(R.id.tv_useraddress).isShown());
		// The sex icon is checked by the drawable resource it was made from.
		assertEquals(R.drawable.iv_sex_male, shadowOf(((ImageView) mine.getView().findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
		saveScreen(main, "profile_mine");
	}

	@Test
	public void editorsRefuseWhatTheirChecksCatchAndLogoutWithoutPasswordAsksForOne() {
		SettingActivity s = settings(deviceUser());
		Store.Account account = server.store.account(STContext.getInst().user.getUserId());
		// Each row holds the editor row's id as text, an input that breaks a check, and the
		// message expected. The name has 11 characters against a limit of 10, the sign 31 against
		// 30, the age 100 is refused, and the email has no @.
		String[][] wrong = { { "" + R.id.ll_user_name, "一二三四五六七八九十一", "昵称不能超过10个字符" },
				{ "" + R.id.ll_user_sign, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "个性签名不能超过30个字符" },
				{ "" + R.id.ll_user_age, "100", "年龄输入有误，请重新输入" },
				{ "" + R.id.ll_user_email, "ming.example.cn", "邮箱格式有误，请检查" } };
		for (String[] w : wrong) {
			Activity e = edit(s, Integer.parseInt(w[0]), UpdateTextActivity.class, w[1]);
			// The message is read right after the click with no wait, so these checks give their
			// answer at once.
			assertEquals(w[2], lastToast());
			// A refused input keeps the editor open, and edit hands back no result.
			assertFalse(e.isFinishing());
		}
		// another user's email is refused by the stand-in
		edit(s, R.id.ll_user_email, UpdateTextActivity.class, "xiaoming@example.com");
		// This refusal comes in the server's reply, so the test waits for it.
		waitFor("the refusal", () -> "邮箱已存在".equals(lastToast()));
		// The account is untouched: it still has no email, and the name is still the default built
		// from the user code.
		assertEquals(null, account.user.getUserEmail());
		assertEquals("用户" + account.user.getUserCode(), account.user.getUserName());

		// With no login password set, quit asks whether to set one rather than to log out.
		click(s, R.id.ll_quit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有设置登录密码，是否设置密码？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work queued by the click run before the next screen is
		// looked for.
		shadowOf(Looper.getMainLooper()).idle();
		UpdatePwdActivity pwd = nextActivity(UpdatePwdActivity.class);
		// The title shows that the password screen has opened in its first-password mode.
		assertEquals("密码初始化", text(pwd, R.id.tv_actionbar_title));
		assertTrue(s.isFinishing());
	}

	@Test
	public void aPhoneIsBoundByItsSmsCodeAndLogoutReturnsToLogin() {
		// A user signed in with a password, whose account "1" holds the phone numbers checked
		// below.
		MainActivity main = LoginTest.signedIn("小明", "123456");
		SettingActivity s = settings(main);
		click(s, R.id.ll_user_mobile);
		UpdatePhoneActivity phone = nextActivity(UpdatePhoneActivity.class);
		// The phone field opens filled with the current number.
		assertEquals("13800000001", text(phone, R.id.tv_phone));
		EditText number = (EditText) phone.findViewById(R.id.tv_phone);
		EditText code = (EditText) phone.findViewById(R.id.check_code);
		// A five-digit number fails the format check, and the message is there at once.
		number.setText("12345");
		click(phone, R.id.tv_send_code);
		assertEquals("手机输入有误，请检查", lastToast());
		// A number held by another account is refused in the server's reply.
		number.setText("13800000002");
		click(phone, R.id.tv_send_code);
		waitFor("the refusal", () -> "手机号已存在".equals(lastToast()));
		// A free number gets a code, and the server account keeps the code it sent.
		number.setText("13900000001");
		click(phone, R.id.tv_send_code);
		waitFor("the code", () -> "验证码已下发至您的手机，请注意查收".equals(lastToast()));
		String sms = server.store.account("1").smsCode;
		click(phone, R.id.btn_actionbar_r3);
		// Saving with the code field empty is refused at once.
		assertEquals("验证码不能为空", lastToast());
		// A code sure to differ from the one sent: 111111 if the sent code is 000000, otherwise
		// 000000.
		code.setText(sms.equals("000000") ? "111111" : "000000");
		click(phone, R.id.btn_actionbar_r3);
		waitFor("the wrong code", () -> "验证码输入有误，请重新验证".equals(lastToast()));
		// A wrong code leaves the stored mobile number as it was.
		assertEquals("13800000001", server.store.account("1").user.getUserMobile());
		code.setText(sms);
		click(phone, R.id.btn_actionbar_r3);
		// The right code stores the new number, shows a success message and closes the phone
		// screen.
		waitFor("the binding", () -> "修改成功".equals(lastToast()) && phone.isFinishing());
		assertEquals("13900000001", server.store.account("1").user.getUserMobile());
		assertEquals("13900000001", text(s, R.id.tv_user_mobile));
		// The settings row now marks the phone as verified.
		assertEquals("已验证", text(s, R.id.tv_user_phone_bind));

		// With a password set, quit asks only for confirmation.
		click(s, R.id.ll_quit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		nextActivity(LoginActivity.class);
		// Logging out saves the login flag "0", the flag with which StartTest's later runs open
		// the login screen.
		assertEquals("0", MyDatabase2.getInst().getLoginFlag());
		assertTrue(s.isFinishing());
		// Both the settings screen and the main screen close.
		assertTrue(main.isFinishing());
	}
}
