/*
 * Walks every view of a screen after laying it out at its current size and collects the screen
 * rectangles of visible, non-empty text. It then flags each visible view with a click listener
 * that none of those rectangles touches once the view's bounds are widened by 4 dp. Findings from
 * the editor, its effect panel, its sticker panel and the register screen go into one list, which
 * is compared with an empty list at the end, so a failure names every offending view at once.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsLiveWindowExt;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.EditingScreen;
import testsupport.ServerStandIn;
import testsupport.Taps;

/**
 * A button drawn only as placeholder art carries its word: on the editing screen, its effect and
 * sticker panels (the pages made at once, the animation tabs' among them) and the register screen,
 * every view shown that answers a tap (the preview aside) has a word in it, over it or beside it
 * (within 4 dp).
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonWordsTest {

    @Test
    public void everyButtonShownCarriesAWord() throws Exception {
        ServerStandIn.start();
        ActivityController<DraftEditActivity> editing = EditingScreen.start();
        DraftEditActivity editor = editing.get();
        List<String> wordless = wordless(editor, "editing screen");

        View effect = editor.findViewById(R.id.menu_effect);
        assertTrue(effect.isShown());
        effect.performClick();
        MYMultiBottomView panel = editor.findViewById(R.id.multi_bottom_view);
        // Waits until the effect panel's selected page has a view whose list holds at least one
        // row, so the scan sees loaded items rather than an empty page.
        ServerStandIn.await(() -> panel.getSelectedFragment() != null && panel.getSelectedFragment().getView() != null
                && ((RecyclerView) panel.getSelectedFragment().getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        assertTrue(panel.findViewById(R.id.iv_delete).isShown());
        wordless.addAll(wordless(editor, "effect panel"));

        View confirm = panel.findViewById(R.id.iv_confirm);
        assertTrue(confirm.isShown());
        confirm.performClick();
        View sticker = editor.findViewById(R.id.menu_sticker);
        assertTrue(sticker.isShown());
        sticker.performClick();
        // the in animation's page (the third from the end) among the pages made at once
        ServerStandIn.await(() -> panel.getFragmentList().size() == 7 && panel.getFragmentList().get(4).getView() != null
                && ((RecyclerView) panel.getFragmentList().get(4).getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        // With seven pages, index 4 is the third from the end (7 - 3 = 4); the scan runs only
        // after that page's list has rows.
        wordless.addAll(wordless(editor, "sticker panel"));
        editing.pause().stop().destroy();

        Taps.forgetLastTap();
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        wordless.addAll(wordless(register.get(), "register screen"));
        register.pause().stop().destroy();
        // Comparing with an empty list makes the failure message print every gathered label, each
        // prefixed with its screen's name.
        assertEquals(Collections.emptyList(), wordless);
    }

    /** The ids (or classes) of the views shown that answer a tap with no word shown in them or within 4 dp. */
    private static List<String> wordless(Activity activity, String screen) {
        // The decor view is measured exactly at its current width and height and laid out at the
        // origin, so every descendant has fresh bounds before positions are read.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        List<View> views = new ArrayList<>();
        // The list holds the root and all its descendants depth-first, hidden ones included;
        // visibility is filtered below.
        collect(root, views);
        List<Rect> words = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText()) && shown(view)) {
                words.add(onScreen(view));
            }
        }
        // 4 dp in whole pixels: at density 1 it is 4 px, at density 2.75 it is 11 px.
        int near = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        List<String> wordless = new ArrayList<>();
        for (View view : views) {
            // Only views with a click listener count, and the preview window is exempt. A shown
            // text view with text and a listener always intersects its own widened rectangle, so
            // it passes.
            if (!view.hasOnClickListeners() || !shown(view) || view instanceof NvsLiveWindowExt) {
                continue;
            }
            Rect around = onScreen(view);
            // Negative insets grow the rectangle on every side: a 40x40 view at (100,100) with
            // near 11 becomes 62x62 from (89,89).
            around.inset(-near, -near);
            if (words.stream().noneMatch(word -> Rect.intersects(word, around))) {
                // Views without an id are labelled by class name, so several can share a label.
                wordless.add(screen + ": " + (view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                        : activity.getResources().getResourceEntryName(view.getId())));
            }
        }
        return wordless;
    }

    private static boolean shown(View view) {
        // Views of zero width or height are treated as hidden even when isShown is true.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        // Screen coordinates make text and buttons in different parents comparable.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
