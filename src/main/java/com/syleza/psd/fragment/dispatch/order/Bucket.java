/*
 * Fragment holding thirteen numeric bucket fields. initViews collects them into an ordered array
 * and gives the first ten watchers that rewrite field 12 with a remainder: the sum of fields 1, 2,
 * 3, 5 and 7 minus fields 4, 6 and 8. setQuantities loads the fields from a JSON array in order,
 * getQuantities refreshes the remainder and returns thirteen rows, and clearQuantities empties
 * them all. initViews must run after the views are bound and before any of the other methods,
 * since those use the arrays it builds.
 */
package com.syleza.psd.fragment.dispatch.order;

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

@Page(name = "送货单-桶信息")
public class Bucket extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_bucket;
    }// getLayoutId

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }// createTitleBar

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }// onCreate

    @BindView(R.id.xq_dispatch_bucket_01) EditText txtBucket01;
    @BindView(R.id.xq_dispatch_bucket_02) EditText txtBucket02;
    @BindView(R.id.xq_dispatch_bucket_03) EditText txtBucket03;
    @BindView(R.id.xq_dispatch_bucket_04) EditText txtBucket04;
    @BindView(R.id.xq_dispatch_bucket_05) EditText txtBucket05;
    @BindView(R.id.xq_dispatch_bucket_06) EditText txtBucket06;
    @BindView(R.id.xq_dispatch_bucket_07) EditText txtBucket07;
    @BindView(R.id.xq_dispatch_bucket_08) EditText txtBucket08;
    @BindView(R.id.xq_dispatch_bucket_09) EditText txtBucket09;
    @BindView(R.id.xq_dispatch_bucket_10) EditText txtBucket10;
    @BindView(R.id.xq_dispatch_bucket_11) EditText txtBucket11;
    @BindView(R.id.xq_dispatch_bucket_12) EditText txtBucket12;
    @BindView(R.id.xq_dispatch_bucket_13) EditText txtBucket13;
    private EditText[] allBuckets;
    private EditText[] addBuckets;
    private EditText[] subtractBuckets;

    /**
     * Applied to every field once, in initViews.
     */
    private Boolean enabled = true;

    @Override
    protected void initViews() {
        try{
            // The array order fixes index i to field i+1. setQuantities, getQuantities and
            // cBucketCode all rely on this order.
            allBuckets = new EditText[] { txtBucket01, txtBucket02, txtBucket03, txtBucket04, txtBucket05, txtBucket06, txtBucket07, txtBucket08, txtBucket09, txtBucket10, txtBucket11, txtBucket12, txtBucket13 };
            for(int i = 0; i < allBuckets.length; i++) {
                allBuckets[i].setEnabled(enabled);
                // the first ten fields update the remainder in txtBucket12
                if(i < 10)
                    allBuckets[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Field 12 is index 11, outside the watched range, so this write does
                            // not trigger another recalculation.
                            txtBucket12.setText(String.valueOf(calcRemainder()));
                        }
                    });
            }// for i

            // Fields 9, 10, 11 and 13 belong to neither sum, though edits to 9 and 10 still
            // trigger a recalculation.
            addBuckets = new EditText[] { txtBucket01, txtBucket02, txtBucket03, txtBucket05, txtBucket07 };
            subtractBuckets = new EditText[] { txtBucket04, txtBucket06, txtBucket08 };
        } catch(Exception ignored) { }
    }// initViews

    public void setQuantities(JSONArray buckets) {
        try{
            // Entry i goes to field i+1. More than thirteen entries throw on allBuckets[13], and
            // fewer leave the remaining fields as they were.
            if(buckets.size() > 0)
                for(int i = 0; i < buckets.size(); i++)
                    allBuckets[i].setText(buckets.getJSONObject(i).getString("cQuantity"));
        } catch(Exception e) {
            throw e;
        }
    }// setQuantities

    public JSONArray getQuantities() {
        JSONArray buckets = new JSONArray();
        try{
            // Refreshing first makes the cQuantity of row 12 match the current inputs.
            txtBucket12.setText(String.valueOf(calcRemainder()));

            for(int i = 0; i < allBuckets.length; i++){
                JSONObject temp = new JSONObject();
                // For i = 0 this gives code "01" and row index 1; for i = 12 it gives "13" and 13.
                temp.put("cBucketCode", String.format("%02d", i+1));
                temp.put("cRowIndex", i+1);
                temp.put("cQuantity", PSDUtils.toInt(allBuckets[i].getText().toString(), 0));
                buckets.add(temp);
            }// for i
        } catch(Exception e) {
            throw e;
        }
        return buckets;
    }// getQuantities

    /**
     * Example: fields 1 = 10, 5 = 4 and 6 = 3, the rest 0, give 14 - 3 = 11. The int sums wrap on
     * overflow.
     */
    private int calcRemainder() {
        int sumAdd = 0;
        int sumSubtract = 0;

        try{
            for(int i = 0; i < addBuckets.length; i++) {
                sumAdd += PSDUtils.toInt(addBuckets[i].getText().toString(), 0);
            }// for i

            for(int i = 0; i < subtractBuckets.length; i++) {
                sumSubtract += PSDUtils.toInt(subtractBuckets[i].getText().toString(), 0);
            }// for i
        } catch(Exception e) {
            throw e;
        }
        return sumAdd - sumSubtract;
    }// calcRemainder

    public void clearQuantities() {
        try{
            // Clearing fields 1 to 10 fires their watchers and rewrites field 12 each time, but
            // index 11 is cleared afterwards, so field 12 also ends empty.
            for(int i = 0; i < allBuckets.length; i++)
                allBuckets[i].setText("");
        } catch(Exception e) {
            throw e;
        }
    }// clearQuantities
}
