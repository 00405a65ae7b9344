package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.bean.MediaData;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import testsupport.EditingScreen;
import testsupport.ServerStandIn;
import testsupport.Taps;

@RunWith(RobolectricTestRunner.class)
public class CustomStickerEffectActivityTest {

    /**
     * The sticker panel's custom tab, from the editing screen's bar: its add cell asks for a
     * picture; the picture cropped, an effect picked from the custom-sticker effects (downloaded
     * on the tap) and saved becomes a custom sticker asset of that effect, listed in the tab, and
     * tapped there it is a sticker of the picture with that effect on the editor's timeline.
     */
    @Test
    public void aCustomStickerBecomesAnAssetAndASticker() throws Exception {
        // Started before any screen opens, so the requests the screens make below have something
        // to answer them.
        ServerStandIn.start();
        DraftEditActivity editor = EditingScreen.open();
        editor.findViewById(R.id.menu_sticker).performClick();
        MYMultiBottomView panel = editor.findViewById(R.id.multi_bottom_view);
        ViewPager pager = panel.findViewById(R.id.viewPager);
        // The adapter is null until the panel has filled its tabs, and getCount() below would
        // throw before that.
        ServerStandIn.await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - 4); // the custom tab, before the three animation tabs
        // Runs the main-thread work already posted, so the selected fragment's view exists before
        // it is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView custom = panel.getSelectedFragment().getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for positions that are not bound, so the
        // list is first laid out to create its view holders.
        layout(custom);
        // Position 0 is the add cell, and its tap starts the single-picture picker instead of
        // adding a sticker.
        custom.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(MaterialSingleSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The default of 0 is read when the extra is absent, so a missing extra fails here rather
        // than passing silently.
        assertEquals(2, pick.getIntExtra("media.type", 0));

        Application app = RuntimeEnvironment.getApplication();
        MediaData picture = new MediaData();
        File dog = new File(app.getCacheDir(), "dog.png");
        // A blank 640×480 PNG is written to the cache so the crop screen has a real file to read.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB), "png", dog);
        picture.setPath(dog.getPath());
        Activity crop = Robolectric.buildActivity(CustomStickerClipActivity.class,
                new Intent(app, CustomStickerClipActivity.class).putExtra("bundle.data", picture)).setup().get();
        ShadowLooper.idleMainLooper();
        // Screens ignore a tap that comes too soon after the one before, so the last tap is
        // forgotten and the confirm below is not dropped.
        Taps.forgetLastTap();
        crop.findViewById(R.id.tv_confirm).performClick();
        // The crop's next screen is started only when its work completes, so the test waits for it
        // rather than reading it at once.
        ServerStandIn.await(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        String sticker = next.getStringExtra("file.path");
        assertTrue(new File(sticker).isFile());
        Activity effect = Robolectric.buildActivity(CustomStickerEffectActivity.class, next).setup().get();
        // Advances the looper by a second so the delayed work the effect screen posted on creation
        // gets to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView effects = effect.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> listed = (BaseQuickAdapter<?, ?>) effects.getAdapter();
        // The list is complete once the server's three effects are in it; laying it out any
        // earlier would bind an empty list.
        ServerStandIn.await(() -> listed.getData().size() == 3);
        layout(effects);
        // The picked item's package id is compared below against both the sticker on the timeline
        // and the saved asset.
        AssetInfo picked = (AssetInfo) listed.getItem(0);
        assertEquals(12, picked.getType());
        View cell = effects.findViewHolderForAdapterPosition(0).itemView;
        // isShown needs the cell and all of its parents to be visible, so a hidden list fails here
        // rather than at the click.
        assertTrue(cell.isShown());
        cell.performClick();
        // The effect is fetched when tapped, so the confirm waits until it reports itself
        // downloaded.
        ServerStandIn.await(picked::isHadDownloaded);
        effect.findViewById(R.id.tv_confirm).performClick();
        assertTrue(effect.isFinishing());

        // The tab still holds its adapter, which now has two items: the add cell at 0 and the new
        // custom sticker at 1.
        assertEquals(2, custom.getAdapter().getItemCount());
        layout(custom);
        Thread.sleep(600); // the tab ignores a tap within 500 ms of the last (the clock's own time)
        custom.findViewHolderForAdapterPosition(1).itemView.performClick();
        MeicamStickerClip added = (MeicamStickerClip) EditorEngine.getInstance().getCurrentTimeline()
                .findStickCaptionTrack(0).getCaptionStickerClip(0);
        assertEquals(sticker, added.getCustomAnimatedStickerImagePath());
        assertEquals(picked.getPackageId(), added.getPackageId());
        // The type-22 asset list is searched by the cropped file's path, and get() throws, failing
        // the test, if no entry has that path.
        AssetEntity saved = DbManager.get().getAssetDao().getAssetList(22).stream()
                .filter(entity -> sticker.equals(entity.getAssetPath())).findFirst().get();
        assertEquals(picked.getPackageId(), saved.getPackageId());
        DbManager.get().getAssetDao().deleteAsset(saved); // the database outlives the test
    }

    /**
     * Measures the list at exactly 1080×1920 and lays it out over the same box, so the
     * RecyclerView binds views for the positions that fit.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
