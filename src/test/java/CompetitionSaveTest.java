import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Saving: a cup with a round played, and a copa with a group day played, each left and the
 * program started again on the same file record store (`--rms file`): Load game continues each as
 * it stood.
 */
class CompetitionSaveTest
{
    @Test
    void aSavedCupAndCopaContinueAsTheyStoodAfterTheProgramStartsAgain() throws Exception
    {
        deleteTree( new File( System.getProperty( "user.home" ), ".microemulator" ) );
        Game.startWithFileStoreToMainMenu();
        Game.fast();
        cGame.s_i8GameTutorialCount = 3;
        toCup();
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        Game.waitState( 28 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 33 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        Game.fireUntil( 38 );
        Game.fireUntil( 62 );
        Game.playMatch( 2, 1, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        Game.press( Game.FIRE );
        Game.waitState( 35 );
        int iStep = (int) Game.get( cGame.class, "s_iCompetitionStepCurrent" );
        assertEquals( 1, iStep );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        byte i8Config = (byte) Game.get( cGame.class, "s_i8CompetitionConfig" );
        int[] a_iTeams = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) ).clone();
        short[] a_i16Info = ( (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) ).clone();
        int[] a_iPlayers = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionPlayersData" ) ).clone();
        toMainMenu();

        // the program again, on the same store: nothing of the cup left in memory
        Game.startWithFileStoreToMainMenu();
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 0 );
        Game.set( cGame.class, "s_iCompetitionHumanTeamIndex", -1 );
        assertNull( Game.get( cGame.class, "s_a_i16CompetitionInformation" ) );
        assertNotEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 2 );
        toCup();
        // Load game, its selected row continues
        Game.waitState( 27 );
        Game.press( Game.FIRE );
        Game.waitState( 35 );
        assertEquals( iStep, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        assertEquals( iHuman, Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" ) );
        assertEquals( i8Config, Game.get( cGame.class, "s_i8CompetitionConfig" ) );
        assertArrayEquals( a_iTeams, (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) );
        assertArrayEquals( a_i16Info, (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) );
        assertArrayEquals( a_iPlayers, (int[]) Game.get( cGame.class, "s_a_iCompetitionPlayersData" ) );
        // and the next round is drawn from it: the 8 winners
        Game.fireUntil( 38 );
        assertEquals( 4, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        for ( byte i8Team : cGame.s_a_i8CompetitionDayMatch )
        {
            assertEquals( 1, a_i16Info[ i8Team * 3 ] );
        }
        toMainMenu();

        // a copa with a group day played: its groups' table and head-to-head record too
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        Game.fireUntil( 38 );
        Game.fireUntil( 62 );
        Game.playMatch( 2, 2, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        a_iTeams = ( (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) ).clone();
        a_i16Info = ( (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) ).clone();
        byte[] a_i8Sorted = ( (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" ) ).clone();
        byte[] a_i8Groups = ( (byte[]) Game.get( cGame.class, "s_a_i8CompetitionUefaGroupInformation" ) ).clone();
        toMainMenu();
        Game.startWithFileStoreToMainMenu();
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 0 );
        Game.set( cGame.class, "s_a_i8CompetitionUefaGroupInformation", null );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 27 );
        Game.press( Game.FIRE );
        Game.waitState( 37 );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        assertEquals( iHuman, Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" ) );
        assertArrayEquals( a_iTeams, (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" ) );
        assertArrayEquals( a_i16Info, (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" ) );
        assertArrayEquals( a_i8Sorted, (byte[]) Game.get( cGame.class, "s_a_i8CompetitionTeamSorted" ) );
        assertArrayEquals( a_i8Groups, (byte[]) Game.get( cGame.class, "s_a_i8CompetitionUefaGroupInformation" ) );
    }

    private static void toMainMenu()
    {
        Game.waitFor( "the main menu", 60000, () ->
        {
            if ( cGame.s_iGameStateCurrent != 5 )
            {
                Game.press( Game.SOFT_RIGHT );
            }
            return cGame.s_iGameStateCurrent == 5;
        } );
    }

    /** Main menu to Single player, Competitions, Cup. */
    private static void toCup()
    {
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 9 );
        Game.press( Game.FIRE );
    }

    private static void deleteTree( File p_oFile )
    {
        File[] a_oFiles = p_oFile.listFiles();
        if ( a_oFiles != null )
        {
            for ( File oFile : a_oFiles )
            {
                deleteTree( oFile );
            }
        }
        p_oFile.delete();
    }
}
