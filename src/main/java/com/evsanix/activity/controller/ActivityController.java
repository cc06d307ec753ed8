/*
 * Exposes the admin endpoints for activities: multipart create and update handed to the activity
 * service, delete, full list, paging filtered by name, and a detail view that joins in the
 * registered users. It also pages and exports users under /activity/user. Queries are built with
 * MyBatis-Flex QueryWrapper against the generated table definitions, and each JSON response is
 * wrapped in JsonResult.
 */
package com.evsanix.activity.controller;

import static com.evsanix.activity.model.table.ActivityTableDef.ACTIVITY;
import static com.evsanix.activity.model.table.ActivityUserTableDef.ACTIVITY_USER;
import static com.evsanix.activity.model.table.UserTableDef.USER;

import com.evsanix.activity.mapper.ActivityUserMapper;
import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.JsonResult;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.User;
import com.evsanix.activity.model.dto.ActivityDto;
import com.evsanix.activity.model.vo.ActivityVo;
import com.evsanix.activity.service.ActivityService;
import com.evsanix.activity.service.UserService;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.query.QueryWrapper;
import com.mybatisflex.core.util.StringUtil;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 活动表 控制层。
 *
 */
@RestController
@RequestMapping("/activity")
public class ActivityController {

  @Resource
  private ActivityService activityService;

  @Resource
  private UserService userService;

  @Resource
  private ActivityUserMapper activityUserMapper;

  @GetMapping("/user/list")
  public JsonResult<?> users(PageParam page, String name) {
    // The like condition applies only when name has text, so a null or blank name pages all users
    // unfiltered.
    QueryWrapper queryWrapper = QueryWrapper.create()
        .where(USER.NAME.like(name, StringUtil.hasText(name)));
    Page<User> paged = userService.page(page.getPage(), queryWrapper);
    return JsonResult.success(paged);
  }

  @PostMapping("/user/export")
  public void export(HttpServletResponse response) throws Exception {
    // The service writes the export straight into the servlet response, so no JsonResult body is
    // produced here.
    userService.exportUserData(response);
  }


  /**
   * 保存活动表。
   *
   * @return 操作结果
   */
  @PostMapping(consumes = "multipart/*", headers = "content-type=multipart/form-data")
  public JsonResult<?> save(ActivityVo activity) throws IOException {
    // Form fields are bound into ActivityVo. An IOException from the service propagates to the
    // global exception handler, which answers with its message.
    activityService.saveActivity(activity);
    return JsonResult.success();
  }

  /**
   * 根据主键删除活动表。
   *
   * @param id 主键
   * @return 操作结果
   */
  @DeleteMapping("remove/{id}")
  public JsonResult<?> remove(@PathVariable Long id) {
    activityService.removeById(id);
    return JsonResult.success();
  }

  /**
   * 根据主键更新活动表。
   *
   * @return 操作结果
   */
  @PutMapping(value = "update", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
  public JsonResult<?> update(ActivityVo activity) throws IOException {
    activityService.updateActivity(activity);
    return JsonResult.success();
  }

  /**
   * 查询所有活动表。
   *
   * @return 所有数据
   */
  @GetMapping("list")
  public JsonResult<?> list() {
    List<Activity> list = activityService.list();
    return JsonResult.success(list);
  }

  /**
   * 根据主键获取活动表。
   *
   * @param id 活动表主键
   * @return 活动表详情
   */
  @GetMapping("getInfo/{id}")
  public JsonResult<?> getInfo(@PathVariable Long id) {
    Activity activity = activityService.getById(id);
    // Unlike the plain lookups elsewhere, a missing id gives a failure result rather than success
    // with empty data.
    if (activity == null) {
      return JsonResult.failed("该活动不存在");
    }
    // With no from clause, the mapper's own table is the base. Rows are filtered by this
    // activity's id in the link table and left-joined to users, selecting only user columns so
    // each row maps to a User.
    QueryWrapper queryWrapper = QueryWrapper.create()
        .select(USER.ALL_COLUMNS)
        .where(ACTIVITY_USER.ACTIVITY_ID.eq(activity.getActivityId()))
        .leftJoin(USER).on(USER.USER_ID.eq(ACTIVITY_USER.USER_ID));
    List<User> list = activityUserMapper.selectListByQueryAs(queryWrapper, User.class);

    // Bundles the activity with its registered users; an activity with no registrations gets an
    // empty list.
    ActivityDto activityDto = new ActivityDto(activity, list);
    return JsonResult.success(activityDto);
  }


  /**
   * 分页查询活动表。
   *
   * @param activityName   用于搜索
   * @param page 分页对象
   * @return 分页对象
   */
  @GetMapping("page")
  public JsonResult<?> page(PageParam page, String activityName) {
    QueryWrapper queryWrapper = QueryWrapper.create()
        .where(ACTIVITY.ACTIVITY_NAME.like(activityName, StringUtil.hasText(activityName)));
    Page<Activity> paged = activityService.page(page.getPage(), queryWrapper);
    return JsonResult.success(paged);
  }

}
