/*
 * Routes taps on this screen to other screens: a plan-purchase screen, two web pages, a suggestion
 * screen and a service screen. A private preference flag named "first_start1" decides whether the
 * jian view is shown. onCreate shows the view while the flag is unset, and setMeal sets the flag
 * and hides the view.
 */
package com.zalrivo.xinyike.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.values.Urls;

public class ManActivity extends BaseActivity {
	
    @Override
	public void back(View view) {
		finish();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man);
        // A flag that was never written reads as false, so the jian view appears on every launch
        // until setMeal has run once.
        SharedPreferences first_start = getSharedPreferences("first_start1", Context.MODE_PRIVATE);
        if(!first_start.getBoolean("first_start1",false)) {
            findViewById(R.id.jian).setVisibility(View.VISIBLE);
        }
        
    }
    public void setMeal(View view) {
    	// apply() saves in the background, so the view is hidden directly rather than waiting for
    	// onCreate to read the new value.
    	getSharedPreferences("first_start1", Context.MODE_PRIVATE).edit().putBoolean("first_start1", true).apply();
    	findViewById(R.id.jian).setVisibility(View.GONE);
    	startActivity(new Intent(this,PayBeforeActivity.class));
    }
    public void pingjia(View view) {
    	// The page title and address go in the "TITLE" and "serviceUrl" extras. guizejieshao uses
    	// the same two keys.
    	Intent intent=new Intent(this, WebActivity.class);
		intent.putExtra("TITLE", "评价");
		intent.putExtra("serviceUrl",Urls.pingjia());
		startActivity(intent);
    }
    public void guizejieshao(View view) {
    	Intent intent=new Intent(this, WebActivity.class);
		intent.putExtra("TITLE", "规则介绍");
		intent.putExtra("serviceUrl",Urls.guizejieshao());
		startActivity(intent);
    }
    public void sugges(View view) {
		startActivity(new Intent(this,SuggesActivity.class));
    }
    public void service(View view) {
    	startActivity(new Intent(this,ServiceActivity.class));
    }

    public void kefu(View view) {
    }
}
