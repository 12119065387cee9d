// Compiles only: written for real by its issue.
package com.galtalix.mamensay;

import android.app.Activity;

public class TypeListActivity extends Activity {
}
