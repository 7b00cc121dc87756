/*
 * Runs the login page, which signs a user in either with a typed user code and password or with a
 * barcode scanned by a hardware key, then stores the profile and opens the main screen. login()
 * sends base64-encoded credentials through HttpApi. Its listener saves the tokens and profile in
 * the application Config and posts to one of two Handlers, which show the outcome and navigate.
 * The loginType field chooses between the typed and scanned paths and is reset to login after each
 * attempt, while errorMessage carries text from the listener to errorHandler. The class also acts
 * as an OkHttp Callback, whose onResponse runs a second login path based on a server list through
 * ServerClient.
 */
package com.syleza.psd.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.activity.MainActivity;
import com.syleza.psd.activity.SettingsActivity;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.BarCodeInfo;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.service.ServerClient;
import com.syleza.psd.service.information.SendParamsInfo;
import com.syleza.psd.utils.PSDUtils;
import com.syleza.psd.utils.XToastUtils;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xutil.app.ActivityUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Page(name = "登录")
public class LoginFragment extends BaseFragment implements Callback {
    /**
     * Created in initViews and used only by the F12 key handler.
     */
    private ScanManager keyScanManager;
    @BindView(R.id.login_uid)
    MaterialEditText loginUid;
    @BindView(R.id.login_pwd)
    MaterialEditText loginPwd;

    /**
     * Holds the last scanned barcode; only the scan callback sets it, and it is read only when
     * loginType is scan.
     */
    private BarCodeInfo barCodeInfo;
    /**
     * Either login for typed credentials or scan; every path that ends an attempt sets it back to
     * login.
     */
    private String loginType = "login";
    private String ScanLoginTag = "Login";
    /**
     * Written by the HTTP listener just before errorHandler receives a message, and shown by that
     * handler.
     */
    private String errorMessage = "";

    /**
     * Shared by login() to load settings, send the request and save the returned tokens.
     */
    HttpApi authApi = new HttpApi();

    @Override
    protected void initViews() {
        try {
            keyScanManager = new ScanManager();
            // Fills the user-code field from an earlier successful login; if anything throws here,
            // the page still opens with empty fields.
            loadSavedUserCode();
        } catch (Exception exception) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 扫描按键
        if (keyCode == KeyEvent.KEYCODE_F12) {
            // Each F12 press starts a new scan, and login() is posted to the UI thread because it
            // reads the edit fields and may show a dialog.
            keyScanManager.startScan(new DecodeInfoCallBack() {
                @Override
                public void onDecodeComplete(DecodeInfo info) {//扫描后返回的数据
                    barCodeInfo = new BarCodeInfo();
                    barCodeInfo.type = info.barcode;
                    // Switches the next attempt to the scan branch, where the barcode stands in
                    // for the user code and the password.
                    loginType = "scan";
                    getActivity().runOnUiThread(() -> login());
                }
            });
        }
        // The key event is still passed on, so F12 is not consumed here.
        return super.onKeyDown(keyCode, event);
    }

    @SingleClick
    @OnClick({R.id.login_btn_set, R.id.login_btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_set:
                // Marks settings_state as load before settings opens; both login success paths
                // overwrite it with save.
                Config config = Config.open("application");
                config.putString("settings_state", "load");
                config.commit();
                ActivityUtils.startActivity(SettingsActivity.class);
                break;
            case R.id.login_btn_login:
                login();
                break;
        }

    }

