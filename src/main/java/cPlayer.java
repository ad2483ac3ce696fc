import javax.microedition.lcdui.Graphics;

/**
 * The footballer: his state machine (the states the referee in cPitch and the ball in cBall ask
 * for, plus a few of his own), the AI of open play, the keeper, the human-controlled player, the
 * kicks, the steering that moves every player, the formation springs, stamina and the sprite.
 * Positions are 24.8 fixed point (256 = 1 m), speeds are per frame, angles run 0..255 a turn, and
 * team 0 always attacks +x (the side swap only mirrors the screen and the keys).
 *
 * <pre>
 * DATA (written by src/main/data/MakeResources.java)
 *
 * "/s" [0, 366): formation springs, in cGame.s_a_i8ResourceBufferPrimary when
 *                sSteeringKeepFormationInit runs
 *   [0]           spring stiffness            [1]    spring damping
 *   [2..3]        the keepers' home distance from the centre line (u16, big-endian)
 *   [4..5]        the largest velocity the springs add in a frame (u16)
 *   [6 + 15 v]    formation variant v (cGame.sGameMenuFormationGetIndex, 0..23): link count n
 *                 (0..14), then n links of one byte: low nibble from-slot, high nibble to-slot
 *
 * "/v" [0, 866): state scripts, read in one piece by sStateScriptDataLoad ("/v" open at 0)
 *   [0]           script count S
 *   [1 + 7 s]     script s: animation, animation step timer, length in frames, first and last
 *                 contact frame, path (u16 offset into the path block, 0xffff = none)
 *   [1 + 7 S]     39 states x 2 bytes: the animation standing, the animation moving
 *   [79 + 7 S]    path block: a (forward, left) signed byte pair per frame, in units of 4
 *
 * "/v" [866, 1622): keeper dive table (cPitch.s_a_i8GoalKeeperDataDive): scripts 30..36 x 12
 *                 frames x 3 triples (forward, left, up), signed bytes in units of 8: the body's
 *                 move in that frame, then the two hands relative to the body
 *
 * "/v" [19827, 20043): the player sprite's animation table, 54 x (u16 first byte, u16 steps),
 *                 0 steps = absent
 * "/v" [20043, 23483): its animation data (cSprite format) for 4 layers: skin, hair, kit and the
 *                 keeper's gloves. Every animation holds 5 facing sequences (0 = facing away from
 *                 the camera, 2 = side on, 4 = facing it) of its steps.
 * </pre>
 */
public final class cPlayer
{
    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------

    private static final int sf_iScriptDataLength = 866;
    private static final int sf_iAnimIndexOffset = 19827;
    private static final int sf_iAnimIndexLength = 216;
    private static final int sf_iAnimDataOffset = 20043;
    private static final int sf_iAnimDataLength = 3440;

    // key bits of cGame.sf_a_iKey: up and down do not swap with the sides, left and right do
    private static final int sf_iKeyFlagUp = 0x701;      // UP | '1' | '2' | '3'
    private static final int sf_iKeyFlagDown = 0x1c002;  // DOWN | '7' | '8' | '9'
    private static final int sf_iKeyPass = 0x1010;       // FIRE | '5'
    private static final int sf_iKeyShootStandard = 0x80; // '0'

    // animations the code picks itself (the others come from the scripts and the state table)
    private static final int sf_iAnimCelebrate = 8;
    private static final int sf_iAnimDejected = 9;

    //---------------------------------------------------------------------------------------------
    // Shared state
    //---------------------------------------------------------------------------------------------

    /**
     * Kick input of the human side: [0] 0 none, 1 charging a shot, 2 pass asked, 3 shot asked;
     * [1] frame of the last change (input older than 18 frames expires); [2] unused; [3] the shot
     * power 0..256 that cPitch draws as the bar; [4], [5] the aftertouch that cBall reads.
     */
    public static final int[] sf_a_iKickInfo = new int[6];

    public static int s_iKeyFlagLeft = 18692;
    public static int s_iKeyFlagRight = 74760;

    /** (x, y) formation position of each pitch slot, in the units of the menu's formation map. */
    public static byte[] s_a_i8FormationPosition;
    /** [team] = {spanX, originX, spanY, originY} of the formation, in the same units. */
    public static final int[][] sf_a_iFormationScaleInfo = new int[2][4];
    public static final int[] sf_a_iFormationType = new int[2];
    public static final int[] sf_a_iPlayerOrderEnterInThePitch = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public static int s_fPhysicsDistMaxPassOnGroundWithoutBounce;
    public static int s_fPhysicsDistMaxPassOnGroundWithBounces;
    public static int s_fPhysicsComputePassOnTheGround1;
    public static int s_fPhysicsComputePassOnTheGround2;

    public static cPlayer s_oCelebrationFocusPlayer;
    public static int s_fCelebrationDestinationX;
    public static int s_fCelebrationDestinationY;
    public static int s_fCelebrationDestinationDx;

    private static byte[] s_a_i8ScriptData;
    private static byte[] s_a_i8AnimData;
    private static short[] s_a_i16AnimIndex;
    // the gloves layer of an outfield player: modules of width 0, which cSprite skips
    private static final byte[] sf_a_i8ModulesNone = new byte[48];

    // steering set by the referee
    private static final int[] sf_a_iTeamBehavior = new int[2];
    private static int s_iVelocityMax = 100;
    private static final int[][] sf_a2_iStayBehindLine = new int[2][4];
    private static final int[] sf_a_iStayAwayDist = new int[2];

    // formation springs
    private static final byte[][] sf_a2_i8FormationLinks = new byte[2][];
    private static final int[][] sf_a2_iFormationLinkRest = new int[2][];
    private static int s_iSpringStiffness;
    private static int s_iSpringDamping;
    private static int s_iSpringPushMax;
    private static int s_fKeeperHomeX = 12032;

    // the last launch vector computed by mCapabilitiesKickForceCompute and its helpers
    private static int s_fAimX;
    private static int s_fAimY;
    private static int s_fAimZ;
    private static int s_iAimSpeed;
    private static int s_iAimDist;
    private static int s_iAimDot;

    // frame of the last kick, which the keepers react to
    private static int s_iKickFrame;

    //---------------------------------------------------------------------------------------------
    // The player
    //---------------------------------------------------------------------------------------------

    public final int mf_iIndexDataBase;
    public byte[] m_a_i8PlayerChara = new byte[6];
    public String m_sName;
    public int m_iTeamNumber;
    public int m_iTeamIndex;
    public int m_iIndex;
    public int m_iIndexMenu;
    public int m_iType;
    public int m_iPlayerColor;
    public int m_iPlayerFormationPositionBest;
    public byte m_i8PlayerFormationPositions;
    public byte m_i8PlayerCharaPhysicalCondition;
    public int m_fPlayerCharaStamina;
    public byte m_i8Card;
    public boolean m_bCannotPlay;
    public boolean m_bVisibility;
    public byte m_i8PlayerChangementStatus;
    public cPlayer m_oPlayerSwitched;
    public cPlayer m_oDefendOnPlayer;

    public int m_fX;
    public int m_fY;
    public int m_fVx;
    public int m_fVy;
    public int m_fV;
    public int m_iBodyAngle;
    public int m_fAheadX;
    public int m_fAheadY;
    public int m_fBallDist;
    public int m_fKickVx;
    public int m_fKickVy;
    public int m_fKickVz;
    public int m_fFormationScaledX;
    public int m_fFormationScaledY;
    public int m_iCellLocation;
    public int m_iCapabilityFlags;
    public int m_iOffsideFlag;
    public int m_iCelebrationType;

    public int m_iStateCurrent;
    public int m_iStatePrevious;
    public int m_iStateNext;
    public int m_iStateAllPurposeStep;
    public int m_iScriptCurrent;

    public cSprite m_oSprite;

    private int m_iStateTimer;
    private int m_iStateReturn = -1;
    private int m_iScriptNext = -1;
    private int m_iScriptFrame;

    private int m_iSteerOwn;
    private int m_iSteerIgnore;
    private int m_fMoveX;
    private int m_fMoveY;
    private boolean m_bMoveDirection;
    private boolean m_bMoveArrive;
    private int m_iMoveSpeed;
    private boolean m_bFacePoint;
    private int m_fFaceX;
    private int m_fFaceY;
    private int m_fSeparationVx;
    private int m_fSeparationVy;
    private int m_fSpringVx;
    private int m_fSpringVy;

    private int m_fBallDx;
    private int m_fBallDy;
    private int m_iAnimCurrent = -1;
    private int m_iAimAngle;
    private int m_iKickScript;
    private int m_iTackleFrame = -1000;
    private int m_iBallIgnoreUntil;
    private int m_iDiveScale;
    private boolean m_bSaveDone;
    private int m_iPick;


    public cPlayer(int p_iIndexDataBase)
    {
        mf_iIndexDataBase = p_iIndexDataBase;
        m_iStateCurrent = m_iStatePrevious = m_iStateNext = -1;
        m_iCellLocation = -1;
        m_iScriptCurrent = -1;
        m_fPlayerCharaStamina = 65536;
    }


    //=============================================================================================
    // Loading
    //=============================================================================================

    /** Reads the state scripts, "/v" [0, 866); the stream stands at 0 and only goes forward. */
    public static void sStateScriptDataLoad()
    {
        s_a_i8ScriptData = cGame.sResourceArrayByteGet(0, sf_iScriptDataLength);
    }


    /**
     * Puts the player off the pitch at the tunnel for pitch slot p_iIndex and builds his sprite.
     * "/v" is open at 0 for the 22 calls, so only the first one reads the shared animation.
     */
    public void mPlayerCreateOnPitch(int p_iIndex)
    {
        if (s_a_i16AnimIndex == null)
        {
            s_a_i16AnimIndex = cPitch.sDisplayLoadAnimOffset(sf_iAnimIndexOffset, sf_iAnimIndexLength);
            s_a_i8AnimData = cPitch.sDisplayLoadAnimData(sf_iAnimDataOffset, sf_iAnimDataLength);
        }
        m_iIndex = p_iIndex - m_iTeamIndex;
        // slot 0 is the keeper until the formation hands out the types
        m_iType = (m_iIndex == 0) ? 1 : 0;
        m_fX = 14592;
        m_fY = 10200;
        m_fVx = m_fVy = m_fV = 0;
        m_iCellLocation = -1;
        m_iOffsideFlag = 0;
        m_bVisibility = false;
        m_oDefendOnPlayer = null;
        m_iStateCurrent = m_iStatePrevious = m_iStateNext = -1;
        m_iStateReturn = m_iScriptNext = m_iScriptCurrent = -1;
        m_iSteerOwn = m_iSteerIgnore = m_iMoveSpeed = 0;
        mPlayerCreateSprite();
    }


    /** Builds the sprite from the skin, hair, kit and (keepers only) gloves layers, drawn in that order. */
    public void mPlayerCreateSprite()
    {
        m_oSprite = new cSprite(4, s_a_i8AnimData, s_a_i16AnimIndex);
        // the colour index picks one of the three skins and one of the three hair colours
        m_oSprite.m_a_oLayerImage[0] = cPitch.s_a_oDisplayPlayerColorSkin[m_iPlayerColor % 3];
        m_oSprite.m_a2_i8LayerModules[0] = cPitch.s_a_i8ModulesPlayerColorSkin;
        m_oSprite.m_a_oLayerImage[1] = cPitch.s_a_oDisplayPlayerColorHair[(m_iPlayerColor / 3) % 3];
        m_oSprite.m_a2_i8LayerModules[1] = cPitch.s_a_i8ModulesPlayerColorHair;
        // keepers wear the third kit
        int iKit = ((m_iType & 1) != 0) ? 2 : m_iTeamNumber;
        m_oSprite.m_a_oLayerImage[2] = cPitch.s_a_oDisplayPlayerColorTeam[iKit];
        m_oSprite.m_a2_i8LayerModules[2] = cPitch.s_a2_i8ModulesPlayerColorTeam[iKit];
        if ((m_iType & 1) != 0)
        {
            m_oSprite.m_a_oLayerImage[3] = cPitch.s_oImageGoalKeeperGloves;
            m_oSprite.m_a2_i8LayerModules[3] = cPitch.s_a_i8ModulesGoalKeeperGloves;
        }
        else
        {
            m_oSprite.m_a2_i8LayerModules[3] = sf_a_i8ModulesNone;
        }
        // the point handed to mDisplay is the player's feet
        m_oSprite.m_iAnchor = Graphics.BOTTOM | Graphics.HCENTER;
        m_oSprite.mAnimSetTimer(0, true);
        m_iAnimCurrent = -1;
        mDisplayAnimChoose();
    }


    public static void sPlayerUnload()
    {
        s_a_i8ScriptData = null;
        s_a_i8AnimData = null;
        s_a_i16AnimIndex = null;
        sf_a2_i8FormationLinks[0] = sf_a2_i8FormationLinks[1] = null;
        sf_a2_iFormationLinkRest[0] = sf_a2_iFormationLinkRest[1] = null;
        s_oCelebrationFocusPlayer = null;
    }


    //=============================================================================================
    // State machine
    //=============================================================================================

    /**
     * Asks for state p_iState, taken on the next mUpdate. A request that is not forced while a
     * scripted action runs only changes the state the action returns to.
     */
    public void mStateMachineStateChange(int p_iState, boolean p_bForce)
    {
        if (m_iStateCurrent == 38 && !p_bForce)
        {
            m_iStateReturn = p_iState;
        }
        else
        {
            m_iStateNext = p_iState;
        }
    }


    /** Starts scripted action p_iScript as state 38, then goes back to p_iReturnState. */
    public void mStateMachineStateChange(int p_iState, int p_iScript, int p_iReturnState)
    {
        // the same action already running goes on
        if (p_iState != 38 || (m_iStateCurrent == 38 && m_iScriptCurrent == p_iScript && m_iStateNext == -1))
        {
            return;
        }
        m_iScriptNext = p_iScript;
        if (p_iReturnState != 38)
        {
            m_iStateReturn = p_iReturnState;
        }
        else if (m_iStateCurrent != 38)
        {
            m_iStateReturn = m_iStateCurrent;
        }
        m_iStateNext = 38;
    }


    /** Every frame: sensors, state change, state, movement, stamina, held ball, animation. */
    public void mUpdate()
    {
        if (m_bCannotPlay)
        {
            m_fVx = m_fVy = m_fV = 0;
            return;
        }
        mSensorsUpdate();
        if (m_iStateNext != -1)
        {
            mStateMachineTransition();
        }
        mStateMachineExecute();
        // scripted actions move the player along their own path
        if (m_iStateCurrent != 38)
        {
            mSteeringIntegrate();
        }
        mCapabilitiesStaminaUpdate();
        if (cBall.s_oBallDisablePhysics == this)
        {
            mBallHeldFollow();
        }
        mDisplayAnimChoose();
    }


    private void mStateMachineTransition()
    {
        mStateExit(m_iStateCurrent);
        m_iStatePrevious = m_iStateCurrent;
        m_iStateCurrent = m_iStateNext;
        m_iStateNext = -1;
        m_iStateTimer = 0;
        m_iStateAllPurposeStep = 0;
        mStateEnter(m_iStateCurrent);
    }


    /** Starts a script at once, so that its first frame runs in this frame. */
    private void mScriptStart(int p_iScript, int p_iReturnState)
    {
        mStateMachineStateChange(38, p_iScript, p_iReturnState);
        if (m_iStateNext == 38)
        {
            mStateMachineTransition();
            mScriptUpdate();
        }
    }


