/*
 * Draws a polygon model in one color, filled or outlined, after passing its vertices through a
 * MatrixPolygon. Callers reset with init, add position, angle and size in the order they need,
 * call update to write transformed vertices into paintPoly, then paint. paint shows the result of
 * the last update.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class PolyChar {
	private Polygon model;
	private Polygon paintPoly;
	private Color col;
	private boolean fill;
	private MatrixPolygon mat;

	public PolyChar(Polygon poly, Color col, boolean fill) {
		mat = new MatrixPolygon();
		this.model = poly;
		this.col = col;
		this.fill = fill;
		// paintPoly gets its own arrays sized to the model, so transforming never overwrites the
		// model.
		this.paintPoly = new Polygon(new int[poly.npoints],
									 new int[poly.npoints],
									 poly.npoints);
	}

	public void init() {
		this.mat.initMatrix();
	}

	public void setPos(int x, int y) {
		this.mat.setHenkanPos(x, y);
	}

	public void setAngle(double z) {
		this.mat.setHenkanAngle(z);
	}

	public void setSize(double sx, double sy) {
		this.mat.setHenkanSize(sx, sy);
	}

	public void update() {
		this.mat.henkan(this.model, this.paintPoly);
	}

	public void paint(Graphics g) {
		g.setColor(this.col);
		if (fill) {
			g.fillPolygon(this.paintPoly);
		} else {
			g.drawPolygon(this.paintPoly);
		}
	}
}
