/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): its documented error codes. */
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int NETWORK_ERROR = -1000;
    public static final int NETWORK_TIMEOUT = -1001;
    public static final int NO_NETWORK = -1009;
}
