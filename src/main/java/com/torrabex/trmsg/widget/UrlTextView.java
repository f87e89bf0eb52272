package com.torrabex.trmsg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrabex.trmsg.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat text. setTextSpan shows each [EM]code[/EM] tag of the current text as an emoticon image
 * and makes web links and e-mail addresses clickable.
 */
public class UrlTextView extends TextView {
    private static final Pattern EMOTICON = Pattern.compile("\\[EM\\][^\\]]+\\[/EM\\]");

    public UrlTextView(Context context) {
        super(context);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSpan() {
        SpannableString text = new SpannableString(getText());
        int size = (int) (getTextSize() * 1.3f);
        Matcher matcher = EMOTICON.matcher(text);
        while (matcher.find()) {
            Drawable emoticon = ContextCompat.getDrawable(getContext(), R.drawable.widget_emoticon);
            emoticon.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(emoticon), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
            // underlined in the bubble's own text colour, readable on both bubbles
            setLinkTextColor(getCurrentTextColor());
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
    }
}
