/**
 * A match reached from the main menu as a user reaches it, and kept going: the helpers the match
 * tests share.
 */
final class Match
{
    private Match()
    {
    }

    /**
     * From the main menu: single player, quick play (a returning player, who has had the
     * tutorial), at full frame speed, the walk-in skipped, the human's kick-off taken; returns in open play.
     */
    static void quickPlayToOpenPlay()
    {
        cGame.s_i8GameTutorialCount = 3;
        Game.press( Game.FIRE );
        Game.waitState( 6 );
        Game.press( Game.FIRE );
        Game.waitState( 62 );
        Game.fastFrames();
        Game.waitFor( "the walk-in", 60000, () -> cPitch.s_iRefereeStateCurrent == 0 );
        Game.press( Game.SOFT_LEFT );
        kickOff();
    }

    /** Waits for the kick-off, has it taken (by the human if his team has it) and waits for play. */
    static void kickOff()
    {
        Game.waitFor( "the kick-off", 60000, () -> cPitch.s_iRefereeStateCurrent == 1 );
        openPlay();
    }

    /** Waits for open play, taking the human's restarts on the way. */
    static void openPlay()
    {
        Game.waitFor( "open play", 60000, () ->
        {
            if ( humanTakerWaits() )
            {
                Game.press( Game.FIRE );
            }
            return cPitch.s_iRefereeStateCurrent == 2 && cPitch.s_iRefereeStateNext == 2;
        } );
    }

    /** Puts the ball at rest at (x, y), last touched by the given player, in open play. */
    static void ballOut( int p_fX, int p_fY, cPlayer p_oLastToucher )
    {
        openPlay();
        Game.betweenFrames( () ->
        {
            cBall.sBallPlace( p_fX, p_fY, 36, false );
            cPitch.s_oPlayerLastTouchedBall = p_oLastToucher;
        } );
    }

    /**
     * A player of the human's team waits at a restart for his key: kick-off, corner, throw-in,
     * penalty, free kick, goal kick.
     */
    static boolean humanTakerWaits()
    {
        cPlayer[] a_oPlayers = cPitch.s_a_oPlayer;
        for ( int i = 0; cGame.s_iGameStateCurrent == 62 && a_oPlayers != null && i < a_oPlayers.length; i++ )
        {
            int iState = a_oPlayers[ i ].m_iStateCurrent;
            if ( a_oPlayers[ i ].m_iTeamNumber == cGame.s_iGameTeamControlledNumber && iState >= 3 && iState <= 9 && iState != 6 )
            {
                return true;
            }
        }
        return false;
    }
}
