// AppletPage: a plain stand-in for the browser page that held the game's two applets.
// No browser runs applets any more, so this one window plays the page: Game above,
// EntryApp (named "entryApp") below, and an AppletStub/AppletContext that gives them the
// document and code base (the URL given), the parameters (name=value arguments), each other,
// images, audio clips and the status line.
// Start: java -cp target/classes stubs/AppletPage.java URL name=value...
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings( "removal" )
public class AppletPage extends Frame implements AppletStub, AppletContext
{
	public final Game game = new Game() ;
	public final EntryApp entryApp = new EntryApp() ;
	private final URL base ;
	private final Map<String, String> params = new HashMap<>() ;
	private final Label status = new Label() ;

	public static void main( String[] args ) throws Exception
	{
		AppletPage page = new AppletPage( new URL( args[0] ), args ) ;
		page.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				System.exit( 0 ) ;
			}
		} ) ;
		page.open() ;
	}

	// args[0] is the page's URL; name=value arguments after it are the parameters
	public AppletPage( URL base, String... args )
	{
		super( "Kaleidoscope - Ponta's Puzzle" ) ;
		this.base = base ;
		for( int i = 1 ; i < args.length ; i++ )
		{
			int eq = args[i].indexOf( '=' ) ;
			if( eq > 0 ) params.put( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) ) ;
		}
		game.setPreferredSize( new Dimension( 408, 458 ) ) ;
		entryApp.setPreferredSize( new Dimension( 408, 120 ) ) ;
		add( game, BorderLayout.NORTH ) ;
		add( entryApp, BorderLayout.CENTER ) ;
		add( status, BorderLayout.SOUTH ) ;
		game.setStub( this ) ;
		entryApp.setStub( this ) ;
	}

	// shows the page, then starts its applets as a browser does
	public void open()
	{
		pack() ;
		setVisible( true ) ;
		game.init() ;
		entryApp.init() ;
		validate() ;
		game.start() ;
		entryApp.start() ;
	}

	public boolean isActive() { return isVisible() ; }
	public URL getDocumentBase() { return base ; }
	public URL getCodeBase() { return base ; }
	public String getParameter( String name ) { return params.get( name ) ; }
	public AppletContext getAppletContext() { return this ; }
	public void appletResize( int width, int height ) { }

	public AudioClip getAudioClip( URL url ) { return Applet.newAudioClip( url ) ; }
	public Image getImage( URL url ) { return Toolkit.getDefaultToolkit().getImage( url ) ; }

	public Applet getApplet( String name )
	{
		// Only "entryApp" is found by name; any other name gives null.
		return "entryApp".equals( name ) ? entryApp : null ;
	}

	public java.util.Enumeration<Applet> getApplets()
	{
		return Collections.enumeration( java.util.List.of( game, entryApp ) ) ;
	}

	public void showDocument( URL url ) { }
	public void showDocument( URL url, String target ) { }
	public void showStatus( String s ) { status.setText( s ) ; }
	public void setStream( String key, InputStream stream ) { }
	/**
	 * setStream keeps nothing and getStream always gives null here, unlike an AppletContext, which
	 * keeps each stream under its key.
	 */
	public InputStream getStream( String key ) { return null ; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator() ; }
}
