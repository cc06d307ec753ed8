package com.evsanix.activity.controller;

import com.alibaba.fastjson2.JSONObject;
import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.Bulletin;
import com.evsanix.activity.model.JsonResult;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.User;
import com.evsanix.activity.model.dto.ActivityInfo;
import com.evsanix.activity.model.table.ActivityTableDef;
import com.evsanix.activity.model.table.BulletinTableDef;
import com.evsanix.activity.model.vo.RegistrationVo;
import com.evsanix.activity.model.vo.UserVo;
import com.evsanix.activity.service.ActivityService;
import com.evsanix.activity.service.BulletinService;
import com.evsanix.activity.service.UserService;
import com.evsanix.activity.uitls.VerifyUtil;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.query.QueryWrapper;
import com.mybatisflex.core.util.StringUtil;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@RequestMapping("/user")
public class UserController {
    @Resource
    private VerifyUtil verifyUtil;
    @Resource
    private UserService userService;
    @Resource
    private ActivityService activityService;

    @Resource
    private BulletinService bulletinService;

    /**
     * 微信登录接口
     * @param code {@link String} 微信凭证
     * @return {@link JsonResult} {@code <}?{@code >}  登录成功时返回openId
     */
    @RequestMapping("login")
    public JsonResult<?> silentLogin(@RequestParam(name = "js_code") String code) {
        JSONObject result = verifyUtil.wechatAuthority(code);
        if (Objects.isNull(result)) {
            return JsonResult.failed("微信登录失败");
        }
        if (result.containsKey("errcode")) {
            return JsonResult.failed(String.format("微信登录失败 %s", result.getString("errmsg")));
        }
        String openid = result.getString("openid");
        QueryWrapper queryWrapper = QueryWrapper.create().eq(User::getWxOpenId, openid);
        User user = userService.getOne(queryWrapper);
        if (user == null) {
            user = new User();
            user.setWxOpenId(openid);
            userService.save(user);
        }
        return JsonResult.success("微信登录成功", openid);
    }

    /**
     * 填写信息
     * @param user 用户信息
     * @return {@link JsonResult} {@code <}?{@code >}
     */
    @PostMapping("fill")
    public JsonResult<?> fill(@Validated @RequestBody UserVo user) {
        userService.saveUser(user);
        return JsonResult.success();
    }

    /**
     * 用户信息
     * @param openId 微信openId
     * @return {@link JsonResult} {@code <}{@link User}{@code >}
     */
    @GetMapping("info")
    public JsonResult<?> info(@RequestParam("openId") String openId) {
        QueryWrapper queryWrapper = QueryWrapper.create().eq(User::getWxOpenId, openId);
        User user = userService.getOne(queryWrapper);
        return JsonResult.success(user);
    }

    /**
     * 活动查询
     *
     * @param pageParam     分页参数{@link PageParam}
     * @param activityName  活动名称
     * @param activityType  活动类型
     * @return {@link JsonResult}{@code <}{@link Page}{@code <}{@link Activity}{@code >>}
     */
    @GetMapping("activity/page")
    public JsonResult<?> activityPage(PageParam pageParam,
                                        String activityName,
                                        Integer activityType) {
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(ActivityTableDef.ACTIVITY.ACTIVITY_NAME.like(activityName, StringUtil.hasText(activityName)))
                .where(ActivityTableDef.ACTIVITY.ACTIVITY_TYPE.eq(activityType, Objects.nonNull(activityType)));
        Page<Activity> activityPage = activityService.page(pageParam.getPage(), queryWrapper);
        return JsonResult.success(activityPage);
    }

    /**
     * 活动详情
     *
     * @param activityId 活动ID
     * @return {@link JsonResult}{@code <}{@link ActivityInfo}{@code >}
     */
    @GetMapping("activity/info")
    public JsonResult<?> activityInfo(@NotNull(message = "活动ID不能为空") Long activityId) {
        ActivityInfo activityInfo = userService.activityInfo(activityId);
        return JsonResult.success(activityInfo);
    }

    /**
     * 报名参加活动
     * @param registrationVo 用户-活动组合类
     * @return {@link JsonResult} {@code <}?{@code >}
     */
    @PostMapping("activity/registration")
    public JsonResult<?> registration(@RequestBody RegistrationVo registrationVo) {
        userService.registration(registrationVo);
        return JsonResult.success();
    }

    /**
     * 取消已报名的活动
     * @param registrationVo 用户-活动组合类
     * @return {@link JsonResult} {@code <}?{@code >}
     */
    @PostMapping("activity/cancel")
    public JsonResult<?> cancel(@RequestBody RegistrationVo registrationVo) {
        userService.cancel(registrationVo);
        return JsonResult.success();
    }

    /**
     * 查询已报名的活动
     * @param pageParam 分页参数
     * @param activityName 活动名称
     * @param activityType 活动类型
     * @param wxOpenId 微信openId
     * @return {@link JsonResult} {@code <}{@link Page}{@code <}{@link Activity}{@code >>}
     */
    @GetMapping("activity/registered")
    public JsonResult<?> registered(PageParam pageParam,
                                    String activityName,
                                    Integer activityType,
                                    @NotNull(message = "OpenId不能为空") String wxOpenId) {
        Page<Activity> page = activityService.registered(pageParam, activityName, activityType, wxOpenId);
        return JsonResult.success(page);
    }

    /**
     * 查询活动是否收藏
     * @param registrationVo 用户-活动组合类
     * @return {@link JsonResult} {@code <}{@link Boolean}{@code >}
     */
    @PostMapping("activity/collected")
    public JsonResult<?> collected(@RequestBody RegistrationVo registrationVo) {
        boolean collected = activityService.collected(registrationVo);
        return JsonResult.success(collected);
    }

    /**
     * 收藏活动
     * @param registrationVo 用户-活动组合类
     * @return {@link JsonResult} {@code <}?{@code >}
     */
    @PostMapping("activity/collect")
    public JsonResult<?> collect(@RequestBody RegistrationVo registrationVo) {
        activityService.collect(registrationVo);
        return JsonResult.success();
    }

    /**
     * 移除收藏活动
     * @param registrationVo 用户-活动组合类
     * @return {@link JsonResult} {@code <}?{@code >}
     */
    @PostMapping("activity/collectRemove")
    public JsonResult<?> collectRemove(@RequestBody RegistrationVo registrationVo) {
        activityService.collectRemove(registrationVo);
        return JsonResult.success();
    }

    /**
     * 查询用户收藏的活动
     * @param pageParam 分页参数
     * @param wxOpenId 微信openId
     * @return {@link JsonResult} {@code <}{@link Page}{@code <}{@link Activity}{@code >>}
     */
    @GetMapping("activity/collectPage")
    public JsonResult<?> collectPage(PageParam pageParam,
                                     String wxOpenId) {
        Page<Activity> page = activityService.collectPage(pageParam, wxOpenId);
        return JsonResult.success(page);
    }

    /**
     * 公告查询
     * @param pageParam     分页查询
     * @param bulletinTitle 公告标题
     * @return {@link JsonResult} {@code <}{@link Page}{@code <}{@link Bulletin}{@code >>}
     */
    @GetMapping("bulletin/page")
    public JsonResult<?> page(PageParam pageParam,
                              String bulletinTitle) {
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(BulletinTableDef.BULLETIN.BULLETIN_TITLE.like(bulletinTitle, StringUtil.hasText(bulletinTitle)));
        Page<Bulletin> page = bulletinService.page(pageParam.getPage(), queryWrapper);
        return JsonResult.success(page);
    }

}
