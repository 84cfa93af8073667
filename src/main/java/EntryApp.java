/*
 * Builds a name-entry panel of two message labels, a name field and a button row stacked in a
 * four-row grid, and drives an Entry object through checking and sending a score. A host first
 * calls init(String,...) to create the Entry and style the widgets. It then calls readyMakeParam
 * and addMakeParam to collect score fields, and startEntry to enable input. OK validates the name,
 * sends the collected fields plus the encoded name, and shows the result. Cancel, relabeled Back
 * after a send, disables the panel and sets the flag that endOk reports.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	//OKをクリックされた時にメッセージがでるようなアプレット
		//エントリー時のユーザーインターフェースを行う。

		public class EntryApp extends Applet implements ActionListener,InterEntryApp
		{
	 		private static final Color COL_BACK=new Color(192,192,192);
	       	//データコネクタの名前
			private static final String STR_ITEM="p";

			private Button
			btnOk, btnCancel;

			private TextField
			txtName;

			private Label
			lblMsg1,lblMsg2;

			private Panel PnlButton;

			//実行ボタン
			private static final String [] STR_SEND={"おくる","Ok"};
			//中止ボタン
			private static final String [] STR_CANCEL={"やめる","Cancel"};
			//復帰ボタン
			private static final String [] STR_BACK={"もどる","Back"};
			//送信データ
			private String sendParam;
			/**
			 * Gives each added field its index, so fields go out as p0, p1 and so on.
			 */
			private int paramNo;
			//画面サイズ
			private int width,height;
			//名前
			private String name;

			//エントリー終了フラグ
			private boolean flgEndOk;

			//0:日本語モード,1:英語モード
			private int lang;

			private Entry entry;

			/**
			 * Falls back to defaultValue when the parameter is missing or is not an integer, since
			 * Integer.valueOf throws in both cases.
			 */
			protected int getIntParam(String pname,int defaultValue){
 			int iVal;
				try{
					iVal=Integer.valueOf(this.getParameter(pname)).intValue();
				}catch(Exception e){
					iVal=defaultValue;
				}
				return iVal;
			}

			public void init(){
				this.width=this.getBounds().width;
				this.height=this.getBounds().height;
				lang=getIntParam("lang",0);
				//自動連想のためのCookie変数
				name=this.getParameter("cknm");
				// An empty name marks that no name was preset, and startEntry and stopEntry test
				// for this.
				if (name==null){
					name="";
				}
				PnlButton=new Panel();
				PnlButton.setLayout(new GridLayout(1,2));
				btnOk=new Button(STR_SEND[lang]);
				btnCancel=new Button(STR_CANCEL[lang]);
				PnlButton.add(btnOk);
				PnlButton.add(btnCancel);

				//初期表示するテキストの設定
				txtName=new TextField(name);

				lblMsg1=new Label("",Label.CENTER);
				lblMsg2=new Label("",Label.CENTER);
				setLayout(new GridLayout(4,1));

				this.add(lblMsg1);
				this.add(lblMsg2);
				this.add(txtName);
				this.add(PnlButton);
				btnOk.addActionListener(this);
				btnCancel.addActionListener(this);
				lblMsg1.setBackground(COL_BACK);
				lblMsg2.setBackground(COL_BACK);
				// Leaves both buttons disabled until startEntry; the name field is locked only
				// when a name was preset.
				stopEntry();
			}

			public void init(String CGI_SCORE,int NAME_LEN,int SC_SUU,Color col,Font font,int lang,boolean debug){
				// Must run before startEntry or any button press, since those use entry.
				entry=new Entry(this,CGI_SCORE,NAME_LEN,SC_SUU,lang,debug);
				txtName.setFont(font);
				lblMsg1.setFont(font);
				lblMsg2.setFont(font);
				lblMsg1.setBackground(col);
				lblMsg2.setBackground(col);
				lblMsg1.setForeground(Color.blue);
				lblMsg2.setForeground(Color.blue);
				stopEntry();
			}

			public void readyMakeParam(){
				sendParam="";
				paramNo=0;
			}

			public void addMakeParam(String obj){
				// Every field ends with "&". After readyMakeParam, adding "120" then "5" yields
				// "p0=120&p1=5&", so getSoushin can append nm directly.
				sendParam+=(STR_ITEM+paramNo+"="+obj+"&");
				paramNo++;
			}

			public void startEntry(){
				lblMsg2.setText(entry.getInputMsg());	// "名前を入力してください。"を表示
				txtName.setEnabled(true);	//入力可能
				btnOk.setEnabled(true);		//ボタン実行可能
				btnCancel.setLabel(STR_CANCEL[lang]);	//キャンセルボタンのラベル、”やめる”
				btnCancel.setEnabled(true);	//キャンセルボタン実行可能
				// With no preset name the cursor goes to the field; otherwise it goes to OK so the
				// preset name can be sent at once.
				if(name.equals("")){
					txtName.requestFocus();	//カーソルを名前フィールドに移動
				}else{
					//cookieで名前がとれた場合
					btnOk.requestFocus();	//カーソルをＯＫボタンに移動
				}
				flgEndOk=false;
			}

			public void stopEntry(){
				//入力処理を終了
				lblMsg1.setText("");
				lblMsg2.setText("");
				btnOk.setEnabled(false);
				btnCancel.setEnabled(false);
				if (!(name.equals(""))){	//自動登録名の場合
					txtName.setEnabled(false);
				}
			}

			public void setCookieName(String cknm){
				//名前が未設定の場合のみ設定する
				if(name.equals("") & txtName.getText().equals("")){
					name=cknm;
					txtName.setText(cknm);
				}
			}

			public String getCookieName(){
				return name;
			}

			public boolean endOk(){
				//エントリー終了ボタンが押された時
				//判断即用Flag
				return flgEndOk;
			}

			public void actionPerformed(ActionEvent e){
				String com=e.getActionCommand();
				boolean errChk;
				// Buttons are matched by comparing the action command with their current labels,
				// so the Cancel check still matches after that label changes to Back.
				if(com.equals(btnOk.getLabel())){
					//OKボタンが押された場合
					name=txtName.getText();

					//入力チェック
					errChk=entry.checkName(name);
					// These lines show the check result; on success the wait text replaces them at
					// once.
					lblMsg1.setText(entry.getMessage1());
					lblMsg2.setText(entry.getMessage2());
					if (!errChk){
						//エラーでない時
						lblMsg1.setText("");
						lblMsg2.setText(entry.getWaitMsg());

						//送信中はボタンを無効にする
						btnOk.setEnabled(false);
						// The whole panel is disabled for the duration of the send, and Cancel is
						// relabeled Back.
						this.setEnabled(false);
						btnCancel.setLabel(STR_BACK[lang]);

						//文字送信
						errChk=entry.addScore(getSoushin());
						// After a failed send, OK is re-enabled for a retry. After a reply, OK
						// stays disabled and focus goes to Back.
						if(errChk){
							//送信エラーがあった場合
							this.setEnabled(true);
							btnOk.setEnabled(true);
							btnOk.requestFocus();
						}else{
							this.setEnabled(true);
							btnCancel.requestFocus();
						}
						lblMsg1.setText(entry.getSendMessage1());
						lblMsg2.setText(entry.getSendMessage2());
					}else{
						//エラーの場合
						//カーソルを入力ボックスに飛ばしてもう一度名前を入力させる。文字も選択状態にする
						txtName.requestFocus();
						txtName.selectAll();
					}
				}
				if(com.equals(btnCancel.getLabel())){
					//エントリー終了
					stopEntry();
					flgEndOk=true;
				}
			}

			private String getSoushin(){
				//文字列をつなげる。
				return sendParam+"nm="+entry.encode2(name);
			}
		}
