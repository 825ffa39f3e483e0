/*
 * Shows two selectable membership cards and opens the matching next screen. Clicking a card's
 * root, title or description calls changeTab with that card's index. changeTab updates
 * mCurrentSelectTab only when the index changes, then changeColor restyles both cards and shows
 * only the selected card's list. btn_open reads the same field: index 0 opens
 * PayPackageIntroductionActivity, and index 1 opens PayFreeActivity with extra "pay_type" 698.
 */
package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

public class PayBeforeActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_before);
        initViews();
    }

    private LinearLayout honor_vip_root;
    private TextView honor_vip_title;
    private TextView honor_vip_describe;
    private LinearLayout honor_vip_list;

    private LinearLayout general_vip_root;
    private TextView general_vip_title;
    private TextView general_vip_describe;
    private LinearLayout general_vip_list;

    /**
     * Selected card index, 0 or 1, shared by changeTab, changeColor and the btn_open branch. It
     * starts at 0 and initViews does not call changeColor, so until the first change the cards
     * look as the layout inflates them.
     */
    private int mCurrentSelectTab = 0;

    /**
     * The root, title and describe views of each card all get this activity as listener. A tap
     * anywhere on a card selects it; the list views are shown or hidden but not clickable here.
     */
    private void initViews() {
        honor_vip_root = findViewById(R.id.honor_vip_root);
        honor_vip_root.setOnClickListener(this);
        honor_vip_title = findViewById(R.id.honor_vip_title);
        honor_vip_title.setOnClickListener(this);
        honor_vip_describe = findViewById(R.id.honor_vip_describe);
        honor_vip_describe.setOnClickListener(this);
        honor_vip_list = findViewById(R.id.honor_vip_list);

        general_vip_root = findViewById(R.id.general_vip_root);
        general_vip_root.setOnClickListener(this);
        general_vip_title = findViewById(R.id.general_vip_title);
        general_vip_title.setOnClickListener(this);
        general_vip_describe = findViewById(R.id.general_vip_describe);
        general_vip_describe.setOnClickListener(this);
        general_vip_list = findViewById(R.id.general_vip_list);

        Button btn_open = findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The three ids of a card share one case through fall-through. Ids that match no case,
        // which cannot come from the views registered in initViews, do nothing.
        switch (v.getId()) {
            case R.id.honor_vip_root:
            case R.id.honor_vip_title:
            case R.id.honor_vip_describe: {
                changeTab(0);
                break;
            }
            case R.id.general_vip_root:
            case R.id.general_vip_title:
            case R.id.general_vip_describe: {
                changeTab(1);
                break;
            }
            case R.id.btn_open: {
                // The branch follows the last selected card. Since the field starts at 0, tapping
                // open without choosing a card goes to PayPackageIntroductionActivity.
                if (mCurrentSelectTab == 0) {
                    Intent intent = new Intent(getActivity(), PayPackageIntroductionActivity.class);
                    startActivity(intent);
                } else if (mCurrentSelectTab == 1) {
                    Intent intent = new Intent(getActivity(), PayFreeActivity.class);
                    intent.putExtra("pay_type", 698);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Re-selecting the current card returns before changeColor, which avoids a redundant restyle.
     * Indices other than 0 and 1 match no case and leave the state unchanged.
     */
    private void changeTab(int tab) {
        switch (tab) {
            case 0: {
                if (mCurrentSelectTab == 0) {
                    return;
                } else {
                    mCurrentSelectTab = tab;
                    changeColor();
                    return;
                }
            }
            case 1: {
                if (mCurrentSelectTab == 1) {
                    return;
                } else {
                    mCurrentSelectTab = tab;
                    changeColor();
                    return;
                }
            }
        }
    }

    /**
     * Every property is computed from mCurrentSelectTab for both cards, so one call fully restyles
     * them. For example, with 1 the general card gets the boon border and text color and its list
     * is shown, while the honor card turns gray or black and its list is hidden.
     */
    private void changeColor() {
        honor_vip_root.setBackgroundResource(mCurrentSelectTab == 0 ? R.drawable.rec_bg_white_corner_boon_1px : R.drawable.rec_bg_white_corner_gray_1px);
        honor_vip_title.setTextColor(mCurrentSelectTab == 0 ? ContextCompat.getColor(this,R.color.boon) : ContextCompat.getColor(this,R.color.black));
        honor_vip_describe.setTextColor(mCurrentSelectTab == 0 ? ContextCompat.getColor(this,R.color.boon) : ContextCompat.getColor(this,R.color.gray_666));
        honor_vip_list.setVisibility(mCurrentSelectTab == 0 ? View.VISIBLE : View.GONE);

        general_vip_root.setBackgroundResource(mCurrentSelectTab == 1 ? R.drawable.rec_bg_white_corner_boon_1px : R.drawable.rec_bg_white_corner_gray_1px);
        general_vip_title.setTextColor(mCurrentSelectTab == 1 ? ContextCompat.getColor(this,R.color.boon) : ContextCompat.getColor(this,R.color.black));
        general_vip_describe.setTextColor(mCurrentSelectTab == 1 ? ContextCompat.getColor(this,R.color.boon) : ContextCompat.getColor(this,R.color.gray_666));
        general_vip_list.setVisibility(mCurrentSelectTab == 1 ? View.VISIBLE : View.GONE);
    }

}
