/*
 * Stand-in for the AppLovin MAX ad SDK: the configuration handed to onSdkInitialized. It carries
 * nothing, since there is no ad network behind the stand-in.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
