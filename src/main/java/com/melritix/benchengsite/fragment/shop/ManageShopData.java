/*
 * Plain holder that pairs one shop's information with a list of shopping-cart entries; it only
 * stores and returns the two references it is given.
 */
package com.melritix.benchengsite.fragment.shop;

import com.melritix.benchengsite.bean.ManageShopInforBeen;
import com.melritix.benchengsite.bean.ShopCartBeen;

import java.util.List;

public class ManageShopData {
    private ManageShopInforBeen shopInfo;
    private List<ShopCartBeen> cartList;

    public List<ShopCartBeen> getCartList() {
        return cartList;
    }

    public void setCartList(List<ShopCartBeen> cartList) {
        this.cartList = cartList;
    }

    public ManageShopInforBeen getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ManageShopInforBeen shopInfo) {
        this.shopInfo = shopInfo;
    }
}
