public final class cPitch {
    private static int s_fCamPitchX;
    private static int s_fCamPitchY;
    private static cPlayer s_oCamFocusPlayer;
    private static int[] s_a_fCamFocusPosition;
    public static int s_iTeamAdvantageNumber;
    private static int s_iTeamDisadvantageNumber;
    public static cPlayer[] s_a_oPlayer;
    public static cPlayer s_oPlayerLastKickedBall;
    public static cPlayer s_oPlayerLastTouchedBall;
    private static int s_iPenaltyKickShootOutCount;
    public static cPlayer[] s_a_oCoachTeamBrainBestPlayer;
    public static byte[][] s_a2_i8CoachTeamBrainPlayerMarkSorted;
    public static int s_fCoachCellConvertedX;
    public static int s_fCoachCellConvertedY;
    private static int s_iCoachDefendTeamNumber;
    private static int s_iCoachDefendAreaXLeft;
    private static int s_iCoachDefendAreaXRight;
    private static int s_iCoachDefendAreaYTop;
    private static int s_iCoachDefendAreaYBottom;
    public static cPlayer[] s_a_oCoachCenterPartner;
    public static int[][] s_a2_fCoachFormationTeamLines;
    public static int s_iRefereeStateCurrent = -1;
    public static int s_iRefereeStatusFlag;

    // The coach grid has 32 columns and 16 rows; the converted position is the cell center.
    public static final void sCoachConvertGridToPitch(int iGridIndex) {
        // The column is index & 31 and the row is index >> 5. X covers -14336..14336, and Y runs
        // from 9944 at row 0 down to -9944. Example: index 33 gives (-12992, 8080).
        cPitch.s_fCoachCellConvertedX = (896 * (iGridIndex & 31)) - 14336;
        cPitch.s_fCoachCellConvertedX += 448;
        cPitch.s_fCoachCellConvertedY = 9944 - ((iGridIndex >> 5) * 1243);
        cPitch.s_fCoachCellConvertedY -= 621;
    }

    public static final int sCoachConvertPitchToGrid(int iStartX, int iStartY) {
        // Division truncates toward zero, so positions up to one cell beyond the left or top edge
        // still land in column or row 0. Example: (0, 0) gives column 16, row 8, index 272.
        iStartX = (iStartX + 14336) / 896;
        iStartY = (9944 - iStartY) / 1243;
        if (iStartX >= 0 && iStartX < 32 && iStartY >= 0 && iStartY < 16) {
            return iStartX + (iStartY << 5);
        }
        return -1;
    }

    private static final cPlayer sCoachFindActionPlayer(int iTeamNumber, int iTypeProhibited, boolean bUseCurrentPosition, boolean bAllowFallback) {
        int iTeamStart = iTeamNumber == 0 ? 0 : 11;
        // Type bit 0x200 also excludes the player who last touched the ball
        boolean bSkipLastTouched = (iTypeProhibited & 0x200) != 0;
        cPlayer oPlayerBest = null;
        // 8388607 (2^23 - 1) marks "no candidate". Ties keep the higher slot because the scan runs
        // downward and uses strict <. The method returns null when both passes find nobody.
        int iDistBest = 8388607;
        for (int p_i = iTeamStart + 11; p_i-- > iTeamStart; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[p_i];
            if ((oPlayerTemp.m_iType & iTypeProhibited) == 0 && !oPlayerTemp.m_bCannotPlay
                    && (!bSkipLastTouched || oPlayerTemp != cPitch.s_oPlayerLastTouchedBall)) {
                int iDx;
                int iDy;
                if (bUseCurrentPosition) {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fY;
                } else {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fFormationScaledX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fFormationScaledY;
                }
                int iDist = cMath.sNormFast(iDx, iDy);
                if (iDist < iDistBest) {
                    iDistBest = iDist;
                    oPlayerBest = oPlayerTemp;
                }
            }
        }
        if (oPlayerBest == null && bAllowFallback) {
            // The retry inverts the whole mask, so it accepts only players whose type bits all lie
            // inside the original mask. Bit 0x200 flips too, so the retry skips the last toucher
            // exactly when the first pass did not.
            oPlayerBest = cPitch.sCoachFindActionPlayer(iTeamNumber, ~iTypeProhibited, bUseCurrentPosition, false);
        }
        return oPlayerBest;
    }

