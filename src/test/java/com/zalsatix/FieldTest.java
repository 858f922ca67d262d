/*
 * Parses a Field from JSON and checks what copyStyleIntoView does to a TextView, an EditText, a
 * Spinner and a CompoundPhoneNumberLayout. Each view gets the field id as a string tag. The title,
 * colors, text size and font are applied differently for each view type. The three color constants
 * match the JSON's hex strings, so the asserts can compare plain ints.
 */
package com.zalsatix;

import static com.zalsatix.TestSupport.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalsatix.eventbrowser.R;
import com.zalsatix.model.dynamicauthentication.Field;
import com.zalsatix.view.CompoundPhoneNumberLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldTest {
    private static final int FONT = 0xFF112233;
    private static final int HINT = 0xFF445566;
    private static final int BACKGROUND = 0xFF778899;

    private final Context context = Robolectric.setupActivity(com.zalsatix.eventbrowser.page.PageActivity.class);
    /**
     * Colors are given as ARGB hex strings, and id 7 is expected back as the string tag "7".
     */
    private final Field field = new Gson().fromJson(json("{'id':7,'type':'text','role':'nickname','title':'Nickname',"
            + "'fontColor':'#FF112233','hintFontColor':'#FF445566','backgroundColor':'#FF778899'}"), Field.class);

    /**
     * Reads the family name that Robolectric's shadow records for a typeface; the asserts compare
     * it with an asset path.
     */
    private static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void fieldFromJsonStylesATextViewAndAnEditText() {
        TextView label = new TextView(context);
        field.copyStyleIntoView(label);
        assertEquals("Nickname", label.getText().toString());
        assertEquals("7", label.getTag());
        assertEquals(FONT, label.getCurrentTextColor());
        assertEquals(HINT, label.getCurrentHintTextColor());
        assertEquals("fonts/DejaVuSans.ttf", font(label.getTypeface()));
        // A TextView gets 14sp converted with the test's display metrics, while an EditText takes
        // its size from a dimension resource; the 0.01 tolerance absorbs float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()),
                label.getTextSize(), 0.01f);

        EditText input = new EditText(context);
        field.copyStyleIntoView(input);
        assertEquals("Nickname", input.getHint().toString());
        assertEquals("7", input.getTag());
        assertEquals(FONT, input.getCurrentTextColor());
        assertEquals(HINT, input.getCurrentHintTextColor());
        // The EditText's underline is tinted with the hint color, not the font color.
        assertEquals(HINT, input.getBackgroundTintList().getDefaultColor());
        assertEquals(context.getResources().getDimension(R.dimen.nickname_edittext_text_size), input.getTextSize(), 0.01f);
        assertEquals("fonts/DejaVuSans.ttf", font(input.getTypeface()));
    }

    @Test
    public void spinnerGetsATintedCopyOfItsBackground() {
        Spinner spinner = new Spinner(context);
        GradientDrawable shared = new GradientDrawable();
        spinner.setBackground(shared);
        field.copyStyleIntoView(spinner);
        assertEquals("7", spinner.getTag());
        // The spinner must get its own copy of the background, so tinting it leaves the shared
        // drawable without a filter, as the next-but-one assert checks.
        assertNotSame(shared, spinner.getBackground());
        // The tint is the font color, applied with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(FONT, PorterDuff.Mode.SRC_ATOP), spinner.getBackground().getColorFilter());
        assertNull(shared.getColorFilter());
    }

    @Test
    public void phoneNumberLayoutPartsTakeHintColoursAndFont() {
        CompoundPhoneNumberLayout phone = new CompoundPhoneNumberLayout(context);
        field.copyStyleIntoView(phone);
        assertEquals("7", phone.getTag());
        EditText number = (EditText) phone.getChildAt(1);
        // Only the number part takes the title as its hint.
        assertEquals("Nickname", number.getHint().toString());
        for (int i = 0; i < 2; i++) {
            EditText part = (EditText) phone.getChildAt(i);
            assertEquals(FONT, part.getCurrentTextColor());
            // Unlike a plain EditText, both phone parts use the background color for their hint
            // text and underline tint, not the hint color.
            assertEquals(BACKGROUND, part.getCurrentHintTextColor());
            assertEquals(BACKGROUND, part.getBackgroundTintList().getDefaultColor());
            assertEquals("fonts/DejaVuSans.ttf", font(part.getTypeface()));
        }
    }
}
