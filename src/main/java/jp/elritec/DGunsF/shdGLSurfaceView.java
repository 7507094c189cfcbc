/*
 * A GLSurfaceView that, when it is built, creates its own shdRenderer, keeps it in mRenderer and
 * installs it.
 */
package jp.elritec.DGunsF;

import android.content.Context;
import android.opengl.GLSurfaceView;

class shdGLSurfaceView extends GLSurfaceView {

	shdRenderer	mRenderer;

	shdGLSurfaceView(Context context) {
		super(context);
		mRenderer = new shdRenderer();
		setRenderer(mRenderer);
	}
}
