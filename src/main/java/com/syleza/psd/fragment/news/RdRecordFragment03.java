/*
 * Shows the product lines of a shipment in a swipeable list and lets the quantity of each line be
 * changed. Each row is kept twice: as a PageInfo in pageInfoList, whose params hold the row's JSON
 * text, and as the same object in the adapter. Every change therefore edits the PageInfo first and
 * then tells the adapter. setData fills both lists, findPositionByCode marks a row by its
 * CINVCODE, and addQuantity then adds to that row's CDISQUANTITY. Tapping a row's update control
 * opens a number dialog that overwrites the quantity.
 */
package com.syleza.psd.fragment.news;

import android.text.InputType;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.RdRecordDisInvAdapter;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货-产品信息
 */
@Page(name = "发货-产品信息")
public class RdRecordFragment03 extends BaseFragment {
    @BindView(R.id.psd_scan_documents_disinv)
    SwipeRecyclerView _disInvList;

    /**
     * One entry per row, at the same index as the adapter's row; the update listener and
     * addQuantity both rely on that index matching.
     */
    public List<PageInfo> pageInfoList;

    private RdRecordDisInvAdapter adapter;
    private int mode = 0;
    /**
     * -1 means no row is marked; findPositionByCode sets it, and addQuantity uses it once and then
     * resets it.
     */
    private int selectedPosition = -1;

    /**
     * Used when the system re-creates the page, for example after a rotation; the mode is then 0.
     */
    public RdRecordFragment03() {
    }

    /**
     * The mode only reaches the adapter in initViews, so it has to be set here before the view is
     * built.
     */
    public RdRecordFragment03(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_scan_documents_3;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try {
            // Created here, so setData and the lookup methods must not run before initViews.
            this.pageInfoList = new ArrayList<>();
            this.adapter = new RdRecordDisInvAdapter();
            this.adapter.setMode(this.mode);
            this.adapter.setUpdateListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is read from the clicked view's tag, so the tag must hold
                    // integer text.
                    final int position = Integer.parseInt(v.getTag().toString());
                    final PageInfo info = pageInfoList.get(position);
                    final JSONObject params = JSONObject.parseObject(info.getParams());
                    // The input field starts with the row's current CDISQUANTITY and accepts
                    // digits only.
                    new MaterialDialog.Builder(getContext()).title("修改出货数量").content("请输入数量").inputType(InputType.TYPE_CLASS_NUMBER)
                            .input("", params.getString("CDISQUANTITY"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        // Empty input counts as 1 and unparsable input as 0, so an
                                        // empty entry sets the quantity to 1, while 0 or too-long
                                        // digit strings end in the tip dialog below.
                                        Integer number = parseQuantity(input.toString());
                                        if (number > 0) {
                                            params.put("CDISQUANTITY", number);
                                            // The edited JSON is written back into the same
                                            // PageInfo before the adapter refresh, keeping both
                                            // lists in step.
                                            info.setParams(params.toJSONString());
                                            adapter.updateItem(position, info);
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    } catch (Exception e) {
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();


                }
            });
            this._disInvList.setAdapter(this.adapter);
            WidgetUtils.initRecyclerView(this._disInvList);
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), e.getMessage());
        }
    }

    /**
     * Never throws. It returns 1 for an empty string, 0 for any text parseInt rejects (including
     * values beyond int range) and otherwise the parsed value, which can be negative: "-5" gives
     * -5 and then fails the > 0 check.
     */
    private Integer parseQuantity(String text) {
        Integer number = 0;
        try {
            text = text.length() <= 0 ? "1" : text;
            number = Integer.parseInt(text);
        } catch (Exception ex) {
            // not a number: keep 0
        }
        return number;
    }

    public void setData(JSONArray list) {
        try {
            // Both lists are emptied first so that index i in pageInfoList is the element just
            // added; a null or empty array leaves both lists empty.
            this.pageInfoList.clear();
            this.adapter.clearItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    this.pageInfoList.add(new PageInfo("info", "info", list.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    this.adapter.addItem(this.pageInfoList.get(i));
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns true and marks the first row whose CINVCODE equals code, compared case-sensitively;
     * later duplicates are never reached. The mark is cleared first, so after a miss addQuantity
     * has nothing to change.
     */
    public boolean findPositionByCode(String code) {
        try {
            boolean result = false;
            this.selectedPosition = -1;
            int size = this.pageInfoList.size();
            for (int i = 0; i < size; i++) {
                JSONObject info = JSONObject.parseObject(this.pageInfoList.get(i).getParams());
                if (info.getString("CINVCODE").equals(code)) {
                    this.selectedPosition = i;
                    result = true;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    public void addQuantity(int quantity) {
        try {
            if (this.selectedPosition >= 0 && this.selectedPosition < this.pageInfoList.size()) {
                JSONObject info = JSONObject.parseObject(this.pageInfoList.get(this.selectedPosition).getParams());
                // Adds to the stored count: CDISQUANTITY 5 with quantity 3 becomes 8, and a
                // negative quantity lowers it.
                info.put("CDISQUANTITY", info.getInteger("CDISQUANTITY") + quantity);
                this.pageInfoList.get(this.selectedPosition).setParams(info.toString());
                this.adapter.updateItem(this.selectedPosition, this.pageInfoList.get(this.selectedPosition));
                // Clearing the mark means each successful findPositionByCode allows exactly one
                // addQuantity.
                this.selectedPosition = -1;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public void clearData() {
        this.pageInfoList.clear();
        this.adapter.clearItems();
        this.adapter.notifyDataSetChanged();
        this.adapter.refreshItems();
    }
}
