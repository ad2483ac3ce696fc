import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {
	//___________________________________________________________________________

	// Game configuration and menus
	public static final int[] sf_a_iGameConfiguration;
	private static short[][] sf_a2_i16GameMenus;

	// Game Graphics
	public static Graphics s_oGraphics;
	private static Image s_oImageMenuBackground;
	private static Image s_oImageMenuCompetUefaLogo;
	private static Image s_oImageMenuCompetAnimCup, s_oImageMenuCompetMiniCup;

	// Resources
	public static byte[] s_a_i8ResourceBufferPrimary;
	private static int[] s_a_iCompetitionDatabaseOffset;

	//Competitions
	public static int s_iCompetitionCurrent;

	// Texts
	public static String[] s_a_sText;

	// Fonts
	public static cSprite s_oSpriteFontMenuItem, s_oSpriteFontMenuTitle;
	public static final byte[] sf_a_i8FontMenuItem;
	public static final byte[] sf_a_i8FontMenuTitle;

	private static int s_iCompetitionHumanTeamIndex;
	private static int s_iCompetitionStepCurrent;
	private static int[] s_a_iCompetitionQualifiedTeams;
	private static int s_iCompetitionQualifiedTeamsCount;
	private static int s_iCompetitionTeamsCount;
	private static byte s_i8CompetitionConfig;
	private static int[] s_a_iCompetitionShadowDivisionQualifiedTeams;

	public static int s_iMessageFrame;

	// Menu state
	private static short[] s_a_i16GameMenuCurrentItem;
	private static int s_iGameMenuItemSelected;
	private static int s_iGameMenuCurrentUEFALogoIndex;
	public static int s_iGameStateCurrent;
	private static int s_iGameStateAllPurposeInteger;
	private static String s_sGameStateAllPurposeString;

	public static short s_i16GameModeCurrent;

	// Teams
	private static String[] s_a_sGameMenuTeamSelectionName;
	public static int s_iGameTeamControlledNumber;
	public static int s_iGameTeamAdversaryNumber;
	private static int[] s_a_iGameTeamsGroup;
	public static int[][] s_a2_iGameTeamsData;
	private static String[] s_a_sGameTeamsName;

	private static int s_iGameMenuPlayerValidateIndex;
	private static int s_iGameMenuNextStep;
	private static int s_iGameFontTitleY;
	private static int s_iGameMenuTitleString;
	private static int s_iGameMenuBoxMultiFunctionHeight;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;

	// Free kick challenge saved values
	private static int s_iChallengeFreeKickNumberLoad;
	private static int s_iChallengeFreeKickTryLoad;
	private static int s_iChallengeFreeKickMarkLoad;

	// Edit team
	private static short s_i16EditTeamAvailablePoints;
	private static int[] s_a_iEditTeamPlayersStats;
	private static String[] s_a_sEditTeamPlayersName;

	// Refresh areas
	public static int s_iGameRefreshAll;

	private static boolean s_bFlagDontRepeatMusicLeague;

	//-----------------------------------------------------------------------
	//FCT : handle the loading game event for menu

	private static final void sGameStateDisplayMenuLoadGameExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		// Background and title are redrawn only when a bit other than bit 0 is set. Bit 0 alone
		// refreshes just the box, list and soft keys.
		if ((s_iGameRefreshAll & ~1) != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
		}
		if (s_iGameRefreshAll != 0) {
			// Box MultiFunction
			String sTemp = null;
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 28) {
				sTemp = s_sGameStateAllPurposeString;
			} else {
				if (s_i16GameModeCurrent == 32) {
					sTemp = s_a_sText[37];
				} else {
					sTemp = s_a_sText[302];
				}
			}
			if (sTemp != null) {
				// Box height is the text height plus 10 pixels of padding.
				s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(sTemp) + 10;
				s_oGraphics.setColor(13421772);
				sTextDisplay(sTemp, '|', 120, 165, 17, -1);
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}
	private static final void sGameStateDisplayMenuLoadGameExit() {
		int byteRead;

		//Reset all purpose string
		s_sGameStateAllPurposeString = null;
		//Data to send it to the engine
		if (s_iGameMenuNextStep != 0) {
			// Saved data is applied only when the menu confirmed, i.e. next step is 0.
			return;
		}

		// Free kick challenge
		if (s_i16GameModeCurrent == 32) {
			// In free kick mode, item 27 leaves without loading. In the other modes the same item
			// deletes the saved data.
			if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
				return;
			}
			byte[] bData = null;
			int iTeamControlled, iTeamAdversary, iPlayerControlled;
			bData = sDataLoad("fkcp");
			// Save layout: byte 4 is the group, bytes 5-6 the big-endian team id, byte 7 the
			// player and byte 8 a configuration value. For example 0x01, 0x2C gives team 300.
			s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = bData[4] & 0xFF;
			iTeamControlled = ((bData[5] & 0xFF) << 8) + (bData[6] & 0xFF);
			iPlayerControlled = bData[7] & 0xFF;
			//Get Adversary
			sResourceOpen("/m");
			sResourceBufferPrimaryLoad(2130, 992);
			// Skips the count byte of database table 7 and reads its first entry as a big-endian
			// id.
			byteRead = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[7] + 1] & 0xFF;
			iTeamAdversary = (byteRead << 8) | (s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[7] + 2] & 0xFF);
			sResourceClose();

			sResourceOpen("/o");
			sResourceBufferPrimaryLoad(0, 35677);
			// Only the stream is closed here; the resource stays open until both teams are loaded
			// below.
			sResourceStreamClose();

			sDatabaseTeamDataLoad(s_iGameTeamControlledNumber, iTeamControlled);
			sDatabaseTeamDataLoad(s_iGameTeamAdversaryNumber, iTeamAdversary);

			sResourceClose();

			sGameMenuResetTeam();
			sGameMenuGetTeamFlag(s_iGameTeamControlledNumber);
			sGameMenuGetTeamFlag(s_iGameTeamAdversaryNumber);

			//Get Player Controlled
			if (iPlayerControlled >= 11) {
				if (iPlayerControlled == 11) {
					s_iGameMenuPlayerValidateIndex = 0;
				} else {
					s_iGameMenuPlayerValidateIndex = 10;
				}

				sGameMenuChangePlayerSwitch(s_iGameMenuPlayerValidateIndex, iPlayerControlled);

				cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
			} else {
				cPitch.s_iChallengeFreeKickKickerIndex = iPlayerControlled;
			}
			cPitch.s_iChallengeFreeKickNumber = s_iChallengeFreeKickNumberLoad;
			cPitch.s_iChallengeFreeKickTry = s_iChallengeFreeKickTryLoad;
			cPitch.s_iChallengeFreeKickChallengeTotalMark = s_iChallengeFreeKickMarkLoad;
			sf_a_iGameConfiguration[2] = bData[8] & 0xFF;
		} else {
			if (s_i16GameModeCurrent == 4096) {
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
					// Delete the data file
					sGameEditTeamModeDelete();
					// Reset the progression status just to allow the login menu to re-initialize properly!
					sGameStateResetProgression();
				} else {
					byte[] bData;
					bData = sDataLoad("et");
					// Extract and copy the data
					cGame.s_iCompetitionStepCurrent = bData[0];// Step current
					// Bytes 1-2 are big-endian. Values above 32767 come out negative once cast to
					// short.
					cGame.s_i16EditTeamAvailablePoints = (short) (((bData[1] & 0xFF) << 8) + (bData[2] & 0xFF));
					cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamControlledNumber][3] = ((bData[3] & 0xFF) << 16) | ((bData[4] & 0xFF) << 8) | (bData[5] & 0xFF);

					final int GAME_PLAYER_STATS_MAX_INDIVIDUAL = 16;
					// Player stats (3 bytes each) start after the header, the names after the stats
					int iStatsOffset = 6;
					int iNameOffset = 54;

					s_a_iEditTeamPlayersStats = new int[GAME_PLAYER_STATS_MAX_INDIVIDUAL];

					s_a_sEditTeamPlayersName = new String[GAME_PLAYER_STATS_MAX_INDIVIDUAL]; // allocate memory to store the player names
					int iPlayerNameLength;

					for (int i = 0; i < GAME_PLAYER_STATS_MAX_INDIVIDUAL; i++) {// for each one of the players

						s_a_iEditTeamPlayersStats[i] = ((bData[iStatsOffset++] & 0xFF) << 16) | ((bData[iStatsOffset++] & 0xFF) << 8) | (bData[iStatsOffset++] & 0xFF);

						// Each name is a length byte followed by that many bytes. A length of 0
						// leaves the entry null.
						iPlayerNameLength = bData[iNameOffset++];

						if (iPlayerNameLength > 0) {
							// Decodes with the platform default character encoding.
							s_a_sEditTeamPlayersName[i] = new String(bData, iNameOffset, iPlayerNameLength);
						}

						iNameOffset += iPlayerNameLength;
					}
				}
			} else {
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 27) {
					sCompetitionDataDelete(false);
					// Reset the progression status just to allow the login menu to re-initialize properly!
					sGameStateResetProgression();
				} else {
					sCompetitionDataLoad();
				}
			}
		}

	}

	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionTypeEnter() {
		// Stop the league music
		s_bFlagDontRepeatMusicLeague = false;
		// Must run before s_iCompetitionCurrent is reset to -1 below, or the music would never be
		// stopped.
		if (4 == s_iCompetitionCurrent) {
			cSound.sSoundStopRequest();
		}
		cGame.s_iCompetitionStepCurrent = 0;
		//Clean resources
		if (s_i16GameModeCurrent == 2048) {
			s_oImageMenuBackground = null;
		}
		s_iCompetitionCurrent = -1;
		// Load all menu background
		sGameMenuLoadBackground();
		sGameMenuCompetitionSetTitle();
		// Reset team flag
		s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
		// Display Menu list
		switch (s_i16GameModeCurrent) {
		case 256:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[34];
			break;
		case 512:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[33];
			break;
		case 1024:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[35];
			break;
		case 2048:
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[36];
			s_iGameStateAllPurposeInteger = 0;
			break;
		}
		sGameMenuItemSelectionInitialize(65);
		// Starting the logo index on the selected item lets the grow step see a match on the first
		// frame.
		s_iGameMenuCurrentUEFALogoIndex = s_iGameMenuItemSelected;
		// Soft key
		s_iGameMenuSoftKeyBack = 3;
	}
	//-----------------------------------------------------------------------
	//FCT : handle the competition type menu selection

	private static final void sGameStateDisplayMenuCompetitionTypeExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		if ((s_iGameRefreshAll & ~1) != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
			//Special case for Champions League logo
			if (s_i16GameModeCurrent == 2048) {
				// Compares the item values, not the indices, so two entries with the same value
				// keep the current logo. The logo grows 12 pixels a frame while the selection
				// matches and shrinks 25 a frame otherwise. The logo index only moves to the new
				// selection once the width is 0 or less.
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == s_a_i16GameMenuCurrentItem[s_iGameMenuCurrentUEFALogoIndex]) {
					if (s_iGameStateAllPurposeInteger < 94) {
						s_iGameStateAllPurposeInteger += 12;
					}
				} else {
					if (s_iGameStateAllPurposeInteger > 0) {
						// From full size the width goes 96, 71, 46, 21, -4, so it can end below
						// zero; nothing is drawn then.
						s_iGameStateAllPurposeInteger -= 25;
					} else {
						s_iGameMenuCurrentUEFALogoIndex = s_iGameMenuItemSelected;
					}
				}
				if (s_iGameStateAllPurposeInteger >= 94) {
					//Current competition
					s_oGraphics.drawRegion(s_oImageMenuCompetUefaLogo, 0, (s_iGameMenuCurrentUEFALogoIndex * 94), 94, 94, 0, 120, 180, Graphics.HCENTER | Graphics.BOTTOM);
				} else if (s_iGameStateAllPurposeInteger > 0) {
					// Centres the shrunken logo on the 240-pixel width; a width of 48 gives x =
					// 96.
					final int iIconX = (240 - s_iGameStateAllPurposeInteger) >> 1;
					for (int iStep = s_iGameStateAllPurposeInteger; iStep-- > 0;) {
						//Zoom to fit new logo
						s_oGraphics.drawRegion(s_oImageMenuCompetUefaLogo, ((iStep * 94 / s_iGameStateAllPurposeInteger)), (s_iGameMenuCurrentUEFALogoIndex * 94), 1, 94, 0, iIconX + iStep, 180, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}
	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionLocationClubsNationsEnter() {
		s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
		if (s_iGameStateCurrent == 33) {
			if (s_i16GameModeCurrent == 512) {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[38];
			} else {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[39];
			}
		} else {
			s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[37];
		}
		//Display Menu list
		sGameMenuItemSelectionInitialize(65);
		//Soft key
		s_iGameMenuSoftKeyBack = 3;
		s_iGameStateAllPurposeInteger = 0;
	}

	private static final void sGameStateDisplayMenuCompetitionLocationClubsNationsExecute() {

		sGameMenuUpdateSoftKey();

		// Handle possible selection changes
		sGameMenuItemSelectionUpdate(true);

		if (s_iGameRefreshAll != 0) {
			// Background
			sGameMenuDisplayBackground(0, 6715272);
			// Title
			if (s_i16GameModeCurrent == 512) {
				sGameMenuDisplayTitle(345, s_iGameFontTitleY);
			} else {
				sGameMenuDisplayTitle(347, s_iGameFontTitleY);
			}
		}
		// Menu Item list
		sGameMenuDisplayItemList(null);
		// Softkeys
		sGameMenuDisplaySoftKey();

	}

	//-----------------------------------------------------------------------
	private static final void sGameStateDisplayMenuCompetitionAnimEnter() {
		//Soft keys
		s_iGameMenuSoftKeyOk = 353;
		s_iGameMenuSoftKeyBack = 3;
		//Create the cup
		sGameMenuCompetitionCreateCup(false);
		sMessageForegroundSet(s_iGameMenuTitleString, 2);
		//Initialization of step controlled by state
		cGame.sCompetitionInit((byte) -1);
		//Affect random position in the team list to the controlled team
		s_iCompetitionHumanTeamIndex = cMath.sRand(0, cGame.s_iCompetitionQualifiedTeamsCount);
		// Qualified teams use 3 ints per team: id, the first byte of its record, and a 24-bit
		// value.
		final int i = s_iCompetitionHumanTeamIndex * 3;
		s_a_iCompetitionQualifiedTeams[i] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		s_a_iCompetitionQualifiedTeams[i + 1] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][1];
		s_a_iCompetitionQualifiedTeams[i + 2] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][3];
		// Initialize team name pointer table
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount += 2;
				}
			}
		}
		s_a_sGameMenuTeamSelectionName = new String[cGame.s_iCompetitionTeamsCount];
		//Qualification
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount -= 2;
				}
			}
		}
		s_a_sGameMenuTeamSelectionName[s_iCompetitionHumanTeamIndex] = s_a_sGameTeamsName[(s_iGameTeamControlledNumber << 1) + 1];
		//Choice of random team in the right pool
		int iSelectedTeam;
		int iSelectedTeamOffset;
		int iPoolStart;
		int iPoolTeamNumberTemporary;
		int[] a_iTempTeamList;
		// The human team id, excluded from every random pick below.
		final int iTeamUserTemporaryIndex = s_a_iCompetitionQualifiedTeams[s_iCompetitionHumanTeamIndex * 3];

		sResourceOpen("/m");
		sResourceBufferPrimaryLoad(2130, 992);
		sResourceStreamClose();
		int iInternalGroup;
		iInternalGroup = sCompetitionTeamGroupGet();
		if (iInternalGroup == -1) {
			// Group -1 falls back to table 6.
			iInternalGroup = 6;
		}
		// Each table is a count byte followed by 2-byte big-endian ids; a count of 20 means 40
		// bytes of ids.
		iPoolStart = s_a_iCompetitionDatabaseOffset[iInternalGroup] + 1;
		if (sf_a_iGameConfiguration[16] == 0) {
			iPoolTeamNumberTemporary = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[iInternalGroup]] & 0xFF;
			a_iTempTeamList = new int[iPoolTeamNumberTemporary];

			for (int i1 = 0; i1 < iPoolTeamNumberTemporary; i1++) {
				a_iTempTeamList[i1] = ((s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF);
			}
			if (s_i16GameModeCurrent == 1024) {
				for (int iLeagueTeamNumber = cGame.s_iCompetitionQualifiedTeamsCount; iLeagueTeamNumber-- > 0; ) {
					do {
						iSelectedTeam = cMath.sRand(0, iPoolTeamNumberTemporary);
						iSelectedTeamOffset = a_iTempTeamList[iSelectedTeam];
					} while (iSelectedTeamOffset == -1 || iSelectedTeamOffset == iTeamUserTemporaryIndex);
					s_a_iCompetitionShadowDivisionQualifiedTeams[iLeagueTeamNumber] = iSelectedTeamOffset;
					//Avoid picking the same team twice
					a_iTempTeamList[iSelectedTeam] = -1;
				}
			}
		} else {
			//read seed
			final int iSeedNumber = s_a_i8ResourceBufferPrimary[s_a_iCompetitionDatabaseOffset[iInternalGroup]] & 0xFF;
			final int iTeamsToRead;
			if (s_i16GameModeCurrent == 1024) {
				// Mode 1024 reads twice the qualified count. The first half fills the shadow
				// division, the rest the random pool.
				iTeamsToRead = cGame.s_iCompetitionQualifiedTeamsCount << 1;
			} else {
				iTeamsToRead = cGame.s_iCompetitionTeamsCount;
			}
			// One slot belongs to the human team, hence one fewer pool entry.
			iPoolTeamNumberTemporary = cGame.s_iCompetitionTeamsCount - 1;
			a_iTempTeamList = new int[iPoolTeamNumberTemporary];
			// When a table holds more seeded entries than needed, reading starts after the seeds.
			// Each seed is 2 bytes, so 10 seeds skip 20 bytes. Table 6 is always read from its
			// start.
			if (iSeedNumber > iTeamsToRead) {
				if (iInternalGroup != 6) {
					iPoolStart += (iSeedNumber << 1);
				}
			}
			for (int i1 = 0; i1 < iTeamsToRead - 1; i1++) {
				do {
					iSelectedTeamOffset = ((s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[iPoolStart++] & 0xFF);
				} while (iSelectedTeamOffset == iTeamUserTemporaryIndex);
				if (s_i16GameModeCurrent != 1024) {
					a_iTempTeamList[i1] = iSelectedTeamOffset;
				} else {
					if (i1 < cGame.s_iCompetitionQualifiedTeamsCount) {
						s_a_iCompetitionShadowDivisionQualifiedTeams[i1] = iSelectedTeamOffset;
					} else {
						a_iTempTeamList[i1 - cGame.s_iCompetitionQualifiedTeamsCount] = iSelectedTeamOffset;
					}
				}
			}
		}

		//Choice of random team in the pool
		sResourceOpen("/o");
		// Replaces the buffer. The ids read above are used as byte offsets into this data.
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();

		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount += 2;
				}
			}
		}
		for (int iLeagueTeamNumber = cGame.s_iCompetitionTeamsCount; iLeagueTeamNumber-- > 0; ) {
			if (iLeagueTeamNumber != s_iCompetitionHumanTeamIndex) {
				do {
					iSelectedTeam = cMath.sRand(0, iPoolTeamNumberTemporary);
					iSelectedTeamOffset = a_iTempTeamList[iSelectedTeam];
				} while (iSelectedTeamOffset == -1 || iSelectedTeamOffset == iTeamUserTemporaryIndex);
				//Assign to the pool
				int index = iLeagueTeamNumber * 3;
				s_a_iCompetitionQualifiedTeams[index] = iSelectedTeamOffset;
				// Byte 0 of the team record, and 3 big-endian bytes at +113, packed into 24 bits.
				s_a_iCompetitionQualifiedTeams[index + 1] = s_a_i8ResourceBufferPrimary[iSelectedTeamOffset] & 0xFF;

				index = (iSelectedTeamOffset + 113);// for one team
				s_a_iCompetitionQualifiedTeams[(iLeagueTeamNumber * 3) + 2] = ((s_a_i8ResourceBufferPrimary[index++] & 0xFF) << 16) | ((s_a_i8ResourceBufferPrimary[index++] & 0xFF) << 8) | (s_a_i8ResourceBufferPrimary[index] & 0xFF);
				s_a_sGameMenuTeamSelectionName[iLeagueTeamNumber] = sCompetitionTeamNameLoad(iSelectedTeamOffset);

				// Marks the entry as used so it is not drawn again.
				a_iTempTeamList[iSelectedTeam] = -1;
			}
		}
		if (s_i16GameModeCurrent == 8192) {
			if (s_iCompetitionStepCurrent <= 6) {
				if (32 == cGame.s_iCompetitionTeamsCount) {
					cGame.s_iCompetitionTeamsCount -= 2;
				}
			}
		}
		sResourceClose();
	}
	private static final void sGameStateDisplayMenuCompetitionAnimExecute() {

		// When the message timer runs out, the flow continues as if confirmed.
		if (s_iMessageFrame <= 0) {
			s_iGameMenuNextStep = 0;
		} else {
			sGameMenuUpdateSoftKey();
		}
		if (s_iGameMenuNextStep == 1) {
			sCompetitionUnload();
			sGameStateMachineChangeState(-1);
		} else if (s_iGameMenuNextStep == 0) {

			// 0x500 matches modes 256 and 1024.
			if ((s_i16GameModeCurrent & 0x500) != 0) {
				sGameStateMachineChangeState(36);
			} else {
				//Check if it's qualifications
				if ((s_i8CompetitionConfig & 1) != 0) {
					sGameStateMachineChangeState(37);
				} else {
					sGameStateMachineChangeState(35);
				}
			}
		}
		if (s_iGameRefreshAll != 0) {
			//Background
			sGameMenuDisplayBackground(0, 6715272);
		}
		final int iCup_Size = 6;
		final int iLogoY = 152;
		sCompetitionAnimBackgroundDisplay(0, iLogoY, iCup_Size);
		s_oGraphics.drawImage(s_oImageMenuCompetAnimCup, 120, iLogoY, Graphics.VCENTER | Graphics.HCENTER);

		//Text at top
		sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
		sMessageForegroundDisplay(iLogoY, false);
		sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
		sGameMenuDisplaySoftKey();
	}
	private static final void sGameStateDisplayMenuCupGraphicEnter() {
		//Soft keys
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;

		sResourceOpen("/k");
		s_oImageMenuCompetMiniCup = sResourceTextureGet(24983, 3628);
		sResourceClose();
	}
}
