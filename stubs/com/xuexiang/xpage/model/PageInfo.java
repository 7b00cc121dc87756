// Stand-in for the XPage library: one registered page (name, class name, params, animation, extra).
package com.xuexiang.xpage.model;

import com.xuexiang.xpage.enums.CoreAnim;

public class PageInfo {
    private String name;
    private String classPath;
    private String params;
    private int extra;

    /**
     * The anim argument is dropped: this stub keeps no animation and has no getter for it, unlike
     * XPage's PageInfo.
     */
    public PageInfo(String name, String classPath, String params, CoreAnim anim, int extra) {
        this.name = name;
        this.classPath = classPath;
        this.params = params;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getParams() {
        return params;
    }

    public PageInfo setParams(String params) {
        this.params = params;
        return this;
    }

    public int getExtra() {
        return extra;
    }
}
