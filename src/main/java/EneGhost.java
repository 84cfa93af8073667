/*
 * Rising enemy drawn from an animated image that advances on every wait, rotation and move frame.
 * Each stop outside a canceled rotation costs it one life. At zero it blinks, and one stop later
 * it disables itself. If it runs into a Player, the player's atari is called.
 */
import java.awt.Graphics;

public class EneGhost extends Actor{
	private Game main;
	private ImageChar images;

	private int nx,ny,nx2,ny2;
	private int movingMode;
		private static final int MODE_NORMAL = 0;
		private static final int MODE_BLINK = 10;//点滅
	private int cntLife;
		private static final int MAX_CNTLIFE = 3;
	private int cntBlink;

	public EneGhost(ImageChar images, Floor floor,Game main){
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
		setRakka(false);
		images.setIndex(0);
		movingMode = MODE_NORMAL;
		cntLife = MAX_CNTLIFE;
		cntBlink = 0;
	}
	public void paint(Graphics g){
		if(!isEnabled()) return;
		if(movingMode == MODE_BLINK){
			//点滅処理
			cntBlink = (cntBlink + 1)%3;
			if(cntBlink == 0) return;
		}
	    g.drawImage(images.getImage(),paintX-nx2,paintY-ny2,main);
	}
	public boolean isChecked(){return true;}
	public void waiting(){
		super.waiting();
		images.update();
	}
	public void kaitening(){
		super.kaitening();
		images.update();
	}
	public void moving(ActorManager actMan){
		super.moving(actMan);
		images.update();
	}
	protected void endMove(){
		super.endMove();
		if(!floor.isCancel()){
			// Starting from 3, the third counted stop gives 0 and turns on blinking, and the
			// fourth gives -1 and stops the ghost. This covers wall hits and leaving the floor
			// too.
			cntLife--;
			if(cntLife==0) movingMode = MODE_BLINK;
			else if (cntLife < 0) stop();
		}
	}
	public void atariOther(Actor actor){
		if(actor instanceof Player) ((Player)actor).atari();
	}
}
