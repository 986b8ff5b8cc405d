// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.nativead.NativeAd: a
// loaded ad with plain-text assets and a solid-colour icon.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Assets here are fixed and never null; the SDK fills them from the served ad, and optional ones
 * such as price, store or star rating may be null.
 */
public class NativeAd {
    private final Image icon = new Image(new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4)));

    /** Built by AdLoader's stand-in when a load succeeds. */
    public NativeAd(Context context) {
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "This is a test ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return "Free";
    }

    public String getStore() {
        return "Store";
    }

    public Double getStarRating() {
        return 4.5;
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return null;
        }

        public double getScale() {
            return 1.0;
        }
    }
}
