/*
 * Optional settings for one HttpTask call; HttpTask skips cookies, headers, method and data when
 * they are null.
 */
package app.download.ui;

import java.util.HashMap;

public class HttpRequest
{
	public String cookies;
	public HashMap<String, String> headers;
	public String method;
	public String data;
	public String id;
}
