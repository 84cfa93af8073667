/*
 * Runs a rotating-floor puzzle game as an applet, with a 50-pixel score strip drawn above the play
 * area. init reads applet parameters and builds fonts, off-screen buffers, message boxes and the
 * arrow polygons. The first runMaeshori pass loads sounds and images and then creates the floor,
 * player and enemies and registers them with the ActorManager. During play, runGame cycles
 * modeGame from moving actors to waiting for a left/right turn to rotating the floor. Stage bonus,
 * game over and all-clear screens share msgBox and the ctrStage countdown, and a score at or above
 * LIMIT_ENTRY_SCORE leads to ranking entry before the title.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

public class Game extends GameApp implements ActionListener
{
	//定数
	private static final String NAME_ENTRY_APP = "entryApp" ;

	//パラメータ
//////////////////////////////////////////////////////
	private int DATA_SIZE ;
	/**
	 * From the "score" parameter (default 0); runEnding and runGameOver send score >= this to
	 * ranking entry. Stage bonuses can be negative, so with the default a game ending at -50 goes
	 * straight to the title.
	 */
	private int LIMIT_ENTRY_SCORE ;
//////////////////////////////////////////////////////

	public int lang ;
	/**
	 * Selects the stage file "stage" + nanido + ".bin" and is also sent with the ranking entry.
	 */
	public int nanido ;

	//画像
	private Image[] offImage = new Image[2] ;		//画面用画像バッファ
	private int imgIx ;
	/**
	 * Strip above the play area; the paint* helpers redraw only the box whose value changed, so it
	 * is not rebuilt every frame.
	 */
	private Image scoreOffImage ;	//スコア表示用画像バッファ
	private Graphics scoreOffscreen ;
	/**
	 * scoreWidth is the full applet width; init then subtracts scoreHeight from height, so height
	 * means the play area only.
	 */
	public int scoreWidth, scoreHeight ;
	/**
	 * Strip background; each value box is erased with it before its new text is drawn.
	 */
	private static final Color colScBack = new Color( 160, 255, 160 ) ;
	private Moji moji_score, moji_hiscore, moji_left, moji_stage, moji_rate, moji_sound ;
	
	static Color colBack = new Color( 0x00, 0x00, 0x00 ) ;
	private static final Color COL_MOJI = Color.green ;
	private static final Color COL_SUUJI = Color.red ;
	
	private MediaTracker mt ;
	private int score ;		//スコア
	private int hi_score ;	//ハイスコア
	private int left ;		//残基
	private int stageNo ;	//ステージ
	private int rate ;		//レート
	/**
	 * Reset in startGame, raised in continueGame up to 999, and sent with the ranking entry.
	 */
	private int cntContinue ;	//コンティニュー回数

	/**
	 * Frame countdown for message screens: 120 after all clear, 60 after a stage, 30 on game over;
	 * the screen also ends early on a click or key trigger.
	 */
	private int ctrStage ;
	private static final int MAX_CTRSTAGE = 30 ;
	
	/**
	 * Set by runMaeshori; paint shows loading text until both are true.
	 */
	boolean loadedImage = false ;
	boolean loadedSound = false ;
	boolean flgLoadError = false ;
	static FontMetrics smallFm, mediumFm, bigFm, big2Fm, titleFm ;
	static Font smallFont, mediumFont, bigFont, big2Font, titleFont ;
	static Color col_darkGreen, col_lightGreen, col_darkRed, col_lightRed ;
	static Color col_darkBlue, col_blue, col_lightBlue ;
	static GradColor gcol_white ;
	
	/**
	 * Clips indexed by soundPlay; entries stay null if loading fails or is skipped in debug mode,
	 * and null entries are never played.
	 */
	private AudioClip[] se = new AudioClip[3] ;

	private static final String[] MSG_LOAD_IMAGE = { "画像　ロード中・・・" , "Loading image..." } ;
	private static final String[] MSG_LOAD_SOUND = { "効果音　ロード中・・・" , "Loading sound..." } ;
	private static final String[] MSG_LOAD_ERROR = { "画像ロードエラー" , "Image load error" } ;

	private static final String[] STR_SCORE = { " とくてん " , " Score " } ;
	private static final String[] STR_LEFT = { " のこり " , " Left " } ;
	private static final String[] STR_STAGE = { " ステージ " , " Stage " } ;
	private static final String[] STR_HOSUU = { " ほすう " , " Steps " } ;
	private static final String[] strReady = { " READY " , " Ready " } ;
	private static final String[] strClear = { " クリアー！ " , " Clear! " } ;
	private static final String[] STR_ALLCLEAR = { " 全ステージクリア！ " , " All stages clear! " } ;
	private static final String[] STR_ALLCLEAR2 = { " おめでとうございます！ " , " Congraturations!! " } ;
	private static final String[] STR_ALLCLEAR3 = { " また遊んでね。 " , "  " } ;
	private static final String[] strGameover = { " ゲームオーバー " , " Game over " } ;
	private static final String[] STR_BONUS = { " ボーナス " , " Bonus " } ;
	private static final String[] STR_PERFECT = { " パーフェクト " , " Perfect " } ;
	private static final String[] STR_MUL = { " × " , " * " } ;
	private static final String[] STR_EQUAL = { " ＝ " , " = " } ;
	private static final String[] STR_ROLL = { " 回転数 " , " Roll " } ;
	private static final String[] STR_HISCORE = { " さいこう " , " Hi-Sc " } ;
	private static final String[] STR_PAUSE = { " PAUSE " , " Pause " } ;
	private static final String[] STR_PAUSE1 = { " P:ポーズかいじょ" , " P:Pause off " } ;
	private static final String[] STR_PAUSE2 = { " E:ゲームをやめる" , " E:Game end " } ;
	private static final String[] STR_SOUNDON = { "♪ " , "Sound:on " } ;
	private static final String[] STR_SOUNDOFF = { " " , "Sound:off " } ;
	private static final String[] STR_GIVEUP = { " ギブアップ？ " , " Give up? " } ;
	private static final String[] STR_GIVEUP1 = { " Y:する" , " Y:Yes " } ;
	private static final String[] STR_GIVEUP2 = { " N:しない" , " N:No " } ;
	private static final String[] STR_RATE = { " レート " , " Rate " } ;
	private static final String[] STR_ENTRY = { " スコアランキング " , " RANKING ENTRY " } ;
	private static final String[] STR_ENTRY1 = { " ぜひ下の画面でスコアと名前を " , "  " } ;
	private static final String[] STR_ENTRY2 = { " 登録してね。 " , "  " } ;
	private static final String[] STR_CONTINUE = { " コンティニュー？ " , " Continue? " } ;
	private static final String[] STR_CONTINUE1 = { " つづきから" , " Yes " } ;
	private static final String[] STR_CONTINUE2 = { " はじめから" , " No " } ;
	
	/**
	 * msgBox is rebuilt for each screen by init, addLine, setPos and start; the pause, give-up and
	 * continue boxes are built once in init and only started and stopped later.
	 */
	private Msgbox msgBox, pauseBox, giveupBox, continueBox ;
	Title title ;	//タイトル
	ActorManager actMan ;
	
	/**
	 * NAME_LEN, SUU_SCORE and CGI_URL are passed unchanged to serchEntryApp.
	 */
	private static final int NAME_LEN = 12 ;
	private static final int SUU_SCORE = 100 ;
	private static final String CGI_URL = "cgi/addScoreKS.cgi" ;
	
	//////////////////////////////////////////////////
	//マップ
	private Floor floor ;
	
	//プレイヤー
	public static final int KIND_PLAYER = 0 ;
	private Player player ;
	private Image[] playerImage = new Image[5] ;
	/**
	 * Frame sequence read by ImageChar with playerWait; both arrays have twelve entries and the
	 * non-negative ones index the five playerImage frames.
	 */
	private static final int[] playerTable = {
		0, 1,
		-2, 0, 1,
		-2, 2, -1,
		3, -1,
		4, -1,
	} ;
	private static final int[] playerWait = { 2, 2, -2, 1, 1, -2, 1, -1, 1, -1, 1, -1 } ;
	private ImageChar playerImageChar ;
	
	//敵１
	public static final int KIND_ENEMY1 = 1 ;
	private static final int SUU_ENEMY1 = 8 ;
	private Enemy1[] enemy1 = new Enemy1[SUU_ENEMY1] ;
	private Image[] enemy1Image = new Image[1] ;
	private static final int[] enemy1Table = { 0, -1 } ;
	private static final int[] enemy1Wait = { 2, -1 } ;
	private ImageChar[] enemy1ImageChar = new ImageChar[SUU_ENEMY1] ;
	
	//壁！
	public static final int KIND_ENEWALL = 2 ;
	private static final int SUU_ENEWALL = 9 ;
	private EneWall[] eneWall = new EneWall[SUU_ENEWALL] ;
	
	//幽霊
	public static final int KIND_GHOST = 3 ;
	private static final int SUU_GHOST = 1 ;
	private EneGhost[] ghost = new EneGhost[SUU_GHOST] ;
	private Image[] ghostImage = new Image[1] ;
	private static final int[] ghostTable = { 0, -1 } ;
	private static final int[] ghostWait = { 2, -1 } ;
	private ImageChar[] ghostImageChar = new ImageChar[SUU_GHOST] ;
	
	//移動できる敵
	public static final int KIND_IDO = 4 ;
	/**
	 * Tied to SUU_GHOST, so ido and ghost always have the same length.
	 */
	private static final int SUU_IDO = SUU_GHOST ;
	private EneIdo[] ido = new EneIdo[SUU_IDO] ;
	private Image[] idoImage = new Image[1] ;
	private static final int[] idoTable = { 0, -1 } ;
	private static final int[] idoWait = { 2, -1 } ;
	private ImageChar[] idoImageChar = new ImageChar[SUU_IDO] ;
	
	//エネミー＆壁！
	public static final int KIND_ENEMY1WALL = 5 ;
	private static final int SUU_ENEMY1WALL = 8 ;
	private Enemy1Wall[] enemy1Wall = new Enemy1Wall[SUU_ENEMY1WALL] ;
	
	//キラキラ
	public static final int KIND_SHINE = 100 ;
	private static final int SUU_SHINE = 16 ;
	private ShineManager[] shine = new ShineManager[SUU_SHINE] ;
	
	//けむりの輪
	public static final int KIND_SMOKE = 101 ;
	/**
	 * Sized to match the enemy1 count.
	 */
	private static final int SUU_SMOKE = SUU_ENEMY1 ;
	private Smoke[] smoke = new Smoke[SUU_SMOKE] ;
	
	//アイテム
	private Image[] itemImage = new Image[2] ;
	private static final int[] itemTable = { 0, 1, 2, 3 } ;
	private static final int[] itemWait = { 1, 1, 1, 1 } ;
	private ImageChar itemImageChar ;
	
	/**
	 * polyArrow[1] is read from polygon.txt and polyArrow[0] is its mirror; arrow wraps each one
	 * in a red PolyChar.
	 */
	private Polygon[] polyArrow = new Polygon[2] ;
	private PolyChar[] arrow = new PolyChar[2] ;

	//パラメータ
	private static final int OFS = 1 ;
	/**
	 * Twice OFS, so a box inset by OFS on the left is also OFS short on the right.
	 */
	private static final int OFS2 = OFS << 1 ;
	/**
	 * Moves the lower row of strip boxes down one pixel.
	 */
	private static final int shuuseiY = 1 ;
	private static final Color colMojiFuchi = new Color( 96, 32, 32 ) ;

	/**
	 * Top-left corner of the floor, centred in the play area by startStage.
	 */
	private int x0, y0 ;		//フィールドのxy0

	//ボーナス
	private boolean perfect ;
	private static final int BONUS_PERFECT = 1000 ;
	private static final int BONUS = 100 ;
	/**
	 * Each rotation costs one point in the stage bonus.
	 */
	private static final int BONUS_ROLL = -1 ;
	/**
	 * Counts rotations in the current stage: raised when a turn starts, lowered when it is
	 * cancelled, reset by startStage.
	 */
	private int suuRoll ;		//回転回数

	//ギブアップ？
	private boolean giveup ;

	//ゲーム内モード：待ち・回転・動き
	private static final int MODE_GAME_WAIT = 0 ;
	private static final int MODE_GAME_KAITEN = 1 ;
	private static final int MODE_GAME_MOVE = 2 ;
	/**
	 * Cycles MOVE to WAIT to KAITEN and back to MOVE.
	 */
	private int modeGame ;
	
	/**
	 * -1 when the mouse is in the left half, 1 in the right half, 0 when mouseX is not positive;
	 * paintArrow uses it to choose which arrows to draw.
	 */
	private int mousePos ;
	/**
	 * Holds the opposite of the current turn's direction, so pressing the other side during a
	 * rotation cancels it; 99 after a cancel, so a second cancel is impossible.
	 */
	private int svMx ;
	/**
	 * 2π/60 per frame, so the arrow swings from 0 to π in 30 frames and then restarts.
	 */
	private static final double SPEED_ANGLE = Math.PI * 2 / 60 ;
	private double angleArrow ;

	//コンティニュー
	private boolean continueCheck ;

	//ステージ開始・終了デモ
	private int stgDemoPos ;
	private int stgDemoSpeed ;
	private int stgDemoSize ;
	private int stgDemoPosBack ;
	private int stgDemoSpeedBack ;
	private int stgDemoSizeBack ;
	private int stgDemoOfsBack ;

	//ランキング登録用の言語コード
	private static final String[] LANG = { "", "e" } ;
	
	public void init()
	{
		super.init() ;

		loadedImage = false ;
		loadedSound = false ;
		flgLoadError = false ;
		
		// Font face comes from the "f" parameter, falling back to a Japanese Gothic face when it
		// is missing or empty.
		String f = getParameter( "f" ) ;
		if( f == null || "".equals( f ) ) f = "ＭＳ Ｐゴシック" ;
		smallFont = new Font( f , Font.BOLD , 14 ) ;
		mediumFont = new Font( f , Font.BOLD , 17 ) ;
		bigFont = new Font( f , Font.BOLD , 20 ) ;
		big2Font = new Font( f , Font.BOLD , 40 ) ;
		titleFont = new Font( f , Font.BOLD , 50 ) ;
		smallFm = getFontMetrics( smallFont ) ;
		mediumFm = getFontMetrics( mediumFont ) ;
		bigFm = getFontMetrics( bigFont ) ;
		big2Fm = getFontMetrics( big2Font ) ;
		titleFm = getFontMetrics( titleFont ) ;
		
		//スコア表示
		scoreWidth = width ;
		scoreHeight = 50 ;
		height -= scoreHeight ;

		for( int i = 0 ; i < offImage.length ; i++ )
			offImage[i] = super.createImage( width, height ) ;
		imgIx = 0 ;
		offscreen = offImage[imgIx].getGraphics() ;
		scoreOffImage = super.createImage( scoreWidth, scoreHeight ) ;
		scoreOffscreen = scoreOffImage.getGraphics() ;
		scoreOffscreen.setColor( colScBack ) ;
		scoreOffscreen.fillRect( 0, 0, scoreWidth, scoreHeight ) ;
		// Half the strip minus one: with 50 this gives 24, so the top row spans y 1 to 23 and the
		// bottom row starts at 26.
		int canY = ( scoreHeight >> 1 ) - 1 ;

		// With width 400: score at x 1 and hi-score at x 201, each 198 wide; lives at x 1 and
		// stage at x 134, each 131 wide; sound at x 201.
		moji_score = new Moji( COL_SUUJI, mediumFont, mediumFm, 0 + OFS, 0 + OFS, ( width >> 1 ) - OFS2, canY - OFS2 ) ;
		moji_hiscore = new Moji( COL_SUUJI, mediumFont, mediumFm, ( width >> 1 ) + OFS, 0 + OFS, ( width >> 1 ) - OFS2, canY - OFS2 ) ;
		moji_left = new Moji( COL_SUUJI, mediumFont, mediumFm, 0 + OFS, canY + OFS + shuuseiY, width / 3 - OFS2, canY - OFS2 ) ;
		moji_stage = new Moji( COL_SUUJI, mediumFont, mediumFm, width / 3 + OFS, canY + OFS + shuuseiY, width / 3 - OFS2, canY - OFS2 ) ;
		moji_sound = new Moji( COL_SUUJI, smallFont, smallFm, ( width >> 1 ) + OFS, canY + OFS, ( width >> 1 ) - OFS2, canY - OFS2 ) ;

		col_darkGreen = new Color( 0x00, 0xA0, 0x00 ) ;
		col_lightGreen = new Color( 0xC0, 0xFF, 0xC0 ) ;
		col_darkRed = new Color( 0xC0, 0x00, 0x00 ) ;
		col_lightRed = new Color( 0xFF, 0xC0, 0xC0 ) ;
		col_darkBlue = new Color( 0x00, 0x00, 0xFF ) ;
		col_blue = new Color( 0x60, 0x60, 0xFF ) ;
		col_lightBlue = new Color( 0xC0, 0xC0, 0xFF ) ;
		
		gcol_white = new GradColor( true, true, true, 75, 75 ) ;

		// WAIT_TIME comes from the "wait" parameter, default 50.
		WAIT_TIME = getIntParam( "wait", 50 ) ;
		LIMIT_ENTRY_SCORE = getIntParam( "score", 0 ) ;
		DATA_SIZE = getIntParam( "dataSize", 10000 ) ;

		// Debug mode only when the parameter is exactly 1.
		if( getIntParam( "debug", 0 ) == 1 )
			debug = true ;
		else
			debug = false ;
		lang = getIntParam( "lang", 0 ) ;
		nanido = getIntParam( "nanido", 0 ) ;

		actMan = new ActorManager( this ) ;
		msgBox = new Msgbox( Color.blue, bigFont, bigFm, Color.white, false, Color.white, 3 ) ;
		msgBox.sizeToge( 0 ) ;
		pauseBox = new Msgbox( Color.red, bigFont, bigFm, Color.white, false, Color.white, 2 ) ;
		pauseBox.sizeToge( 0 ) ;
		// Button 0 resumes and button 1 ends the game, matching the cases in runGame.
		pauseBox.init( STR_PAUSE[lang], true ) ;
		pauseBox.addButton( STR_PAUSE1[lang], true ) ;
		pauseBox.addButton( STR_PAUSE2[lang], false ) ;
		pauseBox.setPos( width >> 1, height >> 1 ) ;
		giveupBox = new Msgbox( Color.red, bigFont, bigFm, Color.white, false, Color.white, 2 ) ;
		giveupBox.sizeToge( 0 ) ;
		giveupBox.init( STR_GIVEUP[lang], true ) ;
		// Button 0 gives up and button 1 declines, matching giveupShori.
		giveupBox.addButton( STR_GIVEUP1[lang], false ) ;
		giveupBox.addButton( STR_GIVEUP2[lang], true ) ;
		giveupBox.setPos( width >> 1, height >> 1 ) ;
		continueBox = new Msgbox( Color.blue, bigFont, bigFm, Color.white, false, Color.white, 2 ) ;
		continueBox.sizeToge( 0 ) ;
		continueBox.init( STR_CONTINUE[lang], true ) ;
		// Button 0 continues the current stage and button 1 restarts from the first stage,
		// matching runTitle.
		continueBox.addButton( STR_CONTINUE1[lang], true ) ;
		continueBox.addButton( STR_CONTINUE2[lang], false ) ;
		continueBox.setPos( width >> 1, height >> 1 ) ;

		// Must run before the arrows are built, since each PolyChar takes a polyArrow entry; if
		// the file cannot be read the entries stay null.
		readPolygon() ;
		for( int i = 0 ; i < arrow.length ; i++ )
			arrow[i] = new PolyChar( polyArrow[i], Color.red, true ) ;

		// Draws the initial strip values; the high score also starts at 0 on every init.
		setSound( true ) ;
		setScore( 0 ) ;
		setHiscore( 0 ) ;
		setLeft( 0 ) ;
		setStage( 0 ) ;
		// Draws the rounded boxes and captions once; later setters redraw only the numbers.
		paintKoumoku( scoreOffscreen ) ;

		if( debug ) initDebug() ;
		requestFocus() ;
	}


	/**
	 * Runs once, after the images have loaded. Floor is built first because every actor takes it,
	 * and the player before enemy1Wall because those take the player. Floor gets the item
	 * animation, the stage file for nanido and the play-area centre.
	 */
	private void setCharas()
	{
		itemImageChar = new ImageChar( itemImage, itemTable, itemWait, this ) ;

		floor = new Floor( itemImageChar, "stage" + nanido + ".bin", DATA_SIZE, this, gcol_white, width >> 1, height >> 1 ) ;
		title = new Title( this, floor, actMan ) ;

		for( int i = 0 ; i < SUU_IDO ; i++ )
		{
			idoImageChar[i] = new ImageChar( idoImage, idoTable, idoWait, this ) ;
			ido[i] = new EneIdo( idoImageChar[i], floor, this ) ;
		}

		for( int i = 0 ; i < SUU_ENEWALL ; i++ )
			eneWall[i] = new EneWall( floor, this ) ;
		
		playerImageChar = new ImageChar( playerImage, playerTable, playerWait, this ) ;
		player = new Player( playerImageChar, floor, this ) ;

		for( int i = 0 ; i < SUU_ENEMY1WALL ; i++ )
		{
			enemy1Wall[i] = new Enemy1Wall( player, floor, this ) ;
		}

		for( int i = 0 ; i < SUU_ENEMY1 ; i++ )
		{
			enemy1ImageChar[i] = new ImageChar( enemy1Image, enemy1Table, enemy1Wait, this ) ;
			enemy1[i] = new Enemy1( enemy1ImageChar[i], floor, this ) ;
		}

		for( int i = 0 ; i < SUU_GHOST ; i++ )
		{
			ghostImageChar[i] = new ImageChar( ghostImage, ghostTable, ghostWait, this ) ;
			ghost[i] = new EneGhost( ghostImageChar[i], floor, this ) ;
		}

		for( int i = 0 ; i < shine.length ; i++ )
			shine[i] = new ShineManager( floor ) ;

		for( int i = 0 ; i < smoke.length ; i++ )
			smoke[i] = new Smoke( floor ) ;
		
		actMan.addItem( ido, KIND_IDO ) ;
		actMan.addItem( eneWall, KIND_ENEWALL ) ;
		actMan.addItem( enemy1Wall, KIND_ENEMY1WALL ) ;
		actMan.addItem( enemy1, KIND_ENEMY1 ) ;
		actMan.addItem( ghost, KIND_GHOST ) ;
		actMan.addItem( player, KIND_PLAYER ) ;
		actMan.addItem( shine, KIND_SHINE ) ;
		actMan.addItem( smoke, KIND_SMOKE ) ;
	}
	

	public void loadImages()
	{
		// A MediaTracker already existing means the images were queued, so a second call does
		// nothing.
		if( mt != null ) return ;
			
		mt = new MediaTracker( this ) ;

		for( int i = 0 ; i < playerImage.length ; i++ )
		{
			playerImage[i] = getImage( getDocumentBase(), "resource/ponta" + i + ".gif" ) ;
		  	// Every image uses tracker ID 0, so runMaeshori's single waitForID(0) covers them all.
		  	mt.addImage( playerImage[i], 0 ) ;
		}
		for( int i = 0 ; i < enemy1Image.length ; i++ )
		{
			enemy1Image[i] = getImage( getDocumentBase(), "resource/kon" + i + ".gif" ) ;
		  	mt.addImage( enemy1Image[i], 0 ) ;
		}
		for( int i = 0 ; i < ghostImage.length ; i++ )
		{
			ghostImage[i] = getImage( getDocumentBase(), "resource/ghost" + i + ".gif" ) ;
		  	mt.addImage( ghostImage[i], 0 ) ;
		}
		for( int i = 0 ; i < idoImage.length ; i++ )
		{
			idoImage[i] = getImage( getDocumentBase(), "resource/ido" + i + ".gif" ) ;
		  	mt.addImage( idoImage[i], 0 ) ;
		}
		for( int i = 0 ; i < itemImage.length ; i++ )
		{
			itemImage[i] = getImage( getDocumentBase(), "resource/item" + i + ".gif" ) ;
		  	mt.addImage( itemImage[i], 0 ) ;
		}
	}
	
	
	/**
	 * Reads polygon.txt from the code base: a point count, then x y pairs, with '#' starting a
	 * comment. Errors are printed and swallowed.
	 */
	private void readPolygon()
	{
		try
		{
			URL url = new URL( getCodeBase(), "polygon.txt" ) ;
			InputStream is = url.openStream() ;
			BufferedReader br = new BufferedReader( new InputStreamReader( is ) ) ;
			StreamTokenizer stk = new StreamTokenizer( br ) ;
			stk.commentChar( '#' ) ;
		
			polyArrow[1] = readPolygon( stk ) ;
			polyArrow[0] = reverseYoko( polyArrow[1] ) ;
			br.close() ;
		}
		catch( Exception e )
		{
			e.printStackTrace() ;
		}
	}

	
	/**
	 * Reads the count, then that many x,y pairs, truncating each number to int; the input "3 0 -5
	 * 4 5 -4 5" gives the triangle (0,-5), (4,5), (-4,5).
	 */
	private static Polygon readPolygon( StreamTokenizer stk ) throws IOException
	{
		stk.nextToken() ;
		
		int kosuu = ( int )stk.nval ;
		Polygon poly = new Polygon( new int[kosuu], new int[kosuu], kosuu ) ;

		for( int i = 0 ; i < poly.npoints ; i++ )
		{
			stk.nextToken() ; poly.xpoints[i] = ( int )stk.nval ;
			stk.nextToken() ; poly.ypoints[i] = ( int )stk.nval ;
		}

		return poly ;
	}
	
	
	/**
	 * Negates x and also reverses the point order, so the mirror keeps its winding order. The
	 * triangle (0,-5), (4,5), (-4,5) becomes (4,5), (-4,5), (0,-5).
	 */
	private Polygon reverseYoko( Polygon poly )
	{
		Polygon rPoly = new Polygon( new int[poly.npoints], new int[poly.npoints], poly.npoints ) ;

		for( int i = 0 ; i < poly.npoints ; i++ )
		{
			rPoly.xpoints[poly.npoints - 1 - i] = -poly.xpoints[i] ;
			rPoly.ypoints[poly.npoints - 1 - i] = poly.ypoints[i] ;
		}

		return rPoly ;
	}
	
	
	private Polygon reverseTate( Polygon poly )
	{
		Polygon rPoly = new Polygon( new int[poly.npoints], new int[poly.npoints], poly.npoints ) ;

		for( int i = 0 ; i < poly.npoints ; i++ )
		{
			rPoly.xpoints[poly.npoints - 1 - i] = poly.xpoints[i] ;
			rPoly.ypoints[poly.npoints - 1 - i] = -poly.ypoints[i] ;
		}

		return rPoly ;
	}
	
	
	private Polygon zoomPoly( Polygon poly, double rate )
	{
		Polygon zPoly = new Polygon( new int[poly.npoints], new int[poly.npoints], poly.npoints ) ;

		for( int i = 0 ; i < poly.npoints ; i++ )
		{
			zPoly.xpoints[i] = ( int )( poly.xpoints[i] * rate ) ;
			zPoly.ypoints[i] = ( int )( poly.ypoints[i] * rate ) ;
		}

		return zPoly ;
	}
	
	
	public void readStage()
	{
	}

	
	public int getLang()
	{
		return lang ;
	}
	
	
	/**
	 * Accepts negative amounts, which is how stage bonuses lower the score.
	 */
	public void addScore( int add )
	{
		setScore( score + add ) ;
	}
	
	
	/**
	 * Repaints the strip first, then raises the high score whenever score passes it, so the
	 * hi-score box follows a new record live.
	 */
	public void setScore( int score )
	{
		this.score = score ;
		paintScore( scoreOffscreen ) ;
		if( this.score > hi_score ) setHiscore( this.score ) ;
	}


	public int getScore()
	{
		return score ;
	}
	
	
	public void setHiscore( int hiscore )
	{
		this.hi_score = hiscore ;
		paintHiscore( scoreOffscreen ) ;
	}


	/**
	 * Can go below zero; paintLeft clamps the display to 0.
	 */
	public void decLeft()
	{
		setLeft( left - 1 ) ;
	}
	
	
	public void setLeft( int left )
	{
		this.left = left ;
		paintLeft( scoreOffscreen ) ;
	}


	public void incStage()
	{
		setStage( stageNo + 1 ) ;
	}
	
	
	public void setStage( int stage )
	{
		this.stageNo = stage ;
		paintStage( scoreOffscreen ) ;
	}


	public int getStage()
	{
		return stageNo ;
	}
	

 	/**
 	 * Also redraws the sound box so the strip matches the new setting.
 	 */
 	public void setSound( boolean b )
 	{
 		super.setSound( b ) ;
 		paintSound( scoreOffscreen ) ;
 	}
 	

	private void paintScore( Graphics g )
	{
		moji_score.paintBack( g, colScBack ) ;
		moji_score.init( score + " " ) ;
		moji_score.setRightX() ;
		moji_score.paint( g ) ;
	}


	private void paintHiscore( Graphics g )
	{
		moji_hiscore.paintBack( g, colScBack ) ;
		moji_hiscore.init( hi_score + " " ) ;
		moji_hiscore.setRightX() ;
		moji_hiscore.paint( g ) ;
	}


	private void paintLeft( Graphics g )
	{
		moji_left.paintBack( g, colScBack ) ;
		int n = left ;
		// Shows 0 rather than a negative count.
		if( n < 0 ) n = 0 ;
		moji_left.init( n + " " ) ;
		moji_left.setRightX() ;
		moji_left.paint( g ) ;
	}


	private void paintStage( Graphics g )
	{
		moji_stage.paintBack( g, colScBack ) ;
		// stageNo is zero-based, so stage index 0 is shown as 1.
		moji_stage.init( ( stageNo + 1 ) + " " ) ;
		moji_stage.setRightX() ;
		moji_stage.paint( g ) ;
	}


 	private void paintSound( Graphics g )
 	{
		moji_sound.paintBack( g, colScBack ) ;
 		// The Japanese "off" text is a single space, so in that language only "on" shows anything.
 		if( soundOn )
			moji_sound.init( STR_SOUNDON[lang] ) ;
 		else
			moji_sound.init( STR_SOUNDOFF[lang] ) ;
		moji_sound.setRightX() ;
		moji_sound.paint( g ) ;
 	}
 	
 	
	private void paintKoumoku( Graphics g )
	{
		g.setColor( col_darkGreen ) ;
		moji_score.drawRoundBackAll( g, 5, 5 ) ;
		moji_left.drawRoundBackAll( g, 5, 5 ) ;
		moji_stage.drawRoundBackAll( g, 5, 5 ) ;
		moji_hiscore.drawRoundBackAll( g, 5, 5 ) ;
		
		g.setFont( mediumFont ) ;
		// Each caption is drawn with an outline at the left of its box, baseline one pixel above
		// the box bottom.
		paintFuchidori( g, STR_SCORE[lang], Color.pink, colMojiFuchi, true, .3, moji_score.getLeft(), moji_score.getTop() + moji_score.getHeight() - 1, 1, 1, 1, 0, mediumFm ) ;
		paintFuchidori( g, STR_LEFT[lang], Color.pink, colMojiFuchi, true, .3, moji_left.getLeft(), moji_left.getTop() + moji_left.getHeight() - 1, 1, 1, 1, 0, mediumFm ) ;
		paintFuchidori( g, STR_STAGE[lang], Color.pink, colMojiFuchi, true, .3, moji_stage.getLeft(), moji_stage.getTop() + moji_stage.getHeight() - 1, 1, 1, 1, 0, mediumFm ) ;
		paintFuchidori( g, STR_HISCORE[lang], Color.pink, colMojiFuchi, true, .3, moji_hiscore.getLeft(), moji_hiscore.getTop() + moji_hiscore.getHeight() - 1, 1, 1, 1, 0, mediumFm ) ;
	}


	public void startTitle()
	{
		super.startTitle() ;

		// Clears the play buffer and hides any continue prompt before the title draws over it.
		offscreen.setColor( colBack ) ;
		offscreen.fillRect( 0, 0, width, height ) ;
		continueBox.setVisible( false ) ;
		title.paintFirst( offscreen ) ;
		title.init( player ) ;
	}
	
	
	/**
	 * Full reset: score 0, three lives, first stage, no continues.
	 */
	public void startGame()
	{
		super.startGame() ;

		setScore( 0 ) ;
		setLeft( 3 ) ;
		setStage( 0 ) ;
		startStage() ;
		cntContinue = 0 ;
	}


	/**
	 * Keeps stageNo, so play restarts at the stage where the last game ended, with score 0 and
	 * three lives.
	 */
	public void continueGame()
	{
		super.startGame() ;

		setScore( 0 ) ;
		setLeft( 3 ) ;
		startStage() ;
		if( cntContinue < 999 ) cntContinue++ ;
	}
	
	
	/**
	 * Reached from startStage when floor.init finds no further stage. stageNo becomes -1 so the
	 * title will not offer a continue. Each remaining life is worth 1000, so 2 lives add 2000.
	 */
	public void endGame()
	{
		super.endGame() ;

		stageNo = -1 ;
		ctrStage = 120 ;
		int b0 = left * BONUS * 10 ;
		msgBox.init( STR_ALLCLEAR[lang], true ) ;
		msgBox.addLine( STR_LEFT[lang] + ": " + left + STR_MUL[lang] + BONUS_PERFECT + STR_EQUAL[lang] + b0 + " " ) ;
		msgBox.addLine( STR_ALLCLEAR3[lang] ) ;
		msgBox.setPos( width >> 1, height >> 1 ) ;
		msgBox.start() ;
		addScore( b0 ) ;
	}


	public void startStage()
	{
		super.startStage() ;

		actMan.stopItems() ;
		
		// With no lives left the stage is not set up and the game-over screen starts instead.
		if( left < 1 )
			gameOver() ;
		else
		{
			// Floor takes the stage number one-based; false means no more stages.
			if( floor.init( stageNo + 1, actMan ) == false )
				endGame() ;
			else
			{
				setStage( stageNo ) ;

				// Centres the floor: a 400-wide area and a floor 320 pixels wide give x0 = 40.
				x0 = ( width - floor.getSuuX() * Floor.masWidth ) >> 1 ;
				y0 = ( height - floor.getSuuY() * Floor.masHeight ) >> 1 ;
				player.setKiteiPos( x0, y0 ) ;
           		actMan.initKitei() ;
				
				stgDemoSize = 0 ;
				stgDemoPos = width >> 1 ;
				// Distance from the centre to x0, covered over 24 frames by runStageStart.
				stgDemoSpeed = ( width >> 1 ) - x0 ;
				stgDemoPosBack = width >> 1 ;
				// The background frame moves out by width/48 per frame and grows by twice that,
				// reaching about the full width after 24 frames.
				stgDemoSpeedBack = ( width >> 1 ) / 24 ;
				stgDemoSizeBack = 0 ;
				stgDemoOfsBack = 24 ;
			}
		}

		// Runs in every branch, so the arrows and boxes are reset even on game over or all clear.
		initArrow() ;
		pauseBox.setVisible( false ) ;
		giveupBox.setVisible( false ) ;
		// Play begins in MOVE so actors settle before the first turn is taken.
		modeGame = MODE_GAME_MOVE ;
		suuRoll = 0 ;
	}


	public void endStage()
	{
		super.endStage() ;

		ctrStage = 60 ;
		// Bonus = 1000 if perfect + (stage index + 1) × 100 − rotations; stage index 2, perfect,
		// 15 rotations gives 1000 + 300 − 15 = 1285.
		perfect = ( floor.getSuuLeaf() == 0 ) ;
		int b0 = 0 ;
		int b = 0 ;

		msgBox.init( STR_BONUS[lang], true ) ;
		if( perfect )
		{
			b0 = BONUS_PERFECT ;
			msgBox.addLine( STR_PERFECT[lang] + ": " + b0 ) ;
		}
		
		b += b0 ;
		b0 = ( stageNo + 1 ) * BONUS ;
		msgBox.addLine( STR_STAGE[lang] + ": " + ( stageNo + 1 ) + STR_MUL[lang] + BONUS + STR_EQUAL[lang] + b0 + " " ) ;

		b += b0 ;
		b0 = suuRoll * BONUS_ROLL ;
		msgBox.addLine( STR_ROLL[lang] + ": " + suuRoll + STR_MUL[lang] + BONUS_ROLL + STR_EQUAL[lang] + b0 + " " ) ;

		b += b0 ;
		
		msgBox.setPos( width >> 1, height >> 1 ) ;
		msgBox.start() ;
		addScore( b ) ;
	}
	
	
	/**
	 * Shows the game-over box for 30 frames.
	 */
	public void gameOver()
	{
		super.gameOver() ;

		ctrStage = 30 ;
		msgBox.init( strGameover[lang], false ) ;
		msgBox.setPos( width >> 1, height >> 1 ) ;
		msgBox.start( false ) ;
	}


	public void loadSound()
	{
		try
		{
			se[0] = getAudioClip( getDocumentBase(), "resource/happa.au" ) ;
			se[1] = getAudioClip( getDocumentBase(), "resource/rakka.au" ) ;
			se[2] = getAudioClip( getDocumentBase(), "resource/atack.au" ) ;
			// Each clip is played and stopped at once after loading. An exception prints a message
			// and leaves the later clips null.
			soundPlay( 0 ) ;
			soundStop() ;
			soundPlay( 1 ) ;
			soundStop() ;
			soundPlay( 2 ) ;
			soundStop() ;
		}
		catch( Exception e )
		{
			System.out.println( "Game: Sound Load Error " ) ;
		}
	}
	

	public void initMouse()
	{
		super.initMouse() ;
		// -1 lies outside the play area, so getLeftOrRight sees no mouse half until the mouse
		// moves again.
		mouseX = -1 ;
		mouseY = -1 ;
	}
	
	
	protected void pauseOn()
	{
		super.pauseOn() ;
		pauseBox.start() ;
	}
	
	
	protected void pauseOff()
	{
		super.pauseOff() ;
		pauseBox.stop() ;
	}
	
	
	public synchronized void actionPerformed( ActionEvent e )
	{
	}


	public synchronized void paint( Graphics g )
	{
		int y ;

		// Loading screen: first the sound message, then after sounds load "Ok" and the image
		// message.
		if( loadedSound == false || loadedImage == false )
		{
			g.setColor( Color.black ) ;
			g.drawString( MSG_LOAD_SOUND[lang], 20, 20 ) ;
			if( loadedSound == false ) return ;
			g.drawString( "Ok", 20, 40 ) ;
			g.drawString( MSG_LOAD_IMAGE[lang], 20, 60 ) ;
			return ;
		}

		if( flgLoadError )
		{
			y = 120 ;
			g.setColor( Color.black ) ;
			g.drawString( MSG_LOAD_ERROR[lang], 20, y ) ;
		}
		else
		{
			// The play image goes below the strip at y = scoreHeight and the strip goes at the
			// top.
			g.drawImage( offImage[imgIx], 0, scoreHeight, this ) ;
			g.drawImage( scoreOffImage, 0, 0, this ) ;
		}
	}


	protected synchronized void paintOffscreen()
	{
		switch( mode )
		{
		// Title with the continue prompt drawn over it.
		case 0 :	//タイトル
			title.paint( offscreen ) ;
			continueBox.paint( offscreen ) ;
			break ;

		case 9 :
		case 11 :
		case 20 :
		case 99 :
			// These screens clear everything and draw the floor, without its background, at the
			// stage-demo position and size under msgBox.
			offscreen.setColor( colBack ) ;
			offscreen.fillRect( 0, 0, width, height ) ;
			floor.paintNoBack( offscreen, stgDemoPos, stgDemoPos, stgDemoSize, stgDemoSize ) ;
			msgBox.paint( offscreen ) ;
			break ;
			
		case 10 :
			{
				// stgDemoOfsBack counts down from 24, so the frame starts larger than
				// stgDemoSizeBack and closes onto it.
				int size = stgDemoSizeBack + stgDemoOfsBack ;
				// The background is filled only when x0 > 0, that is when the floor leaves margins
				// in the play area.
				if( x0 > 0 )
				{
					offscreen.setColor( colBack ) ;
					offscreen.fillRect( stgDemoPosBack, stgDemoPosBack, size, size ) ;
				}
				floor.paint( offscreen, stgDemoPos, stgDemoPos, stgDemoSize, stgDemoSize ) ;
				offscreen.setColor( colScBack ) ;
				offscreen.drawRect( stgDemoPosBack, stgDemoPosBack, size, size ) ;
			}
			break ;
			
		case 5 :	//ゲーム中
			// The clear is needed only when there are margins, since the floor covers the whole
			// area otherwise.
			if( x0 > 0 )
			{
				offscreen.setColor( colBack ) ;
				offscreen.fillRect( 0, 0, width, height ) ;
			}
			floor.paint( offscreen, x0, y0 ) ;

			actMan.paint( offscreen ) ;
		
			// Arrows appear only while waiting for a turn.
			if( modeGame == MODE_GAME_WAIT ) paintArrow( offscreen ) ;
			pauseBox.paint( offscreen ) ;
			giveupBox.paint( offscreen ) ;
			if( debug ) paintDebug( offscreen, Color.red, smallFont, smallFm ) ;
			break ;
		}
	}


	private boolean giveupShori()
	{
 		// Give-up is ignored during a miss and the game step still runs.
 		if( player.isModeMiss() ) return false ;
		
		if( giveup )
		{
			// Mouse y is shifted by scoreHeight into play-area coordinates, as for every box.
			int event = giveupBox.updateEvent( getMouseX(), getMouseY() - scoreHeight, getMouseDown(), getKeyUp(), getKeyRight(), getKeyDown(), getKeyLeft(), getKeyTrigger() ) ;
			if( key[20] || event == 0 )	//ギブアップする
			{
				giveup = false ;
				player.giveup() ;
				modeGame = MODE_GAME_MOVE ;
				giveupBox.stop() ;
			}
			else if( key[21] || event == 1 )	//ギブアップしない
			{
				giveup = false ;
				giveupBox.stop() ;
			}
		}
		else if( key[19] )
		{
			giveup = true ;
			giveupBox.start() ;
		}
		// True while the box is open, which makes runGame skip the game step.
		return giveup ;
	}


	protected void runMaeshori()
	{
		// Sounds are loaded first (skipped in debug mode) and repaint then shows "Ok" before the
		// blocking image wait.
		if( loadedSound == false )
		{
			if( debug == false ) loadSound() ;
			loadedSound = true ;
			repaint() ;
		}
		
		if( loadedImage == false )
		{
			loadImages() ;
			
			try
			{
				mt.waitForID( 0 ) ;
			}
			catch( InterruptedException e )
			{
				System.out.println( "Game: Load Image Error " ) ;
			}

			loadedImage = true ;
			repaint() ;
			// Characters are created only after every image has loaded, and only once.
			setCharas() ;
		}

		// Rechecked every pass, so paint shows the error text whenever any ID 0 image failed.
		flgLoadError = mt.isErrorID( 0 ) ;
	}


	protected void runGame()
	{
		// Ends the stage at once with suuRoll 999, so that stage's bonus is heavily negative.
		if( key[1] )	//ステージを強制終了
		{
			suuRoll = 999 ;
			endStage() ;
		}

		if( debug ) updateDebug() ;
		pauseBox.update() ;
		// While paused, every branch returns, so give-up and game steps do not run.
		if( pause == true )
		{
			switch( pauseBox.updateEvent( getMouseX(), getMouseY() - scoreHeight, getMouseDown(), getKeyUp(), getKeyRight(), getKeyDown(), getKeyLeft(), getKeyTrigger() ) )
			{
			case 0 :
				pauseOff() ;
				return ;

			case 1 :	//ゲームをやめる
				pauseOff() ;
				startTitle() ;
				return ;

			default :
				return ;
			}
		}

		giveupBox.update() ;
		if( giveupShori() ) return ;
 
		switch( modeGame )
		{
		case MODE_GAME_WAIT :
			runGameWait() ;
			break ;
			
		case MODE_GAME_KAITEN :
			runGameKaiten() ;
			break ;
			
		case MODE_GAME_MOVE :
			runGameMove() ;
			break ;
		}
	}


	/**
	 * Returns 1 for right, -1 for left, 0 for none. The right key wins over left, and keys win
	 * over the mouse, which counts only while pressed. It also updates mousePos as a side effect.
	 */
	private int getLeftOrRight()
	{
		mousePos = 0 ;
		int mx = getMouseX() ;
		if( mx > 0 )
		{
			if( mx < ( width >> 1 ) )
				mousePos = -1 ;
			else
				mousePos = 1 ;
		}

		int ret = 0 ;
		
		if( getKeyRight() )
			ret++ ;
		else if( getKeyLeft() )
			ret-- ;
		else if( getMouseDown() )
			ret = mousePos ;
		
		return ret ;
	}


	private void runGameWait()
	{
		updateArrow() ;
		int lor = getLeftOrRight() ;
		actMan.waiting() ;

		if( lor != 0 )
 		{
			initMouse() ;
			
			// A right turn (lor 1) stores -1, so a left input during that rotation cancels it.
			svMx = -lor ;
			int dir = lor ;
			// Floor takes direction 0 for left and 1 for right.
			if( dir < 0 ) dir = 0 ;
			floor.startKaiten( dir ) ;
			
			modeGame = MODE_GAME_KAITEN ;

			suuRoll++ ;
		}
	}


	private void runGameKaiten()
	{
		if( getLeftOrRight() == svMx )
		{
			// The floor cancels the turn, and the count is undone so a cancelled turn costs
			// nothing.
			floor.cancelKaiten() ;
			svMx = 99 ;
			suuRoll-- ;
			return ;
		}
		
		floor.kaitening() ;
		actMan.kaitening() ;
		// Actors follow the floor each frame and switch to MOVE once the floor stops turning.
		if( floor.isKaitening() == false )
		{
			actMan.endKaiten() ;
	 		modeGame = MODE_GAME_MOVE ;
		}
	}


	private void runGameMove()
	{
		actMan.moving( floor.getSuuY() ) ;
		// Waiting resumes only when no actor is moving.
		if( actMan.isMoving() == false )
		{
			initArrow() ;
			modeGame = MODE_GAME_WAIT ;
		}
	}


	private void initArrow()
	{
		angleArrow = 0 ;
		for( int i = 0 ; i < arrow.length ; i++ )
		{
			arrow[i].init() ;
			arrow[i].update() ;
		}
	}
	
	
	private void updateArrow()
	{
		angleArrow += SPEED_ANGLE ;
		// Wraps back to 0 after passing π.
		if( angleArrow > Math.PI ) angleArrow = 0 ;

		for( int i = 0 ; i < arrow.length ; i++ )
		{
			arrow[i].init() ;
			arrow[i].setSize( 12.0, 12.0 ) ;
			// Arrow 0 turns the opposite way to arrow 1, so the pair rotates as mirror images
			// about the centre.
			if( i == 0 )
				arrow[i].setAngle( -angleArrow ) ;
			else
				arrow[i].setAngle( angleArrow ) ;
			arrow[i].setPos( width >> 1, height >> 1 ) ;
			arrow[i].update() ;
		}
	}
	
	
	private void paintArrow( Graphics g )
	{
		// mousePos 0 draws both arrows; otherwise only the arrow on the mouse's side is drawn.
		if( mousePos <= 0 ) arrow[0].paint( g ) ;
		if( mousePos >= 0 ) arrow[1].paint( g ) ;
	}


	protected void runTitle()
	{
		title.update() ;
		continueBox.update() ;
		if( continueCheck )
		{
			switch( continueBox.updateEvent( getMouseX(), getMouseY() - scoreHeight, getMouseDown(), getKeyUp(), getKeyRight(), getKeyDown(), getKeyLeft(), getKeyTrigger() ) )
			{
			case 0 :
				continueCheck = false ;
				continueBox.stop() ;
				continueGame() ;
				return ;

			case 1 :
				continueCheck = false ;
				continueBox.stop() ;
				startGame() ;
				return ;

			default :
				return ;
			}
		}

		if( flgClick || getKeyTrigger() )
		{
			// stageNo above 0 means the last game ended past the first stage, so continuing is
			// offered; endGame's -1 and the first stage start fresh.
			if( stageNo > 0 )
			{
				continueCheck = true ;
				continueBox.start() ;
				initMouse() ;
			}
			else
				startGame() ;
		}
	}


	protected void runEnding()
	{
		msgBox.update() ;
		ctrStage-- ;
		if( ctrStage < 0 || flgClick || getKeyTrigger() )
		{
			msgBox.stop() ;

			// Entry is offered only when the score reaches the parameter threshold.
			if( score >= LIMIT_ENTRY_SCORE )
				startEntry() ;
			else
				startTitle() ;
		}
	}
	
	
	protected void runStageStart()
	{
		stgDemoSize++ ;
		// Moves from the centre to x0 as stgDemoSize runs 1 to 24; with width 400 and x0 40, size
		// 12 gives 200 − 160×12/24 = 120.
		stgDemoPos = ( width >> 1 ) - stgDemoSpeed * stgDemoSize / 24 ;
		stgDemoPosBack -= stgDemoSpeedBack ;
		stgDemoSizeBack += stgDemoSpeedBack << 1 ;
		stgDemoOfsBack = 24 - stgDemoSize ;

		// Play mode begins on the 25th frame.
		if( stgDemoSize > 24 )
			mode = 5 ;
	}


	protected void runStageEnd()
	{
		// Continues from the size the start animation left, so the floor keeps moving outward
		// while the bonus shows.
		stgDemoSize++ ;
		stgDemoPos = ( width >> 1 ) - stgDemoSpeed * stgDemoSize / 24 ;

		msgBox.update() ;
		ctrStage-- ;
		if( ctrStage < 0 || flgClick || getKeyTrigger() )
		{
			msgBox.stop() ;
			// Advances before startStage, which either sets up the next stage or calls endGame.
			stageNo ++ ;
			startStage() ;
		}
	}


	protected void runGameOver()
	{
		msgBox.update() ;
		ctrStage-- ;
		if( ctrStage < 0 || flgClick || getKeyTrigger() )
		{
			msgBox.stop() ;
			
			if( score >= LIMIT_ENTRY_SCORE ) 
				startEntry() ;
			else
				startTitle() ;
		}
	}

	
	public void startEntry()
	{
		super.startEntry() ;

		serchEntryApp( NAME_ENTRY_APP, CGI_URL, NAME_LEN, SUU_SCORE, colScBack, smallFont, lang, debug ) ;
		msgBox.init( STR_ENTRY[lang], true ) ;
		msgBox.addLine( STR_ENTRY1[lang], mediumFont, mediumFm ) ;
		msgBox.addLine( STR_ENTRY2[lang], mediumFont, mediumFm ) ;
		msgBox.setPos( width >> 1, height >> 1 ) ;
		msgBox.start() ;
		// Without an entry applet only the message box is shown. Parameters are sent in this
		// order: key, score, one-based stage, continues, language code, difficulty.
		if( entryApp != null )
		{
			entryApp.readyMakeParam() ;
			entryApp.addMakeParam( "YOUR_ENTRY_KEY" ) ;
			entryApp.addMakeParam( String.valueOf( score ) ) ;
			entryApp.addMakeParam( String.valueOf( stageNo + 1 ) ) ;
			entryApp.addMakeParam( String.valueOf( cntContinue ) ) ;
			entryApp.addMakeParam( LANG[lang] ) ;
			entryApp.addMakeParam( String.valueOf( nanido ) ) ;
			entryApp.startEntry() ;
		}
	}


	protected void runEntry()
	{
		msgBox.update() ;

		if( entryApp.endOk() )
		{
			msgBox.stop() ;
			startTitle() ;
			// Takes keyboard focus back after entry.
			requestFocus() ;
		}
	}


	public void soundPlay( int n )
	{
		if( soundOn && se[n] != null ) se[n].play() ;
	}


	public void soundStop()
	{
		for( int i = 0 ; i < se.length ; i++ )
			if( se[i] != null ) se[i].stop() ;
	}
	
	
	public static void debugOut( String s, int p0, int p1, int p2, int p3 )
	{
		System.out.println( s + ":" + p0 + " " + p1 + " " + p2 + " " + p3 ) ;
	}


	public static void debugOut( String s, int p0, int p1, int p2, int p3, int p4, int p5 )
	{
		System.out.println( s + ":" + p0 + " " + p1 + " " + p2 + " " + p3 + " " + p4 + " " + p5 ) ;
	}


	public static void debugOut( String s, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7 )
	{
		System.out.println( s + ":" + p0 + " " + p1 + " " + p2 + " " + p3 + " " + p4 + " " + p5 + " " + p6 + " " + p7 ) ;
	}


	/**
	 * Outlines each character separately, advancing by its width in fm, so the outline follows
	 * each glyph.
	 */
	public static void paintFuchidori( Graphics g, String s, Color col, Color colFuchi, boolean gradient, double rateGrad, int x, int y, int xFuchi, int yFuchi, int xFuto, int yFuto, FontMetrics fm )
	{
		int paintx = 0 ;
		String c ;
		for( int i = 0 ; i < s.length() ; i++ )
		{
			c = s.substring( i, i + 1 ) ;
			paintFuchi( g, c, colFuchi, gradient, rateGrad, x + paintx, y, xFuchi, yFuchi, xFuto, yFuto ) ;
			paintFutoji( g, c, col, x + paintx, y, xFuto, yFuto ) ;
			paintx += fm.stringWidth( c ) ;
		}
	}
	
	
	public static void paintFuchidori( Graphics g, String s, Color col, Color colFuchi, boolean gradient, double rateGrad, int x, int y, int xFuchi, int yFuchi, int xFuto, int yFuto )
	{
		paintFuchi( g, s, colFuchi, gradient, rateGrad, x, y, xFuchi, yFuchi, xFuto, yFuto ) ;
		paintFutoji( g, s, col, x, y, xFuto, yFuto ) ;
	}
	
	
	/**
	 * Draws (xFuto+1)×(yFuto+1) offset copies to thicken the text; xFuto 1 and yFuto 0 give two
	 * copies one pixel apart.
	 */
	private static void paintFutoji( Graphics g, String s, Color col, int x, int y, int xFuto, int yFuto )
	{
		g.setColor( col ) ;
		for( int yy = 0 ; yy <= yFuto ; yy++ )
			for( int xx = 0 ; xx <= xFuto ; xx++ )
				g.drawString( s, x + xx, y + yy ) ;
	}
	
	
	private static void paintFuchi( Graphics g, String s, Color col, boolean gradient, double rateGrad, int x, int y, int xFuchi, int yFuchi, int xFuto, int yFuto )
	{
		if( gradient )
		{
			int r = col.getRed() ;
			int gg = col.getGreen() ;
			int b = col.getBlue() ;
			// Lightens each channel by rateGrad and clamps it to 0 to 255; (96,32,32) at 0.3
			// becomes (124,41,41).
			int rr = ( int )( r + r * rateGrad ) ;
			if( rr < 0 ) rr = 0 ;
			if( rr > 255 ) rr = 255 ;
			int ggg = ( int )( gg + gg * rateGrad ) ;
			if( ggg < 0 ) ggg = 0 ;
			if( ggg > 255 ) ggg = 255 ;
			int bb = ( int )( b + b * rateGrad ) ;
			if( bb < 0 ) bb = 0 ;
			if( bb > 255 ) bb = 255 ;
			
			Color col0 = new Color( rr, ggg, bb ) ;
			g.setColor( col0 ) ;
		}
		else
			g.setColor( col ) ;
		
		// Four corner copies in the lightened colour, followed by edge copies in the base colour.
		g.drawString( s, x + xFuchi + xFuto, y - yFuchi ) ;
		g.drawString( s, x + xFuchi + xFuto, y + yFuchi ) ;
		g.drawString( s, x - xFuchi, y + yFuchi + yFuto ) ;
		g.drawString( s, x - xFuchi, y - yFuchi ) ;

		if( gradient )
			g.setColor( col ) ;
		
		for( int xx = 0 ; xx <= xFuto ; xx++ )
		{
			g.drawString( s, x + xx, y - yFuchi ) ;
			g.drawString( s, x + xx, y + yFuchi + yFuto ) ;
		}
		for( int yy = 0 ; yy <= yFuto ; yy++ )
		{
			g.drawString( s, x + xFuchi + xFuto, y + yy ) ;
			g.drawString( s, x - xFuchi, y + yy ) ;
		}
	}
}
