/*
 * Forwards an incoming share, open-with or view intent to HomeActivity and then closes itself. The
 * action, data, type and extras are copied onto a new intent, which is started in a new task, or
 * brings an existing HomeActivity forward.
 */
package app.hedgehog.grabber.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ResultUtils;
import unnamed.PlayerUtils;

/**
 * Точка входа для Share / «Открыть с помощью» / VIEW.
 * Передаёт Intent со всеми данными в HomeActivity.
 */
public final class ShareActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent src = getIntent();
        Intent home = new Intent(this, HomeActivity.class);
        home.setAction(src.getAction());
        if (src.getData() != null || src.getType() != null) {
            home.setDataAndType(src.getData(), src.getType());
        }
        Bundle extras = src.getExtras();
        if (extras != null) home.putExtras(extras);
        Uri data = src.getData();
        // A content URI needs read permission granted along with it, or HomeActivity could not
        // open what the sender shared.
        if (PlayerUtils.equalsNullable(data != null ? data.getScheme() : null, "content")) {
            home.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            startActivity(home);
        } catch (Throwable failure) {
            ResultUtils.createFailure(failure);
        }
        finish();
    }
}
