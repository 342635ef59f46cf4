// Stand-in for the ad service's Ad type: no ad network is reached from here.
package com.google.ads;

public interface Ad {
}
