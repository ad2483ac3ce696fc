/*
 * Draws the scrolling pitch background: a 99 by 43 map of 20-pixel blocks, each a grass texture
 * with an optional overlay tile. The blocks are kept in a 260 by 280 off-screen buffer that wraps
 * in both directions. The constructor loads the tile image, the per-block index and transform
 * tables and the grass textures, and it clears the remembered block range. Each sDisplay call
 * turns the cPitch camera into a block range and redraws only newly exposed blocks through
 * sDisplayTile. It then copies the buffer to the screen in up to four pieces to undo the wrap. The
 * camera must be clamped by sDisplayCamConstraintStrong first, because the block indices assume
 * its limits.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class cGraphicEngine 
{
    public static final byte[]  sf_a_i8TilesStadiumPaletteSubstitutes = new byte[ 18 ];
    /**
     * Three resource offsets of the grass texture sets, followed by their three sizes; entry n + 3
     * is the size of set n.
     */
    private static final int[]  sf_a_iGrassTextureOffsetAndSize =
    {
        63297, // 0
        64248, // 1
        65078, // 2
        951,   // 0
        830,   // 1
        945,   // 2
    };
    /**
     * A 4 by 4 pattern of grass image indices, repeated over the map by block coordinates modulo
     * 4.
     */
    private static final byte[] sf_a_i8GrassTextureMap = 
    {
        0, 1, 0, 1,
        1, 2, 1, 3,
        0, 1, 0, 1,
        1, 3, 1, 2,
    };
    /**
     * Per-cell transform for the same pattern; non-zero cells are drawn with drawRegion, and only
     * for grass set 0.
     */
    private static final byte[] sf_a_i8GrassTextureMapTransform = 
    {
        0,    0, 2, 1,
        6,    0, 5, 0,
        1,    1, 3, 0,
        5,    0, 6, 0,
    };
    /**
     * Maps game configuration entry 14 to a grass set, e.g. values 0 and 4 both give set 1.
     */
    private static final byte[] sf_a_i8GrassTextureIndex = 
    {
        1, 0, 2, 0, 1
    };
    
    private static Image        s_oTileBackImage;
    private static byte[]       s_a_i8TileBackIndex;
    private static byte[]       s_a_i8TileBackTransform;
    private static Image[]      s_a_oGrassTextureImage;
    
    /**
     * Wrapping cache of 13 by 14 blocks; block (x, y) always lands at ((x * 20) % 260, (y * 20) %
     * 280).
     */
    private static Image        s_oCommonBufferImage;
    private static Graphics     s_oCommonBufferGraphics;
    /**
     * Block range already drawn into the buffer, with exclusive maxima; an all-zero range forces a
     * full redraw.
     */
    private static int          s_iCommonBlockXMin;
    private static int          s_iCommonBlockXMax;
    private static int          s_iCommonBlockYMin;
    private static int          s_iCommonBlockYMax;
    
    public cGraphicEngine()
    {
        cGame.sResourceOpen( "/w" );
        
        // The tile image fills the first 7501 bytes, followed by 99 * 43 = 4257 index bytes and
        // then 4257 transform bytes starting at 11758.
        s_oTileBackImage        = cGame.sResourceTextureGet( 0, 7501 );
        s_a_i8TileBackIndex     = cGame.sResourceArrayByteGet( 7501, 99 * 43 );
        s_a_i8TileBackTransform = cGame.sResourceArrayByteGet( 7501 + ( 99 * 43 ), 99 * 43 );
        
        final byte STADIUM_GRASS    = sf_a_i8GrassTextureIndex[ cGame.sf_a_iGameConfiguration[ 14 ] ];
        
        s_a_oGrassTextureImage = cPitch.sDisplayLoadModulesImages( sf_a_iGrassTextureOffsetAndSize[ STADIUM_GRASS ], sf_a_iGrassTextureOffsetAndSize[ STADIUM_GRASS + 3 ] );
        
        cGame.sResourceClose();
        
        // 13 * 20 by 14 * 20 pixels: a clamped camera's range never spans more than 13 columns or
        // 14 rows.
        s_oCommonBufferImage    = Image.createImage( 13 * 20, 14 * 20 );
        s_oCommonBufferGraphics = s_oCommonBufferImage.getGraphics();
        
        // A zero range can never overlap a clamped camera's range, because the left block is at
        // least 0, so the next sDisplay redraws everything.
        s_iCommonBlockXMin      = 0;
        s_iCommonBlockYMin      = 0;
        s_iCommonBlockXMax      = 0;
        s_iCommonBlockYMax      = 0;
    }
    
    /**
     * Drops the tables, grass textures and buffer, and drops the tile image only when p_bTilesSet
     * is true; the constructor must run again before sDisplay.
     */
    public static final void sGraphicEngineUnload( boolean p_bTilesSet )
    {
        s_a_i8TileBackIndex     = null;
        s_a_i8TileBackTransform = null;
        
        if ( p_bTilesSet )
        {
            s_oTileBackImage    = null;
        }
        
        s_a_oGrassTextureImage  = null;
        s_oCommonBufferImage    = null;
        s_oCommonBufferGraphics = null;
    }
    
    public static final void sDisplayCamConstraintStrong()
    {   
        // These limits keep the block range inside the map: camera X 989 gives columns 0 to 12 and
        // -751 gives 87 to 99; camera Y 476 gives rows 0 to 13 and -140 gives 30 to 43.
        if ( cPitch.s_iCamScreenX > 989 )
        {
            cPitch.s_iCamScreenX = 989;
        }
        else if ( cPitch.s_iCamScreenX < -751 )
        {
            cPitch.s_iCamScreenX = -751;
        }
        
        if ( cPitch.s_iCamScreenY > 476 )
        {
            cPitch.s_iCamScreenY = 476;
        }
        else if ( cPitch.s_iCamScreenY < -140 )
        {
            cPitch.s_iCamScreenY = -140;
        }
    }

    private static final void sDisplayTile( int p_iCamBlockXMin, int p_iCamBlockYMin, int p_iCamBlockXMax, int p_iCamBlockYMax )
    {
        // Ranges are half-open, so equal bounds mean there is nothing to draw.
        if ( p_iCamBlockXMin == p_iCamBlockXMax || p_iCamBlockYMin == p_iCamBlockYMax )
        {
            return;
        }
        
        int iCamBlock;
        int iCamBlockWidth;
        int iCamBlockHeight;

        // Index of the top-left block in the row-major, 99-column map.
        iCamBlock       = ( p_iCamBlockXMin ) + ( p_iCamBlockYMin * 99 );

        // For non-negative bounds (max * 20 + 19) / 20 equals max, so the width is max - min.
        iCamBlockWidth  = ( p_iCamBlockXMax * 20 + 19 ) / 20 - p_iCamBlockXMin;
        iCamBlockHeight = ( p_iCamBlockYMax * 20 + 19 ) / 20 - p_iCamBlockYMin;

        int iGrassOffsetY;
        int iGrassRow;
        int iGrassOffsetXStart;
        int iGrassOffsetX;
        int iOffsetXStart;
        int iOffsetX;
        int iOffsetY;
        int iColumn;
        int iPixel;

        // Phase within the 4 by 4 grass pattern.
        iGrassOffsetY       = p_iCamBlockYMin % 4;
        iGrassRow           = iGrassOffsetY << 2;
        iGrassOffsetXStart  = p_iCamBlockXMin % 4;
        
        final byte STADIUM_GRASS    = sf_a_i8GrassTextureIndex[ cGame.sf_a_iGameConfiguration[ 14 ] ];
        
        // the buffer wraps around in both directions
        iOffsetXStart   = ( p_iCamBlockXMin * 20 ) % 260;
        iOffsetY        = ( p_iCamBlockYMin * 20 ) % 280;
        
        boolean bDrawRegion = ( STADIUM_GRASS == 0 );

        // draw rows
        while ( iCamBlockHeight-- > 0 )
        {
            iOffsetX        = iOffsetXStart;
            iGrassOffsetX   = iGrassOffsetXStart;
            iColumn         = iCamBlockWidth;

            // draw columns
            while ( iColumn-- > 0 )
            {
                // Set 0 uses the pattern with its transforms; other sets pick a texture by row
                // phase alone, so each row of blocks shares one image.
                if ( bDrawRegion && sf_a_i8GrassTextureMapTransform[ iGrassRow + iGrassOffsetX ] != 0 )
                {
                    s_oCommonBufferGraphics.drawRegion( s_a_oGrassTextureImage[ sf_a_i8GrassTextureMap[ iGrassRow + iGrassOffsetX ] ], 0, 0, 20, 20, 
                                                        sf_a_i8GrassTextureMapTransform[ iGrassRow + iGrassOffsetX ], iOffsetX, iOffsetY, Graphics.TOP | Graphics.LEFT );
                }
                else
                {
                    if ( STADIUM_GRASS == 0 )
                    {
                        iPixel = sf_a_i8GrassTextureMap[ iGrassRow + iGrassOffsetX ];
                    }
                    else
                    {
                        iPixel = iGrassOffsetY;
                    }
                    
                    s_oCommonBufferGraphics.drawImage( s_a_oGrassTextureImage[ iPixel ], iOffsetX, iOffsetY, Graphics.TOP | Graphics.LEFT );
                }
                
                // Masking reads the byte as 0 to 255, and 255 marks a block that shows grass only.
                iPixel = ( int )( s_a_i8TileBackIndex[ iCamBlock ] & 0x00FF );
                
                if ( 255 != iPixel )
                {
                    // Overlay tiles are stacked vertically in the image, 20 pixels apart.
                    s_oCommonBufferGraphics.drawRegion( s_oTileBackImage, 0, iPixel * 20, 20, 20, s_a_i8TileBackTransform[ iCamBlock ], iOffsetX, iOffsetY, Graphics.TOP | Graphics.LEFT );
                }
                
                iCamBlock++;
                
                iOffsetX += 20;
                
                if ( iOffsetX >= 260 )
                {
                    iOffsetX -= 260;
                }

                if ( ++iGrassOffsetX >= 4 )
                {
                    iGrassOffsetX   = 0;
                }
            }
            
            // Skips the unvisited rest of the map row to reach the first block of the next row.
            iCamBlock += 99 - iCamBlockWidth;
            
            iOffsetY += 20;
            
            if ( iOffsetY >= 280 )
            {
                iOffsetY   -= 280;
            }

            iGrassOffsetY++;
            iGrassRow += 4;
            
            if ( iGrassOffsetY >= 4 )
            {
                iGrassOffsetY   = 0;
                iGrassRow       = 0;
            }
        }
    }
    
    public static final void sDisplay()
    {
        int iCamBlockRightX;
        int iCamBlockRightY;
        int iCamBlockLeftX;
        int iCamBlockLeftY;

        // Block range visible for the camera. The right bounds lie 259 and 263 pixels further,
        // that is 240 - 1 + 20 and 244 - 1 + 20, which makes them exclusive for a 240 by 244 view.
        iCamBlockLeftX  = ( 989 - cPitch.s_iCamScreenX ) / 20;
        iCamBlockLeftY  = ( 476 - cPitch.s_iCamScreenY ) / 20;
        
        iCamBlockRightX = ( 1248 - cPitch.s_iCamScreenX ) / 20;
        iCamBlockRightY = ( 739 - cPitch.s_iCamScreenY ) / 20;
        
        // When the range is unchanged no tile is drawn, and only the copy below runs.
        if ( iCamBlockLeftX != s_iCommonBlockXMin || iCamBlockLeftY != s_iCommonBlockYMin || iCamBlockRightX != s_iCommonBlockXMax || iCamBlockRightY != s_iCommonBlockYMax )
        {
            // When the new range overlaps the cached one, only the exposed strips are drawn: a
            // full-width horizontal strip above or below, then a vertical strip over the remaining
            // rows. Scrolling one block right keeps Y, so the horizontal strip is empty and only
            // columns from the old max to the new max are drawn.
            if ( iCamBlockLeftX < s_iCommonBlockXMax && iCamBlockRightX > s_iCommonBlockXMin && iCamBlockLeftY < s_iCommonBlockYMax && iCamBlockRightY > s_iCommonBlockYMin )
            {
                int iMinY;
                int iMaxY;

                if ( iCamBlockLeftY < s_iCommonBlockYMin )
                {
                    sDisplayTile( iCamBlockLeftX, iCamBlockLeftY, iCamBlockRightX, s_iCommonBlockYMin );
                    
                    iMinY   = s_iCommonBlockYMin;
                    iMaxY   = iCamBlockRightY;
                }
                else
                {
                    sDisplayTile( iCamBlockLeftX, s_iCommonBlockYMax, iCamBlockRightX, iCamBlockRightY );
                    
                    iMinY   = iCamBlockLeftY;
                    iMaxY   = s_iCommonBlockYMax;
                }
                
                if ( iCamBlockLeftX < s_iCommonBlockXMin )
                {
                    sDisplayTile( iCamBlockLeftX, iMinY, s_iCommonBlockXMin, iMaxY );
                }
                else
                {
                    sDisplayTile( s_iCommonBlockXMax, iMinY, iCamBlockRightX, iMaxY );
                }
            }
            else
            {
                // Without overlap, including the first frame, the whole range is redrawn.
                sDisplayTile( iCamBlockLeftX, iCamBlockLeftY, iCamBlockRightX, iCamBlockRightY );
            }
            
            s_iCommonBlockXMin   = iCamBlockLeftX;
            s_iCommonBlockXMax   = iCamBlockRightX;
            
            s_iCommonBlockYMin   = iCamBlockLeftY;
            s_iCommonBlockYMax   = iCamBlockRightY;
        }
        
        // Pixel phase of the view in the wrapping buffer; Java's % keeps the sign of its operand,
        // hence the correction.
        iCamBlockLeftX = ( cPitch.s_iCamScreenX - 989 ) % 260;
        
        if ( iCamBlockLeftX < 0 )
        {
            iCamBlockLeftX  += 260;
        }
        
        iCamBlockLeftY = ( cPitch.s_iCamScreenY - 476 ) % 280;
        
        if ( iCamBlockLeftY < 0 )
        {
            iCamBlockLeftY  += 280;
        }
        
        // RightX and RightY become the size of the part wrapped to the buffer start that is needed
        // to fill the 240 by 244 view, negative when none is needed. LeftX and LeftY become the
        // buffer coordinates of the view's top-left corner. Camera X 889 gives phase 160, so
        // buffer columns 100 to 259 go to screen x 0 and columns 0 to 79 to screen x 160.
        iCamBlockRightX = 240 - iCamBlockLeftX;
        iCamBlockRightY = 244 - iCamBlockLeftY;
        
        iCamBlockLeftX  = 260 - iCamBlockLeftX;
        iCamBlockLeftY  = 280 - iCamBlockLeftY;
        
        // The background is drawn 30 pixels below the top of the screen.
        final int TILE_GO_TOP = 30;
        
        // The wrapped rows come from the top of the buffer and are placed below the main rows, at
        // 280 - LeftY.
        if ( iCamBlockRightY >= 0 )
        {
            if ( iCamBlockRightX >= 0 )
            {
                cGame.s_oGraphics.drawRegion( s_oCommonBufferImage, 0, 0, iCamBlockRightX, iCamBlockRightY, 0, 260 - iCamBlockLeftX, TILE_GO_TOP + ( 280 - iCamBlockLeftY ), Graphics.TOP | Graphics.LEFT );
            }
            
            cGame.s_oGraphics.drawRegion( s_oCommonBufferImage, iCamBlockLeftX, 0, 260 - iCamBlockLeftX, iCamBlockRightY, 0, 0, TILE_GO_TOP + ( 280 - iCamBlockLeftY ), Graphics.TOP | Graphics.LEFT );
        }
        
        if ( iCamBlockRightX >= 0 )
        {
            cGame.s_oGraphics.drawRegion( s_oCommonBufferImage, 0, iCamBlockLeftY, iCamBlockRightX, 280 - iCamBlockLeftY, 0, 260 - iCamBlockLeftX, TILE_GO_TOP, Graphics.TOP | Graphics.LEFT );
        }
        
        cGame.s_oGraphics.drawRegion( s_oCommonBufferImage, iCamBlockLeftX, iCamBlockLeftY, 260 - iCamBlockLeftX, 280 - iCamBlockLeftY, 0, 0, TILE_GO_TOP, Graphics.TOP | Graphics.LEFT );
    }
}
