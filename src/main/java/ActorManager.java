/*
 * Holds up to 100 actors in a pool, each tagged with an int kind, and reuses them. getStartItem
 * finds a free actor of a kind, and init/start turn it on for a cell. The per-frame methods pass
 * each call to every registered actor, and each actor ignores it while disabled. moving decides
 * the order of updates, so that actors moved earlier already sit in their new cell when later
 * actors check for collisions.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class ActorManager{
	protected static final int MAX_SUUCHAR = 100;
	protected Actor[] chara = new Actor[MAX_SUUCHAR];
	protected int suuActor;
	protected int[] charKind = new int[MAX_SUUCHAR];
	private Game main;
	public ActorManager(Applet applet){
		// The applet must be a Game, or this cast throws ClassCastException.
		this.main = (Game)applet;
		this.suuActor = 0;
	}
	//ステージ読み込み　画像ごとに設定
	public void init(int[] kind, int fx[],int fy[]){
		Actor act;
		// kind, fx and fy are parallel arrays, and the loop runs for the length of kind. A kind
		// with no free actor is skipped with no error.
		for(int ind = 0; ind < kind.length; ind++){
			act = getStartItem(kind[ind]);
			if(act != null){
				act.init(fx[ind],fy[ind]);
				act.start();
			}
		}
	}
	public void init(int kind, int fx,int fy){
		Actor act;
		act = getStartItem(kind);
		if(act != null){
			act.init(fx,fy);
			act.start();
		}
	}
	//使用中のアクターを床の位置に合わせる
	public void initKitei(){
		for(int ind = 0; ind < suuActor; ind++){
			if(chara[ind].isEnabled()) chara[ind].setFloorPos();
		}
	}
	//まとめて登録
	public void addItem(Actor[] arrAct, int kind){
		for(int ind = 0; ind < arrAct.length; ind++){ 	//一括登録処理
			addItem(arrAct[ind], kind);	//1つだけ登録処理
		}
	}
	//1つだけ登録
	public void addItem(Actor act, int kind){	//1つだけ登録処理
		// Once 100 actors are registered, further adds are dropped with no error.
		if(suuActor< MAX_SUUCHAR){
			chara[suuActor] = act;
			charKind[suuActor] = kind;
			suuActor++;
		}
	}
	public void stopItems(){	//アクター消去処理
		for(int ind = 0; ind < suuActor; ind++){
			if(chara[ind].isEnabled()) chara[ind].stop();
		}
	}

	public Actor getStartItem(int kind){
		//指定のアクターを取り出す
		for(int ind = 0; ind < suuActor; ind++){
			// Only disabled actors qualify, so an active actor is never initialized again. The
			// first match in registration order wins. null means every actor of that kind is in
			// use, or the kind was never registered.
			if(charKind[ind] == kind && !chara[ind].isEnabled()) return chara[ind];
		}
		return null;	//全部使用中だった
	}

	//リスト内のアクターを描く
	public void paint(Graphics g){
		for(int ind = 0; ind < suuActor; ind++){
			chara[ind].paint(g);
		}
	}
	//待機，回転，終了　動作
	public void waiting(){
		for(int ind = 0; ind < suuActor; ind++){
			chara[ind].waiting();
		}
	}
	public void kaitening(){
		for(int ind = 0; ind < suuActor; ind++){
			chara[ind].kaitening();
		}
	}
	public void endKaiten(){
		for(int ind = 0; ind < suuActor; ind++){
			chara[ind].endKaiten();
		}
	}
	//移動処理
	public void moving(int ny){
		//落下キャラの動作
		for(int y = ny-1; y >= 0; y--){	//下の段から動かす
			for(int ind = 0; ind < suuActor; ind++){
				if(chara[ind].getRakka() && chara[ind].getFloorY() == y){
						chara[ind].moving(this);
				}
			}
		}
		//上昇キャラの動作
		for(int y = 0; y < ny; y++){	//上の段から動かす
			for(int ind = 0; ind < suuActor; ind++){
				if(!chara[ind].getRakka() && chara[ind].getFloorY() == y){
					chara[ind].moving(this);
				}
			}
		}
		//画面はずれチェックだけの人
		for(int ind = 0; ind < suuActor; ind++){
			// Actors whose row is outside 0..ny-1 are missed by both row passes, so they get a
			// moving call here whatever their direction.
			int y = chara[ind].getFloorY() ;//落下チェック
			if((y < 0 || y >= ny)) chara[ind].moving(this);
		}
	}
	//一人一人動くかどうかの　あたり判定
	public boolean isMoving(){
		//移動中か
		for(int ind = 0; ind < suuActor; ind++){
			if(chara[ind].isMoving()) return true;
		}
		return false;
	}

	/**
	 * Returns true if any registered actor collides with act, using the same test as
	 * getAtariActor.
	 */
	public boolean atariHantei(Actor act){
	//一人一人のあたり判定が当たるかどうか
		for(int ind = 0; ind < suuActor; ind++){
			if(chara[ind].atariHantei(act)) return true;
		}
		return false;
	}

	public Actor getAtariActor(Actor actor){
	//一人一人のあたり判定が当たるかどうか
		for(int ind = 0; ind < suuActor; ind++){
			if(chara[ind].atariHantei(actor)) return chara[ind];
		}
		return null;
	}
}
