/*
 * Turns a JSONObject of parameters into one query-style string; the auth and order builders share
 * the same encoding.
 */
package app.payment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds the request strings handed to the Alipay SDK from the parameters the server signed:
 * key=value pairs in key order, values URL-encoded, joined by '&'.
 */
public abstract class Task {

   public static String buildAuthInfo(JSONObject params) {
      return buildParams(params);
   }

   public static String buildOrderInfo(JSONObject params) {
      return buildParams(params);
   }

   /**
    * Returns null when the parameters are missing or cannot be encoded.
    */
   private static String buildParams(JSONObject params) {
      // A null or empty object gives null, as does any failure while encoding.
      if (params == null || params.length() == 0) {
         return null;
      }
      try {
         List<String> keys = new ArrayList<>();
         for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            keys.add(it.next());
         }
         // Keys sort in natural String order, so uppercase keys come before lowercase ones. For
         // example, {b: "x y", a: 1} gives a=1&b=x+y: keys are appended unencoded, and URLEncoder
         // turns a space into a plus.
         Collections.sort(keys);
         StringBuilder sb = new StringBuilder();
         for (String key : keys) {
            if (sb.length() > 0) {
               sb.append('&');
            }
            sb.append(key).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
         }
         return sb.toString();
      } catch (Exception e) {
         return null;
      }
   }
}
