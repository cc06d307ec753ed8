/*
 * Handles user actions for activity sign-up: filling in a profile, registering for and cancelling
 * an activity, reading one activity with a flag saying whether its registration window is open,
 * and exporting all users to an Excel download. Users are always found by WeChat openid.
 * Registrations are rows in the user-registration-activity table, keyed by user id and activity
 * id. Registration runs in one transaction that first locks the activity row, so capacity and
 * duplicate checks for the same activity run one at a time. The export sets the response headers
 * before any workbook bytes are written.
 */
package com.evsanix.activity.service.impl;

import com.alibaba.excel.EasyExcel;
import com.evsanix.activity.mapper.ActivityMapper;
import com.evsanix.activity.mapper.ActivityUserMapper;
import com.evsanix.activity.mapper.UserMapper;
import com.evsanix.activity.mapper.UserRegistrationActivityMapper;
import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.ActivityUser;
import com.evsanix.activity.model.User;
import com.evsanix.activity.model.UserRegistrationActivity;
import com.evsanix.activity.model.dto.ActivityInfo;
import com.evsanix.activity.model.table.ActivityTableDef;
import com.evsanix.activity.model.table.ActivityUserTableDef;
import com.evsanix.activity.model.table.UserRegistrationActivityTableDef;
import com.evsanix.activity.model.table.UserTableDef;
import com.evsanix.activity.model.vo.RegistrationVo;
import com.evsanix.activity.model.vo.UserVo;
import com.evsanix.activity.service.UserService;
import com.mybatisflex.core.query.QueryWrapper;
import com.mybatisflex.spring.service.impl.ServiceImpl;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User>  implements UserService {

    @Resource
    private UserMapper userMapper;

    @Resource
    private ActivityMapper activityMapper;

    @Resource
    private ActivityUserMapper activityUserMapper;

    /**
     * Holds the registration rows that registration counts, checks for duplicates and inserts, and
     * that cancel deletes.
     */
    @Resource
    private UserRegistrationActivityMapper userRegistrationActivityMapper;

    @Override
    public void saveUser(UserVo user) {
        QueryWrapper queryWrapper = QueryWrapper.create()
                .eq(User::getWxOpenId,user.getWxOpenId());

        // Only an existing row matched by openid is updated and nothing is inserted, so an unknown
        // openid ends in an exception.
        User entity = userMapper.selectOneByQuery(queryWrapper);
        if (entity == null) {
            throw new RuntimeException("用户登陆信息错误");
        }
        entity.setName(user.getName());
        entity.setPhone(user.getPhone());
        entity.setGender(user.getGender());
        entity.setAddress(user.getAddress());
        entity.setAge(user.getAge());
        entity.setChronicDiseasesHistory(user.getChronicDiseasesHistory());
        entity.setChronicDisease(user.getChronicDisease());
        entity.setHeath(user.getHeath());
        // Every save sets IsFilled to 2, whatever profile fields were sent.
        entity.setIsFilled(2);
        userMapper.update(entity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void registration(RegistrationVo registrationVo) {

        Long activityId = registrationVo.getActivityId();
        String wxOpenId = registrationVo.getWxOpenId();

        // 1. 查询活动信息，并锁住该活动行直到报名写入，使同一活动的报名依次校验
        Activity activity = activityMapper.selectOneByQuery(QueryWrapper.create()
                .where(ActivityTableDef.ACTIVITY.ACTIVITY_ID.eq(activityId)).forUpdate());
        if (activity == null) {
            throw new RuntimeException("该活动不存在");
        }

        // 2. 校验活动时间
        if (activity.getRegistrationStartTime() == null || activity.getRegistrationStartTime().isAfter(LocalDateTime.now())) {
            throw new RuntimeException("该活动尚未开始报名");
        }
        if (activity.getRegistrationEndTime() == null || activity.getRegistrationEndTime().isBefore(LocalDateTime.now())) {
            throw new RuntimeException("该活动已结束报名");
        }

        // 3. 检查活动限制人数
        if (Objects.equals(activity.getLimitPeople(), 1)) {
            QueryWrapper queryWrapper = QueryWrapper.create()
                    .where(UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY.ACTIVITY_ID.eq(activityId));
            // Counts every registration of this activity. With maxNum 30, the 31st attempt sees a
            // count of 30 and is rejected. The row lock from step 1 is held until commit, so
            // another registration for the same activity cannot reach this count until this
            // transaction ends.
            long count = userRegistrationActivityMapper.selectCountByQuery(queryWrapper);
            if (count >= activity.getMaxNum()) {
                throw new RuntimeException("该活动报名人数已达上限");
            }
        }

        // 4. 校验活动是否限制报名人群（活动-用户关联表）
        if (Objects.equals(activity.getLimitRegister(), 1)) {
            // The allow-list stores user ids, so it is joined to the user table to match on
            // openid. No matching row means the user is not on the list.
            QueryWrapper queryWrapper = QueryWrapper.create()
                    .where(ActivityUserTableDef.ACTIVITY_USER.ACTIVITY_ID.eq(activityId))
                    .where(UserTableDef.USER.WX_OPEN_ID.eq(wxOpenId))
                    .leftJoin(UserTableDef.USER).on(UserTableDef.USER.USER_ID.eq(ActivityUserTableDef.ACTIVITY_USER.USER_ID));

            ActivityUser selected = activityUserMapper.selectOneByQuery(queryWrapper);
            if (selected == null) {
                throw new RuntimeException("该活动限制报名人群，无法报名");
            }
        }

        // 5. 根据微信openid查询用户基础信息
        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(UserTableDef.USER.WX_OPEN_ID.eq(wxOpenId));
        // The user is looked up only after every activity check has passed.
        User user = userMapper.selectOneByQuery(queryWrapper);
        if (user == null) {
            throw new RuntimeException("用户信息错误");
        }

        // 6. 保存用户-活动关联表（活动报名表）
        queryWrapper.clear();
        queryWrapper.where(UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY.USER_ID.eq(user.getUserId()))
                .where(UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY.ACTIVITY_ID.eq(activityId));

        UserRegistrationActivity userRegistrationActivity = userRegistrationActivityMapper.selectOneByQuery(queryWrapper);
        if (userRegistrationActivity != null) {
            throw new RuntimeException("请勿重复报名");
        }

        UserRegistrationActivity registrationActivity = UserRegistrationActivity.builder()
                .activityId(activityId)
                .userId(user.getUserId())
                .build();

        // Only the activity id and user id are set on the new row.
        userRegistrationActivityMapper.insert(registrationActivity);
    }

    @Override
    public ActivityInfo activityInfo(Long activityId) {

        QueryWrapper queryWrapper = QueryWrapper.create()
                .select(ActivityTableDef.ACTIVITY.ALL_COLUMNS)
                .where(ActivityTableDef.ACTIVITY.ACTIVITY_ID.eq(activityId));

        // Maps all activity columns into ActivityInfo, which also carries the possibleRegister
        // flag.
        ActivityInfo activityInfo = activityMapper.selectOneByQueryAs(queryWrapper, ActivityInfo.class);
        if (activityInfo == null) {
            throw new RuntimeException("该活动不存在");
        }

        // The flag starts true and either window check can clear it. These are the same window
        // rules as registration, but capacity and the allow-list are not checked, so true does not
        // guarantee that registration will succeed.
        activityInfo.setPossibleRegister(Boolean.TRUE);
        if (activityInfo.getRegistrationStartTime() == null || activityInfo.getRegistrationStartTime().isAfter(LocalDateTime.now())) {
            activityInfo.setPossibleRegister(Boolean.FALSE);
        }
        if (activityInfo.getRegistrationEndTime() == null || activityInfo.getRegistrationEndTime().isBefore(LocalDateTime.now())) {
            activityInfo.setPossibleRegister(Boolean.FALSE);
        }

        return activityInfo;
    }

    @Override
    public void cancel(RegistrationVo registrationVo) {

        Long activityId = registrationVo.getActivityId();
        String wxOpenId = registrationVo.getWxOpenId();

        // Cancelling only needs the activity, the user and their registration to exist. No
        // registration window is checked here.
        Activity activity = activityMapper.selectOneById(activityId);
        if (activity == null) {
            throw new RuntimeException("该活动不存在");
        }

        QueryWrapper queryWrapper = QueryWrapper.create()
                .where(UserTableDef.USER.WX_OPEN_ID.eq(wxOpenId));

        User user = userMapper.selectOneByQuery(queryWrapper);
        if (user == null) {
            throw new RuntimeException("用户信息错误");
        }

        queryWrapper.clear();
        queryWrapper.where(UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY.USER_ID.eq(user.getUserId()))
                .where(UserRegistrationActivityTableDef.USER_REGISTRATION_ACTIVITY.ACTIVITY_ID.eq(activityId));

        UserRegistrationActivity userRegistrationActivity = userRegistrationActivityMapper.selectOneByQuery(queryWrapper);
        if (userRegistrationActivity == null) {
            throw new RuntimeException("用户当前未报名");
        }

        // Removes the found registration row, so that user no longer counts toward the activity's
        // capacity in registration.
        userRegistrationActivityMapper.delete(userRegistrationActivity);
    }

    @Override
    public void exportUserData(HttpServletResponse response) throws Exception {
        // 1. 获取所有用户数据
        QueryWrapper queryWrapper = QueryWrapper.create();
        // An empty wrapper selects every user, and the whole list is held in memory before
        // writing.
        List<User> list = userMapper.selectListByQuery(queryWrapper);

        // 2. 设置响应头
        setupResponse(response, "用户数据");

        // 3. 使用EasyExcel写入数据
        EasyExcel.write(response.getOutputStream(), User.class)
                .sheet("用户数据")
                .doWrite(list);
    }

    /**
     * 设置HttpServletResponse
     */
    private void setupResponse(HttpServletResponse response, String fileName) throws Exception {
        // URLEncoder turns a space into '+', which is replaced with %20, so "a b" becomes "a%20b".
        // Non-ASCII names become percent-encoded UTF-8 bytes.
        String encodedFileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=" + encodedFileName + ".xlsx");
        // 允许前端 JS 读取 Content-Disposition 头
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
    }
}
