/*
 * Callbacks for one compile run: start, integer progress, then an end with a result flag and
 * output path, plus an active check.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface CompileView extends IBaseView {
    void onCompileStart();

    void onCompileProgress(int progress);

    void onCompileEnd(boolean result, String outputFileFath);

    boolean isActive();

}
