/*
 * Static helpers that treat a null collection or map as empty, check whether an int is a valid
 * position in a collection, and build rounded-corner GradientDrawable shapes from a stroke, radius
 * and fill colour.
 */
package com.veltatix.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Collection;
import java.util.Map;

public class CommonUtils {

    /**
     * A null collection counts as empty, so callers need no separate null check before using this.
     */
    public static <T extends Collection> boolean isEmpty(T t) {
        return t == null || t.isEmpty();
    }

    public static <T extends Map> boolean isEmpty(T t) {
        return t == null || t.isEmpty();
    }

    /**
     * @param index 判断index是否集合的可用索引值
     * @return false 为不可用索引
     */
    public static <T extends Collection> boolean isIndexAvailable(int index, T t) {
        if (t == null) {
            return false;
        }
        // For a collection of size 3, indexes 0 to 2 pass while -1 and 3 fail.
        return index >= 0 && index < t.size();
    }

    /**
     * @param strokeWidth 边框宽度
     * @param strokeColor 边框颜色
     * @param radius      圆角大小
     * @param fillColor   边框内部填充颜色，-1 表示不填充
     * @return 自定义drawable
     */
    public static Drawable getRadiusDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // -1 is also the int value of opaque white (0xFFFFFFFF), so passing that colour leaves the
        // shape unfilled as well.
        if (fillColor != -1) {
            gradientDrawable.setColor(fillColor);
        }
        if (radius > 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    /**
     * 生成shape drawable
     */
    public static Drawable getRadiusDrawable(int radius, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (fillColor != -1) {
            gradientDrawable.setColor(fillColor);
        }
        if (radius > 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        return gradientDrawable;
    }
}
