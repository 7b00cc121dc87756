/*
 * Keeps a scanner running inside a foreground service and passes its results to one registered
 * listener on that activity's UI thread. logStart, called from BaseService.onCreate, powers on and
 * opens the scanner, registers status and decode callbacks, and starts a thread that polls the
 * hardware key every 300 ms. Key value 1 starts decoding and 0 stops it. Decode results become
 * ScanData inside UIData with notify id 2, and key presses send id 1 or 8 with no model.
 * Notifications are skipped until setListener runs. stopScanning, called from onDestroy, ends the
 * polling loop and closes the scanner.
 */
package com.syleza.psd.service;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.syleza.psd.MyApp;
import com.syleza.psd.voice.Player;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.brivavio.scanner.Scanner;
import com.brivavio.scanner.ScannerFactory;
import com.brivavio.scanner.ScannerKey;
import com.brivavio.scanner.StatusCallBack;

public class ScanService extends BaseService{

    /** 运行中判断 */
    private boolean running;

    /** 上级activity的scanListener事件 */
    private OnScannerListener listener;

    /** 电子语音播放器 */
    private Player player;

    /** 手持扫描器 */
    private Scanner scanner;

    /**
     * Must be an AppCompatActivity, because notifyUi casts it to post work to that activity's UI
     * thread.
     */
    private Context context;

    private ScannerRunnable scanRunnable;

    /** 初始化扫描器并开启按键监听线程 */
    @Override
    protected void logStart() {

        // super prints the start message; everything below runs after BaseService has already put
        // the service in the foreground.
        super.logStart();

        this.player = new Player(MyApp.getContext(),"scanner_tip.mp3");

        this.scanner = ScannerFactory.getScanner(MyApp.getContext());
        this.scanner.powerOn();
        this.scanner.open();

        // Callbacks are set after open and before the key thread starts, so they are in place
        // before the first key press can start decoding.
        this.registerCallbacks();
        // Must be true before the thread starts, or the loop exits at once; only stopScanning sets
        // it back to false.
        this.running = true;

        // 监听扫描动作按键线程
        this.scanRunnable = new ScannerRunnable();
        // No reference to the thread is kept. It ends only when running turns false or when
        // ScannerKey.open() returns below zero.
        new Thread(scanRunnable).start();

    }

    /** 注册扫描状态、扫描信息回调处理类 */
    private void registerCallbacks() {

        /** 扫描服务当前状态变更回调 */
        StatusCallBack statusCallBack = new StatusCallBack() {

            @Override
            public void onStatusChange(boolean open, String msg, boolean neeRestart) {
                // Closes the key device when the scanner asks for a restart; running stays true,
                // so the polling loop keeps going.
                if (neeRestart) {
                    ScannerKey.close();
                }
            }
        };

        /** 扫描成功后，条码数据回调 */
        DecodeInfoCallBack decodeInfoCallBack = new DecodeInfoCallBack() {

            @Override
            public void onDecodeComplete(DecodeInfo info) {

                // With no listener set, the decoded data is dropped and no sound plays.
                if(ScanService.this.listener != null){

                    ScanData data = new ScanData();
                    data.setBarCode(info.barcode);
                    data.setCodeType(info.codeType);
                    data.setBarCodeLength(info.barcodelen);

                    UIData uiData = new UIData();
                    // Id 2 marks a decode result; key events use 1 for start and 8 for stop.
                    uiData.setNotifyId(2);
                    uiData.setModel(data);
                    ScanService.this.notifyUi(uiData, ScanService.this.listener);
                    ScanService.this.player.play();
                }

            }

            @Override
            public void onDecodeCompleteBatch(DecodeInfo[][] array) {

                // Example: two rows of three codes send six updates in row order, (0,0), (0,1),
                // (0,2), (1,0) and so on, each with its own sound.
                for (int j1 = 0; j1 < array.length; j1++) {
                    for (int j2 = 0; j2 < array[j1].length; j2++) {
                        DecodeInfo info = array[j1][j2];

                        if(ScanService.this.listener != null){

                            ScanData data = new ScanData();
                            // outerIndex and innerIndex hold this entry's position in the batch.
                            data.setOuterIndex(j1);
                            data.setInnerIndex(j2);
                            data.setBarCode(info.barcode);
                            data.setCodeType(info.codeType);
                            data.setBarCodeLength(info.barcodelen);
                            UIData uiData = new UIData();
                            uiData.setNotifyId(2);
                            uiData.setModel(data);
                            ScanService.this.notifyUi(uiData, ScanService.this.listener);
                            ScanService.this.player.play();

                        }

                    }

                }
            }

        };

        scanner.setStatusCallBack(statusCallBack);
        scanner.setDecodeInfoCallBack(decodeInfoCallBack);

    }

