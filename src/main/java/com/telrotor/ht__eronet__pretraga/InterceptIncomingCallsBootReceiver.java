package com.telrotor.ht__eronet__pretraga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts InterceptIncomingCallsService when the phone has booted, if the "autostart_service"
 * setting is on.
 */
public class InterceptIncomingCallsBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		InterceptIncomingCallsService.loadServiceSettings(context);
		if (InterceptIncomingCallsService.autoStartService) {
			context.startService(new Intent(context, InterceptIncomingCallsService.class));
		}
	}
}
