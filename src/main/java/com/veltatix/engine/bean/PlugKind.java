/*
 * effectListPath is public with no getter, while name is private and read-only.
 */
package com.veltatix.engine.bean;

/**
 * A kind of atomic effect plug-ins: its name and the asset file listing its plug-ins.
 */
public class PlugKind {
    private String name;
    public String effectListPath;

    public String getName() {
        return name;
    }
}
