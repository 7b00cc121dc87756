/*
 * Shows thirteen numbered bucket quantity fields and converts them to and from a JSON array of
 * rows. Typing in buckets 01 to 10 recomputes bucket 12 from five "primary" and three "secondary"
 * buckets. getQuantities recomputes bucket 12 once more before reading. initViews builds the
 * arrays that every other public method walks, so it has to run before them.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "出货-桶信息")
public class DispatchListFragment05 extends BaseFragment {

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
     * All thirteen fields in bucket-number order, so index i is bucket i+1; fillQuantities,
     * getQuantities and clearQuantities rely on this mapping.
     */
    private EditText[] bucketViews;
    /**
     * Buckets 01, 02, 03, 05 and 07, added up by calcRemainder.
     */
    private EditText[] primaryBuckets;
    /**
     * Buckets 04, 06 and 08, subtracted by calcRemainder; buckets 09 to 13 belong to neither
     * array.
     */
    private EditText[] secondaryBuckets;
    /**
     * Read once per field in initViews; fields start editable unless this was set to false first.
     */
    private Boolean enabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_layout_dispatch_05;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try {

            bucketViews = new EditText[] { txtBucket01, txtBucket02, txtBucket03, txtBucket04, txtBucket05, txtBucket06, txtBucket07, txtBucket08, txtBucket09, txtBucket10, txtBucket11, txtBucket12, txtBucket13 };

            for (int i = 0; i < bucketViews.length; i++) {
                bucketViews[i].setEnabled(enabled);
                // The first ten buckets keep bucket 12 up to date
                if (i < 10) {
                    // Buckets 09 and 10 also get a watcher although calcRemainder ignores them, so
                    // editing them rewrites bucket 12 with an unchanged value. Bucket 12 has no
                    // watcher, so setting its text here does not start another round.
                    bucketViews[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Example: 01=10, 02=5, 03=0, 05=3, 07=2 sum to 20 and 04=4, 06=1,
                            // 08=0 sum to 5, so bucket 12 shows 15.
                            txtBucket12.setText(String.valueOf(calcRemainder()));
                        }
                    });
                }
            }

            primaryBuckets = new EditText[] { txtBucket01, txtBucket02, txtBucket03, txtBucket05, txtBucket07 };
            secondaryBuckets = new EditText[] { txtBucket04, txtBucket06, txtBucket08 };
        } catch (Exception ex) {

        }
    }

    /**
     * Entry i goes to bucketViews[i], so call after initViews with at most thirteen entries.
     * An entry at index 11 is set after buckets 01 to 10 and replaces the bucket 12 value they
     * recomputed.
     */
    public void fillQuantities(JSONArray quantities) {
        try {
            // An empty array leaves every field as it is; otherwise only the first size() fields
            // are overwritten and the rest keep their text.
            if (quantities.size() > 0) {
                for (int i = 0; i < quantities.size(); i++) {
                    // Each entry's cQuantity is written as text; for buckets 01 to 10 this fires
                    // their watchers, so bucket 12 is recomputed after each of them.
                    bucketViews[i].setText(quantities.getJSONObject(i).getString("cQuantity"));
                }
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    public JSONArray getQuantities() {
        JSONArray result = new JSONArray();

        try {
            // Recomputed before reading so bucket 12 matches the other buckets even if it was
            // typed over or filled from an array.
            txtBucket12.setText(String.valueOf(calcRemainder()));

            for (int i = 0; i < bucketViews.length; i++) {
                JSONObject jsonObject = new JSONObject();
                // Codes are two-digit and 1-based: index 0 gives "01" and index 12 gives "13";
                // cRowIndex carries the same number as an int.
                jsonObject.put("cBucketCode", String.format("%02d", i + 1));
                jsonObject.put("cRowIndex", i + 1);
                // The text goes through PSDUtils.toInt with 0 as the second argument, so each row
                // holds an int rather than the typed string.
                jsonObject.put("cQuantity", PSDUtils.toInt(bucketViews[i].getText().toString(), 0));
                result.add(jsonObject);
            }
        } catch (Exception ex) {
            throw ex;
        }

        return result;
    }

    // Sum of the primary buckets minus the sum of the secondary buckets
    private int calcRemainder() {
        try {
            int primary = 0;
            for (int i = 0; i < primaryBuckets.length; i++) {
                primary += PSDUtils.toInt(primaryBuckets[i].getText().toString(), 0);
            }

            int secondary = 0;
            for (int i = 0; i < secondaryBuckets.length; i++) {
                secondary += PSDUtils.toInt(secondaryBuckets[i].getText().toString(), 0);
            }

            // The result is negative when the secondary buckets add up to more than the primary
            // ones, e.g. 3 - 5 gives -2.
            return primary - secondary;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void clearQuantities() {
        try {
            // Clearing buckets 01 to 10 fires their watchers, so bucket 12 is rewritten several
            // times before its own turn at index 11 leaves it empty too.
            for (int i = 0; i < bucketViews.length; i++) {
                bucketViews[i].setText("");
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Only stores the flag; initViews alone applies it, so a later call leaves existing
     * fields unchanged.
     */
    public void setInputEnabled(Boolean value) {
        try {
            this.enabled = value;

        } catch (Exception ex) {
            throw ex;
        }
    }
}
