package com.zalsatix.model.dynamicauthentication;

import android.graphics.Color;
import android.widget.TextView;

import java.io.Serializable;

/**
 * How the auth server wants a form element to look. Colours come as the JSON gives them, such as
 * "#FF336699", and are read as colour ints.
 */
public class Style implements Serializable {
    private String title;
    private String fontColor;
    private String hintFontColor;
    private String backgroundColor;

    public String getTitle() {
        return title;
    }

    public int getFontColor() {
        return Color.parseColor(fontColor);
    }

    public int getHintFontColor() {
        return Color.parseColor(hintFontColor);
    }

    public int getBackgroundColor() {
        return Color.parseColor(backgroundColor);
    }

    public void copyStyleIntoView(TextView view) {
        view.setText(getTitle());
        view.setTextColor(getFontColor());
        view.setHintTextColor(getHintFontColor());
        view.setBackgroundColor(getBackgroundColor());
    }
}
