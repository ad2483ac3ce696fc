/*
 * Shows the main canvas, runs it on its own thread, and plays sound tracks laid out in one
 * resource as offset/length pairs. Tracks 0–9 are copied once into an in-memory buffer by
 * loadSoundData, so it should run before play uses them; tracks 10 and up are read from resource
 * "/0" on each play. One shared Player is kept: play replaces it, stop and release close it, and
 * resume restarts it.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class MusicPlayer extends MIDlet {

    public static MainCanvas canvas;
    private static Thread thread;

    // offset/length pairs of each track in the resource data
    private static final int[] trackTable = {
	     22114,   455
        ,22569,  4301
        ,26870,   476
        ,27346,   280
        ,27626,   175
        ,27801,   193
        ,27994,   416
        ,28410,   128
        ,28538,   102
        ,28640,   104
        ,28744,  4437
        ,33181,  3148
        ,36329,  1427
        ,37756,   916
        ,38672,  3023
    };

    /**
     * Holds tracks 0–9 back to back; 6630 is the sum of their ten lengths (455+4301+…+104).
     */
    private static final byte[] soundData = new byte[6630];
    private static int currentTrack = -1;
    private static Player player;
    private static boolean busy;

    public MusicPlayer() {
        display = Display.getDisplay(this);
        canvas = new MainCanvas(this);
        Resources.init(2);
    }

    public final void startApp() {
        // Starts the canvas thread only once, even if startApp is called again after a pause.
        if (thread == null) {
            display.setCurrent(canvas);
            (thread = new Thread(canvas)).start();
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        thread = null;
    }

    public static final int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * With flag true the data holds just this track from index 0; otherwise the tracks are
     * contiguous, so subtracting the first offset gives its position, e.g. track 2 is 26870-22114
     * = 4756. Returns null if Manager throws.
     */
    private static final Player createPlayer(int index, byte[] data, boolean flag) {

        int offset;

        if (flag)
            offset = 0;
        else
            offset = trackTable[index << 1] - trackTable[0];

        String mime;

        // The track's first byte selects the format: 0 is MIDI, 3 is WAV, anything else AMR; the
        // stream skips that byte, hence length minus one.
        if (data[offset] == 0)
            mime = "audio/midi";
        else if (data[offset] == 3)
            mime = "audio/x-wav";
        else
            mime = "audio/amr";

        try {
            return Manager.createPlayer(new ByteArrayInputStream(data, offset + 1, trackTable[(index << 1) + 1] - 1), mime);
	}
        catch (Throwable e) {
            return null;
        }
    }

    public static final void loadSoundData() {
        try {
            int offset = 0;
            // Any read failure ends the copy silently, leaving later tracks unfilled.
            for (int i = 0; i != 10; ++i) {
                int table_index = i << 1;
                int length = trackTable[table_index + 1];
                System.arraycopy(MainCanvas.readBytes(trackTable[table_index], length), 0, soundData, offset, length);
                offset += length;
            }
        }
        catch (Throwable e) {
        }
    }

    public static final void play(int track, boolean loop) {

        // Skips all sound when setting 6 isn't 1, or while an event is active.
        if (MainCanvas.settings[6] != 1 || Game.eventIndex != -1 && Game.eventActive) return;
        // State 400 is STARTED: a playing track 9 or 11, or track 10 unless 11 is requested, is
        // not interrupted.
        if ((currentTrack == 10 && track != 11 || currentTrack == 9 || currentTrack == 11) && player != null && player.getState() == 400) {
            return;
        }
        if (busy) return;
        busy = true;

        try
        {
            if (player != null)
            {
                player.stop();
                player.close();
                player = null;
                // Brief pause after closing the old player before creating the next.
                Thread.sleep(10L);
            }
            if (track >= 10)
            {
                MainCanvas.openResource("/0");
                MainCanvas.loadChunk(trackTable[track << 1], trackTable[(track << 1) + 1]);
                player = createPlayer(track, MainCanvas.chunkBuffer, true);
                MainCanvas.closeResource();
	    }
            else
            {
                player = createPlayer(track, soundData, false);
	    }
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats without end.
            if (!loop)
                player.setLoopCount(1);
            else
                player.setLoopCount(-1);
            currentTrack = track;
            player.start();
        }
        catch (Throwable e) {
        }
        // Cleared after the try so a failed play doesn't block later calls.
        busy = false;
    }

    public static final void playOnce(int track) {
        play(track, false);
    }

    public static final void resume() {
        // Only tracks 10 and up are resumed; a closed player is rebuilt and played once.
        if (MainCanvas.settings[6] != 1 || currentTrack < 10) return;
        if (null == player)
        {
            play(currentTrack, false);
            return;
        }
        try
        {
            if (400 != player.getState()) player.start();
        }
        catch (Throwable e) {
        }
    }

    public static final void stop() {
        if (currentTrack < 0 || player == null || player.getState() == 0) return;
        // A track 10+ that isn't playing is forgotten so resume won't restart it.
        if (currentTrack >= 10 && 400 != player.getState()) currentTrack = -1;
        try
        {
            if (player.getState() == 400)
            {
                player.stop();
                Thread.sleep(10L);
            }
            player.close();
            player = null;
            Thread.sleep(10L);
        }
        catch (Throwable e) {
        }
    }

    /**
     * Closes any player regardless of currentTrack, which it leaves unchanged.
     */
    public static final void release() {
       try {
          if (player != null) {
             if (player.getState() == 400) {
                player.stop();
                Thread.sleep(10L);
             }

             player.close();
             player = null;
             Thread.sleep(10L);
          }
       } catch (Throwable e) {
       }

    }

    public static Display display;
}
