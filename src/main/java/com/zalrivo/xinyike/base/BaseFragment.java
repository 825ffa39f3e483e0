/*
 * Fragment base that gives MyHttp a toast and a progress overlay. onAttach stores the host as a
 * BaseActivity and creates a Handler. onViewCreated inflates the overlay and remembers the parent
 * of the fragment's view. myStart() adds the overlay to that parent and myFinish() removes it, so
 * both need onViewCreated to have run first.
 */
package com.zalrivo.xinyike.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.utils.MyHttp;

public class BaseFragment extends Fragment implements MyHttp.ProgressListener {

    @Override
    public void toast(String message) {
        if (baseActivity == null) return;
        Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show();
    }

    private ViewGroup parent;
    public Handler handler;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container holding this fragment's view; placing the overlay there lets it cover the
        // fragment.
        parent = (ViewGroup) getView().getParent();
        progressView = View.inflate(getContext(), R.layout.progress_layout, null);

        // 拦截加载层下方的点击
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public BaseActivity baseActivity;

    private View progressView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        handler = new Handler();
        // The host activity must be a BaseActivity or this cast throws.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void myStart() {
        // Detaching first lets myStart() repeat without addView throwing.
        if (progressView.getParent() != null)
            ((ViewGroup) progressView.getParent()).removeView(progressView);

        parent.addView(progressView);
    }

    @Override
    public void myFinish() {
        parent.removeView(progressView);
    }
}
