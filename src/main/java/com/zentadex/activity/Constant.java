/*
 * Holds the base web addresses and the message endpoint that the polling service posts to.
 */
package com.zentadex.activity;

public class Constant {

	public static final String url1 = "http://www.service.example/wap/t/";
	public static final String url2 = "http://www.service.example/wap/jsp/";

	public static final String urlMessage = "http://www.service.example:8080/wap/jsp/message_server.jsp";

}
