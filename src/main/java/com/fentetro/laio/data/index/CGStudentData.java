/*
 * Configures the vehicle-office booking student list. OperateType goes into the same request as
 * the batch filters inherited from BatchStudentData, and each row adds the YuYue flag.
 */
package com.fentetro.laio.data.index;

/**
 * 车管预约学员列表（8963）
 */
public class CGStudentData extends BatchStudentData<CGStudentData.Info> {

    public CGStudentData() {
        super(Info.class);
    }

    public void setOperateType(int operateType) {
        request.put("OperateType", operateType);
    }

    public static class Info extends BatchStudentData.Info {
        /** 是否已预约 */
        public boolean YuYue;

        public boolean isYuYue() {
            return YuYue;
        }

        public void setYuYue(boolean yuYue) {
            YuYue = yuYue;
        }
    }
}
