/*
 * Collects the server endpoint addresses as string constants, each built by appending an app.php
 * path with c and a query values to one base address. Callers read the fields directly; the
 * strings are fixed at compile time, so there is no run-time state and no call order to respect.
 */
package com.zalnovio.zp.utils;

/**
 * Only static constants, so it never needs an instance. Each field is a static final String built
 * from literals and the base constant, so Java treats it as a compile-time constant and copies its
 * text into every class that reads it. Editing a value here takes effect only after the classes
 * that use it are recompiled too.
 */
public class Urls {
    /**
     * Base address shared by every endpoint below; it has no trailing slash because each path
     * begins with "/". For example, login becomes this base followed by
     * "/app.php?c=UserAccount&a=login". Changing the host here moves all endpoints at once.
     * Endpoints differ only in their c and a query values, and several share a c value, such as
     * Sms for sendUserRegister, sendUserFindpwd, sendChangeBanding and checkCode.
     */
    public static final String url = "https://app-server.example";
    //验证码
    public static final String sendUserRegister = url + "/app.php?c=Sms&a=sendUserRegister";
    //注册
    public static final String register = url + "/app.php?c=UserAccount&a=register";
    //登录
    public static final String login = url + "/app.php?c=UserAccount&a=login";
    //找回密码验证码
    public static final String sendUserFindpwd = url + "/app.php?c=Sms&a=sendUserFindpwd";
    //找回密码
    public static final String findPwdByPhone = url + "/app.php?c=UserAccount&a=findPwdByPhone";
    //联系在线客服
    public static final String online = url + "/app.php?c=Message&a=online";
    //在线预约客服
    public static final String rentonline = url + "/app.php?c=Message&a=rentonline";
    //首页banner
    public static final String getBannerList = url + "/app.php?c=Banner&a=getBannerList";
    //首页公告
    public static final String getArticleList = url + "/app.php?c=Article&a=getArticleList";
    //首页公告详情
    public static final String getArticleMsg = url + "/app.php?c=Article&a=getArticleMsg";
    //首页热搜
    public static final String getHotsearchList = url + "/app.php?c=Shop&a=getHotsearchList";
    //获取审核通过的礼品店
    public static final String getShopList = url + "/app.php?c=Shop&a=getShopList";
    //首页附近的礼品店
    public static final String getNearShopList = url + "/app.php?c=Shop&a=getNearShopList";
    //主页筛选条件列表
    public static final String getShopcan = url + "/app.php?c=Shop&a=getShopcan";
    //登出
    public static final String loginout = url + "/app.php?c=User&a=loginout";
    //获取用户信息
    public static final String getUserMsg = url + "/app.php?c=User&a=getUserMsg";
    //申请实名认证
    public static final String addRz = url + "/app.php?c=UserRz&a=addRz";
    //用户更改绑定第一步发送验证码
    public static final String sendChangeBandCode = url + "/app.php?c=User&a=sendChangeBandCode";
    //用户更改绑定第二步发送验证码
    public static final String sendChangeBanding = url + "/app.php?c=Sms&a=sendChangeBanding";
    //更改绑定手机号
    public static final String changeBandingPhone = url + "/app.php?c=User&a=changeBandingPhone";
    //修改用户头像
    public static final String editUserAvatar = url + "/app.php?c=User&a=editUserAvatar";
    //修改用户信息
    public static final String editUserMsg = url + "/app.php?c=User&a=editUserMsg";
    //修改密码
    public static final String changePwd = url + "/app.php?c=User&a=changePwd";
    //校验验证码
    public static final String checkCode = url + "/app.php?c=Sms&a=checkCode";
    //添加邀请码
    public static final String insertInviteCode = url + "/app.php?c=Invite&a=insertInviteCode";
    //获取签到规则信息
    public static final String getPointRuleMsg = url + "/app.php?c=UserPoint&a=getPointRuleMsg";
    //签到/领取积分
    public static final String pointDraw = url + "/app.php?c=UserPoint&a=pointDraw";
    //用户积分记录
    public static final String getUserPointRecord = url + "/app.php?c=UserPoint&a=getUserPointRecord";
    //获取用户实名认证信息
    public static final String checkRz = url + "/app.php?c=UserRz&a=checkRz";
    //关注礼品店
    public static final String addFocusShop = url + "/app.php?c=FocusShop&a=addFocusShop";
    //获取用户关注礼品店列表
    public static final String getUserFocusList = url + "/app.php?c=FocusShop&a=getUserFocusList";
    //取消关注
    public static final String cancelFocus = url + "/app.php?c=FocusShop&a=cancelFocus";
    //礼品店详情信息
    public static final String getShopMsg = url + "/app.php?c=Shop&a=getShopMsg";
    //用户添加礼品店
    public static final String addShop = url + "/app.php?c=Shop&a=addShop";
    //获取审核通过、待审核的礼品店数量
    public static final String getCheckPassNum = url + "/app.php?c=Shop&a=getCheckPassNum";
    //获取用户礼品店信息列表
    public static final String getUserShopList = url + "/app.php?c=Shop&a=getUserShopList";
    //修改实名认证信息
    public static final String editRz = url + "/app.php?c=UserRz&a=editRz";
    //用户收藏审核中的礼品店
    public static final String addShopTrace = url + "/app.php?c=ShopTrace&a=addShopTrace";
    //用户收藏的审核中的礼品店列表
    public static final String getUserTraceShopList = url + "/app.php?c=ShopTrace&a=getUserTraceShopList";
    //获取礼品店设施列表
    public static final String getShopFacility = url + "/app.php?c=Shop&a=getShopFacility";
    //获取用户收藏数量
    public static final String getQyNum = url + "/app.php?c=ShopTrace&a=getQyNum";
    //用户收藏的礼品店列表
    public static final String getShopTraceList = url + "/app.php?c=ShopTrace&a=getShopTraceList";
    //联系商家
    public static final String onlineNeed = url + "/app.php?c=Message&a=onlineNeed";

}
