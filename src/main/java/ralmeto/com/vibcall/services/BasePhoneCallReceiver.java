/*
 * Translates phone-state broadcasts into six call events for subclasses. onReceive maps the
 * EXTRA_STATE string to a TelephonyManager state. onCallStateChanged compares that state with the
 * last one seen to tell a ringing, answered, dialled, ended or missed call apart. The
 * outgoing-call broadcast only stores the dialled number for the later off-hook step. The four
 * static fields are shared by every instance and subclass in the process, so the transitions come
 * out right only when broadcasts arrive in order.
 */
package ralmeto.com.vibcall.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the PHONE_STATE and NEW_OUTGOING_CALL broadcasts into one callback per change of call
 * state. A new receiver is made for every broadcast, so the state is kept in static fields.
 */
public abstract class BasePhoneCallReceiver extends BroadcastReceiver {

    /**
     * Starts as idle, so the first ringing or off-hook broadcast after the process starts counts
     * as a change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dialled number arrives here ahead of the off-hook state broadcast, and it is only
        // stored; no callback runs.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state string other than off hook or ringing, including a missing one, is treated as
        // idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        onCallStateChanged(context, state, number);
    }

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    private void onCallStateChanged(Context context, int state, String number) {
        // A repeated broadcast of the same state is dropped, so each transition fires one
        // callback.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallReceived(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off hook straight from idle is a dialled call; from ringing, an answered one.
                isIncoming = lastState == TelephonyManager.CALL_STATE_RINGING;
                callStartTime = new Date();
                if (isIncoming) {
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                } else {
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Ringing straight to idle means no off-hook came in between, so the call was
                // missed. Otherwise the isIncoming value set at off hook picks the end callback,
                // which gets the start time stored there.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Set only after the callbacks, so inside them lastState still holds the previous state.
        lastState = state;
    }
}
