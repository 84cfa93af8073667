/*
 * Shows a centred box with a title, text lines and selectable button lines, opened with a growing
 * animation. init resets the content, and addLine and addButton append up to maxLines entries.
 * setPos measures every line to size the box around its centre, so it must follow the last add.
 * start shows the box and selects the first button; update advances the opening. updateEvent turns
 * mouse and key input into a chosen button index, and paint draws the frame and, once the box is
 * fully open, the text with the selected button inverted.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//オフスクリーンに描くメッセージボックス（ボタン付き）
public class Msgbox
{
	private Color colBack, colMoji, colWaku ;
	private Font font ;
	private FontMetrics fm ;
	private boolean kage ;		//影をつける
	private int toge ;			//角の丸み

	private String title ;
	private boolean sen ;		//タイトルの下に線を引く
	private String[] line ;
	private Font[] lineFont ;
	private FontMetrics[] lineFm ;
	private boolean[] button ;
	private int suuLine ;
	private int suuButton ;
	private int sel ;			//選択中のボタン
	/**
	 * This counts buttons only, not lines; start resets sel to it.
	 */
	private int selInit ;		//開いた時に選択しているボタン
	/**
	 * Holds the previous call's arrow state, so a held arrow moves the selection only once.
	 */
	private boolean svKey ;

	private int cx, cy ;
	private int x, y, w, h ;
	private boolean visible ;
	private int cntOpen ;		//開くアニメ
	private static final int MAX_OPEN = 6 ;
	private static final int MARGIN = 8 ;

	public Msgbox( Color colBack, Font font, FontMetrics fm, Color colMoji, boolean kage, Color colWaku, int maxLines )
	{
		this.colBack = colBack ;
		this.font = font ;
		this.fm = fm ;
		this.colMoji = colMoji ;
		this.kage = kage ;
		this.colWaku = colWaku ;
		line = new String[maxLines] ;
		lineFont = new Font[maxLines] ;
		lineFm = new FontMetrics[maxLines] ;
		button = new boolean[maxLines] ;
	}

	public void sizeToge( int n )
	{
		toge = n ;
	}

	public void init( String title, boolean sen )
	{
		this.title = title ;
		this.sen = sen ;
		suuLine = 0 ;
		suuButton = 0 ;
		selInit = 0 ;
	}

	public void addLine( String s )
	{
		addLine( s, font, fm ) ;
	}

	public void addLine( String s, Font f, FontMetrics m )
	{
		// Lines past capacity are dropped.
		if( suuLine >= line.length ) return ;
		line[suuLine] = s ;
		lineFont[suuLine] = f ;
		lineFm[suuLine] = m ;
		button[suuLine] = false ;
		suuLine++ ;
	}

	public void addButton( String s, boolean selected )
	{
		// This check is needed because, with addLine refusing the line, button[suuLine - 1] would
		// mark the previous line and suuButton would still grow.
		if( suuLine >= line.length ) return ;
		// If several buttons are marked, the last one marked wins.
		if( selected ) selInit = suuButton ;
		addLine( s ) ;
		// addLine has already advanced suuLine, so the new line is at suuLine - 1.
		button[suuLine - 1] = true ;
		suuButton++ ;
	}

	//中心を指定して大きさを決める
	public void setPos( int cx, int cy )
	{
		this.cx = cx ;
		this.cy = cy ;
		// The width is the widest of the title and the lines; the height is the title's height
		// plus each line's own height; MARGIN is then added on every side.
		w = fm.stringWidth( title ) ;
		h = fm.getHeight() ;
		for( int i = 0 ; i < suuLine ; i++ )
		{
			w = Math.max( w, lineFm[i].stringWidth( line[i] ) ) ;
			h += lineFm[i].getHeight() ;
		}
		w += MARGIN * 2 ;
		h += MARGIN * 2 ;
		x = cx - ( w >> 1 ) ;
		y = cy - ( h >> 1 ) ;
	}

	public void start()
	{
		start( true ) ;
	}

	//anime:true なら開くアニメをする
	public void start( boolean anime )
	{
		visible = true ;
		cntOpen = anime ? 0 : MAX_OPEN ;
		sel = selInit ;
	}

	public void stop()
	{
		visible = false ;
	}

	public void setVisible( boolean b )
	{
		visible = b ;
	}

	public void update()
	{
		if( visible && cntOpen < MAX_OPEN ) cntOpen++ ;
	}

	//このフレームで選ばれたボタンの番号（なければ-1）
	public int updateEvent( int mx, int my, boolean mouseDown, boolean up, boolean right, boolean down, boolean left, boolean trigger )
	{
		if( visible == false || suuButton == 0 ) return -1 ;

		int ret = -1 ;
		// The hit test starts below the title, matching paint's layout.
		int yy = y + MARGIN + fm.getHeight() ;
		int n = 0 ;
		for( int i = 0 ; i < suuLine ; i++ )
		{
			int lh = lineFm[i].getHeight() ;
			if( button[i] )
			{
				// Any point across the full box width on a button's row selects it; a press on it
				// in the same call also returns it.
				if( mx >= x && mx < x + w && my >= yy && my < yy + lh )
				{
					sel = n ;
					if( mouseDown ) ret = n ;
				}
				n++ ;
			}
			yy += lh ;
		}

		boolean k = up | right | down | left ;
		if( k && !svKey )
		{
			// Adding suuButton - 1 before the modulo wraps backwards: sel 0 of 2 becomes (0 + 1) %
			// 2 = 1.
			if( up | left ) sel = ( sel + suuButton - 1 ) % suuButton ;
			else sel = ( sel + 1 ) % suuButton ;
		}
		svKey = k ;
		// A trigger takes precedence over a click in the same call.
		if( trigger ) ret = sel ;
		return ret ;
	}

	public void paint( Graphics g )
	{
		if( visible == false ) return ;

		// The box grows about its centre over MAX_OPEN updates; at cntOpen 3 it is half its full
		// width and height.
		int ww = w * cntOpen / MAX_OPEN ;
		int hh = h * cntOpen / MAX_OPEN ;
		int xx = cx - ( ww >> 1 ) ;
		int yy = cy - ( hh >> 1 ) ;
		if( kage )
		{
			g.setColor( Color.black ) ;
			g.fillRoundRect( xx + 4, yy + 4, ww, hh, toge, toge ) ;
		}
		g.setColor( colBack ) ;
		g.fillRoundRect( xx, yy, ww, hh, toge, toge ) ;
		g.setColor( colWaku ) ;
		g.drawRoundRect( xx, yy, ww - 1, hh - 1, toge, toge ) ;
		// The text is drawn only once the box is fully open.
		if( cntOpen < MAX_OPEN ) return ;

		int ty = y + MARGIN ;
		g.setFont( font ) ;
		g.setColor( colMoji ) ;
		g.drawString( title, cx - ( fm.stringWidth( title ) >> 1 ), ty + fm.getAscent() ) ;
		ty += fm.getHeight() ;
		if( sen && suuLine > 0 ) g.drawLine( x + MARGIN, ty - 1, x + w - MARGIN, ty - 1 ) ;

		int n = 0 ;
		for( int i = 0 ; i < suuLine ; i++ )
		{
			FontMetrics m = lineFm[i] ;
			g.setFont( lineFont[i] ) ;
			g.setColor( colMoji ) ;
			// n counts buttons only, because && skips the n++ for plain lines.
			if( button[i] && n++ == sel )
			{
				// The selected button is a filled bar, with its text in the background colour.
				g.fillRect( x + MARGIN, ty, w - MARGIN * 2, m.getHeight() ) ;
				g.setColor( colBack ) ;
			}
			g.drawString( line[i], cx - ( m.stringWidth( line[i] ) >> 1 ), ty + m.getAscent() ) ;
			ty += m.getHeight() ;
		}
	}
}
