/*
 * Holds the files that one template upload sends; the description is given as a path, not a File.
 */
package com.veltatix.engine.asset.bean;

import java.io.File;

/**
 * The files of a template upload: the template package, its cover and its description file.
 */
public class TemplateUploadParam {
    public File materialFile;
    public File coverFile;
    public String templateDescFilePath;
}
