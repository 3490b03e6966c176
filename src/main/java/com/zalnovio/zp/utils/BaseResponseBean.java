/*
 * Maps the server's JSON envelope, with data, code and msg plus time, mimetype, url and sign, and
 * turns its data string into typed objects with fastjson. Callers check isSuccess(), which
 * compares the code with "10000", then call parseObject or parseList on the data payload. The
 * static parseObj and parseArray do the same on a raw response string. Parse errors are printed,
 * not thrown.
 */
package com.zalnovio.zp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class BaseResponseBean {


    public String time;
    public String mimetype;
    public String url;
    public String sign;

    @JSONField(name = "data")
    private String Data;

    @JSONField(name = "code")
    private String Code;

    @JSONField(name = "msg")
    private String Msg;

    @Override
    public String toString() {
        return "BaseResponseBean{" +
                "data='" + Data + '\'' +
                ", code='" + Code + '\'' +
                ", message='" + Msg + '\'' +
                '}';
    }

    /**
     * A missing code reads as "" and so is not success; getCode() never returns null, so the final
     * return is only reached if that changes.
     */
    public boolean isSuccess() {
        if (getCode() != null) {
            return getCode().equals("10000");
        }
        return true;
    }


    public String getCode() {
        // Normalising null to "" lets callers compare the code without a null check.
        if (Code == null) return "";
        else return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }

    public String getMessage() {
        return Msg;
    }

    @JSONField(name = "msg")
    public void setMessage(String message) {
        this.Msg = message;
    }

    /**
     * On a parse exception this returns a new instance made through the no-argument constructor,
     * with all fields at their defaults. It returns null if that constructor also fails.
     */
    public <E> E parseObject(Class<E> clazz) {
        E object = null;
        try {
            object = JSON.parseObject(getData(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                object = clazz.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return object;
    }

    public <E> List<E> parseList(Class<E> clazz) {
        List<E> list = new ArrayList<>();
        try {
            // If parsing throws, the empty list created above is returned, so callers can iterate
            // without a null check in that case.
            list = JSON.parseArray(getData(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <E> E parseObj(String response, Class<E> clazz) {
        E object = null;
        try {
            object = JSON.parseObject(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Same fallback as parseObject, but a failing constructor is ignored silently and
                // null is returned.
                object = clazz.newInstance();
            } catch (Exception e1) {

            }
        }
        return object;
    }

    public static <E> List<E> parseArray(String response, Class<E> clazz) {
        List<E> list = new ArrayList<>();
        try {
            // A parse exception leaves the empty list in place.
            list = JSON.parseArray(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
