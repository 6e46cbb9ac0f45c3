// A plain stand-in for MoPub's Facebook native ad renderer (MoPub SDK), used because the SDK is
// not served here.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Renders a native ad into the layout its FacebookViewBinder names; only the title is filled in.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {

    private final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, String title) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(title);
    }

    public static class FacebookViewBinder {

        final int layoutId;
        final int titleId;
        final int textId;
        final int mediaViewId;
        final int adIconViewId;
        final int adChoicesRelativeLayoutId;
        final int advertiserNameId;
        final int callToActionId;

        private FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.mediaViewId = builder.mediaViewId;
            this.adIconViewId = builder.adIconViewId;
            this.adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            this.advertiserNameId = builder.advertiserNameId;
            this.callToActionId = builder.callToActionId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int mediaViewId;
            private int adIconViewId;
            private int adChoicesRelativeLayoutId;
            private int advertiserNameId;
            private int callToActionId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public Builder mediaViewId(int mediaViewId) {
                this.mediaViewId = mediaViewId;
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                this.adIconViewId = adIconViewId;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                this.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            public Builder advertiserNameId(int advertiserNameId) {
                this.advertiserNameId = advertiserNameId;
                return this;
            }

            public Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
