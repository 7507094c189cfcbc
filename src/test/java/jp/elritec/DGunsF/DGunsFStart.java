package jp.elritec.DGunsF;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: launches DGunsF as Android would, with the app's log on standard output, and
 * prints what is on the screen. Run with mvn -B test -Dtest=DGunsFStart.
 */
@RunWith(RobolectricTestRunner.class)
public class DGunsFStart {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		DGunsF activity = Robolectric.buildActivity(DGunsF.class).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper();
		System.out.println("title: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " id " + view.getId();
		String shown = view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
		System.out.println(indent + view.getClass().getName() + id + " " + shown + " "
				+ view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
