/*
 * Stand-in for the app server: the endpoints of the cart and checkout, the pay password reset and a shop's
 * page (categories, goods and services, points, the owner's tools).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ShopPageEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 购物车列表, 带商品或服务的名称、图片、单价
        server.on("appapi/goodshopp/user_shopp", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject line : store.where("cart", "uid", request.get("uid"))) {
                    JSONObject item = item(store, line);
                    if (item != null) {
                        JSONObject row = (JSONObject) line.clone();
                        row.put("goods_name", item.getString("name"));
                        row.put("img", item.getString("img"));
                        row.put("price", item.getString("price"));
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "购物车是空的") : BackendServer.Reply.ok(rows);
            }
        });

        // 删除购物车里的一条
        server.on("appapi/goodshopp/del_shopp", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject line = store.find("cart", "id", request.get("id"));
                if (line == null || !request.get("uid").equals(line.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "该商品不在购物车里");
                }
                store.table("cart").remove(line);
                return BackendServer.Reply.ok("删除成功", null);
            }
        });

        // 修改购物车里的数量
        server.on("appapi/goodshopp/number", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject line = store.find("cart", "id", request.get("id"));
                if (line == null || !request.get("uid").equals(line.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "该商品不在购物车里");
                }
                int number = request.getInt("number", 0);
                if (number < 1) {
                    return BackendServer.Reply.fail(-1, "数量至少为1");
                }
                line.put("number", String.valueOf(number));
                return BackendServer.Reply.ok("修改成功", null);
            }
        });

        // 购物车下单: info = {uid, order_price, pay_type, sign, son:[{shop_id, goods_id, service_id, goods_color,
        // goods_size, num, loca}]}; 金额按单价计算, 下单的购物车行记在订单上, 付款后移出购物车 (locality_pay)
        server.on("appapi/pay/py_indent", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject info;
                try {
                    info = JSON.parseObject(request.get("info"));
                } catch (RuntimeException e) {
                    info = null;
                }
                if (info == null || store.find("users", "uid", info.getString("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                String uid = info.getString("uid");
                JSONArray son = info.getJSONArray("son");
                if (son == null || son.isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请选择您要结算的商品");
                }
                double total = 0;
                JSONArray cartIds = new JSONArray();
                for (int i = 0; i < son.size(); i++) {
                    JSONObject wanted = son.getJSONObject(i);
                    JSONObject line = null;
                    for (JSONObject row : store.where("cart", "uid", uid)) {
                        if (same(row, wanted, "goods_id") && same(row, wanted, "service_id")
                                && same(row, wanted, "goods_color") && same(row, wanted, "goods_size")) {
                            line = row;
                        }
                    }
                    JSONObject item = line == null ? null : item(store, line);
                    if (item == null) {
                        return BackendServer.Reply.fail(-2, "购物车里没有该商品");
                    }
                    if (wanted.getString("loca") == null || wanted.getString("loca").isEmpty()) {
                        return BackendServer.Reply.fail(-1, "请选择收货地址");
                    }
                    total += number(item.getString("price")) * Math.max(1, line.getIntValue("number"));
                    cartIds.add(line.getString("id"));
                }
                JSONObject order = new JSONObject();
                order.put("order_sn", "C" + System.currentTimeMillis() + (store.table("orders").size() + 1));
                order.put("uid", uid);
                order.put("order_price", String.format(Locale.US, "%.2f", total));
                order.put("pay_type", info.getString("pay_type"));
                order.put("items", JSON.toJSONString(son));
                order.put("cart_ids", cartIds);
                order.put("state", "0");
                order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("orders", "id", order);
                JSONObject data = new JSONObject();
                data.put("order_sn", order.getString("order_sn"));
                data.put("order_price", order.getString("order_price"));
                data.put("appID", "2016000000000000");
                return BackendServer.Reply.ok(data);
            }
        });

        // 重置支付密码: 手机号须是本人的, 验证码须是发给它的那个
        server.on("appapi/pay/reset_localpay_pwd", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                String mobile = request.get("mobile");
                if (!mobile.equals(user.getString("mobile"))) {
                    return BackendServer.Reply.fail(-1, "请输入您绑定的手机号");
                }
                String code = store.smsCodes.get(mobile);
                if (code == null || !code.equals(request.get("code"))) {
                    return BackendServer.Reply.fail(-1, "验证码错误");
                }
                String password = request.get("new_password");
                if (!password.matches("\\d{6}")) {
                    return BackendServer.Reply.fail(-1, "支付密码为6位数字");
                }
                store.smsCodes.remove(mobile);
                user.put("pay_password", password);
                return BackendServer.Reply.ok("重置成功", null);
            }
        });

        // 店铺信息: uid 店主, my_uid 看店的人
        server.on("appapi/Selling/myshop", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject shop = store.find("shops", "uid", request.get("uid"));
                if (shop == null) {
                    return BackendServer.Reply.fail(-2, "该用户还没有店铺");
                }
                JSONObject data = (JSONObject) shop.clone();
                data.put("is_shop_service", shopType(store, shop.getString("uid")));
                return BackendServer.Reply.ok(data);
            }
        });

        // 店铺的分类 (type 1 商品, 2 服务; 不传为全部)
        server.on("appapi/Selling/shop_cat", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject cat : store.where("shop_cats", "uid", request.get("uid"))) {
                    if (request.get("type").isEmpty() || request.get("type").equals(cat.getString("type"))) {
                        rows.add(cat);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "暂无分类") : BackendServer.Reply.ok(rows);
            }
        });

        // 添加店铺分类 (term_id 为分类类型 1 商品, 2 服务; 其他按店铺类型)
        server.on("appapi/Selling/Addshop_cat", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                JSONObject shop = store.find("shops", "uid", uid);
                if (shop == null) {
                    return BackendServer.Reply.fail(-2, "您还没有店铺");
                }
                String name = request.get("name").trim();
                if (name.isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请输入分类名称");
                }
                for (JSONObject cat : store.where("shop_cats", "uid", uid)) {
                    if (name.equals(cat.getString("name"))) {
                        return BackendServer.Reply.fail(-1, "该分类已存在");
                    }
                }
                JSONObject cat = new JSONObject();
                cat.put("uid", uid);
                cat.put("shop_id", shop.getString("shop_id"));
                cat.put("name", name);
                String type = request.get("term_id");
                cat.put("type", "1".equals(type) || "2".equals(type) ? type : shopType(store, uid));
                store.insert("shop_cats", "term_id", cat);
                return BackendServer.Reply.ok("添加成功", null);
            }
        });

        // 删除店铺分类
        server.on("appapi/Selling/del_cat", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                for (JSONObject cat : store.where("shop_cats", "uid", request.get("uid"))) {
                    if (cat.getString("term_id").equals(request.get("term_id"))) {
                        store.table("shop_cats").remove(cat);
                        return BackendServer.Reply.ok("删除成功", null);
                    }
                }
                return BackendServer.Reply.fail(-2, "分类不存在");
            }
        });

        // 店铺某分类下的商品或服务 (按店铺类型; term_id 为空为全部)
        server.on("appapi/Selling/Shop_catLists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                String term = request.get("term_id");
                boolean services = "2".equals(shopType(store, uid));
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.where(services ? "services" : "goods", "uid", uid)) {
                    if (term.isEmpty() || term.equals(row.getString("term_id"))) {
                        rows.add(shopItem(row, services));
                    }
                }
                return rows.isEmpty() ? new BackendServer.Reply(-2, "暂无商品", rows) : BackendServer.Reply.ok(rows);
            }
        });

        // 店主删除商品 (goods_id) 或服务 (service_id)
        server.on("appapi/Selling/delete", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                boolean services = request.get("goods_id").isEmpty();
                String table = services ? "services" : "goods";
                String key = services ? "service_id" : "goods_id";
                JSONObject row = store.find(table, key, request.get(key));
                if (row == null || !request.get("uid").equals(row.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "该商品不存在");
                }
                store.table(table).remove(row);
                return BackendServer.Reply.ok("删除成功", null);
            }
        });

        // 发布商品
        server.on("appapi/Selling/goodsadd", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                JSONObject shop = store.find("shops", "uid", uid);
                if (shop == null) {
                    return BackendServer.Reply.fail(-2, "您还没有店铺");
                }
                if (request.get("goods_name").trim().isEmpty() || request.get("term_id").isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请填写商品名称和分类");
                }
                JSONObject goods = new JSONObject();
                goods.put("uid", uid);
                for (String key : new String[]{"term_id", "goods_name", "goods_describe", "goods_color", "goods_size"}) {
                    goods.put(key, request.get(key).trim());
                }
                for (String key : new String[]{"shop_price", "deliver_price", "online_price", "errands_price"}) {
                    goods.put(key, String.format(Locale.US, "%.2f", number(request.get(key))));
                }
                StringBuilder img = new StringBuilder();
                for (String name : request.files.values()) {
                    img.append(img.length() == 0 ? "" : ";").append("goods/").append(name);
                }
                goods.put("img", img.toString());
                goods.put("small_img", img.toString().split(";")[0]);
                goods.put("area", shop.getString("city"));
                store.insert("goods", "goods_id", goods);
                JSONObject data = new JSONObject();
                data.put("goods_id", goods.getString("goods_id"));
                data.put("img", goods.getString("small_img"));
                data.put("name", goods.getString("goods_name"));
                data.put("url", "http://app.backend.example/share/goods/" + goods.getString("goods_id"));
                return BackendServer.Reply.ok("发布成功", data);
            }
        });

        // 修改店铺
        server.on("appapi/Selling/shopedit", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject shop = store.find("shops", "shop_id", request.get("shop_id"));
                if (shop == null || !request.get("uid").equals(shop.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "店铺不存在");
                }
                if (request.get("storename").trim().isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请输入店铺名称");
                }
                shop.put("storename", request.get("storename").trim());
                shop.put("excerpt", request.get("excerpt").trim());
                if (!request.get("shop_mobile").isEmpty()) {
                    shop.put("shop_mobile", request.get("shop_mobile"));
                }
                if (!request.get("address").isEmpty()) {
                    for (String key : new String[]{"province", "city", "area", "address", "lat", "lng"}) {
                        shop.put(key, request.get(key));
                    }
                }
                for (String name : request.files.values()) {
                    shop.put("img", "shop/" + name);
                }
                return BackendServer.Reply.ok("修改成功", null);
            }
        });

        // 切换店铺类型: 未缴保证金的 -5
        server.on("appapi/user/switch_approve_type", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                JSONObject user = store.find("users", "uid", uid);
                if (user == null || store.find("shops", "uid", uid) == null) {
                    return BackendServer.Reply.fail(-2, "您还没有店铺");
                }
                String type = request.get("is_shop_service");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return BackendServer.Reply.fail(-1, "店铺类型有误");
                }
                if (!type.equals(shopType(store, uid))) {
                    boolean paid = false;
                    for (JSONObject order : store.where("orders", "uid", uid)) {
                        paid |= "1".equals(order.getString("earnest")) && "1".equals(order.getString("state"));
                    }
                    if (!paid) {
                        return BackendServer.Reply.fail(-5, "请先缴纳200元保证金");
                    }
                }
                user.put("is_shop_service", type);
                return BackendServer.Reply.ok("切换成功", null);
            }
        });

        // 店铺的顾客积分
        server.on("appapi/Selling/pointsList", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject point : store.where("points", "shop_uid", request.get("uid"))) {
                    JSONObject row = (JSONObject) point.clone();
                    JSONObject user = store.find("users", "uid", point.getString("uid"));
                    row.put("user_nicename", user == null ? "" : user.getString("user_nicename"));
                    row.put("headsmall", user == null ? "" : user.getString("headsmall"));
                    rows.add(row);
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "暂无积分") : BackendServer.Reply.ok(rows);
            }
        });

        // 店主发布的信息, 新的在前, 每页10条
        server.on("appapi/Information/return_all_info", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                JSONObject user = store.find("users", "uid", uid);
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject info : store.where("informations", "uid", uid)) {
                    JSONObject row = new JSONObject();
                    row.put("id", info.getString("id"));
                    row.put("in_id", info.getString("in_id"));
                    row.put("uid", uid);
                    row.put("title", info.getString("title") != null ? info.getString("title") : info.getString("name"));
                    row.put("describe", info.getString("describe"));
                    row.put("sort", info.getString("sort"));
                    row.put("direct_url", info.getString("direct_url"));
                    row.put("mobile", info.getString("phone"));
                    row.put("time", info.getString("time"));
                    row.put("user_nickname", user == null ? "" : user.getString("user_nicename"));
                    row.put("is_hav_shop", store.find("shops", "uid", uid) == null ? "0" : "1");
                    row.put("is_collect", ShopEndpoints.collection(store, uid, info.getString("id"), "2") == null ? "0" : "1");
                    rows.add(0, row);
                }
                List<JSONObject> page = Store.page(rows, request.getInt("page", 1));
                return page.isEmpty() ? BackendServer.Reply.fail(-2, "暂无信息") : BackendServer.Reply.ok(page);
            }
        });

        // 店内搜索商品或服务
        server.on("appapi/user/search_goods_service", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject shop = store.find("shops", "shop_id", request.get("shop_id"));
                if (shop == null) {
                    return BackendServer.Reply.fail(-2, "店铺不存在");
                }
                String uid = shop.getString("uid");
                boolean services = "2".equals(shopType(store, uid));
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.where(services ? "services" : "goods", "uid", uid)) {
                    String name = row.getString(services ? "name" : "goods_name");
                    if (name != null && name.contains(request.get("content").trim())) {
                        rows.add(shopItem(row, services));
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有找到") : BackendServer.Reply.ok(rows);
            }
        });
    }

    /** The shop type of a user: 1 goods, 2 services (goods when not set). */
    static String shopType(Store store, String uid) {
        JSONObject user = store.find("users", "uid", uid);
        String type = user == null ? null : user.getString("is_shop_service");
        return "2".equals(type) ? "2" : "1";
    }

    /** A goods or service row as the shop page lists it (MyShopBeen). */
    private static JSONObject shopItem(JSONObject row, boolean services) {
        JSONObject item = new JSONObject();
        if (services) {
            item.put("service_goods_id", row.getString("service_id"));
            item.put("service_goods_name", row.getString("name"));
            item.put("service_goods_price", row.getString("price"));
            item.put("img", row.getString("img"));
            item.put("small_img", row.getString("img") == null ? "" : row.getString("img").split(";")[0]);
            item.put("type", 2);
        } else {
            item.put("goods_id", row.getString("goods_id"));
            item.put("service_goods_id", row.getString("goods_id"));
            item.put("service_goods_name", row.getString("goods_name"));
            String[] keys = {"deliver_price", "shop_price", "online_price", "errands_price"};
            for (int i = 0; i < keys.length; i++) {
                if (number(row.getString(keys[i])) > 0) {
                    item.put("service_goods_price", row.getString(keys[i]));
                    item.put("type", i + 1);
                    break;
                }
            }
            item.put("img", row.getString("img"));
            item.put("small_img", row.getString("small_img"));
            item.put("goods_name", row.getString("goods_name"));
        }
        item.put("term_id", row.getString("term_id"));
        item.put("uid", row.getString("uid"));
        return item;
    }

    /** The goods or service of a cart line: name, img and unit price (the first price above 0). */
    private static JSONObject item(Store store, JSONObject line) {
        String goodsId = line.getString("goods_id");
        JSONObject row = goodsId == null || goodsId.isEmpty()
                ? store.find("services", "service_id", line.getString("service_id"))
                : store.find("goods", "goods_id", goodsId);
        if (row == null) {
            return null;
        }
        JSONObject item = new JSONObject();
        item.put("name", row.containsKey("goods_name") ? row.getString("goods_name") : row.getString("name"));
        item.put("img", row.containsKey("small_img") ? row.getString("small_img") : row.getString("img"));
        String price = row.getString("price");
        for (String key : new String[]{"deliver_price", "shop_price", "online_price", "errands_price"}) {
            if (price == null && number(row.getString(key)) > 0) {
                price = row.getString(key);
            }
        }
        item.put("price", String.format(Locale.US, "%.2f", number(price)));
        return item;
    }

    private static boolean same(JSONObject row, JSONObject wanted, String key) {
        String a = row.getString(key);
        String b = wanted.getString(key);
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static double number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
