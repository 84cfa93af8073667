/*
 * Draws a speech balloon: a rounded box holding one line of text, with a triangular tail pointing
 * down to a spot. init sizes the box from the string's width and the font height, and setPos
 * places the box above the tail tip, clamped inside the area. start shows it, optionally with a
 * frame countdown that update decrements, and paint draws it only while visible. setPos reads w
 * and h, so init must come before it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

//ポン太のふきだし
public class Fukidashi
{
	private Font font ;
	private FontMetrics fm ;
	private String str ;
	private Color colBack, colMoji ;
	private boolean visible ;
	private boolean timer ;		//true:時間で消える
	private int cnt ;
	private int x, y, w, h ;	//ふきだしの箱
	private int px, py ;		//しっぽの先
	private static final int SIPPO = 6 ;

	public Fukidashi( Font font, FontMetrics fm )
	{
		this.font = font ;
		this.fm = fm ;
	}

	public void init( String str, Color colBack, Color colMoji )
	{
		this.str = str ;
		this.colBack = colBack ;
		this.colMoji = colMoji ;
		// Two pixels of padding on each side; paint draws the border one pixel narrower, at w - 1.
		w = fm.stringWidth( str ) + 4 ;
		h = fm.getHeight() + 2 ;
	}

	public void start( boolean timer, int cnt )
	{
		this.timer = timer ;
		this.cnt = cnt ;
		visible = true ;
	}

	public void setVisible( boolean b )
	{
		visible = b ;
	}

	//(px,py)の上に出す。箱は maxW x maxH の中に収める
	public void setPos( int px, int py, int maxW, int maxH )
	{
		this.px = px ;
		this.py = py ;
		// The box is centred on px and then clamped: with w 40, px 10 gives -10, raised to 0, and
		// px 310 with maxW 320 gives 290, lowered to 280.
		x = Math.max( 0, Math.min( px - ( w >> 1 ), maxW - w ) ) ;
		// The box bottom sits SIPPO pixels above the tip; near the top edge it is pushed down to
		// 0, even over the tip.
		y = Math.max( 0, Math.min( py - SIPPO - h, maxH - h ) ) ;
	}

	public void update()
	{
		// With timer set, cnt drops by one per call, so start(true, 1) hides the balloon at the
		// first update, and so does a cnt of 0 or less.
		if( visible && timer && --cnt <= 0 ) visible = false ;
	}

	public void paint( Graphics g )
	{
		if( visible == false ) return ;
		// The tail's base is 8 pixels wide, on the box's bottom row and centred on px; its point
		// is (px, py).
		Polygon sippo = new Polygon( new int[] { px - 4, px + 4, px }, new int[] { y + h - 1, y + h - 1, py }, 3 ) ;
		g.setColor( colBack ) ;
		g.fillRoundRect( x, y, w, h, 8, 8 ) ;
		g.fillPolygon( sippo ) ;
		g.setColor( colMoji ) ;
		g.drawRoundRect( x, y, w - 1, h - 1, 8, 8 ) ;
		g.setFont( font ) ;
		g.drawString( str, x + 2, y + 1 + fm.getAscent() ) ;
	}
}
