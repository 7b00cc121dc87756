/*
 * Form for one order record. bindData copies a result's Main and Detail objects into private
 * JSONObjects and shows their values. The piece, weight and quantity views, which bindData does
 * not fill, are read back as numbers. Callers check them with validateInput and checkOverSurplus
 * and collect the output through fillMainData and buildDetailData. The three click listeners must
 * be set before initViews, which attaches them once, and the fill and build methods depend on
 * bindData having run first.
 */
package com.syleza.psd.fragment.rdin02;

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

    /**
     * Separate copies of resultData's Main and Detail, made in bindData and null before that.
     */
    private JSONObject mainData;
    private JSONObject detailData;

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
    @BindView(R.id.txt_cSecondaryQuantity)
    TextView txtSecondaryQuantity;
    @BindView(R.id.txt_cPiece)
    TextView txtPiece;
    @BindView(R.id.txt_cWeight)
    TextView txtWeight;
    @BindView(R.id.txt_cSYQuantity)
    TextView txtSYQuantity;

    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;

    @BindView(R.id.btn_Search)
    Button btnSearch;

    /**
     * Attached only in initViews, so setting one later does not change the views.
     */
    View.OnClickListener searchClickListener;
    View.OnClickListener secondaryClickListener;
    View.OnClickListener weightClickListener;

    @Override
    protected void initViews() {
        try {
            btnSearch.setOnClickListener(searchClickListener);
            txtSecondaryQuantity.setOnClickListener(secondaryClickListener);
            txtWeight.setOnClickListener(weightClickListener);
        }catch (Exception e){

        }
    }

    public void setSearchClickListener(View.OnClickListener click){ searchClickListener=click; }
    public void setSecondaryClickListener(View.OnClickListener click){ secondaryClickListener=click; }
    public void setWeightClickListener(View.OnClickListener click){ weightClickListener=click; }

    public String getCode(){ return txtCode.getText().toString(); }
    public void setCode(String code){ txtCode.setText(code); }

    /**
     * Checks the code, then the piece count, then the weight, and stops at the first failure with
     * a tip dialog and false. For example, a present code, 3 pieces and weight 0 give the weight
     * tip and false.
     */
    public boolean validateInput() {
        try {
            if (txtCode.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 扫描采购订单");
                return false;
            }

            double cPiece= PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);
            double cWeight= PSDUtils.toDouble(txtWeight.getText().toString(), 0);

            if(cPiece<=0) {
                PSDUtils.createTipDialog(getContext(), "请输入 本次卸桶装数量");
                return false;
            }
            if(cWeight<=0) {
                PSDUtils.createTipDialog(getContext(), "请输入 每桶规格(KG/桶)");
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }

        return true;
    }

    /**
     * Allows the secondary quantity to exceed the surplus by up to 10 before refusing. Example:
     * with a surplus of 95, 105 passes because 105 > 105 is false, but 105.5 is refused. No dialog
     * is shown here; the caller decides what to tell the user.
     */
    public boolean checkOverSurplus() {
        try {
            double cSecondaryQuantity= PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);
            double cSurplusQuantity= PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);
            if(cSecondaryQuantity > cSurplusQuantity+10) {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Writes the fixed order type, the given state and the memo into mainData and returns that
     * same object, so repeated calls overwrite the same keys. Before bindData, mainData is null,
     * the put throws, the message shows in a tip dialog and null is returned.
     */
    public JSONObject fillMainData(String state) {
        try {
            mainData.put("cOrderType","02");
            mainData.put("cState", state);
            mainData.put("cMemo", txtMemo.getContentText());
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }

        return mainData;
    }

    /**
     * Adds the unit fields to detailData and returns that same object. cRate is 1/1000 and
     * cQuantity2 divides the secondary quantity by it, so 2.5 gives about 2500. cSYQuantity2 is
     * stored as raw text, while the other amounts are stored as numbers.
     */
    public JSONObject buildDetailData() {
        try {
            double cWeight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
            double cPiece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            double cSecondaryQuantity = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);

            detailData.put("cCommonUnitName", "桶");
            detailData.put("cPiece", cPiece);
            detailData.put("cRate", 1.0/1000);
            detailData.put("cWeight", cWeight);
            detailData.put("cSecondaryQuantity2", cSecondaryQuantity);
            detailData.put("cQuantity2", cSecondaryQuantity/(1.0/1000));
            detailData.put("cSYQuantity2", txtSYQuantity.getText().toString());

        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }

        return detailData;
    }

    /**
     * Unlike getWeight and getPiece, a conversion failure here also shows a tip dialog; all three
     * return 0 when the conversion throws.
     */
    public double getSecondaryQuantity(){
        double cSecondaryQuantity = 0;
        try {
            cSecondaryQuantity = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
        return cSecondaryQuantity;
    }
    public double getWeight(){
        double cWeight = 0;
        try {
            cWeight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cWeight;
    }
    public double getPiece(){
        double cPiece = 0;
        try {
            cPiece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cPiece;
    }

    /**
     * Expects resultData to hold Main and Detail objects; if either is missing, the toString call
     * throws and the error is shown in a dialog. Round-tripping through toString and parseObject
     * yields new objects, so later puts leave resultData unchanged.
     */
    public void bindData(JSONObject resultData) {
        try {
            mainData =JSONObject.parseObject(resultData.getJSONObject("Main").toString());
            detailData =JSONObject.parseObject(resultData.getJSONObject("Detail").toString());

            txtCode.setText(mainData.getString("cCode"));
            txtDate.setText(mainData.getString("cDate"));
            txtVenName.setText(mainData.getString("cVenName"));
            txtInvName.setText(detailData.getString("cInvName"));

            txtPOQuantity.setText(detailData.getString("cPOQuantity"));
            txtInQuantity.setText(detailData.getString("cInQuantity"));
            txtSurplusQuiantity.setText(detailData.getString("cSurplusQuantity"));

            // The memo is read from the Detail part, while fillMainData writes it back under Main.
            txtMemo.setContentText(detailData.getString("cMemo"));
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Only the views are emptied; mainData and detailData keep what the last bindData set.
     */
    public void clearData() {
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
            txtSYQuantity.setText("");
            txtPiece.setText("");
            txtWeight.setText("");

            txtMemo.setContentText("");
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin2_detail_info;
    }
}
