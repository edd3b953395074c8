/*
 * Handles a broadcast by passing the current time to the database, then, if alerts are switched
 * on, posting one notification that lists every checked, expired kit item with its kit name.
 * onReceive builds the message and launch intent into fields that buildNotification then reads, so
 * it must run after them.
 */
package com.talnovo.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.talnovo.HomeScreenTalnoVo;
import com.talnovo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
	DatabaseAdapter dbadapter;
	String names;
	SharedPreferences sharedpreferences;
	String notificationMessage = "";
	Intent notificationIntent = null;
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	@Override
	
	public void onReceive(Context context, Intent intent) {
		System.out.println("inside receive");
		dbadapter = new DatabaseAdapter(context);
		
		Calendar cal = Calendar.getInstance();
		
		if (cal != null) {
			dbadapter.Set_Expiry_Tag(cal.getTime());
		}
		
		sharedpreferences = context.getSharedPreferences("builakitalert",
				Context.MODE_PRIVATE);
		// Alerts stay on unless the preference was stored as false.
		if(sharedpreferences.getBoolean("ACTIVATED", true)){
		notificationIntent = new Intent(context, HomeScreenTalnoVo.class);
		notificationIntent.putExtra("isFromExpiredItems", true);
		ArrayList<KitItem> expireditemsList = dbadapter.Get_Expired_Item();
		if (!expireditemsList.isEmpty()) {
			for (int i = 0; i < expireditemsList.size(); i++) {
				KitItem expireditem = expireditemsList.get(i);
				// Both flags are compared case-insensitively. For example, a checked, expired
				// "Water" in category gobagkit adds "Water in the Go Bag Kit." plus two line
				// breaks; a category outside the three known ones leaves only "Water in the ".
				if (expireditem.getCheckStatus()
						.equalsIgnoreCase("true")
						&& expireditem.getExpired()
								.equalsIgnoreCase("true")) {
					notificationMessage = notificationMessage
							+ expireditem.getTitle() + " in the ";
					if (expireditem.getCategory()
							.equalsIgnoreCase("gobagkit")) {
						notificationMessage = notificationMessage
								+ "Go Bag Kit. \n\n";
					}

					if (expireditem
							.getCategory()
							.equalsIgnoreCase(
									"stayathome")) {
						notificationMessage = notificationMessage
								+ "Stay-At-Home Kit.\n\n";
					}
					if (expireditem
							.getCategory()
							.equalsIgnoreCase(
									"petdisastersupply")) {
						notificationMessage = notificationMessage
								+ "Pet Disaster Supply Kit.\n\n";
					}

				}
			}
			// The extra is stored before the closing sentence is appended, so the screen opened
			// from the notification receives only the item list.
			notificationIntent
					.putExtra("Message", notificationMessage);
			if(!notificationMessage.isEmpty()){
			notificationMessage = notificationMessage
					+ " these items need to be replenished / replaced. ";

			buildNotification(context);
			
			}  
		}
		
		}
	}
	
	
	private void buildNotification(Context context) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Random generator = new Random();
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A random request code gives each alert its own PendingIntent instead of updating one
		// shared one.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				generator.nextInt(), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Ready App")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
				.setContentText(notificationMessage);
		mBuilder.setContentIntent(contentIntent);
		
		mBuilder.setAutoCancel(true);
		// The fixed NOTIFICATION_ID means a new alert replaces any earlier one still shown.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	
}
