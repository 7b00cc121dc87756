/*
 * Plays one audio file from the app's assets through a MediaPlayer. The constructor rejects an
 * empty file name and builds a player. play, when a player exists and is idle, replaces it with a
 * fresh one from the same asset, then prepares and starts it. stop releases the player and sets it
 * to null, after which play calls return without playing.
 */
package com.syleza.psd.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 语音播放工具类
 */
public class Player {
    private Context context;
    private MediaPlayer mediaPlayer = null;
    private String fileName = "";

    /**
     * 构造方法
     * @param context 用于读取assets的上下文
     * @param fileName assets中的音频文件名
     */
    public Player(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        // An empty or null name throws NullPointerException before any player is built.
        if(TextUtils.isEmpty(fileName)){
            throw new NullPointerException("===player播放文件名请用mp3格式,如:tip.mp3====");
        }
        initPlayer();
    }

    /**
     * 初始化mediaPlayer,并从assets中设置音频数据源
     */
    private void initPlayer(){
        try {
            // Releases any previous player first so its native resources are freed before it is
            // replaced.
            if(null != mediaPlayer){
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken it.
            assetFileDescriptor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放语音,未播放完不运行
     */
    public void play(){
        //如果对象为空或者在播放中，则直接返回
        if(null != mediaPlayer && !mediaPlayer.isPlaying()){
            playWithListener(null);
        }
    }

    /**
     * 重新初始化播放器并播放声音
     * @param listener 播放完成监听,可为空
     */
    private void playWithListener(MediaPlayer.OnCompletionListener listener) {
        try {
            try {
                initPlayer();
                // prepare must run before start; its exceptions are only printed, so start still
                // runs, and any failure there is caught by the outer block.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();//播放开始
            if(null != listener){
                mediaPlayer.setOnCompletionListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stop(){
        if(null != mediaPlayer){
            mediaPlayer.stop();//停止播放
            mediaPlayer.release();//释放掉播放资源
            mediaPlayer = null;
        }
    }
}
