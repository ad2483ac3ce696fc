import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet {
    // ── Core game state ───────────────────────────────────────────────────────
 
    public static Display display;
    public static GameCanvas game;
 
    private static Thread gameThread;
 
    // ── Sound engine ──────────────────────────────────────────────────────────
 
    private static final int[]  soundOffsets = new int[] {
        29434, 455, 29889, 429,  30318, 476, 30794, 280, 31074, 175, 31249, 193, 31442, 416,
        31858, 128, 31986, 102,  32088, 104, 32192, 4437, 36629, 3148, 39777, 1427, 41204, 916,
        42120, 3023
    };
    private static final byte[] soundData    = new byte[15709];
 
    private static int    currentSound = -1;
    private static Player player;
    private static boolean busy;
 
    // ── Constructor ───────────────────────────────────────────────────────────
 
    public MainMidlet() {
        display  = Display.getDisplay(this);
        game     = new GameCanvas(this);
        ScreenManager.setMode(2);
    }
 
    // ── MIDlet lifecycle ──────────────────────────────────────────────────────
 
    public final void startApp() {
        if (gameThread == null) {
            display.setCurrent(game);
            gameThread = new Thread(game);
            gameThread.start();
        }
        GameCanvas.state = 0;
    }
 
    public final void pauseApp() {
        if (GameCanvas.stage == 63) {
            Viewport.paused = true;
        }
        GameCanvas.graphics = null;
    }
 
    public final void destroyApp(boolean forced) {
        gameThread = null;
    }
 
    // ── Sound ─────────────────────────────────────────────────────────────────
 
    /** Returns the index of the sound last started, or -1. */
    public static final int getCurrentSound() {
        return currentSound;
    }
 
    /**
     * Creates a {@link Player} for the sound resource at {@code soundIndex} in
     * the concatenated {@link #soundData} buffer.
     *
     * <p>The sound table {@link #soundOffsets} stores <em>(start, length)</em>
     * pairs for each of the 15 entries.  Each entry begins with a single type
     * byte ({@code 0} = MIDI, anything else = WAV) followed by raw audio data.
     *
     * @param soundIndex index of the entry in {@link #soundOffsets}
     * @param data       the sound data buffer (always {@link #soundData} here)
     * @param reset      unused
     * @return           the created {@link Player}, or {@code null} on failure
     */
    private static final Player createPlayer(int soundIndex, byte[] data, boolean reset) {
 
        // offsets[i*2]   = absolute start of entry i inside the resource
        // offsets[i*2+1] = byte length of entry i
        // soundData[]    = flat concatenation of all entries in table order
        int bufferStart = soundOffsets[soundIndex * 2] - soundOffsets[0];
 
        // The first byte of the entry selects the content type
        int typeByte = data[bufferStart];
 
        String switchLabel;
        if (typeByte == 0) {
            switchLabel = "audio/midi";
        } else {
            switchLabel = "audio/x-wav";
        }
 
        try {
            // bufferStart + 1 skips the type byte
            ByteArrayInputStream stream = new ByteArrayInputStream(
                    data, bufferStart + 1, soundOffsets[soundIndex * 2 + 1] - 1);
            return Manager.createPlayer(stream, switchLabel);
        } catch (Throwable t) {
            return null;
        }
    }
 
    // ── Sound helpers ─────────────────────────────────────────────────────────
 
    /** Reads all 15 sound entries into {@link #soundData}. */
    public static final void loadSoundData() {
        try {
            int dst = 0;
            for (int i = 0; i <= 14; i++) {
                int len = soundOffsets[i * 2 + 1];
                byte[] chunk = GameCanvas.loadBytes(soundOffsets[i * 2], len);
                System.arraycopy(chunk, 0, soundData, dst, len);
                dst += len;
            }
        } catch (Throwable t) { }
    }
 
    /** Plays sound {@code id}; set {@code loop = true} for continuous loop. */
    public static final void playSound(int id, boolean loop) {
        if (GameCanvas.settings[6] != 1) return;
        if (Viewport.focus != -1 && Viewport.paused) return;
 
        // Let a playing sound 9 or 11, or 10 unless 11 is requested, go on
        if (((currentSound == 10 && id != 11) ||
              currentSound == 9 ||
              currentSound == 11) &&
             player != null  &&
             player.getState() == 400) {
            return;
        }
 
        if (busy) return;
        busy = true;
 
        try {
            if (currentSound != -1 && player != null) {
                player.close();
                player = null;
            }
 
            player = createPlayer(id, soundData, false);
            player.realize();
            player.prefetch();
 
            if (!loop) {
                player.setLoopCount(1);
            } else {
                player.setLoopCount(-1);
            }
 
            currentSound = id;
            player.start();
 
        } catch (Throwable t) {
            if (player != null) {
                player.close();
                player = null;
            }
            currentSound = -1;
        }
 
        busy = false;
    }
 
    /** Plays sound {@code id} once. */
    public static final void playSound(int id) {
        playSound(id, false);
    }
 
    /** Stops and closes the current player. */
    public static final void stopSound() {
        if (currentSound < 0) return;
 
        if (currentSound >= 10 && (player == null || 400 != player.getState())) {
            currentSound = -1;
        }
 
        if (player != null && player.getState() != 0) {
            player.close();
            player = null;
        }
    }
}
