package com.valtevel;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): lets TabHost and its TabSpec run their own code, so the tab
 * indicators are real views in the TabWidget as on a device, in place of Robolectric's default shadows,
 * which keep them in a list.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
