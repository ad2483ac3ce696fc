import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class cGame extends Canvas implements Runnable
{

	//------------------------------------------------------------------------------------------------------
	// Imagens
	//------------------------------------------------------------------------------------------------------

	// Imagem da linha de seleção dos itens
	private static int							sf_iImageMenuItemSelectedLineNum ;
	private static int							sf_iImageMenuItemSelectedLineNumOffsetY ;	// Deslocamento vertical para centrar a linha no item
	private static Image						s_oImageMenuItemSelectedLine ;							// Linha de seleção do item menu
	private static Image						s_oImageMenuItemSelectedLine_darkBlue ;					// Linha de seleção do item menu (azul escura)
	private static Image						s_oImageMenuItemSelectedLine_darkRed ;					// Linha de seleção do item menu (vermelho escura)
	private static Image						s_oImageMenuItemSelectedLine_yellow ;					// Linha de seleção do item menu (amarelo)

	// Imagem do canto da janela
	private static Image						s_oImageMenuBoxCorner ;

	// Imagens jogadores
	private static Image						s_oImageMenuTeamDiagram ;										// Imagem do diagrama (time) dos jogadores
	private static Image						s_oImageMenuPlayerDiagram ;										// Imagem do diagrama (jogador) do jogador
	private static Image						s_oImageMenuTeamFlag ;											// Imagem das bandeiras dos times
	public static Image[]                     s_a_oImageMenuTeamFlag ;
	private static Image						s_oImageMenuFormationMap ; 										// Imagem do mapa da formação
	private static Image						s_oImageMenuFormationPlayer;									// Imagem da bolinha do jogador

	// Coordenadas do diagrama: id do texto, direção x/y do eixo e ajuste x/y do rótulo
	private static final int[][] sf_a2_iMenuDiagramStatCoordinate ;

	// Entradas do menu, 3 valores por entrada:
	// (0) id do texto, (1) id base do texto do valor ou -1,
	// (2) flags: bit 15 bloqueado, bits 4~10 índice de configuração, bits 0~1 tipo
	static private short[]						sf_a_i16GameMenuEntry ;

	// Configuração do jogo
	public static final int[]					sf_a_iGameConfiguration ;

	// Teclas do jogo
	public static final int[]					sf_a_iKey ;

	// Resumo de gráficos no jogo
	public static Graphics						s_oGraphics ;

	public static boolean						s_bGameDemo ;						// Modo demonstração
	public static int							s_iFrameCount ;						// Contador de quadros

	// Modos de jogo salvos
	private static byte							s_i8GameModeSaved ;

	// Competição e estado atuais do jogo
	public static int							s_iCompetitionCurrent ;
	public static int							s_iGameStateCurrent ;

	// Textos do jogo
	public static String[]						s_a_sText ;

	//------------------------------------------------------------------------------------------------------
	// Menu
	//------------------------------------------------------------------------------------------------------

	// Texto da tecla Ok (-1 = nenhum)
	public static int							s_iGameMenuSoftKeyOk ;

	// Fontes do menu (itens e títulos)
	public static cSprite						s_oSpriteFontMenuItem ;
	public static cSprite						s_oSpriteFontMenuTitle ;
	public static final byte[]	 sf_a_i8FontMenuItem ;
	public static final byte[]	 sf_a_i8FontMenuTitle ;

	// Cores das funções dos jogadores
	private static final int[]	sf_a_iMenuChangePlayerTeamRoleColor ;

	// Itens do menu
	private static int							s_iGameMenuItemTotal ;
	private static boolean						s_bGameMenuItemListDynamic ;
	private static short[]						s_a_i16GameMenuCurrentItem ;
	private static byte[]						s_a_i8GameMenuCurrentItemShiftX ;
	private static int							s_iGameMenuTop ;
	private static int							s_iGameMenuItemSelected ;			// Item selecionado

	// Equipes dados da informação
	private static String[]						s_a_sGameMenuTeamSelectionName ;	// Nomes
	private static int[]						s_a_iGameMenuTeamSelectionData ;	// 5 valores por time

	public static int[][]                     s_a2_iGameTeamsData ;
	private static String[]						s_a_sGameTeamsName ;
  
	// Lista de menu início e fim
	private static int							s_iGameMenuListStart ;
	private static int							s_iGameMenuListEnd ;

	// Menu de troca de jogadores
	private static boolean						s_bGameMenuChangePlayerStamina ;	// Exibir cansaço
	private static int							s_iGameMenuChangePlayerColorSelection ;


	// Formação do time, da bolinha no mapa de posição
	private static int[][]						s_a2_iGameMenuFormationPlayerPosition ;

	// Altura da caixa multifunção do menu
	private static int							s_iGameMenuBoxMultiFunctionHeight ;

	// Jogadores
	public static cPlayer[]				s_a_oGameMenuPlayers ;

	private static final void sGameMenuDisplayTitleInGame( final int p_iIdText )
	{
		// Box do menu
		int p_iTextY = s_iGameMenuTop - 19 ;

		// With a multifunction box the title rises above it by its height plus 10 pixels;
		// otherwise it rises only 3 more.
		if( s_iGameMenuBoxMultiFunctionHeight != 0 )
			p_iTextY -= s_iGameMenuBoxMultiFunctionHeight + 8 + 2 ;
		else
			p_iTextY -= 3 ;

		// Exibir texto de título
		sFontSet( s_oSpriteFontMenuTitle, sf_a_i8FontMenuTitle ) ;
		// 120 is half of the 240-pixel screen width.
		sStringDisplay( s_a_sText[p_iIdText], 120, p_iTextY + 9, Graphics.VCENTER | Graphics.HCENTER ) ;

		// Voltar à fonte dos itens
		sFontSet( s_oSpriteFontMenuItem, sf_a_i8FontMenuItem ) ;
	}

	// Definir o tipo de uma entrada fixa do menu
	private static final void sGameMenuEntrySetType$255f295( final int iType )
	{
		// Word 236 is the flags word of entry 78 (78 * 3 + 2). Only bits 0~1 are cleared, so iType
		// must be 0..3 or it changes the configuration index bits.
		sf_a_i16GameMenuEntry[236] &= 0xFFFC ;
		sf_a_i16GameMenuEntry[236] |= iType ;
	}

	// Definir valor de configuração do menu
	private static final void sGameMenuEntrySetValue( final int iValue, final int iParameter )
	{
		// The flags word of entry n sits at n * 3 + 2, after the text id and the value text id.
		final int p_iFlag = iValue * 3 + 2 ;

		// Mask 0xF80F clears only bits 4~10 and keeps the lock bit 15 and the type bits. So
		// iParameter must be 0..127, or it spills into bits 11 and up, and from 2048 it reaches
		// the lock bit. Example: parameter 5 stores 0x0050.
		sf_a_i16GameMenuEntry[p_iFlag] &= 0xF80F ;
		sf_a_i16GameMenuEntry[p_iFlag] |= ( iParameter << 4 ) ;
	}

	// Definir ID do texto do menu
	private static final void sGameMenuEntrySetIdText( final int p_iMenuIndex, final int p_iValue )
	{
		sf_a_i16GameMenuEntry[p_iMenuIndex * 3] = ( short )p_iValue ;
	}
 
	// Bloquear ou desbloquear uma entrada do menu
	private static final void sGameMenuEntryLocked( final int p_iMenuIndex, final boolean bLocked )
	{
		final int p_iIndex = p_iMenuIndex * 3 + 2 ;

		if ( bLocked )
			sf_a_i16GameMenuEntry[p_iIndex] |= ( 0x8000 ) ;
		else
			sf_a_i16GameMenuEntry[p_iIndex] &= ( ~0x8000 ) ;
	}
 
	// Se o modo já estiver salvo, exibir texto específico
	private static final void sGameMenuEntrySaveUpdate( final int s_iGameMenuEntry, final byte i8GameModeSaved, final int p_iStringIndex )
	{
		if ( ( s_i8GameModeSaved & i8GameModeSaved ) == 0 )
		{
			sGameMenuEntrySetValue( s_iGameMenuEntry, p_iStringIndex ) ;
		}
		else
		{
			sGameMenuEntrySetValue( s_iGameMenuEntry, 27 ) ;
		}
	}

	// Selecionar configuração do item da lista
	private static final void sGameMenuItemSelectionInitialize( int s_iGameMenuTop )
	{
		// Lista dinâmica: -1, número de itens, entrada repetida
		if ( s_a_i16GameMenuCurrentItem[0] == -1 )
		{
			// A dynamic list is stored as {-1, count, entry} and is expanded into count copies of
			// entry. Rows differ only by the text offset added when drawing. A negative count
			// makes the array creation throw.
			s_bGameMenuItemListDynamic = true ;
			s_iGameMenuItemTotal = s_a_i16GameMenuCurrentItem[1] ;

			// Read before the array is replaced on the next line.
			final short p_i16Param = s_a_i16GameMenuCurrentItem[2] ;

			// Criar array para o número final de itens do menu
			s_a_i16GameMenuCurrentItem = new short[s_iGameMenuItemTotal] ;

			for ( int p_i = 0 ; p_i < s_iGameMenuItemTotal ; p_i ++ )
				s_a_i16GameMenuCurrentItem[p_i] = p_i16Param ;
		}
		else
		{
			s_bGameMenuItemListDynamic = false ;
			s_iGameMenuItemTotal = s_a_i16GameMenuCurrentItem.length ;
		}

		s_a_i8GameMenuCurrentItemShiftX = new byte[s_iGameMenuItemTotal] ;

		// Selecionar o primeiro item não bloqueado
		// Itens do menu deslizando a posição do eixo X
		s_iGameMenuItemSelected = 0 ;

		// Selection moves forward only across a leading run of locked entries, so it lands on the
		// first unlocked one. If every entry is locked it ends equal to the total and every shift
		// stays 0.
		for ( int p_i = 0 ; p_i < s_iGameMenuItemTotal ; p_i ++ )
		{
			// Número de estrutura de menu
			final int p_iStructureIndex = s_a_i16GameMenuCurrentItem[p_i] * 3 ;

			// Índice correspondente em array
			if ( s_iGameMenuItemSelected == p_i )
			{
				// Item não bloqueado
				if ( ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] & 0x8000 ) == 0 )
				{
					// Localização do eixo X do item selecionado
					if ( ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] & 0x0001 ) != 0 )
					{
						s_a_i8GameMenuCurrentItemShiftX[p_i] = 4 ;
					}
					else
					{
						s_a_i8GameMenuCurrentItemShiftX[p_i] = 20 ;
					}
				}
				else
				{
					// Mover para o próximo item
					s_iGameMenuItemSelected ++ ;
					s_a_i8GameMenuCurrentItemShiftX[p_i] = 0 ;
				}
			}
			else
			{
				// Itens do menu não selecionados
				s_a_i8GameMenuCurrentItemShiftX[p_i] = 0 ;
			}
		}

		// Tecla Ok disponível se houver item selecionado que não seja do tipo 1
		if ( s_iGameMenuItemSelected < s_iGameMenuItemTotal && ( sf_a_i16GameMenuEntry[s_a_i16GameMenuCurrentItem[s_iGameMenuItemSelected] * 3 + 2] & 0x0003 ) != 0x0001 ) 
			s_iGameMenuSoftKeyOk = 307 ;
		else
			s_iGameMenuSoftKeyOk = -1 ;

		s_iGameMenuListStart = 0 ;

		// No máximo 10 linhas visíveis
		int p_iGameMenuLineNum ;

		if ( s_iGameMenuItemTotal > 10 )
		{
			// Índice de fim de exibição
			s_iGameMenuListEnd = s_iGameMenuListStart + 10 ;
			p_iGameMenuLineNum = 10 ;
		}
		else
		{
			// Índice de fim de exibição
			s_iGameMenuListEnd = s_iGameMenuItemTotal ;
			p_iGameMenuLineNum = s_iGameMenuItemTotal ;
		}

		// Posição inicial do menu (-1 = centrar na tela)
		if ( s_iGameMenuTop == -1 )
			cGame.s_iGameMenuTop = 304 - 15 * p_iGameMenuLineNum >> 1 ;
		else
			cGame.s_iGameMenuTop = s_iGameMenuTop ;
	}

	// Exibir modo demostração
	private static final void sGameMenuDisplayDemo()
	{
		// No modo demo, exibir o texto de aviso
		if ( s_bGameDemo )
		{
			sStringDisplay( s_a_sText[144], 228, 50, Graphics.VCENTER | Graphics.RIGHT ) ;
		}
	}

	// Exibir componentes do menu: Item selecionado, itens, dados...

	private static final void sGameMenuDisplayItemList( final String[] p_a_sText )
	{
		final String[] p_a_sLocalText = p_a_sText == null ? s_a_sText : p_a_sText ;
		int						p_iY = s_iGameMenuTop ;

		// Item Menu altura 15
		// Começar a partir do primeiro item visível
		for ( int p_i = s_iGameMenuListStart ; p_i < s_iGameMenuListEnd ; p_i ++ )
		{
			final int p_iStructureIndex = s_a_i16GameMenuCurrentItem[p_i] * 3 ;				// Índice da entrada na estrutura do menu
			int p_iX = s_a_i8GameMenuCurrentItemShiftX[p_i] ;								// Deslocamento atual do item

			// Deslocamento final do item selecionado
			final int p_iXFinal = ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] & 0x0001 ) != 0 ? 4 : 20 ;

			// Deslizamento dos itens (itens bloqueados não se movem)
			if ( ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] & 0x8000 ) == 0 )
			{
				if ( p_i == s_iGameMenuItemSelected )
				{
					if ( p_iX < p_iXFinal )
					{
						// Deslizar para a posição a ser selecionada
						p_iX += ( ( p_iXFinal - p_iX ) * 150 ) >> 8 ;
					}
				}
				else if ( p_iX > 0 )
				{
					// Deslizar o item não selecionado de volta à posição inicial
					p_iX -= 3 ;
				}
			}

			 // Linha de seleção do item
			if ( p_i == s_iGameMenuItemSelected )
			{
				// Definir a imagem da linha conforme a competição
				Image 	p_oGraphicsline ;

				// Screens 28 and 5 keep the default line even during those competitions.
				if      ( s_iCompetitionCurrent == 4 && s_iGameStateCurrent != 28 ) 
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_darkBlue ;
				}
				else if ( s_iCompetitionCurrent == 5 && s_iGameStateCurrent != 28 )
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_darkRed ;
				}
				else if ( s_iCompetitionCurrent == 10 && s_iGameStateCurrent != 5 )
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine_yellow ;
				}
				else
				{
					p_oGraphicsline	= s_oImageMenuItemSelectedLine ;
				}

				// Desenhar a linha de seleção
				sGameMenuDisplaySelectedItemLine( s_oGraphics, p_oGraphicsline, 0, p_iY + 15 - sf_iImageMenuItemSelectedLineNumOffsetY, sf_iImageMenuItemSelectedLineNum ) ;  
			}

			// Índice do texto do item
			int p_iTextIndex = 0 ;

	   
			// With a caller array the entry's text id is ignored. A dynamic list then shows row
			// p_i, and a fixed list shows element 0 on every row.
			if ( p_a_sText == null )
			{
				// Texto definido na entrada do menu
				{
				   p_iTextIndex = sf_a_i16GameMenuEntry[p_iStructureIndex] ;
				}
			}

			// Número dinâmico de itens do menu
			if ( s_bGameMenuItemListDynamic )
				p_iTextIndex += p_i ;


			sStringDisplay( p_a_sLocalText[p_iTextIndex],
	             p_iX + 12, p_iY + 7, Graphics.LEFT | Graphics.VCENTER ) ;

			// Item com valor de configuração
			if ( ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] & 0x0001 ) != 0 )
			{
				// Seta esquerda+direita
				sGameMenuDisplayItemArrow( p_i, 109, 189, p_iY + 3 ) ;

				// Índice do parâmetro de configuração
				final int p_iParameterIndex = ( sf_a_i16GameMenuEntry[p_iStructureIndex + 2] >> 4 ) & 0x007F ;

				// Texto do valor, ou o próprio número
				final String p_sValue ;

				// Value texts are looked up as the base id plus the configuration value. So the
				// texts for 0, 1, 2, ... must be consecutive from the base. -1 shows the number
				// itself.
				if ( sf_a_i16GameMenuEntry[p_iStructureIndex + 1] != -1 )
					p_sValue = s_a_sText[sf_a_i16GameMenuEntry[p_iStructureIndex + 1] + sf_a_iGameConfiguration[p_iParameterIndex]] ;
				else
					p_sValue = String.valueOf( sf_a_iGameConfiguration[p_iParameterIndex] ) ;

				sStringDisplay( p_sValue, 153, p_iY + 7, Graphics.VCENTER | Graphics.HCENTER ) ;
  
			}

			// Armazenar a posição do menu
			s_a_i8GameMenuCurrentItemShiftX[p_i] = ( byte )p_iX ;
			// Rows are 15 pixels apart. This matches the 15 used to centre the menu and to place
			// the selection line.
			p_iY += 15 ;
		}

		// Exibir a seta de rolagem da página do menu
		if ( s_iGameMenuItemTotal > 10 )
			sGameMenuDisplayArrowScrolling( s_iGameMenuItemTotal, 228, s_iGameMenuTop - 8, p_iY, 4 ) ;
	}

	private static final void sGameMenuDisplayBoxStroke$2e717259( final int p_iYStart, final int p_iYEnd, final byte p_i8Type )
	{
		// Desenhar Bordas
		// Linha exterior
		s_oGraphics.setColor( 0x00EEEEEE ) ;

		s_oGraphics.fillRect( 0, p_iYStart - 3, 240, 1 ) ;
		s_oGraphics.fillRect( 0, p_iYEnd + 2, 240, 1 ) ;

		// Linha interior
		s_oGraphics.setColor( 0x00CCCCCC ) ;

		s_oGraphics.fillRect( 0, p_iYStart - 2, 240, 2 ) ;
		s_oGraphics.fillRect( 0, p_iYEnd, 240, 2 ) ;

		// Desenhar os cantos
		// Canto inferior esquerdo
		if ( ( p_i8Type & 0x01 ) != 0 )
			s_oGraphics.drawImage( s_oImageMenuBoxCorner, 0, p_iYEnd + 3, Graphics.BOTTOM | Graphics.LEFT ) ;

		// Canto superior direito
		if ( ( p_i8Type & 0x02 ) != 0 )
			s_oGraphics.drawRegion( s_oImageMenuBoxCorner, 0, 0, 13, 16, Sprite.TRANS_ROT180, 240 - 13, p_iYStart - 3, Graphics.TOP | Graphics.LEFT ) ;
	}

	private static final void sGameMenuDisplayTeamFlag( final int p_iX, final int p_iY, final int p_iFlag, final int p_iColor )
	{
		final int p_iW = 20, p_iH = 14 ;

		// Desenhar borda
		s_oGraphics.setColor( p_iColor ) ;
		s_oGraphics.drawRect( p_iX, p_iY, p_iW + 1, p_iH ) ;

		// Bandeira
		s_oGraphics.setClip( p_iX + 1, p_iY + 1, p_iW - 1, p_iH - 2 ) ;
		// The flag image is a vertical strip of 12-pixel flags (p_iH - 2). Flag 3 is shifted up 36
		// pixels under a 19 x 12 clip.
		s_oGraphics.drawImage( s_oImageMenuTeamFlag, p_iX + 1, p_iY + 1 - p_iFlag * ( p_iH - 2 ), Graphics.TOP | Graphics.LEFT ) ;
		// The clip is reset to the full 240 x 304 screen, not restored to any earlier clip.
		s_oGraphics.setClip( 0, 0, 240, 304 ) ;
	}

	// Exibir informação da equipe
	private static final void sGameMenuDisplayTeamInfo( final int p_iTeam, final int p_iY, final int p_iSide, final boolean p_bTeamSelection, final boolean p_bStatistics )
	{
		// Posição X da bandeira e nome do time
		int p_iFlagX, 		// Bandeira
            p_iNameX ;		// Nome

		// Cor, alinhamento e dados do time
		int p_iColor,
            p_iAnchor,
            p_iDataTeam ;

		// Nome do time
		String p_sName ;

		// Left side when no side is given and the team is 0, or when side 4 is forced.
		if ( p_iSide == -1 && p_iTeam == 0 || p_iSide == 4 )
		{
			// Lado esquerdo
			p_iFlagX = 18 ;									// Bandeira
			p_iNameX = 41 ;									// Nome
			p_iColor = 0x00CC0011 ;							// Vermelho
			p_iAnchor = Graphics.LEFT ;
		}
		else
		{
			// Lado direito
			p_iFlagX = 200 ;								// Bandeira
			p_iNameX = 199 ;								// Nome
			p_iColor = 0x0022DDFF ;							// Azul
			p_iAnchor = Graphics.RIGHT ;
		}

		// Obter bandeira, nome e dados do time
		if ( p_bTeamSelection )
		{
			// Selection data holds 5 ints per team: [1] is the flag frame and [3] the packed
			// stats. Names hold 2 strings per team, and the second one is used.
			sGameMenuDisplayTeamFlag( p_iFlagX, p_iY, s_a_iGameMenuTeamSelectionData[1 + s_iGameMenuItemSelected * 5], 0x777777 ) ;
 
			p_sName			= s_a_sGameMenuTeamSelectionName[1 + ( s_iGameMenuItemSelected << 1 )] ;
			p_iDataTeam	= s_a_iGameMenuTeamSelectionData[3 + s_iGameMenuItemSelected * 5] ;
		}
		else
		{
			// Bandeira
			s_oGraphics.drawImage( s_a_oImageMenuTeamFlag[p_iTeam], p_iFlagX, p_iY, Graphics.TOP | Graphics.LEFT ) ;                                

			// Equipe
			p_sName			= s_a_sGameTeamsName[1 + ( p_iTeam << 1 )] ;
			p_iDataTeam	= s_a2_iGameTeamsData[p_iTeam][3] ;
		}

		sStringDisplay( p_sName, p_iNameX, p_iY + 8, Graphics.VCENTER | p_iAnchor ) ;

		// Exibir estatística (habilidade)
		if ( p_bStatistics )
		{
			final int   			p_iDataStatistics	= p_iDataTeam ;

			// Diagrama habilidade equipe
			s_oGraphics.setColor( p_iColor ) ;

			// Coordenada inicial (último valor, para fechar o polígono)
			int p_iValue 	= ( 6 + 13 ) + ( ( ( p_iDataStatistics >> 16 ) & 0x000F ) * 3 ) ;
			// 120 / 117 is the centre where the team diagram image is drawn.
			int p_iValueX	= 120 + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][1] ) >> 6 ) ;
			int p_iValueY	= 117 + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][2] ) >> 6 ) ;

			// Linha periférica da estatística (4 bits por valor)
			for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
			{
				final int 	p_iDataStatIndex	= p_i << 2 ;
				final int 	p_iValueNext		= ( 6 + 13 ) + ( ( ( p_iDataStatistics >> p_iDataStatIndex ) & 0x000F ) * 3 ) ;
				final int 	p_iValueNextX		= 120 + ( ( p_iValueNext * sf_a2_iMenuDiagramStatCoordinate[p_i][1] ) >> 6 ) ;
				final int 	p_iValueNextY		= 117 + ( ( p_iValueNext * sf_a2_iMenuDiagramStatCoordinate[p_i][2] ) >> 6 ) ;

				// Desenhar linha
				s_oGraphics.drawLine( p_iValueX, p_iValueY, p_iValueNextX, p_iValueNextY ) ;

				p_iValueX = p_iValueNextX ;
				p_iValueY = p_iValueNextY ;
			}
		}
	}

	// Itens do menu jogos listam os dados
	private static final void sGameMenuDisplayMatchListScore( final int p_iY, final int p_iScoreLocal, final int p_iScoreExternal )
	{
		// Placar
		sStringDisplay( "-", 120, p_iY + 8, Graphics.HCENTER | Graphics.VCENTER ) ;

		sStringDisplay( String.valueOf( p_iScoreLocal ), 120 - 7, p_iY + 8, Graphics.RIGHT | Graphics.VCENTER ) ;
 
		sStringDisplay( String.valueOf( p_iScoreExternal ), 120 + 7, p_iY + 8, Graphics.LEFT | Graphics.VCENTER ) ;
	}

	// Exibir retângulo com borda
	private static final void sGameMenuDisplayStrokeRect( final int p_iX, final int p_iY, final int p_iW, final int p_iH )
	{
		// Fundo
		s_oGraphics.setColor( 0x00444444 ) ;
		s_oGraphics.fillRect( p_iX, p_iY, p_iW, p_iH ) ;

		// Camada borda exterior
		s_oGraphics.setColor( 0x00EEEEEE ) ;
		s_oGraphics.drawRect( p_iX - 2, p_iY - 3, p_iW + 3, p_iH + 5 ) ;

		// Exibir a borda interna
		s_oGraphics.setColor( 0x00889988 ) ;
		s_oGraphics.drawRect( p_iX - 1, p_iY - 2, p_iW + 1, p_iH + 3 ) ;
		s_oGraphics.fillRect( p_iX - 1, p_iY - 1, p_iW + 1, 1 ) ;
		s_oGraphics.fillRect( p_iX - 1, p_iY + p_iH, p_iW + 1, 1 ) ;

	
	}

	private static final void sGameMenuDisplayTeamDiagram()
	{
		// Fundo diagrama
		s_oGraphics.drawImage( s_oImageMenuTeamDiagram, 120, 117, Graphics.HCENTER | Graphics.VCENTER ) ;

		// Exibir cinco títulos de dados
		for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
		{
				sStringDisplay( s_a_sText[sf_a2_iMenuDiagramStatCoordinate[p_i][0]],
            					120 + sf_a2_iMenuDiagramStatCoordinate[p_i][1] + sf_a2_iMenuDiagramStatCoordinate[p_i][3],
            					117 + sf_a2_iMenuDiagramStatCoordinate[p_i][2] + sf_a2_iMenuDiagramStatCoordinate[p_i][4],
            					Graphics.HCENTER | Graphics.BOTTOM ) ;
		}

	}

	// O jogador é o goleiro?
	private static final boolean sGameMenuPlayerGoalKeeper( final cPlayer p_oPlayer )
	{
		// The first menu slot is always the goalkeeper. From slot 11 on, a player counts when his
		// best position is 1.
		if ( p_oPlayer.m_iIndexMenu == 0 || ( p_oPlayer.m_iIndexMenu >= 11 && p_oPlayer.m_iPlayerFormationPositionBest == 1 ) )
			return true ;

		return false ;
	}

	// Exibir diagrama de jogador
	private static final void sGameMenuDisplayPlayerDiagramStats( final byte[] p_a_iStatFront, final byte[] p_a_iStatBack, final int p_iIndex, final boolean bGoalKeeper )
	{
		int p_iX, p_iY ;

		// Fundos
		if ( p_iIndex == 1 )
		{ 
			p_iX = 120 ;
			p_iY = 90 ; 

			s_oGraphics.drawImage( s_oImageMenuTeamDiagram,
	                   p_iX, p_iY, Graphics.HCENTER | Graphics.VCENTER ) ;
		}
		else
		{ 
			p_iX = 209 ; 
			p_iY = 170 ;

			s_oGraphics.drawImage( s_oImageMenuPlayerDiagram,
	                   p_iX, p_iY, Graphics.HCENTER | Graphics.VCENTER ) ;
		}

		for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
		{
			// Goalkeepers show text 51 in the third slot. The drawing takes stat[5] there, so stat
			// arrays need at least 6 values.
			final int p_iSymbol 	= bGoalKeeper && p_i == 2 ? 51 : sf_a2_iMenuDiagramStatCoordinate[p_i][0] ;

			sStringDisplay( s_a_sText[p_iSymbol], p_iX + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex] + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 2],
	             p_iY + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 1] + sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 3],
		         Graphics.HCENTER | Graphics.BOTTOM ) ;

		}

		final int		p_iColor	= 0x00DD0011 ;   
		byte[]			p_a_iStat	= p_a_iStatFront ;

		// Diagrama de informação
		s_oGraphics.setColor( p_iColor ) ;

		while ( true )
		{
			// Começar pelo último valor para fechar o polígono
			int p_iValue 	= ( 6 + 13 ) + p_a_iStat[4] * 3 ;
			int p_iValueX	= p_iX + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][p_iIndex] ) >> 6 ) ;
			int p_iValueY	= p_iY + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[4][p_iIndex + 1] ) >> 6 ) ;

			for ( int p_i = 0 ; p_i < 5 ; p_i ++ )
			{
				// Modo goleiro
				final int p_iDataStat = ( p_i == 2 && bGoalKeeper ) ? p_a_iStat[5] : p_a_iStat[p_i] ;

				// Diagrama de informação básica
				p_iValue 	 = ( 6 + 13 ) + ( p_iDataStat * 3 ) ;

				final int p_iValueNextX = p_iX + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex] ) >> 6 ) ;
				final int p_iValueNextY = p_iY + ( ( p_iValue * sf_a2_iMenuDiagramStatCoordinate[p_i][p_iIndex + 1] ) >> 6 ) ;

				// Desenhar linha
				s_oGraphics.drawLine( p_iValueX, p_iValueY, p_iValueNextX, p_iValueNextY ) ;

				p_iValueX = p_iValueNextX ;
				p_iValueY = p_iValueNextY ;
			}

			// The front outline is drawn red first, then the back outline in the selection colour.
			// A null back, or a back equal to the front, stops after one pass.
			if ( p_a_iStat == p_a_iStatBack || p_a_iStatBack == null )
				break ;
			else
			{
				p_a_iStat = p_a_iStatBack ;
				s_oGraphics.setColor( s_iGameMenuChangePlayerColorSelection ) ;
			}
		}
	}

	// Exibir mapa da formação e as bolinhas do jogador
	private static final void sGameMenuDisplayFormationMiniMap( final int p_iFormation,
                                                    int p_iX, int p_iY,
                                                    final int iInjuredList, final boolean p_bDefense )
	{
		// Coordenadas dos jogadores na formação (x, y, posição)
		final int[] p_a_iCoordinate = s_a2_iGameMenuFormationPlayerPosition[p_iFormation] ;

		// Índice base do jogador
		int p_iIndexBase = p_iFormation << 4 ;

		// Desenhar o campo em quatro quadrantes espelhados
		s_oGraphics.drawRegion( s_oImageMenuFormationMap,
							0,
							0,
							48,
							28,
							Sprite.TRANS_NONE ,
							p_iX + 1,
							p_iY + 1,
							Graphics.BOTTOM | Graphics.RIGHT ) ;

		s_oGraphics.drawRegion( s_oImageMenuFormationMap,
							0,
							0,
							48,
							28,
                                         Sprite.TRANS_MIRROR,
                            p_iX,
                            ( p_iY + 1 ),
                                         Graphics.BOTTOM | Graphics.LEFT ) ;  

        s_oGraphics.drawRegion( s_oImageMenuFormationMap,
                            0,
                            0,
                            48,
                            28,
                                         Sprite.TRANS_MIRROR_ROT180,
                                         p_iX + 1,
                            ( p_iY ),
                                         Graphics.TOP | Graphics.RIGHT ) ;

        s_oGraphics.drawRegion( s_oImageMenuFormationMap,
                            0,
                            0,
                            48,
                            28,
                            Sprite.TRANS_ROT180,
                            p_iX,
                            ( p_iY ),
                            Graphics.TOP | Graphics.LEFT ) ;


		// Desenhar as bolinhas dos jogadores
		int 	p_iPlayerX, p_iPlayerY,
            	p_iColor ;
		int 	p_iTypeIndex =  0 ;

		final int p_iSizeOfPlayer = 9 ;

		// Índice inicial das coordenadas
		int p_iIndex = 0 ;

		// Centrar a bolinha
		p_iX -= p_iSizeOfPlayer >> 1 ;
		p_iY -= p_iSizeOfPlayer >> 1 ;

		for ( int p_i = 0 ; p_i < 11 ; p_i ++, p_iIndexBase ++ )
		{
			// Espelhar horizontalmente na defesa
			if ( p_bDefense )
			{
				// Coordinates come in triples (x, y, position). In defence the x offset is
				// mirrored.
				p_iPlayerX = p_iX - p_a_iCoordinate[p_iIndex ++] ;
			}
			else
			{
				p_iPlayerX = p_iX + p_a_iCoordinate[p_iIndex ++] ;
			}

			p_iPlayerY = p_iY - p_a_iCoordinate[p_iIndex ++] ;

			// Bolinha piscando quando o jogador está na lista
			if ( ( s_iFrameCount & 0x0004 ) == 0 && ( iInjuredList & 0x0001 << p_i ) != 0 )
			{
				// Quadro de destaque
				p_iTypeIndex = 4 ;
			}
			else
			{
				// Tipo de imagem da bolinha do jogador=índice posição do jogador
				p_iColor 	= p_a_iCoordinate[p_iIndex] ;		// Cor
				p_iTypeIndex = sGameMenuChangePlayerPositionGetColor( p_iColor ) ;
			}

			// Pular o valor da posição
			p_iIndex ++ ;

			// Desenhar a bolinha
			s_oGraphics.setClip( p_iPlayerX, p_iPlayerY, p_iSizeOfPlayer, p_iSizeOfPlayer ) ;
			// The ball image is a strip of 9-pixel frames, and the 9 x 9 clip shows frame
			// p_iTypeIndex.
			s_oGraphics.drawImage( s_oImageMenuFormationPlayer,
	            		   p_iPlayerX - ( ( p_iTypeIndex * p_iSizeOfPlayer ) ),
	                 	   p_iPlayerY, Graphics.TOP | Graphics.LEFT ) ;

			// Marcar a proibição de colocar em campo
			if ( s_a_oGameMenuPlayers[p_iIndexBase].m_bCannotPlay )
			{
				s_oGraphics.setColor( 0x00000000 ) ;
				s_oGraphics.drawLine( p_iPlayerX, p_iPlayerY, p_iPlayerX + p_iSizeOfPlayer, p_iPlayerY + p_iSizeOfPlayer ) ;
			}
		}

		s_oGraphics.setClip( 0, 0, 240, 304 ) ;
	}

	// Exibir posição dos jogadores
	private static final void sGameMenuDisplayPlayerPosition( final int p_iPosition, int p_iX, int p_iY )
	{
		// Exibir cores posição do jogador
		s_oGraphics.setColor( 0x00334433 ) ;
		s_oGraphics.fillRect( p_iX, p_iY, 22, 12 ) ;   

		s_oGraphics.setColor( sf_a_iMenuChangePlayerTeamRoleColor[sGameMenuChangePlayerPositionGetColor( p_iPosition )] ) ;
		s_oGraphics.fillRect( p_iX, p_iY + 10, 22, 2 ) ;

		// Position is a single-bit mask (1, 2, 4 ... 128) mapped to its label. Any other value
		// shows text 0.
		sStringDisplay( s_a_sText[1 == p_iPosition ? 323 : 2 == p_iPosition ? 320 : 4 == p_iPosition ? 325 : 8 == p_iPosition ? 322 : 16 == p_iPosition ? 326 : 32 == p_iPosition ? 324 : 128 == p_iPosition ? 327 : 64 == p_iPosition ? 321 : 0] ,
			p_iX + 11, p_iY + 6, Graphics.VCENTER | Graphics.HCENTER ) ;                                       



	}

	// Mover a seleção na lista de jogadores
	private static final void sGameMenuPlayerListMove()
	{
		// Subir
		if ( ( sf_a_iKey[4] & 0x201 ) != 0 )
		{
			s_iGameMenuItemSelected -- ;

			if ( s_iGameMenuItemSelected < s_iGameMenuListStart )
			{
				// Ainda não chegou no início
				if ( s_iGameMenuListStart > 0 )
				{
					s_iGameMenuListStart -- ;
					s_iGameMenuListEnd -- ;
				}
				else
				{
					// Ir para o fim da lista
					s_iGameMenuListEnd = 6 + 10 ;
					s_iGameMenuListStart = s_iGameMenuListEnd - 11 ;

					s_iGameMenuItemSelected = s_iGameMenuListEnd - 1 ;
				}
			}
		}
		// Descer
		else if ( ( sf_a_iKey[4] & 0x8002 ) != 0 )
		{
			s_iGameMenuItemSelected ++ ;

			if ( s_iGameMenuItemSelected >= s_iGameMenuListEnd )
			{
				// Ainda não chegou no último
				if ( s_iGameMenuListEnd < 6 + 10 )
				{
					s_iGameMenuListStart ++ ;
					s_iGameMenuListEnd ++ ;
				}
				else
				{
					// Voltar ao início da lista
					s_iGameMenuListStart = 0 ;
					// Wrapping down from the last row restores the window 0..10 and selects row 0.
					s_iGameMenuListEnd = 11 ;

					s_iGameMenuItemSelected = 0 ;
				}
			}
		}
		// Alternar exibição do cansaço do jogador
		else if ( ( sf_a_iKey[4] & 0x280c ) != 0 )
		{
			s_bGameMenuChangePlayerStamina = ! s_bGameMenuChangePlayerStamina ;
		}
	}
}
