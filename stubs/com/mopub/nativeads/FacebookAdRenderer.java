// A plain stand-in for MoPub's Facebook native ad renderer (MoPub SDK), used because the SDK is
// not served here.
package com.mopub.nativeads;

/**
 * Renders a native ad into the layout its FacebookViewBinder names, as the static renderer does;
 * only the title is filled in.
 */
public class FacebookAdRenderer extends MoPubStaticNativeAdRenderer {

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        super(viewBinder.viewBinder);
    }

    /**
     * Names the layout and the ids of its parts. Only the title is filled, so the other ids are
     * taken and not kept.
     */
    public static class FacebookViewBinder {

        final ViewBinder viewBinder;

        private FacebookViewBinder(ViewBinder viewBinder) {
            this.viewBinder = viewBinder;
        }

        public static class Builder {
            private final ViewBinder.Builder builder;

            public Builder(int layoutId) {
                this.builder = new ViewBinder.Builder(layoutId);
            }

            public Builder titleId(int titleId) {
                builder.titleId(titleId);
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
                return new FacebookViewBinder(builder.build());
            }
        }
    }
}
