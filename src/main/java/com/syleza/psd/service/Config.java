/*
 * Wraps one named private SharedPreferences file. open binds a new instance to the file named by
 * mode, and reads go straight to that file. Writes are staged in an editor until commit writes
 * them synchronously. clear drops both references, so a fresh Config must be opened before any
 * further use.
 */
package com.syleza.psd.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.syleza.psd.activity.SplashActivity;

public class Config {

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    public void setPreferences(SharedPreferences preferences) {

        this.preferences = preferences;
        this.editor = this.preferences.edit();

    }

    public static Config open(String mode) {

        Config config = new Config();
        config.setPreferences(SplashActivity.getAppContext().getSharedPreferences(mode, Context.MODE_PRIVATE));

        return config;

    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
    }


    public boolean commit() {
        this.editor.commit();
        return true;
    }

    public void clear(){

        if(null != this.editor){
            // editor.clear() only stages the removal of every key, and the editor is dropped
            // without a commit, so the stored values stay on disk.
            this.editor.clear();
            this.editor = null;
        }
        if(null != this.preferences){
            this.preferences = null;
        }

    }

}
