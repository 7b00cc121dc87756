/*
 * Tag adapter for selectable users, where each item string carries a name and a checked flag shown
 * as a label and a check box. bindViews looks up both views, attaches the listeners and keeps the
 * views in fields that bindItem later fills. Set the listeners before views are created, because
 * bindViews reads them at that point.
 */
package com.syleza.psd.fragment.rdin02;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class UserItem extends BaseTagAdapter {
    public UserItem(Context context){
        super(context);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkedChangeListener=listener;
    }
    private View.OnClickListener itemClickListener;
    public void setItemClickListener(View.OnClickListener listener){
        itemClickListener=listener;
    }

    private CheckBox selectBox=null;
    private TextView nameView=null;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user_item;
    }

    @Override
    protected void convert(Object holder, Object item, int position) {
        bindItem((TextView)holder, (String)item, position);
    }

    @Override
    protected Object newViewHolder(View view) {
        return bindViews(view);
    }

    protected TextView bindViews(View convertView) {
        selectBox = (CheckBox)convertView.findViewById(R.id.item_Select);
        selectBox.setOnCheckedChangeListener(checkedChangeListener);
        nameView = (TextView)convertView.findViewById(R.id.item_cUserName);
        nameView.setOnClickListener(itemClickListener);
        // The name view carries its check box as its tag, which UserList's click listener uses to
        // toggle it.
        nameView.setTag(selectBox);

        return null;
    }

    // value has the form "name|checked"
    protected void bindItem(TextView tv, String value, int i) {
        try {
            String[] items=value.split("\\|");
            if(nameView!=null) {
                nameView.setText(items[0]);
            }
            if(selectBox!=null) {
                // The index tag is set before setChecked, so a listener fired by the change
                // already sees this row's position.
                selectBox.setTag(i);
                // parseBoolean gives true for true in any letter case and false for anything else.
                // With no second part, items[1] throws and the box keeps its previous state.
                selectBox.setChecked(Boolean.parseBoolean(items[1]));
            }
        }catch (Exception e){

        }
    }
}
