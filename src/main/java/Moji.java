/*
 * Lays out and draws one text string inside a rectangular area, keeping the drawing position (x,
 * baseline y) separate from the area (left, top, width, height). init measures the text with the
 * given FontMetrics, computes a vertical adjustment, then centers the text. Setters move x or y,
 * and the paint methods draw the text or a box behind the text or the whole area. fm must be set
 * by an init that takes metrics before init(String) or the position setters are used.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Moji {
	protected String str;
	protected Color col;
	protected Font font;
	protected FontMetrics fm;
	protected int strWidth, strHeight; // 文字列のWidthとHeight
	protected int chouseiHeight, chouseiHeight2; // 見た目の文字の真ん中とするための調整値。
	protected int x,y; // paint()で実際描画するときの座標。
	protected int left, top, width, height; // 占有エリア

	/**
	 * Leaves fm null, so an init with metrics must come before any other call.
	 */
	public Moji() {
	}

	public Moji(Color col, Font font, FontMetrics fm,
				int w, int h) {
		// The string starts null, and Graphics.drawString throws on null, so init(String) must run
		// before paint.
		init(null, col, font, fm, 0, 0, w, h);
	}
	public Moji(Color col, Font font, FontMetrics fm,
				int left, int top, int w, int h) {
		init(null, col, font, fm, left, top, w, h);
	}

	public void init(String str, Color col, Font font, FontMetrics fm,
					 int w, int h) {
		init(str, col, font, fm, 0, 0, w, h);
	}
	public void init(String str, Color col, Font font, FontMetrics fm,
			int left, int top, int w, int h) {
		this.col = col;
		this.font = font;
		this.fm = fm;
		// 座標.
		this.left = left;
		this.top = top;
		this. width = w;
		this.height = h;

		// chouseiHeight is the drop from the top of the text box to the baseline: 4/5 of the line
		// height plus one. A height of 20 gives 17, and chouseiHeight2 gives 8.
		this.strHeight = this.fm.getHeight();
		// 高さの見た目の調整
		this.chouseiHeight = (strHeight * 4 / 5) +1;
		this.chouseiHeight2 = chouseiHeight >> 1;

		// Measured before centering, because the setters read strWidth.
		this.init(str);

		// 位置(X,Y).
		setCenterX();
		setCenterY();
	}

	public void init(String str) {
		this.str = str;
		// A null string keeps the previous strWidth, which starts at 0.
		if (str != null) {
			this.strWidth = fm.stringWidth(this.str);
		}
	}


	public void setCenterX() {
		// Example: width 100, text 40 gives x = left+30; text wider than the area starts left of
		// left.
		x = left + ((width-strWidth) >> 1);
	}

	public void setLeftX() {
		x = left;
	}
	public void setRightX() {
		x = left + width - strWidth;
	}
	// 注：同じFontのFontMetricsを用いること
	public void setRightX(String str2) {
		// Leaves room for str2 drawn after this string, so the pair ends at the area's right edge.
		x = left + width - strWidth - fm.stringWidth(str2);
	}

	public void setCenterY() {
		// Example: height 40, strHeight 20, chouseiHeight 17 gives y = top+27.
		y = top + ((height-strHeight) >> 1) + chouseiHeight;
	}


	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		// setY takes the top of the text box and getY returns it; chouseiHeight converts to the
		// baseline and back.
		this.y = y + chouseiHeight;
	}

	public int getLeft() {
		return this.left;
	}

	public int getTop() {
		return this.top;
	}

	public int getX() {
		return this.x;
	}
	public int getY() {
		return this.y -chouseiHeight;
	}

	public int getWidth() {
		return strWidth;
	}

	public int getHeight() {
		return strHeight;
	}


	public void setColor(Color col) {
		this.col = col;
	}


	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(col);
		g.drawString(str,x,y);
	}

	public void paintBack(Graphics g, Color col) {
		g.setColor(col);
		// Box runs from the text top (baseline minus chouseiHeight), using the measured width and
		// line height.
		g.fillRect(x, y - chouseiHeight, strWidth, strHeight);
	}
	public void paintRoundBack(Graphics g, Color col, int arcWidth, int arcHeight) {
		g.setColor(col);
		// Raised by chouseiHeight2 and made taller by the same amount, so its bottom matches
		// paintBack.
		g.fillRoundRect(x, y - chouseiHeight - chouseiHeight2,
						strWidth, strHeight + chouseiHeight2,
						arcWidth, arcHeight);
	}

	public void paintBackAll(Graphics g, Color col) {
		g.setColor(col);
		g.fillRect(left, top, width, height);
	}
	public void paintRoundBackAll(Graphics g, Color col, int arcWidth, int arcHeight) {
		g.setColor(col);
		g.fillRoundRect(left, top, width, height,
						arcWidth, arcHeight);
	}
	
	public void drawRoundBackAll(Graphics g, int arcWidth, int arcHeight) {
		g.drawRoundRect(left, top, width, height, arcWidth, arcHeight);
	}		
	// 3D ( all ).
	public void paint3DRoundBackAll(Graphics g, Color col, Color col1, Color col2,
				int arcWidth, int arcHeight) {
		g.setColor(col);
		g.fillRoundRect(left, top, width, height, arcWidth, arcHeight);
		g.setColor(col1);
		// Two outlines one pixel apart, in col1 and col2, give the filled area a bevelled edge.
		g.drawRoundRect(left-1, top-1, width+1, height+1, arcWidth, arcHeight);
		g.setColor(col2);
		g.drawRoundRect(left, top, width+1, height+1, arcWidth, arcHeight);
	}
}
