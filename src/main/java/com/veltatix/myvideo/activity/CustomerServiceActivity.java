/*
 * Shows a customer-service screen with a contact email and a code image that the user can save
 * with a long press. initData decodes a bundled bitmap as the default for saveCodeBitmap.
 * requestData fetches the contact info, writes the email into mTvEmail, and replaces
 * saveCodeBitmap with a copy of the downloaded code image when the response has one. A long press
 * on the drawee view passes whichever bitmap is current to YOneCommonUtil.saveCode. The back icon
 * and the relativeLayout area both close the screen.
 */
package com.veltatix.myvideo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.PermissionUtils;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.bean.FrontBean;
import com.veltatix.user.yone.YOneUserState;

import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView image;
	private ImageView mIvBack;
	private TextView tv_saveecode;
    /**
     * Package-private and reassigned from the image pipeline callback. It holds the bundled bitmap
     * until a download succeeds, and a failed download leaves it unchanged.
     */
    Bitmap saveCodeBitmap;
    private TextView mTvEmail;


    @Override
	protected int bindLayout() {
		return R.layout.activity_custom_service;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        // Decoded up front so a long press before a download completes, or when none is given,
        // still has a bitmap to save.
        saveCodeBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_custom_s_ecode);
    }

    @Override
    protected void requestData() {
        getCustomInfo();
    }

    private void getCustomInfo() {
        HashMap<String, String> customMap = new HashMap<>();
        // The parameter map is empty and the user token is passed separately. onError does
        // nothing, so the email text and the bitmap stay as they were set at startup.
        AppYOneNetAPi.getCustomInfo(null, YOneUserState.get().getToken(), customMap, new YoneRequestCallback<FrontBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<FrontBean> response) {
                // The email and the code image are checked independently, so either one may be
                // missing without affecting the other.
                if (response != null && response.getObj() != null) {
                    if (!TextUtils.isEmpty(response.getObj().getEmail())){
                        mTvEmail.setText("邮箱："+response.getObj().getEmail());
                    }
                    if (!TextUtils.isEmpty(response.getObj().getCodeImg())) {
                        YOneCommonUtil.downImage(Uri.parse(response.getObj().getCodeImg()), new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                // The pipeline's bitmap is only valid during this call, so keep a copy.
                                Bitmap copy = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
                                if (copy != null) {
                                    saveCodeBitmap = copy;
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<FrontBean> response) {
            }
        });
    }

    @Override
	protected void initView() {
		mIvBack = findViewById(R.id.iv_back);
		tv_saveecode = findViewById(R.id.tv_saveecode);
        mTvEmail = findViewById(R.id.textView4);
		image = findViewById(R.id.imageView);

        // Tapping the relativeLayout area finishes the screen, like the back icon.
        findViewById(R.id.relativeLayout).setOnClickListener(view -> {
            finish();
        });
        initListener();
	}


    private void hideView(View... views) {
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                YOneCommonUtil.saveCode(saveCodeBitmap);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
	}

    private void requestPermission(PermissionUtils.FullCallback callback, String... permission) {
        boolean isGroupGranted = PermissionUtils.isGroupGranted(permission);
        if (!isGroupGranted) {
            PermissionUtils.permission(permission)
                    .callback(callback)
                    .request();
        }
    }


    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onClick(View v) {
		// The back icon is the only view that uses this listener, so it is the only id checked.
		int i = v.getId();
		if (i == R.id.iv_back) {
			onBackPressed();
		}
	}
}
