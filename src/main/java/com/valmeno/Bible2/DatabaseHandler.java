/*
 * Manages the SQLite database "bible.db" through SQLiteOpenHelper, with four tables: a settings
 * table seeded with one row, two tables of saved items, and a verse-text table filled from a CSV
 * asset. The setting getters and setters each open the database, read or write the row with _id 1,
 * and close it again. The Cursor-returning queries leave the database open and hand back a cursor
 * already moved to its first row, so the caller closes the cursor. checkBible reports how many
 * verse rows exist, which lets a caller see whether insertBibleData has filled the verse table.
 */
package com.valmeno.Bible2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
 
    // Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "bible.db";

    // Table names
    private static final String TABLE_BIBLE_SETTING = "bible_setting";
    private static final String TABLE_VERSE_SAVE = "verse_save";
    private static final String TABLE_BIBLE_SAVE = "bible_save";
    /**
     * The setting getters write "bible_setting" directly in their SQL instead of using these
     * constants, so a renamed table must be changed in both places.
     */
    private static final String TABLE_BIBLE_TABLE = "bible_table";

    // Setting Table Columns names
    public final String B_ID = "_id";
    /**
     * onCreate's seed values and the set_setting_* methods use the literal strings "B_version" and
     * so on, so these values must stay equal to those literals.
     */
    public final String B_version = "B_version";
    public final String B_date = "B_date";
    public final String B_time = "B_time";
    public final String B_plan= "B_plan";
    
    // Saved Verse Table
    public final String VERSE_MONTH = "VERSE_MONTH";
    /**
     * Both columns are declared INT, so the month and day passed to insert_save_verse are stored
     * as integers.
     */
    public final String VERSE_DAY = "VERSE_DAY";
    
    // Saved Bible Table
    public final String BIBLE_MONTH = "BIBLE_MONTH";
    /**
     * insert_save_bible puts a book name into BIBLE_MONTH and a chapter number into BIBLE_DAY, so
     * readers take column 0 as the book and column 1 as the chapter.
     */
    public final String BIBLE_DAY = "BIBLE_DAY";

    // Bible Table
    public final String BOOK_NUMBER = "BOOK_NUMBER";
    /**
     * SQLite gives the declared type "string" NUMERIC affinity, so digit-only values are stored as
     * numbers. ORDER BY VERSE_NUMBER therefore puts 2 before 10, and a text parameter '3' still
     * matches a stored 3.
     */
    public final String CHAPTER_NUMBER= "CHAPTER_NUMBER";
    public final String VERSE_NUMBER= "VERSE_NUMBER";
    public final String CONTENT = "CONTENT";
    public final String CONTENT_EN= "CONTENT_EN";

    private final ArrayList<SettingData> setting_list = new ArrayList<>();
    /**
     * Kept so insertBibleData can reach the app's assets.
     */
    Context cont;
 
    public DatabaseHandler(Context context) {
        // The helper creates or upgrades the file only on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cont=context;
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is empty when the single seed row below is inserted, so that row gets _id 1,
        // the id every setting getter and setter targets.
        String CREATE_SETTING_TABLE = "CREATE TABLE " + TABLE_BIBLE_SETTING + "("
                + B_ID + " INTEGER PRIMARY KEY," + B_version + " string,"
                + B_date + " string,"+ B_time + " string,"+B_plan + " string"
                + ")";
        db.execSQL(CREATE_SETTING_TABLE);
        ContentValues cv = new ContentValues();
        // Defaults are stored as text, and the getters return them as strings, for example B_time
        // "10:15".
        cv.put("B_version","0" );
        cv.put("B_date","1" );
        cv.put("B_time","10:15" );
        cv.put("B_plan","3" );
        
        // B_ID is passed as the null-column hack, but cv is never empty, so it has no effect here.
        db.insert(TABLE_BIBLE_SETTING,B_ID, cv);
        
        // Saved verse table
        String CREATE_SAVE_TABLE = "CREATE TABLE " + TABLE_VERSE_SAVE
        		+ "(" + VERSE_MONTH +" INT," + VERSE_DAY + " INT"
        		+ ")";
        db.execSQL(CREATE_SAVE_TABLE);
        
        // Bible save table
        String CREATE_SAVE_TABLE_BIBLE = "CREATE TABLE " + TABLE_BIBLE_SAVE
        		+ "(" + BIBLE_MONTH +" String," + BIBLE_DAY + " String"
        		+ ")";
        db.execSQL(CREATE_SAVE_TABLE_BIBLE);
        
        // Bible table create
        String CREATE_BIBLE_TABLE = "CREATE TABLE " + TABLE_BIBLE_TABLE
        		+ "(" + BOOK_NUMBER +" string," + CHAPTER_NUMBER + " string,"
        		+VERSE_NUMBER + " string,"+CONTENT +" string,"+CONTENT_EN+ " string"
        		+ ")";
        // The verse table starts empty and stays so until insertBibleData runs.
        db.execSQL(CREATE_BIBLE_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Drop older table if existed
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_BIBLE_TABLE);
    	
    	// Bible table create
        String CREATE_BIBLE_TABLE = "CREATE TABLE " + TABLE_BIBLE_TABLE
        		+ "(" + BOOK_NUMBER +" string," + CHAPTER_NUMBER + " string,"
        		+VERSE_NUMBER + " string,"+CONTENT +" string,"+CONTENT_EN+ " string"
        		+ ")";
        // Only the verse table is dropped and recreated, so settings and saved items survive a
        // version change, but the verse text must be loaded again.
        db.execSQL(CREATE_BIBLE_TABLE);
    }
 
    // Getting a single settings row
    SettingData get_setting(int id) {
        // Returns the settings row whose _id equals id, read as strings apart from the id.
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_BIBLE_SETTING, new String[] { B_ID,
                B_version, B_date,B_time,B_plan }, B_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // When no row matches, moveToFirst leaves the cursor before the first row and the
        // getString calls below throw; only _id 1 is seeded.
        if (cursor != null)
            cursor.moveToFirst();
 
        SettingData setdata = new SettingData(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4));
        cursor.close();
        // Closing here forces the next caller to reopen through the helper.
        db.close();
        return setdata;
    }
    
    public void insertBibleData(){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Every CSV row goes into this one transaction, so the whole file is committed together
    	// instead of once per insert.
    	db.beginTransaction();
    	
    	BufferedReader reader = null;
		AssetManager assetManager = cont.getAssets();
		
		try {
			reader = new BufferedReader(new InputStreamReader(assetManager.open("finalBible.csv")));
			String mLine;
			
			try {
				mLine = reader.readLine();
				
				// Each line: book%%%chapter%%%verse%%%content%%%english content
				while (mLine != null) {	
					ContentValues cv1 = new ContentValues();
					// Each line is split once per field, and every double quote is stripped from
					// each value. A line with fewer than five "%%%"-separated parts throws
					// ArrayIndexOutOfBoundsException, which none of the handlers here catch.
					cv1.put(BOOK_NUMBER ,mLine.split( "%%%")[0].replace("\"", ""));
					cv1.put(CHAPTER_NUMBER,mLine.split( "%%%")[1].replace("\"", ""));
					cv1.put(VERSE_NUMBER ,mLine.split( "%%%")[2].replace("\"", ""));
					cv1.put(CONTENT ,mLine.split( "%%%")[3].replace("\"", ""));
					cv1.put(CONTENT_EN ,mLine.split( "%%%")[4].replace("\"", ""));
					db.insert(TABLE_BIBLE_TABLE, "",cv1);
					mLine = reader.readLine();
				}
				// The reader is closed only after the last line has been read.
				reader.close();
				
			} catch (IOException e1) {
				// After a read error the loop stops, and the rows already inserted are still
				// committed below.
				e1.printStackTrace();
			}
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Marking the transaction successful before endTransaction makes it commit rather than
		// roll back.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
    }
    
    public void set_setting_version(SettingData set_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("B_version",set_data.getVersion());
        // Only the seeded row _id 1 is changed; if that row is missing, nothing is updated.
        db.update(TABLE_BIBLE_SETTING,content,"_id=1",null);
        db.close();
        
    }
    public void set_setting_date(SettingData set_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("B_date",set_data.getDate());
        db.update(TABLE_BIBLE_SETTING,content,"_id=1",null);
        db.close();
    }
    public void set_setting_time(SettingData set_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("B_time",set_data.getTime());
        db.update(TABLE_BIBLE_SETTING,content,"_id=1",null);
        db.close();
    }
    public void set_setting_plan(SettingData set_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("B_plan",set_data.getPlan());
        db.update(TABLE_BIBLE_SETTING,content,"_id=1",null);
        db.close();
    }
    
    /**
     * Appends a row every time with no duplicate check, so the same month and day can be stored
     * more than once.
     */
    public void insert_save_verse(int month,int day)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	db.beginTransaction();
    	ContentValues cv = new ContentValues();
    	cv.put(VERSE_MONTH ,month);
    	cv.put(VERSE_DAY ,day);
        db.insert(TABLE_VERSE_SAVE, "",cv);
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
    }
    
    public void insert_save_bible(String book,String chapter)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	// A single insert is wrapped in its own transaction and committed at once.
    	db.beginTransaction();
    	ContentValues cv = new ContentValues();
    	cv.put(BIBLE_MONTH ,book);
    	cv.put(BIBLE_DAY ,chapter);
        db.insert(TABLE_BIBLE_SAVE, "",cv);
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
    }
    
    public String get_setting_version()
    {
        // Stays "" when no row has _id 1, so callers get an empty string rather than null.
        String version = "" ;
		SQLiteDatabase db = this.getReadableDatabase();
		// The one-statement read runs inside a transaction, which is marked successful and ended
		// before the database closes.
		db.beginTransaction();
		
        String query = "select B_version from bible_setting where _id = 1";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() != 0)
        {
        	cursor.moveToFirst();
        	version = cursor.getString(0);
        }
        cursor.close();
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
        
        return version;  
    }
    
    public String get_setting_date()
    {
        String date = "" ;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		
        String query = "select B_date from bible_setting where _id = 1";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() != 0)
        {
        	cursor.moveToFirst();
    		
    		date = cursor.getString(0);
        }
        cursor.close();
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
        
        return date;  
    }
    
    public String get_setting_time()
    {
        String time = "" ;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		
        String query = "select B_time from bible_setting where _id = 1";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() != 0)
        {
        	cursor.moveToFirst();
    		
    		time = cursor.getString(0);
        }
        cursor.close();
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
        
        return time;  
    }
    
    /**
     * Follows the same pattern as the other setting getters, for the B_plan column.
     */
    public String get_setting_plan()
    {
        String plan = "" ;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		
        String query = "select B_plan from bible_setting where _id = 1";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() != 0)
        {
        	cursor.moveToFirst();
    		
        	plan = cursor.getString(0);
        }
        cursor.close();
        db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
        
        return plan;  
    }
    
    public Cursor getbible(String title,String child)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The stored book name is upper-cased before comparing, so the caller must pass an
        // upper-case title. DisplayDetailContains does this with toUpperCase.
        String query = "select CONTENT from "+TABLE_BIBLE_TABLE+" where upper("+BOOK_NUMBER+") = ?"
				+" AND "+CHAPTER_NUMBER+" = ? ORDER BY "+ VERSE_NUMBER +" ASC";
        // Values are bound as parameters, so no title or chapter text is spliced into the SQL.
        Cursor cursor = db.rawQuery(query, new String[] { title, child });
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor getSearchResult(String searchTxt) {
        SQLiteDatabase db = this.getReadableDatabase();

        // SQLite LIKE ignores ASCII case by default, so "Love" also finds "love". Rows with
        // VERSE_NUMBER 0 are left out of the results.
        String query = "select * from "+TABLE_BIBLE_TABLE+" where ("+BOOK_NUMBER+" like ?"+" or "+CONTENT+" like ?)"+" and "+VERSE_NUMBER + "<> 0" ;
        // The search text is wrapped in wildcards, so "love" becomes "%love%". A % or _ typed by
        // the user also acts as a wildcard.
        String pattern = "%" + searchTxt + "%";

        Cursor cursor = db.rawQuery(query, new String[] { pattern, pattern });

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    
    public Cursor getSavedVerse()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns every saved verse row, in storage order, with no filter.
        String query = "select * from " + TABLE_VERSE_SAVE;
        
		Cursor cursor = db.rawQuery(query, null);
		
		if (cursor != null) {
				cursor.moveToFirst();
		}
		return cursor;
    }
    
    public Cursor getSavedBible()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns every saved book and chapter pair. DisplayDetailContains scans this cursor to
        // avoid saving the same pair twice.
        String query = "select * from " + TABLE_BIBLE_SAVE;
        
		Cursor cursor = db.rawQuery(query, null);
		
		if (cursor != null) {
				cursor.moveToFirst();
		}
		return cursor;
    }
    
    public int checkBible()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // count(*) always yields exactly one row, so 0 means the verse table is empty, as it is
        // after onCreate or onUpgrade.
        String query = "select count(*) from " + TABLE_BIBLE_TABLE;
        
		Cursor cursor = db.rawQuery(query, null);
		int count = 0;
		if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
		}
		db.close();
		return count;
    }
}
