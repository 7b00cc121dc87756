/*
 * Tag adapter for a flow layout that shows each item string of the form name|flag as a name label
 * and a checkbox. newViewHolder calls bindViews, which finds both views in the inflated item,
 * attaches the stored listeners and keeps the views in fields. convert then fills those most
 * recently bound views through fillItem. The listeners must be set before item views are created,
 * because bindViews reads them at that moment.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class UserItem extends BaseTagAdapter {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;

    @Override
    protected void convert(Object holder, Object item, int position) {
        fillItem((TextView) holder, (String) item, position);
    }

    @Override
    protected Object newViewHolder(View root) {
        return bindViews(root);
    }

    public UserItem(Context context) {
        super(context);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkedChangeListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    private CheckBox selectBox = null;
    private TextView userNameView = null;

    /**
     * Returns null as the holder, so convert passes null and fillItem writes only to the selectBox
     * and userNameView fields from the latest bind.
     */
    protected TextView bindViews(View root) {
        selectBox = root.findViewById(R.id.item_Select);
        selectBox.setOnCheckedChangeListener(checkedChangeListener);
        userNameView = root.findViewById(R.id.item_cUserName);
        userNameView.setOnClickListener(clickListener);

        userNameView.setTag(selectBox);      //为可点击项存放关联项

        return null;
    }

    protected void fillItem(TextView view, String data, int position) {
        try {
            // Example: "Li|true" splits into ["Li", "true"], giving the name Li and a checked box;
            // with no '|' the name is still set, but subData[1] throws, the empty catch drops the
            // error and the box keeps its old state.
            String[] subData = data.split("\\|");
            if(userNameView != null)
                userNameView.setText(subData[0]);
            if(selectBox != null){
                selectBox.setTag(position);      //为选中项设置索引值，便于事件处理
                // parseBoolean is true only for "true" in any letter case, so "null" or any other
                // flag text leaves the box unchecked.
                selectBox.setChecked(Boolean.parseBoolean(subData[1]));
            }
        }
        catch (Exception ex){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main_user_item;
    }
}
