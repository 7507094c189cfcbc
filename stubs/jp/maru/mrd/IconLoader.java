// Stand-in for the icon ad SDK's IconLoader: it keeps whether it is loading, and fetches no icons.
package jp.maru.mrd;

import android.content.Context;

public class IconLoader<T> {
	private boolean loading;

	public IconLoader(String packageName, Context context) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void startLoading() {
		loading = true;
	}

	public void stopLoading() {
		loading = false;
	}

	public boolean isLoading() {
		return loading;
	}
}
