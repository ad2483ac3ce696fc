import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Game canvas whose states are run by static Enter, Execute and Exit methods, all drawing through
 * s_oGraphics.
 */
public final class cGame extends Canvas implements Runnable {
	private static int sf_iImageMenuItemSelectedLineNum;
	private static int sf_iImageMenuItemSelectedLineNumOffsetY;
	private static int sf_iFormationStringLength;
	private static int sf_isubMenuOffsetWidth;
	private static Image s_oImageMenuItemSelectedLine;
	private static Image s_oImageMenuItemSelectedLine_darkBlue;
	private static Image s_oImageMenuItemSelectedLine_darkLongBlue;
	private static Image s_oImageMenuItemSelectedLine_darkShortBlue;
	private static Image s_oImageMenuItemSelectedLine_lightBlue;
	private static Image s_oImageMenuItemSelectedLine_longGreen;
	private static Image s_oImageMenuItemSelectedLine_shortGray;
	private static Image s_oImageMenuItemSelectedLine_shortGreen;
	private static Image s_oImageMenuItemSelectedLine_darkRed;
	private static Image s_oImageMenuItemSelectedLine_darkLongRed;
	private static Image s_oImageMenuItemSelectedLine_darkShortRed;
	private static Image s_oImageMenuItemSelectedLine_yellow;
	private static Image s_oImageMenuItemSelectedLine_longYellow;
	private static Image s_oImageMenuItemSelectedLine_shortYellow;
	/** Whether the licence page scrolls instead of being shown as two pages */
	private static boolean s_bLogoNeedRoll = false;
	/** Height of the first licence page */
	private static int s_iLogoLicenseFirstPageY;
	private static final int[] sf_a_iMenuLogoColors;
	private static final int[] sf_a_iMenuHelpGameModePageData;
	public static final int[] sf_a_iGameConfiguration;
	private static short[][] sf_a2_i16GameMenus;
	public static final int[] sf_a_iKey;
	private static MIDlet s_oMIDlet;
	public static Graphics s_oGraphics;
	public static boolean s_bGameDemo;
	private static String s_sGameDemoUrl;
	private static byte s_i8GameDemoType;
	private static boolean s_bGameUpSell;
	private static String s_sGameUpSellUrl;
	private static Image s_oImageMenuLogoAnimation;
	private static Image s_oImageMenuLogoFinal;
	private static Image s_oImageTTMenuLogoFinal;
	private static Image s_oImageMenuSplash;
	private static Image s_oImageMenuBorderInfo;
	private static Image s_oImageMenuSandGlass;
	private static Image s_oImageMenuItemNoSelectedLeft;
	private static Image s_oImageMenuItemNoSelectedRight;
	private static Image s_oImageMenuArrowScrolling;
	private static Image s_oImageMenuArrowSelection;
	public static byte[] s_a_i8ResourceBufferPrimary;
	private static byte s_i8GameConfigFirstLaunch;
	public static byte s_i8GameTutorialCount;
	private static int[] s_a_iCompetitionDatabaseOffset;
	public static String[] s_a_sText;
	public static cSprite s_oSpriteFontMenuTitle;
	public static final byte[] sf_a_i8FontMenuTitle;
	private static int[] s_a_iCompetitionQualifiedTeams;
	private static int s_iGameMenuItemTotal;
	private static short[] s_a_i16GameMenuCurrentItem;
	private static int s_iGameMenuItemSelected;
	private static long s_lGameStateStack;
	private static String s_sGameStateAllPurposeString;
	public static short s_i16GameModeCurrent;
	public static short s_i16GameModeNext;
	private static int s_iGameLoadingStep;
	public static int s_iGameTeamControlledNumber;
	private static int[] s_a_iGameTeamsIndex;
	private static int s_iGameMenuNextStep;
	private static int s_iGameFontTitleY;
	private static int s_iGameFontTitleSubMenuY;
	private static int s_iGameMenuTimer;
	private static long s_lGameMenuTimer;
	private static int s_iGameMenuBoxMultiFunctionHeight;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;
	public static int s_iFrameCount;
	private static long s_lGameTime;
	public static int s_iGameRefreshAll;

