/*
 * A started service that refreshes the widgets whose ids arrive in the intent's
 * EXTRA_APPWIDGET_IDS extra. For each id it loads today's verse and puts its title and description
 * into a fresh widget layout. It also sets a tap handler that sends ACTION_APPWIDGET_UPDATE back
 * to MyWidgetProvider with the same ids, and then stops itself. The ids that the manager reports
 * for the provider are only logged, next to the intent's count.
 */
package com.valmeno.Bible2;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class UpdateWidgetService extends Service {
	private static final String LOG = "com.valmeno.Bible2";
		@Override
		    public void onCreate() {
		        super.onCreate();
		    }
		 
		     @Override
		     public IBinder onBind(Intent intent) {
		         // Returning null means clients cannot bind; the service is used only through
		         // start requests handled in onStart.
		         return null;
		     }
		 
		     @Override
		     public void onStart(Intent intent,int startId) {

	                Log.i(LOG, "Called");
	                // Getting the widget 
	                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	                
	                // Getting Widget Id
	                int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
	                ComponentName myWidget = new ComponentName(getApplicationContext(), MyWidgetProvider.class);
	                int[] allWidgetIds = appWidgetManager.getAppWidgetIds(myWidget);    
	                
	                // The starting intent must carry EXTRA_APPWIDGET_IDS; both this length read
	                // and the loop below depend on that array.
	                Log.w(LOG, "From Intent" + String.valueOf(ids.length));
	                Log.w(LOG, "Direct" + String.valueOf(allWidgetIds.length));
	                
	                // Each widget gets its own RemoteViews, and the verse is loaded again on every
	                // pass.
	                for(int widgetId : ids){
	                    // Remote view
	                    RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(),R.layout.widget_layout);
	                    
	                    
		                // Change Content
	                    Context cont = getApplicationContext();
	                    GetTodayVerse todayVerse = new GetTodayVerse();
	                    todayVerse.getDate();
	                    todayVerse.getRawText(cont);
	                    			
	                    views.setTextViewText(R.id.update, todayVerse.title);
	                    views.setTextViewText(R.id.detail, todayVerse.description);
	                    
	                 // Register an onClickListener
	                    Intent clickIntent = new Intent(getApplicationContext(),
	                            MyWidgetProvider.class);
	                 
	                    clickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	                    // The full id array is attached, so a tap on any one widget asks for all
	                    // of these ids to be refreshed.
	                    clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
	                            ids);
	                  
	                    // With request code 0 and FLAG_UPDATE_CURRENT, every pass gets the same
	                    // PendingIntent and refreshes its extras rather than creating a new one.
	                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
	                            getApplicationContext(), 0, clickIntent,
	                            PendingIntent.FLAG_UPDATE_CURRENT);
	                    views.setOnClickPendingIntent(R.id.layout, pendingIntent);
	                    // The detail text gets the handler as well as the root layout, so a tap on
	                    // the text also triggers a refresh.
	                    views.setOnClickPendingIntent(R.id.detail, pendingIntent);
	                    
		                    
	                    // Update the widget
	                    appWidgetManager.updateAppWidget(widgetId, views);
	                  }
		        // Stop the service
		        stopSelf();
		    }
		}
