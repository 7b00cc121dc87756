/*
 * Detail form for one unloading record. setData splits a JSON object into its Main and Detail
 * parts, keeps copies of both and fills the read-only text views. The quantity text views and the
 * search button only raise click listeners set from outside, and those listeners must be set
 * before initViews. Before saving, checkInput and checkQuantityWithinSurplus read the two entered
 * quantities. buildMainData and buildDetailData then write state, memo and quantities into the
 * stored copies and return them, so setData must run before the build methods.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.Button;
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
public class Info extends BaseFragment {
    @BindView(R.id.txt_cCode)
    TextView txtCode;
    @BindView(R.id.txt_cDate)
    TextView txtDate;
    @BindView(R.id.txt_cVenName)
    TextView txtVenName;
    @BindView(R.id.txt_cInvName)
    TextView txtInvName;
    @BindView(R.id.txt_cPOQuantity)
    TextView txtPOQuantity;
    @BindView(R.id.txt_cInQuantity)
    TextView txtInQuantity;
    @BindView(R.id.txt_cSurplusQuiantity)
    TextView txtSurplusQuiantity;
    @BindView(R.id.txt_cSecondaryQuantity1)
    TextView txtSecondaryQuantity1;
    @BindView(R.id.txt_cSecondaryQuantity2)
    TextView txtSecondaryQuantity2;
    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;
    @BindView(R.id.btn_Search)
    Button btnSearch;

    /**
     * Stored by the setters and attached to views only in initViews; setting them afterwards does
     * not reach the views.
     */
    View.OnClickListener searchClickListener;
    View.OnClickListener quantity1ClickListener;
    View.OnClickListener quantity2ClickListener;

    /**
     * Copies of the Main and Detail parts made by setData. The build methods change and return
     * these same objects, so callers get one instance each time and later builds overwrite earlier
     * values.
     */
    private JSONObject mainData;
    private JSONObject detailData;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin1_detail_info;
    }

    @Override
    protected void initViews() {
        try {
            btnSearch.setOnClickListener(this.searchClickListener);
            txtSecondaryQuantity1.setOnClickListener(this.quantity1ClickListener);
            txtSecondaryQuantity2.setOnClickListener(this.quantity2ClickListener);
        } catch (Exception ex) {

        }
    }

    public void setSearchClickListener(View.OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setQuantity1ClickListener(View.OnClickListener listener) {
        this.quantity1ClickListener = listener;
    }

    public void setQuantity2ClickListener(View.OnClickListener listener) {
        this.quantity2ClickListener = listener;
    }

    public String getCode() {
        return txtCode.getText().toString();
    }

    public void setCode(String code) {
        txtCode.setText(code);
    }

    /**
     * Shows a tip and returns false when no code has been scanned, or when the first quantity,
     * parsed with 0 as the default, is not above zero; an empty or non-numeric field therefore
     * parses to 0 and fails. If an exception occurs, its message is shown and true is still
     * returned.
     */
    public boolean checkInput() {

        try {

            if (txtCode.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 扫描入库单据");
                return false;
            }

            //数量
            double secondaryQuantity = PSDUtils.toDouble(txtSecondaryQuantity1.getText().toString(), 0.00);
            double surplusQuiantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0.00);

            if (secondaryQuantity <= 0) {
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
     * Lets the sum of both quantities exceed the surplus by at most 10.00. For example, quantities
     * 20 and 5 with surplus 16 give diff 25 - 26 = -1, so the result is true; with 22 and 5 the
     * diff is 1 and the result is false. Unparseable fields count as 0, and an exception returns
     * true.
     */
    public boolean checkQuantityWithinSurplus() {
        try {
            //数量
            double secondaryQuantity1 = PSDUtils.toDouble(txtSecondaryQuantity1.getText().toString(), 0.00);
            double secondaryQuantity2 = PSDUtils.toDouble(txtSecondaryQuantity2.getText().toString(), 0.00);
            double surplusQuiantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0.00);

            double diff = secondaryQuantity1 + secondaryQuantity2 - (surplusQuiantity + 10.00);

            if (diff > 0) {
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Sets the fixed order type "01", the given state and the memo on the stored main object and
     * returns it. Before setData has run, mainData is null, so the put throws, a tip dialog shows
     * the message and null is returned.
     */
    public JSONObject buildMainData(String state) {
        try {
            mainData.put("cOrderType", "01");
            mainData.put("cState", state);

            mainData.put("cMemo", txtMemo.getContentText());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return mainData;
    }

    /**
     * Writes both quantities into the stored detail object together with fixed unit fields. Each
     * cQuantity is the matching quantity divided by the rate 0.001, so 2.5 gives about 2500, up to
     * floating-point rounding.
     */
    public JSONObject buildDetailData() {
        try {
            //数量
            double secondaryQuantity1 = PSDUtils.toDouble(txtSecondaryQuantity1.getText().toString(), 0.00);
            double secondaryQuantity2 = PSDUtils.toDouble(txtSecondaryQuantity2.getText().toString(), 0.00);

            detailData.put("cCommonUnitName", "槽车");
            detailData.put("cPiece", 1);
            detailData.put("cRate", 0.001);
            detailData.put("cSecondaryQuantity1", secondaryQuantity1);
            detailData.put("cQuantity1", secondaryQuantity1 / 0.001);
            detailData.put("cSecondaryQuantity2", secondaryQuantity2);
            detailData.put("cQuantity2", secondaryQuantity2 / 0.001);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return detailData;
    }

    /**
     * Parses the field, formats it to two decimals and parses it again, which rounds the value to
     * two places; for example 3.14159 becomes "3.14" and then 3.14.
     */
    public double getSecondaryQuantity1() {
        double result = 0.00;

        try {
            result = PSDUtils.toDouble(String.format("%.2f", PSDUtils.toDouble(txtSecondaryQuantity1.getText().toString(), 0.00)), 0.00);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return result;
    }

    /**
     * Applies the same two-decimal rounding as getSecondaryQuantity1 to the second quantity field.
     */
    public double getSecondaryQuantity2() {
        double result = 0.00;

        try {
            result = PSDUtils.toDouble(String.format("%.2f", PSDUtils.toDouble(txtSecondaryQuantity2.getText().toString(), 0.00)), 0.00);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return result;
    }

    /**
     * Expects data to hold Main and Detail objects. Each part is rebuilt from its JSON text, so
     * the stored copies are separate objects from data. A missing part throws, and the message is
     * shown in a tip dialog. The memo view is filled from the Detail part, while buildMainData
     * later writes the memo into the main object.
     */
    public void setData(JSONObject data) {
        try {
            //Main,Detail
            mainData = JSONObject.parseObject(data.getJSONObject("Main").toString());
            detailData = JSONObject.parseObject(data.getJSONObject("Detail").toString());

            txtCode.setText(mainData.getString("cCode"));
            txtDate.setText(mainData.getString("cDate"));
            txtVenName.setText(mainData.getString("cVenName"));
            txtInvName.setText(detailData.getString("cInvName"));
            txtPOQuantity.setText(detailData.getString("cPOQuantity"));
            txtInQuantity.setText(detailData.getString("cInQuantity"));
            txtSurplusQuiantity.setText(detailData.getString("cSurplusQuantity"));
            txtMemo.setContentText(detailData.getString("cMemo"));
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Resets every text view and the memo to empty but leaves mainData and detailData untouched,
     * so build calls made after this still write into the previous record's copies.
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
            txtSecondaryQuantity1.setText("");
            txtSecondaryQuantity2.setText("");
            txtMemo.setContentText("");
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

    }
}
