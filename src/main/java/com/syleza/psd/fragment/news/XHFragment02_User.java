/*
 * Lists the workers assigned to an unloading job in a swipe list. loadUsers turns each JSON array
 * entry into a PageInfo whose params hold that entry's JSON text, keeping pageInfos and the
 * adapter's items aligned index for index. validateUsers and buildUserDetails read each row's
 * piece count back from a view built through adapter.getView and its SmartViewHolder.
 * findUserIndex records a match in selectedIndex for getSelectedIndex, and removeUser deletes one
 * index from both lists. The listener setters must be called before initViews, which hands the
 * current listeners to the adapter only once.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.XHAddUserAdapter02;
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
public class XHFragment02_User extends BaseFragment {

    @BindView(R.id.xq_xh_detail_user_list)
    public SwipeRecyclerView UserView;

    public XHAddUserAdapter02 adapter;
    /**
     * Parallel to the adapter's items: entry i backs row i, and each entry's params is the JSON
     * text of one worker record.
     */
    public List<PageInfo> pageInfos;

    /**
     * Passed to the adapter only in initViews; changing them later has no effect on the adapter.
     */
    private View.OnClickListener deleteListener;
    private View.OnClickListener workTypeListener;
    private View.OnClickListener pieceListener;

    /**
     * Index of the row found by the last findUserIndex call, or -1 when none was found.
     */
    private int selectedIndex = -1;

    /***设置用户项删除事件*/
    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /***设置用户项工种事件*/
    public void setWorkTypeListener(View.OnClickListener workTypeListener) {
        this.workTypeListener = workTypeListener;
    }

    /***设置用户项桶数事件*/
    public void setPieceListener(View.OnClickListener pieceListener) {
        this.pieceListener = pieceListener;
    }

    @Override
    protected int getLayoutId() { return R.layout.xq_xh_detail_user_list02; }

    @Override
    protected TitleBar createTitleBar() { return null; }

    @Override
    protected void initViews() {
        try {
            // A fresh list and adapter are created on every initViews, so earlier rows are
            // dropped; exceptions here are swallowed.
            pageInfos = new ArrayList<>();

            adapter = new XHAddUserAdapter02();
            adapter.setDeleteClickListener(deleteListener);
            adapter.setWorkTypeClickListener(workTypeListener);
            adapter.setPieceClickListener(pieceListener);

            UserView.setAdapter(adapter);
            WidgetUtils.initRecyclerView(UserView);
        } catch (Exception ex) { }
    }

    /***加载人员信息*/
    public void loadUsers(JSONArray content) {
        try {
            // Both lists are emptied before refilling so that their indices stay aligned; an empty
            // array leaves the list empty.
            pageInfos.clear();
            adapter.clearItems();

            if (content.size() > 0) {
                for (int i = 0; i <content.size(); i++){
                    // The entry's JSON text is kept as the params string, which buildUserDetails
                    // and findUserIndex parse again later.
                    pageInfos.add(new PageInfo("info", "info", content.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    adapter.addItem(pageInfos.get(i));
                }
            }

            adapter.notifyDataSetChanged();//刷新显示

            adapter.refreshItems();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /***验证用户设置是否足够*/
    public boolean validateUsers() {
        try {
            if (pageInfos.size() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 选择派工人员");
                return false;
            }

            //检查是否每个员工都填写了卸桶数量
            int count = pageInfos.size();
            for (int i = 0; i < count; i++) {
                // With a null convertView the adapter builds the view for row i, whose tag holds
                // the SmartViewHolder used to find the piece field.
                View itemView = adapter.getView(i, null, UserView);

                //获取ItemView对应的ViewHolder
                SmartViewHolder holder = (SmartViewHolder) itemView.getTag();

                TextView txtQuanlity = holder.findViewById(R.id.xq_xh_detail_user_item_cPiece);

                //取出卸桶数量
                double cPiece = PSDUtils.toInt(txtQuanlity.getText(), 0);

                // Stops at the first row whose piece count is empty or not above zero and names
                // that worker in the prompt.
                if (cPiece <= 0) {
                    TextView txtName = holder.findViewById(R.id.xq_xh_detail_user_item_cUserName);
                    PSDUtils.createTipDialog(getContext(), txtName.getText().toString() + " 未填写卸桶数量");
                    return false;
                }
            }
        } catch (Exception ex) {
            // Exceptions are rethrown, so the caller must handle a failed view lookup.
            throw ex;
        }

        return true;
    }

    /***构建流水记录数据*/
    public JSONArray buildUserDetails(JSONObject mainData) {
        // An empty pageInfos list returns this empty array.
        JSONArray items = new JSONArray();

        try {
            JSONObject record;

            int count = pageInfos.size();
            if (count > 0){
                count = pageInfos.size();

                String cInvCode = mainData.getString("cInvCode");
                String cInvName = mainData.getString("cInvName");

                for (int i = 0; i < count; i++) {
                    record = JSONObject.parseObject(pageInfos.get(i).getParams());

                    // The rate, weight and inventory values come from the caller's mainData and
                    // are the same for every worker row.
                    double cRate = mainData.getDoubleValue("cRate");

                    View itemView = adapter.getView(i, null, UserView);
                    SmartViewHolder holder = (SmartViewHolder) itemView.getTag();
                    TextView txtQuanlity = holder.findViewById(R.id.xq_xh_detail_user_item_cPiece);

                    double cPiece = PSDUtils.toDouble(txtQuanlity.getText(), 0.0); //桶箱数
                    double cWeight = PSDUtils.toDouble(mainData.getString("cWeight"), 0); //重量
                    // Example: 4 pieces at weight 250 with rate 0.001 give cQuantity 1000 and
                    // cSecondaryQuantity 1.0.
                    double cQuantity = cPiece * cWeight; //标计重
                    double cSecondaryQuantity = cQuantity * cRate; //副计重

                    // Each record starts from the worker's stored JSON and gains the inventory and
                    // quantity fields, so keys with these names are overwritten.
                    record.put("cInvCode", cInvCode);
                    record.put("cInvName", cInvName);
                    record.put("cCommonUnitName", "桶");
                    record.put("cRate", cRate);
                    record.put("cPiece", cPiece);
                    record.put("cWeight", cWeight);
                    record.put("cQuantity", cQuantity);
                    record.put("cSecondaryQuantity", cSecondaryQuantity);

                    items.add(record);
                }
            }
        } catch (Exception ex) {
            throw ex;
        }

        return items;
    }

    /***清空所有用户*/
    public void clearUsers() {
        try {
            pageInfos.clear();
            adapter.clearItems();

            adapter.notifyDataSetChanged();//刷新显示

            adapter.refreshItems();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /***查找特定工号的行*/
    public boolean findUserIndex(String cPersonKey) {
        try {
            // Reset first, so a failed search always leaves -1 for getSelectedIndex.
            this.selectedIndex = -1;//-1认为未找到

            JSONObject record;
            int count = pageInfos.size();
            for (int i = 0; i < count; i++) {
                record = JSONObject.parseObject(pageInfos.get(i).getParams());
                // Matches case-insensitively and stops at the first hit. A null argument or a
                // record without cPersonKey throws, and that exception is rethrown.
                if (record.getString("cPersonKey").toUpperCase().equals(cPersonKey.toUpperCase())) {
                    this.selectedIndex = i;
                    return true;
                }
            }
        } catch (Exception ex) {
            throw ex;
        }

        return false;
    }

    /***获取选择的行索引*/
    public int getSelectedIndex() { return this.selectedIndex; }

    /***移除行*/
    public void removeUser(int index) {
        // Indices outside the list are ignored. The same index is removed from pageInfos and the
        // adapter items so they stay aligned.
        if (index >= 0 && index < pageInfos.size()) {
            this.pageInfos.remove(index);
            this.adapter.getItems().remove(index);
            this.adapter.notifyItemRemoved(index);
            this.adapter.notifyDataSetChanged();//刷新显示
            this.adapter.refreshItems();
        }
    }
}
