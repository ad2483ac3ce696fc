import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Fastest-goal challenge: locked until a first win, then its timer and a record kept in "fgc";
 * after quitting and a restart, both the unlock and the record are there.
 */
class ChallengeFastestGoalTest
{
    @Test
    void aFirstWinOpensItAndARecordTimeIsKept() throws Exception
    {
        Game.startKeptToMainMenu();
        cGame.s_i8GameTutorialCount = 3;
        // the fastest goal (entry 85) and its times (89) are locked until a first win (quick play)
        short[] a_i16Entries = (short[]) Game.get( cGame.class, "sf_a_i16GameMenuEntry" );
        assertTrue( a_i16Entries[ 85 * 3 + 2 ] < 0 && a_i16Entries[ 89 * 3 + 2 ] < 0 );
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        cPitch.sf_a_iTeamGoalCounter[ 0 ] = 1;
        Game.playToFullTime();
        Game.waitFor( "full time", 60000, () -> cPitch.s_iRefereeStateCurrent == 16 );
        Game.press( Game.SOFT_LEFT );
        Game.waitState( 48 );
        Game.press( Game.FIRE );
        Game.waitState( 51 );
        Game.frames( 2 );
        Game.press( Game.UP );
        Game.press( Game.FIRE );
        Game.waitState( 53 );
        assertEquals( 2, (Integer) Game.get( cGame.class, "s_iFeaturesUnlocked" ) & 2 );
        assertTrue( a_i16Entries[ 85 * 3 + 2 ] >= 0 && a_i16Entries[ 89 * 3 + 2 ] >= 0 );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        // single player row 6: the challenges, row 3 the fastest goal
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        for ( int i = 0; i < 5; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 66 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 40 );
        assertEquals( 64, cGame.s_i16GameModeCurrent );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 43 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        // the opponents kick off; the ball put in their goal once in play
        Game.playOn();
        cBall.s_fBallY = 0;
        cBall.s_fBallX = 13300;
        cBall.s_fBallVy = 0;
        cBall.s_fBallVx = 600;
        Game.waitState( 69 );
        int iTime = cPitch.s_iChallengeTimer;
        assertTrue( iTime > 0 && iTime < 184, "time " + iTime );
        Game.frames( 2 );
        Game.press( Game.FIRE );
        Game.waitState( 70 );
        Game.press( Game.FIRE );
        Game.waitState( 73 );
        // the best time of all: rank 1 of "fgc"
        byte[] a_i8Fgc = Game.record( "fgc" );
        assertEquals( 5, a_i8Fgc[ 0 ] );
        assertEquals( iTime, ( a_i8Fgc[ 3 ] & 255 ) << 8 | a_i8Fgc[ 4 ] & 255 );
        // the unlock is kept in "cnf" when the player quits from the main menu
        Game.press( Game.FIRE );
        Game.waitState( 71 );
        Game.press( Game.UP );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        Game.press( Game.UP );
        Game.press( Game.FIRE );
        Game.waitState( 25 );
        Game.press( Game.DOWN );
        Game.hold( Game.FIRE );
        Game.waitState( 64 );
        Game.restart( SecondStart.class );
    }

    /** After a restart on the file store, the locker room's row 3 is open and shows the record. */
    static class SecondStart
    {
        public static void main( String[] p_a_sArguments )
        {
            Game.secondStart( () ->
            {
                for ( int i = 0; i < 3; i++ )
                {
                    Game.press( Game.DOWN );
                }
                Game.press( Game.FIRE );
                Game.waitState( 57 );
                Game.press( Game.DOWN );
                Game.press( Game.DOWN );
                Game.press( Game.FIRE );
                Game.waitState( 73 );
                Game.frames( 2 );
                int[] a_iBest = (int[]) Game.get( cGame.class, "s_a_iMenuChallengeBestScoreTimeTemp" );
                assertEquals( 5, a_iBest[ 0 ] );
                assertTrue( a_iBest[ 2 ] < 184 );
            } );
        }
    }
}
