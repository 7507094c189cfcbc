package jp.elritec.DGunsF;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's own drawing is native code that is not part of this project; this renderer stands
 * in for it by clearing the screen. Each frame also ticks the sound manager.
 */
class shdRenderer implements GLSurfaceView.Renderer {

	// Set by DGunsFSub on the main thread and read on the GL thread.
	volatile shdSndMng	m_SndMng = null;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if(m_SndMng != null){
			m_SndMng.UpData();
		}
	}
}
