/*
 * Streams one multipart/form-data POST over the first connection whose output stream opens. The
 * constructor picks that connection and sets up the writer, addFilePart appends one file per call,
 * and finish writes the closing boundary and reads the reply. Text headers go through the writer
 * while file bytes go straight to the raw stream, so both write to the same output.
 */
package net.jalvovia;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HttpPostMultipart {
	/**
	 * A random UUID, so file contents are very unlikely to contain the delimiter.
	 */
	public final String boundary;
	public HttpURLConnection connection;
	public OutputStream outputStream;
	public PrintWriter writer;
	public String charset;

	/**
	 * @param charset 编码
	 * @param reqHeaders 请求头
	 */
	public HttpPostMultipart(String url, String charset, Map<String, String> reqHeaders) throws Exception{
		this.charset = charset;
		boundary = UUID.randomUUID().toString();
		List<HttpURLConnection> connections = HttpClient.openConnections(url);
		// Falls through to the HTTP connection when HTTPS cannot open its output stream; the first
		// success is kept.
		for(HttpURLConnection conn : connections) {
			try {
				conn.setUseCaches(false);
				// 表示设置本次http请求使用post方式请求
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);// 设置发送数据的格式
				if(reqHeaders != null && reqHeaders.size() > 0) {
					for (Iterator<String> item = reqHeaders.keySet().iterator(); item.hasNext();) {
						String key = item.next();
						conn.setRequestProperty(key, reqHeaders.get(key));
					}
				}
				outputStream = conn.getOutputStream();
				// Auto-flush is on, but append does not flush it, so the explicit flush calls in
				// addFilePart still matter.
				writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
				connection = conn;
				break;
			} catch(Exception e) {
				Logger.error("HttpPostMultipart", "HttpPostMultipart() failed.", e);
				if(outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if(writer != null) {
					writer.close();
					writer = null;
				}
			}
		}
		// Reached when every connection failed or the list was empty; no object is created then.
		if(outputStream == null) {
			throw new Exception("No available connections found.");
		}
	}

	/**
	 * Writes one part with the file's name and a content type guessed from that name. Returns
	 * false if the file cannot be read. The part's closing CRLF is still written, so the body
	 * stays framed.
	 */
	public boolean addFilePart(String fieldName, File uploadFile) {
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
		writer.append("Content-Type: "+ URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		// Flushing here puts the part headers on the wire before the raw file bytes, which bypass
		// the writer.
		writer.flush();
		boolean result = false;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(uploadFile);
			byte[] buffer = new byte[4096];
			int bytesRead = -1;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			result = true;
		} catch (Exception e) {
			Logger.error("HttpPostMultipart", "addFilePart: e = " + e, e);
		} finally {
			try {
				outputStream.flush();
				// Each part ends with CRLF before the next boundary line or the closing boundary.
				writer.append("\r\n");
				writer.flush();
				if(inputStream != null){
					inputStream.close();
				}
			} catch (Exception e) { // 忽略关闭失败的异常
			}
		}
		return result;
	}

	/**
	 * Completes the request and receives response from the server.
	 * @return String as response in case the server returned
	 * status OK, otherwise null.
	 */
	public String finish() {
		// The boundary followed by "--" marks the final part; the server needs it to end the body.
		writer.append("--" + boundary + "--").append("\r\n");
		writer.flush();
		writer.close();
		String res = null;
		if(connection == null) {
			Logger.warn("HttpPostMultipart", "finish(): httpConn is null.");
			return null;
		}
		try {
			// checks server's status code first
			int status = connection.getResponseCode();
			// Only a 200 reply's body is read, decoded with the constructor's charset; other
			// statuses return null.
			if (status == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outstr = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len;
				while ((len = (connection.getInputStream()).read(buff)) != -1) {
					outstr.write(buff, 0, len);
				}
				res = outstr.toString(charset);
			}
		} catch (Exception e) {
			Logger.error("HttpPostMultipart", "finish: e = " + e, e);
		} finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					;
				}
				outputStream = null;
			}
			if(writer != null) {
				writer.close();
				writer = null;
			}
			connection.disconnect();
		}
		return res;
	}
}
