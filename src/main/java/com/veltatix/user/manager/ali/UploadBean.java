/*
 * A task record shared by the code that builds a batch and Uploader. Callers set the public
 * fields; uploadModule is set through setUploadModule or from within this package. Uploader reads
 * pathValue, uuid and uploadModule, and writes remoteInfo once the storage answers.
 */
package com.veltatix.user.manager.ali;

/**
 * One file to upload: its place in the batch, what it is (pathKey: 1 footage, 4 description
 * (info) file, 5 template or project file, 6 cover, 7 background, 8 compile.xml), the path to read
 * (pathValue; originalPathValue keeps the Uri or asset path it was copied or resolved from), the
 * uuid it goes under and the storage module it goes to. Once uploaded, remoteInfo says where the
 * storage keeps it.
 */
public class UploadBean {
    public int index;
    public int pathKey;
    public String pathValue;
    public String originalPathValue;
    public String uuid;
    public RemoteInfo remoteInfo;
    /**
     * A name starting with resource_ makes Uploader treat the file as media and ask for the
     * storage's callback. Null is allowed and means the file is not media.
     */
    String uploadModule;

    /**
     * uuid, uploadModule and remoteInfo start as null. The first bean's uuid becomes the uuid that
     * Uploader's onSuccess reports for the whole batch.
     */
    public UploadBean(int index, int pathKey, String path) {
        this.index = index;
        this.pathKey = pathKey;
        this.pathValue = path;
    }

    public void setUploadModule(String uploadModule) {
        this.uploadModule = uploadModule;
    }

    /**
     * Where the storage keeps an uploaded file: its URL, the playlists made of a media file (common,
     * alpha, reversed, reversed alpha) and the resource id it has there.
     */
    public static class RemoteInfo {
        public String url;
        public String m3u8CommonUrl;
        public String m3u8AlphaUrl;
        public String m3u8ReverseUrl;
        public String m3u8ReverseAlphaUrl;
        public String resourceId;
    }
}
