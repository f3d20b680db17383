/*
 * Shows a seller's orders as list rows, and the mode field decides which buttons, status icon and
 * refund panel each row shows. getView inflates dd_list_item only when it gets no recycled view.
 * It caches the row's children in an OrderItemHolder, fills the shared order fields and then wires
 * click handlers for the current mode. Mode 1 offers a contact dialog and a shipping action, mode
 * 3 shows a refund panel whose button calls refundOrder, and every other mode shows a contact
 * button that opens showCallDialog. refundOrder sends the confirmation through AppApi and, on code
 * 0, posts a SellerEvent to EventBus.
 */
package com.melritix.benchengsite.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.bean.SellerBeen;
import com.melritix.benchengsite.bean.SellerEvent;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.ui.DeliveryActivity;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.List;

public class SellerOrderAdapter extends BaseAdapter {
    private List<SellerBeen> orders;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Picks the branch used in getView: 1, 2 and 3 each have their own branch, and any other
     * value, including the default 0 before setMode is called, falls to the last branch.
     */
    private int mode;
    /**
     * Display width in pixels, read once in the constructor; both contact dialogs are sized from
     * this stored value.
     */
    private int screenWidth;

    public SellerOrderAdapter(Context context, List<SellerBeen> orders) {
        this.context = context;
        this.orders = orders;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Only stores the value and applies to every row; rows already on screen keep their old layout
     * until getView binds them again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        SellerBeen seller = orders.get(position);
        // A new row has its children looked up once and kept in the tag; a recycled convertView
        // brings its holder back from the tag and skips the findViewById calls.
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = inflater.inflate(R.layout.dd_list_item, null);
            holder.refundLayout = (LinearLayout) convertView.findViewById(R.id.ll_tk);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom_title);
            holder.contactButton = (Button) convertView.findViewById(R.id.btn_lxmj);
            holder.shopImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.refundButton = (Button) convertView.findViewById(R.id.btn_tk);
            holder.bottomButton = (Button) convertView.findViewById(R.id.tv_bottom);
            holder.bottomButton1 = (Button) convertView.findViewById(R.id.tv_bottom_1);
            holder.bottomButton2 = (Button) convertView.findViewById(R.id.tv_bottom_2);
            holder.bottomButton4 = (Button) convertView.findViewById(R.id.tv_bottom_4);
            holder.orderSn = (TextView) convertView.findViewById(R.id.tv_order_cn);
            holder.time = (TextView) convertView.findViewById(R.id.tv_data);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_shop_detail);
            holder.price = (TextView) convertView.findViewById(R.id.tv_shop_monery);
            holder.remainDays = (TextView) convertView.findViewById(R.id.tv_sy_day);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // Each branch sets the visibility of bottomLayout, statusLayout, refundLayout,
        // contactButton and bottomButton4 itself, because a recycled row may still carry settings
        // from the mode it was last bound in.
        if (null != seller) {
            if (mode == 1) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.refundLayout.setVisibility(View.GONE);
                holder.contactButton.setVisibility(View.GONE);
                holder.bottomButton.setVisibility(View.VISIBLE);
                holder.bottomButton2.setVisibility(View.VISIBLE);
                holder.bottomButton4.setText("买家已付款");
                holder.statusIcon.setBackgroundResource(R.mipmap.jyz);


                // Builds the same centred call dialog as showCallDialog, inline. Its chat entry
                // starts ChatActivity with the phone as userId, and its dial entry opens the
                // dialer. Both entries dismiss first and only show a toast when the phone is
                // empty.
                holder.bottomButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
                        View contentView = LayoutInflater.from(context).inflate(R.layout.call_seller_dialog_layout, null);
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        // Half the screen plus 100 px; for example, a 1080 px wide display gives
                        // 1080 / 2 + 100 = 640 px.
                        params.width = screenWidth / 2 + 100;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setContentView(contentView);
                        contentView.findViewById(R.id.rl_lt).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (TextUtils.isEmpty(seller.getPhone())) {
                                    ToastUtils.showShort(context, "暂不支持与买家会话");
                                    return;
                                } else {
                                    context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", seller.getPhone()).putExtra("nickname", seller.getUser_nicename()));
                                }
                            }
                        });
                        contentView.findViewById(R.id.rl_ddh).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (TextUtils.isEmpty(seller.getPhone())) {
                                    ToastUtils.showShort(context, "买家没有留下电话");
                                    return;
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.getPhone()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                });

                // This label is the one the row finally shows; tapping starts DeliveryActivity
                // with the order id under the extra "orderId".
                holder.bottomButton4.setText("发货");
                holder.bottomButton4.setVisibility(View.VISIBLE);
                holder.bottomButton4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, DeliveryActivity.class).putExtra("orderId", seller.getId()));
                    }
                });
            } else if (mode == 2) {
                holder.bottomButton4.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.refundLayout.setVisibility(View.GONE);
                holder.contactButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setBackgroundResource(R.mipmap.jywc);
                holder.contactButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCallDialog(seller);
                    }
                });
            } else if (mode == 3) {
                holder.bottomButton4.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.GONE);
                holder.refundLayout.setVisibility(View.VISIBLE);
                holder.contactButton.setVisibility(View.VISIBLE);
                // A shop_agree of "1" disables the refund button and shows a confirmed notice; any
                // other value enables the button and shows the remaining days computed from the
                // order time.
                if (seller.getShop_agree().equals("1")) {
                    holder.refundButton.setEnabled(false);
                    holder.remainDays.setText("已确认过退款");
                } else {
                    holder.refundButton.setEnabled(true);
                    // If the time cannot be parsed, the stack trace is printed and remainDays
                    // keeps its previous text, which on a recycled row belongs to another order.
                    try {
                        holder.remainDays.setText(DateUtil.getRemainingDays(seller.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.refundButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            refundOrder(seller.getId(), "3", "1");
                        }
                    });
                }
                holder.contactButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCallDialog(seller);
                    }
                });
            } else {
                holder.bottomButton4.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.refundLayout.setVisibility(View.GONE);
                holder.contactButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setBackgroundResource(R.mipmap.ytk);
                holder.contactButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCallDialog(seller);
                    }
                });
            }
            // These fields are filled the same way whatever the mode.
            holder.time.setText(DateUtil.formatTime(seller.getTime()));
            holder.orderSn.setText("订单号:" + seller.getOrder_sn());
            holder.shopName.setText(seller.getShop_name());
            holder.description.setText(seller.getDescrite());
            holder.price.setText(seller.getPrice() + "元");
            // shop_picture holds ';'-separated names and only the first is shown; for example,
            // "a.jpg;b.jpg" loads "a.jpg" appended to the fixed base URL.
            String[] arr = seller.getShop_picture().split(";");
            //加载图片
            ImageLoader.getInstance().displayImage("http://app.shop.example/" + arr[0], holder.shopImage);
        }
        return convertView;
    }

    /**
     * Checks connectivity first, so without a network only a toast appears and no request is sent.
     * The goodIds parameter receives the order id passed from getView.
     */
    private void refundOrder(String goodIds, String type, String state) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            AppApi.confirmPaySuccess(goodIds, type, state, new ApiCallback(context) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 counts as success: it shows a toast and posts SellerEvent("ok")
                    // on the default EventBus for its subscribers. Any other code shows the
                    // server's message.
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(SellerOrderAdapter.this.context, "确认退款成功");
                        EventBus.getDefault().post(new SellerEvent("ok"));
                    } else {
                        ToastUtils.showShort(SellerOrderAdapter.this.context, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Request errors arrive as a message string and are shown as a toast
                    // unchanged.
                    ToastUtils.showShort(SellerOrderAdapter.this.context, error);
                }
            });
        } else {
            ToastUtils.showShort(context, "网络异常");
        }
    }

    /**
     * Used by the contact button in modes 2, 3 and the default branch; each tap creates and shows
     * a new Dialog.
     */
    private void showCallDialog(final SellerBeen seller) {
        View contentView;
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.call_seller_dialog_layout, null);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = screenWidth / 2 + 100;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(contentView);
        contentView.findViewById(R.id.rl_lt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both entries need a phone: chat passes it as userId together with the nickname,
                // and dial builds a tel: URI from it. A null or empty phone only produces a toast.
                if (TextUtils.isEmpty(seller.getPhone())) {
                    ToastUtils.showShort(context, "暂不支持与买家会话");
                    return;
                } else {
                    context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", seller.getPhone()).putExtra("nickname", seller.getUser_nicename()));
                }
            }
        });
        contentView.findViewById(R.id.rl_ddh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.isEmpty(seller.getPhone())) {
                    ToastUtils.showShort(context, "买家没有留下电话");
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.getPhone()));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the row's child views so that getView looks them up only when a row is first inflated.
     */
    class OrderItemHolder {
        LinearLayout refundLayout, bottomLayout, statusLayout;
        ImageView shopImage, statusIcon;
        Button refundButton, bottomButton, bottomButton1, bottomButton2,
                bottomButton4, contactButton;
        TextView orderSn, time, shopName, description, price, remainDays;
    }
}
