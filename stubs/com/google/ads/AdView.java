// Stand-in for the ad network SDK's AdView: an empty banner view. There is no ad network here, so
// every loadAd fails with NETWORK_ERROR, told to the listener on the main thread.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.d("AdView", "stand-in: no ad network, " + AdRequest.ErrorCode.NETWORK_ERROR);
			if (listener != null) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
			}
		});
	}
}
