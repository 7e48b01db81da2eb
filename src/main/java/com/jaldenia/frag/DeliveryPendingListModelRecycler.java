package com.jaldenia.frag;

/**
 * One pending delivery of the list that NotificationFragment parses: an order and its status and
 * estimated delivery time.
 */
public class DeliveryPendingListModelRecycler extends OrderedListModelRecycler {
    String delivery_status, order_statusmode, order_est_time;

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setOrder_statusmode(String order_statusmode) {
        this.order_statusmode = order_statusmode;
    }

    public void setOrder_est_time(String order_est_time) {
        this.order_est_time = order_est_time;
    }
}
