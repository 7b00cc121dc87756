/*
 * List adapter over string maps using adapter_item_simple_list_2: key_title fills the title, and
 * key_sub_title fills a subtitle that is hidden when empty.
 */
package com.syleza.psd.core;

import android.view.View;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.adapter.listview.BaseListAdapter;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

public class SimpleListAdapter extends BaseListAdapter<Map<String, String>, SimpleListAdapter.ViewHolder> {
  protected SimpleListAdapter() {
    // No data is passed in at construction, and the protected constructor leaves creation to
    // subclasses or this package.
    super(null);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.adapter_item_simple_list_2;
  }

  @Override
  protected ViewHolder newViewHolder(View view) {
    ViewHolder viewHolder = new ViewHolder();
    viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
    viewHolder.subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
    return viewHolder;
  }

  @Override
  protected void convert(ViewHolder holder, Map<String, String> model, int position) {
    holder.title.setText(model.get("key_title"));
    // Visibility is set both ways on each bind because rows are reused; otherwise a reused row
    // would keep an old subtitle visible with stale text.
    if (!StringUtils.isEmpty(model.get("key_sub_title"))) {
      holder.subTitle.setText(model.get("key_sub_title"));
      holder.subTitle.setVisibility(View.VISIBLE);
    } else {
      holder.subTitle.setVisibility(View.GONE);
    }
  }

  public static class ViewHolder {
    public TextView title;
    public TextView subTitle;
  }
}
