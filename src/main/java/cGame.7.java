import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/***********************************************************************
 class cGame
 - the game holder class, several utilities are implemented here
************************************************************************/

public final class cGame extends Canvas implements Runnable {
    //--------------------------------------------------------------------------------

    private final static int[] sf_a_iMenuAboutText;
    private final static int sf_iMenuAboutTextCount;

    public final static int[] sf_a_iGameConfiguration;

    public final static int[] sf_a_iKey;

    public static Graphics s_oGraphics;

    public static Image s_oMessageBackground;

    private static Image s_oImageMenuBackground;
    private static Image s_oImageMenuBorderInfo;

    private static Image s_oImageMenuItemNoSelectedLeft;
    private static Image s_oImageMenuItemNoSelectedRight;
    private static Image s_oImageMenuArrowScrolling;
    private static Image s_oImageMenuArrowSelection;

    public static Image[] s_a_oImageMenuTeamFlag;

    public static int s_iCompetitionCurrent;

    public static String[] s_a_sText;

    public static cSprite s_oSpriteFontMenuItem;
    public static cSprite s_oSpriteFontMenuTitle;

    public final static byte[] sf_a_i8FontMenuItem;

    public final static byte[] sf_a_i8FontMenuTitle;

    public static int s_iFontHeight;

    //--------------------------------------------------------------------------------

    public static int s_iMessageFrame;

    private static int s_iMessageSize;

    public static String s_sMessageText;
    public static int s_iMessageTextTutorial;

    private static int s_iMessageType;

    //_________________________________________________________________________________

    private static int s_iGameMenuItemSelected;

    public static int s_iGameStateCurrent;

    public static short s_i16GameModeCurrent;

    public static int s_iGameTeamControlledNumber;

    private static String[] s_a_sGameTeamsName;

    private static int s_iGameMenuListStart;
    private static int s_iGameMenuListEnd;

    public static int s_iGameMenuSoftKeyBack;
    public static int s_iGameMenuSoftKeyOk;

/***************************************************************************************************/

