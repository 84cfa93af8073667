/*
 * Loads a board's bytes from a file beside the applet page and hands them to Stage to set up a
 * grid of cell kinds. Each cell is drawn as a tile image, a goal circle or a lettered tile. The
 * board can turn a quarter turn: startKaiten begins it, and kaitening is called once per frame to
 * advance the angle until isKaitening is false. At that point kaitening calls leftKaiten or
 * rightKaiten, and cancelKaiten can run the turn back instead. During a turn, setKaitenPos maps
 * each cell center through MatrixPolygon around centerX, centerY, and paint and the
 * kaitenX/kaitenY getters share the result.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

	//フロアークラス

	public class Floor extends Stage{
		private byte[] data;
		public static final int masWidth = 24;
		public static final int masHeight = 24;
		/**
		 * Half a cell, 12 pixels, used to reach a cell's center.
		 */
		public static final int masWidth2 = masWidth/2;
		public static final int masHeight2 = masHeight/2;

		private int centerX,centerY;	//回転する時の中心座標

		private ImageChar images;

		private static final String [] STR_ZIZOU = {"地","A"};
		private static final String [] STR_BALLOON = {"風","B"};


		private int ofstZizouW,ofstZizouH,ofstBalloonW,ofstBalloonH;

		//ゴールのアニメーション用変数
		private int goalOffset;
		private int goalSize;

		//回転時の座標変換
		private MatrixPolygon mat =new MatrixPolygon();

		//回転
		private double angle;
		/**
		 * One forty-eighth of a circle per step, so a quarter turn of PI/2 takes about twelve
		 * calls to kaitening.
		 */
		private final static double SPEED_ANGLE=(2.0*Math.PI/48.0);
		private Polygon poly=new Polygon(),paintPoly=new Polygon();

		//パネルの背景色
		static Color COL_BACK = new Color(188,188,255);

		private Game main;

		private int houkou;
		private boolean flgKaiten;
		private double cntAngle;
		private double speedAngle;
		private boolean flgCancel;	//回転をキャンセルした時trueにする。

		private int kaitenX,kaitenY;

		//コンストラクタ
		public Floor(ImageChar images,String fileName,int len,Game main,GradColor gradCol,int cX,int cY){
			super(gradCol);
			this.images=images;
			this.centerX=cX;
			this.centerY=cY;
			this.main=main;
			data=new byte[len];
			poly.npoints=4;
			paintPoly.npoints=4;

			// Moving left by half the label width centers the letter, and moving down a quarter of
			// the font height brings its baseline toward the cell center.
			ofstZizouW=-(Game.mediumFm.stringWidth(STR_ZIZOU[main.lang])>>1);
			ofstZizouH=(Game.mediumFm.getHeight())>>2;

			ofstBalloonW=-(Game.mediumFm.stringWidth(STR_BALLOON[main.lang])>>1);
			ofstBalloonH=(Game.mediumFm.getHeight())>>2;

			try{
				InputStream is=new URL(main.getDocumentBase(),fileName).openStream();
				DataInputStream dis=new DataInputStream(is);
				try{
					// A short file ends quietly with EOFException, leaving the unread tail of data
					// as zeros.
					dis.readFully(data);
				}catch(EOFException e){
				}catch(IOException e){
					System.out.println("Read error");
				}
				dis.close();
				is.close();
			}catch(FileNotFoundException e){
				System.out.println("FileNotFoundException");
			}catch(IOException e){
				System.out.println("IOException");
			}//try

		}

		public boolean init(int PUZZLE_NO,ActorManager act){
			boolean ret;	//戻り値
			int x,y;


			ret=super.init(data,PUZZLE_NO,act);

			// poly becomes the board rectangle centered on the origin, so a 5 by 4 board gives x
			// from -60 to 60 and y from -48 to 48.
			x=getSuuX()*masWidth2;
			y=getSuuY()*masHeight2;
			poly.xpoints[0]=-x;
			poly.xpoints[1]=x;
			poly.xpoints[2]=poly.xpoints[1];
			poly.xpoints[3]=poly.xpoints[0];

			poly.ypoints[0]=-y;
			poly.ypoints[1]=poly.ypoints[0];
			poly.ypoints[2]=y;
			poly.ypoints[3]=poly.ypoints[2];

			//ゴール用カウンタを初期化
			initGoal();


			flgKaiten=false;
			angle=0;
			cntAngle=0;

			flgCancel=false;


			return ret;
		}

		public void debugOut(){
			for(int y=0;y<this.getSuuY();y++){
				String wOut="";
				for(int x=0;x<this.getSuuX();x++){
					wOut+=this.getKind(x,y) + " ";
				}
				System.out.println(wOut);
			}
		}


		public boolean isClip(int x,int y){
			boolean res;
			res=false;
			if ((x >=0)&(x<this.getSuuX())&(y>=0)&(y<this.getSuuY())){
				res=true;
			}
			return res;
		}

		public void startKaiten(int houkou){
			this.houkou=houkou;
			flgKaiten=true;
			angle=0.0;
			mat.initMatrix();
			// cntAngle counts the angle still to turn, while angle accumulates the signed turn;
			// direction 0 turns with a negative angle.
			cntAngle=Math.PI/2.0;
			if (houkou==0){
				speedAngle=-SPEED_ANGLE;
			}else{
				speedAngle=SPEED_ANGLE;
			}
			flgCancel=false;
		}

		public void cancelKaiten(){
			//今ある角度を半転
			flgCancel=true;
			// The angle already turned becomes the remaining count and the direction flips, so
			// angle returns to zero. After four steps cntAngle is 8PI/24; it becomes 4PI/24, which
			// is four steps back.
			cntAngle=Math.PI/2.0-cntAngle;
			speedAngle=-speedAngle;
		}

		public boolean isCancel(){
			//回転をキャンセルしたらtrueになる
			return flgCancel;
		}

		public void kaitening(){
			//回転中
			angle+=speedAngle;
			mat.initMatrix();
			mat.setHenkanAngle(angle);

			cntAngle-=SPEED_ANGLE;
			// On a cancelled turn the grid data is left unrotated. flgCancel stays set, so henkanX
			// and henkanY keep returning cells unchanged until the next startKaiten or init.
			if(cntAngle<=0){
				//回転終了
				flgKaiten=false;
				//キャンセル時はここで抜ける
				if (flgCancel==true){return;};

				if (houkou==0){
					leftKaiten();
				}else{
					rightKaiten();
				}
			}//if
		}

		public boolean isKaitening(){
			return flgKaiten;
		}

		/**
		 * Maps a cell to its place after the last finished turn. Direction 0 sends (x,y) to (y,
		 * getSuuX()-x-1), so on a 3 by 2 board cell (0,0) goes to (0,2). Direction 1 sends it to
		 * (getSuuY()-y-1, x), here (1,0).
		 */
		public int henkanX(int x,int y){
			//回転後のマス座標に変換
			int x2;
			if (flgCancel){
				x2=x;
			}else{
				if(houkou==0){
					x2=y;
				}else{
					x2=this.getSuuY()-y-1;
				}
			}
			return x2;
		}

		public int henkanY(int x,int y){
			int y2;
			if (flgCancel){
				y2=y;
			}else{
				if (houkou==0){
					y2=this.getSuuX()-x-1;
				}else{
					y2=x;
				}
			}
			return y2;
		}


		protected void initGoal(){
			goalOffset=-masWidth2;
			goalSize=masWidth;
		}

		public boolean updateGoal(){
			//完了マークがマス目に広がるアニメーションを行う。
			//完了時はtrueを返す。

			boolean isEnd;

			isEnd=false;
			// The circle shrinks by 2 while its offset grows by 1, which keeps it centered on the
			// cell center. Starting at 24 pixels and offset -12, its size reaches 0 and true is
			// returned on the twelfth call.
			goalOffset++;
			goalSize-=2;
			if (goalSize<2){
				isEnd=true;
			}
			return isEnd;
		}


		public void paint(Graphics g,int x,int y){
			paint(g,x,y,masWidth,masHeight);
		}
		public void paint(Graphics g,int x,int y,int w,int h){
			//背景部分
			g.setColor(COL_BACK);
			// The extra masWidth-w and masHeight-h widen the background when cells are drawn
			// smaller than 24 pixels, since cell centers still start 12 pixels in.
			g.fillRect(x,y,this.getSuuX()*w+(masWidth-w),this.getSuuY()*h+(masHeight-h));
			paintNoBack(g,x,y,w,h);
		}

		public void paintNoBack(Graphics g,int x,int y,int w,int h){
			int i,j;
			int x2,y2;

			int kind;

			y2=y+masHeight2;//回転中心
			for (i=0;i<this.getSuuY();i++){
				// Cell centers start half a default cell in and step by w and h; row i and column
				// j read getKind(j,i).
				x2=x+masWidth2;//回転中心
				for (j=0;j<this.getSuuX();j++){
					
					kind=getKind(j,i);
					paint(g,kind,x2,y2);
					
					x2+=w;//回転時の中心原点を移動する。
				}
				y2+=h;//回転時の中心原点を移動する。
			}
		}

		private void paint(Graphics g,int kind,int x,int y){
			setKaitenPos(x,y);
			switch(kind){
				// The wall kind uses image 1 and the goal draws a circle. Every other listed kind
				// draws image 0, two of them with a letter over it, and unlisted kinds draw
				// nothing.
				case KIND_KABE:
					//城
					images.setIndex(1);
					g.drawImage(images.getImage(),kaitenX-images.getWidth2(),kaitenY-images.getHeight2(), this.main);
					break;
				case KIND_GOAL:
					//ゴール
					g.setColor(Color.black);
					g.fillOval(kaitenX+goalOffset,kaitenY+goalOffset,goalSize,goalSize);
					break;
				case KIND_LEAF:
					//氷、
					images.setIndex(0);
					g.drawImage(images.getImage(),kaitenX-images.getWidth2(),kaitenY-images.getHeight2(), this.main);
					break;
				case KIND_ZIZOU:
					images.setIndex(0);
					g.drawImage(images.getImage(),kaitenX-images.getWidth2(),kaitenY-images.getHeight2(), this.main);
					g.setColor(Color.blue);
					g.setFont(Game.mediumFont);
					g.drawString(STR_ZIZOU[main.lang], kaitenX + ofstZizouW,kaitenY + ofstZizouH);
					break;
				case KIND_BALLOON:
					images.setIndex(0);
					g.drawImage(images.getImage(),kaitenX-images.getWidth2(),kaitenY-images.getHeight2(), this.main);
					g.setColor(Color.red);
					g.setFont(Game.mediumFont);
					g.drawString(STR_BALLOON[main.lang], kaitenX + ofstBalloonW,kaitenY + ofstBalloonH);
					break;
			}
		}

		public void setKaitenPos(int x,int y){
			//回転時の座標を割出す
			int x2,y2;
			// kaitenX and kaitenY are shared fields, so a caller runs setKaitenPos before reading
			// getKaitenX and getKaitenY.
			if (flgKaiten==false){
				//回転していなければそのまま
				this.kaitenX=x;
				this.kaitenY=y;
			}else{
				// Coordinates are taken relative to centerX, centerY, turned by the matrix set in
				// kaitening, and moved back.
				x2=x-centerX;
				y2=y-centerY;
				this.kaitenX=centerX+(int) mat.henkanX(x2,y2);
				this.kaitenY=centerY+(int) mat.henkanY(x2,y2);
			}
		}
		public int getKaitenX(){
			return this.kaitenX;
		}
		public int getKaitenY(){
			return this.kaitenY;
		}
	}
