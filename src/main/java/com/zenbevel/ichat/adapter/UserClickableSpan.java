/*
 * Builds tappable runs of text. setClickableSpan appends a string to a builder and marks only that
 * appended range with a span carrying the colour, context and message id. A tap on the range hands
 * the id to the main activity, which opens the moment's detail screen.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;

/**
 * The "@author : " in front of a forwarded moment: drawn in the given colour without underline,
 * a tap opens the moment it names.
 */
public class UserClickableSpan extends ClickableSpan {

    private final int mColor;
    private final Context mContext;
    private final String mMessageId;

    public UserClickableSpan(int color, Context context, String messageId) {
        mColor = color;
        mContext = context;
        mMessageId = messageId;
    }

    /**
     * Appends text to builder as a span in color that opens the moment messageId.
     */
    public static void setClickableSpan(int color, Context context, SpannableStringBuilder builder, String text, String messageId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The start is taken before appending, so the span covers exactly the new text.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new UserClickableSpan(color, context, messageId), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Without an id there is nothing to open, so the tap does nothing.
        if (TextUtils.isEmpty(mMessageId)) {
            return;
        }
        // The context is used when it is itself the main activity; otherwise the instance from
        // getMain() is used. When neither is there, the tap is dropped.
        GarlaFenMainActivity main = mContext instanceof GarlaFenMainActivity
                ? (GarlaFenMainActivity) mContext : GarlaFenMainActivity.getMain();
        if (main != null) {
            Bundle bundle = new Bundle();
            bundle.putString("messageid", mMessageId);
            main.openFragment(GarlaFenTrancode.t_code_circle_detail, bundle);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Not calling super leaves out the default link look. The given colour is drawn, and the
        // next line turns the underline off.
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
