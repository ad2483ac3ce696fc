import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Missions: the list by pages, locked beyond the progress, and a mission's briefing. */
class MissionsTest
{
    @Test
    void onlyTheFirstMissionIsOpenAndItsBriefingLoadsBothTeams() throws Exception
    {
        Game.startToMainMenu();
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        // single player row 3: missions, 5 a page over 4 pages
        for ( int i = 0; i < 3; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 83 );
        assertEquals( 8, cGame.s_i16GameModeCurrent );
        assertEquals( 307, cGame.s_iGameMenuSoftKeyOk );
        // page 2 holds missions 6-10, all locked: nothing to choose
        Game.press( Game.RIGHT );
        assertEquals( -1, cGame.s_iGameMenuSoftKeyOk );
        Game.press( Game.FIRE );
        assertEquals( 83, cGame.s_iGameStateCurrent );
        // back to page 1 (from page 1 left wraps to page 4)
        Game.press( Game.LEFT );
        assertEquals( 307, cGame.s_iGameMenuSoftKeyOk );
        // down passes over the locked rows back to the first
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 84 );
        assertEquals( 0, cGame.s_iMissionIndex );
        // mission 1 of "/m": teams 1 and 2 of "/o" (flag frames 0 and 1)
        assertEquals( 0, cGame.s_a2_iGameTeamsData[ 0 ][ 1 ] );
        assertEquals( 1, cGame.s_a2_iGameTeamsData[ 1 ][ 1 ] );
        assertEquals( 32, cGame.s_a_oGameMenuPlayers.length );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 83 );
    }
}
