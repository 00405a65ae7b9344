/*
 * Pairs a menu view with its presenter. The presenter is attached to a view and loads the menu's
 * items with getData. It turns item clicks, bar moves and confirm into edits. The view receives
 * the item list, single changed items and the selected position.
 */
package com.veltatix.myvideo.view.interf;

import android.content.Context;

import com.veltatix.engine.interf.IBaseInfo;

import java.util.List;

/**
 * The confirm menus (BaseConfirmMenuView) and their presenters.
 */
public interface AdjustViewContract {

    /**
     * T is the item type the menu lists. onDataBack hands over the whole list together with a
     * position, and onDataChanged hands over one item.
     */
    interface MvpView<T> {
        void initView();

        void initData();

        /**
         * Shows the strength bar at the fraction (0 to 1) of its range.
         */
        void setProgress(float percent);

        void onDataBack(List<T> data, int position);

        void onDataChanged(T data);

        void updateSelectPosition(int selectPosition);
    }

    /**
     * @param <V> the menu
     * @param <S> its items
     */
    interface Presenter<V, S> {
        void attachView(V view);

        void detach();

        V getView();

        void getData(Context context);

        /**
         * The menu's sub-type tab changed (or the list is to be made again); true when handled.
         */
        boolean updateData(int subType, boolean isReset);

        void applyToAll();

        void onItemClicked(S info, boolean isSelected);

        /**
         * The strength bar moved to the value (text: its label).
         */
        void onProgressChanged(float value, String text, boolean fromUser);

        void reset(List<IBaseInfo> infoList);

        void onStopTrackingTouch();

        void confirm();
    }
}
