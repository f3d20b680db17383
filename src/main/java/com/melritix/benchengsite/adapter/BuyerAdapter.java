/*
 * Binds a list of buyer orders to list rows and turns each row's buttons into order actions; which
 * buttons and which status icon a row shows depends on one mode value set through setType. getView
 * reuses a holder cached in the row tag, picks the panels, icon and click handlers for the mode,
 * and then fills the order number, time, shop name, description, price and first picture. The
 * handlers open confirmation dialogs that call updateOrderStatus, start LogisticsActivity with the
 * order's express data, or open a RefundDialog whose text goes to submitComment. Both network
 * methods check connectivity first and report their results by toast, and updateOrderStatus posts
 * a BuyerEvent on the default EventBus when the server code is 0.
 */
package com.melritix.benchengsite.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.BuyerBeen;
import com.melritix.benchengsite.bean.BuyerEvent;
import com.melritix.benchengsite.ui.shop.LogisticsActivity;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.RefundDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BuyerAdapter extends BaseAdapter {

    private Context context;

    /**
     * Mode chosen by setType. The values 1, 2 and 3 each pick their own branch in getView, and any
     * other value falls to the last branch, including the default 0 when setType is never called.
     * Because only getView reads it, rows already on screen keep their old look until they are
     * bound again.
     */
    private int type;

    private List<BuyerBeen> buyers;

    private LayoutInflater inflater;

    /**
     * Display width in pixels, read once at construction. The confirmation dialogs use half of it
     * plus 100, so a 1080-pixel screen gives 640-pixel dialogs.
     */
    private int screenWidth;
    /**
     * Source of the "uid" value that is sent with each comment.
     */
    private UserPrefs userPrefs;
    public BuyerAdapter(Context context, List<BuyerBeen> buyers) {
        this.context = context;
        this.buyers = buyers;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        userPrefs=UserPrefs.getInstance(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // Reads the list passed in the constructor directly, so changes to that list appear only
        // after the adapter is told to redraw.
        return buyers.size();
    }

    @Override
    public Object getItem(int i) {
        return buyers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the position and not the order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final BuyerBeen buyer = buyers.get(i);

        BuyerViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder keeps the child
        // views in the view tag, so later binds skip the lookups.
        if (view == null) {
            holder = new BuyerViewHolder();
            view = inflater.inflate(R.layout.dd_list_item, null);
            holder.llTk = view.findViewById(R.id.ll_tk);
            holder.llStatus = view.findViewById(R.id.ll_status);
            holder.llBottomTitle = view.findViewById(R.id.ll_bottom_title);
            holder.ivImage = view.findViewById(R.id.iv_image);
            holder.ivStatus = view.findViewById(R.id.iv_status);
            //申请退款
            holder.btnTk = view.findViewById(R.id.btn_tk);
            holder.btnBottom1 = view.findViewById(R.id.tv_bottom_1);
            holder.btnBottom2 = view.findViewById(R.id.tv_bottom_2);
            holder.btnBottom3 = view.findViewById(R.id.tv_bottom_3);
            holder.tvOrderSn = view.findViewById(R.id.tv_order_cn);
            holder.tvDate = view.findViewById(R.id.tv_data);
            holder.tvShopName = view.findViewById(R.id.tv_shop_name);
            holder.tvShopDetail = view.findViewById(R.id.tv_shop_detail);
            holder.tvShopMoney = view.findViewById(R.id.tv_shop_monery);
            holder.tvSyDay = view.findViewById(R.id.tv_sy_day);
            // 与卖家订单共用布局: 买家这边联系的是卖家
            ((Button) view.findViewById(R.id.btn_lxmj)).setText("联系卖家");
            ((Button) view.findViewById(R.id.tv_bottom)).setText("联系卖家");
            view.setTag(holder);

        } else {
            holder = (BuyerViewHolder) view.getTag();
        }

        if (buyer != null) {
            // Every branch sets visibility again because a recycled row may still carry the
            // settings of a row bound in another mode.
            if (type == 1) {

                holder.llBottomTitle.setVisibility(View.VISIBLE);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.llTk.setVisibility(View.GONE);
                holder.btnBottom1.setVisibility(View.VISIBLE);
                holder.btnBottom2.setVisibility(View.VISIBLE);
                holder.btnBottom2.setText("确认收货");

                holder.ivStatus.setBackgroundResource(R.mipmap.jyz); // 交易中

                //弹出退款提示框
                holder.btnBottom1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new dialog is built on every click. It is shown first and only then
                        // given its centered position, its width from screenWidth and its content
                        // view. Its cancel and confirm buttons both dismiss it.
                        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.call_buyer_dialog_layout, null);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        params.width = screenWidth / 2 + 100;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setContentView(dialogView);
                        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
                        tvDialogTitle.setText("确定退款吗?");
                        dialogView.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialogView.findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirming sends status "3" with an empty reason for this row's
                                // order id. The adapter's list is not changed here; the outcome is
                                // handled only in updateOrderStatus.
                                updateOrderStatus(buyer.getId(),"3","");
                            }
                        });

                    }
                });

                //弹出确认收货提示框
                holder.btnBottom2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.call_buyer_dialog_layout, null);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        params.width = screenWidth / 2 + 100;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setContentView(dialogView);
                        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
                        tvDialogTitle.setText("确定收货吗?");
                        dialogView.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });

                        dialogView.findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                              // Status "2" is the one value for which updateOrderStatus shows its
                              // own fixed success text instead of the server message.
                              updateOrderStatus(buyer.getId(),"2","");
                            }
                        });

                    }
                });

                holder.btnBottom3.setVisibility(View.VISIBLE);

                //物流点击
                holder.btnBottom3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The express name goes out under the extra key "type" and the express
                        // number under "postid". Both are read from the buyer captured at bind
                        // time.
                        context.startActivity(new Intent(context, LogisticsActivity.class).putExtra("type", buyer.getExpress_name()).putExtra("postid", buyer.getExpress_num()));
                    }
                });
            } else if (type == 2) {

                holder.llBottomTitle.setVisibility(View.VISIBLE);
                holder.btnBottom2.setVisibility(View.VISIBLE);
                holder.btnBottom2.setText("去评论");
                holder.btnBottom3.setVisibility(View.GONE);
                holder.btnBottom1.setVisibility(View.GONE);

                holder.llStatus.setVisibility(View.VISIBLE);
                holder.llTk.setVisibility(View.GONE);
                holder.ivStatus.setBackgroundResource(R.mipmap.jywc); // 交易完成

                // Listeners are set again on every bind, so a recycled row's button always acts on
                // the buyer at its current position.
                holder.btnBottom2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 评论
                        refundDialog = new RefundDialog(context);
                        refundDialog.show();
                        // Uses the first entry of the semicolon-separated picture list, appended
                        // to a fixed base address. For "a.jpg;b.jpg" that is "a.jpg", and a value
                        // with no semicolon is used whole.
                        refundDialog.setImageUrl("http://app.sample-site.example/"+buyer.getShop_picture().split(";")[0]);
                        refundDialog.setShopName(buyer.getShop_name());
                        refundDialog.setPrice(buyer.getPrice()+"元");
                        refundDialog.setOnRefundListener(new RefundDialog.OnRefundListener() {
                            @Override
                            public void onRefund(String text) {
                                //商城0 本地服务 其他
                                if("0".equals(buyer.getService_id())) {
                                    // A service id of "0" sends the shop id with comment type "1".
                                    // Any other value sends the service id itself with type "2",
                                    // so a service id of "15" posts "15" with type "2".
                                    submitComment(userPrefs.getString("uid"), text, buyer.getShop_id(), "1");
                                } else {
                                    submitComment(userPrefs.getString("uid"), text, buyer.getService_id(), "2");
                                }
                            }
                        });
                    }
                });

            } else if (type == 3) {
                // Mode 3 hides the bottom action bar, so these rows are marked only by their
                // status icon.
                holder.llBottomTitle.setVisibility(View.GONE);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.llTk.setVisibility(View.GONE);

                holder.ivStatus.setBackgroundResource(R.mipmap.tkz);
                holder.btnBottom3.setVisibility(View.GONE);
            } else {
                // Every other mode value, including the default 0, also hides the action bar and
                // shows a different status icon.
                holder.llBottomTitle.setVisibility(View.GONE);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.llTk.setVisibility(View.GONE);

                holder.ivStatus.setBackgroundResource(R.mipmap.ytk);
                holder.btnBottom3.setVisibility(View.GONE);
            }

            // These fields are filled for every mode after the branch. The price gets a yuan
            // suffix, so a price of 12.5 shows as "12.5元".
            holder.tvOrderSn.setText("订单号:" + buyer.getOrder_sn());
            holder.tvDate.setText(DateUtil.formatTime(buyer.getTime()));
            holder.tvShopName.setText(buyer.getShop_name());
            holder.tvShopDetail.setText(buyer.getDescribe());
            holder.tvShopMoney.setText(buyer.getPrice() + "元");
            // Follows the same first-picture rule as the comment dialog, and ImageLoader loads
            // that picture into the row's image view.
            String[] imgs= buyer.getShop_picture().split(";");
            ImageLoader.getInstance().displayImage("http://app.sample-site.example/"+imgs[0], holder.ivImage);
        }
        return view;
    }
    private RefundDialog refundDialog;
    /**
     * Caches one row's child views. It is created once per inflated row and read back from the
     * view tag on reuse.
     */
    class BuyerViewHolder {

        LinearLayout llTk;

        LinearLayout llStatus;

        LinearLayout llBottomTitle;

        TextView tvOrderSn;

        TextView tvDate;

        TextView tvShopName;

        TextView tvShopDetail;

        TextView tvShopMoney;

        TextView tvSyDay;

        ImageView ivImage;

        ImageView ivStatus;
        //申请退款
        Button btnTk;

        Button btnBottom1;

        Button btnBottom2;

        Button btnBottom3;
    }

    /**
     * Sends a new status for one order, but only when the network is available; otherwise it shows
     * a network-error toast and sends nothing. On a response with code 0 it posts BuyerEvent("ok")
     * for any status. Status "2" shows a fixed success text, while other statuses show the server
     * message. A non-zero code or a failure only shows a toast, and no event is posted.
     */
    private void updateOrderStatus(String order_id,final String status,String reason){
        if (NetworkUtil.isNetworkAvailable(context)) {
            AppApi.confirmPaySuccess(order_id,status, reason,new ApiCallback(context) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        if(status.equals("2")) {
                            ToastUtils.showShort(context, "确认收货成功");
                            EventBus.getDefault().post(new BuyerEvent("ok"));
                        }else{
                            ToastUtils.showShort(context, response.getMessage());
                            EventBus.getDefault().post(new BuyerEvent("ok"));
                        }
                    } else {
                        ToastUtils.showShort(context, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(context, msg);
                }
            });
        } else {
            ToastUtils.showShort(context,"网络异常");
        }
    }

    /**
     * Posts the comment text for one object under the given comment type, using the uid from
     * preferences. It needs a network connection just like updateOrderStatus. The server message
     * is shown as a toast whether or not the code is 0, and no event is posted.
     */
    private void submitComment(String uid, String text, String objectId, String commentType) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            AppApi.submitServiceComment(uid, text, objectId, commentType, new ApiCallback(context) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(context, response.getMessage());
                    } else {
                        ToastUtils.showShort(context, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(context, msg);
                }
            });
        } else {
            ToastUtils.showShort(context,"网络异常");
        }
    }
}
