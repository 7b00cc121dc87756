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

@Page(name = "油罐车-卸油-信息")
public class XHFragment03_Info extends BaseFragment {
    @BindView(R.id.txt_cCode)
    TextView txtCode;
    @BindView(R.id.txt_cDate)
    TextView txtDate;
    @BindView(R.id.txt_cVenName)
    TextView txtVenName;
    @BindView(R.id.txt_cPOQuantity)
    TextView txtPOQuantity;
    @BindView(R.id.txt_cInQuantity)
    TextView txtInQuantity;
    /**
     * Filled from the detail object's cSurplusQuantity key; isWithinSurplus compares the entered
     * total against it.
     */
    @BindView(R.id.txt_cSurplusQuiantity)
    TextView txtSurplusQuiantity;
    /**
     * The editable barrel count and weight feed validateInput, isWithinSurplus and
     * buildDetailInfo.
     */
    @BindView(R.id.txt_cPiece)
    EditText txtPiece;
    @BindView(R.id.txt_cWeight)
    EditText txtWeight;
    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;
    @BindView(R.id.txt_cInvName)
    TextView txtInvName;

    /**
     * A separate parsed copy of the caller's "main" object; buildMainInfo writes into this same
     * instance, so repeated calls overwrite the same keys.
     */
    private JSONObject mainData;
    /**
     * A separate parsed copy of the caller's "detail" object; buildDetailInfo adds its computed
     * keys to this same instance on every call.
     */
    private JSONObject detailData;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh3_detail_info;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns whatever the code view shows, which is the empty string after clearFields.
     */
    public String getCode() {
        return txtCode.getText().toString();
    }

    public void setCode(String code){
        txtCode.setText(code);
    }

    /**
     * The checks run in order: code present, then barrel count above zero, then weight above zero.
     * The first failure shows its prompt and returns false. Text that will not parse becomes 0, so
     * "abc" is rejected the same way as an empty field.
     */
    public boolean validateInput() {
        try {
            String code = txtCode.getText().toString();
            if (code.length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 扫描采购订单");
                return false;
            }
            double cPiece = PSDUtils.toDouble(txtPiece.getText().toString(), 0.00);
            double cSurplus = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0.00);
            double cWeight = PSDUtils.toDouble(txtWeight.getText().toString(), 0.00);
            if (cPiece <= 0) {
                PSDUtils.createTipDialog(getContext(), "请输入 本次卸桶装数量");
                return false;
            }
            if (cWeight <= 0) {
                PSDUtils.createTipDialog(getContext(), "请输入 每桶规格(KG/桶)");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return true;
    }

    public boolean isWithinSurplus() {
        try {
            double cPiece = PSDUtils.toDouble(txtPiece.getText().toString(), 0.00);
            double cSurplus = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0.00);
            double cWeight = PSDUtils.toDouble(txtWeight.getText().toString(), 0.00);
            // Multiplies count by weight and scales by 0.001. For example, 20 barrels at 180 KG
            // gives 3600 × 0.001 = 3.6. With a surplus of 3.5 this returns false, while a total
            // equal to the surplus passes because the test is strict.
            double cQuantity = cPiece * cWeight * 0.001;
            if (cQuantity > cSurplus) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return true;
    }

    /**
     * Stamps cState with the argument and cOrderType with the fixed "03", and takes cMemo from the
     * memo box. loadData filled that box from the detail object's cMemo, but here the memo is
     * written into the main object.
     */
    public JSONObject buildMainInfo(String state) {
        try {
            mainData.put("cState", state);
            mainData.put("cOrderType", "03");
            mainData.put("cMemo",txtMemo.getContentText());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return mainData;
    }

    /**
     * Stores the unit 桶, the rate 0.001, cQuantity = count × weight, and cSecondaryQuantity = that
     * total × 0.001. For example, 20 × 180 gives 3600 and 3.6, the same figure isWithinSurplus
     * checks.
     */
    public JSONObject buildDetailInfo() {
        try {
            double cWeight = PSDUtils.toDouble(txtWeight.getText().toString(), 0.00);
            double cPiece = PSDUtils.toDouble(txtPiece.getText().toString(), 0.00);
            this.detailData.put("cCommonUnitName", "桶");
            this.detailData.put("cPiece", cPiece);
            this.detailData.put("cRate", 0.001);
            this.detailData.put("cWeight", cWeight);
            this.detailData.put("cQuantity", cPiece * cWeight);
            this.detailData.put("cSecondaryQuantity", cPiece * cWeight * 0.001);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return this.detailData;
    }

    /**
     * Expects data to contain "main" and "detail" objects. Round-tripping each through toString
     * and parseObject gives independent copies, so later puts do not change the caller's JSON. If
     * either key is missing, getJSONObject returns null and the error ends up in the tip dialog.
     */
    public void loadData(JSONObject data) {
        try {
            mainData = JSONObject.parseObject(data.getJSONObject("main").toString());
            detailData = JSONObject.parseObject(data.getJSONObject("detail").toString());

            txtCode.setText(mainData.getString("cCode"));
            txtDate.setText(mainData.getString("cDate"));
            txtVenName.setText(mainData.getString("cVenName"));

            txtInvName.setText(detailData.getString("cInvName"));
            txtPOQuantity.setText(detailData.getString("cPOQuantity"));
            txtInQuantity.setText(detailData.getString("cInQuantity"));
            txtSurplusQuiantity.setText(detailData.getString("cSurplusQuantity"));

            // The editable count, weight and memo are pre-filled from the detail object, so a
            // reloaded record shows its earlier entries.
            txtPiece.setText(detailData.getString("cPiece"));
            txtWeight.setText(detailData.getString("cWeight"));
            txtMemo.setContentText(detailData.getString("cMemo"));
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Empties every view so the form can take a new scan; the parsed JSON copies stay until the
     * next loadData.
     */
    public void clearFields() {
        try {
            txtCode.setText("");

            txtCode.setText("");
            txtDate.setText("");
            txtVenName.setText("");

            txtInvName.setText("");
            txtPOQuantity.setText("");
            txtInQuantity.setText("");
            txtSurplusQuiantity.setText("");

            txtPiece.setText("");
            txtWeight.setText("");
            txtMemo.setContentText("");
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }
}
