/*
 * Outcome of one HttpTask call: a non-null error means failure, otherwise response holds the body;
 * callbackId selects the handler.
 */
package app.download.ui;

public class HttpResult
{
	public String callbackId;
	public String requestId;
	public String response;
	public String error;
	
	public HttpResult(String callbackId)
	{
		this.callbackId = callbackId;
	}
}
