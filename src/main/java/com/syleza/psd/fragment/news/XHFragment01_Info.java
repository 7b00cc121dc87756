/*
 * Shows the header and detail of a loaded order, checks the unloaded weight the user types, and
 * builds the main and detail JSON for submission. fillFields must run before buildMainJson or
 * buildDetailJson. Those two add fields to the objects fillFields stored and return the same
 * instances, so each call changes them further.
 */
package com.syleza.psd.fragment.news;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

@Page(name="油罐车-卸油-信息")
public class XHFragment01_Info extends BaseFragment {
    @BindView(R.id.txt_cCode)
    TextView txtCode;
    @BindView(R.id.txt_cDate)
    TextView txtDate;
    @BindView(R.id.txt_cInQuantity)
    TextView txtInQuantity;
    @BindView(R.id.txt_cInvName)
    TextView txtInvName;
    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;
    @BindView(R.id.txt_cPOQuantity)
    TextView txtPOQuantity;
    @BindView(R.id.txt_cSecondaryQuantity)
    EditText txtSecondaryQuantity;
    @BindView(R.id.txt_cSurplusQuiantity)
    TextView txtSurplusQuiantity;
    @BindView(R.id.txt_cVenName)
    TextView txtVenName;

    /**
     * Private copies of the loaded order's main and detail objects. They are set only by
     * fillFields and reused by every later build call.
     */
    private JSONObject mainJson;
    private JSONObject detailJson;

    public String getCode(){
        return txtCode.getText().toString();
    }

    public void setCode(String code){
        txtCode.setText(code);
    }

    public boolean isInputValid(){
        try{
            if(txtCode.getText().length() < 1){
                PSDUtils.createTipDialog(getContext(), "请 扫描入库单据");
                return false;
            }
            double secondaryQuantity = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);
            PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);
            if(secondaryQuantity <= 0){
                PSDUtils.createTipDialog(getContext(), "请输入 本次卸车重量(吨)");
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return true;
    }

    /**
     * Returns false only when the entered weight is strictly above the remaining quantity. For
     * example, 30 against 28 gives false, and 28 against 28 gives true. A blank field is read with
     * the same fallback of 0.
     */
    public boolean isWeightWithinSurplus(){
        try{
            double secondaryQuantity = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);
            double surplusQuantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);

            if(secondaryQuantity > surplusQuantity){
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return true;
    }

    public JSONObject buildMainJson(String state){
        try {
            mainJson.put("cOrderType", "01");
            mainJson.put("cState", state);
            mainJson.put("cMemo", txtMemo.getContentText());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return mainJson;
    }

    /**
     * The weight typed in is stored as cWeight and cSecondaryQuantity. cQuantity is that weight
     * divided by cRate, so 2.5 becomes 2500, and the piece count is always 1.
     */
    public JSONObject buildDetailJson(){
        try {
            double weight = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(),0);
            detailJson.put("cCommonUnitName","槽车");
            detailJson.put("cPiece",1);
            detailJson.put("cRate", 0.001);
            detailJson.put("cWeight", weight);
            detailJson.put("cQuantity", weight / 0.001);
            detailJson.put("cSecondaryQuantity", weight);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return detailJson;
    }

    public void fillFields(JSONObject data){
        try {
            // Turning each part into a string and parsing it again gives new objects, so later
            // puts by the build methods do not change the orderData they came from.
            mainJson = JSONObject.parseObject(data.getJSONObject("main").toString());
            detailJson = JSONObject.parseObject(data.getJSONObject("detail").toString());
            txtCode.setText(mainJson.getString("cCode"));
            txtDate.setText(mainJson.getString("cDate"));
            txtVenName.setText(mainJson.getString("cVenName"));
            txtInvName.setText(detailJson.getString("cInvName"));
            txtPOQuantity.setText(detailJson.getString("cPOQuantity"));
            txtInQuantity.setText(detailJson.getString("cInQuantity"));
            txtSurplusQuiantity.setText(detailJson.getString("cSurplusQuantity"));
            txtSecondaryQuantity.setText(detailJson.getString("cSecondaryQuantity"));
            // The memo is read from the detail object, while buildMainJson writes the edited memo
            // into main as cMemo.
            txtMemo.setContentText(detailJson.getString("cMemo"));
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Blanking the code is what getCode() callers read as "no order loaded". The stored mainJson
     * and detailJson are left as they were.
     */
    public void clearFields(){
        try {
            txtCode.setText("");
            txtCode.setText("");
            txtDate.setText("");
            txtVenName.setText("");
            txtInvName.setText("");
            txtPOQuantity.setText("");
            txtInQuantity.setText("");
            txtSurplusQuiantity.setText("");
            txtSecondaryQuantity.setText("");
            txtMemo.setContentText("");
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {}

    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh1_detail_info;
    }
}
