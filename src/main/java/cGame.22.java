import javax.microedition.lcdui.Canvas;

public final class cGame extends Canvas implements Runnable {

	private static final String[] sf_a_sMenuChallengeFastestBestTimeNickName;
	private static final String[] sf_a_sMenuChallengeFreeKickBestScoreNickName;
	public static final int[] sf_a_iGameConfiguration;
	public static final int[] sf_a_iKey;
	public static final byte[] sf_a_i8FontMenuItem;
	

	/** Static. */
	private static int s_iGameMenuPlayerValidateIndex;
	public static String[] s_a_sText;
	public static int s_iGameStateCurrent;
	public static short s_i16GameModeCurrent;
	public static int s_iGameRefreshAll;
	private static int s_iGameStatePrevious;
	private static int s_iGameFontTitleSubMenuY;
	private static int s_iGameFontTitleY;

	/** Buffers. */
	public static byte[] s_a_i8ResourceBufferPrimary;

	
	/** Fonts. */	
	public static cSprite s_oSpriteFontMenuItem;
	public static cSprite s_oSpriteFontMenuTitle;
	public static final byte[] sf_a_i8FontMenuTitle;
	private static int s_iGameStateAllPurposeInteger;
	private static String s_sGameStateAllPurposeString;
	private static short[] s_a_i16GameMenuCurrentItem;
	public static int s_iGameMenuSoftKeyOk;
	public static int s_iGameMenuSoftKeyBack;
	public static cPlayer[] s_a_oGameMenuPlayers;
	public static int s_iGameTeamControlledNumber;
	private static int s_iGameMenuItemSelected;
	
	private static int s_iGameTeamPlayersArrayIndex;
	private static int s_iGameMenuListStart;
	private static int s_iGameMenuListEnd;
	private static int s_iGameMenuNextStep;	
	private static int s_iGameMenuBoxMultiFunctionHeight;
	private static int s_iGameMenuTop;
	
	private static char[] s_a_cEditNameChar;
	private static byte[] s_a_i8EditPlayerName;
	public static int[][] s_a2_iGameTeamsData;
		

	/** Game menus items declaration. */
	private static short[][] sf_a2_i16GameMenus;
	
	
	private static int[] s_a_iMenuChallengeBestScoreTimeTemp;
	private static byte[] m_a_i8EditPlayerChara;
	private static int s_iCompetitionStepCurrent;
	private static int s_iGameMenuChangePlayerColorSelection;
	private static int s_iGameStateNext;
	private static long s_lGameStateStack;
	
	private static short s_i16EditTeamCurrentAvailablePoints;
	private static String[] s_a_sGameMenuTeamSelectionName;
	private static short s_i16EditTeamAvailablePoints;
	private static boolean s_bGameMenuChangePlayerStamina;
	private static byte s_i8GameModeSaved;
	private static int[][] s_a2_iGameMenuFormationPlayerPosition;
	private static short s_i16EditPlayerCurrentPoints;
	private static int[] s_a_iEditTeamPlayersStats;
	private static String[] s_a_sEditTeamPlayersName;
	/** Challenge Menus. */
	private static final void sGameStateDisplayMenuChallengeCongratulationExecute() {
			sGameMenuUpdateSoftKey();

			if (s_iGameMenuNextStep == 0) {
				sGameStateMachineChangeState(-1);
			}

			if (s_iGameRefreshAll != 0) {
				sGameMenuDisplayBackground(0, 6715272);
				sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
				sCompetitionAnimBackgroundDisplay(0, 152, 6);
				sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
				sStringDisplay(s_a_sText[83], 120, 147, 17 | 16);
				sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

				String textDisplay = s_a_sText[26] + '|';
				if (s_i16GameModeCurrent == 64) {
					textDisplay += cPitch.sDisplayTimerConvert();
				} else {
					textDisplay += Integer.toString(cPitch.s_iChallengeFreeKickChallengeTotalMark) + ' ' + s_a_sText[27];
				}
				sTextDisplay(textDisplay, '|', 120, 151, 1 | 16, -1);
			}
		
		sGameMenuDisplaySoftKey();
	}
	
	
	private static final void sGameStateDisplayMenuChallengeResultsEnter() {
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[44];

			if (s_i16GameModeCurrent == 32) {
				sGameMenuEntrySetValue(72, 13);
				s_a_i16GameMenuCurrentItem[2] = 88;
				s_iGameStateAllPurposeInteger = 157;
			} else {
				sGameMenuEntrySetValue(72, 43);
				s_a_i16GameMenuCurrentItem[2] = 89;
				s_iGameStateAllPurposeInteger = 159;
			}
		sGameMenuItemSelectionInitialize(65);

		s_iGameMenuSoftKeyBack = -1;
	}	

