/*
 * A mutable bean for one comment row. Each private field has a plain getter and setter with no
 * checks or conversion. Every numeric field is an Integer wrapper, so it reads back null until it
 * is set, and a caller that unboxes it to int must guard against that. Both time values are kept
 * as raw strings that nothing here parses or validates.
 */
package com.fentetro.laio.data.db;

public class TrainTeachCommentData {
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
