/*
 * An audio effect entry that keeps its own effect id and an optional cover given as a mipmap
 * resource name.
 */
package com.veltatix.myvideo.edit.record;

import android.text.TextUtils;

import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.engine.bean.BaseInfo;

public class AudioFxInfo extends BaseInfo {
    private String coverName;

    private String effectId;

    @Override
    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    @Override
    public String getEffectId() {
        return effectId;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    /**
     * An empty or null coverName falls back to BaseInfo's cover id. Otherwise ResourceUtils
     * resolves the name to a mipmap resource id.
     */
    @Override
    public int getCoverId() {
        if (TextUtils.isEmpty(coverName)) {
            return super.getCoverId();
        } else {
            return ResourceUtils.getMipmapIdByName(coverName);
        }
    }
}
