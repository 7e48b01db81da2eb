/*
 * A plain holder filled field by field through setters; only order_num has a getter, and
 * DeliveryPendingListModelRecycler extends it with status and time fields.
 */
package com.jaldenia.frag;

/**
 * One delivered order of the list that DeliveredFragment parses. OrderedListAdapter reads the
 * fields directly.
 */
public class OrderedListModelRecycler {
    /**
     * Package-private so same-package adapters can read them; all values stay as the server's text
     * and are null until their setter runs.
     */
    String ordered_id, order_num, user_id, address_id, total_amount, payment_id, time, del_process_date, del_delivery_date;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrdered_id(String ordered_id) {
        this.ordered_id = ordered_id;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDel_process_date(String del_process_date) {
        this.del_process_date = del_process_date;
    }

    public void setDel_delivery_date(String del_delivery_date) {
        this.del_delivery_date = del_delivery_date;
    }
}
