// Stand-in for the city picker's CityPickerView (not served on Maven Central): asks for province,
// then city, then district in list dialogs, from the class-path resource /city_data.json.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private AlertDialog dialog;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is stored but never read, so no picker setting takes effect, unlike the library's
     * CityPickerView, which shapes its picker from the CityConfig.
     */
    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** The dialog shown last (province, city or district step). */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void showCityPicker() {
        try {
            JSONArray provinces = new JSONArray(new Scanner(
                    getClass().getResourceAsStream("/city_data.json"), "UTF-8").useDelimiter("\\A").next());
            choose("选择省份", provinces, (d, i) -> {
                JSONObject p = provinces.optJSONObject(i);
                JSONArray cities = p.optJSONArray("city");
                choose("选择城市", cities, (d2, j) -> {
                    JSONObject c = cities.optJSONObject(j);
                    JSONArray districts = c.optJSONArray("district");
                    choose("选择区县", districts, (d3, k) -> listener.onSelected(new ProvinceBean(p.optString("name")),
                            new CityBean(c.optString("name")), new DistrictBean(districts.optJSONObject(k).optString("name"))));
                });
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void choose(String title, JSONArray list, DialogInterface.OnClickListener onPick) {
        String[] names = new String[list.length()];
        for (int i = 0; i < names.length; i++) names[i] = list.optJSONObject(i).optString("name");
        dialog = new AlertDialog.Builder(context).setTitle(title).setItems(names, onPick)
                .setNegativeButton("取消", (d, w) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel()).show();
    }
}
