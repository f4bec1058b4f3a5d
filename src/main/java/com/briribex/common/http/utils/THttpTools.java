/*
 * Sends HTTP requests described by a TRequest and wraps each outcome in a TResponse. OkHttp
 * handles GET and the form, JSON and JSON-list POSTs, HttpURLConnection handles a hand-built
 * multipart upload, and the loopj AsyncHttpClient handles an asynchronous upload. sendData is the
 * entry point: it picks one sender by request type and passes it the matching TRequest fields.
 * Every sender except sendHttpFile blocks the calling thread until the server answers or the call
 * fails. Each sender folds the failures it catches into the response as return codes: "10000" for
 * exceptions, "-1" for an empty or unusable reply and "-3" for a list post without parameters.
 */
package com.briribex.common.http.utils;

import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncFileCallback;
import com.briribex.common.http.base.THttpCode;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;
import com.briribex.common.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http 请求处理 基础工具类
 */
public class THttpTools {

    /**
     * Log tag used by the log calls here; the first log line in sendHttpFile passes the same text
     * as a literal.
     */
    private static final String Tag = "THttpTools";

    /**
     * Overload with no callback; an HttpFile request still posts, but its result only lands in the
     * returned TResponse, which the async handler fills later.
     */
    public static TResponse sendData(TRequest req) {

        return sendData(req, null);

    }


    /**
     * Each request type maps to one sender, and only the fields that sender accepts are passed on.
     * A Get request ignores matchCode and return type, and an HttpFileDEF request ignores headers
     * and timeout. The callback is forwarded only for HttpFile.
     */
    public static TResponse sendData(TRequest req, TAsyncCallback callbackObj) {
        if (req.getRequestType() == TRequest.RequestType.Request_HttpPost) {
            return sendPost(req.getUri(), req.getParam(), req.getUrlHeaderMap(), req.getMatchCode(), req.getConnectTimeout(), req.getReturnObjectType());
        } else if (req.getRequestType() == TRequest.RequestType.Request_HttpPostJson) {
            return sendPost(req.getUri(), req.getParam(), req.getUrlHeaderMap(), req.getMatchCode(), req.getConnectTimeout(), req.getReturnObjectType(), "application/json");
        } else if (req.getRequestType() == TRequest.RequestType.Request_HttpFileDEF) {
            return sendFileDEF(req.getUri(), req.getParam(), req.getFilePathList());
        } else if (req.getRequestType() == TRequest.RequestType.Request_HttpGet) {
            return sendGet(req.getUri(), req.getParam(), req.getUrlHeaderMap(), req.getConnectTimeout());
        } else if (req.getRequestType() == TRequest.RequestType.Request_HttpFile) {
            return sendHttpFile(req.getUri(), req.getParam(), req.getFilePathList(), req.getUrlHeaderMap(), req.getMatchCode(), req.getReturnObjectType(), callbackObj);
        } else if (req.getRequestType() == TRequest.RequestType.Request_HttpPostList) {
            return sendPostListData(req.getUri(), req.getParamList(), req.getUrlHeaderMap(), req.getMatchCode(), req.getReturnObjectType(), "application/json");
        }
        // Any other request type, including a null one, is sent as a form-encoded POST, since
        // every == comparison above is false.
        return sendPost(req.getUri(), req.getParam(), req.getUrlHeaderMap(), req.getMatchCode(), req.getConnectTimeout(), req.getReturnObjectType());
    }

