/*
 * Keeps, per project name, a map from a local file's key to its FileInfo; putFileInFo fills it and
 * getFileInfo reads it. Writes name their project explicitly, but lookups read the static
 * sCurrentProject, so callers set it before asking. Both methods synchronize on the class, which
 * guards the nested maps.
 */
package com.veltatix.engine.bean.bridges;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the files of a project are on the server: for each project, each local file (by its path
 * or uri) with its remote path, its resource id and the file the server made of it. Lookups are
 * in the current project.
 */
public class FileInfoBridge {
    /** The project whose files getFileInfo looks up. */
    public static String sCurrentProject;

    /**
     * The outer key is the project and the inner key is FileInfo.key. Both maps are HashMaps, so a
     * null project or key is a valid entry.
     */
    private static final Map<String, Map<String, FileInfo>> sProjects = new HashMap<>();

    public static synchronized void putFileInFo(String project, FileInfo fileInfo) {
        Map<String, FileInfo> files = sProjects.get(project);
        // The first file of a project creates that project's inner map.
        if (files == null) {
            files = new HashMap<>();
            sProjects.put(project, files);
        }
        // A second FileInfo with the same key in the same project replaces the first.
        files.put(fileInfo.key, fileInfo);
    }

    /** The file of the current project, or null. */
    public static synchronized FileInfo getFileInfo(String key) {
        // An unknown current project gives null, the same as an unknown key.
        Map<String, FileInfo> files = sProjects.get(sCurrentProject);
        return files == null ? null : files.get(key);
    }

    public static class FileInfo {
        /**
         * Fixed at construction; it is the map key, so it cannot drift from the entry it is stored
         * under.
         */
        private final String key;
        private String remotePath;
        public String filePath;
        public String resourceId;

        /** The local path or uri of the file. */
        public FileInfo(String key) {
            this.key = key;
        }

        public String getRemotePath() {
            return remotePath;
        }

        /**
         * Setters return this, so a FileInfo can be built and filled in one chain before
         * putFileInFo.
         */
        public FileInfo setRemotePath(String remotePath) {
            this.remotePath = remotePath;
            return this;
        }

        public FileInfo setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public FileInfo setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }
    }
}
