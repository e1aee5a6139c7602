package com.valmeno.Bible2;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The book index: the books as groups, in the order of assets/bible.txt, and each book's chapters
 * as their children. A chapter opens DisplayDetailContains with the 0-based book and the 1-based
 * chapter.
 */
public class Index extends ExpandableListActivity {
	static final String KEY_NAME = "name";
	String[] books;
	String[][] chapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		books = getResources().getStringArray(R.array.books);
		chapters = new String[books.length][];
		List<Map<String, String>> groupData = new ArrayList<>();
		List<List<Map<String, String>>> childData = new ArrayList<>();
		for (int i = 0; i < books.length; i++) {
			// Chapter names are stored in a string array named after the book, as
			// DisplayDetailContains reads them
			int res = getResources().getIdentifier("_" + books[i].replace(" ", "_"), "array", getPackageName());
			chapters[i] = getResources().getStringArray(res);
			groupData.add(Collections.singletonMap(KEY_NAME, books[i]));
			List<Map<String, String>> children = new ArrayList<>();
			for (String chapter : chapters[i]) {
				children.add(Collections.singletonMap(KEY_NAME, chapter));
			}
			childData.add(children);
		}
		String[] from = { KEY_NAME };
		int[] to = { android.R.id.text1 };
		setListAdapter(new SimpleExpandableListAdapter(this,
				groupData, android.R.layout.simple_expandable_list_item_1, from, to,
				childData, android.R.layout.simple_list_item_1, from, to));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent viewChapter = new Intent(this, DisplayDetailContains.class);
		viewChapter.putExtra("header", groupPosition);
		viewChapter.putExtra("headerString", books[groupPosition]);
		viewChapter.putExtra("child", childPosition + 1);
		viewChapter.putExtra("childString", chapters[groupPosition][childPosition]);
		startActivity(viewChapter);
		return true;
	}
}
