/*
 * Carries a fence or route choice between Android components as a Parcelable. writeToParcel writes
 * id, name and the selection flag in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.ww.appcore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fence or route a linked event can watch: its id and name. mSelected is the pick state in the
 * selection list.
 */
public class AssociationFenceRouteBean implements Parcelable {
    private String id;
    private String name;
    /**
     * Being transient, this is skipped by Java serialization and by reflective JSON mapping, so a
     * freshly parsed bean starts unselected. writeToParcel still writes it, so the pick survives
     * being passed between screens.
     */
    public transient boolean mSelected;

    public AssociationFenceRouteBean() {
    }

    public AssociationFenceRouteBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, so a new field goes at the
     * same position in both. The byte is read back as true for any non-zero value.
     */
    protected AssociationFenceRouteBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mSelected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    public static final Creator<AssociationFenceRouteBean> CREATOR = new Creator<AssociationFenceRouteBean>() {
        @Override
        public AssociationFenceRouteBean createFromParcel(Parcel in) {
            return new AssociationFenceRouteBean(in);
        }

        @Override
        public AssociationFenceRouteBean[] newArray(int size) {
            return new AssociationFenceRouteBean[size];
        }
    };
}
