/*
 * Holds the extra data a thumbnail track clip carries on top of BaseTrackClip: the asset path,
 * whether the clip is a still picture, whether decoding should stop at key frames, thumbnail info,
 * and two helper objects for tail and animation data. Most setters return the clip itself so calls
 * can be chained. The tail and animation helpers are created lazily, and TailInfo has its own
 * reset and copy rules.
 */
package com.veltatix.myvideo.ui.bean;

public class ThumbnailClip extends BaseTrackClip {

    private String assetPath;
    private boolean staticMap;
    /**
     * Starts null and is built on the first getTailInfo call; storing null through setTailInfo
     * only means the next get creates a fresh, empty one.
     */
    private TailInfo tailInfo;
    private AnimationInfo animationInfo;
    private boolean onlyDecodeKeyFrame;
    private ThumbNailInfo thumbNailInfo;
    private float thumbnailAspectRatio;

    /**
     * 判断是否为图片
     *
     * @return 是图片返回true,不是返回false
     */
    public boolean isStaticMap() {
        return staticMap;
    }


    @Override
    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public String getAssetPath() {
        return this.assetPath;
    }

    /**
     * 设置是否为图片
     *
     * @param staticMap 是图片=true,不是=false
     */
    public ThumbnailClip setStaticMap(boolean staticMap) {
        this.staticMap = staticMap;
        return this;
    }

    public boolean isOnlyDecodeKeyFrame() {
        return onlyDecodeKeyFrame;
    }

    /**
     * Returns this so it can be chained with setStaticMap and the other fluent setters.
     */
    public ThumbnailClip setOnlyDecodeKeyFrame(boolean onlyDecodeGopHeaderIFrame) {
        this.onlyDecodeKeyFrame = onlyDecodeGopHeaderIFrame;
        return this;
    }

    public ThumbnailClip setThumbnailAspectRatio(float ratio) {
        this.thumbnailAspectRatio = ratio;
        return this;
    }

    public float getThumbnailAspectRatio() {
        return 1.0f;
    }

    /**
     * Callers never get null here, so they can write into the returned TailInfo directly and the
     * change stays on this clip.
     */
    public TailInfo getTailInfo() {
        if (tailInfo == null) {
            tailInfo = new TailInfo();
        }
        return tailInfo;
    }

    public ThumbnailClip setTailInfo(TailInfo tailInfo) {
        this.tailInfo = tailInfo;
        return this;
    }

    /**
     * Uses the same lazy creation as getTailInfo, but setAnimationInfo returns void, so it cannot
     * be chained like most other setters.
     */
    public AnimationInfo getAnimationInfo() {
        if (animationInfo == null) {
            animationInfo = new AnimationInfo();
        }
        return animationInfo;
    }

    public void setAnimationInfo(AnimationInfo animationInfo) {
        this.animationInfo = animationInfo;
    }

    @Override
    public ThumbNailInfo getThumbNailInfo() {
        return thumbNailInfo;
    }

    @Override
    public void setThumbNailInfo(ThumbNailInfo thumbNailInfo) {
        this.thumbNailInfo = thumbNailInfo;
    }

    /**
     * 片尾逻辑需要用到的额外信息。
     */
    public static class TailInfo {
        //显示的原始的封面路径。
        private String coverPath;
        //显示的原始的封面ID
        private int coverId;
        //片尾效果类型
        private int type = -1;
        //设置的唯一标识
        private String id;

        public String getCoverPath() {
            return coverPath;
        }

        public TailInfo setCoverPath(String coverPath) {
            this.coverPath = coverPath;
            return this;
        }

        public int getCoverId() {
            return coverId;
        }

        public TailInfo setCoverId(int coverId) {
            this.coverId = coverId;
            return this;
        }

        public int getType() {
            return type;
        }

        /**
         * A freshly created or cleared TailInfo holds -1 here.
         */
        public TailInfo setType(int type) {
            this.type = type;
            return this;
        }

        public String getId() {
            return id;
        }

        public TailInfo setId(String timeStamp) {
            this.id = timeStamp;
            return this;
        }

        /**
         * Puts type back to the -1 a new TailInfo starts with, but writes empty strings rather
         * than null into cover path and id, so code testing those for null will not treat a
         * cleared instance as unset.
         */
        public void clear() {
            setCoverPath("");
            setCoverId(0);
            setId("");
            setType(-1);
        }

        /**
         * Copies cover path, id and type from the argument; coverId is not copied and keeps its
         * current value. The argument must be non-null.
         */
        public void update(TailInfo tailInfo) {
            setCoverPath(tailInfo.getCoverPath());
            setId(tailInfo.getId());
            setType(tailInfo.getType());
        }
    }
}
