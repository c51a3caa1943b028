/*
 * One Robolectric test opens the settings screen over the main screen and taps splitbutton2 twice.
 * After each tap it steps the host once, then checks that both screens' backgrounds switched
 * between DAY_BG and SettingsTest.NIGHT_BG. At the end, SettingsTest.exit runs the exit path.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The night switch on 我 recolours every open screen (NIGHTMODEBROADCAST), and 确定 in a top screen's
 * back dialog (MY_ACTION "1") closes every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeExitTest {
	/**
	 * Opaque white in ARGB, the background both screens must show before the switch and after the
	 * second tap.
	 */
	static final int DAY_BG = 0xFFFFFFFF;

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void nightModeRecoloursOpenScreensAndExitClosesThemAll() throws Exception {
		host = new AppHost(AppHost.data());
		ExchangeRateActivity main = host.startApp();
		SetActivity set = SettingsTest.openSet(host, main);
		assertEquals(DAY_BG, SettingsTest.background(main));
		SettingsTest.tap(set.findViewById(R.id.splitbutton2));
		// One step lets the app deliver the recolour to the open screens before their backgrounds
		// are read.
		host.step();
		assertEquals(SettingsTest.NIGHT_BG, SettingsTest.background(main));
		assertEquals(SettingsTest.NIGHT_BG, SettingsTest.background(set));
		SettingsTest.tap(set.findViewById(R.id.splitbutton2));
		host.step();
		assertEquals(DAY_BG, SettingsTest.background(main));
		assertEquals(DAY_BG, SettingsTest.background(set));

		SettingsTest.exit(host, set);
	}
}
