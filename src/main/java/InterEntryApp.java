/*
 * Methods the game applet calls on the score entry applet that serchEntryApp finds on the page.
 */
import java.awt.Color;
import java.awt.Font;

//Game から見たランキング登録アプレット
public interface InterEntryApp
{
	public void init( String cgi, int nameLen, int suuScore, Color col, Font font, int lang, boolean debug ) ;
	public void readyMakeParam() ;
	public void addMakeParam( String obj ) ;
	public void startEntry() ;
	public boolean endOk() ;
}
