// Stand-in for an ad SDK's entry point a.c(Activity), under the SDK's own name. It only logs
// that it was started; no ad network is reached.
package jp.bxbmk.dfqkjq.himgexn;

import android.app.Activity;
import android.util.Log;

public class a {
	public static void c(Activity activity) {
		Log.d("a", "stand-in started for " + activity.getLocalClassName());
	}
}
