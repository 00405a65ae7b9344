/*
 * Shows the same paged college list and registers the same default refresh header as
 * CollegeActivity, but inside a fragment. The fragment's lifecycle splits the work: initView finds
 * the views and wires back, refresh and load-more, and initData makes the first request. loadData
 * and its callback share pageNum, refreshLayout and collegeAdapter, so initView has to run before
 * any load. Each gesture changes pageNum first, and the callback then replaces or appends data
 * according to that value.
 */
package com.veltatix.myvideo.activity.college;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.model.BaseFragment;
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

public class CollegeFragment extends BaseFragment {
    /**
     * Hands back a new instance on every call.
     */
    public static CollegeFragment getInstance() {
        return new CollegeFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_college;
    }

    @Override
    protected void onLazyLoad() {

    }

    SmartRefreshLayout refreshLayout;
    RecyclerView recycler;

    /**
     * Set from each successful response and used to switch load-more on or off.
     */
    boolean hasNextPage = true;
    /**
     * 1-based page number; refresh sets it to 1 and load-more adds one before requesting, so two
     * pull-ups after the first load ask for pages 2 and then 3.
     */
    int pageNum = 1;
    int pageSize = 15;

    CollegeAdapter collegeAdapter;


    @Override
    public void initView(View view) {
        // Back closes the whole host activity, not just this fragment.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        collegeAdapter = new CollegeAdapter(getContext());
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
    }

    @Override
    protected void initData() {
        // The callback uses refreshLayout and collegeAdapter, so this relies on initView having
        // set them; with pageNum still 1, the result replaces the list.
        loadData();
    }

    //加载学院列表
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // Paging values go out as strings, e.g. pageNum "1" and pageSize "15" on the first load.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        Map<String, String> mapToken = new HashMap<>();
        mapToken.put("Content-Type", "application/json");
        // The token is read when each request is built, so it reflects the user state at that
        // moment.
        mapToken.put("token", YOneUserState.get().getToken());
        YOneServerClient.get().getWithHeader(null, YOneServerClient.getAssetsHost(), "app/knowledge/college", mapToken, params, new YoneRequestCallback<CollegeInfo>() {
            @Override
            public void onSuccess(YoneBaseResponse<CollegeInfo> response) {
                CollegeInfo collegeInfo = response.getObj();
                // Both indicators are stopped because nothing records whether a refresh or a
                // load-more triggered this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                hasNextPage = collegeInfo.isHasNextPage();
                // When the server reports no next page, pull-up is disabled until a later response
                // turns it back on.
                refreshLayout.setEnableLoadMore(hasNextPage);
                // Page 1 replaces the adapter's data through refreshData; higher pages are passed
                // to loadMore.
                if(pageNum==1){
                    collegeAdapter.refreshData(collegeInfo.getList());
                }else{
                    collegeAdapter.loadMore(collegeInfo.getList());
                }
            }

            @Override
            public void onError(YoneBaseResponse<CollegeInfo> response) {
                // On error the list stays as it was and a failed load-more gives its page back;
                // the indicators are stopped.
                if (pageNum > 1) pageNum--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // SmartRefreshLayout calls this for a layout that needs a default header; registration
            // happens once, when this class is initialized.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header is 60 high, with a 12sp title, no last-update time and zero-size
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
