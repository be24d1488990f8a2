/*
 * Sends form-encoded POST requests and multipart uploads over HttpURLConnection, and reports
 * failures as text instead of exceptions. postEncrypted is the main path. For servlet URLs that
 * match, it first calls fetchCipherKey and stores the result in the static cipherKey. It then
 * re-encrypts each parameter through K with that key, calls requestToken and appends the token,
 * posts the request, and decrypts the reply before re-encoding it with K.en. requestToken and
 * uploadFormData read the same static cipherKey, so they rely on postEncrypted having run first,
 * and calls from more than one thread share one key. Error results are strings that start with
 * "ERR-", built by getErrorMessage from an HTTP status or from the local codes 900, 901 and 903.
 */
package app.report;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import n.K;

import org.json.JSONException;
import org.json.JSONObject;

// ═══════════════════════════════════════════════════════════════════
// ApiClient - API 客戶端類別
// ═══════════════════════════
public class ApiClient {

    /**
     * Key that fetchCipherKey returned for the current postEncrypted call. postEncrypted resets it
     * to empty at the start of every call, and it stays empty when the URL does not take the keyed
     * path, so the reply is then returned without decryption. Until postEncrypted first runs it is
     * null.
     */
    public static String cipherKey;
    /**
     * Raw body of the latest successful requestToken reply; requestToken is the only writer.
     */
    public static String lastResponse;

    // ───────────────────────────────────────────────────────
    // HTTP POST 
    // ───────────────────────────────────────

    public static String postEncrypted(String url, List params) {

        // The caller's URL is used unchanged; only the parameters are rewritten on the keyed path.
        String finalUrl = url;
        // Works on a copy, so the caller's list is not changed when the parameters are replaced
        // below.
        List encParams = new ArrayList();
        encParams.addAll(params);
        // Cleared before the path decision, so a key from an earlier call cannot be used to
        // decrypt this call's reply.
        cipherKey = "";

        // The keyed path needs at least one parameter and the servlet path in the URL, and the URL
        // must not contain the one excluded host. For example, an empty params list always skips
        // the key fetch, the encryption and the token.
        boolean isHttps = encParams.size() != 0
                && url.contains("reportapp/ServletApp")
                && !url.contains("203.0.113.10");

        if (isHttps) {
            // 1. 取得 CipherKey
            cipherKey = fetchCipherKey(url);
            // A failed key fetch returns its ERR- text at once and clears cipherKey, so later
            // readers do not mistake the error text for a key.
            if (cipherKey.startsWith("ERR-")) {
                String err = cipherKey;
                cipherKey = "";
                return err;
            }

            // 2. 每個參數先解密再以 CipherKey 加密
            List newParams = new ArrayList();
            // Each value goes through K.de and then K.en2 with the key. Names are kept as given
            // and the order is preserved.
            for (Iterator it = encParams.iterator(); it.hasNext();) {
                Pair p = (Pair) it.next();
                String encrypted = K.en2(
                        cipherKey,
                        K.de((String) p.second));
                newParams.add(new Pair(p.first, encrypted));
            }
            encParams = new ArrayList();
            encParams.addAll(newParams);

            // 3. 加上 token
            String token = requestToken(url);
            // If the token request fails, its ERR- text is returned and the main request is never
            // sent.
            if (token.startsWith("ERR-")) {
                return token;
            }
            // The token goes last, under a name produced by K.de.
            encParams.add(new Pair(K.de(""), token));
        }

        // 1 means no result yet. It is replaced by the HTTP status once a response arrives, or by
        // 900, 901 or 903 when an exception is caught.
        int resultCode = 1;

        try {
            java.net.URL connectURL = new java.net.URL(finalUrl);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) connectURL.openConnection();

            conn.setRequestMethod("POST");
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            java.io.OutputStream os = conn.getOutputStream();
            // The body is the URL-encoded query string from buildQueryString, sent as UTF-8 bytes.
            os.write(buildQueryString(encParams).getBytes(StandardCharsets.UTF_8));
            os.close();

            int httpCode = conn.getResponseCode();
            resultCode = httpCode;

            if (resultCode == java.net.HttpURLConnection.HTTP_OK) {
                // Reads the whole reply in chunks of 4096 chars into a StringWriter.
                final char[] cbuf = new char[4096];
                java.io.InputStreamReader reader = new java.io.InputStreamReader(
                        conn.getInputStream(), Charset.forName("UTF-8"));
                java.io.StringWriter writer = new java.io.StringWriter();
                int c;
                while (-1 != (c = reader.read(cbuf))) {
                    writer.write(cbuf, 0, c);
                }
                reader.close();

                String response = writer.toString();

                // Only replies to keyed requests are decrypted with K.de2 and the key, then
                // re-encoded with K.en. Unkeyed replies are returned as received.
                if (!cipherKey.equals("")) {
                    response = K.en(
                            K.de2(cipherKey, response));
                }

                return response;
            }

        } catch (java.net.ProtocolException e) {
            // Exceptions become local codes, so the one getErrorMessage table covers both HTTP
            // statuses and transport failures. UnsupportedEncodingException is caught before
            // IOException because it is a subclass of it.
            resultCode = 900;
        } catch (java.io.UnsupportedEncodingException e) {
            resultCode = 901;
        } catch (java.io.IOException e) {
            resultCode = 903;
        }

