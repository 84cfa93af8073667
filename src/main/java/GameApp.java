/*
 * Runs an applet game on its own thread, which calls frame and then repaint every WAIT_TIME ms
 * until stop clears the thread field. The listener threads record presses and clicks in keyNew and
 * clickNew under a lock on keyNew. frame copies them into key, keyPush, flgClick and mouseDown,
 * then handles the pause, end and sound keys. It then calls the abstract handler for the current
 * mode, paints offscreen, and sets key back to the held state. Subclasses supply the per-mode work
 * and the drawing, and change mode through startTitle and the other setters.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//ゲームアプレットの土台：フレームループ・モード・キーとマウス
public abstract class GameApp extends Applet implements Runnable
{
	/**
	 * These are static, so the applet that last ran init sets them for every instance in the JVM.
	 */
	public static int width, height ;	//アプレットのサイズ

	protected Graphics offscreen ;
	protected int WAIT_TIME = 50 ;		//１フレームの待ち(ms)
	protected boolean debug ;
	protected int mode ;	//0:タイトル 5:ゲーム中 9:ゲームオーバー 10:ステージ開始 11:ステージ終了 20:エンディング 99:エントリー
	protected boolean pause ;
	protected boolean soundOn ;
	protected InterEntryApp entryApp ;

	private Thread thread ;
	private boolean flgTitle ;	//最初のタイトルを出したか

	//キー：key[]は押している間と、押した次のフレームまでtrue
	private static final int SUU_KEY = 32 ;
	private static final int KEY_TRIGGER = 0 ;
	private static final int KEY_UP = 2 ;
	private static final int KEY_RIGHT = 3 ;
	private static final int KEY_DOWN = 4 ;
	private static final int KEY_LEFT = 5 ;
	private static final int KEY_PAUSE = 6 ;
	private static final int KEY_SOUND = 7 ;
	private static final int KEY_END = 8 ;
	/**
	 * key[n] is true while the key is held and also for the frame that receives a press, so a tap
	 * shorter than a frame is still seen once.
	 */
	protected boolean[] key = new boolean[SUU_KEY] ;
	private boolean[] keyHold = new boolean[SUU_KEY] ;	//押している
	/**
	 * keyPush is true only in the frame that receives a new press; getKeyTrigger reads it.
	 */
	private boolean[] keyPush = new boolean[SUU_KEY] ;	//このフレームで押した
	/**
	 * The listener thread writes this and frame reads it, both while holding the keyNew lock.
	 */
	private boolean[] keyNew = new boolean[SUU_KEY] ;	//次のフレームに渡す押した

	//マウス
	protected int mouseX, mouseY ;
	protected boolean flgClick ;	//前のフレームからクリックがあった
	private boolean mouseDown, mouseHold ;
	private boolean clickNew ;	//次のフレームに渡すクリック

	//デバッグ
	private int cntFrame, fps ;
	private long tmDebug ;

	public void init()
	{
		width = getSize().width ;
		height = getSize().height ;
		addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				// Keys that keyNo does not map return -1 and are ignored.
				int n = keyNo( e.getKeyCode() ) ;
				if( n < 0 ) return ;
				synchronized( keyNew )
				{
					// A press that arrives while the key is already held (auto-repeat) sets no new
					// push, so holding a key gives a single push.
					if( keyHold[n] == false ) keyNew[n] = true ;
					keyHold[n] = true ;
				}
			}

			public void keyReleased( KeyEvent e )
			{
				int n = keyNo( e.getKeyCode() ) ;
				// This is written outside the lock; frame reads keyHold at its end to reset key.
				if( n >= 0 ) keyHold[n] = false ;
			}
		} ) ;
		MouseAdapter ma = new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				// The position is stored before the click is flagged, so frame sees both together.
				mouseMoved( e ) ;
				synchronized( keyNew ) { mouseHold = clickNew = true ; }
				// Takes keyboard focus, so later key presses reach the key listener.
				requestFocus() ;
			}

			public void mouseReleased( MouseEvent e )
			{
				mouseHold = false ;
			}

			public void mouseMoved( MouseEvent e )
			{
				mouseX = e.getX() ;
				mouseY = e.getY() ;
			}

			public void mouseDragged( MouseEvent e )
			{
				mouseMoved( e ) ;
			}
		} ;
		addMouseListener( ma ) ;
		addMouseMotionListener( ma ) ;
	}


	//キーコード→key[]の番号
	private static int keyNo( int code )
	{
		switch( code )
		{
		case KeyEvent.VK_SPACE :
		case KeyEvent.VK_ENTER :	return KEY_TRIGGER ;
		// Indexes 1, 19, 20 and 21 have no named constant, and frame acts only on the named ones;
		// subclasses can read these through the protected key array.
		case KeyEvent.VK_C :		return 1 ;		//ステージを強制終了
		case KeyEvent.VK_UP :		return KEY_UP ;
		case KeyEvent.VK_RIGHT :	return KEY_RIGHT ;
		case KeyEvent.VK_DOWN :		return KEY_DOWN ;
		case KeyEvent.VK_LEFT :		return KEY_LEFT ;
		case KeyEvent.VK_P :		return KEY_PAUSE ;
		case KeyEvent.VK_S :		return KEY_SOUND ;
		case KeyEvent.VK_E :		return KEY_END ;
		case KeyEvent.VK_G :		return 19 ;		//ギブアップ
		case KeyEvent.VK_Y :		return 20 ;
		case KeyEvent.VK_N :		return 21 ;
		}
		return -1 ;
	}


	protected int getIntParam( String name, int defaultValue )
	{
		try
		{
			// A missing parameter (null) or text that is not a number makes parseInt throw, so
			// defaultValue is returned.
			return Integer.parseInt( getParameter( name ) ) ;
		}
		catch( Exception e )
		{
			return defaultValue ;
		}
	}


	public void start()
	{
		// Each start makes a new thread; run loops only while the field holds its own thread, so
		// an older thread exits.
		thread = new Thread( this ) ;
		thread.start() ;
	}


	public void stop()
	{
		// Clearing the field makes run leave its loop at the next check. The join then waits for
		// the loop to end, except when stop runs on the loop's own thread, where join would wait
		// forever.
		Thread t = thread ;
		thread = null ;
		try
		{
			if( t != null && t != Thread.currentThread() ) t.join() ;
		}
		catch( InterruptedException e )
		{
		}
	}


	public void run()
	{
		while( thread == Thread.currentThread() )
		{
			frame() ;
			repaint() ;
			try
			{
				// The sleep comes after the frame's work, so one frame takes WAIT_TIME plus the
				// processing time.
				Thread.sleep( WAIT_TIME ) ;
			}
			catch( InterruptedException e )
			{
			}
		}
	}


	//１フレーム分の処理
	void frame()
	{
		// The lock keeps a press from arriving halfway through the copy.
		synchronized( keyNew )	//前のフレームからの入力を受け取る
		{
			for( int i = 0 ; i < SUU_KEY ; i++ )
			{
				keyPush[i] = keyNew[i] ;
				// The OR keeps a key that is already true; clearing keyNew delivers each press
				// exactly once.
				key[i] |= keyNew[i] ;
				keyNew[i] = false ;
			}
			mouseDown |= clickNew ;
			// flgClick is true only in the frame that receives a click, like keyPush.
			flgClick = clickNew ;
			clickNew = false ;
		}
		runMaeshori() ;
		// The title is started on the game thread at the first frame, after runMaeshori, not in
		// init.
		if( flgTitle == false )
		{
			flgTitle = true ;
			startTitle() ;
		}

		// Pause toggles only in mode 5.
		if( keyPush[KEY_PAUSE] && mode == 5 )
		{
			if( pause ) pauseOff() ;
			else pauseOn() ;
		}
		if( keyPush[KEY_END] && pause )		//ポーズ中のE:ゲームをやめる
		{
			pauseOff() ;
			startTitle() ;
		}
		if( keyPush[KEY_SOUND] ) setSound( !soundOn ) ;

		// Modes not listed here run no handler but are still painted.
		switch( mode )
		{
		case 0 :	runTitle() ;		break ;
		case 5 :	runGame() ;			break ;
		case 9 :	runGameOver() ;		break ;
		case 10 :	runStageStart() ;	break ;
		case 11 :	runStageEnd() ;		break ;
		case 20 :	runEnding() ;		break ;
		case 99 :	runEntry() ;		break ;
		}
		paintOffscreen() ;

		//入力はこのフレームで使い終わり
		for( int i = 0 ; i < SUU_KEY ; i++ ) key[i] = keyHold[i] ;
		mouseDown = mouseHold ;
	}


	public void update( Graphics g )
	{
		paint( g ) ;
	}


	protected abstract void runMaeshori() ;
	protected abstract void runTitle() ;
	protected abstract void runGame() ;
	protected abstract void runGameOver() ;
	protected abstract void runStageStart() ;
	protected abstract void runStageEnd() ;
	protected abstract void runEnding() ;
	protected abstract void runEntry() ;
	protected abstract void paintOffscreen() ;

	public void startTitle()	{ mode = 0 ; }
	public void startGame()		{ mode = 5 ; }
	public void startStage()	{ mode = 10 ; }
	public void endStage()		{ mode = 11 ; }
	public void gameOver()		{ mode = 9 ; }
	public void endGame()		{ mode = 20 ; }
	public void startEntry()	{ mode = 99 ; }

	protected void pauseOn()	{ pause = true ; }
	protected void pauseOff()	{ pause = false ; }

	public void setSound( boolean b )
	{
		soundOn = b ;
	}


	public boolean getKeyUp()		{ return key[KEY_UP] ; }
	public boolean getKeyRight()	{ return key[KEY_RIGHT] ; }
	public boolean getKeyDown()		{ return key[KEY_DOWN] ; }
	public boolean getKeyLeft()		{ return key[KEY_LEFT] ; }
	public boolean getKeyTrigger()	{ return keyPush[KEY_TRIGGER] ; }
	public int getMouseX()			{ return mouseX ; }
	public int getMouseY()			{ return mouseY ; }
	public boolean getMouseDown()	{ return mouseDown ; }

	public void initMouse()
	{
		// Clears the click for the rest of this frame; mouseDown returns to mouseHold at the end
		// of frame.
		mouseDown = false ;
		flgClick = false ;
	}


	//ページ上のエントリーアプレットを探して初期化
	protected void serchEntryApp( String name, String cgi, int nameLen, int suuScore, Color col, Font font, int lang, boolean debug )
	{
		// getApplet gives null when no applet has that name; instanceof is then false and entryApp
		// is left unchanged.
		Applet app = getAppletContext().getApplet( name ) ;
		if( app instanceof InterEntryApp )
		{
			entryApp = ( InterEntryApp )app ;
			entryApp.init( cgi, nameLen, suuScore, col, font, lang, debug ) ;
		}
	}


	protected void initDebug()
	{
		cntFrame = 0 ;
		fps = 0 ;
		tmDebug = System.currentTimeMillis() ;
	}


	protected void updateDebug()
	{
		cntFrame++ ;
		long tm = System.currentTimeMillis() ;
		if( tm - tmDebug >= 1000 )
		{
			// Frames per second over the elapsed span: 21 frames in 1050 ms gives 21 * 1000 / 1050
			// = 20.
			fps = ( int )( cntFrame * 1000 / ( tm - tmDebug ) ) ;
			cntFrame = 0 ;
			tmDebug = tm ;
		}
	}


	protected void paintDebug( Graphics g, Color col, Font font, FontMetrics fm )
	{
		g.setColor( col ) ;
		g.setFont( font ) ;
		g.drawString( "mode:" + mode + " fps:" + fps + " wait:" + WAIT_TIME, 2, fm.getAscent() + 2 ) ;
	}
}
