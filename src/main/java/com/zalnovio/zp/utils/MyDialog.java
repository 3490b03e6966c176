/*
 * Builds preconfigured dialogs and pickers. The three message or list dialogs use the
 * customldialog library and are bound to a FragmentManager. The three wheel pickers use the
 * pickerview library and share one styling chain, differing only in how their option lists are
 * linked. Each method returns the configured object, and none of the code here calls a show method
 * on it. The listener passed to each picker receives the chosen indexes.
 */
package com.zalnovio.zp.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import top.limuyang2.customldialog.BottomTextListDialog;
import top.limuyang2.customldialog.IOSMsgDialog;
import top.limuyang2.customldialog.MaterialMsgDialog;
import top.limuyang2.customldialog.adapter.BottomTextListAdapter;

public class MyDialog {

    public static MaterialMsgDialog showMaterialDialog(FragmentManager fm, String title, String message
            , String negativeText, View.OnClickListener negativeAction
            , String positiveText, View.OnClickListener positiveAction) {
        // An outside tap does not cancel this dialog, so it closes through the two button actions
        // the caller supplies.
        return MaterialMsgDialog.Companion.init(fm)
                .setTitle(title)
                .setMessage(message)

                .setNegativeButton(negativeText, negativeAction)
                .setPositiveButton(positiveText, positiveAction)
                .setCancelableOutside(false);
    }

    public static IOSMsgDialog showIOSDialog(FragmentManager fm, String title, String message
            , String negativeText, View.OnClickListener negativeAction
            , String positiveText, View.OnClickListener positiveAction) {
        // Same options as the Material dialog but with the iOS-styled class. Keep the two chains
        // in step when changing either.
        return IOSMsgDialog.Companion.init(fm)
                .setTitle(title)
                .setMessage(message)

                .setNegativeButton(negativeText, negativeAction)
                .setPositiveButton(positiveText, positiveAction)
                .setCancelableOutside(false);
    }

    public static BottomTextListDialog showSheetDialog(FragmentManager fm
            , BottomTextListAdapter.OnItemClickListener onItemClickListener
            , List<String> textList) {
        // Unlike the two message dialogs, this bottom list can be cancelled by an outside tap. The
        // listener is called for items of textList in the given order.
        return BottomTextListDialog.Companion.init(fm)
                .setOnItemClickListener(onItemClickListener)
                .setTextList(textList)
                .setCancelableOutside(true);
    }

    /**
     * 不联动的两列选择
     * @param context
     * @param decorView
     * @param title  标题
     * @param label1 左标识
     * @param label2 右标识
     * @param data
     * @param data2
     * @param listener
     * @return
     */
    public static OptionsPickerView showOptionsPickView(Context context, ViewGroup decorView, String title, String label1, String label2, List<String> data, List<String> data2, OnOptionsSelectListener listener) {
        // The default selection is index 0 on the left wheel and index 1 on the right. For
        // example, with data2 ["A","B","C"] the right wheel opens on "B". The third label is ""
        // because only two wheels are filled. setDecorView hosts the picker in the given
        // ViewGroup.
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleText(title).setContentTextSize(20)

                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setTitleColor(Color.LTGRAY)//标题文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setLabels(label1, label2, "")//设置选择的三级单位

                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间的label , 默认true
                .setDecorView(decorView)
                .build();
        // setNPicker takes independent lists, so moving the left wheel never changes the right
        // one. Null leaves the third wheel empty.
        pickerView.setNPicker(data,data2,null);
        return pickerView;
    }
    /**
     * 二级联动选择
     * @param context
     * @param decorView
     * @param title  标题
     * @param label1 左标识
     * @param label2 右标识
     * @param data
     * @param data2
     * @param listener
     * @return
     */
    public static OptionsPickerView showTwoLD(Context context, ViewGroup decorView, String title, String label1, String label2, List<String> data, List<List<String>> data2, OnOptionsSelectListener listener) {
        // Same styling and default selection as the two-column picker, so changes should be made
        // in all three builders.
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleText(title).setContentTextSize(20)

                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setTitleColor(Color.LTGRAY)//标题文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setLabels(label1, label2, "")//设置选择的三级单位

                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间的label , 默认true
                .setDecorView(decorView)
                .build();

        // The right wheel shows data2.get(i) when the left wheel is on index i, so data2 needs one
        // inner list per entry of data. For example, with data ["X","Y"] and data2
        // [["x1"],["y1","y2"]], choosing Y shows y1 and y2.
        pickerView.setPicker(data,data2);//多级选择器

        return pickerView;
    }


    /**
     * 三级联动选择
     * @param context
     * @param decorView
     * @param title  标题
     * @param label1 左标识
     * @param label2 右标识
     * @param data
     * @param data2
     * @param data3
     * @param listener
     * @return
     */
    public static OptionsPickerView showThreeLD(Context context, ViewGroup decorView, String title, String label1, String label2, List<String> data, List<List<String>> data2 ,List<List<List<String>>> data3, OnOptionsSelectListener listener) {
        // Labels are set only for the first two wheels. The third wheel gets "".
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleText(title).setContentTextSize(20)

                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setTitleColor(Color.LTGRAY)//标题文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setLabels(label1, label2, "")//设置选择的三级单位

                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间的label , 默认true
                .setDecorView(decorView)
                .build();

        // The third wheel shows data3.get(i).get(j) for left index i and middle index j, so data3
        // must nest to match both data and data2.
        pickerView.setPicker(data,data2,data3);//多级选择器
        return pickerView;
    }



}
