/*
 * Checks the lifecycle contract of BaseMvpActivity. A presenter of the type argument's class is
 * attached to the activity before the first hook runs, and the hooks run initData, initView,
 * requestData in that order after the bindLayout layout is set. Destroying the activity detaches
 * the view from the presenter.
 */
package com.veltatix.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {
    public interface TestView extends IBaseView {
    }

    public static class TestPresenter extends Presenter<TestView> {
    }

    /**
     * Records each hook call in order, and the view the presenter held when initData ran.
     */
    public static class TestActivity extends BaseMvpActivity<TestPresenter> implements TestView {
        final List<String> calls = new ArrayList<>();
        TestView viewSeenInInitData;

        @Override
        protected int bindLayout() {
            // A platform layout that contains text1, so initView can tell whether the content view
            // was already set.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            // Read here to prove the presenter is attached before the first hook.
            viewSeenInInitData = mPresenter.getView();
            calls.add("initData");
        }

        @Override
        protected void initView() {
            calls.add(findViewById(android.R.id.text1) != null ? "initView" : "initView without layout");
        }

        @Override
        protected void requestData() {
            calls.add("requestData");
        }
    }

    @Test
    public void presenterFromTheTypeArgumentIsAttachedBeforeTheHooksRun() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();

        assertSame(activity, activity.viewSeenInInitData);
        assertEquals(List.of("initData", "initView", "requestData"), activity.calls);
        // Kept so its view can be checked once the activity is gone.
        TestPresenter presenter = activity.mPresenter;
        controller.destroy();
        assertNull(presenter.getView());
    }
}
