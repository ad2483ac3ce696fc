import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The pause menu of a quick-play match (SOFT_RIGHT): resume, replay, formation (substitutions and
 * formation), options, help, quit (declined) and back to the main menu.
 */
class PauseMenuTest
{
    private static int privateInt( String p_sName ) throws ReflectiveOperationException
    {
        Field oField = cGame.class.getDeclaredField( p_sName );
        oField.setAccessible( true );
        return oField.getInt( null );
    }

    /** The menu entry id of the selected row. */
    private static int selectedEntry() throws ReflectiveOperationException
    {
        Field oItems = cGame.class.getDeclaredField( "s_a_i16GameMenuCurrentItem" );
        oItems.setAccessible( true );
        return ( (short[]) oItems.get( null ) )[ privateInt( "s_iGameMenuItemSelected" ) ];
    }

    /** Moves down the list to the entry and takes it; waits for the state it leads to. */
    private static void choose( int p_iEntry, int p_iState ) throws ReflectiveOperationException
    {
        for ( int i = 0; i < 10 && selectedEntry() != p_iEntry; i++ )
        {
            Game.press( Game.DOWN );
        }
        assertEquals( p_iEntry, selectedEntry() );
        Game.press( Game.FIRE );
        Game.waitState( p_iState );
    }

    private static void pause()
    {
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );
        assertTrue( cPitch.s_bGamePause );
    }

    @Test
    void eachEntryLeadsToItsScreenAndBack() throws Exception
    {
        Game.startToMainMenu();
        Match.quickPlayToOpenPlay();
        int iTeam = cGame.s_iGameTeamControlledNumber;

        // resume: the first row
        pause();
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        assertFalse( cPitch.s_bGamePause );

        // team: substitutions, player 2 out and the first of the bench in, recorded for the
        // next stop in play
        pause();
        choose( 64, 46 );
        choose( 20, 44 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        for ( int i = 1; i < 11; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        cPlayer[] a_oPlayers = cGame.s_a_oGameMenuPlayers;
        int iFirst = 16 * iTeam;
        assertSame( a_oPlayers[ iFirst + 11 ], a_oPlayers[ iFirst + 1 ].m_oPlayerSwitched );
        assertEquals( 2, a_oPlayers[ iFirst + 1 ].m_i8PlayerChangementStatus );
        String[] a_sBoard = { a_oPlayers[ iFirst + 11 ].m_sName, a_oPlayers[ iFirst + 1 ].m_sName };
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 46 );

        // team: formation, the next one down
        choose( 21, 45 );
        int iFormation = cGame.s_a2_iGameTeamsData[ iTeam ][ 2 ];
        Game.press( Game.DOWN );
        assertNotEquals( iFormation, cGame.s_a2_iGameTeamsData[ iTeam ][ 2 ] );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 46 );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );

        // resumed: at the next stop in play (a throw-in) the substitution is made, its board
        // shows and the match goes on
        choose( 62, 62 );
        Match.ballOut( 3000, 8900, cPitch.s_a_oPlayer[ 11 * ( 1 - iTeam ) + 5 ] );
        Game.waitFor( "the substitution board", 60000, () -> cPitch.s_a_sPlayerSwitchBoardNames != null );
        assertArrayEquals( a_sBoard, cPitch.s_a_sPlayerSwitchBoardNames );
        Game.frames( 10 );
        pause();

        // options and help, each back to the pause menu
        choose( 5, 14 );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );
        choose( 6, 16 );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );

        // quit the game, declined
        choose( 9, 25 );
        Game.press( Game.FIRE );
        Game.waitState( 61 );
        assertTrue( cPitch.s_bGamePause );

        // the replay of the last seconds: played to its end it waits there, rewound with left,
        // left with SOFT_RIGHT back to the pause menu
        choose( 63, 63 );
        assertTrue( cPitch.s_bGameReplay );
        Game.fastFrames();
        Game.frames( 160 );
        assertTrue( cPitch.s_bGameReplay );
        Game.hold( Game.LEFT );
        Game.frames( 10 );
        Game.release( Game.LEFT );
        Game.press( Game.SOFT_RIGHT );
        Game.waitState( 61 );
        assertFalse( cPitch.s_bGameReplay );

        // back to the main menu, confirmed
        choose( 66, 50 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 5 );
        assertNull( cPitch.s_a_oPlayer );
    }
}
