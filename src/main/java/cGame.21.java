import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable
{
	private static int sf_isubMenuOffsetWidth;
	private static Image s_oImageMenuItemSelectedLine;
	private final static int[] sf_a_iMenuHelpGameModePageData;
	public  final static int[] sf_a_iGameConfiguration;
	private static short sf_a2_i16GameMenus[][];
	public  final static int[] sf_a_iKey;
	public  static Graphics s_oGraphics;
	private static byte s_i8GameModeSaved;
	public  static String[] s_a_sText;
	public  static cSprite s_oSpriteFontMenuItem;
	public  static cSprite s_oSpriteFontMenuTitle;
	public  final static byte[] sf_a_i8FontMenuItem;
	public  final static byte[] sf_a_i8FontMenuTitle;
	public  static int s_iFontHeight;
	private static int s_iGameMenuItemTotal;
	private static short[] s_a_i16GameMenuCurrentItem;
	private static int s_iGameMenuItemSelected;
	private static int s_iGameStateNext;
	private static int s_iGameStateAllPurposeInteger;
	private static String s_sGameStateAllPurposeString;
	public  static short s_i16GameModeCurrent;

	private static int				s_iGameFontTitleY							;
	
	private static int				s_iGameFontTitleSubMenuY					;

	private static int s_iGameMenuBoxMultiFunctionHeight;

	public  static int                 s_iGameMenuSoftKeyBack                   ;
	public  static int                 s_iGameMenuSoftKeyOk                     ;

	private static int                 s_iGameMenuListStart                      ;
	private static int                 s_iGameMenuListEnd                        ;
	private static boolean 			s_bGameMenuChangePlayerStamina				;
	private static int                 s_iGameMenuChangePlayerColorSelection     ;
	private static int                 s_iGameMenuPlayerValidateIndex            ;

	/******************** Shared context for some functions... ***********************/
	private static int                 s_iGameMenuNextStep                       ;
	/******************************** Player functions shared data ***************************************/
	public  static int                 s_iGameTeamControlledNumber               ;
	private static int                 s_iGameTeamPlayersArrayIndex              ;
	public  static int[][]             s_a2_iGameTeamsData               ;

	public static cPlayer[] s_a_oGameMenuPlayers;

	// Best scores / times: 5 entries of 3 values each
	private static int[]                  s_a_iMenuChallengeBestScoreTimeTemp         ;

	public  static int                 s_iGameRefreshAll                         ;

	private static final void sGameStateDisplayMenuChallengeEnter()
	{
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[43];
		sGameMenuEntrySaveUpdate(48, (byte) 16, 40);
		sGameMenuItemSelectionInitialize(65);
		if (s_iGameMenuItemSelected < s_iGameMenuItemTotal)
		{
			// The help data has two ints per item starting at index 16, and the first is a text
			// index. Item 2 reads index 20. A selection at or past the item total has no
			// description.
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[16
					+ (s_iGameMenuItemSelected << 1)]]) + 10;
		}
		s_iGameMenuSoftKeyBack = 3;
	}

	private static final void sGameStateDisplayMenuChallengeExecute()
	{
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);
		// When a key in this mask is pressed, the description and its box height are recomputed
		// for the new selection, and bit 0x20 forces a redraw.
		if ((sf_a_iKey[4] & 0x8203) != 0 && s_iGameMenuItemSelected < s_iGameMenuItemTotal)
		{
			s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_sGameStateAllPurposeString = s_a_sText[sf_a_iMenuHelpGameModePageData[16
					+ (s_iGameMenuItemSelected << 1)]]) + 10;
			s_iGameRefreshAll |= 0x20;
		}
		// Bit 0 alone does not redraw the background or the description.
		if ((s_iGameRefreshAll & ~1) != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(10, s_iGameFontTitleY);
			sGameMenuDisplayDemo();
			if (s_iGameMenuItemSelected < s_iGameMenuItemTotal)
			{
				sTextDisplay(s_sGameStateAllPurposeString, '|', 120, 130 + (s_iGameMenuBoxMultiFunctionHeight >> 1), 3,
						-1);
			}
		}
		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuSelectKickerEnter()
	{
		// A referee state of -1 means no set piece is running, so the list starts at the top with
		// a reset team.
		if (cPitch.s_iRefereeStateCurrent != -1)
		{
			if (s_i16GameModeCurrent == 32)
			{
				s_iGameMenuItemSelected = cPitch.s_iChallengeFreeKickKickerIndex;
			}
			else
			{
				s_iGameMenuItemSelected = cPitch.s_oRefereePlayerKicker.m_iIndex;
			}
			sGameMenuLoadInGame(true);
		}
		else
		{
			s_iGameMenuItemSelected = 0;
			sGameMenuResetTeam();
		}
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;
		s_iGameMenuListStart = 0;
		s_iGameMenuListEnd = 11;
		s_iGameMenuChangePlayerColorSelection = 14483473;
		s_bGameMenuChangePlayerStamina = false;
	}

	private static final void sGameStateDisplayMenuSelectKickerExecute()
	{
		sGameMenuUpdateSoftKey();
		if ((sf_a_iKey[4] & 0x40) != 0)
		{
			if (cPitch.s_iRefereeStateCurrent == -1)
			{
				sGameMenuUnloadTeams();
			}
			// Teams were reset in the Enter step only when the referee state was -1, so they are
			// unloaded only in that case.
			sGameStateMachineChangeState(-1);
			return;
		}
		if ((sf_a_iKey[4] & 0x1030) != 0)
		{
			if (s_i16GameModeCurrent == 32)
			{
				s_iGameMenuChangePlayerColorSelection = 8960972;
				if (cPitch.s_iRefereeStateCurrent == -1)
				{
					// A substitute was picked: swap it with the first or last field player
					if (s_iGameMenuItemSelected >= 11)
					{
						if (s_iGameMenuItemSelected == 11)
						{
							s_iGameMenuPlayerValidateIndex = 0;
						}
						else
						{
							s_iGameMenuPlayerValidateIndex = 10;
						}
						sGameMenuChangePlayerSwitch(s_iGameMenuPlayerValidateIndex, s_iGameMenuItemSelected);
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
					}
					else
					{
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuItemSelected;
					}
					sGameStateMachineChangeState(13);
				}
				else
				{
					if (s_iGameMenuItemSelected >= 11)
					{
						if (s_iGameMenuItemSelected == 11)
						{
							s_iGameMenuPlayerValidateIndex = 0;
						}
						else
						{
							s_iGameMenuPlayerValidateIndex = 10;
						}
						// During a match the swap goes through the coach, not the menu-only switch
						// used above.
						cPlayer player = s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex
								+ s_iGameTeamPlayersArrayIndex];
						player.m_oPlayerSwitched = s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex];
						cPitch.sCoachSwitchPlayers(player);
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuPlayerValidateIndex;
					}
					else
					{
						cPitch.s_iChallengeFreeKickKickerIndex = s_iGameMenuItemSelected;
					}
					// Only the chosen kicker may play. The previous kicker is blocked before the
					// reference is replaced.
					cPitch.s_oRefereePlayerKicker.m_bCannotPlay = true;
					cPitch.s_bChallengeFreeKickSelectPlayer = true;
					(cPitch.s_oRefereePlayerKicker = cPitch.s_a_oPlayer[cPitch.s_iChallengeFreeKickKickerIndex]).m_bCannotPlay = false;
					sGameStateMachineChangeState(-1);
				}
			}
			else if (s_iGameMenuItemSelected != 0 && s_iGameMenuItemSelected < 11
					&& !s_a_oGameMenuPlayers[s_iGameMenuItemSelected + s_iGameTeamPlayersArrayIndex].m_bCannotPlay)
			{
				s_iGameMenuChangePlayerColorSelection = 8960972;
				// Reselecting the current kicker skips the re-initialisation and the replay reset.
				if (s_iGameMenuItemSelected != cPitch.s_oRefereePlayerKicker.m_iIndexMenu)
				{
					if (cPitch.s_iRefereeStateCurrent == 10)
					{
						cPitch.sRefereeFreeKickInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					else if (cPitch.s_iRefereeStateCurrent == 6)
					{
						cPitch.sRefereeCornerInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					else if (cPitch.s_iRefereeStateCurrent == 14)
					{
						cPitch.sRefereePenaltyInit(s_a_oGameMenuPlayers[s_iGameMenuItemSelected
								+ s_iGameTeamPlayersArrayIndex]);
					}
					cPitch.sPitchResetReplay(true);
				}
				sGameStateMachineChangeState(-1);
			}
		}
		sGameMenuPlayerListMove();
		// The Ok soft key is hidden on rows that the check above would reject.
		if (s_i16GameModeCurrent != 32)
		{
			if (s_iGameMenuItemSelected != 0 && s_iGameMenuItemSelected < 11)
			{
				s_iGameMenuSoftKeyOk = 307;
			}
			else
			{
				s_iGameMenuSoftKeyOk = -1;
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(346, s_iGameFontTitleSubMenuY + 10);
		}
		sGameMenuDisplayPlayerList((byte) 1);
		// Bit n of this mask highlights player n on the mini map.
		sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, 1 << s_iGameMenuItemSelected, false);
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuChallengeFreeKickEnter()
	{
		sGameMenuLoadInGame(true);
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		cPitch.sChallengeFreeKickMark();
	}

	private static final void sGameStateDisplayMenuChallengeFreeKickExecute()
	{
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 0)
		{
			// The counter is zero-based, so count - 1 is the last free kick.
			if (cPitch.s_iChallengeFreeKickNumber >= cPitch.sf_iChallengeFreeKickCount - 1)
			{
				// Last free kick done: show the result and check for a new best score
				sGameMenuUnloadPitch(true);
				sGameChallengeBestScoreTimeLoad(false);
				sGameStateMachineChangeState(72);
				// Index 14 is the score of the fifth, worst stored entry. Beating it earns a
				// place, and the new-record states are pushed on top of the pending next state.
				if (cPitch.s_iChallengeFreeKickChallengeTotalMark > s_a_iMenuChallengeBestScoreTimeTemp[14])
				{
					sGameStateStackPush(s_iGameStateNext);
					sGameStateStackPush(56);
					s_iGameStateNext = 70;
				}
				// The temporary best list is only needed for this check. The congratulation state
				// loads it again.
				s_a_iMenuChallengeBestScoreTimeTemp = null;
				// Clears bit 0x10 of the saved mode before the configuration is written.
				s_i8GameModeSaved &= ~0x10;
				sGameConfigurationSave();
			}
			else
			{
				sGameStateMachineChangeState(-1);
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(17, s_iGameFontTitleY);
			int iResultTop = 16 + s_iFontHeight * 3;
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0, 37 + sf_isubMenuOffsetWidth,
					sf_isubMenuOffsetWidth);
			sStringDisplay(s_a_sText[157], 15, 37, 6);
			sStringDisplay(new StringBuffer().append(Integer.toString(cPitch.s_iChallengeFreeKickNumber + 1))
					.append('/').append(Integer.toString(cPitch.sf_iChallengeFreeKickCount)).toString(), 160, 37, 10);
			sStringDisplay(s_a_sText[23], 15, 57, 20);
			// The distance keeps 8 fractional bits. For example, 0x0A80 displays as 10.
			sStringDisplay(new StringBuffer().append(Integer.toString(cPitch.s_fChallengeFreeKickDistance >> 8))
					.append(s_a_sText[25]).toString(), 90, 57, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickDistMark), 200, 57, 24);
			int iAngleY = 57 + s_iFontHeight + 4;
			sStringDisplay(s_a_sText[15], 15, iAngleY, 20);
			// Maps the angle 0..64 to 90..0 degrees: 0 gives 90, 32 gives 45 and 64 gives 0.
			// Integer division truncates.
			sStringDisplay(new StringBuffer().append(Integer.toString(90 - cPitch.s_iChallengeFreeKickAngle * 90 / 64))
					.append('\u00b0').toString(), 90, iAngleY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickAngleMark), 200, iAngleY, 24);
			int iTimerY = iAngleY + (s_iFontHeight + 4);
			sStringDisplay(s_a_sText[45], 15, iTimerY, 20);
			sStringDisplay(cPitch.sDisplayTimerConvert(), 90, iTimerY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTimerMark), 200, iTimerY, 24);
			int iLineY = iResultTop + 61;
			sGameMenuDisplayItem(0, 240, iLineY, 212, 0, true);
			sStringDisplay(s_a_sText[32], 28, iLineY + 7, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickSubTotalMark), 200, iLineY + 7, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iLineY + 7, 6);
			iLineY += 23;
			iLineY += 4;
			sStringDisplay(s_a_sText[35], 15, iLineY, 20);
			sStringDisplay(new StringBuffer().append('#').append(Integer.toString(cPitch.s_iChallengeFreeKickTry))
					.toString(), 90, iLineY, 20);
			sStringDisplay(new StringBuffer().append("/ ").append(Integer.toString(cPitch.s_iChallengeFreeKickTry))
					.toString(), 140, iLineY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTrySubTotalMark), 200, iLineY, 24);
			int iPresenceY = iLineY + (4 + s_iFontHeight);
			int iFirstPresenceText;
			int iSecondPresenceText;
			String sPresenceFactor;
			// Columns 3 and 2 of the current free kick row select the factor label shown. Only the
			// label is chosen here; the marks themselves come from cPitch.
			if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 1
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 1)
			{
				iFirstPresenceText = 38;
				iSecondPresenceText = 38;
				sPresenceFactor = "x 1.0";
			}
			else if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 1
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 0)
			{
				iFirstPresenceText = 38;
				iSecondPresenceText = 39;
				sPresenceFactor = "x 0.7";
			}
			else if (cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][3] == 0
					&& cPitch.sf_a2_iChallengeFreeKickInformation[cPitch.s_iChallengeFreeKickNumber][2] == 1)
			{
				iFirstPresenceText = 39;
				iSecondPresenceText = 38;
				sPresenceFactor = "x 0.5";
			}
			else
			{
				iFirstPresenceText = 39;
				iSecondPresenceText = 39;
				sPresenceFactor = "x 0.3";
			}
			sStringDisplay(s_a_sText[51], 15, iPresenceY, 20);
			sStringDisplay(s_a_sText[iFirstPresenceText], 90, iPresenceY, 20);
			// The + binds before >>, so each step is half a line. With a font height of 12, that
			// is 8 pixels.
			int iPresenceMarkY = iPresenceY + (s_iFontHeight + 4 >> 1);
			sStringDisplay(sPresenceFactor, 140, iPresenceMarkY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickSubTotalGKWallPresenceMark), 200, iPresenceMarkY, 24);
			int iSecondPresenceY = iPresenceMarkY + (s_iFontHeight + 4 >> 1);
			sStringDisplay(s_a_sText[36], 15, iSecondPresenceY, 20);
			sStringDisplay(s_a_sText[iSecondPresenceText], 90, iSecondPresenceY, 20);
			int iDifficultyY = iSecondPresenceY + (4 + s_iFontHeight);
			String sDifficultyFactor;
			// Any difficulty above 2 shows x 1.4. The text index 19 + difficulty on the line below
			// only holds labels for the values shown.
			switch (sf_a_iGameConfiguration[2])
			{
				case 0:
					sDifficultyFactor = "x 0.8";
					break;
				case 1:
					sDifficultyFactor = "x 1.0";
					break;
				case 2:
					sDifficultyFactor = "x 1.2";
					break;
				default:
					sDifficultyFactor = "x 1.4";
					break;
			}
			sStringDisplay(s_a_sText[18], 15, iDifficultyY, 20);
			sStringDisplay(s_a_sText[19 + sf_a_iGameConfiguration[2]], 90, iDifficultyY, 20);
			sStringDisplay(sDifficultyFactor, 140, iDifficultyY, 20);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTotalMark), 200, iDifficultyY, 24);
			int iTotalY = iDifficultyY + (s_iFontHeight + 12);
			sGameMenuDisplayItem(0, 240, iTotalY, 212, 0, true);
			sStringDisplay(s_a_sText[33], 28, iTotalY + 7, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickTotalMark), 200, iTotalY + 7, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iTotalY + 7, 6);
			iTotalY += 20;
			sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageMenuItemSelectedLine, 0,
					iTotalY + 7 + sf_isubMenuOffsetWidth, sf_isubMenuOffsetWidth);
			iTotalY += 7;
			sStringDisplay(s_a_sText[34], 28, iTotalY, 6);
			sStringDisplay(Integer.toString(cPitch.s_iChallengeFreeKickChallengeTotalMark), 200, iTotalY, 10);
			sStringDisplay(new StringBuffer().append(' ').append(s_a_sText[27]).toString(), 200, iTotalY, 6);
		}
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuChallengeFastestGoalEnter()
	{
		sGameMenuUnloadPitch(true);
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		sGameMenuLoadBackground();
	}

	private static final void sGameStateDisplayMenuChallengeFastestGoalExecute()
	{
		sGameMenuUpdateSoftKey();
		if (s_iGameMenuNextStep == 0)
		{
			// With no goal there is no time to rank, so the best list is never read.
			if (cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber] == 0)
			{
				sGameStateMachineChangeState(71);
			}
			else
			{
				sGameStateMachineChangeState(73);
				sGameChallengeBestScoreTimeLoad(true);
				// For times, lower is better, so this is a strict less-than. A tie with the fifth
				// entry does not earn a place.
				if (cPitch.s_iChallengeTimer < s_a_iMenuChallengeBestScoreTimeTemp[14])
				{
					sGameStateStackPush(s_iGameStateNext);
					sGameStateStackPush(56);
					s_iGameStateNext = 70;
				}
				s_a_iMenuChallengeBestScoreTimeTemp = null;
			}
		}
		if (s_iGameRefreshAll != 0)
		{
			sGameMenuDisplayBackground(0, 6715272);
			sCompetitionAnimBackgroundDisplay(0, 152, 6);
			sGameMenuDisplayTitle(159, s_iGameFontTitleY);
			if (cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber] == 0)
			{
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[13], 120, 147, 33);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				sTextDisplay(s_a_sText[11], '|', 120, 151, 17, -1);
			}
			else
			{
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[444], 120, 147, 33);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);
				sStringDisplay(cPitch.sDisplayTimerConvert(), 120, 151, 17);
			}
		}
		sGameMenuDisplaySoftKey();
	}

	private static final void sGameStateDisplayMenuChallengeCongratulationEnter()
	{
		int iScore;
		// Mode 64 ranks the fastest-goal timer, and any other mode ranks the free-kick challenge
		// total.
		if (s_i16GameModeCurrent == 64)
		{
			sGameChallengeBestScoreTimeLoad(true);
			iScore = cPitch.s_iChallengeTimer;
		}
		else
		{
			sGameChallengeBestScoreTimeLoad(false);
			iScore = cPitch.s_iChallengeFreeKickChallengeTotalMark;
		}
		// Shift worse entries down until the new score's place is found
		int iEntry;
		// Insertion into a best list of 5 entries of 3 ints each, with the score in the third int.
		// The scan starts at the fourth entry (index 9) and shifts each entry that the new score
		// beats down by one slot, so the fifth entry (indices 12 to 14) is dropped. Fastest-goal
		// times (mode 64) are ranked lowest first and free-kick marks (mode 32) highest first. An
		// equal score is shifted too, so the new one goes above it.
		for (iEntry = 9; iEntry >= 0; iEntry -= 3)
		{
			int iEntryScore = s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 2];
			if (s_i16GameModeCurrent == 64 && iScore > iEntryScore
					|| s_i16GameModeCurrent == 32 && iScore < iEntryScore)
			{
				break;
			}
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3] = s_a_iMenuChallengeBestScoreTimeTemp[iEntry];
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 1] = s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 1];
			s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 2] = iEntryScore;
		}
		// If no entry broke the loop, iEntry ends at -3 and the new score takes slot 0. This is
		// only entered after the score has beaten entry 14, so a slot is always free.
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3] = 5;
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 1] = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		s_a_iMenuChallengeBestScoreTimeTemp[iEntry + 3 + 2] = iScore;
		// Each entry is packed as 1 byte + two 16-bit values
		byte[] a_i8Data = new byte[25];
		int iByte = 0;
		int iValue = 0;
		// Packs 15 ints into 25 bytes, 5 per entry: the first field keeps only its low byte, and
		// the other two are stored high byte first as 16 bits. For example, 300 becomes 0x01,
		// 0x2C. Scores and times above 16 bits are truncated.
		while (iValue < 15)
		{
			// The iValue++ on this line and the next two advances by exactly 3 per entry. The >> 8
			// reads therefore use the value after the increment.
			a_i8Data[iByte] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			a_i8Data[iByte + 1] = (byte) (s_a_iMenuChallengeBestScoreTimeTemp[iValue] >> 8);
			a_i8Data[iByte + 2] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			a_i8Data[iByte + 3] = (byte) (s_a_iMenuChallengeBestScoreTimeTemp[iValue] >> 8);
			a_i8Data[iByte + 4] = (byte) s_a_iMenuChallengeBestScoreTimeTemp[iValue++];
			iByte += 5;
		}
		if (s_i16GameModeCurrent == 64)
		{
			// Each challenge keeps its own 25-byte record. The all-purpose integer holds the text
			// index of that challenge's title.
			sDataSave("fgc", a_i8Data, 25);
			s_iGameStateAllPurposeInteger = 159;
		}
		else
		{
			sDataSave("fkc", a_i8Data, 25);
			s_iGameStateAllPurposeInteger = 28;
		}
		s_a_iMenuChallengeBestScoreTimeTemp = null;
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = -1;
		sGameMenuLoadBackground();
	}
}
