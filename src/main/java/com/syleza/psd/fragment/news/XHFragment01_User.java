/*
 * Holds the list of workers picked for a loading job and shows them in a swipe list backed by
 * XHAddUserAdapter01. pageInfos and the adapter's items are kept in step: setUsers, clearUsers and
 * removeUser change both and then refresh the adapter. Each PageInfo carries one user as a JSON
 * string in its params, which later calls parse back. findUserByKey records the matching position
 * for getSelectedIndex. splitQuantity turns the current list into one order record per worker,
 * sharing the transport quantity among them.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.XHAddUserAdapter01;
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
import java.util.Locale;

@Page(name = "油罐车-槽车-用户")
public class XHFragment01_User extends BaseFragment {

    @BindView(R.id.xq_xh_detail_user_list)
    public SwipeRecyclerView UserView;
    private View.OnClickListener itemClickListener;

    //绑定适配器
    public XHAddUserAdapter01 addUserAdapter;
    //用户列表数据
    public List<PageInfo> pageInfos;
    private String searchText = "";
    //选中行
    private int selectedIndex = -1;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh1_user_list;
    }

    @Override
    protected void initViews() {
        try {
            pageInfos = new ArrayList<>();
            addUserAdapter = new XHAddUserAdapter01();
            // itemClickListener is read only here. setItemClickListener must run before initViews,
            // because a later call does not reach the adapter.
            addUserAdapter.setDeleteClickListener(itemClickListener);
            UserView.setAdapter(addUserAdapter);
            WidgetUtils.initRecyclerView(UserView);
        } catch (Exception e) {
        }
    }

    /// <summary>
    /// 绑定用户列表信息
    /// </summary>
    /// <param name="users"></param>
    public void setUsers(JSONArray users) {
        try {
            //清空数据
            pageInfos.clear();
            // Both lists are emptied first so that pageInfos and the adapter stay aligned by
            // index; the loop then adds the same PageInfo object to each.
            addUserAdapter.clearItems();

            // A null users array throws here, and the catch below shows the error message in a tip
            // dialog.
            if (users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    // The user's JSON text becomes the PageInfo params, which splitQuantity and
                    // findUserByKey parse back into a JSONObject.
                    pageInfos.add(new PageInfo("info", "info", users.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    addUserAdapter.addItem(pageInfos.get(i));
                }
            }
            addUserAdapter.notifyDataSetChanged();
            addUserAdapter.refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /// <summary>
    /// 监听删除事件
    /// </summary>
    /// <param name="listener"></param>
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /// <summary>
    /// 判断是否有选择用户
    /// </summary>
    /// <returns></returns>
    public boolean checkUsersSelected() {
        try {
            // An empty list shows a prompt to pick workers and returns false; otherwise at least
            // one worker is selected.
            if (pageInfos.size() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 选择派工人员");
                return false;
            } else
                return true;
        } catch (Exception e) {
            throw e;
        }
    }

    /// <summary>
    /// 装卸车明细 车到车次
    /// </summary>
    /// <param name="transport"></param>
    /// <returns></returns>
    public JSONArray splitQuantity(JSONObject transport) {
        try {
            JSONArray transportOrders = new JSONArray();

            // With no users the returned array is empty.
            if (pageInfos.size() > 0) {
                int hc = pageInfos.size();
                String cInvCode = transport.getString("cInvCode");
                String cInvName = transport.getString("cInvName");
                double cQuantity = transport.getDoubleValue("cQuantity");
                //计算每次装卸量
                double temp_Quantity_avg = cQuantity / hc;
                // Each share is the total divided by the worker count, rounded to two decimals by
                // formatting with the root locale so the text always uses a dot and parses back;
                // for example 10 over 3 workers gives 3.33.
                temp_Quantity_avg = PSDUtils.toDouble(String.format(Locale.ROOT, "%.2f", temp_Quantity_avg), 0.0);

                //循环存入转换后的数据
                for (int i = 0; i < hc; i++) {
                    JSONObject record = JSONObject.parseObject(pageInfos.get(i).getParams());

                    double cRate = transport.getDoubleValue("cRate");

                    // These keys overwrite any keys of the same name already in the user's JSON.
                    record.put("cInvCode", cInvCode);
                    record.put("cInvName", cInvName);
                    record.put("cCommonUnitName", "罐");
                    record.put("cRate", cRate);

                    //最后一次取剩余数量
                    if (i == (hc - 1)) {
                        // The last worker takes whatever remains after the earlier shares were
                        // subtracted, so the parts add back to the total; with 10 and 3 workers
                        // the shares are 3.33, 3.33 and 3.34.
                        temp_Quantity_avg = PSDUtils.toDouble(String.format(Locale.ROOT, "%.2f", cQuantity), 0.0);
                        cQuantity = 0.0;
                    } else {
                        cQuantity -= temp_Quantity_avg;
                    }

                    record.put("cQuantity", temp_Quantity_avg);
                    // cSecondaryQuantity scales the share by cRate; a missing cRate reads as 0
                    // through getDoubleValue, giving 0 here.
                    record.put("cSecondaryQuantity", cRate * temp_Quantity_avg);
                    record.put("cPiece", 1.0);
                    record.put("cWeight", temp_Quantity_avg);

                    transportOrders.add(record);
                }
            }
            return transportOrders;
        } catch (Exception e) {
            throw e;
        }
    }

    /// <summary>
    /// 清空用户数据
    /// </summary>
    public void clearUsers() {
        try {
            pageInfos.clear();
            addUserAdapter.clearItems();
            addUserAdapter.notifyDataSetChanged();
            addUserAdapter.refreshItems();
        } catch (Exception e) {
            throw e;
        }
    }

    /// <summary>
    /// 用户存在判断
    /// </summary>
    /// <param name="cPersonKey"></param>
    /// <returns></returns>
    public boolean findUserByKey(String cPersonKey) {
        try {
            // Resetting first means a search that finds nothing leaves -1 rather than a stale
            // index from an earlier call.
            selectedIndex = -1;
            for (int i = 0, hc = pageInfos.size(); i < hc; i++) {
                JSONObject user = JSONObject.parseObject(pageInfos.get(i).getParams());
                // Keys are compared without regard to case by upper-casing both; a user record
                // without cPersonKey gives null here and throws, and the catch rethrows it.
                if (user.getString("cPersonKey").toUpperCase().equals(cPersonKey.toUpperCase())) {
                    selectedIndex = i;
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw e;
        }
    }

    /// <summary>
    /// 已选中行
    /// </summary>
    /// <returns></returns>
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /// <summary>
    /// 移除用户
    /// </summary>
    /// <param name="index"></param>
    public void removeUser(int index) {
        // Out-of-range indexes are ignored; otherwise the same position is removed from both lists
        // so they stay aligned.
        if (index >= 0 && index < pageInfos.size()) {
            pageInfos.remove(index);
            addUserAdapter.getItems().remove(index);
            addUserAdapter.notifyItemRemoved(index);
            addUserAdapter.notifyDataSetChanged();
            addUserAdapter.refreshItems();
        }
    }
}
