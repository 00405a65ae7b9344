/*
 * View contract with two callbacks: one receives the list of media sections, the other a changed
 * item position.
 */
package com.veltatix.myvideo.fragment.iview;

import com.veltatix.base.bean.MediaSection;
import com.veltatix.base.model.IBaseView;

import java.util.List;

public interface MediaView extends IBaseView {

    void onMediaBack(List<MediaSection> sections);

    void onItemChange(int position);
}
