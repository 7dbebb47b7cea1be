/*
 * Parcelable page of student rows: a More flag and a list of StuListBean entries. Each entry is
 * itself Parcelable, so the whole page can cross Android component boundaries in one Parcel. At
 * both levels, writeToParcel and the protected Parcel constructor must handle the same fields in
 * the same order, and each CREATOR is what Android calls to rebuild instances. StuListBean holds
 * identity and contact strings, car and teach types, three Danwei groups, an Amount and an
 * isChecked flag.
 */
package com.fentetro.laio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudentReportData implements Parcelable {

    private boolean More;
    /**
     * May be null on a new instance, since no constructor sets it unless a Parcel is read.
     */
    private List<StuListBean> StuList;


    public boolean isMore() {
        return More;
    }

    public void setMore(boolean More) {
        this.More = More;
    }

    public List<StuListBean> getStuList() {
        return StuList;
    }

    public void setStuList(List<StuListBean> StuList) {
        this.StuList = StuList;
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the boolean as one byte, 1 for true and 0 for false; the reader counts any
        // nonzero byte as true.
        dest.writeByte(this.More ? (byte) 1 : (byte) 0);
        // Writes elements without class names, which is why the reader passes StuListBean.CREATOR;
        // a null list is written as length -1.
        dest.writeTypedList(this.StuList);
    }

    public StudentReportData() {
    }

    /**
     * Reads mirror writeToParcel: the byte first, then the list; a null list written earlier comes
     * back as null.
     */
    protected StudentReportData(Parcel in) {
        this.More = in.readByte() != 0;
        this.StuList = in.createTypedArrayList(StuListBean.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR; newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<StudentReportData> CREATOR = new Creator<StudentReportData>() {
        @Override
        public StudentReportData createFromParcel(Parcel source) {
            return new StudentReportData(source);
        }

        @Override
        public StudentReportData[] newArray(int size) {
            return new StudentReportData[size];
        }
    };

    /**
     * Static nested, so it needs no outer instance when CREATOR builds it from a Parcel.
     */
    public static class StuListBean implements Parcelable {

        private int StuID;
        private String Name;
        private String IDCardNum;
        private String Phone;
        private int CarTypeID;
        private String CarType;
        private int TeachTypeID;
        private String TeachType;
        /**
         * The SB and SF groups each hold an int ID, a UUID string, a name string and a phone
         * string, parcelled in that order.
         */
        private int SBDanweiID;
        private String SBDanweiUUID;
        private String SBDanwei;
        private String SBDanweiPhone;
        private int SFDanweiID;
        private String SFDanweiUUID;
        private String SFDanwei;
        private String SFDanweiPhone;
        /**
         * A third group with only an ID and a name, parcelled after the SF group.
         */
        private int DanweiID;
        private String Danwei;
        /**
         * Parcelled with writeDouble as eight bytes, so the value comes back bit for bit.
         */
        private double Amount;
        /**
         * Checked state, kept alongside the row data and parcelled last as a single byte.
         */
        private boolean isChecked;

        public int getDanweiID() {
            return DanweiID;
        }

        public void setDanweiID(int DanweiID) {
            this.DanweiID = DanweiID;
        }

        public String getDanwei() {
            return Danwei;
        }

        public void setDanwei(String Danwei) {
            this.Danwei = Danwei;
        }

        public String getSBDanweiUUID() {
            return SBDanweiUUID;
        }

        public void setSBDanweiUUID(String SBDanweiUUID) {
            this.SBDanweiUUID = SBDanweiUUID;
        }

        public String getSBDanwei() {
            return SBDanwei;
        }

        public void setSBDanwei(String SBDanwei) {
            this.SBDanwei = SBDanwei;
        }

        public String getSBDanweiPhone() {
            return SBDanweiPhone;
        }

        public void setSBDanweiPhone(String SBDanweiPhone) {
            this.SBDanweiPhone = SBDanweiPhone;
        }

        public String getSFDanweiUUID() {
            return SFDanweiUUID;
        }

        public void setSFDanweiUUID(String SFDanweiUUID) {
            this.SFDanweiUUID = SFDanweiUUID;
        }

        public String getSFDanwei() {
            return SFDanwei;
        }

        public void setSFDanwei(String SFDanwei) {
            this.SFDanwei = SFDanwei;
        }

        public String getSFDanweiPhone() {
            return SFDanweiPhone;
        }

        public void setSFDanweiPhone(String SFDanweiPhone) {
            this.SFDanweiPhone = SFDanweiPhone;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getStuID() {
            return StuID;
        }

        public void setStuID(int StuID) {
            this.StuID = StuID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIDCardNum() {
            return IDCardNum;
        }

        public void setIDCardNum(String IDCardNum) {
            this.IDCardNum = IDCardNum;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public int getCarTypeID() {
            return CarTypeID;
        }

        public void setCarTypeID(int CarTypeID) {
            this.CarTypeID = CarTypeID;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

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

        public int getSBDanweiID() {
            return SBDanweiID;
        }

        public void setSBDanweiID(int SBDanweiID) {
            this.SBDanweiID = SBDanweiID;
        }

        public int getSFDanweiID() {
            return SFDanweiID;
        }

        public void setSFDanweiID(int SFDanweiID) {
            this.SFDanweiID = SFDanweiID;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public StuListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.StuID);
            dest.writeString(this.Name);
            dest.writeString(this.IDCardNum);
            // Null strings are allowed; writeString marks them so readString returns null again.
            dest.writeString(this.Phone);
            dest.writeInt(this.CarTypeID);
            dest.writeString(this.CarType);
            dest.writeInt(this.TeachTypeID);
            dest.writeString(this.TeachType);
            dest.writeInt(this.SBDanweiID);
            dest.writeString(this.SBDanweiUUID);
            dest.writeString(this.SBDanwei);
            dest.writeString(this.SBDanweiPhone);
            dest.writeInt(this.SFDanweiID);
            dest.writeString(this.SFDanweiUUID);
            dest.writeString(this.SFDanwei);
            dest.writeString(this.SFDanweiPhone);
            dest.writeInt(this.DanweiID);
            dest.writeString(this.Danwei);
            dest.writeDouble(this.Amount);
            // Uses the same byte encoding as the outer More flag.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the twenty values back with matching types and order; a readInt where a string was
         * written would shift every value that follows.
         */
        protected StuListBean(Parcel in) {
            this.StuID = in.readInt();
            this.Name = in.readString();
            this.IDCardNum = in.readString();
            this.Phone = in.readString();
            this.CarTypeID = in.readInt();
            this.CarType = in.readString();
            this.TeachTypeID = in.readInt();
            this.TeachType = in.readString();
            this.SBDanweiID = in.readInt();
            this.SBDanweiUUID = in.readString();
            this.SBDanwei = in.readString();
            this.SBDanweiPhone = in.readString();
            this.SFDanweiID = in.readInt();
            this.SFDanweiUUID = in.readString();
            this.SFDanwei = in.readString();
            this.SFDanweiPhone = in.readString();
            this.DanweiID = in.readInt();
            this.Danwei = in.readString();
            this.Amount = in.readDouble();
            this.isChecked = in.readByte() != 0;
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each row.
         */
        public static final Creator<StuListBean> CREATOR = new Creator<StuListBean>() {
            @Override
            public StuListBean createFromParcel(Parcel source) {
                return new StuListBean(source);
            }

            @Override
            public StuListBean[] newArray(int size) {
                return new StuListBean[size];
            }
        };
    }


}
