/*
 * Draws a white line figure, three dot markers and an ellipse around centerX, centerY, in the band
 * of a 128x160 screen left between two bars of height barHeight. buildTrigTable must run first: it
 * turns the pairs in pitchLinePoints into scaled offsets in trigTable. drawShape then indexes that
 * table through the packed bytes of polygonEdges and markerIndices. Each edge is drawn only when
 * drawClippedLine finds it touching the band, and clearTrigTable drops the table again.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends FullCanvas implements Runnable {
    public static int cameraX;
    public static int debugCounter;
    public static int cellSize;
    public static int checkpoint;
    public static boolean reversed;
    public static int centerX;
    public static int centerY;

    /**
     * Must be set before drawShape runs.
     */
    public static Graphics graphics;

    private static final byte[] polygonEdges = { 0, 32, 35, 3, 64, 1, 66, 4, 5, 6,
            -121, 8, 9, 10, -117, 14, 15, -112, 17, 18, 19,
            -108, 21, 22, 23, 24, 25, 26, -101 };
    private static final byte[] markerIndices = { 12, 13, 45 };

    private static short[] trigTable;
    public static int barHeight;

    public static final void buildTrigTable() {
        trigTable = new short[pitchLinePoints.length];
        int idx = pitchLinePoints.length;
        // Walks the pairs from the end, two indices per pass; slot idx holds the value kept as sin
        // and slot idx+1 the depth, and results go back to the same two slots.
        while (idx-- > 1) {
            int cos = pitchLinePoints[idx--];
            int sin = pitchLinePoints[idx];
            int y = cos * 144 >> 8;
            int x = cos * 211 >> 8;
            // perspective scale factor derived from the depth value
            x = 69694208 / (x - -39673) + 5;
            // With depth 0 the factor is 69694208 / 39673 + 5 = 1761, so the first slot becomes
            // 1761 * sin >> 16 and the second 0.
            sin = x * sin >> 16;
            x = x * y >> 16;
            trigTable[idx] = (short) sin;
            trigTable[idx + 1] = (short) x;
        }
    }

    public static final void clearTrigTable() {
        trigTable = null;
    }

    public static final void drawShape() {
        graphics.setColor(6723891);
        // The fill covers only the band between the top and bottom bars.
        graphics.fillRect(0, barHeight, 128, 160 - (barHeight << 1));
        graphics.setClip(0, barHeight, 128, 160 - (barHeight << 1));
        graphics.setColor(16777215);

        int tableOffset = 0;
        int flipY = 0;
        int prevX = 0, prevY = 0;
        int x = 0, y = 0;

        for (int i = 0; i < polygonEdges.length; i++) {
            // Doubling gives an even table index in the low six bits, bit 0x40 to subtract the x
            // offset, bit 0x80 to end a run and bit 0x100, set for negative bytes, to end a half
            // outline; e.g. 35 becomes 70, index 6 subtracted.
            int v = polygonEdges[i] << 1;

            x = centerX;
            if ((v & 0x40) == 0 ^ flipY != 0)
                x += trigTable[v & 0x3f];
            else
                x -= trigTable[v & 0x3f];
            y = centerY;
            y -= trigTable[(v & 0x3f) + 1];

            // The first point of each run is only stored, so a run of n points draws n-1 lines.
            if (i != tableOffset) {
                drawClippedLine(prevX, prevY, x, y);

                // end of a half-outline: replay the same run mirrored
                if (flipY == 0 && (v & 0x100) != 0) {
                    flipY = 1;
                    // The loop increment brings i back to tableOffset, so the run restarts with
                    // flipY set, which inverts every x sign.
                    i = tableOffset - 1;
                    continue;
                }
                if ((v & 0x180) != 0) {
                    flipY = 0;
                    tableOffset = i + 1;
                    continue;
                }
            }
            prevX = x;
            prevY = y;
        }

        boolean offLeft = centerX > -130;
        boolean offRight = centerX < 273;
        boolean offscreen = centerX < -64 || centerX > 192
                || centerY < -38 || centerY > 198;

        for (int i = markerIndices.length; i-- > 0;) {
            // Marker 0 is skipped when offscreen, marker 1 when centerX > -130, marker 2 when
            // centerX < 273.
            if (i == 0 && offscreen || i == 1 && offLeft
                    || i == 2 && offRight)
                continue;
            int v = markerIndices[i] << 1;
            x = centerX;
            // Byte 45 doubles to 90, so it reuses index 26 of byte 13 with the x offset
            // subtracted.
            if ((v & 0x40) == 0)
                x += trigTable[v];
            else
                x -= trigTable[v &= 0x3f];
            y = centerY;
            y -= trigTable[v + 1];

            graphics.fillRect(x - 1, y - 1, 3, 3);
        }

        if (offscreen)
            return;

        graphics.drawArc(centerX - 0x3e, centerY - 0x21, 0x7c, 0x46, 0, 360);
        graphics.setClip(0, 0, 128, 160);
    }

    private static final void drawClippedLine(int x1, int y1, int x2, int y2) {
        boolean draw = false;
        int y = 160 - barHeight;

        // A line is drawn if either end lies in the band or it crosses one of the band's four
        // edges.
        if (x1 >= 0 && x1 <= 128 && y1 >= barHeight && y1 <= y
                || x2 >= 0 && x2 <= 128 && y2 >= barHeight && y2 <= y)
            draw = true;
        else if (Geometry.segmentsIntersect(x1, y1, x2, y2, 0, barHeight, 128, barHeight))
            draw = true;
        else if (Geometry.segmentsIntersect(x1, y1, x2, y2, 0, barHeight, 0, y))
            draw = true;
        else if (Geometry.segmentsIntersect(x1, y1, x2, y2, 128, barHeight, 128, y))
            draw = true;
        else if (Geometry.segmentsIntersect(x1, y1, x2, y2, 0, y, 128, y))
            draw = true;

        if (draw)
            graphics.drawLine(x1, y1, x2, y2);
    }
}
