/*
 * Turns each "name|checked" string into a tag made of a label and a checkbox for a flow tag
 * layout. newViewHolder finds both widgets in the inflated row, attaches whatever listeners are
 * held at that moment, and stores the box as the label's tag so that a click on the label can
 * reach its box. convert then splits the string and writes the name and the checked state into the
 * stored widgets.
 */
package com.syleza.psd.fragment.rdin03;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 人员标签适配器，每项数据格式为 "姓名|是否选中"
 */
public class UserItem extends BaseTagAdapter<String, TextView> {

    /**
     * Both listeners are copied onto views inside newViewHolder, so setting them after it has run
     * does not rebind views it already handled.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View.OnClickListener clickListener;
    private CheckBox selectBox = null;
    private TextView userNameView = null;

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UserItem(Context context) { /*一定要写*/
        super(context);
    }

    @Override
    protected TextView newViewHolder(View view) {
        this.selectBox = (CheckBox)view.findViewById(R.id.item_Select);
        this.selectBox.setOnCheckedChangeListener(this.checkedListener);

        this.userNameView = (TextView)view.findViewById(R.id.item_cUserName);
        this.userNameView.setOnClickListener(this.clickListener);
        this.userNameView.setTag(this.selectBox);
        return null;
    }

    @Override
    protected void convert(TextView view, String text, int pos) {
        try{
            // The pipe is escaped because split takes a regex, and a bare pipe would split between
            // every character; "Ann|true" gives ["Ann", "true"].
            String[] fields=text.split("\\|");
            if(userNameView != null)
                this.userNameView.setText(fields[0]);

            if(this.selectBox != null){
                // The box is tagged with its item position so a checked listener can tell which
                // entry changed.
                this.selectBox.setTag(pos);
                // parseBoolean is true only for "true", in any case. For "Ann" alone, fields[1]
                // throws and the catch swallows it, so the name is still shown and the box keeps
                // its previous state.
                this.selectBox.setChecked(Boolean.parseBoolean(fields[1]));
            }
        }catch (Exception e){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user_item;
    }
}
