/*
 * Shows the header of one document: an editable number box, a search button and read-only fields
 * for date, customer, contact and the users and times of dispatch, check and release. fillFromJson
 * copies values from a JSON object into these fields, clear blanks them, and the typed number is
 * read back from the box. The search button gets its listener only in initViews, so
 * setClickListener must be called before the views are built.
 */
package com.syleza.psd.fragment.dispatch.repeal;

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

/**
 * 单据信息
 */
@Page(name ="作废-单据信息")
public class Info extends BaseFragment {

    @BindView(R.id.dis_info_cDate)
    TextView txtcDate;					// 日期
    @BindView(R.id.dis_info_cCusName)
    TextView txtcCusName;				// 客户
    @BindView(R.id.dis_info_cDefine11)
    TextView txtcDefine11;
    @BindView(R.id.dis_info_cCusPerson)
    TextView txtcCusPerson;				// 联系人
    @BindView(R.id.dis_info_cDefine3)
    TextView txtcDefine3;
    @BindView(R.id.dis_info_cDefine12)
    TextView txtcDefine12;
    @BindView(R.id.dis_info_cDispatchUser)
    TextView txtcDispatchUser;			// 指派：人/时间
    @BindView(R.id.dis_info_cDispatchDateTime)
    TextView txtcDispatchDateTime;
    @BindView(R.id.dis_info_cCheckUser)
    TextView txtcCheckUser;				// 检验：人/时间
    @BindView(R.id.dis_info_cCheckDateTime)
    TextView txtcCheckDateTime;
    @BindView(R.id.dis_info_cReleaseUser)
    TextView txtcReleaseUser;			// 生效：人/时间
    @BindView(R.id.dis_info_cReleaseDateTime)
    TextView txtcReleaseDateTime;

    @BindView(R.id.dis_info_btn_cSearch)
    Button btnSearch;					// 查询
    @BindView(R.id.dis_info_cDLCode)
    EditText txtcDLCode;				// 单号
    /**
     * Package-private; set by setClickListener and attached to the search button in initViews.
     */
    View.OnClickListener clickListener;

    /**
     * Set by fillFromJson from "cState" and reset to 0 by clear.
     */
    private int state = 0;				// 单据状态
    private String stateText = "";		// 状态文本


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected TitleBar createTitleBar() { return null; }

    @Override
    protected int getLayoutId() { return R.layout.xq_dispatch_info; }

    @Override
    protected void initViews() {
        try {
            // Exceptions are swallowed, so a failure leaves the button without a listener and
            // reports nothing.
            btnSearch.setOnClickListener(clickListener);
        } catch (Exception e) { }
    }

    /**
     * Returns exactly what is typed in the number box, possibly empty, without trimming.
     */
    public String getSearchCode() { return txtcDLCode.getText().toString(); }

    // 设置事件
    public void setClickListener(View.OnClickListener listener) { clickListener = listener; }

    // 清理单据信息
    public void clear() {
        // If called before the views are bound, the first setText throws and the catch ignores it,
        // so no field changes.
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
            txtcReleaseDateTime.setText("");
        } catch (Exception e) { }
    }

    // 填充单据信息
    public void fillFromJson(JSONObject obj) {
        try {
            // Each key is read with getString, so a missing key gives null and setText shows an
            // empty field. If obj itself is null, this first call throws and no field changes.
            txtcDLCode.setText(obj.getString("cDLCode"));
            txtcDate.setText(obj.getString("cDLDate"));
            txtcCusName.setText(obj.getString("cCusName"));
            txtcDefine11.setText(obj.getString("cDefine11"));
            txtcCusPerson.setText(obj.getString("cCusPerson"));
            txtcDefine3.setText(obj.getString("cDefine3"));
            txtcDefine3.setText(obj.getString("cDefine3"));
            txtcDefine12.setText(obj.getString("cDefine12"));
            txtcDispatchUser.setText(obj.getString("cDispatchUser"));
            txtcDispatchDateTime.setText(obj.getString("cDispatchDateTime"));
            txtcCheckUser.setText(obj.getString("cCheckUser"));
            txtcCheckDateTime.setText(obj.getString("cCheckDateTime"));
            txtcReleaseUser.setText(obj.getString("cReleaseUser"));
            txtcReleaseDateTime.setText(obj.getString("cReleaseDateTime"));

            // Runs after all the text fields. A missing "cState" reads as 0.
            state = obj.getIntValue("cState");
            stateText = obj.getString("cStateText");
        } catch (Exception e) { }

    }

    /**
     * Reads the same box as getSearchCode, so the two return identical text.
     */
    public String getDLCode() { return txtcDLCode.getText().toString(); }

    /**
     * Overwrites the number box; a later getSearchCode or getDLCode returns this text.
     */
    public void setDLCode(String Code) { txtcDLCode.setText(Code); }

}
