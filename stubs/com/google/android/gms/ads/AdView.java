// Stand-in for Google Mobile Ads' banner view, which is not served here. It fetches nothing and
// stays an empty view in its layout slot.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike the library's AdView.
     */
    public void setAdListener(AdListener listener) {
    }
}
