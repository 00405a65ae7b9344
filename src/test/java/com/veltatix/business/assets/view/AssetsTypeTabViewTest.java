/*
 * Places AssetsTypeTabView in an activity, gives it two tabs, and checks row text, the default
 * selection and selection by tap through its RecyclerView. The looper is idled after setting data
 * and after the click, so rows are laid out and bound before their view holders are looked up.
 */
package com.veltatix.business.assets.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsTypeTabViewTest {

    @Test
    public void rowsShowTheTabsAndATapSelectsAndReportsOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssetsTypeTabView tabView = new AssetsTypeTabView(activity, null);
        activity.setContentView(tabView);
        List<Integer> clicked = new ArrayList<>();
        // Records each position the view reports, including the one it selects on its own.
        tabView.setItemClickedListener(clicked::add);
        // Setting data selects and reports tab 0 before any tap, as the later assertion expects.
        tabView.setNewData(List.of(tab("全部", "12"), tab("花字", "5")));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = tabView.findViewById(R.id.rv_recyclerView);
        assertEquals("花字", text(list, 1, R.id.tv_tab).getText().toString());
        assertEquals("5", text(list, 1, R.id.tv_desc).getText().toString());
        assertEquals("tab 0 is selected by default", List.of(0), clicked);
        // The selected tab's title is white.
        assertEquals(Color.WHITE, text(list, 0, R.id.tv_tab).getCurrentTextColor());

        // A holder exists only for a bound row; both rows fit on screen here, so position 1 has
        // one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(0, 1), clicked);
        assertEquals(1, tabView.getCurrentSelectPosition());
        assertEquals(Color.WHITE, text(list, 1, R.id.tv_tab).getCurrentTextColor());
        // The deselected tab goes back to grey 0xFF808080 while the newly selected tab turns
        // white.
        assertEquals(0xFF808080, text(list, 0, R.id.tv_tab).getCurrentTextColor());
    }

    private static AssetsTypeTabView.AssetsTypeBean tab(String tabText, String descText) {
        AssetsTypeTabView.AssetsTypeBean bean = new AssetsTypeTabView.AssetsTypeBean();
        bean.tabText = tabText;
        bean.descText = descText;
        return bean;
    }

    /**
     * Finds a view inside the bound row at the given adapter position.
     */
    private static TextView text(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
