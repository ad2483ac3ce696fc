import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGame extends Canvas implements Runnable {

    public final static int[] sf_iMenuLoadingBarColor;

    private static int sf_iMenuLoadingBarHeight;
    private static int sf_iMenuLoadingInformationY;

    //===============================================
    // Options
    //===============================================

    private static short[] sf_a_i16GameMenuEntry;
    public static final int[] sf_a_iGameConfiguration;
    private static short[][] sf_a2_i16GameMenus;

    public static Graphics s_oGraphics;
    private static Image s_oImageMenuTeamLocked;
    private static Image s_oImageMenuBackground;
    private static Image s_oImageMenuBoxCorner;
    private static Image[] s_a_oImageMenuUniformColor;
    private static Image s_oImageMenuStadiumSelection;
    private static Image s_oImageMenuTeamDiagram;
    private static Image s_oImageMenuTeamGroupLogo;
    private static Image s_oImageMenuTeamFlag;
    public static Image s_oImageTeamSmallFlag;
    private static Image s_oImageMenuCompetAnimBackground;
    private static Image s_oImageMenuCompetUefaLogo;
    private static Image s_oImageMenuCompetAnimCup;
    public static byte[] s_a_i8ResourceBufferPrimary;
    public static byte[] s_a_i8ResourceBufferSecondary;
    public static int s_iCompetitionCurrent;
    public static String[] s_a_sText;
    private static String[] s_a_sCredits;
    private static String[] s_a_sLicenses;
    private static int s_iCompetitionStepCurrent;
    private static byte s_i8CompetitionConfig;
    private static int s_iGameMenuItemTotal;
    private static short[] s_a_i16GameMenuCurrentItem;
    private static int s_iGameMenuTop;
    private static int s_iGameMenuItemSelected;
    private static String s_sGameStateAllPurposeString;
    public static short s_i16GameModeCurrent;
    private static int s_iGameLoadingStep;
    private static String[] s_a_sGameMenuTeamSelectionName;
    private static int[] s_a_iGameMenuTeamSelectionData;
    public static int s_iGameTeamControlledNumber;
    private static int[] s_a_iGameTeamsGroup;
    public static int[][] s_a2_iGameTeamsData;
    private static int[] s_a_iGameMenuUniformColor;
    private static int s_iGameMenuNextStep;
    private static int s_iGameFontTitleY;
    private static int s_iGameMenuTitleString;
    public static int s_iGameMenuSoftKeyBack;
    public static int s_iGameMenuSoftKeyOk;
    private static int s_iChallengeFreeKickNumberLoad;
    private static int s_iChallengeFreeKickTryLoad;
    private static int s_iChallengeFreeKickMarkLoad;
    public static int s_iGameRefreshAll;

    //===============================================
    // LOADING
    //===============================================

    private static final void sGameStateDisplayMenuLoadingExecute() {

        new StringBuffer().append("sGameStateDisplayMenuLoadingExecute, step: ").append(s_iGameLoadingStep).toString();

        sGameMenuDisplayBackground(0, 0x667788);

        switch (s_iGameLoadingStep) {
            case 0:
                sGameMenuLoadTeamRandomly();
                break;

            case 1:
                // Dropping these references lets the menu images and lists be collected before the
                // pitch data loads in the following steps.
                s_oImageMenuBoxCorner = null;
                s_oImageMenuTeamDiagram = null;
                s_oImageMenuTeamFlag = null;
                s_oImageMenuTeamLocked = null;
                s_oImageMenuCompetAnimBackground = null;
                s_oImageMenuCompetUefaLogo = null;
                s_oImageMenuTeamGroupLogo = null;
                s_oImageMenuCompetAnimCup = null;
                s_a_oImageMenuUniformColor = null;
                s_a_i16GameMenuCurrentItem = null;
                s_a_iGameMenuTeamSelectionData = null;
                s_a_sGameMenuTeamSelectionName = null;
                s_a_sCredits = null;
                s_a_sLicenses = null;
                sGameMenuUnloadMenuPartTwo();

                break;

            case 2:
                cPitch.sPitchInitWeather();
                break;
            case 3:
                cPitch.sPitchInitDisplay();
                break;
            case 4:
                cPitch.sPitchInitResourcePart1(false);
                cPitch.sPitchLoadGoal();
                break;
            case 5:
                cPitch.sPitchInitInterface();
                break;
            case 6:
                cPitch.sPitchInitReplay();
                break;
            case 7:
                cPitch.sPitchInitStaticElements();
                break;
            case 8:
                cPitch.sPitchInitCoach();
                break;
            case 9:
                cPitch.sPitchInitMarkGrid();
                break;

            case 10:
                cBall.sBallLoad();
                break;

            case 11:
                // The resource opened here is closed only at the end of step 13. Steps 11 to 13
                // must stay consecutive.
                sResourceOpen("/v");
                cPitch.sPitchInitPlayers();
                break;

            case 12: // Skin
                cPitch.s_a_oDisplayPlayerColorSkin = new Image[3];
                cPitch.s_a_oDisplayPlayerColorSkin[2] = cPitch.sDisplayLoadModulesImage(
                        0x656, // iOffsetCompressedImage
                        0x15EA); // iLengthCompressedImage

                // The 12 bytes loaded here are split into two 6-byte palettes, at offsets 0 and 6.
                sResourceBufferSecondaryLoad(
                        0x1C40, // iLoadingIndex
                        12); // iLoadingLength
                cPitch.s_a_oDisplayPlayerColorSkin[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        0, // iOffsetPeplatte
                        6); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorSkin[0] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        6, // iOffsetPeplatte
                        6); // iSizePepalatte

                cPitch.s_a_i8ModulesPlayerColorSkin = cPitch.sDisplayLoadAnimData(
                        0x1C4C, // iOffsetAnimData
                        0xB7C); // iLengthAnimData

                // Hair
                cPitch.s_a_oDisplayPlayerColorHair = new Image[3];
                cPitch.s_a_oDisplayPlayerColorHair[0] = cPitch.sDisplayLoadModulesImage(
                        0x27C8, // iOffsetCompressedImage
                        0x7b); // iLengthCompressedImage

                // The 6 bytes loaded here are split into two 3-byte palettes, at offsets 0 and 3.
                sResourceBufferSecondaryLoad(
                        0x2843, // iLoadingIndex
                        6); // iLoadingLength
                cPitch.s_a_oDisplayPlayerColorHair[2] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        0, // iOffsetPeplatte
                        3); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorHair[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        44, // iWidth
                        3, // iOffsetPeplatte
                        3); // iSizePepalatte

                cPitch.s_a_i8ModulesPlayerColorHair = cPitch.sDisplayLoadAnimData(
                        0x2849, // iOffsetAnimData
                        0x30); // iLengthAnimData

                // Team
                cPitch.s_a_oDisplayPlayerColorTeam = new Image[3];
                // Only slot 2 is filled in this step; slots 0 and 1 are filled in step 14 from the
                // team palettes.
                cPitch.s_a2_i8ModulesPlayerColorTeam = new byte[3][];
                cPitch.s_a_oDisplayPlayerColorTeam[2] = cPitch.sDisplayLoadModulesImage(
                        0x2879, // iOffsetCompressedImage
                        0x2048); // iLengthCompressedImage

                cPitch.s_a2_i8ModulesPlayerColorTeam[2] = cPitch.sDisplayLoadAnimData(
                        0x48C1, // iOffsetAnimData
                        0x464); // iLengthAnimData
                break;

            case 13: {
                // The uniform index (0 or 1) picks a nibble of the team word: shifting by index <<
                // 2 moves 0 or 4 bits. The nibble times 6 is a byte offset into the 78 bytes
                // loaded below. Those bytes hold 13 six-byte entries, so the nibble must be 0..12.
                // Example: word 0x52 with uniform 1 gives nibble 5, offset 30.
                final int s_iCurrentOffsetTeam1 = (((s_a2_iGameTeamsData[0][4] >> (s_a_iGameMenuUniformColor[0] << 2)) & 0x000F) * 6); // Current Color, *6 = 6 Bytes Skin
                int s_iCurrentOffsetTeam2 = (((s_a2_iGameTeamsData[1][4] >> (s_a_iGameMenuUniformColor[1] << 2)) & 0x000F) * 6); // Current Color, *6 = 6 Bytes Skin

                // Same color for both teams: the second team takes its other uniform
                if (s_iCurrentOffsetTeam2 == s_iCurrentOffsetTeam1) {
                    // 1 - index flips the uniform between 0 and 1. The alternate nibble is not
                    // compared again, so it may still match team 1.
                    s_iCurrentOffsetTeam2 = (((s_a2_iGameTeamsData[1][4] >> ((1 - s_a_iGameMenuUniformColor[1]) << 2)) & 0x000F) * 6);
                }

                // The offsets above index into this load, so it must come before the reads below.
                sResourceBufferSecondaryLoad(
                        0x4D25, // iLoadingIndex
                        78); // iLoadingLength

                // & 0xFF keeps bytes above 0x7F from sign-extending. Each group of three bytes
                // packs as 0xRRGGBB, e.g. 0xFF, 0x80, 0x00 gives 0xFF8000. Entries 0 and 1 belong
                // to team 1, entries 2 and 3 to team 2.
                final int s_iSkinColorMiniMap1 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1] & 0x00FF);
                final int s_iSkinColorMiniMap2 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 1] & 0x00FF);
                final int s_iSkinColorMiniMap3 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 2] & 0x00FF);
                cPitch.sf_a_iMiniMapPlayerColors[0] = (s_iSkinColorMiniMap1 << 16) | (s_iSkinColorMiniMap2 << 8) | s_iSkinColorMiniMap3;
                final int s_iSkinColorMiniMap4 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 3] & 0x00FF);
                final int s_iSkinColorMiniMap5 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 4] & 0x00FF);
                final int s_iSkinColorMiniMap6 = (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam1 + 5] & 0x00FF);
                cPitch.sf_a_iMiniMapPlayerColors[1] = (s_iSkinColorMiniMap4 << 16) | (s_iSkinColorMiniMap5 << 8) | s_iSkinColorMiniMap6;

                cPitch.sf_a_iMiniMapPlayerColors[2] = (((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2] & 0x00FF) << 16)
                        | ((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 1] & 0x00FF) << 8) | (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 2] & 0x00FF));

                cPitch.sf_a_iMiniMapPlayerColors[3] = (((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 3] & 0x00FF) << 16)
                        | ((s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 4] & 0x00FF) << 8) | (s_a_i8ResourceBufferSecondary[s_iCurrentOffsetTeam2 + 5] & 0x00FF));
                sResourceClose();
            }
            break;

            case 14: // Color
                sResourceOpen("/n");

                s_oImageTeamSmallFlag = sResourceTextureGet(
                        0x2607, // iOffset
                        0x16D8); // iLength

                cPitch.sPitchInitTeamFlags();
                sResourceClose();

                sResourceOpen("/o");

                // Team 1's palette goes in bytes 0..32 and team 2's in bytes 33..65. The stadium
                // copies and the palettized team images below depend on this layout.
                final byte[] s_a_i8Colors = new byte[66];

                // Each uniform's palette block is 33 bytes. The index is group + 1 + uniform * 33,
                // e.g. group 4 with uniform 1 gives 38.
                final int s_iTeam1Color = (s_a2_iGameTeamsData[0][0] + 1 + (s_a_iGameMenuUniformColor[0] * 33));
                final int s_iTeam2Color = (s_a2_iGameTeamsData[1][0] + 1 + (s_a_iGameMenuUniformColor[1] * 33));

                // Both teams in the same group
                if (s_a2_iGameTeamsData[0][0]
                        == s_a2_iGameTeamsData[1][0]) {
                    if (s_iTeam1Color >= s_iTeam2Color) {
                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam2Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                33, // iDestIndex
                                33); // iLength

                        // Equal indices mean both teams use the same palette, so the 33 bytes
                        // already read are copied instead of fetched again.
                        if (s_iTeam1Color != s_iTeam2Color) {
                            System.arraycopy(
                                    sResourceArrayByteGet(
                                            s_iTeam1Color, // iLoadingIndex
                                            33), // iLoadingLength
                                    0, // iSourceIndex
                                    s_a_i8Colors, // dest
                                    0, // iDestIndex
                                    33); // iLength
                        } else {
                            System.arraycopy(
                                    s_a_i8Colors, // src
                                    33, // iSourceIndex
                                    s_a_i8Colors, // dest
                                    0, // iDestIndex
                                    33); // iLength
                        }

                    } else {
                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam1Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                0, // iDestIndex
                                33); // iLength

                        System.arraycopy(
                                sResourceArrayByteGet(
                                        s_iTeam2Color, // iLoadingIndex
                                        33), // iLoadingLength
                                0, // iSourceIndex
                                s_a_i8Colors, // dest
                                33, // iDestIndex
                                33); // iLength
                    }

                    // The 45 bytes loaded for team 1's group are copied into the primary buffer
                    // further down. Each branch loads them at a different point among the palette
                    // reads.
                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length
                } else if (s_a2_iGameTeamsData[0][0] > s_a2_iGameTeamsData[1][0]) {
                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam2Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            33, // iDestIndex
                            33); // iLength

                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam1Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            0, // iDestIndex
                            33); // iLength

                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length
                } else {
                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam1Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            0, // iDestIndex
                            33); // iLength

                    sResourceBufferSecondaryLoad(
                            s_a2_iGameTeamsData[0][0] + 67, // loadingIndex
                            45); // length

                    System.arraycopy(
                            sResourceArrayByteGet(
                                    s_iTeam2Color, // iLoadingIndex
                                    33), // iLoadingLength
                            0, // iSourceIndex
                            s_a_i8Colors, // dest
                            33, // iDestIndex
                            33); // iLength
                }

                sResourceStreamClose();

                //==================
                // COLORS
                //==================

                sResourceOpen("/q");

                // Only the first 9 bytes of each team palette go into the stadium substitutes.
                // Team 1 fills 0..8 and team 2 fills 9..17.
                System.arraycopy(
                        s_a_i8Colors, // src
                        0, // iSourceIndex
                        cGraphicEngine.sf_a_i8TilesStadiumPaletteSubstitutes, // dest
                        0, // iDestIndex
                        9); // iLength

                System.arraycopy(
                        s_a_i8Colors, // src
                        33, // iSourceIndex
                        cGraphicEngine.sf_a_i8TilesStadiumPaletteSubstitutes, // dest
                        9, // iDestIndex
                        9); // iLength

                // Bits 20 and 21 of the team word give a flag index 0..3 into the flag texture
                // table.
                final int s_iTeam1Flag = ((s_a2_iGameTeamsData[0][3] >> 20) & 3);

                sResourceBufferPrimaryLoad(
                        cPitch.sf_a2_iEnterFlagTextureDB[s_iTeam1Flag][0], // iLoadingIndex
                        cPitch.sf_a2_iEnterFlagTextureDB[s_iTeam1Flag][1]); // iLoadingLength

                // This reads the 45 bytes from the secondary buffer. It must run before the
                // secondary buffer is replaced below. The block ends at 44 + 45 = 89, the value
                // passed on the next line.
                System.arraycopy(
                        s_a_i8ResourceBufferSecondary, // src
                        0, // iSourceIndex
                        s_a_i8ResourceBufferPrimary, // dest
                        44, // iDestIndex
                        45); // iLength

                cPitch.s_oImageEnterFlagTeam0 = sResourceImagePalettizedGet(89);

                // From here the secondary buffer is the 66-byte team palette array. The palettized
                // team images read their offsets 0 and 33 from it.
                s_a_i8ResourceBufferSecondary = s_a_i8Colors;

                sResourceBufferPrimaryLoad(
                        4015, // iLoadingIndex
                        12038); // iLoadingLength

                cPitch.s_a_oDisplayPlayerColorTeam[0] = cPitch.sDisplayLoadModulesImagePalettized(
                        47, // iWidth
                        0, // iOffsetPeplatte
                        33); // iSizePepalatte

                cPitch.s_a_oDisplayPlayerColorTeam[1] = cPitch.sDisplayLoadModulesImagePalettized(
                        47, // iWidth
                        33, // iOffsetPeplatte
                        33); // iSizePepalatte

                cPitch.s_a2_i8ModulesPlayerColorTeam[0] = cPitch.sDisplayLoadAnimData(
                        16053, // iOffsetAnimData
                        1464); // iLengthAnimData

                // Both teams share one animation array; only their palettes differ.
                cPitch.s_a2_i8ModulesPlayerColorTeam[1] = cPitch.s_a2_i8ModulesPlayerColorTeam[0];

                sResourceClose();

                break;

            case 15:
                sResourcePlayersOnPitchCreate();
                break;

            case 16:
                new cGraphicEngine();
                break;

            case 17:
                cPitch.sPitchInitCamera();
                break;

            case 18:
                cPitch.sPitchInitGame();
                break;

            case 19:
                cPitch.sPitchInitDifficultyLevels();
                break;

            case 20:
                cPitch.sPitchInitFormations();
                break;

            case 21:
                cPitch.sPitchInitMatch(0);
                break;

            case 22:
                cPitch.sPitchInitConfetti();
                break;

            case 23:
                cPitch.sPitchStartGame();
                break;

            case 24:
                sGameStateMachineChangeState(-1);
                break;
        }

        // One step runs per call, and the bar grows with the step count. After step 24 the count
        // is 25, so the bar is 7 * 25 = 175 pixels wide. That stays inside the 177-pixel outline
        // starting one pixel to the left.
        s_iGameLoadingStep++;

        sStringDisplay(
                s_a_sText[274], // string
                120, // xPos
                0x92, // yPos
                32 | 1); // anchor

        sGameMenuDisplayStrokeRect(31, 0x9E, 177, sf_iMenuLoadingBarHeight);
        // Each color in the table draws one 1-pixel row, starting just below the outline's top at
        // 158. The bar is as tall as the table is long.
        int s_iYLoop = 159;
        for (int s_iColor = 0; s_iColor < sf_iMenuLoadingBarColor.length; s_iColor++) {
            s_oGraphics.setColor(sf_iMenuLoadingBarColor[s_iColor]);
            s_oGraphics.fillRect(
                    32, // xPos
                    s_iYLoop++, // yPos
                    7 * s_iGameLoadingStep, // width
                    1); // height
        }

        if (null != s_sGameStateAllPurposeString) {
            sTextDisplay(
                    s_sGameStateAllPurposeString, // sString
                    '|', // line separator
                    120, // s_iXOffset
                    sf_iMenuLoadingInformationY, // s_iYOffset
                    17, // s_iBoxAdjustAnchor
                    -0x00000001); // s_iBoxColor
        }
    }

    private static final void sGameStateDisplayMenuGameSettingsExecute() {
        sGameMenuUpdateSoftKey();

        if (0 == s_iGameMenuNextStep) {
            if (cGame.s_i16GameModeCurrent == 0x2000) {
                s_iCompetitionCurrent = 0x000A;
                sGameStateMachineChangeState(41);
                // Menu entries are stored in triples, and the first value of each triple is used
                // as the title text.
                s_iGameMenuTitleString = sf_a_i16GameMenuEntry[(s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] * 3)];
                s_a_iGameTeamsGroup[s_iGameTeamControlledNumber] = sCompetitionTeamGroupGet();
                s_iCompetitionStepCurrent = 0;
            } else {
                // The mask 0x2f00 covers modes 0x0100, 0x0200, 0x0400, 0x0800 and 0x2000. Since
                // 0x2000 is handled above, this branch is reached only by the other four.
                if ((s_i16GameModeCurrent & 0x2f00) != 0) {
                    sGameStateMachineChangeState(28);
                } else {
                    sGameStateMachineChangeState(40);
                }
            }
        } else {
            sGameMenuItemSelectionUpdate(false);
        }

        // Any refresh bit other than bit 0 forces a full redraw of the background, title and
        // stadium preview.
        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(163, s_iGameFontTitleY);

            sGameMenuDisplayDemo();

            if ((s_i16GameModeCurrent & 0x2f00) == 0) {
                // Items take 15 pixels each, and the preview starts 6 pixels below the list.
                // Example: top 60 with 4 items gives 126, with the clip starting at 129.
                final int s_iYOffset = ((s_iGameMenuTop + (s_iGameMenuItemTotal * 15)) + 6);

                s_oGraphics.setClip(
                        77, // x
                        s_iYOffset + 3, // y
                        85, // width
                        50); // height

                // The image is a vertical strip of 50-pixel frames. Configuration entry 14 shifts
                // it up by 50 per frame, and the clip shows only one frame. Example: value 2 draws
                // it 100 pixels higher.
                s_oGraphics.drawImage(
                        s_oImageMenuStadiumSelection, // img
                        77, // x
                        s_iYOffset + 3 - sf_a_iGameConfiguration[0x000E] * 50, // y
                        20); // anchor

                // Restores the full 240 x 304 clip so later drawing is not cut off.
                s_oGraphics.setClip(0, 0, 240, 0x0130);
            }

        }

        sGameMenuDisplayItemList(null);

        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuCompetitionsExecute() {
        sGameMenuUpdateSoftKey();
        sGameMenuItemSelectionUpdate(true);

        if ((s_iGameRefreshAll & ~1) != 0) {
            sGameMenuDisplayBackground(0, 0x667788);
            sGameMenuDisplayTitle(262, s_iGameFontTitleY);
            sGameMenuDisplayDemo();
        }

        sGameMenuDisplayItemList(null);
        sGameMenuDisplaySoftKey();
    }

    private static final void sGameStateDisplayMenuLoadGameEnter() {
        s_a_i16GameMenuCurrentItem = sf_a2_i16GameMenus[0x0020];

        if (s_i16GameModeCurrent == 0x0020) {
            s_iGameMenuTitleString = 16;
            sGameMenuEntrySetIdText(27, 40);
            sGameMenuEntrySetValue(27, 40);
            sGameMenuEntrySetValue(28, 7);

            final byte[] s_a_i8Data;
            // Byte 0 is the kick number, shown plus one. Byte 1 is the try count. Bytes 2 and 3
            // form a big-endian mark, e.g. 0x01, 0x2C gives 300. Byte 8 picks text 19 + n.
            s_iChallengeFreeKickNumberLoad = ((s_a_i8Data = sDataLoad("fkcp"))[0] & 0x00FF);
            s_iChallengeFreeKickTryLoad = (s_a_i8Data[1] & 0x00FF);
            s_iChallengeFreeKickMarkLoad = ((s_a_i8Data[2] & 0x00FF) << 8) + (s_a_i8Data[3] & 0x00FF);

            s_sGameStateAllPurposeString = s_a_sText[14] + ' ' + (s_iChallengeFreeKickNumberLoad + 1) + " - " + s_a_sText[35] + ' ' + s_iChallengeFreeKickTryLoad + '|'
                    + s_a_sText[31] + ' ' + s_iChallengeFreeKickMarkLoad + " - " + s_a_sText[18] + ' ' + s_a_sText[19 + (s_a_i8Data[8] & 0x00FF)];
        } else if (s_i16GameModeCurrent == 0x1000) {
            s_iGameMenuTitleString = 0xA0;
            sGameMenuEntrySetIdText(27, 0x0130);
            sGameMenuEntrySetValue(27, 77);
            sGameMenuEntrySetValue(28, 77);
            s_sGameStateAllPurposeString = null;
        } else {
            int s_iSubOffset = 0;
            sCompetitionUnload();
            sGameMenuCompetitionSetTitle();
            // The competition stays at -1 except in mode 0x2000, which sets it to 10 below.
            s_iCompetitionCurrent = -1;

            byte[] s_a_i8Data;

            if (s_i16GameModeCurrent == 0x0200) {
                s_a_i8Data = sDataLoad("cup");
            } else {
                if (s_i16GameModeCurrent == 0x0100) {
                    s_a_i8Data = sDataLoad("lg");
                } else {
                    if (s_i16GameModeCurrent == 0x0400) {
                        s_a_i8Data = sDataLoad("sc");
                    } else {
                        if (s_i16GameModeCurrent == 0x2000) {
                            s_a_i8Data = sDataLoad("copa");
                        } else {
                            s_a_i8Data = sDataLoad("uefa");
                        }
                    }
                }
            }

            // The first byte's high nibble selects the text case below, and its low nibble picks
            // text 108 + n. Byte 1 is the current step and byte 2 holds the configuration flags.
            final byte s_i8UefaData1 = (byte) ((s_a_i8Data[s_iSubOffset] & 0x00F0) >> 4);
            final int s_iUefaData0 = (s_a_i8Data[s_iSubOffset] & 0x000F);
            s_iCompetitionStepCurrent = (s_a_i8Data[++s_iSubOffset] & 0x00FF);
            s_i8CompetitionConfig = s_a_i8Data[++s_iSubOffset];

            final String s_sStepString = new StringBuffer().append(
                    s_a_sText[102]).append(' ').append(String.valueOf(s_iCompetitionStepCurrent + 1)).toString();
            switch (s_i8UefaData1) {
                case 0:
                    if (s_i16GameModeCurrent == 0x0100) {
                        s_sGameStateAllPurposeString = s_a_sText[263] + " - " + s_sStepString;
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[367] + " - " + s_sStepString;
                    }
                    break;
                case 1:
                    if (s_i16GameModeCurrent == 0x0100) {
                        s_sGameStateAllPurposeString = s_a_sText[55] + " - " + s_sStepString;
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[365] + " - " + s_sStepString;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    if (s_i16GameModeCurrent == 0x0200) {
                        // The count halves each step: step 0 gives 16 >> 1 = 8 and step 1 gives 4.
                        s_sGameStateAllPurposeString = s_a_sText[92 + (s_i8UefaData1 - 6)] + '|' + sCompetitionDataPreviewString((16 >> (s_iCompetitionStepCurrent + 1)),
                                0, s_sStepString);
                    } else {
                        s_sGameStateAllPurposeString = s_a_sText[55] + " - " + s_sStepString;
                    }
                    break;

                case 2:
                    // Rounds for cases 2 and 3 start at step 3, so step 3 gives 16 >> 1 = 8. The
                    // step is expected to be at least 3 here.
                    s_sGameStateAllPurposeString = s_a_sText[98] + '|' + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 3) + 1), 3, s_sStepString);
                    break;

                case 3:
                    s_sGameStateAllPurposeString = s_a_sText[97] + '|' + sCompetitionDataPreviewString(8 >> ((s_iCompetitionStepCurrent - 3) + 1), 3, s_sStepString);
                    break;

                case 4:
                    // Cases 4, 5 and the default count rounds from step 6. Step 6 in case 5 gives
                    // 32 >> 1 = 16.
                    s_sGameStateAllPurposeString = s_a_sText[435] + '|' + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;

                case 5:
                    s_sGameStateAllPurposeString = s_a_sText[436] + '|' + sCompetitionDataPreviewString(32 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;

                default:
                    s_sGameStateAllPurposeString = s_a_sText[90] + "|" + sCompetitionDataPreviewString(16 >> ((s_iCompetitionStepCurrent - 6) + 1), 6, s_sStepString);
                    break;
            }

            s_sGameStateAllPurposeString = s_sGameStateAllPurposeString + '|' + s_a_sText[107] + ' ' + s_a_sText[108 + s_iUefaData0];

            // The background is cleared before reloading, so this mode always gets a fresh one.
            if (s_i16GameModeCurrent == 0x0800) {
                s_oImageMenuBackground = null;
                sGameMenuLoadBackground();
            }

            // The mask 0x2a00 covers modes 0x0200, 0x0800 and 0x2000. The other branch handles
            // 0x0100 and 0x0400.
            if ((s_i16GameModeCurrent & 0x2a00) != 0) {
                if (s_i16GameModeCurrent == 0x0200) {
                    sGameMenuEntrySetIdText(27, 303);
                } else {
                    if (s_i16GameModeCurrent == 0x2000) {
                        sGameMenuEntrySetIdText(27, 303);
                        s_iCompetitionCurrent = 0x000A;

                    } else {
                        sGameMenuEntrySetIdText(27, 306);
                    }
                }

                // Bit 0 of the configuration is tested before bit 4, so it wins when both are set.
                if ((s_i8CompetitionConfig & 1) != 0) {
                    sGameMenuEntrySetValue(28, 37);
                } else if ((s_i8CompetitionConfig & 16) != 0) {
                    sGameMenuEntrySetValue(28, 30);
                } else {
                    sGameMenuEntrySetValue(28, 35);
                }
            } else {
                // Both branches set the same text; only the value for entry 28 differs at step 15.
                if ((s_i16GameModeCurrent == 0x0400) && (s_iCompetitionStepCurrent == 15)) {
                    sGameMenuEntrySetIdText(27, 305);
                    sGameMenuEntrySetValue(28, 54);
                } else {
                    sGameMenuEntrySetIdText(27, 305);
                    sGameMenuEntrySetValue(28, 36);
                }
            }

            sGameMenuEntrySetValue(27, 26);
            // Both team slots are cleared so the following selection fills them again.
            s_a2_iGameTeamsData[0] = null;
            s_a2_iGameTeamsData[1] = null;
        }

        sGameMenuItemSelectionInitialize(0x0041);
        s_iGameMenuItemSelected = 1;
        s_iGameMenuSoftKeyOk = 0x0133;
        s_iGameMenuSoftKeyBack = 0x0003;
    }
}
