/*
 * Holds a month and day and loads the title and description for that date from the verses.txt
 * asset. getDate or setDate must run before getRawText, because parseText uses verseMonth-1 and
 * verseDay-1 as indexes; with the default 0 it would index -1 and throw.
 */
package com.valmeno.Bible2;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTodayVerse
{
	public int verseMonth;
	public int verseDay;
	public String title;
	public String description;
	
	GetTodayVerse()
	{
		
	}
	
	public void getRawText(Context context)
	{
		AssetManager assets = context.getAssets();
		try {
			InputStream ims = assets.open("verses.txt");
			int size=ims.available();
			byte [] buffer = new byte[size];
			ims.read(buffer);
			ims.close();
			String verses=new String(buffer);
			parseText(verses);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void parseText(String rawtxt)
	{
		// Example: for March 5 the parser takes "!@#" section 2, then "%%%%" piece 4, and reads
		// its "~~!" fields 1 and 2.
		String monthWise=rawtxt.split("!@#")[verseMonth-1];
		String verses=monthWise.split("%%!")[1].trim();
		verses=verses.split("%%%%")[verseDay-1].trim();
		title=verses.split("~~!")[1].trim();
		description=verses.split("~~!")[2].trim();
	}
	
	public void getDate()
	{
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));// Current month
		verseMonth=month;
		int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));// Current Day
		verseDay=day;
	}
	
	public void setDate(int mnth,int day)
	{
		verseMonth=mnth;
		verseDay=day;
	}

}
