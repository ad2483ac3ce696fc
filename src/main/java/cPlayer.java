/** Skeleton: members only (to be written). */
public class cPlayer
{
    public cPlayer(int p_iIndexDataBase) { mf_iIndexDataBase = p_iIndexDataBase; }
    public int mCapabilitiesDefendOnDistMaxX() { return 0; }
    public int mCapabilitiesDefendOnDistMaxY() { return 0; }
    public static void mCapabilitiesInputHandleShootDirection() {  }
    public boolean mCapabilitiesKickCheckSafe(int p0) { return false; }
    public cPlayer mCapabilitiesKickFindPartner(int p0, int p1, boolean p2, boolean p3) { return null; }
    public int mCapabilitiesKickForceCompute(int p0, int p1, int p2, int p3, int p4, boolean p5) { return 0; }
    public void mDisplay(int p0, int p1) {  }
    public void mDisplayAnimate() {  }
    public void mDisplayDirectionCheck() {  }
    public void mDisplayShadow(int p0, int p1) {  }
    public void mPlayerCreateOnPitch(int p0) {  }
    public void mPlayerCreateSprite() {  }
    public void mStateMachineStateChange(int p0, boolean p1) {  }
    public void mStateMachineStateChange(int p0, int p1, int p2) {  }
    public void mStateSetupCelebration(boolean p0) {  }
    public void mStateSetupThrowInReceive(int p0, int p1) {  }
    public void mSteeringBehaviorPlayerIgnoreSet(int p0) {  }
    public void mSteeringLookAtBall() {  }
    public void mUpdate() {  }
    public byte[] m_a_i8PlayerChara = new byte[6];
    public boolean m_bCannotPlay;
    public boolean m_bVisibility;
    public int m_fAheadX;
    public int m_fAheadY;
    public int m_fBallDist;
    public int m_fFormationScaledX;
    public int m_fFormationScaledY;
    public int m_fKickVx;
    public int m_fKickVy;
    public int m_fKickVz;
    public int m_fPlayerCharaStamina;
    public int m_fV;
    public int m_fVx;
    public int m_fVy;
    public int m_fX;
    public int m_fY;
    public byte m_i8Card;
    public byte m_i8PlayerChangementStatus;
    public byte m_i8PlayerCharaPhysicalCondition;
    public byte m_i8PlayerFormationPositions;
    public int m_iBodyAngle;
    public int m_iCapabilityFlags;
    public int m_iCelebrationType;
    public int m_iCellLocation;
    public int m_iIndex;
    public int m_iIndexMenu;
    public int m_iOffsideFlag;
    public int m_iPlayerColor;
    public int m_iPlayerFormationPositionBest;
    public int m_iScriptCurrent;
    public int m_iStateAllPurposeStep;
    public int m_iStateCurrent;
    public int m_iStateNext;
    public int m_iStatePrevious;
    public int m_iTeamIndex;
    public int m_iTeamNumber;
    public int m_iType;
    public cPlayer m_oDefendOnPlayer;
    public cPlayer m_oPlayerSwitched;
    public cSprite m_oSprite;
    public String m_sName;
    public final int mf_iIndexDataBase;
    public static void sCapabililitesStaminaHalfTimeUpdate(int p0) {  }
    public static void sCapabilitiesInputResetKick() {  }
    public static void sCapabilitiesInputUpdateKick() {  }
    public static void sPlayerUnload() {  }
    public static void sStateScriptDataLoad() {  }
    public static void sSteeringAvoidPlayers() {  }
    public static void sSteeringBehaviorTeamRespectSet(int p0, int p1) {  }
    public static void sSteeringKeepFormation(int p0) {  }
    public static void sSteeringKeepFormationInit(int p0) {  }
    public static void sSteeringKeepFormationScale(int p0, int p1, int p2, int p3, int p4) {  }
    public static void sSteeringKeepFormationScalePlayersMove() {  }
    public static void sSteeringKeepFormationsMirror() {  }
    public static void sSteeringStayAwayFromBallDistSet(int p0, int p1) {  }
    public static void sSteeringStayBehindLineSet(int p0, int p1, int p2, int p3, int p4) {  }
    public static void sSteeringVelocitySetMax(int p0) {  }
    public static byte[] s_a_i8FormationPosition;
    public static int s_fCelebrationDestinationDx;
    public static int s_fCelebrationDestinationX;
    public static int s_fCelebrationDestinationY;
    public static int s_fPhysicsComputePassOnTheGround1;
    public static int s_fPhysicsComputePassOnTheGround2;
    public static int s_fPhysicsDistMaxPassOnGroundWithBounces;
    public static int s_fPhysicsDistMaxPassOnGroundWithoutBounce;
    public static int s_iKeyFlagLeft;
    public static int s_iKeyFlagRight;
    public static cPlayer s_oCelebrationFocusPlayer;
    public static int[][] sf_a_iFormationScaleInfo = new int[2][4];
    public static int[] sf_a_iFormationType = new int[2];
    public static int[] sf_a_iKickInfo = new int[6];
    public static int[] sf_a_iPlayerOrderEnterInThePitch = {0,1,2,3,4,5,6,7,8,9,10};
}
