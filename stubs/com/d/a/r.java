// Stand-in for the image loader the code names under the shrunk name r: each call hands on to
// Picasso 2.5.2 (load a file, resize, placeholder, error image, into a view).
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class r {
    private final Picasso picasso;
    private RequestCreator request;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    public static r a(Context context) {
        return new r(Picasso.with(context));
    }

    public r a(File file) {
        request = picasso.load(file);
        return this;
    }

    public r a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    public r a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public r b(int errorResId) {
        request.error(errorResId);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
