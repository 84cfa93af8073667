// ScoreServer: a plain stand-in for the game's web server, which is not part of this project.
// It serves the files of a folder (the built target/classes: the classes and the data) and
// answers the ranking CGI, GET /cgi/addScoreKS.cgi?p0=..&p1=score&p2=stage&p3=continues&p4=lang&p5=nanido&nm=name,
// with one line: the rank of the score among the scores kept for that nanido (1 is best), or 0
// where the same name already holds a better or equal score (nothing is kept then).
// The scores are kept in memory only.
// Start: java stubs/ScoreServer.java PORT FOLDER   (on this machine's loopback)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer
{
	// nanido -> name -> best score
	private final Map<String, Map<String, Integer>> scores = new HashMap<>() ;
	private final Path folder ;
	public final HttpServer server ;

	public static void main( String[] args ) throws IOException
	{
		ScoreServer s = new ScoreServer( Integer.parseInt( args[0] ), Path.of( args[1] ) ) ;
		System.out.println( "ScoreServer: http://127.0.0.1:" + s.server.getAddress().getPort() + "/" ) ;
	}

	public ScoreServer( int port, Path folder ) throws IOException
	{
		this.folder = folder ;
		server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 ) ;
		server.createContext( "/", this::file ) ;
		server.createContext( "/cgi/addScoreKS.cgi", this::addScore ) ;
		server.start() ;
	}

	private void file( HttpExchange ex ) throws IOException
	{
		Path p = folder.resolve( ex.getRequestURI().getPath().substring( 1 ) ) ;
		if( Files.isRegularFile( p ) ) send( ex, 200, Files.readAllBytes( p ) ) ;
		else send( ex, 404, new byte[0] ) ;
	}

	private void addScore( HttpExchange ex ) throws IOException
	{
		Map<String, String> q = new HashMap<>() ;
		String query = ex.getRequestURI().getRawQuery() ;
		for( String kv : ( query == null ? "" : query ).split( "&" ) )
		{
			int eq = kv.indexOf( '=' ) ;
			if( eq > 0 ) q.put( kv.substring( 0, eq ), URLDecoder.decode( kv.substring( eq + 1 ), StandardCharsets.UTF_8 ) ) ;
		}
		int rank ;
		try
		{
			rank = rank( q.get( "p5" ), q.get( "nm" ), Integer.parseInt( q.get( "p1" ) ) ) ;
		}
		catch( RuntimeException e )
		{
			send( ex, 400, new byte[0] ) ;
			return ;
		}
		send( ex, 200, ( rank + "\n" ).getBytes( StandardCharsets.UTF_8 ) ) ;
	}

	synchronized int rank( String nanido, String name, int score )
	{
		Map<String, Integer> kept = scores.computeIfAbsent( nanido, k -> new HashMap<>() ) ;
		Integer old = kept.get( name ) ;
		if( old != null && old >= score ) return 0 ;
		kept.put( name, score ) ;
		int rank = 1 ;
		for( int s : kept.values() ) if( s > score ) rank++ ;
		return rank ;
	}

	private static void send( HttpExchange ex, int code, byte[] body ) throws IOException
	{
		ex.sendResponseHeaders( code, body.length == 0 ? -1 : body.length ) ;
		try( OutputStream os = ex.getResponseBody() )
		{
			os.write( body ) ;
		}
	}
}
