/*
 * A mutable bean for one item row, with the same fields and accessors as TrainTeachCommentData but
 * kept as a separate type. Getters and setters read and write the private fields directly, with no
 * validation. Every numeric field is an Integer wrapper, so any of them may be null until it is
 * set, and unboxing to int must be guarded. Time values stay as unparsed strings.
 */
package com.fentetro.laio.data.db;

public class TrainTeachitemData {
    private Integer Id;
    private Integer TestSubId;
    private String Name;
    private Integer SeqType;
    private Integer IsDel;
    /**
     * Unlike the other fields, this name is lower-case, so its accessors are getDatetime and
     * setDatetime.
     */
    private String datetime;
    private String UpdateTime;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getTestSubId() {
        return TestSubId;
    }

    public void setTestSubId(Integer testSubId) {
        TestSubId = testSubId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getSeqType() {
        return SeqType;
    }

    public void setSeqType(Integer seqType) {
        SeqType = seqType;
    }

    public Integer getIsDel() {
        return IsDel;
    }

    public void setIsDel(Integer isDel) {
        IsDel = isDel;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
