public final class cPitch {

  public static final int[] sf_a_iGameStatistics = {0, 0, 4, 0, 0, 350, 0, 0, 351, 0, 0, 89, 0, 0, 143, 0, 0, 312};

  public static final int[] sf_a_iTeamGoalCounter = new int[6];

  private static int[] sf_a_fFreeKickCornerCamTarget = new int[2];

  public static final int[] sf_a_fRefereeTeamOffsideX = new int[4];

  public static final int[] sf_a_iRefereeTeamOffsideRowIndex = new int[2];

  private static int s_iGameTimeCounter;

  private static int s_iGameTimeLimit;

  private static int s_iGameTimeInjury;

  public static cPlayer[] s_a_oGameGoalsPlayer;

  public static byte[] s_a_i8GameGoalsInfo;

  public static String s_sGameGoalsText;

  private static int s_fCamPitchX;

  private static int s_fCamPitchY;

  private static int s_fCamPitchVx;

  private static int s_fCamPitchVy;

  private static int[] s_a_fCamFocusPosition;

  public static int s_iTeamAdvantageNumber;

  private static int s_iTeamDisadvantageNumber;

  public static cPlayer[] s_a_oPlayer;

  public static cPlayer s_oPlayerLastKickedBall;

  public static cPlayer s_oPlayerControlledCurrent;

  private static int s_iRefereeCardFaultTolerance;

  public static int s_iRefereeStateNext = -1;

  private static int s_iRefereeStateAllPurposeTimer;

  public static int s_iRefereeStateAllPurposeStep;

  private static int s_fRefereeStopX;

  private static int s_fRefereeStopY;

  public static int s_iRefereeStatusFlag;

  private static cPlayer s_oRefereeOffsidePlayer;

  private static cPlayer s_oRefereeFaultPlayer;

  private static int s_fRefereeFaultX;

  private static int s_fRefereeFaultY;

  public static cPlayer s_oRefereePlayerKicker;