        // A non-200 status ends here. For example, status 404 gives "ERR-" followed by the 404
        // message.
        if (resultCode != 1) {
            return "ERR-" + getErrorMessage(resultCode);
        }

        return "";
    }

    // ───────────────────────────────────────
    // requestToken - 向伺服器請求 App Token
    // ───────────────────────────────────────
    public static String requestToken(String url) {

        // Sends two fields, the fixed action name and K.vc(), each encrypted with the current
        // cipherKey. The key must therefore already be fetched.
        List tokenParams = new ArrayList();
        String encData = K.en2(cipherKey, "genAPPToken");
        tokenParams.add(new Pair("data", encData));
        String encVcode = K.en2(cipherKey, K.vc());
        tokenParams.add(new Pair("vCode", encVcode));

        int resultCode = 1;

        try {
            java.net.URL connectURL = new java.net.URL(url);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) connectURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            java.io.OutputStream os = conn.getOutputStream();
            String qs = buildQueryString(tokenParams);
            os.write(qs.getBytes(Charset.forName("UTF-8")));
            os.close();

            int httpCode = conn.getResponseCode();
            resultCode = httpCode;

            if (resultCode == java.net.HttpURLConnection.HTTP_OK) {
                final char[] cbuf = new char[4096];
                java.io.InputStreamReader reader = new java.io.InputStreamReader(
                        conn.getInputStream(), Charset.forName("UTF-8"));
                java.io.StringWriter writer = new java.io.StringWriter();
                int c;
                while (-1 != (c = reader.read(cbuf))) {
                    writer.write(cbuf, 0, c);
                }
                reader.close();

                // The raw reply is also kept in lastResponse and is returned without decryption.
                lastResponse = writer.toString();
                return lastResponse;
            }

        } catch (java.net.ProtocolException e) {
            resultCode = 900;
        } catch (java.io.UnsupportedEncodingException e) {
            resultCode = 901;
        } catch (java.io.IOException e) {
            resultCode = 903;
        }

        // Any non-200 status or caught exception gives an ERR- string. For example, a read timeout
        // is an IOException and gives code 903.
        if (resultCode != 0) {
            return "ERR-" + getErrorMessage(resultCode);
        }

        return "";
    }

    // ───────────────────────────────────────
    // getEndpointUrl - 由 isDown + type 組建完整 API URL
    // ───────────────────────────────────────

    public static String getEndpointUrl(String isDown, String type) {
        try {
            // Looks up the host in the JSON decoded by K.de from K.b(), first under the isDown key
            // and then under type. A missing key or invalid JSON throws JSONException, which
            // yields an empty string.
            String ip = new JSONObject(K.de(K.b())).getJSONObject(isDown).getString(type);

            // Each branch appends a suffix decoded by K.de to the host that was looked up.
            if (isDown.equals("63")) {
                K.en("/sampleapp/");
                return ip + K.de("");
            } else if (isDown.equals("01")) {
                return ip + K.de("");
            }
            return ip + K.de("");

        } catch (JSONException e) {
            return "";
        }
    }

    public static String getEndpointBase(String isDown, String type) {
        // Same lookup as getEndpointUrl, but it catches any Exception, so every failure while
        // decoding or looking up returns an empty string.
        try {
            String ip = new JSONObject(K.de(K.b())).getJSONObject(isDown).getString(type);

            if (isDown.equals("63")) {
                return ip + K.de("");
            } else if (isDown.equals("01")) {
                return ip + K.de("");
            }
            return ip + K.de("");

        } catch (Exception e) {
            return "";
        }
    }

    // ───────────────────────────────────────
    // getEndpointPath - 由 isDown + type 組建附屬路徑
    // ───────────────────────────────────────

    public static String getEndpointPath(String isDown, String type) {
        try {
            // Same lookup as getEndpointUrl. Only JSONException is caught, so other runtime
            // failures reach the caller.
            String ip = new JSONObject(K.de(K.b())).getJSONObject(isDown).getString(type);

            if (isDown.equals("63")) {
                return ip + K.de("");
            } else if (isDown.equals("01")) {
                return ip + K.de("");
            }
            return ip + K.de("");

        } catch (JSONException e) {
            return "";
        }
    }

    // ───────────────────────────────────────
    // fetchCipherKey - 取得 CipherKey
    // ───────────────────────────────────────
    public static String fetchCipherKey(String connectUrl) {
        // Any exception the inner handlers do not catch falls through to the empty-string return
        // at the end.
        try {
            List infoParams = new ArrayList();
            // The request carries a fixed pre-encoded action value and a K.vc() code without key
            // encryption, since this call is the one that obtains the key.
            String encData = "w4xJPDvfxV1k00uKcIhGog==";
            infoParams.add(new Pair("data", encData));
            String vCode = K.vc();
            infoParams.add(new Pair("vCode", vCode));

            int resultCode = 1;

            try {
                java.net.URL connectURL = new java.net.URL(connectUrl);
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) connectURL.openConnection();
                conn.setRequestMethod("POST");
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);

                java.io.OutputStream os = conn.getOutputStream();
                String qs = buildQueryString(infoParams);
                os.write(qs.getBytes(Charset.forName("UTF-8")));
                os.close();

                int httpCode = conn.getResponseCode();
                resultCode = httpCode;

                if (resultCode == java.net.HttpURLConnection.HTTP_OK) {
                    final char[] cbuf = new char[4096];
                    java.io.InputStreamReader reader = new java.io.InputStreamReader(
                            conn.getInputStream(), Charset.forName("UTF-8"));
                    java.io.StringWriter writer = new java.io.StringWriter();
                    int c;
                    while (-1 != (c = reader.read(cbuf))) {
                        writer.write(cbuf, 0, c);
                    }
                    reader.close();

                    // The whole reply body is returned as the key, with no further processing.
                    return writer.toString();
                }

            } catch (java.net.ProtocolException e) {
                resultCode = 900;
            } catch (java.io.UnsupportedEncodingException e) {
                resultCode = 901;
            } catch (java.io.IOException e) {
                resultCode = 903;
            }

            // A non-200 status or transport failure gives an ERR- string, which postEncrypted
            // checks for.
            if (resultCode != 0) {
                return "ERR-" + getErrorMessage(resultCode);
            }

        } catch (Exception e) {
            // 失敗時回傳空字串
        }
        return "";
    }

    // ───────────────────────────────────────
    // 工具方法
    // ───────────────────────────────────────

    public static String buildQueryString(List params) throws java.io.UnsupportedEncodingException {

        // Joins name=value pairs with '&' and URL-encodes both parts as UTF-8. For example, (data,
        // "a b") and (vCode, "1") give data=a+b&vCode=1. An empty list gives an empty string, and
        // each element must be a Pair of Strings.
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (Iterator it = params.iterator(); it.hasNext();) {
            Pair p = (Pair) it.next();
            if (isFirst) {
                isFirst = false;
            } else {
                stringBuilder.append("&");
            }
            stringBuilder.append(URLEncoder.encode((String) p.first, "UTF-8"));
            stringBuilder.append("=");
            stringBuilder.append(URLEncoder.encode((String) p.second, "UTF-8"));
        }

        return stringBuilder.toString();
    }

    /**
     * Turns a code into a user-facing message. 1 maps to an empty string, and any code not listed,
     * for example 502, maps to the generic unknown-error text.
     */
    public static String getErrorMessage(int errorCode) {

        switch (errorCode) {
            case 0:
                return "未傳送";
            case 1:
                return "";
            case 2:
                return "資料取得失敗";
            case 403:
                return "403錯誤,連線網址禁止";
            case 404:
                return "404錯誤,請求鏈結無效";
            case 500:
                return "網路500錯誤,伺服器端程式出錯";
            case 504:
                return "網路504錯誤,連線網址逾時";
            case 900:
                return "網路傳輸協定出錯";
            case 901:
                return "連接超時";
            case 902:
                return "網路中斷";
            case 903:
                return "網路資料流程傳輸出錯";
            default:
                return "未知的錯誤";
        }
    }

    public static boolean isNetworkAvailable(Context context) {

        // Returns true only when there is an active network whose capabilities include VALIDATED.
        // A missing service, no active network or no capabilities each give false.
        ConnectivityManager conManager = ContextCompat.getSystemService(
                context, ConnectivityManager.class);

        if (conManager == null) {
            return false;
        }

        Network activeNw = conManager.getActiveNetwork();
        if (activeNw == null) {
            return false;
        }
        NetworkCapabilities nwc = conManager.getNetworkCapabilities(activeNw);
        if (nwc == null) {
            return false;
        }
        return nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Posts the form fields and one file as multipart/form-data. It returns a map where ERRMSG is
     * empty on success and DATA holds the trimmed reply body; any failure sets the generic ERRMSG
     * instead of throwing. DataType "1" sends a temporary copy as a JPEG part. DataType "2" sends
     * the file as an MP4 part, starting SkipBytes bytes into the file.
     */
    public Map uploadFile(Context context, String url, String FilePath, String FileName, List paramsList, String SkipBytes, String DataType) {
        String ResponseData = "";
        String ErrMsg = "";
        Map RtnData = new HashMap();

        // An empty URL skips all network work and returns the no-URL message.
        if (url.equalsIgnoreCase("")) {
            ErrMsg = "無網址資料";
            ResponseData = "";
        } else {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // Parts are separated by "--" plus this fixed boundary, and the Content-Type header
            // below must name the same boundary.
            String boundary = "*****";
            try {
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                int bytesRead;
                byte[] buffer;
                int maxBufferSize = 1024 * 100;
                // Each entry is a Map with ParamName and ParamData and becomes one text part.
                // These parts are written before the file part.
                if (paramsList != null) {
                    for (int paramsSize = 0; paramsSize < paramsList.size(); paramsSize++) {
                        dos.writeBytes(twoHyphens + boundary + lineEnd);
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + ((Map) paramsList.get(paramsSize)).get("ParamName") + "\"" + lineEnd);
                        dos.writeBytes(lineEnd);
                        dos.writeBytes((String) ((Map) paramsList.get(paramsSize)).get("ParamData"));
                        dos.writeBytes(lineEnd);
                    }
                }

                String filePathFinal = FilePath;
                if (DataType.equals("1")) {
                    // The JPEG part is read from a copy made by TempFileCopier.copyToTemp. The
                    // filename in the part header is the caller's FileName.
                    filePathFinal = TempFileCopier.copyToTemp(filePathFinal, context);
                    String fileName2 = filePathFinal.substring(filePathFinal.lastIndexOf("/") + 1);
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"file1" + "\";filename=\"" + FileName + "\"" + lineEnd);
                    dos.writeBytes("Content-Type: image/jpeg" + lineEnd);
                    dos.writeBytes("Content-Transfer-Enconding: Binary" + lineEnd);
                    dos.writeBytes(lineEnd);
                } else if (DataType.equals("2")) {
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"file1" + "\";filename=\"" + FileName + "\"" + lineEnd);
                    dos.writeBytes("Content-Type: video/mp4" + lineEnd);
                    dos.writeBytes("Content-Transfer-Enconding: Binary" + lineEnd);
                    dos.writeBytes(lineEnd);
                }

                FileInputStream fileInputStream = new FileInputStream(filePathFinal);
                try {
                    if (DataType.equals("2")) {
                        // Skips the first SkipBytes bytes of the video. SkipBytes must parse as a
                        // long, or the NumberFormatException ends in the generic error.
                        fileInputStream.skip(Long.parseLong(SkipBytes));
                    }

                    // Copies the file in 100 KB chunks, then ends the part and writes the closing
                    // boundary with its trailing "--".
                    for (buffer = new byte[maxBufferSize]; (bytesRead = fileInputStream.read(buffer)) != -1; ) {
                        dos.write(buffer, 0, bytesRead);
                    }
                    dos.writeBytes(lineEnd);
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                } finally {
                    // The file stream is closed even when writing fails.
                    fileInputStream.close();
                }
                dos.close();
                // Reading the response completes the request. An error status makes getInputStream
                // throw, which is reported as the generic error.
                InputStream is = conn.getInputStream();
                java.io.Reader reader = new java.io.InputStreamReader(is, StandardCharsets.UTF_8);
                StringBuffer b = new StringBuffer();
                // Reads one char at a time until the end of the stream.
                for (int ch; (ch = reader.read()) != -1; b.append((char) ch)) {
                }
                ResponseData = b.toString().trim();
            } catch (Exception e) {
                e.toString();
                ErrMsg = "未知錯誤";
                ResponseData = "";
            }
        }
        RtnData.put("ERRMSG", ErrMsg);
        RtnData.put("DATA", ResponseData);

        return RtnData;
    }

    /**
     * Multipart POST with the same ERRMSG/DATA result map as uploadFile. Photos (DataType "1") are
     * copied through TempFileCopier: the excluded host gets the plain copy, and every other URL
     * uses copyToTempWithKey with the static cipherKey. Videos (DataType "2") get a part header
     * and are sent from SkipBytes onward.
     */
    public Map uploadFormData(String url, String FilePath, String FileName, List paramsList, String SkipBytes, String DataType, Context context) {
        String filePathFinal = FilePath;
        String ResponseData = "";
        String ErrMsg = "";
        Map RtnData = new HashMap();
        if (url.equalsIgnoreCase("")) {
            ErrMsg = "無網址資料";
            ResponseData = "";
        } else {
            String twoHyphens = "--";
            String boundary = "*****";
            try {
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                int maxBufferSize = 1024 * 100;
                if (paramsList != null) {
                    for (int i = 0; i < paramsList.size(); i++) {
                        dos.writeBytes(twoHyphens + boundary + "\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + ((Map) paramsList.get(i)).get("ParamName") + "\"" + "\r\n");
                        dos.writeBytes("\r\n");
                        dos.writeBytes((String) ((Map) paramsList.get(i)).get("ParamData"));
                        dos.writeBytes("\r\n");
                    }
                }

                // 照片先複製為暫存檔再上傳
                if (DataType.equals("1")) {

                    if (url.contains("203.0.113.10")) {
                        filePathFinal = TempFileCopier.copyToTemp(filePathFinal, context);
                    } else {
                        // The key must come from an earlier postEncrypted call. An ERR- value
                        // aborts the upload through the catch below. If postEncrypted never ran,
                        // cipherKey is null, this call throws, and the result is also the generic
                        // error.
                        if (cipherKey.startsWith("ERR-")) throw new java.io.IOException(cipherKey);
                        filePathFinal = TempFileCopier.copyToTempWithKey(filePathFinal, context, cipherKey);
                    }
                } else if (DataType.equals("2")) {
                    dos.writeBytes(twoHyphens + boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"file1" + "\";filename=\"" + FileName + "\"" + "\r\n");
                    dos.writeBytes("\r\n");
                }

                int bytesRead;

                FileInputStream fileInputStream = new FileInputStream(filePathFinal);

                try {
                    if (DataType.equals("2")) {
                        fileInputStream.skip(Long.parseLong(SkipBytes));
                    }
                    byte[] buf = new byte[maxBufferSize];
                    while ((bytesRead = fileInputStream.read(buf)) != -1) {
                        dos.write(buf, 0, bytesRead);
                    }
                } finally {
                    fileInputStream.close();
                }
                // The stream is flushed, not closed; the request completes when getInputStream is
                // called below.
                dos.flush();

                String strRes = dos.toString();
                InputStream is = conn.getInputStream();
                java.io.Reader reader = new java.io.InputStreamReader(is, StandardCharsets.UTF_8);
                StringBuffer b = new StringBuffer();
                for (int ch; (ch = reader.read()) != -1; b.append((char) ch)) {
                }
                ResponseData = b.toString().trim();
            } catch (Exception e) {
                e.toString();
                ErrMsg = "未知錯誤";
                ResponseData = "";
            }
        }
        RtnData.put("ERRMSG", ErrMsg);
        RtnData.put("DATA", ResponseData);

        return RtnData;
    }

    /**
     * Returns true when the duration is at most 15 whole seconds. Milliseconds are truncated, so
     * 15999 ms counts as 15 s and is short, while 16000 ms is not. A missing duration makes
     * Long.parseLong throw, and that exception reaches the caller.
     */
    public static boolean isShortVideo(Context context, Uri uri) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMilliseconds = Long.parseLong(time);
            long timeInSeconds = timeInMilliseconds / 1000;
            return timeInSeconds <= 15;
        } finally {
            // release is always attempted, and any error from it is ignored, so it cannot replace
            // the result or the original exception.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the server for an address by coordinates. Every value is encoded with K.en before
     * postEncrypted, which on the keyed path decodes each value with K.de and re-encrypts it with
     * the session key. An empty y or x is left out of the request, and the reply is passed through
     * K.de before it is returned.
     */
    public static String requestAddress(
            String Map_y, String Map_x, String IP, String DeviceToken, String DeviceNo) {

        List newParamsList = new ArrayList();
        String ResponseData = "";
        String encData = K.en("getAddress");
        newParamsList.add(new Pair("data", encData));
        if (!Map_y.equals("")) {
            newParamsList.add(new Pair("y", K.en(Map_y)));
        }
        if (!Map_x.equals("")) {
            newParamsList.add(new Pair("x", K.en(Map_x)));
        }
        newParamsList.add(new Pair("devicetoken", K.en(DeviceToken)));
        // The device type is always sent as "1".
        newParamsList.add(new Pair("devtyp", K.en("1")));
        newParamsList.add(new Pair("devno", K.en(DeviceNo)));

        String responseJson;
        responseJson = postEncrypted(IP, newParamsList);
        ResponseData = K.de(responseJson);

        return ResponseData;
    }
}
