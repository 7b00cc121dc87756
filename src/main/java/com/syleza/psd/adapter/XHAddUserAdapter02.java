/*
 * Binds each person of a grouped section into a row showing name, piece count and work type name,
 * all parsed from the item's JSON params. Three caller-supplied listeners are shared by every row:
 * one on the delete button, and one each on the work type and piece text views. Because of this,
 * the caller decides what tapping those texts does. All three views are tagged with the row
 * position, which is how the shared listeners find the clicked person.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.utils.PSDUtils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

/***
 * 小节维护-人员选择-小节名称（有组别） 适配器
 */
 public class XHAddUserAdapter02 extends SmartRecyclerAdapter<PageInfo> {

    public XHAddUserAdapter02() {
        super(R.layout.xq_xh_detail_user_item02);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setWorkTypeClickListener(View.OnClickListener listener) {
        this.workTypeClickListener = listener;
    }
    public void setPieceClickListener(View.OnClickListener listener) {
        this.pieceClickListener = listener;
    }



    private View.OnClickListener deleteClickListener;
    private View.OnClickListener workTypeClickListener;
    private View.OnClickListener pieceClickListener;




    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject params = JSONObject.parseObject(model.getParams());
        // The piece value is turned into an int so the display below can test it for zero.
        int piece = PSDUtils.toInt(params.getString("cPiece"), 0);
        holder.text(R.id.xq_xh_detail_user_item_cUserName, params.getString("cPersonName"));
        // A piece count of 0 is shown as blank: cPiece "5" shows 5, while a value converting to 0
        // shows an empty field.
        holder.text(R.id.xq_xh_detail_user_item_cPiece, piece == 0 ? "" : String.valueOf(piece));
        holder.text(R.id.xq_xh_detail_user_item_cWorkTypeName, params.getString("cWorkTypeName"));

        Button btn_Delete = holder.findViewById(R.id.xq_xh_detail_user_item_cDelete);
        btn_Delete.setOnClickListener(deleteClickListener);
        btn_Delete.setTag(position);

        // The work type text doubles as a tap target; its tag holds the position for
        // workTypeClickListener.
        TextView tv_cWorkTypeName = holder.findViewById(R.id.xq_xh_detail_user_item_cWorkTypeName);
        tv_cWorkTypeName.setOnClickListener(workTypeClickListener);
        tv_cWorkTypeName.setTag(position);

        // The piece text is likewise tappable, tagged with the position for pieceClickListener.
        TextView tv_cPiece = holder.findViewById(R.id.xq_xh_detail_user_item_cPiece);
        tv_cPiece.setOnClickListener(pieceClickListener);
        tv_cPiece.setTag(position);

    }

}
