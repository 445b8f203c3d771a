/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the configuration it reports. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
