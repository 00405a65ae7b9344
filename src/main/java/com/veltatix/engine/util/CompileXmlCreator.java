package com.veltatix.engine.util;

import android.text.TextUtils;

import com.veltatix.engine.bean.template.ExportTemplateDescInfo;

import java.util.List;

/**
 * Writes the compile.xml of a cloud compile: the template package to compile, at which aspect
 * ratio, size level and frame rate, with the footage that fills it and the assets it carries.
 */
public class CompileXmlCreator {

    /**
     * The XML, or null without a template URL or uuid. assets holds ExportTemplateDescInfo.InnerAsset
     * (or is null).
     */
    public static String fillData(String aspectRatio, String sizeLevel, String templateUrl, String uuid, String fps,
                                  List<ExportTemplateDescInfo.FootageInfo> footageInfos, List assets) {
        if (TextUtils.isEmpty(templateUrl) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<compile uuid=\"").append(escape(uuid)).append("\" template=\"").append(escape(templateUrl))
                .append("\" aspectRatio=\"").append(escape(aspectRatio)).append("\" sizeLevel=\"").append(escape(sizeLevel))
                .append("\" fps=\"").append(escape(fps)).append("\">\n  <footages>\n");
        if (footageInfos != null) {
            for (ExportTemplateDescInfo.FootageInfo footage : footageInfos) {
                xml.append("    <footage type=\"").append(escape(footage.type)).append("\" url=\"").append(escape(footage.url))
                        .append("\" resourceId=\"").append(escape(footage.resourceId)).append("\" m3u8=\"")
                        .append(escape(footage.m3u8FileName)).append("\" extraData=\"").append(escape(footage.extraData))
                        .append("\"/>\n");
            }
        }
        xml.append("  </footages>\n  <assets>\n");
        if (assets != null) {
            for (Object asset : assets) {
                if (asset instanceof ExportTemplateDescInfo.InnerAsset) {
                    xml.append("    <asset url=\"").append(escape(((ExportTemplateDescInfo.InnerAsset) asset).url)).append("\"/>\n");
                }
            }
        }
        return xml.append("  </assets>\n</compile>\n").toString();
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
