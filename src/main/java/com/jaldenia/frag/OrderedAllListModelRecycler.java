package com.jaldenia.frag;

import java.math.BigDecimal;

/**
 * One product row of an order: its name, quantity, unit price and image file name.
 */
public class OrderedAllListModelRecycler {
    String productName, quantity, price, image;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The row's amount, price times quantity in exact decimals: "12.50" and "2" give "25.00".
     */
    public String getGross() {
        return new BigDecimal(price).multiply(new BigDecimal(quantity)).toPlainString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
