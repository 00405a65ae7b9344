/*
 * Shows and dismisses the speech-recognition caption view in the top container. A false
 * isIdentifySuccess opens a fresh IdentifyCaptionView, and a true one shows the complete state on
 * whichever such view is showing and then dismisses it.
 */
package com.veltatix.myvideo.activity.presenter;

import com.veltatix.myvideo.view.IdentifyCaptionView;
import com.veltatix.myvideo.view.TopContainer;
import com.veltatix.speaker.VoiceDictationHelper;

public class TopViewHelper {

    private TopContainer mTopView;

    public TopViewHelper(TopContainer topView) {
        mTopView = topView;
    }

    public void showIdentifyView(boolean delay, boolean isIdentifySuccess) {
        if (isIdentifySuccess) {
            // Does nothing when the container shows some other view or none.
            if (mTopView.getShowView() instanceof IdentifyCaptionView) {
                ((IdentifyCaptionView) mTopView.getShowView()).showIdentifyComplete();
                if (delay) {
                    // With delay, the container closes 500 ms after the complete state is shown;
                    // otherwise it closes at once.
                    mTopView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTopView.dismissView();
                        }
                    }, 500);
                } else {
                    mTopView.dismissView();
                }
            }
        } else {
            IdentifyCaptionView identifyCaptionView = new IdentifyCaptionView(mTopView.getContext());
            identifyCaptionView.setEventListener(new IdentifyCaptionView.EventListener() {
                @Override
                public void onDismiss() {
                    VoiceDictationHelper.get().cancelDictation();
                    mTopView.dismissView();
                }
            });
            identifyCaptionView.showIdentify();
            mTopView.showView(identifyCaptionView);
        }
    }
}
