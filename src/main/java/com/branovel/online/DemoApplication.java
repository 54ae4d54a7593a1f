/*
 * Application subclass that publishes itself through a static field in onCreate and reads the
 * signed-in user from the private "user" preferences as a fastjson object.
 */
package com.branovel.online;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DemoApplication extends Application {
    private static DemoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() gives null until this line has run.
        instance = this;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    /**
     * 登录后保存的用户信息(SharedPreferences "user" 中的 "userJson")
     */
    public JSONObject getUserJson() {
        return JSON.parseObject(getSharedPreferences("user", MODE_PRIVATE).getString("userJson", null));
    }
}
