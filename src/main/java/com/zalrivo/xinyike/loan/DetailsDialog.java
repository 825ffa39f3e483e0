/*
 * Builds an in-layout confirmation overlay. The constructor inflates details_dialog once and wires
 * its buttons; each show variant then stores a type code plus the data that type needs, calls
 * setText, and attaches the view to the root ViewGroup. setText resets the optional sections and
 * fills the title and message from the code; for the charge types it works out the bean amount
 * from thisyuan, yuan and the two helpers. The confirm button reports the stored code to the
 * AffirmListener, and the cancel button calls whichever cancel callback the listener implements;
 * both then detach the view through cancel(). Fields set by one show call stay on the instance and
 * feed later calls unless they are overwritten.
 */
package com.zalrivo.xinyike.loan;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.helper.DetailsQureyHelper;
import com.zalrivo.xinyike.helper.PayDuoTouJieDaiHelper;
import com.zalrivo.xinyike.values.Urls;

public class DetailsDialog {
    private ViewGroup root;
    private View dialog;
    private TextView title;
    private View coupon;
    private TextView msg;
    private TextView cancel;
    private TextView affirm;
    private RelativeLayout vip_quanxian;
    private View xieyi;
    private ImageView xieyi_check;
    /**
     * Agreement flag. It starts true and show never resets it, so a choice made in one display
     * carries over to the next.
     */
    private boolean xieyi_tag = true;

    // 对话框类型，决定 setText() 中显示的标题和内容
    private int code;
    /**
     * Title and message for codes 5 and 15, set only by show(int, String, String).
     */
    private String s_msg;
    private String s_title;
    /**
     * Charged price and list price in beans. Equal values print the plain amount; different values
     * add the discount marker.
     */
    private float thisyuan;
    private float yuan;
    /**
     * Both helpers must be non-null for setText to apply the multi-lending surcharge. They are
     * kept after a show, so a later show(code, thisyuan, yuan) still uses them.
     */
    DetailsQureyHelper detailsQureyHelper;
    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    CouponClick couponClick = null;

    /**
     * Bean count printed by code 14, set only by show14.
     */
    int show14_jindou;

    /**
     * Receives the tapped coupon row, its label TextView and the message view, so the handler can
     * rewrite both texts after a coupon is chosen.
     */
    public static abstract class CouponClick {
        public abstract void couponClick(View v, TextView coupon, TextView message);
    }

    public interface AffirmListener {
        void affirm(int code);
    }

    /**
     * A listener implementing this gets a no-argument cancle() call from the cancel button.
     * AllListener_ gets the code instead, and a listener implementing both receives both calls.
     */
    public interface AllListener extends AffirmListener {
        void cancle();
    }

    public interface AllListener_ extends AffirmListener {
        void cancle(int code);
    }

