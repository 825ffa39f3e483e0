/*
 * Serves a RecyclerView from two sources: data rows supplied by a subclass, and extra items (head,
 * foot, inserted items) kept in a map keyed by view types at or above 100000. Each extra item
 * records its adapter position in positionFlag. getItemViewType checks those flags first and only
 * then asks the subclass. onCreateViewHolder takes map types from the map and builds other types
 * through createKItem. onBindViewHolder shifts a data row's position back past the extra items
 * before it to fetch its data.
 */
package com.zalrivo.xinyike.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Set;

public abstract class KAdapter<T> extends RecyclerView.Adapter<KHolder> {

    /**
     * View type to extra item: ruleType is the head, ruleType + 1 the foot, and higher keys are
     * inserted items.
     */
    private HashMap<Integer, KItem> map;


    /**
     * Boundary between subclass view types, which must stay below it, and the keys reserved for
     * extra items.
     */
    final int ruleType = 100000;

    public KAdapter() {
        map = new HashMap<>();
    }


    /**
     * Keeps the foot on the last row: with 5 data rows plus head and foot, the count is 7 and the
     * foot flag becomes 6.
     */
    @Override
    public int getItemCount() {
        //脚总在最后一行，数据条数变了它跟着走
        if (map.containsKey(ruleType + 1))
            map.get(ruleType + 1).positionFlag = getKItemCount() + map.size() - 1;
        return getKItemCount() + map.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KHolder holder, int position) {
        int tp = getItemViewType(position);
        // tpc ends as the zero-based index of this row among rows of the same type, found by
        // rescanning every earlier position on each bind.
        int tpc = -1;
        for (int i = 0; i <= position; i++)
            if (getItemViewType(i) == tp)
                tpc++;

        // A flag of -1 marks an item made by createKItem, so this row holds data rather than an
        // extra item.
        if (holder.kItem.positionFlag == -1) {
            int positionFect = position;
            Set<Integer> ks = map.keySet();
            for (Integer i : ks) {
                // Subtracts one for each extra item placed before this row: with a head at 0,
                // position 3 reads data index 2.
                if (position > map.get(i).positionFlag)
                    positionFect--;
            }
            holder.kItem.data = getData(positionFect);
            holder.kItem.bindItem(holder, positionFect, position, tpc);
        } else {
            // Extra items get their adapter position as both position arguments, and no data is
            // fetched for them.
            holder.kItem.bindItem(holder, position, position, tpc);
        }
    }

    @NonNull
    @Override
    public KHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KItem kItem;
        KHolder holder;
        // Map types reuse the one KItem stored for that type instead of creating a new one.
        if (viewType >= ruleType) {
            kItem = map.get(viewType);
            holder = new KHolder(kItem.creatItemView(parent, viewType));
        } else {
            kItem = createKItem(parent, viewType);
            holder = new KHolder(kItem.creatItemView(parent, viewType));
        }
        holder.kItem = kItem;
        // The listener is whatever the item holds; it stays null if setItemClick was never called.
        holder.itemView.setOnClickListener(holder.kItem.getItemClick());
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An extra item whose flag equals this position wins over the subclass's type for that
        // row.
        Set<Integer> ks = map.keySet();
        for (Integer i : ks)
            if (map.get(i).positionFlag == position)
                return i;

        int kType = getKItemType(position);
        // A subclass type at or above ruleType would collide with the map keys, so it is rejected
        // here.
        if (kType >= ruleType)
            throw new KAdapterItemTypeException(ruleType);
        return kType;
    }

    /**
     * The head always sits at position 0, so an existing foot moves down one row first.
     */
    public void addHead(KItem kItem) {
        foot_plus_one();
        kItem.positionFlag = 0;
        map.put(ruleType, kItem);
    }

    public void addFoot(KItem kItem) {
        // Set to the row count before the foot is stored, which becomes its last index once it is
        // counted.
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
        // Positions beyond one past the last data row are ignored.
        if (positionFlag > i + 1)
            return;
        foot_plus_one();
        Set<Integer> ks = map.keySet();
        // Key starts past the head and foot slots and drops one for each of them present; with
        // neither, the first insert gets ruleType + 2, the next ruleType + 3.
        int fetRule = ks.size() + ruleType + 2;
        if (ks.contains(ruleType)) {
            // With a head present, every given position is shifted down one row.
            positionFlag = positionFlag + 1;
            fetRule = fetRule - 1;
        }

        if (ks.contains(ruleType + 1))
            fetRule = fetRule - 1;

        map.put(fetRule, kItem);
        kItem.positionFlag = positionFlag;
    }

    public abstract KItem createKItem(ViewGroup parent, int viewType);

    /**
     * Defaults to a single view type 0; override it for more kinds of data row.
     */
    protected int getKItemType(int position) {
        return 0;
    }

    public abstract int getKItemCount();

    public abstract T getData(int position);

}
