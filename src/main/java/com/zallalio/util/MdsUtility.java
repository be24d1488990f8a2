package com.zallalio.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.report.TempFileCopier;
import n.K;

import org.json.JSONException;
import org.json.JSONObject;

public class MdsUtility {
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static final int SOCKET_TIMEOUT = 60 * 1000;

    public static String getTyfdAppXmlData(String serviceUrl_str, List<Pair<String, String>> params) {
        int resStatusCode = 1;
        try {
            URL serviceUrl_url = new URL(serviceUrl_str);
            //以Post方式連線
            HttpURLConnection httpURLConnection = (HttpURLConnection) serviceUrl_url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setReadTimeout(SOCKET_TIMEOUT);
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            //設定為可輸出
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            //設定為不使用緩存
            httpURLConnection.setUseCaches(false);
            //輸出串流
            OutputStream os = httpURLConnection.getOutputStream();
            //取得form資料
            String formData = getFormData(params);
            os.write(formData.getBytes(StandardCharsets.UTF_8));
            os.close();
            //連線
            resStatusCode = httpURLConnection.getResponseCode();
            if (resStatusCode == HttpURLConnection.HTTP_OK) {
                int inputBufferSize = 4 * 1024;
                int charRead = 0;
                char inputBuffer[] = new char[inputBufferSize];

                //讀入串流
                InputStreamReader isr = new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8);
                StringWriter sw = new StringWriter();

                while ((charRead = isr.read(inputBuffer)) != -1) {
                    sw.write(inputBuffer, 0, charRead);
                }
                isr.close();
                return sw.toString();
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            resStatusCode = 900;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            resStatusCode = 901;
        } catch (IOException e) {
            e.printStackTrace();
            resStatusCode = 903;
        }

        if (resStatusCode != 1) {
            Log.v("TyfdAppXmlData", "resStatusCode:" + resStatusCode);
            return "ERR-" + getTips(resStatusCode);
        } else {
            Log.d("testtime", "END");
        }

        return "";
    }

    public static String getFormData(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder formData = new StringBuilder();
        boolean isFirst = true;
        for (Pair<String, String> pair : params) {
            if (isFirst) {
                isFirst = false;
            } else {
                formData.append("&");
            }
            formData.append(URLEncoder.encode(pair.first, "UTF-8"));
            formData.append("=");
            formData.append(URLEncoder.encode(pair.second, "UTF-8"));
        }
        return formData.toString();
    }

