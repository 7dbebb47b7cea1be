/*
 * Models one training-progress entry (subject, project, times trained) parsed from a server reply.
 * Its static pro method sends request 10324, which asks for a student's progress in one subject.
 */
package com.fentetro.laio.model.member;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONObject;

public class Pro {
    // TestSubId	int	必填	科目Id
    private int subjectId;
    // TestInfoId	int	必填	项目Id
    private int projectId;
    // TestTimes	int	必填	已训练次数
    private int subjectCnt;

    /**
     * The body carries the student's UUID and subject id. A build failure is reported to act under
     * the same request code.
     */
    public static void pro(IResponseListener act, String stuUUID, int subId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("StuAccUUID", stuUUID);
            jo.put("TestSubId", subId);
            DataLoadTask.getInstance().loadData((short) 10324, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 10324, ExceptionType.getName(10001));
        }
    }

    public Pro() {
        super();
    }

    /**
     * Returns null when json is not a valid object, unlike the JSONObject overload, which always
     * returns an instance.
     */
    public static Pro prase(String json) {
        Pro pro = null;
        try {
            pro = prase(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;
    }

    /**
     * Missing keys leave fields at 0. A value that is not an integer stops parsing at that key:
     * fields already set are kept and later ones stay at 0.
     */
    public static Pro prase(JSONObject jo) {
        Pro p = new Pro();
        try {
            if (jo.has("TestSubId")) {
                p.setSubjectId(jo.getInt("TestSubId"));
            }
            if (jo.has("TestInfoId")) {
                p.setProjectId(jo.getInt("TestInfoId"));
            }
            if (jo.has("TestTimes")) {
                p.setSubjectCnt(jo.getInt("TestTimes"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubjectCnt() {
        return subjectCnt;
    }

    public void setSubjectCnt(int subjectCnt) {
        this.subjectCnt = subjectCnt;
    }

}
