/*
 * Builds a POST body, either as a url-encoded form or as a multipart form, and sends both kinds
 * through one shared send method. That method sets the timeouts, writes the body, rejects any
 * non-200 answer and reads the reply as UTF-8. A multipart body is built fully in memory, file
 * contents included, before the connection is opened.
 */
package app.sun0769.com.disclose;

import com.solmetra.android.util.SinException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP POSTs. Values are sent as text (a File as a file part of a multipart form); null
 * values are left out. A status other than 200 throws a SinException with the server message.
 */
public class HttpUtil {
	/**
	 * Starts each part and, with two trailing dashes, ends the body; it has to match the boundary
	 * named in the Content-Type header.
	 */
	private static final String BOUNDARY = "----sunshine-form-boundary";

	/** POSTs params as a url-encoded form and returns the body. */
	public static String postRequest(String url, Map<String, Object> params) throws IOException, SinException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				// The ampersand is written only before the second and later pairs, in the map's
				// iteration order; e.g. a=1 and b="x y" give a=1&b=x+y.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}
		}
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
	}

	/** POSTs params as a multipart form, File values as file parts, and returns the body. */
	public static String uploadFile(String url, Map<String, Object> params) throws IOException, SinException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			StringBuilder head = new StringBuilder("--").append(BOUNDARY)
					.append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
			// A File part adds its file name and a generic binary content type; text parts have
			// neither.
			if (value instanceof File) {
				head.append("; filename=\"").append(((File) value).getName())
						.append("\"\r\nContent-Type: application/octet-stream");
			}
			// The empty line (CRLF CRLF) ends the part headers, and the value follows right after
			// it.
			body.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			if (value instanceof File) {
				// copy closes the file stream once it has been read.
				copy(new FileInputStream((File) value), body);
			} else {
				body.write(value.toString().getBytes("UTF-8"));
			}
			// A CRLF ends each part before the next boundary.
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary's trailing dashes mark that no more parts follow.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return send(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	private static String send(String url, String contentType, byte[] body) throws IOException, SinException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 10 s to connect and 20 s per read; a timeout surfaces as an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The whole body is written and closed before getResponseCode waits for the answer.
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The body of a failed answer is never read; only the status code goes into the
				// message.
				throw new SinException(SinException.getServiceMsg(code));
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(conn.getInputStream(), result);
			return result.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			// Loops until read reports the end of the stream with -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closes only the input; the output stream belongs to the caller and stays open.
			in.close();
		}
	}
}
