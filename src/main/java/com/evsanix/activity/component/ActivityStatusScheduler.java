/*
 * Runs the activity status check on a fixed clock, handing all the work to the activity service
 * and logging one line before it and one after it.
 */
package com.evsanix.activity.component;

import com.evsanix.activity.service.ActivityService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling  // 确保启用了定时任务功能
@Slf4j
public class ActivityStatusScheduler {

  @Resource
  private ActivityService activityService;

  // 每分钟执行一次
  @Scheduled(cron = "0 * * * * ?")
  public void checkActivityStatus() {
    // The six-field cron expression fires at second zero of every minute, so this check runs once
    // a minute.
    log.info("开始检查状态");
    activityService.checkStatus();
    log.info("结束检查状态");
  }
}
