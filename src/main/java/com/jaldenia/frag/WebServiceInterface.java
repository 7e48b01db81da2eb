/*
 * Declares the backend's form-posting endpoints for a Retrofit client. Each method maps to one
 * server script, sends its arguments as URL-encoded form fields, and returns a Call whose body is
 * read as a plain string. Callers get the raw response text and parse it themselves, and nothing
 * is sent until the Call is executed or enqueued.
 */
package com.jaldenia.frag;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebServiceInterface {
    /** The backend, from the system property frag.url where it is set. */
    String URL = System.getProperty("frag.url", "https://grocery-app.example/android/");
    /**
     * A compile-time constant holding the same address as URL's default, so it never reflects
     * frag.url.
     */
    String orderedData = "https://grocery-app.example/android/";
    /**
     * Retrofit rejects a FormUrlEncoded method with no Field parameter, and it leaves a null
     * argument out of the form. Paths have no leading slash, so they resolve beneath the base
     * URL's path.
     */
    @FormUrlEncoded
    @POST("delivery_login.php")
    Call<String> getUserLogin(@Field("mobile") String user,
                              @Field("password") String pin);

    @FormUrlEncoded
    @POST("admin_delivery_pending_list.php")
    Call<String>getDeliveryPendingList(@Field("userID") String user,
                                       @Field("shopCode") String shopcode);
    /**
     * Form keys differ between scripts: shopCode here but shop_code in this call, and userID,
     * user_id or userId elsewhere. Each key must match what its script reads, so they cannot be
     * made uniform.
     */
    @FormUrlEncoded
    @POST("admin_ordered_list.php")
    Call<String>getOrderedList(@Field("userID") String user,
                                       @Field("shop_code") String shopcode);
    @FormUrlEncoded
    @POST("admin_pending_list.php")
    Call<String>getPendingList(@Field("shopCode") String shopcode);
    @FormUrlEncoded
    @POST("delivery_pending_view.php")
    Call<String>getDeliveryPendingView(@Field("userID") String user,
                                       @Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("single_ordered_view.php")
    Call<String>getSingleOrderedView(@Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("single_pending_view.php")
    Call<String>getSinglePendingView(@Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("ordered_data.php")
    Call<String>getOrderedData(@Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("delivery_pending_data.php")
    Call<String>getDeliveryPendingData(@Field("userID") String user,
                                       @Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("count_deliver.php")
    Call<String>getadmin_admin_count_deliver(@Field("user_id") String userid,@Field("shopCode") String shopcode);
    @FormUrlEncoded
    @POST("count_process.php")
    Call<String>getadmin_admin_count_process(@Field("user_id") String userid,@Field("shopCode") String shopcode);
    @FormUrlEncoded
    @POST("count_topick.php")
    Call<String>getadmin_count_topick(@Field("user_id") String userid,@Field("shopCode") String shopcode);

    /**
     * Picking and removing send identical keys, userId and orderNum, and differ only in the script
     * path.
     */
    @FormUrlEncoded
    @POST("pick_delivery.php")
    Call<String>getPickData(@Field("userId") String userid,@Field("orderNum") String orderNum);
    @FormUrlEncoded
    @POST("remove_delivery.php")
    Call<String>getRemoveData(@Field("userId") String userid,@Field("orderNum") String orderNum);

    @FormUrlEncoded
    @POST("product_pick_fin.php")
    Call<String>getProductPickFin(@Field("userID") String userid,@Field("orderNum") String orderNum);
    /**
     * Cancelling and OTP verification both send the order under orderNumber, with the second value
     * under strReson.
     */
    @FormUrlEncoded
    @POST("order_cancel.php")
    Call<String>getOrderCancelData(@Field("orderNumber") String orderNum,@Field("strReson") String strReson);
    @FormUrlEncoded
    @POST("otp_verified.php")
    Call<String>getotpverData(@Field("orderNumber") String orderNum,@Field("strReson") String strReson);

    /**
     * The order goes under finOrderNum here, not orderNum as in the other order calls.
     */
    @FormUrlEncoded
    @POST("final_delivery.php")
    Call<String>getFinDelivery(@Field("userID") String userid,@Field("finOrderNum") String finOrderNum);
}