	private static final void sGameStateDisplayMenuChallengeResultsExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

		// Bit 0 alone does not force a full redraw of the background and title.
		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	
	
	private static final void sGameStateDisplayMenuChallengeScoreEnter() {
		if (s_iGameStateCurrent == 73) {
			s_iGameStateAllPurposeInteger = 159;
			sGameChallengeBestScoreTimeLoad(true);
		} else {
			s_iGameStateAllPurposeInteger = 30;
			sGameChallengeBestScoreTimeLoad(false);
		}

		// Coming from state 57 or 71 shows only a Back key; otherwise only the OK key.
		if (s_iGameStatePrevious != 57 && s_iGameStatePrevious != 71) {
			s_iGameMenuSoftKeyOk = 307;
			s_iGameMenuSoftKeyBack = -1;
		} else {
			s_iGameMenuSoftKeyOk = -1;
			s_iGameMenuSoftKeyBack = 3;
		}

		sResourceOpen("/o");
		sResourceBufferPrimaryLoad(0, 35677);
		sResourceStreamClose();
	}	

	private static final void sGameStateDisplayMenuChallengeScoreExecute() {
		sGameMenuUpdateSoftKey();

			if (s_iGameMenuNextStep == 0) {
				sGameStateMachineChangeState(71);
				return;
			} else if (s_iGameMenuNextStep == 1) {
				sGameStateMachineChangeState(-1);
				return;
			}
		
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(s_iGameStateAllPurposeInteger, s_iGameFontTitleY);

			// Each entry holds three values: rank, country index, score or time.
			for (int h = 65, j = 0, i = 0; i < 5; i++) {
				final int iRank = s_a_iMenuChallengeBestScoreTimeTemp[j++];
				j++;

				String sName;

				// Rank 5 has no nickname entry and shows a fixed text instead.
				if (iRank == 5) {
					sName = s_a_sText[46];
				} else if (s_iGameStateCurrent == 73) {
					sName = sf_a_sMenuChallengeFastestBestTimeNickName[iRank];
				} else {
					sName = sf_a_sMenuChallengeFreeKickBestScoreNickName[iRank];
				}

				String sScore;

				if (s_iGameStateCurrent == 73) {
					sScore = cPitch.sDisplayTimerConvert(s_a_iMenuChallengeBestScoreTimeTemp[j++]);
				} else {
					sScore = Integer.toString(s_a_iMenuChallengeBestScoreTimeTemp[j++]) + ' ' + s_a_sText[27];
				}

				// j - 2 indexes the country entry of this row. Its byte comes from the block
				// loaded from "/o" on entry.
				h = sGameMenuDisplayLineScore$48b8b8f5(h, i + 1, s_a_i8ResourceBufferPrimary[s_a_iMenuChallengeBestScoreTimeTemp[j - 2]] & 255, sName, sScore);
			}
		}
		sGameMenuDisplaySoftKey();
	}	

	

	private static final void sGameStateDisplayMenuChallengeRestartEnter() {
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[16];	
		
		if (s_i16GameModeCurrent == 32) {
			sGameMenuEntrySetValue(11, 13);
		} else {
			sGameMenuEntrySetValue(11, 43);
		}

		s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_a_sText[42]) + 10;
		sGameMenuItemSelectionInitialize(-1);
		// Moves the menu down by half the message box height plus its gap. For example, a height
		// of 40 gives +24.
		s_iGameMenuTop += s_iGameMenuBoxMultiFunctionHeight + 8 >> 1;	
		
		s_iGameMenuSoftKeyBack = 3;
	}
	


	private static final void sGameStateDisplayMenuChallengeRestartExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

		if ((s_iGameRefreshAll & ~1) != 0) {
			cPitch.sDisplay();
			sGameMenuDisplayTitleInGame(43);
			sGameMenuDisplayGameMessage(s_a_sText[42], s_iGameMenuTop - s_iGameMenuBoxMultiFunctionHeight - 5);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}	



	
	
	
	/** Load edit menus*/
	private static final void sGameStateDisplayMenuEditTeamModeEnter() {
		// An empty state stack means this menu starts a fresh edit session.
		if(s_lGameStateStack == 0) {
			sGameStateResetProgression();
		}
		s_iGameMenuPlayerValidateIndex = 0;
		s_a_oGameMenuPlayers = null;
		s_a_sGameMenuTeamSelectionName = null;

			// With mode bit 32 set, the existing stats and names arrays are kept. Otherwise they
			// are recreated for 16 players.
			if ((s_i8GameModeSaved & 32) != 0) {
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[52];
			} else {
				s_iCompetitionStepCurrent = 0;
				s_a_iEditTeamPlayersStats = new int[16];
				s_a_sEditTeamPlayersName = new String[16];	
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[51];	
			}
		sGameMenuItemSelectionInitialize(65);	

		s_iGameMenuSoftKeyBack = 3;
	}


	private static final void sGameStateDisplayMenuEditTeamModeExecute() {
		sGameMenuUpdateSoftKey();
		sGameMenuItemSelectionUpdate(true);

			// Item 94 leaves without loading the team data or the character table.
			if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 94) {
				sResourceOpen("/m");

					if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 92) {
						if (s_iGameMenuItemSelected == 3) {
							// Item 3 starts from a points budget instead of preset stats.
							s_i16EditTeamAvailablePoints = (short)540;
						} else {
							sResourceBufferPrimaryLoad(3122, 219);
							final int[] a_i8EditTeamStats = s_a_iEditTeamPlayersStats;
							// The 219-byte block starts with 75 threshold bytes (5 attributes ×
							// 15), then 48 bytes per preset team (16 players × 3 bytes). 75 + 3 ×
							// 48 = 219, so this branch only fits selections 0 to 2.
							int i = 75 + (s_iGameMenuItemSelected * 48);
							for (int j = 0; j < 16; j++) {
								// Each player's stats are three bytes, most significant first.
								a_i8EditTeamStats[j] = (s_a_i8ResourceBufferPrimary[i++] & 255) << 16;
								a_i8EditTeamStats[j] |= (s_a_i8ResourceBufferPrimary[i++] & 255) << 8;
								a_i8EditTeamStats[j] |= s_a_i8ResourceBufferPrimary[i++] & 255;
							}

							s_i16EditTeamAvailablePoints = (short)0;
						}
					}

				// This read reuses the start of the primary buffer, so the team stats above must
				// be copied out first.
				sResourceBufferPrimaryLoad(3341, 37);

				s_a_cEditNameChar = new char[37];
				for (int i = 0; i < 37; i++) {
					s_a_cEditNameChar[i] = (char)(s_a_i8ResourceBufferPrimary[i] & 255);
				}

				sResourceClose();

				s_i16EditTeamCurrentAvailablePoints = s_i16EditTeamAvailablePoints;
				sResourceTeamsPlayerCreate(false, false);
				s_a2_iGameMenuFormationPlayerPosition[0] = sGameMenuFormationMiniMapInitialize(0);
			}

		if ((s_iGameRefreshAll & ~1) != 0) {
			sGameMenuDisplayBackground(0, 6715272);

				if ((s_i8GameModeSaved & 32) != 0) {
					sGameMenuDisplayTitle(160, s_iGameFontTitleY);
				} else {
					sGameMenuDisplayTitle(329, s_iGameFontTitleY);
				}
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}
	

	private static final void sGameStateDisplayMenuEditTeamEnter() {
		// Centers an 11-row window on the chosen player and clamps it to the 16 players. For
		// example, player 2 gives rows 0..11 and player 14 gives rows 5..16.
		s_iGameMenuListEnd = (s_iGameMenuListStart = (s_iGameMenuItemSelected = s_iGameMenuPlayerValidateIndex) - 5) + 11;

		if (s_iGameMenuListStart < 0) {
			s_iGameMenuListStart = 0;
			s_iGameMenuListEnd = 11;
		} else if (s_iGameMenuListEnd > 16) {
			s_iGameMenuListEnd = 16;
			s_iGameMenuListStart = 5;
		}

		s_iGameMenuChangePlayerColorSelection = 14483473;
		s_bGameMenuChangePlayerStamina = false;
		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;
	}

	private static final void sGameStateDisplayMenuEditTeamExecute() {
		sGameMenuUpdateSoftKey();

			if ((sf_a_iKey[4] & 64) != 0) {
				sGameStateMachineChangeState(-1);
			} else if ((sf_a_iKey[4] & 32) != 0) {//SAVE TEAM
				// Saving commits the points still left in the editing pool as the team's available
				// points.
				s_i16EditTeamAvailablePoints = s_i16EditTeamCurrentAvailablePoints;

				for (int i = 0; i < 16; i++) {
					final byte[] a_i8PlayerChara = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + i].m_a_i8PlayerChara;
					int iStats = 0;

					for (int j = 0; j < 6; j++) {
						// Packs attribute j into bits 4j..4j+3; the mask drops anything above 15,
						// so attribute values must stay within 0..15.
						iStats |= (a_i8PlayerChara[j] & 15) << (j << 2);
					}

					s_a_iEditTeamPlayersStats[i] = iStats;
					s_a_sEditTeamPlayersName[i] = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + i].m_sName;
				}

				final int iTeamStatsPoints = 3;
				sResourceOpen("/m");
				sResourceBufferPrimaryLoad(3122, 219);
				sResourceStreamClose();

				// Each team attribute gets a 4-bit level from the sum of the players' points.
				int e = 0;
				int iTeamStats = 0;
				// Only the first five of the six attributes feed the team rating.
				for (int i = 0; 5 != i; i++) {
					int d = 0;
					for (int k = 0; 16 != k; k++) {
						d += s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + k].m_a_i8PlayerChara[i];
					}

					int iLevel = 0;
					// e is never reset, so attribute i reads threshold bytes 15i..15i+14. The
					// level is the number of thresholds not above the sum, 0 to 15, so it fits in
					// 4 bits.
					int endIndex = e + 15;
					while (endIndex != e) {
						if ((s_a_i8ResourceBufferPrimary[e] & 255) <= d) {
							iLevel++;
						}

						e++;
					}

					iTeamStats |= iLevel << (i << 2);
				}

				s_a2_iGameTeamsData[s_iGameTeamControlledNumber][iTeamStatsPoints] = iTeamStats;
				sResourceClose();

				sGameEditTeamModeSave();
				// The state change comes before the push, and the next state is then overridden
				// with 56.
				sGameStateMachineChangeState(-1);
				sGameStateStackPush(s_iGameStateNext);

				s_iGameStateNext = 56;
			} else if ((sf_a_iKey[4] & 4096)!= 0|| (sf_a_iKey[4] & 16) != 0) {
				s_iGameMenuPlayerValidateIndex = s_iGameMenuItemSelected;
				sGameStateMachineChangeState(79);
			} else{

				sGameMenuPlayerListMove();
			}
		

		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(160, s_iGameFontTitleSubMenuY);
		}

		sGameMenuDisplayPlayerList((byte)4);
		sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, 1 << s_iGameMenuItemSelected, false);
		sGameMenuDisplaySoftKey();		

	}
	
	private static final void sGameStateDisplayMenuEditPlayerEnter() {
		s_iGameMenuItemSelected = 0;
		
		s_iGameMenuChangePlayerColorSelection = 8960972;
		
		// The working copy is only built on first entry, so pending edits survive a trip to the
		// name editor and back.
		if(m_a_i8EditPlayerChara==null){
			s_iGameStateAllPurposeInteger=0;
			s_i16EditPlayerCurrentPoints=0;
			s_sGameStateAllPurposeString=s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_sName;

			m_a_i8EditPlayerChara=new byte[6];
			System.arraycopy(s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara, 0, m_a_i8EditPlayerChara, 0, 6);

			for (int i = 0; i < 6; i++) {
				final int iValue = m_a_i8EditPlayerChara[i];
				// Configuration pairs from 22 hold an attribute's value and one past its highest
				// reachable value. The highest is the value plus the free team points, capped at
				// 15. For example, value 6 with 4 free points gives 11.
				sf_a_iGameConfiguration[22 + (i << 1)] = iValue;
				s_i16EditPlayerCurrentPoints+=iValue;
				if (iValue + s_i16EditTeamCurrentAvailablePoints < 15){
					sf_a_iGameConfiguration[22 + (i << 1) + 1] = (iValue + s_i16EditTeamCurrentAvailablePoints) + 1;	
				}
				else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
				
			}
			
		}
		
		s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[53];
		sGameMenuItemSelectionInitialize(140);

		s_iGameMenuSoftKeyOk = -1;
		s_iGameMenuSoftKeyBack = 3;
	}
	
	private static final void sGameStateDisplayMenuEditPlayerExecute() {

		sGameMenuUpdateSoftKey();

		if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 102 && s_iGameMenuNextStep == 0) {
			// Resets every attribute to zero. The player's whole original total becomes spare
			// points, and every bound widens by that amount.
			s_iGameStateAllPurposeInteger = s_i16EditPlayerCurrentPoints;
			for (int i = 0; i < 6; i++) {

				sf_a_iGameConfiguration[22 + (i << 1)] = 0;	
				m_a_i8EditPlayerChara[i]=0;
				
				if (s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger < 15){
					sf_a_iGameConfiguration[22 + (i << 1) + 1] = (s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger) + 1;	
				}
				else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
				
			}
			// Marks the reset action as handled so it does not repeat on the next frame.
			s_iGameMenuNextStep = -1;

		} else {
				if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 103) {
					// On confirm, the player's unspent points return to the team pool before the
					// edited attributes and name are copied onto the player.
					s_i16EditTeamCurrentAvailablePoints += s_iGameStateAllPurposeInteger;

					s_iGameStateAllPurposeInteger = 0;

					System.arraycopy(m_a_i8EditPlayerChara,0,s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara,0,6);
					s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_sName = s_sGameStateAllPurposeString;

				}

				sGameMenuItemSelectionUpdate(true);
			

				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] >= 95 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] <= 100 && (sf_a_iKey[4] & 10252)!=0) {
					m_a_i8EditPlayerChara[s_iGameMenuItemSelected]=(byte)sf_a_iGameConfiguration[22 + (s_iGameMenuItemSelected << 1)];
					int s_iCurrentAttributePointsTotal=0;
					
					for(int i=0; i<6; i++){
						s_iCurrentAttributePointsTotal+=m_a_i8EditPlayerChara[i];
					}
					
					// The spare points are the player's original total minus the current total,
					// which is negative if the attributes now exceed it.
					s_iGameStateAllPurposeInteger = s_i16EditPlayerCurrentPoints - s_iCurrentAttributePointsTotal; //Display available points			

					// Every bound is recomputed because one change alters the spare points for all
					// six attributes.
					for (int i = 0; i < 6; i++) {
						int iValue = sf_a_iGameConfiguration[22 + (i << 1)];	
						if (iValue + s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger < 15){
							sf_a_iGameConfiguration[22 + (i << 1) + 1] = (iValue + s_i16EditTeamCurrentAvailablePoints + s_iGameStateAllPurposeInteger) + 1;	
						}
						else sf_a_iGameConfiguration[22 + (i << 1) + 1] = 16;
						
					}
					
				}
				
		}
 
		if (s_iGameRefreshAll != 0) {
			sGameMenuDisplayBackground(0, 6715272);
			sGameMenuDisplayTitle(120, s_iGameFontTitleSubMenuY);
			sGameMenuDisplayBorderInfo$3b4dbe7a(53, 42, false);
			sStringDisplay(s_sGameStateAllPurposeString, 20, 62, 6);
			sStringDisplay(String.valueOf(s_i16EditTeamCurrentAvailablePoints+s_iGameStateAllPurposeInteger) + ' ' + s_a_sText[27], 208, 62, 8|2);
			sGameMenuDisplayPlayerDiagramStats(s_a_oGameMenuPlayers[s_iGameMenuPlayerValidateIndex].m_a_i8PlayerChara, m_a_i8EditPlayerChara, 1,s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected]==100);
		}

		sGameMenuDisplayItemList(null);
		sGameMenuDisplaySoftKey();
	}	


	private static final void sGameStateDisplayMenuEditNameEnter() {


		s_iGameMenuItemSelected = 0;

		s_iGameMenuSoftKeyOk = 307;
		s_iGameMenuSoftKeyBack = 3;

		final char[] a_cSavedName = new char[s_sGameStateAllPurposeString.length()];
		s_sGameStateAllPurposeString.getChars(0, a_cSavedName.length, a_cSavedName, 0);

		// Convert the name into indices of the editable character table.
		s_a_i8EditPlayerName = new byte[12];
		for (int i = 0; i < 12 && i < a_cSavedName.length; i++) {
			int iCharPos = 0;
			// There is no bound on this search, so every character of the name must appear in the
			// 37-entry table. Names are cut to 12 characters.
			while (s_a_cEditNameChar[iCharPos++] != a_cSavedName[i]) {
			}
			// Minus one because the position was post-incremented past the match.
			s_a_i8EditPlayerName[i] = (byte)(iCharPos - 1);
		}		
	}
	
}
