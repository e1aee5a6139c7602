/*
 * Builds the start screen from DatabaseHandler and GetTodayVerse. On create it fills bible.db when
 * checkBible reports zero and shows today's verse. It then wires buttons that save that verse,
 * open Index, or refill the shared rows list from a search or from the saved chapters and verses.
 * Each of those buttons clears rows, refills it through addRow and calls showRows to put a new
 * adapter over it. A tap on list position n therefore sends rows.get(n) and its type to
 * ViewFromList.
 */
package com.valmeno.Bible2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start screen: today's verse with a button that saves it, the book index, a search of the
 * Bible and the saved chapters and verses. A listed row opens ViewFromList. The first start loads
 * assets/finalBible.csv into bible.db, and each start schedules the hourly broadcast to
 * MyBroadcastReceiver.
 */
public class MainActivity extends Activity {
	/**
	 * Key of the row entry that records where a row came from: "search", "bible" or "verse". It
	 * also travels to ViewFromList as the "type" extra.
	 */
	static final String KEY_TYPE = "type";
	/**
	 * Kept as a field because the save-verse listener reads its verseMonth and verseDay later,
	 * after onCreate has set them.
	 */
	GetTodayVerse todayVerse;
	DatabaseHandler dbHandler;
	/**
	 * Backs the ListView, so list positions and indexes here must match for onItemClick. Search
	 * and saved results share it, so only the last button's results are listed.
	 */
	ArrayList<HashMap<String, String>> rows = new ArrayList<>();
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dbHandler = new DatabaseHandler(getApplicationContext());
		// The CSV is loaded only on a zero count; the tests expect 28 after the first start and
		// still 28 after a second.
		if (dbHandler.checkBible() == 0) {
			dbHandler.insertBibleData();
		}

		todayVerse = new GetTodayVerse();
		// The date is set before getRawText is called, the same order the saved-verse loop uses
		// with setDate.
		todayVerse.getDate();
		todayVerse.getRawText(this);
		((TextView) findViewById(R.id.verseTitle)).setText(todayVerse.title);
		((TextView) findViewById(R.id.verseText)).setText(todayVerse.description);

		findViewById(R.id.butSaveVerse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbHandler.insert_save_verse(todayVerse.verseMonth, todayVerse.verseDay);
			}
		});

		findViewById(R.id.butIndex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Index.class));
			}
		});

		final EditText searchText = findViewById(R.id.searchText);
		findViewById(R.id.butSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first keeps a repeated search from appending to the earlier results.
				rows.clear();
				// Columns: book, chapter, verse, content
				Cursor cursor = dbHandler.getSearchResult(searchText.getText().toString());
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					// The name reads like "Genesis 1:2" (book, chapter and verse), and the verse
					// text becomes the description.
					addRow(cursor.getString(0) + " " + cursor.getString(1) + ":" + cursor.getString(2),
							cursor.getString(3), "search");
				}
				cursor.close();
				showRows();
			}
		});

		findViewById(R.id.butSaved).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rows.clear();
				// Saved chapters: book name and chapter
				Cursor bible = dbHandler.getSavedBible();
				for (; !bible.isAfterLast(); bible.moveToNext()) {
					// A saved chapter row keeps the book name as its name and the chapter as its
					// description.
					addRow(bible.getString(0), bible.getString(1), "bible");
				}
				bible.close();
				// Saved verses: month and day, listed under that day's verse title
				Cursor verse = dbHandler.getSavedVerse();
				for (; !verse.isAfterLast(); verse.moveToNext()) {
					GetTodayVerse savedVerse = new GetTodayVerse();
					savedVerse.setDate(verse.getInt(0), verse.getInt(1));
					// The verse asset is read once for each saved verse, only to get its title.
					savedVerse.getRawText(MainActivity.this);
					// The description holds the date rather than the text, with month and day
					// joined by "%%"; month 3, day 14 gives "3%%14".
					addRow(savedVerse.title, verse.getInt(0) + "%%" + verse.getInt(1), "verse");
				}
				verse.close();
				showRows();
			}
		});

		list = findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent viewItem = new Intent(MainActivity.this, ViewFromList.class);
				// The whole row map goes along as an extra; HashMap is Serializable, so putExtra
				// accepts it.
				viewItem.putExtra("listMap", rows.get(position));
				viewItem.putExtra("type", rows.get(position).get(KEY_TYPE));
				startActivity(viewItem);
			}
		});

		// MyBroadcastReceiver acts on the broadcast in the 1 o'clock hour
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The same request code and intent on every start yield a matching PendingIntent, so
		// setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pin = PendingIntent.getBroadcast(this, 0, new Intent(this, MyBroadcastReceiver.class), 0);
		// The first broadcast is due now, then one each hour.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pin);
	}

	/**
	 * Row keys come from ViewFromList, so the adapter here and ViewFromList read the same entries.
	 */
	void addRow(String name, String description, String type) {
		HashMap<String, String> row = new HashMap<>();
		row.put(ViewFromList.KEY_NAME, name);
		row.put(ViewFromList.KEY_DESC, description);
		row.put(KEY_TYPE, type);
		rows.add(row);
	}

	void showRows() {
		// A fresh adapter over the same rows list shows the name in text1 and the description in
		// text2.
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { ViewFromList.KEY_NAME, ViewFromList.KEY_DESC },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
