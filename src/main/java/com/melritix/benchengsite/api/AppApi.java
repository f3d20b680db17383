/*
 * Wraps the app's backend calls as static methods. Each one fills a loopj RequestParams with form
 * fields named as the server expects, then hands a fixed endpoint URL, those params and the
 * caller's ResponseHandlerInterface to HttpHelper. The class has no fields, so calls share no
 * state and can be made in any order; every method returns void, and any outcome reaches the
 * caller only through the handler it passes on. Most calls go through HttpHelper.post, four use
 * HttpHelper.get, and three pass no RequestParams at all through postWithoutParams or
 * getWithoutParams. File uploads use put calls that can throw FileNotFoundException; the catch
 * prints the trace and the request is still sent with whatever fields were already added.
 */
package com.melritix.benchengsite.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.melritix.benchengsite.bean.ArrayBeen;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用来请求数据的类.
 */
public class AppApi {

    /**
     * Logs in with a mobile number, a code and the device position. It shares its endpoint with
     * thirdPartyLogin, which sends login_type and an open ID instead of mobile and code.
     */
    public static void loginWithMobileCode(String mobile, String code, double lat, double lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        // Here lat and lng are doubles, while most other methods in this class take coordinates as
        // Strings; both forms are put under the same lat and lng keys.
        params.put("lat", lat);
        params.put("lng", lng);
        HttpHelper.post("http://app.backend.example//Appapi/user/thirdLogin", params, responseHandler);
    }

    /**
     * Password login keeps the field layout of loginWithMobileCode, with password in place of
     * code, but posts to its own endpoint. The position is again sent as two doubles.
     */
    public static void loginWithPassword(String mobile, String password, double lat, double lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("lat", lat);
        params.put("lng", lng);
        HttpHelper.post("http://app.backend.example//Appapi/user/pwdlogin", params, responseHandler);
    }

    /**
     * Third-party login. The open ID goes under a key chosen by loginType, followed by the avatar
     * reference and the nickname.
     */
    public static void thirdPartyLogin(int loginType, String openID, String headSmall, String nickName, String sex, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("login_type", loginType);
        // Only loginType 1 sends the ID as openid. Any other value, for example 0 or 2, sends it
        // as wxopenid, so a caller must pass exactly 1 to get the first key.
        if (loginType == 1)
            params.put("openid", openID);
        else
            params.put("wxopenid", openID);
        params.put("headsmall", headSmall);
        params.put("user_nicename", nickName);
        HttpHelper.post("http://app.backend.example//Appapi/user/thirdLogin", params, responseHandler);
    }

    /**
     * Attaches a work type to an account. The only identifying field is the mobile number; no uid
     * is sent.
     */
    public static void bindWorkType(String mobile, String workType, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("work_type", workType);
        HttpHelper.post("http://app.backend.example//appapi/user/bingJob", params, responseHandler);
    }

    /**
     * Links a third-party ID to a mobile account. It uses the same openid/wxopenid switch as
     * thirdPartyLogin, plus mobile, code, nickname and avatar reference.
     */
    public static void bindAccount(int loginType, String openID, String mobile, String code, String nickName, String headSmall, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("login_type", loginType);
        // The same rule as thirdPartyLogin holds here: 1 yields openid and every other value
        // yields wxopenid.
        if (loginType == 1)
            params.put("openid", openID);
        else
            params.put("wxopenid", openID);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("user_nicename", nickName);
        params.put("headsmall", headSmall);
        HttpHelper.post("http://app.backend.example//appapi/user/bing", params, responseHandler);
    }

    /**
     * Builds an empty RequestParams, so the request carries no fields but still goes through the
     * params form of HttpHelper.post.
     */
    public static void getTermList(ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        HttpHelper.post("http://app.backend.example//appapi/term/term_list", params, responseHandler);
    }

    /**
     * Carousel data keyed by uid and area, both passed through as plain strings.
     */
    public static void getCarousel(String uid, String area, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("area", area);
        HttpHelper.post("http://app.backend.example/Appapi/user/Carousel", params, responseHandler);
    }

    /**
     * Like getTermList, this sends an empty RequestParams object rather than calling
     * postWithoutParams.
     */
    public static void getInformationIndex(ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        HttpHelper.post("http://app.backend.example//appapi/information/information_index_lists", params, responseHandler);
    }

    /**
     * Paged information list. page is an int, while in_id, area, type and both coordinates come
     * from the caller as strings and are sent unchanged.
     */
    public static void getInformationList(String uid, String inid, String area, String type, int page, String lat, String lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("in_id", inid);
        params.put("area", area);
        params.put("type", type);
        params.put("page", page);
        params.put("lat", lat); //纬度
        params.put("lng", lng); //经度
        HttpHelper.post("http://app.backend.example//appapi/Information/lists", params, responseHandler);
    }

    /**
     * Uses postWithoutParams, so no RequestParams object is built at all. Contrast the
     * empty-params methods such as getTermList.
     */
    public static void getMaintainInfo(ResponseHandlerInterface responseHandler) {
        HttpHelper.postWithoutParams("http://app.backend.example//appapi/Information/maintain", responseHandler);
    }

