/*
 * Base for one step of the loader chain. Subclasses do their work in process() and finish by
 * calling onProcessSuccess or onProcessFailed. Those calls pack the outcome into a Bundle and pass
 * it to the callback the loader installed, along with the index the loader assigned, so the loader
 * knows which step reported.
 */
package com.cx.yone.edit.text.processor;

import android.os.Bundle;

import com.cx.yone.edit.text.YoneLoaderProcessor;
import com.veltatix.base.utils.YOneLogger;

public abstract class AbstractProcessor {
    /**
     * One Bundle is reused and cleared for every report, so a receiver that keeps it will see it
     * overwritten by this processor's next report.
     */
    private Bundle resultBundle = new Bundle();

    private IProcessorCallback mCallback;

    private int processIndex = 0;

    public void setProcessorCallback(IProcessorCallback callback) {
        mCallback = callback;
    }


    abstract public String process();

    public void log(String msg) {
        YOneLogger.e("Yoneprocess", "======abs processor:" + msg);
    }

    public void onProcessSuccess() {
        // With no callback set, the result is dropped silently and nothing downstream learns that
        // the step finished.
        if (mCallback != null) {
            resultBundle.clear();
            resultBundle.putString("PROCESSOR_NAME", getClass().getName());
            resultBundle.putInt(YoneLoaderProcessor.PROCESSOR_RESULT_CODE, YoneLoaderProcessor.result_success);
            resultBundle.putInt(YoneLoaderProcessor.PROCESSOR_RESULT_INDEX, processIndex);
            mCallback.onProcessorResult(resultBundle);
        }
    }

    public void onProcessFailed(String errorMsg) {
        if (mCallback != null) {
            resultBundle.clear();
            resultBundle.putString("PROCESSOR_NAME", getClass().getName());
            resultBundle.putInt(YoneLoaderProcessor.PROCESSOR_RESULT_CODE, YoneLoaderProcessor.result_error);
            resultBundle.putInt(YoneLoaderProcessor.PROCESSOR_RESULT_INDEX, processIndex);
            // Only failure reports carry a message, which the loader hands unchanged to its
            // onFailed.
            resultBundle.putString(YoneLoaderProcessor.PROCESSOR_RESULT_ERROR_MSG, errorMsg);
            mCallback.onProcessorResult(resultBundle);
        }
    }

    public void setProcessIndex(int index) {
        this.processIndex = index;
    }

    public interface IProcessorCallback {
        void onProcessorResult(Bundle result);
    }


}
