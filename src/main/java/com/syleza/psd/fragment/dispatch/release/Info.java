/*
 * Fragment page that shows one delivery document's details as text fields, with a search box for
 * the document number and a search button. A host can set a click listener, which initViews
 * attaches to the button, and can read the typed number through getSearchCode or getDLCode. It
 * then fills the page by passing a JSON record to fillFields, or blanks it with clearFields.
 * fillFields also stores the record's state code and text, which getState and getStateText return.
 */
package com.syleza.psd.fragment.dispatch.release;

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

@Page(name = "保安放行-单据信息")
public class Info extends BaseFragment {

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
    @BindView(R.id.dis_info_cReleaseUser)
    TextView txtcReleaseUser;
    @BindView(R.id.dis_info_cReleaseDateTime)
    TextView txtcReleaseDateTime;
    @BindView(R.id.dis_info_cCheckUser)
    TextView txtcCheckUser;
    @BindView(R.id.dis_info_cCheckDateTime)
    TextView txtcCheckDateTime;

    @BindView(R.id.dis_info_btn_cSearch)
    Button btnSearch;                                   //查询
    @BindView(R.id.dis_info_cDLCode)
    EditText txtcDLCode;                                //查询条件-送货单号

    /**
     * Stays 0 until fillFields reads a cState, and clearFields sets it back to 0; stateText is
     * only replaced by fillFields.
     */
    private int stateCode = 0;
    public int getState(){
        return stateCode;
    }
    private String stateText = "";
    public String getStateText(){
        return stateText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_info;
    }

    @Override
    protected void initViews() {
        try {
            // The listener field is read once here, so setOnClickListener must be called before
            // initViews to reach the button.
            btnSearch.setOnClickListener(clickListener);
        }
        catch (Exception ex){ }
    }

    public String getSearchCode(){
        return txtcDLCode.getText().toString();
    }

    View.OnClickListener clickListener;
    public void setOnClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    /**
     * Every exception is swallowed: called before binding, with null views, stateCode is still
     * reset because that step comes first, and the text fields are left alone.
     */
    public void clearFields(){
        try {
            stateCode = 0;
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
        }
        catch (Exception ex){ }
    }

    public void fillFields(JSONObject object) {
        try {
            // fastjson getString returns null for a missing key, and a TextView shows
            // setText(null) as empty, so absent keys blank their fields.
            txtcDLCode.setText(object.getString("cDLCode"));
            txtcDate.setText(object.getString("cDLDate"));
            txtcCusName.setText(object.getString("cCusName"));
            txtcDefine11.setText(object.getString("cDefine11"));
            txtcCusPerson.setText(object.getString("cCusPerson"));
            txtcDefine3.setText(object.getString("cDefine3"));
            txtcDefine3.setText(object.getString("cDefine3"));
            txtcDefine12.setText(object.getString("cDefine12"));
            txtcDispatchUser.setText(object.getString("cDispatchUser"));
            txtcDispatchDateTime.setText(object.getString("cDispatchDateTime"));
            txtcCheckUser.setText(object.getString("cCheckUser"));
            txtcCheckDateTime.setText(object.getString("cCheckDateTime"));
            txtcReleaseUser.setText(object.getString("cReleaseUser"));
            txtcReleaseDateTime.setText(object.getString("cReleaseDateTime"));

            // The state is read last, so if an earlier step throws, stateCode and stateText keep
            // their previous values. A missing cState reads as 0.
            stateCode = object.getIntValue("cState");
            stateText = object.getString("cStateText");
        }
        catch (Exception ex){ }
    }

    /**
     * Returns the same text as getSearchCode, which fillFields overwrites with the record's
     * cDLCode.
     */
    public String getDLCode() {
        return txtcDLCode.getText().toString();
    }

    /**
     * Writes only the search box; the other fields and the stored state keep their values.
     */
    public void setDLCode(String dLNo){
        txtcDLCode.setText(dLNo);
    }
}
