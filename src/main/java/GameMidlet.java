import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet
{
    /**************************************************************************
     * The unique Display instance for this application.
     *************************************************************************/
    public static Display  display;

    /**************************************************************************
     * The unique game canvas instance for this application.
     *************************************************************************/
    public static ResourceLoader game;

    private static Thread thread;

    /**************************************************************************
     * Table of section data for getting sound data from the resources.
     * Sound sections define offset-length pairs.
     *************************************************************************/
    private static final int[]
    sectionTable = {
        27547, 455,
        28002, 429,
        28431, 476,
        28907, 280,
        29187, 175,
        29362, 193,
        29555, 416,
        29971, 128,
        30099, 102,
        30201, 5173,
        35374, 4437,
        39811, 3148,
        42959, 1427,
        44386, 916,
        45302, 3023
    };

    /**************************************************************************
     * Index of the sound currently playing.
     *************************************************************************/
    private static int  currentTrack = -1;

    /**************************************************************************
     * Slots 0-9 hold the preloaded sounds; slot 10 holds the music track
     * that is currently loaded.
     *************************************************************************/
    private static Player[] players = new Player[15];

    /**************************************************************************
     * Starts up the game by initializing global structures and then handing
     * off the continued startup logic to the game canvas.
     *************************************************************************/
    public GameMidlet()
    {
        display      = Display.getDisplay(this);
        game         = new ResourceLoader(this);
        Config.setMode(2);
    }

    /**************************************************************************
     * Called when the application resumes from a paused state.
     *************************************************************************/
    public final void startApp()
    {
        if (null == thread)
        {
            display.setCurrent(game);
            thread = new Thread(game);
            thread.start();
        }
    }

    /**************************************************************************
     * Pauses the application. Nothing to do here.
     *************************************************************************/
    public final void pauseApp()
    {
    }

    /**************************************************************************
     * Called before the application is destroyed because it has exited.
     *
     * @param unconditional true if it must immediately destroy
     *************************************************************************/
    public final void destroyApp(boolean unconditional)
    {
        thread = null;
    }

    /**************************************************************************
     * Gets the current track.
     *
     * @return index of current track, or -1 if none.
     *************************************************************************/
    public static final int getCurrentTrack() { return currentTrack; }

    /**************************************************************************
     * Creates a player using the available data in the resource buffer.
     *
     * @param slot index of the sound's offset in the section table
     * @param data sound data; the first byte selects MIDI (0) or AMR
     * @return created player, or null on failure
     *************************************************************************/
    private static final Player
    createPlayer(int slot, byte[] data)
    {
        String s = (0 == data[0]) ? "audio/midi" : "audio/amr";
        try
        {
            return Manager.createPlayer(new ByteArrayInputStream(data, 1,
                                                sectionTable[slot + 1] - 1), s);
        }
        catch (Throwable e)
        {
        }
        return null;
    }

    /**************************************************************************
     * Creates and prefetches a Mobile Media Player for each of the first
     * 10 sounds.
     *************************************************************************/
    public static final void preloadPlayers()
    {
        int i = 0;
        do
        {
            try
            {
                int ptr = i << 1;
                ResourceLoader.prepare(sectionTable[ptr],
                                       sectionTable[ptr + 1]);
                players[i] = createPlayer(ptr, ResourceLoader.buffer);
                players[i].prefetch();
            }
            catch (Throwable e)
            {
            }
        }
        while (10 != ++i);
    }

    /**************************************************************************
     * Plays a sound of a particular index.
     *
     * @param index sound index
     * @param loop  true to loop indefinitely, false to play once
     *************************************************************************/
    public static final void
    playSound(int index, boolean loop)
    {
        if (1 != ResourceLoader.flags[6] ||
                    -1 != Camera.lockedTrack && true == Camera.locked ||
                    16 == ResourceLoader.mode &&
                    9 == index )
        {
            System.out.println("\n play");
            return;
        }

        if ( (10 == currentTrack || 11 == currentTrack) &&
                    null != players[10] &&
                    400 == players[10].getState() )
        {
            return;
        }

        if (9 == currentTrack && 400 == players[9].getState())
        {
            return;
        }

        stopMusic();
        try
        {
            if (true != loop)
                    players[index].setLoopCount(1);
            else
                    players[index].setLoopCount(-1);
            currentTrack = index;
            players[index].start();
        }
        catch (Throwable e)
        {
        }
    }

    /**************************************************************************
     * Plays a music track of a particular index.
     *
     * @param i music index
     *************************************************************************/
    public static final void
    playMusic(int i)
    {
        if (1 != ResourceLoader.flags[6])
            return;
        try
        {
            boolean m = false;
            // No music player loaded yet
            if (null == players[10])
                m = true;
            else if (i == currentTrack)
                m = false;
            else
            {
                m = true;
                players[10].close();
            }

            if (m)
            {
                ResourceLoader.select("/0");
                try
                {
                    int ptr = i << 1;
                    ResourceLoader.prepare(sectionTable[ptr],
                                           sectionTable[ptr + 1]);
                    players[10] = createPlayer(ptr, ResourceLoader.buffer);
                    players[10].prefetch();
                }
                finally
                {
                    ResourceLoader.commit();
                }
            }

            if (400 != players[10].getState())
            {
                stopMusic();
                currentTrack = i;
                players[10].start();
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**************************************************************************
     * Resume last played track if applicable.
     *************************************************************************/
    public static final void
    resumeMusic()
    {
        if (1 != ResourceLoader.flags[6] ||
                    currentTrack < 10)
        {
            return;
        }

        if (null == players[10])
        {
            playMusic(currentTrack);
            return;
        }

        try
        {
            if (400 != players[10].getState())
                    players[10].start();
        }
        catch (Throwable e)
        {
        }
    }

    /**************************************************************************
     * Stops the currently playing sound or music track.
     *************************************************************************/
    public static final void
    stopMusic()
    {
        if (currentTrack < 0)
            return;

        try
        {
            if (currentTrack < 10)
            {
                players[currentTrack].stop();
                players[currentTrack].setMediaTime(0);
                return;
            }

            if (null != players[10])
            {
                if (400 != players[10].getState())
                    currentTrack = -1;
                players[10].stop();
                players[10].setMediaTime(0);
            }
        }
        catch (Throwable e)
        {
        }
    }
}
