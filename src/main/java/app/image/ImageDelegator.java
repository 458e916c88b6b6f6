/*
 * Keeps one record's images, chosen by a (type, id) pair, in step across the local database, files
 * on disk and the server. Each image is an ImageKeeper row that names a file. Local methods touch
 * only the database and the directory, while the fetch, download, sync and upload methods call the
 * server with the stored uid and login token. The startTime taken at construction splits rows into
 * older ones and ones added since, which decides what uploadImages sends and whether deleteImage
 * records a deletion. Each file path built from a stored name uses only names that pass
 * isPlainName.
 */
package app.image;

import android.graphics.BitmapFactory;

import app.database.migration.AppDbManager;
import app.database.migration.ImageKeeper;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.jalvovia.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ImageDelegator {
    public long id;
    public int type;
    public String directory;
    public Integer cachedCount = null;

    public ImageDelegator(int type, long id, Integer cachedCount, String directory) {
        this.type = type;
        this.id = id;
        this.cachedCount = cachedCount;
        this.directory = directory;
    }

    /**
     * Set when the instance is created; a keeper whose lastModified is later than this counts as
     * new.
     */
    public final long startTime = Utilities.currentTimeMillis();

    public abstract int imageCount();

    public abstract int maxImages();

    /**
     * Accepts only a bare file name and rejects null, empty, "." and "..". File.getName keeps only
     * the last segment, so "a/b.png" yields "b.png", fails the equality check and is rejected.
     */
    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * The database row is deleted first, even when the name is not plain; in that case the file is
     * left alone. Files are resolved under the picture directory, not this instance's directory.
     * Returns false only if an exception is thrown.
     */
    static public boolean removeImage(int type, long id, String filename) {
        try {
            AppDbManager.getDb().kbCardStore().deleteImageKeeper(type, id, filename);
            if (isPlainName(filename)) {
                File file = new File(AppConfig.getPictureDir().getAbsolutePath(), filename);
                file.delete();
            }
            return true;
        } catch (Exception e) {
            Logger.error("ImageDelegator", "removeImages() failed. ", e);
            return false;
        }
    }

    /**
     * For each keeper, a deletion record with code 23 and key "type,id,name" (e.g. "3,42,x.jpg")
     * is queued if createDeletion is set, then its file is removed. The rows are cleared in one
     * call after the loop, so an exception partway through leaves every row in place and returns
     * false.
     */
    static public boolean removeImages(int type, long id, boolean createDeletion) {
        try {
            List<ImageKeeper> imageKeepers = AppDbManager.getDb().kbCardStore()
                    .getImageKeepers(type, id);
            for (ImageKeeper ik: imageKeepers) {
                if (createDeletion) {
                    AppDbManager.addDeletion(23, type + "," + id + "," + ik.name);
                }
                if (isPlainName(ik.name)) {
                    File file = new File(AppConfig.getPictureDir().getAbsolutePath(), ik.name);
                    file.delete();
                }
            }
            AppDbManager.getDb().kbCardStore().deleteImageKeepers(type, id);
            return true;
        } catch (Exception e) {
            Logger.error("ImageDelegator", "removeImages() failed. ", e);
            return false;
        }
    }

    /**
     * Stores only the file name, stamped with the current time, so uploadImages treats the row as
     * new when that time is later than startTime.
     */
    public void saveImage(CachedImage c) {
        ImageKeeper ik = new ImageKeeper();
        ik.type = type;
        ik.id =  id;
        ik.name = c.file.getName();
        ik.lastModified = Utilities.currentTimeMillis();
        AppDbManager.getDb().kbCardStore().insert(ik);
    }

    /**
     * Non-plain names are rejected before any request. The uid, token and name are URL-encoded
     * into the query, and the file is written to the picture directory. The keeper is inserted
     * only on HTTP 200 and only when updateDb is set; any other status or an exception yields
     * false.
     */
    public boolean downloadImage(ImageKeeper imageKeeper, boolean updateDb) {
        if (!isPlainName(imageKeeper.name)) {
            Logger.warn("ImageDelegator", "Failed to download: " + imageKeeper.name + " for " + id);
            return false;
        }
        try {
            int responseCode = HttpClient.downloadImage(
                    String.format(Locale.ROOT,
                            "/image/downloadImage?uid=%1$s&token=%2$s&type=%3$d&id=%4$d&file=%5$s&timestamp=%6$d",
                            URLEncoder.encode(AppConfig.getUid(), "utf-8"),
                            URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"),
                            type, id, URLEncoder.encode(imageKeeper.name, "utf-8"),
                            0L), AppConfig.getPictureDir().getAbsolutePath()) ;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (updateDb) {
                    AppDbManager.getDb().kbCardStore().insert(imageKeeper);
                }
                return true;
            } else {
                Logger.warn("ImageDelegator", "Failed to download: " + imageKeeper.name + " for " + id);
            }
        } catch (Exception e) {
            Logger.error("ImageDelegator", "downloadImage() failed for " + imageKeeper.name, e);
        }
        return false;
    }


    /**
     * Appends to keepers rather than replacing it, and skips names that are not plain. Returns
     * false on any failure and may leave keepers partly filled.
     */
    public boolean fetchImageKeepers(List<ImageKeeper> keepers) {
        try {
            // The path template is filled with the encoded uid, the encoded token, the type and
            // the id, in that order; each element of "data" is one keeper encoded as a JSON array.
            JSONObject jo = HttpClient.getJson(String.format(HttpClient.pullImageKeepersPath,
                    URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                    URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"),
                    type, id));
            if (HttpClient.isOk(jo)) {
                JSONArray ja = jo.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    ImageKeeper imageKeeper = new ImageKeeper();
                    imageKeeper.fromJsonArray(ja.getJSONArray(i));
                    if (isPlainName(imageKeeper.name)) {
                        keepers.add(imageKeeper);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Logger.error("ImageDelegator", "getImageKeepersFromServer() failed.", e);
        }
        return false;
    }

    // Load from local db and disk.
    public List<CachedImage> loadImages() {
        List<CachedImage> results = new ArrayList<>();
        List<ImageKeeper> imageKeepers = AppDbManager.getDb().kbCardStore()
                .getImageKeepers(type, id);
        for (ImageKeeper ik : imageKeepers) {
            if (!isPlainName(ik.name)) {
                continue;
            }
            File file = new File(directory, ik.name);
            // A row whose file is missing from directory is skipped and the row is left as it is.
            // A file BitmapFactory cannot decode still produces an entry, with a null bitmap.
            if (file.exists()) {
                results.add(new CachedImage(file, BitmapFactory.decodeFile(file.getAbsolutePath())));
            }
        }
        return results;
    }

    /**
     * The fetch result is ignored, so a failed fetch leaves an empty or partial list to work from.
     * Downloads run with updateDb set, so a row is stored only for a successful download. The
     * second loop still returns any fetched keeper whose file already exists in directory, whether
     * or not its download worked.
     */
    public List<CachedImage> syncImages() {
        List<CachedImage> results = new ArrayList<>();
        List<ImageKeeper> imageKeepers = new ArrayList<>();
        fetchImageKeepers(imageKeepers);
        for (ImageKeeper ik: imageKeepers) {
            downloadImage(ik, true);
        }

        // Return only the images whose files exist.
        for (ImageKeeper ik: imageKeepers) {
            if (!isPlainName(ik.name)) {
                continue;
            }
            File file = new File(directory, ik.name);
            if (file.exists()) {
                results.add(new CachedImage(file, BitmapFactory.decodeFile(file.getAbsolutePath())));
            }
        }
        return results;
    }

    /**
     * The file is deleted before its row is looked up. A deletion record is queued only for rows
     * last modified before startTime, so an image added and removed within this instance's
     * lifetime leaves no deletion record.
     */
    public void deleteImage(CachedImage c) {
        String filename = c.file.getName();
        c.file.delete();
        ImageKeeper ik = AppDbManager.getDb().kbCardStore().getImageKeeper(type, id, filename);
        if (ik != null) {
            AppDbManager.getDb().kbCardStore().delete(ik);
            if (ik.lastModified < startTime) {
                AppDbManager.addDeletion(23, type + "," + id + "," + filename);
            }
        }
    }

    public boolean removeAllImages(boolean createDeletion) {
        return removeImages(type, id, createDeletion);
    }

    /**
     * Sends keepers modified after startTime, or all of them when force is set; if none are
     * selected, or none has a plain name, no request is made. Each plain-named keeper in the
     * reply's data array is inserted into the database. Failures are only logged, so the caller
     * cannot tell whether the upload happened.
     */
    public void uploadImages(boolean force) {
        try {
            List<ImageKeeper> list = new ArrayList<>();
            List<ImageKeeper> imageKeepers = AppDbManager.getDb().kbCardStore()
                    .getImageKeepers(type, id);
            for (ImageKeeper ik : imageKeepers) {
                if (force || ik.lastModified > startTime) {
                    list.add(ik);
                }
            }
            if (!list.isEmpty()) {
                String post = String.format(Locale.ROOT,
                        "/image/uploadImages?uid=%1$s&token=%2$s&type=%3$d&id=%4$d",
                        URLEncoder.encode(AppConfig.getUid(), "utf-8"),
                        URLEncoder.encode(AppConfig.getLoginToken(), "utf-8"),
                        type, id);

                List<String> files = new ArrayList<>();
                for (ImageKeeper ik : list) {
                    if (!isPlainName(ik.name)) {
                        continue;
                    }
                    File file = new File(directory, ik.name);
                    files.add(file.getAbsolutePath());
                }
                if (files.isEmpty()) {
                    return;
                }

                String[] filesA = new String[files.size()];
                files.toArray(filesA);
                JSONObject jo = HttpClient.uploadImages(post, filesA);

                if (HttpClient.isOk(jo)) {
                    JSONArray ja = jo.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        ImageKeeper imageKeeper = new ImageKeeper();
                        imageKeeper.fromJsonArray(ja.getJSONArray(i));
                        if (!isPlainName(imageKeeper.name)) {
                            continue;
                        }
                        AppDbManager.getDb().kbCardStore().insert(imageKeeper);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ImageDelegator", "uploadImages() failed.", e);
        }
    }
}
