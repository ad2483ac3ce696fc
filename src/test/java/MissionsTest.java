import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Missions: the list by pages, locked beyond the progress, a mission's briefing, its match with
 * the objective and the time window checked, the next mission opened and kept in "cnf" (still
 * there after a restart).
 */
class MissionsTest
{
    @Test
    void missionsOpenInTurnOnSuccessWithinTheirTime() throws Exception
    {
        Game.startKeptToMainMenu();
        cGame.s_i8GameTutorialCount = 3;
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
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        // mission 1: win within the 90 minutes, the score set before the end
        cPitch.sf_a_iTeamGoalCounter[ 0 ] = 1;
        Game.playToFullTime();
        Game.waitFor( "full time", 60000, () -> cPitch.s_iRefereeStateCurrent == 16 );
        Game.press( Game.SOFT_LEFT );
        Game.waitState( 84 );
        Game.frames( 2 );
        assertEquals( true, Game.get( cGame.class, "s_bMissionSuccess" ) );
        // the next mission opens and the progress is in "cnf" (byte 8)
        assertEquals( 1, Game.record( "cnf" )[ 8 ] );
        Game.press( Game.FIRE );
        Game.waitState( 83 );
        Game.frames( 2 );
        // the list opens on the new mission
        assertEquals( 1, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        assertEquals( 307, cGame.s_iGameMenuSoftKeyOk );
        Game.press( Game.FIRE );
        Game.waitState( 84 );
        assertEquals( 1, cGame.s_iMissionIndex );
        // a mission that must be won in the first half fails at half time
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        Game.set( cGame.class, "s_iMissionTimeEnd", 0 );
        Game.playPeriod();
        Game.waitState( 84 );
        Game.frames( 2 );
        assertEquals( false, Game.get( cGame.class, "s_bMissionSuccess" ) );
        // in its own time, mission 2 asks for two goals: a 1-0 win fails it too
        Game.press( Game.FIRE );
        Game.waitState( 83 );
        Game.frames( 2 );
        Game.press( Game.FIRE );
        Game.waitState( 84 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        cPitch.sf_a_iTeamGoalCounter[ 0 ] = 1;
        Game.playToFullTime();
        Game.waitFor( "full time", 60000, () -> cPitch.s_iRefereeStateCurrent == 16 );
        Game.press( Game.SOFT_LEFT );
        Game.waitState( 84 );
        Game.frames( 2 );
        assertEquals( false, Game.get( cGame.class, "s_bMissionSuccess" ) );
        assertEquals( 1, Game.record( "cnf" )[ 8 ] );
        Game.restart( SecondStart.class );
    }

    /** After a restart on the file store, the list opens on mission 2. */
    static class SecondStart
    {
        public static void main( String[] p_a_sArguments )
        {
            Game.secondStart( () ->
            {
                Game.press( Game.FIRE );
                Game.waitState( 6 );
                for ( int i = 0; i < 3; i++ )
                {
                    Game.press( Game.DOWN );
                }
                Game.press( Game.FIRE );
                Game.waitState( 83 );
                Game.frames( 2 );
                assertEquals( 1, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
                assertEquals( 307, cGame.s_iGameMenuSoftKeyOk );
            } );
        }
    }
}
