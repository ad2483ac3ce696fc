import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The start: disclaimer, logos, the first-launch screens, splash, main menu. */
class StartTest
{
    @Test
    void firstLaunchChoosesLanguageControlsAndSoundThenReachesTheMainMenu() throws Exception
    {
        Game.start();
        Game.waitState( 65 );
        Game.waitState( 3 );
        // language screen: the licence texts name the languages; the third is chosen
        Game.waitState( 0 );
        Game.selectRow( 2, 2 );
        assertEquals( 2, cGame.sf_a_iGameConfiguration[ 4 ] );
        assertEquals( "T0C", cGame.s_a_sText[ 0 ], "texts of language 2 (file 3)" );
        // controls: the second scheme
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 1 );
        assertEquals( 1, cGame.sf_a_iGameConfiguration[ 10 ] );
        // sound: the first row is off
        Game.press( Game.FIRE );
        Game.waitState( 4 );
        assertEquals( 0, cGame.sf_a_iGameConfiguration[ 6 ] );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        Game.frames( 5 );
        assertEquals( 0, cGame.s_i16GameModeCurrent );
        assertEquals( 1, cGame.s_iGameTeamAdversaryNumber );
    }
}
