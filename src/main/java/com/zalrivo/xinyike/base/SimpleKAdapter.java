/*
 * KAdapter backed by an ArrayList of models. A null list counts as zero data rows and returns null
 * data. notityData swaps the list and refreshes every row.
 */
package com.zalrivo.xinyike.base;

import java.util.ArrayList;

public abstract class SimpleKAdapter<Model> extends KAdapter<Model> {
    /**
     * Public list: changes made to it directly need a notify call before they show.
     */
    public ArrayList<Model> als;

    public SimpleKAdapter(ArrayList<Model> als) {
        this.als = als;
    }

    public SimpleKAdapter() {
        this(null);
    }

    @Override
    public int getKItemCount() {
        return als == null ? 0 : als.size();
    }

    @Override
    public Model getData(int position) {
        return als == null ? null : als.get(position);
    }

    public void notityData(ArrayList<Model> data) {
        als = data;
        notifyDataSetChanged();
    }
}
