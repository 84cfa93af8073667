import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AudioClip;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Play, items, misses, pause, sound, all clear and the page parameters: the real Game on the page stand-in, driven by keys and clicks
public class PlayTest
{
	Play p ;
	Game game ;

	@BeforeEach
	void open() throws Exception
	{
		// allClear relies on the entry starting once the score reaches 4000.
		p = new Play( "lang=1", "score=4000" ) ;
		game = p.game ;
	}

	@AfterEach
	void close()
	{
		p.close() ;
	}

	int modeGame()
	{
		return ( Integer )Play.get( game, "modeGame" ) ;
	}

	Actor first( String field )
	{
		return ( ( Actor[] )Play.get( game, field ) )[0] ;
	}

	@Test
	void playAStage()
	{
		p.key( VK_SPACE ) ;
		assertEquals( 10, game.mode ) ;		//the stage zooms in
		p.settle() ;
		assertEquals( 5, game.mode ) ;
		assertEquals( 30, game.getScore() ) ;	//a leaf on the first fall
		p.key( VK_RIGHT ) ;
		assertEquals( 1, modeGame() ) ;		//turning
		p.settle() ;
		assertEquals( 60, game.getScore() ) ;
		// x=50 lies in the left half of the applet.
		p.click( 50, 250 ) ;					//a press on the left half turns left
		for( int i = 0 ; i < 200 && game.mode == 5 ; i++ ) game.frame() ;
		assertEquals( 11, game.mode ) ;		//the goal: "Clear!" and the bonus box
		assertEquals( 60 + 1000 + 100 - 2, game.getScore() ) ;
		p.settle() ;
		assertEquals( 1, game.getStage() ) ;	//the next stage
		assertEquals( 5, game.mode ) ;
	}

	@Test
	void itemsAndEnemies()
	{
		p.goStage( 2 ) ;		//heavy Ponta crushes the enemy under 地
		assertTrue( p.player().isModeZizou() ) ;
		assertEquals( 50, game.getScore() ) ;
		assertEquals( 99, Play.get( first( "enemy1" ), "movingMode" ) ) ;

		p.goStage( 3 ) ;		//風 lifts Ponta
		assertFalse( p.player().getRakka() ) ;
		p.turn( VK_RIGHT ) ;	//Ponta was next to the yellow block: it turns into an enemy
		assertFalse( first( "enemy1Wall" ).isEnabled() ) ;
		assertTrue( first( "enemy1" ).isEnabled() ) ;
		p.key( VK_RIGHT ) ;	//the pink block falls on it
		for( int i = 0 ; i < 200 && game.mode == 5 ; i++ ) game.frame() ;
		assertEquals( 50 + 1000 + 300 - 2, game.getScore() ) ;
		assertEquals( 11, game.mode ) ;

		p.goStage( 4 ) ;
		p.turn( VK_RIGHT ) ;	//the well makes a ghost after a turn
		assertTrue( first( "ghost" ).isEnabled() ) ;
		assertEquals( 3, p.left() ) ;
	}

	@Test
	void missLivesGameOverAndContinue()
	{
		p.goStage( 3 ) ;
		p.key( VK_LEFT ) ;		//the enemy that the yellow block becomes is in Ponta's way
		// The loop is bounded so a missing miss fails the test instead of hanging.
		for( int i = 0 ; i < 200 && !p.player().isModeMiss() ; i++ ) game.frame() ;
		assertEquals( " Ouch! ", Play.get( Play.get( p.player(), "fuki" ), "str" ) ) ;
		p.settle() ;
		assertEquals( 2, p.left() ) ;
		assertEquals( 2, game.getStage() ) ;	//the same stage again
		p.key( VK_G ) ;
		p.key( VK_Y ) ;
		p.settle() ;
		p.key( VK_G ) ;
		p.key( VK_Y ) ;
		for( int i = 0 ; i < 200 && game.mode != 9 ; i++ ) game.frame() ;
		assertEquals( 9, game.mode ) ;		//game over
		// Forty frames are enough for the game-over screen to return to the title.
		p.frames( 40 ) ;
		assertEquals( 0, game.mode ) ;
		p.click( 200, 200 ) ;
		p.key( VK_SPACE ) ;		//Continue? Yes
		p.settle() ;
		assertEquals( 2, game.getStage() ) ;
		assertEquals( 3, p.left() ) ;
		assertEquals( 0, game.getScore() ) ;
		assertEquals( 1, Play.get( game, "cntContinue" ) ) ;
		// With one life left, a single give-up ends the game.
		game.setLeft( 1 ) ;
		p.key( VK_G ) ;
		p.key( VK_Y ) ;
		p.frames( 100 ) ;
		p.click( 200, 200 ) ;
		// Down moves the selection from Yes to No before Enter.
		p.key( VK_DOWN ) ;		//Continue? No
		p.key( VK_ENTER ) ;
		p.settle() ;
		assertEquals( 0, game.getStage() ) ;
	}

