/*
 * Runs the game's front end as a numbered-screen state machine on a full-screen canvas, with
 * handleStateChange called once per frame. When nextState differs from screenId, it first tears
 * down the screen being left, keyed on lastState: it frees images and strings, saves settings or
 * clears saves, and can redirect nextState. It then sets up the new screenId: it loads resources,
 * picks menu item lists and sets the soft-key items. After that it draws the current screen and
 * turns keyState, keyPressed and menuAction into moves on the screen's cursor or a call to
 * setLastKey with the next screen id. All shared state is held in static fields, so competition,
 * difficulty, bitPos, the team picks and kitSelection carry match setup across screens until
 * screen 6 loads the match in 23 frame-sized steps.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class RaceCanvas extends FullCanvas implements Runnable {
    /**
     * Per-team flag images, indexed by the team cursor on screen 31; the chosen entry becomes
     * homeFlag or awayFlag.
     */
    private static short[][] cardShapes;
    private static String[] teamNames;
    private static String[] cardLabels;
    /**
     * Three bytes per team that are packed into the 0xRRGGBB homeColor when the home team is
     * picked.
     */
    private static byte[][] cardColors;
    /**
     * Two ints per team: the odd slot (team * 2 + 1) becomes homeTeamCode or awayTeamCode, and the
     * even slot is copied into teamData[1] on screen 24.
     */
    private static int[] cardValues;
    public static int cameraX;
    public static int cursor;
    public static int clock;
    public static int fade;
    public static int frameCount2;
    public static int heldKeys;
    public static int deckSize;
    public static int dirtyFlags;
    public static Vehicle bitReader;
    public static int lapCount;
    public static boolean dirty;
    public static short[][] fontPalette;
    public static byte[][][][] trackTiles;
    public static final int[] scores = new int[6];
    public static final int[][] matrix = new int[2][2];
    public static final int[] dirDelta = {2, 1, 0, 1, -2, 1};
    public static final int[] pairBuffer = new int[4];
    public static final int[] bufferPair = new int[2];
    public static int halfCount;
    public static int dataOffset;
    public static int animTick;
    public static boolean busy;
    public static int gameMode;
    public static int frameCount;
    public static boolean paused;
    public static boolean running = true;
    public static boolean finished;
    public static int elapsedTicks;
    public static int cellSize;
    public static int checkpoint;
    public static int flags;
    public static int handCount;
    public static int dealIndex;
    public static int centerX;
    public static int centerY;
    public static boolean flagDirty;
    public static int bankIndex;
    public static Vehicle[] actors;
    public static boolean needRedraw;
    public static boolean keyReleasedFlag;
    private static short[] imageDataA;
    private static short[] imageDataB;
    private static short[] imageDataC;
    public static short[] arrowSheet;
    public static boolean flagAt;
    public static boolean flagAu;
    public static boolean flagAv;
    public static boolean boostDirty;
    public static boolean hintDirty;
    public static boolean hasSelection;
    public static boolean hudDirty;
    public static int[][] levelScores;
    public static Vehicle[] enemies;
    public static short[] cellWeights;
    public static byte[] byteBuffer;
    public static int cellOriginX;
    public static int cellOriginY;
    public static int lastZone;
    public static int cameraLeft;
    public static int cameraRight;
    public static int cameraTop;
    public static int cameraBottom;
    public static boolean cameraLocked;
    public static Vehicle focusTarget;
    public static Vehicle hintTargetB;
    public static int hintCountdown;
    public static Vehicle[] candidates;
    public static Vehicle bonusItem;
    public static int[] bestCell;
    public static Vehicle[] bullets;
    public static int[][] anchorLimits;
    public static int currentState;
    public static int lastTouchY;
    public static int lastTouchId;
    public static int inputFlags;
    public static int selectedIndex;
    /**
     * Pairs of (option value, label index): the option grid on screen 30 draws the label from slot
     * ((pageOffset + cursor2) << 1) + 1 and stores the value from the slot just before it into
     * firstOption or secondOption.
     */
    private static final int[] keyMap = {0, 113, 1, 87, 2, 88, 3, 90, 4, 91, 5, 93};
    /**
     * Twenty offsets added to 7 to pick heading labels on the second page of screen 16, one per
     * listA entry; that page's entries run 0 to 19.
     */
    private static final int[] keyCodes = {174, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192,
            193};
    /**
     * Two menu items, each a triple of label, middle value and value; the values 6 and 5 are the
     * targets that the teardown of screen 20 tests when competition is 7.
     */
    public static final int[] specialMenu = {45, 0, 6, 46, 0, 5};
    /**
     * Ten item triples whose labels 164 to 173 are overwritten with actor names when the in-match
     * picker opens; the -1 in each third slot means no item has its own target.
     */
    public static int[] teamMenu =
            {164, 0, -1, 165, 0, -1, 166, 0, -1, 167, 0, -1, 168, 0, -1, 169, 0, -1, 170, 0, -1, 171, 0, -1, 172, 0, -1, 173, 0, -1};
    /**
     * Element 0 is a header slot and the two labels follow, so screen 1 shows length - 1 = 2
     * items.
     */
    public static final int[] soundMenu = {2, 123, 124};
    /**
     * Half the length of keyTable, which holds two ints per entry on the first page of screen 16,
     * so this is that page's entry count.
     */
    private static final int halfTableSize = keyTable.length >> 1;
    /**
     * The header of the language screen reads languageNames[cursor2], so it changes with the
     * highlighted language; its six entries match the six items set up for screen 0.
     */
    private static final String[] languageNames = {"Language", "Langue", "Sprache", "Idioma", "Lingua", "Idioma"};
    public static int keyState;
    public static int keyPressed;
    private static MIDlet midlet;
    public static Graphics graphics;
    public static int tick;
    public static int panelHeight;
    public static String[] labels;
    public static String[] labelTexts;
    public static String[] listA;
    public static String[] listB;
    private static short[] imageMenu;
    private static short[] imageTitle;
    private static short[] headerIcon;
    private static short[] imagePanel;
    private static short[] imageFrame;
    private static short[] imageBadge;
    private static short[] imageIconOn;
    private static short[] imageIconOff;
    private static Font[] fonts;
    private static int fontIndex;
    public static int lineHeight;
    public static byte settingA;
    public static short menuCode;
    public static byte flags2;
    private static int returnState;
    /**
     * -1 means no difficulty or mode has been chosen; several branches test difficulty >= 0 to
     * tell the tournament path from a single match.
     */
    private static int difficulty = -1;
    private static int altKind = -1;
    private static String messageText;
    public static boolean soundFlag;
    public static byte chosenIndex;
    /**
     * Progress counter checked against bitLength: bitPos < bitLength means rounds remain, and the
     * hub screen shows bitPos + 1 as the current round.
     */
    private static int bitPos;
    private static int bitLength;
    private static int hintIndex;
    private static int hintTextIndex;
    private static int[] teamData;
    private static int teamCount;
    private static short[] scoreDigits;
    private static byte[] flags3;
    private static byte[] pairList;
    private static int pairCount;
    private static boolean flagSet;
    private static short[] cardSheet;
    private static int itemWidth;
    private static int itemHeight;
    private static boolean expertMode;
    private static boolean drawn;
    private static int codeBits;
    private static boolean altMode;
    private static boolean confirmExit;
    private static int itemCount;
    private static int menuStart;
    /**
     * Menu items in groups of three ints: index 0 is the label, and index 2 is the value or target
     * screen that a confirm reads, as in attrs[cursor2 * 3 + 2].
     */
    public static int[] attrs;
    private static int cursor2;
    private static int rowY;
    public static int messageTimer;
    public static int itemIcon;
    /**
     * lastState, screenId and nextState start at -1, so the first call always finds a change and
     * runs setup for whatever screen nextState names.
     */
    public static int lastState = -1;
    public static int screenId = -1;
    public static int nextState = -1;
    private static int loadStep;
    private static int scrollCounter;
    private static int totalRows;
    /**
     * homeTeam, awayTeam, firstOption and secondOption use -1 for "not picked yet"; screen 5
     * resets them all to -1 on entry.
     */
    public static int homeTeam = -1;
    public static int awayTeam = -1;
    public static int firstOption = -1;
    public static int secondOption = -1;
    public static int homeTeamCode;
    public static int awayTeamCode;
    public static int homeColor;
    private static int pageCount;
    private static int pageOffset;
    /**
     * Two bits: bit 1 picks the home kit and bit 0 the away kit, so the values 0 to 3 cover every
     * pairing.
     */
    public static int kitSelection;
    private static int firstVisible;
    private static int lastVisible;
    public static int competition;
    public static int menuAction;
    private static int textOffset;
    private static int delay;
    private static int titleText;
    private static int textHeight;
    private static int dialogText;
    /**
     * Element 0 holds the 1-based choice and item labels follow from index 1, as the language and
     * sound screens read currentMenu[1 + item].
     */
    public static int[] currentMenu;
    public static int textIndex;
    public static int resultTitle;
    public static int resultText;
    public static int backItem;
    public static int nextItem;
    public static boolean hasPick;
    public static short[] homeFlag;
    public static short[] awayFlag;
    public static String[] matchTeamNames;
    public static short[][] homeKitPalettes;
    public static short[][] awayKitPalettes;
    public static short[][] homeKitImages;
    public static short[][] awayKitImages;
    public static short[] homeKitPalette;
    public static short[] awayKitPalette;

    // Menu state machine: on a state change, releases the old screen and sets up the new one,
    // then draws the current screen and reacts to its input.
    private static final void handleStateChange() {
        updateKeys();
        // The transition block runs once per change. The teardown keyed on lastState comes first
        // and may rewrite nextState, so the setup keyed on screenId further down sees the
        // redirected target.
        if (nextState != screenId) {
            lastState = screenId;
            // Level data is dropped only when the match screen returns to the main menu; other
            // exits from screen 46, such as to the options list, keep it loaded.
            if (lastState == 46 && nextState == 5) {
                unloadLevel();
            }

            // Setting settingA to 1 and saving it makes the splash at screen 3 go to screen 1
            // rather than back to language selection on later launches.
            if (lastState == 0) {
                settingA = 1;
                saveSettings();
            }

            // Screen 1 stores 2 - cursor2 in settings[2][0], so choosing the second item (stored
            // as 1) keeps the loaded sounds, while the first item (stored as 2) releases them.
            if (lastState == 1 && settings[2][0] != 1) {
                Sound.releaseSounds();
            }

            // Each resource read is bracketed as openResource, readImage calls, then
            // releaseBuffer. The arrow sheet loaded here is later drawn in slices at offsets 0, 4
            // and 8 as scroll markers.
            if (lastState == 3) {
                imageMenu = null;
                openResource("/a");
                arrowSheet = readImage(13883, 57, 6, 12);
                releaseBuffer();
                loadTitleImages();
                System.gc();
            }

            // labels[131] is the blinking prompt drawn on title screen 4, and it is not needed
            // after that screen.
            if (lastState == 4) {
                labels[131] = null;
            }

            // Only the choices 7 and 8 become competition here, because entry to screen 5 set
            // competition to -1; the values 9 to 11 arrive through screen 49. Competitions 9, 10,
            // 11 and 7 go to 18 while their flags2 bit (1, 2, 4 and 8) is clear and to 19 when it
            // is set. For example, competition 10 with flags2 = 2 goes to 19.
            if (lastState == 5) {
                if (nextState == 7 || nextState == 8) {
                    competition = nextState;
                }

                if (competition > 8 && competition < 12 || competition == 7) {
                    altKind = -1;
                    if (competition == 9 && (flags2 & 1) == 0 || competition == 10 && (flags2 & 2) == 0 || competition == 11 && (flags2 & 4) == 0
                            || competition == 7 && (flags2 & 8) == 0) {
                        nextState = 18;
                    } else {
                        nextState = 19;
                    }

                    difficulty = 0;
                }

                // Competition 8 goes to screen 18 whatever the flag bits are, and no difficulty is
                // set for it.
                if (competition == 8) {
                    nextState = 18;
                }
            }

            // imageTitle was loaded for the title and menu screens and is freed once the match
            // loading starts.
            if (lastState == 6) {
                imageTitle = null;
                System.gc();
            }

            if (lastState == 18) {
                saveSettings();
            }

            // For competition 7, the two specialMenu targets 6 and 5 both become difficulty 6 on
            // option screen 30 with competition switched to 10, and altKind keeps which one was
            // chosen. Competition 10 falls through untouched. Other competitions map target 22 to
            // difficulty 7 on team screen 31 and target 23 to difficulty 5 on screen 30.
            if (lastState == 20) {
                if (competition == 7) {
                    if (nextState == 6) {
                        difficulty = 6;
                        altKind = 6;
                        nextState = 30;
                        competition = 10;
                        loadHeaderTables();
                    } else if (nextState == 5) {
                        difficulty = 6;
                        nextState = 30;
                        altKind = 5;
                        competition = 10;
                        loadHeaderTables();
                    }

                    // bitPos restarts at 0 so the new competition begins from its first round.
                    bitPos = 0;
                } else if (competition != 10) {
                    if (nextState == 22) {
                        difficulty = 7;
                        nextState = 31;
                        firstOption = 0;
                        loadHeaderTables();
                    } else if (nextState == 23) {
                        difficulty = 5;
                        nextState = 30;
                    }

                    bitPos = 0;
                }
            }

            // Screen 49 lists competitions and its chosen value becomes competition directly, with
            // the same flags2 routing as from the main menu, except that altKind is left as it is.
            if (lastState == 49) {
                competition = nextState;
                if (competition > 8 && competition < 12 || competition == 7) {
                    if (competition == 9 && (flags2 & 1) == 0 || competition == 10 && (flags2 & 2) == 0 || competition == 11 && (flags2 & 4) == 0
                            || competition == 7 && (flags2 & 8) == 0) {
                        nextState = 18;
                    } else {
                        nextState = 19;
                    }

                    difficulty = 0;
                }

                if (competition == 8) {
                    nextState = 18;
                }
            }

            if (lastState == 24) {
                imagePanel = null;
                System.gc();
            }

            if (lastState == 28) {
                teamNames = null;
            }

            // The targets 26, 39 and 25 continue a tournament, so its data is loaded, and 25
            // becomes 27 in expertMode. Any other target except the main menu clears the saved
            // games.
            if (lastState == 19) {
                if (nextState != 26 && nextState != 39 && nextState != 25) {
                    if (nextState != 5) {
                        clearSaves(false);
                    }
                } else {
                    loadTournament();
                    if (nextState == 25 && expertMode) {
                        nextState = 27;
                    }
                }
            }

            // A return to the menu clears the saves unless confirmExit was set for this message;
            // confirmExit is reset here, so it affects only one visit to screen 37.
            if (lastState == 37) {
                Sound.stopSound();
                if (nextState == 5 && !confirmExit) {
                    clearSaves(false);
                }

                if (confirmExit) {
                    confirmExit = false;
                }

                imagePanel = null;
                messageText = null;
                System.gc();
            }

            // Because of short-circuit evaluation, swapTeams() runs only when the preceding tests
            // reach it. Going home clears the saves unless competition is 11 and swapTeams()
            // returns false. Going to 40 when swapTeams() returns false is redirected to standings
            // screen 26.
            if (lastState == 39) {
                if (nextState == 5) {
                    if (competition != 11 || swapTeams()) {
                        clearSaves(false);
                    }
                } else if (nextState == 40 && !swapTeams()) {
                    nextState = 26;
                }
            }

            if (lastState == 25) {
                imageFrame = null;
                System.gc();
            }

            if (lastState == 27) {
            }

            if (lastState == 38) {
                messageText = null;
                System.gc();
            }

            // Leaving the pause-menu dialog for the main menu drops the level and reloads the
            // title images that the menus draw.
            if (lastState == 35 && nextState == 5) {
                unloadLevel();
                loadTitleImages();
            }

            // Settings are saved when leaving the options list, except when going to the language
            // screen or to screen 43, which comes back to it.
            if (lastState == 12 && nextState != 0 && nextState != 43) {
                saveSettings();
            }

            // Screens 33 and 14 narrow the clip to 44..95 on entry, so the full 0..160 range is
            // restored when they are left.
            if (lastState == 33) {
                setClip(0, 160);
            }

            if (lastState == 13 && nextState == 46) {
                unlockAll();
            }

            if (lastState == 14) {
                setClip(0, 160);
            }

            if (lastState == 16) {
                listA = null;
                listB = null;
            }

            // Team data is kept when going back to screen 18, so reopening the team list from
            // there does not need a reload.
            if (lastState == 31) {
                headerIcon = null;
                if (nextState != 18) {
                    freeTeamData();
                }
            }

            // Only the chosen palettes are copied into new 12-entry arrays before the per-kit
            // arrays are dropped. The home index is bit 1 of kitSelection and the away index is
            // bit 0; for example, kitSelection 2 copies home palette 1 and away palette 0.
            if (lastState == 32) {
                homeKitPalette = new short[12];
                awayKitPalette = new short[12];
                System.arraycopy(homeKitPalettes[(kitSelection & 2) >> 1], 0, homeKitPalette, 0, 12);
                System.arraycopy(awayKitPalettes[kitSelection & 1], 0, awayKitPalette, 0, 12);
                homeKitImages = (short[][]) null;
                awayKitImages = (short[][]) null;
                homeKitPalettes = (short[][]) null;
                awayKitPalettes = (short[][]) null;
                System.gc();
            }

            if (lastState == 34) {
            }

            // After a tournament match result, the round is played out first (advanceTournament
            // for competition 10 outside expertMode, otherwise playRound), and then the next
            // screen is chosen. A draw goes to 39, remaining rounds go to 41 to save, and a
            // finished competition 11 may show an end message. Otherwise the win test picks
            // message 37 or list 39.
            if (lastState == 36 && nextState != 5 && competition > 8 && competition < 12) {
                if (competition == 10 && !expertMode) {
                    advanceTournament();
                } else {
                    playRound();
                }

                if (drawn) {
                    nextState = 39;
                } else if (bitPos == bitLength && competition == 11 && (!altMode || flags3[0] != 0)) {
                    if (!altMode && (flags3[0] == 0 || flags3[1] == 0)) {
                        confirmExit = true;
                        titleText = 31;
                        nextState = 37;
                    } else if (altMode && (flags3[9] == 0 || flags3[8] == 0)) {
                        confirmExit = true;
                        titleText = 156;
                        nextState = 37;
                    }
                } else if (bitPos < bitLength) {
                    nextState = 41;
                } else {
                    // The win test depends on the mode. Outside competition 10 it is flags3[0] ==
                    // 0. In competition 10 it compares scoreDigits[0] with bitLength, or with
                    // bitLength - 3 when difficulty is above 5; for example, bitLength 5 at
                    // difficulty 6 needs scoreDigits[0] == 2.
                    int playerWon;
                    if (competition != 10) {
                        playerWon = flags3[0] == 0 ? 1 : 0;
                    } else if (difficulty > 5) {
                        playerWon = scoreDigits[0] == bitLength - 3 ? 1 : 0;
                    } else {
                        playerWon = scoreDigits[0] == bitLength ? 1 : 0;
                    }

                    if (playerWon != 0) {
                        titleText = 31;
                        nextState = 37;
                    } else {
                        titleText = 156;
                        nextState = 39;
                    }
                }

                // Standings are recomputed after every round result, whichever screen comes next.
                updateStandings();
            }

            if (lastState == 43 && nextState == 44) {
                menuCode = 0;
            }

            // screenId still names the old screen at this point, so this is the teardown for
            // leaving 48, which set a 36..102 clip.
            if (screenId == 48) {
                setClip(0, 160);
            }

            // From here on screenId is the new screen and the setup branches below configure it.
            screenId = nextState;
            // Match screen setup: dialogText 126 is the pause menu's root dialog. The main strings
            // are reloaded only when a pause is active (busy), because the match itself runs on
            // the alternate strings.
            if (screenId == 46) {
                cursor2 = 0;
                dialogText = 126;
                resetMenu();
                nextItem = 119;
                backItem = 1;
                panelHeight = 12;
                if (busy) {
                    loadMainStrings();
                }
            }

            // The language screen uses settings[3] as its six-item menu. backItem is -1 only when
            // arriving from splash screen 3, where choosing a language is the first step.
            if (screenId == 0) {
                currentMenu = settings[3];
                itemCount = 6;
                menuStart = 3;
                cursor2 = 0;
                nextItem = 119;
                if (lastState == 3) {
                    backItem = -1;
                } else {
                    backItem = 1;
                }
            }

            if (screenId == 1) {
                currentMenu = soundMenu;
                itemCount = currentMenu.length - 1;
                cursor2 = 0;
                nextItem = 119;
                backItem = -1;
            }

            // Splash setup loads the menu image and sounds, and fixes the font metrics. MIDP
            // Font.getSize returns 8, 0 or 16, so textOffset becomes 5, 1 or 9. delay starts the
            // 24-frame splash counter.
            if (screenId == 3) {
                openResource("/a");
                imageMenu = readImage(0, 1051, 100, 21);
                releaseBuffer();
                initGraphics2();
                setFont(0);
                softkeyHeight = 11;
                lineHeight = 13;
                openResource("/a");
                Sound.loadSounds();
                releaseBuffer();
                textOffset = 1 + (fonts[fontIndex].getSize() >> 1);
                loadSettings();
                System.gc();
                delay = 0;
            }

            if (screenId == 4) {
                Sound.playSound(0, 1);
            }

            // The main menu list is copied from bonusCache[0]. When soundFlag is false, the
            // three-int item starting with 73 is skipped and the copy is three ints shorter; for
            // example, 12 ints become 9. The setup choices are then reset so that each new game
            // starts clean.
            if (screenId == 5) {
                int length = bonusCache[0].length;
                if (!soundFlag) {
                    length -= 3;
                }

                attrs = new int[length];
                int source = 0;

                for (int target = 0; target < length; target++) {
                    if (!soundFlag && bonusCache[0][source] == 73) {
                        source += 3;
                    }

                    attrs[target] = bonusCache[0][source++];
                }

                initList(40);
                nextItem = 119;
                backItem = -1;
                settings[10][0] = 1;
                competition = -1;
                difficulty = -1;
                homeTeam = -1;
                awayTeam = -1;
                kitSelection = 1;
                firstOption = -1;
                secondOption = -1;
                actors = null;
                System.gc();
            }

            // loadStep starts at -1, so the first frame of screen 6 matches no step and only draws
            // an empty progress bar before the counter moves on to step 0.
            if (screenId == 6) {
                loadStep = -1;
                loadAltStrings();
            }

            // Before a difficulty is chosen, and outside competition 7, the list comes from
            // bonusCache[1]; afterwards, or for competition 7, it comes from bonusCache[15].
            if (screenId == 18) {
                if (difficulty < 0 && competition != 7) {
                    attrs = bonusCache[1];
                } else {
                    attrs = bonusCache[15];
                }

                initList(28);
                nextItem = 119;
                backItem = 1;
            }

            // difficulty 6 means the teardown of screen 20 had switched competition 7 to 10, so
            // coming back here restores 7 before the choices are cleared. Competition 7 shows
            // specialMenu, with two images for its two items.
            if (screenId == 20) {
                if (difficulty == 6) {
                    competition = 7;
                }

                updateScrollLimit();
                difficulty = -1;
                firstOption = -1;
                if (competition != 7) {
                    attrs = bonusCache[14];
                } else {
                    attrs = specialMenu;
                }

                initList(28);
                nextItem = 119;
                backItem = 1;
                setMenuLabel(titleText);
                if (competition == 7) {
                    openResource("/a");
                    imageIconOn = readImage(34380, 2416, 69, 70);
                    imageIconOff = readImage(36796, 2416, 69, 70);
                    releaseBuffer();
                }
            }

            if (screenId == 22 || screenId == 23) {
                firstOption = -1;
                if (screenId == 23) {
                    attrs = bonusCache[17];
                    openResource("/a");
                    imageBadge = readImage(33625, 755, 38, 38);
                    releaseBuffer();
                } else {
                    attrs = bonusCache[16];
                }

                initList(28);
                nextItem = 119;
                backItem = 1;
                loadHeaderTables();
            }

            if (screenId == 49) {
                attrs = bonusCache[3];
                initList(28);
                nextItem = 119;
                backItem = 1;
            }

            // Confirm is hidden for competition 11 at round 15 with no pairs left, which matches
            // the handler ignoring confirm in that case.
            if (screenId == 26) {
                firstVisible = 0;
                backItem = 1;
                if (competition == 11 && bitPos == 15 && pairCount == 0) {
                    nextItem = -1;
                } else {
                    nextItem = 119;
                }

                if (competition != 10 && bitPos != 0 && flagSet) {
                    flagSet = false;
                }

                loadTeamData2();
            }

            if (screenId == 38) {
                Sound.playSound(3, 1);
                nextItem = 119;
                backItem = -1;
                scrollCounter = 0;
                setMenuLabel(-1);
            }

            // Saving happens once on entry; the handler then waits 18 frames before moving on.
            if (screenId == 41) {
                delay = 18;
                saveGame();
            }

            // Screen 24 seeds teamData[0] and teamData[1] with the picked home team's code and the
            // even cardValues slot; for example, homeTeam 3 reads cardValues[6]. teamNames is
            // sized to teamCount for loadGroupTable.
            if (screenId == 24) {
                nextItem = 141;
                backItem = 1;
                setMessageMode(false);
                setMessage(labels[titleText], 2);
                loadNames();
                teamData[0] = homeTeamCode;
                teamData[1] = cardValues[homeTeam << 1];
                teamNames = new String[teamCount];
                loadGroupTable();
                hasPick = false;
            }

            // pairList holds two bytes per fixture, home index then away index. It is rebuilt only
            // when rounds remain and the screen was not reached from save screen 41, so results
            // are shown for the same pairs after saving. There is no back item after saving.
            if (screenId == 28) {
                if (bitPos != bitLength && !drawn) {
                    nextItem = 119;
                } else {
                    nextItem = -1;
                }

                if (lastState != 41) {
                    if (bitPos != bitLength) {
                        if (competition == 10) {
                            int split = computeSplit();
                            pairList = new byte[pairCount << 1];
                            if (!expertMode) {
                                pairList = collectMatchIndexes(split);
                            } else {
                                pairList = buildSequence(pairCount);
                            }
                        } else {
                            initPairCount();
                            pairList = new byte[pairCount << 1];
                            pairList = buildPairOrder(pairCount);
                        }
                    }

                    backItem = 1;
                } else {
                    backItem = -1;
                }

                updateStandings();
                firstVisible = 0;
            }

            // attrs refers to bonusCache[13] itself, so these label and target writes stay in the
            // cache. Item 0 is labelled 118 or 117, and item 1 targets 26, or 39 at competition 11
            // round 15, or 25 for competitions 10 and 7. cursor2 starts on item 1.
            if (screenId == 19) {
                updateScrollLimit();
                attrs = bonusCache[13];
                loadSchedule();
                if (competition != 10 && competition != 7) {
                    attrs[0] = 118;
                    if (competition == 11 && bitPos == 15) {
                        attrs[5] = 39;
                    } else {
                        attrs[5] = 26;
                    }
                } else {
                    attrs[0] = 117;
                    attrs[5] = 25;
                }

                initList(28);
                cursor2 = 1;
                nextItem = 119;
                backItem = 1;
            }

            if (screenId == 37) {
                Sound.playSound(3, 1);
                nextItem = 119;
                backItem = -1;
                scrollCounter = 0;
                setMessage(labels[titleText], 2);
                setMessageMode(true);
            }

            // Competition 11, when not in altMode or when flags3[0] is set, shows the full
            // bonusCache[18]. Otherwise a copy is built that drops items whose value is 40 or -1,
            // sized three ints shorter than the cache; for competition 10 its first item is then
            // relabelled 51 with target 25 or 27.
            if (screenId == 39) {
                if (competition == 10) {
                    titleText = 56;
                } else {
                    titleText = 96;
                }

                if (competition == 11 && (!altMode || flags3[0] != 0)) {
                    attrs = bonusCache[18];
                } else {
                    int[] allItems = bonusCache[18];
                    int length = allItems.length;
                    attrs = new int[length - 3];
                    int target = 0;

                    for (int source = 0; source < length; source += 3) {
                        if (allItems[source + 2] != 40 && allItems[source + 2] != -1) {
                            attrs[target] = allItems[source];
                            attrs[target + 1] = allItems[source + 1];
                            attrs[target + 2] = allItems[source + 2];
                            target += 3;
                        }
                    }

                    if (competition == 10) {
                        if (!expertMode) {
                            attrs[2] = 25;
                        } else {
                            attrs[2] = 27;
                        }

                        attrs[0] = 51;
                    }
                }

                initList(28);
                nextItem = 119;
                backItem = -1;
            }

            // With 32 teams outside expertMode, the bracket screen is passed through at once:
            // pendingAction is read as a menu action and the same targets as the bracket handler
            // are used, without loading the bracket image.
            if (screenId == 25) {
                if (!expertMode && teamCount == 32) {
                    menuAction = pendingAction;
                    if (menuAction == 2) {
                        if (bitPos != bitLength && !drawn) {
                            if (bitPos != 0) {
                                setLastKey(5);
                            } else {
                                setLastKey(31);
                            }
                        } else {
                            setLastKey(39);
                        }
                    } else if (menuAction == 1) {
                        setLastKey(28);
                    }

                    loadTeamData2();
                    return;
                }

                nextItem = 119;
                backItem = 1;
                loadTeamData2();
                openResource("/a");
                // The bracket image is drawn later in slices offset by getTeamIndex() * 34.
                imageFrame = readImage(14114, 2692, 31, 170);
                releaseBuffer();
                System.gc();
            }

            if (screenId == 27) {
                cursor2 = 0;
                firstVisible = 0;
                nextItem = 119;
                backItem = 1;
                loadTeamData2();
            }

            // Item 0's target in bonusCache[12] is set to 34 when arriving from screen 34 and to 5
            // otherwise. The list starts below the measured text, with 4 pixels added to its line
            // height.
            if (screenId == 17) {
                attrs = bonusCache[12];
                if (lastState == 34) {
                    attrs[2] = 34;
                } else {
                    attrs[2] = 5;
                }

                textHeight = measureLines(labels[65], '|') + 4;
                initList(28 + textHeight);
                nextItem = 119;
                backItem = 1;
            }

            // Same pattern as screen 17, using bonusCache[11] and target 46 or 34. The font is set
            // before measuring so the text height matches the font it is drawn in.
            if (screenId == 35) {
                attrs = bonusCache[11];
                if (lastState == 34) {
                    attrs[2] = 34;
                } else {
                    attrs[2] = 46;
                }

                setFont(1);
                textHeight = measureLines(labels[135], '|') + 4;
                initList(28 + textHeight);
                nextItem = 119;
                backItem = 1;
            }

            if (screenId == 12) {
                attrs = bonusCache[2];
                initList(28);
                nextItem = 119;
                backItem = 1;
            }

            if (screenId == 33) {
                setSlotsFor(5, settings[4][0]);
                nextItem = -1;
                backItem = 1;
                setClip(44, 95);
            }

            if (screenId == 13) {
                attrs = bonusCache[4];
                initList(28);
                nextItem = 119;
                backItem = 1;
            }

            if (screenId == 14) {
                setSlotsFor(7, settings[7][0]);
                nextItem = -1;
                backItem = 1;
                setClip(44, 95);
            }

            // Element 0 of each settings row is the index of the current entry, so
            // settings[9][settings[9][0]] is the help text for the current page.
            if (screenId == 15) {
                textIndex = settings[9][settings[9][0]];
                textHeight = measureLines(labels[textIndex], '|') + 4;
                cursor2 = 0;
                nextItem = -1;
                backItem = 1;
            }

            // On the first page of screen 16, searchForward(0) picks the window of entries
            // starting at the top.
            if (screenId == 16) {
                listA = readStrings(20, 2);
                listB = readStrings(26, 3);
                scrollCounter = 0;
                cursor2 = 0;
                nextItem = -1;
                backItem = 1;
                searchForward(0);
            }

            // Option grid sizing: pageCount is the ceiling of entries / columns, so 6/3 gives 2
            // and 5/4 gives 2. pageOffset 1 skips keyMap's first pair for competition 9 and
            // difficulties 5 and 6.
            if (screenId == 30) {
                int columns;
                int entries;
                if (competition != 9 && difficulty != 6 && difficulty != 5) {
                    columns = 3;
                    entries = 6;
                    pageOffset = 0;
                } else {
                    columns = 4;
                    entries = 5;
                    pageOffset = 1;
                }

                pageCount = entries / columns;
                if (entries % columns != 0) {
                    pageCount++;
                }

                nextItem = 119;
                backItem = 1;
                cursor2 = 0;
                // Coming back from results screen 36 clears every pick. Otherwise, when both
                // options were set, secondOption is cleared so that the second pick is made again.
                if (lastState == 36) {
                    secondOption = -1;
                    firstOption = -1;
                    homeTeam = -1;
                    awayTeam = -1;
                    System.gc();
                } else if (firstOption != -1) {
                    int unusedIndex = -1;
                    if (secondOption != -1) {
                        int previousSecond = secondOption;
                        secondOption = -1;
                    } else if (hasPick) {
                        int previousFirst = firstOption;
                    }
                }

                // The title asks for the second pick (138) once a first option exists, otherwise
                // 137 for competition 9 or 139.
                if (firstOption != -1 && hasPick) {
                    if (secondOption == -1) {
                        titleText = 138;
                    }
                } else if (competition == 9) {
                    titleText = 137;
                } else {
                    titleText = 139;
                }

                loadHeaderTables();
            }

            // hasPick survives only when arriving from screens 30 or 32. Without it the home team
            // is cleared and the title asks for the first pick.
            if (screenId == 31) {
                nextItem = 119;
                backItem = 1;
                cursor2 = 0;
                if (lastState != 30 && lastState != 32) {
                    hasPick = false;
                }

                if (!hasPick) {
                    homeTeamCode = -1;
                }

                if (homeTeamCode == -1) {
                    titleText = 139;
                } else if (awayTeamCode == -1) {
                    titleText = 138;
                }

                loadTeamNames();
                loadTeamData();
                // The grid pages 8 teams at a time; for example, totalRows 20 gives pageCount 3.
                pageCount = totalRows / 8;
                if (totalRows % 8 != 0) {
                    pageCount++;
                }

                // The window starts at cursor2 rounded down to a multiple of 8 and covers two
                // pages. For example, cursor2 0 with totalRows 20 gives rows 0 to 16. When fewer
                // than 8 rows follow the start, the window moves back a page.
                firstVisible = cursor2 - (cursor2 & 7);
                if (firstVisible + 8 < totalRows) {
                    lastVisible = firstVisible + 16;
                    if (lastVisible > totalRows) {
                        lastVisible = totalRows;
                    }
                } else {
                    firstVisible -= 8;
                    lastVisible = totalRows;
                }

                openResource("/a");
                headerIcon = readImage(2736, 176, 19, 18);
                releaseBuffer();
            }

            // Two kit images are read for each side, one per palette, each in its own open and
            // release bracket, so kitSelection can switch between them without further reads.
            if (screenId == 32) {
                loadDatabasePalettes();
                homeKitImages = new short[2][];
                awayKitImages = new short[2][];

                for (int kit = 0; kit < 2; kit++) {
                    openResource("/a");
                    homeKitImages[kit] = readPackedImage(14021, 93, 8, 17, homeKitPalettes[kit]);
                    releaseBuffer();
                }

                for (int kit = 0; kit < 2; kit++) {
                    openResource("/a");
                    awayKitImages[kit] = readPackedImage(14021, 93, 8, 17, awayKitPalettes[kit]);
                    releaseBuffer();
                }

                System.gc();
                nextItem = 119;
                backItem = 1;
            }

            // The result label is written into item 0 of bonusCache[7] before the list is built.
            if (screenId == 34) {
                loadMainStrings();
                attrs = bonusCache[7];
                attrs[0] = resultText;
                initList(28);
                nextItem = 119;
                backItem = -1;
            }

            // Returning from the match frees level data. Sound 1 plays when (flags & 3) equals
            // bankIndex and sound 2 otherwise, except for competition 29 or when flags bit 2 is
            // set.
            if (screenId == 36) {
                if (lastState == 46) {
                    unloadLevel();
                    loadMainStrings();
                    loadTitleImages();
                }

                if (competition != 29 && (flags & 2) == 0 && lastState == 46) {
                    if ((flags & 3) == bankIndex) {
                        Sound.playSound(1, 1);
                    } else {
                        Sound.playSound(2, 1);
                    }
                }

                if (competition == 8) {
                    attrs = bonusCache[9];
                } else {
                    attrs = bonusCache[8];
                    // For tournaments, item 0 targets 41 while more than one round remains: with
                    // bitLength 5, bitPos 3 gives 41 and bitPos 4 gives 39. Other competitions
                    // target 6.
                    if (competition > 8 && competition < 12) {
                        if (competition == 10) {
                            attrs[0] = 74;
                        } else {
                            attrs[0] = 75;
                        }

                        if (bitPos < bitLength - 1) {
                            attrs[2] = 41;
                        } else {
                            attrs[2] = 39;
                        }

                        attrs[5] = 41;
                    } else {
                        attrs[0] = 130;
                        attrs[2] = 6;
                    }
                }

                // Beyond checkpoint 3 the list starts lower, at 42 rather than 28.
                if (checkpoint > 3) {
                    initList(42);
                } else {
                    initList(28);
                }

                nextItem = 119;
                backItem = -1;
            }

            if (screenId == 43) {
                attrs = bonusCache[10];
                textHeight = measureLines(labels[133], '|') + 4;
                initList(28 + textHeight);
                nextItem = 119;
                backItem = 1;
            }

            // Clearing the saves happens once on entry, and the confirmation then shows for 18
            // frames before returning to options.
            if (screenId == 44) {
                delay = 18;
                clearSaves(true);
                setMenuLabel(-1);
            }

            // Settings are saved on entry, and the handler below ends the MIDlet in the same
            // frame.
            if (screenId == 47) {
                saveSettings();
            }

            if (screenId == 48) {
                itemCount = 0;
                setLoadFlags(72, 37);
                nextItem = -1;
                backItem = 1;
                setClip(36, 102);
            }
        }

        // The camera and boost updates run every frame on the match screen, before any pause
        // overlay. While busy, gameMode steps from below 2 to 2 (two soft keys), then 3 (build the
        // picker), then 4 (picker loop).
        if (screenId == 46) {
            updateCameraAll();
            updateBoost();
            if (busy && gameMode > 0) {
                setSpeed(20);
                drawText(labels[dialogText], 64, 23, 3);
                itemIcon = 1;
                messageTimer = 3;
                drawBandCaption(80);
                drawText(labels[162], 64, 80, 3);
                // keyState bit 0x200 on the two-button screen opens the actor picker. 0x300 clears
                // both soft-key bits, so the same press is not acted on again next frame.
                if ((keyState & 0x200) > 0 && gameMode == 2) {
                    paused = true;
                    gameMode++;
                    keyState &= ~0x300;
                    return;
                }

                // On entry to the overlay, any soft-key bits still held are cleared so that a
                // press made earlier does not trigger it.
                if (gameMode < 2) {
                    keyState &= ~0x300;
                    gameMode = 2;
                }

                if (gameMode == 3) {
                    gameMode++;
                    attrs = teamMenu;
                    initList(28);
                    int offset = 0;
                    int offsetCopy = offset;

                    // Actors 1 to 10 fill labels 164 to 173, which are the labels of teamMenu's
                    // ten items.
                    for (int row = 1; row < 11; row++) {
                        Vehicle actor = actors[offset + row];
                        labels[163 + row] = actor.label;
                    }

                    selectedIndex = offset + 1;
                    StringBuffer buffer = new StringBuffer();
                    String[] labelArray = labels;
                    int labelIndex = 163 + selectedIndex;
                    // The selected actor is shown by appending " +" to its label.
                    labelArray[labelIndex] = buffer.append(labelArray[labelIndex]).append(" +").toString();
                    cursor2 = selectedIndex;
                    nextItem = 119;
                    backItem = -1;
                    drawNavButtons(true);
                    return;
                }

                if (gameMode == 4) {
                    nextItem = -1;
                    nextItem = 119;
                    backItem = -1;
                    setMenuLabel(162);
                    moveMarker();
                    drawNavButtons(false);
                    int offset = 0;
                    int chosen = selectedIndex;
                    // Either of keyState's two low bits selects the highlighted row, which maps to
                    // actor cursor2 + 1. The old label is restored and the new one marked; for
                    // example, cursor2 4 marks actor 5 in labels[168].
                    if ((keyState & 3) > 0) {
                        chosen = offset + cursor2 + 1;
                    }

                    if (selectedIndex != chosen) {
                        labels[163 + selectedIndex - offset] = actors[selectedIndex].label;
                        labels[163 + chosen - offset] = new StringBuffer().append(actors[chosen].label).append(" +").toString();
                        selectedIndex = chosen;
                    }

                    // Bits 0x10 and 0x20 move the cursor over ten rows with wrap, as 0 - 1 becomes
                    // 9 and 9 + 1 becomes 0. Each clears its bit and returns, so one press moves
                    // one row.
                    if ((keyState & 0x10) > 0) {
                        cursor2--;
                        if (cursor2 < 0) {
                            cursor2 = 9;
                        }

                        keyState &= ~0x10;
                        return;
                    }

                    if ((keyState & 0x20) > 0) {
                        cursor2 = (cursor2 + 1) % 10;
                        keyState &= ~0x20;
                        return;
                    }

                    // Leaving the picker resumes the match: busy is cleared, the alternate strings
                    // come back and gameMode returns to 0. lastTouchId takes the current frame
                    // count.
                    if ((keyState & 0x200) > 0) {
                        cursor2 = 0;
                        busy = false;
                        unlockAll();
                        running = true;
                        loadAltStrings();
                        System.gc();
                        if ((flags & 8) == 0) {
                            nextItem = -1;
                            backItem = 1;
                        }

                        lastTouchId = frameCount;
                        gameMode = 0;
                        menuAction = 0;
                        keyState &= ~0x300;
                        resetMenu();
                        return;
                    }

                    handleMenuInput();
                    return;
                }

                backItem = 121;
                nextItem = 159;
                drawNavButtons(true);
                // From the two-button screen, bit 0x100 resumes the match in the same way and also
                // clears paused.
                if ((keyState & 0x100) > 0) {
                    paused = false;
                    cursor2 = 0;
                    busy = false;
                    unlockAll();
                    running = true;
                    loadAltStrings();
                    System.gc();
                    if ((flags & 8) == 0) {
                        nextItem = -1;
                        backItem = 1;
                    }

                    lastTouchId = frameCount;
                    gameMode = 0;
                    menuAction = 0;
                    keyState &= ~0x300;
                    return;
                }
            } else if (busy) {
                nextItem = 119;
                backItem = 1;
                setFont(3);
                int bandY;
                // The two confirm dialogs in tournaments append labels[67] to their text, so their
                // band is raised to 4 to leave room. lineY then moves up by the text height for
                // those dialogs.
                if (competition > 8 && competition < 12 && (dialogText == 66 || dialogText == 106)) {
                    bandY = 4;
                } else {
                    bandY = 20;
                }

                setSpeed(bandY);
                drawText(labels[dialogText], 64, bandY + 6, 3);
                int lineY = rowY - 13 - 4;
                if (dialogText == 66 || dialogText == 106) {
                    lineY -= textHeight;
                }

                setFont(1);
                moveMarker();
                drawNavButtons(true);
                if (dialogText == 126) {
                    // Back, or confirm on item 0, resumes the match. Item 1 opens screen 13. The
                    // second-to-last item opens dialog 106 and the last opens dialog 66. For
                    // example, 15 attrs make 5 items, so cursor 3 opens 106 and cursor 4 opens 66.
                    if (menuAction == 2 || menuAction == 1 && cursor2 == 0) {
                        cursor2 = 0;
                        busy = false;
                        unlockAll();
                        running = true;
                        loadAltStrings();
                        System.gc();
                        if ((flags & 8) == 0) {
                            nextItem = -1;
                            backItem = 1;
                        }

                        if (lastTouchY == 2 && 0 != (inputFlags & 0xc)) {
                            Sound.playSound(8, 1);
                        }

                        menuAction = 0;
                        return;
                    }

                    if (menuAction == 1) {
                        if (cursor2 == 1) {
                            setLastKey(13);
                            return;
                        }

                        if (cursor2 == (attrs.length - 3) / 3 - 1) {
                            String text = labels[135];
                            if (competition > 8 && competition < 12) {
                                text = new StringBuffer().append(text).append('|').append(labels[67]).toString();
                            }

                            dialogText = 106;
                            attrs = bonusCache[11];
                            textHeight = measureLines(text, '|') + 4;
                            // The list start is (160 - textHeight - 6 * items) >> 1 plus
                            // textHeight, because the shift binds after the subtractions. For
                            // example, textHeight 30 with 2 items gives 59 + 30 = 89.
                            initList((160 - textHeight - 6 * (attrs.length / 3) >> 1) + textHeight);
                            return;
                        }

                        if (cursor2 == attrs.length / 3 - 1) {
                            String text = labels[65];
                            if (competition > 8 && competition < 12) {
                                text = new StringBuffer().append(text).append('|').append(labels[67]).toString();
                            }

                            dialogText = 66;
                            attrs = bonusCache[12];
                            textHeight = measureLines(text, '|') + 4;
                            initList((160 - textHeight - 6 * (attrs.length / 3) >> 1) + textHeight);
                            return;
                        }
                    }
                } else if (dialogText == 125) {
                    // Back from dialog 125 returns to the root dialog with bonusCache[6];
                    // initList(-1) rebuilds the list and settings are saved.
                    if (menuAction == 2) {
                        dialogText = 126;
                        attrs = bonusCache[6];
                        initList(-1);
                        saveSettings();
                        return;
                    }
                } else if (dialogText == 106) {
                    drawBevelLine(lineY + 13, true);
                    String text = labels[135];
                    if (competition > 8 && competition < 12) {
                        text = new StringBuffer().append(text).append('|').append(labels[67]).toString();
                    }

                    drawLabelBar(text, lineY + 13 + 3);
                    // Back, or the first item, in either confirm dialog returns to the root pause
                    // dialog and saves settings. Other input falls through to handleMenuInput.
                    if (menuAction == 2 || menuAction == 1 && cursor2 == 0) {
                        dialogText = 126;
                        resetMenu();
                        saveSettings();
                        return;
                    }
                } else if (dialogText == 66) {
                    drawBevelLine(lineY + 13, true);
                    String text = labels[65];
                    if (competition > 8 && competition < 12) {
                        text = new StringBuffer().append(text).append('|').append(labels[67]).toString();
                    }

                    drawLabelBar(text, lineY + 13 + 3);
                    if (menuAction == 2 || menuAction == 1 && cursor2 == 0) {
                        dialogText = 126;
                        resetMenu();
                        saveSettings();
                        return;
                    }
                }

                handleMenuInput();
            }
        } else if (screenId == 0) {
            // On first launch, coming from the splash, the header and list sit higher. After an
            // options visit the header comes from drawMenuHeader instead.
            int fromSplash = lastState == 3 ? 1 : 0;
            int itemY = rowY - 4;
            if (fromSplash != 0) {
                drawHeaderDefault(true, -1);
                itemY = 45;
                setSpeed(29);
                setFont(3);
                drawText(languageNames[cursor2], 64, 35, 3);
            } else {
                if (lastState == 12) {
                    drawMenuHeader(cursor2, languageNames);
                } else {
                    setSpeed(20);
                    setFont(3);
                    drawText(languageNames[cursor2], 64, 26, 3);
                    drawBevelLine(itemY, false);
                }

                itemY += 4;
            }

            setFont(1);
            int visibleCount;
            int highlighted;
            int wraps;
            // Up to four rows are shown. With more items the highlight stays on row 2 and the
            // entries wrap; for example, 6 items at cursor2 0 show items 4, 5, 0 and 1.
            if (itemCount <= 4) {
                visibleCount = itemCount;
                highlighted = cursor2;
                wraps = 0;
            } else {
                visibleCount = 4;
                highlighted = visibleCount >> 1;
                wraps = 1;
            }

            for (int row = 0; row < visibleCount; row++) {
                int item = row;
                if (wraps != 0) {
                    // These empty loops bring the item index into 0..itemCount-1 by adding or
                    // subtracting itemCount, which also handles negative values.
                    for (item = cursor2 - (visibleCount >> 1) + row; item < 0; item += itemCount) {
                    }

                    for (; item > itemCount - 1; item -= itemCount) {
                    }
                }

                if (row == highlighted) {
                    drawTabs(true, itemY, currentMenu[1 + item]);
                } else {
                    drawTabs(false, itemY, currentMenu[1 + item]);
                }

                itemY += lineHeight + 1;
            }

            if (itemCount > 4) {
                drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 24576, 64, (fromSplash != 0 ? 29 : rowY) - 3, 33);
                drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 0, 64, itemY - 1 + 3, 17);
            }

            nextItem = 119;
            drawNavButtons(false);
            if ((keyPressed & 0x10) != 0) {
                cursor2--;
                if (cursor2 < 0) {
                    cursor2 = itemCount - 1;
                }
            } else if ((keyPressed & 0x20) != 0) {
                cursor2 = ++cursor2 % itemCount;
            } else if (menuAction == 1) {
                // Confirm stores the 1-based choice and reloads the strings in the new language.
                // It then returns to the previous screen, or goes on to the sound screen when the
                // language screen followed the splash.
                currentMenu[0] = cursor2 + 1;
                chosenIndex = (byte) cursor2;
                loadMainStrings();
                if (lastState != 3) {
                    setLastKey(lastState);
                } else {
                    setLastKey(1);
                }
            } else if (menuAction == 2) {
                setLastKey(lastState);
            }
        } else if (screenId == 1) {
            drawHeaderDefault(true, -1);
            setSpeed(44);
            setFont(3);
            drawText(labels[142], 64, 49, 3);
            setFont(1);
            int itemY = 60;

            for (int item = 0; item < itemCount; item++) {
                if (item == cursor2) {
                    drawTabs(true, itemY, currentMenu[1 + item]);
                } else {
                    drawTabs(false, itemY, currentMenu[1 + item]);
                }

                itemY += lineHeight + 1;
            }

            drawNavButtons(false);
            if ((keyPressed & 0x10) != 0) {
                cursor2--;
                if (cursor2 < 0) {
                    cursor2 = itemCount - 1;
                }
            } else if ((keyPressed & 0x20) != 0) {
                cursor2 = ++cursor2 % itemCount;
            } else if (menuAction == 1) {
                // The first item stores 2 and the second stores 1; the teardown of screen 1 tests
                // this value when deciding whether to release sounds.
                settings[2][0] = 2 - cursor2;
                setLastKey(4);
            }
        } else if (screenId == 3) {
            // The splash fills the full 128 by 160 area each frame and waits 24 frames before
            // loading strings. settingA then picks the language screen or the sound screen.
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 128, 160);
            drawSprite(imageMenu, 28, 80, 100, 21, 6);
            if (delay < 24) {
                delay++;
            } else {
                loadMainStrings();
                if (settingA == 0) {
                    setLastKey(0);
                } else {
                    setLastKey(1);
                }
            }
        } else if (screenId == 4) {
            drawHeaderDefault(true, -1);
            drawSprite(imageTitle, 64, 47, 100, 33, 17);
            setFont(0);
            drawLines("(C)Example Soft|Studio", '|', 64, 152, 33);
            updateKeys();
            // Any key leaves the title. The prompt is drawn when tick % 11 < 5, so it is visible
            // for 5 of every 11 ticks.
            if (keyPressed != 0) {
                setLastKey(5);
            } else if (tick % 11 < 5) {
                drawLines(labels[131], '|', 64, 95, 3);
            }
        } else if (screenId == 5) {
            setMenuLabel(106);
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        } else if (screenId == 6) {
            // Each load step runs in its own frame, so the progress bar is redrawn between the
            // heavy steps. Step 21 does nothing, and step 22 starts the game and returns before
            // loadStep is advanced.
            if (loadStep == 0) {
                backItem = -1;
                nextItem = -1;
                drawNavButtons(false);
                Sound.initSounds();
                Sound.stopSound();
                freeMenuData();
                System.gc();
                hudDirty = false;
            }

            if (loadStep == 1) {
                // Twenty-two actors are created before the track and sprite data are read, because
                // later steps fill them in.
                actors = new Vehicle[22];

                for (int actor = 0; actor < 22; actor++) {
                    actors[actor] = new Vehicle();
                }

                Vehicle.trackData = new byte[44];
                openResource("/b");
                loadTrackData();
                releaseBuffer();
                Sound.releaseSounds();
            }

            if (loadStep == 2) {
                loadSpriteData();
            }

            if (loadStep == 3) {
                loadGridData();
            }

            if (loadStep == 4) {
                loadTables();
            }

            if (loadStep == 5) {
                initTileLayout();
            }

            if (loadStep == 6) {
                releaseLoadBuffers();
            }

            if (loadStep == 7) {
                loadDatabasePlayerNames();

                // Names are given only to actors that have an entry in cardNameList, and the list
                // is then dropped to free memory.
                for (int actor = 0; actor < 22; actor++) {
                    if (actor < cardNameList.length) {
                        actors[actor].label = cardNameList[actor];
                    }
                }

                cardNameList = null;
            } else if (loadStep == 8) {
                setupBanks2();
            } else if (loadStep == 9) {
                init();
            } else if (loadStep == 10) {
                initDrawQueue();
            } else if (loadStep == 11) {
                initMatchData();
            } else if (loadStep == 12) {
                initScoreTable();
            } else if (loadStep == 13) {
                initShiftTable();
                System.gc();
            } else if (loadStep == 14) {
                initScenes();
                System.gc();
            } else if (loadStep == 15) {
                buildTrigTable();
            } else if (loadStep == 16) {
                resetState();
            } else if (loadStep == 17) {
                startRace();
            } else if (loadStep == 18) {
                setupBanks();
            } else if (loadStep == 19) {
                initGraphics();
            } else if (loadStep == 20) {
                resetLevel(true);
            } else if (loadStep != 21 && loadStep == 22) {
                startGame();
                setLastKey(46);
                return;
            }

            loadStep++;
            setMenuLabel(-1);
            setFont(1);
            drawText(labelTexts[8], 64, 70, 65);
            graphics.setColor(15658734);
            graphics.fillRect(30, 85, 68, 12);
            int border = 1;
            graphics.setColor(1179409);
            graphics.fillRect(30 + border, 85 + border, 128 - (30 + border) * 2, 12 - 2 * border);
            int inset = 3;
            graphics.setColor(2236962);
            graphics.fillRect(30 + inset, 85 + inset, 128 - (30 + inset) * 2 - 1, 12 - 2 * inset);
            inset++;
            graphics.setColor(13421772);
            // The inner bar spans 128 - 2 * 34 = 60 pixels and fills loadStep / 23 of it; for
            // example, step 12 draws 31 pixels.
            int progressWidth = (128 - (30 + inset) * 2) * loadStep / 23;
            graphics.fillRect(30 + inset, 85 + inset, progressWidth, 12 - 2 * inset);
            // The two status lines use element 0 of settings[0] and settings[1] as the index of
            // the current entry in each row.
            if (labels != null) {
                setFont(1);
                drawText(new StringBuffer().append(labels[69]).append(" ").append(settings[0][settings[0][0]]).append(" ").append(labels[112])
                        .toString(), 64, 102, 65);
                setFont(1);
                drawText(new StringBuffer().append(labels[60]).append(" ").append(labels[settings[1][settings[1][0]]]).toString(), 64, 112, 65);
            }
        } else if (screenId == 18) {
            setMenuLabel(71);
            moveMarker();
            drawNavButtons(false);
            // Confirm goes to screen 20 for competition 7, difficulty 6 and competitions 9 to 11,
            // and to option grid 30 otherwise.
            if (menuAction == 1) {
                if (competition != 7 && difficulty != 6) {
                    if (competition != 10 && competition != 9 && competition != 11) {
                        setLastKey(30);
                    } else {
                        setLastKey(20);
                    }

                    return;
                }

                difficulty = 6;
                setLastKey(20);
                return;
            }

            if (menuAction == 2) {
                // The && binds before the final ||, so competition 7 with flags2 bit 8 goes to 19
                // on its own. The tournament competitions 9 to 11 need a chosen difficulty and
                // their own flag bit. Any other tournament goes back to list 49.
                if (difficulty >= 0 && (competition == 10 && (flags2 & 2) != 0 || competition == 9 && (flags2 & 1) != 0 || competition == 11 && (flags2
                        & 4) != 0) || competition == 7 && (flags2 & 8) != 0) {
                    setLastKey(19);
                } else if (competition != 10 && competition != 9 && competition != 11 && competition != 7) {
                    setLastKey(5);
                } else if (competition == 7) {
                    setLastKey(5);
                } else {
                    setLastKey(49);
                }

                return;
            }

            handleMenuInput();
        } else if (screenId == 20) {
            setMenuLabel(titleText);
            moveMarker();
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(18);
                return;
            }

            handleMenuInput();
            if (competition == 7) {
                if (cursor2 == 0) {
                    drawSprite(imageIconOn, 64, 138, 69, 70, 33);
                } else {
                    drawSprite(imageIconOff, 64, 138, 69, 70, 33);
                }
            }
        } else if (screenId != 22 && screenId != 23) {
            if (screenId == 49) {
                setMenuLabel(12);
                moveMarker();
                drawNavButtons(false);
                if (menuAction == 2) {
                    setLastKey(5);
                    return;
                }

                handleMenuInput();
            } else if (screenId == 26) {
                int visibleRows;
                // Competition 9 shows four standings rows and the others show three. Arrows appear
                // when rows lie above or below the window.
                if (competition == 9) {
                    visibleRows = 4;
                } else {
                    visibleRows = 3;
                }

                setMenuLabel(97);
                if (firstVisible > 0) {
                    drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 24576, 64, 16, 17);
                }

                if (firstVisible + visibleRows < teamCount) {
                    drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 0, 64, 103, 17);
                }

                int tableY = 19;
                // Competition 11 adds a group title of labels[61] followed by 1 in altMode or 2
                // otherwise.
                if (competition == 11) {
                    String prefix = new StringBuffer().append(labels[61]).append(' ').toString();
                    String groupTitle;
                    if (altMode) {
                        groupTitle = new StringBuffer().append(prefix).append(String.valueOf(1)).toString();
                    } else {
                        groupTitle = new StringBuffer().append(prefix).append(String.valueOf(2)).toString();
                    }

                    tableY += 5;
                    setSpeed(tableY);
                    tableY += 6;
                    setFont(1);
                    drawText(groupTitle, 64, tableY, 3);
                    tableY += 6;
                }

                drawRoundTable(visibleRows, tableY);
                drawNavButtons(false);
                // Back goes to the final list once all rounds are done, to the team list while
                // flagSet is on, or home otherwise, and it clears awayTeam.
                if (menuAction == 2) {
                    if (bitPos == bitLength) {
                        setLastKey(39);
                    } else if (flagSet) {
                        setLastKey(31);
                    } else {
                        setLastKey(5);
                    }

                    awayTeam = -1;
                } else if (menuAction == 1) {
                    // Confirm opens the fixtures unless the rounds are finished and this is
                    // competition 11 at round 15 with no pairs left.
                    if (bitPos < bitLength) {
                        setLastKey(28);
                    } else if (competition != 11 || bitPos != 15 || pairCount != 0) {
                        setLastKey(28);
                    }
                } else if ((keyPressed & 0x10) != 0) {
                    if (firstVisible > 0) {
                        firstVisible--;
                    }
                } else if ((keyPressed & 0x20) != 0 && firstVisible + visibleRows < teamCount) {
                    firstVisible++;
                }
            } else if (screenId == 20) {
                setMenuLabel(-1);
                drawBackdrop(0, 80, 6);
                setFont(4);
                setFont(1);
                drawLines(messageText, '|', 64, 62, 17);
                drawNavButtons(false);
                if (menuAction == 1) {
                    setLastKey(returnState);
                    return;
                }
            } else if (screenId == 41) {
                setMenuLabel(-1);
                drawBackdrop(0, 80, 6);
                drawText(labels[58], 64, 80, 3);
                // The saving notice waits out the 18-frame delay, then goes home when cursor2 is 1
                // and to the fixtures otherwise.
                if (delay != 0) {
                    delay--;
                } else if (cursor2 == 1) {
                    setLastKey(5);
                } else {
                    setLastKey(28);
                }
            } else if (screenId == 24) {
                setMenuLabel(-1);
                drawBackdrop(0, 80, 6);
                drawSprite(imagePanel, 64, 80, itemWidth, itemHeight, 3);
                setFont(4);
                // Once messageTimer is no longer positive it is decremented, so one frame after it
                // reaches 0 it becomes negative. The screen then advances as if confirmed.
                if (messageTimer > 0) {
                    drawBandCaption(80);
                } else {
                    messageTimer--;
                }

                setFont(0);
                drawNavButtons(false);
                if (menuAction == 2) {
                    setLastKey(31);
                } else if (menuAction == 1 || messageTimer < 0) {
                    // Leaving the panel goes to standings 26 with flagSet for non-10 competitions,
                    // and to groups 27 or bracket 25 for competition 10 depending on expertMode.
                    if (competition != 10) {
                        setLastKey(26);
                        flagSet = true;
                    } else if (expertMode) {
                        setLastKey(27);
                    } else {
                        setLastKey(25);
                    }
                }
            }
        } else {
            setMenuLabel(136);
            moveMarker();
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(20);
                return;
            }

            // The chosen item's value becomes difficulty and its label becomes the title.
            // Difficulties 5 and 6 continue on the option grid and the others on the team grid.
            if (menuAction == 1) {
                difficulty = (byte) attrs[cursor2 * 3 + 2];
                titleText = attrs[cursor2 * 3];
                firstOption = getLevelCode();
                bitPos = 0;
                if (difficulty != 6 && difficulty != 5) {
                    setLastKey(31);
                } else {
                    setLastKey(30);
                }

                return;
            }

            handleMenuInput();
        }

        if (screenId == 28) {
            setMenuLabel(107);
            if (firstVisible > 0) {
                drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 24576, 64, 24, 33);
            }

            // The fixture list shows up to six pairs, 16 pixels apart from y 28. Odd pairs and
            // pair 0 get their own row colours.
            if (firstVisible + 6 < pairCount) {
                drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 0, 64, 128, 17);
            }

            int visibleRows;
            if (pairCount > 6) {
                visibleRows = 6;
            } else {
                visibleRows = pairCount;
            }

            int rowTop = 28;
            drawBevelLine(rowTop - 3, true);

            for (int row = 0; row < visibleRows; row++) {
                int pair = row + firstVisible;
                byte homeIndex = pairList[pair << 1];
                byte awayIndex = pairList[(pair << 1) + 1];
                if ((pair & 1) != 0) {
                    graphics.setColor(10725237);
                } else if (pair == 0) {
                    graphics.setColor(8766418);
                } else {
                    graphics.setColor(13421772);
                }

                graphics.fillRect(0, rowTop, 128, 16);
                setFont(0);
                graphics.setColor(0);
                graphics.drawRect(4, rowTop + 4, 12, 8);
                // Flags are taken from cardSheet at row team * 7, so the sheet stacks one 11-by-7
                // flag per team.
                drawSpriteRegion(cardSheet, 11, 0, homeIndex * 7, 11, 7, 0, 5, rowTop + 4 + 1, 20);
                drawText(teamNames[homeIndex], 20, rowTop + 8, 6);
                graphics.setColor(0);
                graphics.drawRect(112, rowTop + 4, 12, 8);
                drawSpriteRegion(cardSheet, 11, 0, awayIndex * 7, 11, 7, 0, 113, rowTop + 4 + 1, 20);
                drawText(teamNames[awayIndex], 108, rowTop + 8, 10);
                drawText("-", 64, rowTop + 8, 3);
                // Scores appear after saving, at the end or on a draw. The score slot is team * 2
                // + 1 for competition 10 outside expertMode, and team * 16 + 7 otherwise; for
                // example, team 3 reads slot 55.
                if (lastState == 41 || bitPos == bitLength || drawn) {
                    int homeScoreIndex;
                    int awayScoreIndex;
                    if (competition == 10 && !expertMode) {
                        homeScoreIndex = (homeIndex << 1) + 1;
                        awayScoreIndex = (awayIndex << 1) + 1;
                    } else {
                        homeScoreIndex = (homeIndex << 4) + 7;
                        awayScoreIndex = (awayIndex << 4) + 7;
                    }

                    drawText(String.valueOf(scoreDigits[homeScoreIndex]), 57, rowTop + 8, 10);
                    drawText(String.valueOf(scoreDigits[awayScoreIndex]), 71, rowTop + 8, 6);
                }

                rowTop += 16;
            }

            drawBevelLine(rowTop, false);
            drawNavButtons(false);
            // Back while rounds remain, back afterwards, and confirm straight after saving all
            // return to the overview screen for the competition (27, 25 or 26).
            if (menuAction == 2 && bitPos < bitLength && !drawn) {
                if (competition == 10) {
                    if (expertMode) {
                        setLastKey(27);
                    } else {
                        setLastKey(25);
                    }
                } else {
                    setLastKey(26);
                }
            } else if (menuAction == 1 && lastState == 41 || menuAction == 2) {
                if (competition != 10) {
                    setLastKey(26);
                } else if (expertMode) {
                    setLastKey(27);
                } else {
                    setLastKey(25);
                }
            } else if (menuAction == 1) {
                if (!drawn) {
                    // Confirm starts the first fixture: the codes come from teamData, which holds
                    // three ints per team. An away index above 16 is replaced by 0.
                    homeTeamCode = teamData[0];
                    awayTeamCode = teamData[pairList[1] * 3];
                    if (matchTeamNames == null) {
                        matchTeamNames = new String[2];
                    }

                    awayTeam = pairList[1];
                    if (awayTeam > 16) {
                        awayTeam = 0;
                    }

                    // Each flag is 77 shorts, which is 11 * 7, copied out of cardSheet at pair
                    // index * 77.
                    homeFlag = new short[77];
                    awayFlag = new short[77];
                    System.arraycopy(cardSheet, pairList[0] * 11 * 7, homeFlag, 0, 77);
                    System.arraycopy(cardSheet, pairList[1] * 11 * 7, awayFlag, 0, 77);
                    openResource("/c");
                    // The team names are read as UTF strings at the offsets held in teamData,
                    // after the name bytes have been loaded from "/c".
                    loadBytes(44086, 12962);
                    closeStream();
                    matchTeamNames[0] = readUtfString(teamData[pairList[0] * 3]);
                    matchTeamNames[1] = readUtfString(teamData[pairList[1] * 3]);
                    releaseBuffer();
                    setLastKey(32);
                }
            } else if ((keyPressed & 0x10) != 0) {
                if (firstVisible > 0) {
                    firstVisible--;
                }
            } else if ((keyPressed & 0x20) != 0 && firstVisible + 6 < pairCount) {
                firstVisible++;
            }
        } else if (screenId == 19) {
            setMenuLabel(titleText);
            String text;
            // With item 1 highlighted, the box shows the hint text, the round as bitPos + 1 and
            // the current team setting. Otherwise it shows labels[116].
            if (cursor2 == 1) {
                int teamText = settings[1][hintIndex];
                text = new StringBuffer().append(labels[hintTextIndex]).append('|').append(labels[59]).append(' ').append(String.valueOf(
                        bitPos + 1)).append('|').append(labels[60]).append(": ").append(labels[teamText]).toString();
            } else {
                text = labels[116];
            }

            textHeight = measureLines(text, '|') + 4;
            graphics.setColor(10725237);
            graphics.fillRect(0, 62, 128, textHeight);
            setFont(0);
            drawLines(text, '|', 64, 64, 17);
            drawBevelLine(59, true);
            drawBevelLine(62 + textHeight, false);
            moveMarker();
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(5);
                return;
            }

            handleMenuInput();
        } else if (screenId == 37) {
            setMenuLabel(-1);
            drawBackdrop(0, 80, 6);
            if (messageTimer > 0) {
                setFont(4);
                drawBandCaption(80);
                setFont(1);
            } else {
                String text;
                // Without confirmExit, the message joins labels[30] and the title. With
                // confirmExit, it shows labels[29], or labels[28] in altMode.
                if (!confirmExit) {
                    text = new StringBuffer().append(labels[30]).append('|').append(labels[titleText]).toString();
                } else if (!altMode) {
                    text = labels[29];
                } else {
                    text = labels[28];
                }

                drawLines(text, '|', 64, 80, 3);
            }

            drawNavButtons(false);
            // The first confirm cuts the caption timer to 0 and the second moves on to list 39.
            if (menuAction == 1) {
                if (messageTimer > 0) {
                    messageTimer = 0;
                } else {
                    setLastKey(39);
                }
            }
        } else if (screenId == 39) {
            setMenuLabel(titleText);
            drawBevelLine(24, true);
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        } else if (screenId == 25) {
            setMenuLabel(51);
            // The bracket box grows with codeBits: its width is codeBits * 8 + 66 and its height
            // is 16 plus 48 >> level for each level. For example, codeBits 3 gives 90 by 100 at x
            // 19.
            int boxWidth = codeBits * 8 + 66;
            int boxHeight = 16;

            for (int level = 0; level < codeBits; level++) {
                boxHeight += 48 >> level;
            }

            int boxX = 128 - boxWidth >> 1;
            graphics.setColor(7042411);
            graphics.fillRect(boxX, 14, boxWidth, boxHeight);
            graphics.setColor(13421772);
            graphics.fillRect(boxX + 2, 16, boxWidth - 4, boxHeight - 4);
            int middleY = 14 + (boxHeight >> 1);
            graphics.setColor(4868927);
            graphics.fillRect(48, middleY, 32, 1);
            drawBracket(48, middleY, 0, 0, codeBits, false);
            drawBracket(80, middleY, 0, 0, codeBits, true);
            drawSpriteRegion(imageFrame, 31, 0, getTeamIndex() * 34, 31, 34, 0, 64, 14 + (boxHeight - 34 >> 1), 17);
            drawNavButtons(false);
            if (menuAction == 2) {
                if (bitPos != bitLength && !drawn) {
                    if (bitPos != 0) {
                        setLastKey(5);
                    } else {
                        setLastKey(31);
                    }
                } else {
                    setLastKey(39);
                }
            } else if (menuAction == 1) {
                setLastKey(28);
            }
        } else if (screenId == 27) {
            int groupCount = teamCount >> 2;
            setMenuLabel(51);
            // Groups hold four teams, so the letter is 'A' + firstVisible / 4; for example,
            // firstVisible 8 shows 'C'.
            char groupLetter = (char) (65 + (firstVisible >> 2));
            setFont(1);
            drawText(new StringBuffer().append(labels[76]).append(' ').append(groupLetter).toString(), 64, 20, 3);
            drawArrows(28, 94, 20);
            drawRoundTable(4, 29);
            drawNavButtons(false);
            if (menuAction == 2) {
                if (bitPos == 0) {
                    setLastKey(31);
                } else if (lastState != 39 && !drawn) {
                    setLastKey(5);
                } else {
                    setLastKey(39);
                }
            } else if (menuAction == 1) {
                // At round 3 without a draw, advanceDraw runs before the bracket is shown. In any
                // other case confirm opens the fixtures.
                if (bitPos != 3) {
                    setLastKey(28);
                } else if (drawn) {
                    setLastKey(28);
                } else {
                    advanceDraw();
                    setLastKey(25);
                }
            } else if ((keyPressed & 4) != 0) {
                firstVisible -= 4;
                if (firstVisible < 0) {
                    firstVisible = 4 * (groupCount - 1);
                }
            } else if ((keyPressed & 8) != 0) {
                firstVisible += 4;
                if (firstVisible > 4 * (groupCount - 1)) {
                    firstVisible = 0;
                }
            }
        } else if (screenId == 17) {
            setMenuLabel(64);
            drawBevelLine(25, true);
            drawLabelBar(labels[65], 28);
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        } else if (screenId == 35) {
            setMenuLabel(106);
            drawBevelLine(25, true);
            drawLabelBar(labels[135], 28);
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        } else if (screenId == 12) {
            setMenuLabel(125);
            setFont(1);
            moveMarker();
            drawNavButtons(true);
            if (menuAction == 2) {
                setLastKey(5);
                return;
            }

            handleMenuInput();
        } else if (screenId == 33) {
            // Pages run from 1 to length - 1 of settings[4], and element 0 holds the current page,
            // so stepping left from 1 wraps to the last page and stepping right past the end wraps
            // to 1.
            int page = settings[4][0];
            setMenuLabel(36);
            setSpeed(27);
            drawArrows(9, 119, 31);
            setFont(3);
            drawText(labels[settings[4][page]], 64, 31, 3);
            setFont(0);
            drawMenu(43, 97);
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(lastState);
            } else if ((keyPressed & 0xc) != 0) {
                if ((keyPressed & 4) != 0) {
                    if (--page == 0) {
                        page = settings[4].length - 1;
                    }

                    settings[4][0] = page;
                } else if ((keyPressed & 8) != 0) {
                    page++;
                    if (page > settings[4].length - 1) {
                        page = 1;
                    }

                    settings[4][0] = page;
                }

                // A page change refreshes the slots and sets delay to 24; in frames without a page
                // change, scrollText runs.
                setSlotsFor(5, page);
                delay = 24;
            } else {
                scrollText();
            }
        } else if (screenId == 13) {
            setMenuLabel(79);
            moveMarker();
            drawNavButtons(false);
            // Back returns to the match when a pause is active and to the main menu otherwise.
            if (menuAction == 2) {
                if (busy) {
                    setLastKey(46);
                } else {
                    setLastKey(5);
                }

                return;
            }

            handleMenuInput();
        } else if (screenId == 14) {
            int page = settings[6][0];
            setMenuLabel(70);
            setSpeed(27);
            setFont(3);
            drawText(labels[settings[6][page]], 64, 31, 3);
            drawArrows(9, 119, 31);
            setFont(0);
            drawMenu(43, 97);
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(lastState);
            } else if ((keyPressed & 0xc) != 0) {
                if ((keyPressed & 4) != 0) {
                    if (--page == 0) {
                        page = settings[6].length - 1;
                    }
                } else if ((keyPressed & 8) != 0) {
                    page++;
                    if (page > settings[6].length - 1) {
                        page = 1;
                    }
                }

                // settings[6][0] and settings[7][0] are kept equal so that the heading and the
                // body text show the same page.
                settings[6][0] = page;
                settings[7][0] = page;
                setSlotsFor(7, page);
                textIndex = settings[7][page];
                textHeight = measureLines(labels[textIndex], '|') + 4;
                delay = 24;
            } else {
                scrollText();
            }
        } else if (screenId == 15) {
            int page = settings[8][0];
            setMenuLabel(84);
            setSpeed(27);
            setFont(3);
            drawText(labels[settings[8][page]], 64, 31, 3);
            drawArrows(9, 119, 31);
            graphics.setColor(13421772);
            graphics.fillRect(0, 43, 128, textHeight);
            setFont(0);
            // Text 82 is drawn left-aligned with the three arrow slices beside its lines; every
            // other text is centred in the box.
            switch (textIndex) {
                case 82:
                    drawSpriteRegion(arrowSheet, 6, 0, 0, 6, 4, 0, 10, 50, 20);
                    drawSpriteRegion(arrowSheet, 6, 0, 4, 6, 4, 0, 10, 72, 20);
                    drawSpriteRegion(arrowSheet, 6, 0, 8, 6, 4, 0, 10, 94, 20);
                    drawLines(labels[82], '|', 25, 45, 20);
                    break;
                default:
                    drawLines(labels[textIndex], '|', 64, 43 + (textHeight >> 1), 3);
                    break;
            }

            drawBevelLine(43 + textHeight, false);
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(lastState);
            } else if ((keyPressed & 0xc) != 0) {
                if ((keyPressed & 4) != 0) {
                    if (--page == 0) {
                        page = settings[8].length - 1;
                    }
                } else if ((keyPressed & 8) != 0) {
                    page++;
                    if (page > settings[8].length - 1) {
                        page = 1;
                    }
                }

                // The heading row settings[8] and the text row settings[9] share one page index,
                // and the new text is measured at once so the box fits.
                settings[8][0] = page;
                settings[9][0] = page;
                textIndex = settings[9][page];
                textHeight = measureLines(labels[textIndex], '|') + 4;
            }
        } else if (screenId == 16) {
            setMenuLabel(0);
            setSpeed(27);
            drawArrows(9, 119, 31);
            int rowTop = 43;
            setFont(3);
            // With scrollCounter 0, keyTable entries firstVisible to lastVisible are listed, using
            // even slots as label ids. Entry 0 shows the MIDlet-Name property, and id 158 shows
            // the version with an optional build line.
            if (scrollCounter == 0) {
                drawText(labels[84], 64, 31, 3);
                setFont(0);

                for (int entry = firstVisible; entry < lastVisible; entry++) {
                    String prefix = "";
                    String appProperty;
                    if (entry == 0) {
                        appProperty = midlet.getAppProperty("MIDlet-Name");
                    } else {
                        int textId = keyTable[entry << 1];
                        if (textId == 158) {
                            appProperty = new StringBuffer().append(prefix).append(labels[textId]).append(' ').append(midlet.getAppProperty(
                                    "MIDlet-Version")).toString();
                            String buildProperty = midlet.getAppProperty("MIDlet-Build");
                            if (buildProperty != null) {
                                appProperty = new StringBuffer().append(appProperty).append("|Build ").append(buildProperty).toString();
                            }
                        } else {
                            appProperty = listB[textId];
                        }
                    }

                    setFont(1);
                    textHeight = measureLines(appProperty, '|') + 4;
                    graphics.setColor(13421772);
                    graphics.fillRect(0, rowTop, 128, textHeight);
                    drawLines(appProperty, '|', 5, rowTop + (textHeight >> 1), 6);
                    rowTop += textHeight;
                }
            } else {
                // remaining allows one even line, so the page shows exactly one heading and listA
                // pair; for example, firstVisible 3 shows labels[7 + keyCodes[3]] and listA[3].
                int remaining = 1;
                drawText(labels[43], 64, 31, 3);

                for (int line = firstVisible << 1; line < 40; line++) {
                    graphics.setColor(13421772);
                    String text;
                    if ((line & 1) != 0) {
                        text = listA[line >> 1];
                    } else {
                        if (remaining-- <= 0) {
                            break;
                        }

                        text = labels[7 + keyCodes[line >> 1]];
                    }

                    setFont(1);
                    textHeight = measureLines(text, '|') + 4;
                    graphics.fillRect(0, rowTop, 128, textHeight);
                    drawLines(text, '|', 64, rowTop + (textHeight >> 1), 3);
                    rowTop += textHeight;
                }
            }

            drawBevelLine(rowTop, false);
            drawNavButtons(false);
            if (menuAction == 2) {
                setLastKey(lastState);
            } else if ((keyPressed & 4) != 0) {
                if (scrollCounter == 0) {
                    if (firstVisible == 0) {
                        scrollCounter = 1;
                        firstVisible = 19;
                        firstVisible -= firstVisible % 1;
                    } else {
                        searchBackward(firstVisible);
                    }
                } else if (firstVisible == 0) {
                    scrollCounter = 0;
                    searchBackward(halfTableSize);
                } else {
                    firstVisible--;
                }
            } else if ((keyPressed & 8) != 0) {
                if (scrollCounter == 0) {
                    if (firstVisible >= halfTableSize - 1) {
                        scrollCounter = 1;
                        firstVisible = 0;
                    } else {
                        searchForward(lastVisible);
                    }
                } else if (firstVisible >= 19) {
                    scrollCounter = 0;
                    searchForward(0);
                } else {
                    firstVisible++;
                }
            } else if (menuAction == 2) {
                setLastKey(lastState);
            }
        } else if (screenId == 30) {
            setMenuLabel(titleText);
            setSpeed2(28);
            if (competition != 9 && difficulty != 6 && difficulty != 5) {
                setPageDraw(6, 16, 3, 0);
                setRowDraw(6, 3, pageCount);
            } else {
                setPageDraw(5, 2, 4, 1);
                setRowDraw(5, 4, pageCount);
            }

            // The shift binds after the addition, so with pageOffset 1 and cursor2 0 the label is
            // keyMap[3]. Once a difficulty is set, labels 88 and 91 are replaced by 89 and 92.
            int optionText = keyMap[(pageOffset + cursor2 << 1) + 1];
            if (difficulty != -1) {
                if (optionText == 88) {
                    optionText = 89;
                } else if (optionText == 91) {
                    optionText = 92;
                }
            }

            setFont(1);
            drawText(labels[optionText], 64, 30, 17);
            drawNavButtons(false);
            if (menuAction == 2) {
                if (!hasPick) {
                    if (competition != 9 && competition != 11) {
                        if (difficulty == 6) {
                            setLastKey(20);
                        } else if (difficulty == 5) {
                            setLastKey(23);
                        } else {
                            setLastKey(18);
                        }
                    } else {
                        setLastKey(20);
                    }
                } else {
                    hasPick = false;
                    setLastKey(31);
                }
            } else if (menuAction == 1) {
                // The first confirm fills firstOption and the second fills secondOption. For
                // competition 9 with a difficulty set, difficulty becomes 5. Both go to the team
                // grid.
                if (!hasPick) {
                    firstOption = keyMap[pageOffset + cursor2 << 1];
                    if (competition == 9 && difficulty >= 0) {
                        difficulty = 5;
                    }
                } else {
                    secondOption = keyMap[pageOffset + cursor2 << 1];
                }

                setLastKey(31);
            }
        } else if (screenId == 31) {
            setMenuLabel(titleText);
            setSpeed2(15);
            drawFlagGrid(36, 30, 55, 32);
            drawDirectionPad(64, 49, 0);
            if (!hasPick) {
                drawTeamSlot(0, 16, true, true, false);
            } else {
                drawTeamSlot(0, 16, true, false, false);
                drawTeamSlot(1, 16, true, true, false);
            }

            drawBevelLine(69, true);
            drawFlagGrid2(2);
            drawNavButtons(false);
            if (menuAction == 2) {
                if (competition != 11 && competition != 9) {
                    if (competition == 10) {
                        if (difficulty >= 7) {
                            setLastKey(22);
                        } else if (difficulty >= 5) {
                            setLastKey(30);
                        } else {
                            setLastKey(23);
                        }
                    } else {
                        setLastKey(30);
                    }
                } else if (difficulty != 7) {
                    setLastKey(30);
                } else {
                    setLastKey(20);
                }
            } else if (menuAction == 1) {
                // The first pick sets every home team field and goes to panel 24 when a difficulty
                // exists, or back to the option grid for the second option. The second pick fills
                // the away fields and opens the kit screen.
                if (!hasPick) {
                    homeTeam = cursor2;
                    homeTeamCode = cardValues[(cursor2 << 1) + 1];
                    // Colour is packed as 0xRRGGBB from three bytes; each byte is masked so
                    // negative values do not carry into the higher bits.
                    homeColor = ((cardColors[homeTeam][0] & 0xFF) << 16) + ((cardColors[homeTeam][1] & 0xFF) << 8) + (cardColors[homeTeam][2] & 0xFF);
                    homeFlag = cardShapes[homeTeam];
                    matchTeamNames = new String[2];
                    matchTeamNames[0] = cardLabels[homeTeam];
                    hasPick = true;
                    titleText = 138;
                    if (difficulty >= 0) {
                        setLastKey(24);
                    } else {
                        setLastKey(30);
                    }
                } else {
                    awayTeam = cursor2;
                    awayFlag = cardShapes[awayTeam];
                    matchTeamNames[1] = cardLabels[awayTeam];
                    awayTeamCode = cardValues[(cursor2 << 1) + 1];
                    setLastKey(32);
                }
            } else {
                // While no action is pending, setRowDraw handles the grid's eight-per-page
                // navigation.
                setRowDraw(totalRows, 8, pageCount);
            }
        } else if (screenId == 32) {
            setMenuLabel(140);
            setSpeed2(20);
            drawTeamSlot(0, 21, false, false, true);
            drawTeamSlot(1, 21, false, false, true);
            drawBevelLine(59, true);
            setSpeed(46);
            drawText(labels[157], 64, 51, 3);
            graphics.setColor(13421772);
            graphics.fillRect(0, 62, 128, 41);
            drawBevelLine(103, false);
            graphics.setColor(12297313);
            graphics.fillRect(0, 72, 39, 13);
            graphics.fillRect(89, 72, 39, 13);
            int homeKit = (kitSelection & 2) >> 1;
            setFont(0);
            // The kit label is 153 - index, so kit 0 reads labels[153] and kit 1 reads
            // labels[152].
            drawText(labels[153 - homeKit], 1, 78, 6);
            drawText(labels[153 - (kitSelection & 1)], 127, 78, 10);
            graphics.setColor(15980275);
            graphics.fillRect(0, 85, 38, 1);
            graphics.fillRect(90, 85, 39, 1);
            graphics.setColor(10725237);
            graphics.fillRect(40, 69, 16, 27);
            graphics.fillRect(72, 69, 16, 27);
            drawArrows(63, 66, 81);
            drawSpriteRegion(homeKitImages[homeKit], 8, 0, 0, 8, 17, 0, 52, 74, 24);
            drawSpriteRegion(awayKitImages[kitSelection & 1], 8, 0, 0, 8, 17, 0, 76, 74, 20);
            drawNavButtons(false);
            // Back frees the actors and returns to the fixtures, clearing awayTeam, on the
            // tournament path, or to the team list otherwise. Confirm clears hasPick and starts
            // loading.
            if (menuAction == 2) {
                actors = null;
                System.gc();
                if (difficulty >= 0) {
                    awayTeam = -1;
                    setLastKey(28);
                } else {
                    setLastKey(31);
                }
            } else if (menuAction == 1) {
                hasPick = false;
                setLastKey(6);
            } else if ((keyPressed & 0xc) != 0) {
                if ((keyPressed & 8) != 0) {
                    // Right cycles kitSelection through 0 to 3 and left wraps from 0 to 3,
                    // covering every home and away kit pairing.
                    kitSelection = ++kitSelection % 4;
                } else if ((keyPressed & 4) != 0) {
                    kitSelection--;
                    if (kitSelection < 0) {
                        kitSelection = 3;
                    }
                }
            }
        } else if (screenId == 34) {
            setMenuLabel(resultTitle);
            drawHeaderBand2();
            drawBevelLine(25, true);
            moveMarker();
            drawNavButtons(false);
            if (menuAction == 1 && cursor2 == 0) {
                loadAltStrings();
                System.gc();
                // Result 145 needs three more images, read in one resource bracket before the
                // match screen resumes.
                if (resultText == 145) {
                    openResource("/a");
                    imageDataA = readImage(39212, 56, 7, 14);
                    imageDataB = readImage(39268, 501, 76, 13);
                    imageDataC = readImage(39769, 189, 28, 13);
                    releaseBuffer();
                }

                unlockAll();
                setLastKey(46);
                return;
            }

            handleMenuInput();
        } else if (screenId == 36) {
            setMenuLabel(110);
            drawHeaderBand2();
            drawBevelLine(25, true);
            drawRoundTable2();
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        } else if (screenId == 43) {
            setMenuLabel(63);
            drawBevelLine(25, true);
            drawLabelBar(labels[133], 28);
            moveMarker();
            drawNavButtons(false);
            handleMenuInput();
        }

        if (screenId == 44) {
            drawBackdrop(0, 80, 6);
            setFont(1);
            drawLines(labels[57], '|', 64, 80, 3);
            // The clear-saves notice counts down its 18 frames and then returns to the options
            // list.
            if (delay != 0) {
                delay--;
            } else {
                setLastKey(12);
            }
        } else if (screenId == 47) {
            // Settings were already saved when screen 47 was entered, so the application can end
            // here in the same frame.
            midlet.notifyDestroyed();
        } else if (screenId == 48) {
            if (screenId == 48) {
                setMenuLabel(73);
                drawBevelLine(32, true);
                setFont(1);
                drawMenu(35, 104);
                drawNavButtons(false);
                if (menuAction == 2) {
                    setLastKey(lastState);
                }
            }
        }

        updateKeys2();
    }
}
