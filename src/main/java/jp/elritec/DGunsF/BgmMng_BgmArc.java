/*
 * Plays background music tracks stored as segments of one archive file, with an ArcInf giving each
 * track's offset and size and one MediaPlayer per slot. initArc must run before any BgmPlay,
 * because it sets the activity, path and index that playback reads. Outer methods forward to slot
 * 0 or to a given slot. Fades take effect only while UpDate is called repeatedly with the elapsed
 * milliseconds.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class BgmMng_BgmArc{


	/**
	 * Reads the outer m_Arc, m_Activity and m_FilePath, so every player streams from the same
	 * archive.
	 */
	class BgmPlayer {
		protected MediaPlayer m_Bgm;

		final int	DEF_FADETIME = 250;	// 250ms フェード処理のデフォルト時間

		int		m_FadeFlag;				// フェード中
		protected int	m_FadeTime;			// フェード全体時間(ms)
		protected float	m_IniVolL;		// フェード開始時の音量(0.0f～1.0f)
		protected float	m_IniVolR;		// フェード開始時の音量(0.0f～1.0f)
		protected float	m_CurVolL;		// フェード中の現在音量(0.0f～1.0f)
		protected float	m_CurVolR;		// フェード中の現在音量(0.0f～1.0f)
		protected float	m_TgtVolL;		// フェード終了時の音量(0.0f～1.0f)
		protected float	m_TgtVolR;		// フェード終了時の音量(0.0f～1.0f)
		protected int	m_CurFadeTime;		// フェード中の現在時間(ms)

		/**
		 * Set to 1 only when a system pause actually paused playback, so a later system resume
		 * restarts only that player.
		 */
		int		m_SysPause;


		//コンストラクタ
		BgmPlayer(){
			m_Bgm = new MediaPlayer();
			m_SysPause = 0;
		}

		//デストラクタ
		void term(){
			m_Bgm.release();
		}

		void BgmPlay(int BgmNo, boolean bLoop){

			// A track number outside 1 to m_FileNum is ignored without any error.
			if(m_Arc.ChkFidx(BgmNo) != 0){
				m_SysPause = 0;
				m_FadeFlag = 0;
				m_FadeTime = 0;
				m_CurFadeTime = 0;
				m_TgtVolL = 1.0f;
				m_CurVolL = 1.0f;
				m_IniVolL = 1.0f;
				m_TgtVolR = 1.0f;
				m_CurVolR = 1.0f;
				m_IniVolR = 1.0f;

				// reset returns the player to idle, which setDataSource requires even while
				// another track is playing.
				m_Bgm.reset();
				int ofs = m_Arc.GetOfs(BgmNo);
				int sz = m_Arc.GetSize(BgmNo);
				try {
					// Offsets in a private data file count from the file start; an asset may sit
					// inside the package at getStartOffset, so that offset is added to the track's
					// offset.
					if(m_Arc.m_Type == ArcInf.DATA){
						FileInputStream fis = m_Activity.openFileInput(m_FilePath);
						FileDescriptor fd = fis.getFD();
						m_Bgm.setDataSource(fd,ofs,sz);
						fis.close();
					} else {
						AssetFileDescriptor assetFileDescriptor = m_Activity.getAssets().openFd(m_FilePath);
						m_Bgm.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset()+ofs,sz);
						assetFileDescriptor.close();
					}

					m_Bgm.prepare();
					m_Bgm.setLooping(bLoop);
					m_Bgm.setVolume(m_IniVolL, m_IniVolR);
					m_Bgm.start();
				} catch (IOException e) {
					Log.d("TEST ERR:",e.getMessage());
					e.printStackTrace();
				}

			}
		}

		void BgmStop() {
			m_Bgm.stop();
		}

		void BgmPause() {
			if(m_Bgm.isPlaying()){
				m_Bgm.pause();
			}
		}

		void BgmResume() {
			m_Bgm.start();
		}

		void BgmSysPause() {
			if(m_Bgm.isPlaying()){
				m_SysPause = 1;
				m_Bgm.pause();
			}
		}

		void BgmSysResume() {
			if(m_SysPause == 1){
				m_SysPause = 0;
				m_Bgm.start();
			}
		}

		void BgmFade(float TvolL, float TvolR, int Stop){
			BgmFade(DEF_FADETIME, TvolL, TvolR, Stop);
		}

		/**
		 * Stop 0 means no fade runs, 2 stops playback once both volumes reach zero, and any other
		 * non-zero value fades without stopping; the fade starts from the current volume.
		 */
		void BgmFade(int FadeTime, float TvolL, float TvolR, int Stop){
			if(m_Bgm.isPlaying()){
				m_FadeFlag = Stop;
				m_FadeTime = FadeTime;
				// m_CurFadeTime counts down from FadeTime to 0 as UpDate runs.
				m_CurFadeTime = FadeTime;
				m_IniVolL = m_CurVolL;
				m_IniVolR = m_CurVolR;
				m_TgtVolL = TvolL;
				m_TgtVolR = TvolR;
			}
		}

		boolean UpDate(long time) {

			boolean updated = false;

			if(m_FadeFlag != 0){
				if(m_Bgm.isPlaying()){
					m_CurFadeTime -= time;
					if(m_CurFadeTime > 0){
						// Eased as the square of the elapsed fraction: FadeTime 250 with 150 left
						// gives 0.4, squared to 0.16, so a fade from 1.0 to 0 is at 0.84; a
						// FadeTime of 0 goes straight to the else branch and avoids dividing by
						// zero.
						float rate = 1.0f - (float)m_CurFadeTime/m_FadeTime;

						rate *= rate;

						m_CurVolL = m_IniVolL + (m_TgtVolL - m_IniVolL) * rate;
						m_CurVolR = m_IniVolR + (m_TgtVolR - m_IniVolR) * rate;
					} else {
						m_CurFadeTime = 0;
						m_CurVolL = m_TgtVolL;
						m_CurVolR = m_TgtVolR;
					}

					// 停止指定(2)で音量が0になったら停止する
					if((m_FadeFlag == 2)&& (m_CurVolL == 0.0f) && (m_CurVolR == 0.0f) ){
						m_Bgm.stop();
						m_FadeFlag = 0;
					} else {
						m_Bgm.setVolume(m_CurVolL, m_CurVolR);
					}
				} else {
					// If playback has already ended, the fade is dropped.
					m_FadeFlag = 0;
				}
				// True for each call made while a fade was active, including the call that ends
				// it.
				updated = true;
			}


			return updated;

		}
	}

	final int       PLAY_MAX;
	protected Activity      m_Activity;
	protected String		m_FilePath;
	protected ArcInf		m_Arc;
	protected BgmPlayer[]	m_BgmPlayer;


	//コンストラクタ
	BgmMng_BgmArc(){
		// Only one slot exists, so any idx other than 0 is out of range.
		PLAY_MAX = 1;

		m_Arc = new ArcInf();
		init();
	}

	//デストラクタ
	void term(){

		m_Arc.term();

		for(int i=0;i<PLAY_MAX;i++){
			if(m_BgmPlayer[i] != null){
				m_BgmPlayer[i].term();
			}
		}
	}

	void init() {

		m_BgmPlayer = new BgmPlayer[PLAY_MAX];
		for(int i=0;i<PLAY_MAX;i++){
			m_BgmPlayer[i] = new BgmPlayer();
		}

	}

	void initArc(Activity actvt, String fileName, int type){
		m_Activity = actvt;
		m_FilePath = fileName;
		// DATA reads from the app's private files; any other type reads from assets.
		if(type == ArcInf.DATA){
			m_Arc.ReadData(m_Activity, fileName);
		}else{
			m_Arc.ReadAsset(m_Activity, fileName);
		}
	}

	void BgmPlay(int idx, int BgmNo, boolean bLoop) {
		m_BgmPlayer[idx].BgmPlay(BgmNo, bLoop);
	}

	void BgmPlay(int BgmNo, boolean bLoop) {
		m_BgmPlayer[0].BgmPlay(BgmNo, bLoop);
	}

	void BgmStop(int idx) {
		m_BgmPlayer[idx].BgmStop();
	}

	void BgmStop() {
		m_BgmPlayer[0].BgmStop();
	}

	void BgmPause(int idx) {
		m_BgmPlayer[idx].BgmPause();
	}

	void BgmPause() {
		m_BgmPlayer[0].BgmPause();
	}

	void BgmResume(int idx) {
		m_BgmPlayer[idx].BgmResume();
	}

	void BgmResume() {
		m_BgmPlayer[0].BgmResume();
	}

	void BgmFade(int idx, float TvolL, float TvolR, int Stop) {
		m_BgmPlayer[idx].BgmFade(TvolL, TvolR,Stop);
	}

	void BgmFade(float TvolL, float TvolR, int Stop) {
		m_BgmPlayer[0].BgmFade(TvolL, TvolR,Stop);
	}

	void BgmFadeT(int time, int idx, float TvolL, float TvolR, int Stop) {
		m_BgmPlayer[idx].BgmFade(time, TvolL, TvolR,Stop);
	}

	void BgmFadeT(int time, float TvolL, float TvolR, int Stop) {
		m_BgmPlayer[0].BgmFade(time, TvolL, TvolR,Stop);
	}

	void BgmAllStop() {
		for(int idx=0;idx<PLAY_MAX;idx++){
			m_BgmPlayer[idx].BgmStop();
		}
	}

	void BgmAllPause() {
		for(int idx=0;idx<PLAY_MAX;idx++){
			m_BgmPlayer[idx].BgmPause();
		}
	}

	void BgmAllResume() {
		for(int idx=0;idx<PLAY_MAX;idx++){
			m_BgmPlayer[idx].BgmResume();
		}
	}

	void SysStop() {
		BgmAllStop();
	}

	void SysPause() {
		for(int idx=0;idx<PLAY_MAX;idx++){
			m_BgmPlayer[idx].BgmSysPause();
		}
	}

	void SysResume() {
		for(int idx=0;idx<PLAY_MAX;idx++){
			m_BgmPlayer[idx].BgmSysResume();
		}
	}

	int UpDate(long time) {
		// Counts the players whose fade was active during this call.
		int plynum = 0;
		for(int idx=0;idx<PLAY_MAX;idx++){
			if(m_BgmPlayer[idx].UpDate(time)){
				plynum++;
			}
		}

		return plynum;
	}

}
