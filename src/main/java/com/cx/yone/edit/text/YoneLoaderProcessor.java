/*
 * Runs a chain of AbstractProcessor steps in the order they were added, starting the first on
 * process() and moving to the next each time a step reports success through the shared internal
 * callback. Each step reports with a Bundle that carries its index and a result code. A failure
 * stops the chain and passes the error message to the ILoaderCallback, while success of the last
 * step calls onSuccess. The loader callback must be set before results arrive, since without it
 * results are ignored and the chain never advances.
 */
package com.cx.yone.edit.text;

import android.os.Bundle;

import com.cx.yone.edit.text.processor.AbstractProcessor;
import com.veltatix.base.utils.YOneLogger;

import java.util.ArrayList;
import java.util.List;

public class YoneLoaderProcessor {

    List<AbstractProcessor> processors;

    public static String PROCESSOR_RESULT_CODE = "PROCESSOR_RESULT_CODE";
    public static String PROCESSOR_RESULT_ERROR_MSG = "PROCESSOR_RESULT_ERROR_MSG";
    public static String PROCESSOR_RESULT_INDEX = "PROCESSOR_RESULT_INDEX";

    public static int result_success = -100;
    public static int result_error = -101;

    private ILoaderCallback callback;

    public void setLoaderProssorCallback(ILoaderCallback callback) {
        this.callback = callback;
    }

    public YoneLoaderProcessor() {
        processors = new ArrayList<>();
    }

    public void addProcessor(AbstractProcessor processor) {

        processor.setProcessorCallback(loaderProssorCallback);
        // The index is the list size before adding, so the first processor gets 0 and the second
        // 1. This index comes back in the result Bundle and picks the next step. A processor added
        // a second time still has its index reset to the current size, but it is not appended
        // again.
        processor.setProcessIndex(processors.size());
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    public void process() {
        if (processors != null && processors.size() > 0) {
            processors.get(0).process();
        }
    }
    /**
     * Installed on every added processor, so all steps report through this one object and the
     * index in the Bundle tells them apart.
     */
    private final AbstractProcessor.IProcessorCallback loaderProssorCallback = new AbstractProcessor.IProcessorCallback() {
        @Override
        public void onProcessorResult(Bundle bundle) {
            YOneLogger.e("loaderdev","------result:" + bundle.toString());
            if (callback != null) {
                int curIndex = bundle.getInt(PROCESSOR_RESULT_INDEX);
                int code = bundle.getInt(PROCESSOR_RESULT_CODE);
                if (code == result_success) {
                    // Example: with three steps, success from index 1 starts index 2. Success from
                    // index 2 gives nextIndex 3, which equals the size, so onSuccess fires.
                    int nextIndex = curIndex + 1;
                    if (nextIndex < processors.size()) {
                        doOnNext(processors.get(nextIndex));
                    } else {
                        callback.onSuccess();
                    }
                } else {
                    String errorMsg = bundle.getString(PROCESSOR_RESULT_ERROR_MSG);
                    callback.onFailed(errorMsg);
                }
            }
        }

        private void doOnNext(AbstractProcessor processor) {
            if (processor != null) {
                processor.process();
            }
        }
    };


    public interface ILoaderCallback {
        void onSuccess();

        void onFailed(String errorMsg);
    }

}
