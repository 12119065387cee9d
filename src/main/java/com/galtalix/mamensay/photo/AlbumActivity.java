// Compiles only: written for real by its issue.
package com.galtalix.mamensay.photo;

import android.app.Activity;

public class AlbumActivity extends Activity {
}
