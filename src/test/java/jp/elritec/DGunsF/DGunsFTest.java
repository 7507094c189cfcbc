/*
 * Robolectric tests of the activity's screen side, each starting from a fresh DGunsF that has been
 * set up and given window focus. The tests run the work that DGunsF posts to its main-thread
 * handler by idling the main looper before they check anything. A shadow of GLSurfaceView records
 * pause and resume, so the tests can see when the game view stops. The cases cover the launch
 * layout, ad commands, store codes, the quit dialog and the lifecycle.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;

/** The screen side: launch, ads on command, store pages, quit, lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DGunsFTest.PausableGLSurfaceView.class)
public class DGunsFTest {

	/** Robolectric's GLSurfaceView ignores pause and resume; this one remembers them. */
	@Implements(GLSurfaceView.class)
	public static class PausableGLSurfaceView extends ShadowGLSurfaceView {
		/**
		 * True after onPause until the next onResume, and false at the start.
		 */
		boolean paused;

		@Implementation
		protected void onPause() {
			paused = true;
		}

		@Implementation
		protected void onResume() {
			paused = false;
		}
	}

	private ActivityController<DGunsF> controller;
	private DGunsF activity;

	@Before
	public void launch() {
		// setup runs create, start and resume, and windowFocusChanged(true) then gives the window
		// focus, as happens after a real launch.
		controller = Robolectric.buildActivity(DGunsF.class).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	private static void idle() {
		// Runs every message queued on the main looper, including those sent to DGunsF.m_Handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean glPaused() {
		// Reads the flag that the shadow attached to the activity's GL view has recorded.
		return ((PausableGLSurfaceView) Shadow.extract(activity.m_View)).paused;
	}

	private AlertDialog openQuitDialog() {
		// Both the down and the up Back event must be consumed, but only the down sends MSG_EXIT,
		// so one press opens one dialog.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The dialog shows only once the exit message has been handled on the main looper, and by
		// then the GL view must also be paused.
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertTrue(glPaused());
		return dlg;
	}

	@Test
	public void launchShowsTitleFullScreenGlViewAndHiddenBanner() {
		assertEquals("Destroy Gunners F", activity.getTitle().toString());
		// The window must carry the fullscreen flag; other flags may also be set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View gl = activity.findViewById(100);
		assertSame(activity.m_View, gl);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gl.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gl.getLayoutParams().height);
		// The banner starts hidden and is aligned to the bottom of view 100, which is the GL view.
		assertEquals(View.INVISIBLE, DGunsF.m_AdView.getVisibility());
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) DGunsF.m_AdView.getLayoutParams();
		assertEquals(100, param.getRules()[RelativeLayout.ALIGN_BOTTOM]);
		// An entry under log tag a shows that a.c ran during launch.
		assertFalse(ShadowLog.getLogsForTag("a").isEmpty());
	}

	@Test
	public void adCommandsShowAndHideBannerAndCells() {
		// Three commands share one array: each call runs the command at the given index and
		// returns the index just past it, so 0 gives 2, 2 gives 6 and 6 gives 8.
		int[] cmds = {1003, 0, 1009, 2, 5, 6, 1004, 0};
		assertEquals(2, DGunsF.reqNativeCommand(cmds, 0));
		// The views are checked only after the main looper has run its queue.
		idle();
		assertEquals(View.VISIBLE, DGunsF.m_AdView.getVisibility());
		assertNotNull(activity.findViewById(R.id.myCell1));
		assertNotNull(activity.findViewById(R.id.myCell2));
		assertNotNull(activity.findViewById(R.id.myCell3));
		assertTrue(activity.myIconLoader.isLoading());

		// The second command leaves the banner showing.
		assertEquals(6, DGunsF.reqNativeCommand(cmds, 2));
		idle();
		assertEquals(View.VISIBLE, DGunsF.m_AdView.getVisibility());

		// The last command hides the banner, removes the icon cells and drops the icon loader.
		assertEquals(8, DGunsF.reqNativeCommand(cmds, 6));
		idle();
		assertEquals(View.INVISIBLE, DGunsF.m_AdView.getVisibility());
		assertNull(activity.findViewById(R.id.myCell1));
		assertNull(activity.myIconLoader);
	}

	@Test
	public void storeCodesOpenTheirMarketPages() {
		// Codes 100, 101 and 102 map, in that order, to these package ids on the market.
		String[] ids = {"jp.elritec.DGunsSP", "jp.elritec.DGunsZ", "jp.elritec.DGunsSP_IB"};
		for (int i = 0; i < ids.length; i++) {
			DGunsF.reqOpenFeintCommand(100 + i);
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=" + ids[i], intent.getDataString());
		}
		// Code 103 starts no activity.
		DGunsF.reqOpenFeintCommand(103);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backOpensQuitDialogAndYesFinishes() {
		AlertDialog dlg = openQuitDialog();
		ShadowAlertDialog shadow = shadowOf(dlg);
		assertEquals(R.drawable.icon, shadow.getIconId());
		assertEquals(activity.getString(R.string.quit_dlg_ttl), shadow.getTitle().toString());
		assertEquals(activity.getString(R.string.quit_dlg_msg), shadow.getMessage().toString());
		assertEquals(activity.getString(R.string.quit_dlg_y), dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.quit_dlg_n), dlg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Yes finishes the activity once its click has been handled.
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitDialogNoOrCancelResumesAndOtherKeysPassOn() {
		// No and cancel each resume the GL view without finishing the activity.
		openQuitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(glPaused());
		openQuitDialog().cancel();
		idle();
		assertFalse(glPaused());
		assertFalse(activity.isFinishing());

		// A key other than Back is not consumed.
		assertFalse(DGunsF.m_DGunsFSub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		// MSG_FINISH finishes the activity without showing a dialog.
		DGunsF.m_Handler.sendEmptyMessage(DGunsF.MSG_FINISH);
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachGlViewAndIconLoading() {
		// Command 1003 creates the icon loader that pause and resume then act on.
		DGunsF.reqNativeCommand(new int[] {1003, 0}, 0);
		idle();
		// Pause must stop both the GL view and icon loading, and resume must restart both.
		controller.pause();
		assertTrue(glPaused());
		assertFalse(activity.myIconLoader.isLoading());
		controller.resume();
		assertFalse(glPaused());
		assertTrue(activity.myIconLoader.isLoading());
	}
}
