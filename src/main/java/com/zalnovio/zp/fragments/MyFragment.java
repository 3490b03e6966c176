/*
 * Drives a user profile screen. It reads a token and a group id from the "zp" shared preferences,
 * posts the token to a user-info endpoint and an identity-check endpoint with OkGo, and passes
 * each parsed result to a Handler as message 1 or 2. The Handler fills the header and counters, or
 * shows one of three identity popups. Clicks on the profile rows open other activities, except
 * that some rows are blocked by group id and show a no-permission popup instead. The fields
 * msglist, detaillist and isrz are written by the network callbacks and read by the handler and
 * the click code, so they stay null until the first response arrives.
 */
package com.zalnovio.zp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalnovio.zp.BaseFragment;
import com.zalnovio.zp.R;
import com.zalnovio.zp.activitys.AboutzpActivity;
import com.zalnovio.zp.activitys.AttentionlistActivity;
import com.zalnovio.zp.activitys.FangyuangzActivity;
import com.zalnovio.zp.activitys.IdentityActivity;
import com.zalnovio.zp.activitys.InstallActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.MyPointActivity;
import com.zalnovio.zp.activitys.PublishStoreActivity;
import com.zalnovio.zp.activitys.UsermsgActivity;
import com.zalnovio.zp.activitys.UsershoplistActivity;
import com.zalnovio.zp.models.Userdetailbean;
import com.zalnovio.zp.models.Userinfo;
import com.zalnovio.zp.models.Usermsgbean;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.zalnovio.zp.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initview can register this one instance on nine views, and
 * onClick tells them apart by view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{

    /*********
    *声明对象
     ********/
    private View mview,view_showdialog;
    private LinearLayout ly_jifen,ly_yaoqing,ly_fabu,ly_genzhong,ly_guanzhu;
    private ImageView iv_img;
    private RelativeLayout rl_shezhi,rl_about;
    private TextView tv_phone,tv_fuzhi,tv_wdyqm,tv_wdjf,tv_wdyq,tv_wdfb,tv_fygz,tv_wdgz;
    /**
     * Kept as a field, unlike the other popups, because postsendyqm dismisses it after a
     * successful invite-code submission, outside selectdialog where it is built.
     */
    SmartPopupWindow popupWindowss;

    /***********
    *声明字段
     ************/
    private String token="",groupid;
    /**
     * Starts false and is set by the first onResume, so only later resumes reload user info. The
     * first load comes from initdata when the view is built.
     */
    private  boolean isone = false;
    /**
     * Filled from the getUserMsg response, and only element 0 is ever read in this class.
     */
    public List<Usermsgbean> msglist;
    /**
     * Filled from the same response as msglist; only element 0 is used, for the avatar.
     */
    public List<Userdetailbean> detaillist;
    /**
     * Invite code typed in the selectdialog popup, stored here so postsendyqm can put it in the
     * request; starts empty.
     */
    private String etcode="";

    /**
     * Identity-check status taken from data.is_rz in the checkRz response; stays null until that
     * response is parsed.
     */
    private String isrz;

    /************
     *Handler传值
     ***********/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 follows a successful user-info load and message 2 a successful identity
            // check; other codes are ignored.
            switch (msg.what){
                case 1:
                    if (msglist != null && msglist.size() != 0){
                        // The phone is masked only when it is neither null, empty nor the literal
                        // text null. For 12345678901 the first three and last four characters are
                        // kept, giving 123****8901, and Content.phone keeps the full number.
                        if(msglist.get(0).phone != null && !msglist.get(0).phone.equals("") && !msglist.get(0).phone.equals("null")){
                            Content.phone = msglist.get(0).phone;
                            String phone_qian = msglist.get(0).phone.substring(0,3);
                            String phone_hou = msglist.get(0).phone.substring(msglist.get(0).phone.length()-4,msglist.get(0).phone.length());
                            tv_phone.setText(phone_qian+"****"+phone_hou);
                        }
                        tv_wdyqm.setText("邀请码:"+msglist.get(0).invite_code);
                        // The counters are set as strings straight from the model fields, with no
                        // formatting.
                        tv_wdjf.setText(msglist.get(0).point);
                        tv_wdyq.setText(msglist.get(0).invite_num);
                        tv_wdfb.setText(msglist.get(0).release_num);
                        tv_fygz.setText(msglist.get(0).house_num);
                        tv_wdgz.setText(msglist.get(0).focus_num);
                    }

                    if (detaillist != null && detaillist.size() != 0){
                        if (detaillist.get(0).avatar != null && !detaillist.get(0).avatar.equals("") && !detaillist.get(0).avatar.equals("null")){
                            // The avatar path from the server is appended to the API host to form
                            // the image URL. A null, empty or "null" avatar falls back to the
                            // bundled default image.
                            Glide.with(getActivity()).load("https://api.example"+detaillist.get(0).avatar).into(iv_img);
                        }else {
                            iv_img.setImageResource(R.mipmap.boyxhdpi);
                        }
                    }
                    break;
                case 2:
                    // Identity popups apply only to group 1 and are skipped when the status is W.
                    // Y, N and nothing each map to one popup, and any other status shows none.
                    if (groupid.equals("1") && !isrz.equals("W")){
                        if (isrz.equals("Y")){
                            // Content.isshow is a shared static flag. Clearing it right after
                            // showing a popup means later identity checks show nothing while it
                            // stays false.
                            if (Content.isshow){
                                showsfzsuss();
                                Content.isshow = false;
                            }
                        }else if (isrz.equals("N")){
                            if (Content.isshow){
                                showsfzunsu();
                                Content.isshow = false;
                            }
                        }else if (isrz.equals("nothing")){
                            if (Content.isshow){
                                showsfzrz();
                                Content.isshow = false;
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so token and groupid are set before initdata
        // decides whether to send requests.
        SharedPreferences preferences = getActivity().getSharedPreferences("zp", getActivity().MODE_PRIVATE);
        token = preferences.getString("token", "");
        groupid = preferences.getString("group_id", "");

         // An empty token opens LoginActivity with a toast, but this fragment carries on; initdata
         // then skips both requests.
         if (token.equals("")){
            startActivity(new Intent(getActivity(),LoginActivity.class));
            Toast.makeText(getActivity(), "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; loading is started from initdata, which initView calls.
     */
    @Override
    public void initData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The view must be inflated into mview first, because initview finds every child through
        // it.
        mview = inflater.inflate(R.layout.fragment_my,container,false);
        initview();
        initdata();
        return mview;
    }

        /**
         * Binds the header, counters and menu rows, and registers this fragment as the click
         * listener on each clickable view. view_showdialog is looked up only to serve as the
         * anchor and width reference for every popup.
         */
        public void initview(){
            ly_jifen = mview.findViewById(R.id.my_lyjifen);
            view_showdialog = mview.findViewById(R.id.my_viewshowdialog);
            ly_yaoqing = mview.findViewById(R.id.my_ly_yaoqing);
            ly_fabu = mview.findViewById(R.id.my_lyfabu);
            ly_genzhong = mview.findViewById(R.id.my_lygenzhong);
            rl_shezhi = mview.findViewById(R.id.my_rlshezhi);
            iv_img = mview.findViewById(R.id.my_ivimg);
            tv_phone = mview.findViewById(R.id.my_tvphone);
            tv_fuzhi = mview.findViewById(R.id.my_tvfuzhi);
            tv_wdyqm = mview.findViewById(R.id.my_tvwdyqm);
            tv_wdjf = mview.findViewById(R.id.my_tvwdjf);
            tv_wdyq = mview.findViewById(R.id.my_tvwdyq);
            tv_wdfb = mview.findViewById(R.id.my_tvwdfb);
            tv_fygz = mview.findViewById(R.id.my_fygz);
            tv_wdgz = mview.findViewById(R.id.my_tvwdgz);
            rl_about = mview.findViewById(R.id.my_rlabout);
            ly_guanzhu = mview.findViewById(R.id.my_guanzhu);

            ly_guanzhu.setOnClickListener(this);
            rl_about.setOnClickListener(this);
            tv_fuzhi.setOnClickListener(this);
            iv_img.setOnClickListener(this);
            rl_shezhi.setOnClickListener(this);
            ly_genzhong.setOnClickListener(this);
            ly_fabu.setOnClickListener(this);
            ly_yaoqing.setOnClickListener(this);
            ly_jifen.setOnClickListener(this);
        }

        public void initdata(){
            // Both requests need a token. With an empty one nothing is fetched and the views keep
            // their layout defaults.
            if (!token.equals("")){
                postgetuser("https://api.example/app.php?c=User&a=getUserMsg");
                postcheckrz("https://api.example/app.php?c=UserRz&a=checkRz");
            }
        }

    @Override
    public void onResume() {
        // Only user info is refreshed on resume, so a changed identity status is not rechecked
        // here.
        if (isone){
            postgetuser("https://api.example/app.php?c=User&a=getUserMsg");
        }else {
            isone = true;
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Menu rows are gated by group id. Group 1 cannot open property tracking or the follow
        // list, and group 2 cannot open publishing, invitations or points. A blocked click shows
        // the no-permission popup.
        switch (v.getId()){
            case R.id.my_ivimg://头像点击
                intent = new Intent(getActivity(), UsermsgActivity.class);
                startActivity(intent);
                break;
            case R.id.my_rlshezhi:
                startActivity(new Intent(getActivity(), InstallActivity.class));
                break;
            case R.id.my_tvfuzhi:
                // Copying works only after user info has loaded; before that the click does
                // nothing and no toast appears.
                if (msglist != null && msglist.size() != 0){
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    Utils.copy(msglist.get(0).invite_code,getActivity());
                }
                break;
            case R.id.my_lygenzhong:
                if (groupid.equals("1")){
                    shownotqxdialog();
                }else {
                    intent = new Intent(getActivity(), FangyuangzActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_lyfabu:
                if (groupid.equals("2")){
                    shownotqxdialog();
                }else {
                    intent = new Intent(getActivity(), UsershoplistActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_ly_yaoqing:
                if (groupid.equals("2")){
                    shownotqxdialog();
                }else {
                    selectdialog();
                }
                break;
            case R.id.my_lyjifen:
                if (groupid.equals("2")){
                    shownotqxdialog();
                }else {
                    intent = new Intent(getActivity(), MyPointActivity.class);
                    // The points passed on are whatever tv_wdjf currently shows: the last
                    // user-info value, or the layout text if nothing has loaded yet.
                    intent.putExtra("point",tv_wdjf.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.my_rlabout:
                startActivity(new Intent(getActivity(),AboutzpActivity.class));
                break;
            case R.id.my_guanzhu:
                if (groupid.equals("1")){
                    shownotqxdialog();
                }else {
                    startActivity(new Intent(getActivity(),AttentionlistActivity.class));
                }
                break;
        }
    }

    /*************
    *身份认证弹框
     ************/
    public void showsfzrz(){
        // Shown when the check returns nothing. Its button opens IdentityActivity with type 1 and
        // closes the popup.
        View view = getLayoutInflater().inflate(R.layout.item_sfzrz,null);
        // The size derives from the anchor's width, so a 1000 px wide anchor gives a 900 by 1300
        // popup. Outside touches do not dismiss it, so only the close icon or the button can.
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder.build(getActivity(),view).setAlpha(0.4f).setOutsideTouchDismiss(false).setSize(view_showdialog.getWidth()-100,view_showdialog.getWidth()+300).createPopupWindow();
        popupWindow.showAtAnchorView(view_showdialog,0,0);

        TextView tv_button = view.findViewById(R.id.itemsfzrz_tvbutton);
        ImageView itemsfzrz_ivcolse = view.findViewById(R.id.itemsfzrz_ivcolse);

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IdentityActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        itemsfzrz_ivcolse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Shown for status N, with the same size and dismiss rules as showsfzrz, but its button opens
     * IdentityActivity with type 2.
     */
    public void showsfzunsu(){
        View view = getLayoutInflater().inflate(R.layout.item_sfzunsu,null);
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder.build(getActivity(),view).setAlpha(0.4f).setOutsideTouchDismiss(false).setSize(view_showdialog.getWidth()-100,view_showdialog.getWidth()+300).createPopupWindow();
        popupWindow.showAtAnchorView(view_showdialog,0,0);

        TextView tv_button = view.findViewById(R.id.itemsfzunsu_tvbutton);
        ImageView itemsfzunsu_dissdialog = view.findViewById(R.id.itemsfzunsu_dissdialog);

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(getActivity(), IdentityActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        itemsfzunsu_dissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Shown for status Y. Its button opens PublishStoreActivity with iscz set to yes, then closes
     * the popup.
     */
    public void showsfzsuss(){
        View view = getLayoutInflater().inflate(R.layout.item_sfzsusses,null);
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder.build(getActivity(),view).setAlpha(0.4f).setOutsideTouchDismiss(false).setSize(view_showdialog.getWidth()-100,view_showdialog.getWidth()+300).createPopupWindow();
        popupWindow.showAtAnchorView(view_showdialog,0,0);

        TextView tv_button = view.findViewById(R.id.itemsfzsusses_tvbutton);
        ImageView itemsfzsusses_dissdialog = view.findViewById(R.id.itemsfzsusses_dissdialog);

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishStoreActivity.class);
                intent.putExtra("iscz","yes");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        itemsfzsusses_dissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Builds the invitation popup, whose two tabs, rl_wdyqm and rl_wdyqr, switch between the left
     * and right content panels.
     */
    public void selectdialog(){
        View view = getLayoutInflater().inflate(R.layout.item_selectdialog,null);
        // Sized 200 px narrower and 200 px taller than the anchor width, for example 800 by 1200
        // for a 1000 px anchor. Each call builds a new popup and overwrites popupWindowss.
        popupWindowss = SmartPopupWindow.Builder.build(getActivity(),view).setAlpha(0.4f).setOutsideTouchDismiss(false).setSize(view_showdialog.getWidth()-200,view_showdialog.getWidth()+200).createPopupWindow();
        popupWindowss.showAtAnchorView(view_showdialog,0,0);

        RelativeLayout rl_wdyqm = view.findViewById(R.id.itemselectdialog_rlwdyqm);//我的邀请码左上
        RelativeLayout rl_wdyqr = view.findViewById(R.id.itemselectdialog_rlwdyqr);//我的邀请人右上
        final LinearLayout ly_bg = view.findViewById(R.id.itemselectdialog_lybg);//背景更换
        final TextView tv_wdyqm = view.findViewById(R.id.itemselectdialog_tvwdyqm);
        final TextView tv_wdyqr = view.findViewById(R.id.itemselectdialog_tvwdyqr);
        final View v_wdyqm = view.findViewById(R.id.itemselectdialog_vwdyqm);
        final View v_wdyqr = view.findViewById(R.id.itemselectdialog_vwdyqr);
        final LinearLayout ly_left = view.findViewById(R.id.itemselectdialog_lyleft);
        final LinearLayout ly_right = view.findViewById(R.id.itemselectdialog_lyright);
        final TextView tv_code = view.findViewById(R.id.itemselectdialog_tvcode);
        TextView tv_copy = view.findViewById(R.id.itemselectdialog_tvcopy);
        TextView tv_yjyqnum = view.findViewById(R.id.itemselectdialog_tvyjyqnum);
        TextView tv_tj = view.findViewById(R.id.itemselectdialog_tvtj);
        final EditText et_code = view.findViewById(R.id.itemselectdialog_etyqm);
        ImageView itemselectdialog_dissdialog = view.findViewById(R.id.itemselectdialog_dissdialog);

        // The code and invite count are filled only if user info has loaded; otherwise the popup
        // shows its layout defaults.
        if (msglist != null && msglist.size() != 0){
            tv_code.setText(msglist.get(0).invite_code);
            tv_yjyqnum.setText("我已邀请"+msglist.get(0).invite_num+"位小伙伴");
        }

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                // Copies whatever tv_code shows, which is the loaded invite code or the layout
                // text.
                Utils.copy(tv_code.getText().toString(),getActivity());
            }
        });

        itemselectdialog_dissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowss.dismiss();
            }
        });

        tv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing. Otherwise the text is stored in etcode before the
                // request is built, since postsendyqm reads it from that field.
                if (!et_code.getText().toString().equals("")){
                    etcode = et_code.getText().toString();
                    postsendyqm("https://api.example/app.php?c=Invite&a=insertInviteCode");
                }
            }
        });

        rl_wdyqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click sets the panel background, colours its own label yellow and the
                // other black, and shows only its own underline and content panel.
                ly_bg.setBackgroundResource(R.mipmap.yaoqingrenxhdpi);
                tv_wdyqm.setTextColor(Color.parseColor("#FFCD08"));
                tv_wdyqr.setTextColor(Color.parseColor("#000000"));
                v_wdyqm.setVisibility(View.VISIBLE);
                v_wdyqr.setVisibility(View.GONE);
                ly_left.setVisibility(View.VISIBLE);
                ly_right.setVisibility(View.GONE);
            }
        });
        rl_wdyqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_bg.setBackgroundResource(R.mipmap.yaoqingmaxhdpi);
                tv_wdyqm.setTextColor(Color.parseColor("#000000"));
                tv_wdyqr.setTextColor(Color.parseColor("#FFCD08"));
                v_wdyqm.setVisibility(View.GONE);
                v_wdyqr.setVisibility(View.VISIBLE);
                ly_left.setVisibility(View.GONE);
                ly_right.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same size and dismiss rules as the invitation popup; its only control is the close icon.
     */
    public void shownotqxdialog(){
        View view = getLayoutInflater().inflate(R.layout.item_nothaveqx,null);
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder.build(getActivity(),view).setAlpha(0.4f).setOutsideTouchDismiss(false).setSize(view_showdialog.getWidth()-200,view_showdialog.getWidth()+200).createPopupWindow();
        popupWindow.showAtAnchorView(view_showdialog,0,0);

        ImageView iv_disspop = view.findViewById(R.id.itemnothaveqx_dissdialog);

        iv_disspop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /********
     *获取用户信息
     *******/
    private void postgetuser(String url) {
        // Tagged with this fragment so onDestroy can cancel it by tag.
        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.cacheMode(CacheMode.DEFAULT);
        request.params("token", token);
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(),BaseResponseBean.class);
                // Code 0 means success. The lists are stored before message 1 is sent, so the
                // handler reads the fresh values. Any other code is treated as an invalid user and
                // opens the login screen with a toast.
                if (baseResponseBean.getCode().equals("0")){
                    Userinfo userinfo = baseResponseBean.parseObject(Userinfo.class);
                    msglist = userinfo.user_msg;
                    detaillist = userinfo.user_detail;
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }else {
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*************
    *提交邀请码
     ***********/
    private void postsendyqm(String url) {
        // Sends the token together with the code saved in etcode by the submit button.
        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.cacheMode(CacheMode.DEFAULT);
        request.params("token", token);
        request.params("invite_code",etcode);
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(),BaseResponseBean.class);
                // On success the invitation popup closes and the server message is shown. A
                // non-zero code gives no feedback and leaves the popup open.
                if (baseResponseBean.getCode().equals("0")){
                    popupWindowss.dismiss();
                    Toast.makeText(getActivity(), baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /***********
    *检查是否认证
     **********/
    private void postcheckrz(String url) {
        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.cacheMode(CacheMode.DEFAULT);
        request.params("token", token);
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed with Gson to read code and msg, then serialized and parsed
                // again with org.json to reach data.is_rz.
                JsonParser parser=new JsonParser();
                JsonObject object=(JsonObject) parser.parse(response.body());
                int code= object.get("code").getAsInt();
                String msg=object.get("msg").getAsString();
                if(code==0){
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String s_data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(s_data);
                        // If data or is_rz is missing, JSONException is thrown and only printed.
                        // isrz keeps its old value and message 2 is not sent.
                        isrz = jsonObject1.getString("is_rz");

                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Non-zero codes show the server's msg text as a toast.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped first, so handleMessage cannot run against this
        // fragment's views after it is destroyed. Requests tagged with this fragment are then
        // cancelled.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
