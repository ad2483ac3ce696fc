import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Makes the game's resource files (src/main/resources/0, j, k ...) in their plainest working form:
 * every image a PNG of the size the code draws from it in one plain colour (missing art is a blank
 * placeholder), texts as placeholders, databases and tables with the layout the code reads.
 * Each block is placed at the offset and within the length that its reader uses.
 *
 *     java src/main/data/MakeResources.java
 *
 * (run from the project root) writes them anew.
 */
public final class MakeResources
{
    public static void main( String[] p_a_sArgs ) throws IOException
    {
        File oDir = new File( "src/main/resources" );
        oDir.mkdirs();
        write( oDir, "0", file0() );
        // texts, licences and credits of languages 0, 1 and 2 (sf_a_iGameConfiguration[4])
        for ( int iLanguage = 0; iLanguage < 3; iLanguage++ )
        {
            write( oDir, String.valueOf( 1 + iLanguage ), texts( iLanguage ) );
            write( oDir, "yig".substring( iLanguage, iLanguage + 1 ), licences() );
            write( oDir, "xhf".substring( iLanguage, iLanguage + 1 ), credits() );
        }
        // Read as platform-charset bytes; no '|' (the wrap in state 65 can't take one).
        write( oDir, "disclaimer", "D0".getBytes( "US-ASCII" ) );
        write( oDir, "j", fileJ() );
        write( oDir, "k", fileK() );
        write( oDir, "m", fileM() );
        write( oDir, "n", fileN() );
        write( oDir, "o", fileO() );
        write( oDir, "p", fileP() );
        write( oDir, "q", fileQ() );
        write( oDir, "r", fileR() );
        write( oDir, "s", playerFormationSprings() );
        write( oDir, "t", fileT() );
        write( oDir, "u", fileU() );
        write( oDir, "v", fileV() );
        write( oDir, "w", fileW() );
    }

    //*************************************************************************
    // Fonts and texts
    //*************************************************************************

    /** Item font: byte i of its char map is the char drawn by glyph i; 127 glyphs, 111 modules. */
    static final String ITEM_CHARS;
    /** Title font: 60 glyphs, 56 modules. Placeholder texts use only 'A'-'Z', '0'-'9', ' ' and '*'. */
    static final String TITLE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789*-.,:!?/()'+%&#=\";<>[]_@";

    static
    {
        // every printable ASCII char, then 33 Latin-1 letters (chars are looked up by their low byte)
        StringBuilder oChars = new StringBuilder();
        for ( char c = 33; c < 127; c++ )
        {
            oChars.append( c );
        }
        for ( char c = 192; c < 225; c++ )
        {
            oChars.append( c );
        }
        ITEM_CHARS = oChars.toString();
    }

    static byte[] charMap( String p_sChars, int p_iLength )
    {
        if ( p_sChars.length() != p_iLength )
        {
            throw new IllegalStateException( "char map of " + p_sChars.length() + " chars for " + p_iLength );
        }
        byte[] a_i8Map = new byte[ p_iLength ];
        for ( int i = 0; i < p_iLength; i++ )
        {
            a_i8Map[ i ] = (byte) p_sChars.charAt( i );
        }
        return a_i8Map;
    }

    /**
     * cSprite frames of a font: 4 bytes per glyph (transform and module high bits, module low
     * byte, x and y offset). Glyphs past the last module share it.
     */
    static byte[] fontFrames( int p_iGlyphs, int p_iModules )
    {
        byte[] a_i8Frames = new byte[ 4 * p_iGlyphs ];
        for ( int i = 0; i < p_iGlyphs; i++ )
        {
            int iModule = Math.min( i, p_iModules - 1 );
            a_i8Frames[ 4 * i ]     = (byte) ( iModule >> 8 & 31 );
            a_i8Frames[ 4 * i + 1 ] = (byte) iModule;
        }
        return a_i8Frames;
    }

    /** p_iCount modules (x, y, w, h), each the whole w x h image. */
    static byte[] modules( int p_iCount, int p_iWidth, int p_iHeight )
    {
        byte[] a_i8Modules = new byte[ 4 * p_iCount ];
        for ( int i = 0; i < p_iCount; i++ )
        {
            a_i8Modules[ 4 * i + 2 ] = (byte) p_iWidth;
            a_i8Modules[ 4 * i + 3 ] = (byte) p_iHeight;
        }
        return a_i8Modules;
    }

    /**
     * The 445 texts of a language ("/1" "/2" "/3"): "T<id>", with a letter for languages 1 and 2.
     * Texts 129 and 342 (quit questions) are cut at their '*'s.
     */
    static byte[] texts( int p_iLanguage )
    {
        String[] a_sTexts = new String[ 445 ];
        for ( int i = 0; i < a_sTexts.length; i++ )
        {
            a_sTexts[ i ] = "T" + i + ( p_iLanguage == 0 ? "" : "ABC".substring( p_iLanguage, p_iLanguage + 1 ) );
        }
        a_sTexts[ 129 ] += "*A*B";
        a_sTexts[ 342 ] += "*A*B";
        return utf( a_sTexts );
    }

    /**
     * 55 licence texts; the language screen (state 0) uses them as its texts: 26-28 the language
     * names, 29-31 its titles, 32-34 its OK labels.
     */
    static byte[] licences()
    {
        String[] a_sTexts = new String[ 55 ];
        for ( int i = 0; i < a_sTexts.length; i++ )
        {
            a_sTexts[ i ] = "L" + i;
        }
        a_sTexts[ 26 ] = "ENGLISH";
        a_sTexts[ 27 ] = "ESPANOL";
        a_sTexts[ 28 ] = "PORTUGUES";
        return utf( a_sTexts );
    }

    static byte[] credits()
    {
        String[] a_sTexts = new String[ 20 ];
        for ( int i = 0; i < a_sTexts.length; i++ )
        {
            a_sTexts[ i ] = "C" + i;
        }
        return utf( a_sTexts );
    }

