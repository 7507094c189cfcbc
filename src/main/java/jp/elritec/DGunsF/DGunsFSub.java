package jp.elritec.DGunsF;

import android.app.Activity;
import android.view.KeyEvent;

class DGunsFSub {

	shdGLSurfaceView	m_View;
	shdSndMng			m_SndMng;

	/**
	 * sysError (DGunsF.SYS_ERROR) is taken and has no use here.
	 */
	DGunsFSub(Activity actvt, shdGLSurfaceView view, shdRenderer renderer, int sysError) {
		m_View = view;
		m_SndMng = new shdSndMng();
		m_SndMng.InitSnd(actvt);
		renderer.m_SndMng = m_SndMng;
	}

	void onPause() {
		m_View.onPause();
	}

	void onResume() {
		m_View.onResume();
	}

	void onDestroy() {
		m_SndMng.onDestroy();
	}

	void onWindowFocusChanged(boolean hasWindowFocus) {
		m_SndMng.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Consumes the Back key, down and up; its down opens the quit dialog. Other keys return false
	 * so that DGunsF hands them on.
	 */
	boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				DGunsF.m_Handler.sendEmptyMessage(DGunsF.MSG_EXIT);
			}
			return true;
		}
		return false;
	}
}
