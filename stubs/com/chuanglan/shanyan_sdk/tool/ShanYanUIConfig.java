// Stand-in for ShanYanUIConfig of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the look of the login page, built from its settings (kept here; the
// page is never shown).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, build() passes only a copy of the custom views into the config. The navigation and
 * button texts, the images and the privacy alert view stay in the Builder, and most other setters
 * ignore their arguments. This is unlike the Shanyan SDK, whose config carries these settings to
 * the login page it draws.
 */
public class ShanYanUIConfig {

    private final List<View> customViews;

    private ShanYanUIConfig(List<View> customViews) {
        this.customViews = customViews;
    }

    public static class Builder {
        private final List<View> customViews = new ArrayList<>();
        private View privacyAlertView;
        private String navText;
        private String logBtnText;
        private Drawable logBtnImg;
        private Drawable checkedImg;

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            checkedImg = drawable;
            return this;
        }

        public Builder setCheckBoxTipDisable(boolean disable) {
            return this;
        }

        public Builder addCustomPrivacyAlertView(View view) {
            privacyAlertView = view;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inTitleBar,
                                     ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumFieldHeight(int height) {
            return this;
        }

        public Builder setNumFieldOffsetX(int x) {
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean underline) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean center) {
            return this;
        }

        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            logBtnImg = drawable;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new ArrayList<>(customViews));
        }
    }
}
