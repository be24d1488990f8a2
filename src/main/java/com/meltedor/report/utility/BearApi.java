/*
 * Sends the app's HTTP calls through one Volley queue, created on first use, and hands each result
 * to a Callback as a string. Many POST calls first get a time value through getApiTimes or
 * getApiTimesTedpc. They then put that value in a JSON payload, encrypt the payload with
 * BearFunction and post the ciphertext inside a one-field JSON object. Replies are checked with
 * CheckApiResponse, CheckApiObjectResponse or BearFunction.isJSONValid, and several calls decrypt
 * the Body field before delivering it. Most calls deliver an empty string for a rejected or failed
 * reply; the time calls fall back to a local time, isNetworkCheck reports "1" or "0", and the
 * push-token calls only log.
 */
package com.meltedor.report.utility;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOtherLoginAppData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Wraps every backend call used by the app. All calls share one Volley queue; each turns off
 * response caching and reports back through a Callback. Failures reach the caller as an empty
 * string, never as an exception.
 */
public class BearApi {
    Fragment mFragment = null;

    // Class Name
    private static final String TAG = BearApi.class.getSimpleName();

    /**
     * Shared by every request in this class and touched only inside getQueue, so every call reuses
     * one queue and its worker threads.
     */
    private static RequestQueue sQueue = null;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two queues.
     * The first call creates the queue from BearAppActivity.getAppContext(), and later calls
     * return that same instance.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(BearAppActivity.getAppContext());
        }
        return sQueue;
    }

    /**
     * Accepts any reply that parses as one JSON object, whatever its keys. For example,
     * {"Success":"false"} returns true here but false in CheckApiResponse. Null, empty or blank
     * text returns false before parsing. A JSON array or other unparsable text also returns false,
     * because the exception is swallowed.
     */
    public static Boolean CheckApiObjectResponse(String sRespone) {
        Boolean bRespone = false;
        if (sRespone == null || sRespone.trim().equals(""))
        {
            return bRespone;
        }

        try {
            // The parsed object is discarded; all that matters is whether the constructor throws.
            JSONObject jObject = new JSONObject(sRespone);
            bRespone = true;
        } catch (Exception e) {

        }

        return bRespone;
    }

    /**
     * Returns true only when the reply parses as a JSON object whose Success value reads "true",
     * ignoring case. getString turns a boolean into text, so {"Success":true} and
     * {"Success":"TRUE"} both pass. {"Success":1} becomes "1" and fails, as do a missing key and
     * any parse error.
     */
    public static Boolean CheckApiResponse(String sRespone) {
        Boolean bRespone = false;
        if (sRespone == null || sRespone.trim().equals(""))
        {
            return bRespone;
        }

        try {
            JSONObject jObject = new JSONObject(sRespone);
            if (jObject.has("Success")) {
                if (jObject.getString("Success").toLowerCase().equals("true")) {
                    // Success
                    bRespone = true;
                }
            }
        } catch (Exception e) {

        }

        return bRespone;
    }

    /**
     * Reads the Body field as text. There is no blank-input guard, so null, unparsable text or a
     * missing Body all land in the catch and give an empty string. The decrypting callers in this
     * class pass the result straight to BearFunction.JsAesDecrypt.
     */
    public static String GetApiResponseBody(String sRespone) {
        String body = "";
        try {
            JSONObject jObject = new JSONObject(sRespone);
            body = jObject.getString("Body");
        } catch (Exception e) {
            body = "";
        }
        return body;
    }

    /**
     * Same lookup as GetApiResponseBody but for the Times field; an empty result makes the time
     * calls fall back to the local time.
     */
    public static String GetApiResponseTimes(String sRespone) {
        String aTimes = "";
        try {
            JSONObject jObject = new JSONObject(sRespone);
            aTimes = jObject.getString("Times");
        } catch (Exception e) {
            aTimes = "";
        }
        return aTimes;
    }

    /**
     * One-method result hook. Depending on the method it receives the raw reply, decrypted Body
     * text, a time value, an empty string, or "1"/"0" from isNetworkCheck.
     */
    public interface Callback {
        void callback(String aRespones);
    }

    // Get Api Times
    public static void getApiTimes(Callback Callfun) {
        // All calls share one queue, created on first use.
        RequestQueue queue = getQueue();
        // A plain GET to the time route with no body or custom headers; its result feeds the times
        // field of most encrypted POST payloads below.
        String sUrl = BearConfig.ApiRouterGetTimes;

        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        // Each outcome ends in one callback. Success true with a non-empty Times
                        // delivers the server value. Success true with Times missing or empty
                        // delivers BearFunction.getCurrentTime(0), and so does any reply that
                        // fails the check. This lets dependent calls still go ahead.
                        if (CheckApiResponse(sResponse)) {
                            String aTimes = GetApiResponseTimes(sResponse);
                            if (aTimes == null || aTimes.equals("")) {
                                aTimes = BearFunction.getCurrentTime(0);
                            }
                            Callfun.callback(aTimes);
                        }
                        else {
                            // Reached for text that is not a JSON object, or whose Success is
                            // anything but "true".
                            Callfun.callback(BearFunction.getCurrentTime(0));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the local time is delivered first and only then
                // logged, so chained calls such as getUserTopic still send their own request.
                Callfun.callback(BearFunction.getCurrentTime(0));
                BearFunction.BearLog(TAG, "getApiTimes :" + error.toString());
            }
        });

        // Add Queue
        stringRequest.setShouldCache(false);
        // Volley starts the request once it is added, and the listeners run later on the main
        // thread that Volley delivers to.
        queue.add(stringRequest);
        // Empties the cache of the whole shared queue, not only this request's entry.
        queue.getCache().clear();
    }

    // Get Api Times TEDPC
    public static void getApiTimesTedpc(Callback Callfun) {
        RequestQueue queue = getQueue();
        // Same three-outcome flow as getApiTimes, against the TEDPC time route; in this class it
        // only feeds PushNotifyTokenforTedpc.
        String sUrl = BearConfig.ApiRouterGetTimesTedpc;

        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (CheckApiResponse(sResponse)) {
                            String aTimes = GetApiResponseTimes(sResponse);
                            if (aTimes == null || aTimes.equals("")) {
                                aTimes = BearFunction.getCurrentTime(0);
                            }
                            Callfun.callback(aTimes);
                        }
                        else {
                            Callfun.callback(BearFunction.getCurrentTime(0));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback(BearFunction.getCurrentTime(0));
                BearFunction.BearLog(TAG, "getApiTimes :" + error.toString());
            }
        });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // Get Path Point
    public void getPathPoint(int atype, LatLng FromLatLng, LatLng ToLatLng, Callback Callfun) {
        // The only instance method here, so callers need a BearApi object. atype must be above
        // zero and every coordinate strictly positive. A point with longitude -73.9, or an atype
        // of 0, skips the request entirely, and Callfun is not called in that case.
        if (atype > 0 && FromLatLng != null && ToLatLng != null && FromLatLng.latitude > 0 &&
                FromLatLng.longitude > 0 && ToLatLng.latitude > 0 && ToLatLng.longitude > 0) {

            // The VerifyToken value is built once per call from a random UUID and the current
            // time. They are joined in single-quoted JSON-like text and encrypted with AesEncrypt.
            // Because the value is captured here, getHeaders returns the same token each time
            // Volley asks for it.
            String sVerifyToken = BearFunction.AesEncrypt("{'id':'" + UUID.randomUUID() + "','date':'" +
                    BearFunction.getCurrentTime(0) + "'}");

            RequestQueue queue = getQueue();
            // GET
            String sQueryUrl = "?flat=" + FromLatLng.latitude + "&flon=" + FromLatLng.longitude +
                    "&tlat=" + ToLatLng.latitude + "&tlon=" + ToLatLng.longitude;
            // Coordinates are appended unencoded, origin as flat/flon and destination as
            // tlat/tlon, e.g. ?flat=25.03&flon=121.56&tlat=24.99&tlon=121.30.
            String sUrl = BearConfig.ApiRouterDirections + sQueryUrl;
            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            // Only a Success-true reply is passed on, whole and undecrypted;
                            // anything else becomes an empty string.
                            if (CheckApiResponse(sResponse)) {
                                Callfun.callback(sResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                }
            }) {
                // Replaces Volley's default headers with a map holding only VerifyToken; Volley
                // reads it when it performs the request, after getPathPoint has returned.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("VerifyToken", sVerifyToken);
                    return params;
                }
            };

            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        }
    }

    // Get User Topic
    public static void getUserTopic(String sToken, String sInfoType, Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Runs inside the getApiTimes callback, so this POST is queued only after a time value
            // arrives; resTimes is captured for getBody.
            RequestQueue queue = getQueue();
            // POST
            String sUrl = BearConfig.ApiRouterTopicQuery;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            // On Success true, only the decrypted Body field reaches the caller;
                            // the outer reply with its Success flag is not passed on.
                            if (CheckApiResponse(sResponse)) {
                                // Decrypt Data
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                                Callfun.callback(decResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getUserTopic :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    // The payload holds the user serial from sToken, mobile fixed to "1", the time
                    // value and the action from sInfoType. The map becomes JSON text, JsAesEncrypt
                    // encrypts it, and only the ciphertext is sent, wrapped as {"sDATA":
                    // ciphertext}.
                    params.put("sP_USR_SN", sToken);
                    params.put("mobile", "1");
                    params.put("times", resTimes);
                    params.put("action", sInfoType);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    // getBytes without a charset uses the platform default, which on Android is
                    // UTF-8.
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Labels the body as the JSON text built in getBody; Volley's default would
                    // declare a form-encoded body instead.
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();


        });
    }

    // 以GPS取鄉鎮地名
    public static void getTownByGps(Double lat, Double lon, Callback Callfun) {
        // Both values pass through String.valueOf, so a null Double becomes the text "null" and is
        // judged by BearFunction.isNumber. On rejection the empty string is delivered right away
        // on the calling thread, before this method returns, instead of later from Volley.
        if (BearFunction.isNumber(String.valueOf(lat)) && BearFunction.isNumber(String.valueOf(lon))) {
            RequestQueue queue = getQueue();
            // Get
            String sQueryUrl = "?Lon=" + lon + "&Lat=" + lat;
            // Longitude comes first in the query, as Lon then Lat. The reply is passed on whole
            // when BearFunction.isJSONValid accepts it; no Success check is made.
            String sUrl = BearConfig.ApiRouterGetTown + sQueryUrl;
            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (BearFunction.isJSONValid(sResponse)) {
                                Callfun.callback(sResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getTonwByGps :" + error.toString());
                }
            });

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        }
        else {
            BearFunction.BearLog(TAG, "getTownByGps :gps error");
            Callfun.callback("");
        }

    }

    // 取今日天氣資訊
    public static void getTodayWeather(Callback Callfun) {
        RequestQueue queue = getQueue();
        // A fixed route with no parameters or body. The reply is delivered as is whenever
        // BearFunction.isJSONValid accepts it, with no Success check.
        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, BearConfig.ApiRouterTodayWeather,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (BearFunction.isJSONValid(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Callfun.callback("");
                        BearFunction.BearLog(TAG, "getTodayWeather :" + error.toString());
                    }
                });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // 取今日下雨資訊
    public static void getTodayRain(Callback Callfun) {
        RequestQueue queue = getQueue();
        // Same pattern as getTodayWeather against the rain route.
        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, BearConfig.ApiRouterTodayRain,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (BearFunction.isJSONValid(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "getTodayRain :" + error.toString());
            }
        });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // Get Marquee Data
    public static void getMarquee(String sToken, Callback Callfun) {

        // Reset stored update data
        HashMap<String, String> writeMaps = new HashMap<>();
        // The stored update JSON under SharedPrefKeyUpdateDataJson is blanked synchronously before
        // any request is sent, so it is empty however the request later ends.
        writeMaps.put(BearConfig.SharedPrefKeyUpdateDataJson, "");
        BearFunction.SharedPrefWrite(writeMaps);

        RequestQueue queue = getQueue();
        // POST
        String sUrl = BearConfig.ApiRouterMarquee;

        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (CheckApiResponse(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "getMarquee :" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // 傳送資訊
                Map<String, String> params = new HashMap<>();
                // Posts an empty JSON object, {}, as the body; a Success-true reply is delivered
                // whole and undecrypted.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // Get Home News Data
    public static void getHomeNews(String sToken, Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Same time-then-encrypted-POST flow as getUserTopic, with only sP_USR_SN and times in
            // the payload; the decrypted Body is delivered.
            RequestQueue queue = getQueue();

            // POST
            String sUrl = BearConfig.ApiRouterHomeNews;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                                Callfun.callback(decResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getHomeNews :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("sP_USR_SN", sToken);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // Get NCDRITEM
    public static void getNCDRITEM(String sToken, Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Same payload, encryption and Body decryption as getHomeNews, sent to the NCDRITEM
            // route.
            RequestQueue queue = getQueue();

            // POST
            String sUrl = BearConfig.ApiRouterNCDRITEM;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                                Callfun.callback(decResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getNCDRITEM :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("sP_USR_SN", sToken);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // 取GPSDATA
    public static void getGPSDATA(Double lat, Double lon, Callback Callfun) {
        // Validated like getTownByGps, with the same immediate empty-string callback on the
        // calling thread when a value is rejected.
        if (BearFunction.isNumber(String.valueOf(lat)) && BearFunction.isNumber(String.valueOf(lon))) {
            RequestQueue queue = getQueue();
            // Get
            String sQueryUrl = "?F1=" + lon + "&F2=" + lat;
            // Longitude goes in F1 and latitude in F2, the reverse of the parameter order. Unlike
            // getTownByGps, the reply must carry Success true and is then passed on undecrypted.
            String sUrl = BearConfig.ApiRouterGPSDATA + sQueryUrl;
            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                Callfun.callback(sResponse);
                            } else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getGPSDATA :" + error.toString());
                }
            });

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        }
        else {
            BearFunction.BearLog(TAG, "getGPSDATA :gps error");
            Callfun.callback("");
        }

    }

    // 一小時降雨預測資料
    public static void getOneHourFcstRain(Double lat, Double lon, Callback Callfun) {
        // No coordinate check here. A null lat or lon is concatenated as the text "null", e.g.
        // ?lon=null&lat=25.0, and the reply is judged only by BearFunction.isJSONValid.
        RequestQueue queue = getQueue();
        // Get
        String sQueryUrl = "?lon=" + lon + "&lat=" + lat;
        String sUrl = BearConfig.ApiRouterOneHourFcstRain + sQueryUrl;
        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (BearFunction.isJSONValid(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Callfun.callback("");
                        BearFunction.BearLog(TAG, "getOneHourFcstRain :" + error.toString());
                    }
                });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // PushTokenData
    public static void PushNotifyToken(String token, String devicetoken, String action) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Fire and forget, with no Callback; errors are only logged. The payload holds the
            // login token, the push device token, device "android", the action and the time value,
            // encrypted under sDATA.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterPushToken;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                // Decrypt Data
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BearFunction.BearLog(TAG, "PushNotifyToken :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("devicetoken", devicetoken);
                    params.put("device", "android");
                    params.put("action", action);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // PushTokenData TEDPC
    public static void PushNotifyTokenforTedpc(String token, String devicetoken, String action) {
        // get Api Times
        getApiTimesTedpc(resTimes -> {
            // Differs from PushNotifyToken in three ways. The time comes from getApiTimesTedpc.
            // Encryption and decryption use the two-argument JsAesEncrypt and JsAesDecrypt with a
            // separate key string. The ciphertext goes under MDATA rather than sDATA.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterPushTokenTedpc;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                // Decrypt Data
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse), "TEDPC_AES_KEY_PLACEHOLDER");
                                // The decrypted reply is only logged; nothing reaches the caller.
                                BearFunction.BearLog(TAG, "decResponse: " + decResponse);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BearFunction.BearLog(TAG, "PushNotifyTokenforTedpc :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("devicetoken", devicetoken);
                    params.put("device", "android");
                    params.put("action", action);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString(), "TEDPC_AES_KEY_PLACEHOLDER");
                    BearFunction.BearLog(TAG, "MDATA :" + encData);
                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("MDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // 檢查Token是否有效
    public static void CheckTokenAuth(String token, Callback Callfun) {
        // No time lookup and no encryption: the body is plain JSON, {"token": token}. The whole
        // reply is delivered only when Success is true, otherwise an empty string.
        RequestQueue queue = getQueue();
        String sUrl = BearConfig.ApiRouterChcekTokenAuth;

        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (CheckApiResponse(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "CheckTokenAuth :" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // 傳送資訊
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // Get Data Json
    public static void getUnRepInvCount(String token, Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Same flow as getHomeNews, except the user value goes under the key token instead of
            // sP_USR_SN; the decrypted Body is delivered.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterGetUnRepInvCount;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                                Callfun.callback(decResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "getUnRepInvCount :" + error.toString());

                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // 第三方app登入
    public static void OtherLoginApp(String source,String token,String verifier, Callback Callfun) {
        // Sends third-party login data with no time lookup. getBody fills a BearOtherLoginAppData
        // with source, token and verifier, serialises it with Gson, encrypts it with AesEncrypt
        // rather than JsAesEncrypt, and posts it under logindata. A Success-true reply is
        // delivered whole and undecrypted.
        RequestQueue queue = getQueue();
        String sUrl = BearConfig.ApiRouterOtherLoginApp;

        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (CheckApiResponse(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "OtherLoginApp :" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // 傳送資訊
                BearOtherLoginAppData sOtherLoginAppData = new BearOtherLoginAppData();
                sOtherLoginAppData.source = source;
                sOtherLoginAppData.token = token;
                sOtherLoginAppData.verifier = verifier;
                // Data Encrypt
                String sLoginData = BearFunction.AesEncrypt(new Gson().toJson(sOtherLoginAppData));

                Map<String, String> params = new HashMap<>();
                params.put("logindata", sLoginData);
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // 資料生物認證登入app
    public static void BiometicLoginApp(String aToken, String aEmail, String aAuthKey,
                                        String aAction, Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Uses the third-party login endpoint pattern with its own route, after a getApiTimes
            // lookup, and delivers a Success-true reply whole.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterBiometricLoginApp;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                Callfun.callback(sResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "BiometicLoginApp :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    BearOtherLoginAppData sOtherLoginAppData = new BearOtherLoginAppData();
                    // Source is fixed to OtherLoginBiometricName, the email travels in verifier,
                    // atype is fixed to "a", and authkey, action and times are added.
                    // OtherLoginApp leaves these last four fields unset.
                    sOtherLoginAppData.source = BearConfig.OtherLoginBiometricName;
                    sOtherLoginAppData.token = aToken;
                    sOtherLoginAppData.verifier = aEmail;
                    sOtherLoginAppData.authkey = aAuthKey;
                    sOtherLoginAppData.action = aAction;
                    sOtherLoginAppData.atype = "a";
                    sOtherLoginAppData.times = resTimes;

                    // Data Encrypt
                    String sLoginData = BearFunction.AesEncrypt(new Gson().toJson(sOtherLoginAppData));

                    Map<String, String> params = new HashMap<>();
                    params.put("logindata", sLoginData);
                    return new JSONObject(params).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }

    // 推播資訊登入
    public static void PushNotifyGpsToken(String devicetoken, String lat, String lon) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Fire and forget like PushNotifyToken; a Success-true reply is logged in full and
            // errors are logged.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterPushGpsToken;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                BearFunction.BearLog(TAG, "PushNotifyGpsToken :" + sResponse);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BearFunction.BearLog(TAG, "PushNotifyGpsToken :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    // lat and lon arrive as strings and are sent as given, with no check like the
                    // Double checks in getTownByGps.
                    params.put("devicetoken", devicetoken);
                    params.put("device", "android");
                    params.put("lat", lat);
                    params.put("lon", lon);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }


    // 取活動資訊
    public static void getCampaign(Callback Callfun) {
        RequestQueue queue = getQueue();
        // Get
        String sUrl = BearConfig.ApiRouterCampaign;
        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        // Accepts any reply that parses as a JSON object, whether or not it
                        // carries Success, and delivers it whole.
                        if (CheckApiObjectResponse(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "getCampaign :" + error.toString());
            }
        });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // 更新User語系
    public static void setUserLanguages(String sToken, String aLang, String aInfoType, String aModeType,
                                        Callback Callfun) {
        // get Api Times
        getApiTimes(resTimes -> {
            // Time-then-encrypted-POST flow carrying user serial, LANG, INFO_TYPE, MODE_TYPE and
            // times under sDATA.
            RequestQueue queue = getQueue();
            // POST
            String sUrl = BearConfig.ApiRouterSetUsrLanguage;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            // Only checks that the reply is a JSON object, so a reply with Success
                            // false is still decrypted. If Body is missing, GetApiResponseBody
                            // yields an empty string, and whatever JsAesDecrypt returns for it
                            // reaches the caller.
                            if (CheckApiObjectResponse(sResponse)) {
                                String decResponse = BearFunction.JsAesDecrypt(GetApiResponseBody(sResponse));
                                Callfun.callback(decResponse);
                            }
                            else {
                                Callfun.callback("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Callfun.callback("");
                    BearFunction.BearLog(TAG, "setUserLanguages :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("sP_USR_SN", sToken);
                    params.put("LANG", aLang);
                    params.put("INFO_TYPE", aInfoType);
                    params.put("MODE_TYPE", aModeType);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });

    }

    // 取離線地圖下載資訊
    public static void getOfflineMapDownloadData(Callback Callfun) {
        // Fetches from BearConfig.OfflineMapDataUrl rather than an ApiRouter route, with the same
        // JSON-object check as getCampaign.
        RequestQueue queue = getQueue();
        // Get
        String sUrl = BearConfig.OfflineMapDataUrl;
        BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.GET, sUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String sResponse) {
                        if (CheckApiObjectResponse(sResponse)) {
                            Callfun.callback(sResponse);
                        }
                        else {
                            Callfun.callback("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Callfun.callback("");
                BearFunction.BearLog(TAG, "getOfflineMapDownloadData :" + error.toString());
            }
        });

        // Add Queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }


    // 檢查是否可連線
    public static void isNetworkCheck(Callback Callfun) {
        RequestQueue queue = getQueue();
        // Uses Volley's plain StringRequest and takes the URL from the bear_network_check_url
        // string resource. Any 2xx reply delivers "1" whatever its body. Any Volley error,
        // including a timeout or a non-2xx status, delivers "0".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, BearAppActivity.getAppContext().getString(R.string.bear_network_check_url),
                response -> {
                    Callfun.callback("1");
                },
                error -> {
                    Callfun.callback("0");
                });

        // 1500 ms timeout, zero retries and a backoff multiplier of 1. An unreachable host
        // therefore reports "0" after about 1.5 seconds rather than after the default policy's
        // longer timeout and retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1500,0,1f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        queue.getCache().clear();
    }

    // UnLogin Push Notify Token
    public static void PushUnLoginToken(String devicetoken, String lang) {
        // get Api Times
        getApiTimes(resTimes -> {
            // For devices without a login: posts the push device token, device "android", the
            // language and the time value encrypted under sDATA. There is no Callback; a
            // Success-true reply and any error are only logged.
            RequestQueue queue = getQueue();
            String sUrl = BearConfig.ApiRouterPushUnLoginToken;

            BearUtf8StringRequest stringRequest = new BearUtf8StringRequest(Request.Method.POST, sUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResponse) {
                            if (CheckApiResponse(sResponse)) {
                                BearFunction.BearLog(TAG, "PushUnLoginToken :" + sResponse);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BearFunction.BearLog(TAG, "PushUnLoginToken :" + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 傳送資訊
                    Map<String, String> params = new HashMap<>();
                    params.put("devicetoken", devicetoken);
                    params.put("device", "android");
                    params.put("lang", lang);
                    params.put("times", resTimes);
                    // Encode Data
                    String encData = BearFunction.JsAesEncrypt(new JSONObject(params).toString());

                    // Send Encode Data
                    Map<String, String> postParams = new HashMap<>();
                    postParams.put("sDATA", encData);
                    return new JSONObject(postParams).toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Add Queue
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            queue.getCache().clear();
        });
    }
}
