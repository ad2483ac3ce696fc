/*
 * Builds a tiled map view: the constructor loads the tile sheets, per-square index and transform
 * arrays and a ground texture from the "/w" resource into static fields. render() then works out
 * the visible rectangle from Camera.cameraX/cameraY and redraws into a 260x320 back buffer only
 * the strips not already drawn. The back buffer wraps in both directions, and it is copied to
 * ResourceLoader.screen in up to four pieces. All state is static and shared, so the constructor
 * must run before render(); release() drops the arrays and buffer again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/******************************************************************************
 * Renders the tile layers that make up the game maps.
 *****************************************************************************/
public final class TileRenderer
{
    /**************************************************************************
     * Bytes copied into the resource buffer at offset 44 before the map
     * images are read.
     *************************************************************************/
    public static final byte[]
    headerBytes = new byte[18];

    /**************************************************************************
     * Table of section data for the ground image: three offsets, then the
     * three matching lengths, then the three matching image sizes.
     *************************************************************************/
    private static final int[]
    offsets = new int[]
    {
        98070, 103393, 108716,
        5323,  5323, 5323,
        64, 64, 64
    };

    /**************************************************************************
     * Maps the world index to the necessary offsets to get map data.
     *************************************************************************/
    private static final byte[]
    indexMap = new byte[] { 1, 0, 2, 0, 1 };

    /**************************************************************************
     * The spritesheets containing tiles that make up each layer of the map.
     *************************************************************************/
    private static Image
    tileSheetA, tileSheetB;

    /**************************************************************************
     * Index of each tile on the spritesheet that makes up any given map
     * square, and the transform it is drawn with. An index of 255 marks an
     * empty square that won't be rendered.
     *************************************************************************/
    private static byte[]
    mapIndexA,  mapOffsetA,
    mapIndexB,  mapOffsetB;

    /**************************************************************************
     * The tile layer drawn between layers A and B.
     *************************************************************************/
    private static Image
    tileSheetC;
    private static byte[]
    mapIndexC;

    /**
     * maxIndex and indexMask come from the ground image size: with size 64, indexMask is 63 and
     * maxIndex ends as 60. minY and maxY bound the ground rows in 4-pixel units.
     */
    private static int
    maxIndex, indexMask,
    minY, maxY;

    private static Image
    tileImage, backBuffer;
    private static Graphics
    graphics;

    /**
     * The view rectangle, in 4-pixel units, drawn by the previous render(). It is reset to all
     * zero so the next render sees no overlap and redraws the whole view.
     */
    private static int
    lastX0, lastX1, lastY0, lastY1;

    /**************************************************************************
     * Creates a vertical stack from a horizontal image section.
     *
     * @param src   image to split into columns
     * @param stack number of columns to stack
     * @return RGB image with the columns stacked vertically
     *************************************************************************/
    public static Image
    stackImage(Image src, int stack)
    {
        // Columns are src width divided by stack, so a remainder of pixels at the right edge is
        // dropped. For example, an 80x20 image with stack 4 gives 20-pixel columns.
        int jump = src.getWidth() / stack;
        int[] x = new int[src.getWidth() * src.getHeight()];
        for (int i = 0; i < stack; ++i)
        {
            // Column i is written from array offset i*jump*height with scan length jump, so each
            // column fills its own block of rows. The 80x20 example becomes a 20x80 image.
            src.getRGB(x, i * (jump * src.getHeight()), jump,
                                        jump * i, 0, jump, src.getHeight());
        }
        return Image.createRGBImage(x, jump,
                                        src.getHeight() * stack, true);
    }

