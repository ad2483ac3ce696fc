import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** JAD value 1 of ms-demoMode and ms-upSell: the URLs are dropped. */
class DemoNoUrlTest
{
    @Test
    void withoutUrlsTheBuyRowIsLockedAndMoreGamesShowsItsScreen() throws Exception
    {
        Game.start( "ms-demoMode: 1", "ms-demoUrl: http://buy.example/game", "ms-upSell: 1", "ms-upSellUrl: http://more.example/games" );
        for ( int iState : new int[] { 0, 2, 1, 4 } )
        {
            Game.waitState( iState );
            Game.press( Game.FIRE );
        }
        Game.waitState( 5 );
        // m6: the buy row, single player, more games ...; the buy row can't be selected
        assertArrayEquals( new short[] { -1, 0, 7, 107, 54, 5, 6, 9 }, (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" ) );
        assertEquals( 1, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.UP );
        assertEquals( 7, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 24 );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 5 );
    }
}
