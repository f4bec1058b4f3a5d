package com.zenbevel.ichat.ui.discover;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.ui.account.AccountJobs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.store.Account;

/**
 * The other user of a job, acting through the stand-in's endpoints as that user's app would: a
 * login token from the stand-in, then form posts to the old API.
 */
final class SecondUser {

    private SecondUser() {
    }

    /** Posts the name/value pairs to the old API path as the user; gives the answer. */
    static JSONObject post(Account user, String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("access_token=")
                .append(AccountJobs.server().store().tokens.issue(user.userId, false, "second-device").value);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AccountJobs.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            JSONObject answer = JSON.parseObject(body.toString("UTF-8"));
            if (answer.getIntValue("resultCode") != 1) {
                throw new IllegalStateException(path + ": " + answer);
            }
            return answer;
        }
    }
}