    /** 设置扫描监听事件 */
    public void setListener(OnScannerListener listener, Context context) {
        this.listener = listener;
        // Both are replaced on every call, so all later results go to the newest listener and
        // activity.
        this.context = context;
    }

    /** 停止扫描(解除线程循环监听) */
    public void stopScanning(){

        // Closes the key device and clears the flag before closing the scanner; the key thread
        // leaves its loop when it next checks running.
        ScannerKey.close();
        this.running = false;
        
        if(this.scanner != null){
            this.scanner.close();
        }
        
        System.out.println("=====销毁扫描====");

    }

    /**
     * 通知主线程界面数据更新
     * */

    protected <T> void notifyUi(final UIData<T> ui, final OnScannerListener listener){

        ((AppCompatActivity)this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ui and listener are captured as final parameters, so this result still reaches
                // the listener that was current when it was posted, even if setListener runs
                // before it executes.
                listener.onScanResult(ui);
            }
        });

    }

    @Override
    public void onDestroy() {

        // player is created in logStart during onCreate, and is stopped before the scanner shuts
        // down.
        this.player.stop();
        this.stopScanning();

        // super then removes the foreground notification, after the scanner is already closed.
        super.onDestroy();

    }

    /**
     * 扫描监听
     */
    public interface OnScannerListener
    {
        /**
         * 扫描回调数据
         */
        public <T> void onScanResult(UIData<T> ui);
    }

    class ScannerRunnable implements Runnable{

        @Override
        public void run()
        {
            // When ScannerKey.open() returns below zero, the loop never starts and the thread ends at
            // once.
            if(ScannerKey.open() > -1){

                System.out.println("=====监听扫描按键线程循环开启======");

                while (ScanService.this.running) {

                    // 循环获取事件
                    int keyValue = ScannerKey.getKeyValue();
                    // A negative value means no key event on this pass; values other than 0 and 1
                    // are ignored.
                    if (keyValue > -1) {
                        switch (keyValue) {
                            case 0:
                                // Key value 0 stops decoding and sends id 8 without a sound.
                                ScanService.this.scanner.stopDecode();
                                if(ScanService.this.listener != null){

                                    UIData ui = new UIData();
                                    ui.setNotifyId(8);
                                    notifyUi(ui,ScanService.this.listener);

                                }
                                break;
                            case 1:
                                // Decoding starts whether or not a listener is set; the id 1
                                // notice and the sound happen only when one is.
                                ScanService.this.scanner.startDecode();
                                if(ScanService.this.listener != null){

                                    UIData ui = new UIData();
                                    ui.setNotifyId(1);
                                    notifyUi(ui,ScanService.this.listener);

                                    ScanService.this.player.play();

                                }
                                break;
                        }
                    }

                    try {
                        // This pause sets the worst-case delay before a key press, or a stop,
                        // takes effect.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }

            System.out.println("=====监听扫描按键线程结束======");

        }
    }

    @Override
    protected BaseService getBoundService() {
        // Returning this makes BaseBinder.getService hand bound clients this ScanService.
        return this;
    }
}
