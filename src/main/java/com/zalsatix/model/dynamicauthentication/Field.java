/*
 * Describes one configurable form field and paints Android views with its style. Each field
 * carries a type and a role, which are compared against the string constants declared here. It
 * also holds optional choice values, a regex and per-flow verification flags, all exposed through
 * getters only, while the user's entry and the token key can also be set. Each copyStyleIntoView
 * overload tags the target view with the field id as a string, then applies the title, colors or
 * typeface from the inherited style getters, so one field can style a label, an input box, a
 * phone-number layout or a dropdown. The class and its nested value type are both Serializable, so
 * a field and its choice values can go through Java serialization together.
 */
package com.zalsatix.model.dynamicauthentication;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.view.CompoundPhoneNumberLayout;

import java.io.Serializable;

public class Field extends Style implements Serializable
{
    private FieldValue[] values;
    private String type;
    private String role;
    private int id;
    private String regex;
    private String userInput;
    private boolean loginVerification;
    private boolean signupVerification;
    private boolean updateVerification;
    private String tokenKey;
    private String defaultRegion;

    /**
     * Accepted values of type, matched as exact strings; the phone-number type contains a space.
     */
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_CHECK = "check";
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_PHONE_NUMBER = "phone number";

    /**
     * Accepted values of role, also exact strings, several of them containing spaces.
     */
    public static final String ROLE_LOGIN_PASSWORD = "login password";
    public static final String ROLE_LOGIN_IDENTIFIER = "login identifier";
    public static final String ROLE_LOGIN_PHONE_NUMBER = "login phone number";
    public static final String ROLE_FIRSTNAME = "first name";
    public static final String ROLE_LASTNAME = "last name";
    public static final String ROLE_NICKNAME = "nickname";
    public static final String ROLE_DOB = "date of birth";
    public static final String ROLE_GENDER = "gender";
    public static final String ROLE_COUNTRY = "country";

    public String getDefaultRegion()
    {
        return defaultRegion;
    }

    public String getUserInput()
    {
        return userInput;
    }

    public void setUserInput(String userInput)
    {
        this.userInput = userInput;
    }

    public String getType()
    {
        return type;
    }

    public String getRegex()
    {
        return regex;
    }

    public FieldValue[] getValues()
    {
        return values;
    }

    public String getRole()
    {
        return role;
    }

    @Override
    public void copyStyleIntoView(TextView view)
    {
        // The tag is the id as a string, so id 7 becomes the tag "7", the same form every overload
        // uses.
        view.setTag(id + "");
        view.setText(getTitle());
        view.setTextColor(getFontColor());
        view.setHintTextColor(getHintFontColor());
        view.setTypeface(Typeface.createFromAsset(IliApplication.getInstance().getAssets(), IliApplication.getInstance().getFontName(false, false)));
        // The float overload takes scaled pixels, so labels stay at 14sp, while the EditText
        // overload below uses a pixel dimension resource.
        view.setTextSize(14f);
    }

    public void copyStyleIntoView(EditText view)
    {
        view.setHint(getTitle());
        view.setHintTextColor(getHintFontColor());
        // From Lollipop on, the background is tinted through a tint list; older releases get a
        // color filter on the background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(getHintFontColor()));
        } else
        {
            // mutate() gives this view its own drawable state, so the filter does not recolor
            // other views that share the same background resource.
            Drawable mutatedBackground = view.getBackground().mutate();
            mutatedBackground.setColorFilter(getHintFontColor(), PorterDuff.Mode.SRC_ATOP);
        }
        view.setTypeface(Typeface.createFromAsset(IliApplication.getInstance().getAssets(), IliApplication.getInstance().getFontName(false, false)));
        view.setTag(id + "");
        view.setTextColor(getFontColor());
        // getDimension returns pixels, hence the PX unit; passing that number as sp would scale
        // the size a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.nickname_edittext_text_size));
    }

    public void copyStyleIntoView(CompoundPhoneNumberLayout view){
        view.setHint(getTitle());
        // Unlike the EditText overload, the hint and base colors here come from the background
        // color, not the hint color.
        view.setHintTextColor(getBackgroundColor());
        view.setTag(id + "");
        view.setTextColor(getFontColor());
        view.setBaseColor(getBackgroundColor());
        view.setFont(Typeface.createFromAsset(IliApplication.getInstance().getAssets(), IliApplication.getInstance().getFontName(false, false)));
    }

    public void copyStyleIntoView(Spinner view)
    {
        view.setTag(id + "");
        Drawable selectBackground = view.getBackground();
        Drawable.ConstantState selectBackgroundConstantState = selectBackground.getConstantState();
        if (selectBackgroundConstantState != null)
        {
            // newDrawable creates a separate drawable, so tinting it leaves the shared background
            // of other spinners untouched; setBackground needs Jelly Bean, and older releases use
            // the older setter.
            Drawable mutatedSelectDrawable = selectBackgroundConstantState.newDrawable();
            mutatedSelectDrawable.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                view.setBackground(mutatedSelectDrawable);
            } else
            {
                view.setBackgroundDrawable(mutatedSelectDrawable);
            }
        } else
        {
            // Without a constant state no copy can be made, so the existing background is filtered
            // in place.
            view.getBackground().setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getId()
    {
        return id;
    }

    public String getTokenKey()
    {
        return tokenKey;
    }

    /**
     * Stores into tokenKey, the value getTokenKey returns.
     */
    public void setToken(String token)
    {
        this.tokenKey = token;
    }

    public boolean getLoginVerification()
    {
        return loginVerification;
    }

    public boolean getSignupVerification()
    {
        return signupVerification;
    }

    public boolean getUpdateVerification()
    {
        return updateVerification;
    }

    /**
     * One choice for a field, an id with its display value; it must be Serializable because the
     * enclosing class serializes its values array.
     */
    public static class FieldValue implements Serializable
    {
        private int id;
        private String value;

        public int getId()
        {
            return id;
        }

        public String getValue()
        {
            return value;
        }
    }
}
