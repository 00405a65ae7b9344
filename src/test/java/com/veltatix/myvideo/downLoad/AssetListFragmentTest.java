package com.veltatix.myvideo.downLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AssetListFragmentTest {

    @Test
    public void pagesThroughTheStickersAndDownloadsOne() throws InterruptedException {
        ServerStandIn.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssetListFragment fragment = new AssetListFragment();
        Bundle args = new Bundle();
        args.putInt("asset.type", 4);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_asset_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        // The stand-in holds 24 stickers: a page of 20, then, scrolled to the end, the other 4.
        ServerStandIn.await(() -> adapter.getData().size() == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        list.scrollToPosition(20);
        ServerStandIn.await(() -> adapter.getData().size() == 24);
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(24, adapter.getData().size());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Button download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        AssetInfo first = (AssetInfo) adapter.getItem(0);
        ServerStandIn.await(() -> first.isHadDownloaded());
        shadowOf(Looper.getMainLooper()).idle();
        Button done = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_download);
        assertEquals("已下载", done.getText().toString());
        assertTrue(done.isShown());
    }
}
