/*
 * Form for one order record. bindData copies the Main and Detail objects of a result into private
 * copies and fills the text views. The user enters a piece count and a per-piece weight. validate,
 * isWithinSurplus and calculateTotalWeight read those texts back. buildMainJson and
 * buildDetailJson write state, memo and computed quantities into the same copies and return them,
 * so bindData must succeed first.
 */
package com.syleza.psd.fragment.rdin03;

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

    @BindView(R.id.btn_Search)
    Button btnSearch;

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

    @BindView(R.id.txt_cPiece)
    TextView txtPiece;

    @BindView(R.id.txt_cWeight)
    TextView txtWeight;

    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;

    /**
     * These listeners are attached only in initViews, so their setters must be called before it.
     */
    View.OnClickListener searchClickListener;

    View.OnClickListener pieceClickListener;

    View.OnClickListener weightClickListener;

    /**
     * Both stay null until bindData succeeds. Before that, the build methods hit a
     * NullPointerException inside their try, show its message and return null. Because they are
     * parsed copies, the puts never change the caller's object.
     */
    private JSONObject mainData;
    private JSONObject detailData;

    public void setSearchClickListener(View.OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void setPieceClickListener(View.OnClickListener pieceClickListener) {
        this.pieceClickListener = pieceClickListener;
    }

    public void setWeightClickListener(View.OnClickListener weightClickListener) {
        this.weightClickListener = weightClickListener;
    }

    public String getCode() {
        return txtCode.getText().toString();
    }

    public void setCode(String code) {
        txtCode.setText(code);
    }

    /**
     * Checks run in order: code not empty, piece above 0, weight above 0. The first failure shows
     * a tip and returns false. An exception shows its message but still returns true.
     */
    public boolean validate() {
        try {
            if (txtCode.getText().length() < 1) {
                PSDUtils.createTipDialog(this.getContext(), "请 扫描采购订单");
                return false;
            }
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            double SurplusQuantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);
            double weight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);

            if (piece <= 0) {
                PSDUtils.createTipDialog(this.getContext(), "请输入 本次卸桶装数量");
                return false;
            }

            if (weight <= 0) {
                PSDUtils.createTipDialog(this.getContext(), "请输入 每桶规格(KG/桶)");
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }

        return true;
    }

    /**
     * The total is piece × weight × 0.001, and up to 10 over the surplus is allowed. Example: 10
     * and 200 give 2. With a surplus of 1.5 the limit is 11.5, so it passes. With a surplus of -9
     * the limit is 1, so it returns false. An exception returns true.
     */
    public boolean isWithinSurplus() {
        try {
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            double weight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
            double SurplusQuantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);

            double total = piece * weight * 0.001;
            if (total > (SurplusQuantity + 10)) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Writes into the stored mainData copy, so repeated calls overwrite the same keys and return
     * the same object. cOrderType is always "03".
     */
    public JSONObject buildMainJson(String state) {
        try {
            mainData.put("cOrderType", "03");
            mainData.put("cState", state);
            mainData.put("cMemo", txtMemo.getContentText());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }

        return mainData;
    }

    /**
     * cQuantity2 is piece × weight, and cSecondaryQuantity2 is that times the stored cRate of
     * 0.001. For example, 10 and 200 give 2000 and 2.
     */
    public JSONObject buildDetailJson() {
        try {
            double weight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);

            detailData.put("cCommonUnitName", "桶");
            detailData.put("cPiece", piece);
            detailData.put("cRate", 0.001);
            detailData.put("cWeight", weight);
            detailData.put("cSecondaryQuantity2", (piece * weight) * 0.001);
            detailData.put("cQuantity2", piece * weight);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }

        return detailData;
    }

    /**
     * Nothing is caught here, so a failure reaches the caller. The value is whatever text the
     * surplus view holds, which is set by bindData or emptied by clearFields.
     */
    public double getSurplusQuantity() {
        return PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);
    }

    /**
     * Rounds to three decimals by formatting with "%.3f" and parsing the text back. For example, 3
     * × 333.3333 gives 0.9999999, which formats as "1.000" and returns 1.0.
     */
    public double calculateTotalWeight() {
        double result = 0;
        try {
            double weight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            result = PSDUtils.toDouble(String.format("%.3f", piece * weight * 0.001), 0);

        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }

        return result;
    }

    public double getWeight() {
        double result = 0;
        try {
            // An exception is only logged and leaves result at 0.
            result = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public double getPiece() {
        double result = 0;
        try {
            // An exception is only logged and leaves result at 0.
            result = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Piece and weight are not filled, so the user must enter them. A missing Main or Detail
     * throws on toString. The copies and views set before the failure keep their new values, and
     * the rest keep their old ones.
     */
    public void bindData(JSONObject allData) {
        try {
            mainData = JSONObject.parseObject(allData.getJSONObject("Main").toString());
            detailData = JSONObject.parseObject(allData.getJSONObject("Detail").toString());
            txtCode.setText(mainData.getString("cCode"));
            txtDate.setText(mainData.getString("cDate"));
            txtVenName.setText(mainData.getString("cVenName"));
            txtInvName.setText(detailData.getString("cInvName"));
            txtPOQuantity.setText(detailData.getString("cPOQuantity"));
            txtInQuantity.setText(detailData.getString("cInQuantity"));
            txtSurplusQuiantity.setText(detailData.getString("cSurplusQuantity"));

            // The memo is read from Detail, but buildMainJson writes it into Main.
            txtMemo.setContentText(detailData.getString("cMemo"));
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }
    }

    /**
     * mainData and detailData are not reset, so the build methods still return the last bound
     * copies.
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
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin3_detail_info;
    }

    @Override
    protected void initViews() {
        // A missing view is swallowed without a report, and the listeners after it stay
        // unattached.
        try {
            btnSearch.setOnClickListener(searchClickListener);
            txtPiece.setOnClickListener(pieceClickListener);
            txtWeight.setOnClickListener(weightClickListener);
        } catch (Exception ex) {
        }
    }
}
