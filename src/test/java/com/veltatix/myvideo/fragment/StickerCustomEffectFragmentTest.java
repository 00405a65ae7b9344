package com.veltatix.myvideo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StickerCustomEffectFragmentTest {

    @Test
    public void listsStickerEffectsAndHandsOnOneOnceDownloaded() throws InterruptedException {
        ServerStandIn.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        StickerCustomEffectFragment fragment = StickerCustomEffectFragment.create().setOnEventListener(clicked::add);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerStandIn.await(() -> adapter.getData().size() == 3);

        // Not downloaded yet: the tap downloads it, and it is handed on once installed.
        AssetInfo effect = (AssetInfo) adapter.getItem(1);
        assertEquals(12, effect.getType());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ServerStandIn.await(() -> !clicked.isEmpty());
        assertEquals(effect.getPackageId(), clicked.get(0));
        assertTrue(effect.isHadDownloaded());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cover).isSelected());
    }
}
