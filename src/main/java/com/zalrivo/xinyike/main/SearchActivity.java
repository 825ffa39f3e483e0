/*
 * Shows a paged list of loan applications returned by a search request, and opens a detail screen
 * when a row is tapped. onCreate reads the search input from the intent and builds the views. init
 * fills the shared LoanRequest req, and getData posts it. Pull-to-refresh resets req to page 1, so
 * the reply replaces alData. Load-more moves req to the next page and sets isloadmore, so the
 * reply is appended instead. MyAdapter binds each entry of alData and turns its numeric codes into
 * labels.
 */
package com.zalrivo.xinyike.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.LoanFragment;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.loan.LoanRequest;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import com.zalrivo.xinyike.utils.AmountUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity{
	private RecyclerView recyclerView;
	private RefreshLayout refreshLayout;
	private MyAdapter adapter;
	/**
	 * The adapter reads this field on every call. A refresh swaps in a new list and a load-more
	 * appends to the current one.
	 */
	private ArrayList<LoanFragment.Applylist> alData=new ArrayList<>();
	/**
	 * Stays 1 when the intent has no "condition" extra. It is sent only when there is no keyword.
	 */
	private int condition=1;
	private String keyWord;
	/**
	 * Reused for every request. After init, only its page index changes.
	 */
	LoanRequest req = new LoanRequest();
	/**
	 * Only onLoadmore sets this to true. Every success or error resets it, so each reply is
	 * handled as an append at most once.
	 */
	boolean isloadmore=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		if(getIntent()!=null){
			condition= getIntent().getIntExtra("condition",1);
			keyWord= getIntent().getStringExtra("keyWord");
		}
		((TextView)findViewById(R.id.title)).setText("搜索结果");
		// initView has to run before getData, because the callback uses refreshLayout and adapter.
		// init also has to run first, so the request carries its parameters.
		initView();
		init();
		getData();
	}
	@Override
	public void back(View view) {
		finish();
	}
	public void initView() {
		recyclerView = findViewById(R.id.rv);
		adapter = new MyAdapter();
		recyclerView.addItemDecoration(new MyItemDecoration());
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		refreshLayout =  findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// The page is advanced before the request is sent. If the reply is empty or fails,
				// the callback steps it back.
				req.setPageIndex(req.getPageIndex()+1);
				isloadmore = true;
				getData();
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// isloadmore stays false here, so the reply replaces the whole list instead of
				// being appended.
				req.setPageIndex(1);
				getData();
			}
		});
	}
	
	public void init() {
		// A keyword takes priority. The condition is set only when no keyword was passed.
		if (keyWord!=null)req.setKeyword(keyWord);
		else req.setCondition(condition);
		req.setSourceType(1);
		req.setPageIndex(1);
		req.setPageSize(10);
		req.setType(1);
		// The user id and location all come from the application's stored user bean.
		req.setUserId(((MyApp)getActivity().getApplication()).getUserBean().getUserId());
		req.setProvinceCode(getMyApp().getUserBean().getProvinceCode());
		req.setProvince(getMyApp().getUserBean().getProvince());
		req.setCityCode(getMyApp().getUserBean().getCityCode());
		req.setCity(getMyApp().getUserBean().getCity());
	}
	public void getData() {
		Requests requests=new Requests("1012");
		requests.setParams(req);
		MyHttp.post(requests,new MyHttp.MyStringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					JSONObject js=new JSONObject(response.body());
					System.out.println(js.toString());
					// Gson turns result.applyList into a list. If either key is missing, a
					// JSONException is thrown and handled through onError.
					ArrayList<LoanFragment.Applylist> arrayList= new Gson().fromJson(js.getJSONObject("result").getJSONArray("applyList").toString(),new TypeToken<ArrayList<LoanFragment.Applylist>>() {}.getType());
					if(isloadmore) {
						isloadmore = false;
						// For example, if page 3 comes back empty, the index returns to 2 and
						// finishLoadmore(false) is called, so the next load-more asks for page 3
						// again.
						if (arrayList == null || arrayList.size() == 0) {
							req.setPageIndex(req.getPageIndex()-1);
							refreshLayout.finishLoadmore(false);
						} else {
							refreshLayout.finishLoadmore();
							alData.addAll(arrayList);
						}
					}else {
						// Replacing the list reference is enough, because getItemCount and
						// onBindViewHolder read alData each time.
						alData=arrayList;
						refreshLayout.finishRefresh();
					}
					// The data-change notice is posted to the UI thread before the list is
					// redrawn.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} catch (JSONException e) {
					onError(response);
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				// Only a load-more step is undone. Both finish calls run, so whichever indicator
				// is active stops.
				if (isloadmore) req.setPageIndex(req.getPageIndex()-1);
				refreshLayout.finishLoadmore(false);
				refreshLayout.finishRefresh(false);
				isloadmore=false;
			}
		});
	}
	
	class MyItemDecoration extends RecyclerView.ItemDecoration{
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Puts a bottom gap under each row: getW() divided by 37.5, truncated to an int. For
			// example, 750 gives a gap of 20.
			outRect.set(0, 0, 0,(int)(getActivity().getW()/37.5));

		}
	}
	class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_save_activity,parent,false);
			return new MyHolder(view);
		}
		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			// Declared final so the click listener below can use it.
			final LoanFragment.Applylist bean=alData.get(position);
			// Visibility is set again on each bind because holders are recycled. Otherwise a row
			// hidden earlier would stay hidden for a new entry.
			holder.haveCar.setVisibility(View.VISIBLE);
			if (bean.getHaveCar() == 1) {
				holder.haveCar.setText("有车产");
			} else if (bean.getHaveCar() == 2) {
				holder.haveCar.setText("无车产");
			} else
				holder.haveCar.setVisibility(View.GONE);

			holder.haveHouse.setVisibility(View.VISIBLE);
			if (bean.getHaveHouse() == 1) {
				holder.haveHouse.setText("有房产");
			} else if (bean.getHaveHouse() == 2) {
				holder.haveHouse.setText("无房产");
			} else
				holder.haveHouse.setVisibility(View.GONE);

			holder.shebao.setVisibility(View.VISIBLE);
			// For social insurance and housing fund the codes are the other way round from car and
			// house: 1 shows the "without" text and 2 shows the "with" text.
			if (bean.getuInsurance() == 1) {
				holder.shebao.setText("无社保");
			} else if (bean.getuInsurance() == 2) {
				holder.shebao.setText("有社保");
			} else
				holder.shebao.setVisibility(View.GONE);

			holder.jijin.setVisibility(View.VISIBLE);
			if (bean.getHouseFund() == 1) {
				holder.jijin.setText("无公积金");
			} else if (bean.getHouseFund() == 2) {
				holder.jijin.setText("有公积金");
			} else
				holder.jijin.setVisibility(View.GONE);
			holder.name.setText(bean.getName());
			// When amountStatus is 0, the numeric amount is used. Any other value uses amountStr.
			// Either one is parsed to an int and formatted by AmountUtils.wan before the unit
			// suffix is added.
			if (bean.amountStatus == 0) {
				String bf = AmountUtils.wan(Integer.valueOf(bean.getAmount()));
				holder.amount.setText(bf + "万元");
			} else {
				String bf = AmountUtils.wan(Integer.valueOf(bean.amountStr));
				holder.amount.setText(bf + "万元");
			}
			String deadlineStr = bean.getDeadline();
			holder.deadline.setText(deadlineStr + "期");

			// Salary codes 1 to 5 map to income brackets. Any other code shows the confidential
			// text.
			switch (bean.getSalary()) {
				case 1:
					holder.shouru.setText("月收入:" + "3000以下");
					break;
				case 2:
					holder.shouru.setText("月收入:" + "3000-6000");
					break;
				case 3:
					holder.shouru.setText("月收入:" + "6000-20000");
					break;
				case 4:
					holder.shouru.setText("月收入:" + "20000-100000");
					break;
				case 5:
					holder.shouru.setText("月收入:" + "100000以上");
					break;
				default:
					holder.shouru.setText("月收入:" + "客户要求保密");
					break;
			}
			holder.occupationName.setText(bean.getOccupationName() == null ? "独享" : bean.getOccupationName());
			// Occupation codes 1 and 2 get their own labels. Any other code shows the default
			// text.
			switch (bean.getOccupation()) {
				case 1:
					holder.occupationName.setText("上班族");
					break;
				case 2:
					holder.occupationName.setText("企业主");
					break;
				default:
					holder.occupationName.setText("独享");
					break;
			}
			holder.time.setText(bean.getApplyTime());
			holder.zone.setText(bean.getZone());
			// Status 2 shows the keqingdan label. Any other status shows the beiqiang image
			// instead.
			if (bean.getStatus() == 2) {//未抢单
				holder.beiqiang.setVisibility(View.GONE);
				holder.keqingdan.setVisibility(View.VISIBLE);
			} else {
				holder.beiqiang.setVisibility(View.VISIBLE);
				holder.keqingdan.setVisibility(View.GONE);
				holder.beiqiang.setBackgroundResource(R.mipmap.beiqiang);
				//已被抢
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same status check picks the target screen: status 2 opens
					// DetailsActivity, and any other opens DetailsOnlyShowActivity. Both receive
					// applyId.
					if (bean.getStatus() == 2) {//未抢单
						Intent intent = new Intent(getActivity(), DetailsActivity.class);
						intent.putExtra("applyId", bean.getApplyId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), DetailsOnlyShowActivity.class);
						intent.putExtra("applyId", bean.getApplyId());
						startActivity(intent);
					}
				}
			});

		}
		@Override
		public int getItemCount() {
			return alData.size();
		}
		
		/**
		 * Looks up the child views once per inflated row, so binding does not search the view tree
		 * again.
		 */
		class MyHolder extends RecyclerView.ViewHolder {
			TextView amount, name, time, deadline, city, occupationName, shouru;
			LinearLayout qiangdan;
			TextView shebao;
			ImageView iv;
			TextView jijin;
			TextView car;
			TextView house;
			TextView bt;
			TextView zone;
			TextView haveCar;
			TextView haveHouse;
			ImageView beiqiang;
			TextView keqingdan;
			public MyHolder(View itemView) {
				super(itemView);
				// autoSize adjusts the inflated row's dimensions before the child views are looked
				// up.
				AutoUtils.autoSize(itemView);
				amount = itemView.findViewById(R.id.amount);
				name = itemView.findViewById(R.id.name);
				time = itemView.findViewById(R.id.time);
				deadline = itemView.findViewById(R.id.deadline);
				qiangdan = itemView.findViewById(R.id.qiangdan);
				city = itemView.findViewById(R.id.city);
				occupationName = itemView.findViewById(R.id.occupationName);
				shouru = itemView.findViewById(R.id.shouru);
				haveCar = itemView.findViewById(R.id.haveCar);
				haveHouse = itemView.findViewById(R.id.haveHouse);
				jijin = itemView.findViewById(R.id.jijin);
				shebao = itemView.findViewById(R.id.shebao);
				bt = itemView.findViewById(R.id.bt);
				car = itemView.findViewById(R.id.car);
				house = itemView.findViewById(R.id.house);
				shebao = itemView.findViewById(R.id.shebao);
				zone = itemView.findViewById(R.id.zone);
				beiqiang = itemView.findViewById(R.id.beiqiang);
				keqingdan = itemView.findViewById(R.id.keqingdan);
				iv = itemView.findViewById(R.id.iv);
			}
		}
	}

}