    private int mStateDefault()
    {
        return ((m_iType & 1) != 0) ? 32 : 17;
    }


    private void mStateEnter(int p_iState)
    {
        switch (p_iState)
        {
            case 3:
            case 20:
                mStateSetupCorner();
                break;
            case 4:
            case 22:
                mStateSetupKickOff(true);
                break;
            case 5:
            case 25:
                mStateSetupThrowIn();
                break;
            case 7:
            case 28:
                // the referee put the taker behind the penalty spot
                m_iSteerIgnore = -2;
                m_fVx = m_fVy = 0;
                m_iAimAngle = 0;
                mMoveTo(m_fX, m_fY, 0, true);
                break;
            case 8:
            case 31:
            case 9:
            case 34:
                mStateSetupFreeKick(p_iState == 9 || p_iState == 34);
                break;
            case 11:
            case 36:
                m_iSteerIgnore = -2;
                m_fVx = m_fVy = 0;
                m_iPick = (p_iState == 36) ? cMath.sRand(0, 3) : 0;
                mMoveTo(m_fX, m_fY, 0, true);
                break;
            case 12:
                mStateSetupEntrance();
                break;
            case 14:
                // the run-up may come close to the ball and past the lines
                m_iSteerIgnore = 0x70;
                break;
            case 21:
            case 29:
                m_iSteerIgnore = -1;
                m_fVx = m_fVy = m_fV = 0;
                break;
            case 23:
                mStateSetupKickOff(false);
                break;
            case 24:
                mStateSetupHome();
                break;
            case 27:
                // the AI thrower throws to him
                cPitch.s_oThrowInReceiver = this;
                break;
            case 30:
                mMoveTo(m_fX, m_fY, 0, true);
                break;
            case 33:
                mStateSetupKeeperHold();
                break;
            case 37:
                // the route may cross the lines the referee has set
                m_iSteerIgnore = 0x70;
                break;
            case 38:
                m_iScriptCurrent = m_iScriptNext;
                m_iScriptNext = -1;
                m_iScriptFrame = 0;
                m_bSaveDone = false;
                m_iAnimCurrent = -1;
                break;
            default:
                break;
        }
    }


    private void mStateExit(int p_iState)
    {
        switch (p_iState)
        {
            case 3:
            case 20:
            case 4:
            case 22:
            case 7:
            case 28:
            case 8:
            case 31:
            case 9:
            case 34:
            case 11:
            case 36:
            case 12:
            case 14:
            case 21:
            case 23:
            case 29:
            case 33:
            case 37:
                m_iSteerIgnore = 0;
                break;
            case 5:
            case 25:
                m_iSteerIgnore = 0;
                // a thrower taken off his state drops the ball
                if (cBall.s_oBallDisablePhysics == this)
                {
                    cBall.s_oBallDisablePhysics = null;
                }
                break;
            case 38:
                m_iScriptCurrent = -1;
                m_iCapabilityFlags &= ~8;
                break;
            default:
                break;
        }
    }


    private void mStateMachineExecute()
    {
        m_iStateTimer++;
        switch (m_iStateCurrent)
        {
            case 3:
            case 8:
            case 9:
                mStateSetPieceHuman();
                break;
            case 4:
            case 22:
                mStateKickOffTaker();
                break;
            case 5:
            case 25:
                mStateThrowIn();
                break;
            case 6:
                mStateGuided();
                break;
            case 7:
            case 28:
                mStatePenaltyTaker();
                break;
            case 11:
            case 36:
                mStatePenaltyKeeper();
                break;
            case 12:
                mStateEntrance();
                break;
            case 14:
                mStateRunUp();
                break;
            case 17:
                mStateOpenPlay();
                break;
            case 20:
            case 31:
            case 34:
                mStateSetPieceAi();
                break;
            case 21:
            case 23:
            case 24:
            case 26:
            case 27:
                mStateWaitRestart();
                break;
            case 29:
                mStateStand();
                break;
            case 30:
                mStateWaitInBox();
                break;
            case 32:
                mStateKeeper();
                break;
            case 33:
                mStateKeeperHold();
                break;
            case 37:
                mStateCelebration();
                break;
            case 38:
                mScriptUpdate();
                break;
            default:
                // no state yet (the first request comes with the referee's first state)
                mMoveStop();
                break;
        }
    }


    //=============================================================================================
    // States: restarts
    //=============================================================================================

    /** The formation position, with a little jitter, facing the ball. */
    private void mStateSetupHome()
    {
        m_fX = m_fFormationScaledX + cMath.sRand(0, 128) - 64;
        m_fY = m_fFormationScaledY + cMath.sRand(0, 128) - 64;
        m_fVx = m_fVy = m_fV = 0;
        mSteeringLookAtBall();
        mMoveTo(m_fX, m_fY, 0, true);
    }


    /** Kick-off: the taker stands just behind the ball, his partner beside it. */
    private void mStateSetupKickOff(boolean p_bTaker)
    {
        int iSide = (m_iTeamNumber == 0) ? 1 : -1;
        if (p_bTaker)
        {
            m_fX = -160 * iSide;
            m_fY = -64 * iSide;
            m_iBodyAngle = (m_iTeamNumber == 0) ? 0 : 128;
            m_iStateTimer = 0;
        }
        else
        {
            m_fX = 0;
            m_fY = 960 * iSide;
            mSteeringLookAtBall();
        }
        m_fVx = m_fVy = m_fV = 0;
        // the circle round the ball and the halfway line are for the others
        m_iSteerIgnore = 0x30;
        mMoveTo(m_fX, m_fY, 0, true);
    }


    /** Takes the ball on the touchline with both hands. */
    private void mStateSetupThrowIn()
    {
        m_fX = cBall.s_fBallX;
        m_fY = cBall.s_fBallY;
        m_fVx = m_fVy = m_fV = 0;
        m_iSteerIgnore = -1;
        m_iBodyAngle = (cBall.s_fBallY < 0) ? 64 : 192;
        cBall.s_oBallDisablePhysics = this;
    }


    /** The corner taker stands 512 behind the ball, aiming at the penalty spot. */
    private void mStateSetupCorner()
    {
        int fSpotX = (m_iTeamNumber == 0) ? 10624 : -10624;
        m_iAimAngle = cMath.sAngle(fSpotX - cBall.s_fBallX, -cBall.s_fBallY);
        m_iSteerIgnore = 0x60;
        mSetPiecePlace(512);
    }


    /** Free kick and goal kick: the taker stands behind the ball, facing where he aims. */
    private void mStateSetupFreeKick(boolean p_bGoalKick)
    {
        if (p_bGoalKick)
        {
            m_iAimAngle = (m_iTeamNumber == 0) ? 0 : 128;
            mSetPiecePlace(960);
        }
        else
        {
            // the referee already placed and turned him
            m_iAimAngle = m_iBodyAngle;
            mMoveTo(m_fX, m_fY, 0, true);
        }
        m_iSteerIgnore = -2;
        m_fVx = m_fVy = 0;
    }


    private void mSetPiecePlace(int p_fBehind)
    {
        m_fX = cBall.s_fBallX - ((p_fBehind * cMath.sCos(m_iAimAngle)) >> 8);
        m_fY = cBall.s_fBallY - ((p_fBehind * cMath.sSin(m_iAimAngle)) >> 8);
        m_iBodyAngle = m_iAimAngle;
        m_fVx = m_fVy = m_fV = 0;
        mMoveTo(m_fX, m_fY, 0, true);
    }


    /** Kick-off taker: the AI passes after a second, the human when he presses a kick key. */
    private void mStateKickOffTaker()
    {
        mMoveStop();
        cPlayer oPartner = null;
        for (int i = m_iTeamIndex + 11; i-- > m_iTeamIndex; )
        {
            if (cPitch.s_a_oPlayer[i].m_iStateCurrent == 23)
            {
                oPartner = cPitch.s_a_oPlayer[i];
            }
        }
        if (m_iStateCurrent == 22)
        {
            if (m_iStateTimer < 30)
            {
                return;
            }
        }
        else
        {
            sCapabilitiesInputRead();
            if (m_iStateTimer < 10 || (sf_a_iKickInfo[0] != 2 && sf_a_iKickInfo[0] != 3))
            {
                return;
            }
        }
        sCapabilitiesInputResetKick();
        if (oPartner == null)
        {
            sAimAlong(m_iBodyAngle, 300, 0);
        }
        else
        {
            sAimCapped(mAimCompute(cBall.s_fBallX, cBall.s_fBallY, oPartner.m_fX, oPartner.m_fY, 0, 0, 469, false), 469);
        }
        mKickLaunch(4, 17, true);
        // the referee has no way out of the kick-off but this one
        cPitch.s_iRefereeStateNext = 2;
    }


    /** Players that wait for play to go on: kick-off, goal kick, throw-in receivers. */
    private void mStateWaitRestart()
    {
        if (m_iStateCurrent != 21)
        {
            mMoveTo(m_fMoveX, m_fMoveY, 50, true);
        }
        else
        {
            mMoveStop();
        }
        mFaceBall();
        if (cPitch.s_iRefereeStateCurrent == 2)
        {
            mStateMachineStateChange(mStateDefault(), true);
        }
    }


    /** Standing still (wall, line-up, a booked player) until the ball is played again. */
    private void mStateStand()
    {
        mMoveStop();
        mFaceBall();
        // in a shoot-out the outfield players stay in their line
        if ((m_iType & 1) == 0 && cPitch.s_iGamePeriod >= 4)
        {
            return;
        }
        if (cPitch.s_oPlayerLastTouchedBall != null && cPitch.s_iRefereeStateCurrent != 4)
        {
            mStateMachineStateChange(mStateDefault(), true);
        }
    }


    /** Attackers in the box at a set piece keep their spot until the kick. */
    private void mStateWaitInBox()
    {
        mMoveTo(m_fMoveX, m_fMoveY, 50, true);
        mFaceBall();
        if (cPitch.s_oPlayerLastKickedBall != null)
        {
            mStateMachineStateChange(17, true);
        }
    }


    /** The human receiver of a throw-in moves with the keys near the ball. */
    private void mStateGuided()
    {
        if (cPitch.s_iRefereeStateCurrent == 2)
        {
            mStateMachineStateChange(17, true);
            return;
        }
        int iKeys = cGame.sf_a_iKey[0];
        int iDx = 0;
        int iDy = 0;
        if ((iKeys & s_iKeyFlagLeft) != 0 && m_fX > cBall.s_fBallX - 2560)
        {
            iDx = -256;
        }
        else if ((iKeys & s_iKeyFlagRight) != 0 && m_fX < cBall.s_fBallX + 2560)
        {
            iDx = 256;
        }
        if ((iKeys & sf_iKeyFlagUp) != 0)
        {
            iDy = 256;
        }
        else if ((iKeys & sf_iKeyFlagDown) != 0)
        {
            iDy = -256;
        }
        if ((iDx | iDy) != 0)
        {
            mMoveDirection(iDx, iDy, 125);
        }
        else
        {
            mMoveStop();
        }
        mFaceBall();
    }


    /** The thrower holds the ball over his head, then throws it to a team-mate. */
    private void mStateThrowIn()
    {
        mMoveStop();
        cPlayer oTarget = null;
        int iPower = 0;
        if (m_iStateCurrent == 25)
        {
            if (m_iStateTimer < 30)
            {
                return;
            }
            oTarget = cPitch.s_oThrowInReceiver;
        }
        else
        {
            // the human moves the receiver and throws with a kick key
            sCapabilitiesInputRead();
            if (m_iStateTimer < 10 || (sf_a_iKickInfo[0] != 2 && sf_a_iKickInfo[0] != 3))
            {
                return;
            }
            iPower = (sf_a_iKickInfo[0] == 3) ? sf_a_iKickInfo[3] : 0;
            sCapabilitiesInputResetKick();
            oTarget = cPitch.s_oPlayerControlledCurrent;
        }
        if (oTarget == null || oTarget == this || oTarget.m_iTeamNumber != m_iTeamNumber || oTarget.m_bCannotPlay)
        {
            oTarget = mTeamMateNearest(m_fX, m_fY);
        }
        int iResult = 4;
        if (oTarget != null && iPower == 0)
        {
            iResult = mAimCompute(m_fX, m_fY, oTarget.m_fX, oTarget.m_fY, 36, 700, 320, false);
        }
        if (iResult != 0)
        {
            sAimAlong(m_iBodyAngle, 200 + (iPower >> 1), 120);
        }
        cBall.s_oBallDisablePhysics = null;
        mKickLaunch(9, 17, false);
    }


    /** Human set pieces (corner, free kick, goal kick): aim with the keys, pass or shoot. */
    private void mStateSetPieceHuman()
    {
        int iKeys = cGame.sf_a_iKey[4];
        boolean bCorner = m_iStateCurrent == 3;
        // the referee shows the kick first; input counts once he waits for it
        if ((bCorner || m_iStateCurrent == 8) && cPitch.s_iRefereeStateAllPurposeStep < 3)
        {
            sCapabilitiesInputResetKick();
            return;
        }
        if ((iKeys & (s_iKeyFlagLeft | sf_iKeyFlagUp)) != 0)
        {
            m_iAimAngle = (m_iAimAngle + 8) & 0xff;
        }
        else if ((iKeys & (s_iKeyFlagRight | sf_iKeyFlagDown)) != 0)
        {
            m_iAimAngle = (m_iAimAngle - 8) & 0xff;
        }
        if (bCorner)
        {
            mSetPiecePlace(512);
        }
        m_iBodyAngle = m_iAimAngle;
        sCapabilitiesInputRead();
        if (m_iStateTimer < 10 || (sf_a_iKickInfo[0] != 2 && sf_a_iKickInfo[0] != 3))
        {
            return;
        }
        if (sf_a_iKickInfo[0] == 2)
        {
            cPlayer oTarget = mTeamMateInAim(m_iAimAngle);
            int iResult = (oTarget == null) ? 4 : mAimCompute(cBall.s_fBallX, cBall.s_fBallY, oTarget.m_fX, oTarget.m_fY, 0, 1100, 469, false);
            if (iResult == 0 || iResult == 3)
            {
                sAimCapped(iResult, 469);
            }
            else
            {
                sAimAlong(m_iAimAngle, 280, 0);
            }
            mKickPrepare((s_fAimZ > 64) ? 5 : 4);
        }
        else
        {
            // the longer the key is held the harder and higher the ball goes
            int iPower = 320 + ((sf_a_iKickInfo[3] * 240) >> 8);
            sAimAlong(m_iAimAngle, iPower, bCorner ? 150 : 40 + (sf_a_iKickInfo[3] >> 1));
            mKickPrepare(bCorner ? 17 : (m_iStateCurrent == 9 ? 20 : 18));
        }
        sCapabilitiesInputResetKick();
    }


