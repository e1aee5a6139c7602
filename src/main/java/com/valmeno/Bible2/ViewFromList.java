/*
 * Shows one list entry as an HTML page in a zoomable WebView. Name and description come from the
 * "listMap" extra, and the "type" extra decides the body. For "bible", the body is rows from
 * DatabaseHandler.getbible joined with line breaks. For "verse", the description gives the two
 * numbers passed to GetTodayVerse.setDate. For any other type, the description itself is used.
 */
package com.valmeno.Bible2;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;

public class ViewFromList extends Activity{
	public HashMap<String, String> map;
	static final String KEY_NAME = "name";
	static final String KEY_DESC = "description";

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	setContentView(R.layout.viewfromlist);
    	
    	// The intent must supply a HashMap under "listMap" with "name" and "description" keys, and
    	// a non-null "type" string, since contains is called on it below.
    	map = (HashMap<String, String>) getIntent().getSerializableExtra("listMap");
    	
    	WebView webView = findViewById(R.id.viewfromlist_webView);
    	DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());
    	String type = getIntent().getStringExtra("type");
    	String name = map.get(KEY_NAME);
    	String desc = map.get(KEY_DESC);
    	String mimeType = "text/html";
       String encoding = "utf-8";
       String body = "";
    	System.out.println("Type: " + type);
    	// The match uses contains, so any type string containing "bible" goes here, and "bible" is
    	// tested before "verse".
    	if(type.contains("bible")){
    	 Cursor listCursor = dbHandler.getbible(name.toUpperCase(), desc);
    	 listCursor.moveToFirst();
    	
    	while (listCursor.moveToNext()) {
            body += listCursor.getString(0) + "<br>";
        }
    	listCursor.close();
    	dbHandler.close();
    	}
    	else if(type.contains("verse")){
  
	        // Parse it according to the format
	        GetTodayVerse getverse = new GetTodayVerse();
	        // The description must be two integers joined by "%%"; for example "3%%16" gives
	        // setDate(3, 16). A missing part or non-numeric text throws before the page loads.
	        getverse.setDate(Integer.parseInt(desc.split("%%")[0]), Integer.parseInt(desc.split("%%")[1]));
	        getverse.getRawText(getApplicationContext());
	        body = getverse.description;
	        
    	}
    	else {
    		body = desc;
    	}
    	  // For example, name "John" with body "Text" yields "<h2>John</h2><p>Text</p>".
    	  String htmlText = "<h2>" + name + "</h2><p>" + body + "</p>";
    	    webView.getSettings().setBuiltInZoomControls(true);
    	    webView.getSettings().setSupportZoom(true);
    	    webView.getSettings().setDisplayZoomControls(false);
    	    webView.loadData(htmlText, mimeType, encoding);

         super.onCreate(savedInstanceState);       
         
    }
    /**
     * onCreate reassigns map from the intent, so a value set here before onCreate does not survive
     * it.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
	
    }

}
