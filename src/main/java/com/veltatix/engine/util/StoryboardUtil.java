package com.veltatix.engine.util;

import android.text.TextUtils;

import com.veltatix.engine.bean.CommonData;
import com.veltatix.engine.bean.CutData;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the crop of a clip from the old storyboard format: the description strings (XML) of its
 * "Storyboard" crop and transform effects, whose parameters are {@code <param name="..."
 * value="..."/>} elements.
 */
public class StoryboardUtil {
    private static final Pattern PARAM = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"");
    private static final String[] TRANSFORM_KEYS = {"transX", "transY", "scaleX", "scaleY", "rotationZ"};

    /**
     * The crop as the crop screen takes it (old data): the transform's parameters, the
     * translations scaled by the share of the frame the picture takes (relativeSize, x and y),
     * and the ratio of the crop's "width" and "height" (free when it has none). Missing values
     * keep the unmoved, unscaled crop.
     */
    public static CutData parseStoryToCatData(String cropperDescription, String transformDescription, float[] relativeSize) {
        CutData cutData = new CutData();
        Map<String, Float> transform = params(transformDescription);
        for (String key : TRANSFORM_KEYS) {
            Float value = transform.get(key);
            float plain = key.startsWith("scale") ? 1 : 0;
            float scale = relativeSize == null ? 1 : "transX".equals(key) ? relativeSize[0] : "transY".equals(key) ? relativeSize[1] : 1;
            cutData.putTransformData(key, value == null ? plain : value * scale);
        }
        Map<String, Float> cropper = params(cropperDescription);
        Float width = cropper.get("width");
        Float height = cropper.get("height");
        if (width != null && height != null && width > 0 && height > 0) {
            cutData.setRatioValue(width / height);
            cutData.setRatio(CommonData.AspectRatio.getAspect(width / height));
        }
        return cutData;
    }

    private static Map<String, Float> params(String description) {
        Map<String, Float> params = new HashMap<>();
        if (TextUtils.isEmpty(description)) {
            return params;
        }
        Matcher matcher = PARAM.matcher(description);
        while (matcher.find()) {
            try {
                params.put(matcher.group(1), Float.parseFloat(matcher.group(2)));
            } catch (NumberFormatException e) {
                // a parameter that is no number is not one of the crop's
            }
        }
        return params;
    }
}
