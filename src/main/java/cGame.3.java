import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {

	public	static final int[]				sf_a_iKey;
	public static Graphics						s_oGraphics;
	private static Image						s_oImageMenuItemSelectedLine_lightBlue;
	private static Image						s_oImageMenuTeamFlag;
	public static Image[]						s_a_oImageMenuTeamFlag;
	private static Image						s_oImageMenuCompetAnimCup;
	public static byte[]						s_a_i8ResourceBufferPrimary;
	private static int							s_i16GameCupWin;
	private static int[][]						sf_a2_iGameCupImage;
	public static int							s_iCompetitionCurrent;
	private static final int[]					sf_a_iMenuLeagueTableDataName;
	private static int							s_iMissionTimeEnd;
	private static int							s_iMissionObjective;
	private static boolean						s_bMissionSuccess;
	private static int[]						s_a_iGameMenuTextData;
	public static String[]						s_a_sText;
	private static cSprite						s_oSpriteFontCurrent;
	private static byte[]						s_a_i8FontCurrent;
	public static int							s_iFontHeight;
	private static int							s_iCompetitionHumanTeamIndex;
	private static int							s_iCompetitionStepCurrent;
	private static int							s_iCompetitionGroupLastDay;
	private static int[]						s_a_iCompetitionQualifiedTeams;
	private static short[]						s_a_i16CompetitionInformation;
	private static byte[]						s_a_i8CompetitionTeamSorted;
	private static byte							s_i8CompetitionConfig;
	private static boolean						s_bCompetitionSuperChallengeFirstDivision;
	private static boolean						s_bCompetitionSuperChallengeDivisionChange;
	public static short							s_i16GameModeCurrent;
	private static int							s_iGameMenuPageCount;
	private static String[]						s_a_sGameMenuTeamSelectionName;
	private static int[]						s_a_iGameMenuTeamSelectionData;
	public static int							s_iGameTeamControlledNumber;
	public static int[][]						s_a2_iGameTeamsData;
	private static String[]						s_a_sGameTeamsName;
	private static int							s_iGameMenuListStart;
	public static byte[]						s_a_i8FormationGroup;
	public static byte[]						s_a_i8FormationGroupVariant;
	public static byte[]						s_a_i8FormationMenuData;
	private static int[][]						s_a2_iGameMenuFormationPlayerPosition;
	private static int							s_iGameMenuNextStep;
	private static int							s_iGameMenuTimer;
	private static int							s_iGameMenuTitleString;
	private static int							s_iGameMenuBoxMultiFunctionHeight;
	public static int							s_iGameMenuSoftKeyBack;
	public static int							s_iGameMenuSoftKeyOk;
	public static cPlayer[]						s_a_oGameMenuPlayers;
	public static int							s_iFrameCount;
	public static int							s_iGameRefreshAll;

	private static final void sGameMenuTableTeamPointDraw(int iListEnd, int iYStart) {
		sGameMenuDisplayItem(0, 0, iYStart, 240, 13, false);
		// In group mode, once the last group day is reached the header stops counting and shows
		// that day.
		if ((s_i8CompetitionConfig & 1) != 0 && s_iCompetitionStepCurrent >= s_iCompetitionGroupLastDay) {
			sStringDisplay(new StringBuffer().append(s_a_sText[102]).append(' ')
						   .append(String.valueOf(s_iCompetitionGroupLastDay))
						   .toString(), 2, iYStart + 7, 6);
		} else {
			sStringDisplay(new StringBuffer().append(s_a_sText[102]).append(' ')
						   .append(String.valueOf(s_iCompetitionStepCurrent + 1))
						   .toString(), 2, iYStart + 7, 6);
		}

		int iColumnX = 58;

		for (int iColumn = 0; iColumn < 7; ++iColumn) {
			sStringDisplay(s_a_sText[sf_a_iMenuLeagueTableDataName[iColumn]], iColumnX + 13, iYStart + 7, 3);

			s_oGraphics.setColor(((iColumn & 1) != 0 ? 0x777777 : 0xCCCCCC));
			iColumnX += 26;
		}

		int iRowY = iYStart + 16;

		for (int iRow = 0; iRow < iListEnd; ++iRow) {
			int iTeamRank = s_iGameMenuListStart + iRow;
			String sRank;

			// in group mode the rank restarts for every group of four teams
			if ((s_i8CompetitionConfig & 1) != 0) {
				sRank = String.valueOf((s_iGameMenuListStart + iRow & 3) + 1);
			} else {
				sRank = String.valueOf(s_iGameMenuListStart + iRow + 1);
			}

			sStringDisplay(new StringBuffer().append(sRank).append('.').toString(), 25, iRowY + 19, 40);
			// Qualified teams use three ints each; the second one selects the flag.
			sGameMenuDisplayTeamFlag(26,
									 iRowY + 2,
									 s_a_iCompetitionQualifiedTeams[s_a_i8CompetitionTeamSorted[iTeamRank] * 3 + 1],
									 0);
			sStringDisplay(s_a_sGameMenuTeamSelectionName[s_a_i8CompetitionTeamSorted[iTeamRank]],
						   37,
						   iRowY + 19,
						   17);

			if (s_a_i8CompetitionTeamSorted[iTeamRank] == s_iCompetitionHumanTeamIndex) {
				sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine_lightBlue, 46, iRowY, 29);
			}

			int iValueX = 58;

			for (int iColumn = 0; iColumn < 7; ++iColumn) {
				if (s_a_i8CompetitionTeamSorted[iTeamRank] == s_iCompetitionHumanTeamIndex) {
					if (1 == (iColumn & 1)) {
						s_oGraphics.setColor(0x7799AA);
					} else {
						s_oGraphics.setColor(0x99DDEE);
					}

					s_oGraphics.setColor(2236962);
				}

				// Seven statistics are stored per team, indexed by the team's unsorted position.
				sStringDisplay(String.valueOf(s_a_i16CompetitionInformation[s_a_i8CompetitionTeamSorted[iTeamRank] * 7
								  + iColumn]),
							   iValueX + 13,
							   iRowY + 14,
							   3);
				iValueX += 26;
			}

			s_oGraphics.setColor(2236962);
			iRowY += 29;
		}
	}

	public static final void sGameMenuDisplaySoftKey() {
		if (s_iGameRefreshAll != 0) {
			if (-1 != s_iGameMenuSoftKeyBack) {
				sStringDisplay(s_a_sText[s_iGameMenuSoftKeyBack], 235, 303, 40);
			}

			if (-1 != s_iGameMenuSoftKeyOk) {
				sStringDisplay(s_a_sText[s_iGameMenuSoftKeyOk], 5, 303, 36);
			}
		}
	}

	private static void sGameMenuUpdateSoftKey() {
		// The Back check runs second, so if both keys are pressed in the same frame Back wins.
		if (-1 != s_iGameMenuSoftKeyOk && (sf_a_iKey[4] & 0x1030) != 0) {
			s_iGameMenuNextStep = 0;
		}

		if (-1 != s_iGameMenuSoftKeyBack && (sf_a_iKey[4] & 64) != 0) {
			s_iGameMenuNextStep = 1;
		}
	}

	/**
	 * The lowest matching bit group wins: bit 0 gives 0, bits 1-2 give 1, bits 3-5 give 2, bits
	 * 6-7 give 3, and anything else gives 0. Example: 1 << 4 gives 2.
	 */
	private static final int sGameMenuChangePlayerPositionGetColor(int iPosition) {
		if ((iPosition & 1) != 0) {
			return 0;
		} else if ((iPosition & 6) != 0) {
			return 1;
		} else if ((iPosition & 56) != 0) {
			return 2;
		} else {
			return (iPosition & 192) != 0 ? 3 : 0;
		}
	}

	/**
	 * Swaps two slots and updates each player's m_iIndexMenu so it keeps matching the slot that
	 * holds it.
	 */
	public static final void sGameMenuChangePlayerSwitch(int iSourcePlayer, int iTargetPlayer) {
		cPlayer oPlayer;
		(oPlayer = s_a_oGameMenuPlayers[iSourcePlayer]).m_iIndexMenu = iTargetPlayer;
		s_a_oGameMenuPlayers[iTargetPlayer].m_iIndexMenu = iSourcePlayer;
		s_a_oGameMenuPlayers[iSourcePlayer] = s_a_oGameMenuPlayers[iTargetPlayer];
		s_a_oGameMenuPlayers[iTargetPlayer] = oPlayer;
	}

	private static final void sGameMenuCompetitionSetGraphicCupData(int iX, int iY, int iTitleWin, int iTitleDefeated, boolean bVictory) {
		s_oImageMenuCompetAnimCup = sResourceTextureGet(iX, iY);

		if (bVictory) {
			s_iGameMenuTitleString = iTitleWin;
		} else {
			s_iGameMenuTitleString = iTitleDefeated;
		}
	}

	/**
	 * The "/k" resource must stay open while the textures are fetched. The cup bit is only added
	 * to s_i16GameCupWin on a victory.
	 */
	private static final void sGameMenuCompetitionCreateCup(boolean bVictory) {
		int iCupFlag = 0;
		sResourceOpen("/k");

		// A super challenge division change sets no title and no cup bit.
		if (1024 == s_i16GameModeCurrent && s_bCompetitionSuperChallengeDivisionChange) {
			if (!s_bCompetitionSuperChallengeFirstDivision) {
				s_oImageMenuCompetAnimCup = sResourceTextureGet(35855, 2315);
			}
		} else {
			int iCupIndex;

			switch (s_iCompetitionCurrent) {
			case 0:
				if (256 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(11498, 1731, 71, 263, bVictory);
					iCupFlag = 64;
				} else {
					sGameMenuCompetitionSetGraphicCupData(32024, 1652, 73, 367, bVictory);
					iCupFlag = 4096;
				}

				break;

			case 1:
				if (256 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(9558, 1940, 66, 257, bVictory);
					iCupFlag = 128;
				} else {
					sGameMenuCompetitionSetGraphicCupData(33676, 2179, 72, 365, bVictory);
					iCupFlag = 8192;
				}

				break;

			case 2:
				sGameMenuCompetitionSetGraphicCupData(20414, 1256, 65, 98, bVictory);
				iCupFlag = 1;
				break;

			case 3:
				sGameMenuCompetitionSetGraphicCupData(21670, 1478, 64, 97, bVictory);
				iCupFlag = 2;
				break;

			case 4:
				sGameMenuCompetitionSetGraphicCupData(17318, 1282, 74, 435, bVictory);
				iCupFlag = 64;
				break;

			case 5:
				sGameMenuCompetitionSetGraphicCupData(18600, 1814, 75, 436, bVictory);
				iCupFlag = 128;
				break;

			case 6:
			case 7:
			case 8:
			case 9:
				iCupIndex = s_iCompetitionCurrent - 6;
				
				if (512 == s_i16GameModeCurrent) {
					sGameMenuCompetitionSetGraphicCupData(23148, 1835, 60 + iCupIndex, 92 + iCupIndex, bVictory);
					// Mode 512 uses bits 2-5 for competitions 6-9, while other modes use bits
					// 8-11. Example: competition 8 in mode 512 gives 4 << 2 = 16.
					iCupFlag |= 4 << iCupIndex;
				} else {
					if (6 == s_iCompetitionCurrent) {
						sGameMenuCompetitionSetGraphicCupData(15004, 2314, 67 + iCupIndex, 258 + iCupIndex, bVictory);
					} else {
						sGameMenuCompetitionSetGraphicCupData(13229, 1775, 67 + iCupIndex, 258 + iCupIndex, bVictory);
					}

					iCupFlag |= 256 << iCupIndex;
				}

				break;

			case 10:
				sGameMenuCompetitionSetGraphicCupData(28611, 1454, 59, 90, bVictory);
				iCupFlag = 16384;
			}
		}

		if (bVictory) {
			s_i16GameCupWin |= iCupFlag;
		}

		sResourceClose();
	}

	private static final void sGameMenuCompetitionSetTitle() {
		switch (s_i16GameModeCurrent) {
		case 256:
			s_iGameMenuTitleString = 151;
			break;

		case 512:
			s_iGameMenuTitleString = 150;
			break;

		case 1024:
			s_iGameMenuTitleString = 152;
			break;

		case 2048:
			s_iGameMenuTitleString = 153;
			break;

		case 8192:
			s_iGameMenuTitleString = 154;
			break;

		default:
			s_iGameMenuTitleString = 279;
		}
	}

	private static final void sGameMenuTeamSelectValidation(int iTeamIndex, int iTeamSelected) {
		// Each team holds five ints and two name strings, at 2i and 2i + 1.
		s_a2_iGameTeamsData[iTeamIndex] = new int[5];

		for (int iData = 0; iData < 5; ++iData) {
			s_a2_iGameTeamsData[iTeamIndex][iData] = s_a_iGameMenuTeamSelectionData[iTeamSelected * 5
					+ iData];
		}

		s_a_sGameTeamsName[iTeamIndex << 1] = s_a_sGameMenuTeamSelectionName[iTeamSelected << 1];
		s_a_sGameTeamsName[(iTeamIndex << 1) + 1] = s_a_sGameMenuTeamSelectionName[(iTeamSelected << 1)
				+ 1];
		sGameMenuGetTeamFlag(iTeamIndex);
	}

	private static void sGameMenuGetTeamFlag(int iTeamIndex) {
		if (null == s_a_oImageMenuTeamFlag) {
			// Allocated for two teams, so iTeamIndex must be 0 or 1.
			s_a_oImageMenuTeamFlag = new Image[2];
		}

		s_a_oImageMenuTeamFlag[iTeamIndex] = sGameMenuCreateTeamFlag(s_oImageMenuTeamFlag,
								s_a2_iGameTeamsData[iTeamIndex][1],
								22,
								15,
								12);
	}

	public static final Image sGameMenuCreateTeamFlag(Image source, int team, int imageWidth, int imageHeight, int spriteHeight) {
		Image			image		= Image.createImage(imageWidth, imageHeight);
		Graphics		graphics	= image.getGraphics();

		// Flags are stacked vertically in the source, each spriteHeight tall. Shifting up by team
		// * spriteHeight puts the team's flag at y = 1 inside a one-pixel border. Example: team 3
		// at height 12 draws at y = -35.
		graphics.drawImage(source, 1, 1 + team * -spriteHeight, 20);

		graphics.setColor(0x777777);
		graphics.drawRect(0, 0, imageWidth - 1, imageHeight - 1);

		return image;
	}

	public static final void sGameMenuFormationDataLoad() {
		sResourceOpen("/r");
		sResourceBufferPrimaryLoad(0, 808);
		sResourceStreamClose();

		byte		i8VariantOffset		= 0;
		s_a_i8FormationGroupVariant = new byte[20];
		s_a_i8FormationGroup = new byte[30];
		int											iBufferIndex		= 0;
		boolean										bGroupRead			= false;
		int iGroup = 0;

		// each group: three header bytes followed by its variant count
		while (iGroup < 10) {
			if (!bGroupRead) {
				int iGroupIndex = iGroup * 3;

				s_a_i8FormationGroup[iGroupIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				s_a_i8FormationGroup[iGroupIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				s_a_i8FormationGroup[iGroupIndex] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				bGroupRead = true;
			} else {
				s_a_i8FormationGroupVariant[iGroup] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
				// The second half of the table holds each group's first variant. Example: counts
				// 2, 3, 1 give starts 0, 2, 5.
				s_a_i8FormationGroupVariant[iGroup + 10] = i8VariantOffset;
				i8VariantOffset += s_a_i8FormationGroupVariant[iGroup];
				++iGroup;
				bGroupRead = false;
			}
		}

		// Each variant owns 32 bytes of menu data, so the buffer is the total variant count
		// shifted left by five. Example: counts 2, 3 and 1 give 6 variants and 192 bytes.
		s_a_i8FormationMenuData = new byte[i8VariantOffset << 5];
		int iDataIndex = 0;

		while (s_a_i8FormationMenuData.length != iDataIndex) {
			s_a_i8FormationMenuData[iDataIndex++] = s_a_i8ResourceBufferPrimary[iBufferIndex++];
		}

		sResourceClose();
	}

	/**
	 * Two id layouts: with bit 12 set, bits 8-11 pick the group and bits 6-7 the variant;
	 * otherwise bits 2-5 pick the group and bits 0-1 the variant. Example: 0x0D is group 3,
	 * variant 1, so index = start of group 3 + 1.
	 */
	public static final int sGameMenuFormationGetIndex(int iFormationId) {
		return (iFormationId & 4096) != 0 ? s_a_i8FormationGroupVariant[(iFormationId >> 8 & 15) + 10]
			   + (iFormationId >> 6 & 3) : s_a_i8FormationGroupVariant[(iFormationId >> 2 & 15) + 10]
			   + (iFormationId & 3);
	}

	/**
	 * Returns 11 triples of x, y and a position bit. The first player is fixed at (-42, 0) with
	 * bit 0.
	 */
	private static final int[] sGameMenuFormationMiniMapInitialize(int iTeamIndex) {
		int[] a_iPositions = new int[33];
		int iFormationIndex = sGameMenuFormationGetIndex(s_a2_iGameTeamsData[iTeamIndex][2]);
		int iPos = 0;
		a_iPositions[iPos++] = -42;
		a_iPositions[iPos++] = 0;
		a_iPositions[iPos++] = 1;
		// Ten players read three bytes each, so 30 of the 32 bytes per formation are used here.
		int iData = iFormationIndex << 5;

		for (int iPlayer = 1; iPlayer < 11; ++iPlayer) {
			// Scales a byte by 47/128 with rounding. Example: 100 gives (4700 + 64) >> 7 = 37.
			a_iPositions[iPos++] = (s_a_i8FormationMenuData[iData++] * 47 + 64 >> 7);
			a_iPositions[iPos++] = (s_a_i8FormationMenuData[iData++] * 27 + 64 >> 7);
			// Stored as a single bit so that sGameMenuChangePlayerPositionGetColor can test it
			// against masks.
			a_iPositions[iPos++] = 1 << s_a_i8FormationMenuData[iData++];
		}

		return a_iPositions;
	}

	/**
	 * Each entry holds seven ints: text id, x, y, anchor flags, total text height, box top, and
	 * box height minus one.
	 */
	private static final void sGameMenuInitializeTextDataHelp(int iIndex, int iTextId, int iY, int iHeight, int iLines, boolean bUseBackground) {
		int iData = iIndex * 7;
		s_a_iGameMenuTextData[iData] = iTextId;
		s_a_iGameMenuTextData[iData + 4] = sTextTotalHeightGet$505d15af(s_a_sText[iTextId]);
		s_a_iGameMenuTextData[iData + 5] = iY + 1;
		int iTextX;
		int iTextFlags;

		if (iTextId != 233 && iTextId != 237) {
			iTextX = 120;
			iTextFlags = 1;
		} else {
			iTextX = 10;
			iTextFlags = 4;
		}

		if (iLines > 1) {
			s_a_iGameMenuTextData[iData + 1] = iTextX;

			for (int iLine = 1; iLine < iLines; ++iLine) {
				// Following lines add an 8 pixel gap each.
				s_a_iGameMenuTextData[iData + 4] += 8
													+ sTextTotalHeightGet$505d15af(s_a_sText[iTextId
															+ iLine]);
			}

			// Text taller than the box starts at the top so that sGameMenuUpdateTextScroll can
			// move it.
			if (s_a_iGameMenuTextData[iData + 4] > iHeight) {
				s_iGameMenuBoxMultiFunctionHeight = iHeight;
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5] + 1;
			} else {
				if (bUseBackground) {
					s_iGameMenuBoxMultiFunctionHeight = s_a_iGameMenuTextData[iData + 4] + 10;
				} else {
					s_iGameMenuBoxMultiFunctionHeight = iHeight;
				}

				// Centers the text vertically. Example: with a background, text height 40 gives a
				// box of 50 and y = top + 5.
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5]
												   + (s_iGameMenuBoxMultiFunctionHeight
												   - s_a_iGameMenuTextData[iData + 4] >> 1);
			}

			s_a_iGameMenuTextData[iData + 3] = 0x10 | iTextFlags;
		} else {
			s_a_iGameMenuTextData[iData + 1] = iTextX;

			if (s_a_iGameMenuTextData[iData + 4] > iHeight) {
				s_iGameMenuBoxMultiFunctionHeight = iHeight;
				s_a_iGameMenuTextData[iData + 2] = s_a_iGameMenuTextData[iData + 5] + 1;
				s_a_iGameMenuTextData[iData + 3] = 17;
			} else {
				if (bUseBackground) {
					s_iGameMenuBoxMultiFunctionHeight = s_a_iGameMenuTextData[iData + 4] + 10;
				} else {
					s_iGameMenuBoxMultiFunctionHeight = iHeight;
				}

				s_a_iGameMenuTextData[iData + 2] = iY + (s_iGameMenuBoxMultiFunctionHeight >> 1);
				s_a_iGameMenuTextData[iData + 3] = iTextFlags | 2;
			}
		}

		s_a_iGameMenuTextData[iData + 6] = s_iGameMenuBoxMultiFunctionHeight - 1;
		// Scrolling waits 45 updates before it starts.
		s_iGameMenuTimer = 45;
	}

	/**
	 * Only text taller than the box scrolls. It moves up one pixel every other frame.
	 */
	private static final void sGameMenuUpdateTextScroll(int iIndex) {
		int iData = iIndex * 7;

		if (s_a_iGameMenuTextData[iData + 4] > s_a_iGameMenuTextData[iData + 6]) {
			if (s_iGameMenuTimer == 0) {
				int iTextY = s_a_iGameMenuTextData[iData + 2];

				if (0 == s_iFrameCount % 2) {
					--iTextY;
				}

				// wrap around once the text has scrolled out of the box
				if (iTextY + s_a_iGameMenuTextData[iData + 4] < s_a_iGameMenuTextData[iData + 5]
						+ 1) {
					iTextY = s_a_iGameMenuTextData[iData + 5] + s_a_iGameMenuTextData[iData + 6];
				}

				s_a_iGameMenuTextData[iData + 2] = iTextY;
			} else {
				--s_iGameMenuTimer;
			}
		}
	}

	private static final void sGameMenuResetTeam() {
		sResourceMatchPlayersLoad();
		s_a2_iGameMenuFormationPlayerPosition[0] = sGameMenuFormationMiniMapInitialize(0);
		s_a2_iGameMenuFormationPlayerPosition[1] = sGameMenuFormationMiniMapInitialize(1);
	}

	private static final void sGameMenuFindCup() {
		sResourceOpen("/k");

		// Page n shows its cup only when bit n of the win mask is set; otherwise a fixed image is
		// shown.
		if ((s_i16GameCupWin & 1 << s_iGameMenuPageCount) != 0) {
			int iOffset = sf_a2_iGameCupImage[s_iGameMenuPageCount][0];
			int iSize = sf_a2_iGameCupImage[s_iGameMenuPageCount][1];
			s_oImageMenuCompetAnimCup = sResourceTextureGet(iOffset, iSize);
		} else {
			s_oImageMenuCompetAnimCup = sResourceTextureGet(38170, 254);
		}

		sResourceClose();
	}

	public static final boolean sMissionCheck(boolean bMatchEnd) {
		if (8 == s_i16GameModeCurrent) {
			if (bMatchEnd) {
				// The low two bits of the celebration status name the scoring side.
				if (s_iGameTeamControlledNumber == (cPitch.s_iGameCelebrationStatus & 3)) {
					switch (s_iMissionObjective) {
					case 0:
					default:
						s_bMissionSuccess = true;
						break;

					case 1:
					case 2:
					case 3:
						// Objectives 1 to 3 need that many goals plus one. Example: objective 2
						// needs 3 goals.
						s_bMissionSuccess = s_iMissionObjective - 1 + 2 <= cPitch.sf_a_iTeamGoalCounter[0];
						break;

					case 4:
						// Objective 4 needs a winning margin of at least three.
						s_bMissionSuccess = 3 <= cPitch.sf_a_iTeamGoalCounter[0]
											- cPitch.sf_a_iTeamGoalCounter[1];
					}
				} else {
					s_bMissionSuccess = false;
				}

				// Returns true only after switching to state 84.
				sGameStateMachineChangeState(84);

				return true;
			}

			// Running past the mission's end period fails the mission even before the match ends.
			if (s_iMissionTimeEnd < cPitch.s_iGamePeriod) {
				s_bMissionSuccess = false;
				sGameStateMachineChangeState(84);

				return true;
			}
		}

		return false;
	}

	private static final void sFontDataLoad(byte[] i_a_i8WidthPerCharacter, int iOffset, int iSize) {
		sResourceBufferPrimaryLoad(iOffset, iSize);
		int iChar;

		// Characters with no glyph stay at -1.
		for (iChar = 0; iChar < i_a_i8WidthPerCharacter.length; ++iChar) {
			i_a_i8WidthPerCharacter[iChar] = -1;
		}

		for (iChar = 0; iChar < iSize; ++iChar) {
			// Byte i of the resource is the character code drawn by frame i, so iSize must fit the
			// byte frame range.
			i_a_i8WidthPerCharacter[s_a_i8ResourceBufferPrimary[iChar] & 255] = (byte)iChar;
		}
	}

	public static final void sFontSet(cSprite oSpriteFont, byte[] i_a_i8WidthPerCharacter) {
		s_oSpriteFontCurrent = oSpriteFont;
		s_a_i8FontCurrent = i_a_i8WidthPerCharacter;
		s_iFontHeight = oSpriteFont.mLayerGetHeight(0, 0);
	}

	public static final int sFontWidthCharGet(char cCharacterIndex) {
		return s_oSpriteFontCurrent.mLayerGetWidth(0, s_a_i8FontCurrent[cCharacterIndex]);
	}

	public static final int sFontStringWidthGet(String sName) {
		if (null != sName) {
			int iLength = sName.length();

			if (0 == iLength) {
				return 0;
			} else {
				char[] a_cChars = new char[iLength];
				sName.getChars(0, iLength, a_cChars, 0);
				int iWidth = 0;
				int iCharIndex = iLength;

				while (iCharIndex-- > 0) {
					char cChar;
					// Space and '|' have no glyph and count as 4 pixels each.
					if ((cChar = a_cChars[iCharIndex]) == 32 || cChar == 124) {
						iWidth += 4;
					} else {
						byte i8Frame;

						// unknown characters fall back to the glyph of 'Z'
						if ((i8Frame = s_a_i8FontCurrent[cChar]) == -1) {
							i8Frame = s_a_i8FontCurrent[90];
						}

						iWidth += s_oSpriteFontCurrent.mLayerGetWidth(0, i8Frame);
					}
				}

				// Adjacent glyphs overlap by one pixel. Example: widths 7 and 6 give 12.
				return iWidth - (iLength - 1);
			}
		} else {
			return 0;
		}
	}
}
