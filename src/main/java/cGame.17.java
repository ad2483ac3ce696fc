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
    private static short[][] sf_a2_i16GameMenus;
    private static MIDlet s_oMIDlet;
    public static Graphics s_oGraphics;
    public static boolean s_bGameDemo;
    private static String s_sGameDemoUrl;

    private static Image s_oImageMenuTeamLocked;
    private static Image s_oImageMenuTeamGroupLogo;
    public static Image[] s_a_oImageMenuTeamFlag;
    public static int s_iCompetitionCurrent;
    // pairs of (team group id, text index of the group name)
    private static final int[] sf_a_iDatabaseTeamGroupMatchModeID;

    private static int[] s_a_iGameMenuTextData;
    public static String[] s_a_sText;
    private static int s_iGameMenuItemTotal;
    private static short[] s_a_i16GameMenuCurrentItem;
    private static int s_iGameMenuTop;
    private static int s_iGameMenuItemSelected;
    private static long s_lGameStateStack;
    private static int s_iGameStatePrevious;
    public static int s_iGameStateCurrent;
    private static int s_iGameStateAllPurposeInteger;
    private static String s_sGameStateAllPurposeString;
    public static short s_i16GameModeCurrent;
    private static int s_iGameMenuTeamCount;
    public static int s_iGameTeamControlledNumber;
    public static int s_iGameTeamAdversaryNumber;
    private static int[] s_a_iGameTeamsIndex;
    private static int[] s_a_iGameTeamsGroup;
    public static int[][] s_a2_iGameTeamsData;
    private static int s_iGameMenuTeamTotalLine;
    private static int s_iGameMenuTeamGroupCount;
    private static int s_iGameMenuTeamGroupStartX;
    private static int s_iGameMenuTeamGroupEnable;
    private static int s_iGameMenuTeamGroupColumnCount;
    private static int s_iGameMenuListStart;
    private static int s_iGameMenuListEnd;
    private static int s_iGameMenuNextStep;
    private static int s_iGameFontTitleY;
    private static int s_iGameMenuTitleString;
    private static int s_iGameMenuBoxMultiFunctionHeight;
    public static int s_iGameMenuSoftKeyBack;
    public static int s_iGameMenuSoftKeyOk;
    public static int s_iGameRefreshAll;

    private static final void sGameStateDisplayMenuGetGameEnter() {
        s_iGameMenuItemTotal = 0;
        s_a_iGameMenuTextData = new int[7];
        int s_sTextIndex;
        if (s_iGameStateCurrent == 24) {
            s_sTextIndex = 168;
            s_iGameMenuSoftKeyBack = s_iGameMenuSoftKeyOk = -1;
            // This overrides the -1 just given to Back, so only OK stays hidden (-1).
            s_iGameMenuSoftKeyBack = 3;
        } else if ((s_lGameStateStack & 127) == s_iGameStatePrevious) {
            s_sTextIndex = 166;
            s_iGameMenuSoftKeyBack = s_iGameMenuSoftKeyOk = -1;
            s_iGameMenuSoftKeyBack = 3;
        } else {
            s_iGameMenuSoftKeyOk = 307;
            if (s_sGameDemoUrl == null) {
                s_sTextIndex = 166;
                s_iGameMenuSoftKeyBack = -1;
            } else {
                s_sTextIndex = 164;
                if (s_iGameStatePrevious == 25) {
                    s_iGameMenuSoftKeyBack = 128;
                } else {
                    s_iGameMenuSoftKeyBack = 353;
                }
            }
        }
        sGameMenuInitializeTextDataHelp(0, s_sTextIndex, 65, 130, 0, true);
    }

    private static final void sGameStateDisplayMenuGetGameExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == -1) {
            sGameMenuUpdateTextScroll(0);
        } else if (s_sGameDemoUrl != null && s_iGameMenuNextStep == 0) {
            try {
                // A failed platform request is swallowed on purpose. The move to state 64 below
                // happens whether or not the request succeeded.
                s_oMIDlet.platformRequest(s_sGameDemoUrl);
            } catch (Throwable th) {
            }
            sGameStateMachineChangeState(64);
        } else {
            sGameStateMachineChangeState(-1);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            if (s_iGameStateCurrent == 24) {
                sGameMenuDisplayTitle(167, s_iGameFontTitleY);
            } else {
                sGameMenuDisplayTitle(165, s_iGameFontTitleY);
            }
            s_oGraphics.setColor(7829367);
            s_oGraphics.fillRect(0, 65, 240, s_iGameMenuBoxMultiFunctionHeight);
            sTextDisplayWithScroll(0);
            sGameMenuDisplayBoxStroke$2e717259(65, 65 + s_iGameMenuBoxMultiFunctionHeight, (byte) 1);
        }
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuQuitEnter() {
        int s_sTextIndex;
        s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[16];
        if (s_iGameStateCurrent == 25) {
            sGameMenuEntrySetValue(11, 64);
            s_iGameMenuTitleString = 128;
            if (s_i16GameModeCurrent == 32) {
                s_sTextIndex = 24;
            } else {
                s_sTextIndex = 129;
            }
        } else {
            sGameMenuEntrySetValue(11, 5);
            s_iGameMenuTitleString = 276;
            if (s_i16GameModeCurrent == 32) {
                s_sTextIndex = 29;
            } else {
                s_sTextIndex = 342;
            }
        }
        if (s_i16GameModeCurrent == 32) {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex];
        } else if (s_i16GameModeCurrent == 0 || (s_i16GameModeCurrent & 148) != 0 || s_bGameDemo) {
            // The text must contain at least one '*', or substring gets -1 and throws. For "A*B*C"
            // this branch yields "A", the next yields "A B", and the last yields "A B C".
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].substring(0, s_a_sText[s_sTextIndex].indexOf('*'));
        } else if ((s_i16GameModeCurrent & 4107) != 0) {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].substring(0, s_a_sText[s_sTextIndex].lastIndexOf('*')).replace('*', ' ');
        } else {
            s_sGameStateAllPurposeString = s_a_sText[s_sTextIndex].replace('*', ' ');
        }
        // The 10 pixels are padding around the wrapped message. Items are placed 8 pixels below
        // the box, which starts at y 65.
        s_iGameMenuBoxMultiFunctionHeight = sTextTotalHeightGet$505d15af(s_sGameStateAllPurposeString) + 10;
        if (s_iGameStatePrevious != 61) {
            sGameMenuItemSelectionInitialize(65 + s_iGameMenuBoxMultiFunctionHeight + 8);
        } else {
            sGameMenuItemSelectionInitialize(-1);
            // When entered from state 61, the list keeps its default top and moves down by half of
            // box plus gap. The message box is then drawn above it, at top minus height minus 5.
            s_iGameMenuTop += (s_iGameMenuBoxMultiFunctionHeight + 8) >> 1;
        }
        s_iGameMenuSoftKeyBack = 3;
    }

    private static final void sGameStateDisplayMenuQuitExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);
        // Bit 0 of the refresh flag is ignored here. Any other bit forces the background and
        // message to be redrawn.
        if ((s_iGameRefreshAll & -2) != 0) {
            if (s_iGameStatePrevious != 61) {
                sGameMenuDisplayBackground(0, 6715272);
                sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
                sGameMenuDisplayGameMessage(s_sGameStateAllPurposeString, 68);
            } else {
                cPitch.sDisplay();
                sGameMenuDisplayTitleInGame(s_iGameMenuTitleString);
                sGameMenuDisplayGameMessage(s_sGameStateAllPurposeString, (s_iGameMenuTop - s_iGameMenuBoxMultiFunctionHeight) - 5);
            }
        }
        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuSelectTeamGroupEnter() {
        if ((s_i16GameModeCurrent & 12032) != 0) {
            s_iGameMenuTeamGroupColumnCount = 3;
            s_iGameMenuTeamGroupCount = 6;
            // 125 sets bits 0 and 2 to 6, which is six groups with group 1 skipped. That matches
            // the count of 6. The count must equal the number of set bits in the mask.
            s_iGameMenuTeamGroupEnable = 125;
            s_iGameMenuTeamGroupStartX = 56;
        } else {
            s_iGameMenuTeamGroupColumnCount = 3;
            s_iGameMenuTeamGroupCount = 7;
            s_iGameMenuTeamGroupEnable = 127;
            s_iGameMenuTeamGroupStartX = 56;
        }
        // This is ceiling division: 7 groups in 3 columns give 3 lines, and 6 groups give 2.
        s_iGameMenuTeamTotalLine = s_iGameMenuTeamGroupCount / s_iGameMenuTeamGroupColumnCount;
        if (s_iGameMenuTeamGroupCount % s_iGameMenuTeamGroupColumnCount != 0) {
            s_iGameMenuTeamTotalLine++;
        }
        s_iGameMenuSoftKeyBack = 3;
        s_iGameMenuSoftKeyOk = 307;
        s_iGameStateAllPurposeInteger = 0;
        s_iGameMenuItemSelected = 0;
        // An empty state stack means a fresh entry, so both team slots, groups and indexes are
        // cleared before progression is reset.
        if (s_lGameStateStack == 0) {
            s_a2_iGameTeamsData[0] = null;
            s_a2_iGameTeamsData[1] = null;
            s_a_iGameTeamsGroup[0] = -1;
            s_a_iGameTeamsGroup[1] = -1;
            s_a_iGameTeamsIndex[0] = -1;
            s_a_iGameTeamsIndex[1] = -1;
            sGameStateResetProgression();
            if (s_i16GameModeCurrent == 2) {
                sGameStateStackPush(26);
            } else if ((s_i16GameModeCurrent & 224) != 0) {
                sGameStateStackPush(66);
            }
        } else if (s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] != -1) {
            int s_iGameTeamGroupCurrent;
            if (s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] != -1) {
                s_iGameTeamGroupCurrent = s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber];
                s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] = -1;
            } else if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] == null) {
                s_iGameTeamGroupCurrent = s_a_iGameTeamsGroup[s_iGameTeamControlledNumber];
                s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = -1;
            } else {
                s_iGameTeamGroupCurrent = -1;
            }
            if (!s_bGameDemo && s_iGameTeamGroupCurrent > -1) {
                // restore the selection onto the previously chosen group
                for (int group = 0; s_iGameTeamGroupCurrent != sf_a_iDatabaseTeamGroupMatchModeID[group << 1]; group++) {
                    if ((s_iGameMenuTeamGroupEnable & (1 << group)) != 0) {
                        s_iGameStateAllPurposeInteger = group;
                        s_iGameMenuItemSelected++;
                    }
                }
            }
        }
        if (s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] != -1) {
            s_iGameMenuTitleString = 344;
        } else if (s_i16GameModeCurrent == 256) {
            s_iGameMenuTitleString = 347;
        } else {
            s_iGameMenuTitleString = 348;
        }
    }

    private static final void sGameStateDisplayMenuSelectTeamGroupExecute() {
        sGameMenuUpdateSoftKey();
        if (s_iGameMenuNextStep == 1) {
            sGameStateMachineChangeState(-1);
        } else if (s_iGameMenuNextStep == 0) {
            sGameStateMachineChangeState(41);
        } else if (!s_bGameDemo) {
            sGameMenuTeamUpdate(s_iGameMenuTeamGroupCount, s_iGameMenuTeamGroupColumnCount, s_iGameMenuTeamTotalLine, true);
        }
        if (s_iGameRefreshAll != 0) {
            sGameMenuDisplayBackground(0, 6715272);
            sGameMenuDisplayTitle(s_iGameMenuTitleString, s_iGameFontTitleY);
            if (s_a2_iGameTeamsData[s_iGameTeamControlledNumber] != null) {
                sGameMenuDisplayBorderInfo$3b4dbe7a(50, 23, true);
                sGameMenuDisplayTeamInfo(s_iGameTeamControlledNumber, 52, -1, false, false);
            }
            // The frame height is 50 pixels per line of group logos.
            sGameMenuDisplayBoxStroke$2e717259(100, ((s_iGameMenuTeamTotalLine * 50) + 100), (byte) 3);
            int draw_x = s_iGameMenuTeamGroupStartX;
            int draw_y = 105;
            int group = 0;
            int selectable = 0;
            // The loop walks bit positions until it has drawn as many enabled groups as the count.
            // Disabled bits are skipped without taking a cell.
            while (selectable < s_iGameMenuTeamGroupCount) {
                if ((s_iGameMenuTeamGroupEnable & (1 << group)) != 0) {
                    if (s_iGameMenuItemSelected == selectable) {
                        // The group behind the highlighted cell is recorded here, so the name
                        // lookup below always matches what is drawn.
                        s_iGameStateAllPurposeInteger = group;
                        s_oGraphics.setColor(15658734);
                        s_oGraphics.drawRect(draw_x - 3, draw_y - 3, 41, 45);
                        s_oGraphics.setColor(13369361);
                        s_oGraphics.drawRect(draw_x - 2, draw_y - 2, 39, 43);
                    }
                    s_oGraphics.setColor(6715238);
                    // Each cell is clipped to 36x40. The logo image is a vertical strip with one
                    // 40-pixel frame per group, shifted up by group*40, and the anchor 20 is
                    // TOP|LEFT.
                    s_oGraphics.setClip(draw_x, draw_y, 36, 40);
                    s_oGraphics.drawImage(s_oImageMenuTeamGroupLogo, draw_x, draw_y - group * 40, 20);
                    if (s_bGameDemo && group != 0) {
                        // cover locked groups with the lock pattern
                        int lock_y = draw_y;
                        // The 12-pixel lock tile is repeated down the 40-pixel cell. The do-while
                        // draws it at least once.
                        do {
                            s_oGraphics.drawImage(s_oImageMenuTeamLocked, draw_x, lock_y, 20);
                            lock_y += 12;
                        } while (lock_y < draw_y + 40);
                    }
                    // The full-screen clip is restored before the next cell so later drawing is
                    // not cut off.
                    s_oGraphics.setClip(0, 0, 240, 304);
                    selectable++;
                    // Cells step 46 pixels across and 50 pixels down.
                    if (selectable % s_iGameMenuTeamGroupColumnCount != 0) {
                        draw_x += 46;
                    } else {
                        draw_x = s_iGameMenuTeamGroupStartX;
                        // A row that starts with fewer than a full row of groups left is shifted
                        // right by half a step. With 7 groups, the single last cell starts at
                        // 56+23.
                        if (s_iGameMenuTeamGroupCount - selectable < s_iGameMenuTeamGroupColumnCount) {
                            draw_x += 23;
                        }
                        draw_y += 50;
                    }
                }
                group++;
            }
            Image s_oImageSelectionLine;
            if (s_iCompetitionCurrent == 4) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_darkBlue;
            } else if (s_iCompetitionCurrent == 5) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_darkRed;
            } else if (s_iCompetitionCurrent == 10) {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine_yellow;
            } else {
                s_oImageSelectionLine = cGame.s_oImageMenuItemSelectedLine;
            }
            sGameMenuDisplaySelectedItemLine(s_oGraphics, s_oImageSelectionLine, 0, 88, cGame.sf_isubMenuOffsetWidth);
            sGameMenuDisplayItemArrow(s_iGameMenuItemSelected, 62, 170, 84 - cGame.sf_isubMenuOffsetWidth);
            int matchModeIndex = sf_a_iDatabaseTeamGroupMatchModeID[(s_iGameStateAllPurposeInteger << 1) + 1];
            sStringDisplay(s_a_sText[matchModeIndex], 120, 88 - cGame.sf_isubMenuOffsetWidth, 3);
        }
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuSelectTeamEnter() {
        s_iGameMenuSoftKeyOk = 307;
        s_iGameMenuSoftKeyBack = 3;
        // If the adversary is already picked, both of its fields are cleared and its index becomes
        // the selection. When mode bits 20 are set, the controlled team is cleared as well, its
        // index becomes the selection, and the whole flag array is dropped.
        if (s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] != -1) {
            if ((s_i16GameModeCurrent & 20) != 0) {
                s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamControlledNumber];
                s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = -1;
                s_a2_iGameTeamsData[s_iGameTeamControlledNumber] = null;
                s_a_oImageMenuTeamFlag = null;
            } else {
                s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber];
                s_a_oImageMenuTeamFlag[s_iGameTeamAdversaryNumber] = null;
            }
            s_a_iGameTeamsIndex[s_iGameTeamAdversaryNumber] = -1;
            s_a2_iGameTeamsData[s_iGameTeamAdversaryNumber] = null;
        } else if (s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] == -1 || s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber] != -1) {
            s_iGameMenuItemSelected = 0;
        } else {
            s_iGameMenuItemSelected = s_a_iGameTeamsIndex[s_iGameTeamControlledNumber];
            s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] = -1;
            s_a2_iGameTeamsData[s_iGameTeamControlledNumber] = null;
            s_a_oImageMenuTeamFlag = null;
        }
        // The list shows the controlled team's group until that team is picked, then the
        // adversary's group.
        if (s_a_iGameTeamsIndex[s_iGameTeamControlledNumber] == -1) {
            s_iGameMenuTitleString = 348;
            sDatabaseTeamDataListLoad(s_a_iGameTeamsGroup[s_iGameTeamControlledNumber]);
        } else {
            s_iGameMenuTitleString = 344;
            sDatabaseTeamDataListLoad(s_a_iGameTeamsGroup[s_iGameTeamAdversaryNumber]);
        }
        // This gives eight teams per line, rounded up, so 20 teams make 3 lines.
        s_iGameMenuTeamTotalLine = s_iGameMenuTeamCount / 8;
        if (s_iGameMenuTeamCount % 8 != 0) {
            s_iGameMenuTeamTotalLine++;
        }
        int s_iGameMenuTeamGroupDataLength = cGame.s_iGameMenuTeamTotalLine;
        if (s_bGameDemo) {
            // Demo mode counts as one line, so the window always starts at 0.
            s_iGameMenuTeamGroupDataLength = 1;
        }
        // show at most four lines of eight teams around the selection
        if (s_iGameMenuTeamGroupDataLength > 4) {
            // The window starts on the selection's line, which is the selection rounded down to a
            // multiple of 8. If fewer than 32 teams remain from there, it is pinned to the last
            // four lines. For example, with 45 teams (6 lines) and selection 40, the start becomes
            // (6-4)*8 = 16.
            s_iGameMenuListStart = (s_iGameMenuItemSelected / 8) << 3;
            if ((s_iGameMenuListStart + 32) > s_iGameMenuTeamCount) {
                s_iGameMenuListStart = (s_iGameMenuTeamGroupDataLength - 4) << 3;
            }
        } else {
            s_iGameMenuListStart = 0;
        }
        s_iGameMenuListEnd = s_iGameMenuListStart + 32;
        // The end is exclusive and never exceeds the team count. In the example above it stops at
        // 45 rather than 48.
        if (s_iGameMenuListEnd > s_iGameMenuTeamCount) {
            s_iGameMenuListEnd = s_iGameMenuTeamCount;
        }
    }

}
