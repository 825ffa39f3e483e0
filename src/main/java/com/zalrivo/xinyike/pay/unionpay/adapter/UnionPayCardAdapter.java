package com.zalrivo.xinyike.pay.unionpay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardBindActivity;
import com.zalrivo.xinyike.pay.unionpay.bean.UnionCardBean;

import kotlin.Triple;

/**
 * 银联卡列表，单选
 */
public class UnionPayCardAdapter extends BaseQuickAdapter<UnionCardBean, BaseViewHolder> {

    public UnionPayCardAdapter() {
        super(R.layout.item_union_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionCardBean item) {
        String name = "银行卡";
        int logo = R.drawable.union_card_china;
        for (Triple<String, String, Integer> bank : UnionPayCardBindActivity.Companion.getCARD_LIST()) {
            if (bank.getFirst().equals(item.getBankCode())) {
                name = bank.getSecond();
                logo = bank.getThird();
            }
        }
        String number = item.getBankCardNumber() == null ? "" : item.getBankCardNumber();
        String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
        helper.setImageResource(R.id.iv_logo, logo)
                .setText(R.id.tv_bank, name)
                .setText(R.id.tv_number, "**** **** **** " + tail)
                .setChecked(R.id.cb_check, item.isChecked());
    }

    /**
     * 只选中 position 这一张
     */
    public void checkbox(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public UnionCardBean getCheckedData() {
        for (UnionCardBean bean : getData()) {
            if (bean.isChecked()) return bean;
        }
        return null;
    }
}
