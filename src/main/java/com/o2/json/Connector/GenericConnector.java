/*
 * Runs one JSON request to the server on a background thread and hands the outcome to a listener.
 * Callers configure the task with setMethod and with setRequest or setBody before execute. The
 * first execute argument, when present and non-null, is the URL; otherwise the HTTP or HTTPS
 * address from Constants is used, chosen by the request. doInBackground sends a POST with the
 * stored entity or a GET, and GenericJsonResponseHandler turns the reply into the result; any
 * exception becomes an ErrorResponse JSON instead of propagating. The listener's beforeParse runs
 * before the background work, and afterParse receives the result wrapped in a
 * GenericConnectorResult.
 */
package com.o2.json.Connector;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.o2.R;
import com.o2.json.DefaultGenericJsonDownloadListener;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.GenericJsonResponseHandler;
import com.o2.json.services.ErrorResponse;
import com.o2.json.services.Request;
import com.o2.util.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class GenericConnector extends AsyncTask<String, Void, Object> {
	/**
	 * Separator placed between the fault text and the exception detail in createErrorResponse; it
	 * is read from the platform, so its value depends on the system.
	 */
	private static final String END_LINE = System.getProperty("line.separator");

	private Context context;

	/**
	 * Built once in init with both timeouts and handed to every client this task creates.
	 */
	private BasicHttpParams httpParameters = null;
	/**
	 * UTF-8 entity sent by executePost. It stays null until setBody or setRequest runs, and a null
	 * entity makes a POST return null without contacting the server.
	 */
	private HttpEntity postEntity;
	/**
	 * Connection and socket-read timeouts in milliseconds (35 seconds each), copied into
	 * httpParameters by init.
	 */
	private int timeOutConnection = 35000;
	private int timeOutData = 35000;
	
	/**
	 * Set from the request in setRequest; it only decides which default address doInBackground
	 * picks when no URL is passed.
	 */
	private boolean useHttps=false;

	/**
	 * Values accepted by setMethod; for any other value doInBackground sends nothing and yields
	 * null.
	 */
	public static final int POST_METHOD = 0;
	public static final int GET_METHOD = 1;

	public static final int JSON_OBJECT = 2;
	public static final int JSON_ARRAY = 3;
	public static final int BOOLEAN_OBJECT = 4;

	/**
	 * Never null after construction, because init substitutes a DefaultGenericJsonDownloadListener
	 * when none is given.
	 */
	private GenericJsonDownloadListener parseHandler;
	private int method;
	/**
	 * Kept alongside postEntity; sending only reads postEntity.
	 */
	private String body;

	public GenericConnector(Context context) {
		super();
		this.context = context;
		init(null);
	}

	public GenericConnector(Context context,GenericJsonDownloadListener parseHandler) {
		super();
		this.context = context;
		init(parseHandler);
	}

	/**
	 * Creates a new client for each request from the given parameters; each execute method shuts
	 * its connection manager down after the response is handled.
	 */
	public DefaultHttpClient getTolerantClient(BasicHttpParams parameters) {
		 return new DefaultHttpClient(parameters);
	}
	
	/**
	 * Shared by both constructors. It picks the listener, defaults the method to GET and builds
	 * the timeout parameters, so a task used without setMethod performs a GET.
	 */
	private void init(GenericJsonDownloadListener parseHandler) {
		if (parseHandler != null) {
			this.parseHandler = parseHandler;
		} else {
			this.parseHandler = new DefaultGenericJsonDownloadListener();
		}
		setMethod(GET_METHOD);

		httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOutData);
	}
	
	public void setMethod(int method) {
		this.method = method;
	}
	
    /**
     * Stores a raw body string and its UTF-8 entity; setRequest does the same from a Request and
     * also sets useHttps. The encoding exception comes from StringEntity.
     */
    @Deprecated
	public void setBody(String body) throws UnsupportedEncodingException {
		this.body = body;
		postEntity = new StringEntity(body, "UTF-8");
	}
	
	/**
	 * Serializes the request's JSON once, at call time, so later changes to the Request are not
	 * sent; it must run before execute.
	 */
	public void setRequest(Request request) throws UnsupportedEncodingException{
		this.body = request.getJSON().toString();
		postEntity = new StringEntity(body, "UTF-8");
		
		//Para usar https
		useHttps=request.getUseHttps();
	}
		
	/**
	 * Returns null when no entity was set. Otherwise it posts the entity with a JSON content type
	 * and returns what GenericJsonResponseHandler produced; exceptions propagate to
	 * doInBackground.
	 */
	private Object executePost(String serverUrl,HttpEntity request) throws ClientProtocolException, ConnectTimeoutException, IOException {
		Object responsePost;
		if (request == null) {
			responsePost = null;
		} else {
			HttpClient httpClient = getTolerantClient(httpParameters);
			
			HttpPost httpPost = new HttpPost(serverUrl);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(request);

			responsePost = httpClient.execute(httpPost,
					new GenericJsonResponseHandler());
			httpClient.getConnectionManager().shutdown();
		}
		return responsePost;
	}
	
	/**
	 * Applies the same two timeouts to the client's own parameters before sending, then returns
	 * the handler's result.
	 */
	private Object executeGet(String uri) throws ClientProtocolException, ConnectTimeoutException, IOException  {
		Object responseGet = null;
		HttpClient httpClient = getTolerantClient(httpParameters);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),timeOutConnection);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeOutData);

		HttpGet httpGet = new HttpGet(uri);
		httpGet.setHeader("Content-Type", "application/json");

		responseGet = httpClient.execute(httpGet, new GenericJsonResponseHandler());
		httpClient.getConnectionManager().shutdown();
		return responseGet;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parseHandler.beforeParse();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		parseHandler.afterParse(new GenericConnectorResult(result));
	}

	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		String serverUrl = null;
		if(params.length>0)
			serverUrl = params[0];
		if (serverUrl == null)
		{
			if(useHttps)
				serverUrl = Constants.getHttpsServerAddress();
			else
				serverUrl = Constants.getHttpServerAddress();
		}
			
		
		// Every failure is converted into an ErrorResponse JSON, so the listener sees a result
		// rather than an exception. Network-level exceptions get the localized no-response message
		// with the exception text appended; anything else carries only its own message.
		try {
			if (method == POST_METHOD) {
				Log.i("com.o2", new StringBuilder().append("Executing POST ").append(useHttps?"(HTTPS) ":"").toString());
				result =  executePost(serverUrl, postEntity);
			} else if (method == GET_METHOD) {
				Log.i("com.o2", new StringBuilder().append("Executing GET ").append(useHttps?"(HTTPS) ":"").toString());
				result = executeGet(serverUrl);				
			}
		} catch (ClientProtocolException cpe) {
			result = getExceptionJSON(cpe).getJSON();
		} catch (ConnectTimeoutException cte) {
			result = getExceptionJSON(cte).getJSON();
		} catch (SocketTimeoutException ste) {
			result =  getExceptionJSON(ste).getJSON();
		} catch (HttpHostConnectException hhce) {
			result = getExceptionJSON(hhce).getJSON();
		} catch (IOException  ioe) {
			result = getExceptionJSON(ioe).getJSON();
		} catch (Exception e) {
			// Catches everything else, including runtime exceptions from the response handler;
			// this overload uses e.getMessage() as the fault string, with no localized text.
			result = getExceptionJSON(e).getJSON();
		}
		return result;
	}

	/**
	 * The fault code is the exception's class name. Example: faultString "No response" with more
	 * "timeout" gives "No response" + END_LINE + "timeout"; with more null, only "No response"
	 * remains.
	 */
	private ErrorResponse createErrorResponse(String faultCode, String faultString, String more) {
		ErrorResponse response = new ErrorResponse();
		response.setFaultCode(faultCode);
		response.setFaultString(faultString+(more!=null? END_LINE+more: ""));
		return response;
	}

	/**
	 * Each catch picks its overload by static type. The five network overloads build the same
	 * message and differ only in parameter type.
	 */
	private ErrorResponse getExceptionJSON(HttpHostConnectException e) {
		return createErrorResponse(e.getClass().getName(), context.getString(R.string.MSG_NO_SERVER_RESPONSE), e.getMessage());
	}
	private ErrorResponse getExceptionJSON(ClientProtocolException e) {
		return createErrorResponse(e.getClass().getName(), context.getString(R.string.MSG_NO_SERVER_RESPONSE), e.getMessage());
	}
	private ErrorResponse getExceptionJSON(SocketTimeoutException e) {
		return createErrorResponse(e.getClass().getName(), context.getString(R.string.MSG_NO_SERVER_RESPONSE), e.getMessage());
	}
	private ErrorResponse getExceptionJSON(ConnectTimeoutException e) {
		return createErrorResponse(e.getClass().getName(), context.getString(R.string.MSG_NO_SERVER_RESPONSE), e.getMessage());
	}
	private ErrorResponse getExceptionJSON(IOException e) {
		return createErrorResponse(e.getClass().getName(), context.getString(R.string.MSG_NO_SERVER_RESPONSE), e.getMessage());
	}
	private ErrorResponse getExceptionJSON(Exception e) {
		return createErrorResponse(e.getClass().getName(), e.getMessage(), null);
	}	

	class MyVerifier extends AbstractVerifier {

	    private final X509HostnameVerifier delegate;

	    public MyVerifier(final X509HostnameVerifier delegate) {
	        this.delegate = delegate;
	    }

	    @Override
	    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
	        boolean ok = false;
	        if ("api.service.example".equals(host)) {
	            ok = true;
	        }

	        try {
	            this.delegate.verify(host, cns, subjectAlts);
	        }
	        catch (SSLException e) {
	            // Retry wildcard common names against their base domain
	            for (String cn : cns) {
	                if (cn.startsWith("*.")) {
	                    try {
	                        this.delegate.verify(host, new String[] { cn.substring(2) }, subjectAlts);
	                        ok = true;
	                    } 
	                    catch (Exception ignore) {

	                    }
	                }
	            }

	            if (!ok) {
	                throw e;
	            }
	        }
	    }
	}
}
