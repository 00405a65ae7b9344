package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's engine-ready callback (no registry serves the SDK).
 */
public interface InitListener {
    void onInit(int code);
}
