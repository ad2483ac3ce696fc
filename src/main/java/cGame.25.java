import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A canvas run as a state machine. Each paint updates the key state, runs the exit and enter logic
 * when the next state differs, then executes the current state and queues itself again.
 */
public final class cGame extends Canvas implements Runnable {
	private static int[] sf_aLicenseFirstPageYSet;

	static {
		int[] arr = new int[3];
		arr[0] = 279;
		arr[1] = 221;
		arr[2] = 259;
		cGame.sf_aLicenseFirstPageYSet = arr;
	}

	private static boolean s_bLogoNeedRoll;

	static {
		cGame.s_bLogoNeedRoll = false;
	}

	private static int s_iLogoLicenseFirstPageY;

	// Menu entries table: id, y, text (3 values per entry)
	private static short[] sf_a_i16GameMenuEntry;
	public static final int[] sf_a_iGameConfiguration;
	private static short[][] sf_a2_i16GameMenus;
	private static int s_iKeyPressedLocal;
	/**
	 * Key slots, all rebuilt in paint(): 0 held, 1 recent filtered keys, 2 hold countdown, 3 not
	 * held, 4 and 9 still held/released, 5 and 6 one-frame pulses, 7 last value, 8 idle frames.
	 */
	public static final int[] sf_a_iKey;

	private static MIDlet s_oMIDlet;
	public static Graphics s_oGraphics;

	public static boolean s_bGameDemo;
	private static byte s_i8GameDemoType;
	private static boolean s_bGameUpSell;

	private static Image s_oImageMenuLogoAnimation;
	private static Image s_oImageMenuLogoFinal;
	private static Image s_oImageTTMenuLogoFinal;
	private static Image s_oImageMenuSplash;
	private static Image s_oImageMenuBackground;
	private static Image s_oImageMenuSandGlass;
	private static Image s_oImageMenuStadiumSelection;
	private static Image s_oImageMenuCompetAnimCup;
	private static Image s_oImageMenuCompetMiniCup;

	public static byte[] s_a_i8ResourceBufferPrimary;

	private static int s_iFeaturesUnlocked;
	private static byte s_i8GameConfigFirstLaunch;
	private static int s_i16GameCupWin;
	private static byte s_i8GameModeSaved;
	public static byte s_i8GameTutorialCount;

	private static int s_iCompetitionCupDataSize;
	private static int s_iCompetitionLeagueDataSize;
	private static int s_iCompetitionSuperChallengeDataSize;
	private static int s_iCompetitionUEFADataSize;
	private static int s_iCompetitionCOPADataSize;
	private static String s_sBonusText;

	public static int s_iCompetitionCurrent;

	private static final int[] sf_a_iDatabaseTeamGroupMatchModeID;

	private static byte s_i8MissionIndexMax;
	private static int[] s_a_iGameMenuTextData;
	public static String[] s_a_sText;

	// Licenses
	private static String[] s_a_sLicenses;

	private static int s_iGameChallengeFastestGoalFrameCount;
	private static int s_iCompetitionHumanTeamIndex;
	public static int s_iCompetitionHumanMatchIndex;

	private static int s_iCompetitionStepCurrent;
	private static int s_iCompetitionStepTotal;

	private static int s_iCompetitionGroupLastDay;
	private static int[] s_a_iCompetitionQualifiedTeams;
	private static int s_iCompetitionQualifiedTeamsCount;
	private static int s_iCompetitionTeamsCount;
	private static short[] s_a_i16CompetitionInformation;

	private static byte[] s_a_i8CompetitionTeamSorted;
	public static byte[] s_a_i8CompetitionDayMatch;
	private static byte[] s_a_i8CompetitionMatchResult;
	private static int s_iCompetitionDayMatchCount;
	private static byte s_i8CompetitionConfig;

	private static boolean s_bCompetitionEnd;
	private static byte[] s_a_i8CompetitionUefaGroupInformation;
	private static int[] s_a_iCompetitionShadowDivisionQualifiedTeams;

	private static boolean s_bCompetitionSuperChallengeFirstDivision;
	private static boolean s_bCompetitionSuperChallengeDivisionChange;

	private static int[] s_a_iCompetitionPlayersData;
	private static short[] s_a_i16GameMenuCurrentItem;

	private static String[] s_a_sMenuItemList;
	private static int s_iGameMenuItemSelected;
	private static boolean s_bMenuDisplaySandGlass;

	private static long s_lGameStateStack;
	private static int s_iGameStatePrevious;
	public static int s_iGameStateCurrent;
	private static int s_iGameStateNext;
	private static int s_iGameStateAllPurposeInteger;

	private static String s_sGameStateAllPurposeString;
	public static short s_i16GameModeCurrent;

	private static String[] s_a_sGameMenuTeamSelectionName;

	public static int s_iGameTeamControlledNumber;
	public static int s_iGameTeamAdversaryNumber;
	private static int[] s_a_iGameTeamsIndex;
	private static int[] s_a_iGameTeamsGroup;
	public static int[][] s_a2_iGameTeamsData;
	private static int s_iGameMenuListStart;
	private static int s_iGameMenuListEnd;

	private static int s_iGameMenuNextStep;
	private static int s_iGameMenuTimer;
	private static long s_lGameMenuTimer;
	private static int s_iGameMenuTitleString;
	private static int s_iGameMenuBoxMultiFunctionHeight;
	public static int s_iGameMenuSoftKeyBack;
	public static int s_iGameMenuSoftKeyOk;

	private static int[] s_a_iMenuChallengeBestScoreTimeTemp;
	private static short s_i16EditTeamAvailablePoints;
	private static byte[] s_a_i8EditPlayerName;
	private static byte[] m_a_i8EditPlayerChara;

	public static int s_iFrameCount;
	private static long s_lGameTime;
	private static boolean s_bFlagDontRepeatMusicSplash;

