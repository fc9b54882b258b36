/*
 * Client for the app's HTTPS server API. It builds the auth, add, list and delete endpoint URLs
 * from two string resources, keeps an access token in default SharedPreferences, and wraps
 * HttpRequest calls into methods that return a String, a File or a boolean. Requests are assembled
 * by the prepareApi helpers, which add timeouts, device headers and, where asked, the X-IM-Token
 * header; fetching that token may itself first run a login POST as the guest account. Every HTTP
 * status other than 200 and every transport error becomes a SeafException, and SSL handshake
 * failures are reported separately. The public list, login and add calls each retry their real
 * method once on any exception.
 */
package com.ixvobex.invitemore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;
import com.obrenor.seadroid2.SeafException;
import com.obrenor.seadroid2.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteMoreConnection {
    private static final String DEBUG_TAG = "InviteMoreConnection";
    /**
     * Connect timeout of 8 s and read timeout of 15 s, both in milliseconds; POST and DELETE
     * requests set only the connect timeout.
     */
    private static final int CONNECTION_TIMEOUT = 8 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    /**
     * SharedPreferences key under which the server access token is kept; an empty value means no
     * token yet.
     */
    public static final String PREF_TOKEN_ID = "pref_token_key";
    SharedPreferences prefs;
    Context context;
    private String SERVER_API_BASE = "";
    private String SERVER_API_CATEGORY = "";
    private String SERVER_API_AUTH_URL = "";
    private String SERVER_API_ADD_URL = "";
    private String SERVER_API_LIST_URL = "";
    private String SERVER_API_BLOCK_URL = "";
    /**
     * Guest credentials that getServerToken logs in with when no token is stored.
     */
    private String SERVER_DEFAULT_ACCOUNT = "guest";
    private String SERVER_DEFAULT_PASSWORD = "<DEFAULT_PASSWORD>";

    public InviteMoreConnection(Context ctx) {
        context = ctx;
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SERVER_API_BASE = context.getString(R.string.app_default_server_hostname);
            SERVER_API_CATEGORY = context.getString(R.string.app_default_server_subdomain);
            SERVER_API_AUTH_URL = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/auth";
            SERVER_API_ADD_URL = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/add";
            SERVER_API_LIST_URL = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/list";
            SERVER_API_BLOCK_URL = "https://" + SERVER_API_BASE + "/" + SERVER_API_CATEGORY + "/v1/post/delete";
        }
    }

    /**
     * Returns the stored token. On first use it logs in as the guest account, which stores a token
     * through setServerToken, and then reads it again. If that login throws SeafException or
     * succeeds without a token, the empty string comes back. A stored token is reused as is, and
     * nothing in this class clears it.
     */
    public String getServerToken() {
        String tk = prefs.getString(PREF_TOKEN_ID, "");
        if (tk.equals("")) {
            try {
                login(SERVER_DEFAULT_ACCOUNT, SERVER_DEFAULT_PASSWORD);
                tk = prefs.getString(PREF_TOKEN_ID, "");
            } catch (SeafException e) {
                e.printStackTrace();
            }
        }
        return tk;
    }
    private void setServerToken(String tk) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_TOKEN_ID, tk);
        // commit writes synchronously, so the re-read in getServerToken right after login already
        // sees the new token.
        editor.commit();
    }

    /**
     * Shared setup for GET and PUT. getServerToken runs here, so the very first request can
     * trigger a login POST before it is sent itself.
     */
    private void setRequestCommon(HttpRequest req) {
        req.readTimeout(READ_TIMEOUT)
                .connectTimeout(CONNECTION_TIMEOUT)
                .followRedirects(true)
                .header("X-IM-Token", getServerToken());
        setRequestHeaders(req);
        prepareHttpsCheck(req);
    }

    /**
     * Adds device identification headers to every request built by the GET, PUT and POST helpers;
     * if the package info cannot be read, client_version is sent empty.
     */
    private void setRequestHeaders(HttpRequest req) {
        String client_version;
        try {
            client_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            client_version = "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        req.header("platform", "android")
                .header("device_id", androidId)
                .header("device_name", Build.MODEL)
                .header("client_version", client_version)
                .header("platform_version", Build.VERSION.RELEASE);
    }

    /**
     * Only HTTPS connections get the socket factory from SSLTrustManager; plain HTTP connections
     * pass through unchanged.
     */
    private HttpRequest prepareHttpsCheck(HttpRequest req) {
        HttpURLConnection connection = req.getConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection c = (HttpsURLConnection) connection;
            c.setSSLSocketFactory(SSLTrustManager.instance().getSSLSocketFactory());
        }
        return req;
    }

    /**
     * The false flag tells HttpRequest not to URL-encode the query built from params; the callers
     * in this class pass null params.
     */
    private HttpRequest prepareApiGetRequest(String url, Map<String, ?> params) throws IOException {
        HttpRequest req = HttpRequest.get(url, params, false);
        setRequestCommon(req);
        return req;
    }

    private HttpRequest prepareApiPutRequest(String url, Map<String, ?> params) throws IOException {
        HttpRequest req = HttpRequest.put(url, params, false);
        setRequestCommon(req);
        return req;
    }


    /**
     * POST form params are URL-encoded (true), and the token is sent only when bToken is set;
     * realLogin and setLineIdBlock pass false, because one obtains the token and the other sends
     * its own header.
     */
    private HttpRequest prepareApiPostRequest(String url, boolean bToken, Map<String, ?> params) throws HttpRequest.HttpRequestException {
        HttpRequest req = HttpRequest.post(url, params, true).followRedirects(true).connectTimeout(CONNECTION_TIMEOUT);
        if (bToken) {
            req.header("X-IM-Token", getServerToken());
        }
        setRequestHeaders(req);
        prepareHttpsCheck(req);
        return req;
    }

    /**
     * Delete requests get only redirects, the connect timeout and the SSL setup, with no token or
     * device headers.
     */
    private HttpRequest prepareApiDeleteRequest(String url, Map<String, ?> params) throws HttpRequest.HttpRequestException {
        HttpRequest req = HttpRequest.delete(url, params, true).followRedirects(true).connectTimeout(CONNECTION_TIMEOUT);
        prepareHttpsCheck(req);
        return req;
    }

    /**
     * Calling code() sends the request and waits for the status, so a prepared request reaches the
     * network here. A null reason phrase is reported as a plain network error; otherwise the
     * status code and reason phrase are carried in the exception.
     */
    private void checkRequestResponseStatus(HttpRequest req, int expectedStatus) throws SeafException {
        if (req.code() != expectedStatus) {
            Log.d(DEBUG_TAG, "HTTP request failed : " + req.url() + ", " + req.code() + ", " + req.message());
            if (req.message() == null)
                throw SeafException.networkException;
            throw new SeafException(req.code(), req.message());
        }
    }

    /**
     * Maps a transport failure to a shared SeafException instance: sslException when the cause is
     * an SSLHandshakeException, and networkException for everything else.
     */
    private SeafException getSeafExceptionFromHttpRequestException(HttpRequest.HttpRequestException e) {
        if (e.getCause() instanceof SSLHandshakeException)
            return SeafException.sslException;
        return SeafException.networkException;
    }

    /**
     * Fetches the list as a UTF-8 string; when no token can be obtained, it throws
     * networkException before the list request is built.
     */
    public String getOnlineList() throws SeafException {
        try {
            String token = getServerToken();
            if (token.length() <= 0) {
                throw SeafException.networkException;
            }

            HttpRequest req = prepareApiGetRequest(SERVER_API_LIST_URL, null);

            checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);

            String retContent = new String(req.bytes(), "UTF-8");
            if (retContent != null)
                return retContent;
        } catch (SeafException e) {
            throw e;
        } catch (HttpRequest.HttpRequestException e) {
            throw getSeafExceptionFromHttpRequestException(e);
        } catch (IOException e) {
            throw SeafException.networkException;
        }
        return null;
    }

    public File getOnlineListToFile() throws SeafException {
        return getOnlineListToFile("");
    }

    /**
     * Tries the download twice: any exception from the first attempt is dropped, and the caller
     * gets the second attempt's result or exception.
     */
    public File getOnlineListToFile(String tag) throws SeafException {
        try {
            return realOnlineListToFile(tag);
        } catch (Exception ex) {
            return realOnlineListToFile(tag);
        }
    }

    /**
     * Streams a 200 list response into a new temp file named download, then random digits, then
     * the tag and .tmp, in the default temp directory. A non-empty tag is also sent as the
     * X-Tag-ID header. A failure to create the file is reported as networkException.
     */
    public File realOnlineListToFile(String tag) throws SeafException {
        try {
            Log.d(DEBUG_TAG, SERVER_API_LIST_URL);
            HttpRequest req = prepareApiGetRequest(SERVER_API_LIST_URL, null);
            if (tag.length()>0) {
                req.header("X-Tag-ID", tag);
            }
            checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
            File tf = null;
            if (req.ok()) {
                try {
                    tf = File.createTempFile("download", tag + ".tmp");
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                req.receive(tf);
            }
            return tf;
        } catch (SeafException e) {
            throw e;
        } catch (HttpRequest.HttpRequestException e) {
            throw getSeafExceptionFromHttpRequestException(e);
        } catch (IOException e) {
            throw SeafException.networkException;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Retries realLogin once on any exception, HTTP errors included, and lets the second exception
     * through.
     */
    public boolean login(String account, String pw) throws SeafException {
        try {
            return realLogin(account, pw);
        } catch (Exception ex) {
            return realLogin(account, pw);
        }
    }

    /**
     * Posts account and password as JSON without a token and expects a 200. When
     * Utils.parseJsonObject yields an object, its access_token is stored and the result is true; a
     * missing access_token raises JSONException, which becomes illFormatException. A null parse
     * result gives false, and an empty body falls through to false.
     */
    public boolean realLogin(String account, String pw) throws SeafException {
        boolean success = false;
        try {
            String payload = "";
            HttpRequest req = prepareApiPostRequest(SERVER_API_AUTH_URL, false, null);
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("password", pw);
            payload = json.toString();
            req.send(payload.getBytes());
            checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);
            String response = new String(req.bytes(), "UTF-8");
            if (response.length() > 0) {
                JSONObject ret = Utils.parseJsonObject(response);
                if (ret == null) {
                    success = false;
                } else {
                    setServerToken(ret.getString("access_token"));
                    success = true;
                }
                return success;
            }
        } catch (SeafException e) {
            throw e;
        } catch (HttpRequest.HttpRequestException e) {
            throw getSeafExceptionFromHttpRequestException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw SeafException.networkException;
        } catch (JSONException e) {
            throw SeafException.illFormatException;
        } catch (Exception ex) {
            throw ex;
        }
        return success;
    }


    /**
     * Retries realAddNewLineId once on any exception and lets the second exception through.
     */
    public boolean addNewLineId(String lid, String fbid, String msg, String tagx[]) throws SeafException {
        try {
            return realAddNewLineId(lid, fbid, msg, tagx);
        } catch (Exception ex) {
            return realAddNewLineId(lid, fbid, msg, tagx);
        }
    }

    /**
     * Posts line_id, fb_id, message and the tag array as JSON with the token header, and returns
     * true when a 200 response body parses to a JSON object.
     */
    public boolean realAddNewLineId(String lid, String fbid, String msg, String[] tagx) throws SeafException {
        boolean success = false;
        String blocked_message = "";
        boolean bBlocked = false;
        try {
            String payload = "";
            HttpRequest req = prepareApiPostRequest(SERVER_API_ADD_URL, true, null);
            JSONArray tags = new JSONArray();
            // Each entry of tagx goes into the tag array in order; an empty array sends an empty
            // tag list.
            if (tagx.length > 0) {
                for (int z = 0; z < tagx.length; z++) {
                    tags.put(tagx[z]);
                }
            }
            JSONObject json = new JSONObject();
            json.put("line_id", lid);
            json.put("fb_id", fbid);
            json.put("message", msg);
            json.put("tag", tags);

            payload = json.toString();
            req.send(payload.getBytes());
            if (req.code() != HttpURLConnection.HTTP_OK) {
                Log.d(DEBUG_TAG, "HTTP request failed : " + req.url() + ", " + req.code() + ", " + req.message());
                if (req.message() == null)
                    throw SeafException.networkException;
                // For a 400 the body is read for error_code. Code 1023, for example, raises a
                // SeafException carrying the localized blocked-message text, while 1030 or a
                // missing code falls back to the server's reason phrase.
                if (req.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String error_message = "";
                    String response = new String(req.bytes(), "UTF-8");
                    if (response.length() > 0) {
                        JSONObject ret = Utils.parseJsonObject(response);
                        if (ret != null) {
                            int bad_code = ret.has("error_code") ? ret.getInt("error_code") : 0;
                            int bad_message_id = 0;
                            // Error codes 1020-1029 mean the message was rejected as adult content
                            if (bad_code >= 1020 && bad_code <= 1029) {
                                bad_message_id = R.string.share_message_blocked_adult;
                                error_message = context.getString(bad_message_id);
                                bBlocked = true;
                            }
                        }
                    }
                    if (!bBlocked) {
                        throw new SeafException(req.code(), req.message());
                    } else {
                        throw new SeafException(req.code(), error_message);
                    }
                } else {
                    throw new SeafException(req.code(), req.message());
                }
            }
            String response = new String(req.bytes(), "UTF-8");
            if (response.length() > 0) {
                JSONObject ret = Utils.parseJsonObject(response);
                if (ret == null) {
                    success = false;
                } else {
                    success = true;
                }
                return success;
            } else {
                Log.d(DEBUG_TAG, "Error json content is empty!");
            }
        } catch (SeafException e) {
            throw e;
        } catch (HttpRequest.HttpRequestException e) {
            throw getSeafExceptionFromHttpRequestException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw SeafException.networkException;
        } catch (JSONException e) {
            throw SeafException.illFormatException;
        }
        return success;
    }

    /**
     * Posts the line_id as JSON to the delete endpoint without the user token. It returns true on
     * a 200 whose body parses as JSON, and unlike the add and login calls it has no retry.
     */
    public boolean setLineIdBlock(String lid) throws SeafException {
        boolean success = false;
        try {
            String payload = "";

            HttpRequest req = prepareApiPostRequest(SERVER_API_BLOCK_URL, false, null);
            String block_password = context.getString(R.string.SERVER_BLOCK_PASSWORD);
            String block_token = context.getString(R.string.SERVER_BLOCK_TOKEN);
            // The token and delete password from resources are sent only when the password
            // resource is non-empty; otherwise the request carries neither header.
            if (block_password.length() > 0) {
                req.header("X-IM-Token", block_token);
                req.header("X-Delete-Password", block_password);
            }
            JSONObject json = new JSONObject();
            json.put("line_id", lid);

            payload = json.toString();
            req.send(payload.getBytes());
            checkRequestResponseStatus(req, HttpURLConnection.HTTP_OK);

            String response = new String(req.bytes(), "UTF-8");
            if (response.length() > 0) {
                JSONObject ret = Utils.parseJsonObject(response);
                if (ret == null) {
                    success = false;
                } else {
                    success = true;
                }
                return success;
            }
        } catch (SeafException e) {
            throw e;
        } catch (HttpRequest.HttpRequestException e) {
            throw getSeafExceptionFromHttpRequestException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw SeafException.networkException;
        } catch (JSONException e) {
            throw SeafException.illFormatException;
        }
        return success;
    }


    /**
     * Returns true only when the active network reports both the INTERNET and VALIDATED
     * capabilities, so a connected network whose internet access the system has not confirmed
     * counts as offline. No active network, or no capabilities for it, also gives false.
     */
    public boolean isNetworkOn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network nw = cm.getActiveNetwork();
        if (nw == null) return false;
        NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
        if ( actNw == null) {
            return false;
        } else {
            if (actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
