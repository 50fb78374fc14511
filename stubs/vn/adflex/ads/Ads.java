/*
 * Stand-in for an Adflex ad, banner or interstitial, as its listener receives it.
 */
package vn.adflex.ads;

public interface Ads {
}
