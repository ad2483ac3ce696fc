import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class cBall {

  //Ball shadows
  private static int sf_iBallShadowsFrameCount = 4;
  /**
   * Four shadow frames side by side in a 36-wide strip, 9 each.
   */
  private static int sf_iBallOneShadowWidth = 36 / sf_iBallShadowsFrameCount;

  //Ball physical data 
  public static int s_fBallX;
  public static int s_fBallY;
  public static int s_fBallZ;
  public static int s_iBallCellLocation;
  public static int s_fBallPredictedX;
  public static int s_fBallPredictedY;
  public static int s_fBallPredictedZ;
  /**
   * Prediction list of 60 ints. Slot 0 holds the frame count it was built on, and sBallKick zeroes
   * it so a kick forces a rebuild. Segments of 10 ints start at slot 1: airtime, x, y, z, vx, vy,
   * vz, friction x, y, z. Then come -1, x, y, vx, vy and the rolling speed. The loop stops below
   * length - 16 so one more segment plus the 6-int tail always fits.
   */
  private static int[] s_a_fBallPredictedInfo;
  public static int s_fBallVx;
  public static int s_fBallVy;
  public static int s_fBallVz;
  public static cPlayer s_oBallDisablePhysics;

  //Ball status
  public static int s_iBallStatusFlag;

  //Ball effect
  private static int s_iBallEffectXY;
  private static int s_iBallEffectZ;
  private static int s_iBallEffectFrameCounter;
  private static int s_iBallEffectDirection;
  private static int s_iBallEffectXYMin;
  private static int s_iBallEffectXYMax;
  private static int s_iBallEffectZMax;

  //Goal collision
  private static boolean s_bBallGoalCollideFlag;


  //Load animations
  private static byte[] s_a_i8Anim;
  private static short[] s_a_i16DisplayBallModuleAnimIndex;

  //Ball graphics
  public static Image s_oImgBall;
  public static byte[] s_a_i8ModulesBall;
  private static Image s_oImageBallShadows;
  public static cSprite s_oSpriteBall;


//----------------------------------------------------------


  //Loading sprites and reset all data.
  public static final void sBallLoad() {

    //Reset the data
    s_fBallX = 0;
    s_fBallY = 0;
    // Z 36 is the ground level that every collision and prediction clamps to.
    s_fBallZ = 36;
    s_iBallStatusFlag = 0;

    //Reset ball speed and disable
    s_fBallVx = 0;
    s_fBallVy = 0;
    s_fBallVz = 0;
    s_oBallDisablePhysics = null;

    //Reset ball predicted list
    s_a_fBallPredictedInfo = new int[(8 * 6) + 12];

    //Coach
    s_iBallCellLocation = cPitch.sCoachConvertPitchToGrid(s_fBallX, s_fBallY);
    cPitch.sCoachPitchZoneBallMarksAdd(s_iBallCellLocation, (short)(32));


    //Get resource component
    cGame.sResourceOpen("/u");

    //Load modules
    s_oImgBall = cPitch.sDisplayLoadModulesImage(3019, 164);

    //Load animations
    s_a_i8ModulesBall = cPitch.sDisplayLoadAnimData(3198, 32);

    //Only set animations once
    if(s_a_i8Anim == null) {

      //Load animations
      s_a_i8Anim = cPitch.sDisplayLoadAnimData(3230, 20);
      // Animations survive reloads until sBallUnload clears them.
      s_a_i16DisplayBallModuleAnimIndex = cPitch.sDisplayLoadAnimOffset(3250, 4);

    }

    //Load create ball shadows image 
    s_oImageBallShadows = cGame.sResourceTextureGet(3254, 125);

    //Unload current resource
    cGame.sResourceClose();

    //Initiate the ball sprite linked to the previous animations
    s_oSpriteBall = new cSprite(1, s_a_i8Anim, s_a_i16DisplayBallModuleAnimIndex);

    //Ball only have one layer (main body)
    s_oSpriteBall.m_a_oLayerImage[0] = s_oImgBall;
    s_oSpriteBall.m_a2_i8LayerModules[0] = s_a_i8ModulesBall;

    //Enable timer animations
    s_oSpriteBall.mAnimSetTimer(0, true);

    //Set the first animation
    s_oSpriteBall.mAnimSet(0, 1);

  }


//----------------------------------------------------------


  //Releasing all the elements when the ball aren't used anymore.
  public static final void sBallUnload() {

    //Memory free
    s_oBallDisablePhysics = null;
    s_a_fBallPredictedInfo = null;
    s_a_i8Anim = null;
    s_a_i16DisplayBallModuleAnimIndex = null;
    s_oImageBallShadows = null;
    s_oSpriteBall = null;
    s_oImgBall = null;
    s_a_i8ModulesBall = null;
  }


//----------------------------------------------------------


  //Place the ball at the given position and stop it
  public static final void sBallPlace(int _fX, int _fY, int _fZ, boolean _bInitPhase) {

    //Enable the ball physics
    s_oBallDisablePhysics = null;

    //Set the ball at the new position
    s_fBallX = _fX;
    s_fBallY = _fY;
    s_fBallZ = _fZ;

    //Zeroing the speed
    s_fBallVx = 0;
    s_fBallVy = 0;
    s_fBallVz = 0;

    //Get the ball status to know if the ball is outside
    s_iBallStatusFlag = sBallStatusCheck(s_fBallX, s_fBallY, s_fBallZ, false);

    //Reset players special references on the ball
    if(_bInitPhase == true) {

      cPitch.s_oPlayerLastTouchedBall = null;
      cPitch.s_oPlayerLastKickedBall = null;
      cPitch.s_bPlayerChangeManual = false;

    }



  }


//----------------------------------------------------------


  //Try to kick the ball with player referenced kick data and set the ball instance "current player touch".
  public static final void sBallKick(cPlayer _oPlayer, boolean _bPlaySound) {

    int actualPlayerOwner;
    // A kick is refused only while a different player with type bit 0 set holds the ball.
    int iSpeed;

    //Disable the ball have priority over any kicks
    if((s_oBallDisablePhysics == null) || (s_oBallDisablePhysics == _oPlayer) || ((s_oBallDisablePhysics.m_iType&1) == 0)) {


      //Set the collisions player speed to the ball
      s_fBallVx = _oPlayer.m_fKickVx;
      s_fBallVy = _oPlayer.m_fKickVy;
      s_fBallVz = _oPlayer.m_fKickVz;
      s_iBallEffectXY = 0;
      s_iBallEffectZ = 0;

      //Is it the player under control ball shoot ?
      if((_oPlayer == cPitch.s_oPlayerControlledCurrent) && (s_fBallZ <= 312)) {

        //Compute the ball effect direction
        if(s_fBallVx >= 0) {

          //Ball going on the right
          if(s_fBallVy >= 0) {

            // Direction codes: 1 = +X+Y, 8 = +X-Y, 2 = -X+Y, 4 = -X-Y. Zero counts as positive,
            // and sBallUpdateEffect treats any other code as 4.
            s_iBallEffectDirection = 1;

          }
          else {

            s_iBallEffectDirection = 8;

          }

        }
        else {

          //Ball going on the left
          if(s_fBallVy >= 0) {

            s_iBallEffectDirection = 2;

          }
          else {

            s_iBallEffectDirection = 4;

          }

        }

        //Set the effect amplitude
        actualPlayerOwner = cMath.sMin(8, cMath.sMax(0, (_oPlayer.m_a_i8PlayerChara[1] - 4)));

        // Amplitude is chara[1] - 4 clamped to 0..8. At 10 it is 6: this branch allows -1..3 and
        // the other -3..0 (>> rounds down), and the Z limit is 42 >> 3 = 5. The wide side follows
        // sprite mirroring xor team swap.
        if(_oPlayer.m_oSprite.m_iTransform == 0 ^ cPitch.s_bGameTeamSwapped) {

          s_iBallEffectXYMin = (-actualPlayerOwner) >> 3;
          s_iBallEffectXYMax = (actualPlayerOwner << 2) >> 3;

        }
        else {

          s_iBallEffectXYMin = (-(actualPlayerOwner << 2)) >> 3;
          s_iBallEffectXYMax = (actualPlayerOwner) >> 3;

        }

        s_iBallEffectZMax = (actualPlayerOwner * 7) >> 3;


        //Initiate the effect
        s_iBallEffectFrameCounter = 7;

      }
      else {

        //Disable the effect
        s_iBallEffectFrameCounter = 0;

      }

      //Check the speed of the shot
      iSpeed = cMath.sNormFast(s_fBallVx, s_fBallVy, s_fBallVz);
      if(iSpeed != 0) {


        //Enable ball
        s_oBallDisablePhysics = null;

        //Check the absolute power of the ball
        actualPlayerOwner = (614 * (49 + _oPlayer.m_a_i8PlayerChara[3])) >> 6;
        // Power cap is (614 * (49 + chara[3])) >> 6: 470 at 0 and 614 at 15. iSpeed keeps the
        // uncapped norm for the sound and shot tests below.
        if(iSpeed > actualPlayerOwner) {

          //The ball have too much power and must be restricted
          actualPlayerOwner = (actualPlayerOwner << 8) / iSpeed;
          // Scale in 1/256. Speed 800 against a cap of 614 gives 196, about 0.77.
          s_fBallVx = (s_fBallVx * actualPlayerOwner) >> 8;
          s_fBallVy = (s_fBallVy * actualPlayerOwner) >> 8;
          s_fBallVz = (s_fBallVz * actualPlayerOwner) >> 8;

        }

        //Computing the curve spread
        actualPlayerOwner = (16 - _oPlayer.m_a_i8PlayerChara[1]);
        // Spread width is 16 - chara[1], so a higher chara[1] narrows the random offset.
        actualPlayerOwner = (cMath.sRand(0, 2 * actualPlayerOwner + 1) - actualPlayerOwner);
        if(actualPlayerOwner != 0) {

          //Check the speed to know the spread amplitude
          if(iSpeed > 426) {

            // Fast shots triple the spread. Above 307, or with the ball above Z 140, it is
            // doubled.
            actualPlayerOwner = 3 * actualPlayerOwner;

          }
          else {

            if((iSpeed > 307) || (s_fBallZ > 140)) {

              actualPlayerOwner = actualPlayerOwner << 1;

            }

          }

          //Apply the ball spread
          s_fBallVx += ((_oPlayer.m_fKickVy * actualPlayerOwner)>> 7);
          // The offset is perpendicular to the kick vector, (vy, -vx) * spread / 128. Kick (400,
          // 0) with spread 2 lowers Vy by 6.
          s_fBallVy -= ((_oPlayer.m_fKickVx * actualPlayerOwner) >> 7);

        }

      }

      //Notify the tutorial
      cPitch.sTutorialBallTouch(_oPlayer);


      //Set the new player owner 
      cPitch.s_oPlayerLastKickedBall = _oPlayer;


      //Notify the tutorial
      if((16 == cGame.s_i16GameModeCurrent) && (38 == _oPlayer.m_iStateCurrent) && (cGame.s_iGameTeamControlledNumber == _oPlayer.m_iTeamNumber)) {

        if(((8 == cPitch.s_iTutorialState) && (23 == _oPlayer.m_iScriptCurrent)) || ((10 == cPitch.s_iTutorialState) && (24 <= _oPlayer.m_iScriptCurrent) && (_oPlayer.m_iScriptCurrent <= 26))) {

          if(0 == cPitch.s_iTutorialFlag) {

            //Notify the flag
            cPitch.s_iTutorialFlag = 1;

            //Play the tutorial sound
            Main.sSoundEffectPlayRequest(0, false);

          }

        }

      }


      //Notify to the referee the player kicked the ball
      cPitch.s_bPlayerChangeManual = false;
      cPitch.sRefereeOffsidePassNotify(_oPlayer);


      //Update the predict list
      s_a_fBallPredictedInfo[0] = 0;


      //Do we need to play a shoot sound
      if((true == _bPlaySound) && (iSpeed >= 426)) {

        Main.sSoundEffectPlayRequest(5, false);

      }


      //Referee isn't in penalty (or during out) and the shot speed is fast enough
      if((cPitch.s_iRefereeStateCurrent != 14) && (cPitch.s_iRefereeStateCurrent != 15) && (iSpeed >= 307)) {

        //Found the coordinate of the relative opponent goal 
        if(_oPlayer.m_iTeamNumber == 0) {

          // Team 0 aims at the +X goal line 13440. Shots from before X 4480 are not counted.
          if(_oPlayer.m_fX >= 4480) {

            actualPlayerOwner = 13440;

          }
          else {

            // Returning here skips only the shot statistics. Everything else for the kick is
            // already done.
            return;

          }

        }
        else {

          if(_oPlayer.m_fX <= -4480) {

            actualPlayerOwner = -13440;

          }
          else {

            return;

          }

        }

        //Check if the trajectory make ball in the goal
        if(cMath.sSegmentLineIntersectionCheck(actualPlayerOwner, -5161, actualPlayerOwner, 5161, s_fBallX, s_fBallY, s_fBallVx, s_fBallVy) == true) {

          //Increase the number of shots
          cPitch.sf_a_iGameStatistics[3 + _oPlayer.m_iTeamNumber]++;


          //Check if the ball could go into the goal without touching any players, In this case increase statistics
          if((sBallPredictGoal(30) & 0xc) != 0) {

            //Increase the number of shots on player target
            cPitch.sf_a_iGameStatistics[6 + _oPlayer.m_iTeamNumber]++;

          }

        }

      }

    }

  }


//----------------------------------------------------------


  //The player can't play the ball but he can flick it in a random direction.
  public static final void sBallCatchOrFlick(cPlayer _oPlayer) {

    //Only goalkeepers can do this
    if(((_oPlayer.m_iType&1) != 0) && ((cPitch.s_iRefereeStatusFlag&0x30) == 0)) {

      //Check if the golkeeper can catch the ball
      int iSpeedTemp = cMath.sNormFast(s_fBallVx, s_fBallVy, s_fBallVz);
      // Below speed 392 the ball is held. sBallUpdate then freezes it until the holder cannot
      // play.
      if(iSpeedTemp < 392) {

        s_oBallDisablePhysics = _oPlayer;

        //Stop the ball.
        s_fBallVx = 0;
        s_fBallVy = 0;
        s_fBallVz = 0;

      }
      else {

        //Check if the speed is too fast for angle flick
        int iAngleRandom = 16;
        int iNewSpeed = 192;
        if(iSpeedTemp < 426) {

          //Apply the speed reductor
          iAngleRandom = 16 - (((426 - iSpeedTemp) * -30840) >> 16);
          // Between 392 and 425, slower balls deflect more and keep less speed. Speed 400 gives
          // angle 29 and factor 144/256; from 426 up it is 16 and 192/256.
          iNewSpeed = 192 - (((426 - iSpeedTemp) * 481) >> 8);

        }

        //Get the angle of the ball going
        int iAngleBall = cMath.sArcSin((s_fBallVz << 8) / iSpeedTemp);

        //Add the react angle to the goalkeeper
        iAngleRandom = iAngleRandom + iAngleBall;

        //Compute now the speed of the ball.
        int iFlickSpeed = (iNewSpeed * iSpeedTemp) >> 8;

        //Apply the height flick speed
        s_fBallVz = (iFlickSpeed * cMath.sSin(iAngleRandom)) >> 8;

        //Apply now the final remaining speed to move the ball in the good direction.
        iNewSpeed = ((cMath.sSqrt((iFlickSpeed * iFlickSpeed) - (s_fBallVz * s_fBallVz)) << 8) / iSpeedTemp);
        // Horizontal speed is rescaled so the total equals iFlickSpeed while keeping its X/Y
        // direction.
        s_fBallVx = (iNewSpeed * s_fBallVx) >> 8;
        s_fBallVy = (iNewSpeed * s_fBallVy) >> 8;

      }

      //Notify the tutorial
      cPitch.sTutorialBallTouch(_oPlayer);

      //Disable the manual player change
      cPitch.s_bPlayerChangeManual = false;

      //Notify to the referee the player kicked the ball
      cPitch.sRefereeOffsidePassNotify(_oPlayer);

    }

  }


//----------------------------------------------------------


  //Check if the position 'x,y' is in the pitch, outside ...
  private static final int sBallStatusCheck(int _fX, int _fY, int _fZ, boolean _bSurface) {

    //The ball is outside of the pitch limit ?
    if(_fY > 8704) {

      // Status codes: 1 and 2 are beyond the +Y and -Y sides, 4 and 8 are goals on -X and +X, and
      // 0 is in play. End-line outs combine 0x40 (Y > 0) or 0x80 (Y <= 0) with 0x10 (-X) or 0x20
      // (+X), giving 80, 96, 144 and 160.
      return 1;

    }

    //The ball is outside of the pitch limit ?
    if(_fY < -8704) {

      return 2;

    }

    //Check X limit
    boolean bNegative;
    if(_fX >= 13466) {

      bNegative = false;

    }
    else {

      if(_fX > -13466) {

        return 0;

      }

      //For simulating positive behaviors
      bNegative = true;
      // -X is mirrored so one set of goal constants covers both ends.
      _fX = -_fX;

    }

    //Goal collision test
    int iYTolerance;
    int iZTolerance;
    if(_bSurface == true) {

      // Predictions pass true and get a goal box 256 larger in Y and Z than the live check.
      iYTolerance = 1349;
      iZTolerance = 881;

    }
    else {

      iYTolerance = 1093;
      iZTolerance = 625;

    }

    if((_fZ < iZTolerance) && (_fX < 14040) && (_fY > -iYTolerance) && (_fY < iYTolerance)) {

      //GOAL
      if(bNegative == true) {

        //Ball is in the goal on the negative X (left)
        return 4;

      }
      else {

        //Ball is in the goal on the positive X (right)
        return 8;

      }

    }

    //END-LINE ball position test
    if(_fY > 0) {

      //Half of the ball is outused on the X (Positive)
      if(bNegative == true) {

        //Ball is outused on the negative (left)
        return 80;

      }
      else {

        //Ball is outused on the positive (right)
        return 96;

      }

    }
    else {

      //Half of the ball is outused on the X (Negative)
      if(bNegative == true) {

        //Ball is outused on the negative (left)
        return 144;

      }
      else {

        //Ball is outused on the positive (right)
        return 160;

      }

    }

  }


//----------------------------------------------------------


  //Return the position where the ball will be 'given frames' in the future.
  public static final int sBallPredictPosition(int _iFrames) {

    //Check if the ball are free, during the prediction
    if((_iFrames < 1) || (s_oBallDisablePhysics != null)) {

      // A held ball or a non-positive frame count predicts the current position and status.
      s_fBallPredictedX = s_fBallX;
      s_fBallPredictedY = s_fBallY;
      s_fBallPredictedZ = s_fBallZ;

      return s_iBallStatusFlag;

    }

    int iIndex;
    int iVx;
    int iVy;
    int iVz;
    int iBallFriction_x;
    int iBallFriction_y;
    int iBallFriction_z;

    //Update the predict list (lazy)
    if(s_a_fBallPredictedInfo[0] != cGame.s_iFrameCount) {

      //Tag-on this frameid
      s_a_fBallPredictedInfo[0] = cGame.s_iFrameCount;

      //Build the predicted list
      iIndex = 1;

      //Temp values
      iVx = s_fBallVx;
      // First step is one frame of plain movement, matching how sBallUpdate moves before applying
      // forces.
      iVy = s_fBallVy;
      iVz = s_fBallVz;
      int iX = s_fBallX + iVx;
      int iY = s_fBallY + iVy;
      int iZ = s_fBallZ + iVz;

      //Ground collide test
      if(iZ <= 36) {

        // 36 is ground level throughout. Touching it reverses vz at 135/256.
        iZ = 36;
        iVz = (-(iVz * 135)) >> 8;

      }

      //Check if we have at least one bound ?
      if((iZ > 36) || (iVz >= 11)) {

        // Per-frame deceleration is 7 along the velocity direction, plus 11 of gravity on Z.
        // iVzMax is the vertical speed on reaching Z 36, and the airtime is (vz + iVzMax) / g in
        // 1/256 frames. For example vx 200, vz 22 at Z 36 gives friction 6, 0, 11 and airtime (44
        // << 8) / 11 = 1024, which is 4 frames.
        int iLogValue;

        //Refresh the friction value
        iLogValue = cMath.sNorm(iVx, iVy, iVz);
        if(iLogValue != 0) {

          //Calculate the direction
          iBallFriction_x = (iVx * 7) / iLogValue;
          iBallFriction_y = (iVy * 7) / iLogValue;
          iBallFriction_z = ((iVz * 7) / iLogValue) + 11;

        }
        else {

          //disable the deceleration
          iBallFriction_x = 0;
          iBallFriction_y = 0;
          iBallFriction_z = 11;

        }

        //Get the vertical speed when reaching the ground
        int iVzMax = cMath.sSqrt(iVz * iVz + ((iBallFriction_z * (iZ - 36)) << 1));

        //Precompute the "u+at"
        int iTemp_UAT = ((iVz + iVzMax) << 8) / iBallFriction_z;

        //Generate the movement list
        while(iIndex < (s_a_fBallPredictedInfo.length - 16)) {

          //Fixed point in 8bits => the 256 (0x100) is unitary (1 point per frame)
          //                    => the 256 (0x100) is unitary (1 point per frame per frame)
          s_a_fBallPredictedInfo[iIndex++] = iTemp_UAT;
          // Each segment runs from one ground contact (or the start) to the next.
          s_a_fBallPredictedInfo[iIndex++] = iX;
          s_a_fBallPredictedInfo[iIndex++] = iY;
          s_a_fBallPredictedInfo[iIndex++] = iZ;
          s_a_fBallPredictedInfo[iIndex++] = iVx;
          s_a_fBallPredictedInfo[iIndex++] = iVy;
          s_a_fBallPredictedInfo[iIndex++] = iVz;
          s_a_fBallPredictedInfo[iIndex++] = iBallFriction_x;
          s_a_fBallPredictedInfo[iIndex++] = iBallFriction_y;
          s_a_fBallPredictedInfo[iIndex++] = iBallFriction_z;

          //Compute the positions (Base + uAt + 1/2aAt)
          iLogValue = (iTemp_UAT * iTemp_UAT) >> 8;
          // x += v*t - a*t*t/2, all in 1/256 frames, where >> 9 is the half plus one fixed-point
          // shift. With t 1024, vx 200 and friction 6: 800 - 48 = 752.
          iX += (((iVx * iTemp_UAT) >> 8) - ((iBallFriction_x * iLogValue) >> 9));
          iY += (((iVy * iTemp_UAT) >> 8) - ((iBallFriction_y * iLogValue) >> 9));

          //Apply the friction on the speed
          iVx -= ((iBallFriction_x * iTemp_UAT) >> 8);
          iVy -= ((iBallFriction_y * iTemp_UAT) >> 8);

          //Is the ball coming from the air ?
          if(iZ > 36) {

            //Collide with ground (Compute the Z)
            iZ = 36;

            //First bounce
            iVz = (iVzMax * 135) >> 8;
            // First bounce keeps 135/256 of the impact speed, and its airtime is 2*vz/g (<< 9).
            iTemp_UAT = (iVz << 9) / iBallFriction_z;

          }
          else {

            //Next bounce
            iVz = (iVz * 135) >> 8;
            // Later bounces scale both speed and airtime by the same 135/256 without recomputing
            // from gravity.
            iTemp_UAT = (iTemp_UAT * 135) >> 8;

          }

          //The ball doesn't bounce anymore
          if(iVz < 11) {

            // Below 11 the next bounce would not lift off, so the rest is ground rolling in the
            // tail.
            break;

          }

          //Refresh Mean for new speed
          iLogValue = cMath.sNorm(iVx, iVy, iVz);
          iBallFriction_x = (iVx * 7) / iLogValue;
          iBallFriction_y = (iVy * 7) / iLogValue;
          iBallFriction_z = ((iVz * 7) / iLogValue) + 11;

        }

      }

      //Make the real movement
      s_a_fBallPredictedInfo[iIndex++] = -1;
      // Terminator -1, then rolling start position and velocity.
      s_a_fBallPredictedInfo[iIndex++] = iX;
      s_a_fBallPredictedInfo[iIndex++] = iY;
      s_a_fBallPredictedInfo[iIndex++] = iVx;
      s_a_fBallPredictedInfo[iIndex++] = iVy;

      //Compute the speed value on this spike end to compine with ground rolling time (very inexact)
      s_a_fBallPredictedInfo[iIndex] = cMath.sNorm(iVx, iVy);

    }

    //Return the referenced movement information stocked
    int iValuePrecision = (_iFrames - 1) << 8;
    // The list starts one frame ahead (position + velocity), so the lookup time is frames - 1, in
    // 1/256 frames.
    int iRealValueMax;
    int iTimeInfo;
    int iValueTemp;
    iIndex = 1;

    //Enumerate the movement in the precompiled list
    while((iTimeInfo = s_a_fBallPredictedInfo[iIndex]) != (-1)) {

      //Time is in this movement range ?
      if(iValuePrecision <= iTimeInfo) {

        //Use quadractic formula here (d = V*t + 1/2*a*t)
        //where      quadractic 1/2*a*t == (t*t*a)>>(right precision minus 2) (because 1/2)

        //Compute base pos plus step movement
        s_fBallPredictedX = s_a_fBallPredictedInfo[++iIndex];
        // Segment read order must match the write order above.
        s_fBallPredictedY = s_a_fBallPredictedInfo[++iIndex];
        s_fBallPredictedZ = s_a_fBallPredictedInfo[++iIndex];
        iVx = s_a_fBallPredictedInfo[++iIndex];
        iVy = s_a_fBallPredictedInfo[++iIndex];
        iVz = s_a_fBallPredictedInfo[++iIndex];
        iBallFriction_x = s_a_fBallPredictedInfo[++iIndex];
        iBallFriction_y = s_a_fBallPredictedInfo[++iIndex];
        iBallFriction_z = s_a_fBallPredictedInfo[++iIndex];

        //Compute the squared time
        iValueTemp = (iValuePrecision * iValuePrecision) >> 8;

        //Compute the position
        s_fBallPredictedX += ((iVx * iValuePrecision) >> 8) - ((iBallFriction_x * iValueTemp) >> 9);
        s_fBallPredictedY += ((iVy * iValuePrecision) >> 8) - ((iBallFriction_y * iValueTemp) >> 9);
        s_fBallPredictedZ += ((iVz * iValuePrecision) >> 8) - ((iBallFriction_z * iValueTemp) >> 9);

        //Return the position
        return sBallStatusCheck(s_fBallPredictedX, s_fBallPredictedY, s_fBallPredictedZ, true);

      }

      //Not yet reach, moving forward.
      iValuePrecision -= iTimeInfo;

      //Next movement block
      iIndex += 10;

    }

    //When this code is reach, it's because the future is in this ball rolling range on ground.
    s_fBallPredictedX = s_a_fBallPredictedInfo[++iIndex];
    s_fBallPredictedY = s_a_fBallPredictedInfo[++iIndex];
    iVx = s_a_fBallPredictedInfo[++iIndex];
    iVy = s_a_fBallPredictedInfo[++iIndex];

    //check if the ball is rolling
    iRealValueMax = s_a_fBallPredictedInfo[++iIndex];
    // Rolling speed 0 means the ball is already still and stays at the tail position.
    if(iRealValueMax != 0) {

      //Compute the speed lost by the ground friction
      iValueTemp = (iValuePrecision * 12) >> 8;

      //Now, check if the ball is still rolling at this time
      if(iValueTemp < iRealValueMax) {

        //Compute vector (movement vector)
        int iMoveX = (iVx * iValuePrecision) >> 8;
        int iMoveY = (iVy * iValuePrecision) >> 8;

        //Finish the curve movement
        iValueTemp = iValueTemp >> 1;
        // Still rolling, so distance is v*t - 6*t*t along the direction. iValueTemp is half the
        // speed lost, so iMove * lost / (2 * speed) is the braking term.
        s_fBallPredictedX += iMoveX - ((iMoveX * iValueTemp) / iRealValueMax);
        s_fBallPredictedY += iMoveY - ((iMoveY * iValueTemp) / iRealValueMax);

      }
      else {

        //The ball reach the end of trajectory (rolling)
        s_fBallPredictedX += ((iVx * iRealValueMax) / 24);
        // Stopped, so total rolling distance is v * speed / 24, i.e. v^2 / (2*12). Speed 120 stops
        // after 10 frames, 600 units along its direction.
        s_fBallPredictedY += ((iVy * iRealValueMax) / 24);

      }

    }

    //Force the Z position to ground
    s_fBallPredictedZ = 36;

    // Rolling predictions always sit on the ground, Z 36.
    return sBallStatusCheck(s_fBallPredictedX, s_fBallPredictedY, s_fBallPredictedZ, true);

  }


//----------------------------------------------------------


  //Return the estimate position where the ball could be a time. The returned position is the best position for a goal or the status exit.
  public static final int sBallPredictGoal(int _iFrames) {

    //Found the position of the ball a certain time in the future.
    int iStatus = sBallPredictPosition(30);
    // 0xc3 covers the side-out and end-line bits. Goals (4, 8) and in-play results return at once.
    if((iStatus & 0xc3) == 0) {

      //The ball is not outside the pitch we can continue
      return iStatus;

    }

    //if the ball have exit from the pitch, predict the good position
    int iBase = 0;
    // Bisects frames 0..30 for a time where the ball is inside a goal. Any nonzero result moves
    // the upper bound, 0 moves the lower. About 5 probes, each reusing this frame's cached list.
    int iEXit = 30;
    int iMiddle;
    int iCentered;

    //Compute the linear time
    while(true) {

      //Propose a new time position where the goal should be in the good range.
      iMiddle = (iBase + iEXit) >> 1;
      iCentered = sBallPredictPosition(iMiddle);

      //Check if the ball is in a goal
      if((iCentered & 0xc) != 0) {

        break;

      }

      //No more range to search
      if(iBase == iMiddle) {

        // The range has shrunk to one frame without finding a goal, so the 30-frame status stands.
        return iStatus;

      }

      //Reduce the range
      if(iCentered != 0) {

        iEXit = iMiddle;

      }
      else {

        iBase = iMiddle;

      }

    }

    return iCentered;

  }


//----------------------------------------------------------


  //Calculate ball move, effect, collision and status update.
  public static final void sBallUpdate() {

    //Disabled ball
    if(s_oBallDisablePhysics != null) {

      // A holder that can no longer play releases the ball, and physics run this same frame.
      if(s_oBallDisablePhysics.m_bCannotPlay == true) {

        s_oBallDisablePhysics = null;

      }
      else {

        //The ball is reserved to a player
        cPitch.s_oPlayerLastTouchedBall = s_oBallDisablePhysics;
        // While held the ball does not move, but its status is still refreshed.
        cPitch.s_bPlayerChangeManual = false;

        //Update the ball status
        s_iBallStatusFlag = sBallStatusCheck(s_fBallX, s_fBallY, s_fBallZ, false);
        return;

      }

    }

    //Predict the future position
    s_fBallPredictedX = s_fBallX + cBall.s_fBallVx;
    // These fields are shared with sBallPredictPosition and are rebuilt here before use.
    s_fBallPredictedY = s_fBallY + cBall.s_fBallVy;
    s_fBallPredictedZ = s_fBallZ + cBall.s_fBallVz;


    //starting with Y collide
    if((s_fBallPredictedY > 8704) || (s_fBallY > 8704)) {

      //Check if the ball crosses the side boards height
      if(cMath.sSegmentSegmentIntersectionCheck(9510, -256, 9510, 304, s_fBallY, s_fBallZ, s_fBallPredictedY, s_fBallPredictedZ) == true) {

        //Check the side boards
        if((cMath.sSegmentSegmentIntersectionCheck(13800, 9510, 8330, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true)
            || (cMath.sSegmentSegmentIntersectionCheck(-13800, 9510, -8330, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true)
            || ((cGame.s_iCompetitionCurrent == 4) && ((cMath.sSegmentSegmentIntersectionCheck(4200, 9510, 2010, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) || (cMath.sSegmentSegmentIntersectionCheck(-4200, 9510, -2010, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true)))
            || ((cGame.s_i16GameModeCurrent != 2048) && ((cMath.sSegmentSegmentIntersectionCheck(4200, 9510, 2450, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) || (cMath.sSegmentSegmentIntersectionCheck(-4200, 9510, -2450, 9510, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true)))) {

          //Revert the ball
          s_fBallPredictedY = 19020 - s_fBallPredictedY;
          // Mirror across the near board at Y 9510 (19020 = 2 * 9510) and keep half the speed,
          // reversed. The boards block only from Z -256 to 304.
          s_fBallVy = (-(s_fBallVy << 7)) >> 8;

        }

      }


      //Checking collision with entrance walls
      if(s_fBallPredictedY > 11450) {

        // Entrance walls exist only for |X| <= 2100. The -X side is mirrored onto the +X wall and
        // then restored.
        if((s_fBallPredictedY <= 13950) && (cMath.sAbs(s_fBallPredictedX) <= 2100)) {

          if(s_fBallPredictedX > 0) {

            sBallCollideEntranceWall();

          }
          else {

            s_fBallX = -s_fBallX;
            s_fBallPredictedX = -s_fBallPredictedX;
            s_fBallVx = -s_fBallVx;

            sBallCollideEntranceWall();

            s_fBallX = -s_fBallX;
            s_fBallPredictedX = -s_fBallPredictedX;
            s_fBallVx = -s_fBallVx;

          }

        }
        else {

          // Beyond the boards outside the entrance, horizontal motion stops. vz 11 is cancelled by
          // the 11 of gravity below.
          s_fBallVx = 0;
          s_fBallVy = 0;
          s_fBallVz = 11;

        }

      }

      //Ball is outside the pitch with at least the entire Y.
      s_iBallStatusFlag = 1;

    }
    else {

      //The ball is not completely outside of the pitch.
      if((s_fBallPredictedY < -8704) || (s_fBallY < -8704)) {

        //check if the ball crosses the side boards height
        if(cMath.sSegmentSegmentIntersectionCheck(-9870, -256, -9870, 304, s_fBallY, s_fBallZ, s_fBallPredictedY, s_fBallPredictedZ) == true) {

          //Check the side boards
          if(((cGame.s_i16GameModeCurrent != 2048) && (cMath.sSegmentSegmentIntersectionCheck(-13340, -9870, 13590, -9870, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true))
              || ((cGame.s_iCompetitionCurrent == 4) && (cMath.sSegmentSegmentIntersectionCheck(-11870, -9870, 12715, -9870, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true))
              || ((cGame.s_iCompetitionCurrent == 5) && (cMath.sSegmentSegmentIntersectionCheck(-12450, -9870, 11845, -9870, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true))) {

            //Revert the ball
            s_fBallPredictedY = -19740 - s_fBallPredictedY;
            // -19740 = 2 * -9870 mirrors across the far boards. Which stretches exist depends on
            // mode and competition.
            s_fBallVy = (-(s_fBallVy << 7)) >> 8;

          }

        }


        //Ball is out of pitch with at least the entire Y
        s_iBallStatusFlag = 2;

      }
      else {

        //The ball is on the pitch
        s_iBallStatusFlag = 0;

      }

    }


    //Position When The Ball are out of the pitch in X limits.
    if((s_fBallPredictedX > 13404) || (s_fBallX > 13404)) {

      // X tests start at 13404, before the status limit of 13466, so posts and nets are caught on
      // approach.
      s_iBallStatusFlag |= sBallCollideElementsAside(false);

    }
    else {

      //Position When The Ball are out of the pitch in X limits.
      if((s_fBallPredictedX < -13404) || (s_fBallX < -13404)) {

        // Mirrored to reuse the +X goal geometry. Negation must be undone afterwards in the same
        // three fields.
        s_fBallX = -s_fBallX;
        s_fBallPredictedX = -s_fBallPredictedX;
        s_fBallVx = -s_fBallVx;

        //Check the position flag
        s_iBallStatusFlag |= sBallCollideElementsAside(true);

        //Go back in positive. (optimisation)
        s_fBallX = -s_fBallX;
        s_fBallPredictedX = -s_fBallPredictedX;
        s_fBallVx = -s_fBallVx;

      }

    }


    //is there a players collisions ?
    if((s_fBallZ <= 468) || (s_fBallPredictedZ <= 468)) {

      int iPosX;
      int iPosY;
      int iMVX;
      int iMVY;
      int iCollideTime;
      int iCollideZ;
      long lA;
      long lB;
      long lC;
      long lDelta;
      cPlayer oPlayer;

      //Check all players ...
      for(int iCursor = cPitch.s_a_oPlayer.length; (iCursor--) > 0; ) {

        //Check this player with the ball has start
        oPlayer = cPitch.s_a_oPlayer[iCursor];
        // The player who both kicked and last touched the ball is skipped, so a kick does not
        // collide with its kicker.
        if((cPitch.s_oPlayerLastKickedBall == oPlayer) && (cPitch.s_oPlayerLastTouchedBall == oPlayer)) {

          continue;

        }


        //Certain players can't collide
        if(oPlayer.m_bCannotPlay == true) {

          continue;

        }

        //check Circle-Segment 
        iPosX = s_fBallX - (oPlayer.m_fX - oPlayer.m_fVx);
        // Collision is tested in the player's frame: ball position relative to where the player
        // was last frame, and relative velocity.
        iPosY = s_fBallY - (oPlayer.m_fY - oPlayer.m_fVy);
        iMVX = s_fBallVx - (oPlayer.m_fVx);
        iMVY = s_fBallVy - (oPlayer.m_fVy);

        //Compute SPos * MV
        lA = ((iPosX * iMVX) + (iPosY * iMVY)) >> 8;
        // lA is the dot product of relative position and relative velocity. Only a ball closing in
        // (or not moving apart) can hit.
        if(lA <= 0) {

          //Formula 
          lB = (((iPosX * iPosX) + (iPosY * iPosY)) - 25600) >> 8;

          // 25600 is 160 squared, so the player is a circle of radius 160. lB <= 0 means the ball
          // is already inside it.
          if(lB <= 0) {

            //The ball have already contact with the player
            iCollideTime = 0;
            iCollideZ = s_fBallPredictedZ;

          }
          else {

            //Simulate collision test
            lC = ((iMVX * iMVX) + (iMVY * iMVY)) >> 8;

            if(lC == 0) {

              //No move
              continue;

            }

            // Solving |P + V t| = 160 gives discriminant A^2 - C*B. The smaller root is the first
            // contact.
            lDelta = ((lA * lA) - (lC * lB));
            if(lDelta < 0) {

              //Ball don't collide player
              continue;

            }

            //Compute the time of the impact
            lDelta = -lA - cMath.sSqrt(lDelta);
            // A root beyond C lies more than one frame ahead and is left for a later update.
            if(lDelta > lC) {

              //Ball don't yet collide player
              continue;

            }

            //Time into frame
            iCollideTime = (int)((lDelta << 8) / lC);

            //Compute the colision point coordinate with the ball
            iCollideZ = s_fBallZ + ((iCollideTime * s_fBallVz) >> 8);

          }

          //This player can crash or no just for inform the referee
          if(iCollideZ <= 468) {

            cPitch.sRefereeOffsidePassReceiveNotify(oPlayer);

            // Contact at or below Z 140, or with capability bit 8 set, only informs the referee.
            // Above 468 there is no contact at all.
            if((iCollideZ > 140) && ((oPlayer.m_iCapabilityFlags&8) == 0)) {

              int iBallReductorSpeed;
              int iValueTemp;
              int iPlayerDirection;

              //Check the player direction in front of the ball
              iPlayerDirection = ((iPosX * cMath.sCos(oPlayer.m_iBodyAngle)) + (iPosY * cMath.sSin(oPlayer.m_iBodyAngle)));

              //Ball crash the player body
              if(iPlayerDirection >= 0) {

                //Let the ball pass when too high, or leave it to the goalkeeper near his goal
                if((iCollideZ > 405) || (((oPlayer.m_iType&1) != 0) && ((cPitch.s_oPlayerLastKickedBall == null) || (cPitch.s_oPlayerLastKickedBall.m_iTeamNumber != oPlayer.m_iTeamNumber)) && (oPlayer.m_fY < 3753) && (oPlayer.m_fY > -3753) && ((oPlayer.m_fX > 10624) || (oPlayer.m_fX < -10624)))) {

                  // The ball passes above Z 405, or when a type-bit-0 player stands in either
                  // penalty box and the last kicker was not a team-mate.
                  continue;

                }

                // Front hits keep 20/256 of the horizontal speed, reversed. Back hits keep 80/256.
                // Vx 256 becomes -20 or -80.
                iBallReductorSpeed = 20;

                //Player at this state will be flickable
                if(cMath.sNormFast(iMVX, iMVY) >= 136) {

                  oPlayer.mStateMachineStateChange(38, 22, oPlayer.m_iStateCurrent);

                }

              }
              else {

                iBallReductorSpeed = 80;

              }

              //Compute the body dist
              if(lB <= 0) {

                //The ball is already in contact, so move it out of the player body
                iValueTemp = cMath.sNormFast(iPosX, iPosY);
                if(iValueTemp != 0) {

                  //Compute the Au+of the collision point
                  iValueTemp = 40960 / iValueTemp;
                  // 40960 / |P| rescales the offset to exactly 160. At |P| 80 the factor is 512,
                  // doubling the offset.
                  s_fBallPredictedX = oPlayer.m_fX + ((iPosX * iValueTemp) >> 8);
                  s_fBallPredictedY = oPlayer.m_fY + ((iPosY * iValueTemp) >> 8);

                }
                else {

                  //The player and the ball right on in same place ?
                  s_fBallPredictedX = oPlayer.m_fX + ((160 * cMath.sCos(oPlayer.m_iBodyAngle)) >> 8);
                  // With zero distance there is no direction, so the ball goes 160 ahead along the
                  // body angle.
                  s_fBallPredictedY = oPlayer.m_fY + ((160 * cMath.sSin(oPlayer.m_iBodyAngle)) >> 8);

                }

              }
              else {

                //Move the ball to the collision point
                s_fBallPredictedX = s_fBallX + ((iCollideTime * cBall.s_fBallVx) >> 8);
                s_fBallPredictedY = s_fBallY + ((iCollideTime * s_fBallVy) >> 8);
                s_fBallPredictedZ = iCollideZ;

              }

              //Bound the ball.
              cBall.s_fBallVx = (-(cBall.s_fBallVx * iBallReductorSpeed)) >> 8;
              s_fBallVy = (-(s_fBallVy * iBallReductorSpeed)) >> 8;

              //Only bound when an upper speed
              if(s_fBallVz > 0) {

                // Only rising speed is damped. A falling ball keeps its downward speed.
                s_fBallVz = (s_fBallVz * iBallReductorSpeed) >> 8;

              }

              //Notify the tutorial for his control
              cPitch.sTutorialBallTouch(oPlayer);
              cPitch.s_bPlayerChangeManual = false;

              //Clear this player trace player
              if((oPlayer.m_iType&1) == 0) {

                // Only players with type bit 0 keep the last-kicked reference after a body hit.
                cPitch.s_oPlayerLastKickedBall = null;

              }

            }

          }

        }

      }

    }

    //Ground ball test, apply the bound value on Z
    if(cBall.s_fBallPredictedZ > 36) {

      //Erratic placement (really inexact but fast)
      s_fBallVz -= 11;

      //Compute the frictional aspect on vector (not correct but good looking enough)
      int iNorm = cMath.sNorm(cBall.s_fBallVx, s_fBallVy, s_fBallVz);
      // In the air: gravity 11 per frame and drag 7 along the velocity. At norm 7 or less the ball
      // stops.
      if(iNorm > 7) {

        cBall.s_fBallVx -= (cBall.s_fBallVx * 7) / iNorm;
        s_fBallVy -= (s_fBallVy * 7) / iNorm;
        s_fBallVz -= (s_fBallVz * 7) / iNorm;

        //Hack effect
        iNorm -= 7;
        // Curl pushes velocity sideways by iNorm * effect / 32768. At norm 300 and effect 3, Vy
        // shifts by about 0.027 of Vx.
        int iX = cBall.s_fBallVx;
        cBall.s_fBallVx -= ((iNorm * s_fBallVy * s_iBallEffectXY) >> 15);
        s_fBallVy += ((iNorm * iX * s_iBallEffectXY) >> 15);
        s_fBallVz -= ((iNorm * s_fBallVz * s_iBallEffectZ) >> 15);

        //Re-normalize the new vector (proportionally)
        int iNewNorm = cMath.sNorm(cBall.s_fBallVx, s_fBallVy, s_fBallVz);
        // Rescaling to iNorm lets the effect turn the ball without changing its speed.
        if(iNewNorm != 0) {

          s_fBallVx = ((iNorm * s_fBallVx) / iNewNorm);
          s_fBallVy = ((iNorm * s_fBallVy) / iNewNorm);
          s_fBallVz = ((iNorm * s_fBallVz) / iNewNorm);

        }

      }
      else {

        //Ball stop on the trajectory
        cBall.s_fBallVx = 0;
        s_fBallVy = 0;
        s_fBallVz = 0;

      }

    }
    else {

      //The physics are now on effect
      s_iBallEffectFrameCounter = -9;

      //Ground collide test, apply the bound value on Z
      cBall.s_fBallPredictedZ = 36;

      //Apply the movement (erratic position no mean termal optimization)
      s_fBallVz = (-(s_fBallVz * 135)) >> 8;
      // Bounce keeps 135/256 of the speed upward. Under 11 it is dropped, so the ball settles.
      if(s_fBallVz < 11) {

        s_fBallVz = 0;

      }

      //Simulating the ground friction (not rigorous) 
      int iNorm = cMath.sNorm(cBall.s_fBallVx, s_fBallVy);
      // Ground friction 12 per frame, the same value the predictor's rolling tail assumes.
      if(iNorm > 12) {

        cBall.s_fBallVx -= (cBall.s_fBallVx * 12) / iNorm;
        s_fBallVy -= (s_fBallVy * 12) / iNorm;

      }
      else {

        //Ball stop on the trajectory
        cBall.s_fBallVx = 0;
        s_fBallVy = 0;

      }

    }


    //Apply final prediction position
    s_fBallX = s_fBallPredictedX;
    s_fBallY = s_fBallPredictedY;
    s_fBallZ = cBall.s_fBallPredictedZ;

  }


//----------------------------------------------------------


  //Update the ball effect trajectory
  public static final void sBallUpdateEffect() {

    //Update the ball effect if needed
    if(s_iBallEffectFrameCounter <= -9) {

      //Disable and quit
      s_iBallEffectXY = 0;
      s_iBallEffectZ = 0;
      return;

    }

    //Is the effect still controllable ?
    if((--s_iBallEffectFrameCounter) < 0) {

      // Counter 7 from a kick allows input on 7 calls. Ground contact sets -9, which clears the
      // effect on the next call.
      return;

    }

    //No kicker anymore
    if(cPitch.s_oPlayerLastKickedBall == null) {

      s_iBallEffectFrameCounter = 0;
      return;

    }

    //Read the shoot direction input
    cPlayer.mCapabilitiesInputHandleShootDirection();

    //Keys giving the Z effect
    int lKey;
    // The Z-effect key mask depends on the one-touch control setting.
    if(cPitch.s_bControlsOneTouch == true) {

      lKey = 4112;

    }
    else {

      lKey = 4240;

    }

    //Did the player inputed key are in Z
    if((cGame.sf_a_iKey[0]&lKey) != 0) {

      // Z effect grows by 1 for each frame the key is held, up to s_iBallEffectZMax.
      s_iBallEffectZ++;

    }

    //Force is now compute
    switch(s_iBallEffectDirection) {

      // The stronger input axis wins, with its sign set by the shot's quadrant.
      case 1 :
        //Ball going with positive X and positive Y speed
        if(cMath.sAbs(cPlayer.sf_a_iKickInfo[4]) > cMath.sAbs(cPlayer.sf_a_iKickInfo[5])) {

          s_iBallEffectXY = cPlayer.sf_a_iKickInfo[4];

        }
        else {

          s_iBallEffectXY = -cPlayer.sf_a_iKickInfo[5];

        }
        break;

      case 2 :
        //Ball going with negative X and positive Y speed
        if(cMath.sAbs(cPlayer.sf_a_iKickInfo[4]) > cMath.sAbs(cPlayer.sf_a_iKickInfo[5])) {

          s_iBallEffectXY = -cPlayer.sf_a_iKickInfo[4];

        }
        else {

          s_iBallEffectXY = -cPlayer.sf_a_iKickInfo[5];

        }
        break;

      case 8 :
        //Ball going with positive X and negative Y speed
        if(cMath.sAbs(cPlayer.sf_a_iKickInfo[4]) > cMath.sAbs(cPlayer.sf_a_iKickInfo[5])) {

          s_iBallEffectXY = cPlayer.sf_a_iKickInfo[4];

        }
        else {

          s_iBallEffectXY = cPlayer.sf_a_iKickInfo[5];

        }
        break;

      default :
        //Ball going with negative X and negative Y speed
        if(cMath.sAbs(cPlayer.sf_a_iKickInfo[4]) > cMath.sAbs(cPlayer.sf_a_iKickInfo[5])) {

          s_iBallEffectXY = -cPlayer.sf_a_iKickInfo[4];

        }
        else {

          s_iBallEffectXY = cPlayer.sf_a_iKickInfo[5];

        }
        break;

    }


    //Check the value now
    if(s_iBallEffectXY < s_iBallEffectXYMin) {

      s_iBallEffectXY = s_iBallEffectXYMin;

    }
    else {

      if(s_iBallEffectXY > s_iBallEffectXYMax) {

        s_iBallEffectXY = s_iBallEffectXYMax;

      }

    }

    if(s_iBallEffectZ > s_iBallEffectZMax) {

      s_iBallEffectZ = s_iBallEffectZMax;

    }

  }


//----------------------------------------------------------


  //Detect the post/ball/goal collision on the upper side
  private static final void sBallCollideGoalSide() {

    //Check if the ball crosses the post side
    if(cMath.sSegmentSegmentIntersectionCheck(1093, -256, 1093, 625, s_fBallY, s_fBallZ, s_fBallPredictedY, s_fBallPredictedZ) == true) {

      //Check if the post is in collision with the ball
      if(cMath.sSegmentCloseToPointCheck(13440, 1093, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY, 62) == true) {

        s_bBallGoalCollideFlag = true;

        //Check the distance direction
        if(cMath.sAbs(s_fBallX - 13440) > cMath.sAbs(s_fBallY - 1093)) {

          //Bounce the ball (back)
          s_fBallPredictedX = 26880 - s_fBallPredictedX;
          // Mirror across the post X (26880 = 2 * 13440) and keep 100/256 of the speed. The axis
          // mirrored is whichever offset from the post is larger.
          s_fBallVx = (-(s_fBallVx * 100)) >> 8;

        }
        else {

          //Bounce the ball to the pitch
          s_fBallPredictedY = 2186 - s_fBallPredictedY;
          s_fBallVy = (-(s_fBallVy * 100)) >> 8;

        }

        //Reset the last kicked ball
        cPitch.s_oPlayerLastKickedBall = null;

        //Sound of the post
        Main.sSoundEffectPlayRequest(6, false);

      }

      //Check if the ball collide the side of the goal
      if(cMath.sSegmentSegmentIntersectionCheck(13440, 1093, 14040, 1093, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) {

        s_bBallGoalCollideFlag = true;

        //Revert the ball
        s_fBallPredictedY = 2186 - s_fBallPredictedY;
        // Mirror across the side net at Y 1093 (2186 = 2 * 1093), then clamp to 1093 +/- 36 so the
        // ball stays on the side it came from.
        if(s_fBallVy < 0) {

          if(s_fBallPredictedY < 1129) {

            s_fBallPredictedY = 1129;

          }

        }
        else {

          if(s_fBallVy > 0) {

            if(s_fBallPredictedY > 1057) {

              s_fBallPredictedY = 1057;

            }

          }

        }

        //Remove the y speed
        s_fBallVy = (-(s_fBallVy * 26)) >> 8;

      }

    }

  }


//----------------------------------------------------------


  //ball collide sides (goal included), return the status
  private static final int sBallCollideElementsAside(boolean _bY_Negative) {

    //Mark if a goal occurs
    int iTempBallCollideGoal = 0;
    boolean bFarGoal = false;
    // The do-while runs at most 4 passes: iLOOPER 3, 2, 1 continue and 0 stops. This lets a ball
    // bounce off post, bar and net in one frame.
    int iLOOPER = 3;

    //Repeat the collision detection while the ball bounces
    do {

      //Reset the flag for bounce
      s_bBallGoalCollideFlag = false;


      //Check if the ball collide on the top side
      if(cMath.sSegmentSegmentIntersectionCheck(-1093, 625, 1093, 625, s_fBallY, s_fBallZ, s_fBallPredictedY, s_fBallPredictedZ) == true) {

        //Check if the crossbar is in collision with the ball
        if(cMath.sSegmentCloseToPointCheck(13440, 625, s_fBallX, s_fBallZ, s_fBallPredictedX, s_fBallPredictedZ, 62) == true) {

          // The crossbar is a point of radius 62 at X 13440, Z 625. 1250 mirrors across Z 625.
          s_bBallGoalCollideFlag = true;

          //Check the distance direction
          if(cMath.sAbs(s_fBallX - 13440) > cMath.sAbs(s_fBallZ - 625)) {

            //Bounce the ball (back)
            s_fBallPredictedX = 26880 - s_fBallPredictedX;
            s_fBallVx = (-(s_fBallVx * 100)) >> 8;

          }
          else {

            //Bounce the ball vertically
            s_fBallPredictedZ = 1250 - s_fBallPredictedZ;
            s_fBallVz = (-(s_fBallVz * 100)) >> 8;

          }

          //Reset the last kicked ball
          cPitch.s_oPlayerLastKickedBall = null;

          //Sound of the post
          Main.sSoundEffectPlayRequest(6, false);

        }

        //Check if the ball collide the top of the goal
        if(cMath.sSegmentSegmentIntersectionCheck(13440, 625, 14040, 625, s_fBallX, s_fBallZ, s_fBallPredictedX, s_fBallPredictedZ) == true) {

          s_bBallGoalCollideFlag = true;

          //Revert the ball
          s_fBallPredictedZ = 1250 - s_fBallPredictedZ;
          if(s_fBallVz < 0) {

            if(s_fBallPredictedZ < 661) {

              s_fBallPredictedZ = 661;

            }

          }
          else {

            if(s_fBallVz > 0) {

              if(s_fBallPredictedZ > 589) {

                s_fBallPredictedZ = 589;

              }

            }

          }

          //Remove the z speed
          s_fBallVz = (-(s_fBallVz * 26)) >> 8;

        }

      }

      //Check all upper goal testing
      sBallCollideGoalSide();

      //revert side to test the botom
      s_fBallY = -s_fBallY;
      // Y is mirrored so the same positive-Y post and side-net test covers the other post. It must
      // be restored before the back-net test.
      s_fBallPredictedY = -s_fBallPredictedY;
      s_fBallVy = -s_fBallVy;

      //Check all lowe goal testing
      sBallCollideGoalSide();

      //revert back side to continue the testing
      s_fBallY = -s_fBallY;
      s_fBallPredictedY = -s_fBallPredictedY;
      s_fBallVy = -s_fBallVy;


      //Check the impact on the back of the goal
      if(cMath.sSegmentSegmentIntersectionCheck(14040, -256, 14040, 625, s_fBallX, s_fBallZ, s_fBallPredictedX, s_fBallPredictedZ) == true) {

        if(cMath.sSegmentSegmentIntersectionCheck(14040, -1093, 14040, 1093, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) {

          //The ball is in the goal
          iTempBallCollideGoal = 1;
          // bFarGoal is decided by the X speed when the back net is hit. The goal is announced
          // only if that hit happened in this call.
          bFarGoal = (s_fBallVx > 170);

          //Bounce the ball
          s_bBallGoalCollideFlag = true;
          // 28080 = 2 * 14040 mirrors across the back net. The clamp keeps the ball at least 36
          // units off the net on the side it came from.
          s_fBallPredictedX = 28080 - s_fBallPredictedX;
          if(s_fBallVx < 0) {

            if(s_fBallPredictedX < 14076) {

              s_fBallPredictedX = 14076;

            }

          }
          else {

            if(s_fBallVx > 0) {

              if(s_fBallPredictedX > 14004) {

                s_fBallPredictedX = 14004;

              }

            }

          }

          //Remove the x speed
          s_fBallVx = (-(s_fBallVx * 26)) >> 8;

        }

      }

    } while((s_bBallGoalCollideFlag == true) && (iLOOPER-- > 0));


    //Checking now the side netting
    int[] a_iInter;
    // Side netting runs from (14950, 7130) to (14560, -7730) and blocks only below height 304.
    if(cMath.sSegmentSegmentIntersectionCheck(14950, 7130, 14560, -7730, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) {

      //Get the exact collide position
      a_iInter = cMath.sSegmentSegmentIntersectionFind(14950, 7130, 14560, -7730, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY);

      //Check now if the ball is under the netting height
      if(cMath.sSegmentSegmentIntersectionCheck(a_iInter[0], 0, a_iInter[0], 304, s_fBallX, s_fBallZ, s_fBallPredictedX, s_fBallPredictedZ) == true) {

        //Mirror it on the collide point
        s_fBallPredictedX = ((a_iInter[0] << 1) - s_fBallPredictedX);

        //reverse vector speed
        s_fBallVx = (-(s_fBallVx << 7)) >> 8;

      }

    }

    //Finally, check the final position limit
    if(s_fBallPredictedX < 13466) {

      //On the field ball
      return 0;

    }

    //Ball is in the goal
    if((s_fBallPredictedZ < 625) && (s_fBallPredictedX < 14040) && (s_fBallPredictedY > -1093) && (s_fBallPredictedY < 1093)) {

      if(iTempBallCollideGoal != 0) {

        //Notify the goal
        cPitch.sDisplayGoalNotify(bFarGoal);

      }

      if(_bY_Negative == true) {

        return 4;

      }
      else {

        return 8;

      }

    }
    else {

      if(s_fBallPredictedY > 0) {

        if(_bY_Negative == true) {

          return 80;

        }
        else {

          return 96;

        }

      }
      else {

        if(_bY_Negative == true) {

          return 144;

        }
        else {

          return 160;

        }

      }

    }

  }


//----------------------------------------------------------


  //Collide the ball with the wall of the entrance on side
  private static final void sBallCollideEntranceWall() {

    //Get the exact point of impact
    int[] a_iInter;
    // Entrance wall from (2100, 11450) to (1560, 13950), 550 high. Speed is reversed at full
    // strength.
    if(cMath.sSegmentSegmentIntersectionCheck(2100, 11450, 1560, 13950, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY) == true) {

      //Get the exact collide position
      a_iInter = cMath.sSegmentSegmentIntersectionFind(2100, 11450, 1560, 13950, s_fBallX, s_fBallY, s_fBallPredictedX, s_fBallPredictedY);

      //Check now if the ball is under the wall height
      if(cMath.sSegmentSegmentIntersectionCheck(a_iInter[0], 0, a_iInter[0], 550, s_fBallX, s_fBallZ, s_fBallPredictedX, s_fBallPredictedZ) == true) {

        //Mirror it on the collide point
        s_fBallPredictedX = ((a_iInter[0] << 1) - s_fBallPredictedX);

        //reverse vector speed
        s_fBallVx = (-(s_fBallVx << 8)) >> 8;

      }

    }

  }


//----------------------------------------------------------


  //Check if the ball has to be display or not
  public static final boolean sBallDisplayCheck() {

    //Check if the ball is not in the entrance.
    if((s_fBallY > 13950) && (s_fBallZ < 640) && (cMath.sAbs(s_fBallX) < 1560)) {

      // The ball is drawn only if it is not inside the entrance or behind the far boards.
      return false;

    }

    //Check if the ball is not hidden behind the far side boards.
    if((s_fBallY < -9470) && (s_fBallY > -9870) && ((s_fBallZ * 400) < (304 * (-9470 - s_fBallY))) && (((cGame.s_iCompetitionCurrent == 4) && (s_fBallX > -11870) && (s_fBallX < 12715)) || ((cGame.s_iCompetitionCurrent == 5) && (s_fBallX > -12450) && (s_fBallX < 11845)) || (cGame.s_i16GameModeCurrent != 2048))) {

      // Behind the far boards the hiding height rises linearly from 0 at Y -9470 to 304 at -9870.
      // At Y -9670 Z below 152 is hidden.
      return false;

    }

    return true;

  }


//----------------------------------------------------------


  //Display the ball
  public static final void sBallDisplay(int _iPX, int _iPY) {

    //Animate the ball while it is moving
    int iValueTemp;
    if(cPitch.s_bGamePause == false) {

      iValueTemp = cMath.sNormChessboard(s_fBallVx, s_fBallVy);
      if(iValueTemp != 0) {

        //Only animate when moving
        iValueTemp = cMath.sMax(0, ((426 / iValueTemp) - 1));
        // Frame delay is 426 / speed - 1, floored at 0. Speed 100 gives 3, and 427 or more gives
        // 0.
        s_oSpriteBall.mAnimSetTimer(iValueTemp, false);
        s_oSpriteBall.mModuleNextStep();

      }

    }

    //Display the ball
    s_oSpriteBall.mDrawLayer(_iPX, _iPY, 0, true);

  }


//----------------------------------------------------------


  //Display the shadow of the ball
  public static final void sBallDisplayShadow() {

    //No shadow behind the far side boards.
    if((s_fBallY > -9870) && (s_fBallY < -9470)) {

      return;

    }

    //Check if the ball is not in the entrance.
    if((s_fBallY > 13950) || ((s_fBallY > 11450) && (cMath.sAbs(s_fBallX) > 2100))) {

      return;

    }


    //Display the first ball baloon shadow
    cPitch.sDisplayConvertPitchToScreen(s_fBallX, s_fBallY, 0, cPitch.s_bGameTeamSwapped);

    //Compute the image position
    int iPX = cPitch.s_iScreenConvertedX - (sf_iBallOneShadowWidth >> 1);
    // Shadow frame is min(4z / 1280, 3), each 9 wide and 6 tall, centred on the ball's ground
    // point. Z below 320 uses frame 0.
    int iPY = cPitch.s_iScreenConvertedY - (6 >> 1);

    //Compute ball y spike
    int iSpike = cMath.sMin((sf_iBallShadowsFrameCount * s_fBallZ) / 1280, (sf_iBallShadowsFrameCount - 1));

    //Compute the ball shadow range to display
    cGame.s_oGraphics.drawRegion(s_oImageBallShadows, (sf_iBallOneShadowWidth * iSpike), 0, sf_iBallOneShadowWidth, 6, Sprite.TRANS_NONE, iPX, iPY, (Graphics.TOP|Graphics.LEFT));

  }


}
