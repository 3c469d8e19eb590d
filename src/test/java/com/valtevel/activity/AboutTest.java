package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valtevel.AppTestCase;
import com.valtevel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 19: about, from the settings: the version, the update check, feedback. */
public class AboutTest extends AppTestCase {

	private static AlertDialog dialogSaying(String message) {
		AlertDialog[] d = new AlertDialog[1];
		waitFor("the dialog " + message, () -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
				&& message.equals(String.valueOf(shadowOf(d[0]).getMessage())));
		return d[0];
	}

	@Test
	public void aboutShowsTheVersionAnswersTheUpdateCheckAndOpensFeedback() {
		SettingActivity s = ProfileTest.settings(ProfileTest.deviceUser());
		click(s, R.id.ll_about);
		AboutActivity about = nextActivity(AboutActivity.class);
		assertEquals("我嘿嘿  1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());

		// the stand-in holds the same version: nothing newer
		click(about, R.id.update);
		assertEquals("我嘿嘿 1.0", shadowOf(dialogSaying("当前为最新版本")).getTitle().toString());
		dialogSaying("当前为最新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// a newer one: the update that cannot be put off
		server.store.version = "1.1";
		click(about, R.id.update);
		AlertDialog update = dialogSaying("发现新版本");
		assertEquals("立即更新", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(shadowOf(update).isCancelable());

		click(about, R.id.user_advice);
		assertEquals("意见反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
