import javax.microedition.lcdui.Image;

/**
 * Match flow for the pitch, driven by a referee state machine. The state is chosen by
 * s_iRefereeStateNext, and its per-frame work reads these shared statics. Team 0 players sit at
 * s_a_oPlayer[0..10] and team 1 players at [11..21], so 11*team gives a team's first player.
 */
public final class cPitch {

  /**
   * Per-team counters. This file only ever increments the pairs at 9+team, 12+team and 15+team, so
   * the team number must be 0 or 1.
   */
  public static final int[] sf_a_iGameStatistics = {0,0,4,0,0,350,0,0,351,0,0,89,0,0,143,0,0,312};

  /**
   * Slots 0 and 1 hold each team's match goals; a forfeit overwrites them with 0 and 3. During the
   * shootout, slots 2 and 3 pack a team's kicks (low byte is the score count, higher bits record
   * per-kick results), and slots 4 and 5 hold that team's per-kick count used to decide the
   * shootout.
   */
  public static final int[] sf_a_iTeamGoalCounter = new int[6];
  
  private static int[] sf_a_fFreeKickCornerCamTarget = new int[2];
  
  /**
   * Eight x,y pairs, so the smoke frame array is length>>1 = 8.
   */
  private static final int[] sf_a_fEnterSmokePosition =
  {
    7000 ,13000 ,
    7000 ,13500 ,
    7600 ,13100 ,
    7400 ,13500 ,
    8000 ,14000 ,
    8000 ,14200 ,
    8300 ,14000 ,
    8300 ,14400
  };
  /**
   * Fourteen x,y pairs, so the flag frame array is length>>1 = 14.
   */
  private static final int[] sf_a_fEnterFlagPosition =
  {
    -5500 ,19500 ,
     5700 ,19500 ,
    -9200 ,20000 ,
     8000 ,20000 ,
    -13000 ,20500 ,
     13250 ,20500 ,
    -4000 ,16000 ,
     2600 ,16000 ,
    -7000 ,16500 ,
     8500 ,16500 ,
    -10000 ,16000 ,
     11000 ,16000 ,
    -14700 ,15500 ,
     13500 ,15500
  };
  /**
   * Indexed by sf_a_iGameConfiguration[14], which must be 0..5. Bit 0 picks the camera row in
   * sf_a2_fEnterCamTarget. Bit 1 clear passes true to sRefereeTeamSideSet. For example, entry 3
   * (binary 11) gives row 1 and false.
   */
  private static final byte[] sf_a_i8GameStadiumEntrance =
  {
    0 ,
    2 ,
    1 ,
    2 ,
    3 ,
    0
  };
  /**
   * One row per entrance. Each row holds six x,y pairs that the entrance sequence visits in order:
   * pair 0 is the start camera, pair 1 is the first focus, and pairs 2..5 follow through steps 0,
   * 2, 4 and 7.
   */
  private static final int[][] sf_a2_fEnterCamTarget =
  {
    { 6582, 15784 , 10378, 15784 , 15500,11658 ,  2048,10240 , -2048, 10240 , 0, 10240 } ,
    {-6582, 15784 ,  6582, 15784 ,     0,11658 , -2048,10240 ,  2048, 10240 , 0, 10240 }
  };
            
  public static final int[][] sf_a2_iChallengeFreeKickInformation;
  
  private static boolean s_bGameTimeCount;
  private static int s_iGameTimeCounter;
  private static int s_iGameTimeLimit;
  private static int s_iGameTimeFactor;
  public static int s_iGamePeriod;
  public static boolean s_bGameTeamSwapped;
  public static cPlayer[] s_a_oGameGoalsPlayer;
  public static String s_sGameGoalsText;
  public static int s_iGameCelebrationStatus;
  
  private static int s_fCamPitchX;
  private static int s_fCamPitchY;
  private static cPlayer s_oCamFocusPlayer;
  private static int[] s_a_fCamFocusPosition;
  private static int s_fCamSpeedPlayer;
  private static int s_fCamSpeedPosition;
  private static int s_fCamFocusTeamNumber;
  
  private static int s_iTeamKickOffNumber;
  public static int s_iTeamAdvantageNumber;
  private static int s_iTeamDisadvantageNumber;
  
  public static cPlayer[] s_a_oPlayer;
  public static cPlayer s_oPlayerLastKickedBall;
  public static cPlayer s_oPlayerLastTouchedBall;
  public static cPlayer s_oPlayerControlledCurrent;
  public static int s_iPlayerTimerChange;
  public static int[] s_a_iDifficultyHumanSettings;
  
  private static int s_iPenaltyKickShootOutCount;

  public static int s_iTutorialState;
  
  public static boolean s_bDisplayControlledCurrent;
  public static boolean s_bDisplayBestPartnerHuman;
  
  private static Image s_oImageRefereeCard1;
  private static Image s_oImageRefereeCard2;
  
  private static Image s_oImageEnterMask;
  private static Image s_oImageEnterFlash;
  private static Image s_oImageEnterSmoke;
  public static Image s_oImageEnterFlagTeam0;
  private static Image s_oImageEnterFlagTeam1;
  private static Image s_oImageEnterCharacter;
  public static int s_iStadiumEntrance;
  
  private static int[] s_a_iEnterFlashInfo;
  private static int[] s_a_iEnterSmokeFrame;
  private static int[] s_a_iEnterFlagFrame;
  private static int s_iShutterFrame;
  private static int s_iScoreBannerFrame;
  private static int s_iCutSceneFrame;
  private static boolean s_bGameReplayRecord;
  private static int s_iGameReplayRecordStopDelay;
  
  private static boolean s_bCoachDefendAreaLocked;
  
  public static int[][] s_a2_fCoachFormationTeamLines;
  
