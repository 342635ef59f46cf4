// Stand-in for the ad service's request: it carries nothing, no ad is fetched.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST
    }
}
