/*
 * Renders a scrolling 99-by-43 tile map with white line markings on top onto the MIDP screen. The
 * constructor fills the static tile data, background images and projected point table, so it must
 * run before draw. releaseResources drops them again. Each draw turns GameState's scroll offsets
 * into a visible tile window and repaints only newly exposed strips into a wrap-around back buffer
 * through drawTileRange. It then blits that buffer in up to four pieces and strokes paths, dots
 * and an ellipse over it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer {
    public static final byte[] scratchBytes = new byte[18];

    private static final int[] imageRanges = new int[]{39911, 40862, 41692, 951, 830, 945};
    private static final byte[] tileImageIndex = new byte[]{0, 1, 0, 1, 1, 2, 1, 3, 0, 1, 0, 1, 1, 3, 1, 2};
    private static final byte[] tileAlpha = new byte[]{0, 0, 2, 1, 6, 0, 5, 0, 1, 1, 3, 0, 5, 0, 6, 0};
    private static final byte[] tileModes = new byte[]{1, 0, 2, 0, 1};
    /**
     * 3502500 equals 2342 squared minus 1408 squared, and 9216 is 10624 - 1408, so the pair (9216,
     * baseLength) lies on a circle of radius 2342 about (10624, 0). diagonal is that point's
     * angle, and the two offset pairs split it into thirds, with >>8 dropping eight fraction bits
     * from the sin and cos results.
     */
    private static final int baseLength = FixedMath.sqrt(3502500);
    private static final int diagonal = FixedMath.asin((baseLength << 8) / 2342);
    private static final int offsetXA = FixedMath.cos(2 * diagonal / 3) * 2342 >> 8;
    private static final int offsetYA = FixedMath.sin(2 * diagonal / 3) * 2342 >> 8;
    private static final int offsetXB = FixedMath.cos(diagonal / 3) * 2342 >> 8;
    private static final int offsetYB = FixedMath.sin(diagonal / 3) * 2342 >> 8;

    /**
     * Points as x,y pairs, where pair k fills entries 2k and 2k+1; pathCommands and dotIndices
     * address pairs by k, and every x here is non-negative, with mirroring done at draw time.
     */
    private static final int[] coordTable = new int[]{
        13440, 8704, 0, 8704, 0, -8704, 13440, -8704,
        13440, 5161, 9216, 5161, 9216, -5161, 13440, -5161,
        13440, 2345, 12032, 2345, 12032, -2345, 13440, -2345,
        0, 0, 10624, 0, 13184, 8704, 13259, 8523,
        13440, 8448, 13184, -8704, 13218, -8576, 13312, -8482, 13440, -8448,
        9216, baseLength,
        10624 - offsetXA, offsetYA, 10624 - offsetXB, offsetYB, 8282, 0,
        10624 - offsetXB, -offsetYB, 10624 - offsetXA, -offsetYA, 9216, -baseLength
    };

    /**
     * Shifted left once, each byte becomes a command: bits 0-5 index a pair in sinTable, bit 6
     * negates x, bit 7 ends the subpath, and bit 8, set by sign extension of negative bytes, ends
     * it after a mirrored replay. For example, -121 becomes 0xFFFFFF0E: pair 7 unmirrored, with
     * both end bits set.
     */
    private static final byte[] pathCommands = new byte[]{
        0, 32, 35, 3, 64,
        1, 66, 4, 5, 6, -121, 8, 9, 10,
        -117, 14, 15, -112, 17, 18, 19,
        -108, 21, 22, 23, 24, 25, 26,
        -101
    };

    /**
     * Pair numbers drawn as 3-by-3 dots; 45 has bit 5 set, which after the shift becomes the
     * negate-x bit, giving pair 13 mirrored.
     */
    private static final byte[] dotIndices = new byte[]{12, 13, 45};

    private static Image tileSheet;
    /**
     * Per-cell overlay row in tileSheet (255 for none) and the transform passed with it, both
     * indexed col + row * 99.
     */
    private static byte[] mapIndex;
    private static byte[] mapFlags;
    private static Image[] tileImages;
    private static short[] sinTable;
    private static Image backBuffer;
    private static Graphics backGraphics;
    /**
     * Tile window cached in the back buffer, with ends exclusive; all zero means nothing is
     * cached, and once scroll is clamped the overlap test then fails, so the first draw paints the
     * whole window.
     */
    private static int lastStartCol;
    private static int lastEndCol;
    private static int lastStartRow;
    private static int lastEndRow;

    public MapRenderer() {
        GraphicsUtil.init("/w");
        tileSheet = GraphicsUtil.loadImage(0, 713);
        mapIndex = GraphicsUtil.loadBytes(713, 4257);
        mapFlags = GraphicsUtil.loadBytes(4970, 4257);
        // header[12] picks one of three background sets, whose two load arguments sit in
        // imageRanges at mode and mode + 3.
        byte mode = tileModes[GraphicsUtil.header[12]];
        tileImages = GameState.loadTileImages(imageRanges[mode], imageRanges[mode + 3]);
        GraphicsUtil.releaseCache();

        // Project the coordinate pairs into screen space with a depth-based scale
        sinTable = new short[coordTable.length];
        // Walks the table backwards two entries at a time, reading y then x, so each output keeps
        // its input slot. Larger y gives a smaller scale: y = 0 gives 133124608 / 37744 = 3527,
        // mapping x = 13440 to 723, while y = 8704 gives 2970, mapping 13440 to 609 and y to 229.
        int i = coordTable.length;
        while (i-- > 1) {
            int y = coordTable[i];
            int x = coordTable[--i];
            int scaledY = y * 149 >> 8;
            int scale = 133124608 / ((y * 208 >> 8) + 37744);
            sinTable[i] = (short)(scale * x >> 16);
            sinTable[i + 1] = (short)(scale * scaledY >> 16);
        }

        // One 20-pixel tile wider and taller than the 240-by-260 viewport, so the 13 columns or 14
        // rows of a partly visible window fit without overlap.
        backBuffer = Image.createImage(260, 280);
        backGraphics = backBuffer.getGraphics();
        lastStartCol = 0;
        lastStartRow = 0;
        lastEndCol = 0;
        lastEndRow = 0;
    }

    /**
     * tileSheet survives when includeImage is false; the constructor must run again before draw,
     * which reads these fields.
     */
    public static final void releaseResources(boolean includeImage) {
        mapIndex = null;
        mapFlags = null;
        if (includeImage) {
            tileSheet = null;
        }
        sinTable = null;
        tileImages = null;
        backBuffer = null;
        backGraphics = null;
    }

    /**
     * The limits are where the window meets the map edges: scrollX 989 gives column 0 and -751
     * gives columns 87 to 99; scrollY 476 gives row 0 and -124 gives rows 30 to 43.
     */
    public static final void clampScroll() {
        if (GameState.scrollX > 989) {
            GameState.scrollX = 989;
        } else if (GameState.scrollX < -751) {
            GameState.scrollX = -751;
        }

        if (GameState.scrollY > 476) {
            GameState.scrollY = 476;
        } else if (GameState.scrollY < -124) {
            GameState.scrollY = -124;
        }
    }

    // Draws the given tile range into the wrap-around back buffer
    private static final void drawTileRange(int startCol, int startRow, int endCol, int endRow) {
        // Empty ranges return here; a reversed range also draws nothing, because its count goes
        // negative.
        if (startCol == endCol || startRow == endRow) {
            return;
        }

        int col = startCol;
        int row = startRow;
        // For non-negative ends this equals endCol - startCol, so the end is exclusive.
        int colCount = (endCol * 20 + 19) / 20 - col;
        int rowCount = (endRow * 20 + 19) / 20 - row;
        // The background repeats every 4 by 4 tiles; pathRow is this row's offset into the
        // 16-entry pattern arrays.
        int tileRow = startRow % 4;
        int pathRow = tileRow << 2;
        int tileCol = startCol % 4;
        byte mode = tileModes[GraphicsUtil.header[12]];
        // Positions wrap by buffer size, so each map tile has a fixed slot, shared with tiles 13
        // columns or 14 rows away.
        int px = col * 20 % 260;
        int py = row * 20 % 280;
        int index = col + row * 99;

        while (rowCount-- > 0) {
            int x = px;
            for (int tc = tileCol, cc = colCount; cc-- > 0;) {
                // Mode 0 follows the 4-by-4 pattern and applies a transform where tileAlpha is
                // nonzero; other modes pick the image by tileRow alone.
                if (mode == 0 && tileAlpha[pathRow + tc] != 0) {
                    GraphicsUtil.drawRegion(backGraphics, tileImages[tileImageIndex[pathRow + tc]], 0, 0, 20, 20, tileAlpha[pathRow + tc], x, py, 20);
                } else {
                    int ti = mode == 0 ? tileImageIndex[pathRow + tc] : tileRow;
                    backGraphics.drawImage(tileImages[ti], x, py, 20);
                }

                int sheet = mapIndex[index] & 255;
                if (255 != sheet) {
                    GraphicsUtil.drawRegion(backGraphics, tileSheet, 0, sheet * 20, 20, 20, mapFlags[index], x, py, 20);
                }

                ++index;
                x += 20;
                if (x >= 260) {
                    x -= 260;
                }
                ++tc;
                if (tc >= 4) {
                    tc = 0;
                }
            }

            // Skips the rest of the 99-wide map row to the start column of the next row.
            index += 99 - colCount;
            py += 20;
            if (py >= 280) {
                py -= 280;
            }
            ++tileRow;
            pathRow += 4;
            if (tileRow >= 4) {
                tileRow = 0;
                pathRow = 0;
            }
        }
    }

    public static final void draw() {
        // Window spans 259 pixels, so 12 or 13 columns and 13 or 14 rows, with exclusive ends.
        int minCol = (989 - GameState.scrollX) / 20;
        int minRow = (476 - GameState.scrollY) / 20;
        int maxCol = (1248 - GameState.scrollX) / 20;
        int maxRow = (755 - GameState.scrollY) / 20;

        // Redraw only the strips that became visible since the last frame
        if (minCol != lastStartCol || minRow != lastStartRow || maxCol != lastEndCol || maxRow != lastEndRow) {
            // With overlap, one full-width row strip and one column strip over the remaining rows
            // cover what is new. Moving from rows 5..18 to 6..19 with columns unchanged draws row
            // 18, and the column call gets equal ends and returns.
            if (minCol < lastEndCol && maxCol > lastStartCol && minRow < lastEndRow && maxRow > lastStartRow) {
                int newStartRow;
                int otherEndRow;
                if (minRow < lastStartRow) {
                    drawTileRange(minCol, minRow, maxCol, lastStartRow);
                    newStartRow = lastStartRow;
                    otherEndRow = maxRow;
                } else {
                    drawTileRange(minCol, lastEndRow, maxCol, maxRow);
                    newStartRow = minRow;
                    otherEndRow = lastEndRow;
                }

                if (minCol < lastStartCol) {
                    drawTileRange(minCol, newStartRow, lastStartCol, otherEndRow);
                } else {
                    drawTileRange(lastEndCol, newStartRow, maxCol, otherEndRow);
                }
            } else {
                drawTileRange(minCol, minRow, maxCol, maxRow);
            }

            lastStartCol = minCol;
            lastEndCol = maxCol;
            lastStartRow = minRow;
            lastEndRow = maxRow;
        }

        // Screen x of buffer column 0, forced into 0..259 because Java's % keeps a negative
        // dividend's sign.
        int shiftX = (GameState.scrollX - 989) % 260;
        if (shiftX < 0) {
            shiftX += 260;
        }
        int shiftY = (GameState.scrollY - 476) % 280;
        if (shiftY < 0) {
            shiftY += 280;
        }

        // The buffer splits at (rightX, bottomY) into four pieces, each anchored at (shiftX,
        // drawY) by a different corner (MIDP anchors 20, 24, 36, 40), which undoes the wrap;
        // pieces with negative size fall outside the viewport starting at y 30 and are skipped.
        int leftWidth = 240 - shiftX;
        int topHeight = 260 - shiftY;
        int rightX = 260 - shiftX;
        int bottomY = 280 - shiftY;
        int drawY = shiftY + 30;

        if (topHeight >= 0) {
            if (leftWidth >= 0) {
                GraphicsUtil.drawRegion(GraphicsUtil.screen, backBuffer, 0, 0, leftWidth, topHeight, 0, shiftX, drawY, 20);
            }
            GraphicsUtil.drawRegion(GraphicsUtil.screen, backBuffer, rightX, 0, shiftX, topHeight, 0, shiftX, drawY, 24);
        }
        if (leftWidth >= 0) {
            GraphicsUtil.drawRegion(GraphicsUtil.screen, backBuffer, 0, bottomY, leftWidth, shiftY, 0, shiftX, drawY, 36);
        }
        GraphicsUtil.drawRegion(GraphicsUtil.screen, backBuffer, rightX, bottomY, shiftX, shiftY, 0, shiftX, drawY, 40);

        GraphicsUtil.screen.setColor(16777215);
        int restart = 0;
        int reversed = 0;
        int lastX = 0;
        int lastY = 0;

        // Each segment is drawn once and, if flagged, again mirrored on the x axis
        for (int idx = 0; idx < pathCommands.length; ++idx) {
            int cmd = pathCommands[idx] << 1;
            int sx = GameState.scrollX;
            int nx;
            // XOR with reversed flips the sign on the mirror pass, so an unflagged point lands at
            // scrollX - x there.
            if (((((cmd & 64) == 0) ? 1 : 0) ^ reversed) != 0) {
                nx = sx + sinTable[cmd & 63];
            } else {
                nx = sx - sinTable[cmd & 63];
            }

            int ny = GameState.scrollY - sinTable[(cmd & 63) + 1];
            // The first point of a subpath only sets the pen position.
            if (idx != restart) {
                // Skipped only when both ends lie left of 0 or both at 240 or beyond.
                if ((lastX >= 0 || nx >= 0) && (lastX < 240 || nx < 240)) {
                    GraphicsUtil.screen.drawLine(lastX, lastY, nx, ny);
                }

                if (reversed == 0 && (cmd & 256) != 0) {
                    // The loop increment lands on restart, replaying the subpath with reversed
                    // set; the pen resets there since idx equals restart.
                    idx = restart - 1;
                    reversed = 1;
                    continue;
                }

                // Reached on a bit-7 command or on the mirror pass of a bit-8 command; the next
                // index opens a new subpath.
                if ((cmd & 384) != 0) {
                    restart = idx + 1;
                    reversed = 0;
                    continue;
                }
            }

            lastX = nx;
            lastY = ny;
        }

        for (int i = dotIndices.length; i-- > 0;) {
            int idx = dotIndices[i] << 1;
            int sx = GameState.scrollX;
            int dx;
            // Bit 6 of the shifted index means mirror, and it is masked off before the pair is
            // read.
            if ((idx & 64) == 0) {
                dx = sx + sinTable[idx];
            } else {
                idx &= 63;
                dx = sx - sinTable[idx];
            }
            // Keeps dots whose 3-pixel square can touch the 240-pixel width.
            if (dx >= -1 && dx < 241) {
                GraphicsUtil.screen.fillRect(dx - 1, GameState.scrollY - sinTable[idx + 1] - 1, 3, 3);
            }
        }

        // Ellipse 252 by 146 centred on (scrollX, scrollY + 4), drawn only while scroll stays in
        // this range.
        if (GameState.scrollX < 366 && GameState.scrollX >= -126 && GameState.scrollY < 359 && GameState.scrollY >= -39) {
            GraphicsUtil.screen.drawArc(GameState.scrollX - 126, GameState.scrollY - 69, 252, 146, 0, 360);
        }
    }
}
