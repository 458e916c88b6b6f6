/*
 * Shows a banner ad inside a BannerTimerView. postBannerAdWithPosition hides the view, checks the
 * usage agreement and AppConfig.canShowInterstitial, creates an AdHandle bound to the view's ad
 * container, and defers loadBanner through anchorView.post. The handle is returned at once, before
 * any loading happens. BannerAdCallback reveals the view only after a successful load and may
 * start its countdown, and release tears down both the handle and the view.
 */
package com.selnoza.supermemory.java.ad;

import android.app.Activity;
import android.util.Size;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.Logger;
import config.AppConfig;

import ads.AdHandle;
import ads.AdSizeCalculator;

abstract public class BannerAdHelper {

    /**
     * Either argument may be null and each non-null one is released on its own, so the null handle
     * returned by a refused post can be passed straight in.
     */
    public static void release(AdHandle ad, BannerTimerView bannerAlertView) {
        if(null != ad) {
            ad.destroy();
        }
        if(null != bannerAlertView) {
            bannerAlertView.dismiss();
        }
    }

    public static void loadBanner(Activity activity, BannerTimerView bannerAlertView,String unitName, AdHandle ad) {
        Size adSize = AdSizeCalculator.computeAdSize(activity, bannerAlertView.getAdContainer(), unitName);
        ad.load(unitName,
                adSize.getWidth(),
                adSize.getHeight(),
                new BannerAdCallback(bannerAlertView));
    }

    public static class BannerAdCallback implements AdHandle.BannerLoadListener {
        public final BannerTimerView bannerAlertView;
        public BannerAdCallback(BannerTimerView bannerAlertView) {
            this.bannerAlertView = bannerAlertView;
        }

        @Override
        public void onLoaded(boolean loaded) {
            // A failed load leaves the view GONE, as postBannerAdWithPosition set it before
            // loading.
            if(loaded) {
                bannerAlertView.setVisibility(View.VISIBLE);
                // When useTimer is false the banner stays visible with no countdown. Otherwise it
                // hides itself after 10000 ms (10 seconds).
                if(bannerAlertView.isUseTimer()) {
                    bannerAlertView.startAutoDismiss(10000L, null);
                }
            }
        }
    }

    @Nullable
    public static AdHandle postBannerAd(Activity activity,
                                        View anchorView,
                                        BannerTimerView bannerAlertView,
                                        String bannerUnitName) {
        // Position 0 is handed to AdHandle.setPosition.
        return postBannerAdWithPosition(activity, anchorView, bannerAlertView, bannerUnitName, 0);
    }

    @Nullable
    public static AdHandle postBannerAdWithPosition(Activity activity,
                                                    View anchorView,
                                                    BannerTimerView bannerAlertView,
                                                    String bannerUnitName,
                                                    int adPosition) {
        if(null == bannerAlertView) {
            return null;
        }
        // The view is hidden before any check, so every null return below leaves no banner
        // showing.
        bannerAlertView.setVisibility(View.GONE);
        if(!AppConfig.isUsageAgreed()) {
            Logger.warn("BannerAdHelper", "postBannerAd: should NOT be called when privacy is not agree");
            return null;
        }
        // When canShowInterstitial is false this returns null and no AdHandle is created.
        if(AppConfig.canShowInterstitial(activity)) {
            AdHandle ad = new AdHandle(activity, bannerAlertView.getAdContainer()).setPosition(adPosition);
            bannerAlertView.setVisibility(View.GONE);
            anchorView.post(() -> loadBanner(activity, bannerAlertView, bannerUnitName, ad));
            return ad;
        }
        return null;
    }

}
