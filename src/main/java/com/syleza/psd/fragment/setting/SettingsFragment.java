/*
 * Lets the user enter a server address, port and PDA code, check them against the server, pick a
 * print service and a printer from lists the server returns, and store values in the "application"
 * and "serverConfig" Config stores. Button clicks go through onViewClicked, which hands a closure
 * to SingleClickAspectJ, and reach dispatchClick if the aspect proceeds. Network replies arrive on
 * HTTP callback threads. They fill shared fields (resultMessage, printServerErrorMessage, the
 * print server list and map, printNames) and then post an empty Message to one of the Handler
 * fields, whose handleMessage updates dialogs and button states. The test must succeed before the
 * print server list exists, and a print server must be picked from that list before printer names
 * can be fetched.
 */
package com.syleza.psd.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ServerClient;
import com.syleza.psd.service.information.SendParamsInfo;
import com.syleza.psd.utils.PSDUtils;
import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 系统设置
 */
@Page(name = "设置")
public class SettingsFragment extends BaseFragment implements okhttp3.Callback {

    //缓存 onViewClicked 上的 SingleClick 注解
    private static Annotation singleClickAnnotation;
    /**
     * Describes the execution of onViewClicked(View). createStaticParts sets it once, and every
     * Factory.makeJP call in onViewClicked reuses it.
     */
    private static JoinPoint.StaticPart onViewClickedStaticPart;

    static {
        // Runs when the class loads, so onViewClickedStaticPart is set before any click can reach
        // onViewClicked.
        createStaticParts();
    }

    @BindView(R.id.psd_setting_ip)
    MaterialEditText mSettingIp;
    @BindView(R.id.psd_setting_port)
    MaterialEditText mSettingPort;
    @BindView(R.id.psd_setting_pdaCode)
    MaterialEditText mSettingPDACode;
    @BindView(R.id.psd_setting_printName)
    MaterialEditText mSettingPrintName;
    @BindView(R.id.psd_setting_printServer)
    MaterialEditText mSettingPrintServer;
    @BindView(R.id.psd_setting_btn_save)
    Button btnSave;
    @BindView(R.id.psd_setting_btn_test)
    Button btnTest;
    @BindView(R.id.psd_setting_btn_printName)
    Button btnPrint;
    @BindView(R.id.psd_setting_btn_printServer)
    Button btnPrintServer;

    /**
     * Print service entries from the last serverlist reply, keyed by serverName. fetchPrintNames
     * looks up the chosen name here to get the ip, port and serviceName it posts to. The map is
     * null until onResponse first succeeds.
     */
    private Map<String, JSONObject> printServerInfoMap;
    //打印服务名称
    private List<String> printServerNames;
    /**
     * The print-list callbacks write this just before posting to printServerErrorHandler, which
     * shows it. The posted Message carries nothing, so this field is the only channel between
     * them.
     */
    private String printServerErrorMessage = "";
    //测试按钮是否连接上
    Boolean connected = false;

    private String pdaGuid = "";

    /**
     * Set by the test request's callbacks just before they post to testResultHandler, which shows
     * it.
     */
    private String resultMessage = "";

    /**
     * Wait dialog opened by testConnection and dismissed by saveEnableHandler or
     * testResultHandler, whichever the test request reaches.
     */
    private MaterialDialog progressDialog;

