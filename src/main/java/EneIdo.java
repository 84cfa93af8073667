/*
 * Fixed enemy that never moves, since startMove ends motion at once, and that blocks others as a
 * presser. After each rotation that isn't canceled, it starts a free ghost on its own cell.
 */
import java.awt.Graphics;

public class EneIdo extends Actor{
	private Game main;
	private ImageChar images;

	private int nx,ny,nx2,ny2;
	private int movingMode;
		private static final int MODE_NORMAL = 0;

	public EneIdo(ImageChar images, Floor floor,Game main){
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
	    g.drawImage(images.getImage(),paintX-nx2,paintY-ny2,main);
	}
	public void atariOther(Actor actor){
	}
	public boolean isPresser(){return true;}
	public boolean isChecked(){return true;}
	protected void startMove(){
		endMove();	//ここ呼ばれても動かなくする
	}
	//回転後ゴーストを作る
	public void endKaiten(){
		// The ghost is placed before super.endKaiten moves this actor, so it gets this actor's
		// cell from before the rotation.
		if(isEnabled() && !floor.isCancel()){
			EneGhost ghost = (EneGhost)main.actMan.getStartItem(Game.KIND_GHOST);
			if(ghost != null){
				ghost.init(getFloorX(),getFloorY());
				ghost.start();
			}
		}
		super.endKaiten();
	}
}
