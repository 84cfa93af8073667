/*
 * Draws one star sparkle as an 8-point polygon: four fixed diagonal corners SIZE away, and four
 * points on the axes that move out and back with size. start sets the center and sets size to 1.
 * update grows size by one per call until maxSize, then shrinks it. A size of 0 or less means
 * finished, which isEnabled and paint test.
 */
import java.awt.Graphics;
import java.awt.Polygon;

//
// 星のエフェクト
//
class Shine {
	private int x, y;			// ベースの位置
	private int size;			// Point地点のサイズ(この半径ほど± して描画）
	private int speedSize;
	private int maxSize;		// speedSize を変えるタイミングとなる size

	private static final int SIZE = 7;
	private Polygon poly;

	public Shine() {
		poly = new Polygon(new int[8],new int[8],8);
	}

	public void start(int newX, int newY, int newMaxSize) {
		x = newX;
		y = newY;

		maxSize = newMaxSize;

		// サイズと増加速度の初期化。
		size = 1;
		speedSize = 1;

		setPolyPos();
		setPolySize();
	}

	public void stop() {
		// サイズゼロを意味する
		size = 0;
	}

	public boolean isEnabled() {
		if (size <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public void update() {
		if( size > 0 ) {
			size += speedSize;

			if (size >= maxSize) {
				// Example: maxSize 4 gives sizes 2, 3, 4, then 3, 2, 1, 0, when the sparkle is
				// finished.
				speedSize = -1;
			}

			setPolySize();
		}
	}

	private void setPolyPos() {
		// Even points are the fixed corners; the odd points are set by setPolySize.
		poly.xpoints[0] = this.x - SIZE;
		poly.ypoints[0] = this.y - SIZE;

		poly.xpoints[1] = this.x;
		poly.ypoints[1] = this.y;

		poly.xpoints[2] = this.x + SIZE;
		poly.ypoints[2] = this.y - SIZE;

		poly.xpoints[3] = this.x;
		poly.ypoints[3] = this.y;

		poly.xpoints[4] = this.x + SIZE;
		poly.ypoints[4] = this.y + SIZE;

		poly.xpoints[5] = this.x;
		poly.ypoints[5] = this.y;

		poly.xpoints[6] = this.x - SIZE;
		poly.ypoints[6] = this.y + SIZE;

		poly.xpoints[7] = this.x;
		poly.ypoints[7] = this.y;
	}

	private void setPolySize() {
		// Moves the odd points out from the center by size: up, right, down and left.
		poly.ypoints[1] = this.y - size;
		poly.xpoints[3] = this.x + size;
		poly.ypoints[5] = this.y + size;
		poly.xpoints[7] = this.x - size;
	}

	public void paint(Graphics g) {
		if( size > 0 )
			g.fillPolygon(poly);
	}
}