	/**
	 * Logo sequence: fading logo, final logos, a five-part screen, then the licence
	 * pages. When these are done the menu resources are loaded.
	 */
	private static final void sGameStateDisplayLogoKonamiExecute() {
		String s = new StringBuffer().append("s_iGameMenuTimer: ").append(s_iGameMenuTimer).toString();
		System.out.println(s);
		s_oGraphics.setColor(16777215);
		// Each logo frame starts by clearing the 240 by 304 screen to white.
		s_oGraphics.fillRect(0, 0, 240, 304);
		// The timer is incremented before the test, so the fade runs for values 1 to 7. With a
		// colour component of 0 this gives 224 at step 1 and 32 at step 7. The full colour is only
		// reached by the final logo image.
		if (++s_iGameMenuTimer < 8) {
			// Fade the logo background from white to its colour
			int red = 255 - ((255 - sf_a_iMenuLogoColors[0]) * s_iGameMenuTimer >> 3);
			int green = 255 - ((255 - sf_a_iMenuLogoColors[1]) * s_iGameMenuTimer >> 3);
			int blue = 255 - ((255 - sf_a_iMenuLogoColors[2]) * s_iGameMenuTimer >> 3);
			s_oGraphics.setColor(red, green, blue);
			s_oGraphics.fillRect(45, 135, 162, 34);
			s_oGraphics.drawImage(s_oImageMenuLogoAnimation, 45, 135, 20);
			return;
		}
		if (s_iGameMenuTimer < 10) {
			s_oGraphics.drawImage(s_oImageMenuLogoFinal, 45, 135, 20);
			return;
		}
		if (s_iGameMenuTimer < 20) {
			s_oGraphics.drawImage(s_oImageTTMenuLogoFinal, 120, 152, 3);
			return;
		}
		if (s_iGameMenuTimer < 30) {
			// Each stage loads its image only on its first frame and reuses s_oImageMenuLogoFinal,
			// replacing the previous image.
			if (s_iGameMenuTimer == 20) {
				sResourceOpen("/0");
				s_oImageMenuLogoFinal = sResourceTextureGet(22481, 3062);
				sResourceClose();
			}
			s_oGraphics.setClip(0, 0, 240, 304);
			s_oGraphics.setColor(16777215);
			s_oGraphics.fillRect(0, 0, 240, 304);
			s_oGraphics.drawImage(s_oImageMenuLogoFinal, 72, 88, 20);
			return;
		}
		if (s_iGameMenuTimer < 40) {
			if (s_iGameMenuTimer == 30) {
				sResourceOpen("/0");
				s_oImageMenuLogoFinal = sResourceTextureGet(4363, 5241);
				sResourceClose();
			}
			s_oGraphics.setClip(0, 0, 240, 304);
			s_oGraphics.setColor(16777215);
			s_oGraphics.fillRect(0, 0, 240, 304);
			// All five regions come from one image, with the last argument stepping by 78 per
			// call.
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 43, 61, 66, 78, 0);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 131, 61, 66, 78, 78);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 10, 165, 66, 78, 156);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 87, 165, 66, 78, 234);
			sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 164, 165, 66, 78, 312);
			return;
		}
		if (s_iGameMenuTimer == 40) {
			sResourceOpen("/0");
			s_oImageMenuLogoFinal = sResourceTextureGet(9604, 12877);
			sResourceClose();
		}
		// Licence screen: either two pages or a scrolling image
		int elapsed = s_iGameMenuTimer - 40;
		boolean secondPage = !s_bLogoNeedRoll && elapsed >= 10;
		int y;
		int offsetY;
		int height;
		if (!s_bLogoNeedRoll) {
			if (!secondPage) {
				y = (304 - s_iLogoLicenseFirstPageY) / 2;
				offsetY = 0;
				height = s_iLogoLicenseFirstPageY;
			} else {
				// The licence image is 559 pixels high, and the second page is the remainder below
				// the first. For example, a first page of 300 leaves 259, centred at y = (304 -
				// 259) / 2 = 22.
				y = (304 - (559 - s_iLogoLicenseFirstPageY)) / 2;
				offsetY = s_iLogoLicenseFirstPageY;
				height = 559 - s_iLogoLicenseFirstPageY;
			}
		} else {
			y = 0;
			height = 304;
			if (elapsed < 10) {
				offsetY = 0;
			} else {
				// When rolling, the image shows still for 10 frames and then scrolls one pixel per
				// frame.
				offsetY = elapsed - 10;
			}
		}
		sGame2011DrawImageRegion$70d4c815(s_oGraphics, s_oImageMenuLogoFinal, 0, y, 240, height, offsetY);
		// Rolling ends at offset 260, where the 304-high window reaches 564, past the image bottom
		// of 559. Two-page mode shows each page for 10 frames.
		boolean licenseDone = s_bLogoNeedRoll ? offsetY >= 260 : elapsed >= 20;
		if (!licenseDone) {
			return;
		}
		// Setting the timer to 60 meets the timer condition below, so the move to the next state
		// waits only for s_lGameTime to reach s_lGameMenuTimer. Until then the method returns and
		// runs again next frame.
		s_iGameMenuTimer = 60;
		sResourceOpen("/0");
		sFontDataLoad(sf_a_i8FontMenuTitle, 27950, 60);
		cSprite sprite = s_oSpriteFontMenuTitle = new cSprite(1, cPitch.sDisplayLoadAnimData(28010, 240), null);
		sprite.m_a_oLayerImage[0] = cPitch.sDisplayLoadModulesImage(28250, 1321);
		s_oSpriteFontMenuTitle.m_a2_i8LayerModules[0] = cPitch.sDisplayLoadAnimData(29571, 224);
		s_oSpriteFontMenuTitle.mModuleSetSequence(0);
		cSound.sSoundInit();
		s_oImageMenuSplash = sResourceTextureGet(49668, 45889);
		sResourceClose();
		// Title baselines sit at half the title font height below a fixed margin, e.g. a height of
		// 20 gives 24 and 13.
		s_iGameFontTitleY = 14 + (s_oSpriteFontMenuTitle.mLayerGetHeight(0, 0) >> 1);
		s_iGameFontTitleSubMenuY = 3 + (s_oSpriteFontMenuTitle.mLayerGetHeight(0, 0) >> 1);
		// Offsets in this resource run back to back, each start being the previous start plus its
		// length, e.g. 0 + 109 = 109 and 109 + 406 = 515.
		sResourceOpen("/j");
		s_oImageMenuArrowScrolling = sResourceTextureGet(0, 109);
		s_oImageMenuArrowSelection = sResourceTextureGet(109, 406);
		sResourceTextureGet(515, 163);
		sResourceTextureGet(678, 124);
		sResourceTextureGet(802, 145);
		s_oImageMenuItemNoSelectedLeft = sResourceTextureGet(947, 106);
		s_oImageMenuItemNoSelectedRight = sResourceTextureGet(1053, 121);
		sResourceTextureGet(1174, 102);
		sResourceTextureGet(1276, 120);
		s_oImageMenuBorderInfo = sResourceTextureGet(1396, 152);
		s_oImageMenuSandGlass = sResourceTextureGet(1548, 131);
		s_oImageMenuItemSelectedLine = sResourceTextureGet(1679, 330);
		s_oImageMenuItemSelectedLine_darkBlue = sResourceTextureGet(2009, 342);
		s_oImageMenuItemSelectedLine_darkLongBlue = sResourceTextureGet(2351, 317);
		s_oImageMenuItemSelectedLine_darkShortBlue = sResourceTextureGet(2668, 295);
		s_oImageMenuItemSelectedLine_lightBlue = sResourceTextureGet(2963, 119);
		s_oImageMenuItemSelectedLine_longGreen = sResourceTextureGet(3082, 308);
		s_oImageMenuItemSelectedLine_shortGray = sResourceTextureGet(3390, 121);
		s_oImageMenuItemSelectedLine_shortGreen = sResourceTextureGet(3511, 290);
		s_oImageMenuItemSelectedLine_darkRed = sResourceTextureGet(3801, 315);
		s_oImageMenuItemSelectedLine_darkLongRed = sResourceTextureGet(4116, 295);
		s_oImageMenuItemSelectedLine_darkShortRed = sResourceTextureGet(4411, 235);
		s_oImageMenuItemSelectedLine_yellow = sResourceTextureGet(4646, 338);
		s_oImageMenuItemSelectedLine_longYellow = sResourceTextureGet(4984, 319);
		s_oImageMenuItemSelectedLine_shortYellow = sResourceTextureGet(5303, 259);
		sf_iImageMenuItemSelectedLineNum = 5;
		sf_iFormationStringLength = 34;
		sf_isubMenuOffsetWidth = 8;
		sf_iImageMenuItemSelectedLineNumOffsetY = 3;
		cPitch.s_oImagePlayerArrow = sResourceTextureGet(5562, 189);
		sResourceClose();
		if (s_lGameTime >= s_lGameMenuTimer && s_iGameMenuTimer >= 60) {
			if (s_i8GameConfigFirstLaunch == 1) {
				// Picks the string file by language: configuration value 0 gives the character
				// '1'. This is only done on the first launch, before entering state 1.
				s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);
				sGameStateMachineChangeState(1);
				return;
			}
			sGameStateMachineChangeState(0);
			return;
		}
	}

	private static final void sGameStateDisplayLanguageExecute() {
		// The OK soft key text and the title text index follow the highlighted item.
		s_iGameMenuSoftKeyOk = 32 + s_iGameMenuItemSelected;
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(false);
		// Any bit other than bit 0 forces a full background and title redraw. A value of 1 alone
		// only redraws the item list and soft keys.
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
		}
		sGameMenuDisplayTitleInGame(29 + s_iGameMenuItemSelected);
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayControlConfigExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
			sGameMenuDisplayTitleInGame(85);
			sTextDisplay(s_a_sText[84], '|', 120, 176, 17, -1);
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplaySoundConfigExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6583430);
			sGameMenuDisplayTitleInGame(355);
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplaySplashExecute() {
		sGameMenuDisplayBackground(0, 6715272);
		s_oGraphics.drawImage(s_oImageMenuSplash, 0, 0, 20);
		if (s_bGameDemo) {
			sStringDisplay(s_a_sText[144], 5, 5, 20);
		}
		// Blinking prompt
		if (s_iFrameCount % 18 < 9) {
			sStringDisplay(s_a_sText[334], 120, 206, 3);
		}
		if (sf_a_iKey[4] != 0) {
			sGameStateMachineChangeState(5);
		}
	}

	private static final void sGameStateDisplayMenuMainExecute() {
		sGameMenuUpdateSoftKey();
		// The demo and up-sell entries only act when s_iGameMenuNextStep is 0. Both end in state
		// 64, whether or not the platform request succeeds.
		if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0
				&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == -1) {
			try {
				s_oMIDlet.platformRequest(s_sGameDemoUrl);
			} catch (Throwable e) {
				// The platform request is optional; the game exits anyway
			}
			sGameStateMachineChangeState(64);
		} else if (s_bGameUpSell && s_sGameUpSellUrl != null && s_iGameMenuNextStep == 0
				&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 7) {
			try {
				s_oMIDlet.platformRequest(s_sGameUpSellUrl);
			} catch (Throwable e) {
				// The platform request is optional; the game exits anyway
			}
			sGameStateMachineChangeState(64);
		} else {
			sGameMenuItemSelectionUpdate(true);
		}
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(276, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuSinglePlayerEnter() {
		sGameMenuReset();
		sGameMenuEntrySaveUpdate(23, (byte) 1, 26);
		sGameMenuEntrySaveUpdate(24, (byte) 2, 26);
		sGameMenuEntrySaveUpdate(25, (byte) 4, 26);
		sGameMenuEntrySaveUpdate(91, (byte) 32, 77);
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[7];
		sGameMenuItemSelectionInitialize(65);
		// Bounds check before indexing the current menu with the restored selection.
		if (s_iGameMenuItemSelected < s_iGameMenuItemTotal && (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 91
				|| s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 109)) {
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 93) {
				s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[24]];
			} else {
				s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[26]];
			}
			// The info box is the text height plus 10 pixels. Its centre is drawn at 150 plus half
			// of this.
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_sGameStateAllPurposeString) + 10;
		} else {
			s_sGameStateAllPurposeString = null;
		}
		s_iGameMenuSoftKeyBack = 3;
	}

	private static final void sGameStateDisplayMenuSinglePlayerExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		sGameMenuDisplayBackground(0, 6715272);
		sGameMenuDisplayTitle(352, s_iGameFontTitleY);
		sGameMenuDisplayDemo();
		sGameMenuDisplayItemList(null);
		if (s_sGameStateAllPurposeString != null) {
			sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 150 + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
		}
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuSinglePlayerExit() {
		// Team data is only loaded when leaving this menu with next step 0 in mode 4096. The
		// controlled team slot 0 is then given index 2.
		if (s_iGameMenuNextStep == 0 && s_i16GameModeCurrent == 4096) {
			s_iGameTeamControlledNumber = 0;
			s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = 2;
			sResourceOpen("/m");
			sResourceBufferPrimaryLoad(2130, 992);
			sResourceStreamClose();
			// The team id is a big-endian short three bytes past the entry start, e.g. bytes 0x01
			// 0x2C give 300.
			int teamOffset = s_a_iCompetitionDatabaseOffset[7] + 1 + 2;
			int teamId = (s_a_i8ResourceBufferPrimary[teamOffset] & 0xff) << 8 | s_a_i8ResourceBufferPrimary[teamOffset + 1] & 0xff;
			// Skip a count byte and that many two-byte entries, e.g. a first byte of 5 puts the
			// read position at base + 11.
			int readPos = s_a_iCompetitionDatabaseOffset[6] + 1
					+ ((s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[6]] & 0xff) << 1);
			// Read the 32 qualified teams as big-endian shorts, filled from the end
			s_a_iCompetitionQualifiedTeams = new int[32];
			// The list is filled from the end, so the first short read lands in index 31.
			int count = 32;
			while (count-- > 0) {
				s_a_iCompetitionQualifiedTeams[count] = (s_a_i8ResourceBufferPrimary[readPos++] & 0xff) << 8
						| s_a_i8ResourceBufferPrimary[readPos++] & 0xff;
			}
			sResourceClose();
			sResourceOpen("/o");
			// This load overwrites the primary buffer, so the team id and the qualified-team list
			// must be read from it before this point.
			sResourceBufferPrimaryLoad(0, 35677);
			sResourceStreamClose();
			sDatabaseTeamDataLoad(s_iGameTeamControlledNumber, teamId);
			sGameMenuGetTeamFlag(s_iGameTeamControlledNumber);
			sResourceClose();
		}
	}

	private static final void sGameStateDisplayMenuLoadingEnter() {
		s_iGameLoadingStep = -1;
		// Only sound indices of 8 or more are stopped when loading starts.
		if (cSound.sSoundIndexCurrentGet() >= 8) {
			cSound.sSoundStopRequest();
		}
		// The state stack is cleared, so after the push it holds only state 62.
		s_lGameStateStack = 0L;
		sGameStateStackPush(62);
		if (1 == s_i16GameModeCurrent) {
			s_sGameStateAllPurposeString = new StringBuffer().append(s_a_sText[107]).append(' ')
					.append(s_a_sText[108 + sf_a_iGameConfiguration[2]]).append('|').append(s_a_sText[146]).append(' ')
					.append(s_a_sText[281 + sf_a_iGameConfiguration[0]]).toString();
		} else {
			s_sGameStateAllPurposeString = null;
		}
		// Redirect to the tutorial in demo mode or for the first few plays of some modes
		if (s_i8GameDemoType != 2 && (s_bGameDemo || (s_i16GameModeCurrent & 0x3f0b) != 0 && s_i8GameTutorialCount < 3)) {
			// The chosen mode is kept in s_i16GameModeNext while mode 16 runs in its place.
			s_i16GameModeNext = s_i16GameModeCurrent;
			s_i16GameModeCurrent = 16;
			s_i8GameTutorialCount++;
			sGameConfigurationSave();
		}
	}
}
