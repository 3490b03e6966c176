// Stand-in for CityPicker written for zp, with only the members the app calls.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/** show() lists the located city, then the hot cities, in an AlertDialog. */
public class CityPicker {
    private final Fragment fragment;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener listener;
    private boolean picked;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    /**
     * The flag is ignored here, unlike the library, where it turns the dialog's animation on or
     * off.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows only a plain list of the located and hot cities, unlike the library, which opens its
     * own picker with a full city list and search; onLocate is never called.
     */
    public void show() {
        final List<City> cities = new ArrayList<>();
        if (locatedCity != null && locatedCity.getName() != null) cities.add(locatedCity); // not located yet
        if (hotCities != null) cities.addAll(hotCities);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
        picked = false;
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(names, (dialog, which) -> {
                    picked = true;
                    listener.onPick(which, cities.get(which));
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> {
                    if (!picked) listener.onCancel();
                })
                .show();
    }
}
