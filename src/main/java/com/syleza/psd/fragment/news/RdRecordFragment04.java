/*
 * Shows the shipment's history records in a list and lets one record be found by barcode and
 * removed. setData stores each JSON object's text as a PageInfo in pageInfoList and in the adapter
 * at the same index. findPositionByBarcode marks a row, getSelectedItem reads it back, and
 * removeSelected deletes it from both lists.
 */
package com.syleza.psd.fragment.news;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.RdRecordDishistoryAdapter;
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
 * 发货-历史记录
 */
@Page(name = "发货-历史记录")
public class RdRecordFragment04 extends BaseFragment {

  @BindView(R.id.psd_scan_documents_disinvs)
  SwipeRecyclerView _disInvList;

  public List<PageInfo> pageInfoList;
  private RdRecordDishistoryAdapter adapter;
  /**
   * -1 means no row is marked; removeSelected resets it in a finally block, so the reset happens
   * even when removal throws.
   */
  private int selectedPosition = -1;
  private String barcode = "";

  @Override
  protected int getLayoutId() {
    return R.layout.psd_layout_scan_documents_4;
  }

  @Override
  protected TitleBar createTitleBar() {
    return null;
  }

  @Override
  protected void initViews() {
    try {
      this.pageInfoList = new ArrayList<>();
      this.adapter = new RdRecordDishistoryAdapter();
      this._disInvList.setAdapter(this.adapter);
      WidgetUtils.initRecyclerView(this._disInvList);
    } catch (Exception e) {
      e.printStackTrace();
      PSDUtils.createTipDialog(this.getContext(), e.getMessage());
    }
  }

  /**
   * Each element is read as a JSON object and stored as its JSON text; clearing both lists first
   * keeps index i pointing at the row just added.
   */
  public void setData(JSONArray list) {
    try {
      this.pageInfoList.clear();
      this.adapter.clearItems();
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          this.pageInfoList.add(new PageInfo("info", "info", list.getJSONObject(i).toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
          this.adapter.addItem(this.pageInfoList.get(i));
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Parses the stored text afresh, so changing the returned object does not change the list;
   * returns null when no row is marked.
   */
  public JSONObject getSelectedItem() {
    if (this.selectedPosition >= 0 && this.selectedPosition < this.pageInfoList.size()) {
      return JSONObject.parseObject(this.pageInfoList.get(this.selectedPosition).getParams());
    } else {
      return null;
    }
  }

  // returns false when the barcode is found, true otherwise
  public boolean findPositionByBarcode(String barcode) {
    try {
      boolean result = true;
      int size = this.pageInfoList.size();
      for (int i = 0; i < size; i++) {
        JSONObject info = JSONObject.parseObject(this.pageInfoList.get(i).getParams());
        // Both sides are upper-cased, so the match ignores case: a stored AB12 matches ab12. The
        // first match wins.
        if (info.getString("CBARCODE").toUpperCase().equals(barcode.toUpperCase())) {
          this.selectedPosition = i;
          result = false;
          break;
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
        // The same index is removed from pageInfoList and from the adapter's items so later rows
        // shift down together: with 3 rows and row 1 marked, old row 2 becomes row 1 in both.
        this.pageInfoList.remove(this.selectedPosition);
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
