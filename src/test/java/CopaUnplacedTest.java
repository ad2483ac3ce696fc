import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Copa: the knockout's draw places 14 of the 16 group winners and runners-up; a human second in
 * his group but among the two last runners-up is out at the last group day, as a third place is.
 */
class CopaUnplacedTest
{
    @Test
    void aHumanAmongTheTwoLastRunnersUpIsOutAtTheLastGroupDay() throws Exception
    {
        // the last group day, with the program's own tables: the human's group leader far ahead
        // and its two others far behind keep him second; every team of the other groups well
        // ahead of him puts him last of the runners-up
        Game.copaGroupsAtLastDay();
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int iLeader = ( iHuman & ~3 ) + ( ( iHuman & 3 ) == 0 ? 1 : 0 );
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        for ( int iTeam = 0; iTeam < 32; iTeam++ )
        {
            a_i16Info[ iTeam * 7 ] = (short) ( iTeam == iLeader ? 30 : iTeam == iHuman ? 10 : iTeam >> 2 == iHuman >> 2 ? 0 : 20 );
        }
        Game.fireUntil( 38 );
        Game.playDay( 1, 0 );
        Game.waitState( 38 );
        assertFalse( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        Game.press( Game.FIRE );
        Game.waitState( 54 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 64 );
    }
}
