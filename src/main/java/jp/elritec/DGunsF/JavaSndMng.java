/*
 * Owns the music and sound-effect managers. SetUp must run first and builds both from two asset
 * archives; UpDate ticks only the music, focus changes pause or resume only the music, and term
 * shuts both down.
 */
package jp.elritec.DGunsF;

import android.app.Activity;

class JavaSndMng{

	protected BgmMng_BgmArc	m_BgmMng;
	protected SeMng_SeArc	m_SeMng;

	void SetUp(Activity atv, String bgmfile, String sefile){
		m_BgmMng = new BgmMng_BgmArc();
		m_BgmMng.initArc(atv, bgmfile, ArcInf.ASSET);
		m_SeMng = new SeMng_SeArc();
		m_SeMng.initArc(atv, sefile);
	}

	//デストラクタ
	void term(){
		m_BgmMng.term();
		m_SeMng.term();
	}

	/**
	 * time is the number of ms since the last call.
	 */
	void UpDate(long time){
		m_BgmMng.UpDate(time);
	}

	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus){
			m_BgmMng.SysResume();
		} else {
			m_BgmMng.SysPause();
		}
	}
}
