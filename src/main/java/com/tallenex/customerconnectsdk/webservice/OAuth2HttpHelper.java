package com.tallenex.customerconnectsdk.webservice;

import android.content.Context;
import android.net.TrafficStats;

import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.DateFormats;
import com.tallenex.customerconnectsdk.util.VersionUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;


/**
 * Sends HTTP(S) requests with JSON headers and optional gzip. Failures are never thrown; they come
 * back inside the HttpResponse.
 */
public class OAuth2HttpHelper {
	/**
	 * Holds the application context weakly, so getContext may return null. That null is then
	 * passed to the log calls.
	 */
	private WeakReference contextRef;
	private int timeoutSeconds = 120;
	private String contentType = "application/json";

	private Context getContext () {
		if (this.contextRef != null){
			return (Context) this.contextRef.get();
		}

		return null;
	}

	/**
	 * Sets the timeout in seconds.
	 * @param timeoutSeconds Timeout in seconds.
	 */
	void setTimeoutSeconds (int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	/**
	 * Sets the content type of the request data; JSON unless set.
	 * @param contentType Content type, e.g. application/x-www-form-urlencoded.
	 */
	void setContentType (String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Executes a new HTTP get request.
	 * @param url The URL.
	 * @param authorization Authorization header value if it's available, null if not
	 * @param gzipRequestData Whether to use gzip for the request data.
	 * @param gzipResponse Whether to use gzip for the response.
	 * @param logResponse Whether we should log the response at debug level.
	 */
	public HttpResponse get (String url, String authorization, boolean gzipRequestData,
			boolean gzipResponse, boolean logResponse, Context appContext) {
		return this.execMethod(url, "GET", null, null, gzipRequestData, gzipResponse,
				logResponse, authorization, appContext);
	}

	/**
	 * Executes a new HTTP request.
	 * @param url The URL.
	 * @param method The http method type like GET/POST etc.
	 * @param data The request data, or null.
	 * @param file A file to upload as multipart form data, or null.
	 */
	private HttpResponse execMethod (String url, String method, String data, File file,
			boolean gzipRequestData, boolean gzipResponse, boolean logResponse,
			String authorization, Context appContext) {
		HttpURLConnection urlConnection = null;
		HttpResponse respLocal=new HttpResponse();
		String responseData = null;
		int httpCode = 0;
		final String tag = "HttpHelperOAuth2";
		Exception exp = null;
		String respDataSsl = null;
		
		// Tags this thread's network traffic for traffic stats.
        TrafficStats.setThreadStatsTag(987654321);
		
		try {
			URL urlToUse = new URL(url);
			
			// Only the members common to http and https connections are used, so both schemes work.
			urlConnection = (HttpURLConnection) urlToUse.openConnection();

			if (gzipRequestData) {
				urlConnection.setRequestProperty("Content-Encoding", "gzip");
			}

			if (gzipResponse) {
				urlConnection.setRequestProperty("Accept-Encoding", "gzip");
			} else {
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
			}

			urlConnection.setRequestProperty("Accept", "application/json");

			if (file != null) {
				// The boundary "*****" must match the delimiters that writeMultipartFile writes.
				urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary" +
						"=*****");
			} else {
				urlConnection.setRequestProperty("Content-Type", this.contentType);
			}

			urlConnection.setRequestProperty("Cache-control", "no-cache");
			urlConnection.setRequestProperty("ccAppVersion",
					VersionUtils.currentVersionStr(appContext));
			urlConnection.setRequestProperty("instanceId",
					PrefModel.getInstance(appContext).getInstanceId());

			if(authorization != null) {
				urlConnection.setRequestProperty("Authorization", authorization);
			}

			//Send request
			urlConnection.setRequestMethod(method);
			// GET sends no body. Other methods enable output so that the data or the file can be
			// written.
			urlConnection.setDoOutput(!"GET".equals(method));

			// Converts seconds to milliseconds: the default 120 gives 120000 ms each for connect
			// and read.
			urlConnection.setReadTimeout(this.timeoutSeconds * 1000);
			urlConnection.setConnectTimeout(this.timeoutSeconds * 1000);

			// Request properties and the method must be set before connecting.
			urlConnection.connect();

			if (file != null) {
				writeMultipartFile(appContext, file, urlConnection.getOutputStream());
			} else if (data != null) {
				//Write post data
				CCLog.v(appContext, tag, "REQUEST DATA:" + data);

				// Closing the stream ends the body. For gzip, closing also writes the trailer the
				// server needs in order to decompress.
				if (gzipRequestData == false) {
					OutputStreamWriter outputStream = new OutputStreamWriter
							(urlConnection.getOutputStream());
					outputStream.write(data);
					outputStream.flush();
					outputStream.close();
				} else {
					GZIPOutputStream gzipOS = new GZIPOutputStream(urlConnection
							.getOutputStream());
					gzipOS.write(data.getBytes());
					gzipOS.flush();
					gzipOS.close();
				}
			}

			//Execute
			httpCode = urlConnection.getResponseCode();
			// Decompresses only when the server reports gzip, whatever encoding was requested.
			boolean isGzip = "gzip".equals(urlConnection.getHeaderField("Content-Encoding"));
			// getInputStream throws for error status codes. Control then moves to the catch, which
			// reads the error stream instead.
			responseData = this.readResponse(urlConnection.getInputStream(), isGzip);

			if (logResponse)
				CCLog.d(this.getContext(), tag, method + ":" + url + " Response: " + httpCode + " Data:" + formatJson(responseData));

		} catch (Exception ex) {
			//The error is sometimes in the resulting data... so we check for this and also log it
			// in certain situations. The error data becomes the response body.
			exp = ex;
			// Starts from any data already read, then replaces it with the error stream whenever a
			// connection exists.
			String errorData = responseData;

			CCLog.w(this.getContext(), tag, method + ":" + url + " Unsuccessful call." +
					" " +
					"Exception class: " + ex.getClass() + " Localised Message: " + ex
					.getLocalizedMessage());

			//If we have no error data that is really useful, we'll log an additional error as
			// well.
			try {
				if (urlConnection != null) {
					errorData = readResponse(urlConnection.getErrorStream(),
							"gzip".equals(urlConnection.getHeaderField("Content-Encoding")));
				}

				if ((errorData == null) || "".equals(errorData)) {
					if (ex instanceof IOException) {
						CCLog.w(this.getContext(), tag, "Problem with internet connection.");
					} else {
						CCLog.e(this.getContext(), tag, "execMethod ERROR ", ex);
					}
				} else {
					// Token errors are only logged as a warning. The error body is still returned
					// to the caller.
					if (errorData.contains("invalid_token") || errorData.contains("invalid_grant")) {
						CCLog.w(this.getContext(), tag, "Invalid token used.");
					} else {
						CCLog.e(this.getContext(), tag, "ERROR RESPONSE: " + errorData);
					}
				}
			} catch (Exception ex2) {
					CCLog.e(this.getContext(), tag, "execMethod ERROR ", ex2);
			}

			// The error body becomes the response body, so callers tell failure apart by the
			// exception.
			responseData = errorData;
		} finally {
			// Cleared in finally so that later traffic on this thread is not counted under the
			// tag.
			TrafficStats.clearThreadStatsTag();

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		// set response data
		if (responseData != null) {
			respDataSsl = responseData;
		} else {
			respDataSsl = "";
		}
		
		// httpCode stays 0 if the call failed before a status code was read.
		respLocal.setResponseCode(httpCode);
		respLocal.setBody(respDataSsl);
		respLocal.setException(exp);
		
		return respLocal;
	}
	
	/**
	 * postFile, post and put never ask for a gzip response.
	 */
	HttpResponse postFile(String url, File file, boolean logResponse, String authorization,
			Context appContext){
		return execMethod(url, "POST", null, file, false, false, logResponse, authorization,
				appContext);
	}
	
	HttpResponse post(String url, String data, boolean gzipRequestData, boolean logResponse,
			String authorization, Context appContext){
		return execMethod(url, "POST", data, null, gzipRequestData, false, logResponse,
				authorization, appContext);
	}

	HttpResponse put(String url, String data, boolean logResponse, String authorization,
			Context appContext){
		return execMethod(url, "PUT", data, null,false, false, logResponse, authorization,
				appContext);
	}

	/**
	 * Writes the file as a multipart form upload.
	 * @param file The file to upload.
	 * @param outputStream The connection's output stream.
	 * @throws IOException
	 */
	private void writeMultipartFile(Context context, File file,
			OutputStream outputStream) throws IOException {
		// get the file name
		String name = "logs-{date}.zip".replace
				("{date}", DateFormats.dayFormat.format(new Date()));
		// The part is named "file", and its filename carries the current day, as in
		// logs-{day}.zip.
		DataOutputStream dataOS = new DataOutputStream(outputStream);
		// Send part header.
		dataOS.writeBytes("--*****\r\n");
		dataOS.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" +
				name + "\"\r\n");
		dataOS.writeBytes("\r\n");
		// Send File data
		FileInputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[8192];
		int bytesRead;
		try {
			while ((bytesRead = fis.read(buffer)) != -1) {
				dataOS.write(buffer, 0, bytesRead);
			}
		} finally {
			fis.close();
		}
		// A CRLF must end the file bytes before the closing delimiter "--*****--".
		dataOS.writeBytes("\r\n");

		dataOS.writeBytes("--*****--\r\n");
		dataOS.flush();
		// Closing this also closes the connection's output stream.
		dataOS.close();
	}

	/**
	 * Lines are joined without separators, so "a\nb" reads as "ab". A null stream gives "". On
	 * error it logs and returns whatever was read so far.
	 */
	private String readResponse(InputStream is, boolean gzipEncoded){
		StringBuilder respContent = new StringBuilder();
		
		if(is != null){
			try{
				//For this we'll assume that incoming data is always UTF8
				String charset = "UTF-8";
				InputStream whatStream = is;
				
				if(gzipEncoded){
					GZIPInputStream gzipIs = new GZIPInputStream(is);
					
					InputStreamReader reader = new InputStreamReader(gzipIs, charset);
					String lineStr;
					
					BufferedReader lineReader = new BufferedReader(reader);
					while((lineStr = lineReader.readLine()) != null){
						respContent.append(lineStr);
					}
					
					lineReader.close();
					reader.close();
				}
				else{
					InputStreamReader reader = new InputStreamReader(whatStream, charset);
					String tempStr;
					
					BufferedReader lineReader = new BufferedReader(reader);
					while((tempStr = lineReader.readLine()) != null){
						respContent.append(tempStr);
					}
					
					lineReader.close();
					reader.close();
				}
			}
			catch(Throwable ex){
				if(ex instanceof IOException)
					CCLog.e(this.getContext(), "HttpHelperOAuth2","getResponseContent ERROR. " +
							"Error " +
							"Message: " + ex.getMessage());
				else
					CCLog.e(this.getContext(), "HttpHelperOAuth2","getResponseContent ERROR", ex);
			}
		}
		
		return respContent.toString();
	}
	
	private String formatJson(String json){
		// Used only for logging; it adds a newline after each "},".
		return (json != null)? json.replace("},", "},\n") : "";
	}

	OAuth2HttpHelper (Context context) {
		if (context != null) {
			// Keeps the application context rather than the given one, so an Activity is not held.
			this.contextRef = new WeakReference<>(context.getApplicationContext());
		}
	}
}
