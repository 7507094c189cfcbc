/*
 * Loads all sound effects of one archive asset into a SoundPool with eight streams on the music
 * stream. initArc must run first so that the archive's table is read. LoadSeAll then uses that
 * table to load each entry in place from the asset's file descriptor, and term frees both the
 * table and the pool.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

class SeMng_SeArc{

	final int		STREAM_MAX = 8;
	protected Activity		m_Activity;
	protected String		m_FilePath;
	protected ArcInf		m_Arc;
	protected SoundPool		m_SoundPool;
	protected int[]			m_SeId;		// SoundPoolのID(ファイル番号順)

	//コンストラクタ
	SeMng_SeArc(){
		m_Arc = new ArcInf();
		m_SoundPool = new SoundPool(STREAM_MAX, AudioManager.STREAM_MUSIC, 0);
	}

	//デストラクタ
	void term(){
		m_Arc.term();
		m_SoundPool.release();
	}

	void initArc(Activity actvt, String fileName){
		m_Activity = actvt;
		m_FilePath = fileName;
		m_Arc.ReadAsset(m_Activity, fileName);
	}

	/**
	 * Loads entries 1..N of the archive. Each entry is found inside the asset as BgmPlay finds a
	 * music entry.
	 */
	void LoadSeAll(){
		// The array has one slot more than there are entries, so that ids are indexed by entry
		// number 1..N and slot 0 stays unused.
		m_SeId = new int[m_Arc.m_FileNum+1];
		try {
			AssetFileDescriptor assetFileDescriptor = m_Activity.getAssets().openFd(m_FilePath);
			for(int i=1;i<(m_Arc.m_FileNum+1);i++){
				// Each load gives the asset's own start offset plus the entry's offset within the
				// archive, so the sound is read straight out of the packed file at priority 1.
				m_SeId[i] = m_SoundPool.load(assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset()+m_Arc.GetOfs(i), m_Arc.GetSize(i), 1);
			}
			assetFileDescriptor.close();
		} catch (IOException e) {
			// If openFd fails, no load runs and every slot of m_SeId stays 0.
			Log.d("TEST ERR:",e.getMessage());
			e.printStackTrace();
		}
	}
}
