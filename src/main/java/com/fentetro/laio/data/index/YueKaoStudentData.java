/*
 * Configures the exam-booking student list. KeMu and Ground go into the request alongside the
 * inherited batch filters, and each row adds the Select flag, which setSelect can flip in place.
 */
package com.fentetro.laio.data.index;

/**
 * 约考学员列表（9218）
 */
public class YueKaoStudentData extends BatchStudentData<YueKaoStudentData.Info> {

    public YueKaoStudentData() {
        super(Info.class);
    }

    public void setKeMu(String keMu) {
        request.put("KeMu", keMu);
    }

    public void setGround(String ground) {
        request.put("Ground", ground);
    }

    public static class Info extends BatchStudentData.Info {
        /** 是否已约考 */
        public boolean Select;

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }
    }
}