    public static final void sMessageForegroundDisplay(int s_iBack,boolean paused) {
        if (0 == s_iMessageFrame) {
            return;
        }

        int displacement;

        switch (s_iMessageType) {
            case 3: // MESSAGE_TEAM_VERSUS
            {
                displacement = 30;

                break;
            }
            case 4: // MESSAGE_TUTORIAL
            {
                displacement = -13;

                break;
            }
            default: {
                displacement = 0;

                break;
            }
        }

        // The frame counts down to 0, and the displacement shifts the timeline per type. Versus
        // messages get 30 extra frames before the band appears, and tutorial messages start their
        // band 13 frames after the usual start.
        if (s_iMessageFrame - displacement <= 30) {
            int s_iBackgroundSize;

            // the band grows during the first three frames and shrinks during the last three
            if (s_iMessageFrame - displacement >= 27) {
                // Opening uses the shifted frame: with size 60 and a shifted frame of 29, the
                // height is (30 - 29) * 60 / 3 = 20. Closing uses the raw frame, so it always
                // takes the last three frames.
                s_iBackgroundSize = (30 - s_iMessageFrame + displacement) * s_iMessageSize / 3;
            } else if (3 < s_iMessageFrame) {
                s_iBackgroundSize = s_iMessageSize;
            } else {
                s_iBackgroundSize = s_iMessageFrame * s_iMessageSize / 3;
            }

            int temporary_message_y_start, temporary_message_y_end;

            // The band is centred on y = 152; the height is halved with a shift, so odd heights
            // put the extra row below.
            temporary_message_y_start = 152 - (s_iBackgroundSize >> 1);

            int i;

            for (temporary_message_y_end = (i = temporary_message_y_start) + s_iBackgroundSize; i < temporary_message_y_end; ++i) {
                // Each row is drawn at x 0 or 1 by row parity, offsetting alternate rows by one
                // pixel.
                s_oGraphics.drawImage(s_oMessageBackground, i & 0x1, i, Graphics.LEFT|Graphics.TOP );
            }

            if (3 < s_iMessageFrame && s_iMessageFrame - displacement < 27) {
                int border;

                if (s_iMessageFrame - displacement >= 23) {
                    // The border lines widen by 32 pixels per frame up to 128. For example, a
                    // shifted frame of 25 gives (27 - 25) * 128 / 4 = 64.
                    border = ((27 - s_iMessageFrame + displacement) << 7) / 4;
                } else if (7 < s_iMessageFrame) {
                    border = 128;
                } else {
                    border = ((s_iMessageFrame - 3) << 7) / 4;
                }

                s_oGraphics.setColor(0x00CCCCCC);
                // The top lines are anchored to the right edge at 240 and the bottom lines to the
                // left edge at 0, so they slide in from opposite sides.
                s_oGraphics.fillRect(240 - border, temporary_message_y_start - 1, border, 1);
                s_oGraphics.fillRect(240 - border + 2, temporary_message_y_start - 3, border, 1);

                s_oGraphics.fillRect(0, temporary_message_y_end, border, 1);
                s_oGraphics.fillRect(0, temporary_message_y_end + 2, border - 2, 1);

                s_oGraphics.setColor( 0x00FFFFFF );
                s_oGraphics.fillRect( 240 - border + 1, temporary_message_y_start - 2, border, 1 );
                s_oGraphics.fillRect( 0, temporary_message_y_end + 1, border - 1, 1 );


                // Text is drawn only while the border is at its full 128 width.
                if (7 < s_iMessageFrame && s_iMessageFrame - displacement < 23) {
                    switch (s_iMessageType) {
                        default: { // MESSAGE_DEFAULT
                            sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);
                            sStringDisplay(s_sMessageText, 120, 152, 3);
                            sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

                            break;
                        }
                        case 4: // MESSAGE_TUTORIAL
                        {
                            sFontSet(s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle);

                            sStringDisplay(s_sMessageText, 120, temporary_message_y_start + 8, 17);

                            final int temporary_message_display_draw_y = temporary_message_y_start + 16 + s_iFontHeight;

                            sFontSet(s_oSpriteFontMenuItem, sf_a_i8FontMenuItem);

                            sTextDisplay(s_a_sText[s_iMessageTextTutorial], '|', 120, temporary_message_display_draw_y, 17, -1);

                            break;
                        }
                        case 3: // MESSAGE_TEAM_VERSUS
                        {
                            // Forcing the font height odd keeps the top row one pixel off the
                            // half-height position used by the bottom row.
                            final int temporary_message_display_draw_y_top = temporary_message_y_start + (s_iFontHeight | 0x1);
                            final int temporary_message_display_draw_y_bottom = temporary_message_y_end - 1 - s_iFontHeight;

                            // Anchor 3 is HCENTER | VCENTER. The flags are centred at x 15 and
                            // 225, one per side.
                            s_oGraphics.drawImage(s_a_oImageMenuTeamFlag[0], 15, temporary_message_display_draw_y_top, 3);
                            s_oGraphics.drawImage(s_a_oImageMenuTeamFlag[1], 225, temporary_message_display_draw_y_bottom, 3);

                            final String s_sTeamName_1 = getCurrentLanguageTeamName(s_a_sGameTeamsName[0], sf_a_iGameConfiguration[4]);
                            // The second name comes from index 2, not 1.
                            final String s_sTeamName_2 = getCurrentLanguageTeamName(s_a_sGameTeamsName[2], sf_a_iGameConfiguration[4]);

                            sStringDisplay(s_sTeamName_1, 30, temporary_message_display_draw_y_top, 6);
                            sStringDisplay(s_sTeamName_2, 210, temporary_message_display_draw_y_bottom, 10);

                            break;
                        }
                        case 1: // MESSAGE_GOAL
                        {
                            s_oGraphics.drawImage(cPitch.s_oImageStringGoal, 120, 152, 3);

                            break;
                        }
                    }
                }
            }
        }

