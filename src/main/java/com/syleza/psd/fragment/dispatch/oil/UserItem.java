/*
 * Tag adapter for a flow layout whose items are "name|selected" strings. Creating a view stores
 * its checkbox and name label in two shared fields and attaches the listeners. Filling an item
 * writes into whichever views those fields last held and ignores the holder argument.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class UserItem extends BaseTagAdapter {
    private CheckBox checkBox = null;
    private TextView nameView = null;

    @Override
    protected void convert(Object holder, Object item, int position) {
        fillItem((TextView)holder, (String)item, position);
    }

    @Override
    protected Object newViewHolder(View view) {
        return bindViews(view);
    }

    public UserItem(Context context) {
        super(context);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        this.checkedChangeListener = l;
    }// setOnCheckedChangeListener

    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }// setOnClickListener

    /**
     * Listeners are read here, so they must be set before views are created. This returns null, so
     * convert gets a null holder and fillItem works only through the stored fields.
     */
    protected TextView bindViews(View target) {
        checkBox = target.findViewById(R.id.item_Select);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);

        nameView = target.findViewById(R.id.item_cUserName);
        nameView.setOnClickListener(clickListener);
        // The label carries its checkbox as tag, so the click listener can reach the checkbox of
        // the tapped item.
        nameView.setTag(checkBox);

        return null;
    }// bindViews

    protected void fillItem(TextView holder, String value, int position) {
        try {
            // value has the form "name|selected"
            String[] temp = value.split("\\|");

            if(nameView != null)
                nameView.setText(temp[0]);
            if(checkBox != null) {
                checkBox.setTag(position);
                // parseBoolean is true only for "true" in any case, so "X|yes" unchecks. "X" with
                // no bar sets the name, then fails on temp[1], and the catch swallows it.
                checkBox.setChecked(Boolean.parseBoolean(temp[1]));
            }// if
        } catch (Exception ignored) { }
    }// fillItem

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main_user_item;
    }// a
}
