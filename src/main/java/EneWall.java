/*
 * Falling wall block, drawn in pink with rectangles and lines and no image. It acts as a presser.
 * When it moves into another actor, it pushes back from a presser, crushes a Player, and crushes
 * any other falling actor.
 */
import java.awt.Color;
import java.awt.Graphics;

public class EneWall extends Actor{
	private Game main;

	private int nx,ny,nx2,ny2;
	private int ny3,ny4;
	private static final Color COL_TOP = Color.pink;
	private static final Color COL_FRONT =Color.pink.darker();
	private static final Color COL_DARK =Color.pink.darker().darker();
	private int movingMode;
		private static final int MODE_NORMAL = 0;

	public EneWall(Floor floor, Game main){
		super(floor);
		this.main = main;

		nx = Floor.masWidth;
		ny = Floor.masHeight;
		nx2 = nx/2;
		ny2 = ny/2;
		// The block's face is split into a top strip ny3 high and a front ny4 high, with ny3+ny4+1
		// = ny; for a height of 24 that gives 8 and 15.
		ny3 = ny/3;
		ny4 = ny-ny3-1;
	}
	public void init(int fx, int fy){
		super.init(fx,fy);
		movingMode = MODE_NORMAL;
	}
	public void paint(Graphics g){
		if(!isEnabled()) return;
		//絵はワンパターン
		g.setColor(COL_TOP);
		g.fillRect(paintX-nx2,paintY-ny2,nx-1,ny3);
		g.setColor(COL_FRONT);
		g.fillRect(paintX-nx2+1,paintY-ny2+ny3+1,nx-1,ny4);
		g.drawLine(paintX+nx2-1,paintY-ny2,paintX+nx2-1,paintY-ny2+ny3);

		g.setColor(Color.white);
		g.drawLine(paintX-nx2,paintY-ny2+ny3,paintX+nx2-2,paintY-ny2+ny3);
		g.drawLine(paintX-nx2,paintY-ny2+ny3+1,paintX-nx2,paintY+ny2-1);
		g.setColor(COL_DARK);
		g.drawLine(paintX+nx2-1,paintY-ny2+ny3+1,paintX+nx2-1,paintY+ny2-1);
	}
	public void cancelMove1(){	//壁の下にいたら脱出！
		//停止処理をする
		atariKabe();
	}
	public void atariOther(Actor actor){
		// Only reached from moving when this wall lands in an occupied cell. Rising actors that
		// aren't players or pressers are left alone. The frame's floor check is skipped either
		// way.
		if(actor.isPresser()){
			//壁とか敵にぶつかったら押し返す
			atariKabe();
		}
		else if (actor instanceof Player){
			((Player)actor).startPress();
		}
		else if(actor.getRakka())actor.startPress();
	}
	public boolean isPresser(){return true;}
	public boolean isChecked(){return true;}
}
