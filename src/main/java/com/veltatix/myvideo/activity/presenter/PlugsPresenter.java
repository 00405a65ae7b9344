/*
 * Presenter for PlugsView, adding nothing to the inherited Presenter behavior.
 */
package com.veltatix.myvideo.activity.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.myvideo.activity.iview.PlugsView;

public class PlugsPresenter extends Presenter<PlugsView> {

}