    /**
     * Builds the static part once from the Factory, describing onViewClicked(View view) declared
     * in this class and returning void.
     */
    private static void createStaticParts() {
        Factory factory = new Factory("SettingsFragment.java", SettingsFragment.class);
        onViewClickedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.syleza.psd.fragment.setting.SettingsFragment",
                        "android.view.View", "view", "", "void"), 255);
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Save and both print buttons start disabled. saveEnableHandler and connectSuccessHandler turn
     * them on only after the server answers; the test button stays usable throughout.
     */
    @Override
    protected void initViews() {
        try {
            btnSave.setEnabled(false);
            btnPrint.setEnabled(false);
            btnPrintServer.setEnabled(false);
            loadSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the fields from two stores. IP and port come from "serverConfig", and the port shows
     * "9100" when none is stored. PDA code, print server and print name come from "application",
     * and pdaGuid is read from there too. Any failure is logged and shown as a read-failed toast.
     */
    private void loadSettings() {
        try {
            Config serverConfig = Config.open("serverConfig");
            mSettingIp.setText(serverConfig.getString("ip",""));
            mSettingPort.setText(serverConfig.getString("port","9100"));

            Config config = Config.open("application");

            mSettingPDACode.setText(config.getString("settings_pdaCode", ""));
            mSettingPrintServer.setText(config.getString("settings_printServer",""));
            mSettingPrintName.setText(config.getString("settings_printName",""));
            pdaGuid = config.getString("settings_pda_guid","");
            config.clear();
        } catch (Exception e) {
            e.printStackTrace();
            XToastUtils.showToast("读取失败");
        }
    }

    //点击先经过 SingleClick 切面,再由 dispatchClick 分发
    @OnClick({R.id.psd_setting_btn_save, R.id.psd_setting_btn_test, R.id.psd_setting_btn_printName, R.id.psd_setting_btn_printServer})
    @SingleClick
    public void onViewClicked(View view) {
        // Does not act on the click directly. It builds a join point for this call and a closure
        // holding this, view and the join point, then hands both, with the method's @SingleClick
        // annotation, to SingleClickAspectJ's around advice. Only if the advice proceeds does the
        // closure's run call dispatchClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(onViewClickedStaticPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SettingsFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection on the first click and cached in a static
            // field, so later clicks skip getDeclaredMethod.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = SettingsFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the advice threw unchanged, checked or not. This throw
            // statement is never reached, because sneakyThrow itself throws.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Chooses the action by the clicked view's id, one case for each of the four bound buttons; an
     * id matching none of them does nothing.
     */
    static final void dispatchClick(SettingsFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.psd_setting_btn_test:
                {
                    fragment.testConnection();
                    break;
                }
            case R.id.psd_setting_btn_save:
                {
                    fragment.saveSettings();
                    break;
                }
            case R.id.psd_setting_btn_printServer:
                {
                    //显示所有打印服务器
                    fragment.showPrintServerSheet();
                    break;
                }
            case R.id.psd_setting_btn_printName:
                {
                    //调打印名称
                    fragment.fetchPrintNames();
                    break;
                }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ServerClient.trustAllCertificates();
        super.onCreate(savedInstanceState);
    }
    /**
     * Checks IP, port and PDA code in that order. A blank one shows its own toast and returns
     * without a request; for example, a blank port shows the port prompt even when the IP is
     * filled. It then sends GET api/Authentication to the entered address. Success with
     * api.saveConfig() true leads through saveEnableHandler to the server-list request; every
     * other outcome ends at testResultHandler showing resultMessage.
     */
    private void testConnection()
    {
        try {
            if (mSettingIp.getEditValue().length() < 1) {
                XToastUtils.showToast("请填写 IP");
                return;
            }

            if (mSettingPort.getEditValue().length() < 1) {
                XToastUtils.showToast("请填写 端口");
                return;
            }
            if(mSettingPDACode.getEditValue().length() < 1)
            {
                XToastUtils.showToast("请填写 PDA号");
                return;
            }
            // Reset before each test; both callback paths that reach testResultHandler set it
            // again before posting.
            resultMessage = "";
            progressDialog = PSDUtils.createTipDialog(getContext(), "正在测试连接,请稍等...");

            HttpApi api = new HttpApi();
            api.setIp(mSettingIp.getEditValue());
            api.setPort(mSettingPort.getEditValue());

            api.get("api/Authentication", new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject json) {
                    // The result of api.saveConfig() picks the path: true posts to
                    // saveEnableHandler, false stores a failure text for testResultHandler.
                    // clearConfig runs after either branch.
                    if(api.saveConfig())
                        saveEnableHandler.sendMessage(new Message());
                    else {
                        resultMessage = "连接失败!";
                        testResultHandler.sendMessage(new Message());
                    }
                    api.clearConfig();
                }

                @Override
                protected void onError(String msg, int code) {
                    // HttpApi's error message becomes the text testResultHandler shows.
                    api.clearConfig();
                    resultMessage = msg;
                    testResultHandler.sendMessage(new Message());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while setting up the request puts save and the print-name button back to
            // disabled and shows the exception message.
            btnSave.setEnabled(false);
            btnPrint.setEnabled(false);
            PSDUtils.createTipDialog(getContext(), "连接失败!\r\n" + e.getMessage());
        }
    }

    /**
     * Built with the no-argument Handler constructor, so this and the handlers below deliver on
     * the looper of the thread that constructs the fragment. Background callbacks reach the views
     * only through them.
     */
    private Handler saveEnableHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                // Second stage of the test. It closes the test dialog, enables save and opens a
                // wait dialog, then posts a serverlist order with this fragment as the OkHttp
                // callback. The reply therefore lands in onResponse or onFailure.
                progressDialog.dismiss();
                btnSave.setEnabled(true);
                // The tested address also lists the servers and print services, for onResponse.
                SendParamsInfo sendInfo = new SendParamsInfo();
                sendInfo.setOrderType("order");
                sendInfo.setBusType("serverlist");
                showTipDialog(R.string.dialog_content_wait_for_receive_data);
                ServerClient.create(getContext()).postAsync(mSettingIp.getEditValue(), mSettingPort.getEditValue(), "api/Authentication", sendInfo.getParams(), SettingsFragment.this);
            }catch (Exception ex)
            {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Closes the test dialog and shows resultMessage, which the callback set just before posting.
     */
    private Handler testResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                progressDialog.dismiss();
                PSDUtils.createTipDialog(getContext(), resultMessage);
            }catch (Exception ex)
            {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Reached once onResponse has stored the server and print lists and committed serverConfig. It
     * closes the wait dialog, enables save and both print buttons, and sets connected.
     */
    private Handler connectSuccessHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                currentDialog.dismiss();
                btnPrint.setEnabled(true);
                btnPrintServer.setEnabled(true);
                btnSave.setEnabled(true);
                connected = true;
            }catch (Exception ex)
            {
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Reached on every onResponse failure path. It closes the wait dialog and disables save and
     * both print buttons, so a new test is needed before a print service can be chosen.
     */
    private Handler connectFailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                currentDialog.dismiss();
                btnSave.setEnabled(false);
                btnPrint.setEnabled(false);
                btnPrintServer.setEnabled(false);
            }catch (Exception ex)
            {
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Closes the wait dialog and shows printServerErrorMessage, which the print-list callback
     * wrote just before posting here.
     */
    private Handler printServerErrorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                currentDialog.dismiss();
                PSDUtils.createTipDialog(getContext(), printServerErrorMessage);
            }catch (Exception ex)
            {
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Posted after printNames has been refilled; opens the printer sheet built from that list.
     */
    private Handler printNamesHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                currentDialog.dismiss();
                showPrintNameSheet();
            }catch (Exception ex)
            {
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Stores the PDA code field in "application", and empty strings for print name and print
     * server whatever the fields hold. If settings_state was "load", it is set back to "save" and
     * the activity finishes. Otherwise, including the default "save" when no state is stored, save
     * and both print buttons are disabled and the three lists are emptied. A fresh test is then
     * needed before print services can be chosen again.
     */
    private void saveSettings()
    {
        try {

            Config config = Config.open("application");
            String settings_state = config.getString("settings_state","save");

            config.putString("settings_pdaCode", mSettingPDACode.getEditValue());
            config.putString("settings_printName", "");
            config.putString("settings_printServer", "");
            XToastUtils.showToast("保存成功!");
            if(settings_state.equals("load"))
            {
                config.putString("settings_state","save");
                config.commit();
                getActivity().finish();
            }
            else {

                config.commit();

                btnPrint.setEnabled(false);
                btnPrintServer.setEnabled(false);

                btnSave.setEnabled(false);

                printNames.clear();
                printServerInfoMap.clear();
                printServerNames.clear();
            }
            config.clear();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Printer names from the last printlist reply, in reply order, shown by showPrintNameSheet;
     * null until that reply first arrives.
     */
    private List<String> printNames;

    //Create service name list sheet
    private void showPrintServerSheet() {
        // Shows a bottom sheet listing printServerNames in list order, and nothing when the list
        // is empty. Items are added in list order, so the clicked position indexes the same list.
        // Choosing one puts that name in the print server field and at once fetches its printer
        // names.
        try {
            if (printServerNames.size() > 0) {
                BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(getActivity());
                builder.setTitle("选择打印服务");
                builder.setIsCenter(false);
                for (int i = 0; i < printServerNames.size(); i++) {
                    builder.addItem(printServerNames.get(i));
                }
                builder.setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        mSettingPrintServer.setText(printServerNames.get(position));
                        fetchPrintNames();
                    }
                });
                builder.build().show();
            }
        }
        catch (Exception ex)
        {

        }
    }

    //选择打印机
    private void showPrintNameSheet()
    {
        // Same sheet pattern for printNames. Choosing an entry only fills the print name field;
        // nothing is stored here.
        try {
            if (printNames.size() > 0) {
                BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(getActivity());
                builder.setTitle("选择打印机");
                builder.setIsCenter(false);
                for (int i = 0; i < printNames.size(); i++) {
                    builder.addItem(printNames.get(i));
                }
                builder.setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        mSettingPrintName.setText(printNames.get(position));
                    }
                });
                builder.build().show();
            }
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Failure callback for the serverlist request, run on an OkHttp thread. It closes the wait
     * dialog and prepares a Looper on that thread so the error dialog can be created there. The
     * finally block then runs that thread's loop.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        try {
            currentDialog.dismiss();
            Looper.prepare();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
        catch (Exception ex)
        {
            XToastUtils.showToast(ex.getMessage());
        }
        finally {
            Looper.loop();
        }
    }
    /**
     * Handles the serverlist reply. When result is true, it stores each data.server entry in its
     * own store, rebuilds the print service list and map from data.print, and saves the tested ip
     * and port with serviceName "/api/Authentication" to "serverConfig". The commit result then
     * picks the success or fail handler. A false result or any exception reaches
     * connectFailHandler and shows a dialog with the reason.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Looper.prepare();
            JSONObject result = ServerClient.parseResponse(response);
            if(result.getBoolean("result"))
            {
                JSONObject data = result.getJSONObject("data");
                JSONArray servers = data.getJSONArray("server");
                for (int j = 0; j < servers.size(); j++) {
                    JSONObject server = servers.getJSONObject(j);
                    // Each server entry gets a Config store named by its serverName, so two
                    // entries with the same name leave only the later one's values.
                    Config serverConfig = Config.open(server.getString("serverName"));
                    serverConfig.putString("ip", server.getString("ip"));
                    serverConfig.putString("port", server.getString("port"));
                    serverConfig.putString("serviceName", server.getString("serviceName"));
                    serverConfig.commit();
                }

                // Cleared or created here so the list and map hold only this reply's entries.
                if(printServerNames != null)
                    printServerNames.clear();
                else
                    printServerNames  = new ArrayList<>();

                if(printServerInfoMap != null)
                    printServerInfoMap.clear();
                else
                    printServerInfoMap = new HashMap<>();

                JSONArray prints = data.getJSONArray("print");
                for (int j = 0; j < prints.size(); j++) {
                    JSONObject print = prints.getJSONObject(j);
                    printServerNames.add(print.getString("serverName"));
                    // The list gets one name per entry, but the map keeps one entry per name. With
                    // two entries named "A", the sheet shows "A" twice and both choices use the
                    // later entry's address.
                    printServerInfoMap.put(print.getString("serverName"),print);
                }
                Config serverConfig = Config.open("serverConfig");
                serverConfig.putString("ip", mSettingIp.getEditValue());
                serverConfig.putString("port", mSettingPort.getEditValue());
                serverConfig.putString("serviceName", "/api/Authentication");
                if(serverConfig.commit())
                    connectSuccessHandler.sendMessage(new Message());
                else
                {
                    connectFailHandler.sendMessage(new Message());
                    PSDUtils.createTipDialog(getContext(), "连接失败!");
                }
            }
            else
            {
                connectFailHandler.sendMessage(new Message());
                PSDUtils.createTipDialog(getContext(), result.getString("msg"));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            connectFailHandler.sendMessage(new Message());
            PSDUtils.createTipDialog(getContext(), "连接失败!\r\n"+e.getMessage());
        }
        finally {
            Looper.loop();
        }
    }
    //获取打印机名称
    private void fetchPrintNames()
    {
        // Needs a non-empty print server field whose text is a key in printServerInfoMap;
        // otherwise it returns with no request. It posts a printlist order carrying the stored
        // user name and the stored PDA code, not the field's, to the chosen entry's ip, port and
        // serviceName. The reply either refills printNames and opens the printer sheet, or shows
        // an error through printServerErrorHandler.
        try {
            if (mSettingPrintServer.getText().length() > 0) {
                JSONObject printServer = printServerInfoMap.get(mSettingPrintServer.getText().toString());
                if (printServer != null) {
                    super.showTipDialog(R.string.dialog_content_wait_for_receive_data);

                    Config config = Config.open("application");

                    SendParamsInfo sendInfo = new SendParamsInfo();
                    sendInfo.setOrderType("order");
                    sendInfo.setBusType("printlist");

                    JSONObject orderObj = new JSONObject();
                    orderObj.put("cScanUserName", config.getString("userinfo_name", ""));
                    orderObj.put("cScanPDACode", config.getString("settings_pdaCode", ""));

                    sendInfo.setData(orderObj);
                    // Save is enabled as soon as the request is sent, before any reply arrives.
                    btnSave.setEnabled(true);
                    ServerClient.create(getContext()).postAsync(printServer.getString("ip"), printServer.getString("port"), printServer.getString("serviceName"), sendInfo.getParams(), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Both callbacks only post to a handler, so they need no Looper on
                                // the callback thread.
                                printServerErrorMessage = "打印服务连接失败,请检查!\r\n"+e.getMessage();
                                printServerErrorHandler.sendMessage(new Message());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    JSONObject result = ServerClient.parseResponse(response);

                                    if(result.getBoolean("result"))
                                    {
                                        // data is an array of objects; only each object's name is
                                        // kept, in array order.
                                        JSONArray names = result.getJSONArray("data");

                                        if(printNames  != null)
                                            printNames.clear();
                                        else
                                            printNames  = new ArrayList<>();

                                        for (int j = 0; j < names.size(); j++) {
                                            printNames.add(names.getJSONObject(j).getString("name"));
                                        }

                                        printNamesHandler.sendMessage(new Message());
                                    }
                                    else
                                    {
                                        printServerErrorMessage = result.getString("msg");
                                        printServerErrorHandler.sendMessage(new Message());
                                    }
                                }
                                catch (Exception ex)
                                {
                                    printServerErrorMessage = ex.getMessage();
                                    printServerErrorHandler.sendMessage(new Message());
                                }
                            }
                        });
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * T is inferred as RuntimeException at the call, and the cast is erased at run time, so any
     * Throwable, checked or not, leaves unchanged. The RuntimeException return type lets callers
     * write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
