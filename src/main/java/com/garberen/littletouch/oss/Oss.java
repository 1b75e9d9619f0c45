/*
 * Uploads local files to one Alibaba Cloud OSS bucket. init must run first: it sets the static
 * client and bucket name that both upload methods read, and an upload before it would dereference
 * a null client. The single-file upload passes progress, success and failure on to an
 * OssUpLoadCallback. The list upload chains single uploads through uploadNext, starting each file
 * only after the previous one has finished, counts the failures and reports once at the end.
 */
package com.garberen.littletouch.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿里云OSS上传. Endpoint, bucket and keys come from res/values/settings.xml.
 */
public class Oss {
    /**
     * Static and shared by every caller. Set only by init and replaced if init runs again.
     */
    private static OSS oss;
    private static String bucket;

    /** Callback of a multi-file upload: the files uploaded (url = object key) and a message. */
    public interface MultiUploadCallback {
        void onFinish(List<OssUpLoadFile> uploaded, String error);
    }

    public static void init(Context context) {
        String endpoint = context.getString(R.string.oss_endpoint);
        ClientConfiguration conf = new ClientConfiguration();
        // HTTPDNS would resolve hosts through Aliyun's DNS servers.
        conf.setHttpDnsEnable(false);
        // Host header of requests to an IP endpoint.
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        // Plain access-key credentials are read from string resources and passed to the SDK client
        // together with the configuration above.
        oss = new OSSClient(context, endpoint,
                new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                        context.getString(R.string.oss_access_key_secret)), conf);
        bucket = context.getString(R.string.oss_bucket);
    }

    /** Uploads the file at localPath as objectKey. */
    public static void upload(String objectKey, String localPath, final OssUpLoadCallback callback) {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        // A totalSize of 0 or less reports 0 instead of dividing by zero. For example, 512 of 2048
        // bytes reports 0.25.
        put.setProgressCallback((request, currentSize, totalSize) ->
                callback.onProgress(totalSize > 0 ? (double) currentSize / totalSize : 0));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Prefers the service exception's raw message, then the client exception's
                // message, then the fixed fallback text.
                callback.onFailure(serviceException != null ? serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : "上传失败");
            }
        });
    }

    /**
     * Uploads each file (local path in url) to its title, one after the other, then calls back
     * once with the uploaded ones, their url set to the object key.
     */
    public static void upload(final List<OssUpLoadFile> files, final MultiUploadCallback callback) {
        uploadNext(files, 0, new ArrayList<>(), 0, callback);
    }

    private static void uploadNext(final List<OssUpLoadFile> files, final int index, final List<OssUpLoadFile> uploaded,
                                   final int failed, final MultiUploadCallback callback) {
        // Ends the chain after the last file. For example, 3 files with one failure report 2
        // uploaded entries and "1张图片上传失败". An empty list calls onFinish at once, on the caller's
        // thread, with the success text.
        if (index >= files.size()) {
            callback.onFinish(uploaded, failed == 0 ? "上传成功" : failed + "张图片上传失败");
            return;
        }
        final OssUpLoadFile file = files.get(index);
        upload(file.getTitle(), file.getUrl(), new OssUpLoadCallback() {
            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                OssUpLoadFile done = new OssUpLoadFile();
                // The new entry carries the object key in both url and title. The caller's own
                // file object keeps its local path.
                done.setUrl(file.getTitle());
                done.setTitle(file.getTitle());
                uploaded.add(done);
                // The next upload starts from inside this callback. Files therefore go one at a
                // time, and onFinish then runs on the SDK's callback thread.
                uploadNext(files, index + 1, uploaded, failed, callback);
            }

            @Override
            public void onFailure(String msg) {
                // A failed file is skipped and counted, and its message is discarded, so the final
                // error text only gives how many files failed.
                uploadNext(files, index + 1, uploaded, failed + 1, callback);
            }
        });
    }
}
