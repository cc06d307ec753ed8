/*
 * Manages activities on top of the MyBatis-Flex ServiceImpl. Saving and updating copy an optional
 * cover upload to the configured activity image directory under a UUID name and rewrite the rows
 * that link an activity to users. checkStatus walks unfinished activities through their status
 * sequence by comparing the current time with their registration and event times. The remaining
 * methods page activities a WeChat open id has registered for or collected, and add, remove or
 * test collect rows, always resolving the user through a join or lookup on that open id.
 */
package com.evsanix.activity.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;

import com.evsanix.activity.component.ImageConfig;
import com.evsanix.activity.enums.ActivityStatus;
import com.evsanix.activity.mapper.ActivityMapper;
import com.evsanix.activity.mapper.ActivityUserMapper;
import com.evsanix.activity.mapper.UserCollectActivityMapper;
import com.evsanix.activity.mapper.UserMapper;
import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.ActivityUser;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.User;
import com.evsanix.activity.model.UserCollectActivity;
import com.evsanix.activity.model.vo.ActivityVo;
import com.evsanix.activity.model.vo.RegistrationVo;
import com.evsanix.activity.service.ActivityService;
import com.evsanix.activity.uitls.FileUtils;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.query.QueryWrapper;
import com.mybatisflex.core.util.StringUtil;
import com.mybatisflex.spring.service.impl.ServiceImpl;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import static com.evsanix.activity.model.table.ActivityTableDef.ACTIVITY;
import static com.evsanix.activity.model.table.UserCollectActivityTableDef.USER_COLLECT_ACTIVITY;
import static com.evsanix.activity.model.table.UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY;
import static com.evsanix.activity.model.table.UserTableDef.USER;

/**
 * 活动服务层实现类
 */
@Service
public class ActivityServiceImpl extends ServiceImpl<ActivityMapper, Activity> implements ActivityService {

    /**
     * Used for inserting, updating, loading and paging activity rows.
     */
    @Resource
    private ActivityMapper activityMapper;

    /**
     * Holds ActivityUser rows pairing an activity id with a user id; updates replace all of them
     * for the activity.
     */
    @Resource
    private ActivityUserMapper activityUserMapper;

    /**
     * Holds collect rows, each pairing an activity id with a user id.
     */
    @Resource
    private UserCollectActivityMapper collectActivityMapper;

    /**
     * Used only by collect, to turn the request's open id into a user id.
     */
    @Resource
    private UserMapper userMapper;

    /**
     * getActivityUrl is the directory prefix used both when cover files are written and when an
     * old cover is deleted.
     */
    @Resource
    private ImageConfig imageConfig;

