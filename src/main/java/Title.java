import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

public class Title {
  private static final String[] strTitle = {"カレイド","Kaleidoscope"};
  private static final String[] strTitle2 = {" ポ ン 太 の パ ズ ル ", " Ponta's Puzzle "};
  private static final String[] strClick
           = {"クリックかスペースキーでスタート", "Click or Space bar"};
  private static final String STR_COPY = "Copyright ";
  private static final String STR_HN = " BRIGHTFORGE";

  private String strCopyright;
  private static final int YEAR = 2001;
  private Moji mojiTitle2 = new Moji();

  private Game main;
  private Floor floor;
  private ActorManager actMan;

  private static final Color[] colMoji = {
      new Color(255, 80,128),
      new Color(64, 240, 96),
      new Color(128, 80, 255),
  };
  private static final Color[] colFuchi = {
      new Color(255,255,255),
      new Color(255,255,255),
      new Color(255,255,255),
  };

  private int x0,y0;
  /**
   * Top and bottom margin that paint leaves unpainted.
   */
  private int OFF_Y = 120;

  public Title(Game main, Floor floor, ActorManager actMan) {
    this.main = main;
    this.floor = floor;
    this.actMan = actMan;
    start();
  }

  public void start() {
    int yyyy = getYYYY();
    strCopyright = STR_COPY + String.valueOf(YEAR);
    if (yyyy > YEAR) {
      strCopyright += "-"  + String.valueOf(yyyy);
    }
    strCopyright += STR_HN;

    // The subtitle is laid out at height OFF_Y + OFF_Y/2 = 180.
    mojiTitle2.init(strTitle2[main.getLang()], Color.blue, Game.smallFont, Game.smallFm
            , GameApp.width, OFF_Y + (OFF_Y >> 1));
  }

  /**
   * 現在の西暦年
   */
  private int getYYYY() {
    Calendar cal = Calendar.getInstance();
    return cal.get(Calendar.YEAR);
  }

  /***** 初回のみ表示 *****/
  public void paintFirst(Graphics g) {
    g.setFont(Game.titleFont);

    // Start x centres the whole title, then each character moves x by its own width.
    int x = (GameApp.width - Game.titleFm.stringWidth(strTitle[main.getLang()])) >> 1;
    int t = 0;
    for (int i = 0; i < strTitle[main.getLang()].length(); i++) {
      String str = strTitle[main.getLang()].substring(i, i + 1);
      Game.paintFuchidori(g, str, colMoji[t], colFuchi[t], true, -0.3, x,
                            Game.titleFm.getHeight(), 2,2,2,2, Game.titleFm);
      x += Game.titleFm.stringWidth(str);
      // Colours cycle 0, 1, 2, 0, … since colMoji holds three colours.
      t++; t %= colMoji.length;
    }
  }

  private void paintMsg(Graphics g) {
    g.setFont(Game.smallFont);
    g.setColor(Color.white);
    g.drawString(strClick[main.getLang()],
                    (GameApp.width - Game.smallFm.stringWidth(strClick[main.getLang()])) >> 1,
                    (GameApp.height >> 1) + (GameApp.height >> 2));
            //1/2height + 1/4height

    g.setFont(Game.mediumFont);
    g.drawString(strCopyright,
                    (GameApp.width - Game.mediumFm.stringWidth(strCopyright)) >> 1,
                    GameApp.height - Game.mediumFm.getHeight());

    mojiTitle2.paintRoundBack(g, Color.white, 10,10);
    mojiTitle2.paint(g);
  }

  public void paint(Graphics g) {
    g.setColor(Color.black);
    // With height 480 this fills y 120 to 360 and leaves the margin bands as they were.
    g.fillRect(0, OFF_Y, GameApp.width, GameApp.height-(OFF_Y<<1));
    floor.paintNoBack(g, x0,y0, Floor.masWidth, Floor.masHeight);

    actMan.paint(g);
    paintMsg(g);
  }

  /** フロアを作成して、プレイヤーを置く
   */
  public void init(Player player) {
    actMan.stopItems();
    // The floor and actors must be set up before the player's position is set and initKitei runs.
    floor.init(0, actMan);
    x0=12;y0=12;
    player.setKiteiPos(x0,y0);
    actMan.initKitei();
    player.stopFukidashi();
  }


  /** アニメおよび回転
   */
  public void update() {
    floor.kaitening();
    actMan.kaitening();
    // Checked after this frame's step, so the finished rotation is closed with endKaiten before
    // the next one starts. The demo therefore keeps rotating.
    if (! floor.isKaitening()) {          //回転終わり？
      actMan.endKaiten();
      floor.startKaiten(1);    //回転開始
    }
  }

}
