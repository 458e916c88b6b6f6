/*
 * Parses an authorisation result map into three strings: resultStatus is taken directly, and
 * result_code and auth_code come from the pairs of the result string.
 */
package app.payment;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus and result; the result string carries
 * result_code and auth_code among its '&'-joined pairs.
 */
public class AuthResult {
   private String resultStatus;
   private String resultCode;
   private String authCode;

   public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
      // A null map leaves all three getters returning null.
      if (rawResult == null) {
         return;
      }
      resultStatus = rawResult.get("resultStatus");
      String result = rawResult.get("result");
      // With an empty or missing result, only resultStatus is set.
      if (TextUtils.isEmpty(result)) {
         return;
      }
      // Each pair is matched by its key prefix, and a later matching pair overwrites an earlier
      // one. For example, result_code="200"&auth_code="x1" with removeBrackets gives resultCode
      // 200 and authCode x1; without it, the quotes stay.
      for (String value : result.split("&")) {
         if (value.startsWith("auth_code")) {
            authCode = valueOf("auth_code=", value, removeBrackets);
         } else if (value.startsWith("result_code")) {
            resultCode = valueOf("result_code=", value, removeBrackets);
         }
      }
   }

   /**
    * The value after the key; with removeBrackets, surrounding double quotes are dropped.
    */
   private static String valueOf(String header, String data, boolean removeBrackets) {
      String value = data.substring(header.length());
      // The length check keeps a lone quote character from counting as both the opening and the
      // closing quote.
      if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
         value = value.substring(1, value.length() - 1);
      }
      return value;
   }

   public String getResultStatus() {
      return resultStatus;
   }

   public String getResultCode() {
      return resultCode;
   }

   public String getAuthCode() {
      return authCode;
   }
}