	public final void paint(Graphics a_oGraphics) {
		int keySeries;

		s_oGraphics = a_oGraphics;
		s_iFrameCount++;

		// Update key status
		sf_a_iKey[0] = s_iKeyPressedLocal;
		// Slot 3 holds the keys not held this frame.
		sf_a_iKey[3] = ~sf_a_iKey[0];

		// Slots 4 and 9 keep only bits that are still held (4) or still released (9).
		sf_a_iKey[4] &= sf_a_iKey[0];
		sf_a_iKey[9] &= sf_a_iKey[3];

		sf_a_iKey[5] = 0;
		sf_a_iKey[6] = 0;

		// Slot 7 is the last non-zero slot 4 value, and slot 8 counts frames with slot 4 empty.
		// The same value again within 5 frames sets slot 6 for one frame. Five idle frames set
		// slot 5 once, because slot 8 goes past 5 afterwards.
		if (sf_a_iKey[4] != 0) {
			if (sf_a_iKey[4] != sf_a_iKey[7]) {
				sf_a_iKey[7] = sf_a_iKey[4];
			} else if (sf_a_iKey[8] < 5) {
				sf_a_iKey[6] = sf_a_iKey[7];
			}

			sf_a_iKey[8] = 0;
		} else {
			sf_a_iKey[8]++;

			if (sf_a_iKey[8] == 5) {
				sf_a_iKey[5] = sf_a_iKey[7];
			}
		}

		// Keep the last pressed keys for a few frames
		if ((keySeries = sf_a_iKey[0] & 0x1ef0f) != 0) {
			sf_a_iKey[1] = keySeries;
			sf_a_iKey[2] = 12;
		} else if (sf_a_iKey[2] != 0) {
			sf_a_iKey[2]--;
		} else {
			sf_a_iKey[1] = 0;
		}

		// Update the state if needed
		if (s_iGameStateNext != s_iGameStateCurrent) {
			new StringBuffer().append("Exit state: ").append(s_iGameStateCurrent).toString();

			// Only state 42 passes this test, since 1L << 42 equals the mask. Going there first
			// draws the sandglass and returns without changing state or running the execute
			// switch. callSerially brings control back. The flag is then already true, so the
			// transition goes ahead and line 202 clears the flag. Java masks a long shift to 6
			// bits, so state 106 would also match.
			if (!s_bMenuDisplaySandGlass && (0x40000000000L & 1L << s_iGameStateNext) != 0L) {
				// Repaint menu with "please wait" sandglass
				s_bMenuDisplaySandGlass = true;
				s_oGraphics.drawImage(s_oImageMenuSandGlass, 239, 1, Graphics.RIGHT | Graphics.TOP);

				// Recall paint() after leaving MIDP events
				a.s_oDisplay.callSerially(this);

				return;
			}

			s_bMenuDisplaySandGlass = false;

			// Perform all exit state logic
			switch (s_iGameStateCurrent) {
			case 0:
				// '1' + language index picks the string resource. Example: index 2 gives '3'.
				s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);

				sGameMenuEntrySetIdText(78, 248);
				sGameMenuEntrySetType$255f295(2);
				sGameMenuEntrySetValue(78, 0);
				break;

			case 2:
				s_i8GameConfigFirstLaunch = 1;

				sGameConfigurationSave();
				break;

			case 3:
				s_oImageMenuLogoAnimation = null;
				s_oImageMenuLogoFinal = null;
				s_oImageTTMenuLogoFinal = null;
				sGameMenuLoadMenuPartOne();
				sGameMenuLoadMenuPartTwo(true);
				break;

			case 4:
				// Release RAM
				s_oImageMenuSplash = null;
				break;

			case 6:
				sGameStateDisplayMenuSinglePlayerExit();
				break;

			case 7:
				s_sGameStateAllPurposeString = null;
				s_iKeyPressedLocal = 0;
				break;

			case 14:
				sGameConfigurationSave();
				break;

			case 16:
				if (s_iGameStateNext == 61) {
					sGameMenuUnloadInGame();
				}
				break;

			case 20:
			case 21:
				s_a_iGameMenuTextData = null;
				break;

			case 22:
				s_a_iGameMenuTextData = null;
				break;

			case 25:
			case 50:
				s_sGameStateAllPurposeString = null;
				if (s_iGameMenuNextStep == 0 && s_iGameStatePrevious != 5) {
					sGameMenuUnloadPitch(true);
				}
				break;

			case 26:
				sGameConfigurationSave();
				if ((s_i16GameModeCurrent & 0x2f00) == 0) {
					s_oImageMenuStadiumSelection = null;
				}
				break;

			case 27:
				sGameStateDisplayMenuLoadGameExit();
				break;

			case 28:
				if (s_iGameMenuNextStep == 0) {
					if (s_iCompetitionCurrent == 0) {
						s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = 0;
						break;
					}
					if (s_i16GameModeCurrent == 2048) {
						if (4 == s_iCompetitionCurrent) {
							try {
								// Blocks the painting thread for 350 ms before the music starts;
								// the flag keeps music 9 from restarting.
								Thread.sleep(350L);
							} catch (Exception ex) {
							}

							if (!s_bFlagDontRepeatMusicLeague) {
								a.sSoundMusicPlay(9);
								s_bFlagDontRepeatMusicLeague = true;
							}
						}

						s_oImageMenuBackground = null;
						sGameMenuLoadBackground();
					}
				}
				break;

			case 31:
				sResourceClose();
				break;

			case 32:
			case 33:
				if (s_iGameMenuNextStep == 0) {
					s_iGameMenuTitleString = sf_a_i16GameMenuEntry[s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected]
							* 3];

					s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = sCompetitionTeamGroupGet();

					s_iCompetitionStepCurrent = 0;
				}
				break;

			case 34:
				if (s_iGameMenuNextStep == 0) {
					sGameStateResetProgression();
				}
				s_oImageMenuCompetAnimCup = null;
				break;

			case 35:
				s_oImageMenuCompetMiniCup = null;
				break;

			case 40:
				if (s_iGameMenuNextStep == 0) {
					int mode;

					if (!s_bGameDemo) {
						// Two ints per group entry; only the first is used as the mode.
						mode = sf_a_iDatabaseTeamGroupMatchModeID[s_iGameStateAllPurposeInteger << 1];
					} else if (s_i8GameDemoType != 1) {
						mode = 9;
					} else {
						mode = 10;
					}

					// The first choice fills the controlled side; once that side has team data,
					// the choice goes to the adversary.
					if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
						s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = mode;
						break;
					}
					s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] = mode;
				}
				break;

			case 43:
				if (s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 76) {
					cPitch.sPitchInitMatch(3);
				}
				break;

			case 45:
				s_a_iGameMenuTextData = null;
				break;

			case 46:
				if (s_iGameStateNext == 61) {
					sGameMenuUnloadInGame();
				}
				break;

			case 47:
				sGameMenuEntryLocked(62, false);
				if (s_iGameMenuNextStep == 1) {
					cPitch.sCoachUpdateTeamFormation(true);
					sGameMenuUnloadInGame();
				}
				break;

			case 48:
				a.sSoundStopRequest();
				break;

			case 51: {
				short selectedEntryId = s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected];

				if (selectedEntryId != 68 && selectedEntryId != 69 && selectedEntryId != -1) {
					s_lGameStateStack = 0L;

					if (s_i16GameModeCurrent == 4096) {
						// An edit-team win against the opponent matching the current step advances
						// the step up to 31. At 31 it sets bit 4 and gives 5 edit points.
						if ((s_iFeaturesUnlocked & 4) == 0
								&& (cPitch.s_iGameCelebrationStatus & 1) == s_iGameTeamControlledNumber
								&& s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] == s_iCompetitionStepCurrent) {
							if (s_iCompetitionStepCurrent < 31) {
								s_iCompetitionStepCurrent++;
							} else {
								s_iFeaturesUnlocked |= 4;
							}
							s_i16EditTeamAvailablePoints += 5;
							sGameEditTeamModeSave();
							sGameStateStackPush(s_iGameStateNext);
							sGameStateStackPush(56);
							s_iGameStateNext = 52;
						}
					} else if ((s_i16GameModeCurrent & 0x2f00) != 0) {
						int stepSaved = s_iCompetitionStepCurrent;
						byte configSaved = 0;
						// 0: go on, 1: human team out, 2: competition won
						int competitionOutcome;

						if ((s_i16GameModeCurrent & 0x500) == 0 && (s_i8CompetitionConfig & 1) == 0) {
							// Knockout day
							configSaved = s_i8CompetitionConfig;
							int outcome = 0;
							// Each match has 8 bytes: [0] winner id or -1, [1] flags, [2]/[3]
							// goals, [4]/[5] penalty column, [6]/[7] accumulated goals.
							s_a_i8CompetitionMatchResult = new byte[s_iCompetitionDayMatchCount << 3];

							for (int match = 0; s_iCompetitionDayMatchCount != match; match++) {
								int resultOffset = match << 3;
								byte homeTeam = s_a_i8CompetitionDayMatch[match << 1];
								byte awayTeam = s_a_i8CompetitionDayMatch[(match << 1) + 1];
								int winner = -1;

								if (s_iCompetitionHumanMatchIndex == match) {
									// The team numbers act as sides here, 0 home and 1 away. They
									// index the home/away pair and the goal columns.
									byte adversaryTeam = s_a_i8CompetitionDayMatch[(s_iCompetitionHumanMatchIndex << 1)
											+ s_iGameTeamAdversaryNumber];
									int humanInfo = s_iCompetitionHumanTeamIndex * 3;
									int adversaryInfo = adversaryTeam * 3;

									s_a_i8CompetitionMatchResult[resultOffset + 2 + s_iGameTeamControlledNumber] = (byte) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber];
									s_a_i8CompetitionMatchResult[resultOffset + 4 + s_iGameTeamControlledNumber] = (byte) ((cPitch.sf_a_iTeamGoalCounter[2
											+ s_iGameTeamControlledNumber] & 0xff)
											+ cPitch.sf_a_iTeamGoalCounter[4 + s_iGameTeamControlledNumber]);
									s_a_i16CompetitionInformation[humanInfo + 1 + s_iGameTeamControlledNumber] += (short) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber];
									s_a_i8CompetitionMatchResult[resultOffset + 2 + s_iGameTeamAdversaryNumber] = (byte) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber];
									s_a_i8CompetitionMatchResult[resultOffset + 4 + s_iGameTeamAdversaryNumber] = (byte) ((cPitch.sf_a_iTeamGoalCounter[2
											+ s_iGameTeamAdversaryNumber] & 0xff)
											+ cPitch.sf_a_iTeamGoalCounter[4 + s_iGameTeamAdversaryNumber]);
									s_a_i16CompetitionInformation[adversaryInfo + 1 + s_iGameTeamAdversaryNumber] += (short) cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber];

									// Bit 4 marks a tie that is not decided by this match alone.
									// The result is applied only when bit 8 is also set.
									if ((s_i8CompetitionConfig & 4) == 0 || (s_i8CompetitionConfig & 8) != 0) {
										int winnerInfo;

										if ((cPitch.s_iGameCelebrationStatus & 1) == s_iGameTeamControlledNumber) {
											winnerInfo = humanInfo;
											winner = s_iCompetitionHumanTeamIndex;
										} else {
											winnerInfo = adversaryInfo;
											winner = adversaryTeam;
											outcome = 1;
										}
										// The celebration status bits 0x30 go in the same flag
										// byte where AI matches store winner & 0x30.
										s_a_i8CompetitionMatchResult[resultOffset + 1] = (byte) (cPitch.s_iGameCelebrationStatus
												& 0x30);
										s_a_i8CompetitionMatchResult[resultOffset + 6 + s_iGameTeamControlledNumber] = (byte) (s_a_i16CompetitionInformation[humanInfo
												+ 1] + s_a_i16CompetitionInformation[humanInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 6 + s_iGameTeamAdversaryNumber] = (byte) (s_a_i16CompetitionInformation[adversaryInfo
												+ 1] + s_a_i16CompetitionInformation[adversaryInfo + 2]);
										// The winner's round counter goes up and its goal
										// accumulators reset for the next tie. The loser's stay as
										// they are.
										s_a_i16CompetitionInformation[winnerInfo]++;
										s_a_i16CompetitionInformation[winnerInfo + 1] = 0;
										s_a_i16CompetitionInformation[winnerInfo + 2] = 0;
									}
									sCompetitionPlayersDataHumanAdd();
								} else {
									int[] stats = new int[10];
									int homeInfo = homeTeam * 3;
									int awayInfo = awayTeam * 3;

									sCompetitionMatchSimulate(homeTeam, awayTeam, stats);
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) stats[0];
									s_a_i16CompetitionInformation[homeInfo + 1] += (short) stats[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) stats[1];
									s_a_i16CompetitionInformation[awayInfo + 2] += (short) stats[1];

									if (sCompetitionUefaLeagueSecondLeg()) {
										// In a second leg the winner comes from the aggregate. -1
										// means it is level and goes to the shoot-out as a draw
										// (2).
										if ((winner = sCompetitionUefaLeagueGetWinner(homeInfo, awayInfo, null)) == -1) {
											winner = 2;
										}
									} else if ((s_i8CompetitionConfig & 4) == 0) {
										if (stats[0] > stats[1]) {
											winner = 0;
										} else if (stats[0] < stats[1]) {
											winner = 1;
										} else {
											winner = 2;
										}
									}

									if (winner == 2) {
										// Draw: penalty shoot-out weighted by team strength
										int homeStrength = s_a_iCompetitionQualifiedTeams[homeTeam * 3 + 2];
										int awayStrength = s_a_iCompetitionQualifiedTeams[awayTeam * 3 + 2];
										int homeWeight = 5;
										int awayWeight = 5;

										for (int skill = 0; skill < 5; skill++) {
											homeWeight += homeStrength >> (skill << 2) & 0xf;
											awayWeight += awayStrength >> (skill << 2) & 0xf;
										}
										int shootOutRoll = cMath.sRand(0, homeWeight + awayWeight);
										int loserPenalties;
										// The winner always scores at least one more penalty than
										// the loser, so stats[2] never equals stats[3] at line
										// 511. When the loser scores under 4, the winner may get
										// extra.
										int winnerPenalties = (loserPenalties = cMath.sRand(0, 8)) + 1;

										if (loserPenalties < 4) {
											winnerPenalties += cMath.sRand(0, 2);
										}
										if (shootOutRoll < homeWeight) {
											stats[3] = loserPenalties;
											stats[2] = winnerPenalties;
										} else {
											stats[2] = loserPenalties;
											stats[3] = winnerPenalties;
										}
										s_a_i8CompetitionMatchResult[resultOffset + 4] = (byte) stats[2];
										s_a_i8CompetitionMatchResult[resultOffset + 5] = (byte) stats[3];

										if (stats[2] > stats[3]) {
											// Winner codes 16 and 17 set bit 0x10 to mark a
											// shoot-out decision. Bit 0 still selects the side (0
											// home, 1 away) at line 526. Codes 0 and 1 give no
											// flag bits.
											winner = 16;
										} else {
											winner = 17;
										}
									}

									if (winner != -1) {
										s_a_i8CompetitionMatchResult[resultOffset + 6] = (byte) (s_a_i16CompetitionInformation[homeInfo
												+ 1] + s_a_i16CompetitionInformation[homeInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 7] = (byte) (s_a_i16CompetitionInformation[awayInfo
												+ 1] + s_a_i16CompetitionInformation[awayInfo + 2]);
										s_a_i8CompetitionMatchResult[resultOffset + 1] = (byte) (winner & 0x30);
										int winnerInfo;

										if ((winner & 1) == 0) {
											winner = homeTeam;
											winnerInfo = homeInfo;
										} else {
											winner = awayTeam;
											winnerInfo = awayInfo;
										}
										s_a_i16CompetitionInformation[winnerInfo]++;
										s_a_i16CompetitionInformation[winnerInfo + 1] = 0;
										s_a_i16CompetitionInformation[winnerInfo + 2] = 0;
									}
									sCompetitionPlayersDataAIAdd(stats, homeTeam, awayTeam);
								}
								s_a_i8CompetitionMatchResult[resultOffset] = (byte) winner;
							}

							// Losing the human match (outcome 1) skips the cup update. Reaching
							// the final step after the update means the competition is won.
							if (outcome == 0) {
								sCompetitionCupUpdate(true);
								if (s_iCompetitionStepCurrent == s_iCompetitionStepTotal) {
									outcome = 2;
								}
							}
							sCompetitionPlayersDataSort();
							sCompetitionPlayersDataClean(false);
							competitionOutcome = outcome;
						} else {
							// League / group day
							s_a_i8CompetitionMatchResult = new byte[s_iCompetitionDayMatchCount << 3];

							for (int match = 0; s_iCompetitionDayMatchCount != match; match++) {
								int resultOffset = match << 3;
								byte homeTeam = s_a_i8CompetitionDayMatch[match << 1];
								byte awayTeam = s_a_i8CompetitionDayMatch[(match << 1) + 1];

								// League and group matches never record a winner id.
								s_a_i8CompetitionMatchResult[resultOffset] = -1;

								if (s_iCompetitionHumanMatchIndex == match) {
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) cPitch.sf_a_iTeamGoalCounter[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) cPitch.sf_a_iTeamGoalCounter[1];
									sCompetitionLeagueStatisticsUpdate(homeTeam * 7, awayTeam * 7,
											(short) cPitch.sf_a_iTeamGoalCounter[0],
											(short) cPitch.sf_a_iTeamGoalCounter[1]);
									sCompetitionPlayersDataHumanAdd();

									if ((s_i8CompetitionConfig & 2) != 0) {
										sCompetitionUefaGroupInfoUpdate(homeTeam, awayTeam,
												(short) cPitch.sf_a_iTeamGoalCounter[0],
												(short) cPitch.sf_a_iTeamGoalCounter[1]);
									}
								} else {
									int[] stats = new int[10];

									sCompetitionMatchSimulate(homeTeam, awayTeam, stats);
									s_a_i8CompetitionMatchResult[resultOffset + 2] = (byte) stats[0];
									s_a_i8CompetitionMatchResult[resultOffset + 3] = (byte) stats[1];
									sCompetitionLeagueStatisticsUpdate(homeTeam * 7, awayTeam * 7, (short) stats[0],
											(short) stats[1]);
									sCompetitionPlayersDataAIAdd(stats, homeTeam, awayTeam);

									if ((s_i8CompetitionConfig & 2) != 0) {
										sCompetitionUefaGroupInfoUpdate(homeTeam, awayTeam, (short) stats[0],
												(short) stats[1]);
									}
								}
							}

							int outcome = 0;

							if ((s_i8CompetitionConfig & 1) != 0) {
								// Groups of 4 teams
								int groupCount = s_iCompetitionQualifiedTeamsCount >> 2;

								for (int group = 0; groupCount != group; group++) {
									int groupStart = group << 2;
									sCompetitionLeagueTeamsSort(groupStart, groupStart + 4);
								}
								// Rounds down to the first index of the human's group of 4.
								// Example: 9 gives 8.
								int humanGroupStart = s_iCompetitionHumanTeamIndex >> 2 << 2;

								// On the last group day, the human is out if not in the first two
								// places of the group.
								if (s_iCompetitionStepCurrent == s_iCompetitionGroupLastDay - 1
										&& s_a_i8CompetitionTeamSorted[humanGroupStart] != s_iCompetitionHumanTeamIndex
										&& s_a_i8CompetitionTeamSorted[humanGroupStart + 1] != s_iCompetitionHumanTeamIndex) {
									outcome = 1;
								}
							} else {
								sCompetitionLeagueTeamsSort(0, s_iCompetitionQualifiedTeamsCount);
							}

							if (outcome == 0) {
								if ((s_i16GameModeCurrent & 0x100) != 0 && (s_i8CompetitionConfig & 4) != 0) {
									// Flips bit value 8 and leaves the other bits alone. Java
									// binds & tighter than ^, and ^ tighter than |, so this is (c
									// & ~8) | ((c & 8) ^ 8). Example: 0x0C becomes 0x04, and 0x04
									// becomes 0x0C. It only flips for league mode 0x100 when the
									// bit-4 option is set.
									s_i8CompetitionConfig = (byte) (s_i8CompetitionConfig & ~8
											| s_i8CompetitionConfig & 8 ^ 8);
								}

								// At season end, super challenge only counts as won in the first
								// division. A top-two finish in the lower division, or a
								// bottom-two finish in the first division, sets the division
								// change. Any other result leaves outcome 0.
								if (++s_iCompetitionStepCurrent == s_iCompetitionStepTotal) {
									if (s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex
											&& (s_i16GameModeCurrent != 1024
													|| s_bCompetitionSuperChallengeFirstDivision)) {
										outcome = 2;
									} else if (s_i16GameModeCurrent == 1024) {
										// Promotion or relegation
										if (!s_bCompetitionSuperChallengeFirstDivision
												&& (s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex
														|| s_a_i8CompetitionTeamSorted[1] == s_iCompetitionHumanTeamIndex)
												|| s_bCompetitionSuperChallengeFirstDivision
														&& (s_a_i8CompetitionTeamSorted[15] == s_iCompetitionHumanTeamIndex
																|| s_a_i8CompetitionTeamSorted[14] == s_iCompetitionHumanTeamIndex)) {
											s_bCompetitionSuperChallengeDivisionChange = true;
										}
									} else {
										outcome = 1;
									}
								}
							}
							sCompetitionPlayersDataSort();
							sCompetitionPlayersDataClean(false);
							competitionOutcome = outcome;
						}

						// A finished or lost competition deletes its saved data. A lost one goes
						// to state 54, and 56 is always entered next.
						if (competitionOutcome != 0) {
							s_bCompetitionEnd = true;
							sCompetitionDataDelete(false);
						}
						if (competitionOutcome == 1) {
							s_iGameStateNext = 54;
						}
						sGameStateStackPush(s_iGameStateNext);
						s_iGameStateNext = 56;

						if (competitionOutcome != 1) {
							if (competitionOutcome == 0) {
								// Save the competition
								if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
										&& 32 == s_iCompetitionTeamsCount) {
									s_iCompetitionTeamsCount += 2;
								}
								int playersCount;

								if (s_a_iCompetitionPlayersData == null) {
									playersCount = 0;
								} else {
									playersCount = s_a_iCompetitionPlayersData.length;
								}
								// Layout: 4 header bytes, 2 bytes per team id, 1 player-count byte
								// and 4 bytes per player. Example: 16 teams and 10 players give 4
								// + 32 + 1 + 40 = 77 bytes before the mode-specific part.
								int dataSize = 4 + (s_iCompetitionTeamsCount << 1) + 1 + (playersCount << 2);
								int totalSize;
								int savedFlag;
								String recordName;

								if (s_i16GameModeCurrent == 256) {
									totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
									savedFlag = 1;
									recordName = "lg";
								} else if (s_i16GameModeCurrent == 1024) {
									// 8 bytes per team: 2 for the shadow-division team id written
									// below, plus the 6 per team that league mode also reserves.
									// The extra 1 is the division byte (15 or 0).
									totalSize = dataSize + ((s_iCompetitionQualifiedTeamsCount << 3) + 1);
									savedFlag = 4;
									recordName = "sc";
								} else if (s_i16GameModeCurrent == 8192) {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 2) != 0) {
											dataSize += s_a_i8CompetitionUefaGroupInformation.length;
										}
										if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
												&& 32 == s_iCompetitionTeamsCount) {
											s_iCompetitionQualifiedTeamsCount += 2;
										}
										totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
										if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
												&& 32 == s_iCompetitionTeamsCount) {
											s_iCompetitionQualifiedTeamsCount -= 2;
										}
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											dataSize += s_a_i8CompetitionTeamSorted.length;
										}
										totalSize = dataSize + s_iCompetitionTeamsCount * 3;
									}
									savedFlag = 64;
									recordName = "copa";
								} else {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 2) != 0) {
											dataSize += s_a_i8CompetitionUefaGroupInformation.length;
										}
										totalSize = dataSize + s_iCompetitionQualifiedTeamsCount * 6;
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											dataSize += s_a_i8CompetitionTeamSorted.length;
										}
										totalSize = dataSize + s_iCompetitionTeamsCount * 3;
									}
									if (s_i16GameModeCurrent == 512) {
										savedFlag = 2;
										recordName = "cup";
									} else {
										savedFlag = 8;
										recordName = "uefa";
									}
								}

								byte[] data = new byte[totalSize];
								int writeOffset = 0;

								// The high nibble holds the competition, cut to 4 bits. The low
								// bits hold sf_a_iGameConfiguration[2], a 2-bit value (see line
								// 1123). Example: competition 3 and value 2 give 0x32.
								data[writeOffset++] = (byte) (((s_iCompetitionCurrent & 0xf) << 4)
										+ sf_a_iGameConfiguration[2]);
								data[writeOffset++] = (byte) s_iCompetitionStepCurrent;
								data[writeOffset++] = s_i8CompetitionConfig;
								data[writeOffset++] = (byte) s_iCompetitionHumanTeamIndex;

								for (int team = 0; s_iCompetitionTeamsCount != team; team++) {
									int teamOffset = team * 3;
									data[writeOffset++] = (byte) (s_a_iCompetitionQualifiedTeams[teamOffset] >> 8);
									data[writeOffset++] = (byte) s_a_iCompetitionQualifiedTeams[teamOffset];
								}
								int dataEnd;

								if (s_i16GameModeCurrent == 256) {
									dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									s_iCompetitionLeagueDataSize = totalSize;
								} else if (s_i16GameModeCurrent == 1024) {
									for (int team = 0; s_iCompetitionQualifiedTeamsCount != team; team++) {
										data[writeOffset++] = (byte) (s_a_iCompetitionShadowDivisionQualifiedTeams[team]
												>> 8);
										data[writeOffset++] = (byte) s_a_iCompetitionShadowDivisionQualifiedTeams[team];
									}
									if (s_bCompetitionSuperChallengeFirstDivision) {
										data[writeOffset++] = 15;
									} else {
										data[writeOffset++] = 0;
									}
									dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									s_iCompetitionSuperChallengeDataSize = totalSize;
								} else {
									if ((s_i8CompetitionConfig & 1) != 0) {
										if ((s_i8CompetitionConfig & 3) == 3) {
											for (int k = 0; k < s_a_i8CompetitionUefaGroupInformation.length; k++) {
												data[writeOffset++] = s_a_i8CompetitionUefaGroupInformation[k];
											}
										}
										dataEnd = sCompetitionDataLeagueSpecificSave(data, writeOffset);
									} else {
										if ((s_i8CompetitionConfig & 0x20) != 0) {
											for (int k = 0; k < s_a_i8CompetitionTeamSorted.length; k++) {
												data[writeOffset++] = s_a_i8CompetitionTeamSorted[k];
											}
										}
										for (int team = 0; s_iCompetitionTeamsCount != team; team++) {
											int infoOffset = team * 3;
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset];
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset + 1];
											data[writeOffset++] = (byte) s_a_i16CompetitionInformation[infoOffset + 2];
										}
										dataEnd = writeOffset;
									}
									if (s_i16GameModeCurrent == 512) {
										s_iCompetitionCupDataSize = totalSize;
									} else if (s_i16GameModeCurrent == 8192) {
										s_iCompetitionCOPADataSize = totalSize;
									} else {
										s_iCompetitionUEFADataSize = totalSize;
									}
								}

								// The player count is saved as one byte, and each player as a
								// big-endian 32-bit int.
								data[dataEnd++] = (byte) playersCount;
								for (int player = 0; playersCount != player; player++) {
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 24);
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 16);
									data[dataEnd++] = (byte) (s_a_iCompetitionPlayersData[player] >> 8);
									data[dataEnd++] = (byte) s_a_iCompetitionPlayersData[player];
								}
								s_i8GameModeSaved |= savedFlag;
								sDataSave(recordName, data, totalSize);
								// The record sizes and s_i8GameModeSaved are read back from "cnf"
								// at startup (lines 1130-1142). They must be set before this
								// configuration save.
								sGameConfigurationSave();

								if (s_i16GameModeCurrent == 8192 && s_iCompetitionStepCurrent <= 6
										&& 32 == s_iCompetitionTeamsCount) {
									s_iCompetitionTeamsCount -= 2;
								}
								// Knockout modes (0x2a00) outside group stage restore the config
								// captured before this day's cup update. The saved record keeps
								// the updated value.
								if ((s_i16GameModeCurrent & 0x2a00) != 0 && (s_i8CompetitionConfig & 1) == 0) {
									s_i8CompetitionConfig = configSaved;
								}
								// The saved record holds the advanced step, but memory goes back
								// to the earlier step. Only super challenge at season end keeps
								// the advanced step.
								if (s_i16GameModeCurrent != 1024
										|| s_iCompetitionStepCurrent < s_iCompetitionStepTotal) {
									s_iCompetitionStepCurrent = stepSaved;
								}
							} else {
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 52;
							}

							// Bonus features
							int featuresBefore = s_iFeaturesUnlocked;
							String bonusText = "";

							if (s_bCompetitionEnd) {
								boolean humanWon;

								if ((s_i16GameModeCurrent & 0x500) != 0) {
									humanWon = s_a_i8CompetitionTeamSorted[0] == s_iCompetitionHumanTeamIndex;
								} else {
									// A knockout is won when the win count equals the rounds after
									// the group stage. Example: total 7 and group last day 3 need
									// 4 wins.
									humanWon = s_a_i16CompetitionInformation[s_iCompetitionHumanTeamIndex * 3]
											== s_iCompetitionStepTotal - s_iCompetitionGroupLastDay;
								}
								if (humanWon) {
									// Bit 1 is only unlocked when sf_a_iGameConfiguration[2] is 2.
									// It applies the same setting as at startup (line 1147).
									if ((s_iFeaturesUnlocked & 1) == 0 && sf_a_iGameConfiguration[2] == 2) {
										s_iFeaturesUnlocked |= 1;
										sf_a_iGameConfiguration[3] = 4;
										bonusText = new StringBuffer().append(bonusText).append(s_a_sText[8]).append('|')
												.toString();
									}
									s_iGameMenuTitleString = 83;
								}
							} else if (s_i16GameModeCurrent == 1024 && s_bCompetitionSuperChallengeDivisionChange) {
								if (!s_bCompetitionSuperChallengeFirstDivision) {
									s_iGameMenuTitleString = 83;
								} else {
									s_iGameMenuTitleString = 405;
								}
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 52;
							}

							if (s_iFeaturesUnlocked != featuresBefore) {
								s_sBonusText = new StringBuffer().append(s_a_sText[6]).append('|').append(bonusText)
										.toString();
							}
						}
					} else if (!s_bGameDemo) {
						int featuresBefore = s_iFeaturesUnlocked;
						String bonusText = "";

						// The first win outside competitions unlocks bit 2 and menu entries 85 and
						// 89, the same as at startup (line 1151).
						if ((s_iFeaturesUnlocked & 2) == 0
								&& cPitch.sf_a_iTeamGoalCounter[s_iGameTeamControlledNumber]
										> cPitch.sf_a_iTeamGoalCounter[s_iGameTeamAdversaryNumber]) {
							s_iFeaturesUnlocked |= 2;
							bonusText = new StringBuffer().append(bonusText).append(s_a_sText[7]).append('|').toString();
							sGameMenuEntryLocked(85, false);
							sGameMenuEntryLocked(89, false);
						}

						if (s_iFeaturesUnlocked != featuresBefore) {
							// Only the first unlock in a sequence pushes the bonus screen (53). It
							// also pushes 56 when the stack was empty. Later unlocks only append
							// text.
							if (s_sBonusText == null) {
								if (s_lGameStateStack == 0L) {
									sGameStateStackPush(s_iGameStateNext);
									s_iGameStateNext = 56;
								}
								sGameStateStackPush(s_iGameStateNext);
								s_iGameStateNext = 53;
								s_iGameMenuTitleString = 83;
								s_sBonusText = new StringBuffer().append(s_a_sText[6]).append('|').toString();
							}
							s_sBonusText = new StringBuffer().append(s_sBonusText).append(bonusText).toString();
						}
					}
					sGameMenuUnloadPitch(false);
				}
				break;
			}

			case 52:
				a.sSoundStopRequest();
				s_oImageMenuCompetAnimCup = null;
				s_sBonusText = null;
				break;

			case 53:
				a.sSoundStopRequest();
				s_sBonusText = null;
				break;

			case 54:
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 74) {
					sGameStateResetProgression();
					int firstSorted;

					if (s_bCompetitionSuperChallengeFirstDivision) {
						firstSorted = 14;
					} else {
						firstSorted = 0;
					}
					// The moving positions are read before the division flag flips. They are the
					// top two (0, 1) of the lower division or the bottom two (14, 15) of the first
					// division.
					byte movingTeamA = s_a_i8CompetitionTeamSorted[firstSorted];
					byte movingTeamB = s_a_i8CompetitionTeamSorted[firstSorted + 1];

					if (s_bCompetitionSuperChallengeDivisionChange) {
						s_bCompetitionSuperChallengeFirstDivision = !s_bCompetitionSuperChallengeFirstDivision;
					}

					sResourceOpen("/o");
					sResourceBufferPrimaryLoad(0, 35677);
					sResourceStreamClose();

					// Swap teams between the current and the shadow division
					int teamOffset = 0;
					for (int team = 0; team < s_iCompetitionQualifiedTeamsCount; team++) {
						int oldTeamId = s_a_iCompetitionQualifiedTeams[teamOffset];

						// XOR: after a division change, every team except the two at the moving
						// positions is replaced by its shadow-division counterpart. Without a
						// change, only the two moving teams are swapped. The replaced id always
						// goes into the shadow list, so the two lists stay complementary.
						if (s_bCompetitionSuperChallengeDivisionChange ^ (movingTeamA == team || movingTeamB == team)) {
							int newTeamId = s_a_iCompetitionShadowDivisionQualifiedTeams[team];
							s_a_iCompetitionQualifiedTeams[teamOffset++] = newTeamId;
							// Per team id: one byte at the id becomes the second int, and three
							// bytes at id + 113 become a big-endian 24-bit third int. The
							// shoot-out weights read that third int as nibbles.
							s_a_iCompetitionQualifiedTeams[teamOffset++] = s_a_i8ResourceBufferPrimary[newTeamId] & 0xff;
							s_a_iCompetitionQualifiedTeams[teamOffset++] = (s_a_i8ResourceBufferPrimary[newTeamId + 113] & 0xff)
									<< 16 | (s_a_i8ResourceBufferPrimary[newTeamId + 113 + 1] & 0xff) << 8
									| s_a_i8ResourceBufferPrimary[newTeamId + 113 + 2] & 0xff;
							s_a_sGameMenuTeamSelectionName[team] = sCompetitionTeamNameLoad(newTeamId);
							s_a_iCompetitionShadowDivisionQualifiedTeams[team] = oldTeamId;
						} else {
							teamOffset += 3;
						}
						// Sorted order is reset to identity for the new season.
						s_a_i8CompetitionTeamSorted[team] = (byte) team;
					}
					sResourceClose();

					s_iCompetitionStepCurrent = 0;
					// 112 = 16 teams × 7 league-statistic shorts, matching the homeTeam * 7
					// indexing.
					s_a_i16CompetitionInformation = new short[112];
					s_bCompetitionSuperChallengeDivisionChange = false;
					s_a_iCompetitionPlayersData = null;
				}
				break;

			case 60:
				if (s_iGameStateAllPurposeInteger != sf_a_iGameConfiguration[4]) {
					s_a_sText = sStringLoad((char) (49 + sf_a_iGameConfiguration[4]), 445);
					sGameConfigurationSave();
				}
				break;

			case 61:
				if (s_iGameMenuNextStep == 1) {
					if (s_i16GameModeCurrent == 32 && cPitch.s_bChallengeFreeKickSelectPlayer) {
						cPitch.sRefereeStateMachineChangeState(11);
						cPitch.s_bChallengeFreeKickSelectPlayer = false;
						break;
					}
					if (s_i16GameModeCurrent == 64) {
						s_iFrameCount = s_iGameChallengeFastestGoalFrameCount;
						break;
					}
					if (s_i16GameModeCurrent == 4) {
						cPitch.sCoachUpdateTeamOpponentCount(false, true);
						break;
					}
					if (s_i16GameModeCurrent == 16) {
						cPitch.s_bControlsOneTouch = sf_a_iGameConfiguration[10] == 0;
						cPitch.sTutorialStateBegin();
					}
					break;
				}
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == 63) {
					cPitch.sDisplayReplayStart(false);
				}
				break;

			case 62:
				// Drops pending presses so a key used in play does not reach the next screen.
				sf_a_iKey[4] = 0;
				a.sSoundStopRequest();
				break;

			case 65:
				s_sGameStateAllPurposeString = null;
				break;

			case 66:
				s_sGameStateAllPurposeString = null;
				break;

			case 67:
				if (cPitch.s_iRefereeStateCurrent != -1) {
					sGameMenuUnloadInGame();
				}
				break;

			case 68:
				if (cPitch.s_iChallengeFreeKickNumber < cPitch.sf_iChallengeFreeKickCount - 1) {
					sGameMenuUnloadInGame();
				}
				break;

			case 71:
				if (s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 72
						&& s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] != 73) {
					break;
				}
				s_lGameStateStack = 0L;
				break;

			case 72:
			case 73:
				// Closes the records file opened for the score screens.
				sResourceClose(); // Closes records file
				s_a_iMenuChallengeBestScoreTimeTemp = null;
				break;

			case 74:
				if (s_iGameMenuNextStep == 0) {
					sGameMenuUnloadPitch(true);
					s_lGameStateStack = 0L;
				}
				break;

			case 75:
				s_oImageMenuCompetAnimCup = null;
				break;

			case 79:
				if (s_iGameMenuNextStep == 1) {
					m_a_i8EditPlayerChara = null;
				}
				break;

			case 80:
				s_a_i8EditPlayerName = null;
				break;

			case 81:
				s_a_sMenuItemList = null;
				break;

			case 83:
				s_a_sMenuItemList = null;
				break;

			case 84:
				a.sSoundStopRequest();
				if (s_iGameMenuSoftKeyBack == -1) {
					sGameMenuUnloadPitch(false);
				}
				break;

			default:
				break;
			}

			s_iGameStatePrevious = s_iGameStateCurrent;

			new StringBuffer().append("Enter state: ").append(s_iGameStateNext).toString();

			// Set current and perform all enter state logic
			switch (s_iGameStateCurrent = s_iGameStateNext) {
			case 0:
				pesOut("\t>>>> sf_iGameStateDisplayLanguage....\n");
				s_a_sText = s_a_sLicenses;

				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[0];

				sGameMenuEntrySetIdText(78, 26);
				sGameMenuEntrySetType$255f295(0);
				sGameMenuEntrySetValue(78, 2);

				sGameMenuItemSelectionInitialize(-1);

				s_iGameMenuSoftKeyOk = 32;
				s_iGameMenuSoftKeyBack = -1;
				break;

			case 1:
				pesOut("\t>>>> sf_iGameStateDisplaySoundConfig....\n");

				s_lGameStateStack = 0L;
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[2];

				sGameMenuItemSelectionInitialize(-1);
				// Overrides the selection made by the initializer.
				s_iGameMenuItemSelected = 0;

				s_iGameMenuSoftKeyBack = -1;
				break;

			case 2:
				pesOut("\t>>>> sf_iGameStateDisplayControlConfig....\n");

				s_lGameStateStack = 0L;
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[1];

				sGameMenuItemSelectionInitialize(-1);

				s_iGameMenuSoftKeyBack = -1;
				break;

			case 3: {
				pesOut("\t>>>> sf_iGameStateDisplayLogoKonami....\n");

				sResourceOpen("/0");
				s_oImageMenuLogoAnimation = sResourceTextureGet(0, 329);
				s_oImageMenuLogoFinal = sResourceTextureGet(329, 681);
				s_oImageTTMenuLogoFinal = sResourceTextureGet(1010, 3353);
				sResourceClose();

				// Load the configuration; it is dropped when the version changed
				byte[] l_ai8Config;
				// Bytes 0-3 of "cnf" hold, big-endian, the hashCode of the MIDlet-Version
				// property. A mismatch discards saved competitions and the "fgc"/"fkc" records
				// instead of reading the rest. The record must be at least 25 bytes long.
				if (s_oMIDlet.getAppProperty("MIDlet-Version").hashCode() != (((l_ai8Config = sDataLoad("cnf"))[0] & 0xff) << 24)
						+ ((l_ai8Config[1] & 0xff) << 16) + ((l_ai8Config[2] & 0xff) << 8) + (l_ai8Config[3] & 0xff)) {
					s_i8GameModeSaved &= ~0x10;
					sDataDelete("fgc");
					sDataDelete("fkc");
					sCompetitionDataDelete(true);
				} else {
					s_i8GameConfigFirstLaunch = l_ai8Config[4];

					sf_a_iGameConfiguration[4] = l_ai8Config[5];
					// Byte 6 packs four settings: bit 0 goes to [10], bit 1 to [8], bits 2-3 to
					// [2] and bits 4-5 to [0]. Example: 0x2D gives [10] = 1, [8] = 0, [2] = 3 and
					// [0] = 2.
					sf_a_iGameConfiguration[10] = l_ai8Config[6] & 1;
					sf_a_iGameConfiguration[8] = l_ai8Config[6] >> 1 & 1;
					sf_a_iGameConfiguration[2] = l_ai8Config[6] >> 2 & 3;
					sf_a_iGameConfiguration[0] = l_ai8Config[6] >> 4 & 3;

					s_i8GameTutorialCount = l_ai8Config[7];

					s_i8MissionIndexMax = l_ai8Config[8];

					s_iFeaturesUnlocked = l_ai8Config[9] & 0xff;

					s_i8GameModeSaved = l_ai8Config[10];

					s_iCompetitionCupDataSize = ((l_ai8Config[11] & 0xff) << 8) + (l_ai8Config[12] & 0xff);
					s_iCompetitionLeagueDataSize = ((l_ai8Config[13] & 0xff) << 8) + (l_ai8Config[14] & 0xff);
					s_iCompetitionSuperChallengeDataSize = ((l_ai8Config[15] & 0xff) << 8) + (l_ai8Config[16] & 0xff);
					s_iCompetitionUEFADataSize = ((l_ai8Config[17] & 0xff) << 8) + (l_ai8Config[18] & 0xff);

					// The bytes are not in order: 21-22 form the high 16 bits and 19-20 the low 16
					// bits.
					s_i16GameCupWin = ((l_ai8Config[21] & 0xff) << 24) + ((l_ai8Config[22] & 0xff) << 16)
							+ ((l_ai8Config[19] & 0xff) << 8) + (l_ai8Config[20] & 0xff);

					s_iCompetitionCOPADataSize = ((l_ai8Config[23] & 0xff) << 8) + (l_ai8Config[24] & 0xff);

					if (!s_bGameDemo) {
						// Unlock features
						if ((s_iFeaturesUnlocked & 1) != 0) {
							sf_a_iGameConfiguration[3] = 4;
						}

						if ((s_iFeaturesUnlocked & 2) != 0) {
							sGameMenuEntryLocked(85, false);
							sGameMenuEntryLocked(89, false);
						}
					}
				}
				s_iGameMenuTimer = -1;
				// The timer runs 5000 ms of game time.
				s_lGameMenuTimer = s_lGameTime + 5000L;

				s_iLogoLicenseFirstPageY = sf_aLicenseFirstPageYSet[2];

				// With index 2 the visible span is 559 - 259 = 300, which does not exceed 304, so
				// no roll. Index 1 would give 559 - 221 = 338 and roll.
				if (559 - s_iLogoLicenseFirstPageY > 304) {
					s_bLogoNeedRoll = true;
					break;
				}
				s_bLogoNeedRoll = false;
				break;
			}

			case 4:
				pesOut("\t>>>> sf_iGameStateDisplaySplash....\n");

				if (!s_bFlagDontRepeatMusicSplash) {
					a.sSoundMusicPlay(8);
					s_bFlagDontRepeatMusicSplash = true;
				}
				break;

			case 5:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMain....\n");

				if (4 == s_iCompetitionCurrent) {
					a.sSoundStopRequest();
				}
				s_lGameStateStack = 0L;

				if (s_bGameUpSell) {
					if (s_bGameDemo) {
						s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[6];
					} else {
						s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[5];
					}
				} else if (s_bGameDemo && s_i8GameDemoType != 2) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[4];
				} else {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[3];
				}

				sGameMenuItemSelectionInitialize(65);
				// 8 and 64 are the saved flags of the "uefa" and "copa" records (see line 794).
				sGameMenuEntrySaveUpdate(26, (byte) 8, 26);
				sGameMenuEntrySaveUpdate(111, (byte) 64, 26);

				s_iGameMenuSoftKeyBack = -1;

				sGameMenuReset();
				break;

			case 6:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSinglePlayer....\n");
				sGameStateDisplayMenuSinglePlayerEnter();
				break;

			case 7:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLoading....\n");
				sGameStateDisplayMenuLoadingEnter();
				break;

			case 9:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitions....\n");
				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[8];

				sGameMenuItemSelectionInitialize(65);

				s_iGameMenuSoftKeyOk = -1;
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 13:
				pesOut("\t>>>> sf_iGameStateDisplayMenuTrainingChallengeSettings....\n");
				sGameStateDisplayMenuTrainingChallengeSettingsEnter();
				break;

			case 14:
				pesOut("\t>>>> sf_iGameStateDisplayMenuOptions....\n");
				sGameStateDisplayMenuOptionsEnter();
				break;

			case 16:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelp....\n");
				sGameStateDisplayMenuHelpEnter();
				break;

			case 17:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpGameModeList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 18:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpInfoList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 19:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpControlList....\n");
				sGameStateDisplayMenuHelpListEnter();
				break;

			case 20:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpGameModeText....\n");
				sGameStateDisplayMenuHelpTextEnter();
				break;

			case 21:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpInfoText....\n");
				sGameStateDisplayMenuHelpTextEnter();
				break;

			case 22:
				pesOut("\t>>>> sf_iGameStateDisplayMenuHelpControlText....\n");
				sGameStateDisplayMenuHelpControlTextEnter();
				break;

			case 23:
				pesOut("\t>>>> sf_iGameStateDisplayMenuAbout....\n");
				sGameStateDisplayMenuAboutEnter();
				break;

			case 24:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGetMoreGames....\n");
				sGameStateDisplayMenuGetGameEnter();
				break;

			case 25:
				pesOut("\t>>>> sf_iGameStateDisplayMenuQuit....\n");
				sGameStateDisplayMenuQuitEnter();
				break;

			case 26:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGameSettings....\n");

				// Set menu to use
				if (s_i16GameModeCurrent == 8192) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[59];
				} else if (s_i16GameModeCurrent > 128) {
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[10];
				} else {
					// Stadium images load only for modes up to 128. Exit of state 26 frees them
					// only for modes outside 0x2f00.
					s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[9];

					// Load stadiums
					sResourceOpen("/k");
					s_oImageMenuStadiumSelection = sResourceTextureGet(0, 8455);
					sResourceClose();
				}

				sGameMenuItemSelectionInitialize(65);

				s_iGameMenuSoftKeyBack = 3;
				s_iGameMenuSoftKeyOk = 307;
				break;

			case 27:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLoadGame....\n");
				sGameStateDisplayMenuLoadGameEnter();
				break;

			case 28:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionType....\n");
				sGameStateDisplayMenuCompetitionTypeEnter();
				break;

			case 29:
				pesOut("\t>>>> sf_iGameStateDisplayMenuDrawOfLots....\n");
				s_iGameMenuTimer = 22;
				break;

			case 30:
				pesOut("\t>>>> sf_iGameStateDisplayMenuNextMatches....\n");
				sGameMenuCompetitionSetTitle();

				s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[40];
				sGameMenuItemSelectionInitialize(65);
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 31:
				pesOut("\t>>>> sf_iGameStateDisplayMenuScorersRanking....\n");
				sGameStateDisplayMenuScorersRankingEnter();
				break;

			case 32:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLocationNations....\n");
				sGameStateDisplayMenuCompetitionLocationClubsNationsEnter();
				break;

			case 33:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLocationClubs....\n");
				sGameStateDisplayMenuCompetitionLocationClubsNationsEnter();
				break;

			case 34:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionAnim....\n");
				sGameStateDisplayMenuCompetitionAnimEnter();
				break;

			case 35:
				pesOut("\t>>>> sGameStateDisplayMenuCupGraphicEnter....\n");
				sGameStateDisplayMenuCupGraphicEnter();
				break;

			case 36:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLeagueTable....\n");
				sGameStateDisplayMenuLeagueTableEnter();
				break;

			case 37:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchGroup....\n");
				sGameStateDisplayMenuMatchGroupEnter();
				break;

			case 38:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchList....\n");
				sGameStateDisplayMenuMatchListEnter();
				break;

			case 40:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectTeamGroup....\n");
				sGameStateDisplayMenuSelectTeamGroupEnter();
				break;

			case 41:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectTeam....\n");
				sGameStateDisplayMenuSelectTeamEnter();
				break;

			case 42:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectUniform....\n");
				sGameStateDisplayMenuSelectUniformEnter();
				break;

			case 43:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchSettings....\n");
				sGameStateDisplayMenuMatchSettingsEnter();
				break;

			case 44:
				pesOut("\t>>>> sf_iGameStateDisplayMenuPlayerChange....\n");
				sGameStateDisplayMenuChangePlayerEnter();
				break;

			case 45:
				pesOut("\t>>>> sf_iGameStateDisplayMenuFormation....\n");
				sGameStateDisplayMenuFormationEnter();
				break;

			case 46:
				pesOut("\t>>>> sf_iGameStateDisplayMenuFormationInGame....\n");
				sGameStateDisplayMenuFormationInGameEnter();
				break;

			case 47:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEndOfPeriod....\n");
				sGameStateDisplayMenuEndOfPeriodEnter();
				break;

			case 48:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchDetails....\n");
				sGameStateDisplayMenuMatchDetailsEnter();
				break;

			case 49:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGoalScorers....\n");

				s_iGameMenuSoftKeyOk = -1;
				s_iGameMenuSoftKeyBack = 3;
				s_iGameMenuListStart = 0;
				s_iGameMenuListEnd = 8;
				break;

			case 50:
				pesOut("\t>>>> sf_iGameStateDisplayMenuReturnMainMenu....\n");
				sGameStateDisplayMenuQuitEnter();
				break;

			case 51:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchResults....\n");
				sGameStateDisplayMenuMatchResultsEnter();
				break;

			case 52:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionAnimEnd....\n");
				sGameStateDisplayMenuCompetitionAnimEndEnter();
				break;

			case 53:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMatchNormalAnimEnd....\n");
				sGameStateDisplayMenuMatchNormalAnimEndEnter();
				break;

			case 54:
				pesOut("\t>>>> sf_iGameStateDisplayMenuCompetitionResults....\n");
				sGameStateDisplayMenuCompetitionResultsEnter();
				break;

			case 56:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSaving....\n");
				sGameStateDisplayMenuSavingEnter();
				break;

			case 57:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLockerRoom....\n");
				sGameStateDisplayMenuLockerRoomEnter();
				break;

			case 58:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEraseData....\n");
				sGameStateDisplayMenuEraseDataEnter();
				break;

			case 59:
				pesOut("\t>>>> sf_iGameStateDisplayMenuDataErased....\n");
				sGameStateDisplayMenuDataErasedEnter();
				break;

			case 60:
				pesOut("\t>>>> sf_iGameStateDisplayMenuLanguage....\n");
				sGameStateDisplayMenuLanguageEnter();
				break;

			case 61:
				pesOut("\t>>>> sf_iGameStateDisplayMenuPause....\n");
				sGameStateDisplayMenuPauseEnter();
				break;

			case 62:
				pesOut("\t>>>> sGameStatePlayEnter....\n");
				sGameStatePlayEnter();
				break;

			case 63:
				pesOut("\t>>>> sf_iGameStateReplay....\n");
				sGameStateReplayEnter();
				break;

			case 64:
				sGameConfigurationSave();
				break;

			case 65:
				System.out.println("\t>>>> sGameStateDisplayDisclaimerEnter....\n");
				sGameStateDisplayDisclaimerEnter();
				break;

			case 66:
				pesOut("\t>>>> sf_iGameStateDisplayMenuChallenge....\n");
				sGameStateDisplayMenuChallengeEnter();
				break;

			case 67:
				pesOut("\t>>>> sf_iGameStateDisplayMenuSelectKicker....\n");
				sGameStateDisplayMenuSelectKickerEnter();
				break;

			case 68:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeFreeKick....\n");
				sGameStateDisplayMenuChallengeFreeKickEnter();
				break;

			case 69:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeFastestGoal....\n");
				sGameStateDisplayMenuChallengeFastestGoalEnter();
				break;

			case 70:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeCongratulation....\n");
				sGameStateDisplayMenuChallengeCongratulationEnter();
				break;

			case 71:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeResults....\n");
				sGameStateDisplayMenuChallengeResultsEnter();
				break;

			case 72:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeScoreFreeKick....\n");
				sGameStateDisplayMenuChallengeScoreEnter();
				break;

			case 73:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeScoreFastestGoal....\n");
				sGameStateDisplayMenuChallengeScoreEnter();
				break;

			case 74:
				pesOut("\t>>>> sf_iGameStateDisplayChallengeRestart....\n");
				sGameStateDisplayMenuChallengeRestartEnter();
				break;

			case 75:
				pesOut("\t>>>> sf_iGameStateDisplayMenuGallery....\n");
				sGameStateDisplayMenuGalleryEnter();
				break;

			case 76:
				System.out.println("\t>>>> sf_iGameStateDisplayDemoWarning....\n");
				// The box is 10 pixels taller than the text.
				s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_a_sText[105]) + 10;
				s_iGameMenuSoftKeyOk = 307;
				s_iGameMenuSoftKeyBack = 3;
				break;

			case 77:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditTeamMode....\n");
				sGameStateDisplayMenuEditTeamModeEnter();
				break;

			case 78:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditTeam....\n");
				sGameStateDisplayMenuEditTeamEnter();
				break;

			case 79:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditPlayer....\n");
				sGameStateDisplayMenuEditPlayerEnter();
				break;

			case 80:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditName....\n");
				sGameStateDisplayMenuEditNameEnter();
				break;

			case 81:
				pesOut("\t>>>> sf_iGameStateDisplayMenuEditMatchList....\n");
				sGameStateDisplayMenuEditMatchListEnter();
				break;

			case 82:
				pesOut("\t>>>> sf_iGameStateDisplayMenuTraining....\n");
				sGameStateDisplayMenuTrainingEnter();
				break;

			case 83:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMissionList....\n");
				sGameStateDisplayMenuMissionListEnter();
				break;

			case 84:
				pesOut("\t>>>> sf_iGameStateDisplayMenuMissionBriefing....\n");
				sGameStateDisplayMenuMissionBriefingEnter();
				break;

			default:
				break;
			}

			// Exit handlers read 0 or 1 here, so the state's execute code must set it before
			// leaving. Each transition resets it to -1.
			s_iGameMenuNextStep = -1;
		}

		// Execute current game state
		switch (s_iGameStateCurrent) {
		case 0:
			sGameStateDisplayLanguageExecute();
			break;

		case 1:
			sGameStateDisplaySoundConfigExecute();
			break;

		case 2:
			sGameStateDisplayControlConfigExecute();
			break;

		case 3:
			sGameStateDisplayLogoKonamiExecute();
			break;

		case 4:
			sGameStateDisplaySplashExecute();
			break;

		case 5:
			sGameStateDisplayMenuMainExecute();
			break;

		case 6:
			sGameStateDisplayMenuSinglePlayerExecute();
			break;

		case 7:
			sGameStateDisplayMenuLoadingExecute();
			break;

		case 9:
			sGameStateDisplayMenuCompetitionsExecute();
			break;

		case 13:
			sGameStateDisplayMenuTrainingChallengeSettingsExecute();
			break;

		case 14:
			sGameStateDisplayMenuOptionsExecute();
			break;

		case 16:
			sGameStateDisplayMenuHelpExecute();
			break;

		case 17:
		case 18:
		case 19:
			sGameStateDisplayMenuHelpListExecute();
			break;

		case 20:
		case 21:
			sGameStateDisplayMenuHelpTextExecute();
			break;

		case 22:
			sGameStateDisplayMenuHelpControlTextExecute();
			break;

		case 23:
			sGameStateDisplayMenuAboutExecute();
			break;

		case 24:
			sGameStateDisplayMenuGetGameExecute();
			break;

		case 25:
		case 50:
			sGameStateDisplayMenuQuitExecute();
			break;

		case 26:
			sGameStateDisplayMenuGameSettingsExecute();
			break;

		case 27:
			sGameStateDisplayMenuLoadGameExecute();
			break;

		case 28:
			sGameStateDisplayMenuCompetitionTypeExecute();
			break;

		case 29:
			sGameStateDisplayMenuDrawOfLotsExecute();
			break;

		case 30:
			sGameStateDisplayMenuNextMatchesExecute();
			break;

		case 31:
			sGameStateDisplayMenuScorersRankingExecute();
			break;

		case 32:
		case 33:
			sGameStateDisplayMenuCompetitionLocationClubsNationsExecute();
			break;

		case 34:
			sGameStateDisplayMenuCompetitionAnimExecute();
			break;

		case 35:
			sGameStateDisplayMenuCupGraphicExecute();
			break;

		case 36:
			sGameStateDisplayMenuLeagueTableExecute();
			break;

		case 37:
			sGameStateDisplayMenuMatchGroupExecute();
			break;

		case 38:
			sGameStateDisplayMenuMatchListExecute();
			break;

		case 40:
			sGameStateDisplayMenuSelectTeamGroupExecute();
			break;

		case 41:
			sGameStateDisplayMenuSelectTeamExecute();
			break;

		case 42:
			sGameStateDisplayMenuSelectUniformExecute();
			break;

		case 43:
			sGameStateDisplayMenuMatchSettingsExecute();
			break;

		case 44:
			sGameStateDisplayMenuChangePlayerExecute();
			break;

		case 45:
			sGameStateDisplayMenuFormationExecute();
			break;

		case 46:
			sGameStateDisplayMenuFormationInGameExecute();
			break;

		case 47:
			sGameStateDisplayMenuEndOfPeriodExecute();
			break;

		case 48:
			sGameStateDisplayMenuMatchDetailsExecute();
			break;

		case 49:
			sGameStateDisplayMenuGoalScorersExecute();
			break;

		case 51:
			sGameStateDisplayMenuMatchResultsExecute();
			break;

		case 52:
			sGameStateDisplayMenuCompetitionAnimEndExecute();
			break;

		case 53:
			sGameStateDisplayMenuMatchNormalAnimEndExecute();
			break;

		case 54:
			sGameStateDisplayMenuCompetitionResultsExecute();
			break;

		case 56:
			sGameStateDisplayMenuSavingExecute();
			break;

		case 57:
			sGameStateDisplayMenuLockerRoomExecute();
			break;

		case 58:
			sGameStateDisplayMenuEraseDataExecute();
			break;

		case 59:
			sGameStateDisplayMenuDataErasedExecute();
			break;

		case 60:
			sGameStateDisplayMenuLanguageExecute();
			break;

		case 61:
			sGameStateDisplayMenuPauseExecute();
			break;

		case 62:
			sGameStatePlayExecute();
			break;

		case 63:
			sGameStateReplayExecute();
			break;

		case 64:
			// State 64 has already saved the configuration on entry.
			s_oMIDlet.notifyDestroyed();
			break;

		case 65:
			sGameStateDisplayDisclaimerExecute();
			break;

		case 66:
			sGameStateDisplayMenuChallengeExecute();
			break;

		case 67:
			sGameStateDisplayMenuSelectKickerExecute();
			break;

		case 68:
			sGameStateDisplayMenuChallengeFreeKickExecute();
			break;

		case 69:
			sGameStateDisplayMenuChallengeFastestGoalExecute();
			break;

		case 70:
			sGameStateDisplayMenuChallengeCongratulationExecute();
			break;

		case 71:
			sGameStateDisplayMenuChallengeResultsExecute();
			break;

		case 72:
		case 73:
			sGameStateDisplayMenuChallengeScoreExecute();
			break;

		case 74:
			sGameStateDisplayMenuChallengeRestartExecute();
			break;

		case 75:
			sGameStateDisplayMenuGalleryExecute();
			break;

		case 76:
			sGameStateDisplayDemoWarningExecute();
			break;

		case 77:
			sGameStateDisplayMenuEditTeamModeExecute();
			break;

		case 78:
			sGameStateDisplayMenuEditTeamExecute();
			break;

		case 79:
			sGameStateDisplayMenuEditPlayerExecute();
			break;

		case 80:
			sGameStateDisplayMenuEditNameExecute();
			break;

		case 81:
			sGameStateDisplayMenuEditMatchListExecute();
			break;

		case 82:
			sGameStateDisplayMenuTrainingExecute();
			break;

		case 83:
			sGameStateDisplayMenuMissionListExecute();
			break;

		case 84:
			sGameStateDisplayMenuMissionBriefingExecute();
			break;

		default:
			break;
		}

		sGameKeyUpdateEnd();

		// Queues this object's run() on the event thread, which keeps the loop going.
		a.s_oDisplay.callSerially(this);
	}

	public final void hideNotify() {
		a.sSoundStopRequest();

		if (s_iGameStateCurrent == 62) {
			// Only a running match is paused; other states keep their place.
			cPitch.s_bGamePause = true;
		}
	}

	public final void showNotify() {
		a.sSoundMusicResume();

		// Clears any key left held across the interruption.
		s_iKeyPressedLocal = 0;

		repaint();
		// Forces the paint to happen now instead of waiting.
		serviceRepaints();
	}

}
