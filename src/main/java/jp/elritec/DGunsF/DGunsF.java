/*
 * Main activity: it fills a RelativeLayout with the GL surface view, adds a banner AdView aligned
 * to its bottom, and passes lifecycle, focus and key events to DGunsFSub. Game code asks for UI
 * work through the static reqNativeCommand and reqOpenFeintCommand. These post messages to
 * MessHdlr, which shows or hides the ads, shows the quit dialog, finishes the activity or opens
 * store pages. The handler and views are kept in static fields so these static methods can reach
 * them, so onCreate must run before any request.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.bxbmk.dfqkjq.himgexn.a;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class DGunsF extends Activity {

	/**
	 * Command codes read from the game's command list and mapped to messages in reqNativeCommand.
	 */
	static final int	REQGREE_OPENAFF = 1003;
	static final int	REQGREE_CLOSEAFF = 1004;

	static final int	REQGREE_SHOTAPP = 1009;

	/**
	 * These codes arrive as command + 100 through reqOpenFeintCommand; command 100 becomes 200,
	 * which is OF_DGUNSSPLINK.
	 */
	static final int OF_TOP = 100;
	static final int OF_LINK_top = 200;
	static final int OF_DGUNSSPLINK = 200;
	static final int OF_DGUNSZLINK = 201;
	static final int OF_DGUNSSP2LINK = 202;
	static final int OF_LINK_end = 210;
	static final int OF_TEMP = 106;
	static final int OF_END = 105;


	/**
	 * what values handled by MessHdlr.
	 */
	static final int MSG_OPEN = 1;
	static final int MSG_CLOSE = 2;
	static final int MSG_SHOTAPP = 3;

	/**
	 * Reset to 0 here and just before the activity finishes.
	 */
	public static int hot_start = 0;
	static final int MSG_FINISH=8;
	static final int MSG_EXIT=9;
	static final int SYS_ERROR=100;


	/**
	 * True when the installed app carries the debuggable flag; false if its own package info
	 * cannot be found.
	 */
	public static boolean isDebugMode(Context context) {
		PackageManager manager = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
	}

	/**
	 * Replaced in onCreate by the real debuggable flag.
	 */
	static boolean debug = true;

	/**
	 * Static so static request methods can reach the current instance; each onCreate replaces
	 * them.
	 */
	static DGunsFSub	m_DGunsFSub = null;
	static AdRequest	m_Request = null;
	static AdView		m_AdView = null;
	static MessHdlr		m_Handler = null;
	shdGLSurfaceView	m_View;
	static RelativeLayout layout= null;
	
	static int		m_ScoreMode = 0;
	static int		m_ScoreValue = 0;
	static boolean	ad_initf = false;
	
	private final String title_bar_str_mas = "Destroy Gunners F";	
	private String title_bar_str = null;	
	
	IconLoader<Integer> myIconLoader = null;
	IconCell adCell1;   // ボタンタイプ
    IconCell adCell2;   // ボタンタイプ
    IconCell adCell3;   // ボタンタイプ	
    View ad2_view;
	
    static {
    	Log.d("debout","static INIT");
    	hot_start=0;
	}
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		cprintf("DGunsF.onCreate()\n");

		super.onCreate(savedInstanceState);


		debug = isDebugMode(this);
		
		title_bar_str = title_bar_str_mas;		
		
		ad_initf = false;
		
		m_View = new shdGLSurfaceView(this);
		m_Handler = new MessHdlr();

		// The id lets the banner's ALIGN_BOTTOM rule refer to this view.
		m_View.setId(100);

		layout = new RelativeLayout(this);
		layout.addView(m_View, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));

    	AdView adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
    	m_AdView = adView;

		// RelativeLayoutを構成する際のルールを作成します
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_BOTTOM, 100);
		// AdViewプロパティを設定します
		adView.setGravity(Gravity.RIGHT);

		// RelativeLayout内にAdViewを追加します
        layout.addView(adView,param);

		// 広告をリクエストします
		AdRequest	request = new AdRequest();
		m_Request = request;

		adView.loadAd(request);
		// The ad is requested now but stays hidden until MSG_OPEN.
		adView.setVisibility(View.INVISIBLE);


		setContentView(layout);

		adView.setAdListener(new AdListener() {
			public void onDismissScreen(Ad arg0) {
			}

			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode errorCode) {
				Log.d("debout", errorCode.toString());
			}

			public void onLeaveApplication(Ad arg0) {
			}

			public void onPresentScreen(Ad arg0) {
			}

			public void onReceiveAd(Ad arg0) {
				Log.d("debout","onReceiveAd()");
			}
		});

		m_DGunsFSub = new DGunsFSub(this, m_View, m_View.mRenderer, SYS_ERROR);
		
		setFullscreen();		

		a.c(this);
		
	}
	
	/**
	 * Guarded by ad_initf, so repeated MSG_OPEN messages do not add the icon layout twice. The
	 * layout is added to the content view before findViewById, so the three cells can be found.
	 */
	private void ad_init()
	{
		if(!ad_initf){
			// IconLoaderのインスタンスを取得する  
	        myIconLoader = new IconLoader<Integer>("jp.elritec.DGunsF",this); //自身のパッケージ名を渡す  
	        if(myIconLoader != null){
		        ad2_view = this.getLayoutInflater().inflate(R.layout.activity_main, null);
				layout.addView(ad2_view);
		
		        adCell1 = findViewById(R.id.myCell1);
		        adCell2 = findViewById(R.id.myCell2);
		        adCell3 = findViewById(R.id.myCell3);
		        
		        adCell1.addToIconLoader(myIconLoader);
		        adCell2.addToIconLoader(myIconLoader);
		        adCell3.addToIconLoader(myIconLoader);  
		        
		        adCell1.setTitleColor(Color.WHITE); 
		        adCell2.setTitleColor(Color.WHITE); 
		        adCell3.setTitleColor(Color.WHITE); 
		         
		        myIconLoader.setRefreshInterval(30);  
		        myIconLoader.startLoading(); 
				ad_initf = true;
	        }
		}
	}
	
	/**
	 * Undoes ad_init by removing the cells from the loader, then removing their view; clearing
	 * myIconLoader stops onResume from restarting loading.
	 */
	private void ad_delete()
	{
		if(ad_initf){
			if(myIconLoader != null){
				adCell1.removeFromIconLoader();
				adCell2.removeFromIconLoader();
				adCell3.removeFromIconLoader(); 
				
				layout.removeView(ad2_view);
				myIconLoader = null;
				
				ad_initf = false;
			}
		}		
	}

	@Override
	public void onDestroy() {
		cprintf("DGunsF.onDestroy()\n");
		m_DGunsFSub.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		cprintf("DGunsF.onPause() 1\n");
		m_DGunsFSub.onPause();
		// Icon loading pauses with the activity and resumes in onResume, but only while the icons
		// are shown.
		super.onPause();
		
		if(myIconLoader != null){
			myIconLoader.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		cprintf("DGunsF.onResume()\n");
		super.onResume();
		m_DGunsFSub.onResume();

		if(myIconLoader != null){
			myIconLoader.startLoading();
		}
	}

	@Override
	public void	onWindowFocusChanged(boolean hasWindowFocus) {
		cprintf("DGunsF.onWindowFocusChanged()\n");
		m_DGunsFSub.onWindowFocusChanged(hasWindowFocus);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// DGunsFSub gets the first chance; when it returns true, the event is consumed here.
		if(m_DGunsFSub.dispatchKeyEvent(event)){
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}

	public void cprintf(String text) {
		Log.d("debout", text);
	}

	private void setFullscreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(title_bar_str);
	}

	static void reqOpenFeintCommand(int command) {
		// Adds 100 so the command maps onto the OF_ message codes.
		m_Handler.sendEmptyMessage(command + 100);
	}

	/**
	 * Each entry is laid out as code, parameter count n, then n parameters, and the return value
	 * is the next entry's index. Example: idx 0 with code 1003 and n 2 reads parameters at 2 and
	 * 3, posts MSG_CLOSE and returns 4. Unknown codes are still skipped over.
	 */
	static int reqNativeCommand(int CmdList[], int idx) {
		int prm_num = CmdList[idx + 1];
		int prm[] = new int[prm_num + 1];

		for (int i = 0; i < prm_num; i++) {
			prm[i] = CmdList[idx + i + 2];
		}

		Log.d("mess", Integer.toString(CmdList[idx]));
		switch (CmdList[idx]) {
		case REQGREE_OPENAFF:
			m_Handler.sendEmptyMessage(MSG_OPEN);
			break;
		case REQGREE_CLOSEAFF:
			m_Handler.sendEmptyMessage(MSG_CLOSE);
			break;
		case REQGREE_SHOTAPP:
			m_Handler.sendEmptyMessage(MSG_SHOTAPP);
			break;
		}

		return idx + 1 + prm_num  + 1;
	}

	class MessHdlr extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Created in onCreate, so messages run on the main thread, where views may be changed.
			Log.d("mess", msg.toString());
			switch (msg.what){

			case(MSG_OPEN):
				m_AdView.setVisibility(View.VISIBLE);
				ad_init();
				cprintf("MSG_OPEN\n");
				break;
			case(MSG_CLOSE):
				m_AdView.setVisibility(View.INVISIBLE);
				ad_delete();  
				cprintf("MSG_CLOSE\n");
				break;

			case(MSG_EXIT):
				// The GL view stays paused while the dialog is up; OK finishes the activity, while
				// Cancel and back both resume the view.
				m_View.onPause();
				AlertDialog.Builder dlg = new AlertDialog.Builder(DGunsF.this);
				dlg.setIcon(R.drawable.icon);
				dlg.setTitle(getString(R.string.quit_dlg_ttl));
				dlg.setMessage(getString(R.string.quit_dlg_msg));

				// setPositiveButton OKボタンの登録
				dlg.setPositiveButton(getString(R.string.quit_dlg_y),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 「OK」選択時の処理
								hot_start = 0;
								DGunsF.this.finish();
							}
						});

				dlg.setNegativeButton(getString(R.string.quit_dlg_n),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 「Cancel」選択時の処理
								m_View.onResume();
							}
						});

				dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// 「戻る」選択時の処理
						m_View.onResume();
					}
				});

				dlg.show();
				break;
			case(MSG_FINISH):
				hot_start = 0;
				DGunsF.this.finish();
				break;

			// Opens the app's store page through a market URI.
			case(OF_DGUNSSPLINK):
	    		Intent intent0 = new Intent(Intent.ACTION_VIEW);
	    		intent0.setData(Uri.parse("market://details?id="+"jp.elritec.DGunsSP"));
	    		startActivity(intent0);
	    		break;
			case(OF_DGUNSZLINK):
	    		Intent intent1 = new Intent(Intent.ACTION_VIEW);
	    		intent1.setData(Uri.parse("market://details?id="+"jp.elritec.DGunsZ"));
	    		startActivity(intent1);
	    		break;
			case(OF_DGUNSSP2LINK):
	    		Intent intent2 = new Intent(Intent.ACTION_VIEW);
	    		intent2.setData(Uri.parse("market://details?id="+"jp.elritec.DGunsSP_IB"));
	    		startActivity(intent2);
	    		break;
			}
		}
	}
}