    /**************************************************************************
     * Sets up the full stack of tile layers by copying tile data from the
     * application resources into the byte buffer.
     *************************************************************************/
    public
    TileRenderer()
    {
        // Every read up to the commit() near the end of the constructor goes through this
        // select/prepare pair on "/w".
        ResourceLoader.select("/w");
        ResourceLoader.prepare(0, 14973);
        // The 18 header bytes fill buffer positions 44..61. Maps 1 and 2 then overwrite 62..583
        // with their own 522-byte block, which ends exactly where the image read at 584 begins.
        System.arraycopy(headerBytes, 0,
                         ResourceLoader.buffer, 44, 18);
        int mapId = ResourceLoader.flags[12];
        if (1 == mapId)
            System.arraycopy(
                ResourceLoader.readBytes(14973, 522), 0,
                ResourceLoader.buffer, 62, 522);
        else if (2 == mapId)
            System.arraycopy(
                ResourceLoader.readBytes(15495, 522), 0,
                ResourceLoader.buffer, 62, 522);

        // Each map layer is 4257 bytes, which is 43 rows of 99 squares, the stride used by
        // drawTilesLayerB.
        tileSheetA = stackImage(ResourceLoader.readImage(584), 4);
        mapIndexA = ResourceLoader.readBytes(16017,  4257);
        mapOffsetA = ResourceLoader.readBytes(20274,  4257);
        // Any mapId other than 0, 1 or 2 leaves tileSheetB, mapIndexB and mapOffsetB as they were
        // before this constructor.
        switch (mapId)
        {
        case 0: tileSheetB = stackImage(ResourceLoader.
                        readSizedImage(24531, 5231), 2);
                mapIndexB = ResourceLoader.readBytes(43952,  4257);
                mapOffsetB = ResourceLoader.readBytes(56723,  4257);
                break;
        case 1: tileSheetB = stackImage(ResourceLoader.
                        readSizedImage(29762, 5950), 2);
                mapIndexB = ResourceLoader.readBytes(48209,  4257);
                mapOffsetB = ResourceLoader.readBytes(60980,  4257);
                break;
        case 2: tileSheetB = stackImage(ResourceLoader.
                        readSizedImage(35712, 8240), 2);
                mapIndexB = ResourceLoader.readBytes(52466,  4257);
                mapOffsetB = ResourceLoader.readBytes(65237,  4257);
                break;
        }
        // Only level 4 stacks its layer C sheet; for other levels the sheet read is used as is.
        if (4 == ResourceLoader.level)
        {
            tileSheetC = stackImage(ResourceLoader.
                            readSizedImage(72844, 9173), 2);
            mapIndexC = ResourceLoader.readBytes(89556,  4257);
        }
        else if (5 == ResourceLoader.level)
        {
            tileSheetC = ResourceLoader.readSizedImage(82017, 3282);
            mapIndexC = ResourceLoader.readBytes(93813,  4257);
        }
        else
        {
            tileSheetC = ResourceLoader.readSizedImage(69494, 3350);
            mapIndexC = ResourceLoader.readBytes(85299,  4257);
        }

        // flags[16] must be in 0..4. indexMap picks a column of offsets, whose entries idx, idx+3
        // and idx+6 give offset, length and image size. For example, flags[16] = 0 gives idx 1, so
        // offset 103393, length 5323 and size 64.
        int idx = indexMap[ResourceLoader.flags[16]];
        int offset = offsets[idx];
        int size   = offsets[idx + 3];
        maxIndex = offsets[idx + 6];

        // Indices are wrapped with the mask to 0..63, and any index above 60 is pulled back by 4.
        // This keeps a 4-pixel region starting at 61..63 inside the 64-pixel image.
        indexMask = maxIndex - 1;
        maxIndex -= 4;
        // A second prepare covers the ground image section. The 48-byte palette chosen by mapId is
        // then placed at buffer offset 41 before the image at 809 is read.
        ResourceLoader.prepare(offset, size);
        if (2 == mapId)
            ResourceLoader.loadPalette(114135, 12 * 4);
        else if (1 == mapId)
            ResourceLoader.loadPalette(114087, 12 * 4);
        else
            ResourceLoader.loadPalette(114039, 12 * 4);
        System.arraycopy(ResourceLoader.palette, 0,
                         ResourceLoader.buffer, 41, 12 * 4);
        tileImage = ResourceLoader.readImage(809);
        minY = 50;
        maxY = 200;
        ResourceLoader.commit();
        // The 260x320 buffer is larger than the 240x297 area that render() shows, so new strips
        // can be drawn off-screen before they scroll into view.
        backBuffer = Image.createImage(260,
                                       320);
        graphics = backBuffer.getGraphics();
        lastX0 = 0; lastX1 = 0;
        lastY0 = 0; lastY1 = 0;
    }

    /**************************************************************************
     * Call to release map data and the back buffer; with tiles set, the
     * tile sheets are released too.
     *************************************************************************/
    public static final void
    release(boolean tiles)
    {
        mapIndexA = mapOffsetA = mapIndexB =
                mapOffsetB = mapIndexC = null;
        if (tiles)
            tileSheetA = tileSheetB = tileSheetC = null;
        tileImage = backBuffer = null;
        graphics = null;
    }

    /**************************************************************************
     * Contains the cleanup logic for the camera after positioning it. The
     * camera must be contained to the map area.
     *************************************************************************/
    public static final void
    clampCamera()
    {
        // These limits keep the view inside the map data. cameraX from -751 to 989 gives x0 from 0
        // and x1 up to 495 units, which is 1980 pixels or 99 squares. cameraY from -117 to 446
        // gives y1 up to 215 units, which is 860 pixels or 43 rows.
        if (Camera.cameraX > 989)
            Camera.cameraX = 989;
        else if (Camera.cameraX < -751)
            Camera.cameraX = -751;
        if (Camera.cameraY > 446)
            Camera.cameraY = 446;
        else if (Camera.cameraY < -117)
            Camera.cameraY = -117;
    }

