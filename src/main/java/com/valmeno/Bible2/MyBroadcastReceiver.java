/*
 * Runs on each broadcast it receives, but acts only when the local hour is 1. In that case it
 * loads today's verse through GetTodayVerse, writes the verse title and description into every
 * MyWidgetProvider widget, and then calls shownotification. shownotification loads the verse again
 * on its own and posts a notification that opens MainActivity when tapped.
 */
package com.valmeno.Bible2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.Calendar;

public class MyBroadcastReceiver extends BroadcastReceiver{
	public NotificationManager myNotificationManager;
	 public static final int NOTIFICATION_ID = 1;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Calendar c = Calendar.getInstance();
		  // HOUR_OF_DAY runs 0–23 in the device's time zone, so the check below matches
		  // 01:00–01:59; every broadcast arriving in that hour repeats the update and the
		  // notification.
		  int mHour = c.get(Calendar.HOUR_OF_DAY);
		  System.out.println("Hour" + mHour);
		  
		  
		  // Refresh the widget and notify once during the 1 o'clock hour
		  if(mHour==1){
				GetTodayVerse todayVerse = new GetTodayVerse();
				// Same call order as the other callers use: a date step, then getRawText, after
				// which title and description are read.
				todayVerse.getDate();
				todayVerse.getRawText(context);
		  
		      AppWidgetManager appWidgetManager = AppWidgetManager
		              .getInstance(context);
		  
		      RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
		              R.layout.widget_layout);
		      
		      // Updating by ComponentName rather than by id applies these views to every instance
		      // of MyWidgetProvider at once.
		      ComponentName thisWidget = new ComponentName(context,
		      MyWidgetProvider.class);
		  
		  remoteViews.setTextViewText(R.id.update, todayVerse.title);
		  remoteViews.setTextViewText(R.id.detail, todayVerse.description);
		  appWidgetManager.updateAppWidget(thisWidget, remoteViews);
		  shownotification(context);
		  }
		}
	public void shownotification(Context context){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent nintent = new Intent();
		//We Take the Intent under a PendingIntent
		nintent.setClass(context, MainActivity.class);
		// Because the id is fixed, each call replaces the notification already posted under it
		// instead of adding a second one.
		int unique_id = 145558;
		PendingIntent pin = PendingIntent.getActivity(context, 0, nintent, 0);	
		//Create a new Notification
		Notification n = new Notification();
		String title = context.getResources().getString(R.string.app_name);
		GetTodayVerse todayVerse = new GetTodayVerse();
		todayVerse.getDate();
		todayVerse.getRawText(context);
		String body = todayVerse.title + " Click Here";
		n.contentIntent = pin;
		n.icon = R.drawable.ic_launcher;
		n.tickerText= body;
		n.when = System.currentTimeMillis();
		n.setLatestEventInfo(context, title, body, pin); //PendingIntent
		
		// Plain assignment comes first so the |= below adds the lights flag on top of auto-cancel;
		// reversing the order would drop FLAG_SHOW_LIGHTS.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		
		// notification Flags
		
		n.ledARGB = Color.argb(0, 0, 0, 255); // color
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		// The LED repeats a cycle of 1000 ms lit and 700 ms dark.
		n.ledOnMS = 1000; // ms of on
		n.ledOffMS = 700; // ms of off
		
		// Each of these three assignments replaces the one before, so DEFAULT_ALL is the value the
		// notification ends up with.
		n.defaults = Notification.DEFAULT_SOUND;
		n.defaults = Notification.DEFAULT_VIBRATE;
		n.defaults = Notification.DEFAULT_ALL;
		nm.notify(unique_id, n); //Send it all to the Notification Manager
		
	}
}
