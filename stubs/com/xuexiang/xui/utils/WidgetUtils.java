// Stand-in for XUI's WidgetUtils: sets up a RecyclerView as a vertical list.
package com.xuexiang.xui.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }
}
