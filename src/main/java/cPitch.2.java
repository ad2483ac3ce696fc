import javax.microedition.lcdui.Image;

//###################################################################################################
/**
 * <b>DESCRIPTION</b>:<br>
 * <li>class that manages the pitch and all the gameplay objects on it.</li>
 */
//###################################################################################################
public final class cPitch
{

    //###############################################################################################
    /**
     * static final members
     */
    //###############################################################################################

    /**
     * game statistics, per statistic: team 1 counter, team 2 counter, text index
     */
    public static final int[] sf_a_iGameStatistics =
    {
        0, 0, 4,
        0, 0, 350,
        0, 0, 351,
        0, 0, 89,
        0, 0, 143,
        0, 0, 312
    };

    /**
     * team goal counters
     */
    public static final int[] sf_a_iTeamGoalCounter = new int[6];

    /**
     * help text indices for free training, per training configuration
     */
    private static int[][] sf_a2_sGameFreeTrainingHelpTextIndex =
    {
        {396, 397, 381, 382, 384, 385, 387, 388, 391, 392, 398, 399, 400, 402, 403},
        {396, 397, 381, 383, 384, 386, 387, 389, 390, 391, 393, 394, 398, 399, 401, 402, 404}
    };

    //###############################################################################################
    /**
     * static members
     */
    //###############################################################################################
    /**
     * goals
     */
    public static cPlayer[] s_a_oGameGoalsPlayer;
    /**
     * The match setup creates this array with 10 entries, alongside 5 goal players.
     */
    public static byte[] s_a_i8GameGoalsInfo;
    public static String s_sGameGoalsText;
    /**
     * free training
     */
    private static String s_sGameFreeTrainingHelpText;
    /**
     * This is the column into the selected free-training help-index row.
     */
    private static int s_iGameFreeTrainingFreeIndexCurrent;
    private static int[] s_a_iInfoElement;
    /**
     * camera
     */
    private static int s_fCamPitchX;
    private static int s_fCamPitchY;
    private static int s_fCamPitchVx;
    private static int s_fCamPitchVy;
    public static int s_iCamScreenX;
    public static int s_iCamScreenY;
    private static boolean s_bCamPlayerCircleSolidify;
    private static int s_fCamPlayerCircleCenterX;
    private static int s_fCamPlayerCircleCenterY;
    private static cPlayer s_oCamFocusPlayer;
    private static int[] s_a_fCamFocusPosition;
    private static int s_fCamSpeedPlayer;
    private static int s_fCamSpeedPosition;
    private static int s_fCamFocusTeamNumber;
    private static int s_iTeamKickOffNumber;
    /**
     * players
     */
    public static cPlayer[] s_a_oPlayer;
    public static String[] s_a_sPlayerSwitchBoardNames;
    public static cPlayer s_oPlayerLastKickedBall;
    public static cPlayer s_oPlayerLastTouchedBall;
    public static cPlayer s_oPlayerControlledCurrent;
    public static int s_iPlayerTimerChange;
    public static byte[] s_a_i8GoalKeeperDataDive;
    /**
     * ai settings
     */
    public static int[][] s_a2_iDifficultyTeamSettings = new int[2][];
    public static int[] s_a_iDifficultyHumanSettings;
    public static int[][] s_a2_fPhysicalConditionImpact = new int[2][];
    public static cPlayer s_oThrowInReceiver;
    private static int s_iPenaltyKickShootOutCount;
    /**
     * tutorial
     */
    public static int s_iTutorialState;
    public static int s_iTutorialStateOneTouch;
    public static int s_iTutorialStateStandard;
    private static byte s_i8TutorialKeeperStrength;
    /**
     * player colors pack
     */
    public static Image[] s_a_oDisplayPlayerColorSkin;
    public static byte[] s_a_i8ModulesPlayerColorSkin;
    public static Image[] s_a_oDisplayPlayerColorHair;
    public static byte[] s_a_i8ModulesPlayerColorHair;
    public static Image[] s_a_oDisplayPlayerColorTeam;
    public static byte[][] s_a2_i8ModulesPlayerColorTeam;
    private static int[][] s_a2_iDisplayList;
    /**
     * images
     */
    private static Image s_oImageInfoBoxTeam1Flag;
    private static Image s_oImageInfoBoxTeam2Flag;
    private static Image s_oImagePowerBarEmpty;
    private static Image s_oImagePowerBarFull;
    private static Image s_oImagePitchCornerFlag;
    private static Image s_oImagePitchGoalNet;
    public static Image s_oImageStringGoal;
    public static Image s_oImageShadow;
    public static byte[] s_a_i8ModulesShadow;
    public static Image s_oImageGoalKeeperGloves;
    public static byte[] s_a_i8ModulesGoalKeeperGloves;
    private static Image s_oImagePenaltyMark;
    private static Image s_oImagePenaltyTabBoard;
    private static Image s_oImagePenaltyTabBoardEndSession;
    public static Image s_oImageEnterFlagTeam0;
    private static Image s_oImageEnterFlagTeam1;
    private static cSprite s_oSpriteGoal;
    private static int[] s_a_iEnterConfettiPosition;
    private static Image[] s_a_oShutterImage;
    private static int s_iScoreBannerFrame;
    public static int[][] s_a2_iReplayBuffer;
    /**
     * AI coach auxiliary data
     */
    public static int[][] s_a2_iCoachTeamBrain;
    public static cPlayer[] s_a_oCoachTeamBrainBestPlayer;
    public static byte[][] s_a2_i8CoachTeamBrainPlayerMarkSorted;
    public static short[] s_a_i16CoachGridCellMark;
    public static byte[] s_a_i8CoachGridCellOccupied;
    private static int s_iCoachBestPartnerTimer;
    /**
     * referee state machine
     */
    public static int s_iRefereeStatePrevious = -1;
    public static int s_iRefereeStateCurrent = -1;
    public static int s_iRefereeStateNext = -1;
    public static int s_iRefereeStatusFlag;
    public static cPlayer s_oRefereePlayerKicker;
    /**
     * challenge
     */
    private static int s_iChallengeTimeCounter;
    public static int s_iChallengeTimer;
    public static int s_iChallengeFreeKickKickerIndex;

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
            cPitch.sf_a_iTeamGoalCounter[1] = iPeriod;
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

                cSound.sSoundEffectPlayRequest(0, false);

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

            cSound.sSoundEffectPlayRequest(0, false);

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

}
