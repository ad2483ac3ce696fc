public final class cPitch
{
	public static final int[] sf_a_iTeamGoalCounter = {0,0,0,0,0,0};
	private static int[] sf_a_fFreeKickCornerCamTarget = {0,0};
	
	public static final int[][] sf_a2_iChallengeFreeKickInformation;

	public static int s_iGamePeriod;
	public static boolean s_bGameTeamSwapped;
	
	private static int s_fCamPitchX;
	private static int s_fCamPitchY;
	private static int s_fCamPitchVx;
	private static int s_fCamPitchVy;
	private static int[] s_a_fCamFocusPosition;

	
	/**
	 * Can be set to 0 or 1
	 */
	public static int s_iTeamAdvantageNumber;
	private static int s_iTeamDisadvantageNumber;
	public static cPlayer[] s_a_oPlayer;
	public static String[] s_a_sPlayerSwitchBoardNames;
	private static int s_iFreeKickPlayerNbInWall;
	private static int s_iSwitchBoardFrame;
	private static int s_iRefereeStateAllPurposeTimer;
	public static int s_iRefereeStateAllPurposeStep;
	private static int s_fRefereeStopX;
	private static int s_fRefereeStopY;
	public static cPlayer s_oRefereePlayerKicker;
	public static int s_iChallengeFreeKickNumber;
	
	private static final void sCoachUpdateTeamComposition (int s_iTeamNumber)
	{
		// Menu players are laid out 16 per team and pitch players 11 per team, so team 1 starts at
		// menu index 16 and pitch index 11 ((1<<3)+(1<<1)+1 = 11).
		int s_iGamePlayerIndex = s_iTeamNumber<<4;
		int s_iTeamPlayerIndex = (s_iTeamNumber<<3) + (s_iTeamNumber<<1) + s_iTeamNumber;
		// Indexed by a player's previous m_iIndex; holds that player's values from before this
		// loop overwrites them.
		int[][] a2_iPlayerData = new int[11][];
		cPlayer oPlayerTemp;
		cPlayer oPlayerSwitched;
		int[] a_iPlayerData;
		int s_iPlayerCounter = 0;
		// Two names per switch, so at most three switches fit in one call.
		String[] a_sTempPlayerSwitchBoardNames = new String[6];
		
		for (int i = 0; i < 11; i++)
		{
			oPlayerTemp = cGame.s_a_oGameMenuPlayers[i+s_iGamePlayerIndex];
			
			if (oPlayerTemp != s_a_oPlayer[i+s_iTeamPlayerIndex])
			{
				if (i < 10)
				{
					a_iPlayerData = new int[6];
					a_iPlayerData[0] = oPlayerTemp.m_iType;
					a_iPlayerData[1] = oPlayerTemp.m_fX;
					a_iPlayerData[2] = oPlayerTemp.m_fY;
					a_iPlayerData[3] = oPlayerTemp.m_fFormationScaledX;
					a_iPlayerData[4] = oPlayerTemp.m_fFormationScaledY;
					a_iPlayerData[5] = oPlayerTemp.m_iCellLocation;
					a2_iPlayerData[oPlayerTemp.m_iIndex] = a_iPlayerData;
				}
				
				int iType = oPlayerTemp.m_iType;
				a_iPlayerData = a2_iPlayerData[i];
			
				// No snapshot for this slot, so the new occupant takes over the role of the player
				// currently on the pitch in it.
				if (a_iPlayerData == null)
				{
					oPlayerTemp.m_iType = s_a_oPlayer[i+s_iTeamPlayerIndex].m_iType;
					oPlayerTemp.m_fX = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fX;
					oPlayerTemp.m_fY = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fY;
					oPlayerTemp.m_fFormationScaledX = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fFormationScaledX;
					oPlayerTemp.m_fFormationScaledY = s_a_oPlayer[i+s_iTeamPlayerIndex].m_fFormationScaledY;
					oPlayerTemp.m_iCellLocation = s_a_oPlayer[i+s_iTeamPlayerIndex].m_iCellLocation;
				}
				else
				{
					oPlayerTemp.m_iType = a_iPlayerData[0];
					oPlayerTemp.m_fX = a_iPlayerData[1];
					oPlayerTemp.m_fY = a_iPlayerData[2];
					oPlayerTemp.m_fFormationScaledX = a_iPlayerData[3];
					oPlayerTemp.m_fFormationScaledY = a_iPlayerData[4];
					oPlayerTemp.m_iCellLocation = a_iPlayerData[5];
				}
				
				oPlayerTemp.m_iIndex = i;
				
				// Status 2 players skip direct placement and go through sCoachSwitchPlayers below.
				if (oPlayerTemp.m_i8PlayerChangementStatus != 2)
				{
					s_a_oPlayer[i+s_iTeamPlayerIndex] = oPlayerTemp;
					// The sprite is rebuilt when bit 0 of the type is set in either the new or the
					// previous type; the two cases enter different states.
					if ((oPlayerTemp.m_iType & 1) != 0)
					{
						oPlayerTemp.mPlayerCreateSprite();
						oPlayerTemp.mStateMachineStateChange(32,true);
					}
					else if (((iType & 1)) != 0)
					{
						oPlayerTemp.mPlayerCreateSprite();
						oPlayerTemp.mStateMachineStateChange(17,true);
					}
					
					continue;
				}
			}
			
			if (oPlayerTemp.m_i8PlayerChangementStatus==2)
			{
				oPlayerSwitched = sCoachSwitchPlayers(oPlayerTemp);
				a_sTempPlayerSwitchBoardNames[s_iPlayerCounter++]=oPlayerTemp.m_sName;
				a_sTempPlayerSwitchBoardNames[s_iPlayerCounter++]=oPlayerSwitched.m_sName;
			}
		}
		
		if(s_iPlayerCounter>0&&s_iGamePeriod!=4&&s_iGamePeriod!=5)
		{
			s_a_sPlayerSwitchBoardNames = new String[s_iPlayerCounter];
			// Reorders the pairs so switched-in names come first: collected [A,a,B,b] becomes
			// [a,b,A,B].
			int s_iPlayerCounter2 = s_iPlayerCounter >> 1;
			
			for (int s_iTempPlayerCounter=0; s_iTempPlayerCounter<s_iPlayerCounter2; ++s_iTempPlayerCounter)
			{
				s_a_sPlayerSwitchBoardNames[s_iTempPlayerCounter]=a_sTempPlayerSwitchBoardNames[(s_iTempPlayerCounter<<1)+1];
				s_a_sPlayerSwitchBoardNames[s_iTempPlayerCounter+s_iPlayerCounter2]=a_sTempPlayerSwitchBoardNames[s_iTempPlayerCounter<<1];
			}
			
			s_iSwitchBoardFrame = 45;
		}
	}
	
	public static final void sCoachUpdateTeamFormation (boolean s_bIsGoal)
	{
		if(s_bIsGoal)
		{
			// Mask 0xFC0 clears bits 0-5 and bit 12 upward, so each branch value below replaces
			// the previous one instead of merging with it.
			cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]&=0xFC0;
			// Seen from the adversary: a negative value means the adversary is behind.
			int s_iGoalDifferential = sf_a_iTeamGoalCounter[cGame.s_iGameTeamAdversaryNumber]-sf_a_iTeamGoalCounter[cGame.s_iGameTeamControlledNumber];
			
			if(s_iGoalDifferential<=(-2))
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=9;
			}
			else if(s_iGoalDifferential==-1)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=25;
			}
			else if(s_iGoalDifferential==0)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=4096;
			}
			else if(s_iGoalDifferential==1)
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=38;
			}
			else
			{
				cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]|=29;
			}
		}
		
		boolean s_bTeamLoadFormation = (cPlayer.sf_a_iFormationType[cGame.s_iGameTeamControlledNumber]!=cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamControlledNumber][2]);
		boolean s_bTeamHostLoadFormation = (cPlayer.sf_a_iFormationType[cGame.s_iGameTeamAdversaryNumber]!=cGame.s_a2_iGameTeamsData[cGame.s_iGameTeamAdversaryNumber][2]);
		
		if (s_bTeamLoadFormation || s_bTeamHostLoadFormation)
		{
			// After a goal, the menu formation data is not reloaded before the formations are
			// rebuilt.
			if(!s_bIsGoal)
			{
				cGame.sGameMenuFormationDataLoad();
			}
			
			// The buffer must be loaded before the init calls, and the resource is closed and the
			// menu arrays nulled only after them.
			cGame.sResourceOpen("/s");
			cGame.sResourceBufferPrimaryLoad(0,366);
			cGame.sResourceStreamClose();
			
			if (s_bTeamLoadFormation)
			{
				cPlayer.sSteeringKeepFormationInit(cGame.s_iGameTeamControlledNumber);
			}
			
			if (s_bTeamHostLoadFormation)
			{
				cPlayer.sSteeringKeepFormationInit(cGame.s_iGameTeamAdversaryNumber);
			}
			
			cGame.sResourceClose();
			cGame.s_a_i8FormationMenuData=null;
			cGame.s_a_i8FormationGroupVariant=null;
			cGame.s_a_i8FormationGroup=null;
		}
	}

	/**
	 * Team 0 takes min(x, limit) and the other team takes max(x, -limit), mirroring the pitch.
	 */
	private static final int sTeamPlayerVsPitchMinXGet (int s_iTeamNumber, int s_iPlayerX, int s_iPitchLimit)
	{
		if (s_iTeamNumber==0)
		{
			if (s_iPlayerX<s_iPitchLimit)
			{
				return s_iPlayerX;
			}
			
			return s_iPitchLimit;
		}
		
		if (s_iPlayerX>(-s_iPitchLimit))
		{
			return s_iPlayerX;
		}
		
		return (-s_iPitchLimit);
	}

	private static final int sTeamPlayerVsPitchMaxXGet (int s_iTeamNumber, int s_iPlayerX, int s_iPitchLimit)
	{
		if (s_iTeamNumber==0)
		{
			if (s_iPlayerX>s_iPitchLimit)
			{
				return s_iPlayerX;
			}
			
			return s_iPitchLimit;
		}
		
		if (s_iPlayerX<(-s_iPitchLimit))
		{
			return s_iPlayerX;
		}
		
		return (-s_iPitchLimit);
	}

	public static final void sRefereeTeamAdvantageSet (int s_iRefereeTeamAdvantage, boolean s_bRefereeStayingHome)
	{
		// Team 0 gets the advantage when exactly one holds: the value is 0, or the referee stays
		// home.
		if ((s_iRefereeTeamAdvantage==0)^s_bRefereeStayingHome)
		{
			s_iTeamAdvantageNumber=0;
			s_iTeamDisadvantageNumber=1;
		}
		else
		{
			s_iTeamAdvantageNumber=1;
			s_iTeamDisadvantageNumber=0;
		}
	}

	private static final void sRefereeTeamSideSet (boolean s_bTeamSwaped)
	{
		// Mirror only on a real change, so repeating the same value never flips the formations
		// back.
		if (cPitch.s_bGameTeamSwapped != s_bTeamSwaped)
		{
			cPitch.s_bGameTeamSwapped = s_bTeamSwaped;
			cPlayer.sSteeringKeepFormationsMirror();
		}
		
		if (cPitch.s_bGameTeamSwapped)
		{
			cPlayer.s_iKeyFlagLeft = 74760;
			cPlayer.s_iKeyFlagRight = 18692;
			return;
		}
		
		cPlayer.s_iKeyFlagLeft = 18692;
		cPlayer.s_iKeyFlagRight = 74760;
	}

	public static final void sRefereeFreeKickInit (cPlayer s_pNewRefereePlayerKicker)
	{
		int s_fKickX;
		int s_fKickY;
		int s_fPreKickX = s_fRefereeStopX;
		int s_fPreKickY = s_fRefereeStopY;
		
		// A stop inside |y| < 5161 and beyond |x| 9216 at the end opposite the advantaged team's
		// kick target.
		if ((((s_iTeamAdvantageNumber==1)&&(s_fPreKickX>9216))||((s_iTeamAdvantageNumber==0)&&(s_fPreKickX<(-9216))))&&(s_fPreKickY<5161)&&(s_fPreKickY>(-5161)))
		{
			if (s_pNewRefereePlayerKicker==null)
			{
				cPitch.s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber,254,false,true);
			}
			else
			{
				cPitch.s_oRefereePlayerKicker = s_pNewRefereePlayerKicker;
			}
			
			// A spot deep in the inner zone is moved to its corner; for example (12500, 1000)
			// becomes (12032, 2345), and y = 0 goes to -2345.
			if (((s_fPreKickX>12032)||(s_fPreKickX<(-12032)))&&(s_fPreKickY<2345)&&(s_fPreKickY>(-2345)))
			{
				if (s_fPreKickX>0)
				{
					s_fPreKickX=12032;
				}
				else
				{
					s_fPreKickX=(-12032);
				}
				
				if (s_fPreKickY>0)
				{
					s_fPreKickY=2345;
				}
				else
				{
					s_fPreKickY=(-2345);
				}
			}
		}
		else
		{
			if (s_pNewRefereePlayerKicker==null)
			{
				cPitch.s_oRefereePlayerKicker = sCoachFindActionPlayer(s_iTeamAdvantageNumber,7,false,true);
			}
			else
			{
				cPitch.s_oRefereePlayerKicker = s_pNewRefereePlayerKicker;
			}
			
			if (s_fPreKickX<(-13440))
			{
				s_fPreKickX=(-13440);
			}
			else if (s_fPreKickX>13440)
			{
				s_fPreKickX=13440;
			}
			
			if (s_fPreKickY<(-8704))
			{
				s_fPreKickY=(-8704);
			}
			else if (s_fPreKickY>8704)
			{
				s_fPreKickY=8704;
			}
		}
		
		cBall.sBallPlace(s_fPreKickX,s_fPreKickY,36,true);
		
		// The kick vector runs from the ball to goal centre: team 0 aims at x = +13440, team 1 at
		// -13440.
		if (s_iTeamAdvantageNumber==0)
		{
			s_fKickX=(13440-s_fPreKickX);
		}
		else
		{
			s_fKickX=((-13440)-s_fPreKickX);
		}
		
		s_fKickY=(-s_fPreKickY);
		
		if ((s_iTeamAdvantageNumber == 0) && (s_fPreKickX > 3200))
		{
			sf_a_fFreeKickCornerCamTarget[1]=0;
			
			if (s_fPreKickX>9216)
			{
				s_iFreeKickPlayerNbInWall = 2;
				
				if (cGame.s_i16GameModeCurrent==32)
				{
					sf_a_fFreeKickCornerCamTarget[0]=12160;
				}
				else
				{
					sf_a_fFreeKickCornerCamTarget[0]=10880;
				}
			}
			else
			{
				if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
				{
					s_iFreeKickPlayerNbInWall = 4;
					sf_a_fFreeKickCornerCamTarget[0]=12160;
					
					if (s_fPreKickY<0)
					{
						// This moves the aim point 1093 off centre on the ball's side.
						s_fKickY-=1093;
					}
					else
					{
						s_fKickY+=1093;
					}
				}
				else
				{
					s_iFreeKickPlayerNbInWall = 3;
					sf_a_fFreeKickCornerCamTarget[0]=12160;
				}
			}
		}
		else if ((s_iTeamAdvantageNumber==1)&&(s_fPreKickX<(-3200)))
		{
			sf_a_fFreeKickCornerCamTarget[1]=0;
			
			if (s_fPreKickX<(-9216))
			{
				s_iFreeKickPlayerNbInWall = 2;
				sf_a_fFreeKickCornerCamTarget[0]=(-10880);
			}
			else
			{
				if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
				{
					s_iFreeKickPlayerNbInWall = 4;
					sf_a_fFreeKickCornerCamTarget[0]=(-12160);
					
					if (s_fPreKickY<0)
					{
						s_fKickY-=1093;
					}
					else
					{
						s_fKickY+=1093;
					}
				}
				else
				{
					s_iFreeKickPlayerNbInWall = 3;
					sf_a_fFreeKickCornerCamTarget[0]=(-12160);
				}
			}
		}
		else
		{
			s_iFreeKickPlayerNbInWall = 0;
		}
		
		// In mode 32, only the kicker of slots 0-10 may play; slot 11 depends on column 3, and
		// slots 12-21 play only up to the wall count.
		if (cGame.s_i16GameModeCurrent==32)
		{
			sPitchResetReplay(true);
			int s_iPlayerCounter = 11;
			
			while(s_iPlayerCounter-->0)
			{
				s_a_oPlayer[s_iPlayerCounter].m_bCannotPlay=(cPitch.s_oRefereePlayerKicker!=s_a_oPlayer[s_iPlayerCounter]);
			}
			
			if (sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][2]==0)
			{
				s_iFreeKickPlayerNbInWall=0;
			}
			
			s_a_oPlayer[11].m_bCannotPlay=(sf_a2_iChallengeFreeKickInformation[s_iChallengeFreeKickNumber][3]==0);
			
			for (int s_iPlayerCounter2=1; s_iPlayerCounter2<11; s_iPlayerCounter2++)
			{
				s_a_oPlayer[s_iPlayerCounter2+11].m_bCannotPlay=(s_iPlayerCounter2>s_iFreeKickPlayerNbInWall);
			}
		}
		
		// Clamped to 1 so the divisions below never divide by zero when the ball sits on the
		// target.
		int s_iDirectionNorm = cMath.sMax(cMath.sNormFast(s_fKickX,s_fKickY),1);
		// This is an 8.8 factor placing the focus 512 along the kick; for a vector (5120, 0) the
		// factor is 25 and the offset is 500.
		int s_iFocusFactor = (512<<8)/s_iDirectionNorm;
		s_a_fCamFocusPosition = new int[2];
		
		s_a_fCamFocusPosition[0] = s_fPreKickX+((s_fKickX*s_iFocusFactor)>>8);
		s_a_fCamFocusPosition[1] = s_fPreKickY+((s_fKickY*s_iFocusFactor)>>8);
		
		// The camera jumps only when a kicker was passed in; otherwise it keeps moving from where
		// it was.
		if (s_pNewRefereePlayerKicker!=null)
		{
			s_fCamPitchX = s_a_fCamFocusPosition[0];
			s_fCamPitchY = s_a_fCamFocusPosition[1];
			s_fCamPitchVx = 0;
			s_fCamPitchVy = 0;
		}

		
		if (s_iFreeKickPlayerNbInWall==0)
		{
			if (s_iTeamAdvantageNumber==0)
			{
				cPlayer.sSteeringKeepFormationScale(0,s_fPreKickX+1280,9216,-5161,5161);
				cPlayer.sSteeringKeepFormationScale(1,s_fPreKickX+2560,9216,-5161,5161);
			}
			else
			{
				cPlayer.sSteeringKeepFormationScale(0,-9216,s_fPreKickX-2560,-5161,5161);
				cPlayer.sSteeringKeepFormationScale(1,-9216,s_fPreKickX-1280,-5161,5161);
			}
			
			cPlayer.sSteeringKeepFormationScalePlayersMove();
			
			if (cGame.s_i16GameModeCurrent!=32)
			{
				s_iRefereeStateAllPurposeStep=3;
			}
			else
			{
				s_iRefereeStateAllPurposeStep=0;
				s_iRefereeStateAllPurposeTimer=22;
			}
		}
		else
		{
			int s_iLeftLimit;
			int s_iRightLimit;
			
			if((s_fPreKickY<(-5161))||(s_fPreKickY>5161))
			{
				s_iLeftLimit=(-3753);
				s_iRightLimit=3753;
			}
			else if(s_fPreKickY<0)
			{
				s_iLeftLimit=(-2345);
				s_iRightLimit=5161;
			}
			else
			{
				s_iLeftLimit=(-5161);
				s_iRightLimit=2345;
			}
			
			if (s_iTeamAdvantageNumber==0)
			{
				cPlayer.sSteeringKeepFormationScale(0,0,12032,s_iLeftLimit,s_iRightLimit);
				cPlayer.sSteeringKeepFormationScale(1,9216,12032,s_iLeftLimit,s_iRightLimit);
			}
			else
			{
				cPlayer.sSteeringKeepFormationScale(0,(-12032),(-9216),s_iLeftLimit,s_iRightLimit);
				cPlayer.sSteeringKeepFormationScale(1,(-12032),0,s_iLeftLimit,s_iRightLimit);
			}
			
			cPlayer.sSteeringKeepFormationScalePlayersMove();
			// The wall stands 2342 from the ball, the same distance the defending team is told to
			// keep below.
			int s_iWallDistance = (2342<<8)/s_iDirectionNorm;
			
			// Wall centre on the line from the ball towards the goal
			int s_fWallX = s_fPreKickX+((s_fKickX*s_iWallDistance)>>8);
			int s_fWallY = s_fPreKickY+((s_fKickY*s_iWallDistance)>>8);
			
			// Each wall step is 256 wide, perpendicular to the kick.
			int s_iWallX = (256<<8)/s_iDirectionNorm;
			
			// Start from one end of the wall, perpendicular to the kick direction
			s_fWallX+=((s_fKickY*s_iWallX*(s_iFreeKickPlayerNbInWall-1))>>9);
			s_fWallY-=((s_fKickX*s_iWallX*(s_iFreeKickPlayerNbInWall-1))>>9);
			
			int s_iWallLimit;
			
			if (cGame.s_i16GameModeCurrent==32)
			{
				s_iWallLimit=1;
			}
			else
			{
				s_iWallLimit=7;
			}
			
			cPlayer[] a_pPlayers = sCoachFindActionPlayers(s_iTeamDisadvantageNumber,s_iFreeKickPlayerNbInWall,s_iWallLimit,false,true);
			int s_iPlayerCounter = a_pPlayers.length;
			
			while(s_iPlayerCounter-->0)
			{
				// Null entries and bit-0 types are skipped, so the wall can end up with fewer
				// players than requested.
				if ((a_pPlayers[s_iPlayerCounter]!=null)&&((a_pPlayers[s_iPlayerCounter].m_iType&1)==0))
				{
					a_pPlayers[s_iPlayerCounter].m_fX=s_fWallX;
					a_pPlayers[s_iPlayerCounter].m_fY=s_fWallY;
					a_pPlayers[s_iPlayerCounter].mStateMachineStateChange(29,true);
					s_fWallX-=((s_fKickY*s_iWallX)>>8);
					s_fWallY+=((s_fKickX*s_iWallX)>>8);
				}
			}
			
			s_iRefereeStateAllPurposeStep=0;
			s_iRefereeStateAllPurposeTimer=22;
		}
		
		cPlayer.sSteeringStayAwayFromBallDistSet(1792,s_iTeamAdvantageNumber);
		cPlayer.sSteeringStayAwayFromBallDistSet(2342,s_iTeamDisadvantageNumber);
		cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamAdvantageNumber);
		cPlayer.sSteeringBehaviorTeamRespectSet(98,s_iTeamDisadvantageNumber);
		cPlayer.sSteeringVelocitySetMax(100);
		// Uses -y rather than s_fKickY, so the kicker faces goal centre and ignores the 1093
		// offset.
		cPitch.s_oRefereePlayerKicker.m_iBodyAngle = cMath.sAngle(s_fKickX,-s_fPreKickY);
		// Puts the kicker 1280 behind the ball along his facing, then clamps y to the range -9270
		// to 9310.
		cPitch.s_oRefereePlayerKicker.m_fX = cBall.s_fBallX-((1280*cMath.sCos(cPitch.s_oRefereePlayerKicker.m_iBodyAngle))>>8);
		cPitch.s_oRefereePlayerKicker.m_fY = cBall.s_fBallY-((1280*cMath.sSin(cPitch.s_oRefereePlayerKicker.m_iBodyAngle))>>8);

		if (cPitch.s_oRefereePlayerKicker.m_fY<(-9270))
		{
			cPitch.s_oRefereePlayerKicker.m_fY=(-9270);
		}
		else if (cPitch.s_oRefereePlayerKicker.m_fY> 9310)
		{
			cPitch.s_oRefereePlayerKicker.m_fY= 9310;
		}
		
		cPitch.s_oRefereePlayerKicker.m_fVx=0;
		cPitch.s_oRefereePlayerKicker.m_fVy=0;
		
		if (cPitch.s_oRefereePlayerKicker.m_iTeamNumber==cGame.s_iGameTeamControlledNumber)
		{
			cPitch.s_oRefereePlayerKicker.mStateMachineStateChange(8,true);
			sCoachControlledPlayerSet(cPitch.s_oRefereePlayerKicker);
		}
		else
		{
			cPitch.s_oRefereePlayerKicker.mStateMachineStateChange(31,true);
		}
		
		if (s_iFreeKickPlayerNbInWall!=0)
		{
			cPlayer[] a_pPlayers = sCoachFindActionPlayers(s_iTeamAdvantageNumber,5,7,false,true);
			int s_iPlayerCounter = a_pPlayers.length;
			
			while(s_iPlayerCounter-->0)
			{
				if((a_pPlayers[s_iPlayerCounter]!=cPitch.s_oRefereePlayerKicker)&&(a_pPlayers[s_iPlayerCounter]!=null))
				{
					if (s_iTeamAdvantageNumber==0)
					{
						// Attackers get an x band starting at 9600 for team 0, mirrored from
						// -11648 for team 1.
						a_pPlayers[s_iPlayerCounter].m_fX = (9600+cMath.sRand(0,2048));
					}
					else
					{
						a_pPlayers[s_iPlayerCounter].m_fX = ((-11648)+cMath.sRand(0,2048));
					}
					
					// For a central ball, attackers go to the opposite side of centre; for a wide
					// ball, they spread across the full width.
					if ((s_fPreKickY <= 5161) && (s_fPreKickY >= -5161))
					{
						if (s_fPreKickY<0)
						{
							a_pPlayers[s_iPlayerCounter].m_fY=cMath.sRand(0,5161);
						}
						else
						{
							a_pPlayers[s_iPlayerCounter].m_fY=((-5161)+cMath.sRand(0,5161));
						}
					}
					else
					{
						a_pPlayers[s_iPlayerCounter].m_fY=((-5161)+(cMath.sRand(0,5161)<<1));
					}
					
					a_pPlayers[s_iPlayerCounter].mStateMachineStateChange(30,true);
				}
			}

			if(s_iFreeKickPlayerNbInWall==3)
			{
				cPlayer a_pPlayer = sCoachFindActionPlayer(s_iTeamAdvantageNumber,249,false,true);
				
				if((a_pPlayer!=cPitch.s_oRefereePlayerKicker)&&(a_pPlayer!=null))
				{
					int gate = 0;
					int s_iPlayerAngle;
					
					if (s_fPreKickY<0)
					{
						gate = 1;
					}

					// The side is set by the sign of the ball's y XOR the team, placing the extra
					// attacker 21 angle units off the kicker's facing.
					if ((gate^(s_iTeamAdvantageNumber==1 ? 1 : 0))!=0)
					{
						s_iPlayerAngle=(cPitch.s_oRefereePlayerKicker.m_iBodyAngle+21);
					}
					else
					{
						s_iPlayerAngle=(cPitch.s_oRefereePlayerKicker.m_iBodyAngle-21);
					}
					
					a_pPlayer.m_fX=s_fPreKickX+((2342*cMath.sCos(s_iPlayerAngle))>>8);
					a_pPlayer.m_fY=s_fPreKickY+((2342*cMath.sSin(s_iPlayerAngle))>>8);
					a_pPlayer.mStateMachineStateChange(30,true);
				}
			}
		}
		
		sCoachControlledPlayerSet(sCoachFindActionPlayer(s_iTeamDisadvantageNumber,249,true,true));
	}
}