  public static int s_iRefereeStatePrevious = -1;
  public static int s_iRefereeStateCurrent = -1;
  public static int s_iRefereeStateNext = -1;
  private static int s_iRefereeStateAllPurposeTimer;
  public static int s_iRefereeStateAllPurposeStep;
  private static int s_fRefereeStopX;
  private static int s_fRefereeStopY;
  public static int s_iRefereeStatusFlag;
  private static cPlayer s_oRefereeOffsidePlayer;
  private static cPlayer s_oRefereeFaultPlayer;
  public static cPlayer s_oRefereePlayerKicker;
  private static int s_iChallengeTimeCounter;
  public static int s_iChallengeTimer;
  public static int s_iChallengeFreeKickNumber;
  public static int s_iChallengeFreeKickTry;

/**
 * Runs once per frame in three phases. If a change is pending, it runs the exit code of the
 * current state, then switches states, then runs the entry code of the new state. It always
 * finishes with the per-frame code of whatever state is now current, so a newly entered state also
 * gets one update in the same call.
 */
private static final void sRefereeStateMachineUpdate()
{                            
  // A transition happens only when Next differs from Current. Any write to Next made during entry
  // code is therefore taken on the next call, not this one.
  if(s_iRefereeStateNext != s_iRefereeStateCurrent)
  {
    // leave the current state
    switch(s_iRefereeStateCurrent)
    {
      // The side chosen by the stadium entrance table is replaced here by a coin flip once the
      // entrance ends.
      case 0: sRefereeTeamSideSet(cMath.sRand(0,2) == 0);
              s_iGameCelebrationStatus |= 8;
              // Releases the entrance-only buffers and textures. s_oImageEnterFlagTeam0 is public
              // and is kept, because state 16 reuses it as the flag for the celebration.
              s_a_iEnterFlashInfo = null;
              s_oImageEnterFlash = null;
              s_a_iEnterFlagFrame = null;
              s_oImageEnterFlagTeam1 = null;
              s_a_iEnterSmokeFrame = null;
              s_oImageEnterSmoke = null;
              s_oImageEnterMask = null;
              s_oImageEnterCharacter = null;
              s_fCamSpeedPosition = 136;
              sCoachUpdateTeamFormation(false);
              break;
                                  
      case 1: s_iPlayerTimerChange = 0;
              // In mode 64, the challenge clock starts from the frame count at kick-off, but only
              // while the adversary has not scored.
              if(64 == cGame.s_i16GameModeCurrent)
              {
                if(0 == sf_a_iTeamGoalCounter[cGame.s_iGameTeamAdversaryNumber])
                {
                  s_iChallengeTimeCounter = cGame.s_iFrameCount;
                }
              }
              break;
                                  
      case 2: if((16 == cGame.s_i16GameModeCurrent) && (0 == cGame.s_iMessageFrame))
              {
                if(6 == s_iTutorialState)
                {
                  // Status bit 8 is paired with team 0 and bit 4 with team 1; these are the same
                  // bits that make state 3 record a goal for team 0 or team 1.
                  if(   ((0 == cGame.s_iGameTeamControlledNumber) && (0 != (s_iRefereeStatusFlag & 8)))
                     || ((1 == cGame.s_iGameTeamControlledNumber) && (0 != (s_iRefereeStatusFlag & 4))))
                  {
                    sTutorialStateSuccess();
                    // This break leaves the switch, so a successful tutorial step skips the
                    // shutter below.
                    break;
                  }
                }
                // Leaving play for state 8 does not close the shutter. Every other exit from play
                // in mode 16 does, unless a message is showing.
                if(8 != s_iRefereeStateNext)
                {
                  s_iShutterFrame = 8;
                }
              }
              break;
                                  
      case 3: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              cPlayer.sCapabilitiesInputResetKick();
              sRefereeOffsideReset();
              // Team compositions are refreshed here except on the way to 16 or 4. State 4
              // refreshes them in its own exit, and state 16 ends the match.
              if(   (16 != s_iRefereeStateNext)
                 && (4 != s_iRefereeStateNext) )
              {
                sCoachUpdateTeamComposition(0);
                sCoachUpdateTeamComposition(1);
              }
              sCoachUpdateTeamFormation(false);
              s_iGameCelebrationStatus |= 8;
              break;
                                  
      case 4: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              // A player is sent off either for status bit 0x1000 or for bit 0x800 while already
              // holding card bit 8. Otherwise the player only gains card bit 8 and resumes.
              if(   (0 != (s_iRefereeStatusFlag & 0x1000))
                 || (   (0 != (s_iRefereeStatusFlag & 0x800))
                     && (0 != (s_oRefereeFaultPlayer.m_i8Card & 8))) )
              {
                s_oRefereeFaultPlayer.m_i8Card |= 0x10;
                s_oRefereeFaultPlayer.m_bCannotPlay = true;
                //check end of match
                for(int t1 = 11, t2 = s_oRefereeFaultPlayer.m_iTeamIndex + 11; t2-- > s_oRefereeFaultPlayer.m_iTeamIndex; )
                {
                  if((s_a_oPlayer[t2].m_bCannotPlay) && (--t1 < 7))
                  {
                    // This exit code runs before line 301 reads s_iRefereeStateNext, so setting 16
                    // here redirects the transition happening now.
                    sf_a_iTeamGoalCounter[s_oRefereeFaultPlayer.m_iTeamNumber] = 0;
                    sf_a_iTeamGoalCounter[1 - s_oRefereeFaultPlayer.m_iTeamNumber] = 3;
                    // Mask 0x3c keeps bits 2..5 of the celebration status and replaces the low two
                    // bits with the winning team.
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 0x3c) | (1 - s_oRefereeFaultPlayer.m_iTeamNumber);
                    s_a_oGameGoalsPlayer[0] = null;
                    if(64 != cGame.s_i16GameModeCurrent)
                    {
                      s_iRefereeStateNext = 16;
                    }
                    else
                    {
                      cGame.sGameStateMachineChangeState(69);
                    }
                    break;
                  }
                }
                // Status 2 links this player to a partner through m_oPlayerSwitched. Both sides of
                // the link are cleared, so neither player points at the other afterwards.
                if(s_oRefereeFaultPlayer.m_i8PlayerChangementStatus == 2)
                {
                  s_oRefereeFaultPlayer.m_oPlayerSwitched.m_oPlayerSwitched = null;
                  s_oRefereeFaultPlayer.m_oPlayerSwitched.m_i8PlayerChangementStatus = 0;
                  s_oRefereeFaultPlayer.m_oPlayerSwitched = null;
                  s_oRefereeFaultPlayer.m_i8PlayerChangementStatus = 0;
                  cGame.s_iGameMenuChangePlayerDone++;
                }
                // For a sent-off player with type bit 0 set, the first still-available player
                // among the first 11 menu slots of that team is switched in. Team 0's block starts
                // at slot 0 and team 1's at slot 16.
                if((s_oRefereeFaultPlayer.m_iType & 1) != 0)
                {                                               
                  for(int t0 = (s_oRefereeFaultPlayer.m_iTeamNumber == 0) ? 0 : 16, t1 = 0; t1 < 11; t1++)
                  {
                    if(!cGame.s_a_oGameMenuPlayers[t1 + t0].m_bCannotPlay)
                    {
                      cGame.sGameMenuChangePlayerSwitch(s_oRefereeFaultPlayer.m_iIndexMenu , cGame.s_a_oGameMenuPlayers[t1 + t0].m_iIndexMenu);
                      break;
                    }
                  }
                }
              }
              else
              {
                s_oRefereeFaultPlayer.m_i8Card |= 8;
                if((s_oRefereeFaultPlayer.m_iType & 1) != 0)
                {
                  s_oRefereeFaultPlayer.mStateMachineStateChange(32,true);
                }
                else
                {
                  s_oRefereeFaultPlayer.mStateMachineStateChange(17,true);
                }
              }
              s_oImageRefereeCard1 = s_oImageRefereeCard2 = null;
              s_oCamFocusPlayer = null;
              sCoachUpdateTeamComposition(0);
              sCoachUpdateTeamComposition(1);
              s_bGameReplayRecord = true;
              break;
                                  
      case 5: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
              break;
                                  
      case 6: s_oRefereePlayerKicker = null;
              break;
                                  
      case 9: s_bCoachDefendAreaLocked = false;
              break;
                                  
      case 10: if(32 != cGame.s_i16GameModeCurrent)
               {
                 s_oRefereePlayerKicker = null;
               }
               s_a_fCamFocusPosition = null;
               s_fCamSpeedPosition = 136;
               break;
                                  
      // After a goal, the next free kick in the list is prepared with its try count reset to 1.
      // This stops at sf_iChallengeFreeKickCount - 1, so the index never runs past the last entry.
      case 13: if( (s_iChallengeFreeKickNumber < (sf_iChallengeFreeKickCount - 1)) && (0 != (s_iRefereeStatusFlag & 0xc)) )
               {
                 s_iChallengeFreeKickTry = 1;
                 s_iChallengeFreeKickNumber++;
               }
               // Undoes the mSteeringBehaviorPlayerIgnoreSet(-1) applied to the same kicker when
               // state 12 was entered.
               s_oRefereePlayerKicker.mSteeringBehaviorPlayerIgnoreSet(0);
               break;
                                  
      case 14: s_oRefereePlayerKicker = null;
               break;
                                  
      case 16: s_iGameCelebrationStatus |= 8;
               s_a_iEnterFlashInfo = null;
               s_oImageEnterFlash = null;
               s_a_iEnterFlagFrame = null;
               s_a_iEnterSmokeFrame = null;
               s_oImageEnterSmoke = null;
               break;

      default: break;
    }
    
    s_iRefereeStatePrevious = s_iRefereeStateCurrent;
    s_iRefereeStateCurrent = s_iRefereeStateNext;
    
    // enter the new state
    switch(s_iRefereeStateCurrent)
    {
      case 0: {
                cGame.sMessageForegroundSet(0,3);
                // Random-free part of the entrance: the stadium configuration picks both the
                // camera row and the team side through the bits of the table entry.
                int t0 = sf_a_i8GameStadiumEntrance[cGame.sf_a_iGameConfiguration[14]];
                s_iStadiumEntrance = t0 & 1;
                sRefereeTeamSideSet((t0 & 2) != 2);
                // 78 + 9*8 = 150 ints of flash state.
                s_a_iEnterFlashInfo = new int[78 + 9*8];
                s_a_iEnterFlagFrame = new int[sf_a_fEnterFlagPosition.length>>1];
                // Smoke is optional. Its texture is loaded only when this array exists, so
                // anything that draws smoke must accept both being null.
                if(cMath.sRand(0,10) == 0)
                {
                  s_a_iEnterSmokeFrame = new int[sf_a_fEnterSmokePosition.length>>1];
                }
                // The textures are read from one resource between open and close. The offsets must
                // stay paired with their sizes: 0+146, 146+390, 536+991 and 1527+1492.
                cGame.sResourceOpen("/u");
                s_oImageEnterFlash = cGame.sResourceTextureGet(0,146);
                if(s_a_iEnterSmokeFrame != null)
                {
                  s_oImageEnterSmoke = cGame.sResourceTextureGet(146,390);
                }
                s_oImageEnterMask = cGame.sResourceTextureGet(536,991);
                s_oImageEnterCharacter = cGame.sResourceTextureGet(1527,1492);
                cGame.sResourceClose();
                s_oImageEnterFlagTeam1 = cGame.sResourceFlagStadiumTeamLoad(1);
                for(int t1 = s_a_iEnterFlagFrame.length; t1-- > 0; )
                {
                  s_a_iEnterFlagFrame[t1] = cMath.sRand(1,10);
                }
                s_fCamPitchX = sf_a2_fEnterCamTarget[s_iStadiumEntrance][0];
                s_fCamPitchY = sf_a2_fEnterCamTarget[s_iStadiumEntrance][1];
                s_oCamFocusPlayer = null;
                s_a_fCamFocusPosition = new int[2];
                s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][2];
                s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][3];
                sPitchResetReplay(false);
                s_iRefereeStateAllPurposeStep = 0;
                cBall.sBallPlace(0,0,36,true);
                cPlayer.sSteeringVelocitySetMax(100);
                for(int t1 = s_a_oPlayer.length; t1-- > 0; )
                {
                  s_a_oPlayer[t1].mStateMachineStateChange(12,true);
                }
                // Keeps only the low two bits of the celebration status, which hold the result;
                // every other display bit is cleared for the new match.
                s_iGameCelebrationStatus &= 3;
                cApplet.sSoundEffectPlayRequest(7,true);
                s_bDisplayControlledCurrent = false;
                s_bDisplayBestPartnerHuman = false;
                break;
              }
          
