/*
 * Holds the records scanned in the current session in a list that can be appended to, searched by
 * barcode and pruned. Each record is kept as JSON text in a PageInfo in pageInfoList and as the
 * same object in the adapter at the same index. findPositionByBarcode or setSelectedPosition marks
 * a row, and removeSelected deletes it. getAllItems returns every record as a fresh JSON array.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.RdRecordDisContrastAdapter;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货-本次扫描记录
 */
@Page(name = "发货-本次扫描记录")
public class RdRecordFragment05 extends BaseFragment {

  @BindView(R.id.psd_scan_documents_Contrast)
  SwipeRecyclerView _disInvList;

  public List<PageInfo> pageInfoList;
  private RdRecordDisContrastAdapter adapter;

  /**
   * Passed to the adapter as its delete listener only in initViews, so setClickListener must be
   * called before the view is built.
   */
  private View.OnClickListener clickListener;
  /**
   * -1 means no row is marked; removeSelected resets it to -1 whatever the outcome.
   */
  private int selectedPosition = -1;

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.psd_layout_scan_documents_5;
  }

  @Override
  protected TitleBar createTitleBar() {
    return null;
  }

  @Override
  protected void initViews() {
    try {
      this.pageInfoList = new ArrayList<>();
      this.adapter = new RdRecordDisContrastAdapter();
      this.adapter.setDeleteListener(this.clickListener);
      this._disInvList.setAdapter(this.adapter);
      WidgetUtils.initRecyclerView(this._disInvList);
    } catch (Exception e) {
      e.printStackTrace();
      PSDUtils.createTipDialog(this.getContext(), e.getMessage());
    }
  }

  public void addItem(JSONObject obj) {
    this.pageInfoList.add(new PageInfo("info", "info", obj.toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
    // The adapter receives the element just appended, so the new row has the same index in both
    // lists.
    this.adapter.addItem(this.pageInfoList.get(this.pageInfoList.size() - 1));
  }

  /**
   * There is no range check here; removeSelected ignores an index outside the list.
   */
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }

  public JSONObject getItem(int position) {
    if (position >= 0 && position < this.pageInfoList.size()) {
      return JSONObject.parseObject(this.pageInfoList.get(position).getParams());
    }
    return null;
  }

  /**
   * Builds a new array by parsing each stored text in list order; an empty list gives an empty
   * array.
   */
  public JSONArray getAllItems() {
    int size = this.pageInfoList.size();
    JSONArray result = new JSONArray();
    for (int i = 0; i < size; i++) {
      result.add(JSONObject.parse(this.pageInfoList.get(i).getParams()));
    }
    return result;
  }

  // returns false when the barcode is found, true otherwise
  public boolean findPositionByBarcode(String barcode) {
    try {
      boolean result = true;
      // Before initViews the list is null, so the search reports not found instead of failing.
      if (this.pageInfoList != null) {
        int size = this.pageInfoList.size();
        this.selectedPosition = -1;
        for (int i = 0; i < size; i++) {
          JSONObject info = JSONObject.parseObject(this.pageInfoList.get(i).getParams());
          // The match is exact and case-sensitive on cBarCode, and only the first matching row is
          // marked.
          if (info.getString("cBarCode").equals(barcode)) {
            this.selectedPosition = i;
            result = false;
            break;
          }
        }
      }
      return result;
    } catch (Exception e) {
      throw e;
    }
  }

  public void removeSelected() {
    try {
      if (this.selectedPosition >= 0 && this.selectedPosition < this.pageInfoList.size()) {
        // Removing the same index from both lists keeps them aligned; the adapter is then told of
        // the removal and refreshed.
        this.pageInfoList.remove(selectedPosition);
        this.adapter.getItems().remove(selectedPosition);
        this.adapter.notifyItemRemoved(selectedPosition);
        this.adapter.notifyDataSetChanged();
        this.adapter.refreshItems();
      }
    } catch (Exception e) {
      throw e;
    } finally {
      this.selectedPosition = -1;
    }
  }

  public void clearData() {
    this.pageInfoList.clear();
    this.adapter.clearItems();
    this.adapter.notifyDataSetChanged();
    this.adapter.refreshItems();
  }
}
