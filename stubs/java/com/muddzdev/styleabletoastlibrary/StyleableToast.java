// Stand-in for com.muddzdev:styleabletoast (not served): a Toast with its text on a coloured
// background.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a short Toast holding a plain TextView with white text, fixed padding and the chosen
 * background colour, nothing more.
 */
public class StyleableToast {

    public static class Builder {
        private final Context mContext;
        private String mText;
        private int mBackgroundColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder backgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public void show() {
            TextView view = new TextView(mContext);
            view.setText(mText);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(mBackgroundColor);
            view.setPadding(32, 16, 32, 16);
            Toast toast = new Toast(mContext);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
