package com.rallaren.yxxxg.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app's flags (such as the first-launch ones) in SharedPreferences.
 */
public class App extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * readBoolean and writeBoolean share the private file "app"; a key never written yields
     * defValue.
     */
    public boolean readBoolean(String key, boolean defValue) {
        return getSharedPreferences("app", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public void writeBoolean(String key, boolean value) {
        // commit() writes at once, so a flag survives a System.exit right after it.
        getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
