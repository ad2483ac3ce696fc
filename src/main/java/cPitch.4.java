import javax.microedition.lcdui.Image;

// Pitch display: display list, team flags, resources, interface layout, weather and
// confetti values, pitch-to-screen projection and camera movement.
public final class cPitch {
    // Interface layout (mini-map / info bar).
    private static int s_fInfoMiniMapConvertFactorX;
    private static int s_fInfoMiniMapConvertFactorY;

    // Interface resources.
    private static Image  s_oImageInfoBoxTeam1Flag;
    private static Image  s_oImageInfoBoxTeam2Flag;
    private static Image  s_oImagePowerBarEmpty;
    private static Image  s_oImagePowerBarFull;
    private static Image  s_oImagePitchCornerFlag;     // Image of the corner flag
    private static Image  s_oImagePenaltyMark;
    private static Image  s_oImagePenaltyTabBoard;
    private static Image  s_oImagePenaltyTabBoardEndSession;

    // Animation resources.
    private static Image[]  s_a_oShutterImage;
    private static cSprite  s_oSpriteGoal;
    private static int[]    s_a_iEnterConfettiPosition;

    // Camera.
    private static int  s_fCamPitchX;
    private static int  s_fCamPitchY;
    private static int  s_fCamPitchVx;
    public static  int s_iCamScreenX;
    public static  int s_iCamScreenY;

    public static boolean s_bGameTeamSwapped;
    private static boolean  s_bDisplayAnimBackNet;
    private static int      s_fCamPitchVy;
    private static int      s_iDisplayListLength;
    private static int[]    s_a_iInfoElement;

    private static int[][] s_a2_iDisplayList;

    private static int  s_iShutterFrame;

    public  static int  s_iScreenConvertedX;
    public  static int  s_iScreenConvertedY;

    public  static Image        s_oImageShadow;
    public  static byte[]       s_a_i8ModulesShadow;
    public  static Image        s_oImageGoalKeeperGloves;
    public  static byte[]       s_a_i8ModulesGoalKeeperGloves;
    public  static Image        s_oImageStringGoal;

    public static final void sPitchInitDisplay(){
        // One row per display element: id, pitch X, Y, Z, then screen X, Y.
        s_a2_iDisplayList = new int[ 28 ][ 6 ];
        s_bDisplayAnimBackNet = false;
        s_iShutterFrame = 0;
    }

    public static final void sPitchInitTeamFlags(){
        s_oImageInfoBoxTeam1Flag = cGame.sGameMenuCreateTeamFlag( cGame.s_oImageTeamSmallFlag , cGame.s_a2_iGameTeamsData[0][ 1 ] , 13 , 9 , 7 );
        s_oImageInfoBoxTeam2Flag = cGame.sGameMenuCreateTeamFlag( cGame.s_oImageTeamSmallFlag , cGame.s_a2_iGameTeamsData[1][ 1 ] , 13 , 9 , 7 );
        // The shared small-flag image is released once both flags are built. Calling this again
        // would pass null.
        cGame.s_oImageTeamSmallFlag = null;
    }

