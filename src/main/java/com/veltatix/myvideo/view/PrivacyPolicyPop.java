/*
 * create builds the popup with the agree callback and hands it to XPopup with back and outside
 * dismissal off. onCreate then fills the text and wires the two buttons.
 */
package com.veltatix.myvideo.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;

/**
 * The privacy consent asked on first use, with links to the agreement and the privacy policy.
 * Agreeing is remembered (PreferencesManager.isAgreePrivacy) and then reported to the caller;
 * declining only closes the popup, so it is asked again next time. Back and outside taps do not
 * close it.
 */
public class PrivacyPolicyPop extends CenterPopupView {
    private Runnable mOnAgree;

    public static PrivacyPolicyPop create(Activity activity, Runnable onAgree) {
        PrivacyPolicyPop pop = new PrivacyPolicyPop(activity);
        // Set before the popup is shown, since the agree button reads it when clicked.
        pop.mOnAgree = onAgree;
        return (PrivacyPolicyPop) new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(pop);
    }

    public PrivacyPolicyPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_privacy_policy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView content = findViewById(R.id.tv_privacy_content);
        YOneCommonUtil.interceptHyperLink(content, getContext().getString(R.string.privacy_policy_content));
        // Disagree stores nothing, so isAgreePrivacy keeps its earlier value.
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> {
            // The choice is saved before the callback runs, so the callback already sees it as
            // agreed; dismiss comes first, and a null callback is skipped.
            PreferencesManager.get().setAgreePrivacy(true);
            dismiss();
            if (mOnAgree != null) {
                mOnAgree.run();
            }
        });
    }
}
