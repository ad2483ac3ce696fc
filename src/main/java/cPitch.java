import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;

public final class cPitch {

    /**
     * Eight rows of 16 shorts. The whole first row and the last entry of every row hold -255.
     * Elsewhere values mostly rise by 16 per column and by 4 per row: row 1 starts at 16, row 2 at
     * 20, row 7 at 40.
     */
    private static final short[] sf_a_i16CoachGridCellDefaultMark = {
            -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255, -255,
            16, 32, 48, 64, 80, 96, 112, 128, 144, 160, 176, 192, 208, 224, 240, -255,
            20, 36, 52, 68, 84, 100, 116, 132, 148, 164, 180, 196, 212, 228, 244, -255,
            24, 40, 56, 72, 88, 104, 120, 136, 152, 168, 184, 200, 216, 232, 248, -255,
            28, 44, 60, 76, 92, 108, 124, 140, 156, 172, 188, 204, 220, 236, 252, -255,
            32, 48, 64, 80, 96, 112, 128, 144, 160, 176, 192, 208, 224, 240, 256, -255,
            36, 52, 68, 84, 100, 116, 132, 148, 164, 168, 196, 212, 228, 244, 258, -255,
            40, 56, 72, 88, 104, 120, 134, 152, 168, 172, 200, 216, 232, 248, 262, -255
    };

    // x, y offsets of the eight cells around the standing cell
    private static final int[] sf_a_iCoachGridAdjacentCellMove = {
            -1, -1,
            0, -1,
            1, -1,
            -1, 0,
            1, 0,
            -1, 1,
            0, 1,
            1, 1
    };

    /**
     * Seven x, y cell offsets from the standing cell. x is always +3 or +4 and y runs from -2 to
     * -5, so every cell lies on one side of the standing cell.
     */
    private static final int[] sf_a_iCoachGridAdjacentCellSupportMove = {
            +4, -2,
            +4, -3,
            +4, -4,
            +4, -5,
            +3, -2,
            +3, -3,
            +3, -4
    };

    /**
     * Seven x, y cell offsets mirroring the support table. x is -1 or -2 instead of +3 or +4, and
     * y runs from -2 to -5.
     */
    private static final int[] sf_a_iCoachGridAdjacentCellBackSupportMove = {
            -2, -2,
            -2, -3,
            -2, -4,
            -1, -2,
            -1, -3,
            -1, -4,
            -1, -5
    };

    /**
     * Three x, y offsets, all one row below the standing cell, spread two cells to each side and
     * straight below.
     */
    public static final int[] sf_a_iCoachGridAdjacentCellThrowInReceive = {
            +2, 1,
            0, 1,
            -2, 1
    };

    /**
     * Six groups of three ints. In each group the first two start at zero and the third is fixed.
     */
    public static final int[] sf_a_iGameStatistics = {
            0, 0, 4,
            0, 0, 350,
            0, 0, 351,
            0, 0, 89,
            0, 0, 143,
            0, 0, 312
    };

    public static final int[] sf_a_iTeamGoalCounter = new int[6];
    /**
     * One row per difficulty level 0 to 3, each with three values. The adversary team always gets
     * row 1; only the controlled team follows the chosen level.
     */
    private static final int[][] sf_a2_fPlayerPhysicalConditionImpact = {
            {64, 96, 128},
            {0, 32, 64},
            {-32, 0, 32},
            {-32, -16, 0}
    };
    /**
     * One row per difficulty level 0 to 3, each of 18 ints, so a column index means the same thing
     * in every row. Values written as n * 256 expand to plain ints, e.g. 9 * 256 = 2304.
     */
    public static final int[][] sf_a2_iDifficultySettings = {
            {5120, 1536, 9 * 256, 10 * 256, 113, -1024 * 5, 100, 2048, 15, 6, 9, 75, -1, 60, 80, 1024, 200, 190},
            {5120, 1280, 8 * 256, 9 * 256, 120, -1024 * 15 / 4, 113, 1792, 11, 3, 6, 45, 20, 60, 80, 1280, 220, 230},
            {6400, 1024, 7 * 256, 8 * 256, 133, -2560, 126, 1536, 7, 2, 3, 22, 10, 70, 100, 1536, 240, 256},
            {6400, 768, 6 * 256, 7 * 256, 133, -1280, 133, 1280, 3, 0, 0, 11, 10, 70, 100, 1536, 240, 256},
    };
    /**
     * One single-value row per difficulty level: 16 * 10 + 6 = 166, 16 * 9 + 2 = 146, then 133 for
     * both levels 2 and 3.
     */
    private static final int[][] sf_a2_iDifficultyHumanSettings = {
            {16 * 10 + 6},
            {16 * 9 + 2},
            {16 * 8 + 5},
            {16 * 8 + 5}
    };
    private static int[] sf_a_fFreeKickCornerCamTarget = new int[2];
    /**
     * Two lists of text indices, one of 15 entries and one of 17. Code indexing them must stay
     * within the shorter list when it picks row 0.
     */
    private static int[][] sf_a2_sGameFreeTrainingHelpTextIndex = {
            {396, 397, 381, 382, 384, 385, 387, 388, 391, 392, 398, 399, 400, 402, 403},
            {396, 397, 381, 383, 384, 386, 387, 389, 390, 391, 393, 394, 398, 399, 401, 402, 404}
    };
    private static final int[] sf_a_iEnterConfettiColor = {0x335566, 0xCC2211, 0xEE6699, 0xDDAA00, 0xFFFFBB};
    /**
     * Five colours; kept as a constant so it follows the table length if colours are added.
     */
    private static final int sf_iEnterConfettiColorCount = sf_a_iEnterConfettiColor.length;
    private static final int sf_iCamMovingAngleThresoldStop = cMath.sCos(12);

    private static short[] s_a_i16DisplayGoalModuleAnimIndex;

    /**
     * Groups of three ints, 18 groups in all. The first two of each group are pitch coordinates.
     */
    private static final int[] sf_a_iEnterPlayerMiddle = {
            -1484, 15000, 4, 1484, 15000, 8, 1600, 13000, 2, -1600, 13000, 2, 1500, 12500, 2, -1500, 12500, 2,
            -2000, 12250, 6, 1420, 12000, 0, -1420, 12000, 0, 1650, 11500, 3, 2000, 11100, 6, 1420, 11000, 0,
            -1420, 11000, 0, -2000, 11000, 7, 1800, 10500, 7, -1650, 10150, 3, 1420, 10000, 0, -1420, 10000, 0
    };
    /**
     * Five groups of three ints, laid out like the middle entry table.
     */
    private static final int[] sf_a_iEnterPlayerBefore = {
            14450, 12506, 8, 14979, 12381, 1, 14739, 12124, 1, 14440, 11743, 1, 14320, 11400, 4
    };
    /**
     * Nine groups of three ints, laid out like the middle entry table.
     */
    private static final int[] sf_a_iEnterPlayerAfter = {
            17149, 11181, 0, 16868, 10812, 0, 16591, 10447, 0, 16085, 10267, 2, 16058, 9382, 6, 15544, 9440, 7,
            17300, 10300, 3, 16000, 8864, 5, 14788, 8188, 2
    };
    /**
     * Three groups of three ints, all on the same y of 7725.
     */
    private static final int[] sf_a_iEnterPlayerReferee = {-384, 7725, 9, 0, 7725, 9, 360, 7725, 9};
    /**
     * Eight x, y pairs.
     */
    private static final int[] sf_a_fEnterSmokePosition = {
            7000, 13000, 7000, 13500, 7600, 13100, 7400, 13500, 8000, 14000, 8000, 14200, 8300, 14000, 8300, 14400
    };
    /**
     * Thirteen x, y pairs.
     */
    private static final int[] sf_a_fEnterSmokeSubPosition = {
            6600, 13500, 6600, 14500, 6600, 15500, 6600, 16500, 8600, 14500, 8600, 15500, 8600, 16500, 8600, 17500,
            7000, 14500, 7350, 14500, 7700, 14500, 8000, 14500, 8300, 14500
    };
    /**
     * Thirteen groups of four ints.
     */
    private static final int[] sf_a_iEnterFlashZone = {
            -15000, 12700, 30000, 8000, -2500, 12700, 5000, 5500, -15000, 15600, 30000, 1200,
            -15000, 16800, 1500, 3900, 13500, 16800, 1500, 3900, -4300, 16800, 1500, 3900,
            2900, 16800, 1500, 3900, -13300, 12700, 2100, 2900, 11300, 12700, 2100, 2900,
            -5400, 12700, 1900, 2900, 3600, 12700, 1900, 2900, -15000, 12700, 800, 1800,
            14200, 12700, 800, 1800
    };
    /**
     * Fourteen x, y pairs. Most pairs share a y and sit either side of the centre line.
     */
    private static final int[] sf_a_fEnterFlagPosition = {
            -5500, 19500, 5700, 19500, -9200, 20000, 8000, 20000, -13000, 20500, 13250, 20500,
            -4000, 16000, 2600, 16000, -7000, 16500, 8500, 16500, -10000, 16000, 11000, 16000,
            -14700, 15500, 13500, 15500
    };
    public static final int[][] sf_a2_iEnterFlagTextureDB = {{931, 737}, {1668, 760}, {2428, 855}, {3283, 732}};
    private static final int[] sf_a_iMiniMapBallColors = {10027008, 16729088, 16750848, 16777028};
    public static final int[] sf_a_iMiniMapPlayerColors = {2245734, 22015, 0, 0};
    /**
     * Taken from the length of a cGame table, so that table must be initialized before cPitch is
     * first used.
     */
    private static final int sf_iReplayBarHeight = cGame.sf_iMenuLoadingBarColor.length;
    /**
     * Indexed by game length index 0 to 2: longer games allow more faults before a card.
     */
    private static int[] sf_a_iRefereeCardFaultTolerance = {3, 5, 10};
    public static final int[] sf_a_fRefereeTeamOffsideX = new int[4];
    public static final int[] sf_a_iRefereeTeamOffsideRowIndex = new int[2];
    private static final byte[] sf_a_i8GameStadiumEntrance = {0, 2, 1, 2, 3, 0};
    /**
     * Two rows of six x, y pairs, one row per entrance side. Row 1 is largely row 0 with x
     * negated.
     */
    private static final int[][] sf_a2_fEnterCamTarget = {
            {6582, 15784, 10378, 15784, 15500, 11658, 2048, 10240, -2048, 10240, 0, 10240},
            {-6582, 15784, 6582, 15784, 0, 11658, -2048, 10240, 2048, 10240, 0, 10240}
    };
    /**
     * Twenty challenge free kicks of four ints each. The last two fields are always 0 or 1.
     */
    public static final int[][] sf_a2_iChallengeFreeKickInformation = {
            {6100, 0, 0, 0},
            {6300, 0, 1, 0},
            {6500, 0, 1, 1},
            {6500, -4000, 1, 0},
            {8000, 2000, 1, 0},
            {11000, 8000, 1, 0},
            {7000, -1000, 1, 1},
            {7000, -5000, 0, 1},
            {8000, 0, 1, 1},
            {5000, 2000, 0, 1},
            {6100, -2000, 1, 1},
            {9000, 5500, 1, 1},
            {10000, 7000, 1, 1},
            {8000, -6000, 1, 1},
            {12000, 6100, 1, 1},
            {6500, 4000, 1, 1},
            {7500, 5000, 1, 1},
            {8000, 6000, 1, 1},
            {7500, -4500, 1, 1},
            {6500, 2000, 1, 1}
    };
    public static final int sf_iChallengeFreeKickCount = sf_a2_iChallengeFreeKickInformation.length;

    public static boolean s_bGamePause; // flag that indicates that the game will turn into pause mode
    private static boolean s_bGameTimeCount; // flag that tells if game time is counted or not
    private static int s_iGameTimeCounter;
    private static int s_iGameTimeLimit; // total duration of the game
    private static int s_iGameTimeInjury;
    private static int s_iGameTimeFactor;
    public static int s_fGameStaminaFactor;
    public static int s_iGamePeriod; // indicates what is the current period of the game

    public static boolean s_bGameTeamSwapped; // flag that indicates that the teams have swapped sides
    public static cPlayer[] s_a_oGameGoalsPlayer; // table of players that scored goals
    public static byte[] s_a_i8GameGoalsInfo;
    public static String s_sGameGoalsText;
    public static int s_iGameCelebrationStatus;
    private static String s_sGameFreeTrainingHelpText;
    private static int s_iGameFreeTrainingFrame;
    private static int s_iGameFreeTrainingFreeIndexCurrent;

    public static int s_iScreenConvertedX;  // the x value on the screen converted from a pitch coordinate
    public static int s_iScreenConvertedY;  // the y value on the screen converted from a pitch coordinate

    private static int[] s_a_iInfoElement;

    private static int s_fCamPitchX; // cam current pitch coordinate X
    private static int s_fCamPitchY; // cam current pitch coordinate Y
    private static int s_fCamPitchVx; // cam current movement X speed
    private static int s_fCamPitchVy; // cam current movement Y speed
    public static int s_iCamScreenX; // cam current x coordinate on the screen
    public static int s_iCamScreenY; // cam current y coordinate on the screen
    private static boolean s_bCamPlayerCircleSolidify; // flag that indicates if circle selection is solidified or not
    private static int s_fCamPlayerCircleCenterX; // x coordinate of the player circle center
    private static int s_fCamPlayerCircleCenterY; // y coordinate of the player circle center
    private static cPlayer s_oCamFocusPlayer; // the player the cam is focusing on
    private static int[] s_a_fCamFocusPosition; // the pitch position the cam is focusing on (x:y)
    private static int s_fCamSpeedPlayer; // the cam movement limit per frame when following a player
    private static int s_fCamSpeedPosition; // the cam movement limit per frame when moving to a specific position
    private static int s_fCamFocusTeamNumber; // number of the team that the cam is focusing on
    private static int s_iTeamKickOffNumber; // number of the team that kicks off
    public static int s_iTeamAdvantageNumber; // current number of the team in advantage
    private static int s_iTeamDisadvantageNumber; // current number of the team in disadvantage
    public static cPlayer[] s_a_oPlayer; // contains all the player objects on the pitch
    public static String[] s_a_sPlayerSwitchBoardNames;
    public static cPlayer s_oPlayerLastKickedBall; // reference to the player that last kicked the ball
    public static cPlayer s_oPlayerLastTouchedBall; // reference to the player that last touched the ball
    public static cPlayer s_oPlayerControlledCurrent; // player that is currently controlled by the user
    public static int s_iPlayerTimerChange; // player switch timer
    public static boolean s_bPlayerChangeManual;

    public static byte[] s_a_i8GoalKeeperDataDive;

    public static int s_iDifficultyCurrent; // current difficulty level that will affect the game behavior
    public static int[][] s_a2_iDifficultyTeamSettings = new int[2][];
    public static int[] s_a_iDifficultyHumanSettings;
    public static int[][] s_a2_fPhysicalConditionImpact = new int[2][];

    public static boolean s_bControlsOneTouch;

    public static cPlayer s_oThrowInReceiver; // reference to the player that will receive a throw-in from a teammate (otherwise null)

    private static int s_iFreeKickPlayerNbInWall;
    private static int s_iPenaltyKickShootOutCount;
    public static int s_iTutorialState;
    public static int s_iTutorialStateOneTouch;
    public static int s_iTutorialStateStandard;
    private static byte s_i8TutorialKeeperStrength;
    private static int s_iTutorialDelay;
    public static int s_iTutorialFlag;

    public static Image[] s_a_oDisplayPlayerColorSkin;
    public static byte[] s_a_i8ModulesPlayerColorSkin;
    public static Image[] s_a_oDisplayPlayerColorHair;
    public static byte[] s_a_i8ModulesPlayerColorHair;
    public static Image[] s_a_oDisplayPlayerColorTeam;
    public static byte[][] s_a2_i8ModulesPlayerColorTeam;
    private static int[][] s_a2_iDisplayList;
    private static int s_iDisplayListLength;
    private static int s_iDisplayConfettiLowerLimit;
    /**
     * Ten elements of nine shorts. Their x is ±13440, so they are mirrored at both ends of the
     * pitch.
     */
    private static short[][] s_a2_i16DisplayStaticElements = {
            {2, -13440, -8704, 0, 36, 0, 0, 0, 0},
            {2, -13440, 8704, 0, 36, 0, 0, 0, 0},
            {2, 13440, 8704, 0, 36, 0, 0, 0, 0},
            {2, 13440, -8704, 0, 36, 0, 0, 0, 0},
            {0, -13440, 1093, 0, 40, 0, 0, 0, 0},
            {0, -13440, -1093, 0, 40, 0, 0, 0, 0},
            {0, 13440, 1093, 0, 36, 0, 0, 0, 0},
            {0, 13440, -1093, 0, 36, 0, 0, 0, 0},
            {1, -13440, 0, 625, 24, 0, 0, 0, 0},
            {1, 13440, 0, 625, 20, 0, 0, 0, 0}
    };
    private static boolean s_bDisplayAnimBackNet;
    public static boolean s_bDisplayControlledCurrent;
    public static boolean s_bDisplayBestPartnerHuman;
    private static Image s_oImageInfoBoxTeam1Flag;
    private static Image s_oImageInfoBoxTeam2Flag;
    private static Image s_oImagePowerBarEmpty;
    private static Image s_oImagePowerBarFull;
    private static Image s_oImagePitchCornerFlag;
    private static Image s_oImagePitchGoalNet;
    private static byte[] s_a_i8ModulesPitchGoalNet;
    public static Image s_oImageStringGoal;
    public static Image s_oImageShadow;
    public static byte[] s_a_i8ModulesShadow;
    public static Image s_oImageGoalKeeperGloves;
    public static byte[] s_a_i8ModulesGoalKeeperGloves;
    private static int s_iRefereeCardFaultTolerance;
    private static Image s_oImageRefereeCard1;
    private static Image s_oImageRefereeCard2;
    private static Image s_oImagePenaltyMark;
    private static Image s_oImagePenaltyTabBoard;
    private static Image s_oImagePenaltyTabBoardEndSession;
    public static Image s_oImagePlayerArrow;
    private static Image s_oImageEnterMask;
    private static Image s_oImageEnterFlash;
    private static Image s_oImageEnterSmoke;
    public static Image s_oImageEnterFlagTeam0;
    private static Image s_oImageEnterFlagTeam1;
    private static Image s_oImageEnterCharacter;
    private static cSprite s_oSpriteGoal;
    public static int s_iStadiumEntrance;
    private static int[] s_a_iEnterFlashInfo;
    private static int[] s_a_iEnterSmokeFrame;
    private static int[] s_a_iEnterFlagFrame;
    private static int[] s_a_iEnterConfettiPosition;
    private static int s_iShutterFrame;
    private static Image[] s_a_oShutterImage;
    private static int s_iScoreBannerFrame;
    private static int s_iCutSceneFrame;
    private static int s_iSwitchBoardFrame;
    private static int s_fInfoMiniMapConvertFactorX;
    private static int s_fInfoMiniMapConvertFactorY;
    private static int s_iInfoMiniMapConvertedX;
    private static int s_iInfoMiniMapConvertedY;
    public static int[][] s_a2_iReplayBuffer;
    private static int s_iReplayFramePlay;
    private static int s_iReplayFrameRecord;
    public static int s_iReplayLength;
    private static boolean s_bGameReplayStop;
    public static boolean s_bGameReplay;
    private static boolean s_bGameReplayRecord;
    private static int s_iGameReplayRecordStopDelay;
    private static int s_iGameReplayExitDelay;
    private static boolean s_bGameReplayExit;
    public static int[][] s_a2_iCoachTeamBrain;
    public static cPlayer[] s_a_oCoachTeamBrainBestPlayer;
    public static byte[][] s_a2_i8CoachTeamBrainPlayerMarkSorted;
    public static short[] s_a_i16CoachGridCellMark;
    public static byte[] s_a_i8CoachGridCellOccupied;
    public static int s_fCoachCellConvertedX;
    public static int s_fCoachCellConvertedY;
    private static int s_iCoachDefendTeamNumber;
    private static int s_iCoachDefendAreaXLeft;
    private static int s_iCoachDefendAreaXRight;
    private static int s_iCoachDefendAreaYTop;
    private static int s_iCoachDefendAreaYBottom;
    private static boolean s_bCoachDefendAreaLocked;
    public static cPlayer[] s_a_oCoachBestPartner;
    private static int s_iCoachBestPartnerTimer;
    public static cPlayer[] s_a_oCoachActiveSupportBestPartner;
    public static cPlayer s_oCoachSupportedPlayer;
    public static int[] s_a_iCoachActiveSupportBestCell;
    public static cPlayer[] s_a_oCoachCenterPartner;
    public static int[][] s_a2_fCoachFormationTeamLines;
    /**
     * -1 means no referee state has been set yet.
     */
    public static int s_iRefereeStatePrevious = -1;
    public static int s_iRefereeStateCurrent = -1;
    public static int s_iRefereeStateNext = -1;
    private static int s_iRefereeStateAllPurposeTimer;
    public static int s_iRefereeStateAllPurposeStep;
    private static int s_fRefereeStopX;
    private static int s_fRefereeStopY;
    public static int s_iRefereeStatusFlag;
    private static cPlayer s_oRefereeOffsidePlayer;
    private static cPlayer s_oRefereeFaultPlayer;
    private static int s_fRefereeFaultX;
    private static int s_fRefereeFaultY;
    public static cPlayer s_oRefereePlayerKicker;
    private static int s_iChallengeTimeCounter;
    public static int s_iChallengeTimer;
    public static int s_iChallengeFreeKickNumber;
    public static int s_iChallengeFreeKickDistMark;
    public static int s_fChallengeFreeKickDistance;
    public static int s_iChallengeFreeKickAngleMark;
    public static int s_iChallengeFreeKickAngle;
    public static int s_iChallengeFreeKickTimerMark;
    public static int s_iChallengeFreeKickTry;
    public static int s_iChallengeFreeKickSubTotalMark;
    public static int s_iChallengeFreeKickTrySubTotalMark;
    public static int s_iChallengeFreeKickSubTotalGKWallPresenceMark;
    public static int s_iChallengeFreeKickTotalMark;
    public static int s_iChallengeFreeKickChallengeTotalMark;
    public static int s_iChallengeFreeKickKickerIndex;
    public static boolean s_bChallengeFreeKickSelectPlayer;

    /**
     * Resets pause, replay and time counting, then derives card tolerance, time factor, stamina
     * factor, injury time and the starting period from the game length.
     */
    public static final void sPitchInitGame() {
        s_bGamePause = false;
        s_bGameReplay = false;
        s_bGameTimeCount = false;
        int iGameLengthIndex;
        // Mode 8 always plays length index 1 and mode 64 always length index 2. Other modes read
        // the setting, which must be 0, 1 or 2 or the tolerance lookup below throws.
        if (8 == cGame.s_i16GameModeCurrent) {
            iGameLengthIndex = 1;
        } else if (64 == cGame.s_i16GameModeCurrent) {
            iGameLengthIndex = 2;
        } else {
            iGameLengthIndex = cGame.sf_a_iGameConfiguration[0];
        }
        s_iRefereeCardFaultTolerance = sf_a_iRefereeCardFaultTolerance[iGameLengthIndex];
        int iGameMinutes;
        // Index 1 gives 5 minutes, 2 gives 10, anything else 3. With 5 minutes the time factor is
        // 90 / 5 = 18 and the stamina factor is (18 << 8) / 900 = 4608 / 900 = 5 after integer
        // division. With 3 minutes it is 7680 / 900 = 8, and with 10 minutes 2304 / 900 = 2.
        switch (iGameLengthIndex) {
            case 1:
                iGameMinutes = 5;
                break;
            case 2:
                iGameMinutes = 10;
                break;
            default:
                iGameMinutes = 3;
                break;
        }
        // the game's 90 minutes are played in iGameMinutes real minutes
        s_fGameStaminaFactor = ((s_iGameTimeFactor = 90 / iGameMinutes) << 8) / 900;
        // Injury time scales with length: 5 minutes gives 150.
        s_iGameTimeInjury = iGameMinutes * 30;
        if (8 == cGame.s_i16GameModeCurrent) {
            // Mode 8 starts from the mission's begin time instead of the first period.
            sRefereePeriodSet(cGame.s_iMissionTimeBegin);
        } else {
            sRefereePeriodSet(0);
        }
        s_iGameCelebrationStatus = 10;
    }

    /**
     * Picks the difficulty level, then points each team at its settings rows. These are references
     * to the shared static rows, not copies, so writing through them changes the tables for later
     * games too.
     */
    public static final void sPitchInitDifficultyLevels() {
        if (64 == cGame.s_i16GameModeCurrent) {
            // Modes 64 and 16 ignore the configured level.
            s_iDifficultyCurrent = 3;
        } else if (16 == cGame.s_i16GameModeCurrent) {
            s_iDifficultyCurrent = 0;
        } else if (8 == cGame.s_i16GameModeCurrent) {
            // Five missions per level: missions 0 to 4 get level 0, and 5 to 9 get level 1.
            // Mission indices from 20 up overrun the four-row tables.
            s_iDifficultyCurrent = cGame.s_iMissionIndex / 5;
        } else {
            // The configured level must be 0 to 3 to index the tables below.
            s_iDifficultyCurrent = cGame.sf_a_iGameConfiguration[2];
        }
        // The controlled team always plays with row 1 whatever the level; only the adversary
        // follows the current level.
        s_a2_iDifficultyTeamSettings[cGame.s_iGameTeamControlledNumber] = sf_a2_iDifficultySettings[1];
        s_a2_iDifficultyTeamSettings[cGame.s_iGameTeamAdversaryNumber] = sf_a2_iDifficultySettings[s_iDifficultyCurrent];
        s_a_iDifficultyHumanSettings = sf_a2_iDifficultyHumanSettings[s_iDifficultyCurrent];
        // Physical condition impact is the other way round: the controlled team follows the level
        // and the adversary always uses row 1.
        s_a2_fPhysicalConditionImpact[cGame.s_iGameTeamControlledNumber] = sf_a2_fPlayerPhysicalConditionImpact[s_iDifficultyCurrent];
        s_a2_fPhysicalConditionImpact[cGame.s_iGameTeamAdversaryNumber] = sf_a2_fPlayerPhysicalConditionImpact[1];
    }

    /**
     * Loads formation data, sets up both teams' formations, then drops the formation tables. The
     * buffer is filled before the stream is closed, and both teams are set up before the resource
     * is closed and the tables are cleared; keep this order.
     */
    public static final void sPitchInitFormations() {
        cGame.sResourceOpen("/s");
        cGame.sResourceBufferPrimaryLoad(0, 366);
        cGame.sResourceStreamClose();
        cPlayer.sSteeringKeepFormationInit(0);
        cPlayer.sSteeringKeepFormationInit(1);
        cGame.sResourceClose();
        // formation data is no longer needed once both teams are set up
        cGame.s_a_i8FormationMenuData = null;
        cGame.s_a_i8FormationGroupVariant = null;
        cGame.s_a_i8FormationGroup = null;
    }


    //###############################################################################################
    /**
     * function for initializing the players prior to match
     */
    //###############################################################################################
    public static final void sPitchInitPlayers()
    {

        int i, j;

        /**
         * LOAD state data for player model states per event/states/anims
         */
        cPlayer.sStateScriptDataLoad();
        /**
         * LOAD goal keeper dive data
         */
        cGame.sResourceBufferPrimaryLoad(866, 756);
        // The dive data is copied out of the shared primary resource buffer, so it keeps its
        // content when that buffer is loaded again.
        s_a_i8GoalKeeperDataDive = new byte[756];
        System.arraycopy(cGame.s_a_i8ResourceBufferPrimary, 0, s_a_i8GoalKeeperDataDive, 0, 756);

        //##############################
        /**
         * init player (objects)
         */
        s_a_oPlayer = new cPlayer[22];

        j = 0;

        // Pitch players 0..10 take menu slots 0..10 and pitch players 11..21 take menu slots
        // 16..26. The menu array therefore needs at least 27 entries, and team t owns pitch
        // indices 11*t to 11*t+10.
        for (i = 0; i < 22; i++)
        {
            /**
             * menu player slots 11 to 15 are skipped
             */
            if (j == 11)
            {
                // This runs only once, when slot 11 is reached, so the skip is a single jump of
                // five.
                j += 5;
            }

            cPitch.s_a_oPlayer[i] = cGame.s_a_oGameMenuPlayers[j++];
        }

    }


    //###############################################################################################
    /**
     * prepares game objects for start of a new match
     * @param iPeriod zero on startup; a non-zero value skips the reset of the match state
     */
    //###############################################################################################
    public static final void sPitchInitMatch(int iPeriod)
    {
        //##############################

        int i;

        //##############################
        /**
         * clear all game statistics counters
         */
        for (i = 0; i < sf_a_iGameStatistics.length; i += 3)
        {
            // Statistics come in triples. Only the two team counters are cleared; the text index
            // at offset 2 stays as it is.
            sf_a_iGameStatistics[i] = 0;
            sf_a_iGameStatistics[i + 1] = 0;
        }

        //##############################
        /**
         * init: match score
         */
        cPitch.s_iPenaltyKickShootOutCount = 0;

        // The score is kept when the current mode is 8, or when the tutorial (16) is about to hand
        // over to mode 8. In those cases goal players, goal info and goal counters are not
        // recreated.
        if (8 != cGame.s_i16GameModeCurrent && (16 != cGame.s_i16GameModeCurrent || 8 != cGame.s_i16GameModeNext))
        {
            /**
             * goal players
             */
            cPitch.s_a_oGameGoalsPlayer = new cPlayer[5];

            /**
             * goal information
             */
            cPitch.s_a_i8GameGoalsInfo = new byte[10];

            /**
             * reset goals
             */
            cPitch.sf_a_iTeamGoalCounter[0] = 0;
            cPitch.sf_a_iTeamGoalCounter[1] = 0;
            cPitch.sf_a_iTeamGoalCounter[2] = 0;
            cPitch.sf_a_iTeamGoalCounter[3] = 0;
            cPitch.sf_a_iTeamGoalCounter[4] = 5;
            cPitch.sf_a_iTeamGoalCounter[5] = 5;
        }

        //##############################
        if (iPeriod != 0)
        {
            // A non-zero period stops here, after the statistics and score reset. Referee, timers,
            // kick-off team and offside state are kept.
            return;
        }

        /**
         * pitch:
         */
        s_iCoachBestPartnerTimer = 0;

        cPitch.s_iPlayerTimerChange = 0;

        /**
         * game state machine
         * force game state machine reset
         */
        cPitch.s_iRefereeStatePrevious = -1;
        cPitch.s_iRefereeStateCurrent = -1;
        cPitch.s_iRefereeStateNext = -1;

        /**
         * reset status flags
         */
        cPitch.s_iRefereeStatusFlag = 0;

        s_iScoreBannerFrame = 0;

        cGame.s_iMessageFrame = 0;

        /**
         * player init match
         */
        cPlayer.sCapabilitiesInputResetKick();

        /**
         * storage team with initial ball possession for match
         */
        if (64 == cGame.s_i16GameModeCurrent)
        {
            // In mode 64 the adversary team kicks off, and the challenge timer is restarted with
            // its time counter set to -1.
            s_iTeamKickOffNumber = cGame.s_iGameTeamAdversaryNumber;

            // The challenge time counter starts at -1, not 0.
            s_iChallengeTimer = 0;
            s_iChallengeTimeCounter = -1;
        }
        else
        {
            s_iTeamKickOffNumber = cGame.s_iGameTeamControlledNumber;
        }

        // Advantage and offside are reset after the kick-off team is chosen, so the advantage goes
        // to that team.
        sRefereeTeamAdvantageSet(s_iTeamKickOffNumber, false);

        sRefereeOffsideReset();

        cGame.s_iGameMenuChangePlayerDone = 0;

    }


    //###############################################################################################
    /**
     * init camera
     */
    //###############################################################################################
    public static final void sPitchInitCamera()
    {

        s_fCamPitchX = 0;
        s_fCamPitchY = 0;
        s_fCamPitchVx = 0;
        s_fCamPitchVy = 0;

        s_iCamScreenX = 120;
        s_iCamScreenY = 152;


        /**
         * camera: init to neutral
         */
        s_oCamFocusPlayer = null;
        s_a_fCamFocusPosition = null;

        /**
         * camera: player circle (transform)
         */
        s_bCamPlayerCircleSolidify = false;
        s_fCamPlayerCircleCenterX = s_fCamPlayerCircleCenterY = 0;

        /**
         * camera speeds
         */
        s_fCamSpeedPlayer = 170;
        s_fCamSpeedPosition = 136;

        s_fCamFocusTeamNumber = 0;

    }


    //###############################################################################################
    /**
     * starts the game
     */
    //###############################################################################################
    public static final void sPitchStartGame()
    {

        int i;

        // Game modes are bit flags. Every mode with a bit in 0x3f0b, which includes mode 8, is
        // handled first. Any mode matched by none of the checks below falls through to the penalty
        // shoot-out setup at the end.
        if ((cGame.s_i16GameModeCurrent & 0x3f0b) != 0)
        {
            // Mode 8 with a mission start time skips state 0 and goes straight to state 1 with
            // fixed team sides.
            if (8 == cGame.s_i16GameModeCurrent && 0 != cGame.s_iMissionTimeBegin)
            {
                sRefereeTeamSideSet(false);

                cPitch.s_iRefereeStateNext = 1;

                return;
            }

            cPitch.s_iRefereeStateNext = 0;

            return;
        }

        // 0x14 covers mode 4 (free training) and mode 16 (tutorial). Anything past the
        // free-training branch is the tutorial.
        if ((cGame.s_i16GameModeCurrent & 0x14) != 0)
        {
            /**
             * compute human / opponent team
             */
            sCoachUpdateTeamOpponentCount(false, false);

            /**
             * random team side
             */
            sRefereeTeamSideSet(cMath.sRand(0, 2) == 0);

            /**
             * free training: load the help text
             */
            if (4 == cGame.s_i16GameModeCurrent)
            {

                // The configuration value selects one of the two help-index rows, so it must be 0
                // or 1. The current free index must stay below that row's length, which is 15 or
                // 17.
                int iTrainingIndex = cGame.sf_a_iGameConfiguration[10];

                cPitch.s_sGameFreeTrainingHelpText = cGame.s_a_sText[sf_a2_sGameFreeTrainingHelpTextIndex[iTrainingIndex][s_iGameFreeTrainingFreeIndexCurrent]];

                cPitch.s_iRefereeStateNext = 1;

                return;
            }

            /**
             * tutorial: keep the adversary keeper strength to restore it on tutorial end
             */
            s_i8TutorialKeeperStrength = cPitch.s_a_oPlayer[0 + ((11) * cGame.s_iGameTeamAdversaryNumber)/*first player adversary team*/].m_a_i8PlayerChara[5];
            // The tutorial starts at state 0 for both control schemes.
            s_iTutorialState = s_iTutorialStateOneTouch = s_iTutorialStateStandard = 0;

            cPitch.s_iRefereeStateNext = 1;

            sTutorialStateBegin();

            return;
        }

        if (64 == cGame.s_i16GameModeCurrent)
        {
            sCoachUpdateTeamOpponentCount(true, false);

            sRefereeTeamSideSet(false);

            cPitch.s_iRefereeStateNext = 1;

            return;
        }

        if (32 == cGame.s_i16GameModeCurrent)
        {
            /**
             * enable players
             */
            i = cPitch.s_a_oPlayer.length;
            // All 22 players are walked from last to first, and each one is made visible.
            while (i-- > 0)
            {
                cPitch.s_a_oPlayer[i].m_bVisibility = true;
            }

            // The kicker index must be within 0..21, because it indexes the pitch player array
            // directly.
            cPitch.s_oRefereePlayerKicker = cPitch.s_a_oPlayer[cPitch.s_iChallengeFreeKickKickerIndex];

            cPitch.s_iRefereeStateNext = 11;

            return;
        }

        /**
         * penalties...
         * load: penalty mark and tab boards
         */
        cGame.sResourceOpen("/t");
        {
            // These textures must be fetched between sResourceOpen and sResourceClose of "/t".
            // Penalty modes are the only path that loads them.
            cPitch.s_oImagePenaltyMark = cGame.sResourceTextureGet(8364, 110);
            cPitch.s_oImagePenaltyTabBoard = cGame.sResourceTextureGet(8474, 132);
            cPitch.s_oImagePenaltyTabBoardEndSession = cGame.sResourceTextureGet(8606, 114);
        } cGame.sResourceClose();

        /**
         * enable players
         */
        i = cPitch.s_a_oPlayer.length;
        while (i-- > 0)
        {
            cPitch.s_a_oPlayer[i].m_bVisibility = true;
        }

        sRefereePeriodSet(4);

        cPitch.s_iRefereeStateNext = 15;

    }


    //###############################################################################################
    /**
     * unloads the pitch and releases all references to game objects
     */
    //###############################################################################################
    public static final void sPitchUnload()
    {
        //##############################

        /**
         * reset the game state machine
         */
        cPitch.s_iRefereeStateNext = -1;
        // With the next state at -1, the state machine is updated once while ball, players and
        // graphics are still loaded. After that they are released.
        sRefereeStateMachineUpdate();

        cBall.sBallUnload();
        cPlayer.sPlayerUnload();
        cGraphicEngine.sGraphicEngineUnload(true);

        /**
         * pitch memory unload
         */
        cPitch.s_a_oGameGoalsPlayer = null;
        cPitch.s_a_i8GameGoalsInfo = null;
        cPitch.s_sGameGoalsText = null;
        cPitch.s_a2_iReplayBuffer = null;

        cPitch.s_a_iInfoElement = null;

        /**
         * camera
         */
        cPitch.s_oCamFocusPlayer = null;
        cPitch.s_a_fCamFocusPosition = null;
        // Once the players are released, sPitchInitPlayers must run again before any pitch method
        // indexes s_a_oPlayer.
        cPitch.s_a_oPlayer = null;
        cPitch.s_a_sPlayerSwitchBoardNames = null;
        cPitch.s_oPlayerLastKickedBall = null;
        cPitch.s_oPlayerLastTouchedBall = null;
        cPitch.s_oPlayerControlledCurrent = null;
        cPitch.s_oThrowInReceiver = null;
        cPitch.s_a_i8GoalKeeperDataDive = null;
        cPitch.s_oRefereePlayerKicker = null;

        /**
         * player colors pack
         */
        cPitch.s_a_oDisplayPlayerColorSkin = null;
        cPitch.s_a_i8ModulesPlayerColorSkin = null;
        cPitch.s_a_oDisplayPlayerColorHair = null;
        cPitch.s_a_i8ModulesPlayerColorHair = null;
        cPitch.s_a_oDisplayPlayerColorTeam = null;
        cPitch.s_a2_i8ModulesPlayerColorTeam = null;
        cPitch.s_a2_iDisplayList = null;

        /**
         * images
         */
        cPitch.s_oImageInfoBoxTeam1Flag = null;
        cPitch.s_oImageInfoBoxTeam2Flag = null;
        cPitch.s_oImagePowerBarEmpty = null;
        cPitch.s_oImagePowerBarFull = null;
        cPitch.s_oImagePitchCornerFlag = null;
        cPitch.s_oImagePitchGoalNet = null;
        cPitch.s_oImageStringGoal = null;
        cPitch.s_oImageShadow = null;
        cPitch.s_a_i8ModulesShadow = null;
        cPitch.s_oImageGoalKeeperGloves = null;
        cPitch.s_a_i8ModulesGoalKeeperGloves = null;
        cPitch.s_oImagePenaltyMark = null;
        cPitch.s_oImagePenaltyTabBoard = null;
        cPitch.s_oImagePenaltyTabBoardEndSession = null;
        cPitch.s_oImageEnterFlagTeam0 = null;
        cPitch.s_oImageEnterFlagTeam1 = null;

        cPitch.s_oSpriteGoal = null;

        /**
         * referee
         */
        cPitch.s_oRefereeOffsidePlayer = cPitch.s_oRefereeFaultPlayer = null;

        /**
         * ai settings
         */
        cPitch.s_a2_iDifficultyTeamSettings[0] = cPitch.s_a2_iDifficultyTeamSettings[1] = null;
        cPitch.s_a_iDifficultyHumanSettings = null;

        cPitch.s_a2_fPhysicalConditionImpact[0] = cPitch.s_a2_fPhysicalConditionImpact[1] = null;

        cPitch.s_a2_iCoachTeamBrain = null;
        cPitch.s_a_oCoachTeamBrainBestPlayer = null;
        cPitch.s_a2_i8CoachTeamBrainPlayerMarkSorted = null;
        cPitch.s_a_i16CoachGridCellMark = null;
        cPitch.s_a_i8CoachGridCellOccupied = null;

        cPitch.s_a2_fCoachFormationTeamLines = null;
        cPitch.s_a_oCoachBestPartner = cPitch.s_a_oCoachActiveSupportBestPartner = null;
        cPitch.s_a_iCoachActiveSupportBestCell = null;
        cPitch.s_a_oCoachCenterPartner = null;
        cPitch.s_oCoachSupportedPlayer = null;

        cPitch.s_a_oShutterImage = null;

        /**
         * clean up message text
         */
        cGame.s_sMessageText = null;

        cPitch.s_a_iEnterConfettiPosition = null;

        /**
         * reset free kick challenge player selection
         */
        s_bChallengeFreeKickSelectPlayer = false;

        //##############################
    }


    //###############################################################################################
    /**
     * releases pitch graphics when pausing into the formation menu
     */
    //###############################################################################################
    public static final void sPitchPauseFromMenuFormationUnLoad()
    {
        //############################################

        cGraphicEngine.sGraphicEngineUnload(false);

        // Only part of the pitch graphics is dropped here, and the graphics engine is unloaded
        // with false. Flags, shadows and the goal net stay loaded.
        cPitch.s_oImagePowerBarEmpty = cPitch.s_oImagePowerBarFull = null;
        cPitch.s_oImagePitchCornerFlag = cPitch.s_oImageStringGoal = null;

        /**
         * shutter...
         */
        cPitch.s_a_oShutterImage = null;

        // Penalty images are released only when the resume string is text 363. Otherwise they stay
        // loaded through the pause.
        if (cGame.s_iGameMenuEndOfPeriodStringResumeGame == 363)
        {
            /**
             * penalty images
             */
            cPitch.s_oImagePenaltyMark = cPitch.s_oImagePenaltyTabBoard = cPitch.s_oImagePenaltyTabBoardEndSession = null;

        }
        //##############################
    }


    //###############################################################################################
    /**
     * routines for tutorial interface
     */
    //###############################################################################################
    //###############################################################################################
    /**
     * tutorial state by infield ball actions...
     */
    //###############################################################################################
    public static final void sTutorialBallTouch(cPlayer _oPlayer)
    {
        s_oPlayerLastTouchedBall = _oPlayer;

        // Touches only count in mode 16, in tutorial states 3, 4 or 5, and only for a player of
        // the controlled team. The last toucher is still recorded in every case.
        if (16 != cGame.s_i16GameModeCurrent
                || (3 != s_iTutorialState && 5 != s_iTutorialState && 4 != s_iTutorialState)
                || _oPlayer.m_iTeamNumber != cGame.s_iGameTeamControlledNumber)
        {
            return;
        }

        // s_iTutorialFlag runs in cycles of three. Remainder 0 waits for sTutorialStateCheckBegin,
        // remainder 1 waits for a first touch, and remainder 2 completes the cycle with a sound on
        // a second touch. For example, 0 → 1 (begin) → 2 (touch) → 3 (touch, sound), so reaching 9
        // means three full cycles.
        switch (s_iTutorialFlag % 3)
        {
            case 2:

                s_iTutorialFlag++;

                Main.sSoundEffectPlayRequest(0, false);

                if (9 == s_iTutorialFlag)
                {
                    sTutorialStateSuccess();
                }

                break;

            case 1:

                s_iTutorialFlag++;

                break;
        }
    }


    //###############################################################################################
    /**
     * ends the tutorial and continues with the next game mode, if any
     */
    //###############################################################################################
    public static final void sTutorialEnd()
    {
        /**
         * no next game mode: back to the menu
         */
        if (cGame.s_i16GameModeNext == -1)
        {

            // With no follow-up mode, the pitch is unloaded and the game state machine moves to
            // state 5.
            cGame.sGameMenuUnloadPitch(true);

            cGame.sGameStateMachineChangeState(5);

            return;
        }

        /**
         * set mode for next game...
         */
        cGame.s_i16GameModeCurrent = cGame.s_i16GameModeNext;
        // Clearing the next mode means a later tutorial end goes back to the menu instead of
        // chaining again.
        cGame.s_i16GameModeNext = -1;
        cGame.s_iMessageFrame = 0;

        s_iTutorialDelay = s_iTutorialFlag = 0;
        // State 12 is the value at which sTutorialStateDone starts the shutter, so both control
        // schemes are marked as finished.
        cPitch.s_iTutorialState = s_iTutorialStateOneTouch = s_iTutorialStateStandard = 12;

        sPitchInitMatch(0);
        sCoachUpdateTeamOpponentCount(true, false);

        /**
         * full stamina for all players
         */
        int i = cPitch.s_a_oPlayer.length;
        while (i-- > 0)
        {
            cPitch.s_a_oPlayer[i].m_fPlayerCharaStamina = 65536;
        }

        // This restores the keeper strength saved in sPitchStartGame before the tutorial could
        // change it.
        cPitch.s_a_oPlayer[0 + ((11) * cGame.s_iGameTeamAdversaryNumber)/*first player adversary team*/].m_a_i8PlayerChara[5] = s_i8TutorialKeeperStrength;

        /**
         * choose next state
         */
        if (cGame.s_i16GameModeCurrent == 8 && 0 != cGame.s_iMissionTimeBegin)
        {
            // A mission with a start time begins at that period, and the referee goes straight to
            // state 1.
            sRefereePeriodSet(cGame.s_iMissionTimeBegin);
            sRefereeTeamSideSet(false);

            cPitch.s_iRefereeStateNext = 1;

            return;
        }

        cPitch.s_iRefereeStateNext = 0;

    }


    //###############################################################################################
    /**
     * <b>DESCRIPTION</b>:<br>
     * <li>begins the current tutorial state and shows its messages</li>
     */
    //###############################################################################################
    public static final void sTutorialStateBegin()
    {

        // Each control scheme keeps its own state counter. One-touch controls step over state 9 by
        // moving to 10.
        if (s_bControlsOneTouch)
        {
            /**
             * one touch controls skip state 9
             */
            if (9 == s_iTutorialStateOneTouch)
            {
                s_iTutorialStateOneTouch++;
            }
            s_iTutorialState = s_iTutorialStateOneTouch;
        }
        else
        {
            s_iTutorialState = s_iTutorialStateStandard;
        }

        s_iTutorialDelay = s_iTutorialFlag = 0;
        // The message index is derived from the state, for example state 3 gives text 407 + 3 =
        // 410. One-touch controls override it for states 4, 5, 6 and 10.
        cGame.s_iMessageTextTutorial = 407 + s_iTutorialState;

        if (s_bControlsOneTouch)
        {
            if (5 == s_iTutorialState)
            {
                cGame.s_iMessageTextTutorial = 419;
            } else if (4 == s_iTutorialState)
            {
                cGame.s_iMessageTextTutorial = 420;
            } else if (6 == s_iTutorialState)
            {
                cGame.s_iMessageTextTutorial = 421;
            } else if (10 == s_iTutorialState)
            {
                cGame.s_iMessageTextTutorial = 422;
            }
        }

        // The foreground message follows the same offset pattern, so state 0 shows text 423.
        cGame.sMessageForegroundSet(423 + s_iTutorialState, 4);

    }


    //###############################################################################################
    /**
     * <b>DESCRIPTION</b>:<br>
     * <li>counts a completed action of the given tutorial state; the state succeeds after three</li>
     */
    //###############################################################################################
    public static final void sTutorialStateCheck(int _stateMask)
    {
        // Success comes at three counted actions. This shares s_iTutorialFlag with the touch
        // cycles, which use a threshold of 9 instead.
        if (16 == cGame.s_i16GameModeCurrent && _stateMask == s_iTutorialState)
        {
            s_iTutorialFlag++;

            Main.sSoundEffectPlayRequest(0, false);

            if (3 <= s_iTutorialFlag)
            {
                sTutorialStateSuccess();
            }
        }
    }


    //###############################################################################################
    /**
     * <b>DESCRIPTION</b>:<br>
     * <li>marks the start of an action of the given tutorial state</li>
     */
    //###############################################################################################
    public static final void sTutorialStateCheckBegin(int _stateMask)
    {
        // The begin mark only counts when the flag sits on a multiple of three, so repeated begins
        // inside one cycle are not counted twice.
        if (16 == cGame.s_i16GameModeCurrent && _stateMask == s_iTutorialState && 0 == s_iTutorialFlag % 3)
        {
            s_iTutorialFlag++;
        }
    }


    //###############################################################################################
    /**
     * <b>DESCRIPTION</b>:<br>
     * <li>advances to the next tutorial state</li>
     */
    //###############################################################################################
    public static final void sTutorialStateDone()
    {
        //##################################

        s_iTutorialStateOneTouch = ++cPitch.s_iTutorialState;
        // Both control scheme counters advance together, so switching schemes mid-tutorial resumes
        // at the same step.
        s_iTutorialStateStandard = cPitch.s_iTutorialState;

        /**
         * tutorial end: start the shutter
         */
        if (12 == cPitch.s_iTutorialState)
        {
            // State 12 starts the shutter at frame 8 instead of beginning a new state, so no
            // state-12 message is shown.
            s_iShutterFrame = 8;
        } else {
            sTutorialStateBegin();
        }
        //##################################
    }


    //###############################################################################################
    /**
     * starts the shutter fade
     */
    //###############################################################################################
    public static final void sTutorialStateFade()
    {
        //##################################
        s_iShutterFrame = 8;

        //##################################
    }


    //###############################################################################################
    /**
     * tutorial standard fail...
     */
    //###############################################################################################
    public static final void sTutorialStateFail()
    {
        //##################################

        cPitch.s_iRefereeStateNext = 3;

        //##################################
    }


    //###############################################################################################
    /**
     * tutorial was completed with success
     */
    //###############################################################################################
    public static final void sTutorialStateSuccess()
    {
        //#################################

        if (0 != cGame.s_iMessageFrame)
        {
            // A success is ignored while a message is still shown (message frame non-zero).
            return;
        }

        // For states 1 and 2 the first success only arms a 30-tick delay and returns. While that
        // delay is non-zero these states fall through without calling the halt here.
        if (1 == s_iTutorialState || 2 == s_iTutorialState)
        {
            if (0 == s_iTutorialDelay)
            {
                s_iTutorialDelay = 30;

                return;
            }
        } else {
            sTutorialStateSuccessHalt();
        }

        //#################################
    }


    //###############################################################################################
    /**
     * shows the success message and halts the tutorial state
     */
    //###############################################################################################
    private static final void sTutorialStateSuccessHalt()
    {
        //##################################

        cGame.sMessageForegroundSet(406, 0);
        // Success requests referee state 3, the same state that sTutorialStateFail requests.
        cPitch.s_iRefereeStateNext = 3;

        //##################################
    }


    /**
     * l'update specifique au jeu du terrain
     */         
    public static final void sUpdate()
    {	
        // Replay and pause skip everything, including the time and possession counters.
        if (true == s_bGameReplay)
        {
            return;
        }
        
        if (true == s_bGamePause)
        {
            return;
        }

        if (true == s_bGameTimeCount)
        {
            // Counts only while time runs: one frame per update for the last toucher's team.
            s_iGameTimeCounter++;
            if (cPitch.s_oPlayerLastTouchedBall != null)
            {
                cPitch.sf_a_iGameStatistics[0 + cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber]++;
            }
        }
        
        // animation de la balle
        cBall.sBallUpdate();
                    
        // Lines are recomputed only while someone has touched the ball and the referee state is
        // none of 0, 1, 6, 9, 10. Otherwise the previous lines stay.
        if ((cPitch.s_oPlayerLastTouchedBall != null) && (s_iRefereeStateCurrent != 0) && (s_iRefereeStateCurrent != 1) &&
            (s_iRefereeStateCurrent != 10) && (s_iRefereeStateCurrent != 6) && (s_iRefereeStateCurrent != 9))
        {
            int iTeamNumber;
            int iTeamOffSide;
            final int[] a_iTeamLine;
            final int[] a_iOpponentTeamLine;
            int iLineX;
            int iLineY;
            int iOpponentLineX;
            
            iTeamNumber = cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber;
            iTeamOffSide = 1-iTeamNumber;        
            a_iTeamLine = cPitch.s_a2_fCoachFormationTeamLines[iTeamNumber];                
            a_iOpponentTeamLine = cPitch.s_a2_fCoachFormationTeamLines[iTeamOffSide];                
            
            // decalage de la ligne d'attaque par rapport a la balle
            if (iTeamNumber == 0)
            {
                // The attack line is pushed 6826 ahead of the ball: toward +x for team 0 and -x
                // for team 1.
                iLineX = cBall.s_fBallX + 6826;
            } else
            {
                iLineX = cBall.s_fBallX - 6826;
            }
            iLineX = cPitch.sTeamPlayerVsPitchMinXGet(iTeamNumber, iLineX, 9344);
            
            // recherche dans la team du joueur le plus en avant
            iLineX = cPitch.sTeamPlayerVsPitchMaxXGet(iTeamNumber, iLineX, 3520);                        
            // sauvegarde de la position du joueur en avant de l'equipe
            a_iTeamLine[2] = iLineX;
            
            // positionnement de la ligne de centre et de defense
            if (iTeamNumber == 0)
            {
                // The centre and defence lines trail by 5120 each. For example, attack 10000 for
                // team 0 gives centre 4880 and defence -240.
                a_iTeamLine[1] = iLineX - 5120;
                a_iTeamLine[0] = a_iTeamLine[1] - 5120;
            } else
            {
                a_iTeamLine[1] = iLineX + 5120;
                a_iTeamLine[0] = a_iTeamLine[1] + 5120;
            }
            
            // ligne de defense de l'equipe adverse
            iOpponentLineX = cPitch.sTeamPlayerVsPitchMinXGet(iTeamOffSide, a_iTeamLine[2], s_a2_iDifficultyTeamSettings[iTeamOffSide][5]);                            
            iOpponentLineX = cPitch.sTeamPlayerVsPitchMaxXGet(iTeamOffSide, iOpponentLineX, -9344);            
            // The opponent defence line starts from this team's attack line and the opponent's
            // setting 5.
            a_iOpponentTeamLine[0] = iOpponentLineX;                                               

            // positionnement de la ligne de centre et d'attaque adverse
            if (iTeamOffSide == 0)
            {
                // The opponent lines are spaced 3840 apart, measured from its defence line.
                a_iOpponentTeamLine[1] = iOpponentLineX + 3840;
                a_iOpponentTeamLine[2] = a_iOpponentTeamLine[1] + 3840;
            } else
            {
                a_iOpponentTeamLine[1] = iOpponentLineX - 3840;
                a_iOpponentTeamLine[2] = a_iOpponentTeamLine[1] - 3840;
            }
                
            // ajustement des ecarts en y
            int iZoneRatio = cPlayer.sf_a_iFormationScaleInfo[iTeamNumber][3] << 8;
            // The sum is negated below, so the result exceeds 5802 only when the formation scale
            // term is negative enough to outweigh both ball terms. For example, a scale of -40
            // gives -10240; at ball (0,0) the half-width becomes 10240.
            iZoneRatio += cMath.sAbs(cBall.s_fBallY >> 1);
            iZoneRatio += cMath.sAbs(cBall.s_fBallX >> 3);        
            iZoneRatio = -iZoneRatio;
            
            // ecart minimal d'espacement entre les joueurs en Y
            if (iZoneRatio < 5802)
            {
                iZoneRatio = 5802;
            }
            
            // gestion des limites des separations en y (iLineX : borne basse, iLineY : borne haute)
            if(cBall.s_fBallY + iZoneRatio >= 6656)
            {
                // The band [iLineX, iLineY] has width 2 * iZoneRatio and is centred on the ball,
                // then shifted to stay inside ±6656. For example, ball y 2000 with ratio 5802
                // gives -4948 to 6656. A ratio above 6656 pushes the far bound past the other
                // edge.
                iLineX = 6656 - (iZoneRatio << 1);
                iLineY = 6656;
            } else
            {
                if(cBall.s_fBallY - iZoneRatio <= -6656)
                {
                    iLineX = -6656;
                    iLineY = -6656 + (iZoneRatio << 1);
                } else
                {
                    iLineX = cBall.s_fBallY - iZoneRatio;
                    iLineY = cBall.s_fBallY + iZoneRatio;  
                }
            }
                                          
            if(iTeamNumber == 0)
            {     
                // The lower x line is always passed first. For team 0 the defence line lies below
                // the attack line, and for its opponent, team 1, the attack line lies below the
                // defence line. The team 1 branch swaps the order for the same reason.
                cPlayer.sSteeringKeepFormationScale(iTeamNumber, a_iTeamLine[0], a_iTeamLine[2], iLineX, iLineY);
                cPlayer.sSteeringKeepFormationScale(iTeamOffSide, a_iOpponentTeamLine[2], a_iOpponentTeamLine[0], iLineX, iLineY);
            } else
            {                    
                cPlayer.sSteeringKeepFormationScale(iTeamNumber, a_iTeamLine[2], a_iTeamLine[0], iLineX, iLineY);
                cPlayer.sSteeringKeepFormationScale(iTeamOffSide, a_iOpponentTeamLine[0], a_iOpponentTeamLine[2], iLineX, iLineY);
            }
        }
        
        // update au ralenti de la grille de notation
        if ((cGame.s_iFrameCount & 7) == 0)
        {
            cPlayer ePlayer;
            int iPlayerIndex;
            int iCellLocation;
            int iPlayerMark;
            
            // The grid and sorting run every 8th frame only.
            iPlayerIndex = cPitch.s_a_oPlayer.length;
            while (iPlayerIndex-- > 0)
            {
                ePlayer = cPitch.s_a_oPlayer[iPlayerIndex];
                // A player who cannot play gets cell -1, which removes his mark and occupancy.
                if (ePlayer.m_bCannotPlay == true)
                {
                    iCellLocation = -1;
                } else
                {
                    iCellLocation = cPitch.sCoachConvertPitchToGrid(ePlayer.m_fX, ePlayer.m_fY);
                }
                // The grid holds each player's mark and occupancy only at m_iCellLocation, so that
                // field changes only here, together with both updates. Changing it elsewhere
                // leaves stale marks behind.
                if (iCellLocation != ePlayer.m_iCellLocation)
                {
                    // poids de la marque suivant le type du joueur
                    if ((ePlayer.m_iType & 1) != 0)
                    {
                        // The weight is 16 when type bit 0 is set and 3 otherwise.
                        iPlayerMark = 16;
                    } else
                    {
                        iPlayerMark = 3;
                    }
                    if (ePlayer.m_iTeamNumber == 0)
                    {
                        // Team 0 adds positive marks and team 1 negative ones, so a higher cell
                        // mark favours team 0. The old cell loses exactly what the new cell gains.
                        cPitch.sCoachPitchZonePlayerMarksAdd(ePlayer.m_iCellLocation, (short)(-iPlayerMark));
                        cPitch.sCoachPitchZonePlayerMarksAdd(iCellLocation, (short)(iPlayerMark));
                    } else
                    {
                        cPitch.sCoachPitchZonePlayerMarksAdd(ePlayer.m_iCellLocation, (short)(iPlayerMark));
                        cPitch.sCoachPitchZonePlayerMarksAdd(iCellLocation, (short)(-iPlayerMark));
                    }
                    
                    if (ePlayer.m_iCellLocation != -1)
                    {
                        s_a_i8CoachGridCellOccupied[ePlayer.m_iCellLocation]--;
                    }                        
                    if (iCellLocation != -1)
                    {
                        s_a_i8CoachGridCellOccupied[iCellLocation]++;                            
                    }
                    ePlayer.m_iCellLocation = iCellLocation;
                }
            }
            
            // la gestion de la balle
            iCellLocation = cPitch.sCoachConvertPitchToGrid(cBall.s_fBallX, cBall.s_fBallY);
            if (iCellLocation != cBall.s_iBallCellLocation)                    
            {
                // The ball mark is +32 for either team. It moves only when the ball changes cell.
                cPitch.sCoachPitchZoneBallMarksAdd(cBall.s_iBallCellLocation, (short)(-32));
                cPitch.sCoachPitchZoneBallMarksAdd(iCellLocation, (short)(32));                
                cBall.s_iBallCellLocation = iCellLocation;
            }

    	    // tri des positions du meilleur au moins bon pour chaque equipe
            int iSortIndex;
            int iPlayerSortedBitField;
            final short[] a_iOldValue;
            final int[] a_iSel;
            
            a_iOldValue = new short[2];                        
            a_iSel = new int[2];                               
            iPlayerSortedBitField = 0;
            // Selection sort in 11 passes, one player per team per pass. Each team must have at
            // least 11 entries, or -1 is stored. The int bit field allows at most 32 players.
            for (iSortIndex = 0; iSortIndex < 11; iSortIndex++)
            {
                a_iSel[0] = -1;
                a_iSel[1] = -1;
                iPlayerIndex = cPitch.s_a_oPlayer.length;
                while (iPlayerIndex-- > 0)
                {
                    // recherche si le joueur a ete traite
                    if ((iPlayerSortedBitField & (1<<iPlayerIndex)) == 0)
                    {
                        final int iPlayerTeam = cPitch.s_a_oPlayer[iPlayerIndex].m_iTeamNumber;
                        short iCellMark;
                        if((iCellLocation = cPitch.s_a_oPlayer[iPlayerIndex].m_iCellLocation) != -1)
                        {
                            iCellMark = s_a_i16CoachGridCellMark[iCellLocation];
                        } else
                        {
                            // gestion de l'inactivite des joueurs
                            if(iPlayerTeam == 0)
                            {
                                // Players off the grid get the worst possible mark for their team,
                                // so they sort last.
                                iCellMark = -32767;
                            } else
                            {
                                iCellMark = 32767;
                            }
                        }
                        // Team 0 takes the highest mark and team 1 the lowest. On a tie, team 0
                        // keeps the player met first (the highest index) and team 1 the one met
                        // last (the lowest index).
                        if ((a_iSel[iPlayerTeam] == -1) || ((iCellMark > a_iOldValue[iPlayerTeam])^(iPlayerTeam == 1)))
                        {
                            a_iOldValue[iPlayerTeam] = iCellMark;
                            a_iSel[iPlayerTeam] = iPlayerIndex;
                        }                            
                    }
                }

                s_a2_i8CoachTeamBrainPlayerMarkSorted[0][iSortIndex] = (byte)a_iSel[0];
                s_a2_i8CoachTeamBrainPlayerMarkSorted[1][iSortIndex] = (byte)a_iSel[1];                
                iPlayerSortedBitField |= ((1<<a_iSel[0])|(1<<a_iSel[1]));
            }
        }
                                    
        // update au ralenti de l'equipe en controle de la balle
        if ((cGame.s_iFrameCount & 1) == 1)
        {
            // Cleared on odd frames only; on even frames the previous result remains.
            s_a_oCoachTeamBrainBestPlayer[0] = null;
            s_a_oCoachTeamBrainBestPlayer[1] = null;
            
            // The prediction search runs in referee states 2 and 6 only.
            if ((s_iRefereeStateCurrent == 2) || (s_iRefereeStateCurrent == 6))
            {
                int[] a_iBrainTeam0;
                int[] a_iBrainTeam1;
                int iTryFrameCount;
                int iLimitDistance0;
                int iLimitDistance1;
                final int iDistanceAdd;
                int iExcludedPlayerBitField;
                int iPlayerIndex;
                int iTeamInControl;
                
                // Brain entries: 0-2 predicted ball x, y, z; 3 the frame of the best player; 4
                // that player's distance; 5 the control flag.
                a_iBrainTeam0 = s_a2_iCoachTeamBrain[0];
                a_iBrainTeam1 = s_a2_iCoachTeamBrain[1];
                // Large start values mean no player found. A team with no best player keeps them,
                // and so loses the frame comparison below.
                a_iBrainTeam0[3]= Integer.MAX_VALUE >> 8;                
                a_iBrainTeam1[3]= Integer.MAX_VALUE >> 8;
                a_iBrainTeam0[4]= Integer.MAX_VALUE >> 8;                
                a_iBrainTeam1[4]= Integer.MAX_VALUE >> 8;
                iTryFrameCount = 0;
                // Reach starts at 240 and grows each step: by 200 for players with type bit 0
                // clear and by twice team 0's setting 13 otherwise. For example, at frame 6 the
                // first reach is 240 + 3 * 200 = 840.
                iLimitDistance0 = 240;
                iLimitDistance1 = 240;
                iDistanceAdd = (s_a2_iDifficultyTeamSettings[0][13]<<1);
                iExcludedPlayerBitField = 0;
                
                iPlayerIndex = cPitch.s_a_oPlayer.length;
                while (iPlayerIndex-- > 0)
                {
                    if (cPitch.s_a_oPlayer[iPlayerIndex].m_bCannotPlay == true)
                    {
                        iExcludedPlayerBitField |= 1<<iPlayerIndex;
                    }
                }
                
                // Steps of 2 frames, up to frame 20 (10 predictions). The loop stops early when
                // both teams have a best player or the prediction fails.
                do
                {
                    iTryFrameCount += 2;
                    if (cBall.sBallPredictPosition(iTryFrameCount) != 0)
                    {
                        // balle non valide
                        break;
                    }
                    // augmentation de la plage max avec le temps de prediction
                    iLimitDistance0 += 200;
                    iLimitDistance1 += iDistanceAdd;
                                                            
                    // recherche du joueur le plus proche de la balle                            
                    final int iBallPredictedX = cBall.s_fBallPredictedX;
                    final int iBallPredictedY = cBall.s_fBallPredictedY;
                    final int iBallPredictedZ = cBall.s_fBallPredictedZ;
                    iPlayerIndex = cPitch.s_a_oPlayer.length;
                    while (iPlayerIndex-- > 0)
                    {
                        // ignore les joueurs exclus
                        if ((iExcludedPlayerBitField & (1 << iPlayerIndex)) != 0)
                        {
                            continue;
                        }
                        
                        final cPlayer ePlayer = cPitch.s_a_oPlayer[iPlayerIndex];
                        int iPlayerLimitDistance;
                        
                        // determine une plage adaptee suivant la hauteur de la balle
                        if ((ePlayer.m_iType & 1) == 0)
                        {
                            // Higher balls shrink the reach. Above 530 (or 687 for type bit 0 set)
                            // the player is skipped for this step.
                            if (iBallPredictedZ <= 468)
                            {
                                iPlayerLimitDistance = iLimitDistance0;
                            } else
                            if (iBallPredictedZ <= 530)
                            {
                                iPlayerLimitDistance = iLimitDistance0 - 300;
                            } else
                            {
                                // trop haut le joueur ne peux pas intercepter
                                continue;
                            }
                        } else                        
                        {
                            if (iBallPredictedZ <= 468)
                            {
                                iPlayerLimitDistance = iLimitDistance1;
                            } else
                            if (iBallPredictedZ <= 687)
                            {
                                iPlayerLimitDistance = iLimitDistance1 - (6 * s_a2_iDifficultyTeamSettings[0][13]);
                            } else
                            {
                                // trop haut le joueur ne peux pas intercepter
                                continue;
                            }                             
                        }
                        
                        final int iPlayerTeam = ePlayer.m_iTeamNumber;
                        final int[] a_iBrainTeamPlayer = s_a2_iCoachTeamBrain[iPlayerTeam];
                        
                        // distance de la balle
                        final int iPlayerDistance = cMath.sNormFast(ePlayer.m_fX - iBallPredictedX, ePlayer.m_fY - iBallPredictedY);
                        
                        // An out-of-reach player is kept only on the last step (frame 20), and
                        // only if closer than the team's best so far. This way a team can still
                        // get a best player when nobody is in reach.
                        if (iPlayerDistance > iPlayerLimitDistance)
                        {
                            // hors de portee : retenu seulement en fin de prediction
                            if ((iTryFrameCount >= 20) && (iPlayerDistance < a_iBrainTeamPlayer[4]))
                            {
                                cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] = ePlayer;
                                a_iBrainTeamPlayer[3] = iTryFrameCount;                            
                                a_iBrainTeamPlayer[4] = iPlayerDistance;
                                
                                // sauvegarde de la position de la balle
                                a_iBrainTeamPlayer[0] = iBallPredictedX;
                                a_iBrainTeamPlayer[1] = iBallPredictedY;
                                a_iBrainTeamPlayer[2] = iBallPredictedZ;
                            }
                            continue;
                        }
                        
                        // The recorded distance only decreases, so a player must be strictly
                        // closer to replace the best. Once the current best stops closing in, he
                        // is excluded from later steps.
                        if (iPlayerDistance >= a_iBrainTeamPlayer[4])
                        {
                            if (cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] == ePlayer)
                            {
                                // le joueur ne peux plus intercepter la balle                 
                                iExcludedPlayerBitField |= (1 << iPlayerIndex);
                            }
                            continue;
                        }
                        
                        // le joueur peut controler la balle
                        cPitch.s_a_oCoachTeamBrainBestPlayer[iPlayerTeam] = ePlayer;

                        // sauvegarde de la position de la balle
                        a_iBrainTeamPlayer[3] = iTryFrameCount;                            
                        a_iBrainTeamPlayer[4] = iPlayerDistance;
                        a_iBrainTeamPlayer[0] = iBallPredictedX;
                        a_iBrainTeamPlayer[1] = iBallPredictedY;
                        a_iBrainTeamPlayer[2] = iBallPredictedZ;
                        
                        // Once the other team also has a best player, the rest of this step is
                        // skipped and the outer loop then ends.
                        if (cPitch.s_a_oCoachTeamBrainBestPlayer[1 - iPlayerTeam] != null)
                        {
                            break;
                        }
                    } 
                } while ((iTryFrameCount < 20) && ((cPitch.s_a_oCoachTeamBrainBestPlayer[0] == null) || (cPitch.s_a_oCoachTeamBrainBestPlayer[1] == null)));
                
                // DECISION : equipe en controle de la balle
                if (cPitch.s_oPlayerLastTouchedBall != null)
                {
                    iTeamInControl = cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber;
                    a_iBrainTeam0 = s_a2_iCoachTeamBrain[iTeamInControl];
                    a_iBrainTeam1 = s_a2_iCoachTeamBrain[1-cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber];
                } else
                {
                    iTeamInControl = cPitch.s_iTeamAdvantageNumber;
                    a_iBrainTeam0 = s_a2_iCoachTeamBrain[iTeamInControl];
                    a_iBrainTeam1 = s_a2_iCoachTeamBrain[cPitch.s_iTeamDisadvantageNumber];
                }
                // A tie on the reach frame goes to the team in control. Only one team's flag 5 can
                // be 1 after this.
                if (a_iBrainTeam0[3] <= a_iBrainTeam1[3])
                {
                    // l'equipe controlante est dans l'avantage 
                    a_iBrainTeam0[5] = 1;
                    cPitch.sRefereeTeamAdvantageSet(iTeamInControl, false);                    
                } else
                {
                    a_iBrainTeam0[5] = 0;
                }
                a_iBrainTeam1[5] = 0;
            } else
            {
                // les autres cas : l'equipe en avantage controle la balle
                s_a2_iCoachTeamBrain[s_iTeamAdvantageNumber][5] = 1;
                s_a2_iCoachTeamBrain[s_iTeamDisadvantageNumber][5] = 0;
            }
        }
        
        // MANAGER : recherche du partenaire de passe pour le joueur qui vient de toucher la balle        
        if ((cPitch.s_oPlayerLastTouchedBall != null) && (s_a2_iCoachTeamBrain[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber][5] != 0))
        {
            if ((s_oPlayerControlledCurrent != null) && (cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber == cGame.s_iGameTeamControlledNumber))
            {
                int iKickResult;
                
                // le partenaire reste valide tant que la passe reste possible
                if ((s_iCoachBestPartnerTimer != 0) && (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] != null) && (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] != cPitch.s_oPlayerControlledCurrent) &&
                   (((iKickResult = cPitch.s_oPlayerControlledCurrent.mCapabilitiesKickForceCompute(s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber].m_fAheadX, s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber].m_fAheadY, 0, 0, 426, true)) == 0) || (iKickResult == 3)))
                {
                    s_iCoachBestPartnerTimer--;
                } else
                {
                    s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] = cPitch.s_oPlayerControlledCurrent.mCapabilitiesKickFindPartner(0, 426, false, true);                                                                                    
                    s_iCoachBestPartnerTimer = 15;
                }
            } else
            {
                // The AI side searches again when the timer has run out, no partner is cached, or
                // the cached partner is the toucher himself.
                if ((s_iCoachBestPartnerTimer == 0) || (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] == null) || (s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] == cPitch.s_oPlayerLastTouchedBall))
                {
                    s_a_oCoachBestPartner[cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber] = cPitch.s_oPlayerLastTouchedBall.mCapabilitiesKickFindPartner(1100, 426, true, false);
                    s_iCoachBestPartnerTimer = 15;
                } else
                {
                    s_iCoachBestPartnerTimer--;
                }
            }
        } else
        {
            // Without a toucher whose team holds control, both partners and the timer are cleared.
            s_a_oCoachBestPartner[0] = null;
            s_a_oCoachBestPartner[1] = null;            
            s_iCoachBestPartnerTimer = 0;            
        }
        // Center partners are searched every frame for both teams, whatever the control flags.
        cPitch.sCoachFindCenterPartner(0);
        cPitch.sCoachFindCenterPartner(1);
        
        // MANAGER : selection des joueurs de soutien du joueur qui a la balle
        if ((cGame.s_iFrameCount & 7) == 0)
        {            
            int iSupportedPlayerTeamNumber;
            
            iSupportedPlayerTeamNumber = -1;
            if(s_oCoachSupportedPlayer != null)
            {
                iSupportedPlayerTeamNumber = s_oCoachSupportedPlayer.m_iTeamNumber;
            }
            
            // selectionne le joueur a soutenir
            if (s_a2_iCoachTeamBrain[0][5] == 1)
            {
                s_oCoachSupportedPlayer = s_a_oCoachTeamBrainBestPlayer[0];
            } else
            if (s_a2_iCoachTeamBrain[1][5] == 1)
            {
                s_oCoachSupportedPlayer = s_a_oCoachTeamBrainBestPlayer[1];
            } else
            {
                s_oCoachSupportedPlayer = s_oPlayerLastTouchedBall;
            }
            
            // calcul des joueurs support sous condition                    
            if ((s_oCoachSupportedPlayer != null) && (s_iRefereeStateCurrent != 1) && ((s_oCoachSupportedPlayer.m_iType & 1) == 0))
            {
                // Support is computed only for a supported player with type bit 0 clear and a
                // referee state other than 1.
                final cPlayer eSupportedPlayer;
                final cPlayer[] a_oTeamSelection;
                
                eSupportedPlayer = s_oCoachSupportedPlayer;
                // A change of supported team invalidates both support cells.
                if ((s_oCoachSupportedPlayer != null) && (iSupportedPlayerTeamNumber != s_oCoachSupportedPlayer.m_iTeamNumber))
                {
                    s_a_iCoachActiveSupportBestCell[0] = -1;
                    s_a_iCoachActiveSupportBestCell[1] = -1;
                }
                s_a_oCoachActiveSupportBestPartner = sCoachFindActionPlayers(eSupportedPlayer.m_iTeamNumber, 2, 579, true, true);
                a_oTeamSelection = s_a_oCoachActiveSupportBestPartner;

                // selection la meilleur cellule pour le support
                if ((a_oTeamSelection[1] != null) && (a_oTeamSelection[0] != null))
                {                        
                    // selection par priorite du joueur jouant devant l'autre
                    if (cPlayer.s_a_i8FormationPosition[(eSupportedPlayer.m_iTeamIndex + a_oTeamSelection[0].m_iIndex)<<1|1] < cPlayer.s_a_i8FormationPosition[(eSupportedPlayer.m_iTeamIndex + a_oTeamSelection[1].m_iIndex)<<1|1])
                    {
                        // After the swap, entry 0 has the greater formation position value of the
                        // two.
                        final cPlayer ePlayerSwap;
                        
                        ePlayerSwap = a_oTeamSelection[0];
                        a_oTeamSelection[0] = a_oTeamSelection[1];
                        a_oTeamSelection[1] = ePlayerSwap;
                    }
                                            
                    int iPlayerPitchSide;
                    
                    // joueur soutenu sur un cote du terrain dans le camp adverse
                    if ((eSupportedPlayer.m_fY > 5161) && ((eSupportedPlayer.m_iTeamNumber == 0) && (eSupportedPlayer.m_fX > 3072)||(eSupportedPlayer.m_iTeamNumber == 1) && (eSupportedPlayer.m_fX < -3072)))
                    {
                        // Side 0 or 1 means |y| above 5161 beyond x 3072 in the attack direction.
                        // Any other place uses the adjacent cell search.
                        iPlayerPitchSide = 0;                                    
                    } else
                    if ((eSupportedPlayer.m_fY < -5161) && ((eSupportedPlayer.m_iTeamNumber == 0) && (eSupportedPlayer.m_fX > 3072)||(eSupportedPlayer.m_iTeamNumber == 1) && (eSupportedPlayer.m_fX < -3072)))
                    {
                        iPlayerPitchSide = 1;                                    
                    } else
                    {
                        iPlayerPitchSide = -1;
                    }                                                                
                    
                    final byte[] a_i8CoachGridCellOccupied = cPitch.s_a_i8CoachGridCellOccupied;
                    int iSupportIndex;
                    
                    iSupportIndex = 2;                                            
                    while (iSupportIndex-- > 0)
                    {
                        // teste si le joueur n'est pas deja le partenaire de passe
                        if(a_oTeamSelection[iSupportIndex] != s_a_oCoachBestPartner[eSupportedPlayer.m_iTeamNumber])
                        {
                            if(iPlayerPitchSide == -1)
                            {                
                                // recherche d'une cellule valide autour du joueur soutenu
                                final int iSupportedPlayerTeam;
                                final int iSupportedPlayerCell;
                                final int iSupportedPlayerCol;
                                final int iSupportedPlayerRow;
                                final int iSupportedPlayerOperator;
                                final int iSupportedPlayerOffsetAction;
                                final int iSupportedPlayerOffsetLine;
                                int iMoveIndex;
                                
                                iSupportedPlayerTeam = eSupportedPlayer.m_iTeamNumber;
                                iSupportedPlayerCell = eSupportedPlayer.m_iCellLocation;
                                iSupportedPlayerCol = iSupportedPlayerCell & 0x1f;
                                iSupportedPlayerRow = iSupportedPlayerCell >> 5;
                                
                                // determine le sens de l'attaque suivant l'equipe 
                                if (iSupportedPlayerTeam == 0)
                                {
                                    // The column offset follows the attack direction, which is +x
                                    // for team 0 and -x for team 1.
                                    iSupportedPlayerOperator = 1;                                            
                                } else
                                {
                                    iSupportedPlayerOperator = -1;
                                }

                                // determine la droite ou gauche                                    
                                if (iSupportIndex == 0)
                                {
                                    // The two supporters mirror the row offset, one on each side.
                                    iSupportedPlayerOffsetAction = 1;
                                } else
                                {
                                    iSupportedPlayerOffsetAction = -1;
                                }
                                
                                iSupportedPlayerOffsetLine = cPitch.sf_a_iRefereeTeamOffsideRowIndex[iSupportedPlayerTeam];                                                                                                                                    
                                iMoveIndex = cPitch.sf_a_iCoachGridAdjacentCellSupportMove.length;
                                // The table is read from the end in pairs: the first pre-decrement
                                // gives the row offset and the second the column offset. For
                                // example, the last pair (3, -4) for team 0 and supporter 0 gives
                                // row -4 and column +3, so cell + 3 - 128 = cell - 125.
                                while (iMoveIndex >= 2)
                                {
                                    int iSupportedPlayerOffsetRow;
                                    int iSupportedPlayerOffsetCol;
                                    int iSupportedPlayerOffsetBaseline;
                                    
                                    // si le joueur soutenu est proche de la ligne de hors jeu la cellule est cherchee en retrait
                                    if((iSupportedPlayerCol + 3 > iSupportedPlayerOffsetLine) && (iSupportedPlayerTeam == 0)||
                                       (iSupportedPlayerCol - 3 < iSupportedPlayerOffsetLine) && (iSupportedPlayerTeam == 1)||
                                       ((a_oTeamSelection[iSupportIndex].m_iType & 0x10) != 0))
                                    {
                                        // support arriere
                                        iSupportedPlayerOffsetRow = iSupportedPlayerOffsetAction * cPitch.sf_a_iCoachGridAdjacentCellBackSupportMove[--iMoveIndex];
                                        iSupportedPlayerOffsetCol = iSupportedPlayerOperator * cPitch.sf_a_iCoachGridAdjacentCellBackSupportMove[--iMoveIndex];                                                                                        
                                        iSupportedPlayerOffsetBaseline = (iSupportedPlayerCell & ~0x1f)+iSupportedPlayerOffsetLine;                                                    
                                    } else
                                    {
                                        // support standard
                                        iSupportedPlayerOffsetRow = iSupportedPlayerOffsetAction * cPitch.sf_a_iCoachGridAdjacentCellSupportMove[--iMoveIndex]; 
                                        iSupportedPlayerOffsetCol = iSupportedPlayerOperator * cPitch.sf_a_iCoachGridAdjacentCellSupportMove[--iMoveIndex];                                                                                        
                                        iSupportedPlayerOffsetBaseline = iSupportedPlayerCell;                                                    
                                    }
                                    
                                    // la cellule doit rester dans la grille, sur la bonne ligne,
                                    // et etre libre ou deja occupee par le joueur support
                                    final int iGridCellIndex = iSupportedPlayerOffsetBaseline + iSupportedPlayerOffsetCol + (iSupportedPlayerOffsetRow << 5);
                                    // Accepts indices 32 to 479 only, so row 0 and rows from 15
                                    // are never chosen. The row test rejects a column offset that
                                    // wrapped into the neighbouring row. The XOR accepts an empty
                                    // cell that is not the supporter's own, or the supporter's own
                                    // cell when it is counted as occupied.
                                    if((iGridCellIndex >= 32) && (iGridCellIndex <= 479) &&
                                       ((iGridCellIndex >> 5) == iSupportedPlayerRow + iSupportedPlayerOffsetRow) &&
                                       ((a_i8CoachGridCellOccupied[iGridCellIndex] == 0)^(iGridCellIndex == a_oTeamSelection[iSupportIndex].m_iCellLocation)))
                                    {
                                        final int iSupportedPlayerDeltaCol = iGridCellIndex & 0x1f;
                                        cPitch.sCoachConvertGridToPitch(iGridCellIndex);
                                        
                                        // la cellule ne doit pas etre hors jeu et la passe doit etre possible
                                        if ((iSupportedPlayerDeltaCol != iSupportedPlayerOffsetLine) && ((iSupportedPlayerDeltaCol < iSupportedPlayerOffsetLine)^(iSupportedPlayerTeam != 0)) &&
                                            (eSupportedPlayer.mCapabilitiesKickForceCompute(cPitch.s_fCoachCellConvertedX, cPitch.s_fCoachCellConvertedY, 0, 0, 426, false) == 0) &&
                                            eSupportedPlayer.mCapabilitiesKickCheckSafe(1024))
                                        {
                                            // The first qualifying offset wins. If none qualifies,
                                            // the cell from an earlier update stays in place.
                                            s_a_iCoachActiveSupportBestCell[iSupportIndex] = iGridCellIndex;
                                            break;
                                        }
                                    }
                                }                                                                                                            
                            } else
                            {                
                                // le joueur soutenu est sur un cote : recherche dans une zone fixe
                                final short[] a_i16CoachGridCellMark;
                                int iGridCellIndex;
                                
                                if(eSupportedPlayer.m_iTeamNumber == 0)
                                {
                                    // Fixed 3 x 4 block: base 185 is row 5, column 25, and base
                                    // 163 is row 5, column 3. Adding 96 moves supporter 1 three
                                    // rows lower.
                                    iGridCellIndex = 185;
                                } else
                                {
                                    iGridCellIndex = 163;
                                }

                                if (iSupportIndex != 0)
                                {
                                    iGridCellIndex += 96;
                                }
                                a_i16CoachGridCellMark = cPitch.s_a_i16CoachGridCellMark;
                                for(int iRow = 0; 3 != iRow; iRow++)
                                {
                                    for(int iCol = 0; 4 != iCol; iCol++)
                                    {
                                        final int iSupportedPlayerCellOffset;
                                        final int iPlayerCellIndex;
                                        
                                        // cellule libre et mieux notee que la cellule actuelle
                                        iSupportedPlayerCellOffset = iGridCellIndex + iCol + (iRow<<5);
                                        iPlayerCellIndex = s_a_iCoachActiveSupportBestCell[iSupportIndex];
                                        // Takes a free cell whose mark is strictly better than the
                                        // current best cell's mark: higher for team 0, lower for
                                        // team 1. Equal marks are rejected. A best cell of -1
                                        // accepts the first free cell. The break leaves only the
                                        // column loop, so each later row is still scanned against
                                        // the newly chosen cell and can replace it.
                                        if((a_i8CoachGridCellOccupied[iSupportedPlayerCellOffset] == 0) && ((iPlayerCellIndex == -1)||(
                                          (a_i16CoachGridCellMark[iSupportedPlayerCellOffset] != a_i16CoachGridCellMark[iPlayerCellIndex])&&
                                           ((a_i16CoachGridCellMark[iSupportedPlayerCellOffset] > a_i16CoachGridCellMark[iPlayerCellIndex])^
                                           (s_oCoachSupportedPlayer.m_iTeamNumber != 0)))))
                                        {
                                            cPitch.s_a_iCoachActiveSupportBestCell[iSupportIndex] = iSupportedPlayerCellOffset;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // desactivation du supporter si aucune cellule trouvee
                        if(cPitch.s_a_iCoachActiveSupportBestCell[iSupportIndex] == -1)
                        {
                            // A supporter with no cell is dropped, so the result of
                            // sCoachFindActionPlayers can lose entries here.
                            cPitch.s_a_oCoachActiveSupportBestPartner[iSupportIndex] = null;
                        }
                    }                                                                    
                }
            } else
            {
                // reset la cellule d'ordre de deplacement pour le joueur support              
                s_a_oCoachActiveSupportBestPartner[0] = null;
                s_a_oCoachActiveSupportBestPartner[1] = null;
                s_a_iCoachActiveSupportBestCell[0] = -1;
                s_a_iCoachActiveSupportBestCell[1] = -1;
            }                    
        }          
        
        // MANAGER : selectionne la position des defenseurs
        sCoachFindDefendOn(false);        
                    
        // update de la balle suivant l'effet actif
        cBall.sBallUpdateEffect();
           
        // control d'execution de la state machine de l'arbitre
        cPitch.sRefereeStateMachineUpdate();        

        // dans le cas d'un match a defi, le jeu est arrete quand le temps du defi est ecoule
        if ((cGame.s_i16GameModeCurrent == 64) && (cPitch.s_iChallengeTimer > 4500) && (s_iRefereeStateCurrent != 4))
        {
            // In game mode 64, a challenge timer above 4500 forces state 3 unless the state is 4.
            // That update skips the tutorial countdown.
            cPitch.s_iRefereeStatusFlag = 8192;
            cPitch.s_iRefereeStateNext = 3;
            
        } else
        if (0 != cPitch.s_iTutorialDelay)
        {
            // At zero, sTutorialStateSuccessHalt is called once; a delay of 0 stays idle.
            cPitch.s_iTutorialDelay--;
            if (0 == cPitch.s_iTutorialDelay)
            {
                cPitch.sTutorialStateSuccessHalt();
            }
        }
                
        // MANAGER I A : les mouvements des joueurs dans l'equipe
        cPlayer.sSteeringKeepFormation(0);
        cPlayer.sSteeringKeepFormation(1);
        
        // AI : eloignement des joueurs entre eux
        cPlayer.sSteeringAvoidPlayers();
        
        // update des joueurs 
        for(int iPlayerIndex = cPitch.s_a_oPlayer.length; iPlayerIndex-->0; )
        {
            // Players update from the last index down.
            cPitch.s_a_oPlayer[iPlayerIndex].mUpdate();
        }
    }


    public static final void sPitchInitDisplay(){
        // One row per display element: id, pitch X, Y, Z, then screen X, Y.
        s_a2_iDisplayList = new int[ 28 ][ 6 ];
        s_bDisplayAnimBackNet = false;
        s_iShutterFrame = 0;
    }


    public static final void sPitchInitTeamFlags(){
        s_oImageInfoBoxTeam1Flag = cGame.sGameMenuCreateTeamFlag( cGame.s_oImageTeamSmallFlag , cGame.s_a2_iGameTeamsData[0][ 1 ] , 13 , 9 , 7 );
        s_oImageInfoBoxTeam2Flag = cGame.sGameMenuCreateTeamFlag( cGame.s_oImageTeamSmallFlag , cGame.s_a2_iGameTeamsData[1][ 1 ] , 13 , 9 , 7 );
        // The shared small-flag image is released once both flags are built. Calling this again
        // would pass null.
        cGame.s_oImageTeamSmallFlag = null;
    }


    public static final void sPitchInitResourcePart1( boolean p_bInitGraphicEngine ){
        // Every offset/length pair below indexes this one resource, so all reads must stay between
        // open and close.
        cGame.sResourceOpen( "/t" );

        // Load power bar
        s_oImagePowerBarEmpty = cGame.sResourceTextureGet( 0 , 91 );
        s_oImagePowerBarFull = cGame.sResourceTextureGet( 91 , 91 );

        // Load corner flag
        s_oImagePitchCornerFlag = cGame.sResourceTextureGet( 182 , 144 );

        // Goal string image depends on the game configuration
        switch( cGame.sf_a_iGameConfiguration[ 4 ] ){
            case 1:
                s_oImageStringGoal = cGame.sResourceTextureGet( 1179 , 579 );
                break;

            case 2:
                s_oImageStringGoal = cGame.sResourceTextureGet( 1758 , 537 );
                break;

            default:
                s_oImageStringGoal = cGame.sResourceTextureGet( 326 , 853 );
                break;
        }

        // Load shutter
        s_a_oShutterImage = new Image[ 3 ];
        s_a_oShutterImage[ 0 ] = cGame.sResourceTextureGet( 2295 , 84 );
        s_a_oShutterImage[ 1 ] = cGame.sResourceTextureGet( 2379 , 78 );
        s_a_oShutterImage[ 2 ] = cGame.sResourceTextureGet( 2457 , 78 );

        // Shadow and gloves load only without engine init. Penalty images load only with engine
        // init, when the resume string is 363.
        if( !p_bInitGraphicEngine ){
            // Shadow and goalkeeper gloves
            s_oImageShadow = cGame.sResourceTextureGet( 6375 , 214 );
            s_a_i8ModulesShadow = cGame.sResourceArrayByteGet( 6589 , 40 );
            s_oImageGoalKeeperGloves = cGame.sResourceTextureGet( 6629 , 935 );
            s_a_i8ModulesGoalKeeperGloves = cGame.sResourceArrayByteGet( 7564 , 800 );
        }
        else {
            if( cGame.s_iGameMenuEndOfPeriodStringResumeGame == 363 ){
                // Penalty mark and penalty tab boards
                s_oImagePenaltyMark = cGame.sResourceTextureGet( 8364 , 110 );
                s_oImagePenaltyTabBoard = cGame.sResourceTextureGet( 8474 , 132 );
                s_oImagePenaltyTabBoardEndSession = cGame.sResourceTextureGet( 8606 , 114 );
            }
        }
        cGame.sResourceClose();

        if( p_bInitGraphicEngine ){
            // The engine is built after the resource is closed.
            new cGraphicEngine();
        }
    }


    public static final void sPitchInitInterface(){

        s_a_iInfoElement = new int[46];

        // Offset for team score
        s_a_iInfoElement[0] = 17;
        s_a_iInfoElement[1] = 10; // Y

        // Offset for string ':'
        s_a_iInfoElement[2] = 68 - cGame.sFontWidthCharGet( ':' )                // 1 for string ':'
                                 -cGame.sFontStringWidthGet( "00" ) -5     // 2 for score of team 1
                                 ;
        s_a_iInfoElement[3] = 10; // Y

        // Offset for score of team 1
        s_a_iInfoElement[4] = s_a_iInfoElement[2]; // X
        s_a_iInfoElement[5] = 10; // Y

        // Offset for score of team 2
        s_a_iInfoElement[6] = s_a_iInfoElement[2] + cGame.sFontWidthCharGet( ':' ); // X
        s_a_iInfoElement[7] = 10; // Y

        // Offset for string '-'
        s_a_iInfoElement[8] = 240 - ( 68 + cGame.sFontWidthCharGet( '-' ) >> 1 );
        s_a_iInfoElement[9] = 10;   // Y

        // Offset for team 1 flag
        s_a_iInfoElement[10] = s_a_iInfoElement[8] - 1; // X
        s_a_iInfoElement[11] = 10; // Y

        // Offset for team 2 flag
        s_a_iInfoElement[12] = s_a_iInfoElement[8] + cGame.sFontWidthCharGet( '-' ) + 1; // X
        s_a_iInfoElement[13] = 10; // Y

        s_a_iInfoElement[14] = 177; // X
        s_a_iInfoElement[15] = 10; // Y

        // Game period
        s_a_iInfoElement[16] = 235; // X
        s_a_iInfoElement[17] = 10; // Y

        // Offset for first power bar
        s_a_iInfoElement[18] = 5; // X
        s_a_iInfoElement[19] = 267; // Y

        s_a_iInfoElement[20] = 53;

        // Offset for second power bar
        s_a_iInfoElement[21] = 5; // X
        s_a_iInfoElement[22] = 287; // Y

        s_a_iInfoElement[23] = s_a_iInfoElement[21] + 2; // X
        s_a_iInfoElement[24] = 293; // Y

        s_a_iInfoElement[25] = s_a_iInfoElement[21] + 74 -  9; // X
        // This centres the font in a 12-pixel bar: (12 - height) >> 1, so a height of 10 gives
        // 288.
        s_a_iInfoElement[26] = 287 + ( 12 - cGame.s_iFontHeight >> 1 ) ; // Y

        s_a_iInfoElement[27] = 230;
        s_a_iInfoElement[28] = 142;
        s_a_iInfoElement[29] = 272;
        s_a_iInfoElement[30] = 257;
        s_a_iInfoElement[31] = 264;
        s_a_iInfoElement[32] = 249;
        s_a_iInfoElement[33] = 230;
        s_a_iInfoElement[34] = 198;
        s_a_iInfoElement[35] = 272;
        s_a_iInfoElement[36] = 257;
        s_a_iInfoElement[37] = 264;
        s_a_iInfoElement[38] = 249;
        s_a_iInfoElement[39] = 199;
        s_a_iInfoElement[40] = 246;

        s_fInfoMiniMapConvertFactorX = 170;
        s_fInfoMiniMapConvertFactorY = 188;

        s_a_iInfoElement[41] = 5;  // Offset X where draw mini map
        s_a_iInfoElement[42] = 235;  // Offset Y where draw minimap
        s_a_iInfoElement[43] = 235;
        s_a_iInfoElement[44] = 5;
        s_a_iInfoElement[45] = 10;
    }


    public static final void sPitchInitStaticElements() {

        int i;

        for (i = 0; i < 4; i++) {
            s_a2_i16DisplayStaticElements[i][7] = 10;
            s_a2_i16DisplayStaticElements[i][8] = 24;
        }
    }


    public static final void sPitchInitWeather(){
        // The values are fixed; no weather input is read.
        cPlayer.s_fPhysicsDistMaxPassOnGroundWithoutBounce = 6586;
        cPlayer.s_fPhysicsDistMaxPassOnGroundWithBounces = 9508;
        cPlayer.s_fPhysicsComputePassOnTheGround1 = 23409;
        cPlayer.s_fPhysicsComputePassOnTheGround2 = 98;
    }


    public static final void sPitchInitConfetti(){

        s_a_iEnterConfettiPosition = new int[ 32 ];

        int i;

        // Sixteen (x, y) pairs, each from cMath.sRand(1, 64).
        for (i = 0; i < 32; i += 2) {
            s_a_iEnterConfettiPosition[ i ] = cMath.sRand(1, 64);
            s_a_iEnterConfettiPosition[ i+1 ] = cMath.sRand(1, 64);
        }
    }


    /**
     * The flags use the MIDP Graphics anchor bits RIGHT = 8, HCENTER = 1, BOTTOM = 32 and VCENTER
     * = 2. Elements whose box lies outside x 0..239 or y 30..273 are dropped and the call returns
     * false.
     */
    private final static boolean sDisplayListAddElement( int p_iID, int p_iX, int p_iY, int p_iZ, int p_iFlags, /*cSprite and module parameters*/ int p_iW , int p_iH ){
        // Convert to screen coordinates
        sDisplayConvertPitchToScreen( p_iX , p_iY , p_iZ , s_bGameTeamSwapped );

        int i_iSX = cPitch.s_iScreenConvertedX;

        // Test left or right
        if( ( p_iFlags & 8 ) != 0 )      // RIGHT
            {  i_iSX -= p_iW; }
        else if( ( p_iFlags & 1 ) != 0 ) // HCENTER
            {  i_iSX -= ( p_iW >> 1 );  }

        if( i_iSX >= 240 ||
            i_iSX + p_iW < 0 ){
            return false;
        }

        int i_iSY = cPitch.s_iScreenConvertedY;

        // Test bottom or top or center
        if( ( p_iFlags & 32 ) != 0 )     // BOTTOM
            {  i_iSY -= p_iH; }
        else if( ( p_iFlags & 2 ) != 0 ) // VCENTER
            {  i_iSY -= ( p_iH >> 1 ); }

        if( i_iSY >= 274 ||
            i_iSY + p_iH < 30 )
            { return false; }

        // Add element to display list
        int[] i_a_iBufferArray = s_a2_iDisplayList[ s_iDisplayListLength ];

         // Display list element identifier
        i_a_iBufferArray[ 0 ] = p_iID;

        // World coordinates
        i_a_iBufferArray[ 1 ] = p_iX;
        i_a_iBufferArray[ 2 ] = p_iY;

        i_a_iBufferArray[ 3 ] = p_iZ;

        // Projected coordinates on screen
        i_a_iBufferArray[ 4 ] = cPitch.s_iScreenConvertedX;
        i_a_iBufferArray[ 5 ] = cPitch.s_iScreenConvertedY;

        s_iDisplayListLength++;
        return true;
    }


    // PROJECTED COORDINATE MACROS //
    /***************************************
    * Convert pitch coordinates (where the ball evolves) to screen coordinates
    * (after projection)
    */
    public final static void sDisplayConvertPitchToScreen( int p_iX , int p_iY , int p_iZ , boolean p_bSwap ){
        // Pitch world has its horizontal axis reversed if teams swap their side
        if( p_bSwap ){
            p_iX = -p_iX;
        }

        // Depth factors come from pitch Y only. Y grows away from the viewer, so a larger Y gives
        // a smaller ratio and a smaller on-screen offset.
        int i_iZdiv =  p_iY * 208 >> 8;
        int i_iYdiv = p_iY * 149 >> 8;

        // Perspective ratio depending on depth
        int i_iRatio = ( 133124608 / ( i_iZdiv - -37744 ) );

        s_iScreenConvertedX = s_iCamScreenX + ( ( i_iRatio*p_iX ) >> 16 );
        // Screen Y grows downward, so depth and height are subtracted. Height uses a fixed scale
        // that does not shrink with depth.
        s_iScreenConvertedY = s_iCamScreenY - ( ( ( i_iRatio * i_iYdiv  ) + ( 4197 * p_iZ ) ) >> 16 );
    }


    public final static void sDisplayGoalNotify( boolean p_bTeam ){
        // Notify goal for animation
        s_bDisplayAnimBackNet = true;

        // Start sprite animation

        if( p_bTeam )
            {  s_oSpriteGoal.mAnimSet( 2 , 0 ); }
        else
            {  s_oSpriteGoal.mAnimSet( 1 , 0 ); }
    }


    // CAMERA FUNCTIONS //
    /***************************************
    * Callback used to animate the camera around the pitch world
    */
    private final static void sDisplayCamMove( int p_iTx , int p_iTy , int p_fMaxSpeed , int p_fMaxForce , boolean p_bRecenter , boolean p_bClamp ){
        if( p_bRecenter ){
            // Compensation to recenter camera vertically after projection
            p_iTy += ( s_iScreenConvertedY * -37744 << 8 ) /
                   ( s_iScreenConvertedY * 208 + 77482682 >> 8 );
        }

        if( p_bClamp ){
            // Clamp camera (only "up/down" dimension)
            if( p_iTy <= -8448 ){
                p_iTy = -8448;
            }
            else if( p_iTy >= 6912 ){
                p_iTy = 6912;
            }
        }

        if( p_bRecenter ){
            // Compensation to recenter camera horizontally after projection
            p_iTx += s_iScreenConvertedX * ( p_iTy * 208 - -9662464 ) / 520018;
        }

        if( p_bClamp ){
            // Clamp camera (only "left/right" dimension), camera can't focus border outside pitch
            if( p_iTx < -12928 ){
                p_iTx = -12928;
            }
            else  if( p_iTx > 12928 ){
                p_iTx = 12928;
            }
        }

        // Beginning animation (when masked with shutter)
        if( 4 == s_iShutterFrame ){
            s_fCamPitchX = p_iTx;
            s_fCamPitchY = p_iTy;
            s_fCamPitchVx = 0;
            s_fCamPitchVy = 0;
            return;
        }

        // Steering: the desired velocity is the whole distance to the target, and the force is its
        // difference from the current velocity.
        int i_fFx = p_iTx - s_fCamPitchX;
        int i_fFy = p_iTy - s_fCamPitchY;

        int i_iDx = i_fFx - s_fCamPitchVx;
        int i_iDy = i_fFy - s_fCamPitchVy;

        int i_iNorm = cMath.sNormFast( i_iDx , i_iDy );

        // Limit the acceleration
        if( i_iNorm > p_fMaxForce ){
            int i_fRatio = ( p_fMaxForce << 8 ) / i_iNorm;
            i_fFx = ( i_iDx * i_fRatio ) >> 8;
            i_fFy = ( i_iDy * i_fRatio ) >> 8;

            i_fFx = s_fCamPitchVx + i_fFx;
            i_fFy =  s_fCamPitchVy + i_fFy;
        }

        // Limit the speed
        if( ( i_iNorm = cMath.sNormFast( i_fFx , i_fFy ) ) > p_fMaxSpeed ){
            s_fCamPitchVx =  (i_fFx * p_fMaxSpeed) / i_iNorm;
            s_fCamPitchVy =  (i_fFy * p_fMaxSpeed) / i_iNorm;
        }
        else {
            s_fCamPitchVx = i_fFx;
            s_fCamPitchVy = i_fFy;
        }

        s_fCamPitchX += s_fCamPitchVx;
        s_fCamPitchY += s_fCamPitchVy;
    }

	// ====================================================================
	//		MÉTODOS
	// ====================================================================
	private static final void sDisplayInfoMatchTop()
	{
		// PLAIN FULL-WIDTH BAR FOR MODE 16, PERIODS 4 AND 5 OR REFEREE STATE 0
		if ( cGame.s_i16GameModeCurrent == 16 || s_iGamePeriod == 4 || s_iGamePeriod == 5 || s_iRefereeStateNext == 0 )
		{
			cGame.s_oGraphics.setColor( 0x666666 );
			cGame.s_oGraphics.fillRect( 0, 0, 240, 30 );
			cGame.s_oGraphics.setColor( 0x334444 );
			cGame.s_oGraphics.fillRect( 0, 28, 240, 2 );
			return;
		}
		// MODE 4: HELP TEXT BOARD WHEN ENABLED, OTHERWISE A PLAIN BAR
		if ( cGame.s_i16GameModeCurrent == 4 )
		{
			if ( cGame.sf_a_iGameConfiguration[ 18 ] == 1 )
			{
				// Configuration entry 10 picks the row of the help text table, so it must be 0 or
				// 1. iHelpIndexBefore keeps the index from before this frame so a change can be detected
				// below.
				int iHelpRow  = cGame.sf_a_iGameConfiguration[ 10 ];
				int iHelpIndexBefore = s_iGameFreeTrainingFreeIndexCurrent;

				// While the referee state is steady, each text stays for 66 frames. It is drawn
				// for frames 0 to 59 and hidden for 60 to 65, then the next one follows. A coach
				// partner on the controlled team forces entry 6 (text 387 in both rows). Otherwise
				// the index wraps to 0 after the last entry.
				if ( s_iRefereeStateCurrent == s_iRefereeStateNext )
				{
					if ( s_iGameFreeTrainingFrame > 65 )
					{
						if ( s_a_oCoachCenterPartner[ cGame.s_iGameTeamControlledNumber ] != null && iHelpIndexBefore != 6 )
							s_iGameFreeTrainingFreeIndexCurrent = 6;
						else if ( s_iGameFreeTrainingFreeIndexCurrent >= sf_a2_sGameFreeTrainingHelpTextIndex[ iHelpRow ].length - 1 )
							s_iGameFreeTrainingFreeIndexCurrent = 0;
						else
							s_iGameFreeTrainingFreeIndexCurrent++;
					}
				}
				else
				{
					// The two rows differ in length, so each state needs its own offset per row.
					// State 6 gives entry 13 or 15, which is text 402 either way. State 10 gives
					// entry 12 or 14, which is 400 or 401.
					switch ( s_iRefereeStateNext )
					{
						case 6  : if ( iHelpRow == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 13; } else { s_iGameFreeTrainingFreeIndexCurrent = 15; } break;
						case 9  : if ( iHelpRow == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 10; } else { s_iGameFreeTrainingFreeIndexCurrent = 12; } break;
						case 10 : if ( iHelpRow == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 12; } else { s_iGameFreeTrainingFreeIndexCurrent = 14; } break;
						case 14 : if ( iHelpRow == 0 ) { s_iGameFreeTrainingFreeIndexCurrent = 14; } else { s_iGameFreeTrainingFreeIndexCurrent = 16; } break;
					}
				}

				// NEW TEXT RESTARTS THE FRAME COUNTER; WHILE PAUSED THE COUNTER DOES NOT ADVANCE
				if ( iHelpIndexBefore != s_iGameFreeTrainingFreeIndexCurrent )
				{
					s_iGameFreeTrainingFrame = 0;
					s_sGameFreeTrainingHelpText = cGame.s_a_sText[ sf_a2_sGameFreeTrainingHelpTextIndex[ iHelpRow ][ s_iGameFreeTrainingFreeIndexCurrent ] ];
				}
				else if ( !s_bGamePause )
					s_iGameFreeTrainingFrame++;

				// DRAW BOARD
				int iBoardHeight = cGame.sTextTotalHeightGet( s_sGameFreeTrainingHelpText ) + 10;

				cGame.s_oGraphics.setColor( 0x113333 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, iBoardHeight );

				if ( s_iGameFreeTrainingFrame < 60 )
					cGame.sTextDisplay( s_sGameFreeTrainingHelpText, '|', 120, iBoardHeight >> 1, 3, -1 );
			}
			else
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 0, 28, 240, 2 );
			}

			return;
		}
		// SCORE, OR FREE KICK PROGRESS IN MODE 32
		if ( cGame.s_i16GameModeCurrent != 32 )
		{
			// Only the right half (x 120 to 239) is repainted here. Its refresh mask is 0x46,
			// while the left half further down uses 0x16.
			if ( ( cGame.s_iGameRefreshAll & 0x46 ) != 0 )
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 120, 0, 120, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 120, 28, 120, 2 );
	
				cGame.sStringDisplay( String.valueOf( sf_a_iTeamGoalCounter[ 0 ] ), s_a_iInfoElement[ 10 ], s_a_iInfoElement[ 11 ], 10 );
				cGame.sStringDisplay( "-", s_a_iInfoElement[ 8 ], s_a_iInfoElement[ 9 ], 6 );
				cGame.sStringDisplay( String.valueOf( sf_a_iTeamGoalCounter[ 1 ] ), s_a_iInfoElement[ 12 ], s_a_iInfoElement[ 13 ], 6 );
	
				cGame.s_oGraphics.drawImage( s_oImageInfoBoxTeam1Flag, s_a_iInfoElement[ 14 ], s_a_iInfoElement[ 15 ], 6 );
				cGame.s_oGraphics.drawImage( s_oImageInfoBoxTeam2Flag, s_a_iInfoElement[ 16 ], s_a_iInfoElement[ 17 ], 10 );
			}
		}
		else
		{
			if ( ( cGame.s_iGameRefreshAll & 0x16 ) != 0 )
			{
				cGame.s_oGraphics.setColor( 0x666666 );
				cGame.s_oGraphics.fillRect( 120, 0, 120, 30 );
				cGame.s_oGraphics.setColor( 0x334444 );
				cGame.s_oGraphics.fillRect( 120, 28, 120, 2 );
	
				String sKickInfo;
	
				// Every 15 ticks of the game time counter the text switches between the 1-based
				// kick number out of the total and the try count.
				if ( ( s_iGameTimeCounter % 30 ) < 15 )
					sKickInfo = cGame.s_a_sText[ 14 ] + " " + Integer.toString( s_iChallengeFreeKickNumber + 1 ) + "/" + Integer.toString( sf_iChallengeFreeKickCount );
				else
					sKickInfo = cGame.s_a_sText[ 35 ] + " " + Integer.toString( s_iChallengeFreeKickTry );
	
				cGame.sStringDisplay( sKickInfo, s_a_iInfoElement[ 43 ], s_a_iInfoElement[ 45 ], 10 );
			}
		}
	
		if ( s_a_sPlayerSwitchBoardNames != null )
		{
			// The first half of the names goes above the divider and the second half below it.
			// With an odd count the last name is never shown.
			int iNamesPerTeam = s_a_sPlayerSwitchBoardNames.length >> 1, iY = 36;
	
			cGame.s_oGraphics.setColor( 0xCCDDAA );
			cGame.s_oGraphics.fillRect(
				5 , 32,
				110,  4 + ( iNamesPerTeam * ( cGame.s_iFontHeight + 4 ) )
			);
	
			for ( int i = 0; i < iNamesPerTeam; i++, iY += cGame.s_iFontHeight + 4 )
				cGame.sStringDisplay( s_a_sPlayerSwitchBoardNames[ i ], 22, iY, 20 );
	
			cGame.s_oGraphics.setColor( 0x113333 );
			cGame.s_oGraphics.fillRect(
				5 , iY,
				110,  4 + ( iNamesPerTeam * ( cGame.s_iFontHeight + 4 ) )
			);
	
			if ( cGame.s_iGameTeamControlledNumber == 0 )
				cGame.s_oGraphics.drawImage(
					s_oImageInfoBoxTeam1Flag,
					19 , iY,
					10
				);
			else
				cGame.s_oGraphics.drawImage(
					s_oImageInfoBoxTeam2Flag,
					19 , iY,
					10
				);
	
			// The upper arrow uses transform 1 and is bottom-anchored 4 pixels above the divider.
			// The lower one uses rows 18 to 23 and is top-anchored 4 pixels below it.
			cGame.s_oGraphics.drawRegion(
				s_oImagePlayerArrow,
				0   , 0,
				10  , 6,
				1, 103 , iY - 4,
				36
			);
			cGame.s_oGraphics.drawRegion(
				s_oImagePlayerArrow,
				0   , 18,
				10  , 6,
				0, 103 , iY += 4,
				20
			);
	
			for ( int i = 0; i < iNamesPerTeam; i++, iY += cGame.s_iFontHeight + 4 )
				cGame.sStringDisplay( s_a_sPlayerSwitchBoardNames[ iNamesPerTeam + i ], 22, iY, 20 );
	
			// The board closes when the countdown reaches exactly zero. Paused frames do not
			// count.
			if ( !s_bGamePause && --s_iSwitchBoardFrame == 0 )
				s_a_sPlayerSwitchBoardNames = null;
		}
	
		// DISPLAY ROUND INFORMATION AND TIME
		if ( ( cGame.s_iGameRefreshAll & 0x16 ) != 0 )
		{
			cGame.s_oGraphics.setColor( 0x666666 );
			cGame.s_oGraphics.fillRect( 0, 0, 120, 30 );
			cGame.s_oGraphics.setColor( 0x334444 );
			cGame.s_oGraphics.fillRect( 0, 28, 120, 2 );
	
			if ( cGame.s_i16GameModeCurrent != 64 
				&& cGame.s_i16GameModeCurrent != 32 )
			{
				if ( s_iGameTimeCounter < s_iGameTimeLimit )
				{
					int     iPeriodText = 377;
	
					switch ( s_iGamePeriod )
					{
						case 0  : iPeriodText = 378; break;
						case 1  : iPeriodText = 379; break;
						case 2  : iPeriodText = 376; break;
					}
	
					cGame.sStringDisplay( cGame.s_a_sText[ iPeriodText ], s_a_iInfoElement[ 0 ], s_a_iInfoElement[ 1 ], 3 );
	
					// Converts ticks to game seconds. For example, counter 450 with factor 2 gives
					// 450 * 2 / 15 = 60, shown as 01:00.
					int     iTime	= s_iGameTimeCounter * s_iGameTimeFactor / 15;
					int     iMinutes   = iTime / 60;
					int     iSeconds   = iTime	 % 60;
					// '0' followed by a String concatenates, giving the two-digit field.
					String  sMinutes	= ( iMinutes < 10 ) ? ( '0' + String.valueOf( iMinutes ) ) : String.valueOf( iMinutes );
					String  sSeconds	= ( iSeconds < 10 ) ? ( '0' + String.valueOf( iSeconds ) ) : String.valueOf( iSeconds );
	
					cGame.sStringDisplay( ":", s_a_iInfoElement[ 2 ], s_a_iInfoElement[ 3 ], 6 );
					cGame.sStringDisplay( sMinutes, s_a_iInfoElement[ 4 ], s_a_iInfoElement[ 5 ], 10 );
					cGame.sStringDisplay( sSeconds, s_a_iInfoElement[ 6 ], s_a_iInfoElement[ 7 ], 6 );
				}
				else
					cGame.sStringDisplay( cGame.s_a_sText[ 245 ], 34, s_a_iInfoElement[ 1 ], 3 );
			}
			else
			{
				int k = s_a_iInfoElement[ 45 ];
				if ( cGame.s_i16GameModeCurrent == 64 )
				{
					// The challenge timer is the number of frames since s_iChallengeTimeCounter.
					// It freezes while that value is negative, referee flag bit 8 is set, or the
					// game is paused.
					if ( ( s_iChallengeTimeCounter >= 0 ) && ( ( s_iRefereeStatusFlag & 8 ) == 0 ) && !s_bGamePause )
						s_iChallengeTimer = cGame.s_iFrameCount - s_iChallengeTimeCounter;
				}
				cGame.sStringDisplay( cGame.s_a_sText[ 45 ] + " " + sDisplayTimerConvert(), s_a_iInfoElement[ 41 ], k, 6 );
			}
		}
	}

	
	private static final void sDisplayShutter()
	{
		if ( s_iShutterFrame > 0 )
		{
			// Frames 4 and 5 give -1, a fully black screen. The image index grows by one for every
			// two frames away from them. For example, frame 1 and frame 8 both give 2, and frame 9
			// gives 3.
			int iShutterImage = cMath.sAbs( ( 9 - ( s_iShutterFrame << 1 ) ) ) >> 1;
	
			iShutterImage--;
			if ( iShutterImage < 0 )
			{
				cGame.s_oGraphics.setColor( 0 );
				cGame.s_oGraphics.fillRect( 0, 0, 240, 304 );
			}
			else
			{
				Image oImage = s_a_oShutterImage[ iShutterImage ];
	
				// The shutter image is drawn at every second row, from y 0 to 302.
				for( int i = 0; i < 304; i += 2 )
					cGame.s_oGraphics.drawImage( oImage, 0, i, 20 );
			}
	
			if ( !s_bGamePause )
			{
				s_iShutterFrame--;
				// The check runs after the decrement, so the tutorial step changes on the second
				// fully black frame, while the screen is still covered.
				if ( 16 == cGame.s_i16GameModeCurrent && 4 == s_iShutterFrame )
				{
					if ( 12 == s_iTutorialState )
					{
						if ( !cGame.s_bGameDemo )
						{
							cGame.s_i8GameTutorialCount = 3;
							cGame.sGameConfigurationSave();
						}
	
						sTutorialEnd();
					}
					else
					{
						s_iRefereeStateNext = 1;
						sTutorialStateBegin();
					}
				}
			}
		}
		else
		{
			// Zero steps once to -1, so the shutter finishes in a state that is neither drawing
			// nor pending.
			if ( s_iShutterFrame == 0 )
				s_iShutterFrame--;
		}
	}

	
	private static final void sDisplayCharacters( int[] charactersToDraw )
	{
		// The input is a list of triples: pitch x, pitch y and sprite column. Its length must be a
		// multiple of 3.
		for ( int i = 0; i < charactersToDraw.length; i += 3 )
		{
			sDisplayConvertPitchToScreen( charactersToDraw[ i ], charactersToDraw[ i + 1 ], 0, s_bGameTeamSwapped );
	
			// Culling is tested on the converted X, where the sprite itself is drawn.
			if ( s_iScreenConvertedX < -9 || s_iScreenConvertedX >= 249 )
				continue;
	
			int iTransform = 0;
	
			// Transform 2 mirrors the sprite when the swap flag equals (x > 0). Figures on
			// opposite halves therefore face opposite ways, and swapping flips them all.
			if ( !( s_bGameTeamSwapped ^ ( charactersToDraw[ i ] > 0 ) ) )
				iTransform = 2;
	
			cGame.s_oGraphics.drawRegion(
				s_oImageEnterCharacter,
				charactersToDraw[ i + 2 ] * 18, 0,
				18, 33,
				iTransform , s_iScreenConvertedX, s_iScreenConvertedY,
				17
			);
		}
	}

	
	private static final void sDisplayCrowd()
	{
		// Animations advance unless paused, but a replay keeps them running even during a pause.
		boolean bGameReplay = !s_bGamePause | s_bGameReplay; 
		
		if ( s_a_iEnterSmokeFrame != null )
		{
			// The smoke is drawn once with the swap flag set and once clear, so each point appears
			// at both of its converted positions. Each call may also step the counters once.
			sDisplayCrowdSmoke( bGameReplay, true );
			sDisplayCrowdSmoke( bGameReplay, false );
		}
	
		// There are 50 flashes of 3 ints each: timer, x and y. s_a_iEnterFlashInfo needs at least
		// 150 entries.
		for ( int i = 0; 150 != i; i += 3 )
		{
			// A zero timer respawns the flash at a random point in zone 0 (x, y, width, height). A
			// point inside any later zone gets timer 0 again, so it retries on the next frame
			// without being drawn. The zone table length must be a multiple of 4, or the inner
			// loop never ends.
			if ( 0 == s_a_iEnterFlashInfo[ i ] )
			{
				int iTimer = 6;
				int iX = sf_a_iEnterFlashZone[ 0 ] + cMath.sRand( 1, sf_a_iEnterFlashZone[ 2 ] );
				int iY = sf_a_iEnterFlashZone[ 1 ] + cMath.sRand( 1, sf_a_iEnterFlashZone[ 3 ] );
	
				for ( int j = 4; j != sf_a_iEnterFlashZone.length; j += 4 )
				{
					if ( sf_a_iEnterFlashZone[ j + 0 ] <= iX && iX <= sf_a_iEnterFlashZone[ j + 0 ] + sf_a_iEnterFlashZone[ j + 2 ] 
					        && sf_a_iEnterFlashZone[ j + 1 ] <= iY && iY <= sf_a_iEnterFlashZone[ j + 1 ] + sf_a_iEnterFlashZone[ j + 3 ] )
					{
						iTimer = 0;
						break;
					}
				}
	
				s_a_iEnterFlashInfo[ i + 0 ] = iTimer;
				s_a_iEnterFlashInfo[ i + 1 ] = iX;
				s_a_iEnterFlashInfo[ i + 2 ] = iY;
	
				continue;
			}
	
			sDisplayConvertPitchToScreen( s_a_iEnterFlashInfo[ i + 1 ], s_a_iEnterFlashInfo[ i + 2 ], 0, false );
	
			if ( s_iScreenConvertedX >= -6 && s_iScreenConvertedX < 246 )
			{
				// Timer 5 to 6 uses the 3-pixel region, 3 to 4 the 7-pixel one, and 1 to 2 the
				// 13-pixel one.
				if ( 5 <= s_a_iEnterFlashInfo[ i ] )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						0, 0,
						3, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
				else if ( 3 <= s_a_iEnterFlashInfo[ i ] )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						3, 0,
						7, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
				else
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterFlash,
						10, 0,
						13, 15,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						3
					);
				}
			}
	
			if ( bGameReplay )
				s_a_iEnterFlashInfo[ i ]--;
		}
		
		// Even indices use the team 0 flag and odd ones the team 1 flag. Entry i uses the pair at
		// 2i in sf_a_fEnterFlagPosition, so s_a_iEnterFlagFrame may hold at most 14 entries.
		for ( int i = s_a_iEnterFlagFrame.length; i-- > 0; )
		{
			Image oImage;
	
			if ( ( i & 1 ) == 0 )
				oImage = s_oImageEnterFlagTeam0;
			else
				oImage = s_oImageEnterFlagTeam1;
	
			sDisplayConvertPitchToScreen( 
					sf_a_fEnterFlagPosition[ ( i << 1 ) ], 
					sf_a_fEnterFlagPosition[ ( i << 1 ) + 1 ], 
					0, 
					false );
			
			int iRegion;
			int iTemp;
	
			// The counter runs from 20 down to 0, giving a 21-frame cycle. Frames 15 to 20 show
			// region 0, 10 to 14 region 1, 5 to 9 region 2, and 0 to 4 region 3.
			if ( ( iTemp = s_a_iEnterFlagFrame[ i ] ) >= 15 )
				iRegion = 0;
			else if ( iTemp >= 10 )
				iRegion = 1;
			else if ( iTemp >= 5 )
				iRegion = 2;
			else
				iRegion = 3;
	
			if ( s_iScreenConvertedX >= -40 && s_iScreenConvertedX < 240 )
			{
				cGame.s_oGraphics.drawRegion(
					oImage,
					iRegion * 40, 0,
					40, 36,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					20
				);
			}
	
			if ( bGameReplay )
			{
				if ( iTemp == 0 )
					s_a_iEnterFlagFrame[ i ] = 20;
				else
					s_a_iEnterFlagFrame[ i ] = iTemp - 1;
			}
		}
	}

	
	/**
	 * bEhSmog lets the counters advance. boolWhatToDo is passed on as the swap flag of the
	 * conversion.
	 */
	private static final void sDisplayCrowdSmoke( boolean bEhSmog, boolean boolWhatToDo )
	{
		for ( int i = 0; i < sf_a_fEnterSmokeSubPosition.length; i += 2 )
		{
			sDisplayConvertPitchToScreen( sf_a_fEnterSmokeSubPosition[ i ], sf_a_fEnterSmokeSubPosition[ i + 1 ], 0, boolWhatToDo );
	
			if ( s_iScreenConvertedX >= -8 && s_iScreenConvertedX < 248 )
			{
				cGame.s_oGraphics.drawRegion(
					s_oImageEnterSmoke,
					43, 0,
					17, 29,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					33
				);
			}
		}
	
		for ( int i = 0; i < sf_a_fEnterSmokePosition.length; i += 2 )
		{
			sDisplayConvertPitchToScreen( sf_a_fEnterSmokePosition[ i ], sf_a_fEnterSmokePosition[ i + 1 ], 0, boolWhatToDo );
	
			if ( s_iScreenConvertedX >= -15 && s_iScreenConvertedX < 255 )
			{
				cGame.s_oGraphics.drawRegion(
					s_oImageEnterSmoke,
					13, 0,
					30, 29,
					0, s_iScreenConvertedX, s_iScreenConvertedY,
					33
				);
			}
		}
	
		// Entry i uses the pair at 2i in sf_a_fEnterSmokePosition, so s_a_iEnterSmokeFrame may
		// hold at most 8 entries.
		for ( int i = s_a_iEnterSmokeFrame.length; i-- > 0; )
		{
			sDisplayConvertPitchToScreen( 
				sf_a_fEnterSmokePosition[ ( i << 1 ) ], 
				sf_a_fEnterSmokePosition[ ( i << 1 ) + 1 ], 
				0, 
				boolWhatToDo );
	
			// Counters of 16 or more show columns 0 to 5, and lower values show columns 6 to 12.
			// Zero is reset to 30 before the random decrement.
			if ( s_a_iEnterSmokeFrame[ i ] >= 16 )
			{
				if ( s_iScreenConvertedX >= -3 && s_iScreenConvertedX < 243 )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterSmoke,
						0, 0,
						6, 29,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						33
					);
				}
			}
			else
			{
				if ( s_iScreenConvertedX >= -3 && s_iScreenConvertedX < 243 )
				{
					cGame.s_oGraphics.drawRegion(
						s_oImageEnterSmoke,
						6, 0,
						7, 29,
						0, s_iScreenConvertedX, s_iScreenConvertedY,
						33
					);
				}
	
				if ( s_a_iEnterSmokeFrame[ i ] == 0 )
					s_a_iEnterSmokeFrame[ i ] = 30;
			}
	
			// The counter is decremented only when cMath.sRand(1, 2) returns 0. With two calls per
			// frame, each counter gets two such chances.
			if ( bEhSmog && cMath.sRand( 1, 2 ) == 0 )
				s_a_iEnterSmokeFrame[ i ]--;
		}
	}


	/**
	 * Draws one frame and, unless paused, advances the camera, replay recording, animations and
	 * counters. During a replay it draws the recorded frame and returns before the live scene.
	 */
	public static final void sDisplay()
	{
		// top+bottom bars
		cGame.s_oGraphics.setColor(0x000000);
		cGame.s_oGraphics.fillRect(0, 0, 240, 29);
		cGame.s_oGraphics.setColor(0x667788);
		cGame.s_oGraphics.fillRect(0, 29, 240, 1);
		cGame.s_oGraphics.setColor(0x000000);
		cGame.s_oGraphics.fillRect(0, 275, 240, 29);
		cGame.s_oGraphics.setColor(0x667788);
		cGame.s_oGraphics.fillRect(0, 274, 240, 1);

		// shutters on?
		if (s_iShutterFrame >= 0)
			cGame.s_iGameRefreshAll |= 0xd0;

		// === REPLAY ===
		if (s_bGameReplay)
		{
			// caption
			cGame.s_oGraphics.setColor(0x666666);
			cGame.s_oGraphics.fillRect(0, 274, 240, 30);
			cGame.s_oGraphics.setColor(0x334444);
			cGame.s_oGraphics.fillRect(0, 274, 240, 2);
			cGame.s_oGraphics.setClip(0, 30, 240, 244);
			final int[] iFrame = s_a2_iReplayBuffer[s_iReplayFramePlay];
			final int iScreenX = s_iCamScreenX;
			final int iScreenY = s_iCamScreenY;
			// The replay writes straight into the live camera, ball and highlight globals, so they
			// are saved here and restored after both passes.
			final boolean bControlledCurrent = s_bDisplayControlledCurrent, bCoachBest = s_bDisplayBestPartnerHuman;
			final cPlayer oBall = cBall.s_oBallDisablePhysics;
			final int iBallX = cBall.s_fBallX, iBallY = cBall.s_fBallY, iBallZ = cBall.s_fBallZ, iBallAnimStep = cBall.s_oSpriteBall.m_iOffsetAnimStep;
			// camera of the recorded frame
			cPitch.s_iCamScreenX = iFrame[0];
			cPitch.s_iCamScreenY = iFrame[1];
			cGraphicEngine.sDisplay();
			// offside line
			if (null != s_oRefereeOffsidePlayer)
			{
				sDisplayConvertPitchToScreen(sf_a_fRefereeTeamOffsideX[2 + s_oRefereeOffsidePlayer.m_iTeamNumber], 8704, 0, cPitch.s_bGameTeamSwapped);
				final int iScreenX1 = cPitch.s_iScreenConvertedX, iScreenY1 = cPitch.s_iScreenConvertedY;
				sDisplayConvertPitchToScreen(sf_a_fRefereeTeamOffsideX[2 + s_oRefereeOffsidePlayer.m_iTeamNumber], -8704, 0, cPitch.s_bGameTeamSwapped);
				cGame.s_oGraphics.setColor(0xffff00);
				cGame.s_oGraphics.drawLine(iScreenX1, iScreenY1, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY);
			}
			// force ball on player and its offset
			cPitch.s_bDisplayControlledCurrent = false;
			cPitch.s_bDisplayBestPartnerHuman = false;
			// Owner -1 records a free ball.
			if (-1 == iFrame[2])
				cBall.s_oBallDisablePhysics = null;
			else
				cBall.s_oBallDisablePhysics = s_a_oPlayer[iFrame[2]];
			cBall.s_fBallX = iFrame[3];
			cBall.s_fBallY = iFrame[4];
			cBall.s_fBallZ = iFrame[5];
			cBall.s_oSpriteBall.m_iOffsetAnimStep = iFrame[6];
			final int iCommandMax = iFrame.length;
			int iCommand = 7;
			// first pass: shadows
			while (iCommandMax != iCommand)
			{
				final int iCommandType = iFrame[iCommand++];
				final int iScreenXRef = iFrame[iCommand++], iScreenYRef = iFrame[iCommand++];
				// Masking with 63 drops the bit-64 side flag. Player entries are 0x20 | index, so
				// every type from 32 up falls into default, where & 31 gives the index.
				switch (iCommandType & 63)
				{
					case 0:  // goal layers: skip their anim step
					case 1:
						iCommand++;
						break;
					case 2:
						break;
					case 3:
						cBall.sBallDisplayShadow();
						break;
					default:
						// player
						final int iPlayer = iCommandType & 31, iDir = iFrame[iCommand++];
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						final int iAnimStepBase = oPlayer.m_oSprite.m_iOffsetAnimStep, iMirrorBase = oPlayer.m_oSprite.m_iTransform;
						oPlayer.m_oSprite.m_iOffsetAnimStep = iDir >> 3;
						oPlayer.m_oSprite.m_iTransform = iDir & 7;
						oPlayer.mDisplayShadow(iScreenXRef, iScreenYRef);
						oPlayer.m_oSprite.m_iOffsetAnimStep = iAnimStepBase;
						oPlayer.m_oSprite.m_iTransform = iMirrorBase;
						break;
				}
			}
			// second pass: elements
			iCommand = 7;
			while (iCommandMax != iCommand)
			{
				final int iCommandType = iFrame[iCommand++];
				final int iScreenXRef = iFrame[iCommand++], iScreenYRef = iFrame[iCommand++];
				final int iCommandId = iCommandType & 63;  // drop extra flags on this switch
				final int iTransform = 0 == (iCommandType & 64) ? 2 : 0;
				switch (iCommandId)
				{
					case 0:  // goal layers
					case 1:
						final int iGoalAnimStepBase = s_oSpriteGoal.m_iOffsetAnimStep;
						s_oSpriteGoal.m_iOffsetAnimStep = iFrame[iCommand++];
						s_oSpriteGoal.m_iTransform = iTransform;
						s_oSpriteGoal.mDrawLayer(iScreenXRef, iScreenYRef, 1 - iCommandId, true);
						s_oSpriteGoal.m_iOffsetAnimStep = iGoalAnimStepBase;
						break;
					case 2:
						cGame.s_oGraphics.drawImage(s_oImagePitchCornerFlag, iScreenXRef, iScreenYRef, Graphics.BOTTOM | Graphics.LEFT);
						break;
					case 3:
						cBall.sBallDisplay(iScreenXRef, iScreenYRef);
						break;
					default:
						// player: anim step and transform packed in one value
						final int iPlayer = iCommandType & 31, iAnimStepBase = s_a_oPlayer[iPlayer].m_oSprite.m_iOffsetAnimStep, iMirrorBase = s_a_oPlayer[iPlayer].m_oSprite.m_iTransform;
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						oPlayer.m_oSprite.m_iOffsetAnimStep = iFrame[iCommand++] >> 3;
						oPlayer.m_oSprite.m_iTransform = iFrame[iCommand - 1] & 7;
						oPlayer.mDisplay(iScreenXRef, iScreenYRef);
						oPlayer.m_oSprite.m_iOffsetAnimStep = iAnimStepBase;
						oPlayer.m_oSprite.m_iTransform = iMirrorBase;
						break;
				}
			}
			// restore
			cPitch.s_iCamScreenX = iScreenX;
			cPitch.s_iCamScreenY = iScreenY;
			cPitch.s_bDisplayControlledCurrent = bControlledCurrent;
			cPitch.s_bDisplayBestPartnerHuman = bCoachBest;
			cBall.s_oBallDisablePhysics = oBall;
			cBall.s_fBallX = iBallX;
			cBall.s_fBallY = iBallY;
			cBall.s_fBallZ = iBallZ;
			cBall.s_oSpriteBall.m_iOffsetAnimStep = iBallAnimStep;
			// command bar + control
			cGame.s_oGraphics.setClip(0, 0, 240, 304);
			cGame.s_iGameMenuSoftKeyBack = 3;
			cGame.s_iGameMenuSoftKeyOk = s_bGameReplayStop ? 337 : 315;
			cGame.s_iGameRefreshAll |= 0x80;
			cGame.sGameMenuDisplaySoftKey();
			cGame.s_oGraphics.setColor(0x444444);
			cGame.s_oGraphics.drawRect(59, 288, 121, sf_iReplayBarHeight + 1);
			for (int iY = 289; iY < 289 + sf_iReplayBarHeight; iY += 2)
				cGame.s_oGraphics.drawRegion(s_a_oShutterImage[1], 0, 0, 120, 2, 0, 60, iY, Graphics.TOP | Graphics.LEFT);
			// Example with length 149, record 10 and play 5: the play frame is (10 - 1 - 5 + 149)
			// % 149 = 4 frames behind the newest. The bar is then 120 * (148 - 4) / 148 = 116
			// pixels. With one frame or fewer the bar is full.
			final int iBarW = s_iReplayLength > 1 ? 120 * (s_iReplayLength - 1 - (s_iReplayFrameRecord - 1 - s_iReplayFramePlay + s_iReplayLength) % s_iReplayLength) / (s_iReplayLength - 1) : 120;
			for (int iY = 0, iStatusY = 289; iY < cGame.sf_iMenuLoadingBarColor.length; iY++)
			{
				cGame.s_oGraphics.setColor(cGame.sf_iMenuLoadingBarColor[iY]);
				cGame.s_oGraphics.fillRect(60, iStatusY++, iBarW, 1);
			}
			// A goal flag of either team (0x4 or 0x8), together with a goals text, switches the
			// caption to two lines under the match info.
			final boolean bGoalText = 0 != (s_iRefereeStatusFlag & 0xc) && null != s_sGameGoalsText;
			int iCaptionTextY = 8;
			if (bGoalText)
			{
				iCaptionTextY = 32;  // two lines
				sDisplayInfoMatchTop();
				cGame.sStringDisplay(s_sGameGoalsText, 8, 272, Graphics.BOTTOM | Graphics.LEFT);
			}
			else
			{
				// caption
				cGame.s_oGraphics.setColor(0x666666);
				cGame.s_oGraphics.fillRect(0, 0, 240, 30);
				cGame.s_oGraphics.setColor(0x334444);
				cGame.s_oGraphics.fillRect(0, 28, 240, 2);
			}
			
			// REPLAY
			if (0 == (cGame.s_iFrameCount & 8))	// blink
				cGame.sStringDisplay(cGame.s_a_sText[336], 8, iCaptionTextY, Graphics.TOP | Graphics.LEFT);
			cGame.s_oGraphics.setColor(0x000000);
			cGame.s_oGraphics.fillRect(207, iCaptionTextY, 25, 7);
			final boolean bRewind = 0 != (cGame.sf_a_iKey[0] & 0x804), bForward = 0 != (cGame.sf_a_iKey[0] & 0x2008);
			final boolean bEnableStop = !bRewind && !bForward && s_bGameReplayStop;
			final boolean bEnablePlay = !bRewind && !bForward && !s_bGameReplayStop;
			// rewind, stop, play and forward icons
			cGame.s_oGraphics.setColor(bRewind ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(208, iCaptionTextY + 3, 1, 1);
			cGame.s_oGraphics.fillRect(209, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(210, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.setColor(bEnableStop ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(214, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(216, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.setColor(bEnablePlay ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(220, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(221, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(222, iCaptionTextY + 3, 1, 1);
			cGame.s_oGraphics.setColor(bForward ? 0xffffff : 0x777777);
			cGame.s_oGraphics.fillRect(226, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(228, iCaptionTextY + 1, 1, 5);
			cGame.s_oGraphics.fillRect(229, iCaptionTextY + 2, 1, 3);
			cGame.s_oGraphics.fillRect(230, iCaptionTextY + 3, 1, 1);
			// shift / advance
			if(!bEnableStop)
			{
				if(bEnablePlay || bForward)
				{
					final int iFramePlayTest;
					// With forward held, the index moves only on odd frame counts, so every other
					// frame; plain play moves every frame. Playback stops one short of the record
					// index, the slot written next.
					if(!bForward || 0 != (cGame.s_iFrameCount & 1))
						iFramePlayTest = (s_iReplayFramePlay + 1) % 150;
					else
						iFramePlayTest = s_iReplayFramePlay;
					if(iFramePlayTest != s_iReplayFrameRecord)
						s_iReplayFramePlay = iFramePlayTest;
					else
					{
						// At the newest frame during an exit, the picture freezes for 30 frames
						// before closing.
						if(s_bGameReplayExit)
						{
							s_iGameReplayExitDelay++;  // freeze
							if(30 == s_iGameReplayExitDelay)
							{
								if(s_bGamePause)
									s_bGameReplay = false;  // immediate close
								else
								{
									s_bGameReplayExit = false;
									s_iShutterFrame = 8;
								}
							}
						}
						else
							s_bGameReplayStop = true;  // end of replay, wait in that mode
					}
				}
				else
				{
					// shift backward until the oldest recorded frame
					final int iFramePlayFirst = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
					if(s_iReplayFramePlay != iFramePlayFirst)
						s_iReplayFramePlay = (s_iReplayFramePlay + 150 - 1) % 150;
				}
			}
			// exit
			if (0 != (cGame.sf_a_iKey[4] & 0x40))
			{
				// While paused, the replay closes at once. Otherwise the shutter is started only
				// when its frame is 0 or below.
				if (s_bGamePause)
					s_bGameReplay = false;
				else if (0 >= s_iShutterFrame)
				{
					s_bGameReplayExit = false;
					s_iShutterFrame = 8;
				}
			}
			else if (0 == (cGame.sf_a_iKey[4] & 0x1030))
				s_bGameReplayStop |= bRewind | bForward;
			else
			{
				// toggle play/stop, restarting from the oldest frame at the end
				s_bGameReplayStop = !s_bGameReplayStop;
				// Starting play from the last frame would stop at once, so playback jumps back to
				// the oldest frame first.
				if ((s_iReplayFramePlay + 1) % 150 == s_iReplayFrameRecord)
					s_iReplayFramePlay = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
				s_bGameReplayExit = false;
			}
			// Outside pause the shutter advances here, and the replay ends when the shutter frame
			// is 4.
			if(!s_bGamePause)
			{
				sDisplayShutter();
				if(!s_bGameReplayExit && 4 == s_iShutterFrame)
					s_bGameReplay = false;
			}
			return;  // === REPLAY END ===
		}
		cGame.s_oGraphics.setClip(0, 30, 240, 244);

		// check camera focus on player
		if (!s_bGamePause)
		{
			// Priority: explicit focus player, then focus position, then the player who last
			// touched the ball, then the ball. Referee states 1 and 9 skip the last-toucher branch
			// and the ball look-ahead.
			if (null != s_oCamFocusPlayer && !s_oCamFocusPlayer.m_bCannotPlay)
				sDisplayCamMove(s_oCamFocusPlayer.m_fX, s_oCamFocusPlayer.m_fY, s_fCamSpeedPlayer, 8388607, false, false);
			else if (null != s_a_fCamFocusPosition)
				sDisplayCamMove(s_a_fCamFocusPosition[0], s_a_fCamFocusPosition[1], s_fCamSpeedPosition, 8388607, false, false);
			else if (1 != s_iRefereeStateCurrent && 9 != s_iRefereeStateCurrent && null != s_oPlayerLastTouchedBall && !s_oPlayerLastTouchedBall.m_bCannotPlay
				&& (	(0 == (s_oPlayerLastTouchedBall.m_iType & 1) && 0 != (s_oPlayerLastTouchedBall.m_iCapabilityFlags & 2) && (38 != s_oPlayerLastTouchedBall.m_iStateCurrent || 0 == (0x3f8270L & 1L << s_oPlayerLastTouchedBall.m_iScriptCurrent)))
					||
					(0 != (s_oPlayerLastTouchedBall.m_iType & 1) && null != cBall.s_oBallDisablePhysics)))
			{
				final int iCos = cMath.sCos(s_oPlayerLastTouchedBall.m_iBodyAngle), iSin = cMath.sSin(s_oPlayerLastTouchedBall.m_iBodyAngle);
				final int iDot = s_oPlayerLastTouchedBall.m_fVx * iCos + s_oPlayerLastTouchedBall.m_fVy * iSin;
				final int iNorm = cMath.sNorm(s_oPlayerLastTouchedBall.m_fVx, s_oPlayerLastTouchedBall.m_fVy);
				final int iPitchX = s_oPlayerLastTouchedBall.m_fX - s_fCamPlayerCircleCenterX, iPitchY = s_oPlayerLastTouchedBall.m_fY - s_fCamPlayerCircleCenterY;
				sDisplayConvertPitchToScreen(s_oPlayerLastTouchedBall.m_fX, s_oPlayerLastTouchedBall.m_fY, 0, cPitch.s_bGameTeamSwapped);
				// iDot < iNorm * cos(12) holds when velocity and body facing differ by more than
				// that angle. A standing player has dot and norm both 0 and does not trigger it.
				if ((0 == (s_oPlayerLastTouchedBall.m_iType & 1)  // if player moving one way and body direction is another
					&& iDot < iNorm * sf_iCamMovingAngleThresoldStop)
					||
					(0 != (s_oPlayerLastTouchedBall.m_iType & 1) && 38 == s_oPlayerLastTouchedBall.m_iStateCurrent && 0 != (0x1fd0002000L & 1L << s_oPlayerLastTouchedBall.m_iScriptCurrent)))
					s_bCamPlayerCircleSolidify = true;

				// release the circle when the player leaves the central area or moves away from its center
				if (cPitch.s_iScreenConvertedX < 45 || cPitch.s_iScreenConvertedX > 195 || cPitch.s_iScreenConvertedY < 45 || cPitch.s_iScreenConvertedY > 259 || iPitchX * iPitchX + iPitchY * iPitchY > 262144)
					s_bCamPlayerCircleSolidify = false;

				if (!s_bCamPlayerCircleSolidify)
				{
					// circle moving
					s_fCamPlayerCircleCenterX = s_oPlayerLastTouchedBall.m_fX;
					s_fCamPlayerCircleCenterY = s_oPlayerLastTouchedBall.m_fY;
					// look ahead towards the attacked side
					cPitch.s_iScreenConvertedY = 0;
					if (0 == s_oPlayerLastTouchedBall.m_iTeamNumber)
						cPitch.s_iScreenConvertedX = 24;
					else
						cPitch.s_iScreenConvertedX = -24;
					final int iCamSpeedInUse;
					final int iThresoldAcceptForDistance;
					if (0 == (s_oPlayerLastTouchedBall.m_iType & 1) || null == cBall.s_oBallDisablePhysics)
					{
						iCamSpeedInUse = 170;
						iThresoldAcceptForDistance = 66;
					}
					else
					{
						final cSprite oManager = s_oPlayerLastTouchedBall.m_oSprite;
						// Comparing m_iAnim >> 1 matches both anims 2n and 2n + 1 of each listed
						// value.
						if (53 == oManager.m_iAnim >> 1 || 47 == s_oPlayerLastTouchedBall.m_oSprite.m_iAnim >> 1 || 52 == s_oPlayerLastTouchedBall.m_oSprite.m_iAnim >> 1)
						{
							iCamSpeedInUse = 34;
							iThresoldAcceptForDistance = 8388607;
						}
						else
						{
							iCamSpeedInUse = 170;
							iThresoldAcceptForDistance = 66;
						}
					}
					s_fCamFocusTeamNumber = s_oPlayerLastTouchedBall.m_iTeamNumber;
					sDisplayCamMove(s_oPlayerLastTouchedBall.m_fX, s_oPlayerLastTouchedBall.m_fY, iCamSpeedInUse, iThresoldAcceptForDistance, true, true);
				}
			}
			else
			{
				// follow the ball
				if (1 != s_iRefereeStateCurrent && 9 != s_iRefereeStateCurrent)
				{
					if (0 == s_fCamFocusTeamNumber)
						cPitch.s_iScreenConvertedX = 24;
					else
						cPitch.s_iScreenConvertedX = -24;
					cPitch.s_iScreenConvertedY = 0;
					final boolean bBallOutMinimal = 0 == (s_iRefereeStatusFlag & 0xc3) && 0 == (cBall.sBallPredictGoal(30) & 0xc3);
					sDisplayCamMove(cBall.s_fBallX, cBall.s_fBallY, 426, 164, true, bBallOutMinimal);
				}
				else
				{
					sDisplayCamMove(cBall.s_fBallX, cBall.s_fBallY, 426, 164, false, true);
				}
			}
	
			// camera: perspective projection of the camera pitch position
			final int iCamX;
			if (!s_bGameTeamSwapped)
				iCamX = s_fCamPitchX;
			else
				iCamX = -s_fCamPitchX; // inversion on swap
			final int iLevelYHalfW = s_fCamPitchY * 208 >> 8;
			final int iLevelYHalfH = s_fCamPitchY * 149 >> 8;
			// Example at pitch Y 0: scale = 133124608 / 37744 = 3527, so pitch X 1000 gives
			// 3527000 >> 16 = 53 and screen X 67. A larger pitch Y enlarges the divisor and
			// shrinks the scale.
			final int iScale = 133124608 / (iLevelYHalfW + 37744);
			cPitch.s_iCamScreenX = 120 - (iScale * iCamX >> 16);
			cPitch.s_iCamScreenY = 152 + (iScale * iLevelYHalfH >> 16);
			cGraphicEngine.sDisplayCamConstraintStrong();
		}

		// decor
		cGraphicEngine.sDisplay();
		// characters
		if (0 == s_iRefereeStateCurrent)
		{
			if (0 == s_iStadiumEntrance)
				sDisplayCharacters(sf_a_iEnterPlayerBefore);
			else
				sDisplayCharacters(sf_a_iEnterPlayerMiddle);
			sDisplayCrowd();
		}
		else if (16 == s_iRefereeStateCurrent && (s_iGameCelebrationStatus & 0x3) == cGame.s_iGameTeamControlledNumber)
			sDisplayCrowd();

		// static elements
		s_iDisplayListLength = 0;
		int iTurfCount = 0;
		if (0 == s_iRefereeStateCurrent)
		{
			sDisplayListAddElement(4, 0, 14000, 0, Graphics.BOTTOM | Graphics.HCENTER, 130, 71);
			sDisplayListAddElement(4, 16900, 14000, 0, Graphics.BOTTOM | Graphics.HCENTER, 130, 71);
		}
		final short[][] a2Layers = s_a2_i16DisplayStaticElements;
		int iIndex = a2Layers.length;
		while (iIndex-- > 0)
		{
			// type : pitch X : pitch Y : pitch Z : anchor : offset X : offset Y : width : height
			final short[] iStaticInfoData = a2Layers[iIndex];
			sDisplayConvertPitchToScreen(iStaticInfoData[1], iStaticInfoData[2], iStaticInfoData[3], false);
			final short iLayerAnchor = iStaticInfoData[4];
			final int iScreenXBy = cPitch.s_iScreenConvertedX + iStaticInfoData[5];
			final int iScreenLeftX;
			if (0 != (iLayerAnchor & Graphics.RIGHT))
				iScreenLeftX = iScreenXBy - iStaticInfoData[7];
			else if (0 != (iLayerAnchor & Graphics.HCENTER))
				iScreenLeftX = iScreenXBy - (iStaticInfoData[7] >> 1);
			else
				iScreenLeftX = iScreenXBy;
			final int iScreenRightX = iScreenLeftX + iStaticInfoData[7];
			// An element enters the list only when its box overlaps the play area (x 0-239, y
			// 30-273). The anchor decides how width and height extend from the converted point.
			boolean bVisible = (iScreenLeftX < 240 && iScreenRightX >= 0);
			if (bVisible)
			{
				final int iScreenYBy = cPitch.s_iScreenConvertedY + iStaticInfoData[6];
				final int iScreenUpY;
				if (0 != (iLayerAnchor & Graphics.BOTTOM))
					iScreenUpY = iScreenYBy - iStaticInfoData[8];
				else if (0 != (iLayerAnchor & Graphics.VCENTER))
					iScreenUpY = iScreenYBy - (iStaticInfoData[8] >> 1);
				else
					iScreenUpY = iScreenYBy;
				final int iScreenDownY = iScreenUpY + iStaticInfoData[8];
				bVisible = (iScreenUpY < 274 && iScreenDownY >= 30);
				if (bVisible)
				{
					final int[] a_iCommand = s_a2_iDisplayList[s_iDisplayListLength];
					for (int iSub = 0; iSub < 4; iSub++)
						a_iCommand[iSub] = iStaticInfoData[iSub];
					a_iCommand[4] = cPitch.s_iScreenConvertedX;
					a_iCommand[5] = cPitch.s_iScreenConvertedY;
					s_iDisplayListLength++;
				}
			}
			if (bVisible)
			{
				// This reads back the entry just appended. Goal layers are counted because each
				// needs one more replay slot.
				switch (s_a2_iDisplayList[s_iDisplayListLength - 1][0])
				{
					case 0:  // goal layers
					case 1:
						iTurfCount++;
						break;
					default: break;
				}
			}
		}
		
		// players and ball
		int iBallOwner = -1;
		final int iElementsScripts = s_iDisplayListLength;
		iIndex = s_a_oPlayer.length;
		while (iIndex-- > 0)
		{
			final cPlayer oPlayer = s_a_oPlayer[iIndex];
			if (!oPlayer.m_bCannotPlay && oPlayer.m_bVisibility)
			{
				if (cBall.s_oBallDisablePhysics == oPlayer)
					iBallOwner = iIndex;
				final int iPitchX = oPlayer.m_fX;
				final int iPitchY = oPlayer.m_fY;
				// True means an entry was appended; its screen point is read back from the last
				// slot for the shadow. Shadows drawn now lie under every sorted sprite. Players
				// not added are still animated.
				if (sDisplayListAddElement(0x20 | iIndex, iPitchX, iPitchY, 0, oPlayer.m_oSprite.m_iAnchor, 36, 36))
				{
					oPlayer.mDisplayDirectionCheck();
					oPlayer.mDisplayShadow(s_a2_iDisplayList[s_iDisplayListLength - 1][4], s_a2_iDisplayList[s_iDisplayListLength - 1][5]);
				}
				else
				{
					oPlayer.mDisplayAnimate();

					// arrow on the screen border towards an off-screen player
					final boolean bHelper, bControlled;
					if (s_bDisplayControlledCurrent && oPlayer == s_oPlayerControlledCurrent)
					{
						bHelper = false;
						bControlled = true;
					}
					else if (s_bDisplayBestPartnerHuman && oPlayer == s_a_oCoachBestPartner[cGame.s_iGameTeamControlledNumber])
					{
						bControlled = false;
						bHelper = 0 != (oPlayer.m_iOffsideFlag & 0x1);
					}
					else
						continue;  // skip

					int iArrowScreenX, iArrowScreenY, iAnchor, iTransform;
					// The arrow goes on the nearest border. Sprite transform 1 (MIRROR_ROT180)
					// flips it vertically, and 5 and 6 rotate it by 90 and 270 degrees. X is
					// clamped to 5..235; Y is clamped to 35..269 and then raised by 20.
					if (cPitch.s_iScreenConvertedY < 30)
					{
						iTransform = 1;
						iArrowScreenX = cMath.sMin(235, cMath.sMax(5, cPitch.s_iScreenConvertedX));
						iArrowScreenY = 30;
						iAnchor = (Graphics.TOP | Graphics.HCENTER);
					}
					else if (cPitch.s_iScreenConvertedY > 274)
					{
						iTransform = 0;
						iArrowScreenX = cMath.sMin(235, cMath.sMax(5, cPitch.s_iScreenConvertedX));
						iArrowScreenY = 274;
						iAnchor = (Graphics.BOTTOM | Graphics.HCENTER);
					}
					else if (cPitch.s_iScreenConvertedX < 0)
					{
						iTransform = 5;
						iArrowScreenX = 0;
						iArrowScreenY = -20 + cMath.sMin(269, cMath.sMax(35, cPitch.s_iScreenConvertedY));
						iAnchor = (Graphics.VCENTER | Graphics.LEFT);
					}
					else if (cPitch.s_iScreenConvertedX > 240)
					{
						iTransform = 6;
						iArrowScreenX = 235;
						iArrowScreenY = -20 + cMath.sMin(269, cMath.sMax(35, cPitch.s_iScreenConvertedY));
						iAnchor = (Graphics.VCENTER | Graphics.LEFT);
					}
					else
						continue;
					// Rows of the arrow image: 0 is the controlled player, 12 the best partner
					// with offside flag bit 0 set, and 6 the best partner without it.
					final int iYOffset;
					if (bControlled)
						iYOffset = 0;
					else if (bHelper)
						iYOffset = 12;
					else
						iYOffset = 6;
					cGame.s_oGraphics.drawRegion(s_oImagePlayerArrow, 0, iYOffset, 10, 6, iTransform, iArrowScreenX, iArrowScreenY, iAnchor);
				}
			}
		}
		final int iElementsPlayers = s_iDisplayListLength - iElementsScripts;

		// ball, alone
		if (null == cBall.s_oBallDisablePhysics && cBall.sBallDisplayCheck())
		{
			sDisplayListAddElement(3, cBall.s_fBallX, cBall.s_fBallY, cBall.s_fBallZ, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
			cBall.sBallDisplayShadow();
		}

		// replay frame: camera X, camera Y, ball owner, ball X, Y, Z and anim step,
		// then per element type, screen X, screen Y, plus one value for each player and goal layer
		final int iCommandIndex = 7;
		// The size must match the writes below exactly: 7 header values and 3 per list entry. Each
		// player entry and each goal layer entry takes one more value. The ball, added after
		// iElementsPlayers was taken, brings only its 3.
		final int[] a_iReplayData = new int[iCommandIndex + s_iDisplayListLength * 3 + iElementsPlayers + iTurfCount];
		final boolean bReplayRecord = !s_bGamePause && s_bGameReplayRecord;
		if (bReplayRecord)
		{
			if (0 != s_iGameReplayRecordStopDelay)
			{
				s_iGameReplayRecordStopDelay--;
				if (0 == s_iGameReplayRecordStopDelay)
					s_bGameReplayRecord = false;
			}
			a_iReplayData[0] = cPitch.s_iCamScreenX;
			a_iReplayData[1] = cPitch.s_iCamScreenY;
			a_iReplayData[2] = iBallOwner;
		}

		int iWriteSubIndex;
		int iReplayWriteIndex = iCommandIndex;
		
		// depth sort: goal layer 1 (and the ball above it) drawn last, the rest by pitch Y
		if (0 < s_iDisplayListLength)
		{
			int iIDGoalTopElement = -1, iIDBallElement = -1;
			// Both markers are found before any swap.
			iIndex = iWriteSubIndex = s_iDisplayListLength;
			while (iIndex-- > 0)
			{
				final int iType = s_a2_iDisplayList[iIndex][0];
				if (iType == 1)
				{
					iIDGoalTopElement = iIndex;
					continue;
				}
				if (iType == 3)
					iIDBallElement = iIndex;
			}
			if (iIDGoalTopElement != -1)
			{
				// The ball goes after the top goal layer only when its pitch Z is at least that
				// layer's, so then it draws over the layer.
				if (iIDBallElement != -1
					&& s_a2_iDisplayList[iIDBallElement][3] >= s_a2_iDisplayList[iIDGoalTopElement][3])
				{
					final int[] iBuffer = s_a2_iDisplayList[--iWriteSubIndex];
					s_a2_iDisplayList[iWriteSubIndex] = s_a2_iDisplayList[iIDBallElement];
					s_a2_iDisplayList[iIDBallElement] = iBuffer;
				}
				final int[] iBuffer = s_a2_iDisplayList[--iWriteSubIndex];
				s_a2_iDisplayList[iWriteSubIndex] = s_a2_iDisplayList[iIDGoalTopElement];
				s_a2_iDisplayList[iIDGoalTopElement] = iBuffer;
			}
			while (iWriteSubIndex-- > 1)
			{
				iIndex = iWriteSubIndex;
				while (iIndex-- > 0)
				{
					// For each tail slot, any earlier entry with a smaller pitch Y is swapped in,
					// which leaves the smallest Y in that slot. Entries are therefore drawn from
					// the largest to the smallest pitch Y. The cost is quadratic in the list
					// length. Entries already moved past iWriteSubIndex stay last.
					if (s_a2_iDisplayList[iIndex][2] < s_a2_iDisplayList[iWriteSubIndex][2])
					{
						final int[] iBuffer = s_a2_iDisplayList[iIndex];
						s_a2_iDisplayList[iIndex] = s_a2_iDisplayList[iWriteSubIndex];
						s_a2_iDisplayList[iWriteSubIndex] = iBuffer;
					}
				}
			}
			for (iIndex = 0; iIndex < s_iDisplayListLength; iIndex++)
			{
				if (bReplayRecord)
				{
					// Bit 64 records that the element lies at pitch X <= 0. Playback turns it back
					// into the goal transform (0 when set, 2 when clear), matching the live choice
					// below.
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][0] | (s_a2_iDisplayList[iIndex][1] <= 0 ? 64 : 0);
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][4];
					a_iReplayData[iReplayWriteIndex++] = s_a2_iDisplayList[iIndex][5];
				}
				// display
				final int iType = s_a2_iDisplayList[iIndex][0];
				switch (iType)
				{
					case 0:  // goal layers
					case 1:
						if (s_a2_iDisplayList[iIndex][1] <= 0)
							s_oSpriteGoal.m_iTransform = 0;
						else
							s_oSpriteGoal.m_iTransform = 2;
						s_oSpriteGoal.mDrawLayer(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], 1 - iType, true);
						if (bReplayRecord)
							a_iReplayData[iReplayWriteIndex++] = s_oSpriteGoal.m_iOffsetAnimStep;
						break;
					case 2:
						cGame.s_oGraphics.drawImage(s_oImagePitchCornerFlag, s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], Graphics.BOTTOM | Graphics.LEFT);
						break;
					case 3:
						cBall.sBallDisplay(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5]);
						break;
					case 4:
						cGame.s_oGraphics.drawImage(s_oImageEnterMask, s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5], Graphics.BOTTOM | Graphics.HCENTER);
						break;
					default:
						final int iPlayer = s_a2_iDisplayList[iIndex][0] & 0x1f;
						final cPlayer oPlayer = s_a_oPlayer[iPlayer];
						if (bReplayRecord)
							a_iReplayData[iReplayWriteIndex++] = oPlayer.m_oSprite.m_iOffsetAnimStep << 3 | oPlayer.m_oSprite.m_iTransform;
						oPlayer.mDisplay(s_a2_iDisplayList[iIndex][4], s_a2_iDisplayList[iIndex][5]);
						break;
				}
			}
		}
		// back net animation
		if (s_bDisplayAnimBackNet && !s_bGamePause)
		{
			if (s_oSpriteGoal.mAnimCheckEnd())
			{
				s_oSpriteGoal.mAnimSet(0, 0);
				s_bDisplayAnimBackNet = false;
			}
			else
				s_oSpriteGoal.mModuleNextStep();
		}

		// replay: store frame
		if (bReplayRecord)
		{
			s_a2_iReplayBuffer[s_iReplayFrameRecord] = a_iReplayData;
			s_iReplayFrameRecord = (s_iReplayFrameRecord + 1) % 150;
			// The record index wraps from 149 to 0, so the length climbs to 149 and stays there.
			// Elsewhere 149 is read as "ring full, oldest frame at the record index".
			s_iReplayLength = cMath.sMax(s_iReplayFrameRecord, s_iReplayLength);
			// The frame was already stored by reference, so these ball fields still land in the
			// buffer. They hold the ball values as read at this point of the frame.
			a_iReplayData[3] = cBall.s_fBallX;
			a_iReplayData[4] = cBall.s_fBallY;
			a_iReplayData[5] = cBall.s_fBallZ;
			a_iReplayData[6] = cBall.s_oSpriteBall.m_iOffsetAnimStep;
		}

		// entrance: characters over the list
		if (0 == s_iRefereeStateCurrent)
		{
			if (0 == s_iStadiumEntrance)
				sDisplayCharacters(sf_a_iEnterPlayerAfter); // covers previous
			sDisplayCharacters(sf_a_iEnterPlayerReferee);
			sDisplayConvertPitchToScreen(80, 6200, 350, s_bGameTeamSwapped);
			cGame.s_oGraphics.drawRegion(cBall.s_oImgBall, 0, 0, 4, 4, 0, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY, Graphics.TOP | Graphics.LEFT);
		}

		// referee card
		if (null != s_oImageRefereeCard1 && null != s_oRefereeFaultPlayer)
		{
			sDisplayConvertPitchToScreen(cBall.s_fBallX, cBall.s_fBallY + 128, 0, s_bGameTeamSwapped);
			final Image oImage;
			final int iCardFrame;
			if (null != cPitch.s_oImageRefereeCard2 && s_iCutSceneFrame >= 37)
			{
				// second card takes over
				oImage = cPitch.s_oImageRefereeCard2;
				// From cut-scene frame 37 the second card runs 23 frames behind. It starts at its
				// own frame 14 (type 0) and repeats the draw-out.
				iCardFrame = s_iCutSceneFrame - 40 + 17;
			}
			else
			{
				oImage = s_oImageRefereeCard1;
				iCardFrame = s_iCutSceneFrame;
			}
			final int iCardType;
			// Card frame to column: 0-16 is type 0, 17-19 and 35 up are type 1, 20-21 and 32-34
			// are type 2, 22-31 is type 3. Each type is a 15-pixel-wide column of the image.
			if (iCardFrame < 17)
				iCardType = 0;
			else if (iCardFrame >= 20)
			{
				if (iCardFrame < 22)
					iCardType = 2;
				else if (iCardFrame < 32)
					iCardType = 3;
				else if (iCardFrame < 35)
					iCardType = 2;
				else
					iCardType = 1;
			}
			else
				iCardType = 1;
			// Counting halts on type 3, holding the card up. With a second card, the first card's
			// hold is passed and only the second one holds.
			if (!s_bGamePause && (iCardType < 3 || (null != cPitch.s_oImageRefereeCard2 && oImage != cPitch.s_oImageRefereeCard2)))
				s_iCutSceneFrame++;
			final int iDir;
			// The comparison binds tighter than ^. The card faces one way when stop X > 0 on an
			// unswapped pitch or stop X <= 0 on a swapped one.
			if (s_fRefereeStopX > 0 ^ s_bGameTeamSwapped)
				iDir = 0;
			else
				iDir = 2;
			cGame.s_oGraphics.drawRegion(oImage, 15 * iCardType, 0, 15, 37, iDir, cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY, Graphics.BOTTOM | Graphics.LEFT);
		}

		// confetti
		if (0 != (s_iGameCelebrationStatus & 0x8))
			s_iDisplayConfettiLowerLimit = 30;
		else
		{
			final int iSnapY;
			if (0 == (s_iGameCelebrationStatus & 0x4))
				iSnapY = s_iCamScreenY - 40;
			else
			{
				iSnapY = s_iDisplayConfettiLowerLimit;
				if (!s_bGamePause)
					s_iDisplayConfettiLowerLimit += 3;
			}
			final int iPageYMax = iSnapY > 274 ? 274 : iSnapY;
			final boolean bConfettiUpdate = !s_bGamePause | s_bGameReplay;
			for (int iConfetti = 0; iConfetti < 32; iConfetti += 2)
			{
				if (bConfettiUpdate)
				{
					s_a_iEnterConfettiPosition[iConfetti] += cMath.sRand(1, 3) - 1;
					s_a_iEnterConfettiPosition[iConfetti + 1] += cMath.sRand(1, 3);
				}
				// Positions wrap into a 64-pixel cell offset by the camera, so confetti scrolls
				// with the pitch. The Y cell starts below the 30-pixel top bar.
				final int iStartX = (s_a_iEnterConfettiPosition[iConfetti] + s_iCamScreenX) & 0x3f;
				final int iStartY = ((s_a_iEnterConfettiPosition[iConfetti + 1] + s_iCamScreenY) & 0x3f) + 30;
				// repeated over the screen, each pair with its own step
				final int iStepY = 64 + iConfetti, iStepX = iStepY + iConfetti;
				cGame.s_oGraphics.setColor(sf_a_iEnterConfettiColor[(iConfetti >> 1) % sf_iEnterConfettiColorCount]);
				for (int iY = iStartY; iY < iPageYMax; iY += iStepY)
					for (int iX = iStartX; iX < 240; iX += iStepX)
					{
						// Dots alternate between 1 and 2 pixels by the parity of x + y.
						final int iAdd = 1 + ((iX + iY) & 1);
						cGame.s_oGraphics.fillRect(iX - 1, iY - 1, iAdd, iAdd);
					}
			}
		}
		cGame.s_oGraphics.setClip(0, 0, 240, 304);

		// info
		if (0 != (s_iGameCelebrationStatus & 0x8))
		{
			sDisplayInfoMatchTop();
			if (0 != (cGame.s_iGameRefreshAll & 0x86))
			{
				cGame.s_oGraphics.setColor(0x666666);
				cGame.s_oGraphics.fillRect(0, 274, 240, 30);
				cGame.s_oGraphics.setColor(0x334444);
				cGame.s_oGraphics.fillRect(0, 274, 240, 2);
				cGame.s_oGraphics.setColor(0x113333);
				cGame.s_oGraphics.fillRect(s_a_iInfoElement[21], s_a_iInfoElement[22], 99, 12);
				if (s_bDisplayControlledCurrent && null != s_oPlayerControlledCurrent)
				{
					cGame.sStringDisplay(s_oPlayerControlledCurrent.m_sName, s_a_iInfoElement[23], s_a_iInfoElement[24], Graphics.VCENTER | Graphics.LEFT);
					if (0 != (s_oPlayerControlledCurrent.m_i8Card & 8))
					{
						cGame.s_oGraphics.setColor(0xffdd00);
						cGame.s_oGraphics.fillRect(s_a_iInfoElement[25], s_a_iInfoElement[26], 6, cGame.s_iFontHeight);
						cGame.s_oGraphics.setColor(0x000000);
						cGame.s_oGraphics.drawRect(s_a_iInfoElement[25], s_a_iInfoElement[26], 6, cGame.s_iFontHeight - 1);
					}
				}
			}
			// kick power bar
			if (s_bDisplayControlledCurrent && null != s_oPlayerControlledCurrent && cPlayer.sf_a_iKickInfo[3] > 0)
			{
				final int iX1 = s_a_iInfoElement[18], iY1 = s_a_iInfoElement[19];
				cGame.s_oGraphics.drawImage(s_oImagePowerBarEmpty, iX1, iY1, Graphics.TOP | Graphics.LEFT);
				// Kick power is in 256ths: 256 fills the width held in element 20, and 128 fills
				// half of it.
				cGame.s_oGraphics.drawRegion(s_oImagePowerBarFull, 0, 0, s_a_iInfoElement[20] * cPlayer.sf_a_iKickInfo[3] >> 8, 3, 0, iX1 + 1, iY1 + 1, Graphics.TOP | Graphics.LEFT);
			}
			if (4 == s_iGamePeriod && null != s_oImagePenaltyMark)
			{
				// shoot-out board, five kicks
				int iBoardX = s_a_iInfoElement[27];
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoard, 0, 0, 88, 15, 1, iBoardX, s_a_iInfoElement[29], Graphics.BOTTOM | Graphics.RIGHT);
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoard, 0, 0, 88, 15, 0, iBoardX, s_a_iInfoElement[30], Graphics.BOTTOM | Graphics.RIGHT);
				iBoardX = s_a_iInfoElement[28] + 8;
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam1Flag, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam2Flag, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
				// kicks markers, two bits per kick
				int iKickStartX = s_a_iInfoElement[28] + 22;
				for (int iKick = 0; iKick < 5; iKick++)
				{
					// The shift binds looser than +, and & looser than >>, so this reads (counter
					// >> (8 + 2 * kick)) & 3. Kick 0 sits in bits 8-9 and kick 4 in bits 16-17;
					// kick 2, for example, shifts by 12. Mark 1 draws the left 8-pixel cell, mark
					// 2 the right one, and 0 or 3 draw nothing.
					final int iMarkTeam01 = sf_a_iTeamGoalCounter[(2 + 0)] >> 8 + 2 * iKick & 3;
					final int iMarkTeam02 = sf_a_iTeamGoalCounter[(2 + 1)] >> 8 + 2 * iKick & 3;
					iBoardX = iKickStartX + 6;
					if (1 == iMarkTeam01)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
					else if (2 == iMarkTeam01)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[32], Graphics.HCENTER | Graphics.VCENTER);
					if (1 == iMarkTeam02)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
					else if (2 == iMarkTeam02)
						cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iBoardX, s_a_iInfoElement[31], Graphics.HCENTER | Graphics.VCENTER);
					iKickStartX += 14;
				}
			}
			else if (5 == s_iGamePeriod && null != s_oImagePenaltyMark)
			{
				// draw breaker, one kick
				int iBoardX = s_a_iInfoElement[33];
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoardEndSession, 0, 0, 32, 15, 1, iBoardX, s_a_iInfoElement[35], Graphics.BOTTOM | Graphics.RIGHT);
				cGame.s_oGraphics.drawRegion(s_oImagePenaltyTabBoardEndSession, 0, 0, 32, 15, 0, iBoardX, s_a_iInfoElement[36], Graphics.BOTTOM | Graphics.RIGHT);
				iBoardX = s_a_iInfoElement[34] + 8;
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam1Flag, iBoardX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				cGame.s_oGraphics.drawImage(s_oImageInfoBoxTeam2Flag, iBoardX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
				// kicks markers
				int iKickStartX = s_a_iInfoElement[34] + 22;
				iKickStartX += 6;
				// The single sudden-death mark sits in bits 18-19, just past the five regular
				// kicks.
				final int iMarkTeam01 = sf_a_iTeamGoalCounter[(2 + 0)] >> 18 & 3;
				final int iMarkTeam02 = sf_a_iTeamGoalCounter[(2 + 1)] >> 18 & 3;
				if (1 == iMarkTeam01)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				else if (2 == iMarkTeam01)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[38], Graphics.HCENTER | Graphics.VCENTER);
				if (1 == iMarkTeam02)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 0, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
				else if (2 == iMarkTeam02)
					cGame.s_oGraphics.drawRegion(s_oImagePenaltyMark, 8, 0, 8, 8, 0, iKickStartX, s_a_iInfoElement[37], Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (1 == cGame.sf_a_iGameConfiguration[8])
			{
				// mini map
				cGame.s_oGraphics.setClip(0, 30, 240, 244);
				cGame.s_oGraphics.setColor(0xffffff);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 24, 34, 48);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39], s_a_iInfoElement[40] - 24, 34, 48);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 13, 10, 26);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] + 34 - 10, s_a_iInfoElement[40] - 13, 10, 26);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] - 34, s_a_iInfoElement[40] - 5, 2, 10);
				cGame.s_oGraphics.drawRect(s_a_iInfoElement[39] + 34 - 2, s_a_iInfoElement[40] - 5, 2, 10);
				cGame.s_oGraphics.drawArc(s_a_iInfoElement[39] - 6, s_a_iInfoElement[40] - 6, 12, 12, 0, 360);
				// players, drawing order alternates
				if (!s_bGamePause && 0 != (cGame.s_iFrameCount & 16))
				{
					sDisplayMiniMapTeam(0);
					sDisplayMiniMapTeam(1);
				}
				else
				{
					sDisplayMiniMapTeam(1);
					sDisplayMiniMapTeam(0);
				}
				// ball
				sDisplayConvertPitchToMiniMap(cBall.s_fBallX, cBall.s_fBallY);
				sDisplayMiniMapBall(s_iInfoMiniMapConvertedX, s_iInfoMiniMapConvertedY);
				cGame.s_oGraphics.setClip(0, 0, 240, 304);
			}
		}
		else if (0 != cGame.s_iGameRefreshAll)
		{
			cGame.s_oGraphics.setColor(0x666666);
			cGame.s_oGraphics.fillRect(0, 0, 240, 30);
			cGame.s_oGraphics.fillRect(0, 274, 240, 30);
			cGame.s_oGraphics.setColor(0x334444);
			cGame.s_oGraphics.fillRect(0, 28, 240, 2);
			cGame.s_oGraphics.fillRect(0, 274, 240, 2);
		}

		cGame.sMessageForegroundDisplay(152, true);
		// score banner
		if (0 != s_iScoreBannerFrame)
		{
			if (s_iScoreBannerFrame <= 60)
			{
				// expand/collapse
				final int iNoticeSizeH;
				// Banner frames count down from 60. Frames 60-57 open it (frame 59 gives 1 * 22 /
				// 3 = 7 px), 56-4 keep the full 22 px, and 3-1 close it. The banner is centered on
				// y 198.
				if (s_iScoreBannerFrame >= 57)
					iNoticeSizeH = (60 - s_iScoreBannerFrame) * 22 / 3;
				else if (3 < s_iScoreBannerFrame)
					iNoticeSizeH = 22;
				else
					iNoticeSizeH = s_iScoreBannerFrame * 22 / 3;
				final int iStartY = 198 - (iNoticeSizeH >> 1);
				final int iEndY = iStartY + iNoticeSizeH;
				for (int iY = iStartY; iY < iEndY; iY++)
					cGame.s_oGraphics.drawImage(cGame.s_oMessageBackground, iY & 1, iY, Graphics.TOP | Graphics.LEFT);
				// sliding lines and goal text box
				if (3 < s_iScoreBannerFrame && s_iScoreBannerFrame < 57)
				{
					int iScoreNameX = 0;
					final int iSizeW = cGame.sFontStringWidthGet(s_sGameGoalsText) + 2;
					final int iSpaceX;
					if (s_iScoreBannerFrame > 53)
					{
						// Lines slide in over frames 56-54 (60, 120 and 180 px) and stay at 240
						// for frames 53-8. They slide out over frames 7-4. Flags and score appear
						// only at full width.
						iSpaceX = (57 - s_iScoreBannerFrame) * 240 / 4;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = (57 - s_iScoreBannerFrame) * iSizeW / 4;
					}
					else if (s_iScoreBannerFrame > 7)
					{
						iSpaceX = 240;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = iSizeW;
					}
					else
					{
						iSpaceX = (s_iScoreBannerFrame - 3) * 240 / 4;
						if (128 != cGame.s_i16GameModeCurrent)
							iScoreNameX = (s_iScoreBannerFrame - 3) * iSizeW / 4;
					}
					cGame.s_oGraphics.setColor(0xcccccc);
					cGame.s_oGraphics.fillRect(240 - iSpaceX, iStartY - 1, iSpaceX, 1);
					cGame.s_oGraphics.fillRect(0, iEndY, iSpaceX, 1);
					if (128 != cGame.s_i16GameModeCurrent)
					{
						// The goal-text box comes in from the right when flag 0x4 is set,
						// otherwise from the left. Below, flag 0x8 blinks team 1's score and 0x4
						// team 2's.
						if (0 != (s_iRefereeStatusFlag & 0x4))
							iScoreNameX = 240 - iScoreNameX;
						else
							iScoreNameX -= iSizeW;
						for (int iY = iEndY + 10; iY < iEndY + 10 + 12; iY++)
						{
							final int iOddLine = iY & 1;
							// Odd rows start one pixel right and are one pixel shorter, which
							// dithers the box edges.
							cGame.s_oGraphics.drawRegion(cGame.s_oMessageBackground, 0, 0, iSizeW - iOddLine, 1, 0, iScoreNameX + iOddLine, iY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (240 == iSpaceX)
					{
						// flags and score
						cGame.s_oGraphics.drawImage(cGame.s_a_oImageMenuTeamFlag[0], 45, 198, Graphics.VCENTER | Graphics.LEFT);
						cGame.s_oGraphics.drawImage(cGame.s_a_oImageMenuTeamFlag[1], 195, 198, Graphics.VCENTER | Graphics.RIGHT);
						if (128 == cGame.s_i16GameModeCurrent)
						{
							// shoot-out score
							int iFinalScoreTeam1, iFinalScoreTeam2;
							// The low byte is the shoot-out score; the higher bits hold kick
							// marks. In period 5, elements 4 and 5 are added on top.
							iFinalScoreTeam1 = sf_a_iTeamGoalCounter[(2 + 0)] & 0xff;
							iFinalScoreTeam2 = sf_a_iTeamGoalCounter[(2 + 1)] & 0xff;
							if (5 == s_iGamePeriod)
							{
								iFinalScoreTeam1 += sf_a_iTeamGoalCounter[2 + 2];
								iFinalScoreTeam2 += sf_a_iTeamGoalCounter[2 + 3];
							}
							cGame.sFontSet(cGame.s_oSpriteFontMenuTitle, cGame.sf_a_i8FontMenuTitle);
							cGame.sStringDisplay(String.valueOf(iFinalScoreTeam1), 100, 198, Graphics.VCENTER | Graphics.RIGHT);
							cGame.sStringDisplay(String.valueOf(iFinalScoreTeam2), 140, 198, Graphics.VCENTER | Graphics.LEFT);
							cGame.sFontSet(cGame.s_oSpriteFontMenuItem, cGame.sf_a_i8FontMenuItem);
							cGame.sStringDisplay("-", 120, 198, Graphics.VCENTER | Graphics.HCENTER);
						}
						else
						{
							// score of the scoring team blinks
							cGame.sFontSet(cGame.s_oSpriteFontMenuTitle, cGame.sf_a_i8FontMenuTitle);
							if (s_bGamePause || 0 == (s_iRefereeStatusFlag & 0x8) || 0 == (cGame.s_iFrameCount & 4))
								cGame.sStringDisplay(String.valueOf(sf_a_iTeamGoalCounter[0]), 100, 198, Graphics.VCENTER | Graphics.RIGHT);
							if (s_bGamePause || 0 == (s_iRefereeStatusFlag & 0x4) || 0 == (cGame.s_iFrameCount & 4))
								cGame.sStringDisplay(String.valueOf(sf_a_iTeamGoalCounter[1]), 140, 198, Graphics.VCENTER | Graphics.LEFT);
							cGame.sFontSet(cGame.s_oSpriteFontMenuItem, cGame.sf_a_i8FontMenuItem);
							cGame.sStringDisplay("-", 120, 198, Graphics.VCENTER | Graphics.HCENTER);
							cGame.sStringDisplay(s_sGameGoalsText, iScoreNameX + 1, iEndY + 10 + 2, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			// update when game play
			if (!s_bGamePause)
				s_iScoreBannerFrame--;
		}
		sDisplayShutter();

		// soft start btn
		if (!s_bGamePause && !s_bGameReplay)
		{
			if (0 == (s_iGameCelebrationStatus & 0x8))
			{
				cGame.s_iGameMenuSoftKeyOk = 353;
				cGame.s_iGameMenuSoftKeyBack = -1;
				cGame.sGameMenuDisplaySoftKey();
			}
			if (0 == (cGame.s_iFrameCount & 8))  // blink
			{
				cGame.s_oGraphics.setColor(0x113333);
				cGame.s_oGraphics.fillRect(235, 302, 1, 1);
				cGame.s_oGraphics.fillRect(234, 301, 3, 1);
				cGame.s_oGraphics.fillRect(233, 300, 5, 1);
				cGame.s_oGraphics.fillRect(232, 299, 7, 1);
			}
		}
		if (s_bGamePause)
		{
			// darken the whole screen
			for (int iY = 0; iY < 304; iY += 2)
				cGame.s_oGraphics.drawImage(s_a_oShutterImage[1], 0, iY, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			// The same key bit that leaves the replay enters pause.
			if (0 != (cGame.sf_a_iKey[4] & 0x40))
				s_bGamePause = true;
		}
	}


	public static final String sDisplayTimerConvert()
	{
		String c_psConvert;
		// Ticks are converted to hundredths at 15 ticks per second. 1000 ticks give 100000 / 15 =
		// 6666 hundredths, which is 66 seconds, and the result is "01'06''66". Minutes are not
		// capped at two digits.
		int iCents = s_iChallengeTimer * 100;
		iCents /= 15;
		int iSecs = iCents / 100;
		int iMins = iSecs / 60;
		iCents %= 100;
		iSecs %= 60;
		if (iCents < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iCents)).toString();
		}
		else
		{
			c_psConvert = Integer.toString(iCents);
		}
		if (iSecs < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iSecs)).append("''").append(c_psConvert).toString();	
		}
		else
		{
			c_psConvert = new StringBuffer().append(Integer.toString(iSecs)).append("''").append(c_psConvert).toString();
		}
		if (iMins < 10)
		{
			c_psConvert = new StringBuffer().append('0').append(Integer.toString(iMins)).append("'").append(c_psConvert).toString();
		}
		else
		{
			c_psConvert = new StringBuffer().append(Integer.toString(iMins)).append("'").append(c_psConvert).toString();
		}
		return c_psConvert;
	}

	
	/**
	 * Overwrites s_iChallengeTimer as a side effect.
	 */
	public static final String sDisplayTimerConvert(int iTimer)
	{
		s_iChallengeTimer = iTimer;
		return sDisplayTimerConvert();
	}
	

	public static final byte[] sDisplayLoadAnimData(int iResource, int iSize)
	{
		return cGame.sResourceArrayByteGet(iResource, iSize);
	}


	public static final short[] sDisplayLoadAnimOffset(int iResource, int iFactor)
	{
		cGame.sResourceBufferPrimaryLoad(iResource, iFactor);
		// iFactor is a byte count. It is halved to the number of big-endian 16-bit entries, so 12
		// bytes give 6 offsets. iResource is reused as the loop index.
		short[] a_i16Offset = new short[iFactor >>= 1];
		for (iResource = 0; iResource < iFactor; iResource++)
		{
			a_i16Offset[iResource] = (short) (((cGame.s_a_i8ResourceBufferPrimary[iResource << 1] & 0xff) << 8) | (cGame.s_a_i8ResourceBufferPrimary[(iResource << 1) + 1] & 0xff));
		}		
		return a_i16Offset;
	}
	
	
	public static final Image sDisplayLoadModulesImage(int iResource, int iSize)
	{
		return cGame.sResourceTextureGet(iResource, iSize);		
	}


	public static final Image sDisplayLoadModulesImagePalettized(int iResource, int iSize, int iPalette)
	{
		return cGame.sResourceTexturePalettizedGet(iResource, iSize, iPalette);
	}
	
	
	public static final Image[] sDisplayLoadModulesImages(int iResource, int iSize)
	{	
		cGame.sResourceBufferPrimaryLoad(iResource, iSize);		
	
		// init read index
		int iReadBufferIndex = 0;
		
		// get number of images
		int iNumImages = cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff;
		// The header is a 2-byte big-endian count, then one 2-byte start offset per image, counted
		// from the buffer start. Each image runs to the next start and the last one runs to iSize.
		// An image of zero or negative length stays null.
		iNumImages = (iNumImages << 8) | (cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff);
		
		int[] a_iImageStart = new int[iNumImages];
		for (iResource = 0; iResource < a_iImageStart.length; iResource++)
		{
			a_iImageStart[iResource] = cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff;
			a_iImageStart[iResource] = (a_iImageStart[iResource] << 8) | (cGame.s_a_i8ResourceBufferPrimary[iReadBufferIndex++] & 0xff);
		}
			
		Image[] a_oImages = new Image[iNumImages];
		for (iResource = 0; iResource < a_oImages.length; iResource++)
		{
			int iImageLength = 0;
			if (iResource < iNumImages - 1)
			{
				iImageLength = a_iImageStart[iResource + 1] - a_iImageStart[iResource];
			}
			else
			{
				iImageLength = iSize - a_iImageStart[iResource];
			}			
			if (iImageLength > 0)
			{
				a_oImages[iResource] = Image.createImage(cGame.s_a_i8ResourceBufferPrimary, a_iImageStart[iResource], iImageLength);
			}
		}
		
		return a_oImages;		
	}
		

	public static void sPitchLoadGoal()
	{
		cGame.sResourceOpen("/t");					
		s_oImagePitchGoalNet = cGame.sResourceTextureGet(2535, 3764);	
		s_a_i8ModulesPitchGoalNet = cGame.sResourceArrayByteGet(6299, 24);			
		byte[] a_i8ModulesPitchGoalPostGridLine = cGame.sResourceArrayByteGet(6323, 40);
		cPitch.s_a_i16DisplayGoalModuleAnimIndex = cPitch.sDisplayLoadAnimOffset(6363, 12);
		s_oSpriteGoal = new cSprite(2, a_i8ModulesPitchGoalPostGridLine, cPitch.s_a_i16DisplayGoalModuleAnimIndex);
		s_oSpriteGoal.m_a_oLayerImage[0] = s_oImagePitchGoalNet;
		s_oSpriteGoal.m_a2_i8LayerModules[0] = s_a_i8ModulesPitchGoalNet;
		s_oSpriteGoal.m_a_oLayerImage[1] = s_oImagePitchGoalNet;
		s_oSpriteGoal.m_a2_i8LayerModules[1] = s_a_i8ModulesPitchGoalNet;
	
		s_oSpriteGoal.mAnimSet(0, 0);	
		s_oSpriteGoal.mAnimSetTimer(1, true);
		cGame.sResourceClose();//close net resources			
				
		short i16NetHeight;
		short i16NetWidth;
		int iIndex;
		int iIndexZ;
		int iFactor;
		
		i16NetWidth = cPitch.s_oSpriteGoal.mLayerGetWidth(1);
		i16NetHeight = cPitch.s_oSpriteGoal.mLayerGetHeight(1);	
		// Rows 4 to 7 take the size of layer 1. Rows 8 and 9 take the size of layer 0, read from
		// the sprite built above.
		for (iIndex = 4; iIndex < 8; iIndex++)
		{
			s_a2_i16DisplayStaticElements[iIndex][7] = i16NetWidth;
			s_a2_i16DisplayStaticElements[iIndex][8] = i16NetHeight;				
		}
		
		i16NetWidth = cPitch.s_oSpriteGoal.mLayerGetWidth(0);
		i16NetHeight = cPitch.s_oSpriteGoal.mLayerGetHeight(0);
		
		// The X offset is layer 0's width minus |anchorX|, the part right of the anchor. Row 9
		// gets its negation.
		iFactor = cMath.sAbs(cPitch.s_oSpriteGoal.mLayerGetAnchorX(0));
		iFactor = i16NetWidth - iFactor;		
		s_a2_i16DisplayStaticElements[8][5] = (short) iFactor;
		s_a2_i16DisplayStaticElements[9][5] = (short) (-iFactor);
		
		iFactor = cMath.sAbs(cPitch.s_oSpriteGoal.mLayerGetAnchorY(0));		
		for (iIndexZ = 8; iIndexZ < 10; iIndexZ++)
		{
			s_a2_i16DisplayStaticElements[iIndexZ][6] = (short) (-iFactor);
			s_a2_i16DisplayStaticElements[iIndexZ][7] = i16NetWidth;
			s_a2_i16DisplayStaticElements[iIndexZ][8] = i16NetHeight;				
		}
	}

		
	private static final void sDisplayConvertPitchToMiniMap(int iX, int iY)
	{	
		if (s_bGameTeamSwapped)
		{
			iX = -iX;
		}
		
		s_iInfoMiniMapConvertedX = iX + 128;
		s_iInfoMiniMapConvertedY = iY + 128;
		
		// The factors are 16.16 fixed point: a factor of 0x8000 turns the shifted X of 128 into 64
		// before the origin in element 39 is added. Y is subtracted from element 40 because screen
		// Y grows downward. Results stay in the static fields for the caller.
		s_iInfoMiniMapConvertedX *= s_fInfoMiniMapConvertFactorX;
		s_iInfoMiniMapConvertedY *= s_fInfoMiniMapConvertFactorY;
		
		s_iInfoMiniMapConvertedX >>= 16;
		s_iInfoMiniMapConvertedY >>= 16;			
		s_iInfoMiniMapConvertedX += s_a_iInfoElement[39];
		s_iInfoMiniMapConvertedY = s_a_iInfoElement[40] - s_iInfoMiniMapConvertedY;		
	}

	
	public static final void sDisplayMiniMapBall(int iXMM, int iYMM)
	{
		int iColorBall;		
		int iColorBorder;
		if (s_bGamePause && 21 != cGame.s_iGameStateCurrent)
		{
			iColorBorder = 0;
		}
		else
		{			
			// Bit 3 of the frame count flips every 8 frames, which alternates the ball between
			// color pairs 0/1 and 2/3. While paused, outside game state 21, it stays on pair 0/1.
			if (0 != (cGame.s_iFrameCount & 8))
			{
				iColorBorder = 2;
			}
			else
			{
				iColorBorder = 0;
			}			
		}
		iColorBall = iColorBorder + 1;		
		cGame.s_oGraphics.setColor(sf_a_iMiniMapBallColors[iColorBorder]);
		cGame.s_oGraphics.drawRect(iXMM - 2, iYMM - 2, 4, 4);
		cGame.s_oGraphics.setColor(sf_a_iMiniMapBallColors[iColorBall]);
		cGame.s_oGraphics.fillRect(iXMM - 1, iYMM - 1, 3, 3);		
	}

	
	public static final void sDisplayMiniMapPlayer(int iXMM, int iYMM, int iTeam)
	{
		int iColorLight;
		int iColorDark;
		iColorDark = 0;
		// Team 0 marks a highlighted player, drawn as a larger cross in the controlled team's
		// colors. Team t + 1 uses entry 2t for the outline and 2t + 1 for the fill.
		if (0 == iTeam)
		{
			iColorDark = cGame.s_iGameTeamControlledNumber << 1;
			cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorDark]);
			cGame.s_oGraphics.drawRect(iXMM - 1, iYMM - 2, 2, 4);
			cGame.s_oGraphics.drawRect(iXMM - 2, iYMM - 1, 4, 2);
		}
		else
		{
			iColorDark = iTeam - 1;
			iColorDark <<= 1;
			cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorDark]);
			cGame.s_oGraphics.drawRect(iXMM - 1, iYMM - 1, 2, 2);			
		}
		iColorLight = iColorDark + 1;	
		cGame.s_oGraphics.setColor(sf_a_iMiniMapPlayerColors[iColorLight]);
		if (0 == iTeam)
		{
			cGame.s_oGraphics.fillRect(iXMM - 1, iYMM - 1, 3, 3);
		}
		else
		{
			cGame.s_oGraphics.fillRect(iXMM, iYMM , 1, 1);
		}
	}

	
	private static final void sDisplayMiniMapTeam(int iTeam)
	{
		// Players 0 to 10 form team 0 and 11 to 21 form team 1. The loop counts 11 down while the
		// index counts up.
		int iTeamNumberPlayer = iTeam == 0 ? 0 : 11;
		int iPlayerMM;
		int iTeamNumber;
		cPlayer oPlayerTmp;
		for (iPlayerMM = 11; iPlayerMM-- > 0;)
		{			
			oPlayerTmp = s_a_oPlayer[iTeamNumberPlayer];
			if (!oPlayerTmp.m_bCannotPlay)
			{
				sDisplayConvertPitchToMiniMap(oPlayerTmp.m_fX, oPlayerTmp.m_fY);
				if ((s_bDisplayControlledCurrent && oPlayerTmp == s_oPlayerControlledCurrent)
					|| (s_bDisplayBestPartnerHuman && oPlayerTmp == s_a_oCoachBestPartner[cGame.s_iGameTeamControlledNumber]))
				{
					iTeamNumber = 0;
				}
				else
				{
					iTeamNumber = oPlayerTmp.m_iTeamNumber + 1;		
				}				
				sDisplayMiniMapPlayer(s_iInfoMiniMapConvertedX, s_iInfoMiniMapConvertedY, iTeamNumber);				
			}
			iTeamNumberPlayer++;
		}
	}
	
	
	public static final void sPitchInitReplay()
	{
		s_a2_iReplayBuffer = new int[150][];
		sPitchResetReplay(false);
	}

	
	public static final void sPitchResetReplay(boolean bRecord)
	{
		s_bGameReplayRecord = bRecord;		
		s_iReplayFrameRecord = 0;
		s_iReplayLength = 0;
	}

	
	public static final void sDisplayReplayStart(boolean bGoReplay)
	{
		s_bGameReplay = true;
		s_bGameReplayStop = false;
		// A length of 149 is treated as a wrapped buffer, so playback starts at the record
		// position. Otherwise it starts at frame 0.
		s_iReplayFramePlay = 149 == s_iReplayLength ? s_iReplayFrameRecord : 0;
		s_bGameReplayExit = bGoReplay;
		s_iGameReplayExitDelay = 0;
	}


	public static final void sPitchInitCoach()
	{
		s_a2_iCoachTeamBrain = new int[2][6];
		s_a_oCoachTeamBrainBestPlayer = new cPlayer[2];
		s_a2_i8CoachTeamBrainPlayerMarkSorted = new byte[2][11];
		// 512 cells make 32 columns by 16 rows: index >> 5 is the row and index & 31 is the
		// column.
		s_a_i16CoachGridCellMark = new short[512];
		s_a_i8CoachGridCellOccupied = new byte[512];
		s_bCoachDefendAreaLocked = false;
		s_a2_fCoachFormationTeamLines = new int[2][3];
		s_a_oCoachBestPartner = new cPlayer[2];
		s_a_oCoachActiveSupportBestPartner = new cPlayer[2];
		s_a_iCoachActiveSupportBestCell = new int[2];
		// -1 means no support cell has been chosen.
		s_a_iCoachActiveSupportBestCell[0] = s_a_iCoachActiveSupportBestCell[1] = -1;	
		s_a_oCoachCenterPartner = new cPlayer[2];		
	}
	

	public static final void sPitchInitMarkGrid()
	{
		int iMark;
		// The default table covers one quarter of the 32-column, 16-row grid and is 16 columns
		// wide. Table row r, column c goes to right-half cells 16 + 32r + c and 16 + 32(15 - r) +
		// c. It goes negated to the mirrored left-half cells 15 + 32r - c and 15 + 32(15 - r) - c.
		// Entry 17 (r 1, c 1) fills cells 49, 465, 46 and 462.
		for (int iIndex = 0; iIndex != sf_a_i16CoachGridCellDefaultMark.length; iIndex++)
		{
			iMark = sf_a_i16CoachGridCellDefaultMark[iIndex];
			
			//Right half, top rows
			s_a_i16CoachGridCellMark[16 + (iIndex >> 4 << 4) + iIndex] = (short) iMark;
			
			//Left half, columns mirrored, top rows, negated
			s_a_i16CoachGridCellMark[15 + (iIndex >> 4 << 5) - (iIndex & 15)] = (short) -iMark;
			
			//Right half, rows mirrored to the bottom
			s_a_i16CoachGridCellMark[16 + ((15 - (iIndex >> 4)) << 5) + (iIndex & 15)] = (short) iMark;
			
			//Left half, columns and rows mirrored, negated
			s_a_i16CoachGridCellMark[15 + ((15 - (iIndex >> 4)) << 5) - (iIndex & 15)] = (short) -iMark;
		}
	}


	/**
	 * An index of -1 means no cell and leaves the grid untouched.
	 */
	private static final void sCoachPitchZonePlayerMarksAdd(int iCorrectedMarkIndex, short i16Mark)
	{
		if (iCorrectedMarkIndex == -1)
		{
			return;
		}
		
		// Half of the mark, rounded toward zero: 5 gives 2 and -5 gives -2. The cell gets the full
		// mark and each of its eight neighbours gets the half.
		short i16MarkHalf;
		if (i16Mark < 0)
		{
			i16MarkHalf = (short) ((i16Mark + 1) >> 1);
		}
		else
		{
			i16MarkHalf = (short) (i16Mark >> 1);
		}
		s_a_i16CoachGridCellMark[iCorrectedMarkIndex] += i16Mark;
		
		int iGridCellY = iCorrectedMarkIndex >> 5;
		int iNewIndex;
		int iNewMarkY;
		int iIndex = sf_a_iCoachGridAdjacentCellMove.length;
		// The move table is read from its end, so each pair yields y first, then x.
		while (iIndex >= 2)
		{
			iNewMarkY = sf_a_iCoachGridAdjacentCellMove[--iIndex];			
			iNewIndex = sf_a_iCoachGridAdjacentCellMove[--iIndex] + (iNewMarkY << 5);
			iNewIndex += iCorrectedMarkIndex;
			// skip cells outside the grid or wrapped into another row
			if ((iNewIndex >= 0) && (iNewIndex < 512) && ((iNewIndex >> 5) == (iGridCellY + iNewMarkY)))
			{
				s_a_i16CoachGridCellMark[iNewIndex] += i16MarkHalf;
			}
		}		
	}

	
	public static final void sCoachPitchZoneBallMarksAdd(int iCorrectedMarkIndex, short i16Mark)
	{
		if (iCorrectedMarkIndex == -1)
		{
			return;
		}
		
		short i16MarkHalf;
		if (i16Mark < 0)
		{
			i16MarkHalf = (short) ((i16Mark + 1) >> 1);
		}
		else
		{
			i16MarkHalf = (short) (i16Mark >> 1);
		}
		// Bit 0x10 of a cell index is set for columns 16 to 31, the right half. The left half
		// holds negated marks, so the mark is subtracted there to keep the same sense as the
		// mirrored defaults.
		if ((iCorrectedMarkIndex & 0x10) != 0)
		{
			s_a_i16CoachGridCellMark[iCorrectedMarkIndex] += i16Mark;						
		}
		else
		{
			s_a_i16CoachGridCellMark[iCorrectedMarkIndex] -= i16Mark;			
		}
		
		int iGridCellY = iCorrectedMarkIndex >> 5;
		int iNewIndex;
		int iNewMarkY;
		int iIndex = sf_a_iCoachGridAdjacentCellMove.length;
		while (iIndex >= 2)
		{
			iNewMarkY = sf_a_iCoachGridAdjacentCellMove[--iIndex];			
			iNewIndex = sf_a_iCoachGridAdjacentCellMove[--iIndex] + (iNewMarkY << 5);
			iNewIndex += iCorrectedMarkIndex;
			// skip cells outside the grid or wrapped into another row
			if ((iNewIndex >= 0) && (iNewIndex < 512) && ((iNewIndex >> 5) == (iGridCellY + iNewMarkY)))
			{
				if ((iNewIndex & 0x10) != 0)
				{
					s_a_i16CoachGridCellMark[iNewIndex] += i16MarkHalf;				
				}
				else
				{
					s_a_i16CoachGridCellMark[iNewIndex] -= i16MarkHalf;				
				}
			}
		}		
	}
	

	public static final void sCoachControlledPlayerSet(cPlayer oPlayer)
	{
		// Only a player of the controlled team who is not already controlled is taken. The 7-frame
		// delay holds off the automatic switch in sCoachControlledPlayerUpdate.
		if ((oPlayer != null) && (oPlayer.m_iTeamNumber == cGame.s_iGameTeamControlledNumber) && (s_oPlayerControlledCurrent != oPlayer))
		{
			cGame.sGameKeyResetVirtual();
			s_oPlayerControlledCurrent = oPlayer;
			cGame.s_iGameRefreshAll |= 0x80;
			s_iPlayerTimerChange = 7;
		}
	}

	
	private static final void sCoachControlledPlayerUpdate()
	{
		// A manual change or a pending delay keeps the current player. The timer keeps counting
		// down, below zero while manual.
		if ((s_oPlayerControlledCurrent != null) && (s_bPlayerChangeManual || (s_iPlayerTimerChange > 0)))
		{
			s_iPlayerTimerChange--;
			return;
		}		
		cPlayer oPlayerBest;
		if (((oPlayerBest = s_a_oCoachTeamBrainBestPlayer[cGame.s_iGameTeamControlledNumber]) != null) && (((oPlayerBest.m_iType & 1) == 0) || (s_iRefereeStateCurrent == 8)))
		{
			if (s_oPlayerControlledCurrent == null)
			{
				sCoachControlledPlayerSet(oPlayerBest);
				return;
			}			
			int iMode = s_a2_iCoachTeamBrain[cGame.s_iGameTeamControlledNumber][5];
			// The switch happens when the mode is 0, when the current player lacks capability 2,
			// or when the ball is at height 72 or more. It also happens when he lacks capability 4
			// and the best player is under twice his ball distance: with his distance at 300, a
			// best player at 550 wins.
			if ((iMode == 0)
				|| (((s_oPlayerControlledCurrent.m_iCapabilityFlags & 4) == 0)
					&& ( oPlayerBest.m_fBallDist < (s_oPlayerControlledCurrent.m_fBallDist << 1)))
				|| ((s_oPlayerControlledCurrent.m_iCapabilityFlags & 2) == 0)
				|| (cBall.s_fBallZ >= 72))
			{			
				sCoachControlledPlayerSet(oPlayerBest);
			}
		}
		else
		{
			cPlayer[] a_oPlayers = sCoachFindActionPlayers(cGame.s_iGameTeamControlledNumber, 2, 0, true, true);
			if (a_oPlayers[0] != null)
			{
				// If the first candidate has type bit 0 set, the second is preferred unless the
				// referee state is 8.
				if ((a_oPlayers[1] != null) && ((a_oPlayers[0].m_iType & 1) != 0) && (s_iRefereeStateCurrent != 8))
					{
						sCoachControlledPlayerSet(a_oPlayers[1]);
					}
					else
					{
						sCoachControlledPlayerSet(a_oPlayers[0]);
					}
			}			
		}
	}

	
	private static final void sCoachDefendOnAreaSet$486912df(int iTeam, int iBallDir)
	{
		// A locked area, set by sCoachDefendOnAreaSet$2e711841, is not replaced.
		if (s_bCoachDefendAreaLocked)
		{
			return;
		}
		// Direction 0 reaches 400 left of the ball and the difficulty width to the right, and 1 is
		// the mirror of that. Any other value centers half the width on each side. Y always spans
		// -8704 to 8704.
		if (iBallDir == 0)
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - 400;
			s_iCoachDefendAreaXRight = cBall.s_fBallX + s_a2_iDifficultyTeamSettings[iTeam][0];
		}
		else if (iBallDir == 1)
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - s_a2_iDifficultyTeamSettings[iTeam][0];
			s_iCoachDefendAreaXRight = cBall.s_fBallX + 400;
		}
		else
		{
			s_iCoachDefendAreaXLeft = cBall.s_fBallX - (s_a2_iDifficultyTeamSettings[iTeam][0] >> 1);
			s_iCoachDefendAreaXRight = cBall.s_fBallX + (s_a2_iDifficultyTeamSettings[iTeam][0] >> 1);
		}		
		s_iCoachDefendAreaYTop = 8704;
		s_iCoachDefendAreaYBottom = -8704;
		// An area past -13440 or 13440 is moved inside and resized to exactly the difficulty
		// width.
		if (s_iCoachDefendAreaXLeft < -13440)
		{
			s_iCoachDefendAreaXLeft = -13440;
			s_iCoachDefendAreaXRight = -13440 + s_a2_iDifficultyTeamSettings[iTeam][0];
		}
		else if (s_iCoachDefendAreaXRight > 13440)
		{
			s_iCoachDefendAreaXLeft = 13440 - s_a2_iDifficultyTeamSettings[iTeam][0];
			s_iCoachDefendAreaXRight = 13440;
		}
		s_bCoachDefendAreaLocked = false;
	}

	
	private static final void sCoachDefendOnAreaSet$2e711841(int iDefendAreaColX, int iDefendAreaRowY)
	{
		if (s_bCoachDefendAreaLocked)
		{
			return;
		}		
		s_iCoachDefendAreaXLeft = iDefendAreaColX;
		// The box is 6720 wide and 4352 deep, a quarter of each clamp span, and lies right of X
		// and below Y. When clamped it keeps its 6720 width. It then locks, so the ball-driven
		// variant leaves it in place.
		s_iCoachDefendAreaXRight = iDefendAreaColX + 6720;
		s_iCoachDefendAreaYTop = iDefendAreaRowY;
		s_iCoachDefendAreaYBottom = iDefendAreaRowY - 4352;
		if (s_iCoachDefendAreaXLeft < -13440)
		{
			s_iCoachDefendAreaXLeft = -13440;
			s_iCoachDefendAreaXRight = -6720;
		}
		else if (s_iCoachDefendAreaXRight > 13440)
		{
			s_iCoachDefendAreaXLeft = 6720;
			s_iCoachDefendAreaXRight = 13440;
		}		
		s_bCoachDefendAreaLocked = true;
	}


    // The coach grid has 32 columns and 16 rows; the converted position is the cell center.
    public static final void sCoachConvertGridToPitch(int iGridIndex) {
        // The column is index & 31 and the row is index >> 5. X covers -14336..14336, and Y runs
        // from 9944 at row 0 down to -9944. Example: index 33 gives (-12992, 8080).
        cPitch.s_fCoachCellConvertedX = (896 * (iGridIndex & 31)) - 14336;
        cPitch.s_fCoachCellConvertedX += 448;
        cPitch.s_fCoachCellConvertedY = 9944 - ((iGridIndex >> 5) * 1243);
        cPitch.s_fCoachCellConvertedY -= 621;
    }


    public static final int sCoachConvertPitchToGrid(int iStartX, int iStartY) {
        // Division truncates toward zero, so positions up to one cell beyond the left or top edge
        // still land in column or row 0. Example: (0, 0) gives column 16, row 8, index 272.
        iStartX = (iStartX + 14336) / 896;
        iStartY = (9944 - iStartY) / 1243;
        if (iStartX >= 0 && iStartX < 32 && iStartY >= 0 && iStartY < 16) {
            return iStartX + (iStartY << 5);
        }
        return -1;
    }


    private static final cPlayer sCoachFindActionPlayer(int iTeamNumber, int iTypeProhibited, boolean bUseCurrentPosition, boolean bAllowFallback) {
        int iTeamStart = iTeamNumber == 0 ? 0 : 11;
        // Type bit 0x200 also excludes the player who last touched the ball
        boolean bSkipLastTouched = (iTypeProhibited & 0x200) != 0;
        cPlayer oPlayerBest = null;
        // 8388607 (2^23 - 1) marks "no candidate". Ties keep the higher slot because the scan runs
        // downward and uses strict <. The method returns null when both passes find nobody.
        int iDistBest = 8388607;
        for (int p_i = iTeamStart + 11; p_i-- > iTeamStart; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[p_i];
            if ((oPlayerTemp.m_iType & iTypeProhibited) == 0 && !oPlayerTemp.m_bCannotPlay
                    && (!bSkipLastTouched || oPlayerTemp != cPitch.s_oPlayerLastTouchedBall)) {
                int iDx;
                int iDy;
                if (bUseCurrentPosition) {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fY;
                } else {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fFormationScaledX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fFormationScaledY;
                }
                int iDist = cMath.sNormFast(iDx, iDy);
                if (iDist < iDistBest) {
                    iDistBest = iDist;
                    oPlayerBest = oPlayerTemp;
                }
            }
        }
        if (oPlayerBest == null && bAllowFallback) {
            // The retry inverts the whole mask, so it accepts only players whose type bits all lie
            // inside the original mask. Bit 0x200 flips too, so the retry skips the last toucher
            // exactly when the first pass did not.
            oPlayerBest = cPitch.sCoachFindActionPlayer(iTeamNumber, ~iTypeProhibited, bUseCurrentPosition, false);
        }
        return oPlayerBest;
    }


    public static final cPlayer[] sCoachFindActionPlayers(int iTeamNumber, int iCount, int iTypeProhibited, boolean bUseCurrentPosition, boolean bAllowFallback) {
        cPlayer[] a_oPlayers = new cPlayer[iCount];
        int[] a_iDist = new int[iCount];
        int iTeamStart = iTeamNumber == 0 ? 0 : 11;
        boolean bSkipLastTouched = (iTypeProhibited & 0x200) != 0;
        int iFound = 0;
        a_iDist[0] = 8388607;
        for (int p_i = iTeamStart + 11; p_i-- > iTeamStart; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[p_i];
            if ((oPlayerTemp.m_iType & iTypeProhibited) == 0 && !oPlayerTemp.m_bCannotPlay
                    && (!bSkipLastTouched || oPlayerTemp != cPitch.s_oPlayerLastTouchedBall)) {
                if (iFound < iCount) {
                    iFound++;
                }
                int iDx;
                int iDy;
                if (bUseCurrentPosition) {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fY;
                } else {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fFormationScaledX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fFormationScaledY;
                }
                int iDist = cMath.sNormFast(iDx, iDy);
                // Insert into the list kept sorted by distance, nearest first
                int p_j = iFound;
                // Each shift also copies the end-of-list sentinel one slot further, so the next
                // comparison at iFound-1 meets 8388607 rather than the array's default 0. Once the
                // list is full, the farthest entry drops off the end. iCount must be at least 1.
                while (p_j-- > 0 && iDist < a_iDist[p_j]) {
                    if (p_j + 1 < iCount) {
                        a_iDist[p_j + 1] = a_iDist[p_j];
                        a_oPlayers[p_j + 1] = a_oPlayers[p_j];
                    }
                    a_iDist[p_j] = iDist;
                    a_oPlayers[p_j] = oPlayerTemp;
                }
            }
        }
        if (iFound < iCount && bAllowFallback) {
            int iMissing = iCount - iFound;
            // The retry uses the same inverted mask as sCoachFindActionPlayer. Its players are
            // appended after the ones already found rather than merged by distance, and the retry
            // never retries again.
            cPlayer[] a_oPlayersExtra = cPitch.sCoachFindActionPlayers(iTeamNumber, iMissing, ~iTypeProhibited, bUseCurrentPosition, false);
            for (int p_k = 0; p_k < iMissing; p_k++) {
                a_oPlayers[iFound++] = a_oPlayersExtra[p_k];
            }
        }
        return a_oPlayers;
    }


    private static final void sCoachFindCenterPartner(int iTeamNumber) {
        cPlayer oPlayerBest = cPitch.s_a_oCoachTeamBrainBestPlayer[iTeamNumber];
        if (oPlayerBest == null) {
            cPitch.s_a_oCoachCenterPartner[iTeamNumber] = null;
            return;
        }
        int iBestX = oPlayerBest.m_fX;
        int iBestY = oPlayerBest.m_fY;
        // There is no partner while the best player is inside the central band |Y| < 5161, or has
        // not passed X 6400 toward the end his team attacks (+X for team 0).
        if (iBestY > -5161 && iBestY < 5161 || iTeamNumber == 0 && iBestX < 6400 || iTeamNumber == 1 && iBestX > -6400) {
            cPitch.s_a_oCoachCenterPartner[iTeamNumber] = null;
            return;
        }
        byte[] a_i8MarkSorted = cPitch.s_a2_i8CoachTeamBrainPlayerMarkSorted[iTeamNumber];
        // The target X matches the penalty spot, and Y is moved 8704 toward the middle. A best
        // player at Y 7000 gives target Y -1704.
        int iTargetX = iTeamNumber == 0 ? 10624 : -10624;
        int iTargetY = iBestY;
        if (iBestY < 0) {
            iTargetY += 8704;
        } else {
            iTargetY -= 8704;
        }
        cPlayer oPlayerTemp;
        // The scan stops at the first mark-sorted player who cannot play, so players after him in
        // the sorted order are never considered.
        for (int p_i = 0; p_i < 11 && !(oPlayerTemp = cPitch.s_a_oPlayer[a_i8MarkSorted[p_i]]).m_bCannotPlay; p_i++) {
            if (cMath.sNormChessboard(oPlayerTemp.m_fX - iTargetX, oPlayerTemp.m_fY - iTargetY) < 3072) {
                cPitch.s_a_oCoachCenterPartner[iTeamNumber] = oPlayerTemp;
                return;
            }
        }
        cPitch.s_a_oCoachCenterPartner[iTeamNumber] = oPlayerBest;
    }


    private static final void sCoachFindDefendOn(boolean bForce) {
        // Without a team change or a forced update, recompute only every 16 frames
        if (cPitch.s_iCoachDefendTeamNumber == cPitch.s_iTeamDisadvantageNumber && !bForce && (cGame.s_iFrameCount & 0xf) != 0) {
            return;
        }
        int iDefendStart;
        int iAttackStart;
        cPitch.s_iCoachDefendTeamNumber = cPitch.s_iTeamDisadvantageNumber;
        if (cPitch.s_iCoachDefendTeamNumber == 0) {
            iDefendStart = 0;
            iAttackStart = 11;
        } else {
            iDefendStart = 11;
            iAttackStart = 0;
        }
        if (cPitch.s_iCoachDefendTeamNumber == 0) {
            sCoachDefendOnAreaSet$486912df(cPitch.s_iCoachDefendTeamNumber, 1);
        } else {
            sCoachDefendOnAreaSet$486912df(cPitch.s_iCoachDefendTeamNumber, 0);
        }
        for (int p_i = cPitch.s_a_oPlayer.length; p_i-- > 0; ) {
            cPitch.s_a_oPlayer[p_i].m_oDefendOnPlayer = null;
        }
        cPlayer oPlayerCarrier;
        // A carrier exists only when the last toucher is the attacking team's best player and is
        // past line 2 of the defending team's formation lines: smaller X when team 0 defends,
        // larger or equal X when team 1 defends.
        if (cPitch.s_oPlayerLastTouchedBall != null
                && cPitch.s_oPlayerLastTouchedBall == cPitch.s_a_oCoachTeamBrainBestPlayer[1 - cPitch.s_iCoachDefendTeamNumber]
                && (cPitch.s_iCoachDefendTeamNumber == 1) != (cPitch.s_oPlayerLastTouchedBall.m_fX
                < cPitch.s_a2_fCoachFormationTeamLines[cPitch.s_iCoachDefendTeamNumber][2])) {
            oPlayerCarrier = cPitch.s_oPlayerLastTouchedBall;
            // The carrier is served first so that the closest goal-side defender is reserved
            // before any other attacker is assigned one.
            cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerCarrier, true, true);
        } else {
            oPlayerCarrier = null;
        }
        // Other attackers are range-checked only in referee state 2; the carrier is always
        // range-checked.
        boolean bCheckRange = cPitch.s_iRefereeStateCurrent == 2;
        for (int p_i = 11; p_i-- > 0; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[iAttackStart + p_i];
            if ((oPlayerTemp.m_iType & 1) == 0 && oPlayerTemp.m_fX >= cPitch.s_iCoachDefendAreaXLeft
                    && oPlayerTemp.m_fX <= cPitch.s_iCoachDefendAreaXRight && oPlayerTemp.m_fY >= cPitch.s_iCoachDefendAreaYBottom
                    && oPlayerTemp.m_fY <= cPitch.s_iCoachDefendAreaYTop && (oPlayerTemp.m_iOffsideFlag & 1) == 0
                    && !oPlayerTemp.m_bCannotPlay && oPlayerTemp != oPlayerCarrier) {
                cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerTemp, bCheckRange, false);
            }
        }
        // Only the carrier's side of the link is cleared here. The goal-side defender keeps
        // pointing at the carrier and stays unavailable, and the carrier then also gets the
        // nearest other free defender.
        if (oPlayerCarrier != null) {
            oPlayerCarrier.m_oDefendOnPlayer = null;
            cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerCarrier, true, false);
        }
    }


    private static final void sCoachFindDefendOnPlayer(int iTeamStart, cPlayer oPlayerAttacker, boolean bCheckRange, boolean bGoalSideOnly) {
        int iDistBest = 8388607;
        for (int p_i = 0; p_i < 11; p_i++) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[iTeamStart + p_i];
            if (oPlayerTemp.m_iStateCurrent == 17 && oPlayerTemp.m_oDefendOnPlayer == null
                    && (oPlayerTemp.m_iType & 1) == 0 && !oPlayerTemp.m_bCannotPlay && (!bGoalSideOnly
                    || (oPlayerTemp.m_iTeamNumber == 1) == (oPlayerTemp.m_fX > oPlayerAttacker.m_fX))) {
                if (bCheckRange) {
                    // The range is measured from the defender's formation position, not from where
                    // he currently stands.
                    int iDx = oPlayerAttacker.m_fX - oPlayerTemp.m_fFormationScaledX;
                    int iDy = oPlayerAttacker.m_fY - oPlayerTemp.m_fFormationScaledY;
                    if (cMath.sAbs(iDx) > oPlayerTemp.mCapabilitiesDefendOnDistMaxX()
                            || cMath.sAbs(iDy) > oPlayerTemp.mCapabilitiesDefendOnDistMaxY()) {
                        continue;
                    }
                }
                int iDist = cMath.sNormFast(oPlayerAttacker.m_fX - oPlayerTemp.m_fX,
                        oPlayerAttacker.m_fY - oPlayerTemp.m_fY);
                if (iDist < iDistBest) {
                    // Each closer candidate releases the previous one, so only the nearest pairing
                    // survives; a defender the attacker already had when the call started is
                    // released as well.
                    if (oPlayerAttacker.m_oDefendOnPlayer != null) {
                        oPlayerAttacker.m_oDefendOnPlayer.m_oDefendOnPlayer = null;
                    }
                    oPlayerAttacker.m_oDefendOnPlayer = oPlayerTemp;
                    oPlayerTemp.m_oDefendOnPlayer = oPlayerAttacker;
                    iDistBest = iDist;
                }
            }
        }
    }


    private static cPlayer sCoachFindShootOutKicker() {
        int iTeamStart = cPitch.s_iTeamAdvantageNumber == 0 ? 0 : 11;
        // Count 0 makes the loop check slot 10 first, count 1 slot 9, and so on, skipping players
        // who cannot play. Count 11 starts over at slot 10.
        int p_index = 11 - cPitch.s_iPenaltyKickShootOutCount % 11;
        cPlayer oPlayerTemp;
        do {
            p_index = p_index == 0 ? 10 : p_index - 1;
        } while ((oPlayerTemp = cPitch.s_a_oPlayer[p_index + iTeamStart]).m_bCannotPlay);
        return oPlayerTemp;
    }


    private static final void sCoachSetupCelebration() {
        cPlayer.sSteeringVelocitySetMax(133);
        if (cPitch.s_iRefereeStateCurrent == 16) {
            cPlayer.s_oCelebrationFocusPlayer = cPitch.sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber, 1, true, true);
            for (int p_i = cPitch.s_a_oPlayer.length; p_i-- > 0; ) {
                if ((cPitch.s_a_oPlayer[p_i].m_iType & 1) == 0) {
                    cPitch.s_a_oPlayer[p_i].mStateSetupCelebration(false);
                    cPitch.s_a_oPlayer[p_i].mStateMachineStateChange(37, false);
                }
            }
            cPlayer.s_fCelebrationDestinationX = cPlayer.s_oCelebrationFocusPlayer.m_fX < 0 ? -6720 : 6720;
            cPlayer.s_fCelebrationDestinationY = 8704;
            return;
        }
        // Bit 4 of the status flag selects the celebrating team: clear means team 0, set means
        // team 1. The last toucher is used if he is on that team, then the last kicker, and
        // otherwise the nearest player of that team.
        if (((cPitch.s_iRefereeStatusFlag & 4) == 0) != (cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber == 1)) {
            cPlayer.s_oCelebrationFocusPlayer = cPitch.s_oPlayerLastTouchedBall;
        } else {
            if (cPitch.s_oPlayerLastKickedBall != null && ((cPitch.s_iRefereeStatusFlag & 4) == 0) != (cPitch.s_oPlayerLastKickedBall.m_iTeamNumber == 1)) {
                cPlayer.s_oCelebrationFocusPlayer = cPitch.s_oPlayerLastKickedBall;
            } else {
                cPlayer.s_oCelebrationFocusPlayer = cPitch.sCoachFindActionPlayer(1 - cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber, 1, true, true);
            }
        }
        cPlayer.s_oCelebrationFocusPlayer.mStateSetupCelebration(true);
        cPlayer.s_oCelebrationFocusPlayer.mStateMachineStateChange(37, false);
        // Teammates get type 3 when the focus player has type 5; the focus player's own type stays
        // unchanged.
        int p_celebration = cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType == 5 ? 3 : cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType;
        // This picks up to four nearest teammates, which can include the focus player; he is
        // skipped below.
        cPlayer[] a_oPlayers = cPitch.sCoachFindActionPlayers(cPlayer.s_oCelebrationFocusPlayer.m_iTeamNumber, 4, 1, true, true);
        for (int p_i = a_oPlayers.length; p_i-- > 0; ) {
            if (a_oPlayers[p_i] != cPlayer.s_oCelebrationFocusPlayer) {
                a_oPlayers[p_i].m_iCelebrationType = p_celebration;
                a_oPlayers[p_i].mStateMachineStateChange(37, false);
            }
        }
        // m_iTeamIndex is the focus team's start slot (0 or 11), so this covers the other team's
        // slots 1..10 and leaves its slot 0 out.
        int iTeamDisadvantageStart = 11 - cPlayer.s_oCelebrationFocusPlayer.m_iTeamIndex + 1;
        int iTeamDisadvantageEnd = 11 - cPlayer.s_oCelebrationFocusPlayer.m_iTeamIndex + 11;
        for (int p_i = iTeamDisadvantageEnd; p_i-- > iTeamDisadvantageStart; ) {
            cPitch.s_a_oPlayer[p_i].mStateMachineStateChange(37, false);
        }
        // Type 0 keeps the focus player's own Y; other types head for ±7904 on his side of the
        // pitch.
        if (cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType == 0) {
            cPlayer.s_fCelebrationDestinationY = cPlayer.s_oCelebrationFocusPlayer.m_fY;
        } else {
            if (cPlayer.s_oCelebrationFocusPlayer.m_fY > 0) {
                cPlayer.s_fCelebrationDestinationY = 7904;
            } else {
                cPlayer.s_fCelebrationDestinationY = -7904;
            }
        }
        // The destination X is clamped to ±11840.
        if (cPlayer.s_oCelebrationFocusPlayer.m_fX < -11840) {
            cPlayer.s_fCelebrationDestinationX = -11840;
        } else {
            if (cPlayer.s_oCelebrationFocusPlayer.m_fX > 11840) {
                cPlayer.s_fCelebrationDestinationX = 11840;
            } else {
                cPlayer.s_fCelebrationDestinationX = cPlayer.s_oCelebrationFocusPlayer.m_fX;
            }
        }
        cPlayer.s_fCelebrationDestinationDx = 0;
    }


    private static final void sCoachSetupPenalty(cPlayer oPlayerAdvantage) {
        if (cPitch.s_iTeamAdvantageNumber == 0) {
            cPitch.s_fCamPitchX = 11904;
            // Team 0 shoots toward +X. The ball sits on the spot at ±10624, and the taker stands
            // 512 behind it.
            cBall.sBallPlace(10624, 0, 36, true);
        } else {
            cPitch.s_fCamPitchX = -11904;
            cBall.sBallPlace(-10624, 0, 36, true);
        }
        cPitch.s_fCamPitchY = 0;
        cPitch.s_oCamFocusPlayer = null;
        cPitch.s_a_fCamFocusPosition = new int[]{cPitch.s_fCamPitchX, cPitch.s_fCamPitchY};
        cPlayer.sSteeringVelocitySetMax(100);
        // The other team's slot 0 faces the taker from ±13440, behind the ball. Control goes to
        // whichever of the two belongs to the controlled team.
        cPlayer oPlayerDisadvantage = cPitch.s_a_oPlayer[cPitch.s_iTeamDisadvantageNumber * 11];
        if (cPitch.s_iTeamAdvantageNumber == 0) {
            oPlayerAdvantage.m_fX = cBall.s_fBallX - 512;
            oPlayerAdvantage.m_fY = 256;
            oPlayerAdvantage.m_iBodyAngle = 0;
            oPlayerDisadvantage.m_fX = 13440;
            oPlayerDisadvantage.m_fY = 0;
            oPlayerDisadvantage.m_iBodyAngle = 128;
        } else {
            oPlayerAdvantage.m_fX = cBall.s_fBallX + 512;
            oPlayerAdvantage.m_fY = 256;
            oPlayerAdvantage.m_iBodyAngle = 128;
            oPlayerDisadvantage.m_fX = -13440;
            oPlayerDisadvantage.m_fY = 0;
            oPlayerDisadvantage.m_iBodyAngle = 0;
        }
        cPitch.s_a_oCoachTeamBrainBestPlayer[cPitch.s_iTeamAdvantageNumber] = oPlayerAdvantage;
        cPitch.s_a_oCoachTeamBrainBestPlayer[cPitch.s_iTeamDisadvantageNumber] = oPlayerDisadvantage;
        if (oPlayerAdvantage.m_iTeamNumber == cGame.s_iGameTeamControlledNumber) {
            oPlayerAdvantage.mStateMachineStateChange(7, true);
            oPlayerDisadvantage.mStateMachineStateChange(36, true);
            cPitch.sCoachControlledPlayerSet(oPlayerAdvantage);
        } else {
            oPlayerAdvantage.mStateMachineStateChange(28, true);
            oPlayerDisadvantage.mStateMachineStateChange(11, true);
            cPitch.sCoachControlledPlayerSet(oPlayerDisadvantage);
        }
        cPlayer.sSteeringBehaviorTeamRespectSet(66, 0);
        cPlayer.sSteeringBehaviorTeamRespectSet(66, 1);
    }


    public static final cPlayer sCoachSwitchPlayers(cPlayer oOutPlayer) {
        cPlayer oInpMemory = oOutPlayer.m_oPlayerSwitched;
        // The incoming player takes over the outgoing one's slot, type bits and position.
        // m_oPlayerSwitched must be set. The outgoing sprite is dropped before the new one is
        // created.
        oInpMemory.m_iIndex = oOutPlayer.m_iIndex;
        oInpMemory.m_iType = oOutPlayer.m_iType;
        oInpMemory.m_fX = oOutPlayer.m_fX;
        oInpMemory.m_fY = oOutPlayer.m_fY;
        oInpMemory.m_fFormationScaledX = oOutPlayer.m_fFormationScaledX;
        oInpMemory.m_fFormationScaledY = oOutPlayer.m_fFormationScaledY;
        oInpMemory.m_iCellLocation = oOutPlayer.m_iCellLocation;
        oInpMemory.m_bVisibility = oOutPlayer.m_bVisibility;
        oInpMemory.m_i8PlayerChangementStatus = (byte)0;
        oInpMemory.m_oPlayerSwitched = null;
        if ((oInpMemory.m_iType & 1) != 0) {
            oInpMemory.mStateMachineStateChange(32, true);
        } else {
            oInpMemory.mStateMachineStateChange(17, true);
        }
        oInpMemory.mSteeringLookAtBall();
        oOutPlayer.m_oSprite = null;
        oInpMemory.mPlayerCreateSprite();
        cPitch.s_a_oPlayer[oInpMemory.m_iIndex + oInpMemory.m_iTeamIndex] = oInpMemory;
        cGame.sGameMenuChangePlayerSwitch(oOutPlayer.m_iIndexMenu, oInpMemory.m_iIndexMenu);
        return oInpMemory;
    }


    public static final void sCoachUpdateTeamOpponentCount(boolean p_reset, boolean p_restore) {
        cPlayer oPlayerTemp = null;
        int iTeamStart = 0;
        iTeamStart = cGame.s_iGameTeamControlledNumber == 0 ? 11 : 0;
        for (int p_i = 0; p_i < 11; p_i++) {
            oPlayerTemp = cPitch.s_a_oPlayer[p_i + iTeamStart];
            // This acts on the team not controlled. The first config[20] slots are playable and
            // the rest are marked as unable to play; p_reset makes all eleven playable.
            if (p_reset || p_i < cGame.sf_a_iGameConfiguration[20]) {
                if (oPlayerTemp.m_bCannotPlay) {
                    oPlayerTemp.m_bCannotPlay = false;
                    // Only players that were unable to play are touched here. A pending next state
                    // is left as it is. Otherwise the previous state resumes, unless it is -1, 38
                    // or 19, which fall back to state 32 or 17 depending on type bit 1.
                    if (p_restore) {
                        if (oPlayerTemp.m_iStateNext == -1) {
                            if (oPlayerTemp.m_iStatePrevious == -1 || oPlayerTemp.m_iStatePrevious == 38 || oPlayerTemp.m_iStatePrevious == 19) {
                                if ((oPlayerTemp.m_iType & 1) != 0) {
                                    oPlayerTemp.mStateMachineStateChange(32, true);
                                } else {
                                    oPlayerTemp.mStateMachineStateChange(17, true);
                                }
                            } else {
                                oPlayerTemp.mStateMachineStateChange(oPlayerTemp.m_iStatePrevious, true);
                            }
                        }
                        // A player with no previous state is put at his formation position.
                        if (oPlayerTemp.m_iStatePrevious == -1) {
                            oPlayerTemp.m_fX = oPlayerTemp.m_fFormationScaledX;
                            oPlayerTemp.m_fY = oPlayerTemp.m_fFormationScaledY;
                        }
                    }
                }
            } else {
                oPlayerTemp.m_bCannotPlay = true;
            }
        }
    }

	
	private static final void sCoachUpdateTeamComposition (int s_iTeamNumber)
	{
		// Menu players are laid out 16 per team and pitch players 11 per team, so team 1 starts at
		// menu index 16 and pitch index 11 ((1<<3)+(1<<1)+1 = 11).
		int s_iGamePlayerIndex = s_iTeamNumber<<4;
		int s_iTeamPlayerIndex = (s_iTeamNumber<<3) + (s_iTeamNumber<<1) + s_iTeamNumber;
		// Indexed by a player's previous m_iIndex; holds that player's values from before this
		// loop overwrites them.
		int[][] a2_iPlayerData = new int[11][];
		cPlayer oPlayerTemp;
		cPlayer oPlayerSwitched;
		int[] a_iPlayerData;
		int s_iPlayerCounter = 0;
		// Two names per switch, so at most three switches fit in one call.
		String[] a_sTempPlayerSwitchBoardNames = new String[6];
		
		for (int i = 0; i < 11; i++)
		{
			oPlayerTemp = cGame.s_a_oGameMenuPlayers[i+s_iGamePlayerIndex];
			
			if (oPlayerTemp != s_a_oPlayer[i+s_iTeamPlayerIndex])
			{
				if (i < 10)
				{
					a_iPlayerData = new int[6];
					a_iPlayerData[0] = oPlayerTemp.m_iType;
					a_iPlayerData[1] = oPlayerTemp.m_fX;
					a_iPlayerData[2] = oPlayerTemp.m_fY;
					a_iPlayerData[3] = oPlayerTemp.m_fFormationScaledX;
					a_iPlayerData[4] = oPlayerTemp.m_fFormationScaledY;
					a_iPlayerData[5] = oPlayerTemp.m_iCellLocation;
					a2_iPlayerData[oPlayerTemp.m_iIndex] = a_iPlayerData;
				}
				
				int iType = oPlayerTemp.m_iType;
				a_iPlayerData = a2_iPlayerData[i];
			
				// No snapshot for this slot, so the new occupant takes over the role of the player
				// currently on the pitch in it.
				if (a_iPlayerData == null)
				{
					oPlayerTemp.m_iType = s_a_oPlayer[i+s_iTeamPlayerIndex].m_iType;
					oPlayerTemp.m_fX = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fX;
					oPlayerTemp.m_fY = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fY;
					oPlayerTemp.m_fFormationScaledX = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fFormationScaledX;
					oPlayerTemp.m_fFormationScaledY = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fFormationScaledY;
					oPlayerTemp.m_iCellLocation = s_a_oPlayer[i+s_iTeamPlayerIndex].m_iCellLocation;
				}
				else
				{
					oPlayerTemp.m_iType = a_iPlayerData[0];
					oPlayerTemp.m_fX = a_iPlayerData[1];
					oPlayerTemp.m_fY = a_iPlayerData[2];
					oPlayerTemp.m_fFormationScaledX = a_iPlayerData[3];
					oPlayerTemp.m_fFormationScaledY = a_iPlayerData[4];
					oPlayerTemp.m_iCellLocation = a_iPlayerData[5];
				}
				
				oPlayerTemp.m_iIndex = i;
				
				// Status 2 players skip direct placement and go through sCoachSwitchPlayers below.
				if (oPlayerTemp.m_i8PlayerChangementStatus != 2)
				{
					s_a_oPlayer[i+s_iTeamPlayerIndex] = oPlayerTemp;
					// The sprite is rebuilt when bit 0 of the type is set in either the new or the
					// previous type; the two cases enter different states.
					if ((oPlayerTemp.m_iType & 1) != 0)
					{
						oPlayerTemp.mPlayerCreateSprite();
						oPlayerTemp.mStateMachineStateChange(32,true);
					}
					else if (((iType & 1)) != 0)
					{
						oPlayerTemp.mPlayerCreateSprite();
						oPlayerTemp.mStateMachineStateChange(17,true);
					}
					
					continue;
				}
			}
			
			if (oPlayerTemp.m_i8PlayerChangementStatus==2)
			{
				oPlayerSwitched = sCoachSwitchPlayers(oPlayerTemp);
				a_sTempPlayerSwitchBoardNames[s_iPlayerCounter++]=oPlayerTemp.m_sName;
				a_sTempPlayerSwitchBoardNames[s_iPlayerCounter++]=oPlayerSwitched.m_sName;
			}
		}
		
		if(s_iPlayerCounter>0&&s_iGamePeriod!=4&&s_iGamePeriod!=5)
		{
			s_a_sPlayerSwitchBoardNames = new String[s_iPlayerCounter];
			// Reorders the pairs so switched-in names come first: collected [A,a,B,b] becomes
			// [a,b,A,B].
			int s_iPlayerCounter2 = s_iPlayerCounter >> 1;
			
			for (int s_iTempPlayerCounter=0; s_iTempPlayerCounter<s_iPlayerCounter2; ++s_iTempPlayerCounter)
			{
				s_a_sPlayerSwitchBoardNames[s_iTempPlayerCounter]=a_sTempPlayerSwitchBoardNames[(s_iTempPlayerCounter<<1)+1];
				s_a_sPlayerSwitchBoardNames[s_iTempPlayerCounter+s_iPlayerCounter2]=a_sTempPlayerSwitchBoardNames[s_iTempPlayerCounter<<1];
			}
			
			s_iSwitchBoardFrame = 45;
		}
	}

	
	public static final void sCoachUpdateTeamFormation (boolean s_bIsGoal)
	{
		if(s_bIsGoal)
		{
			// Mask 0xFC0 clears bits 0-5 and bit 12 upward, so each branch value below replaces
			// the previous one instead of merging with it.
			cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]&=0xFC0;
			// Seen from the adversary: a negative value means the adversary is behind.
			int s_iGoalDifferential = sf_a_iTeamGoalCounter[cGame.s_iGameTeamAdversaryNumber]-sf_a_iTeamGoalCounter[cGame.s_iGameTeamControlledNumber];
			
			if(s_iGoalDifferential<=(-2))
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=9;
			}
			else if(s_iGoalDifferential==-1)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=25;
			}
			else if(s_iGoalDifferential==0)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=4096;
			}
			else if(s_iGoalDifferential==1)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=38;
			}
			else
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=29;
			}
		}
		
		boolean s_bTeamLoadFormation = (cPlayer.sf_a_iFormationType[cGame.s_iGameTeamControlledNumber]!=cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamControlledNumber][2]);
		boolean s_bTeamHostLoadFormation = (cPlayer.sf_a_iFormationType[cGame.s_iGameTeamAdversaryNumber]!=cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]);
		
		if (s_bTeamLoadFormation || s_bTeamHostLoadFormation)
		{
			// After a goal, the menu formation data is not reloaded before the formations are
			// rebuilt.
			if(!s_bIsGoal)
			{
				cGame.sGameMenuFormationDataLoad();
			}
			
			// The buffer must be loaded before the init calls, and the resource is closed and the
			// menu arrays nulled only after them.
			cGame.sResourceOpen("/s");
			cGame.sResourceBufferPrimaryLoad(0,366);
			cGame.sResourceStreamClose();
			
			if (s_bTeamLoadFormation)
			{
				cPlayer.sSteeringKeepFormationInit(cGame.s_iGameTeamControlledNumber);
			}
			
			if (s_bTeamHostLoadFormation)
			{
				cPlayer.sSteeringKeepFormationInit(cGame.s_iGameTeamAdversaryNumber);
			}
			
			cGame.sResourceClose();
			cGame.s_a_i8FormationMenuData=null;
			cGame.s_a_i8FormationGroupVariant=null;
			cGame.s_a_i8FormationGroup=null;
		}
	}


	/**
	 * Team 0 takes min(x, limit) and the other team takes max(x, -limit), mirroring the pitch.
	 */
	private static final int sTeamPlayerVsPitchMinXGet (int s_iTeamNumber, int s_iPlayerX, int s_iPitchLimit)
	{
		if (s_iTeamNumber==0)
		{
			if (s_iPlayerX<s_iPitchLimit)
			{
				return s_iPlayerX;
			}
			
			return s_iPitchLimit;
		}
		
		if (s_iPlayerX>(-s_iPitchLimit))
		{
			return s_iPlayerX;
		}
		
		return (-s_iPitchLimit);
	}


	private static final int sTeamPlayerVsPitchMaxXGet (int s_iTeamNumber, int s_iPlayerX, int s_iPitchLimit)
	{
		if (s_iTeamNumber==0)
		{
			if (s_iPlayerX>s_iPitchLimit)
			{
				return s_iPlayerX;
			}
			
			return s_iPitchLimit;
		}
		
		if (s_iPlayerX<(-s_iPitchLimit))
		{
			return s_iPlayerX;
		}
		
		return (-s_iPitchLimit);
	}


	public static final void sRefereeTeamAdvantageSet (int s_iRefereeTeamAdvantage, boolean s_bRefereeStayingHome)
	{
		// Team 0 gets the advantage when exactly one holds: the value is 0, or the referee stays
		// home.
		if ((s_iRefereeTeamAdvantage==0)^s_bRefereeStayingHome)
		{
			s_iTeamAdvantageNumber=0;
			s_iTeamDisadvantageNumber=1;
		}
		else
		{
			s_iTeamAdvantageNumber=1;
			s_iTeamDisadvantageNumber=0;
		}
	}


	private static final void sRefereeTeamSideSet (boolean s_bTeamSwaped)
	{
		// Mirror only on a real change, so repeating the same value never flips the formations
		// back.
		if (cPitch.s_bGameTeamSwapped != s_bTeamSwaped)
		{
			cPitch.s_bGameTeamSwapped = s_bTeamSwaped;
			cPlayer.sSteeringKeepFormationsMirror();
		}
		
		if (cPitch.s_bGameTeamSwapped)
		{
			cPlayer.s_iKeyFlagLeft = 74760;
			cPlayer.s_iKeyFlagRight = 18692;
			return;
		}
		
		cPlayer.s_iKeyFlagLeft = 18692;
		cPlayer.s_iKeyFlagRight = 74760;
	}


	public static final void sRefereeFreeKickInit (cPlayer s_pNewRefereePlayerKicker)
	{
		int s_fKickX;
		int s_fKickY;
		int s_fPreKickX = s_fRefereeStopX;
		int s_fPreKickY = s_fRefereeStopY;
		
		// A stop inside |y| < 5161 and beyond |x| 9216 at the end opposite the advantaged team's
		// kick target.
		if ((((s_iTeamAdvantageNumber==1)&&(s_fPreKickX>9216))||((s_iTeamAdvantageNumber==0)&&(s_fPreKickX<(-9216))))&&(s_fPreKickY<5161)&&(s_fPreKickY>(-5161)))
		{
			if (s_pNewRefereePlayerKicker==null)
			{
				cPitch.s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber,254,false,true);
			}
			else
			{
				cPitch.s_oRefereePlayerKicker = s_pNewRefereePlayerKicker;
			}
			
			// A spot deep in the inner zone is moved to its corner; for example (12500, 1000)
			// becomes (12032, 2345), and y = 0 goes to -2345.
			if (((s_fPreKickX>12032)||(s_fPreKickX<(-12032)))&&(s_fPreKickY<2345)&&(s_fPreKickY>(-2345)))
			{
				if (s_fPreKickX>0)
				{
					s_fPreKickX=12032;
				}
				else
				{
					s_fPreKickX=(-12032);
				}
				
				if (s_fPreKickY>0)
				{
					s_fPreKickY=2345;
				}
				else
				{
					s_fPreKickY=(-2345);
				}
			}
		}
		else
		{
			if (s_pNewRefereePlayerKicker==null)
			{
				cPitch.s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber,7,false,true);
			}
			else
			{
				cPitch.s_oRefereePlayerKicker = s_pNewRefereePlayerKicker;
			}
			
			if (s_fPreKickX<(-13440))
			{
				s_fPreKickX=(-13440);
			}
			else if (s_fPreKickX>13440)
			{
				s_fPreKickX=13440;
			}
			
			if (s_fPreKickY<(-8704))
			{
				s_fPreKickY=(-8704);
			}
			else if (s_fPreKickY>8704)
			{
				s_fPreKickY=8704;
			}
		}
		
		cBall.sBallPlace(s_fPreKickX,s_fPreKickY,36,true);
		
		// The kick vector runs from the ball to goal centre: team 0 aims at x = +13440, team 1 at
		// -13440.
		if (s_iTeamAdvantageNumber==0)
		{
			s_fKickX=(13440-s_fPreKickX);
		}
		else
		{
			s_fKickX=((-13440)-s_fPreKickX);
		}
		
		s_fKickY=(-s_fPreKickY);
		
		if ((s_iTeamAdvantageNumber == 0) && (s_fPreKickX > 3200))
		{
			sf_a_fFreeKickCornerCamTarget[1]=0;
			
			if (s_fPreKickX>9216)
			{
				s_iFreeKickPlayerNbInWall = 2;
				
				if (cGame.s_i16GameModeCurrent==32)
				{
					sf_a_fFreeKickCornerCamTarget[0]=12160;
				}
				else
				{
					sf_a_fFreeKickCornerCamTarget[0]=10880;
				}
			}
			else
			{
				if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
				{
					s_iFreeKickPlayerNbInWall = 4;
					sf_a_fFreeKickCornerCamTarget[0]=12160;
					
					if (s_fPreKickY<0)
					{
						// This moves the aim point 1093 off centre on the ball's side.
						s_fKickY-=1093;
					}
					else
					{
						s_fKickY+=1093;
					}
				}
				else
				{
					s_iFreeKickPlayerNbInWall = 3;
					sf_a_fFreeKickCornerCamTarget[0]=12160;
				}
			}
		}
		else if ((s_iTeamAdvantageNumber==1)&&(s_fPreKickX<(-3200)))
		{
			sf_a_fFreeKickCornerCamTarget[1]=0;
			
			if (s_fPreKickX<(-9216))
			{
				s_iFreeKickPlayerNbInWall = 2;
				sf_a_fFreeKickCornerCamTarget[0]=(-10880);
			}
			else
			{
				if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
				{
					s_iFreeKickPlayerNbInWall = 4;
					sf_a_fFreeKickCornerCamTarget[0]=(-12160);
					
					if (s_fPreKickY<0)
					{
						s_fKickY-=1093;
					}
					else
					{
						s_fKickY+=1093;
					}
				}
				else
				{
					s_iFreeKickPlayerNbInWall = 3;
					sf_a_fFreeKickCornerCamTarget[0]=(-12160);
				}
			}
		}
		else
		{
			s_iFreeKickPlayerNbInWall = 0;
		}
		
		// In mode 32, only the kicker of slots 0-10 may play; slot 11 depends on column 3, and
		// slots 12-21 play only up to the wall count.
		if (cGame.s_i16GameModeCurrent==32)
		{
			sPitchResetReplay(true);
			int s_iPlayerCounter = 11;
			
			while(s_iPlayerCounter-->0)
			{
				s_a_oPlayer[s_iPlayerCounter].m_bCannotPlay=(cPitch.s_oRefereePlayerKicker!=s_a_oPlayer[s_iPlayerCounter]);
			}
			
			if (sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][2]==0)
			{
				s_iFreeKickPlayerNbInWall=0;
			}
			
			s_a_oPlayer[11].m_bCannotPlay=(sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][3]==0);
			
			for (int s_iPlayerCounter2=1; s_iPlayerCounter2<11; s_iPlayerCounter2++)
			{
				s_a_oPlayer[s_iPlayerCounter2+11].m_bCannotPlay=(s_iPlayerCounter2>s_iFreeKickPlayerNbInWall);
			}
		}
		
		// Clamped to 1 so the divisions below never divide by zero when the ball sits on the
		// target.
		int s_iDirectionNorm = cMath.sMax(cMath.sNormFast(s_fKickX,s_fKickY),1);
		// This is an 8.8 factor placing the focus 512 along the kick; for a vector (5120, 0) the
		// factor is 25 and the offset is 500.
		int s_iFocusFactor = (512<<8)/s_iDirectionNorm;
		s_a_fCamFocusPosition = new int[2];
		
		s_a_fCamFocusPosition[0] = s_fPreKickX+((s_fKickX*s_iFocusFactor)>>8);
		s_a_fCamFocusPosition[1] = s_fPreKickY+((s_fKickY*s_iFocusFactor)>>8);
		
		// The camera jumps only when a kicker was passed in; otherwise it keeps moving from where
		// it was.
		if (s_pNewRefereePlayerKicker!=null)
		{
			s_fCamPitchX = s_a_fCamFocusPosition[0];
			s_fCamPitchY = s_a_fCamFocusPosition[1];
			s_fCamPitchVx = 0;
			s_fCamPitchVy = 0;
		}

		
		if (s_iFreeKickPlayerNbInWall==0)
		{
			if (s_iTeamAdvantageNumber==0)
			{
				cPlayer.sSteeringKeepFormationScale(0,s_fPreKickX+1280,9216,-5161,5161);
				cPlayer.sSteeringKeepFormationScale(1,s_fPreKickX+2560,9216,-5161,5161);
			}
			else
			{
				cPlayer.sSteeringKeepFormationScale(0,-9216,s_fPreKickX-2560,-5161,5161);
				cPlayer.sSteeringKeepFormationScale(1,-9216,s_fPreKickX-1280,-5161,5161);
			}
			
			cPlayer.sSteeringKeepFormationScalePlayersMove();
			
			if (cGame.s_i16GameModeCurrent!=32)
			{
				s_iRefereeStateAllPurposeStep=3;
			}
			else
			{
				s_iRefereeStateAllPurposeStep=0;
				s_iRefereeStateAllPurposeTimer=22;
			}
		}
		else
		{
			int s_iLeftLimit;
			int s_iRightLimit;
			
			if((s_fPreKickY<(-5161))||(s_fPreKickY>5161))
			{
				s_iLeftLimit=(-3753);
				s_iRightLimit=3753;
			}
			else if(s_fPreKickY<0)
			{
				s_iLeftLimit=(-2345);
				s_iRightLimit=5161;
			}
			else
			{
				s_iLeftLimit=(-5161);
				s_iRightLimit=2345;
			}
			
			if (s_iTeamAdvantageNumber==0)
			{
				cPlayer.sSteeringKeepFormationScale(0,0,12032,s_iLeftLimit,s_iRightLimit);
				cPlayer.sSteeringKeepFormationScale(1,9216,12032,s_iLeftLimit,s_iRightLimit);
			}
			else
			{
				cPlayer.sSteeringKeepFormationScale(0,(-12032),(-9216),s_iLeftLimit,s_iRightLimit);
				cPlayer.sSteeringKeepFormationScale(1,(-12032),0,s_iLeftLimit,s_iRightLimit);
			}
			
			cPlayer.sSteeringKeepFormationScalePlayersMove();
			// The wall stands 2342 from the ball, the same distance the defending team is told to
			// keep below.
			int s_iWallDistance = (2342<<8)/s_iDirectionNorm;
			
			// Wall centre on the line from the ball towards the goal
			int s_fWallX = s_fPreKickX+((s_fKickX*s_iWallDistance)>>8);
			int s_fWallY = s_fPreKickY+((s_fKickY*s_iWallDistance)>>8);
			
			// Each wall step is 256 wide, perpendicular to the kick.
			int s_iWallX = (256<<8)/s_iDirectionNorm;
			
			// Start from one end of the wall, perpendicular to the kick direction
			s_fWallX+=((s_fKickY*s_iWallX*(s_iFreeKickPlayerNbInWall-1))>>9);
			s_fWallY-=((s_fKickX*s_iWallX*(s_iFreeKickPlayerNbInWall-1))>>9);
			
			int s_iWallLimit;
			
			if (cGame.s_i16GameModeCurrent==32)
			{
				s_iWallLimit=1;
			}
			else
			{
				s_iWallLimit=7;
			}
			
			cPlayer[] a_pPlayers = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,s_iFreeKickPlayerNbInWall,s_iWallLimit,false,true);
			int s_iPlayerCounter = a_pPlayers.length;
			
			while(s_iPlayerCounter-->0)
			{
				// Null entries and bit-0 types are skipped, so the wall can end up with fewer
				// players than requested.
				if ((a_pPlayers[s_iPlayerCounter]!=null)&&((a_pPlayers[s_iPlayerCounter].m_iType&1)==0))
				{
					a_pPlayers[s_iPlayerCounter].m_fX=s_fWallX;
					a_pPlayers[s_iPlayerCounter].m_fY=s_fWallY;
					a_pPlayers[s_iPlayerCounter].mStateMachineStateChange(29,true);
					s_fWallX-=((s_fKickY*s_iWallX)>>8);
					s_fWallY+=((s_fKickX*s_iWallX)>>8);
				}
			}
			
			s_iRefereeStateAllPurposeStep=0;
			s_iRefereeStateAllPurposeTimer=22;
		}
		
		cPlayer.sSteeringStayAwayFromBallDistSet(1792,s_iTeamAdvantageNumber);
		cPlayer.sSteeringStayAwayFromBallDistSet(2342,s_iTeamDisadvantageNumber);
		cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamAdvantageNumber);
		cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamDisadvantageNumber);
		cPlayer.sSteeringVelocitySetMax(100);
		// Uses -y rather than s_fKickY, so the kicker faces goal centre and ignores the 1093
		// offset.
		cPitch.s_oRefereePlayerKicker.m_iBodyAngle = cMath.sAngle(s_fKickX,-s_fPreKickY);
		// Puts the kicker 1280 behind the ball along his facing, then clamps y to the range -9270
		// to 9310.
		cPitch.s_oRefereePlayerKicker.m_fX = cBall.s_fBallX-((1280*cMath.sCos(cPitch.s_oRefereePlayerKicker.m_iBodyAngle))>>8);
		cPitch.s_oRefereePlayerKicker.m_fY = cBall.s_fBallY-((1280*cMath.sSin(cPitch.s_oRefereePlayerKicker.m_iBodyAngle))>>8);

		if (cPitch.s_oRefereePlayerKicker.m_fY<(-9270))
		{
			cPitch.s_oRefereePlayerKicker.m_fY=(-9270);
		}
		else if (cPitch.s_oRefereePlayerKicker.m_fY> 9310)
		{
			cPitch.s_oRefereePlayerKicker.m_fY= 9310;
		}
		
		cPitch.s_oRefereePlayerKicker.m_fVx=0;
		cPitch.s_oRefereePlayerKicker.m_fVy=0;
		
		if (cPitch.s_oRefereePlayerKicker.m_iTeamNumber==cGame.s_iGameTeamControlledNumber)
		{
			cPitch.s_oRefereePlayerKicker.mStateMachineStateChange(8,true);
			sCoachControlledPlayerSet(cPitch.s_oRefereePlayerKicker);
		}
		else
		{
			cPitch.s_oRefereePlayerKicker.mStateMachineStateChange(31,true);
		}
		
		if (s_iFreeKickPlayerNbInWall!=0)
		{
			cPlayer[] a_pPlayers = sCoachFindActionPlayers(s_iTeamAdvantageNumber,5,7,false,true);
			int s_iPlayerCounter = a_pPlayers.length;
			
			while(s_iPlayerCounter-->0)
			{
				if((a_pPlayers[s_iPlayerCounter]!=cPitch.s_oRefereePlayerKicker)&&(a_pPlayers[s_iPlayerCounter]!=null))
				{
					if (s_iTeamAdvantageNumber==0)
					{
						// Attackers get an x band starting at 9600 for team 0, mirrored from
						// -11648 for team 1.
						a_pPlayers[s_iPlayerCounter].m_fX = (9600+cMath.sRand(0,2048));
					}
					else
					{
						a_pPlayers[s_iPlayerCounter].m_fX = ((-11648)+cMath.sRand(0,2048));
					}
					
					// For a central ball, attackers go to the opposite side of centre; for a wide
					// ball, they spread across the full width.
					if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
					{
						if (s_fPreKickY<0)
						{
							a_pPlayers[s_iPlayerCounter].m_fY=cMath.sRand(0,5161);
						}
						else
						{
							a_pPlayers[s_iPlayerCounter].m_fY=((-5161)+cMath.sRand(0,5161));
						}
					}
					else
					{
						a_pPlayers[s_iPlayerCounter].m_fY=((-5161)+(cMath.sRand(0,5161)<<1));
					}
					
					a_pPlayers[s_iPlayerCounter].mStateMachineStateChange(30,true);
				}
			}

			if(s_iFreeKickPlayerNbInWall==3)
			{
				cPlayer a_pPlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,249,false,true);
				
				if((a_pPlayer!=cPitch.s_oRefereePlayerKicker)&&(a_pPlayer!=null))
				{
					int gate = 0;
					int s_iPlayerAngle;
					
					if (s_fPreKickY<0)
					{
						gate = 1;
					}

					// The side is set by the sign of the ball's y XOR the team, placing the extra
					// attacker 21 angle units off the kicker's facing.
					if ((gate^(s_iTeamAdvantageNumber==1 ? 1 : 0))!=0)
					{
						s_iPlayerAngle=(cPitch.s_oRefereePlayerKicker.m_iBodyAngle+21);
					}
					else
					{
						s_iPlayerAngle=(cPitch.s_oRefereePlayerKicker.m_iBodyAngle-21);
					}
					
					a_pPlayer.m_fX=s_fPreKickX+((2342*cMath.sCos(s_iPlayerAngle))>>8);
					a_pPlayer.m_fY=s_fPreKickY+((2342*cMath.sSin(s_iPlayerAngle))>>8);
					a_pPlayer.mStateMachineStateChange(30,true);
				}
			}
		}
		
		sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,249,true,true));
	}


  public static final void sRefereeCornerInit(cPlayer player) {
    if ((s_iRefereeStatusFlag & 0x10) != 0)
      s_a_fCamFocusPosition[0] = -12928;
    else
      s_a_fCamFocusPosition[0] = 12928;
    if ((s_iRefereeStatusFlag & 0x40) != 0)
      s_a_fCamFocusPosition[1] = 6912;
    else
      s_a_fCamFocusPosition[1] = -8448;
    // With a supplied player the camera jumps straight to the corner and stops. Otherwise its
    // position is left as it is.
    if (player != null) {
      s_fCamPitchX = s_a_fCamFocusPosition[0];
      s_fCamPitchY = s_a_fCamFocusPosition[1];
      s_fCamPitchVx = 0;
      s_fCamPitchVy = 0;
    }
    if (s_iTeamAdvantageNumber == 0)
      sf_a_fFreeKickCornerCamTarget[0] = 12160;
    else
      sf_a_fFreeKickCornerCamTarget[0] = -12160;
    sf_a_fFreeKickCornerCamTarget[1] = 0;
    cPlayer.sSteeringStayAwayFromBallDistSet(1792, s_iTeamAdvantageNumber);
    cPlayer.sSteeringStayAwayFromBallDistSet(2342, s_iTeamDisadvantageNumber);
    cPlayer.sSteeringBehaviorTeamRespectSet(98, 0);
    cPlayer.sSteeringBehaviorTeamRespectSet(98, 1);
    cPlayer.sSteeringVelocitySetMax(70);
    if (s_iTeamAdvantageNumber == 0) {
      cPlayer.sSteeringKeepFormationScale(0, 1920, 12032, -2581, 2580);
      cPlayer.sSteeringKeepFormationScale(1, 9216, 12032, -2581, 2580);
    } else {
      cPlayer.sSteeringKeepFormationScale(0, -12032, -9216, -2581, 2580);
      cPlayer.sSteeringKeepFormationScale(1, -12032, -1920, -2581, 2580);
    }
    cPlayer.sSteeringKeepFormationScalePlayersMove();
    int i8Possibility;
    cPlayer oPlayer;
    if (player == null) {
      // pick the candidate with the best sum of characteristics 3 and 1
      cPlayer[] a_oPlayer = sCoachFindActionPlayers(s_iTeamAdvantageNumber, 4, 193, false, true);
      // The list must not be empty. On a tie, the earlier player stays the kicker.
      s_oRefereePlayerKicker = a_oPlayer[0];
      i8Possibility = s_oRefereePlayerKicker.m_a_i8PlayerChara[3] + s_oRefereePlayerKicker.m_a_i8PlayerChara[1];
      int iPossibility;
      for (int i = 1; i < a_oPlayer.length; i++) {
        oPlayer = a_oPlayer[i];
        iPossibility = oPlayer.m_a_i8PlayerChara[3] + oPlayer.m_a_i8PlayerChara[1];
        if (i8Possibility < iPossibility) {
          s_oRefereePlayerKicker = oPlayer;
          i8Possibility = iPossibility;
        }
      }
    } else {
      // When a kicker is supplied, the previous kicker, which must not be null, first returns to
      // its previous state.
      s_oRefereePlayerKicker.mStateMachineStateChange(s_oRefereePlayerKicker.m_iStatePrevious, true);
      s_oRefereePlayerKicker = player;
    }
    if (s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber) {
      sCoachControlledPlayerSet(s_oRefereePlayerKicker);
      s_oPlayerControlledCurrent.mStateMachineStateChange(3, true);
    }
    else
      s_oRefereePlayerKicker.mStateMachineStateChange(20, true);
    s_iRefereeStateAllPurposeStep = 0;
    s_iRefereeStateAllPurposeTimer = 22;
    cPlayer[] a_oPlayer = sCoachFindActionPlayers(s_iTeamAdvantageNumber, 5, 7, false, true);
    int i;
    for (i = 0; i < a_oPlayer.length; i++) {
      if ((oPlayer = a_oPlayer[i]) != s_oRefereePlayerKicker) {
        i8Possibility = 0;
        // Slots follow list position, so the kicker's position leaves its slot empty. Positions
        // past 4 get X 0 and keep their Y.
        switch (i) {
          case 0:
            i8Possibility = 10624;
            oPlayer.m_fY = -1280;
            break;
          case 1:
            i8Possibility = 10624;
            oPlayer.m_fY = 1280;
            break;
          case 2:
            i8Possibility = 11264;
            oPlayer.m_fY = 0;
            break;
          case 3:
            i8Possibility = 11392;
            oPlayer.m_fY = -1280;
            break;
          case 4:
            i8Possibility = 11392;
            oPlayer.m_fY = 1280;
        }
        // Spots are mirrored in X, because team 0 attacks toward positive X.
        if (s_iTeamAdvantageNumber == 0)
          oPlayer.m_fX = i8Possibility;
        else
          oPlayer.m_fX = -i8Possibility;
        oPlayer.mStateMachineStateChange(30, true);
      }
    }
    if ((oPlayer = sCoachFindActionPlayer(s_iTeamDisadvantageNumber, 249, false, true)) != null) {
      if ((s_iRefereeStatusFlag & 0x10) != 0)
        oPlayer.m_fX = -13184;
      else
        oPlayer.m_fX = 13184;
      if ((s_iRefereeStatusFlag & 0x40) != 0)
        oPlayer.m_fY = 1093;
      else
        oPlayer.m_fY = -1093;
      oPlayer.mStateMachineStateChange(29, true);
    }
    if (s_iTeamAdvantageNumber == 0) {
      s_a_oPlayer[11].m_fX = 13184;
      s_a_oPlayer[11].m_fY = 0;
      s_a_oPlayer[11].mStateMachineStateChange(29, true);
    }
    else {
      s_a_oPlayer[0].m_fX = -13184;
      s_a_oPlayer[0].m_fY = 0;
      s_a_oPlayer[0].mStateMachineStateChange(29, true);
    }
    sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber, 199, true, true));
    sCoachFindDefendOn(true);
  }


  public static final void sRefereePenaltyInit(cPlayer player) {
    cPlayer oPlayer;
    int i = s_a_oPlayer.length;
    while (i-- > 0) {
      oPlayer = s_a_oPlayer[i];
      if (s_iTeamAdvantageNumber == 0) {
        // Every player, the kicker included, is held at X 9216 or less (mirrored for team 1), and
        // all enter state 29 before the kicker is set up.
        if (oPlayer.m_fX > 9216)
          oPlayer.m_fX = 9216;
      } else if (oPlayer.m_fX < -9216)
        oPlayer.m_fX = -9216;
      oPlayer.mStateMachineStateChange(29, true);
    }
    if (player == null)
      s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber, 7, false, true);
    else
      s_oRefereePlayerKicker = player;
    sCoachSetupPenalty(s_oRefereePlayerKicker);
  }


  private static final void sRefereeOffsideFlagUpdate(int iTeamNumber) {
    int iInc;
    int iIndex;
    if (iTeamNumber == 0)
      iInc = 0;
    else
      iInc = 11;
    iIndex = iInc + 11;
    cPlayer oPlayer;
    while (iIndex-- > iInc) {
      oPlayer = s_a_oPlayer[iIndex];
      // bit 0: player stands in the offside zone
      if (false ^ (iTeamNumber == 1 ^ oPlayer.m_fX > sf_a_fRefereeTeamOffsideX[iTeamNumber]))
        oPlayer.m_iOffsideFlag |= 1;
      else
        oPlayer.m_iOffsideFlag &= ~1;
    }
  }


  private static final void sRefereeOffsideReset() {
    sf_a_fRefereeTeamOffsideX[0] = 13440;
    sf_a_fRefereeTeamOffsideX[1] = -13440;
    sf_a_iRefereeTeamOffsideRowIndex[0] = 32;
    sf_a_iRefereeTeamOffsideRowIndex[1] = 0;
    cPlayer oPlayer;
    int i = s_a_oPlayer.length;
    while (i-- > 0) {
      oPlayer = s_a_oPlayer[i];
      oPlayer.m_iOffsideFlag = 0;
    }
    s_oRefereeOffsidePlayer = null;
  }


  private static final void sRefereeOffsideLineCompute(int iTeamNumber) {
    int iInc;
    int iIndex;
    int fMinX;
    int iOffsiderCounter;
    cPlayer oOffsiderPlayer;
    if (iTeamNumber == 0)
      iInc = 11;
    else
      iInc = 0;
    oOffsiderPlayer = null;
    fMinX = 0;
    iOffsiderCounter = 0;
    iIndex = iInc + 11;
    cPlayer oPlayer;
    while (iIndex-- > iInc) {
      oPlayer = s_a_oPlayer[iIndex];
      // The XOR sets the direction: for team 0 it keeps the largest X, for team 1 the smallest or
      // equal X. The counter counts how often the running extreme was replaced, starting from X 0,
      // not how many players lie beyond it.
      if (false ^ (fMinX < oPlayer.m_fX ^ iTeamNumber == 1) && !oPlayer.m_bCannotPlay) {
        fMinX = oPlayer.m_fX;
        oOffsiderPlayer = oPlayer;
        iOffsiderCounter++;
      }
    }
    // Two or fewer replacements fall back to the same defaults that sRefereeOffsideReset sets.
    if (iOffsiderCounter <= 2) {
      if (iTeamNumber == 0) {
        sf_a_fRefereeTeamOffsideX[0] = 13440;
        sf_a_iRefereeTeamOffsideRowIndex[0] = 32;
      } else {
        sf_a_fRefereeTeamOffsideX[1] = -13440;
        sf_a_iRefereeTeamOffsideRowIndex[1] = 0;
      }
    } else {
      // The second pass skips the extreme player found above and takes the next one. The ball
      // replaces it when the ball lies further in the same direction.
      fMinX = 0;
      iIndex = iInc + 11;
      while (iIndex-- > iInc) {
        if ((oPlayer = s_a_oPlayer[iIndex]) != oOffsiderPlayer) {
          if (false ^ (fMinX < oPlayer.m_fX ^ iTeamNumber == 1) && !oPlayer.m_bCannotPlay)
            fMinX = oPlayer.m_fX;
        }
      }
      if (false ^ (fMinX < cBall.s_fBallX ^ iTeamNumber == 1))
        fMinX = cBall.s_fBallX;
      sf_a_fRefereeTeamOffsideX[iTeamNumber] = fMinX;
      // Rows are 896 units wide, counted from X -14336. For example, fMinX 4480 gives (4480 +
      // 14336) / 896 = 21.
      sf_a_iRefereeTeamOffsideRowIndex[iTeamNumber] = (fMinX + 14336) / 896;
    }
  }


  public static final void sRefereeOffsidePassNotify(cPlayer oProtoPlayer) {
    // Once an offside player is recorded, later passes change nothing until sRefereeOffsideReset
    // clears it.
    if (s_oRefereeOffsidePlayer != null)
      return;
    cPlayer oOtherPlayer;
    int iIndex = s_a_oPlayer.length;
    while (iIndex-- > 0) {
      oOtherPlayer = s_a_oPlayer[iIndex];
      // bit 1: teammate was in the offside zone when the pass was made
      if (oOtherPlayer != oProtoPlayer && oOtherPlayer.m_iTeamNumber == oProtoPlayer.m_iTeamNumber &&
          (oOtherPlayer.m_iOffsideFlag & 1) != 0)
        oOtherPlayer.m_iOffsideFlag |= 2;
      else
        oOtherPlayer.m_iOffsideFlag &= ~2;
    }
    // Slots 2 and 3 keep the passing team's line as it stood at the pass. Slots 0 and 1 are
    // recomputed on every play update.
    sf_a_fRefereeTeamOffsideX[oProtoPlayer.m_iTeamNumber + 2] = sf_a_fRefereeTeamOffsideX[oProtoPlayer.m_iTeamNumber];
  }


  public static final void sRefereeOffsidePassReceiveNotify(cPlayer oProtoPlayer) {
    if (s_oRefereeOffsidePlayer != null)
      return;
    // No offside is recorded while game mode bits 0x14 are set.
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0) {
      if ((oProtoPlayer.m_iOffsideFlag & 2) != 0)
        s_oRefereeOffsidePlayer = oProtoPlayer;
    }
  }


  public static final void sRefereeFaultNotify(cPlayer oProtoPlayer, int fFaultX, int fFaultY, int iFaultType) {
    // Any pending status blocks new faults, so only the first fault after the status is cleared
    // counts.
    if (s_iRefereeStatusFlag != 0)
      return;
    // With mode bits 0x14 set, the fault is charged to the adversary team's first player and no
    // card is rolled.
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0)
      s_oRefereeFaultPlayer = oProtoPlayer;
    else
      s_oRefereeFaultPlayer = s_a_oPlayer[cGame.s_iGameTeamAdversaryNumber * 11];
    s_fRefereeFaultX = fFaultX;
    s_fRefereeFaultY = fFaultY;
    // inside the fouling team's own penalty area: penalty kick, otherwise free kick
    if (fFaultY > -5161 &&
        s_fRefereeFaultY < 5161 &&
        (s_oRefereeFaultPlayer.m_iTeamNumber == 0 && s_fRefereeFaultX < -9216 ||
        s_oRefereeFaultPlayer.m_iTeamNumber == 1 && s_fRefereeFaultX > 9216))
      s_iRefereeStatusFlag = 512;
    else
      s_iRefereeStatusFlag = 1024;
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0) {
      int iGravity = sf_a_iGameStatistics[12 + oProtoPlayer.m_iTeamNumber];
      boolean bTeamHasYellows = iGravity < s_iRefereeCardFaultTolerance;
      // a card may be lowered by one level at random
      if (iFaultType == 2) {
        if (bTeamHasYellows) {
          if (cMath.sRand(0, 100) < 80)
            iFaultType--;
        } else if (cMath.sRand(0, 100) < 50)
          iFaultType--;
      }
      if (iFaultType == 1) {
        if (bTeamHasYellows) {
          if (cMath.sRand(0, 100) < 50)
            iFaultType--;
        }
        else if (cMath.sRand(0, 100) < 33)
          iFaultType--;
      }
      // Flag 0x1000 returns early, so 0x800 is never set together with it.
      if (iFaultType == 2) {
        s_iRefereeStatusFlag |= 0x1000;
        return;
      }
      if (iFaultType == 1)
        s_iRefereeStatusFlag |= 0x800;
    }
  }


  public static final void sRefereeGoalRecord(int iTeamNumber, cPlayer oPlayerGoalMaker, int iMinute) {
    // The number of goals already recorded is the next free slot, so the team counter may only
    // grow after the record is stored. When full, the arrays grow by five goals.
    int iGoalsCounter = sf_a_iTeamGoalCounter[0] + sf_a_iTeamGoalCounter[1];
    int iRecordSize = s_a_oGameGoalsPlayer.length;
    if (iGoalsCounter >= iRecordSize) {
      cPlayer[] a_oTempPlayers = s_a_oGameGoalsPlayer;
      byte[] a_i8TempGoals = s_a_i8GameGoalsInfo;
      s_a_oGameGoalsPlayer = new cPlayer[iRecordSize + 5];
      s_a_i8GameGoalsInfo = new byte[(iRecordSize + 5) << 1];
      System.arraycopy(a_oTempPlayers, 0, s_a_oGameGoalsPlayer, 0, iRecordSize);
      System.arraycopy(a_i8TempGoals, 0, s_a_i8GameGoalsInfo, 0, iRecordSize << 1);
    }
    s_a_oGameGoalsPlayer[iGoalsCounter] = oPlayerGoalMaker;
    // Each goal takes two bytes: the minute, then the credited team. Bit 0x80 of the minute marks
    // added time, so 0x80 | 45 is shown as "45 ' +".
    s_a_i8GameGoalsInfo[iGoalsCounter << 1] = (byte)iMinute;
    s_a_i8GameGoalsInfo[(iGoalsCounter << 1) + 1] = (byte)iTeamNumber;
    if (cGame.s_i16GameModeCurrent == 64)
      s_sGameGoalsText = oPlayerGoalMaker.m_sName;
    else {
      s_sGameGoalsText = oPlayerGoalMaker.m_sName + ' ' + String.valueOf(iMinute & 0x7f) + " '";
      if ((iMinute & 0x80) != 0)
        s_sGameGoalsText += " +";
    }
    // Text 171 is appended when the credited team differs from the scorer's own team.
    if (iTeamNumber != oPlayerGoalMaker.m_iTeamNumber)
      s_sGameGoalsText += " (" + cGame.s_a_sText[171] + ')';
    sf_a_iTeamGoalCounter[iTeamNumber]++;
    if (sf_a_iGameStatistics[6 + iTeamNumber] < sf_a_iTeamGoalCounter[iTeamNumber]) {
      sf_a_iGameStatistics[6 + iTeamNumber] = sf_a_iTeamGoalCounter[iTeamNumber];
      if (sf_a_iGameStatistics[3 + iTeamNumber] < sf_a_iTeamGoalCounter[iTeamNumber])
        sf_a_iGameStatistics[3 + iTeamNumber] = sf_a_iTeamGoalCounter[iTeamNumber];
    }
    sRefereeTeamAdvantageSet(iTeamNumber, true);
    sCoachControlledPlayerSet(oPlayerGoalMaker);
    cGame.s_iGameRefreshAll |= 0x40;
  }


  private static final void sRefereeStatePlayExecute() {
    // The checks run in priority order: fault, offside, ball status, then time. Only when none
    // stops play are the lines and flags refreshed, lines first because the flags read them.
    if (s_oRefereeFaultPlayer != null) {
      s_fRefereeStopX = s_fRefereeFaultX;
      s_fRefereeStopY = s_fRefereeFaultY;
      s_iRefereeStateNext = 3;
    } else if (s_oRefereeOffsidePlayer != null) {
      s_iRefereeStatusFlag |= 256;
      s_fRefereeStopX = s_oRefereeOffsidePlayer.m_fX;
      s_fRefereeStopY = s_oRefereeOffsidePlayer.m_fY;
      s_iRefereeStateNext = 3;
    } else if (cBall.s_iBallStatusFlag != 0) {
      s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
      s_fRefereeStopX = cBall.s_fBallX;
      s_fRefereeStopY = cBall.s_fBallY;
      s_iRefereeStateNext = 3;
    } else if (cGame.s_i16GameModeCurrent != 64 &&
        s_iGameTimeCounter >= s_iGameTimeLimit + s_iGameTimeInjury && (cBall.s_fBallX > -4480 ||
        s_oPlayerLastKickedBall != null && s_oPlayerLastKickedBall.m_iTeamNumber == 0) && (cBall.s_fBallX <
            4480 || s_oPlayerLastKickedBall != null && s_oPlayerLastKickedBall.m_iTeamNumber == 1)) {
      s_iRefereeStatusFlag |= 8192;
      s_fRefereeStopX = cBall.s_fBallX;
      s_fRefereeStopY = cBall.s_fBallY;
      s_iRefereeStateNext = 3;
    } else {
      sRefereeOffsideLineCompute(0);
      sRefereeOffsideLineCompute(1);
      sRefereeOffsideFlagUpdate(0);
      sRefereeOffsideFlagUpdate(1);
      cPlayer.sCapabilitiesInputUpdateKick();
    }
    sCoachControlledPlayerUpdate();
  }


  public static final void sRefereeStateMachineChangeState(int iNextState) {
    s_iRefereeStateNext = iNextState;
  }


/**
 * Runs once per frame in three phases. If a change is pending, it runs the exit code of the
 * current state, then switches states, then runs the entry code of the new state. It always
 * finishes with the per-frame code of whatever state is now current, so a newly entered state also
 * gets one update in the same call.
 */
private static final void sRefereeStateMachineUpdate()
{                            
  // A transition happens only when Next differs from Current. Any write to Next made during entry
  // code is therefore taken on the next call, not this one.
  if(s_iRefereeStateNext != s_iRefereeStateCurrent)
  {
    // leave the current state
    switch(s_iRefereeStateCurrent)
    {
      // The side chosen by the stadium entrance table is replaced here by a coin flip once the
      // entrance ends.
      case 0: sRefereeTeamSideSet(cMath.sRand(0,2) == 0);
              s_iGameCelebrationStatus |= 8;
              // Releases the entrance-only buffers and textures. s_oImageEnterFlagTeam0 is public
              // and is kept, because state 16 reuses it as the flag for the celebration.
              s_a_iEnterFlashInfo = null;
              s_oImageEnterFlash = null;
              s_a_iEnterFlagFrame = null;
              s_oImageEnterFlagTeam1 = null;
              s_a_iEnterSmokeFrame = null;
              s_oImageEnterSmoke = null;
              s_oImageEnterMask = null;
              s_oImageEnterCharacter = null;
              s_fCamSpeedPosition = 136;
              sCoachUpdateTeamFormation(false);
              break;
                                  
      case 1: s_iPlayerTimerChange = 0;
              // In mode 64, the challenge clock starts from the frame count at kick-off, but only
              // while the adversary has not scored.
              if(64 == cGame.s_i16GameModeCurrent)
              {
                if(0 == sf_a_iTeamGoalCounter[cGame.s_iGameTeamAdversaryNumber])
                {
                  s_iChallengeTimeCounter = cGame.s_iFrameCount;
                }
              }
              break;
                                  
      case 2: if((16 == cGame.s_i16GameModeCurrent) && (0 == cGame.s_iMessageFrame))
              {
                if(6 == s_iTutorialState)
                {
                  // Status bit 8 is paired with team 0 and bit 4 with team 1; these are the same
                  // bits that make state 3 record a goal for team 0 or team 1.
                  if(   ((0 == cGame.s_iGameTeamControlledNumber) && (0 != (s_iRefereeStatusFlag & 8)))
                     || ((1 == cGame.s_iGameTeamControlledNumber) && (0 != (s_iRefereeStatusFlag & 4))))
                  {
                    sTutorialStateSuccess();
                    // This break leaves the switch, so a successful tutorial step skips the
                    // shutter below.
                    break;
                  }
                }
                // Leaving play for state 8 does not close the shutter. Every other exit from play
                // in mode 16 does, unless a message is showing.
                if(8 != s_iRefereeStateNext)
                {
                  s_iShutterFrame = 8;
                }
              }
              break;
                                  
      case 3: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              cPlayer.sCapabilitiesInputResetKick();
              sRefereeOffsideReset();
              // Team compositions are refreshed here except on the way to 16 or 4. State 4
              // refreshes them in its own exit, and state 16 ends the match.
              if(   (16 != s_iRefereeStateNext)
                 && (4 != s_iRefereeStateNext) )
              {
                sCoachUpdateTeamComposition(0);
                sCoachUpdateTeamComposition(1);
              }
              sCoachUpdateTeamFormation(false);
              s_iGameCelebrationStatus |= 8;
              break;
                                  
      case 4: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              // A player is sent off either for status bit 0x1000 or for bit 0x800 while already
              // holding card bit 8. Otherwise the player only gains card bit 8 and resumes.
              if(   (0 != (s_iRefereeStatusFlag & 0x1000))
                 || (   (0 != (s_iRefereeStatusFlag & 0x800))
                     && (0 != (s_oRefereeFaultPlayer.m_i8Card & 8))) )
              {
                s_oRefereeFaultPlayer.m_i8Card |= 0x10;
                s_oRefereeFaultPlayer.m_bCannotPlay = true;
                //check end of match
                for(int iPlayersLeft = 11, iSlot = s_oRefereeFaultPlayer.m_iTeamIndex + 11; iSlot-- > s_oRefereeFaultPlayer.m_iTeamIndex; )
                {
                  if((s_a_oPlayer[iSlot].m_bCannotPlay) && (--iPlayersLeft < 7))
                  {
                    // This exit code runs before line 301 reads s_iRefereeStateNext, so setting 16
                    // here redirects the transition happening now.
                    sf_a_iTeamGoalCounter[s_oRefereeFaultPlayer.m_iTeamNumber] = 0;
                    sf_a_iTeamGoalCounter[1 - s_oRefereeFaultPlayer.m_iTeamNumber] = 3;
                    // Mask 0x3c keeps bits 2..5 of the celebration status and replaces the low two
                    // bits with the winning team.
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 0x3c) | (1 - s_oRefereeFaultPlayer.m_iTeamNumber);
                    s_a_oGameGoalsPlayer[0] = null;
                    if(64 != cGame.s_i16GameModeCurrent)
                    {
                      s_iRefereeStateNext = 16;
                    }
                    else
                    {
                      cGame.sGameStateMachineChangeState(69);
                    }
                    break;
                  }
                }
                // Status 2 links this player to a partner through m_oPlayerSwitched. Both sides of
                // the link are cleared, so neither player points at the other afterwards.
                if(s_oRefereeFaultPlayer.m_i8PlayerChangementStatus == 2)
                {
                  s_oRefereeFaultPlayer.m_oPlayerSwitched.m_oPlayerSwitched = null;
                  s_oRefereeFaultPlayer.m_oPlayerSwitched.m_i8PlayerChangementStatus = 0;
                  s_oRefereeFaultPlayer.m_oPlayerSwitched = null;
                  s_oRefereeFaultPlayer.m_i8PlayerChangementStatus = 0;
                  cGame.s_iGameMenuChangePlayerDone++;
                }
                // For a sent-off player with type bit 0 set, the first still-available player
                // among the first 11 menu slots of that team is switched in. Team 0's block starts
                // at slot 0 and team 1's at slot 16.
                if((s_oRefereeFaultPlayer.m_iType & 1) != 0)
                {                                               
                  for(int iSlotStart = (s_oRefereeFaultPlayer.m_iTeamNumber == 0) ? 0 : 16, i = 0; i < 11; i++)
                  {
                    if(!cGame.s_a_oGameMenuPlayers[i + iSlotStart].m_bCannotPlay)
                    {
                      cGame.sGameMenuChangePlayerSwitch(s_oRefereeFaultPlayer.m_iIndexMenu , cGame.s_a_oGameMenuPlayers[i + iSlotStart].m_iIndexMenu);
                      break;
                    }
                  }
                }
              }
              else
              {
                s_oRefereeFaultPlayer.m_i8Card |= 8;
                if((s_oRefereeFaultPlayer.m_iType & 1) != 0)
                {
                  s_oRefereeFaultPlayer.mStateMachineStateChange(32,true);
                }
                else
                {
                  s_oRefereeFaultPlayer.mStateMachineStateChange(17,true);
                }
              }
              s_oImageRefereeCard1 = s_oImageRefereeCard2 = null;
              s_oCamFocusPlayer = null;
              sCoachUpdateTeamComposition(0);
              sCoachUpdateTeamComposition(1);
              s_bGameReplayRecord = true;
              break;
                                  
      case 5: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              break;
                                  
      case 6: s_oRefereePlayerKicker = null;
              break;
                                  
      case 9: s_bCoachDefendAreaLocked = false;
              break;
                                  
      case 10: if(32 != cGame.s_i16GameModeCurrent)
               {
                 s_oRefereePlayerKicker = null;
               }
               s_a_fCamFocusPosition = null;
               s_fCamSpeedPosition = 136;
               break;
                                  
      // After a goal, the next free kick in the list is prepared with its try count reset to 1.
      // This stops at sf_iChallengeFreeKickCount - 1, so the index never runs past the last entry.
      case 13: if( (s_iChallengeFreeKickNumber < (sf_iChallengeFreeKickCount - 1)) && (0 != (s_iRefereeStatusFlag & 0xc)) )
               {
                 s_iChallengeFreeKickTry = 1;
                 s_iChallengeFreeKickNumber++;
               }
               // Undoes the mSteeringBehaviorPlayerIgnoreSet(-1) applied to the same kicker when
               // state 12 was entered.
               s_oRefereePlayerKicker.mSteeringBehaviorPlayerIgnoreSet(0);
               break;
                                  
      case 14: s_oRefereePlayerKicker = null;
               break;
                                  
      case 16: s_iGameCelebrationStatus |= 8;
               s_a_iEnterFlashInfo = null;
               s_oImageEnterFlash = null;
               s_a_iEnterFlagFrame = null;
               s_a_iEnterSmokeFrame = null;
               s_oImageEnterSmoke = null;
               break;

      default: break;
    }
    
    s_iRefereeStatePrevious = s_iRefereeStateCurrent;
    s_iRefereeStateCurrent = s_iRefereeStateNext;
    
    // enter the new state
    switch(s_iRefereeStateCurrent)
    {
      case 0: {
                cGame.sMessageForegroundSet(0,3);
                // Random-free part of the entrance: the stadium configuration picks both the
                // camera row and the team side through the bits of the table entry.
                int iEntranceBits = sf_a_i8GameStadiumEntrance[cGame.sf_a_iGameConfiguration[14]];
                s_iStadiumEntrance = iEntranceBits & 1;
                sRefereeTeamSideSet((iEntranceBits & 2) != 2);
                // 78 + 9*8 = 150 ints of flash state.
                s_a_iEnterFlashInfo = new int[78 + 9*8];
                s_a_iEnterFlagFrame = new int[sf_a_fEnterFlagPosition.length>>1];
                // Smoke is optional. Its texture is loaded only when this array exists, so
                // anything that draws smoke must accept both being null.
                if(cMath.sRand(0,10) == 0)
                {
                  s_a_iEnterSmokeFrame = new int[sf_a_fEnterSmokePosition.length>>1];
                }
                // The textures are read from one resource between open and close. The offsets must
                // stay paired with their sizes: 0+146, 146+390, 536+991 and 1527+1492.
                cGame.sResourceOpen("/u");
                s_oImageEnterFlash = cGame.sResourceTextureGet(0,146);
                if(s_a_iEnterSmokeFrame != null)
                {
                  s_oImageEnterSmoke = cGame.sResourceTextureGet(146,390);
                }
                s_oImageEnterMask = cGame.sResourceTextureGet(536,991);
                s_oImageEnterCharacter = cGame.sResourceTextureGet(1527,1492);
                cGame.sResourceClose();
                s_oImageEnterFlagTeam1 = cGame.sResourceFlagStadiumTeamLoad(1);
                for(int i = s_a_iEnterFlagFrame.length; i-- > 0; )
                {
                  s_a_iEnterFlagFrame[i] = cMath.sRand(1,10);
                }
                s_fCamPitchX = sf_a2_fEnterCamTarget[s_iStadiumEntrance][0];
                s_fCamPitchY = sf_a2_fEnterCamTarget[s_iStadiumEntrance][1];
                s_oCamFocusPlayer = null;
                s_a_fCamFocusPosition = new int[2];
                s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][2];
                s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][3];
                sPitchResetReplay(false);
                s_iRefereeStateAllPurposeStep = 0;
                cBall.sBallPlace(0,0,36,true);
                cPlayer.sSteeringVelocitySetMax(100);
                for(int i = s_a_oPlayer.length; i-- > 0; )
                {
                  s_a_oPlayer[i].mStateMachineStateChange(12,true);
                }
                // Keeps only the low two bits of the celebration status, which hold the result;
                // every other display bit is cleared for the new match.
                s_iGameCelebrationStatus &= 3;
                Main.sSoundEffectPlayRequest(7,true);
                s_bDisplayControlledCurrent = false;
                s_bDisplayBestPartnerHuman = false;
                break;
              }
          
      case 1: {
                if(16 == cGame.s_i16GameModeCurrent)
                {
                  if(7 <= s_iTutorialState)
                  {
                    cGame.sf_a_iGameConfiguration[20] = 3;
                    s_iTeamAdvantageNumber = cGame.s_iGameTeamAdversaryNumber;
                    s_iTeamKickOffNumber = cGame.s_iGameTeamAdversaryNumber;
                    s_iTeamDisadvantageNumber = cGame.s_iGameTeamControlledNumber;
                  }
                  else
                  {
                    cGame.sf_a_iGameConfiguration[20] = 1;
                    s_iTeamAdvantageNumber = cGame.s_iGameTeamControlledNumber;
                    s_iTeamKickOffNumber = cGame.s_iGameTeamControlledNumber;
                    s_iTeamDisadvantageNumber = cGame.s_iGameTeamAdversaryNumber;
                  }
                  sCoachUpdateTeamOpponentCount(false,true);
                  s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber].m_a_i8PlayerChara[5] = 0;
                }
                cBall.sBallPlace(0,0,36,true);
                s_oCamFocusPlayer = null;
                s_a_fCamFocusPosition = null;
                s_fCamPitchX = s_fCamPitchY = 0;
                // Bit 1 is set at the end of a period (line 1276). XOR with 3 flips bit 0 and
                // clears bit 1, so 2 becomes 1 and 3 becomes 0: the other team kicks off, and the
                // pitch sides swap.
                if((s_iTeamKickOffNumber & 2) != 0)
                {
                  // team side swapped
                  sRefereeTeamAdvantageSet(s_iTeamKickOffNumber ^= 3,false);
                  sRefereeTeamSideSet(!s_bGameTeamSwapped);
                }
                cPlayer.sSteeringStayBehindLineSet(0,-8704,0,8704,0);
                cPlayer.sSteeringStayBehindLineSet(0,8704,0,-8704,1);
                cPlayer.sSteeringStayAwayFromBallDistSet(2342,0);
                cPlayer.sSteeringStayAwayFromBallDistSet(2342,1);
                cPlayer.sSteeringBehaviorTeamRespectSet(80,0);
                cPlayer.sSteeringBehaviorTeamRespectSet(80,1);
                cPlayer.sSteeringVelocitySetMax(100);
                cPlayer.sSteeringKeepFormationScale(0,-6720,0,cPlayer.sf_a_iFormationScaleInfo[0][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[0][3] << 8);
                cPlayer.sSteeringKeepFormationScale(1,0,6720,cPlayer.sf_a_iFormationScaleInfo[1][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[1][3] << 8);
                for(int i = s_a_oPlayer.length; i-- > 0; )
                {
                  s_a_oPlayer[i].mStateMachineStateChange(24,true);
                  s_a_oPlayer[i].m_bVisibility = true;
                }

                cPlayer[] oPlayersKicker = null;
                // Orders the two kickers so [0] has the smaller formation Y. [0] becomes the
                // controlled or AI kicker and [1] the partner.
                if( (oPlayersKicker = sCoachFindActionPlayers(s_iTeamAdvantageNumber,2,63,false,true))[0].m_fFormationScaledY > oPlayersKicker[1].m_fFormationScaledY)
                {
                  cPlayer oPlayerTemp = oPlayersKicker[0];
                  oPlayersKicker[0] = oPlayersKicker[1];
                  oPlayersKicker[1] = oPlayerTemp;
                }
                if(cGame.s_iGameTeamControlledNumber == s_iTeamAdvantageNumber)
                {
                  oPlayersKicker[0].mStateMachineStateChange(4,true);
                }
                else
                {
                  oPlayersKicker[0].mStateMachineStateChange(22,true);
                }
                oPlayersKicker[1].mStateMachineStateChange(23,true);
                sCoachControlledPlayerSet(oPlayersKicker[0]);
                sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,1,false,true));
                // The two opposing players are only moved into the fixed positions of ±768 or ±512
                // on x and ∓2854 on y when both exist and neither has type bit 0 set.
                if(((oPlayersKicker = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,2,63,false,true))[0] != null) && (oPlayersKicker[1] != null) && (0 == ((oPlayersKicker[0].m_iType | oPlayersKicker[1].m_iType) & 1)))
                {
                  if(oPlayersKicker[0].m_fFormationScaledY > oPlayersKicker[1].m_fFormationScaledY)
                  {
                    cPlayer oPlayerTemp = oPlayersKicker[0];
                    oPlayersKicker[0] = oPlayersKicker[1];
                    oPlayersKicker[1] = oPlayerTemp;
                  }
                  if(s_iTeamDisadvantageNumber == 0)
                  {
                    oPlayersKicker[0].m_fFormationScaledX = -768;
                    oPlayersKicker[1].m_fFormationScaledX = -512;
                  }
                  else
                  {
                    oPlayersKicker[0].m_fFormationScaledX = 768;
                    oPlayersKicker[1].m_fFormationScaledX = 512;
                  }
                  oPlayersKicker[0].m_fFormationScaledY = -2854;
                  oPlayersKicker[1].m_fFormationScaledY = 2854;
                }
                cPlayer oPlayerRespond = null;
                // Only when the human team kicks off does one opposing player get pulled to
                // formation Y 0.
                if( (cGame.s_iGameTeamControlledNumber == s_iTeamAdvantageNumber) && 
                    (null != (oPlayerRespond = sCoachFindActionPlayer(s_iTeamDisadvantageNumber,193,false,false))) )
                {
                  oPlayerRespond.m_fFormationScaledY = 0;
                }
                if(16 != cGame.s_i16GameModeCurrent)
                {
                  if((s_iGamePeriod == 2) && (cPitch.s_iGameTimeCounter == 0))
                  {
                    cGame.sMessageForegroundSet(130,0);
                  }
                  else
                  {
                    cGame.sMessageForegroundSet(246,0);
                  }
                  Main.sSoundEffectPlayRequest(1,false);
                  s_bGameReplayRecord = true;
                }
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }

      case 2: s_iRefereeStatusFlag = 0;
              s_oRefereeFaultPlayer = null;
              cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
              cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
              cPlayer.sSteeringVelocitySetMax(s_a_iDifficultyHumanSettings[0]);
              // In modes that share a bit with 0x14, the game clock never runs, and offside state
              // is reset at each restart instead.
              if((cGame.s_i16GameModeCurrent & 0x14) != 0)
              {
                sRefereeOffsideReset();
              }
              else
              {
                s_bGameTimeCount = true;
              }
              s_bDisplayControlledCurrent = true;
              s_bDisplayBestPartnerHuman = true;
              break;
        
      // The goal branch returns before line 586, so a goal leaves the velocity cap unchanged, and
      // so do goals in modes that share a bit with 0x14.
      case 3: s_bGameTimeCount = false;
              if(0 != (s_iRefereeStatusFlag & 0xc))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  s_iRefereeStateAllPurposeTimer = 60;
                  sRefereeTeamAdvantageSet(cGame.s_iGameTeamControlledNumber,false);
                  break;
                }
                s_iGameReplayRecordStopDelay = 15;
                // goal minute, with the overtime flag in bit 7
                int iMinute = ((cPitch.s_iGameTimeCounter < s_iGameTimeLimit) ? cPitch.s_iGameTimeCounter : s_iGameTimeLimit) * s_iGameTimeFactor / 900;
                if(s_iGamePeriod > 1)
                {
                  // 45 << 1 is 90.
                  iMinute += 45 << 1;
                }
                if(cPitch.s_iGameTimeCounter < s_iGameTimeLimit)
                {
                  iMinute++;
                }
                else
                {
                  iMinute |= 128;
                }
                // The goal is credited to the last kicker, and only falls back to the last toucher
                // when no one has kicked.
                cPlayer oGoalPlayer = (cPitch.s_oPlayerLastKickedBall != null) ? cPitch.s_oPlayerLastKickedBall : s_oPlayerLastTouchedBall;
                if((s_iRefereeStatusFlag & 4) != 0)
                {
                  sRefereeGoalRecord(1,oGoalPlayer,iMinute);
                }
                else
                {
                  sRefereeGoalRecord(0,oGoalPlayer,iMinute);
                }
                // The goal sequence in the per-frame code is keyed on this 135-frame countdown:
                // focus change at 113, banner setup at 90 and 75, shutter at 2.
                s_iRefereeStateAllPurposeTimer = 135;
                Main.sSoundStopRequest();
                Main.sSoundEffectPlayRequest(7,false);
                sCoachSetupCelebration();
                break;
              }
              // The order of these tests is the priority of the stoppage message. Only the first
              // matching reason sets the message and the timer.
              if(0 != (s_iRefereeStatusFlag & 0x600))
              {
                Main.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(142,0);
                s_iRefereeStateAllPurposeTimer = 60;
                sf_a_iGameStatistics[12 + s_oRefereeFaultPlayer.m_iTeamNumber]++;
              }
              else if((cGame.s_i16GameModeCurrent != 64) && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit))
              {
                // Periods 1 and 3 use one sound and message pair; every other period end uses the
                // other.
                if((s_iGamePeriod != 3) && (s_iGamePeriod != 1))
                {
                  Main.sSoundEffectPlayRequest(3,false);
                  cGame.sMessageForegroundSet(173,0);
                }
                else
                {
                  Main.sSoundEffectPlayRequest(4,false);
                  cGame.sMessageForegroundSet(125,0);
                }
                s_iRefereeStateAllPurposeTimer = 67;
              }
              else if((cGame.s_i16GameModeCurrent == 64) && (s_iChallengeTimer > 4500))
              {
                cGame.sMessageForegroundSet(13,0);
                s_iRefereeStateAllPurposeTimer = 67;
              }
              else if(0 != (s_iRefereeStatusFlag & 0x100))
              {
                Main.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(311,0);
                s_iRefereeStateAllPurposeTimer = 60;
                sf_a_iGameStatistics[15 + s_oRefereeOffsidePlayer.m_iTeamNumber]++;
              }
              else if(0 != (s_iRefereeStatusFlag & 3))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  // In modes that share a bit with 0x14, the fault is always charged to the
                  // adversary's first player rather than to the last toucher.
                  s_oRefereeFaultPlayer = s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber];
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                else
                {
                  s_oRefereeFaultPlayer = s_oPlayerLastTouchedBall;
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                Main.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(375,0);
              }
              else if(0 != (s_iRefereeStatusFlag & 0x30))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  s_oRefereeFaultPlayer = s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber];
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                else
                {
                  s_oRefereeFaultPlayer = s_oPlayerLastTouchedBall;
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                Main.sSoundEffectPlayRequest(2,false);
                // The message depends on whether bit 0x10 and the fault team agree: the XOR is
                // true when exactly one of them is set.
                if((0 != (s_iRefereeStatusFlag & 0x10)) ^ (0 != s_oRefereeFaultPlayer.m_iTeamNumber))
                {
                  cGame.sMessageForegroundSet(88,0);
                }
                else
                {
                  cGame.sMessageForegroundSet(169,0);
                }
              }
              // Reached by every non-goal stoppage, including period ends and the challenge
              // timeout.
              cPlayer.sSteeringVelocitySetMax(40);
              break;

      case 4: s_bGameReplayRecord = false;
              s_oCamFocusPlayer = s_oRefereeFaultPlayer;
              s_oRefereeFaultPlayer.mSteeringBehaviorPlayerIgnoreSet(-1);
              s_oRefereeFaultPlayer.m_fVx = s_oRefereeFaultPlayer.m_fVy = 0;
              // Places the player 768 units to the side of the stop point, away from x = 0. For
              // example, a stop at x 3000 gives 3768 and a stop at x -3000 gives -3768.
              if(s_fRefereeStopX > 0)
              {
                s_oRefereeFaultPlayer.m_fX = s_fRefereeStopX + 768;
              }
              else
              {
                s_oRefereeFaultPlayer.m_fX = s_fRefereeStopX - 768;
              }
              s_oRefereeFaultPlayer.m_fY = s_fRefereeStopY;
              s_oRefereeFaultPlayer.mStateMachineStateChange(29,true);
              cPlayer.sSteeringStayAwayFromBallDistSet(5<<8,0);
              cPlayer.sSteeringStayAwayFromBallDistSet(5<<8,1);
              cPlayer.sSteeringBehaviorTeamRespectSet(98,0);
              cPlayer.sSteeringBehaviorTeamRespectSet(98,1);
              cPlayer.sSteeringVelocitySetMax(40);
              sCoachControlledPlayerSet(s_oRefereeFaultPlayer);
              cGame.sResourceOpen("/u");
              cGame.sResourceBufferPrimaryLoad(3379,389);
              // Both card images decode from the same primary buffer. For the second image, the 6
              // bytes from offset 3768 are first copied over offset 77, so it must be fetched
              // after that copy. Card1 must be fetched before the copy when two cards are shown.
              if(0 == (s_iRefereeStatusFlag & 0x1000))
              {
                s_oImageRefereeCard1 = cGame.sResourceImagePalettizedGet(83);
                if(0 != (s_oRefereeFaultPlayer.m_i8Card & 8))
                {
                  cGame.sResourceBufferSecondaryLoad(3768,6);
                  System.arraycopy(cGame.s_a_i8ResourceBufferSecondary,0,cGame.s_a_i8ResourceBufferPrimary,77,6);
                  s_oImageRefereeCard2 = cGame.sResourceImagePalettizedGet(83);
                }
              }
              else
              {
                cGame.sResourceBufferSecondaryLoad(3768,6);
                System.arraycopy(cGame.s_a_i8ResourceBufferSecondary,0,cGame.s_a_i8ResourceBufferPrimary,77,6);
                s_oImageRefereeCard1 = cGame.sResourceImagePalettizedGet(83);
              }
              cGame.sResourceClose();
              s_iCutSceneFrame = 0;
              s_iRefereeStateAllPurposeTimer = 60;
              break;
        
      case 5: s_iRefereeStateAllPurposeTimer = 45;
              // Period 4 is the fixed series of kicks. Each kick counts down slot 4+team. A scored
              // kick adds 1 to the low byte and 1 at bit 8+2*count, while a miss adds 2 at that
              // position. For example, kick round 1 missed adds 2<<10 = 2048.
              if(s_iGamePeriod == 4)
              {
                sf_a_iTeamGoalCounter[4 + s_iTeamAdvantageNumber]--;
                if(0 != (s_iRefereeStatusFlag & 0xc))
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber]++;
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] += (1 << (8 + (s_iPenaltyKickShootOutCount << 1)));
                }
                else
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] += (2 << (8 + (s_iPenaltyKickShootOutCount << 1)));
                }
                // The outcome is decided early when one team's score is out of the other's reach:
                // a team wins once its score exceeds the rival's score plus the rival's remaining
                // count in slot 4 or 5.
                if((sf_a_iTeamGoalCounter[2] & 255) > (sf_a_iTeamGoalCounter[3] & 255) + sf_a_iTeamGoalCounter[5])
                {
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | 16;
                }
                else if( (sf_a_iTeamGoalCounter[2] & 255) + sf_a_iTeamGoalCounter[4] < (sf_a_iTeamGoalCounter[3] & 255) )
                {
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 1);
                }
              }
              else
              {
                // Any other period is one kick per team per round. A goal adds to slot 4+team and
                // sets bit 18, and a miss sets bit 19. The result is decided only after team 1 has
                // kicked and the two counts differ.
                if(0 != (s_iRefereeStatusFlag & 0xc))
                {
                  sf_a_iTeamGoalCounter[4 + s_iTeamAdvantageNumber]++;
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] |= (1 << (16+2));
                }
                else
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] |= (1 << (16+3));
                }
                if((s_iTeamAdvantageNumber == 1) && (sf_a_iTeamGoalCounter[4] != sf_a_iTeamGoalCounter[5]))
                {
                  if(sf_a_iTeamGoalCounter[4] > sf_a_iTeamGoalCounter[5] )
                  {
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 0);
                  }
                  else
                  {
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 1);
                  }
                }
              }
              // Bit value 2 of the celebration status stays set while the shootout is undecided.
              // Mode 128 never ends here and always brings in the next kicker.
              if( (cGame.s_i16GameModeCurrent != 128) && (0 == (s_iGameCelebrationStatus & 2)) )
              {
                s_iRefereeStateNext = 16;
              }
              else
              {
                sCoachFindShootOutKicker().mStateMachineStateChange(37,true);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = false;
              }
              break;
        
      case 6: {
                s_a_fCamFocusPosition = new int[2];
                int fBallX,fBallY;
                if(0 != (s_iRefereeStatusFlag & 0x10))
                {
                  fBallX = -13259;
                }
                else
                {
                  fBallX = 13259;
                }
                if(0 != (s_iRefereeStatusFlag & 0x40))
                {
                  fBallY = 8523;
                }
                else
                {
                  fBallY = -8523;
                }
                cBall.sBallPlace(fBallX,fBallY,36,true);
                sf_a_iGameStatistics[9 + s_iTeamAdvantageNumber]++;
                sRefereeCornerInit(null);
                // Corner-side restart: the ball goes to ±13259, ±8523, with the x sign set by
                // status 0x10 and the y sign by 0x40.
                Main.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }

      case 7: {
                int fBallX,fBallY;
                if(0 != (s_iRefereeStatusFlag & 0x10))
                {
                  fBallX = -12032;
                }
                else
                {
                  fBallX = 12032;
                }
                if(0 != (s_iRefereeStatusFlag & 0x40))
                {
                  fBallY = 2345;
                }
                else
                {
                  fBallY = -2345; 
                }
                cBall.sBallPlace(fBallX,fBallY,36,true);
                cPlayer.sSteeringVelocitySetMax(133);
                // Every player except the responder is parked in state 21. The responder is either
                // handed to the human or driven by the AI, depending on which team has the
                // restart.
                cPlayer oRespondPlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,254,false,true);
                int i = s_a_oPlayer.length;
                while(i-- > 0)
                {
                  if(s_a_oPlayer[i] != oRespondPlayer)
                  {
                    s_a_oPlayer[i].mStateMachineStateChange(21,true);
                  }
                  else if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                  {
                    s_a_oPlayer[i].mStateMachineStateChange(9,true);
                    sCoachControlledPlayerSet(s_a_oPlayer[i]);
                  }
                  else
                  {
                    s_a_oPlayer[i].mStateMachineStateChange(34,true);
                  }
                }
                cPlayer.sSteeringKeepFormationScale(0,-4480,2240,cPlayer.sf_a_iFormationScaleInfo[0][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[0][3] << 8);
                cPlayer.sSteeringKeepFormationScale(1,-2240,4480,cPlayer.sf_a_iFormationScaleInfo[1][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[1][3] << 8);
                cPlayer.sSteeringKeepFormationScalePlayersMove();
                cPlayer oGoaliePlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,251,false,true);
                // When the responder is not the goalkeeper pick, that pick is set to ±8064 on x,
                // keeping the sign of its current y at ±4352.
                if(oGoaliePlayer != oRespondPlayer)
                {
                  if(s_iTeamAdvantageNumber == 0)
                  {
                    oGoaliePlayer.m_fX = -8064;
                  }
                  else
                  {
                    oGoaliePlayer.m_fX = 8064;
                  }
                  if(oGoaliePlayer.m_fY > 0)
                  {
                    oGoaliePlayer.m_fY = 4352;
                  }
                  else
                  {
                    oGoaliePlayer.m_fY = -4352;
                  }
                }
                Main.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }
          
      case 8: {
                s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
                int fDefenceLineX = (s_a2_fCoachFormationTeamLines[s_iTeamAdvantageNumber][0]);

                if(s_iTeamAdvantageNumber == 0)
                {
                  cPlayer.sSteeringStayBehindLineSet(fDefenceLineX,8704,fDefenceLineX,-8704,0);
                  cPlayer.sSteeringStayBehindLineSet(fDefenceLineX,8704,fDefenceLineX,-8704,1);
                }
                else
                {
                  cPlayer.sSteeringStayBehindLineSet(fDefenceLineX,-8704,fDefenceLineX,8704,0);
                  cPlayer.sSteeringStayBehindLineSet(fDefenceLineX,-8704,fDefenceLineX,8704,1);
                }
                cPlayer.sSteeringBehaviorTeamRespectSet(82,0);
                cPlayer.sSteeringBehaviorTeamRespectSet(82,1);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }
     
      case 9: {
                cPlayer[] oPlayersKickerReceiver = null;
                if(0 != (s_iRefereeStatusFlag & 2))
                {
                  // The ball is placed beyond the ±8704 touchline at height 512. State 9 ends when
                  // the ball comes back inside or drops to 36.
                  cBall.sBallPlace(s_fRefereeStopX,-8864,512,true);
                  cPlayer.sSteeringStayBehindLineSet(-13440,-8448,13440,-8448,s_iTeamAdvantageNumber);
                  sCoachDefendOnAreaSet$2e711841(s_fRefereeStopX - 3360,-4352);
                }
                else
                {
                  cBall.sBallPlace(s_fRefereeStopX,9120,512,true);
                  cPlayer.sSteeringStayBehindLineSet(13440,8192,-13440,8192,s_iTeamAdvantageNumber);
                  sCoachDefendOnAreaSet$2e711841(s_fRefereeStopX - 3360,8704);
                }
                cPlayer.sSteeringStayAwayFromBallDistSet(2432,s_iTeamDisadvantageNumber);
                cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamDisadvantageNumber);
                cPlayer.sSteeringStayAwayFromBallDistSet(1792,s_iTeamAdvantageNumber);
                cPlayer.sSteeringBehaviorTeamRespectSet(114,s_iTeamAdvantageNumber);
                cPlayer.sSteeringVelocitySetMax(70);
                if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                {
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamAdvantageNumber,3,193,false,true);
                  oPlayersKickerReceiver[0].mStateMachineStateChange(5,true);
                  sCoachControlledPlayerSet(oPlayersKickerReceiver[1]);
                  s_oPlayerControlledCurrent.mStateSetupThrowInReceive(768,1280);
                  s_oPlayerControlledCurrent.mStateMachineStateChange(6,true);
                  oPlayersKickerReceiver[2].mStateSetupThrowInReceive(-768,3840);
                  oPlayersKickerReceiver[2].mStateMachineStateChange(26,true);
                  // Either of the two opposing markers may be missing, so each is checked before
                  // use.
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,2,193,false,false);
                  if(oPlayersKickerReceiver[0] != null)
                  {
                    oPlayersKickerReceiver[0].mStateSetupThrowInReceive(768,1281);
                  }
                  if(oPlayersKickerReceiver[1] != null)
                  {
                    oPlayersKickerReceiver[1].mStateSetupThrowInReceive(-768,3841);
                  }
                }
                else
                {
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamAdvantageNumber,3,193,false,true);
                  oPlayersKickerReceiver[0].mStateMachineStateChange(25,true);
                  oPlayersKickerReceiver[1].mStateSetupThrowInReceive(768,1280);
                  oPlayersKickerReceiver[1].mStateMachineStateChange(27,true);
                  oPlayersKickerReceiver[2].mStateSetupThrowInReceive(-768,3840);
                  oPlayersKickerReceiver[2].mStateMachineStateChange(26,true);
                  sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,193,false,true));
                  s_oPlayerControlledCurrent.mStateSetupThrowInReceive(0,2432);
                  s_oPlayerControlledCurrent.mStateMachineStateChange(6,true);
                }
                Main.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = false;
                break;
              }
                                 
      case 10: sRefereeFreeKickInit(s_oRefereePlayerKicker);
               cGame.sMessageForegroundSet(157,0);
               Main.sSoundEffectPlayRequest(2,false);
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = true;
               break;
    
      case 11: {
                 s_bGameReplayRecord = false;
                 s_oPlayerLastTouchedBall = null;
                 cPitch.s_oPlayerLastKickedBall = null;
                 cPlayer.sSteeringStayBehindLineSet(0,-8704,0,8704,0);
                 cPlayer.sSteeringStayBehindLineSet(0,8704,0,-8704,1);
                 sRefereeTeamSideSet(false);
                 // Each try restarts from the coordinates of the current challenge entry, which is
                 // used as both the camera position and the stop point.
                 s_fCamPitchX = sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][0];
                 s_fCamPitchY = sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][1];
                 s_fRefereeStopX = s_fCamPitchX;
                 s_fRefereeStopY = s_fCamPitchY;
                 cPlayer.sCapabilitiesInputResetKick();
                 sRefereeTeamAdvantageSet(0,false);
                 sRefereeOffsideReset();
                 sCoachUpdateTeamFormation(false);
                 int i = s_a_oPlayer.length;
                 while(i-- > 0)
                 {
                   cPlayer oPlayer = s_a_oPlayer[i];
                   if((oPlayer.m_iType & 1) != 0)
                   {
                     oPlayer.mStateMachineStateChange(32,true);
                   }
                   else
                   {
                     oPlayer.mStateMachineStateChange(17,true);
                   }
                 }
                 s_iChallengeTimeCounter = 0;
                 s_iChallengeTimer = 0;
                 s_bGameTimeCount = true;
                 break;
               }
        
      case 12: s_iRefereeStatusFlag = 0;
               s_oRefereeFaultPlayer = null;
               cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
               cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
               cPlayer.sSteeringVelocitySetMax(s_a_iDifficultyHumanSettings[0]);
               sRefereeOffsideReset();
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = true;
               s_oRefereePlayerKicker.mSteeringBehaviorPlayerIgnoreSet(-1);
               break;
        
      case 13: s_iRefereeStateAllPurposeTimer = 60;
               break;

      case 14: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
               sRefereePenaltyInit(null);
               cGame.sMessageForegroundSet(158,0);
               Main.sSoundEffectPlayRequest(2,false);
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = false;
               break;

      case 15: {
                 s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
                 s_iRefereeStatusFlag = 0;
                 s_oRefereeFaultPlayer = null;
                 sRefereeTeamSideSet(s_iTeamAdvantageNumber == 1);
                 int i = s_a_oPlayer.length;
                 while(i-- > 0)
                 {
                   cPlayer oPlayer = s_a_oPlayer[i];
                   // Players line up by index around x = 0 with up to 256 of jitter: index 6 gives
                   // x from 0 to 256. Team 0 stands at y from 256 to 1280, and team 1 at the
                   // mirrored negative y.
                   oPlayer.m_fX = (oPlayer.m_iIndex << 8) - 1536 + cMath.sRand(0,256);
                   if(oPlayer.m_iTeamNumber == 0)
                   {
                     oPlayer.m_fY = 256 + cMath.sRand(0,1024);
                   }
                   else
                   {
                     oPlayer.m_fY = -256 - cMath.sRand(0,1024);
                   }
                   oPlayer.mStateMachineStateChange(29,true);
                 }
                 cPlayer oPlayerShooterPenalty = sCoachFindShootOutKicker();
                 sCoachSetupPenalty(oPlayerShooterPenalty);  
                 // The introduction message is shown only before the very first kick of a non-128
                 // shootout.
                 if( (cGame.s_i16GameModeCurrent != 128) && (s_iGamePeriod == 4) && (s_iTeamAdvantageNumber == 0) && (s_iPenaltyKickShootOutCount == 0) )
                 {
                   cGame.sMessageForegroundSet(316,0);
                 }
                 Main.sSoundEffectPlayRequest(2,false);
                 s_sGameGoalsText = oPlayerShooterPenalty.m_sName;
                 sPitchResetReplay(true);
                 s_bDisplayControlledCurrent = true;
                 s_bDisplayBestPartnerHuman = false;
                 break;
               }

      case 16: if(128 == cGame.s_i16GameModeCurrent)
               {
                 s_iScoreBannerFrame = 60;
                 s_iRefereeStateAllPurposeTimer = 60;
                 s_iRefereeStateAllPurposeStep = 7;
                 s_iGameCelebrationStatus |= 2;
               }
               else if((s_iGameCelebrationStatus & 2) != 0)
               {
                 Main.sSoundEffectPlayRequest(7,true);
                 s_iRefereeStateAllPurposeTimer = 15;
                 s_iRefereeStateAllPurposeStep = 7;
               }
               else
               {
                 Main.sSoundEffectPlayRequest(7,true);
                 sCoachSetupCelebration();
                 s_oCamFocusPlayer = cPlayer.s_oCelebrationFocusPlayer;
                 s_fCamSpeedPlayer = 85;
                 if( (s_iGameCelebrationStatus & 3) == cGame.s_iGameTeamControlledNumber )
                 {
                   s_iRefereeStateAllPurposeStep = 0;
                   // The entrance flag and flash effects are replayed for the human team's win,
                   // using s_oImageEnterFlagTeam0 as the flag.
                   s_a_iEnterFlashInfo = new int[78 + 9*8];
                   s_a_iEnterFlagFrame = new int[sf_a_fEnterFlagPosition.length>>1];
                   if(cMath.sRand(0,10) == 0)
                   {
                     s_a_iEnterSmokeFrame = new int[sf_a_fEnterSmokePosition.length>>1];
                   }
                   s_oImageEnterFlagTeam1 = s_oImageEnterFlagTeam0;
                   cGame.sResourceOpen("/u");
                   s_oImageEnterFlash = cGame.sResourceTextureGet(0,146);
                   if(s_a_iEnterSmokeFrame != null)
                   {
                     s_oImageEnterSmoke = cGame.sResourceTextureGet(146,390);
                   }
                   cGame.sResourceClose();
                   for(int i = s_a_iEnterFlagFrame.length; i-- > 0; )
                   {
                     s_a_iEnterFlagFrame[i] = cMath.sRand(1,10);
                   }
                 }
                 else if(   (4 != s_iGamePeriod)
                         && (5 != s_iGamePeriod) )
                 {
                   s_iRefereeStateAllPurposeStep = 2;
                 }
                 else
                 {
                   s_iRefereeStateAllPurposeStep = 1;
                 }
                 // Mask 0x33 clears bits 2 and 3 of the celebration status and keeps the result
                 // bits.
                 s_iGameCelebrationStatus &= 0x33;
                 s_bDisplayControlledCurrent = false;
                 s_bDisplayBestPartnerHuman = false;
               }
               break;

      default: break;
    }
  }
    
  switch(s_iRefereeStateCurrent)
  {
    // The skip sets step 9 with a timer of 3. The timer test stops a held key from resetting the
    // countdown every frame once it is at 3 or below.
    case 0: if( ((s_iRefereeStateAllPurposeStep < 9) || (s_iRefereeStateAllPurposeTimer > 3)) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
            {
              // skip the entrance
              s_iRefereeStateAllPurposeTimer = 3;
              s_iRefereeStateAllPurposeStep = 9;
            }
            switch(s_iRefereeStateAllPurposeStep)
            {
              case 8:
              case 5:
              case 1:
              // Steps 0, 1, 5 and 8 each wait until the camera is within 136 of its focus on the
              // larger axis. Only the move from step 0 to step 1 retargets the camera here.
              case 0: if(cMath.sNormChessboard(s_a_fCamFocusPosition[0] - s_fCamPitchX,s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136)
                      {
                        if(++s_iRefereeStateAllPurposeStep == 1)
                        {                             
                          s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][4];
                          s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][5];
                        }
                      }
                      return;

              case 3:
              // Step 3 watches team 1 (offset 11) and step 6 watches team 0. Only the first able
              // player in entry order matters: once it has stopped, a 30-frame hold starts.
              case 6: for(int iSlotStart = (s_iRefereeStateAllPurposeStep == 3) ? 11 : 0 , i = 0; i < cPlayer.sf_a_iPlayerOrderEnterInThePitch.length; i++)
                      {
                        cPlayer oPlayer = s_a_oPlayer[iSlotStart + cPlayer.sf_a_iPlayerOrderEnterInThePitch[i]];
                        if(oPlayer.m_bCannotPlay)
                        {
                          continue;
                        }
                        if(oPlayer.m_fV == 0)
                        {
                          s_iRefereeStateAllPurposeTimer= 30;
                          s_iRefereeStateAllPurposeStep++;
                        }
                        break;
                      }
                      return;
                                
              case 2: for(int i = 0; i < cPlayer.sf_a_iPlayerOrderEnterInThePitch.length; i++)
                      {
                        cPlayer oPlayer = s_a_oPlayer[11+cPlayer.sf_a_iPlayerOrderEnterInThePitch[i]];
                        if(oPlayer.m_bCannotPlay)
                        {
                          continue;
                        }
                        // The camera starts its next move, at slower speed 102, once team 1's
                        // first able entrant is past its own step 1.
                        if(oPlayer.m_iStateAllPurposeStep > 1)
                        {
                          s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][6];
                          s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][7];
                          s_fCamSpeedPosition = 102;
                          s_iRefereeStateAllPurposeStep ++;
                        }
                        break;
                      }
                      return;
        
              case 4: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][8];
                        s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][9];
                        s_iRefereeStateAllPurposeStep++;
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                      }
                      return;
        
              case 7: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][10];
                        s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][11];
                        s_iRefereeStateAllPurposeStep++;
                        s_iRefereeStateAllPurposeTimer= 30;
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                      }
                      return;

              default:if(s_iRefereeStateAllPurposeTimer != 0)
                      {
                        // The shutter is requested 2 frames before the end, so it closes before
                        // state 1 takes over.
                        if(--s_iRefereeStateAllPurposeTimer == 2)
                        {
                          s_iShutterFrame = 8;
                        }
                      }
                      else
                      {
                        Main.sSoundStopRequest();
                        s_iRefereeStateNext = 1;
                      }
                      return;
            }
         
    case 1: return;
        
    case 2: sRefereeStatePlayExecute();
            return;
       
    case 3: if(s_iRefereeStateAllPurposeTimer != 0)
            {
              s_iRefereeStateAllPurposeTimer--;
              // This countdown only applies to a goal outside modes that share a bit with 0x14.
              // Those modes use the 60-frame timer set on entry.
              if( (0 != (s_iRefereeStatusFlag & 0xc)) && (0 == (cGame.s_i16GameModeCurrent & 0x14)) )
              {
                if(s_iRefereeStateAllPurposeTimer == 113)
                {
                  s_oCamFocusPlayer = cPlayer.s_oCelebrationFocusPlayer;
                }
                else if(s_iRefereeStateAllPurposeTimer == 90)
                {
                  cGame.sMessageForegroundSet(0,1);
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 3) | 4;
                  s_bDisplayControlledCurrent = false;
                  s_bDisplayBestPartnerHuman = false;
                }
                else if(s_iRefereeStateAllPurposeTimer == 75)
                {
                  s_iScoreBannerFrame = 60;
                }
                // Testing for above 2 makes the skip take effect only once, and the banner is
                // cancelled along with it.
                if( (s_iRefereeStateAllPurposeTimer > 2) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
                {
                  s_iRefereeStateAllPurposeTimer = 2;
                  s_iScoreBannerFrame = 0;
                }
              }
              else if(   (0 == (s_iRefereeStatusFlag & 0x600))
                      && ((s_iGamePeriod == 1) || (s_iGamePeriod == 3)) 
                      && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit) && (s_iRefereeStateAllPurposeTimer == 37) )
              {
                // decide whether the match is over at the end of a period
                int iWinner = -1;
                // The winner is 0 or 1, or 2 for a draw when configuration 12 is 0. -1 means play
                // continues. The low result bits are cleared for a win but not before a draw is
                // OR'ed in.
                if(cGame.sCompetitionUefaLeagueSecondLeg())
                {
                  iWinner = cGame.sCompetitionUefaLeagueGetWinner(cGame.s_a_i8CompetitionDayMatch[cGame.s_iCompetitionHumanMatchIndex << 1]*3 ,cGame.s_a_i8CompetitionDayMatch[(cGame.s_iCompetitionHumanMatchIndex << 1) + 1]*3,sf_a_iTeamGoalCounter);
                }
                else if(sf_a_iTeamGoalCounter[0] > sf_a_iTeamGoalCounter[1])
                {
                  iWinner = 0;
                }
                else if(sf_a_iTeamGoalCounter[0] < sf_a_iTeamGoalCounter[1])
                {
                  iWinner = 1;
                }
                else if(cGame.sf_a_iGameConfiguration[12] == 0)
                {
                  iWinner = 2;
                }
                if(iWinner != -1)
                {
                  if(iWinner != 2)
                  {
                    s_iGameCelebrationStatus &= 0x3c;
                  }
                  s_iGameCelebrationStatus |= iWinner;
                  s_iRefereeStateNext = 16;
                  return;
                }
              }
              if(s_iRefereeStateAllPurposeTimer == 2)
              {
                s_iShutterFrame = 8;
              }
            }
            else
            {
              if((cGame.s_i16GameModeCurrent == 64) && (s_iChallengeTimer > 4500))
              {
                cGame.sGameStateMachineChangeState(69);
                return;
              }
              // With the timer at 0, the restart is picked in priority order: goal, cards
              // (0x1800), 0x200, 0x400, time up, offside, bits 0..1, then 0x10 and 0x20.
              if((s_iRefereeStatusFlag & 0xc) != 0)
              {
                Main.sSoundStopRequest();
                if( (cGame.s_i16GameModeCurrent == 64) && (s_iRefereeStatusFlag & 8) != 0 )
                {
                  cGame.sGameStateMachineChangeState(69);
                }
                else
                {
                  if((cGame.s_i16GameModeCurrent & 0x14) == 0)
                  {
                    sDisplayReplayStart(true);
                  }
                  s_iRefereeStateNext = 1;
                }
              }
              else if((s_iRefereeStatusFlag & 0x1800) != 0)
              {
                s_iRefereeStateNext = 4;
              }
              else if((s_iRefereeStatusFlag & 0x200) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 14;
              }
              else if((s_iRefereeStatusFlag & 0x400) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 10;
              }
              else if((cGame.s_i16GameModeCurrent != 64) && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit))
              {
                sPitchResetReplay(false);
                switch(s_iGamePeriod)
                {
                  // Period 1 is the break after period 0. Competition 10 goes straight from period
                  // 1 to the shootout, skipping periods 2 and 3.
                  case 0: sRefereePeriodSet(1);
                          cPlayer.sCapabililitesStaminaHalfTimeUpdate(15);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 173;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 364;
                          break;
                                                
                  case 1: if(cGame.s_iCompetitionCurrent == 10)
                          {
                            sRefereePeriodSet(4);
                            sRefereeTeamAdvantageSet(0,false);
                            s_iRefereeStateNext = 15;
                            if(!cGame.sMissionCheck(false))
                            {
                              cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                              cGame.s_iGameMenuEndOfPeriodStringResumeGame = 363;
                              cGame.sGameStateMachineChangeState(47);
                            }
                            return;
                          }
                          sRefereePeriodSet(2);
                          cPlayer.sCapabililitesStaminaHalfTimeUpdate(1);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 362;
                          break;
                                                
                  case 2: sRefereePeriodSet(3);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 173;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 364;
                          break;
                                                        
                  case 3: sRefereePeriodSet(4);
                          sRefereeTeamAdvantageSet(0,false);
                          s_iRefereeStateNext = 15;
                          if(!cGame.sMissionCheck(false))
                          {
                            cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                            cGame.s_iGameMenuEndOfPeriodStringResumeGame = 363;
                            cGame.sGameStateMachineChangeState(47);
                          }
                          return;
                                                        
                  default: sRefereePeriodSet(s_iGamePeriod + 1);
                           break;
                }
                if(cGame.sMissionCheck(false))
                {
                  s_iRefereeStateNext = 17;
                  return;
                }
                // Marks the kick-off team so that state 1 swaps it and the pitch sides (see line
                // 376).
                s_iTeamKickOffNumber |= 2;
                s_iRefereeStateNext = 1;
                cGame.sGameStateMachineChangeState(47);
              }
              else if((s_iRefereeStatusFlag & 0x100) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeOffsidePlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 10;
                s_oRefereeOffsidePlayer.m_iOffsideFlag = 0;
                s_oRefereeOffsidePlayer = null;
              }
              else if((s_iRefereeStatusFlag & 3) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 9;
              }
              else if((s_iRefereeStatusFlag & 0x10) != 0)
              {
                // For bit 0x10, a fault by team 1 gives team 0 the state 7 restart, and a fault by
                // team 0 gives team 1 state 6. Bit 0x20 mirrors this.
                if(s_oRefereeFaultPlayer.m_iTeamNumber != 0)
                {
                  sRefereeTeamAdvantageSet(0,false);
                  s_iRefereeStateNext = 7;
                }
                else
                {
                  sRefereeTeamAdvantageSet(1,false);
                  s_iRefereeStateNext = 6;
                }
              }
              else if((s_iRefereeStatusFlag & 0x20) != 0)
              {
                if(s_oRefereeFaultPlayer.m_iTeamNumber == 0)
                {
                  sRefereeTeamAdvantageSet(1,false);
                  s_iRefereeStateNext = 7;
                }
                else
                {
                  sRefereeTeamAdvantageSet(0,false);
                  s_iRefereeStateNext = 6;
                }
              }
              else if((s_iRefereeStatusFlag & 0x11) == 0)
              {
                s_iRefereeStateNext = 2;
              }
            }
            return;
                                          
    // The ball is pinned at the stop point every frame while the card is shown.
    case 4: cBall.sBallPlace(s_fRefereeStopX,s_fRefereeStopY,36,true);
            if(s_iRefereeStateAllPurposeTimer == 0)
            {
              sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
              if((s_iRefereeStatusFlag & 0x200) != 0)
              {
                s_iRefereeStateNext = 14;
              }
              else if((s_iRefereeStatusFlag & 0x400) != 0)
              {
                s_iRefereeStateNext = 10;
              }
              else
              {
                s_iRefereeStateNext = 2;
              }
            }
            else
            {
              if(--s_iRefereeStateAllPurposeTimer == 2)
              {
                s_iShutterFrame = 8;
              }
            }
            return;
                                             
    case 5: if(s_iRefereeStateAllPurposeTimer != 0)
            {
              if( (--s_iRefereeStateAllPurposeTimer == 2) && (0 != (s_iGameCelebrationStatus & 2)) )
              {
                s_iShutterFrame = 8;
              }
              return;
            }
            if(0 == (s_iGameCelebrationStatus & 2))
            {
              sCoachFindShootOutKicker().mStateMachineStateChange(29,true);
              s_iRefereeStateNext = 16;
            }
            else
            {
              // The round count advances only when the advantage number is 0 after this call.
              // After 5 rounds the shootout moves to period 5. In period 5, bits 18 and 19 are
              // cleared each round so that only the current round is recorded.
              sRefereeTeamAdvantageSet(s_iTeamAdvantageNumber,true);
              if(s_iTeamAdvantageNumber == 0)
              {
                s_iPenaltyKickShootOutCount++;
                if(s_iGamePeriod == 5)
                {
                  sf_a_iTeamGoalCounter[2] &= ~0xc0000;
                  sf_a_iTeamGoalCounter[3] &= ~0xc0000;
                }
                else if(s_iPenaltyKickShootOutCount == 5)
                {
                  sRefereePeriodSet(5);
                }
              }
              s_iRefereeStateNext = 15;
            }
            return;
        
    case 6: switch(s_iRefereeStateAllPurposeStep)
            {
              case 0: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                        {
                          // When the human has the restart, the focus is swapped with the stored
                          // target. The camera pans there at speed 256, and the old focus is kept
                          // in the array so that step 1 can pan back to it.
                          int fCamTargetTemp = (sf_a_fFreeKickCornerCamTarget[0]);
                          sf_a_fFreeKickCornerCamTarget[0] = s_a_fCamFocusPosition[0];
                          s_a_fCamFocusPosition[0] = fCamTargetTemp;
                          fCamTargetTemp = (sf_a_fFreeKickCornerCamTarget[1]);
                          sf_a_fFreeKickCornerCamTarget[1] = s_a_fCamFocusPosition[1];
                          s_a_fCamFocusPosition[1] = fCamTargetTemp;
                          s_fCamSpeedPosition = 256;
                          s_iRefereeStateAllPurposeTimer = 37;
                        }
                        else
                        {
                          // The AI's restart skips the preview and goes straight to waiting for
                          // the kick.
                          s_iRefereeStateAllPurposeStep = 3;
                          return;
                        }
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                        if(((cGame.s_i16GameModeCurrent & 0x14) == 0) && (s_iRefereeStateAllPurposeTimer == 7))
                        {
                          Main.sSoundEffectPlayRequest(7,false);
                        }
                        return;
                      }
                      break;
                                
              // The preview holds 37 frames once the camera is within 136 on both axes. Any key
              // other than bit 0x40 ends the preview early.
              case 1: if( (s_iRefereeStateAllPurposeTimer != 0) && ((cGame.sf_a_iKey[4] & ~0x40) == 0) )
                      {
                        if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) < 136 && 
                            cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136 )
                        {
                          s_iRefereeStateAllPurposeTimer--;
                        }
                        return;
                      }
                      s_a_fCamFocusPosition[0] = sf_a_fFreeKickCornerCamTarget[0];
                      s_a_fCamFocusPosition[1] = sf_a_fFreeKickCornerCamTarget[1];
                      break;
        
              case 2: if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) >= 136 || 
                          cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) >= 136 )
                      {
                        return;
                      }
                      break;
                                                     
              case 3: if(cPitch.s_oPlayerLastKickedBall == null)
                      {
                        return;
                      }
                      s_a_fCamFocusPosition = null;
                      s_fCamSpeedPosition = 136;
                      cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
                      cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
                      s_iRefereeStatusFlag = 0;
                      s_oRefereeFaultPlayer = null;
                      if((cGame.s_i16GameModeCurrent & 0x14) == 0)
                      {
                        s_bGameTimeCount = true;
                      }
                      break;
                                                     
              default://general execute situation
                      sRefereeStatePlayExecute();
                      // The restart ends once the ball is within ±10624 on x, or has crossed to
                      // the advantage team's own side of x = 0.
                      if(   ((cBall.s_fBallX < 10624) && (cBall.s_fBallX > -10624))
                         || ((cBall.s_fBallX > 0) && (s_iTeamAdvantageNumber == 1))
                         || ((cBall.s_fBallX < 0) && (s_iTeamAdvantageNumber == 0)) )
                      {
                        s_iRefereeStateNext = 2;
                      }
                      return;
            }
            s_iRefereeStateAllPurposeStep++;
            return;

    case 7: if(cBall.s_fBallVx != 0)
            {
              s_iRefereeStateNext = 2;
            }
            return;
                                           
    case 8: sCoachControlledPlayerUpdate();
            return;

    // The ball starts outside ±8704 on y, or above 36 on z, so coming back inside or landing ends
    // the restart.
    case 9: if( ((cBall.s_fBallY < 8704) && (cBall.s_fBallY > -8704)) || (cBall.s_fBallZ <= 36) )
            {
              s_iRefereeStateNext = 2;
            }
            return;
                                            
    case 10: switch(s_iRefereeStateAllPurposeStep)
             {
               case 0: if(s_iRefereeStateAllPurposeTimer == 0)
                       {
                         if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                         {
                           int fCamTargetTemp = (sf_a_fFreeKickCornerCamTarget[0]);
                           sf_a_fFreeKickCornerCamTarget[0] = s_a_fCamFocusPosition[0];
                           s_a_fCamFocusPosition[0] = fCamTargetTemp;
                           fCamTargetTemp = (sf_a_fFreeKickCornerCamTarget[1]);
                           sf_a_fFreeKickCornerCamTarget[1] = s_a_fCamFocusPosition[1];
                           s_a_fCamFocusPosition[1] = fCamTargetTemp;
                           s_fCamSpeedPosition = 256;
                           s_iRefereeStateAllPurposeTimer = 37;
                         }
                         else
                         {
                           s_iRefereeStateAllPurposeStep = 3;
                           return;
                         }
                       }
                       else
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         // Mask 0x34 adds mode 32 to the 0x14 modes that state 6 excludes, so the
                         // cue sound is also silent in mode 32 here.
                         if(((cGame.s_i16GameModeCurrent & 0x34) == 0) && (s_iRefereeStateAllPurposeTimer == 7))
                         {
                           Main.sSoundEffectPlayRequest(7,false);
                         }
                         return;
                       }
                       break;
                                
               case 1: if( (s_iRefereeStateAllPurposeTimer != 0) && ((cGame.sf_a_iKey[4] & ~0x40) == 0) )
                       {
                         if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) < 136 && 
                             cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136 )
                         {
                           s_iRefereeStateAllPurposeTimer--;
                         }
                         return;
                       }
                       s_a_fCamFocusPosition[0] = sf_a_fFreeKickCornerCamTarget[0];
                       s_a_fCamFocusPosition[1] = sf_a_fFreeKickCornerCamTarget[1];
                       break;
        
               case 2: if( (cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) >= 136) || 
                           (cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) >= 136) || 
                           (cGame.s_iMessageFrame != 0) )
                       {
                         return;
                       }
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iChallengeTimeCounter = cPitch.s_iGameTimeCounter;
                       }
                       break;
                                                       
               default://general execute situation
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iChallengeTimer = cPitch.s_iGameTimeCounter - s_iChallengeTimeCounter;
                       }
                       // Until someone kicks, the offside lines and flags are kept current for
                       // every player.
                       if(cPitch.s_oPlayerLastKickedBall == null)
                       {
                         //not run ball yet
                         sRefereeOffsideLineCompute(0);
                         sRefereeOffsideLineCompute(1);
                         sRefereeOffsideFlagUpdate(0);
                         sRefereeOffsideFlagUpdate(1);
                         return;
                       }
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iRefereeStateNext = 12;
                         return;
                       }
                       s_iRefereeStateNext = 2;
                       return;
             }
             s_iRefereeStateAllPurposeStep++;
             return;
        
    case 11: s_iRefereeStateNext = 10;
             return;
                                 
    case 12: s_iChallengeTimer = cPitch.s_iGameTimeCounter - s_iChallengeTimeCounter;
        
             if((cBall.s_iBallStatusFlag & 0xc) != 0)
             {
               s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
               s_iRefereeStateNext = 13;
               return;
             }
             else if( ((cBall.s_fBallVx == 0) && (cBall.s_fBallVy == 0) && (cBall.s_fBallVz == 0)) || (cBall.s_iBallStatusFlag != 0) || 
                      ((cPitch.s_oPlayerLastKickedBall != null) && (cPitch.s_oPlayerLastKickedBall != s_oRefereePlayerKicker)) || ((s_oPlayerLastTouchedBall != null) && (s_oPlayerLastTouchedBall != s_oRefereePlayerKicker) && (s_oPlayerLastTouchedBall != s_a_oPlayer[11])) )
             {
               s_iRefereeStatusFlag |= (cBall.s_iBallStatusFlag | 0x4000);
               s_iRefereeStateNext = 13;
               return;
             }
             return;
        
    case 13: s_iRefereeStateAllPurposeTimer--;
         
             // The shutter closes only after a miss; a goal leaves for game state 68 instead.
             if( ((s_iRefereeStatusFlag & 0xc) == 0) && 
                 (s_iRefereeStateAllPurposeTimer == 2) )
             {
               s_iShutterFrame = 8;
             }
             if(s_iRefereeStateAllPurposeTimer <= 0)
             {
               if((s_iRefereeStatusFlag & 0xc) != 0)
               {
                 cGame.sGameStateMachineChangeState(68);
               }
               else
               {
                 s_iChallengeFreeKickTry++;
               }
               // State 11 re-enters state 10 on its next update, so each try restarts the free
               // kick from scratch.
               s_iRefereeStateNext = 11;
             }
             return;
          
    case 14: if(cBall.s_fBallVx == 0)
             {
               sRefereeOffsideLineCompute(0);
               sRefereeOffsideLineCompute(1);
               sRefereeOffsideFlagUpdate(0);
               sRefereeOffsideFlagUpdate(1);
               return;
             }
             s_a_fCamFocusPosition = null;
             s_iRefereeStateNext = 2;
             return;

    case 15: if(cBall.s_fBallVx != 0)
             {
               s_a_fCamFocusPosition[1] = 0;
               if(s_iTeamAdvantageNumber == 0)
               {
                 s_a_fCamFocusPosition[0] = 12416;
               }
               else
               {
                 s_a_fCamFocusPosition[0] = -12416;
               }
             }
             if((cBall.s_iBallStatusFlag != 0) || 
                ( (s_oPlayerLastTouchedBall != null) && 
                  (cMath.sNormChessboard(cBall.s_fBallVx,cBall.s_fBallVy) < (34)) ))
             {
               s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
               s_iRefereeStateNext = 5;
             }
             return;
                                                 
    // The step test makes a held skip key act only until step 7 has run. Step 8 falls to the
    // default, which does nothing more.
    case 16: if( (s_iRefereeStateAllPurposeStep <= 7) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
             {
               s_iRefereeStateAllPurposeTimer = 0;
               s_iRefereeStateAllPurposeStep = 7;
             }
             switch(s_iRefereeStateAllPurposeStep)
             {
               case 0: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - cPlayer.s_fCelebrationDestinationX,s_oCamFocusPlayer.m_fY - cPlayer.s_fCelebrationDestinationY) <= 768)
                       {
                         // The camera is fixed 2235 above the player's y once that player is
                         // within 768 of the celebration destination.
                         s_a_fCamFocusPosition = new int[2];
                         s_a_fCamFocusPosition[0] = s_oCamFocusPlayer.m_fX;
                         s_a_fCamFocusPosition[1] = s_oCamFocusPlayer.m_fY + 2235;
                         s_oCamFocusPlayer = null;
                         s_iRefereeStateAllPurposeTimer = 60;
                         s_iRefereeStateAllPurposeStep = 7;
                       }
                       return;

               case 1: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - s_fCamPitchX,s_oCamFocusPlayer.m_fY - s_fCamPitchY) <= 768)
                       {
                         s_iRefereeStateAllPurposeTimer = 30;
                         s_iRefereeStateAllPurposeStep = 7;
                       }
                       return;

               case 2:
               case 4:
               // Steps 2, 4 and 6 wait for the camera to reach the focused player, then hold for
               // 15 frames before the next step.
               case 6: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - s_fCamPitchX,s_oCamFocusPlayer.m_fY - s_fCamPitchY) > 768)
                       {
                         return;
                       }
                       s_iRefereeStateAllPurposeTimer = 15;
                       break;

               case 3: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       // The focus moves to the human team's player of the same type as the one
                       // just shown.
                       s_oCamFocusPlayer = sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber,s_oCamFocusPlayer.m_iType,true,true);
                       break;

               case 5: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       s_oCamFocusPlayer = sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber,254,true,true);
                       break;

               case 7: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       Main.sSoundStopRequest();
                       // Mode 128 always leaves for game state 51. Other modes leave for game
                       // state 48 only when sMissionCheck(true) is false.
                       if(cGame.s_i16GameModeCurrent == 128)
                       {
                         cGame.sGameStateMachineChangeState(51);
                       }
                       else if(!cGame.sMissionCheck(true))
                       {
                         cGame.sGameStateMachineChangeState(48);
                       }
                       break;

               default: return;
             }
             s_iRefereeStateAllPurposeStep++;
             return;

    default: return;
  }
}


    /**
     * Period limits are divided by s_iGameTimeFactor, so it must be nonzero. Each second period
     * starts its counter where the first period's limit ends. With factor 9, the first half runs 0
     * to 4500 and the second half 4500 to 9000.
     */
    private static void sRefereePeriodSet(int iPeriod) {
        s_iGamePeriod = iPeriod;
        switch (iPeriod) {
            case 0:
                // first half
                s_iGameTimeCounter = 0;
                s_iGameTimeLimit = 40500 / s_iGameTimeFactor;
                break;
            case 1:
                // second half
                s_iGameTimeCounter = 40500 / s_iGameTimeFactor;
                s_iGameTimeLimit = 81000 / s_iGameTimeFactor;
                break;
            case 2:
                // first half over time
                s_iGameTimeCounter = 0;
                s_iGameTimeLimit = 13500 / s_iGameTimeFactor;
                break;
            case 3:
                // second half over time
                s_iGameTimeCounter = 13500 / s_iGameTimeFactor;
                s_iGameTimeLimit = 27000 / s_iGameTimeFactor;
                break;
        }
    }


    public static final void sChallengeFreeKickMark() {
        /* DISTANCE */
        s_fChallengeFreeKickDistance = cMath.sNorm(s_fRefereeStopX - (105 << 8 >> 1), s_fRefereeStopY);
        // The mark rises with the gap from 6400 on either side: 105/256 per unit closer, 60/256
        // per unit farther. A distance of 7680 gives 100 + 300 = 400.
        if (s_fChallengeFreeKickDistance > 6400) {
            s_iChallengeFreeKickDistMark = 100 + (((s_fChallengeFreeKickDistance - 6400) * 60) >> 8);
        } else {
            s_iChallengeFreeKickDistMark = 100 + (((6400 - s_fChallengeFreeKickDistance) * 105) >> 8);
        }

        s_iChallengeFreeKickSubTotalMark = s_iChallengeFreeKickDistMark;
        /* ANGLE */
        s_iChallengeFreeKickAngle = cMath.sAngle((105 << 8 >> 1) - s_fRefereeStopX, -s_fRefereeStopY);
        // Angles above 128 are folded back, so mirrored positions score the same.
        if (s_iChallengeFreeKickAngle > 128) {
            s_iChallengeFreeKickAngle = 256 - s_iChallengeFreeKickAngle;
        }
        // This adds 14 per angle unit, so an angle of 64 gives 996.
        s_iChallengeFreeKickAngleMark = 100 + ((s_iChallengeFreeKickAngle * 3584) >> 8);

        s_iChallengeFreeKickSubTotalMark += s_iChallengeFreeKickAngleMark;
        /* TIMER */
        if (s_iChallengeTimer >= 120) {
            s_iChallengeFreeKickTimerMark = 100;
        } else {
            // This gives 10 per tick under 120. A timer of 100 gives 300.
            s_iChallengeFreeKickTimerMark = 100 + (((120 - s_iChallengeTimer) * 10 << 8) >> 8);
        }
        s_iChallengeFreeKickSubTotalMark += s_iChallengeFreeKickTimerMark;
        /* TRY */
        s_iChallengeFreeKickTrySubTotalMark = s_iChallengeFreeKickSubTotalMark / s_iChallengeFreeKickTry;

        /* GK-WALL FACTORS */
        if (sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][3] == 1 && sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][2] == 1) {
            s_iChallengeFreeKickSubTotalGKWallPresenceMark = s_iChallengeFreeKickTrySubTotalMark;
        } else if (sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][3] == 1 && sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][2] == 0) {
            s_iChallengeFreeKickSubTotalGKWallPresenceMark = (s_iChallengeFreeKickTrySubTotalMark * 179) >> 8;
        } else if (sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][3] == 0 && sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][2] == 1) {
            s_iChallengeFreeKickSubTotalGKWallPresenceMark = (s_iChallengeFreeKickTrySubTotalMark * 128) >> 8;
        } else {
            s_iChallengeFreeKickSubTotalGKWallPresenceMark = (s_iChallengeFreeKickTrySubTotalMark * 76) >> 8;
        }
        s_iChallengeFreeKickTotalMark = s_iChallengeFreeKickSubTotalGKWallPresenceMark;
        /* LEVEL FACTORS */
        switch (cGame.sf_a_iGameConfiguration[2]) {
            case 0:
            {

                s_iChallengeFreeKickTotalMark = (s_iChallengeFreeKickTotalMark * 204) >> 8;
                break;
            }
            case 2:
            {

                s_iChallengeFreeKickTotalMark = (s_iChallengeFreeKickTotalMark * 307) >> 8;
                break;
            }
            case 3:
            {

                s_iChallengeFreeKickTotalMark = (s_iChallengeFreeKickTotalMark * 358) >> 8;
                break;
            }
            case 1:
            default: {

            }
        }
        /* CHALLENGE TOTAL MARK */
        s_iChallengeFreeKickChallengeTotalMark += s_iChallengeFreeKickTotalMark;
    }
}
