import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each menu screen is a pair of static Enter and Execute methods sharing the static fields below.
 */
public final class cGame extends Canvas implements Runnable {
	// General Declaration
	public static final int[] sf_a_iKey;

	// Game Declaration
	public static final int[] sf_a_iGameConfiguration;

	// Menu Declaration
	private static short[][] sf_a2_i16GameMenus;

	public static byte[] s_a_i8ResourceBufferPrimary;

	public static Graphics s_oGraphics;

	private static Image s_oImageMenuItemSelectedLine;

	private static Image s_oImageMenuArrowScrolling;

	public static String[] s_a_sText;

	private static long s_lGameStateStack;

	private static int s_iGameStateNext;

	// Player
	private static int s_iGameMenuNextStep;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;

	public static cPlayer[] s_a_oGameMenuPlayers;

	private static int[] s_a_iCompetitionQualifiedTeams;

	private static byte s_i8MissionIndexMax;

	private static String[] s_a_sGameMenuTeamSelectionName;

	public static int s_iGameTeamAdversaryNumber;

	private static int[] s_a_iGameTeamsIndex;

	public static int[][] s_a2_iGameTeamsData;

	private static int[] s_a_iGameMenuUniformColor;

	private static int s_iGameFontTitleSubMenuY;

	private static int s_iGameMenuTimer;

	private static String[] s_a_sMenuItemList;

	private static short[] s_a_i16GameMenuCurrentItem;

	private static int s_iGameMenuPageCount;

	// Edit Player Name
	private static byte[] s_a_i8EditPlayerName;

	private static char[] s_a_cEditNameChar;

	private static int[] s_a_iGameMenuTextData;

	private static int s_iGameFontTitleY;

	public static int s_iGameTeamControlledNumber;

	private static int s_iGameStateAllPurposeInteger;