    public static final void sPitchInitResourcePart1( boolean p_bInitGraphicEngine ){
        // Every offset/length pair below indexes this one resource, so all reads must stay between
        // open and close.
        cGame.sResourceOpen( "/t" );

        // Load power bar
        s_oImagePowerBarEmpty = cGame.sResourceTextureGet( 0 , 91 );
        s_oImagePowerBarFull = cGame.sResourceTextureGet( 91 , 91 );

        // Load corner flag
        s_oImagePitchCornerFlag = cGame.sResourceTextureGet( 182 , 144 );

        // Goal string image depends on the game configuration
        switch( cGame.sf_a_iGameConfiguration[ 4 ] ){
            case 1:
                s_oImageStringGoal = cGame.sResourceTextureGet( 1179 , 579 );
                break;

            case 2:
                s_oImageStringGoal = cGame.sResourceTextureGet( 1758 , 537 );
                break;

            default:
                s_oImageStringGoal = cGame.sResourceTextureGet( 326 , 853 );
                break;
        }

        // Load shutter
        s_a_oShutterImage = new Image[ 3 ];
        s_a_oShutterImage[ 0 ] = cGame.sResourceTextureGet( 2295 , 84 );
        s_a_oShutterImage[ 1 ] = cGame.sResourceTextureGet( 2379 , 78 );
        s_a_oShutterImage[ 2 ] = cGame.sResourceTextureGet( 2457 , 78 );

        // Shadow and gloves load only without engine init. Penalty images load only with engine
        // init, when the resume string is 363.
        if( !p_bInitGraphicEngine ){
            // Shadow and goalkeeper gloves
            s_oImageShadow = cGame.sResourceTextureGet( 6375 , 214 );
            s_a_i8ModulesShadow = cGame.sResourceArrayByteGet( 6589 , 40 );
            s_oImageGoalKeeperGloves = cGame.sResourceTextureGet( 6629 , 935 );
            s_a_i8ModulesGoalKeeperGloves = cGame.sResourceArrayByteGet( 7564 , 800 );
        }
        else {
            if( cGame.s_iGameMenuEndOfPeriodStringResumeGame == 363 ){
                // Penalty mark and penalty tab boards
                s_oImagePenaltyMark = cGame.sResourceTextureGet( 8364 , 110 );
                s_oImagePenaltyTabBoard = cGame.sResourceTextureGet( 8474 , 132 );
                s_oImagePenaltyTabBoardEndSession = cGame.sResourceTextureGet( 8606 , 114 );
            }
        }
        cGame.sResourceClose();

        if( p_bInitGraphicEngine ){
            // The engine is built after the resource is closed.
            new cGraphicEngine();
        }
    }

    public static final void sPitchInitInterface(){

        s_a_iInfoElement = new int[46];

        // Offset for team score
        s_a_iInfoElement[0] = 17;
        s_a_iInfoElement[1] = 10; // Y

        // Offset for string ':'
        s_a_iInfoElement[2] = 68 - cGame.sFontWidthCharGet( ':' )                // 1 for string ':'
                                 -cGame.sFontStringWidthGet( "00" ) -5     // 2 for score of team 1
                                 ;
        s_a_iInfoElement[3] = 10; // Y

        // Offset for score of team 1
        s_a_iInfoElement[4] = s_a_iInfoElement[2]; // X
        s_a_iInfoElement[5] = 10; // Y

        // Offset for score of team 2
        s_a_iInfoElement[6] = s_a_iInfoElement[2] + cGame.sFontWidthCharGet( ':' ); // X
        s_a_iInfoElement[7] = 10; // Y

        // Offset for string '-'
        s_a_iInfoElement[8] = 240 - ( 68 + cGame.sFontWidthCharGet( '-' ) >> 1 );
        s_a_iInfoElement[9] = 10;   // Y

        // Offset for team 1 flag
        s_a_iInfoElement[10] = s_a_iInfoElement[8] - 1; // X
        s_a_iInfoElement[11] = 10; // Y

        // Offset for team 2 flag
        s_a_iInfoElement[12] = s_a_iInfoElement[8] + cGame.sFontWidthCharGet( '-' ) + 1; // X
        s_a_iInfoElement[13] = 10; // Y

        s_a_iInfoElement[14] = 177; // X
        s_a_iInfoElement[15] = 10; // Y

        // Game period
        s_a_iInfoElement[16] = 235; // X
        s_a_iInfoElement[17] = 10; // Y

        // Offset for first power bar
        s_a_iInfoElement[18] = 5; // X
        s_a_iInfoElement[19] = 267; // Y

        s_a_iInfoElement[20] = 53;

        // Offset for second power bar
        s_a_iInfoElement[21] = 5; // X
        s_a_iInfoElement[22] = 287; // Y

        s_a_iInfoElement[23] = s_a_iInfoElement[21] + 2; // X
        s_a_iInfoElement[24] = 293; // Y

        s_a_iInfoElement[25] = s_a_iInfoElement[21] + 74 -  9; // X
        // This centres the font in a 12-pixel bar: (12 - height) >> 1, so a height of 10 gives
        // 288.
        s_a_iInfoElement[26] = 287 + ( 12 - cGame.s_iFontHeight >> 1 ) ; // Y

        s_a_iInfoElement[27] = 230;
        s_a_iInfoElement[28] = 142;
        s_a_iInfoElement[29] = 272;
        s_a_iInfoElement[30] = 257;
        s_a_iInfoElement[31] = 264;
        s_a_iInfoElement[32] = 249;
        s_a_iInfoElement[33] = 230;
        s_a_iInfoElement[34] = 198;
        s_a_iInfoElement[35] = 272;
        s_a_iInfoElement[36] = 257;
        s_a_iInfoElement[37] = 264;
        s_a_iInfoElement[38] = 249;
        s_a_iInfoElement[39] = 199;
        s_a_iInfoElement[40] = 246;

        s_fInfoMiniMapConvertFactorX = 170;
        s_fInfoMiniMapConvertFactorY = 188;

        s_a_iInfoElement[41] = 5;  // Offset X where draw mini map
        s_a_iInfoElement[42] = 235;  // Offset Y where draw minimap
        s_a_iInfoElement[43] = 235;
        s_a_iInfoElement[44] = 5;
        s_a_iInfoElement[45] = 10;
    }

