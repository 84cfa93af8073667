/*
 * Actor that runs a burst of Shine sparkles around its own position, with at most three alive at
 * once. start begins one sparkle and allows MAX_CNTTIME starts in all. waiting, kaitening and
 * moving each call update, which advances every sparkle, stops the actor when none is alive, and
 * otherwise starts one in a free slot while starts remain.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ShineManager extends Actor {
// 各 Shineエフェクト について
	private static final int SUU_SHINE = 3;
	private Shine shine[];

// 管理用
	private int cntTime;
	private static final int MAX_CNTTIME = 10;
	// 最大サイズに加える乱数の幅
	private static final int RND_SIZE = 3;

// 実体
	
	public ShineManager(Floor f) {
		super(f);

		shine = new Shine[SUU_SHINE];
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i] = new Shine();
		}
	}


// 属性設定系
	public void start() {
		super.start();
		// Reset before the first startShine, since each start uses one count; ten sparkles in
		// total.
		cntTime = MAX_CNTTIME;
		// 先に必ず一つStart()させとく
		this.startShine(0);
	}

	public void stop() {
		super.stop();
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i].stop();
		}
	}



// move 時の動き
	private void update() {
		if( this.isEnabled() == true ) {
			int i,counter;

			for (i = 0, counter = 0; i < SUU_SHINE; i++) {
				shine[i].update();
				if (shine[i].isEnabled() == true) {
					counter++;
				}
			}

			// Checked after the updates, so the burst ends on the tick its last sparkle reaches
			// size 0.
			if (counter == 0) {
				// エフェクトが一つも残って無い・・無限に発生させないため
				this.stop();
				return;
			}

			// エフェクトを発生する
			if (cntTime > 0) {
				// 空いてたら発生させる。発生していたら待つ（飛ぶ）
				for (i = 0; i < SUU_SHINE; i++) {
					// At most one sparkle starts per tick, in the lowest free slot.
					if (shine[i].isEnabled() == false) {
						this.startShine(i);
						break;
					}
				}
			}
		}
	}

	// 乱数決定Version
	private void startShine(int shineNo) {
		int x,y,size;
		cntTime--;
		// 中心から ±12 の範囲
		x = getX()+(int)(Math.random()*24.0) - 12;
		y = getY()+(int)(Math.random()*24.0) - 12;
		size = 3 + (int)(Math.random()*RND_SIZE); // 最大サイズ

		shine[shineNo].start(x, y, size);		
	}
	
// paint時の動き. 
	public void paint(Graphics g) {
		if( this.isEnabled() == true ) { // このエフェクト動作ON
			int i;
			// One color is set for all sparkles.
			g.setColor(Color.white);
			
			for (i = 0; i < SUU_SHINE; i++) {
				shine[i].paint(g);
			}
		}
	}

// 以下固定動作(当りなし)。他の Actor 相当の機能はない (waiting() における floor の接触判定など)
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
