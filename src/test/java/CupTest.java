import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A knockout cup (Single player, Competitions, Cup, Clubs, the first cup: 16 teams, 4 rounds):
 * the draw, the tree, a level first-round tie through extra time to a shoot-out, the day's other
 * results and the next round; then the final, won at the highest difficulty, marks the cup and
 * unlocks a fourth difficulty; a new cup after it starts clean.
 */
class CupTest
{
    @Test
    void aCupGoesFromTheDrawThroughAShootOutToTheFinal() throws Exception
    {
        Game.startToMainMenu();
        Game.fast();
        // the first three competition matches would be the tutorial
        cGame.s_i8GameTutorialCount = 3;
        // at the highest difficulty
        int iHuman = newCup( 2 );
        assertEquals( 2, cGame.sf_a_iGameConfiguration[ 2 ] );
        assertEquals( 6, cGame.s_iCompetitionCurrent );
        assertEquals( 4, Game.get( cGame.class, "s_iCompetitionStepTotal" ) );
        int[] a_iTeams = (int[]) Game.get( cGame.class, "s_a_iCompetitionQualifiedTeams" );
        assertEquals( cGame.s_a2_iGameTeamsData[ cGame.s_iGameTeamControlledNumber ][ 0 ], a_iTeams[ iHuman * 3 ] );
        Set<Integer> oIds = new HashSet<>();
        for ( int i = 0; i < 16; i++ )
        {
            oIds.add( a_iTeams[ i * 3 ] );
        }
        assertEquals( 16, oIds.size() );

        // first round: 8 ties, the human's 1-1 after extra time, won on penalties
        firstDayHoldsTheHuman( 8 );
        byte[] a_i8Day = cGame.s_a_i8CompetitionDayMatch.clone();
        Game.fireUntil( 62 );
        Game.playMatch( 1, 1, true );
        assertEquals( 4, cPitch.s_iGamePeriod );
        int iOwn = cGame.s_iGameTeamControlledNumber;
        int iOwnPens = cPitch.sf_a_iTeamGoalCounter[ 2 + iOwn ] & 0xff;
        int iOtherPens = cPitch.sf_a_iTeamGoalCounter[ 3 - iOwn ] & 0xff;
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        byte[] a_i8Result = (byte[]) Game.get( cGame.class, "s_a_i8CompetitionMatchResult" );
        short[] a_i16Info = (short[]) Game.get( cGame.class, "s_a_i16CompetitionInformation" );
        int iMatch = cGame.s_iCompetitionHumanMatchIndex << 3;
        assertEquals( iHuman, a_i8Result[ iMatch ] );
        assertEquals( 0x10, a_i8Result[ iMatch + 1 ] );
        assertEquals( 1, a_i8Result[ iMatch + 2 ] );
        assertEquals( 1, a_i8Result[ iMatch + 3 ] );
        // the shoot-out as the pitch showed it, not counting the kicks left
        assertEquals( iOwnPens, a_i8Result[ iMatch + 4 + iOwn ] );
        assertEquals( iOtherPens, a_i8Result[ iMatch + 5 - iOwn ] );
        Set<Integer> oWinners = new HashSet<>();
        for ( int i = 0; i < 8; i++ )
        {
            int iWinner = a_i8Result[ i << 3 ];
            int iLoser = a_i8Day[ i << 1 ] + a_i8Day[ ( i << 1 ) + 1 ] - iWinner;
            assertTrue( iWinner == a_i8Day[ i << 1 ] || iWinner == a_i8Day[ ( i << 1 ) + 1 ] );
            assertEquals( 1, a_i16Info[ iWinner * 3 ] );
            assertEquals( 0, a_i16Info[ iLoser * 3 ] );
            oWinners.add( iWinner );
        }
        assertNotEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 2 );

