/*
 * Validates a player's name, sends a score to a server script, and turns the outcomes into one- or
 * two-line messages in Japanese or English. checkName stores a name error code in errnoNmck, and
 * getMessage1 and getMessage2 read that code. addScore builds a request URL relative to the
 * applet's page and stores the integer reply in errnoSend, which getSendMessage1 and
 * getSendMessage2 read. Each message pair must therefore be called after the check or send it
 * reports. Every message lookup indexes a two-entry array by lang, so lang must be 0 or 1.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

//スコア登録処理クラス
public class  Entry {
		
	//定数定義
	private static final int SEND_TIMEOUT=-1;//  タイムアウト時の返り値
	private static final int SEND_ERROR=-99;//  送信エラー
	private static final int NMCHK_OK=0;//  名前チェックOK
	private static final int NMCHK_OVER=1;//  名前チェック・文字数オーバー
	private static final int NMCHK_ANY=2;//  名前チェック・入力不可文字コード
	private static final int NMCHK_ZERO=3;//  名前チェック・入力無し
	private static final int MSGNO_NOTBEST=0;//同じ名前のデータより点数が悪い場合

	private Applet main;
	/**
	 * Path of the score script, resolved against the applet's document base in addScore.
	 */
	private String CGI_SCORE;
	private int NAME_LEN;
	/**
	 * Highest reply value that getSendMessage1 still reports as a placing rank; larger replies
	 * count as outside the ranking.
	 */
	private int SC_SUU;
	private int lang;//  0:日本,1:other
	private boolean debug;
	private int errnoNmck;// 名前チェックエラーNo
	private int errnoSend;// 送信時エラーNo

	private static final String []STR_WAIT={"しばらくお待ちください・・・","Please wait..."};//処理中
	private static final String [] STR_BADNAME1={"長さは","Make it less than "},STR_BADNAME2={" 文字までです。"," characters."}, STR_BADNAME3={
	 	"入力できる文字は、日本語または","The characters which you can input are"}, STR_BADNAME4={
	 	"英数字、ハイフン、スペースです。","a-z or A-Z or 0-9 or blank or hyphen."}, STR_BADNAME5={
	 	"名前を入力してください。","Please input your name."};

	private static final String [] STR_RANKING={"",""};

	// 初期表示・処理依頼メッセージ

	private static final String [] STR_NAMEIN={"名前を入力してください。","Please input your name."};
	//入賞したら2次元目に順位を挟み込む
	private static final String [] STR_OK={"あなたの順位は ","You are the "}, STR_OK2={
	 	" 位でした。"," prize!"};

	 // 圏外メッセージ
	 private static final String [] STR_OUT={
	 	"残念、ランクインしませんでした。","Sorry, You didn't win a prize."};

	 // 同じ名前のスコアがもっと高い場合のメッセージ
	 private static final String [] STR_NOTBEST={
	 	"同じ名前でもっといいスコアがあります。","Sorry, It isn't your best score."};

	 // 処理が終わった事を知らせる為のメッセージ
	 private static final String [] STR_CLICK={
	 	"もどるボタンを押してください。","Push return button"};

	 //データ送信エラー
	 private static final String [] STR_SENDERR1={
	 	"データ送信エラーです。","Data transmitting error"
	 };
	 //タイムアウト発生
	 private static final String [] STR_SENDERR3={
	 	"タイムアウトが発生しました。","It's time out."
	 };
	 //"もう１度やってみてください。"
	 private static final String [] STR_SENDERR2={
	 	"もう１度やってみてください。","Please try it one more time."
	 };
	 public Entry(Applet main,String cgi_sc,int nm_len,int sc_suu,int lang,boolean debug){
	 	this.main=main;
	 	this.CGI_SCORE=cgi_sc;
	 	this.NAME_LEN=nm_len;
	 	this.SC_SUU=sc_suu;
	 	// Starting at NMCHK_OK makes getMessage2 show the name prompt before any check has run.
	 	errnoNmck=NMCHK_OK;
	 	this.lang=lang;
	 	this.debug=debug;
	 }

	 //1文字ずつURLエンコードし、'\'と'?'は別のコードに置き換える
	 public String encode2(String str){
	 	int i;
	 	String tmp,str2;
	 	i=0;
	 	str2="";
	 	while(i<str.length()){
	 		// Each character is encoded alone by the single-argument URLEncoder, so a space
	 		// becomes "+". Results for backslash and question mark are then swapped for fixed
	 		// escape sequences, so "a?b" gives "a%81%60b".
	 		tmp=URLEncoder.encode(str.substring(i,i+1));
	 		if (tmp.equals("%5C")) {
	 			tmp="%81%95";
	 		};
	 		if (tmp.equals("%3F")) {
	 			tmp="%81%60";
	 		};
	 		str2+=tmp;
	 		i++;
	 	};
	 	return str2;
	 }

	 /**
	  * Returns true when the name is rejected and false when it is accepted, and leaves the reason
	  * in errnoNmck for the getMessage methods.
	  */
	 public boolean checkName(String name){
	 	//名前入力のチェック
	 	boolean ret;
	 	char c[] = new char[NAME_LEN];
	 	ret=false;
	 	// Length is checked before characters, so with NAME_LEN 8 the name "abc!" passes here and
	 	// then fails on '!' with NMCHK_ANY.
	 	if(name.length() > NAME_LEN){//長さオーバー
	 		errnoNmck=NMCHK_OVER;
	 		ret=true;
	 	};
	 	if (name.length() ==0){// 入力無し？
	 		errnoNmck=NMCHK_ZERO;
	 		ret=true;
	 	};
	 	if(!ret){//エラーがなければ
	 		// The copy fits because the length check above has passed, so name.length() is at most
	 		// NAME_LEN.
	 		name.getChars(0,name.length(),c,0);
	 		for(int i=0;i<name.length();i++){
	 			//使用可能文字チェック（日本語モードでは0x100以上の文字も可）
	 			if(!(
	 				(c[i] >= 'a'&c[i] <='z')|(c[i] >= 'A' & c[i] <='Z')|
	 				(c[i] >= '0' & c[i] <='9')|
	 				c[i]==' '|c[i]=='-'|
	 				((c[i]>=0x100)&(lang==0)))){
	 				// The first disallowed character stops the scan. In English mode (lang 1), any
	 				// character at 0x100 or above is rejected, so "太郎" fails there but passes in
	 				// Japanese mode.
	 				errnoNmck=NMCHK_ANY;
	 				ret=true;
	 				break;
	 		};
	 	};
	 };
	 // Resetting to OK keeps an error from an earlier call from lingering.
	 if(!ret){
	 	errnoNmck=NMCHK_OK;
	 };
	 return ret;
	 }

	 /**
	  * Joins name/value pairs, so str {"a","b"} with val {"1","2"} gives "a=1&b=2". Values are not
	  * encoded here, and val must be at least as long as str.
	  */
	 public boolean addScore(String str[],String val[]){
	 	String param="";
	 	for(int i=0;i<str.length;i++){
	 		param+=str[i]+"="+val[i];
	 		if(i<str.length-1){
	 			param+="&";
	 		};
	 	};
	 	return addScore(param);
	 }

	 /**
	  * Returns true on failure. Any exception ends in errnoSend = SEND_ERROR, including a missing
	  * or non-numeric first reply line that Integer.parseInt cannot read.
	  */
	 public boolean addScore(String sParam){
	 	boolean addScoreErr;
	 	main.showStatus("Sending...");
	 	try{
	 		URL u = new URL(main.getDocumentBase(),CGI_SCORE + "?" + sParam);
	 		URLConnection uc = u.openConnection();
	 		uc.setDoInput(true);
	 		// Disabling caches keeps a submission from being answered by a stored earlier reply.
	 		uc.setUseCaches(false);
	 		BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
	 		String line = in.readLine();
	 		in.close();
	 		// The first reply line is the result code that getSendMessage1 interprets, such as a
	 		// rank or MSGNO_NOTBEST.
	 		errnoSend = Integer.parseInt(line);
	 		main.showStatus("");
	 		addScoreErr = false; //エラーなし
	 	}catch(Exception e){
	 		if (debug){
	 			System.out.println("Entry:"+e);
	 		}else{
	 			System.out.println("Entry: Error");
	 		};
	 		main.showStatus("Entry: Error");
	 		errnoSend = SEND_ERROR;
	 		addScoreErr=true;
	 	};
	 	return addScoreErr;
	 	}

	 	/**
	 	 * For a too-long name with NAME_LEN 8 in English, this gives "Make it less than 8
	 	 * characters.".
	 	 */
	 	public String getMessage2(){
	 		//第二行目のメッセージテキスト
	 		String wMsg;
	 		switch (errnoNmck){
	 			case NMCHK_OK:
	 			wMsg = STR_NAMEIN[lang]; // 名前を入力してください。
	 			break;
	 			case NMCHK_OVER:
	 			wMsg = STR_BADNAME1[lang] + NAME_LEN + STR_BADNAME2[lang];
	 			break;
	 			case NMCHK_ANY:
	 			wMsg = STR_BADNAME4[lang]; // 入力不可
	 			break;
	 			case NMCHK_ZERO:
	 			wMsg = STR_BADNAME5[lang]; // 入力無し
	 			break;
	 			default:
	 			wMsg = "";
	 		}
	 		return wMsg;
	 	}

	 	/**
	 	 * Only the bad-character case has a first line, and getMessage2's line completes it.
	 	 */
	 	public String getMessage1(){
	 		String wMsg;
	 		//第一行目のメッセージテキスト
	 		switch (errnoNmck){
	 			case NMCHK_OK:
	 			wMsg = "";
	 			break;
	 			case NMCHK_OVER:
	 			wMsg = "";
	 			break;
	 			case NMCHK_ANY:
	 			wMsg = STR_BADNAME3[lang]; // 入力可能な文字
	 			break;
	 			case NMCHK_ZERO:
	 			wMsg = ""; // 入力無し
	 			break;
	 			default:
	 			wMsg = "";
	 		}
	 		return wMsg;
	 	}


	 	public String getWaitMsg(){
	 		return STR_WAIT[lang];
	 	}
	 	public String getInputMsg(){
	 		return STR_NAMEIN[lang];
	 	}

	 	/**
	 	 * Both failure codes ask for a retry. Any server reply, ranked or not, asks the user to
	 	 * press the return button.
	 	 */
	 	public String getSendMessage2(){
	 		// 送信結果（第二行目）メッセージテキスト
	 		String wMsg = "";
	 		if (errnoSend == SEND_ERROR){
	 			wMsg = STR_SENDERR2[lang];
	 		}else if(errnoSend == SEND_TIMEOUT){
	 			wMsg = STR_SENDERR2[lang];
	 		}else{
	 			wMsg = STR_CLICK[lang];
	 		};
	 		return wMsg;
	 	}

	 	/**
	 	 * Reply ranges are checked in order. 1..SC_SUU is a rank, above SC_SUU is outside the
	 	 * ranking, and 0 means a better score exists under the same name. The two failure codes
	 	 * come next, and other negatives give an empty line. With SC_SUU 10, a reply of 3 in
	 	 * English gives "You are the 3rd prize!".
	 	 */
	 	public String getSendMessage1(){
	 		// 送信結果（第一行目）メッセージテキスト
	 		String wMsg = "";
			//		通信エラーチェック
	 		if ((errnoSend>0) & (errnoSend<=SC_SUU)){
				//入賞
				wMsg = STR_OK[lang] + GetRankLayout(errnoSend) + STR_OK2[lang];
			}else if (errnoSend >SC_SUU) {
				//圏外
				wMsg = STR_OUT[lang];
			}else if(errnoSend==MSGNO_NOTBEST){
				//同じ名前でもっといいスコアがあるので登録しない
				wMsg = STR_NOTBEST[lang];
			}else if(errnoSend==SEND_ERROR){
				//送信エラー発生
				wMsg = STR_SENDERR1[lang];
			}else if (errnoSend == SEND_TIMEOUT){
	 			//タイムアウト
				wMsg = STR_SENDERR3[lang];
			}else{
				wMsg = "";
			}
			return wMsg;
		}

		/**
		 * Only the exact values 1, 2 and 3 get st, nd and rd, so 12 becomes "12th". Japanese mode
		 * returns the bare number.
		 */
		private String GetRankLayout(int rnk){
			String layout;
			layout=String.valueOf(rnk);
			//英語モード時のみ、順位をstndの形式に変換
			//0,4,5以上の時は　‘th’をつける
			if (this.lang==1){
				switch (rnk){
					case 1:
					layout+="st";
					break;
					case 2:
					layout+="nd";
					break;
					case 3:
					layout+="rd";
					break;
					default:
					layout+="th";
				}
			}
	 		return layout;
	 	}
	 }
