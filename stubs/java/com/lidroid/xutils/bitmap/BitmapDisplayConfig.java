// Stand-in for xUtils' BitmapDisplayConfig (not served by any registry): how a loaded bitmap is shown.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
