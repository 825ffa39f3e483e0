/*
 * Overlays an inflated view, with a title and content text, on a ViewGroup passed in by the
 * caller, and removes it when its close view is tapped. show() detaches the view from any current
 * parent before adding it, so repeated calls reuse the single view built in the constructor.
 */
package com.zalrivo.xinyike;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MiaoShaDialog {
    ViewGroup root;
    View view;
    TextView title,content;
    View img_x;
    public MiaoShaDialog(ViewGroup root) {
        this.root = root;
        view = View.inflate(root.getContext(), R.layout.miaosha_dialog, null);
        // An empty click listener consumes taps on the overlay, so they do not reach views beneath
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        content =view.findViewById(R.id.content);
        title= view.findViewById(R.id.title);
        img_x = view.findViewById(R.id.hite);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hite();
            }
        });
    }

    public void show(String titleString,String contentString){
        title.setText(titleString);
        content.setText(contentString);
        if (view.getParent() != null) {
            ((ViewGroup) (view.getParent())).removeView(view);
        }
        root.addView(view);
    }

    public void hite(){
        root.removeView(view);
    }
}
