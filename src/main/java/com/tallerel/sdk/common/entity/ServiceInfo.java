/*
 * Holds customer-service contact fields that Gson reads from JSON and that are carried between
 * Android components as a Parcelable. parse builds an instance straight from a JSON string, and
 * @SerializedName binds each field to its lowercase key. On the receiving side, the Parcel
 * constructor and CREATOR rebuild the object. writeToParcel and the Parcel constructor must list
 * the fourteen fields in exactly the same order, because the strings are read back by position,
 * not by name.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 客服信息
 */
public class ServiceInfo implements Parcelable {

    /**
     * A new Gson is created on each call. A JSON key missing from the input leaves its field null,
     * and only getQq replaces a null or empty value.
     */
    public static ServiceInfo parse(final String strjson) {
        return new Gson().fromJson(strjson, ServiceInfo.class);
    }

    @SerializedName("qqfanli")
    private String qqFanli;
    @SerializedName("qqfanlitip")
    private String qqFanliTip;

    @SerializedName("qq")
    private String qq;
    @SerializedName("qqtip")
    private String qqTip;

    @SerializedName("online")
    private String online;
    @SerializedName("online2")
    private String online2;

    @SerializedName("phone")
    private String phone;
    @SerializedName("phonetip")
    private String phoneTip;
    @SerializedName("phoneonline")
    private String phoneOnline;

    @SerializedName("qqgroup")
    private String qqGroup;
    @SerializedName("qqgroupkey")
    private String qqGroupKey;
    @SerializedName("qqgrouptip")
    private String qqGroupTip;
    
    @SerializedName("qqvip")
    private String qqVip;
    @SerializedName("qqviptip")
    private String qqVipTip;


    public String getQq() {
        // An empty or null qq is replaced by a fixed default and stored back into the field, so
        // later calls and any later writeToParcel carry that default instead of the empty value.
        if (TextUtils.isEmpty(qq)) {
            qq = "123456789";
        }
        return qq;
    }

    public String getQqTip() {
        return qqTip;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTip() {
        return phoneTip;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public String getQqGroupTip() {
        return qqGroupTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means adding a writeString here and a readString at the same position in the
     * Parcel constructor; a mismatch shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qqFanli);
        dest.writeString(this.qqFanliTip);
        dest.writeString(this.qq);
        dest.writeString(this.qqTip);
        dest.writeString(this.online);
        dest.writeString(this.online2);
        dest.writeString(this.phone);
        dest.writeString(this.phoneTip);
        dest.writeString(this.phoneOnline);
        dest.writeString(this.qqGroup);
        dest.writeString(this.qqGroupKey);
        dest.writeString(this.qqGroupTip);
        dest.writeString(this.qqVip);
        dest.writeString(this.qqVipTip);
    }

    public ServiceInfo() {
    }

    /**
     * Protected and used only by CREATOR; it reads the strings in the order writeToParcel wrote
     * them.
     */
    protected ServiceInfo(Parcel in) {
        this.qqFanli = in.readString();
        this.qqFanliTip = in.readString();
        this.qq = in.readString();
        this.qqTip = in.readString();
        this.online = in.readString();
        this.online2 = in.readString();
        this.phone = in.readString();
        this.phoneTip = in.readString();
        this.phoneOnline = in.readString();
        this.qqGroup = in.readString();
        this.qqGroupKey = in.readString();
        this.qqGroupTip = in.readString();
        this.qqVip = in.readString();
        this.qqVipTip = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            return new ServiceInfo(source);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}
