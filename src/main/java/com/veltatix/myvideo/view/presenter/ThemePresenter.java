/*
 * Supplies the theme menu with its entries and keeps the menu in step with the timeline's theme
 * and newly added assets. getData puts two built-in entries, "more" and "none", ahead of the local
 * assets of type 1 and hands the list to the view. It then selects the entry whose package id
 * matches the current timeline theme. attachView registers an asset observer that merges added
 * type-1 assets into the adapter data, and detach unregisters it. Item clicks and confirm are sent
 * out as message events, and event 1037 moves the view's selection.
 */
package com.veltatix.myvideo.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.IAssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.observer.AssetObserver;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.MYThemeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：主题presenter
 */
public class ThemePresenter extends BaseConfirmPresenter<MYThemeMenu> {
    /**
     * Kept in a field so that detach unregisters the same instance that attachView registered.
     */
    private AssetObserver mAssetObserver;

    @Override
    public void getData(Context context) {
        // The two built-in entries fill indexes 0 and 1, so assets start at index 2; the callback
        // reads this same list.
        List<IBaseInfo> list = new ArrayList<>();
        //添加本地标识的更多
        IBaseInfo addInfo = new AssetInfo();
        addInfo.setName(context.getResources().getString(R.string.more));
        addInfo.setCoverId(R.drawable.more_icon);
        addInfo.setType(1);
        addInfo.setEffectMode(BaseInfo.EFFECT_MODE_BUILTIN);
        list.add(addInfo);

        //添加本地标识的无
        IBaseInfo noneInfo = new AssetInfo();
        noneInfo.setName(context.getResources().getString(R.string.no));
        noneInfo.setCoverId(R.drawable.none_icon);
        noneInfo.setType(1);
        noneInfo.setEffectMode(BaseInfo.EFFECT_MODE_BUILTIN);
        list.add(noneInfo);

        AssetsManager.get().getLocalAssetList(1, new IAssetsManager.AssetCallback() {

            /**
             * 得到 Asset 成功
             *
             * @param assetList Asset对象
             */
            @Override
            public void onSuccess(List<AssetInfo> assetList) {
                // A null or empty result still delivers the two built-in entries.
                if (assetList != null && assetList.size() > 0) {
                    list.addAll(assetList);
                }
                getView().onDataBack(list, 0);
                // Runs after the list is complete, so the returned index matches the delivered
                // data.
                getView().updateSelectPosition(getThemeSelection(list));
            }

            /**
             * 得到 Asset 失败
             */
            @Override
            public void onFailure() {
                // On failure only the built-in entries are shown and the selection is left
                // unchanged.
                getView().onDataBack(list, 0);
            }
        });
    }

    @Override
    public boolean updateData(int decimalProgress, boolean isReset) {
        // Always reports true without changing anything.
        return true;
    }

    @Override
    public void reset(List<IBaseInfo> infoList) {

    }

    @Override
    public void applyToAll() {

    }

    @Override
    public void attachView(MYThemeMenu view) {
        super.attachView(view);
        mAssetObserver = new AssetObserver() {
            @Override
            public void onAssetAdd(IBaseInfo info) {
                // Assets of any other type are ignored.
                if (info.getType() == 1) {
                    List<IBaseInfo> data = getView().getAdapter().getData();
                    boolean needAdd = true;
                    for (int i = 0; i < data.size(); i++) {
                        IBaseInfo iBaseInfo = data.get(i);
                        // Matching is by package id; the first match is updated in place, and only
                        // an unmatched asset is added to the view through onDataChanged.
                        if (info.getPackageId().equals(iBaseInfo.getPackageId())) {
                            iBaseInfo.update(info);
                            needAdd = false;
                            break;
                        }
                    }
                    if (needAdd) {
                        getView().onDataChanged(info);
                    }
                }
            }
        };
        AssetsManager.get().registerAssetObserver(mAssetObserver);
    }

    @Override
    public void detach() {
        super.detach();
        AssetsManager.get().unregisterAssetObserver(mAssetObserver);
    }

    @Override
    public void onProgressChanged(float currentVal, String text, boolean isReset) {

    }

    @Override
    public void onStopTrackingTouch() {

    }

    @Override
    public void confirm() {
        // Sends event 1024 with no payload.
        MessageEvent.sendEvent(1024);
    }

    /**
     * 当某项item被点击
     *
     * @param info       数据
     * @param isSelected 是否是被选中情况
     */
    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelected) {
        // Every click is forwarded, whatever isSelected is.
        MessageEvent.sendEvent(info, 1023);
    }

    /**
     * 获得主题轨道上的主题选中情况
     *
     * @param list 主题列表
     * @return int
     */
    private int getThemeSelection(List<IBaseInfo> list) {
        // Defaults to index 1, the "none" entry, when there is no theme, its package id is empty
        // or nothing matches. For example, with list [more, none, A, B] and the theme package id
        // of B, the result is 3.
        int select = 1;
        MeicamTheme theme = EditorEngine.getInstance().getCurrentTimeline().getMeicamTheme();
        if (theme != null) {
            String themePackageId = theme.getThemePackageId();
            if (!TextUtils.isEmpty(themePackageId)) {
                for (int i = 0; i < list.size(); i++) {
                    if (themePackageId.equals(list.get(i).getPackageId())) {
                        select = i;
                        break;
                    }
                }
            }
        }
        return select;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() == 1037) {
            // The int value is used directly as the adapter position.
            int position = event.getIntValue();
            getView().updateSelectPosition(position);
        }
    }
}
