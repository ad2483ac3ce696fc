import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game (Main) in MicroEmulator without a window, in this JVM, and drives it with keys.
 * MicroEmulator keeps its threads, so each test class starts the game once (surefire forks a JVM
 * per class).
 */
final class Game
{
    /** MIDP key codes that cGame maps to its key bits. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** MicroEmulator's record store: "memory" (empty at each start) or "file" (kept under user.home). */
    static String s_sRms = "memory";

    private Game()
    {
    }

    /**
     * Starts Main on a 240x320 screen with an empty record store. Extra JAD lines ("key: value")
     * are added to the suite attributes.
     */
    static void start( String... p_a_sJadLines ) throws IOException
    {
        File oJad = new File( "target/test-" + ProcessHandle.current().pid() + ".jad" );
        try ( FileWriter oOut = new FileWriter( oJad ) )
        {
            oOut.write( "MIDlet-Name: Football\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: Football developers\nMIDlet-1: Football,,Main\n" );
            for ( String sLine : p_a_sJadLines )
            {
                oOut.write( sLine + "\n" );
            }
        }
        Headless.main( new String[] { "--rms", s_sRms, "--appclassloader", "system", "--resizableDevice", "240", "320",
                                      "Main", "--propertiesjad", oJad.getPath() } );
    }

    /**
     * Starts the game and takes the first-launch screens with OK: language 0, the first control
     * scheme, sound off; then leaves the splash for the main menu.
     */
    static void startToMainMenu() throws IOException
    {
        start();
        for ( int iState : new int[] { 0, 2, 1, 4 } )
        {
            waitState( iState );
            press( FIRE );
        }
        waitState( 5 );
    }

    /**
     * Starts the game to the main menu as startToMainMenu() does, running fast(), with the
     * tutorial behind it (the first three competition matches would be the tutorial).
     */
    static void startFastToMainMenu() throws IOException
    {
        startToMainMenu();
        fast();
        cGame.s_i8GameTutorialCount = 3;
    }

    /** From a menu's selected row: p_iDown rows down, then FIRE, to the state p_iState it opens. */
    static void selectRow( int p_iDown, int p_iState )
    {
        for ( int i = 0; i < p_iDown; i++ )
        {
            press( DOWN );
        }
        press( FIRE );
        waitState( p_iState );
    }

    /** From the main menu: single player, p_iRow rows down, to the state p_iState it opens. */
    static void toSinglePlayerRow( int p_iRow, int p_iState )
    {
        press( FIRE );
        waitState( 6 );
        selectRow( p_iRow, p_iState );
    }

    /** From the main menu: single player, competitions (row 2). */
    static void toCompetitions()
    {
        toSinglePlayerRow( 2, 9 );
    }

    /** From the main menu: the copa (row 1); the caller waits for its screen. */
    static void toCopa()
    {
        press( DOWN );
        press( FIRE );
    }

    /**
     * Starts the game fast, to the copa's groups (37) with the team and draw taken, its counter at
     * the last group day (through the program's own counters).
     */
    static void copaGroupsAtLastDay() throws IOException
    {
        startFastToMainMenu();
        toCopa();
        waitState( 26 );
        teamToDraw();
        press( FIRE );
        waitState( 37 );
        set( cGame.class, "s_iCompetitionStepCurrent", 5 );
    }

    /** From the screen before the team choice: the team (41), then the draw (34). */
    static void teamToDraw()
    {
        fireThrough( 41, 34 );
    }

    /**
     * Main menu to the draw of the first club cup, the difficulty p_iHarder steps up from where it
     * stood; returns the human's place in the draw.
     */
    static int newCup( int p_iHarder )
    {
        toCompetitions();
        press( FIRE );
        waitState( 26 );
        press( DOWN );
        for ( int i = 0; i < p_iHarder; i++ )
        {
            press( RIGHT );
        }
        press( FIRE );
        waitState( 28 );
        press( DOWN );
        press( FIRE );
        waitState( 33 );
        teamToDraw();
        return (int) get( cGame.class, "s_iCompetitionHumanTeamIndex" );
    }

    /** From the main menu: the locker room (row 3). */
    static void toLockerRoom()
    {
        selectRow( 3, 57 );
    }

    /**
     * From the locker room: p_iDown rows down to a challenge's scores (state p_iState); returns
     * the best scores or times as shown (rank, team, value for each).
     */
    static int[] challengeBest( int p_iDown, int p_iState )
    {
        selectRow( p_iDown, p_iState );
        frames( 2 );
        return (int[]) get( cGame.class, "s_a_iMenuChallengeBestScoreTimeTemp" );
    }

