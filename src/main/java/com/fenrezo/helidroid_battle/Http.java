/*
 * Fetches a web page over HTTP GET with Apache HttpClient and returns its body as a string.
 */
package com.fenrezo.helidroid_battle;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Http {
	
 
	/**
	 * The URL is built as url followed by the URL-encoded param, so url must already end where the
	 * value belongs; for example, param "a b" is appended as "a+b". Connecting is limited to 6000
	 * ms and each socket read to 7000 ms. Each line read gets "\n" appended, so line endings come
	 * back normalized. On any exception the error is logged and the text read so far is returned,
	 * which is "" if the failure happens before the first line. The reader uses the platform
	 * default charset.
	 */
	public static String getPage(String url,String param) {
		StringBuffer page = new StringBuffer("");
		BufferedReader in = null;
		try {
		HttpGet httpget = new HttpGet();
		URI uri = new URI(url+URLEncoder.encode(param, "UTF8"));
		httpget.setURI(uri);
	    HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
		HttpConnectionParams.setSoTimeout(httpParameters, 7000);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		// Appel à l'URL
		HttpResponse reponse = httpclient.execute(httpget);
		InputStream contenu = reponse.getEntity().getContent();
		in = new BufferedReader(new InputStreamReader(contenu));
		String ligneCodeHTML = in.readLine();
		while (ligneCodeHTML != null) 
		{
		page.append(ligneCodeHTML); 
		page.append("\n");
		ligneCodeHTML = in.readLine();
		}
		} catch (Exception e) {
			Log.e("Heli","erreur : "+e.getMessage());
		
		} finally {
			try {
			if (in != null) in.close();
			} catch (IOException e) {
				Log.e("Heli","erreur"+e.getMessage());
			}
		}
		return page.toString();

	}
	
}
