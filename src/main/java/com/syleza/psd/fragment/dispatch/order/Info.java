/*
 * Fragment showing a document header: a code entry with a search button and twelve read-only
 * labels. setInfo copies a JSON object into the labels and keeps its state, state text and order
 * type for the getters. clearForm blanks the labels and the code entry.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "送货单-单据信息")
public class Info extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_info;
    }// getLayoutId

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }// createTitleBar

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }// onCreate

    @BindView(R.id.dis_info_cDate) TextView txtcDate;
    @BindView(R.id.dis_info_cCusName) TextView txtcCusName;
    @BindView(R.id.dis_info_cDefine11) TextView txtcDefine11;
    @BindView(R.id.dis_info_cCusPerson) TextView txtcCusPerson;
    @BindView(R.id.dis_info_cDefine3) TextView txtcDefine3;
    @BindView(R.id.dis_info_cDefine12) TextView txtcDefine12;
    @BindView(R.id.dis_info_cDispatchUser) TextView txtcDispatchUser;
    @BindView(R.id.dis_info_cDispatchDateTime) TextView txtcDispatchDateTime;
    @BindView(R.id.dis_info_cCheckUser) TextView txtcCheckUser;
    @BindView(R.id.dis_info_cCheckDateTime) TextView txtcCheckDateTime;
    @BindView(R.id.dis_info_cReleaseUser) TextView txtcReleaseUser;
    @BindView(R.id.dis_info_cReleaseDateTime) TextView txtcReleaseDateTime;

    @BindView(R.id.dis_info_btn_cSearch) Button btnSearch;
    @BindView(R.id.dis_info_cDLCode) EditText txtcDLCode;
    /**
     * Read only in initViews, so it must be set before initViews to reach the button.
     */
    View.OnClickListener searchListener;

    /**
     * This is 0 until setInfo reads cState, and clearForm resets it to 0.
     */
    private int state = 0;
    /**
     * Unlike state, clearForm leaves stateText and orderType at their last values.
     */
    private String stateText = "";
    private String orderType = "";
    public int getState() { return state; }// getState
    public String getStateText() { return stateText; }// getStateText
    public String getOrderType() {return orderType; }// getOrderType

    @Override
    protected void initViews() {
        try{
            // A null searchListener leaves the button with no click listener; a failure here, such
            // as an unbound button, is swallowed.
            btnSearch.setOnClickListener(searchListener);
        } catch(Exception ignored) { }
    }// initViews

    /**
     * Not wrapped in try, so calling it while the views are unbound throws; getDLCodeValue returns
     * the same text.
     */
    public String getDLCode() { return txtcDLCode.getText().toString(); }// getDLCode

    public void setSearchListener(View.OnClickListener l) {
        this.searchListener = l;
    }// setSearchListener

    public void clearForm() {
        try{
            // Only state is reset here. The labels are cleared in order, and an exception silently
            // stops the rest.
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
        } catch(Exception ignored) { }
    }// clearForm

    /**
     * Fields are written in order, and any exception silently stops the rest. A missing cState
     * reads as 0, so stateText and orderType are still filled.
     */
    public void setInfo(JSONObject info) {
        try{
            // Overwrites whatever code the user typed with the one from the object. A null info
            // throws here and is swallowed, so nothing changes.
            txtcDLCode.setText(info.getString("cDLCode"));
            txtcDate.setText(info.getString("cDLDate"));
            txtcCusName.setText(info.getString("cCusName"));
            txtcDefine11.setText(info.getString("cDefine11"));
            txtcCusPerson.setText(info.getString("cCusPerson"));
            txtcDefine3.setText(info.getString("cDefine3"));
            txtcDefine3.setText(info.getString("cDefine3"));
            txtcDefine12.setText(info.getString("cDefine12"));
            txtcDispatchUser.setText(info.getString("cDispatchUser"));
            txtcDispatchDateTime.setText(info.getString("cDispatchDateTime"));
            txtcCheckUser.setText(info.getString("cCheckUser"));
            txtcCheckDateTime.setText(info.getString("cCheckDateTime"));
            txtcReleaseUser.setText(info.getString("cReleaseUser"));
            txtcReleaseDateTime.setText(info.getString("cReleaseDateTime"));
            state = info.getIntValue("cState");
            stateText = info.getString("cStateText");
            // A missing cOrderType reads as null, and "01" is passed as the fallback for that
            // case.
            orderType = PSDUtils.asString(info.getString("cOrderType"), "01");
        } catch(Exception ignored) { }
    }// setInfo

    public String getDLCodeValue() {
        return txtcDLCode.getText().toString();
    }// getDLCodeValue

    /**
     * Like getDLCode, this throws when the views are unbound, since it has no try.
     */
    public void setDLCode(String value) {
        txtcDLCode.setText(value);
    }// setDLCode
}
