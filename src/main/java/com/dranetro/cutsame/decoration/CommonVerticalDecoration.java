/*
 * A RecyclerView item decoration whose two overrides only call the base class, so items get no
 * extra offsets and nothing is drawn behind them.
 */
package com.dranetro.cutsame.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonVerticalDecoration extends RecyclerView.ItemDecoration {

    /**
     * The base implementation sets outRect to zero on every side.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