    /**
     * Home page of the selling section for one area, fetched one page at a time through the int
     * page field.
     */
    public static void getSellingHome(String area, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", area);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/Selling/home", params, responseHandler);
    }

    /**
     * Goods of one term in a city. theCity is sent under the key area, the name most city-scoped
     * calls here use.
     */
    public static void getGoodsList(String termID, String theCity, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("term_id", termID);
        params.put("area", theCity);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/Selling/goods", params, responseHandler);
    }

    /**
     * Goods details for goodsID, together with the caller's uid and a page number.
     */
    public static void getGoodsInfo(String uid, String goodsID, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("goods_id", goodsID);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/Selling/goodsinfo", params, responseHandler);
    }

    /**
     * Search in the selling section. The search text and the type string are sent exactly as
     * given.
     */
    public static void searchSelling(String search, String type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("search", search);
        params.put("type", type);
        HttpHelper.post("http://app.backend.example//appapi/Selling/search", params, responseHandler);
    }

    /**
     * Service list for one term. The coordinates are strings here, and content is passed through
     * unchanged next to the paging field.
     */
    public static void getServiceList(String termID, int page, String area, String lat, String lng, String content, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("term_id", termID);
        params.put("area", area); //城市名称
        params.put("page", page);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("content", content);
        HttpHelper.post("http://app.backend.example//appapi/Selling/servicelist", params, responseHandler);
    }

    /**
     * Service details need only the service ID; no uid is sent.
     */
    public static void getServiceDetails(String serviceID, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("service_id", serviceID);
        HttpHelper.post("http://app.backend.example//appapi/Selling/details", params, responseHandler);
    }

    /**
     * Reads the profile for uid.
     */
    public static void getUserInfo(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//Appapi/Ucenter/user_info", params, responseHandler);
    }

    /**
     * Shares its endpoint with editUserProfile, but sends the nickname under nicename rather than
     * user_nicename.
     */
    public static void editUserNickname(String nickname, String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("nicename", nickname);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/users_edit", params, responseHandler);
    }

    /**
     * Full profile edit with an avatar file. The text fields are added after the try block, so
     * they are included whether or not the file put succeeds.
     */
    public static void editUserProfile(File headsmall, String uid, String userNiceName, String workType, String userArea, String address, String sex, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        try {
            // If headsmall cannot be attached, put throws FileNotFoundException. The trace is
            // printed and the request still goes out with uid and all the text fields.
            params.put("headsmall", headsmall);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("user_nicename", userNiceName);
        params.put("work_type", workType);
        params.put("user_area", userArea);
        params.put("address", address);
        params.put("sex", sex);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/users_edit", params, responseHandler);
    }

    /**
     * Lists the cart entries for uid.
     */
    public static void getUserShoppingList(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/goodshopp/user_shopp", params, responseHandler);
    }

    /**
     * Adds a goods item for the user. Every value, price included, is a string, and picture is
     * sent as a string, not as an uploaded file.
     */
    public static void addShoppingItem(String goodsID, String goodsName, String type, String uid, String price, String picture, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsID); //商品的ID
        params.put("goods_name", goodsName); //商品名称
        params.put("type", type); //商品类型（类目）
        params.put("uid", uid); //用户id
        params.put("pirce", price); //商品价格
        params.put("picture", picture); //商品图片
        HttpHelper.post("http://app.backend.example//appapi/goodshopp/shopp", params, responseHandler);
    }

    /**
     * Removes cart entry id for uid. The entry ID goes under the plain key id.
     */
    public static void deleteShoppingItem(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/goodshopp/del_shopp", params, responseHandler);
    }

    /**
     * Adds a collection entry for any object type; title and description travel with the object
     * ID.
     */
    public static void addCollection(String uid, String objectID, String title, String type, String description, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("object_id", objectID); //收藏对象ID
        params.put("title", title); //内容（title）
        params.put("type", type); //类型
        params.put("description", description); //描述
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/collect", params, responseHandler);
    }

    /**
     * Here page is a String, unlike the int page of most paged calls in this class; put accepts
     * either type.
     */
    public static void getCollectionSummary(String uid, String page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//Appapi/Ucenter/collect_summariz", params, responseHandler);
    }

    /**
     * Deletes collection entry id for uid.
     */
    public static void deleteCollection(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/collect_del", params, responseHandler);
    }

    /**
     * The user's own posts, filtered by the term_id the caller passes.
     */
    public static void getMyPosts(String uid, String termId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", termId);
        HttpHelper.post("http://app.backend.example//appapi/posts/my_posts", params, responseHandler);
    }

    /**
     * Terms that belong to uid.
     */
    public static void getMyTermList(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/term/my_term_list", params, responseHandler);
    }

    /**
     * Term grouping for uid.
     */
    public static void getTermAssort(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/Term_Assort", params, responseHandler);
    }

    /**
     * Friend list for uid within userArea, sent as user_area.
     */
    public static void getFriendList(String uid, String userArea, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("user_area", userArea);
        HttpHelper.post("http://app.backend.example//Appapi/friend/friendList", params, responseHandler);
    }

    /**
     * Work list for uid.
     */
    public static void getWorkList(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/workLists", params, responseHandler);
    }

    /**
     * Friend search. The search text is sent unchanged next to uid.
     */
    public static void searchFriend(String uid, String search, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("search", search);
        HttpHelper.post("http://app.backend.example//Appapi/friend/search", params, responseHandler);
    }

    /**
     * Friends filtered by work type, sent as work_type.
     */
    public static void getFriendsByOccupation(String uid, String workType, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("work_type", workType);
        HttpHelper.post("http://app.backend.example//appapi/friend/occupation", params, responseHandler);
    }

    /**
     * Friend request from sender to receiver. The receiver is identified by phone, and check is
     * sent unchanged as is_check.
     */
    public static void addFriend(String sender, String receiver, int check, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", sender); //发送者ID
        params.put("phone", receiver);
        params.put("is_check", check);
        HttpHelper.post("http://app.backend.example//Appapi/friend/addFriend", params, responseHandler);
    }

    /**
     * Removes friend fid from uid's list.
     */
    public static void deleteFriend(String uid, String fid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("fid", fid);
        HttpHelper.post("http://app.backend.example//Appapi/friend/delFriend", params, responseHandler);
    }

    /**
     * Details of friend fid as seen by uid.
     */
    public static void getFriendDetails(String uid, String fid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("fid", fid);
        HttpHelper.post("http://app.backend.example//Appapi/friend/friend_details", params, responseHandler);
    }

    /**
     * Looks up a user by friendPhone, sent as f_phone, together with the caller's own mobile.
     */
    public static void getPhoneUser(String mobile, String friendPhone, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("f_phone", friendPhone);
        HttpHelper.post("http://app.backend.example//Appapi/user/phone_user", params, responseHandler);
    }

    /**
     * All four values are strings and go to a single edit endpoint, so remark and label are always
     * sent together.
     */
    public static void editFriendRemark(String uid, String fid, String remark, String label, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); // 用户uid
        params.put("fid", fid); // 好友id
        params.put("remark", remark); // 备注
        params.put("label", label); // 标签
        HttpHelper.post("http://app.backend.example//appapi/ucenter/edit_remark", params, responseHandler);
    }

    /**
     * The type argument is sent under the key id. checkUcenterVersion does the same but also sends
     * uid, to a different endpoint.
     */
    public static void checkVersion(int type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", type);
        HttpHelper.post("http://app.backend.example//Appapi/user/version", params, responseHandler);
    }

    /**
     * Publishes a post with any number of images. Each file's key is its own toString, which for
     * java.io.File is its path string.
     */
    public static void publishPost(String termId, String uid, int fromType, String theCity, String title, String price,
                                   String content, List<File> imgs, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("term_id", termId);
        params.put("uid", uid);
        params.put("type", fromType);
        params.put("area", theCity);
        params.put("title", title);
        params.put("price", price);
        params.put("content", content);
        try {
            // A null list sends the post without images. Because keys are path strings, two list
            // entries with the same path produce the same key.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put(imgs.get(i).toString(), imgs.get(i));
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/posts/posts_add", params, responseHandler);
    }

    /**
     * Paged forum list for uid.
     */
    public static void getForumInList(String uid, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); // 用户uid
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//Appapi/Forum/inlist", params, responseHandler);
    }

    /**
     * One forum post with its replies paged by page; the post ID goes under id.
     */
    public static void getForumInfo(String uid, String hfId, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); // 用户uid
        params.put("id", hfId); // 贴子id
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//Appapi/Forum/info", params, responseHandler);
    }

    /**
     * Answer details. The ID here is sent as hf_id, while answerForumPost sends its post ID as id.
     */
    public static void getForumAnswerInfo(String uid, String hfid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("hf_id", hfid);
        HttpHelper.post("http://app.backend.example//Appapi/Forum/aninfo", params, responseHandler);
    }

    /**
     * Creates a forum post with one image.
     */
    public static void addForumPost(String uid, String title, String content, File img, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        try {
            // If img cannot be attached, the catch prints the trace and the post is sent with uid,
            // title and content only.
            params.put("img", img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//Appapi/Forum/add", params, responseHandler);
    }

    /**
     * Replies to a forum post; hfid is sent under the key id.
     */
    public static void answerForumPost(String uid, String hfid, String content, File img, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); // 回答者id
        params.put("id", hfid);
        params.put("content", content);
        try {
            // A failed image put leaves the reply text-only, because all text fields are added
            // before this try block.
            params.put("img", img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//Appapi/Forum/answer", params, responseHandler);
    }

    /**
     * Same path as fetchSellingClassify, which sends it through HttpHelper.getWithoutParams
     * instead of post.
     */
    public static void getSellingClassify(ResponseHandlerInterface responseHandler) {
        HttpHelper.postWithoutParams("http://app.backend.example//Appapi/Selling/classify", responseHandler);
    }

    /**
     * Saved addresses for uid.
     */
    public static void getUserAddress(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/userAddress", params, responseHandler);
    }

    /**
     * Writes an address. isDefault and addressID are strings passed through unchanged; no default
     * or empty check is made here.
     */
    public static void editAddress(String uid, String consignee, String areaName, String address, String mobile, String isDefault, String addressID, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("consignee", consignee);
        params.put("area_name", areaName);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("is_default", isDefault);
        params.put("address_id", addressID);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/editAddress", params, responseHandler);
    }

    /**
     * Deletes address addressID for uid.
     */
    public static void deleteAddress(String uid, String addressID, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("address_id", addressID);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/del_address", params, responseHandler);
    }

    /**
     * Verification request with one picture. shop is an int sent as is_shop_service, the same key
     * switchApproveType fills.
     */
    public static void submitAttestation(String uid, File file, String mobile, int shop, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        try {
            // A missing picture leaves only uid in the request at this point. phone and
            // is_shop_service are added after the catch, so they are always sent.
            params.put("picture", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("phone", mobile);
        params.put("is_shop_service", shop);
        HttpHelper.post("http://app.backend.example//appapi/user/attesta", params, responseHandler);
    }

    /**
     * One of four methods posting to the talents endpoint, with submitTalentBrief,
     * submitTalentWithImages and submitResumeWithZy. This one carries personal fields and one
     * photo under the key image.
     */
    public static void submitTalentWithPhoto(String inId, String uid, String sex, String type, String major, String birth, String nation,
                                             String mobile, String email, String expect_work, File photo, String realName, String workTime, String pay,
                                             String province, String theCity, String area, String lat, String lng, String describe, String state,
                                             String marriage, String height, String weight, String place, String school, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("in_id", inId);
        params.put("uid", uid);
        params.put("sex", sex);
        params.put("type", type);
        params.put("major", major);
        params.put("birth", birth);
        params.put("nation", nation);
        // mobile goes under phone, and realName goes under name a few lines below, so parameter
        // names and keys differ here.
        params.put("phone", mobile);
        params.put("email", email);
        params.put("expect_work", expect_work);
        params.put("name", realName);
        params.put("work_time", workTime);
        params.put("pay", pay);
        params.put("province", province);
        // theCity keeps its camel-case key, while area is a separate argument with its own key.
        params.put("theCity", theCity);
        params.put("area", area);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("describe", describe);
        params.put("state", state);
        params.put("marriage", marriage);
        params.put("height", height);
        params.put("weight", weight);
        params.put("place", place);
        params.put("school", school);
        // The photo is put last, so a missing file still leaves every text field in the request.
        try {
            params.put("image", photo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Information/talents", params, responseHandler);
    }

    /**
     * Text-only talents submission with no files. It adds title, birth, work_place and
     * navig_address to the common location fields.
     */
    public static void submitTalentBrief(String inID, String uid, String type, String title, String expectWork, String pay,
                                         String place, String phone, String name, String describe, String province, String theCity,
                                         String area, String lat, String lng, String birth, String workPlace, String navit, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("in_id", inID);
        params.put("uid", uid); //用户id
        params.put("type", type);
        params.put("title", title);
        params.put("phone", phone);
        params.put("expect_work", expectWork);
        params.put("name", name);
        params.put("pay", pay);
        params.put("province", province);
        params.put("theCity", theCity);
        params.put("area", area);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("describe", describe);
        params.put("place", place);
        params.put("birth", birth);
        params.put("work_place", workPlace);
        params.put("navig_address", navit);// 导航地址
        HttpHelper.post("http://app.backend.example//appapi/Information/talents", params, responseHandler);
    }

    /**
     * Talents submission with property fields such as floor_space and year_built and an image
     * list. szxq is sent under its own name.
     */
    public static void submitTalentWithImages(String inid, String uid, String nation, String type, String pay, String place, String szxq, String phone,
                                              String name, List<File> imgs, String province, String theCity, String area,
                                              String lat, String lng, String floorSpace, String decorationState, String propertyYears,
                                              String yearBuilt, String houseDescribe, String navit, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("in_id", inid);
        params.put("uid", uid);
        params.put("type", type);
        params.put("nation", nation);
        params.put("phone", phone);
        params.put("szxq", szxq);
        params.put("name", name);
        params.put("pay", pay);
        params.put("province", province);
        params.put("theCity", theCity);
        params.put("area", area);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("place", place);
        params.put("floor_space", floorSpace);
        params.put("decoration_state", decorationState);
        params.put("property_years", propertyYears);
        params.put("year_built", yearBuilt);
        params.put("house_describe", houseDescribe);
        params.put("navig_address", navit);// 导航地址
        try {
            // Images go under img0, img1 and so on in list order; two files give the keys img0 and
            // img1. A null list adds none, and a missing file stops the loop at that index.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Information/talents", params, responseHandler);
    }

    /**
     * Posts company information to its own endpoint, with images keyed by index like the talents
     * calls.
     */
    public static void submitCompanyInfo(String inId, String uid, String name, String describe, String type, String birth, String phone, String state, String pay,
                                         List<File> imgs, String weight, String height, String expectWork, String title, String locationPosition,
                                         String province, String theCity, String area, String lat, String lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("in_id", inId);
        params.put("uid", uid);
        params.put("type", type);
        params.put("describe", describe);
        params.put("phone", phone);
        params.put("location_position", locationPosition);
        params.put("province", province);
        params.put("theCity", theCity);
        params.put("area", area);
        params.put("name", name);
        params.put("pay", pay);
        params.put("birth", birth);
        params.put("state", state);
        params.put("weight", weight);
        params.put("height", height);
        params.put("expect_work", expectWork);
        params.put("title", title);
        params.put("lat", lat);
        params.put("lng", lng);
        try {
            // A FileNotFoundException at index i keeps img0 through img(i-1) and drops the rest.
            // For example, a failure at index 2 of four files keeps img0 and img1.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Information/cinfo", params, responseHandler);
    }

    /**
     * Talents submission with sort, zy and an image list, plus a title and the location fields.
     */
    public static void submitResumeWithZy(String inId, String uid, String describe, String sort, List<File> imgs, String title, String province, String theCity, String area, String lat, String lng, String zy, String navit, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("in_id", inId);
        params.put("uid", uid);
        params.put("describe", describe);
        params.put("province", province);
        params.put("theCity", theCity);
        params.put("area", area);
        params.put("sort", sort);
        params.put("title", title);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("zy", zy);
        params.put("navig_address", navit);// 导航地址
        try {
            // List order fixes the keys, so reordering the list renames the images: the first
            // element is always img0.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Information/talents", params, responseHandler);
    }

    /**
     * Newest information, paged, with the city and string coordinates.
     */
    public static void getNewestInfo(String uid, int page, String area, String lat, String lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("page", page);
        params.put("area", area);
        params.put("lat", lat);
        params.put("lng", lng);
        HttpHelper.post("http://app.backend.example//appapi/Information/newest", params, responseHandler);
    }

    /**
     * One of four detail calls (person, recruit, house, car). Each sends uid and id to its own
     * endpoint.
     */
    public static void getPersonInfo(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/person", params, responseHandler);
    }

    /**
     * Recruit detail, with the same two fields as getPersonInfo.
     */
    public static void getRecruitInfo(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/recruit", params, responseHandler);
    }

    /**
     * House detail, with the same two fields as getPersonInfo.
     */
    public static void getHouseInfo(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/house", params, responseHandler);
    }

    /**
     * Car detail, with the same two fields as getPersonInfo.
     */
    public static void getCarInfo(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/car", params, responseHandler);
    }

    /**
     * Sends only id, without uid, unlike the four detail calls above.
     */
    public static void getEntireInfo(String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/entire", params, responseHandler);
    }

    /**
     * Paged inquiry list; thecity is sent under area.
     */
    public static void getSellingInquiry(String thecity, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", thecity);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example/Appapi/Selling/inquiry", params, responseHandler);
    }

    /**
     * Here the city key is thecity, all lowercase, rather than area or theCity.
     */
    public static void getNewListings(String uid, String thecity, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("thecity", thecity);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/Information/newlists", params, responseHandler);
    }

    /**
     * Keyword search over information; the keyword is sent under name, not search.
     */
    public static void searchInformation(String keyword, int type, String thecity, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("name", keyword);
        // The city is sent only when type is not 1. Type 1 sends name and type, while type 2 sends
        // name, area and type.
        if (type != 1)
            params.put("area", thecity);
        params.put("type", type);
        HttpHelper.post("http://app.backend.example//appapi/Information/search", params, responseHandler);
    }

    /**
     * Job search; the key is sent as search.
     */
    public static void searchJobByKeyword(String key, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("search", key);
        HttpHelper.post("http://app.backend.example//appapi/Information/searchJob", params, responseHandler);
    }

    /**
     * Verification state for uid.
     */
    public static void verifyUser(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/user/verify", params, responseHandler);
    }

    /**
     * Store data for uid.
     */
    public static void getUserStore(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/user/store", params, responseHandler);
    }

    /**
     * Adds a news item. Title and content go under newtitle and newcontent, which have no s,
     * unlike the parameter names.
     */
    public static void addNews(String uid, String newstitle, String newscontent, List<File> imgs, String province, String
            theCity, String area, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("newtitle", newstitle);
        params.put("newcontent", newscontent);
        params.put("province", province);
        params.put("theCity", theCity);
        params.put("area", area);
        try {
            // Images use index keys img0, img1 and so on. A null list adds none, and a missing
            // file ends the loop, keeping the earlier images.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/addNews", params, responseHandler);
    }

    /**
     * GET form of getSellingClassify, with the same path and no params object.
     */
    public static void fetchSellingClassify(ResponseHandlerInterface responseHandler) {
        HttpHelper.getWithoutParams("http://app.backend.example//Appapi/Selling/classify", responseHandler);
    }

    /**
     * Adds a service listing with images. Province, city and area are sent as three separate keys.
     */
    public static void addServiceListing(String uid, String termId, String name, String describe, List<File> imgs, String address, String price, String company, String range, String province, String city, String area, Double lat, Double lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", termId);
        params.put("name", name);
        params.put("describe", describe);
        params.put("address", address);
        params.put("price", price);
        params.put("company", company);
        params.put("range", range);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        try {
            // Image keys follow list order from img0. A FileNotFoundException leaves the images
            // already put and skips the remaining ones.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));

                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Selling/service", params, responseHandler);
    }

    /**
     * Information service data for uid.
     */
    public static void getInformationService(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Information/service", params, responseHandler);
    }

    /**
     * Uploads a video with a thumbnail image; dateAdd is sent as video_time.
     */
    public static void uploadVideo(String uid, String title, String content, File thumb, File video, String
            dateAdd, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        params.put("video_time", dateAdd);
        // Both files share one try block. If the thumbnail fails, the video is never attached,
        // while a failing video still leaves the thumbnail in place.
        try {
            params.put("img", thumb);
            params.put("video_route", video);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//Appapi/Selling/video", params, responseHandler);
    }

    /**
     * add_points and less_points are both always sent as strings. The caller fills whichever one
     * carries the change.
     */
    public static void changePoints(String uid, String phone, String addPoints, String lessPoints, ResponseHandlerInterface
            responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("add_points", addPoints);
        params.put("less_points", lessPoints);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/change_points", params, responseHandler);
    }

    /**
     * Information items managed by uid.
     */
    public static void getInformationManage(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Information/manage", params, responseHandler);
    }

    /**
     * Deletes a talents entry by id alone; no uid is sent.
     */
    public static void deleteTalents(String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpHelper.post("http://app.backend.example//appapi/Information/del_talents", params, responseHandler);
    }

    /**
     * Deletes selling item id owned by uid.
     */
    public static void deleteSellingItem(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Selling/del", params, responseHandler);
    }

    /**
     * Adds goods with a term, four price fields, description, colour, size and an image list.
     */
    public static void addGoods(String uid, String termId, String termName, String goodsName, String shopPrice, List<File> imgs, String
            deliverPrice, String onlinePrice, String errandsPrice, String goodsDescribe, String goodsColor, String goodsSize,
                                ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("term_id", termId);
        params.put("uid", uid);
        params.put("term_name", termName);
        params.put("goods_name", goodsName);
        params.put("shop_price", shopPrice);
        params.put("deliver_price", deliverPrice);
        params.put("online_price", onlinePrice);
        params.put("errands_price", errandsPrice);
        params.put("goods_describe", goodsDescribe);
        params.put("goods_color", goodsColor);
        params.put("goods_size", goodsSize);
        try {
            // The same index-keyed image loop as the other upload calls: img0 upward, with no
            // images for a null list.
            if (imgs != null)
                for (int i = 0; i < imgs.size(); i++) {
                    params.put("img" + i, imgs.get(i));

                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Selling/goodsadd", params, responseHandler);
    }

    /**
     * Sends feedback text for uid.
     */
    public static void feedback(String uid, String content, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("content", content);
        HttpHelper.post("http://app.backend.example//Appapi/Ucenter/feedback", params, responseHandler);
    }

    /**
     * Shop categories. type is sent only when it is 1 or 2, so 0 or 3 gives a request with uid
     * alone.
     */
    public static void getShopCategory(String uid, int type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        if (type == 1 || type == 2)
            params.put("type", type);
        HttpHelper.post("http://app.backend.example//appapi/Selling/shop_cat", params, responseHandler);
    }

    /**
     * Creates a shop with one image; the location fields are grouped behind the address check.
     */
    public static void addShop(String uid, String mobile, String term_id, String term_name, String storename, String
            excerpt, String province, String city, String area, String address, String lat, String lng, String
                                       management, File imgFile, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("term_id", term_id);
        params.put("term_name", term_name);
        params.put("storename", storename);
        params.put("excerpt", excerpt);
        // TextUtils.isEmpty is true for null or "". In that case all six location keys are left
        // out, even when province or lat carry values.
        if (!TextUtils.isEmpty(address)) {
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("address", address);
            params.put("lat", lat);
            params.put("lng", lng);
        }
        params.put("management", management);
        try {
            // A missing image file is reported by the catch, and the shop is still submitted
            // without img.
            params.put("img", imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Selling/shop", params, responseHandler);
    }

    /**
     * Edits a shop. It uses the same address gate as addShop, but images come as a list keyed by
     * file name, and the content argument is sent as excerpt.
     */
    public static void editShop(String shopId, String uid, String termid, String term_name, String storename, String
            shop_mobile, String content, List<File> imgs, String province, String theCity, String area, String address, String
                                        lat, String lng, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", termid);
        params.put("term_name", term_name);
        params.put("storename", storename);
        params.put("excerpt", content);
        params.put("shop_id", shopId);
        params.put("shop_mobile", shop_mobile);
        // With a null or empty address, province, city, area, lat and lng are all dropped from the
        // edit.
        if (!TextUtils.isEmpty(address)) {
            params.put("province", province);
            params.put("city", theCity);
            params.put("area", area);
            params.put("address", address);
            params.put("lat", lat);
            params.put("lng", lng);
        }
        try {
            if (imgs != null)
                for (File file : imgs) {
                    // Each file is keyed by getName(), the last part of its path, for example
                    // a.jpg. Two files with the same name in different folders get the same key.
                    params.put(file.getName(), file);
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpHelper.post("http://app.backend.example//appapi/Selling/shopedit", params, responseHandler);
    }

    /**
     * Removes category termId from shop shopId.
     */
    public static void deleteShopCategory(String uid, String shopId, String termId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", termId);
        params.put("shop_id", shopId);
        HttpHelper.post("http://app.backend.example//appapi/Selling/del_cat", params, responseHandler);
    }

    /**
     * The field name comes from the caller, so one endpoint can delete by whichever key is passed,
     * with value under that key.
     */
    public static void deleteShopItemByKey(String uid, String key, String value, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put(key, value);
        HttpHelper.post("http://app.backend.example//appapi/Selling/delete", params, responseHandler);
    }

    /**
     * The type argument is sent as term_id.
     */
    public static void addShopCategory(String uid, String type, String name, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", type);
        params.put("name", name);
        HttpHelper.post("http://app.backend.example//appapi/Selling/Addshop_cat", params, responseHandler);
    }

    /**
     * Points list for one shop; uid and shop_id are sent.
     */
    public static void getShopPointsList(String uid, String shopId, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("shop_id", shopId);
        HttpHelper.post("http://app.backend.example//appapi/Selling/pointsList", params, responseHandler);
    }

    /**
     * Category lists within termId for uid.
     */
    public static void getShopCategoryLists(String uid, String termId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("term_id", termId);
        HttpHelper.post("http://app.backend.example//appapi/Selling/Shop_catLists", params, responseHandler);
    }

    /**
     * The id argument goes under my_uid, next to the caller's own uid.
     */
    public static void getMyShop(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("my_uid", id);
        HttpHelper.post("http://app.backend.example//appapi/Selling/myshop", params, responseHandler);
    }

    /**
     * All information for uid, paged.
     */
    public static void getReturnAllInfo(String uid, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/Information/return_all_info", params, responseHandler);
    }

    /**
     * Adds goods to the cart with goods_id only. addCartItem reaches the add_cart endpoint too and
     * can also send add_number.
     */
    public static void addToCart(String uid, String goodsId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("goods_id", goodsId);
        HttpHelper.post("http://app.backend.example//appapi/Goodshopp/add_cart", params, responseHandler);
    }

    /**
     * Creates a recharge order; the amount and type strings are sent unchanged.
     */
    public static void rechargeAccount(String uid, String paymentName, String inByName, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); //用户ID
        params.put("order_price", paymentName); //充值金额
        params.put("pay_type", inByName); //充值类型
        HttpHelper.post("http://app.backend.example//appapi/pay/recharge", params, responseHandler);
    }

    /**
     * Coin balance for uid.
     */
    public static void getCoins(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/coins", params, responseHandler);
    }

    /**
     * Bound bank cards for uid.
     */
    public static void getBankList(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/bankLists", params, responseHandler);
    }

    /**
     * Binds a bank card. bankav is sent as bank_num, majoring as bank_name and realName as
     * real_name.
     */
    public static void bindBank(String uid, String bankav, String majoring, String realName, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("bank_num", bankav);
        params.put("bank_name", majoring);
        params.put("real_name", realName);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/bingbank", params, responseHandler);
    }

    /**
     * Uses the same card fields as bindBank, plus money, and posts to the withdrawals endpoint.
     */
    public static void withdrawFunds(String uid, String bankav, String majoring, String realName, String moneyPrice, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid); //用户ID
        params.put("bank_num", bankav); //银行卡号
        params.put("bank_name", majoring); //开户行
        params.put("real_name", realName); //姓名
        params.put("money", moneyPrice); //提现金额
        HttpHelper.post("http://app.backend.example//appapi/ucenter/withdrawals", params, responseHandler);
    }

    /**
     * Transaction records for uid; type is passed as given.
     */
    public static void getTransRecord(String uid, String type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        HttpHelper.post("http://app.backend.example//appapi/ucenter/trans_record", params, responseHandler);
    }

    /**
     * Resume search data for uid.
     */
    public static void searchResumed(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Information/search_resumed", params, responseHandler);
    }

    /**
     * Job search data for uid.
     */
    public static void searchJobOffers(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Information/search_job", params, responseHandler);
    }

    /**
     * Sends uid, informationId as information_id and resume for one information entry.
     */
    public static void searchResume(String informationId, String resume, String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("information_id", informationId);
        params.put("resume", resume);
        HttpHelper.post("http://app.backend.example//appapi/Information/search_resume", params, responseHandler);
    }

    /**
     * Version check that, unlike checkVersion, also sends uid; type still goes under id.
     */
    public static void checkUcenterVersion(String uid, int type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", type);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/version", params, responseHandler);
    }

    /**
     * Payment list for uid; type is sent under state.
     */
    public static void getPayList(String uid, String type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("state", type);
        HttpHelper.post("http://app.backend.example//appapi/pay/pay_list", params, responseHandler);
    }

    public static void getPaySuccessShop(String uid, String orderID, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("state", orderID);
        HttpHelper.post("http://app.backend.example//appapi/pay/pay_success_shop", params, responseHandler);
    }

    public static void confirmPaySuccess(String uid, String orderID, String content, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", uid);
        params.put("state", orderID);
        params.put("shop_agree", content);
        HttpHelper.post("http://app.backend.example//appapi/pay/pay_success", params, responseHandler);
    }

    /**
     * Sends express name and number for record id.
     */
    public static void saveExpress(String id, String expressName, String expressNum, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("express_name", expressName);
        params.put("express_num", expressNum);
        HttpHelper.post("http://app.backend.example//appapi/pay/express", params, responseHandler);
    }

    /**
     * Posts a comment on the object objectId of the given type.
     */
    public static void submitServiceComment(String uid, String content, String objectId, String type, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("content", content);
        params.put("object_id", objectId);
        params.put("type", type);
        HttpHelper.post("http://app.backend.example//appapi/user/goods_service_comments", params, responseHandler);
    }

    /**
     * Paged comment list for objectId of the given type.
     */
    public static void getCommentsList(String uid, String objectId, String type, int page, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("object_id", objectId);
        params.put("type", type);
        params.put("page", page);
        HttpHelper.post("http://app.backend.example//appapi/user/comments_lists", params, responseHandler);
    }

    /**
     * Tacitly list for uid.
     */
    public static void getTacitlyList(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/user/tacitly", params, responseHandler);
    }

    /**
     * Builds the whole order as one JSON text and sends it as the single form field info.
     */
    public static void submitOrderJson(String uid, String orderPrice, String payType, List<ArrayBeen> arrayBeenList,
                                       String sign, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        // The four string values are appended verbatim between quotes, and son is the fastjson
        // serialisation of the list. For example, uid 7, price 10.00, payType 1, sign s and an
        // empty list give {"uid": "7","order_price": "10.00","pay_type": "1","sign":
        // "s","son":[]}.
        builder.append("{\"uid\": \"").append(uid).append("\",")
                .append("\"order_price\": \"").append(orderPrice).append("\",")
                .append("\"pay_type\": \"").append(payType).append("\",")
                .append("\"sign\": \"").append(sign).append("\",")
                .append("\"son\":").append(JSON.toJSONString(arrayBeenList)).append("}");
        String info = builder.toString();
        params.put("info", info);
        // The assembled string is also written to the Android log at error level before the
        // request goes out.
        Log.e("===", "info=" + info);
        HttpHelper.post("http://app.backend.example//appapi/pay/py_indent", params, responseHandler);
    }

    /**
     * Places a service order with every field as a flat form string, unlike the single JSON field
     * of submitOrderJson.
     */
    public static void placeServiceOrder(String uid, String orderPrice, String payType, String sign, String shopCount, String
            shopId, String serviceId, String price, String loca, String contectWay, String serverTime, String message,
                                         ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("order_price", orderPrice);
        params.put("pay_type", payType);
        params.put("sign", sign);
        params.put("shop_count", shopCount);
        params.put("shop_id", shopId);
        params.put("service_id", serviceId);
        params.put("price", price);
        params.put("loca", loca);
        params.put("contect_way", contectWay);
        params.put("server_time", serverTime);
        params.put("leave_message", message);
        HttpHelper.post("http://app.backend.example//appapi/pay/order_py_indent", params, responseHandler);
    }

    /**
     * Pays an order by local payment password. orderID is sent as out_trade_no.
     */
    public static void payLocally(String uid, String password, String orderID, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("localpay_pwd", password);
        params.put("out_trade_no", orderID);
        HttpHelper.post("http://app.backend.example//appapi/pay/locality_pay", params, responseHandler);
    }

    /**
     * One of the four calls that go through HttpHelper.get with a params object; the other three
     * are getMeViewo, deleteMeViewo and deleteMeService.
     */
    public static void getMyService(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.get("http://app.backend.example//appapi/Ucenter/My_service", params, responseHandler);
    }

    /**
     * Fetches the Me_viewo list for uid through HttpHelper.get.
     */
    public static void getMeViewo(String uid, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.get("http://app.backend.example//appapi/selling/Me_viewo", params, responseHandler);
    }

    /**
     * Deletes Me_viewo entry id for uid, also through HttpHelper.get.
     */
    public static void deleteMeViewo(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.get("http://app.backend.example//appapi/selling/Me_viewo_del", params, responseHandler);
    }

    /**
     * Deletes service id for uid through HttpHelper.get.
     */
    public static void deleteMeService(String uid, String id, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        HttpHelper.get("http://app.backend.example//appapi/Ucenter/Me_service_del", params, responseHandler);
    }

    /**
     * City info for area. The handler parameter has another name here but the same
     * ResponseHandlerInterface type.
     */
    public static void getCityInfo(String area, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", area);
        HttpHelper.post("http://app.backend.example//appapi/City/CityInfo", params, jsonResponseHandler);
    }

    /**
     * Industry list for a city; theCity is sent under area.
     */
    public static void getIndustry(String theCity, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", theCity);
        HttpHelper.post("http://app.backend.example//appapi/City/Industry", params, jsonResponseHandler);
    }

    /**
     * Advertisement data for uid.
     */
    public static void getAdv(String uid, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example//appapi/Ucenter/adv", params, jsonResponseHandler);
    }

    /**
     * Points list for uid.
     */
    public static void getPointsListClient(String uid, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example/appapi/Selling/pointsList_client", params, jsonResponseHandler);
    }

    /**
     * Points list for uid, from a separate endpoint than getPointsListClient.
     */
    public static void getPointsListMyShop(String uid, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpHelper.post("http://app.backend.example/appapi/Selling/pointsList_myshop", params, jsonResponseHandler);
    }

    /**
     * Complaint about objectId of the given type, with the reason text as complain_reason.
     */
    public static void submitComplaint(String uid, String objectId, String type, String complainReason, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("object_id", objectId);
        params.put("type", type);
        params.put("complain_reason", complainReason);
        HttpHelper.post("http://app.backend.example/appapi/Complain/complain_info", params, jsonResponseHandler);
    }

    /**
     * Asks whether a city has a registered server; theCity is sent under area.
     */
    public static void checkServerRegistered(String theCity, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", theCity);
        HttpHelper.post("http://app.backend.example/appapi/city/is_registe_server", params, jsonResponseHandler);
    }

    /**
     * Area list, sent with an empty params object.
     */
    public static void getAreaList(ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        HttpHelper.post("http://app.backend.example/appapi/city/area", params, jsonResponseHandler);
    }

    /**
     * Sets the local payment password. Both the password and its confirmation are sent, and no
     * comparison is made here.
     */
    public static void setLocalPayPassword(String uid, String password, String confirmPassword, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("password", password);
        params.put("re_password", confirmPassword);
        HttpHelper.post("http://app.backend.example/Appapi/pay/localcity_pay_pwd", params, jsonResponseHandler);
    }

    /**
     * Resets the local payment password, sending the new password together with a verification
     * code.
     */
    public static void resetLocalPayPassword(String uid, String password, String confirmPassword, String verifyCode, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("new_password", password);
        params.put("mobile", confirmPassword);
        params.put("code", verifyCode);
        HttpHelper.post("http://app.backend.example/Appapi/pay/reset_localpay_pwd", params, jsonResponseHandler);
    }

    /**
     * Requests a short message for the mobile number.
     */
    public static void sendShortMessage(String mobile, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpHelper.post("http://app.backend.example/Appapi/city/short_message", params, jsonResponseHandler);
    }

    /**
     * Sends every entry of paramsData as a form field, with no fixed keys in this method.
     */
    public static void bindPassword(Map<String, String> paramsData, ResponseHandlerInterface jsonResponseHandler) {
        // A null or empty map returns before any request is built, so the handler is never called
        // in that case.
        if (paramsData == null || paramsData.size() == 0) return;
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> entries = paramsData.entrySet();
        // Each key and value is copied as a string field, so the server sees exactly the keys the
        // caller put in the map.
        for (Map.Entry<String, String> entry : entries) {
            params.put(entry.getKey(), entry.getValue());
        }
        HttpHelper.post("http://app.backend.example/appapi/user/bindpw", params, jsonResponseHandler);
    }

    /**
     * Introductory pages, sent with an empty params object.
     */
    public static void getIntroductoryPages(ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        HttpHelper.post("http://app.backend.example/appapi/user/ntroductory_pages", params, jsonResponseHandler);
    }

    /**
     * Creates an earnest order with price, pay type, phone and sign as flat fields.
     */
    public static void submitEarnestIndent(String uid, String orderPrice, String payType, String phone, String sign, ResponseHandlerInterface jsonResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("order_price", orderPrice);
        params.put("pay_type", payType);
        params.put("phone", phone);
        params.put("sign", sign);
        HttpHelper.post("http://app.backend.example/Appapi/pay/earnest_py_indent", params, jsonResponseHandler);
    }

    /**
     * Adds an item to the cart under a key chosen by the caller.
     */
    public static void addCartItem(String uid, String goodsKey, String goodsId, String num, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put(goodsKey, goodsId);
        // add_number is added only when goodsKey is exactly goods_id. TextUtils.equals also
        // returns false for a null key, so any other key sends no quantity.
        if (TextUtils.equals("goods_id", goodsKey)) {
            params.put("add_number", num);
        }
        HttpHelper.post("http://app.backend.example/Appapi/Goodshopp/add_cart", params, responseHandler);
    }

    /**
     * Same as addCartItem, plus optional colour and size fields.
     */
    public static void addCartItemWithOptions(String uid, String goodsKey, String goodsId, String color, String size, String num, ResponseHandlerInterface
            responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put(goodsKey, goodsId);
        if (TextUtils.equals("goods_id", goodsKey)) {
            params.put("add_number", num);
        }
        // Colour and size are left out when null or empty. For example, color red with an empty
        // size sends goods_color only.
        if (!TextUtils.isEmpty(color)) {
            params.put("goods_color", color);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("goods_size", size);
        }
        HttpHelper.post("http://app.backend.example/Appapi/Goodshopp/add_cart", params, responseHandler);
    }

    /**
     * Searches goods and services within one shop; the search text goes as content.
     */
    public static void searchGoodsService(String shopId, String searchGoods, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("shop_id", shopId);
        params.put("content", searchGoods);
        HttpHelper.post("http://app.backend.example/Appapi/user/search_goods_service", params, responseHandler);
    }

    /**
     * Switches the approval type. The int goes as is_shop_service, the same key submitAttestation
     * fills.
     */
    public static void switchApproveType(String currentUid, int approveType, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", currentUid);
        params.put("is_shop_service", approveType);
        HttpHelper.post("http://app.backend.example/Appapi/user/switch_approve_type", params, responseHandler);
    }

    /**
     * Sets the quantity of cart entry cartId to number.
     */
    public static void updateGoodsNumber(String currentUid, String cartId, int number, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", currentUid);
        params.put("id", cartId);
        params.put("number", number);
        HttpHelper.post("http://app.backend.example/appapi/goodshopp/number", params, responseHandler);
    }

    /**
     * Other services related to serviceId for uid.
     */
    public static void getOtherServer(String uid, String serviceId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("service_id", serviceId);
        HttpHelper.post("http://app.backend.example/Appapi/selling/get_other_server", params, responseHandler);
    }

    /**
     * Records a share of an object; goodsServiceId is sent as object_id.
     */
    public static void shareGoodsService(String uid, String type, String goodsServiceId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("object_id", goodsServiceId);
        HttpHelper.post("http://app.backend.example/appapi/user/goods_service_share", params, responseHandler);
    }

    /**
     * Push list for an area.
     */
    public static void getPushList(String area, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", area);
        HttpHelper.post("http://app.backend.example/appapi/information/push_list", params, responseHandler);
    }

    /**
     * Refreshes information entry infoId for uid.
     */
    public static void refurbishInfo(String currentUid, String infoId, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        params.put("uid", currentUid);
        params.put("id", infoId);
        HttpHelper.post("http://app.backend.example/appapi/information/refurbish", params, responseHandler);
    }

}
