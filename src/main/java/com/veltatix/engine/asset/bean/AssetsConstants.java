/*
 * Fixed list requests, each naming the type, category and kind values a menu asks for.
 */
package com.veltatix.engine.asset.bean;

/**
 * The asset lists the menus ask for: asset type, category and kind as the server files them
 * (-1: not used to pick).
 */
public class AssetsConstants {

    public enum AssetsTypeData {
        /** Effects, first category ("dream"); the effect menu's tabs are the effect categories. */
        EFFECT_DREAM(7, 1, -1),
        STICKER(4, -1, -1),
        PROP(9, -1, -1),
        /** Sticker animations; the menu picks the kind (1 in, 2 out, 3 loop). */
        STICKER_ANIMATION(35, 1, -1),
        CAPTION_ANIMATION_IN(32, -1, 1),
        CAPTION_ANIMATION_OUT(33, -1, 2);

        /**
         * The menus read these values as they stand; the numbers are the server's, and nothing
         * here checks them.
         */
        public final int type;
        public final int category;
        public final int kind;

        AssetsTypeData(int type, int category, int kind) {
            this.type = type;
            this.category = category;
            this.kind = kind;
        }
    }
}
