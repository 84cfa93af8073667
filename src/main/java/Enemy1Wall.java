/*
 * Yellow block that never moves on its own, since startMove ends motion. After a rotation that
 * isn't canceled, it records whether the player is in one of the four adjacent cells. The
 * following startMove, called from super.endKaiten, then swaps it for a free Enemy1 and a Smoke on
 * that cell, and disables the block.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Enemy1Wall extends Actor{
	private Game main;
	private Player player;
	private boolean flgNear;

	private int nx,ny,nx2,ny2;//横、高さ、横の半分、高さの半分
	private int ny3,ny4;//高さを画面座標になおす
	private static final Color COL_TOP = Color.yellow;
	private static final Color COL_FRONT =Color.yellow.darker();
	private static final Color COL_DARK =Color.yellow.darker().darker();
	private int movingMode;
		private static final int MODE_NORMAL = 0;

	public Enemy1Wall(Player player, Floor floor, Game main){
		super(floor);
		this.main = main;
		this.player = player;

		nx = Floor.masWidth;
		ny = Floor.masHeight;
		nx2 = nx/2;
		ny2 = ny/2;
		ny3 = ny/3;
		ny4 = ny-ny3-1;
	}
	public void init(int fx, int fy){
		super.init(fx,fy);
		flgNear = false;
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

	/**
	 * Set by isNear before super.endKaiten moves the block, so changeEnemy1 spawns at the cell
	 * from before the rotation.
	 */
	private int cx,cy;
	private boolean isNear(){
		int px = player.getFloorX();	//プレイヤーの座標
		int py = player.getFloorY();
		cx = getFloorX();
		cy = getFloorY();
		// True only for the four side neighbours, never diagonals; for a block at (3,5) that means
		// (3,4), (3,6), (2,5) or (4,5).
		return (	(px == cx &py == cy-1) |
					(px == cx &py == cy+1) |
					(py == cy &px == cx-1) |
					(py == cy &px == cx+1)	);
	}
	private void changeEnemy1(){
		Enemy1 en1 = (Enemy1)main.actMan.getStartItem(Game.KIND_ENEMY1);
		// The block disables itself only when an Enemy1 was free; with no free Enemy1 it stays.
		// Smoke is added only if one is available.
		if(en1 != null){
			en1.init(cx,cy);
			en1.start();
			Smoke enS = (Smoke)main.actMan.getStartItem(Game.KIND_SMOKE);
			if (enS != null){
				enS.init(cx,cy,2);
				enS.start();
			}
			stop();
		}
	}

	public void atariOther(Actor actor){
	}
	public boolean isPresser(){return true;}
	public boolean isChecked(){return true;}

	protected void startMove(){
		//プレイヤーが隣にいたら敵に変わる
		if(flgNear) changeEnemy1();
		flgNear = false;
		endMove();
	}
	public void endKaiten(){
		if(!floor.isCancel() && isEnabled()){
			if(isNear()) flgNear = true;
		}
		super.endKaiten();
	}

}
