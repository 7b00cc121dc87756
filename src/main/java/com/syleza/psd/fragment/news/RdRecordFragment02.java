/*
 * Shows the loaded bill's header fields and holds its master key and memo. The parent screen reads
 * these to choose between a bill load and a product check, and sends them with a submit.
 */
package com.syleza.psd.fragment.news;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "发货-单据信息")
public class RdRecordFragment02 extends BaseFragment {

    @BindView(R.id.psd_shipment_dis_cDate)
    TextView txtDate;
    @BindView(R.id.psd_shipment_dis_cCode)
    TextView txtCode;
    @BindView(R.id.psd_shipment_dis_cSOCode)
    TextView txtSOCode;
    @BindView(R.id.psd_shipment_dis_cCusCode)
    TextView txtName;
    @BindView(R.id.psd_shipment_dis_cWLCompany)
    TextView txtWLCompany;
    @BindView(R.id.psd_shipment_dis_cWLCarNumberPlate)
    TextView txtWLCarNumberPlate;
    @BindView(R.id.psd_shipment_dis_cWLDriver)
    TextView txtWLDriver;
    @BindView(R.id.psd_shipment_dis_cWLPhoneNumber)
    TextView txtWLPhoneNumber;
    @BindView(R.id.psd_shipment_dis_cMemo)
    TextView txtMemo;

    /**
     * Both start empty. An empty masterKey tells RdRecordFragment that no bill is loaded.
     */
    private String masterKey = "", memo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_scan_documents_2;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    public void fillInfo(JSONObject info) {
        // Both values are reset first, so fillInfo(null) clears the held key and memo but leaves
        // the text views unchanged; clearInfo empties the views.
        try {
            masterKey = "";
            memo = "";
            if (info != null) {
                // Keys are read in upper case. The held memo and the memo view both come from
                // CMEMO, and txtSOCode shows CCUSCODE.
                masterKey = info.getString("CMASTERKEY");
                memo = info.getString("CMEMO");
                txtCode.setText(info.getString("CCODE"));
                txtDate.setText(info.getString("CMAKERDATE"));
                txtSOCode.setText(info.getString("CCUSCODE"));
                txtName.setText(info.getString("CCUSNAME"));
                txtWLCompany.setText(info.getString("CWLCOMPANY"));
                txtWLCarNumberPlate.setText(info.getString("CWLCARNUMBERPLATE"));
                txtWLDriver.setText(info.getString("CWLDRIVER"));
                txtWLPhoneNumber.setText(info.getString("CWLPHONENUMBER"));
                txtMemo.setText(info.getString("CMEMO"));
            }
        } catch (Exception e) {
        }
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getMemo() {
        return memo;
    }

    public void clearInfo() {
        // Any exception is rethrown to the caller. resetAll catches it and shows it in a tip.
        try {
            txtCode.setText("");
            txtDate.setText("");
            txtSOCode.setText("");
            txtName.setText("");
            txtWLCompany.setText("");
            txtWLCarNumberPlate.setText("");
            txtWLDriver.setText("");
            txtWLPhoneNumber.setText("");
            txtMemo.setText("");
        } catch (Exception e) {
            throw e;
        }
    }

}
