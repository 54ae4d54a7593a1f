/*
 * Every instance shares one OkHttpClient and keeps a Handler on its context's main looper. post
 * turns the Params into a form body and enqueues the call, so it returns before any reply arrives.
 * Both outcomes go through answer, which posts to that looper and calls onResponse when a JSON
 * object came out and onFailure otherwise.
 */
package com.branovel.online.main.utils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST,在主线程回调:回复不是 JSON 对象或请求失败时 onFailure
 */
public class OKHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler;

    public OKHttpUtils(Context context) {
        // Only the context's main looper is kept, not the context itself.
        handler = new Handler(context.getMainLooper());
    }

    public void post(List<Param> params, String url, final HttpCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            // Params are added in list order, and repeated keys are all sent.
            body.add(param.key, param.value);
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports the exception's toString() as the message.
                answer(callBack, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status isn't checked: any reply whose body parses as a JSON object goes
                // to onResponse.
                String text = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(text);
                } catch (RuntimeException e) {
                    //不是 JSON 对象
                }
                // When parsing gave null, the raw body text is what onFailure receives.
                answer(callBack, jsonObject, text);
            }
        });
    }

    private void answer(final HttpCallBack callBack, final JSONObject jsonObject, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonObject != null)
                    callBack.onResponse(jsonObject);
                else
                    callBack.onFailure(errorMsg);
            }
        });
    }

    public interface HttpCallBack {
        void onResponse(JSONObject jsonObject);

        void onFailure(String errorMsg);
    }
}
