/*
 * Stand-in for the app server: the endpoints of the information screens (columns, lists, details,
 * search, CV delivery, publish, city list; collect and complain are the shop's). Tables: info_terms,
 * informations, cities, maintain_hot (seeded), deliveries, news (filled by the requests); is_collect
 * is read from the shop's collections table.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class InformationEndpoints {

    /** The fields a publish request copies into its row. */
    private static final String[] PUBLISH_FIELDS = {"type", "title", "name", "sex", "major", "birth", "nation", "phone", "email",
            "expect_work", "work_time", "pay", "state", "marriage", "height", "weight", "school", "place", "describe", "province",
            "theCity", "area", "lat", "lng", "navig_address", "work_place", "szxq", "floor_space", "decoration_state",
            "property_years", "year_built", "house_describe", "location_position", "sort", "zy"};

    static void register(final BackendServer server) {
        final Store store = server.store;

        // 资讯首页的栏目
        server.on("appapi/information/information_index_lists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject data = new JSONObject();
                data.put("info_list", titles(store, "info"));
                data.put("help_list", titles(store, "help"));
                return BackendServer.Reply.ok(data);
            }
        });

        // 分类信息列表: in_id, type, area 为空时不过滤
        server.on("appapi/Information/lists", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.table("informations")) {
                    if (matches(row, "in_id", request.get("in_id")) && matches(row, "type", request.get("type"))
                            && inArea(row, request.get("area"))) {
                        rows.add(listRow(store, row, request));
                    }
                }
                return page(newestFirst(rows), request);
            }
        });

        // 维修热门标题
        server.on("appapi/Information/maintain", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.Reply.ok(store.table("maintain_hot"));
            }
        });

        // 人才、招聘、房屋、车辆详情
        String[] details = {"appapi/Information/person", "appapi/Information/recruit", "appapi/Information/house",
                "appapi/Information/car"};
        for (String path : details) {
            server.on(path, new BackendServer.Endpoint() {
                @Override
                public BackendServer.Reply handle(BackendServer.Request request) {
                    JSONObject row = store.find("informations", "id", request.get("id"));
                    if (row == null) {
                        return BackendServer.Reply.fail(-2, "信息不存在");
                    }
                    JSONObject detail = listRow(store, row, request);
                    detail.put("city", row.getString("theCity"));
                    JSONObject viewer = store.find("users", "uid", request.get("uid"));
                    detail.put("is_seller", viewer == null || viewer.getString("is_seller") == null ? "0" : viewer.getString("is_seller"));
                    // 看招聘的人自己发布的人才信息, 投递简历用
                    String resume = "";
                    for (JSONObject talent : store.where("informations", "in_id", "1")) {
                        if (!request.get("uid").isEmpty() && request.get("uid").equals(talent.getString("uid"))) {
                            resume = talent.getString("id");
                        }
                    }
                    detail.put("resume", resume);
                    return BackendServer.Reply.ok(detail);
                }
            });
        }

        // 按关键字搜索信息 (type 1 不限地区; 搜索页的筛选"全国"也不限地区)
        server.on("appapi/Information/search", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.table("informations")) {
                    if (contains(row, request.get("name"))
                            && ("全国".equals(request.get("area")) || inArea(row, request.get("area")))) {
                        rows.add(listRow(store, row, request));
                    }
                }
                if (rows.isEmpty()) {
                    return BackendServer.Reply.fail(-2, "未搜索到结果");
                }
                return BackendServer.Reply.ok(newestFirst(rows));
            }
        });

        // 搜索招聘
        server.on("appapi/Information/searchJob", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : store.where("informations", "in_id", "2")) {
                    if (contains(row, request.get("search"))) {
                        rows.add(listRow(store, row, request));
                    }
                }
                return BackendServer.Reply.ok(newestFirst(rows));
            }
        });

        // 投递简历: 一个职位只投一次
        server.on("appapi/Information/search_resume", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("informations", "id", request.get("information_id")) == null) {
                    return BackendServer.Reply.fail(-2, "职位不存在");
                }
                for (JSONObject row : store.where("deliveries", "uid", request.get("uid"))) {
                    if (request.get("information_id").equals(row.getString("information_id"))) {
                        return BackendServer.Reply.fail(-1, "您已投递过该职位");
                    }
                }
                JSONObject row = new JSONObject();
                row.put("uid", request.get("uid"));
                row.put("information_id", request.get("information_id"));
                row.put("resume", request.get("resume"));
                row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("deliveries", "id", row);
                return BackendServer.Reply.ok("投递成功", null);
            }
        });

        // 发布人才、招聘、房屋和通用信息 (in_id 区分), 车辆
        BackendServer.Endpoint publish = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                JSONObject user = store.find("users", "uid", request.get("uid"));
                if (user == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                if (request.get("in_id").isEmpty()) {
                    return BackendServer.Reply.fail(-1, "请选择栏目");
                }
                JSONObject row = new JSONObject();
                row.put("in_id", request.get("in_id"));
                row.put("uid", request.get("uid"));
                for (String field : PUBLISH_FIELDS) {
                    row.put(field, request.get(field));
                }
                if (row.getString("sort").isEmpty()) {
                    row.put("sort", sortOf(row.getString("type")));
                }
                List<String> images = new ArrayList<String>();
                for (String key : request.files.keySet()) {
                    images.add(request.files.get(key));
                }
                row.put("picture", join(images));
                row.put("photo", request.files.containsKey("image") ? request.files.get("image") : "");
                row.put("small_img", images.isEmpty() ? "" : images.get(0));
                row.put("user_nicename", user.getString("user_nicename"));
                row.put("verify", "0");
                row.put("is_hav_shop", user.getString("is_hav_shop") == null ? "0" : user.getString("is_hav_shop"));
                row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("informations", "id", row);
                String title = row.getString("title").isEmpty() ? row.getString("name") : row.getString("title");
                JSONObject data = new JSONObject();
                data.put("id", row.getString("id"));
                data.put("img", row.getString("small_img"));
                data.put("name", title);
                data.put("url", "http://app.backend.example/Information/detail?id=" + row.getString("id"));
                return BackendServer.Reply.ok("发布成功", data);
            }
        };
        server.on("appapi/Information/talents", publish);
        server.on("appapi/Information/cinfo", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (request.get("in_id").isEmpty()) {
                    request.params.put("in_id", "4");
                }
                return publish.handle(request);
            }
        });

        // 发布便民信息
        server.on("appapi/Ucenter/addNews", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                if (store.find("users", "uid", request.get("uid")) == null) {
                    return BackendServer.Reply.fail(-1, "请先登录");
                }
                JSONObject row = new JSONObject();
                for (String field : new String[]{"uid", "newtitle", "newcontent", "province", "theCity", "area"}) {
                    row.put(field, request.get(field));
                }
                row.put("imgs", join(new ArrayList<String>(request.files.values())));
                row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                store.insert("news", "news_id", row);
                JSONObject data = new JSONObject();
                data.put("id", row.getString("news_id"));
                data.put("img", row.getString("imgs").split(";")[0]);
                data.put("name", row.getString("newtitle"));
                data.put("url", "http://app.backend.example/News/detail?id=" + row.getString("news_id"));
                return BackendServer.Reply.ok("发布成功", data);
            }
        });

        // 城市列表
        server.on("appapi/city/area", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.Reply.ok(store.table("cities"));
            }
        });
    }

    /** The columns of one group, split into shown and hidden. */
    private static JSONObject titles(Store store, String group) {
        JSONArray display = new JSONArray();
        JSONArray hidden = new JSONArray();
        for (JSONObject term : store.where("info_terms", "group", group)) {
            JSONObject title = (JSONObject) term.clone();
            title.remove("group");
            title.remove("display");
            if ("1".equals(term.getString("display"))) {
                display.add(title);
            } else {
                hidden.add(title);
            }
        }
        JSONObject lists = new JSONObject();
        lists.put("display_lists", display);
        lists.put("hidden_lists", hidden);
        return lists;
    }

    /** A row as the lists return it: with is_collect for the asking user, the publisher and the distance. */
    private static JSONObject listRow(Store store, JSONObject row, BackendServer.Request request) {
        JSONObject out = (JSONObject) row.clone();
        out.put("is_collect", collect(store, request.get("uid"), row.getString("id"), null) == null ? "0" : "1");
        JSONObject publisher = store.find("users", "uid", row.getString("uid"));
        if (publisher != null) {
            out.put("user_nicename", publisher.getString("user_nicename"));
            out.put("mobile", publisher.getString("mobile"));
        }
        if (out.getString("sort") == null) {
            out.put("sort", sortOf(row.getString("type")));
        }
        out.put("juli", distance(request.get("lat"), request.get("lng"), row.getString("lat"), row.getString("lng")));
        if (out.getString("direct_url") == null) {
            out.put("direct_url", "http://app.backend.example/Information/detail?id=" + row.getString("id"));
        }
        return out;
    }

    /** The user's collect of an object (of any type when type is null), or null. */
    private static JSONObject collect(Store store, String uid, String objectId, String type) {
        for (JSONObject row : store.where("collections", "uid", uid)) {
            if (objectId.equals(row.getString("object_id")) && (type == null || type.equals(row.getString("type")))) {
                return row;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject row, String key, String value) {
        return value.isEmpty() || value.equals(row.getString(key));
    }

    private static boolean inArea(JSONObject row, String area) {
        return area.isEmpty() || area.equals(row.getString("area")) || area.equals(row.getString("theCity"))
                || area.equals(row.getString("province"));
    }

    private static boolean contains(JSONObject row, String keyword) {
        for (String key : new String[]{"title", "name", "describe", "expect_work"}) {
            String value = row.getString(key);
            if (value != null && !keyword.isEmpty() && value.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** 类型的名称: 5 二手车, 6 好车, 7 出租, 8 新房, 9 二手房 */
    private static String sortOf(String type) {
        if ("5".equals(type)) {
            return "二手车";
        } else if ("6".equals(type)) {
            return "好车";
        } else if ("7".equals(type)) {
            return "出租";
        } else if ("8".equals(type)) {
            return "新房";
        } else if ("9".equals(type)) {
            return "二手房";
        }
        return "";
    }

    private static String distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1));
            double b = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double cos = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(dLng);
            double km = 6371 * Math.acos(Math.min(1, cos));
            return String.format("%.1fkm", km);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.getString("time")), Long.parseLong(a.getString("time")));
            }
        });
        return rows;
    }

    private static BackendServer.Reply page(List<JSONObject> rows, BackendServer.Request request) {
        List<JSONObject> page = Store.page(rows, request.getInt("page", 1));
        if (page.isEmpty()) {
            return BackendServer.Reply.fail(-2, "暂无数据");
        }
        return BackendServer.Reply.ok(page);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