    public static final void sPitchInitStaticElements() {

        int i;

        for (i = 0; i < 4; i++) {
            s_a2_i16DisplayStaticElements[i][7] = 10;
            s_a2_i16DisplayStaticElements[i][8] = 24;
        }
    }

    public static final void sPitchInitWeather(){
        // The values are fixed; no weather input is read.
        cPlayer.s_fPhysicsDistMaxPassOnGroundWithoutBounce = 6586;
        cPlayer.s_fPhysicsDistMaxPassOnGroundWithBounces = 9508;
        cPlayer.s_fPhysicsComputePassOnTheGround1 = 23409;
        cPlayer.s_fPhysicsComputePassOnTheGround2 = 98;
    }

    public static final void sPitchInitConfetti(){

        s_a_iEnterConfettiPosition = new int[ 32 ];

        int i;

        // Sixteen (x, y) pairs, each from cMath.sRand(1, 64).
        for (i = 0; i < 32; i += 2) {
            s_a_iEnterConfettiPosition[ i ] = cMath.sRand(1, 64);
            s_a_iEnterConfettiPosition[ i+1 ] = cMath.sRand(1, 64);
        }
    }

    /**
     * The flags use the MIDP Graphics anchor bits RIGHT = 8, HCENTER = 1, BOTTOM = 32 and VCENTER
     * = 2. Elements whose box lies outside x 0..239 or y 30..273 are dropped and the call returns
     * false.
     */
    private final static boolean sDisplayListAddElement( int p_iID, int p_iX, int p_iY, int p_iZ, int p_iFlags, /*cSprite and module parameters*/ int p_iW , int p_iH ){
        // Convert to screen coordinates
        sDisplayConvertPitchToScreen( p_iX , p_iY , p_iZ , s_bGameTeamSwapped );

        int i_iSX = cPitch.s_iScreenConvertedX;

        // Test left or right
        if( ( p_iFlags & 8 ) != 0 )      // RIGHT
            {  i_iSX -= p_iW; }
        else if( ( p_iFlags & 1 ) != 0 ) // HCENTER
            {  i_iSX -= ( p_iW >> 1 );  }

        if( i_iSX >= 240 ||
            i_iSX + p_iW < 0 ){
            return false;
        }

        int i_iSY = cPitch.s_iScreenConvertedY;

        // Test bottom or top or center
        if( ( p_iFlags & 32 ) != 0 )     // BOTTOM
            {  i_iSY -= p_iH; }
        else if( ( p_iFlags & 2 ) != 0 ) // VCENTER
            {  i_iSY -= ( p_iH >> 1 ); }

        if( i_iSY >= 274 ||
            i_iSY + p_iH < 30 )
            { return false; }

        // Add element to display list
        int[] i_a_iBufferArray = s_a2_iDisplayList[ s_iDisplayListLength ];

         // Display list element identifier
        i_a_iBufferArray[ 0 ] = p_iID;

        // World coordinates
        i_a_iBufferArray[ 1 ] = p_iX;
        i_a_iBufferArray[ 2 ] = p_iY;

        i_a_iBufferArray[ 3 ] = p_iZ;

        // Projected coordinates on screen
        i_a_iBufferArray[ 4 ] = cPitch.s_iScreenConvertedX;
        i_a_iBufferArray[ 5 ] = cPitch.s_iScreenConvertedY;

        s_iDisplayListLength++;
        return true;
    }

