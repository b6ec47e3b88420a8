package com.onexhacks.crashelite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import overlay.ChannelHandler;

public class MainActivity extends Activity {
    // The method channel's handler, kept where Flutter's engine would have been handed it.
    public ChannelHandler channelHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelHandler = new ChannelHandler(0, this);
    }

    public void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // Moves the app behind what lies beneath, so the overlay floats over it.
    public void prepareForOverlay() {
        moveTaskToBack(true);
    }
}
