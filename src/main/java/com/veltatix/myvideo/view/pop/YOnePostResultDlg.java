/*
 * A dialog that keeps its title and message in fields and copies them into its text views in
 * onStart, so both can be set before the views exist. The confirm button dismisses it.
 */
package com.veltatix.myvideo.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.veltatix.myvideo.R;

/**
 * Shows a message that came from the server or a background task, under a title, until the user
 * closes it.
 */
public class YOnePostResultDlg extends Dialog {
    private String mTitle;
    private String mMsg;
    private TextView mTvTitle;
    private TextView mTvMsg;

    public YOnePostResultDlg(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yone_post_result);
        mTvTitle = findViewById(R.id.tv_post_result_title);
        mTvMsg = findViewById(R.id.tv_post_result_msg);
        findViewById(R.id.tv_post_result_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTvTitle.setText(mTitle);
        mTvMsg.setText(mMsg);
    }

    public void setMsgTitle(String title) {
        mTitle = title;
    }

    /**
     * The message is stored before show(), because show() runs onCreate on the first show and then
     * onStart, which reads mMsg. A title takes effect only if setMsgTitle is called before this.
     */
    public void showMsg(String msg) {
        mMsg = msg;
        show();
    }
}
