import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Copa's knockout: after the last group day its 16 go on in ties of two legs, home and away
 * swapped in the second, and a tie is decided on the two legs' goals together; the final (of two
 * legs too) won ends it with its gallery cup.
 */
class CopaKnockoutTest
{
    @Test
    void aTwoLeggedTieIsWonOnAggregateAfterLosingTheSecondLeg() throws Exception
    {
        // the last group day; a 5-0 win keeps the human in
        Game.copaGroupsAtLastDay();
        Game.fireUntil( 38 );
        Game.playDay( 5, 0 );
        Game.waitState( 38 );
        int iHumanId = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) )[ (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" ) * 3 ];
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        Game.press( Game.FIRE );
        // the knockout's 16, the human among them
        Game.waitState( 29 );
        assertEquals( 16, Game.get( cGame.class, "s_iCompetitionQualifiedTeamsCount" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        assertEquals( iHumanId, ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) )[ iHuman * 3 ] );

        // first leg: 2-0 for the human
        Game.fireUntil( 38 );
        assertEquals( 8, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        byte[] a_i8FirstLeg = cGame.s_a_i8CompetitionDayMatch.clone();
        Game.playDay( 2, 0 );
        Game.waitState( 38 );
        int iMatch = cGame.s_iCompetitionHumanMatchIndex;
        // no winner after one leg, no one through
        assertEquals( -1, ( (byte[]) Game.get( cGame.class, "s_a_i8CompetitionMatchResult" ) )[ iMatch << 3 ] );
        assertEquals( 0, ( (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) )[ iHuman * 3 ] );

        // second leg: the same ties, home and away swapped; 0-1 for the human, 2-1 on aggregate
        Game.press( Game.FIRE );
        Game.fireUntil( 38 );
        for ( int i = 0; i < 16; i += 2 )
        {
            assertEquals( a_i8FirstLeg[ i ], cGame.s_a_i8CompetitionDayMatch[ i + 1 ] );
            assertEquals( a_i8FirstLeg[ i + 1 ], cGame.s_a_i8CompetitionDayMatch[ i ] );
        }
        assertEquals( 6, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        Game.playDay( 0, 1 );
        Game.waitState( 38 );
        byte[] a_i8Result = (byte[]) Game.get( cGame.class, "s_a_i8CompetitionMatchResult" );
        int iOwn = cGame.s_iGameTeamControlledNumber;
        assertEquals( iHuman, a_i8Result[ iMatch << 3 ] );
        assertEquals( 2, a_i8Result[ ( iMatch << 3 ) + 6 + iOwn ] );
        assertEquals( 1, a_i8Result[ ( iMatch << 3 ) + 7 - iOwn ] );
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        assertEquals( 1, a_i16Info[ iHuman * 3 ] );
        // each tie has its one winner through
        for ( int i = 0; i < 8; i++ )
        {
            int iWinner = a_i8Result[ i << 3 ];
            assertTrue( iWinner == a_i8FirstLeg[ i << 1 ] || iWinner == a_i8FirstLeg[ ( i << 1 ) + 1 ] );
            assertEquals( 1, a_i16Info[ iWinner * 3 ] );
        }
        // the quarter-finals: the 8 winners
        Game.press( Game.FIRE );
        Game.fireUntil( 38 );
        assertEquals( 7, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        assertEquals( 4, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        for ( byte i8Team : cGame.s_a_i8CompetitionDayMatch )
        {
            assertEquals( 1, a_i16Info[ i8Team * 3 ] );
        }

        // on through the quarter-finals, semi-finals and final, each leg won 5-0: the copa won
        int iMatches = 0;
        while ( cGame.s_iGameStateCurrent == 38 )
        {
            Game.playDay( 5, 0 );
            Game.waitFor( "the next day or the cup", 60000, () -> cGame.s_iGameStateCurrent == 38 || cGame.s_iGameStateCurrent == 52 );
            if ( cGame.s_iGameStateCurrent == 38 )
            {
                Game.press( Game.FIRE );
                Game.fireUntil( 38 );
            }
            iMatches++;
        }
        // two legs each, the final's too
        assertEquals( 6, iMatches );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        assertEquals( 16384, (int) Game.get( cGame.class, "s_i16GameCupWin" ) & 16384 );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 64 );
    }
}
