// Compiles only: written for real by its issue.
package com.galtalix.mamensay.msg;

import android.app.Activity;

public class NotificationActivity extends Activity {
}
