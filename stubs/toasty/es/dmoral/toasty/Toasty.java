// Stand-in for Toasty (es.dmoral.toasty) written for this app.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/** Short toasts whose rounded background colour shows the type. */
public class Toasty {

    public static final int NORMAL_COLOR = 0xFF353A3E;
    public static final int INFO_COLOR = 0xFF3F51B5;
    public static final int SUCCESS_COLOR = 0xFF388E3C;
    public static final int WARNING_COLOR = 0xFFFFA900;
    public static final int ERROR_COLOR = 0xFFD50000;

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, NORMAL_COLOR);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, INFO_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, SUCCESS_COLOR);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, WARNING_COLOR);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, ERROR_COLOR);
    }

    /** makeText keeps the text on the toast; the view adds the coloured background. */
    @SuppressWarnings("deprecation")
    private static Toast make(Context context, CharSequence message, int color) {
        // Only a coloured text view is built. Toasty itself also shows a type icon on its info,
        // success, warning and error toasts, and this stub leaves that icon out.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(24 * density);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        int h = Math.round(16 * density), v = Math.round(10 * density);
        view.setPadding(h, v, h, v);
        view.setBackground(bg);
        toast.setView(view);
        return toast;
    }
}
