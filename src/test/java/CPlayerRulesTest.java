import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules a player decides on that the referee, the coach and the ball rely on. */
class CPlayerRulesTest
{
    @Test
    void kickForceResultCodes()
    {
        cPitch.sPitchInitWeather();
        cPlayer oPlayer = new cPlayer( 0 );
        // at the centre spot, facing +x, the ball on the ground
        cBall.s_fBallZ = 36;
        assertEquals( 4, oPlayer.mCapabilitiesKickForceCompute( 0, 0, 0, 0, 426, true ), "target on the spot" );
        assertEquals( 0, oPlayer.mCapabilitiesKickForceCompute( 3000, 0, 0, 0, 426, true ), "rolling pass ahead" );
        assertEquals( 1, oPlayer.mCapabilitiesKickForceCompute( -3000, 0, 0, 0, 426, true ), "the same pass behind him, cone checked" );
        assertEquals( 0, oPlayer.mCapabilitiesKickForceCompute( -3000, 0, 0, 0, 426, false ), "behind him, cone not checked" );
        assertEquals( 0, oPlayer.mCapabilitiesKickForceCompute( 12000, 0, 0, 1100, 614, false ), "lob within the limit" );
        assertEquals( 3, oPlayer.mCapabilitiesKickForceCompute( 20000, 0, 0, 1100, 426, false ), "needs more than the limit" );
        assertEquals( 1, oPlayer.mCapabilitiesKickForceCompute( -20000, 0, 0, 1100, 426, true ), "too hard for a ball behind him" );
        assertEquals( 3, oPlayer.mCapabilitiesKickForceCompute( 20000, 0, 0, 0, 426, false ), "too far to roll there" );
        assertEquals( 2, oPlayer.mCapabilitiesKickForceCompute( 20000, 0, 100, 0, 426, false ), "must arrive high but stay low" );
        cBall.s_fBallZ = 700;
        assertEquals( 2, oPlayer.mCapabilitiesKickForceCompute( 20000, 0, 0, 500, 426, false ), "ball already above the highest point" );
    }
}