    /**
     * Appends the params to the URL as a query string and runs a blocking GET with only the
     * connect timeout overridden, so read and write timeouts keep OkHttp's defaults. The status
     * code is not examined: any non-empty body becomes the entity.
     */
    public static TResponse sendGet(String url, Map<String, Object> requestParams, Map<String, String> urlHeaderMap, long connectTimeout) {
        TResponse response = new TResponse();
        try {
            String urlParam = "";
            // index is -1 when the URL has no query yet, which selects "?" for the first pair;
            // setting it to 0 after each pair makes every later pair use "&".
            int index = url.lastIndexOf("?");//url中是否已经存在其他参数
            if (requestParams != null) {
                for (java.util.Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    // A "CommandID" parameter is recorded on the response and is still sent as a
                    // query pair.
                    if (entry.getKey().equals("CommandID"))
                        response.setCommandID((String) entry.getValue());
                    urlParam += String.format("%s%s=%s", (index >= 0) ? "&" : "?", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                    index = 0;
                }
            }

            TLogUtils.i(Tag, "request url:" + url);
            TLogUtils.i(Tag, "request urlParam:" + urlParam);

            // A new client is built on every call, so no connection pool or setting is shared
            // between requests.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
            //重设置超时时间
            okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            Request.Builder builder = new Request.Builder();
            if (urlHeaderMap != null) {
                for (java.util.Map.Entry<String, String> entry : urlHeaderMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                    TLogUtils.i(Tag, "request header:" + entry.getKey() + "=" + entry.getValue());
                }
            }

            Request request = builder.url(url + urlParam)
                    .build();

            final Call call = okHttpClient.newCall(request);

            Response callResponse = call.execute();
            // OkHttp's getDate returns null when the Date header is absent or cannot be parsed.
            response.setHeaderDate(callResponse.headers().getDate("Date"));
            // string() reads the whole body into memory and closes it.
            String result = callResponse.body().string();

            if (!TextUtils.isEmpty(result)) {
                TLogUtils.i(Tag, "response url:" + url);
                TLogUtils.i(Tag, "sendGet " + url + " response:" + result);
                response.setEntity(result);
            } else {
                // An empty body leaves the entity unset and reports "-1".
                response.setReturnmsg("服务器无返回数据!");
                response.setReturncode("-1");
            }

        } catch (Exception e) {
            // Any failure, such as a timeout, an unknown host or a malformed URL, ends here as
            // "10000" with a generic network message.
            e.printStackTrace();
            response.setReturnmsg("网络异常!");
            response.setReturncode("10000");
        }
        return response;
    }

    /**
     * Builds a multipart/form-data POST by hand. Each file becomes one part named file0, file1 and
     * so on, with a random file name. Every parameter is appended to the URL as a query pair and
     * also repeated as an extra attribute on every part's Content-Disposition line.
     */
    public static TResponse sendFileDEF(String url, Map<String, Object> requestParams, List<String> localFile) {
        TResponse response = new TResponse();
        // The same boundary text appears in the Content-Type header, in each part's opening line
        // and in the closing line, so all three must stay identical.
        String BOUNDARY = "*****";
        String urlParam = "";
        String formfileData = "";

        try {
            if (requestParams != null) {
                for (java.util.Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    // Each pair becomes ;key="value" from the value's toString, without escaping;
                    // for example, {a:"1", b:"2"} gives ;a="1";b="2".
                    formfileData += String.format(";%s=\"%s\"", entry.getKey(), entry.getValue());
                    // This checks url and urlParam, so "&" is used once either has a query.
                    // For example, {a:"1", b:"2"} gives "?a=1&b=2".
                    urlParam += String.format("%s%s=%s", ((url + urlParam).indexOf("?") >= 0) ? "&" : "?", entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            }

            // Opening the connection does not contact the server; the connection is made when
            // getOutputStream is first called.
            HttpURLConnection conn = (HttpURLConnection) new URL(url + urlParam).openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The method and request properties must be set before getOutputStream, which commits
            // them.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            // On a write or read failure the stream and connection are closed before rethrowing,
            // so the outer IOException catch still sets "10000".
            try {
            // An empty list writes no parts, and the body holds only the closing boundary line.
            for (int i = 0; i < localFile.size(); i++) {
                String filepath = localFile.get(i);
                //根据文件的后缀名，获与取文件类型
                int slashIndex = filepath.lastIndexOf("/");
                // The extension is taken from the last dot, with the dot included; for example,
                // "/sdcard/a.jpg" gives ".jpg".
                int dotIndex = filepath.lastIndexOf(".");
                String filetype = "";
                String filename = "";
                if (slashIndex > 0) {
                    filename = filepath.substring(slashIndex + 1);
                }

                if (dotIndex > 0) {
                    filetype = filepath.substring(dotIndex);
                }
                // The sent file name is a UUID with its dashes removed (32 hex characters) plus
                // that extension, so the local file name never reaches the server.
                filename = String.format("%s%s", UUID.randomUUID().toString().replace("-", ""), filetype);

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                StringBuilder format = new StringBuilder();
                format.append("Content-Disposition: form-data; name=\"%s\";filename=\"%s\"%s");
                // For example, with params {a:"1"}, file 0 "x.png" gives Content-Disposition:
                // form-data; name="file0";filename="<uuid>.png";a="1" followed by CRLF. The extra
                // CRLF written below ends the part headers. No per-part Content-Type is written.
                String fileHeader = String.format(format.toString(), "file" + i, filename, StringUtil.isEmpty(formfileData) ? "\r\n" : formfileData + "\r\n");
                ds.write(fileHeader.getBytes());
                ds.writeBytes("\r\n");
                File file;
                // Only these lower-case extensions go through
                // PhotoLocalImageHelper.getNewPicImage, and the File it returns is uploaded
                // instead of the path. The comparison is case-sensitive, so ".JPG" is sent from
                // the original path.
                if (".jpg".equals(filetype) || ".jpeg".equals(filetype) || ".gif".equals(filetype) || ".png".equals(filetype) || ".bmp".equals(filetype)) {
                    file = PhotoLocalImageHelper.getNewPicImage(filepath);
                } else {
                    file = new File(filepath);
                }
                InputStream inputStream = new FileInputStream(file);

                // The whole file is loaded into one array sized by File.length before it is
                // written.
                byte[] buffer = new byte[(int) file.length()];
                try {
                    inputStream.read(buffer);
                } finally {
                    inputStream.close();
                }
                ds.write(buffer);
                // This CRLF separates the file bytes from the next part's boundary line.
                ds.writeBytes("\r\n");
            }
            } catch (IOException e) {
                conn.disconnect();
                ds.close();
                throw e;
            }
            // The closing delimiter is written only after every part has been written without
            // error.
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");

            ds.flush();
            ds.close();

            // getInputStream sends the request and waits for the reply. For an HTTP error status
            // HttpURLConnection throws an IOException here, which ends in the catch below as
            // "10000".
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            StringBuffer result = new StringBuffer();
            while (line != null) {
                // Every line, including the last, gets CRLF appended, so the entity ends with
                // "\r\n" whatever line endings the server used.
                result.append(line).append("\r\n");
                line = reader.readLine();
            }
            reader.close();
            response.setEntity(new String(result.toString().getBytes(), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            response.setReturnmsg("编码出现错误!" + e.getMessage());
            response.setReturncode("10000");
        } catch (ProtocolException e) {
            response.setReturnmsg("http client 协议异常!" + e.getMessage());
            response.setReturncode("10000");
        } catch (IOException e) {
            // The IOException path sets only the code and leaves the message empty.
            response.setReturncode("10000");
        }
        return response;

    }


    /**
     * A null content type selects the x-www-form-urlencoded branch of the full overload.
     */
    public static TResponse sendPost(String url, Map<String, Object> params, Map<String, String> urlHeaderMap, int matchCode, long connectTimeout, TReturnObjectType requestType) {
        return sendPost(url, params, urlHeaderMap, matchCode, connectTimeout, requestType, null);
    }

    /**
     * Posts params as a JSON object or as form-encoded text, depending on contentType, with the
     * headers from urlHeaderMap and the connect timeout overridden. Match code and return type are
     * stored before sending, so they are present on every returned response. Status 200 with a
     * body fills the entity; other outcomes become return codes.
     */
    public static TResponse sendPost(String url, Map<String, Object> params, Map<String, String> urlHeaderMap, int matchCode, long connectTimeout, TReturnObjectType requestType, String contentType) {
        TLogUtils.i(Tag, "request url:" + url);
        TLogUtils.i(Tag, "request matchmode:" + matchCode);
        TLogUtils.i(Tag, "request reqtype:" + requestType);

        TResponse response = new TResponse();
        response.setReturnObjectType(requestType);
        response.setMatchCode(matchCode);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        //重设置超时时间
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Headers.Builder builderHeader = new Headers.Builder();

        if (urlHeaderMap != null && urlHeaderMap.size() > 0) {
            for (java.util.Map.Entry<String, String> entry : urlHeaderMap.entrySet()) {
                builderHeader.add(entry.getKey(), entry.getValue());
            }
            TLogUtils.i(Tag, "request header:" + JsonTools.getJsonString(urlHeaderMap));
        }
        Headers headers = builderHeader.build();

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = JsonTools.getJsonString(params.get(key));
                // A "CommandID" parameter is recorded on the response using its JSON-serialized
                // value.
                if (key.equals("CommandID"))
                    response.setCommandID(value);
                formBuilder.add(key, value);
            }
        }

        try {
            String content = JsonTools.getJsonString(params);

            RequestBody body;
            // The match is exact and case-sensitive after trimming. "application/json" sends JSON;
            // any other value, such as "application/json; charset=utf-8", uses form encoding.
            if (!StringUtil.isEmpty(contentType) && contentType.trim().equals("application/json")) {
                if (params.size() == 0) {
                    // An empty map sends an empty JSON body rather than the serialized map.
                    content = "";
                }
                body = RequestBody.create(MediaType.parse("application/json"), content);
                TLogUtils.i(Tag, "request contenttype: " + contentType);
            } else {
                // Keys are sent as is and values are URL-encoded from toString, with null giving
                // an empty value; for example, {a:"x y", b:null} becomes "a=x+y&b=".
                Iterator iter = params.entrySet().iterator();
                content = "";
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    String valStr = "";
                    if (val != null) {
                        valStr = URLEncoder.encode(val.toString(), "utf-8");
                    }
                    content += entry.getKey() + "=" + valStr + "&";
                }
                // Drops the trailing "&" left by the loop; an empty map gives an empty body.
                if (content.endsWith("&")) {
                    content = content.substring(0, content.lastIndexOf("&"));
                }
                body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
                TLogUtils.i(Tag, "request contenttype: application/x-www-form-urlencoded");
            }

            TLogUtils.i(Tag, "request body:" + content);
            // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL,
            // which the multi-catch below turns into "10000".
            Request request = new Request.Builder()
                    .url(url)
                    .headers(headers)
                    .post(body)
                    .build();
            final Call call = okHttpClient.newCall(request);
            Response callResponse = call.execute();
            // The trace id is only logged, and it is null when the server omits the header.
            String traceId = callResponse.header("X-TRACE-ID");
            callResponse.header("Transfer-Encoding");
            TLogUtils.i(Tag, "response traceid:" + traceId);
            // The body is read before the status check, so it is available to the success branch's
            // log and entity.
            String result = callResponse.body().string();
            response.setHeaderDate(callResponse.headers().getDate("Date"));
            // Only exactly 200 counts as success; any other status, even another 2xx, takes the
            // error branch.
            if (callResponse.code() == HttpURLConnection.HTTP_OK) {
                TLogUtils.i(Tag, "response url:" + url);
                TLogUtils.i(Tag, "sendPost with ContentType " + url + " response:" + result);

                if (!TextUtils.isEmpty(result)) {
                    response.setEntity(result);
                } else {
                    response.setReturnmsg("服务器无返回数据!");
                    response.setReturncode("-1");
                    TLogUtils.i(Tag, "response url:" + url + "||" + callResponse.toString());
                }

            } else {
                // The server status becomes the return code (for example "500") with THttpCode's
                // message, but only when THttpCode knows that code and the caller expects
                // CodeMessage or CodeMessagePage. Otherwise the response carries "-1" and no
                // message.
                if (THttpCode.hasErrorCode(String.valueOf(callResponse.code())) && (requestType == TReturnObjectType.CodeMessage || requestType == TReturnObjectType.CodeMessagePage)) {
                    response.setReturnmsg(THttpCode.getMessage(callResponse.code()));
                    response.setReturncode(String.valueOf(callResponse.code()));
                    TLogUtils.i(Tag, "response url:" + url + callResponse.toString());
                } else {
                    response.setReturncode("-1");
                    TLogUtils.i(Tag, "response url:" + url + callResponse.toString());
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response.setReturnmsg("编码出现错误!" + e.getMessage());
            response.setReturncode("10000");
            TLogUtils.i(Tag, "response UnsupportedEncodingException url:" + url + e.toString());
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            response.setReturncode("10000");
            TLogUtils.i(Tag, "response IOException url: " + url + e.toString());
        }
        return response;
    }

    /**
     * Posts a list as a JSON array using a default OkHttpClient, so no custom timeout applies. The
     * request is sent only if contentType is exactly "application/json" and the list is non-null
     * and non-empty; otherwise "-3" is returned without any network call. The status code is not
     * checked.
     */
    public static TResponse sendPostListData(String url, List<Object> params, Map<String, String> urlHeaderMap, int matchCode, TReturnObjectType requestType, String contentType) {
        TLogUtils.i(Tag, "request url:" + url);
        TLogUtils.i(Tag, "request matchmode:" + matchCode);
        TLogUtils.i(Tag, "request reqtype:" + requestType);
        TResponse response = new TResponse();
        response.setReturnObjectType(requestType);
        response.setMatchCode(matchCode);
        OkHttpClient okHttpClient = new OkHttpClient();

        Headers.Builder builderHeader = new Headers.Builder();
        if (urlHeaderMap != null && urlHeaderMap.size() > 0) {
            for (Map.Entry<String, String> entry : urlHeaderMap.entrySet()) {
                builderHeader.add(entry.getKey(), entry.getValue());
            }
            TLogUtils.i(Tag, "request header:" + JsonTools.getJsonString(urlHeaderMap));
        }
        Headers headers = builderHeader.build();

        if (!StringUtil.isEmpty(contentType) && contentType.equals("application/json") && params != null && params.size() > 0) {
            String content = JsonTools.getJsonString(params);
            TLogUtils.i(Tag, "request body:" + content);
            // The media type declares charset=utf-8, so OkHttp encodes the JSON text as UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .headers(headers)
                        .post(body)
                        .build();
                final Call call = okHttpClient.newCall(request);
                Response callResponse = call.execute();
                response.setHeaderDate(callResponse.headers().getDate("Date"));
                String result = callResponse.body().string();
                TLogUtils.i(Tag, "response url:" + url);
                TLogUtils.i(Tag, "sendPostListData " + url + " response:" + result);
                if (!TextUtils.isEmpty(result)) {
                    response.setEntity(result);
                } else {
                    response.setReturnmsg("服务器无返回数据!");
                    response.setReturncode("-1");
                }
            } catch (UnsupportedEncodingException e) {
                response.setReturnmsg("编码出现错误!" + e.getMessage());
                response.setReturncode("10000");
            } catch (IOException e) {
                response.setReturncode("10000");
            }
        } else {
            response.setReturnmsg("参数为空");
            response.setReturncode("-3");
        }

        return response;
    }

    /**
     * 文件上传方法
     *
     * @param params      要跟着文件一起发送的数据包参数
     * @param filePaths   本地文件路径
     * @param callbackObj 回调对象,在回调里面对数据进行封装
     */
    public static TResponse sendHttpFile(String url, Map<String, Object> params, List<String> filePaths, Map<String, String> urlHeaderMap, int matchCode, TReturnObjectType requestType, TAsyncCallback callbackObj) {
        // Declared final because the anonymous handler writes into this same object after this
        // method has returned.
        final TResponse response = new TResponse();
        try {
            TLogUtils.i("THttpTools", "request url:" + url);
            RequestParams requestParams = new RequestParams();
            // Null params are replaced by an empty map, so the loop and log below need no null
            // check.
            Map<String, Object> requestEntity = params;
            if (requestEntity == null) {
                requestEntity = new HashMap<>();
            }
            // Keys use the 1-based list index, and missing files are skipped without renumbering;
            // for example, paths [a, missing, c] give the keys file1 and file3.
            if (filePaths != null && filePaths.size() > 0) {
                for (int i = 0; i < filePaths.size(); i++) {
                    String filePath = filePaths.get(i);
                    File file = new File(filePath);
                    if (file.exists()) {
                        TLogUtils.i(Tag, "request file:" + filePath);
                        requestParams.put("file" + (i + 1), file);
                    }
                }
            } else {
                // With no files the response is marked "-1", but the parameters are still posted,
                // and the handler may later overwrite these fields.
                response.setReturncode("-1");
                response.setReturnmsg("文件不能为空");
            }

            for (Map.Entry<String, Object> entry : requestEntity.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
            TLogUtils.i(Tag, "request body:" + JsonTools.getJsonString(requestEntity));

            AsyncHttpClient client = new AsyncHttpClient();
            //设置超时时间
            client.setTimeout(120000);
            if (urlHeaderMap != null && urlHeaderMap.size() > 0) {
                for (Map.Entry<String, String> entry : urlHeaderMap.entrySet()) {

                    client.addHeader(entry.getKey(), entry.getValue());
                }
            }

            // post returns at once, so the response returned below is normally still unfilled. It
            // is completed inside the handler, and callers get the outcome through callbackObj.
            client.post(url, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Only 200 fills the entity; any other status that reaches onSuccess is
                    // reported as "-1".
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // 请求成功
                        String responseJson = new String(responseBody);
                        if (!StringUtil.isEmpty(responseJson)) {
                            response.setEntity(responseJson);
                            TLogUtils.i(Tag, "response url:null");
                            TLogUtils.i(Tag, "sendHttpFile null||" + "responsexxxxx " + responseJson);
                        } else {
                            response.setReturnmsg("服务器无返回数据!");
                            response.setReturncode("-1");
                        }
                    } else {
                        response.setReturnmsg("服务器无返回数据!");
                        response.setReturncode("-1");
                    }

                    // Both the success and failure handlers end by passing the shared response to
                    // the callback, so a non-null callbackObj is notified once per outcome.
                    if (callbackObj != null) {
                        callbackObj.response(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    TLogUtils.e(Tag, " sendHttpFile onFailure statusCode:" + statusCode);
                    response.setReturnmsg("网络异常");
                    response.setReturncode("10000");
                    if (callbackObj != null) {
                        callbackObj.response(response);
                    }
                }

                @Override
                public void onProgress(long totalBytes, long currentBytes) {
                    super.onProgress(totalBytes, currentBytes);
                    // Progress is forwarded only when the callback is a TAsyncFileCallback, and
                    // the values are passed as (current, total).
                    if (callbackObj instanceof TAsyncFileCallback) {
                        ((TAsyncFileCallback) callbackObj).onProgress(currentBytes, totalBytes);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            response.setReturnmsg("网络异常");
            response.setReturncode("10000");
            return response;
        }
        return response;
    }
}