    public static final cPlayer[] sCoachFindActionPlayers(int iTeamNumber, int iCount, int iTypeProhibited, boolean bUseCurrentPosition, boolean bAllowFallback) {
        cPlayer[] a_oPlayers = new cPlayer[iCount];
        int[] a_iDist = new int[iCount];
        int iTeamStart = iTeamNumber == 0 ? 0 : 11;
        boolean bSkipLastTouched = (iTypeProhibited & 0x200) != 0;
        int iFound = 0;
        a_iDist[0] = 8388607;
        for (int p_i = iTeamStart + 11; p_i-- > iTeamStart; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[p_i];
            if ((oPlayerTemp.m_iType & iTypeProhibited) == 0 && !oPlayerTemp.m_bCannotPlay
                    && (!bSkipLastTouched || oPlayerTemp != cPitch.s_oPlayerLastTouchedBall)) {
                if (iFound < iCount) {
                    iFound++;
                }
                int iDx;
                int iDy;
                if (bUseCurrentPosition) {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fY;
                } else {
                    iDx = cBall.s_fBallX - oPlayerTemp.m_fFormationScaledX;
                    iDy = cBall.s_fBallY - oPlayerTemp.m_fFormationScaledY;
                }
                int iDist = cMath.sNormFast(iDx, iDy);
                // Insert into the list kept sorted by distance, nearest first
                int p_j = iFound;
                // Each shift also copies the end-of-list sentinel one slot further, so the next
                // comparison at iFound-1 meets 8388607 rather than the array's default 0. Once the
                // list is full, the farthest entry drops off the end. iCount must be at least 1.
                while (p_j-- > 0 && iDist < a_iDist[p_j]) {
                    if (p_j + 1 < iCount) {
                        a_iDist[p_j + 1] = a_iDist[p_j];
                        a_oPlayers[p_j + 1] = a_oPlayers[p_j];
                    }
                    a_iDist[p_j] = iDist;
                    a_oPlayers[p_j] = oPlayerTemp;
                }
            }
        }
        if (iFound < iCount && bAllowFallback) {
            int iMissing = iCount - iFound;
            // The retry uses the same inverted mask as sCoachFindActionPlayer. Its players are
            // appended after the ones already found rather than merged by distance, and the retry
            // never retries again.
            cPlayer[] a_oPlayersExtra = cPitch.sCoachFindActionPlayers(iTeamNumber, iMissing, ~iTypeProhibited, bUseCurrentPosition, false);
            for (int p_k = 0; p_k < iMissing; p_k++) {
                a_oPlayers[iFound++] = a_oPlayersExtra[p_k];
            }
        }
        return a_oPlayers;
    }

