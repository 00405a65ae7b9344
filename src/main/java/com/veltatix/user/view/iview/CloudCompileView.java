package com.veltatix.user.view.iview;

import com.veltatix.base.model.IBaseView;

/**
 * The cloud compile box (its tabs load their own lists).
 */
public interface CloudCompileView extends IBaseView {
}
