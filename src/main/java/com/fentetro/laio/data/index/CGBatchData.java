/*
 * Parses the vehicle-office booking batch reply into a list of batch dates, each carrying the car
 * types that can be booked. Info's fields are private and have no setters, so initDataList is the
 * only way to fill them. A missing info, BatchDate, CarTypeList or CarType key makes getJSONArray
 * or getString throw JSONException, so one bad entry fails the whole parse.
 */
package com.fentetro.laio.data.index;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车管预约批次（8962）：每个批次日期及其可约车型
 */
public class CGBatchData {

    /**
     * For example, info [{BatchDate:"d",CarTypeList:[{CarType:"C1"},{CarType:"C2"}]}] yields one
     * Info whose CarTypeList holds two entries in reply order.
     */
    public static List<Info> initDataList(JSONObject js) throws JSONException {
        List<Info> list = new ArrayList<Info>();
        JSONArray info = js.getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            JSONObject jb = info.getJSONObject(i);
            Info tmp = new Info();
            tmp.BatchDate = jb.getString("BatchDate");
            JSONArray carTypes = jb.getJSONArray("CarTypeList");
            for (int j = 0; j < carTypes.length(); j++) {
                Info.CarType carType = new Info.CarType();
                carType.CarType = carTypes.getJSONObject(j).getString("CarType");
                tmp.CarTypeList.add(carType);
            }
            list.add(tmp);
        }
        return list;
    }

    public static class Info {
        private String BatchDate;
        private List<CarType> CarTypeList = new ArrayList<CarType>();

        public String getBatchDate() {
            return BatchDate;
        }

        public List<CarType> getCarTypeList() {
            return CarTypeList;
        }

        public static class CarType {
            private String CarType;

            public String getCarType() {
                return CarType;
            }
        }
    }
}