    private static final void sCoachFindCenterPartner(int iTeamNumber) {
        cPlayer oPlayerBest = cPitch.s_a_oCoachTeamBrainBestPlayer[iTeamNumber];
        if (oPlayerBest == null) {
            cPitch.s_a_oCoachCenterPartner[iTeamNumber] = null;
            return;
        }
        int iBestX = oPlayerBest.m_fX;
        int iBestY = oPlayerBest.m_fY;
        // There is no partner while the best player is inside the central band |Y| < 5161, or has
        // not passed X 6400 toward the end his team attacks (+X for team 0).
        if (iBestY > -5161 && iBestY < 5161 || iTeamNumber == 0 && iBestX < 6400 || iTeamNumber == 1 && iBestX > -6400) {
            cPitch.s_a_oCoachCenterPartner[iTeamNumber] = null;
            return;
        }
        byte[] a_i8MarkSorted = cPitch.s_a2_i8CoachTeamBrainPlayerMarkSorted[iTeamNumber];
        // The target X matches the penalty spot, and Y is moved 8704 toward the middle. A best
        // player at Y 7000 gives target Y -1704.
        int iTargetX = iTeamNumber == 0 ? 10624 : -10624;
        int iTargetY = iBestY;
        if (iBestY < 0) {
            iTargetY += 8704;
        } else {
            iTargetY -= 8704;
        }
        cPlayer oPlayerTemp;
        // The scan stops at the first mark-sorted player who cannot play, so players after him in
        // the sorted order are never considered.
        for (int p_i = 0; p_i < 11 && !(oPlayerTemp = cPitch.s_a_oPlayer[a_i8MarkSorted[p_i]]).m_bCannotPlay; p_i++) {
            if (cMath.sNormChessboard(oPlayerTemp.m_fX - iTargetX, oPlayerTemp.m_fY - iTargetY) < 3072) {
                cPitch.s_a_oCoachCenterPartner[iTeamNumber] = oPlayerTemp;
                return;
            }
        }
        cPitch.s_a_oCoachCenterPartner[iTeamNumber] = oPlayerBest;
    }