    /** AI set pieces (corner, free kick, goal kick): wait a second, choose the kick, run up. */
    private void mStateSetPieceAi()
    {
        mMoveStop();
        m_iBodyAngle = m_iAimAngle;
        if (m_iStateTimer < 30)
        {
            return;
        }
        int iAttack = (m_iTeamNumber == 0) ? cBall.s_fBallX : -cBall.s_fBallX;
        // the kick starts from the ball, not from where he waits for it
        int fWaitX = m_fX;
        int fWaitY = m_fY;
        m_fX = cBall.s_fBallX;
        m_fY = cBall.s_fBallY;
        int iScript;
        if (m_iStateCurrent == 20)
        {
            // a cross to a team-mate waiting in the box, or to the penalty spot
            cPlayer oTarget = null;
            for (int i = m_iTeamIndex + 11; i-- > m_iTeamIndex; )
            {
                if (cPitch.s_a_oPlayer[i].m_iStateCurrent == 30 && (oTarget == null || cMath.sRand(0, 2) == 0))
                {
                    oTarget = cPitch.s_a_oPlayer[i];
                }
            }
            int fX = (m_iTeamNumber == 0) ? 10624 : -10624;
            int fY = 0;
            if (oTarget != null)
            {
                fX = oTarget.m_fX;
                fY = oTarget.m_fY;
            }
            sAimCapped(mAimCompute(cBall.s_fBallX, cBall.s_fBallY, fX, fY, 420, 1100, 533, false), 533);
            iScript = 17;
        }
        else if (m_iStateCurrent == 31 && iAttack > 4480 && cMath.sRand(0, 2) == 0)
        {
            mAimShot(cBall.s_fBallX, cBall.s_fBallY, 520);
            iScript = 18;
        }
        else
        {
            cPlayer oTarget = mCapabilitiesKickFindPartner(1100, 469, false, false);
            if (oTarget == null || m_iStateCurrent == 34 && cMath.sRand(0, 2) == 0)
            {
                // a long ball up the pitch
                int fX = cBall.s_fBallX + ((m_iTeamNumber == 0) ? 7000 : -7000);
                sAimCapped(mAimCompute(cBall.s_fBallX, cBall.s_fBallY, fX, cBall.s_fBallY >> 1, 36, 1100, 533, false), 533);
                iScript = 20;
            }
            else
            {
                iScript = (s_fAimZ > 64) ? 5 : 4;
            }
        }
        m_fX = fWaitX;
        m_fY = fWaitY;
        mKickPrepare(iScript);
    }


    /** Keeps the aimed kick for the run-up (state 14), which plays it when he reaches the ball. */
    private void mKickPrepare(int p_iScript)
    {
        m_iKickScript = p_iScript;
        m_fKickVx = s_fAimX;
        m_fKickVy = s_fAimY;
        m_fKickVz = s_fAimZ;
        mStateMachineStateChange(14, true);
    }


    /** Runs up to the ball and kicks the prepared ball (m_fKickV*, m_iKickScript). */
    private void mStateRunUp()
    {
        mMoveTo(cBall.s_fBallX, cBall.s_fBallY, 100, false);
        m_bFacePoint = false;
        if (m_fBallDist <= 200)
        {
            int iReturn = mStateDefault();
            // in a shoot-out the kicker goes back to his line
            if (cPitch.s_iGamePeriod >= 4)
            {
                iReturn = 29;
            }
            s_fAimX = m_fKickVx;
            s_fAimY = m_fKickVy;
            s_fAimZ = m_fKickVz;
            mKickLaunch(m_iKickScript, iReturn, true);
        }
    }


    /** Penalty taker: the AI shoots after a second, the human with the shot key. */
    private void mStatePenaltyTaker()
    {
        mMoveStop();
        int fGoalX = (m_iTeamNumber == 0) ? 13440 : -13440;
        m_iBodyAngle = cMath.sAngle(fGoalX - m_fX, -m_fY);
        int iPower = 0;
        if (m_iStateCurrent == 28)
        {
            if (m_iStateTimer < 30)
            {
                return;
            }
            mAimShot(cBall.s_fBallX, cBall.s_fBallY, 500);
        }
        else
        {
            // up or down picks the corner (m_iAimAngle holds its y here)
            int iKeys = cGame.sf_a_iKey[0];
            if ((iKeys & sf_iKeyFlagUp) != 0)
            {
                m_iAimAngle = 700;
            }
            else if ((iKeys & sf_iKeyFlagDown) != 0)
            {
                m_iAimAngle = -700;
            }
            sCapabilitiesInputRead();
            if (m_iStateTimer < 10 || (sf_a_iKickInfo[0] != 2 && sf_a_iKickInfo[0] != 3))
            {
                return;
            }
            iPower = (sf_a_iKickInfo[0] == 3) ? sf_a_iKickInfo[3] : 128;
            sAimTo(cBall.s_fBallX, cBall.s_fBallY, fGoalX, m_iAimAngle, 380 + ((iPower * 200) >> 8), 60 + (iPower >> 2));
            sCapabilitiesInputResetKick();
        }
        mKickPrepare(19);
    }


    /** Penalty keeper: picks a side (the human with up or down) and dives when the ball goes. */
    private void mStatePenaltyKeeper()
    {
        mMoveStop();
        mFaceBall();
        if (cPitch.s_oPlayerLastKickedBall == null)
        {
            if (m_iStateCurrent == 11)
            {
                if ((cGame.sf_a_iKey[4] & sf_iKeyFlagUp) != 0)
                {
                    m_iPick = 1;
                }
                else if ((cGame.sf_a_iKey[4] & sf_iKeyFlagDown) != 0)
                {
                    m_iPick = 2;
                }
            }
            m_iStateTimer = 0;
            return;
        }
        if (m_iPick == 0)
        {
            // staying in the middle: save what comes, then play on
            if (m_iStateTimer > 24 || mKeeperSave())
            {
                mStateMachineStateChange(32, true);
            }
            return;
        }
        // a pick is up (+y) or down (-y) on the screen; which is his left depends on his end
        boolean bLeft = (m_iPick == 1) == (m_iTeamNumber == 0);
        m_iDiveScale = 256;
        mScriptStart((bLeft ? 30 : 31) + 2 * cMath.sRand(0, 2), 32);
    }


    //=============================================================================================
    // States: entrance and celebration
    //=============================================================================================

    /** Walk-in: out of the tunnel one after the other, then in a line in front of the camera. */
    private void mStateSetupEntrance()
    {
        int iOrder = 0;
        for (int i = sf_a_iPlayerOrderEnterInThePitch.length; i-- > 0; )
        {
            if (sf_a_iPlayerOrderEnterInThePitch[i] == m_iIndex)
            {
                iOrder = i;
            }
        }
        // team 1 comes out first, the camera waits for it
        m_iStateTimer = -(iOrder * 6 + ((m_iTeamNumber == 1) ? 0 : 40));
        if (cPitch.s_iStadiumEntrance == 0)
        {
            m_fX = 14592;
            m_fY = 10200;
        }
        else
        {
            m_fX = 0;
            m_fY = 11450;
        }
        m_fVx = m_fVy = m_fV = 0;
        m_bVisibility = false;
        m_iSteerIgnore = -2;
        m_iStateAllPurposeStep = 0;
    }


    private void mStateEntrance()
    {
        int fLineY = 9216;
        switch (m_iStateAllPurposeStep)
        {
            case 0:
                mMoveStop();
                if (m_iStateTimer >= 0)
                {
                    m_bVisibility = true;
                    m_iStateAllPurposeStep = 1;
                }
                break;
            case 1:
                // out of the tunnel onto the track in front of the stand
                mMoveTo(m_fX, fLineY, 100, true);
                if (cMath.sAbs(m_fY - fLineY) < 128)
                {
                    m_iStateAllPurposeStep = 2;
                }
                break;
            case 2:
            {
                // the teams line up either side of the halfway line, 256 apart
                int iSide = ((m_iTeamNumber == 1) == (cPitch.s_iStadiumEntrance == 0)) ? 1 : -1;
                int fX = iSide * (768 + 256 * m_iIndex);
                mMoveTo(fX, fLineY, 100, true);
                if (cMath.sNormChessboard(fX - m_fX, fLineY - m_fY) < 64)
                {
                    m_iStateAllPurposeStep = 3;
                    mMoveStop();
                    m_fVx = m_fVy = 0;
                }
                break;
            }
            default:
                mMoveStop();
                m_bFacePoint = true;
                m_fFaceX = m_fX;
                m_fFaceY = m_fY - 1024;
                break;
        }
    }


    /** m_iCelebrationType 0..5 (5 makes the team-mates do 3; 0 keeps the scorer's y). */
    public void mStateSetupCelebration(boolean p_bFocus)
    {
        m_iCelebrationType = p_bFocus ? cMath.sRand(0, 6) : 3;
    }




    /** The scorer runs to the destination, his team-mates after him, the others walk away. */
    private void mStateCelebration()
    {
        cPlayer oFocus = s_oCelebrationFocusPlayer;
        int iWinner = (oFocus != null) ? oFocus.m_iTeamNumber : -1;
        if (cPitch.s_iRefereeStateCurrent == 16)
        {
            iWinner = cPitch.s_iGameCelebrationStatus & 3;
        }
        int fX;
        int fY;
        if (this == oFocus)
        {
            fX = s_fCelebrationDestinationX + s_fCelebrationDestinationDx;
            fY = s_fCelebrationDestinationY;
        }
        else if (m_iTeamNumber == iWinner)
        {
            // the team-mates gather round the destination, each on his own spot
            fX = s_fCelebrationDestinationX + ((m_iIndex & 3) - 2) * 384;
            fY = s_fCelebrationDestinationY - (((m_iIndex >> 2) + 1) * 384) * ((s_fCelebrationDestinationY > 0) ? 1 : -1);
        }
        else
        {
            // the others walk back towards their own half
            fX = ((m_iTeamNumber == 0) ? -2560 : 2560) + (m_iIndex - 5) * 256;
            fY = m_fY;
        }
        mMoveTo(fX, fY, (m_iTeamNumber == iWinner || this == oFocus) ? 166 : 50, true);
    }


    //=============================================================================================
    // State 17: open play (AI or the human-controlled player)
    //=============================================================================================

    /**
     * Open play: referee state 2, a corner once it has been taken (step 4 on, whatever touched
     * the ball since), a free kick once it has been kicked.
     */
    private boolean mPlayIsLive()
    {
        int iState = cPitch.s_iRefereeStateCurrent;
        return (iState == 2) || (iState == 6 && cPitch.s_iRefereeStateAllPurposeStep >= 4)
               || (iState == 10 && cPitch.s_oPlayerLastKickedBall != null);
    }


    private void mStateOpenPlay()
    {
        if ((m_iType & 1) != 0)
        {
            mStateMachineStateChange(32, true);
            return;
        }
        if (this == cPitch.s_oPlayerControlledCurrent && mPlayIsLive())
        {
            mHumanUpdate();
            return;
        }
        if (!mPlayIsLive())
        {
            mMoveHome();
            return;
        }
        int iTeam = m_iTeamNumber;
        if (cBall.s_oBallDisablePhysics == null && sFrameCount() >= m_iBallIgnoreUntil)
        {
            if ((m_iCapabilityFlags & 4) != 0 && mAiBallPlay())
            {
                return;
            }
            if (mAiHeader())
            {
                return;
            }
            if (cPitch.s_a_oCoachTeamBrainBestPlayer[iTeam] == this)
            {
                mAiChase();
                return;
            }
        }
        if (cPitch.s_a2_iCoachTeamBrain[iTeam][5] == 0)
        {
            if (mAiMark())
            {
                return;
            }
        }
        else if (mAiSupport())
        {
            return;
        }
        mMoveHome();
    }


    /** Back to the formation position, off the offside line when his team attacks. */
    private void mMoveHome()
    {
        int fX = m_fFormationScaledX;
        int fY = m_fFormationScaledY;
        if ((m_iOffsideFlag & 1) != 0 && cPitch.s_a2_iCoachTeamBrain[m_iTeamNumber][5] != 0)
        {
            fX = cPitch.sf_a_fRefereeTeamOffsideX[m_iTeamNumber] + ((m_iTeamNumber == 0) ? -384 : 384);
        }
        if (cMath.sNormChessboard(fX - m_fX, fY - m_fY) < 1280)
        {
            mMoveTo(fX, fY, 50, true);
            m_iSteerOwn = 9;
        }
        else
        {
            mMoveTo(fX, fY, 125, true);
        }
        mFaceBall();
    }


    /** The team's fastest man to the ball runs where he meets it. */
    private void mAiChase()
    {
        int[] a_iBrain = cPitch.s_a2_iCoachTeamBrain[m_iTeamNumber];
        if (m_fBallDist < 480)
        {
            mMoveTo(cBall.s_fBallX, cBall.s_fBallY, 166, false);
        }
        else
        {
            mMoveTo(a_iBrain[0], a_iBrain[1], 166, false);
        }
        mFaceBall();
        mAiTackleTry();
    }


