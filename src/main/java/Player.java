/*
 * Controls the player as an Actor whose behaviour depends on movingMode (normal, miss, zizou,
 * goal, balloon). The atari methods switch mode, clear the floor tile, start effects taken from
 * the actor manager, and update score and sound through Game. moving runs the current mode each
 * tick; a miss or goal finishes by telling Game to restart or end the stage. paint draws the
 * current ImageChar frame centered on the paint position, plus a speech bubble that follows the
 * player except in goal mode.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Player extends Actor {
	private final static int POINT_LEAF = 30;

	// この Actor 内での鍵となる変数.
	private Game main;

	private ImageChar images;
	private boolean clear;

	private MojiChar mojiChar;
	private GradColor gcol_moji;
	private int nx,ny,nx2,ny2;

	private static final int MAX_YSPEED = 12;
	private int Yspeed;

	private int movingMode;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_MISS = 1;
	private static final int MODE_ZIZOU = 2;
	private static final int MODE_GOAL = 3;
	private static final int MODE_BALLOON = 4;

	private Fukidashi fuki;
	private static final int MAX_CNT_FUKI = 50;

	private static final int MAX_COUNT = 30;

	private static final String STR_GO[] = {" スタートたぬ ", " Let's go! "};
	private static final String STR_GOAL[] = {" クリアたぬ♪ ", " Clear! "};
	private static final String STR_MISS[] = {" ミスったぬ～ ", " Ouch! "};
	private static final String STR_ZZZ[] = {" ねむいたぬ・・・ ", " ZZZ... "};
	private int ctrZZZ;
	private static final int MAX_ZZZ = 200;


	public Player(ImageChar images, Floor floor, Game main) {
		super(floor);

		gcol_moji = new GradColor(Color.red,Color.white);
		this.main = main;
		this.images = images;
		// Sizes are cached once from the frame shown now; later frame changes do not update them.
		nx = this.images.getWidth();
		ny = this.images.getHeight();
		nx2 = this.images.getWidth2();
		ny2 = this.images.getHeight2();
		fuki = new Fukidashi(Game.mediumFont, Game.mediumFm);
		mojiChar = new MojiChar(MAX_COUNT);
	}

	public void init(int x, int y) {
		super.init(x,y);
		clear = false;
		images.setImage(0);
		setRakka(true);
		movingMode = MODE_NORMAL;
		// main.getLang() indexes the two-entry string arrays, so it must return 0 or 1.
		this.fuki.init(STR_GO[main.getLang()], Color.white, Color.black);
		this.mojiChar.stop();
	}

	// start !
	public void start() {
		super.start();
		fuki.start(true, MAX_CNT_FUKI);
		ctrZZZ = 0;
	}

	public void stopFukidashi() {
		this.fuki.setVisible(false);
	}
	
	public void giveup() {
		setModeMiss();
	}

	public void paint(Graphics g) {
		if( this.isEnabled() != true )
			return;
		
		// Offsetting by the half sizes centers the image on paintX, paintY.
		g.drawImage(images.getImage(),paintX - nx2, paintY - ny2, main);

		if (movingMode != MODE_GOAL) {
			// In goal mode this is skipped, so the bubble keeps the position setModeGoal fixed
			// before moving the player.
			fuki.setPos(this.paintX, this.paintY - ny,
				    GameApp.width, GameApp.height);
		}
		this.fuki.paint(g);
		// The bubble advances after it is drawn, once per paint call.
		this.fuki.update();
		
		this.mojiChar.paint(g);
	}

	public boolean isChecked() {
		if (movingMode == MODE_MISS || movingMode == MODE_GOAL) {
			return false;
		} else {
			return true;
		}
	}

	public void atari() {
		setModeMiss();
	}

	public void atariOther(Actor other) {
		if (isModeZizou()) {
			// In zizou mode another presser acts as a wall, a falling actor is pressed, and
			// anything else causes a miss; outside zizou only pressers act as walls.
			if (other.isPresser() == true) {
				// 相手も押す側なら壁扱い
				atariKabe();
			} else if (other.getRakka() == true) {
				// 落下する相手は押しつぶす
				other.startPress();
			} else {
				atari();
			}
		} else {
			if (other.isPresser() == true) {
				// 相手が押す側なら壁扱い
				atariKabe();
			} else {
				atari();
			}
		}
	}

	public boolean isModeZizou() {
		if (movingMode == MODE_ZIZOU) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isModeMiss() {
		if (movingMode == MODE_MISS) {
			return true;
		} else {
			return false;
		}
	}

	// 押しつぶされた場合はミス
	public void startPress() {
		atari();
	}

	// 地蔵モード中は他のアクターを押しつぶす側
	public boolean isPresser() {
		return isModeZizou();
	}

	protected void startMove() {
		super.startMove();

		if (movingMode == MODE_NORMAL) {
			// Passes a table slot to setIndex, unlike setImage, which takes an image number.
			images.setIndex(3);
		}
	}

	protected void endMove() {
		super.endMove();
		if (movingMode == MODE_NORMAL) {
			images.setIndex(0);
		}
	}

	public void moving(ActorManager actors) {
		switch (movingMode) {
		case MODE_MISS:
			// Yspeed starts negative, so the player rises, then falls, speeding up by 1 per tick
			// to MAX_YSPEED. With ny2=16 it starts at -4 and rises for four ticks.
			addY(Yspeed);
			if (Yspeed < MAX_YSPEED) {
				Yspeed++;
			}
			if (getY() > GameApp.height) {
				fuki.setVisible(false);
			}
			// Once fully below the screen by one image height, calls main.decLeft and restarts the
			// stage.
			if (getY() > GameApp.height + ny) {
				stop();
				main.decLeft();
				main.startStage();
			}
			break;
		case MODE_GOAL:
			// Waits until floor.updateGoal returns true before ending the stage.
			if (floor.updateGoal()) {
				stop();
				main.endStage();
			}
			break;
		default:
			super.moving(actors);
			if (isMoving() == true) {
				// Frames animate only while the player is moving.
				images.update();
			}
		}
	}

	protected boolean atariGoal() {
		setModeGoal();
		main.soundPlay(0);
		return true;
	}

	protected boolean atariLeaf() {
		ShineManager s;
		// If no shine effect is available, the leaf is still collected.
		s = (ShineManager)main.actMan.getStartItem(Game.KIND_SHINE);
		if (s != null) {
			s.init(this.getFloorX(),this.getFloorY());
			s.start();
		}
		// Turns the tile into space, removes one leaf from the floor's count and adds POINT_LEAF
		// (30) points.
		floor.setKind(Stage.KIND_SPACE, getFloorX(), getFloorY());
		floor.decSuuLeaf();
		main.addScore(POINT_LEAF);
		main.soundPlay(0);
		return true;
	}
	
	protected boolean atariZizou() {
		Smoke s;
		// ZIZOU！
		s = (Smoke)main.actMan.getStartItem(Game.KIND_SMOKE);
		if (s != null) {
			// The last argument picks the smoke color: 0 is white here, and 1 (pink) in
			// atariBalloon.
			s.init(this.getFloorX(), this.getFloorY(), 0);
			s.start();
		}
		floor.setKind(Stage.KIND_SPACE, getFloorX(), getFloorY());
		// Repeats the steps of setModeZizou directly.
		images.setImage(3);
		setRakka(true);
		movingMode = MODE_ZIZOU;
		main.soundPlay(0);

		return true;
	}
	
	protected boolean atariBalloon() {
		Smoke s;
		s = (Smoke)main.actMan.getStartItem(Game.KIND_SMOKE);
		if (s != null) {
			s.init(this.getFloorX(), this.getFloorY(), 1);
			s.start();
		}
		floor.setKind(Stage.KIND_SPACE, getFloorX(), getFloorY());
		images.setImage(4);
		setRakka(false);
		movingMode = MODE_BALLOON;
		main.soundPlay(0);

		// Unlike the other atari methods, this returns false.
		return false;
	}
	

	private void setModeNormal() {
		images.setImage(0);
		setRakka(true);
		movingMode = MODE_NORMAL;
	}

	private void setModeMiss() {
		images.setImage(2);
		// Starting upward speed is a quarter of the half height.
		Yspeed = -(ny2 >> 2);
		movingMode = MODE_MISS;
		startMove();
		main.soundPlay(1);

		fuki.init(STR_MISS[main.getLang()], Color.white, Color.black);
		fuki.start(true, MAX_CNT_FUKI);
	}

	private void setModeGoal() {
		movingMode = MODE_GOAL;
		fuki.init(STR_GOAL[main.getLang()], Color.white, Color.black);
		fuki.start(true, MAX_CNT_FUKI);
		fuki.setPos(this.paintX, this.paintY - ny2,
			    GameApp.width, GameApp.height);

		// The bubble position is fixed from the old paint position before the player is moved to x
		// = -nx, one image width left of zero.
		setX(-nx);
	}

	private void setModeZizou() {
		images.setImage(3);
		setRakka(true);
		movingMode = MODE_ZIZOU;
	}

	private void setModeBalloon() {
		images.setImage(4);
		setRakka(false);
		movingMode = MODE_BALLOON;
	}
}
