/*
 * Holds order request and reply shapes as static nested classes with no logic. Request classes
 * keep private fields behind annotated getters so fastjson writes capitalised keys; reply classes
 * expose public fields plus plain getters for callers. Nothing validates values: unset ints read
 * as 0 and unset strings and lists as null, except the request's ReasonList, which starts empty.
 */
package com.fentetro.laio.model.order;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单相关的请求与回复，经 fastjson 收发；回复类的公有字段名即 JSON 键名
 */
public final class OrderProtos {

    /**
     * 取消订单（10548）的请求；ReasonList 为选中的取消原因
     */
    public static class CancelOrderReq {
        private int OrderId;
        private String Reason;
        /**
         * There is no setter: callers add ReasonIdItem entries to the list from getReasonList, and
         * fastjson writes them as the ReasonList array, which is empty if none are added.
         */
        private List<ReasonIdItem> ReasonList = new ArrayList<ReasonIdItem>();

        @JSONField(name = "OrderId")
        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        @JSONField(name = "Reason")
        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
        }

        @JSONField(name = "ReasonList")
        public List<ReasonIdItem> getReasonList() {
            return ReasonList;
        }
    }

    /**
     * 取消原因编号
     */
    public static class ReasonIdItem {
        /**
         * Only the reason's number is sent; its text lives in ReasonItem on the reply side.
         */
        private int Id;

        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }
    }

    /**
     * 可选的取消原因（10560）
     */
    public static class CancelReasonRsp {
        /**
         * Null when the reply has no ReasonList, unlike the request's list, so check it before
         * iterating.
         */
        public List<ReasonItem> ReasonList;

        public List<ReasonItem> getReasonList() {
            return ReasonList;
        }
    }

    /**
     * 一个取消原因
     */
    public static class ReasonItem {
        /**
         * Id is the number a ReasonIdItem carries when this reason is chosen; Reason is the text
         * to show.
         */
        public int Id;
        public String Reason;

        public int getId() {
            return Id;
        }

        public String getReason() {
            return Reason;
        }
    }

    /**
     * 各分组的订单数
     */
    public static class OrderSumRsp {
        /**
         * Null when the reply has no GroupList.
         */
        public List<OrderGroupItem> GroupList;

        public List<OrderGroupItem> getGroupList() {
            return GroupList;
        }
    }

    /**
     * 订单分组（GroupDM）及订单数
     */
    public static class OrderGroupItem {
        /**
         * Unlike the other reply items, this one also has setters, so callers can build or change
         * an entry locally.
         */
        public int GroupDM;
        public int Quantity;

        public int getGroupDM() {
            return GroupDM;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setGroupDM(int groupDM) {
            GroupDM = groupDM;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }
    }

    /**
     * 某分组的订单列表（10563）的一页
     */
    public static class OrderListRsp {
        public List<OrderItem> OrderList;
        /**
         * False when the reply has no More key.
         */
        public boolean More;

        public List<OrderItem> getOrderList() {
            return OrderList;
        }

        public boolean isMore() {
            return More;
        }
    }

    /**
     * 订单列表中的一个订单；金额以元计
     */
    public static class OrderItem {
        public int Id;
        public String Num;
        public int OrderType;
        public int TrainType;
        public int RegType;
        public String CoachName;
        public String CarType;
        public String CarModel;
        public String TestSub;
        public String ProPicUrl;
        /**
         * Times stay as the strings the server sent; nothing here parses them.
         */
        public String OrderTime;
        public String TrainStartTime;
        public String TrainEndTime;
        public String CustomerCode;
        /**
         * DealSum, Deposit and PayDeposit are ints, so they hold whole yuan only.
         */
        public int DealSum;
        public int Deposit;
        public int PayDeposit;
        /**
         * Status, StatusAccepted and StatusAppraise are kept as separate int codes; nothing here
         * combines them into one state.
         */
        public int Status;
        public int StatusAccepted;
        public int StatusAppraise;

        public int getId() {
            return Id;
        }

        public String getNum() {
            return Num;
        }

        public int getOrderType() {
            return OrderType;
        }

        public int getTrainType() {
            return TrainType;
        }

        public int getRegType() {
            return RegType;
        }

        public String getCoachName() {
            return CoachName;
        }

        public String getCarType() {
            return CarType;
        }

        public String getCarModel() {
            return CarModel;
        }

        public String getTestSub() {
            return TestSub;
        }

        public String getProPicUrl() {
            return ProPicUrl;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public String getTrainStartTime() {
            return TrainStartTime;
        }

        public String getTrainEndTime() {
            return TrainEndTime;
        }

        public String getCustomerCode() {
            return CustomerCode;
        }

        public int getDealSum() {
            return DealSum;
        }

        public int getDeposit() {
            return Deposit;
        }

        public int getPayDeposit() {
            return PayDeposit;
        }

        public int getStatus() {
            return Status;
        }

        public int getStatusAccepted() {
            return StatusAccepted;
        }

        public int getStatusAppraise() {
            return StatusAppraise;
        }
    }

    /**
     * 订单详情；ViewOrder/ViewPro 为订单和产品说明的 HTML
     */
    public static class OrderDetailRsp {
        /**
         * Shares many field names with OrderItem but is a separate class, so a field added to one
         * does not appear in the other.
         */
        public int Id;
        public String Num;
        public String Name;
        public int OrderType;
        public String OrderTime;
        public String DeadTime;
        public String ProPicUrl;
        public String CoachTel;
        public String CustomerCode;
        public int DealSum;
        public int PayDeposit;
        /**
         * CanCancel is an int rather than a boolean, so callers compare it as a number.
         */
        public int CanCancel;
        public int Status;
        public int StatusAccepted;
        public int StatusAppraise;
        /**
         * StatusTrain and TrainRemainMin appear only in the detail reply, not in the list items.
         */
        public int StatusTrain;
        public int TrainRemainMin;
        /**
         * ViewOrder and ViewPro are HTML strings kept as sent; nothing here escapes or checks
         * them.
         */
        public String ViewOrder;
        public String ViewPro;

        public int getId() {
            return Id;
        }

        public String getNum() {
            return Num;
        }

        public String getName() {
            return Name;
        }

        public int getOrderType() {
            return OrderType;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public String getDeadTime() {
            return DeadTime;
        }

        public String getProPicUrl() {
            return ProPicUrl;
        }

        public String getCoachTel() {
            return CoachTel;
        }

        public String getCustomerCode() {
            return CustomerCode;
        }

        public int getDealSum() {
            return DealSum;
        }

        public int getPayDeposit() {
            return PayDeposit;
        }

        public int getCanCancel() {
            return CanCancel;
        }

        public int getStatus() {
            return Status;
        }

        public int getStatusAccepted() {
            return StatusAccepted;
        }

        public int getStatusAppraise() {
            return StatusAppraise;
        }

        public int getStatusTrain() {
            return StatusTrain;
        }

        public int getTrainRemainMin() {
            return TrainRemainMin;
        }

        public String getViewOrder() {
            return ViewOrder;
        }

        public String getViewPro() {
            return ViewPro;
        }
    }
}