    /**
     * 保存活动信息
     *
     * @param activity vo
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveActivity(ActivityVo activity) throws IOException {
        // The cover is optional: when it is null or empty, coverName stays null and the row is
        // stored with no cover.
        MultipartFile activityCover = activity.getActivityCover();

        String coverName = null;
        if (activityCover != null && !activityCover.isEmpty()) {
            // The stored name is the UUID followed directly by whatever getFileExtension returns,
            // and only this name goes into the row, so any reader has to prefix the activity
            // directory again.
            String uuid = UUID.randomUUID().toString();
            String fileExtension = FileUtils.getFileExtension(activityCover);
            String destPath = imageConfig.getActivityUrl() + "/" + uuid + fileExtension;
            // The file is written before the insert; if the insert or link rows fail, the
            // transaction rolls back the database but the copied file stays on disk.
            FileUtils.copyMultipartFile(activityCover, destPath, true);
            coverName = uuid + fileExtension;
        }

        // A new activity always starts at UN_START_REGISTERING whatever the input holds;
        // checkStatus is what moves it on.
        Activity entity = Activity.builder()
                .activityName(activity.getActivityName())
                .activityCover(coverName)
                .activitySponsor(activity.getActivitySponsor())
                .activityDescription(activity.getActivityDescription())
                .activityLocation(activity.getActivityLocation())
                .registrationStartTime(activity.getRegistrationStartTime())
                .registrationEndTime(activity.getRegistrationEndTime())
                .startTime(activity.getStartTime())
                .endTime(activity.getEndTime())
                .maxNum(activity.getMaxNum())
                .limitPeople(activity.getLimitPeople())
                .limitRegister(activity.getLimitRegister())
                .status(ActivityStatus.UN_START_REGISTERING)
                .activityType(activity.getActivityType())
                .build();
        // The link rows below read entity.getActivityId(), so they rely on this insert having
        // filled in the id.
        activityMapper.insert(entity);

        // A null or empty list writes no link rows; each id in the list, repeats included, becomes
        // one row.
        List<Long> userIds = activity.getUserIds();
        if (userIds != null && !userIds.isEmpty()) {
            List<ActivityUser> list = new ArrayList<>();
            for (Long userId : userIds) {
                list.add(new ActivityUser(entity.getActivityId(), userId));
            }
            activityUserMapper.insertBatch(list);
        }
    }

    /**
     * 更新活动信息
     *
     * @param activity 活动信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateActivity(ActivityVo activity) throws IOException {
        // An unknown id reaches the exception at the end before anything is written.
        Activity entity = activityMapper.selectOneById(activity.getActivityId());
        if (entity != null) {
            entity.setActivityName(activity.getActivityName());

            // With no new upload, or an empty one, the stored cover name is kept. With one, the new
            // file is copied now and the old one is deleted only after the row and links are saved,
            // so a failed copy or a rolled-back update leaves the old cover in place.
            MultipartFile activityCover = activity.getActivityCover();
            String coverName = entity.getActivityCover();
            String oldCover = null;
            if (activityCover != null && !activityCover.isEmpty()) {
                String uuid = UUID.randomUUID().toString();
                String fileExtension = FileUtils.getFileExtension(activityCover);
                String destPath = imageConfig.getActivityUrl() + "/" + uuid + fileExtension;
                FileUtils.copyMultipartFile(activityCover, destPath, true);
                oldCover = coverName;
                coverName = uuid + fileExtension;
            }
            entity.setActivityCover(coverName);
            entity.setActivitySponsor(activity.getActivitySponsor());
            entity.setActivityDescription(activity.getActivityDescription());
            entity.setActivityLocation(activity.getActivityLocation());
            entity.setRegistrationStartTime(activity.getRegistrationStartTime());
            entity.setRegistrationEndTime(activity.getRegistrationEndTime());
            entity.setStartTime(activity.getStartTime());
            entity.setEndTime(activity.getEndTime());
            entity.setMaxNum(activity.getMaxNum());
            entity.setLimitPeople(activity.getLimitPeople());
            entity.setLimitRegister(activity.getLimitRegister());
            entity.setActivityType(activity.getActivityType());
            // All editable fields are copied from the request, while status is left as stored, so
            // an update never changes the activity's status.
            activityMapper.update(entity);

            // The links are replaced rather than merged: every existing row for the activity is
            // deleted first, so a null or empty userIds leaves the activity with no linked users.
            QueryWrapper activityUserQueryWrapper = new QueryWrapper().eq(ActivityUser::getActivityId, activity.getActivityId());
            activityUserMapper.deleteByQuery(activityUserQueryWrapper);
            List<Long> userIds = activity.getUserIds();
            if (userIds != null && !userIds.isEmpty()) {
                List<ActivityUser> list = new ArrayList<>();
                for (Long userId : userIds) {
                    list.add(new ActivityUser(entity.getActivityId(), userId));
                }
                activityUserMapper.insertBatch(list);
            }
            if (oldCover != null) {
                FileUtil.del(imageConfig.getActivityUrl() + "/" + oldCover);
            }

        } else {
            // Unchecked, so callers get the message; with rollbackFor Exception the transaction
            // would roll back, though nothing has been written at this point.
            throw new RuntimeException("该活动不存在");
        }
    }

    /**
     * 检查活动状态，并修改
     */
    @Override
    public void checkStatus() {
        //当前时间
        LocalDateTime now = LocalDateTime.now();
        //查询所有状态未结束的活动信息
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(ACTIVITY.STATUS.ne(ActivityStatus.FINISHED));
        // Every unfinished activity is loaded on each run, with no transaction around the read and
        // the batch write.
        List<Activity> activities = activityMapper.selectListByQuery(queryWrapper);
        //空判断
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                // Each run moves an activity forward by at most one status. For example, if both
                // registration start and end have passed, a status-1 activity becomes 2 on this
                // run and 3 on the next. A time that is not set does not hold the activity back.
                switch (activity.getStatus()) {
                    //如果当前状态是未开始，检查报名是否开始
                    case ActivityStatus.UN_START_REGISTERING -> {
                        // isAfter is strict, so at exactly the registration start time the status
                        // does not change yet.
                        if (activity.getRegistrationStartTime() == null || now.isAfter(activity.getRegistrationStartTime())) {
                            activity.setStatus(ActivityStatus.REGISTERING);
                        }
                    }
                    //如果当前状态是正在报名，检查报名是否结束
                    case ActivityStatus.REGISTERING -> {
                        if (activity.getRegistrationEndTime() == null || now.isAfter(activity.getRegistrationEndTime())) {
                            activity.setStatus(ActivityStatus.STOP_REGISTER);
                        }
                    }
                    //如果当前状态是未完结，检查是否开始
                    case ActivityStatus.STOP_REGISTER -> {
                        if (activity.getStartTime() == null || now.isAfter(activity.getStartTime())) {
                            activity.setStatus(ActivityStatus.STARTED);
                        }
                    }
                    //如果当前状态是正在进行，检查是否结束
                    case ActivityStatus.STARTED -> {
                        if (activity.getEndTime() == null || now.isAfter(activity.getEndTime())) {
                            activity.setStatus(ActivityStatus.FINISHED);
                        }
                    }
                    // A status not matched above is left as it is.
                    default -> {
                    }
                }
            }
            // Every loaded activity is written back, whether or not its status changed; with no
            // rows nothing is written.
            updateBatch(activities);
        }
    }

    /**
     * 分页条件查询活动列表
     *
     * @param pageParam    分页参数
     * @param activityName 活动名称
     * @param activityType 活动类型
     * @param wxOpenId     微信标识
     */
    @Override
    public Page<Activity> registered(PageParam pageParam, String activityName, Integer activityType, String wxOpenId) {
        // The name filter applies only when activityName has text and the type filter only when
        // activityType is not null, while the open id condition is always added; because it tests
        // the joined user table, only activities with a registration row for that user survive the
        // left joins.
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(ACTIVITY.ACTIVITY_NAME.like(activityName, StringUtil.hasText(activityName)))
                .where(ACTIVITY.ACTIVITY_TYPE.eq(activityType, Objects.nonNull(activityType)))
                .where(USER.WX_OPEN_ID.eq(wxOpenId))
                .leftJoin(USER_REGISTRATION_ACTIVITY).on(USER_REGISTRATION_ACTIVITY.ACTIVITY_ID.eq(ACTIVITY.ACTIVITY_ID))
                .leftJoin(USER).on(USER.USER_ID.eq(USER_REGISTRATION_ACTIVITY.USER_ID));
        // pageParam.getPage() supplies the page number and size for the paginated query.
        return activityMapper.paginate(pageParam.getPage(), queryWrapper);
    }

    /**
     * 取消收藏
     */
    @Override
    public void collectRemove(RegistrationVo registrationVo) {
        // Collect rows are found by activity id and by the open id of the joined user; when none
        // match, the delete removes nothing and raises no error.
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(USER_COLLECT_ACTIVITY.ACTIVITY_ID.eq(registrationVo.getActivityId()))
                .where(USER.WX_OPEN_ID.eq(registrationVo.getWxOpenId()))
                .leftJoin(USER).on(USER.USER_ID.eq(USER_COLLECT_ACTIVITY.USER_ID));
        collectActivityMapper.deleteByQuery(queryWrapper);
    }

    /**
     * 收藏
     */
    @Override
    public void collect(RegistrationVo registrationVo) {
        // The checks run in order: an existing collect row, then a missing activity, then a
        // missing user, and each stops the call with an exception before anything is inserted.
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(USER_COLLECT_ACTIVITY.ACTIVITY_ID.eq(registrationVo.getActivityId()))
                .where(USER.WX_OPEN_ID.eq(registrationVo.getWxOpenId()))
                .leftJoin(USER).on(USER.USER_ID.eq(USER_COLLECT_ACTIVITY.USER_ID));
        UserCollectActivity collectActivity = collectActivityMapper.selectOneByQuery(queryWrapper);
        if (collectActivity != null) {
            throw new RuntimeException("请勿重复收藏");
        }

        // The wrapper is cleared and reused so the activity lookup is filtered only by the
        // condition added after the clear.
        queryWrapper.clear();
        queryWrapper.where(ACTIVITY.ACTIVITY_ID.eq(registrationVo.getActivityId()));
        Activity activity = activityMapper.selectOneByQuery(queryWrapper);
        if (activity == null) {
            throw new RuntimeException("活动信息错误");
        }

        queryWrapper.clear();
        queryWrapper.where(USER.WX_OPEN_ID.eq(registrationVo.getWxOpenId()));
        // The collect row stores this user's id, not the open id, which is why the lookup is
        // needed.
        User user = userMapper.selectOneByQuery(queryWrapper);
        if (user == null) {
            throw new RuntimeException("用户信息错误");
        }

        UserCollectActivity userCollectActivity = new UserCollectActivity();
        userCollectActivity.setActivityId(registrationVo.getActivityId());
        userCollectActivity.setUserId(user.getUserId());
        collectActivityMapper.insert(userCollectActivity);
    }

    /**
     * 分页条件查询收藏活动列表
     */
    @Override
    public Page<Activity> collectPage(PageParam pageParam, String wxOpenId) {
        // Only activity columns are selected so the joined collect and user columns stay out of
        // the result; the open id filter on the joined user limits the page to that user's
        // collected activities.
        QueryWrapper queryWrapper = QueryWrapper.create()
                .select(ACTIVITY.ALL_COLUMNS)
                .where(USER.WX_OPEN_ID.eq(wxOpenId))
                .leftJoin(USER_COLLECT_ACTIVITY).on(ACTIVITY.ACTIVITY_ID.eq(USER_COLLECT_ACTIVITY.ACTIVITY_ID))
                .leftJoin(USER).on(USER.USER_ID.eq(USER_COLLECT_ACTIVITY.USER_ID));
        return activityMapper.paginate(pageParam.getPage(), queryWrapper);
    }

    /**
     * 是否收藏
     */
    @Override
    public boolean collected(RegistrationVo registrationVo) {
        // Uses the same activity id and open id match as collect's duplicate check, so the answer
        // here agrees with whether collect would reject the pair as already collected.
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(USER_COLLECT_ACTIVITY.ACTIVITY_ID.eq(registrationVo.getActivityId()))
                .where(USER.WX_OPEN_ID.eq(registrationVo.getWxOpenId()))
                .leftJoin(USER).on(USER.USER_ID.eq(USER_COLLECT_ACTIVITY.USER_ID));
        UserCollectActivity collectActivity = collectActivityMapper.selectOneByQuery(queryWrapper);
        return collectActivity != null;
    }
}