    /**************************************************************************
     * Draws the perspective-scaled ground rows between minY and maxY into
     * the back buffer, 4x4 pixels per step.
     *************************************************************************/
    private static final void
    drawTilesLayerA(int x0, int y0, int x1, int y1)
    {
        // Arguments are in 4-pixel units. Rows are clipped to minY..maxY (50..200), and an empty
        // range returns before any drawing.
        if (y1 < minY || y0 >= maxY)
            return;
        if (y0 < minY)
            y0 = minY;
        if (y1 > maxY)
            y1 = maxY;
        if (x0 == x1 || y0 == y1)
            return;

        // xstart and ymode are the wrapped back-buffer positions of the area's top-left pixel. x
        // and y are then shifted into the same frame that render() uses for the camera.
        int x = x0 << 2;
        int y = y0 << 2;
        int xstart = x % 260;
        int ymode = y % 320;
        x -= 989;
        y -= 446;
        // zw and zh are linear in y. Each pass below moves 4 pixels down, so zw drops by 37744*4 =
        // 150976 and zh rises by 208*4 = 832.
        int zw = y * -37744;
        int zh = 302666 + y * 208;

        int tbl;
        int cnt = y1 - y0;
        while (cnt-- > 0)
        {
            // tbl is derived from the ratio zw/zh. It sets both this row's texture row idx and
            // xinc, the step in xpos per 4-pixel column.
            tbl = (zw << 6) / zh;
            int xinc = ((tbl * 208 << 8) + 618397696) / 520018;
            int xpos = x * xinc >> 2;
            int idx = (tbl >> 3) & indexMask;
            if (idx > maxIndex)
                idx -= 4;
            int xc = xstart;
            int xc1 = x1 - x0;
            while (xc1-- > 0)
            {
                // Only columns whose xpos lies within ±243712 are drawn; the others are left as
                // they are in the back buffer.
                if (xpos >= -243712 && xpos < 243712)
                {
                    // xpos >> 9 picks the texture column, wrapped and pulled back like idx above.
                    int colIndx = (xpos >> 9) & indexMask;
                    if (colIndx > maxIndex)
                        colIndx -= 4;
                    graphics.drawRegion(tileImage, colIndx, idx, 4, 4,
                                        0, xc, ymode, Graphics.TOP + Graphics.LEFT);
                }
                xpos += xinc;
                xc += 4;
                // Positions wrap at the buffer edges, 260 across and 320 down, matching the modulo
                // used for xstart and ymode.
                if (xc >= 260)
                    xc -= 260;
            }

            zw -= 150976;
            zh += 832;
            ymode += 4;
            if (ymode >= 320)
                ymode -= 320;
        }
    }

    /**************************************************************************
     * Draws the 20x20 map tiles of layers A, C and B covering the given
     * area into the wrapping back buffer.
     *************************************************************************/
    private static final void
    drawTilesLayerB(int x0, int y0, int x1, int y1)
    {
        if (x0 == x1 || y0 == y1)
            return;
        // The 4-pixel units become pixels and then 20-pixel squares, with the end rounded up. For
        // example, x0=3 and x1=8 are pixels 12..32, giving square 0 and a count of (32+19)/20 - 0
        // = 2.
        x0 <<= 2;
        y0 <<= 2;
        x1 <<= 2;
        y1 <<= 2;

        x0 /= 20;
        y0 /= 20;
        x1 = (x1 + 19) / 20 - x0;
        y1 = (y1 + 19) / 20 - y0;
        int xstart = (x0 * 20) % 260;
        int ymode = (y0 * 20) % 320;

        // The map arrays are row-major with 99 squares per row.
        int offset = x0 + y0 * 99;
        int yCount = y1;
        int y1Avg = ymode;
        while (yCount-- > 0)
        {
            int xCount = x1;
            int x1Avg = xstart;
            while (xCount-- > 0)
            {
                // Squares are drawn in the order A, C, B, so B is topmost. An index of 255 skips
                // that layer for the square. Each sheet is a vertical stack, so square index n
                // sits at y = n*20.
                int idx = mapIndexA[offset] & 0xFF;
                if (255 != idx)
                {
                    // mapOffsetA gives the drawRegion transform for this square.
                    graphics.drawRegion(tileSheetA,
                                        0,
                                        idx * 20,
                                        20, 20,
                                        mapOffsetA[offset],
                                        x1Avg, y1Avg,
                                        Graphics.TOP +
                                        Graphics.LEFT);
                }
                int idx2 = mapIndexC[offset] & 0xFF;
                if (255 != idx2)
                    graphics.drawRegion(tileSheetC,
                                        0,
                                        idx2 * 20,
                                        20, 20,
                                        0,
                                        x1Avg, y1Avg,
                                        Graphics.TOP +
                                        Graphics.LEFT);
                idx = mapIndexB[offset] & 0xFF;
                if (255 != idx)
                {
                    graphics.drawRegion(tileSheetB,
                                        0,
                                        idx * 20,
                                        20, 20,
                                        mapOffsetB[offset],
                                        x1Avg, y1Avg,
                                        Graphics.TOP +
                                        Graphics.LEFT);
                }
                ++offset;
                x1Avg += 20;
                if (x1Avg >= 260)
                    x1Avg -= 260;
            }
            // After x1 squares, this skip of 99 - x1 moves offset to the first square of the next
            // row.
            offset += 99 - x1;
            y1Avg += 20;
            if (y1Avg >= 320)
                y1Avg -= 320;
        }
    }