        // the next round pairs the 8 winners
        Game.press( Game.FIRE );
        Game.waitState( 35 );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionStepCurrent" ) );
        Game.fireUntil( 38 );
        assertEquals( 4, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        Set<Integer> oPaired = new HashSet<>();
        for ( byte i8Team : cGame.s_a_i8CompetitionDayMatch )
        {
            oPaired.add( (int) i8Team );
        }
        assertEquals( oWinners, oPaired );

        // on to the final through the program's own counters: the human and one team of the
        // other half have won three rounds
        Game.press( Game.SOFT_RIGHT );
        Game.set( cGame.class, "s_iCompetitionStepCurrent", 3 );
        cGame.s_a_i8CompetitionDayMatch = null;
        a_i16Info[ iHuman * 3 ] = 3;
        int iFinalist = iHuman < 8 ? 8 : 0;
        a_i16Info[ iFinalist * 3 ] = 3;
        Game.fireUntil( 38 );
        assertEquals( 1, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        assertTrue( cGame.s_a_i8CompetitionDayMatch[ 0 ] + cGame.s_a_i8CompetitionDayMatch[ 1 ] == iHuman + iFinalist );
        Game.fireUntil( 62 );
        Game.playMatch( 2, 0, true );
        Game.fireUntil( 51 );
        Game.press( Game.FIRE );
        // won: the cup's animation, the gallery's cup 2 (bit 4), the saved cup gone
        Game.waitState( 52 );
        assertTrue( (boolean) Game.get( cGame.class, "s_bCompetitionEnd" ) );
        assertEquals( 4, (int) Game.get( cGame.class, "s_i16GameCupWin" ) & 4 );
        assertEquals( 0, (byte) Game.get( cGame.class, "s_i8GameModeSaved" ) & 2 );
        // won at the highest difficulty: the fourth difficulty unlocked
        assertEquals( 1, (int) Game.get( cGame.class, "s_iFeaturesUnlocked" ) & 1 );
        assertEquals( 4, cGame.sf_a_iGameConfiguration[ 3 ] );
        Game.fireUntil( 56 );
        Game.waitState( 54 );
        // the end's menu: its last row goes to the main menu
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 5 );

        // a new cup builds its own first day, not the final's
        iHuman = newCup( 0 );
        firstDayHoldsTheHuman( 8 );
    }

    /**
     * Main menu to the draw of the first club cup, the difficulty p_iHarder steps up from where it
     * stood; returns the human's place in the draw.
     */
    private static int newCup( int p_iHarder ) throws Exception
    {
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.DOWN );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 9 );
        Game.press( Game.FIRE );
        Game.waitState( 26 );
        Game.press( Game.DOWN );
        for ( int i = 0; i < p_iHarder; i++ )
        {
            Game.press( Game.RIGHT );
        }
        Game.press( Game.FIRE );
        Game.waitState( 28 );
        Game.press( Game.DOWN );
        Game.press( Game.FIRE );
        Game.waitState( 33 );
        Game.press( Game.FIRE );
        Game.waitState( 41 );
        Game.press( Game.FIRE );
        Game.waitState( 34 );
        return (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
    }

    /** From the draw to the first day's match list: p_iMatches ties, one of them the human's. */
    private static void firstDayHoldsTheHuman( int p_iMatches ) throws Exception
    {
        Game.press( Game.FIRE );
        Game.waitState( 35 );
        Game.press( Game.FIRE );
        Game.waitState( 38 );
        assertEquals( p_iMatches, Game.get( cGame.class, "s_iCompetitionDayMatchCount" ) );
        int iHuman = (int) Game.get( cGame.class, "s_iCompetitionHumanTeamIndex" );
        int iMatch = cGame.s_iCompetitionHumanMatchIndex << 1;
        assertTrue( cGame.s_a_i8CompetitionDayMatch[ iMatch ] == iHuman || cGame.s_a_i8CompetitionDayMatch[ iMatch + 1 ] == iHuman );
    }
}
