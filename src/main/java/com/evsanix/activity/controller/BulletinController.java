/*
 * Provides the bulletin admin endpoints, each a thin pass-through to the bulletin service wrapped
 * in JsonResult: multipart save and update, delete by id, full list, lookup by id, and paging
 * filtered by title.
 */
package com.evsanix.activity.controller;

import static com.evsanix.activity.model.table.BulletinTableDef.BULLETIN;

import com.evsanix.activity.model.Bulletin;
import com.evsanix.activity.model.JsonResult;
import com.evsanix.activity.model.PageParam;
import com.evsanix.activity.model.vo.BulletinVo;
import com.evsanix.activity.service.BulletinService;
import com.mybatisflex.core.paginate.Page;
import com.mybatisflex.core.query.QueryWrapper;
import com.mybatisflex.core.util.StringUtil;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公告表 控制层。
 *
 */
@RestController
@RequestMapping("/bulletin")
public class BulletinController {

  @Resource
  private BulletinService bulletinService;

  @PostMapping(value = "save", consumes = "multipart/*", headers = "content-type=multipart/form-data")
  public JsonResult<?> save(BulletinVo bulletin) throws IOException {
    // Save and update both require a multipart/form-data request. Form fields bind into
    // BulletinVo, and file handling errors surface as IOException.
    bulletinService.saveBulletin(bulletin);
    return JsonResult.success();
  }

  @DeleteMapping("remove/{id}")
  public JsonResult<?> remove(@PathVariable Long id) {
    // The removal result is not checked, so an unknown id still returns success.
    bulletinService.removeById(id);
    return JsonResult.success();
  }

  @PutMapping(value = "update", consumes = "multipart/*", headers = "content-type=multipart/form-data")
  public JsonResult<?> update(BulletinVo bulletin) throws IOException {
    bulletinService.updateBulletin(bulletin);
    return JsonResult.success();
  }

  @GetMapping("list")
  public JsonResult<?> list() {
    List<Bulletin> list = bulletinService.list();
    return JsonResult.success(list);
  }

  @GetMapping("getInfo/{id}")
  public JsonResult<?> getInfo(@PathVariable Long id) {
    Bulletin bulletin = bulletinService.getById(id);
    // There is no null check, so an unknown id returns a success result whose data is null.
    return JsonResult.success(bulletin);
  }

  @GetMapping("page")
  public JsonResult<?> page(PageParam pageParam, String bulletinTitle) {
    // The title condition is added only when bulletinTitle has text, so an empty search returns
    // every bulletin, page by page.
    QueryWrapper queryWrapper = QueryWrapper.create()
        .where(BULLETIN.BULLETIN_TITLE.like(bulletinTitle,StringUtil.hasText(bulletinTitle)));
    Page<Bulletin> page = bulletinService.page(pageParam.getPage(), queryWrapper);
    return JsonResult.success(page);
  }

}