    public DetailsDialog(ViewGroup root, AffirmListener affirmListener) {
        this.root = root;
        // Inflated once per instance and reused by every show, so the listeners wired here survive
        // repeated displays.
        dialog = View.inflate(root.getContext(), R.layout.details_dialog, null);
        title = dialog.findViewById(R.id.title);
        coupon = dialog.findViewById(R.id.coupon);
        msg = dialog.findViewById(R.id.msg);
        cancel = dialog.findViewById(R.id.cancel);
        affirm = dialog.findViewById(R.id.affirm);
        xieyi = dialog.findViewById(R.id.xieyi);
        vip_quanxian = dialog.findViewById(R.id.vip_quanxian);
        // The agreement row opens the dialing rules page in WebActivity.
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(xieyi.getContext(), WebActivity.class);
                intent.putExtra("TITLE", "信易客拨号规则");
                intent.putExtra("serviceUrl", Urls.bohao_xieyi());
                xieyi.getContext().startActivity(intent);
            }
        });
        xieyi_check = dialog.findViewById(R.id.tv_check);
        // Each tap swaps the checkbox image and flips xieyi_tag. Because the flag starts true, the
        // first tap shows login_check and clears agreement.
        xieyi_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xieyi_tag) {
                    xieyi_check.setImageResource(R.drawable.login_check);
                } else {
                    xieyi_check.setImageResource(R.drawable.login_check_box);
                }
                xieyi_tag = !xieyi_tag;
            }
        });
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is refused only while the agreement row is visible (codes 6, 7, 11
                // and 13) and unticked; for every other code the flag is ignored.
                if (xieyi.getVisibility() == View.VISIBLE && !xieyi_tag) {
                    Toast.makeText(v.getContext(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (affirmListener != null) {
                    affirmListener.affirm(code);
                }
                // Code 5 leaves the overlay attached after confirming; for all other codes it is
                // removed.
                if (code != 5) {
                    cancel();
                }
            }
        });
        // An empty click listener makes the overlay consume taps, so touches on its background do
        // not reach the views underneath.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run independently, and each is skipped for a plain AffirmListener.
                // The overlay is removed in every case.
                if (affirmListener instanceof AllListener) {
                    ((AllListener) affirmListener).cancle();
                }
                if (affirmListener instanceof AllListener_) {
                    ((AllListener_) affirmListener).cancle(code);
                }
                cancel();
            }
        });
    }

    /**
     * Restyles the cancel button and clears its click listener. Afterwards, tapping it neither
     * notifies the listener nor closes the overlay, because nothing in this class sets that
     * listener again.
     */
    public void setCancelGray() {
        cancel.setTextColor(Color.WHITE);
        cancel.setBackgroundResource(R.mipmap.loan_button_);
        cancel.setOnClickListener(null);
    }

    /**
     * Leaves thisyuan, yuan, couponClick and the helpers untouched, so a charge code shown this
     * way reuses the last values stored.
     */
    public void show(int code) {
        this.code = code;
        setText();
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is already attached, so it is detached first. Re-showing also moves it to the end
        // of root's children.
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    /**
     * Clears any coupon callback, because it delegates with a null CouponClick.
     */
    public void show(int code, float thisyuan, float yuan) {
        show(code, thisyuan, yuan, null);
    }

    public void show2(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                       PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(2, thisyuan, yuan);
    }

    /**
     * Same as the other show2, but also keeps couponClick, which makes setText show the coupon
     * row.
     */
    public void show2(float thisyuan, float yuan, CouponClick couponClick, DetailsQureyHelper detailsQureyHelper,
                       PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(2, thisyuan, yuan, couponClick);
    }

    public void show8(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                       PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(8, thisyuan, yuan);
    }

    public void show9(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                       PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(9, thisyuan, yuan);
    }

    public void show10(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                        PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(10, thisyuan, yuan);
    }

    /**
     * Goes through show(int), so the stored price fields and helpers are left as they were.
     */
    public void show14(int show14_jindou) {
        this.show14_jindou = show14_jindou;
        show(14);
    }

    public void show(int code, float thisyuan, float yuan, CouponClick couponClick) {
        // Overwritten on every call, so passing null hides the coupon row for this display.
        this.couponClick = couponClick;
        this.code = code;
        this.thisyuan = thisyuan;
        this.yuan = yuan;
        setText();
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    /**
     * Used for codes 5 and 15, whose texts come from the caller; every other code ignores s_title
     * and s_msg.
     */
    public void show(int code, String s_title, String s_msg) {
        this.code = code;
        this.s_msg = s_msg;
        this.s_title = s_title;
        setText();
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);

    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    /**
     * Only detaches the overlay. The instance and its listeners remain, so show can display it
     * again.
     */
    private void cancel() {
        root.removeView(dialog);
    }

    /**
     * Only the three optional sections are reset here. Button labels and message gravity changed
     * by codes 5 and 15 are never restored, so they stay on this instance for later codes.
     */
    public void setText() {
        xieyi.setVisibility(View.GONE);
        coupon.setVisibility(View.GONE);
        vip_quanxian.setVisibility(View.GONE);
        switch (code) {
            case 0:
                title.setText("vip抢单");
                msg.setText("您的余额不足是否立即充值");
                break;
            case 1:
                title.setText("认证");
                msg.setText("您还没有认证信息，是否前往认证");
                break;
            case 2:
                title.setText("vip抢单");
                String few;
                // Float equality decides the wording. thisyuan 8.0 with yuan 10.0 gives
                // 将从您的余额扣除8.0金豆(折扣), while 10.0 with 10.0 drops the marker.
                if (thisyuan == yuan) {
                    few = thisyuan + "金豆";
                    msg.setText("将从您的余额扣除" + few);
                } else {
                    few = thisyuan + "金豆(折扣)";
                    msg.setText("将从您的余额扣除" + few);
                }
                // The surcharge text replaces the base message only when both helpers exist,
                // isMultiple is true and creditSwitchStatus is 2. A creditOrderPriceShow of 0 puts
                // creditPrice into the amount, 1 lists it as an extra in parentheses, and any
                // other value keeps the base text.
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple&& payDuoTouJieDaiHelper.creditSwitchStatus == 2) {// 判断是否开启了多头借贷
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                few = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆";
                                msg.setText("将从您的余额扣除" + few);
                            } else {
                                few = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆(折扣)";
                                msg.setText("将从您的余额扣除" + few);
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                few = thisyuan + "金豆(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                                msg.setText("将从您的余额扣除" + few);
                            } else {
                                few = thisyuan + "金豆(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                                msg.setText("将从您的余额扣除" + few);
                            }
                        }
                    }
                }
                if (couponClick != null) {
                    coupon.setVisibility(View.VISIBLE);
                    // Assumes the coupon row is a ViewGroup whose second child is a TextView. That
                    // label is set to 有可用 on each show and handed to the callback along with msg.
                    final TextView tv = (TextView) ((ViewGroup) coupon).getChildAt(1);
                    tv.setText("有可用");
                    coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            couponClick.couponClick(v, tv, msg);
                        }
                    });
                }
                break;
            case 3:
                title.setText("退单申请");
                msg.setText("您确定要进行退单操作吗？");
                break;
            case 4:
                title.setText("置换客户");
                msg.setText("你确定置换该客户吗?");
                break;
            case 5:
                title.setText(s_title);
                // Gravity is cleared for the caller's text, and the labels become 不更新 and 更新. Like
                // this gravity, those labels persist for later codes.
                msg.setGravity(Gravity.NO_GRAVITY);
                msg.setText(s_msg);
                cancel.setText("不更新");
                affirm.setText("更新");
                break;
            case 6:
                xieyi.setVisibility(View.VISIBLE);
                title.setText("温馨提示");
                msg.setText("友情提示：所合作经理不得主动询问客户的联系方式和提供自己的联系方式。\n\n为保证服务质量，您的通话将被录音。");
                break;
            case 7:
                xieyi.setVisibility(View.VISIBLE);
                title.setText("温馨提示");
                msg.setText("为您解锁真实号码，请注意保留通话录音、通话截图，以便退单申诉使用！");
                break;
            // Same amount rules as code 2, but titled 温馨提示 and without the coupon row.
            case 8:// 扣除金豆的提示
                title.setText("温馨提示");
                String few8;
                if (thisyuan == yuan) {
                    few8 = thisyuan + "金豆";
                    msg.setText("将从您的余额扣除" + few8);
                } else {
                    few8 = thisyuan + "金豆(折扣)";
                    msg.setText("将从您的余额扣除" + few8);
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple
                            && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {// 判断是否开启了多头借贷
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                few8 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆";
                                msg.setText("将从您的余额扣除" + few8);
                            } else {
                                few8 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆(折扣)";
                                msg.setText("将从您的余额扣除" + few8);
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                few8 = thisyuan + "金豆(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                                msg.setText("将从您的余额扣除" + few8);
                            } else {
                                few8 = thisyuan + "金豆(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                                msg.setText("将从您的余额扣除" + few8);

                            }
                        }
                    }
                }
                break;
            case 9:
                // Builds only the amount with the code 2 rules, then wraps it in the call-charge
                // sentence followed by the recording notice.
                String afew_9;
                if (thisyuan == yuan) {
                    afew_9 = thisyuan + "金豆";
                } else {
                    afew_9 = thisyuan + "金豆(折扣)";
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple
                            && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {// 判断是否开启了多头借贷
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                afew_9 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆";
                            } else {
                                afew_9 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆(折扣)";
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                afew_9 = thisyuan + "金豆(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                            } else {
                                afew_9 = thisyuan + "金豆(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                            }
                        }
                    }
                }
                title.setText("温馨提示");
                msg.setText("拨打电话，将会扣除" + afew_9 + "\n\n为保证服务质量，您的通话将被录音。");
                break;
            case 10:
                // Same amount rules, wrapped in the sentence saying an unlocked number cannot be
                // refunded.
                String afew_10;
                if (thisyuan == yuan) {
                    afew_10 = thisyuan + "金豆";
                } else {
                    afew_10 = thisyuan + "金豆(折扣)";
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple
                            && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {// 判断是否开启了多头借贷
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                afew_10 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆";
                            } else {
                                afew_10 = thisyuan + payDuoTouJieDaiHelper.creditPrice + "金豆(折扣)";
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                afew_10 = thisyuan + "金豆(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                            } else {
                                afew_10 = thisyuan + "金豆(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "金豆多头借贷认证)";
                            }
                        }
                    }
                }
                title.setText("温馨提示");
                msg.setText("解锁电话不支持退单，将会扣除" + afew_10);
                break;
            case 11:
                xieyi.setVisibility(View.VISIBLE);
                title.setText("提示");
                msg.setText("您已抢过该订单，再次购买将不会进行退单，您确定要购买吗？");
                break;
            case 12:
                vip_quanxian.setVisibility(View.VISIBLE);
                // Child 0 opens the dialer with a fixed number. FLAG_ACTIVITY_NEW_TASK lets the
                // intent start from a context that is not an Activity.
                vip_quanxian.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:055501234567"));
                        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(dialIntent);
                    }
                });
                // Child 1 opens the VIP rights page in WebActivity.
                vip_quanxian.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), WebActivity.class);
                        intent.putExtra("TITLE", "权限查看");
                        intent.putExtra("serviceUrl", Urls.viprights());
                        v.getContext().startActivity(intent);
                    }
                });
                title.setText("提示");
                msg.setText("您的vip等级不足，是否立即升级vip？");
                break;
            case 13:
                xieyi.setVisibility(View.VISIBLE);
                title.setText("提示");
                msg.setText("（系统检测）您未联系客户，暂不支持退单，请及时联系客户。是否立即联系?");
                break;
            case 14:// 查询多头借贷信息的扣费提示
                title.setText("提示");
                // The int is printed as is; for example, 5 gives 查询多头借贷信息将扣除5金豆，立即查看。
                msg.setText("查询多头借贷信息将扣除" + show14_jindou + "金豆，立即查看。");
                break;

            case 15:// 调价确认
                // The cancel button carries the confirm label. Choosing 确定调价 therefore reaches the
                // listener through cancle(15) on AllListener_, not through affirm.
                cancel.setText("确定调价");
                affirm.setText("考虑一下");
                title.setText(s_title);
                msg.setText(s_msg);
                break;
            // An unknown code keeps whatever title and message the previous show left, with the
            // optional sections hidden.
            default:
                break;
        }

    }

}