    /** A sound of "/0": first byte 0 (MIDI), then a MIDI file with one empty track. */
    static byte[] silentMidi()
    {
        return new byte[] { 0, 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
                            'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0 };
    }

    //*************************************************************************
    // "/0": logos, fonts, sounds, splash
    //*************************************************************************

    static byte[] file0()
    {
        Blob oFile = new Blob();
        // logo screens (state 3): two logos over the 162x34 fade at (45, 135), one centred, one
        // at (72, 88), five 66x78 regions stacked, the 240x559 licence pages
        oFile.put( 0, png( 162, 34, 0x9C0010 ), 329 );
        oFile.put( 329, png( 162, 34, 0x9C0010 ), 681 );
        oFile.put( 1010, png( 200, 120, 0x203040 ), 3353 );
        oFile.put( 4363, png( 66, 390, 0x406080 ), 5241 );
        oFile.put( 9604, png( 240, 559, 0xDDDDDD ), 12877 );
        oFile.put( 22481, png( 96, 128, 0x204060 ), 3062 );
        // item font (state 65): char map, frames, module image, modules
        oFile.put( 25543, charMap( ITEM_CHARS, 127 ) );
        oFile.put( 25670, fontFrames( 127, 111 ) );
        oFile.put( 26178, png( 7, 11, 0xEEEEEE ), 1328 );
        oFile.put( 27506, modules( 111, 7, 11 ) );
        // title font (end of state 3)
        oFile.put( 27950, charMap( TITLE_CHARS, 60 ) );
        oFile.put( 28010, fontFrames( 60, 56 ) );
        oFile.put( 28250, png( 10, 15, 0xFFCC00 ), 1321 );
        oFile.put( 29571, modules( 56, 10, 15 ) );
        // sounds 0-12 at the offsets and lengths of Main.sf_a_iSoundData
        int[] a_iSounds = { 29795, 455, 30250, 280, 30530, 175, 30705, 193, 30898, 416, 31314, 128, 31442, 102,
                            31544, 5173, 36717, 4437, 41154, 3148, 44302, 1427, 45729, 916, 46645, 3023 };
        for ( int i = 0; i < a_iSounds.length; i += 2 )
        {
            oFile.put( a_iSounds[ i ], silentMidi(), a_iSounds[ i + 1 ] );
        }
        // splash (state 4), full screen
        oFile.put( 49668, png( 240, 304, 0x334455 ), 45889 );
        return oFile.bytes( 95557 );
    }

    //*************************************************************************
    // "/j": menu images
    //*************************************************************************

    /**
     * Read at the end of state 3 in one pass. The five reads there whose result is dropped
     * (515, 678, 802, 1174, 1276) are the images cGame's loaders read again: the message
     * background (sGameMenuLoadMenuPartOne), the box corner, the formation map, the formation
     * player strip and the physical condition strip (sGameMenuLoadMenuPartTwo, the last three
     * also sGameMenuLoadInGame).
     */
    static byte[] fileJ()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 11, 8, 0xEEEEEE ), 109 );          // scroll arrow
        oFile.put( 109, png( 32, 8, 0xEEEEEE ), 406 );        // selection arrow, 4 frames of 8x8
        oFile.put( 515, png( 241, 1, 0x223344 ), 163 );       // message background, one row drawn at x 0 or 1
        oFile.put( 678, png( 13, 16, 0xCCCCCC ), 124 );       // box corner
        oFile.put( 802, png( 48, 28, 0x338833 ), 145 );       // formation map, one quarter of the pitch
        oFile.put( 947, png( 17, 15, 0xAAAAAA ), 106 );       // item cap left
        oFile.put( 1053, png( 13, 15, 0xAAAAAA ), 121 );      // item cap right
        oFile.put( 1174, png( 45, 9, 0xDDDD22 ), 102 );       // formation player, 5 frames of 9x9
        oFile.put( 1276, png( 36, 12, 0x22AA22 ), 120 );      // physical condition, 3 frames of 12x12
        oFile.put( 1396, png( 15, 19, 0x222222 ), 152 );      // border info
        oFile.put( 1548, png( 16, 20, 0xFFFFFF ), 131 );      // sand-glass
        // the 14 selection lines: default, dark blue (long, short), light blue, long green,
        // short gray, short green, dark red (long, short), yellow (long, short)
        int[] a_iLines = { 1679, 330, 240, 2009, 342, 240, 2351, 317, 240, 2668, 295, 120, 2963, 119, 240, 3082, 308, 240,
                           3390, 121, 120, 3511, 290, 120, 3801, 315, 240, 4116, 295, 240, 4411, 235, 120, 4646, 338, 240,
                           4984, 319, 240, 5303, 259, 120 };
        for ( int i = 0; i < a_iLines.length; i += 3 )
        {
            oFile.put( a_iLines[ i ], png( a_iLines[ i + 2 ], 1, 0x4488CC ), a_iLines[ i + 1 ] );
        }
        oFile.put( 5562, png( 10, 24, 0xFFEE00 ), 189 );      // player arrow, 4 bands of 10x6
        return oFile.bytes( 5751 );
    }

    //*************************************************************************
    // "/k": stadiums, cups and the menu images of sGameMenuLoadMenuPartTwo
    //*************************************************************************

    /**
     * The two gaps between the images of the first commit's readers hold the images of cGame's
     * loaders, in slots of 200 (300 for full screens) bytes, in the order they are read:
     * [8455, 9558) team diagram, player diagram, lock tile, team group logos;
     * [30065, 32024) team flags, competition background, UEFA logos (sGameMenuLoadMenuPartTwo),
     * then the menu backgrounds: normal, competition 4, competition 5 (sGameMenuLoadBackground).
     */
    static byte[] fileK()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 85, 250, 0x447744 ), 8455 );       // stadiums, 5 frames of 85x50
        oFile.put( 8455, png( 120, 110, 0x445566 ), 200 );    // team diagram, centred on (120, 117)
        oFile.put( 8655, png( 60, 60, 0x445566 ), 200 );      // player diagram, centred on (209, 170)
        oFile.put( 8855, png( 36, 12, 0x555555 ), 200 );      // lock tile (demo)
        oFile.put( 9055, png( 36, 280, 0x886633 ), 200 );     // team group logos, 7 frames of 36x40
        int[] a_iCups = { 9558, 1940, 11498, 1731, 13229, 1775, 15004, 2314, 17318, 1282, 18600, 1814, 20414, 1256,
                          21670, 1478, 23148, 1835, 28611, 1454, 32024, 1652, 33676, 2179, 35855, 2315 };
        for ( int i = 0; i < a_iCups.length; i += 2 )
        {
            oFile.put( a_iCups[ i ], png( 64, 80, 0xDDAA22 ), a_iCups[ i + 1 ] );   // cups, the last one promotion
        }
        oFile.put( 24983, png( 48, 330, 0xDDAA22 ), 3628 );   // mini cups, 6 frames of 48x55
        oFile.put( 30065, png( 20, 12 * TEAMS, 0x3366CC ), 200 );   // team flags, a 20x12 frame per team
        oFile.put( 30265, png( 240, 120, 0x334466 ), 200 );   // competition background
        oFile.put( 30465, png( 94, 188, 0x223399 ), 200 );    // UEFA logos, 2 frames of 94x94
        oFile.put( 30665, png( 240, 304, 0x667788 ), 300 );   // menu background
        oFile.put( 30965, png( 240, 304, 0x223366 ), 300 );   // menu background, competition 4
        oFile.put( 31265, png( 240, 304, 0x662233 ), 300 );   // menu background, competition 5
        oFile.put( 38170, png( 64, 80, 0x777777 ), 254 );     // cup not won
        return oFile.bytes( 38424 );
    }

    //*************************************************************************
    // Teams ("/o"), players ("/p"), team tables ("/m"), small flags ("/n")
    //*************************************************************************

    /** Teams in "/o"; a team's id is the byte offset of its record. */
    static final int TEAMS = 64;

    static String teamName( int p_iTeam )
    {
        return "TEAM " + ( p_iTeam + 1 );
    }

    static String teamShortName( int p_iTeam )
    {
        return "TM" + ( p_iTeam + 1 );
    }

    static String playerName( int p_iPlayer )
    {
        return "P" + ( p_iPlayer + 1 );
    }

    /** The record offsets of the teams, back to back from 0. */
    static int[] teamIds()
    {
        int[] a_iIds = new int[ TEAMS ];
        int   iAt    = 0;
        for ( int t = 0; t < TEAMS; t++ )
        {
            a_iIds[ t ] = iAt;
            iAt += 181 + utf( teamName( t ), teamShortName( t ) ).length;
        }
        return a_iIds;
    }

    /** The record offsets of the players (16 per team, team t's first is 16 t), back to back. */
    static int[] playerIds()
    {
        int[] a_iIds = new int[ 16 * TEAMS ];
        int   iAt    = 0;
        for ( int i = 0; i < a_iIds.length; i++ )
        {
            a_iIds[ i ] = iAt;
            iAt += 5 + utf( playerName( i ) ).length;
        }
        return a_iIds;
    }

    /** 11 (or 15) times the same colour, 3 bytes each. */
    static byte[] palette( int p_iColours, int p_iRgb )
    {
        byte[] a_i8Palette = new byte[ 3 * p_iColours ];
        for ( int i = 0; i < p_iColours; i++ )
        {
            a_i8Palette[ 3 * i ]     = (byte) ( p_iRgb >> 16 );
            a_i8Palette[ 3 * i + 1 ] = (byte) ( p_iRgb >> 8 );
            a_i8Palette[ 3 * i + 2 ] = (byte) p_iRgb;
        }
        return a_i8Palette;
    }

    /**
     * Team record at its id: +0 flag frame; +1 and +34 the palettes of uniforms A and B (11
     * colours each); +67 the stadium flag palette (15 colours); +112 default formation
     * (group << 2 | variant); +113 ratings, 24 bits: five 4-bit ratings, flag texture in bits
     * 20-21; +116 16 players: 2 unused bytes, then the player's offset in "/p"; +180 uniform
     * colours, A in the low nibble, B in the high one (0-12, the colour pairs of "/v" 19749);
     * +181 full name, short name (readUTF).
     */
    static byte[] fileO()
    {
        int[] a_iTeams   = teamIds();
        int[] a_iPlayers = playerIds();
        Blob  oFile      = new Blob();
        for ( int t = 0; t < TEAMS; t++ )
        {
            ByteArrayOutputStream oRecord = new ByteArrayOutputStream();
            oRecord.write( t );
            oRecord.write( palette( 11, 0x200000 * ( t % 8 ) + 0x2020A0 ), 0, 33 );
            oRecord.write( palette( 11, 0xE0E0E0 - 0x1010 * ( t % 8 ) ), 0, 33 );
            oRecord.write( palette( 15, 0x2040C0 + 0x100000 * ( t % 8 ) ), 0, 45 );
            oRecord.write( ( t % 10 ) << 2 );
            int iRatings = ( t % 4 ) << 20;
            for ( int i = 0; i < 5; i++ )
            {
                iRatings |= ( 4 + ( 3 * t + 5 * i ) % 9 ) << ( 4 * i );
            }
            oRecord.write( iRatings >> 16 );
            oRecord.write( iRatings >> 8 );
            oRecord.write( iRatings );
            for ( int k = 0; k < 16; k++ )
            {
                oRecord.write( new byte[] { 0, 0 }, 0, 2 );
                oRecord.write( u16( a_iPlayers[ 16 * t + k ] ), 0, 2 );
            }
            oRecord.write( t % 13 | ( t + 6 ) % 13 << 4 );
            byte[] a_i8Names = utf( teamName( t ), teamShortName( t ) );
            oRecord.write( a_i8Names, 0, a_i8Names.length );
            oFile.put( a_iTeams[ t ], oRecord.toByteArray() );
        }
        return oFile.bytes( 35677 );
    }

    /** Position index (0 keeper, 1-2 defence, 3-5 midfield, 6-7 attack) of the 16 players of a team. */
    static final int[] PLAYER_POSITION = { 0, 1, 1, 2, 2, 3, 4, 4, 5, 6, 7, 0, 1, 4, 3, 6 };

    /**
     * Player record: 3 bytes of six 4-bit stats (stat i in bits 4i-4i+3), best position index
     * << 4 | colour, mask of the positions played (the best one's line), name (readUTF; chars
     * of the edit-name table only).
     */
    static byte[] fileP()
    {
        int[] a_iPlayers = playerIds();
        Blob  oFile      = new Blob();
        for ( int p = 0; p < a_iPlayers.length; p++ )
        {
            int iPosition = PLAYER_POSITION[ p % 16 ];
            int iStats    = 0;
            for ( int i = 0; i < 6; i++ )
            {
                iStats |= ( 5 + ( p + 2 * i ) % 8 ) << ( 4 * i );
            }
            int    iLine   = iPosition == 0 ? 1 : iPosition <= 2 ? 6 : iPosition <= 5 ? 56 : 192;
            byte[] a_i8Name = utf( playerName( p ) );
            byte[] a_i8Record = new byte[ 5 + a_i8Name.length ];
            a_i8Record[ 0 ] = (byte) ( iStats >> 16 );
            a_i8Record[ 1 ] = (byte) ( iStats >> 8 );
            a_i8Record[ 2 ] = (byte) iStats;
            a_i8Record[ 3 ] = (byte) ( iPosition << 4 | p % 3 );
            a_i8Record[ 4 ] = (byte) iLine;
            System.arraycopy( a_i8Name, 0, a_i8Record, 5, a_i8Name.length );
            oFile.put( a_iPlayers[ p ], a_i8Record );
        }
        return oFile.bytes( 42907 );
    }

    /**
     * The ids of TEAMS teams from p_iFirst on (wrapping): a count-prefixed table of p_iCount ids,
     * followed by p_iMore further ids outside the count.
     */
    static byte[] teamTable( int[] p_a_iIds, int p_iFirst, int p_iCount, int p_iMore )
    {
        int[] a_iTable = new int[ p_iCount + p_iMore ];
        for ( int i = 0; i < a_iTable.length; i++ )
        {
            a_iTable[ i ] = p_a_iIds[ ( p_iFirst + i ) % TEAMS ];
        }
        byte[] a_i8Ids   = u16( a_iTable );
        byte[] a_i8Table = new byte[ 1 + a_i8Ids.length ];
        a_i8Table[ 0 ] = (byte) p_iCount;
        System.arraycopy( a_i8Ids, 0, a_i8Table, 1, a_i8Ids.length );
        return a_i8Table;
    }

    /**
     * "/m":
     * [2106, 2130) the offsets of the 12 team tables in the block below, big-endian
     * (sGameMenuLoadMenuPartOne reads them: this table is this generator's choice);
     * [2130, 3122) the team tables, each a count and that many team ids:
     * groups 11, 0-5 of the team group screen, demo groups 9 and 10, the competitions' pools
     * (sCompetitionTeamGroupGet; -1 is 6), the challenge default records (table 0). A pool holds
     * the competition's teams with the human one (table 6: 56 for competition 5); where a pool
     * serves a competition with fewer teams and the competition setting 16 reads it in order
     * past the count, more ids follow outside the count (cGame.sGameStateDisplayMenu-
     * CompetitionAnimEnter). Table 6 is followed by the 32 edit-team opponents (read last to
     * first), table 7 holds the challenges' opponent and the edit team;
     * [3122, 3341) edit team: 5 x 15 rating thresholds on the sum of the 16 players' stat, then 3
     * presets of 16 players' 3-byte stats;
     * [3341, 3378) the 37 chars of the edit-name table, the first the blank;
     * [3378, 3576) 20 missions: home and away team id, period the mission starts in (0, or 1 for
     * the second half, with goals already scored), last period, objective 0-4, goal count,
     * (player 0-31, minute) per goal.
     */
    static byte[] fileM()
    {
        int[]    a_iIds    = teamIds();
        byte[][] a2_i8Tables =
        {
            teamTable( a_iIds, 0, 32, 17 ),     // 0: cups of 32, super challenge (32 read), leagues of 16
            teamTable( a_iIds, 8, 20, 17 ),     // 1-4: leagues of 20, cups of 16
            teamTable( a_iIds, 16, 20, 17 ),
            teamTable( a_iIds, 24, 20, 17 ),
            teamTable( a_iIds, 32, 20, 17 ),
            teamTable( a_iIds, 40, 16, 0 ),     // 5: a team group only
            null,                               // 6
            null,                               // 7
            teamTable( a_iIds, 48, 16, 0 ),     // 8: cup of 16
            teamTable( a_iIds, 0, 7, 0 ),       // 9, 10: demo groups
            teamTable( a_iIds, 0, 2, 0 ),
            teamTable( a_iIds, 20, 35, 0 ),     // 11: copa, 34 teams while qualifying
        };
        // 6: leagues, super challenge, UEFA competitions 4 and 5 (56 teams), then the edit-team
        // opponents: teams 2 to 33
        byte[] a_i8Table6    = teamTable( a_iIds, 0, 60, 0 );
        byte[] a_i8Opponents = teamTable( a_iIds, 1, 0, 32 );
        a2_i8Tables[ 6 ] = new byte[ a_i8Table6.length + a_i8Opponents.length - 1 ];
        System.arraycopy( a_i8Table6, 0, a2_i8Tables[ 6 ], 0, a_i8Table6.length );
        System.arraycopy( a_i8Opponents, 1, a2_i8Tables[ 6 ], a_i8Table6.length, a_i8Opponents.length - 1 );
        // 7: the challenges' opponent (team 2), the edit team (team 1)
        a2_i8Tables[ 7 ] = new byte[ 5 ];
        a2_i8Tables[ 7 ][ 0 ] = 2;
        System.arraycopy( u16( a_iIds[ 1 ], a_iIds[ 0 ] ), 0, a2_i8Tables[ 7 ], 1, 4 );

        Blob  oFile     = new Blob();
        int[] a_iOffset = new int[ 12 ];
        int   iAt       = 0;
        for ( int g = 0; g < 12; g++ )
        {
            a_iOffset[ g ] = iAt;
            oFile.put( 2130 + iAt, a2_i8Tables[ g ] );
            iAt += a2_i8Tables[ g ].length;
        }
        if ( iAt > 992 )
        {
            throw new IllegalStateException( "team tables of " + iAt + " bytes" );
        }
        oFile.put( 2106, u16( a_iOffset ) );

        // edit team: thresholds 16, 32 ... 240 per rating, presets of growing stats
        byte[] a_i8EditTeam = new byte[ 219 ];
        for ( int i = 0; i < 75; i++ )
        {
            a_i8EditTeam[ i ] = (byte) ( 16 * ( 1 + i % 15 ) );
        }
        for ( int iPreset = 0; iPreset < 3; iPreset++ )
        {
            for ( int k = 0; k < 16; k++ )
            {
                int iStats = 0;
                for ( int i = 0; i < 6; i++ )
                {
                    iStats |= ( 4 + 2 * iPreset + ( k + i ) % 3 ) << ( 4 * i );
                }
                int iAt2 = 75 + 48 * iPreset + 3 * k;
                a_i8EditTeam[ iAt2 ]     = (byte) ( iStats >> 16 );
                a_i8EditTeam[ iAt2 + 1 ] = (byte) ( iStats >> 8 );
                a_i8EditTeam[ iAt2 + 2 ] = (byte) iStats;
            }
        }
        oFile.put( 3122, a_i8EditTeam );
        oFile.put( 3341, charMap( " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 37 ) );

        // missions: every fourth one starts in the second half a goal down
        ByteArrayOutputStream oMissions = new ByteArrayOutputStream();
        for ( int n = 0; n < 20; n++ )
        {
            boolean bLate = n % 4 == 3;
            oMissions.write( u16( a_iIds[ ( 3 * n ) % TEAMS ], a_iIds[ ( 3 * n + 1 ) % TEAMS ] ), 0, 4 );
            oMissions.write( bLate ? 1 : 0 );
            oMissions.write( 1 );
            oMissions.write( n % 5 );
            oMissions.write( bLate ? 1 : 0 );
            if ( bLate )
            {
                oMissions.write( 25 );   // player 10 of the away team
                oMissions.write( 30 );
            }
        }
        oFile.put( 3378, oMissions.toByteArray(), 198 );
        return oFile.bytes( 3576 );
    }

    /** "/n": the small team flags, an 11x7 frame per team (drawn into 13x9 boxes). */
    static byte[] fileN()
    {
        return new Blob().put( 9735, png( 11, 7 * TEAMS, 0x3366CC ), 5848 ).bytes( 15583 );
    }

    //*************************************************************************
    // "/q": uniforms, stadium flags, the kit sheet
    //*************************************************************************

    /** Player images (kit, skin, hair): one size; all their modules are the whole image. */
    static final int PLAYER_W = 12, PLAYER_H = 20;

    /**
     * Palette-patched PNGs: the colour count makes PLTE end where the reader writes the CRC:
     * uniform A 16 (patch at 56, CRC at 89), uniform B 12 (50, 77), stadium flags 16 (44, 89),
     * kit 13 (47, 80).
     */
    static byte[] fileQ()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 17, 198, 16, 0xCC2222 ), 682 );     // uniform, 6 frames of 17x33
        oFile.put( 682, png( 19, 28, 12, 0xCC2222 ), 249 );    // shirt
        int[] a_iFlags = { 931, 737, 1668, 760, 2428, 855, 3283, 732 };
        for ( int i = 0; i < a_iFlags.length; i += 2 )
        {
            oFile.put( a_iFlags[ i ], png( 160, 36, 16, 0x2255AA ), a_iFlags[ i + 1 ] );   // 4 frames of 40x36
        }
        oFile.put( 4015, png( PLAYER_W, PLAYER_H, 13, 0xCC2222 ), 12038 );
        oFile.put( 16053, modules( 366, PLAYER_W, PLAYER_H ) );
        return oFile.bytes( 17517 );
    }

    //*************************************************************************
    // "/r": formations
    //*************************************************************************

    /** Lines (defence, midfield, attack) of the 10 formation groups, and their variant counts. */
    static final int[][] FORMATIONS =
    {
        { 4, 4, 2, 2 }, { 4, 3, 3, 2 }, { 4, 5, 1, 3 }, { 3, 5, 2, 2 }, { 5, 3, 2, 2 },
        { 3, 4, 3, 2 }, { 4, 2, 4, 3 }, { 5, 4, 1, 3 }, { 3, 6, 1, 2 }, { 5, 2, 3, 3 },
    };

    /**
     * 10 groups of (3 line sizes, variant count), then 32 bytes per variant (24 in all): players
     * 1-10 as (x, y, position index), 2 bytes unused. x runs from the own goal line (-128) to the
     * halfway line (0), y across the pitch; variant v plays 8 further up.
     */
    static byte[] fileR()
    {
        ByteArrayOutputStream oFile = new ByteArrayOutputStream();
        for ( int[] a_iGroup : FORMATIONS )
        {
            oFile.write( a_iGroup[ 0 ] );
            oFile.write( a_iGroup[ 1 ] );
            oFile.write( a_iGroup[ 2 ] );
            oFile.write( a_iGroup[ 3 ] );
        }
        for ( int[] a_iGroup : FORMATIONS )
        {
            for ( int v = 0; v < a_iGroup[ 3 ]; v++ )
            {
                byte[] a_i8Variant = new byte[ 32 ];
                int    iAt         = 0;
                for ( int iLine = 0; iLine < 3; iLine++ )
                {
                    int iPlayers = a_iGroup[ iLine ];
                    for ( int i = 0; i < iPlayers; i++ )
                    {
                        boolean bWide = iPlayers > 2 && ( i == 0 || i == iPlayers - 1 );
                        a_i8Variant[ iAt++ ] = (byte) ( -95 + 35 * iLine + 8 * v );
                        a_i8Variant[ iAt++ ] = (byte) ( iPlayers == 1 ? 0 : -100 + 200 * i / ( iPlayers - 1 ) );
                        a_i8Variant[ iAt++ ] = (byte) ( iLine == 0 ? ( bWide ? 2 : 1 ) : iLine == 1 ? ( bWide ? 3 : 4 ) : ( bWide ? 7 : 6 ) );
                    }
                }
                oFile.write( a_i8Variant, 0, 32 );
            }
        }
        byte[] a_i8File = oFile.toByteArray();
        if ( a_i8File.length != 808 )
        {
            throw new IllegalStateException( "formations of " + a_i8File.length + " bytes" );
        }
        return a_i8File;
    }

    /**
     * A w x h PNG in one grey level (8-bit greyscale, no PLTE), for slots too short for the
     * palette chunk of png().
     */
    static byte[] pngGrey( int p_iWidth, int p_iHeight, int p_iGrey )
    {
        byte[] a_i8Indexed = png( p_iWidth, p_iHeight, 0 );
        try
        {
            ByteArrayOutputStream oPng = new ByteArrayOutputStream();
            DataOutputStream      oOut = new DataOutputStream( oPng );
            oOut.write( a_i8Indexed, 0, 8 );
            ByteArrayOutputStream oHeader = new ByteArrayOutputStream();
            DataOutputStream      oH      = new DataOutputStream( oHeader );
            oH.writeInt( p_iWidth );
            oH.writeInt( p_iHeight );
            oH.write( new byte[] { 8, 0, 0, 0, 0 } );
            chunk( oOut, "IHDR", oHeader.toByteArray() );
            byte[] a_i8Rows = new byte[ ( p_iWidth + 1 ) * p_iHeight ];
            for ( int i = 0; i < a_i8Rows.length; i++ )
            {
                a_i8Rows[ i ] = i % ( p_iWidth + 1 ) == 0 ? 0 : (byte) p_iGrey;
            }
            java.util.zip.Deflater oDeflater = new java.util.zip.Deflater( 9 );
            oDeflater.setInput( a_i8Rows );
            oDeflater.finish();
            byte[] a_i8Buffer = new byte[ 64 + a_i8Rows.length ];
            int    iLength    = oDeflater.deflate( a_i8Buffer );
            chunk( oOut, "IDAT", java.util.Arrays.copyOf( a_i8Buffer, iLength ) );
            chunk( oOut, "IEND", new byte[ 0 ] );
            return oPng.toByteArray();
        }
        catch ( IOException oException )
        {
            throw new IllegalStateException( oException );
        }
    }

    //*************************************************************************
    // "/t", "/u": pitch elements (cPitch, cBall)
    //*************************************************************************

    /** Goal net image: both goal layers use all of it. */
    static final int NET_W = 24, NET_H = 40;

    static byte[] fileT()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 54, 3, 0x444444 ), 91 );           // power bar empty, full
        oFile.put( 91, png( 54, 3, 0xFFCC00 ), 91 );
        oFile.put( 182, png( 6, 14, 0xFFFF00 ), 144 );        // corner flag
        oFile.put( 326, png( 100, 30, 0xFFFFFF ), 853 );      // "GOAL" of languages 0, 1, 2
        oFile.put( 1179, png( 100, 30, 0xFFFFFF ), 579 );
        oFile.put( 1758, png( 100, 30, 0xFFFFFF ), 537 );
        oFile.put( 2295, pngGrey( 240, 2, 0 ), 84 );          // shutters
        oFile.put( 2379, pngGrey( 240, 2, 0 ), 78 );
        oFile.put( 2457, pngGrey( 240, 2, 0 ), 78 );
        oFile.put( 2535, png( NET_W, NET_H, 0xEEEEEE ), 3764 );
        oFile.put( 6299, modules( 6, NET_W, NET_H ) );
        // 2 layers x 5 steps (module, anchored at the bottom centre); anims: idle (1 step), net
        // ripple on either side (2 steps each): start byte, step count
        byte[] a_i8Anim = new byte[ 40 ];
        for ( int i = 0; i < 10; i++ )
        {
            a_i8Anim[ 4 * i + 1 ] = (byte) ( i % 6 );
            a_i8Anim[ 4 * i + 2 ] = (byte) ( -NET_W / 2 );
            a_i8Anim[ 4 * i + 3 ] = (byte) ( -NET_H );
        }
        oFile.put( 6323, a_i8Anim );
        oFile.put( 6363, u16( 0, 1, 8, 2, 24, 2 ) );
        oFile.put( 6375, png( 12, 6, 0x000000 ), 214 );       // shadow and its 10 modules
        oFile.put( 6589, modules( 10, 12, 6 ) );
        oFile.put( 6629, png( 4, 4, 0xFFFFFF ), 935 );        // keeper gloves and their 200 modules
        oFile.put( 7564, modules( 200, 4, 4 ) );
        oFile.put( 8364, png( 16, 8, 0xFFFFFF ), 110 );       // penalty marks, 2 of 8x8
        oFile.put( 8474, png( 88, 15, 0x333333 ), 132 );      // shoot-out boards
        oFile.put( 8606, png( 32, 15, 0x333333 ), 114 );
        return oFile.bytes( 8720 );
    }

    static byte[] fileU()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 23, 15, 0xFFFFFF ), 146 );         // entrance: flash (3 regions), smoke (4), mask, figures (10 of 18x33)
        oFile.put( 146, png( 60, 29, 0xCCCCCC ), 390 );
        oFile.put( 536, png( 130, 71, 0x222222 ), 991 );
        oFile.put( 1527, png( 180, 33, 0x884444 ), 1492 );
        oFile.put( 3019, png( 5, 5, 0xFFFFFF ), 164 );        // ball, its 8 modules, 5 steps, 1 anim
        oFile.put( 3198, modules( 8, 5, 5 ) );
        byte[] a_i8Anim = new byte[ 20 ];
        for ( int i = 0; i < 5; i++ )
        {
            a_i8Anim[ 4 * i + 1 ] = (byte) i;
            a_i8Anim[ 4 * i + 2 ] = -2;
            a_i8Anim[ 4 * i + 3 ] = -2;
        }
        oFile.put( 3230, a_i8Anim );
        oFile.put( 3250, u16( 0, 5 ) );
        oFile.put( 3254, png( 36, 6, 0x000000 ), 125 );       // ball shadows, 4 of 9x6
        // referee card, 4 regions of 15x37: PLTE of 14 colours ends at the CRC at 83; the red
        // card's 2 colours go to 77
        oFile.put( 3379, png( 60, 37, 14, 0xFFDD00 ), 389 );
        oFile.put( 3768, palette( 2, 0xDD0000 ) );
        return oFile.bytes( 3774 );
    }

    //*************************************************************************
    // "/v": players (cPlayer's blocks, the colour layers), "/w": the pitch
    //*************************************************************************

    /**
     * cPlayer's blocks first ([0, 866), 866 + 756 and after 19827), then the colour layers that
     * loading steps 12-13 read: skin (3 colours, CRC at 50) with 2 palettes of 2 colours and 735
     * modules, hair (2 colours, CRC at 47) with 2 palettes of 1 colour and 12 modules, the third
     * kit and its 281 modules, 13 pairs of mini-map colours.
     */
    static byte[] fileV()
    {
        Blob oFile = new Blob();
        playerBlocks( oFile );
        oFile.put( 1622, png( PLAYER_W, PLAYER_H, 3, 0xE0B090 ), 5610 );
        byte[] a_i8Skins = new byte[ 12 ];
        System.arraycopy( palette( 2, 0xA07050 ), 0, a_i8Skins, 0, 6 );
        System.arraycopy( palette( 2, 0x604030 ), 0, a_i8Skins, 6, 6 );
        oFile.put( 7232, a_i8Skins );
        oFile.put( 7244, modules( 735, PLAYER_W, PLAYER_H ) );
        oFile.put( 10184, png( PLAYER_W, PLAYER_H, 2, 0x302010 ), 123 );
        byte[] a_i8Hairs = new byte[ 6 ];
        System.arraycopy( palette( 1, 0xC0A040 ), 0, a_i8Hairs, 0, 3 );
        System.arraycopy( palette( 1, 0x101010 ), 0, a_i8Hairs, 3, 3 );
        oFile.put( 10307, a_i8Hairs );
        oFile.put( 10313, modules( 12, PLAYER_W, PLAYER_H ) );
        oFile.put( 10361, png( PLAYER_W, PLAYER_H, 0x22AA22 ), 8264 );
        oFile.put( 18625, modules( 281, PLAYER_W, PLAYER_H ) );
        byte[] a_i8MiniMap = new byte[ 78 ];
        for ( int i = 0; i < 13; i++ )
        {
            System.arraycopy( palette( 1, 0x101010 * i + 0x303080 ), 0, a_i8MiniMap, 6 * i, 3 );
            System.arraycopy( palette( 1, 0xFFFFFF - 0x101010 * i ), 0, a_i8MiniMap, 6 * i + 3, 3 );
        }
        oFile.put( 19749, a_i8MiniMap );
        return oFile.bytes( 19827 );
    }

    /**
     * No overlay tiles (index 255 everywhere, one 20x20 tile in the strip); three grass bundles of
     * 4 images of 20x20.
     */
    static byte[] fileW()
    {
        Blob oFile = new Blob();
        oFile.put( 0, png( 20, 20, 0xFFFFFF ), 7501 );
        byte[] a_i8Index = new byte[ 99 * 43 ];
        java.util.Arrays.fill( a_i8Index, (byte) 255 );
        oFile.put( 7501, a_i8Index );
        oFile.put( 11758, new byte[ 99 * 43 ] );
        int[] a_iGrass = { 63297, 951, 64248, 830, 65078, 945 };
        for ( int i = 0; i < a_iGrass.length; i += 2 )
        {
            oFile.put( a_iGrass[ i ], bundle( png( 20, 20, 0x228822 ), png( 20, 20, 0x2A902A ), png( 20, 20, 0x228822 ),
                                              png( 20, 20, 0x2A902A ) ), a_iGrass[ i + 1 ] );
        }
        return oFile.bytes( 66023 );
    }

    //*************************************************************************
    // cPlayer's blocks (their layout is written at the top of cPlayer.java)
    //*************************************************************************

    /** "/s" [0, 366): the formation springs that cPlayer.sSteeringKeepFormationInit reads. */
    static byte[] playerFormationSprings()
    {
        byte[] a_i8Springs = new byte[ 366 ];
        // header: spring stiffness and damping, the keepers' home distance from the centre line,
        // the largest velocity the springs add in a frame
        a_i8Springs[ 0 ] = (byte) 192;
        a_i8Springs[ 1 ] = 32;
        System.arraycopy( u16( 12032, 125 ), 0, a_i8Springs, 2, 4 );
        // each of the 24 formation variants links neighbouring slots 1..10 (from-slot in the low
        // nibble, to-slot in the high one), so every outfield player hangs on two or more springs
        byte[] a_i8Links = { 0x12, 0x13, 0x15, 0x24, 0x26, 0x35, 0x37, 0x46, 0x56, 0x57, 0x68, 0x79, (byte) 0x8a, (byte) 0x9a };
        for ( int iVariant = 0; iVariant < 24; iVariant++ )
        {
            a_i8Springs[ 6 + 15 * iVariant ] = (byte) a_i8Links.length;
            System.arraycopy( a_i8Links, 0, a_i8Springs, 7 + 15 * iVariant, a_i8Links.length );
        }
        return a_i8Springs;
    }

    /**
     * "/v": cPlayer's blocks, put into the file under construction: the state scripts in [0, 866),
     * the keeper dive table at 866 (756 bytes), and whatever cPlayer.mPlayerCreateOnPitch reads.
     */
    static void playerBlocks( Blob p_oFileV )
    {
        // state scripts: { script, animation, step timer, frames, first and last contact frame, path }
        int[][] a2_iScripts = {
            { 0, 0, 1, 3, 0, 0, -1 },    // trap
            { 2, 4, 3, 12, 0, 0, 1 },    // knocked over
            { 3, 3, 3, 10, 0, 5, 0 },    // slide tackle
            { 4, 2, 1, 5, 0, 0, -1 },    // ground pass
            { 5, 2, 1, 6, 0, 0, -1 },    // lofted pass
            { 6, 2, 1, 7, 0, 0, -1 },    // shot
            { 9, 7, 2, 6, 0, 0, -1 },    // throw-in
            { 13, 14, 2, 8, 0, 4, -1 },  // keeper picks the ball up
            { 15, 5, 1, 6, 0, 1, 3 },    // header
            { 16, 2, 1, 6, 0, 0, -1 },   // volley
            { 17, 2, 1, 6, 0, 0, -1 },   // cross
            { 18, 2, 1, 7, 0, 0, -1 },   // free kick
            { 19, 2, 1, 7, 0, 0, -1 },   // penalty
            { 20, 2, 1, 7, 0, 0, -1 },   // goal kick, long ball
            { 21, 2, 1, 6, 0, 0, -1 },   // clearance
            { 22, 4, 1, 5, 0, 0, 2 },    // hit by the ball
            { 28, 53, 2, 6, 0, 0, -1 },  // keeper throws the ball out
            { 29, 52, 2, 7, 0, 0, -1 },  // keeper kicks the ball out
            { 30, 11, 3, 12, 1, 9, -1 }, // keeper dives left, low
            { 31, 12, 3, 12, 1, 9, -1 }, // right, low
            { 32, 11, 3, 12, 1, 9, -1 }, // left, high
            { 33, 12, 3, 12, 1, 9, -1 }, // right, high
            { 34, 13, 3, 10, 1, 7, -1 }, // jumps
            { 35, 14, 3, 10, 1, 7, -1 }, // crouches
            { 36, 11, 3, 12, 1, 9, -1 }, // smothers at the feet
        };
        // paths, (forward, left) per frame in units of 4: slide, fall, hit, header
        int[][] a2_iPaths = {
            { 14, 0, 13, 0, 12, 0, 10, 0, 9, 0, 7, 0, 5, 0, 4, 0, 2, 0, 1, 0 },
            { -3, 0, -3, 0, -2, 0, -2, 0, -1, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { -4, 0, -3, 0, -2, 0, -1, 0, 0, 0 },
            { 3, 0, 3, 0, 2, 0, 1, 0, 0, 0, 0, 0 },
        };
        byte[] a_i8Scripts = new byte[ 866 ];
        int    iCount      = 40;
        int    iStates     = 1 + 7 * iCount;
        int    iPaths      = iStates + 2 * 39;
        a_i8Scripts[ 0 ] = (byte) iCount;
        int[] a_iPathAt = new int[ a2_iPaths.length ];
        for ( int i = 0, iAt = 0; i < a2_iPaths.length; i++ )
        {
            a_iPathAt[ i ] = iAt;
            for ( int j = 0; j < a2_iPaths[ i ].length; j++ )
            {
                a_i8Scripts[ iPaths + iAt++ ] = (byte) a2_iPaths[ i ][ j ];
            }
        }
        for ( int[] a_iScript : a2_iScripts )
        {
            int iAt = 1 + 7 * a_iScript[ 0 ];
            for ( int j = 0; j < 5; j++ )
            {
                a_i8Scripts[ iAt + j ] = (byte) a_iScript[ 1 + j ];
            }
            int iPath = a_iScript[ 6 ] < 0 ? 0xffff : a_iPathAt[ a_iScript[ 6 ] ];
            System.arraycopy( u16( iPath ), 0, a_i8Scripts, iAt + 5, 2 );
        }
        // the states' animations, standing and moving: run by default, keepers in their stance,
        // the thrower holding the ball up, the keeper holding it, the celebration
        for ( int iState = 0; iState < 39; iState++ )
        {
            a_i8Scripts[ iStates + 2 * iState ]     = 0;
            a_i8Scripts[ iStates + 2 * iState + 1 ] = 1;
        }
        int[][] a2_iStateAnims = { { 5, 6, 6 }, { 25, 6, 6 }, { 11, 10, 1 }, { 32, 10, 1 }, { 36, 10, 1 }, { 33, 47, 47 }, { 37, 8, 1 } };
        for ( int[] a_iState : a2_iStateAnims )
        {
            a_i8Scripts[ iStates + 2 * a_iState[ 0 ] ]     = (byte) a_iState[ 1 ];
            a_i8Scripts[ iStates + 2 * a_iState[ 0 ] + 1 ] = (byte) a_iState[ 2 ];
        }
        p_oFileV.put( 0, a_i8Scripts );

        // keeper dive table: scripts 30..36 x 12 frames x { body move, hand, hand } as
        // (forward, left, up) in units of 8; the right dives mirror the left ones
        byte[] a_i8Dives = new byte[ 756 ];
        int[]  a_iLeap   = { 0, 6, 10, 12, 10, 8, 4, 2, 0, 0, 0, 0 };
        for ( int iDive = 0; iDive < 7; iDive++ )
        {
            int iSide = ( iDive == 1 || iDive == 3 ) ? -1 : 1;
            for ( int iFrame = 0; iFrame < 12; iFrame++ )
            {
                int   iRise = Math.min( iFrame, 6 );
                int[] a_iFrame;
                if ( iDive == 4 )
                {
                    // jump: straight up, hands over the head
                    a_iFrame = new int[] { 0, 0, 0, 4, 12, 50 + 5 * iRise, 4, -12, 50 + 5 * iRise };
                }
                else if ( iDive == 5 )
                {
                    // crouch: hands spread low in front
                    a_iFrame = new int[] { 0, 0, 0, 8, 16, 2, 8, -16, 2 };
                }
                else
                {
                    int iHigh = ( iDive == 2 || iDive == 3 ) ? 9 * iRise : 0;
                    a_iFrame = new int[] { 0, iSide * a_iLeap[ iFrame ], 0, 4, iSide * 16, 4 + iHigh, 4, iSide * 4, 4 + iHigh };
                }
                for ( int j = 0; j < 9; j++ )
                {
                    a_i8Dives[ 108 * iDive + 9 * iFrame + j ] = (byte) a_iFrame[ j ];
                }
            }
        }
        p_oFileV.put( 866, a_i8Dives );

        // player sprite: { animation, steps } (0 stand, 1 run, 2 kick, 3 slide, 4 fall, 5 header,
        // 6 hold the ball up, 7 throw, 8 celebrate, 9 dejected, 10 keeper stance, 11 and 12 dives,
        // 13 keeper jump, 14 keeper crouch, 47 keeper holds the ball, 52 kick-out, 53 throw-out)
        int[][] a2_iAnims = { { 0, 1 }, { 1, 4 }, { 2, 3 }, { 3, 3 }, { 4, 3 }, { 5, 3 }, { 6, 1 }, { 7, 2 }, { 8, 4 }, { 9, 2 },
                              { 10, 1 }, { 11, 3 }, { 12, 3 }, { 13, 2 }, { 14, 2 }, { 47, 1 }, { 52, 3 }, { 53, 2 } };
        int[]  a_iIndex = new int[ 2 * 54 ];
        byte[] a_i8Anim = new byte[ 3440 ];
        int    iAt      = 0;
        int    iPose    = 0;
        for ( int[] a_iAnim : a2_iAnims )
        {
            a_iIndex[ 2 * a_iAnim[ 0 ] ]     = iAt;
            a_iIndex[ 2 * a_iAnim[ 0 ] + 1 ] = a_iAnim[ 1 ];
            // five facing sequences of the same poses; four layers (skin, hair, kit, gloves), each
            // on module 0..11 of its table, drawn centred over the feet
            for ( int iFacing = 0; iFacing < 5; iFacing++ )
            {
                for ( int iStep = 0; iStep < a_iAnim[ 1 ]; iStep++ )
                {
                    for ( int iLayer = 0; iLayer < 4; iLayer++ )
                    {
                        a_i8Anim[ iAt++ ] = 0;
                        a_i8Anim[ iAt++ ] = (byte) ( ( iPose + iStep ) % 12 );
                        a_i8Anim[ iAt++ ] = (byte) -( PLAYER_W / 2 );
                        a_i8Anim[ iAt++ ] = (byte) -PLAYER_H;
                    }
                }
            }
            iPose += a_iAnim[ 1 ];
        }
        p_oFileV.put( 19827, u16( a_iIndex ) );
        p_oFileV.put( 20043, a_i8Anim );
    }

    //*************************************************************************
    // Building blocks
    //*************************************************************************

    /** A resource file under construction: blocks put at fixed offsets in any order, zeros between them. */
    static final class Blob
    {
        private byte[]    m_a_i8Data  = new byte[ 0 ];
        // which bytes are reserved by a block already put
        private boolean[] m_a_bTaken  = new boolean[ 0 ];

        /** Puts p_a_i8Block at p_iOffset; it must fit in p_iLength bytes, which are reserved. */
        Blob put( int p_iOffset, byte[] p_a_i8Block, int p_iLength )
        {
            if ( p_a_i8Block.length > p_iLength )
            {
                throw new IllegalStateException( "block of " + p_a_i8Block.length + " bytes doesn't fit in " + p_iLength + " at " + p_iOffset );
            }
            grow( p_iOffset + p_iLength );
            for ( int i = p_iOffset; i < p_iOffset + p_iLength; i++ )
            {
                if ( m_a_bTaken[ i ] )
                {
                    throw new IllegalStateException( "block at " + p_iOffset + " overlaps another at " + i );
                }
                m_a_bTaken[ i ] = true;
            }
            System.arraycopy( p_a_i8Block, 0, m_a_i8Data, p_iOffset, p_a_i8Block.length );
            return this;
        }

        /** Puts a block that fills its slot exactly. */
        Blob put( int p_iOffset, byte[] p_a_i8Block )
        {
            return put( p_iOffset, p_a_i8Block, p_a_i8Block.length );
        }

        private void grow( int p_iSize )
        {
            if ( p_iSize > m_a_i8Data.length )
            {
                byte[] a_i8New = new byte[ p_iSize ];
                System.arraycopy( m_a_i8Data, 0, a_i8New, 0, m_a_i8Data.length );
                m_a_i8Data = a_i8New;
                boolean[] a_bNew = new boolean[ p_iSize ];
                System.arraycopy( m_a_bTaken, 0, a_bNew, 0, m_a_bTaken.length );
                m_a_bTaken = a_bNew;
            }
        }

        /** The file, at least p_iSize bytes long. */
        byte[] bytes( int p_iSize )
        {
            grow( p_iSize );
            return m_a_i8Data;
        }
    }

    static void write( File p_oDir, String p_sName, byte[] p_a_i8Data ) throws IOException
    {
        try ( FileOutputStream oOut = new FileOutputStream( new File( p_oDir, p_sName ) ) )
        {
            oOut.write( p_a_i8Data );
        }
    }

    /** A w x h PNG in one colour (0xRRGGBB), indexed, with a palette of p_iColours entries. */
    static byte[] png( int p_iWidth, int p_iHeight, int p_iColours, int p_iRgb )
    {
        try
        {
            ByteArrayOutputStream oPng = new ByteArrayOutputStream();
            DataOutputStream      oOut = new DataOutputStream( oPng );
            oOut.write( new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' } );

            ByteArrayOutputStream oHeader = new ByteArrayOutputStream();
            DataOutputStream      oH      = new DataOutputStream( oHeader );
            oH.writeInt( p_iWidth );
            oH.writeInt( p_iHeight );
            oH.write( new byte[] { 8, 3, 0, 0, 0 } );
            chunk( oOut, "IHDR", oHeader.toByteArray() );

            // PLTE is the second chunk: the palette patches of cGame write at fixed offsets in it.
            byte[] a_i8Palette = new byte[ 3 * p_iColours ];
            for ( int i = 0; i < p_iColours; i++ )
            {
                a_i8Palette[ 3 * i ]     = (byte) ( p_iRgb >> 16 );
                a_i8Palette[ 3 * i + 1 ] = (byte) ( p_iRgb >> 8 );
                a_i8Palette[ 3 * i + 2 ] = (byte) p_iRgb;
            }
            chunk( oOut, "PLTE", a_i8Palette );

            // every row: filter 0, then the last colour index, the one every palette patch of
            // cGame reaches (uniforms, shirts, flags and kits take the team colours from there)
            byte[] a_i8Rows = new byte[ ( p_iWidth + 1 ) * p_iHeight ];
            java.util.Arrays.fill( a_i8Rows, (byte) ( p_iColours - 1 ) );
            for ( int i = 0; i < p_iHeight; i++ )
            {
                a_i8Rows[ i * ( p_iWidth + 1 ) ] = 0;
            }
            Deflater oDeflater = new Deflater();
            oDeflater.setInput( a_i8Rows );
            oDeflater.finish();
            byte[] a_i8Buffer = new byte[ 64 + ( p_iWidth + 1 ) * p_iHeight ];
            int    iLength    = oDeflater.deflate( a_i8Buffer );
            byte[] a_i8Image  = new byte[ iLength ];
            System.arraycopy( a_i8Buffer, 0, a_i8Image, 0, iLength );
            chunk( oOut, "IDAT", a_i8Image );
            chunk( oOut, "IEND", new byte[ 0 ] );
            return oPng.toByteArray();
        }
        catch ( IOException oException )
        {
            throw new IllegalStateException( oException );
        }
    }

    static byte[] png( int p_iWidth, int p_iHeight, int p_iRgb )
    {
        return png( p_iWidth, p_iHeight, 1, p_iRgb );
    }

    private static void chunk( DataOutputStream p_oOut, String p_sType, byte[] p_a_i8Data ) throws IOException
    {
        byte[] a_i8Type = p_sType.getBytes( "US-ASCII" );
        CRC32  oCrc     = new CRC32();
        oCrc.update( a_i8Type );
        oCrc.update( p_a_i8Data );
        p_oOut.writeInt( p_a_i8Data.length );
        p_oOut.write( a_i8Type );
        p_oOut.write( p_a_i8Data );
        p_oOut.writeInt( (int) oCrc.getValue() );
    }

    /** Strings as DataInputStream.readUTF reads them, back to back. */
    static byte[] utf( String... p_a_sStrings )
    {
        try
        {
            ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
            DataOutputStream      oOut   = new DataOutputStream( oBytes );
            for ( String s : p_a_sStrings )
            {
                oOut.writeUTF( s );
            }
            return oBytes.toByteArray();
        }
        catch ( IOException oException )
        {
            throw new IllegalStateException( oException );
        }
    }

    /** Big-endian 16-bit values. */
    static byte[] u16( int... p_a_iValues )
    {
        byte[] a_i8Out = new byte[ 2 * p_a_iValues.length ];
        for ( int i = 0; i < p_a_iValues.length; i++ )
        {
            a_i8Out[ 2 * i ]     = (byte) ( p_a_iValues[ i ] >> 8 );
            a_i8Out[ 2 * i + 1 ] = (byte) p_a_iValues[ i ];
        }
        return a_i8Out;
    }

    /** An image bundle: u16 count, u16 start of each image, then the images. */
    static byte[] bundle( byte[]... p_a2_i8Images )
    {
        ByteArrayOutputStream oOut   = new ByteArrayOutputStream();
        int[]                 a_iAt  = new int[ p_a2_i8Images.length + 1 ];
        a_iAt[ 0 ] = p_a2_i8Images.length;
        int iAt = 2 * a_iAt.length;
        for ( int i = 0; i < p_a2_i8Images.length; i++ )
        {
            a_iAt[ i + 1 ] = iAt;
            iAt += p_a2_i8Images[ i ].length;
        }
        oOut.write( u16( a_iAt ), 0, 2 * a_iAt.length );
        for ( byte[] a_i8Image : p_a2_i8Images )
        {
            oOut.write( a_i8Image, 0, a_i8Image.length );
        }
        return oOut.toByteArray();
    }
}
