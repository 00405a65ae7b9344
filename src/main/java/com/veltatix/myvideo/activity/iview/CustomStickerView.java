/*
 * Single callback handing the view a list of sticker entries as IBaseInfo items.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.engine.interf.IBaseInfo;

import java.util.List;

public interface CustomStickerView extends IBaseView {
    void onStickerBack(List<IBaseInfo> stickerList);
}
