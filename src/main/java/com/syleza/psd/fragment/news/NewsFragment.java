/*
 * Filters every page registered with the page framework down to those whose name is in
 * MainActivity.pendingNews and lists them as tiles. Each tile opens its page by that same name, so
 * a granted name must match the page's registered name exactly.
 */
package com.syleza.psd.fragment.news;

import androidx.recyclerview.widget.RecyclerView;

import com.syleza.psd.R;
import com.syleza.psd.activity.MainActivity;
import com.syleza.psd.adapter.WidgetItemAdapter;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: one tile for each registered page that the signed-in user is granted; a tap
 * opens that page.
 */
@Page(name = "主页")
public class NewsFragment extends BaseFragment {

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews() {
        List<PageInfo> pages = new ArrayList<>();
        for (PageInfo page : AppPageConfig.getInstance().getPages()) {
            // Before any login pendingNews is null and the list is empty. Tiles keep the
            // registration order of the pages, not the order of the grant.
            if (MainActivity.pendingNews != null && MainActivity.pendingNews.contains(page.getName())) {
                pages.add(page);
            }
        }
        RecyclerView recyclerView = getRootView().findViewById(R.id.news_list);
        WidgetUtils.initRecyclerView(recyclerView);
        recyclerView.setAdapter(new WidgetItemAdapter(pages) {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The listener is set again on each bind, so a recycled holder opens the page at
                // its new position.
                holder.itemView.setOnClickListener(v -> openPageByName(pages.get(position).getName()));
            }
        });
    }
}
