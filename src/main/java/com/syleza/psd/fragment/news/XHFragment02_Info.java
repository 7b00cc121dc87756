/*
 * Shows one scanned order for an unloading step and collects the amounts entered for it. loadData
 * copies the "main" and "detail" objects out of a JSON payload into fields and fills the read-only
 * views. Editing the secondary quantity or the piece count recalculates the weight field.
 * validateInput and checkSurplusQuantity check the entries; fillMainData and buildDetailData then
 * write form values into the stored objects and return them. loadData must therefore run first:
 * before it both objects are null, the put fails, a tip dialog is shown and null is returned.
 */
package com.syleza.psd.fragment.news;

import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.Locale;

@Page(name = "油罐车-卸油-信息")
public class XHFragment02_Info extends BaseFragment {

    /**
     * Private copies made in loadData. fillMainData and buildDetailData put into and return these
     * same instances, so repeated calls overwrite keys on one object rather than building new
     * ones.
     */
    private JSONObject mainData, detailData;

    /**
     * The views from here to txtSurplusQuiantity are display-only and are filled by loadData from
     * the main and detail objects.
     */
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
    /**
     * Read back as a number by validateInput and checkSurplusQuantity with a fallback of 0, so it
     * must hold the remaining quantity as plain numeric text.
     */
    @BindView(R.id.txt_cSurplusQuiantity)
    TextView txtSurplusQuiantity;

    @BindView(R.id.txt_cSecondaryQuantity)
    EditText txtSecondaryQuantity;
    @BindView(R.id.txt_cPiece)
    EditText txtPiece;
    /**
     * Although editable, this field is overwritten by calculateWeight whenever the piece count or
     * secondary quantity changes; buildDetailData reads whatever text it finally holds.
     */
    @BindView(R.id.txt_cWeight)
    EditText txtWeight;

    @BindView(R.id.txt_cMemo)
    MultiLineEditText txtMemo;

    @Override
    protected int getLayoutId() { return R.layout.xq_xh2_detail_info; }

    @Override
    protected TitleBar createTitleBar() { return null; }

    /**
     * Attaches the two watchers that keep the weight in step with its inputs; any exception here
     * is swallowed without a message.
     */
    @Override
    protected void initViews() {
        try {
            // Only afterTextChanged does work, so the weight is recomputed once per completed
            // edit, including edits made by setText in clearFields.
            txtSecondaryQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void afterTextChanged(Editable s) {
                    calculateWeight();//副计重、桶箱数变化后重新计算重量
                }
            });

            txtPiece.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void afterTextChanged(Editable s) {
                    calculateWeight();//副计重、桶箱数变化后重新计算重量
                }
            });
        } catch (Exception ex) { }
    }

    /***获取编号*/
    public String getCode() { return txtCode.getText().toString(); }

    /***设置编号*/
    public void setCode(String code) { txtCode.setText(code); }

    /***计算重量*/
    private void calculateWeight() {
        // Both inputs are read with a fallback of 0, so empty or non-numeric text counts as zero
        // and takes the clearing branch below.
        try {
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);

            //取出副计重
            double secondary = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);

            // Both must be positive; a zero piece count would make the double division produce
            // Infinity instead of a usable weight.
            if (piece > 0 && secondary > 0) {
                //重量 = 副计重 / 0.001 / 桶箱数，保留两位小数
                double weight = PSDUtils.toDouble(String.format(Locale.ROOT, "%.2f", secondary/0.001/piece), 0);
                txtWeight.setText(String.valueOf(weight));
            } else {
                // Clearing instead of writing 0 leaves buildDetailData reading the weight through
                // its 0 fallback.
                txtWeight.setText("");
            }
        } catch (Exception ex) { }
    }

    /***验证输入*/
    public boolean validateInput() {
        try {
            // An empty code means no order has been loaded by loadData or set by setCode.
            if (txtCode.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请 扫描采购订单");
                return false;
            }
            //取出桶箱数
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);

            //取出副计重
            double secondary = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);

            //取出剩余数量
            double currentQuantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);

            // A piece count that is empty, non-numeric or not above zero is rejected with a prompt
            // to enter the unloaded count.
            if ( piece <= 0 ) { //桶箱数须大于0
                PSDUtils.createTipDialog(getContext(), "请输入 本次卸桶数量");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return true;
    }

    /***判断剩余数量是否足够此次卸油量*/
    public boolean checkSurplusQuantity() {
        // Returns false only when the secondary quantity is strictly greater than the remaining
        // quantity; equal values pass. Example: remaining 3, secondary 3.5 gives false. It shows
        // no dialog itself, so the caller must tell the user.
        try {
            //取出副计重
            double secondary = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);

            //取出剩余数量
            double currentQuantity = PSDUtils.toDouble(txtSurplusQuiantity.getText().toString(), 0);

            if (secondary > currentQuantity) { //副计重大于剩余数量
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return true;
    }

    /***填充数据到主表数据*/
    public JSONObject fillMainData(String state) {
        try {
            // The state comes from the caller, while the order type is fixed at "02" for this
            // page.
            mainData.put("cState", state);
            mainData.put("cOrderType", "02");
            mainData.put("cMemo", txtMemo.getContentText());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return mainData;
    }

    /***构建订单详细数据*/
    public JSONObject buildDetailData() {
        try {
            // The same fallback-0 reads as calculateWeight, so empty fields are stored as 0.
            double secondary = PSDUtils.toDouble(txtSecondaryQuantity.getText().toString(), 0);
            double piece = PSDUtils.toDouble(txtPiece.getText().toString(), 0);
            double weight = PSDUtils.toDouble(txtWeight.getText().toString(), 0);
            // Fixed rate, the same 0.001 as in calculateWeight: cQuantity (kg) =
            // secondary / rate, e.g. 2.5 gives 2500.
            double rate = 0.001;

            // Every detail built here uses the fixed unit name for barrels, matching the
            // per-worker records in the user fragment.
            detailData.put("cCommonUnitName", "桶");
            detailData.put("cPiece", piece);
            detailData.put("cRate", rate);
            detailData.put("cWeight", weight);
            detailData.put("cQuantity", secondary / rate);
            detailData.put("cSecondaryQuantity", secondary);
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return detailData;
    }

    /***加载数据*/
    public void loadData(JSONObject content) {
        // Serialising each nested object to text and parsing it again yields independent copies,
        // so later puts do not change the caller's content. A missing "main" or "detail" key makes
        // getJSONObject return null and ends here with a tip dialog.
        try {
            //取出Main数据
            mainData = JSONObject.parseObject(content.getJSONObject("main").toString());

            //取出Detail数据
            detailData = JSONObject.parseObject(content.getJSONObject("detail").toString());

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

    /***清空所有文本框的内容*/
    public void clearFields() {
        // Only the views are cleared; mainData and detailData keep their last loaded values until
        // the next loadData.
        try {
            txtCode.setText("");
            txtCode.setText("");
            txtDate.setText("");
            txtVenName.setText("");
            txtInvName.setText("");
            txtPOQuantity.setText("");
            txtInQuantity.setText("");
            // Clearing the secondary quantity and the piece count fires the watchers, which
            // already empty the weight before it is cleared explicitly below.
            txtSecondaryQuantity.setText("");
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
