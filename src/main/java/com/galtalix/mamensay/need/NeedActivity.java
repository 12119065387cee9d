// Compiles only: written for real by its issue.
package com.galtalix.mamensay.need;

import android.app.Activity;

public class NeedActivity extends Activity {
}
