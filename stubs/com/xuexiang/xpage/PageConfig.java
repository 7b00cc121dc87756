// Stand-in for the XPage library: the page registry, the list that AppPageConfig.getInstance().getPages() holds.
package com.xuexiang.xpage;

import com.xuexiang.xpage.model.PageInfo;

public final class PageConfig {
    private PageConfig() {
    }

    /** The first registered page of that name, or null. */
    public static PageInfo find(String name) {
        for (PageInfo info : AppPageConfig.getInstance().getPages()) {
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
