/*
 * Shows one chapter of verse text in a WebView, picked by intent extras: a book name, a 1-based
 * chapter number and a chapter label. displayData loads the verses for the current book and
 * chapter from DatabaseHandler, joins them with "<br>" and renders them as HTML. The previous,
 * next and chapter-picker buttons change child and childString and then call displayData again,
 * using chapter labels from a string array resource named after the book. A floating menu shares
 * the chapter text or saves the book and chapter after chkData finds no duplicate, and an ad
 * banner stays hidden until an ad loads.
 */
package com.valmeno.Bible2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valmeno.floatingmenu.FloatingActionButton;
import com.valmeno.floatingmenu.FloatingActionMenu;
import com.valmeno.floatingmenu.SubActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DisplayDetailContains extends Activity {

    String title = "";
    String headerString="";
    String childString="";
    String englishHeaderString="";
    /**
     * The label at index i belongs to chapter i+1, so the current chapter's label is
     * childItemNames[child-1].
     */
    String [] childItemNames={""};
    Context context;
    private AdView adView;
    /**
     * Holds the current chapter's verses joined by "<br>". displayData rebuilds it, and the share
     * action reads it.
     */
    String body ="";
    byte[] buffer;
    InputStream ims;
    int size;
    /**
     * A book index from the intent; only parseText reads it.
     */
    int header;
    /**
     * A 1-based chapter number. Navigation keeps childString equal to childItemNames[child-1].
     */
    int child;
    Button index;
    Button chapter;
    Button next;
    Button prev;
    LinearLayout layout;
    HashMap<String,String> cache;
    
    private Context mContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_details);
        context = getApplicationContext();
        // Both values default to 0 when the extra is absent.
        header = getIntent().getIntExtra("header", 0);
        child = getIntent().getIntExtra("child", 0);
        childString = getIntent().getStringExtra("childString");
        headerString = getIntent().getStringExtra("headerString");
        size = 0;
        // This runs before childItemNames is loaded; displayData needs only headerString, child
        // and childString.
        displayData();
        // Chapter names are stored in a string array named after the book
        String arrayName="_"+headerString.replace(" ", "_");
        // Spaces become underscores behind a leading underscore, so a book "A B" looks up array
        // "_A_B". An unknown name returns id 0, and getStringArray then throws
        // Resources.NotFoundException.
        int arrayId=getResources().getIdentifier(arrayName,"array",getPackageName());
        childItemNames = getResources().getStringArray(arrayId);
        
        ImageView fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_new_light));
        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew)
                .build();
        SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this);
        ImageView shareIcon = new ImageView(this);
        ImageView saveIcon = new ImageView(this);
        
        shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share));
        saveIcon.setImageDrawable(getResources().getDrawable(R.drawable.save));
        
        // One builder makes both sub-buttons; each build() uses the content view set just before
        // it.
        FloatingActionMenu rightLowerMenu = new FloatingActionMenu.Builder(this)
        .addSubActionView(subButtonBuilder.setContentView(shareIcon).build())
        .addSubActionView(subButtonBuilder.setContentView(saveIcon).build())
        .attachTo(rightLowerButton)
        .build();
        
        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {

                // Rotate the icon of rightLowerButton 45 degrees clockwise
                fabIconNew.setRotation(0);
                // The icon is reset to 0 first so the animation always runs from 0 to 45 degrees.
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {

                // Rotate the icon of rightLowerButton 45 degrees counter-clockwise
                fabIconNew.setRotation(45);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }
        });
        saveIcon. setOnClickListener(new View.OnClickListener() {
     	   @Override
			public void onClick(View v) {
     		    DatabaseHandler dbHandler;
     		    dbHandler = new DatabaseHandler(getApplicationContext());
				// Reads every saved book and chapter pair so chkData can look for the current one.
				Cursor checkData = dbHandler.getSavedBible();
				checkData.moveToFirst();
				// chkData returns true only when the pair is not yet saved, so true leads to an
				// insert.
				boolean status = chkData(checkData);
				checkData.close();
				if(status)
				{
			           // The chapter is stored as text, for example child 3 becomes "3", matching
			           // how chkData compares it.
			           dbHandler.insert_save_bible(headerString,""+ child);
				}
				else
				{
					Toast.makeText(DisplayDetailContains.this, "Already Saved !!!", Toast.LENGTH_SHORT).show();
				}
				// Closes the database the helper left open for the getSavedBible cursor.
				dbHandler.close();
    	   }
        });
        
        shareIcon. setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
    		   Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");
			    // The "<br>" separators are removed so the shared text carries no HTML tags.
			    String shareBody = body.replace("<br>","");
			    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bible - "+headerString);
			    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			    startActivity(Intent.createChooser(sharingIntent, "Share via"));
    	   }
        });
        
        index = findViewById(R.id.butIndex);
        index.setOnClickListener(new View.OnClickListener() {
     	   @Override
			public void onClick(View v) {
			Intent viewChapter = new Intent(DisplayDetailContains.this, Index.class);
			startActivity(viewChapter);
    	   }
        });
        
        chapter = findViewById(R.id.butChapter);
        chapter.setOnClickListener(new View.OnClickListener() {
     	   @Override
			public void onClick(View v) {
     		    // Preselects the current chapter's item; child 3 selects index 2.
     		    int checkedChapter = child-1;
	        	AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
	    		alert.setTitle("Select Versions");
	    		alert.setSingleChoiceItems(childItemNames,checkedChapter,new DialogInterface.OnClickListener() {                    
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
        		            // which is 0-based, so which 0 becomes chapter 1.
        		            child = which+1;
        		            childString = childItemNames[which];
        		            getRawdata(context);
        		            // Redraws from the database with the newly chosen chapter.
        		            displayData();
        				dialog.dismiss();
                        }
                });
	    		alert.setCancelable(true);
	    		alert.show();
    	   }
        });
        
        prev = findViewById(R.id.butPrev);
        prev.setOnClickListener(new View.OnClickListener() {
     	   @Override
			public void onClick(View v) {

     		   // Works only from chapter 2 upward. Going from child 4 to 3 reads the label at
     		   // childItemNames[2].
     		   if (child>1 && childItemNames.length>0) {
            	   child--;
           		   System.out.println("length:"+childItemNames.length);
           		   System.out.println("Child:"+child);
           		   childString = childItemNames[child - 1];
           		   displayData();
			   }
    	   }
        });
        
        next = findViewById(R.id.butNext);
        next.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v)
        	{
			   // Works only when a label exists for the next chapter. The label is read before
			   // incrementing, so child 3 reads childItemNames[3] and becomes chapter 4; with 10
			   // labels, chapter 10 is the last one reached.
			   if (childItemNames.length>child) {
				   childString = childItemNames[child];
				   child++;
				   displayData();
			   }
           }
        });
       
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.dailyverseAdUnit));
        // The banner is added but hidden (GONE), so it takes no space until onAdLoaded makes it
        // visible.
        layout = findViewById(R.id.details_advert);
        layout.addView(adView);
        layout.setVisibility(View.GONE);
        // Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
		    @Override
			public void onAdLoaded() {
		      super.onAdLoaded();
		      layout.setVisibility(View.VISIBLE);
		    }
		});
		
    }
    
