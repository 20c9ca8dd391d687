/*
 * Holds one purchase for a channel's onPayment: product name, price and order number, each a
 * string stored and returned unchanged with no checks.
 */
package com.weltania.android.bean;

public class WeltaNiaPay
{
    private String productName;
    /**
     * The price in cents as text, e.g. "648".
     */
    private String productPrice;
    private String orderNum;

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getProductPrice()
    {
        return productPrice;
    }

    public void setProductPrice(String productPrice)
    {
        this.productPrice = productPrice;
    }

    public String getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }
}
