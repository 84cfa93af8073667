/*
 * Tests the ranking entry. One test plays a game to game over and checks that the score reaches
 * the entry applet. Another checks the names that Entry accepts, with its messages in both
 * languages. Others send rankings over HTTP to a ScoreServer on loopback, including to a port
 * where nothing listens. The server is started once, on a free port, for all the tests and stopped
 * at the end.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The ranking entry, against the server stand-in over HTTP on loopback
public class EntryTest
{
	static ScoreServer server ;
	static URL base ;

	@BeforeAll
	static void serve() throws Exception
	{
		// Port 0 lets the system pick a free port; the URL is built from the port actually bound.
		server = new ScoreServer( 0, Path.of( "target/classes" ) ) ;
		base = new URL( "http://127.0.0.1:" + server.server.getAddress().getPort() + "/" ) ;
	}

	@AfterAll
	static void stopServing()
	{
		server.server.stop( 0 ) ;
	}

	static void press( EntryApp app, String button )
	{
		// Play.get reads the private field by reflection.
		Button b = ( Button )Play.get( app, button ) ;
		// Sends the action event straight to the button, as a click would.
		b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, b.getLabel() ) ) ;
	}

	static String label( EntryApp app, String name )
	{
		return ( ( Label )Play.get( app, name ) ).getText() ;
	}

	@Test
	void gameOverHandsTheScoreToTheEntry() throws Exception
	{
		Play p = new Play( base, "lang=1" ) ;
		try
		{
			p.start() ;
			// Three give-ups (G, then Y) use up every life; each round runs up to 200 frames until
			// the mode leaves 5, then settles.
			for( int i = 0 ; i < 3 ; i++ )
			{
				p.key( VK_G ) ;
				p.key( VK_Y ) ;
				for( int j = 0 ; j < 200 && p.game.mode == 5 ; j++ ) p.game.frame() ;
				p.settle() ;
			}
			assertEquals( 99, p.game.mode ) ;		//game over, then the entry
			EntryApp app = p.page.entryApp ;
			( ( TextField )Play.get( app, "txtName" ) ).setText( "Pon_ta" ) ;
			// The underscore is refused, and the message names the allowed characters.
			press( app, "btnOk" ) ;		//refused: "_"
			assertEquals( "a-z or A-Z or 0-9 or blank or hyphen.", label( app, "lblMsg2" ) ) ;
			( ( TextField )Play.get( app, "txtName" ) ).setText( "Ponta" ) ;
			press( app, "btnOk" ) ;
			assertEquals( "You are the 1st prize!", label( app, "lblMsg1" ) ) ;
			// The server's rank for this name and score is 0, matching the 1st prize shown.
			assertEquals( 0, server.rank( "0", "Ponta", 30 ) ) ;	//kept: score 30 of nanido 0
			// The mode stays 99 until Back is pressed.
			p.frames( 1 ) ;
			assertEquals( 99, p.game.mode ) ;
			press( app, "btnCancel" ) ;		//Back
			p.frames( 1 ) ;
			assertEquals( 0, p.game.mode ) ;
		}
		finally
		{
			p.close() ;
		}
	}

	@Test
	void namesAreChecked()
	{
		// The two Entry objects differ only in language: 0 gives Japanese messages and 1 gives
		// English.
		Entry ja = new Entry( null, "cgi/addScoreKS.cgi", 12, 100, 0, false ) ;
		Entry en = new Entry( null, "cgi/addScoreKS.cgi", 12, 100, 1, false ) ;
		assertTrue( en.checkName( "" ) ) ;
		assertEquals( "Please input your name.", en.getMessage2() ) ;
		// Thirteen characters is one over the limit of 12; checkName returns true when it refuses
		// a name.
		assertTrue( en.checkName( "Ponta-Tanuki" + "X" ) ) ;		//13 characters
		assertEquals( "Make it less than 12 characters.", en.getMessage2() ) ;
		assertFalse( en.checkName( "Ponta-Tanuki" ) ) ;
		// Letters, digits, spaces and hyphens pass.
		assertFalse( en.checkName( "Pon ta 2001" ) ) ;
		assertTrue( en.checkName( "Pon.ta" ) ) ;
		assertEquals( "The characters which you can input are", en.getMessage1() ) ;
		assertTrue( en.checkName( "ぽんた" ) ) ;		//Japanese only with lang 0
		assertFalse( ja.checkName( "ぽんた" ) ) ;
		assertEquals( "名前を入力してください。", ja.getMessage2() ) ;
	}

	static String send( URL at, int lang, String param )
	{
		// The Entry sends through the entry applet of a page opened at the given base.
		Entry e = new Entry( new AppletPage( at ).entryApp, "cgi/addScoreKS.cgi", 12, 100, lang, false ) ;
		e.addScore( param ) ;
		return e.getSendMessage1() ;
	}

	@Test
	void theServersAnswersAreShown() throws Exception
	{
		// Descending scores take places 1 to 4 for nanido 1.
		assertEquals( "You are the 1st prize!", send( base, 1, "p1=500&p5=1&nm=a" ) ) ;
		assertEquals( "You are the 2nd prize!", send( base, 1, "p1=400&p5=1&nm=b" ) ) ;
		assertEquals( "You are the 3rd prize!", send( base, 1, "p1=300&p5=1&nm=c" ) ) ;
		assertEquals( "You are the 4th prize!", send( base, 1, "p1=200&p5=1&nm=d" ) ) ;
		// Name d improves from 200 to 450, so it ranks 2nd behind a's 500.
		assertEquals( "あなたの順位は 2 位でした。", send( base, 0, "p1=450&p5=1&nm=d" ) ) ;	//a better score of the same name
		assertEquals( "Sorry, It isn't your best score.", send( base, 1, "p1=100&p5=1&nm=a" ) ) ;
		assertEquals( "You are the 1st prize!", send( base, 1, "p1=100&p5=2&nm=a" ) ) ;		//each nanido ranks on its own
		// A hundred entries fill nanido 3, so the 101st, with a lower score, wins no prize.
		for( int i = 0 ; i < 100 ; i++ ) send( base, 1, "p1=1000&p5=3&nm=n" + i ) ;
		assertEquals( "Sorry, You didn't win a prize.", send( base, 1, "p1=1&p5=3&nm=z" ) ) ;	//101st
	}

	@Test
	void nothingAnsweringIsATransmitError() throws Exception
	{
		int port ;
		// The socket is closed before sending, so the port was free a moment ago and the send
		// finds nothing listening.
		try( ServerSocket s = new ServerSocket( 0 ) )
		{
			port = s.getLocalPort() ;
		}
		assertEquals( "Data transmitting error", send( new URL( "http://127.0.0.1:" + port + "/" ), 1, "p1=1&p5=0&nm=a" ) ) ;
	}
}
