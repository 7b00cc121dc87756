/*
 * Shows a detail list in a SwipeRecyclerView through an adapter created in initViews. That adapter
 * is RecipeDetailItem from the dispatch.order package, not the class of the same name in this
 * package.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecipeDetail  extends BaseFragment {
    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;

    private com.syleza.psd.fragment.dispatch.order.RecipeDetailItem adapter;
    private View.OnClickListener itemClickListener;

    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe_detail;
    }

    @Override
    protected void initViews() {
        try {
            adapter = new com.syleza.psd.fragment.dispatch.order.RecipeDetailItem();
            // The listener is passed in as it stands at initViews time. Any failure in this block
            // is swallowed and leaves the list without an adapter.
            adapter.setClickListener(itemClickListener);
            _disList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_disList);
        }
        catch (Exception ex) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }
}
