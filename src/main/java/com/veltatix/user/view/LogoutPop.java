/*
 * Static helper that shows a small popup with the given text beside an anchor view; tapping the
 * text runs the caller's listener, if any, and then always closes the popup.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatix.user.R;

public class LogoutPop {
    public static void show(Context context, View anchor, String content, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_user_logout, null);
        TextView textView = (TextView) contentView.findViewById(R.id.content);
        textView.setText(content);
        PopupWindow popupWindow = new PopupWindow(contentView,
                +context.getResources().getDimensionPixelOffset(R.dimen.dp_px_297), context.getResources().getDimensionPixelOffset(R.dimen.dp_px_84));
        // The x offset of the anchor's width places the popup's left edge at the anchor's right
        // edge, just below it.
        popupWindow.showAsDropDown(anchor, anchor.getWidth(), 0);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // These settings come after the popup is already showing, so update() applies them to the
        // open window, letting outside touches close it.
        popupWindow.update();
        contentView.setOnClickListener(clickListener);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                popupWindow.dismiss();
            }
        });
    }
}
