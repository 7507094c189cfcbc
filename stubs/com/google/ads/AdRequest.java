// Stand-in for the ad network SDK's AdRequest: a request for one ad, and why one failed.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
