/*
 * Boots the Spring application, and the mapper scan registers each MyBatis mapper interface in the
 * mapper package as an injectable bean.
 */
package com.evsanix.activity;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.evsanix.activity.mapper")
public class ActivityRegistrationApplication {

  public static void main(String[] args) {
    SpringApplication.run(ActivityRegistrationApplication.class, args);
  }

}
