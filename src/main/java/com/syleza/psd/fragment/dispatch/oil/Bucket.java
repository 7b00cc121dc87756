/*
 * Shows thirteen bucket entry fields and keeps one of them, txtBucket12, updated with a running
 * balance: five fields are added, three are subtracted, and the result is written back whenever
 * any of the first ten fields changes. initViews builds the field arrays and attaches the
 * watchers. calcRemainder reads those arrays, so it only works once initViews has run. Every
 * field's enabled state follows the editable flag.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "送货单-桶信息")
public class Bucket extends BaseFragment {
    @BindView(R.id.xq_dispatch_bucket_01)
    EditText txtBucket01;
    @BindView(R.id.xq_dispatch_bucket_02)
    EditText txtBucket02;
    @BindView(R.id.xq_dispatch_bucket_03)
    EditText txtBucket03;
    @BindView(R.id.xq_dispatch_bucket_04)
    EditText txtBucket04;
    @BindView(R.id.xq_dispatch_bucket_05)
    EditText txtBucket05;
    @BindView(R.id.xq_dispatch_bucket_06)
    EditText txtBucket06;
    @BindView(R.id.xq_dispatch_bucket_07)
    EditText txtBucket07;
    @BindView(R.id.xq_dispatch_bucket_08)
    EditText txtBucket08;
    @BindView(R.id.xq_dispatch_bucket_09)
    EditText txtBucket09;
    @BindView(R.id.xq_dispatch_bucket_10)
    EditText txtBucket10;
    @BindView(R.id.xq_dispatch_bucket_11)
    EditText txtBucket11;
    @BindView(R.id.xq_dispatch_bucket_12)
    EditText txtBucket12;
    @BindView(R.id.xq_dispatch_bucket_13)
    EditText txtBucket13;

    /**
     * All thirteen bound fields in id order, so index 0 is txtBucket01 and index 11 is
     * txtBucket12, the field that receives the result.
     */
    private EditText[] textBuckets;
    /**
     * Fields that calcRemainder adds: 01, 02, 03, 05 and 07.
     */
    private EditText[] addBuckets;
    /**
     * Fields that calcRemainder subtracts: 04, 06 and 08. Fields 09 to 13 are in neither array and
     * take no part in the sum.
     */
    private EditText[] subtractBuckets;

    /**
     * Applied to every field once, in initViews; changing it afterwards does not re-enable or
     * disable the fields.
     */
    private Boolean editable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_bucket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            textBuckets = new EditText[]{
                    txtBucket01,txtBucket02,txtBucket03,txtBucket04,txtBucket05,
                    txtBucket06,txtBucket07,txtBucket08,txtBucket09,txtBucket10,
                    txtBucket11,txtBucket12,txtBucket13
            };

            for(int index=0; index < textBuckets.length; index++) {
                textBuckets[index].setEnabled(editable);

                // the first ten fields recalculate the total shown in txtBucket12
                if(index < 10) {
                    // txtBucket12 (index 11) gets no watcher, so writing the result in
                    // afterTextChanged does not start another recalculation. Fields 09 and 10 are
                    // watched but feed neither array, so editing them rewrites the same value.
                    textBuckets[index].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs after every edit. calcRemainder reads the add and subtract
                            // arrays assigned further down this method; they are set before
                            // initViews returns and before the user can type.
                            txtBucket12.setText(String.valueOf(calcRemainder()));
                        }
                    });
                }
            }

            addBuckets = new EditText[] {
                    txtBucket01, txtBucket02, txtBucket03, txtBucket05, txtBucket07
            };

            subtractBuckets = new EditText[] {
                    txtBucket04, txtBucket06, txtBucket08
            };
        }
        catch (Exception ex) {

        }
    }

    /**
     * Sums the parsed text of addBuckets, then of subtractBuckets, and returns the first sum minus
     * the second, passing 0 to PSDUtils.toInt as the fallback. Example: 01=10, 02=5, 03=0, 05=3
     * and 07=2 give 20; 04=4, 06=1 and 08=0 give 5; the result is 15. Any exception, including a
     * null array before initViews, reaches the caller.
     */
    private int calcRemainder() {
        try {
            int value1 = 0, value2 = 0;

            for (int index = 0; index < addBuckets.length; index++) {
                value1 += PSDUtils.toInt(addBuckets[index].getText().toString(), 0);
            }

            for (int index = 0; index < subtractBuckets.length; index++) {
                value2 += PSDUtils.toInt(subtractBuckets[index].getText().toString(), 0);
            }
            return value1 - value2;
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }
}
