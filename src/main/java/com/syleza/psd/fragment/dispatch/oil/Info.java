/*
 * Shows the header of one dispatch document and exposes the values other screens need: the code in
 * txtcDLCode, the numeric state, its display text and the order type. A host supplies the search
 * and station click listeners first, and initViews attaches them. fillData copies a JSON record
 * into the views and state fields, and clear empties the views. initViews, clear and fillData
 * swallow their exceptions, so calling them before binding has no visible effect.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "装箱车-单据信息")
public class Info extends BaseFragment {
    @BindView(R.id.dis_info_btn_cSearch)
    Button btnSearch;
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
    @BindView(R.id.dis_info_cDLCode)
    EditText txtcDLCode;
    @BindView(R.id.fl_st)
    FrameLayout flST;
    @BindView(R.id.dis_info_storage_code)
    TextView txtcSTName;

    //数据状态
    private int state = 0;
    //数据状态 - 显示字段
    private String stateText = "";
    //单据类型
    private String orderType = "";

    /**
     * Both listeners are read only in initViews, so their setters must be called before it.
     * When stClickListener is set, flST is shown and its taps go to that listener.
     */
    View.OnClickListener searchClickListener;
    View.OnClickListener stClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_info;
    }

    /**
     * Set only by fillData from cState, and reset to 0 by clear.
     */
    public int getState() {
        return state;
    }

    /**
     * Null when the last filled record had no cStateText, because fastjson getString returns null
     * for a missing key. It is an empty string before any fill.
     */
    public String getStateText() {
        return stateText;
    }

    /**
     * Comes from the last fillData, with "03" passed to PSDUtils.asString as the fallback for
     * cOrderType. It is an empty string before any fill.
     */
    public String getOrderType() { return orderType; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            // A null searchClickListener leaves the button with no click handler.
            btnSearch.setOnClickListener(searchClickListener);
            // flST keeps its layout-defined visibility unless a station listener was supplied
            // before this point.
            if(stClickListener != null) {
                flST.setVisibility(View.VISIBLE);
                flST.setOnClickListener(stClickListener);
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * Reads the field's current text, so the result includes the user's typing as well as the last
     * fillData or setDLCode.
     */
    public String getDLCode() {
        return txtcDLCode.getText().toString();
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    /**
     * Takes effect only if called before initViews. A later call is stored but never attached to
     * btnSearch.
     */
    public void setOnSearchClickListener(View.OnClickListener val) {
        this.searchClickListener = val;
    }

    public void setOnStClickListener(View.OnClickListener val) {
        this.stClickListener = val;
    }

    /**
     * Resets state to 0 but leaves stateText and orderType unchanged. Any failure is swallowed.
     */
    public void clear() {
        try {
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
            txtcSTName.setText("");
            txtcReleaseDateTime.setText("");
        }
        catch (Exception ex) {

        }
    }

    /**
     * Copies the record's fields into the views, then updates state, stateText and orderType, then
     * the station name. A missing key gives a null string from fastjson getString. If jsonObject
     * is null or any step throws, the remaining steps are skipped silently and their fields keep
     * their previous values.
     */
    public void fillData(JSONObject jsonObject) {
        try {
            txtcDLCode.setText(jsonObject.getString("cDLCode"));
            txtcDate.setText(jsonObject.getString("cDLDate"));
            txtcCusName.setText(jsonObject.getString("cCusName"));
            txtcDefine11.setText(jsonObject.getString("cDefine11"));
            txtcCusPerson.setText(jsonObject.getString("cCusPerson"));
            txtcDefine3.setText(jsonObject.getString("cDefine3"));
            txtcDefine3.setText(jsonObject.getString("cDefine3"));
            txtcDefine12.setText(jsonObject.getString("cDefine12"));
            txtcDispatchUser.setText(jsonObject.getString("cDispatchUser"));
            txtcDispatchDateTime.setText(jsonObject.getString("cDispatchDateTime"));
            txtcCheckUser.setText(jsonObject.getString("cCheckUser"));
            txtcCheckDateTime.setText(jsonObject.getString("cCheckDateTime"));
            txtcReleaseUser.setText(jsonObject.getString("cReleaseUser"));
            txtcReleaseDateTime.setText(jsonObject.getString("cReleaseDateTime"));

            // A missing cState reads as 0, so stateText, orderType and the station name are still
            // filled.
            state = jsonObject.getIntValue("cState");
            stateText = jsonObject.getString("cStateText");
            orderType = PSDUtils.asString(jsonObject.getString("cOrderType"),"03");

            // cWhName is written after the state fields, so a failure here still leaves the new
            // state in place.
            txtcSTName.setText(jsonObject.getString("cWhName"));
        }
        catch (Exception ex) {

        }
    }

    public String getDLCodeText() {
        return txtcDLCode.getText().toString();
    }

    /**
     * Unlike clear, this changes only the code field; state and the other views keep their values.
     */
    public void setDLCode(String val) {
        txtcDLCode.setText(val);
    }
}