	@Test
	void pauseAndGiveUp()
	{
		p.start() ;
		p.key( VK_P ) ;
		assertTrue( game.pause ) ;
		p.key( VK_RIGHT ) ;
		assertEquals( 0, modeGame() ) ;		//nothing turns while paused
		p.key( VK_P ) ;
		assertFalse( game.pause ) ;

		p.key( VK_G ) ;
		p.key( VK_N ) ;		//play on
		p.key( VK_RIGHT ) ;
		assertEquals( 1, modeGame() ) ;
		p.settle() ;
		p.key( VK_G ) ;
		p.key( VK_Y ) ;		//a miss
		p.settle() ;
		assertEquals( 2, p.left() ) ;

		p.key( VK_P ) ;
		p.key( VK_DOWN ) ;	//"Game end"
		p.key( VK_SPACE ) ;
		assertEquals( 0, game.mode ) ;
		assertFalse( game.pause ) ;

		p.start() ;
		p.key( VK_E ) ;		//E only while paused
		assertEquals( 5, game.mode ) ;
		p.key( VK_P ) ;
		p.key( VK_E ) ;
		assertEquals( 0, game.mode ) ;
		assertFalse( game.pause ) ;
	}

	@Test
	void sound()
	{
		AudioClip[] se = ( AudioClip[] )Play.get( game, "se" ) ;
		int[] played = new int[se.length] ;
		for( int i = 0 ; i < se.length ; i++ )
		{
			assertNotNull( se[i] ) ;
			int n = i ;
			se[i] = new AudioClip()
			{
				public void play() { played[n]++ ; }
				public void loop() { }
				public void stop() { }
			} ;
		}
		p.start() ;			//leaf
		assertArrayEquals( new int[] { 1, 0, 0 }, played ) ;
		p.goStage( 2 ) ;		//地 and a crush
		assertArrayEquals( new int[] { 2, 0, 1 }, played ) ;
		p.key( VK_G ) ;
		p.key( VK_Y ) ;		//a miss
		assertArrayEquals( new int[] { 2, 1, 1 }, played ) ;
		p.settle() ;
		// Snapshot the counts, so sounds after S can be shown not to play.
		int[] heard = played.clone() ;

		p.key( VK_S ) ;
		assertFalse( game.soundOn ) ;
		assertEquals( "Sound:off ", Play.get( Play.get( game, "moji_sound" ), "str" ) ) ;
		p.turn( VK_RIGHT ) ;
		p.turn( VK_LEFT ) ;	//the goal, unheard
		assertEquals( 2, game.getStage() ) ;
		assertArrayEquals( heard, played ) ;
		p.key( VK_S ) ;
		assertEquals( "Sound:on ", Play.get( Play.get( game, "moji_sound" ), "str" ) ) ;
	}

	@Test
	void allClear()
	{
		p.goStage( 4 ) ;
		p.turn( VK_RIGHT ) ;
		p.key( VK_LEFT ) ;
		for( int i = 0 ; i < 300 && game.mode != 20 ; i++ ) game.frame() ;
		assertEquals( 20, game.mode ) ;
		assertEquals( " All stages clear! ", Play.get( Play.get( game, "msgBox" ), "title" ) ) ;
		assertEquals( 1000 + 400 - 2 + 3 * 1000, game.getScore() ) ;
		p.frames( 130 ) ;
		assertEquals( 99, game.mode ) ;		//the score reaches 4000: the entry
		assertSame( p.page.entryApp, game.entryApp ) ;
	}

	@Test
	void parameters() throws Exception
	{
		Path dir = Files.createTempDirectory( "kaleido" ) ;
		// Only these files are copied, plus a stage7.bin written below. That makes the stage for
		// nanido=7 come from this directory.
		for( String f : new String[] { "polygon.txt", "resource/ponta0.gif", "resource/ponta1.gif", "resource/ponta2.gif", "resource/ponta3.gif",
				"resource/ponta4.gif", "resource/kon0.gif", "resource/ghost0.gif", "resource/ido0.gif", "resource/item0.gif", "resource/item1.gif" } )
		{
			Files.createDirectories( dir.resolve( f ).getParent() ) ;
			Files.copy( Path.of( "target/classes", f ), dir.resolve( f ), StandardCopyOption.REPLACE_EXISTING ) ;
		}
		// Header 0x22 gives 3x3, followed by nine cells: walls in the corners and Ponta (0x20) in
		// the centre.
		Files.write( dir.resolve( "stage7.bin" ), new byte[] { 0x22, 1, 0, 1, 0, 0x20, 0, 1, 0, 1, 0 } ) ;
		Play q = new Play( dir.toUri().toURL(), "lang=0", "nanido=7", "debug=1", "wait=10", "cknm=Ponta" ) ;
		try
		{
			assertEquals( 3, ( ( Floor )Play.get( q.game, "floor" ) ).getSuuX() ) ;	//stage7.bin
			assertEquals( " PAUSE ", Play.get( Play.get( q.game, "pauseBox" ), "title" ) ) ;
			assertTrue( q.game.debug ) ;
			assertNull( ( ( AudioClip[] )Play.get( q.game, "se" ) )[0] ) ;	//no sound loading
			assertEquals( 10, q.game.WAIT_TIME ) ;
			assertEquals( "Ponta", ( ( java.awt.TextField )Play.get( q.page.entryApp, "txtName" ) ).getText() ) ;
		}
		finally
		{
			q.close() ;
		}
	}
}
