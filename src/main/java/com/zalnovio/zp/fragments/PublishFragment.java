/*
 * Shows two publish options. Each tap either opens PublishStoreActivity or, for a user whose
 * stored group id is "2", shows a popup instead. initView inflates the layout and runs initview,
 * which makes this fragment the click listener of both text views and reads group_id once from the
 * "zp" preferences. onClick later branches on that cached value. The popup is built anew on each
 * blocked tap and anchored to a view in the same layout.
 */
package com.zalnovio.zp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovio.zp.BaseFragment;
import com.zalnovio.zp.R;
import com.zalnovio.zp.activitys.PublishStoreActivity;
import com.zalnovio.zp.utils.SmartPopupWindow;

public class PublishFragment extends BaseFragment implements View.OnClickListener {

    private View mview;
    private TextView tv_psh,tv_zr;
    private String groupid;
    private View view_showdialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mview = inflater.inflate(R.layout.fragment_publish, container, false);
        initview();
        initdata();
        return mview;
    }

    public void initview() {
        tv_psh = mview.findViewById(R.id.publish_psh);
        tv_zr = mview.findViewById(R.id.publish_zr);
        view_showdialog = mview.findViewById(R.id.publish_viewshowdialog);
        tv_zr.setOnClickListener(this);
        tv_psh.setOnClickListener(this);
        FragmentActivity activity = getActivity();
        // Read once per view creation, so a later change to the stored group id takes effect only
        // when the view is rebuilt. A missing key yields "", which does not match "2" and so opens
        // the publish screen.
        groupid =  activity.getSharedPreferences("zp",FragmentActivity.MODE_PRIVATE).getString("group_id","");
    }

    @Override
    public void initData() {

    }

    public void initdata() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.publish_psh:
                if (groupid.equals("2")){
                    shownotqxdialog();
                }else {
                    Intent intent = new Intent(getActivity(), PublishStoreActivity.class);
                    // Both buttons launch the same activity and differ only in this iscz extra:
                    // "yes" here and "no" for the other button.
                    intent.putExtra("iscz","yes");
                    startActivity(intent);
                }
                break;
            case R.id.publish_zr:
                if (groupid.equals("2")){
                    shownotqxdialog();
                }else {
                    Intent intent = new Intent(getActivity(), PublishStoreActivity.class);
                    intent.putExtra("iscz","no");
                    startActivity(intent);
                }
                break;
        }
    }
    public void shownotqxdialog(){
        View inflate = getLayoutInflater().inflate(R.layout.item_nothaveqx, null);
        // Both size arguments come from the anchor's measured width. For a width of 1080 px they
        // are 880 and 1280.
        final SmartPopupWindow smartPopupWindow = SmartPopupWindow.Builder
                .build(getActivity(), inflate)
                .setAlpha(0.4f)
                .setOutsideTouchDismiss(false)
                .setSize(view_showdialog.getWidth()-200,view_showdialog.getWidth()+200)
                .createPopupWindow();

        smartPopupWindow.showAtAnchorView(view_showdialog,0,0);
        ImageView iv_disspop = inflate.findViewById(R.id.itemnothaveqx_dissdialog);
        iv_disspop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon is wired here because outside touches are set not to dismiss the
                // popup.
                smartPopupWindow.dismiss();
            }
        });
    }
}
