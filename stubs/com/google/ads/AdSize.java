// Stand-in for the ad network SDK's AdSize: the size of a banner.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