    /** Waits until the condition holds, failing after p_lMillis. */
    static void waitFor( String p_sWhat, long p_lMillis, BooleanSupplier p_oCondition )
    {
        long lEnd = System.currentTimeMillis() + p_lMillis;
        while ( !p_oCondition.getAsBoolean() )
        {
            if ( System.currentTimeMillis() > lEnd )
            {
                throw new AssertionError( "timed out waiting for " + p_sWhat + " (game state " + cGame.s_iGameStateCurrent + ")" );
            }
            sleep( 5 );
        }
    }

    /** Waits for the game to reach a state (a cGame state id). */
    static void waitState( int p_iState )
    {
        waitFor( "game state " + p_iState, 60000, () -> cGame.s_iGameStateCurrent == p_iState );
    }

    /** Waits for the game to paint p_iCount more frames. */
    static void frames( int p_iCount )
    {
        int iEnd = cGame.s_iFrameCount + p_iCount;
        waitFor( p_iCount + " frames", 60000, () -> cGame.s_iFrameCount - iEnd >= 0 );
    }

    /** Presses and releases a key, each held for a few frames so that a frame sees it. */
    static void press( int p_iKeyCode )
    {
        DisplayAccess oDisplay = MIDletBridge.getMIDletAccess().getDisplayAccess();
        oDisplay.keyPressed( p_iKeyCode );
        frames( 2 );
        oDisplay.keyReleased( p_iKeyCode );
        frames( 2 );
    }

