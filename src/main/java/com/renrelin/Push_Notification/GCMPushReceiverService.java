package com.renrelin.Push_Notification;

import android.media.Ringtone;

public class GCMPushReceiverService {
    // The ringtone that announces a new order; accepting the order stops it.
    public static Ringtone ring;
}
