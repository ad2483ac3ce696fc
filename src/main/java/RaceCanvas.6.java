/*
 * Full-screen game canvas that keeps all game state in static fields and handles input, resource
 * loading, saved records, text drawing, a settings menu and unlockable pictures. Key events set
 * and clear bits in a held-key mask. updateKeys turns that mask into newly pressed, released,
 * double-press, repeat and direction masks, comparing against the values saveKeys stored earlier.
 * Resource reads share one forward-only stream: openResource resets the position, seek, readBytes
 * and readImage advance it, and releaseBuffer closes it, so reads within one opening must use
 * rising offsets. Menu rows are triples in menuItems, and updateMenu applies one key action per
 * call.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class RaceCanvas extends FullCanvas implements Runnable {
    public static int gameMode;
    public static int competition;
    public static int round;
    public static int team;
    public static int opponent;
    public static int score;
    public static int opponentScore;
    public static int period;
    public static int phase;
    public static byte[][][][] animations;
    public static final int[] stats = new int[6];
    public static boolean busy;
    public static int selection;
    public static boolean paused = false;
    public static boolean soundOn = true;
    public static boolean finished;
    public static int elapsedTicks;
    public static Vehicle[] actors;
    public static boolean needRedraw;
    public static boolean flashToggle;
    public static short[] arrowSheet;
    public static boolean showHints;
    public static boolean trainingMode;
    public static boolean firstRun;
    public static boolean saveNeeded;
    public static byte[][] tables;
    /**
     * Bit mask of keys currently held: keyPressed sets a key's bits and keyReleased clears them.
     */
    public static int idleTicks;
    public static int lastDirection;
    public static int keysUp;
    /**
     * After updateKeys, holds the keys held now that were not held when saveKeys last ran, which
     * are the newly pressed keys.
     */
    public static int animReady;
    /**
     * After updateKeys, holds the keys held at the last saveKeys that are no longer held, which
     * are the newly released keys.
     */
    public static int prevKeys;
    /**
     * Last non-empty new-press mask, used to spot a second press of the same keys.
     */
    private static int lastKeys;
    public static int repeatKeys;
    /**
     * Frames since the last new press; the value 4 is the cut-off for both the double press and
     * the repeat signal.
     */
    private static int idleFrames;
    /**
     * Frames left during which lastDirection is kept after the direction keys are let go.
     */
    public static int repeatTimer;
    public static int firePressed;
    public static int lastKey;
    private static MIDlet midlet;
    public static Graphics graphics;
    public static int extraHeight;
    private static int frameTicks;
    public static long lastFrameTime;
    public static String[] strings;
    public static String[] extraStrings;
    private static short[] titleImage;
    private static short[] menuImage;
    private static short[] pictureImage;
    private static Font[] fonts;
    public static int textStyle;
    private static int fontIndex;
    private static int clipTop;
    /**
     * Bottom edge of the text window is clipTop + clipHeight; drawInfoBox sets it back to 160 when
     * its box is not capped.
     */
    private static int clipHeight = 160;
    private static InputStream datais;
    /**
     * Byte offset of the resource stream, counted from the last openResource; seek works out its
     * skip distance from this value.
     */
    private static int packagePos;
    public static byte[] buffer;
    public static RecordStore recordStore;
    public static short unlockedPictures;
    public static int cupSize;
    public static int defaultSize;
    public static int uefaSize;
    public static int scSize;
    /**
     * Both start at -1, so no picture is chosen until they are set.
     */
    private static int pictureId = -1;
    private static int pictureVariant = -1;
    public static boolean upsellin;
    public static String upselUrl;
    public static byte language;
    private static int pictureWidth;
    private static int pictureHeight;
    private static boolean pictureCached;
    private static boolean specialPicture;
    private static int menuItemCount;
    // menu entries, three ints each: label, type, target
    public static int[] menuItems;
    private static int menuCursor;
    public static int lastScreenId = -1;
    public static int screenId = -1;
    public static int mode;
    public static int menuCommand;
    private static int pictureTextId;
    private static int infoHeight;
    // currentOptions[0] is the index of the chosen value
    public static int[] currentOptions;
    public static int textIndex;
    private static int infoY;

    public void keyPressed(int k) {
        // Releasing the key later clears the same bits, so an unmapped key (mask 0) has no effect
        // on the held mask.
        idleTicks |= keyCodeToMask(k);
        lastKey = k;
    }

    public void keyReleased(int k) {
        idleTicks &= ~keyCodeToMask(k);
    }

    /**
     * Must run once per frame before input is handled. Example with the fire bit 1: a new press
     * sets animReady to 1 and stores it in lastKeys. If no new press follows for four frames,
     * idleFrames reaches 4 and repeatKeys becomes 1 for that frame only. A second press of the
     * same key while idleFrames is still below 4 sets firePressed to 1 instead.
     */
    private static final void updateKeys() {
        int i;
        keysUp = ~idleTicks;
        animReady &= idleTicks;
        // Keys held last frame and not held now give the release mask.
        prevKeys &= keysUp;
        repeatKeys = 0;
        firePressed = 0;
        if (animReady != 0) {
            if (animReady != lastKeys) {
                lastKeys = animReady;
            } else if (idleFrames < 4) {
                firePressed = lastKeys;
            }
            idleFrames = 0;
        } else {
            idleFrames++;
            if (idleFrames == 4) {
                repeatKeys = lastKeys;
            }
        }
        // Mask 60 is the four direction bits (4, 8, 16, 32). A direction stays in lastDirection
        // for 9 frames after release and is then cleared.
        if ((i = idleTicks & 60) != 0) {
            lastDirection = i;
            repeatTimer = 9;
        } else if (repeatTimer != 0) {
            repeatTimer--;
        } else {
            lastDirection = 0;
        }
    }

    /**
     * Stores this frame's held and not-held masks. updateKeys finds new presses and releases only
     * correctly if this has run since the previous update.
     */
    private static final void saveKeys() {
        animReady = keysUp;
        prevKeys = idleTicks;
    }

    public static final void resetRepeat() {
        // With the timer at zero, the next updateKeys without a direction held clears
        // lastDirection right away.
        repeatTimer = 0;
    }

    public static final void consumeKey(int i) {
        // Clears bits from the new-press mask so that later handlers in the same frame do not act
        // on that press again.
        animReady &= ~i;
    }

    // diagonal keys only count on screens 4 and 46
    private final int keyCodeToMask(int keyCode) {
        // mask is all ones on the allowed screens, so the combined bits pass through; elsewhere
        // the diagonal digits map to 0. On screen 46 it also needs busy to be false.
        int mask = 0;
        if (screenId == 4 || (screenId == 46 && !busy)) {
            mask = -1;
        }
        switch (keyCode) {
            case '0':
                return 2;
            case '1':
                return (0x14 & mask);
            case '2':
                return 16;
            case '3':
                return (0x18 & mask);
            case '4':
                return 4;
            case '5':
                return 1;
            case '6':
                return 8;
            case '7':
                return (0x24 & mask);
            case '8':
                return 32;
            case '9':
                // Example: '9' gives 0x28, the right bit 8 plus the down bit 32, when diagonals
                // are allowed.
                return (0x28 & mask);
            case '#':
                return 64;
            case '*':
                return 128;
            // Codes -7 and -6 map to their own bits, 256 and 512; -10 is ignored on purpose,
            // before the game-action lookup runs.
            case -7:
                return 256;
            case -6:
                return 512;
            case -10:
                return 0;
        }
        // Keys not matched by code fall back to the platform's game-action mapping, which uses the
        // same direction and fire bits as the digit keys.
        switch (getGameAction(keyCode)) {
            case UP:
                return 16;
            case LEFT:
                return 4;
            case RIGHT:
                return 8;
            case DOWN:
                return 32;
            case FIRE:
                return 1;
        }
        return 0;
    }

    public RaceCanvas(MIDlet m) {
        midlet = m;
        String ss = midlet.getAppProperty("ms-upSell");
        // Upsell is enabled only when both properties exist. A value of 2 keeps the URL, 1 enables
        // upsell with no URL, and any other or unparsable value leaves upsell off.
        if (ss != null) {
            upselUrl = midlet.getAppProperty("ms-upSellUrl");
            if (upselUrl != null) {
                try {
                    int i = Integer.parseInt(ss);
                    if (i == 2) {
                        upsellin = true;
                    } else if (i == 1) {
                        upsellin = true;
                        upselUrl = null;
                    }
                } catch (Throwable e) {
                }
            }
        }
        idleTicks = 0;
        keysUp = ~idleTicks;
        animReady = 0;
        prevKeys = 0;
        repeatKeys = 0;
        firePressed = 0;
        repeatTimer = 0;
        frameTicks = 0;
        // Read by run as frames per second: 1000 / 11 gives a 90 ms frame.
        extraHeight = 11;
        setScreen(3);
    }

    /**
     * Each call asks for a repaint and then spins, yielding, until 1000 / extraHeight ms have
     * passed since the previous lastFrameTime. The stored time becomes the base for the next
     * frame. If the frame already took too long, the loop runs once and only refreshes the time.
     */
    public void run() {
        repaint();
        int dt = 1000 / extraHeight;
        long target = lastFrameTime + dt;
        do {
            Thread.yield();
            lastFrameTime = System.currentTimeMillis();
        } while (target > lastFrameTime);
    }

    private static final void loadTitleImage() {
        openResource("/a");
        // The second argument is the record's full byte length, which readImage adds to the stream
        // position.
        titleImage = readImage(1051, 1685, 100, 33);
        releaseBuffer();
    }

    private static final void releaseMenu() {
        menuImage = null;
        pictureImage = null;
        menuItems = null;
        currentOptions = null;
    }

    /**
     * InputStream.read may return fewer bytes than asked for, so the loop keeps reading until
     * length bytes are filled. A read exception logs the details and returns null, and packagePos
     * is then left unchanged.
     */
    public static final byte[] readBytes(int offset, int length) {
        seek(offset);
        byte[] buffer = new byte[length];
        int done = 0;
        while (done != length) {
            try {
                done += datais.read(buffer, done, length - done);
            } catch (Throwable e) {
                System.err.println("Error while reading " + (length - done) + " bytes out of " + length
                        + " from package at " + offset + " to buffer at " + done + ':');
                e.printStackTrace();
                return null;
            }
        }
        packagePos += length;
        return buffer;
    }

    public static final void loadBytes(int offset, int length) {
        // The old buffer is dropped and collected before the new one is allocated, so both are
        // never held at once on a small heap.
        buffer = null;
        System.gc();
        buffer = readBytes(offset, length);
    }

    public static final void releaseBuffer() {
        closeStream();
        buffer = null;
        System.gc();
    }

    public static final void closeStream() {
        if (datais != null) {
            try {
                datais.close();
            } catch (Exception e) {
            }
        }
        datais = null;
        System.gc();
    }

    public static final void openResource(String name) {
        // The lookup goes through the class of Sound.instance, so that object must exist before
        // any resource is opened.
        datais = Sound.instance.getClass().getResourceAsStream(name);
        packagePos = 0;
    }

    private static final void seek(int offset) {
        if (offset < packagePos) {
            System.err.println("Error while seeking in a package: trying to seek back");
        }
        try {
            // skip may move less than asked, so packagePos adds the count actually skipped. An
            // offset behind packagePos asks for a negative skip, which is why the error above is
            // logged.
            packagePos = (int) (packagePos + datais.skip(offset - packagePos));
        } catch (Throwable e) {
            System.err.println("Error while seeking in a package:");
            e.printStackTrace();
        }
    }

    private static final void loadActors() {
        // Loads 22 actors in descending index order, 21 down to 0. The actors array must already
        // hold 22 objects, and each load reads from the stream opened here.
        openResource("/a");
        int index = 22;
        do {
            index--;
            actors[index].load(index);
        } while (0 != index);
        releaseBuffer();
    }

    public static final short[] readImage(int where, int how, int wIdth, int hI) {
        return readImage(where, how, wIdth, hI, null);
    }

    // 16-colour palette followed by two 4-bit pixels per byte
    public static final short[] readImage(int where, int what, int wIdth, int hI, short[] arr) {
        // Record layout: one count byte, then that many big-endian 16-bit colours, then the packed
        // pixels. When arr is given, the colour bytes are skipped and arr is used as the palette.
        // On an exception the error is logged and null, or a partly filled array, is returned.
        short[] newImg = null;
        try {
            seek(where);
            int c = 0;
            int i = datais.read();
            short[] col = ((arr == null) ? (new short[i]) : arr);
            for (int i2 = 0; i2 != i; ++i2) {
                if (arr == null) {
                    col[i2] = (short) (datais.read() << 8 | datais.read());
                } else {
                    datais.skip(2L);
                }
            }
            // Pixel count rounded up to even, because each byte holds two pixels. Example: 41 x 41
            // = 1681 rounds to 1682, which reads 841 bytes.
            int N = wIdth * hI + 1 & 0xFFFFFFFE;
            newImg = new short[N];
            int i2 = 0;
            int ii = 0;
            while (i2 != N) {
                c = datais.read();
                // The high nibble is the left pixel of each pair.
                newImg[ii] = col[c >> 4];
                newImg[ii + 1] = col[c & 15];
                i2 += 2;
                ii += 2;
            }
            // The bytes read here go straight to datais and skip the position counter, so the
            // caller passes the record's total length to keep later seeks right.
            packagePos += what;
        } catch (Exception e) {
            System.err.println("exception when we are reading resources 1:" + e.toString());
        }
        return newImg;
    }

    private static final byte[] dataLoad(String name) {
        byte[] data;
        // Buffer size depends on the store name: "cnf" is 16 bytes, three names use their own size
        // fields, and every other name uses defaultSize.
        if (name.equals("cnf")) {
            data = new byte[16];
        } else if (name.equals("cup")) {
            data = new byte[cupSize];
        } else if (name.equals("sc")) {
            data = new byte[scSize];
        } else if (name.equals("uefa")) {
            data = new byte[uefaSize];
        } else {
            data = new byte[defaultSize];
        }
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            // Only record 1 is used. A new empty store returns a zero-filled array, except "cnf",
            // which is filled by buildSettings and written back at once. Errors are logged and the
            // array is still returned.
            if (recordStore.getNumRecords() > 0) {
                recordStore.getRecord(1, data, 0);
            } else if (name.equals("cnf")) {
                data = buildSettings();
                dataSave("cnf", data, 16);
            }
            recordStore.closeRecordStore();
        } catch (Throwable e) {
            System.err.println("Exception in void sDataLoad(String af_sSaveName) in cGame: " + e
                    + " - af_sSaveName = " + name);
        }
        return data;
    }

    private static final void dataSave(String name, byte[] data, int count) {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            // Overwrites record 1 if the store has one, otherwise adds it, so each store keeps a
            // single record of the first count bytes.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, data, 0, count);
            } else {
                recordStore.addRecord(data, 0, count);
            }
            recordStore.closeRecordStore();
        } catch (Throwable e) {
            System.err.println(
                    "Exception in void sDataSave(String af_sSaveName, byte[] af_a_i8DataToSave, int af_iByteCount) in cGame: "
                            + e + " - af_sSaveName = " + name + " - af_iByteCount = " + count);
        }
    }

    private static final void dataDelete(String name) {
        try {
            // Removes the whole store. Failures, such as a store that does not exist, are only
            // logged.
            RecordStore.deleteRecordStore(name);
        } catch (Throwable e) {
            System.err.println("Exception in void sDataDelete(String af_sRecordStoreName) in cGame: " + e
                    + " - af_sRecordStoreName = " + name);
        }
    }

    private static final void initFonts() {
        fonts = new Font[3];
        // Face 0, style 0: index 0 is the small size (8) and index 1 the medium size (0), using
        // the standard MIDP font constants.
        fonts[0] = Font.getFont(0, 0, 8);
        fonts[1] = Font.getFont(0, 0, 0);
        fontIndex = 0;
    }

    public static final void setTextStyle(int style) {
        // Styles 0 and 1 use the small font and any other style uses the medium one. drawText uses
        // the stored style to pick the colour, and graphics must already be set.
        if (style != 0 && style != 1) {
            fontIndex = 1;
        } else {
            fontIndex = 0;
        }
        graphics.setFont(fonts[fontIndex]);
        textStyle = style;
    }

    public static final int stringWidth(String text) {
        // Measured with the font chosen by the last setTextStyle call.
        return fonts[fontIndex].charsWidth(text.toCharArray(), 0, text.length());
    }

    // file 1 is "/t", all others are read from "/s"; the offsets depend on the language
    public static final String[] loadStrings(int count, int file) {
        String[] result = new String[count];
        DataInputStream stream;
        if (file == 1) {
            stream = new DataInputStream(Sound.instance.getClass().getResourceAsStream("/t"));
        } else {
            stream = new DataInputStream(Sound.instance.getClass().getResourceAsStream("/s"));
        }
        try {
            // Each language in 0 to 5 has its own start offset for files 0 and 1. Files 2 and 3
            // use the same offset in every language, and any other language reads from the start.
            // Strings are stored back to back in readUTF form.
            if (language == 0) {
                if (file == 0) {
                    stream.skip(0L);
                }
                if (file == 1) {
                    stream.skip(0L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            if (language == 1) {
                if (file == 0) {
                    stream.skip(4302L);
                }
                if (file == 1) {
                    stream.skip(185L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            if (language == 2) {
                if (file == 0) {
                    stream.skip(9379L);
                }
                if (file == 1) {
                    stream.skip(370L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            if (language == 3) {
                if (file == 0) {
                    stream.skip(14549L);
                }
                if (file == 1) {
                    stream.skip(536L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            if (language == 4) {
                if (file == 0) {
                    stream.skip(19583L);
                }
                if (file == 1) {
                    stream.skip(736L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            if (language == 5) {
                if (file == 0) {
                    stream.skip(24417L);
                }
                if (file == 1) {
                    stream.skip(923L);
                }
                if (file == 2) {
                    stream.skip(29482L);
                }
                if (file == 3) {
                    stream.skip(29952L);
                }
            }
            for (int i = 0; i < count; i++) {
                result[i] = stream.readUTF();
            }
            // Returns null on any read error, so callers get either the full count of strings or
            // none.
            return result;
        } catch (Throwable e) {
            System.err.println("Error while loading strings: " + e.toString());
            return null;
        } finally {
            try {
                stream.close();
            } catch (Throwable e) {
            }
        }
    }

    public static final void setTextClip(int top, int height) {
        clipTop = top;
        clipHeight = height;
    }

    public static void loadMainStrings() {
        // Only one string set is kept at a time: loading one drops the other so it can be
        // collected.
        extraStrings = null;
        strings = loadStrings(201, 0);
    }

    public static void loadExtraStrings() {
        strings = null;
        extraStrings = loadStrings(18, 1);
    }

    /**
     * Returns the number of separators plus one, so an empty string still counts as one line;
     * "a|b" gives 2.
     */
    private static final int countLines(String text, char separator) {
        int lines = 0;
        int pos = 0;
        do {
            pos = text.indexOf(separator, pos);
            lines++;
            if (pos != -1) {
                pos++;
            }
        } while (pos != -1);
        return lines;
    }

    private static final int textHeight(String text, char separator) {
        // 11 pixels per line minus 2 of trailing gap, so two lines give 20.
        return countLines(text, separator) * 11 - 2;
    }

    // draws each separated line 11 pixels apart, only those inside the text clip
    private static final void drawLines(String text, char separator, int x, int y, int anchor) {
        int lines = countLines(text, separator);
        int length = text.length();
        int start = 0;
        // The block is 9 pixels per line plus 2 between lines. Example with 3 lines: 27 + 4 = 31.
        // A vertical-centre or baseline anchor moves y up by 15, and a bottom anchor moves it up
        // by 31.
        if ((anchor & 0x40) != 0 || (anchor & 2) != 0) {
            y -= lines * 9 + (lines - 1) * 2 >> 1;
        }
        if ((anchor & 0x20) != 0) {
            y -= lines * 9 + (lines - 1) * 2;
        }
        // Removes the vertical anchor bits (VCENTER, TOP, BOTTOM, BASELINE) and keeps the
        // horizontal ones; each line is then drawn TOP-anchored.
        int flags = anchor ^ anchor & 0x72;
        int end;
        // Drawing stops once a line's bottom would reach the clip's bottom edge. Lines above
        // clipTop are skipped but still move y down.
        for (; start < length && y + 9 < clipTop + clipHeight; start = end + 1, y += 11) {
            end = text.indexOf(separator, start);
            if (end == -1) {
                end = length;
            }
            if (y >= clipTop) {
                drawText(text.substring(start, end), x, y, flags | 0x10);
            }
        }
    }

    public static final void drawText(String text, int x, int y, int anchor) {
        // drawString does not accept VCENTER for text, so it is replaced by TOP with y raised by 4
        // pixels.
        if ((anchor & 2) != 0) {
            anchor = anchor & ~2 | 0x10;
            y -= 4;
        }
        // Styles 0 and 2 draw black, 1 and 3 white, and 4 a fixed RGB colour. Any other style
        // keeps whatever colour graphics already has.
        if (textStyle == 0 || textStyle == 2) {
            graphics.setColor(0);
        }
        if (textStyle == 1 || textStyle == 3) {
            graphics.setColor(16777215);
        }
        if (textStyle == 4) {
            graphics.setColor(14860623);
        }
        graphics.drawString(text, x, y, anchor);
    }

    private static final void updateMenu() {
        // Each menu row takes three ints, so the cursor times 3 indexes its label. Only the first
        // matching case in the chain below runs per call.
        int item = menuCursor * 3;
        if (menuCommand == 1) {
            setScreen(menuItems[item + 2]);
        } else if (menuCommand == 2) {
            setScreen(lastScreenId);
        } else if ((animReady & 8) != 0 && menuItems[item + 1] == 1) {
            // Right cycles the chosen index through 1 to length - 1. Example: length 3 at index 2
            // goes to 3, which is out of range, so it wraps to 1.
            currentOptions[0]++;
            if (currentOptions[0] >= currentOptions.length) {
                currentOptions[0] = 1;
            }
            // On the row labelled 142, choosing the value 123 calls Sound.stop, and any other
            // value calls Sound.play(5, 1); nothing happens while busy.
            if (!busy && menuItems[item] == 142) {
                if (currentOptions[currentOptions[0]] == 123) {
                    Sound.stop();
                } else {
                    Sound.play(5, 1);
                }
            }
        } else if ((animReady & 4) != 0 && menuItems[item + 1] == 1) {
            currentOptions[0]--;
            if (currentOptions[0] < 1) {
                currentOptions[0] = currentOptions.length - 1;
            }
            // Left only calls Sound.stop for value 123 and never starts playback.
            if (!busy && menuItems[item] == 142 && currentOptions[currentOptions[0]] == 123) {
                Sound.stop();
            }
        } else if ((animReady & 0x20) != 0) {
            menuCursor++;
            if (menuCursor >= menuItemCount) {
                menuCursor = 0;
            }
            // Moving the cursor selects the options of the new row, so left and right act on the
            // highlighted row.
            selectOptions(menuCursor);
        } else if ((animReady & 0x10) != 0) {
            menuCursor--;
            if (menuCursor < 0) {
                menuCursor = menuItemCount - 1;
            }
            selectOptions(menuCursor);
        }
    }

    /**
     * For a type 1 item, the target field indexes menuGroups and the list is shared, not copied,
     * so the chosen index stays in it. Any other type clears currentOptions.
     */
    private static final void selectOptions(int index) {
        int item = index * 3;
        if (menuItems[item + 1] == 1) {
            currentOptions = menuGroups[menuItems[item + 2]];
        } else {
            currentOptions = null;
        }
    }

    private static final void drawInfoBox(int y, int maxHeight) {
        int height;
        // The box is the text height plus 4, capped at maxHeight. When capped, clipHeight shrinks
        // to the box height minus 2 so drawLines cuts off the overflow. clipTop is not changed
        // here.
        if (infoHeight + 4 > maxHeight) {
            height = maxHeight;
            clipHeight = height - 2;
        } else {
            height = infoHeight + 4;
            clipHeight = 160;
        }
        graphics.setColor(13421772);
        graphics.fillRect(0, y, 128, height);
        drawBevelLine(y + height, false);
        // Anchor 17 is HCENTER plus TOP, centring the text on x 64 of the 128-pixel box. textIndex
        // and infoY come from setInfoText.
        drawLines(strings[textIndex], '|', 64, infoY + 1, 17);
    }

    private static final void setInfoText(int list, int entry) {
        // The string index comes from the option list. Example: two-line text gives textHeight 20,
        // so infoHeight is 24 and drawInfoBox makes a 28-pixel box. The main string set must be
        // loaded.
        textIndex = menuGroups[list][entry];
        infoHeight = textHeight(strings[textIndex], '|') + 4;
        infoY = 45;
    }

    // loads the picture for the current mode; with unlock set its bit is added to unlockedPictures
    private static final void loadPicture(boolean unlock) {
        int unlockMask = 0;
        openResource("/a");
        // Each branch reads only one image, so the stream makes a single forward seek from
        // position 0. pictureWidth and pictureHeight follow the size read.
        if (mode == 9) {
            if (pictureId == 7) {
                pictureImage = readImage(19738, 2529, 76, 66);
                pictureWidth = 76;
                pictureHeight = 66;
                if (unlock) {
                    pictureTextId = 23;
                } else {
                    pictureTextId = 115;
                }
                // This bit is added to unlockedPictures only when unlock is true. Both
                // pictureTextId options are kept so the caller can show the unlocked or the locked
                // text.
                unlockMask |= 1;
            } else {
                pictureImage = readImage(18007, 1731, 52, 66);
                pictureWidth = 52;
                pictureHeight = 66;
                switch (pictureId) {
                    case 1:
                        if (unlock) {
                            pictureTextId = 14;
                        } else {
                            pictureTextId = 87;
                        }
                        unlockMask |= 4;
                        break;
                    case 2:
                        if (unlock) {
                            pictureTextId = 19;
                        } else {
                            pictureTextId = 88;
                        }
                        unlockMask |= 2;
                        break;
                    case 3:
                        if (unlock) {
                            pictureTextId = 22;
                        } else {
                            pictureTextId = 90;
                        }
                        unlockMask |= 8;
                        break;
                    case 4:
                        if (unlock) {
                            pictureTextId = 25;
                        } else {
                            pictureTextId = 91;
                        }
                        unlockMask |= 0x10;
                        break;
                    case 5:
                        if (unlock) {
                            pictureTextId = 11;
                        } else {
                            pictureTextId = 10;
                        }
                        // Ids 2 and 5 both set bit 2. Ids outside 1 to 5 load the image but leave
                        // pictureTextId and the mask unchanged.
                        unlockMask |= 2;
                        break;
                    default:
                        break;
                }
            }
        } else if (mode == 11) {
            if (specialPicture) {
                // The special picture is read only when pictureCached is false, and sets no text
                // or unlock bit. pictureCached is not set by this method.
                if (!pictureCached) {
                    pictureImage = readImage(23732, 854, 41, 41);
                    pictureWidth = 41;
                    pictureHeight = 41;
                }
            } else if (pictureId == 7) {
                pictureImage = readImage(24586, 1762, 53, 66);
                pictureWidth = 53;
                pictureHeight = 66;
                unlockMask |= 0x20;
                if (unlock) {
                    pictureTextId = 27;
                } else {
                    pictureTextId = 151;
                }
            } else {
                pictureImage = readImage(22267, 1465, 44, 66);
                pictureWidth = 44;
                pictureHeight = 66;
                unlockMask |= 0x40;
                if (unlock) {
                    pictureTextId = 26;
                } else {
                    pictureTextId = 148;
                }
            }
        } else {
            switch (pictureId) {
                case 5:
                    pictureImage = readImage(27813, 1265, 38, 66);
                    pictureWidth = 38;
                    pictureHeight = 66;
                    if (unlock) {
                        pictureTextId = 16;
                    } else {
                        pictureTextId = 47;
                    }
                    unlockMask |= 0x100;
                    break;
                case 6:
                    // Variant 6 picks a different image and a different locked text, but the same
                    // unlock bit 0x80.
                    if (pictureVariant == 6) {
                        pictureImage = readImage(26348, 1465, 44, 66);
                        pictureWidth = 44;
                        pictureHeight = 66;
                    } else {
                        pictureImage = readImage(32338, 1287, 38, 66);
                        pictureWidth = 38;
                        pictureHeight = 66;
                    }
                    if (unlock) {
                        pictureTextId = 15;
                    } else if (pictureVariant == 6) {
                        pictureTextId = 45;
                    } else {
                        pictureTextId = 46;
                    }
                    unlockMask |= 0x80;
                    break;
                case 7:
                    pictureImage = readImage(16806, 1201, 36, 66);
                    pictureWidth = 36;
                    pictureHeight = 66;
                    if (unlock) {
                        pictureTextId = 20;
                    } else {
                        pictureTextId = 55;
                    }
                    unlockMask |= 0x200;
                    break;
                case 8:
                    pictureImage = readImage(29078, 1663, 50, 66);
                    pictureWidth = 50;
                    pictureHeight = 66;
                    if (unlock) {
                        pictureTextId = 17;
                    } else {
                        pictureTextId = 54;
                    }
                    unlockMask |= 0x400;
                    break;
                default:
                    // Every id other than 5 to 8 loads this image. Only ids 1 to 4 also set a text
                    // and an unlock bit.
                    pictureImage = readImage(30741, 1597, 48, 66);
                    pictureWidth = 48;
                    pictureHeight = 66;
                    switch (pictureId) {
                        case 1:
                            if (unlock) {
                                pictureTextId = 13;
                            } else {
                                pictureTextId = 44;
                            }
                            unlockMask |= 0x1000;
                            break;
                        case 2:
                            if (unlock) {
                                pictureTextId = 18;
                            } else {
                                pictureTextId = 48;
                            }
                            unlockMask |= 0x800;
                            break;
                        case 3:
                            if (unlock) {
                                pictureTextId = 21;
                            } else {
                                pictureTextId = 49;
                            }
                            unlockMask |= 0x2000;
                            break;
                        case 4:
                            if (unlock) {
                                pictureTextId = 24;
                            } else {
                                pictureTextId = 50;
                            }
                            unlockMask |= 0x4000;
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        if (unlock) {
            // Every bit used here is at most 0x4000, so the mask fits in the short field.
            unlockedPictures |= unlockMask;
        }
        // Closes the stream opened at the start, whichever branch ran.
        releaseBuffer();
    }
}
