// Stand-in for Glide's entry point and request builder under the short name the screen uses:
// u(activity), t(drawable id), s(uri), c() centre-crop, h() fit-centre, q0(view) into; the work is Glide's.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class b_2 {

    private final RequestManager manager;
    private final RequestBuilder<Drawable> request;

    private b_2(RequestManager manager, RequestBuilder<Drawable> request) {
        this.manager = manager;
        this.request = request;
    }

    public static b_2 u(FragmentActivity activity) {
        return new b_2(Glide.with(activity), null);
    }

    public b_2 t(int drawableId) {
        return new b_2(manager, manager.load(drawableId));
    }

    public b_2 s(Uri uri) {
        return new b_2(manager, manager.load(uri));
    }

    public b_2 c() {
        return new b_2(manager, request.centerCrop());
    }

    public b_2 h() {
        return new b_2(manager, request.fitCenter());
    }

    public void q0(ImageView view) {
        request.into(view);
    }
}
