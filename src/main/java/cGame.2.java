import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class cGame extends Canvas implements Runnable  {

    private static int[] s_a_iGameGluDemoEntryLocked;
    public static final int[] sf_a_iGameConfiguration;
    private static short[][] sf_a2_i16GameMenus;
    private static int s_iKeyPressedLocal;
    public static final int[] sf_a_iKey;
    private static MIDlet s_oMIDlet;
    public static boolean s_bGameDemo;
    private static String s_sGameDemoUrl;
    private static byte s_i8GameDemoType;
    private static boolean s_bGameUpSell;
    private static String s_sGameUpSellUrl;
    private static InputStream s_oResourceStream;
    private static int s_iResourceOffset;
    public static byte[] s_a_i8ResourceBufferPrimary;
    public static byte[] s_a_i8ResourceBufferSecondary;
    private static int[] s_a_iResourceCrcTable;
    private static RecordStore s_oRecordStore;
    private static int s_iCompetitionCupDataSize;
    private static int s_iCompetitionLeagueDataSize;
    private static int s_iCompetitionSuperChallengeDataSize;
    private static int s_iCompetitionUEFADataSize;
    private static int s_iCompetitionCOPADataSize;
    private static int s_iCompetitionHumanTeamIndex;
    private static int[] s_a_iCompetitionQualifiedTeams;
    private static int[] s_a_iCompetitionPlayersData;
    public static short s_i16GameModeCurrent;
    public static int s_iGameTeamControlledNumber;
    private static int s_iGameTeamPlayersArrayIndex;
    public static int[][] s_a2_iGameTeamsData;
    public static byte[] s_a_i8FormationMenuData;
    public static cPlayer[] s_a_oGameMenuPlayers;
    private static int[] s_a_iEditTeamPlayersStats;
    private static String[] s_a_sEditTeamPlayersName;
    private static int s_iFrameRateExpected;


    private static void pesOut( String strOut )
    {
        System.out.println( strOut );
    }


    // Desenha a imagem em linhas alternadas ( uma sim, uma nao )
    private static void sGameMenuDisplaySelectedItemLine( Graphics g , Image oImage , int iPosX , int iPosY , int iHeight )
    {
        // The image is drawn at every second row. An odd height drops the last row, so for example
        // height 7 draws rows 0, 2 and 4.
        for ( int i = 0 ; i < iHeight / 2 ; i++ )
        {
            g.drawImage( oImage , iPosX , iPosY + ( i << 1 ) , 20 );
        }
    }


    private static void sGame2011DrawImageRegion$70d4c815( Graphics g , Image oImage , int iPosX , int iPosY , int iWidth , int iHeight ,
            int iOffsetY )
    {
        // The image is shifted up by iOffsetY so that its row iOffsetY lands at iPosY. Afterwards
        // the clip is reset to the full 240x304 screen. Anchor 20 is TOP | LEFT.
        g.setClip( iPosX , iPosY , iWidth , iHeight );
        g.drawImage( oImage , iPosX , iPosY - iOffsetY , 20 );
        g.setClip( 0 , 0 , 240 , 304 );
    }


    private static void sGameKeyUpdateEnd()
    {
        sf_a_iKey[4] = sf_a_iKey[3];
        sf_a_iKey[9] = sf_a_iKey[0];
    }


    public static final void sGameKeyResetVirtual()
    {
        sf_a_iKey[2] = 0;
    }


    // Converte o codigo da tecla na mascara de bits interna
    private static final int sGameKeyConvert( int iKeyCode )
    {
        // Each key gets its own bit, so several keys can be held at once. Unknown codes give 0 and
        // leave the mask unchanged.
        switch ( iKeyCode )
        {
            case -7:
                return 64;
            case -6:
                return 32;
            case -5:
                return 16;
            case -4:
                return 8;
            case -3:
                return 4;
            case -2:
                return 2;
            case -1:
                return 1;
            case 35:
                return 131072;
            case 42:
                return 262144;
            case 48:
                return 128;
            case 49:
                return 256;
            case 50:
                return 512;
            case 51:
                return 1024;
            case 52:
                return 2048;
            case 53:
                return 4096;
            case 54:
                return 8192;
            case 55:
                return 16384;
            case 56:
                return 32768;
            case 57:
                return 65536;
            default:
                return 0;
        }
    }


    public final void keyPressed( int iKeyCode )
    {
        // Teclas fora dos digitos passam pela accao de jogo
        if ( iKeyCode < 48 || iKeyCode > 57 )
        {
            // Digit keys skip this mapping, so a digit that doubles as a direction still arrives
            // as a digit. Up, left, right, down and fire become codes -1, -3, -4, -2 and -5. Any
            // other action keeps the raw code.
            switch ( getGameAction( iKeyCode ) )
            {
                case 1:
                    iKeyCode = -1;
                    break;
                case 2:
                    iKeyCode = -3;
                    break;
                case 5:
                    iKeyCode = -4;
                    break;
                case 6:
                    iKeyCode = -2;
                    break;
                case 8:
                    iKeyCode = -5;
                    break;
                case 35:
                    iKeyCode = 35;
                    break;
                case 42:
                    iKeyCode = 42;
                    break;
                case 48:
                    iKeyCode = 48;
                    break;
                default:
                    break;
            }
        }
        s_iKeyPressedLocal |= sGameKeyConvert( iKeyCode );
    }


    public final void keyReleased( int iKeyCode )
    {
        // This must map exactly as keyPressed does, or the released bit will not be the one that
        // was set.
        if ( iKeyCode < 48 || iKeyCode > 57 )
        {
            switch ( getGameAction( iKeyCode ) )
            {
                case 1:
                    iKeyCode = -1;
                    break;
                case 2:
                    iKeyCode = -3;
                    break;
                case 5:
                    iKeyCode = -4;
                    break;
                case 6:
                    iKeyCode = -2;
                    break;
                case 8:
                    iKeyCode = -5;
                    break;
                case 35:
                    iKeyCode = 35;
                    break;
                case 42:
                    iKeyCode = 42;
                    break;
                case 48:
                    iKeyCode = 48;
                    break;
                default:
                    break;
            }
        }
        s_iKeyPressedLocal &= ~sGameKeyConvert( iKeyCode );
    }


    public cGame( MIDlet oMIDlet )
    {
        cGame.s_oMIDlet = oMIDlet;

        // Modo demo
        String sDemoMode;
        // Demo mode needs both properties. Value 2 keeps the URL, value 1 clears it, and a value
        // that fails to parse leaves demo mode off.
        if ( ( sDemoMode = oMIDlet.getAppProperty( "ms-demoMode" ) ) != null
             && ( s_sGameDemoUrl = s_oMIDlet.getAppProperty( "ms-demoUrl" ) ) != null )
        {
            try
            {
                int iDemoMode;
                if ( ( iDemoMode = Integer.parseInt( sDemoMode ) ) == 2 )
                {
                    s_bGameDemo = true;
                }
                else if ( iDemoMode == 1 )
                {
                    s_bGameDemo = true;
                    s_sGameDemoUrl = null;
                }
                String sDemoType;
                // Demo is already on at this point, so a bad demo type only leaves the type at its
                // default.
                if ( ( sDemoType = s_oMIDlet.getAppProperty( "Glu-Demo-Type" ) ) != null
                     && Byte.parseByte( sDemoType ) == 1 )
                {
                    s_i8GameDemoType = 1;
                }
            }
            catch ( Throwable e ) {}
        }
        if ( s_bGameDemo )
        {
            int iEntry = s_a_iGameGluDemoEntryLocked.length;
            while ( iEntry-- > 0 )
            {
                sGameMenuEntryLocked( s_a_iGameGluDemoEntryLocked[iEntry] , true );
            }
            switch ( s_i8GameDemoType )
            {
                case 0:
                    sGameMenuEntrySetValue( 2 , 76 );
                    break;
                case 1:
                    sf_a2_i16GameMenus[29][0] = -1;
                    sf_a_iGameConfiguration[0] = 0;
                    break;
                default:
                    break;
            }
        }
        s_a_iGameGluDemoEntryLocked = null;

        // Up-sell
        String sUpSell;
        // This follows the same rule as demo mode: both properties are required, 2 keeps the URL
        // and 1 clears it.
        if ( ( sUpSell = s_oMIDlet.getAppProperty( "ms-upSell" ) ) != null
             && ( s_sGameUpSellUrl = s_oMIDlet.getAppProperty( "ms-upSellUrl" ) ) != null )
        {
            try
            {
                int iUpSell;
                if ( ( iUpSell = Integer.parseInt( sUpSell ) ) == 2 )
                {
                    s_bGameUpSell = true;
                }
                else if ( iUpSell == 1 )
                {
                    s_bGameUpSell = true;
                    s_sGameUpSellUrl = null;
                }
            }
            catch ( Throwable e ) {}
        }

        s_iKeyPressedLocal = 0;
        sf_a_iKey[0] = 0;
        sf_a_iKey[1] = 0;
        sf_a_iKey[2] = 0;
        // Setting ~0 turns every bit on in slot 3.
        sf_a_iKey[3] = ~sf_a_iKey[0];
        sf_a_iKey[4] = 0;
        sf_a_iKey[5] = 0;
        sf_a_iKey[6] = 0;
        sf_a_iKey[7] = 0;
        sf_a_iKey[8] = 0;
        sf_a_iKey[9] = 0;
        s_iFrameRateExpected = 18;
        sGameStateMachineChangeState( 65 );
        setFullScreenMode( true );
    }


    // Le um bloco de bytes do recurso aberto a partir da posicao indicada
    public static final byte[] sResourceArrayByteGet( int iOffset , int iLength )
    {
        try
        {
            // Skipping is relative to the current position, so on one open stream each call's
            // offset must be no lower than where the last read ended.
            s_iResourceOffset = (int)( s_iResourceOffset + s_oResourceStream.skip( iOffset - s_iResourceOffset ) );
        }
        catch ( Throwable e ) {}
        byte[] a_i8Data = new byte[iLength];
        int iRead = 0;
        // This repeats until exactly iLength bytes have been read, because a single read may
        // return fewer.
        while ( iRead != iLength )
        {
            try
            {
                iRead += s_oResourceStream.read( a_i8Data , iRead , iLength - iRead );
            }
            catch ( Throwable e ) {}
        }
        s_iResourceOffset += iLength;
        return a_i8Data;
    }


    public static final void sResourceBufferPrimaryLoad( int iOffset , int iLength )
    {
        // The old buffer is released before the new one is allocated, so both never have to fit in
        // memory together.
        s_a_i8ResourceBufferPrimary = null;
        s_a_i8ResourceBufferPrimary = sResourceArrayByteGet( iOffset , iLength );
    }


    public static final void sResourceBufferSecondaryLoad( int iOffset , int iLength )
    {
        s_a_i8ResourceBufferSecondary = null;
        s_a_i8ResourceBufferSecondary = sResourceArrayByteGet( iOffset , iLength );
    }


    public static final void sResourceClose()
    {
        sResourceStreamClose();
        s_a_i8ResourceBufferPrimary = null;
        s_a_i8ResourceBufferSecondary = null;
        s_a_iResourceCrcTable = null;
    }


    public static final void sResourceStreamClose()
    {
        if ( s_oResourceStream != null )
        {
            try
            {
                s_oResourceStream.close();
            }
            catch ( Exception e ) {}
        }
        s_oResourceStream = null;
    }


    // Recalcula o CRC do bloco de paleta do PNG e cria a imagem
    public static final Image sResourceImagePalettizedGet( int iCrcOffset )
    {
        if ( null == s_a_iResourceCrcTable )
        {
            s_a_iResourceCrcTable = new int[256];
            for ( int iEntry = 0 ; iEntry != 256 ; iEntry++ )
            {
                int iValue = iEntry;
                for ( int iBit = 8 ; iBit != 0 ; iBit-- )
                {
                    if ( 0 == ( iValue & 1 ) )
                    {
                        iValue >>>= 1;
                    }
                    else
                    {
                        // This is the reflected CRC-32 polynomial that PNG uses. The table is
                        // built once and kept until sResourceClose drops it.
                        iValue = 0xedb88320 ^ iValue >>> 1;
                    }
                }
                s_a_iResourceCrcTable[iEntry] = iValue;
            }
        }
        int iCrc = -1;
        // Byte 37 is where the second chunk's type field starts, after the 8-byte signature, the
        // 25-byte header chunk and this chunk's 4-byte length (8 + 25 + 4 = 37). The CRC covers
        // the type and data but not the length, so it runs from here up to iCrcOffset.
        for ( int iPos = 37 ; iPos != iCrcOffset ; iPos++ )
        {
            iCrc = s_a_iResourceCrcTable[( iCrc ^ s_a_i8ResourceBufferPrimary[iPos] ) & 0xff] ^ iCrc >>> 8;
        }
        int iCrcFinal = ~iCrc;
        // The PNG CRC is stored big-endian in the four bytes starting at iCrcOffset, so the copied
        // palette must end exactly there.
        s_a_i8ResourceBufferPrimary[iCrcOffset] = (byte)( iCrcFinal >> 24 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 1] = (byte)( iCrcFinal >> 16 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 2] = (byte)( iCrcFinal >> 8 );
        s_a_i8ResourceBufferPrimary[iCrcOffset + 3] = (byte)iCrcFinal;
        return sResourceImageCreate$512099a1( s_a_i8ResourceBufferPrimary.length );
    }


    private static Image sResourceImageCreate$512099a1( int iLength )
    {
        return Image.createImage( s_a_i8ResourceBufferPrimary , 0 , iLength );
    }


    public static final void sResourceOpen( String sName )
    {
        s_oResourceStream = a.s_oGame.getClass().getResourceAsStream( sName );
        // A new stream starts at byte 0, and the relative skips depend on this offset matching it.
        s_iResourceOffset = 0;
    }


    private static final void sResourceTeamsPlayerCreate( boolean bBothTeams , boolean bRandomCondition )
    {
        // Team 0 fills slots 0 to 15 and team 1 fills 16 to 31, so the controlled team's first
        // slot is 16 times its number.
        s_iGameTeamPlayersArrayIndex = 16 * s_iGameTeamControlledNumber;
        s_a2_iGameTeamsData[0][2] |= 0x1000;
        if ( bBothTeams )
        {
            s_a2_iGameTeamsData[1][2] |= 0x1000;
        }

        // Le os indices dos jogadores de cada equipa
        sResourceOpen( "/o" );
        sResourceBufferPrimaryLoad( 0 , 35677 );
        sResourceStreamClose();
        int iPlayersCount = 16;
        if ( bBothTeams )
        {
            iPlayersCount = 32;
        }
        int[] a_iPlayerOffsets = new int[iPlayersCount];
        int iTeamOffset = 0;
        int iPos = 0;
        for ( int iPlayer = 0 ; iPlayer < iPlayersCount ; iPlayer++ )
        {
            if ( iPlayer == 0 )
            {
                iPos = 0;
                iTeamOffset = s_a2_iGameTeamsData[0][0] + 116;
            }
            else if ( iPlayer == 16 )
            {
                iPos = 0;
                iTeamOffset = s_a2_iGameTeamsData[1][0] + 116;
            }
            // Each team has 4-byte entries starting at base + 116. The first 2 bytes are passed
            // over and the next 2 are a big-endian player offset. For example, the entry with
            // index 2 is read from base + 126 and base + 127.
            iPos += 2;
            a_iPlayerOffsets[iPlayer] = ( s_a_i8ResourceBufferPrimary[iTeamOffset + iPos++] & 0xff ) << 8
                    | s_a_i8ResourceBufferPrimary[iTeamOffset + iPos++] & 0xff;
        }
        sResourceClose();

        // Cria os jogadores a partir dos dados
        s_a_oGameMenuPlayers = new cPlayer[iPlayersCount];
        int iLowConditionLeft = 0;
        int iHighConditionLeft = 0;
        int iTeamNumber = 0;
        int iTeamIndex = 0;
        sResourceOpen( "/p" );
        sResourceBufferPrimaryLoad( 0 , 42907 );
        sResourceStreamClose();
        for ( int iPlayer = 0 ; iPlayer < iPlayersCount ; iPlayer++ )
        {
            if ( bRandomCondition && ( iPlayer == 0 || iPlayer == 16 ) )
            {
                // Each team gets a fresh budget. Low and high always add up to 8, so at most 8
                // players of a team leave the normal condition 1.
                iLowConditionLeft = 3 + cMath.sRand( 0 , 3 );
                iHighConditionLeft = 8 - iLowConditionLeft;
            }
            if ( iPlayer == 16 )
            {
                iTeamNumber = 1;
                iTeamIndex = 11;
            }
            // The constructor gets the player's index within its team (0 to 15). The team index
            // jumps to 11 for the second team.
            s_a_oGameMenuPlayers[iPlayer] = new cPlayer( iPlayer & 0xf );
            cPlayer oPlayer = s_a_oGameMenuPlayers[iPlayer];
            int iOffset = a_iPlayerOffsets[iPlayer];
            oPlayer.m_iTeamNumber = iTeamNumber;
            oPlayer.m_iIndexMenu = iPlayer;
            oPlayer.m_iTeamIndex = iTeamIndex;
            int iStats;
            if ( s_i16GameModeCurrent == 4096 && iPlayer >= s_iGameTeamPlayersArrayIndex
                 && iPlayer < s_iGameTeamPlayersArrayIndex + 16 )
            {
                // Equipa editada
                iStats = s_a_iEditTeamPlayersStats[iPlayer - s_iGameTeamPlayersArrayIndex];
                // The stored stats are skipped even when the edited ones are used, so the fields
                // after them stay aligned.
                iOffset += 3;
            }
            else
            {
                iStats = ( s_a_i8ResourceBufferPrimary[iOffset++] & 0xff ) << 16 | ( s_a_i8ResourceBufferPrimary[iOffset++] & 0xff ) << 8
                        | s_a_i8ResourceBufferPrimary[iOffset++] & 0xff;
            }
            int iChara = 6;
            while ( iChara-- > 0 )
            {
                // The 24-bit stats hold six 4-bit values, with value i in bits 4i to 4i+3. For
                // example, 0x123456 gives chara[0] = 6 and chara[5] = 1.
                oPlayer.m_a_i8PlayerChara[iChara] = (byte)( iStats >> ( iChara << 2 ) & 0xf );
            }
            // The high nibble is a position index turned into a one-bit mask, and the low nibble
            // is the colour.
            oPlayer.m_iPlayerFormationPositionBest = 1 << ( ( s_a_i8ResourceBufferPrimary[iOffset] & 0xf0 ) >> 4 );
            oPlayer.m_iPlayerColor = s_a_i8ResourceBufferPrimary[iOffset++] & 0xf;
            oPlayer.m_i8PlayerFormationPositions = s_a_i8ResourceBufferPrimary[iOffset++];
            try
            {
                // The 2 added bytes cover the length prefix itself, which readUTF reads first. If
                // decoding fails, the name is left unset.
                int iNameLength = ( ( s_a_i8ResourceBufferPrimary[iOffset] & 0xff ) << 8 | s_a_i8ResourceBufferPrimary[iOffset + 1] & 0xff )
                        + 2;
                if ( s_i16GameModeCurrent == 4096 && iPlayer >= s_iGameTeamPlayersArrayIndex
                     && iPlayer < s_iGameTeamPlayersArrayIndex + 16
                     && s_a_sEditTeamPlayersName[iPlayer - s_iGameTeamPlayersArrayIndex] != null )
                {
                    oPlayer.m_sName = s_a_sEditTeamPlayersName[iPlayer - s_iGameTeamPlayersArrayIndex];
                }
                else
                {
                    oPlayer.m_sName = DataInputStream.readUTF( new DataInputStream( new ByteArrayInputStream( s_a_i8ResourceBufferPrimary ,
                            iOffset , iNameLength ) ) );
                }
            }
            catch ( Throwable e ) {}
            if ( bRandomCondition )
            {
                int iRandom = cMath.sRand( 0 , 3 );
                // A draw only moves a player off condition 1 while that side of the budget lasts.
                // Otherwise the player stays at 1.
                if ( iLowConditionLeft > 0 && iRandom == 1 )
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 0;
                    iLowConditionLeft--;
                }
                else if ( iHighConditionLeft > 0 && iRandom == 2 )
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 2;
                    iHighConditionLeft--;
                }
                else
                {
                    oPlayer.m_i8PlayerCharaPhysicalCondition = 1;
                }
            }
            else
            {
                oPlayer.m_i8PlayerCharaPhysicalCondition = 1;
            }
        }
        sResourceClose();
    }


    private static final void sResourceMatchPlayersLoad()
    {
        cPlayer.s_a_i8FormationPosition = new byte[44];
        // A random condition is drawn only when none of the mode bits 0xe0 are set.
        sResourceTeamsPlayerCreate( true , ( s_i16GameModeCurrent & 0xe0 ) == 0 );
        // Mode 32 skips both the cards and the substitutions.
        if ( s_i16GameModeCurrent != 32 )
        {
            // Aplica cartoes da competicao
            if ( s_a_iCompetitionPlayersData != null )
            {
                // Qualified teams are stored three ints per team, with the team id first.
                int iHumanTeam = s_a_iCompetitionQualifiedTeams[s_iCompetitionHumanTeamIndex * 3];
                int iEntry = s_a_iCompetitionPlayersData.length;
                while ( iEntry-- > 0 )
                {
                    int iData;
                    byte i8Card;
                    // The packed entry holds the team in bits 4 to 19, the database index in bits
                    // 0 to 3 and the card in bits 20 to 22.
                    if ( ( ( iData = s_a_iCompetitionPlayersData[iEntry] ) & 0xffff0 ) >> 4 == iHumanTeam
                         && ( i8Card = (byte)( ( iData & 0x700000 ) >> 20 ) ) != 0 )
                    {
                        int iDataBaseIndex = iData & 0xf;
                        int iPlayer = 16;
                        while ( iPlayer-- > 0 )
                        {
                            cPlayer oPlayer = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iPlayer];
                            if ( iDataBaseIndex == oPlayer.mf_iIndexDataBase )
                            {
                                oPlayer.m_i8Card = i8Card;
                                // A card keeps the player out when bit 4 is set or both low bits
                                // are set. For example, 3 and 4 to 7 suspend, while 1 and 2 only
                                // mark the card.
                                if ( ( i8Card & 4 ) != 4 && ( i8Card & 3 ) != 3 )
                                {
                                    break;
                                }
                                oPlayer.m_bCannotPlay = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Troca titulares impedidos por suplentes
            int iFormationIndex = sGameMenuFormationGetIndex( s_a2_iGameTeamsData[s_iGameTeamControlledNumber][2] );
            // Each formation takes 32 bytes. Outfield player i reads its position at i*3 - 1, for
            // example byte 2 for player 1 and byte 5 for player 2. Slot 0 always uses mask 1.
            int iFormationOffset = iFormationIndex << 5;
            for ( int iPlayer = 0 ; iPlayer < 11 ; iPlayer++ )
            {
                if ( s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iPlayer].m_bCannotPlay )
                {
                    int iPositionMask = 0;
                    // The search widens in three passes: first the exact position, then its
                    // position group, then any position. A match in an earlier pass wins.
                    for ( int iPass = 0 ; iPass < 3 ; iPass++ )
                    {
                        if ( iPass == 0 )
                        {
                            if ( iPlayer == 0 )
                            {
                                iPositionMask = 1;
                            }
                            else
                            {
                                iPositionMask = 1 << s_a_i8FormationMenuData[iFormationOffset + iPlayer * 3 - 1];
                            }
                        }
                        else if ( iPass == 1 )
                        {
                            // The groups are bits 6 and 7, bits 3 to 5, and otherwise bits 1 and
                            // 2.
                            if ( ( iPositionMask & 0xc0 ) != 0 )
                            {
                                iPositionMask = 192;
                            }
                            else if ( ( iPositionMask & 0x38 ) != 0 )
                            {
                                iPositionMask = 56;
                            }
                            else
                            {
                                iPositionMask = 6;
                            }
                        }
                        else
                        {
                            iPositionMask = -1;
                        }
                        // Only slots 11 to 15 are searched, and only those not barred themselves.
                        for ( int iSubstitute = 11 ; iSubstitute < 16 ; iSubstitute++ )
                        {
                            cPlayer oPlayer;
                            if ( !( oPlayer = s_a_oGameMenuPlayers[s_iGameTeamPlayersArrayIndex + iSubstitute] ).m_bCannotPlay
                                 && ( oPlayer.m_iPlayerFormationPositionBest & iPositionMask ) != 0 )
                            {
                                sGameMenuChangePlayerSwitch( s_iGameTeamPlayersArrayIndex + iPlayer ,
                                        s_iGameTeamPlayersArrayIndex + iSubstitute );
                                // Setting the pass to 3 also ends the outer loop once a substitute
                                // is swapped in.
                                iPass = 3;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    public static final Image sResourceFlagStadiumTeamLoad( int iIndex )
    {
        sResourceOpen( "/o" );
        // The palette comes from team 1's record at base + 67. Bits 20 and 21 of team field 3
        // choose one of the four flag textures.
        sResourceBufferSecondaryLoad( s_a2_iGameTeamsData[1][0] + 67 , 45 );
        sResourceStreamClose();
        int iFlagTexture = s_a2_iGameTeamsData[1][3] >> 20 & 3;
        sResourceOpen( "/q" );
        sResourceBufferPrimaryLoad( cPitch.sf_a2_iEnterFlagTextureDB[iFlagTexture][0] , cPitch.sf_a2_iEnterFlagTextureDB[iFlagTexture][1] );
        // The 45 palette bytes go in at 44 and end at 89 (44 + 45), which is the CRC offset passed
        // on the next line.
        System.arraycopy( s_a_i8ResourceBufferSecondary , 0 , s_a_i8ResourceBufferPrimary , 44 , 45 );
        Image oImage = sResourceImagePalettizedGet( 89 );
        sResourceClose();
        return oImage;
    }


    public static final Image sResourceTextureGet( int iOffset , int iLength )
    {
        sResourceBufferPrimaryLoad( iOffset , iLength );
        return sResourceImageCreate$512099a1( iLength );
    }


    public static final Image sResourceTexturePalettizedGet( int iDestOffset , int iSrcOffset , int iLength )
    {
        System.arraycopy( s_a_i8ResourceBufferSecondary , iSrcOffset , s_a_i8ResourceBufferPrimary , iDestOffset , iLength );
        // The CRC field is taken to start right after the copied bytes.
        return sResourceImagePalettizedGet( iDestOffset + iLength );
    }


    private static final byte[] sDataLoad( String sName )
    {
        byte[] a_i8Data;
        // Each store has a fixed size, and an unlisted name gets 262 bytes. Every store holds a
        // single record, which is number 1.
        if ( sName.equals( "fkcp" ) )
        {
            a_i8Data = new byte[9];
        }
        else if ( sName.equals( "fgc" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "fkc" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "cnf" ) )
        {
            a_i8Data = new byte[25];
        }
        else if ( sName.equals( "cup" ) )
        {
            a_i8Data = new byte[s_iCompetitionCupDataSize];
        }
        else if ( sName.equals( "sc" ) )
        {
            a_i8Data = new byte[s_iCompetitionSuperChallengeDataSize];
        }
        else if ( sName.equals( "lg" ) )
        {
            a_i8Data = new byte[s_iCompetitionLeagueDataSize];
        }
        else if ( sName.equals( "uefa" ) )
        {
            a_i8Data = new byte[s_iCompetitionUEFADataSize];
        }
        else if ( sName.equals( "copa" ) )
        {
            a_i8Data = new byte[s_iCompetitionCOPADataSize];
        }
        else
        {
            a_i8Data = new byte[262];
        }
        try
        {
            // Any record-store failure is swallowed, and the caller gets the buffer as it stood.
            if ( ( s_oRecordStore = RecordStore.openRecordStore( sName , true ) ).getNumRecords() > 0 )
            {
                s_oRecordStore.getRecord( 1 , a_i8Data , 0 );
            }
            else if ( sName.equals( "fgc" ) )
            {
                a_i8Data = sGameChallengeBestScoreDataPrepare( true );
                sDataSave( "fgc" , a_i8Data , 25 );
            }
            else if ( sName.equals( "fkc" ) )
            {
                a_i8Data = sGameChallengeBestScoreDataPrepare( false );
                sDataSave( "fkc" , a_i8Data , 25 );
            }
            else
            {
                a_i8Data = sGameConfigurationDataPrepare();
                sDataSave( "cnf" , a_i8Data , 25 );
            }
            s_oRecordStore.closeRecordStore();
        }
        catch ( Throwable e ) {}
        return a_i8Data;
    }


    private static final void sDataSave( String sName , byte[] a_i8Data , int iLength )
    {
        try
        {
            // Record 1 is overwritten when present and added otherwise, so a store never holds
            // more than one record.
            if ( ( s_oRecordStore = RecordStore.openRecordStore( sName , true ) ).getNumRecords() > 0 )
            {
                s_oRecordStore.setRecord( 1 , a_i8Data , 0 , iLength );
            }
            else
            {
                s_oRecordStore.addRecord( a_i8Data , 0 , iLength );
            }
            s_oRecordStore.closeRecordStore();
        }
        catch ( Throwable e ) {}
    }


    private static final void sDataDelete( String sName )
    {
        try
        {
            RecordStore.deleteRecordStore( sName );
        }
        catch ( Throwable e ) {}
    }

}
