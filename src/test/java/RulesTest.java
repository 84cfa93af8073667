/*
 * Tests the play rules on the real game through Play: a stage decoded from bytes and turned both
 * ways, a turn cancelled by the opposite key, and actors falling onto walls and the floor's edge.
 * It also covers falls onto Ponta counted as misses, heavy Ponta landing on a pink block, a
 * ghost's lifetime, and Msgbox buttons chosen by click, arrow and trigger. Each test opens a fresh
 * page with lang=1 and closes it afterwards.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The rules that play rests on: reading and turning a stage, cancelled turns, falling, contacts, boxes
public class RulesTest
{
	Play p ;
	Game game ;

	@BeforeEach
	void open() throws Exception
	{
		p = new Play( "lang=1" ) ;
		game = p.game ;
	}

	@AfterEach
	void close()
	{
		p.close() ;
	}

	/**
	 * Lists the kinds row by row, with rows separated by a space, as in "123 405 103".
	 */
	static String rows( Stage s )
	{
		String r = "" ;
		for( int y = 0 ; y < s.getSuuY() ; y++ )
		{
			for( int x = 0 ; x < s.getSuuX() ; x++ ) r += s.getKind( x, y ) ;
			r += " " ;
		}
		return r.trim() ;
	}

	@Test
	void aStageIsReadAndTurned()
	{
		// 0x22 makes the stage 3 by 3. Of the nine cells, 0x20 is Ponta on an empty cell at (1,1),
		// and 0x41 is an actor on kind 1, so only the low bits reach the floor. The two 3s are the
		// two leaves.
		byte[] data = { 0x22, 1, 2, 3, 4, 0x20, 5, 0x41, 0, 3, 0 } ;
		Stage s = new Stage( null ) ;
		assertTrue( s.init( data, 0, new ActorManager( null ) ) ) ;
		assertEquals( "123 405 103", rows( s ) ) ;	//the actors' bits are not the floor
		assertEquals( 2, s.getSuuLeaf() ) ;
		assertEquals( 1, s.getPlayerMx() ) ;
		assertEquals( 1, s.getPlayerMy() ) ;
		// Index 1 is past the data's only stage, so init returns false.
		assertFalse( s.init( data, 1, new ActorManager( null ) ) ) ;	//past the last stage
		// Turning left makes the right column, 3 5 3, the top row.
		s.leftKaiten() ;
		assertEquals( "353 200 141", rows( s ) ) ;
		s.rightKaiten() ;
		// Two right turns after one left equal a single right turn from the start: the left
		// column, 1 4 1, read upwards becomes the top row.
		s.rightKaiten() ;
		assertEquals( "141 002 353", rows( s ) ) ;
	}

	@Test
	void theOppositeWayDuringATurnCancelsIt()
	{
		p.start() ;
		p.key( VK_RIGHT ) ;
		// The opposite key during the turn sets the floor's cancel flag. After settling, no roll
		// is counted, the goal is still at (4,3) and Ponta is still at (1,2).
		p.key( VK_LEFT ) ;
		assertTrue( ( ( Floor )Play.get( game, "floor" ) ).isCancel() ) ;
		p.settle() ;
		assertEquals( 0, Play.get( game, "suuRoll" ) ) ;
		assertEquals( Stage.KIND_GOAL, ( ( Floor )Play.get( game, "floor" ) ).getKind( 4, 3 ) ) ;
		assertEquals( 1, p.player().getFloorX() ) ;
		assertEquals( 2, p.player().getFloorY() ) ;
	}

	@Test
	void actorsFallOntoWallsAndTheFloorsEdge()
	{
		// Ponta stops at row 1 on the wall below it; the enemy drops to the bottom row at column
		// 2.
		p.stage( "P.E", "...", "#.." ) ;
		assertEquals( 1, p.player().getFloorY() ) ;
		Actor enemy = ( ( Actor[] )Play.get( game, "enemy1" ) )[0] ;
		assertEquals( 2, enemy.getFloorX() ) ;
		assertEquals( 2, enemy.getFloorY() ) ;
		p.turn( VK_RIGHT ) ;		//off the wall, down the open row to the edge
		assertEquals( 1, p.player().getFloorX() ) ;
		assertEquals( 2, p.player().getFloorY() ) ;
		// Lives stay at 3, since nothing fell on Ponta.
		assertEquals( 3, p.left() ) ;
	}

	@Test
	void whatFallsOnPontaIsAMiss()
	{
		// A pink block, and then an enemy, dropping onto Ponta from above counts as a miss.
		p.stage( "W..", "...", "P.." ) ;
		assertTrue( p.player().isModeMiss() ) ;
		p.stage( "E..", "...", "P.." ) ;
		assertTrue( p.player().isModeMiss() ) ;
		p.stage( "...", "PI.", "##." ) ;		//the ghost rises into Ponta
		p.turn( VK_RIGHT ) ;
		// The ghost costs one life.
		assertEquals( 2, p.left() ) ;
	}

	@Test
	void heavyPontaLandsOnThePinkBlock()
	{
		// The 地 item below Ponta makes it heavy; it lands on the pink block at row 1 with no miss,
		// and the block stays enabled.
		p.stage( "P..", "A..", "W.." ) ;
		assertTrue( p.player().isModeZizou() ) ;
		assertFalse( p.player().isModeMiss() ) ;
		assertEquals( 1, p.player().getFloorY() ) ;
		assertTrue( ( ( Actor[] )Play.get( game, "eneWall" ) )[0].isEnabled() ) ;
	}

	@Test
	void aGhostLivesThreeMovesThenBlinksAndGoes()
	{
		p.stage( "P#..", "##..", "....", "...I" ) ;
		EneGhost ghost = ( ( EneGhost[] )Play.get( game, "ghost" ) )[0] ;
		p.turn( VK_RIGHT ) ;
		// After one turn cntLife is 2; the third turn starts the blinking mode and the fourth
		// removes the ghost, with no life lost.
		assertEquals( 2, Play.get( ghost, "cntLife" ) ) ;
		p.turn( VK_RIGHT ) ;
		p.turn( VK_RIGHT ) ;
		assertEquals( 10, Play.get( ghost, "movingMode" ) ) ;	//blinking
		p.turn( VK_RIGHT ) ;
		assertFalse( ghost.isEnabled() ) ;
		assertEquals( 3, p.left() ) ;
	}

	@Test
	void boxButtonsAnswerClicksArrowsAndTrigger()
	{
		Font font = new Font( "Dialog", Font.BOLD, 20 ) ;
		FontMetrics fm = game.getFontMetrics( font ) ;
		// A box with two buttons; "No" is marked, so start selects index 1.
		Msgbox box = new Msgbox( Color.red, font, fm, Color.white, false, Color.white, 2 ) ;
		box.init( "Give up?", true ) ;
		box.addButton( "Yes", false ) ;
		box.addButton( "No", true ) ;
		box.setPos( 200, 200 ) ;
		assertEquals( -1, box.updateEvent( 200, 200, true, false, false, false, false, true ) ) ;	//not shown
		box.start() ;
		// With no input, nothing is chosen.
		assertEquals( -1, box.updateEvent( -1, -1, false, false, false, false, false, false ) ) ;
		assertEquals( 1, box.updateEvent( -1, -1, false, false, false, false, false, true ) ) ;	//the marked one
		box.updateEvent( -1, -1, false, false, false, true, false, false ) ;	//down wraps to the first
		box.updateEvent( -1, -1, false, false, false, true, false, false ) ;	//held: no second move
		assertEquals( 0, box.updateEvent( -1, -1, false, false, false, false, false, true ) ) ;
		// The box top is 200 minus half of three line heights and the two margins; adding the
		// title height and half a line gives a point in the Yes row, and one more line height a
		// point in No.
		int yesY = 200 - fm.getHeight() * 3 / 2 - 8 + fm.getHeight() + fm.getHeight() / 2 ;
		// A press on a row selects it and returns it in the same call.
		assertEquals( 1, box.updateEvent( 200, yesY + fm.getHeight(), true, false, false, false, false, false ) ) ;
		assertEquals( 0, box.updateEvent( 200, yesY, true, false, false, false, false, false ) ) ;
	}
}
