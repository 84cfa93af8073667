import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;

// Opens the real Game and EntryApp on the page stand-in, halts Game's own thread once the
// title is up, and then drives it frame by frame with key and mouse events.
class Play
{
	final AppletPage page ;
	final Game game ;

	Play( URL base, String... params ) throws Exception
	{
		// The page parameters start at args[1].
		String[] args = new String[params.length + 1] ;
		System.arraycopy( params, 0, args, 1, params.length ) ;
		page = new AppletPage( base, args ) ;
		game = page.game ;
		page.open() ;
		long end = System.currentTimeMillis() + 20000 ;
		while( !( game.title != null && game.mode == 0 ) && System.currentTimeMillis() < end ) Thread.sleep( 20 ) ;
		// With the game's own thread stopped, only the test calls frame(). No second thread races
		// it.
		game.stop() ;
	}

	Play( String... params ) throws Exception
	{
		this( new File( "target/classes" ).toURI().toURL(), params ) ;
	}

	void frames( int n )
	{
		for( int i = 0 ; i < n ; i++ ) game.frame() ;
	}

	// frames until the game waits for a turn (or the mode leaves play)
	void settle()
	{
		// The 400-frame cap also ends the wait when the mode never returns to play.
		for( int i = 0 ; i < 400 && !( game.mode == 5 && ( Integer )get( game, "modeGame" ) == 0 ) ; i++ ) game.frame() ;
	}

	void key( int code )
	{
		// dispatchEvent delivers both events before frame(). The press still reads as held in that
		// frame, because key[] ORs keyNew.
		game.dispatchEvent( new KeyEvent( game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED ) ) ;
		game.dispatchEvent( new KeyEvent( game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED ) ) ;
		game.frame() ;
	}

	// a turn by key, played out until the game waits again
	void turn( int code )
	{
		key( code ) ;
		settle() ;
	}

	void click( int x, int y )
	{
		game.dispatchEvent( new MouseEvent( game, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false ) ) ;
		game.dispatchEvent( new MouseEvent( game, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false ) ) ;
		game.frame() ;
	}

	// Space at the title: stage 1 zooms in and its actors come to rest
	void start()
	{
		key( KeyEvent.VK_SPACE ) ;
		settle() ;
	}

	// starts a game straight at stage n, as the end of stage n-1 does
	void goStage( int n )
	{
		game.startGame() ;
		game.setStage( n - 1 ) ;
		game.startStage() ;
		settle() ;
	}

	Player player()
	{
		return ( Player )Play.get( game, "player" ) ;
	}

	// puts a stage of its own in place of stage 1 and starts it: rows of . # G l A B
	// (space, wall, goal, leaf, 地, 風) and P E W I Y (Ponta, Enemy1, EneWall, EneIdo, Enemy1Wall)
	void stage( String... rows )
	{
		byte[] data = ( byte[] )get( get( game, "floor" ), "data" ) ;
		java.util.Arrays.fill( data, ( byte )0 ) ;
		// data[2] packs both sizes less one, one per nibble. Three rows give 0x22, so rows must be
		// square.
		int i = 2 ;		//data[0], data[1]: a 1x1 stage 0
		data[i++] = ( byte )( ( rows.length - 1 ) * 0x11 ) ;
		for( String r : rows )
			for( char c : r.toCharArray() )
				data[i++] = ( byte )( ".#GlAB".indexOf( c ) >= 0 ? ".#GlAB".indexOf( c ) : "-PEW-IY".indexOf( c ) << 5 ) ;
		game.startGame() ;
		settle() ;
	}

	int left()
	{
		return ( Integer )get( game, "left" ) ;
	}

	static Object get( Object o, String name )
	{
		try
		{
			// Walks up the superclasses, so private fields of GameApp can be read through a Game.
			for( Class<?> c = o.getClass() ; ; c = c.getSuperclass() )
			{
				try
				{
					Field f = c.getDeclaredField( name ) ;
					f.setAccessible( true ) ;
					return f.get( o ) ;
				}
				catch( NoSuchFieldException e )
				{
					if( c.getSuperclass() == null ) throw e ;
				}
			}
		}
		catch( ReflectiveOperationException e )
		{
			throw new AssertionError( e ) ;
		}
	}

	void close()
	{
		page.dispose() ;
	}
}
