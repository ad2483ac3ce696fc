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
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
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
            try
            {
                java.lang.reflect.Field oField = cGame.class.getDeclaredField( "s_iFrameRateExpected" );
                oField.setAccessible( true );
                oField.setInt( null, p_iRate );
            }
            catch ( ReflectiveOperationException oException )
            {
                throw new AssertionError( oException );
            }
        } );
    }
}
