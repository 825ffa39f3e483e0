/*
 * Adds a push-rule overlay to the given ViewGroup as soon as the helper is constructed. The
 * background and the button both open a WebActivity with the push rule page and remove the
 * overlay; the close icon only removes it.
 */
package com.zalrivo.xinyike.helper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.values.Urls;

public class PushRuleDialogHelper {

    public PushRuleDialogHelper(final ViewGroup vp) {
        final View view = View.inflate(vp.getContext(), R.layout.dialog_push_rule, null);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(vp.getContext(), WebActivity.class);
                intent.putExtra("TITLE", "推送规则");
                intent.putExtra("serviceUrl", Urls.push_rule());
                vp.getContext().startActivity(intent);
                // The overlay is removed after starting the page, so it is gone when the user
                // returns.
                vp.removeView(view);
            }
        };
        view.findViewById(R.id.push_rule_bg).setOnClickListener(l);
        // Swallow clicks on the dialog body so they don't reach views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        view.findViewById(R.id.push_rule_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                vp.removeView(view);
            }
        });
        view.findViewById(R.id.push_rule_bt).setOnClickListener(l);
        // No reference to the overlay is kept, so each new helper adds another copy, and only that
        // copy's own clicks remove it.
        vp.addView(view);
    }
}
