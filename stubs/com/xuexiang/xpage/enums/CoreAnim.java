// Stand-in for the XPage library: how a page comes in (slide, or none).
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none,
    slide
}
