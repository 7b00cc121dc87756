/*
 * A settings page that shows the stored ShipmentConfig1 option as a checkbox. initViews calls
 * loadSettings, which reads the value from the "application" config with "否" as the default when
 * it is absent. Any failure is logged and reported with an error toast.
 */
package com.syleza.psd.fragment.setting;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.Config;
import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "参数")
public class PDAConfigFragment extends BaseFragment {

    @BindView(R.id.pda_config_ShipmentConfig1)
    AppCompatCheckBox _ShipmentConfig1;
    private String configValue = "";
    Boolean enabled = false;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdaconfig;
    }

    @Override
    protected void initViews() {
        try{
            this.loadSettings();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadSettings() {
        try {
            Config config = Config.open("application");
            String value = config.getString("ShipmentConfig1","否");
            // The comparison is exact, so any stored text other than "是", including the default,
            // leaves the box unticked.
            _ShipmentConfig1.setChecked(value.equals("是"));
            config.clear();
        }catch (Exception e){
            e.printStackTrace();
            XToastUtils.showErrorToast("读取失败");
        }
    }
}
