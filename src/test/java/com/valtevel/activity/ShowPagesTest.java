/*
 * Walks the show pages from the chat tab. The banner leads to the apply screen, and its apply
 * image opens the user's own show page and closes the apply screen. The banner's close button
 * hides the banner, and the show-hall activity, built directly, must show its title.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.fragment.TabChatRoomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: the show pages, from the chat tab. */
public class ShowPagesTest extends AppTestCase {

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_actionbar_title)).getText().toString();
	}

	@Test
	public void applyingForAShowLeadsToMyShow() {
		// Tab 3 of the main screen is the chat tab.
		TabChatRoomFragment chat = (TabChatRoomFragment) MainScreenTest.tab(ProfileTest.deviceUser(), 3);
		chat.getView().findViewById(R.id.btn_banner).performClick();
		ApplyShowChatActivity apply = nextActivity(ApplyShowChatActivity.class);
		assertEquals("申请我的秀", title(apply));
		click(apply, R.id.iv_show_apply);
		assertEquals("我的秀", title(nextActivity(ShowChatMineActivity.class)));
		assertTrue(apply.isFinishing());
		// the banner's close button closes it
		chat.getView().findViewById(R.id.btn_banner_ad).performClick();
		assertEquals(View.GONE, chat.getView().findViewById(R.id.btn_banner).getVisibility());
		// declared with its layout, started by nothing in the app
		assertEquals("秀场", title(Robolectric.buildActivity(ShowChatActivity.class).setup().get()));
	}
}
