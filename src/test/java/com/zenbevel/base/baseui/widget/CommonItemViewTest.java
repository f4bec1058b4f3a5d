package com.zenbevel.base.baseui.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenbevel.ichat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R, aapt and Robolectric meet: the row inflates item_icon_and_text from the resource apk. */
@RunWith(RobolectricTestRunner.class)
public class CommonItemViewTest {
    @Test
    public void inflatesRowFromAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ItemView_text_left, "Nickname")
                .addAttribute(R.attr.ItemView_line, "true")
                .build();
        CommonItemView row = new CommonItemView(RuntimeEnvironment.getApplication(), attrs);

        TextView left = row.findViewById(R.id.tv_name);
        assertEquals("Nickname", left.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_value).getVisibility());
        assertEquals(View.GONE, row.getEditText().getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
    }
}
