/*
 * Converts objects to and from JSON through the shared Gson in JSON, and moves message heads and
 * bodies into and out of HTTP requests. Outgoing heads are written by reflecting over the request
 * head's declared fields and adding each non-null one as a header named after the field; incoming
 * heads are rebuilt the same way from a header map. Outgoing bodies pass through g.compress and
 * incoming bodies through g.decompress, both fully in memory.
 */
package cn.com.zenlevio.logic.network.http.utils;

import android.support.v4.app.g;

import cn.com.lo.download.HttpRequest;
import cn.com.zenlevio.logic.network.http.protocol.ReqMessageHead;
import cn.com.zenlevio.logic.network.http.protocol.RespMessageHead;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class ServerUtil {

	/***************************** json ******************************************************/
	static public Gson JSON = new Gson();

	static public String toJson(Object object) {
		return JSON.toJson(object);
	}

	static public <R> R fromJson(String json, Class<R> clazz) {
		return JSON.fromJson(json, clazz);
	}

	/***************************** http ******************************************************/
	
	static public void setHeader(HttpRequest request, ReqMessageHead header) throws Exception {
		// getDeclaredFields returns only the fields declared by the head's own runtime class, not
		// inherited ones, and setAccessible lets private fields be read; every value is sent as
		// its String.valueOf text.
		Field[] fields = header.getClass().getDeclaredFields();
		for(Field field : fields) {
			field.setAccessible(true);
			Object value = field.get(header);
			if(value != null) {
				request.addHeader(field.getName(), String.valueOf(value));
			}
		}
	}
	
	static public void setBody(HttpRequest request, byte[] body) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(body);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		g.compress(is, os);
		byte[] b = os.toByteArray();
		os.flush();
		os.close();
		is.close();
		
		request.setBody(b);
	}
	
	static public RespMessageHead readHeader(Map<String, List<String>> fields) throws Exception {
		RespMessageHead header = new RespMessageHead();
		Field[] fs = header.getClass().getDeclaredFields();
		List<String> l;
		
		for(Field field : fs) {
			field.setAccessible(true);
			// Looks up the exact field name, case-sensitively, and uses only the first value after
			// URL-decoding it as UTF-8; the field is set with a String, so a field of another type
			// would make set throw IllegalArgumentException.
			l = fields.get(field.getName());
			if(l != null && l.size() > 0) {
				field.set(header, URLDecoder.decode(l.get(0), "UTF-8"));
			}
		}
		
		return header;
	}
	
	static public byte[] readBody(byte[] body) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(body);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		g.decompress(is, os);
		byte[] b = os.toByteArray();
		os.flush();
		os.close();
		is.close();
		
		return b;
	}
}
