package com.veltatix.myvideo.ui.bean;

/**
 *  一个操作轨道剪辑的接口
 */
public interface ITrackClip {

    /**
     * 获取 名称
     * @return name
     */
    String getName();

    /**
     * 设置 名称
     * @param name name
     */
    void setName(String name);

    /**
     * 获取 剪辑类型
     *
     * @return type
     */
    String getType();

    /**
     * 设置 剪辑类型
     *
     * @param type type
     */
    void setType(String type);

    /**
     * 获取 轨道索引
     * @return trackIndex
     */
    int getTrackIndex();

    /**
     * 设置 轨道索引
     * @param trackIndex trackIndex
     */
    void setTrackIndex(int trackIndex);

    /*
     * 获取 剪辑入点
     * @return 轨道上实际的入点
     */
    long getInPoint();

    /*
     * 设置 剪辑入点
     * @param inPoint 轨道上实际的入点
     */
    void setInPoint(long inPoint);

    /*
     * 获取 剪辑出点
     * @return 轨道上实际的出点
     */
    long getOutPoint();

    /*
     * 设置 剪辑出点
     * @param outPoint 轨道上实际的出点
     */
    void setOutPoint(long outPoint);

    /**
     * 获取 剪辑入点
     * @return 剪辑入点
     */
    long getTrimIn();

    /**
     * 设置 剪辑入点
     * @param trimIn 剪辑入点
     */
    void setTrimIn(long trimIn);

    /**
     * 获取 剪辑索引
     * @return  indexInTrack
     */
    int getIndexInTrack();

    /**
     * 设置 剪辑索引
     * @param   indexInTrack
     */
    void setIndexInTrack(int indexInTrack);

    /**
     * 获取 剪辑出点
     * @return  剪辑出点
     */
    long getTrimOut();

    /**
     *  设置 剪辑出点
     * @param   trimOut
     */
    void setTrimOut(long trimOut);

    /**
     * 获取原始长度
     * @return 原始长度
     */
    long getOriginalDuration();

    /**
     * 设置原始长度
     * @param   originalDuration
     */
    void setOriginalDuration(long originalDuration);

    /**
     * 获取 变速信息
     * @return SpeedInfo
     */
    SpeedInfo getSpeedInfo();

    /**
     * 设置 变速信息
     * @param   speedInfo
     */
    void setSpeedInfo(SpeedInfo speedInfo);

    /**
     * 设置 KeyFrameInfo
     * @param keyFrameInfo
     */
    void setKeyFrameInfo(KeyFrameInfo keyFrameInfo);

    /**
     * 获取 KeyFrameInfo
     * @return keyFrameInfo
     */
    KeyFrameInfo getKeyFrameInfo();

    /**
     * 是否有属性
     */
    boolean hasProp();

    /**
     * 设置 是否有属性
     * @param hasProp
     */
    void setHasProp(boolean hasProp);


    /**
     * 设置 音量
     * @param   volume
     */
    void setVolume(float volume);

    /**
     * 获取 音量
     */
    float getVolume();

    /**
     * 设置 封面
     * @param coverPath
     */
    void setCoverPath(String coverPath);

    /**
     * 获取 封面
     * @return  coverPath
     */
    String getCoverPath();

    /**
     * 设置 路径
     * @param   path
     */
    void setAssetPath(String path);

    /**
     * 获取 路径
     * @return  assetPath
     */
    String getAssetPath();

    /**
     * 设置 缩略图信息
     * @param thumbNailInfo
     */
    void setThumbNailInfo(ThumbNailInfo thumbNailInfo);

    /**
     * ThumbNailInfo
     * @return ThumbNailInfo
     */
    ThumbNailInfo getThumbNailInfo();

    /**
     * Returns a new clip.
     */
    ITrackClip copy();

    /**
     * Plain holder with public fields; nothing stops callers from changing them after
     * construction.
     */
    class ThumbNailInfo {
        /**
         * 这个名称的前缀
         */
        public String urlPrefix;

        /**
         * 时间间隔
         */
        public long interval;
        /**
         * 结尾的格式
         */
        public String extension;

        /**
         * 是图片还是视频
         */
        public boolean isImage;

        /**
         * No checks: a null prefix or extension and a zero interval are stored as given.
         */
        public ThumbNailInfo(String urlPrefix, long interval, String extension, boolean isImage) {
            this.urlPrefix = urlPrefix;
            this.interval = interval;
            this.extension = extension;
            this.isImage = isImage;
        }

    }
}
