import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class cGame extends Canvas implements Runnable {
    private static int sf_iFormationStringLength;
    private static int sf_isubMenuOffsetWidth;
    private static Image s_oImageMenuItemSelectedLine_darkLongBlue;
    private static Image s_oImageMenuItemSelectedLine_darkShortBlue;
    private static Image s_oImageMenuItemSelectedLine_longGreen;
    private static Image s_oImageMenuItemSelectedLine_shortGreen;
    private static Image s_oImageMenuItemSelectedLine_darkLongRed;
    private static Image s_oImageMenuItemSelectedLine_darkShortRed;
    private static Image s_oImageMenuItemSelectedLine_longYellow;
    private static Image s_oImageMenuItemSelectedLine_shortYellow;
    private static short[][] sf_a2_i16GameMenus;
    public static final int[] sf_a_iKey;
    private static MIDlet s_oMIDlet;
    public static Graphics s_oGraphics;
    public static boolean s_bGameDemo;
    private static String s_sGameDemoUrl;
    private static byte s_i8GameDemoType;
    public static int s_iCompetitionCurrent;
    private static int[] s_a_iGameMenuTextData;
    public static String[] s_a_sText;
    private static short[] s_a_i16GameMenuCurrentItem;
    private static int s_iGameMenuItemSelected;
    private static int s_iGameStatePrevious;
    public static short s_i16GameModeCurrent;
    public static int s_iGameTeamControlledNumber;
    private static int s_iGameTeamPlayersArrayIndex;
    public static int[][] s_a2_iGameTeamsData;
    private static int s_iGameMenuListStart;
    private static int s_iGameMenuListEnd;
    private static int s_iGameMenuChangePlayerColorSelection;
    private static int s_iGameMenuPlayerValidateIndex;
    public static int s_iGameMenuChangePlayerDone;
    public static byte[] s_a_i8FormationGroup;
    public static byte[] s_a_i8FormationGroupVariant;
    private static int[][] s_a2_iGameMenuFormationPlayerPosition;
    private static int s_iGameMenuNextStep;
    private static int s_iGameFontTitleY;
    private static int s_iGameFontTitleSubMenuY;
    private static int s_iGameMenuTimer;
    public static int s_iGameMenuEndOfPeriodStringTitle;
    public static int s_iGameMenuEndOfPeriodStringResumeGame;
    public static int s_iGameMenuSoftKeyBack;
    public static int s_iGameMenuSoftKeyOk;
    public static cPlayer[] s_a_oGameMenuPlayers;
    public static int s_iGameRefreshAll;

    private static final void sGameStateDisplayMenuChangePlayerExecute() {
        sGameMenuUpdateSoftKey();
        if ((sf_a_iKey[4] & 0x40) != 0) {
            sGameStateMachineChangeState(-1);
        } else if ((sf_a_iKey[4] & 0x1010) != 0) {
            if (s_iGameMenuPlayerValidateIndex == -1) {
                s_iGameMenuPlayerValidateIndex = s_iGameMenuItemSelected;
                s_iGameMenuChangePlayerColorSelection = 8960972;
            } else {
                // Picking the same row twice just drops the pending pick.
                if (s_iGameMenuPlayerValidateIndex != s_iGameMenuItemSelected) {
                    int selectedIndex = s_iGameMenuItemSelected + s_iGameTeamPlayersArrayIndex;
                    int validatedIndex = s_iGameMenuPlayerValidateIndex + s_iGameTeamPlayersArrayIndex;
                    cPlayer playerOut = null;
                    cPlayer playerIn = null;
                    // Both players on the pitch, or both on the bench: plain swap
                    if ((s_iGameMenuPlayerValidateIndex < 11) ^ (s_iGameMenuItemSelected >= 11)) {
                        sGameMenuChangePlayerSwitch(validatedIndex, selectedIndex);
                    } else {
                        // One pick is on the pitch (index below 11) and the other on the bench.
                        // The pitch pick is always the player going out.
                        if (s_iGameMenuPlayerValidateIndex < 11) {
                            playerOut = s_a_oGameMenuPlayers[validatedIndex];
                            playerIn = s_a_oGameMenuPlayers[selectedIndex];
                        } else {
                            playerOut = s_a_oGameMenuPlayers[selectedIndex];
                            playerIn = s_a_oGameMenuPlayers[validatedIndex];
                        }
                        // A player already marked as going out cannot come in. Every return below
                        // keeps the first pick pending and skips this frame's redraw.
                        if (playerIn.m_i8PlayerChangementStatus == 2) {
                            return;
                        }
                        if (playerOut.m_bCannotPlay || playerIn.m_bCannotPlay) {
                            return;
                        }
                        // Without a pitch the two players are swapped in the list at once. During
                        // a match the change is only recorded as a linked pair and counted.
                        if (cPitch.s_a_oPlayer == null) {
                            sGameMenuChangePlayerSwitch(validatedIndex, selectedIndex);
                        } else if (playerOut.m_oPlayerSwitched != null) {
                            // A recorded pair is undone only by picking its own two players again,
                            // and undoing it frees one of the three changes.
                            if (playerIn.m_oPlayerSwitched != playerOut) {
                                return;
                            }

                            playerOut.m_i8PlayerChangementStatus = 0;
                            playerOut.m_oPlayerSwitched = null;
                            playerIn.m_i8PlayerChangementStatus = 0;
                            playerIn.m_oPlayerSwitched = null;
                            s_iGameMenuChangePlayerDone--;
                        } else {
                            // At most 3 changes can be recorded, and a bench player can belong to
                            // only one pair.
                            if (playerIn.m_oPlayerSwitched != null || s_iGameMenuChangePlayerDone >= 3) {
                                return;
                            }

                            playerOut.m_i8PlayerChangementStatus = 2;
                            playerOut.m_oPlayerSwitched = playerIn;
                            playerIn.m_i8PlayerChangementStatus = 1;
                            playerIn.m_oPlayerSwitched = playerOut;
                            s_iGameMenuChangePlayerDone++;
                        }
                    }
                }

                s_iGameMenuPlayerValidateIndex = -1;
                s_iGameMenuChangePlayerColorSelection = 14483473;
            }
        } else {
            sGameMenuPlayerListMove();
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(48, s_iGameFontTitleSubMenuY);
        }

        sGameMenuDisplayPlayerList((byte) 3);
        // With no pending pick the index is -1. Java masks shift counts to 5 bits, so 1 << -1 sets
        // bit 31 rather than a list row.
        sGameMenuDisplayFormationMiniMap(s_iGameTeamControlledNumber, 50, 81, (1 << s_iGameMenuItemSelected) | (1 << s_iGameMenuPlayerValidateIndex), false);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuFormationEnter() {
        int formation;
        int teamFlags;
        // Team word [2] as used here: bits 0-1 are the variant, bits 2-5 the formation, and bits
        // 6-11 are left alone by the execute step. Bit 12 set means row 0 is chosen instead of a
        // numbered formation.
        if (((teamFlags = s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2]) & 0x1000) != 0) {
            formation = teamFlags >> 8 & 0xF;
            s_iGameMenuItemSelected = 0;
        } else {
            // The selected row is the formation plus 1, because row 0 stands for the bit-12
            // choice.
            s_iGameMenuItemSelected = (formation = teamFlags >> 2 & 0xF) + 1;
        }

        // The menu holds 11 rows of 5 shorts each: text id (-1 builds the label from group bytes),
        // formation index, variant count, current variant and slide offset. Row 0 has a variant
        // count of 1, so it gets no arrows and no letter.
        s_a_i16GameMenuCurrentItem = new short[55];
        s_a_i16GameMenuCurrentItem[0] = 104;
        s_a_i16GameMenuCurrentItem[1] = (short) (teamFlags >> 8 & 0xF);
        s_a_i16GameMenuCurrentItem[2] = 1;
        s_a_i16GameMenuCurrentItem[3] = (short) (teamFlags >> 6 & 3);
        s_a_i16GameMenuCurrentItem[4] = 0;
        for (int i = 0; i < 10; ++i) {
            int offset;
            s_a_i16GameMenuCurrentItem[offset = ((i + 1) * 5)] = (short) -1;
            s_a_i16GameMenuCurrentItem[offset + 1] = (short) i;
            s_a_i16GameMenuCurrentItem[offset + 2] = (short) s_a_i8FormationGroupVariant[i];
            if (s_iGameMenuItemSelected == i + 1) {
                s_a_i16GameMenuCurrentItem[offset + 3] = (short) (teamFlags & 3);
            } else {
                s_a_i16GameMenuCurrentItem[offset + 3] = 0;
            }

            s_a_i16GameMenuCurrentItem[offset + 4] = 0;
        }

        // Eight rows are visible, and the window starts so that the selected row is shown. For
        // example, row 10 gives start 3 and end 11, showing rows 3 to 10.
        s_iGameMenuListEnd = (s_iGameMenuListStart = cMath.sMax(0, s_iGameMenuItemSelected - 7)) + 8;
        s_a_iGameMenuTextData = new int[7];
        s_a_iGameMenuTextData[0] = formation + 132;
        s_a_iGameMenuTextData[1] = 123;
        s_a_iGameMenuTextData[2] = 125;
        s_a_iGameMenuTextData[3] = 20;
        s_a_iGameMenuTextData[4] = sTextTotalHeightGet$505d15af(s_a_sText[s_a_iGameMenuTextData[0]]);
        s_a_iGameMenuTextData[5] = 125;
        s_a_iGameMenuTextData[6] = 97;
        s_iGameMenuTimer = 45;
        s_iGameMenuSoftKeyOk = -1;
        s_iGameMenuSoftKeyBack = 3;
    }

    private static final void sGameStateDisplayMenuFormationExecute() {
        int itemOffset = 5 * s_iGameMenuItemSelected;
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else if ((sf_a_iKey[4] & 0x201) != 0 && s_iGameMenuItemSelected > 0 || (sf_a_iKey[4] & 0x8002) != 0 && s_iGameMenuItemSelected < 10) {
            if (s_iGameMenuItemSelected != 0) {
                // Leaving a numbered row resets its shown variant to 0, matching the flags cleared
                // below. Row 0's field 3 holds bits 6-7 and is kept.
                s_a_i16GameMenuCurrentItem[itemOffset + 3] = 0;
            }

            if ((sf_a_iKey[4] & 0x8002) != 0) {
                ++s_iGameMenuItemSelected;
                // The window scrolls one row when the selection steps past its bottom edge. Its
                // end never exceeds 11, the row count.
                if (s_iGameMenuListEnd < 11 && s_iGameMenuItemSelected == s_iGameMenuListEnd) {
                    s_iGameMenuListEnd = ++cGame.s_iGameMenuListStart + 8;
                }
            } else {
                --s_iGameMenuItemSelected;
                if (cGame.s_iGameMenuListStart > 0 && s_iGameMenuItemSelected < cGame.s_iGameMenuListStart) {
                    s_iGameMenuListEnd = --cGame.s_iGameMenuListStart + 8;
                }
            }

            itemOffset = 5 * s_iGameMenuItemSelected;
            short formationIndex = s_a_i16GameMenuCurrentItem[itemOffset + 1];
            // 4032 is 0xFC0, so only bits 6-11 survive. This clears the variant (bits 0-1), the
            // formation (bits 2-5) and bit 12, so a newly reached row always starts on variant 0.
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] &= 4032;
            if (s_iGameMenuItemSelected == 0) {
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] |= 4096;
            } else {
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] |= formationIndex << 2;
            }

            s_a2_iGameMenuFormationPlayerPosition[s_iGameTeamControlledNumber] = sGameMenuFormationMiniMapInitialize(s_iGameTeamControlledNumber);
            s_a_iGameMenuTextData[0] = formationIndex + 132;
            s_a_iGameMenuTextData[2] = 125;
            s_a_iGameMenuTextData[4] = sTextTotalHeightGet$505d15af(s_a_sText[s_a_iGameMenuTextData[0]]);
            s_iGameMenuTimer = 45;
        } else if ((sf_a_iKey[4] & 0x280C) != 0 && s_a_i16GameMenuCurrentItem[itemOffset + 2] > 1) {
            int variant = s_a_i16GameMenuCurrentItem[itemOffset + 3];
            // Left wraps 0 to count-1 and right wraps count-1 to 0. With 3 variants, 2 goes to 0
            // and 0 goes back to 2.
            if ((sf_a_iKey[4] & 0x804) != 0) {
                if (variant > 0) {
                    --variant;
                } else {
                    variant = s_a_i16GameMenuCurrentItem[itemOffset + 2] - 1;
                }
            } else {
                variant++;
                variant %= s_a_i16GameMenuCurrentItem[itemOffset + 2];
            }

            // -4 clears bits 0-1 only, so the variant must stay below 4 to fit.
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] = (s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] & -4) | variant;
            s_a2_iGameMenuFormationPlayerPosition[s_iGameTeamControlledNumber] = sGameMenuFormationMiniMapInitialize(s_iGameTeamControlledNumber);
            s_a_i16GameMenuCurrentItem[itemOffset + 3] = (short) variant;
        } else {
            sGameMenuUpdateTextScroll(0);
        }

        // If only bit 0 of the refresh flags is set, this full redraw is skipped. Any set bit
        // still redraws the mini maps below.
        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(47, s_iGameFontTitleSubMenuY);
            sGameMenuDisplayBorderInfo$3b4dbe7a(20, 23, true);
            sGameMenuDisplayTeamInfo(0, 22, -1, false, false);
            sGameMenuDisplayTeamInfo(1, 22, -1, false, false);
            Image lineImage;
            if (s_iCompetitionCurrent == 4) {
                lineImage = cGame.s_oImageMenuItemSelectedLine_darkLongBlue;
            } else if (s_iCompetitionCurrent == 5) {
                lineImage = s_oImageMenuItemSelectedLine_darkLongRed;
            } else if (s_iCompetitionCurrent == 10) {
                lineImage = s_oImageMenuItemSelectedLine_longYellow;
            } else {
                lineImage = s_oImageMenuItemSelectedLine_longGreen;
            }

            sGameMenuDisplaySelectedItemLine(s_oGraphics, lineImage, 129, 112, sf_isubMenuOffsetWidth);
            sStringDisplay(s_a_sText[106], 174, 112 - sf_isubMenuOffsetWidth, 3);
            sGameMenuDisplayStrokeRect(122, 124, 116, 99);
        }

        int yPos = 105;
        for (int i = cGame.s_iGameMenuListStart; i < s_iGameMenuListEnd; ++i) {
            int offset = i * 5;
            int shift = s_a_i16GameMenuCurrentItem[offset + 4];
            if (s_a_i16GameMenuCurrentItem[offset + 2] != 0) {
                if (i == s_iGameMenuItemSelected) {
                    if (shift < 6) {
                        // Multiplication binds before >>, so the selected row eases from 0 to 3,
                        // then 4, then 5. It then stays at 5, because 150 >> 8 is 0.
                        shift += 150 * (6 - shift) >> 8;
                    }
                } else if (shift > 0) {
                    // A row that lost focus slides back 3 per frame while its offset is positive,
                    // for example 5, then 2, then -1.
                    shift -= 3;
                }
            }

            if (i == s_iGameMenuItemSelected) {
                Image lineImage;
                if (s_iCompetitionCurrent == 4) {
                    lineImage = cGame.s_oImageMenuItemSelectedLine_darkShortBlue;
                } else if (s_iCompetitionCurrent == 5) {
                    lineImage = s_oImageMenuItemSelectedLine_darkShortRed;
                } else if (s_iCompetitionCurrent == 10) {
                    lineImage = s_oImageMenuItemSelectedLine_shortYellow;
                } else {
                    lineImage = s_oImageMenuItemSelectedLine_shortGreen;
                }

                sGameMenuDisplaySelectedItemLine(s_oGraphics, lineImage, 60 - sf_iFormationStringLength / 2, yPos, 15);
            }

            String label;
            if (s_a_i16GameMenuCurrentItem[offset] != -1) {
                label = s_a_sText[s_a_i16GameMenuCurrentItem[offset]];
            } else {
                int groupOffset = s_a_i16GameMenuCurrentItem[offset + 1] * 3;
                // Joins the three group bytes at index*3, for example 4, 4 and 2 give "4-4-2".
                // With more than one variant a letter follows, so variant 1 gives "4-4-2 B".
                label = new StringBuffer().append(s_a_i8FormationGroup[groupOffset]).append('-').append(s_a_i8FormationGroup[groupOffset + 1]).append('-').append(s_a_i8FormationGroup[groupOffset + 2]).toString();
            }

            if (s_a_i16GameMenuCurrentItem[offset + 2] > 1) {
                char variantLetter = (char) (65 + s_a_i16GameMenuCurrentItem[offset + 3]);
                String labelWithSpace = new StringBuffer().append(label).append(' ').toString();
                label = new StringBuffer().append(labelWithSpace).append(String.valueOf(variantLetter)).toString();
                sGameMenuDisplayItemArrow(i, shift + 32, 80 + shift, yPos + 3);
            }

            sStringDisplay(label, shift + 60, yPos + 7, 3);
            s_a_i16GameMenuCurrentItem[offset + 4] = (short) shift;
            yPos += 15;
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayFormationMiniMap(0, 54, 71, 0, false);
            sGameMenuDisplayFormationMiniMap(1, 186, 71, 0, true);
            sGameMenuDisplayArrowScrolling(11, 120, 96, 226, 1);
        }

        // The description box is cleared every frame so the scrolling text leaves no traces.
        s_oGraphics.setColor(2236962);
        s_oGraphics.fillRect(122, 124, 116, 99);
        sTextDisplayWithScroll(0);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuFormationInGameEnter() {
        // sGameMenuLoadInGame runs only when entering from state 61.
        if (s_iGameStatePrevious == 61) {
            sGameMenuLoadInGame(true);
        }

        s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[26];
        sGameMenuItemSelectionInitialize(65);
        s_iGameMenuSoftKeyBack = 3;
    }

    private static final void sGameStateDisplayMenuFormationInGameExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(131, s_iGameFontTitleY);
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuEndOfPeriodEnter() {
        // sGameMenuLoadInGame runs only when no next step is pending.
        if (s_iGameMenuNextStep == -1) {
            sGameMenuLoadInGame(true);
        }

        if (s_bGameDemo && s_i8GameDemoType != 2) {
            s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[28];
        } else {
            s_a_i16GameMenuCurrentItem = cGame.sf_a2_i16GameMenus[27];
        }

        // Entry 62 is locked only in demo type 0.
        sGameMenuEntryLocked(62, s_bGameDemo && s_i8GameDemoType == 0);
        sGameMenuEntrySetIdText(62, s_iGameMenuEndOfPeriodStringResumeGame);
        sGameMenuItemSelectionInitialize(64);
        s_iGameMenuSoftKeyBack = -1;
    }

    private static final void sGameStateDisplayMenuEndOfPeriodExecute() {
        sGameMenuUpdateSoftKey();
        // The demo link opens only when a link exists, no next step is pending, and the selected
        // entry holds -1.
        if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0 && s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] == -1) {
            try {
                s_oMIDlet.platformRequest(s_sGameDemoUrl);
            } catch (Throwable ignored) {
            }

            sGameStateMachineChangeState(64);
        } else {
            sGameMenuItemSelectionUpdate(true);
        }

        if ((s_iGameRefreshAll & -2) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(s_iGameMenuEndOfPeriodStringTitle, s_iGameFontTitleY);
            sGameMenuDisplayEndOfPeriodTeamInfo();
            sGameMenuDisplayPenaltyResult();
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuMatchDetailsEnter() {
        if (s_iGameMenuNextStep == -1) {
            sGameMenuLoadInGame(true);
            s_iGameMenuSoftKeyOk = 307;
            s_iGameMenuSoftKeyBack = -1;
            // Music plays only outside mode 128 and while bit 1 of the celebration status is
            // clear. In that case bit 0 alone is compared with the controlled team, choosing track
            // 10 or 11.
            if (s_i16GameModeCurrent != 128 && (cPitch.s_iGameCelebrationStatus & 2) == 0) {
                if ((cPitch.s_iGameCelebrationStatus & 3) == s_iGameTeamControlledNumber) {
                    a.sSoundMusicPlay(10);
                } else {
                    a.sSoundMusicPlay(11);
                }
            }

            sGameMenuLoadInGame(true);
            s_iGameMenuSoftKeyOk = 307;
            s_iGameMenuSoftKeyBack = -1;
        } else {
            s_iGameMenuSoftKeyOk = -1;
            s_iGameMenuSoftKeyBack = 3;
        }
    }

    private static final void sGameStateDisplayMenuMatchDetailsExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 0) {
            sGameStateMachineChangeState(51);
        } else if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        }

        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(277, s_iGameFontTitleY);
            sGameMenuDisplayEndOfPeriodTeamInfo();
            sGameMenuDisplayPenaltyResult();
            int yPos = 66;

            // Statistics come in triples of home value, away value and text id, giving six rows at
            // i = 0, 3, ..., 15. Odd and even i alternate the colour.
            for (int i = 0; i < 18; i += 3) {
                int homeValue = cPitch.sf_a_iGameStatistics[i];
                int awayValue = cPitch.sf_a_iGameStatistics[i + 1];
                String suffix = "";
                // The first statistic is shown as a percentage split
                if (i == 0) {
                    suffix = " %";
                    // Two zeros would divide by zero, so they are shown as 50/50.
                    if (homeValue == 0 && awayValue == 0) {
                        homeValue = 50;
                        awayValue = 50;
                    } else {
                        // Integer division truncates, and the away side takes the remainder so the
                        // pair always sums to 100. For example, 2 and 1 give 66 and 34.
                        homeValue = (homeValue * 100) / (homeValue + awayValue);
                        awayValue = 100 - homeValue;
                    }
                }

                if ((i & 1) != 0) {
                    s_oGraphics.setColor(7829367);
                } else {
                    s_oGraphics.setColor(13421772);
                }

                // Rows are 16 pixels apart, and the first label sits at y 74.
                yPos += 8;
                sStringDisplay(s_a_sText[cPitch.sf_a_iGameStatistics[i + 2]], 120, yPos, 3);
                sStringDisplay(new StringBuffer().append(homeValue).append(suffix).toString(), 28, yPos, 3);
                sStringDisplay(new StringBuffer().append(awayValue).append(suffix).toString(), 212, yPos, 3);
                yPos += 8;
            }
        }

        sGameMenuDisplaySoftKey();
    }
}
