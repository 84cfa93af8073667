/*
 * Keeps a 2D affine transform as six coefficients and applies it to polygon vertices or single
 * points. initMatrix resets it to identity, and each setHenkan call composes onto the current
 * values, so the order of calls changes the result.
 */
import java.awt.Polygon;

//線形変換のためのクラス（マトリクス乗算用）
public class MatrixPolygon {
	// |x'|   |xx  xy  xo|  |x|
	// |y'| = |yx  yy	 yo|  |y|
	// |1 |   |0   0   1 |  |1|

	double xx, xy, xo, yx, yy, yo;

	public MatrixPolygon() {
		initMatrix();
	}

	// マトリクスの初期化(単位行列)
	public void initMatrix() {
		xx = 1;
		xy = 0;
		xo = 0;
		yx = 0;
		yy = 1;
		yo = 0;
	}

	// 角度の処理( ラジアン指定 )
	public void setHenkanAngle(double angle) {
		// The old values are copied because each new row needs the old values of both rows.
		// Rotation also turns the translation column: at angle π/2, xo=10, yo=0 becomes xo=0,
		// yo=10.
		double cosz, sinz, xx2, xy2, xo2, yx2, yy2, yo2;

		cosz = Math.cos(angle); //cosΘ
		sinz = Math.sin(angle); //sinΘ

		// 保存
		xx2 = xx;
		xy2 = xy;
		xo2 = xo;
		yx2 = yx;
		yy2 = yy;
		yo2 = yo;

		// 回転行列を左から掛ける
		yx = yx2 * cosz + xx2 * sinz;
		yy = yy2 * cosz + xy2 * sinz;
		yo = yo2 * cosz + xo2 * sinz;

		xx = xx2 * cosz - yx2 * sinz;
		xy = xy2 * cosz - yy2 * sinz;
		xo = xo2 * cosz - yo2 * sinz;
	}

	// 位置の処理
	public void setHenkanPos(double posx, double posy) {
		// o.. 位置成分の加算を行う
		xo += posx;
		yo += posy;
	}

	// 線形拡大縮小
	public void setHenkanSize(double sizex, double sizey) {
		// Only the linear part is scaled, row by row; xo and yo stay as they are, so a position
		// already set is not scaled.
		xx *= sizex;
		xy *= sizex;
		yx *= sizey;
		yy *= sizey;
	}

	public void henkan(Polygon poly, Polygon paintPoly) {
		int i;
		double sx, sy;

		for (i = 0; i < poly.npoints; i++) {
			sx = poly.xpoints[i];
			sy = poly.ypoints[i];
			// The cast truncates toward zero, and paintPoly must have at least poly.npoints slots.
			paintPoly.xpoints[i] = (int) (sx * xx + sy * xy + xo);
			paintPoly.ypoints[i] = (int) (sx * yx + sy * yy + yo);
		}
	}

	public double henkanX(double sx, double sy) {
		return sx * xx + sy * xy + xo;
	}

	public double henkanY(double sx, double sy) {
		return sx * yx + sy * yy + yo;
	}
}