	private static void sGameStateDisplayMenuMissionBriefingExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 1) {
			sGameStateMachineChangeState(-1);
			return;
		}
		if (s_iGameMenuNextStep == 0) {
			// With an empty stack, state 83 is pushed before switching to 56. Otherwise the state
			// changes straight to 7.
			if (s_lGameStateStack == 0L) {
				sGameStateStackPush(83);
				s_iGameStateNext = 56;
			} else
				sGameStateMachineChangeState(7);
			return;
		}
		sGameMenuUpdateTextScroll(0);
		// Any refresh bit other than bit 0 redraws the whole screen. The description text is drawn
		// every frame.
		if (0 != (s_iGameRefreshAll & ~(0x01))) {
			sGameMenuDisplayBackground(0, 6715272);
			s_oGraphics.setColor(15658734);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 3, s_iGameFontTitleY - 8, 22, 16);
			s_oGraphics.setColor(7829367);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 4, s_iGameFontTitleY - 7, 20, 14);
			s_oGraphics.setColor(13421772);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 5, s_iGameFontTitleY - 6, 18, 6);
			s_oGraphics.setColor(11184810);
			s_oGraphics.fillRect(s_iGameStateAllPurposeInteger + 5, s_iGameFontTitleY, 18, 6);
			sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
			sStringDisplay(s_a_sText[284], s_iGameStateAllPurposeInteger - 3, s_iGameFontTitleY, 10);
			sStringDisplay(String.valueOf(s_iMissionIndex + 1), s_iGameStateAllPurposeInteger + 14, s_iGameFontTitleY,
					3);
			sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
			sGameMenuDisplayEndOfPeriodTeamInfo();
			sGameMenuDisplayPenaltyResult();
			if (0L == s_lGameStateStack) {
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_sGameStateAllPurposeString, 120, 85, 3);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
			} else {
				s_oGraphics.setColor(7829367);
				s_oGraphics.fillRect(0, 56, 240, 59);
				sGameMenuDisplayBoxStroke$2e717259(56, 115, (byte) 0);
				sGameMenuDisplayFormationMiniMap(0, 54, 85, 0, false);
				sGameMenuDisplayFormationMiniMap(1, 186, 85, 0, true);
			}
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 122, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[106], 120, (122 - sf_isubMenuOffsetWidth), 3);
		}
		sTextDisplay(s_sMissionDescription, '|', s_a_iGameMenuTextData[1], s_a_iGameMenuTextData[2],
				s_a_iGameMenuTextData[3], 0);
		sGameMenuDisplaySoftKey();
	}

	private static String s_sGameStateAllPurposeString;

	private static boolean s_bMissionSuccess;

	private static void sGameStateDisplayMenuMissionBriefingEnter() {
		// -1 marks entry from a finished match: the result is set, back is disabled, and music
		// plays. Otherwise back stays enabled.
		if (s_iGameMenuNextStep == -1) {
			s_lGameStateStack = 0L;
			sGameMenuLoadInGame(true);
			s_iGameMenuSoftKeyBack = -1;
			if (s_bMissionSuccess) {
				s_sGameStateAllPurposeString = s_a_sText[289];
				// Progress advances only when the mission just won is the latest unlocked one, up
				// to index 19. The save happens only when the index changes.
				if (s_i8MissionIndexMax < 19) {
					if (s_iMissionIndex == s_i8MissionIndexMax) {
						s_i8MissionIndexMax++;
						sGameConfigurationSave();
					}
				}
				a.sSoundMusicPlay(10);
			} else {
				s_sGameStateAllPurposeString = s_a_sText[288];
				a.sSoundMusicPlay(11);
			}
		} else
			s_iGameMenuSoftKeyBack = 3;
		sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
		int i = sFontStringWidthGet(s_a_sText[284]);
		sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		// This centres the title plus a 6 px gap plus the 22 px badge on x = 120. For a 60 px
		// title, the group starts at 76 and this is 139. The title ends at 136 and the badge spans
		// 142 to 164, with the number centred at 153.
		s_iGameStateAllPurposeInteger = 120 - (((i + 6) + 22) >> 1) + i + 3;
		s_a_iGameMenuTextData = new int[7];
		s_a_iGameMenuTextData[0] = -1;
		s_a_iGameMenuTextData[1] = 9;
		s_a_iGameMenuTextData[4] = sTextTotalHeightGet$505d15af(s_sMissionDescription);
		s_a_iGameMenuTextData[5] = 135;
		s_a_iGameMenuTextData[6] = 118 - 52;
		// A description shorter than the 66 px area is drawn lower, from 168. A longer one starts
		// at 135.
		if (s_a_iGameMenuTextData[4] < s_a_iGameMenuTextData[6]) {
			s_a_iGameMenuTextData[2] = 118 + 50;
			s_a_iGameMenuTextData[3] = 6;
		} else {
			s_a_iGameMenuTextData[2] = 135;
			s_a_iGameMenuTextData[3] = 20;
		}
		s_iGameMenuTimer = 45;
		s_iGameMenuSoftKeyOk = 307;
	}

	public static int s_iMissionTimeBegin;

	private static int s_iMissionTimeEnd;

	private static int s_iMissionObjective;

	private static String s_sMissionDescription;

	public static cSprite s_oSpriteFontMenuItem;

	public static final byte[] sf_a_i8FontMenuItem;

	public static cSprite s_oSpriteFontMenuTitle;

	public static final byte[] sf_a_i8FontMenuTitle;

	private static int s_iCompetitionStepCurrent;

	private static void sGameStateDisplayMenuEditNameExecute() {
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep != -1) {
			sGameStateMachineChangeState(-1);
			if (s_iGameMenuNextStep == 0) {
				String iPlayerName = "";
				// Slots left at a padding character are trimmed. A name that is empty after
				// trimming keeps the previous string.
				for (int i = 0; i < 12; i++)
					iPlayerName = iPlayerName + s_a_cEditNameChar[s_a_i8EditPlayerName[i]];
				iPlayerName = iPlayerName.trim();
				if (iPlayerName.length() > 0) {
					s_sGameStateAllPurposeString = iPlayerName;
				}
			}
			return;
		}
		// Only one of moving, incrementing or decrementing happens per frame. The masks do not
		// overlap.
		if ((sf_a_iKey[4] & 0x2008) != 0) {
			s_iGameMenuItemSelected++;
			s_iGameMenuItemSelected %= 12;
		} else if ((sf_a_iKey[4] & 0x804) != 0) {
			if (s_iGameMenuItemSelected == 0)
				s_iGameMenuItemSelected = 12;
			s_iGameMenuItemSelected--;
		} else if ((sf_a_iKey[4] & 0x8203) != 0) {
			int iCharIndex = s_a_i8EditPlayerName[s_iGameMenuItemSelected];
			if ((sf_a_iKey[4] & 0x8002) != 0) {
				iCharIndex++;
				// Each letter cycles through 37 characters, so s_a_cEditNameChar needs at least 37
				// entries.
				iCharIndex %= 37;
			} else {
				if (iCharIndex == 0)
					iCharIndex = 37;
				iCharIndex--;
			}
			s_a_i8EditPlayerName[s_iGameMenuItemSelected] = (byte) iCharIndex;
		}
		if (0 != (s_iGameRefreshAll & ~(0x01))) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle((int) 119, s_iGameFontTitleSubMenuY);
		}
		// Any nonzero refresh redraws the name box, so a single letter change repeats it in full.
		if (s_iGameRefreshAll != 0) {
			s_oGraphics.setColor(7829367);
			s_oGraphics.fillRect(0, 120, 240, 65);
			sGameMenuDisplayBoxStroke$2e717259(120, 185, (byte) 3);
			s_oGraphics.setColor(10066329);
			sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
			int x = 43;
			for (int i = 0; i < 12; i++) {
				// Slots are 13 px apart with an 11 px underline, so the 12 slots span 43 to 197,
				// centred on 120.
				sStringDisplay(String.valueOf(s_a_cEditNameChar[s_a_i8EditPlayerName[i]]), x + 5, 157, 33);
				s_oGraphics.fillRect(x, 159, 11, 2);
				if (s_iGameMenuItemSelected == i) {
					// Arrows above and below the selected letter
					s_oGraphics.drawRegion(s_oImageMenuArrowScrolling, 0, 0, 11, 8, 1, x, 126, 20);
					s_oGraphics.drawImage(s_oImageMenuArrowScrolling, x, 163, 20);
				}
				x += 13;
			}
			sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		}
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuEditMatchListEnter() {
		s_iGameMenuPageCount = s_iCompetitionStepCurrent / 8;
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[54];
		sGameMenuItemSelectionInitialize(65);
		if (s_a_sGameMenuTeamSelectionName == null) {
			sResourceOpen("/o");
			sResourceBufferPrimaryLoad(0, 0x008B5D);
			sResourceStreamClose();
			s_a_sGameMenuTeamSelectionName = new String[32];
			for (int i = 32; i-- > 0;) {
				int iStringDataOffset = s_a_iCompetitionQualifiedTeams[i];
				try {
					iStringDataOffset += 112 + 69;
					// UTF length prefix plus its two bytes
					int l = ((((s_a_i8ResourceBufferPrimary[iStringDataOffset]) & 0x00FF) << 8) | (s_a_i8ResourceBufferPrimary[iStringDataOffset + 1] & 0x00FF)) + 2;
					// The stream length includes the 2-byte prefix, because readUTF reads the
					// length itself. A failing entry is left null.
					String s = DataInputStream.readUTF(
							new DataInputStream(new ByteArrayInputStream(s_a_i8ResourceBufferPrimary, iStringDataOffset, l)));
					s_a_sGameMenuTeamSelectionName[i] = s;
				} catch (Throwable _ex) {
				}
			}
		}
		sResourceClose();
		s_a_sMenuItemList = new String[8];
		sGameMenuPageItemListUpdate(8, 105);
		s_iGameMenuSoftKeyBack = 3;
	}

	private static final void sGameStateDisplayMenuEditMatchListExecute() {
		sGameMenuUpdateSoftKey();
		if (sGameMenuPageNext(4)) {
			sGameMenuPageItemListUpdate(8, 105);
		} else {
			sGameMenuItemSelectionUpdate(true);
			if (s_iGameMenuNextStep == 0) {
				sf_a_iGameConfiguration[2] = s_iGameMenuPageCount;
				// The controlled team is 0 or 1, and the adversary takes the other slot.
				s_iGameTeamAdversaryNumber = 1 - s_iGameTeamControlledNumber;
				// Pages hold 8 teams, so page 2, item 5 selects qualified team 21.
				int iItemMapping = (s_iGameMenuPageCount << 3) + s_iGameMenuItemSelected;
				s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = iItemMapping;
				sResourceOpen("/o");
				sResourceBufferPrimaryLoad(0, 0x008B5D);
				sResourceStreamClose();
				sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, s_a_iCompetitionQualifiedTeams[iItemMapping]);
				sResourceClose();
				sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);
			}
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(118, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 49, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[108 + s_iGameMenuPageCount], 120, (49 - sf_isubMenuOffsetWidth), 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 45 - sf_isubMenuOffsetWidth);
		}
		sGameMenuDisplayItemList(s_a_sMenuItemList);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuMissionListEnter() {
		if (s_lGameStateStack == 0L) {
			sGameStateResetProgression();
		}
		// Goal data from the previous mission is dropped before the list is shown.
		cPitch.s_a_oGameGoalsPlayer = null;
		cPitch.s_a_i8GameGoalsInfo = null;
		cPitch.s_sGameGoalsText = null;
		cPitch.s_oPlayerControlledCurrent = null;
		s_sMissionDescription = null;
		sGameMenuUnloadTeams();
		s_iCompetitionStepCurrent = s_i8MissionIndexMax;
		// The list opens on the page holding the highest unlocked mission, so 12 opens page 2.
		s_iGameMenuPageCount = s_iCompetitionStepCurrent / 5;
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[58];
		sGameMenuItemSelectionInitialize(65);
		if (s_a_sGameMenuTeamSelectionName == null) {
			// This field is shared with the match list, which fills it with 32 team names. The
			// mission labels are built only while it is null.
			s_a_sGameMenuTeamSelectionName = new String[20];
			for (int i = 20; i-- > 0;) {
				s_a_sGameMenuTeamSelectionName[i] = s_a_sText[284] + " " + (i + 1);
			}
		}
		s_a_sMenuItemList = new String[20];
		sGameMenuPageItemListUpdate(5, 110);
		s_iGameMenuSoftKeyBack = 3;
	}

	private static final void sGameStateDisplayMenuMissionListExecute() {
		sGameMenuUpdateSoftKey();
		if (sGameMenuPageNext(4)) {
			sGameMenuPageItemListUpdate(5, 110);
		} else {
			sGameMenuItemSelectionUpdate(true);
			if (s_iGameMenuNextStep == 0) {
				System.out.println("sMissionLoad begin...");
				// Pages hold 5 missions, so page 2, item 3 is mission 13.
				int iMission = s_iMissionIndex = s_iGameMenuItemSelected + s_iGameMenuPageCount * 5;
				sResourceOpen("/m");
				byte[] a_i8MissionData = sResourceArrayByteGet(3378, 198);
				sResourceClose();
				int iOffset = 0;
				// Skip the records of the preceding missions
				for (; 0 != iMission; iMission--) {
					iOffset += 7;
					// Each mission record is 7 fixed bytes, a goal count byte, then two bytes per
					// goal. Adding 7 lands on the count, the count doubled skips the goal pairs,
					// and the increment skips the count itself. A record with 2 goals spans 7 + 4
					// + 1 = 12 bytes.
					iOffset += a_i8MissionData[iOffset] << 1;
					iOffset++;
				}
				sResourceOpen("/o");
				sResourceBufferPrimaryLoad(0, 0x008B5D);
				sResourceStreamClose();
				// Team ids are stored as unsigned big-endian 16-bit values, two per record, home
				// team first.
				sDatabaseTeamDataLoad(0, (a_i8MissionData[iOffset++] & 0xff) << 8 | a_i8MissionData[iOffset++] & 0xff);
				s_a_iGameTeamsIndex[0] = s_a2_iGameTeamsData[0][1];
				sGameMenuGetTeamFlag(0);
				sDatabaseTeamDataLoad(1, (a_i8MissionData[iOffset++] & 0xff) << 8 | a_i8MissionData[iOffset++] & 0xff);
				s_a_iGameTeamsIndex[1] = s_a2_iGameTeamsData[1][1];
				sGameMenuGetTeamFlag(1);
				sGameMenuResetTeam();
				s_a_iGameMenuUniformColor[0] = 0;
				s_a_iGameMenuUniformColor[1] = 1;
				cPitch.s_a_oGameGoalsPlayer = new cPlayer[5];
				cPitch.s_a_i8GameGoalsInfo = new byte[10];
				// The counters are set before the recorded goals are replayed below, so the
				// opening score is built only from the record.
				cPitch.sf_a_iTeamGoalCounter[0] = 0;
				cPitch.sf_a_iTeamGoalCounter[1] = 0;
				cPitch.sf_a_iTeamGoalCounter[2] = 0;
				cPitch.sf_a_iTeamGoalCounter[3] = 0;
				cPitch.sf_a_iTeamGoalCounter[4] = 5;
				cPitch.sf_a_iTeamGoalCounter[5] = 5;
				s_iMissionTimeBegin = a_i8MissionData[iOffset++];
				s_iMissionTimeEnd = a_i8MissionData[iOffset++];
				s_iMissionObjective = a_i8MissionData[iOffset++];
				// Goals already scored when the mission begins
				for (int iGoalCount = a_i8MissionData[iOffset++]; 0 != iGoalCount; iGoalCount--) {
					byte iPlayerIndex = a_i8MissionData[iOffset++];
					cPlayer player = s_a_oGameMenuPlayers[iPlayerIndex];
					// Player indices 0 to 15 belong to team 0 and 16 to 31 to team 1, so index 20
					// gives team 1.
					player.m_iTeamNumber = iPlayerIndex / 16;
					cPitch.sRefereeGoalRecord(player.m_iTeamNumber, player, a_i8MissionData[iOffset++]);
				}
				sResourceClose();
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				s_sMissionDescription = "";
				StringBuffer buffer = new StringBuffer();
				if (0 != s_iMissionTimeBegin) {
					// '|' is the line separator given to sTextDisplay, so pipes in the source
					// texts become spaces before the wrap at 222.
					buffer.append(s_a_sText[284 + s_iMissionTimeBegin].replace('|', ' '));
					buffer.append(' ');
					if (cPitch.sf_a_iTeamGoalCounter[0] < cPitch.sf_a_iTeamGoalCounter[1]) {
						buffer.append(s_a_sText[298].replace('|', ' '));
					} else {
						buffer.append(s_a_sText[299].replace('|', ' '));
					}
					// The doubled separator leaves a blank line between the score context and the
					// objective.
					s_sMissionDescription = s_sMissionDescription + sTextSplitLine(buffer, 222) + "||";
					buffer.delete(0, buffer.length());
				}
				buffer.append(s_a_sText[293 + s_iMissionObjective].replace('|', ' '));
				buffer.append(' ');
				// End times share text in pairs, so 4 and 5 both give text 292.
				buffer.append(s_a_sText[290 + (s_iMissionTimeEnd >> 1)].replace('|', ' '));
				s_sMissionDescription = s_sMissionDescription + sTextSplitLine(buffer, 222);
				System.out.println("sMissionLoad end...");
			}
		}
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(284, s_iGameFontTitleY);
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 49, sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[108 + s_iGameMenuPageCount], 120, (49 - sf_isubMenuOffsetWidth), 3);
			sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 45 - sf_isubMenuOffsetWidth);
		}
		sGameMenuDisplayItemList(s_a_sMenuItemList);
		sGameMenuDisplaySoftKey();
	}

	public static int s_iGameRefreshAll;

	private static int s_iGameMenuItemSelected;

	private static int sf_isubMenuOffsetWidth;

	public static int s_iMissionIndex;
}
