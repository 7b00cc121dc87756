/*
 * Reads the signed-in user's code and name from the application settings and shows them as a
 * one-row list. Picking the row writes that code back to the settings and restarts the login
 * activity in a fresh task.
 */
package com.syleza.psd.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.adapter.change.UserAdapter;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.Config;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;

/**
 * Lists the user signed in on this PDA; Select goes back to the login page with that user's code
 * filled in, so another user can sign in.
 */
@Page(name = "切换用户")
public class ChangeUserFragment extends BaseFragment {
    private UserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_user;
    }

    @Override
    protected void initViews() {
        // The row's tag is read as an index into the adapter's items, so each row must carry its
        // position as its tag.
        adapter = new UserAdapter(v -> select(adapter.getItems().get((int) v.getTag())));
        Config config = Config.open("application");
        // The code and name travel as JSON in the item's params, which select parses back. With
        // nothing stored, both are empty strings and the row shows no name.
        JSONObject user = new JSONObject();
        user.put("cUserCode", config.getString("userinfo_code", ""));
        user.put("cUserName", config.getString("userinfo_name", ""));
        config.clear();
        // A PageInfo serves as the list item: the user's name goes in the name slot and the JSON
        // goes in params.
        adapter.addItem(new PageInfo(user.getString("cUserName"), "", user.toJSONString(), CoreAnim.none, -1));
        RecyclerView list = getRootView().findViewById(R.id.change_user_list);
        WidgetUtils.initRecyclerView(list);
        list.setAdapter(adapter);
    }

    private void select(PageInfo item) {
        Config config = Config.open("application");
        config.putString("userinfo_code", JSONObject.parseObject(item.getParams()).getString("cUserCode"));
        config.commit();
        config.clear();
        // CLEAR_TASK together with NEW_TASK removes every activity of the task, so the login page
        // is left alone and back does not return here.
        startActivity(new Intent(getContext(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
