// Referee period timing setup and scoring of a challenge free kick.
public final class cPitch {
    public static final int[][] sf_a2_iChallengeFreeKickInformation;
    private static int s_iGameTimeCounter;
    private static int s_iGameTimeLimit;
    private static int s_iGameTimeFactor;
    public static int s_iGamePeriod;
    private static int s_fRefereeStopX;
    private static int s_fRefereeStopY;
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
