/*
 * Base for pieces that move in pixels while tracking which floor cell they occupy. Pixel x,y is
 * turned into cell fx,fy through an origin that all actors share, and placing an actor on a cell
 * puts it at that cell's offset point. init places the actor and starts a fall, and start enables
 * it. Each frame, moving applies a vertical speed that grows by one per frame up to 12 either way.
 * The actor stops one cell back when it leaves the floor's clip area or hits a wall. During a
 * rotation, kaitening draws it at the floor's rotated spot, and endKaiten moves it to its new
 * cell.
 */
import java.awt.Graphics;

public abstract class Actor {
	protected Floor floor;

	public Actor(Floor floor){
		this.floor = floor;
	}

	/**
	 * Static, so calling setKiteiPos on any instance changes the pixel-to-cell conversion for
	 * every actor; set it before positions are assigned.
	 */
	private static int x0,y0;
	public void setKiteiPos(int x0,int y0){	//元の場所設定
		Actor.x0 = x0;	//床の座標(0,0)の絵の座標
		Actor.y0 = y0;
	}

	/**
	 * x,y is the pixel position and fx,fy the cell derived from it; paintX,paintY is where paint
	 * draws, which kaitening replaces during a rotation.
	 */
	private int x,y;
	private int fx,fy;
	protected int paintX, paintY;

	private boolean flgMove;
	private boolean enabled;

	public void init(int fx,int fy){//初期化
		setFloorPos(fx,fy);
		setRakka(true);
		startMove();
	}
	public void start(){	//初期化後にスタートする
		enabled = true;
	}
	public void stop(){	//ストップ
		enabled = false;
	}

	public void waiting(){
		if (!enabled) return;
	}
	public void kaitening(){	//回転アニメ(回転中)
		if (!enabled) return;
		//床の絵を上に乗せるだけ
		floor.setKaitenPos(x,y);//x,yの回転後の場所を求める
		paintX = floor.getKaitenX();
		paintY = floor.getKaitenY();
	}
	public void endKaiten(){//ここが呼ばれたら回転終了
		if (!enabled) return;
		// fx,fy is still the cell before the rotation; henkanX/henkanY map it to the rotated cell,
		// and setFloorPos snaps the pixels there, which also ends the rotated paint position.
		setFloorPos(floor.henkanX(fx,fy),floor.henkanY(fx,fy));
		if(floor.isCancel()){
			endMove();
		}
		else{
			startMove();
		}
	}

	private static final int SPEED_RAKKA_MAX = 12;
	private static final int SPEED_UP_MAX = -12;
	private boolean flgRakka; //true:落下、false:上昇
	private int speedRakka	;

	//落下開始
	protected void startMove(){
		flgMove = true;
		speedRakka = 0;
	}
	protected void endMove(){
		flgMove = false;
	}
	public void moving(ActorManager actMan){
		Actor atari;
		if(!enabled) return;
		if(!flgMove) return;

		// Speed is applied before it changes, so the first frame after startMove moves 0 pixels; a
		// fall then goes 0,1,2,… pixels per frame until it reaches 12.
		addY(speedRakka);
		if(flgRakka){
			//下への移動
			if(speedRakka < SPEED_RAKKA_MAX) speedRakka++;
			//床のクリッピングチェック　
			//true(何もない空間)ならば
			if (!floor.isClip(fx,fy)){
				// isClip false means the new cell is outside the floor, so the actor stops and
				// steps back one cell against its direction.
				endMove();
				up1();
				return;
			}
		}
		else{
			//上への移動
			if(speedRakka > SPEED_UP_MAX) speedRakka--;
			if (!floor.isClip(fx,fy)){
				endMove();
				down1();
				return;
			}
		}

		//他のキャラとのあたり判定
		atari = actMan.getAtariActor(this);
		if(atari != null){
			atariOther(atari);
			return;
		}

		//床とのあたり判定
		switch(floor.getKind(fx,fy)){
			case Stage.KIND_KABE://壁
				if (atariKabe()) return;
				break;
			case Stage.KIND_GOAL://ゴール
				if (atariGoal()) return;
				break;
			case Stage.KIND_LEAF://葉っぱ
				if (atariLeaf()) return;
				break;
			case Stage.KIND_ZIZOU://キョンシー
				if (atariZizou()) return;
				break;
			case Stage.KIND_BALLOON://風船
				if (atariBalloon()) return;
				break;
		}
	}

	protected boolean atariKabe(){
		//壁にあたった
		endMove();
		if(flgRakka)	up1();
		else			down1();
		return true;
	}
	protected boolean atariGoal(){
		//ゴールにきた
		return false;
	}
	protected boolean atariLeaf(){
		//獲得
		return false;
	}
	protected boolean atariZizou(){
		//にんじんを食う
		return false;
	}
	protected boolean atariBalloon(){
		//ふくらむ
		return false;
	}
	protected void up1(){
		//1つ上に移動したらもどす
		setFloorY(fy-1);
	}
	protected void down1(){
		setFloorY(fy+1);
	}
	public int getFloorX(){
		return fx;
	}
	public int getFloorY(){
		return fy;
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public void setX(int x){
		this.x = x;
		this.fx = x-x0;//床の原点に移した座標
		// Without this, integer division would turn an offset of -5 into cell 0 and put an actor
		// left of the floor in column 0.
		if (this.fx < 0){	//左端判定（負なら-1に）
			this.fx = -1;
		}
		else{
			this.fx /= Floor.masWidth; 	//24ドット単位にする
		}
		//画像表示用
		paintX = x;
	}
	public void setY(int y){
		this.y = y;
		//床からみた座標に変える
		this.fy = y-y0;
		if (this.fy < 0){
			this.fy = -1;
		}
		else{
			this.fy /= Floor.masHeight;
		}
		paintY = y;
	}
	public void setPos(int x,int y){
		//画像の絶対座標をもとに床からみた絶対座標を求める
		setX(x);
		setY(y);
	}
	public void addX(int dx){
		setX(x + dx);
	}
	public void addY(int dy){
		setY(y + dy);
	}
	public void setFloorPos(){
		setFloorPos(fx,fy);
	}
	public void setFloorPos(int fx,int fy){
		//床からの座標を移す
		setFloorX(fx);
		setFloorY(fy);
	}
	public void setFloorX(int fx){
		// The pixel is the cell's left edge plus masWidth2; for fx=2 that is x0 + 2*masWidth +
		// masWidth2.
		setX(x0 + fx*Floor.masWidth + Floor.masWidth2);
	}
	public void setFloorY(int fy){
		setY( y0 + fy*Floor.masHeight + Floor.masHeight2);
	}
	public boolean isMoving(){
		return (enabled & flgMove);
	}
	public boolean isEnabled(){
		return enabled;
	}
	public void setRakka(boolean flgRakka){
		this.speedRakka = 0;
		this.flgRakka = flgRakka;
	}
	public boolean getRakka(){
		return flgRakka;
	}
	public abstract void paint(Graphics g);
	public boolean atariHantei(Actor act){
		// Two actors collide only when they are different, both checked, both enabled and in the
		// same cell; the base isChecked is false, so plain actors never collide.
		return	(act != this) &
				act.isChecked()& isChecked()&
				act.isEnabled() & isEnabled() &
				(act.getFloorX() == getFloorX()) &
				(act.getFloorY() == getFloorY());
	}
	public void atariOther(Actor atari){}

	public void startPress(){}//破壊

	public boolean isPresser(){return false;}//敵からでは消えない
	public boolean isChecked(){return false;}//チェックされない（Xｘ）

}
