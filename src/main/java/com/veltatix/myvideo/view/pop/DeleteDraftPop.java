/*
 * Centered confirmation popup for deleting a project, sized from two dimension resources, that
 * forwards a delete or cancel tap to EventListener. create sets the listener through
 * setEventListener before handing the view to XPopup, and onCreate binds the two buttons.
 */
package com.veltatix.myvideo.view.pop;

import android.content.Context;
import android.view.View;

import com.veltatix.myvideo.R;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;

/**
 * @Desc 删除项目
 */
public class DeleteDraftPop extends CenterPopupView {

    private EventListener mListener;

    public static DeleteDraftPop create(Context context, EventListener listener) {
        DeleteDraftPop pop = (DeleteDraftPop) new XPopup.Builder(context)
               .asCustom(new DeleteDraftPop(context).setEventListener(listener));
        return pop;
    }

    public DeleteDraftPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete_draft;
    }

    @Override
    protected int getPopupWidth() {
        // Width and height come from dimension resources converted to pixels and truncated to int.
        return (int) getResources().getDimension(R.dimen.dp_px_660);
    }

    @Override
    protected int getPopupHeight() {
        return (int) getResources().getDimension(R.dimen.dp_px_375);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss, and the popup closes even when no
                // listener is set.
                if (mListener != null) {
                    mListener.onDelete();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss sits inside the null check, so with no listener a cancel tap leaves
                // the popup open.
                if (mListener != null) {
                    dismiss();
                    mListener.onCancel();
                }
            }
        });
    }


    /**
     * Returns this so that create can chain it inside asCustom.
     */
    public DeleteDraftPop setEventListener(EventListener listener) {
        mListener = listener;
        return this;
    }

    public interface EventListener {
        void onDelete();

        void onCancel();
    }
}
