/*
 * Downloads videos one at a time in the background into a "video-cache" folder under the app cache
 * directory, and hands back a local path once a video is fully stored. addPreloadTask builds an
 * OkHttp Call, records it in mPreloadTasks and queues download on a single-thread executor.
 * removePreloadTask takes the call out and cancels it, which makes the pending execute or read
 * throw. Files are named by the MD5 hex of the URL, and getPlayUrl returns the local path only
 * after the finished ".part" file has been renamed to that name.
 */
package com.rennolix.tjp.tiktok.cache;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频预加载: 在后台依次把屏幕附近的视频下载到缓存目录, 下载完成的视频从本地文件播放
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    /**
     * There is one worker thread, so queued downloads run in the order they were added.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /** 未完成的预加载任务, 按视频地址 */
    private final Map<String, Call> mPreloadTasks = new ConcurrentHashMap<>();
    private final File mCacheDir;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * The instance holds the application context, so it does not keep a passed-in Activity alive.
     */
    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    /**
     * 排队下载视频; 已缓存或已在队列中的不再下载
     *
     * @param position 视频在列表中的位置
     */
    public void addPreloadTask(String rawUrl, int position) {
        // A URL that is already queued or already cached returns at once, so repeated calls for
        // the same video add no second download.
        if (mPreloadTasks.containsKey(rawUrl) || cacheFile(rawUrl).exists()) {
            return;
        }
        Call call = client.newCall(new Request.Builder().url(rawUrl).build());
        // The call is registered before it is queued, so a removePreloadTask that arrives before
        // the worker starts can still cancel it.
        mPreloadTasks.put(rawUrl, call);
        mExecutorService.execute(() -> download(rawUrl, call));
    }

    /**
     * 取消预加载 (排队中或下载中的)
     */
    public void removePreloadTask(String rawUrl) {
        Call call = mPreloadTasks.remove(rawUrl);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 已完整缓存时为本地文件, 否则为原地址
     */
    public String getPlayUrl(String rawUrl) {
        File file = cacheFile(rawUrl);
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private File cacheFile(String rawUrl) {
        return new File(mCacheDir, EncryptUtils.encryptMD5ToString(rawUrl));
    }

    /**
     * 先写入临时文件, 完整下载后才改名为缓存文件
     */
    private void download(String rawUrl, Call call) {
        // The name matches cacheFile plus ".part", so an interrupted write never carries the name
        // that getPlayUrl checks.
        File part = new File(mCacheDir, EncryptUtils.encryptMD5ToString(rawUrl) + ".part");
        try (Response response = call.execute()) {
            // An unsuccessful HTTP status, or a cache folder that cannot be created, skips writing
            // entirely. The folder is created on first use.
            if (response.isSuccessful() && (mCacheDir.isDirectory() || mCacheDir.mkdirs())) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                part.renameTo(cacheFile(rawUrl));
            }
        } catch (IOException e) {
            // 取消或网络错误: 丢弃未完成的文件, 以后仍从原地址播放
            part.delete();
        } finally {
            // The two-argument remove drops the entry only if it still maps to this Call, so a
            // newer task for the same URL stays registered.
            mPreloadTasks.remove(rawUrl, call);
        }
    }
}
