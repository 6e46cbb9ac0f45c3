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

    /**
     * Names the layout and the ids of its parts. Only the title is filled, so the other ids are
     * taken and not kept.
     */
    public static class FacebookViewBinder {

        final int layoutId;
        final int titleId;

        private FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder textId(int textId) {
                return this;
            }

            public Builder mediaViewId(int mediaViewId) {
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                return this;
            }

            public Builder advertiserNameId(int advertiserNameId) {
                return this;
            }

            public Builder callToActionId(int callToActionId) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
