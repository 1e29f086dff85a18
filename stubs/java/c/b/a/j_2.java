// Stands in for Glide's request manager (shrunk c.b.a.j): j() loads as a Bitmap, r(source) as a Drawable.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class j_2 {
    private final Context context;

    j_2(Context context) {
        this.context = context;
    }

    public i_2<Bitmap> j() {
        return new i_2<>(context, false);
    }

    public i_2<Drawable> r(String source) {
        return new i_2<Drawable>(context, true).v(source);
    }
}
