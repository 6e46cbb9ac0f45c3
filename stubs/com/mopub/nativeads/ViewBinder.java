// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.nativeads;

/**
 * Names a native ad layout and the ids of its parts. The stand-in fills only the title, so the
 * other ids are taken and not kept.
 */
public class ViewBinder {

    final int layoutId;
    final int titleId;

    private ViewBinder(Builder builder) {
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

        public Builder mainImageId(int mainImageId) {
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            return this;
        }

        public Builder sponsoredTextId(int sponsoredTextId) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
