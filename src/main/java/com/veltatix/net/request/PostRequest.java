/*
 * Collects the body settings fluently and chooses the body only in generateRequest. A set content
 * string wins, then multipart, then a url-encoded form. upJson and upString share one field, so
 * the later call decides both the text and the media type.
 */
package com.veltatix.net.request;

import com.veltatix.net.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST. Its body is the JSON or text given (upJson, upString); else the parameters, as a form,
 * or as multipart form data when files are added or isMultipart(true) is set (a multipart body
 * with no part at all is sent as an empty form).
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String content;
    private MediaType contentType;
    private boolean isMultipart;
    /**
     * Each key keeps a list, so adding two files under "img" sends two parts named img.
     */
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        content = json;
        contentType = MEDIA_TYPE_JSON;
        return this;
    }

    public PostRequest<T> upString(String string) {
        content = string;
        contentType = MEDIA_TYPE_PLAIN;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        List<File> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(file);
        return this;
    }

    @Override
    public okhttp3.Request generateRequest() {
        RequestBody body;
        if (content != null) {
            body = RequestBody.create(contentType, content);
        } else if (!fileParams.isEmpty() || isMultipart && !params.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    // A null value is sent as an empty string rather than dropping the key.
                    multipart.addFormDataPart(param.getKey(), value == null ? "" : value);
                }
            }
            for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
                for (File file : param.getValue()) {
                    // Each file is streamed as application/octet-stream under its own file name.
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value == null ? "" : value);
                }
            }
            body = form.build();
        }
        // Form and multipart both post to the url unchanged; only GET puts parameters into the
        // url.
        return requestBuilder().url(url).post(body).build();
    }
}
