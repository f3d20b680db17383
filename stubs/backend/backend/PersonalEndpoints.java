/*
 * Stand-in for the app server: the endpoints of the personal screens.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class PersonalEndpoints {

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 收货地址列表
        server.on("appapi/ucenter/userAddress", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("addresses", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有收货地址") : BackendServer.Reply.ok(rows);
            }
        });
        // 新增(没有 address_id)或修改收货地址
        server.on("appapi/ucenter/editAddress", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String uid = request.get("uid");
                if (store.find("users", "uid", uid) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject row;
                String id = request.get("address_id");
                if (id.isEmpty()) {
                    row = store.insert("addresses", "address_id", new JSONObject());
                    row.put("uid", uid);
                } else {
                    row = store.find("addresses", "address_id", id);
                    if (row == null || !uid.equals(row.getString("uid"))) {
                        return BackendServer.Reply.fail(-2, "地址不存在");
                    }
                }
                for (String key : new String[]{"consignee", "area_name", "address", "mobile", "is_default"}) {
                    row.put(key, request.get(key));
                }
                if ("1".equals(row.getString("is_default"))) {
                    for (JSONObject other : store.where("addresses", "uid", uid)) {
                        if (other != row) {
                            other.put("is_default", "0");
                        }
                    }
                }
                return BackendServer.Reply.ok(id.isEmpty() ? "添加成功" : "修改成功", null);
            }
        });
        // 删除收货地址
        server.on("appapi/Ucenter/del_address", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject row = store.find("addresses", "address_id", request.get("address_id"));
                if (row == null || !request.get("uid").equals(row.getString("uid"))) {
                    return BackendServer.Reply.fail(-2, "地址不存在");
                }
                store.table("addresses").remove(row);
                return BackendServer.Reply.ok("删除成功", null);
            }
        });

        // 钱包余额
        server.on("appapi/ucenter/coins", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject data = new JSONObject();
                data.put("coins", user.getString("coins"));
                return BackendServer.Reply.ok(data);
            }
        });
        // 绑定的银行卡
        server.on("appapi/ucenter/bankLists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("banks", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有绑定银行卡") : BackendServer.Reply.ok(rows);
            }
        });
        // 绑定银行卡
        server.on("appapi/ucenter/bingbank", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (!request.get("bank_num").matches("\\d{12,19}")) {
                    return BackendServer.Reply.fail(-1, "银行卡号不正确");
                }
                JSONObject row = new JSONObject();
                row.put("uid", request.get("uid"));
                row.put("bank_num", request.get("bank_num"));
                row.put("bank_name", request.get("bank_name"));
                row.put("real_name", request.get("real_name"));
                store.insert("banks", "id", row);
                return BackendServer.Reply.ok("绑定成功", null);
            }
        });
        // 提现: 从余额扣除, 记一条提现记录
        server.on("appapi/ucenter/withdrawals", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                BigDecimal money;
                try {
                    money = new BigDecimal(request.get("money"));
                } catch (NumberFormatException e) {
                    return BackendServer.Reply.fail(-1, "金额不正确");
                }
                BigDecimal coins = new BigDecimal(user.getString("coins"));
                if (money.signum() <= 0 || money.compareTo(coins) > 0) {
                    return BackendServer.Reply.fail(-1, "余额不足");
                }
                user.put("coins", coins.subtract(money).setScale(2).toPlainString());
                addRecord(store, user.getString("uid"), "4", money, "提现到" + request.get("bank_name"));
                return BackendServer.Reply.ok("提现申请已提交", null);
            }
        });
        // 交易记录: type 1 充值, 2 收入, 3 支付, 4 提现
        server.on("appapi/ucenter/trans_record", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.where("trans_records", "uid", request.get("uid"))) {
                    if (row.getString("type").equals(request.get("type"))) {
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有记录") : BackendServer.Reply.ok(rows);
            }
        });
        // 充值下单: 订单待支付, 支付成功前余额不变
        server.on("appapi/pay/recharge", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                return BackendServer.Reply.ok(payOrder(store, "recharge", request.get("uid"), request.get("order_price"), request.get("pay_type")));
            }
        });

        // 买家的订单: state 1 交易中, 2 交易完成, 3 退款中, 4 已退款
        server.on("appapi/pay/pay_list", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject order : store.where("orders", "uid", request.get("uid"))) {
                    if (order.getString("state").equals(request.get("state")) && !"1".equals(order.getString("earnest"))) {
                        JSONObject row = orderView(store, order);
                        row.put("describe", row.getString("descrite"));
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有订单") : BackendServer.Reply.ok(rows);
            }
        });
        // 卖家(店主)的订单, 带买家的电话和昵称
        server.on("appapi/pay/pay_success_shop", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject order : store.table("orders")) {
                    if ("1".equals(order.getString("earnest"))) {
                        continue;
                    }
                    JSONObject row = orderView(store, order);
                    if (request.get("uid").equals(row.getString("shop_uid")) && order.getString("state").equals(request.get("state"))) {
                        JSONObject buyer = store.find("users", "uid", order.getString("uid"));
                        row.put("phone", buyer == null ? "" : buyer.getString("mobile"));
                        row.put("user_nicename", buyer == null ? "" : buyer.getString("user_nicename"));
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有订单") : BackendServer.Reply.ok(rows);
            }
        });
        // 改订单状态: 买家确认收货(2)或申请退款(3), 卖家同意退款(3 且 shop_agree 1)
        server.on("appapi/pay/pay_success", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject order = store.find("orders", "id", request.get("id"));
                if (order == null) {
                    return BackendServer.Reply.fail(-2, "订单不存在");
                }
                String from = order.getString("state");
                String to = request.get("state");
                if ("2".equals(to) && "1".equals(from)) {
                    order.put("state", "2");
                    JSONObject owner = store.find("users", "uid", orderView(store, order).getString("shop_uid"));
                    if (owner != null) {
                        BigDecimal price = new BigDecimal(order.getString("order_price"));
                        owner.put("coins", new BigDecimal(owner.getString("coins")).add(price).setScale(2).toPlainString());
                        addRecord(store, owner.getString("uid"), "2", price, "订单收入");
                    }
                    return BackendServer.Reply.ok("确认收货成功", null);
                }
                if ("3".equals(to) && "1".equals(from) && !"1".equals(request.get("shop_agree"))) {
                    order.put("state", "3");
                    order.put("shop_agree", "0");
                    return BackendServer.Reply.ok("已申请退款", null);
                }
                if ("3".equals(to) && "3".equals(from) && "1".equals(request.get("shop_agree"))) {
                    order.put("shop_agree", "1");
                    return BackendServer.Reply.ok("已同意退款", null);
                }
                return BackendServer.Reply.fail(-1, "订单状态不允许此操作");
            }
        });
        // 发货: 保存订单的快递公司和单号
        server.on("appapi/pay/express", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject order = store.find("orders", "id", request.get("id"));
                if (order == null) {
                    return BackendServer.Reply.fail(-2, "订单不存在");
                }
                if (!"1".equals(order.getString("state"))) {
                    return BackendServer.Reply.fail(-1, "订单状态不允许发货");
                }
                order.put("express_name", request.get("express_name"));
                order.put("express_num", request.get("express_num"));
                return BackendServer.Reply.ok("发货成功", null);
            }
        });

        // 我在各店铺的积分
        server.on("appapi/Selling/pointsList_myshop", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject point : store.where("points", "uid", request.get("uid"))) {
                    JSONObject owner = store.find("users", "uid", point.getString("shop_uid"));
                    JSONObject shop = store.find("shops", "uid", point.getString("shop_uid"));
                    rows.add(pointsRow(point, owner, shop == null ? null : shop.getString("storename")));
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "还没有积分") : BackendServer.Reply.ok(rows);
            }
        });
        // 我店铺的客户积分
        server.on("appapi/Selling/pointsList_client", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject point : store.where("points", "shop_uid", request.get("uid"))) {
                    rows.add(pointsRow(point, store.find("users", "uid", point.getString("uid")), null));
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "还没有客户积分") : BackendServer.Reply.ok(rows);
            }
        });
        // 店主按手机号给客户加减积分
        server.on("appapi/ucenter/change_points", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                String shopUid = request.get("uid");
                if (store.find("users", "uid", shopUid) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject customer = store.find("users", "mobile", request.get("phone"));
                if (customer == null) {
                    return BackendServer.Reply.fail(-2, "该手机号未注册");
                }
                int add = request.getInt("add_points", 0);
                int less = request.getInt("less_points", 0);
                if (add < 0 || less < 0 || add + less == 0) {
                    return BackendServer.Reply.fail(-1, "积分不正确");
                }
                JSONObject point = null;
                for (JSONObject row : store.where("points", "uid", customer.getString("uid"))) {
                    if (shopUid.equals(row.getString("shop_uid"))) {
                        point = row;
                    }
                }
                int current = point == null ? 0 : point.getIntValue("points");
                if (current + add - less < 0) {
                    return BackendServer.Reply.fail(-1, "积分不足");
                }
                if (point == null) {
                    point = new JSONObject();
                    point.put("uid", customer.getString("uid"));
                    point.put("shop_uid", shopUid);
                    store.insert("points", "point_id", point);
                }
                point.put("points", String.valueOf(current + add - less));
                return BackendServer.Reply.ok(add > 0 ? "积分已增加" : "积分已扣除", null);
            }
        });

        // 分享视频: 封面 img 和视频 video_route 两个文件
        server.on("appapi/Selling/video", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (!request.files.containsKey("video_route")) {
                    return BackendServer.Reply.fail(-1, "请选择您要上传的视频");
                }
                JSONObject row = new JSONObject();
                row.put("uid", user.getString("uid"));
                row.put("title", request.get("title"));
                row.put("content", request.get("content"));
                row.put("video_time", request.get("video_time"));
                row.put("img", request.files.containsKey("img") ? "video/" + request.files.get("img") : "");
                row.put("video_route", "video/" + request.files.get("video_route"));
                row.put("area", user.getString("area"));
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("videos", "id", row);
                return BackendServer.Reply.ok("发布成功", null);
            }
        });
        // 我的视频
        server.on("appapi/selling/Me_viewo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("videos", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "您未发布视讯") : BackendServer.Reply.ok(rows);
            }
        });
        // 删除我的视频
        server.on("appapi/selling/Me_viewo_del", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return removeOwn(store, "videos", "id", request.get("id"), request.get("uid"));
            }
        });

        // 发布管理: 我发布的信息
        server.on("appapi/Information/manage", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("informations", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "您未发布热点") : BackendServer.Reply.ok(rows);
            }
        });
        server.on("appapi/Information/del_talents", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return removeOwn(store, "informations", "id", request.get("id"), null);
            }
        });
        // 发布管理: 我发布的服务
        server.on("appapi/Information/service", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject service : store.where("services", "uid", request.get("uid"))) {
                    JSONObject row = (JSONObject) service.clone();
                    if (row.getString("create_time") == null) {
                        row.put("create_time", "0");
                    }
                    rows.add(row);
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "您未发布服务") : BackendServer.Reply.ok(rows);
            }
        });
        server.on("appapi/Selling/del", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return removeOwn(store, "services", "service_id", request.get("id"), request.get("uid"));
            }
        });
        // 发布管理: 我发布的便民信息
        server.on("appapi/user/tacitly", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = store.where("news", "uid", request.get("uid"));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "您未发布便民") : BackendServer.Reply.ok(rows);
            }
        });
        server.on("appapi/Ucenter/Me_service_del", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return removeOwn(store, "news", "news_id", request.get("id"), request.get("uid"));
            }
        });

        // 收到的简历: 别人投递到我发布的职位
        server.on("appapi/Information/search_job", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject delivery : store.table("deliveries")) {
                    JSONObject job = store.find("informations", "id", delivery.getString("information_id"));
                    if (job == null || !request.get("uid").equals(job.getString("uid"))) {
                        continue;
                    }
                    JSONObject applicant = store.find("users", "uid", delivery.getString("uid"));
                    JSONObject resume = store.find("informations", "id", delivery.getString("resume"));
                    JSONObject row = new JSONObject();
                    row.put("id", job.getString("id"));
                    row.put("name", applicant == null ? "" : applicant.getString("user_nicename"));
                    row.put("headsmall", applicant == null ? "" : applicant.getString("headsmall"));
                    row.put("expect_work", resume == null ? job.getString("expect_work") : resume.getString("expect_work"));
                    row.put("pay", resume == null ? "" : resume.getString("pay"));
                    row.put("time", delivery.getString("time"));
                    rows.add(row);
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "未收到简历") : BackendServer.Reply.ok(rows);
            }
        });
        // 投递的简历: 我投递到别人职位的
        server.on("appapi/Information/search_resumed", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONObject me = store.find("users", "uid", request.get("uid"));
                for (JSONObject delivery : store.where("deliveries", "uid", request.get("uid"))) {
                    JSONObject job = store.find("informations", "id", delivery.getString("information_id"));
                    JSONObject resume = store.find("informations", "id", delivery.getString("resume"));
                    if (job == null) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    row.put("id", delivery.getString("resume"));
                    row.put("name", resume != null && resume.getString("name") != null ? resume.getString("name")
                            : me == null ? "" : me.getString("user_nicename"));
                    row.put("photo", resume == null || resume.getString("photo") == null ? "" : resume.getString("photo"));
                    row.put("expect_work", job.getString("title") == null ? job.getString("expect_work") : job.getString("title"));
                    row.put("pay", job.getString("pay"));
                    row.put("time", delivery.getString("time"));
                    rows.add(row);
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "未发送简历") : BackendServer.Reply.ok(rows);
            }
        });

        // 认证状态: verify 0 未认证, 1 审核中, 2 已通过, 3 未通过
        BackendServer.Endpoint verify = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                return BackendServer.Reply.ok(storeState(store, user));
            }
        };
        server.on("appapi/user/verify", verify);
        server.on("appapi/user/store", verify);
        // 提交认证: 营业执照、担保人、商品或服务类型, 进入审核
        server.on("appapi/user/attesta", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (!request.files.containsKey("picture")) {
                    return BackendServer.Reply.fail(-1, "请上传您的营业执照");
                }
                String type = request.get("is_shop_service");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return BackendServer.Reply.fail(-1, "请选择一种发布类型");
                }
                user.put("verify", "1");
                user.put("licence", "attesta/" + request.files.get("picture"));
                user.put("guarantor", request.get("phone"));
                user.put("is_shop_service", type);
                return BackendServer.Reply.ok("提交成功, 请缴纳保证金", null);
            }
        });
        // 保证金下单: 订单待支付
        server.on("appapi/pay/earnest_py_indent", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject order = new JSONObject();
                order.put("uid", request.get("uid"));
                order.put("earnest", "1");
                order.put("order_price", request.get("order_price"));
                order.put("pay_type", request.get("pay_type"));
                order.put("phone", request.get("phone"));
                order.put("state", "0");
                order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("orders", "id", order);
                order.put("order_sn", "E" + System.currentTimeMillis() + order.getString("id"));
                JSONObject data = new JSONObject();
                data.put("order_sn", order.getString("order_sn"));
                data.put("order_price", order.getString("order_price"));
                data.put("appID", "2016000000000000");
                return BackendServer.Reply.ok(data);
            }
        });

        // 开店: 认证通过且还没有店铺
        server.on("appapi/Selling/shop", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject state = storeState(store, user);
                if (!"2".equals(state.getString("verify"))) {
                    return BackendServer.Reply.fail(-1, "请先通过认证");
                }
                if ("1".equals(state.getString("have_shop"))) {
                    return BackendServer.Reply.fail(-1, "您已经有店铺了");
                }
                if (request.get("storename").trim().isEmpty() || request.get("term_id").isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请填写店铺名称并选择店铺经营");
                }
                JSONObject shop = new JSONObject();
                shop.put("uid", user.getString("uid"));
                shop.put("storename", request.get("storename").trim());
                shop.put("excerpt", request.get("excerpt"));
                shop.put("describe", request.get("term_name"));
                shop.put("term_id", request.get("term_id"));
                shop.put("management", request.get("management"));
                shop.put("shop_mobile", request.get("mobile"));
                shop.put("province", request.get("province"));
                shop.put("city", request.get("city").isEmpty() ? user.getString("area") : request.get("city"));
                shop.put("area", request.get("area"));
                shop.put("address", request.get("address"));
                shop.put("lat", request.get("lat"));
                shop.put("lng", request.get("lng"));
                shop.put("img", request.files.containsKey("img") ? "shop/" + request.files.get("img") : "");
                store.insert("shops", "shop_id", shop);
                return BackendServer.Reply.ok("店铺创建成功", null);
            }
        });

        // 我的收藏, 每页10条
        server.on("appapi/Ucenter/collect_summariz", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject collect : collects(store, request.get("uid"))) {
                    rows.add(collectView(store, collect));
                }
                rows = Store.page(rows, request.getInt("page", 1));
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有收藏内容") : BackendServer.Reply.ok(rows);
            }
        });
        // 删除收藏
        server.on("appapi/Ucenter/collect_del", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                for (JSONObject collect : collects(store, request.get("uid"))) {
                    if (request.get("id").equals(collectId(collect))) {
                        store.table(store.table("collections").contains(collect) ? "collections" : "collects").remove(collect);
                        return BackendServer.Reply.ok("删除成功", null);
                    }
                }
                return BackendServer.Reply.fail(-2, "收藏不存在");
            }
        });
        // 收藏的分类
        server.on("appapi/ucenter/Term_Assort", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                List<String> seen = new ArrayList<String>();
                for (JSONObject collect : collects(store, request.get("uid"))) {
                    String type = collect.getString("type");
                    if (!seen.contains(type) && type.matches("[1-6]")) {
                        seen.add(type);
                        JSONObject row = new JSONObject();
                        row.put("term_id", type);
                        row.put("name", COLLECT_TYPES[Integer.parseInt(type)]);
                        row.put("image", "");
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? BackendServer.Reply.fail(-2, "没有收藏内容") : BackendServer.Reply.ok(rows);
            }
        });
    }

    static final String[] COLLECT_TYPES = {"", "商品", "信息", "服务", "店铺", "视频", "便民"};

    /** 用户的收藏(收藏接口写在 collections 或 collects 表), 新的在前 */
    static List<JSONObject> collects(Store store, String uid) {
        List<JSONObject> rows = new ArrayList<JSONObject>(store.where("collections", "uid", uid));
        rows.addAll(store.where("collects", "uid", uid));
        java.util.Collections.reverse(rows);
        return rows;
    }

    static String collectId(JSONObject collect) {
        return collect.containsKey("collect_id") ? collect.getString("collect_id") : collect.getString("id");
    }

    /** 收藏列表的一行: 按类型从收藏的对象补上打开详情要用的字段 */
    static JSONObject collectView(Store store, JSONObject collect) {
        JSONObject row = new JSONObject();
        String type = collect.getString("type");
        String objectId = collect.getString("object_id");
        row.put("id", collectId(collect));
        row.put("uid", collect.getString("uid"));
        row.put("type", type);
        row.put("object_id", objectId);
        row.put("title", collect.getString("title"));
        row.put("description", collect.getString("description"));
        row.put("is_collect", "1");
        JSONObject owner = null;
        if ("1".equals(type)) {
            JSONObject goods = store.find("goods", "goods_id", objectId);
            if (goods != null) {
                row.put("pub_uid", goods.getString("uid"));
            }
        } else if ("2".equals(type)) {
            JSONObject info = store.find("informations", "id", objectId);
            if (info != null) {
                row.put("in_id", info.getString("in_id"));
                row.put("sort", info.getString("sort") == null ? "" : info.getString("sort"));
                row.put("mobile", info.getString("phone"));
                row.put("uid", info.getString("uid"));
                owner = store.find("users", "uid", info.getString("uid"));
            } else {
                row.put("in_id", "");
            }
        } else if ("3".equals(type)) {
            JSONObject service = store.find("services", "service_id", objectId);
            row.put("name", service == null ? "" : service.getString("name"));
        } else if ("4".equals(type)) {
            JSONObject shop = store.find("shops", "shop_id", objectId);
            row.put("shop_uid", shop == null ? objectId : shop.getString("uid"));
        } else if ("6".equals(type)) {
            JSONObject news = store.find("news", "news_id", objectId);
            if (news != null) {
                row.put("content", news.getString("newcontent"));
                owner = store.find("users", "uid", news.getString("uid"));
            }
        }
        if (owner != null) {
            row.put("user_nicename", owner.getString("user_nicename"));
            row.put("mobile", row.getString("mobile") == null ? owner.getString("mobile") : row.getString("mobile"));
            row.put("is_hav_shop", store.find("shops", "uid", owner.getString("uid")) == null ? "0" : "1");
        }
        return row;
    }

    /** 认证和店铺状态: 有店铺的用户视为已认证 */
    static JSONObject storeState(Store store, JSONObject user) {
        JSONObject shop = store.find("shops", "uid", user.getString("uid"));
        JSONObject data = new JSONObject();
        String verify = user.getString("verify");
        data.put("verify", verify != null ? verify : shop != null ? "2" : "0");
        data.put("have_shop", shop == null ? "0" : "1");
        String type = user.getString("is_shop_service");
        data.put("is_shop_service", type != null ? type : shop != null ? "1" : "0");
        return data;
    }

    /** 删除自己的一行 */
    static BackendServer.Reply removeOwn(Store store, String table, String key, String id, String uid) {
        JSONObject row = store.find(table, key, id);
        if (row == null) {
            return BackendServer.Reply.fail(-2, "内容不存在");
        }
        if (uid != null && !uid.equals(row.getString("uid"))) {
            return BackendServer.Reply.fail(-1, "只能删除自己发布的内容");
        }
        store.table(table).remove(row);
        return BackendServer.Reply.ok("删除成功", null);
    }

    /** 积分列表的一行: 对方的昵称(或店名)、手机和头像 */
    static JSONObject pointsRow(JSONObject point, JSONObject user, String name) {
        JSONObject row = (JSONObject) point.clone();
        row.put("nikename", name != null ? name : user == null ? "" : user.getString("user_nicename"));
        row.put("mobile", user == null ? "" : user.getString("mobile"));
        row.put("headsmall", user == null ? "" : user.getString("headsmall"));
        return row;
    }

    /** 订单列表的一行; 预约下单的订单从服务和店铺补上店主、店名、描述和图片 */
    static JSONObject orderView(Store store, JSONObject order) {
        JSONObject row = (JSONObject) order.clone();
        if (row.getString("goods_id") == null && row.getString("service_id") == null && row.getString("items") != null) {
            // 购物车下的单: 取第一件
            JSONObject first = JSON.parseArray(row.getString("items")).getJSONObject(0);
            row.put("goods_id", first.getString("goods_id"));
            row.put("service_id", first.getString("service_id"));
        }
        JSONObject item = null;
        String serviceId = row.getString("service_id");
        if (serviceId != null && !serviceId.isEmpty() && !"0".equals(serviceId)) {
            item = store.find("services", "service_id", serviceId);
        } else if (row.getString("goods_id") != null) {
            item = store.find("goods", "goods_id", row.getString("goods_id"));
        }
        if (row.getString("shop_uid") == null && item != null) {
            row.put("shop_uid", item.getString("uid"));
        }
        JSONObject shop = store.find("shops", "uid", row.getString("shop_uid"));
        if (row.getString("shop_name") == null) {
            row.put("shop_name", shop == null ? "" : shop.getString("storename"));
        }
        if (row.getString("shop_id") == null) {
            row.put("shop_id", shop == null ? "" : shop.getString("shop_id"));
        }
        if (row.getString("describe") == null) {
            row.put("describe", item == null ? "" : item.containsKey("name") ? item.getString("name") : item.getString("goods_name"));
        }
        if (row.getString("shop_picture") == null) {
            row.put("shop_picture", item == null || item.getString("img") == null ? "" : item.getString("img"));
        }
        if (serviceId == null || serviceId.isEmpty()) {
            row.put("service_id", "0");
        }
        row.put("descrite", row.getString("describe"));
        row.put("price", row.getString("order_price"));
        row.put("time", row.getString("create_time"));
        return row;
    }

    /** 一条交易记录 */
    static void addRecord(Store store, String uid, String type, BigDecimal money, String content) {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("type", type);
        row.put("money", money.setScale(2).toPlainString());
        row.put("content", content);
        row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("trans_records", "id", row);
    }

    /** 待支付订单(充值、保证金): 回复 order_sn, order_price, appID */
    static JSONObject payOrder(Store store, String kind, String uid, String price, String payType) {
        JSONObject row = new JSONObject();
        row.put("kind", kind);
        row.put("uid", uid);
        row.put("order_price", price);
        row.put("pay_type", payType);
        row.put("state", "0");
        store.insert("pay_orders", "id", row);
        row.put("order_sn", "BC" + System.currentTimeMillis() + row.getString("id"));
        JSONObject data = new JSONObject();
        data.put("order_sn", row.getString("order_sn"));
        data.put("order_price", price);
        data.put("appID", "2016000000000000");
        return data;
    }
}