    /** Holds a key down until release(). */
    static void hold( int p_iKeyCode )
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed( p_iKeyCode );
    }

    static void release( int p_iKeyCode )
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased( p_iKeyCode );
    }

    static void sleep( long p_lMillis )
    {
        try
        {
            Thread.sleep( p_lMillis );
        }
        catch ( InterruptedException oException )
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs p_oAction on the game's own thread between two frames (the game queues each frame
     * with callSerially), so that it sees and leaves the match state as a frame does; waits for it.
     */
    static void betweenFrames( Runnable p_oAction )
    {
        Throwable[] a_oThrown = new Throwable[ 1 ];
        java.util.concurrent.CountDownLatch oDone = new java.util.concurrent.CountDownLatch( 1 );
        Main.s_oDisplay.callSerially( () ->
        {
            try
            {
                p_oAction.run();
            }
            catch ( Throwable oThrown )
            {
                a_oThrown[ 0 ] = oThrown;
            }
            oDone.countDown();
        } );
        waitFor( "a frame", 60000, () -> oDone.getCount() == 0 );
        if ( a_oThrown[ 0 ] != null )
        {
            throw new AssertionError( a_oThrown[ 0 ] );
        }
    }

    /**
     * Runs the game at 60 frames a second, four times the match's 15, until the next state that
     * sets the pace again (play and replay set 15 on entry): the match's time runs with the frames.
     */
    static void fastFrames()
    {
        fastFrames( 60 );
    }

    /** The same at p_iRate frames a second (as fast as the machine draws them, if it can't). */
    static void fastFrames( int p_iRate )
    {
        betweenFrames( () ->
        {
            set( cGame.class, "s_iFrameRateExpected", p_iRate );
        } );
    }

    /** Presses FIRE and waits for each state of p_a_iStates in turn. */
    static void fireThrough( int... p_a_iStates )
    {
        for ( int iState : p_a_iStates )
        {
            press( FIRE );
            waitState( iState );
        }
    }

    /** Presses FIRE until the game reaches p_iState. */
    static void fireUntil( int p_iState )
    {
        waitFor( "game state " + p_iState + " by FIRE", 60000, () ->
        {
            if ( cGame.s_iGameStateCurrent != p_iState )
            {
                press( FIRE );
            }
            return cGame.s_iGameStateCurrent == p_iState;
        } );
    }

    /**
     * Plays the match from its start (state 62) to the details screen (48): takes the kick-offs and restarts, runs out each period's clock, and sets the
     * controlled team's goals to p_iOwn and the other's to p_iOther as each period ends. A
     * shoot-out is set to 3-1 with a kick left each for the controlled team when p_bOwnShootOut
     * (1-3 if not), so that the next kick decides it.
     */
    static void playMatch( int p_iOwn, int p_iOther, boolean p_bOwnShootOut )
    {
        waitState( 62 );
        boolean bShootOutSet = false;
        long lEnd = System.currentTimeMillis() + 60000;
        while ( cGame.s_iGameStateCurrent != 48 )
        {
            if ( System.currentTimeMillis() > lEnd )
            {
                throw new AssertionError( "match still on (game state " + cGame.s_iGameStateCurrent + ", referee " + cPitch.s_iRefereeStateCurrent + ")" );
            }
            int iReferee = cPitch.s_iRefereeStateCurrent;
            int iOwn = cGame.s_iGameTeamControlledNumber;
            if ( cGame.s_iGameStateCurrent == 47 )
            {
                press( FIRE );
            }
            else if ( cGame.s_iGameStateCurrent == 63 )
            {
                press( SOFT_RIGHT );
            }
            else if ( cGame.s_iGameStateCurrent == 62 )
            {
                if ( iReferee == 2 && cPitch.s_iGamePeriod < 4 )
                {
                    cPitch.sf_a_iTeamGoalCounter[ iOwn ] = p_iOwn;
                    cPitch.sf_a_iTeamGoalCounter[ 1 - iOwn ] = p_iOther;
                    set( cPitch.class, "s_iGameTimeCounter", (Integer) get( cPitch.class, "s_iGameTimeLimit" ) + (Integer) get( cPitch.class, "s_iGameTimeInjury" ) );
                }
                else if ( cPitch.s_iGamePeriod == 4 && !bShootOutSet )
                {
                    cPitch.sf_a_iTeamGoalCounter[ 2 + iOwn ] = p_bOwnShootOut ? 3 : 1;
                    cPitch.sf_a_iTeamGoalCounter[ 3 - iOwn ] = p_bOwnShootOut ? 1 : 3;
                    cPitch.sf_a_iTeamGoalCounter[ 4 ] = 1;
                    cPitch.sf_a_iTeamGoalCounter[ 5 ] = 1;
                    bShootOutSet = true;
                }
                if ( iReferee == 0 || iReferee == 3 || iReferee == 16 )
                {
                    press( SOFT_LEFT );
                }
                else if ( iReferee == 1 || iReferee >= 5 && iReferee <= 7 || iReferee == 9 || iReferee == 10 || iReferee == 14 || iReferee == 15 )
                {
                    press( FIRE );
                }
            }
            frames( 5 );
        }
    }

    /**
     * A competition day's match from its match list: to the match, played as playMatch(p_iOwn,
     * p_iOther, true), to the results (51), and on with FIRE.
     */
    static void playDay( int p_iOwn, int p_iOther )
    {
        fireUntil( 62 );
        playMatch( p_iOwn, p_iOther, true );
        fireUntil( 51 );
        press( FIRE );
    }

    /**
     * From now on the game runs at up to 100 frames a second instead of 15-18 (a daemon thread
     * keeps setting the pace the game sets at each state change): its timers count frames.
     */
    static void fast()
    {
        Thread oPace = new Thread( () ->
        {
            while ( true )
            {
                set( cGame.class, "s_iFrameRateExpected", 100 );
                sleep( 2 );
            }
        } );
        oPace.setDaemon( true );
        oPace.start();
    }

    /** Reads a static field of a game class, private ones too. */
    static Object get( Class<?> p_oClass, String p_sName )
    {
        try
        {
            java.lang.reflect.Field oField = p_oClass.getDeclaredField( p_sName );
            oField.setAccessible( true );
            return oField.get( null );
        }
        catch ( ReflectiveOperationException oException )
        {
            throw new AssertionError( oException );
        }
    }

    /** Sets a static field of a game class, private ones too (boxed to the field's type). */
    static void set( Class<?> p_oClass, String p_sName, Object p_oValue )
    {
        try
        {
            java.lang.reflect.Field oField = p_oClass.getDeclaredField( p_sName );
            oField.setAccessible( true );
            oField.set( null, p_oValue );
        }
        catch ( ReflectiveOperationException oException )
        {
            throw new AssertionError( oException );
        }
    }

    /** Record 1 of a record store, as the game keeps each store. */
    static byte[] record( String p_sStore ) throws javax.microedition.rms.RecordStoreException
    {
        javax.microedition.rms.RecordStore oStore = javax.microedition.rms.RecordStore.openRecordStore( p_sStore, false );
        byte[] a_i8Record = oStore.getRecord( 1 );
        oStore.closeRecordStore();
        return a_i8Record;
    }

    /** The two bytes at p_iAt of a record, high byte first, as the game writes a score or time. */
    static int recordShort( byte[] p_a_i8Record, int p_iAt )
    {
        return ( p_a_i8Record[ p_iAt ] & 255 ) << 8 | p_a_i8Record[ p_iAt + 1 ] & 255;
    }

    /** Takes the kick-off in a match, then runs the period's clock out. */
    static void playPeriod()
    {
        playOn();
        set( cPitch.class, "s_iGameTimeCounter", (Integer) get( cPitch.class, "s_iGameTimeLimit" ) + (Integer) get( cPitch.class, "s_iGameTimeInjury" ) );
    }

    /** Takes the kick-off, skips to the second half (as a mission starting there does) and runs its clock out. */
    static void playToFullTime() throws ReflectiveOperationException
    {
        playOn();
        java.lang.reflect.Method oPeriodSet = cPitch.class.getDeclaredMethod( "sRefereePeriodSet", int.class );
        oPeriodSet.setAccessible( true );
        oPeriodSet.invoke( null, 1 );
        set( cPitch.class, "s_iGameTimeCounter", (Integer) get( cPitch.class, "s_iGameTimeLimit" ) + (Integer) get( cPitch.class, "s_iGameTimeInjury" ) );
    }

    /** From the kick-off: team 0 one goal up, the second half's clock run out, to full time. */
    static void winOneNilToFullTime() throws ReflectiveOperationException
    {
        cPitch.sf_a_iTeamGoalCounter[ 0 ] = 1;
        playToFullTime();
        waitFor( "full time", 60000, () -> cPitch.s_iRefereeStateCurrent == 16 );
    }

    /** Takes the kick-off (skipping the walk-in) until the ball is in play. */
    static void playOn()
    {
        waitFor( "play on", 60000, () ->
        {
            if ( cPitch.s_iRefereeStateCurrent != 2 )
            {
                press( cPitch.s_iRefereeStateCurrent == 0 ? SOFT_LEFT : FIRE );
            }
            return cPitch.s_iRefereeStateCurrent == 2;
        } );
    }

    /**
     * Starts Main as start() does, with MicroEmulator's file record store (under user.home, which
     * the pom sets to target/home), so that what is saved outlives the JVM.
     */
    static void startWithFileStore() throws IOException
    {
        s_sRms = "file";
        start();
    }

    /**
     * Starts the game on the file record store (again, if it runs: MicroEmulator ends the running
     * MIDlet first, and the game's statics stay as they were) and takes the first-launch screens
     * that show up with OK, to the main menu.
     */
    static void startWithFileStoreToMainMenu() throws IOException
    {
        startWithFileStore();
        // the new MIDlet's logo, before any state the old one may still show
        waitState( 3 );
        waitFor( "the main menu", 60000, () ->
        {
            int iState = cGame.s_iGameStateCurrent;
            if ( iState == 0 || iState == 1 || iState == 2 || iState == 4 )
            {
                press( FIRE );
            }
            return cGame.s_iGameStateCurrent == 5;
        } );
    }

    /**
     * Starts the game to the main menu on MicroEmulator's file store ("--rms file", under
     * user.home), emptied first, so that restart() can see what this start keeps.
     */
    static void startKeptToMainMenu() throws IOException
    {
        File oStore = new File( System.getProperty( "user.home" ), ".microemulator" );
        if ( oStore.exists() )
        {
            try ( java.util.stream.Stream<java.nio.file.Path> oPaths = java.nio.file.Files.walk( oStore.toPath() ) )
            {
                oPaths.sorted( java.util.Comparator.reverseOrder() ).map( java.nio.file.Path::toFile ).forEach( File::delete );
            }
        }
        s_sRms = "file";
        startToMainMenu();
    }

    /** Steps run by a second start. */
    interface Steps
    {
        void run() throws Exception;
    }

    /**
     * Starts the game a second time, in a new JVM on the same file store, and runs there the
     * main of p_oSecondStart, which calls secondStart(); fails with its output when it fails.
     */
    static void restart( Class<?> p_oSecondStart ) throws IOException, InterruptedException
    {
        Process oProcess = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
                                               "-Duser.home=" + System.getProperty( "user.home" ), "-Djava.awt.headless=true",
                                               "-cp", System.getProperty( "java.class.path" ), p_oSecondStart.getName() )
            .redirectErrorStream( true ).start();
        String sOutput = new String( oProcess.getInputStream().readAllBytes() );
        if ( oProcess.waitFor() != 0 )
        {
            throw new AssertionError( "second start failed:\n" + sOutput.substring( Math.max( 0, sOutput.length() - 3000 ) ) );
        }
    }

    /**
     * In the new JVM of restart(): starts the game again on the file store (a later launch: the
     * sound question and the splash), then runs the steps; the exit status tells the result.
     */
    static void secondStart( Steps p_oSteps )
    {
        int iStatus = 0;
        try
        {
            s_sRms = "file";
            start();
            for ( int iState : new int[] { 1, 4 } )
            {
                waitState( iState );
                press( FIRE );
            }
            waitState( 5 );
            p_oSteps.run();
        }
        catch ( Throwable oFailure )
        {
            oFailure.printStackTrace();
            iStatus = 1;
        }
        System.exit( iStatus );
    }
}
