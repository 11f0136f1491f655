/*
 * Lets a view ask its host activity to show or hide the banner ad.
 */
package com.quavavo.russianroulette;

public interface MyAdListener {
    void showBannerAd();
    void hideBannerAd();
}
