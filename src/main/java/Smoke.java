/*
 * Actor that draws a rising puff of up to three shrinking circles in one of three colors; waiting,
 * kaitening and moving all run the same update. init sets the position and color and resets the
 * counters. Each update adds 2 to counter, stopping once it passes MAX_COUNT, and adds one
 * trailing circle up to SUU_ZANZOU.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Smoke extends Actor {
	protected int counter;
	protected static final int MAX_COUNT = 32;
	protected static final int MIN_COUNT = 16;
	protected static final Color col[] = {Color.white,Color.pink,Color.yellow};
	protected int colNo; 
	protected static final int SUU_ZANZOU = 3;
	protected int cntZanzou;

	Smoke(Floor f) {
		super(f);
	}

// 属性設定系
	public void init(int x, int y, int no) {
		super.init(x,y);
		// Wraps no into the three colors; 4 gives pink.
		colNo = no % col.length;
		counter = 0;
		cntZanzou = 1;
	}

// paint時. 
	public void paint(Graphics g) {
		if( this.isEnabled() == true ) { // このエフェクト動作ON
			int gx,gy,gz;
			Color c;

			c = col[colNo];
			for (int i = 0; i < cntZanzou; i++) {
				// Circle i is halved i times in size, rises by counter and sits 4 px lower per
				// index. Example: counter 8, i 1 gives diameter 12 at (X-6, Y-10).
				gz = MAX_COUNT-counter;
				if( gz > 0 ) {
					gz = gz >> i;
					gx = getX()-(gz>>1);
					gy = getY()-(gz>>1)-counter + (i << 2);
					
					g.setColor(c);
					g.fillOval(gx,gy,gz,gz);
				}
			}
		}
	}
	
// move 時の動き
	private void update() {
		if( this.isEnabled() == true ) {
			counter += 2;
			// Counter reaches 34 after 17 updates, which stops the effect.
			if( counter > MAX_COUNT ) this.stop();
			if (cntZanzou < SUU_ZANZOU) {
				cntZanzou++;
			}
		}
	}

// 以下固定動作(このエフェクト動作中)
	public void waiting() {
		this.update();
	}
	public void kaitening() {
		this.update();
	}
	public void moving(ActorManager actors) {
		this.update();
	}
	protected boolean atariKabe() {
		return false;
	}
	public boolean isMoving() {
		return false;
	}
}
