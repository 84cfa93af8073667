/*
 * Falling enemy that can be crushed. startPress switches it to press mode, adds score, drops it so
 * its bottom edge stays put, and draws it at half height. It then falls with growing speed until
 * it is below the screen, where it disables itself. While pressed it is not collision-checked,
 * ignores rotations and reports itself as not moving.
 */
import java.awt.Graphics;

public class Enemy1 extends Actor{
	private Game main;
	private ImageChar images;

	private int nx,ny,nx2,ny2;
	private int movingMode;
		private static final int MODE_NORMAL = 0;
		private static final int MODE_PRESS = 99;

	private static final int MAX_YSPEED = 12;
	private int Yspeed;
	private static final int SC_ZAKO = 50;

	public Enemy1(ImageChar images, Floor floor,Game main){
		super(floor);
		this.main = main;
		this.images = images;

		nx = this.images.getWidth();
		ny = this.images.getHeight();
		nx2 = this.images.getWidth2();
		ny2 = this.images.getHeight2();
	}
	public void init(int fx, int fy){
		super.init(fx,fy);
		movingMode = MODE_NORMAL;
	}
	public void paint(Graphics g){
		if(!isEnabled()) return;
		if (movingMode == MODE_PRESS){
			// Draws the full width at height ny2, squashing the image vertically.
			g.drawImage(images.getImage(),
					paintX-nx2,paintY-ny2,nx,ny2,main);
		}else{
		    g.drawImage(images.getImage(),paintX-nx2,paintY-ny2,main);
		}
	}
	public boolean isChecked(){
		//押しつぶされているときはチェックされない
		if (movingMode == MODE_PRESS) return false;
		else				return true;
	}
	public void cancelMove1(){	//自分の下にかべがあったよ
		//停止処理をする
		atariKabe();
	}
	//つぶされ中
	private void updatePress(){
		addY(Yspeed);
		if(Yspeed < MAX_YSPEED) Yspeed++;
	//落ちきったとき
		if(getY() > GameApp.height + ny) stop();
	}
	//つぶされはじめ
	public void startPress(){
		startPress(SC_ZAKO);
		main.soundPlay(2);
	}
	//アイツができたとき
	public void startPress(int score){
		movingMode = MODE_PRESS;
		// Keeps the bottom edge in place: drawn ny2 high from y+ny-ny2-ny2, the bottom stays at
		// y-ny2+ny, as before.
		addY(ny - ny2);
		Yspeed = 0;
		main.addScore(score);
	}
	private void update(){
		//移動時，回転時の処理
		//回転中は動かさない
		//移動中、待機中は動かす
		if(!isEnabled()) return;
		switch(movingMode){
			case MODE_PRESS:	// つぶされ中にする
				updatePress();
				break;
		}
	}
	public void waiting(){
		if(movingMode != MODE_PRESS){
			super.waiting();
			images.update();
		}else{
			update();
		}
	}
	public void kaitening(){
		//回転中の絵存在しない
		if(movingMode != MODE_PRESS){
			super.kaitening();
		}else{
			update();
		}
	}
	public void endKaiten(){
		// A pressed enemy is not moved to the rotated cell.
		if(movingMode != MODE_PRESS) super.endKaiten();
	}
	protected void startMove(){
		//とりあえず落ちてみる
		super.startMove();
	}
	protected void endMove(){
		super.endMove();
	}
	public void moving(ActorManager actMan){
		if(movingMode != MODE_PRESS){
			super.moving(actMan);
			images.update();
		}else{
			update();
		}
	}
	protected boolean atariKabe(){
		//壁にあたって停止
		if(movingMode != MODE_PRESS){
			return super.atariKabe();
		}
		else{
			return false;
		}
	}
	public boolean isMoving(){
		//移動中か
		if(movingMode != MODE_PRESS){
			// A pressed enemy reports false, so ActorManager.isMoving can be false while it is
			// still falling off screen.
			return super.isMoving();
		}
		else{
			return false;
		}
	}
	public void atariOther(Actor actor){
		// Pressers and falling actors stop it, and a Player gets atari; a rising actor that is
		// neither is ignored.
		if(actor.isPresser()){
			atariKabe();
		}
		else if (actor instanceof Player){
			((Player)actor).atari();
		}
		else if (actor.getRakka()){
			atariKabe();
		}
	}

}