    /**
     * <P><B>POST FORM</B></P>
     * @param urlStr POST URL
     * @param textMap 傳送對應的TEXT MAP
     */
    public static String postFormData(String urlStr, Map<String, Object> textMap)throws Exception {
        HttpURLConnection conn = null;
        String boundary = "----footfoodapplicationrequestnetwork";
        String resData = null;
        BufferedReader in = null;
        URL url = new URL(urlStr);
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            StringBuffer sb = new StringBuffer();
            out= conn.getOutputStream();
            try {
                Set<Map.Entry<String, Object>> entrySet = textMap.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    sb.delete(0, sb.length());
                    sb.append("--" + boundary + "\r\n");
                    if(entry.getValue() instanceof java.io.File){
                        sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"; filename=\""+(((File)entry.getValue()).getName())+"\"\r\n");
                        sb.append("Content-Type: zip\r\n\r\n");
                        out.write(sb.toString().getBytes());
                        File file = (File) entry.getValue();
                        DataInputStream in2 = new DataInputStream(new FileInputStream(file));
                        try {
                            byte[] b = new byte[1024];
                            int n;
                            while((n=in2.read(b))!= -1) {
                                out.write(b,0, n);
                            }
                        } finally {
                            in2.close();
                        }
                        out.write("\r\n".getBytes());
                    }else{
                        sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+ "\"\r\n\r\n");
                        sb.append(entry.getValue());
                        sb.append("\r\n");
                        out.write(sb.toString().getBytes());
                    }
                }
                if (entrySet != null&&textMap.size()>0) {
                    sb.delete(0, sb.length());
                    sb.append("--" + boundary + "--\r\n");
                }
                out.write(sb.toString().getBytes());
                try {
                    conn.connect();
                    int codeStatus = conn.getResponseCode();
                    if(codeStatus == HttpURLConnection.HTTP_OK){
                        BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        in = bf;
                        String line = null;
                        String temp = "";
                        while ((line = bf.readLine()) != null) {
                            temp += line;
                        }
                        resData = temp;
                    } else {
                        resData = "";
                    }
                } catch (Exception e) {
                }
            } finally {
                try {
                    out.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resData;
    }

    public static boolean checkNetwork(Context context) {
        Boolean networkAvailable = false;
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (connectivityManager != null) {
            Network net = connectivityManager.getActiveNetwork();
            if (net == null) return networkAvailable;
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(net);
            if (nc != null) networkAvailable = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return networkAvailable;
    }
    /**
     * 上傳檔案（帶參數）
     */
    public Map<String, Object> sendUploadData(Context context, String strSendURL, String strFileFullPath, String strNewFileName, List<Map<String, String>> paramList, String sizeStr, String picOrVideo) throws Exception {
        Map<String, Object> resMap = new HashMap<>();
        String rtnValue = "";
        String errMsg = "";
        Log.v("mdsUtil.sendUploadData", "START");
        if (strSendURL.equalsIgnoreCase("")) {
            errMsg = "無網址資料";
        } else {
            String strBoundary = "*****";
            try {
                URL url = new URL(strSendURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(6000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                final int BufferSize = 100 * 1024;
                final byte[] BufferData = new byte[BufferSize];

                //===添加附帶參數===
                String strNewFileFullName = "";
                if (paramList != null) {
                    for (int i = 0; i < paramList.size(); i++) {
                        dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + paramList.get(i).get("ParamName") + "\"" + "\r\n");
                        dataOutputStream.writeBytes("\r\n");
                        dataOutputStream.writeBytes(paramList.get(i).get("ParamData"));
                        dataOutputStream.writeBytes("\r\n");
                    }
                }
                if (picOrVideo.equals("1")) {
                    String path = TempFileCopier.copyToTemp(strFileFullPath, context);
                    strFileFullPath = path;
                    strNewFileFullName = path.substring(path.lastIndexOf("/") + 1);
                    dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + strNewFileName + "\"" + "\r\n");
                    dataOutputStream.writeBytes("Content-Type: image/jpeg" + "\r\n");
                    dataOutputStream.writeBytes("Content-Transfer-Enconding: Binary" + "\r\n");
                    dataOutputStream.writeBytes("\r\n");
                }
                else if (picOrVideo.equals("2")) {
                    dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + strNewFileName + "\"" + "\r\n");
                    dataOutputStream.writeBytes("Content-Type: video/mp4" + "\r\n");
                    dataOutputStream.writeBytes("Content-Transfer-Enconding: Binary" + "\r\n");
                    dataOutputStream.writeBytes("\r\n");
                }

                FileInputStream fileInputStream = new FileInputStream(strFileFullPath);
                try {
                    //從斷點開始上傳
                    if(picOrVideo.equals("2")) {
                        fileInputStream.skip(Long.parseLong(sizeStr));
                    }

                    int length;
                    while ((length = fileInputStream.read(BufferData)) != -1) {
                        dataOutputStream.write(BufferData, 0, length);
                    }
                } finally {
                    fileInputStream.close();
                }
                dataOutputStream.writeBytes("\r\n");
                dataOutputStream.flush();
                dataOutputStream.writeBytes("--" + strBoundary + "--" + "\r\n");

                int ch;
                InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    while ((ch = inputStream.read()) != -1) {
                        stringBuffer.append((char) ch);
                    }
                } finally {
                    inputStream.close();
                    connection.disconnect();
                }
                rtnValue = String.valueOf(stringBuffer).trim();
                Log.v("sendUploadData", "回傳值：" + rtnValue);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("sendUploadDataExc", e.toString());
                errMsg = "未知錯誤";
            }
        }

        resMap.put("ERRMSG", errMsg);
        resMap.put("DATA", rtnValue);
        return resMap;
    }

    /**
     * 上傳檔案（帶參數）
     */

    public Map<String, Object> sendUploadData(String strSendURL, String strFileFullPath, String strNewFileName, List<Map<String, String>> paramList, String sizeStr, String picOrVideo, Context context) throws Exception {
        Map<String, Object> resMap = new HashMap<>();
        String rtnValue = "";
        String errMsg = "";
        Log.v("mdsUtil.sendUploadData", "START");
        if (strSendURL.equalsIgnoreCase("")) {
            errMsg = "無網址資料";
        } else {
            String strBoundary = "*****";
            try {
                URL url = new URL(strSendURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(6000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                final int BufferSize = 100 * 1024;
                final byte[] BufferData = new byte[BufferSize];

                //===添加附帶參數===
                if (paramList != null) {
                    for (int i = 0; i < paramList.size(); i++) {
                        dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + paramList.get(i).get("ParamName") + "\"" + "\r\n");
                        dataOutputStream.writeBytes("\r\n");
                        dataOutputStream.writeBytes(paramList.get(i).get("ParamData"));
                        dataOutputStream.writeBytes("\r\n");
                    }
                }
                if (picOrVideo.equals("1")) {
                    String path = TempFileCopier.copyToTemp(strFileFullPath, context);
                    strFileFullPath = path;
                }
                else if (picOrVideo.equals("2")) {
                    dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + strNewFileName + "\"" + "\r\n");
                    dataOutputStream.writeBytes("\r\n");
                }

                FileInputStream fileInputStream = new FileInputStream(strFileFullPath);
                try {
                    //從斷點開始上傳
                    if(picOrVideo.equals("2")) {
                        fileInputStream.skip(Long.parseLong(sizeStr));
                    }

                    int length;
                    while ((length = fileInputStream.read(BufferData)) != -1) {
                        dataOutputStream.write(BufferData, 0, length);
                    }
                } finally {
                    fileInputStream.close();
                }
                dataOutputStream.flush();
                Log.v("dataOutputStream", dataOutputStream.toString());
                int ch;
                InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                StringBuffer stringBuffer = new StringBuffer();
                while ((ch = inputStream.read()) != -1) {
                    stringBuffer.append((char) ch);
                }
                rtnValue = String.valueOf(stringBuffer).trim();
                Log.v("stringBuffer", "回傳值：" + rtnValue);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("Exception", e.toString());
                errMsg = "未知錯誤";
            }
        }

        resMap.put("ERRMSG", errMsg);
        resMap.put("DATA", rtnValue);
        return resMap;
    }


    /**
     * 上傳檔案（帶參數）
     */
    public Map<String, Object> sendUploadData(String strSendURL, String strFileFullPath, String strNewFileName, List<Map<String, String>> paramList) throws Exception {
        Map<String, Object> resMap = new HashMap<>();
        String rtnValue = "";
        String errMsg = "";
        Log.v("mdsUtil.sendUploadData", "START");
        if (strSendURL.equalsIgnoreCase("")) {
            errMsg = "無網址資料";
        } else {
            String strBoundary = "*****";
            try {
                URL url = new URL(strSendURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(6000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                final int BufferSize = 1024;
                final byte[] BufferData = new byte[BufferSize];

                //===添加附帶參數===
                if (paramList != null) {
                    for (int i = 0; i < paramList.size(); i++) {
                        dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + paramList.get(i).get("ParamName") + "\"" + "\r\n");
                        dataOutputStream.writeBytes("\r\n");
                        dataOutputStream.writeBytes(paramList.get(i).get("ParamData"));
                        dataOutputStream.writeBytes("\r\n");
                    }
                }
                dataOutputStream.writeBytes("--" + strBoundary + "\r\n");
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + strNewFileName + "\"" + "\r\n");
                dataOutputStream.writeBytes("\r\n");
                FileInputStream fileInputStream = new FileInputStream(strFileFullPath);
                try {
                    int length;
                    while ((length = fileInputStream.read(BufferData)) != -1) {
                        dataOutputStream.write(BufferData, 0, length);
                    }
                } finally {
                    fileInputStream.close();
                }
                dataOutputStream.writeBytes("\r\n");
                dataOutputStream.flush();
                dataOutputStream.writeBytes("--" + strBoundary + "--" + "\r\n");
                Log.v("dataOutputStream", dataOutputStream.toString());
                int ch;
                InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                StringBuffer stringBuffer = new StringBuffer();
                while ((ch = inputStream.read()) != -1) {
                    stringBuffer.append((char) ch);
                }
                rtnValue = String.valueOf(stringBuffer).trim();
                Log.v("stringBuffer", "回傳值：" + rtnValue);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("Exception", e.toString());
                errMsg = "未知錯誤";
            }
        }

        resMap.put("ERRMSG", errMsg);
        resMap.put("DATA", rtnValue);
        return resMap;
    }


    //檢查檔案大小
    public static boolean checkSizeValid(String size){
        return (Double.parseDouble(size) <= 10485760);
    }

    //檢查影片長度
    public static boolean checkVideoLengthValid(String path){
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        try {
            metadata.setDataSource(path);
            String duration = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            long len = Long.parseLong(duration);
            return (len / 1000 <= 15);
        } finally {
            try {
                metadata.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkVideoLengthValid(Context context, Uri videoUrl){
        MediaMetadataRetriever metadata = new MediaMetadataRetriever();
        try {
            metadata.setDataSource(context, videoUrl);
            String duration = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            long len = Long.parseLong(duration);
            return (len / 1000 <= 15);
        } finally {
            try {
                metadata.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得地址
     * @param y 緯
     * @param x 經
     */
    public static String getAddress(String y, String x, String serviceUrl_str, String token, String sno) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<String, String>("data", K.en("getAddress")));
        if(!y.equals("")) {
            params.add(new Pair<String, String>("y", K.en(y)));
        }
        if(!x.equals("")) {
            params.add(new Pair<String, String>("x", K.en(x)));
        }
        params.add(new Pair<String, String>("devicetoken", K.en(token)));
        params.add(new Pair<String, String>("devtyp", K.en("1")));
        params.add(new Pair<String, String>("devno", K.en(sno)));
        return K.de(MdsUtility.getTyfdAppXmlData(serviceUrl_str, params));
    }

    /**
     * 取得錯誤訊息
     */
    public static String getTips(int iEResCode) {
        String ret_str = "";
        switch (iEResCode) {
            case 1:
                ret_str = "";
                break;
            case 2:
                ret_str = "資料取得失敗";
                break;
            case 0:
                ret_str = "未傳送";
                break;
            case 403:
                ret_str = "403錯誤,連線網址禁止";
                break;
            case 404:
                ret_str = "404錯誤,請求鏈結無效";
                break;
            case 500:
                ret_str = "網路500錯誤,伺服器端程式出錯";
                break;
            case 504:
                ret_str = "網路504錯誤,連線網址逾時";
                break;
            case 900:
                ret_str = "網路傳輸協定出錯";
                break;
            case 901:
                ret_str = "連接超時";
                break;
            case 902:
                ret_str = "網路中斷";
                break;
            case 903:
                ret_str = "網路資料流程傳輸出錯";
                break;
            default:
                ret_str = "未知的錯誤";
                break;
        }
        return ret_str;
    }

    public static String getip(String city,String ip) {
        String ret_str = "";
        try {
            JSONObject json = new JSONObject(K.de(K.b())).getJSONObject(city);
            ret_str = json.getString(ip);
            //依城市代碼加上對應路徑
            if(city.equals("63")) {
                ret_str += K.de("");
            }
            else if(city.equals("01")){
                ret_str += K.de("");
            }else{
                ret_str += K.de("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret_str = "";
        }
        return ret_str;
    }

    public static String getuploadip(String city,String ip) {
        String ret_str = "";
        try {
            JSONObject json = new JSONObject(K.de(K.b())).getJSONObject(city);
            ret_str = json.getString(ip);
            //依城市代碼加上對應路徑
            if(city.equals("63")) {
                ret_str += K.de("");
            }
            else if(city.equals("01")){
                ret_str += K.de("");
            }else{
                ret_str += K.de("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret_str;
    }

    public static String getwebip(String city,String ip) {
        String ret_str = "";
        try {
            JSONObject json = new JSONObject(K.de(K.b())).getJSONObject(city);
            ret_str = json.getString(ip);
            //依城市代碼加上對應路徑
            if(city.equals("63")) {
                ret_str += K.de("");
            }
            else if(city.equals("01")){
                ret_str += K.de("");
            }else{
                ret_str += K.de("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret_str;
    }

    public static void main(String args[]){}
}
