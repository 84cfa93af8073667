/*
 * Loads one stage from a packed byte array into a 2D grid of Mas cells, and then serves and
 * updates cell kinds by x and y. init skips earlier stages by reading their header bytes. It then
 * reads one byte per cell, hands each cell's actor code to the ActorManager, records the player's
 * start cell and counts leaf cells. leftKaiten and rightKaiten write the rotated grid into wmas
 * and copy it back into mas.
 */
import java.awt.Color;

public class Stage {
    public static final int KIND_SPACE = 0;
    public static final int KIND_KABE = 1;
    public static final int KIND_GOAL = 2;
    public static final int KIND_LEAF = 3;
    public static final int KIND_ZIZOU = 4;
    public static final int KIND_BALLOON = 5;

    /**
     * Leaf cells counted by init; decSuuLeaf lowers it with no lower bound.
     */
    private int suuLeaf;
    private int suuX, suuY;
    private int allIshiSuu;
    private Mas[][] mas, wmas;          //２次元マス配列, 作業用
    private int playerMx, playerMy;     //playerの初期マス位置

    private static GradColor gcol_white;
    private static GradColor gcol_red;
    private static GradColor gcol_blue;
    private static GradColor gcol_yellow;

    public Stage(GradColor gcol_white) {
        this.gcol_white = gcol_white;
        this.gcol_red = new GradColor(new Color(128,96,96), new Color(255,192,192));
        this.gcol_blue = new GradColor(new Color(96,96,128), new Color(192,192,255));
        this.gcol_yellow = new GradColor(new Color(108,108,88), new Color(240,240,160));
    }

    /***** ステージ初期化 *****/
    /** 
     * i番目のステージ（マップ）を読み込む
     */
    public boolean init(byte[] data, int i, ActorManager actMan) {
        int offset = 0;
        suuLeaf = 0;

        /** 選択 ************************************************/
        for (int m = 0; m < i; m++) {
            // The header's high nibble plus 1 is the row count and its low nibble plus 1 is the
            // column count. For example, header 0x23 gives 3 rows and 4 columns, so offset moves
            // past the header and 12 cells, 13 bytes.
            int onePatternSuuInit = data[offset];
            if (onePatternSuuInit < 0) { onePatternSuuInit += 256; }
            int tateSuu = (onePatternSuuInit >> 4) + 1;     //上位４
            int yokoSuu = (data[offset] & 0x0f) + 1;        //下位４
            offset += tateSuu * yokoSuu + 1;  //次のステージへ進む
        }

        /** 初期化 **********************************************/
        int lastSuuInit = data[offset];
        // A header of 0 is checked before the sign fix and ends the data, so a 1x1 stage cannot be
        // stored. Without this check it would read as a 1x1 stage.
        if (lastSuuInit == 0) {
            return false;   //ステージなし
        }
        if (lastSuuInit < 0) { lastSuuInit += 256; }
        suuY = (lastSuuInit >> 4) + 1;          //Yは上位４で
        suuX = (data[offset] & 0x0f) + 1;       //Xは下位４で

        playerMx = playerMy = 0;
        mas = new Mas[suuY][];
        wmas = new Mas[suuY][];
        for (int y = 0; y < suuY; y++) {
            mas[y] = new Mas[suuX];
            wmas[y] = new Mas[suuX];
            for (int x = 0; x < suuX; x++) {
                // The pre-increment steps past the header on the first cell and keeps cells in
                // row-major order.
                int k = data[++offset];
                if (k < 0) { k += 256; }
                int kind = k & 0x1f;    //物を表す下位５
                mas[y][x] = new Mas(kind);
                // For example, k = 0x43 (67) gives kind 67 & 31 = 3 (KIND_LEAF) and actKind 67/32
                // - 1 = 1. Any k below 32 gives -1, which is still passed to actMan.init.
                int actKind = (k / 32) - 1; //アクターを表す上位３
                if (actKind == Game.KIND_PLAYER) {
                    playerMx = x;   //プレイヤーの初期マス
                    playerMy = y;
                }
                actMan.init(actKind,x,y);
                if (kind == Stage.KIND_LEAF) { suuLeaf++; }
            }
        }
        return true;
    }

    public int getSuuLeaf() {
        return suuLeaf;
    }

    public void decSuuLeaf() {
        suuLeaf--;
    }

    //画面を見て左回転させる
    protected void leftKaiten() {
        for (int y = 0; y < suuY; y++) {
            for (int x = 0; x < suuX; x++) {
                // Cell (x, y) moves to row suuX-x-1, column y. On a 3x3 grid, (0,0) goes to row 2,
                // column 0.
                wmas [suuX - x - 1] [y] = mas [y] [x];
            }
        }
        copyFromWork();
    }
    //右回転
    protected void rightKaiten() {
        for (int y = 0; y < suuY; y++) {
            for (int x = 0; x < suuX; x++) {
                // Cell (x, y) moves to row x, column suuY-y-1. On a 3x3 grid, (0,0) goes to row 0,
                // column 2.
                wmas [x] [suuY - y - 1] = mas [y] [x];
            }
        }
        copyFromWork();
    }

    private void copyFromWork() {
        for (int y = 0; y < suuY; y++) {
            for (int x = 0; x < suuX; x++) {
                mas[y][x] = wmas[y][x];
            }
        }
    }

    public int getPlayerMx() { return playerMx; }
    public int getPlayerMy() { return playerMy; }
    public int getSuuX() { return suuX; }
    public int getSuuY() { return suuY; }
    /**
     * Indexes row y first, then column x.
     */
    public int getKind(int x, int y) { return mas[y][x].getKind(); }
    public void setKind(int kind, int x, int y) { mas[y][x].setKind(kind); }
}
