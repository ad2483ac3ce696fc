import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The referee's rules in a quick-play match: out of play and its restart, fouls and cards, offside. */
class RefereeRulesTest
{
    @BeforeAll
    static void startMatch() throws Exception
    {
        Game.startToMainMenu();
        Match.quickPlayToOpenPlay();
    }

    private static void waitReferee( int p_iState )
    {
        Game.waitFor( "referee state " + p_iState, 60000, () -> cPitch.s_iRefereeStateCurrent == p_iState );
    }

    @Test
    void outOfPlayGivesTheOtherTeamItsRestart()
    {
        // over the touchline off team 1: a throw-in for the human's team 0, taken with the key
        Match.ballOut( 3000, 8900, cPitch.s_a_oPlayer[ 15 ] );
        waitReferee( 3 );
        assertEquals( 1, cPitch.s_iRefereeStatusFlag & 3 );
        waitReferee( 9 );
        assertEquals( 0, cPitch.s_iTeamAdvantageNumber );
        Game.waitFor( "the thrower", 60000, Match::humanTakerWaits );
        Game.press( Game.FIRE );
        waitReferee( 2 );

        // over team 0's own goal line off team 0, wide of the posts: a corner for team 1
        Match.ballOut( -13600, -4000, cPitch.s_a_oPlayer[ 4 ] );
        waitReferee( 6 );
        assertEquals( 1, cPitch.s_iTeamAdvantageNumber );
        // the corner taken (it may end in a goal: the next ballOut waits for open play again)
        Game.waitFor( "the corner", 60000, () -> cPitch.s_iRefereeStateCurrent != 6 );

        // over team 1's goal line off team 0: a goal kick for team 1
        Match.ballOut( 13600, 3000, cPitch.s_a_oPlayer[ 9 ] );
        waitReferee( 7 );
        assertEquals( 1, cPitch.s_iTeamAdvantageNumber );
        Game.waitFor( "the goal kick", 60000, () -> cPitch.s_iRefereeStateCurrent != 7 );
    }

    /** In open play, between two frames: the given player fouls at (x, y), the card roll drawn from a known seed. */
    private static void foul( cPlayer p_oPlayer, int p_fX, int p_fY, int p_iFaultType )
    {
        Match.openPlay();
        Game.betweenFrames( () ->
        {
            // seed 4 draws 97 of 100 first: no card is lowered
            cMath.sRandSeed( 4 );
            cPitch.sRefereeFaultNotify( p_oPlayer, p_fX, p_fY, p_iFaultType );
        } );
    }

    @Test
    void foulsGiveFreeKicksWithAWallPenaltiesAndCards()
    {
        // a booking for team 1 in front of its box: the card, then a free kick for team 0 with
        // four men in the wall, 9.15 m from the ball, taken by the human
        cPlayer oFouler = cPitch.s_a_oPlayer[ 16 ];
        foul( oFouler, 6000, 1000, 1 );
        assertEquals( 0xc00, cPitch.s_iRefereeStatusFlag & 0x1e00 );
        waitReferee( 4 );
        waitReferee( 10 );
        assertEquals( 8, oFouler.m_i8Card & 0x18, "yellow" );
        assertEquals( 0, cPitch.s_iTeamAdvantageNumber );
        assertEquals( 8, cPitch.s_oRefereePlayerKicker.m_iStateCurrent );
        int iWall = 0;
        for ( int i = 11; i < 22; i++ )
        {
            cPlayer oPlayer = cPitch.s_a_oPlayer[ i ];
            if ( oPlayer.m_iStateCurrent == 29 && Math.abs( cMath.sNormFast( oPlayer.m_fX - 6000, oPlayer.m_fY - 1000, 0 ) - 2342 ) < 600 )
            {
                iWall++;
            }
        }
        assertEquals( 4, iWall, "the wall" );
        Game.waitFor( "the free kick", 60000, () -> cPitch.s_iRefereeStateAllPurposeStep >= 3 );
        Game.press( Game.FIRE );
        waitReferee( 2 );

        // the same man again, in his own box: a second yellow sends him off, then a penalty
        foul( oFouler, 11000, -500, 1 );
        waitReferee( 4 );
        waitReferee( 14 );
        assertTrue( oFouler.m_bCannotPlay && ( oFouler.m_i8Card & 0x10 ) != 0, "sent off" );
        assertEquals( 0, cPitch.s_iTeamAdvantageNumber );
        Game.waitFor( "the penalty taker", 60000, Match::humanTakerWaits );
        Game.press( Game.FIRE );
        Game.waitFor( "the penalty kick", 60000, () -> cPitch.s_iRefereeStateCurrent != 14 );

        // a foul by team 0 with no card: a free kick for team 1 straight away, its AI takes it
        foul( cPitch.s_a_oPlayer[ 6 ], -2000, 3000, 0 );
        assertEquals( 0x400, cPitch.s_iRefereeStatusFlag );
        waitReferee( 10 );
        assertEquals( 3, cPitch.s_iRefereeStatePrevious, "no card" );
        assertEquals( 1, cPitch.s_iTeamAdvantageNumber );
        assertEquals( 31, cPitch.s_oRefereePlayerKicker.m_iStateCurrent );
        waitReferee( 2 );

        // a straight red
        cPlayer oRed = cPitch.s_a_oPlayer[ 7 ];
        foul( oRed, 0, 0, 2 );
        assertEquals( 0x1400, cPitch.s_iRefereeStatusFlag );
        waitReferee( 4 );
        waitReferee( 10 );
        assertTrue( oRed.m_bCannotPlay );
    }

