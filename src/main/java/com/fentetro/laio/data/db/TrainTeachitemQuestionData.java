/*
 * A mutable bean for one question row, tied to its parent through TrainItemId. Each private field
 * is read and written directly by its getter and setter, with no checks. Since the numeric fields
 * are Integer wrappers, any of them can be null when unset, so a caller that unboxes them needs a
 * null guard. The time fields stay as raw, unparsed strings.
 */
package com.fentetro.laio.data.db;

public class TrainTeachitemQuestionData {
    private Integer Id;
    private Integer TrainItemId;  //属于哪个培训项目
    private String Name;
    private Integer IsDel;
    private String datetime;
    private String UpdateTime;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getTrainItemId() {
        return TrainItemId;
    }

    public void setTrainItemId(Integer trainItemId) {
        TrainItemId = trainItemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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
