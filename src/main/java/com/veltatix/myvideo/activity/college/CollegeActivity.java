/*
 * Shows a paged list of colleges loaded from the app/knowledge/college endpoint on the assets
 * host, with pull-to-refresh and pull-up load-more. initData wires the back button, the list and
 * both gesture listeners, then loads page 1. Each gesture changes pageNum and calls loadData,
 * whose callback replaces or appends adapter data depending on whether pageNum is 1. pageNum is
 * shared by the listeners and the callback, so it must still hold the requested page when the
 * response arrives.
 */
package com.veltatix.myvideo.activity.college;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.adapter.CollegeAdapter;
import com.veltatix.myvideo.activity.college.vo.CollegeInfo;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.yone.YOneUserState;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class CollegeActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recycler;

    /**
     * Copied from each successful response; when false, load-more is switched off so pull-up stops
     * asking for pages.
     */
    boolean hasNextPage = true;
    /**
     * 1-based page sent with each request; refresh resets it to 1 and load-more raises it before
     * loading, e.g. the second pull-up after a first load asks for page 3.
     */
    int pageNum = 1;
    int pageSize = 15;

    CollegeAdapter collegeAdapter;


    @Override
    protected void initView() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_college;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        collegeAdapter = new CollegeAdapter(this);
        recycler.setAdapter(collegeAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }
        });
        // The first load runs with pageNum still 1, so its result goes through refreshData.
        loadData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    //加载学院列表
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as strings, e.g. pageNum "2" and pageSize "15" for the first
        // load-more.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        Map<String, String> mapToken = new HashMap<>();
        mapToken.put("Content-Type", "application/json");
        // The token is read at call time, so every request carries the user state current at that
        // moment.
        mapToken.put("token", YOneUserState.get().getToken());
        YOneServerClient.get().getWithHeader(null, YOneServerClient.getAssetsHost(), "app/knowledge/college", mapToken, params, new YoneRequestCallback<CollegeInfo>() {
            @Override
            public void onSuccess(YoneBaseResponse<CollegeInfo> response) {
                CollegeInfo collegeInfo = response.getObj();
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                hasNextPage = collegeInfo.isHasNextPage();
                refreshLayout.setEnableLoadMore(hasNextPage);
                // Page 1 replaces the list through refreshData; any later page is handed to
                // loadMore.
                if(pageNum==1){
                    collegeAdapter.refreshData(collegeInfo.getList());
                }else{
                    collegeAdapter.loadMore(collegeInfo.getList());
                }
            }

            @Override
            public void onError(YoneBaseResponse<CollegeInfo> response) {
                // On error the list stays as it was and a failed load-more gives its page back, so
                // the next attempt asks for it again; the indicators are stopped.
                if (pageNum > 1) pageNum--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called by SmartRefreshLayout when it needs a default header; the creator itself is
            // registered once, when this class is first initialized.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header gets a height of 60, a 12sp title, no last-update time and zero-size
                // progress and arrow drawables.
                layout.setHeaderHeight(60);
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setEnableLastTime(false);
                classicsHeader.setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 12);
                classicsHeader.setDrawableProgressSizePx(0);
                classicsHeader.setDrawableArrowSizePx(0);
                return classicsHeader;//指定为经典ClassicsHeader
            }
        });
    }
}
