import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Qualification from a cup's groups (Cup, Nations, the first cup: 8 groups of 4, 3 group days,
 * then knockout): after the last group day the knockout field is each group's first two, a group
 * winner against the next group's runner-up.
 */
class CupGroupsTest
{
    @Test
    void theLastGroupDayQualifiesEachGroupsFirstTwoCrossedForTheKnockout() throws Exception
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
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        Game.waitState( 28 );
        Game.press( Game.FIRE );
        Game.waitState( 32 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        assertEquals( 2, cGame.s_iCompetitionCurrent );
        Game.press( Game.FIRE );
        Game.waitState( 37 );

        // the last group day, through the program's own counters; the human wins 3-0 and so is
        // one of its group's first two
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 2 );
        Game.fireUntil( 38 );
        assertEquals( 16, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        Game.fireUntil( 62 );
        Game.playMatch( 3, 0, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        assertFalse( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int iHumanId = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) )[ iHuman * 3 ];
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        assertEquals( 3, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        byte[] a_i8Sorted = ( (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" ) ).clone();
        int[] a_iTeams = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) ).clone();

        // the knockout field: groups A and B give A1, B2 ... and A2, B1 ..., and so on
        Game.press( Game.FIRE );
        Game.waitState( 35 );
        assertEquals( 16, Game.get( cGame.class, "s_iCompetitionQualifiedTeamsCount" ) );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8CompetitionConfig" ) & 1 );
        int[] a_iField = (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" );
        for ( int iStart = 0, i = 0; iStart < 32; iStart += 8, i += 2 )
        {
            assertEquals( a_iTeams[ a_i8Sorted[ iStart ] * 3 ], a_iField[ i * 3 ] );
            assertEquals( a_iTeams[ a_i8Sorted[ iStart + 5 ] * 3 ], a_iField[ ( i + 1 ) * 3 ] );
            assertEquals( a_iTeams[ a_i8Sorted[ iStart + 1 ] * 3 ], a_iField[ ( i + 8 ) * 3 ] );
            assertEquals( a_iTeams[ a_i8Sorted[ iStart + 4 ] * 3 ], a_iField[ ( i + 9 ) * 3 ] );
        }
        iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        assertEquals( iHumanId, a_iField[ iHuman * 3 ] );
        // the round of 16 plays them in that order
        Game.fireUntil( 38 );
        assertEquals( 8, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        for ( int i = 0; i < 16; i++ )
        {
            assertEquals( i, cGame.s_a_i8CompetitionDayMatch[ i ] );
        }
    }
}
