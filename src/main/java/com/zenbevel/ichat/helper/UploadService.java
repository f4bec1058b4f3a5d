/*
 * Builds and sends a multipart upload and hands back the raw reply text. The four-argument
 * uploadFile, which UploadEngine uses from the same package, can wrap the built body in
 * CountingBody, so a ProgressListener hears each chunk as OkHttp writes it. The client comes from
 * the HttpUtils client through newBuilder, keeping its settings but with 120-second write and read
 * timeouts for large files.
 */
package com.zenbevel.ichat.helper;

import android.util.Log;

import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads files to the app's file server in one multipart/form-data POST: the params as form
 * fields and the files as file1, file2, ... (a missing file is skipped and keeps its number).
 * The call blocks, so it runs off the main thread; it returns the reply body, or null when the
 * upload failed.
 */
public class UploadService {
    private static final String TAG = "UploadService";

    /** Told how many bytes of the request were written so far. */
    interface ProgressListener {
        void onProgress(long written, long total);
    }

    public String uploadFile(String url, Map<String, String> params, List<String> filePaths) {
        return uploadFile(url, params, filePaths, null);
    }

    String uploadFile(String url, Map<String, String> params, List<String> filePaths, final ProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Entries with a null key or value are left out rather than sent as empty fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        int fileCount = 0;
        if (filePaths != null) {
            // The part name uses the list index, not a running count: paths [a, null, c] give the
            // parts file1 and file3.
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    Log.e(TAG, "skip missing file " + path);
                    continue;
                }
                builder.addFormDataPart("file" + (i + 1), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                fileCount++;
            }
        }
        // When no file could be added, no request is made and the caller gets null just as for any
        // failure.
        if (fileCount == 0) {
            Log.e(TAG, "no file to upload");
            return null;
        }
        RequestBody body = builder.build();
        if (listener != null) {
            body = new CountingBody(body, listener);
        }
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = HttpUtils.getInstance().getOkHttpClient().newBuilder()
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
        // execute runs on the calling thread; try-with-resources closes the response on every
        // path, including after the body has been read.
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx status gives null, so the caller cannot tell it from an IO error except
            // through the log.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "upload to " + url + " failed: HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "upload to " + url + " failed: " + e.getMessage());
            return null;
        }
    }

    /** A request body that reports how much of it was written. */
    private static class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        CountingBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per write: the full multipart length, boundaries and form fields included,
            // so written ends equal to total and the last report is 100 percent.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // Counts the bytes that actually passed to the real sink and reports after
                    // every chunk, so the listener is called many times per file.
                    written += byteCount;
                    listener.onProgress(written, total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            // The delegate writes into a buffer on top of the counting sink; without the flush the
            // bytes still held in that buffer would be neither counted nor sent before writeTo
            // returns.
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
