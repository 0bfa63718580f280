/*
 * Calls a remote web service over HTTP GET, with one static method per remote operation, and
 * returns the raw response body as a string. Each public method turns its arguments into
 * "name=value" query fragments, URL-encoding free text as UTF-8, then hands the operation name and
 * the fragments to call. call joins them into a URL, runs the request and reads the body. The many
 * getList...Json methods share one shape: a token and an update date, both always sent. Network
 * failures are logged and produce an empty string rather than an exception. No state is shared
 * between calls, since each request builds its own client.
 */
package it.mivonix.coremed.app.transport;

import android.util.Log;

import it.mivonix.coremed.app.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpServiceImpl implements HttpInterface {

	/**
	 * Base endpoint. call appends "/" and the operation name, and uses this value only when the
	 * system property coremed.api.url is not set.
	 */
	private static final String API_URL = "https://ws.example/service/WsIOS.asmx";
	private static final String LOG_TAG = "HttpServiceImpl";

	/**
	 * Sends the four Login fragments. When Utils.isEmpty reports deviceNumber as empty, a fixed
	 * device code is sent in its place. The device number is appended without URL encoding, so it
	 * must already be query-safe.
	 */
	public static String login(String deviceNumber) {
		String strDesUidParam = "strDesUid=cliente";
		String strDesPwdParam = "strDesPwd=YOUR_SERVICE_PASSWORD";
		String strCdaInstallazioneParam = "strCdaInstallazione=YOUR_INSTALLATION_ID";
		String strCdaWSDeviceParam = "strCdaWSDevice=";
		if(Utils.isEmpty(deviceNumber)){
			strCdaWSDeviceParam+="1234567890";
		} else {
			strCdaWSDeviceParam+=deviceNumber;
		}		
		return call("Login", strDesUidParam,strDesPwdParam,strCdaInstallazioneParam,strCdaWSDeviceParam);
		
	}
	
    /**
     * Sends AccountForgotPwd with the token followed by email, name and surname. Each empty field
     * becomes "", which call skips, so it is left out of the query. For example, name "Anna" with
     * empty surname and email gives "BASE/AccountForgotPwd?strDesToken=T&strDesNome=Anna".
     */
    public static String recuperaUser(String token,String name,String surname,String email) throws UnsupportedEncodingException
	{
		// The token is neither checked nor encoded; a null token becomes the text "null" through
		// string concatenation.
		String strDesToken = "strDesToken="+token;
		String strDesCognome = "";
		String strDesNome = "";
		String strDesEmail = "";
		
		if(Utils.isEmpty(surname)){
			strDesCognome = "";
		} else {
			strDesCognome = "strDesCognome=" + URLEncoder.encode(surname, "UTF-8");
		}
		
		if(Utils.isEmpty(name)){
			strDesNome = "";
		} else {
			strDesNome = "strDesNome=" + URLEncoder.encode(name, "UTF-8");
		}
		
		if(Utils.isEmpty(email)){
			strDesEmail = "";
		} else {
			strDesEmail = "strDesEmail=" + URLEncoder.encode(email, "UTF-8");
		}		
	
		return call("AccountForgotPwd",strDesToken,strDesEmail,strDesNome,strDesCognome);
		
	}
    
	/**
	 * Unlike the other user methods, login and password are encoded unconditionally, so a null
	 * value makes URLEncoder.encode throw NullPointerException before any request is sent.
	 */
	public static String loginUser(String token,String login,String password) throws UnsupportedEncodingException
	{
		String strDesToken = "strDesToken="+token;
		String strCdaUser  = "strCdaUser="+URLEncoder.encode(login, "UTF-8");
		String strCdaPass  = "strCdaPass="+URLEncoder.encode(password, "UTF-8");
		
		return call("LoginUser",strDesToken,strCdaUser,strCdaPass);
		
	}
	
	/**
	 * Every field is optional: each empty argument yields an empty fragment, which call drops from
	 * the query.
	 */
	public static String registerUser(String token,String name,String surname,String sex,String email,String login,String password,String note,String privacy) throws UnsupportedEncodingException
	{
		String strDesToken   =""; 
		String strDesCognome ="";
		String strDesNome    ="";
		String strEmail      =""; 
		String strCdaUser    ="";
		String strCdaPass    ="";
		String strSesso      =""; 
		String strPrivacy    ="";
		String strDesNote    ="";

		if(Utils.isEmpty(token)){
			strDesToken = "";
		} else {
			strDesToken = "strDesToken=" + token;
		}
		
		if(Utils.isEmpty(login)){
			strCdaUser = "";
		} else {
			strCdaUser = "strCdaUser=" + URLEncoder.encode(login, "UTF-8");
		}

		if(Utils.isEmpty(password)){
			strCdaPass = "";
		} else {
			strCdaPass = "strCdaPass=" + URLEncoder.encode(password, "UTF-8");
		}
		
		if(Utils.isEmpty(surname)){
			strDesCognome = "";
		} else {
			strDesCognome = "strDesCognome=" + URLEncoder.encode(surname, "UTF-8");
		}
		
		if(Utils.isEmpty(name)){
			strDesNome = "";
		} else {
			strDesNome = "strDesNome=" + URLEncoder.encode(name, "UTF-8");
		}
		
		if(Utils.isEmpty(email)){
			strEmail = "";
		} else {
			strEmail = "strEmail=" + URLEncoder.encode(email, "UTF-8");
		}

		// sex and privacy, like the token, are appended without URL encoding, so their values must
		// contain no reserved query characters.
		if(Utils.isEmpty(sex)){
			strSesso = "";
		} else {
			strSesso = "strSesso=" + sex;
		}	

		if(Utils.isEmpty(privacy)){
			strPrivacy = "";
		} else {
			strPrivacy = "strPrivacy=" + privacy;
		}

		if(Utils.isEmpty(note)){
			strDesNote = "";
		} else {
			strDesNote = "strDesNote=" + URLEncoder.encode(note, "UTF-8");
		}
		
		// Fragments are sent in this fixed order; skipped ones simply close up the gap.
		return call("RegistrazioneUtente",strDesToken,strDesCognome,strDesNome,strEmail,strCdaUser,strCdaPass,strSesso,strPrivacy,strDesNote);

	}
	
	/**
	 * Sends only the token. The same unencoded-token rule applies here and in getParameters.
	 */
	public static String getDataInit(String token)
	{
		String strDesToken = "strDesToken=" + token;
		return call("getDataInitJson", strDesToken);
	}
	
	public static String getParameters(String token)
	{
		String strDesToken = "strDesToken=" + token;
		return call("getParameters", strDesToken);
	}

	/**
	 * dataUpdate is always encoded, so a null date throws NullPointerException. The throws
	 * Exception clause also lets UnsupportedEncodingException escape.
	 */
	public static String getInfoJson(String token,String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getInfoJson", strDesToken,strDataUpdate);
		
	}
	
	/**
	 * Same token-plus-date request as getInfoJson; only the operation name differs, and the same
	 * holds for each getList method below.
	 */
	public static String getListBibliografieJson(String token,String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListBibliografieJson", strDesToken,strDataUpdate);
		
	}
	
	public static String getListPatologieTrattamentiPubbJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListPatologieTrattamentiPubbJson", strDesToken,strDataUpdate);	
		
	}
	
	public static String getListNewsJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListNewsJson", strDesToken,strDataUpdate);	
		
	}
	
	public static String getListCategorieJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListCategorieJson", strDesToken,strDataUpdate);	
		
	}
	
	
	public static String getListLineeGuidaAllegatiJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListLineeGuidaAllegatiJson", strDesToken,strDataUpdate);	
	}
	
	
	public static String getListNewsCategorieJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListNewsCategorieJson", strDesToken,strDataUpdate);	
		
	}
	
	
	public static String getListPatologieJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListPatologieJson", strDesToken,strDataUpdate);	
		
	}
	
	
	public static String getListTrattamentiJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListTrattamentiJson", strDesToken,strDataUpdate);	
		
	}
	
	
	public static String getListLineeGuidaJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListLineeGuidaJson", strDesToken,strDataUpdate);	
		
	}
	
	
		
	/**
	 * As above, a null dataUpdate throws before the request is built.
	 */
	public static String getListEsamiJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListEsamiJson", strDesToken,strDataUpdate);	
			
	}
	
	
	public static String getListSintomiJson(String token, String dataUpdate) throws Exception
	{
		//-------------------------------------------------------------
		// 1. get token
		//-------------------------------------------------------------
		String strDesToken = "strDesToken="+token;
		//-------------------------------------------------------------
		// 2. get lastupdate
		//-------------------------------------------------------------
		String strDataUpdate = "strDataUpdate="+URLEncoder.encode(dataUpdate, "UTF-8");
		
		return call("getListSintomiJson", strDesToken,strDataUpdate);	
			
	}
	
	
	/**
	 * Builds "BASE/method?" followed by each non-empty fragment and "&", then drops the final
	 * character. It runs the GET synchronously and returns the body, or "" on a protocol or I/O
	 * failure.
	 */
	private static String call (String method, String...stringParams)
	{
		// the system property coremed.api.url points the app at another host, such as a local stand-in
		String request = String.format("%s/%s?",System.getProperty("coremed.api.url", API_URL),method);		
		for(String param: stringParams)
		{
			// Example: call("getParameters", "strDesToken=T") builds
			// "BASE/getParameters?strDesToken=T&", and the substring below drops the trailing "&".
			// If every fragment is empty, the dropped character is the "?", leaving
			// "BASE/getParameters".
			request += (Utils.isEmpty(param)?"":String.format("%s&", param));
		}

		// remove last &
		request = request.substring(0, request.length()-1);

		// call
		HttpClient httpclient = new DefaultHttpClient();
		// HttpGet parses the string as a URI. A value with illegal characters throws
		// IllegalArgumentException here, and the catch blocks below do not handle it.
		HttpGet httpget = new HttpGet(request);
		HttpParams params = new BasicHttpParams();
		params.setParameter("reference_id", "XXXX");
		// Turns off the Expect: 100-continue handshake so the client does not wait for an interim
		// response.
		params.setBooleanParameter("http.protocol.expect-continue", false);
		httpget.setParams(params);
		
		// Stays empty if either catch below runs, so callers must treat "" as a failed call.
		String responseString = "";
		
		try {
			Log.d(LOG_TAG, "httpget.execute");
		    // Blocks until the server answers, so callers must not invoke these methods on the UI
		    // thread.
		    HttpResponse response = httpclient.execute(httpget);
		    Log.d(LOG_TAG, "OK");
		    
		    HttpEntity responseEntity = response.getEntity();
		    // The status code is not inspected. Whatever body the server returns, including on an
		    // HTTP error, is passed to the caller as the result.
		    responseString = Utils.streamToString(responseEntity.getContent());
		} catch (ClientProtocolException e) {
			// Only the exception type is logged; the message and stack trace are dropped.
			Log.e(LOG_TAG, "clientProtocolException");
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException");
		}
		return responseString;


	}	
}
