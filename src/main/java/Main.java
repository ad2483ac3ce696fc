/*
 * Runs the MIDP application shell and a one-channel sound system. The constructor builds the
 * display and the game canvas, and startApp runs that canvas on one game thread. The static sound
 * methods share one Player and the index of the sound it last started. Thirteen sounds are
 * described as offset and length pairs. Only sSoundInit fills the in-memory buffer that sounds 0
 * to 7 play from, while later sounds are read from the "/0" resource on each request. Every play
 * request first stops and releases the previous player, so at most one player exists at a time.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet 
{
    public static Display                           s_oDisplay;
    public static cGame                             s_oGame;
    private static Thread                           s_oThread;
    /**
     * Pairs of absolute resource offset and byte length, one pair per sound index: entry 2i is the
     * start and entry 2i + 1 the size. The pairs are contiguous, e.g. 29795 + 455 = 30250, the
     * start of sound 1.
     */
    private static final int[]                      sf_a_iSoundData = 
    {
        29795, // 0
        455,   // 0
        30250, // 1
        280,   // 1
        30530, // 2
        175,   // 2
        30705, // 3
        193,   // 3
        30898, // 4
        416,   // 4
        31314, // 5
        128,   // 5
        31442, // 6
        102,   // 6
        31544, // 7
        5173,  // 7
        36717, // 8
        4437,  // 8
        41154, // 9
        3148,  // 9
        44302, // 10
        1427,  // 10
        45729, // 11
        916,   // 11
        46645, // 12
        3023,  // 12
    };
    // total size of the first 8 sounds, kept in memory
    private static final byte[]                     sf_a_i8SoundData = new byte[ 6922 ];
    /**
     * Index of the sound last started, or -1 when none; play requests read it to avoid cutting off
     * sounds 7, 8 and 9.
     */
    private static int                              s_iSoundIndexCurrent = -1;
    private static Player                           s_oSoundPlayer;
    /**
     * Set while a play request builds its player, so a nested or concurrent request returns at
     * once instead of replacing it.
     */
    private static boolean                          s_bSoundIsStarting;
    
    //*************************************************************************
    //*************************************************************************

    public Main() 
    {
        s_oDisplay  = Display.getDisplay( this );
        s_oGame     = new cGame( this );
        cMath.sRandInitialize( 2 );
    }

    //*************************************************************************
    //*************************************************************************

    public final void startApp() 
    {
        // The thread is created only once, so a startApp call after a pause does not start a
        // second game loop.
        if ( s_oThread == null ) 
        {
            s_oDisplay.setCurrent( s_oGame );
            s_oThread = new Thread( s_oGame );
            s_oThread.start();
        }
    }

    //*************************************************************************
    //*************************************************************************

    public final void pauseApp() 
    {
        if ( s_oGame != null ) 
        {
            s_oGame.hideNotify();
            s_oGame.showNotify();
        }
    }

    //*************************************************************************
    //*************************************************************************

    public final void destroyApp( boolean p_bUnconditional ) 
    {
        // Only the thread reference is cleared here.
        s_oThread = null;
    }

    //*************************************************************************
    //*************************************************************************
    
    //*************************************************************************
    //*************************************************************************
    
    public static final int  sSoundIndexCurrentGet()
    {
        return ( s_iSoundIndexCurrent );
    }
    
    //*************************************************************************
    //*************************************************************************

    private static final Player sSoundPlayerCreate( int p_iIndex, byte[] p_a_i8Data, boolean p_bRam )
    {
        // In RAM mode the buffer holds only this sound, so it starts at 0. Otherwise the offset is
        // relative to sound 0 in the shared buffer, e.g. sound 3 starts at 30705 - 29795 = 910,
        // the summed sizes of sounds 0 to 2.
        int iOffset;
        
        if ( p_bRam )
        {
            iOffset = 0;
        }
        else
        {
            iOffset = sf_a_iSoundData[ p_iIndex << 1 ] - sf_a_iSoundData[ 0 ];
        }
        
        final String STR_TYPE;
            
        // The first byte of each sound is a type tag: 0 selects MIDI and any other value AMR.
        if ( p_a_i8Data[ iOffset ] == 0 )
        {
            STR_TYPE = "audio/midi";
        }
        else
        {
            STR_TYPE = "audio/amr";
        }
        
        try
        {
            // The stream skips the tag byte, hence offset + 1 and length - 1. Any failure returns
            // null, and the caller's realize call then throws and is caught there.
            return ( Manager.createPlayer( new ByteArrayInputStream( p_a_i8Data, iOffset + 1, sf_a_iSoundData[ ( p_iIndex << 1 ) + 1 ] - 1 ), STR_TYPE ) );
        }
        catch ( Throwable oException )
        {
        }
        
        return ( null );
    }
    
    public static final void sSoundInit()
    {
        try
        {
            byte[] a_i8Data;
            int    iBuffer;

            iBuffer = 0;

            // Copies sounds 0 to 7 back to back. Their sizes sum to 455 + 280 + 175 + 193 + 416 +
            // 128 + 102 + 5173 = 6922, the buffer length, so each sound sits where
            // sSoundPlayerCreate looks for it. An exception stops the copy silently and leaves the
            // later slots zero.
            for ( int i = 0; i != 8; i++ )
            {
                a_i8Data = cGame.sResourceArrayByteGet( sf_a_iSoundData[ i << 1 ], sf_a_iSoundData[ ( i << 1 ) + 1 ] );

                System.arraycopy( a_i8Data, 0, sf_a_i8SoundData, iBuffer, sf_a_iSoundData[ ( i << 1 ) + 1 ] );

                iBuffer += sf_a_iSoundData[ ( i << 1 ) + 1 ];
            }
        }
        catch ( Throwable oException )
        {
        }
    }
        
    public static final void sSoundEffectPlayRequest( int p_iIndex, boolean p_bLooping )
    {
        // Nothing plays unless game configuration entry 6 is 1, and while a referee state is
        // active only when the game is not paused.
        if ( cGame.sf_a_iGameConfiguration[ 6 ] == 1 )
        {
            if ( cPitch.s_iRefereeStateCurrent == -1 || !cPitch.s_bGamePause )
            {
                // Sounds 7 and 9, and sound 8 unless 9 is requested, are not cut off while their
                // player is still started; the new request is dropped.
                if ( ( s_iSoundIndexCurrent == 8 && p_iIndex != 9 ) || s_iSoundIndexCurrent == 7 || s_iSoundIndexCurrent == 9 )
                {
                    if ( s_oSoundPlayer != null && s_oSoundPlayer.getState() == Player.STARTED )
                    {
                        return;
                    }
                }

                if ( s_bSoundIsStarting )
                {
                    return;
                }

                // The flag blocks other requests until the reset below, which always runs because
                // the catch takes every Throwable.
                s_bSoundIsStarting = true;

                sSoundStopRequest();

                try
                {
                    if ( s_iSoundIndexCurrent != -1 && s_oSoundPlayer != null )
                    {
                        s_oSoundPlayer.stop();
                        s_oSoundPlayer.close();
                        s_oSoundPlayer = null;
                    }

                    // Sounds 8 and above are not kept in memory: each request loads their bytes
                    // from the "/0" resource into the primary buffer and builds the player in RAM
                    // mode at offset 0.
                    if ( p_iIndex >= 8 )
                    {
                        cGame.sResourceOpen( "/0" );

                        cGame.sResourceBufferPrimaryLoad( sf_a_iSoundData[ p_iIndex << 1 ], sf_a_iSoundData[ ( p_iIndex << 1 ) + 1 ] );

                        s_oSoundPlayer  = sSoundPlayerCreate( p_iIndex, cGame.s_a_i8ResourceBufferPrimary, true );

                        cGame.sResourceClose();
                    }
                    else
                    {
                        s_oSoundPlayer  = sSoundPlayerCreate( p_iIndex, sf_a_i8SoundData, false );
                    }

                    // The player is realized and prefetched before start so its media is ready; a
                    // null player from creation throws here.
                    s_oSoundPlayer.realize();
                    
                    s_oSoundPlayer.prefetch();
                    
                    // A loop count of -1 repeats until stopped, and 1 plays once.
                    if ( !p_bLooping )
                    {
                        s_oSoundPlayer.setLoopCount( 1 );
                    }
                    else
                    {
                        s_oSoundPlayer.setLoopCount( -1 );
                    }

                    // The index is recorded before start, so it stays set even when start fails
                    // and the catch discards the player.
                    s_iSoundIndexCurrent = p_iIndex;

                    s_oSoundPlayer.start();
                }
                catch ( Throwable oException )
                {
                    if ( s_oSoundPlayer != null )
                    {
                        s_oSoundPlayer.close();
                        s_oSoundPlayer = null;
                    }
                }

                s_bSoundIsStarting = false;
            }
        }
    }
    
    public static final void sSoundMusicPlay( int p_iIndex )
    {
        // Music uses the effect path and never loops.
        sSoundEffectPlayRequest( p_iIndex, false );
    }
    
    public static final void sSoundMusicResume()
    {
        if ( cGame.sf_a_iGameConfiguration[ 6 ] == 1 )
        {
            // Returns early for the in-memory sounds below index 8 and when no player exists.
            if ( s_iSoundIndexCurrent < 8 )
            {
                return;
            }

            if ( null == s_oSoundPlayer )
            {
                return;
            }

            try
            {
                s_oSoundPlayer.getState();
            }
            catch ( Throwable oException )
            {
            }
        }
    }
    
    public static final void sSoundStopRequest()
    {
        // With no sound started there is nothing to release.
        if ( s_iSoundIndexCurrent < 0 )
        {
            return;
        }
        
        // A streamed sound that has finished or has no player forgets its index, while indices 0
        // to 7 stay recorded after the stop.
        if ( s_iSoundIndexCurrent >= 8 && ( s_oSoundPlayer == null || Player.STARTED != s_oSoundPlayer.getState() ) )
        {
            s_iSoundIndexCurrent = -1;
        }
        
        if ( s_oSoundPlayer != null && s_oSoundPlayer.getState() != Player.CLOSED )
        {
            try
            {
                // stop may throw in some states, and the exception is ignored so that close still
                // runs.
                s_oSoundPlayer.stop();
            }
            catch ( Exception oException )
            {
            }

            s_oSoundPlayer.close();
        }

        // A player that closed itself at its end (MicroEmulator's do) is released too: the next
        // request would stop it again, which throws, and no sound would start any more.
        s_oSoundPlayer = null;
    }
}
