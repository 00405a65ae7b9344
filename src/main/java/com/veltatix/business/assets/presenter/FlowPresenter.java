package com.veltatix.business.assets.presenter;

import com.veltatix.business.assets.iview.AssetsView;

/**
 * The presenter of a FlowFragment: the asset list of the fragment's type.
 */
public class FlowPresenter extends AssetsPresenter<AssetsView> {
}
