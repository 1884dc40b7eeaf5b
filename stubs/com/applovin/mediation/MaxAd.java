/*
 * Stand-in for the AppLovin MAX ad SDK: a loaded ad. The stand-in never loads one.
 */
package com.applovin.mediation;

public interface MaxAd {
}
