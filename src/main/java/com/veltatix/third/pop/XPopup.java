/*
 * The Builder gathers the close rules into one PopupInfo, and asCustom gives that object to the
 * popup view, which reads it when Back or a tap arrives.
 */
package com.veltatix.third.pop;

import android.content.Context;

import com.veltatix.third.pop.core.BasePopupView;
import com.veltatix.third.pop.core.PopupInfo;

/**
 * Entry point for popups: a Builder sets how the popup may be closed and hands it the popup view.
 */
public class XPopup {

    public static class Builder {
        private final PopupInfo mPopupInfo = new PopupInfo();

        /**
         * The context is not kept.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            mPopupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            mPopupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            mPopupInfo.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * @return the popup view passed in, now set up by this builder
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            // The builder's own PopupInfo is handed over, not a copy: popups built by one builder
            // share it, and later builder calls change them too.
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }
    }
}
