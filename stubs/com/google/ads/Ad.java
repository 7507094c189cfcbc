// Stand-in for the ad network SDK's Ad: an ad that a listener hears of. No ad network is reached.
package com.google.ads;

public interface Ad {
}
