/*
 * Wraps one JSON HTTP call in an AsyncTask and reports through OnJsonResponse: onPreStart before
 * the call and onResponse with the result afterwards, both on the UI thread. The constructor fixes
 * the method. The two URL-only forms do a GET, with optional query parameters appended, and the
 * forms taking a String or JSONObject do a POST with that body. doInBackground runs the matching
 * request on the client made in the constructor, then shuts that client down. Failures are not
 * thrown. The result becomes a small JSONObject whose ErrorID field holds one of the ERROR_ codes.
 */
package com.o2.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonService extends AsyncTask<Void, Void, JSONObject> {

	public static final String CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_JSON = "application/json";
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	/**
	 * Values for the ErrorID field; for example an UnknownHostException yields {"ErrorID":4}.
	 */
	public static final int ERROR_INI = -1;
	public static final int ERROR_STD = 0;
	public static final int ERROR_IO = 1;
	public static final int ERROR_UNSUPPORTED_ENCODING = 2;
	public static final int ERROR_CLIENT_PROTOCOL = 3;
	public static final int ERROR_UNKNOWN_HOST = 4;
	public static final int ERROR_HTTP_HOST_CONNECT = 5;
	public static final int ERROR_HTTP_RESPONSE = 6;
	public static final int ERROR_NO_NETWORK_AVALIABLE = 7;

	/**
	 * Prebuilt error bodies, each parsed into a new JSONObject in a catch block; concatenation
	 * gives, for example, {"ErrorID":6} for an HttpResponseException.
	 */
	private final static String JSON_STD = "{\"ErrorID\":" + ERROR_STD + "}";
	private final static String JSON_IO = "{\"ErrorID\":" + ERROR_IO + "}";
	private final static String JSON_UNSUPPORTED_ENCODING = "{\"ErrorID\":" + ERROR_UNSUPPORTED_ENCODING + "}";
	private final static String JSON_CLIENT_PROTOCOL = "{\"ErrorID\":" + ERROR_CLIENT_PROTOCOL + "}";
	private final static String JSON_UNKNOWN_HOST = "{\"ErrorID\":" + ERROR_UNKNOWN_HOST + "}";
	private final static String JSON_HTTP_HOST_CONNECT = "{\"ErrorID\":" + ERROR_HTTP_HOST_CONNECT + "}";
	private final static String JSON_HTTP_RESPONSE = "{\"ErrorID\":" + ERROR_HTTP_RESPONSE + "}";

	private String urlService;
	private String jsonRequest;
	private OnJsonResponse onJsonResponse;
	/**
	 * One client per instance, shut down after its single request, so an instance is not reused;
	 * AsyncTask allows execute only once anyway.
	 */
	private DefaultHttpClient httpClient;
	private int method;

	public JsonService(String urlService, HashMap<String, String> getParams, OnJsonResponse onJsonResponse) {
		super();
		// The query string is appended to the base URL, so base /search with {q: "a b"} becomes
		// /search?q=a+b.
		this.urlService = urlService + getUrlParams(getParams);
		this.onJsonResponse = onJsonResponse;
		this.httpClient = new DefaultHttpClient();
		this.method = METHOD_GET;
	}

	public JsonService(String urlService, OnJsonResponse onJsonResponse) {
		super();
		this.urlService = urlService;
		this.onJsonResponse = onJsonResponse;
		this.httpClient = new DefaultHttpClient();
		this.method = METHOD_GET;
	}

	public JsonService(String urlService, String jsonRequest, OnJsonResponse onJsonResponse) {
		super();
		this.urlService = urlService;
		this.jsonRequest = jsonRequest;
		this.onJsonResponse = onJsonResponse;
		this.httpClient = new DefaultHttpClient();
		this.method = METHOD_POST;
	}

	public JsonService(String urlService, JSONObject jsonRequest, OnJsonResponse onJsonResponse) {
		super();
		this.urlService = urlService;
		this.jsonRequest = jsonRequest.toString();
		this.onJsonResponse = onJsonResponse;
		this.httpClient = new DefaultHttpClient();
		this.method = METHOD_POST;
	}

	@Override
	protected void onPreExecute() {
		onJsonResponse.onPreStart();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject jsonObject = null;
		// There is no default case, so any other method value leaves the result null.
		switch (method) {
		case METHOD_GET:
			jsonObject = jsonGetRequest();
			break;
		case METHOD_POST:
			jsonObject = jsonPostRequest();
			break;
		}
		// Runs after either request, whether it succeeded or produced an error object.
		httpClient.getConnectionManager().shutdown();
		return jsonObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		onJsonResponse.onResponse(result);
	}

	/**
	 * True only when a connectivity service exists and reports an active network that is
	 * available; a null manager or no active network gives false.
	 */
	public static boolean isNetworkEnable(Context context) {
		boolean isEnable = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				isEnable = networkInfo.isAvailable();
			}
		}
		return isEnable;
	}

	private JSONObject jsonGetRequest() {
		JSONObject jsonObject = null;
		// Catch order matters. HttpResponseException is a ClientProtocolException, and
		// HttpHostConnectException, UnknownHostException and UnsupportedEncodingException are
		// IOExceptions. Each narrower catch must come first to get its own code.
		try {
			HttpGet request = new HttpGet(urlService);
			request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
			JsonResponseHandler jsonResponseHandler = new JsonResponseHandler();
			jsonObject = httpClient.execute(request, jsonResponseHandler);
		} catch (HttpResponseException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_HTTP_RESPONSE);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_HTTP_HOST_CONNECT);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_UNKNOWN_HOST);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_CLIENT_PROTOCOL);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_UNSUPPORTED_ENCODING);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_IO);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonObject = new JSONObject(JSON_STD);
			} catch (JSONException ejson) {
				ejson.printStackTrace();
			}
		}
		return jsonObject;
	}

	private JSONObject jsonPostRequest() {
		JSONObject jsonObject = null;
		// A null body, possible through the String constructor, sends nothing and returns null.
		if (jsonRequest != null) {
			try {
				StringEntity stringEntity = new StringEntity(jsonRequest, "UTF-8");
				// The JSON content type is set both on the entity and as a request header.
				stringEntity.setContentType(APPLICATION_JSON);
				HttpPost request = new HttpPost(urlService);
				request.setEntity(stringEntity);
				request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
				JsonResponseHandler jsonResponseHandler = new JsonResponseHandler();
				jsonObject = httpClient.execute(request, jsonResponseHandler);
			} catch (HttpResponseException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_HTTP_RESPONSE);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_HTTP_HOST_CONNECT);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_UNKNOWN_HOST);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_CLIENT_PROTOCOL);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_UNSUPPORTED_ENCODING);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_IO);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					jsonObject = new JSONObject(JSON_STD);
				} catch (JSONException ejson) {
					ejson.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Builds "?k1=v1&k2=v2" with URL-encoded values, while keys are appended as they are. Pair
	 * order follows HashMap iteration, a null map gives "" and an empty map gives just "?".
	 */
	private String getUrlParams(HashMap<String, String> params) {
		StringBuilder urlParams = new StringBuilder();
		urlParams.append("");
		if (params != null) {
			Iterator<String> keys = params.keySet().iterator();
			int size = params.size();
			// fin is the last index, so no separator follows the final pair; with two entries "&"
			// is written only after i = 0.
			int fin = size - 1;
			urlParams.append("?");
			for (int i = 0; i < size; i++) {
				String key = keys.next();
				String value = params.get(key);
				urlParams.append(key).append("=");
				try {
					urlParams.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (i != fin) {
					urlParams.append("&");
				}
			}
		}
		return urlParams.toString();
	}
}
