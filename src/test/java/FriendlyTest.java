import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** Friendly: settings, team group, team, opponent, uniforms, match settings. */
class FriendlyTest
{
    @Test
    void chosenTeamsLoadWithTheirNamesDataAndPlayers() throws Exception
    {
        Game.startToMainMenu();
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        // single player row 1: friendly
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        assertEquals( 2, cGame.s_i16GameModeCurrent );
        Game.press( Game.FIRE );
        // the first group (table 11 of "/m": teams 21 to 55 of "/o"), its second team
        Game.waitState( 40 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.RIGHT );
        Game.press( Game.FIRE );
        // the opponent: the same group's first team
        Game.waitState( 40 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 42 );
        Game.press( Game.FIRE );
        Game.waitState( 43 );

        Field oNames = cGame.class.getDeclaredField( "s_a_sGameTeamsName" );
        oNames.setAccessible( true );
        String[] a_sNames = (String[]) oNames.get( null );
        assertArrayEquals( new String[] { "TEAM 22", "TM22", "TEAM 21", "TM21" }, a_sNames );
        // the flag frame is the team's index in "/o", the 4th word its ratings
        assertEquals( 21, cGame.s_a2_iGameTeamsData[ 0 ][ 1 ] );
        assertEquals( 20, cGame.s_a2_iGameTeamsData[ 1 ][ 1 ] );
        assertNotEquals( cGame.s_a2_iGameTeamsData[ 0 ][ 3 ], cGame.s_a2_iGameTeamsData[ 1 ][ 3 ] );
        // both teams' 16 players, read through the records' offsets into "/p"
        assertEquals( 32, cGame.s_a_oGameMenuPlayers.length );
        assertEquals( "P337", cGame.s_a_oGameMenuPlayers[ 0 ].m_sName );
        assertEquals( "P321", cGame.s_a_oGameMenuPlayers[ 16 ].m_sName );
        assertEquals( 1, cGame.s_a_oGameMenuPlayers[ 0 ].m_iPlayerFormationPositionBest, "the keeper" );
    }
}
