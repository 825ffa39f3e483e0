package com.zalrivo.xinyike.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Set;

public abstract class KAdapter<T> extends RecyclerView.Adapter<KHolder> {

    private HashMap<Integer, KItem> map;


    final int ruleType = 100000;

    public KAdapter() {
        map = new HashMap<>();
        typePosition = new HashMap<>();
    }


    @Override
    public int getItemCount() {
        return getKItemCount() + map.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KHolder holder, int position) {
        int tp = getKItemType(position);
        if (!typePosition.containsKey(tp))
            typePosition.put(tp, -1);
        int tpc = typePosition.get(getKItemType(position)) + 1;
        typePosition.put(tp, tpc);

        if (holder.kItem.positionFlag == -1) {
            int positionFect = position;
            Set<Integer> ks = map.keySet();
            for (Integer i : ks) {
                if (position > map.get(i).positionFlag)
                    positionFect--;
            }
            holder.kItem.data = getData(position);
            holder.kItem.bindItem(holder, positionFect, position, tpc);
        } else {
            holder.kItem.data = getData(position);
            holder.kItem.bindItem(holder, position, position, tpc);
        }
    }

    @NonNull
    @Override
    public KHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KItem kItem;
        KHolder holder;
        if (viewType >= ruleType) {
            kItem = map.get(viewType);
            holder = new KHolder(kItem.creatItemView(parent, viewType));
        } else {
            kItem = createKItem(parent, viewType);
            holder = new KHolder(kItem.creatItemView(parent, viewType));
        }
        holder.kItem = kItem;
        holder.itemView.setOnClickListener(holder.kItem.getItemClick());
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Set<Integer> ks = map.keySet();
        for (Integer i : ks)
            if (map.get(i).positionFlag == position)
                return i;

        int kType = getKItemType(position);
        if (kType >= ruleType)
            throw new KAdapterItemTypeException(ruleType);
        getData(position);
        return kType;
    }

    public void addHead(KItem kItem) {
        foot_plus_one();
        kItem.positionFlag = 0;
        map.put(100000, kItem);
    }

    public void addFoot(KItem kItem) {
        kItem.positionFlag = getItemCount();
        map.put(ruleType + 1, kItem);
    }

    private void foot_plus_one() {
        if (map.keySet().contains(ruleType + 1)) {
            KItem kItem = map.get(ruleType + 1);
            kItem.positionFlag = kItem.positionFlag + 1;
        }
    }

    public void insertKItem(int positionFlag, KItem kItem) {
        int i = getKItemCount();
        if (positionFlag > i + 1)
            return;
        foot_plus_one();
        Set<Integer> ks = map.keySet();
        int fetRule = ks.size() + ruleType + 2;
        if (ks.contains(ruleType)) {
            positionFlag = positionFlag + 1;
            fetRule = fetRule - 1;
        }

        if (ks.contains(ruleType + 1))
            fetRule = fetRule - 1;

        map.put(fetRule, kItem);
        kItem.positionFlag = positionFlag;
    }

    public abstract KItem createKItem(ViewGroup parent, int viewType);

    protected int getKItemType(int position) {
        return 0;
    }

    public abstract int getKItemCount();

    public abstract T getData(int position);


    private HashMap<Integer, Integer> typePosition;
}
