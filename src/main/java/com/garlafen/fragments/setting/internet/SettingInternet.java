/*
 * Fetches the question-and-answer list from the server and hands it to a RequestResult callback.
 * loadQaList appends the API path to the base URL kept in UserSp and posts the language. It parses
 * the JSON reply into QuestionBean and reports through onSuccess or onError. onError is always
 * called with null, so callers get no detail about what failed.
 */
package com.garlafen.fragments.setting.internet;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.setting.bean.QuestionBean;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingInternet {


    public static void loadQaList(Context context, RequestResult<QuestionBean> result) {
        String url = UserSp.getInstance(context).getYingYongUrl("") + "apphome/api/loadQaList";
        // The device's current default language code is passed as the fallback value when reading
        // the persisted language.
        HttpUtils.post().url(url).params("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage())).build().execute(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, such as an unreachable host, also end in onError with null.
                result.onError(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    QuestionBean accountBean = JSON.parseObject(str, QuestionBean.class);
                    // Only returncode "0" reaches onSuccess. Other codes, and parse or body
                    // errors, reach onError.
                    if (accountBean.getReturncode().equals("0")) {
                        result.onSuccess(accountBean);
                    } else {
                        result.onError(null);
                    }
                } catch (Exception e) {
                    // A missing returncode throws at the equals call and is logged and reported
                    // here as well.
                    LogUtils.log().i("请求失败" + e.getLocalizedMessage());
                    result.onError(null);
                }
            }
        });

    }

}
