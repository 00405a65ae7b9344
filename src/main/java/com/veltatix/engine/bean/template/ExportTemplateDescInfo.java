/*
 * Data carrier for a template description, with no logic. Name and templatePath can only be set,
 * the footage lists can only be read, and cover and innerAssets can be both. Footage and inner
 * assets are nested two deep: a list of wrappers, each holding its own list, so a reader walks the
 * wrapper first and then its items. Getters hand back the stored lists themselves, or null when
 * they were never set.
 */
package com.veltatix.engine.bean.template;

import java.util.List;

/**
 * The description of a project exported as a template (read and written as JSON): its name,
 * cover, template file and default aspect ratio, the footage a user replaces and the assets it
 * carries inside.
 */
public class ExportTemplateDescInfo {
    private String name;
    private String cover;
    private String templatePath;
    /** As "9:16" (or "9v16"). */
    private String defaultAspectRatio;
    /**
     * Each wrapper groups several FootageInfo entries; the outer list is returned as stored.
     */
    private List<FootageInfoWrapper> footageInfos;
    private List<InnerAssetWrapper> innerAssets;

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getDefaultAspectRatio() {
        return defaultAspectRatio;
    }

    public List<FootageInfoWrapper> getFootageInfos() {
        return footageInfos;
    }

    public List<InnerAssetWrapper> getInnerAssets() {
        return innerAssets;
    }

    public void setInnerAssets(List<InnerAssetWrapper> innerAssets) {
        this.innerAssets = innerAssets;
    }

    /**
     * Only holds a list; getInfos returns it as stored, or null if it was never filled.
     */
    public static class FootageInfoWrapper {
        private List<FootageInfo> infos;

        public List<FootageInfo> getInfos() {
            return infos;
        }
    }

    /** A piece of footage: its file, its kind ("original", "internal"...), and where it is on the server. */
    public static class FootageInfo {
        /**
         * Public fields, read and written directly with no checks.
         */
        public String url;
        public String type;
        public String extraData;
        public String resourceId;
        public String m3u8FileName;
    }

    /**
     * Same two-level shape as FootageInfoWrapper, for carried assets.
     */
    public static class InnerAssetWrapper {
        private List<InnerAsset> assets;

        public List<InnerAsset> getAssets() {
            return assets;
        }
    }

    /** An asset the template carries (a sticker image, a font...), by its file. */
    public static class InnerAsset {
        public String url;
    }
}
