import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Super challenge (Single player, Competitions, Super challenge: 16 teams in the second division,
 * 15 days): the draw and the table, the season's last day won at the top, promotion, the new
 * season in the first division starting on its own first day, and its last day won: the end.
 */
class SuperChallengeTest
{
    @Test
    void aSeasonWonAtTheTopPromotesAndTheNewSeasonStartsOnItsFirstDay() throws Exception
    {
        Game.startToMainMenu();
        Game.fast();
        cGame.s_i8GameTutorialCount = 3;
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 9 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        Game.waitState( 28 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        assertEquals( 1024, cGame.s_i16GameModeCurrent );
        assertFalse( (boolean) Game.get( cGame.class, "s_bCompetitionSuperChallengeFirstDivision" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int[] a_iTeams = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) ).clone();
        int[] a_iShadow = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionShadowDivisionQualifiedTeams" ) ).clone();
        Game.press( Game.FIRE );
        Game.waitState( 36 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        byte[] a_i8FirstDay = cGame.s_a_i8CompetitionDayMatch.clone();

        // the season's last day, through the program's own counters, with the human well ahead
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 36 );
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 14 );
        cGame.s_a_i8CompetitionDayMatch = null;
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        a_i16Info[ iHuman * 7 ] = 40;
        Game.fireUntil( 38 );
        assertEquals( 8, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        Game.fireUntil( 62 );
        Game.playMatch( 2, 1, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        // top of the second division: promoted, not ended
        Game.waitState( 52 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionSuperChallengeDivisionChange" ) );
        assertFalse( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        assertNotEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 4 );
        Game.fireUntil( 56 );
        Game.waitState( 54 );
        // the first row: the new season
        Game.press( Game.FIRE );
        Game.waitState( 36 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionSuperChallengeFirstDivision" ) );
        assertEquals( 0, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        // the human and the runner-up stay, the 14 others change places with the first division's
        int[] a_iNewTeams = (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" );
        assertEquals( a_iTeams[ iHuman * 3 ], a_iNewTeams[ iHuman * 3 ] );
        int iKept = 0;
        for ( int iTeam = 0; iTeam < 16; iTeam++ )
        {
            if ( a_iNewTeams[ iTeam * 3 ] == a_iTeams[ iTeam * 3 ] )
            {
                iKept++;
            }
            else
            {
                assertEquals( a_iShadow[ iTeam ], a_iNewTeams[ iTeam * 3 ] );
            }
        }
        assertEquals( 2, iKept );
        for ( short i16Value : (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) )
        {
            assertEquals( 0, i16Value );
        }
        // the new season's first day: its own pairings, nothing played yet
        Game.fireUntil( 38 );
        assertArrayEquals( a_i8FirstDay, cGame.s_a_i8CompetitionDayMatch );
        assertNull( Game.get( cGame.class, "s_a_i8CompetitionMatchResult" ) );
        assertEquals( 307, cGame.s_iGameMenuSoftKeyOk );

        // the first division's last day won at the top: the super challenge is won and ends
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 36 );
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 14 );
        cGame.s_a_i8CompetitionDayMatch = null;
        ( (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) )[ iHuman * 7 ] = 40;
        Game.fireUntil( 38 );
        Game.fireUntil( 62 );
        Game.playMatch( 1, 0, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 52 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        // its gallery cup (bit 4096), the saved super challenge gone
        assertEquals( 4096, (int) Game.get( cGame.class, "s_i16GameCupWin" ) & 4096 );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 4 );
    }
}
