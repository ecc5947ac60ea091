/*
 * Holds one set of app page settings as plain mutable fields, each with a getter and setter, plus
 * a toString for logging. It does no validation or conversion, so every int flag reads 0 and every
 * reference field reads null until set. Several fields line up with keys that YzSpImp persists one
 * by one, such as member_cancel_status, message_open_state, search_div_type, the bottom menu
 * colors, icon show and location, is_advertise, register_type and hide_h5_close. Copying values
 * from this model into YzSpImp is left to callers. Field names are snake_case, so a mapper that
 * matches by field name expects those exact keys.
 */
package com.rennolix.tjp.yunzhong.model.app;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;

import java.util.List;

/**
 * APP页面设置
 */

public class AppPageModel {

    private int is_decorate;
    private int message_open_state;
    private int member_cancel_status;
    /**
     * Held as an int, while YzSpImp stores the matching search-coupon and withdraw settings as
     * booleans defaulting to true, so a copy between them needs an explicit int-to-boolean rule,
     * and an unset value here reads as 0.
     */
    private int is_search_coupon;
    private int is_withdraw;
    private int search_div_type;
    /**
     * Colors are kept as free-form strings with no format check; YzSpImp stores them as given and
     * returns "" when none was stored.
     */
    private String decorate_bottom_default_color;
    private String decorate_bottom_select_color;
    private int decorate_icon_show;
    private String decorate_icon_location;
    private int is_advertise;
    /**
     * Nested login options, null until set, so callers reading its members must check for null
     * first.
     */
    private AppLoginTypeModel login_type;
    private int register_type;
    private Sms sms;
    private int hide_h5_close;
    /**
     * An int keeps no leading zeros and reads 0 when never set.
     */
    private int country_code;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same list, so a
     * change made through either side shows up in this model; YzSpImp.setDecorateBottomMenu writes
     * "" for a null or empty list and JSON otherwise.
     */
    private List<DecorateBottomMenuModel> decorate_bottom_menu;

    public int getMember_cancel_status() {
        return member_cancel_status;
    }

    public int getIs_decorate() {
        return is_decorate;
    }

    public void setIs_decorate(int is_decorate) {
        this.is_decorate = is_decorate;
    }

    public void setMember_cancel_status(int member_cancel_status) {
        this.member_cancel_status = member_cancel_status;
    }

    public int getMessage_open_state() {
        return message_open_state;
    }

    public void setMessage_open_state(int message_open_state) {
        this.message_open_state = message_open_state;
    }

    public int getIs_search_coupon() {
        return is_search_coupon;
    }

    public void setIs_search_coupon(int is_search_coupon) {
        this.is_search_coupon = is_search_coupon;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public List<DecorateBottomMenuModel> getDecorate_bottom_menu() {
        return decorate_bottom_menu;
    }

    public void setDecorate_bottom_menu(List<DecorateBottomMenuModel> decorate_bottom_menu) {
        this.decorate_bottom_menu = decorate_bottom_menu;
    }

    public String getDecorate_bottom_default_color() {
        return decorate_bottom_default_color;
    }

    public void setDecorate_bottom_default_color(String decorate_bottom_default_color) {
        this.decorate_bottom_default_color = decorate_bottom_default_color;
    }

    public String getDecorate_bottom_select_color() {
        return decorate_bottom_select_color;
    }

    public void setDecorate_bottom_select_color(String decorate_bottom_select_color) {
        this.decorate_bottom_select_color = decorate_bottom_select_color;
    }

    public int getDecorate_icon_show() {
        return decorate_icon_show;
    }

    public void setDecorate_icon_show(int decorate_icon_show) {
        this.decorate_icon_show = decorate_icon_show;
    }

    public String getDecorate_icon_location() {
        return decorate_icon_location;
    }

    public void setDecorate_icon_location(String decorate_icon_location) {
        this.decorate_icon_location = decorate_icon_location;
    }

    public int getSearch_div_type() {
        return search_div_type;
    }

    public void setSearch_div_type(int search_div_type) {
        this.search_div_type = search_div_type;
    }

    public int getIs_advertise() {
        return is_advertise;
    }

    public void setIs_advertise(int is_advertise) {
        this.is_advertise = is_advertise;
    }

    public AppLoginTypeModel getLogin_type() {
        return login_type;
    }

    public void setLogin_type(AppLoginTypeModel login_type) {
        this.login_type = login_type;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public Sms getSms() {
        return sms;
    }

    public void setSms(Sms sms) {
        this.sms = sms;
    }

    public int getHide_h5_close() {
        return hide_h5_close;
    }

    public void setHide_h5_close(int hide_h5_close) {
        this.hide_h5_close = hide_h5_close;
    }

    public int getCountry_code() {
        return country_code;
    }

    public void setCountry_code(int country_code) {
        this.country_code = country_code;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null string prints as 'null'; the menu
        // list, login_type and sms print through their own toString, and the field order differs
        // from the declaration order, with decorate_bottom_menu placed after search_div_type.
        return "AppPageModel{" +
                "is_decorate=" + is_decorate +
                ", message_open_state=" + message_open_state +
                ", member_cancel_status=" + member_cancel_status +
                ", is_search_coupon=" + is_search_coupon +
                ", is_withdraw=" + is_withdraw +
                ", search_div_type=" + search_div_type +
                ", decorate_bottom_menu=" + decorate_bottom_menu +
                ", decorate_bottom_default_color='" + decorate_bottom_default_color + '\'' +
                ", decorate_bottom_select_color='" + decorate_bottom_select_color + '\'' +
                ", decorate_icon_show=" + decorate_icon_show +
                ", decorate_icon_location='" + decorate_icon_location + '\'' +
                ", is_advertise=" + is_advertise +
                ", login_type=" + login_type +
                ", register_type=" + register_type +
                ", sms=" + sms +
                ", hide_h5_close=" + hide_h5_close +
                ", country_code=" + country_code +
                '}';
    }
}
