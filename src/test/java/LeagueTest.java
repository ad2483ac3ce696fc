import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * A league (Single player, Competitions, League, the first league: 16 teams, 15 days): the draw,
 * the table, a day played (points and order), saved and continued through Load game as it stood,
 * then the last day won.
 */
class LeagueTest
{
    @Test
    void aLeagueDayCountsPointsOrdersTheTableIsContinuedAndItsLastDayWon() throws Exception
    {
        Game.startToMainMenu();
        Game.fast();
        cGame.s_i8GameTutorialCount = 3;
        toLeague();
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        Game.waitState( 28 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        assertEquals( 15, Game.get( cGame.class, "s_iCompetitionStepTotal" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int[] a_iTeams = (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" );
        assertEquals( cGame.s_a2_iGameTeamsData[ cGame.s_iGameTeamControlledNumber ][ 0 ], a_iTeams[ iHuman * 3 ] );
        Game.press( Game.FIRE );
        Game.waitState( 36 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        assertEquals( 8, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );

        // day 1: the human wins 3-1, the others are simulated
        Game.fireUntil( 62 );
        Game.playMatch( 3, 1, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        // points, won, drawn, lost, goals for, against, difference
        assertArrayEquals( new short[] { 3, 1, 0, 0, 3, 1, 2 }, java.util.Arrays.copyOfRange( a_i16Info, iHuman * 7, iHuman * 7 + 7 ) );
        for ( int iTeam = 0; iTeam < 16; iTeam++ )
        {
            int i = iTeam * 7;
            assertEquals( 1, a_i16Info[ i + 1 ] + a_i16Info[ i + 2 ] + a_i16Info[ i + 3 ] );
            assertEquals( 3 * a_i16Info[ i + 1 ] + a_i16Info[ i + 2 ], a_i16Info[ i ] );
            assertEquals( a_i16Info[ i + 4 ] - a_i16Info[ i + 5 ], a_i16Info[ i + 6 ] );
        }
        // the table: points, then goal difference, then goals for
        byte[] a_i8Sorted = (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" );
        for ( int i = 1; i < 16; i++ )
        {
            int iAbove = a_i8Sorted[ i - 1 ] * 7, iBelow = a_i8Sorted[ i ] * 7;
            int iOrder = Integer.compare( a_i16Info[ iAbove ], a_i16Info[ iBelow ] );
            iOrder = iOrder != 0 ? iOrder : Integer.compare( a_i16Info[ iAbove + 6 ], a_i16Info[ iBelow + 6 ] );
            iOrder = iOrder != 0 ? iOrder : Integer.compare( a_i16Info[ iAbove + 4 ], a_i16Info[ iBelow + 4 ] );
            assertTrue( iOrder >= 0, "table place " + i );
        }
        assertNotEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 1 );

        // on to day 2, then out to the main menu and back: Load game continues it as it stood
        Game.press( Game.FIRE );
        Game.waitState( 36 );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        a_i16Info = a_i16Info.clone();
        a_i8Sorted = a_i8Sorted.clone();
        a_iTeams = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) ).clone();
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 6 );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 5 );
        assertNull( Game.get( cGame.class, "s_a_i16CompetitionInformation" ) );
        toLeague();
        Game.waitState( 27 );
        // the selected row continues
        Game.press( Game.FIRE );
        Game.waitState( 36 );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        assertEquals( iHuman, Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" ) );
        assertArrayEquals( a_iTeams, (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) );
        assertArrayEquals( a_i16Info, (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) );
        assertArrayEquals( a_i8Sorted, (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" ) );

        // the last day, through the program's own counters, with the human well ahead: won
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 14 );
        a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        a_i16Info[ iHuman * 7 ] = 40;
        Game.fireUntil( 38 );
        Game.fireUntil( 62 );
        Game.playMatch( 1, 0, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 52 );
        assertEquals( iHuman, ( (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" ) )[ 0 ] );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        // the league's gallery cup (bit 64), the saved league gone
        assertEquals( 64, (int) Game.get( cGame.class, "s_i16GameCupWin" ) & 64 );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 1 );
    }

    /** Main menu to Single player, Competitions, League. */
    private static void toLeague()
    {
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 9 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
    }
}
