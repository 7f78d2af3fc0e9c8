/*
 * Base activity that hands the component from createComponent, together with itself, to an
 * MviLifecycleObserver on creation, and broadcasts each user interaction locally.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravotra.mvi.MviLifecycleObserver;

public abstract class MviActivity<V> extends AppCompatActivity {

    public abstract PhoneInputStore createComponent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MviLifecycleObserver(createComponent(), this);
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        // LocalBroadcastManager delivers this action only to receivers registered in the same
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ON_USER_INTERACTION_ACTION"));
    }
}
