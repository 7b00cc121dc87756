/*
 * Binds each person of a grouped section into the same row layout as XHAddUserAdapter02, showing
 * name, piece count and work type name from the item's JSON params. Delete, work type and piece
 * taps go to three listeners the caller sets before binding. Every row shares those listeners. The
 * delete button and both text views carry the row position as their tag so a listener can find the
 * person it concerns.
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
 * 小节维护-人员选择-小节（有组别） 适配器
 */
public class XHAddUserAdapter03 extends SmartRecyclerAdapter<PageInfo> {

    public XHAddUserAdapter03() {
        // Shares its layout with XHAddUserAdapter02, so both rely on the same view ids.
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
        // The piece value is converted to an int so that zero can be detected and hidden.
        int piece = PSDUtils.toInt(params.getString("cPiece"), 0);
        holder.text(R.id.xq_xh_detail_user_item_cUserName, params.getString("cPersonName"));
        // Zero pieces leave the field empty instead of printing 0; e.g. cPiece "3" shows 3.
        holder.text(R.id.xq_xh_detail_user_item_cPiece, piece == 0 ? "" : String.valueOf(piece));
        holder.text(R.id.xq_xh_detail_user_item_cWorkTypeName, params.getString("cWorkTypeName"));

        Button btn_Delete = holder.findViewById(R.id.xq_xh_detail_user_item_cDelete);
        btn_Delete.setOnClickListener(deleteClickListener);
        btn_Delete.setTag(position);

        // Tapping the work type text reaches workTypeClickListener, with the row position
        // available through getTag().
        TextView tv_cWorkTypeName = holder.findViewById(R.id.xq_xh_detail_user_item_cWorkTypeName);
        tv_cWorkTypeName.setOnClickListener(workTypeClickListener);
        tv_cWorkTypeName.setTag(position);

        // The piece text works the same way with pieceClickListener.
        TextView tv_cPiece = holder.findViewById(R.id.xq_xh_detail_user_item_cPiece);
        tv_cPiece.setOnClickListener(pieceClickListener);
        tv_cPiece.setTag(position);

    }

}
