package com.zenbevel.ichat.bean;

import android.content.Context;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.db.AddressSQLHelper;
import java.io.Serializable;

/**
 * A place of the address tables: a country, province (state), city or district (type), with its
 * parent. The default places are those of the logged-in user's profile; the address tables
 * hold no districts, so there is no default district.
 */
public class Area implements Serializable {
    private int id;
    private int parentId;
    private int type;
    private String name;

    public static final int TYPE_COUNTRY = 1;
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_CITY = 3;
    public static final int TYPE_DISTRICT = 4;

    public Area() {
    }

    public Area(int id, int parentId, int type, String name) {
        this.id = id;
        this.parentId = parentId;
        this.type = type;
        this.name = name;
    }

    /**
     * The logged-in user's country id; 0 when nobody is logged in or none is set.
     */
    public static int getDefaultCountyId() {
        User user = loginUser();
        return user == null ? 0 : user.getCountryId();
    }

    /**
     * The logged-in user's province, or null.
     */
    public static Area getDefaultProvince() {
        User user = loginUser();
        if (user == null || user.getProvinceId() == 0) {
            return null;
        }
        State state = address().getStatesByCountry(String.valueOf(user.getCountryId()), String.valueOf(user.getProvinceId()));
        return new Area(user.getProvinceId(), user.getCountryId(), TYPE_PROVINCE, state == null ? null : state.getCname());
    }

    /**
     * The logged-in user's city, or null.
     */
    public static Area getDefaultCity() {
        User user = loginUser();
        if (user == null || user.getCityId() == 0) {
            return null;
        }
        City city = address().getCity(String.valueOf(user.getProvinceId()), String.valueOf(user.getCityId()));
        return new Area(user.getCityId(), user.getProvinceId(), TYPE_CITY, city == null ? null : city.getCname());
    }

    /**
     * The default district of a city: always null, the address tables have none.
     */
    public static Area getDefaultDistrict(int cityId) {
        return null;
    }

    /**
     * "province city" in the app's language, e.g. "广东 深圳"; the parts not found are left out.
     */
    public static String getProvinceCityString(int provinceId, int cityId) {
        User user = loginUser();
        String countryId = user == null ? "" : String.valueOf(user.getCountryId());
        State state = provinceId == 0 ? null : address().getStatesByCountry(countryId, String.valueOf(provinceId));
        City city = cityId == 0 ? null : address().getCity(String.valueOf(provinceId), String.valueOf(cityId));
        StringBuilder sb = new StringBuilder();
        if (state != null && state.getCname() != null) {
            sb.append(state.getCname());
        }
        if (city != null && city.getCname() != null) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(city.getCname());
        }
        return sb.toString();
    }

    private static User loginUser() {
        MyApplication app = MyApplication.getInstance();
        return app == null ? null : app.getLoginUser();
    }

    private static AddressSQLHelper address() {
        Context context = MyApplication.getInstance();
        return AddressSQLHelper.getInstance(context);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
