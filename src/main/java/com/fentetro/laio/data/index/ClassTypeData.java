/*
 * Wraps a list of TeachTypeListBean entries. The outer holder is not itself Parcelable, but each
 * bean is, so a bean can travel between Android components. A bean is flattened by writeToParcel
 * and rebuilt through CREATOR, which calls the Parcel constructor. That constructor must read the
 * fields in the same order they were written.
 */
package com.fentetro.laio.data.index;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 名称：ClassTypeData 描述：
 */

public class ClassTypeData {

    /**
     * 名称：TeachTypeList  说明：培训方式列表(TeachTypeListBean)
     */
    private List<TeachTypeListBean> TeachTypeList;

    public List<TeachTypeListBean> getTeachTypeList() {
        return TeachTypeList;
    }

    public void setTeachTypeList(List<TeachTypeListBean> TeachTypeList) {
        this.TeachTypeList = TeachTypeList;
    }

    public static class TeachTypeListBean implements Parcelable {
        /**
         * 名称：TeachTypeID  说明：培训方式ID
         */
        private int TeachTypeID;
        /**
         * 名称：TeachType  说明：名称
         */
        private String TeachType;

        public int getTeachTypeID() {
            return TeachTypeID;
        }

        public void setTeachTypeID(int TeachTypeID) {
            this.TeachTypeID = TeachTypeID;
        }

        public String getTeachType() {
            return TeachType;
        }

        public void setTeachType(String TeachType) {
            this.TeachType = TeachType;
        }


        /**
         * This no-arg constructor leaves TeachTypeID at 0 and TeachType null. It has to be
         * declared explicitly, because the Parcel constructor below removes the default
         * constructor.
         */
        public TeachTypeListBean() {
        }

        @Override
        public int describeContents() {
            // Returning 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the int first and then the string, the exact order the Parcel constructor
            // reads them in. Swapping either side would misread the data.
            dest.writeInt(this.TeachTypeID);
            dest.writeString(this.TeachType);
        }

        protected TeachTypeListBean(Parcel in) {
            this.TeachTypeID = in.readInt();
            this.TeachType = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild beans. newArray returns an array
         * of the requested size, filled with nulls.
         */
        public static final Parcelable.Creator<TeachTypeListBean> CREATOR = new Parcelable.Creator<TeachTypeListBean>() {
            @Override
            public TeachTypeListBean createFromParcel(Parcel source) {
                return new TeachTypeListBean(source);
            }

            @Override
            public TeachTypeListBean[] newArray(int size) {
                return new TeachTypeListBean[size];
            }
        };
    }
}
