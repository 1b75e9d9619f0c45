/*
 * Lists cities in a RecyclerView, with a pinyin initial header and divider shown on the first row
 * of each initial. setCities supplies the list and must be called before rows are bound; until
 * then getItemCount reports 0. Each bind finds the first index for its city's initial with a
 * linear scan. A row tap hands the CityBean to the context, cast to ISelectCityContract.View.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.ISelectCityContract;
import com.garberen.littletouch.model.entity.CityBean;

import java.util.List;

public class CitysAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CityBean> cities;

    public CitysAdapter(Context context){
        this.context = context;
    }


    /**
     * Returns the index of the first city whose initial matches, ignoring case, or -1 for a null
     * or empty letter or no match. For initials A, A, B, the letter "b" gives 2. Needs setCities
     * to have been called first.
     */
    public int getPositionForPinyin(String pinYinFirst) {
        if (!TextUtils.isEmpty(pinYinFirst)) {
            for (int i = 0; i < cities.size(); i ++) {
                CityBean city = cities.get(i);
                if (pinYinFirst.equalsIgnoreCase(city.getPinYinFirst())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_city, null);
        return new CityViewHolder(view);
    }

    public void bindCityViewHolder(CityViewHolder holder, int position) {
        final CityBean city = cities.get(position);

        String cityName = city.getCityName();
        // The header shows only when this row is that first match. With initials A, A, B, row 1
        // finds index 0, so its header and divider are hidden.
        if (getPositionForPinyin(city.getPinYinFirst()) == position) {
            holder.pinyinFirstText.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.pinyinFirstText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        holder.pinyinFirstText.setText(city.getPinYinFirst().toUpperCase());
        holder.cityNameText.setText(cityName);

        // The context must implement ISelectCityContract.View, or the cast fails when a row is
        // tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((ISelectCityContract.View)context).onItemClick(city);
            }
        });
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView pinyinFirstText;
        public TextView cityNameText;
        public View divider;
        public CityViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            pinyinFirstText = (TextView) rootView.findViewById(R.id.pinyin_first);
            cityNameText = (TextView) rootView.findViewById(R.id.city_name);
            divider = rootView.findViewById(R.id.line);

        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViewHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }
}
