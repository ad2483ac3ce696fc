import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Free-kick challenge: the chosen kicker, the wall, the marks, a record kept in "fkc" and shown
 * in the locker room after a restart.
 */
class ChallengeFreeKickTest
{
    @Test
    void aRecordScoreIsKept() throws Exception
    {
        Game.startKeptToMainMenu();
        cGame.s_i8GameTutorialCount = 3;
        toChallenges();
        // free kick: the first team of the first group, then the 4th player as the kicker
        Game.press( Game.FIRE );
        Game.waitState( 40 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 67 );
        for ( int i = 0; i < 3; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 13 );
        Game.press( Game.FIRE );
        // kick 1 (no wall, no keeper) skipped: kick 2 has a wall of 4, who play, the others don't
        Game.waitState( 7 );
        cPitch.s_iChallengeFreeKickNumber = 1;
        Game.waitState( 62 );
        Game.waitFor( "kick 2", 30000, () -> cPitch.s_iRefereeStateCurrent == 10 );
        assertEquals( 4, Game.get( cPitch.class, "s_iFreeKickPlayerNbInWall" ) );
        for ( int i = 12; i < 22; i++ )
        {
            assertEquals( i > 15, cPitch.s_a_oPlayer[ i ].m_bCannotPlay );
        }
        scoreFreeKick();
        assertSame( cPitch.s_a_oPlayer[ 3 ], cPitch.s_oRefereePlayerKicker );
        assertTrue( cPitch.s_iChallengeFreeKickChallengeTotalMark > 0 );
        // the other kicks skipped: kick 2 counts as the last, with a record score
        cPitch.s_iChallengeFreeKickNumber = cPitch.sf_iChallengeFreeKickCount - 1;
        cPitch.s_iChallengeFreeKickChallengeTotalMark = 9000;
        Game.press( Game.FIRE );
        Game.waitState( 70 );
        Game.press( Game.FIRE );
        Game.waitState( 72 );
        // 9000 beats the 5th default (8250): rank 5 is the player's own (index 5), the team and
        // the score in "fkc"
        byte[] a_i8Fkc = Game.record( "fkc" );
        assertEquals( 5, a_i8Fkc[ 20 ] );
        assertEquals( cGame.s_a2_iGameTeamsData[ 0 ][ 0 ], ( a_i8Fkc[ 21 ] & 255 ) << 8 | a_i8Fkc[ 22 ] & 255 );
        assertEquals( 9000, ( a_i8Fkc[ 23 ] & 255 ) << 8 | a_i8Fkc[ 24 ] & 255 );
        Game.restart( SecondStart.class );
    }

    /** After a restart on the file store, the locker room shows the record. */
    static class SecondStart
    {
        public static void main( String[] p_a_sArguments )
        {
            Game.secondStart( () ->
            {
                // main menu row 4: the locker room; its row 2: the free-kick scores
                for ( int i = 0; i < 3; i++ )
                {
                    Game.press( Game.DOWN );
                }
                Game.press( Game.FIRE );
                Game.waitState( 57 );
                Game.press( Game.DOWN );
                Game.press( Game.FIRE );
                Game.waitState( 72 );
                Game.frames( 2 );
                int[] a_iBest = (int[]) Game.get( cGame.class, "s_a_iMenuChallengeBestScoreTimeTemp" );
                assertEquals( 5, a_iBest[ 12 ] );
                assertEquals( 9000, a_iBest[ 14 ] );
            } );
        }
    }

    /** From the main menu: single player, row 6. */
    static void toChallenges()
    {
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        for ( int i = 0; i < 5; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 66 );
    }

    /**
     * Waits for the kicker, takes the kick with a short press to the right, and once the ball is
     * on its way puts it in the goal.
     */
    static void scoreFreeKick()
    {
        Game.waitFor( "the kicker", 30000, () -> cPitch.s_iRefereeStateCurrent == 10 && cPitch.s_iRefereeStateAllPurposeStep == 3 );
        Game.hold( Game.RIGHT );
        Game.hold( Game.FIRE );
        Game.frames( 6 );
        Game.release( Game.FIRE );
        Game.frames( 2 );
        Game.release( Game.RIGHT );
        Game.waitFor( "the kick", 30000, () -> cPitch.s_iRefereeStateCurrent == 12 );
        cBall.s_fBallY = 0;
        cBall.s_fBallX = 13300;
        cBall.s_fBallVy = 0;
        cBall.s_fBallVx = 600;
        Game.waitState( 68 );
        Game.frames( 2 );
    }
}
