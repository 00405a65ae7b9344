package com.veltatix.user.view.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.user.view.iview.CloudCompileView;

/**
 * The presenter of the cloud compile box; its tabs have their own (CloudDraftPresenter).
 */
public class CloudCompilePresenter extends Presenter<CloudCompileView> {
}
