package com.evsanix.activity.component;

import cn.dev33.satoken.context.SaHolder;
import cn.dev33.satoken.context.model.SaResponse;
import cn.dev33.satoken.exception.NotLoginException;
import cn.dev33.satoken.filter.SaServletFilter;
import cn.dev33.satoken.router.SaRouter;
import cn.dev33.satoken.router.SaRouterStaff;
import cn.dev33.satoken.stp.StpUtil;
import cn.dev33.satoken.util.SaResult;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * SaToken 配置类，权限认证配置，配置了管理后台需要登录
 */
@Slf4j
@Configuration
public class SaTokenConfigure implements WebMvcConfigurer {

  /**
   * 注册 Sa-Token的路由拦截器
   *
   * @return {@link SaServletFilter}
   */
  @Bean
  public SaServletFilter getSaServletFilter() {
    log.info("Sa-Token校验生效");
    // Excluded paths skip the auth callback entirely, which leaves image previews under /api open.
    // Inside the callback, /staff/login is the not-pattern, so a client can still obtain a token.
    return new SaServletFilter()
        .addInclude("/**")
        .addExclude("/user/**")
        .addExclude("/api/**")
        .setAuth(obj -> SaRouter.
            match("/**", "/staff/login",
                (SaRouterStaff r) -> {
                  //检查是否登陆
                  StpUtil.checkLogin();
                }))

        .setError(e -> {
          SaResponse response = SaHolder.getResponse();
          // 设置错误返回格式为 JSON
          response.setHeader("Content-Type", "application/json; charset=utf-8");
          // 判断登陆异常并区分返回
          if (e instanceof NotLoginException) {
            // A missing or expired login is reported as code 501, distinct from the 500 used for
            // any other failure.
            return SaResult.error("认证失败：请重新登录").setCode(501);
          } else {
            return SaResult.error("服务器内部错误: " + e.getMessage()).setCode(500);
          }
        });
  }
}
