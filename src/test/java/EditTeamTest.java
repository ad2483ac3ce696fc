import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Edit team: a preset, a player's stats changed within the points he has, his name typed with
 * the 37-character table, the team saved in "et"; the opponents beaten in order, and what the
 * code grants once the 32nd is beaten; all still there after a restart.
 */
class EditTeamTest
{
    @Test
    void anEditedTeamBeatsItsOpponentsInOrder() throws Exception
    {
        Game.startKeptToMainMenu();
        cGame.s_i8GameTutorialCount = 3;
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        // single player row 4: edit team, then the first of the presets
        for ( int i = 0; i < 4; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 77 );
        Game.press( Game.FIRE );
        Game.waitState( 78 );
        // player 1 of preset 1 has stats 4,5,6,4,5,6 and no points to spare
        Game.press( Game.FIRE );
        Game.waitState( 79 );
        Game.press( Game.LEFT );
        Game.press( Game.DOWN );
        Game.press( Game.RIGHT );
        byte[] a_i8Chara = (byte[]) Game.get( cGame.class, "m_a_i8EditPlayerChara" );
        assertArrayEquals( new byte[] { 3, 6, 6, 4, 5, 6 }, a_i8Chara );
        // the point taken from the first stat is spent: the second can't go past 6
        Game.press( Game.RIGHT );
        assertTrue( a_i8Chara[ 1 ] <= 6 );
        Game.press( Game.LEFT );
        Game.press( Game.LEFT );
        assertEquals( 5, a_i8Chara[ 1 ] );
        // row 8: the name, "P1" becomes "Q0" (P+1, 1-1 in the table " A..Z0..9")
        for ( int i = 1; i < 7; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 80 );
        Game.press( Game.DOWN );
        Game.press( Game.RIGHT );
        Game.press( Game.UP );
        Game.press( Game.FIRE );
        Game.waitState( 79 );
        // row 9 confirms; the point left over goes back to the team
        for ( int i = 0; i < 8; i++ )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 78 );
        assertEquals( "Q0", cGame.s_a_oGameMenuPlayers[ 0 ].m_sName );
        assertEquals( (short) 1, Game.get( cGame.class, "s_i16EditTeamCurrentAvailablePoints" ) );
        // save: "et" holds the step, the points, the stats (3 bytes each from 6), the names from 54
        Game.press( Game.SOFT_LEFT );
        Game.waitState( 77 );
        byte[] a_i8Et = Game.record( "et" );
        assertEquals( 0, a_i8Et[ 0 ] );
        assertEquals( 1, a_i8Et[ 2 ] );
        assertArrayEquals( new byte[] { 0x65, 0x46, 0x53 }, new byte[] { a_i8Et[ 6 ], a_i8Et[ 7 ], a_i8Et[ 8 ] } );
        assertArrayEquals( new byte[] { 2, 'Q', '0' }, new byte[] { a_i8Et[ 54 ], a_i8Et[ 55 ], a_i8Et[ 56 ] } );
        // the match list: only the first opponent is open
        playOpponent();
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        assertEquals( 1, Game.record( "et" )[ 0 ] );
        // with 31 beaten, the last one grants feature bit 4 (kept in "cnf") and 5 more points
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 31 );
        playOpponent();
        assertEquals( 4, (Integer) Game.get( cGame.class, "s_iFeaturesUnlocked" ) & 4 );
        assertEquals( 4, Game.record( "cnf" )[ 9 ] & 4 );
        assertEquals( 11, Game.record( "et" )[ 2 ] );
        Game.restart( SecondStart.class );
    }

    /** After a restart on the file store, "continue" brings the team back from "et". */
    static class SecondStart
    {
        public static void main( String[] p_a_sArguments )
        {
            Game.secondStart( () ->
            {
                Game.press( Game.FIRE );
                Game.waitState( 6 );
                for ( int i = 0; i < 4; i++ )
                {
                    Game.press( Game.DOWN );
                }
                Game.press( Game.FIRE );
                Game.waitState( 27 );
                Game.frames( 2 );
                // entry 28 continues (27 would delete)
                while ( ( (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" ) )[ (Integer) Game.get( cGame.class, "s_iGameMenuItemSelected" ) ] != 28 )
                {
                    Game.press( Game.DOWN );
                }
                Game.press( Game.FIRE );
                Game.waitState( 77 );
                assertEquals( 31, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
                assertEquals( (short) 11, Game.get( cGame.class, "s_i16EditTeamAvailablePoints" ) );
                assertEquals( "Q0", ( (String[]) Game.get( cGame.class, "s_a_sEditTeamPlayersName" ) )[ 0 ] );
                assertEquals( 4, (Integer) Game.get( cGame.class, "s_iFeaturesUnlocked" ) & 4 );
            } );
        }
    }

    /** From the edit-team menu: the match list on the open opponent, a win, back to the menu. */
    static void playOpponent() throws Exception
    {
        int iStep = (Integer) Game.get( cGame.class, "s_iCompetitionStepCurrent" );
        // row 2 of the menu (the edit row is row 1)
        if ( (Integer) Game.get( cGame.class, "s_iGameMenuItemSelected" ) == 0 )
        {
            Game.press( Game.DOWN );
        }
        Game.press( Game.FIRE );
        Game.waitState( 81 );
        Game.frames( 2 );
        short[] a_i16Rows = (short[]) Game.get( cGame.class, "s_a_i16GameMenuCurrentItem" );
        for ( int i = 0; i < 8; i++ )
        {
            assertEquals( i <= iStep % 8 ? 105 : 104, a_i16Rows[ i ] );
        }
        assertEquals( iStep % 8, Game.get( cGame.class, "s_iGameMenuItemSelected" ) );
        Game.press( Game.FIRE );
        Game.waitState( 42 );
        Game.press( Game.FIRE );
        Game.waitState( 43 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        cPitch.sf_a_iTeamGoalCounter[ 0 ] = 1;
        Game.playToFullTime();
        Game.waitFor( "full time", 60000, () -> cPitch.s_iRefereeStateCurrent == 16 );
        // details, results, the step screen, then "Saving" back to the edit-team menu
        for ( int iState : new int[] { 48, 51, 52 } )
        {
            Game.waitState( iState );
            while ( cGame.s_iGameStateCurrent == iState )
            {
                Game.press( Game.FIRE );
            }
        }
        Game.waitState( 77 );
    }
}
