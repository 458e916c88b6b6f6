/*
 * Keeps a list of news items backed by a file cache in the app's files directory under news_cache.
 * loadNews runs once per instance. When AppConfig allows it, loadNews fetches items newer than the
 * last check time and writes each item's CoverBase64 text to a cache file named after its File
 * field. It then reads every cache file back into newsItems. Server items therefore reach the list
 * only through the files just written. File names are checked with isInsideDir before any write or
 * delete.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Context;

import com.selnoza.supermemory.java.common.MyApp;

import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import net.jalvovia.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager {
    public static NewsManager instance = null;
    /**
     * Set by the first loadNews. Nothing here sets it back to false, so later calls return at
     * once.
     */
    public boolean loaded = false;

    /**
     * One entry per non-empty cache file. loadNewsFromCache appends without clearing the list
     * first.
     */
    public List newsItems = new ArrayList<NewsItem>();

    /**
     * file serves as both the cache file name and the url's file parameter. coverBase64 holds the
     * cached file's text.
     */
    public static class NewsItem {
        public String file;
        public String url;
        public String coverBase64;

        public NewsItem(String file, String coverBase64) {
            this.file = file;
            this.coverBase64 = coverBase64;

            // The url is built from AppConfig.getServerNameDbg and the fixed port 10001.
            this.url = String.format("http://%1$s:%2$s/news/getNews?file=%3$s", AppConfig.getServerNameDbg(), "10001", this.file);
        }

        /**
         * Requires the "File" and "CoverBase64" keys. A missing key throws JSONException, which
         * loadNewsFromServer catches for each item.
         */
        public NewsItem(JSONObject item) throws JSONException {
            this.file = item.getString("File");
            this.coverBase64 = item.getString("CoverBase64");

            this.url = String.format("http://%1$s:%2$s/news/getNews?file=%3$s", AppConfig.getServerNameDbg(), "10001", this.file);
        }
    }

    public static synchronized NewsManager getInstance(Context context) {
        if (null == instance) {
            instance = new NewsManager();
        }
        return instance;
    }

    /**
     * Builds the files/news_cache path and creates it if absent. If mkdirs fails, it logs and
     * still returns the path, so later reads or writes there fail.
     */
    public final synchronized File getCacheDir() {
        File filesDir = MyApp.appContext.getFilesDir();
        File cacheDir = new File(filesDir.getAbsolutePath() + File.separator + "news_cache");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Logger.error("NewsManager", "cacheDir() - failed to create dir news_cache in dir files.");
            }
        }

        return cacheDir;
    }

    /**
     * Compares canonical paths, which resolve "..", and requires the dir path plus a separator as
     * a prefix. For example, "../x" resolves to files/x, which fails the prefix test. The dir
     * itself fails too, and so does a sibling such as news_cache2. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A name that resolves outside the cache dir is refused. A failed delete is only logged.
     */
    public synchronized void deleteFromCache(String fileName) {
        File cacheDir = this.getCacheDir();
        File file = new File(cacheDir.getAbsolutePath(), fileName);
        if (!isInsideDir(cacheDir, file)) {
            Logger.warn("NewsManager", "deleteFromCache: file outside cache dir = " + fileName);
            return;
        }
        boolean rst = file.delete();
        if (!rst) {
            Logger.warn("NewsManager", "deleteFromCache: could not remove file = " + file.getAbsolutePath());
        }
    }

    public NewsManager() {
    }

    public synchronized List getNewsList() {
        return newsItems;
    }

    public synchronized void loadNews() {
        if (loaded) {
            Logger.debug("NewsManager", "loadNews: already loaded");
            return;
        }

        if (AppConfig.shouldFetchNews()) {
            Logger.debug("NewsManager", "loadNews: loading from server");
            loadNewsFromServer();
        }
        Logger.debug("NewsManager", "loadNews: loading from local cache");
        loadNewsFromCache();

        loaded = true;
    }

    public final synchronized void loadNewsFromCache() {
        File cachedDir = getCacheDir();
        for (File cachedFile : cachedDir.listFiles()) {
            try {
                StringBuffer bufHtml = new StringBuffer();
                String fullPath = cachedFile.getAbsolutePath();
                FileInputStream fs = new FileInputStream(fullPath);
                try {
                    byte[] buf = new byte[4096];
                    while (true) {
                        // Each chunk is decoded as UTF-8 and appended. The loop ends when read
                        // returns -1 at end of file.
                        int len = fs.read(buf);

                        if (len > 0) bufHtml.append(new String(buf, 0, len, "UTF-8"));
                        if (len <= 0) break;
                    }
                } finally {
                    fs.close();
                }

                String fileContent = bufHtml.toString();
                // Empty files are skipped. The per-file catch logs a bad file and moves on to the
                // rest.
                if (fileContent.length() > 0) {
                    NewsItem item = new NewsItem(cachedFile.getName(), fileContent);
                    newsItems.add(item);
                }
            } catch (Exception e) {
                Logger.error("NewsManager", "loadNewsFromCache: failed", e);
            }
        }
    }

    public final synchronized void loadNewsFromServer() {
        String path;

        try {
            // The timestamp is the last successful check time, so the server is asked only for
            // newer items.
            path = String.format("/news/getNewsList?timestamp=%1$d&uid=%2$s", AppConfig.getLastCheckNewsTime(), URLEncoder.encode(AppConfig.getUid(), "UTF-8"));
            JSONObject jObjResult = HttpClient.getJson(path);

            if (HttpClient.isOk(jObjResult)) {
                JSONArray newNews = jObjResult.getJSONArray("data");

                for (int i = 0; i < newNews.length(); ++i) {
                    // A per-item try lets one malformed entry be logged and skipped while the rest
                    // are saved.
                    try {
                        NewsItem item = new NewsItem(newNews.getJSONObject(i));
                        saveToLocalCache(item);
                    } catch (Exception e) {
                        Logger.error("NewsManager", "loadNewsFromServer: failed", e);
                    }
                }

                // The check time advances only after a successful response, so a failed request
                // asks for the same items again next time.
                AppConfig.setLastCheckNewsTime(Utilities.currentTimeMillis());
            }
        } catch (Exception e) {
            Logger.error("NewsManager", "loadNewsFromServer: failed", e);
        }

    }

    public final synchronized void saveToLocalCache(NewsItem newsItem) {
        File cacheDir = getCacheDir();
        File fileEntry = new File(cacheDir.getAbsolutePath(), newsItem.file);
        // Names that resolve outside the cache dir, for example through "..", are refused before
        // anything is written.
        if (!isInsideDir(cacheDir, fileEntry)) {
            Logger.error("NewsManager", "saveToLocalCache: file outside cache dir = " + newsItem.file);
            return;
        }
        // An existing file of the same name is deleted and rewritten with the new item's
        // coverBase64 bytes.
        if (fileEntry.exists()) fileEntry.delete();

        Logger.debug("NewsManager", "saveToLocalCache: saving into local cache for file = " + newsItem.file);
        try {
            FileOutputStream fo = new FileOutputStream(fileEntry.getAbsolutePath());
            fo.write(newsItem.coverBase64.getBytes("UTF-8"));
            fo.flush();
            fo.close();
        } catch (Exception e) {
            Logger.error("NewsManager", "saveToLocalCache: failed", e);
        }
    }
}
