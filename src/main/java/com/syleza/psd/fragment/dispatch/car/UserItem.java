/*
 * Tag adapter for the person lists, where each item is a text in the form name|selected.
 * newViewHolder attaches the listeners and makes the name label's tag the checkbox, so tapping a
 * name toggles its box. It keeps the views in fields and returns no holder. convert therefore
 * writes into the views stored by the most recent newViewHolder call.
 */
package com.syleza.psd.fragment.dispatch.car;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 人员
 */
public class UserItem extends BaseTagAdapter<String, TextView> {
    private CheckBox selectBox = null;
    private TextView nameView = null;

    private CompoundButton.OnCheckedChangeListener checkListener;
    private View.OnClickListener clickListener;

    public UserItem(Context context) { super(context); }

    @Override
    protected int getLayoutId() { return R.layout.xq_dispatch_main_user_item; }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /*  控件保存在字段中,不返回持有者 */
    @Override
    protected TextView newViewHolder(View view){
        selectBox = view.findViewById(R.id.item_Select);
        selectBox.setOnCheckedChangeListener(checkListener);
        nameView = view.findViewById(R.id.item_cUserName);
        nameView.setOnClickListener(clickListener);
        nameView.setTag(selectBox);
        return null;
    }

    /*  数据格式: 名称|是否选中 */
    @Override
    protected void convert(TextView textView, String item, int position){
        try{
            // For example, "A|true" gives the name "A" and a ticked box, and any text other than
            // "true" leaves the box unticked. Text with no '|' sets the name, then throws on
            // keyItems[1], and the catch ignores it.
            String[] keyItems = item.split("\\|");
            if(nameView != null) nameView.setText(keyItems[0]);
            if(selectBox != null){
                // The tag is set before setChecked because the listener is already attached. When
                // setChecked fires it, the listener reads the new position.
                selectBox.setTag(position);
                selectBox.setChecked(Boolean.parseBoolean(keyItems[1]));
            }

        }catch (Exception ex){}
    }
}
