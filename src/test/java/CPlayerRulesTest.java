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

    @Test
    void aKeeperHoldingTheBallStopsPlayUntilHePlaysItOut() throws Exception
    {
        // a pitch set up as the loading steps do it (the game gives the resources)
        Game.startToMainMenu();
        cGame.s_a_oGameMenuPlayers = new cPlayer[ 32 ];
        for ( int i = 0; i < 32; i++ )
        {
            cPlayer oPlayer = cGame.s_a_oGameMenuPlayers[ i ] = new cPlayer( i & 0xf );
            oPlayer.m_iTeamNumber = i >> 4;
            oPlayer.m_iTeamIndex = 11 * ( i >> 4 );
        }
        cPitch.sPitchInitCoach();
        cPitch.sPitchInitMarkGrid();
        cBall.sBallLoad();
        cGame.sResourceOpen( "/v" );
        cPitch.sPitchInitPlayers();
        cGame.sResourceClose();
        cPitch.sPitchInitWeather();
        cPitch.sPitchInitGame();
        cPitch.sPitchInitDifficultyLevels();

        // in open play he catches it: the referee is to wait in state 8
        cPlayer oKeeper = cPitch.s_a_oPlayer[ 0 ];
        oKeeper.m_iType = 1;
        oKeeper.m_fX = -12000;
        cPitch.s_iRefereeStateCurrent = cPitch.s_iRefereeStateNext = 2;
        cBall.sBallPlace( -11900, 0, 36, true );
        cBall.sBallCatchOrFlick( oKeeper );
        assertSame( oKeeper, cBall.s_oBallDisablePhysics );
        oKeeper.mStateMachineStateChange( 32, true );
        for ( int i = 0; i < 3; i++ )
        {
            oKeeper.mUpdate();
        }
        assertEquals( 8, cPitch.s_iRefereeStateNext );
        // he throws or kicks it out within a few seconds, and play goes on
        cPitch.s_iRefereeStateCurrent = 8;
        for ( int i = 0; i < 100 && cBall.s_oBallDisablePhysics == oKeeper; i++ )
        {
            cGame.s_iFrameCount++;
            oKeeper.mUpdate();
        }
        assertNull( cBall.s_oBallDisablePhysics );
        assertEquals( 2, cPitch.s_iRefereeStateNext );

        // a shoot-out kick he holds needs no waiting
        cPlayer oOther = cPitch.s_a_oPlayer[ 11 ];
        oOther.m_iType = 1;
        oOther.m_fX = 12000;
        cPitch.s_iRefereeStateCurrent = cPitch.s_iRefereeStateNext = 15;
        cBall.sBallPlace( 11900, 0, 36, true );
        cBall.sBallCatchOrFlick( oOther );
        oOther.mStateMachineStateChange( 32, true );
        for ( int i = 0; i < 3; i++ )
        {
            oOther.mUpdate();
        }
        assertSame( oOther, cBall.s_oBallDisablePhysics );
        assertEquals( 15, cPitch.s_iRefereeStateNext );
    }
}
