/*
 * Collects JavaScript error reports from a WebView and passes them to CrashHandler as js
 * exceptions. getInstance creates at most one object per WebView and records the creating thread's
 * stack and the view's content description. The object is then exposed to page scripts through its
 * JavascriptInterface methods. reportJSException drops a report equal to the previous one, formats
 * the JSON fields with parseReport, and joins the JS stack, the fields and the saved Java stack
 * into one text. parseReport leaves the JS stack in a field that reportJSException reads right
 * afterwards, so the two must run in that order.
 */
package com.netease.nis.bugrpt;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import org.json.JSONObject;

public class H5JavaScriptInterface {
	
	/**
	 * Maps each interface object to its WebView; lookups by view scan the values, and this class
	 * never removes entries.
	 */
	private static HashMap interfaces = new HashMap();
	
	// Last JS Exception, used for filtering
	private String lastReport = null;
	
	// the thread information
	private Thread thread = null;
	// Java stack trace captured when the interface was created
	private String javaStackTrace = null;
	// content description of the WebView
	private String webDescription = null;

	// JS stack trace of the last parsed report
	private String jsStackTrace = null;

	
	private static String getWebDescription(WebView view) {
		return "" + view.getContentDescription();
	}
	
	/**
	 * Each field is read with getString or getLong, which throw on a missing key, so the catch
	 * returns whatever lines were built up to that point.
	 */
	private String parseReport(String report) {
		String result = null;
		
		if (report == null || report.length() <= 0)
			return null;
		
        jsStackTrace = null; // 没有 stacktrace 的报告不带上一份的
        StringBuffer reportSb = new StringBuffer();
        JSONObject jsonErrorReport = null;
        
        try {
        	jsonErrorReport = new JSONObject(report);

        	String projectRoot = jsonErrorReport.getString("projectRoot");
        	if (projectRoot == null) return null;
        	reportSb.append("[projectRoot] = " + projectRoot + "\n");
        	
        	String context = jsonErrorReport.getString("context");
        	if (context == null) return null;
        	reportSb.append("[context] = " + context + "\n");
            
        	String url = jsonErrorReport.getString("url");
        	if (url == null) return null;
            reportSb.append("[url] = " + url + "\n");
            
            String userAgent = jsonErrorReport.getString("userAgent");
            if (userAgent == null) return null;
            reportSb.append("[userAgent] = " + userAgent + "\n");
            
            
            String language = jsonErrorReport.getString("language");
            if (language == null) return null;
            reportSb.append("[language] = " + language + "\n");
            
            
            String name = jsonErrorReport.getString("name");
            // A JSON null name arrives as the text "null" and rejects the whole report.
            if (name == null || name.equals("null")) return null;
            reportSb.append("[name] = " + name + "\n");
            

            String stacktrace = jsonErrorReport.getString("stacktrace");
            if (stacktrace == null) return null;
            // The stack goes into jsStackTrace instead of the builder, so reportJSException can
            // place it first.
            jsStackTrace = stacktrace  + "\n" ;
            
            String file = jsonErrorReport.getString("file");
            if (file == null) return null;
            reportSb.append("[file] = " + file + "\n");
            
            
            long lineNumber = jsonErrorReport.getLong("lineNumber");
            // Negative line or column numbers reject the whole report.
            if (lineNumber < 0) return null;
            reportSb.append("[lineNumber] = " + Long.toString(lineNumber) + "\n");
            
            long columnNumber = jsonErrorReport.getLong("columnNumber");
            if (columnNumber < 0) return null;
            reportSb.append("[columnNumber]  = " + Long.toString(columnNumber) + "\n");
        } catch (Exception e) {
        	
        }
        // on a parse error the fields gathered so far are still returned
        result = reportSb.toString();
		
		return result;
	}
	
	private static String getStackTrace(Thread t) {
		if (null == t) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		final StackTraceElement[] stackTrace = t.getStackTrace();
		// Starts at index 2 to drop the first two frames, and skips any frame whose text contains
		// bugrpt.
		for (int i = 2; i < stackTrace.length; ++i) {
			StackTraceElement stackTraceElement = stackTrace[i];
			if (stackTraceElement.toString().contains("bugrpt")) {
				continue;
			}
			sb.append(stackTraceElement.toString()).append("\n");
		}
		return sb.toString();
	}
	
	private H5JavaScriptInterface() {
		
	}
	
	public static H5JavaScriptInterface getInstance(WebView view) {
		// A view that is already registered gets null, so a second call for the same view creates
		// nothing.
		if (interfaces.values().contains(view)) {
			return null;
		}
		
		H5JavaScriptInterface instance = new H5JavaScriptInterface();
		interfaces.put(instance, view);
		
		// The Java stack is taken on the calling thread at creation time, not when a report later
		// arrives.
		instance.thread = Thread.currentThread();
		Thread t = instance.thread;
		instance.javaStackTrace = (null != t) ? getStackTrace(t) : null;
		
		instance.webDescription = getWebDescription(view);
		
		return instance;
	}



	@JavascriptInterface
	public void reportJSException(String report) {
		if (report == null) return;
		
		// 	Remove duplicated reports
		if (this.lastReport != null && this.lastReport.equals(report)) return;
		// Stored before parsing, so an identical report that parseReport rejects is also ignored
		// next time.
		this.lastReport = report;
		
		try {
	    	report = this.parseReport(this.lastReport);
	    	if (report == null) return;
	    	// The final text is the JS stack, then the field lines, then "javaStack:" and the
	    	// creation-time Java trace.
	    	report = jsStackTrace + report + "javaStack:" + javaStackTrace;
	        
	        // Handle JS Exception
	    	CrashHandler.getInstance().writeReport(report, "js", "exception");
		} catch (Exception e) {
			
		}
		
	}
	
	
	
	/**
	 * Accepts log text from the page and discards it.
	 */
	@JavascriptInterface
	public void printLog(String log) {
		
	}

}
