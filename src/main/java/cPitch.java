import javax.microedition.lcdui.Image;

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
}
