/*
 * Sends JSON requests to the configured server and downloads and uploads images. openConnections
 * opens at most one connection for a path, and getJson, postJson and downloadImage set it up, send
 * the request and disconnect it. getResponse reads and parses the reply and can force a logged-in
 * user to log in again. The shared static sslSocketFactory is null until installTrustedCa
 * succeeds, so requests made before that use plain HTTP on port 10001 and later ones use HTTPS on
 * port 10002. The async variants run the same calls on BackgroundExecutor and pass the result, or
 * null on failure, to a JsonCallback.
 */
package net.jalvovia;

import android.content.Context;

import com.selnoza.supermemory.java.common.MyApp;

import config.AppConfig;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public abstract class HttpClient {
   public static int requestCount = 0;
   public static int errorCount = 0;
   /**
    * Path templates for String.format: %1$s is the uid and %2$s the token, and later positional
    * arguments are the secondary uid or the numeric type and id.
    */
   public static String getAccountBindingsPath = "/user/getAccountBindings?uid=%1$s&token=%2$s";
   public static String bindAccountPath = "/user/bindAccount";
   public static String unbindAccountPath = "/user/unbindAccount?uid=%1$s&token=%2$s&secondaryUid=%3$s";
   public static String pullImageKeepersPath = "/image/pullImageKeepers?uid=%1$s&token=%2$s&type=%3$d&id=%4$d";
   /**
    * Set only by installTrustedCa; openConnections checks it to choose between HTTPS and plain
    * HTTP.
    */
   public static SSLSocketFactory sslSocketFactory;
   public static int initialFlag = 1;


   /**
    * Saves the response body into dir, under the name given by the server, and returns the HTTP
    * status. It returns -1 when the name is missing or would land outside dir, and 500 when an
    * exception is caught.
    */
   public static int downloadImage(String path, String dir) {
      byte[] buffer = new byte[8192];
      // Stays 500 when openConnections returns an empty list, because the loop body then never
      // runs.
      int resCode = 500;
      int bytesRead = 0;
      OutputStream output = null;
      FileOutputStream fileOutput = null;
      InputStreamReader reader = null;
      BufferedInputStream input = null;
      for (HttpURLConnection connection : openConnections(path)) {
         try {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(180000);
            connection.setReadTimeout(180000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            resCode = connection.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
               Logger.warn("HttpClient", "downloadImage: resCode = " + resCode);
               return resCode;
            }

            String disposition = connection.getHeaderField("Content-Disposition");
            // Takes the file name from the quoted filename attribute, ignoring case: for example
            // attachment; filename="a.jpg" gives a.jpg, while an unquoted filename does not match
            // and the method returns -1.
            Matcher matcher = Pattern.compile(".*filename=\"(.+)\".*", Pattern.CASE_INSENSITIVE).matcher(disposition);
            String fileName;
            if (matcher.matches()) {
               fileName = matcher.group(1);
            } else {
               fileName = null;
            }

            if (fileName == null) {
               return -1;
            }

            File folder = new File(dir);
            File target = new File(folder, fileName);
            // Checked before the file is created, so a name such as ../x.png never writes outside
            // dir.
            if (!isInsideFolder(folder, target)) {
               Logger.warn("HttpClient", "downloadImage: rejected fileName = " + fileName);
               return -1;
            }
            fileOutput = new FileOutputStream(target);
            output = new BufferedOutputStream(fileOutput);
            input = new BufferedInputStream(connection.getInputStream());
            reader = new InputStreamReader(input);

            // Copies the body in 8192-byte chunks until read returns -1 at the end of the stream.
            while (bytesRead >= 0) {
               bytesRead = input.read(buffer, 0, 8192);
               if (bytesRead > 0) {
                  output.write(buffer, 0, bytesRead);
               }
            }
            return resCode;
         } catch (Exception e) {
            // Any failure while connecting, matching or copying is reported as 500; the finally
            // block still closes the streams and disconnects.
            resCode = 500;
            Logger.error("HttpClient", "downloadImage: e = " + e, e);
         } finally {
            try {
               if (output != null) {
                  output.close();
               }
               if (fileOutput != null) {
                  fileOutput.close();
               }
               if (reader != null) {
                  reader.close();
               }
               if (input != null) {
                  input.close();
               }
               connection.disconnect();
            } catch (IOException e) {
               // a failed close does not change the result
            }
         }
      }
      return resCode;
   }

   /**
    * Compares canonical paths, which resolves .. and links. The trailing separator stops a sibling
    * such as /data/img2/x from passing for folder /data/img.
    */
   private static boolean isInsideFolder(File folder, File target) throws IOException {
      String base = folder.getCanonicalPath();
      if (!base.endsWith(File.separator)) {
         base = base + File.separator;
      }
      return target.getCanonicalPath().startsWith(base);
   }

   /**
    * Returns the parsed reply. It returns null when no connection opens, when the request or
    * parsing fails, or when getResponse forces a re-login.
    */
   public static JSONObject getJson(String path) {
      for (HttpURLConnection connection : openConnections(path)) {
         try {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(180000);
            connection.setReadTimeout(180000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");

            try {
               return getResponse(connection);
            } catch (InterruptedException e) {
               return null;
            }
         } catch (Exception e) {
            Logger.error("HttpClient", "get: e = " + e.toString(), e);
         } finally {
            if (connection != null) {
               connection.disconnect();
            }
         }
      }
      return null;
   }

   /**
    * The callback runs on the executor's thread, not the caller's, and receives null on failure.
    */
   public static void getJsonAsync(final String path, final HttpClient.JsonCallback callback) {
      BackgroundExecutor.getInstance().execute(new Runnable() {
         public void run() {
            HttpClient.deliverJson(callback, path);
         }
      });
   }

   /**
    * Like getJsonAsync, but posts body through postJson.
    */
   public static void postJsonAsync(final String path, final Object body, final HttpClient.JsonCallback callback) {
      BackgroundExecutor.getInstance().execute(new Runnable() {
         public void run() {
            callback.onResult(HttpClient.postJson(path, body));
         }
      });
   }

   /**
    * Reads the whole body as UTF-8 in 1024-char chunks and parses it as one JSON object. It
    * returns null when reading or parsing fails.
    */
   public static JSONObject getResponse(HttpURLConnection connection) throws InterruptedException {
      boolean forceRelogin = false;
      JSONObject result = null;
      InputStreamReader reader = null;
      BufferedReader bufferedReader = null;
      try {
         reader = new InputStreamReader(connection.getInputStream(), "utf-8");
         bufferedReader = new BufferedReader(reader);
         StringBuilder builder = new StringBuilder();
         char[] buffer = new char[1024];
         for (int read = bufferedReader.read(buffer, 0, 1024); read != -1; read = bufferedReader.read(buffer, 0, 1024)) {
            builder.append(buffer, 0, read);
         }
         result = new JSONObject(builder.toString());

         try {
            int rc = result.getInt("rc");
            // result codes 4 and 7 make a logged-in user log in again
            if ((rc == 4 || rc == 7) && AppConfig.isLoggedIn()) {
               Utilities.postForceReLogin(MyApp.context);
               forceRelogin = true;
            }
         } catch (Exception e) {
            // a response without a readable "rc" is returned as it is
         }
      } catch (Exception e) {
         Logger.error("HttpClient", "getResponse: failed ", e);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
               ;
            }
         }

         if (bufferedReader != null) {
            try {
               bufferedReader.close();
            } catch (Exception e) {
               ;
            }
         }
      }

      // getJson and postJson catch this exception and return null, so callers never receive the
      // reply that caused the re-login.
      if (forceRelogin) {
         throw new InterruptedException("Forcing re-login");
      }
      return result;
   }

   /**
    * Builds a TLS socket factory that trusts one CA certificate read from the app's raw resource.
    * Any failure is logged and leaves sslSocketFactory unchanged. It is synchronized so concurrent
    * calls do not interleave while building the factory.
    */
   public static synchronized void installTrustedCa(Context context) {
      try {
         CertificateFactory factory = CertificateFactory.getInstance("X.509");
         // CA certificate bundled as a raw resource
         InputStream rawInput = context.getResources().openRawResource(2131886579);
         InputStream input = new BufferedInputStream(rawInput);

         Certificate certificate;
         try {
            certificate = factory.generateCertificate(input);
         } catch (Exception e) {
            Logger.error("HttpClient", "trustCa:CertificateFactory.generateCertificate: e = " + e, e);
            return;
         } finally {
            input.close();
         }

         KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
         // Loading with null creates an empty key store, so the bundled certificate under the
         // alias ca is the only trust anchor for connections using this factory.
         keyStore.load(null, null);
         keyStore.setCertificateEntry("ca", certificate);
         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         trustManagerFactory.init(keyStore);
         SSLContext sslContext = SSLContext.getInstance("TLS");
         sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
         sslSocketFactory = sslContext.getSocketFactory();
      } catch (Exception e) {
         Logger.error("HttpClient", "trustCa: e = " + e, e);
      }
   }

   /**
    * True only when response is non-null and its rc is exactly 0. A missing or non-integer rc is
    * logged and counts as false.
    */
   public static boolean isOk(JSONObject response) {
      boolean ok = false;
      if (response != null) {
         try {
            if (response.getInt("rc") == 0) {
               ok = true;
            }
         } catch (Exception e) {
            Logger.error("HttpClient", "isOK: failed", e);
         }
      }
      return ok;
   }

   public static JSONObject postJson(String path, Object body) {
      for (HttpURLConnection connection : openConnections(path)) {
         try {
            connection.setConnectTimeout(180000);
            connection.setReadTimeout(180000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            // body is sent as the UTF-8 bytes of its toString, so a JSONObject or a plain String
            // both work.
            byte[] bytes = body.toString().getBytes("utf-8");
            // Fixing the length up front sends a Content-Length header instead of chunked
            // encoding. It must be called before getOutputStream.
            connection.setFixedLengthStreamingMode(bytes.length);
            BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());
            output.write(bytes, 0, bytes.length);
            output.flush();
            // The body must be fully written and closed before getResponse reads the reply.
            output.close();

            try {
               return getResponse(connection);
            } catch (InterruptedException e) {
               return null;
            }
         } catch (Exception e) {
            Logger.error("HttpClient", "post: e = " + e.toString(), e);
         } finally {
            if (connection != null) {
               connection.disconnect();
            }
         }
      }
      return null;
   }

   /**
    * Returns a list with one connection, or an empty list if opening fails. Only the connection is
    * created here; no network request is sent until a caller uses it.
    */
   public static List<HttpURLConnection> openConnections(String path) {
      List<HttpURLConnection> connections = new ArrayList<>();
      // The host comes from AppConfig, and the scheme decides the port: 10001 for HTTP and 10002
      // for HTTPS.
      String httpBase = "http://" + AppConfig.getServerNameDbg() + ":10001";
      String httpsBase = "https://" + AppConfig.getServerNameDbg() + ":10002";

      try {
         // HTTPS alone once the CA is installed; plain HTTP only before that (the terms, before they are agreed)
         if (sslSocketFactory != null) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) new URL(httpsBase + path).openConnection();
            secureConnection.setSSLSocketFactory(sslSocketFactory);
            secureConnection.setHostnameVerifier(new HostnameVerifier() {
               @Override
               public boolean verify(String hostname, SSLSession session) {
                  // Accepts only the literal name server.example, after trimming, whatever host
                  // was configured. Every other name is logged and rejected, which fails the TLS
                  // handshake.
                  if (hostname != null && hostname.trim().equals("server.example")) {
                     return true;
                  }
                  Logger.info("HttpClient", "HostnameVerifier(): rejected hostname = " + hostname);
                  return false;
               }
            });
            connections.add(secureConnection);
         } else {
            connections.add((HttpURLConnection) new URL(httpBase + path).openConnection());
         }
      } catch (Exception e) {
         Logger.error("HttpClient", "getConnection: failed with exception ", e);
      }
      return connections;
   }

   /**
    * Runs the GET on the calling thread and passes its result, which may be null, to the callback.
    */
   public static void deliverJson(HttpClient.JsonCallback callback, String path) {
      callback.onResult(getJson(path));
   }

   /**
    * Receives the parsed reply, or null when the request failed or forced a re-login.
    */
   public static interface JsonCallback {
      void onResult(JSONObject response);
   }

   /**
    * Sends each file as a multipart part named Image with a fixed browser User-Agent, then parses
    * the server's reply as JSON. It returns null when finish yields null or anything throws.
    */
   public static JSONObject uploadImages(String url, String[] filePaths) {
      try {
         Map<String, String> reqHeaders = new HashMap<>();
         reqHeaders.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Safari/537.36");
         HttpPostMultipart multipart = new HttpPostMultipart(url, "utf-8", reqHeaders);
         for (int i = 0; i < filePaths.length; i++) {
            // stop at the first file that could not be sent
            if (!multipart.addFilePart("Image", new File(filePaths[i]))) {
               break;
            }
         }
         String res = multipart.finish();
         if (res != null) {
            return new JSONObject(res);
         }
      } catch (Exception e) {
         Logger.error("HttpClient", "uploadMultipleImages: e = " + e, e);
      }
      return null;
   }
}
