// Compiles only: written for real by its issue.
package com.galtalix.mamensay.user;

import android.app.Activity;

public class UserCenterActivity extends Activity {
}