    /**
     * Team 0 attacks +x. Team 1's outfield men stand from x 1000 to 1900 (the last of them is the
     * offside line), its keeper in goal; team 0's player 5 has the ball at x 1000 and player 9
     * waits at p_fReceiverX. Player 5 passes and player 9 receives.
     */
    private static void passTo( int p_fReceiverX )
    {
        Match.openPlay();
        cPlayer oPasser = cPitch.s_a_oPlayer[ 5 ];
        cPlayer oReceiver = cPitch.s_a_oPlayer[ 9 ];
        Game.betweenFrames( () ->
        {
            for ( int i = 0; i < 22; i++ )
            {
                cPlayer oPlayer = cPitch.s_a_oPlayer[ i ];
                oPlayer.m_fX = i == 11 ? 12500 : i > 11 ? 1000 + 100 * ( 21 - i ) : -3000;
                oPlayer.m_fY = 1000 * ( i % 8 ) - 4000;
            }
            oPasser.m_fX = 1000;
            oPasser.m_fY = 0;
            oReceiver.m_fX = p_fReceiverX;
            oReceiver.m_fY = 0;
            cBall.sBallPlace( 1160, 0, 36, false );
        } );
        // the referee draws the lines and marks the men beyond them in the frames of play
        Game.frames( 2 );
        Game.betweenFrames( () ->
        {
            oPasser.m_fKickVx = 300;
            oPasser.m_fKickVy = oPasser.m_fKickVz = 0;
            cBall.sBallKick( oPasser, false );
            cPitch.sRefereeOffsidePassReceiveNotify( oReceiver );
        } );
    }

    @Test
    void offsideOnlyBeyondTheLastDefenderGivesTheOtherTeamAFreeKick()
    {
        // behind the line: play goes on
        passTo( 1500 );
        Game.frames( 10 );
        assertEquals( 2, cPitch.s_iRefereeStateCurrent );
        assertEquals( 0, cPitch.s_iRefereeStatusFlag & 0x100 );
        // beyond it: offside, a free kick for team 1 where he stood
        passTo( 8000 );
        waitReferee( 3 );
        assertEquals( 0x100, cPitch.s_iRefereeStatusFlag & 0x100 );
        waitReferee( 10 );
        // read between frames: the state is set before its entry code places the kicker
        Game.betweenFrames( () ->
        {
            assertEquals( 1, cPitch.s_iTeamAdvantageNumber );
            assertEquals( 31, cPitch.s_oRefereePlayerKicker.m_iStateCurrent );
            assertTrue( cBall.s_fBallX > 7000, "at the offside spot" );
        } );
    }

    @Test
    void aShootOutKickerAfterSlotZeroComesFromHisOwnTeam() throws Exception
    {
        java.lang.reflect.Method oFindKicker = cPitch.class.getDeclaredMethod( "sCoachFindShootOutKicker" );
        oFindKicker.setAccessible( true );
        Object[] a_oKicker = new Object[ 1 ];
        Game.betweenFrames( () ->
        {
            int iAdvantage = cPitch.s_iTeamAdvantageNumber;
            Object oCount = Game.get( cPitch.class, "s_iPenaltyKickShootOutCount" );
            // team 1's eleventh kick falls to slot 0, whose man is sent off: the line starts again at slot 10
            boolean bCannotPlay = cPitch.s_a_oPlayer[ 11 ].m_bCannotPlay;
            cPitch.s_iTeamAdvantageNumber = 1;
            Game.set( cPitch.class, "s_iPenaltyKickShootOutCount", 10 );
            cPitch.s_a_oPlayer[ 11 ].m_bCannotPlay = true;
            try
            {
                a_oKicker[ 0 ] = oFindKicker.invoke( null );
            }
            catch ( ReflectiveOperationException oException )
            {
                a_oKicker[ 0 ] = oException.getCause();
            }
            cPitch.s_a_oPlayer[ 11 ].m_bCannotPlay = bCannotPlay;
            Game.set( cPitch.class, "s_iPenaltyKickShootOutCount", oCount );
            cPitch.s_iTeamAdvantageNumber = iAdvantage;
        } );
        assertSame( cPitch.s_a_oPlayer[ 21 ], a_oKicker[ 0 ] );
    }
}
