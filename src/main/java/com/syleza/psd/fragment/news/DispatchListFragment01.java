/*
 * Shows the header of one dispatch document and keeps its JSON for the parent screen.
 * showDispatchInfo copies each header value into its text view and derives a stage from which user
 * fields are filled. clearFields empties the views and returns the stage to 0. The parent reads
 * the document number, the stage, the stored JSON and its cSumQuantity. The search button forwards
 * to a listener the parent supplies.
 */
package com.syleza.psd.fragment.news;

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

@Page(name = "出货-单据")
public class DispatchListFragment01 extends BaseFragment {
    @BindView(R.id.dis_info_btn_cSearch)
    Button btnSearch;
    @BindView(R.id.dis_info_cCheckDateTime)
    TextView txtcCheckDateTime;
    @BindView(R.id.dis_info_cCheckUser)
    TextView txtcCheckUser;
    @BindView(R.id.dis_info_cCusName)
    TextView txtcCusName;
    @BindView(R.id.dis_info_cCusPerson)
    TextView txtcCusPerson;
    @BindView(R.id.dis_info_cDLCode)
    EditText txtcDLCode;
    @BindView(R.id.dis_info_cDate)
    TextView txtcDate;
    @BindView(R.id.dis_info_cDefine11)
    TextView txtcDefine11;
    @BindView(R.id.dis_info_cDefine12)
    TextView txtcDefine12;
    @BindView(R.id.dis_info_cDefine3)
    TextView txtcDefine3;
    @BindView(R.id.dis_info_cDispatchDateTime)
    TextView txtcDispatchDateTime;
    @BindView(R.id.dis_info_cDispatchUser)
    TextView txtcDispatchUser;
    @BindView(R.id.dis_info_cReleaseDateTime)
    TextView txtcReleaseDateTime;
    @BindView(R.id.dis_info_cReleaseUser)
    TextView txtcReleaseUser;

    /**
     * Must be set before initViews runs, since initViews attaches whatever this field holds at
     * that moment; a later setSearchListener call does not reach the button.
     */
    View.OnClickListener searchListener;
    private JSONObject dispatchInfo;
    /**
     * Document stage, read through getStatus: 0 when none is loaded or no user is recorded, 1
     * when cDispatchUser is set, 2 when cCheckUser is set, 3 when cReleaseUser is set.
     */
    private int status = 0;

    public int getStatus() {
        return this.status;
    }

    /**
     * Returns the same object given to showDispatchInfo, or null after clearFields; the parent
     * sends it as the submit's order.
     */
    public JSONObject getDispatchInfo() {
        return this.dispatchInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_layout_dispatch_01;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            this.btnSearch.setOnClickListener(searchListener);
        } catch (Exception ex) {
        }
    }

    public String getDocNumber() {
        return this.txtcDLCode.getText().toString();
    }

    public void setSearchListener(View.OnClickListener listener) {

        this.searchListener = listener;
    }

    /**
     * Needs a loaded document: if dispatchInfo is null, or the key cSumQuantity is missing,
     * getting or unboxing the value throws NullPointerException.
     */
    public double getSumQuantity() {
        return this.dispatchInfo.getDouble("cSumQuantity");
    }

    public void clearFields() {
        try {
            // Resetting the stage here matters because showDispatchInfo leaves the stage unchanged
            // when no user field is filled.
            status = 0;
            this.txtcDLCode.setText("");
            this.txtcDate.setText("");
            this.txtcCusName.setText("");
            this.txtcDefine11.setText("");
            this.txtcCusPerson.setText("");
            this.txtcDefine3.setText("");

            this.txtcDefine3.setText("");
            this.txtcDefine12.setText("");
            this.txtcDispatchUser.setText("");
            this.txtcDispatchDateTime.setText("");
            this.txtcCheckUser.setText("");
            this.txtcCheckDateTime.setText("");
            this.txtcReleaseUser.setText("");
            this.txtcReleaseDateTime.setText("");
            this.dispatchInfo = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Exceptions are swallowed, so a failure partway leaves some views filled. If it stops before
     * the assignment below, dispatchInfo keeps its earlier value.
     */
    public void showDispatchInfo(JSONObject result) {
        try {
            this.txtcDLCode.setText(result.getString("cDLCode"));
            this.txtcDate.setText(result.getString("cDLDate"));
            this.txtcCusName.setText(result.getString("cCusName"));
            this.txtcDefine11.setText(result.getString("cDefine11"));
            this.txtcCusPerson.setText(result.getString("cCusPerson"));
            this.txtcDefine3.setText(result.getString("cDefine3"));

            this.txtcDefine3.setText(result.getString("cDefine3"));
            this.txtcDefine12.setText(result.getString("cDefine12"));
            this.txtcDispatchUser.setText(result.getString("cDispatchUser"));
            this.txtcDispatchDateTime.setText(result.getString("cDispatchDateTime"));
            this.txtcCheckUser.setText(result.getString("cCheckUser"));
            this.txtcCheckDateTime.setText(result.getString("cCheckDateTime"));
            this.txtcReleaseUser.setText(result.getString("cReleaseUser"));
            this.txtcReleaseDateTime.setText(result.getString("cReleaseDateTime"));
            this.dispatchInfo = result;

            // The checks run from the latest stage down, so the highest filled stage wins. For
            // example, cDispatchUser "A", cCheckUser "B" and an empty cReleaseUser give 2.
            if (result.getString("cReleaseUser") != null && result.getString("cReleaseUser").length() > 0) {
                this.status = 3;
            } else if (result.getString("cCheckUser") != null && result.getString("cCheckUser").length() > 0) {
                this.status = 2;
            } else if (result.getString("cDispatchUser") != null && result.getString("cDispatchUser").length() > 0) {
                this.status = 1;
            }
        } catch (Exception ex) {
        }
    }
}
