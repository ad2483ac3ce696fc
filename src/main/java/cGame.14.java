import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {
    private static int sf_isubMenuOffsetWidth;
    private static Image s_oImageMenuItemSelectedLine;
    private static Image s_oImageMenuItemSelectedLine_darkBlue;
    private static Image s_oImageMenuItemSelectedLine_darkRed;
    private static Image s_oImageMenuItemSelectedLine_yellow;
    public static final int[] sf_a_iGameConfiguration;
    public static final int[] sf_a_iKey;
    public static Graphics s_oGraphics;
    public static byte[] s_a_i8ResourceBufferPrimary;
    public static byte[] s_a_i8ResourceBufferSecondary;
    public static int s_iCompetitionCurrent;
    public static String[] s_a_sText;
    private static int s_iCompetitionHumanTeamIndex;
    private static int s_iCompetitionStepCurrent;
    private static int s_iCompetitionGroupLastDay;
    private static int s_iCompetitionQualifiedTeamsCount;
    private static int s_iCompetitionShadowTeamsCount;
    private static short[] s_a_i16CompetitionInformation;
    private static byte[] s_a_i8CompetitionTeamSorted;
    private static byte s_i8CompetitionConfig;
    private static boolean s_bCompetitionEnd;
    private static byte[] s_a_i8CompetitionUefaGroupInformation;
    private static int[] s_a_iCompetitionPlayersData;
    public static short s_i16GameModeCurrent;
    private static int s_iGameMenuListStart;
    private static int s_iGameMenuNextStep;
    private static int s_iGameFontTitleY;
    private static int s_iGameMenuTimer;
    private static int s_iGameMenuTitleString;
    public static int s_iGameMenuSoftKeyBack;
    public static int s_iGameMenuSoftKeyOk;
    public static int s_iGameRefreshAll;

    /**
     * Group table screen. Each group holds four teams, hence the shift by 2. Step 1 leaves the
     * screen, step 0 moves on or, after the last group day, builds the knockout field, and the
     * keys browse groups.
     */
    private static final void sGameStateDisplayMenuMatchGroupExecute() {
        int groupCount = (s_iCompetitionQualifiedTeamsCount >> 2);
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else {
            if (s_iGameMenuNextStep == 0) {
                // Before the last group day, this goes to state 38 when there is no player data or
                // the competition has ended, otherwise to 30. After the last day, an ended
                // competition also goes to 38.
                if (s_iCompetitionStepCurrent != s_iCompetitionGroupLastDay) {
                    if (s_a_iCompetitionPlayersData == null || s_bCompetitionEnd) {
                        sGameStateMachineChangeState(38);
                    } else {
                        sGameStateMachineChangeState(30);
                    }
                } else {
                    if (!s_bCompetitionEnd) {
                        if ((s_i8CompetitionConfig & 2) != 0) {
                            if (s_i16GameModeCurrent == 8192) {
                                int[] qualified = new int[16];
                                int[] drawOrder = new int[16];
                                int[] teams = new int[16];
                                int[] rankedTeams = new int[16];
                                int pickedMask = 0;
                                int rank = 0;
                                int pass = 1;
                                // Rank the second-placed teams of the eight groups
                                while (33 != pass) {
                                    short bestPoints = -1;
                                    short bestGoalDiff = -128;
                                    short bestGoalsFor = -1;
                                    int bestIndex = -1;
                                    int position = 1;
                                    // Steps through slots 1, 5, ..., 29. Bit n of pickedMask marks
                                    // slot n as already ranked, and these bits fit in an int.
                                    while (33 != position) {
                                        if ((pickedMask & (1 << position)) == 0) {
                                            // Each team's record is 7 shorts; here +0 is read as
                                            // points, +4 as goals for and +6 as goal difference.
                                            int infoOffset = (s_a_i8CompetitionTeamSorted[position] * 7);
                                            short points = s_a_i16CompetitionInformation[infoOffset];
                                            short goalDiff = s_a_i16CompetitionInformation[infoOffset + 6];
                                            short goalsFor = s_a_i16CompetitionInformation[infoOffset + 4];
                                            if (points > bestPoints) {
                                                bestPoints = points;
                                                bestGoalDiff = goalDiff;
                                                bestGoalsFor = goalsFor;
                                                bestIndex = position;
                                            } else {
                                                if (points == bestPoints) {
                                                    // On equal points the lead passes to this team if
                                                    // sCompetitionUefaGroupTeamsCheck holds for the
                                                    // current best and this team, or if its goal
                                                    // difference is higher. Next come goals for. A full
                                                    // tie is settled by cMath.sRand(0, 2), so the order
                                                    // can differ between runs.
                                                    if (sCompetitionUefaGroupTeamsCheck(s_a_i8CompetitionTeamSorted[bestIndex], s_a_i8CompetitionTeamSorted[position]) || goalDiff > bestGoalDiff) {
                                                        bestGoalDiff = goalDiff;
                                                        bestGoalsFor = goalsFor;
                                                        bestIndex = position;
                                                    } else {
                                                        if (goalDiff == bestGoalDiff) {
                                                            bestGoalDiff = goalDiff;
                                                            if (goalsFor > bestGoalsFor) {
                                                                bestGoalsFor = goalsFor;
                                                                bestIndex = position;
                                                            } else {
                                                                if (goalsFor == bestGoalsFor) {
                                                                    if ((0x01 == cMath.sRand(0, 2))) {
                                                                        bestIndex = position;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        position = (position + 4);
                                    }
                                    teams[rank] = s_a_i8CompetitionTeamSorted[bestIndex];
                                    pickedMask |= (1 << bestIndex);
                                    pass = (pass + 4);
                                    ++rank;
                                }
                                int rankIndex = 0;
                                int slot = 1;
                                // Writes the ranked runners-up back into slots 1, 5, ..., 29, best
                                // first.
                                while (slot < 33) {
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) teams[rankIndex];
                                    slot = (slot + 4);
                                    ++rankIndex;
                                }
                                // teams[0..7] takes the group winners and teams[8..15] the
                                // runners-up in their new order, so teams[14] and teams[15] are
                                // the two lowest runners-up.
                                int group = 0;
                                while (group < 8) {
                                    teams[group] = s_a_i8CompetitionTeamSorted[(group << 2)];
                                    teams[group + 8] = s_a_i8CompetitionTeamSorted[((group << 2) + 1)];
                                    group++;
                                }
                                // The two last second-placed teams keep the last slots
                                rankedTeams[14] = s_a_i8CompetitionTeamSorted[25];
                                rankedTeams[15] = s_a_i8CompetitionTeamSorted[29];
                                int rankedMask = 0;
                                int rankedCount = 0;
                                // Ranks the 8 winners and the 6 best runners-up together by the
                                // same rules into rankedTeams[0..13].
                                while (14 != rankedCount) {
                                    short bestPoints = -1;
                                    short bestGoalDiff = -128;
                                    short bestGoalsFor = -1;
                                    int bestIndex = -1;
                                    int candidate = 0;
                                    while (14 != candidate) {
                                        if ((rankedMask & (1 << candidate)) == 0) {
                                            int infoOffset = (teams[candidate] * 7);
                                            short points = s_a_i16CompetitionInformation[infoOffset];
                                            short goalDiff = s_a_i16CompetitionInformation[infoOffset + 6];
                                            short goalsFor = s_a_i16CompetitionInformation[infoOffset + 4];
                                            if (points > bestPoints) {
                                                bestPoints = points;
                                                bestGoalDiff = goalDiff;
                                                bestGoalsFor = goalsFor;
                                                bestIndex = candidate;
                                            } else {
                                                if (points == bestPoints) {
                                                    if (sCompetitionUefaGroupTeamsCheck(teams[bestIndex], teams[candidate]) || goalDiff > bestGoalDiff) {
                                                        bestGoalDiff = goalDiff;
                                                        bestGoalsFor = goalsFor;
                                                        bestIndex = candidate;
                                                    } else {
                                                        if (goalDiff == bestGoalDiff) {
                                                            bestGoalDiff = goalDiff;
                                                            if (goalsFor > bestGoalsFor) {
                                                                bestGoalsFor = goalsFor;
                                                                bestIndex = candidate;
                                                            } else {
                                                                if (goalsFor == bestGoalsFor) {
                                                                    if ((0x01 == cMath.sRand(0, 2))) {
                                                                        bestIndex = candidate;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        ++candidate;
                                    }
                                    rankedTeams[rankedCount] = teams[bestIndex];
                                    rankedMask |= (1 << bestIndex);
                                    ++rankedCount;
                                }
                                // The top 8 overall go to the first slot of each group and ranks 8
                                // to 15 to the second, so qualified[] below comes out in
                                // rankedTeams order.
                                int groupSlot = 0;
                                while (groupSlot < 8) {
                                    s_a_i8CompetitionTeamSorted[(groupSlot << 2)] = (byte) rankedTeams[groupSlot];
                                    s_a_i8CompetitionTeamSorted[((groupSlot << 2) + 1)] = (byte) rankedTeams[groupSlot + 8];
                                    groupSlot++;
                                }
                                int qualifiedSlot = 0;
                                while (qualifiedSlot < 8) {
                                    qualified[qualifiedSlot] = s_a_i8CompetitionTeamSorted[(qualifiedSlot << 2)];
                                    qualified[qualifiedSlot + 8] = s_a_i8CompetitionTeamSorted[((qualifiedSlot << 2) + 1)];
                                    qualifiedSlot++;
                                }
                                // Adjacent slots form a tie, as in the draw branch below. By
                                // overall rank the pairs are 1 v 12, 9 v 6, 2 v id 32, 10 v 5, 8 v
                                // 7, 0 v 13, 4 v 11 and 3 v id 33. Ranks 14 and 15 are not placed.
                                drawOrder[0] = qualified[1];
                                drawOrder[1] = qualified[12];
                                drawOrder[2] = qualified[9];
                                drawOrder[3] = qualified[6];
                                drawOrder[4] = qualified[2];
                                drawOrder[5] = 32;
                                drawOrder[6] = qualified[10];
                                drawOrder[7] = qualified[5];
                                drawOrder[8] = qualified[8];
                                drawOrder[9] = qualified[7];
                                drawOrder[10] = qualified[0];
                                drawOrder[11] = qualified[13];
                                drawOrder[12] = qualified[4];
                                drawOrder[13] = qualified[11];
                                drawOrder[14] = qualified[3];
                                drawOrder[15] = 33;
                                String[] teamNames = new String[16];
                                int[] teamInfo = new int[48];
                                if (s_a_i8CompetitionTeamSorted != null) {
                                    s_a_i8CompetitionTeamSorted = null;
                                }
                                // The table becomes the identity order 0..15 because teams are now
                                // kept by draw position. Each team takes 3 ints of teamInfo.
                                s_a_i8CompetitionTeamSorted = new byte[16];
                                int teamIndex = 0;
                                int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                                while (teamIndex < 16) {
                                    s_a_i8CompetitionTeamSorted[teamIndex] = (byte) teamIndex;
                                    sCompetitionTeamQualifiedGetInfo(drawOrder[teamIndex], teamIndex, teamNames, teamInfo, humanTeamIndex);
                                    teamIndex++;
                                }
                                sCompetitionTeamQualifiedInit(16, teamNames, teamInfo);
                                if (s_a_i8CompetitionUefaGroupInformation != null) {
                                    s_a_i8CompetitionUefaGroupInformation = null;
                                }
                                // Clears bits 1 and 8 and sets 0x10 and 0x20; with 0x10 set, the
                                // state change below goes to 29.
                                s_i8CompetitionConfig = (byte) ((s_i8CompetitionConfig & ~9) | 0x10 | 0x20);
                            } else {
                                // Two teams per four-team group go through, plus every shadow
                                // team. With 32 qualified and no shadow teams this gives 16 teams,
                                // 8 winners and 8 pairs. Shadow ids start at the qualified count
                                // and alternate between the two lists. For example, 16 qualified
                                // and 8 shadow teams give winners 16, 18, 20, 22 and runners-up
                                // 17, 19, 21, 23.
                                int teamCount = (s_iCompetitionQualifiedTeamsCount >> 1) + s_iCompetitionShadowTeamsCount;
                                int winnerCount = (s_iCompetitionQualifiedTeamsCount >> 2);
                                int halfCount = (teamCount >> 1);
                                int[] winners = new int[halfCount];
                                int[] runnersUp = new int[halfCount];
                                int index;
                                for (index = 0; index < winnerCount; index++) {
                                    winners[index] = s_a_i8CompetitionTeamSorted[(index << 2)];
                                    runnersUp[index] = s_a_i8CompetitionTeamSorted[((index << 2) + 1)];
                                }
                                for (index = 0; index < (s_iCompetitionShadowTeamsCount >> 1); index++) {
                                    winners[index + winnerCount] = (s_iCompetitionQualifiedTeamsCount + (index << 1));
                                    runnersUp[index + winnerCount] = (s_iCompetitionQualifiedTeamsCount + (index << 1) + 1);
                                }
                                int pairCount = (teamCount >> 1);
                                String[] teamNames = new String[teamCount];
                                int[] teamInfo = new int[(teamCount * 3)];
                                s_a_i8CompetitionTeamSorted = new byte[teamCount];
                                int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                                cMath.sRandSeed$255f656(s_iCompetitionHumanTeamIndex);
                                // Draw a winner against a runner-up of another group, except for the last two pairs
                                index = 0;
                                // Each pass retries random indices until it finds a winner and a
                                // runner-up that are not yet drawn. The runner-up must sit at a
                                // different index than the winner, and index i of both arrays
                                // holds one group or one shadow pair. The last two pairs are left
                                // out of the random draw because it could end with only a winner
                                // and its own runner-up left, and this retry loop would then never
                                // end.
                                while (index < ((pairCount - 2))) {
                                    int slot = (index << 1);
                                    int winnerPick;
                                    int winner;
                                    do {
                                        winnerPick = cMath.sRand(0, halfCount);
                                        winner = winners[winnerPick];
                                    } while (winner == -1);
                                    winners[winnerPick] = -1;
                                    int runnerUpPick;
                                    int runnerUp;
                                    do {
                                        runnerUpPick = cMath.sRand(0, halfCount);
                                        runnerUp = runnersUp[runnerUpPick];
                                    } while (runnerUp == -1 || winnerPick == runnerUpPick);
                                    runnersUp[runnerUpPick] = -1;
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) slot;
                                    sCompetitionTeamQualifiedGetInfo(winner, slot, teamNames, teamInfo, humanTeamIndex);
                                    s_a_i8CompetitionTeamSorted[slot + 1] = (byte) (slot + 1);
                                    sCompetitionTeamQualifiedGetInfo(runnerUp, slot + 1, teamNames, teamInfo, humanTeamIndex);
                                    ++index;
                                }
                                // Pair the remaining teams so that no winner meets the runner-up of its own group
                                int[] remainingWinners = new int[]{-1, -1};
                                int winnerSlot = 0;
                                int[] remainingRunnersUp = new int[]{-1, -1};
                                int runnerUpSlot = 0;
                                for (index = 0; index < pairCount; ++index) {
                                    if (winners[index] != -1) {
                                        remainingWinners[winnerSlot] = winners[index];
                                        winners[index] = -1;
                                        if (runnersUp[index] != -1) {
                                            if (remainingRunnersUp[1 - winnerSlot] != -1) {
                                                remainingRunnersUp[winnerSlot] = remainingRunnersUp[1 - winnerSlot];
                                            } else {
                                                runnerUpSlot = winnerSlot;
                                            }
                                            // A runner-up whose own winner is also left goes into
                                            // the slot opposite that winner, so it is paired with
                                            // the other winner below. Any runner-up already in
                                            // that slot moves across.
                                            remainingRunnersUp[1 - winnerSlot] = runnersUp[index];
                                            runnersUp[index] = -1;
                                        }
                                        winnerSlot++;
                                    } else if (runnersUp[index] != -1) {
                                        remainingRunnersUp[runnerUpSlot++] = runnersUp[index];
                                        runnersUp[index] = -1;
                                    }
                                }
                                int remainingIndex = 0;
                                // After pairCount - 2 random pairs, exactly two winners and two
                                // runners-up remain, and they fill the last four slots. This needs
                                // pairCount to be at least 2.
                                for (index = (pairCount - 2); index < pairCount; ++index) {
                                    int slot = (index << 1);
                                    s_a_i8CompetitionTeamSorted[slot] = (byte) slot;
                                    sCompetitionTeamQualifiedGetInfo(remainingWinners[remainingIndex], slot, teamNames, teamInfo, humanTeamIndex);
                                    s_a_i8CompetitionTeamSorted[slot + 1] = (byte) (slot + 1);
                                    sCompetitionTeamQualifiedGetInfo(remainingRunnersUp[remainingIndex++], slot + 1, teamNames, teamInfo, humanTeamIndex);
                                }
                                sCompetitionTeamQualifiedInit(teamCount, teamNames, teamInfo);
                                s_a_i8CompetitionUefaGroupInformation = null;
                                s_i8CompetitionConfig = (byte) ((s_i8CompetitionConfig & ~9) | 0x10 | 0x20);
                            }
                        } else {
                            sf_a_iGameConfiguration[12] = 1;
                            int teamCount = (s_iCompetitionQualifiedTeamsCount >> 1) + s_iCompetitionShadowTeamsCount;
                            int[] qualified = new int[teamCount];
                            int qualifiedIndex = 0;
                            // Groups are taken two at a time (8 slots). The first half gets A's
                            // winner and B's runner-up, the second half A's runner-up and B's
                            // winner. With 16 qualified and no shadow teams the order is A1, B2,
                            // C1, D2, A2, B1, C2, D1, so no adjacent pair shares a group.
                            for (int groupStart = 0; groupStart < s_iCompetitionQualifiedTeamsCount; groupStart += 8) {
                                qualified[qualifiedIndex] = s_a_i8CompetitionTeamSorted[groupStart];
                                qualified[qualifiedIndex + 1] = s_a_i8CompetitionTeamSorted[groupStart + 5];
                                qualified[qualifiedIndex + (teamCount >> 1)] = s_a_i8CompetitionTeamSorted[groupStart + 1];
                                qualified[qualifiedIndex + (teamCount >> 1) + 1] = s_a_i8CompetitionTeamSorted[groupStart + 4];
                                qualifiedIndex += 2;
                            }
                            String[] teamNames = new String[teamCount];
                            int[] teamInfo = new int[(teamCount * 3)];
                            int teamIndex = 0;
                            int humanTeamIndex = s_iCompetitionHumanTeamIndex;
                            while (teamIndex < teamCount) {
                                sCompetitionTeamQualifiedGetInfo(qualified[teamIndex], teamIndex, teamNames, teamInfo, humanTeamIndex);
                                teamIndex++;
                            }
                            sCompetitionTeamQualifiedInit(teamCount, teamNames, teamInfo);
                            s_a_i8CompetitionTeamSorted = null;
                            s_i8CompetitionConfig &= ~9;
                        }
                        // Both branches under bit 2 set 0x10 and lead to state 29. The branch
                        // above only clears bits, so it reaches 35 unless 0x10 was already set.
                        if ((s_i8CompetitionConfig & 0x10) != 0) {
                            sGameStateMachineChangeState(29);
                        } else {
                            sGameStateMachineChangeState(35);
                        }
                        // Returns right after the state change, which skips this screen's drawing
                        // and soft keys.
                        sCompetitionPlayersDataClean(true);
                        sGameStateResetProgression();
                        return;
                    }
                    sGameStateMachineChangeState(38);
                }
            } else if ((sf_a_iKey[4] & 0x804) != 0) {
                // s_iGameMenuListStart is the first sorted slot of the shown group, always a
                // multiple of 4. Up and down move one group and wrap, so with 8 groups it runs
                // from 0 to 28.
                s_iGameMenuListStart = (s_iGameMenuListStart - 4);
                if (s_iGameMenuListStart < 0) {
                    s_iGameMenuListStart = ((groupCount - 1) << 2);
                }
            } else if ((sf_a_iKey[4] & 0x2008) != 0) {
                s_iGameMenuListStart = (s_iGameMenuListStart + 4);
                if (s_iGameMenuListStart > ((groupCount - 1) << 2)) {
                    s_iGameMenuListStart = 0;
                }
            }
        }
        // Only refresh bits other than bit 0 trigger the full redraw.
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(96, s_iGameFontTitleY);
            int competition = s_iCompetitionCurrent;
            Image selectedLine;
            // Competitions 4, 5 and 10 use their own highlight colour; any other uses the default
            // line.
            if (competition == 4) {
                selectedLine = s_oImageMenuItemSelectedLine_darkBlue;
            } else {
                if (competition == 5) {
                    selectedLine = s_oImageMenuItemSelectedLine_darkRed;
                } else {
                    if (competition == 10) {
                        selectedLine = s_oImageMenuItemSelectedLine_yellow;
                    } else {
                        selectedLine = s_oImageMenuItemSelectedLine;
                    }
                }
            }
            // The group title sits sf_isubMenuOffsetWidth above the highlight line at y 52.
            int groupTitleY = (52 - sf_isubMenuOffsetWidth);
            int lineY = 52;
            sGameMenuDisplaySelectedItemLine(s_oGraphics, selectedLine, 0, lineY, sf_isubMenuOffsetWidth);
            // The group letter comes from the list start: a start of 8 gives 'C'.
            char c = (char) ('A' + (s_iGameMenuListStart >> 2));
            sStringDisplay((new StringBuffer().append(s_a_sText[172]).append(' ').append(c).toString()),
                    120,
                    groupTitleY,
                    3);
            sGameMenuDisplayItemArrow(0, 82, 150, (48 - sf_isubMenuOffsetWidth));
            sGameMenuTableTeamPointDraw(4, 61);
        }
        sGameMenuDisplaySoftKey();

    }

    /**
     * Redraws on any refresh, then counts s_iGameMenuTimer down one per call before leaving: to
     * state 30 when config bit 0x10 is set, else to 35.
     */
    private static final void sGameStateDisplayMenuDrawOfLotsExecute() {
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sCompetitionAnimBackgroundDisplay(0, 152, 6);
            sStringDisplay(s_a_sText[113], 120, 152, 3);
        }
        if (s_iGameMenuTimer != 0) {
            s_iGameMenuTimer--;
            return;
        }
        if ((s_i8CompetitionConfig & 0x10) != 0) {
            sGameStateMachineChangeState(30);
        } else {
            sGameStateMachineChangeState(35);
        }
        sGameStateResetProgression();
    }

    /**
     * The item list is drawn on every call; background and title only when refresh bits other than
     * bit 0 are set.
     */
    private static final void sGameStateDisplayMenuNextMatchesExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
        }
        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }

    /**
     * The ranking screen reads both buffers: the primary from "/o" (35677 bytes) and the secondary
     * from "/p" (42907 bytes). Each stream is closed before the next one opens.
     */
    private static final void sGameStateDisplayMenuScorersRankingEnter() {
        s_iGameMenuSoftKeyOk = -1;
        s_iGameMenuSoftKeyBack = 3;
        sResourceOpen("/o");
        sResourceBufferPrimaryLoad(0, 35677);
        sResourceStreamClose();
        sResourceOpen("/p");
        sResourceBufferSecondaryLoad(0, 42907);
        sResourceStreamClose();
    }

    private static final void sGameStateDisplayMenuScorersRankingExecute() {
        sGameMenuUpdateSoftKey();
        // There is no return after the state change, so the current call still draws.
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(343, s_iGameFontTitleY);
            int lineCount;
            // Shows at most 5 scorers.
            if (s_a_iCompetitionPlayersData.length > 5) {
                lineCount = 5;
            } else {
                lineCount = s_a_iCompetitionPlayersData.length;
            }
            int lineY = 65;
            int line = 0;
            while (line < lineCount) {
                int playerData = s_a_iCompetitionPlayersData[line];
                // The upper bits hold the goal count; no goals ends the list
                if (((playerData & ~0x7fffff) >>> 0x17) == 0) {
                    break;
                }
                // Bits 4 to 19 give the team's offset in the primary buffer and bits 0 to 3 the
                // player's index; the goal count is in bits 23 to 31, from 0 to 511.
                int teamOffset = (playerData & 0xffff0) >> 4;
                // Player entries are 4 bytes each after a 116-byte team block. The big-endian
                // short at +2, plus 5, is an offset into the secondary buffer. For example, team
                // offset 256 and player 3 give 256 + 116 + 12 + 2 = 386.
                int playerEntry = (teamOffset + 116 + (((playerData & 0xf) << 2) + 2));
                int nameOffset = (((((s_a_i8ResourceBufferPrimary[playerEntry]) & 0xff) << 8) | ((s_a_i8ResourceBufferPrimary[playerEntry + 1]) & 0xff))
                        + 5);
                try {
                    // The 2 bytes at nameOffset are the length prefix that readUTF reads itself;
                    // adding 2 makes the stream window cover the prefix and the text.
                    int nameLength = (((((s_a_i8ResourceBufferSecondary[nameOffset]) & 0xff) << 8) | ((s_a_i8ResourceBufferSecondary[nameOffset + 1]) & 0xff))
                            + 2);
                    // Rank is line + 1 and the team id is the first byte of the team block. The
                    // returned y is where the next line goes.
                    lineY = sGameMenuDisplayLineScore$48b8b8f5(lineY,
                            line + 1,
                            (s_a_i8ResourceBufferPrimary[teamOffset]) & 0xff,
                            DataInputStream.readUTF(new DataInputStream(new ByteArrayInputStream(s_a_i8ResourceBufferSecondary, nameOffset, nameLength))),
                            Integer.toString((playerData & ~0x7fffff) >>> 0x17));
                } catch (Throwable e) {
                    // Any failure while reading or drawing drops this line; lineY keeps its value,
                    // so the next scorer takes its place.
                    ;
                }
                ++line;
            }
        }
        sGameMenuDisplaySoftKey();
    }
}
