/*
 * Steps a sprite through a table of image numbers, holding each entry for a wait count, and
 * returns the current image and its cached pixel size. The constructor stores the arrays and reads
 * the sizes. update is called once per tick to count down and advance. Every getter indexes
 * through TableImage[CounterTable], so CounterTable must stay inside the table. Sizes are read
 * with the Applet as image observer.
 */
import java.applet.Applet;
import java.awt.Image;

class ImageChar {
	private int paintWidth[], paintWidth2[], paintHeight[], paintHeight2[]; // 画像サイズ (Width2 は、Width/2)
	protected Image image[];
	protected int TableImage[];

	protected int CounterTable = 0;
	protected int WaitImage[];
	protected int CounterWait;

	protected Applet applet;

	public ImageChar(Image image[], int tableimage[], int waitimage[], Applet app) {
		TableImage = tableimage;
		this.image = image;
		WaitImage = waitimage;
		// Starts the countdown for table slot 0, since CounterTable begins at 0.
		CounterWait = WaitImage[CounterTable];
		applet = app;

		paintWidth = new int[this.image.length];
		paintHeight = new int[this.image.length];
		paintWidth2 = new int[this.image.length];
		paintHeight2 = new int[this.image.length];
		// A width of 0 marks the sizes as not yet read; SetWidthHeight tests for this.
		paintWidth[0] = 0;
		paintHeight[0] = 0;

		SetWidthHeight();
	}

	public void SetWidthHeight() {
		// Runs while the sizes are still unread (width 0, or negative as Image.getWidth returns
		// while loading) and the current image exists, so a later call retries. The loop reads
		// every image, so all entries must be non-null by then.
		if ((paintWidth[0] <= 0) && (image[TableImage[CounterTable]] != null)) {
			for (int i = 0; i < image.length; i++) {
				paintWidth[i] = image[i].getWidth(applet);
				paintHeight[i] = image[i].getHeight(applet);

				// Half sizes are used for centering; a 33 px wide image gives 16.
				paintWidth2[i] = (paintWidth[i] >> 1);
				paintHeight2[i] = (paintHeight[i] >> 1);
			}
		}
	}

	public void update() {
		// At zero a slot advances and wraps to 0 past the end. A negative wait at the new slot is
		// added to CounterTable, jumping back, and that slot's absolute wait is used. Example:
		// WaitImage {5,5,-2}: leaving slot 1 reaches slot 2, which jumps to 0 and waits 5.
		if (CounterWait > 0) {
			CounterWait--;
			if (CounterWait == 0) {
				CounterTable++;

				if (CounterTable >= TableImage.length) {
					// ここに来た == ループ
					CounterTable = 0;
				} else {
					if (WaitImage[CounterTable] < 0) {
						// ここに来た == ループではなく、固定変位だけずれる
						CounterTable += WaitImage[CounterTable];
					}
				}
				CounterWait = Math.abs(WaitImage[CounterTable]);
			}
		}
	}

	public Image getImage() {
		return this.image[TableImage[CounterTable]];
	}

	public int getWidth() {
		return paintWidth[TableImage[CounterTable]];
	}

	public int getHeight() {
		return paintHeight[TableImage[CounterTable]];
	}

	public int getWidth2() {
		return paintWidth2[TableImage[CounterTable]];
	}

	public int getHeight2() {
		return paintHeight2[TableImage[CounterTable]];
	}

	public int getIndex() {
		return CounterTable;
	}

	public void setIndex(int no) {
		// Takes a table slot, not an image number, and leaves CounterWait as it is.
		CounterTable = no;
	}

	// 画像番号をもとにIndexを設定.
	public void setImage(int num) {
		// Picks the first slot showing image num; if none matches, CounterTable is unchanged.
		for (int i = 0; i < TableImage.length; i++) {
			if (TableImage[i] == num) {
				CounterTable = i;
				return;
			}
		}
	}	

	public Applet getApp() {
		return applet;
	}
}
