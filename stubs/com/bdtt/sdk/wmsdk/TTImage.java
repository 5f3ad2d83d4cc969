/* Stand-in for the TouTiao ad SDK's ad image: an address and its size. */
package com.bdtt.sdk.wmsdk;

public class TTImage {
    private final int mWidth;
    private final int mHeight;
    private final String mImageUrl;

    public TTImage(int width, int height, String imageUrl) {
        mWidth = width;
        mHeight = height;
        mImageUrl = imageUrl;
    }

    public boolean isValid() {
        return mImageUrl != null && !mImageUrl.isEmpty() && mWidth > 0 && mHeight > 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