    // PROJECTED COORDINATE MACROS //
    /***************************************
    * Convert pitch coordinates (where the ball evolves) to screen coordinates
    * (after projection)
    */
    public final static void sDisplayConvertPitchToScreen( int p_iX , int p_iY , int p_iZ , boolean p_bSwap ){
        // Pitch world has its horizontal axis reversed if teams swap their side
        if( p_bSwap ){
            p_iX = -p_iX;
        }

        // Depth factors come from pitch Y only. Y grows away from the viewer, so a larger Y gives
        // a smaller ratio and a smaller on-screen offset.
        int i_iZdiv =  p_iY * 208 >> 8;
        int i_iYdiv = p_iY * 149 >> 8;

        // Perspective ratio depending on depth
        int i_iRatio = ( 133124608 / ( i_iZdiv - -37744 ) );

        s_iScreenConvertedX = s_iCamScreenX + ( ( i_iRatio*p_iX ) >> 16 );
        // Screen Y grows downward, so depth and height are subtracted. Height uses a fixed scale
        // that does not shrink with depth.
        s_iScreenConvertedY = s_iCamScreenY - ( ( ( i_iRatio * i_iYdiv  ) + ( 4197 * p_iZ ) ) >> 16 );
    }

    public final static void sDisplayGoalNotify( boolean p_bTeam ){
        // Notify goal for animation
        s_bDisplayAnimBackNet = true;

        // Start sprite animation

        if( p_bTeam )
            {  s_oSpriteGoal.mAnimSet( 2 , 0 ); }
        else
            {  s_oSpriteGoal.mAnimSet( 1 , 0 ); }
    }

    // CAMERA FUNCTIONS //
    /***************************************
    * Callback used to animate the camera around the pitch world
    */
    private final static void sDisplayCamMove( int p_iTx , int p_iTy , int p_fMaxSpeed , int p_fMaxForce , boolean p_bRecenter , boolean p_bClamp ){
        if( p_bRecenter ){
            // Compensation to recenter camera vertically after projection
            p_iTy += ( s_iScreenConvertedY * -37744 << 8 ) /
                   ( s_iScreenConvertedY * 208 + 77482682 >> 8 );
        }

        if( p_bClamp ){
            // Clamp camera (only "up/down" dimension)
            if( p_iTy <= -8448 ){
                p_iTy = -8448;
            }
            else if( p_iTy >= 6912 ){
                p_iTy = 6912;
            }
        }

        if( p_bRecenter ){
            // Compensation to recenter camera horizontally after projection
            p_iTx += s_iScreenConvertedX * ( p_iTy * 208 - -9662464 ) / 520018;
        }

        if( p_bClamp ){
            // Clamp camera (only "left/right" dimension), camera can't focus border outside pitch
            if( p_iTx < -12928 ){
                p_iTx = -12928;
            }
            else  if( p_iTx > 12928 ){
                p_iTx = 12928;
            }
        }

        // Beginning animation (when masked with shutter)
        if( 4 == s_iShutterFrame ){
            s_fCamPitchX = p_iTx;
            s_fCamPitchY = p_iTy;
            s_fCamPitchVx = 0;
            s_fCamPitchVy = 0;
            return;
        }

        // Steering: the desired velocity is the whole distance to the target, and the force is its
        // difference from the current velocity.
        int i_fFx = p_iTx - s_fCamPitchX;
        int i_fFy = p_iTy - s_fCamPitchY;

        int i_iDx = i_fFx - s_fCamPitchVx;
        int i_iDy = i_fFy - s_fCamPitchVy;

        int i_iNorm = cMath.sNormFast( i_iDx , i_iDy );

        // Limit the acceleration
        if( i_iNorm > p_fMaxForce ){
            int i_fRatio = ( p_fMaxForce << 8 ) / i_iNorm;
            i_fFx = ( i_iDx * i_fRatio ) >> 8;
            i_fFy = ( i_iDy * i_fRatio ) >> 8;

            i_fFx = s_fCamPitchVx + i_fFx;
            i_fFy =  s_fCamPitchVy + i_fFy;
        }

        // Limit the speed
        if( ( i_iNorm = cMath.sNormFast( i_fFx , i_fFy ) ) > p_fMaxSpeed ){
            s_fCamPitchVx =  (i_fFx * p_fMaxSpeed) / i_iNorm;
            s_fCamPitchVy =  (i_fFy * p_fMaxSpeed) / i_iNorm;
        }
        else {
            s_fCamPitchVx = i_fFx;
            s_fCamPitchVy = i_fFy;
        }

        s_fCamPitchX += s_fCamPitchVx;
        s_fCamPitchY += s_fCamPitchVy;
    }
}
