/*
 * Stand-in: the project's AQuery2 is a thin subclass of android-query's AbstractAQuery, which
 * does the view binding and image loading.
 */
package com.androidquery.callback;

import android.content.Context;

import com.androidquery.AbstractAQuery;

public class AQuery2 extends AbstractAQuery<AQuery2> {
    public AQuery2(Context context) {
        super(context);
    }
}