    /** Marks the attacker the coach gave him, between him and the goal. */
    private boolean mAiMark()
    {
        cPlayer oMark = m_oDefendOnPlayer;
        if (oMark == null || oMark.m_bCannotPlay || oMark.m_iTeamNumber == m_iTeamNumber)
        {
            return false;
        }
        int[] a_iSettings = cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber];
        int fGap;
        if ((m_iType & 6) != 0)
        {
            fGap = a_iSettings[1];
        }
        else if ((m_iType & 0x18) != 0)
        {
            fGap = a_iSettings[2];
        }
        else
        {
            fGap = a_iSettings[3];
        }
        // a good marker stays closer
        fGap += 512 - (m_a_i8PlayerChara[2] << 5);
        int fGoalX = (m_iTeamNumber == 0) ? -13440 : 13440;
        int fDx = fGoalX - oMark.m_fX;
        int fDy = -oMark.m_fY;
        int iLength = cMath.sMax(1, cMath.sNormFast(fDx, fDy));
        int fX = oMark.m_fX + fDx * fGap / iLength;
        int fY = oMark.m_fY + fDy * fGap / iLength;
        // never deeper than the edge of the box
        if (m_iTeamNumber == 0 && fX < -12032)
        {
            fX = -12032;
        }
        else if (m_iTeamNumber == 1 && fX > 12032)
        {
            fX = 12032;
        }
        mMoveTo(fX, fY, a_iSettings[4], true);
        mFaceBall();
        mAiTackleTry();
        return true;
    }


    /** A support player runs to the free cell the coach found for him. */
    private boolean mAiSupport()
    {
        for (int i = 0; i < 2; i++)
        {
            if (cPitch.s_a_oCoachActiveSupportBestPartner[i] == this && cPitch.s_a_iCoachActiveSupportBestCell[i] >= 0)
            {
                cPitch.sCoachConvertGridToPitch(cPitch.s_a_iCoachActiveSupportBestCell[i]);
                mMoveTo(cPitch.s_fCoachCellConvertedX, cPitch.s_fCoachCellConvertedY, 125, true);
                mFaceBall();
                return true;
            }
        }
        return false;
    }


    /** The ball at his feet: shoot, pass, clear or dribble on. */
    private boolean mAiBallPlay()
    {
        cPlayer oToucher = cPitch.s_oPlayerLastTouchedBall;
        if (oToucher != this)
        {
            // a new ball: the decision waits a little (shorter on a hard level)
            m_iStateAllPurposeStep = 0;
            if (oToucher != null && oToucher.m_iTeamNumber != m_iTeamNumber && mCapabilitiesRoll(3) && mAiTackleStanding(oToucher))
            {
                return true;
            }
        }
        m_iStateAllPurposeStep++;
        int[] a_iSettings = cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber];
        int iSide = (m_iTeamNumber == 0) ? 1 : -1;
        int fAttack = iSide * m_fX;
        cPlayer oPressure = mOpponentNearest(640);
        if (m_iStateAllPurposeStep > a_iSettings[10] || oPressure != null)
        {
            // shooting range: the box, or the last third in front of the goal
            if ((fAttack > 8320 || (fAttack > 5760 && cMath.sAbs(m_fY) < 5161)) && mCapabilitiesRoll(0))
            {
                mAimShot(m_fX, m_fY, 470 + (m_a_i8PlayerChara[3] << 3));
                mKickLaunch(6, 17, true);
                // in the tutorial's defence steps a shot by the other team fails the step
                if (cGame.s_i16GameModeCurrent == 16 && m_iTeamNumber != cGame.s_iGameTeamControlledNumber)
                {
                    cPitch.sTutorialStateFail();
                }
                return true;
            }
            cPlayer oPartner = cPitch.s_a_oCoachBestPartner[m_iTeamNumber];
            if (oPartner != null && oPartner != this && oPartner.m_iTeamNumber == m_iTeamNumber && !oPartner.m_bCannotPlay
                && (oPressure != null || m_iStateAllPurposeStep > 3 * a_iSettings[10]))
            {
                int iResult = mAimCompute(m_fX, m_fY, oPartner.m_fAheadX, oPartner.m_fAheadY, 0, 1100, 469, false);
                if (iResult == 0 || iResult == 3)
                {
                    sAimCapped(iResult, 469);
                    mKickLaunch((s_fAimZ > 64) ? 5 : 4, 17, true);
                    return true;
                }
            }
            if (oPressure != null && fAttack < -6720)
            {
                // under pressure in his own third: away with it
                sAimCapped(mAimCompute(m_fX, m_fY, m_fX + iSide * 8000, m_fY >> 1, 36, 1100, 533, false), 533);
                mKickLaunch(21, 17, true);
                return true;
            }
        }
        // dribble towards the goal, away from the nearest opponent
        int fTargetX = iSide * 13440;
        int fTargetY = m_fY >> 1;
        if (oPressure != null)
        {
            fTargetY = m_fY + ((m_fY > oPressure.m_fY) ? 2048 : -2048);
        }
        int iSpeed = (oPressure == null) ? 150 : 125;
        mDribble(fTargetX - m_fX, fTargetY - m_fY, iSpeed);
        return true;
    }


    /**
     * A high ball within reach: headed down at the goal near it, headed away near his own goal,
     * and in midfield stopped with the chest, to drop at his feet.
     */
    private boolean mAiHeader()
    {
        if (cBall.s_fBallZ < 300 || cBall.s_fBallZ > 650 || m_fBallDist > 320)
        {
            return false;
        }
        int iSide = (m_iTeamNumber == 0) ? 1 : -1;
        if (iSide * m_fX > 8320)
        {
            sAimTo(cBall.s_fBallX, cBall.s_fBallY, iSide * 13440, cMath.sRand(0, 1600) - 800, 300, -40);
        }
        else if (iSide * m_fX < -6720)
        {
            sAimAlong((m_iTeamNumber == 0) ? 0 : 128, 280, 30);
        }
        else
        {
            // the chest takes the pace off and lets it drop
            sAimAlong(m_iBodyAngle, 0, -40);
            mKickLaunch(0, 17, false);
            return true;
        }
        m_iCapabilityFlags |= 8;
        mKickLaunch(15, 17, true);
        return true;
    }


    /** Takes the ball off an opponent at his feet; from behind that may be a foul. */
    private boolean mAiTackleStanding(cPlayer p_oOpponent)
    {
        if (cMath.sNormChessboard(p_oOpponent.m_fX - cBall.s_fBallX, p_oOpponent.m_fY - cBall.s_fBallY) > 320 || (p_oOpponent.m_iType & 1) != 0)
        {
            return false;
        }
        int[] a_iSettings = cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber];
        // both facing the same way means he came from behind
        if (cMath.sCos(m_iBodyAngle) * cMath.sCos(p_oOpponent.m_iBodyAngle) + cMath.sSin(m_iBodyAngle) * cMath.sSin(p_oOpponent.m_iBodyAngle) > 0
            && a_iSettings[12] > 0 && cMath.sRand(0, a_iSettings[12]) == 0)
        {
            cPitch.sRefereeFaultNotify(this, m_fX, m_fY, cMath.sRand(0, 2));
        }
        p_oOpponent.mStateMachineStateChange(38, 2, p_oOpponent.m_iStateCurrent);
        sAimAlong((m_iTeamNumber == 0) ? 0 : 128, 149, 0);
        mKickLaunch(0, 17, false);
        m_iTackleFrame = sFrameCount();
        return true;
    }


    /** Slides in on an opponent with the ball in front of him, now and then. */
    private void mAiTackleTry()
    {
        cPlayer oCarrier = cPitch.s_oPlayerLastTouchedBall;
        if (oCarrier == null || oCarrier.m_iTeamNumber == m_iTeamNumber || (oCarrier.m_iCapabilityFlags & 4) == 0 || (oCarrier.m_iType & 1) != 0)
        {
            return;
        }
        int[] a_iSettings = cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber];
        int fDx = oCarrier.m_fX - m_fX;
        int fDy = oCarrier.m_fY - m_fY;
        int iDist = cMath.sNormChessboard(fDx, fDy);
        // only when the ball is nearer than the man: the foot then gets the ball first
        if (iDist < 480 && iDist > 160 && m_fBallDist + 64 < iDist && sFrameCount() - m_iTackleFrame > a_iSettings[11]
            && fDx * cMath.sCos(m_iBodyAngle) + fDy * cMath.sSin(m_iBodyAngle) > iDist * 181 && mCapabilitiesRoll(3))
        {
            m_iTackleFrame = sFrameCount();
            mScriptStart(3, 17);
        }
    }


    //=============================================================================================
    // The human-controlled player
    //=============================================================================================

    private void mHumanUpdate()
    {
        int iKeys = cGame.sf_a_iKey[0];
        int iDx = sKeyDirection(iKeys, s_iKeyFlagLeft, s_iKeyFlagRight) << 8;
        int iDy = -sKeyDirection(iKeys, sf_iKeyFlagUp, sf_iKeyFlagDown) << 8;
        // the tutorial's first step counts his moves: each new press of a direction key
        if ((cGame.sf_a_iKey[4] & (s_iKeyFlagLeft | s_iKeyFlagRight | sf_iKeyFlagUp | sf_iKeyFlagDown)) != 0)
        {
            cPitch.sTutorialStateCheck(1);
        }
        int iSpeed = cPitch.s_a_iDifficultyHumanSettings[0];
        boolean bBall = (m_iCapabilityFlags & 4) != 0 && cBall.s_oBallDisablePhysics == null && sFrameCount() >= m_iBallIgnoreUntil;
        if (bBall)
        {
            // the tutorial's step 10: he wins the ball the other team played last
            if (cPitch.s_oPlayerLastTouchedBall != null && cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber != m_iTeamNumber)
            {
                cPitch.sTutorialStateCheck(10);
            }
            sCapabilitiesInputRead();
            if (sf_a_iKickInfo[0] == 2)
            {
                mHumanPass(iDx, iDy);
                return;
            }
            if (sf_a_iKickInfo[0] == 3)
            {
                mHumanShoot(iDy);
                return;
            }
            if ((iDx | iDy) != 0)
            {
                // charging a shot slows him down
                mDribble(iDx, iDy, (sf_a_iKickInfo[0] == 1) ? 100 : iSpeed);
            }
            else
            {
                mMoveStop();
                if (cMath.sNormChessboard(cBall.s_fBallVx, cBall.s_fBallVy) > 24)
                {
                    mTrap();
                }
            }
            return;
        }
        if (mAiHeader())
        {
            return;
        }
        int iPressed = cGame.sf_a_iKey[4];
        boolean bTackle;
        boolean bSwitch;
        if (cPitch.s_bControlsOneTouch)
        {
            bTackle = (iPressed & sf_iKeyPass) != 0 && mOpponentCarrierNear(640);
            bSwitch = (iPressed & sf_iKeyPass) != 0 && !bTackle;
        }
        else
        {
            bTackle = (iPressed & sf_iKeyShootStandard) != 0;
            bSwitch = (iPressed & sf_iKeyPass) != 0;
        }
        if (bTackle && sFrameCount() - m_iTackleFrame > 12)
        {
            m_iTackleFrame = sFrameCount();
            sCapabilitiesInputResetKick();
            mScriptStart(3, 17);
            return;
        }
        if (bSwitch && mHumanSwitch())
        {
            sCapabilitiesInputResetKick();
            return;
        }
        // a kick asked for on the way to the ball waits there
        sCapabilitiesInputRead();
        if ((iDx | iDy) != 0)
        {
            mMoveDirection(iDx, iDy, iSpeed);
        }
        else if (cPitch.s_a2_iCoachTeamBrain[m_iTeamNumber][5] == 0 || cPitch.s_a_oCoachTeamBrainBestPlayer[m_iTeamNumber] == this)
        {
            // without a key he goes for the ball the other team has, or a loose ball he can reach first
            int[] a_iBrain = cPitch.s_a2_iCoachTeamBrain[m_iTeamNumber];
            if (m_fBallDist < 480 || cPitch.s_a_oCoachTeamBrainBestPlayer[m_iTeamNumber] != this)
            {
                mMoveTo(cBall.s_fBallX, cBall.s_fBallY, iSpeed, false);
            }
            else
            {
                mMoveTo(a_iBrain[0], a_iBrain[1], iSpeed, false);
            }
        }
        else
        {
            mMoveStop();
        }
        mFaceBall();
    }


    /** A pass to the partner the coach shows, else to a team-mate in his way, else straight on. */
    private void mHumanPass(int p_iDx, int p_iDy)
    {
        sCapabilitiesInputResetKick();
        int iAngle = ((p_iDx | p_iDy) != 0) ? cMath.sAngle(p_iDx, p_iDy) : m_iBodyAngle;
        cPlayer oTarget = cPitch.s_a_oCoachBestPartner[m_iTeamNumber];
        if (oTarget == null || oTarget == this || oTarget.m_iTeamNumber != m_iTeamNumber || (p_iDx | p_iDy) != 0)
        {
            oTarget = mTeamMateInAim(iAngle);
        }
        int iResult = 4;
        if (oTarget != null)
        {
            iResult = mAimCompute(m_fX, m_fY, oTarget.m_fAheadX, oTarget.m_fAheadY, 0, 1100, 469, false);
        }
        if (iResult == 0 || iResult == 3)
        {
            sAimCapped(iResult, 469);
        }
        else
        {
            sAimAlong(iAngle, 320, 0);
        }
        // the tutorial's pass steps, each done when a team-mate takes the ball (cPitch counts the
        // touches): along the ground (3), aimed with a direction key (4), lofted (5)
        cPitch.sTutorialStateCheckBegin((s_fAimZ > 64) ? 5 : (((p_iDx | p_iDy) != 0) ? 4 : 3));
        mKickLaunch((s_fAimZ > 64) ? 5 : 4, 17, true);
    }


    /** A shot at goal, as hard as the bar was charged; up or down aims at a post. */
    private void mHumanShoot(int p_iDy)
    {
        int iPower = sf_a_iKickInfo[3];
        // the aftertouch works for a few frames after the shot, so only the charge is cleared
        sf_a_iKickInfo[0] = 0;
        sf_a_iKickInfo[3] = 0;
        int fGoalX = (m_iTeamNumber == 0) ? 13440 : -13440;
        int fGoalY = (p_iDy > 0) ? 800 : ((p_iDy < 0) ? -800 : 0);
        sAimTo(m_fX, m_fY, fGoalX, fGoalY, 360 + ((iPower * 254) >> 8), 20 + ((iPower * 80) >> 8));
        mKickLaunch(6, 17, true);
    }


    /** The human takes over the team-mate nearest to the ball, and keeps him for now. */
    private boolean mHumanSwitch()
    {
        cPlayer oBest = null;
        int iBest = 8388607;
        for (int i = m_iTeamIndex + 11; i-- > m_iTeamIndex; )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[i];
            if (oPlayer != this && !oPlayer.m_bCannotPlay && (oPlayer.m_iType & 1) == 0 && oPlayer.m_fBallDist < iBest)
            {
                oBest = oPlayer;
                iBest = oPlayer.m_fBallDist;
            }
        }
        if (oBest == null)
        {
            return false;
        }
        cPitch.sCoachControlledPlayerSet(oBest);
        cPitch.s_bPlayerChangeManual = true;
        // the tutorial's switch steps, in attack (2) and in defence (9, standard controls only)
        cPitch.sTutorialStateCheck(2);
        cPitch.sTutorialStateCheck(9);
        return true;
    }


    /**
     * Reads the kick keys into sf_a_iKickInfo. One-touch: one key, a tap passes and a longer
     * press shoots. Standard: FIRE or '5' passes, '0' shoots.
     */
    private static void sCapabilitiesInputRead()
    {
        int iShootKeys = cPitch.s_bControlsOneTouch ? sf_iKeyPass : sf_iKeyShootStandard;
        int iFrame = sFrameCount();
        if (sf_a_iKickInfo[0] == 1)
        {
            if ((cGame.sf_a_iKey[0] & iShootKeys) != 0 && sf_a_iKickInfo[3] < 256)
            {
                sf_a_iKickInfo[3] = cMath.sMin(256, sf_a_iKickInfo[3] + 16);
            }
            else
            {
                sf_a_iKickInfo[0] = (cPitch.s_bControlsOneTouch && sf_a_iKickInfo[3] < 64) ? 2 : 3;
            }
            sf_a_iKickInfo[1] = iFrame;
        }
        else if ((cGame.sf_a_iKey[4] & iShootKeys) != 0)
        {
            sf_a_iKickInfo[0] = 1;
            sf_a_iKickInfo[3] = 0;
            sf_a_iKickInfo[1] = iFrame;
        }
        else if ((cGame.sf_a_iKey[4] & sf_iKeyPass) != 0)
        {
            sf_a_iKickInfo[0] = 2;
            sf_a_iKickInfo[1] = iFrame;
        }
    }


    public static void sCapabilitiesInputResetKick()
    {
        for (int i = sf_a_iKickInfo.length; i-- > 0; )
        {
            sf_a_iKickInfo[i] = 0;
        }
        sf_a_iKickInfo[1] = sFrameCount();
    }


    /** A kick asked for and not carried out within 18 frames is dropped. */
    public static void sCapabilitiesInputUpdateKick()
    {
        if (sf_a_iKickInfo[0] != 0 && sFrameCount() - sf_a_iKickInfo[1] >= 18)
        {
            sCapabilitiesInputResetKick();
        }
    }


    /**
     * Aftertouch while a shot flies: the keys bend it. cBall takes [4] or [5], whichever is
     * larger, with a sign by the quadrant the ball flies in, so both get the sign that turns the
     * ball towards the key pressed.
     */
    public static void mCapabilitiesInputHandleShootDirection()
    {
        int iKeys = cGame.sf_a_iKey[0];
        int iSign = ((cBall.s_fBallVx >= 0) == (cBall.s_fBallVy >= 0)) ? -4 : 4;
        sf_a_iKickInfo[4] = iSign * sKeyDirection(iKeys, s_iKeyFlagLeft, s_iKeyFlagRight);
        sf_a_iKickInfo[5] = -iSign * sKeyDirection(iKeys, sf_iKeyFlagUp, sf_iKeyFlagDown);
    }


    /** -1 while a key of p_iMinus is held, else 1 while one of p_iPlus is, else 0 (p_iMinus wins). */
    private static int sKeyDirection(int p_iKeys, int p_iMinus, int p_iPlus)
    {
        return ((p_iKeys & p_iMinus) != 0) ? -1 : (((p_iKeys & p_iPlus) != 0) ? 1 : 0);
    }


    //=============================================================================================
    // Keeper
    //=============================================================================================

    private void mStateKeeper()
    {
        if (cBall.s_oBallDisablePhysics == this)
        {
            mStateMachineStateChange(33, true);
            return;
        }
        int iSide = (m_iTeamNumber == 0) ? -1 : 1;
        int fGoalX = iSide * 13440;
        if (mPlayIsLive() && cBall.s_oBallDisablePhysics == null && sFrameCount() >= m_iBallIgnoreUntil)
        {
            if (mKeeperSave())
            {
                return;
            }
            boolean bBallInBox = (iSide * cBall.s_fBallX > 9216) && cMath.sAbs(cBall.s_fBallY) < 5161;
            if ((m_iCapabilityFlags & 4) != 0)
            {
                // in his box he picks the ball up, unless a team-mate played it back to him
                cPlayer oToucher = cPitch.s_oPlayerLastTouchedBall;
                if (bBallInBox && cBall.s_fBallZ < 300 && (oToucher == null || oToucher.m_iTeamNumber != m_iTeamNumber))
                {
                    mScriptStart(13, 32);
                }
                else
                {
                    // a ball at his feet outside the box goes far away
                    sAimCapped(mAimCompute(m_fX, m_fY, -iSide * 2000, m_fY >> 1, 36, 1100, 533, false), 533);
                    mKickLaunch(21, 32, true);
                }
                return;
            }
            int[] a_iBrain = cPitch.s_a2_iCoachTeamBrain[m_iTeamNumber];
            if (cPitch.s_a_oCoachTeamBrainBestPlayer[m_iTeamNumber] == this && iSide * a_iBrain[0] > 9216 && cMath.sAbs(a_iBrain[1]) < 5161)
            {
                // he comes out for a ball he gets to first in his box
                mMoveTo(a_iBrain[0], a_iBrain[1], 150, false);
                mFaceBall();
                return;
            }
        }
        // on an ellipse of 768 by 1024 round the middle of the goal, between the ball and the goal
        int fDx = cBall.s_fBallX - fGoalX;
        int fDy = cBall.s_fBallY;
        if (cPitch.s_iRefereeStateCurrent != 2 && cPitch.s_iRefereeStateCurrent != 8)
        {
            fDx = -iSide * 4096;
            fDy = 0;
        }
        int iEllipse = cMath.sMax(1, cMath.sSqrt(((fDx >> 4) * (fDx >> 4) * 16) + ((fDy >> 4) * (fDy >> 4) * 9)));
        int fX = fGoalX + ((3072 * (fDx >> 4)) / iEllipse);
        int fY = (3072 * (fDy >> 4)) / iEllipse;
        if (iSide * fX > 13440)
        {
            fX = fGoalX;
        }
        mMoveTo(fX, fY, cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber][14] + 40, true);
        mFaceBall();
    }


    /**
     * Watches a ball coming at his goal and dives, jumps or crouches for it when it gets to him
     * in time. The reaction time after a kick is shorter the stronger he is.
     */
    private boolean mKeeperSave()
    {
        int iSide = (m_iTeamNumber == 0) ? -1 : 1;
        if (iSide * cBall.s_fBallVx < 24 || iSide * cBall.s_fBallX < 0 || cBall.s_oBallDisablePhysics != null
            || sFrameCount() < s_iKickFrame + ((15 - m_a_i8PlayerChara[5]) >> 2)
            || (cPitch.s_oPlayerLastKickedBall != null && cPitch.s_oPlayerLastKickedBall.m_iTeamNumber == m_iTeamNumber))
        {
            return false;
        }
        int iFrames = 0;
        for (int i = 1; i <= 14; i++)
        {
            int iStatus = cBall.sBallPredictPosition(i);
            if (iSide * (cBall.s_fBallPredictedX - m_fX) >= -64)
            {
                iFrames = i;
                break;
            }
            if (iStatus != 0)
            {
                break;
            }
        }
        int fLateral = cBall.s_fBallPredictedY - m_fY;
        int fHeight = cBall.s_fBallPredictedZ;
        if (iFrames == 0 || cMath.sAbs(fLateral) > 1400 || fHeight > 720)
        {
            return false;
        }
        int iScript;
        if (cMath.sAbs(fLateral) < 200)
        {
            if (iFrames > 2)
            {
                return false;
            }
            iScript = (fHeight < 200) ? 35 : 34;
            m_iDiveScale = 256;
        }
        else
        {
            if (iFrames > 4)
            {
                return false;
            }
            // his left is +y for team 0 (facing +x) and -y for team 1
            boolean bLeft = (fLateral > 0) == (m_iTeamNumber == 0);
            iScript = (bLeft ? 30 : 31) + ((fHeight > 300) ? 2 : 0);
            m_iDiveScale = cMath.sMax(96, cMath.sMin(320, (cMath.sAbs(fLateral) << 8) / 544));
        }
        mScriptStart(iScript, 32);
        return true;
    }


    /** Holding the ball: the referee waits (state 8) until he throws or kicks it out. */
    private void mStateSetupKeeperHold()
    {
        // the referee keeps everybody else beyond the defence line; he stays where he is
        m_iSteerIgnore = -1;
        m_fVx = m_fVy = m_fV = 0;
        m_iBodyAngle = (m_iTeamNumber == 0) ? 0 : 128;
        cBall.s_fBallZ = 312;
        cPitch.sRefereeTeamAdvantageSet(m_iTeamNumber, false);
        // play waits while he holds it (a saved shoot-out kick ends by itself)
        if (mPlayIsLive() || cPitch.s_iRefereeStateCurrent == 14)
        {
            cPitch.s_iRefereeStateNext = 8;
        }
    }


    private void mStateKeeperHold()
    {
        if (cBall.s_oBallDisablePhysics != this)
        {
            mStateMachineStateChange(32, true);
            return;
        }
        mMoveStop();
        boolean bHuman = this == cPitch.s_oPlayerControlledCurrent;
        int iKick = 0;
        if (bHuman)
        {
            sCapabilitiesInputRead();
            iKick = sf_a_iKickInfo[0];
            if (iKick == 1)
            {
                iKick = 0;
            }
        }
        // nobody holds the ball for long (the clock runs): after one or two seconds it goes
        if (iKick == 0 && m_iStateTimer > 15 + cMath.sRand(0, 15))
        {
            iKick = 2 + cMath.sRand(0, 2);
        }
        if (iKick == 0)
        {
            return;
        }
        sCapabilitiesInputResetKick();
        cPlayer oTarget = (iKick == 2) ? mCapabilitiesKickFindPartner(0, 426, false, true) : null;
        int iScript = 28;
        if (oTarget == null)
        {
            int iSide = (m_iTeamNumber == 0) ? 1 : -1;
            sAimCapped(mAimCompute(m_fX, m_fY, m_fX + iSide * 9000, m_fY >> 1, 36, 1100, 533, false), 533);
            iScript = 29;
        }
        mKickLaunch(iScript, 32, true);
        m_iBallIgnoreUntil = sFrameCount() + 15;
        if (cPitch.s_iRefereeStateCurrent == 8 || cPitch.s_iRefereeStateNext == 8)
        {
            cPitch.s_iRefereeStateNext = 2;
        }
    }


    //=============================================================================================
    // Scripted actions (state 38)
    //=============================================================================================

    private int mScriptByte(int p_iField)
    {
        return s_a_i8ScriptData[1 + 7 * m_iScriptCurrent + p_iField] & 0xff;
    }


    /** One frame of the running script: its path, tackles, saves, and its end. */
    private void mScriptUpdate()
    {
        int iFrame = m_iScriptFrame++;
        int iFrames = mScriptByte(2);
        int iPath = (mScriptByte(5) << 8) | mScriptByte(6);
        int fStepX = 0;
        int fStepY = 0;
        if (iPath != 0xffff && iFrame < iFrames)
        {
            int iAt = 1 + 7 * (s_a_i8ScriptData[0] & 0xff) + 2 * 39 + iPath + 2 * iFrame;
            int fForward = s_a_i8ScriptData[iAt] << 2;
            int fLeft = s_a_i8ScriptData[iAt + 1] << 2;
            int iCos = cMath.sCos(m_iBodyAngle);
            int iSin = cMath.sSin(m_iBodyAngle);
            fStepX = (fForward * iCos - fLeft * iSin) >> 8;
            fStepY = (fForward * iSin + fLeft * iCos) >> 8;
        }
        if (m_iScriptCurrent >= 30 && m_iScriptCurrent <= 36 && iFrame < 12)
        {
            m_iCapabilityFlags |= 8;
            int iAt = 108 * (m_iScriptCurrent - 30) + 9 * iFrame;
            fStepX = mKeeperDivePointX(iAt);
            fStepY = mKeeperDivePointY(iAt);
        }
        m_fX += fStepX;
        m_fY += fStepY;
        m_fVx = fStepX;
        m_fVy = fStepY;
        m_fV = cMath.sNormChessboard(fStepX, fStepY);
        if (iFrame >= mScriptByte(3) && iFrame <= mScriptByte(4))
        {
            if (m_iScriptCurrent == 3)
            {
                mScriptTackleContact();
            }
            else if (m_iScriptCurrent == 13 || (m_iScriptCurrent >= 30 && m_iScriptCurrent <= 36))
            {
                mScriptKeeperContact(iFrame);
            }
        }
        if (iFrame + 1 >= iFrames)
        {
            int iReturn = m_iStateReturn;
            if (iReturn == -1 || iReturn == 38)
            {
                iReturn = mStateDefault();
            }
            // a keeper with the ball holds it
            if (iReturn == 32 && cBall.s_oBallDisablePhysics == this)
            {
                iReturn = 33;
            }
            m_iStateReturn = -1;
            m_iStateNext = iReturn;
        }
    }


    /** The foot of a sliding tackle: the ball goes on, a player in the way falls (maybe a foul). */
    private void mScriptTackleContact()
    {
        int fFootX = m_fX + ((160 * cMath.sCos(m_iBodyAngle)) >> 8);
        int fFootY = m_fY + ((160 * cMath.sSin(m_iBodyAngle)) >> 8);
        if (cBall.s_oBallDisablePhysics == null && cBall.s_fBallZ <= 72
            && cMath.sNormChessboard(fFootX - cBall.s_fBallX, fFootY - cBall.s_fBallY) <= 286)
        {
            sAimAlong(m_iBodyAngle, 200, 0);
            mKickLaunch(-1, 17, false);
            m_bSaveDone = true;
            // the tutorial's tackle step: the human's tackle reaches the ball
            if (this == cPitch.s_oPlayerControlledCurrent)
            {
                cPitch.sTutorialStateCheck(8);
            }
        }
        for (int i = cPitch.s_a_oPlayer.length; i-- > 0; )
        {
            cPlayer oOther = cPitch.s_a_oPlayer[i];
            if (oOther == this || oOther.m_bCannotPlay || (oOther.m_iType & 1) != 0 || (oOther.m_iStateCurrent == 38 && oOther.m_iScriptCurrent == 2)
                || cMath.sNormChessboard(fFootX - oOther.m_fX, fFootY - oOther.m_fY) >= 200)
            {
                continue;
            }
            if (oOther.m_iTeamNumber != m_iTeamNumber && !m_bSaveDone)
            {
                // the man and not the ball: from behind it is worse
                boolean bBehind = cMath.sCos(m_iBodyAngle) * cMath.sCos(oOther.m_iBodyAngle) + cMath.sSin(m_iBodyAngle) * cMath.sSin(oOther.m_iBodyAngle) > 46000;
                cPitch.sRefereeFaultNotify(this, fFootX, fFootY, bBehind ? 2 : cMath.sRand(0, 2));
            }
            oOther.mStateMachineStateChange(38, 2, oOther.m_iStateCurrent);
        }
    }


    // the dive table gives (forward, left, up) in units of 8; forward is up the pitch for his team
    private int mKeeperDivePointX(int p_iAt)
    {
        int iSide = (m_iTeamNumber == 0) ? 1 : -1;
        return iSide * (cPitch.s_a_i8GoalKeeperDataDive[p_iAt] << 3);
    }


    // his left is +y for team 0 and -y for team 1; the sideways reach is scaled to the ball
    private int mKeeperDivePointY(int p_iAt)
    {
        int iSide = (m_iTeamNumber == 0) ? 1 : -1;
        return iSide * (((cPitch.s_a_i8GoalKeeperDataDive[p_iAt + 1] << 3) * m_iDiveScale) >> 8);
    }


    /** The hands of a diving keeper (or the one picking it up) against the ball. */
    private void mScriptKeeperContact(int p_iFrame)
    {
        int iReferee = cPitch.s_iRefereeStateCurrent;
        if (m_bSaveDone || cBall.s_oBallDisablePhysics != null || !(mPlayIsLive() || iReferee == 14 || iReferee == 15))
        {
            return;
        }
        int fHand1X;
        int fHand1Y;
        int fHand1Z;
        int fHand2X;
        int fHand2Y;
        int fHand2Z;
        // half the team's reach setting (95..128) round the line between his hands
        int iRadius = cPitch.s_a2_iDifficultyTeamSettings[m_iTeamNumber][17] >> 1;
        if (m_iScriptCurrent == 13)
        {
            // picking up: the hands at his feet in front of him
            fHand1X = fHand2X = m_fX + ((96 * cMath.sCos(m_iBodyAngle)) >> 8);
            fHand1Y = fHand2Y = m_fY + ((96 * cMath.sSin(m_iBodyAngle)) >> 8);
            fHand1Z = 36;
            fHand2Z = 200;
        }
        else
        {
            byte[] a_i8Dive = cPitch.s_a_i8GoalKeeperDataDive;
            int iAt = 108 * (m_iScriptCurrent - 30) + 9 * p_iFrame;
            fHand1X = m_fX + mKeeperDivePointX(iAt + 3);
            fHand1Y = m_fY + mKeeperDivePointY(iAt + 3);
            fHand1Z = a_i8Dive[iAt + 5] << 3;
            fHand2X = m_fX + mKeeperDivePointX(iAt + 6);
            fHand2Y = m_fY + mKeeperDivePointY(iAt + 6);
            fHand2Z = a_i8Dive[iAt + 8] << 3;
        }
        if (cBall.s_fBallZ < cMath.sMin(fHand1Z, fHand2Z) - iRadius || cBall.s_fBallZ > cMath.sMax(fHand1Z, fHand2Z) + iRadius)
        {
            return;
        }
        if (cMath.sSegmentCloseToPointCheck(cBall.s_fBallX, cBall.s_fBallY, fHand1X, fHand1Y, fHand2X, fHand2Y, iRadius)
            || cMath.sNormChessboard(cBall.s_fBallX - fHand1X, cBall.s_fBallY - fHand1Y) < iRadius
            || cMath.sNormChessboard(cBall.s_fBallX - fHand2X, cBall.s_fBallY - fHand2Y) < iRadius)
        {
            cBall.sBallCatchOrFlick(this);
            m_bSaveDone = true;
        }
    }


    //=============================================================================================
    // Kicking
    //=============================================================================================

    /**
     * The launch vector from this player to (p_fX, p_fY): 0 it fits within p_iLimit, 1 it is
     * outside the cone a kick that hard allows (only with p_bCheckCone), 2 the heights make it
     * impossible, 3 it needs more than p_iLimit, 4 the target is where he stands.
     */
    public int mCapabilitiesKickForceCompute(int p_fX, int p_fY, int p_fMinZ, int p_fMaxZ, int p_iLimit, boolean p_bCheckCone)
    {
        return mAimCompute(m_fX, m_fY, p_fX, p_fY, p_fMinZ, p_fMaxZ, p_iLimit, p_bCheckCone);
    }


    private int mAimCompute(int p_fFromX, int p_fFromY, int p_fX, int p_fY, int p_fMinZ, int p_fMaxZ, int p_iLimit, boolean p_bCheckCone)
    {
        s_fAimX = p_fX - p_fFromX;
        s_fAimY = p_fY - p_fFromY;
        s_iAimDist = cMath.sNormFast(s_fAimX, s_fAimY);
        if (s_iAimDist == 0)
        {
            s_fAimZ = 0;
            s_iAimSpeed = 0;
            return 4;
        }
        // the cosine between his facing and the target, scaled by 256
        s_iAimDot = (s_fAimX * cMath.sCos(m_iBodyAngle) + s_fAimY * cMath.sSin(m_iBodyAngle)) / s_iAimDist;
        int fBallZ = cBall.s_fBallZ;
        if (s_iAimDist <= s_fPhysicsDistMaxPassOnGroundWithBounces && fBallZ <= 36 && p_fMinZ <= 36)
        {
            // a rolling ball loses 12 a frame, so v^2 = (K2 d >> 2) + K1 reaches the target with
            // about sqrt(K1) left; a longer one gets a little lift and bounces on the way
            s_iAimSpeed = cMath.sSqrt(((s_fPhysicsComputePassOnTheGround2 * s_iAimDist) >> 2) + s_fPhysicsComputePassOnTheGround1);
            s_fAimZ = (s_iAimDist > s_fPhysicsDistMaxPassOnGroundWithoutBounce) ? 64 : 0;
            int iScale = (s_iAimSpeed << 8) / s_iAimDist;
            s_fAimX = (s_fAimX * iScale) >> 8;
            s_fAimY = (s_fAimY * iScale) >> 8;
        }
        else
        {
            int fTop;
            if (s_iAimDist <= s_fPhysicsDistMaxPassOnGroundWithBounces && p_fMinZ <= 36)
            {
                fTop = fBallZ + 64;
            }
            else
            {
                if (p_fMaxZ <= 36)
                {
                    if (fBallZ > 36 || p_fMinZ > 36)
                    {
                        return 2;
                    }
                    if (p_bCheckCone && !sAimConeCheck(p_iLimit))
                    {
                        return 1;
                    }
                    s_fAimZ = 0;
                    s_iAimSpeed = s_iAimDist;
                    return 3;
                }
                if (p_fMaxZ < fBallZ || p_fMaxZ < p_fMinZ)
                {
                    return 2;
                }
                fTop = p_fMaxZ;
            }
            // gravity takes 11 a frame: up to fTop takes sqrt(2 h / 11) frames at vz = sqrt(22 h),
            // and down to the lower of minZ and the ground the same way
            int iUp = cMath.sSqrt((fTop - fBallZ) << 8);
            int iDown = cMath.sSqrt((fTop - cMath.sMax(p_fMinZ, 36)) << 8);
            int fFrames = ((iUp + iDown) * 6822) >> 10;
            if (fFrames == 0)
            {
                return 2;
            }
            // the air takes 7 a frame off the speed, about half of it on the way
            int iFlat = (s_iAimDist << 8) / fFrames + ((7 * fFrames) >> 9);
            s_fAimX = (s_fAimX * iFlat) / s_iAimDist;
            s_fAimY = (s_fAimY * iFlat) / s_iAimDist;
            s_fAimZ = cMath.sSqrt(22 * (fTop - fBallZ));
            s_iAimSpeed = cMath.sNorm(s_fAimX, s_fAimY, s_fAimZ);
            if (s_iAimSpeed > p_iLimit)
            {
                if (p_bCheckCone && !sAimConeCheck(p_iLimit))
                {
                    return 1;
                }
                return 3;
            }
        }
        if (p_bCheckCone && !sAimConeCheck(s_iAimSpeed))
        {
            return 1;
        }
        return 0;
    }


    /** Harder kicks allow a narrower cone round his facing: any way under 256, ahead over 469. */
    private static boolean sAimConeCheck(int p_iSpeed)
    {
        if (p_iSpeed < 256)
        {
            return true;
        }
        int iMin = cMath.sCos(80);
        if (p_iSpeed > 469)
        {
            iMin = cMath.sCos(64);
        }
        else if (p_iSpeed > 320)
        {
            iMin += ((p_iSpeed - 320) * (cMath.sCos(64) - cMath.sCos(80))) / 149;
        }
        return s_iAimDot >= iMin;
    }


    /** Scales a launch vector that needs too much (result 3) down to p_iLimit. */
    private static void sAimCapped(int p_iResult, int p_iLimit)
    {
        if (p_iResult == 3 && s_iAimSpeed > p_iLimit)
        {
            s_fAimX = (s_fAimX * p_iLimit) / s_iAimSpeed;
            s_fAimY = (s_fAimY * p_iLimit) / s_iAimSpeed;
            s_fAimZ = (s_fAimZ * p_iLimit) / s_iAimSpeed;
            s_iAimSpeed = p_iLimit;
        }
    }


    /** A kick along angle p_iAngle at speed p_iSpeed, p_fVz of it upwards. */
    private static void sAimAlong(int p_iAngle, int p_iSpeed, int p_fVz)
    {
        s_fAimX = (p_iSpeed * cMath.sCos(p_iAngle)) >> 8;
        s_fAimY = (p_iSpeed * cMath.sSin(p_iAngle)) >> 8;
        s_fAimZ = p_fVz;
        s_iAimSpeed = p_iSpeed;
    }


    /** A kick from (p_fFromX, p_fFromY) at (p_fX, p_fY), flat speed p_iSpeed, p_fVz upwards. */
    private static void sAimTo(int p_fFromX, int p_fFromY, int p_fX, int p_fY, int p_iSpeed, int p_fVz)
    {
        sAimAlong(cMath.sAngle(p_fX - p_fFromX, p_fY - p_fFromY), p_iSpeed, p_fVz);
    }


    /**
     * A shot at a random spot of the goal, under the bar: the ball needs (h - 36 + 5.5 t^2) / t
     * upwards to be at height h after t frames.
     */
    private void mAimShot(int p_fFromX, int p_fFromY, int p_iSpeed)
    {
        int fGoalX = (m_iTeamNumber == 0) ? 13440 : -13440;
        int fGoalY = cMath.sRand(0, 1800) - 900;
        int iDist = cMath.sNormFast(fGoalX - p_fFromX, fGoalY - p_fFromY);
        int iFrames = cMath.sMax(1, iDist / cMath.sMax(60, p_iSpeed - 60));
        int fHeight = 60 + cMath.sRand(0, 420);
        int fVz = cMath.sMax(0, cMath.sMin(200, (fHeight - 36 + ((11 * iFrames * iFrames) >> 1)) / iFrames));
        sAimTo(p_fFromX, p_fFromY, fGoalX, fGoalY, p_iSpeed, fVz);
    }


    /**
     * Kicks the ball with the last aim, then plays script p_iScript (-1: none) and returns to
     * p_iReturn.
     */
    private void mKickLaunch(int p_iScript, int p_iReturn, boolean p_bSound)
    {
        m_fKickVx = s_fAimX;
        m_fKickVy = s_fAimY;
        m_fKickVz = s_fAimZ;
        if (s_fAimX != 0 || s_fAimY != 0)
        {
            m_iBodyAngle = cMath.sAngle(s_fAimX, s_fAimY);
        }
        cBall.sBallKick(this, p_bSound);
        s_iKickFrame = sFrameCount();
        // his own kick does not come straight back to his feet
        m_iBallIgnoreUntil = sFrameCount() + 4;
        if (p_iScript >= 0)
        {
            mScriptStart(p_iScript, p_iReturn);
        }
    }


    /** Stops the ball at his feet. */
    private void mTrap()
    {
        s_fAimX = s_fAimY = s_fAimZ = 0;
        m_fKickVx = m_fKickVy = m_fKickVz = 0;
        cBall.sBallKick(this, false);
    }


    /** Runs in direction (p_fDx, p_fDy) and pushes the ball ahead whenever it gets too close. */
    private void mDribble(int p_fDx, int p_fDy, int p_iSpeed)
    {
        mMoveDirection(p_fDx, p_fDy, p_iSpeed);
        int iAngle = cMath.sAngle(p_fDx, p_fDy);
        int iBallAlong = (cBall.s_fBallVx * cMath.sCos(iAngle) + cBall.s_fBallVy * cMath.sSin(iAngle)) >> 8;
        if ((m_iCapabilityFlags & 4) != 0 && iBallAlong < m_fV + 20)
        {
            sAimAlong(iAngle, ((m_fV * 3) >> 1) + 48, 0);
            m_fKickVx = s_fAimX;
            m_fKickVy = s_fAimY;
            m_fKickVz = 0;
            cBall.sBallKick(this, false);
        }
    }


    /** No opponent can cut off the last computed kick within p_iMargin of its flight. */
    public boolean mCapabilitiesKickCheckSafe(int p_iMargin)
    {
        if (s_iAimSpeed == 0)
        {
            return false;
        }
        long lBest = 8388607;
        // the ball's speed squared against a running man's (166)
        long lReach = ((long) s_iAimSpeed * s_iAimSpeed - 27556) >> 8;
        int iStart = 11 - m_iTeamIndex;
        for (int i = iStart + 11; i-- > iStart; )
        {
            cPlayer oOther = cPitch.s_a_oPlayer[i];
            if (oOther.m_bCannotPlay)
            {
                continue;
            }
            long lX = oOther.m_fX - m_fX;
            long lY = oOther.m_fY - m_fY;
            long lAlong = (lX * s_fAimX + lY * s_fAimY + 39840) >> 8;
            if (lAlong < 0 && lReach > 0)
            {
                continue;
            }
            long lPerp = (lX * lX + lY * lY - 57600) >> 8;
            long lTime;
            if (lReach == 0)
            {
                if (lAlong == 0)
                {
                    continue;
                }
                lTime = lPerp / (lAlong << 1);
            }
            else
            {
                long lDisc = lAlong * lAlong - lReach * lPerp;
                if (lDisc < 0)
                {
                    continue;
                }
                lTime = (lAlong - cMath.sSqrt(lDisc)) / lReach;
            }
            if (lTime < lBest)
            {
                lBest = lTime;
            }
        }
        return (lBest - s_iAimDist / s_iAimSpeed) * 166 >= p_iMargin;
    }


    /**
     * The best team-mate to pass to, in the coach's order (the best placed first). With
     * p_bAhead only the ones before him in that order (no keeper) count. A clear pass inside
     * the cone is taken at once; else the nearest one reachable, a clear pass first. The aim is
     * left on the chosen pass.
     */
    public cPlayer mCapabilitiesKickFindPartner(int p_fMaxZ, int p_iLimit, boolean p_bAhead, boolean p_bClear)
    {
        cPlayer oBest = null;
        int iBestDist = 8388607;
        boolean bBestClear = false;
        int fBestX = 0;
        int fBestY = 0;
        int fBestZ = 0;
        int iBestSpeed = 0;
        byte[] a_i8Order = cPitch.s_a2_i8CoachTeamBrainPlayerMarkSorted[m_iTeamNumber];
        for (int i = 0; i < 11; i++)
        {
            if (a_i8Order[i] < 0)
            {
                continue;
            }
            cPlayer oCandidate = cPitch.s_a_oPlayer[a_i8Order[i]];
            if (oCandidate == this)
            {
                if (p_bAhead)
                {
                    break;
                }
                continue;
            }
            if (oCandidate.m_bCannotPlay || oCandidate.m_iTeamNumber != m_iTeamNumber || (p_bAhead && (oCandidate.m_iType & 1) != 0))
            {
                continue;
            }
            if (oCandidate.m_fAheadX > 13440 || oCandidate.m_fAheadX < -13440 || oCandidate.m_fAheadY > 8704 || oCandidate.m_fAheadY < -8704)
            {
                continue;
            }
            int iResult = mAimCompute(m_fX, m_fY, oCandidate.m_fAheadX, oCandidate.m_fAheadY, 0, p_fMaxZ, p_iLimit, p_bClear);
            if (iResult == 0)
            {
                boolean bClear = mCapabilitiesKickCheckSafe(1024);
                if (bClear && (p_bAhead || s_iAimDot > 217))
                {
                    return oCandidate;
                }
                if (bBestClear || !(bClear || (!p_bAhead && s_iAimDist < iBestDist)))
                {
                    continue;
                }
                oBest = oCandidate;
                iBestDist = s_iAimDist;
                bBestClear = bClear;
                fBestX = s_fAimX;
                fBestY = s_fAimY;
                fBestZ = s_fAimZ;
                iBestSpeed = s_iAimSpeed;
            }
            else if (iResult == 3 && !bBestClear && !p_bAhead && s_iAimDist < iBestDist)
            {
                oBest = oCandidate;
                iBestDist = s_iAimDist;
                sAimCapped(3, p_iLimit);
                fBestX = s_fAimX;
                fBestY = s_fAimY;
                fBestZ = s_fAimZ;
                iBestSpeed = s_iAimSpeed;
            }
        }
        if (oBest != null)
        {
            s_fAimX = fBestX;
            s_fAimY = fBestY;
            s_fAimZ = fBestZ;
            s_iAimSpeed = iBestSpeed;
        }
        return oBest;
    }


    /** The marking leash by position: defenders and midfielders far, wide forwards less, others none. */
    public int mCapabilitiesDefendOnDistMaxX()
    {
        if ((m_iType & 0x1e) != 0)
        {
            return 3840;
        }
        if ((m_iType & 0x20) != 0)
        {
            return 1280;
        }
        return 0;
    }


    public int mCapabilitiesDefendOnDistMaxY()
    {
        return ((m_iType & 0x3e) != 0) ? 4352 : 0;
    }


    /** With stat 0..15 the chance runs from 1 in 4 to certain. */
    private boolean mCapabilitiesRoll(int p_iStat)
    {
        return cMath.sRand(0, 4 - (m_a_i8PlayerChara[p_iStat] >> 2)) == 0;
    }


    //=============================================================================================
    // Stamina
    //=============================================================================================

    /**
     * Running costs stamina, more in a short match (cPitch.s_fGameStaminaFactor) and less in a
     * good physical condition; the breaks give it back (sCapabililitesStaminaHalfTimeUpdate).
     */
    private void mCapabilitiesStaminaUpdate()
    {
        if (cPitch.s_iRefereeStateCurrent == 0)
        {
            return;
        }
        if (m_fV > 0)
        {
            int iImpact = cPitch.s_a2_fPhysicalConditionImpact[m_iTeamNumber][m_i8PlayerCharaPhysicalCondition];
            m_fPlayerCharaStamina -= (cPitch.s_fGameStaminaFactor * (256 - iImpact) * m_fV) >> 14;
            if (m_fPlayerCharaStamina < 0)
            {
                m_fPlayerCharaStamina = 0;
            }
        }
    }


    /** At a break everybody gets back p_iRecover sixteenths of what he has lost. */
    public static void sCapabililitesStaminaHalfTimeUpdate(int p_iRecover)
    {
        for (int i = cPitch.s_a_oPlayer.length; i-- > 0; )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[i];
            oPlayer.m_fPlayerCharaStamina += ((65536 - oPlayer.m_fPlayerCharaStamina) * p_iRecover) >> 4;
        }
    }


    //=============================================================================================
    // Sensors and small helpers
    //=============================================================================================

    private static int sFrameCount()
    {
        return cGame.s_iFrameCount;
    }


    /**
     * Where the ball is for him: bit 1 ahead of him or close, bit 2 within reach, bit 4 at his
     * feet (close, low, nobody else holding it). Bit 8 (playing it in the air) belongs to the
     * scripts.
     */
    private void mSensorsUpdate()
    {
        m_fBallDx = cBall.s_fBallX - m_fX;
        m_fBallDy = cBall.s_fBallY - m_fY;
        m_fBallDist = cMath.sNormChessboard(m_fBallDx, m_fBallDy);
        // passes aim where he will be in six frames
        m_fAheadX = m_fX + 6 * m_fVx;
        m_fAheadY = m_fY + 6 * m_fVy;
        int iFlags = m_iCapabilityFlags & 8;
        int iAhead = m_fBallDx * cMath.sCos(m_iBodyAngle) + m_fBallDy * cMath.sSin(m_iBodyAngle);
        if (iAhead >= 0 || m_fBallDist <= 240)
        {
            iFlags |= 1;
        }
        if (m_fBallDist <= 960 && (iAhead >= 0 || m_fBallDist <= 480))
        {
            iFlags |= 2;
            if (cBall.s_fBallZ <= 218 && m_fBallDist <= 240 && (iAhead >= 0 || m_fBallDist <= 120)
                && (cBall.s_oBallDisablePhysics == null || cBall.s_oBallDisablePhysics == this))
            {
                iFlags |= 4;
            }
        }
        m_iCapabilityFlags = iFlags;
    }


    /** The held ball stays in his hands. */
    private void mBallHeldFollow()
    {
        int fReach = ((m_iType & 1) != 0) ? 96 : 0;
        cBall.s_fBallX = m_fX + ((fReach * cMath.sCos(m_iBodyAngle)) >> 8);
        cBall.s_fBallY = m_fY + ((fReach * cMath.sSin(m_iBodyAngle)) >> 8);
    }


    private cPlayer mOpponentNearest(int p_fRange)
    {
        cPlayer oNearest = null;
        int iStart = 11 - m_iTeamIndex;
        for (int i = iStart + 11; i-- > iStart; )
        {
            cPlayer oOther = cPitch.s_a_oPlayer[i];
            int iDist = cMath.sNormChessboard(oOther.m_fX - m_fX, oOther.m_fY - m_fY);
            if (!oOther.m_bCannotPlay && iDist < p_fRange)
            {
                oNearest = oOther;
                p_fRange = iDist;
            }
        }
        return oNearest;
    }


    private boolean mOpponentCarrierNear(int p_fRange)
    {
        cPlayer oCarrier = cPitch.s_oPlayerLastTouchedBall;
        return oCarrier != null && oCarrier.m_iTeamNumber != m_iTeamNumber && (oCarrier.m_iCapabilityFlags & 4) != 0
               && cMath.sNormChessboard(oCarrier.m_fX - m_fX, oCarrier.m_fY - m_fY) < p_fRange;
    }


    private cPlayer mTeamMateNearest(int p_fX, int p_fY)
    {
        cPlayer oNearest = null;
        int iBest = 8388607;
        for (int i = m_iTeamIndex + 11; i-- > m_iTeamIndex; )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[i];
            int iDist = cMath.sNormChessboard(oPlayer.m_fX - p_fX, oPlayer.m_fY - p_fY);
            if (oPlayer != this && !oPlayer.m_bCannotPlay && iDist < iBest)
            {
                oNearest = oPlayer;
                iBest = iDist;
            }
        }
        return oNearest;
    }


    /** The nearest team-mate within 45 degrees of p_iAngle. */
    private cPlayer mTeamMateInAim(int p_iAngle)
    {
        cPlayer oNearest = null;
        int iBest = 8388607;
        int iCos = cMath.sCos(p_iAngle);
        int iSin = cMath.sSin(p_iAngle);
        for (int i = m_iTeamIndex + 11; i-- > m_iTeamIndex; )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[i];
            int fDx = oPlayer.m_fX - m_fX;
            int fDy = oPlayer.m_fY - m_fY;
            int iDist = cMath.sNormFast(fDx, fDy);
            if (oPlayer != this && !oPlayer.m_bCannotPlay && iDist < iBest && fDx * iCos + fDy * iSin > iDist * 181)
            {
                oNearest = oPlayer;
                iBest = iDist;
            }
        }
        return oNearest;
    }


    //=============================================================================================
    // Steering
    //=============================================================================================

    private void mMoveTo(int p_fX, int p_fY, int p_iSpeed, boolean p_bArrive)
    {
        m_fMoveX = p_fX;
        m_fMoveY = p_fY;
        m_bMoveDirection = false;
        m_bMoveArrive = p_bArrive;
        m_iMoveSpeed = p_iSpeed;
        m_iSteerOwn = 1;
    }


    private void mMoveDirection(int p_fDx, int p_fDy, int p_iSpeed)
    {
        m_fMoveX = p_fDx;
        m_fMoveY = p_fDy;
        m_bMoveDirection = true;
        m_iMoveSpeed = p_iSpeed;
        m_iSteerOwn = 1;
        m_bFacePoint = true;
        m_fFaceX = m_fX + p_fDx;
        m_fFaceY = m_fY + p_fDy;
    }


    private void mMoveStop()
    {
        m_iMoveSpeed = 0;
        m_iSteerOwn = 1;
    }


    private void mFaceBall()
    {
        m_bFacePoint = false;
    }


    public void mSteeringLookAtBall()
    {
        m_iBodyAngle = cMath.sAngle(cBall.s_fBallX - m_fX, cBall.s_fBallY - m_fY) & 0xff;
    }


    public void mSteeringBehaviorPlayerIgnoreSet(int p_iMask)
    {
        m_iSteerIgnore = p_iMask;
    }


    /**
     * Behaviour bits of a team (with each player's own bits, less the ones he ignores): 1 seek
     * his target, 2 keep apart, 8 formation springs, 0x10 stay behind the line, 0x20 stay away
     * from the ball, 0x40 stay on the pitch.
     */
    public static void sSteeringBehaviorTeamRespectSet(int p_iMask, int p_iTeam)
    {
        sf_a_iTeamBehavior[p_iTeam] = p_iMask;
    }


    public static void sSteeringVelocitySetMax(int p_iSpeed)
    {
        s_iVelocityMax = p_iSpeed;
    }


    /** The team stays on the right of the line (x1, y1) to (x2, y2); its direction is kept at 256. */
    public static void sSteeringStayBehindLineSet(int p_fX1, int p_fY1, int p_fX2, int p_fY2, int p_iTeam)
    {
        int iLength = cMath.sMax(1, cMath.sNormChessboard(p_fX2 - p_fX1, p_fY2 - p_fY1));
        sf_a2_iStayBehindLine[p_iTeam][0] = p_fX1;
        sf_a2_iStayBehindLine[p_iTeam][1] = p_fY1;
        sf_a2_iStayBehindLine[p_iTeam][2] = ((p_fX2 - p_fX1) << 8) / iLength;
        sf_a2_iStayBehindLine[p_iTeam][3] = ((p_fY2 - p_fY1) << 8) / iLength;
    }


    public static void sSteeringStayAwayFromBallDistSet(int p_fDist, int p_iTeam)
    {
        sf_a_iStayAwayDist[p_iTeam] = p_fDist;
    }


    /** Velocity built anew each frame from the active behaviours, then limited and applied. */
    private void mSteeringIntegrate()
    {
        int iActive = (m_iSteerOwn | sf_a_iTeamBehavior[m_iTeamNumber]) & ~m_iSteerIgnore;
        int fVx = 0;
        int fVy = 0;
        if ((iActive & 1) != 0 && m_iMoveSpeed > 0)
        {
            int fDx = m_bMoveDirection ? m_fMoveX : m_fMoveX - m_fX;
            int fDy = m_bMoveDirection ? m_fMoveY : m_fMoveY - m_fY;
            int iDist = cMath.sNormFast(fDx, fDy);
            int iSpeed = m_iMoveSpeed;
            if (!m_bMoveDirection)
            {
                if (m_bMoveArrive)
                {
                    // slows down to sqrt(62 d) and stops within 50
                    iSpeed = (iDist < 50) ? 0 : cMath.sMin(iSpeed, cMath.sSqrt(62 * iDist));
                }
                else
                {
                    iSpeed = cMath.sMin(iSpeed, iDist);
                }
            }
            if (iDist > 0 && iSpeed > 0)
            {
                fVx += (fDx * iSpeed) / iDist;
                fVy += (fDy * iSpeed) / iDist;
            }
        }
        if ((iActive & 2) != 0)
        {
            fVx += m_fSeparationVx;
            fVy += m_fSeparationVy;
        }
        if ((iActive & 8) != 0)
        {
            fVx += m_fSpringVx;
            fVy += m_fSpringVy;
        }
        if ((iActive & 0x10) != 0)
        {
            int[] a_iLine = sf_a2_iStayBehindLine[m_iTeamNumber];
            // positive when he is past the line: he is taken back and may not go further
            int iOver = (m_fX - a_iLine[0]) * a_iLine[3] - (m_fY - a_iLine[1]) * a_iLine[2];
            if (iOver > 0)
            {
                int iOut = ((fVx * a_iLine[3] - fVy * a_iLine[2]) >> 8) + (iOver >> 8);
                if (iOut > 0)
                {
                    fVx -= (iOut * a_iLine[3]) >> 8;
                    fVy += (iOut * a_iLine[2]) >> 8;
                }
            }
        }
        if ((iActive & 0x20) != 0)
        {
            int iRadius = sf_a_iStayAwayDist[m_iTeamNumber];
            int iDist = cMath.sNormFast(m_fBallDx, m_fBallDy);
            if (iDist < iRadius && iDist != 0)
            {
                fVx -= ((iRadius - iDist) * m_fBallDx) / iDist;
                fVy -= ((iRadius - iDist) * m_fBallDy) / iDist;
            }
        }
        if ((iActive & 0x40) != 0)
        {
            if (m_fX + fVx < -13440)
            {
                fVx = cMath.sMax(-13440 - m_fX, fVx);
            }
            else if (m_fX + fVx > 13440)
            {
                fVx = cMath.sMin(13440 - m_fX, fVx);
            }
            if (m_fY + fVy < -8704)
            {
                fVy = cMath.sMax(-8704 - m_fY, fVy);
            }
            else if (m_fY + fVy > 8704)
            {
                fVy = cMath.sMin(8704 - m_fY, fVy);
            }
        }
        // acceleration of at most 31 a frame
        int fDvx = fVx - m_fVx;
        int fDvy = fVy - m_fVy;
        int iChange = cMath.sNormChessboard(fDvx, fDvy);
        if (iChange > 31)
        {
            fVx = m_fVx + (fDvx * 31) / iChange;
            fVy = m_fVy + (fDvy * 31) / iChange;
        }
        // top speed 208 * (49 + stat 4) / 64, less when tired, and the referee's limit
        int iSpeed = cMath.sNormChessboard(fVx, fVy);
        int iCap = (208 * (49 + m_a_i8PlayerChara[4])) >> 6;
        iCap = (iCap * (196608 + m_fPlayerCharaStamina)) >> 18;
        iCap = cMath.sMin(iCap, s_iVelocityMax);
        if (iSpeed > iCap)
        {
            fVx = (fVx * iCap) / iSpeed;
            fVy = (fVy * iCap) / iSpeed;
        }
        // tiny leftovers would keep the run animation going
        if (cMath.sNormChessboard(fVx, fVy) < 4)
        {
            fVx = fVy = 0;
        }
        m_fVx = fVx;
        m_fVy = fVy;
        m_fV = cMath.sNormChessboard(fVx, fVy);
        m_fX += fVx;
        m_fY += fVy;
        // he turns to where he runs, standing still to what he looks at
        int iTarget;
        if (m_fV > 20 && !m_bFacePoint)
        {
            iTarget = cMath.sAngle(fVx, fVy);
        }
        else if (m_bFacePoint)
        {
            iTarget = cMath.sAngle(m_fFaceX - m_fX, m_fFaceY - m_fY);
        }
        else
        {
            iTarget = cMath.sAngle(m_fBallDx, m_fBallDy);
        }
        int iTurn = ((iTarget - m_iBodyAngle + 128) & 0xff) - 128;
        m_iBodyAngle = (m_iBodyAngle + cMath.sMax(-24, cMath.sMin(24, iTurn))) & 0xff;
    }


    /** Players closer than 400 push each other apart; team-mates give the ball carrier room. */
    public static void sSteeringAvoidPlayers()
    {
        if ((sFrameCount() & 3) != 0)
        {
            return;
        }
        cPlayer[] a_oPlayers = cPitch.s_a_oPlayer;
        for (int i = a_oPlayers.length; i-- > 0; )
        {
            a_oPlayers[i].m_fSeparationVx = a_oPlayers[i].m_fSeparationVy = 0;
        }
        cPlayer oCarrier = cPitch.s_oPlayerLastTouchedBall;
        for (int i = a_oPlayers.length; i-- > 1; )
        {
            cPlayer oFirst = a_oPlayers[i];
            if (oFirst.m_bCannotPlay)
            {
                continue;
            }
            for (int j = 0; j < i; j++)
            {
                cPlayer oSecond = a_oPlayers[j];
                if (oSecond.m_bCannotPlay)
                {
                    continue;
                }
                int fDx = oSecond.m_fX - oFirst.m_fX;
                int fDy = oSecond.m_fY - oFirst.m_fY;
                int iGap = cMath.sNormChessboard(fDx, fDy);
                if (iGap == 0)
                {
                    continue;
                }
                int iPush = 0;
                if (iGap <= 400)
                {
                    iPush = 10624 / iGap;
                }
                else if (iGap <= 2048 && oFirst.m_iTeamNumber == oSecond.m_iTeamNumber && (oFirst == oCarrier || oSecond == oCarrier))
                {
                    iPush = 42496 / iGap;
                }
                if (iPush == 0)
                {
                    continue;
                }
                int fPushX = (fDx * iPush) >> 8;
                int fPushY = (fDy * iPush) >> 8;
                if (oFirst != oCarrier)
                {
                    oFirst.m_fSeparationVx -= fPushX;
                    oFirst.m_fSeparationVy -= fPushY;
                }
                if (oSecond != oCarrier)
                {
                    oSecond.m_fSeparationVx += fPushX;
                    oSecond.m_fSeparationVy += fPushY;
                }
            }
        }
    }


    //=============================================================================================
    // Formation
    //=============================================================================================

    /**
     * Sets up a team's formation from cGame's menu data (positions in the menu map's units, as
     * the map draws them) and the springs of "/s", which is in the primary buffer.
     */
    public static void sSteeringKeepFormationInit(int p_iTeam)
    {
        byte[] a_i8Springs = cGame.s_a_i8ResourceBufferPrimary;
        s_iSpringStiffness = a_i8Springs[0] & 0xff;
        s_iSpringDamping = a_i8Springs[1] & 0xff;
        s_fKeeperHomeX = ((a_i8Springs[2] & 0xff) << 8) | (a_i8Springs[3] & 0xff);
        s_iSpringPushMax = ((a_i8Springs[4] & 0xff) << 8) | (a_i8Springs[5] & 0xff);

        int iFormation = cGame.s_a2_iGameTeamsData[p_iTeam][2];
        int iVariant = cGame.sGameMenuFormationGetIndex(iFormation);
        sf_a_iFormationType[p_iTeam] = iFormation;
        int iBase = 11 * p_iTeam;
        // team 1 runs the other way, so its left is the other side (unless the screen is mirrored)
        int iMirror = ((p_iTeam == 1) ^ cPitch.s_bGameTeamSwapped) ? -1 : 1;
        int iMinX = 127;
        int iMaxX = -128;
        int iMaxY = 1;
        s_a_i8FormationPosition[iBase << 1] = -42;
        s_a_i8FormationPosition[(iBase << 1) + 1] = 0;
        cPlayer oKeeper = cPitch.s_a_oPlayer[iBase];
        oKeeper.m_iType = 1;
        oKeeper.m_fFormationScaledX = (p_iTeam == 0) ? -s_fKeeperHomeX : s_fKeeperHomeX;
        oKeeper.m_fFormationScaledY = 0;
        for (int iSlot = 1; iSlot < 11; iSlot++)
        {
            int iAt = (iVariant << 5) + 3 * (iSlot - 1);
            int iX = (cGame.s_a_i8FormationMenuData[iAt] * 47 + 64) >> 7;
            int iY = iMirror * ((cGame.s_a_i8FormationMenuData[iAt + 1] * 27 + 64) >> 7);
            s_a_i8FormationPosition[(iBase + iSlot) << 1] = (byte) iX;
            s_a_i8FormationPosition[((iBase + iSlot) << 1) + 1] = (byte) iY;
            cPitch.s_a_oPlayer[iBase + iSlot].m_iType = 1 << cGame.s_a_i8FormationMenuData[iAt + 2];
            iMinX = cMath.sMin(iMinX, iX);
            iMaxX = cMath.sMax(iMaxX, iX);
            iMaxY = cMath.sMax(iMaxY, cMath.sAbs(iY));
        }
        // the scaling maps the back line to the first x it is given and the front to the second
        int[] a_iScale = sf_a_iFormationScaleInfo[p_iTeam];
        a_iScale[0] = cMath.sMax(1, iMaxX - iMinX);
        a_iScale[1] = iMinX;
        a_iScale[2] = iMaxY << 1;
        a_iScale[3] = -iMaxY;

        int iAt = 6 + 15 * iVariant;
        int iLinks = a_i8Springs[iAt];
        byte[] a_i8Links = new byte[iLinks];
        int[] a_iRest = new int[iLinks];
        for (int i = 0; i < iLinks; i++)
        {
            a_i8Links[i] = a_i8Springs[iAt + 1 + i];
            int iFrom = iBase + (a_i8Links[i] & 0xf);
            int iTo = iBase + ((a_i8Links[i] & 0xf0) >> 4);
            a_iRest[i] = cMath.sNormChessboard((s_a_i8FormationPosition[iTo << 1] - s_a_i8FormationPosition[iFrom << 1]) << 8,
                                               (s_a_i8FormationPosition[(iTo << 1) + 1] - s_a_i8FormationPosition[(iFrom << 1) + 1]) << 8);
        }
        sf_a2_i8FormationLinks[p_iTeam] = a_i8Links;
        sf_a2_iFormationLinkRest[p_iTeam] = a_iRest;
    }


    /** After a side swap the formations are mirrored (their y and the keepers' home y). */
    public static void sSteeringKeepFormationsMirror()
    {
        for (int i = 1; i < s_a_i8FormationPosition.length; i += 2)
        {
            s_a_i8FormationPosition[i] = (byte) -s_a_i8FormationPosition[i];
        }
        for (int i = cPitch.s_a_oPlayer.length; i-- > 0; )
        {
            if ((cPitch.s_a_oPlayer[i].m_iType & 1) != 0)
            {
                cPitch.s_a_oPlayer[i].m_fFormationScaledY = -cPitch.s_a_oPlayer[i].m_fFormationScaledY;
            }
        }
        sf_a_iFormationScaleInfo[0][3] = -(sf_a_iFormationScaleInfo[0][2] + sf_a_iFormationScaleInfo[0][3]);
        sf_a_iFormationScaleInfo[1][3] = -(sf_a_iFormationScaleInfo[1][2] + sf_a_iFormationScaleInfo[1][3]);
    }


    /**
     * Maps the formation onto the box (p_fMinX..p_fMaxX, p_fMinY..p_fMaxY): the back line on
     * the first x, the front line on the second (team 1 runs towards -x).
     */
    public static void sSteeringKeepFormationScale(int p_iTeam, int p_fMinX, int p_fMaxX, int p_fMinY, int p_fMaxY)
    {
        int[] a_iScale = sf_a_iFormationScaleInfo[p_iTeam];
        int fStepX;
        int fOriginX;
        if (p_iTeam == 0)
        {
            fStepX = (p_fMaxX - p_fMinX) / a_iScale[0];
            fOriginX = p_fMinX - fStepX * a_iScale[1];
        }
        else
        {
            fStepX = (p_fMinX - p_fMaxX) / a_iScale[0];
            fOriginX = p_fMaxX - fStepX * a_iScale[1];
        }
        int fStepY = (p_fMaxY - p_fMinY) / a_iScale[2];
        int fOriginY = p_fMinY - fStepY * a_iScale[3];
        int iBase = 11 * p_iTeam;
        for (int i = iBase + 11; i-- > iBase; )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[i];
            if ((oPlayer.m_iType & 1) == 0)
            {
                int iAt = (iBase + oPlayer.m_iIndex) << 1;
                oPlayer.m_fFormationScaledX = fOriginX + s_a_i8FormationPosition[iAt] * fStepX;
                oPlayer.m_fFormationScaledY = fOriginY + s_a_i8FormationPosition[iAt + 1] * fStepY;
            }
        }
    }


    /** Everybody straight to his formation place (a little jitter), at rest, facing the ball. */
    public static void sSteeringKeepFormationScalePlayersMove()
    {
        for (int i = cPitch.s_a_oPlayer.length; i-- > 0; )
        {
            cPitch.s_a_oPlayer[i].mStateSetupHome();
        }
    }


    /**
     * Every 16 frames the springs between linked team-mates: stiffness times the stretch, plus
     * damping times the speed they part at.
     */
    public static void sSteeringKeepFormation(int p_iTeam)
    {
        byte[] a_i8Links = sf_a2_i8FormationLinks[p_iTeam];
        if ((sFrameCount() & 0xf) != 0 || a_i8Links == null)
        {
            return;
        }
        int iBase = 11 * p_iTeam;
        int[] a_iPushX = new int[11];
        int[] a_iPushY = new int[11];
        int[] a_iRest = sf_a2_iFormationLinkRest[p_iTeam];
        for (int i = a_i8Links.length; i-- > 0; )
        {
            int iFrom = a_i8Links[i] & 0xf;
            int iTo = (a_i8Links[i] & 0xf0) >> 4;
            cPlayer oFrom = cPitch.s_a_oPlayer[iBase + iFrom];
            cPlayer oTo = cPitch.s_a_oPlayer[iBase + iTo];
            int fDx = oTo.m_fX - oFrom.m_fX;
            int fDy = oTo.m_fY - oFrom.m_fY;
            int iGap = cMath.sNormChessboard(fDx, fDy);
            if (iGap == 0 || oFrom.m_bCannotPlay || oTo.m_bCannotPlay)
            {
                continue;
            }
            int iForce = (s_iSpringDamping * (((oTo.m_fVx - oFrom.m_fVx) * fDx + (oTo.m_fVy - oFrom.m_fVy) * fDy) / iGap)
                          + s_iSpringStiffness * (iGap - a_iRest[i])) / iGap;
            a_iPushX[iFrom] += iForce * fDx;
            a_iPushY[iFrom] += iForce * fDy;
            a_iPushX[iTo] -= iForce * fDx;
            a_iPushY[iTo] -= iForce * fDy;
        }
        // the larger part of a push adds at most the header's limit to the velocity
        for (int i = 0; i < 11; i++)
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[iBase + i];
            int iStrength = cMath.sNormChessboard(a_iPushX[i], a_iPushY[i]);
            if ((iStrength >> 8) > s_iSpringPushMax)
            {
                oPlayer.m_fSpringVx = (int) (((long) a_iPushX[i] * s_iSpringPushMax) / iStrength);
                oPlayer.m_fSpringVy = (int) (((long) a_iPushY[i] * s_iSpringPushMax) / iStrength);
            }
            else
            {
                oPlayer.m_fSpringVx = a_iPushX[i] >> 8;
                oPlayer.m_fSpringVy = a_iPushY[i] >> 8;
            }
        }
    }


    /** Puts a throw-in receiver at (ball x + dx), dy inside the touchline. */
    public void mStateSetupThrowInReceive(int p_fDx, int p_fDy)
    {
        m_fX = cBall.s_fBallX + p_fDx;
        m_fY = (cBall.s_fBallY < 0) ? cBall.s_fBallY + p_fDy : cBall.s_fBallY - p_fDy;
        m_fVx = m_fVy = m_fV = 0;
        mMoveTo(m_fX, m_fY, 0, true);
        mSteeringLookAtBall();
    }


    //=============================================================================================
    // Display
    //=============================================================================================

    /** The animation for what he does: the script's, else his state's standing or moving one. */
    private void mDisplayAnimChoose()
    {
        if (m_oSprite == null)
        {
            return;
        }
        int iAnim;
        int iMode = 1;
        int iTimer;
        if (m_iStateCurrent == 38 && m_iScriptCurrent >= 0)
        {
            iAnim = mScriptByte(0);
            iTimer = mScriptByte(1);
            iMode = 0;
        }
        else
        {
            int iState = (m_iStateCurrent >= 0 && m_iStateCurrent < 39) ? m_iStateCurrent : 0;
            int iAt = 1 + 7 * (s_a_i8ScriptData[0] & 0xff) + 2 * iState;
            iAnim = s_a_i8ScriptData[iAt + ((m_fV > 0) ? 1 : 0)];
            if (m_iStateCurrent == 37 && m_fV == 0)
            {
                int iWinner = (s_oCelebrationFocusPlayer != null) ? s_oCelebrationFocusPlayer.m_iTeamNumber : -1;
                if (cPitch.s_iRefereeStateCurrent == 16)
                {
                    iWinner = cPitch.s_iGameCelebrationStatus & 3;
                }
                iAnim = (m_iTeamNumber == iWinner) ? sf_iAnimCelebrate : sf_iAnimDejected;
            }
            // faster runs step faster
            iTimer = (m_fV > 100) ? 0 : ((m_fV > 40) ? 1 : 2);
        }
        if (iAnim != m_iAnimCurrent)
        {
            if (m_oSprite.mAnimSet(iAnim, iMode))
            {
                m_iAnimCurrent = iAnim;
                m_oSprite.mAnimSetTimer(iTimer, true);
            }
        }
        else if (iMode == 1)
        {
            m_oSprite.mAnimSetTimer(iTimer, false);
        }
    }


    /**
     * The facing sequence from his body angle (0 away from the camera .. 4 towards it) and the
     * mirror for the left, with the screen mirrored when the sides are swapped.
     */
    public void mDisplayDirectionCheck()
    {
        int iCos = cMath.sCos(m_iBodyAngle);
        int iSin = cMath.sSin(m_iBodyAngle);
        if (cPitch.s_bGameTeamSwapped)
        {
            iCos = -iCos;
        }
        m_oSprite.m_iTransform = (iCos >= 0) ? 0 : 2;
        int iAcross = cMath.sAbs(iCos);
        int iSequence;
        if (iSin >= 0)
        {
            iSequence = (iSin < (iAcross >> 1)) ? 2 : ((iSin >= (iAcross << 1)) ? 0 : 1);
        }
        else
        {
            iSequence = (-iSin < (iAcross >> 1)) ? 2 : ((-iSin >= (iAcross << 1)) ? 4 : 3);
        }
        m_oSprite.mModuleSetSequence(iSequence);
    }


    /** Draws him at his feet (p_iX, p_iY), a ball he holds, and the human's marker over him. */
    public void mDisplay(int p_iX, int p_iY)
    {
        for (int i = 0; i < m_oSprite.m_iTotalLayer; i++)
        {
            m_oSprite.mDrawLayer(p_iX, p_iY, i, true);
        }
        if (cBall.s_oBallDisablePhysics == this)
        {
            cPitch.sDisplayConvertPitchToScreen(cBall.s_fBallX, cBall.s_fBallY, cBall.s_fBallZ, cPitch.s_bGameTeamSwapped);
            cBall.sBallDisplay(cPitch.s_iScreenConvertedX, cPitch.s_iScreenConvertedY);
        }
        // the arrow image has three rows: the controlled player, the partner, the partner offside
        int iRow = -1;
        if (cPitch.s_bDisplayControlledCurrent && this == cPitch.s_oPlayerControlledCurrent)
        {
            iRow = 0;
        }
        else if (cPitch.s_bDisplayBestPartnerHuman && this == cPitch.s_a_oCoachBestPartner[cGame.s_iGameTeamControlledNumber])
        {
            iRow = ((m_iOffsideFlag & 1) != 0) ? 12 : 6;
        }
        if (iRow >= 0)
        {
            cGame.s_oGraphics.drawRegion(cPitch.s_oImagePlayerArrow, 0, iRow, 10, 6, 0, p_iX, p_iY - 28, Graphics.BOTTOM | Graphics.HCENTER);
        }
        mDisplayAnimate();
    }


    /** Steps the animation (off-screen players too), unless the game is paused. */
    public void mDisplayAnimate()
    {
        if (!cPitch.s_bGamePause)
        {
            m_oSprite.mModuleNextStep();
        }
    }


    /** His shadow at his feet: lying down (a slide, a fall, a dive) takes the long one. */
    public void mDisplayShadow(int p_iX, int p_iY)
    {
        byte[] a_i8Modules = cPitch.s_a_i8ModulesShadow;
        // module 0 standing, module 1 lying (4 bytes a module)
        int iAt = (m_iStateCurrent == 38 && (m_iScriptCurrent == 2 || m_iScriptCurrent == 3 || (m_iScriptCurrent >= 30 && m_iScriptCurrent <= 33))) ? 4 : 0;
        int iW = a_i8Modules[iAt + 2] & 0xff;
        int iH = a_i8Modules[iAt + 3] & 0xff;
        if (iW == 0)
        {
            return;
        }
        cGame.s_oGraphics.drawRegion(cPitch.s_oImageShadow, a_i8Modules[iAt] & 0xff, a_i8Modules[iAt + 1] & 0xff, iW, iH, 0,
                                     p_iX - (iW >> 1), p_iY - (iH >> 1), Graphics.TOP | Graphics.LEFT);
    }
}
