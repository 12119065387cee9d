// Compiles only: written for real by its issue.
package com.galtalix.mamensay.sign;

import android.app.Activity;

public class SignActivity extends Activity {
}
