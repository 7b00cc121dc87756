/*
 * Lists the workers assigned to a barrel unloading; each row is an adapter item whose params hold
 * one worker as a JSON string. loadUsers fills pageInfos and the adapter side by side, and every
 * other method relies on pageInfos index i and adapter item i being the same worker. validateUsers
 * and buildUserDetails read each worker's barrel count from the row view returned by the adapter's
 * getView. buildUserDetails then merges those counts with the worker JSON and shared goods data.
 * findUserIndex records a match in selectedIndex for getSelectedIndex, and the listener setters
 * take effect only if called before initViews hands the listeners to the adapter.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.XHAddUserAdapter03;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Page(name = "油罐车-桶装-用户")
public class XHFragment03_User extends BaseFragment {
    @BindView(R.id.xq_xh_detail_user_list)
    public SwipeRecyclerView UserView;
    public XHAddUserAdapter03 userAdapter;
    /**
     * Kept in step with the adapter's items: both are cleared, filled and shortened together.
     */
    public List<PageInfo> pageInfos;

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener workTypeClickListener;
    private View.OnClickListener pieceClickListener;

    /**
     * -1 means the last findUserIndex found no match or has not run.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh_detail_user_list02;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try {
            // Any exception in this setup is silently swallowed.
            pageInfos = new ArrayList<>();
            userAdapter = new XHAddUserAdapter03();
            userAdapter.setDeleteClickListener(deleteClickListener);
            userAdapter.setWorkTypeClickListener(workTypeClickListener);
            userAdapter.setPieceClickListener(pieceClickListener);
            UserView.setAdapter(userAdapter);
            WidgetUtils.initRecyclerView(UserView);
        } catch (Exception ex) {
        }
    }

    /**
     * Each array element's string form becomes the params of a PageInfo named "info". Because both
     * lists are cleared first, pageInfos.get(i) is the item just added. An empty array leaves both
     * lists empty and only refreshes the view; errors appear in a tip dialog.
     */
    public void loadUsers(JSONArray pDatas) {
        try {
            pageInfos.clear();
            userAdapter.clearItems();
            String name = "info";
            if (pDatas.size() > 0) {
                for (int i = 0; i < pDatas.size(); i++) {
                    pageInfos.add(new PageInfo(name, name, pDatas.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    userAdapter.addItem(pageInfos.get(i));
                }
            }
            userAdapter.notifyDataSetChanged();
            userAdapter.refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteClickListener = listener;
    }

    public void setOnWorkTypeClickListener(View.OnClickListener listener) {
        workTypeClickListener = listener;
    }

    public void setOnPieceClickListener(View.OnClickListener listener) {
        pieceClickListener = listener;
    }

    /**
     * Fails with "请 选择派工人员" when the list is empty. Otherwise it reads each row's barrel count
     * through its SmartViewHolder tag, with unparsable text becoming 0. The first row with 0 or
     * less shows that worker's name and returns false. Exceptions are rethrown to the caller
     * instead of shown.
     */
    public boolean validateUsers() {
        try {
            String cPersonKey = "";
            if (pageInfos.size() >= 1) {//已经选择派工人员执行
                View view;
                for (int i = 0, counts = pageInfos.size(); i < counts; i++) {
                    view = userAdapter.getView(i, null, UserView);
                    SmartViewHolder vHolder = (SmartViewHolder) view.getTag();
                    TextView textView = vHolder.findViewById(R.id.xq_xh_detail_user_item_cPiece);
                    int cPiece = PSDUtils.toInt(textView.getText(), 0);
                    if (cPiece <= 0) {
                        textView = (TextView) vHolder.findViewById(R.id.xq_xh_detail_user_item_cUserName);
                        cPersonKey = textView.getText().toString();
                        PSDUtils.createTipDialog(getContext(), (cPersonKey + " 未填写卸桶数量"));
                        return false;
                    }
                }
            } else {
                PSDUtils.createTipDialog(getContext(), "请 选择派工人员");
                return false;
            }
        } catch (Exception ex) {
            throw ex;
        }
        return true;
    }

    /**
     * Returns an empty array when there are no workers. dataJson must supply cInvCode, cInvName,
     * cRate and cWeight, the last two being keys that XHFragment03_Info.buildDetailInfo writes.
     * Each row gets a fresh object parsed from its params.
     */
    public JSONArray buildUserDetails(String args, JSONObject dataJson) {
        JSONArray arr = new JSONArray();
        try {
            if (pageInfos.size() > 0) {
                JSONObject jsonObject;
                View view;
                SmartViewHolder vHolder;
                TextView textView;

                int counts = pageInfos.size();
                double cquantity = 0.00, cweight = 0.00, cpiece = 0.00;
                String cinvcode = "", cinvname = "";
                cinvcode = dataJson.getString("cInvCode");
                cinvname = dataJson.getString("cInvName");

                // getDoubleValue yields 0 when cRate is absent, which makes every
                // cSecondaryQuantity 0.
                double crate = dataJson.getDoubleValue("cRate");
                for (int i = 0; i < counts; i++) {
                    jsonObject = JSONObject.parseObject(pageInfos.get(i).getParams());
                    view = userAdapter.getView(i, null, UserView);
                    vHolder = (SmartViewHolder) view.getTag();
                    textView = (TextView) vHolder.findViewById(R.id.xq_xh_detail_user_item_cPiece);
                    cpiece = PSDUtils.toDouble(textView.getText(), 0.00);
                    cweight = PSDUtils.toDouble(dataJson.getString("cWeight"), 0.00);
                    jsonObject.put("cInvCode", cinvcode);
                    jsonObject.put("cInvName", cinvname);
                    jsonObject.put("cCommonUnitName", "桶");
                    jsonObject.put("cRate", crate);
                    jsonObject.put("cPiece", cpiece);
                    jsonObject.put("cWeight", cweight);
                    // The quantity is this row's count times the shared weight, and the secondary
                    // quantity is scaled by the rate. For example, 5 barrels × 180 = 900, and at
                    // rate 0.001 that gives 0.9.
                    cquantity = cpiece * cweight;
                    jsonObject.put("cQuantity", cquantity);
                    jsonObject.put("cSecondaryQuantity", cquantity * crate);
                    arr.add(jsonObject);
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return arr;
    }

    /**
     * Empties both lists and the view; selectedIndex keeps its old value.
     */
    public void clearUsers() {
        try {
            pageInfos.clear();
            userAdapter.clearItems();
            userAdapter.notifyDataSetChanged();
            userAdapter.refreshItems();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Compares each worker's cPersonKey with personKey case-insensitively; the first match sets
     * selectedIndex and returns true. If nothing matches, selectedIndex is -1 and the result is
     * false. A null key or a missing cPersonKey throws, and the exception is rethrown.
     */
    public boolean findUserIndex(String personKey) {
        try {
            boolean insert = false;
            selectedIndex = -1;
            int counts = pageInfos.size();
            JSONObject jsonObject;
            for (int i = 0; i < counts; i++) {
                jsonObject = JSONObject.parseObject(pageInfos.get(i).getParams());
                if (jsonObject.getString("cPersonKey").toUpperCase().equals(personKey.toUpperCase())) {
                    selectedIndex = i;
                    insert = true;
                    break;
                }
            }
            return insert;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index out of range, including -1 from a failed lookup, is ignored. Otherwise the same
     * position is removed from pageInfos and from the adapter's item list, so the two stay
     * aligned.
     */
    public void removeUser(int index) {
        if (index >= 0 && index < pageInfos.size()) {
            pageInfos.remove(index);
            userAdapter.getItems().remove(index);
            userAdapter.notifyItemRemoved(index);
            userAdapter.notifyDataSetChanged();
            userAdapter.refreshItems();
        }
    }
}
