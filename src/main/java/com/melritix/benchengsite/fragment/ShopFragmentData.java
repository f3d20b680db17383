/*
 * Holds the four lists the shop home screen draws from: category sorts, service entries, goods and
 * adverts. Each list starts empty, so the getters never return null. Each add method appends
 * rather than replaces, so repeated loads accumulate. The getters hand out the live lists, so
 * anyone holding one sees later additions.
 */
package com.melritix.benchengsite.fragment;

import com.melritix.benchengsite.bean.ShopSortBean;
import com.melritix.benchengsite.bean.SortGoodsBean;
import com.melritix.benchengsite.fragment.shop.ShopAdvert;

import java.util.ArrayList;
import java.util.List;

public class ShopFragmentData {

    private List<ShopSortBean.Sort> sortList = new ArrayList<>();
    private List<ShopSortBean.Sort> serviceList = new ArrayList<>();
    private List<SortGoodsBean> goodsList = new ArrayList<>();
    private List<ShopAdvert> advertList = new ArrayList<>();

    public ShopFragmentData(){

    }


    public List<ShopAdvert> getAdverts() {
        return advertList;
    }

    /**
     * Appends all given adverts to the end of the list; passing null makes ArrayList.addAll throw
     * a NullPointerException.
     */
    public void addAdverts(List<ShopAdvert> adverts){
        advertList.addAll(adverts);
    }

    public List<ShopSortBean.Sort> getServices() {
        return serviceList;
    }

    public void addServices(List<ShopSortBean.Sort> services){
        serviceList.addAll(services);
    }



    public List<ShopSortBean.Sort> getSorts() {
        return sortList;
    }

    public void addSorts(List<ShopSortBean.Sort> sorts){
        sortList.addAll(sorts);
    }


    public List<SortGoodsBean> getGoods() {
        return goodsList;
    }

    public void addGoods(List<SortGoodsBean> goods){
        goodsList.addAll(goods);
    }

}