    /**************************************************************************
     * Redraws the parts of the back buffer that came into view since the
     * last call, then copies the wrapping back buffer to the screen.
     *************************************************************************/
    public final static void
    render()
    {
        // The view is computed in 4-pixel units. Its width, (1232-989)/4, is about 60 units or 243
        // pixels; its height is 300 pixels.
        int x0 = (989 - Camera.cameraX) >> 2;
        int y0 = (446 - Camera.cameraY) >> 2;
        int x1 = (1232 - Camera.cameraX) >> 2;
        int y1 = (746 - Camera.cameraY) >> 2;
        if (x0 != lastX0 || y0 != lastY0 || x1 != lastX1 || y1 != lastY1)
        {
            // When the new view overlaps the previous one, only the exposed parts are drawn. First
            // a full-width strip is drawn above or below. Then a side strip covers just the rows
            // y2..y3 shared with the old view. A side with no movement gives an empty range, and
            // the draw calls return at once.
            if (x0 < lastX1 && x1 > lastX0 &&
                        y0 < lastY1 && y1 > lastY0)
            {
                int y2, y3;
                if (y0 < lastY0)
                {
                    drawTilesLayerA(x0, y0, x1, lastY0);
                    drawTilesLayerB(x0, y0, x1, lastY0);
                    y2 = lastY0;
                    y3 = y1;
                }
                else
                {
                    drawTilesLayerA(x0, lastY1, x1, y1);
                    drawTilesLayerB(x0, lastY1, x1, y1);
                    y2 = y0;
                    y3 = lastY1;
                }
                if (x0 < lastX0)
                {
                    drawTilesLayerA(x0, y2, lastX0, y3);
                    drawTilesLayerB(x0, y2, lastX0, y3);
                }
                else
                {
                    drawTilesLayerA(lastX1, y2, x1, y3);
                    drawTilesLayerB(lastX1, y2, x1, y3);
                }
            }
            else
            {
                // Without overlap, for example on the first call after the constructor, the whole
                // view is redrawn.
                drawTilesLayerA(x0, y0, x1, y1);
                drawTilesLayerB(x0, y0, x1, y1);
            }
            lastX0 = x0;
            lastX1 = x1;
            lastY0 = y0;
            lastY1 = y1;
        }

        // x becomes the non-negative remainder of -(989 - cameraX) mod 260. The view's left pixel
        // therefore sits at buffer column w2 = 260 - x; the same holds for y with 320.
        x0 = (Camera.cameraX - 989);
        int x = x0 % 260;
        if (x < 0)
            x += 260;
        y0 = Camera.cameraY - 446;
        y0 = y0 % 320;
        if (y0 < 0)
            y0 += 320;

        int y = y0;
        // The screen area is 240x297. w1 and h1 are the parts taken from buffer column 0 and row
        // 0. The wrapped parts start at w2 and h2.
        int h1 = -y + 297;
        int w1 = -x + 240;
        int h2 = -y + 320;
        int w2 = -x + 260;

        // Buffer rows 0..h1 go to screen rows y..297. Their left piece comes from the buffer's
        // right edge, anchored RIGHT at x. Their right piece comes from column 0, anchored LEFT at
        // x.
        if (h1 >= 0)
        {
            if (w1 >= 0)
                ResourceLoader.screen.drawRegion(backBuffer,
                                                0, 0, w1, h1, 0,
                                                x, y,
                                                Graphics.TOP + Graphics.LEFT);
            ResourceLoader.screen.drawRegion(backBuffer,
                                            w2, 0, x, h1, 0,
                                            x, y,
                                            Graphics.TOP + Graphics.RIGHT);
        }
        // The bottom-anchored pieces copy buffer rows h2..320 into screen rows 0..y, split at x in
        // the same way.
        if (w1 >= 0)
        {
            ResourceLoader.screen.drawRegion(backBuffer,
                                            0, h2, w1, y, 0,
                                            x, y,
                                            Graphics.BOTTOM + Graphics.LEFT);
        }
        ResourceLoader.screen.drawRegion(backBuffer,
                                        w2, h2, x, y, 0,
                                        x, y,
                                        Graphics.BOTTOM + Graphics.RIGHT);
    }
}
