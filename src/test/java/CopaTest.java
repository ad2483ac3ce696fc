import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Copa (from the main menu: 32 teams in 8 groups of 4, then knockout): the team, the draw, the
 * groups, a group day played (the human's group ordered by points), then out on the last group
 * day outside the first two: the end, with the saved copa deleted.
 */
class CopaTest
{
    @Test
    void aCopaGroupDayIsPlayedAndTheLastGroupDayOutsideTheTopTwoEndsIt() throws Exception
    {
        Game.startToMainMenu();
        Game.fast();
        cGame.s_i8GameTutorialCount = 3;
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        assertEquals( 8192, cGame.s_i16GameModeCurrent );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        assertEquals( 10, cGame.s_iCompetitionCurrent );
        assertEquals( 32, Game.get( cGame.class, "s_iCompetitionQualifiedTeamsCount" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int[] a_iTeams = (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" );
        assertEquals( cGame.s_a2_iGameTeamsData[ cGame.s_iGameTeamControlledNumber ][ 0 ], a_iTeams[ iHuman * 3 ] );
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        // 16 matches, two in each group, one of them the human's
        assertEquals( 16, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        for ( int i = 0; i < 32; i += 2 )
        {
            assertEquals( cGame.s_a_i8CompetitionDayMatch[ i ] >> 2, cGame.s_a_i8CompetitionDayMatch[ i + 1 ] >> 2 );
        }
        int iMatch = cGame.s_iCompetitionHumanMatchIndex << 1;
        assertTrue( cGame.s_a_i8CompetitionDayMatch[ iMatch ] == iHuman || cGame.s_a_i8CompetitionDayMatch[ iMatch + 1 ] == iHuman );

        // group day 1: the human wins 2-0
        Game.fireUntil( 62 );
        Game.playMatch( 2, 0, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        assertArrayEquals( new short[] { 3, 1, 0, 0, 2, 0, 2 }, java.util.Arrays.copyOfRange( a_i16Info, iHuman * 7, iHuman * 7 + 7 ) );
        byte[] a_i8Sorted = (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" );
        for ( int iGroup = 0; iGroup < 32; iGroup += 4 )
        {
            for ( int i = iGroup; i < iGroup + 4; i++ )
            {
                assertEquals( iGroup >> 2, a_i8Sorted[ i ] >> 2 );
                assertEquals( 1, a_i16Info[ a_i8Sorted[ i ] * 7 + 1 ] + a_i16Info[ a_i8Sorted[ i ] * 7 + 2 ] + a_i16Info[ a_i8Sorted[ i ] * 7 + 3 ] );
                if ( i > iGroup )
                {
                    assertTrue( a_i16Info[ a_i8Sorted[ i - 1 ] * 7 ] >= a_i16Info[ a_i8Sorted[ i ] * 7 ] );
                }
            }
        }
        assertNotEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 64 );

        // the last group day, through the program's own counters, with the human's three rivals
        // well ahead: a 0-3 defeat puts the human out
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 5 );
        int iGroup = iHuman >> 2 << 2;
        for ( int iTeam = iGroup; iTeam < iGroup + 4; iTeam++ )
        {
            a_i16Info[ iTeam * 7 ] = (short) ( iTeam == iHuman ? 0 : 12 );
        }
        Game.fireUntil( 38 );
        Game.fireUntil( 62 );
        Game.playMatch( 0, 3, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 54 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 64 );
        assertEquals( 0, (int) Game.get( cGame.class, "s_i16GameCupWin" ) & 16384 );
    }
}
