/*
 * Draws the game's menus, score displays, team and flag pickers, stat table and timed status
 * banner, and moves the selection cursor in grids, all through static state. Each draw call writes
 * through the static graphics and directGraphics fields, so both must be set before any draw
 * method runs. Sprites are short arrays of 4444 ARGB pixels passed to DirectGraphics.drawPixels;
 * anchor bits shift the origin, and parts past the left or top edge are clipped. Menu rows come
 * from triples in attrs, and the current entry lives in cursor2. setStatusMessage loads a
 * countdown that drawStatusBanner spends one tick per call while busy is false.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends FullCanvas implements Runnable {
    /**
     * Bits 2 to 5 are tested against animReady by moveSelection; RIGHT, HCENTER, VCENTER and
     * BOTTOM are also read as anchor bits by the sprite and backdrop draws.
     */
    private static final int LEFT = 1 << 2;
    private static final int RIGHT = 1 << 3;
    private static final int UP = 1 << 4;
    private static final int DOWN = 1 << 5;
    private static final int HCENTER = 1 << 0;
    private static final int VCENTER = 1 << 1;
    private static final int BOTTOM = 1 << 5;

    private static short[] cardSheet;
    private static short[] aux1Data;
    public static int animReady;
    private static short[][] cardShapes;
    public static int[] attrs = null;
    private static int cursor2;
    public static int hoverIndex = 0;
    public static int mode;
    private static String[] teamNames = null;
    public static int competition;
    public static int colorKey;
    public static int frameCount2;
    private static int rowY;
    private static int itemCount;
    /**
     * Entries 0 and 1 are shown per side by drawScoreBox; entries 2 to 5 feed drawScoreSummary.
     */
    public static final int[] scores = new int[6];
    private static int lastVisible;
    private static int firstVisible;
    private static String[] cardLabels = null;
    public static int checkpoint;
    private static short[] headerIcon;
    public static Vehicle[] bullets = null;
    public static int animX;
    private static byte[][] cardColors = null;
    private static int barHeight2;
    public static int cursor;
    private static byte[] flags3 = null;
    
    public static boolean busy;
    public static int lineHeight = 0;
    public static int hoverIndex2 = -1;
    public static int frameCount;
    public static boolean paused = false;
    private static short[] scoreDigits;
    public static byte[][][][] trackTiles = null;
    private static int bitPos;
    public static int heldKeys = 0;
    public static int[] intValues;
    public static int[][] intTable;
    public static short[] cardShapeA;
    public static int messageTimer;
    public static short[] cardShapeB;
    public static String[] cardNamesPicked;
    public static short[] arrowSheet;
    public static int screenId = -1;
    public static int lastKey2 = -1;
    public static int cameraX = 0;

    /**
     * HORIZONTAL and VERTICAL are used throughout as the plain numbers 0 and 1 (indexes, offsets,
     * shift counts), and DIR_RIGHT as 2; ITEM_WIDTH is the base spoke length in drawStrokedShape.
     */
    private static final int ITEM_WIDTH = 19;
    private static final int STATUS_SPEED = 3;
    private static final int VERTICAL = 1;
    private static final int STATUS_MIN_HEIGHT = 16;
    private static final int MAX_ITEMS = 4;
    private static final int HORIZONTAL = 0;
    private static final int DIR_RIGHT = 2;
    public static int hoverSlot = -1;
    public static int hoverCol = -1;
    public static int hoverRow = -1;
    public static int extraHeight;
    public static String levelName;
    public static int lastAction;
    public static Graphics graphics;
    public static DirectGraphics directGraphics;

    public static String[] labels;
    /**
     * labels indexes for the seven column headings of drawRoundTable, in column order.
     */
    private static final int[] statNameKeys = {103, 104, 98, 102, 101, 99, 100};

    /**
     * One row per spoke of the five-spoke outline; drawStrokedShape reads columns d and d+1 as an
     * x,y direction in 1/64 units of the spoke length, so d is 0 or 2.
     */
    private static final int[][] shapeVectors = {
        {0, -9, 0, -1}, 
        {9, -3, 6, 0}, 
        {5, 8, 7, 3}, 
        {-5, 8, -7, 3}, 
        {-9, -3, -6, 0}
    };

    /**
     * The top bevel covers the three rows just above y and the bottom bevel the three rows from
     * y+13, framing a 13-pixel grey band across the full 128-pixel width.
     */
    private static final void drawBand(int y) {
        drawBevelLine(y - 3, true);
        graphics.setColor(0x777777);
        graphics.fillRect(0, y, 128, 13);
        drawBevelLine(y + 13, false);
    }

    /**
     * Each menu entry takes three ints in attrs, so the count is a third of its length; on screen
     * 13 while busy the last triple is left out of the count.
     */
    private static final void initList(int y) {
        itemCount = attrs.length / 3;
        if (screenId == 13) {
            if (busy) itemCount--;
        }
        // -1 selects the default first row at y 68.
        if(y==-1) rowY = 68;
        else rowY = y;
        // Every list starts on its first entry, and selectMenuItem is told of it at once.
        cursor2 = 0;
        selectMenuItem(cursor2);
    }
    /**
     * With up to MAX_ITEMS entries every row is drawn and the highlighted row is the cursor
     * itself; with more, a four-row window scrolls so the cursor always sits on row 2, wrapping
     * past either end.
     */
    private static final void drawItemList() {
        int start = 0;
        int y = rowY;
        int count, mid;

        if (itemCount <= MAX_ITEMS) {
            count = itemCount;
            mid = cursor2;
        } else {
            count = MAX_ITEMS;
            mid = count >> 1;

            // Example: 6 entries and cursor2 at 1 give topIndex -1, wrapped to 5, so rows show
            // entries 5, 0, 1, 2 and entry 1 lands on the highlighted row 2.
            int topIndex = cursor2 - mid;
            if (topIndex < HORIZONTAL) {
                topIndex = topIndex + itemCount;
            }
            start = topIndex * 3;
        }

        setColorTheme(VERTICAL);
        for (int i = HORIZONTAL; i < count; i++) {
            if (i == mid) {
                if (attrs[start + 1] == VERTICAL) {
                    drawTabBar(true, true, y, attrs[start]);
                } else {
                    drawTabs(true, y, attrs[start]);
                }
            } else {
                if (attrs[start + 1] == VERTICAL) {
                    drawTabBar(true, false, y, attrs[start]);
                } else {
                    drawTabs(false, y, attrs[start]);
                }
            }
            // Entries whose second int is 1 carry a value that is cycled with arrows; the third
            // int picks the optionValues row holding it.
            if (attrs[start + 1] == VERTICAL) {
                int idx = (itemCount <= MAX_ITEMS) ? i : (i == mid ? cursor2 : -1);
                drawArrows(78, 122, y + (lineHeight >> 1) - 2);
                String valueText;
                int type = attrs[start + 2];
                // Element 0 of an optionValues row holds the index of the current choice within
                // that same row.
                int last = optionValues[type][0];

                // Type 0 shows the stored number followed by labels[112]; every other type stores
                // a labels index.
                if (type == HORIZONTAL) {
                    valueText = String.valueOf(optionValues[type][last]) + ' ' + labels[112];
                } else {
                    valueText = labels[optionValues[type][last]];
                }
                if (i == mid) {
                    setColorTheme(3);
                } else {
                    setColorTheme(2);
                }
                drawText(valueText, 100, y + (lineHeight >> 1), 3);
            }
            // Rows are lineHeight plus one pixel apart.
            y += lineHeight + VERTICAL;
            start += 3;
            // Wraps the triple offset back to the first entry so the scrolled window can continue
            // past the end.
            if (start >= itemCount * 3) {
                start = HORIZONTAL;
            }
        }
        // 24576 combines the DirectGraphics horizontal and vertical flip flags, so the arrow above
        // the list is the same sprite as the one below, turned over.
        if (itemCount > MAX_ITEMS) {
            drawSpriteRegion(arrowSheet, 6, HORIZONTAL, 4, 6, 4, 24576, 64, rowY - 3, 33);
            drawSpriteRegion(arrowSheet, 6, HORIZONTAL, 4, 6, 4, HORIZONTAL, 64, (y - VERTICAL) + 3, 17);
        }
    }

    /**
     * Like drawBand but the grey fill is 9 pixels tall starting one row below y, with the top
     * bevel from y-2.
     */
    private static final void drawHeaderBand(int y) {
        drawBevelLine(y - 2, true);
        graphics.setColor(0x6B756B);
        graphics.fillRect(HORIZONTAL, y + VERTICAL, 128, 9);
        drawBevelLine(y + 9 + VERTICAL, false);
    }

    /**
     * drawRect with height 1 covers two rows, so each bevel is three rows: the light line is
     * outermost and the dark pair sits against the band.
     */
    private static final void drawBevelLine(int y, boolean top) {
        if (top) {
            graphics.setColor(0xEEEEEE);
            graphics.drawLine(HORIZONTAL, y, 128, y);
            graphics.setColor(0x347643);
            graphics.drawRect(HORIZONTAL, y + VERTICAL, 128, VERTICAL);
        } else {
            graphics.setColor(0x347643);
            graphics.drawRect(HORIZONTAL, y, 128, VERTICAL);
            graphics.setColor(0xEEEEEE);
            graphics.drawLine(HORIZONTAL, y + 2, 128, y + 2);
        }
    }

    /**
     * The pixel array is w pixels wide in row-major order; right or horizontal-centre anchors move
     * the origin left by w or w/2, bottom or vertical-centre anchors move it up by h or h/2.
     */
    public static final void drawSprite(short[] img, int x, int y, int w, int h, int anc) {
        int dx = x;
        int dy = y;
        
        if ((anc & RIGHT) != 0) {
            dx -= w;
        } else if ((anc & HCENTER) != 0) {
            dx -= w >> VERTICAL;
        }

        if ((anc & BOTTOM) != 0) {
            dy -= h;
        } else if ((anc & VCENTER) != 0) {
            dy -= h >> VERTICAL;
        }

        int off = HORIZONTAL;
        int clip = HORIZONTAL;

        // Columns and rows that fall left of or above the screen are skipped by starting later in
        // the array. Example: dx -3 and w 11 give clip 3, so drawing starts at source column 3,
        // lands at x 0 and is 8 pixels wide.
        if (dx < HORIZONTAL) {
            clip -= dx;
        }
        if (dy < HORIZONTAL) {
            off -= dy;
        }

        // Nothing is drawn once the sprite lies wholly past the left or top edge.
        if (w - clip <= 0 || h - off <= 0) {
            return;
        }

        directGraphics.drawPixels(img, true, off * w + clip, w,
                dx + clip, dy + off, w - clip, h - off,
                HORIZONTAL, DirectGraphics.TYPE_USHORT_4444_ARGB);
    }

    /**
     * Draws the w by h rectangle at srcX,srcY of an atlas atlasWidth pixels wide, using the same
     * anchor handling and left/top clipping as drawSprite, and passes trans on to drawPixels.
     */
    public static final void drawSpriteRegion(short[] atlas, int atlasWidth, int srcX, int srcY,
            int w, int h, int trans, int dx, int dy, int anc) {
        int x = dx;
        int y = dy;

        if ((anc & RIGHT) != 0) {
            x -= w;
        } else if ((anc & HCENTER) != 0) {
            x -= w >> VERTICAL;
        }

        if ((anc & BOTTOM) != 0) {
            y -= h;
        } else if ((anc & VCENTER) != 0) {
            y -= h >> VERTICAL;
        }

        int off = srcY * atlasWidth + srcX;
        int clip = HORIZONTAL;
        int top = HORIZONTAL;

        if (x < HORIZONTAL) {
            clip -= x;
        }
        if (y < HORIZONTAL) {
            top -= y;
        }

        if (w - clip <= 0 || h - top <= 0) {
            return;
        }

        // With the horizontal flip flag 0x2000 set, the columns that fall off the left edge are
        // the right end of the source, so the start column stays put and only the width shrinks.
        if ((trans & 0x2000) == 0) {
            off += clip;
        }

        directGraphics.drawPixels(atlas, true, off + top * atlasWidth, atlasWidth,
                x + clip, y + top, w - clip, h - top,
                trans, DirectGraphics.TYPE_USHORT_4444_ARGB);
    }

    /**
     * Side 0 puts the card box at x 51 with its text at x 47; the other side uses x 66 and 82.
     * withEdge shows that side's picked card, showName shows the card under cursor2, otherwise the
     * side-0 pick is shown.
     */
    private static final void drawTeamSlot(int left, int y, boolean showName, boolean showLabel, boolean withEdge) {
        int anchor = 2;

        int x, text, anc, color;
        
        if (left == HORIZONTAL) {
            x = 51;
            text = 47;
            anc = anchor | 8;
            color = 0xFF3615;
            int color2 = hoverIndex2;
        } else {
            x = 66;
            text = 82;
            anc = anchor | 4;
            color = 0x1DD6FF;
            int color2 = hoverSlot;
        }
        setColorTheme(VERTICAL);

        if (withEdge) {
            String name = "";

            if (left == HORIZONTAL) {
                name = cardNamesPicked[HORIZONTAL];
                drawSprite(cardShapeA, x + VERTICAL, y + VERTICAL, 11, 7, 20);
            } else {
                name = cardNamesPicked[VERTICAL];
                drawSprite(cardShapeB, x + VERTICAL, y + VERTICAL, 11, 7, 20);
            }

            // The black outline is one pixel larger than the 11 by 7 card drawn inside it.
            graphics.setColor(0);
            graphics.drawRect(x, y, 12, 8);
            drawText(name, text, y + 4, anc);
        } else if (showName) {
            drawSprite(cardShapes[cursor2], x + VERTICAL, y + VERTICAL, 11, 7, 20);
            graphics.setColor(0);
            graphics.drawRect(x, y, 12, 8);
            drawText(cardLabels[cursor2], text, y + 4, anc);
        } else {
            drawSprite(cardShapeA, x + VERTICAL, y + VERTICAL, 11, 7, 20);
            graphics.setColor(0);
            graphics.drawRect(x, y, 12, 8);
            drawText(cardNamesPicked[HORIZONTAL], text, y + 4, anc);
        }

        // With showName the three cardColors bytes of the current card are packed into one 24-bit
        // value whose low nibbles set the spoke lengths. Example: bytes 0x01, 0x23, 0x45 give
        // 0x012345, so spokes 0 to 4 get nibbles 5, 4, 3, 2, 1.
        if (showLabel) {
            if (showName) {
                int c = ((cardColors[cursor2][0] & 0xFF) << 16) 
                        + ((cardColors[cursor2][VERTICAL] & 0xFF) << 8) 
                        + (cardColors[cursor2][DIR_RIGHT] & 0xFF);

                drawStrokedShape(c, color, 64, 49, HORIZONTAL);
            } else {
                drawStrokedShape(colorKey, color, 64, 49, HORIZONTAL);
            }
        }
    }

    /**
     * The outline is drawn at w-1 by h-1 so it stays on the filled area.
     */
    private static final void drawFramedRect(int x, int y, int w, int h) {
        graphics.setColor(0x313A31);
        graphics.fillRect(x, y, w, h);
        graphics.setColor(0x6B756B);
        graphics.drawRect(x, y, w - VERTICAL, h - VERTICAL);
    }

    private static final void drawDirectionPad(int centerX, int centerY, int radius) {
        // Anchor 3 centres the 19 by 18 icon on 64,49; the five labels are placed around it.
        drawSprite(headerIcon, 64, 49, 19, 18, 3);

        setColorTheme(VERTICAL);
        drawText(labels[3], 64, 39, 33);
        drawText(labels[8], 79, 46, 33);
        drawText(labels[4], 79, 60, 33);
        drawText(labels[6], 49, 60, 33);
        drawText(labels[7], 49, 46, 33);
    }

    // Each 4-bit nibble of the packed value sets the length of one of the five spokes.
    private static final void drawStrokedShape(int color, int highlightColor, int x, int y, int d) {
        graphics.setColor(highlightColor);

        // The outline starts at the tip of spoke 0, then the loop visits spokes 4 down to 0, so
        // the fifth line returns to the start and closes the shape. Example: nibble 5 gives length
        // 19+15=34, and spoke 1 with d 0 ends at x+(34*9>>6)=x+4, y+(34*-3>>6)=y-2.
        int size = ITEM_WIDTH + (color & 15) * 3;
        int sx = x + ((size * shapeVectors[HORIZONTAL][d]) >> 6);
        int sy = y + ((size * shapeVectors[HORIZONTAL][d + VERTICAL]) >> 6);

        int i = 5;
        while (i-- > HORIZONTAL) {
            size = ITEM_WIDTH + ((color >> (i << 2)) & 15) * 3;
            int ex = x + ((size * shapeVectors[i][d]) >> 6);
            int ey = y + ((size * shapeVectors[i][d + VERTICAL]) >> 6);
            graphics.drawLine(sx, sy, ex, ey);
            sx = ex;
            sy = ey;
        }
    }

    /**
     * Side 0 draws card A at x 18 with the score to its right at x 44; side 1 draws card B at x 98
     * with the score at x 84.
     */
    private static final void drawScoreBox(int side, int y) {
        int top = y - 4;
        int anchor = 2;
        int textAnchor = 16;

        int left, text, anc2, anc3, textX;
        short[] card;

        if (side == HORIZONTAL) {
            left = 18;
            text = 41;
            anc3 = anchor | 4;
            textX = 44;
            anc2 = textAnchor | 8;
            card = cardShapeA;
        } else {
            left = 98;
            text = 87;
            textX = 84;
            anc3 = anchor | 8;
            anc2 = textAnchor | 4;
            card = cardShapeB;
        }

        graphics.setColor(0);
        graphics.drawRect(left - VERTICAL, y - VERTICAL, 12, 8);
        drawSprite(card, left, y, 11, 7, 20);

        setColorTheme(VERTICAL);
        drawText(String.valueOf(scores[side]), textX, y, anc2);
    }

    private static final void drawScoreHeader() {
        // Both score boxes sit on the same header row at y 17, with a dash centred between them.
        drawHeaderBand(15);
        setColorTheme(VERTICAL);
        drawText("-", 64, 17, 17);
        drawScoreBox(HORIZONTAL, 17);
        drawScoreBox(VERTICAL, 17);
    }

    /**
     * The bar is barHeight2 tall, its bevel sits on its last three rows, and the text is centred
     * at mid-height with '|' passed to drawLines.
     */
    private static void drawLabelBar(String text, int y) {
        graphics.setColor(0xCCCCCC);
        graphics.fillRect(HORIZONTAL, y, 128, barHeight2);
        drawBevelLine(y + barHeight2 - 3, false);

        setColorTheme(HORIZONTAL);
        drawLines(text, '|', 64, y + (barHeight2 >> 1) - 1, 3);
    }

    /**
     * Only drawn once checkpoint passes 3. The shown totals are the low bytes of scores 2 and 3,
     * with scores 4 and 5 added at checkpoint 5. Example: scores[2] 258 counts as 2.
     */
    private static final void drawScoreSummary() {
        if (checkpoint > 3) {
            graphics.setColor(0xA0ACA0);
            graphics.fillRect(HORIZONTAL, 30, 128, 12);

            int leftValue = (scores[2] & 255);
            int rightValue = (scores[3] & 255);

            if (checkpoint == 5) {
                leftValue += scores[4];
                rightValue += scores[5];
            }

            String leftText = String.valueOf(leftValue);
            String rightText = String.valueOf(rightValue);

            drawText("-", 64, 31, 17);
            drawText(leftText, 44, 31, 24);
            drawText(rightText, 84, 31, 20);
            // The brackets are placed by measured text width so they hug the numbers, giving a
            // line like "( 3 - 1 )" followed by labels[128].
            drawText("( ", 44 - textWidth(leftText), 31, 24);
            drawText(" ) " + labels[128], 84 + textWidth(rightText), 31, 20);
        }
    }

    /**
     * Each row is 17 pixels tall under a 12-pixel heading that shows labels[59] with bitPos+1,
     * then seven 14-pixel stat columns starting at x 30 with alternating shades.
     */
    private static final void drawRoundTable(int rowCount, int topY) {
        int tableHeight = rowCount * 17;

        graphics.setColor(0x3A493A);
        graphics.fillRect(0, topY, 128, 12 + tableHeight);

        graphics.setColor(0x899389);
        graphics.fillRect(0, topY + VERTICAL, 128, VERTICAL);

        graphics.setColor(0x6B756B);
        graphics.fillRect(0, topY + 2, 128, 9);

        setColorTheme(VERTICAL);
        drawText(labels[59] + ' ' + String.valueOf(bitPos + VERTICAL), 16, topY + 6, 3);

        int colX = 30;

        for (int i = 0; i < 7; i++) {
            drawText(labels[statNameKeys[i]], colX + 7, topY + 6, 3);

            if ((i & VERTICAL) != 0) {
                graphics.setColor(0x777777);
            } else {
                graphics.setColor(0xCCCCCC);
            }

            graphics.fillRect(colX, topY + 12, 14, tableHeight);
            colX += 14;
        }

        int y = topY + 12;

        for (int r = 0; r < rowCount; r++) {
            int index = firstVisible + r;

            // In competition 10 ranks run 1 to 4 and repeat; + binds tighter than &, so index 5
            // gives (5&3)+1 = 2.
            String rank = (competition == 10)
                    ? String.valueOf((firstVisible + r & 3) + 1)
                    : String.valueOf(firstVisible + r + 1);

            drawText(rank + '.', 15, y + 12, 40);

            graphics.setColor(0);
            graphics.drawRect(16, y + 3, 12, 8);

            // cardSheet stacks 11 by 7 cards vertically, so card n starts at row n*7.
            drawSpriteRegion(cardSheet, 11, HORIZONTAL, flags3[index] * 7, 11, 7, HORIZONTAL, 16
                    + VERTICAL, y + 3 + VERTICAL, 20);

            colX = 30;

            for (int i = 0; i < 7; i++) {
                // Rows whose card index is 0 get a blue background to stand out.
                if (flags3[index] == 0) {
                    if ((i & VERTICAL) != 0) {
                        graphics.setColor(0x7799AA);
                    } else {
                        graphics.setColor(0x99DDEE);
                    }
                    graphics.fillRect(colX, y, 14, 17);
                    graphics.setColor(0x897538);
                }
                // scoreDigits holds 16 entries per card index, of which the first seven fill the
                // columns.
                drawText(String.valueOf(scoreDigits[(flags3[index] << 4) + i]), colX + 7, y + 8, 3);
                colX += 14;
            }
            graphics.setColor(0x897538);
            graphics.fillRect(30, y + 16, 128, VERTICAL);

            y += 17;
        }
        drawBevelLine((topY + 11 + tableHeight) + VERTICAL, false);
    }

    /**
     * Fills a 128 by 108 panel; anchor bit 8 aligns its right edge and 1 its centre to x, BOTTOM
     * aligns its bottom and 2 its middle to y. Dark lines every two rows and 2-pixel light borders
     * top and bottom finish it.
     */
    public static final void drawBackdrop(int x, int y, int anchor) {
        int ox = x;
        if ((anchor & 8) != 0) {
            ox -= 128;
        } else if ((anchor & 1) != 0) {
            ox -= 128 >> 1;
        }

        int oy = y;
        if ((anchor & BOTTOM) != 0) {
            oy -= 108;
        } else if ((anchor & 2) != 0) {
            oy -= 108 >> 1;
        }

        graphics.setColor(0x222222);
        graphics.fillRect(ox, oy, 128, 108);

        graphics.setColor(0x444444);
        for (int i = 0; i < 108 - 2; i += 2) {
            graphics.fillRect(ox, oy + i, 128, VERTICAL);
        }

        graphics.setColor(0xDDCCCC);
        graphics.fillRect(ox, oy, 128, 2);
        graphics.fillRect(ox, oy + 108 - 2, 128, 2);
    }

    /**
     * Lays count slots in rows of elementCount, 31 pixels apart across and 32 down from y 44.
     * Example: slot 4 with 3 per row lands at startX+36, y 76.
     */
    private static final void drawSlotGrid(int count, int startX, int elementCount, int elementType) {
        for (int i = 0; i != count; i++) {
            if (cursor2 == i) {
                graphics.setColor(0xFFFFFF);
            } else {
                graphics.setColor(0x6B756B);
            }

            int x = startX + 5 + 31 * (i % elementCount);
            int y = 44 + 32 * (i / elementCount);

            // The clip is narrowed to the selection frame while drawing it and then reset to the
            // full 128 by 160 screen.
            if (cursor2 == i) {
                graphics.setClip(x - 3, y - 3, 27, 31);
                graphics.drawRect(x - 3, y - 3, 26, 30);
                graphics.setClip(0, 0, 128, 160);
            }

            graphics.drawRect(x - VERTICAL, y - VERTICAL, 21, 25);

            // aux1Data is 20 pixels wide with 24-row images stacked, so slot i shows image
            // elementType+i.
            drawSpriteRegion(aux1Data, 20, HORIZONTAL, (elementType + i) * 24, 20, 24, HORIZONTAL, x, y, 20);
        }
    }

    public static final void setStatusMessage(String s, int type) {
        levelName = s;
        lastAction = type;

        // Types 1 and 2 last 24 ticks; every other type gets extraHeight extra ticks before its
        // 24-tick banner shows.
        switch (type) {
            case 1:
            case 2:
                messageTimer = 24;
                break;
            default:
                messageTimer = 24 + extraHeight;
        }
    }

    /**
     * The black band opens over 3 ticks, holds and closes over the last 3; type 3 measures its
     * phases from messageTimer-24, so it starts showing once the timer reaches 48.
     */
    public static final void drawStatusBanner(int centerY) {
        if (HORIZONTAL == messageTimer) return;

        int adjust = 0;
        if (lastAction == STATUS_SPEED) {
            adjust = 24;
        }

        if (messageTimer - adjust <= 24) {
            int fullHeight;

            if (lastAction == VERTICAL) {
                fullHeight = 20;
            } else if (lastAction == DIR_RIGHT) {
                fullHeight = STATUS_MIN_HEIGHT;
            } else if (lastAction == STATUS_SPEED) {
                fullHeight = 25;
            } else {
                fullHeight = STATUS_MIN_HEIGHT;
            }

            int height;
            // Example: timer 23 with fullHeight 20 gives height (24-23)*20/3 = 6; timer 2 in the
            // closing phase gives (2-1)*20/3 = 6.
            if (messageTimer - adjust >= 21) {
                height = ((24 - messageTimer + adjust) * fullHeight) / 3;
            } else if (3 < messageTimer) {
                height = fullHeight;
            } else {
                height = ((messageTimer - VERTICAL) * fullHeight) / 3;
            }

            int top = centerY - (height >> VERTICAL);
            int bottom = top + height + 2;

            graphics.setColor(HORIZONTAL);
            graphics.fillRect(HORIZONTAL, top, 128, bottom - top);

            // The accent lines slide in from opposite sides over 3 ticks, hold at 128 and slide
            // out near the end. Example: messageTimer-adjust 20 gives slide (21-20)*128/3 = 42.
            if (3 < messageTimer && messageTimer - adjust < 21) {
                int slide;
                if (messageTimer - adjust >= 18) {
                    slide = (21 - messageTimer + adjust) * 128 / STATUS_SPEED;
                } else if (6 < messageTimer) {
                    slide = 128;
                } else {
                    slide = ((messageTimer - STATUS_SPEED) * 128) / STATUS_SPEED;
                }

                graphics.setColor(0xC6CB92);
                graphics.fillRect(128 - slide, top - VERTICAL, slide, VERTICAL);

                graphics.fillRect(HORIZONTAL, bottom, slide, VERTICAL);

                graphics.fillRect(128 - slide + 8, top - STATUS_SPEED, slide, VERTICAL);
                graphics.fillRect(HORIZONTAL, bottom + 2, slide - 8, VERTICAL);

                // Text shows only while the lines are fully out; type 1 shows "Goal" and every
                // other type shows levelName.
                if (6 < messageTimer && messageTimer - adjust < 18) {
                    if (lastAction == VERTICAL) {
                        setColorTheme(4);
                        drawText("Goal", 64, centerY + HORIZONTAL, 3);
                    } else if (lastAction == DIR_RIGHT) {
                        setColorTheme(4);
                        drawText(levelName, 64, centerY + HORIZONTAL, 3);
                    } else {
                        setColorTheme(4);
                        drawText(levelName, 64, centerY + HORIZONTAL, 3);
                    }

                    setColorTheme(VERTICAL);
                }
            }
        }
        
        // While busy the countdown stops, so the banner freezes at its current phase.
        if (!busy) {
            messageTimer--;
        }
    }

    /**
     * Shows the cards from firstVisible up to lastVisible, eight per row at 16 by 14 pixels from y
     * 75; rows only sets the height of the grey background.
     */
    private static final void drawFlagGrid(int rows) {
        int top = 72;
        int contentHeight = rows * 14;

        graphics.setColor(0xCCCCCC);
        graphics.fillRect(0, top, 128, contentHeight);

        for (int i = 0; i + firstVisible < lastVisible; i++) {
            int index = i + firstVisible;
            int x = 1 + 16 * (i % 8);
            int y = 75 + 14 * (i / 8);

            // The red frame marks hoverIndex2 only when hoverCol equals hoverRow; the purple
            // cursor frame is drawn afterwards, so it covers the red one on the same card.
            if (hoverIndex2 == index && hoverCol == hoverRow) {
                graphics.setColor(0xBC0000);
                graphics.drawRect(x - 2, y - 2, 16, 12);
                graphics.setColor(0xFF3615);
                graphics.drawRect(x - VERTICAL, y - VERTICAL, 14, 10);
            }

            if (cursor2 == index) {
                graphics.setColor(0xF3D6F3);
                graphics.drawRect(x - 2, y - 2, 16, 12);
                graphics.setColor(0x913791);
                graphics.drawRect(x - VERTICAL, y - VERTICAL, 14, 10);
            }

            graphics.setColor(0);
            graphics.drawRect(x, y, 12, 8);
            drawSprite(cardShapes[index], x + VERTICAL, y + VERTICAL, 11, 7, 20);
        }

        // Below the grid a footer band shows the team name for cursor2, with scroll arrows at y 69
        // above the grid and under the footer.
        int height = top + contentHeight;
        graphics.setColor(0xCCCCCC);
        graphics.drawRect(0, height, 128, 0);

        graphics.setColor(0x777777);
        graphics.fillRect(0, height + VERTICAL, 128, 11);

        drawBevelLine(height + 9 + DIR_RIGHT, false);

        drawSpriteRegion(arrowSheet, 6, HORIZONTAL, 4, 6, 4, 24576, 64, 69, 33);
        drawSpriteRegion(arrowSheet, 6, HORIZONTAL, 4, 6, 4, HORIZONTAL, 64, height + 9 + 6, 17);

        drawText(teamNames[cursor2], 64, height + DIR_RIGHT, 17);
    }

    /**
     * Moves cursor2 across a grid of total items, columns wide and rows tall, from the direction
     * bits in animReady; left and right wrap inside the current row, and up and down also keep a
     * two-row window firstVisible..lastVisible.
     */
    private static final void moveSelection(int total, int columns, int rows) {
        if ((animReady & RIGHT) != 0) {
            cursor2++;
            // Example: total 10, 4 columns, cursor 9 moves to 10; 10%4 is 2, not 0, and 10 is past
            // the end, so it drops by 2 to 8, the start of the short last row.
            if (cursor2 % columns == 0) {
                cursor2 -= columns;
            } else if (cursor2 >= total) {
                cursor2 -= total % columns;
            }
        } else if ((animReady & LEFT) != 0) {
            // From a row start the cursor jumps to the row end; in the short last row the end is
            // clipped. Example: 8 goes to 11, then back by 4-2 to 9.
            if (cursor2 % columns == 0) {
                cursor2 += columns - 1;
                if (cursor2 >= total) {
                    cursor2 -= columns - total % columns;
                }
            } else {
                cursor2--;
            }
        } else if ((animReady & 48) != 0) {
            if ((animReady & UP) != 0) {
                // Up from the top row goes to the same column in the last row, or to the last item
                // when that column is empty, and shows the last two rows. Example: total 10, 4
                // columns, 3 rows, cursor 1 goes to 9 with firstVisible 4.
                if (cursor2 < columns) {
                    cursor2 = columns * (rows - 1) + cursor2;
                    if (cursor2 >= total) {
                        cursor2 = total - 1;
                    }
                    firstVisible = (rows - 2) * columns;
                } else {
                    cursor2 -= columns;
                    if (cursor2 < firstVisible) {
                        firstVisible -= columns;
                    }
                }
            } else if ((animReady & DOWN) != 0) {
                cursor2 += columns;
                // Down past the last item stays on the last item when the slot exists in the last
                // row; past the last row it wraps to the same column at the top and resets the
                // window.
                if (cursor2 >= total) {
                    if (cursor2 < rows * columns) {
                        cursor2 = total - 1;
                        firstVisible = (rows - 2) * columns;
                    } else {
                        cursor2 = cursor2 % columns;
                        firstVisible = 0;
                    }
                } else if (cursor2 >= lastVisible) {
                    firstVisible += columns;
                }
            }

            // The window spans two rows, cut short at total; horizontal moves leave it untouched.
            lastVisible = firstVisible + (columns << VERTICAL);
            if (lastVisible > total) {
                lastVisible = total;
            }
        }
    }

    public static final void setLastKey(int key) {
        // Key code 25 also copies mode into hoverIndex before the key is stored.
        if (key == 25) {
            hoverIndex = mode;
        }
        lastKey2 = key;
    }
}
