package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veltatix.base.bean.MediaData;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.IAssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import testsupport.EditingScreen;
import testsupport.ServerStandIn;
import testsupport.Taps;

@RunWith(RobolectricTestRunner.class)
public class CustomStickerEffectActivityTest {

    /**
     * A picture cropped and saved: the custom sticker asset it becomes is listed, and taken from
     * the list (as the sticker panel's custom tab does) it is a sticker on the editor's timeline.
     */
    @Test
    public void aCustomStickerBecomesAnAssetAndASticker() throws Exception {
        EditingScreen.open();
        Application app = RuntimeEnvironment.getApplication();
        MediaData picture = new MediaData();
        File dog = new File(app.getCacheDir(), "dog.png");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB), "png", dog);
        picture.setPath(dog.getPath());

        Activity crop = Robolectric.buildActivity(CustomStickerClipActivity.class,
                new Intent(app, CustomStickerClipActivity.class).putExtra("bundle.data", picture)).setup().get();
        ShadowLooper.idleMainLooper();
        Taps.forgetLastTap();
        crop.findViewById(R.id.tv_confirm).performClick();
        ServerStandIn.await(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        String sticker = next.getStringExtra("file.path");
        assertTrue(new File(sticker).isFile());

        Activity effect = Robolectric.buildActivity(CustomStickerEffectActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        effect.findViewById(R.id.tv_confirm).performClick();
        assertTrue(effect.isFinishing());

        List<AssetInfo> custom = new ArrayList<>();
        AssetsManager.get().getCombinedLocalAssetList(22, new IAssetsManager.AssetCallback() {
            @Override
            public void onSuccess(List<AssetInfo> list) {
                custom.addAll(list);
            }

            @Override
            public void onFailure() {
            }
        });
        assertEquals(1, custom.size());
        assertEquals(sticker, custom.get(0).getCoverPath());
        MeicamStickerClip added = EditorEngine.getInstance().addCustomAnimatorSticker(custom.get(0).getAssetPath(),
                custom.get(0).getPackageId(), null, 1080, 606);
        assertEquals(sticker, added.getCustomAnimatedStickerImagePath());
    }
}
