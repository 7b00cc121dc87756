/*
 * Adapts strings of the form name|flag to tag rows for a flow layout, each row a checkbox plus a
 * name label. newViewHolder inflates the row views and attaches the two stored listeners, and
 * convert then fills them from the item string. The label is tagged with its checkbox, and the
 * checkbox with its row position, so outside listeners can reach the box or the index from the
 * view they receive.
 */
package com.syleza.psd.fragment.rdin01;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class UserItem extends BaseTagAdapter {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
    private View.OnClickListener clickListener = null;

    private CheckBox selectBox = null;
    private TextView nameView = null;

    public UserItem(Context context) {
        super(context);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user_item;
    }

    protected TextView initViews(View root) {
        selectBox = (CheckBox) root.findViewById(R.id.item_Select);
        selectBox.setOnCheckedChangeListener(checkedChangeListener);

        nameView = (TextView) root.findViewById(R.id.item_cUserName);
        nameView.setOnClickListener(clickListener);
        nameView.setTag(selectBox);
        return null;
    }

    protected void fillItem(TextView itemView, String data, int position) {
        try {
            // Example: "Name|true" shows Name with the box ticked; a string without a bar has no
            // second part, so the index throws and is swallowed after the name is set, leaving the
            // box as it was.
            String[] items = data.split("\\|");
            if (nameView != null)
                nameView.setText(items[0]);
            if (selectBox != null) {
                selectBox.setTag(position);
                selectBox.setChecked(Boolean.parseBoolean(items[1]));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void convert(Object holder, Object item, int position) {
        fillItem((TextView) holder, (String) item, position);
    }

    @Override
    protected Object newViewHolder(View root) {
        return initViews(root);
    }
}
