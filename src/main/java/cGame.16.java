import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class cGame extends Canvas implements Runnable {
	private static int sf_isubMenuOffsetWidth;
	private static Image s_oImageMenuItemSelectedLine;
	private static Image s_oImageMenuItemSelectedLine_darkBlue;
	private static Image s_oImageMenuItemSelectedLine_darkRed;
	private static Image s_oImageMenuItemSelectedLine_yellow;
	private static int[] sf_a_iMenuHelpControlTextStringIndex;
	private static final int[] sf_a_iMenuHelpInfoPageData;
	private static final int[] sf_a_iMenuHelpGameModePageData;
	private static final int[] sf_a_iMenuAboutText;
	private static final int sf_iMenuAboutTextCount;
	public static final int[] sf_a_iGameConfiguration;
	private static short[][] sf_a2_i16GameMenus;
	public static final int[] sf_a_iKey;
	private static MIDlet s_oMIDlet;
	public static Graphics s_oGraphics;
	public static int s_iCompetitionCurrent;
	private static int[] s_a_iGameMenuTextData;
	public static String[] s_a_sText;
	private static String[] s_a_sCredits;
	private static String[] s_a_sLicenses;
	private static int s_iGameMenuItemTotal;
	private static short[] s_a_i16GameMenuCurrentItem;
	private static int s_iGameMenuItemSelected;
	private static int s_iGameStatePrevious;
	public static int s_iGameStateCurrent;
	private static int s_iGameStateAllPurposeInteger;
	public static short s_i16GameModeCurrent;
	private static int s_iGameMenuPageCount;
	private static int s_iGameMenuListStart;
	private static int s_iGameMenuListEnd;
	private static int s_iGameMenuNextStep;
	private static int s_iGameFontTitleY;
	private static int s_iGameMenuTitleString;
	private static int s_iGameMenuBoxMultiFunctionHeight;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;
	public static int s_iGameRefreshAll;
	
	private static final void sGameStateDisplayMenuOptionsEnter() {
		if (s_i16GameModeCurrent == 0) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[15];
			sGameMenuItemSelectionInitialize(65);
		} else {
			s_a_i16GameMenuCurrentItem = (s_i16GameModeCurrent == 4) ? sf_a2_i16GameMenus[24] :
				((s_i16GameModeCurrent == 128) ? sf_a2_i16GameMenus[25] : sf_a2_i16GameMenus[23]);
			sGameMenuItemSelectionInitialize(-1);
			// Refresh value 208 sets bits 16, 64 and 128, so the next Execute passes the -2 test
			// and redraws the pitch behind the menu.
			s_iGameRefreshAll |= 208;
		}
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuOptionsExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		// Masking with -2 ignores bit 0, so a refresh value of exactly 1 skips the full background
		// and title redraw.
		if ((s_iGameRefreshAll & -2) != 0) {
			if (s_i16GameModeCurrent == 0) {
				sGameMenuDisplayBackground(0, 6715272);
				sGameMenuDisplayTitle(314, s_iGameFontTitleY);
				sGameMenuDisplayDemo();
			} else {
				cPitch.sDisplay();
				sGameMenuDisplayTitleInGame(314);
			}
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	
	private static final void sGameStateDisplayMenuHelpListEnter() {
		if (s_iGameStateCurrent == 19) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[48];
			s_iGameStateAllPurposeInteger = 85;
		} else if (s_iGameStateCurrent == 17) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[47];
			s_iGameStateAllPurposeInteger = 147;
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[49];
			s_iGameStateAllPurposeInteger = 244;
		}
		sGameMenuItemSelectionInitialize(65);
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuHelpListExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & -2) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
        if (17 == s_iGameStateCurrent) {
            // The labels are texts 148 to 160 with 153 left out, matching the skip in the game
            // mode help titles.
            sGameMenuDisplayItemList(new String[]{s_a_sText[147 + 1], s_a_sText[147 + 2], s_a_sText[147 + 3], s_a_sText[147 + 4], s_a_sText[147 + 5], s_a_sText[147 + 7], s_a_sText[147 + 8], s_a_sText[147 + 9], s_a_sText[147 + 10], s_a_sText[147 + 11], s_a_sText[147 + 12], s_a_sText[147 + 13], s_a_sText[147 + 14]});
        } else {
            sGameMenuDisplayItemList(null);
        }
		sGameMenuDisplaySoftKey();
	}
	
	private static final void sGameStateDisplayMenuHelpControlTextEnter() {
		// Each scrolling text block uses 7 ints, so 14 holds blocks 0 and 1. For block 0, slot 0
		// is the text index, 1 is x, 2 is y, 3 is passed to sTextDisplay, and 5 and 6 are the clip
		// top and height.
		s_a_iGameMenuTextData = new int[14];
		// The table holds two text indices per control item, so item 3 reads entries 6 and 7.
		int iRawTextIndex = s_iGameMenuItemSelected << 1;
		sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex], 48, 62, 0, false);
		sGameMenuInitializeTextDataHelp(1, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex + 1], 137, 62, 0, false);
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuHelpControlTextExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 10252) != 0) {
			if ((sf_a_iKey[4] & 8200) != 0) {
				// Selection wraps both ways: from the last item it goes to 0, and below 0 it goes
				// to the last item.
				s_iGameMenuItemSelected = (s_iGameMenuItemSelected + 1) % s_iGameMenuItemTotal;
			} else {
				if (--s_iGameMenuItemSelected < 0) {
					s_iGameMenuItemSelected = s_iGameMenuItemTotal - 1;
				}
			}
			int iRawTextIndex = s_iGameMenuItemSelected << 1;
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex], 48, 62, 0, false);
			sGameMenuInitializeTextDataHelp(1, sf_a_iMenuHelpControlTextStringIndex[iRawTextIndex + 1], 137, 62, 0, false);
		} else {
			sGameMenuUpdateTextScroll(0);
			sGameMenuUpdateTextScroll(1);
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, 4 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkBlue:(5 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkRed:( (10 ==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_yellow:(s_oImageMenuItemSelectedLine)))),
                0, 13 + sf_isubMenuOffsetWidth, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[196 + s_iGameMenuItemSelected], 120, 13, 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 48, 184, 9);
			sGameMenuDisplayItem(0, 0, 30, 192, 0, false);
			sStringDisplay(s_a_sText[87], 12, 37, 6);
			sGameMenuDisplayItem(0, 0, 119, 192, 0, false);
			sStringDisplay(s_a_sText[86], 12, 126, 6);
		}
		sTextDisplayWithScroll(0);
		sTextDisplayWithScroll(1);
		sGameMenuDisplaySoftKey();
	}
	
	private static final void sGameStateDisplayMenuHelpEnter() {
		if (s_iGameStatePrevious == 61) {
			sGameMenuLoadInGame(false);
		}
		// Menu 45 is chosen only when both credit and license strings are loaded, as the About
		// screen does.
		if (s_a_sLicenses != null && s_a_sCredits != null) {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[45];
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[46];
		}
		sGameMenuItemSelectionInitialize(65);
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuHelpExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		if ((s_iGameRefreshAll & -2) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(174, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	
	private static final void sGameStateDisplayMenuHelpTextEnter() {
		s_a_iGameMenuTextData = new int[7];
		if (s_iGameStateCurrent == 21) {
			// Page data comes in pairs: the even entry is the first text index and the odd entry
			// is the line count. The count is kept in s_iGameStateAllPurposeInteger for Execute.
			s_iGameStateAllPurposeInteger = sf_a_iMenuHelpInfoPageData[(s_iGameMenuItemSelected << 1) + 1];
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpInfoPageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			s_iGameMenuTitleString = 240; // Infomation string
		} else {
			s_iGameStateAllPurposeInteger = sf_a_iMenuHelpGameModePageData[(s_iGameMenuItemSelected << 1) + 1];
			sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpGameModePageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			s_iGameMenuTitleString = 148; // Game mode string
		}
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuHelpTextExecute() {
		// Worked example: title 148 plus item 5 gives 153, which becomes 154 in state 20.
		int iTitleStringIndex = s_iGameMenuTitleString + s_iGameMenuItemSelected;
		// Skip text 153 in the game mode titles
        if (20 == s_iGameStateCurrent && (s_iGameMenuTitleString + s_iGameMenuItemSelected >= 153)) {
            iTitleStringIndex++;
        }
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 10252) != 0) {
			if ((sf_a_iKey[4] & 8200) != 0) {
				s_iGameMenuItemSelected = (s_iGameMenuItemSelected + 1) % s_iGameMenuItemTotal;
			} else {
				if (--s_iGameMenuItemSelected < 0) {
					s_iGameMenuItemSelected = s_iGameMenuItemTotal - 1;
				}
			}
			if (s_iGameStateCurrent == 21) {
				s_iGameStateAllPurposeInteger = sf_a_iMenuHelpInfoPageData[(s_iGameMenuItemSelected << 1) + 1];
				sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpInfoPageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			} else {
				s_iGameStateAllPurposeInteger = sf_a_iMenuHelpGameModePageData[(s_iGameMenuItemSelected << 1) + 1];
				sGameMenuInitializeTextDataHelp(0, sf_a_iMenuHelpGameModePageData[s_iGameMenuItemSelected << 1], 81, 130, s_iGameStateAllPurposeInteger, true);
			}
		} else {
			sGameMenuUpdateTextScroll(0);
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, 4==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkBlue:(5==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_darkRed:( (10==s_iCompetitionCurrent?
                s_oImageMenuItemSelectedLine_yellow:(s_oImageMenuItemSelectedLine)))),
                0, 57, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[iTitleStringIndex], 120, 37 - sf_isubMenuOffsetWidth + 20, 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 33 - sf_isubMenuOffsetWidth + 20);
		}
		// A count above 1 draws every line in a fixed list with icons, and a count of 1 or less
		// uses the scrolling text block instead.
		if (s_iGameStateAllPurposeInteger > 1) {
			int iTextIndex = s_a_iGameMenuTextData[0];
			int x, y = s_a_iGameMenuTextData[2];
			for (int i = 0; i < s_iGameStateAllPurposeInteger; i++) {
				x = s_a_iGameMenuTextData[1];
				switch (iTextIndex + i) {
					case 239:
						// The clip is reset to the text area rows before each icon. clipRect then
						// only narrows it, so an icon never draws outside that band.
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						cPitch.sDisplayMiniMapPlayer(x + 2, y + 2, 0);
						// After an icon, the text starts at x=25 so it clears the icon.
						x = 25;
						break;
					case 238:
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						cPitch.sDisplayMiniMapBall(x + 2, y + 2);
						x = 25;
						break;
						//Player arrow
					case 233:
					case 234:
					case 235:
						s_oGraphics.setClip(0, s_a_iGameMenuTextData[5], 240, s_a_iGameMenuTextData[6]);
						s_oGraphics.clipRect(x, y, 10, 6);
						// The clip is a 10x6 window, and the image is shifted up by i*6 so that
						// only band i shows. For i=2, image rows 12 to 17 appear.
						s_oGraphics.drawImage(cPitch.s_oImagePlayerArrow, x, y - i * (6), 20);
						x = 25;
						break;
				}
				sTextDisplay(s_a_sText[iTextIndex + i], '|', x, y, s_a_iGameMenuTextData[3], 0);
				// Each line advances by its text height plus 8 pixels of spacing.
				y += 8 + sTextTotalHeightGet$505d15af(s_a_sText[iTextIndex + i]);
			}
		} else {
			sTextDisplayWithScroll(0);
		}
		sGameMenuDisplaySoftKey();
	}
	
	private static final void sGameStateDisplayMenuAboutEnter() {
		s_iGameMenuPageCount = 0;
		// Configuration entry 4 selects which credit and license string files are loaded. Credits
		// need 20 entries and licenses 55. The credits page reads licenses up to 35+19=54.
		switch (sf_a_iGameConfiguration[4]) {
			case 1:
				s_a_sCredits = sStringLoad('h', 20);
				s_a_sLicenses = sStringLoad('i', 55);
				break;
			case 2:
				s_a_sCredits = sStringLoad('f', 20);
				s_a_sLicenses = sStringLoad('g', 55);
				break;
			default:
				s_a_sCredits = sStringLoad('x', 20);
				s_a_sLicenses = sStringLoad('y', 55);
				break;
		}
		s_iGameMenuItemSelected = 0;
		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
		sGameMenuAboutInfoNextPage(0);
	}
	
	private static final void sGameStateDisplayMenuAboutExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} else if ((sf_a_iKey[4] & 2052) != 0) {
			// The page count is 0 for the about text, 1 for the credits and licenses list, and any
			// other value for the single closing text. Moving back from the start of a page wraps
			// to the end of the previous page.
			switch (s_iGameMenuPageCount) {
				case 0:
					if (s_iGameMenuListStart == 0) {
						s_iGameMenuPageCount = 2;
					} else {
						sGameMenuAboutInfoPrevPage(s_iGameMenuListStart);
					}
					break;
				case 1:
					if (s_iGameMenuListStart == 0) {
						s_iGameMenuPageCount = 0;
						// Going back from the credits start reopens the about text at its end.
						sGameMenuAboutInfoPrevPage(sf_iMenuAboutTextCount);
					} else {
						s_iGameMenuListStart -= 2;
					}
					break;
				default:
					s_iGameMenuPageCount = 1;
					// 40 interleaved entries make 20 pairs, and two pairs show per page, so the
					// last page starts at 20-2=18.
					s_iGameMenuListStart = (40 >> 1) - 1;
					s_iGameMenuListStart -= 1;
					break;
			}
		} else if ((sf_a_iKey[4] & 8200) != 0) {
			switch (s_iGameMenuPageCount) {
				case 0:
					if (s_iGameMenuListEnd >= sf_iMenuAboutTextCount) {
						s_iGameMenuPageCount = 1;
						s_iGameMenuListStart = 0;
					} else {
						sGameMenuAboutInfoNextPage(s_iGameMenuListEnd);
					}
					break;
				case 1:
					// Forward stops at start 18, the last credits page, before moving on to the
					// closing text.
					if (s_iGameMenuListStart >= (40 >> 1) - 2) {
						s_iGameMenuPageCount = 2;
					} else {
						s_iGameMenuListStart += 2;
					}
					break;
				default:
					s_iGameMenuPageCount = 0;
					sGameMenuAboutInfoNextPage(0);
					break;
			}
		} else if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
		} // same test as the first branch, never reached
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(0, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 38, sf_isubMenuOffsetWidth);
			sGameMenuDisplayItemArrow(0, 72, 160, 38 - sf_isubMenuOffsetWidth);
			s_oGraphics.setColor(7829367); //Gray color for credit text
			int iIndex, iTemp, iRemain, y = 54;
			String string;
			switch (s_iGameMenuPageCount) {
				case 0:
					sStringDisplay(s_a_sText[244], 120, 42 - sf_isubMenuOffsetWidth, 3);
					for (iIndex = s_iGameMenuListStart; iIndex < s_iGameMenuListEnd; iIndex++) {
						// Entry 0 shows the MIDlet-Name application property instead of a string
						// table entry.
						if (iIndex == 0) {
							string = s_oMIDlet.getAppProperty("MIDlet-Name");
						} else {
							// About entries are stored two ints apart, and only the even one is
							// read here as a text index.
							iTemp = sf_a_iMenuAboutText[iIndex << 1];
							if (iTemp == 438) { //about text with version
								// Text 438 gets a space and the MIDlet-Version property appended.
								// Every other index reads the license strings, not s_a_sText.
								string = (new StringBuffer()).append("").append(s_a_sText[iTemp]).append(' ').append(s_oMIDlet.getAppProperty("MIDlet-Version")).toString();
							} else {
								string = s_a_sLicenses[iTemp];
							}
						}
						// Each line gets a box of its text height plus 10, and the text is centred
						// vertically in that box.
						s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(string) + 10;
						sTextDisplay(string, '|', 8, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 6, -1);
						y += s_iGameMenuBoxMultiFunctionHeight;
					}
					break;
				case 1:
					sStringDisplay(s_a_sText[91], 120, 42 - sf_isubMenuOffsetWidth, 3);
					// Even indices are licenses (35 + pair) and odd indices are credits (pair),
					// and iRemain stops after two pairs. For start 4, it shows license 39, credit
					// 4, license 40 and credit 5, then breaks at index 12.
					for (iRemain = 2, iIndex = s_iGameMenuListStart << 1; iIndex < 40; iIndex++) {
						if ((iIndex & 1) != 0) {
							string = s_a_sCredits[iIndex >> 1]; // Credits list
						} else {
							if (iRemain-- <= 0) {
								break;
							}
							string = s_a_sLicenses[35 + (iIndex >> 1)]; // Licenses list
						}
						s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(string) + 8;
						if ((iIndex & 1) != 0) { //Credit item
							sTextDisplay(string, '|', 120, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
							// Credits get an extra 8 pixels below them, which separates one pair
							// from the next.
							y += s_iGameMenuBoxMultiFunctionHeight + 8;
						} else { //Licences item
							sTextDisplay(string, '|', 8, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 6, -1);
							y += s_iGameMenuBoxMultiFunctionHeight;
						}
					}
					break;
				default:
					sStringDisplay(s_a_sText[91], 120, 42 - sf_isubMenuOffsetWidth, 3);
					s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_a_sText[103]) + 32;
					sTextDisplay(s_a_sText[103], '|', 120, y + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3, -1);
					break;
			}
		}
		sGameMenuDisplaySoftKey();
	}
}
