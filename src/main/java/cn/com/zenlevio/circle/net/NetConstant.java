/*
 * Holds shared network constants: result codes and the two base URLs that endpoint names are
 * appended to.
 */
package cn.com.zenlevio.circle.net;

public class NetConstant {
	public static final int NET_SUCCESS = 0;
	
    public static final int ERROR_CODE_NO_CONTENT = -1;
    public static final int ERROR_CODE_NOT_JSON = -2;
    public static final int ERROR_CODE_CACHE_DATA_OK = -3;
    
    
    public static final boolean DEBUG = true;
    /**
     * Read once from JVM system properties when the class initialises, with a loopback default.
     * Endpoint names are appended directly, so a base URL needs a trailing '/'.
     */
    public static final String HOST = System.getProperty("circle.server", "http://127.0.0.1/mobile/");
    public static final String UPLOAD_HOST = System.getProperty("circle.upload", "http://127.0.0.1/yl/upload/");
    
}
