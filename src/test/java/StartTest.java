import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import org.junit.jupiter.api.Test;

// The page opens, Game loads its data and shows the title
public class StartTest
{
	@Test
	void pageOpensGameOnItsTitle() throws Exception
	{
		Play p = new Play( "lang=1" ) ;
		try
		{
			assertEquals( 0, p.game.mode ) ;
			assertFalse( p.game.flgLoadError ) ;
			Floor floor = ( Floor )Play.get( p.game, "floor" ) ;
			assertEquals( 16, floor.getSuuX() ) ;		//the title floor of stage0.bin
			assertEquals( 8, floor.getSuuLeaf() ) ;
			assertEquals( 7, ( ( java.awt.Polygon[] )Play.get( p.game, "polyArrow" ) )[0].npoints ) ;	//polygon.txt
			assertEquals( 408, GameApp.width ) ;
			assertEquals( 408, GameApp.height ) ;		//the score panel is taken off
			assertTrue( p.page.entryApp.isShowing() ) ;
		}
		finally
		{
			// Closing in finally frees the page even when an assertion fails.
			p.close() ;
		}
	}

	@Test
	void theStageFileIsReadWholeWhenItArrivesInPieces() throws Exception
	{
		// the page's files come at most 64 bytes a read, as over a network
		URLStreamHandler pieces = new URLStreamHandler()
		{
			protected URLConnection openConnection( URL u )
			{
				return new URLConnection( u )
				{
					public void connect() { }
					public InputStream getInputStream() throws IOException
					{
						// The path is taken from the working directory, so the project must be
						// built and the test run from its root.
						return new FilterInputStream( new FileInputStream( "target/classes" + u.getPath() ) )
						{
							public int read( byte[] b, int off, int len ) throws IOException
							{
								// Each read is capped at 64 bytes, so one read returns only part
								// of a file; this passes only if the stage file is read in a loop
								// until it ends.
								return super.read( b, off, Math.min( len, 64 ) ) ;
							}
						} ;
					}
				} ;
			}
		} ;
		Play p = new Play( new URL( null, "pieces:/", pieces ), "lang=1", "debug=1" ) ;
		try
		{
			assertEquals( 0, p.game.mode ) ;
			assertEquals( 8, ( ( Floor )Play.get( p.game, "floor" ) ).getSuuLeaf() ) ;	//the title floor is all there
			p.start() ;
			assertEquals( 5, p.game.mode ) ;		//and so is stage 1
		}
		finally
		{
			p.close() ;
		}
	}
}