    private void loadSavedUserCode() {
        try {
            Config config = Config.open("application");
            // An absent key gives an empty field instead of an error.
            loginUid.setText(config.getString("userinfo_code", ""));
            config.clear();
        } catch (Exception e) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_login;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so it takes effect before initViews and before any request
        // from this page.
        HttpApi.trustAllCertificates();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            // Prepares a Looper on the OkHttp callback thread so a toast can be shown there;
            // Looper.loop in finally then keeps processing messages on this thread.
            Looper.prepare();
            XToastUtils.showToast(e.getMessage());
        } catch (Exception ex) {
            XToastUtils.showToast(ex.getMessage());
        } finally {
            Looper.loop();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Looper.prepare();
            // The reply must hold result true and a data array of servers, and each server's ip,
            // port and serviceName are saved in a Config named after its serverName, so a server
            // named X yields Config X with those three keys.
            JSONObject result = ServerClient.parseResponse(response);
            if (result.getBoolean("result")) {
                ServerClient serverClient = ServerClient.create(getContext());
                JSONArray servers = result.getJSONArray("data");
                for (int i = 0; i < servers.size(); i++) {
                    JSONObject server = servers.getJSONObject(i);
                    Config config = Config.open(server.getString("serverName"));
                    config.putString("ip", server.getString("ip"));
                    config.putString("port", server.getString("port"));
                    config.putString("serviceName", server.getString("serviceName"));
                    config.commit();
                }
                XToastUtils.showToast("正在登录");
                SendParamsInfo sendParamsInfo = new SendParamsInfo();
                sendParamsInfo.setOrderType("user");
                JSONObject user = new JSONObject();
                // A typed login sends the plain user code and password, while a scan login sends
                // only the barcode as the user code, with no password.
                if (loginType.equals("login")) {
                    user.put("cUserCode", loginUid.getEditValue());
                    user.put("cPassword", loginPwd.getEditValue());
                } else {
                    user.put("cUserCode", barCodeInfo.type);
                }
                sendParamsInfo.setBusType(loginType);
                sendParamsInfo.setData(user);
                // postSync returns the reply directly, so the second request finishes inside this
                // same callback.
                JSONObject reply = serverClient.postSync(sendParamsInfo.getParams());
                if (reply.getBoolean("result")) {
                    XToastUtils.showToast("登录成功");
                    JSONObject userData = reply.getJSONObject("data");
                    Config config = Config.open("application");
                    config.putString("settings_state", "save");
                    config.putString("userinfo_code", userData.getString("cUserCode"));
                    config.putString("userinfo_name", userData.getString("cUserName"));
                    config.putString("userinfo_password", userData.getString("cPassword"));
                    config.putString("userinfo_state", userData.getString("cUserState"));
                    config.putString("userinfo_memo", userData.getString("cMemo"));
                    // The user's auth list reaches MainActivity through a static field that is set
                    // before MainActivity starts.
                    MainActivity.pendingNews = userData.getJSONArray("cAuth");
                    JSONArray pdaConfig = userData.getJSONArray("cPDAConfig");
                    // cPDAConfig is optional, and each entry becomes a Config key named by cKey
                    // with the value of cValue, so {cKey: a, cValue: 1} stores a = 1.
                    if (pdaConfig != null)
                        for (int i = 0; i < pdaConfig.size(); i++) {
                            JSONObject option = pdaConfig.getJSONObject(i);
                            config.putString(option.getString("cKey"), option.getString("cValue"));
                        }
                    config.commit();
                    config.clear();
                    ActivityUtils.startActivity(MainActivity.class);
                    getActivity().finish();
                } else {
                    XToastUtils.showToast(reply.getString("msg"));
                }
            } else {
                // A01 marks a false result from the server-list request, while A00 in the catch
                // below marks any exception, including a missing key or a null array.
                XToastUtils.showToast("Error[A01]:" + result.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            XToastUtils.showToast("Error[A00]:" + e.getMessage());
        } finally {
            // Reset in finally so a scan attempt never carries over into the next typed login.
            loginType = "login";
            Looper.loop();
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment, and the listener's messages run there instead of on the thread that
     * sends them.
     */
    private Handler loginSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                XToastUtils.showToast("登录成功");
                ActivityUtils.startActivity(MainActivity.class);
                getActivity().finish();
                // Reset after navigation so the next attempt defaults to a typed login.
                loginType = "login";
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
    /**
     * Shows whatever errorMessage holds when the message is handled, so every sender sets that
     * field before sendMessage.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                loginType = "login";
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Sends one authentication request. For a typed login, both fields are base64-encoded; for a
     * scan, usercode is the literal scan and the encoded barcode goes in password. Results reach
     * the UI only through the two Handlers.
     */
    private void login() {
        try {
            JSONObject data = new JSONObject();
            if (loginType.equals("login")) {
                data.put("loginType", "login");
                data.put("usercode", PSDUtils.base64Encode(loginUid.getEditValue()));
                data.put("password", PSDUtils.base64Encode(loginPwd.getEditValue()));
            } else {
                data.put("usercode", "scan");
                data.put("password", PSDUtils.base64Encode(barCodeInfo.type));
            }
            // Reloads HttpApi's stored settings on every attempt, so values changed on the
            // settings page since the last attempt are used.
            authApi.loadConfig();
            authApi.post("api/Authentication", data, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        if (response.getBoolean("result")) {
                            JSONObject source = response.getJSONObject("source");
                            JSONArray auth = source.getJSONArray("Auth");
                            // An empty Auth array counts as unauthorised even when result is true,
                            // and in that case no tokens or profile are saved.
                            if (auth.size() > 0) {
                                // Tokens are saved and persisted with saveConfig before the
                                // profile and before the success message, so they are stored by
                                // the time MainActivity opens.
                                authApi.saveAccessToken(source.getString("access_token"));
                                authApi.saveRefreshToken(source.getString("refresh_token"));
                                authApi.saveTicksToken(source.getString("ticks_token"));
                                authApi.saveConfig();
                                Config config = Config.open("application");
                                config.putString("settings_state", "save");
                                config.putString("userinfo_code", source.getString("cUserCode"));
                                config.putString("userinfo_name", source.getString("cUserName"));
                                config.putString("userinfo_state", source.getString("cUserState"));
                                config.putString("userinfo_memo", source.getString("cMemo"));
                                config.commit();
                                config.clear();
                                MainActivity.pendingNews = auth;
                                loginSuccessHandler.sendMessage(new Message());
                            } else {
                                errorMessage = "当前用户未授权";
                                errorHandler.sendMessage(new Message());
                            }
                        } else {
                            errorMessage = response.getString("message");
                            errorHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                protected void onError(String msg, int code) {
                    // Transport and server errors also go through errorHandler, and the message is
                    // shown as received.
                    errorMessage = msg;
                    errorHandler.sendMessage(new Message());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }
}
