/*
 * Sends one JSON HTTP request off the UI thread and passes the result, as a JSONArray, to a
 * ServiceArrayDownloadListener, or to DefaultArrayDownloadListener when none is given. Set the
 * method and the body before execute(url). doInBackground then sends GET or POST with a fresh
 * client built from the shared timeout parameters. beforeParse and afterParse run on the UI thread
 * around the request, while onException runs on the background thread, after which afterParse
 * receives null. Unlike Connector, the URL must be passed to execute, there is no HTTPS switch and
 * nothing is logged.
 */
package com.o2.json.Connector;

import android.os.AsyncTask;

import com.o2.json.DefaultArrayDownloadListener;
import com.o2.json.JsonArrayResponseHandler;
import com.o2.json.ServiceArrayDownloadListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;

public class ConnectorArray extends AsyncTask<String, Void, JSONArray> {

    private ServiceArrayDownloadListener parseHandler;
    private HttpEntity postEntity;
    private BasicHttpParams httpParameters = null;

    /**
     * Connection and socket read timeouts in milliseconds; field initializers set them before init
     * reads them.
     */
    private int timeOutConnection = 20000;
    private int timeOutData = 20000;

    public static final int POST_METHOD = 0;
    public static final int GET_METHOD = 1;
    private int method;

    public ConnectorArray() {
        init(null);
    }

    public ConnectorArray(ServiceArrayDownloadListener handler) {
        init(handler);
    }

    private void init(ServiceArrayDownloadListener handler) {
        if (handler != null) {
            parseHandler = handler;
        } else {
            parseHandler = new DefaultArrayDownloadListener();
        }
        // GET is the default, so a POST needs setMethod(POST_METHOD) first.
        method = GET_METHOD;
        httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeOutData);
    }

    public void setEntity(HttpEntity entity) {
        postEntity = entity;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Encodes the string as UTF-8 into the POST entity; a later setEntity call replaces it with a
     * caller-built entity.
     */
    public void setBody(String body) throws UnsupportedEncodingException {
        postEntity = new StringEntity(body, "UTF-8");
    }

    private JSONArray executePost(String url, HttpEntity postContent) throws ClientProtocolException, ConnectTimeoutException, IOException {
        JSONArray responsePost;
        // With no body no request is sent, and afterParse gets null.
        if (postContent == null) {
            responsePost = null;
        } else {
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setEntity(postContent);
            responsePost = httpClient.execute(httpPost, new JsonArrayResponseHandler());
            // The client is per call, so shutting down its connection manager frees its
            // connections once the array has been read.
            httpClient.getConnectionManager().shutdown();
        }
        return responsePost;
    }

    private JSONArray executeGet(String url) throws ClientProtocolException, ConnectTimeoutException, IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("Content-Type", "application/json");
        JSONArray responseGet = httpClient.execute(httpGet, new JsonArrayResponseHandler());
        httpClient.getConnectionManager().shutdown();
        return responseGet;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        parseHandler.beforeParse();
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        parseHandler.afterParse(result);
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        JSONArray response = null;
        // The first execute argument is the full URL; no default address is used.
        String url = params[0];
        try {
            // Any method value other than the two constants leaves response null.
            if (method == POST_METHOD) {
                response = executePost(url, postEntity);
            } else if (method == GET_METHOD) {
                response = executeGet(url);
            }
        }
        catch (ClientProtocolException e) {
            parseHandler.onException(e);
        } catch (ConnectTimeoutException e) {
            parseHandler.onException(e);
        } catch (IOException e) {
            parseHandler.onException(e);
        } catch (Exception e) {
            parseHandler.onException(e);
        }
        return response;
    }

}
