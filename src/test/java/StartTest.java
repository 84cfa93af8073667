import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// Job 1: the page opens, Game loads its data and shows the title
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
			p.close() ;
		}
	}
}