      case 1: {
                if(16 == cGame.s_i16GameModeCurrent)
                {
                  if(7 <= s_iTutorialState)
                  {
                    cGame.sf_a_iGameConfiguration[20] = 3;
                    s_iTeamAdvantageNumber = cGame.s_iGameTeamAdversaryNumber;
                    s_iTeamKickOffNumber = cGame.s_iGameTeamAdversaryNumber;
                    s_iTeamDisadvantageNumber = cGame.s_iGameTeamControlledNumber;
                  }
                  else
                  {
                    cGame.sf_a_iGameConfiguration[20] = 1;
                    s_iTeamAdvantageNumber = cGame.s_iGameTeamControlledNumber;
                    s_iTeamKickOffNumber = cGame.s_iGameTeamControlledNumber;
                    s_iTeamDisadvantageNumber = cGame.s_iGameTeamAdversaryNumber;
                  }
                  sCoachUpdateTeamOpponentCount(false,true);
                  s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber].m_a_i8PlayerChara[5] = 0;
                }
                cBall.sBallPlace(0,0,36,true);
                s_oCamFocusPlayer = null;
                s_a_fCamFocusPosition = null;
                s_fCamPitchX = s_fCamPitchY = 0;
                // Bit 1 is set at the end of a period (line 1276). XOR with 3 flips bit 0 and
                // clears bit 1, so 2 becomes 1 and 3 becomes 0: the other team kicks off, and the
                // pitch sides swap.
                if((s_iTeamKickOffNumber & 2) != 0)
                {
                  // team side swapped
                  sRefereeTeamAdvantageSet(s_iTeamKickOffNumber ^= 3,false);
                  sRefereeTeamSideSet(!s_bGameTeamSwapped);
                }
                cPlayer.sSteeringStayBehindLineSet(0,-8704,0,8704,0);
                cPlayer.sSteeringStayBehindLineSet(0,8704,0,-8704,1);
                cPlayer.sSteeringStayAwayFromBallDistSet(2342,0);
                cPlayer.sSteeringStayAwayFromBallDistSet(2342,1);
                cPlayer.sSteeringBehaviorTeamRespectSet(80,0);
                cPlayer.sSteeringBehaviorTeamRespectSet(80,1);
                cPlayer.sSteeringVelocitySetMax(100);
                cPlayer.sSteeringKeepFormationScale(0,-6720,0,cPlayer.sf_a_iFormationScaleInfo[0][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[0][3] << 8);
                cPlayer.sSteeringKeepFormationScale(1,0,6720,cPlayer.sf_a_iFormationScaleInfo[1][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[1][3] << 8);
                for(int t0 = s_a_oPlayer.length; t0-- > 0; )
                {
                  s_a_oPlayer[t0].mStateMachineStateChange(24,true);
                  s_a_oPlayer[t0].m_bVisibility = true;
                }

                cPlayer[] oPlayersKicker = null;
                // Orders the two kickers so [0] has the smaller formation Y. [0] becomes the
                // controlled or AI kicker and [1] the partner.
                if( (oPlayersKicker = sCoachFindActionPlayers(s_iTeamAdvantageNumber,2,63,false,true))[0].m_fFormationScaledY > oPlayersKicker[1].m_fFormationScaledY)
                {
                  cPlayer oPlayerTemp = oPlayersKicker[0];
                  oPlayersKicker[0] = oPlayersKicker[1];
                  oPlayersKicker[1] = oPlayerTemp;
                }
                if(cGame.s_iGameTeamControlledNumber == s_iTeamAdvantageNumber)
                {
                  oPlayersKicker[0].mStateMachineStateChange(4,true);
                }
                else
                {
                  oPlayersKicker[0].mStateMachineStateChange(22,true);
                }
                oPlayersKicker[1].mStateMachineStateChange(23,true);
                sCoachControlledPlayerSet(oPlayersKicker[0]);
                sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,1,false,true));
                // The two opposing players are only moved into the fixed positions of ±768 or ±512
                // on x and ∓2854 on y when both exist and neither has type bit 0 set.
                if(((oPlayersKicker = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,2,63,false,true))[0] != null) && (oPlayersKicker[1] != null) && (0 == ((oPlayersKicker[0].m_iType | oPlayersKicker[1].m_iType) & 1)))
                {
                  if(oPlayersKicker[0].m_fFormationScaledY > oPlayersKicker[1].m_fFormationScaledY)
                  {
                    cPlayer oPlayerTemp = oPlayersKicker[0];
                    oPlayersKicker[0] = oPlayersKicker[1];
                    oPlayersKicker[1] = oPlayerTemp;
                  }
                  if(s_iTeamDisadvantageNumber == 0)
                  {
                    oPlayersKicker[0].m_fFormationScaledX = -768;
                    oPlayersKicker[1].m_fFormationScaledX = -512;
                  }
                  else
                  {
                    oPlayersKicker[0].m_fFormationScaledX = 768;
                    oPlayersKicker[1].m_fFormationScaledX = 512;
                  }
                  oPlayersKicker[0].m_fFormationScaledY = -2854;
                  oPlayersKicker[1].m_fFormationScaledY = 2854;
                }
                cPlayer oPlayerRespond = null;
                // Only when the human team kicks off does one opposing player get pulled to
                // formation Y 0.
                if( (cGame.s_iGameTeamControlledNumber == s_iTeamAdvantageNumber) && 
                    (null != (oPlayerRespond = sCoachFindActionPlayer(s_iTeamDisadvantageNumber,193,false,false))) )
                {
                  oPlayerRespond.m_fFormationScaledY = 0;
                }
                if(16 != cGame.s_i16GameModeCurrent)
                {
                  if((s_iGamePeriod == 2) && (cPitch.s_iGameTimeCounter == 0))
                  {
                    cGame.sMessageForegroundSet(130,0);
                  }
                  else
                  {
                    cGame.sMessageForegroundSet(246,0);
                  }
                  cApplet.sSoundEffectPlayRequest(1,false);
                  s_bGameReplayRecord = true;
                }
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }

      case 2: s_iRefereeStatusFlag = 0;
              s_oRefereeFaultPlayer = null;
              cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
              cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
              cPlayer.sSteeringVelocitySetMax(s_a_iDifficultyHumanSettings[0]);
              // In modes that share a bit with 0x14, the game clock never runs, and offside state
              // is reset at each restart instead.
              if((cGame.s_i16GameModeCurrent & 0x14) != 0)
              {
                sRefereeOffsideReset();
              }
              else
              {
                s_bGameTimeCount = true;
              }
              s_bDisplayControlledCurrent = true;
              s_bDisplayBestPartnerHuman = true;
              break;
        
      // The goal branch returns before line 586, so a goal leaves the velocity cap unchanged, and
      // so do goals in modes that share a bit with 0x14.
      case 3: s_bGameTimeCount = false;
              if(0 != (s_iRefereeStatusFlag & 0xc))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  s_iRefereeStateAllPurposeTimer = 60;
                  sRefereeTeamAdvantageSet(cGame.s_iGameTeamControlledNumber,false);
                  break;
                }
                s_iGameReplayRecordStopDelay = 15;
                // goal minute, with the overtime flag in bit 7
                int t1 = ((cPitch.s_iGameTimeCounter < s_iGameTimeLimit) ? cPitch.s_iGameTimeCounter : s_iGameTimeLimit) * s_iGameTimeFactor / 900;
                if(s_iGamePeriod > 1)
                {
                  // 45 << 1 is 90.
                  t1 += 45 << 1;
                }
                if(cPitch.s_iGameTimeCounter < s_iGameTimeLimit)
                {
                  t1++;
                }
                else
                {
                  t1 |= 128;
                }
                // The goal is credited to the last kicker, and only falls back to the last toucher
                // when no one has kicked.
                cPlayer oGoalPlayer = (cPitch.s_oPlayerLastKickedBall != null) ? cPitch.s_oPlayerLastKickedBall : s_oPlayerLastTouchedBall;
                if((s_iRefereeStatusFlag & 4) != 0)
                {
                  sRefereeGoalRecord(1,oGoalPlayer,t1);
                }
                else
                {
                  sRefereeGoalRecord(0,oGoalPlayer,t1);
                }
                // The goal sequence in the per-frame code is keyed on this 135-frame countdown:
                // focus change at 113, banner setup at 90 and 75, shutter at 2.
                s_iRefereeStateAllPurposeTimer = 135;
                cApplet.sSoundStopRequest();
                cApplet.sSoundEffectPlayRequest(7,false);
                sCoachSetupCelebration();
                break;
              }
              // The order of these tests is the priority of the stoppage message. Only the first
              // matching reason sets the message and the timer.
              if(0 != (s_iRefereeStatusFlag & 0x600))
              {
                cApplet.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(142,0);
                s_iRefereeStateAllPurposeTimer = 60;
                sf_a_iGameStatistics[12 + s_oRefereeFaultPlayer.m_iTeamNumber]++;
              }
              else if((cGame.s_i16GameModeCurrent != 64) && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit))
              {
                // Periods 1 and 3 use one sound and message pair; every other period end uses the
                // other.
                if((s_iGamePeriod != 3) && (s_iGamePeriod != 1))
                {
                  cApplet.sSoundEffectPlayRequest(3,false);
                  cGame.sMessageForegroundSet(173,0);
                }
                else
                {
                  cApplet.sSoundEffectPlayRequest(4,false);
                  cGame.sMessageForegroundSet(125,0);
                }
                s_iRefereeStateAllPurposeTimer = 67;
              }
              else if((cGame.s_i16GameModeCurrent == 64) && (s_iChallengeTimer > 4500))
              {
                cGame.sMessageForegroundSet(13,0);
                s_iRefereeStateAllPurposeTimer = 67;
              }
              else if(0 != (s_iRefereeStatusFlag & 0x100))
              {
                cApplet.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(311,0);
                s_iRefereeStateAllPurposeTimer = 60;
                sf_a_iGameStatistics[15 + s_oRefereeOffsidePlayer.m_iTeamNumber]++;
              }
              else if(0 != (s_iRefereeStatusFlag & 3))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  // In modes that share a bit with 0x14, the fault is always charged to the
                  // adversary's first player rather than to the last toucher.
                  s_oRefereeFaultPlayer = s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber];
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                else
                {
                  s_oRefereeFaultPlayer = s_oPlayerLastTouchedBall;
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                cApplet.sSoundEffectPlayRequest(2,false);
                cGame.sMessageForegroundSet(375,0);
              }
              else if(0 != (s_iRefereeStatusFlag & 0x30))
              {
                if((cGame.s_i16GameModeCurrent & 0x14) != 0)
                {
                  s_oRefereeFaultPlayer = s_a_oPlayer[11*cGame.s_iGameTeamAdversaryNumber];
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                else
                {
                  s_oRefereeFaultPlayer = s_oPlayerLastTouchedBall;
                  s_iRefereeStateAllPurposeTimer = 60;
                }
                cApplet.sSoundEffectPlayRequest(2,false);
                // The message depends on whether bit 0x10 and the fault team agree: the XOR is
                // true when exactly one of them is set.
                if((0 != (s_iRefereeStatusFlag & 0x10)) ^ (0 != s_oRefereeFaultPlayer.m_iTeamNumber))
                {
                  cGame.sMessageForegroundSet(88,0);
                }
                else
                {
                  cGame.sMessageForegroundSet(169,0);
                }
              }
              // Reached by every non-goal stoppage, including period ends and the challenge
              // timeout.
              cPlayer.sSteeringVelocitySetMax(40);
              break;

      case 4: s_bGameReplayRecord = false;
              s_oCamFocusPlayer = s_oRefereeFaultPlayer;
              s_oRefereeFaultPlayer.mSteeringBehaviorPlayerIgnoreSet(-1);
              s_oRefereeFaultPlayer.m_fVx = s_oRefereeFaultPlayer.m_fVy = 0;
              // Places the player 768 units to the side of the stop point, away from x = 0. For
              // example, a stop at x 3000 gives 3768 and a stop at x -3000 gives -3768.
              if(s_fRefereeStopX > 0)
              {
                s_oRefereeFaultPlayer.m_fX = s_fRefereeStopX + 768;
              }
              else
              {
                s_oRefereeFaultPlayer.m_fX = s_fRefereeStopX - 768;
              }
              s_oRefereeFaultPlayer.m_fY = s_fRefereeStopY;
              s_oRefereeFaultPlayer.mStateMachineStateChange(29,true);
              cPlayer.sSteeringStayAwayFromBallDistSet(5<<8,0);
              cPlayer.sSteeringStayAwayFromBallDistSet(5<<8,1);
              cPlayer.sSteeringBehaviorTeamRespectSet(98,0);
              cPlayer.sSteeringBehaviorTeamRespectSet(98,1);
              cPlayer.sSteeringVelocitySetMax(40);
              sCoachControlledPlayerSet(s_oRefereeFaultPlayer);
              cGame.sResourceOpen("/u");
              cGame.sResourceBufferPrimaryLoad(3379,389);
              // Both card images decode from the same primary buffer. For the second image, the 6
              // bytes from offset 3768 are first copied over offset 77, so it must be fetched
              // after that copy. Card1 must be fetched before the copy when two cards are shown.
              if(0 == (s_iRefereeStatusFlag & 0x1000))
              {
                s_oImageRefereeCard1 = cGame.sResourceImagePalettizedGet(83);
                if(0 != (s_oRefereeFaultPlayer.m_i8Card & 8))
                {
                  cGame.sResourceBufferSecondaryLoad(3768,6);
                  System.arraycopy(cGame.s_a_i8ResourceBufferSecondary,0,cGame.s_a_i8ResourceBufferPrimary,77,6);
                  s_oImageRefereeCard2 = cGame.sResourceImagePalettizedGet(83);
                }
              }
              else
              {
                cGame.sResourceBufferSecondaryLoad(3768,6);
                System.arraycopy(cGame.s_a_i8ResourceBufferSecondary,0,cGame.s_a_i8ResourceBufferPrimary,77,6);
                s_oImageRefereeCard1 = cGame.sResourceImagePalettizedGet(83);
              }
              cGame.sResourceClose();
              s_iCutSceneFrame = 0;
              s_iRefereeStateAllPurposeTimer = 60;
              break;
        
      case 5: s_iRefereeStateAllPurposeTimer = 45;
              // Period 4 is the fixed series of kicks. Each kick counts down slot 4+team. A scored
              // kick adds 1 to the low byte and 1 at bit 8+2*count, while a miss adds 2 at that
              // position. For example, kick round 1 missed adds 2<<10 = 2048.
              if(s_iGamePeriod == 4)
              {
                sf_a_iTeamGoalCounter[4 + s_iTeamAdvantageNumber]--;
                if(0 != (s_iRefereeStatusFlag & 0xc))
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber]++;
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] += (1 << (8 + (s_iPenaltyKickShootOutCount << 1)));
                }
                else
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] += (2 << (8 + (s_iPenaltyKickShootOutCount << 1)));
                }
                // The outcome is decided early when one team's score is out of the other's reach:
                // a team wins once its score exceeds the rival's score plus the rival's remaining
                // count in slot 4 or 5.
                if((sf_a_iTeamGoalCounter[2] & 255) > (sf_a_iTeamGoalCounter[3] & 255) + sf_a_iTeamGoalCounter[5])
                {
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | 16;
                }
                else if( (sf_a_iTeamGoalCounter[2] & 255) + sf_a_iTeamGoalCounter[4] < (sf_a_iTeamGoalCounter[3] & 255) )
                {
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 1);
                }
              }
              else
              {
                // Any other period is one kick per team per round. A goal adds to slot 4+team and
                // sets bit 18, and a miss sets bit 19. The result is decided only after team 1 has
                // kicked and the two counts differ.
                if(0 != (s_iRefereeStatusFlag & 0xc))
                {
                  sf_a_iTeamGoalCounter[4 + s_iTeamAdvantageNumber]++;
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] |= (1 << (16+2));
                }
                else
                {
                  sf_a_iTeamGoalCounter[2 + s_iTeamAdvantageNumber] |= (1 << (16+3));
                }
                if((s_iTeamAdvantageNumber == 1) && (sf_a_iTeamGoalCounter[4] != sf_a_iTeamGoalCounter[5]))
                {
                  if(sf_a_iTeamGoalCounter[4] > sf_a_iTeamGoalCounter[5] )
                  {
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 0);
                  }
                  else
                  {
                    s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 8) | (16 | 1);
                  }
                }
              }
              // Bit value 2 of the celebration status stays set while the shootout is undecided.
              // Mode 128 never ends here and always brings in the next kicker.
              if( (cGame.s_i16GameModeCurrent != 128) && (0 == (s_iGameCelebrationStatus & 2)) )
              {
                s_iRefereeStateNext = 16;
              }
              else
              {
                sCoachFindShootOutKicker().mStateMachineStateChange(37,true);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = false;
              }
              break;
        
      case 6: {
                s_a_fCamFocusPosition = new int[2];
                int t1,t2;
                if(0 != (s_iRefereeStatusFlag & 0x10))
                {
                  t1 = -13259;
                }
                else
                {
                  t1 = 13259;
                }
                if(0 != (s_iRefereeStatusFlag & 0x40))
                {
                  t2 = 8523;
                }
                else
                {
                  t2 = -8523;
                }
                cBall.sBallPlace(t1,t2,36,true);
                sf_a_iGameStatistics[9 + s_iTeamAdvantageNumber]++;
                sRefereeCornerInit(null);
                // Corner-side restart: the ball goes to ±13259, ±8523, with the x sign set by
                // status 0x10 and the y sign by 0x40.
                cApplet.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }

      case 7: {
                int t1,t2;
                if(0 != (s_iRefereeStatusFlag & 0x10))
                {
                  t1 = -12032;
                }
                else
                {
                  t1 = 12032;
                }
                if(0 != (s_iRefereeStatusFlag & 0x40))
                {
                  t2 = 2345;
                }
                else
                {
                  t2 = -2345; 
                }
                cBall.sBallPlace(t1,t2,36,true);
                cPlayer.sSteeringVelocitySetMax(133);
                // Every player except the responder is parked in state 21. The responder is either
                // handed to the human or driven by the AI, depending on which team has the
                // restart.
                cPlayer oRespondPlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,254,false,true);
                int t0 = s_a_oPlayer.length;
                while(t0-- > 0)
                {
                  if(s_a_oPlayer[t0] != oRespondPlayer)
                  {
                    s_a_oPlayer[t0].mStateMachineStateChange(21,true);
                  }
                  else if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                  {
                    s_a_oPlayer[t0].mStateMachineStateChange(9,true);
                    sCoachControlledPlayerSet(s_a_oPlayer[t0]);
                  }
                  else
                  {
                    s_a_oPlayer[t0].mStateMachineStateChange(34,true);
                  }
                }
                cPlayer.sSteeringKeepFormationScale(0,-4480,2240,cPlayer.sf_a_iFormationScaleInfo[0][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[0][3] << 8);
                cPlayer.sSteeringKeepFormationScale(1,-2240,4480,cPlayer.sf_a_iFormationScaleInfo[1][3] << 8,-cPlayer.sf_a_iFormationScaleInfo[1][3] << 8);
                cPlayer.sSteeringKeepFormationScalePlayersMove();
                cPlayer oGoaliePlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,251,false,true);
                // When the responder is not the goalkeeper pick, that pick is set to ±8064 on x,
                // keeping the sign of its current y at ±4352.
                if(oGoaliePlayer != oRespondPlayer)
                {
                  if(s_iTeamAdvantageNumber == 0)
                  {
                    oGoaliePlayer.m_fX = -8064;
                  }
                  else
                  {
                    oGoaliePlayer.m_fX = 8064;
                  }
                  if(oGoaliePlayer.m_fY > 0)
                  {
                    oGoaliePlayer.m_fY = 4352;
                  }
                  else
                  {
                    oGoaliePlayer.m_fY = -4352;
                  }
                }
                cApplet.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }
          
      case 8: {
                s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
                int t1 = (s_a2_fCoachFormationTeamLines[s_iTeamAdvantageNumber][0]);

                if(s_iTeamAdvantageNumber == 0)
                {
                  cPlayer.sSteeringStayBehindLineSet(t1,8704,t1,-8704,0);
                  cPlayer.sSteeringStayBehindLineSet(t1,8704,t1,-8704,1);
                }
                else
                {
                  cPlayer.sSteeringStayBehindLineSet(t1,-8704,t1,8704,0);
                  cPlayer.sSteeringStayBehindLineSet(t1,-8704,t1,8704,1);
                }
                cPlayer.sSteeringBehaviorTeamRespectSet(82,0);
                cPlayer.sSteeringBehaviorTeamRespectSet(82,1);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = true;
                break;
              }
     
      case 9: {
                cPlayer[] oPlayersKickerReceiver = null;
                if(0 != (s_iRefereeStatusFlag & 2))
                {
                  // The ball is placed beyond the ±8704 touchline at height 512. State 9 ends when
                  // the ball comes back inside or drops to 36.
                  cBall.sBallPlace(s_fRefereeStopX,-8864,512,true);
                  cPlayer.sSteeringStayBehindLineSet(-13440,-8448,13440,-8448,s_iTeamAdvantageNumber);
                  sCoachDefendOnAreaSet$2e711841(s_fRefereeStopX - 3360,-4352);
                }
                else
                {
                  cBall.sBallPlace(s_fRefereeStopX,9120,512,true);
                  cPlayer.sSteeringStayBehindLineSet(13440,8192,-13440,8192,s_iTeamAdvantageNumber);
                  sCoachDefendOnAreaSet$2e711841(s_fRefereeStopX - 3360,8704);
                }
                cPlayer.sSteeringStayAwayFromBallDistSet(2432,s_iTeamDisadvantageNumber);
                cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamDisadvantageNumber);
                cPlayer.sSteeringStayAwayFromBallDistSet(1792,s_iTeamAdvantageNumber);
                cPlayer.sSteeringBehaviorTeamRespectSet(114,s_iTeamAdvantageNumber);
                cPlayer.sSteeringVelocitySetMax(70);
                if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                {
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamAdvantageNumber,3,193,false,true);
                  oPlayersKickerReceiver[0].mStateMachineStateChange(5,true);
                  sCoachControlledPlayerSet(oPlayersKickerReceiver[1]);
                  s_oPlayerControlledCurrent.mStateSetupThrowInReceive(768,1280);
                  s_oPlayerControlledCurrent.mStateMachineStateChange(6,true);
                  oPlayersKickerReceiver[2].mStateSetupThrowInReceive(-768,3840);
                  oPlayersKickerReceiver[2].mStateMachineStateChange(26,true);
                  // Either of the two opposing markers may be missing, so each is checked before
                  // use.
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,2,193,false,false);
                  if(oPlayersKickerReceiver[0] != null)
                  {
                    oPlayersKickerReceiver[0].mStateSetupThrowInReceive(768,1281);
                  }
                  if(oPlayersKickerReceiver[1] != null)
                  {
                    oPlayersKickerReceiver[1].mStateSetupThrowInReceive(-768,3841);
                  }
                }
                else
                {
                  oPlayersKickerReceiver = sCoachFindActionPlayers(s_iTeamAdvantageNumber,3,193,false,true);
                  oPlayersKickerReceiver[0].mStateMachineStateChange(25,true);
                  oPlayersKickerReceiver[1].mStateSetupThrowInReceive(768,1280);
                  oPlayersKickerReceiver[1].mStateMachineStateChange(27,true);
                  oPlayersKickerReceiver[2].mStateSetupThrowInReceive(-768,3840);
                  oPlayersKickerReceiver[2].mStateMachineStateChange(26,true);
                  sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,193,false,true));
                  s_oPlayerControlledCurrent.mStateSetupThrowInReceive(0,2432);
                  s_oPlayerControlledCurrent.mStateMachineStateChange(6,true);
                }
                cApplet.sSoundEffectPlayRequest(2,false);
                s_bDisplayControlledCurrent = true;
                s_bDisplayBestPartnerHuman = false;
                break;
              }
                                 
      case 10: sRefereeFreeKickInit(s_oRefereePlayerKicker);
               cGame.sMessageForegroundSet(157,0);
               cApplet.sSoundEffectPlayRequest(2,false);
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = true;
               break;
    
      case 11: {
                 s_bGameReplayRecord = false;
                 s_oPlayerLastTouchedBall = null;
                 cPitch.s_oPlayerLastKickedBall = null;
                 cPlayer.sSteeringStayBehindLineSet(0,-8704,0,8704,0);
                 cPlayer.sSteeringStayBehindLineSet(0,8704,0,-8704,1);
                 sRefereeTeamSideSet(false);
                 // Each try restarts from the coordinates of the current challenge entry, which is
                 // used as both the camera position and the stop point.
                 s_fCamPitchX = sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][0];
                 s_fCamPitchY = sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][1];
                 s_fRefereeStopX = s_fCamPitchX;
                 s_fRefereeStopY = s_fCamPitchY;
                 cPlayer.sCapabilitiesInputResetKick();
                 sRefereeTeamAdvantageSet(0,false);
                 sRefereeOffsideReset();
                 sCoachUpdateTeamFormation(false);
                 int t0 = s_a_oPlayer.length;
                 while(t0-- > 0)
                 {
                   cPlayer oPlayer = s_a_oPlayer[t0];
                   if((oPlayer.m_iType & 1) != 0)
                   {
                     oPlayer.mStateMachineStateChange(32,true);
                   }
                   else
                   {
                     oPlayer.mStateMachineStateChange(17,true);
                   }
                 }
                 s_iChallengeTimeCounter = 0;
                 s_iChallengeTimer = 0;
                 s_bGameTimeCount = true;
                 break;
               }
        
      case 12: s_iRefereeStatusFlag = 0;
               s_oRefereeFaultPlayer = null;
               cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
               cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
               cPlayer.sSteeringVelocitySetMax(s_a_iDifficultyHumanSettings[0]);
               sRefereeOffsideReset();
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = true;
               s_oRefereePlayerKicker.mSteeringBehaviorPlayerIgnoreSet(-1);
               break;
        
      case 13: s_iRefereeStateAllPurposeTimer = 60;
               break;

      case 14: s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
               sRefereePenaltyInit(null);
               cGame.sMessageForegroundSet(158,0);
               cApplet.sSoundEffectPlayRequest(2,false);
               s_bDisplayControlledCurrent = true;
               s_bDisplayBestPartnerHuman = false;
               break;

      case 15: {
                 s_fCamFocusTeamNumber = s_iTeamAdvantageNumber;
                 s_iRefereeStatusFlag = 0;
                 s_oRefereeFaultPlayer = null;
                 sRefereeTeamSideSet(s_iTeamAdvantageNumber == 1);
                 int t0 = s_a_oPlayer.length;
                 while(t0-- > 0)
                 {
                   cPlayer oPlayer = s_a_oPlayer[t0];
                   // Players line up by index around x = 0 with up to 256 of jitter: index 6 gives
                   // x from 0 to 256. Team 0 stands at y from 256 to 1280, and team 1 at the
                   // mirrored negative y.
                   oPlayer.m_fX = (oPlayer.m_iIndex << 8) - 1536 + cMath.sRand(0,256);
                   if(oPlayer.m_iTeamNumber == 0)
                   {
                     oPlayer.m_fY = 256 + cMath.sRand(0,1024);
                   }
                   else
                   {
                     oPlayer.m_fY = -256 - cMath.sRand(0,1024);
                   }
                   oPlayer.mStateMachineStateChange(29,true);
                 }
                 cPlayer oPlayerShooterPenalty = sCoachFindShootOutKicker();
                 sCoachSetupPenalty(oPlayerShooterPenalty);  
                 // The introduction message is shown only before the very first kick of a non-128
                 // shootout.
                 if( (cGame.s_i16GameModeCurrent != 128) && (s_iGamePeriod == 4) && (s_iTeamAdvantageNumber == 0) && (s_iPenaltyKickShootOutCount == 0) )
                 {
                   cGame.sMessageForegroundSet(316,0);
                 }
                 cApplet.sSoundEffectPlayRequest(2,false);
                 s_sGameGoalsText = oPlayerShooterPenalty.m_sName;
                 sPitchResetReplay(true);
                 s_bDisplayControlledCurrent = true;
                 s_bDisplayBestPartnerHuman = false;
                 break;
               }

      case 16: if(128 == cGame.s_i16GameModeCurrent)
               {
                 s_iScoreBannerFrame = 60;
                 s_iRefereeStateAllPurposeTimer = 60;
                 s_iRefereeStateAllPurposeStep = 7;
                 s_iGameCelebrationStatus |= 2;
               }
               else if((s_iGameCelebrationStatus & 2) != 0)
               {
                 cApplet.sSoundEffectPlayRequest(7,true);
                 s_iRefereeStateAllPurposeTimer = 15;
                 s_iRefereeStateAllPurposeStep = 7;
               }
               else
               {
                 cApplet.sSoundEffectPlayRequest(7,true);
                 sCoachSetupCelebration();
                 s_oCamFocusPlayer = cPlayer.s_oCelebrationFocusPlayer;
                 s_fCamSpeedPlayer = 85;
                 if( (s_iGameCelebrationStatus & 3) == cGame.s_iGameTeamControlledNumber )
                 {
                   s_iRefereeStateAllPurposeStep = 0;
                   // The entrance flag and flash effects are replayed for the human team's win,
                   // using s_oImageEnterFlagTeam0 as the flag.
                   s_a_iEnterFlashInfo = new int[78 + 9*8];
                   s_a_iEnterFlagFrame = new int[sf_a_fEnterFlagPosition.length>>1];
                   if(cMath.sRand(0,10) == 0)
                   {
                     s_a_iEnterSmokeFrame = new int[sf_a_fEnterSmokePosition.length>>1];
                   }
                   s_oImageEnterFlagTeam1 = s_oImageEnterFlagTeam0;
                   cGame.sResourceOpen("/u");
                   s_oImageEnterFlash = cGame.sResourceTextureGet(0,146);
                   if(s_a_iEnterSmokeFrame != null)
                   {
                     s_oImageEnterSmoke = cGame.sResourceTextureGet(146,390);
                   }
                   cGame.sResourceClose();
                   for(int t0 = s_a_iEnterFlagFrame.length; t0-- > 0; )
                   {
                     s_a_iEnterFlagFrame[t0] = cMath.sRand(1,10);
                   }
                 }
                 else if(   (4 != s_iGamePeriod)
                         && (5 != s_iGamePeriod) )
                 {
                   s_iRefereeStateAllPurposeStep = 2;
                 }
                 else
                 {
                   s_iRefereeStateAllPurposeStep = 1;
                 }
                 // Mask 0x33 clears bits 2 and 3 of the celebration status and keeps the result
                 // bits.
                 s_iGameCelebrationStatus &= 0x33;
                 s_bDisplayControlledCurrent = false;
                 s_bDisplayBestPartnerHuman = false;
               }
               break;

      default: break;
    }
  }
    
  switch(s_iRefereeStateCurrent)
  {
    // The skip sets step 9 with a timer of 3. The timer test stops a held key from resetting the
    // countdown every frame once it is at 3 or below.
    case 0: if( ((s_iRefereeStateAllPurposeStep < 9) || (s_iRefereeStateAllPurposeTimer > 3)) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
            {
              // skip the entrance
              s_iRefereeStateAllPurposeTimer = 3;
              s_iRefereeStateAllPurposeStep = 9;
            }
            switch(s_iRefereeStateAllPurposeStep)
            {
              case 8:
              case 5:
              case 1:
              // Steps 0, 1, 5 and 8 each wait until the camera is within 136 of its focus on the
              // larger axis. Only the move from step 0 to step 1 retargets the camera here.
              case 0: if(cMath.sNormChessboard(s_a_fCamFocusPosition[0] - s_fCamPitchX,s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136)
                      {
                        if(++s_iRefereeStateAllPurposeStep == 1)
                        {                             
                          s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][4];
                          s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][5];
                        }
                      }
                      return;

              case 3:
              // Step 3 watches team 1 (offset 11) and step 6 watches team 0. Only the first able
              // player in entry order matters: once it has stopped, a 30-frame hold starts.
              case 6: for(int t0 = (s_iRefereeStateAllPurposeStep == 3) ? 11 : 0 , t1 = 0; t1 < cPlayer.sf_a_iPlayerOrderEnterInThePitch.length; t1++)
                      {
                        cPlayer oPlayer = s_a_oPlayer[t0 + cPlayer.sf_a_iPlayerOrderEnterInThePitch[t1]];
                        if(oPlayer.m_bCannotPlay)
                        {
                          continue;
                        }
                        if(oPlayer.m_fV == 0)
                        {
                          s_iRefereeStateAllPurposeTimer= 30;
                          s_iRefereeStateAllPurposeStep++;
                        }
                        break;
                      }
                      return;
                                
              case 2: for(int t0 = 0; t0 < cPlayer.sf_a_iPlayerOrderEnterInThePitch.length; t0++)
                      {
                        cPlayer oPlayer = s_a_oPlayer[11+cPlayer.sf_a_iPlayerOrderEnterInThePitch[t0]];
                        if(oPlayer.m_bCannotPlay)
                        {
                          continue;
                        }
                        // The camera starts its next move, at slower speed 102, once team 1's
                        // first able entrant is past its own step 1.
                        if(oPlayer.m_iStateAllPurposeStep > 1)
                        {
                          s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][6];
                          s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][7];
                          s_fCamSpeedPosition = 102;
                          s_iRefereeStateAllPurposeStep ++;
                        }
                        break;
                      }
                      return;
        
              case 4: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][8];
                        s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][9];
                        s_iRefereeStateAllPurposeStep++;
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                      }
                      return;
        
              case 7: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        s_a_fCamFocusPosition[0] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][10];
                        s_a_fCamFocusPosition[1] = sf_a2_fEnterCamTarget[s_iStadiumEntrance][11];
                        s_iRefereeStateAllPurposeStep++;
                        s_iRefereeStateAllPurposeTimer= 30;
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                      }
                      return;

              default:if(s_iRefereeStateAllPurposeTimer != 0)
                      {
                        // The shutter is requested 2 frames before the end, so it closes before
                        // state 1 takes over.
                        if(--s_iRefereeStateAllPurposeTimer == 2)
                        {
                          s_iShutterFrame = 8;
                        }
                      }
                      else
                      {
                        cApplet.sSoundStopRequest();
                        s_iRefereeStateNext = 1;
                      }
                      return;
            }
         
    case 1: return;
        
    case 2: sRefereeStatePlayExecute();
            return;
       
    case 3: if(s_iRefereeStateAllPurposeTimer != 0)
            {
              s_iRefereeStateAllPurposeTimer--;
              // This countdown only applies to a goal outside modes that share a bit with 0x14.
              // Those modes use the 60-frame timer set on entry.
              if( (0 != (s_iRefereeStatusFlag & 0xc)) && (0 == (cGame.s_i16GameModeCurrent & 0x14)) )
              {
                if(s_iRefereeStateAllPurposeTimer == 113)
                {
                  s_oCamFocusPlayer = cPlayer.s_oCelebrationFocusPlayer;
                }
                else if(s_iRefereeStateAllPurposeTimer == 90)
                {
                  cGame.sMessageForegroundSet(0,1);
                  s_iGameCelebrationStatus = (s_iGameCelebrationStatus & 3) | 4;
                  s_bDisplayControlledCurrent = false;
                  s_bDisplayBestPartnerHuman = false;
                }
                else if(s_iRefereeStateAllPurposeTimer == 75)
                {
                  s_iScoreBannerFrame = 60;
                }
                // Testing for above 2 makes the skip take effect only once, and the banner is
                // cancelled along with it.
                if( (s_iRefereeStateAllPurposeTimer > 2) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
                {
                  s_iRefereeStateAllPurposeTimer = 2;
                  s_iScoreBannerFrame = 0;
                }
              }
              else if(   (0 == (s_iRefereeStatusFlag & 0x600))
                      && ((s_iGamePeriod == 1) || (s_iGamePeriod == 3)) 
                      && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit) && (s_iRefereeStateAllPurposeTimer == 37) )
              {
                // decide whether the match is over at the end of a period
                int t0 = -1;
                // The winner is 0 or 1, or 2 for a draw when configuration 12 is 0. -1 means play
                // continues. The low result bits are cleared for a win but not before a draw is
                // OR'ed in.
                if(cGame.sCompetitionUefaLeagueSecondLeg())
                {
                  t0 = cGame.sCompetitionUefaLeagueGetWinner(cGame.s_a_i8CompetitionDayMatch[cGame.s_iCompetitionHumanMatchIndex << 1]*3 ,cGame.s_a_i8CompetitionDayMatch[(cGame.s_iCompetitionHumanMatchIndex << 1) + 1]*3,sf_a_iTeamGoalCounter);
                }
                else if(sf_a_iTeamGoalCounter[0] > sf_a_iTeamGoalCounter[1])
                {
                  t0 = 0;
                }
                else if(sf_a_iTeamGoalCounter[0] < sf_a_iTeamGoalCounter[1])
                {
                  t0 = 1;
                }
                else if(cGame.sf_a_iGameConfiguration[12] == 0)
                {
                  t0 = 2;
                }
                if(t0 != -1)
                {
                  if(t0 != 2)
                  {
                    s_iGameCelebrationStatus &= 0x3c;
                  }
                  s_iGameCelebrationStatus |= t0;
                  s_iRefereeStateNext = 16;
                  return;
                }
              }
              if(s_iRefereeStateAllPurposeTimer == 2)
              {
                s_iShutterFrame = 8;
              }
            }
            else
            {
              if((cGame.s_i16GameModeCurrent == 64) && (s_iChallengeTimer > 4500))
              {
                cGame.sGameStateMachineChangeState(69);
                return;
              }
              // With the timer at 0, the restart is picked in priority order: goal, cards
              // (0x1800), 0x200, 0x400, time up, offside, bits 0..1, then 0x10 and 0x20.
              if((s_iRefereeStatusFlag & 0xc) != 0)
              {
                cApplet.sSoundStopRequest();
                if( (cGame.s_i16GameModeCurrent == 64) && (s_iRefereeStatusFlag & 8) != 0 )
                {
                  cGame.sGameStateMachineChangeState(69);
                }
                else
                {
                  if((cGame.s_i16GameModeCurrent & 0x14) == 0)
                  {
                    sDisplayReplayStart(true);
                  }
                  s_iRefereeStateNext = 1;
                }
              }
              else if((s_iRefereeStatusFlag & 0x1800) != 0)
              {
                s_iRefereeStateNext = 4;
              }
              else if((s_iRefereeStatusFlag & 0x200) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 14;
              }
              else if((s_iRefereeStatusFlag & 0x400) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 10;
              }
              else if((cGame.s_i16GameModeCurrent != 64) && (cPitch.s_iGameTimeCounter >= s_iGameTimeLimit))
              {
                sPitchResetReplay(false);
                switch(s_iGamePeriod)
                {
                  // Period 1 is the break after period 0. Competition 10 goes straight from period
                  // 1 to the shootout, skipping periods 2 and 3.
                  case 0: sRefereePeriodSet(1);
                          cPlayer.sCapabililitesStaminaHalfTimeUpdate(15);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 173;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 364;
                          break;
                                                
                  case 1: if(cGame.s_iCompetitionCurrent == 10)
                          {
                            sRefereePeriodSet(4);
                            sRefereeTeamAdvantageSet(0,false);
                            s_iRefereeStateNext = 15;
                            if(!cGame.sMissionCheck(false))
                            {
                              cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                              cGame.s_iGameMenuEndOfPeriodStringResumeGame = 363;
                              cGame.sGameStateMachineChangeState(47);
                            }
                            return;
                          }
                          sRefereePeriodSet(2);
                          cPlayer.sCapabililitesStaminaHalfTimeUpdate(1);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 362;
                          break;
                                                
                  case 2: sRefereePeriodSet(3);
                          cGame.s_iGameMenuEndOfPeriodStringTitle = 173;
                          cGame.s_iGameMenuEndOfPeriodStringResumeGame = 364;
                          break;
                                                        
                  case 3: sRefereePeriodSet(4);
                          sRefereeTeamAdvantageSet(0,false);
                          s_iRefereeStateNext = 15;
                          if(!cGame.sMissionCheck(false))
                          {
                            cGame.s_iGameMenuEndOfPeriodStringTitle = 279;
                            cGame.s_iGameMenuEndOfPeriodStringResumeGame = 363;
                            cGame.sGameStateMachineChangeState(47);
                          }
                          return;
                                                        
                  default: sRefereePeriodSet(s_iGamePeriod + 1);
                           break;
                }
                if(cGame.sMissionCheck(false))
                {
                  s_iRefereeStateNext = 17;
                  return;
                }
                // Marks the kick-off team so that state 1 swaps it and the pitch sides (see line
                // 376).
                s_iTeamKickOffNumber |= 2;
                s_iRefereeStateNext = 1;
                cGame.sGameStateMachineChangeState(47);
              }
              else if((s_iRefereeStatusFlag & 0x100) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeOffsidePlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 10;
                s_oRefereeOffsidePlayer.m_iOffsideFlag = 0;
                s_oRefereeOffsidePlayer = null;
              }
              else if((s_iRefereeStatusFlag & 3) != 0)
              {
                sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
                s_iRefereeStateNext = 9;
              }
              else if((s_iRefereeStatusFlag & 0x10) != 0)
              {
                // For bit 0x10, a fault by team 1 gives team 0 the state 7 restart, and a fault by
                // team 0 gives team 1 state 6. Bit 0x20 mirrors this.
                if(s_oRefereeFaultPlayer.m_iTeamNumber != 0)
                {
                  sRefereeTeamAdvantageSet(0,false);
                  s_iRefereeStateNext = 7;
                }
                else
                {
                  sRefereeTeamAdvantageSet(1,false);
                  s_iRefereeStateNext = 6;
                }
              }
              else if((s_iRefereeStatusFlag & 0x20) != 0)
              {
                if(s_oRefereeFaultPlayer.m_iTeamNumber == 0)
                {
                  sRefereeTeamAdvantageSet(1,false);
                  s_iRefereeStateNext = 7;
                }
                else
                {
                  sRefereeTeamAdvantageSet(0,false);
                  s_iRefereeStateNext = 6;
                }
              }
              else if((s_iRefereeStatusFlag & 0x11) == 0)
              {
                s_iRefereeStateNext = 2;
              }
            }
            return;
                                          
    // The ball is pinned at the stop point every frame while the card is shown.
    case 4: cBall.sBallPlace(s_fRefereeStopX,s_fRefereeStopY,36,true);
            if(s_iRefereeStateAllPurposeTimer == 0)
            {
              sRefereeTeamAdvantageSet(s_oRefereeFaultPlayer.m_iTeamNumber , true);
              if((s_iRefereeStatusFlag & 0x200) != 0)
              {
                s_iRefereeStateNext = 14;
              }
              else if((s_iRefereeStatusFlag & 0x400) != 0)
              {
                s_iRefereeStateNext = 10;
              }
              else
              {
                s_iRefereeStateNext = 2;
              }
            }
            else
            {
              if(--s_iRefereeStateAllPurposeTimer == 2)
              {
                s_iShutterFrame = 8;
              }
            }
            return;
                                             
    case 5: if(s_iRefereeStateAllPurposeTimer != 0)
            {
              if( (--s_iRefereeStateAllPurposeTimer == 2) && (0 != (s_iGameCelebrationStatus & 2)) )
              {
                s_iShutterFrame = 8;
              }
              return;
            }
            if(0 == (s_iGameCelebrationStatus & 2))
            {
              sCoachFindShootOutKicker().mStateMachineStateChange(29,true);
              s_iRefereeStateNext = 16;
            }
            else
            {
              // The round count advances only when the advantage number is 0 after this call.
              // After 5 rounds the shootout moves to period 5. In period 5, bits 18 and 19 are
              // cleared each round so that only the current round is recorded.
              sRefereeTeamAdvantageSet(s_iTeamAdvantageNumber,true);
              if(s_iTeamAdvantageNumber == 0)
              {
                s_iPenaltyKickShootOutCount++;
                if(s_iGamePeriod == 5)
                {
                  sf_a_iTeamGoalCounter[2] &= ~0xc0000;
                  sf_a_iTeamGoalCounter[3] &= ~0xc0000;
                }
                else if(s_iPenaltyKickShootOutCount == 5)
                {
                  sRefereePeriodSet(5);
                }
              }
              s_iRefereeStateNext = 15;
            }
            return;
        
    case 6: switch(s_iRefereeStateAllPurposeStep)
            {
              case 0: if(s_iRefereeStateAllPurposeTimer == 0)
                      {
                        if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                        {
                          // When the human has the restart, the focus is swapped with the stored
                          // target. The camera pans there at speed 256, and the old focus is kept
                          // in the array so that step 1 can pan back to it.
                          int t0 = (sf_a_fFreeKickCornerCamTarget[0]);
                          sf_a_fFreeKickCornerCamTarget[0] = s_a_fCamFocusPosition[0];
                          s_a_fCamFocusPosition[0] = t0;
                          t0 = (sf_a_fFreeKickCornerCamTarget[1]);
                          sf_a_fFreeKickCornerCamTarget[1] = s_a_fCamFocusPosition[1];
                          s_a_fCamFocusPosition[1] = t0;
                          s_fCamSpeedPosition = 256;
                          s_iRefereeStateAllPurposeTimer = 37;
                        }
                        else
                        {
                          // The AI's restart skips the preview and goes straight to waiting for
                          // the kick.
                          s_iRefereeStateAllPurposeStep = 3;
                          return;
                        }
                      }
                      else
                      {
                        s_iRefereeStateAllPurposeTimer--;
                        if(((cGame.s_i16GameModeCurrent & 0x14) == 0) && (s_iRefereeStateAllPurposeTimer == 7))
                        {
                          cApplet.sSoundEffectPlayRequest(7,false);
                        }
                        return;
                      }
                      break;
                                
              // The preview holds 37 frames once the camera is within 136 on both axes. Any key
              // other than bit 0x40 ends the preview early.
              case 1: if( (s_iRefereeStateAllPurposeTimer != 0) && ((cGame.sf_a_iKey[4] & ~0x40) == 0) )
                      {
                        if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) < 136 && 
                            cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136 )
                        {
                          s_iRefereeStateAllPurposeTimer--;
                        }
                        return;
                      }
                      s_a_fCamFocusPosition[0] = sf_a_fFreeKickCornerCamTarget[0];
                      s_a_fCamFocusPosition[1] = sf_a_fFreeKickCornerCamTarget[1];
                      break;
        
              case 2: if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) >= 136 || 
                          cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) >= 136 )
                      {
                        return;
                      }
                      break;
                                                     
              case 3: if(cPitch.s_oPlayerLastKickedBall == null)
                      {
                        return;
                      }
                      s_a_fCamFocusPosition = null;
                      s_fCamSpeedPosition = 136;
                      cPlayer.sSteeringBehaviorTeamRespectSet(66,0);
                      cPlayer.sSteeringBehaviorTeamRespectSet(66,1);
                      s_iRefereeStatusFlag = 0;
                      s_oRefereeFaultPlayer = null;
                      if((cGame.s_i16GameModeCurrent & 0x14) == 0)
                      {
                        s_bGameTimeCount = true;
                      }
                      break;
                                                     
              default://general execute situation
                      sRefereeStatePlayExecute();
                      // The restart ends once the ball is within ±10624 on x, or has crossed to
                      // the advantage team's own side of x = 0.
                      if(   ((cBall.s_fBallX < 10624) && (cBall.s_fBallX > -10624))
                         || ((cBall.s_fBallX > 0) && (s_iTeamAdvantageNumber == 1))
                         || ((cBall.s_fBallX < 0) && (s_iTeamAdvantageNumber == 0)) )
                      {
                        s_iRefereeStateNext = 2;
                      }
                      return;
            }
            s_iRefereeStateAllPurposeStep++;
            return;

    case 7: if(cBall.s_fBallVx != 0)
            {
              s_iRefereeStateNext = 2;
            }
            return;
                                           
    case 8: sCoachControlledPlayerUpdate();
            return;

    // The ball starts outside ±8704 on y, or above 36 on z, so coming back inside or landing ends
    // the restart.
    case 9: if( ((cBall.s_fBallY < 8704) && (cBall.s_fBallY > -8704)) || (cBall.s_fBallZ <= 36) )
            {
              s_iRefereeStateNext = 2;
            }
            return;
                                            
    case 10: switch(s_iRefereeStateAllPurposeStep)
             {
               case 0: if(s_iRefereeStateAllPurposeTimer == 0)
                       {
                         if(s_iTeamAdvantageNumber == cGame.s_iGameTeamControlledNumber)
                         {
                           int t0 = (sf_a_fFreeKickCornerCamTarget[0]);
                           sf_a_fFreeKickCornerCamTarget[0] = s_a_fCamFocusPosition[0];
                           s_a_fCamFocusPosition[0] = t0;
                           t0 = (sf_a_fFreeKickCornerCamTarget[1]);
                           sf_a_fFreeKickCornerCamTarget[1] = s_a_fCamFocusPosition[1];
                           s_a_fCamFocusPosition[1] = t0;
                           s_fCamSpeedPosition = 256;
                           s_iRefereeStateAllPurposeTimer = 37;
                         }
                         else
                         {
                           s_iRefereeStateAllPurposeStep = 3;
                           return;
                         }
                       }
                       else
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         // Mask 0x34 adds mode 32 to the 0x14 modes that state 6 excludes, so the
                         // cue sound is also silent in mode 32 here.
                         if(((cGame.s_i16GameModeCurrent & 0x34) == 0) && (s_iRefereeStateAllPurposeTimer == 7))
                         {
                           cApplet.sSoundEffectPlayRequest(7,false);
                         }
                         return;
                       }
                       break;
                                
               case 1: if( (s_iRefereeStateAllPurposeTimer != 0) && ((cGame.sf_a_iKey[4] & ~0x40) == 0) )
                       {
                         if( cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) < 136 && 
                             cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) < 136 )
                         {
                           s_iRefereeStateAllPurposeTimer--;
                         }
                         return;
                       }
                       s_a_fCamFocusPosition[0] = sf_a_fFreeKickCornerCamTarget[0];
                       s_a_fCamFocusPosition[1] = sf_a_fFreeKickCornerCamTarget[1];
                       break;
        
               case 2: if( (cMath.sAbs(s_a_fCamFocusPosition[0] - s_fCamPitchX) >= 136) || 
                           (cMath.sAbs(s_a_fCamFocusPosition[1] - s_fCamPitchY) >= 136) || 
                           (cGame.s_iMessageFrame != 0) )
                       {
                         return;
                       }
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iChallengeTimeCounter = cPitch.s_iGameTimeCounter;
                       }
                       break;
                                                       
               default://general execute situation
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iChallengeTimer = cPitch.s_iGameTimeCounter - s_iChallengeTimeCounter;
                       }
                       // Until someone kicks, the offside lines and flags are kept current for
                       // every player.
                       if(cPitch.s_oPlayerLastKickedBall == null)
                       {
                         //not run ball yet
                         sRefereeOffsideLineCompute(0);
                         sRefereeOffsideLineCompute(1);
                         sRefereeOffsideFlagUpdate(0);
                         sRefereeOffsideFlagUpdate(1);
                         return;
                       }
                       if(cGame.s_i16GameModeCurrent == 32)
                       {
                         s_iRefereeStateNext = 12;
                         return;
                       }
                       s_iRefereeStateNext = 2;
                       return;
             }
             s_iRefereeStateAllPurposeStep++;
             return;
        
    case 11: s_iRefereeStateNext = 10;
             return;
                                 
    case 12: s_iChallengeTimer = cPitch.s_iGameTimeCounter - s_iChallengeTimeCounter;
        
             if((cBall.s_iBallStatusFlag & 0xc) != 0)
             {
               s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
               s_iRefereeStateNext = 13;
               return;
             }
             else if( ((cBall.s_fBallVx == 0) && (cBall.s_fBallVy == 0) && (cBall.s_fBallVz == 0)) || (cBall.s_iBallStatusFlag != 0) || 
                      ((cPitch.s_oPlayerLastKickedBall != null) && (cPitch.s_oPlayerLastKickedBall != s_oRefereePlayerKicker)) || ((s_oPlayerLastTouchedBall != null) && (s_oPlayerLastTouchedBall != s_oRefereePlayerKicker) && (s_oPlayerLastTouchedBall != s_a_oPlayer[11])) )
             {
               s_iRefereeStatusFlag |= (cBall.s_iBallStatusFlag | 0x4000);
               s_iRefereeStateNext = 13;
               return;
             }
             return;
        
    case 13: s_iRefereeStateAllPurposeTimer--;
         
             // The shutter closes only after a miss; a goal leaves for game state 68 instead.
             if( ((s_iRefereeStatusFlag & 0xc) == 0) && 
                 (s_iRefereeStateAllPurposeTimer == 2) )
             {
               s_iShutterFrame = 8;
             }
             if(s_iRefereeStateAllPurposeTimer <= 0)
             {
               if((s_iRefereeStatusFlag & 0xc) != 0)
               {
                 cGame.sGameStateMachineChangeState(68);
               }
               else
               {
                 s_iChallengeFreeKickTry++;
               }
               // State 11 re-enters state 10 on its next update, so each try restarts the free
               // kick from scratch.
               s_iRefereeStateNext = 11;
             }
             return;
          
    case 14: if(cBall.s_fBallVx == 0)
             {
               sRefereeOffsideLineCompute(0);
               sRefereeOffsideLineCompute(1);
               sRefereeOffsideFlagUpdate(0);
               sRefereeOffsideFlagUpdate(1);
               return;
             }
             s_a_fCamFocusPosition = null;
             s_iRefereeStateNext = 2;
             return;

    case 15: if(cBall.s_fBallVx != 0)
             {
               s_a_fCamFocusPosition[1] = 0;
               if(s_iTeamAdvantageNumber == 0)
               {
                 s_a_fCamFocusPosition[0] = 12416;
               }
               else
               {
                 s_a_fCamFocusPosition[0] = -12416;
               }
             }
             if((cBall.s_iBallStatusFlag != 0) || 
                ( (s_oPlayerLastTouchedBall != null) && 
                  (cMath.sNormChessboard(cBall.s_fBallVx,cBall.s_fBallVy) < (34)) ))
             {
               s_iRefereeStatusFlag |= cBall.s_iBallStatusFlag;
               s_iRefereeStateNext = 5;
             }
             return;
                                                 
    // The step test makes a held skip key act only until step 7 has run. Step 8 falls to the
    // default, which does nothing more.
    case 16: if( (s_iRefereeStateAllPurposeStep <= 7) && (0 != (cGame.sf_a_iKey[4] & 0x20)) )
             {
               s_iRefereeStateAllPurposeTimer = 0;
               s_iRefereeStateAllPurposeStep = 7;
             }
             switch(s_iRefereeStateAllPurposeStep)
             {
               case 0: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - cPlayer.s_fCelebrationDestinationX,s_oCamFocusPlayer.m_fY - cPlayer.s_fCelebrationDestinationY) <= 768)
                       {
                         // The camera is fixed 2235 above the player's y once that player is
                         // within 768 of the celebration destination.
                         s_a_fCamFocusPosition = new int[2];
                         s_a_fCamFocusPosition[0] = s_oCamFocusPlayer.m_fX;
                         s_a_fCamFocusPosition[1] = s_oCamFocusPlayer.m_fY + 2235;
                         s_oCamFocusPlayer = null;
                         s_iRefereeStateAllPurposeTimer = 60;
                         s_iRefereeStateAllPurposeStep = 7;
                       }
                       return;

               case 1: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - s_fCamPitchX,s_oCamFocusPlayer.m_fY - s_fCamPitchY) <= 768)
                       {
                         s_iRefereeStateAllPurposeTimer = 30;
                         s_iRefereeStateAllPurposeStep = 7;
                       }
                       return;

               case 2:
               case 4:
               // Steps 2, 4 and 6 wait for the camera to reach the focused player, then hold for
               // 15 frames before the next step.
               case 6: if(cMath.sNormChessboard(s_oCamFocusPlayer.m_fX - s_fCamPitchX,s_oCamFocusPlayer.m_fY - s_fCamPitchY) > 768)
                       {
                         return;
                       }
                       s_iRefereeStateAllPurposeTimer = 15;
                       break;

               case 3: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       // The focus moves to the human team's player of the same type as the one
                       // just shown.
                       s_oCamFocusPlayer = sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber,s_oCamFocusPlayer.m_iType,true,true);
                       break;

               case 5: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       s_oCamFocusPlayer = sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber,254,true,true);
                       break;

               case 7: if(s_iRefereeStateAllPurposeTimer != 0)
                       {
                         s_iRefereeStateAllPurposeTimer--;
                         return;
                       }
                       cApplet.sSoundStopRequest();
                       // Mode 128 always leaves for game state 51. Other modes leave for game
                       // state 48 only when sMissionCheck(true) is false.
                       if(cGame.s_i16GameModeCurrent == 128)
                       {
                         cGame.sGameStateMachineChangeState(51);
                       }
                       else if(!cGame.sMissionCheck(true))
                       {
                         cGame.sGameStateMachineChangeState(48);
                       }
                       break;

               default: return;
             }
             s_iRefereeStateAllPurposeStep++;
             return;

    default: return;
  }
}
}
