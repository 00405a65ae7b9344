/*
 * Uploads UploadBeans strictly in order, by recursion through callbacks: upload handles index i,
 * and only the storage's successful reply for file i starts file i+1. Each file takes two
 * requests, the ticket and the file post, both tagged with mTag so that cancelAllNetTask drops
 * them together. The first failure at any step ends the batch through onFailed; nothing is retried
 * and later files are not tried. mCanceled is checked before each file and in each callback, so a
 * reply that arrives after cancel is ignored.
 */
package com.veltatix.user.manager.ali;

import com.veltatix.base.utils.FileUtils;
import com.veltatix.logic.utils.AppNetAPi;
import com.veltatix.net.OkGo;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;

import java.io.File;
import java.util.List;

/**
 * Uploads files to the cloud's object storage (an OSS-like service), one after another: for each
 * it asks the cloud clip host for an upload ticket (AppNetAPi.getAliSecret: the storage's endpoint,
 * the object's key and a security token), then sends the file there; the storage answers where it
 * keeps it (UploadBean.remoteInfo). Media files ask for the storage's callback, which makes their
 * playlists and resource id. Progress is the share of the files done (0 to 100, of 100).
 * Callbacks come on the main thread.
 */
public class Uploader {
    private static final String SECURITY_TOKEN_HEADER = "x-oss-security-token";
    /**
     * Each Uploader has its own tag, so cancelling touches only this instance's requests.
     */
    private final Object mTag = new Object();
    private UploadListener mUploadListener;
    private boolean mCanceled;

    public void setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /** onSuccess gets the beans, each with its remoteInfo, and the uuid of the first. */
    public void startUpload(String token, List<UploadBean> uploadBeans) {
        // Clearing the flag lets an instance that was cancelled run a new batch.
        mCanceled = false;
        upload(token, uploadBeans, 0);
    }

    /** Stops the batch: no more files go and no callback follows. */
    public void cancelAllNetTask() {
        mCanceled = true;
        OkGo.getInstance().cancelTag(mTag);
    }

    private void upload(String token, List<UploadBean> beans, int index) {
        // Without a listener the chain stops silently, since no result could be reported.
        if (mCanceled || mUploadListener == null) {
            return;
        }
        // An index past the last file means every file succeeded. An empty list reaches this point
        // at once and reports a null uuid.
        if (index >= beans.size()) {
            mUploadListener.onSuccess(beans, beans.isEmpty() ? null : beans.get(0).uuid);
            return;
        }
        UploadBean bean = beans.get(index);
        // A null path, a missing file or a directory fails the whole batch before any request for
        // it is made; the files before it are already uploaded.
        File file = bean.pathValue == null ? null : new File(bean.pathValue);
        if (file == null || !file.isFile()) {
            mUploadListener.onFailed("No file to upload: " + bean.pathValue, -1);
            return;
        }
        // For media modules the ticket request asks for the storage's callback, which fills
        // remoteInfo's playlist URLs and resource id.
        boolean isMedia = bean.uploadModule != null && bean.uploadModule.startsWith("resource_");
        AppNetAPi.getAliSecret(mTag, token, bean.uploadModule, FileUtils.getFileExtension(bean.pathValue), 0, bean.uuid, isMedia,
                new StepCallback<UploadTicket>() {
                    @Override
                    void onData(UploadTicket ticket) {
                        // The URL is the endpoint and the object key joined with no separator. The
                        // file goes as the form field file, with the ticket's security token in
                        // the header.
                        OkGo.<BaseResponse<UploadBean.RemoteInfo>>post(ticket.endpoint + ticket.objectKey).tag(mTag)
                                .headers(SECURITY_TOKEN_HEADER, ticket.securityToken).params("file", file)
                                .execute(new StepCallback<UploadBean.RemoteInfo>() {
                                    @Override
                                    void onData(UploadBean.RemoteInfo remoteInfo) {
                                        bean.remoteInfo = remoteInfo;
                                        // Progress is files done out of all files, scaled to 100
                                        // with integer division: with 3 files, the first gives
                                        // 100/3 = 33, the second 66 and the third 100.
                                        mUploadListener.onProgress((index + 1) * 100L / beans.size(), 100);
                                        upload(token, beans, index + 1);
                                    }
                                });
                    }
                });
    }

    /** A step of an upload: its data on success (code 0), else the batch fails with the reply's message and code. */
    private abstract class StepCallback<T> extends RequestCallback<T> {
        abstract void onData(T data);

        @Override
        public void onSuccess(BaseResponse<T> response) {
            // Success needs both code 0 and data; a code-0 reply without data also counts as a
            // failure.
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                // A reply that arrives after cancel is dropped, so the next file never starts.
                if (!mCanceled) {
                    onData(response.getData());
                }
            } else {
                // A null response is replaced by a fresh BaseResponse, so onError can still read a
                // message and code from it.
                onError(response == null ? new BaseResponse<>() : response);
            }
        }

        @Override
        public void onError(BaseResponse<T> response) {
            if (!mCanceled && mUploadListener != null) {
                mUploadListener.onFailed(response.getMessage(), response.getCode());
            }
        }
    }

    /** Where and how one file may be stored. */
    private static class UploadTicket {
        /**
         * Filled from the ticket reply and used only for the single file post that follows.
         */
        String endpoint;
        String objectKey;
        String securityToken;
    }

    public interface UploadListener {
        void onSuccess(List<UploadBean> successTask, String uuid);

        void onProgress(long current, long total);

        void onFailed(String msg, int code);
    }
}
