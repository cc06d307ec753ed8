/*
 * Handles staff login and account management. Login looks the account up by username, checks the
 * password against its BCrypt hash, and opens a Sa-Token session whose token is returned. Create
 * and update hash any supplied password before storing it; the other endpoints are direct service
 * calls for delete, list, lookup and paging.
 */
package com.evsanix.activity.controller;

import static com.evsanix.activity.model.table.StaffTableDef.STAFF;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.crypto.digest.BCrypt;

import com.evsanix.activity.model.JsonResult;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.Staff;
import com.evsanix.activity.model.vo.StaffVo;
import com.evsanix.activity.service.StaffService;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.query.QueryWrapper;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 员工表 控制层。
 *
 */
@RestController
@RequestMapping("/staff")
public class StaffController {

  @Resource
  private StaffService staffService;

  @PostMapping("login")
  public JsonResult<?> login(@RequestBody StaffVo staff) {
    QueryWrapper queryWrapper = QueryWrapper.create()
        .where(STAFF.USERNAME.eq(staff.getUsername()));
    Staff entity = staffService.getOne(queryWrapper);
    // An unknown username, a missing password and a wrong password all give the same message, so
    // the response never says which check failed; the null check keeps checkpw from receiving
    // null.
    if (entity == null || staff.getPassword() == null || !BCrypt.checkpw(staff.getPassword(), entity.getPassword())) {
      return JsonResult.failed("认证失败");
    }
    // Logs the staff id into Sa-Token; the token read next belongs to this new session and is what
    // the client sends on later requests.
    StpUtil.login(entity.getStaffId());
    return JsonResult.success("登陆成功", StpUtil.getTokenValue());
  }

  @PostMapping("save")
  public JsonResult<?> save(@RequestBody StaffVo staff) {
    QueryWrapper queryWrapper = QueryWrapper.create()
        .where(STAFF.USERNAME.eq(staff.getUsername()));
    // Usernames are kept unique by looking one up before insert; an existing account stops the
    // save.
    Staff one = staffService.getOne(queryWrapper);
    if (one != null) {
      return JsonResult.failed("账号已存在");
    }

    // Only the username and a freshly salted BCrypt hash are copied, so any other fields in the
    // body are ignored.
    Staff entity = Staff.builder()
        .username(staff.getUsername())
        .password(BCrypt.hashpw(staff.getPassword()))
        .build();
    staffService.save(entity);
    return JsonResult.success();
  }

  @DeleteMapping("remove/{id}")
  public JsonResult<?> remove(@PathVariable Long id) {
    staffService.removeById(id);
    return JsonResult.success();
  }

  @PutMapping("update")
  public JsonResult<?> update(@RequestBody Staff staff) {
    // A password is hashed only when one is sent, so an update that omits it never hashes a null
    // value.
    if (staff.getPassword() != null) {
      staff.setPassword(BCrypt.hashpw(staff.getPassword()));
    }
    staffService.updateById(staff);
    return JsonResult.success();
  }

  @GetMapping("list")
  public JsonResult<?> list() {
    List<Staff> list = staffService.list();
    return JsonResult.success(list);
  }

  @GetMapping("getInfo/{id}")
  public JsonResult<?> getInfo(@PathVariable Long id) {
    Staff staff = staffService.getById(id);
    return JsonResult.success(staff);
  }

  @GetMapping("page")
  public JsonResult<?> page(PageParam pageParam) {
    Page<Staff> page = staffService.page(pageParam.getPage());
    return JsonResult.success(page);
  }

}
