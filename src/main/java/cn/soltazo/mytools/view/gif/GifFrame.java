/*
 * One animation frame: its bitmap, its delay, and an optional link to the following frame.
 */
package cn.soltazo.mytools.view.gif;

import android.graphics.Bitmap;

public class GifFrame {

    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap im, int del) {
	image = im;
	delay = del;
    }
}
