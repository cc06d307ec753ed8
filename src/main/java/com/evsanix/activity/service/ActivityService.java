package com.evsanix.activity.service;

import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.vo.ActivityVo;
import com.evsanix.activity.model.vo.RegistrationVo;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.service.IService;

import java.io.IOException;

/**
 * 活动信息服务类
 */
public interface ActivityService extends IService<Activity> {

    /**
     * 保存活动信息
     *
     * @param activity 活动信息
     */
    void saveActivity(ActivityVo activity) throws IOException;

    /**
     * 更新活动信息
     *
     * @param activity 活动信息
     */
    void updateActivity(ActivityVo activity) throws IOException;

    /**
     * 检查活动状态是否过期
     */
    void checkStatus();

    /**
     * 已报名活动
     *
     * @param pageParam            分页参数
     * @param activityName         活动名称
     * @param activityType         活动类型
     * @param wxOpenId             微信标识
     */
    Page<Activity> registered(PageParam pageParam, String activityName, Integer activityType, String wxOpenId);

    /**
     * 取消收藏
     */
    void collectRemove(RegistrationVo registrationVo);

    /**
     * 收藏
     */

    void collect(RegistrationVo registrationVo);

    /**
     * 我的收藏
     */
    Page<Activity> collectPage(PageParam pageParam, String wxOpenId);

    /**
     * 收藏信息
     */
    boolean collected(RegistrationVo registrationVo);
}
