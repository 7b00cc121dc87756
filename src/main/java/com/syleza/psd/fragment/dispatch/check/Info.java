/*
 * Header panel of a document: an editable code field with a search button, and read-only text
 * views for the date, the customer, and the dispatch, check and release users and times.
 * fillFields copies these from one JSON record and also keeps its numeric state and state text for
 * the host to read. clearFields blanks every view and resets the state. The search listener must
 * be set before initViews, which attaches it to the button once.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "监督-单据信息")
public class Info extends BaseFragment {
    /**
     * Holds cState from the last fillFields. It is 0 before any load, after clearFields, and when
     * the record lacks cState, since getIntValue then gives 0.
     */
    private int state = 0;
    public int getState() { return state; }

    /**
     * Set only by fillFields; clearFields leaves it unchanged.
     */
    private String stateText = "";
    public String getStateText() { return stateText; }

    @BindView(R.id.dis_info_cDate)
    TextView txtcDate;
    @BindView(R.id.dis_info_cCusName)
    TextView txtcCusName;
    @BindView(R.id.dis_info_cDefine11)
    TextView txtcDefine11;
    @BindView(R.id.dis_info_cCusPerson)
    TextView txtcCusPerson;
    @BindView(R.id.dis_info_cDefine3)
    TextView txtcDefine3;
    @BindView(R.id.dis_info_cDefine12)
    TextView txtcDefine12;
    @BindView(R.id.dis_info_cDispatchUser)
    TextView txtcDispatchUser;
    @BindView(R.id.dis_info_cDispatchDateTime)
    TextView txtcDispatchDateTime;
    @BindView(R.id.dis_info_cCheckUser)
    TextView txtcCheckUser;
    @BindView(R.id.dis_info_cCheckDateTime)
    TextView txtcCheckDateTime;
    @BindView(R.id.dis_info_cReleaseUser)
    TextView txtcReleaseUser;
    @BindView(R.id.dis_info_cReleaseDateTime)
    TextView txtcReleaseDateTime;

    @BindView(R.id.dis_info_btn_cSearch)
    Button btnSearch;
    @BindView(R.id.dis_info_cDLCode)
    EditText txtcDLCode;
    /**
     * Reads the live text of the code field, so it returns whatever the user typed, not only a
     * loaded value; getDlCodeText does the same.
     */
    public String getDlCode() { return txtcDLCode.getText().toString(); }
    public void setDlCode(String value) {
        txtcDLCode.setText(value);
    }

    //region ==== 页面初始化 ====
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_info;
    }

    @Override
    protected TitleBar createTitleBar() { return null; }

    @Override
    protected void initViews() {
        try {
            // A listener set after this point is never attached to the button.
            btnSearch.setOnClickListener(searchClickListener);
        } catch (Exception e) {}
    }

    public String getDlCodeText() {
        return txtcDLCode.getText().toString();
    }

    View.OnClickListener searchClickListener;
    public void setSearchClickListener(View.OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void clearFields() {
        try {
            // The state is reset before any view, so it becomes 0 even if a view call below
            // throws.
            state = 0;
            txtcDLCode.setText("");
            txtcDate.setText("");
            txtcCusName.setText("");
            txtcDefine11.setText("");
            txtcCusPerson.setText("");
            txtcDefine3.setText("");
            txtcDefine3.setText("");
            txtcDefine12.setText("");
            txtcDispatchUser.setText("");
            txtcDispatchDateTime.setText("");
            txtcCheckUser.setText("");
            txtcCheckDateTime.setText("");
            txtcReleaseUser.setText("");
            txtcReleaseDateTime.setText("");
        } catch (Exception e) {}
    }

    /**
     * 填充字段值
     * @param item 数据项
     */
    public void fillFields(JSONObject item) {
        try {
            // A missing key gives null, which a TextView shows as empty. If item is null, the
            // first line throws and nothing changes.
            txtcDLCode.setText(item.getString("cDLCode"));
            txtcDate.setText(item.getString("cDLDate"));
            txtcCusName.setText(item.getString("cCusName"));
            txtcDefine11.setText(item.getString("cDefine11"));
            txtcCusPerson.setText(item.getString("cCusPerson"));
            txtcDefine3.setText(item.getString("cDefine3"));
            txtcDefine3.setText(item.getString("cDefine3"));
            txtcDefine12.setText(item.getString("cDefine12"));
            txtcDispatchUser.setText(item.getString("cDispatchUser"));
            txtcDispatchDateTime.setText(item.getString("cDispatchDateTime"));
            txtcCheckUser.setText(item.getString("cCheckUser"));
            txtcCheckDateTime.setText(item.getString("cCheckDateTime"));
            txtcReleaseUser.setText(item.getString("cReleaseUser"));
            txtcReleaseDateTime.setText(item.getString("cReleaseDateTime"));
            // The state is read last, so if any view update above throws, both state values stay
            // from the previous record.
            state = item.getIntValue("cState");
            stateText = item.getString("cStateText");
        } catch (Exception e) { }
    }
    //endregion
}
