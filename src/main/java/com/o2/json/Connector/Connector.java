/*
 * Runs one JSON HTTP request off the UI thread and reports to a ServiceDownloadListener, or to
 * DefaultDownloadListener when none is given. Callers set the method and body through the setters
 * before execute(). doInBackground then picks the URL, sends GET or POST with a fresh client built
 * from the shared timeout parameters, and returns the parsed JSONObject. The listener's
 * beforeParse and afterParse run on the UI thread around the request. onException is called from
 * the background thread, and afterParse still runs afterwards with null.
 */
package com.o2.json.Connector;

import android.os.AsyncTask;
import android.util.Log;

import com.o2.json.DefaultDownloadListener;
import com.o2.json.JsonResponseHandler;
import com.o2.json.ServiceDownloadListener;
import com.o2.json.services.Request;
import com.o2.util.Constants;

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
import org.json.JSONObject;

public class Connector extends AsyncTask<String, Void, JSONObject> {

	private ServiceDownloadListener parseHandler;
	/**
	 * Request body for POST, set by setEntity, setBody or setRequest; if it stays null,
	 * executePost makes no request and the result is null.
	 */
	private HttpEntity postEntity;
	private BasicHttpParams httpParameters = null;

	/**
	 * Both timeouts are in milliseconds; as field initializers they already hold 20000 when a
	 * constructor calls init.
	 */
	private int timeOutConnection = 20000;
	private int timeOutData = 20000;

	public static final int POST_METHOD = 0;
	public static final int GET_METHOD = 1;
	private int method;
	/**
	 * Used only in the log line; setEntity stores the text "entity" here rather than the content.
	 */
	private String body;
	/**
	 * Only setRequest changes this flag; it picks which Constants address is used when execute()
	 * gets no URL, and it tags the log line.
	 */
	private boolean useHttps = false;

	public Connector() {
		init(null);
	}

	public Connector(ServiceDownloadListener handler) {
		init(handler);
	}

	private void init(ServiceDownloadListener handler) {
		if (handler != null) {
			parseHandler = handler;
		} else {
			parseHandler = new DefaultDownloadListener();
		}
		// GET is the default, so a POST needs setMethod(POST_METHOD) before execute().
		method = GET_METHOD;
		httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutData);
	}

	public void setEntity(HttpEntity entity) {
		postEntity = entity;
		body = "entity";
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setBody(String body) throws UnsupportedEncodingException {
		postEntity = new StringEntity(body, "UTF-8");
		this.body = body;
	}

	public void setRequest(Request request) throws UnsupportedEncodingException {
		body = request.toString();
		postEntity = new StringEntity(body, "UTF-8");
		useHttps = request.getUseHttps();
	}

	private JSONObject executePost(String url, HttpEntity postContent) throws ClientProtocolException, ConnectTimeoutException, IOException {
		JSONObject responsePost;
		// Without a body no request is sent and afterParse receives null.
		if (postContent == null) {
			responsePost = null;
		} else {
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(postContent);
			responsePost = httpClient.execute(httpPost, new JsonResponseHandler());
			// Each call builds its own client, so shutting down its connection manager after the
			// handler has read the response releases that client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return responsePost;
	}

	private JSONObject executeGet(String url) throws ClientProtocolException, ConnectTimeoutException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Content-Type", "application/json");
		JSONObject responseGet = httpClient.execute(httpGet, new JsonResponseHandler());
		httpClient.getConnectionManager().shutdown();
		return responseGet;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parseHandler.beforeParse();
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		parseHandler.afterParse(result);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject response = null;
		String url = null;
		if (params.length > 0)
			url = params[0];
		// An explicit URL in params[0] wins; otherwise the address comes from Constants, HTTPS or
		// plain as chosen by setRequest.
		if (url == null) {
			if (useHttps) {
				url = Constants.getHttpsServerAddress();
			} else {
				url = Constants.getHttpServerAddress();
			}
		}
		try {
			// A method value other than the two constants skips both branches and returns null.
			if (method == POST_METHOD) {
				Log.i("com.o2", "Executing POST " + (useHttps ? "(HTTPS) " : "") + body);
				response = executePost(url, postEntity);
			} else if (method == GET_METHOD) {
				Log.i("com.o2", "Executing GET " + (useHttps ? "(HTTPS) " : "") + body);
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
