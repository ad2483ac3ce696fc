import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class cGame extends Canvas implements Runnable {
	/**Global canvas graphics instance.*/
	public static Graphics s_oGraphics;
	
	/**Texts array.*/
	public static String[] s_a_sText;
	
	/**Current competition step (match's day).*/
	private static int s_iCompetitionStepCurrent;
	
	/**Last day of league.*/
	private static int s_iCompetitionGroupLastDay;
	
	/**The competition's qualified teams data array.*/
	private static int[] s_a_iCompetitionQualifiedTeams;
	
	/**Total number of qualified teams.*/
	private static int s_iCompetitionQualifiedTeamsCount;

	/**Competition team data information. Position in team data array:<br>
	 * <code><b>[0]</b></code>: Points.<br>
	 * <code><b>[1]</b></code>: Won matches.<br>
	 * <code><b>[2]</b></code>: Draw matches.<br>
	 * <code><b>[3]</b></code>: Lost matches.<br>
	 * <code><b>[4]</b></code>: Goals for.<br>
	 * <code><b>[5]</b></code>: Goals received.<br>
	 * <code><b>[6]</b></code>: Goals average balance.*/
	private static short[] s_a_i16CompetitionInformation;

	/**Competition teams sorted by score.*/
	private static byte[] s_a_i8CompetitionTeamSorted;

	/**Competition configuration. Every bit holds a boolean value:<br>
	 * <li><code><b>0x02</b></code>: UEFA champions league format.<br>
	 * <li><code><b>0x04</b></code>: second leg flag.<br>
	 * <li><code><b>0x08</b></code>: order of team1 vs team2 inverted.<br>
	 * <li><code><b>0x20</b></code>: cup team indexes refer to the sorted teams list.*/
	private static byte s_i8CompetitionConfig;
	
	/**Offset of each team of a UEFA champions league group in the group information array.*/
	private static byte[] sf_a_iCompetitionUEFAGroupInfoTeamIndex;
	
	/**UEFA champions league information between the teams of the same group.*/
	private static byte[] s_a_i8CompetitionUefaGroupInformation;
	
	/**Competition's players data: player key in the low 20 bits, cards from bit 20 and goals from bit 23.*/
	private static int[] s_a_iCompetitionPlayersData;
	
	/**Draw one level of the cup bracket and recurse into the next one; the last level draws the team flags.*/
	private static final void sGameMenuDisplayGraphicCup(int iPositionX, int iPositionYIni, int iTeamIndex, int iLevel, int iTotalLevels, boolean bMirror) {
		int iCupSize;
		int iPositionYCenter;
		int iPositionY0;
		int iPositionY1;
		int iTeamIndex0;
		int iTeamIndex1;
		
		// Each level halves the vertical spread: level 0 places its branches 48 pixels above and
		// below iPositionYIni, level 1 at 24, level 2 at 12.
		iCupSize = 96 >> iLevel;
		iPositionYCenter = iCupSize >> 1;
		iPositionY0 = iPositionYIni - iPositionYCenter;
		iPositionY1 = iPositionYIni + iPositionYCenter;
		s_oGraphics.setColor(0x666666);
		s_oGraphics.drawLine(iPositionX, iPositionY0, iPositionX, iPositionY1);
		// The 7-pixel stubs point left for the unmirrored half and right for the mirrored one; x
		// ends at the stub tip either way, where the next level starts.
		if(!bMirror) {
			iPositionX -= 7;
		}
		s_oGraphics.fillRect(iPositionX, iPositionY0, 7, 1);
		s_oGraphics.fillRect(iPositionX, iPositionY1, 7, 1);
		if(bMirror) {
			iPositionX += 7;
		}
		// Children of bracket node n are 2n and 2n+1, so leaves from a root of 0 run from 0 to (1
		// << iTotalLevels) - 1.
		iTeamIndex0 = iTeamIndex << 1;
		iTeamIndex1 = iTeamIndex0 + 1;
		if((iLevel + 1) < iTotalLevels) {
			sGameMenuDisplayGraphicCup(iPositionX, iPositionY0, iTeamIndex0, iLevel + 1, iTotalLevels, bMirror);
			sGameMenuDisplayGraphicCup(iPositionX, iPositionY1, iTeamIndex1, iLevel + 1, iTotalLevels, bMirror);
		} else {
			if(bMirror) {
				// The mirrored half uses the next block of indexes; with iTotalLevels 3 its leaves
				// are 8 to 15 instead of 0 to 7.
				iTeamIndex0 += 1 << iTotalLevels;
				iTeamIndex1 = iTeamIndex0 + 1;
			}
			sGameMenuDisplayGraphicCupTeamProgression(iPositionX, iPositionY0, iCupSize >> 1, iTeamIndex0, iTotalLevels, bMirror);
			sGameMenuDisplayGraphicCupTeamProgression(iPositionX, iPositionY1, iCupSize >> 1, iTeamIndex1, iTotalLevels, bMirror);
			if(!bMirror) {
				iPositionX -= 24;
			}
			// Moves up by half of the 16-pixel flag height so the flag is centred on the branch
			// end.
			iPositionY0 -= 8;
			iPositionY1 -= 8;
			// Comes after the progression calls, which take the bracket index, while the flag
			// lookup uses the remapped team index.
			if((s_i8CompetitionConfig & 0x20) != 0) {
				iTeamIndex0 = s_a_i8CompetitionTeamSorted[iTeamIndex0];
				iTeamIndex1 = s_a_i8CompetitionTeamSorted[iTeamIndex1];
			}
			s_oGraphics.setColor(sGameMenuGraphicCupFlagColorStroke(iTeamIndex0));
			s_oGraphics.drawRect(iPositionX, iPositionY0, 23, 16);
			// Qualified team records are three ints long; the flag uses the second one.
			sGameMenuDisplayTeamFlag(iPositionX + 1, iPositionY0 + 1, s_a_iCompetitionQualifiedTeams[(iTeamIndex0 * 3) + 1], 0);
			s_oGraphics.setColor(sGameMenuGraphicCupFlagColorStroke(iTeamIndex1));
			s_oGraphics.drawRect(iPositionX, iPositionY1, 23, 16);
			sGameMenuDisplayTeamFlag(iPositionX + 1, iPositionY1 + 1, s_a_iCompetitionQualifiedTeams[(iTeamIndex1 * 3) + 1], 0);
		}
	}
	
	/**Check if the two teams comply the UEFA champions league rule for the same group teams (first priority for ranking order).
	 * @param iTeam0 Position of first team's data in the qualified teams array. Relevance is with respect to the set {iTeam0, iTeam1} in ranking order.
	 * @param iTeam1 Position of second team's data in the qualified teams array.
	 * @return True if according to the rule the first team shall be placed after the second one for equality between them.
	 */
	private static final boolean sCompetitionUefaGroupTeamsCheck(int iTeam0, int iTeam1) {
		int iGroupIndex;
		int iGroupTeamIndex;
		
		// Head-to-head results only break ties when the UEFA format bit is set and the step is the
		// one before the group's last day.
		if(((s_i8CompetitionConfig & 2) == 0) || (s_iCompetitionStepCurrent != (s_iCompetitionGroupLastDay - 1))) {
			return false;
		}
		// Groups hold four consecutive team indexes and take 18 bytes each, six team pairs of
		// three bytes. iTeam1 must be greater than iTeam0 and in the same group, or the offset
		// falls outside this pair's slot.
		iGroupIndex = iTeam0 >> 2;
		iGroupTeamIndex = iTeam0 - (iGroupIndex << 2);
		iTeam0 = (iGroupIndex * 18) + sf_a_iCompetitionUEFAGroupInfoTeamIndex[iGroupTeamIndex] + (((iTeam1 - iTeam0) - 1) * 3);
		// Any negative value among the pair's points, goal difference and away-goal balance, all
		// counted from iTeam0's side, puts iTeam0 after iTeam1.
		if(s_a_i8CompetitionUefaGroupInformation[iTeam0] < 0 || s_a_i8CompetitionUefaGroupInformation[iTeam0 + 1] < 0 || s_a_i8CompetitionUefaGroupInformation[iTeam0 + 2] < 0) {
			return true;
		}
		return false;
	}
	
	/**Update the information between two teams of the same group in the UEFA champions league.
	 * @param iTeamHome Position of the home team's data in the qualified teams array.
	 * @param iTeamAway Position of the away team's data in the qualified teams array.
	 * @param iMatchScoreHome Number of goals scored by the home team.
	 * @param iMatchScoreAway Number of goals scored by the away team.
	 */
	private static final void sCompetitionUefaGroupInfoUpdate(int iTeamHome, int iTeamAway, short iMatchScoreHome, short iMatchScoreAway) {
		int iTeam0;
		int iTeam1;
		int iMatchScoreTeam0;
		int iMatchScoreTeam1;
		int iGroupIndex;
		int iGroupTeamIndex;
		int iMatch;
		
		// The pair is always stored from the lower index's side, so the same three bytes serve
		// whichever team played at home.
		if(iTeamHome < iTeamAway) {
			iTeam0 = iTeamHome;
			iMatchScoreTeam0 = iMatchScoreHome;
			iTeam1 = iTeamAway;
			iMatchScoreTeam1 = iMatchScoreAway;
			// Byte [2] collects away goals: the lower team's goals as visitor are added, the
			// higher team's goals as visitor are subtracted. Example: team 1 hosts team 2 and wins
			// 2-1, giving +3, +1 and -1.
			iMatch = -iMatchScoreAway;
		} else {
			iTeam0 = iTeamAway;
			iMatchScoreTeam0 = iMatchScoreAway;
			iTeam1 = iTeamHome;
			iMatchScoreTeam1 = iMatchScoreHome;
			iMatch = iMatchScoreAway;
		}
		iGroupIndex = iTeam0 >> 2;
		iGroupTeamIndex = iTeam0 - (iGroupIndex << 2);
		iTeam0 = (iGroupIndex * 18) + sf_a_iCompetitionUEFAGroupInfoTeamIndex[iGroupTeamIndex] + (((iTeam1 - iTeam0) - 1) * 3);
		if(iMatchScoreTeam0 > iMatchScoreTeam1) {
			// These values are bytes, so each stays within -128 to 127.
			s_a_i8CompetitionUefaGroupInformation[iTeam0] += 3;
		} else 	if(iMatchScoreTeam0 < iMatchScoreTeam1) {
			s_a_i8CompetitionUefaGroupInformation[iTeam0] -= 3;
		}
		s_a_i8CompetitionUefaGroupInformation[iTeam0 + 1] += iMatchScoreTeam0 - iMatchScoreTeam1;
		s_a_i8CompetitionUefaGroupInformation[iTeam0 + 2] += iMatch;
	}
	
	public static final boolean sCompetitionUefaLeagueSecondLeg() {
		// True only when bits 0x02, 0x04 and 0x08 are all set.
		if((cGame.s_i8CompetitionConfig & 0x0E) == 0x0E) {
			return true;
		}
		return false;
	}
	
	/**Evaluate which one of two teams would win as of the current status of the UEFA champions league.
	 * @param iTeam0 Position of first team's data in the qualified teams array.
	 * @param iTeam1 Position of second team's data in the qualified teams array.
	 * @param a_iMatchDataAdd1 Scores added as if there was already a match between the two teams, or null:<br>
	 * <code><b>[0]</b></code>: score home team (first team).<br>
	 * <code><b>[1]</b></code>: score away team (second team).
	 * @return The team winner identifier:<br>
	 * <ul>
	 * <li><code><b>0</b></code>: <b>iTeam0</b> wins by points.<br>
	 * <li><code><b>1</b></code>: <b>iTeam1</b> wins by points.<br>
	 * <li><code><b>0x20</b></code>: <b>iTeam0</b> wins by goals band.<br>
	 * <li><code><b>0x21</b></code>: <b>iTeam1</b> wins by goals band.<br>
	 * <li><code><b>-1</b></code>: no winner.<br>
	 * </ul>
	 */
	public static final int sCompetitionUefaLeagueGetWinner(int iTeam0, int iTeam1, int[] a_iMatchDataAdd1) {
		int iPointAdd0;
		int iPointAdd1;
		int iPoints;
		int iGoalsBand;
		
		iPointAdd0 = iPointAdd1 = 0;
		if(a_iMatchDataAdd1 != null) {
			iPointAdd0 = a_iMatchDataAdd1[0];
			iPointAdd1 = a_iMatchDataAdd1[1];
		}
		// Fields 1 and 2 of each seven-short record are summed with the added match scores; iTeam0
		// and iTeam1 are offsets into that array, multiples of seven.
		iPoints = (s_a_i16CompetitionInformation[iTeam0 + 1] + s_a_i16CompetitionInformation[iTeam0 + 2] + iPointAdd0) - (s_a_i16CompetitionInformation[iTeam1 + 1] + s_a_i16CompetitionInformation[iTeam1 + 2] + iPointAdd1);
		if(iPoints > 0) {
			return 0;
		}
		if(iPoints < 0) {
			return 1;
		}
		// The tie break compares field 2 only, and the second team's added score counts toward its
		// field 2. Example: fields 1 and 2 of 2 and 0 against 1 and 0, with {0, 1} added, tie at
		// 2, then 0 against 1 returns 0x21.
		iGoalsBand = s_a_i16CompetitionInformation[iTeam0 + 2] - (s_a_i16CompetitionInformation[iTeam1 + 2] + iPointAdd1);
		if(iGoalsBand > 0) {
			// Bit 5 marks a decision by the tie break, bit 0 which team won.
			return 1 << 5;
		} else if(iGoalsBand < 0) {
			return 1 | (1 << 5);
		}
		return -1;
	}

	/**Sort the teams in a league by score.
	 * @param iTeamIndexIni First team index to sort.
	 * @param iTeamIndexEnd Index following the last team to sort.
	 */
	private static final void sCompetitionLeagueTeamsSort(int iTeamIndexIni, int iTeamIndexEnd) {
		int iTeamScoreCurrent;
		int iTeamGoalsFor;
		int iTeamGoalsBandCurrent;
		int iTeamIndex;
		int iTeamIndexTemp;
		int iTeamScoreHighest;
		int iTeamGoalsForHighest;
		int iTeamGoalsBandHighest;
		int iTeamIndexHighest;
		int iTeamDataIndex;
		int iTeamDone = 0;
		
		// Selection sort: each pass picks the best team not yet placed. Teams are marked in an int
		// bitmask by absolute index, so every index must be below 32.
		for(iTeamIndex = iTeamIndexIni;iTeamIndexEnd != iTeamIndex;iTeamIndex ++) {
			// Starts below any points total of zero or more, so the first unplaced team becomes
			// the candidate.
			iTeamScoreHighest = -1;
			iTeamGoalsForHighest = -1;
			iTeamGoalsBandHighest = -128;
			iTeamIndexHighest = -1;
			for(iTeamIndexTemp = iTeamIndexIni;iTeamIndexEnd != iTeamIndexTemp;iTeamIndexTemp ++) {
				if((iTeamDone & (1 << iTeamIndexTemp)) == 0) {
					iTeamDataIndex = iTeamIndexTemp * 7;
					iTeamScoreCurrent = s_a_i16CompetitionInformation[iTeamDataIndex];
					iTeamGoalsBandCurrent = s_a_i16CompetitionInformation[iTeamDataIndex + 6];
					iTeamGoalsFor = s_a_i16CompetitionInformation[iTeamDataIndex + 4];
					if(iTeamScoreCurrent > iTeamScoreHighest) {
						iTeamScoreHighest = iTeamScoreCurrent;
						iTeamGoalsForHighest = iTeamGoalsFor;
						iTeamIndexHighest = iTeamIndexTemp;
						iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
					} else if(iTeamScoreCurrent == iTeamScoreHighest) {
						iTeamScoreHighest = iTeamScoreCurrent;
						// Head-to-head takes precedence over goal difference. The candidate always
						// has the lower index here, which is the order the check requires.
						if(sCompetitionUefaGroupTeamsCheck(iTeamIndexHighest, iTeamIndexTemp) || iTeamGoalsBandCurrent > iTeamGoalsBandHighest) {
							iTeamIndexHighest = iTeamIndexTemp;
							iTeamGoalsForHighest = iTeamGoalsFor;
							iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
						} else if(iTeamGoalsBandCurrent == iTeamGoalsBandHighest) {
							iTeamGoalsBandHighest = iTeamGoalsBandCurrent;
							// On equal points, goal difference and goals for, the lower index
							// keeps its place.
							if(iTeamGoalsFor > iTeamGoalsForHighest) {
								iTeamIndexHighest = iTeamIndexTemp;
								iTeamGoalsForHighest = iTeamGoalsFor;
								iTeamScoreHighest = iTeamScoreCurrent;
							}
						}
					}
				}
			}
			// Positions iTeamIndexIni to iTeamIndexEnd - 1 receive indexes from the same range, so
			// separate groups can be sorted in one array.
			s_a_i8CompetitionTeamSorted[iTeamIndex] = (byte)iTeamIndexHighest;
			iTeamDone |= 1 << iTeamIndexHighest;
		}
	}

	/**Update league statistics.
	 * @param iTeamHome Position of the home team's data in the qualified teams array.
	 * @param iTeamAway Position of the away team's data in the qualified teams array.
	 * @param iMatchScoreHome Number of goals scored by the home team.
	 * @param iMatchScoreAway Number of goals scored by the away team.
	 */
	private static final void sCompetitionLeagueStatisticsUpdate(int iTeamHome, int iTeamAway, short iMatchScoreHome, short iMatchScoreAway) {
		// iTeamHome and iTeamAway are offsets of seven-short records, not team indexes. A win
		// gives 3 points, a draw 1 to each side.
		s_a_i16CompetitionInformation[iTeamHome + 4] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamHome + 5] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamHome + 6] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamHome + 6] -= iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 4] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 5] += iMatchScoreHome;
		s_a_i16CompetitionInformation[iTeamAway + 6] += iMatchScoreAway;
		s_a_i16CompetitionInformation[iTeamAway + 6] -= iMatchScoreHome;
		if(iMatchScoreHome > iMatchScoreAway) {
			s_a_i16CompetitionInformation[iTeamHome + 1]++;
			s_a_i16CompetitionInformation[iTeamHome]+=3;
			s_a_i16CompetitionInformation[iTeamAway + 3]++;
		} else 	if(iMatchScoreAway > iMatchScoreHome) {
			s_a_i16CompetitionInformation[iTeamAway + 1]++;
			s_a_i16CompetitionInformation[iTeamAway]+=3;
			s_a_i16CompetitionInformation[iTeamHome + 3]++;
		} else {
			s_a_i16CompetitionInformation[iTeamAway + 2]++;
			s_a_i16CompetitionInformation[iTeamAway]++;
			s_a_i16CompetitionInformation[iTeamHome + 2]++;
			s_a_i16CompetitionInformation[iTeamHome]++;
		}
	}
	
	/**Define the match-ups for a list of teams in the current step of a round-robin style competition.
	 * @param iCompetitionTeams The number of teams in the round-robin style competition.
	 * @return The ordered list of the team indexes in each team's match for this step.
	 */
	private static final byte[] sCompetitionLeagueGroupMatchDefine(int iCompetitionTeams) {
		// The method yields iCompetitionTeams pairs drawn from 2 * iCompetitionTeams indexes.
		// Index 0 stays fixed and the others rotate one place per step, so the pairings repeat
		// after 2 * iCompetitionTeams - 1 steps.
		int a_iCompetitionGroupNextWeekRotationBase = iCompetitionTeams << 1;
		byte[] a_i8Time1 = new byte[iCompetitionTeams];
		byte[] a_i8Time2 = new byte[iCompetitionTeams];
		byte[] a_i8Matchups = new byte[a_iCompetitionGroupNextWeekRotationBase];
		// Example with 2 pairs: steps 0, 1 and 2 give (0,3)(1,2), (0,2)(3,1) and (0,1)(2,3), and
		// step 3 repeats step 0. The base must stay below 128 to fit the byte.
		byte i8Next = (byte)(a_iCompetitionGroupNextWeekRotationBase - (s_iCompetitionStepCurrent % (a_iCompetitionGroupNextWeekRotationBase - 1)));
		int iTeam;
		int iTeamMatches;

		a_i8Time1[0] = 0;
		for(iTeam = 1;iTeam < iCompetitionTeams;iTeam ++) {
			// Values wrap from the base back to 1, never to 0, which belongs to the fixed slot.
			if(i8Next == a_iCompetitionGroupNextWeekRotationBase) {
				i8Next = 1;
			}
			a_i8Time1[iTeam] = i8Next;
			i8Next++;
		}
		for(iTeam = iCompetitionTeams - 1;iTeam >= 0;iTeam --) {
			if(i8Next == a_iCompetitionGroupNextWeekRotationBase) {
				i8Next = 1;
			}
			a_i8Time2[iTeam] = i8Next;
			i8Next++;
		}
		for(iTeam = 0;iTeam < iCompetitionTeams;iTeam ++) {
			iTeamMatches = iTeam << 1;
			// Bit 0x08 swaps the order inside every pair.
			if((s_i8CompetitionConfig & 0x08) != 0) {
				a_i8Matchups[iTeamMatches] = a_i8Time2[iTeam];
				a_i8Matchups[iTeamMatches + 1] = a_i8Time1[iTeam];
			} else {
				a_i8Matchups[iTeamMatches] = a_i8Time1[iTeam];
				a_i8Matchups[iTeamMatches + 1] = a_i8Time2[iTeam];
			}
		}
		return a_i8Matchups;
	}
	
	/**Import the competition's league-specific data from the specified array from device.
	 * @param a_i8Data The array where the device data has been imported.
	 * @param iPositionInArray starting position of imported data within the array.
	 * @return The ending position of the imported data within the array.
	 */
	private static final int sCompetitionDataLeagueSpecificLoad(byte[] a_i8Data, int iPositionInArray) {
		int iTeam;
		short i16ScoreForHome;
		short i16ScoreForAway;
		short i16GoalsForHome;
		short i16GoalsForAway;
		int iTeamOffset;
		
		// Six bytes per team: won and drawn as unsigned bytes (0 to 255), then goals for and
		// received as big-endian shorts. Lost, points and goal difference are rebuilt, not read.
		for(iTeam = 0;iTeam != s_iCompetitionQualifiedTeamsCount;iTeam ++) {
			i16ScoreForHome = (short)(a_i8Data[iPositionInArray ++] & 0xFF);
			i16ScoreForAway = (short)(a_i8Data[iPositionInArray ++] & 0xFF);
			i16GoalsForHome = (short)(((a_i8Data[iPositionInArray ++] & 0xFF) << 8) | (a_i8Data[iPositionInArray ++] & 0xFF));
			i16GoalsForAway = (short)(((a_i8Data[iPositionInArray ++] & 0xFF) << 8) | (a_i8Data[iPositionInArray ++] & 0xFF));
			iTeamOffset = iTeam * 7;
			s_a_i16CompetitionInformation[iTeamOffset + 1] = i16ScoreForHome;
			s_a_i16CompetitionInformation[iTeamOffset + 2] = i16ScoreForAway;
			s_a_i16CompetitionInformation[iTeamOffset + 4] = i16GoalsForHome;
			s_a_i16CompetitionInformation[iTeamOffset + 5] = i16GoalsForAway;
			// Losses assume every team played one match per completed step. Example: 5 won and 2
			// drawn at step 9 give 2 lost and 17 points.
			s_a_i16CompetitionInformation[iTeamOffset + 3] = (short)(s_iCompetitionStepCurrent - i16ScoreForHome - i16ScoreForAway);
			s_a_i16CompetitionInformation[iTeamOffset] = (short)((i16ScoreForHome * 3) + i16ScoreForAway);
			s_a_i16CompetitionInformation[iTeamOffset + 6] = (short)(i16GoalsForHome - i16GoalsForAway);
		}
		return iPositionInArray;
	}
	
	/**Export the competition's league-specific data to the specified array for device. The parameter's array will be implicitly updated.
	 * @param a_i8Data The array where the data is exported.
	 * @param iPositionInArray starting position of exported data within the array.
	 * @return The ending position of the exported data within the array.
	 */
	private static final int sCompetitionDataLeagueSpecificSave(byte[] a_i8Data, int iPositionInArray) {
		int iTeam;
		int iTeamInformationOffset;
		short iField;
		
		// Mirrors the load layout; won and drawn counts above 255 keep only their low byte.
		for(iTeam = 0;iTeam != s_iCompetitionQualifiedTeamsCount;iTeam ++) {
			iTeamInformationOffset = iTeam * 7;
			a_i8Data[iPositionInArray ++] = (byte)s_a_i16CompetitionInformation[iTeamInformationOffset + 1];
			a_i8Data[iPositionInArray ++] = (byte)s_a_i16CompetitionInformation[iTeamInformationOffset + 2];
			iField = s_a_i16CompetitionInformation[iTeamInformationOffset + 4];
			a_i8Data[iPositionInArray ++] = (byte)(iField >> 8);
			a_i8Data[iPositionInArray ++] = (byte)iField;
			iField = s_a_i16CompetitionInformation[iTeamInformationOffset + 5];
			a_i8Data[iPositionInArray ++] = (byte)(iField >> 8);
			a_i8Data[iPositionInArray ++] = (byte)iField;
		}
		return iPositionInArray;
	}
	
	/**Clean the players array data from previous match entries.
	 */
	private static final void sCompetitionPlayersDataClean(boolean bSubstitutionRetried) {
		int a_iCompetitionPlayersDataTemp[];
		byte i8Card;
		int iSize;
		int iIndex;
		int iIndexStore;
		
		if(s_a_iCompetitionPlayersData == null) {
			return;
		}
		iIndexStore = 0;
		iSize = s_a_iCompetitionPlayersData.length;
		for(iIndex = 0;iIndex < iSize;iIndex ++) {
			// When bSubstitutionRetried, card bits are cleared unless they hold 0x04 or both 0x01
			// and 0x02.
			if(bSubstitutionRetried && (((i8Card = (byte)((s_a_iCompetitionPlayersData[iIndex] & 0x00700000) >> 20)) & 0x04) != 0x04) && (i8Card & 0x03) != 0x03) {
				s_a_iCompetitionPlayersData[iIndex] &= ~0x00700000;
			}
			// Entries with neither cards nor goals are dropped; the rest are packed to the front
			// in order and the array shrinks, to zero length if none remain.
			if((s_a_iCompetitionPlayersData[iIndex] & ~0x000FFFFF) != 0) {
				s_a_iCompetitionPlayersData[iIndexStore ++] = s_a_iCompetitionPlayersData[iIndex];
			}
		}
		a_iCompetitionPlayersDataTemp = new int[iIndexStore];
		System.arraycopy(s_a_iCompetitionPlayersData, 0, a_iCompetitionPlayersDataTemp, 0, iIndexStore);
		s_a_iCompetitionPlayersData = a_iCompetitionPlayersDataTemp;
	}
	
	/**Add the competition's players data from human players.
	 */
	private static final void sCompetitionPlayersDataHumanAdd() {
		int iTeamHome;
		int iTeamAway;
		int iPlayerKey;
		int iPlayerStats;
		cPlayer oPlayer;
		int a_iCompetitionPlayersDataTemp[];
		int iSize;
		int iIndex;
		int iEntry;
		byte i8Card;
		int iPlayersMax;
		int iPlayerKeyAwaySum;
		
		// Player keys are the team id shifted left by 4 plus the database index, so that index
		// must be below 16.
		iTeamHome = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][0];
		iTeamAway = s_a2_iGameTeamsData[s_iGameTeamAdversaryNumber][0];
		// The first 16 iterations read the controlled team's players; any further ones walk the
		// goal list, one goal per entry.
		iPlayersMax = 16;
		if(cPitch.s_a_oGameGoalsPlayer[0] != null) {
			iPlayersMax += cPitch.sf_a_iTeamGoalCounter[0];
			iPlayersMax += cPitch.sf_a_iTeamGoalCounter[1];
		}
		for(iIndex = 0;iIndex != iPlayersMax;iIndex ++) {
			if(iIndex < 16) {
				if((i8Card = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iIndex].m_i8Card) == 0) {
					continue;
				}
				iPlayerKey = (iTeamHome << 4) + s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iIndex].mf_iIndexDataBase;
				// Cards with 0x04, or with both 0x01 and 0x02, are reset; 0x10 turns into 0x04;
				// otherwise 0x01 promotes to 0x02 and 0x08 decides whether 0x01 is set. Example:
				// 0x01 becomes 0x02, 0x08 becomes 0x01, 0x09 becomes 0x03.
				if(((i8Card & 0x04) == 0x04) || ((i8Card & 0x03) == 0x03)) {
					i8Card = 0;
				} else {
					if((i8Card & 0x10) != 0) {
						i8Card = 0x04;
					} else {
						if((i8Card & 0x01) != 0) {
							i8Card |= 0x02;
						}
						if((i8Card & 0x08) != 0) {
							i8Card |= 0x01;
						} else {
							i8Card &= ~0x01;
						}
					}
				}
				// Bits 0x08 and 0x10 are dropped so the card fits the three bits from bit 20.
				iPlayerStats = (i8Card & ~0x18) << 20;
			} else {
				oPlayer = cPitch.s_a_oGameGoalsPlayer[iIndex - 16];
				if(oPlayer.m_iTeamNumber == s_iGameTeamControlledNumber) {
					iPlayerKey = (iTeamHome << 4) + oPlayer.mf_iIndexDataBase;
				} else {
					iPlayerKeyAwaySum = iTeamAway << 4;
					iPlayerKey = iPlayerKeyAwaySum + oPlayer.mf_iIndexDataBase;
				}
				iPlayerStats = 0x00800000;
			}
			if(s_a_iCompetitionPlayersData != null) {
				iSize = s_a_iCompetitionPlayersData.length;
				iEntry = iSize;
				while(iEntry -- > 0) {
					if((s_a_iCompetitionPlayersData[iEntry] & 0x000FFFFF) == iPlayerKey) {
						// Card entries replace the stored card bits but keep goals; goal entries
						// add one to the goal count.
						if(iIndex < 16) {
							s_a_iCompetitionPlayersData[iEntry] = s_a_iCompetitionPlayersData[iEntry] & ~0x00700000;
							s_a_iCompetitionPlayersData[iEntry] = s_a_iCompetitionPlayersData[iEntry] | iPlayerStats;
						} else {
							s_a_iCompetitionPlayersData[iEntry] += iPlayerStats;
						}
						break;
					}
				}
				// The backward search leaves iEntry at -1 when no key matched, and the array grows
				// by one slot for the new key.
				if(iEntry < 0) {
					a_iCompetitionPlayersDataTemp = s_a_iCompetitionPlayersData;
					s_a_iCompetitionPlayersData = new int[iSize + 1];
					System.arraycopy(a_iCompetitionPlayersDataTemp, 0, s_a_iCompetitionPlayersData, 0, iSize);
					s_a_iCompetitionPlayersData[iSize] = iPlayerKey | iPlayerStats;
				}
			} else {
				s_a_iCompetitionPlayersData = new int[1];
				s_a_iCompetitionPlayersData[0] = iPlayerKey | iPlayerStats;
			}
		}
	}
	
	/**Add the competition's players goals stats from an AI driven match.
	 */
	private static final void sCompetitionPlayersDataAIAdd(int[] a_iPlayersStats, int iTeamHome, int iTeamAway) {
		int a_iCompetitionPlayersDataTemp[];
		int iPlayerKey;
		int iGoals;
		int iTeamHomeDataIndex;
		int iTeamAwayDataIndex;
		int iTeamHomeId;
		int iTeamAwayId;
		int iIndex;
		int iSize;
		int iEntry;
		
		// Nothing is recorded when entries 0 and 1 are both zero.
		if(a_iPlayersStats[0] == 0 && a_iPlayersStats[1] == 0) {
			return;
		}
		iSize = (s_a_iCompetitionPlayersData == null) ? (0) : (s_a_iCompetitionPlayersData.length);
		iTeamHomeDataIndex = iTeamHome * 3;
		iTeamAwayDataIndex = iTeamAway * 3;
		iTeamHomeId = s_a_iCompetitionQualifiedTeams[iTeamHomeDataIndex];
		iTeamAwayId = s_a_iCompetitionQualifiedTeams[iTeamAwayDataIndex];
		// Entries 4 to 9 hold goals for three home then three away scorers, mapped to database
		// indexes 10, 9 and 8 of each team.
		for(iIndex = 0;iIndex < 6;iIndex ++) {
			if((iGoals = a_iPlayersStats[iIndex + 4]) != 0) {
				if(iIndex < 3) {
					iPlayerKey = (iTeamHomeId << 4) + 10 - iIndex;
				} else {
					iPlayerKey = (iTeamAwayId << 4) + 10 - (iIndex - 3);
				}
				iEntry = 0;
				while(iEntry < iSize) {
					if((s_a_iCompetitionPlayersData[iEntry] & 0x000FFFFF) == iPlayerKey) {
						s_a_iCompetitionPlayersData[iEntry] += iGoals << 23;
						break;
					}
					iEntry ++;
				}
				// Unmatched keys are appended, growing the array one slot at a time.
				if(iEntry == iSize) {
					iSize ++;
					a_iCompetitionPlayersDataTemp = new int[iSize];
					if(iEntry != 0) {
						System.arraycopy(s_a_iCompetitionPlayersData, 0, a_iCompetitionPlayersDataTemp, 0, iEntry);
					}
					s_a_iCompetitionPlayersData = a_iCompetitionPlayersDataTemp;
					s_a_iCompetitionPlayersData[iEntry] = iPlayerKey | (iGoals << 23);
				}
			}			
		}
	}
	
	/**Sort the competition's players data by goals.
	 */
	private static final void sCompetitionPlayersDataSort() {
		int iIndex;
		int iGoals;
		int iGoalsTemp;
		int iIndexSub;
		int iTemp;
		
		if(s_a_iCompetitionPlayersData == null) {
			return;
		}
		iIndex = s_a_iCompetitionPlayersData.length;
		// Each outer pass leaves the lowest goal count of entries 0 to iIndex at iIndex, giving
		// descending goal order. Goals are read with an unsigned shift because bit 31 is part of
		// the goal count.
		while(iIndex -- > 1) {
			iGoals = s_a_iCompetitionPlayersData[iIndex] >>> 23;
			iIndexSub = iIndex;
			while(iIndexSub -- > 0) {
				iGoalsTemp = s_a_iCompetitionPlayersData[iIndexSub] >>> 23;
				if(iGoals > iGoalsTemp) {
					iGoals = iGoalsTemp;
					iTemp = s_a_iCompetitionPlayersData[iIndex];
					s_a_iCompetitionPlayersData[iIndex] = s_a_iCompetitionPlayersData[iIndexSub];
					s_a_iCompetitionPlayersData[iIndexSub] = iTemp;
				}
			}
		}
	}
	
	/**Set the foreground message text and type.
	 * @param iTextId Text identifier, or -1 to keep the current message text.
	 * @param iMessageType Message type.
	 */
	public static final void sMessageForegroundSet(int iTextId, int iMessageType) {
		if(iTextId != -1) {
			s_sMessageText = s_a_sText[iTextId];
		}
		s_iMessageType = iMessageType;
		switch(iMessageType) {
			case 1:
				s_iMessageFrame = 30;
				s_iMessageSize = 32;
				return;
			case 2:
				s_iMessageFrame = 30;
				s_iMessageSize = 22;
				return;
			case 3:
				s_iMessageFrame = 67;
				s_iMessageSize = 40;
				return;
			case 4:
				s_iMessageFrame = 30;
				// Type 4 grows to fit the tutorial text, adding 22 and 16 pixels to its height.
				s_iMessageSize = 22 + sTextTotalHeightGet$505d15af(s_a_sText[s_iMessageTextTutorial]) + 16;
				return;
			default:
				s_iMessageFrame = 45;
				s_iMessageSize = 22;
				return;
		}
	}

	/**Special text effect frame.*/
	public static int s_iMessageFrame;
	/**Special text effect size.*/
	private static int s_iMessageSize;
	/**Special text.*/
	public static String s_sMessageText;
	/**Message text identifier for type 4 messages.*/
	public static int s_iMessageTextTutorial;
	/**Special text type.*/
	private static int s_iMessageType;
	
	/**Player's controlled team number.*/
	public static int s_iGameTeamControlledNumber;
	
	/**Player's team players base array index.*/
	private static int s_iGameTeamPlayersArrayIndex;
	
	/**Adversary team number.*/
	public static int s_iGameTeamAdversaryNumber;
	
	/**teams data.*/
	public static int[][] s_a2_iGameTeamsData;
	
	/**General players array.*/
	public static cPlayer[] s_a_oGameMenuPlayers;

}
