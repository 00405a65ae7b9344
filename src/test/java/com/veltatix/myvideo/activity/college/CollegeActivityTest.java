/*
 * Robolectric tests of CollegeActivity, run against the server that ServerStandIn starts. setUp
 * opens the screen and waits for its first page of 15 rows. Helpers scroll the RecyclerView and
 * run the main looper so holders are bound before they are read. Clicks on picture and video rows
 * are followed through the intents they start into PreImageActivity and PreVideoActivity.
 * Load-more appends the next page and refresh replaces the list with page one. The second test
 * points YOneServerClient.DEFAULT_URL at a closed port for one load-more, then checks that the
 * retry fetches that page.
 */
package com.veltatix.myvideo.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.adapter.CollegeBaseHolder;
import com.veltatix.myvideo.activity.college.adapter.CollegeGridHolder;
import com.veltatix.myvideo.activity.college.adapter.CollegeSingleImgHolder;
import com.veltatix.myvideo.activity.college.adapter.CollegeVideoHolder;
import com.veltatix.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CollegeActivityTest {
    private CollegeActivity mActivity;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;

    @Before
    public void setUp() throws InterruptedException {
        // Starts the server that the screen's requests go to.
        ServerStandIn.start();
        // Opened as MeFragment's r_college row starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeActivity.class);
        // setup() drives the screen to resumed, so the first page request is sent before the test
        // starts waiting.
        mActivity = Robolectric.buildActivity(CollegeActivity.class, intent).setup().get();
        mRecycler = mActivity.findViewById(R.id.recycler);
        mRefreshLayout = mActivity.findViewById(R.id.refreshLayout);
        // A first page is 15 rows here: the next page adds 5 more, and the server has none after
        // that.
        ServerStandIn.await(() -> itemCount() == 15);
    }

    private int itemCount() {
        return mRecycler.getAdapter().getItemCount();
    }

    /** Lets the refresh layout's animations and the screen's layout run. */
    private static void settle() {
        // idleFor moves the looper's clock on by two seconds, which runs delayed work such as
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Rows off the screen have no holder, so the list is scrolled to the position and laid out
     * before the holder is looked up; a row that is not bound still gives null.
     */
    private CollegeBaseHolder holderAt(int position) {
        mRecycler.scrollToPosition(position);
        settle();
        return (CollegeBaseHolder) mRecycler.findViewHolderForAdapterPosition(position);
    }

    private static Activity open(Intent intent, Class<? extends Activity> screen) {
        // The intent must name the expected screen before it is started, so a click that opened
        // some other screen fails here.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void feedPagesRefreshesAndOpensPicturesAndVideos() throws InterruptedException {
        String files = StandInServer.baseUrl() + "files/college/";
        assertEquals("第1课", holderAt(0).tv_content.getText().toString());
        assertEquals("剪辑学院", holderAt(0).tv_name.getText().toString());
        // Row 2 holds four pictures shown in two columns.
        CollegeGridHolder grid = (CollegeGridHolder) holderAt(2);
        assertEquals(4, grid.pic_recycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.pic_recycler.getLayoutManager()).getSpanCount());

        // A single picture opens in the zoomable viewer, loaded from the server.
        ((CollegeSingleImgHolder) holderAt(1)).iv_single_img.performClick();
        // The click does not start the viewer itself; its intent is taken from the shadow and
        // started by open.
        Intent pictureIntent = shadowOf(mActivity).getNextStartedActivity();
        ArrayList<String> pictures = pictureIntent.getStringArrayListExtra("list");
        assertEquals(List.of(files + "pic-0.png"), pictures);
        PhotoView photoView = open(pictureIntent, PreImageActivity.class).findViewById(R.id.iv_img);
        // The picture loads from the server asynchronously, so the drawable stays null until the
        // download is done.
        ServerStandIn.await(() -> photoView.getDrawable() != null);
        Drawable picture = photoView.getDrawable();
        // 320 by 240 are the dimensions of the picture the server serves.
        assertEquals(320, picture.getIntrinsicWidth());
        assertEquals(240, picture.getIntrinsicHeight());

        // A video's cover opens the player on the video's URL.
        ((CollegeVideoHolder) holderAt(4)).iv_thumb.performClick();
        Intent videoIntent = shadowOf(mActivity).getNextStartedActivity();
        VideoView videoView = open(videoIntent, PreVideoActivity.class).findViewById(R.id.videoView);
        assertEquals(files + "video-5.mp4", shadowOf(videoView).getVideoPath());
        // The player is already playing once the screen has been set up.
        assertTrue(videoView.isPlaying());

        // The next page is appended as five new rows; the server has no page after it, so
        // load-more turns off.
        List<String> signals = new ArrayList<>();
        // Recording insertions shows the next page was added at the end (15+5) rather than set as
        // a new list.
        mRecycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                signals.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        // autoLoadMore returns true when it starts a load.
        assertTrue(mRefreshLayout.autoLoadMore());
        settle();
        ServerStandIn.await(() -> itemCount() == 20);
        assertEquals(List.of("inserted 15+5"), signals);
        assertEquals("第16课", holderAt(15).tv_content.getText().toString());
        assertEquals("第20课", holderAt(19).tv_content.getText().toString());
        settle();
        // With the last page reached, load-more is off and autoLoadMore returns false.
        assertFalse(mRefreshLayout.autoLoadMore());

        // A pull to refresh starts again at the first page, in place of the list.
        assertTrue(mRefreshLayout.autoRefresh());
        settle();
        ServerStandIn.await(() -> itemCount() == 15);
        assertEquals("第1课", holderAt(0).tv_content.getText().toString());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // The URL is saved so it can be put back after the failing request.
        String server = YOneServerClient.DEFAULT_URL;
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves that port with no listener,
        // so the request fails at connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The connection drops: nothing listens there any more.
        YOneServerClient.DEFAULT_URL = "http://127.0.0.1:" + closedPort + "/";
        try {
            assertTrue(mRefreshLayout.autoLoadMore());
            settle();
            // The load ends with the failed request, and the layout stops loading.
            ServerStandIn.await(() -> !mRefreshLayout.isLoading());
        } finally {
            // Restoring the URL in finally keeps the retry and any later tests on the working
            // server.
            YOneServerClient.DEFAULT_URL = server;
        }
        settle();
        // The failed load added no rows.
        assertEquals(15, itemCount());

        // The retry fetches the page that failed, so 20 rows result and row 15 is that page's
        // first item.
        assertTrue(mRefreshLayout.autoLoadMore());
        settle();
        ServerStandIn.await(() -> !mRefreshLayout.isLoading());
        settle();
        assertEquals(20, itemCount());
        assertEquals("第16课", holderAt(15).tv_content.getText().toString());
    }
}