/**
 * Scans from the cursor's current row, which must be the first, and returns false on the first row
 * whose column 0 equals headerString and column 1 equals child as text. An empty cursor or no
 * match returns true.
 */
public boolean chkData(Cursor checkData) {
	if(checkData.getCount()>0){
			do{
			String dheader = checkData.getString(0);
			String dchild = checkData.getString(1);
			if(dheader.equals(headerString)&&dchild.equals(""+child))
					return false;
			
			}while(checkData.moveToNext());
	}
	return true;
}

    public void displayData()
    {
        mContext = getApplicationContext();
        // A new helper is opened on each redraw and closed once its cursor has been read.
        DatabaseHandler dbHandler = new DatabaseHandler(mContext);

        // The book name is upper-cased because getbible compares it with upper(BOOK_NUMBER).
        Cursor listCursor = dbHandler.getbible(headerString.toUpperCase(),""+child);
        listCursor.moveToFirst();
        // Reset on each call so verses from the previous chapter do not carry over.
        body="";
        // The first row is skipped
        while(listCursor.moveToNext())
        {
            body = body + listCursor.getString(0) + "<br>";
        }
        listCursor.close();
        dbHandler.close();

        String mimeType = "text/html";
        String encoding = "utf-8";
        // The chapter label becomes the heading, and the run of trailing "<br>" adds blank space
        // after the last verse.
        String htmlText = "<h2>" + childString + "</h2><p align='justify'>" +body+ "</p><br><br><br><br><br><br><br>";

        WebView detailsWebView = findViewById(R.id.details_webView);
        detailsWebView.getSettings().setBuiltInZoomControls(true);
        detailsWebView.getSettings().setSupportZoom(true);
        detailsWebView.getSettings().setDisplayZoomControls(false);
        detailsWebView.clearCache(true);
        detailsWebView.clearHistory();
        // An empty page is loaded right before the chapter HTML, after the cache and history have
        // been cleared.
        detailsWebView.loadData("",mimeType,encoding);
        detailsWebView.loadData(htmlText, mimeType,encoding);
    }
    
    /**
     * Reads the whole bible.txt asset into a buffer sized by available(), decodes it with the
     * platform default charset and passes it to parseText. An OutOfMemoryError is caught and
     * ignored.
     */
    public void getRawdata(Context context)
    {
        AssetManager assets = context.getAssets();
        String rawtxt="";
        try
        {
           ims = assets.open("bible.txt");
           size=ims.available();
           buffer= new byte[size];
           ims.read(buffer);
           rawtxt = new String(buffer);
           ims.reset();
           ims.close();
           parseText(rawtxt);
           System.gc();
           Runtime.getRuntime().gc();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
        }
    }
    
    /**
     * Splits the text into sections on "!@#" and takes section header, then takes the part after
     * its first "%%!". It then splits that on "%%%%" and takes piece child. An index beyond any
     * split's length throws ArrayIndexOutOfBoundsException.
     */
    public void parseText(String rawtxt)
    {    	
	    String header_text=rawtxt.split("!@#")[header];
	    String child_text=header_text.split("%%!")[1].trim();
	    String tst=child_text.split("%%%%")[child].trim();
    }
    
    @Override 
    protected void onResume() {
	       super.onResume();
	       // Asks for garbage collection each time the activity comes back to the foreground.
	       System.gc();
	}
    
    @Override
	 public void onBackPressed() {
		 // Starts MainActivity, then lets super.onBackPressed finish this screen.
		 Intent intent = new Intent(this, MainActivity.class);
		 startActivity(intent);
		 super.onBackPressed();
	}


}
