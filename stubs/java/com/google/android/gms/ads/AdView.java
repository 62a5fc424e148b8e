package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads SDK's banner view. It shows nothing; a load answers its listener on the
 * main thread afterwards, as the SDK does: loaded when {@link MobileAds#fill} is set, else no fill.
 */
public class AdView extends FrameLayout {
    private AdListener listener;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: the last request loaded. */
    public AdRequest getRequest() {
        return request;
    }

    /**
     * Unlike the SDK, never throws when size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (MobileAds.fill) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
