/*
 * Stand-in for the app server: the endpoints of the shop screens (search, local services and their
 * details, goods details, collect, complain, comments, cart count, service orders and the local pay
 * password). Tables: goods_terms, service_terms, shops, goods, services, comments, collections,
 * complaints, cart, orders, and users (coins = balance, pay_password).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ShopEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 商品与服务分类: terms 商品, list 服务
        server.on("appapi/Selling/classify", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject data = new JSONObject();
                data.put("terms", store.table("goods_terms"));
                data.put("list", store.table("service_terms"));
                return BackendServer.Reply.ok(data);
            }
        });

        // 搜索: type 1 商品, 2 店铺, 3 服务
        server.on("appapi/Selling/search", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String search = request.get("search").trim();
                String type = request.get("type");
                List<JSONObject> found = new ArrayList<JSONObject>();
                if ("1".equals(type)) {
                    for (JSONObject goods : store.table("goods")) {
                        if (contains(goods.getString("goods_name"), search)) {
                            JSONObject row = (JSONObject) goods.clone();
                            JSONObject shop = store.find("shops", "uid", goods.getString("uid"));
                            row.put("storename", shop == null ? "" : shop.getString("storename"));
                            row.put("address", shop == null ? "" : shop.getString("address"));
                            found.add(row);
                        }
                    }
                } else if ("2".equals(type)) {
                    for (JSONObject shop : store.table("shops")) {
                        if (contains(shop.getString("storename"), search)) {
                            found.add((JSONObject) shop.clone());
                        }
                    }
                } else if ("3".equals(type)) {
                    for (JSONObject service : store.table("services")) {
                        if (contains(service.getString("name"), search)) {
                            JSONObject row = (JSONObject) service.clone();
                            row.put("id", service.getString("service_id"));
                            JSONObject shop = store.find("shops", "uid", service.getString("uid"));
                            row.put("storename", shop == null ? "" : shop.getString("storename"));
                            found.add(row);
                        }
                    }
                } else {
                    return BackendServer.Reply.fail(-1, "搜索类型有误");
                }
                if (found.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "没有找到相关内容");
                }
                return BackendServer.Reply.ok(found);
            }
        });

        // 分类下的本地服务: 地区 (省、市或区)、关键字、距离, 每页10条
        server.on("appapi/Selling/servicelist", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String termId = request.get("term_id");
                String area = request.get("area");
                String content = request.get("content").trim();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject service : store.table("services")) {
                    if (!termId.isEmpty() && !termId.equals(service.getString("term_id"))) {
                        continue;
                    }
                    if (!area.isEmpty() && !area.equals(service.getString("province")) && !area.equals(service.getString("city"))
                            && !area.equals(service.getString("area"))) {
                        continue;
                    }
                    if (!content.isEmpty() && !contains(service.getString("name"), content)
                            && !contains(service.getString("describe"), content)) {
                        continue;
                    }
                    JSONObject row = serviceRow(store, service, request.get("uid"));
                    row.put("juli", distance(request.get("lat"), request.get("lng"), service));
                    rows.add(row);
                }
                Collections.reverse(rows);
                List<JSONObject> page = Store.page(rows, request.getInt("page", 1));
                if (page.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "暂无数据");
                }
                return BackendServer.Reply.ok(page);
            }
        });

        // 服务详情
        server.on("appapi/Selling/details", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject service = store.find("services", "service_id", request.get("service_id"));
                if (service == null) {
                    return BackendServer.Reply.fail(-2, "该服务不存在");
                }
                return BackendServer.Reply.ok(serviceRow(store, service, request.get("uid")));
            }
        });

        // 发布人的其他服务
        server.on("appapi/selling/get_other_server", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject service : store.where("services", "uid", request.get("uid"))) {
                    if (!service.getString("service_id").equals(request.get("service_id"))) {
                        rows.add(serviceRow(store, service, request.get("uid")));
                    }
                }
                if (rows.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "暂无其他服务");
                }
                return BackendServer.Reply.ok(rows);
            }
        });

        // 发布服务
        server.on("appapi/Selling/service", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (request.get("name").trim().isEmpty() || request.get("term_id").isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请填写服务名称和分类");
                }
                JSONObject row = new JSONObject();
                for (String key : new String[]{"uid", "term_id", "name", "describe", "address", "price",
                        "company", "range", "province", "city", "area", "lat", "lng"}) {
                    row.put(key, request.get(key));
                }
                row.put("posi_address", request.get("address"));
                row.put("posi_city", request.get("city"));
                StringBuilder img = new StringBuilder();
                for (String file : request.files.values()) {
                    img.append(img.length() == 0 ? "" : ";").append("upload/").append(file);
                }
                row.put("img", img.toString());
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("services", "service_id", row);
                return BackendServer.Reply.ok("发布成功", serviceRow(store, row, request.get("uid")));
            }
        });

        // 商品详情
        server.on("appapi/Selling/goodsinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject goods = store.find("goods", "goods_id", request.get("goods_id"));
                if (goods == null) {
                    return BackendServer.Reply.fail(-2, "该商品不存在");
                }
                JSONObject row = (JSONObject) goods.clone();
                JSONObject owner = store.find("users", "uid", goods.getString("uid"));
                JSONObject shop = store.find("shops", "uid", goods.getString("uid"));
                row.put("mobile", owner == null ? "" : owner.getString("mobile"));
                row.put("user_nicename", owner == null ? "" : owner.getString("user_nicename"));
                row.put("shop_mobile", shop == null ? "" : shop.getString("shop_mobile"));
                row.put("is_collect", collection(store, request.get("uid"), goods.getString("goods_id"), "1") == null ? "0" : "1");
                JSONArray shopList = new JSONArray();
                shopList.add(row);
                JSONObject data = new JSONObject();
                data.put("shop", shopList);
                data.put("share_url", "http://app.backend.example/share/goods/" + goods.getString("goods_id"));
                return BackendServer.Reply.ok(data);
            }
        });

        // 收藏: 再收藏一次即取消
        server.on("appapi/Ucenter/collect", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                if (store.find("users", "uid", uid) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject old = collection(store, uid, request.get("object_id"), request.get("type"));
                if (old != null) {
                    store.table("collections").remove(old);
                    return BackendServer.Reply.fail(1, "已取消收藏");
                }
                JSONObject row = new JSONObject();
                row.put("uid", uid);
                row.put("object_id", request.get("object_id"));
                row.put("title", request.get("title"));
                row.put("type", request.get("type"));
                row.put("description", request.get("description"));
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("collections", "id", row);
                return BackendServer.Reply.ok("收藏成功", null);
            }
        });

        // 投诉
        server.on("appapi/Complain/complain_info", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "uid不能为空");
                }
                JSONObject row = new JSONObject();
                row.put("uid", request.get("uid"));
                row.put("object_id", request.get("object_id"));
                row.put("type", request.get("type"));
                row.put("complain_reason", request.get("complain_reason"));
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("complaints", "id", row);
                return BackendServer.Reply.ok("投诉成功", null);
            }
        });

        // 评价商品或服务: type 1 商品, 2 服务
        server.on("appapi/user/goods_service_comments", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (request.get("content").trim().isEmpty()) {
                    return BackendServer.Reply.fail(-1, "评价内容不能为空");
                }
                JSONObject row = new JSONObject();
                row.put("uid", user.getString("uid"));
                row.put("object_id", request.get("object_id"));
                row.put("type", request.get("type"));
                row.put("content", request.get("content"));
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("comments", "id", row);
                return BackendServer.Reply.ok("评价成功", null);
            }
        });

        // 评论列表, 新的在前, 每页10条
        server.on("appapi/user/comments_lists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject comment : store.where("comments", "object_id", request.get("object_id"))) {
                    if (!comment.getString("type").equals(request.get("type"))) {
                        continue;
                    }
                    JSONObject row = (JSONObject) comment.clone();
                    JSONObject user = store.find("users", "uid", comment.getString("uid"));
                    row.put("user_nicename", user == null ? "" : user.getString("user_nicename"));
                    row.put("headsmall", user == null ? "" : user.getString("headsmall"));
                    row.put("user_area", user == null ? "" : user.getString("area"));
                    rows.add(0, row);
                }
                List<JSONObject> page = Store.page(rows, request.getInt("page", 1));
                if (page.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "暂无评论");
                }
                return BackendServer.Reply.ok(page);
            }
        });

        // 加入购物车, 返回购物车里的件数 sum (goods_id 为空时只返回件数)
        server.on("appapi/Goodshopp/add_cart", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                if (store.find("users", "uid", uid) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                String goodsId = request.get("goods_id");
                String serviceId = request.get("service_id");
                if (!goodsId.isEmpty() || !serviceId.isEmpty()) {
                    JSONObject goods = goodsId.isEmpty() ? store.find("services", "service_id", serviceId)
                            : store.find("goods", "goods_id", goodsId);
                    if (goods == null) {
                        return BackendServer.Reply.fail(-2, "该商品不存在");
                    }
                    int number = Math.max(1, request.getInt("add_number", 1));
                    JSONObject line = null;
                    for (JSONObject row : store.where("cart", "uid", uid)) {
                        if (goodsId.equals(row.getString("goods_id")) && serviceId.equals(row.getString("service_id"))
                                && request.get("goods_color").equals(row.getString("goods_color"))
                                && request.get("goods_size").equals(row.getString("goods_size"))) {
                            line = row;
                        }
                    }
                    if (line == null) {
                        line = new JSONObject();
                        line.put("uid", uid);
                        line.put("goods_id", goodsId);
                        line.put("service_id", serviceId);
                        line.put("goods_color", request.get("goods_color"));
                        line.put("goods_size", request.get("goods_size"));
                        line.put("number", "0");
                        JSONObject shop = store.find("shops", "uid", goods.getString("uid"));
                        line.put("shop_id", shop == null ? "" : shop.getString("shop_id"));
                        store.insert("cart", "id", line);
                    }
                    line.put("number", String.valueOf(line.getIntValue("number") + number));
                }
                int sum = 0;
                for (JSONObject row : store.where("cart", "uid", uid)) {
                    sum += row.getIntValue("number");
                }
                JSONObject data = new JSONObject();
                data.put("sum", String.valueOf(sum));
                return BackendServer.Reply.ok(goodsId.isEmpty() && serviceId.isEmpty() ? "成功" : "已加入购物车", data);
            }
        });

        // 预约服务下单
        server.on("appapi/pay/order_py_indent", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject service = store.find("services", "service_id", request.get("service_id"));
                if (service == null) {
                    return BackendServer.Reply.fail(-2, "该服务不存在");
                }
                double price;
                try {
                    price = Double.parseDouble(request.get("order_price"));
                } catch (NumberFormatException e) {
                    return BackendServer.Reply.fail(-1, "订单金额有误");
                }
                JSONObject order = new JSONObject();
                order.put("order_sn", "S" + System.currentTimeMillis() + (store.table("orders").size() + 1));
                order.put("uid", request.get("uid"));
                order.put("service_id", request.get("service_id"));
                order.put("order_price", String.format(Locale.US, "%.2f", price));
                order.put("pay_type", request.get("pay_type"));
                order.put("shop_count", request.get("shop_count"));
                order.put("contect_way", request.get("contect_way"));
                order.put("server_time", request.get("server_time"));
                order.put("leave_message", request.get("leave_message"));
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

        // 余额支付: 校验支付密码, 扣余额, 购物车下单的商品付款后才移出购物车.
        // 应用显示 -3 的消息 (余额不足), 其余失败给出支付密码错误对话框 (重试 / 忘记密码)
        server.on("appapi/pay/locality_pay", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject order = store.find("orders", "order_sn", request.get("out_trade_no"));
                if (order == null || !order.getString("uid").equals(user.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "订单不存在");
                }
                if (!"0".equals(order.getString("state"))) {
                    return BackendServer.Reply.fail(-1, "订单已支付");
                }
                String payPassword = user.getString("pay_password");
                if (payPassword == null || payPassword.isEmpty()) {
                    return BackendServer.Reply.fail(-4, "请先设置支付密码");
                }
                if (!payPassword.equals(request.get("localpay_pwd"))) {
                    return BackendServer.Reply.fail(-1, "支付密码错误");
                }
                double coins = Double.parseDouble(user.getString("coins"));
                double price = Double.parseDouble(order.getString("order_price"));
                if (coins < price) {
                    return BackendServer.Reply.fail(-3, "余额不足");
                }
                user.put("coins", String.format(Locale.US, "%.2f", coins - price));
                order.put("state", "1");
                JSONArray cartIds = order.getJSONArray("cart_ids");
                for (int i = 0; cartIds != null && i < cartIds.size(); i++) {
                    store.table("cart").remove(store.find("cart", "id", cartIds.getString(i)));
                }
                return BackendServer.Reply.ok("支付成功", null);
            }
        });

        // 设置支付密码
        server.on("Appapi/pay/localcity_pay_pwd", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                String password = request.get("password");
                if (password.length() != 6) {
                    return BackendServer.Reply.fail(-1, "支付密码为6位数字");
                }
                if (!password.equals(request.get("re_password"))) {
                    return BackendServer.Reply.fail(-1, "两次输入的密码不一致");
                }
                user.put("pay_password", password);
                return BackendServer.Reply.ok("设置成功", null);
            }
        });
    }

    /** The service with its publisher, shop and category joined in; is_collect for the user the request names. */
    static JSONObject serviceRow(Store store, JSONObject service, String uid) {
        JSONObject row = (JSONObject) service.clone();
        JSONObject user = store.find("users", "uid", service.getString("uid"));
        JSONObject shop = store.find("shops", "uid", service.getString("uid"));
        JSONObject term = store.find("service_terms", "term_id", service.getString("term_id"));
        row.put("mobile", user == null ? "" : user.getString("mobile"));
        row.put("user_nicename", user == null ? "" : user.getString("user_nicename"));
        row.put("headsmall", user == null ? "" : user.getString("headsmall"));
        row.put("storename", shop == null ? "" : shop.getString("storename"));
        row.put("shop_mobile", shop == null ? "" : shop.getString("shop_mobile"));
        row.put("is_hav_shop", shop == null ? "0" : "1");
        row.put("termname", term == null ? "" : term.getString("name"));
        row.put("is_collect", collection(store, uid, service.getString("service_id"), "3") == null ? "0" : "1");
        row.put("share_url", "http://app.backend.example/share/service/" + service.getString("service_id"));
        return row;
    }

    static JSONObject collection(Store store, String uid, String objectId, String type) {
        for (JSONObject row : store.where("collections", "uid", uid)) {
            if (objectId.equals(row.getString("object_id")) && type.equals(row.getString("type"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(String text, String word) {
        return text != null && !word.isEmpty() && text.contains(word);
    }

    /** Distance from the user's position, "未知" without one. */
    private static String distance(String lat, String lng, JSONObject service) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(lat));
            double lng1 = Math.toRadians(Double.parseDouble(lng));
            double lat2 = Math.toRadians(Double.parseDouble(service.getString("lat")));
            double lng2 = Math.toRadians(Double.parseDouble(service.getString("lng")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            double km = 6371 * 2 * Math.asin(Math.sqrt(a));
            return String.format(Locale.US, "%.1fkm", km);
        } catch (RuntimeException e) {
            return "未知";
        }
    }
}
