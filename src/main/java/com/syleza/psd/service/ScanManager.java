/*
 * Starts the handheld scanner on demand and builds a user JSON from stored settings. The
 * constructor reads the device code and user name once, so later changes to those settings are not
 * picked up. Each startScan opens a fresh scanner, gives it the caller's decode callback, starts
 * decoding and plays the tip sound.
 */
package com.syleza.psd.service;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.MyApp;
import com.syleza.psd.voice.Player;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.brivavio.scanner.Scanner;
import com.brivavio.scanner.ScannerFactory;

public class ScanManager {

    /** 电子语音播放器 */
    private Player player;
    /** 设备编码 */
    private String pdaCode;
    /** 用户名称 */
    private String userName;

    /** 扫描器 */
    private Scanner scanner;

    public ScanManager() {

        this.player = new Player(MyApp.getContext(), "scanner_tip.mp3");

        Config config = Config.open("application");
        this.pdaCode = config.getString("settings_pdaCode", "");
        this.userName = config.getString("userinfo_name", "");

        config.clear();

    }

    public JSONObject buildUserJson(){

        JSONObject user = new JSONObject();
        // Both values are empty strings when the settings were never stored.
        user.put("cPDACode", pdaCode);
        user.put("cUserName", userName);

        return user;
    }

    public void startScan(DecodeInfoCallBack decodeInfoCallBack){

        // Each call closes the previous scanner and opens a new one.
        if (this.scanner != null) this.scanner.close();
        this.scanner = ScannerFactory.getScanner(MyApp.getContext());
        this.scanner.powerOn();
        this.scanner.open();

        this.scanner.setDecodeInfoCallBack(decodeInfoCallBack);
        this.scanner.startDecode();
        player.play();
        try {
            // Blocks the calling thread for 300 ms after decoding starts; an interrupt only ends
            // the wait early.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
