/*
 * Sends HTTP requests three ways. GET and POST go through a caller-supplied Apache
 * DefaultHttpClient, with a redirect handler that accepts spaces in Location headers. A PUT writes
 * a file over a raw socket and reports percent progress. A multipart upload over a URLConnection
 * sends the files block by block and can resume from a saved UploadFileInfo position. get and post
 * both go through sendRequest, which fills default headers and copies a Set-Cookie value into
 * static state read by getHttpCookie. multiPartPost stores the file list and listener in instance
 * fields, and executeMultiPartPost reads them, so it depends on multiPartPost having filled
 * attachFiles first.
 */
package com.ixriren.android.common.http;

import android.net.Proxy;
import android.util.Log;

import com.ixriren.android.common.http.data.UploadFileInfo;
import com.ixriren.android.common.http.error.UploadFailException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpClient {
	private static final String TAG = "HttpClient";

	/**
	 * Redirect resolver that follows the DefaultRedirectHandler steps but percent-encodes spaces
	 * in the Location value before parsing it.
	 */
	static class CustomRedirectHandler extends DefaultRedirectHandler {

		/**
		 * Context key for the set of already visited redirect URIs; sendRequest passes a new
		 * BasicHttpContext per call, so this history starts empty for each request.
		 */
		private static final String REDIRECT_LOCATIONS = "http.protocol.redirect-locations";

		public URI getLocationURI(final HttpResponse response, final HttpContext context) throws ProtocolException {
			if(response == null){
				throw new IllegalArgumentException("HTTP response may not be null");
			}

			//get the location header specified by the request
			Header locationHeader = response.getFirstHeader("location");
			if(locationHeader == null){ 
				throw new ProtocolException("Received redirect response " + response.getStatusLine() + " but no location header"); }

			String location = locationHeader.getValue();
			// Only spaces are replaced, so "a b/c" becomes "a%20b/c"; any other character the URI
			// constructor rejects still ends in the ProtocolException below.
			location = location.replaceAll(" ", "%20");   //uri 값에 빈칸이 있을경우 uri 생성시 에러 --> 수정

			URI uri;
			try {
				uri = new URI(location); 
			} catch (URISyntaxException ex) { 
				throw new ProtocolException("Invalid redirect URI: " + location, ex);
			}

			HttpParams params = response.getParams();

			//check for redirect to a relative URI
			if(!uri.isAbsolute()){
				if(params.isParameterTrue(ClientPNames.REJECT_RELATIVE_REDIRECT)) {
					throw new ProtocolException("Relative redirect location '"	+ uri + "' not allowed");
				} 
				//Adjust location URI 
				HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				if (target == null){ 
					throw new IllegalStateException("Target host not available in the HTTP context"); 
				}

				HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
				try { 
					URI requestURI = new URI(request.getRequestLine().getUri()); 
					URI absoluteRequestURI = URIUtils.rewriteURI(requestURI, target, true);
					uri = URIUtils.resolve(absoluteRequestURI, uri); 
				} catch (URISyntaxException ex) { 
					throw new ProtocolException(ex.getMessage(), ex); 
				}
			}

			// The loop check runs only when the response params disallow circular redirects;
			// otherwise every location is returned without being recorded.
			if (params.isParameterFalse(ClientPNames.ALLOW_CIRCULAR_REDIRECTS)) {
				RedirectLocations redirectLocations = (RedirectLocations) context.getAttribute(REDIRECT_LOCATIONS);
				if (redirectLocations == null) { 
					redirectLocations = new RedirectLocations();
					context.setAttribute(REDIRECT_LOCATIONS, redirectLocations); 
				} 

				//fragment를 제외한 URI로 순환 redirect 여부 확인
				URI redirectURI = uri;
				if(uri.getFragment() != null){
					try { 
						HttpHost target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
						redirectURI = URIUtils.rewriteURI(uri, target, true); 
					} catch (URISyntaxException ex) { 
						throw new ProtocolException(ex.getMessage(), ex); 
					}
				}
				// A location already seen in this request's history aborts the redirect chain; the
				// URI returned to the client still keeps its fragment.
				if (redirectLocations.contains(redirectURI)) {
					throw new CircularRedirectException( "Circular redirect to '" +	redirectURI + "'");
				}
				redirectLocations.add(redirectURI);
			}
			return uri;
		}
	}

	/**변수*/
	//GET 방식 요청
	public final static int TRANSFER_GET = 1;
	//POST 방식 요청
	public final static int TRANSFER_POST = 2;
	//FILE 방식 요청
	public final static int TRANSFER_PUT_FILE = 3;

	/**
	 * Files queued by multiPartPost for executeMultiPartPost; the list is kept between calls and
	 * replaced only when a new File array is passed in.
	 */
	private List<File> attachFiles = null;
	public final static int TRANSFER_MULTIPART = 4;
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_HTTPS_PORT = 443;

	/**기본 컨텐츠 타입*/
	public final static String DEFAULT_HTTP_HEADER_CONTENTTYPE = "application/x-www-form-urlencoded";

	/**기본 User Agent 정보*/
	public static final String DEFAULT_HTTP_HEADER_USERAGENT = "IXRIREN-Android";

	/**소켓통신 기본 connection type*/
	public static final String DEFAULT_HTTP_HEADER_CONNECTION = "Close";

	/**소켓통신 기본 timeout 시간*/
	public static final int DEFAULT_TIMEOUT_MILLI = 60000;

	//Encoding
	public static final String DEFAULT_ENCODING_TYPE = "UTF-8";

	//Error 코드
	public static final String DEFAULT_ERROR_RESPONSE_CODE = "-1";
	public static final String DEFAULT_ERROR_SSL_CODE = "-2";

	/**
	 * Lock held while sendRequest writes mHttpCookie; it is static, so it is shared by every
	 * instance.
	 */
	private static Object objLock = new Object();
	/**
	 * First Set-Cookie value of the latest response that carried one; responses without Set-Cookie
	 * leave it unchanged.
	 */
	private static String mHttpCookie = null;

	/**
	 * Set by multiPartPost when dataHandler implements FileUploadListener, and reset to null after
	 * an upload finishes successfully.
	 */
	private FileUploadListener fileUploadListener = null;

	/**
	 * Delimiter written between the form-data parts of each block request in executeMultiPartPost.
	 */
	public final static String STR_BOUNDARY = "----WebKitFormBoundary4YdmS2WHmYAq9m4z";


	/**public 함수*/
	//send GET request
	public HttpResponse get(DefaultHttpClient httpClinet, URI uri, HttpMessage header) throws Exception {
		// Sends no body; sendRequest still adds the default Content-Type when header lacks one.
		return sendRequest(httpClinet, TRANSFER_GET, uri, null, header);
	}

	//send POST request
	public HttpResponse post(DefaultHttpClient httpClinet, URI uri, String entity, HttpMessage header) throws Exception {
		return sendRequest(httpClinet, TRANSFER_POST, uri, entity, header);
	}

	/**
	 * If files[0] is a File, every element is cast to File and replaces the queued list. If it is
	 * an UploadFileInfo, only that element is used, as the resume point, and the earlier file list
	 * is kept. header must be non-null because its headers are read.
	 */
	public HttpResponse multiPartPost(URLConnection urlConn, URI uri, String entity, HttpMessage header, Object[] files, Object dataHandler) {
		if (attachFiles == null)
			attachFiles = new ArrayList<File>();

		if (dataHandler instanceof FileUploadListener)
			fileUploadListener = (FileUploadListener)dataHandler;

		UploadFileInfo uploadFileInfo = null;
		if (files != null && files.length > 0) {
			if (files[0] instanceof File) {
				attachFiles.clear();

				for (int i = 0; i < files.length; i++) {
					attachFiles.add((File)files[i]);
				}
			}
			else if (files[0] instanceof UploadFileInfo) {
				uploadFileInfo = (UploadFileInfo)files[0];
			}
		}

		return executeMultiPartPost(urlConn, uri, header.getAllHeaders(), entity, uploadFileInfo);
	}

	/**
	 * Writes a raw HTTP/1.1 PUT to the socket, streams the file as the body, and reads the reply
	 * until the server closes the connection. It returns null if any step throws.
	 */
	public HttpResponse putFile(URI uri, HttpMessage header, File file, HttpResponseHandler handler) {
		StringBuffer response = new StringBuffer();
		FileInputStream fileInputStream = null;
		Socket socket = null;
		DataOutputStream output = null;
		InputStream	resultStream = null;


		try{
			InetAddress	addr = InetAddress.getByName(uri.getHost());
			int port = uri.getPort();


			String proxy = Proxy.getDefaultHost();

			// With a system proxy set, the socket goes to the proxy and the request line carries
			// the full URI; otherwise it connects straight to the host with the default timeout.
			if(proxy != null){
				socket = new Socket(proxy, Proxy.getDefaultPort());
			}else{
				socket = new Socket();
				socket.connect(new InetSocketAddress(addr,port),DEFAULT_TIMEOUT_MILLI);
			}

			output = new DataOutputStream(socket.getOutputStream());

			// The request line and headers are written only when header is given; the blank line
			// after them ends the header block, so the file bytes that follow form the body.
			if(header != null){
				StringBuilder builder = new StringBuilder();
				String target = (uri.getRawPath() == null || uri.getRawPath().length() == 0) ? "/" : uri.getRawPath();
				if(uri.getRawQuery() != null){
					target += "?" + uri.getRawQuery();
				}
				builder.append("PUT ");
				builder.append(proxy != null ? uri.toString() : target);
				builder.append(" HTTP/1.1\r\n");

				for(Header h : header.getAllHeaders()){
					builder.append(h.getName());
					builder.append(": ");
					builder.append(h.getValue());
					builder.append("\r\n");
				}
				builder.append("\r\n");
				byte[] sendBuffer = builder.toString().getBytes(DEFAULT_ENCODING_TYPE);

				output.write(sendBuffer);
			}


			//파일 업로드 하는 부분
			fileInputStream = new FileInputStream(file.getPath());

			byte [] 		buffer = new byte[1024];
			int				uploadedCount = 0;
			// available() is taken as the file size for progress; for a 2048-byte file, progress
			// is 50 after the first 1024-byte read and 100 after the second.
			double			fileSize = fileInputStream.available();
			double			cntUpload = 0;

			while((uploadedCount = fileInputStream.read(buffer)) != -1){
				output.write(buffer, 0, uploadedCount);
				cntUpload += uploadedCount;
				int currentPercent = (int) ((cntUpload / fileSize) * 100);
				handler.onProgress(currentPercent);
			}
			output.flush();

			resultStream = socket.getInputStream();

			// 서버에서 받은 결과값을 정해진만큼 읽어들인다.
			byte[] bytes = new byte[1024];
			int count = 0;
			// Reading continues until the server closes the connection.
			while((count = resultStream.read(bytes))>0){
				response.append(new String(bytes,0,count,DEFAULT_ENCODING_TYPE));
			}

			// The raw reply text, with status line, headers and body, is handed to
			// HttpUtils.gethttpResponse to build the returned response.
			return HttpUtils.gethttpResponse(response.toString());
		}catch(Exception e){

		}finally{
			if(output != null){try {output.close();} catch (IOException e1) {e1.printStackTrace();}}
			if(resultStream != null){try {resultStream.close();} catch (IOException e1) {e1.printStackTrace();}}
			if(fileInputStream != null){try {fileInputStream.close();} catch (IOException e1) {e1.printStackTrace();}}
			if(socket != null){try {socket.close();} catch (IOException e1) {e1.printStackTrace();}}
		}

		// Reached only after an exception was caught above.
		return null;
	}

	/**
	 * Sends each file in blocks, one multipart POST per block, and notifies the listener at
	 * upload, file and part level. On success it returns the last block's response. On failure it
	 * returns a status built from the open connection or 409 "Client Internal Error". It returns
	 * null at once when urlConn is null.
	 */
	public HttpResponse executeMultiPartPost(URLConnection urlConn, URI uri, Header[] header, String entity, UploadFileInfo _uploadFileInfo) {
		URLConnection httpConn = null;
		UploadFileInfo uploadFileInfo;
		FileInputStream fileInputStream = null;
		DataOutputStream output=null;
		InputStream resultStream = null;

		if (urlConn == null) {
			return null;
		}

		int fileCount = attachFiles.size();
		boolean bSuccess = false;

		// With resume info, its file index and part index mark where sending restarts; without it
		// a new UploadFileInfo starts at the beginning.
		boolean bResume = false;
		if (_uploadFileInfo != null)
			bResume = true;

		if (bResume)
			uploadFileInfo = _uploadFileInfo;
		else
			uploadFileInfo = new UploadFileInfo();

		// Default block size in bytes; a "blocksize" parameter in entity replaces it below.
		int nBlockSize = 1024768;

		if (!bResume) {
			uploadFileInfo.setBlockSize(nBlockSize);
			uploadFileInfo.setTotalFileCount(fileCount);
		}

		HttpResponse resp = null;
		try {
			// Sums the lengths of all files, including any already sent before a resume, so
			// progress covers the whole batch.
			long totalUploadSize = 0;

			if (attachFiles != null) {
				if (attachFiles.size() == 0) {
					throw new UploadFailException(UploadFailException.FILE_LIST_NOT_FOUND, uploadFileInfo);
				}

				for (int i = 0; i < attachFiles.size(); i++) {
					totalUploadSize += attachFiles.get(i).length();
				}
			}

			int targetSize = 0;
			// Each parsed pair is sent as a form field in every block request.
			List<NameValuePair> paramList = makeKeyValueList(entity);

			for (int i = 0, len = paramList.size(); i < len; i++) {
				if (paramList.get(i).getName().equals("blocksize")) {
					// A non-numeric blocksize throws NumberFormatException, which the catch below
					// reports as UNKNOWN_ERROR.
					targetSize = Integer.parseInt(paramList.get(i).getValue());
					nBlockSize = targetSize;
					break;
				}
			}

			//파일 업로드 하는 부분
			long offset = 0;

			if (fileUploadListener != null) {
				fileUploadListener.onUploadBegin(uploadFileInfo);
			}

			for (int fileNum = 0; fileNum < fileCount; fileNum++) {
				// Files before the saved file index are not sent again, but their full length is
				// counted as uploaded.
				if (bResume && fileNum < uploadFileInfo.getFileIndex()) {
					offset += attachFiles.get(fileNum).length();
					continue;
				}

				if (fileInputStream != null)
					fileInputStream.close();

				fileInputStream = new FileInputStream(attachFiles.get(fileNum).getPath());

				int fileSize = fileInputStream.available();
				// For fileSize 2500 and a block of 1000, ceil(2.5) gives 3 blocks; an empty file
				// gives 0, so no request is sent for it.
				int blockCount = (int)Math.ceil((double)fileSize / (double)nBlockSize);

				uploadFileInfo.setFileIndex(fileNum);
				uploadFileInfo.setCurrentFile(attachFiles.get(fileNum));
				uploadFileInfo.setTotalFilePartCount(blockCount);


				if (fileUploadListener != null)
					fileUploadListener.onFileUploadStart(uploadFileInfo);

				for (int blockIndex=0; blockIndex < blockCount; blockIndex++) {
					// Parts before the saved part index are passed over by advancing the stream
					// one block each.
					if (bResume && blockIndex < uploadFileInfo.getFilePartIndex()) {
						fileInputStream.skip(nBlockSize);
						offset += nBlockSize;
						continue;
					}

					uploadFileInfo.setFilePartIndex(blockIndex);

					if (fileUploadListener != null)
						fileUploadListener.onFilePartUploadStart(uploadFileInfo);

					StringBuffer sb = new StringBuffer();

					// Each block gets its own connection from urlConn, which is disconnected once
					// that block's response is read.
					httpConn = urlConn.getConnection(true);

					if (header != null){

						for (Header h : header) {
							// The caller's Content-Type header is left out; all other headers are
							// copied onto the connection.
							if(!h.getName().equals("Content-Type"))
								httpConn.setRequestProperty(h.getName(), h.getValue());
						}
					}

					output = new DataOutputStream(httpConn.getOutputStream());

					// Body layout: opening boundary, one form-data part per parameter, then the
					// file part holding this block's bytes.
					sb.append("--");
					sb.append(STR_BOUNDARY);
					sb.append("\r\n");
					for(int i = 0; i < paramList.size(); i++){
						sb.append("Content-Disposition: form-data; name=\"");
						sb.append(paramList.get(i).getName());
						sb.append("\"");
						sb.append("\r\n");
						sb.append("\r\n");

						// filenum and partnum are replaced with 1-based positions; the third block
						// of the second file sends filenum 2 and partnum 3.
						if (paramList.get(i).getName().equals("filenum"))
							sb.append(fileNum + 1);
						else if (paramList.get(i).getName().equals("partnum"))
							sb.append(blockIndex + 1);
						else
							sb.append(paramList.get(i).getValue());

						sb.append("\r\n");
						sb.append("--");
						sb.append(STR_BOUNDARY);
						sb.append("\r\n");
					}

					sb.append("Content-Disposition: form-data; name=\"userfile\"; filename=\"");
					sb.append(attachFiles.get(fileNum).getName());
					sb.append("\"");
					sb.append("\r\n");
					sb.append("Content-Type: Application/octet-stream");
					sb.append("\r\n");
					sb.append("\r\n");

					byte[] sendBuffer = sb.toString().getBytes(HttpClient.DEFAULT_ENCODING_TYPE);
					output.write(sendBuffer);
					// The buffer matches the block size; the last block of a file holds only the
					// remaining bytes.
					byte[] buffer = new byte[nBlockSize];

					int uploadedCount = fileInputStream.read(buffer);

					if (uploadedCount > 0) {
						output.write(buffer, 0, uploadedCount);
						offset += uploadedCount;
					}

					// With totalUploadSize 3000 and offset 1500, the listener gets 50.
					int currentPercent = (int)((offset * 100) / totalUploadSize);

					if (fileUploadListener != null)
						fileUploadListener.onProgress(currentPercent);

					// The boundary followed by "--" ends the multipart body.
					sb.setLength(0);
					sb.append("\r\n");
					sb.append("--");
					sb.append(STR_BOUNDARY);
					sb.append("--");
					sb.append("\r\n");
					sendBuffer = sb.toString().getBytes(DEFAULT_ENCODING_TYPE);
					//Output에 모든데이터 쓰기
					output.write(sendBuffer);
					output.flush();

					//출력 스트림 종료
					output.close();

					buffer = null;
					sendBuffer = null;

					// The whole response body is read before the status is checked, so its text
					// can become the entity of the returned response.
					resultStream = httpConn.getInputStream();

					sb = new StringBuffer();
					if (resultStream.available() < 0) {
						throw new IOException("Response Read Fail");
					} else {
						int count = 0;
						byte[] resultBuffer = new byte[nBlockSize];
						while((count = resultStream.read(resultBuffer))>0){
							sb.append(new String(resultBuffer,0,count,DEFAULT_ENCODING_TYPE));
						}
						resultStream.close();
					}

					// Any status other than 200 stops the whole upload. uploadFileInfo still holds
					// the current file and part index, so passing it back to multiPartPost
					// restarts from this block.
					if (httpConn.getResponseCode() != HttpStatus.SC_OK) {
						throw new UploadFailException(UploadFailException.INVALID_RESOPNSE, uploadFileInfo);
					}

					resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, httpConn.getResponseCode(),
							httpConn.getResponseMessage());

					resp.setEntity(new StringEntity(sb.toString(), DEFAULT_ENCODING_TYPE));

					httpConn.disconnect();
					httpConn = null;

					if (fileUploadListener != null)
						fileUploadListener.onFilePartUploadEnd(uploadFileInfo);

				}

				if (fileUploadListener != null)
					fileUploadListener.onFileUploadEnd(uploadFileInfo);

				// Resume skipping applies only to the first resumed file; later files start from
				// block 0.
				bResume = false;
			}

			bSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();

			// The listener gets an UploadFailException: passed on as is, mapped to NETWORK_ERROR
			// for an IOException, or to UNKNOWN_ERROR for anything else.
			if (fileUploadListener != null) {
				if (e instanceof UploadFailException)
					fileUploadListener.onFileUploadError((UploadFailException)e);
				else if (e instanceof IOException)
					fileUploadListener.onFileUploadError(new UploadFailException(UploadFailException.NETWORK_ERROR, uploadFileInfo));
				else
					fileUploadListener.onFileUploadError(new UploadFailException(UploadFailException.UNKNOWN_ERROR, uploadFileInfo));
			}

			// With a connection still open the response takes its status; without one, or if
			// reading the status fails, 409 is used.
			try {
				if (httpConn != null) {
					resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, httpConn.getResponseCode(),
							httpConn.getResponseMessage());
				}
				else {
					resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_CONFLICT, "Client Internal Error");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_CONFLICT, "Client Internal Error");
			}

		} finally {
			try {
				if(output!=null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(resultStream!=null) resultStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(fileInputStream!=null) fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(httpConn!=null) httpConn.disconnect();
		}

		// Only a finished upload tells the listener onUploadFinish and clears it, so the next
		// multiPartPost call needs the listener passed again.
		if (bSuccess) {
			try {
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (fileUploadListener != null)
					fileUploadListener.onUploadFinish(uploadFileInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			fileUploadListener = null;

			return resp;
		}

		return resp;
	}

	/**
	 * Builds a status-200 response whose JSON body holds an ERROR array with one object containing
	 * the given code and message, with the other fields null.
	 */
	public HttpResponse getCommonErrorResponse(String error_cd, String error_msg){
		HttpResponse commonErrorResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_OK, null);

		try {
			commonErrorResponse.setEntity(new StringEntity("{\"ERROR\":[{\"CD_ERR\":\""+ error_cd +"\",\"CD_MONEY\":null,\"DA_DATE\":null,\"TX_ERR\":\""+ error_msg +"\"}]}", "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return commonErrorResponse;
	}


	/**private 함수*/
	/**
	 * method : sendRequest()
	 * desc   : 서버로 요청 전송하는 함수
	 */
	private HttpResponse sendRequest(DefaultHttpClient client, int requestMethod, URI uri, String entity, HttpMessage header) throws Exception {
		HttpResponse response = null;
		HttpUriRequest request = null;

		if(client == null) {
			return null;
		}

		// The handler stays installed on the caller's client after this call returns.
		client.setRedirectHandler(new CustomRedirectHandler());

		//전송 방식에 따라서 데이터 전송
		switch(requestMethod){
		case TRANSFER_GET :
			request = new HttpGet(uri);
			break;

		case TRANSFER_POST : 
			request = new HttpPost(uri);

			// If building the entity throws, including when entity is null, the error is logged
			// and the POST is sent with no body.
			StringEntity stringEntity = null;
			try{
				stringEntity = new StringEntity(entity, HttpClient.DEFAULT_ENCODING_TYPE);
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "UnsupportedEncodingException : " + e);
			} catch (Exception e) {
				Log.e(TAG, "Exception : " + e);
			}			
			((HttpPost) request).setEntity(stringEntity);
			break;
		}

		// Caller headers go in first, so the defaults below only fill in names the caller did not
		// set.
		if (header != null){
			for (Header h : header.getAllHeaders()) {
				request.addHeader(h);
			}
		}

		if( !request.containsHeader("User-Agent")){
			request.setHeader("User-Agent", HttpClient.DEFAULT_HTTP_HEADER_USERAGENT);
		}

		// The form Content-Type is added to GET requests as well.
		if( !request.containsHeader("Content-Type")){
			request.setHeader("Content-Type", HttpClient.DEFAULT_HTTP_HEADER_CONTENTTYPE);
		}

		// A new context per call keeps CustomRedirectHandler's visited list from carrying over
		// between requests.
		response = client.execute(request, new BasicHttpContext());

		Header[] headers = response.getAllHeaders();

		// Only the first Set-Cookie header of this response is stored.
		synchronized (objLock) {
			for(Header header1 : headers){
				if("Set-Cookie".equals(header1.getName())){
					mHttpCookie = header1.getValue();
					break;
				}
			}
		}

		return response;
	}

	/**
	 * Splits the text after the first "?" (or the whole string) on "&" and then "=". "url?a=1&b=2"
	 * gives (a,1) and (b,2). A pair with no value, such as "a" or "a=", throws
	 * ArrayIndexOutOfBoundsException. "a=x=y" keeps only "x", and values are not URL-decoded.
	 */
	private List<NameValuePair> makeKeyValueList(String parameters) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		int pos = parameters.indexOf("?");
		String params;

		if (pos != -1) {
			params = parameters.substring(pos +1);
		}
		else {
			params = parameters;
		}

		String[] param = params.split("&");

		for (int i = 0; i < param.length; i++) {
			String[] key = param[i].split("=");
			NameValuePair paramInfo = new BasicNameValuePair(key[0], key[1]);
			paramList.add(paramInfo);
		}

		return paramList;
	}

	/**
	 * 서버에서 내려온 마지막 Set-Cookie 값
	 */
	public static String getHttpCookie(){
		// Returns null until some response has carried a Set-Cookie header.
		return mHttpCookie;
	}
}
