/*
 * Fetches the details of a loan application with a GET request. From three flags in the reply, it
 * reveals up to three entries of the querys layout, each opening a WebActivity page for that
 * application. Child 0 (multiple) goes through PayDuoTouJieDaiHelper.clickShow, so it may first
 * require a purchase. Children 1 (security) and 2 (fund) open their page directly.
 */
package com.zalrivo.xinyike.helper;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DetailsQureyHelper {

    /**
     * Stays false until the reply arrives, so reading it right after construction gives false.
     */
    public boolean isMultiple = false;

    /**
     * querys must hold at least three children in this order. A missing one makes getChildAt
     * return null, and the resulting exception, caught below, stops the remaining flags from being
     * handled.
     */
    public DetailsQureyHelper(LinearLayout querys, String applyId, PayDuoTouJieDaiHelper helper) {
        System.out.println("-----------------details_query       " + Urls.details_query(applyId));

        OkGo.get(Urls.details_query(applyId)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // When success is false, no entry is revealed.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject attributes = jsonObject.getJSONObject("attributes");
                        isMultiple = attributes.getBoolean("multiple");
                        if (isMultiple) {
                            // The container is made visible only when some flag is true; this code
                            // never hides it.
                            querys.setVisibility(View.VISIBLE);
                            View childAt = querys.getChildAt(0);
                            childAt.setVisibility(View.VISIBLE);

                            childAt.setOnClickListener(v -> {
                                // The page opens only when the helper runs this callback, either
                                // at once or after its purchase check.
                                helper.clickShow(() -> {
                                    Intent intent = new Intent(querys.getContext(), WebActivity.class);
                                    intent.putExtra("TITLE", "多头借贷");
                                    intent.putExtra("serviceUrl", Urls.details_qurey("pingtaizuce", applyId));
                                    querys.getContext().startActivity(intent);
                                });
                            });
                        }
                        // getBoolean throws if a key is absent, so a missing security key also
                        // skips the fund check.
                        if (attributes.getBoolean("security")) {
                            querys.setVisibility(View.VISIBLE);
                            View childAt = querys.getChildAt(1);
                            childAt.setVisibility(View.VISIBLE);
                            childAt.setOnClickListener(v -> {
                                Intent intent = new Intent(querys.getContext(), WebActivity.class);
                                intent.putExtra("TITLE", "社保");
                                intent.putExtra("serviceUrl", Urls.details_qurey("shebao", applyId));
                                querys.getContext().startActivity(intent);
                            });
                        }
                        if (attributes.getBoolean("fund")) {
                            querys.setVisibility(View.VISIBLE);
                            View childAt = querys.getChildAt(2);
                            childAt.setVisibility(View.VISIBLE);
                            childAt.setOnClickListener(v -> {
                                Intent intent = new Intent(querys.getContext(), WebActivity.class);
                                intent.putExtra("TITLE", "公积金");
                                intent.putExtra("serviceUrl", Urls.details_qurey("gongjijin", applyId));
                                querys.getContext().startActivity(intent);
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