  public static final void sRefereeCornerInit(cPlayer player) {
    if ((s_iRefereeStatusFlag & 0x10) != 0)
      s_a_fCamFocusPosition[0] = -12928;
    else
      s_a_fCamFocusPosition[0] = 12928;
    if ((s_iRefereeStatusFlag & 0x40) != 0)
      s_a_fCamFocusPosition[1] = 6912;
    else
      s_a_fCamFocusPosition[1] = -8448;
    // With a supplied player the camera jumps straight to the corner and stops. Otherwise its
    // position is left as it is.
    if (player != null) {
      s_fCamPitchX = s_a_fCamFocusPosition[0];
      s_fCamPitchY = s_a_fCamFocusPosition[1];
      s_fCamPitchVx = 0;
      s_fCamPitchVy = 0;
    }
    if (s_iTeamAdvantageNumber == 0)
      sf_a_fFreeKickCornerCamTarget[0] = 12160;
    else
      sf_a_fFreeKickCornerCamTarget[0] = -12160;
    sf_a_fFreeKickCornerCamTarget[1] = 0;
    cPlayer.sSteeringStayAwayFromBallDistSet(1792, s_iTeamAdvantageNumber);
    cPlayer.sSteeringStayAwayFromBallDistSet(2342, s_iTeamDisadvantageNumber);
    cPlayer.sSteeringBehaviorTeamRespectSet(98, 0);
    cPlayer.sSteeringBehaviorTeamRespectSet(98, 1);
    cPlayer.sSteeringVelocitySetMax(70);
    if (s_iTeamAdvantageNumber == 0) {
      cPlayer.sSteeringKeepFormationScale(0, 1920, 12032, -2581, 2580);
      cPlayer.sSteeringKeepFormationScale(1, 9216, 12032, -2581, 2580);
    } else {
      cPlayer.sSteeringKeepFormationScale(0, -12032, -9216, -2581, 2580);
      cPlayer.sSteeringKeepFormationScale(1, -12032, -1920, -2581, 2580);
    }
    cPlayer.sSteeringKeepFormationScalePlayersMove();
    int i8Possibility;
    cPlayer oPlayer;
    if (player == null) {
      // pick the candidate with the best sum of characteristics 3 and 1
      cPlayer[] a_oPlayer = sCoachFindActionPlayers(s_iTeamAdvantageNumber, 4, 193, false, true);
      // The list must not be empty. On a tie, the earlier player stays the kicker.
      s_oRefereePlayerKicker = a_oPlayer[0];
      i8Possibility = s_oRefereePlayerKicker.m_a_i8PlayerChara[3] + s_oRefereePlayerKicker.m_a_i8PlayerChara[1];
      int iPossibility;
      for (int i = 1; i < a_oPlayer.length; i++) {
        oPlayer = a_oPlayer[i];
        iPossibility = oPlayer.m_a_i8PlayerChara[3] + oPlayer.m_a_i8PlayerChara[1];
        if (i8Possibility < iPossibility) {
          s_oRefereePlayerKicker = oPlayer;
          i8Possibility = iPossibility;
        }
      }
    } else {
      // When a kicker is supplied, the previous kicker, which must not be null, first returns to
      // its previous state.
      s_oRefereePlayerKicker.mStateMachineStateChange(s_oRefereePlayerKicker.m_iStatePrevious, true);
      s_oRefereePlayerKicker = player;
    }
    if (s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber) {
      sCoachControlledPlayerSet(s_oRefereePlayerKicker);
      s_oPlayerControlledCurrent.mStateMachineStateChange(3, true);
    }
    else
      s_oRefereePlayerKicker.mStateMachineStateChange(20, true);
    s_iRefereeStateAllPurposeStep = 0;
    s_iRefereeStateAllPurposeTimer = 22;
    cPlayer[] a_oPlayer = sCoachFindActionPlayers(s_iTeamAdvantageNumber, 5, 7, false, true);
    int i;
    for (i = 0; i < a_oPlayer.length; i++) {
      if ((oPlayer = a_oPlayer[i]) != s_oRefereePlayerKicker) {
        i8Possibility = 0;
        // Slots follow list position, so the kicker's position leaves its slot empty. Positions
        // past 4 get X 0 and keep their Y.
        switch (i) {
          case 0:
            i8Possibility = 10624;
            oPlayer.m_fY = -1280;
            break;
          case 1:
            i8Possibility = 10624;
            oPlayer.m_fY = 1280;
            break;
          case 2:
            i8Possibility = 11264;
            oPlayer.m_fY = 0;
            break;
          case 3:
            i8Possibility = 11392;
            oPlayer.m_fY = -1280;
            break;
          case 4:
            i8Possibility = 11392;
            oPlayer.m_fY = 1280;
        }
        // Spots are mirrored in X, because team 0 attacks toward positive X.
        if (s_iTeamAdvantageNumber == 0)
          oPlayer.m_fX = i8Possibility;
        else
          oPlayer.m_fX = -i8Possibility;
        oPlayer.mStateMachineStateChange(30, true);
      }
    }
    if ((oPlayer = sCoachFindActionPlayer(s_iTeamDisadvantageNumber, 249, false, true)) != null) {
      if ((s_iRefereeStatusFlag & 0x10) != 0)
        oPlayer.m_fX = -13184;
      else
        oPlayer.m_fX = 13184;
      if ((s_iRefereeStatusFlag & 0x40) != 0)
        oPlayer.m_fY = 1093;
      else
        oPlayer.m_fY = -1093;
      oPlayer.mStateMachineStateChange(29, true);
    }
    if (s_iTeamAdvantageNumber == 0) {
      s_a_oPlayer[11].m_fX = 13184;
      s_a_oPlayer[11].m_fY = 0;
      s_a_oPlayer[11].mStateMachineStateChange(29, true);
    }
    else {
      s_a_oPlayer[0].m_fX = -13184;
      s_a_oPlayer[0].m_fY = 0;
      s_a_oPlayer[0].mStateMachineStateChange(29, true);
    }
    sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber, 199, true, true));
    sCoachFindDefendOn(true);
  }

  public static final void sRefereePenaltyInit(cPlayer player) {
    cPlayer oPlayer;
    int i = s_a_oPlayer.length;
    while (i-- > 0) {
      oPlayer = s_a_oPlayer[i];
      if (s_iTeamAdvantageNumber == 0) {
        // Every player, the kicker included, is held at X 9216 or less (mirrored for team 1), and
        // all enter state 29 before the kicker is set up.
        if (oPlayer.m_fX > 9216)
          oPlayer.m_fX = 9216;
      } else if (oPlayer.m_fX < -9216)
        oPlayer.m_fX = -9216;
      oPlayer.mStateMachineStateChange(29, true);
    }
    if (player == null)
      s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber, 7, false, true);
    else
      s_oRefereePlayerKicker = player;
    sCoachSetupPenalty(s_oRefereePlayerKicker);
  }

  private static final void sRefereeOffsideFlagUpdate(int iTeamNumber) {
    int iInc;
    int iIndex;
    if (iTeamNumber == 0)
      iInc = 0;
    else
      iInc = 11;
    iIndex = iInc + 11;
    cPlayer oPlayer;
    while (iIndex-- > iInc) {
      oPlayer = s_a_oPlayer[iIndex];
      // bit 0: player stands in the offside zone
      if (false ^ (iTeamNumber == 1 ^ oPlayer.m_fX > sf_a_fRefereeTeamOffsideX[iTeamNumber]))
        oPlayer.m_iOffsideFlag |= 1;
      else
        oPlayer.m_iOffsideFlag &= ~1;
    }
  }

  private static final void sRefereeOffsideReset() {
    sf_a_fRefereeTeamOffsideX[0] = 13440;
    sf_a_fRefereeTeamOffsideX[1] = -13440;
    sf_a_iRefereeTeamOffsideRowIndex[0] = 32;
    sf_a_iRefereeTeamOffsideRowIndex[1] = 0;
    cPlayer oPlayer;
    int i = s_a_oPlayer.length;
    while (i-- > 0) {
      oPlayer = s_a_oPlayer[i];
      oPlayer.m_iOffsideFlag = 0;
    }
    s_oRefereeOffsidePlayer = null;
  }

  private static final void sRefereeOffsideLineCompute(int iTeamNumber) {
    int iInc;
    int iIndex;
    int fMinX;
    int iOffsiderCounter;
    cPlayer oOffsiderPlayer;
    if (iTeamNumber == 0)
      iInc = 11;
    else
      iInc = 0;
    oOffsiderPlayer = null;
    fMinX = 0;
    iOffsiderCounter = 0;
    iIndex = iInc + 11;
    cPlayer oPlayer;
    while (iIndex-- > iInc) {
      oPlayer = s_a_oPlayer[iIndex];
      // The XOR sets the direction: for team 0 it keeps the largest X, for team 1 the smallest or
      // equal X. The counter counts how often the running extreme was replaced, starting from X 0,
      // not how many players lie beyond it.
      if (false ^ (fMinX < oPlayer.m_fX ^ iTeamNumber == 1) && !oPlayer.m_bCannotPlay) {
        fMinX = oPlayer.m_fX;
        oOffsiderPlayer = oPlayer;
        iOffsiderCounter++;
      }
    }
    // Two or fewer replacements fall back to the same defaults that sRefereeOffsideReset sets.
    if (iOffsiderCounter <= 2) {
      if (iTeamNumber == 0) {
        sf_a_fRefereeTeamOffsideX[0] = 13440;
        sf_a_iRefereeTeamOffsideRowIndex[0] = 32;
      } else {
        sf_a_fRefereeTeamOffsideX[1] = -13440;
        sf_a_iRefereeTeamOffsideRowIndex[1] = 0;
      }
    } else {
      // The second pass skips the extreme player found above and takes the next one. The ball
      // replaces it when the ball lies further in the same direction.
      fMinX = 0;
      iIndex = iInc + 11;
      while (iIndex-- > iInc) {
        if ((oPlayer = s_a_oPlayer[iIndex]) != oOffsiderPlayer) {
          if (false ^ (fMinX < oPlayer.m_fX ^ iTeamNumber == 1) && !oPlayer.m_bCannotPlay)
            fMinX = oPlayer.m_fX;
        }
      }
      if (false ^ (fMinX < cBall.s_fBallX ^ iTeamNumber == 1))
        fMinX = cBall.s_fBallX;
      sf_a_fRefereeTeamOffsideX[iTeamNumber] = fMinX;
      // Rows are 896 units wide, counted from X -14336. For example, fMinX 4480 gives (4480 +
      // 14336) / 896 = 21.
      sf_a_iRefereeTeamOffsideRowIndex[iTeamNumber] = (fMinX + 14336) / 896;
    }
  }

  public static final void sRefereeOffsidePassNotify(cPlayer oProtoPlayer) {
    // Once an offside player is recorded, later passes change nothing until sRefereeOffsideReset
    // clears it.
    if (s_oRefereeOffsidePlayer != null)
      return;
    cPlayer oOtherPlayer;
    int iIndex = s_a_oPlayer.length;
    while (iIndex-- > 0) {
      oOtherPlayer = s_a_oPlayer[iIndex];
      // bit 1: teammate was in the offside zone when the pass was made
      if (oOtherPlayer != oProtoPlayer && oOtherPlayer.m_iTeamNumber == oProtoPlayer.m_iTeamNumber &&
          (oOtherPlayer.m_iOffsideFlag & 1) != 0)
        oOtherPlayer.m_iOffsideFlag |= 2;
      else
        oOtherPlayer.m_iOffsideFlag &= ~2;
    }
    // Slots 2 and 3 keep the passing team's line as it stood at the pass. Slots 0 and 1 are
    // recomputed on every play update.
    sf_a_fRefereeTeamOffsideX[oProtoPlayer.m_iTeamNumber + 2] = sf_a_fRefereeTeamOffsideX[oProtoPlayer.m_iTeamNumber];
  }

  public static final void sRefereeOffsidePassReceiveNotify(cPlayer oProtoPlayer) {
    if (s_oRefereeOffsidePlayer != null)
      return;
    // No offside is recorded while game mode bits 0x14 are set.
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0) {
      if ((oProtoPlayer.m_iOffsideFlag & 2) != 0)
        s_oRefereeOffsidePlayer = oProtoPlayer;
    }
  }

  public static final void sRefereeFaultNotify(cPlayer oProtoPlayer, int fFaultX, int fFaultY, int iFaultType) {
    // Any pending status blocks new faults, so only the first fault after the status is cleared
    // counts.
    if (s_iRefereeStatusFlag != 0)
      return;
    // With mode bits 0x14 set, the fault is charged to the adversary team's first player and no
    // card is rolled.
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0)
      s_oRefereeFaultPlayer = oProtoPlayer;
    else
      s_oRefereeFaultPlayer = s_a_oPlayer[cGame.s_iGameTeamAdversaryNumber * 11];
    s_fRefereeFaultX = fFaultX;
    s_fRefereeFaultY = fFaultY;
    // inside the fouling team's own penalty area: penalty kick, otherwise free kick
    if (fFaultY > -5161 &&
        s_fRefereeFaultY < 5161 &&
        (s_oRefereeFaultPlayer.m_iTeamNumber == 0 && s_fRefereeFaultX < -9216 ||
        s_oRefereeFaultPlayer.m_iTeamNumber == 1 && s_fRefereeFaultX > 9216))
      s_iRefereeStatusFlag = 512;
    else
      s_iRefereeStatusFlag = 1024;
    if ((cGame.s_i16GameModeCurrent & 0x14) == 0) {
      int iGravity = sf_a_iGameStatistics[12 + oProtoPlayer.m_iTeamNumber];
      boolean bTeamHasYellows = iGravity < s_iRefereeCardFaultTolerance;
      // a card may be lowered by one level at random
      if (iFaultType == 2) {
        if (bTeamHasYellows) {
          if (cMath.sRand(0, 100) < 80)
            iFaultType--;
        } else if (cMath.sRand(0, 100) < 50)
          iFaultType--;
      }
      if (iFaultType == 1) {
        if (bTeamHasYellows) {
          if (cMath.sRand(0, 100) < 50)
            iFaultType--;
        }
        else if (cMath.sRand(0, 100) < 33)
          iFaultType--;
      }
      // Flag 0x1000 returns early, so 0x800 is never set together with it.
      if (iFaultType == 2) {
        s_iRefereeStatusFlag |= 0x1000;
        return;
      }
      if (iFaultType == 1)
        s_iRefereeStatusFlag |= 0x800;
    }
  }

  public static final void sRefereeGoalRecord(int iTeamNumber, cPlayer oPlayerGoalMaker, int iMinute) {
    // The number of goals already recorded is the next free slot, so the team counter may only
    // grow after the record is stored. When full, the arrays grow by five goals.
    int iGoalsCounter = sf_a_iTeamGoalCounter[0] + sf_a_iTeamGoalCounter[1];
    int iRecordSize = s_a_oGameGoalsPlayer.length;
    if (iGoalsCounter >= iRecordSize) {
      cPlayer[] a_oTempPlayers = s_a_oGameGoalsPlayer;
      byte[] a_i8TempGoals = s_a_i8GameGoalsInfo;
      s_a_oGameGoalsPlayer = new cPlayer[iRecordSize + 5];
      s_a_i8GameGoalsInfo = new byte[(iRecordSize + 5) << 1];
      System.arraycopy(a_oTempPlayers, 0, s_a_oGameGoalsPlayer, 0, iRecordSize);
      System.arraycopy(a_i8TempGoals, 0, s_a_i8GameGoalsInfo, 0, iRecordSize << 1);
    }
    s_a_oGameGoalsPlayer[iGoalsCounter] = oPlayerGoalMaker;
    // Each goal takes two bytes: the minute, then the credited team. Bit 0x80 of the minute marks
    // added time, so 0x80 | 45 is shown as "45 ' +".
    s_a_i8GameGoalsInfo[iGoalsCounter << 1] = (byte)iMinute;
    s_a_i8GameGoalsInfo[(iGoalsCounter << 1) + 1] = (byte)iTeamNumber;
    if (cGame.s_i16GameModeCurrent == 64)
      s_sGameGoalsText = oPlayerGoalMaker.m_sName;
    else {
      s_sGameGoalsText = oPlayerGoalMaker.m_sName + ' ' + String.valueOf(iMinute & 0x7f) + " '";
      if ((iMinute & 0x80) != 0)
        s_sGameGoalsText += " +";
    }
    // Text 171 is appended when the credited team differs from the scorer's own team.
    if (iTeamNumber != oPlayerGoalMaker.m_iTeamNumber)
      s_sGameGoalsText += " (" + cGame.s_a_sText[171] + ')';
    sf_a_iTeamGoalCounter[iTeamNumber]++;
    if (sf_a_iGameStatistics[6 + iTeamNumber] < sf_a_iTeamGoalCounter[iTeamNumber]) {
      sf_a_iGameStatistics[6 + iTeamNumber] = sf_a_iTeamGoalCounter[iTeamNumber];
      if (sf_a_iGameStatistics[3 + iTeamNumber] < sf_a_iTeamGoalCounter[iTeamNumber])
        sf_a_iGameStatistics[3 + iTeamNumber] = sf_a_iTeamGoalCounter[iTeamNumber];
    }
    sRefereeTeamAdvantageSet(iTeamNumber, true);
    sCoachControlledPlayerSet(oPlayerGoalMaker);
    cGame.s_iGameRefreshAll |= 0x40;
  }

  private static final void sRefereeStatePlayExecute() {
    // The checks run in priority order: fault, offside, ball status, then time. Only when none
    // stops play are the lines and flags refreshed, lines first because the flags read them.
    if (s_oRefereeFaultPlayer != null) {
      s_fRefereeStopX = s_fRefereeFaultX;
      s_fRefereeStopY = s_fRefereeFaultY;
      s_iRefereeStateNext = 3;
    } else if (s_oRefereeOffsidePlayer != null) {
      s_iRefereeStatusFlag |= 256;
      s_fRefereeStopX = s_oRefereeOffsidePlayer.m_fX;
      s_fRefereeStopY = s_oRefereeOffsidePlayer.m_fY;
      s_iRefereeStateNext = 3;
    } else if (cBall.s_iBallStatusFlag != 0) {
      s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
      s_fRefereeStopX = cBall.s_fBallX;
      s_fRefereeStopY = cBall.s_fBallY;
      s_iRefereeStateNext = 3;
    } else if (cGame.s_i16GameModeCurrent != 64 &&
        s_iGameTimeCounter >= s_iGameTimeLimit + s_iGameTimeInjury && (cBall.s_fBallX > -4480 ||
        s_oPlayerLastKickedBall != null && s_oPlayerLastKickedBall.m_iTeamNumber == 0) && (cBall.s_fBallX <
            4480 || s_oPlayerLastKickedBall != null && s_oPlayerLastKickedBall.m_iTeamNumber == 1)) {
      s_iRefereeStatusFlag |= 8192;
      s_fRefereeStopX = cBall.s_fBallX;
      s_fRefereeStopY = cBall.s_fBallY;
      s_iRefereeStateNext = 3;
    } else {
      sRefereeOffsideLineCompute(0);
      sRefereeOffsideLineCompute(1);
      sRefereeOffsideFlagUpdate(0);
      sRefereeOffsideFlagUpdate(1);
      cPlayer.sCapabilitiesInputUpdateKick();
    }
    sCoachControlledPlayerUpdate();
  }

  public static final void sRefereeStateMachineChangeState(int iNextState) {
    s_iRefereeStateNext = iNextState;
  }

}