        // When both flags are set the frame counter is left as it is, so the message stays frozen
        // on screen during the pause.
        if (paused && cPitch.s_bGamePause) {
            return;
        }

        // a tutorial message waits on this frame until the key is pressed
        if (4 == s_iMessageType && 8 == s_iMessageFrame && 0 == (sf_a_iKey[4 + s_iGameTeamControlledNumber] & 0x1030)) {
            s_iGameMenuSoftKeyBack = -1;
            s_iGameMenuSoftKeyOk = 307;

            return;
        }

        --s_iMessageFrame;

        // Mode 16 reacts only on the frame where the counter reaches 0, once per message.
        if (16 == s_i16GameModeCurrent && 0 == s_iMessageFrame) {
            switch (s_iMessageType) {
                case 4: // MESSAGE_TUTORIAL
                {
                    if ( 0 == cPitch.s_iTutorialState || 7 == cPitch.s_iTutorialState || 11 == cPitch.s_iTutorialState)
                    {
                        cPitch.sTutorialStateDone();
                    }

                    break;
                }
                default: {
                    // The text is compared by reference, so this branch runs only when the message
                    // was set from this exact array element; an equal string built elsewhere does
                    // not match.
                    if (s_a_sText[406] == s_sMessageText) {
                        cPitch.s_iTutorialStateOneTouch = ++cPitch.s_iTutorialState;
                        cPitch.s_iTutorialStateStandard = cPitch.s_iTutorialState;

                        if (7 < cPitch.s_iTutorialState) {
                            cPitch.sTutorialStateFade();
                        } else {
                            cPitch.sTutorialStateBegin();
                        }
                    }

                    break;
                }
            }
        }
    }



    /**
     * Names not listed are returned unchanged, and comparison is exact and case-sensitive. A null
     * name throws on the first comparison in languages 1 and 2.
     */
    private final static String getCurrentLanguageTeamName(String s_sName, int s_iLanguage) {
        String s_sNew = s_sName;
        switch (s_iLanguage) {
            case 1: // Spanish
            {
                if (s_sName.equals("BRAZIL")) {
                    s_sNew = "BRASIL";
                }
                if (s_sName.equals("CAMEROON")) {
                    s_sNew = "CAMERÚN";
                }
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "COSTA DE MARFIL";
                }
                if (s_sName.equals("CROATIA")) {
                    s_sNew = "CROACIA";
                }
                if (s_sName.equals("CZECH REPUBLIC")) {
                    s_sNew = "REPÚBLICA CHECA";
                }
                if (s_sName.equals("DENMARK")) {
                    s_sNew = "DINAMARCA";
                }
                if (s_sName.equals("EGYPT")) {
                    s_sNew = "EGIPTO";
                }
                if (s_sName.equals("ENGLAND")) {
                    s_sNew = "INGLATERRA";
                }
                if (s_sName.equals("FRANCE")) {
                    s_sNew = "FRANCIA";
                }
                if (s_sName.equals("GERMANY")) {
                    s_sNew = "ALEMANIA";
                }
                if (s_sName.equals("GREECE")) {
                    s_sNew = "GRECIA";
                }
                if (s_sName.equals("IRELAND")) {
                    s_sNew = "EIRE";
                }
                if (s_sName.equals("ITALY")) {
                    s_sNew = "ITALIA";
                }
                if (s_sName.equals("JAPAN")) {
                    s_sNew = "JAPÓN";
                }
                if (s_sName.equals("MEXICO")) {
                    s_sNew = "MÉXICO";
                }
                if (s_sName.equals("NETHERLANDS")) {
                    s_sNew = "PAÍSES BAJOS";
                }
                if (s_sName.equals("POLAND")) {
                    s_sNew = "POLONIA";
                }
                if (s_sName.equals("ROMANIA")) {
                    s_sNew = "RUMANIA";
                }
                if (s_sName.equals("RUSSIA")) {
                    s_sNew = "RUSIA";
                }
                if (s_sName.equals("SCOTLAND")) {
                    s_sNew = "ESCOCIA";
                }
                if (s_sName.equals("SLOVENIA")) {
                    s_sNew = "ESLOVENIA";
                }
                if (s_sName.equals("SOUTH AFRICA")) {
                    s_sNew = "SUDÁFRICA";
                }
                if (s_sName.equals("SOUTH KOREA")) {
                    s_sNew = "COREA DEL SUR";
                }
                if (s_sName.equals("SPAIN")) {
                    s_sNew = "ESPAÑA";
                }
                if (s_sName.equals("SWEDEN")) {
                    s_sNew = "SUECIA";
                }
                if (s_sName.equals("SWITZERLAND")) {
                    s_sNew = "SUIZA";
                }
                if (s_sName.equals("TURKEY")) {
                    s_sNew = "TURQUÍA";
                }
                if (s_sName.equals("UNITED STATES")) {
                    s_sNew = "EEUU";
                }
                break;
            }
            case 2: // Portuguese
            {
                if (s_sName.equals("AUSTRALIA")) {
                    s_sNew = "AUSTRÁLIA";
                }
                if (s_sName.equals("AUSTRIA")) {
                    s_sNew = "ÁUSTRIA";
                }
                if (s_sName.equals("BRAZIL")) {
                    s_sNew = "BRASIL";
                }
                if (s_sName.equals("CAMEROON")) {
                    s_sNew = "CAMARÕES";
                }
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "COSTA DO MARFIM";
                }
                if (s_sName.equals("CROATIA")) {
                    s_sNew = "CROÁCIA";
                }
                if (s_sName.equals("CZECH REPUBLIC")) {
                    s_sNew = "REPÚBLICA TCHECA";
                }
                if (s_sName.equals("DENMARK")) {
                    s_sNew = "DINAMARCA";
                }
                if (s_sName.equals("EGYPT")) {
                    s_sNew = "EGITO";
                }
                if (s_sName.equals("ENGLAND")) {
                    s_sNew = "INGLATERRA";
                }
                if (s_sName.equals("FRANCE")) {
                    s_sNew = "FRANÇA";
                }
                if (s_sName.equals("GERMANY")) {
                    s_sNew = "ALEMANHA";
                }
                if (s_sName.equals("GHANA")) {
                    s_sNew = "GANA";
                }
                if (s_sName.equals("GREECE")) {
                    s_sNew = "GRÉCIA";
                }
                if (s_sName.equals("IRELAND")) {
                    s_sNew = "EIRE";
                }
                if (s_sName.equals("ITALY")) {
                    s_sNew = "ITÁLIA";
                }
                if (s_sName.equals("JAPAN")) {
                    s_sNew = "JAPÃO";
                }
                if (s_sName.equals("MEXICO")) {
                    s_sNew = "MÉXICO";
                }
                if (s_sName.equals("NETHERLANDS")) {
                    s_sNew = "HOLANDA";
                }
                if (s_sName.equals("PARAGUAY")) {
                    s_sNew = "PARAGUAI";
                }
                if (s_sName.equals("POLAND")) {
                    s_sNew = "POL\u00f4NIA";
                }
                if (s_sName.equals("ROMANIA")) {
                    s_sNew = "ROMÊNIA";
                }
                if (s_sName.equals("RUSSIA")) {
                    s_sNew = "RÚSSIA";
                }
                if (s_sName.equals("SERBIA")) {
                    s_sNew = "SÉRVIA";
                }
                if (s_sName.equals("SCOTLAND")) {
                    s_sNew = "ESCÓCIA";
                }
                if (s_sName.equals("SLOVENIA")) {
                    s_sNew = "ESLOVÊNIA";
                }
                if (s_sName.equals("SOUTH AFRICA")) {
                    s_sNew = "ÁFRICA DO SUL";
                }
                if (s_sName.equals("SOUTH KOREA")) {
                    s_sNew = "COREIA DO SUL";
                }
                if (s_sName.equals("SPAIN")) {
                    s_sNew = "ESPANHA";
                }
                if (s_sName.equals("SWEDEN")) {
                    s_sNew = "SUÉCIA";
                }
                if (s_sName.equals("SWITZERLAND")) {
                    s_sNew = "SUÍÇA";
                }
                if (s_sName.equals("TUNISIA")) {
                    s_sNew = "TUNÍSIA";
                }
                if (s_sName.equals("TURKEY")) {
                    s_sNew = "TURQUIA";
                }
                if (s_sName.equals("UNITED STATES")) {
                    s_sNew = "EUA";
                }
                if (s_sName.equals("URUGUAY")) {
                    s_sNew = "URUGUAI";
                }
                break;
            }
            default: {
                // Any name ending in "IVOIRE" is mapped, whatever precedes it; the same applies in
                // the other languages.
                if (s_sName.endsWith("IVOIRE")) {
                    s_sNew = "IVORY COAST";
                }
                break;
            }
        }

        return s_sNew;
    }


    private static final void sGameMenuAboutInfoNextPage( int start )
	{
		s_iGameMenuListStart = start;

        // Entries are stored as pairs, and the second value of each pair is its y. A page runs
        // from start up to, but not including, the first later entry whose y exceeds the start
        // entry's y. Start must be below the entry count.
        int s_iLastY = sf_a_iMenuAboutText[ ( s_iGameMenuListStart * 2 ) + 1 ];

		for( int i = s_iGameMenuListStart; i < sf_iMenuAboutTextCount; ++i )
		{
            int s_iNewY = sf_a_iMenuAboutText[ ( i * 2 ) + 1 ];

            if( s_iNewY > s_iLastY )
			{
				s_iGameMenuListEnd = i;

				return;
			}
		}

		s_iGameMenuListEnd = sf_iMenuAboutTextCount;
	}


    private static final void sGameMenuAboutInfoPrevPage( int end )
	{
		s_iGameMenuListEnd = end;

        // This takes the y of entry end - 1, so end must be at least 1. The page begins just after
        // the nearest earlier entry with a smaller y, or at 0.
        int s_iLastY = sf_a_iMenuAboutText[ ( s_iGameMenuListEnd * 2 ) - 1 ];

		for( int i = s_iGameMenuListEnd; i-- > 0; )
		{
            int s_iNewY = sf_a_iMenuAboutText[ ( i * 2 ) + 1 ];

            if( s_iNewY < s_iLastY )
			{
				s_iGameMenuListStart = i + 1;

				return;
			}
		}

		s_iGameMenuListStart = 0;
	}


    /**
     * Items form a grid: s_iCol items in total, s_iRow per row and s_iCount rows. Only vertical
     * moves recompute the visible window.
     */
    private static final void sGameMenuTeamUpdate( int s_iCol, int s_iRow, int s_iCount, boolean loop ) {

        if( 0 != ( sf_a_iKey[ 4 ] & 0x2008 ) )
		{
            ++s_iGameMenuItemSelected;

            // With 3 per row and 7 items, moving from 6 gives 7. That is not a row start, so it is
            // pulled back by 7 % 3 = 1 to 6, the start of the short last row.
            if( 0 == s_iGameMenuItemSelected % s_iRow )
            {
                // wrap around ...
                s_iGameMenuItemSelected -= s_iRow;
            }
            else
            {
                if( s_iGameMenuItemSelected >= s_iCol )
                {
                    // put cursor at beginning of the same row ...
                    s_iGameMenuItemSelected -= s_iCol % s_iRow;
                }

            }
		}
        else if( 0 != ( sf_a_iKey[ 4 ] & 0x804 ) )
		{
            if( 0 != s_iGameMenuItemSelected % s_iRow )
            {
                --s_iGameMenuItemSelected;
            }
            else
            {
                // wrap around ...
                s_iGameMenuItemSelected += s_iRow - 1;

                // The last row may be short, so a wrap to the row end is clamped to the final
                // item.
                if( s_iGameMenuItemSelected >= s_iCol )
                {
                    // put cursor at end of the same row ...
                    s_iGameMenuItemSelected = s_iCol - 1;
                }
            }
		}
        else if( 0 != ( sf_a_iKey[ 4 ] & 0x8203 ) )
		{
            if( 0 != ( sf_a_iKey[ 4 ] & 0x201 ) )
			{
                if( s_iGameMenuItemSelected >= s_iRow )
				{
                    s_iGameMenuItemSelected -= s_iRow;

                    if( s_iGameMenuItemSelected < s_iGameMenuListStart )
					{
                        s_iGameMenuListStart -= s_iRow;
					}
				}
				else
				{
                    // This wraps to the same column in the last row. If that column does not exist
                    // in a short last row, the cursor goes to the final item when looping or when
                    // there are more than four rows; otherwise it goes up one more row.
                    s_iGameMenuItemSelected += s_iRow * ( s_iCount - 1 );
                    if( s_iGameMenuItemSelected >= s_iCol )
                    {
                        if( loop || s_iCount > 4 )
                        {
                            s_iGameMenuItemSelected = s_iCol - 1;
                        }
                        else
                        {
                            s_iGameMenuItemSelected -= s_iRow;
                        }
                    }

                    if( s_iCount > 4 )
					{
                        // The window is scrolled so the last four rows are shown.
                        s_iGameMenuListStart = ( s_iCount - 4 ) * s_iRow;
					}
				}
			}
			else
			{
                s_iGameMenuItemSelected += s_iRow;

                if( s_iGameMenuItemSelected < s_iCol )
				{
                    if( s_iGameMenuItemSelected >= s_iGameMenuListEnd )
					{
                        s_iGameMenuListStart += s_iRow;
					}
				}
                else if( !loop && s_iCount <= 4 ||
                        s_iGameMenuItemSelected >= s_iCount * s_iRow )
				{
                    s_iGameMenuItemSelected %= s_iRow;

                    s_iGameMenuListStart = 0;
                }
				else
				{
                    s_iGameMenuItemSelected = s_iCol - 1;

                    if( s_iCount > 4 )
					{
                        s_iGameMenuListStart = ( s_iCount - 4 ) * s_iRow;
					}
                }
			}

			// four rows are visible at once
			s_iGameMenuListEnd = s_iGameMenuListStart + ( s_iRow << 2 );
		}
	}


    private static final void sGameMenuDisplayBorderInfo$3b4dbe7a(int y, int width, boolean section1) {
        s_oGraphics.setColor(0x00222222);

        if (section1) {
            s_oGraphics.drawImage(s_oImageMenuBorderInfo, 17, y, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.fillRect(32, y + 2, width, 15);
            // Transform 3 is TRANS_ROT180, 2 is TRANS_MIRROR and 1 is TRANS_MIRROR_ROT180. The one
            // cap image closes both ends of each 15-pixel-high fill.
            s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 3, width + 32, y, Graphics.LEFT | Graphics.TOP);
        }

        // The right section is always drawn and ends at x 223; the left one only when section1 is
        // true.
        s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 2, 208, y, Graphics.LEFT | Graphics.TOP);
        s_oGraphics.fillRect(208 - width, y + 2, width, 15);
        s_oGraphics.drawRegion(s_oImageMenuBorderInfo, 0, 0, 15, 19, 1, 193 - width, y, Graphics.LEFT | Graphics.TOP);
    }


    private static final void sGameMenuDisplayItem(int s_iY, int s_iX1, int s_iY1, int s_iX2, int s_iY2, boolean right) {
		Image s_oImageLeft = s_oImageMenuItemNoSelectedLeft;
		Image s_oImageRight = s_oImageMenuItemNoSelectedRight;

		int s_iColorMenuListNoSelectionColorFill1 = 0x00222222;
		int s_iColorMenuListNoSelectionColorFill2 = 0x00AAAAAA;
		int s_iColorMenuListNoSelectionColorFill3 = 0x00CCCCCC;
		int s_iColorMenuListNoSelectionColorFill4 = 0x00EEEEEE;
		int s_iColorMenuListNoSelectionColorFill5 = 0x00777777;

        // The total width is the body width plus the darker tab width. When right is true the item
        // extends leftward from s_iX1 and the tab sits at its right end.
        int s_iWidth = s_iX2 + s_iY2;
        int s_iDelta = 0;
        int s_iX = s_iX1;

        if( right ) {
            s_iX = s_iX1 - s_iWidth;
            s_iDelta = s_iY2;
        }

        s_oGraphics.setColor(s_iColorMenuListNoSelectionColorFill1);
        // The bands are drawn top to bottom, and later narrower fills overwrite earlier ones to
        // build the vertical shading.
        s_oGraphics.fillRect(s_iX, s_iY1, s_iWidth, 1);

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill2 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 1, s_iWidth, 11 );

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill3 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 3, s_iWidth, 8 );

		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill4 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 4, s_iWidth, 3 );


		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill2 );
        s_oGraphics.fillRect(s_iX1 - s_iDelta, s_iY1 + 5, s_iY2, 4);
        s_oGraphics.setColor(s_iColorMenuListNoSelectionColorFill5);
        s_oGraphics.fillRect(s_iX1 - s_iDelta, s_iY1 + 6, s_iY2, 5);


		s_oGraphics.fillRect( s_iX, s_iY1 + 12, s_iWidth, 2 );
		s_oGraphics.setColor( s_iColorMenuListNoSelectionColorFill1 );
		s_oGraphics.fillRect( s_iX, s_iY1 + 14, s_iWidth, 1 );

		if( !right )
		{
            s_oGraphics.drawImage(s_oImageLeft, s_iX + s_iY2, s_iY1, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.drawImage(s_oImageRight, s_iX + s_iWidth, s_iY1, Graphics.LEFT | Graphics.TOP);
        }
		else
		{
            int s_iWidthLeft = 17;
            int s_iWidthRight = 13;
            int s_iHeight = 15;
            // Right-aligned items use the same cap images mirrored, so their 17x15 and 13x15 sizes
            // must match the images.
            s_oGraphics.drawRegion(s_oImageLeft, 0, 0, s_iWidthLeft, s_iHeight, 2, s_iX1 - s_iWidthLeft - s_iY2, s_iY1, Graphics.LEFT | Graphics.TOP);
            s_oGraphics.drawRegion(s_oImageRight, 0, 0, s_iWidthRight, s_iHeight, 2, s_iX - s_iWidthRight, s_iY1, Graphics.LEFT | Graphics.TOP);
        }
    }


    private static final void sGameMenuDisplayArrowScrolling(int s_iCount, int s_iX, int s_iY1, int s_iY2, int s_iAnchor) {
        int s_iWidth = 11;
		int s_iHeight = 8;

		if( s_iGameMenuListStart > 0 )
		{
            // Transform 1 flips the arrow image vertically for the upper marker. Each marker shows
            // only when items lie beyond the visible window on that side.
            s_oGraphics.drawRegion(s_oImageMenuArrowScrolling, 0, 0, s_iWidth, s_iHeight, 1, s_iX, s_iY1, s_iAnchor | Graphics.TOP);
		}

		if( s_iGameMenuListEnd < s_iCount )
		{
            s_oGraphics.drawImage(s_oImageMenuArrowScrolling, s_iX, s_iY2, s_iAnchor | Graphics.TOP);
        }
	}

    private static final void sGameMenuDisplayItemArrow( int s_iIndex, int s_iX1, int s_iX2, int s_iY )
	{
		boolean s_bSelected = false;

		if( s_iIndex == s_iGameMenuItemSelected )
		{
			s_bSelected = true;
		}

		if( !s_bSelected )
		{
			return;
		}


        int s_iTypeLastY = 0;

        // The arrow image is a horizontal strip of 8x8 frames, and the competition picks the
        // frame. Competitions 4 and 5 use their own frame except in state 28.
        if( 4 == s_iCompetitionCurrent && 28 != s_iGameStateCurrent ) {
            s_iTypeLastY = 1;
        }
        else {
            if( 5 == s_iCompetitionCurrent && 28 != s_iGameStateCurrent ) {
                s_iTypeLastY = 2;
            }
            else {
                if (10 == s_iCompetitionCurrent)
                {
                    s_iTypeLastY = 3;
                }
            }
        }

        final int s_iArrowSize = 8;

		// The clip limits drawing to one 8x8 frame. It is then reset to the full 240x304 screen,
		// which discards any clip set by the caller.
		s_oGraphics.setClip( s_iX1, s_iY, s_iArrowSize, s_iArrowSize );
		s_oGraphics.drawImage( s_oImageMenuArrowSelection, s_iX1 - ( s_iTypeLastY << 3 ), s_iY, Graphics.LEFT | Graphics.TOP );
		s_oGraphics.setClip( 0, 0, 240, 304 );
		// The second arrow is cut from the strip directly and mirrored, so no clip is needed.
		s_oGraphics.drawRegion( s_oImageMenuArrowSelection, s_iTypeLastY << 3, 0, s_iArrowSize, s_iArrowSize, 2, s_iX2, s_iY, Graphics.LEFT | Graphics.TOP );
	}

    private static final void sGameMenuDisplayBackground( int s_iY, int s_iColor )
	{
		// Without a background image, a gradient is drawn in place of it.
		if( s_oImageMenuBackground == null )
		{
			final int red = ( s_iColor >> 16 ) & 0x000000FF;
			final int green = ( s_iColor >> 8 ) &  0x000000FF;
			final int blue = s_iColor & 0x000000FF;

			final int redDelta = 0 - red;
			final int greenDelta = 0 - green;
			final int blueDelta = 0 - blue;
			final int IMAGE_MENU_BACKGROUND_SIZE_Y = 42;

			// top and bottom bands fade from the given colour to black
			for( int i = 0; i < IMAGE_MENU_BACKGROUND_SIZE_Y; ++i )
			{
				int temporary_delta;

				// The fraction (i << 8) / 42 runs from 0 to 249 out of 256, so channels stay
				// within 0..255. For example, row 21 gives 128, half way from the colour to black.
				s_oGraphics.setColor( ( ( ( ( temporary_delta = ( i << 8 ) / IMAGE_MENU_BACKGROUND_SIZE_Y ) * redDelta ) >> 8 ) + red ), ( ( ( temporary_delta * greenDelta ) >> 8 ) + green ), ( ( ( temporary_delta * blueDelta ) >> 8 ) + blue ) );
				s_oGraphics.fillRect( 0, i, 240, 1 );
				// The bottom band mirrors the top, covering rows 262 to 303. The fill below covers
				// 42 to 261, so all 304 rows are painted exactly once.
				s_oGraphics.fillRect( 0, 303 - i, 240, 1 );
			}

			s_oGraphics.setColor( 0 << 16 );
			s_oGraphics.fillRect( 0, IMAGE_MENU_BACKGROUND_SIZE_Y, 240, 220 );
		}
		else
		{
			s_oGraphics.drawImage( s_oImageMenuBackground, 0, 0, Graphics.LEFT | Graphics.TOP );
		}
	}

    private static final void sGameMenuDisplayTitle( int s_iIndex, int s_iY )
	{
		// The item font is restored afterwards, and callers rely on it being active.
		sFontSet( s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle );
		sStringDisplay( s_a_sText[ s_iIndex ], 120, s_iY, 3 );
		sFontSet( s_oSpriteFontMenuItem, sf_a_i8FontMenuItem );
	}
}
