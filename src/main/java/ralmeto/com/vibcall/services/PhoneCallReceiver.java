/*
 * Marks when an outgoing call starts, so the accessibility service starts checking content
 * changes, and hands call end to handleVibrate with isStart false, which clears that mark,
 * releases the wake lock and may vibrate for the end of the call. Incoming and missed call
 * callbacks only log.
 */
package ralmeto.com.vibcall.services;

import android.content.Context;

import java.util.Date;

import ralmeto.com.vibcall.Utils.Log;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.Utils.Utils;

public class PhoneCallReceiver extends BasePhoneCallReceiver {

    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start){
        Log.v(ctx, Utils.TAG, "incoming call");
    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start){
        Log.v(ctx, Utils.TAG, "incoming call answered");

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        Log.v(ctx, Utils.TAG, "incoming call ended");
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){
        // Without this flag onAccessibilityEvent ignores every event, so no call-start vibration
        // can happen for this call.
        PreferencesController.setOutGoingCallStarted(ctx, true);
        Log.v(ctx, Utils.TAG, "outgoing call started");
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
        Log.v(ctx, Utils.TAG, "outgoing call ended");
        CallVibratorAccessibilityService.handleVibrate(ctx, false);
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start){
        Log.v(ctx, Utils.TAG, "missed call");
    }
}