    private static final void sCoachFindDefendOn(boolean bForce) {
        // Without a team change or a forced update, recompute only every 16 frames
        if (cPitch.s_iCoachDefendTeamNumber == cPitch.s_iTeamDisadvantageNumber && !bForce && (cGame.s_iFrameCount & 0xf) != 0) {
            return;
        }
        int iDefendStart;
        int iAttackStart;
        cPitch.s_iCoachDefendTeamNumber = cPitch.s_iTeamDisadvantageNumber;
        if (cPitch.s_iCoachDefendTeamNumber == 0) {
            iDefendStart = 0;
            iAttackStart = 11;
        } else {
            iDefendStart = 11;
            iAttackStart = 0;
        }
        if (cPitch.s_iCoachDefendTeamNumber == 0) {
            sCoachDefendOnAreaSet$486912df(cPitch.s_iCoachDefendTeamNumber, 1);
        } else {
            sCoachDefendOnAreaSet$486912df(cPitch.s_iCoachDefendTeamNumber, 0);
        }
        for (int p_i = cPitch.s_a_oPlayer.length; p_i-- > 0; ) {
            cPitch.s_a_oPlayer[p_i].m_oDefendOnPlayer = null;
        }
        cPlayer oPlayerCarrier;
        // A carrier exists only when the last toucher is the attacking team's best player and is
        // past line 2 of the defending team's formation lines: smaller X when team 0 defends,
        // larger or equal X when team 1 defends.
        if (cPitch.s_oPlayerLastTouchedBall != null
                && cPitch.s_oPlayerLastTouchedBall == cPitch.s_a_oCoachTeamBrainBestPlayer[1 - cPitch.s_iCoachDefendTeamNumber]
                && (cPitch.s_iCoachDefendTeamNumber == 1) != (cPitch.s_oPlayerLastTouchedBall.m_fX
                < cPitch.s_a2_fCoachFormationTeamLines[cPitch.s_iCoachDefendTeamNumber][2])) {
            oPlayerCarrier = cPitch.s_oPlayerLastTouchedBall;
            // The carrier is served first so that the closest goal-side defender is reserved
            // before any other attacker is assigned one.
            cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerCarrier, true, true);
        } else {
            oPlayerCarrier = null;
        }
        // Other attackers are range-checked only in referee state 2; the carrier is always
        // range-checked.
        boolean bCheckRange = cPitch.s_iRefereeStateCurrent == 2;
        for (int p_i = 11; p_i-- > 0; ) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[iAttackStart + p_i];
            if ((oPlayerTemp.m_iType & 1) == 0 && oPlayerTemp.m_fX >= cPitch.s_iCoachDefendAreaXLeft
                    && oPlayerTemp.m_fX <= cPitch.s_iCoachDefendAreaXRight && oPlayerTemp.m_fY >= cPitch.s_iCoachDefendAreaYBottom
                    && oPlayerTemp.m_fY <= cPitch.s_iCoachDefendAreaYTop && (oPlayerTemp.m_iOffsideFlag & 1) == 0
                    && !oPlayerTemp.m_bCannotPlay && oPlayerTemp != oPlayerCarrier) {
                cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerTemp, bCheckRange, false);
            }
        }
        // Only the carrier's side of the link is cleared here. The goal-side defender keeps
        // pointing at the carrier and stays unavailable, and the carrier then also gets the
        // nearest other free defender.
        if (oPlayerCarrier != null) {
            oPlayerCarrier.m_oDefendOnPlayer = null;
            cPitch.sCoachFindDefendOnPlayer(iDefendStart, oPlayerCarrier, true, false);
        }
    }

    private static final void sCoachFindDefendOnPlayer(int iTeamStart, cPlayer oPlayerAttacker, boolean bCheckRange, boolean bGoalSideOnly) {
        int iDistBest = 8388607;
        for (int p_i = 0; p_i < 11; p_i++) {
            cPlayer oPlayerTemp = cPitch.s_a_oPlayer[iTeamStart + p_i];
            if (oPlayerTemp.m_iStateCurrent == 17 && oPlayerTemp.m_oDefendOnPlayer == null
                    && (oPlayerTemp.m_iType & 1) == 0 && !oPlayerTemp.m_bCannotPlay && (!bGoalSideOnly
                    || (oPlayerTemp.m_iTeamNumber == 1) == (oPlayerTemp.m_fX > oPlayerAttacker.m_fX))) {
                if (bCheckRange) {
                    // The range is measured from the defender's formation position, not from where
                    // he currently stands.
                    int iDx = oPlayerAttacker.m_fX - oPlayerTemp.m_fFormationScaledX;
                    int iDy = oPlayerAttacker.m_fY - oPlayerTemp.m_fFormationScaledY;
                    if (cMath.sAbs(iDx) > oPlayerTemp.mCapabilitiesDefendOnDistMaxX()
                            || cMath.sAbs(iDy) > oPlayerTemp.mCapabilitiesDefendOnDistMaxY()) {
                        continue;
                    }
                }
                int iDist = cMath.sNormFast(oPlayerAttacker.m_fX - oPlayerTemp.m_fX,
                        oPlayerAttacker.m_fY - oPlayerTemp.m_fY);
                if (iDist < iDistBest) {
                    // Each closer candidate releases the previous one, so only the nearest pairing
                    // survives; a defender the attacker already had when the call started is
                    // released as well.
                    if (oPlayerAttacker.m_oDefendOnPlayer != null) {
                        oPlayerAttacker.m_oDefendOnPlayer.m_oDefendOnPlayer = null;
                    }
                    oPlayerAttacker.m_oDefendOnPlayer = oPlayerTemp;
                    oPlayerTemp.m_oDefendOnPlayer = oPlayerAttacker;
                    iDistBest = iDist;
                }
            }
        }
    }

    private static cPlayer sCoachFindShootOutKicker() {
        int iTeamStart = cPitch.s_iTeamAdvantageNumber == 0 ? 0 : 11;
        // Count 0 makes the loop check slot 10 first, count 1 slot 9, and so on, skipping players
        // who cannot play. Count 11 starts over at slot 10.
        int p_index = 11 - cPitch.s_iPenaltyKickShootOutCount % 11;
        cPlayer oPlayerTemp;
        do {
            p_index = p_index == 0 ? 11 : p_index - 1;
        } while ((oPlayerTemp = cPitch.s_a_oPlayer[p_index + iTeamStart]).m_bCannotPlay);
        return oPlayerTemp;
    }

    private static final void sCoachSetupCelebration() {
        cPlayer.sSteeringVelocitySetMax(133);
        if (cPitch.s_iRefereeStateCurrent == 16) {
            cPlayer.s_oCelebrationFocusPlayer = cPitch.sCoachFindActionPlayer(cGame.s_iGameTeamControlledNumber, 1, true, true);
            for (int p_i = cPitch.s_a_oPlayer.length; p_i-- > 0; ) {
                if ((cPitch.s_a_oPlayer[p_i].m_iType & 1) == 0) {
                    cPitch.s_a_oPlayer[p_i].mStateSetupCelebration(false);
                    cPitch.s_a_oPlayer[p_i].mStateMachineStateChange(37, false);
                }
            }
            cPlayer.s_fCelebrationDestinationX = cPlayer.s_oCelebrationFocusPlayer.m_fX < 0 ? -6720 : 6720;
            cPlayer.s_fCelebrationDestinationY = 8704;
            return;
        }
        // Bit 4 of the status flag selects the celebrating team: clear means team 0, set means
        // team 1. The last toucher is used if he is on that team, then the last kicker, and
        // otherwise the nearest player of that team.
        if (((cPitch.s_iRefereeStatusFlag & 4) == 0) != (cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber == 1)) {
            cPlayer.s_oCelebrationFocusPlayer = cPitch.s_oPlayerLastTouchedBall;
        } else {
            if (cPitch.s_oPlayerLastKickedBall != null && ((cPitch.s_iRefereeStatusFlag & 4) == 0) != (cPitch.s_oPlayerLastKickedBall.m_iTeamNumber == 1)) {
                cPlayer.s_oCelebrationFocusPlayer = cPitch.s_oPlayerLastKickedBall;
            } else {
                cPlayer.s_oCelebrationFocusPlayer = cPitch.sCoachFindActionPlayer(1 - cPitch.s_oPlayerLastTouchedBall.m_iTeamNumber, 1, true, true);
            }
        }
        cPlayer.s_oCelebrationFocusPlayer.mStateSetupCelebration(true);
        cPlayer.s_oCelebrationFocusPlayer.mStateMachineStateChange(37, false);
        // Teammates get type 3 when the focus player has type 5; the focus player's own type stays
        // unchanged.
        int p_celebration = cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType == 5 ? 3 : cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType;
        // This picks up to four nearest teammates, which can include the focus player; he is
        // skipped below.
        cPlayer[] a_oPlayers = cPitch.sCoachFindActionPlayers(cPlayer.s_oCelebrationFocusPlayer.m_iTeamNumber, 4, 1, true, true);
        for (int p_i = a_oPlayers.length; p_i-- > 0; ) {
            if (a_oPlayers[p_i] != cPlayer.s_oCelebrationFocusPlayer) {
                a_oPlayers[p_i].m_iCelebrationType = p_celebration;
                a_oPlayers[p_i].mStateMachineStateChange(37, false);
            }
        }
        // m_iTeamIndex is the focus team's start slot (0 or 11), so this covers the other team's
        // slots 1..10 and leaves its slot 0 out.
        int iTeamDisadvantageStart = 11 - cPlayer.s_oCelebrationFocusPlayer.m_iTeamIndex + 1;
        int iTeamDisadvantageEnd = 11 - cPlayer.s_oCelebrationFocusPlayer.m_iTeamIndex + 11;
        for (int p_i = iTeamDisadvantageEnd; p_i-- > iTeamDisadvantageStart; ) {
            cPitch.s_a_oPlayer[p_i].mStateMachineStateChange(37, false);
        }
        // Type 0 keeps the focus player's own Y; other types head for ±7904 on his side of the
        // pitch.
        if (cPlayer.s_oCelebrationFocusPlayer.m_iCelebrationType == 0) {
            cPlayer.s_fCelebrationDestinationY = cPlayer.s_oCelebrationFocusPlayer.m_fY;
        } else {
            if (cPlayer.s_oCelebrationFocusPlayer.m_fY > 0) {
                cPlayer.s_fCelebrationDestinationY = 7904;
            } else {
                cPlayer.s_fCelebrationDestinationY = -7904;
            }
        }
        // The destination X is clamped to ±11840.
        if (cPlayer.s_oCelebrationFocusPlayer.m_fX < -11840) {
            cPlayer.s_fCelebrationDestinationX = -11840;
        } else {
            if (cPlayer.s_oCelebrationFocusPlayer.m_fX > 11840) {
                cPlayer.s_fCelebrationDestinationX = 11840;
            } else {
                cPlayer.s_fCelebrationDestinationX = cPlayer.s_oCelebrationFocusPlayer.m_fX;
            }
        }
        cPlayer.s_fCelebrationDestinationDx = 0;
    }

    private static final void sCoachSetupPenalty(cPlayer oPlayerAdvantage) {
        if (cPitch.s_iTeamAdvantageNumber == 0) {
            cPitch.s_fCamPitchX = 11904;
            // Team 0 shoots toward +X. The ball sits on the spot at ±10624, and the taker stands
            // 512 behind it.
            cBall.sBallPlace(10624, 0, 36, true);
        } else {
            cPitch.s_fCamPitchX = -11904;
            cBall.sBallPlace(-10624, 0, 36, true);
        }
        cPitch.s_fCamPitchY = 0;
        cPitch.s_oCamFocusPlayer = null;
        cPitch.s_a_fCamFocusPosition = new int[]{cPitch.s_fCamPitchX, cPitch.s_fCamPitchY};
        cPlayer.sSteeringVelocitySetMax(100);
        // The other team's slot 0 faces the taker from ±13440, behind the ball. Control goes to
        // whichever of the two belongs to the controlled team.
        cPlayer oPlayerDisadvantage = cPitch.s_a_oPlayer[cPitch.s_iTeamDisadvantageNumber * 11];
        if (cPitch.s_iTeamAdvantageNumber == 0) {
            oPlayerAdvantage.m_fX = cBall.s_fBallX - 512;
            oPlayerAdvantage.m_fY = 256;
            oPlayerAdvantage.m_iBodyAngle = 0;
            oPlayerDisadvantage.m_fX = 13440;
            oPlayerDisadvantage.m_fY = 0;
            oPlayerDisadvantage.m_iBodyAngle = 128;
        } else {
            oPlayerAdvantage.m_fX = cBall.s_fBallX + 512;
            oPlayerAdvantage.m_fY = 256;
            oPlayerAdvantage.m_iBodyAngle = 128;
            oPlayerDisadvantage.m_fX = -13440;
            oPlayerDisadvantage.m_fY = 0;
            oPlayerDisadvantage.m_iBodyAngle = 0;
        }
        cPitch.s_a_oCoachTeamBrainBestPlayer[cPitch.s_iTeamAdvantageNumber] = oPlayerAdvantage;
        cPitch.s_a_oCoachTeamBrainBestPlayer[cPitch.s_iTeamDisadvantageNumber] = oPlayerDisadvantage;
        if (oPlayerAdvantage.m_iTeamNumber == cGame.s_iGameTeamControlledNumber) {
            oPlayerAdvantage.mStateMachineStateChange(7, true);
            oPlayerDisadvantage.mStateMachineStateChange(36, true);
            cPitch.sCoachControlledPlayerSet(oPlayerAdvantage);
        } else {
            oPlayerAdvantage.mStateMachineStateChange(28, true);
            oPlayerDisadvantage.mStateMachineStateChange(11, true);
            cPitch.sCoachControlledPlayerSet(oPlayerDisadvantage);
        }
        cPlayer.sSteeringBehaviorTeamRespectSet(66, 0);
        cPlayer.sSteeringBehaviorTeamRespectSet(66, 1);
    }

    public static final cPlayer sCoachSwitchPlayers(cPlayer oOutPlayer) {
        cPlayer oInpMemory = oOutPlayer.m_oPlayerSwitched;
        // The incoming player takes over the outgoing one's slot, type bits and position.
        // m_oPlayerSwitched must be set. The outgoing sprite is dropped before the new one is
        // created.
        oInpMemory.m_iIndex = oOutPlayer.m_iIndex;
        oInpMemory.m_iType = oOutPlayer.m_iType;
        oInpMemory.m_fX = oOutPlayer.m_fX;
        oInpMemory.m_fY = oOutPlayer.m_fY;
        oInpMemory.m_fFormationScaledX = oOutPlayer.m_fFormationScaledX;
        oInpMemory.m_fFormationScaledY = oOutPlayer.m_fFormationScaledY;
        oInpMemory.m_iCellLocation = oOutPlayer.m_iCellLocation;
        oInpMemory.m_bVisibility = oOutPlayer.m_bVisibility;
        oInpMemory.m_i8PlayerChangementStatus = (byte)0;
        oInpMemory.m_oPlayerSwitched = null;
        if ((oInpMemory.m_iType & 1) != 0) {
            oInpMemory.mStateMachineStateChange(32, true);
        } else {
            oInpMemory.mStateMachineStateChange(17, true);
        }
        oInpMemory.mSteeringLookAtBall();
        oOutPlayer.m_oSprite = null;
        oInpMemory.mPlayerCreateSprite();
        cPitch.s_a_oPlayer[oInpMemory.m_iIndex + oInpMemory.m_iTeamIndex] = oInpMemory;
        cGame.sGameMenuChangePlayerSwitch(oOutPlayer.m_iIndexMenu, oInpMemory.m_iIndexMenu);
        return oInpMemory;
    }

    public static final void sCoachUpdateTeamOpponentCount(boolean p_reset, boolean p_restore) {
        cPlayer oPlayerTemp = null;
        int iTeamStart = 0;
        iTeamStart = cGame.s_iGameTeamControlledNumber == 0 ? 11 : 0;
        for (int p_i = 0; p_i < 11; p_i++) {
            oPlayerTemp = cPitch.s_a_oPlayer[p_i + iTeamStart];
            // This acts on the team not controlled. The first config[20] slots are playable and
            // the rest are marked as unable to play; p_reset makes all eleven playable.
            if (p_reset || p_i < cGame.sf_a_iGameConfiguration[20]) {
                if (oPlayerTemp.m_bCannotPlay) {
                    oPlayerTemp.m_bCannotPlay = false;
                    // Only players that were unable to play are touched here. A pending next state
                    // is left as it is. Otherwise the previous state resumes, unless it is -1, 38
                    // or 19, which fall back to state 32 or 17 depending on type bit 1.
                    if (p_restore) {
                        if (oPlayerTemp.m_iStateNext == -1) {
                            if (oPlayerTemp.m_iStatePrevious == -1 || oPlayerTemp.m_iStatePrevious == 38 || oPlayerTemp.m_iStatePrevious == 19) {
                                if ((oPlayerTemp.m_iType & 1) != 0) {
                                    oPlayerTemp.mStateMachineStateChange(32, true);
                                } else {
                                    oPlayerTemp.mStateMachineStateChange(17, true);
                                }
                            } else {
                                oPlayerTemp.mStateMachineStateChange(oPlayerTemp.m_iStatePrevious, true);
                            }
                        }
                        // A player with no previous state is put at his formation position.
                        if (oPlayerTemp.m_iStatePrevious == -1) {
                            oPlayerTemp.m_fX = oPlayerTemp.m_fFormationScaledX;
                            oPlayerTemp.m_fY = oPlayerTemp.m_fFormationScaledY;
                        }
                    }
                }
            } else {
                oPlayerTemp.m_bCannotPlay = true;
            }
        }
    }

}
